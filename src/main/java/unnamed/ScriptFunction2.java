/*
 * Represents a script function as a Java value: it holds a name, parameter names and body text,
 * keeps its own properties in a PropertyMap, owns or shares a PrototypeObject, and keeps a sparse
 * item array. getProp resolves a name in this order: own properties, synthetic prototype and
 * constructor values, the constructorFn and parentScope prototype chains, and then built-in
 * fallbacks chosen by the function's name, such as String, RegExp and Date. invokeM answers a few
 * built-in methods directly. Otherwise it calls the type-15 value that getProp returns through
 * runtime.interpreter, so runtime must be set for those calls. setParents should run after
 * construction, because getProp dereferences constructorFn whenever that field differs from this.
 */
package unnamed;

import halc.com.halccollection;
import halc.com.halcwrap;
import halc.datatype.halctype;
import halc.exception.halcexcep;

import java.util.Date;

import script.dT.basicData;

import util.enum_.halcenum;
import util.vect.HalcVector;

/**
 * 脚本中的函数。
 */
public class ScriptFunction2 implements basicData, halcwrap, halccollection {
    /**
     * Function 的名字。
     */
    public String name;
    /**
     * 参数名表。
     */
    public String[] params;
    /**
     * 函数体。
     */
    public String body;
    /**
     * Function 主根。
     */
    public ScriptFunction2 constructorFn;
    /**
     * Function 的主根作用域链链接。
     */
    public ScriptFunction2 parentScope;

    /**
     * 存放函数参数，用在新建作用域时，作为函数作用域新建的参数。
     */
    public halctype[] arguments = null;
    /**
     * 废弃
     */
    public boolean flag;
    /**
     * 执行环境。
     */
    public Context runtime = null;

    /**
     * 内容。
     */
    public PropertyMap ownProps;
    /**
     * Slot i holds element i. setItem grows the array to exactly index+1, so once items exists
     * itemCount equals items.length. Slots between written indices stay null until getItem fills
     * them.
     */
    public halctype[] items;
    public int itemCount = 0;
    /**
     * 生成这个函数的作用域。
     */
    public Scope scope = null;
    /**
     * Function 的原型。
     */
    public PrototypeObject prototypeTable;

    /**
     * 默认属性名。
     */
    public String[] defaultPropNames = {"constructor", "prototype"};

    /**
     * 内部调用的构造器，为Function建立基本的成员函数。
     */
    public ScriptFunction2() {
        // In this root form, unlike the user constructor, a fresh prototype is built and linked
        // back to this function through setInfo, and the body is a fixed placeholder.
        this.name = "Function";
        this.prototypeTable = new PrototypeObject("a s p");
        this.ownProps = new PropertyMap("a s p");
        this.parentScope = null;
        this.params = null;
        this.body = "[native code]";
        this.prototypeTable.setInfo(this);
        halctype f = new halctype();
        f.type = 15;
        f.obj = "function toString() { [native code] } ";
        // Every constructor seeds toString and valueOf into ownProps as type-15 values carrying
        // fixed text, so getProp finds them there before reaching its own toString and valueOf
        // fallbacks.
        this.ownProps.put("toString", f);

        halctype f1 = new halctype();
        f1.type = 15;
        f1.obj = "function valueOf() { [native code] } ";
        this.ownProps.put("valueOf", f1);
    }

    /**
     * 用户建函数的构造器。
     */
    public ScriptFunction2(Context h, String name, String[] signature) {
        // constructorFn and parentScope are left null here, and the caller sets them with
        // setParents.
        this.runtime = h;
        this.name = name;
        // The prototype table of h.functionRoot is shared by reference, so properties added to it
        // are seen by every function built this way.
        this.prototypeTable = h.functionRoot.prototypeTable;

        // The last signature element is the body and all earlier ones are parameter names. For
        // {"a", "b", "return a+b"}, params becomes {"a", "b"} and body becomes "return a+b". A
        // one-element signature gives null params.
        if (signature != null) {
            if (signature.length > 1) {
                this.params = new String[ signature.length - 1 ];
                System.arraycopy(signature, 0, this.params, 0, signature.length - 1);
            } else {
                params = null;
            }
            this.body = signature[ signature.length - 1 ];
        } else {
            params = null;
            this.body = "";
        }
        this.ownProps = new PropertyMap("a s p");
        halctype f = new halctype();
        f.type = 15;
        f.obj = "function toString() { [native code] } ";
        this.ownProps.put("toString", f);

        halctype f1 = new halctype();
        f1.type = 15;
        f1.obj = "function valueOf() { [native code] } ";
        this.ownProps.put("valueOf", f1);
    }

    /**
     * 内部调用的构造器。
     */
    public ScriptFunction2(Context h, String name, String[] params, String body) {
        // Unlike the root constructor, this one does not link the fresh prototype back with
        // setInfo, and it stores params by reference.
        this.name = name;
        this.prototypeTable = new PrototypeObject("a s p");
        this.params = params;
        this.body = body;
        this.runtime = h;
        this.ownProps = new PropertyMap("a s p");
        halctype f = new halctype();
        f.type = 15;
        f.obj = "function toString() { [native code] } ";
        this.ownProps.put("toString", f);

        halctype f1 = new halctype();
        f1.type = 15;
        f1.obj = "function valueOf() { [native code] } ";
        this.ownProps.put("valueOf", f1);
    }

    /**
     * Function的主根构造器。
     */
    public ScriptFunction2(String name) {
        // Runs the root constructor first and then replaces only the name, so built-ins named
        // String, Date or RegExp get the name-keyed behaviour in getProp and invokeM.
        this();
        this.name = name;
    }

    /**
     * The shorter overloads fill the missing hour, minute and second with a type-4 zero and the
     * millisecond with a type-5 zero, then delegate to the seven-argument form.
     */
    public double utcTime(halctype year, halctype month, halctype day) {
        halctype zero = new halctype();
        zero.type = 4;
        zero.d = 0;

        halctype ms = new halctype();
        ms.type = 5;
        ms.d = 0;

        return utcTime(year, month, day, zero, zero, zero, ms);
    }

    public double utcTime(halctype year, halctype month, halctype day, halctype hour) {
        halctype zero = new halctype();
        zero.type = 4;
        zero.d = 0;

        halctype ms = new halctype();
        ms.type = 5;
        ms.d = 0;

        return utcTime(year, month, day, hour, zero, zero, ms);
    }

    public double utcTime(halctype year, halctype month, halctype day, halctype hour, halctype minute) {
        halctype zero = new halctype();
        zero.type = 4;
        zero.d = 0;

        halctype ms = new halctype();
        ms.type = 5;
        ms.d = 0;

        return utcTime(year, month, day, hour, minute, zero, ms);
    }

    public double utcTime(halctype year, halctype month, halctype day, halctype hour, halctype minute, halctype second) {
        halctype ms = new halctype();
        ms.type = 5;
        ms.d = 0;

        return utcTime(year, month, day, hour, minute, second, ms);
    }

    public double utcTime(halctype year, halctype month, halctype day, halctype hour, halctype minute, halctype second, halctype millisecond) {

        double v;
        // Each field is converted with TypeConverter.toNumber and checked in order, and the first
        // NaN returns NaN before any DateObject is built.
        v = TypeConverter.toNumber(year).d;
        halctype[] args = new halctype[ 7 ];
        for (int i = 0; i < 7; i++) {
            args[ i ] = new halctype();
            args[ i ].type = 5;
        }
        if (Double.isNaN(v)) {
            return Double.NaN;
        }

        args[ 0 ].d = v;
        v = TypeConverter.toNumber(month).d;
        if (Double.isNaN(v)) {
            return Double.NaN;
        }

        args[ 1 ].d = v;
        v = TypeConverter.toNumber(day).d;
        if (Double.isNaN(v)) {
            return Double.NaN;
        }

        args[ 2 ].d = v;
        v = TypeConverter.toNumber(hour).d;
        if (Double.isNaN(v)) {
            return Double.NaN;
        }

        args[ 3 ].d = v;
        v = TypeConverter.toNumber(minute).d;
        if (Double.isNaN(v)) {
            return Double.NaN;
        }

        args[ 4 ].d = v;
        v = TypeConverter.toNumber(second).d;
        if (Double.isNaN(v)) {
            return Double.NaN;
        }

        args[ 5 ].d = v;
        v = TypeConverter.toNumber(millisecond).d;
        if (Double.isNaN(v)) {
            return Double.NaN;
        }

        // Only the millisecond is truncated to an int, so 12.9 becomes 12, while the other fields
        // keep their fractions.
        args[ 6 ].d = (int) v;
        halctype result = new halctype();
        DateObject date = new DateObject(args, result);
        // The DateObject time is shifted by the offset in minutes times 60000 ms, so an offset of
        // -480 adds 28,800,000 ms.
        return date.getTime() - date.getTimezoneOffset2() * 60000L;
    }

    public void addRef(int iPlus) {
        return;

    }

    /**
     * 删掉指定名的成员，返回是否删除成功（1 或 0）。
     *
     * @param arg 成员名设置值。
     * @return halctype 删除结果。
     */
    public halctype deleteProp(halctype arg) {
        // Only ownProps is touched, so a name served by the prototype, the chains or a built-in
        // fallback still resolves after a deletion. The result is type 2, with d set to 1 when
        // remove reported success and 0 otherwise.
        String s = arg.s;
        halctype f = new halctype();
        f.type = 2;
        if (this.ownProps.remove(s)) {
            f.d = 1;
        } else {
            f.d = 0;
        }
        return f;
    }

    public void destroy() {
        return;

    }

    /**
     * 本地函数，供 String.fromCharCode 使用，把编码转成字符。
     *
     * @param hcode 编码。
     * @return halctype 字符。
     */
    public halctype charFromCode(halctype hcode) {
        // A null code gives a type-12 value whose s is left unset.
        halctype h = new halctype();
        h.type = 12;
        byte b[] = null;
        if (hcode != null) {
            b = new byte[ 1 ];
            double d = hcode.d;
            // Codes of 256 or more are lowered by 214 before the byte cast, so 300 becomes 86. The
            // cast keeps only the low eight bits, so 200 becomes the byte -56.
            if ((int) hcode.d >= 256) {
                d -= 214;
            }
            b[ 0 ] = (byte) ((int) d);
            // new String(byte[]) decodes with the platform default charset, so bytes above 127
            // depend on that setting.
            h.s = new String(b);
        }
        return h;
    }

    /**
     * 本地函数，供 String.fromCharCode 使用，把多个编码转成字符串。
     *
     * @param hcodes 编码。
     * @return halctype 字符串。
     */
    public halctype charsFromCodes(halctype[] hcodes) {
        // Applies the same per-code conversion as charFromCode, but the lowering by 214 is written
        // back into the caller's halctype objects, so the caller sees the lowered numbers
        // afterwards.
        halctype h = new halctype();
        h.type = 12;
        byte b[] = null;
        if (hcodes == null) {
            return h;
        }
        int len = hcodes.length;
        b = new byte[ len ];
        // A null element throws NullPointerException. Codes 65 and 66 give "AB" under an
        // ASCII-compatible default charset.
        for (int i = 0; i < len; i++) {
            if ((int) hcodes[ i ].d >= 256) {
                hcodes[ i ].d -= 214;
            }
            b[ i ] = (byte) ((int) hcodes[ i ].d);
        }
        h.s = new String(b);
        return h;
    }

    /**
     * 取参数名表。
     *
     * @return 参数名表。
     */
    public String[] getParams() {
        return this.params;
    }

    /**
     * 取函数体。
     *
     * @return 函数体。
     */
    public String getBody() {
        return this.body;
    }

    /**
     * 取函数的主根构造器。
     *
     * @return 函数的主根构造器。
     */
    public ScriptFunction2 getConstructorFn() {
        return this.constructorFn;
    }

    /**
     * 取默认属性。
     *
     * @return halctype 默认属性。
     * @exception halcexcep
     */
    public halctype getDeftProp() throws halcexcep {
        // Returns the same text as toString, so the default property of a function is its rebuilt
        // source text.
        halctype f = new halctype();
        f.type = 12;
        f.s = this.toString();
        return f;
    }

    public halctype invoke(halctype[] args) throws halcexcep {
        return null;
    }

    /**
     * 取生成这个函数的作用域。
     *
     * @return 作用域。
     */
    public Scope getScope() {
        return scope;
    }

    /**
     * 取某个数组元素。
     *
     * @param arg 下标设置值。
     * @return halctype 元素值。
     * @exception halcexcep
     */
    public halctype getItem(halctype arg) throws halcexcep {
        // A NaN index is an error, but an out-of-range index returns a fresh type-1 value that is
        // not stored. An index of 2.7 truncates to 2.
        double v = TypeConverter.toNumber(arg).d;
        if (Double.isNaN(v)) {
            throw new halcexcep(9, "ijscript.object.JArr", "halc.resource.ijsRunErrRes");
        }
        int i = (int) v;
        if (i >= itemCount || i < 0) {
            halctype un = new halctype();
            un.type = 1;
            return un;
        }
        halctype item = items[ i ];
        // An empty slot inside the range is filled with a new type-1 value and kept, so later
        // reads return that same object.
        if (item == null) {
            item = new halctype();
            item.type = 1;
            items[ i ] = item;
            return item;
        }
        return item;
    }

    /**
     * 没有成员方法名称列表。
     *
     * @return null。
     */
    public String[] getMethodNames() {
        return null;
    }

    /**
     * 取脚本函数的名称。
     *
     * @return String 名称。
     */
    public String getName() {
        return name;
    }

    public Object getObject() {
        return this;
    }

    /**
     * 取得指定名成员的属性。
     *
     * @param s 成员名。
     * @return halctype 属性值。
     * @exception halcexcep
     */
    public halctype getProp(String s) throws halcexcep {
        halctype retval = null;
        // Lookup runs in this order: ownProps, then the synthesized prototype and constructor
        // values, then the constructorFn prototype chain, then the parentScope chain. The first
        // non-null result wins, and the name-keyed fallbacks below run only when all of these
        // miss.
        retval = this.ownProps.getValue(s);
        // prototype and constructor are matched ignoring case and are built only when ownProps
        // lacks them, so the chains are never asked for these two names.
        if (retval == null && s.equalsIgnoreCase("prototype")) {
            retval = new halctype();
            retval.type = 32;
            retval.obj = this.prototypeTable;
            return retval;
        }
        if (retval == null && s.equalsIgnoreCase("constructor")) {
            retval = new halctype();
            retval.type = 15;
            retval.obj = this.constructorFn;
            return retval;
        }
        // When constructorFn is not this, it is dereferenced, so setParents must have set it
        // before any lookup reaches this point.
        if (retval == null && this.constructorFn != this) {
            retval = this.constructorFn.lookupProp(s);
        }
        if (retval == null && this.parentScope != null) {
            retval = this.parentScope.lookupProp(s);
        }
        if (retval != null) {
            return retval;
        }
        // A new JsArray is built on each read over the array given to setArguments, with retval
        // passed in as its result holder.
        if (s.compareTo("arguments") == 0) {
            retval = new halctype();
            new JsArray(runtime, this.arguments, retval);
            return retval;
        }
        // Reading String.fromCharCode as a property gives a one-space type-12 value rather than a
        // callable; the call itself is handled by invokeM.
        if (this.name.equals("String") && s.equals("fromCharCode")) {
            retval = new halctype();
            retval.type = 12;
            retval.s = " ";
            return retval;
        }
        // length is the parameter count: two for params {"a", "b"} and zero when params is null.
        if (s.compareTo("length") == 0) {
            retval = new halctype();
            retval.type = 4;
            if (this.params == null) {
                retval.d = 0;
            } else {
                retval.d = this.params.length;
            }
            return retval;
        }

        // For a function named RegExp, every remaining name returns inside this block. $1 to $9
        // map to the static group0 to group8 fields of RegExpObject, and any unmatched name,
        // multiline included, gives a type-1 value, so the toString, valueOf and UTC fallbacks
        // below are never reached for it.
        if (this.name.equals("RegExp")) {
            retval = new halctype();
            if (s.equals("$1")) {
                retval.s = RegExpObject.group0;
                retval.type = 12;
                return retval;
            }
            if (s.equals("$2")) {
                retval.s = RegExpObject.group1;
                retval.type = 12;
                return retval;
            }
            if (s.equals("$3")) {
                retval.s = RegExpObject.group2;
                retval.type = 12;
                return retval;
            }
            if (s.equals("$4")) {
                retval.s = RegExpObject.group3;
                retval.type = 12;
                return retval;
            }
            if (s.equals("$5")) {
                retval.s = RegExpObject.group4;
                retval.type = 12;
                return retval;
            }
            if (s.equals("$6")) {
                retval.s = RegExpObject.group5;
                retval.type = 12;
                return retval;
            }
            if (s.equals("$7")) {
                retval.s = RegExpObject.group6;
                retval.type = 12;
                return retval;
            }
            if (s.equals("$8")) {
                retval.s = RegExpObject.group7;
                retval.type = 12;
                return retval;
            }
            if (s.equals("$9")) {
                retval.s = RegExpObject.group8;
                retval.type = 12;
                return retval;
            }
            if (s.equals("index")) {
                retval.d = RegExpObject.matchStart;
                retval.type = 4;
                return retval;
            }
            if (s.equals("lastIndex")) {
                retval.d = RegExpObject.lastIndex;
                retval.type = 4;
                return retval;
            }
            if (s.equals("input")) {
                retval.s = RegExpObject.input;
                retval.type = 12;
                return retval;
            }
            if (s.equals("lastParen")) {
                retval.s = RegExpObject.lastParen;
                retval.type = 12;
                return retval;
            }
            if (s.equals("lastMatch")) {
                retval.s = RegExpObject.lastMatch;
                retval.type = 12;
                return retval;
            }
            if (s.equals("leftContext")) {
                retval.s = RegExpObject.leftContext;
                retval.type = 12;
                return retval;
            }
            if (s.equals("rightContext")) {
                retval.s = RegExpObject.rightContext;
                retval.type = 12;
                return retval;
            }
            if (s.equals("multiline")) {
                retval.type = 1;
                return retval;
            } else {
                retval.type = 1;
                return retval;
            }
        }
        // retval is null on every path that reaches this point. These fallbacks therefore run only
        // when toString or valueOf is missing from ownProps and from both chains, for example
        // after deleteProp removed it.
        if (retval == null) {
            if (s.equals("toString")) {
                retval = new halctype();
                retval.type = 12;
                retval.s = this.toString();
                return retval;
            }
            if (s.equals("valueOf")) {
                retval = new halctype();
                retval.type = 15;
                retval.obj = this;
                return retval;
            }
        }
        // Reading Date.UTC as a property evaluates utcTime for year 1900, month 0, day 1 and
        // returns that number as type 5.
        if (this.name.equals("Date") && s.equals("UTC")) {
            halctype utc = new halctype();
            halctype[] args = new halctype[ 3 ];
            for (int i = 0; i < 3; i++) {
                args[ i ] = new halctype();
            }
            args[ 0 ].type = 4;
            args[ 0 ].d = 1900;
            args[ 1 ].type = 4;
            args[ 1 ].d = 0;
            args[ 2 ].type = 4;
            args[ 2 ].d = 1;
            utc.type = 5;
            utc.d = utcTime(args[ 0 ], args[ 1 ], args[ 2 ]);
            return utc;
        }

        // Any other unresolved name yields a fresh type-1 value rather than null, so callers can
        // test r.type without a null check.
        if (retval == null) {
            retval = new halctype();
            retval.type = 1;
            return retval;
        }
        return new halctype();

    }

    /**
     * 取所有成员名称列表。
     *
     * @return 名称列表。
     */
    public String[] getPropNames() {
        // Duplicates are not removed: a name found in both maps, or one that is also a default
        // name, appears more than once. Two own keys and three prototype keys give seven entries.
        HalcVector v1 = ownProps.getKeys();
        HalcVector v2 = prototypeTable.getProperties().getKeys();
        int leng1 = v1.size();
        int leng2 = v2.size();
        int dlen = defaultPropNames.length;
        String[] old = this.defaultPropNames;
        // The new array holds the default names, then own keys, then prototype keys.
        String[] names = new String[ leng1 + leng2 + dlen ];
        System.arraycopy(old, 0, names, 0, dlen);
        for (int i = 0; i < leng1; i++) {
            names[ i + dlen ] = v1.elementAt(i).toString();
        }
        for (int j = 0; j < leng2; j++) {
            names[ j + dlen + leng1 ] = v2.elementAt(j).toString();
        }
        return names;
    }

    public PropertyMap findPropTable(String s) {
        return this.prototypeTable.getProperty(s);
    }

    public halctype lookupProp(String s) throws halcexcep {
        // Searches this function's prototype table first, then walks parentScope links. The
        // parentScope != this test stops a function that names itself as its parent from recursing
        // on itself.
        halctype h = this.prototypeTable.getProp(s);
        if (h == null && this.parentScope != null && this.parentScope != this) {
            return this.parentScope.lookupProp(s);
        }
        return h;
    }

    public PrototypeObject getPrototype() {
        return this.prototypeTable;
    }

    /**
     * 把值的类型码归一化。
     */
    public static byte normalizeType(halctype h) {
        // Codes above 32 keep only their low five bits, so 47 becomes 15 and 33 becomes 1. Codes
        // 18 to 31 collapse to 15, and all others, including 16, 17 and 32, are returned
        // unchanged.
        byte t = h.type;
        if (t > 32) {
            return (byte) (t & 0x1f);
        }
        if (t == 16) {
            return t;
        }
        if (t > 17 && t < 32) {
            return 15;
        }
        return t;

    }

    /**
     * 取类型名。
     *
     * @return String JScriptTypeInfo。
     */
    public String getTypeName() {
        return "JScriptTypeInfo";
    }

    public boolean hasDefProp() {
        return false;

    }

    public boolean hasRef() {
        return false;
    }

    /**
     * 调用成员方法。
     *
     * @param name 成员名。
     * @param arg 参数。
     * @return halctype 返回值。
     * @exception halcexcep
     */
    public halctype invokeM(String name, halctype arg) throws halcexcep {
        // Built-in names are tried before any property lookup, so a script property named delete,
        // toString, valueOf, getBody, getArguments or getItem is never called through this form.
        if (name.equals("delete")) {
            // delete reads arg.s as the member name, so arg must be non-null here.
            return deleteProp(arg);
        }
        halctype h = new halctype();

        if (name.equals("toString")) {
            h = new halctype();
            h.type = 12;
            h.s = this.toString();
            return h;
        }
        if (name.equals("valueOf")) {
            h = new halctype();
            h.type = 15;
            h.obj = this;
            return h;
        }
        if (name.equals("getBody")) {
            h = new halctype();
            h.type = 12;
            h.s = this.getBody();
            return h;
        }
        if (name.equals("getArguments")) {
            h = new halctype();
            // getArguments puts the parameter-name array in obj and leaves type at whatever a new
            // halctype holds.
            h.obj = this.params;
            return h;
        }

        // getItem through this form ignores arg and answers type 1; indexed reads go through
        // getItem(halctype).
        if (name.equals("getItem")) {
            h = new halctype();
            h.type = 1;
            return h;
        }
        if (this.name.equals("String") && name.equals("fromCharCode")) {
            if (arg == null) {
                h = new halctype();
                h.type = 12;
                h.s = " ";
                return h;
            }
            return charFromCode(arg);
        }
        // Date.parse returns type 7 for a NaN result and type 5 otherwise, and the Date.UTC
        // branches below follow the same rule.
        if (this.name.equals("Date") && name.equals("parse")) {
            h.d = parseDate(arg);
            if (Double.isNaN(h.d)) {
                h.type = 7;
            } else {
                h.type = 5;
            }
            return h;
        }
        if (this.name.equals("Date") && name.equals("UTC")) {
            halctype[] args = new halctype[ 3 ];
            for (int i = 0; i < 3; i++) {
                args[ i ] = new halctype();
            }
            // With one argument, that argument is the year and the month and day default to 0 and
            // 1. With none, a type-7 zero is passed as the year.
            if (arg == null) {
                args[ 0 ].type = 7;
                args[ 0 ].d = 0;
            } else {
                args[ 0 ] = arg;
            }
            args[ 1 ].type = 4;
            args[ 1 ].d = 0;
            args[ 2 ].type = 4;
            args[ 2 ].d = 1;
            h.d = utcTime(args[ 0 ], args[ 1 ], args[ 2 ]);
            if (Double.isNaN(h.d)) {
                h.type = 7;
            } else {
                h.type = 5;
            }
            return h;
        }

        // Only a type-15 result is called, with this wrapped as a type-32 value as the receiver.
        // A script error from the call is passed on; any other exception is dropped and, like a
        // non-callable result, gives null.
        halctype r = getProp(name);
        if (r.type == 15) {
            try {
                halctype[] args = null;
                // A null arg calls the function with a null argument array rather than an empty
                // one.
                if (arg != null) {
                    args = new halctype[ 1 ];
                    args[ 0 ] = arg;
                }
                halctype h1 = new halctype();
                h1.obj = this;
                h1.type = 32;
                return runtime.interpreter.callFunction(r, args, h1);
            } catch (Exception e) {
                if (e instanceof halcexcep) {
                    throw (halcexcep) e;
                }
            }
        }
        return null;
    }

    /**
     * 调用成员方法。
     *
     * @param name 成员名。
     * @param args 参数。
     * @return halctype 返回值。
     * @exception halcexcep
     */
    public halctype invokeM(String name, halctype[] args) throws halcexcep {
        // args.length is read before the null test below, so args must be non-null on entry.
        int len = args.length;
        if (this.name.equals("String") && name.equals("fromCharCode")) {
            halctype r = new halctype();
            // An empty argument list gives a one-space type-12 string, the same value the
            // single-argument form returns for a null arg.
            if (args == null || len == 0) {
                r.type = 12;
                r.s = " ";
                return r;
            }
            return charsFromCodes(args);
        }
        if (this.name.equals("Date") && name.equals("UTC")) {
            halctype r = new halctype();
            int size = args.length;
            halctype[] arr = new halctype[ 3 ];
            for (int i = 0; i < 3; i++) {
                arr[ i ] = new halctype();
            }
            // The argument count picks the utcTime overload. None or one reuse the single-argument
            // form, two set the day to 1, three to seven pass straight through, and more than
            // seven use only the first seven. Date.UTC(2000, 0, 15) therefore takes case 3.
            switch (size) {
                case 0:
                case 1:
                    return invokeM(name, size == 0 ? null : args[ 0 ]);
                case 2:
                    arr[ 0 ] = args[ 0 ];
                    arr[ 1 ] = args[ 1 ];
                    arr[ 2 ].type = 4;
                    arr[ 2 ].d = 1;
                    r.d = utcTime(arr[ 0 ], arr[ 1 ], arr[ 2 ]);
                    if (Double.isNaN(r.d)) {
                        r.type = 7;
                    } else {
                        r.type = 5;
                    }
                    break;
                case 3:
                    r.d = utcTime(args[ 0 ], args[ 1 ], args[ 2 ]);
                    if (Double.isNaN(r.d)) {
                        r.type = 7;
                    } else {
                        r.type = 5;
                    }
                    break;
                case 4:
                    r.d = utcTime(args[ 0 ], args[ 1 ], args[ 2 ], args[ 3 ]);
                    if (Double.isNaN(r.d)) {
                        r.type = 7;
                    } else {
                        r.type = 5;
                    }
                    break;
                case 5:
                    r.d = utcTime(args[ 0 ], args[ 1 ], args[ 2 ], args[ 3 ], args[ 4 ]);
                    if (Double.isNaN(r.d)) {
                        r.type = 7;
                    } else {
                        r.type = 5;
                    }
                    break;
                case 6:
                    r.type = 5;
                    r.d = utcTime(args[ 0 ], args[ 1 ], args[ 2 ], args[ 3 ], args[ 4 ], args[ 5 ]);
                    if (Double.isNaN(r.d)) {
                        r.type = 7;
                    } else {
                        r.type = 5;
                    }
                    break;
                case 7:
                    r.d = utcTime(args[ 0 ], args[ 1 ], args[ 2 ], args[ 3 ], args[ 4 ], args[ 5 ], args[ 6 ]);
                    if (Double.isNaN(r.d)) {
                        r.type = 7;
                    } else {
                        r.type = 5;
                    }
                    break;
                default:
                    r.d = utcTime(args[ 0 ], args[ 1 ], args[ 2 ], args[ 3 ], args[ 4 ], args[ 5 ], args[ 6 ]);
                    if (Double.isNaN(r.d)) {
                        r.type = 7;
                    } else {
                        r.type = 5;
                    }
            }
            return r;
        }

        halctype h;
        halctype r = new halctype();
        r = getProp(name);
        if (r.type == 15) {
            try {
                // The arguments are copied into a new array before the call, so the callee cannot
                // replace elements of the caller's array, though the halctype objects themselves
                // are shared.
                halctype[] callArgs = null;
                if (args != null) {
                    len = args.length;
                    callArgs = new halctype[ len ];
                    for (int i = 0; i < len; i++) {
                        callArgs[ i ] = args[ i ];
                    }
                }
                halctype h1 = new halctype();
                h1.obj = this;
                h1.type = 32;
                return runtime.interpreter.callFunction(r, callArgs, h1);
            } catch (Exception e) {
                if (e instanceof halcexcep) {
                    throw (halcexcep) e;
                }
            }
        }

        // Unlike the single-argument form, a name that is not callable, or a call that throws
        // other than a script error, returns a type-1 value here rather than null.
        h = new halctype();
        h.type = 1;
        return h;
    }

    /**
     * 生成类索引枚举对象。
     *
     * @return Enum 类索引枚举对象。
     * @exception halcexcep
     */
    public halcenum newEnum() throws halcexcep {
        // The enumeration lists prototype keys from last to first, then the indices of non-null
        // item slots, then own keys from position 2 onward except length.
        halcenum r = new halcenum();
        HalcVector ownKeys = this.getPrototype().getProperties().getKeys();
        halctype h = null;
        int i = -1;
        for (i = ownKeys.size() - 1; i >= 0; i--) {
            h = new halctype();
            h.type = 12;
            h.s = (String) ownKeys.elementAt(i);
            r.add(h);
        }
        int length;
        // When items is null, the enumeration returns right after the prototype keys, so own
        // properties are left out entirely.
        if (this.items != null) {
            for (i = 0, length = this.items.length; i < length; i++) {
                h = new halctype();
                h.type = 4;
                h.d = i;
                if (this.items[ i ] != null) {
                    r.add(h);
                }
            }
        } else {
            return r;
        }
        ownKeys = this.ownProps.getKeys();
        length = ownKeys.size();

        // Keys at positions 0 and 1 of ownProps are skipped; every constructor puts toString and
        // then valueOf before anything else.
        for (i = 2; i < length; i++) {
            h = new halctype();
            h.type = 12;
            h.s = (String) ownKeys.elementAt(i);
            if (!h.s.equals("length")) {
                r.add(h);
            }
        }
        return r;
    }

    public double parseDate(halctype s) {
        // Only a value whose normalized type is 12 is parsed, and anything else yields NaN.
        if (normalizeType(s) != 12) {
            return Double.NaN;
        }
        try {
            // Padding with a space on each side lets the later scans step one character back from
            // a match, or walk to a space, without running off either end.
            String input = " " + s.s + " ";
            String added = null;

            input = input.toLowerCase();
            // The first of mt, tc, st or dt found, tried in that order, marks a suffix. It is cut
            // off starting one character earlier and appended again just before the Date parse, so
            // the date rewriting below never sees it.
            int a = input.indexOf("mt");
            if (a == -1) {
                a = input.indexOf("tc");
            }
            if (a == -1) {
                a = input.indexOf("st");
            }
            if (a == -1) {
                a = input.indexOf("dt");
            }
            if (a != -1) {
                added = input.substring(a - 1);
                input = input.substring(0, a - 1);
            }

            String beforeParen = null;

            // Text from the first ( through the first ) is removed; if there is no ), the input is
            // left as it was.
            a = input.indexOf('(');
            if (a != -1) {
                beforeParen = input.substring(0, a);
                a = input.indexOf(')');
                if (a != -1) {
                    String afterParen = input.substring(a + 1);
                    input = beforeParen + afterParen;
                }
            }

            int count = 0;
            // If there is exactly one colon, commas become spaces and ":00" seconds are inserted
            // after the minutes, so " 10:30 pm " becomes " 10:30:00 pm ".
            for (a = input.indexOf(':'); a != -1; a++, a = input.indexOf(':', a)) {
                count++;
            }
            if (count == 1) {
                input = input.replace(',', ' ');
                a = input.indexOf(':');
                char cur = input.charAt(a);
                char next = input.charAt(a + 1);
                if (next != ' ') {
                    while (next != ' ') {
                        a++;
                        if (a != (input.length()) - 1) {
                            next = input.charAt(a);
                        } else {
                            next = ' ';
                        }
                    }
                    if (a < input.length() - 1) {
                        input = input.substring(0, a) + ":00 " + input.substring(a + 1);
                    } else {
                        input = input + ":00";
                    }
                }
            }

            // backup keeps the dashes, so the check below can still tell a dashed date from a
            // slashed one after dashes become slashes.
            String backup = input;
            if (input.indexOf('-') != -1) {
                input = input.replace('-', '/');
            }
            count = 0;

            for (a = input.indexOf('/'); a != -1; a++, a = input.indexOf('/', a)) {
                count++;
            }
            halctype[] args = new halctype[ 3 ];
            // With exactly two slashes, the three fields are read as month/day/year and the month
            // is lowered by one. A first field of 70 or more is instead taken as the year, so
            // "2000/1/15" is rotated to year 2000, month 0, day 15.
            if (count == 2) {
                a = input.indexOf('/');
                int firstSla = a;
                char ch = input.charAt(a);

                while (ch != ' ') {
                    a--;
                    ch = input.charAt(a);
                }
                args[ 1 ] = new halctype();
                args[ 1 ].type = 4;
                args[ 1 ].d = Double.valueOf(input.substring(a, firstSla)).intValue() - 1;
                // A dashed date whose first field is 70 or more returns NaN here, before the
                // rotation is applied.
                if (backup.charAt(firstSla) == '-') {
                    if (args[ 1 ].d >= 69) {
                        return Double.NaN;
                    }
                }
                String textBefore = input.substring(0, a);

                a = firstSla + 1;
                ch = input.charAt(a);
                while (ch != '/') {
                    a++;
                    ch = input.charAt(a);
                }
                args[ 2 ] = new halctype();
                args[ 2 ].type = 4;
                args[ 2 ].d = Double.valueOf(input.substring(firstSla + 1, a)).intValue();
                a++;
                int secondSla = a;
                ch = input.charAt(a);
                while (ch != ' ') {
                    a++;
                    ch = input.charAt(a);
                }
                args[ 0 ] = new halctype();
                args[ 0 ].type = 4;
                args[ 0 ].d = Double.valueOf(input.substring(secondSla, a)).intValue();
                String textAfter = input.substring(a);
                halctype r1 = new halctype();
                if (args[ 1 ].d >= 69) {
                    double tmp = args[ 1 ].d + 1;
                    args[ 1 ].d = args[ 2 ].d - 1;
                    args[ 2 ].d = args[ 0 ].d;
                    args[ 0 ].d = tmp;
                }
                // The fields pass through a DateObject and are written back as month/day/fullYear,
                // so "2000/1/15" reaches the Date parse as "1/15/2000" with the surrounding text
                // kept.
                DateObject dob = new DateObject(args, r1);
                input = textBefore;
                input += (dob.getMonth() + 1);
                input += "/";
                input += dob.getDate();
                input += "/";
                input += dob.getFullYear();
                input += textAfter;
            }

            double ret = 0;
            try {
                if (added != null) {
                    input = input + added;
                }
                // java.util.Date(String) parses the rebuilt text as local time unless the text
                // names a zone. Its local fields are then rebuilt through a DateObject, whose
                // getTime is the result. Any exception here or in the earlier steps gives NaN.
                Date date = new Date(input);
                halctype[] times = new halctype[ 6 ];
                for (int i = 0; i < 6; i++) {
                    times[ i ] = new halctype();
                    times[ i ].type = 4;
                }
                times[ 0 ].d = date.getYear() + 1900;
                times[ 1 ].d = date.getMonth();
                times[ 2 ].d = date.getDate();
                times[ 3 ].d = date.getHours();
                times[ 4 ].d = date.getMinutes();
                times[ 5 ].d = date.getSeconds();
                halctype r1 = new halctype();
                DateObject dObj = new DateObject(times, r1);
                return dObj.getTime();
            } catch (Exception e) {
                return Double.NaN;
            }
        } catch (Exception e) {
            return Double.NaN;
        }
    }

    /**
     * 设置函数参数。
     *
     * @param acc 参数。
     */
    public void setArguments(halctype[] acc) {
        // The array is stored by reference, and getProp("arguments") wraps this same array.
        arguments = acc;
    }

    /**
     * 设置主根和作用域链链接。
     *
     * @param ctor 主根。
     * @param parent scope chain的链尾，与自身相同时不设置。
     */
    public void setParents(ScriptFunction2 ctor, ScriptFunction2 parent) {
        this.constructorFn = ctor;
        // A function passed as its own parent gets a null parentScope, which ends the lookupProp
        // chain at that function.
        if (parent.equals(this)) {
            this.parentScope = null;
        } else {
            this.parentScope = parent;
        }
    }

    /**
     * 设置函数的默认属性。
     *
     * @param value 默认属性。
     * @exception halcexcep
     */
    public void setDeftProp(halctype value) throws halcexcep {
        return;

    }

    /**
     * 空实现。
     *
     * @param list
     * @exception halcexcep
     */
    public void reset(halctype[] list) throws halcexcep {
        return;
    }

    public void setScope(Scope s) {
        scope = s;
    }

    /**
     * 设置脚本函数某个数组元素。
     *
     * @param arg 下标设置值。
     * @param value 元素值。
     * @exception halcexcep
     */
    public void setItem(halctype arg, halctype value) throws halcexcep {
        // A NaN index is an error, as in getItem. Writing past the end grows the array to index+1
        // and copies the old itemCount slots, so writing index 5 into a 3-slot array gives 6 slots
        // with slots 3 and 4 null.
        double v = TypeConverter.toNumber(arg).d;
        if (Double.isNaN(v)) {
            throw new halcexcep(9, "ijscript.object.JArr", "halc.resource.ijsRunErrRes");
        }
        /* 扩存数组 */
        int i = (int) v;
        try {
            if (i >= itemCount) {
                if (this.items == null) {
                    this.items = new halctype[ i + 1 ];
                    // value is cloned, so later changes to the caller's halctype do not reach the
                    // stored element. A null value or a negative index throws, and the exception
                    // is caught and printed instead of reaching the caller.
                    items[ i ] = (halctype) value.clone();
                    itemCount = i + 1;
                } else {
                    halctype[] old = this.items;
                    this.items = new halctype[ i + 1 ];
                    System.arraycopy(old, 0, this.items, 0, itemCount);
                    itemCount = i + 1;
                }
            }
            this.items[ i ] = (halctype) value.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 设置函数名。
     *
     * @param name 名字。
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 设置某个成员的属性。
     *
     * @param s 成员名字设置值。
     * @param r 属性值。
     * @exception halcexcep
     */
    public void setProp(String s, halctype r) throws halcexcep {
        // A function named RegExp ignores all writes, so its $1 and similar names keep reading the
        // static RegExpObject fields.
        if (this.name.equals("RegExp")) {
            return;
        }
        this.ownProps.put(s, r);
    }

    public void setProp(String s, halctype[] set) throws halcexcep {
        return;
    }

    /**
     * 定义不可枚举的属性。
     *
     * @param name 属性名。
     * @param value 属性值。
     */
    public void defineReadOnly(String name, halctype value) {
        // Only the enumerable flag of the entry returned by put is cleared here.
        PropertyMap h = this.ownProps.put(name, value);
        h.enumerable = false;
    }

    /**
     * 脚本函数的原始内容。
     *
     * @return String 脚本函数的原始内容。
     */
    public String toSourceText() {
        // Builds the same text as toString but without the special case for anonymous. For
        // example, params {"a","b"}, name add and body "return a+b" give "\nfunction add(a,b) {\n
        // return a+b\n}\n", with the body inserted as is.
        String params = "";
        if (this.params != null) {
            for (int i = 0; i < this.params.length; i++) {
                params += this.params[ i ];
                if (i != this.params.length - 1) {
                    params += ",";
                }
            }
        }
        return "\n" + "function " + name + "(" + params + ") {\n    " + body + "\n}\n";
    }

    /**
     * 控制脚本的toString()。
     *
     * @return 函数名，参数和函数体。
     */
    public String toString() {
        // A function named anonymous prints as the fixed native Function text instead of its own
        // parameters and body.
        if (this.name.equals("anonymous")) {
            return "function Function() { [native code] } ";
        }
        String params = "";
        if (this.params != null) {
            for (int i = 0; i < this.params.length; i++) {
                params += this.params[ i ];
                if (i != this.params.length - 1) {
                    params += ",";
                }
            }
        }
        return "\n" + "function " + name + "(" + params + ") {\n    " + body + "\n}\n";
    }

}

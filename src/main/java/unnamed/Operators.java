/*
 * Implements the interpreter's JScript operators and calls over halctype values, along with the
 * conversions they depend on. The numbered public methods are thin entry points: each binaryOp or
 * unaryOp hands its opcode to binary or unary, and each assignOp maps a compound assignment to the
 * matching binary opcode through assign, which reads the reference, computes and stores the result
 * back. A reference is either a Heap.Ref (an object and a key) or a name (type 12); deref reads
 * and store writes it through the bound interpreter's current ExecutionContext, so bind has to
 * come before any instance method. callWith unpacks a call from the value stack, while get, put,
 * wrap and callMethod give strings, numbers and booleans wrapper objects when a property or method
 * is needed.
 */
package unnamed;

import halc.com.halccollection;
import halc.com.halcwrap;
import halc.datatype.halctype;
import halc.exception.halcexcep;

import java.util.Vector;

/**
 * The JScript operators and calls of the interpreter, and the conversions between values. Binary
 * opcodes: 99 + 100 - 101 * 102 / 103 % 104 << 105 >> 106 >>> 107 & 108 | 109 ^ 110 == 111 !=
 * 112 === 113 !== 114 < 115 > 116 <= 117 >= 129 instanceof 130 in 162 delete o[k]; 118 to 128
 * are += to ^= in the same order; unary 131 - 132 + 133 ! 134 ~ 139 typeof 142 void 158 typeof
 * of a name; 135 ++ and 136 -- (after the operand when the flag is set).
 */
public class Operators {
    /**
     * Set by bind; deref, store, instanceof, in, typeof of a name, this and {} read its context,
     * heap, values and errors.
     */
    public ScriptInterpreter interpreter;

    public void bind(ScriptInterpreter si) {
        interpreter = si;
    }

    /** Values are not counted: nothing to hold. */
    public void retain(halctype h) {
    }

    public halctype binaryOp99(halctype a, halctype b) throws halcexcep {
        return binary(99, a, b);
    }

    public halctype binaryOp100(halctype a, halctype b) throws halcexcep {
        return binary(100, a, b);
    }

    public halctype binaryOp101(halctype a, halctype b) throws halcexcep {
        return binary(101, a, b);
    }

    public halctype binaryOp102(halctype a, halctype b) throws halcexcep {
        return binary(102, a, b);
    }

    public halctype binaryOp103(halctype a, halctype b) throws halcexcep {
        return binary(103, a, b);
    }

    public halctype binaryOp104(halctype a, halctype b) throws halcexcep {
        return binary(104, a, b);
    }

    public halctype binaryOp105(halctype a, halctype b) throws halcexcep {
        return binary(105, a, b);
    }

    public halctype binaryOp106(halctype a, halctype b) throws halcexcep {
        return binary(106, a, b);
    }

    public halctype binaryOp107(halctype a, halctype b) throws halcexcep {
        return binary(107, a, b);
    }

    public halctype binaryOp108(halctype a, halctype b) throws halcexcep {
        return binary(108, a, b);
    }

    public halctype binaryOp109(halctype a, halctype b) throws halcexcep {
        return binary(109, a, b);
    }

    public halctype binaryOp110(halctype a, halctype b) throws halcexcep {
        return binary(110, a, b);
    }

    public halctype binaryOp111(halctype a, halctype b) throws halcexcep {
        return binary(111, a, b);
    }

    public halctype binaryOp112(halctype a, halctype b) throws halcexcep {
        return binary(112, a, b);
    }

    public halctype binaryOp113(halctype a, halctype b) throws halcexcep {
        return binary(113, a, b);
    }

    public halctype binaryOp114(halctype a, halctype b) throws halcexcep {
        return binary(114, a, b);
    }

    public halctype binaryOp115(halctype a, halctype b) throws halcexcep {
        return binary(115, a, b);
    }

    public halctype binaryOp116(halctype a, halctype b) throws halcexcep {
        return binary(116, a, b);
    }

    public halctype binaryOp117(halctype a, halctype b) throws halcexcep {
        return binary(117, a, b);
    }

    public halctype binaryOp129(halctype a, halctype b) throws halcexcep {
        return binary(129, a, b);
    }

    public halctype binaryOp130(halctype a, halctype b) throws halcexcep {
        return binary(130, a, b);
    }

    public halctype binaryOp162(halctype a, halctype b) throws halcexcep {
        return binary(162, a, b);
    }

    /**
     * The compound assignments 118 to 128 map in order onto 99 to 109, so += (118) adds through 99
     * and ^= (128) uses 109.
     */
    public halctype assignOp118(halctype a, halctype b) throws halcexcep {
        return assign(99, a, b);
    }

    public halctype assignOp119(halctype a, halctype b) throws halcexcep {
        return assign(100, a, b);
    }

    public halctype assignOp120(halctype a, halctype b) throws halcexcep {
        return assign(101, a, b);
    }

    public halctype assignOp121(halctype a, halctype b) throws halcexcep {
        return assign(102, a, b);
    }

    public halctype assignOp122(halctype a, halctype b) throws halcexcep {
        return assign(103, a, b);
    }

    public halctype assignOp123(halctype a, halctype b) throws halcexcep {
        return assign(104, a, b);
    }

    public halctype assignOp124(halctype a, halctype b) throws halcexcep {
        return assign(105, a, b);
    }

    public halctype assignOp125(halctype a, halctype b) throws halcexcep {
        return assign(106, a, b);
    }

    public halctype assignOp126(halctype a, halctype b) throws halcexcep {
        return assign(107, a, b);
    }

    public halctype assignOp127(halctype a, halctype b) throws halcexcep {
        return assign(108, a, b);
    }

    public halctype assignOp128(halctype a, halctype b) throws halcexcep {
        return assign(109, a, b);
    }

    public halctype unaryOp131(halctype a) throws halcexcep {
        return unary(131, a);
    }

    public halctype unaryOp132(halctype a) throws halcexcep {
        return unary(132, a);
    }

    public halctype unaryOp133(halctype a) throws halcexcep {
        return unary(133, a);
    }

    public halctype unaryOp134(halctype a) throws halcexcep {
        return unary(134, a);
    }

    public halctype unaryOp139(halctype a) throws halcexcep {
        return unary(139, a);
    }

    public halctype unaryOp142(halctype a) throws halcexcep {
        return unary(142, a);
    }

    public halctype unaryOp158(halctype a) throws halcexcep {
        return unary(158, a);
    }
    /**
     * Any opcode not listed falls to the default branch, which is delete (162).
     */
    halctype binary(int op, halctype a, halctype b) throws halcexcep {
        switch (op) {
            case 99: {
                // Both sides become primitives first; if either is then a string the result is
                // their concatenation, otherwise their numeric sum. Example: "1" + 2 gives "12",
                // true + 1 gives 2.
                halctype pa = toPrimitive(a), pb = toPrimitive(b);
                if (pa.type == 12 || pb.type == 12) return str(toStr(pa) + toStr(pb));
                return num(toNum(pa) + toNum(pb));
            }
            case 100: return num(toNum(a) - toNum(b));
            case 101: return num(toNum(a) * toNum(b));
            case 102: return num(toNum(a) / toNum(b));
            case 103: return num(toNum(a) % toNum(b));
            // Java's int shifts use only the low five bits of the count, as 32-bit JScript shifts
            // do.
            case 104: return num(toInt(a) << toInt(b));
            case 105: return num(toInt(a) >> toInt(b));
            // The left side is widened to an unsigned 32-bit long before shifting, so -1 >>> 0
            // gives 4294967295 rather than -1.
            case 106: return num((toInt(a) & 0xffffffffL) >>> (toInt(b) & 31));
            case 107: return num(toInt(a) & toInt(b));
            case 108: return num(toInt(a) | toInt(b));
            case 109: return num(toInt(a) ^ toInt(b));
            case 110: return bool(looseEquals(a, b));
            case 111: return bool(!looseEquals(a, b));
            case 112: return bool(strictEquals(a, b));
            case 113: return bool(!strictEquals(a, b));
            // compare gives -1 only when a < b and 2 when either side is NaN, so each of these
            // four tests is false with NaN; <= is b not below a (compare(b, a) == 1) and >= is a
            // not below b.
            case 114: return bool(compare(a, b) < 0);
            case 115: return bool(compare(b, a) < 0);
            case 116: return bool(compare(b, a) == 1);
            case 117: return bool(compare(a, b) == 1);
            case 129: return bool(instanceOf(a, b));
            case 130: {
                String k = toStr(a);
                // For a plain script object the key is looked up with findProp; for arrays and
                // other values o[k] is read through get, and undefined (type 1) or type 0 counts
                // as absent.
                if (b.obj instanceof ScriptObject && !(b.obj instanceof JsArray)) return bool(((ScriptObject) b.obj).findProp(k) != null);
                halctype v = get(interpreter.context, b, a);
                return bool(v.type != 1 && v.type != 0);
            }
            default:
                // A plain script object returns the result of removing the key from its props; a
                // page object receives a "delete" call with the key as a string; anything else
                // gives false.
                if (a.obj instanceof ScriptObject && !(a.obj instanceof JsArray)) return bool(((ScriptObject) a.obj).props.remove(toStr(b)));
                if (a.obj instanceof halcwrap) return ((halcwrap) a.obj).invokeM("delete", str(toStr(b)));
                return bool(false);
        }
    }

    /** -1 less, 0 greater or equal, 1 not less (>=), 2 either is NaN */
    static int compare(halctype a, halctype b) throws halcexcep {
        // Dates compare by their time number instead of going through toPrimitive. Only -1, 1 and
        // 2 come back: equal strings or numbers give 1, and two strings are ordered by
        // String.compareTo.
        halctype pa = a.obj instanceof DateObject ? num(toNum(a)) : toPrimitive(a), pb = b.obj instanceof DateObject ? num(toNum(b)) : toPrimitive(b);
        if (pa.type == 12 && pb.type == 12) return pa.s.compareTo(pb.s) < 0 ? -1 : 1;
        double x = toNum(pa), y = toNum(pb);
        if (Double.isNaN(x) || Double.isNaN(y)) return 2;
        return x < y ? -1 : 1;
    }

    boolean instanceOf(halctype a, halctype b) throws halcexcep {
        // Error 1396 when the right side is not a function.
        if (!(b.obj instanceof ScriptFunction2)) throw new halcexcep(1396, null, "halc.resource.ijsRunErrRes");
        ScriptFunction2 f = (ScriptFunction2) b.obj;
        // A constructor with no entry in root.code is a built-in: Error matches any
        // ExceptionHandler, the others ask their prototype's isPrototypeOf.
        if (interpreter.context.root.code.get(f) == null) return f.getName().equals("Error") ? a.obj instanceof ExceptionHandler : f.getPrototype().isPrototypeOf(a).d != 0;
        // Follows each object's constructorFn, moving on to that constructor's prototype object;
        // it stops when the prototype is the object itself, which would otherwise loop.
        for (Object o = a.obj; o instanceof ScriptObject && ((ScriptObject) o).constructorFn != null; ) {
            ScriptFunction2 c = ((ScriptObject) o).constructorFn;
            if (c == f) return true;
            Object p = c.getProp("prototype").obj;
            if (p == o) break;
            o = p;
        }
        return false;
    }

    halctype assign(int op, halctype ref, halctype b) throws halcexcep {
        // The old value is read, combined and stored back, and the new value is the result.
        // Example: with x = 5, x -= 2 computes binary(100, 5, 2) = 3 and stores 3.
        halctype r = binary(op, deref(ref), b);
        store(ref, r);
        return r;
    }

    halctype unary(int op, halctype a) throws halcexcep {
        switch (op) {
            case 131: return num(-toNum(a));
            case 132: return num(toNum(a));
            case 133: return bool(!truthy(a));
            case 134: return num(~toInt(a));
            case 139: return str(typeOf(a));
            case 142: return undef();
            default: {
                // typeof of a name looks it up without failing, so an undeclared name gives
                // "undefined" instead of an error.
                halctype v = interpreter.context.lookup(a.s);
                return str(v == null ? "undefined" : typeOf(v));
            }
        }
    }

    public halctype updateOp135(halctype ref, boolean after) throws halcexcep {
        return update(ref, 1, after);
    }

    public halctype updateOp136(halctype ref, boolean after) throws halcexcep {
        return update(ref, -1, after);
    }

    halctype update(halctype ref, int step, boolean after) throws halcexcep {
        // With after set (postfix) the old value is returned. Example: with x = 4, x++ stores 5
        // and returns 4, while ++x returns 5.
        double old = toNum(deref(ref));
        store(ref, num(old + step));
        return num(after ? old : old + step);
    }

    /** The value a reference stands for; with name set, a name is read as a variable. */
    public halctype resolveRef(halctype h, boolean name) throws halcexcep {
        // With name set, a string is read as the variable it names; anything else goes to the
        // heap's opcode 155.
        if (name && h.type == 12) return interpreter.values.load(h);
        return interpreter.heap.onOpcode155(h);
    }

    /** this */
    public halctype nullaryOp156() {
        return interpreter.context.thisObj;
    }

    /** {} */
    public halctype nullaryOp159() {
        halctype h = new halctype();
        new ScriptObject(interpreter.context.root, h, interpreter.context);
        return h;
    }

    halctype deref(halctype ref) throws halcexcep {
        if (ref.obj instanceof Heap.Ref) return interpreter.heap.onOpcode155(ref);
        return interpreter.values.load(ref);
    }

    void store(halctype ref, halctype v) throws halcexcep {
        // Once the interpreter has stopped, writes are dropped.
        if (interpreter.errors.stopped) return;
        if (ref.obj instanceof Heap.Ref) put(interpreter.context, ((Heap.Ref) ref.obj).target, ((Heap.Ref) ref.obj).key, v);
        else if (ref.type == 12) interpreter.context.put(ref.s, v);
        else throw new halcexcep(5008, null, "halc.resource.ijsRunErrRes");
    }

    /**
     * A call with the arguments collected by opcodes 189/190: each entry is a value with a tag, a
     * number for an argument, a name for a property of an object literal; the entry tagged type 2
     * is the callee (d: 0 a function, 1 new, 2 object literal, 3 method s of the object, 4 array
     * literal, 5 method named by the entry below it (an array's element by a number), 7 the
     * default item, or property s, set to the last argument).
     */
    public halctype callWith(ValueStack cs) throws halcexcep {
        // A stopped interpreter gets undefined, and the stack is left as it is.
        if (interpreter.errors.stopped) return undef();
        Vector args = new Vector(), names = new Vector();
        halctype tag, callee;
        // Entries are popped as a tag then its value until the tag of type 2 marks the callee;
        // inserting each at index 0 restores source order, since the last argument comes off
        // first. Argument values are cloned.
        while (true) {
            tag = ((Operand) cs.pop()).value;
            callee = ((Operand) cs.pop()).value;
            if (tag.type == 2) break;
            args.insertElementAt(callee.clone(), 0);
            names.insertElementAt(tag, 0);
        }
        halctype[] a = new halctype[args.size()];
        args.copyInto(a);
        ExecutionContext ec = interpreter.context;
        switch ((int) tag.d) {
            case 0: return ec.call(callee, a, ec.root.globalThis);
            case 1: return ec.construct(callee, a);
            case 2:
                // For an object literal each argument's tag holds the property name in s.
                for (int i = 0; i < a.length; i++) ((ScriptObject) callee.obj).setProp(((halctype) names.elementAt(i)).s, a[i]);
                return callee;
            case 4: {
                halctype h = new halctype();
                JsArray arr = new JsArray(ec.root, (halctype[]) null, h, ec);
                h.type = 48;
                // For an array literal argument i becomes element i.
                for (int i = 0; i < a.length; i++) arr.setItem(num(i), a[i]);
                return h;
            }
            case 5: {
                // Case 5 drops one more entry, then takes the key from the entry below it.
                cs.pop();
                halctype key = ((Operand) cs.pop()).value;
                // A numeric key on an array calls that element, with the array as this.
                if (callee.obj instanceof JsArray && key.type >= 3 && key.type <= 8)
                    return ec.call(((JsArray) callee.obj).getItem(key), a, callee);
                return callMethod(ec, callee, toStr(key), a);
            }
            case 7: {
                // Every argument but the last is a key and the last is the value assigned, which
                // is also the result. Example: o(1) = "x" gives k = {1} and the value a[1] = "x";
                // one key on a collection goes to setItem, otherwise the property s or Item is set
                // with all arguments.
                halctype[] k = new halctype[a.length - 1];
                System.arraycopy(a, 0, k, 0, k.length);
                halcwrap w = wrap(ec, callee);
                if (!(w instanceof ScriptObject)) a = forPage(a);
                if (tag.s != null) w.setProp(tag.s, a);
                else if (k.length == 1 && w instanceof halccollection) ((halccollection) w).setItem(k[0], a[k.length]);
                else w.setProp("Item", a);
                return a[k.length];
            }
            default: return callMethod(ec, callee, tag.s, a);
        }
    }

    static halctype callMethod(ExecutionContext ec, halctype o, String name, halctype[] a) throws halcexcep {
        // call and apply on a script function take the first argument as this, the global object
        // when there is none. apply spreads a JsArray second argument and passes no arguments for
        // anything else; call passes the rest. Example: f.call(o, 1, 2) runs f with this o and
        // arguments {1, 2}.
        if (o.obj instanceof ScriptFunction2 && (name.equals("call") || name.equals("apply"))) {
            halctype self = a.length > 0 ? a[0] : ec.root.globalThis;
            halctype[] rest;
            if (name.equals("apply")) {
                JsArray arr = a.length > 1 && a[1].obj instanceof JsArray ? (JsArray) a[1].obj : null;
                rest = new halctype[arr == null ? 0 : arr.length];
                for (int i = 0; i < rest.length; i++) rest[i] = arr.getItem(num(i));
            } else {
                rest = new halctype[Math.max(0, a.length - 1)];
                System.arraycopy(a, Math.min(1, a.length), rest, 0, rest.length);
            }
            return ec.call(o, rest, self);
        }
        halcwrap w = wrap(ec, o);
        if (!(w instanceof ScriptObject || w instanceof ScriptFunction2 || w instanceof PrototypeObject)) a = forPage(a);
        // Dispatch by argument count: none passes null, one passes the single value, more pass the
        // whole array. A null result becomes undefined.
        halctype r = a.length == 0 ? w.invokeM(name, (halctype) null) : a.length == 1 ? w.invokeM(name, a[0]) : w.invokeM(name, a);
        return r == null ? undef() : r;
    }

    /**
     * Arguments for an object of the page (Response, Session, a component): functions, arrays,
     * dates and the other wrapped values go as their strings.
     */
    static halctype[] forPage(halctype[] a) throws halcexcep {
        // Type 15 and every type above 32 are replaced by their string; the array itself is
        // changed and returned.
        for (int i = 0; i < a.length; i++) if (a[i].type == 15 || a[i].type > 32) a[i] = str(toStr(a[i]));
        return a;
    }

    /** The object that stands for a value: strings, numbers and booleans get their wrappers. */
    public static halcwrap wrap(ExecutionContext ec, halctype o) throws halcexcep {
        // The wrapper constructor receives a clone h, leaving the caller's value unchanged, and
        // the wrapper is then read back from h.obj. Undefined, null and other types give error
        // 5007.
        if (o.obj instanceof halcwrap) return (halcwrap) o.obj;
        halctype h = (halctype) o.clone();
        switch (o.type) {
            case 2:
                new BooleanObject(ec.root, new halctype[] {h}, h, ec);
                return (halcwrap) h.obj;
            case 12:
                new StringObject(ec.root, h, ec);
                return (halcwrap) h.obj;
            case 3: case 4: case 5: case 6: case 7: case 8:
                new JsNumber(ec.root, h, ec);
                return (halcwrap) h.obj;
        }
        throw new halcexcep(5007, "Object expected");
    }

    /** o[key] */
    static halctype get(ExecutionContext ec, halctype o, halctype key) throws halcexcep {
        // A string answers length and numeric indexes directly: "abc"[1] gives "b" and "abc"[5]
        // gives undefined; any other key falls through to a StringObject.
        if (o.type == 12) {
            String k = toStr(key);
            if (k.equals("length")) return num(o.s.length());
            if (key.type >= 3 && key.type <= 8) {
                int i = (int) key.d;
                return i >= 0 && i < o.s.length() ? str(o.s.substring(i, i + 1)) : undef();
            }
        }
        halcwrap w = wrap(ec, o);
        halctype r;
        // Numeric keys on a collection go to getItem; every other key is read as a property named
        // by its string.
        if (key.type >= 3 && key.type <= 8 && w instanceof halccollection) r = ((halccollection) w).getItem(key);
        else r = w.getProp(toStr(key));
        return r == null ? undef() : r;
    }

    /** o[key] = v */
    static void put(ExecutionContext ec, halctype o, halctype key, halctype v) throws halcexcep {
        halcwrap w = wrap(ec, o);
        if (key.type >= 3 && key.type <= 8 && w instanceof halccollection) ((halccollection) w).setItem(key, v);
        else w.setProp(toStr(key), v);
    }

    // ---- values

    public static halctype num(double d) {
        halctype h = new halctype();
        h.d = d;
        // Type 4 is chosen only for values an int holds exactly and that are not negative zero,
        // since 1 / -0.0 is negative infinity; otherwise type 7. Example: 3.0 gives 4, while 2.5,
        // -0.0, NaN and 3e9 give 7.
        h.type = (byte) (d == (int) d && !(d == 0 && 1 / d < 0) ? 4 : 7);
        return h;
    }

    public static halctype str(String s) {
        halctype h = new halctype();
        h.s = s;
        h.type = 12;
        return h;
    }

    public static halctype bool(boolean b) {
        halctype h = new halctype();
        h.d = b ? 1 : 0;
        h.type = 2;
        return h;
    }

    public static halctype undef() {
        halctype h = new halctype();
        h.type = 1;
        return h;
    }

    static boolean isObject(halctype h) {
        return h.type >= 14 && h.obj != null;
    }

    static int category(halctype h) {
        // Types 0 and 1 count as undefined, 2 is boolean, 12 string, 13 null, 3 to 9 number
        // (category 4), and all others object (32).
        if (h.type <= 1) return 1;
        if (h.type == 2 || h.type == 12 || h.type == 13) return h.type;
        if (h.type <= 9) return 4;
        return 32;
    }

    public static boolean truthy(halctype h) {
        switch (category(h)) {
            case 1: case 13: return false;
            // A boolean or number is truthy when nonzero and not NaN.
            case 2: case 4: return h.d != 0 && !Double.isNaN(h.d);
            case 12: return h.s.length() > 0;
        }
        return true;
    }

    public static boolean strictEquals(halctype a, halctype b) {
        int c = category(a);
        if (c != category(b)) return false;
        switch (c) {
            case 1: case 13: return true;
            // Booleans compare by whether d is nonzero; objects, below, by identity of obj.
            case 2: return (a.d != 0) == (b.d != 0);
            case 4: return a.d == b.d;
            case 12: return a.s.equals(b.s);
        }
        return a.obj == b.obj;
    }

    static boolean looseEquals(halctype a, halctype b) throws halcexcep {
        int ca = category(a), cb = category(b);
        if (ca == cb) return strictEquals(a, b);
        // Undefined and null equal each other and nothing else; an object is reduced to a
        // primitive first; any other mix compares as numbers. Example: "1" == true compares 1 with
        // 1 and gives true.
        if ((ca == 1 || ca == 13) && (cb == 1 || cb == 13)) return true;
        if (ca == 1 || ca == 13 || cb == 1 || cb == 13) return false;
        if (ca == 32) return looseEquals(toPrimitive(a), b);
        if (cb == 32) return looseEquals(a, toPrimitive(b));
        return toNum(a) == toNum(b);
    }

    public static halctype toPrimitive(halctype h) throws halcexcep {
        if (category(h) != 32) return h;
        if (h.obj instanceof ScriptObject) {
            halcwrap w = (halcwrap) h.obj;
            // valueOf is skipped for dates, so they convert through toString; a result that is an
            // object or of type 0 is passed over for the next step.
            halctype v = h.obj instanceof DateObject ? null : w.invokeM("valueOf", (halctype) null);
            if (v != null && category(v) != 32 && v.type != 0) return v;
            v = w.invokeM("toString", (halctype) null);
            if (v != null && category(v) != 32 && v.type != 0) return v;
        } else if (h.obj instanceof halcwrap && !(h.obj instanceof ScriptFunction2)) {
            // an object of the page (Request.Form("x"), ...): its default value
            halctype v = ((halcwrap) h.obj).getDeftProp();
            // A page object converts to its default property, with an empty value (type 0) read as
            // undefined.
            if (v != null && category(v) != 32) return v.type == 0 ? undef() : v;
        }
        // Otherwise the Java string of obj serves, or "" when obj is null.
        return str(h.obj == null ? "" : h.obj.toString());
    }

    public static String toStr(halctype h) throws halcexcep {
        switch (category(h)) {
            case 1: return "undefined";
            case 13: return "null";
            case 2: return h.d != 0 ? "true" : "false";
            case 12: return h.s;
            case 4: {
                double d = h.d;
                if (Double.isNaN(d)) return "NaN";
                if (Double.isInfinite(d)) return d > 0 ? "Infinity" : "-Infinity";
                // Whole numbers print without a fraction, so 3.0 gives "3"; others use Java's
                // String.valueOf, so 2.5 gives "2.5".
                if (d == (long) d) return String.valueOf((long) d);
                return String.valueOf(d);
            }
        }
        return toStr(toPrimitive(h));
    }

    public static double toNum(halctype h) throws halcexcep {
        switch (category(h)) {
            case 1: return Double.NaN;
            case 13: return 0;
            case 2: case 4: return h.d;
            case 12: {
                // A string is trimmed and a blank one is 0; a "0x" prefix reads hexadecimal
                // ("0x1F" gives 31); text ending in "Infinity" gives infinity with its sign; a
                // trailing d or f is rejected because Double.parseDouble would accept it; any text
                // it cannot parse gives NaN.
                String s = h.s.trim();
                if (s.length() == 0) return 0;
                try {
                    if (s.startsWith("0x") || s.startsWith("0X")) return new java.math.BigInteger(s.substring(2), 16).doubleValue();
                    if (s.endsWith("Infinity")) return s.startsWith("-") ? Double.NEGATIVE_INFINITY : Double.POSITIVE_INFINITY;
                    if (s.endsWith("d") || s.endsWith("f") || s.endsWith("D") || s.endsWith("F")) return Double.NaN;
                    return Double.parseDouble(s);
                } catch (NumberFormatException e) {
                    return Double.NaN;
                }
            }
        }
        // A date converts to the number its getTime returns.
        if (h.obj instanceof DateObject) return toNum(((DateObject) h.obj).invokeM("getTime", (halctype) null));
        return toNum(toPrimitive(h));
    }

    static int toInt(halctype h) throws halcexcep {
        double d = toNum(h);
        // NaN and infinities become 0; other values are truncated to a long and then narrowed, so
        // 4294967297 gives 1.
        return Double.isNaN(d) || Double.isInfinite(d) ? 0 : (int) (long) d;
    }

    static String typeOf(halctype h) {
        switch (category(h)) {
            case 1: return "undefined";
            case 2: return "boolean";
            case 4: return "number";
            case 12: return "string";
            case 13: return "object";
        }
        // Type 15 and any ScriptFunction2 are reported as functions.
        return h.type == 15 || h.obj instanceof ScriptFunction2 ? "function" : "object";
    }
}

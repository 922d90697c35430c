package runtime.js.object;

import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;

import halc.com.halcwrap;
import halc.datatype.halcarr;
import halc.datatype.halctype;
import halc.exception.halcexcep;
import runtime.datatype.HalcArray;
import runtime.datatype.HalcType;
import runtime.exception.HalcExcep;
import runtime.halccom.HalcWrap;
import runtime.objects.buildin.BuiltinObject;
import runtime.objects.buildin.RequestCollection;
import runtime.objects.buildin.request;
import runtime.objects.util.InterpWrap;
import runtime.util.PublicOpt;
import runtime.vbs.dataopt.VbsOpt;
import unnamed.BooleanObject;
import unnamed.Context;
import unnamed.DateObject;
import unnamed.ExceptionHandler;
import unnamed.JsArray;
import unnamed.JsNumber;
import unnamed.Operators;
import unnamed.PrototypeObject;
import unnamed.RegExpObject;
import unnamed.ScriptFunction2;
import unnamed.ScriptObject;
import unnamed.StringObject;

/**
 * The operations that translated JScript calls, by JScript's rules: + joins when either side is a
 * string, numbers are doubles (integral ones kept whole), and arrays have their JScript members;
 * strings, numbers (and their text), dates, regular expressions, the global functions, Math and the
 * constructors are the interpreter's. Objects are reached as in VBScript (VbsOpt).
 */
public class JsOpt {
	static boolean isStr(HalcType h) {
		return PublicOpt.getTrueType(h) == 9;
	}

	static double num(HalcType h) throws HalcExcep {
		byte t = PublicOpt.getTrueType(h);
		if (t == 0)
			return Double.NaN;
		if (t == 1)
			return h.l != 0 ? 1 : 0;
		if (t == 9 || t == VbsOpt.NULL || script(h) != null) // text ("0x1F" too), null and the interpreter's objects as it reads them
			try {
				return Operators.toNum(InterpWrap.interp(h));
			} catch (halcexcep e) {
				throw InterpWrap.error(e);
			}
		HalcType p = primitive(h);
		return p != h ? num(p) : PublicOpt.toDouble(h);
	}

	static HalcType number(double d) {
		if (d == Math.rint(d) && Math.abs(d) < 9e15 && !(d == 0 && 1 / d < 0))
			return VbsOpt.num((long) d);
		return VbsOpt.num(d);
	}

	public static String str(HalcType h) throws HalcExcep {
		byte t = PublicOpt.getTrueType(h);
		if (t == 0)
			return "undefined";
		if (t == 1)
			return h.l != 0 ? "true" : "false";
		if (t == VbsOpt.NULL)
			return "null";
		if (t == 13)
			return join((HalcArray) h.obj, null);
		if (t >= 2 && t <= 7 || script(h) != null) // numbers and the interpreter's objects as it writes them
			try {
				return Operators.toStr(InterpWrap.interp(h));
			} catch (halcexcep e) {
				throw InterpWrap.error(e);
			}
		return PublicOpt.toString(h);
	}

	/** an object of the interpreter (a Date, new Number(5)) as the interpreter's value, else null; no other value is converted */
	static halctype script(HalcType h) {
		if (PublicOpt.getTrueType(h) != 32 || h.obj instanceof JsObject)
			return null;
		halctype x = InterpWrap.interp(h);
		return x.type >= 32 && x.obj instanceof ScriptObject ? x : null;
	}

	/** a Date of the interpreter */
	static boolean isDate(HalcType h) {
		return PublicOpt.getTrueType(h) == 32 && InterpWrap.interp(h).obj instanceof DateObject;
	}

	/**
	 * an object as the primitive value JScript takes for it: an array's text, a JScript object's
	 * valueOf, else its toString (a function: its text), the interpreter's objects as it takes them (a
	 * Date: its text), another object's default value; a value that is none of these as it is
	 */
	static HalcType primitive(HalcType h) throws HalcExcep {
		if (PublicOpt.getTrueType(h) == 13)
			return VbsOpt.str(str(h));
		if (h.obj instanceof JsObject) {
			HalcType v = ((JsObject) h.obj).invokeM("valueOf", new HalcType[0]);
			return PublicOpt.getTrueType(v) != 32 ? v : ((JsObject) h.obj).invokeM("toString", new HalcType[0]);
		}
		halctype x = script(h);
		try {
			if (x != null)
				return InterpWrap.runtime(Operators.toPrimitive(x));
		} catch (halcexcep e) {
			throw InterpWrap.error(e);
		}
		return PublicOpt.getTrueType(h) == 32 && h.obj instanceof HalcWrap && ((HalcWrap) h.obj).hasDefProp()
				? primitive(((HalcWrap) h.obj).getDeftProp()) : h;
	}

	/** the elements of an array as text, undefined ones empty, between them sep (null: a comma) */
	static String join(HalcArray a, HalcType sep) throws HalcExcep {
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < a.getCount(); i++)
			b.append(i > 0 ? (sep == null ? "," : str(sep)) : "")
					.append(a.array[i] == null || a.array[i].type == 0 || a.array[i].type == VbsOpt.NULL ? "" : str(a.array[i]));
		return b.toString();
	}

	public static boolean isTrue(HalcType h) throws HalcExcep {
		byte t = PublicOpt.getTrueType(h);
		if (t == 0 || t == VbsOpt.NULL)
			return false;
		if (t == 9)
			return PublicOpt.toString(h).length() > 0;
		if (t == 32 || t == 13)
			return h.obj != null;
		double d = num(h);
		return d != 0 && !Double.isNaN(d);
	}

	public static HalcType bool(boolean b) {
		return VbsOpt.bool(b);
	}

	/** the right side of && and ||, read only when needed */
	public interface Lazy {
		HalcType get() throws Exception;
	}

	/** a || b: a when it is true, else b */
	public static HalcType or(HalcType a, Lazy b) throws Exception {
		return isTrue(a) ? a : b.get();
	}

	/** a && b: a when it is false, else b */
	public static HalcType and(HalcType a, Lazy b) throws Exception {
		return isTrue(a) ? b.get() : a;
	}

	public static HalcType add(HalcType a, HalcType b) throws HalcExcep {
		a = primitive(a);
		b = primitive(b);
		if (isStr(a) || isStr(b) || PublicOpt.getTrueType(a) == 32 || PublicOpt.getTrueType(b) == 32)
			return VbsOpt.str(str(a) + str(b));
		return number(num(a) + num(b));
	}

	public static HalcType sub(HalcType a, HalcType b) throws HalcExcep {
		return number(num(a) - num(b));
	}

	public static HalcType mul(HalcType a, HalcType b) throws HalcExcep {
		return number(num(a) * num(b));
	}

	public static HalcType div(HalcType a, HalcType b) throws HalcExcep {
		return number(num(a) / num(b));
	}

	public static HalcType mod(HalcType a, HalcType b) throws HalcExcep {
		return number(num(a) % num(b));
	}

	public static HalcType neg(HalcType a) throws HalcExcep {
		return number(-num(a));
	}

	/** +a: the number */
	public static HalcType plus(HalcType a) throws HalcExcep {
		return number(num(a));
	}

	public static HalcType not(HalcType a) throws HalcExcep {
		return bool(!isTrue(a));
	}

	/** the number as the 32-bit integer the bitwise operators take (NaN and the infinities 0) */
	static int int32(HalcType h) throws HalcExcep {
		double d = num(h);
		return Double.isNaN(d) || Double.isInfinite(d) ? 0 : (int) (long) d;
	}

	public static HalcType bitAnd(HalcType a, HalcType b) throws HalcExcep {
		return number(int32(a) & int32(b));
	}

	public static HalcType bitOr(HalcType a, HalcType b) throws HalcExcep {
		return number(int32(a) | int32(b));
	}

	public static HalcType bitXor(HalcType a, HalcType b) throws HalcExcep {
		return number(int32(a) ^ int32(b));
	}

	public static HalcType bitNot(HalcType a) throws HalcExcep {
		return number(~int32(a));
	}

	public static HalcType shl(HalcType a, HalcType b) throws HalcExcep {
		return number(int32(a) << int32(b));
	}

	public static HalcType shr(HalcType a, HalcType b) throws HalcExcep {
		return number(int32(a) >> int32(b));
	}

	/** a >>> b: a as an unsigned 32-bit number */
	public static HalcType ushr(HalcType a, HalcType b) throws HalcExcep {
		return number((int32(a) & 0xffffffffL) >>> (int32(b) & 31));
	}

	/** typeof h; the translator gives "function" for the page's functions */
	public static HalcType typeOf(HalcType h) {
		byte t = PublicOpt.getTrueType(h);
		return VbsOpt.str(t == 0 ? "undefined" : t == 1 ? "boolean" : t >= 2 && t <= 7 ? "number" : t == 9 ? "string"
				: InterpWrap.interp(h).obj instanceof ScriptFunction2 ? "function" : "object");
	}

	/** a < b and the like: the objects' primitive values (a Date's time) */
	static int compare(HalcType a, HalcType b) throws HalcExcep {
		a = isDate(a) ? a : primitive(a);
		b = isDate(b) ? b : primitive(b);
		if (isStr(a) && isStr(b))
			return Integer.signum(str(a).compareTo(str(b)));
		double x = num(a), y = num(b);
		if (Double.isNaN(x) || Double.isNaN(y))
			return 2;
		return x < y ? -1 : x > y ? 1 : 0;
	}

	static boolean loose(HalcType a, HalcType b) throws HalcExcep {
		byte ta = PublicOpt.getTrueType(a), tb = PublicOpt.getTrueType(b);
		boolean na = ta == 0 || ta == VbsOpt.NULL, nb = tb == 0 || tb == VbsOpt.NULL;
		if (na || nb)
			return na && nb;
		if ((ta == 32 || ta == 13) && (tb == 32 || tb == 13))
			return a.obj == b.obj || a.obj instanceof InterpWrap && b.obj instanceof InterpWrap
					&& ((InterpWrap) a.obj).getObject() == ((InterpWrap) b.obj).getObject();
		return compare(primitive(a), primitive(b)) == 0;
	}

	public static HalcType eq(HalcType a, HalcType b) throws HalcExcep {
		return bool(loose(a, b));
	}

	public static HalcType ne(HalcType a, HalcType b) throws HalcExcep {
		return bool(!loose(a, b));
	}

	public static HalcType seq(HalcType a, HalcType b) throws HalcExcep {
		byte ta = PublicOpt.getTrueType(a), tb = PublicOpt.getTrueType(b);
		boolean numA = ta >= 2 && ta <= 7, numB = tb >= 2 && tb <= 7;
		if (numA != numB || !numA && ta != tb)
			return bool(false);
		return bool(loose(a, b));
	}

	public static HalcType sne(HalcType a, HalcType b) throws HalcExcep {
		return bool(!isTrue(seq(a, b)));
	}

	public static HalcType lt(HalcType a, HalcType b) throws HalcExcep {
		return bool(compare(a, b) == -1);
	}

	public static HalcType gt(HalcType a, HalcType b) throws HalcExcep {
		return bool(compare(a, b) == 1);
	}

	public static HalcType le(HalcType a, HalcType b) throws HalcExcep {
		int c = compare(a, b);
		return bool(c == -1 || c == 0);
	}

	public static HalcType ge(HalcType a, HalcType b) throws HalcExcep {
		int c = compare(a, b);
		return bool(c == 1 || c == 0);
	}

	/** k in o: o has the property or element k */
	public static HalcType in(HalcType k, HalcType o) throws HalcExcep {
		if (o.obj instanceof JsObject && ((JsObject) o.obj).props.containsKey(str(k)))
			return bool(true);
		byte t = PublicOpt.getTrueType(index(o, k));
		return bool(t != 0 && t != VbsOpt.NULL);
	}

	/**
	 * a instanceof f: f's prototype is on a's chain; for the interpreter's constructors, a is of
	 * their kind (Object: any object), as the interpreter's prototypes tell it
	 */
	public static HalcType instanceOf(HalcType a, HalcType f) throws HalcExcep {
		if (f.obj instanceof JsFunction) {
			for (JsObject o = a.obj instanceof JsObject ? ((JsObject) a.obj).proto : null; o != null; o = o.proto)
				if (o == ((JsFunction) f.obj).getProp("prototype").obj)
					return bool(true);
			return bool(false);
		}
		Object c = InterpWrap.interp(f).obj;
		if (!(c instanceof ScriptFunction2))
			throw new HalcExcep(1396, "Function expected");
		String n = ((ScriptFunction2) c).getName();
		byte t = PublicOpt.getTrueType(a);
		halctype x = InterpWrap.interp(a);
		if (((ScriptFunction2) c).runtime != null) // new Function(...): a made by it
			return bool(x.obj instanceof ScriptObject && ((ScriptObject) x.obj).constructorFn == c);
		return bool(n.equals("Array") ? t == 13 : n.equals("Object") ? t == 13 || t == 32 && a.obj != null
				: n.equals("Function") ? x.obj instanceof ScriptFunction2
				: n.equals("Error") ? x.obj instanceof ExceptionHandler : ((ScriptFunction2) c).getPrototype().isPrototypeOf(x).d != 0);
	}

	/** delete o.name */
	public static HalcType remove(HalcType o, String name) throws HalcExcep {
		return remove(o, VbsOpt.str(name));
	}

	/** delete o[k]: an object loses the property, an array's element becomes undefined */
	public static HalcType remove(HalcType o, HalcType k) throws HalcExcep {
		if (PublicOpt.getTrueType(o) == 13) {
			HalcArray a = (HalcArray) o.obj;
			int i = (int) num(k);
			if (i >= 0 && i < a.getCount())
				a.array[i] = null;
			return bool(true);
		}
		return bool(o.obj instanceof JsObject && ((JsObject) o.obj).remove(str(k)));
	}

	/** what for (k in o) goes through: the indexes of an array, the property names of an object */
	public static HalcType[] keys(HalcType o) {
		Vector v = new Vector();
		if (PublicOpt.getTrueType(o) == 13)
			for (int i = 0; i < ((HalcArray) o.obj).getCount(); i++)
				v.addElement(VbsOpt.num((long) i));
		else if (o.obj instanceof HalcWrap && ((HalcWrap) o.obj).getPropNames() != null)
			for (String n : ((HalcWrap) o.obj).getPropNames())
				v.addElement(VbsOpt.str(n));
		return (HalcType[]) v.toArray(new HalcType[0]);
	}

	/** x = v, giving v; an array is an object, which x shares rather than copies */
	public static HalcType let(HalcType x, HalcType v) {
		VbsOpt.share(x, v);
		return x;
	}

	/** a copy of the value, an array the same one */
	public static HalcType copy(HalcType v) {
		return let(new HalcType(), v);
	}

	/** x++ (step 1) or x-- (step -1), giving the old value */
	public static HalcType post(HalcType x, int step) throws HalcExcep {
		HalcType old = number(num(x));
		VbsOpt.assign(x, number(num(x) + step));
		return old;
	}

	/** ++x or --x, giving the new value */
	public static HalcType pre(HalcType x, int step) throws HalcExcep {
		VbsOpt.assign(x, number(num(x) + step));
		return x;
	}

	public static HalcType array(HalcType[] items) {
		HalcType r = VbsOpt.array(new HalcType[items.length]);
		for (int i = 0; i < items.length; i++)
			let(((HalcArray) r.obj).array[i], items[i]);
		return r;
	}

	/** new Array(args): a single number is the length */
	public static HalcType newArray(HalcType[] a) throws HalcExcep {
		byte t = a.length == 1 ? PublicOpt.getTrueType(a[0]) : 0;
		return array(t >= 2 && t <= 7 ? new HalcType[(int) num(a[0])] : a);
	}

	static HalcType arrayOf(Vector items) {
		return array((HalcType[]) items.toArray(new HalcType[0]));
	}

	/** a[i]: an array element, a character of a string, or an object's property */
	public static HalcType index(HalcType o, HalcType i) throws HalcExcep {
		byte t = PublicOpt.getTrueType(o);
		if (t == 13) {
			HalcArray a = (HalcArray) o.obj;
			double d = num(i);
			int k = (int) d;
			if (d != k)
				return get(o, str(i));
			return k < 0 || k >= a.getCount() || a.array[k] == null ? new HalcType() : a.array[k];
		}
		if (t == 9) {
			String s = str(o);
			int k = (int) num(i);
			return k < 0 || k >= s.length() ? new HalcType() : VbsOpt.str(s.substring(k, k + 1));
		}
		if (isStr(i) || plain(t))
			return get(o, str(i));
		return VbsOpt.index(o, new HalcType[] {i});
	}

	/** a[i] = v, growing an array as needed */
	public static HalcType setIndex(HalcType o, HalcType i, HalcType v) throws HalcExcep {
		if (PublicOpt.getTrueType(o) == 13) {
			HalcArray a = (HalcArray) o.obj;
			double d = num(i);
			int k = (int) d;
			if (d != k || k < 0)
				return put(o, str(i), v);
			if (k >= a.getCount())
				grow(a, k + 1);
			a.array[k] = copy(v);
			return v;
		}
		if (isStr(i) || plain(PublicOpt.getTrueType(o)))
			put(o, str(i), v);
		else
			VbsOpt.setIndex(o, new HalcType[] {i}, v);
		return v;
	}

	/** a binary operator's method, as o[k] op= v takes it */
	public interface Binary {
		HalcType apply(HalcType a, HalcType b) throws HalcExcep;
	}

	/** o[k] op= v, o and k read once; o[k] is read, as the interpreter does, when v is known */
	public static HalcType update(HalcType o, HalcType k, Binary op, HalcType v) throws HalcExcep {
		return setIndex(o, k, op.apply(index(o, k), v));
	}

	/** o.name op= v */
	public static HalcType update(HalcType o, String name, Binary op, HalcType v) throws HalcExcep {
		return put(o, name, op.apply(get(o, name), v));
	}

	/** obj(args) = v */
	public static HalcType setIndex(HalcType o, HalcType[] args, HalcType v) throws HalcExcep {
		VbsOpt.setIndex(o, args(o, args), args(o, new HalcType[] {v})[0]);
		return v;
	}

	/** obj.name(args) = v: a property with arguments, or an item of what it is */
	public static HalcType put(HalcType o, String name, HalcType[] args, HalcType v) throws HalcExcep {
		VbsOpt.put(o, name, args(o, args), args(o, new HalcType[] {v})[0]);
		return v;
	}

	static void grow(HalcArray a, int n) {
		HalcType[] b = new HalcType[n];
		System.arraycopy(a.array, 0, b, 0, Math.min(n, a.getCount()));
		a.array = b;
		a.sub = new int[] {n - 1};
		a.dim = 1;
	}

	/** o.name = v: a JScript object shares an array put in it; an array's length cuts it or makes it longer */
	public static HalcType put(HalcType o, String name, HalcType v) throws HalcExcep {
		if (o.obj instanceof JsObject)
			((JsObject) o.obj).setProp(name, v);
		else if (name.equals("length") && PublicOpt.getTrueType(o) == 13)
			grow((HalcArray) o.obj, (int) num(v));
		else if (plain(PublicOpt.getTrueType(o)))
			wrapper(o).setProp(name, v);
		else
			VbsOpt.put(o, name, v);
		return v;
	}

	/** Request and its QueryString and Form as the interpreter's, which a JScript page reads and calls as an interpreted one does */
	static HalcType scripted(HalcType o) throws HalcExcep {
		if (o.obj instanceof request)
			return ((request) o.obj).script(null);
		return o.obj instanceof RequestCollection ? ((RequestCollection) o.obj).script() : o;
	}

	/** o.name as JScript reads it: a method of the page's objects is not called */
	public static HalcType get(HalcType o, String name) throws HalcExcep {
		o = scripted(o);
		byte t = PublicOpt.getTrueType(o);
		if (name.equals("length") && (t == 9 || t == 13))
			return VbsOpt.num((long) (t == 9 ? str(o).length() : ((HalcArray) o.obj).getCount()));
		InterpWrap w = t == 13 ? jsArray(o) : plain(t) ? wrapper(o) : o.obj instanceof InterpWrap ? (InterpWrap) o.obj : null;
		return w != null ? w.prop(name) : o.obj instanceof BuiltinObject ? ((BuiltinObject) o.obj).prop(name) : VbsOpt.get(o, name);
	}

	/** a string, number, boolean, undefined or null: a value, no object */
	static boolean plain(byte t) {
		return t <= 7 || t == 9 || t == VbsOpt.NULL;
	}

	/** the interpreter's object for a string, number or boolean, which has their members; undefined and null have none (Object expected) */
	static InterpWrap wrapper(HalcType o) throws HalcExcep {
		try {
			return new InterpWrap(Operators.wrap(js().interpreter, InterpWrap.interp(o)));
		} catch (halcexcep e) {
			throw InterpWrap.error(e);
		}
	}

	/** the interpreter's array of the same elements, for the members it has that are not here */
	static InterpWrap jsArray(HalcType o) {
		return new InterpWrap((JsArray) scriptArray(o).obj);
	}

	/** an array as the interpreter's JScript array, of the same elements */
	static halctype scriptArray(HalcType o) {
		halctype h = new halctype();
		JsArray j = new JsArray(js().scope);
		j.caller = js().interpreter;
		j.elements = ((halcarr) InterpWrap.interp(o).obj).array;
		j.length = j.elements.length;
		h.type = 48;
		h.obj = j;
		return h;
	}

	/** sort's order of x and y: by the function given, else as text */
	static double order(HalcType[] a, HalcType x, HalcType y) throws HalcExcep {
		JsFunction f = a.length > 0 ? function(a[0]) : null;
		if (f != null)
			return num(f.call(VbsOpt.nothing(), new HalcType[] {x, y}));
		return str(x).compareTo(str(y));
	}

	/**
	 * the interpreter's JScript objects of the page that runs on this thread, each run its own as on
	 * an interpreted page (Global): its global one has the functions, Math and the constructors
	 */
	static final ThreadLocal<Context> RUN = ThreadLocal.withInitial(Context::new);

	static Context js() {
		return RUN.get();
	}

	public static HalcType global() {
		return VbsOpt.wrap(new InterpWrap(js().global));
	}

	/** new RegExp(source[, flags]) and /source/flags: the interpreter's RegExp object */
	public static HalcType regExp(HalcType[] a) {
		return VbsOpt.wrap(new InterpWrap(new RegExpObject(js(), InterpWrap.interp(a.length > 0 ? a[0] : null),
				a.length > 1 ? InterpWrap.interp(a[1]) : null)));
	}

	/**
	 * new Date(args), new String(x), new Number(x), new Boolean(x), new Function(args): the
	 * interpreter's objects of this page run; a function made from source runs there
	 */
	public static HalcType construct(String name, HalcType[] a) throws HalcExcep {
		try {
			return VbsOpt.wrap(new InterpWrap((halcwrap) js().builtin(js().interpreter, name, JsView.interp(a), null, true).obj));
		} catch (halcexcep e) {
			throw InterpWrap.error(e);
		}
	}

	/** f as a function: the page's, or one of the interpreter (Math.max, Boolean, new Function(...)) called there; else null */
	static JsFunction function(HalcType f) {
		if (!(f.obj instanceof InterpWrap && ((InterpWrap) f.obj).getObject() instanceof ScriptFunction2))
			return f.obj instanceof JsFunction ? (JsFunction) f.obj : null;
		halctype x = InterpWrap.interp(f);
		return new JsFunction((self, a) -> run(x, self, a), x.obj.toString());
	}

	/** new f(args) of a function of the interpreter (new Function(...), Date): the object it makes */
	static HalcType make(HalcType f, HalcType[] a) throws HalcExcep {
		if (!(f.obj instanceof InterpWrap && ((InterpWrap) f.obj).getObject() instanceof ScriptFunction2))
			throw new HalcExcep(1396, null, "halc.resource.ijsRunErrRes");
		return run(InterpWrap.interp(f), null, a);
	}

	/**
	 * the interpreter's function x called with this self (null: by new), an array as its array,
	 * whose elements the page's array then takes, as the one array of an interpreted page
	 */
	static HalcType run(halctype x, HalcType self, HalcType[] a) throws HalcExcep {
		Context c = ((ScriptFunction2) x.obj).runtime != null ? ((ScriptFunction2) x.obj).runtime : js();
		try {
			halctype[] b = JsView.interp(a);
			halctype r = self == null ? c.interpreter.construct(x, b) : c.interpreter.call(x, b, self.obj == null ? null : JsView.interp(self));
			for (int i = 0; i < a.length; i++)
				if (PublicOpt.getTrueType(a[i]) == 13) {
					HalcArray n = (HalcArray) InterpWrap.runtime(b[i]).obj;
					grow((HalcArray) a[i].obj, n.getCount());
					System.arraycopy(n.array, 0, ((HalcArray) a[i].obj).array, 0, n.getCount());
				}
			return InterpWrap.runtime(r);
		} catch (halcexcep e) {
			throw InterpWrap.error(e);
		}
	}

	/**
	 * o.name(args): the JScript members of arrays, those of strings, numbers and booleans as the
	 * interpreter's objects have them, call and apply of the interpreter's functions as of the
	 * page's, else the object's method; Request and its QueryString and Form are called as the
	 * interpreter's
	 */
	public static HalcType call(HalcType o, String name, HalcType[] a) throws HalcExcep {
		o = scripted(o);
		JsFunction f = function(o);
		if (name == null && f == null && (!(o.obj instanceof HalcWrap) || o.obj instanceof JsObject || script(o) != null))
			throw new HalcExcep(1396, null, "halc.resource.ijsRunErrRes");
		if (name == null) // o(args): a function, else the default of a page object
			return f != null ? f.call(VbsOpt.nothing(), a) : VbsOpt.call(o, null, args(o, a));
		byte t = PublicOpt.getTrueType(o);
		if (plain(t)) {
			InterpWrap w = wrapper(o);
			return w.invokeM(name, args(VbsOpt.wrap(w), a));
		}
		if (f != null && name.matches("call|apply"))
			return f.invokeM(name, a);
		if (t == 13) {
			HalcArray arr = (HalcArray) o.obj;
			if (name.equals("push")) {
				int n = arr.getCount();
				grow(arr, n + a.length);
				for (int i = 0; i < a.length; i++)
					arr.array[n + i] = copy(a[i]);
				return VbsOpt.num((long) arr.getCount());
			}
			if (name.equals("join"))
				return VbsOpt.str(join(arr, a.length > 0 ? a[0] : null));
			if (name.equals("toString"))
				return VbsOpt.str(str(o));
			if (name.equals("valueOf"))
				return o;
			if (name.matches("getItem|hasOwnProperty|propertyIsEnumerable"))
				return jsArray(o).invokeM(name, a);
			Vector v = new Vector(Arrays.asList(VbsOpt.each(o)));
			if (name.equals("concat")) {
				for (int i = 0; i < a.length; i++)
					if (PublicOpt.getTrueType(a[i]) == 13)
						Collections.addAll(v, ((HalcArray) a[i].obj).array);
					else
						v.addElement(a[i]);
				return arrayOf(v);
			}
			if (name.equals("slice")) {
				int n = v.size(), b = a.length > 0 ? (int) num(a[0]) : 0, e = a.length > 1 ? (int) num(a[1]) : n;
				b = Math.max(0, Math.min(n, b < 0 ? b + n : b));
				e = Math.max(b, Math.min(n, e < 0 ? e + n : e));
				return arrayOf(new Vector(v.subList(b, e)));
			}
			HalcType r = o;
			if (name.equals("pop") || name.equals("shift"))
				r = v.isEmpty() ? new HalcType() : (HalcType) v.remove(name.equals("pop") ? v.size() - 1 : 0);
			else if (name.equals("unshift")) {
				for (int i = 0; i < a.length; i++)
					v.insertElementAt(copy(a[i]), i);
				r = new HalcType();
			} else if (name.equals("reverse"))
				Collections.reverse(v);
			else if (name.equals("sort")) {
				for (int i = 1; i < v.size(); i++)
					for (int k = i; k > 0 && order(a, (HalcType) v.get(k - 1), (HalcType) v.get(k)) > 0; k--)
						v.insertElementAt(v.remove(k), k - 1);
			} else
				throw new HalcExcep(438, null, null);
			grow(arr, v.size());
			v.copyInto(arr.array);
			return r;
		}
		return VbsOpt.call(o, name, args(o, a));
	}

	/**
	 * the arguments as o takes them: the interpreter's JScript objects an array as theirs, an object or
	 * function of this page as they see it (JsView); the objects of the page (Response, Session, a
	 * component), as the interpreter hands them, arrays, functions, dates and new String/Number/Boolean
	 * as their text
	 */
	static HalcType[] args(HalcType o, HalcType[] a) throws HalcExcep {
		Object w = InterpWrap.interp(o).obj;
		boolean js = w instanceof ScriptObject || w instanceof ScriptFunction2 || w instanceof PrototypeObject;
		for (int i = 0; i < a.length && !(o.obj instanceof JsObject); i++) {
			boolean arr = PublicOpt.getTrueType(a[i]) == 13;
			Object x = arr ? null : InterpWrap.interp(a[i]).obj;
			if (js)
				a[i] = arr ? VbsOpt.wrap(jsArray(a[i])) : a[i];
			else if (arr || x instanceof ScriptFunction2 || x instanceof DateObject || x instanceof StringObject
					|| x instanceof JsNumber || x instanceof BooleanObject)
				a[i] = VbsOpt.str(str(a[i]));
		}
		return a;
	}
}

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
import runtime.objects.util.InterpWrap;
import runtime.util.PublicOpt;
import runtime.vbs.dataopt.VbsOpt;
import unnamed.Context;
import unnamed.ExceptionHandler;
import unnamed.JsArray;
import unnamed.Operators;
import unnamed.RegExpObject;
import unnamed.ScriptFunction2;
import unnamed.ScriptObject;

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
		if (t == 9) {
			String s = PublicOpt.toString(h).trim();
			if (s.length() == 0)
				return 0;
			try {
				return Double.parseDouble(s);
			} catch (NumberFormatException e) {
				return Double.NaN;
			}
		}
		if (t == 1)
			return h.l != 0 ? 1 : 0;
		if (script(h) != null)
			try {
				return Operators.toNum(script(h));
			} catch (halcexcep e) {
				throw InterpWrap.error(e);
			}
		return PublicOpt.toDouble(h);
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

	/** an object of the interpreter (a Date, new Number(5)) as the interpreter's value, else null */
	static halctype script(HalcType h) {
		halctype x = InterpWrap.interp(h);
		return x.type >= 32 && x.obj instanceof ScriptObject ? x : null;
	}

	/** the interpreter's object as the primitive value the interpreter takes for it (a Date: its text) */
	static HalcType primitive(HalcType h) throws HalcExcep {
		try {
			return script(h) == null ? h : InterpWrap.runtime(Operators.toPrimitive(script(h)));
		} catch (halcexcep e) {
			throw InterpWrap.error(e);
		}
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

	public static HalcType not(HalcType a) throws HalcExcep {
		return bool(!isTrue(a));
	}

	/** typeof h; the translator gives "function" for the page's functions */
	public static HalcType typeOf(HalcType h) {
		byte t = PublicOpt.getTrueType(h);
		return VbsOpt.str(t == 0 ? "undefined" : t == 1 ? "boolean" : t >= 2 && t <= 7 ? "number" : t == 9 ? "string"
				: h.obj instanceof JsFunction || InterpWrap.interp(h).obj instanceof ScriptFunction2 ? "function" : "object");
	}

	static int compare(HalcType a, HalcType b) throws HalcExcep {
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
		return bool(n.equals("Array") ? t == 13 : n.equals("Object") ? t == 13 || t == 32 && a.obj != null
				: n.equals("Function") ? a.obj instanceof JsFunction || x.obj instanceof ScriptFunction2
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
			int k = (int) num(i);
			return k < 0 || k >= a.getCount() || a.array[k] == null ? new HalcType() : a.array[k];
		}
		if (t == 9) {
			String s = str(o);
			int k = (int) num(i);
			return k < 0 || k >= s.length() ? new HalcType() : VbsOpt.str(s.substring(k, k + 1));
		}
		if (isStr(i))
			return get(o, str(i));
		return VbsOpt.index(o, new HalcType[] {i});
	}

	/** a[i] = v, growing an array as needed */
	public static HalcType setIndex(HalcType o, HalcType i, HalcType v) throws HalcExcep {
		if (PublicOpt.getTrueType(o) == 13) {
			HalcArray a = (HalcArray) o.obj;
			int k = (int) num(i);
			if (k >= a.getCount())
				grow(a, k + 1);
			a.array[k] = copy(v);
			return v;
		}
		if (isStr(i))
			put(o, str(i), v);
		else
			VbsOpt.setIndex(o, new HalcType[] {i}, v);
		return v;
	}

	/** obj(args) = v */
	public static HalcType setIndex(HalcType o, HalcType[] args, HalcType v) throws HalcExcep {
		VbsOpt.setIndex(o, args, v);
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
		else
			VbsOpt.put(o, name, v);
		return v;
	}

	public static HalcType get(HalcType o, String name) throws HalcExcep {
		byte t = PublicOpt.getTrueType(o);
		if (name.equals("length") && (t == 9 || t == 13))
			return VbsOpt.num((long) (t == 9 ? str(o).length() : ((HalcArray) o.obj).getCount()));
		return t == 13 ? jsArray(o).getProp(name) : VbsOpt.get(o, name);
	}

	/** the interpreter's array of the same elements, for the members it has that are not here */
	static InterpWrap jsArray(HalcType o) {
		JsArray j = new JsArray(js().scope);
		j.caller = js().interpreter;
		j.elements = ((halcarr) InterpWrap.interp(o).obj).array;
		j.length = j.elements.length;
		return new InterpWrap(j);
	}

	/** sort's order of x and y: by the function given, else as text */
	static double order(HalcType[] a, HalcType x, HalcType y) throws HalcExcep {
		if (a.length > 0 && a[0].obj instanceof JsFunction)
			return num(((JsFunction) a[0].obj).call(VbsOpt.nothing(), new HalcType[] {x, y}));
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

	/** new Date(args), new String(x), new Number(x), new Boolean(x): the interpreter's objects */
	public static HalcType construct(String name, HalcType[] a) throws HalcExcep {
		try {
			return VbsOpt.wrap(new InterpWrap((halcwrap) js().builtin(js().interpreter, name, InterpWrap.interp(a), null, true).obj));
		} catch (halcexcep e) {
			throw InterpWrap.error(e);
		}
	}

	/**
	 * o.name(args): the JScript members of arrays, those of strings, numbers and booleans as the
	 * interpreter's objects have them, else the object's method
	 */
	public static HalcType call(HalcType o, String name, HalcType[] a) throws HalcExcep {
		if (name == null) // o(args): a function, else the object's default
			return o.obj instanceof JsFunction ? ((JsFunction) o.obj).call(VbsOpt.nothing(), a) : VbsOpt.call(o, null, a);
		byte t = PublicOpt.getTrueType(o);
		if (t == 9 || t >= 1 && t <= 7)
			try {
				return new InterpWrap(Operators.wrap(js().interpreter, InterpWrap.interp(o))).invokeM(name, a);
			} catch (halcexcep e) {
				throw InterpWrap.error(e);
			}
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
		return VbsOpt.call(o, name, a);
	}
}

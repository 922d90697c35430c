package runtime.objects.util;

import halc.com.halccollection;
import halc.com.halcwrap;
import halc.datatype.halcarr;
import halc.datatype.halctype;
import halc.datatype.pubopt;
import halc.exception.halcexcep;

import runtime.datatype.HalcArray;
import runtime.datatype.HalcType;
import runtime.exception.HalcExcep;
import runtime.halccom.HalcCollection;
import runtime.halccom.HalcWrap;
import runtime.js.object.JsFunction;
import runtime.js.object.JsObject;
import runtime.js.object.JsView;
import runtime.util.PublicOpt;
import runtime.vbs.dataopt.VbsOpt;
import unnamed.DateObject;
import unnamed.Heap;
import unnamed.JsArray;
import unnamed.ScriptFunction2;
import util.enum_.halcenum;

/**
 * An object of the interpreted pages (halc.com.halcwrap: the ADODB page objects, myinfo, the
 * CDO Session, SelteVex.Mailer, JScript's built-in objects) handed to a compiled page: its own
 * members are called as an interpreted page calls them, the values converted between HalcType
 * and halctype. x(key) is its item, else an item of its default, as in the interpreter.
 */
public class InterpWrap implements HalcWrap, HalcCollection {
	halcwrap w;

	public InterpWrap(halcwrap w) {
		this.w = w;
	}

	/** HalcType codes 0 to 14 as halctype codes (by index) */
	static final byte[] TO_INTERP = { 1, 2, 3, 5, 5, 6, 8, 7, 9, 12, 13, 1, 1, 16, 17 };

	public static halctype interp(HalcType h) {
		halctype r = new halctype();
		if (h == null)
			h = new HalcType();
		byte t = PublicOpt.getTrueType(h);
		if (t == 32) {
			r.type = 32;
			r.obj = h.obj instanceof InterpWrap ? ((InterpWrap) h.obj).w : h.obj instanceof JsObject ? JsView.of((JsObject) h.obj) : h.obj;
			return r.obj instanceof DateObject ? (halctype) ((DateObject) r.obj).holder.clone() : r; // a date as the interpreter holds it
		}
		r.type = t < TO_INTERP.length ? TO_INTERP[t] : 1;
		r.d = t <= 4 || t == 8 ? h.l : h.d;
		if (t == 9)
			r.s = h.obj == null ? "" : h.obj.toString();
		else if (t == 14)
			r.obj = h.obj;
		else if (t == 13) {
			HalcArray a = (HalcArray) h.obj;
			halcarr b = new halcarr();
			b.dim = a.dim;
			b.sub = a.sub;
			b.array = new halctype[a.getCount()];
			for (int n = 0; n < b.array.length; n++)
				b.array[n] = interp(a.array[flip(n, a.sub)]);
			r.obj = b;
		}
		return r;
	}

	public static halctype[] interp(HalcType[] a) {
		halctype[] r = new halctype[a.length];
		for (int i = 0; i < a.length; i++)
			r[i] = interp(a[i]);
		return r;
	}

	/** halctype codes 0 to 17 as HalcType codes (by index) */
	static final byte[] TO_RUNTIME = { 0, 0, 1, 2, 4, 4, 5, 7, 6, 8, 0, 0, 9, VbsOpt.NULL, 0, 0, 13, 14 };

	public static HalcType runtime(halctype h) {
		HalcType r = new HalcType();
		if (h == null)
			return r;
		byte t = pubopt.getTrueType(h.type);
		if (h.obj instanceof JsArray) { // a JScript array (a match, a split) as an array of the page
			JsArray a = (JsArray) h.obj;
			HalcType[] items = new HalcType[a.elements == null ? 0 : a.length];
			for (int n = 0; n < items.length; n++)
				items[n] = runtime(n < a.elements.length ? a.elements[n] : null); // length set past its elements: undefined
			return VbsOpt.array(items);
		}
		if (h.type == 15 && h.obj instanceof String) // a built-in method read as a value: its text, not to be called
			return VbsOpt.wrap(new JsFunction((self, args) -> {
				throw new HalcExcep(1396, "Function expected");
			}, (String) h.obj));
		if (t == 32 || t > 32 && h.obj instanceof halcwrap || h.obj instanceof ScriptFunction2) { // a Date (41) and the like too
			r.type = 32;
			r.obj = JsView.page(h.obj) != null ? JsView.page(h.obj) : h.obj instanceof halcwrap ? new InterpWrap((halcwrap) h.obj) : h.obj;
			return r;
		}
		r.type = t < TO_RUNTIME.length ? TO_RUNTIME[t] : 0;
		if (r.type <= 4 || r.type == 8)
			r.l = r.type == 1 ? (h.d != 0 ? -1 : 0) : (long) h.d;
		else
			r.d = h.d;
		if (t == 12)
			r.obj = h.s;
		else if (t == 17)
			r.obj = h.obj;
		else if (t == 16) {
			halcarr a = (halcarr) h.obj;
			HalcArray b = new HalcArray();
			b.dim = a.dim;
			b.sub = a.sub;
			b.array = new HalcType[a.array.length];
			for (int n = 0; n < a.array.length; n++)
				b.array[flip(n, a.sub)] = runtime(a.array[n]);
			r.obj = b;
		}
		return r;
	}

	/** Where element n of a halcarr (first index fastest) is in a HalcArray (last index fastest). */
	static int flip(int n, int[] sub) {
		int[] k = new int[sub.length];
		for (int i = 0; i < sub.length; i++) {
			k[i] = n % (sub[i] + 1);
			n /= sub[i] + 1;
		}
		int m = 0;
		for (int i = 0; i < sub.length; i++)
			m = m * (sub[i] + 1) + k[i];
		return m;
	}

	public static HalcExcep error(halcexcep e) {
		if (e instanceof Heap.Thrown) // a value the interpreter's script threw: the value the page's catch takes
			return new HalcExcep(e.getNumber(), runtime(((Heap.Thrown) e).value));
		return new HalcExcep(e.getNumber(), e.getDescription());
	}

	public String getTypeName() {
		return w.getTypeName();
	}

	/** a property, as JScript reads obj.name: a method is not called */
	public HalcType prop(String name) throws HalcExcep {
		try {
			return runtime(w.getProp(name));
		} catch (halcexcep e) {
			throw error(e);
		}
	}

	/** a property, else a method called without arguments, as the interpreter reads obj.name in VBScript */
	public HalcType getProp(String name) throws HalcExcep {
		try {
			return prop(name);
		} catch (HalcExcep e) {
			if (e.getNumber() != 438)
				throw e;
		}
		return invokeM(name, (HalcType) null);
	}

	public void setProp(String name, HalcType arg) throws HalcExcep {
		try {
			w.setProp(name, interp(arg));
		} catch (halcexcep e) {
			throw error(e);
		}
	}

	public void setProp(String name, HalcType[] args) throws HalcExcep {
		try {
			w.setProp(name, interp(args));
		} catch (halcexcep e) {
			throw error(e);
		}
	}

	/** a JScript date stands for its text, as the interpreter hands it to the page's objects */
	public HalcType getDeftProp() throws HalcExcep {
		try {
			return runtime(w instanceof DateObject ? w.invokeM("toString", (halctype) null) : w.getDeftProp());
		} catch (halcexcep e) {
			throw error(e);
		}
	}

	public void setDeftProp(HalcType arg) throws HalcExcep {
		try {
			w.setDeftProp(interp(arg));
		} catch (halcexcep e) {
			throw error(e);
		}
	}

	/** as the interpreter's conversions (pubopt) do, a value is asked of the object's default */
	public boolean hasDefProp() {
		return true;
	}

	public HalcType invokeM(String name, HalcType arg) throws HalcExcep {
		try {
			return runtime(w.invokeM(name, arg == null ? null : interp(arg)));
		} catch (halcexcep e) {
			throw error(e);
		}
	}

	/** as the interpreter calls a component: no argument or one by the single form, more as an array */
	public HalcType invokeM(String name, HalcType[] args) throws HalcExcep {
		if (args.length < 2)
			return invokeM(name, args.length == 0 ? null : args[0]);
		try {
			return runtime(w.invokeM(name, interp(args)));
		} catch (halcexcep e) {
			throw error(e);
		}
	}

	public HalcType invokeMeth(String name, HalcType arg) throws HalcExcep {
		return invokeM(name, arg);
	}

	public HalcType invokeMeth(String name, HalcType[] args) throws HalcExcep {
		return invokeM(name, args);
	}

	public HalcType getItem(HalcType key) throws HalcExcep {
		return getItem(new HalcType[] { key });
	}

	public HalcType getItem(HalcType[] keys) throws HalcExcep {
		try {
			if (w instanceof halccollection && keys.length == 1)
				return runtime(((halccollection) w).getItem(interp(keys[0])));
			return runtime(w.invokeM("Item", interp(keys)));
		} catch (halcexcep e) {
			if (e.getNumber() != 438 || !w.hasDefProp())
				throw error(e);
		}
		return VbsOpt.index(getDeftProp(), keys);
	}

	public void setItem(HalcType key, HalcType value) throws HalcExcep {
		setItem(new HalcType[] { key }, value);
	}

	public void setItem(HalcType[] keys, HalcType value) throws HalcExcep {
		try {
			if (w instanceof halccollection && keys.length == 1)
				((halccollection) w).setItem(interp(keys[0]), interp(value));
			else {
				HalcType[] all = new HalcType[keys.length + 1];
				System.arraycopy(keys, 0, all, 0, keys.length);
				all[keys.length] = value;
				w.setProp("Item", interp(all));
			}
		} catch (halcexcep e) {
			throw error(e);
		}
	}

	public HalcArray newEnum() throws HalcExcep {
		if (!(w instanceof halccollection))
			throw new HalcExcep(451, null, null);
		try {
			halcenum e = ((halccollection) w).newEnum();
			java.util.Vector v = new java.util.Vector();
			for (; e.hasMoreElement(); e.moveNext())
				v.addElement(runtime(e.getItem()));
			HalcArray a = new HalcArray();
			a.dim = 1;
			a.sub = new int[] { v.size() - 1 };
			a.array = (HalcType[]) v.toArray(new HalcType[0]);
			return a;
		} catch (halcexcep e) {
			throw error(e);
		}
	}

	public String[] getPropNames() {
		return w.getPropNames();
	}

	public String[] getMethodNames() {
		return w.getMethodNames();
	}

	public Object getObject() {
		return w.getObject();
	}

	public void addRef(int count) {
		w.addRef(count);
	}

	public boolean hasRef() {
		return w.hasRef();
	}

	public void destroy() {
		w.destroy();
	}
}

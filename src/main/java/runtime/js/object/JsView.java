package runtime.js.object;

import halc.datatype.halctype;
import halc.exception.halcexcep;
import runtime.datatype.HalcType;
import runtime.exception.HalcExcep;
import runtime.objects.util.InterpWrap;
import runtime.util.PublicOpt;
import runtime.vbs.dataopt.VbsOpt;
import unnamed.Callable;
import unnamed.Heap;
import unnamed.PropertyMap;
import unnamed.ScriptFunction2;
import unnamed.ScriptObject;

/**
 * An object of a compiled JScript page as the interpreter sees it (the this or an argument of a
 * new Function(...)): its properties read and set, its methods called, its keys listed are the
 * page object's. A function of the page is the interpreter's function Fn, called there.
 */
public class JsView extends ScriptObject {
	JsObject o;

	JsView(JsObject o) {
		this.o = o;
		props = new PropertyMap("a s p") { // delete o.name
			public boolean remove(String name) {
				return JsView.this.o.remove(name);
			}
		};
	}

	/** the interpreter's object for o, the same one each time */
	public static Object of(JsObject o) {
		if (o.view == null)
			o.view = o instanceof JsFunction ? new Fn((JsFunction) o) : new JsView(o);
		return o.view;
	}

	/** the page's object that the interpreter's object stands for, else null */
	public static JsObject page(Object v) {
		return v instanceof JsView ? ((JsView) v).o : v instanceof Fn ? ((Fn) v).f : null;
	}

	/** a value for the interpreter: an array as its JScript array (of the same elements) */
	static halctype interp(HalcType v) {
		return PublicOpt.getTrueType(v) == 13 ? JsOpt.scriptArray(v) : InterpWrap.interp(v);
	}

	static halctype[] interp(HalcType[] a) {
		halctype[] r = new halctype[a.length];
		for (int i = 0; i < r.length; i++)
			r[i] = interp(a[i]);
		return r;
	}

	static HalcType[] runtime(halctype[] a) {
		HalcType[] r = new HalcType[a == null ? 0 : a.length];
		for (int i = 0; i < r.length; i++)
			r[i] = InterpWrap.runtime(a[i]);
		return r;
	}

	/** an error of the page for the interpreter: a value the page threw is the value its catch takes */
	static halcexcep error(HalcExcep e) {
		if (e.getThrown() != null)
			return new Heap.Thrown(e.getNumber(), e.getDescription(), interp(e.getThrown()));
		return new halcexcep(e.getNumber(), e.getDescription());
	}

	public halctype findProp(String name) {
		HalcType v = o.getProp(name);
		return v.type == 0 ? null : interp(v);
	}

	public void setProp(String name, halctype value) {
		o.setProp(name, InterpWrap.runtime(value));
	}

	public halctype invokeM(String name, halctype[] args) throws halcexcep {
		try {
			return interp(o.invokeM(name, runtime(args)));
		} catch (HalcExcep e) {
			throw error(e);
		}
	}

	public String[] getPropNames() {
		return o.getPropNames();
	}

	/** a function of the page, called by the interpreter with its this (its global object: the page's) */
	static class Fn extends ScriptFunction2 implements Callable {
		JsFunction f;

		Fn(JsFunction f) {
			super("function");
			this.f = f;
		}

		public halctype call(halctype fn, halctype[] args, halctype self) throws halcexcep {
			boolean global = self == null || self.obj instanceof ScriptObject && ((ScriptObject) self.obj).context != null
					&& ((ScriptObject) self.obj).context.global == self.obj;
			try {
				return interp(f.call(global ? VbsOpt.nothing() : InterpWrap.runtime(self), runtime(args)));
			} catch (HalcExcep e) {
				throw error(e);
			}
		}

		public halctype invoke(halctype fn, halctype[] args, halctype self) throws halcexcep {
			return call(fn, args, self);
		}

		/** its properties (prototype, length) are the page function's */
		public halctype getProp(String name) {
			return interp(f.getProp(name));
		}

		public void setProp(String name, halctype value) {
			f.setProp(name, InterpWrap.runtime(value));
		}

		public String toString() {
			return f.source;
		}
	}
}

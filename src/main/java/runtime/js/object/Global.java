package runtime.js.object;

import runtime.datatype.HalcType;
import runtime.exception.HalcExcep;
import runtime.vbs.dataopt.VbsOpt;

/**
 * The global object of a page that has JScript: the page class extends it, so its functions are
 * called by name.
 */
public class Global {
	{
		JsOpt.RUN.remove(); // a page object is made for each run, which makes its own on first use
	}

	java.util.Hashtable functions = new java.util.Hashtable();

	/** the page's function of that name (its source text) as a value, the same object each time */
	public HalcType _function(String name, JsFunction.Body body, String source) {
		if (!functions.containsKey(name))
			functions.put(name, VbsOpt.wrap(new JsFunction(body, source)));
		return (HalcType) functions.get(name);
	}

	/** the global object: its properties are the page's variables, or its own where the page has none */
	JsObject global = new JsObject() {
		public HalcType getProp(String name) {
			HalcType v = variable(name);
			return v != null ? v : super.getProp(name);
		}

		public void setProp(String name, HalcType v) {
			HalcType x = variable(name);
			if (x != null)
				JsOpt.let(x, v);
			else
				super.setProp(name, v);
		}
	};

	HalcType variable(String name) {
		try {
			Object v = getClass().getField(name).get(this);
			return v instanceof HalcType ? (HalcType) v : null;
		} catch (Exception e) {
			return null;
		}
	}

	/** a name the page's JScript never declares nor sets: a variable of its VBScript or one set as this.name, else an error to read */
	public HalcType _undeclared(String name) throws HalcExcep {
		if (variable(name) == null && !global.props.containsKey(name))
			throw new HalcExcep(5009, "'" + name + "' is undefined");
		return global.getProp(name);
	}

	/** this: the object a function is called on, else (outside the functions too) the global object */
	public HalcType _self(HalcType self) {
		return self != null && self.obj != null ? self : VbsOpt.wrap(global);
	}

	public HalcType String(HalcType s) throws HalcExcep {
		return VbsOpt.str(JsOpt.str(s));
	}

	public HalcType Number(HalcType s) throws HalcExcep {
		return JsOpt.number(JsOpt.num(s));
	}
}

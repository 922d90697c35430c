package runtime.js.object;

import runtime.datatype.HalcType;
import runtime.exception.HalcExcep;
import runtime.vbs.dataopt.VbsOpt;

/**
 * The global object of a page that has JScript: the page class extends it, so its functions are
 * called by name.
 */
public class Global {
	java.util.Hashtable functions = new java.util.Hashtable();

	/** the page's function of that name (its source text) as a value, the same object each time */
	public HalcType _function(String name, JsFunction.Body body, String source) {
		if (!functions.containsKey(name))
			functions.put(name, VbsOpt.wrap(new JsFunction(body, source)));
		return (HalcType) functions.get(name);
	}

	public HalcType String(HalcType s) throws HalcExcep {
		return VbsOpt.str(JsOpt.str(s));
	}

	public HalcType Number(HalcType s) throws HalcExcep {
		return JsOpt.number(JsOpt.num(s));
	}
}

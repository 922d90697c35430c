package runtime.js.object;

import runtime.datatype.HalcType;
import runtime.exception.HalcExcep;
import runtime.vbs.dataopt.VbsOpt;

/**
 * The global object of a page that has JScript: the page class extends it, so its functions are
 * called by name.
 */
public class Global {
	public HalcType String(HalcType s) throws HalcExcep {
		return VbsOpt.str(JsOpt.str(s));
	}

	public HalcType Number(HalcType s) throws HalcExcep {
		return JsOpt.number(JsOpt.num(s));
	}
}

package runtime.js.object;

import halc.com.halcwrap;
import runtime.datatype.HalcType;
import runtime.exception.HalcExcep;
import runtime.objects.util.InterpWrap;

/**
 * A JScript Error object, new Error([number, ]description) and what a catch gets: the
 * interpreter's, with number, description, message, name and toString.
 */
public class JNewErr extends InterpWrap {
	/**
	 * holder is the value that will hold the new object; args are the constructor's arguments.
	 */
	public JNewErr(HalcType holder, HalcType[] args) throws HalcExcep {
		super((halcwrap) ((InterpWrap) JsOpt.construct("Error", args).obj).getObject());
	}
}

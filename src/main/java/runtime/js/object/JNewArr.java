package runtime.js.object;

import runtime.datatype.HalcType;

/**
 * A JScript array of the compiled pages.
 */
public class JNewArr {
	public HalcType[] elements;
}

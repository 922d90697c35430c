/*
 * Static factories for fresh HalcType values: each sets the type code and the one payload field
 * that type reads, either obj or l.
 */
package runtime.util;

import runtime.datatype.DataConst;
import runtime.datatype.HalcType;

/**
 * Creates the values that compiled pages start from.
 */
public class DataOpt {
	public static HalcType newHalcType() {
		return new HalcType();
	}

	public static HalcType newHalcType(String s) {
		HalcType h = new HalcType();
		h.type = DataConst.V_STR;
		h.obj = s;
		return h;
	}

	public static HalcType newHalcType(Object o) {
		HalcType h = new HalcType();
		h.type = DataConst.V_HALCWRAP;
		h.obj = o;
		return h;
	}

	/**
	 * Stores n in l under the integer type, the same layout that VbsOpt.num(long) builds.
	 */
	public static HalcType newJsHalcType(int n) {
		HalcType h = new HalcType();
		h.type = DataConst.V_INT;
		h.l = n;
		return h;
	}

	public static HalcType newJsHalcType(String s) {
		return newHalcType(s);
	}
}

/*
 * Values stored in HalcType.type. The codes are not contiguous. Of these, FIELD produces only
 * V_DOUBLE, V_STR and V_HALCLONGBYTEARR.
 */
package runtime.datatype;

/**
 * Type codes of HalcType.
 */
public class DataConst {
	public static final byte V_BOL = 1;
	public static final byte V_BYT = 2;
	public static final byte V_SHT = 3;
	public static final byte V_INT = 4;
	public static final byte V_FLOAT = 5;
	public static final byte V_DOUBLE = 7;
	public static final byte V_STR = 9;
	public static final byte V_HALCARRAY = 13;
	public static final byte V_HALCLONGBYTEARR = 14;
	public static final byte V_HALCWRAP = 32;
}

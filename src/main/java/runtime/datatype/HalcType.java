package runtime.datatype;

/**
 * One script value of the compiled pages. The type code (see DataConst) says which field holds it:
 * booleans (-1/0), bytes, integers and dates (milliseconds of the local wall clock) in l; singles,
 * doubles and currency in d; strings, arrays (HalcArray) and objects (HalcWrap) in obj. A code of
 * 64 or more marks a value passed by reference.
 */
public class HalcType {
	public byte type;
	public long l;
	public double d;
	public Object obj;
}

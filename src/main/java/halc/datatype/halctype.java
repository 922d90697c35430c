package halc.datatype;

/**
 * A value of the script interpreter. type holds the type code (0 not set, 1 empty, 2 boolean with d = -1/0,
 * 3 byte, 4 16-bit integer, 5 32-bit integer, 6 single, 7 double, 8 currency, 9 date with d in
 * local milliseconds, 12 string in s, 13 null, 16 array in obj (halcarr), 17 raw byte[] in obj,
 * 32 object in obj; 64 is added for a value passed by reference). Numbers live in d.
 */
public class halctype implements Cloneable {
	public byte type;
	public double d;
	public String s;
	public Object obj;

	/**
	 * A shallow copy: s and obj are shared with the original.
	 */
	public Object clone() {
		try {
			return super.clone();
		}
		catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}
}

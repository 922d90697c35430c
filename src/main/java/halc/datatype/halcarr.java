package halc.datatype;

/**
 * A script array: dim dimensions, sub[i] the highest index of dimension i (size sub[i]+1), and
 * the elements in array, the first index varying fastest; fixed when declared with its bounds.
 */
public class halcarr implements Cloneable {
	public boolean fixed;
	public int dim;
	public int[] sub;
	public halctype[] array;

	/**
	 * Copies the bounds and each element, so that changing an element of the copy leaves the
	 * original as it was (arrays are assigned by value in the script).
	 */
	public Object clone() {
		halcarr copy = new halcarr();
		copy.dim = dim;
		if (sub != null)
			copy.sub = sub.clone();
		if (array != null) {
			copy.array = new halctype[array.length];
			for (int i = 0; i < array.length; i++) {
				halctype h = array[i];
				if (h != null && h.obj instanceof halcarr) {
					h = (halctype) h.clone();
					h.obj = ((halcarr) h.obj).clone();
				}
				else if (h != null)
					h = (halctype) h.clone();
				copy.array[i] = h;
			}
		}
		return copy;
	}
}

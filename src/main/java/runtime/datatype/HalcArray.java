package runtime.datatype;

import runtime.exception.HalcExcep;
import runtime.util.PublicOpt;

/**
 * A script array: dim dimensions, sub[i] the highest index of dimension i, and the elements in
 * one flat array.
 */
public class HalcArray {
	public int dim;
	public int[] sub;
	public HalcType[] array;

	public int getCount() {
		return array == null ? 0 : array.length;
	}

	/**
	 * The element at a flat position; an element never set reads as empty.
	 */
	public HalcType getItem(HalcType index) throws HalcExcep {
		int i = PublicOpt.toInt(index);
		if (i < 0 || i >= getCount())
			throw new HalcExcep(9, null, null);
		return array[i] == null ? new HalcType() : array[i];
	}
}

package hc.util;

import java.util.Arrays;

public class StrFunc {
	/**
	 * Sorts the names in place.
	 */
	public static void qsort(String[] a) {
		if (a != null)
			Arrays.sort(a);
	}
}

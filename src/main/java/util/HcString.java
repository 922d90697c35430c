package util;

/**
 * Name lookups of the page components.
 */
public class HcString {
	public static String tolowcase(String s) {
		return s == null ? null : s.toLowerCase();
	}

	/**
	 * The position of name in an array sorted without regard to case, whatever the case, or -1.
	 */
	public static int findstring(String[] names, String name) {
		if (names == null || name == null)
			return -1;
		int from = 0, to = names.length - 1;
		while (from <= to) {
			int mid = (from + to) >>> 1;
			int c = names[mid].compareToIgnoreCase(name);
			if (c == 0)
				return mid;
			if (c < 0)
				from = mid + 1;
			else
				to = mid - 1;
		}
		return -1;
	}
}

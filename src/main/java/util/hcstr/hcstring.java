package util.hcstr;

/**
 * Name lookups of the script objects, which ignore case as the script does.
 */
public class hcstring {
	/**
	 * The index of name in names ignoring case, or -1.
	 */
	public static int findstring(String[] names, String name) {
		if (names == null || name == null)
			return -1;
		for (int i = 0; i < names.length; i++)
			if (name.equalsIgnoreCase(names[i]))
				return i;
		return -1;
	}

	public static String tolowcase(String s) {
		return s == null ? null : s.toLowerCase();
	}
}

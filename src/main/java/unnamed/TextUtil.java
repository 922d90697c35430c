package unnamed;

import object.buildin.cookie;

/**
 * Text helpers of the licence code.
 */
public class TextUtil {
	/**
	 * Replaces every occurrence of oldString, as cookie.replace does.
	 */
	public static String replace(String str, String oldString, String newString) {
		return cookie.replace(str, oldString, newString);
	}
}

/*
 * Helpers that convert between strings and bytes with the platform default charset, and that pull
 * the charset name out of a content-type value.
 */
package servlet.http;

public class Utils {

	public static final String CHAR_ENCODING_KEY = "charset=";

	public static byte[] getBytes(String s) {
		try {
			return s.getBytes();
		} catch (NoSuchMethodError e) {
			return null;
		}
	}

	/**
	 * For "text/html; charset=UTF-8; q=1" this returns "UTF-8". The key match is case-sensitive.
	 */
	public static String getCharEncoding(String s) {
		if ((s != null) && (s.indexOf(CHAR_ENCODING_KEY) != -1)) {
			String encoding = s.substring(s.indexOf(CHAR_ENCODING_KEY)
					+ CHAR_ENCODING_KEY.length());
			int i = encoding.indexOf(";");
			if (i > -1) {
				encoding = encoding.substring(0, i);
			}

			return encoding;
		}
		// default charset
		return "ISO-8859-1";
	}

	public static String getString(byte[] b) {
		try {
			return new String(b);
		} catch (NoSuchMethodError e) {
			return null;
		}
	}
}

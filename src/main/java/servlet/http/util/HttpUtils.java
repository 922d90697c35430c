package servlet.http.util;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.StringTokenizer;

import javax.servlet.ServletInputStream;

import unnamed.OrderedHashtable;

/**
 * Parses form data into a table of String[] in the order the names first come: "a=1&b=2&a=3"
 * gives a → {"1","3"}, b → {"2"}. Names and values are URL-decoded byte for byte (ISO-8859-1).
 */
public class HttpUtils {

	/**
	 * A pair without '=' or with a bad escape (such as "%zz") throws IllegalArgumentException.
	 */
	public static OrderedHashtable parseQueryString(String s) {
		if (s == null)
			throw new IllegalArgumentException();
		OrderedHashtable table = new OrderedHashtable();
		StringTokenizer st = new StringTokenizer(s, "&");
		while (st.hasMoreTokens()) {
			String pair = st.nextToken();
			int pos = pair.indexOf('=');
			if (pos == -1)
				throw new IllegalArgumentException();
			String key = decode(pair.substring(0, pos));
			String val = decode(pair.substring(pos + 1));
			String[] old = (String[]) table.get(key);
			String[] values;
			if (old == null) {
				values = new String[] { val };
			} else {
				values = new String[old.length + 1];
				System.arraycopy(old, 0, values, 0, old.length);
				values[old.length] = val;
			}
			table.put(key, values);
		}
		return table;
	}

	/**
	 * Reads len bytes of the body and parses them as a query string. A shorter body throws
	 * IllegalArgumentException.
	 */
	public static OrderedHashtable parsePostData(int len, ServletInputStream in) {
		if (len <= 0)
			return new OrderedHashtable();
		byte[] body = new byte[len];
		try {
			int offset = 0;
			while (offset < len) {
				int n = in.read();
				if (n == -1)
					throw new IllegalArgumentException("short body");
				body[offset++] = (byte) n;
			}
			return parseQueryString(new String(body, "ISO-8859-1"));
		} catch (IOException e) {
			throw new IllegalArgumentException(e.getMessage());
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException(e.getMessage());
		}
	}
}

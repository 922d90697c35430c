package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

import javax.servlet.http.Cookie;

import object.buildin.cookie;

import servlet.http.util.MultiKeyContainer;

/**
 * The cookies of a response, written as Set-Cookie headers into its header container, and the
 * parsing of a request's Cookie header.
 */
public class CookieHeaders {
	public MultiKeyContainer headers;
	public Vector cookies = new Vector();

	public CookieHeaders(MultiKeyContainer headers) {
		this.headers = headers;
	}

	/**
	 * A later cookie of the same name and path replaces the earlier one.
	 */
	public void addCookie(Cookie c) {
		for (int i = 0; i < cookies.size(); i++) {
			Cookie old = (Cookie) cookies.elementAt(i);
			if (old.getName().equals(c.getName()) && String.valueOf(old.getPath()).equals(String.valueOf(c.getPath()))) {
				cookies.setElementAt(c, i);
				return;
			}
		}
		cookies.addElement(c);
	}

	public Vector getCookies() {
		return cookies;
	}

	/**
	 * "name=value; expires=...; path=/; domain=...; secure". The value is getValue() as it is, so
	 * the session id keeps its ':' (LoadBalanceServer reads the server from it). A max age of 0
	 * or more gives the expiry date; a negative one a cookie for the browser's session.
	 */
	public void writeHeaders() {
		for (int i = 0; i < cookies.size(); i++) {
			Cookie c = (Cookie) cookies.elementAt(i);
			StringBuffer sb = new StringBuffer();
			sb.append(c.getName()).append('=').append(c.getValue());
			if (c.getMaxAge() >= 0) {
				SimpleDateFormat f = new SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss 'GMT'", Locale.US);
				f.setTimeZone(TimeZone.getTimeZone("GMT"));
				sb.append("; expires=").append(f.format(new Date(System.currentTimeMillis() + c.getMaxAge() * 1000L)));
			}
			if (c.getPath() != null)
				sb.append("; path=").append(c.getPath());
			if (c.getDomain() != null)
				sb.append("; domain=").append(c.getDomain());
			if (c.getSecure())
				sb.append("; secure");
			headers.add("Set-Cookie", sb.toString());
		}
	}

	/**
	 * "a=1; b=x%3Dy" gives the cookies a and b, as object.buildin.cookie (values URL-encoded as
	 * sent, so b's value reads "x=y"). No header gives null; pairs without '=' and names a cookie
	 * cannot have ($Path, ...) are skipped.
	 */
	public static Cookie[] parseCookies(String header) {
		if (header == null)
			return null;
		Vector v = new Vector();
		StringTokenizer st = new StringTokenizer(header, ";,");
		while (st.hasMoreTokens()) {
			String pair = st.nextToken().trim();
			int i = pair.indexOf('=');
			if (i <= 0)
				continue;
			try {
				v.addElement(new cookie(pair.substring(0, i).trim(), pair.substring(i + 1).trim(), true));
			} catch (IllegalArgumentException e) {
			}
		}
		Cookie[] result = new Cookie[v.size()];
		v.copyInto(result);
		return result;
	}
}

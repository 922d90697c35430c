/*
 * Reads the servlet request for compiled pages. QueryString(key) and Form(key) return an empty
 * HalcType when the name is absent, so Item can tell a missing field from an empty one. Item
 * searches QueryString, then Form, then cookies, then ServerVariables. The unnamed QueryString and
 * Form wrap their text in a RequestCollection, which calls back into the lookups by name. Cookies,
 * ServerVariables and script() use the interpreter's Request, built once over the same servlet
 * request and then reused.
 */
package runtime.objects.buildin;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Enumeration;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import runtime.datatype.HalcType;
import runtime.exception.HalcExcep;
import runtime.objects.util.InterpWrap;
import runtime.util.DataOpt;
import runtime.util.PublicOpt;
import runtime.vbs.dataopt.VbsOpt;

/**
 * The Request object of compiled pages: QueryString, Form, Cookies and ServerVariables, and
 * Request(name) searching them in that order. Several values of one name read as "a, b".
 */
public class request extends BuiltinObject {
	HttpServletRequest req;
	/**
	 * Created on the first script() call and reused by every later one.
	 */
	object.buildin.request script;

	public request(HttpServletRequest req, HttpServletResponse res) {
		this.req = req;
	}

	/**
	 * The interpreter's Request over the same request (name null) or its collection of that name: a
	 * JScript page calls them as an interpreted one does, a field an object (Count, Item(i)).
	 */
	public HalcType script(String name) throws HalcExcep {
		if (script == null)
			script = new object.buildin.request(req, null);
		HalcType r = VbsOpt.wrap(new InterpWrap(script));
		return name == null ? r : VbsOpt.get(r, name);
	}

	/** Request.Cookies and Request.ServerVariables: the interpreter's collections (Count, Key(i), items) */
	public HalcType Cookies() throws HalcExcep {
		return script("Cookies");
	}

	public HalcType ServerVariables() throws HalcExcep {
		return script("ServerVariables");
	}

	static HalcType str(String s) {
		return DataOpt.newHalcType(s == null ? "" : s);
	}

	public HalcType QueryString() {
		return DataOpt.newHalcType(new RequestCollection(this, false, req.getQueryString()));
	}

	/** the form fields of a POST, as the container read them */
	public HalcType Form() throws HalcExcep {
		// Joined values such as "1, 2" are encoded as one value, so the collection's names and
		// text match what Form(key) returns; a request that is not a POST gives "".
		StringBuffer b = new StringBuffer();
		if ("POST".equalsIgnoreCase(req.getMethod()))
			for (java.util.Enumeration e = req.getParameterNames(); e.hasMoreElements();) {
				String k = (String) e.nextElement();
				HalcType v = Form(DataOpt.newHalcType(k));
				if (v.type != 0)
					try {
						b.append(b.length() > 0 ? "&" : "").append(java.net.URLEncoder.encode(k, "UTF-8")).append('=')
								.append(java.net.URLEncoder.encode(PublicOpt.toString(v), "UTF-8"));
					} catch (UnsupportedEncodingException e2) {
					}
			}
		return DataOpt.newHalcType(new RequestCollection(this, true, b.toString()));
	}

	public HalcType QueryString(HalcType key) throws HalcExcep {
		String v = query(req.getQueryString(), PublicOpt.toString(key));
		return v == null ? new HalcType() : str(v);
	}

	/**
	 * Every pair whose decoded name matches, ignoring case, is added. With "a=1&A=2&b", key "a"
	 * gives "1, 2" and key "b" gives "". Null means no query string or no match.
	 */
	static String query(String q, String key) {
		if (q == null)
			return null;
		String[] pairs = q.split("&");
		String r = null;
		for (int i = 0; i < pairs.length; i++) {
			int eq = pairs[i].indexOf('=');
			String k = decode(eq < 0 ? pairs[i] : pairs[i].substring(0, eq));
			if (k.equalsIgnoreCase(key)) {
				String v = eq < 0 ? "" : decode(pairs[i].substring(eq + 1));
				r = r == null ? v : r + ", " + v;
			}
		}
		return r;
	}

	/**
	 * URLDecoder also turns '+' into a space; a malformed escape such as "%zz" throws, and the
	 * text is then kept as it is.
	 */
	static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			return s;
		}
	}

	public HalcType Form(HalcType key) throws HalcExcep {
		String k = PublicOpt.toString(key);
		// On a GET the container's parameters include the query string, so Form answers only for a
		// POST.
		if (!"POST".equalsIgnoreCase(req.getMethod()))
			return new HalcType();
		String[] v = req.getParameterValues(k);
		if (v == null)
			return new HalcType();
		// the server's parameters of a POST are the posted fields alone
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < v.length; i++)
			sb.append(i > 0 ? ", " : "").append(v[i]);
		return str(sb.toString());
	}

	public HalcType Cookies(HalcType key) throws HalcExcep {
		Cookie[] c = req.getCookies();
		String k = PublicOpt.toString(key);
		for (int i = 0; c != null && i < c.length; i++)
			if (c[i].getName().equalsIgnoreCase(k))
				return str(c[i].getValue());
		return str("");
	}

	public HalcType ServerVariables(HalcType key) throws HalcExcep {
		// Upper-cased, so "http_user_agent" reads the USER-AGENT header. Unknown names and absent
		// values give "" through str.
		String k = PublicOpt.toString(key).toUpperCase();
		String v;
		if (k.equals("REQUEST_METHOD"))
			v = req.getMethod();
		else if (k.equals("QUERY_STRING"))
			v = req.getQueryString();
		else if (k.equals("SCRIPT_NAME") || k.equals("URL") || k.equals("PATH_INFO"))
			v = req.getServletPath() == null || req.getServletPath().length() == 0 ? req.getRequestURI() : req.getServletPath();
		else if (k.equals("PATH_TRANSLATED"))
			v = req.getRealPath(req.getServletPath());
		else if (k.equals("SERVER_NAME"))
			v = req.getServerName();
		else if (k.equals("SERVER_PORT"))
			v = Integer.toString(req.getServerPort());
		else if (k.equals("SERVER_PROTOCOL"))
			v = req.getProtocol();
		else if (k.equals("REMOTE_ADDR"))
			v = req.getRemoteAddr();
		else if (k.equals("REMOTE_HOST"))
			v = req.getRemoteHost();
		else if (k.equals("CONTENT_TYPE"))
			v = req.getContentType();
		else if (k.equals("CONTENT_LENGTH"))
			v = Integer.toString(Math.max(req.getContentLength(), 0));
		else if (k.startsWith("HTTP_"))
			v = req.getHeader(k.substring(5).replace('_', '-'));
		else
			v = null;
		return str(v);
	}

	public HalcType Item(HalcType key) throws HalcExcep {
		HalcType v = QueryString(key);
		if (v.type == 0)
			v = Form(key);
		if (v.type == 0) {
			String k = PublicOpt.toString(key);
			// Cookies are searched here rather than through Cookies(key), because that returns ""
			// for a missing cookie, which would stop the search before ServerVariables.
			Cookie[] c = req.getCookies();
			for (int i = 0; c != null && i < c.length; i++)
				if (c[i].getName().equalsIgnoreCase(k))
					return str(c[i].getValue());
			v = ServerVariables(key);
			// ServerVariables always gives a string, so "" is turned back into an empty value to
			// report that nothing was found.
			if (PublicOpt.toString(v).length() == 0)
				v = new HalcType();
		}
		return v;
	}

	public HalcType TotalBytes() {
		// An unknown length (-1) counts as 0 bytes.
		return VbsOpt.num(Math.max(req.getContentLength(), 0));
	}
}

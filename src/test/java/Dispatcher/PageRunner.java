package Dispatcher;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Hashtable;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Runs pages of a site folder through DispatcherServlet with requests made in the test, as a
 * servlet container other than the project's server would; one browser session.
 */
class PageRunner {
	final File site;
	final DispatcherServlet servlet = new DispatcherServlet();
	final Hashtable sessionValues = new Hashtable();
	boolean newSession = true;

	PageRunner(File site, File work) throws Exception {
		this.site = site;
		Hashtable params = new Hashtable();
		params.put("IspHome", work.getPath());
		Object context = proxy(ServletContext.class, (p, m, a) -> null);
		servlet.init((ServletConfig) proxy(ServletConfig.class, (p, m, a) -> m.getName().equals("getInitParameter")
				? params.get(a[0]) : m.getName().equals("getServletContext") ? context : null));
	}

	static Object proxy(Class c, InvocationHandler h) {
		return Proxy.newProxyInstance(PageRunner.class.getClassLoader(), new Class[] {c}, h);
	}

	String get(String page, String query) throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		HttpSession session = (HttpSession) proxy(HttpSession.class, (p, m, a) -> {
			switch (m.getName()) {
			case "getValue": case "getAttribute": return sessionValues.get(a[0]);
			case "putValue": case "setAttribute": sessionValues.put(a[0], a[1]); return null;
			case "getId": return "S1";
			case "isNew": boolean n = newSession; newSession = false; return n;
			default: return null;
			}
		});
		HttpServletRequest req = (HttpServletRequest) proxy(HttpServletRequest.class, (p, m, a) -> {
			switch (m.getName()) {
			case "getServletPath": case "getRequestURI": return page;
			case "getRealPath": return new File(site, (String) a[0]).getPath();
			case "getQueryString": return query;
			case "getMethod": return "GET";
			case "getSession": return session;
			case "getServerPort": return 80;
			case "getContentLength": return -1;
			default: return null;
			}
		});
		ServletOutputStream out = new ServletOutputStream() {
			public void write(int b) {
				body.write(b);
			}
		};
		HttpServletResponse res = (HttpServletResponse) proxy(HttpServletResponse.class, (p, m, a) -> {
			switch (m.getName()) {
			case "getOutputStream": return out;
			case "sendError": body.write(("error " + a[0]).getBytes()); return null;
			default: return null;
			}
		});
		servlet.service(req, res);
		return body.toString("UTF-8");
	}
}

package servlet.http;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

/**
 * Configuration of a servlet loaded by HttpServer (or the admin WebHttpServer). initArgs is the servlet.<name>.initArgs value
 * of servlets.properties: name=value pairs separated by commas, "a=1,b=2".
 */
public class HttpServletConfig implements ServletConfig {
	public ServletContext server;
	public Hashtable initParameters = new Hashtable();

	public HttpServletConfig(ServletContext server, String initArgs) {
		this.server = server;
		if (initArgs == null)
			return;
		StringTokenizer st = new StringTokenizer(initArgs, ",");
		while (st.hasMoreTokens()) {
			String pair = st.nextToken();
			int i = pair.indexOf('=');
			if (i > 0)
				initParameters.put(pair.substring(0, i).trim(), pair.substring(i + 1).trim());
		}
	}

	public String getInitParameter(String name) {
		return (String) initParameters.get(name);
	}

	public Enumeration getInitParameterNames() {
		return initParameters.keys();
	}

	public ServletContext getServletContext() {
		return server;
	}

	public String getServletName() {
		return null;
	}
}

package Dispatcher;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServlet;

/**
 * The ASP dispatcher servlet. storeconfig is the configuration of the ASP servlet last
 * initialised; util.Misc reads the servlet context from it.
 */
public class DispatcherServlet extends HttpServlet {
	public static ServletConfig storeconfig;
}

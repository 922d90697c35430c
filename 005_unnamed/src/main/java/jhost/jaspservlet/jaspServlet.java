package jhost.jaspservlet;

import javax.servlet.http.HttpServlet;

/**
 * The default servlet of *.asp pages. ourServletIF is true where the container hands the page
 * its own servlet.http.Session (compiled pages under HttpServletConfig), and false for the
 * interpreter, whose cookies parse their keys themselves.
 */
public class jaspServlet extends HttpServlet {
	public static boolean ourServletIF = false;
}

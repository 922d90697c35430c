package convert.servlet;

import java.util.Hashtable;

/**
 * Where translated pages are written and compiled (IspHome, ending in a separator), and the
 * Application objects of the compiled pages by application name (with appName+"_global" the
 * running global.asa).
 */
public class IspServlet {
	public static String IspHome;
	public static Hashtable saveApplication = new Hashtable();
}

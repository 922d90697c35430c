package admin;

import java.io.File;
import java.nio.file.Path;
import java.util.Hashtable;

import servlet.http.HttpServer;

/**
 * The ASP applications of the server. An application is the first folder under the document root
 * (proxyroot), as in Misc.getVirtualRoot: /shop/a.asp belongs to "/shop", /a.asp to "/". Its
 * session timeout is session.timeout of server.properties (milliseconds, default 20 minutes).
 */
public class ApplicationInterface {

	public static Hashtable applications = new Hashtable();

	/**
	 * With reload, the application's settings are read again from the server settings.
	 */
	public static synchronized ApplicationContent getApplicationContent(String realScriptPath, boolean reload) {
		String name = getApplicationName(realScriptPath);
		ApplicationContent apc = (ApplicationContent) applications.get(name);
		if (apc == null || reload) {
			apc = new ApplicationContent();
			apc.ApplicationName = name;
			apc.SessionTimeOut = Long.parseLong(HttpServer.serverProperties.getProperty("session.timeout", "1200000").trim());
			applications.put(name, apc);
		}
		return apc;
	}

	private static String getApplicationName(String realScriptPath) {
		if (realScriptPath == null || HttpServer.serverRoot == null)
			return "/";
		Path root = HttpServer.serverRoot.getAbsoluteFile().toPath().normalize();
		Path path = new File(realScriptPath).getAbsoluteFile().toPath().normalize();
		if (!path.startsWith(root) || root.relativize(path).getNameCount() < 2)
			return "/";
		return "/" + root.relativize(path).getName(0);
	}

	/**
	 * True when server.properties sets LoadBalance=true: the server is one of the back ends of
	 * Distributive.LoadBalanceServer.
	 */
	public static boolean IsLoadBalace() {
		return "true".equalsIgnoreCase(HttpServer.serverProperties.getProperty("LoadBalance"));
	}
}

package convert.util;

import javax.servlet.http.HttpServletRequest;

/**
 * The Java names of a requested page: /shop/cart/view.asp is class view_asp in package
 * asp.shop.cart; the global.asa of the application /shop is class global in package asp.shop,
 * which is also the application's name (asp for the document root).
 */
public class Misc {
	public static final String APPNAME = "asp";

	/** the page's path in the site, such as /shop/view.asp */
	public static String getPagePath(HttpServletRequest req) {
		String p = req.getServletPath();
		if (p == null || p.length() == 0 || p.indexOf('.') < 0)
			p = req.getRequestURI();
		if (p.indexOf('?') >= 0)
			p = p.substring(0, p.indexOf('?'));
		return p.replace('\\', '/');
	}

	public static String getPackageName(HttpServletRequest req) {
		return getPackageName(getPagePath(req));
	}

	/** the package of the pages of a folder, such as asp.shop for /shop/ */
	public static String getPackageName(String p) {
		String[] dirs = p.substring(0, p.lastIndexOf('/') + 1).split("/");
		StringBuffer sb = new StringBuffer(APPNAME);
		for (int i = 0; i < dirs.length; i++)
			if (dirs[i].length() > 0)
				sb.append('.').append(identifier(dirs[i]));
		return sb.toString();
	}

	public static String getJavaName(HttpServletRequest req) {
		String p = getPagePath(req);
		String name = p.substring(p.lastIndexOf('/') + 1);
		if (name.equalsIgnoreCase("global.asa"))
			return "global";
		return identifier(name.replace('.', '_'));
	}

	static String identifier(String s) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			sb.append(i == 0 ? (Character.isJavaIdentifierStart(c) ? c : "_" + (Character.isJavaIdentifierPart(c) ? String.valueOf(c) : ""))
					: Character.isJavaIdentifierPart(c) ? String.valueOf(c) : "_");
		}
		String r = sb.toString().toLowerCase();
		return javax.lang.model.SourceVersion.isKeyword(r) ? "_" + r : r;
	}
}

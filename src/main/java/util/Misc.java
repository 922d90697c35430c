/*
 * Static helpers that map a servlet request to file-system paths for its script and virtual root.
 * getScriptName picks the script path, and getRealScriptName and getVirtualRoot turn it into real
 * paths through the request and servlet context. withinRoot and within reject canonical results
 * that fall outside the web application's real root.
 */
package util;

import Dispatcher.DispatcherServlet;

import java.io.File;
import java.io.IOException;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import servlet.http.HttpServer;

/***************************************************************
 *
 * 基本功能类，提供了一些基本的方法
 */
public class Misc {

	public static String getRealScriptName(HttpServletRequest request) {
		if (request == null) {
			return null;
		}

		String script = getScriptName(request);
		if (script != null) {
			// For "/dir/page.asp" the slash at 4 maps "/dir" to a real folder and adds "/page.asp"
			// back; a slash at 0, as in "/page.asp", maps the whole name.
			int pos = script.lastIndexOf("/");
			if (pos > 0) {
				String scriptdir = request.getRealPath(script.substring(0, pos));
				if (scriptdir != null) {
					script = withinRoot(request, scriptdir + script.substring(pos));
				} else {
					script = null;
				}
			} else {
				// script is already on top-level
				script = withinRoot(request, request.getRealPath(script));
			}
		}

		if (script == null) {
			script = request.getPathTranslated();
		}

		// A missing file triggers retries: first the include servlet path and path info set on
		// included requests, else the request's own, resolved through the dispatcher's stored
		// servlet context, then the request URI.
		if (script != null && !new File(script).exists()) {
			String servlet = (String) request.getAttribute("javax.servlet.include.servlet_path");
			String pathinfo = (String) request.getAttribute("javax.servlet.include.path_info");

			if (servlet == null) {
				servlet = request.getServletPath();
				pathinfo = request.getPathInfo();
			}

			if (pathinfo != null) {
				servlet += pathinfo;
			}
			ServletContext servletcontext=DispatcherServlet.storeconfig.getServletContext();
			String realPath = servletcontext.getRealPath(servlet);
			if (realPath != null) {
				script = realPath;
			}

			if (!new File(script).exists()) {
				String uri = request.getRequestURI();
				if (uri != null) {
					script = request.getRealPath(uri);
				}
			}
		}

		if (script == null) {
			script = request.getRealPath(request.getRequestURI());
		}
		if (script == null) {
			return null;
		}

		// Correct the path style
		if (java.io.File.separatorChar == '/') {
			script = script.replace('\\', '/');
		} else if (java.io.File.separatorChar == '\\') {
			script = script.replace('/', '\\');
		} else {
			script = script.replace('/', '\\');
			script = script.replace('\\', java.io.File.separatorChar);
		}

		return script;
	}

	public static String getScriptName(HttpServletRequest request) {
		if (request == null) {
			return null;
		}

		// Blank values count as absent, falling back from the SCRIPT_NAME header to path info to
		// the request URI.
		String script = request.getHeader("SCRIPT_NAME");
		if (script == null || script.trim().length() == 0) {
			script = request.getPathInfo();
		}
		if (script == null || script.trim().length() == 0) {
			script = request.getRequestURI();
		}

		return script;
	}

	public static String getVirtualRoot(HttpServletRequest request) {
		String result = getScriptName(request);
		if (result != null) {
			// Takes the first path segment, e.g. "/app/x.asp" gives "/app"; a name with no later
			// slash maps "/".
			int pos = result.indexOf('/', 1);
			String path = null;
			if(pos == -1) {
				path = "/";
			} else {
				path = result.substring(0, pos);
			}
			
			result = withinRoot(request, request.getRealPath(path));
		}

		// Falls back to the folder part of the real script path.
		if (result == null) {
			result = getRealScriptName(request);
			if (result != null) {
				int pos = result.lastIndexOf(java.io.File.separator);
				if (pos == -1) {
					pos = result.lastIndexOf("/");
				}
				if (pos != -1) {
					result = result.substring(0, pos);
				}
			}
		}

		return result;
	}	

	/**
	 * True when the canonical form of the file lies beneath the document root (proxyroot, else
	 * the working folder): the files a "$file:" value of a long field may load.
	 */
	public static boolean inDocumentRoot(File file) {
		try {
			return within(HttpServer.serverRoot != null ? HttpServer.serverRoot : new File("."), file);
		} catch (IOException e) {
			return false;
		}
	}

	private static String withinRoot(HttpServletRequest request, String path) {
		if (path == null) {
			return null;
		}
		// If the container cannot map "/", the path comes back unchecked; a canonicalisation error
		// yields null.
		String root = request.getRealPath("/");
		if (root == null) {
			return path;
		}
		try {
			if (within(new File(root), new File(path))) {
				return path;
			}
		} catch (IOException e) {
			return null;
		}
		return null;
	}

	/** True when the canonical form of file is the canonical root or lies beneath it. */
	private static boolean within(File root, File file) throws IOException {
		String base = root.getCanonicalPath();
		String target = file.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return target.equals(base) || target.startsWith(prefix);
	}

}// end of class

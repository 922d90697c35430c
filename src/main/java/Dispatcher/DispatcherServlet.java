package Dispatcher;

import convert.iasp.host.HostLoad;
import convert.iasp.host.LoadScriptExcep;
import convert.iasp.host.ScriptHost;
import convert.iasp.pub.SrcGenerator;
import convert.pub.ScriptEngine;
import convert.pub.objHash;
import convert.servlet.IspServlet;
import convert.util.Misc;
import runtime.objects.buildin.AppEventListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

/**
 * The *.asp servlet of compiled mode. A page is split by HostLoad, its script translated into a
 * page class by ScriptHost and wrapped in a servlet by SrcGenerator; both are compiled with the
 * JDK's compiler into IspHome, loaded and run. Each first folder under the document root is an
 * application (/shop/a.asp belongs to /shop) with its own Application object and global.asa. A page
 * is translated again when it, a file it includes or its application's global.asa changes on
 * disk. The init parameter IspHome names the work folder (default: servlets/isp under the home
 * folder).
 */
public class DispatcherServlet extends HttpServlet {
	/** the configuration of the last translated servlet started, set by its init */
	public static ServletConfig storeconfig;

	/** page path -> Page */
	Hashtable pages = new Hashtable();
	/** application name -> the time of its global.asa as last translated, 0 when it has none */
	Hashtable globalTimes = new Hashtable();
	/** application name -> the names of the application and session object tags of its global.asa */
	Hashtable statics = new Hashtable();

	static class Page {
		Servlet servlet;
		Vector files;
		long[] times;
		long globalTime;
	}

	public void init(ServletConfig config) throws ServletException {
		super.init(config);
		String home = config.getInitParameter("IspHome");
		if (home == null)
			home = hc.util.SysInfo.getHomePath() + File.separator + "servlets" + File.separator + "isp";
		if (!home.endsWith(File.separator))
			home += File.separator;
		new File(home).mkdirs();
		IspServlet.IspHome = home;
	}

	public void service(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		String path = Misc.getPagePath(req);
		String real = req.getRealPath(path);
		if (real == null || !new File(real).isFile()) {
			res.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		// each first folder under the document root is an application, with its own global.asa
		String app = path.indexOf('/', 1) > 0 ? path.substring(0, path.indexOf('/', 1) + 1) : "/";
		String appName = Misc.getPackageName(app);
		Page page;
		synchronized (this) {
			File asa = new File(req.getRealPath(app + "global.asa"));
			long asaTime = asa.isFile() ? asa.lastModified() : 0;
			Long known = (Long) globalTimes.get(appName);
			if (known == null || known.longValue() != asaTime) {
				if (asaTime != 0 && !translate(req, res, asa.getPath(), true, appName, "global"))
					return;
				if (asaTime == 0)
					statics.remove(appName);
				globalTimes.put(appName, Long.valueOf(asaTime));
				IspServlet.saveApplication.remove(appName + "_global");
			}
			page = (Page) pages.get(path);
			if (page == null || changed(page) || page.globalTime != asaTime) {
				pages.remove(path);
				page = load(req, res, real, appName, asaTime);
				if (page == null)
					return;
				pages.put(path, page);
			}
		}
		page.servlet.service(req, res);
	}

	boolean changed(Page page) {
		for (int i = 0; i < page.files.size(); i++)
			if (new File((String) page.files.elementAt(i)).lastModified() != page.times[i])
				return true;
		return false;
	}

	/** translates and compiles the page, then starts its servlet; null when that failed */
	Page load(HttpServletRequest req, HttpServletResponse res, String real, String appName, long globalTime)
			throws IOException, ServletException {
		String pkg = Misc.getPackageName(req);
		String cls = Misc.getJavaName(req);
		Page page = new Page();
		page.files = new Vector();
		if (!translate(req, res, real, false, pkg, cls, appName, page.files))
			return null;
		page.times = new long[page.files.size()];
		for (int i = 0; i < page.times.length; i++)
			page.times[i] = new File((String) page.files.elementAt(i)).lastModified();
		String servletFile = SrcGenerator.generateServlet(req, globalTime > 0, appName);
		String pageFile = IspServlet.IspHome + pkg.replace('.', File.separatorChar) + File.separator + cls + ".java";
		if (!compile(res, new String[] {pageFile, servletFile}))
			return null;
		util.LoadClass.reset();
		try {
			page.servlet = (Servlet) util.LoadClass.getLoadClass(pkg + "." + cls + "servlet").newInstance();
		} catch (Exception e) {
			throw new ServletException(e.toString());
		}
		page.servlet.init(getServletConfig());
		page.globalTime = globalTime;
		return page;
	}

	boolean translate(HttpServletRequest req, HttpServletResponse res, String file, boolean isGlobal, String pkg, String cls)
			throws IOException {
		if (!translate(req, res, file, isGlobal, pkg, cls, pkg, new Vector()))
			return false;
		return compile(res, new String[] {IspServlet.IspHome + pkg.replace('.', File.separatorChar) + File.separator + cls + ".java"});
	}

	/** writes the page class; files gets the page and the files it includes */
	boolean translate(HttpServletRequest req, HttpServletResponse res, String file, boolean isGlobal, String pkg, String cls,
			String appName, Vector files) {
		ScriptHost host = new ScriptHost(cls);
		host.setpackageName(pkg);
		host.setResponse(res);
		HostLoad loader = new HostLoad(file);
		loader.setScriptHost(host);
		loader.setHttpServlet(req, res);
		loader.setIncludePath(new File(file).getParent());
		loader.setGlobalAsa(isGlobal);
		try {
			loader.parse(file);
		} catch (LoadScriptExcep e) {
			// HostLoad has written the message to the page
			return false;
		}
		// the names of the object tags: the page's own, and the session and application ones of
		// its global.asa
		Vector objects = new Vector();
		for (int i = 0; i < host.StaticVector.size(); i++) {
			String tag = (String) host.StaticVector.elementAt(i);
			objects.addElement(tag.substring(0, tag.indexOf(' ')));
		}
		if (isGlobal)
			statics.put(pkg, new Vector[] {host.appStaticVector, host.sessionStaticVector});
		Vector[] app = (Vector[]) statics.get(appName);
		ScriptEngine[] engines = {host.getMainConvert(), host.getSecondConvert()};
		for (int i = 0; i < engines.length; i++)
			if (engines[i] != null) {
				engines[i].addExtendVariables(new objHash(objects, 2));
				if (app != null && !isGlobal) {
					engines[i].addExtendVariables(new objHash(app[0], 0));
					engines[i].addExtendVariables(new objHash(app[1], 1));
				}
			}
		files.addElement(file);
		for (int i = 0; i < loader.includeFileVec.size(); i++)
			files.addElement(String.valueOf(loader.includeFileVec.elementAt(i)));
		return host.WriteJavaFile();
	}

	/** compiles with the JDK's compiler into IspHome; the compiler's messages go to the page */
	boolean compile(HttpServletResponse res, String[] files) throws IOException {
		JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
		String cp = System.getProperty("java.class.path") + File.pathSeparator + IspServlet.IspHome;
		Vector args = new Vector(Arrays.asList(new String[] {"-nowarn", "-encoding", "UTF-8", "-classpath", cp, "-d",
				IspServlet.IspHome, "-proc:none"}));
		args.addAll(Arrays.asList(files));
		ByteArrayOutputStream msg = new ByteArrayOutputStream();
		int rc = javac == null ? -1 : javac.run(null, msg, msg, (String[]) args.toArray(new String[0]));
		if (rc == 0)
			return true;
		ServletOutputStream out = res.getOutputStream();
		out.println("Halcyon Compilation Error<br><pre>");
		out.println(javac == null ? "No Java compiler" : msg.toString().replace("&", "&amp;").replace("<", "&lt;"));
		out.println("</pre>");
		return false;
	}

	public void destroy() {
		// a page servlet's destroy is its application's Application_OnEnd: once for each application
		for (Enumeration e = globalTimes.keys(); e.hasMoreElements(); ) {
			Object global = IspServlet.saveApplication.get(e.nextElement() + "_global");
			if (global != null)
				try {
					((AppEventListener) global).Application_OnEnd();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
		}
		pages.clear();
	}
}

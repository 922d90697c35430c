package util;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;

import convert.servlet.IspServlet;

/**
 * Loads the classes of translated pages from IspHome. After a page is translated again, reset
 * gives a new loader, so the new class is loaded and not the one held before.
 */
public class LoadClass {
	static ClassLoader loader;

	public static synchronized void reset() {
		loader = null;
	}

	public static synchronized Class getLoadClass(String name) throws ClassNotFoundException {
		if (loader == null) {
			ClassLoader parent = LoadClass.class.getClassLoader();
			try {
				loader = IspServlet.IspHome == null ? parent
						: new URLClassLoader(new URL[] {new File(IspServlet.IspHome).toURI().toURL()}, parent);
			} catch (java.net.MalformedURLException e) {
				loader = parent;
			}
		}
		return Class.forName(name, true, loader);
	}
}

/*
 * Sets nested values on a myinfo, then loads the same class again through a new class loader and
 * reads them back from that fresh instance, which stands in for a server restart. The properties
 * file is saved first and put back in finally, so the run leaves it as it was.
 */
package object.installable;

import static org.junit.Assert.*;

import halc.datatype.halctype;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;

import org.junit.Test;

/** MyInfo values set by a page are in properties/MyInfo.xml when the server starts again. */
public class MyInfoTest {

	static halctype str(String s) {
		halctype h = new halctype();
		h.type = 12;
		h.s = s;
		return h;
	}

	/** getProp(name) then its default value, on a myinfo of another class loader */
	static Object read(Object info, String name) throws Exception {
		Object h = info.getClass().getMethod("getProp", String.class).invoke(info, name);
		return h.getClass().getField("obj").get(h);
	}

	static String value(Object info) throws Exception {
		Object h = info.getClass().getMethod("getDeftProp").invoke(info);
		return (String) h.getClass().getField("s").get(h);
	}

	@Test
	public void valuesAreKeptAcrossRestart() throws Exception {
		File file = new File(myinfo.filePath);
		byte[] before = file.exists() ? Files.readAllBytes(file.toPath()) : null;
		// The nanoTime suffix gives a key that no earlier run can have left in the file.
		String key = "Company" + System.nanoTime();
		try {
			myinfo info = new myinfo();
			info.setProp(key, str("Example Ltd"));
			((myinfo) info.getProp(key).obj).setProp("City", str("Paris"));
			info.destroy();

			URL classes = myinfo.class.getProtectionDomain().getCodeSource().getLocation();
			// With the platform loader as parent, myinfo is defined anew rather than reused from
			// this test's loader. Its objects then do not cast to this loader's types, which is
			// why read and value go through reflection.
			try (URLClassLoader restarted = new URLClassLoader(new URL[] { classes }, ClassLoader.getPlatformClassLoader())) {
				Object again = restarted.loadClass("object.installable.myinfo").getConstructor().newInstance();
				assertNotSame(myinfo.class, again.getClass());
				Object company = read(again, key);
				assertEquals("Example Ltd", value(company));
				assertEquals("Paris", value(read(company, "City")));
			}
		} finally {
			if (before == null)
				file.delete();
			else
				Files.write(file.toPath(), before);
		}
	}
}

/*
 * Tests ActiveXWrapperInterp, which presents an RJAX remote object to an interpreted page as
 * halctype property reads, writes and method calls. Through the direct adapter it checks
 * properties, methods, the default member, a failing read, a currency value, an array of booleans,
 * and that a BeanHelper int of 100000 keeps its value. The last test starts an RJAX server and an
 * HTTP server as separate processes, with Meter's class only on the RJAX server's class path, and
 * fetches a page that creates and uses a Meter.
 */
package halcyon.rjax.iasp;

import static org.junit.Assert.*;

import halc.datatype.halcarr;
import halc.datatype.halctype;
import halc.datatype.pubopt;

import halcyon.rjax.RJAX;

import hs.types.HsCurrency;
import hs.types.Variant;

import unnamed.Operators;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

import Distributive.Home;

public class ActiveXWrapperInterpTest {

	static halctype num(int n) {
		halctype h = new halctype();
		h.type = 5;
		h.d = n;
		return h;
	}

	/** a page's view of a remote object: property, method and default member */
	@Test
	public void propertyMethodAndDefaultMember() throws Exception {
		RJAX rjax = new RJAX();
		rjax.setCommunicationAdapter("halcyon.rjax.comm.DirectAdapter");
		assertTrue(rjax.connect("localhost", 0, "", ""));
		ActiveXWrapperInterp w = new ActiveXWrapperInterp(rjax.getObject("javax.swing.DefaultBoundedRangeModel"));
		w.setProp("Value", num(40));
		assertEquals(40, pubopt.toInt(w.getProp("Value")));
		w.invokeM("setExtent", num(15));
		assertEquals(15, pubopt.toInt(w.invokeM("getExtent", new halctype[0])));
		// The default member read gives 40, the Value set above.
		assertEquals(40, pubopt.toInt(w.getDeftProp()));
		try {
			w.getProp("NoSuchProperty"); // a failed read is an error, not a null value
			fail();
		} catch (RuntimeException e) {
		}
		halctype price = new ActiveXWrapperInterp(rjax.getObject(Meter.class.getName())).getProp("Price");
		assertEquals(12.05, ((Double) price.obj).doubleValue(), 0); // a currency of 12.05, not 12.5
		halcarr flags = new halcarr(); // an array of a page's JScript true and false
		flags.dim = 1;
		flags.sub = new int[] { 1 };
		flags.array = new halctype[] { Operators.bool(true), Operators.bool(false) };
		halctype arr = new halctype();
		arr.type = 16;
		arr.obj = flags;
		// show receives the two booleans as Java objects and appends each one with a space, so the
		// expected text ends in a space.
		assertEquals("true false ", new ActiveXWrapperInterp(rjax.getObject(Meter.class.getName())).invokeM("show", arr).s);
	}

	/** A component built on BeanHelper: an int past the short range comes back whole. */
	@Test
	public void beanHelperIntComesBackWhole() throws Exception {
		RJAX rjax = new RJAX();
		rjax.setCommunicationAdapter("halcyon.rjax.comm.DirectAdapter");
		assertTrue(rjax.connect("localhost", 0, "", ""));
		// 100000 is larger than the short maximum of 32767, so any narrowing on the way would
		// change the value.
		assertEquals(100000, pubopt.toInt(new ActiveXWrapperInterp(rjax.getObject(Tally.class.getName())).getProp("Total")));
	}

	public static class Tally extends BeanHelper {
		public int getTotal() {
			return 100000;
		}
	}

	/** An object only the RJAX server's class path holds: a page creates it there. */
	public static class Meter {
		public String label = "";
		int value;

		public String getLabel() {
			return label;
		}

		public void setLabel(String s) {
			label = s;
		}

		public int add(int a, int b) {
			// Adds the product of the arguments to value and returns the new total: Add(2, 3) on a
			// fresh Meter gives 6.
			return value += a * b;
		}

		public int getValue() {
			return value;
		}

		public Variant getPrice() {
			return new Variant(new HsCurrency("12.05"), false);
		}

		public String show(Object[] a) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < a.length; i++)
				sb.append(a[i]).append(' ');
			return sb.toString();
		}
	}

	@Test
	public void pageUsesAnObjectOfTheRjaxServer() throws Exception {
		Home home = new Home();
		int port = Home.freePort(), rmi = Home.freePort();
		home.settings(port, "server", "rules", "servlets");
		// The connection file points the HTTP server at the RMI port of the RJAX server started
		// below.
		home.write("rjaxconn.properties", "host=127.0.0.1\nport=" + rmi + "\nuid=\npwd=\nadapter=RMIClientAdapter\n");
		String meter = Meter.class.getName().replace('.', '/') + ".class";
		Path only = home.dir.resolve("rjaxonly");
		Files.createDirectories(only.resolve(meter).getParent());
		// Meter's compiled class goes into a separate folder that only the RJAX server's class
		// path lists.
		Files.copy(Meter.class.getResourceAsStream("/" + meter), only.resolve(meter));
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// java.rmi.server.hostname fixes the address written into the server's remote references
		// to 127.0.0.1.
		Process rjax = new ProcessBuilder(java, "-Djava.rmi.server.hostname=127.0.0.1", "-cp", home.dir + "/classes:" + home.dir + "/lib/*:" + only,
				"halcyon.rjax.RJAXServer", "" + rmi, "" + Home.freePort()).redirectErrorStream(true)
				.redirectOutput(home.dir.resolve("logs/rjax.out").toFile()).start();
		Process server = home.start("servlet.http.HttpServer");
		try {
			// Both ports must accept connections within 20 seconds before the page is written and
			// fetched.
			Home.waitFor(rmi, true, 20000);
			Home.waitFor(port, true, 20000);
			// The page sets Label, calls Add(2, 3) and then writes o itself, which prints 6 as
			// well, giving "kg 6 6".
			home.write("docs/ax.asp", "<%\nSet o = Server.CreateObject(\"" + Meter.class.getName() + "\")\no.Label = \"kg\"\n"
					+ "Response.Write o.Label & \" \" & o.Add(2, 3) & \" \" & o\n%>");
			try (java.io.InputStream in = new java.net.URL("http://127.0.0.1:" + port + "/ax.asp").openStream()) {
				assertEquals("kg 6 6", new String(in.readAllBytes(), "ISO-8859-1").trim());
			}
		} finally {
			server.destroy();
			rjax.destroy();
		}
	}
}

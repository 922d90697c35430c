/*
 * Runs one scripted round trip through the RJAX bridge over the direct, RMI and HTTP adapters:
 * connect, create a Swing range model, set and read properties, call methods, list objects, read
 * type information, pass an object inside an array, listen for events, destroy, and fail on an
 * unknown class. The RMI and HTTP tests first start the server on a port from freePort.
 */
package halcyon.rjax;

import static org.junit.Assert.*;

import hs.types.Variant;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class RJAXBridgeTest {

	static int freePort() throws Exception {
		// Port 0 makes the system pick a free port; closing the socket releases it for the server
		// started next.
		ServerSocket s = new ServerSocket(0);
		int p = s.getLocalPort();
		s.close();
		return p;
	}

	/** connect, create, put, get, call, object list, type information, events, destroy through one adapter */
	static void roundTrip(String adapter, int port, boolean events) throws Exception {
		RJAX rjax = new RJAX();
		rjax.setCommunicationAdapter("halcyon.rjax.comm." + adapter);
		assertTrue(rjax.connect("localhost", port, "", ""));
		ActiveX ax = rjax.getObject("javax.swing.DefaultBoundedRangeModel");
		// Maximum is set before Value because the model keeps Value inside its range, and 420
		// against the default maximum of 100 would be clamped.
		ax.setProperty("Maximum", new Variant(500, false));
		ax.setProperty("Value", new Variant(420, false));
		assertEquals(500, ax.getProperty("Maximum").lVal());
		ax.invokeMethod("setExtent", new Variant[] { new Variant(30, false) });
		assertEquals(30, ax.invokeMethod("getExtent", null).lVal());
		// Reading "value" in lower case still gives 420, so property names match regardless of
		// case.
		assertEquals(420, ax.getProperty("value").lVal());
		assertTrue(Arrays.asList(rjax.getObjectList()).contains(ax.getName()));
		boolean typed = false;
		Property[] props = rjax.getObjectInterface("javax.swing.DefaultBoundedRangeModel").properties;
		for (int i = 0; i < props.length; i++)
			typed |= props[i].name.equals("Value") && props[i].ret == Variant.VT_I4 && props[i].flag == 25;
		assertTrue(typed);
		ActiveX list = rjax.getObject("java.util.Vector"); // an array holding an object comes back
		list.invokeMethod("addElement", new Variant[] { new Variant(ax, false) });
		Variant held = (Variant) list.invokeMethod("toArray", null).parray().elementAt(new int[] { 0 });
		assertEquals(Variant.VT_DISPATCH, held.getType());
		if (events) {
			final Vector got = new Vector();
			AXEventListener l = new AXEventListener() {
				public void execute(AXEvent e) {
					got.addElement(e.eventName);
				}
			};
			ax.addAXEventListener(l);
			// Only the change made while the listener is registered is recorded, so exactly one
			// stateChanged arrives.
			ax.setProperty("Value", new Variant(410, false));
			ax.removeAXEventListener(l);
			ax.setProperty("Value", new Variant(400, false));
			assertEquals("[stateChanged]", got.toString());
		}
		ax.destroyObject();
		assertFalse(ax.isValid());
		try {
			rjax.getObject("no.such.Progid");
			fail();
		} catch (ActiveXException e) {
			// An unknown class and an adapter class that cannot load both report error 11.
			assertEquals(11, e.getError());
		}
		rjax.disconnect();
	}

	@Test
	public void direct() throws Exception {
		roundTrip("DirectAdapter", 0, true);
		RJAX none = new RJAX(); // an adapter class that does not load
		none.setCommunicationAdapter("halcyon.rjax.comm.NoSuchAdapter");
		assertFalse(none.connect("localhost", 0, "", ""));
		assertEquals(11, none.getRJAXData().getErr());
	}

	@Test
	public void rmi() throws Exception {
		int port = freePort();
		RJAXServer.startRMI(port);
		roundTrip("RMIClientAdapter", port, true);
	}

	@Test
	public void http() throws Exception {
		int port = freePort();
		com.sun.net.httpserver.HttpServer http = RJAXServer.startHTTP(port);
		try {
			roundTrip("HTTPClientAdapter", port, false); // HTTP has no way back for events
		} finally {
			http.stop(0);
		}
	}
}

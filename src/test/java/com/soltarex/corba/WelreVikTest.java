/*
 * Runs a dynamic CORBA server object in a child JVM started from this class's main, and registers
 * it as CalcServer with its interface description. The child's first output line is read into a
 * system property as the location agent's reference. The tests then create the object by name
 * through both WelreVik families and call it with script values, checking argument conversion and
 * order, a void operation and two read-only attributes. Both tests share the child's stored value,
 * and each stores before it reads.
 */
package com.soltarex.corba;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CORBA.*;
import org.omg.CORBA.InterfaceDefPackage.FullInterfaceDescription;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

import com.visigenic.vbroker.ObjLocation.Locations;

import halc.com.halcwrap;
import halc.datatype.halctype;
import halc.datatype.pubopt;
import runtime.datatype.HalcType;
import runtime.halccom.HalcWrap;
import runtime.util.DataOpt;
import runtime.util.PublicOpt;

public class WelreVikTest {
	static final String ID = "IDL:test/Calc:1.0";

	/** a server object with the operations long sub(in long a, in long b), void store(in long a, in long b) and long stored(), and the attributes readonly long last (= stored) and readonly string label ("calc") */
	static class Calc extends org.omg.PortableServer.DynamicImplementation {
		int stored;

		public String[] _all_interfaces(POA poa, byte[] id) {
			return new String[] { ID };
		}

		/**
		 * Each request declares its argument list before any result, as the CORBA dynamic skeleton
		 * requires. The attribute read _get_label takes no arguments and returns "calc", and
		 * stored and _get_last read the field with no arguments. Every other operation takes two
		 * in longs and computes a minus b.
		 */
		public void invoke(ServerRequest r) {
			ORB orb = _orb();
			NVList args = orb.create_list(2);
			if (r.operation().equals("_get_label")) {
				Any s = orb.create_any();
				s.insert_string("calc");
				r.arguments(args);
				r.set_result(s);
				return;
			}
			boolean read = r.operation().equals("stored") || r.operation().equals("_get_last");
			if (!read) {
				args.add(ARG_IN.value).value().type(orb.get_primitive_tc(TCKind.tk_long));
				args.add(ARG_IN.value).value().type(orb.get_primitive_tc(TCKind.tk_long));
			}
			r.arguments(args);
			Any res = orb.create_any();
			try {
				// For sub(7, 2), n is 7 - 2 = 5. For store, the same difference goes into stored
				// and the method returns without set_result, which makes the reply void.
				int n = read ? stored : args.item(0).value().extract_long() - args.item(1).value().extract_long();
				if (r.operation().equals("store")) {
					stored = n;
					return;
				}
				res.insert_long(n);
			} catch (Bounds e) {
				// Bounds from item becomes the standard BAD_PARAM system exception for the caller.
				throw new BAD_PARAM();
			}
			r.set_result(res);
		}
	}

	static Process server;

	/** the object's server, in a JVM of its own: the back end (this test) finds its agent by the reference it prints */
	@BeforeClass
	public static void serve() throws Exception {
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// The child runs this class's main with the test classes and libraries on a
		// colon-separated class path relative to the working folder. Its error stream goes to this
		// process's.
		server = new ProcessBuilder(java, "-cp", "target/test-classes:classes:lib/*", WelreVikTest.class.getName())
				.redirectError(ProcessBuilder.Redirect.INHERIT).start();
		// readLine blocks until the child has registered the object and printed the reference, so
		// no test runs before the server is up.
		String agent = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		System.setProperty("org.omg.CORBA.ORBInitRef.LocationService", agent);
	}

	@AfterClass
	public static void stop() {
		server.destroy();
	}

	/** serves Calc, registered as CalcServer, and prints the agent's reference */
	public static void main(String[] args) throws Exception {
		ORB orb = ORB.init(new String[0], null);
		POA poa = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
		// The POA manager is activated before the servant reference is made, so requests can be
		// dispatched as soon as the reference is published.
		poa.the_POAManager().activate();
		TypeCode lng = orb.get_primitive_tc(TCKind.tk_long);
		ParameterDescription[] params = { new ParameterDescription("a", lng, null, ParameterMode.PARAM_IN),
				new ParameterDescription("b", lng, null, ParameterMode.PARAM_IN) };
		// sub and store share the two in-long parameters a and b. sub returns long and store
		// returns void, while stored takes no parameters and returns long.
		OperationDescription sub = new OperationDescription("sub", ID + "/sub", ID, "1.0", lng,
				OperationMode.OP_NORMAL, new String[0], params, new ExceptionDescription[0]);
		OperationDescription store = new OperationDescription("store", ID + "/store", ID, "1.0", orb.get_primitive_tc(TCKind.tk_void),
				OperationMode.OP_NORMAL, new String[0], params, new ExceptionDescription[0]);
		OperationDescription stored = new OperationDescription("stored", ID + "/stored", ID, "1.0", lng,
				OperationMode.OP_NORMAL, new String[0], new ParameterDescription[0], new ExceptionDescription[0]);
		Locations.register(orb, "CalcServer", poa.servant_to_reference(new Calc()), new FullInterfaceDescription("Calc", ID, "",
				"1.0", false, new OperationDescription[] { sub, store, stored },
				new AttributeDescription[] { new AttributeDescription("last", ID + "/last", ID, "1.0", lng, AttributeMode.ATTR_READONLY),
						new AttributeDescription("label", ID + "/label", ID, "1.0", orb.get_primitive_tc(TCKind.tk_string), AttributeMode.ATTR_READONLY) }, new String[0], orb.create_interface_tc(ID, "Calc")));
		// The parent reads exactly this one line, printed only after the object has been
		// registered.
		System.out.println(System.getProperty("org.omg.CORBA.ORBInitRef.LocationService"));
		// run blocks and serves requests until the parent destroys the process in stop.
		orb.run();
	}

	@Test
	public void aCorbaObjectFoundByNameIsCalledWithConvertedArguments() throws Exception {
		// The lower-case name still finds the object registered as CalcServer. The string "7" and
		// the number 2 both arrive as longs, so sub gives 7 - 2 = 5.
		HalcWrap calc = new WelreVik().CreateCorbaObject("calcserver");
		assertNotNull(calc);
		HalcType seven = DataOpt.newHalcType("7");
		HalcType two = DataOpt.newJsHalcType(2);
		assertEquals(5, PublicOpt.toInt(calc.invokeM("sub", new HalcType[] { seven, two })));
		// the arguments keep their order, and a second call gets its own
		assertEquals(-8, PublicOpt.toInt(calc.invokeM("sub", new HalcType[] { two, DataOpt.newHalcType("10") })));
		// An unknown server name gives null rather than an exception.
		assertNull(new WelreVik().CreateCorbaObject("NoSuchServer"));
		// an operation that returns nothing runs too
		calc.invokeM("store", new HalcType[] { seven, two });
		assertEquals(5, PublicOpt.toInt(calc.invokeM("stored", new HalcType[0])));
		assertEquals(5, PublicOpt.toInt(calc.getProp("last")));
		assertEquals("calc", PublicOpt.toString(calc.getProp("label")));
	}

	@Test
	public void theInterpreterFamilyCallsItToo() throws Exception {
		halcwrap calc = new welrevik.WelreVik().CreateCorbaObject("CalcServer");
		halctype seven = new halctype(), two = new halctype();
		seven.type = 12;
		seven.s = "7";
		two.type = 5;
		two.d = 2;
		assertEquals(5, pubopt.toInt(calc.invokeM("sub", new halctype[] { seven, two })));
		// Swapping the arguments gives 2 - 7 = -5, and store(2, 7) leaves -5 for both stored and
		// last.
		assertEquals(-5, pubopt.toInt(calc.invokeM("sub", new halctype[] { two, seven })));
		calc.invokeM("store", new halctype[] { two, seven });
		assertEquals(-5, pubopt.toInt(calc.invokeM("stored", new halctype[0])));
		assertEquals(-5, pubopt.toInt(calc.getProp("last")));
		assertEquals("calc", pubopt.toString(calc.getProp("label")));
	}
}

/*
 * Binds three Account objects under JNDI names through the initial context factory named in
 * deploy. The tests reach them as "ejb.app:" names through the runtime and halcyon EJBObject
 * families, and through a VBScript page run by parseAsp. They check property and method names
 * matched regardless of case, string and number conversion, and overload choice. They also check
 * null and byte values, and the error numbers for a failing call, an unknown property and an
 * unknown name. Each bean's balance is set before it is read, so tests that share a name do not
 * depend on order.
 */
package com.soltarex.ejb;

import static org.junit.Assert.*;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.junit.BeforeClass;
import org.junit.Test;

import halc.com.halcwrap;
import halc.datatype.halctype;
import halc.datatype.pubopt;
import halc.exception.halcexcep;
import runtime.datatype.HalcType;
import runtime.exception.HalcExcep;
import runtime.halccom.HalcWrap;
import runtime.util.DataOpt;
import runtime.util.PublicOpt;

/** Server.CreateObject("ejb.app:Name") through the container stand-in named in properties/ejb.properties */
public class EJBBridgeTest {
	public static class Account {
		public int balance;
		public String owner = "";
		public int[] marks;

		public int deposit(int n) {
			// Adds n and returns the new balance. add(int) goes through here, so both change the
			// same field.
			return balance += n;
		}

		public int add(int n) {
			return deposit(n);
		}

		public String add(String s) {
			// Appends to owner, which starts empty, and returns the result.
			return owner += s;
		}

		public int share(int n) {
			// n = 0 throws ArithmeticException, which the tests expect as error 450.
			return balance / n;
		}

		public String kind(Object o) {
			return o == null ? "none" : o.getClass().getSimpleName();
		}
	}

	@BeforeClass
	public static void deploy() throws Exception {
		Hashtable env = new Hashtable();
		env.put(Context.INITIAL_CONTEXT_FACTORY, "ejbhost.HostContextFactory");
		// Each name gets its own Account, so Account, Ledger and Till keep separate balances and
		// owners.
		new InitialContext(env).rebind("Account", new Account());
		new InitialContext(env).rebind("Ledger", new Account());
		new InitialContext(env).rebind("Till", new Account());
	}

	@Test
	public void aCompiledPageCallsTheBeanWithConvertedArguments() throws Exception {
		HalcWrap acc = new EJBObject().CreateCorbaObject("ejb.app:Account");
		// Balance is written with the string "12" and read back as balance, giving 12.
		// deposit("30") then yields 12 + 30 = 42.
		acc.setProp("Balance", DataOpt.newHalcType("12"));
		assertEquals(12, PublicOpt.toInt(acc.getProp("balance")));
		assertEquals(42, PublicOpt.toInt(acc.invokeM("deposit", DataOpt.newHalcType("30"))));
		// of two overloads, the one the argument's type fits
		assertEquals(47, PublicOpt.toInt(acc.invokeM("add", DataOpt.newJsHalcType(5))));
		assertEquals("Ann", PublicOpt.toString(acc.invokeM("ADD", DataOpt.newHalcType("Ann"))));
		try {
			acc.invokeM("share", DataOpt.newJsHalcType(0));
			fail();
		} catch (HalcExcep e) {
			// A method that throws surfaces as HalcExcep 450, and an unknown property name as 438.
			assertEquals(450, e.getNumber());
		}
		try {
			acc.getProp("nothing");
			fail();
		} catch (HalcExcep e) {
			assertEquals(438, e.getNumber());
		}
	}

	@Test
	public void anInterpretedPageCallsTheBeanWithConvertedArguments() throws Exception {
		halcwrap acc = new halcyon.iasp.ejb.EJBObject().CreateCorbaObject("ejb.app:Ledger");
		halctype twelve = new halctype(), five = new halctype();
		twelve.type = 12;
		twelve.s = "12";
		five.type = 5;
		five.d = 5;
		acc.setProp("balance", twelve);
		assertEquals(12, pubopt.toInt(acc.getProp("Balance")));
		// On Ledger, deposit gives 12 + 12 = 24. The number 5 then goes to add(int) for 29, and
		// the string "12" goes to add(String), appending to the still-empty owner.
		assertEquals(24, pubopt.toInt(acc.invokeM("deposit", twelve)));
		assertEquals(29, pubopt.toInt(acc.invokeM("add", five)));
		assertEquals("12", pubopt.toString(acc.invokeM("add", new halctype[] { twelve })));
	}

	@Test
	public void nothingBytesAndANullArrayFieldPassBothWays() throws Exception {
		HalcWrap acc = new EJBObject().CreateCorbaObject("ejb.app:Account");
		HalcType nothing = new HalcType(), one = new HalcType();
		nothing.type = 32;
		one.type = 2;
		one.l = 1;
		// The assertions fix how type codes arrive: 32 as null, and the code 2 value with l = 1 as
		// a Byte. In the other family, 3 arrives as a Byte and 17 holding byte[300] as byte[]. The
		// null int[] field marks reads back as type 32 in both families.
		assertEquals("none", PublicOpt.toString(acc.invokeM("kind", nothing)));
		assertEquals("Byte", PublicOpt.toString(acc.invokeM("kind", one)));
		assertEquals(32, acc.getProp("marks").type);
		halcwrap led = new halcyon.iasp.ejb.EJBObject().CreateCorbaObject("ejb.app:Ledger");
		halctype none = new halctype(), b = new halctype(), raw = new halctype();
		none.type = 32;
		b.type = 3;
		b.d = 1;
		raw.type = 17;
		raw.obj = new byte[300];
		assertEquals("none", pubopt.toString(led.invokeM("kind", none)));
		assertEquals("Byte", pubopt.toString(led.invokeM("kind", b)));
		assertEquals("byte[]", pubopt.toString(led.invokeM("kind", raw)));
		assertEquals(32, led.getProp("marks").type);
	}

	@Test
	public void aVbscriptPageCreatesTheBeanByName() throws Exception {
		java.io.File page = java.io.File.createTempFile("ejb", ".asp"), html = new java.io.File(page.getPath() + ".html");
		// The page writes each result followed by "|" and traps the share(0) failure with On Error
		// Resume Next so it can print Err.Number. It then turns trapping off, so creating the
		// unknown Nobody bean ends the page with a runtime error in the output.
		java.nio.file.Files.writeString(page.toPath(), "<% Set acc = Server.CreateObject(\"ejb.app:Till\")\nacc.Balance = \"12\"\n"
				+ "Response.Write acc.Balance & \"|\" & acc.deposit(\"30\") & \"|\" & acc.add(5) & \"|\" & acc.add(\"Ann\") & \"|\"\n"
				+ "On Error Resume Next\nx = acc.share(0)\nResponse.Write Err.Number & \"|\"\nOn Error Goto 0\nSet b = Server.CreateObject(\"ejb.app:Nobody\") %>");
		unnamed.parseAsp.main(new String[] { page.getPath(), html.getPath() });
		String out = java.nio.file.Files.readString(html.toPath());
		// The output is passed as the message so a failing assertion shows the whole page.
		assertTrue(out, out.startsWith("12|42|47|Ann|450|") && out.contains("runtime error '800a041b'"));
		page.delete();
		html.delete();
	}

	@Test
	public void anUnknownNameIsError1051() throws Exception {
		try {
			new EJBObject().CreateCorbaObject("ejb.app:Nobody");
			fail();
		} catch (HalcExcep e) {
			// Both families report an unknown bean name as 1051, and the runtime family's
			// description starts with "Server.CreateObject Failed".
			assertEquals(1051, e.getNumber());
			assertTrue(e.getDescription().startsWith("Server.CreateObject Failed"));
		}
		try {
			new halcyon.iasp.ejb.EJBObject().CreateCorbaObject("ejb.app:Nobody");
			fail();
		} catch (halcexcep e) {
			assertEquals(1051, e.getNumber());
		}
	}
}

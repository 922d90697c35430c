/*
 * Runs commands through Execute and checks captured output, a timeout on a command that never
 * ends, a launch that does not wait, a wait with a timeout, a command with much output, and
 * refusal by the exec setting. exec builds each Execute with a PermissionManager made from the
 * given settings, then sets Application and Parameters as string values. Results come back in the
 * s field of the returned halctype.
 */
package MelraLio;

import static org.junit.Assert.*;

import halc.com.security.PermissionManager;
import halc.datatype.halctype;
import halc.exception.halcexcep;

import java.util.Properties;

import org.junit.Test;

/** The command runner as a page drives it. */
public class ExecuteTest {

	/**
	 * Wraps s in a halctype with type 12 and the text in s, the form these tests use for every
	 * string passed to Execute.
	 */
	static halctype str(String s) {
		halctype h = new halctype();
		h.type = 12;
		h.s = s;
		return h;
	}

	private static Execute exec(String app, String params, Properties settings) throws Exception {
		Execute e = new Execute();
		// With null settings the manager's defaults apply, and the first test shows they allow
		// running commands.
		e.setPermissionManager(new PermissionManager(settings));
		e.setProp("Application", str(app));
		e.setProp("Parameters", str(params));
		return e;
	}

	@Test
	public void commandOutputIsReturned() throws Exception {
		assertEquals("hello exec\n", exec("echo", "hello exec", null).invokeM("ExecuteDosApp", (halctype) null).s);
		assertEquals("hi\n", exec("cmd", "/c echo hi", null).invokeM("ExecuteDosApp", (halctype) null).s);
	}

	@Test(timeout = 20000)
	public void silentCommandEndsAtTimeout() throws Exception {
		java.io.File f = java.io.File.createTempFile("exec", ".txt");
		f.deleteOnExit();
		java.nio.file.Files.write(f.toPath(), "line\n".getBytes());
		Execute e = exec("tail", "-f " + f.getPath(), null);
		// tail -f never exits on its own, so the 500 ms TimeOut ends it and the line read so far
		// is still returned.
		e.setProp("TimeOut", str("500"));
		assertEquals("line\n", e.invokeM("ExecuteDosApp", (halctype) null).s);
	}

	@Test
	public void windowedAppKeepsRunning() throws Exception {
		Execute e = exec("sleep", "5", null);
		assertEquals("ok", e.invokeM("ExecuteWinApp", (halctype) null).s);
		// Half a second later the process is still running, so ExecuteWinApp returned without
		// waiting; destroy stops it.
		assertFalse(e.process.waitFor(500, java.util.concurrent.TimeUnit.MILLISECONDS));
		e.process.destroy();
	}

	@Test
	public void waitEndsWithTimeout() throws Exception {
		Execute e = exec("sleep", "5", null);
		e.setProp("TimeOut", str("300"));
		long t = System.currentTimeMillis();
		// The timed-out wait must give "258" and return long before sleep 5 would end.
		assertEquals("258", e.invokeM("ExecuteWinAppAndWait", (halctype) null).s);
		assertTrue(System.currentTimeMillis() - t < 4000);
	}

	@Test
	public void waitReadsACommandWithMuchOutput() throws Exception {
		// A command printing 100000 lines must still finish within the 5000 ms TimeOut and give
		// "0".
		Execute e = exec("seq", "1 100000", null);
		e.setProp("TimeOut", str("5000"));
		assertEquals("0", e.invokeM("ExecuteWinAppAndWait", (halctype) null).s);
	}

	@Test
	public void refusedWhenExecIsNotAllowed() throws Exception {
		Properties p = new Properties();
		// With security.exec set to false, the call throws halcexcep number 65526 instead of
		// running the command.
		p.setProperty("security.exec", "false");
		try {
			exec("echo", "x", p).invokeM("ExecuteDosApp", (halctype) null);
			fail();
		} catch (halcexcep e) {
			assertEquals(65526, e.getNumber());
		}
	}
}

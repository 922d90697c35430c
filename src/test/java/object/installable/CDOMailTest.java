/*
 * Drives the CDO session, message, recipient and attachment objects through halcwrap calls as a
 * page would, against a GreenMail server whose SMTP and POP3 ports reach the code through system
 * properties. Each test logs on with LogonSMTP, adds a message to the Outbox and sends it. The
 * tests check the sender address per session, reading back and deleting a message from the Inbox,
 * and that a send to a stopped server throws halcexcep.
 */
package object.installable;

import static org.junit.Assert.*;

import halc.com.halcwrap;
import halc.datatype.halctype;
import halc.datatype.pubopt;
import halc.exception.halcexcep;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.icegreen.greenmail.util.ServerSetupTest;

/** The CDO objects as a page drives them, against a GreenMail SMTP/POP3 server on free ports. */
public class CDOMailTest {
	private GreenMail mail;

	@Before
	public void start() {
		// Dynamic ports keep runs from clashing, and the user matches the address and password
		// that logon uses.
		mail = new GreenMail(ServerSetup.dynamicPort(ServerSetupTest.SMTP_POP3));
		mail.start();
		mail.setUser("tester@127.0.0.1", "tester", "pw");
		System.setProperty("mail.smtp.port", "" + mail.getSmtp().getPort());
		System.setProperty("mail.pop3.port", "" + mail.getPop3().getPort());
		// Clearing props before each test makes the next Message load the properties again under
		// the ports just set.
		CDOInterface.props = null;   // Message reads the shipped properties/cdo.properties
	}

	@After
	public void stop() {
		mail.stop();
	}

	/**
	 * str and num build halctype arguments with type codes 12 and 4, and obj unwraps the object a
	 * property or method returns.
	 */
	static halctype str(String s) {
		halctype h = new halctype();
		h.type = 12;
		h.s = s;
		return h;
	}

	static halctype num(int n) {
		halctype h = new halctype();
		h.type = 4;
		h.d = n;
		return h;
	}

	static halcwrap obj(halctype h) {
		return (halcwrap) h.obj;
	}

	private static Session logon() throws Exception {
		Session s = new Session();
		s.invokeM("LogonSMTP", new halctype[] { str("Tester"), str("tester@127.0.0.1"), str("pw") });
		return s;
	}

	@Test
	public void eachLogonSendsFromItsOwnAddress() throws Exception {
		// A second user lets two sessions log on at once; the message sent through s must carry
		// s's address, not that of the later logon t.
		mail.setUser("other@127.0.0.1", "other", "pw");
		Session s = logon(), t = new Session();
		t.invokeM("LogonSMTP", new halctype[] { str("Other"), str("other@127.0.0.1"), str("pw") });
		halcwrap msg = obj(obj(obj(s.getProp("Outbox")).getProp("Messages")).invokeM("Add", new halctype[0]));
		msg.setProp("Text", str("hi"));
		obj(msg.getProp("Recipients")).invokeM("Add", new halctype[] { str("Tester"), str("tester@127.0.0.1"), num(1) });
		msg.invokeM("Send", (halctype) null);
		assertTrue(mail.waitForIncomingEmail(5000, 1));
		assertEquals("tester@127.0.0.1", ((jakarta.mail.internet.InternetAddress) mail.getReceivedMessages()[0].getFrom()[0]).getAddress());
		s.destroy();
		t.destroy();
	}

	@Test
	public void messageIsSentReadBackAndDeleted() throws Exception {
		Session s = logon();
		halcwrap msg = obj(obj(obj(s.getProp("Outbox")).getProp("Messages")).invokeM("Add", new halctype[0]));
		msg.setProp("Subject", str("Report"));
		msg.setProp("Text", str("See the file."));
		obj(msg.getProp("Recipients")).invokeM("Add", new halctype[] { str("Tester"), str("tester@127.0.0.1"), num(1) });
		File f = File.createTempFile("cdo", ".txt");
		Files.write(f.toPath(), "data 42".getBytes());
		// The attachment is named report.txt and its content is read from the temporary file's
		// path.
		obj(msg.getProp("Attachments")).invokeM("Add", new halctype[] { str("report.txt"), num(0), num(1), str(f.getPath()) });
		msg.invokeM("Send", (halctype) null);
		assertTrue(mail.waitForIncomingEmail(5000, 1));
		assertNull(System.getProperty("mail.smtp.host"));   // its smtp stays with the message

		halcwrap inbox = obj(obj(s.getProp("Inbox")).getProp("Messages"));
		// POP3 sees exactly the one message sent, because each test starts its own mail server.
		assertEquals(1, pubopt.toInt(inbox.getProp("Count")));
		halcwrap got = obj(inbox.invokeM("Item", num(1)));
		assertEquals("Report", got.getProp("Subject").s);
		assertEquals("See the file.", got.getProp("Text").s.trim());
		assertEquals(1, pubopt.toInt(obj(got.getProp("Attachments")).getProp("Count")));
		assertEquals("tester@127.0.0.1", obj(got.getProp("Sender")).getProp("Address").s);
		// Deleting and then logging off removes the message, so the new logon below finds the
		// Inbox empty.
		got.invokeM("Delete", (halctype) null);
		s.invokeM("Logoff", (halctype) null);

		Session again = logon();
		assertEquals(0, pubopt.toInt(obj(obj(again.getProp("Inbox")).getProp("Messages")).getProp("Count")));
		again.destroy();
		f.delete();
	}

	@Test(expected = halcexcep.class)
	public void aSendThatFailsIsAnError() throws Exception {
		Session s = logon();
		halcwrap msg = obj(obj(obj(s.getProp("Outbox")).getProp("Messages")).invokeM("Add", new halctype[0]));
		obj(msg.getProp("Recipients")).invokeM("Add", new halctype[] { str("Tester"), str("tester@127.0.0.1"), num(1) });
		// Stopping the server after the message is ready makes Send fail, and the failure must
		// surface as halcexcep.
		mail.stop();
		msg.invokeM("Send", (halctype) null);
	}
}

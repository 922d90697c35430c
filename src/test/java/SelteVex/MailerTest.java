/*
 * Sends mail through this Mailer to a GreenMail SMTP server in the same process, on a free port
 * published in mail.smtp.port before each test, and checks recipients, headers, body, attachment
 * and priority. It also checks a body read from a file that is then deleted, and that reading,
 * writing and deleting files follow the PermissionManager settings. Values pass as halctype, with
 * strings as type 12 and the text in s, and SendMail reports -1.0 in d on success and 0.0 on
 * failure. Refused calls raise halcexcep 65526, which refused turns into a plain number.
 */
package SelteVex;

import static org.junit.Assert.*;

import halc.com.security.PermissionManager;
import halc.datatype.halctype;
import halc.exception.halcexcep;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Properties;

import jakarta.mail.Message.RecipientType;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.icegreen.greenmail.util.ServerSetupTest;

/** The interpreter-family mail component as a page drives it, against GreenMail on a free port. */
public class MailerTest {
	private GreenMail mail;

	@Before
	public void start() {
		mail = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
		mail.start();
		System.setProperty("mail.smtp.port", "" + mail.getSmtp().getPort());
	}

	@After
	public void stop() {
		mail.stop();
	}

	/**
	 * Wraps s in a halctype with type 12 and the text in s, the form these tests use for every
	 * string.
	 */
	static halctype str(String s) {
		halctype h = new halctype();
		h.type = 12;
		h.s = s;
		return h;
	}

	private static Mailer mailer(String subject) throws Exception {
		Mailer m = new Mailer();
		m.setProp("RemoteHost", str("127.0.0.1"));
		m.setProp("FromName", str("Web Shop"));
		m.setProp("FromAddress", str("shop@example.org"));
		m.setProp("Subject", str(subject));
		m.setProp("BodyText", str("Thank you for your order."));
		m.invokeM("AddRecipient", new halctype[] { str("Ann"), str("ann@example.org") });
		return m;
	}

	@Test
	public void plainMailReachesRecipientsCcAndBcc() throws Exception {
		Mailer m = mailer("Order 1");
		m.invokeM("AddRecipient", new halctype[] { str("Bob"), str("bob@example.org") });
		m.invokeM("AddCC", new halctype[] { str("Carl"), str("carl@example.org") });
		m.invokeM("AddBCC", new halctype[] { str("Dora"), str("dora@example.org") });
		// A delta of 0 requires exactly -1.0.
		assertEquals(-1.0, m.invokeM("SendMail", (halctype) null).d, 0);
		assertTrue(mail.waitForIncomingEmail(5000, 4));
		assertEquals(4, mail.getReceivedMessages().length);
		MimeMessage got = mail.getReceivedMessages()[0];
		assertEquals("Order 1", got.getSubject());
		assertEquals("Web Shop <shop@example.org>", got.getHeader("From", ","));
		assertEquals(2, got.getRecipients(RecipientType.TO).length);
		assertEquals("Carl <carl@example.org>", got.getHeader("Cc", ","));
		assertNull(got.getHeader("Bcc"));
		assertEquals("Thank you for your order.", GreenMailUtil.getBody(got).trim());
	}

	@Test
	public void attachmentIsSent() throws Exception {
		File f = File.createTempFile("invoice", ".txt");
		Files.write(f.toPath(), "total 42".getBytes());
		Mailer m = mailer("Invoice");
		m.invokeM("AddAttachment", str(f.getPath()));
		assertEquals(-1.0, m.invokeM("SendMail", (halctype) null).d, 0);
		assertTrue(mail.waitForIncomingEmail(5000, 1));
		MimeMultipart parts = (MimeMultipart) mail.getReceivedMessages()[0].getContent();
		assertEquals(2, parts.getCount());
		assertEquals(f.getName(), parts.getBodyPart(1).getFileName());
		assertEquals("total 42", GreenMailUtil.getBody(parts.getBodyPart(1)).trim());
		f.delete();
	}

	@Test
	public void everyExtraHeaderIsSent() throws Exception {
		Mailer m = mailer("Headers");
		m.invokeM("AddExtraHeader", str("X-Order: 7"));
		m.invokeM("AddExtraHeader", str("X-Shop: north"));
		assertEquals(-1.0, m.invokeM("SendMail", (halctype) null).d, 0);
		assertTrue(mail.waitForIncomingEmail(5000, 1));
		MimeMessage got = mail.getReceivedMessages()[0];
		assertEquals("7", got.getHeader("X-Order", ",").trim());
		assertEquals("north", got.getHeader("X-Shop", ",").trim());
	}

	@Test
	public void bodyFromFileAndPriorityHeader() throws Exception {
		File f = File.createTempFile("body", ".txt");
		// The leading space matters: the file text is appended to the body already set, giving
		// "Thank you for your order. See you."
		Files.write(f.toPath(), " See you.".getBytes());
		Mailer m = mailer("Body");
		halctype yes = new halctype();
		yes.type = 2;
		yes.d = -1;
		// The second argument, type 2 with -1 in d, makes the call delete the file afterwards, as
		// the next assertion shows; the call's own result must have type 1.
		assertEquals(1, m.invokeM("GetBodyTextFromFile", new halctype[] { str(f.getPath()), yes }).type);
		assertFalse(f.exists());
		halctype one = new halctype();
		// Priority given as a type 4 number 1 must still produce the High header.
		one.type = 4;
		one.d = 1;
		m.setProp("Priority", one);
		assertEquals(-1.0, m.invokeM("SendMail", (halctype) null).d, 0);
		assertTrue(mail.waitForIncomingEmail(5000, 1));
		MimeMessage got = mail.getReceivedMessages()[0];
		assertEquals("Thank you for your order. See you.", GreenMailUtil.getBody(got).trim());
		assertEquals("High", got.getHeader("X-MSMail-Priority", ","));
	}

	/**
	 * Passes one argument as a single halctype and several as an array, then returns 0 if the call
	 * succeeded or the halcexcep number if it was refused.
	 */
	private static int refused(Mailer m, String call, halctype... args) {
		try {
			if (args.length == 1)
				m.invokeM(call, args[0]);
			else
				m.invokeM(call, args);
			return 0;
		} catch (halcexcep e) {
			return e.getNumber();
		}
	}

	@Test
	public void filesAreReadWrittenAndDeletedOnlyAsTheSettingsAllow() throws Exception {
		File f = File.createTempFile("body", ".txt");
		Files.write(f.toPath(), "secret".getBytes());
		halctype yes = new halctype();
		yes.type = 2;
		yes.d = -1;
		Properties p = new Properties();
		// With writing refused, reading a body with deletion asked for is refused too, and the
		// file stays.
		p.setProperty("security.write", "false");
		Mailer m = mailer("Kept");
		m.setPermissionManager(new PermissionManager(p));
		assertEquals(65526, refused(m, "GetBodyTextFromFile", str(f.getPath()), yes));
		assertTrue(f.exists());
		// With writing refused, SendMail returns 0.0 and no SMTPLog file appears.
		m.setProp("SMTPLog", str(f.getPath() + ".log"));
		assertEquals(0.0, m.invokeM("SendMail", (halctype) null).d, 0);
		assertFalse(new File(f.getPath() + ".log").exists());
		// With reading refused as well, both reading the body from the file and attaching it are
		// refused, and the body text stays unchanged.
		p.setProperty("security.read", "false");
		m.setPermissionManager(new PermissionManager(p));
		assertEquals(65526, refused(m, "GetBodyTextFromFile", str(f.getPath())));
		assertEquals(65526, refused(m, "AddAttachment", str(f.getPath())));
		assertEquals("Thank you for your order.", m.getBodyText());
		f.delete();
	}

	@Test
	public void unreachableHostGivesFalseAndResponse() throws Exception {
		// Binding port 0 yields a free port, and closing it leaves nothing listening there, so
		// SendMail fails with 0.0 and Response holds a message.
		ServerSocket free = new ServerSocket(0);
		int closed = free.getLocalPort();
		free.close();
		System.setProperty("mail.smtp.port", "" + closed);
		Mailer m = mailer("Lost");
		assertEquals(0.0, m.invokeM("SendMail", (halctype) null).d, 0);
		assertTrue(m.getProp("Response").s.length() > 0);
		// with a session log asked for, the console stays where it was
		java.io.PrintStream out = System.out;
		File log = File.createTempFile("smtp", ".log");
		log.deleteOnExit();
		m.setProp("SMTPLog", str(log.getPath()));
		assertEquals(0.0, m.invokeM("SendMail", (halctype) null).d, 0);
		assertSame(out, System.out);
	}
}

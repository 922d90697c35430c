/*
 * Sends mail through the Mailer to a GreenMail SMTP server in the same process and checks what
 * arrives: sender and recipient headers, the body, an attachment, extra headers, word wrap,
 * priority, and the failure on a closed port. Before each test a server starts on a free port, and
 * that port is published in the mail.smtp.port system property, since RemoteHost gives only the
 * host. After each test the server stops. Values pass as HalcType with type 9 and the text in obj,
 * and SendMail reports -1 in l on success and 0 on failure.
 */
package ObdeMex;

import static org.junit.Assert.*;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import jakarta.mail.Message.RecipientType;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import runtime.datatype.HalcType;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

/** The compiled-runtime mail component as a page drives it, against GreenMail on a free port. */
public class MailerTest {
	private GreenMail mail;

	@Before
	public void start() {
		// dynamicPort lets the system choose a free port, so a fixed port already in use cannot
		// break the run.
		mail = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
		mail.start();
		System.setProperty("mail.smtp.port", "" + mail.getSmtp().getPort());
	}

	@After
	public void stop() {
		mail.stop();
	}

	static HalcType str(String s) {
		HalcType h = new HalcType();
		h.type = 9;
		h.obj = s;
		return h;
	}

	/**
	 * Gives every test the same sender, subject, body and one To recipient; tests add more
	 * recipients or settings on top.
	 */
	private static Mailer mailer(String subject) throws Exception {
		Mailer m = new Mailer();
		m.setProp("RemoteHost", str("127.0.0.1"));
		m.setProp("FromName", str("Web Shop"));
		m.setProp("FromAddress", str("shop@example.org"));
		m.setProp("Subject", str(subject));
		m.setProp("BodyText", str("Thank you for your order."));
		m.invokeM("AddRecipient", new HalcType[] { str("Ann"), str("ann@example.org") });
		return m;
	}

	@Test
	public void plainMailReachesRecipientsCcAndBcc() throws Exception {
		Mailer m = mailer("Order 2");
		m.invokeM("AddRecipient", new HalcType[] { str("Bob"), str("bob@example.org") });
		m.invokeM("AddCC", new HalcType[] { str("Carl"), str("carl@example.org") });
		m.invokeM("AddBCC", new HalcType[] { str("Dora"), str("dora@example.org") });
		assertEquals(-1, m.invokeM("SendMail", (HalcType) null).l);
		// Four deliveries are expected: two To, one Cc and one Bcc, since GreenMail keeps one copy
		// for each recipient.
		assertTrue(mail.waitForIncomingEmail(5000, 4));
		assertEquals(4, mail.getReceivedMessages().length);
		MimeMessage got = mail.getReceivedMessages()[0];
		assertEquals("Order 2", got.getSubject());
		assertEquals("Web Shop <shop@example.org>", got.getHeader("From", ","));
		assertEquals(2, got.getRecipients(RecipientType.TO).length);
		assertEquals("Carl <carl@example.org>", got.getHeader("Cc", ","));
		// The Bcc recipient gets the mail, but no header on it names that recipient.
		assertNull(got.getHeader("Bcc"));
		assertEquals("Thank you for your order.", GreenMailUtil.getBody(got).trim());
	}

	@Test
	public void attachmentIsSent() throws Exception {
		File f = File.createTempFile("invoice", ".txt");
		Files.write(f.toPath(), "total 43".getBytes());
		Mailer m = mailer("Invoice");
		m.invokeM("AddAttachment", str(f.getPath()));
		assertEquals(-1, m.invokeM("SendMail", (HalcType) null).l);
		assertTrue(mail.waitForIncomingEmail(5000, 1));
		// Body text plus one attachment makes two parts; the attachment is part 1 and carries the
		// temp file's name.
		MimeMultipart parts = (MimeMultipart) mail.getReceivedMessages()[0].getContent();
		assertEquals(2, parts.getCount());
		assertEquals(f.getName(), parts.getBodyPart(1).getFileName());
		assertEquals("total 43", GreenMailUtil.getBody(parts.getBodyPart(1)).trim());
		// sent again, the mail has its body and attachment once
		assertEquals(-1, m.invokeM("SendMail", (HalcType) null).l);
		assertTrue(mail.waitForIncomingEmail(5000, 2));
		assertEquals(2, ((MimeMultipart) mail.getReceivedMessages()[1].getContent()).getCount());
		f.delete();
	}

	@Test
	public void extraHeadersAndAWrappedLongWordAreSent() throws Exception {
		Mailer m = mailer("Headers");
		m.invokeM("AddExtraHeader", str("X-Order: 7"));
		m.invokeM("AddExtraHeader", str("X-Shop: north"));
		m.invokeM("ClearBodyText", (HalcType) null);
		m.setProp("BodyText", str("0123456789abcdef end"));
		// WordWrap is given as a number value, type 1 with -1 in l, rather than as a string.
		HalcType on = new HalcType();
		on.type = 1;
		on.l = -1;
		m.setProp("WordWrap", on);
		// With wrapping at 10, the 16-character run 0123456789abcdef has no space to break at and
		// must arrive whole at the start of the body.
		m.setProp("WordWrapLen", str("10"));
		// Priority 1 must come out as the X-MSMail-Priority header with the value High.
		m.setProp("Priority", str("1"));
		assertEquals(-1, m.invokeM("SendMail", (HalcType) null).l);
		assertTrue(mail.waitForIncomingEmail(5000, 1));
		MimeMessage got = mail.getReceivedMessages()[0];
		assertEquals("7", got.getHeader("X-Order", ",").trim());
		assertEquals("north", got.getHeader("X-Shop", ",").trim());
		assertEquals("High", got.getHeader("X-MSMail-Priority", ","));
		assertTrue(GreenMailUtil.getBody(got).startsWith("0123456789abcdef"));
	}

	@Test
	public void unreachableHostGivesFalseAndResponse() throws Exception {
		// Binding port 0 yields a free port, and closing it leaves nothing listening there, so
		// SendMail must fail with 0 and leave a message in Response; the next @Before sets the
		// property again.
		ServerSocket free = new ServerSocket(0);
		int closed = free.getLocalPort();
		free.close();
		System.setProperty("mail.smtp.port", "" + closed);
		Mailer m = mailer("Lost");
		assertEquals(0, m.invokeM("SendMail", (HalcType) null).l);
		assertTrue(m.getProp("Response").obj.toString().length() > 0);
	}
}

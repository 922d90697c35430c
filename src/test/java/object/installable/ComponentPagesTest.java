package object.installable;

import static org.junit.Assert.*;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.icegreen.greenmail.util.ServerSetupTest;

import Distributive.Home;
import ZenbeLia.MultipartRequest;

/**
 * The page components as pages reach them with Server.CreateObject, on the running server (a home
 * of its own, free ports) with GreenMail for the mail.
 */
public class ComponentPagesTest {
	static Home home;
	static Process server;
	static int port;
	static GreenMail mail;

	@BeforeClass
	public static void start() throws Exception {
		mail = new GreenMail(ServerSetup.dynamicPort(ServerSetupTest.SMTP_POP3));
		mail.start();
		mail.setUser("tester@127.0.0.1", "tester", "pw");
		home = new Home();
		port = Home.freePort();
		home.settings(port, "server", "rules", "servlets", "cdo");
		home.write("rjaxconn.properties", new String(Files.readAllBytes(Paths.get("rjaxconn.properties"))));
		Files.createDirectories(home.dir.resolve("docs/files"));
		startServer();
	}

	static void startServer() throws Exception {
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		server = new ProcessBuilder(java, "-Dmail.smtp.port=" + mail.getSmtp().getPort(), "-Dmail.pop3.port=" + mail.getPop3().getPort(),
				"-cp", home.dir + "/classes:" + home.dir + "/lib/*", "servlet.http.HttpServer").directory(home.dir.toFile())
				.redirectErrorStream(true).redirectOutput(home.dir.resolve("logs/server.out").toFile()).start();
		Home.waitFor(port, true, 20000);
	}

	@AfterClass
	public static void stop() {
		if (server != null) server.destroy();
		mail.stop();
	}

	/** Writes the page and requests it; gives the body of the answer. */
	static String page(String name, String script, String head, byte[] body) throws Exception {
		home.write("docs/" + name, "<%\n" + script + "\n%>");
		try (Socket s = new Socket("127.0.0.1", port)) {
			s.getOutputStream().write(("POST /" + name + " HTTP/1.0\r\nHost: 127.0.0.1\r\n" + head + "Content-Length: " + body.length
					+ "\r\n\r\n").getBytes("ISO-8859-1"));
			s.getOutputStream().write(body);
			String answer = new String(s.getInputStream().readAllBytes(), "ISO-8859-1");
			return answer.substring(answer.indexOf("\r\n\r\n") + 4);
		}
	}

	static String page(String name, String script) throws Exception {
		return page(name, script, "", new byte[0]);
	}

	static String upload(String name, String script) throws Exception {
		javax.servlet.http.HttpServletRequest r = new MultipartRequest().file("file1", "C:\\docs\\a.txt", "alpha\r\nbeta")
				.field("title", "hello world").getRequest();
		return page(name, script, "Content-Type: " + r.getContentType() + "\r\n", r.getInputStream().readAllBytes());
	}

	@Test
	public void domDocument() throws Exception {
		assertEquals("True|2|<r><b k=\"1\">x</b><b>y</b></r>|y|<i>x</i>\n<i>y</i>|False|2", page("dom.asp",
				"Set doc = Server.CreateObject(\"Halcyon.DOMDocument\")\n"
				+ "ok = doc.loadXML(\"<r><b k=\"\"1\"\">x</b><b>y</b></r>\")\n"
				+ "Response.Write ok & \"|\" & doc.documentElement.childNodes.length & \"|\" & doc.xml & \"|\"\n"
				+ "Response.Write doc.selectSingleNode(\"//b[2]\").text & \"|\"\n"
				+ "Set xsl = Server.CreateObject(\"Halcyon.DOMDocument\")\n"
				+ "xsl.loadXML \"<xsl:stylesheet version=\"\"1.0\"\" xmlns:xsl=\"\"http://www.w3.org/1999/XSL/Transform\"\">"
				+ "<xsl:template match=\"\"/\"\"><xsl:for-each select=\"\"r/b\"\"><i><xsl:value-of select=\"\".\"\"/></i></xsl:for-each>"
				+ "</xsl:template></xsl:stylesheet>\"\n"
				+ "Response.Write doc.transformNode(xsl) & \"|\"\n"
				+ "Response.Write doc.loadXML(\"<r>\" & vbCrLf & \"<b></r>\") & \"|\" & doc.parseError.line"));
	}

	@Test
	public void domNodesReachTheirPropertiesAndCollections() throws Exception {
		assertEquals("r|2|xy|k|z", page("domnodes.asp", "Set doc = Server.CreateObject(\"Halcyon.DOMDocument\")\n"
				+ "doc.loadXML \"<r><b k=\"\"1\"\" j=\"\"2\"\">x</b><b>y</b></r>\"\nSet r = doc.documentElement\n"
				+ "Response.Write r.nodeName & \"|\" & r.firstChild.attributes.length & \"|\"\n"
				+ "For Each n In r.childNodes\nResponse.Write n.text\nNext\n"
				+ "Response.Write \"|\" & r.firstChild.attributes.item(0).nodeName & \"|\"\n"
				+ "r.lastChild.firstChild.nodeValue = \"z\"\nResponse.Write r.lastChild.text"));
	}

	@Test
	public void velnoFenBeansReadAndRunWithParameters() throws Exception {
		String t = "t_velnopage_" + System.nanoTime() % 1000000;
		assertEquals("1apple|pear", page("velno.asp", "Set c = Server.CreateObject(\"velnoFen.Connection\")\n"
				+ "c.Open \"driver=org.mariadb.jdbc.Driver;url=jdbc:mariadb://localhost:3306/test;uid=root;pwd=\"\n"
				+ "c.Execute \"CREATE TABLE " + t + " (id INT, name VARCHAR(20))\"\n"
				+ "c.Execute \"INSERT INTO " + t + " VALUES (1, 'apple'), (2, 'pear')\"\n"
				+ "Set rs = Server.CreateObject(\"velnoFen.Recordset\")\nrs.Open \"SELECT id, name FROM " + t + " ORDER BY id\", c\n"
				+ "Response.Write rs.getCollect(\"id\") & rs.Fields.Item(\"name\").Value & \"|\"\n"
				+ "Set cmd = Server.CreateObject(\"velnoFen.Command\")\ncmd.ActiveConnection = c\n"
				+ "cmd.CommandText = \"SELECT name FROM " + t + " WHERE id = ?\"\n"
				+ "cmd.Parameters.Append cmd.CreateParameter(\"id\", 3, 1, 4, 2)\n"
				+ "Response.Write cmd.Execute().Fields.Item(0).Value\nc.Execute \"DROP TABLE " + t + "\""));
	}

	@Test
	public void uploadSavesFilesAndFields() throws Exception {
		assertEquals("1|hello world|file1|11", upload("upload.asp", "Set up = Server.CreateObject(\"Quadazo.Upload\")\n"
				+ "n = up.Save(Server.MapPath(\"/files\"))\n"
				+ "Response.Write n & \"|\" & up.Form(\"title\").Value & \"|\" & up.Files(1).Name & \"|\" & up.Files(\"file1\").Size"));
		assertEquals("alpha\r\nbeta", new String(Files.readAllBytes(home.dir.resolve("docs/files/a.txt"))));
	}

	@Test
	public void fileUpSavesAs() throws Exception {
		assertEquals("C:\\docs\\a.txt|11|hello world", upload("fileup.asp", "Set fu = Server.CreateObject(\"ZenbeLia.FileUp\")\n"
				+ "fu.Path = Server.MapPath(\"/files\")\nfu.SaveAs \"fu.txt\"\n"
				+ "Response.Write fu.UserFileName & \"|\" & fu.TotalBytes & \"|\" & fu.Form(\"title\").Item"));
		assertEquals("alpha\r\nbeta", new String(Files.readAllBytes(home.dir.resolve("docs/files/fu.txt"))));
		// a field and no file: the name is an empty string, not Nothing
		javax.servlet.http.HttpServletRequest r = new MultipartRequest().field("title", "x").getRequest();
		assertEquals("[]", page("fileup0.asp", "Set fu = Server.CreateObject(\"ZenbeLia.FileUp\")\nResponse.Write \"[\" & fu.UserFileName & \"]\"",
				"Content-Type: " + r.getContentType() + "\r\n", r.getInputStream().readAllBytes()));
	}

	@Test
	public void fileUpTransfersAFileAsItIsAndReportsAFailedTransfer() throws Exception {
		Files.write(home.dir.resolve("docs/files/bin.dat"), new byte[] { 'h', (byte) 0xE9, 0, (byte) 0xFF, (byte) 0xFE });
		assertEquals("h\u00e9\u0000\u00ff\u00fe|0|1", page("fileupt.asp", "Set fu = Server.CreateObject(\"ZenbeLia.FileUp\")\n"
				+ "fu.TransferFile Server.MapPath(\"/files/bin.dat\")\nResponse.Write \"|\" & fu.Error\n"
				+ "fu.TransferFile Server.MapPath(\"/files/none.dat\")\nResponse.Write \"|\" & fu.Error"));
	}

	@Test
	public void connGetsAPageAndReportsAnUnknownHost() throws Exception {
		home.write("docs/files/c.txt", "from the server");
		assertEquals("from the server|0||5", page("conn.asp", "Set c = Server.CreateObject(\"RalroVik.Conn\")\n"
				+ "c.Url = \"http://127.0.0.1:" + port + "/files/c.txt\"\nResponse.Write c.GetURL() & \"|\" & c.ERROR & \"|\"\n"
				+ "Set d = Server.CreateObject(\"RalroVik.Conn\")\nd.Url = \"http://nosuchhost.invalid/\"\n"
				+ "Response.Write d.GetURL() & \"|\" & d.ERROR"));
	}

	@Test
	public void executeRunsACommandAndTimesOut() throws Exception {
		assertEquals("hi there\n|258", page("exec.asp", "Set e = Server.CreateObject(\"MelraLio.Execute\")\n"
				+ "e.Application = \"echo\"\ne.Parameters = \"hi there\"\nResponse.Write e.ExecuteDosApp & \"|\"\n"
				+ "e.Application = \"sleep\"\ne.Parameters = \"5\"\ne.TimeOut = 300\nResponse.Write e.ExecuteWinAppAndWait"));
	}

	@Test
	public void myInfoKeepsWhatAPageSetAcrossARestart() throws Exception {
		assertEquals("", page("info1.asp", "Set i = Server.CreateObject(\"object.installable.myinfo\")\ni.Shop = \"Corner\"\n"
				+ "Set i = Nothing\nSet j = Server.CreateObject(\"object.installable.myinfo\")\nj.City = \"Paris\""));
		server.destroy();
		Home.waitFor(port, false, 20000);
		startServer();
		assertEquals("Corner|Paris", page("info2.asp", "Set i = Server.CreateObject(\"object.installable.myinfo\")\n"
				+ "Response.Write i.Shop & \"|\" & i.City"));
	}

	@Test
	public void gridRangeReachesItsColumns() throws Exception {
		assertEquals("Price|#FFFFCC|True|", page("grid.asp", "Set g = Server.CreateObject(\"Quadazo.AspGrid\")\n"
				+ "Set r = g.ColRange(1, 3)\nr.Caption = \"Price\"\nr.Cell.BGColor = \"#FFFFCC\"\nr.Header.Font.Bold = True\n"
				+ "Response.Write g.Cols(2).Caption & \"|\" & g.Cols(3).getCell().BGColor & \"|\" & g.Cols(1).getHeader().getFont().Bold"
				+ " & \"|\" & g.Cols(4).Caption"));
	}

	@Test
	public void mailersSend() throws Exception {
		mail.purgeEmailFromAllMailboxes();
		String send = "m.RemoteHost = \"127.0.0.1\"\nm.FromAddress = \"shop@example.org\"\nm.Subject = \"From a page\"\n"
				+ "m.BodyText = \"Hello\"\nm.AddRecipient \"Ann\", \"ann@example.org\"\nResponse.Write m.SendMail";
		assertEquals("True", page("mail1.asp", "Set m = Server.CreateObject(\"SelteVex.Mailer\")\n" + send));
		assertEquals("True", page("mail2.asp", "Set m = Server.CreateObject(\"ObdeMex.Mailer\")\n" + send));
		assertTrue(mail.waitForIncomingEmail(5000, 2));
		assertEquals("From a page", mail.getReceivedMessages()[1].getSubject());
	}

	@Test
	public void cdoSendsReadsAndDeletes() throws Exception {
		mail.purgeEmailFromAllMailboxes();
		home.write("docs/files/att.txt", "attached");
		assertEquals("", page("cdo1.asp", "Set s = Server.CreateObject(\"object.installable.Session\")\n"
				+ "s.LogonSMTP \"Tester\", \"tester@127.0.0.1\", \"pw\"\nSet msg = s.Outbox.Messages.Add\n"
				+ "msg.Subject = \"Report\"\nmsg.Text = \"See the file.\"\n"
				+ "msg.Recipients.Add \"Tester\", \"tester@127.0.0.1\", 1\n"
				+ "msg.Attachments.Add \"att.txt\", 0, 1, Server.MapPath(\"/files/att.txt\")\nmsg.Send\ns.Logoff"));
		assertTrue(mail.waitForIncomingEmail(5000, 1));
		String read = "Set s = Server.CreateObject(\"object.installable.Session\")\n"
				+ "s.LogonSMTP \"Tester\", \"tester@127.0.0.1\", \"pw\"\nSet msgs = s.Inbox.Messages\nResponse.Write msgs.Count\n";
		assertEquals("1|Report|1", page("cdo2.asp", read + "Set m = msgs(1)\n"
				+ "Response.Write \"|\" & m.Subject & \"|\" & m.Attachments.Count\nm.Delete\ns.Logoff"));
		assertEquals("0", page("cdo3.asp", read + "s.Logoff"));
	}
}

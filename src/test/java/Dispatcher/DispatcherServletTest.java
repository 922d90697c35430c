/*
 * Runs a real HTTP server in a temporary home and sends raw HTTP/1.0 requests over sockets. *.asp
 * is mapped to DispatcherServlet, so each page written under docs is translated to Java, compiled
 * and run. start() builds the home once for the class, and every test writes its own page files,
 * then checks the exact body the server returns. get() keeps the last session cookie, so requests
 * within one test share a session. write() makes each rewrite look newer, so the server translates
 * a changed page again.
 */
package Dispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import Distributive.Home;

/**
 * Pages translated to Java, compiled and run by DispatcherServlet, through the server with the
 * shipped settings and *.asp mapped to it.
 */
public class DispatcherServletTest {
	static Home home;
	static Process server;
	static int port;
	/**
	 * The cookie lives in an instance field, so each test starts with no session cookie and a new
	 * session.
	 */
	String[] cookie = new String[1];

	@BeforeClass
	public static void start() throws Exception {
		home = new Home();
		port = Home.freePort();
		// Copies the shipped server, rules and servlets properties and rewrites only three
		// settings: the port, the *.asp mapping and the session sweep interval. (?m) makes ^ and $
		// match at each line, and a file without a given key is copied as it is.
		for (String name : new String[] {"server", "rules", "servlets"}) {
			String text = new String(Files.readAllBytes(Paths.get("properties", name + ".properties")));
			home.write("properties/" + name + ".properties", text.replaceAll("(?m)^ProxyPort=.*$", "ProxyPort=" + port)
					.replaceAll("(?m)^\\*\\.asp=.*$", "*.asp=Dispatcher.DispatcherServlet")
					.replaceAll("(?m)^session.inavalidationinterval=.*$", "session.inavalidationinterval=300"));
		}
		// The tests rely on rjaxconn.properties being in the home as the shipped copy.
		home.write("rjaxconn.properties", new String(Files.readAllBytes(Paths.get("rjaxconn.properties"))));
		// The two appended bindings are what lets pages create "ejb.app:Point" and "ejb.app:Map"
		// in the EJB test.
		home.write("properties/ejb.properties", new String(Files.readAllBytes(Paths.get("properties", "ejb.properties")))
				+ "app.bind.Point=java.awt.Point\napp.bind.Map=java.util.Hashtable\n");
		server = home.start("servlet.http.HttpServer");
		// start() waits up to 20 seconds for the port to accept connections before any test runs.
		Home.waitFor(port, true, 20000);
	}

	@AfterClass
	public static void stop() {
		// server stays null if start() failed before launching it.
		if (server != null)
			server.destroy();
	}

	/** GET of a page, with the session cookie of the last answer */
	String get(String page, String query) throws Exception {
		// HTTP/1.0 makes the server close the connection after one answer, so readAllBytes returns
		// the whole reply.
		try (Socket s = new Socket("127.0.0.1", port)) {
			s.getOutputStream().write(("GET " + page + (query == null ? "" : "?" + query) + " HTTP/1.0\r\n"
					+ (cookie[0] == null ? "" : "Cookie: " + cookie[0] + "\r\n") + "\r\n").getBytes("ISO-8859-1"));
			String answer = new String(s.getInputStream().readAllBytes(), "UTF-8");
			// Only the first Set-Cookie is kept, up to its first ';'. For "Set-Cookie: ID=abc;
			// path=/" the value is "ID=abc", and 12 is the length of "Set-Cookie: ".
			int at = answer.indexOf("Set-Cookie: ");
			if (at >= 0)
				cookie[0] = answer.substring(at + 12, answer.indexOf(';', at));
			// The body begins after the first blank line, so the headers are cut off.
			return answer.substring(answer.indexOf("\r\n\r\n") + 4);
		}
	}

	/**
	 * Writes a page under docs, creating its folders as needed.
	 */
	void write(String name, String text) throws Exception {
		File f = home.dir.resolve("docs").resolve(name).toFile();
		f.getParentFile().mkdirs();
		// A new file has 0 here, so any real timestamp counts as newer and needs no bump.
		long before = f.exists() ? f.lastModified() : 0;
		Files.write(f.toPath(), text.getBytes("UTF-8"));
		// A rewrite inside the file system's timestamp resolution could keep the old time. Moving
		// it 2000 ms past the old value lets the server see a change, which
		// changedPageIsTranslatedAgain depends on.
		if (f.lastModified() <= before)
			f.setLastModified(before + 2000);
	}

	@Test
	public void vbscriptPage() throws Exception {
		write("v/page.asp", "<html><%\n"
				+ "Option Explicit\n"
				+ "Dim i, total, list(2), item, c, p, k\n"
				+ "Class Counter\n"
				+ "  Private count\n"
				+ "  Public Label, X, Items(1)\n"
				+ "  Private Sub Class_Initialize()\n    count = 10 : X = 0\n  End Sub\n"
				+ "  Public Sub Add(n)\n    count = count + n\n    Exit Sub\n    count = 0\n  End Sub\n"
				+ "  Public Property Get Value()\n    Value = count\n  End Property\n"
				+ "End Class\n"
				+ "Function Fact(n)\n  If n <= 1 Then Fact = 1 Else Fact = n * Fact(n - 1)\n  Exit Function\n  Fact = 0\nEnd Function\n"
				+ "Sub Bump(v, ByVal w)\n  v = v + 1 : w = w + 1\n  Dim i\n  For i = 1 To 2 : v = v + i : Next\nEnd Sub\n"
				+ "For i = 1 To 4 : total = total + i : Next\n"
				+ "Do While i > 0 : i = i - 2 : Loop\n"
				+ "list(0) = \"a\" : list(1) = \"b\" : list(2) = \"c\"\n"
				+ "For Each item In list : Response.Write item : Next\n"
				+ "Erase list\n"
				+ "Bump total, i\n"
				+ "Set c = New Counter\n"
				+ "c.Add 5\n"
				+ "c.Items(0) = \"a\" : c.Items(1) = 3\n"
				+ "Set p = Server.CreateObject(\"java.util.Properties\")\n"
				+ "p.setProperty \"k\", \"v\"\n"
				+ "Session(\"n\") = Session(\"n\") + 1\n"
				+ "Application(\"n\") = Application(\"n\") + 2\n"
				+ "If IsEmpty(Session(\"k\")) Then\n  Set k = Server.CreateObject(\"ADODB.Connection\")\n"
				+ "  k.Open \"driver=org.apache.derby.jdbc.EmbeddedDriver;url=jdbc:derby:memory:dsk;create=true\"\n  Set Session(\"k\") = k\nEnd If\n"
				+ "Select Case Fact(4)\n  Case 24\n    Response.Write \" fact\"\n  Case Else\n    Response.Write \" ?\"\nEnd Select\n"
				+ "%> <%= total %>,<%= i %>,<%= c.Value %>,<%= p.getProperty(\"k\") %>,<%= Request.QueryString(\"q\") %>,"
				+ "<%= Session(\"n\") %>,<%= Application(\"n\") %>,<%= c.Items(0) & c.Items(1) & UBound(c.Items) %>,"
				+ "<%= UBound(list) & IsEmpty(list(0)) %>,<%= Session(\"k\").State %></html>");
		// total goes 1+2+3+4 = 10 and i leaves the For loop at 5. The Do loop takes i from 5 to 3,
		// 1 and -1. Bump takes total by reference: 10+1 = 11, then +1 and +2 gives 14, while the
		// ByVal copy of i is changed only inside. The counter starts at 10 and Add 5 makes 15,
		// because Exit Sub skips count = 0.
		assertEquals("<html>abc fact14,-1,15,v,x y,1,2,a31,2True,1</html>", get("/v/page.asp", "q=x+y"));
		// a connection the Session holds outlives the page that made it
		assertEquals("<html>abc fact14,-1,15,v,,2,4,a31,2True,1</html>", get("/v/page.asp", null));
		// the Response's properties read back, before and after they are set
		write("v/resp.asp", "<% s = Response.Status & Response.CacheControl & Response.Pics & Response.ExpiresAbsolute\n"
				+ "Response.Status = \"404 Gone\" : Response.CacheControl = \"no-cache\" : Response.Pics = \"(p)\" : Response.ExpiresAbsolute = #5/6/2030 7:08:09#\n"
				+ "Response.Write s & \"|\" & Response.Status & Response.CacheControl & Response.Pics & Response.ExpiresAbsolute %>");
		// The expected text shows that before they are set, CacheControl and Pics read as empty
		// and ExpiresAbsolute reads as a zero date shown as "12:00:00 AM".
		assertEquals("200 OK12:00:00 AM|404 Goneno-cache(p)5/6/2030 7:08:09 AM", get("/v/resp.asp", null));
	}

	@Test
	public void formOfAPostHoldsThePostedValues() throws Exception {
		write("v/form.asp", "<%= Request.Form(\"a\") %>|<%= Request.QueryString(\"a\") %>");
		try (Socket s = new Socket("127.0.0.1", port)) {
			// The body "a=2&a=3" is exactly 7 bytes, matching Content-Length. The repeated form
			// key comes back as "2, 3", and the query string keeps its own a=1.
			s.getOutputStream().write(("POST /v/form.asp?a=1 HTTP/1.0\r\nContent-Type: application/x-www-form-urlencoded\r\n"
					+ "Content-Length: 7\r\n\r\na=2&a=3").getBytes("ISO-8859-1"));
			String answer = new String(s.getInputStream().readAllBytes(), "UTF-8");
			assertEquals("2, 3|1", answer.substring(answer.indexOf("\r\n\r\n") + 4));
		}
	}

	@Test
	public void vbscriptExpressions() throws Exception {
		// date literals with a time; indexing what a call returns
		write("v/expr.asp", "<%\nFunction Arr() : Arr = Array(1, 2, 3) : End Function\n"
				+ "d = #1:04:05 PM# : x = #2024-01-15 10:30:00#\ns = Split(\"a,b,c\", \",\")(1)\n"
				+ "Response.Write Hour(d) & \"|\" & Minute(d) & \"|\" & Year(x) & \"|\" & Hour(x) & \"|\" & s & Arr()(2) %>");
		// #1:04:05 PM# gives hour 13 and minute 4, Split(...)(1) is "b", and Arr()(2) indexes the
		// returned array to give 3.
		assertEquals("13|4|2024|10|b3", get("/v/expr.asp", null));
		// Exit of an outer loop, constants, literals, operators, arrays and built-ins as VBScript has them
		write("v/rules.asp", "<%\nPublic Const A = 5\nx = &HFFFF & \",\" & &HFFFF& & \",\" & 2 ^ 3 ^ 2\n"
				+ "Do While n < 5\n  n = n + 1\n  For Each i In Array(1, 2)\n    If n = 2 Then Exit Do\n  Next\nLoop\n"
				+ "ReDim m(1, 1) : m(1, 0) = \"m\" : ReDim Preserve m(1, 2)\nReDim e(1) : Erase e\nFor Each i In e : n = n + 10 : Next\n"
				+ "Set c = Server.CreateObject(\"java.util.GregorianCalendar\") : c.time = #1/2/2003 4:05 PM#\n"
				+ "Response.Write A & \"|\" & x & \"|\" & n & m(1, 0) & \"|\" & InStrRev(\"abc\", \"\") & FormatNumber(-1, 1, , -1)"
				+ " & FormatPercent(-0.5, 1, , -1) & IsDate(\"2/30/2024\") & DateDiff(\"ww\", #1/13/2024#, #1/14/2024#) & \"|\" & c.time %>"
				+ "<!--<%= 1 + 1 %>-->");
		// &HFFFF is an Integer literal, so it reads -1, while &HFFFF& is a Long and reads 65535. 2
		// ^ 3 ^ 2 groups from the left: 8 ^ 2 = 64. Exit Do inside the For Each leaves both loops
		// with n = 2, and the erased e gives no For Each passes. The comment <!--...--> is still
		// run, so it holds 2.
		assertEquals("5|-1,65535,64|2m|3(1.0)(50.0%)False1|1/2/2003 4:05:00 PM<!--2-->", get("/v/rules.asp", null));
	}

	@Test
	public void vbscriptClassesAndRegExp() throws Exception {
		write("v/bag.asp", "<%\nClass Bag\n  Private items(3)\n"
				+ "  Public Property Get Item(i) : Item = items(i) : End Property\n"
				+ "  Public Property Let Item(i, v) : items(i) = v : End Property\n"
				+ "  Public Property Get Pair(i, j) : Pair = items(i) & items(j) : End Property\n"
				+ "  Public Sub Fill()\n    Item(3) = \"!\"\n    If Item(3) = \"!\" Then Item(0) = Pair(1, 3)\n  End Sub\n"
				+ "End Class\n"
				+ "Set b = New Bag : b.Item(1) = \"one\" : b.Item(2) = \"two\" : b.Fill\n"
				+ "Set re = New RegExp : g = re.Global : re.Pattern = \"\\d+\" : r1 = re.Replace(\"a1b22\", \"#\")\n"
				+ "re.Global = True : Set ms = re.Execute(\"a1b22\")\n"
				+ "Response.Write b.Item(1) & \",\" & b.Item(2) & \",\" & b.Pair(0, 2) & \"|\" & ms.Count & \"|\" & ms(1).Value & \"|\" & re.Test(\"zz9\")\n"
				+ "Response.Write \"|\" & g & \" \" & r1 & \" \" & re.Replace(\"a1b22\", \"#\") %>");
		// Fill sets Item(3) = "!" and then Item(0) = Pair(1, 3) = "one!", so Pair(0, 2) is
		// "one!two". Global starts False, so the first Replace changes only "1" (a#b22). After
		// Global = True, Execute finds 2 matches and the second is "22".
		assertEquals("one,two,one!two|2|22|True|False a#b22 a#b#", get("/v/bag.asp", null));
	}

	@Test
	public void ejbObjectIsCalledWithConvertedArguments() throws Exception {
		write("b/ejb.asp", "<% Set p = Server.CreateObject(\"ejb.app:Point\")\nSet h = Server.CreateObject(\"ejb.app:Map\")\n"
				+ "p.x = \"3\"\np.translate 1, \"2\"\nh.put \"k\", \"v\"\nResponse.Write p.x & \"|\" & p.y & \"|\" & h.get(\"k\") %>");
		// The Point bean gets string arguments: p.x = "3" becomes 3, and translate 1, "2" moves it
		// to x 4, y 2.
		assertEquals("4|2|v", get("/b/ejb.asp", null));
		write("b/none.asp", "<% Set q = Server.CreateObject(\"ejb.app:Nobody\") %>");
		assertTrue(get("/b/none.asp", null).contains("Server.CreateObject Failed"));
	}

	@Test
	public void interpretedPagesComponentsServeCompiledPages() throws Exception {
		// replace("T_", t) puts this unique table name into every statement of the page.
		String t = "dsp_" + System.nanoTime() % 100000000;
		write("c/ado.asp", ("<% For Each cs In Array(\"driver=org.mariadb.jdbc.Driver;url=jdbc:mariadb://127.0.0.1:3306/test;uid=root;pwd=\", "
				+ "\"driver=org.apache.derby.jdbc.EmbeddedDriver;url=jdbc:derby:memory:dsp;create=true\")\n"
				+ "Set c = Server.CreateObject(\"ADODB.Connection\")\nc.Open cs\nc.Execute \"CREATE TABLE T_ (id INT, name VARCHAR(20))\"\n"
				+ "c.Execute \"INSERT INTO T_ VALUES (1, 'a')\"\nc.Execute \"INSERT INTO T_ VALUES (2, 'b')\"\n"
				+ "Set rs = c.Execute(\"SELECT id, name FROM T_ ORDER BY id\")\n"
				+ "Do While Not rs.EOF\n  Response.Write rs(\"name\") & rs(\"id\") + 1 & \";\"\n  rs.MoveNext\nLoop\n"
				+ "Set cmd = Server.CreateObject(\"ADODB.Command\")\nSet cmd.ActiveConnection = c\n"
				+ "cmd.CommandText = \"SELECT name FROM T_ ORDER BY id\"\nSet rs = cmd.Execute\nrs.Move 1\nResponse.Write rs(\"name\") & \";\"\n"
				+ "c.Execute \"UPDATE T_ SET name = '2024-03-15'\"\nSet rs = c.Execute(\"SELECT name FROM T_\")\n"
				+ "Response.Write Year(rs(\"name\")) & Month(rs(\"name\")) & CDate(rs(\"name\")) & \";\"\n"
				+ "c.Execute \"DROP TABLE T_\"\nc.Close\nNext\n"
				+ "Set ex = Server.CreateObject(\"MelraLio.Execute\")\nex.Application = \"echo\"\nex.Parameters = \"run-k5\"\n"
				+ "Response.Write ex.ExecuteDosApp()\n"
				+ "Set k = Server.CreateObject(\"ADODB.Connection\")\nk.Open \"driver=org.mariadb.jdbc.Driver;url=jdbc:mariadb://127.0.0.1:3306/test;uid=root;pwd=\"\n"
				+ "Set r = k.Execute(\"SELECT ID FROM information_schema.PROCESSLIST WHERE ID = CONNECTION_ID()\")\nResponse.Write r(0) & \";\"\n"
				+ "Set mi = Server.CreateObject(\"object.installable.myinfo\")\nmi.PersonalName = \"x\"\nResponse.Write mi.PersonalName %>").replace("T_", t));
		String out = get("/c/ado.asp", null);
		// In VBScript + binds tighter than &, so rs("name") & rs("id") + 1 gives "a2". Move 1 from
		// the first row lands on "b". The date text gives Year 2024, Month 3 and CDate 3/15/2024.
		// After the echo output comes the MariaDB connection id of k, then x.
		assertTrue(out, out.matches("a2;b3;b;202433/15/2024;a2;b3;b;202433/15/2024;run-k5\n\\d+;x"));
		// the page's objects are released when it ends: the session it left open is closed, myinfo saved
		try (java.sql.Connection db = java.sql.DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/test", "root", "");
				java.sql.PreparedStatement q = db.prepareStatement("SELECT COUNT(*) FROM information_schema.PROCESSLIST WHERE ID = ?")) {
			// The id lies between the newline after the echo output and the last ';'. For
			// "...run-k5\n17;x" it is "17".
			q.setString(1, out.substring(out.indexOf('\n') + 1, out.lastIndexOf(';')));
			java.sql.ResultSet rs = q.executeQuery();
			rs.next();
			assertEquals(0, rs.getInt(1));
		}
		// MyInfo.xml holding ">x<" shows that the component's property was saved when the page
		// ended.
		assertTrue(new String(Files.readAllBytes(home.dir.resolve("properties/MyInfo.xml"))).contains(">x<"));
	}

	@Test
	public void changedPageIsTranslatedAgain() throws Exception {
		write("sub/page.asp", "<% Response.Write \"one\" %>");
		assertEquals("one", get("/sub/page.asp", null));
		// The second write moves the file's modified time forward, so the server treats the page
		// as changed and translates it again.
		write("sub/page.asp", "<% Response.Write \"two\" %>");
		assertEquals("two", get("/sub/page.asp", null));
	}

	@Test
	public void syntaxErrorGivesTheConvertersMessage() throws Exception {
		write("e/bad.asp", "<p>\n<% Response.Write 1\n");
		String out = get("/e/bad.asp", null);
		assertTrue(out, out.contains("bad.asp,2<br>The Script block lacks the close of script tag (%>)."));
		write("e/bad2.asp", "<% If x Then\nResponse.Write 1\n%>");
		out = get("/e/bad2.asp", null);
		assertTrue(out, out.contains("VBScript Compilation Error<br>Expected 'End'<br>"));
		write("e/bad3.asp", "<% Option Explicit\nDim a\na = b %>");
		out = get("/e/bad3.asp", null);
		assertTrue(out, out.contains("Variable is undefined<br>") && out.endsWith("bad3.asp, line 3\r\n"));
		write("e/bad4.asp", "<% x = 1 / 0 %>");
		assertEquals("Halcyon Runtime Error<br>Division by zero", get("/e/bad4.asp", null));
		write("e/bad6.asp", "<% ReDim d(1) : Erase d : x = UBound(d) %>");
		// UBound on a dynamic array after Erase is a runtime error, not an empty bound.
		assertEquals("Halcyon Runtime Error<br>Subscript out of range", get("/e/bad6.asp", null));
		write("e/bad5.asp", "<%@ LANGUAGE=JScript %><%\nvar a = 1;\nvar b = ;\n%>");
		out = get("/e/bad5.asp", null);
		assertTrue(out, out.contains("JScript Compilation Error<br>") && out.endsWith("bad5.asp, line 3\r\n"));
		write("e/bad7.asp", "<%@ LANGUAGE=JScript %><%\nvar a = 1;\nvar b = \"x;\n%>");
		out = get("/e/bad7.asp", null);
		assertTrue(out, out.contains("<br>Unterminated string constant<br>") && out.endsWith("bad7.asp, line 3\r\n"));
	}

	@Test
	public void unwritableServletSourceIsReported() throws Exception {
		write("w/page.asp", "<% Response.Write \"one\" %>");
		// a folder in the place of the servlet's source file: that file cannot be written
		File dir = home.dir.resolve("servlets/isp/asp/w/page_aspservlet.java").toFile();
		assertTrue(dir.mkdirs());
		String out = get("/w/page.asp", null);
		assertTrue(out, out.contains("500 Internal Server Error") && out.contains("IOException: cannot write " + dir));
	}

	@Test
	public void globalAsaEventsRun() throws Exception {
		write("g/global.asa", "<SCRIPT LANGUAGE=VBScript RUNAT=Server>\n"
				+ "Sub Application_OnStart\n  Application(\"started\") = Application(\"started\") + 1\nEnd Sub\n"
				+ "Sub Session_OnStart\n  Session(\"who\") = \"guest\"\nEnd Sub\n"
				+ "Sub Session_OnEnd\n  Application(\"ended\") = Application(\"ended\") + 1\nEnd Sub\n</SCRIPT>\n"
				+ "<object runat=server id=bag progid=\"java.util.Properties\" scope=session></object>\n");
		write("g/a.asp", "<% bag.setProperty \"n\", bag.getProperty(\"n\", \"\") & \"x\" %>"
				+ "<%= Application(\"started\") & \",\" & Session(\"who\") & \",\" & bag.getProperty(\"n\") %>");
		// The first request starts the application (started = 1) and a session (who = guest), and
		// gives a new session-scoped Properties object, so n becomes "x".
		assertEquals("1,guest,x", get("/g/a.asp", null));
		// The cookie keeps the same session, so the same bag appends a second x.
		assertEquals("1,guest,xx", get("/g/a.asp", null));
		write("g/end.asp", "<% Session.Abandon : Response.Write Session(\"who\") %>");
		assertEquals("guest", get("/g/end.asp", null)); // the values stay until the page ends
		write("g/ended.asp", "<%= Application(\"ended\") & \",\" & bag.getProperty(\"n\", \"new\") %>");
		// The abandoned session's Session_OnEnd has run (ended = 1), and the next session has a
		// fresh bag without n.
		assertEquals("1,new", get("/g/ended.asp", null));
		write("g/short.asp", "<% Session.Timeout = 0 %>"); // the session ends at the next sweep
		get("/g/short.asp", null);
		// This gives the session sweep, whose interval start() sets through
		// session.inavalidationinterval, time to end the zero-timeout session and raise ended to
		// 2.
		Thread.sleep(1500);
		assertEquals("2,new", get("/g/ended.asp", null));
	}

	@Test
	public void deletedGlobalAsaTakesItsObjectsAlong() throws Exception {
		write("h/global.asa", "<object runat=server id=bag progid=\"java.util.Properties\" scope=session></object>\n");
		write("h/a.asp", "<%= IsObject(bag) %>");
		assertEquals("True", get("/h/a.asp", null));
		assertTrue(home.dir.resolve("docs/h/global.asa").toFile().delete());
		// Without the cookie the request gets a new session, which no longer receives the session
		// object the deleted global.asa declared.
		cookie[0] = null;
		assertEquals("False", get("/h/a.asp", null));
	}

	@Test
	public void jscriptPage() throws Exception {
		write("j/js.asp", "<%@ LANGUAGE=\"JScript\" %><%\n"
				+ "function fib(n) {\n  if (n < 2) return n;\n  return fib(n - 1) + fib(n - 2);\n}\n"
				+ "var list = [], i, s = \"\";\n"
				+ "for (i = 0; i < 5; i++) { list.push(fib(i)); }\n"
				+ "while (i > 0 && list.length > 1 || false) i -= 2\n"
				+ "s = list.join(\"-\") + \"/\" + \"abc\".toUpperCase().charAt(1);\n"
				+ "Session(\"k\") = 3;\n"
				+ "var r = \"\";\nfor (var k = 0; k < 3; k++) {\n  switch (k) { default: r += \"d\"; break; case 0: r += 0; break; case 1: r += 1; }\n}\n"
				+ "try { list.bar(); } catch (e) { r += \"/\" + e.number; }\ntry { throw \"t\"; } catch (e) { r += e; }\n"
				+ "try { throw new Error(7, \"boom-2\"); } catch (e) { r += \"/\" + e.number + \":\" + e.description; }\n"
				+ "var u;\nr += \"/\" + typeof i + \",\" + typeof(s) + \",\" + typeof u + \",\" + typeof fib;\n"
				+ "var a = [3, 1, 2], n = new Array(1, 2, 3);\na.sort(); a.reverse(); var p = a.pop(); a.unshift(9); n.push(4);\n"
				+ "r += \"/\" + a.concat([7]).slice(1).join(\"-\") + \":\" + p + \":\" + a.shift() + \":\" + a.length"
				+ " + \",\" + n.join(\"-\") + \",\" + new Array(3).length + \",\" + [10, 9, 1].sort().slice(-2);\n"
				+ "Response.Write(s + \"/\" + i + \"/\" + Request.QueryString(\"q\") + \"/\" + (Session(\"k\") * 2) + \"/\" + Math.max(2, 7, 9)"
				+ " + \"/\" + Math.floor(Math.PI * 100) + \"/\" + r);\n"
				+ "Response.Write([1, 2]); Session(\"a\") = [3, 4];\n"
				+ "Response.Write(\"/\" + typeof Session(\"a\") + Session(\"a\") + Math.max([3], 2) + ({} == \"[object Object]\") + ([5] < 6)"
				+ " + (Request(\"q\") == \"z\") + \"/\" + Request.QueryString(\"q\").Count + Request(\"q\").Item(1) + Request.QueryString.Key(1)"
				+ " + Request.Cookies.Count + (Request(\"missing\") == undefined) + String(Request(\"q\")));\n"
				+ "Response.Cookies(\"c\") = \"v\"; Response.Cookies(\"d\")(\"s\") = \"t\"; Response.Cookies(\"d\").Path = \"/j\";"
				+ " Session.Contents(\"w\") = 2; Session.Contents.Remove(\"a\");\n"
				+ "Response.Write(\"/\" + Response.Cookies(\"c\") + Response.Cookies(\"d\")(\"s\") + Response.Cookies(\"d\").Path"
				+ " + Session.Contents.Count + Session.Contents.Key(2) + Session.Contents(\"w\") + (Session.Timeout + 1) + typeof Response.Expires);\n"
				+ "%> <b><%= s.length %></b>");
		// fib(0..4) gives 0-1-1-2-3, and i ends the for loop at 5, then the while loop takes it to
		// 3, 1 and -1. [10, 9, 1].sort() compares as strings, giving 1,10,9, whose last two are
		// "10,9". The array stored in Session comes back as the string "3,4". s is "0-1-1-2-3/B",
		// 11 characters.
		assertEquals("0-1-1-2-3/B/-1/z/6/9/314/01d/438t/7:boom-2/number,string,undefined,function/3-2-7:1:9:2,1-2-3-4,3,10,9"
				+ "1,2/string3,43truetruetrue/1zq0truez/vt/j2w221number <b>11</b>", get("/j/js.asp", "q=z"));
	}

	@Test
	public void jscriptStatements() throws Exception {
		write("j/st.asp", "<%@ LANGUAGE=\"JScript\" %><%\n"
				+ "function f(o) {\n  var s = \"\";\n  for (k in o) s += k + o[k];\n"
				+ "  try { return s; } finally { s += \"!\"; Response.Write(\"f\"); }\n}\n"
				+ "function g(x) { var b = [x, 1], t = 0;\n  for (var i = 0, n = 2; i < n; i++, t++) t += b[i];\n  return t;;\n}\n"
				+ "function h() { try { throw \"h\"; } catch (e) { try { throw e + \"i\"; } catch (e2) { return e2; } } }\n"
				+ "var o = new Object(); o.a = 1; o.b = 2; var ks = \"\";\nfor (var k in o) ks += k + o[k];\n"
				+ "var a = [1, 2, 3], t = 0;\nfor (var i in a) t += a[i];\n"
				+ "var s = \"\";\ntry { s += \"t\"; } finally { s += \"f\"; }\n"
				+ "try { var z = null; z.foo(); } catch (e) { s += \"c\"; } finally { s += \"F\"; }\n"
				+ "for (i = 0; i < 3; i++) try { if (i == 1) break; s += i; } finally { s += \"/\"; }\n"
				+ "for (i = 0, j = 3; i < j; i++, j--) {\n"
				+ "  switch (i) { case 0: s += \"c\"; continue; default: s += i + j; }\n  s += \"/\";\n}\n"
				+ "t > 5 ? s += g(1) + h() : s += \"n\";\nvar k2 = 0; s += (k2++, k2);\n"
				+ "var p = {a: 1, b: 2};\ndelete p.a;\n"
				+ "var v = 5, w = [1, , 3], q = [2, 4, ], r = {x: 3}, n = 0;\n"
				+ "v <<= 2; v ^= 1; v |= 8; v &= 12; v >>= 1; v >>>= 1; w[n++] += 5; ++r.x;\n"
				+ "Response.Write(v + \",\" + (7 >>> 1) + ~5 + (5 ^ 1 | 2 & 3 << 1) + (-1 >>> 28) + w.length + w[1] + q.length + void 0"
				+ " + typeof NaN + (1 / 0 == Infinity) + \",\" + w + n + r.x + (null | \"0x1F\") + typeof +\"5\" + \"|\");\n"
				+ "var er = typeof nope, u;\ntry { u.x; } catch (e) { er += e.number; }\ntry { nope(); } catch (e) { er += e.number + e.description; }\n"
				+ "try { null(); } catch (e) { er += e.number; }\ntry { new t(); } catch (e) { er += e.number; }\ntry { o.bar(); } catch (e) { er += e.description; }\n"
				+ "Response.Write(er + \"|\");\n"
				+ "Response.Write(ks + t + s + (\"a\" in {a: 1}) + (\"a\" in p) + p.a + f(p));\ntry { if (t) return;; } finally { Response.Write(\"!\"); }\n"
				+ "Response.Write(\"no\");\n%>");
		// The compound assignments take v from 5 to 20, 21, 29, 12, 6 and 3. In 5 ^ 1 | 2 & 3 <<
		// 1, the shift runs first (6), then & (2), then ^ (4), then | (6). The finally's "f" is
		// written before "a1b2..." because f(p) runs while the outer Write's argument is built.
		// The page-level return skips "no" after "!".
		assertEquals("3,3-66153undefined2undefinednumbertrue,6,,31431number|undefined50075009'nope' is undefined13961396"
				+ "Object doesn't support this property or method: 'bar'|fa1b26tfcF0//c3/4hi1truefalseundefinedb2!", get("/j/st.asp", null));
		// an error no try catches: the page stops with its JScript text
		write("j/err.asp", "<%@ LANGUAGE=JScript %><% var z = null; z.x = 1; %>");
		assertEquals("Halcyon Runtime Error<br>Object expected", get("/j/err.asp", null));
	}

	@Test
	public void jscriptBuiltIns() throws Exception {
		write("j/builtins.asp", "<%@ LANGUAGE=\"JScript\" %><%\nvar n = 3.14159;\n"
				+ "Response.Write(/HELLO/i.test(\"Hello\") + \",\" + \"a1b22c333\".match(/\\d+/g).length + \",\" + \"Hello\".replace(/l+/, \"L\")"
				+ " + \",\" + new RegExp(\"ab+c\").test(\"xabbcx\") + \",\" + (6 / 3 / 2 + 5e-1 * 2));\n"
				+ "Response.Write(\"/\" + escape(\"a b&c\") + \",\" + parseInt(\"0x1F\") + \",\" + String.fromCharCode(72, 105)"
				+ " + \",\" + typeof Date.UTC(2024, 0, 1));\n"
				+ "Response.Write(\"/\" + \"A\".charCodeAt(0) + \",\" + n.toFixed(2) + \",\" + \"abcdef\".slice(-2)"
				+ " + \",\" + \"a-b-c\".split(\"-\").reverse().join(\"+\") + \"/\" + typeof Math.k);\nMath.k = 1;\n"
				+ "Response.Write(\"/\" + \"\\x41\\u0042\" + [1, 2][\"length\"]);\n%>");
		String page = "true,3,HeLo,true,2/a%20b%26c,31,Hi,number/65,3.14,ef,c+b+a/undefined/AB2";
		assertEquals(page, get("/j/builtins.asp", null));
		// The second run still reads typeof Math.k as undefined, so the Math.k = 1 from the first
		// run did not carry over.
		assertEquals(page, get("/j/builtins.asp", null)); // each run has its own built-in objects
	}

	@Test
	public void jscriptDatesAndWrappers() throws Exception {
		write("j/dates.asp", "<%@ LANGUAGE=\"JScript\" %><%\n"
				+ "var d = new Date(2024, 0, 15, 10, 30, 5), e = new Date(\"January 16, 2024 10:30:05\");\n"
				+ "Response.Write(d.getMonth() + \",\" + d.getDay() + \"|\" + (e - d) + \"|\" + (e > d) + \"|\""
				+ " + new Date(d.getTime() + 60000).getMinutes() + \"|\" + (d + \"\").slice(0, 10) + \"|\" + new String(\"x\")"
				+ " + new Number(5) + new Boolean(true) + new String([1, 2]) + \"|\" + (new Number(5) + 1) + \"|\" + typeof Date + \"|\" + Math.LN2 + \"|\");\n"
				+ "d.setHours(7, 8);\nResponse.Write(d.getHours() + d.getMinutes() + \"|\");\nResponse.Write(d);\n%>");
		String page = get("/j/dates.asp", null);
		// Month 0 is January. 15 January 2024 is a Monday (day 1), and e is exactly one day later,
		// 86400000 ms. Adding 60000 ms moves the minutes from 30 to 31, and after setHours(7, 8)
		// the sum 7 + 8 gives 15. The pattern accepts any time-zone text before the year.
		assertTrue(page, page.matches("0,1\\|86400000\\|true\\|31\\|Mon Jan 15\\|x5true1,2\\|6\\|function\\|0.6931471805599453\\|15"
				+ "\\|Mon Jan 15 07:08:05 .*2024"));
	}

	@Test
	public void jscriptObjectMembers() throws Exception {
		write("j/members.asp", "<%@ LANGUAGE=\"JScript\" %><%\nfunction Person(n) { this.name = n; }\nfunction add(x, y) { return x + y; }\n"
				+ "var p = new Person(\"bo\"), o = {v: 1}, a = [4, 5, 6], e = new Error(\"bad\"), c;\n"
				+ "var g = function (k) { return this.v + k; };\na.length = 2;\ntry { null.x(); } catch (x) { c = x; }\n"
				+ "Response.Write([3, 10, 1].sort(function (x, y) { return x - y; }) + \"/\" + a + a.propertyIsEnumerable(1)"
				+ " + (a.constructor == Array) + [1, null].join(\"-\"));\n"
				+ "Response.Write(\"/\" + o + o.propertyIsEnumerable(\"v\") + (p.constructor == Person) + (p instanceof Person) + (a instanceof Object));\n"
				+ "Response.Write(\"/\" + add.call(null, 1, 2) + g.apply(o, [2]) + add.length + (function () {}).length + \"/\" + add);\n"
				+ "Response.Write(\"/\" + e.name + e.number + \":\" + e + \",\" + c.name + (c instanceof Error));\n"
				+ "var f = new Function(\"x\", \"return x.length * 3\"), cn = Server.CreateObject(\"ADODB.Connection\"), k;\n"
				+ "o.t = f;\ntry { k = cn.Close; } catch (x) { k = x.number; }\n"
				+ "Response.Write(\"/\" + Array(1, 2).length + Boolean(0) + f([1, 2]) + f.call(null, \"ab\") + o.t(\"abc\")"
				+ " + typeof [].join + typeof \"x\".toUpperCase + typeof parseInt + k);\n"
				// the built-in objects' collections as values; a method read is not called (the session stays), save Response's Flush
				+ "Session(\"t\") = 1;\ntry { k = Session.Abandon; } catch (x) { k = x.number & 0xFFFF; }\n"
				+ "Response.Write(\"/\" + typeof Response.Cookies + Response.Cookies.Count + typeof Request.ClientCertificate"
				+ " + Session.StaticObjects.Count + typeof Response.Flush + k + Session(\"t\"));\n"
				// new Function(...): new on it, the page's objects, arrays and functions it is given
				+ "var h = new Function(\"x\", \"this.x = x\"), q = new h(3), r = {v: 4}, l = [1];\n"
				+ "new Function(\"a\", \"b\", \"a.push(b.v); a.length = 3; b.w = new Date(0); delete b.v\")(l, r);\n"
				+ "r.u = new Function(\"return this.w.getTime() + typeof this.v\");\n"
				+ "Response.Write(\"/\" + q.x + (q instanceof h) + l + r.u() + [2, 1, 3].sort(new Function(\"x\", \"y\", \"return y - x\"))"
				+ " + \"abc\".replace(/b/, function (m) { return m.toUpperCase(); })"
				+ " + new Function(\"F\", \"return new F('x').name + F.length\")(Person) + new Function(\"return this.length\").call(l));\n"
				// a value thrown by the page, or by a new Function(...), is caught by the other as it was thrown
				+ "function bm() { throw \"boom\"; }\ntry { new Function(\"throw 7\")(); } catch (x) { k = x; }\n"
				+ "Response.Write(\"/\" + new Function(\"f\", \"try { f(); } catch (e) { return e; }\")(bm) + k);\n%>");
		// Reading cn.Close and Session.Abandon without calling them throws, and the test keeps the
		// value 438 from that error. So Session("t") is still 1. f([1, 2]) and f.call(null, "ab")
		// both give 2 * 3 = 6, and o.t("abc") gives 9.
		assertEquals("1,3,10/4,5truetrue1-/[object Object]truetruetruetrue/3320/function add(x, y) { return x + y; }/Error0:Error: bad,Errortrue"
				+ "/2false669functionundefinedfunction438/object0object0undefined4381/3true1,4,0undefined3,2,1aBcx13/boom7",
				get("/j/members.asp", null));
	}

	@Test
	public void jscriptFunctionsAndConstructors() throws Exception {
		write("j/fn.asp", "<%@ LANGUAGE=JScript %><%\n"
				+ "var f = function (x) { return x * 2; };\n"
				+ "function mk(k) { var n = 0; function inc() { return ++n + k; } return function (x) { return x + inc(); }; }\n"
				+ "var add = mk(2);\n"
				+ "function Person(n) { this.name = n; }\n"
				+ "Person.prototype.hi = function () { return \"hi \" + this.name; };\n"
				+ "function sum() { var t = 0; for (var k = 0; k < arguments.length; k++) t += arguments[k]; return t; }\n"
				+ "var p = new Person(\"bo\");\n"
				+ "function set(v) { v = 5; g = v; this.h = v + 1; }\nfunction rd() { return g + \"\" + h; }\n"
				+ "function arg(v) { arguments[0] = 9; return v + \"\" + arguments[0]; }\n"
				+ "function ap(x) { x.push(0); }\nfunction ce() { try { l.x(); } catch (e) { } }\n"
				+ "var b = 1, l = [1], m = l, o = {q: l}, d = [l];\nset(b); ce(); m.push(0); ap(l);\n"
				+ "o.q.push(0); o.r = l; o.r.push(0); d[0].push(0); d[1] = l; d[1].push(0);\n"
				+ "Response.Write(f(4) + \"|\" + add(5) + add(5) + \"|\" + (function () { return 5; })() + \"|\" + p.name + \"|\" + p.hi()"
				+ " + \"|\" + sum(1, 2, 3) + \"|\" + b + \",\" + rd() + \",\" + arg(1) + \",\" + l.length + \",\" + typeof e);\n%>");
		// mk(2) keeps n between calls: add(5) is 5 + (1 + 2) = 8, then 5 + (2 + 2) = 9. set(b)
		// leaves b at 1 but sets the globals g = 5 and h = 6. arguments[0] = 9 also changes v, so
		// arg(1) gives "19". Every push reaches the one array l, taking its length from 1 to 7.
		assertEquals("8|89|5|bo|hi bo|6|1,56,19,7,undefined", get("/j/fn.asp", null));
		// the page's variables and functions are shared with its VBScript, which knows them in any case
		write("j/mixed.asp", "<% Dim Vz : Vz = 3 : Wi = 2\nFunction vf(x) : vf = x + 1 : End Function %><script language=JScript runat=server>\n"
				+ "function jf(x) { vz = vf(x) * 2; return vz + Wi; }\n</script><%= jf(Vz) & \",\" & Vz %>");
		// JScript's vz is the VBScript Vz. vf(3) = 4, so vz becomes 8 and jf returns 8 + 2 = 10.
		// Vz is then read as 8.
		assertEquals("10,8", get("/j/mixed.asp", null));
		write("j/mixedjs.asp", "<%@ LANGUAGE=JScript %><script language=VBScript runat=server>\nDim vq\n"
				+ "Function vf() : vq = vq & \"v\" : vf = jw & vq : End Function\nFunction vt(a, b) : vt = a & b : End Function\n"
				+ "</script><% var jw = \"j\"; vq = \"q\"; Response.Write(vf() + vq + vt(\"c:\\\\\", \"d\")); %>");
		// JScript's assignment vq = "q" sets the VBScript variable. vf() makes it "qv" and returns
		// "jqv", and the Java "c:\\\\" reaches the script as c:\\, which prints as c:\.
		assertEquals("jqvqvc:\\d", get("/j/mixedjs.asp", null));
	}

	@Test
	public void transactionalPageRunsItsOutcomeEvent() throws Exception {
		write("t/t.asp", "<%@ TRANSACTION=Required %><% Response.Write \"body;\"\n"
				+ "If Request(\"abort\") <> \"\" Then ObjectContext.SetAbort\n"
				+ "Sub OnTransactionCommit\n  Response.Write \"committed\"\nEnd Sub\n"
				+ "Sub OnTransactionAbort\n  Response.Write \"aborted\"\nEnd Sub %>");
		assertEquals("body;committed", get("/t/t.asp", null));
		// With abort set, ObjectContext.SetAbort makes OnTransactionAbort run after the body
		// instead of OnTransactionCommit.
		assertEquals("body;aborted", get("/t/t.asp", "abort=1"));
		// a handler that fails is reported as the page's runtime error
		write("t/f.asp", "<%@ TRANSACTION=Required %><% Response.Write \"body;\"\nSub OnTransactionCommit\n  x = 1 / 0\nEnd Sub %>");
		// The expected text puts the handler's error message ahead of the body's output.
		assertEquals("Halcyon Runtime Error<br>Division by zerobody;", get("/t/f.asp", null));
		// without TRANSACTION, ObjectContext is a plain name, as on an interpreted page
		write("t/n.asp", "<% On Error Resume Next\nObjectContext.SetComplete\nResponse.Write Err.Number %>");
		write("t/nj.asp", "<%@ LANGUAGE=JScript %><% try { ObjectContext.SetComplete(); } catch (e) { Response.Write(e.number & 0xFFFF); } %>");
		// Without TRANSACTION, the VBScript page reads 424 from Err.Number, and the JScript page
		// reads 5009 from the low 16 bits of e.number.
		assertEquals("424,5009", get("/t/n.asp", null) + "," + get("/t/nj.asp", null));
	}
}

/*
 * Runs ASP pages on a separately started HTTP server and checks each page's text output, once per
 * row of databases(). start launches the server once for the whole class, and stop destroys it.
 * Each test passes a script to page, which wraps it between opening conn with a fresh table and
 * dropping that table, writes the page under docs, fetches it over HTTP and returns the body. The
 * expected strings depend on the row counts passed to page.
 */
package ADODB;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Collection;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

import Distributive.Home;

/**
 * The ADODB page objects as VBScript pages use them on the running server, on MariaDB and on
 * embedded Derby. Each page makes a table of its own and drops it.
 */
@RunWith(Parameterized.class)
public class AdoPagesTest {
	static Home home;
	static Process server;
	static int port;

	/**
	 * The {0} name labels each run by its first value. Each row supplies the db label, connection
	 * string, session query and gone query, in constructor order.
	 */
	@Parameters(name = "{0}")
	public static Collection<Object[]> databases() {
		// For Derby, a session count taken while a second connection is open, say 2, becomes 2 -
		// COUNT(*) in the gone query. Once that connection has closed, the count drops to 1 and
		// the query gives 1. For MariaDB, the query gives 1 once no process has that connection
		// id.
		return Arrays.asList(new Object[][] { { "mariadb", "driver=org.mariadb.jdbc.Driver;url=jdbc:mariadb://127.0.0.1:3306/test;uid=root;pwd=",
				"SELECT CONNECTION_ID(), id FROM T_", "SELECT 1 - COUNT(*) FROM information_schema.PROCESSLIST WHERE ID = #" },
				{ "derby", "driver=org.apache.derby.jdbc.EmbeddedDriver;url=jdbc:derby:memory:pages;create=true",
				"SELECT COUNT(*) FROM SYSCS_DIAG.TRANSACTION_TABLE", "SELECT # - COUNT(*) FROM SYSCS_DIAG.TRANSACTION_TABLE" } });
	}

	final String db, connectionString, open;
	/** A query of the session's id (or count), and one that gives 1 once that session is gone (# is the id). */
	final String session, gone;
	/**
	 * JUnit makes a new instance for each test method, so each test gets its own table name of at
	 * most 8 digits, such as pg_12345678.
	 */
	final String table = "pg_" + System.nanoTime() % 100000000;

	public AdoPagesTest(String db, String connectionString, String session, String gone) {
		this.db = db;
		this.connectionString = connectionString;
		this.session = session;
		this.gone = gone;
		// The connection string sits inside a VBScript string literal, so it must not contain a
		// double quote.
		open = "Set conn = Server.CreateObject(\"ADODB.Connection\")\nconn.Open \"" + connectionString + "\"\n";
	}

	@BeforeClass
	public static void start() throws Exception {
		home = new Home();
		port = Home.freePort();
		home.settings(port, "server", "rules", "servlets");
		// Home.waitFor gets the port and a 20000 limit, so the tests start only after that call
		// returns.
		server = home.start("servlet.http.HttpServer");
		Home.waitFor(port, true, 20000);
	}

	@AfterClass
	public static void stop() {
		server.destroy();
	}

	/** Runs the script on a page of its own after opening conn and filling the table with rows 1 to n. */
	String page(String script, int rows) throws Exception {
		// With rows = 3 the setup inserts (1,'n1'), (2,'n2') and (3,'n3').
		StringBuilder sb = new StringBuilder(open);
		sb.append("conn.Execute \"CREATE TABLE " + table + " (id INT NOT NULL PRIMARY KEY, name VARCHAR(20))\"\n");
		for (int i = 1; i <= rows; i++)
			sb.append("conn.Execute \"INSERT INTO " + table + " VALUES (" + i + ", 'n" + i + "')\"\n");
		// Prefixing db keeps the page files of the two database runs apart.
		String name = db + table + ".asp";
		// Every T_ in the script becomes the table name, including inside strings such as
		// "/T_.txt". If the script stops on an error, the closing DROP TABLE is never reached.
		home.write("docs/" + name, "<%\n" + sb + script.replace("T_", table) + "\nconn.Execute \"DROP TABLE " + table + "\"\n%>");
		try (java.io.InputStream in = new java.net.URL("http://127.0.0.1:" + port + "/" + name).openStream()) {
			// ISO-8859-1 maps each byte to one char, so the comparison works on the page's bytes.
			return new String(in.readAllBytes(), "ISO-8859-1");
		}
	}

	@Test
	public void readsARecordset() throws Exception {
		// With three rows, id + Fields(0) doubles each id, which gives n2,4. UBound(a, 2) is 2 and
		// a(1, 2) is the third name, n3.
		assertEquals("3|n1,2;n2,4;n3,6;|id=1Long name=n1String |2n3|1,n1;2,n2;3,n3;|n2n3FalseBoolean3/5/2024Date|3|202433/15/2024|0", page("Set rs = Server.CreateObject(\"ADODB.Recordset\")\n"
				+ "rs.Open \"SELECT * FROM T_ ORDER BY id\", conn, 3, 3\nResponse.Write rs.RecordCount & \"|\"\n"
				+ "Do Until rs.EOF\n Response.Write rs(\"name\") & \",\" & (rs(\"id\") + rs.Fields(0).Value) & \";\"\n rs.MoveNext\nLoop\n"
				+ "rs.MoveFirst\nResponse.Write \"|\"\nFor Each f In rs.Fields : Response.Write LCase(f.Name) & \"=\" & f.Value & TypeName(f.Value) & \" \" : Next\n"
				+ "rs.MoveFirst\na = rs.GetRows()\nResponse.Write \"|\" & UBound(a, 2) & a(1, 2) & \"|\"\n"
				+ "rs.MoveFirst\nResponse.Write rs.GetString(2, -1, \",\", \";\")\n"
				+ "rs.MoveFirst\nrs.Move 2\nrs.Move -1\nResponse.Write \"|\" & rs(\"name\")\nrs.Move 2, 1\nResponse.Write rs(\"name\")\nrs.Close\n"
				+ "conn.Execute \"ALTER TABLE T_ ADD ok BOOLEAN\"\nconn.Execute \"ALTER TABLE T_ ADD d DATE\"\n"
				+ "rs.Open \"SELECT * FROM T_ ORDER BY id\", conn, 2, 3\nrs.MoveNext\nrs(\"ok\") = False\nrs(\"d\") = \"2024-03-05\"\nrs.Update\nrs.Close\n"
				+ "Set rs = conn.Execute(\"SELECT ok, d FROM T_ WHERE id = 2\")\nFor Each f In rs.Fields : Response.Write f.Value & TypeName(f.Value) : Next\nrs.Close\n"
				+ "Set rs = conn.Execute(\"SELECT COUNT(*) AS n FROM T_\")\nResponse.Write \"|\" & rs(\"n\")\nrs.Close\n"
				+ "conn.Execute \"UPDATE T_ SET name = '2024-03-15'\"\nSet rs = conn.Execute(\"SELECT name FROM T_\")\n"
				+ "Response.Write \"|\" & Year(rs(\"name\")) & Month(rs(\"name\")) & CDate(rs(\"name\"))\nrs.Close\n"
				+ "conn.Close\nResponse.Write \"|\" & conn.State\nconn.Open", 3));
	}

	@Test
	public void addsEditsDeletesAndUpdatesInBatch() throws Exception {
		// Rows 1 and 2 exist at the start. AddNew adds 3 fig, the edit renames row 1 to apple and
		// Delete removes row 2. The batch pass then renames the remaining rows to pear and plum.
		assertEquals("1apple;3fig;|1pear;3plum;", page("Set rs = Server.CreateObject(\"ADODB.Recordset\")\n"
				+ "rs.Open \"SELECT * FROM T_ ORDER BY id\", conn, 1, 3\nrs.AddNew Array(\"id\", \"name\"), Array(3, \"fig\")\n"
				+ "rs.MoveFirst\nrs(\"name\") = \"apple\"\nrs.Update\nrs.MoveNext\nrs.Delete\nrs.Close\n"
				+ "Sub List\n Set r = conn.Execute(\"SELECT * FROM T_ ORDER BY id\")\n"
				+ " Do Until r.EOF : Response.Write r(\"id\") & r(\"name\") & \";\" : r.MoveNext : Loop\n r.Close\nEnd Sub\n"
				+ "List\nResponse.Write \"|\"\nrs.CursorLocation = 3\nrs.Open \"SELECT * FROM T_ ORDER BY id\", conn, 3, 4\n"
				+ "rs(\"name\") = \"pear\"\nrs.MoveNext\nrs(\"name\") = \"plum\"\nrs.UpdateBatch\nrs.Close\nList", 2));
	}

	@Test
	public void findsFiltersSortsAndPages() throws Exception {
		// Of seven rows, Find lands on id 4, and the filter id > 4 keeps 5, 6 and 7. With PageSize
		// 3 there are ceil(7/3) = 3 pages, and page 3 starts at n7.
		assertEquals("4|3|n7|3|n7", page("Set rs = Server.CreateObject(\"ADODB.Recordset\")\nrs.CursorLocation = 3\n"
				+ "rs.Open \"SELECT * FROM T_ ORDER BY id\", conn, 3, 3\nrs.Find \"name = 'n4'\"\nResponse.Write rs(\"id\") & \"|\"\n"
				+ "rs.Filter = \"id > 4\"\nResponse.Write rs.RecordCount & \"|\"\nrs.Filter = \"\"\n"
				+ "rs.Sort = \"id DESC\"\nResponse.Write rs(\"name\") & \"|\"\nrs.Close\n"
				+ "rs.Open \"SELECT * FROM T_ ORDER BY id\", conn, 3, 3\nrs.PageSize = 3\n"
				+ "Response.Write rs.PageCount & \"|\"\nrs.AbsolutePage = 3\nResponse.Write rs(\"name\")\nrs.Close", 7));
	}

	@Test
	public void loadsALongFieldFromAFileOfTheSiteOnly() throws Exception {
		home.write("docs/" + table + ".txt", "abc");
		// This file is written outside docs, while the one above is inside the site. The $file:
		// assignment of this path must fail with Err.Number 4068, and the MapPath one loads abc.
		String out = home.write(table + ".txt", "xyz").toAbsolutePath().toString();
		assertEquals("4068|abc", page("conn.Execute \"ALTER TABLE T_ ADD memo " + (db.equals("derby") ? "LONG VARCHAR" : "LONGTEXT") + "\"\n"
				+ "Set rs = Server.CreateObject(\"ADODB.Recordset\")\nrs.Open \"SELECT * FROM T_\", conn, 3, 3\n"
				+ "On Error Resume Next\nrs(\"memo\") = \"$file:" + out + "\"\nResponse.Write Err.Number & \"|\"\nOn Error GoTo 0\n"
				+ "rs(\"memo\") = \"$file:\" & Server.MapPath(\"/T_.txt\")\nrs.Update\nrs.Close\n"
				+ "Set rs = conn.Execute(\"SELECT memo FROM T_\")\nResponse.Write rs(\"memo\")\nrs.Close", 1));
	}

	@Test
	public void runsACommandWithParametersAndShowsAWrongStatement() throws Exception {
		// The parameters id = 2 or name = 'n4' select n2 and n4. The own command opens its own
		// connection, and after Set own = Nothing the gone query must give 1.
		String out = page("Set cmd = Server.CreateObject(\"ADODB.Command\")\nSet cmd.ActiveConnection = conn\n"
				+ "cmd.CommandText = \"SELECT name FROM T_ WHERE id = ? OR name = ? ORDER BY id\"\n"
				+ "cmd.Parameters.Append cmd.CreateParameter(\"id\", 3, 1, 4, 2)\n"
				+ "cmd.Parameters.Append cmd.CreateParameter(\"name\", 200, 1, 20, \"n4\")\n"
				+ "Set rs = cmd.Execute\nDo Until rs.EOF : Response.Write rs(0) & \",\" : rs.MoveNext : Loop\nrs.Close\n"
				+ "Set own = Server.CreateObject(\"ADODB.Command\")\nown.ActiveConnection = \"" + connectionString + "\"\n"
				+ "own.CommandText = \"" + session + "\"\nSet rs = own.Execute\nid = rs(0)\nrs.Close\n"
				+ "own.CommandText = \"UPDATE T_ SET name = name\"\nown.Execute\nSet own = Nothing\n"
				+ "Set rs = conn.Execute(Replace(\"" + gone + "\", \"#\", id))\nResponse.Write rs(0) & \"|\"\nrs.Close\n"
				+ "conn.Execute \"DROP TABLE T_\"\nconn.Execute \"SELECT nosuch FROM T_\"", 5);
		// The script drops the table and then selects from it, so the page ends in an error report
		// that must name the table.
		assertTrue(out, out.startsWith("n2,n4,1|Nimbus Active Server Pages error"));
		assertTrue(out, out.contains("runtime error") && out.toLowerCase().contains(table));
	}
}

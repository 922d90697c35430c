/*
 * Checks that a transaction outcome set on objectcontext decides whether database work done
 * through the RJAX server is kept: rowsAfter creates a new MariaDB table, runs a Job that inserts
 * one row, and counts what is left afterwards. The first test drives objectcontext directly; the
 * second copies Bean into a started HTTP server's classes and fetches transactional pages whose
 * commit or abort handlers write the outcome.
 */
package object.buildin;

import static org.junit.Assert.*;

import halcyon.rjax.ActiveX;
import halcyon.rjax.iasp.BeanHelper;

import hs.types.Variant;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.Test;

import Distributive.Home;

/** ObjectContext's transaction on the RJAX server (rjaxconn.properties): the outcome reaches it. */
public class ObjectContextTest {
	static final String URL = "jdbc:mariadb://localhost:3306/test";

	interface Job {
		/** Inserts a row into the table inside a transaction that ends complete or aborted. */
		void run(String table, boolean complete) throws Exception;
	}

	static int rowsAfter(boolean complete, Job job) throws Exception {
		// The nanosecond clock modulo a million gives each run its own table, such as
		// t_octx_123456.
		String table = "t_octx_" + System.nanoTime() % 1000000;
		java.sql.Connection db = DriverManager.getConnection(URL, "root", "");
		// Caps this session's lock waits at 20 seconds, bounding how long its statements wait for
		// locks held by the transaction's connection.
		db.createStatement().execute("SET SESSION lock_wait_timeout = 20");
		db.createStatement().execute("CREATE TABLE " + table + " (id INT)");
		try {
			job.run(table, complete);
			// The count runs on the test's own connection, so it sees only a committed insert: 1
			// after complete, 0 after abort.
			ResultSet rs = db.createStatement().executeQuery("SELECT COUNT(*) FROM " + table);
			rs.next();
			return rs.getInt(1);
		} finally {
			db.createStatement().execute("DROP TABLE " + table);
			db.close();
		}
	}

	@Test
	public void setCompleteAndSetAbortReachTheServer() throws Exception {
		Job job = (table, complete) -> {
			objectcontext ctx = new objectcontext();
			// The transaction setting comes before createInstance, so the connection below is
			// opened through this transaction.
			ctx.setTransaction(1);
			Bean.insert(ctx.getTransaction().createInstance("ADODB.Connection"), table);
			if (complete) ctx.setComplete();
			else ctx.setAbort();
			// fireEvent delivers the outcome chosen just above, and only then does rowsAfter count
			// the rows.
			ctx.fireEvent();
		};
		assertEquals(1, rowsAfter(true, job));
		assertEquals(0, rowsAfter(false, job));
	}

	/**
	 * A component of the page, copied into the server's classes: Server hands it the page's
	 * transaction, where it opens its connection.
	 */
	public static class Bean extends BeanHelper {
		public Bean() {
			// Set in the constructor so the flag is in place before Server hands the bean the
			// page's transaction.
			MTSSupport = true;
		}

		public void insert(String table) {
			insert(objectContext.createInstance("ADODB.Connection"), table);
		}

		static void insert(ActiveX conn, String table) {
			// Opens a connection from a driver and URL string, begins a transaction and inserts
			// one row without committing, leaving the end of the work to the transaction outcome.
			conn.invokeMethod("Open", new Variant[] { new Variant("driver=org.mariadb.jdbc.Driver;url=" + URL + ";uid=root;pwd=", false) });
			conn.invokeMethod("BeginTrans", null);
			conn.invokeMethod("Execute", new Variant[] { new Variant("INSERT INTO " + table + " VALUES (1)", false) });
		}
	}

	@Test
	public void transactionalPageEndsWithItsOutcome() throws Exception {
		Home home = new Home();
		int port = Home.freePort();
		home.settings(port, "server", "rules", "servlets");
		home.write("rjaxconn.properties", new String(Files.readAllBytes(Paths.get("rjaxconn.properties"))));
		String bean = Bean.class.getName().replace('.', '/') + ".class";
		Files.copy(Bean.class.getResourceAsStream("/" + bean), home.dir.resolve("classes/" + bean));
		Process server = home.start("servlet.http.HttpServer");
		try {
			Home.waitFor(port, true, 20000);
			String[] said = new String[1];
			Job job = (table, complete) -> {
				// Each page is named after its table, declares TRANSACTION=Required, and writes
				// "committed" or "aborted" from its handlers, which said captures for the asserts.
				home.write("docs/" + table + ".asp", "<%@ TRANSACTION=Required %><%\nSet b = Server.CreateObject(\"" + Bean.class.getName() + "\")\n"
						+ "b.Insert \"" + table + "\"\nObjectContext." + (complete ? "SetComplete" : "SetAbort") + "\n"
						+ "Sub OnTransactionCommit : Response.Write \"committed\" : End Sub\n"
						+ "Sub OnTransactionAbort : Response.Write \"aborted\" : End Sub\n%>");
				try (java.io.InputStream in = new java.net.URL("http://127.0.0.1:" + port + "/" + table + ".asp").openStream()) {
					said[0] = new String(in.readAllBytes(), "ISO-8859-1").trim();
				}
			};
			// Abort runs first and must leave no row and the text "aborted"; complete then leaves
			// one row and "committed".
			assertEquals(0, rowsAfter(false, job));
			assertEquals("aborted", said[0]);
			assertEquals(1, rowsAfter(true, job));
			assertEquals("committed", said[0]);
		} finally {
			server.destroy();
		}
	}
}

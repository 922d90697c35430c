package object.buildin;

import static org.junit.Assert.*;

import halcyon.rjax.ActiveX;

import hs.types.Variant;

import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.Test;

/** ObjectContext's transaction on the RJAX server (rjaxconn.properties): the outcome reaches it. */
public class ObjectContextTest {
	static final String URL = "jdbc:mariadb://localhost:3306/test";

	static int insertInTransaction(boolean complete) throws Exception {
		String table = "t_octx_" + System.nanoTime() % 1000000;
		java.sql.Connection db = DriverManager.getConnection(URL, "root", "");
		db.createStatement().execute("SET SESSION lock_wait_timeout = 20");
		db.createStatement().execute("CREATE TABLE " + table + " (id INT)");
		try {
			objectcontext ctx = new objectcontext();
			ctx.setTransaction(1);
			ActiveX conn = ctx.getTransaction().createInstance("ADODB.Connection");
			conn.invokeMethod("Open", new Variant[] { new Variant("driver=org.mariadb.jdbc.Driver;url=" + URL + ";uid=root;pwd=", false) });
			conn.invokeMethod("BeginTrans", null);
			conn.invokeMethod("Execute", new Variant[] { new Variant("INSERT INTO " + table + " VALUES (1)", false) });
			if (complete) ctx.setComplete();
			else ctx.setAbort();
			ctx.fireEvent();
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
		assertEquals(1, insertInTransaction(true));
		assertEquals(0, insertInTransaction(false));
	}
}

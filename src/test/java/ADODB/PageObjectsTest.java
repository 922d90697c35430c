/*
 * Drives the ADO-style page objects through the same setProp, getProp and invokeM calls a script
 * makes, with every value wrapped as a halctype by ADOObject. Each test gets a fresh Connection
 * and table: open() connects to an in-memory Derby database, creates the table and inserts two
 * rows (1 apple, 2 pear), and close() drops the table and closes the connection. The tests read
 * and write rows through a Recordset, run a parameterised Command, reopen a Recordset after a
 * failed open, and check SQL errors.
 */
package ADODB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import halc.datatype.halctype;
import halc.datatype.pubopt;
import halc.exception.halcexcep;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The page objects as a script reaches them (properties, methods and default properties by
 * name), on an embedded Derby database.
 */
public class PageObjectsTest {
	/**
	 * JUnit 4 builds a new instance for each test, so each test has its own Connection.
	 */
	Connection conn = new Connection();
	/**
	 * The name ends in the nanosecond clock modulo 1000000, so separate tests use different tables
	 * in the one shared in-memory database.
	 */
	String table = "t_page_" + (System.nanoTime() % 1000000);

	static halctype s(String v) {
		return ADOObject.value(v);
	}

	static halctype n(int v) {
		return ADOObject.value(Integer.valueOf(v));
	}

	String text(halctype h) throws halcexcep {
		return pubopt.toString(h);
	}

	@Before
	public void open() throws Exception {
		// create=true makes the in-memory database "pages" on the first open; later opens in the
		// same JVM reach the same database.
		conn.setProp("ConnectionString", s("driver=org.apache.derby.jdbc.EmbeddedDriver;url=jdbc:derby:memory:pages;create=true"));
		conn.invokeM("Open", new halctype[0]);
		conn.invokeM("Execute", s("CREATE TABLE " + table + " (id INT NOT NULL PRIMARY KEY, name VARCHAR(20))"));
		conn.invokeM("Execute", s("INSERT INTO " + table + " VALUES (1, 'apple')"));
		conn.invokeM("Execute", s("INSERT INTO " + table + " VALUES (2, 'pear')"));
	}

	@After
	public void close() throws Exception {
		conn.invokeM("Execute", s("DROP TABLE " + table));
		conn.invokeM("Close", new halctype[0]);
	}

	@Test
	public void readsAndWritesThroughRecordset() throws Exception {
		Recordset rs = new Recordset();
		rs.setProp("CursorLocation", n(3));
		rs.invokeM("Open", new halctype[] { s("SELECT * FROM " + table + " ORDER BY id"), ADOObject.object(conn), n(3), n(3) });
		StringBuffer sb = new StringBuffer();
		// EOF is read back as a number, and the loop runs while it is 0, so it walks both rows in
		// id order.
		while (pubopt.toDouble(rs.getProp("EOF")) == 0) {
			// Item returns a halctype whose obj is the FIELD, and reading its default property
			// gives the column value.
			sb.append(text(((FIELD) rs.invokeM("Item", s("name")).obj).getDeftProp())).append(' ');
			rs.invokeM("MoveNext", new halctype[0]);
		}
		assertEquals("apple pear ", sb.toString());
		rs.invokeM("AddNew", new halctype[0]);
		// Setting Item takes the field name and the new value as a two-element array.
		rs.setProp("Item", new halctype[] { s("id"), n(3) });
		rs.setProp("Item", new halctype[] { s("name"), s("fig") });
		rs.invokeM("Update", new halctype[0]);
		rs.invokeM("Close", new halctype[0]);
		// Execute with a SELECT hands back a Recordset in obj, so after the added row the count
		// reads "3".
		Recordset count = (Recordset) conn.invokeM("Execute", s("SELECT COUNT(*) AS n FROM " + table)).obj;
		assertEquals("3", text(count.invokeM("Collect", s("n"))));
		count.invokeM("Close", new halctype[0]);
	}

	@Test
	public void runsCommandWithParameters() throws Exception {
		Command cmd = new Command();
		cmd.setProp("ActiveConnection", ADOObject.object(conn));
		cmd.setProp("CommandText", s("SELECT name FROM " + table + " WHERE id = ?"));
		Parameters params = (Parameters) cmd.getProp("Parameters").obj;
		params.invokeM("Append", cmd.invokeM("CreateParameter", new halctype[] { s("id"), n(3), n(1), n(4), n(2) }));
		Recordset rs = (Recordset) cmd.invokeM("Execute", new halctype[0]).obj;
		assertEquals("pear", text(rs.invokeM("Collect", n(0))));
		rs.invokeM("Close", new halctype[0]);
	}

	/** A recordset opens from a connection string after one that failed. */
	@Test
	public void opensFromStringAfterAFailedOne() throws Exception {
		Recordset rs = new Recordset();
		try {
			rs.invokeM("Open", new halctype[] { s("SELECT * FROM " + table), s("driver=no.such.Driver;url=jdbc:none:x") });
			fail();
		} catch (halcexcep e) {
		}
		// This string has no create=true, so it relies on the database that open() already made.
		rs.invokeM("Open", new halctype[] { s("SELECT name FROM " + table + " ORDER BY id"), s("driver=org.apache.derby.jdbc.EmbeddedDriver;url=jdbc:derby:memory:pages") });
		assertEquals("apple", text(rs.invokeM("Collect", n(0))));
		rs.invokeM("Close", new halctype[0]);
	}

	@Test
	public void wrongSqlIsAScriptError() throws Exception {
		try {
			conn.invokeM("Execute", s("SELECT nosuchcolumn FROM " + table));
			fail();
		} catch (halcexcep e) {
			// Derby reports unquoted identifiers in upper case, which is why the check looks for
			// "NOSUCHCOLUMN".
			assertTrue(e.getMessage(), e.getMessage().indexOf("NOSUCHCOLUMN") != -1);
		}
	}
}

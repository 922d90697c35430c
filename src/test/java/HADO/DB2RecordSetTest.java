/*
 * Runs the DriverJobs cases on in-memory H2 in its DB2 mode and adds cases for batch add, edit and
 * delete, replacing and clearing a filter, GetString on a forward-only cursor, MaxRecords, tables
 * with a binary column, a false Boolean, and file-valued fields. Those use the recordset the
 * connection picks; the Derby cases build DB2RecordSet directly, one for long text and one that
 * opens a Java stored procedure, addCall, which Derby calls back in this JVM.
 */
package HADO;

import static org.junit.Assert.assertEquals;

import ADOInterface.ADORecordset;

import HADO.HADODB2.DB2RecordSet;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.Test;

/** HADO.HADODB2.DB2RecordSet on H2 in its DB2 mode, standing in for DB2. */
public class DB2RecordSetTest extends DriverJobs {
	String connectionString() {
		// MODE=DB2 is H2's compatibility setting for DB2 SQL.
		return "driver=org.h2.Driver;url=jdbc:h2:mem:db2;MODE=DB2";
	}

	@Test
	public void updatesInBatch() throws Exception {
		ADORecordset rs = open("SELECT * FROM " + table + " ORDER BY id", 4L);
		rs.getFields().Item("name").setValue("lime");
		rs.Update();
		rs.MoveNext();
		rs.Delete();
		rs.MoveNext();
		rs.AddNew();
		rs.getFields().Item("id").setValue("5");
		rs.getFields().Item("name").setValue("kiwi");
		rs.Update();
		rs.UpdateBatch();
		// Edit, delete and add leave three rows: lime, plum and the new kiwi.
		assertEquals(3L, rs.getRecordCount());
		rs.Close();
		assertEquals("lime plum kiwi", names());
	}

	@Test
	public void editsARowTwiceInBatch() throws Exception {
		// The shared helper does the two edits; this case only opens the recordset in the batch
		// lock mode it needs.
		editsARowTwiceInBatch(open("SELECT * FROM " + table + " ORDER BY id", 4L));
	}

	@Test
	public void refiltersAndClearsFilter() throws Exception {
		ADORecordset rs = open("SELECT * FROM " + table + " ORDER BY id", 3L);
		rs.setFilter("price > 1");
		// The second filter replaces the first: alone, price < 1 keeps plum (0.5), while both
		// together would keep no row.
		rs.setFilter("price < 1");
		assertEquals(1L, rs.getRecordCount());
		assertEquals("plum", rs.getFields().Item("name").getValue());
		// The filter "0" clears it, giving all 3 rows again.
		rs.setFilter("0");
		assertEquals(3L, rs.getRecordCount());
		rs.Close();
	}

	@Test
	public void getsStringForwardOnly() throws Exception {
		ADORecordset rs = open("SELECT id, name FROM " + table + " ORDER BY id", 0L, 1L);
		// Columns are expected to be separated by a tab and each row ended by a newline.
		assertEquals("1\tapple\n2\tpear\n3\tplum\n", String.valueOf(rs.GetString()));
		rs.Close();
	}

	@Test
	public void limitsRowsKeepingLiteralCase() throws Exception {
		ADORecordset rs = newRecordset();
		rs.setCursorLocation(2L);
		rs.setMaxRecords(5);
		rs.Open("SELECT * FROM " + table + " WHERE name <> 'PLUM' ORDER BY id", conn, 3L, 1L, 1L);
		// All three rows pass the upper-case 'PLUM', so the literal's case is expected to stay as
		// written when MaxRecords limits the rows.
		assertEquals(3L, rs.getRecordCount());
		rs.Close();
	}

	@Test
	public void editsRowOfTableWithBinaryColumn() throws Exception {
		sql("CREATE TABLE B" + table + " (id INT NOT NULL PRIMARY KEY, name VARCHAR(20), pic VARBINARY(20))");
		sql("INSERT INTO B" + table + " VALUES (1, 'a', X'0102')");
		sql("INSERT INTO B" + table + " VALUES (2, 'b', X'0304')");
		// Each edit is read back after moving away and back, first with immediate updates, then in
		// batch mode before UpdateBatch.
		ADORecordset rs = open("SELECT * FROM B" + table + " ORDER BY id", 3L);
		rs.getFields().Item("name").setValue("z");
		rs.Update();
		rs.MoveNext();
		rs.MovePrevious();
		assertEquals("z", rs.getFields().Item("name").getValue());
		rs.Close();
		rs = open("SELECT * FROM B" + table + " ORDER BY id", 4L);
		rs.getFields().Item("name").setValue("y");
		rs.Update();
		rs.MoveNext();
		rs.MovePrevious();
		assertEquals("y", rs.getFields().Item("name").getValue());
		rs.UpdateBatch();
		rs.Close();
		sql("DROP TABLE B" + table);
	}

	/** An edit of a row whose Boolean column holds false is written. */
	@Test
	public void editsRowWithFalseBoolean() throws Exception {
		// The shared helper adds a BOOLEAN DEFAULT FALSE column and edits row 1.
		super.editsRowWithFalseBoolean();
	}

	@Test
	public void storesAFileOfTheSiteOnly() throws Exception {
		// A VARBINARY(1000) column is the one the shared file case adds.
		storesAFileOfTheSiteOnly("VARBINARY(1000)");
	}

	/** A long text field keeps the text it is given, spaces and accents included. */
	@Test
	public void keepsLongTextAsGiven() throws Exception {
		HConnection derby = new HConnection();
		derby.Open("driver=org.apache.derby.jdbc.EmbeddedDriver;url=jdbc:derby:memory:memo;create=true");
		derby.Execute("CREATE TABLE M" + table + " (id INT NOT NULL PRIMARY KEY, memo LONG VARCHAR)");
		derby.Execute("INSERT INTO M" + table + " VALUES (1, 'a')");
		ADORecordset rs = new DB2RecordSet();
		rs.Open("SELECT * FROM M" + table, derby, 3L, 3L, 1L);
		// The leading and trailing spaces are expected to stay, and the second setValue replaces
		// the first.
		rs.getFields().Item("memo").setValue(" cr\u00e8me ");
		assertEquals(" cr\u00e8me ", rs.getFields().Item("memo").getValue());
		rs.getFields().Item("memo").setValue(" \u00e9 ");
		assertEquals(" \u00e9 ", rs.getFields().Item("memo").getValue());
		rs.Close();
		derby.Execute("DROP TABLE M" + table);
		derby.Close();
	}

	/** The procedure of runsProcedureOnce: it adds a row to CALLS and gives the count of CALLS' rows. */
	public static void addCall(ResultSet[] result) throws SQLException {
		// jdbc:default:connection is the connection Derby gives code running inside a procedure,
		// the one the calling statement runs on.
		Connection c = DriverManager.getConnection("jdbc:default:connection");
		c.createStatement().executeUpdate("INSERT INTO CALLS VALUES (1)");
		// Derby hands back a dynamic result set through the first slot of the array parameter.
		result[0] = c.createStatement().executeQuery("SELECT COUNT(*) AS N FROM CALLS");
	}

	/**
	 * Opening the recordset of a stored procedure, on Derby in a database of the test's own, runs
	 * the procedure once and counts its row once.
	 */
	@Test
	public void runsProcedureOnce() throws Exception {
		HConnection derby = new HConnection();
		// The database is named after the table, so CALLS and ADDCALL are new in it.
		derby.Open("driver=org.apache.derby.jdbc.EmbeddedDriver;url=jdbc:derby:memory:" + table + ";create=true");
		derby.Execute("CREATE TABLE CALLS (id INT)");
		derby.Execute("CREATE PROCEDURE ADDCALL() MODIFIES SQL DATA DYNAMIC RESULT SETS 1 LANGUAGE JAVA"
				+ " PARAMETER STYLE JAVA EXTERNAL NAME 'HADO.DB2RecordSetTest.addCall'");
		ADORecordset rs = new DB2RecordSet();
		rs.Open("ADDCALL()", derby, 3L, 1L, 4L);
		// N = 1 shows the procedure ran once; a second run would make it 2.
		assertEquals("1", String.valueOf(rs.getFields().Item("N").getValue()));
		assertEquals(1L, rs.getRecordCount());
		rs.Close();
		derby.Close();
	}
}

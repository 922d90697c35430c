/*
 * Drives the ADO wrapper classes through an RJAX bridge set to an in-process adapter, against a
 * MariaDB test database on localhost. Setup opens a Connection, creates a uniquely named table and
 * inserts rows 1 apple and 2 pear. Teardown drops the table and closes the connection, so each
 * test starts from the same two rows. Two tests instead reach small public nested classes, passed
 * to rjax.getObject by class name, to check how values cross the bridge.
 */
package velnoFen;

import static org.junit.Assert.*;

import halcyon.rjax.ActiveXException;
import halcyon.rjax.RJAX;

import hs.types.HsCurrency;
import hs.types.Variant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The ADO beans over the RJAX bridge, reaching MariaDB through the project's ADODB objects. */
public class VelnoFenBridgeTest {
	RJAX rjax = new RJAX();
	Connection conn;
	/**
	 * nanoTime modulo 1,000,000 leaves at most six digits, such as t_velno_123456, so runs sharing
	 * the database rarely pick the same table.
	 */
	String table = "t_velno_" + System.nanoTime() % 1000000;

	@Before
	public void open() throws Exception {
		rjax.setCommunicationAdapter("halcyon.rjax.comm.DirectAdapter");
		assertTrue(rjax.connect("localhost", 0, "", ""));
		conn = new Connection(rjax, false);
		conn.Open("driver=org.mariadb.jdbc.Driver;url=jdbc:mariadb://localhost:3306/test;uid=root;pwd=");
		conn.Execute("CREATE TABLE " + table + " (id INT PRIMARY KEY, name VARCHAR(20))");
		conn.Execute("INSERT INTO " + table + " VALUES (1, 'apple'), (2, 'pear')");
	}

	@After
	public void close() throws Exception {
		conn.Execute("DROP TABLE " + table);
		conn.Close();
	}

	@Test
	public void recordsetReadsRows() throws Exception {
		Recordset rs = new Recordset(rjax, false);
		rs.Open("SELECT id, name FROM " + table + " ORDER BY id", conn);
		StringBuffer sb = new StringBuffer();
		// getEOF turns true once MoveNext passes the last row, so two rows give "apple pear " with
		// a trailing space.
		while (!rs.getEOF()) {
			sb.append(rs.getFields().getItem("name").getValue()).append(' ');
			rs.MoveNext();
		}
		rs.Close();
		assertEquals("apple pear ", sb.toString());
	}

	@Test
	public void aDateValueHasNoMilliseconds() throws Exception {
		Recordset rs = new Recordset(rjax, false);
		rs.Open("SELECT id, CAST('2020-01-02 03:04:05' AS DATETIME) AS d FROM " + table + " WHERE id = 1", conn);
		java.util.Calendar c = java.util.Calendar.getInstance();
		// clear zeroes the milliseconds that getInstance took from the clock, so equality holds
		// only if the value read back has none either.
		c.clear();
		c.set(2020, 0, 2, 3, 4, 5);
		assertEquals(c.getTime(), rs.getFields().getItem("d").getValue());
		rs.Close();
	}

	@Test
	public void aLongBinaryFieldLoadsAFileOfTheSiteOnly() throws Exception {
		conn.Execute("ALTER TABLE " + table + " ADD data LONGBLOB");
		// in is a relative path under target, while out is an absolute temp path elsewhere, the
		// one setItem must refuse.
		java.io.File in = new java.io.File("target", table + ".txt"), out = java.io.File.createTempFile("data", ".txt");
		java.nio.file.Files.write(in.toPath(), "abc".getBytes());
		out.deleteOnExit();
		Recordset rs = new Recordset(rjax, false);
		rs.Open("SELECT * FROM " + table + " ORDER BY id", conn, 3, 3);
		try {
			rs.setItem("data", "$file:" + out.getAbsolutePath());
			// fail throws an AssertionError, which the RuntimeException catch does not swallow.
			fail();
		} catch (RuntimeException e) {
			assertEquals("Can't find specify file by the directory", e.getMessage());
		}
		rs.setItem("data", "$file:" + in.getPath());
		rs.Update();
		rs.Close();
		// Deleting the file before reopening shows the bytes were stored in the table.
		in.delete();
		rs = new Recordset(rjax, false);
		rs.Open("SELECT data FROM " + table + " WHERE id = 1", conn);
		assertEquals("abc", rs.getFields().getItem("data").getValue());
		rs.Close();
	}

	@Test
	public void aCurrencyValueKeepsItsCents() throws Exception {
		// FieldImpl wraps the object created for PricedField, so each getter call reaches its
		// methods across the bridge.
		FieldImpl f = new FieldImpl(rjax.getObject(PricedField.class.getName()));
		assertEquals(new Double(12.05), f.getValue()); // not 12.5
		assertEquals(new Double(12.05), f.getOriginalValue());
		assertEquals(new Double(12.05), f.getUnderlyingValue());
	}

	/** A field of the RJAX server holding a currency of 12.05. */
	public static class PricedField {
		public Variant getValue() {
			return new Variant(new HsCurrency("12.05"), false);
		}

		public Variant getOriginalValue() {
			return getValue();
		}

		public Variant getUnderlyingValue() {
			return getValue();
		}
	}

	@Test
	public void constructionSettersSendTheValue() throws Exception {
		// Each setter must return the value it sent; Construction's public fields receive them,
		// and Chapter, an int, takes the Integer 3.
		ADORecordsetConstructionImpl rs = new ADORecordsetConstructionImpl(rjax.getObject(Construction.class.getName()));
		assertEquals(new Integer(3), rs.setChapter(3));
		assertEquals("row", rs.setRowPosition("row"));
		assertEquals("set", rs.setRowset("set"));
		assertEquals("cmd", new ADOCommandConstructionImpl(rs.getActiveX()).setOLEDBCommand("cmd"));
	}

	/** An object of the RJAX server with the construction properties. */
	public static class Construction {
		public int Chapter;
		public Object RowPosition, Rowset, OLEDBCommand;
	}

	@Test
	public void commandRunsWithParameter() throws Exception {
		Command cmd = new Command(rjax, false);
		cmd.setActiveConnection(conn);
		cmd.setCommandText("SELECT name FROM " + table + " WHERE id = ?");
		cmd.getParameters().Append(cmd.CreateParameter("id", new Integer(3), new Integer(1), 4, new Integer(2)));
		_Recordset rs = cmd.Execute();
		assertEquals("pear", rs.getFields().getItem(new Integer(0)).getValue());
	}

	@Test
	public void commandTakesAnOpenConnection() throws Exception {
		Command cmd = new Command(rjax, false);
		// The connection is attached once through a _CommandImpl over the command's object and
		// once through Command itself, checking both ways.
		new _CommandImpl(cmd.getActiveX()).ActiveConnection(conn);
		cmd.setCommandText("SELECT name FROM " + table + " WHERE id = 1");
		assertEquals("apple", cmd.Execute().getFields().getItem(new Integer(0)).getValue());
		Command cmd2 = new Command(rjax, false);
		cmd2.ActiveConnection(conn);
		cmd2.setCommandText("SELECT name FROM " + table + " WHERE id = 2");
		assertEquals("pear", cmd2.Execute().getFields().getItem(new Integer(0)).getValue());
	}

	@Test
	public void wrongSqlGivesTheDatabaseMessage() throws Exception {
		try {
			conn.Execute("SELECT nosuchcolumn FROM " + table);
			fail();
		} catch (ActiveXException e) {
			// The error number must be 50 and the message must name the bad column, compared in
			// lower case.
			assertEquals(50, e.getError());
			assertTrue(e.getMessage(), e.getMessage().toLowerCase().indexOf("nosuchcolumn") >= 0);
		}
		try {
			new Recordset(rjax, false).Open("SELECT nosuchcolumn FROM " + table, conn, null, null, 1);
			fail();
		} catch (ActiveXException e) {
			assertEquals(50, e.getError());
		}
	}
}

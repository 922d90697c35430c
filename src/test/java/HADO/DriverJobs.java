package HADO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ADOInterface.ADOException;
import ADOInterface.ADOFields;
import ADOInterface.ADORecordset;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The jobs every recordset driver runs, from Java through HConnection on a table of its own: read
 * to EOF, add, edit and delete, Find and Filter, and a wrong statement; a subclass names the
 * database. The table is made and dropped through Execute, after which Close ends the session.
 */
public abstract class DriverJobs {
	HConnection conn;
	String table;

	abstract String connectionString();

	@Before
	public void open() throws Exception {
		conn = new HConnection();
		conn.Open(connectionString());
		table = "T_" + getClass().getSimpleName().toUpperCase() + "_" + (System.nanoTime() % 1000000);
		sql("CREATE TABLE " + table + " (id INT NOT NULL PRIMARY KEY, name VARCHAR(20), price DOUBLE PRECISION)");
		sql("INSERT INTO " + table + " VALUES (1, 'apple', 1.5)");
		sql("INSERT INTO " + table + " VALUES (2, 'pear', 2.5)");
		sql("INSERT INTO " + table + " VALUES (3, 'plum', 0.5)");
	}

	void sql(String statement) throws Exception {
		conn.Execute(statement);
	}

	@After
	public void close() throws Exception {
		sql("DROP TABLE " + table);
		conn.Close();
		assertEquals(0L, conn.getState());
	}

	/** The recordset class to run, when not the one the connection picks. */
	ADORecordset newRecordset() throws Exception {
		return conn.newRecordset();
	}

	long cursorLocation() {
		return 2L;
	}

	ADORecordset open(String sql, long lockType) throws Exception {
		return open(sql, 3L, lockType);
	}

	ADORecordset open(String sql, long cursorType, long lockType) throws Exception {
		ADORecordset rs = newRecordset();
		rs.setCursorLocation(cursorLocation());
		rs.Open(sql, conn, cursorType, lockType, 1L);
		return rs;
	}

	String names() throws Exception {
		ADORecordset rs = open("SELECT name FROM " + table + " ORDER BY id", 1L);
		StringBuffer sb = new StringBuffer();
		for (; !rs.getEof(); rs.MoveNext())
			sb.append(rs.getFields().Item("name").getValue()).append(' ');
		rs.Close();
		return sb.toString().trim();
	}

	/**
	 * Adds row 4 with a long column of the given type set from "$file:" values: a file outside the
	 * document root (the working folder here) is not found, one inside it is stored and read back.
	 */
	void storesAFileOfTheSiteOnly(String type) throws Exception {
		sql("ALTER TABLE " + table + " ADD data " + type);
		File in = new File("target", table + ".txt"), out = File.createTempFile("data", ".txt");
		Files.write(in.toPath(), "abc".getBytes());
		Files.write(out.toPath(), "xyz".getBytes());
		ADORecordset rs = open("SELECT * FROM " + table + " ORDER BY id", 3L);
		rs.AddNew();
		rs.getFields().Item("id").setValue("4");
		try {
			rs.getFields().Item("data").setValue("$file:" + out.getAbsolutePath());
			fail();
		} catch (ADOException e) {
			assertEquals(4068, e.getErrorCode());
		} finally {
			out.delete();
		}
		rs.getFields().Item("data").setValue("$file:" + in.getPath());
		rs.Update();
		rs.Close();
		in.delete();
		rs = open("SELECT data FROM " + table + " WHERE id = 4", 1L);
		Object v = rs.getFields().Item("data").getValue();
		assertEquals("abc", v instanceof byte[] ? new String((byte[]) v) : String.valueOf(v));
		rs.Close();
	}

	/** Adds a Boolean column holding false; an edit of row 1 is then written. */
	void editsRowWithFalseBoolean() throws Exception {
		sql("ALTER TABLE " + table + " ADD b BOOLEAN DEFAULT FALSE");
		ADORecordset rs = open("SELECT * FROM " + table + " ORDER BY id", 3L);
		rs.getFields().Item("name").setValue("lime");
		rs.Update();
		rs.Close();
		assertEquals("lime pear plum", names());
	}

	/** Edits the name and then the price of row 1 of rs, opened in batch mode: both are written. */
	void editsARowTwiceInBatch(ADORecordset rs) throws Exception {
		rs.getFields().Item("name").setValue("fig");
		rs.Update();
		rs.getFields().Item("price").setValue("9.5");
		rs.Update();
		rs.UpdateBatch();
		rs.Close();
		rs = open("SELECT price FROM " + table + " WHERE id = 1", 1L);
		assertEquals("9.5", String.valueOf(rs.getFields().Item(0).getValue()));
		rs.Close();
		assertEquals("fig pear plum", names());
	}

	@Test
	public void readsRowsToEof() throws Exception {
		ADORecordset rs = open("SELECT id, name, price FROM " + table + " ORDER BY id", 1L);
		assertEquals(3L, rs.getRecordCount());
		ADOFields f = rs.getFields();
		assertEquals(3, f.getCount());
		StringBuffer sb = new StringBuffer();
		for (; !rs.getEof(); rs.MoveNext())
			sb.append(f.Item("name").getValue()).append(f.Item(2).getValue()).append(' ');
		assertEquals("apple1.5 pear2.5 plum0.5 ", sb.toString());
		rs.MovePrevious();
		assertEquals("plum", f.Item("name").getValue());
		rs.Close();
	}

	@Test
	public void addsEditsAndDeletes() throws Exception {
		ADORecordset rs = open("SELECT * FROM " + table + " ORDER BY id", 3L);
		rs.AddNew();
		rs.getFields().Item("id").setValue("4");
		rs.getFields().Item("name").setValue("fig");
		rs.Update();
		rs.MoveFirst();
		rs.getFields().Item("name").setValue("quince");
		rs.Update();
		rs.MoveNext();
		rs.Delete();
		rs.Close();
		assertEquals("quince plum fig", names());
	}

	@Test
	public void findsAndFilters() throws Exception {
		ADORecordset rs = open("SELECT * FROM " + table + " ORDER BY id", 3L);
		rs.Find("name = 'plum'");
		assertEquals("3", String.valueOf(rs.getFields().Item("id").getValue()));
		rs.setFilter("price > 1 AND name LIKE 'p%'");
		assertEquals(1L, rs.getRecordCount());
		assertEquals("pear", rs.getFields().Item("name").getValue());
		rs.Close();
	}

	@Test
	public void wrongSqlGivesDatabaseMessage() throws Exception {
		try {
			open("SELECT nosuchcolumn FROM " + table, 1L);
			fail();
		} catch (ADOException e) {
			assertTrue(e.getMessage(), e.getMessage().toLowerCase().indexOf("nosuchcolumn") != -1);
			assertTrue(e.getErrorCode() != 0);
			assertTrue(conn.GetErrors().getCount() > 0);
		}
	}
}

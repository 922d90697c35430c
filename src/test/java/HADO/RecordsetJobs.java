package HADO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ADOInterface.ADOException;
import ADOInterface.ADOFields;
import ADOInterface.ADORecordset;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The jobs of a recordset driver, run from Java through HConnection on a table of its own; a
 * subclass names the database.
 */
public abstract class RecordsetJobs {
	HConnection conn;
	String table;

	abstract String connectionString();

	@Before
	public void open() throws Exception {
		conn = new HConnection();
		conn.Open(connectionString());
		table = "t_" + getClass().getSimpleName().toLowerCase() + "_" + (System.nanoTime() % 1000000);
		conn.Execute("CREATE TABLE " + table + " (id INT NOT NULL PRIMARY KEY, name VARCHAR(20), price DOUBLE)");
		conn.Execute("INSERT INTO " + table + " VALUES (1, 'apple', 1.5)");
		conn.Execute("INSERT INTO " + table + " VALUES (2, 'pear', 2.5)");
		conn.Execute("INSERT INTO " + table + " VALUES (3, 'plum', 0.5)");
	}

	@After
	public void close() throws Exception {
		conn.Execute("DROP TABLE " + table);
		conn.Close();
	}

	ADORecordset open(String sql, long lockType) throws ADOException {
		ADORecordset rs = conn.newRecordset();
		rs.Open(sql, conn, 3L, lockType, 1L);
		return rs;
	}

	String names() throws ADOException {
		ADORecordset rs = conn.Execute("SELECT name FROM " + table + " ORDER BY id");
		StringBuffer sb = new StringBuffer();
		for (; !rs.getEof(); rs.MoveNext())
			sb.append(rs.getFields().Item("name").getValue()).append(' ');
		rs.Close();
		return sb.toString().trim();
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
		rs.MoveFirst();
		Object[] cols = (Object[]) rs.GetRows();
		assertEquals("plum", String.valueOf(((Object[]) cols[1])[2]));
		rs.MoveFirst();
		assertEquals("1\tapple\t1.5\n2\tpear\t2.5\n3\tplum\t0.5\n", String.valueOf(rs.GetString()));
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
	public void updatesInBatch() throws Exception {
		ADORecordset rs = open("SELECT * FROM " + table + " ORDER BY id", 4L);
		rs.getFields().Item("name").setValue("lime");
		rs.Update();
		rs.MoveNext();
		rs.Delete();
		rs.AddNew();
		rs.getFields().Item("id").setValue("5");
		rs.getFields().Item("name").setValue("kiwi");
		assertEquals("apple pear plum", names());
		rs.UpdateBatch();
		rs.Close();
		assertEquals("lime plum kiwi", names());
	}

	@Test
	public void findsFiltersAndSorts() throws Exception {
		ADORecordset rs = open("SELECT * FROM " + table + " ORDER BY id", 3L);
		rs.Find("name = 'plum'");
		assertEquals("3", String.valueOf(rs.getFields().Item("id").getValue()));
		rs.setFilter("price > 1 AND name LIKE 'p*'");
		assertEquals(1L, rs.getRecordCount());
		assertEquals("pear", rs.getFields().Item("name").getValue());
		rs.setFilter("");
		rs.setSort("price DESC");
		rs.MoveFirst();
		assertEquals("pear", rs.getFields().Item("name").getValue());
		rs.MoveLast();
		assertEquals("plum", rs.getFields().Item("name").getValue());
		rs.Close();
	}

	@Test
	public void pages() throws Exception {
		ADORecordset rs = conn.newRecordset();
		rs.setCursorLocation(3L);
		rs.Open("SELECT * FROM " + table + " ORDER BY id", conn, 3L, 1L, 1L);
		rs.setPageSize(2L);
		assertEquals(2L, rs.getPageCount());
		rs.setAbsolutePage(2L);
		assertEquals("plum", rs.getFields().Item("name").getValue());
		assertEquals(2L, rs.getAbsolutePage());
		rs.Close();
	}

	@Test
	public void runsCommandWithParameters() throws Exception {
		HCommand cmd = new HCommand();
		cmd.ActiveConnection = conn;
		cmd.CommandText = "SELECT name FROM " + table + " WHERE price > ? AND name <> ? ORDER BY id";
		cmd.Parameters.Append(cmd.CreateParameter("min", 5, 1, 0, "1"));
		cmd.Parameters.Append(cmd.CreateParameter("not", 200, 1, 20, "pear"));
		ADORecordset rs = cmd.Execute();
		assertEquals("apple", rs.getFields().Item(0).getValue());
		rs.MoveNext();
		assertTrue(rs.getEof());
		rs.Close();
	}

	@Test
	public void wrongSqlGivesDatabaseMessage() throws Exception {
		try {
			conn.Execute("SELECT nosuchcolumn FROM " + table);
			fail();
		} catch (ADOException e) {
			assertTrue(e.getMessage(), e.getMessage().toLowerCase().indexOf("nosuchcolumn") != -1);
			assertEquals(1, conn.GetErrors().getCount());
		}
	}
}

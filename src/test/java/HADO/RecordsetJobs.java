/*
 * Adds to the DriverJobs tests GetRows and GetString, batch updates, Sort, paging and a command
 * with parameters, for each driver test class that extends this one. Subclasses give the
 * connection; every test reads the three seeded rows apple 1.5, pear 2.5 and plum 0.5, in id
 * order.
 */
package HADO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ADOInterface.ADOException;
import ADOInterface.ADORecordset;

import org.junit.Test;

/**
 * Beyond the jobs of every driver, those of the MySQL and Cloudscape recordsets: GetRows and
 * GetString, batch updates, Sort, paging and a command with parameters.
 */
public abstract class RecordsetJobs extends DriverJobs {
	@Test
	public void getsRowsAndString() throws Exception {
		ADORecordset rs = open("SELECT id, name, price FROM " + table + " ORDER BY id", 1L);
		// GetRows returns columns first: cols[1] is the name column and its entry [2] is the third
		// row.
		Object[] cols = (Object[]) rs.GetRows();
		assertEquals("plum", String.valueOf(((Object[]) cols[1])[2]));
		// GetRows reads every row, so the cursor is rewound before GetString, which puts a tab
		// between fields and a newline after each row.
		rs.MoveFirst();
		assertEquals("1\tapple\t1.5\n2\tpear\t2.5\n3\tplum\t0.5\n", String.valueOf(rs.GetString()));
		rs.Close();
	}

	@Test
	public void updatesInBatch() throws Exception {
		ADORecordset rs = open("SELECT * FROM " + table + " ORDER BY id", 4L);
		rs.AddNew();
		rs.getFields().Item("id").setValue("4");
		rs.Update();
		rs.MoveFirst();
		rs.MoveNext();
		rs.getFields().Item("name").setValue("fig");
		rs.MoveNext();
		// CancelBatch drops the queued new row (id 4) and the unsaved name change, so the current
		// row reads plum and GetString shows only the original rows.
		rs.CancelBatch();
		assertEquals("plum", rs.getFields().Item("name").getValue());
		rs.MoveFirst();
		assertEquals("1\tapple\t1.5\n2\tpear\t2.5\n3\tplum\t0.5\n", String.valueOf(rs.GetString()));
		rs.MoveFirst();
		rs.getFields().Item("name").setValue("lime");
		rs.Update();
		rs.MoveNext();
		rs.Delete();
		rs.MoveNext();
		rs.AddNew();
		rs.getFields().Item("id").setValue("5");
		rs.getFields().Item("name").setValue("kiwi");
		rs.Update();
		rs.MovePrevious();
		// Before UpdateBatch the table is unchanged; after it, the lime edit, the deletion of pear
		// and the new kiwi row are all written, and the current row is plum.
		assertEquals("apple pear plum", names());
		rs.UpdateBatch();
		assertEquals("plum", rs.getFields().Item("name").getValue());
		rs.Close();
		assertEquals("lime plum kiwi", names());
	}

	@Test
	public void sorts() throws Exception {
		ADORecordset rs = open("SELECT * FROM " + table + " ORDER BY id", 3L);
		// Descending price puts pear (2.5) first and plum (0.5) last.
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
		// Three rows in pages of 2 give 2 pages; page 2 starts at the third row, plum.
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
		// The arguments are name, type, direction, size and value; price > 1 drops plum (0.5) and
		// name <> 'pear' drops pear, so apple is the only row.
		cmd.Parameters.Append(cmd.CreateParameter("min", 5, 1, 0, "1"));
		cmd.Parameters.Append(cmd.CreateParameter("not", 200, 1, 20, "pear"));
		ADORecordset rs = cmd.Execute();
		assertEquals("apple", rs.getFields().Item(0).getValue());
		rs.MoveNext();
		assertTrue(rs.getEof());
		rs.Close();
	}
}

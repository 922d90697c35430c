/*
 * Runs the inherited RecordsetJobs cases on an embedded in-memory Derby database named hado, and
 * adds Derby cases: moves past either end, a move after a delete, two batch edits of one row
 * around a delete, a long text column, NextRecordSet over two statements, and file-valued fields.
 */
package HADO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ADOInterface.ADORecordset;

import org.junit.Test;

/** HADO.CloudscapeADO.Cloudscape_Recordset on an embedded Derby database in memory. */
public class CloudscapeRecordsetTest extends RecordsetJobs {
	String connectionString() {
		// create=true makes the database on first connect; later connections in the same JVM reuse
		// it.
		return "driver=org.apache.derby.jdbc.EmbeddedDriver;url=jdbc:derby:memory:hado;create=true";
	}

	@Test
	public void movesPastEitherEnd() throws Exception {
		ADORecordset rs = open("SELECT * FROM " + table + " ORDER BY id", 1L);
		// From a three-row set, each move that overshoots is expected to stop at EOF or BOF, and a
		// move that stays inside lands on a row.
		rs.Move(5, 1);
		assertTrue(rs.getEof());
		rs.Move(-5, 2);
		assertTrue(rs.getBof());
		rs.Move(1, "0");
		assertFalse(rs.getBof() || rs.getEof());
		rs.Move(9, "0");
		assertTrue(rs.getEof());
		rs.Close();
	}

	@Test
	public void movesToTheLastRowAfterADelete() throws Exception {
		ADORecordset rs = open("SELECT * FROM " + table + " ORDER BY id", 3L);
		rs.MoveNext();
		rs.Delete();
		// After row 2 is deleted, the next row is expected to be plum.
		rs.MoveNext();
		assertEquals("plum", rs.getFields().Item("name").getValue());
		rs.Requery();
		rs.Close();
		// The connection's recordset count is expected back at 0 after Requery and Close.
		assertEquals(0, conn.rsCount);
	}

	@Test
	public void editsARowTwiceInBatch() throws Exception {
		ADORecordset rs = open("SELECT * FROM " + table + " ORDER BY id", 4L);
		rs.getFields().Item("name").setValue("fig");
		rs.Update();
		rs.MoveNext();
		rs.Delete();
		rs.MoveFirst();
		rs.getFields().Item("price").setValue("9.5");
		rs.Update();
		rs.UpdateBatch();
		// Two rows are left once the deleted row is gone.
		assertEquals(2L, rs.getRecordCount());
		rs.Close();
		assertEquals("fig plum", names());
		rs = open("SELECT price FROM " + table + " WHERE id = 1", 1L);
		assertEquals("9.5", rs.getFields().Item("price").getValue());
		rs.Close();
	}

	@Test
	public void keepsTheTextOfALongColumn() throws Exception {
		sql("ALTER TABLE " + table + " ADD note LONG VARCHAR");
		StringBuffer text = new StringBuffer("caf\u00e9");
		while (text.length() < 2000)
			text.append(" plum");
		ADORecordset rs = open("SELECT * FROM " + table + " ORDER BY id", 3L);
		rs.getFields().Item("note").setValue(text.toString());
		rs.Update();
		rs.Close();
		rs = open("SELECT note FROM " + table + " ORDER BY id", 1L);
		assertEquals(text.toString(), rs.getFields().Item("note").getValue());
		rs.Close();
	}

	/** NextRecordSet runs the next statement of the source, and gives null after the last. */
	@Test
	public void opensNextRecordSet() throws Exception {
		// The two statements share one source, separated by ';'.
		ADORecordset rs = open("SELECT name FROM " + table + " WHERE id = 1; SELECT name FROM " + table + " WHERE id = 2", 1L);
		assertEquals("apple", rs.getFields().Item("name").getValue());
		rs = rs.NextRecordSet();
		assertEquals("pear", rs.getFields().Item("name").getValue());
		assertNull(rs.NextRecordSet());
		rs.Close();
	}

	@Test
	public void storesAFileOfTheSiteOnly() throws Exception {
		// Derby's long binary type is the column the shared file case adds.
		storesAFileOfTheSiteOnly("LONG VARCHAR FOR BIT DATA");
	}
}

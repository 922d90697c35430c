/*
 * Runs the DriverJobs tests against a PostgreSQL connection and adds four of its own: a Boolean
 * read, moves after a delete, and batch edits. Each test opens a recordset through open, changes
 * or reads it, closes it, and checks the table through names.
 */
package HADO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ADOInterface.ADORecordset;

import org.junit.Test;

/**
 * HADO.GenericADO.Generic_Recordset on PostgreSQL, a database no other driver is named for, so
 * HConnection picks it (type 8).
 */
public class GenericRecordsetTest extends DriverJobs {
	String connectionString() {
		return "driver=org.postgresql.Driver;url=jdbc:postgresql://127.0.0.1:5432/test;uid=postgres;pwd=";
	}

	/** PostgreSQL gives a BOOLEAN as "t" or "f". */
	@Test
	public void readsFalse() throws Exception {
		sql("ALTER TABLE " + table + " ADD ok BOOLEAN DEFAULT false");
		ADORecordset rs = open("SELECT ok FROM " + table, 1L);
		// The false default reads back as the string "0".
		assertEquals("0", rs.getFields().Item("ok").getValue());
		rs.Close();
	}

	@Test
	public void movesToTheLastRowAfterADelete() throws Exception {
		ADORecordset rs = open("SELECT * FROM " + table + " ORDER BY id", 3L);
		rs.MoveNext();
		rs.Delete();
		// After the second row is deleted, MoveNext reaches plum; from the first row, Move(2) then
		// passes the two rows left and lands on EOF.
		rs.MoveNext();
		assertEquals("plum", rs.getFields().Item("name").getValue());
		rs.MoveFirst();
		rs.Move(2);
		assertTrue(rs.getEof());
		rs.Requery();
		rs.Close();
		// A count of 0 after Close means the connection no longer holds this recordset.
		assertEquals(0, conn.rsCount);
	}

	@Test
	public void editsARowTwiceInBatch() throws Exception {
		editsARowTwiceInBatch(open("SELECT * FROM " + table + " ORDER BY id", 4L));
	}

	/** The rows of a dynamic cursor are kept apart in a batch. */
	@Test
	public void editsTwoRowsInBatchOnADynamicCursor() throws Exception {
		ADORecordset rs = open("SELECT * FROM " + table + " ORDER BY id", 2L, 4L);
		rs.getFields().Item("name").setValue("fig");
		rs.Update();
		rs.MoveNext();
		rs.getFields().Item("name").setValue("kiwi");
		rs.Update();
		rs.UpdateBatch();
		rs.Close();
		// Both queued edits must reach the table, so each row's change is written to its own row.
		assertEquals("fig kiwi plum", names());
	}

	@Test
	public void deletesARowEditedInBatch() throws Exception {
		ADORecordset rs = open("SELECT * FROM " + table + " ORDER BY id", 4L);
		rs.getFields().Item("name").setValue("fig");
		rs.Update();
		// Deleting a row that already has a queued edit removes the row; the edit is not written,
		// leaving "pear plum".
		rs.Delete();
		rs.UpdateBatch();
		rs.Close();
		assertEquals("pear plum", names());
	}
}

/*
 * Runs the inherited RecordsetJobs cases on Access_Recordset through UCanAccess, each connection
 * on a new .accdb file in the temp folder, and adds cases for sorting, stepping back, batch
 * updates with new rows, cancelling, a YESNO column and file-valued fields. Two further cases open
 * Access_Recordset on an in-memory Derby database named memo to check GetChunk and long text
 * fields.
 */
package HADO;

import static org.junit.Assert.assertEquals;

import ADOInterface.ADORecordset;

import HADO.AccessADO.Access_Recordset;

import java.io.File;

import org.junit.Test;

/** HADO.AccessADO.Access_Recordset through UCanAccess on an Access file the test makes. */
public class AccessRecordsetTest extends RecordsetJobs {
	String connectionString() {
		// The nanosecond clock in the file name gives each call a new file, and deleteOnExit
		// removes it when the JVM ends.
		File f = new File(System.getProperty("java.io.tmpdir"), "hado" + System.nanoTime() + ".accdb");
		f.deleteOnExit();
		// newdatabaseversion tells UCanAccess to create the file in that Access format, since the
		// file does not exist yet.
		return "driver=net.ucanaccess.jdbc.UcanaccessDriver;url=jdbc:ucanaccess://" + f.getPath() + ";newdatabaseversion=V2010";
	}

	/** The driver adds a Sort after the source's ORDER BY, so this source has none. */
	@Test
	public void sorts() throws Exception {
		ADORecordset rs = open("SELECT * FROM " + table, 3L);
		rs.setSort("price DESC");
		rs.MoveFirst();
		// Pear is expected first, the row at the top of the descending price sort.
		assertEquals("pear", rs.getFields().Item("name").getValue());
		rs.Close();
	}

	@Test
	public void movesBackByOne() throws Exception {
		ADORecordset rs = open("SELECT * FROM " + table + " ORDER BY id", 3L);
		rs.MoveNext();
		// From the second row, a relative move of -1 is expected to land back on the first row,
		// apple.
		rs.Move(-1);
		assertEquals("apple", rs.getFields().Item("name").getValue());
		rs.Close();
	}

	/** A new row still pending when UpdateBatch runs joins the rows of the recordset. */
	@Test
	public void updatesBatchWithPendingNewRow() throws Exception {
		ADORecordset rs = open("SELECT * FROM " + table + " ORDER BY id", 4L);
		rs.AddNew();
		rs.getFields().Item("id").setValue("4");
		rs.getFields().Item("name").setValue("fig");
		// UpdateBatch runs while the new row is still being edited, with no Update call before it.
		rs.UpdateBatch();
		// Stepping back from the new row is expected to reach plum, so the new row sits after the
		// three existing ones.
		rs.MovePrevious();
		assertEquals("plum", rs.getFields().Item("name").getValue());
		rs.Close();
		assertEquals("apple pear plum fig", names());
	}

	@Test
	public void updatesWithValuesInBatchOnce() throws Exception {
		ADORecordset rs = open("SELECT * FROM " + table + " ORDER BY id", 4L);
		rs.AddNew();
		// The two arrays pair field names with values, setting and saving the new row in one call.
		rs.Update(new Object[] { "id", "name" }, new Object[] { "6", "date" });
		rs.MoveFirst();
		rs.UpdateBatch();
		rs.Close();
		// Four names, not five, show the row given through Update was written once by UpdateBatch.
		assertEquals("apple pear plum date", names());
	}

	@Test
	public void cancelsTheLastNewRowOfTheBatch() throws Exception {
		ADORecordset rs = open("SELECT * FROM " + table + " ORDER BY id", 4L);
		rs.AddNew();
		rs.getFields().Item("id").setValue("4");
		rs.getFields().Item("name").setValue("fig");
		rs.Update();
		rs.MoveFirst();
		rs.CancelBatch(1L);
		rs.MoveLast();
		// With the pending new row cancelled, the last row is plum again.
		assertEquals("plum", rs.getFields().Item("name").getValue());
		rs.Close();
	}

	/** A batch edit of a row keeps its Boolean column false. */
	@Test
	public void keepsFalseBooleanInBatch() throws Exception {
		// YESNO is the Access Boolean type; the new column starts unset for the existing rows.
		sql("ALTER TABLE " + table + " ADD COLUMN b YESNO");
		ADORecordset rs = open("SELECT * FROM " + table + " ORDER BY id", 4L);
		rs.getFields().Item("name").setValue("lime");
		rs.Update();
		rs.UpdateBatch();
		rs.Close();
		rs = open("SELECT b FROM " + table + " ORDER BY id", 1L);
		// The Boolean is expected to read back as the string "0" after only the name of the row
		// was edited.
		assertEquals("0", rs.getFields().Item("b").getValue());
		rs.Close();
	}

	@Test
	public void storesAFileOfTheSiteOnly() throws Exception {
		// The Access long binary type is the column the shared file case adds.
		storesAFileOfTheSiteOnly("LONGVARBINARY");
	}

	/** A chunk asked beyond the end of a short binary value holds the whole value. */
	@Test
	public void getsChunkOfShortBinary() throws Exception {
		HConnection derby = new HConnection();
		derby.Open("driver=org.apache.derby.jdbc.EmbeddedDriver;url=jdbc:derby:memory:memo;create=true");
		// The B prefix keeps this table apart from the main one in the shared memo database.
		derby.Execute("CREATE TABLE B" + table + " (id INT NOT NULL PRIMARY KEY, data LONG VARCHAR FOR BIT DATA)");
		derby.Execute("INSERT INTO B" + table + " VALUES (1, X'010203')");
		ADORecordset rs = new Access_Recordset();
		rs.Open("SELECT * FROM B" + table, derby, 3L, 1L, 1L);
		// The value holds 3 bytes, and a chunk of 20 is expected to give back all 3.
		assertEquals(3, ((byte[]) rs.getFields().Item("data").GetChunk(20)).length);
		rs.Close();
		derby.Execute("DROP TABLE B" + table);
		derby.Close();
	}

	/** A long text field keeps the accents of the text it is given or appended. */
	@Test
	public void keepsLongTextAsGiven() throws Exception {
		HConnection derby = new HConnection();
		derby.Open("driver=org.apache.derby.jdbc.EmbeddedDriver;url=jdbc:derby:memory:memo;create=true");
		derby.Execute("CREATE TABLE M" + table + " (id INT NOT NULL PRIMARY KEY, memo LONG VARCHAR)");
		derby.Execute("INSERT INTO M" + table + " VALUES (1, 'a')");
		ADORecordset rs = new Access_Recordset();
		rs.Open("SELECT * FROM M" + table, derby, 3L, 3L, 1L);
		rs.getFields().Item("memo").setValue("cr\u00e8me");
		assertEquals("cr\u00e8me", rs.getFields().Item("memo").getValue());
		rs.getFields().Item("memo").AppendChunk("\u00e9");
		// After AppendChunk, the value read is expected to be the appended text alone.
		assertEquals("\u00e9", rs.getFields().Item("memo").getValue());
		rs.Close();
		// An in-memory Derby database lasts as long as the JVM, so the table is dropped for the
		// next case that opens memo.
		derby.Execute("DROP TABLE M" + table);
		derby.Close();
	}
}

/*
 * Runs the DriverJobs tests with OraRecordSet on H2 in its Oracle mode, opening recordsets at
 * cursor location 3. Its own tests cover MaxRecords, Filter, batch update and delete, and a double
 * edit in batch.
 */
package HADO;

import static org.junit.Assert.assertEquals;

import ADOInterface.ADORecordset;

import org.junit.Test;

/**
 * HADO.HADOOracle.OraRecordSet on H2 in its Oracle mode, standing in for Oracle. H2 has no
 * ROWID, so the client cursor location is used, whose rows are kept whole.
 */
public class OraRecordSetTest extends DriverJobs {
	String connectionString() {
		return "driver=org.h2.Driver;url=jdbc:h2:mem:ora;MODE=Oracle";
	}

	/**
	 * Overriding cursorLocation makes the recordsets opened through the base class use location 3.
	 */
	long cursorLocation() {
		return 3L;
	}

	@Test
	public void limitsAndFiltersRows() throws Exception {
		sql("UPDATE " + table + " SET name = 'Plum' WHERE id = 3");
		ADORecordset rs = newRecordset();
		rs.setCursorLocation(cursorLocation());
		// The limit of 10 is above the three rows, so only the WHERE clause, matching the one row
		// named Plum, sets the count.
		rs.setMaxRecords(10);
		rs.Open("SELECT * FROM " + table + " WHERE name = 'Plum'", conn, 3L, 1L, 1L);
		assertEquals(1L, rs.getRecordCount());
		rs.Close();
		rs = open("SELECT * FROM " + table + " ORDER BY id", 3L);
		// Prices are 1.5, 2.5 and 0.5: apple and pear pass, and Plum fails on price > 1, giving 2;
		// "price < 1" keeps only Plum, and "0" clears the filter back to 3.
		rs.setFilter("(name LIKE 'p%' OR id = 1) AND price > 1");
		assertEquals(2L, rs.getRecordCount());
		rs.setFilter("price < 1");
		assertEquals(1L, rs.getRecordCount());
		rs.setFilter("0");
		assertEquals(3L, rs.getRecordCount());
		rs.Close();
	}

	@Test
	public void updatesInBatch() throws Exception {
		// The second row's name is null, so the batch must write its price change with a null in
		// the row.
		sql("UPDATE " + table + " SET name = NULL WHERE id = 2");
		ADORecordset rs = open("SELECT * FROM " + table + " ORDER BY id", 4L);
		rs.MoveNext();
		rs.getFields().Item("price").setValue("9.5");
		rs.Update();
		rs.MoveNext();
		rs.Delete();
		rs.UpdateBatch();
		assertEquals(2L, rs.getRecordCount());
		rs.Close();
		rs = open("SELECT price FROM " + table + " WHERE id = 2", 1L);
		// String.valueOf lets the check hold whatever type the price value comes back as.
		assertEquals("9.5", String.valueOf(rs.getFields().Item(0).getValue()));
		rs.Close();
		// names lists the null name as "null"; the third row is gone.
		assertEquals("apple null", names());
	}

	@Test
	public void editsARowTwiceInBatch() throws Exception {
		editsARowTwiceInBatch(open("SELECT * FROM " + table + " ORDER BY id", 4L));
	}

	/** An edit of a row whose Boolean column holds false is written. */
	@Test
	public void editsRowWithFalseBoolean() throws Exception {
		super.editsRowWithFalseBoolean();
	}

	@Test
	public void storesAFileOfTheSiteOnly() throws Exception {
		storesAFileOfTheSiteOnly("VARBINARY(1000)");
	}
}

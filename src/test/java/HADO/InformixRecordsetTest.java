/*
 * Runs the DriverJobs tests with Informix_Recordset on an in-memory H2 database and adds tests of
 * batch delete, AddNew, sorting and long text. newRecordset is overridden so that every open,
 * inherited ones included, builds an Informix_Recordset.
 */
package HADO;

import static org.junit.Assert.assertEquals;

import ADOInterface.ADORecordset;

import HADO.InformixADO.Informix_Recordset;

import org.junit.Test;

/**
 * HADO.InformixADO.Informix_Recordset on H2, standing in for Informix. H2 has no systables
 * catalog, so the driver keeps whole rows instead of reading the table's unique index.
 */
public class InformixRecordsetTest extends DriverJobs {
	String connectionString() {
		return "driver=org.h2.Driver;url=jdbc:h2:mem:informix";
	}

	ADORecordset newRecordset() {
		return new Informix_Recordset();
	}

	@Test
	public void deletesInBatch() throws Exception {
		ADORecordset rs = open("SELECT * FROM " + table + " ORDER BY id", 4L);
		rs.MoveNext();
		rs.Delete();
		rs.UpdateBatch();
		// After UpdateBatch the deleted row is gone from the recordset: two rows remain and the
		// second is plum.
		assertEquals(2L, rs.getRecordCount());
		rs.MoveFirst();
		rs.MoveNext();
		assertEquals("plum", rs.getFields().Item("name").getValue());
		rs.Close();
		assertEquals("apple plum", names());
	}

	@Test
	public void movesAwayFromAnAddNewWithoutValues() throws Exception {
		ADORecordset rs = open("SELECT * FROM " + table + " ORDER BY id", 3L);
		// An AddNew with no values set, left by MoveFirst, adds no row to the table.
		rs.AddNew();
		rs.MoveFirst();
		assertEquals("apple", rs.getFields().Item("name").getValue());
		rs.Close();
		assertEquals("apple pear plum", names());
	}

	@Test
	public void sortsAStatementContainingTheWordOrder() throws Exception {
		// The literal 'border' holds the word "order"; the sort must still apply to this statement
		// and put pear (2.5) first.
		ADORecordset rs = open("SELECT * FROM " + table + " WHERE name <> 'border'", 1L, 3L);
		rs.setSort("price DESC");
		rs.MoveFirst();
		assertEquals("pear", rs.getFields().Item("name").getValue());
		rs.Close();
	}

	@Test
	public void sortsRowsWithANullInTheFirstColumn() throws Exception {
		// A null name in the first selected column must not stop the sort by price from putting
		// 2.5 first.
		sql("UPDATE " + table + " SET name = NULL WHERE id = 2");
		ADORecordset rs = open("SELECT name, price FROM " + table + " ORDER BY id", 3L);
		rs.setSort("price DESC");
		rs.MoveFirst();
		assertEquals("2.5", rs.getFields().Item("price").getValue());
		rs.Close();
	}

	@Test
	public void storesAFileOfTheSiteOnly() throws Exception {
		storesAFileOfTheSiteOnly("VARBINARY(1000)");
	}

	/** A long text field keeps the accents of the text it is given or appended. */
	@Test
	public void keepsLongTextAsGiven() throws Exception {
		// This test opens its own MariaDB connection and its own table, named with an M prefix,
		// and drops the table and closes the connection at the end.
		HConnection db = new HConnection();
		db.Open("driver=org.mariadb.jdbc.Driver;url=jdbc:mariadb://127.0.0.1:3306/test;uid=root;pwd=");
		db.Execute("CREATE TABLE M" + table + " (id INT NOT NULL PRIMARY KEY, memo LONGTEXT)");
		db.Execute("INSERT INTO M" + table + " VALUES (1, 'a')");
		ADORecordset rs = new Informix_Recordset();
		rs.Open("SELECT * FROM M" + table, db, 3L, 3L, 1L);
		rs.getFields().Item("memo").setValue("cr\u00e8me");
		assertEquals("cr\u00e8me", rs.getFields().Item("memo").getValue());
		// AppendChunk adds to the value already set, so the accented text is kept and extended by
		// one character.
		rs.getFields().Item("memo").AppendChunk("\u00e9");
		assertEquals("cr\u00e8me\u00e9", rs.getFields().Item("memo").getValue());
		rs.Close();
		db.Execute("DROP TABLE M" + table);
		db.Close();
	}
}

package HADO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ADOInterface.ADORecordset;

import HADO.SybaseADO.Sybase_Recordset;

import java.lang.reflect.Field;
import java.sql.Statement;
import java.sql.Timestamp;

import org.junit.Test;

/**
 * HADO.SybaseADO.Sybase_Recordset on the MariaDB server of this machine: it writes "INSERT table"
 * without INTO, as Sybase takes it, which MariaDB takes too and PostgreSQL does not.
 */
public class SybaseRecordsetTest extends DriverJobs {
	String connectionString() {
		return "driver=org.mariadb.jdbc.Driver;url=jdbc:mariadb://127.0.0.1:3306/test;uid=root;pwd=";
	}

	ADORecordset newRecordset() {
		return new Sybase_Recordset();
	}

	/** A keyset cursor reads a select whose alias ends in a keyword ("overall") or has no AS. */
	@Test
	public void readsKeysetWithAliases() throws Exception {
		ADORecordset rs = open("SELECT id, name n, price overall FROM " + table + " ORDER BY id", 1L, 1L);
		StringBuffer sb = new StringBuffer();
		for (; !rs.getEof(); rs.MoveNext())
			sb.append(rs.getFields().Item("n").getValue()).append(rs.getFields().Item("overall").getValue()).append(' ');
		assertEquals("apple1.5 pear2.5 plum0.5 ", sb.toString());
		rs.Close();
	}

	/** A keyset cursor whose key column comes last takes a new key and reads the row again. */
	@Test
	public void updatesKeyNotFirst() throws Exception {
		ADORecordset rs = open("SELECT name, price, id FROM " + table + " ORDER BY id", 1L, 3L);
		rs.getFields().Item("id").setValue("7");
		rs.getFields().Item("name").setValue("fig");
		rs.Update();
		rs.MoveNext();
		rs.MovePrevious();
		assertEquals("fig", rs.getFields().Item("name").getValue());
		rs.Close();
		assertEquals("pear plum fig", names());
	}

	/**
	 * A move on a keyset cursor closes the statement of the row it leaves, and the result of a row
	 * that is gone.
	 */
	@Test
	public void closesStatementsOfKeysetMoves() throws Exception {
		ADORecordset rs = open("SELECT * FROM " + table + " ORDER BY id", 1L, 1L);
		Field pstmt = Sybase_Recordset.class.getDeclaredField("pstmt"), result = Sybase_Recordset.class.getDeclaredField("rs");
		pstmt.setAccessible(true);
		result.setAccessible(true);
		Statement first = (Statement) pstmt.get(rs);
		sql("DELETE FROM " + table + " WHERE id = 2");
		rs.MoveNext();
		assertTrue(first.isClosed());
		assertNull(result.get(rs));
		rs.Close();
	}

	/** Move 1 from the last row of a forward-only recordset reaches EOF. */
	@Test
	public void movesToEof() throws Exception {
		ADORecordset rs = open("SELECT name FROM " + table + " ORDER BY id", 0L, 1L);
		StringBuffer sb = new StringBuffer();
		for (; !rs.getEof(); rs.Move(1))
			sb.append(rs.getFields().Item("name").getValue()).append(' ');
		assertEquals("apple pear plum ", sb.toString());
		rs.Close();
	}

	/** Move by an offset on a keyset, static or dynamic cursor reaches the row that far away. */
	@Test
	public void movesByOffset() throws Exception {
		for (long cursorType = 1L; cursorType <= 3L; cursorType++) {
			ADORecordset rs = open("SELECT name FROM " + table + " ORDER BY id", cursorType, 1L);
			rs.Move(2);
			assertEquals("plum", rs.getFields().Item("name").getValue());
			rs.Move(-1);
			assertEquals("pear", rs.getFields().Item("name").getValue());
			rs.Move(2);
			assertTrue(rs.getEof());
			rs.Close();
		}
	}

	/** A dynamic cursor steps from BOF to the first row, and from EOF back to the last. */
	@Test
	public void movesFromEndsOfDynamicCursor() throws Exception {
		ADORecordset rs = open("SELECT name FROM " + table + " ORDER BY id", 2L, 1L);
		rs.MovePrevious();
		rs.MoveNext();
		assertEquals("apple", rs.getFields().Item("name").getValue());
		rs.MoveLast();
		rs.MoveNext();
		rs.MovePrevious();
		assertEquals("plum", rs.getFields().Item("name").getValue());
		rs.Close();
	}

	/** Update with names and values on a batch recordset keeps the values for UpdateBatch. */
	@Test
	public void updatesNamesAndValuesInBatch() throws Exception {
		ADORecordset rs = open("SELECT * FROM " + table + " ORDER BY id", 1L, 4L);
		rs.Update(new Object[] { "name" }, new Object[] { "fig" });
		assertEquals("fig", rs.getFields().Item("name").getValue());
		rs.UpdateBatch();
		rs.Close();
		assertEquals("fig pear plum", names());
	}

	/** Move on a batch recordset leaves the changes to UpdateBatch, so CancelBatch drops them. */
	@Test
	public void movesInBatchWithoutWriting() throws Exception {
		ADORecordset rs = open("SELECT * FROM " + table + " ORDER BY id", 1L, 4L);
		rs.getFields().Item("name").setValue("fig");
		rs.Move(1);
		rs.CancelBatch();
		rs.Close();
		assertEquals("apple pear plum", names());
	}

	/** A date field takes Null and a Timestamp. */
	@Test
	public void setsDateToNullAndTimestamp() throws Exception {
		sql("ALTER TABLE " + table + " ADD d DATETIME DEFAULT '2024-01-02 03:04:05'");
		ADORecordset rs = open("SELECT * FROM " + table + " ORDER BY id", 1L, 3L);
		rs.getFields().Item("d").setValue(null);
		rs.Update();
		rs.MoveNext();
		rs.getFields().Item("d").setValue(Timestamp.valueOf("2023-05-06 13:14:15"));
		rs.Update();
		rs.Close();
		rs = open("SELECT d FROM " + table + " ORDER BY id", 3L, 1L);
		assertNull(rs.getFields().Item("d").getValue());
		rs.MoveNext();
		assertEquals(Timestamp.valueOf("2023-05-06 13:14:15"), rs.getFields().Item("d").getValue());
		rs.Close();
	}

	/** A big integer beyond 2^53 is written with all its digits. */
	@Test
	public void keepsBigIntegers() throws Exception {
		sql("ALTER TABLE " + table + " ADD big BIGINT");
		ADORecordset rs = open("SELECT * FROM " + table + " ORDER BY id", 1L, 3L);
		rs.getFields().Item("big").setValue("9007199254740993");
		rs.Update();
		rs.Close();
		rs = open("SELECT big FROM " + table + " ORDER BY id", 3L, 1L);
		assertEquals("9007199254740993", rs.getFields().Item("big").getValue());
		rs.Close();
	}

	/**
	 * GetRows on a dynamic cursor or a procedure result gives each row its own values, and the row
	 * after them is the current one.
	 */
	@Test
	public void getsRowsOfLiveResult() throws Exception {
		sql("CREATE PROCEDURE " + table + "_P() SELECT id, name FROM " + table + " ORDER BY id");
		try {
			String[] sources = { "SELECT id, name FROM " + table + " ORDER BY id", table + "_P" };
			for (int i = 0; i < sources.length; i++) {
				ADORecordset rs = open(sources[i], 2L, 1L);
				Object[] names = (Object[]) ((Object[]) rs.GetRows(2))[1];
				assertEquals("apple pear plum", names[0] + " " + names[1] + " " + rs.getFields().Item("name").getValue());
				rs.Close();
			}
		} finally {
			sql("DROP PROCEDURE " + table + "_P");
		}
	}

	/** A procedure run from its name alone closes at the end of its results, or with no row. */
	@Test
	public void endsProcedureWithoutCommand() throws Exception {
		sql("CREATE PROCEDURE " + table + "_P() SELECT name FROM " + table + " WHERE id > 2");
		sql("CREATE PROCEDURE " + table + "_E() SELECT name FROM " + table + " WHERE id > 3");
		try {
			ADORecordset rs = open(table + "_P", 0L, 1L);
			assertEquals("plum", rs.getFields().Item("name").getValue());
			rs.NextRecordSet();
			assertEquals(0L, rs.getState());
			rs = open(table + "_E", 0L, 1L);
			assertTrue(rs.getEof());
		} finally {
			sql("DROP PROCEDURE " + table + "_P");
			sql("DROP PROCEDURE " + table + "_E");
		}
	}

	/** GetRows on a forward-only recordset gives all its rows. */
	@Test
	public void getsRowsForwardOnly() throws Exception {
		ADORecordset rs = open("SELECT name FROM " + table + " ORDER BY id", 0L, 1L);
		Object[] names = (Object[]) ((Object[]) rs.GetRows())[0];
		assertEquals("apple pear plum", names[0] + " " + names[1] + " " + names[2]);
		rs.Close();
	}

	/** A backward Find on a static cursor that matches no row leaves no current row. */
	@Test
	public void findsBackwardWithoutMatch() throws Exception {
		ADORecordset rs = open("SELECT * FROM " + table + " ORDER BY id", 3L, 1L);
		rs.MoveLast();
		rs.Find("name = 'fig'", 0L, -1);
		assertTrue(rs.getEof() || rs.getBof());
		rs.Close();
	}

	/** NextRecordSet runs the next statement of the source, and gives null after the last. */
	@Test
	public void opensNextRecordSet() throws Exception {
		ADORecordset rs = open("SELECT name FROM " + table + " WHERE id = 1; SELECT name FROM " + table + " WHERE id = 2", 3L, 1L);
		assertEquals("apple", rs.getFields().Item("name").getValue());
		rs = rs.NextRecordSet();
		assertEquals("pear", rs.getFields().Item("name").getValue());
		assertNull(rs.NextRecordSet());
	}

	/** Sort on a binary, date or number column puts a null first. */
	@Test
	public void sortsNullFirst() throws Exception {
		sql("ALTER TABLE " + table + " ADD b VARBINARY(10)");
		sql("ALTER TABLE " + table + " ADD d DATETIME");
		sql("ALTER TABLE " + table + " ADD n INT");
		sql("UPDATE " + table + " SET b = 'x', d = '2024-01-02 03:04:05', n = 5 WHERE id <> 2");
		ADORecordset rs = open("SELECT * FROM " + table + " ORDER BY id", 3L, 1L);
		String[] sorts = { "b", "d", "n" };
		for (int i = 0; i < sorts.length; i++) {
			rs.setSort(sorts[i]);
			rs.MoveFirst();
			assertEquals("pear", rs.getFields().Item("name").getValue());
		}
		rs.Close();
	}

	@Test
	public void storesAFileOfTheSiteOnly() throws Exception {
		storesAFileOfTheSiteOnly("LONGBLOB");
	}

	/** A long text field given accented text reads it back whole. */
	@Test
	public void readsLongTextWithAccents() throws Exception {
		sql("ALTER TABLE " + table + " ADD memo LONGTEXT");
		ADORecordset rs = open("SELECT * FROM " + table + " ORDER BY id", 1L, 3L);
		rs.getFields().Item("memo").setValue("cr\u00e8me");
		assertEquals("cr\u00e8me", rs.getFields().Item("memo").GetChunk(100));
		rs.Close();
	}
}

package HADO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ADOInterface.ADORecordset;

import java.sql.Timestamp;

import org.junit.Test;

/** HADO.ADOMysql.MysqlRecordset on the MariaDB server of this machine. */
public class MysqlRecordsetTest extends RecordsetJobs {
	String connectionString() {
		return "driver=org.mariadb.jdbc.Driver; url=jdbc:mariadb://127.0.0.1:3306/test; uid=root; pwd=";
	}

	/** A TIME column reads as the time on day 0, as VBScript keeps a time alone. */
	@Test
	public void readsTime() throws Exception {
		sql("ALTER TABLE " + table + " ADD t TIME DEFAULT '17:08:59'");
		ADORecordset rs = open("SELECT t FROM " + table, 1L);
		assertEquals(Timestamp.valueOf("1899-12-30 17:08:59"), rs.getFields().Item("t").getValue());
		rs.Close();
	}

	/** Long text keeps characters beyond ASCII; a chunk appended to an empty value reads back. */
	@Test
	public void keepsLongText() throws Exception {
		sql("ALTER TABLE " + table + " ADD memo LONGTEXT");
		ADORecordset rs = open("SELECT * FROM " + table + " ORDER BY id", 3L);
		rs.getFields().Item("memo").setValue("caf\u00e9");
		assertEquals("caf\u00e9", rs.getFields().Item("memo").getValue());
		rs.Update();
		rs.MoveNext();
		rs.getFields().Item("memo").AppendChunk("ab");
		assertEquals("ab", rs.getFields().Item("memo").getValue());
		rs.Update();
		rs.Close();
		rs = open("SELECT memo FROM " + table + " ORDER BY id", 1L);
		assertEquals("caf\u00e9", rs.getFields().Item("memo").getValue());
		rs.MoveNext();
		assertEquals("ab", rs.getFields().Item("memo").getValue());
		rs.Close();
	}

	/** A search back that matches nothing ends at BOF; one forward from there finds the row. */
	@Test
	public void findsBackToBofAndOn() throws Exception {
		ADORecordset rs = open("SELECT * FROM " + table + " ORDER BY id", 3L);
		rs.MoveLast();
		rs.Find("name = 'fig'", 0L, -1, 0);
		assertTrue(rs.getBof());
		rs.Find("name = 'pear'");
		assertEquals("pear", rs.getFields().Item("name").getValue());
		rs.Close();
	}

	/** A dynamic cursor moves back to the row before. */
	@Test
	public void movesBackOnDynamicCursor() throws Exception {
		ADORecordset rs = newRecordset();
		rs.Open("SELECT * FROM " + table + " ORDER BY id", conn, 2L, 3L, 1L);
		rs.Move(2);
		rs.Move(-1);
		assertEquals("pear", rs.getFields().Item("name").getValue());
		rs.Close();
	}

	/** A position past the end, then one back in the rows. */
	@Test
	public void setsPositionAfterEof() throws Exception {
		ADORecordset rs = open("SELECT * FROM " + table + " ORDER BY id", 3L);
		rs.setAbsolutePosition(5L);
		assertTrue(rs.getEof());
		rs.setAbsolutePosition(3L);
		assertEquals("plum", rs.getFields().Item("name").getValue());
		rs.Close();
	}

	/** A table without a key whose first column is long text: edit and delete by the other columns. */
	@Test
	public void editsAndDeletesWithTextFirst() throws Exception {
		sql("CREATE TABLE " + table + "_M (memo LONGTEXT, id INT)");
		try {
			sql("INSERT INTO " + table + "_M VALUES ('a', 1)");
			sql("INSERT INTO " + table + "_M VALUES ('b', 2)");
			ADORecordset rs = open("SELECT * FROM " + table + "_M ORDER BY id", 3L);
			rs.getFields().Item("id").setValue("5");
			rs.Update();
			rs.MoveNext();
			rs.Delete();
			rs.Close();
			rs = open("SELECT id FROM " + table + "_M", 1L);
			assertEquals("5", String.valueOf(rs.getFields().Item("id").getValue()));
			rs.MoveNext();
			assertTrue(rs.getEof());
			rs.Close();
		} finally {
			sql("DROP TABLE " + table + "_M");
		}
	}

	/** Rows read again by a unique key of two columns, not by its second column alone. */
	@Test
	public void readsRowsByTwoColumnKey() throws Exception {
		sql("CREATE TABLE " + table + "_K (id INT NOT NULL PRIMARY KEY, a INT, b INT, name VARCHAR(20), UNIQUE KEY uq (a, b))");
		try {
			sql("INSERT INTO " + table + "_K VALUES (1, 1, 1, 'x')");
			sql("INSERT INTO " + table + "_K VALUES (2, 2, 1, 'y')");
			ADORecordset rs = open("SELECT a, b, name FROM " + table + "_K ORDER BY a", 3L);
			rs.MoveNext();
			assertEquals("y", rs.getFields().Item("name").getValue());
			rs.Close();
		} finally {
			sql("DROP TABLE " + table + "_K");
		}
	}

	/** Times of day past midnight and at noon. */
	@Test
	public void setsTimesAroundMidnightAndNoon() throws Exception {
		sql("ALTER TABLE " + table + " ADD d DATETIME");
		ADORecordset rs = open("SELECT * FROM " + table + " ORDER BY id", 3L);
		rs.getFields().Item("d").setValue("3/5/2024 0:30");
		assertEquals(Timestamp.valueOf("2024-03-05 00:30:00"), rs.getFields().Item("d").getValue());
		rs.getFields().Item("d").setValue("3/5/2024 12:30 PM");
		assertEquals(Timestamp.valueOf("2024-03-05 12:30:00"), rs.getFields().Item("d").getValue());
		rs.Close();
	}

	/** A Boolean field set to "false" is written false. */
	@Test
	public void writesBooleanSetToFalse() throws Exception {
		sql("ALTER TABLE " + table + " ADD b BOOLEAN DEFAULT TRUE");
		ADORecordset rs = open("SELECT * FROM " + table + " ORDER BY id", 3L);
		rs.getFields().Item("b").setValue("false");
		rs.Update();
		rs.Close();
		rs = open("SELECT b FROM " + table + " ORDER BY id", 1L);
		assertEquals("0", rs.getFields().Item("b").getValue());
		rs.Close();
	}

	@Test
	public void storesAFileOfTheSiteOnly() throws Exception {
		storesAFileOfTheSiteOnly("LONGBLOB");
	}
}

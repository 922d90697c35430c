package HADO;

import static org.junit.Assert.assertEquals;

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
}

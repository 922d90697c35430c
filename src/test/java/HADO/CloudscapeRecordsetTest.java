package HADO;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ADOInterface.ADORecordset;

import org.junit.Test;

/** HADO.CloudscapeADO.Cloudscape_Recordset on an embedded Derby database in memory. */
public class CloudscapeRecordsetTest extends RecordsetJobs {
	String connectionString() {
		return "driver=org.apache.derby.jdbc.EmbeddedDriver;url=jdbc:derby:memory:hado;create=true";
	}

	@Test
	public void movesPastEitherEnd() throws Exception {
		ADORecordset rs = open("SELECT * FROM " + table + " ORDER BY id", 1L);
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
}

package HADO;

import static org.junit.Assert.assertEquals;

import ADOInterface.ADORecordset;

import java.io.File;

import org.junit.Test;

/** HADO.AccessADO.Access_Recordset through UCanAccess on an Access file the test makes. */
public class AccessRecordsetTest extends RecordsetJobs {
	String connectionString() {
		File f = new File(System.getProperty("java.io.tmpdir"), "hado" + System.nanoTime() + ".accdb");
		f.deleteOnExit();
		return "driver=net.ucanaccess.jdbc.UcanaccessDriver;url=jdbc:ucanaccess://" + f.getPath() + ";newdatabaseversion=V2010";
	}

	/** The driver adds a Sort after the source's ORDER BY, so this source has none. */
	@Test
	public void sorts() throws Exception {
		ADORecordset rs = open("SELECT * FROM " + table, 3L);
		rs.setSort("price DESC");
		rs.MoveFirst();
		assertEquals("pear", rs.getFields().Item("name").getValue());
		rs.Close();
	}
}

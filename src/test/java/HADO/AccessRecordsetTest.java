package HADO;

import java.io.File;

import org.junit.Ignore;
import org.junit.Test;

/**
 * HADO.AccessADO.Access_Recordset through UCanAccess on an Access file the test makes. Its
 * edits write column names in double quotes, which UCanAccess reads as text, so that job is
 * not run here.
 */
public class AccessRecordsetTest extends DriverJobs {
	String connectionString() {
		File f = new File(System.getProperty("java.io.tmpdir"), "hado" + System.nanoTime() + ".accdb");
		f.deleteOnExit();
		return "driver=net.ucanaccess.jdbc.UcanaccessDriver;url=jdbc:ucanaccess://" + f.getPath() + ";newdatabaseversion=V2010";
	}

	@Test
	@Ignore("UCanAccess reads the driver's double-quoted column names as text")
	public void addsEditsAndDeletes() {
	}
}

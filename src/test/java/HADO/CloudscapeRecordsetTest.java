package HADO;

/** HADO.CloudscapeADO.Cloudscape_Recordset on an embedded Derby database in memory. */
public class CloudscapeRecordsetTest extends RecordsetJobs {
	String connectionString() {
		return "driver=org.apache.derby.jdbc.EmbeddedDriver;url=jdbc:derby:memory:hado;create=true";
	}
}

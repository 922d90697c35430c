package HADO;

/** HADO.HADODB2.DB2RecordSet on H2 in its DB2 mode, standing in for DB2. */
public class DB2RecordSetTest extends DriverJobs {
	String connectionString() {
		return "driver=org.h2.Driver;url=jdbc:h2:mem:db2;MODE=DB2";
	}
}

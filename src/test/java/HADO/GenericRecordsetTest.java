package HADO;

/**
 * HADO.GenericADO.Generic_Recordset on PostgreSQL, a database no other driver is named for, so
 * HConnection picks it (type 8).
 */
public class GenericRecordsetTest extends DriverJobs {
	String connectionString() {
		return "driver=org.postgresql.Driver;url=jdbc:postgresql://127.0.0.1:5432/test;uid=postgres;pwd=";
	}
}

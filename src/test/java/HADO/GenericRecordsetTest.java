package HADO;

/**
 * A database no driver is named for, PostgreSQL here: HConnection gives it the plain JDBC
 * recordset (type 8).
 */
public class GenericRecordsetTest extends DriverJobs {
	String connectionString() {
		return "driver=org.postgresql.Driver;url=jdbc:postgresql://127.0.0.1:5432/test;uid=postgres;pwd=";
	}
}

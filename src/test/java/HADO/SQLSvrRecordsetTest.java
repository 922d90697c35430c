package HADO;

/** HADO.ADOSQLSvr.SQLSvrRecordset on H2 in its SQL Server mode, standing in for SQL Server. */
public class SQLSvrRecordsetTest extends DriverJobs {
	String connectionString() {
		return "driver=org.h2.Driver;url=jdbc:h2:mem:sqlsvr;MODE=MSSQLServer";
	}
}

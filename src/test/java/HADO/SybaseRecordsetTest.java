package HADO;

import ADOInterface.ADORecordset;

import HADO.SybaseADO.Sybase_Recordset;

/**
 * HADO.SybaseADO.Sybase_Recordset on the MariaDB server of this machine: it writes "INSERT table"
 * without INTO, as Sybase takes it, which MariaDB takes too and PostgreSQL does not.
 */
public class SybaseRecordsetTest extends DriverJobs {
	String connectionString() {
		return "driver=org.mariadb.jdbc.Driver;url=jdbc:mariadb://127.0.0.1:3306/test;uid=root;pwd=";
	}

	ADORecordset newRecordset() {
		return new Sybase_Recordset();
	}
}

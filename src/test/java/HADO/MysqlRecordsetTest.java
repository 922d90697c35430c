package HADO;

/** HADO.ADOMysql.MysqlRecordset on the MariaDB server of this machine. */
public class MysqlRecordsetTest extends RecordsetJobs {
	String connectionString() {
		return "driver=org.mariadb.jdbc.Driver; url=jdbc:mariadb://127.0.0.1:3306/test; uid=root; pwd=";
	}
}

package HADO;

/**
 * HADO.HADOOracle.OraRecordSet on H2 in its Oracle mode, standing in for Oracle. H2 has no
 * ROWID, so the client cursor location is used, whose rows are kept whole.
 */
public class OraRecordSetTest extends DriverJobs {
	String connectionString() {
		return "driver=org.h2.Driver;url=jdbc:h2:mem:ora;MODE=Oracle";
	}

	long cursorLocation() {
		return 3L;
	}
}

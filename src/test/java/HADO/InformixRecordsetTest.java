package HADO;

import ADOInterface.ADORecordset;

import HADO.InformixADO.Informix_Recordset;

/**
 * HADO.InformixADO.Informix_Recordset on H2, standing in for Informix. H2 has no systables
 * catalog, so the driver keeps whole rows instead of reading the table's unique index.
 */
public class InformixRecordsetTest extends DriverJobs {
	String connectionString() {
		return "driver=org.h2.Driver;url=jdbc:h2:mem:informix";
	}

	ADORecordset newRecordset() {
		return new Informix_Recordset();
	}
}

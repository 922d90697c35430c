package HADO;

import static org.junit.Assert.assertEquals;

import ADOInterface.ADORecordset;

import org.junit.Test;

/** HADO.ADOSQLSvr.SQLSvrRecordset on H2 in its SQL Server mode, standing in for SQL Server. */
public class SQLSvrRecordsetTest extends DriverJobs {
	String connectionString() {
		return "driver=org.h2.Driver;url=jdbc:h2:mem:sqlsvr;MODE=MSSQLServer";
	}

	/** Cancelling a new row in batch mode keeps the changes queued before it. */
	@Test
	public void cancelUpdateKeepsTheBatch() throws Exception {
		ADORecordset rs = open("SELECT * FROM " + table + " ORDER BY id", 4L);
		rs.getFields().Item("name").setValue("fig");
		rs.Update();
		rs.MoveNext();
		rs.AddNew();
		rs.getFields().Item("id").setValue("9");
		rs.CancelUpdate();
		rs.UpdateBatch();
		rs.Close();
		assertEquals("fig pear plum", names());
	}

	@Test
	public void filtersOnIsNotNull() throws Exception {
		ADORecordset rs = open("SELECT * FROM " + table + " ORDER BY id", 3L);
		rs.setFilter("name is not null");
		assertEquals(3L, rs.getRecordCount());
		rs.Close();
	}

	@Test
	public void storesAFileOfTheSiteOnly() throws Exception {
		storesAFileOfTheSiteOnly("VARBINARY(1000)");
	}
}

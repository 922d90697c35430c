package HADO;

import ADOInterface.ADOConnection;
import ADOInterface.ADOException;
import ADOInterface.ADORecordset;
import ADOInterface.SyncroMethods;
import ADOInterface.para;
import ADOInterface.synchro;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Vector;

/**
 * A connection over JDBC, opened from a connection string
 * "driver=<class>;url=<jdbc url>;uid=<user>;pwd=<password>". It picks the recordset driver its
 * database calls for, keeps the recordsets handed back through put for reuse, and records the
 * database's errors.
 */
public class HConnection implements ADOConnection {
	public static boolean IsPooling = false;

	/** Words of the driver class or URL that name a database, with its type code. */
	static final String[][] DBTYPES = { { "ucanaccess", "1" }, { "odbc:ms access", "1" },
			{ "mysql", "2" }, { "mariadb", "2" }, { "sqlserver", "3" }, { "informix", "4" },
			{ "sybase", "5" }, { "derby", "6" }, { "cloudscape", "6" }, { "oracle", "7" },
			{ "db2", "9" } };
	/** The recordset class of each type code 1 to 9; 8 is any other database. */
	static final String[] DRIVERS = { "HADO.AccessADO.Access_Recordset",
			"HADO.ADOMysql.MysqlRecordset", "HADO.ADOSQLSvr.SQLSvrRecordset",
			"HADO.InformixADO.Informix_Recordset", "HADO.SybaseADO.Sybase_Recordset",
			"HADO.CloudscapeADO.Cloudscape_Recordset", "HADO.HADOOracle.OraRecordSet",
			"HADO.GenericADO.Generic_Recordset", "HADO.HADODB2.DB2RecordSet" };

	public Connection connection = null;
	public DatabaseMetaData dbma = null;
	public long State = 0L;
	public long Mode = 0L;
	public int rsCount = 0;
	public String ConnectionString = "";
	public long CursorLocation = 2L;
	int DBType = 8;
	boolean closePending = false;
	HErrors Errors = new HErrors();
	Vector vPool = new Vector();

	public void Open(String connStr) throws ADOException {
		if (State != 0L)
			throw new ADOException(3705, "ADODB.Connection");
		ADOTools tools = new ADOTools();
		String s = tools.filterBlank(connStr);
		String lower = s.toLowerCase();
		String driver = tools.getDriverName(s, lower);
		String url = tools.getURL(s, lower);
		try {
			if (driver != null && !driver.equals(""))
				Class.forName(driver);
			connection = DriverManager.getConnection(url, tools.getUID(s, lower), tools.getPWD(s, lower));
			dbma = connection.getMetaData();
		} catch (ClassNotFoundException e) {
			throw new ADOException(3706, "ADODB.Connection: provider " + driver + " not found");
		} catch (SQLException e) {
			Errors.append(new HError(e, "ADODB.Connection"));
			if (connection != null)
				try {
					connection.close();
				} catch (SQLException e2) {
				}
			connection = null;
			ADOException ae = new ADOException(-2147467259, "ADODB.Connection");
			ae.setMessage(e.getMessage());
			throw ae;
		}
		ConnectionString = connStr;
		ADOTools.UserName = tools.getUID(s, lower);
		DBType = 8;
		String words = (driver + ";" + url).toLowerCase();
		for (int i = 0; i < DBTYPES.length; i++)
			if (words.indexOf(DBTYPES[i][0]) != -1) {
				DBType = Integer.parseInt(DBTYPES[i][1]);
				break;
			}
		ADOTools.dbType = DBType;
		closePending = false;
		State = 1L;
	}

	public long getState() {
		return State;
	}

	public int getDBType() {
		return DBType;
	}

	public long getCursorLocation() {
		return CursorLocation;
	}

	public void setCursorLocation(long location) {
		CursorLocation = location;
	}

	public HErrors GetErrors() {
		return Errors;
	}

	/** A new recordset of the driver this connection's database calls for. */
	public ADORecordset newRecordset() throws ADOException {
		for (int i = 0; i < vPool.size(); i++) {
			ADORecordset rs = (ADORecordset) vPool.elementAt(i);
			if (rs.getClass().getName().equals(DRIVERS[DBType - 1])) {
				vPool.removeElementAt(i);
				return rs;
			}
		}
		try {
			return (ADORecordset) Class.forName(DRIVERS[DBType - 1]).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new ADOException(3251, "ADODB.Connection: " + DRIVERS[DBType - 1]);
		}
	}

	/** Runs a statement; rows come back in a recordset, which is closed when there are none. */
	public ADORecordset Execute(String sql) throws ADOException {
		return Execute(sql, -1);
	}

	public ADORecordset Execute(String sql, int options) throws ADOException {
		if (State == 0L)
			throw new ADOException(3709, "ADODB.Connection");
		return open(newRecordset(), sql, options);
	}

	/** Opens rs on this connection; one a statement without rows leaves closed is not counted. */
	public ADORecordset open(ADORecordset rs, String sql, int options) throws ADOException {
		int n = rsCount;
		rs.Open(sql, this, 0L, 1L, options);
		if (rs.getState() == 0L)
			rsCount = n;
		return rs;
	}

	/** A schema rowset (ADO SchemaEnum), filtered by the restrictions given. */
	public ADORecordset OpenSchema(int schema, String[] restrictions) throws ADOException {
		if (State == 0L)
			throw new ADOException(3709, "ADODB.Connection");
		ADORecordset rs = newRecordset();
		rs.setActiveConnection(this);
		rs.startSchem(restrictions == null ? new String[4] : restrictions, schema);
		rsCount++;
		return rs;
	}

	public void BeginTrans() throws ADOException {
		try {
			connection.setAutoCommit(false);
		} catch (SQLException e) {
			throw new ADOException(e);
		}
	}

	public void CommitTrans() throws ADOException {
		try {
			connection.commit();
			connection.setAutoCommit(true);
		} catch (SQLException e) {
			throw new ADOException(e);
		}
	}

	public void RollbackTrans() throws ADOException {
		try {
			connection.rollback();
			connection.setAutoCommit(true);
		} catch (SQLException e) {
			throw new ADOException(e);
		}
	}

	/** Closes at once when no recordset is open on it, else when the last one closes. */
	public void Close() throws ADOException {
		if (State == 0L)
			throw new ADOException(3704, "ADODB.Connection");
		vPool.removeAllElements();
		if (rsCount > 0)
			closePending = true;
		else
			close1();
	}

	/** Closes the JDBC connection. */
	public void close1() throws ADOException {
		State = 0L;
		closePending = false;
		try {
			if (connection != null)
				connection.close();
		} catch (SQLException e) {
			throw new ADOException(e);
		} finally {
			connection = null;
			dbma = null;
		}
	}

	/** A recordset opened from a connection string hands its connection back here. */
	public void close2(HConnection conn) throws ADOException {
		if (conn.rsCount < 1)
			conn.close1();
	}

	/** Called after a recordset closed: ends a Close that waited for it. */
	public void RecordsetClose() throws ADOException {
		if (closePending && rsCount < 1)
			close1();
	}

	public void addRef(int n) {
		rsCount += n;
	}

	/** Keeps a destroyed recordset for the next newRecordset of its driver. */
	public void put(ADORecordset rs) {
		if (State != 0L && !vPool.contains(rs))
			vPool.addElement(rs);
	}

	public void removeRecordset(ADORecordset rs) {
		vPool.removeElement(rs);
	}

	/** Runs one step of a recordset, one at a time on this connection. */
	public synchronized boolean CallSynchroMethods(SyncroMethods rs, int op, int n, Object o1, Object o2)
			throws ADOException {
		return CallSynchroMethods(rs, op, n, o1, o2, null);
	}

	public synchronized boolean CallSynchroMethods(SyncroMethods rs, int op, int n, Object o1,
			Object o2, Object o3) throws ADOException {
		switch (op) {
			case 1 :
				return rs.CheckSource((StringBuffer) o1, (String) o2);
			case 2 :
				rs.MakeLink_forNokey();
				return true;
			case 3 :
				return rs.fillKeyInfo();
			case 4 :
				rs.ExeQuery(n);
				return true;
			case 5 :
				rs.RealInsertInto((StringBuffer) o1, o2);
				return true;
			case 6 :
				rs.RealUpdateSet((StringBuffer) o1, o2, n, o3);
				return true;
			case 7 :
				rs.RealDelete(o2);
				return true;
			case 8 :
				rs.GetDynamicRow(n);
				return true;
		}
		return false;
	}

	/** Runs the call an operation code names on a recordset, one at a time on this connection. */
	public synchronized Object synchroExecute(synchro rs, int op, para p) throws ADOException {
		switch (op) {
			case 1 : rs.open(p.s1); break;
			case 2 : rs.movefirst(); break;
			case 3 : rs.movelast(); break;
			case 4 : rs.moveprevious(); break;
			case 5 : rs.movenext(); break;
			case 6 : rs.update(); break;
			case 7 : rs.update(p.o1, p.o2); break;
			case 8 : rs.addnew(); break;
			case 9 : rs.addnew(p.o1, p.o2); break;
			case 10 : rs.delete(); break;
			case 11 : rs.requery(); break;
			case 12 : rs.updatebatch(p.l1); break;
			case 13 : rs.resync(p.i1); break;
			case 14 : return rs.nextrecordset((int) p.l1);
			case 15 : rs.setsort(p.s1); break;
			case 16 : rs.setfilter(p.s1); break;
			case 17 : rs.find(p.s1, p.l1, p.i1); break;
			case 18 : rs.find(p.s1, p.l1, p.i1, p.i2); break;
			case 19 : rs.find(p.s1, p.l1, p.i1, p.s2); break;
			case 20 : return rs.getrows();
			case 21 : return rs.getrows(p.i1);
			case 22 : return rs.getrows(p.i1, p.i2);
			case 23 : return rs.getrows(p.i1, p.s1);
			case 24 : return rs.getrows(p.i1, p.s1, p.o1);
			case 25 : return rs.getrows(p.i1, p.i2, p.o1);
			case 26 : return rs.getstring(p.i1, p.i2, p.s1, p.s2, p.s3);
			case 29 : rs.close(); break;
		}
		return null;
	}
}

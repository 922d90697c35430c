package HADO.HADOOracle;
import ADOInterface.ADOException;
import ADOInterface.ADORecordset;

import HADO.ADOTools;
import HADO.HCommand;
import HADO.HConnection;
import HADO.HParameter;
import HADO.HParameters;
import HADO.convtoqbe;

import halc.com.IASPCom;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

public class OraRecordSet implements ADORecordset, IASPCom {
	long rowcount = 0L;
	boolean SimpleAssign = false;
	HConnection ActiveConnection = null;
	boolean Eof = false;
	boolean Bof = false;
	long CursorLocation = 2L;
	long CursorType = 0L;
	long LockType = 1L;
	long EditMode = 0L;
	/**
	 * "0" means no filter.
	 */
	String Filter = "0";
	String Sort = "";
	String Source = "";
	long State = 0L;
	int MaxRecords = 0;
	long PageCount = -1L;
	long PageSize = 10L;
	long CmdType = -1L;
	OraFields fields = null;
	String valid_tbname = null;
	ResultSet rs = null;
	PreparedStatement pstmt = null;
	CallableStatement cstmt = null;
	Statement stmt = null;
	int numtbsid = 0;
	HCommand ActiveCommand = null;
	/**
	 * Stays -1 unless a statement returns an update count.
	 */
	long NUM_Affected = -1L;
	String tbName = null;
	String FetchSQL = null;
	long bcurtype = 1L;
	boolean blocation = false;
	boolean proc = false;
	convtoqbe convert = new convtoqbe();
	boolean is_jdbcodbc = false;
	String ExecuteSQL = null;
	String FilterSQL = null;
	public CURSORLIB CursorLib = null;
	CURSORLIB bufCursorLib = new CURSORLIB();
	CURSORLIB filterCursorLib = new CURSORLIB();
	public long RecordCount = 0L;
	public String orgExeSQL = null;

	private boolean filterIsConst = false;

	// set once the source query has been executed and its fields read
	boolean Retrievedfds = false;

	public void Resync(int AffectRecords) throws ADOException {
		saveSingle();
		EditMode = 0;
		long bookmark;
		String Save_lastTBname;
		valid_state_close();
		if (CursorType == 2)
			throw new ADOException(3251,
					"The operation requested by the application is not supported by the provider.");
		// The bookmark and the cursor name are taken before CursorLib is replaced, so that the
		// rebuilt cursor can return to the same row.
		bookmark = get_bookmark(CursorLib.CurrentOidNode);
		Save_lastTBname = CursorLib.name;
		// AffectRecords 1 refetches the current row, 2 rebuilds from FilterSQL, and 3 rebuilds
		// from the previous cursor name. Any other value raises 3001.
		if (AffectRecords == 1) {
			if (SimpleAssign)
				dynDMFetch(10, new Long(rowcount).toString());
			else
				execute_preparedQuery(FetchSQL);
		} else if (AffectRecords == 2) {
			// With no FilterSQL, Resync(2) returns and leaves the cursor and PageCount unchanged.
			if (FilterSQL == null || FilterSQL.equals(""))
				return;
			try {
				// The old result set is closed and dropped before the cursor is rebuilt. A close
				// failure is ignored.
				if (rs != null) {
					rs.close();
					rs = null;
				}

			} catch (SQLException e) {
			}
			CursorLib = CreateCursorLib(FilterSQL, null);
			if (CursorLib == null)
				throw new ADOException(3219,
						"The operation requested by the application is not allowed in this context.");

			// PageCount is the ceiling of RecordCount / PageSize, with at least one page: 25
			// records at 10 per page give 3 pages, 20 give 2, and 0 give 1.
			if (RecordCount % PageSize > 0)
				PageCount = RecordCount / PageSize + 1;
			else
				PageCount = RecordCount / PageSize;
			if (PageCount == 0)
				PageCount = 1;

			moveCursorPostion(bookmark);
		} else if (AffectRecords == 3) {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}

			} catch (SQLException e) {
			}
			CursorLib = CreateCursorLib(Save_lastTBname, null);
			if (CursorLib == null)
				throw new ADOException(3219,
						"The operation requested by the application is not allowed in this context.");
			if (RecordCount % PageSize > 0)
				PageCount = RecordCount / PageSize + 1;
			else
				PageCount = RecordCount / PageSize;
			if (PageCount == 0)
				PageCount = 1;

			moveCursorPostion(bookmark);
		} else
			throw new ADOException(3001,
					"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
	}

	/**
	 * A current record is required. Fields are joined by colDelim with no trailing delimiter, and
	 * each row ends with rowDelim: fields a and b with "," and ";" give "a,b;". Output stops after
	 * the requested number of rows, or at the end if that count is never reached.
	 */
	private Object Run_getString(int cols, int rows, String colDelim,
			String rowDelim, String nullExpr) throws ADOException {
		valid_state_close();
		if (fields == null || Eof || Bof)
			throw new ADOException(3021,
					"Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");

		String rvResult = "";
		String Temp;
		int k = 0;
		int m = fields.Count;

		// binary and long binary fields are written as nullExpr
		for (int i = 0; i < m; i++) {
			if (fields.Field[i].Type != 128 && fields.Field[i].Type != 204
					&& fields.Field[i].Type != 205
					&& fields.Field[i].Value != null)
				Temp = fields.Field[i].Value.toString();
			else
				Temp = null;

			if (Temp == null)
				Temp = nullExpr;
			if (i != m - 1)
				rvResult += Temp + colDelim;
			else
				rvResult += Temp;
		}
		rvResult += rowDelim;
		// The current record counts as the first row, so rows == 1 returns it alone without
		// fetching.
		if (++k == rows)
			return rvResult;

		// DMFetch returning 100 means there are no more rows.
		int ret = DMFetch(13, null);
		m = fields.Count;
		while (ret != 100) {
			for (int i = 0; i < m; i++) {
				if (fields.Field[i].Type != 128 && fields.Field[i].Type != 204
						&& fields.Field[i].Type != 205
						&& fields.Field[i].Value != null)
					Temp = fields.Field[i].Value.toString();
				else
					Temp = null;

				if (Temp == null)
					Temp = nullExpr;
				if (i != m - 1)
					rvResult += Temp + colDelim;
				else
					rvResult += Temp;
			}
			k++;
			rvResult += rowDelim;
			ret = DMFetch(13, null);
			if (ret == 100)
				Eof = true;
			if (k == rows)
				return rvResult;
		}

		return rvResult;
	}

	public void Save() throws ADOException {

	}

	public void Save(int NoUseed) throws ADOException {
	}

	public void Save(String strFileName) throws ADOException {
		Save(strFileName, 0);
	}

	public void Save(String strFileName, int PersistFormat)
			throws ADOException {
		saveSingle();
		valid_state_close();
		new ADOTools().pubSave(strFileName, PersistFormat, this);
	}

	void Start() throws ADOException {
		// The filter and buffer cursors get fresh sentinel nodes on every Start.
		filterCursorLib.BOFOidNode = new OIDNODE(null);
		filterCursorLib.EOFOidNode = new OIDNODE(null);
		filterCursorLib.BOFOidNode.Next = null;
		filterCursorLib.CurrentOidNode = new OIDNODE(null);

		bufCursorLib.BOFOidNode = new OIDNODE(null);
		bufCursorLib.EOFOidNode = new OIDNODE(null);
		bufCursorLib.BOFOidNode.Next = null;
		bufCursorLib.CurrentOidNode = new OIDNODE(null);

		ADOTools tool = new ADOTools();
		String connectstring = tool.filterBlank(ActiveConnection.ConnectionString);
		String ActiveConnection_driver = tool.getDriverName(connectstring, connectstring.toLowerCase());
		String JDBC_DRIVERNAME = "oracle.jdbc.driver.OracleDriver";
		// Any driver other than the Oracle driver class marks this set as JDBC-ODBC. It also sets
		// the shared OraTools flag, which is never reset here.
		if (!ActiveConnection_driver.equals(JDBC_DRIVERNAME)) {
			is_jdbcodbc = true;
			OraTools.is_jdbcodbc_driver = true;
		}
		proc = false;
		NUM_Affected = -1;
		StringBuffer between_from_where = new StringBuffer();
		boolean exe = false;
		String sql = Source;

		// CursorLocation 2 with LockType 4 switches to location 3 and keeps the requested cursor
		// type in bcurtype.
		if ((CursorLocation == 2) && (LockType == 4)) {
			blocation = true;
			bcurtype = CursorType;
			CursorLocation = 3;
		}
		// CmdType -1, 0, 1, 8 and 16 are SQL text, 2 and 512 are a table name, 4 is a procedure,
		// and 128 runs Source unchanged. Anything else raises 3001.
		switch ((int) CmdType) {
		case -1:
		case 0:
		case 1:
		case 8:
		case 16:
			// SQL text that parses as a procedure call is routed to StartProc and never reaches
			// the query path.
			if (ADOTools.procname(Source) != null) {
				StartProc(-1);
				return;
			}
			if (Source.equals(""))
				sql = null;
			else {
				if (CmdType != 1)
					Source = Verify_TbnameSQLsent(Source);
				sql = Source;
			}
			sql = convert.Compatible(this, sql);
			numtbsid = OraTools.Distin_Numoftbs(sql, between_from_where);
			valid_tbname = between_from_where.toString().trim();
			break;
		case 2:
		case 512:
			numtbsid = -10;
			valid_tbname = Source.trim();// don't change lower case;
			// A bare table name, with no space, becomes SELECT * FROM name. Source containing a
			// space is used as written.
			if (valid_tbname.indexOf(' ') == -1) {
				sql = "SELECT * FROM " + valid_tbname;
				Source = sql;
			} else
				sql = Source;
			Source = sql;
			break;
		case 4:
			StartProc(-1);
			return;
		case 128:
			break;
		default:
			throw new ADOException(3001,
					"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		}
		String old_ExcuteSQL = null;
		ExecuteSQL = sql;
		orgExeSQL = sql;
		old_ExcuteSQL = ExecuteSQL;
		old_ExcuteSQL.toLowerCase();
		if (proc) {
			StartProc(-1);
			return;
		}
		// Each step replaces ExecuteSQL, so the query is built in this order: sort, then row
		// limit, then filter.
		if (!Sort.equals("")) {
			// add order by
			ExecuteSQL = getExecuteSQL();
		}
		if (MaxRecords > 0 && CursorType != 2) {
			ExecuteSQL = DealMaxRecords(ExecuteSQL);

		}
		// A Filter of "0" means no filter. A constant filter is not put into the SQL and is only
		// applied through setFilter below.
		if (!Filter.equals("0") && !filterIsConst) {
			ExecuteSQL = getExecuteSQL_1();
		}
		// Retrievedfds keeps the query from running a second time. Once it is set, the existing rs
		// is reused.
		if (!Retrievedfds)
			try {
				if (ActiveCommand != null) {
					// SQL with '?' placeholders goes through a PreparedStatement bound from the
					// command parameters. Without placeholders, a plain Statement is used.
					ActiveCommand.Num_Quest = ADOTools.getNum_Quest(
							ExecuteSQL);
					if (ActiveCommand.Num_Quest == 0) {
						stmt = ActiveConnection.connection.createStatement();
						exe = stmt.execute(ExecuteSQL);// SELECT
					} else {
						ActiveCommand.Parameters = ActiveCommand
								.getParameters();
						pstmt = ActiveConnection.connection
								.prepareStatement(ExecuteSQL);
						BindParams(pstmt);
						exe = pstmt.execute();
					}
				} else {
					stmt = ActiveConnection.connection.createStatement();
					exe = stmt.execute(ExecuteSQL);// SELECT
				}
				Retrievedfds = true;
				// An update count instead of a result set opens an empty record set, with Bof and
				// Eof both true and NUM_Affected holding the count.
				if (exe == false) {
					if (stmt != null)
						NUM_Affected = stmt.getUpdateCount();
					else
						NUM_Affected = pstmt.getUpdateCount();
					if (stmt != null) {
						stmt.close();
						stmt = null;
					} else if (pstmt != null) {
						pstmt.close();
						pstmt = null;
					}

					fields = new OraFields();
					State = 1;
					Bof = true;
					Eof = true;
					return;

				} else {
					if (stmt != null)
						rs = stmt.getResultSet();
					else
						rs = pstmt.getResultSet();
					newField(rs.getMetaData());
				}
			} catch (SQLException e) {

				throwADOException(e);
			}

		CursorLib = CreateCursorLib(ExecuteSQL, rs);
		if (CursorLib == null)
			throw new ADOException(3219,
					"The operation requested by the application is not allowed in this context.");

		checkCursorLib();
		if (!Filter.equals("0"))
			setFilter(Filter);
		State = 1;

	}

	void StartProc(int recursively) throws ADOException {
		int ifretnum = -1;// index of the return value parameter
		Object valuefObject = null;
		proc = true;
		String ExactName;
		HParameters ArrayParms = null;
		if (ActiveCommand != null)
			ArrayParms = (HParameters) ActiveCommand.getParameters();

		// build the JDBC call escape
		ExactName = Source;
		long Verify_result = 0;
		boolean find = false;// find cursor result
		// Source already in call-escape braces is rebuilt only when its '?' count differs from the
		// parameter count. A first parameter with Direction 4 adds "? =": three parameters give "{
		// ? = call name(?,?)}".
		if (Source.indexOf('{') != -1 && Source.indexOf('}') != -1) {

			Verify_result = ADOTools.getNum_Quest(
					Source);
			if (ArrayParms != null && Verify_result != ArrayParms.getCount()) {
				String ReturnStr = ADOTools.procname(Source);
				if (ReturnStr != null) {
					int num_parameter = ArrayParms.vParm.size();
					ExactName = "{ ";
					if (((HParameter) (ArrayParms.vParm
							.elementAt(0))).Direction == 4) {
						ExactName += "? = call ";
						num_parameter--;
					} else
						ExactName += "call ";
					ExactName += ReturnStr;
					if (num_parameter > 0)
						ExactName += "(?";
					int j;
					for (j = 1; j < num_parameter; j++) {
						ExactName += ",?";
					}
					if (num_parameter > 0)
						ExactName += ")";
					ExactName += "}";
				}
			}
		} else {
			int num_parameter = 0;

			if (ActiveCommand == null || ArrayParms == null
					|| (Verify_result = (int) ArrayParms.getCount()) == 0) {
				// With no parameters, the call is "{ call Source}".
				ExactName = "{ call " + Source + "}";
			}

			else {
				num_parameter = ArrayParms.vParm.size();
				// If several parameters have Direction 4, the last one found sets ifretnum.
				for (int i = 0; i < num_parameter; i++) {
					if (((HParameter) (ArrayParms.vParm
							.elementAt(i))).Direction == 4) {
						ExactName = "{call " + Source;
						ifretnum = i;
					}
				}
				// Without a return parameter or parentheses, there is one placeholder per
				// parameter: two parameters give "{call p(?,?)}".
				if (ifretnum == -1 && Source.indexOf("(") == -1) {
					ExactName = "{call " + Source;

					if (num_parameter >= 1) {
						ExactName += "(";
					}
					for (int i = 0; i < num_parameter; i++) {
						HParameter HParam = (HParameter) ArrayParms.vParm
								.elementAt(i);
						ExactName += "?";
						if (i != num_parameter - 1)
							ExactName += ",";
					}
					if (num_parameter >= 1) {
						ExactName += ")";
					}
				} else {
					if (Source.indexOf("(") == -1) {
						if (num_parameter >= 1) {
							ExactName += "(";
						}
						// The return parameter gets no placeholder in the argument list.
						for (int i = 0; i < num_parameter; i++) {
							if (i != ifretnum) {
								HParameter HParam = (HParameter) ArrayParms.vParm
										.elementAt(i);

								ExactName += "?";
								if (i != num_parameter - 1)
									ExactName += ",";
							}
						}

						if (num_parameter >= 1) {
							ExactName += ")";
						}
					} else {
						ExactName = "{call " + ExactName;
					}

				}
				ExactName += "}";

			}
		}
		ResultSet tempset = null;
		ResultSetMetaData org_rset_data = null;

		String ProcSQL = ExactName;
		// A call text whose procedure name cannot be parsed raises 3001.
		if (ADOTools.procname(ProcSQL) == null) {
			throw new ADOException(3001,
					"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		}
		int pcount = 0;

		if (ArrayParms != null)
			pcount = (int) ArrayParms.Count;
		try {
			// Any previous CallableStatement is closed before the new one is prepared.
			if (cstmt != null)
				cstmt.close();
			boolean exe;
			if (pcount != 0) {
				cstmt = ActiveConnection.connection.prepareCall(ProcSQL);
				int len = ArrayParms.vParm.size();
				HParameter HParam;
				HParam = null;
				int cursornumber = 0;

				for (int i = 0; i < len; i++) {
					HParam = (HParameter) ArrayParms.vParm.elementAt(i);
					// JDBC parameter indexes are 1-based, hence i + 1. cursornumber keeps the
					// index of the last cursor parameter and later picks which ResultSet becomes
					// the record set.
					if ((HParam.Direction == 2)
							|| (HParam.Direction == 3)
							|| (HParam.Direction == 4))
						if (HParam.isCursor && !is_jdbcodbc) {
							// Oracle REF CURSOR out parameter
							cursornumber = i + 1;
							cstmt.registerOutParameter(cursornumber, -10);
						} else {
							int OType = ADOTools.convertADOTypeToJDBC(
									HParam.Type);
							cstmt.registerOutParameter(i + 1, OType);
						}
				}

				int BindParamNum = 0;

				// Output parameters are registered before the input values are bound and the call
				// is executed.
				BindParamsCall(cstmt);

				exe = cstmt.execute();

				if (!exe) {
					int len_1 = (int) ArrayParms.Count;
					for (int j = 0; j < len_1; j++) {
						int i = j;

						HParam = (HParameter) ArrayParms.vParm.elementAt(j);
						if ((HParam.Direction == 2)
								|| (HParam.Direction == 3)
								|| (HParam.Direction == 4))
							if (!(HParam.isCursor)) {
								Object value_1 = cstmt.getObject(i + 1);
								// A null output leaves the parameter's previous Value in place.
								if (value_1 != null)
									HParam.Value = value_1.toString();
							} else {
								find = true;
								Object value = cstmt.getObject(i + 1);
								HParam.Value = value;
							}
					}
					if (find) {
						tempset = (ResultSet) ((HParameter) ArrayParms.vParm
								.elementAt(cursornumber - 1)).Value;
						org_rset_data = (tempset).getMetaData();
						newField(org_rset_data);
						org_rset_data = null;
					}

				}
				if (exe) {

					if (recursively == -1) {

						int len_1 = (int) ArrayParms.Count;

						for (int j = 0; j < len_1; j++) {
							int i = j;

							HParam = (HParameter) ArrayParms.vParm.elementAt(j);
							if ((HParam.Direction == 2)
									|| (HParam.Direction == 4)
									|| (HParam.Direction == 3)) {
								if (!HParam.isCursor)
									HParam.Value = cstmt.getString(i + 1);
								else {
									if (is_jdbcodbc)
										HParam.Value = cstmt.getResultSet(); // jdbc odbc driver
									else {
										find = true;
										HParam.Value = cstmt
												.getObject(i + 1);
									}
								}
							}
						}
						if (find)
							tempset = (ResultSet) ((HParameter) ArrayParms.vParm
									.elementAt(cursornumber - 1)).Value;
						else
							tempset = cstmt.getResultSet();
						org_rset_data = (tempset).getMetaData();
						newField(org_rset_data);
						org_rset_data = null;

					}

					else {
						int num_1 = 0;
						org_rset_data = (tempset).getMetaData();
						while (tempset.next()) {
						}
						int len_3 = (int) ArrayParms.Count;

						for (int j = 0; j < len_3; j++) {
							int i = j;

							HParam = (HParameter) ArrayParms.vParm.elementAt(j);
							if ((HParam.Direction == 2)
									|| (HParam.Direction == 4)
									|| (HParam.Direction == 3))
								HParam.Value = cstmt.getString(i + 1);
						}

						newField(org_rset_data);
						org_rset_data = null;

					}
				}

				else {
					while (cstmt.getUpdateCount() != -1 || cstmt.getMoreResults()) {
						if (cstmt.getUpdateCount() != -1) {
							tempset = cstmt.getResultSet();
							break;
						}
					}
					if (tempset == null) {
						Eof = true;
						Bof = true;

						State = 1;
						fields = new OraFields();
						return;
					}
					org_rset_data = (tempset).getMetaData();
					newField(org_rset_data);
					org_rset_data = null;

				}

			} else {
				cstmt = ActiveConnection.connection.prepareCall(ProcSQL);
				boolean exist = false;
				// A parameterless call that returns no result set opens an empty record set and
				// closes the statement.
				if (!cstmt.execute()) {
					Eof = true;
					Bof = true;
					cstmt.close();
					State = 1;
					fields = new OraFields();
					return;
				}
				tempset = cstmt.getResultSet();
				org_rset_data = tempset.getMetaData();
				newField(org_rset_data);
				org_rset_data = null;
				if (tempset == null) {
					Eof = true;
					Bof = true;

					State = 1;
					fields = new OraFields();
					return;
				}
			}
			if (org_rset_data != null) {
				String str = org_rset_data.getTableName(1);
				tbName = valid_tbname = str;

			}
			// The cursor is built from the procedure's result set. A null cursor raises 3219.
			CursorLib = CreateCursorLib_PRC(tempset);
			if (CursorLib == null)
				throw new ADOException(3219,
						"The operation requested by the application is not allowed in this context.");
			checkCursorLib();
			State = 1;
		} catch (SQLException e) {

			throwADOException(e);
		}
	}

}

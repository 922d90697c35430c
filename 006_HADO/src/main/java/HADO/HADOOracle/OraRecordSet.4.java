package HADO.HADOOracle;
import ADOInterface.ADOConnection;
import ADOInterface.ADOException;
import ADOInterface.ADORecordset;
import HADO.HCommand;
import HADO.HConnection;
import HADO.HError;
import HADO.HProperties;
import HADO.HProperty;

import halc.com.IASPCom;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A recordset over a JDBC ResultSet. The current position comes from rowcount in simple-assign
 * mode and from the CursorLib bookmark otherwise.
 */
public class OraRecordSet implements ADORecordset, IASPCom {
	long rowcount = 0; //记录记录集当前指针位置

	boolean SimpleAssign = false; //是否是简单赋值语句 

	HConnection ActiveConnection = null;
	boolean Eof = false;
	boolean Bof = false;
	long CursorLocation = 2;
	/**
	 * 0 is treated as forward-only: backward Move and MoveLast reject it. A value of 2 blocks Find
	 * with a start position, and blocks GetRows when CursorLocation is also 2.
	 */
	long CursorType = 0;
	long LockType = 1;
	long EditMode = 0;
	String Source = "";
	/**
	 * 1 means open: Properties only refreshes its values in that state.
	 */
	long State = 0;

	boolean isString = false; //定义连接是否是字符串
	long CmdType = -1; //定义连接指令类型

	OraFields fields = null;
	
	String valid_tbname = null; //有效的记录集源的表名

	ResultSet rs = null; //数据库连接游标结果集

	HCommand ActiveCommand = null;

	HProperties properties = null;
	long NUM_Affected = -1; //受影响行数

	boolean isOpenSchema = false;
	int NOproc = 0; //proc中记录集的总数,如果大于0,证明有proc执行	
	int NOprocrs = 0;
	public CURSORLIB CursorLib = null; //游标定位类

	/**
	 * Used by GetRows as the total row count when not in simple-assign mode.
	 */
	public long RecordCount = 0;
	
	public OraField Fields(int lIndex) throws ADOException {
		saveSingle();
		valid_state_close();
		if (fields == null) {
			throw new ADOException(3265,
					"ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
		}
		return (OraField) fields.Item(lIndex);
	}
	
	/**
	 * Unlike the getter, this skips saveSingle and the state check. A null item is ignored.
	 */
	public void Fields(int lIndex, String aInNewVal) throws ADOException {
		if (fields == null) {
			throw new ADOException(3265,
					"ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
		}
		OraField field = (OraField) fields.Item(lIndex);
		if (field != null) {
			field.setValue(aInNewVal);
		}
	}
	
	public OraField Fields(String lIndex) throws ADOException {
		saveSingle();
		valid_state_close();
		if (fields == null) {
			throw new ADOException(3265,
					"ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
		}
		return (OraField) fields.Item(lIndex);
	}
	
	public void Fields(String lIndex, String aInNewVal) throws ADOException {
		if (fields == null) {
			throw new ADOException(3265,
					"ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
		}
		OraField field = (OraField) fields.Item(lIndex);
		if (field != null) {
			field.setValue(aInNewVal);
		}
	}

	// --------------ADORecordset Methods
	
	public synchronized void Find(String bstrCriteria) throws ADOException {
		saveSingle();
		EditMode = 0;
		valid_state_close();
		if ((bstrCriteria == null) || bstrCriteria.equals("")) {
			throw new ADOException(3001,
					"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		}
		// Each call builds a new finder bound to this recordset through gDy, so no search state is
		// kept between calls.
		FINDER FR = new FINDER();
		FR.gDy = this;
		// The defaults are 0 records skipped and search direction 1.
		FR.FindRecord(bstrCriteria, 0L, 1);
	}
	
	public synchronized void Find(String bstrCriteria, long lSkipRecords) throws ADOException {
		saveSingle();
		EditMode = 0;
		valid_state_close();
		if ((bstrCriteria == null) || bstrCriteria.equals("")) {
			throw new ADOException(3001,
					"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		}
		FINDER FR = new FINDER();
		FR.gDy = this;
		FR.FindRecord(bstrCriteria, lSkipRecords, 1);
	}
	
	public synchronized void Find(String bstrCriteria, long lSkipRecords, int lSearchDirection)
			throws ADOException {
		saveSingle();
		EditMode = 0; //不处于编辑状态
		valid_state_close();
		if ((bstrCriteria == null) || bstrCriteria.equals("")) {
			throw new ADOException(3001,
					"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		}
		FINDER FR = new FINDER();
		FR.gDy = this;
		FR.FindRecord(bstrCriteria, lSkipRecords, lSearchDirection);
	}
	
	public synchronized void Find(String bstrCriteria, long lSkipRecords, int lSearchDirection, int Start)
			throws ADOException {
		saveSingle();
		EditMode = 0; //不处于编辑状态
		valid_state_close();
		if ((bstrCriteria == null) || bstrCriteria.equals("")) {
			throw new ADOException(3001,
					"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		}
		if (CursorType == 2) {
			throw new ADOException(3251,
					"The operation requested by the application is not supported by the provider.");
		}
		FINDER FR = new FINDER();
		FR.gDy = this;
		// The catch also swallows the 3001 raised for an unknown Start, so that case returns
		// without searching and without error.
		try {
			// 1 starts at the first record, 2 at the last, and 0 at the current one.
			if (Start == 1) {
				MoveFirst();
			} else if (Start == 2) {
				MoveLast();
			} else if (Start != 0) {
				throw new ADOException(3001,
						"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
			} //当启始位置为adBookmarkCurrent时为当前记录,不需要移动.	 
		} catch (Exception E) { //此处无返回BOF EOF 的出错信息
			return;
		}
		FR.FindRecord(bstrCriteria, lSkipRecords, lSearchDirection);
	}

	public synchronized void Find(String bstrCriteria, long lSkipRecords, int lSearchDirection, String Start)
			throws ADOException {
		saveSingle();
		EditMode = 0; //不处于编辑状态
		valid_state_close();
		if ((bstrCriteria == null) || bstrCriteria.equals("")) {
			throw new ADOException(3001,
					"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		}
		if (CursorType == 2) {
			throw new ADOException(3251,
					"The operation requested by the application is not supported by the provider.");
		}
		FINDER FR = new FINDER();
		FR.gDy = this;
		// Unlike the numeric start, a failure to reach the bookmark is not caught and reaches the
		// caller.
		moveCursor_to_BookMark(Start);

		FR.FindRecord(bstrCriteria, lSkipRecords, lSearchDirection);
	}
	
	/**
	 * A count of 0 means every remaining row.
	 */
	public Object GetRows() throws ADOException {
		return GetRows(0);
	}

	//从当前记录向下返回Rows行各字段的值,Rows为0时返回其余全部记录.
	public Object GetRows(int Rows) throws ADOException {
		valid_state_close();
		int rest, srcrest, BeginTmp, EndTmp;
		if ((fields == null) || (Eof) || (Bof)) {
			throw new ADOException(3021,
					"Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
		}
		if (CursorLocation == 2 && CursorType == 2) {
			throw new ADOException(3251,
					"The operation requested by the application is not supported by the provider.");
		}
		// Negative counts are rejected, but 0 is allowed and means all remaining rows.
		if (Rows < 0) {
			throw new ADOException(3219,
					"The operation requested by the application is not allowed in this context.");
		}
		if (SimpleAssign) {
			EndTmp = (int) rowcount;
		} else {
			EndTmp = (int) get_bookmark(CursorLib.CurrentOidNode);
		}
		// In simple-assign mode there is no cached count, so the query is run again and counted
		// row by row. An SQLException stops the count at what was read so far without any error.
		if (SimpleAssign) {
			BeginTmp = 0;
			try {
				if (rs != null) {
					rs.close();
				}
				rs = reExecute();
				while (rs.next()) {
					BeginTmp++;
				}
			} catch (SQLException E) {
			}
		} else {
			BeginTmp = (int) RecordCount;
		}

		// This runs after counting, because counting read the fresh result set to its end. EndTmp
		// is the position saved before that.
		if (SimpleAssign) {
			dynDMFetch(10, new Integer(EndTmp).toString());
		}
		// Rows left from the current record inclusive, e.g. 10 records with the current one at 4
		// gives 10 - 4 + 1 = 7. A Rows of 0, or one above this, returns all 7; Rows 3 returns 3.
		srcrest = (int) BeginTmp - EndTmp + 1;
		if (srcrest > Rows && Rows != 0) {
			rest = Rows;
		} else {
			rest = srcrest;
		}
		int fldlen = fields.Count;
		int i = 0, k = 0, m = 0;
		// The array is indexed by field first and row second, so safearray[i][k] is field i of the
		// k-th returned row.
		Object[][] safearray = new Object[fldlen][rest];
		for (k = 0; k < rest; k++) {
			for (i = 0; i < fldlen; i++) {
				Object o = new Object();
				o = fields.Item(i).getValue();
				safearray[i][k] = getFieldValue(fields.Item(i).getType(), o); //得到各个域的值.
			}
			// The cursor advances once per returned row, so it ends just past the returned block.
			MoveNext(); //至下一条记录
		}
		return safearray;
	}
	
	public Object GetRows(int Rows, int Start) throws ADOException {
		if (Start == 1) {
			MoveFirst();
		} else if (Start == 2) {
			MoveLast();
		} else if (Start != 0) {
			throw new ADOException(3001,
					"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		}
		return GetRows(Rows);
	}

	//向下返回Rows行指定字段中的数据
	public Object GetRows(int Rows, int Start, Object Fields) throws ADOException {
		valid_state_close();
		if (CursorLocation == 2 && CursorType == 2) {
			throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
		}
		if ((Eof) || (Bof)) {
			throw new ADOException(3021,
					"Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
		}
		// Here 0 is rejected, unlike GetRows(int). All checks run before the cursor moves, so a
		// bad call leaves the position unchanged.
		if (Rows <= 0) {
			throw new ADOException(3219,
					"The operation requested by the application is not allowed in this context.");
		}
		if (Start == 1) {
			MoveFirst();
		} else if (Start == 2) {
			MoveLast();
		} else if (Start != 0) {
			throw new ADOException(3001,
					"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		}
		return getRowsValue(Rows, Fields);
	}
	
	public Object GetRows(int Rows, String Start) throws ADOException {
		moveCursor_to_BookMark(Start);
		return GetRows(Rows);
	}

	//向下返回Rows行指字段中的数据
	public Object GetRows(int Rows, String Start, Object Fields) throws ADOException {
		valid_state_close();
		if (CursorLocation == 2 && CursorType == 2) {
			throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
		}
		if ((Eof) || (Bof)) {
			throw new ADOException(3021,
					"Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
		}
		if (Rows <= 0) {
			throw new ADOException(3219,
					"The operation requested by the application is not allowed in this context.");
		}
		moveCursor_to_BookMark(Start);
		return getRowsValue(Rows, Fields);
	}
	
	public Object GetString() throws ADOException {

		return (Run_getString(2, -1, "\t", "\n", ""));
	}
	
	public Object GetString(int StringFormat) throws ADOException {
		// Only format 2 is accepted. A count of -1 means all rows, the default the no-argument
		// form passes.
		if (StringFormat != 2) {
			throw new ADOException(3001,
					"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		} else {
			return (Run_getString(2, -1, "\t", "\n", ""));
		}
	}

	public Object GetString(int StringFormat, int NumRows) throws ADOException {
		if (StringFormat != 2) {
			throw new ADOException(3001,
					"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		} else {
			// Valid counts are -1 or positive.
			if (NumRows == 0 || NumRows < -1) {
				throw new ADOException(3219, "The operation requested by the application is not allowed in this context.");
			} else {
				return (Run_getString(2, NumRows, "\t", "\n", ""));
			}
		}
	}
	
	public Object GetString(int StringFormat, int NumRows, String ColumnDelimeter)
			throws ADOException {
		if (StringFormat != 2) {
			throw new ADOException(3001,
					"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		} else {
			if (NumRows == 0 || NumRows < -1) {
				throw new ADOException(3219, "The operation requested by the application is not allowed in this context.");
			} else {
				if (ColumnDelimeter == null || (ColumnDelimeter.equals(""))) {
					ColumnDelimeter = "\t"; //缺省状态
				}
				return (Run_getString(2, NumRows, ColumnDelimeter, "\n", ""));
			}
		}
	}
	
	public Object GetString(int StringFormat, int NumRows, String ColumnDelimeter,
			String RowDelimeter) throws ADOException {
		if (StringFormat != 2) {
			throw new ADOException(3001,
					"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		} else {
			if (NumRows == 0 || NumRows < -1) {
				throw new ADOException(3219, "The operation requested by the application is not allowed in this context.");
			} else {
				if (ColumnDelimeter == null || (ColumnDelimeter.equals(""))) {
					ColumnDelimeter = "\t";
				}
				if (RowDelimeter == null || (RowDelimeter.equals(""))) {
					RowDelimeter = "\n";
				}
				return (Run_getString(2, NumRows, ColumnDelimeter, RowDelimeter, ""));
			}
		}
	}
	
	public Object GetString(int StringFormat, int NumRows, String ColumnDelimeter,
			String RowDelimeter, String NullExpr) throws ADOException {
		if (StringFormat != 2) {
			throw new ADOException(3001,
					"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		} else {
			if (NumRows == 0 || NumRows < -1) {
				throw new ADOException(3219, "The operation requested by the application is not allowed in this context.");
			} else {
				if (ColumnDelimeter == null || (ColumnDelimeter.equals(""))) {
					ColumnDelimeter = "\t";
				}
				if (RowDelimeter == null || (RowDelimeter.equals(""))) {
					RowDelimeter = "\n";
				}
				if (NullExpr == null || (NullExpr.equals(""))) {
					NullExpr = "";
				}
				return (Run_getString(2, NumRows, ColumnDelimeter, RowDelimeter, NullExpr));
			}
		}
	}
	
	public void Move(int NumRows) throws ADOException {
		saveSingle();
		EditMode = 0; //不处于编辑状态
		valid_state_close_2();
		// A CursorType of 0 moves forward only. The error goes into the connection's error
		// collection before it is thrown, so callers reading Errors see it too.
		if (CursorType == 0 && (NumRows < 0)) {
			SQLException EW = new SQLException("The rowset does not support fetching backwards.",
					"", -2147217884);
			ActiveConnection.GetErrors().append(new HError(EW, null));
			throw new ADOException(-2147217884, "The rowset does not support fetching backwards.");
		}
		long tmp;
		if (SimpleAssign) {
			tmp = rowcount;
		} else {
			tmp = get_bookmark(CursorLib.CurrentOidNode);
		}
		// The target is an absolute position counted from 1. At record 3, Move(-5) gives -2, which
		// sets Bof and leaves the cursor where it was.
		long res = tmp + NumRows;
		if (res < 1) {
			Bof = true;
			return;
		} else {
			moveCursorPostion(res);
		}
	}

	//向前或者向后移动指针到达指定的记录位置
	public void Move(int NumRows, int Start) throws ADOException {
		saveSingle();
		EditMode = 0; //不处于编辑状态
		valid_state_close_2();
		if (Start == 1) {
			MoveFirst();
		} else if (Start == 2) {
			MoveLast();
		} else if (Start != 0) {
			throw new ADOException(3001,
					"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		}
		Move(NumRows);
	}
	
	public void Move(int NumRows, String Start) throws ADOException {
		saveSingle();
		EditMode = 0; //不处于编辑状态
		valid_state_close_2();
		// The bookmark becomes the current record, and NumRows is counted from it.
		setBookmark(Start);
		Move(NumRows);
	}

	//将读指针指向第一条记录
	public void MoveFirst() throws ADOException {
		valid_state_close_2();
		mMOVERECORD(12);
	}

	//将读指针指向最后一条记录
	public void MoveLast() throws ADOException {
		// This check runs before the state check, so a forward-only recordset reports this error
		// even when closed.
		if (CursorType == 0) {
			SQLException EW = new SQLException("The rowset does not support fetching backwards.",
					"", -2147217884);
			ActiveConnection.GetErrors().append(new HError(EW, null));
			throw new ADOException(-2147217884, "The rowset does not support fetching backwards.");
		}
		valid_state_close_2();
		mMOVERECORD(15);
	}

	//向前移动游标一个单位
	public void MoveNext() throws ADOException {
		valid_state_close_2();
		mMOVERECORD(13);
	}

	//向后移动游标一个单位
	public void MovePrevious() throws ADOException {
		valid_state_close_2();
		mMOVERECORD(14);
	}
	
	public ADORecordset NextRecordSet() throws ADOException {
		saveSingle();
		EditMode = 0; //不处于编辑状态
		valid_state_close();
		// NOprocrs counts the result sets already handed out and advances on this object too. With
		// NOproc 2, the calls give result sets 1 and 2, then null.
		if (NOproc > 0) {
			NOprocrs++;
			if (NOprocrs > NOproc) {
				return null;
			} else {
				// The new recordset shares this connection and command and copies the cursor, lock
				// and command settings. StartProc opens the result set numbered NOprocrs.
				OraRecordSet cone = new OraRecordSet();
				cone.Source = Source;
				cone.CursorType = CursorType;
				cone.LockType = LockType;
				cone.CmdType = CmdType;
				cone.ActiveConnection = ActiveConnection;
				cone.ActiveCommand = ActiveCommand;
				cone.NUM_Affected = -1; //无影响
				cone.isString = false; //处于PROC中
				cone.NOproc = NOproc;
				cone.NOprocrs = NOprocrs;
				cone.StartProc(NOprocrs);
				return (ADORecordset) cone;
			}
		} else { //无返回空值
			return null;
		}
	}
	
	public ADORecordset NextRecordSet(int RecordsAffected) throws ADOException {
		saveSingle();
		EditMode = 0; //不处于编辑状态
		valid_state_close();
		// A negative count is rejected before delegating.
		if (RecordsAffected < 0) {
			throw new ADOException(3001,
					"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		}
		return NextRecordSet();
	}
	
	public void Open() throws ADOException {
		valid_state_open();
		// Opening needs a connection, or a fields collection with at least one field.
		if (ActiveConnection == null && (fields == null || (fields != null && fields.Count == 0))) {
			throw new ADOException(3709,
					"The application requested an operation on an object with a reference to a closed or invalid Connection object.");
		}
		isString = false;
		Start();
		// The counter goes up only after Start returns, so a failed open is not counted.
		ActiveConnection.rsCount++;
	}
	
	public void Open(String Source) throws ADOException {
		valid_state_open();
		// A blank source is only refused when a connection is set.
		if (((Source == null) || (Source.trim().equals(""))) && ActiveConnection != null) {
			throw new ADOException(-2147352571, "Type mismatch.");
		}
		if (ActiveConnection == null && (fields == null || (fields != null && fields.Count == 0))) {
			throw new ADOException(3709,
					"The application requested an operation on an object with a reference to a closed or invalid Connection object.");
		}
		this.Source = Source;
		isString = false;
		Start();
		ActiveConnection.rsCount++;
	}
	
	public void Open(String Source, ADOConnection ActiveConnection) throws ADOException {
		valid_state_open();
		if (((Source == null) || (Source.trim().equals("")))
				&& (this.ActiveConnection != null || ActiveConnection != null)) {
			throw new ADOException(-2147352571, "Type mismatch.");
		}
		if (ActiveConnection == null && this.ActiveConnection == null
				&& (fields == null || fields.Count == 0)) {
			throw new ADOException(3709,
					"The application requested an operation on an object with a reference to a closed or invalid Connection object.");
		}
		// The argument replaces any connection already held, and it must be an HConnection.
		this.ActiveConnection = (HConnection) ActiveConnection;
		// A closed connection (State 0) is refused before any query runs.
		if (this.ActiveConnection.State == 0) {
			throw new ADOException(3265,
					"ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
		}
		isString = false;
		this.Source = Source;
		Start();
		this.ActiveConnection.rsCount++;
	}
	
	public void Open(String Source, ADOConnection ActiveConnection, long CursorType)
			throws ADOException {
		// The cursor type is set before Open so that Start sees it.
		setCursorType(CursorType);
		Open(Source, ActiveConnection);
	}
	
	public void Open(String Source, ADOConnection ActiveConnection, long CursorType, long LockType)
			throws ADOException {
		setCursorType(CursorType);
		setLockType(LockType);
		Open(Source, ActiveConnection);
	}
	
	public void Open(String Source, ADOConnection ActiveConnection, long CursorType, long LockType,
			long Options) throws ADOException {
		setCursorType(CursorType);
		// A lock type of 0 is turned into 1 before validation. The options become the command type
		// that Requery checks later.
		if (LockType == 0) {
			LockType = 1;
		}
		setLockType(LockType);
		CmdType = Options;
		Open(Source, ActiveConnection);
	}
	
	public void Open(String Source, String ActiveConnection) throws ADOException {
		valid_state_open();
		if ((ActiveConnection == null) && (fields == null || (fields != null && fields.Count == 0)) && (this.ActiveConnection == null)) {
			throw new ADOException(3709,
					"The application requested an operation on an object with a reference to a closed or invalid Connection object.");
		}
		isString = true; //参数是字符参数，通过连接字符串。
		// A connection string always gets a new HConnection, so any command bound earlier is
		// dropped.
		if (ActiveCommand != null) {
			ActiveCommand = null;
		}
		this.ActiveConnection = new HConnection();
		this.ActiveConnection.Open(ActiveConnection);
		this.Source = Source;
		Start();
		this.ActiveConnection.rsCount++;
	}
	
	public void Open(String Source, String ActiveConnection, long CursorType) throws ADOException {
		setCursorType(CursorType);
		Open(Source, ActiveConnection);
	}
	
	public void Open(String Source, String ActiveConnection, long CursorType, long LockType)
			throws ADOException {
		setCursorType(CursorType);
		setLockType(LockType);
		Open(Source, ActiveConnection);
	}
	
	public void Open(String Source, String ActiveConnection, long CursorType, long LockType,
			long Options) throws ADOException {
		setCursorType(CursorType);
		if (LockType == 0) {
			LockType = 1;
		}
		setLockType(LockType);
		CmdType = Options;
		Open(Source, ActiveConnection);
	}

	//返回指定的属性
	public HProperty Properties(int Index) throws ADOException {
		if (properties == null) {
			properties = new HProperties();
		}
		// Values are refreshed from this recordset only while it is open. A closed one returns
		// what was stored last.
		if (State == 1) {
			properties.Assgn(this);
		}
		// An index out of range throws from Vector.elementAt, not as an ADOException.
		return (HProperty) properties.vProp.elementAt(Index);
	}
	
	public HProperty Properties(String Index) throws ADOException {
		if (properties == null) {
			properties = new HProperties();
		}
		if (State == 1) {
			properties.Assgn(this);
		}
		int tmpint = properties.vProp.size();
		int i;
		for (i = 0; i < tmpint; i++) {
			HProperty prop = (HProperty) properties.vProp.elementAt(i);
			// Names match case-insensitively. No match raises 3265.
			if (prop.name.equalsIgnoreCase(Index)) {
				return prop;
			}
		}
		if (i == tmpint) {
			throw new ADOException(3265,
					"ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
		}
		return null;
	}

	//Requery方法通过重新执行创建RECORDSET的查询而更新记录集的数据。
	public void Requery() throws ADOException {
		EditMode = 0;
		// Schema recordsets and those opened through a command cannot be requeried.
		if (isOpenSchema || ActiveCommand != null) {
			throw new ADOException(-2147217908, "No command has been set for the command object.");
		}
		Close(); //关闭数据集
		// For command type 2 the source is restored from the table name kept at open.
		if (CmdType == 2) { //表
			Source = valid_tbname;
		}
		// Both flags are cleared before reopening, so a requeried set does not carry over the old
		// end state.
		Eof = false;
		Bof = false;
		Open(Source);
	}
	public void Resync() throws ADOException {
		Resync(1);
	}
}

package HADO.ADOSQLSvr;
import ADOInterface.ADOConnection;
import ADOInterface.ADOException;
import ADOInterface.ADORecordset;
import ADOInterface.SyncroMethods;
import HADO.HCommand;
import HADO.HConnection;
import HADO.HProperties;
import HADO.convtoqbe;

import halc.com.IASPCom;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;
import java.util.Vector;
import HADO.HError;
import HADO.HParameter;
import HADO.HParameters;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import HADO.find;
import java.io.InputStream;
import java.lang.reflect.Array;
import HADO.ADOTools;
import java.sql.CallableStatement;
import java.sql.Types;
import ADOInterface.ADOCommand;
import ADOInterface.ADOFields;
import ADOInterface.ADOProperties;
import java.sql.DatabaseMetaData;
import java.sql.Driver;

public class SQLSvrRecordset
	implements ADORecordset, SyncroMethods, IASPCom
{
	/**
	 * 1-based index of the current row. Fetch code sets it to 0 when the list is empty or the
	 * cursor is at Bof. Stepping past the last row can leave it at RecordCount + 1. getBookmark
	 * returns it as the bookmark.
	 */
	long AbsolutePage = -1;
	long AbsolutePosition = -1;
	HCommand ActiveCommand = null;
	HConnection ActiveConnection = null;
	boolean Bof = false;
	boolean Eof = false;
	long Bookmark = -1;
	long CacheSize = 1;
	/**
	 * Start1 treats 3 as a request for CursorType 3 and keeps the connection string for re_con.
	 * StaticFetch, GetCurrentRecord, getAbsolutePage and getAbsolutePosition also branch on the
	 * value 3.
	 */
	long CursorLocation = 2;
	/**
	 * Chooses the fetch path: 0 uses ForwardOnlyFetch, 2 uses DynamicFetch, which re-reads rows on
	 * each move, and any other value uses StaticFetch over the cached list. The setters and Open
	 * accept only 0 to 3.
	 */
	long CursorType = 0;
	/**
	 * 0 means no pending edit. AddNew sets 2, which RealSavetoDatabase writes as an INSERT; 1 is
	 * written as an UPDATE. SaveDatabase passes the value as the action.
	 */
	long EditMode = 0;
	/**
	 * Both "0" and "" mean no filter: DealFilter leaves the SQL unchanged and getFilter reports
	 * "0".
	 */
	String Filter = "0";
	String dbname = null;
	long LockType = 1;
	long MarshalOptions = 0;
	/**
	 * When positive, CreateCursorLink rewrites the cursor query so that it selects only the first
	 * MaxRecords rows with TOP.
	 */
	int MaxRecords = 0;
	long PageCount = -1;
	/**
	 * Rows per page. PageCount is derived from it and RecordCount by rounding up, so 25 rows at
	 * the default of 10 give 3 pages.
	 */
	long PageSize = 10;
	/**
	 * Number of cached rows. LinkNode and inserts raise it and deletes lower it. For CursorType 2,
	 * Move stores the requested step here before the action-8 fetch, which is why getRecordCount
	 * reports -1 for that type.
	 */
	long RecordCount = -1;
	String Sort = "";
	String Source = "";
	/**
	 * 1 while open and 0 while closed; most public methods throw 3704 while it is 0. setFilter and
	 * setSort set it back to 0 before they reopen through Start.
	 */
	long State = 0;
	/**
	 * Status 4 marks the current row as deleted until the next SaveDatabase unlinks it. Under
	 * LockType 4 the value 8 is used after opening and after queuing, 0 is used otherwise, and
	 * CancelBatch sets 262144.
	 */
	long Status = 0;
	HProperties Properties = null;
	SQLSvrFields Fields = null;
	/**
	 * Plain statement created by CheckSource or StartProcedure. It stays open after a successful
	 * query because MakeLink_forKey, MakeLink_forNokey and GetDynamicRow re-run the cursor query
	 * through it. It is closed on errors and by Close, Requery, Resync, setFilter and setSort.
	 */
	Statement Stmt = null;
	/**
	 * Prepared statement that CheckSource uses when the source carries ? parameters; it is closed
	 * once the column metadata has been read.
	 */
	PreparedStatement Globalpstmt = null;
	/**
	 * Queue of LockType 4 changes, one Vector per change, with the action in element 0 (1 update,
	 * 2 add, 4 delete). For updates and adds, elements 1 to 3 are a snapshot of Fields, the Oid
	 * vector that CurrentNode held when the change was queued, and the node. For deletes, element
	 * 1 is a cursor copy that points at the deleted node.
	 */
	Vector vBatchRows = null;
	/**
	 * Command type: -1 by default, otherwise taken from Open's Options or from the ActiveCommand.
	 * Start1 dispatches on it. StartProcedure sets it to 4, after which Update, UpdateBatch,
	 * CancelUpdate and CancelBatch throw 3251.
	 */
	int CmdOptions = -1;
	/**
	 * Filled by SQLSvrTools.parseSource in CreateCursorLink. Element 0 is the alias that qualifies
	 * key columns in ExeQuery and fillKeyInfo; when it is null, the table name is quoted instead.
	 */
	Vector vAliasNames = null;
	/**
	 * Table names found in the source, filled alongside the aliases. Element 0 is the target of
	 * UPDATE, INSERT and DELETE. More than one entry blocks deletes and pending edits, and while
	 * the field is null SaveDatabase does nothing.
	 */
	Vector vTbsNames = null;
	/**
	 * Holds the cached row list, the cursor query (Name), the key-lookup prefix (SQLQuery) and the
	 * key or column names and types that WHERE clauses are built from.
	 */
	SQLSvrCursor CursorLink = null;
	/**
	 * True when this recordset opened its own connection from a connection string; destroy then
	 * closes that connection once its recordset count drops below 1.
	 */
	boolean bStrConn = false;
	/**
	 * Set by Start1 when the ActiveCommand has parameters and the source contains ?. Queries are
	 * then prepared, with the parameters bound by position, instead of run as plain text.
	 */
	boolean bPreparedSentence = false;
	/**
	 * True for stored procedure and schema recordsets. AddNew and setSort refuse to work on them,
	 * and setFilter filters the cached rows instead of re-running a query.
	 */
	boolean isProc = false;
	/**
	 * Set when SaveDatabase has unlinked a deleted row. DeleteNode has already moved CurrentNode
	 * to a neighbour, so the next forward step in Move or StaticFetch consumes this flag instead
	 * of advancing.
	 */
	private boolean JustDelete = false;
	/**
	 * Rewrites source and filter text into a compatible form; CheckSource makes its second attempt
	 * with the rewritten text.
	 */
	convtoqbe convert = new convtoqbe();

	/**
	 * Fallback connection that re_con opens from sta_str when ExeQuery cannot prepare on the
	 * active connection. sta_hascon records that one was made, so it is reused.
	 */
	Connection sta_con = null;
	String sta_str = null;
	boolean sta_hascon = false;
	/**
	 * 1-based index of the statement that this recordset stands for within a multi-statement
	 * Source1. NextRecordSet gives the following recordset next + 1, and checkNext compares the
	 * value with the number of statements.
	 */
	private int next = 1;
	/**
	 * Source text as it was at the first Start. NextRecordSet uses it, and getSource reports it in
	 * preference to Source.
	 */
	String Source1 = null;
	/**
	 * Update count that CheckSource stores when the statement returns no result set; -1 until
	 * then.
	 */
	private int NUM_Affected = -1;

	public SQLSvrRecordset() {
		Fields = new SQLSvrFields();
		Fields.ParentRs = this;
	}

	public ADOConnection ActiveConnection() {
		return ActiveConnection;
	}

	/**
	 * Starts a new row: pending edits are saved first, every field is cleared and EditMode becomes
	 * 2, so the next SaveDatabase writes the row as an INSERT, or queues it under LockType 4. A
	 * closed recordset throws 3704; LockType 1 and procedure results throw 3251.
	 */
	public void AddNew() throws ADOException
	{
		if(State == 0)
			throw new ADOException(3704, "ADODB.RECORDSET");
		if(LockType == 1 || isProc)
			throw new ADOException(3251, "ADODB.RECORDSET");
		// Saving here matters because clearing Fields below would otherwise discard an edit still
		// pending on the previous row.
		SaveDatabase(false);
		int i = Fields.Count;
		Object obj = null;

		for(int j = 0; j < i; j++) {
			SQLSvrField sqlsvrfield = Fields.Field[j];
			sqlsvrfield.Value = null;
			sqlsvrfield.OriginalValue = null;
			sqlsvrfield.isChanged = false;
			// long data types are read in chunks; restart at the beginning
			if(sqlsvrfield.Type == 201 || sqlsvrfield.Type == 205 || sqlsvrfield.Type == 203)
				sqlsvrfield.CurrentChunkPos = 0;
		}

		// Under LockType 4, Status 1 marks the row as new until SaveDatabase queues it and sets
		// Status 8.
		if(LockType == 4)
			Status = 1;
		EditMode = 2;
		Eof = false;
		Bof = false;
	}

	/**
	 * Adds a row and assigns values in one call. SetValueAndSave writes the row immediately unless
	 * LockType is 4.
	 */
	public void AddNew(Object obj, Object obj1) throws ADOException
	{
		AddNew();
		SetValueAndSave(obj, obj1);
	}

	/**
	 * Builds the fixed column list for schema recordset type i, calling initField with name, type,
	 * defined size, precision and attributes. startSchem copies result column n into field n, so
	 * the order here has to follow the column order of the JDBC metadata result set. A type not
	 * listed leaves Fields unchanged.
	 */
	void AssignForSchem(int i) {
		switch(i) {
			case 1:
				Fields.Count = 1;
				Fields.Field = new SQLSvrField[Fields.Count];
				Fields.Field[0] = initField("CATALOG_NAME", 202, 30, 255, 0);
				break;

			case 4:
				Fields.Count = 19;
				Fields.Field = new SQLSvrField[Fields.Count];
				Fields.Field[0] = initField("TABLE_CATALOG", 202, 30, 255, 64);
				Fields.Field[1] = initField("TABLE_SCHEMA", 202, 30, 255, 64);
				Fields.Field[2] = initField("TABLE_NAME", 202, 30, 255, 0);
				Fields.Field[3] = initField("COLUMN_NAME", 202, 30, 255, 0);
				Fields.Field[4] = initField("DATA_TYPE", 18, 2, 5, 16);
				Fields.Field[5] = initField("TYPE_NAME", 200, 30, 255, 0);
				Fields.Field[6] = initField("COLUMN_SIZE", 3, 4, 10, 16);
				Fields.Field[7] = initField("BUFFER_LENGTH", 3, 4, 10, 16);
				Fields.Field[8] = initField("DECIMAL_DIGITS", 2, 2, 5, 80);
				Fields.Field[9] = initField("NUM_PREC_RADIX", 2, 2, 5, 80);
				Fields.Field[10] = initField("NULLABLE ", 2, 2, 5, 80);
				Fields.Field[11] = initField("REMARKS", 200, 64, 255, 64);
				Fields.Field[12] = initField("COLUMN_DEF", 200, 128, 255, 64);
				Fields.Field[13] = initField("SQL_DATA_TYPE", 2, 2, 5, 16);
				Fields.Field[14] = initField("SQL_DATETIME_SUB", 2, 2, 5, 80);
				Fields.Field[15] = initField("CHAR_OCTET_LENGTH", 19, 4, 10, 80);
				Fields.Field[16] = initField("ORDINAL_POSITION", 19, 4, 10, 80);
				Fields.Field[17] = initField("IS_NULLABLE", 202, 30, 255, 64);
				Fields.Field[18] = initField("SS_DATA_TYPE", 17, 1, 3, 80);
				break;

			case 12:
				Fields.Count = 13;
				Fields.Field = new SQLSvrField[Fields.Count];
				Fields.Field[0] = initField("TABLE_CATALOG", 202, 30, 255, 64);
				Fields.Field[1] = initField("TABLE_SCHEMA", 202, 30, 255, 64);
				Fields.Field[2] = initField("TABLE_NAME", 202, 30, 255, 0);
				Fields.Field[3] = initField("NON_UNIQUE", 11, 2, 255, 80);
				Fields.Field[4] = initField("INDEX_QUALIFIER", 202, 30, 255, 64);
				Fields.Field[5] = initField("INDEX_NAME", 202, 30, 255, 64);
				Fields.Field[6] = initField("TYPE", 18, 2, 5, 16);
				Fields.Field[7] = initField("ORDINAL_POSITION", 19, 4, 10, 80);
				Fields.Field[8] = initField("COLUMN_NAME", 202, 30, 255, 64);
				Fields.Field[9] = initField("ASC_OR_DESC", 129, 1, 1, 16);
				Fields.Field[10] = initField("CARDINALITY", 3, 4, 10, 80);
				Fields.Field[11] = initField("PAGES", 3, 4, 10, 80);
				Fields.Field[12] = initField("FILTER_CONDITION", 202, 128, 255, 64);
				break;

			case 13:
				Fields.Count = 8;
				Fields.Field = new SQLSvrField[Fields.Count];
				Fields.Field[0] = initField("TABLE_CATALOG", 202, 30, 255, 64);
				Fields.Field[1] = initField("TABLE_SCHEMA", 202, 30, 255, 64);
				Fields.Field[2] = initField("TABLE_NAME", 202, 30, 255, 0);
				Fields.Field[3] = initField("COLUMN_NAME", 202, 30, 255, 0);
				Fields.Field[4] = initField("GRANTOR", 202, 30, 255, 64);
				Fields.Field[5] = initField("GRANTEE", 202, 128, 255, 64);
				Fields.Field[6] = initField("PRIVILEGE", 202, 128, 255, 64);
				Fields.Field[7] = initField("IS_GRANTABLE", 11, 2, 255, 80);
				break;

			case 14:
				Fields.Count = 7;
				Fields.Field = new SQLSvrField[Fields.Count];
				Fields.Field[0] = initField("TABLE_CATALOG", 202, 30, 255, 64);
				Fields.Field[1] = initField("TABLE_SCHEMA", 202, 30, 255, 64);
				Fields.Field[2] = initField("TABLE_NAME", 202, 30, 255, 0);
				Fields.Field[3] = initField("GRANTOR", 202, 30, 255, 64);
				Fields.Field[4] = initField("GRANTEE", 202, 128, 255, 64);
				Fields.Field[5] = initField("PRIVILEGE", 202, 128, 255, 64);
				Fields.Field[6] = initField("IS_GRANTABLE", 11, 2, 255, 64);
				break;

			case 16:
				Fields.Count = 8;
				Fields.Field = new SQLSvrField[Fields.Count];
				Fields.Field[0] = initField("PROCEDURE_CATALOG", 202, 30, 255, 64);
				Fields.Field[1] = initField("PROCEDURE_SCHEMA", 202, 30, 255, 64);
				Fields.Field[2] = initField("PROCEDURE_NAME", 202, 30, 255, 0);
				Fields.Field[3] = initField("NUM_INPUT_PARAMS", 3, 4, 10, 80);
				Fields.Field[4] = initField("NUM_OUTPUT_PARAMS", 3, 4, 10, 80);
				Fields.Field[5] = initField("NUM_RESULT_SETS", 3, 4, 10, 80);
				Fields.Field[6] = initField("REMARKS", 202, 128, 255, 64);
				Fields.Field[7] = initField("PROCEDURE_TYPE", 2, 2, 5, 80);
				break;

			case 17:
				Fields.Count = 1;
				Fields.Field = new SQLSvrField[Fields.Count];
				Fields.Field[0] = initField("SCHEMA_NAME", 202, 30, 255, 64);
				break;

			case 20:
				Fields.Count = 5;
				Fields.Field = new SQLSvrField[Fields.Count];
				Fields.Field[0] = initField("TABLE_CATALOG", 202, 30, 255, 64);
				Fields.Field[1] = initField("TABLE_SCHEMA", 202, 30, 255, 64);
				Fields.Field[2] = initField("TABLE_NAME", 202, 30, 255, 64);
				Fields.Field[3] = initField("TABLE_TYPE", 202, 15, 255, 64);
				Fields.Field[4] = initField("REMARKS", 202, 254, 255, 64);
				break;

			case 22:
				Fields.Count = 20;
				Fields.Field = new SQLSvrField[Fields.Count];
				Fields.Field[0] = initField("TYPE_NAME", 202, 128, 255, 0);
				Fields.Field[1] = initField("DATA_TYPE", 18, 2, 5, 16);
				Fields.Field[2] = initField("COLUMN_SIZE", 19, 4, 10, 16);
				Fields.Field[3] = initField("LITERAL_PREFIX", 202, 128, 255, 64);
				Fields.Field[4] = initField("LITERAL_SUFFIX", 202, 128, 255, 64);
				Fields.Field[5] = initField("CREATE_PARAMS", 202, 128, 255, 64);
				Fields.Field[6] = initField("IS_NULLABLE", 11, 2, 255, 80);
				Fields.Field[7] = initField("CASE_SENSITIVE", 11, 2, 255, 80);
				Fields.Field[8] = initField("SEARCHABLE", 19, 4, 10, 16);
				Fields.Field[9] = initField("UNSIGNED_ATTRIBUTE", 11, 2, 255, 80);
				Fields.Field[10] = initField("FIXED_PREC_SCALE", 11, 2, 255, 16);
				Fields.Field[11] = initField("AUTO_UNIQUE_VALUE", 11, 2, 255, 80);
				Fields.Field[12] = initField("LOCAL_TYPE_NAME", 202, 128, 255, 64);
				Fields.Field[13] = initField("MINIMUM_SCALE", 2, 2, 5, 80);
				Fields.Field[14] = initField("MAXIMUM_SCALE", 2, 2, 5, 80);
				Fields.Field[15] = initField("SQL_DATA_TYPE", 2, 2, 5, 16);
				Fields.Field[16] = initField("SQL_DATETIME_SUB", 2, 2, 5, 80);
				Fields.Field[17] = initField("NUM_PREC_RADIX", 3, 4, 10, 80);
				Fields.Field[18] = initField("INTERVAL_PRECISION", 2, 2, 5, 80);
				Fields.Field[19] = initField("USERTYPE", 2, 2, 5, 80);
				break;

			case 27:
				Fields.Count = 13;
				Fields.Field = new SQLSvrField[Fields.Count];
				Fields.Field[0] = initField("PK_TABLE_CATALOG", 200, 30, 255, 64);
				Fields.Field[1] = initField("PK_TABLE_SCHEMA", 200, 30, 255, 64);
				Fields.Field[2] = initField("PK_TABLE_NAME", 200, 30, 255, 0);
				Fields.Field[3] = initField("PK_COLUMN_NAME", 200, 30, 255, 0);
				Fields.Field[4] = initField("FK_TABLE_CATALOG", 200, 30, 255, 64);
				Fields.Field[5] = initField("FK_TABLE_SCHEMA", 200, 30, 255, 64);
				Fields.Field[6] = initField("FK_TABLE_NAME", 200, 30, 255, 0);
				Fields.Field[7] = initField("FK_COLUMN_NAME", 200, 30, 255, 0);
				Fields.Field[8] = initField("ORDINAL", 19, 4, 10, 80);
				Fields.Field[9] = initField("UPDATE_RULE", 19, 4, 10, 64);
				Fields.Field[10] = initField("DELETE_RULE", 19, 4, 10, 64);
				Fields.Field[11] = initField("FK_NAME", 202, 30, 255, 64);
				Fields.Field[12] = initField("PK_NAME", 202, 30, 255, 64);
				break;

			case 28:
				Fields.Count = 6;
				Fields.Field = new SQLSvrField[Fields.Count];
				Fields.Field[0] = initField("TABLE_CATALOG", 200, 30, 255, 64);
				Fields.Field[1] = initField("TABLE_SCHEMA", 200, 30, 255, 64);
				Fields.Field[2] = initField("TABLE_NAME", 200, 30, 255, 0);
				Fields.Field[3] = initField("COLUMN_NAME", 200, 30, 255, 0);
				Fields.Field[4] = initField("ORDINAL", 19, 4, 255, 80);
				Fields.Field[5] = initField("PK_NAME", 200, 30, 255, 64);
				break;

			case 26:
			case 29:
				Fields.Count = 20;
				Fields.Field = new SQLSvrField[Fields.Count];
				Fields.Field[0] = initField("PROCEDURE_CATALOG", 202, 127, 255, 64);
				Fields.Field[1] = initField("PROCEDURE_SCHEMA", 202, 30, 255, 64);
				Fields.Field[2] = initField("PROCEDURE_NAME", 202, 91, 255, 0);
				Fields.Field[3] = initField("COLUMN_NAME", 202, 30, 255, 0);
				Fields.Field[4] = initField("COLUMN_TYPE", 18, 2, 5, 16);
				Fields.Field[5] = initField("DATA_TYPE", 18, 2, 5, 16);
				Fields.Field[6] = initField("TYPE_NAME", 202, 30, 255, 0);
				Fields.Field[7] = initField("COLUMN_SIZE", 3, 4, 10, 80);
				Fields.Field[8] = initField("BUFFER_LENGTH", 3, 4, 10, 80);
				Fields.Field[9] = initField("DECIMAL_DIGITS", 2, 2, 5, 80);
				Fields.Field[10] = initField("NUM_PREC_RADIX", 2, 2, 5, 80);
				Fields.Field[11] = initField("NULLABLE", 2, 2, 5, 80);
				Fields.Field[12] = initField("DESCRIPTION", 202, 254, 255, 64);
				Fields.Field[13] = initField("COLUMN_DEF", 202, 254, 255, 64);
				Fields.Field[14] = initField("SQL_DATA_TYPE", 2, 2, 5, 16);
				Fields.Field[15] = initField("SQL_DATETIME_SUB", 2, 2, 5, 80);
				Fields.Field[16] = initField("CHAR_OCTET_LENGTH", 3, 4, 10, 80);
				Fields.Field[17] = initField("ORDINAL_POSITION", 3, 4, 10, 80);
				Fields.Field[18] = initField("IS_NULLABLE", 11, 2, 255, 64);
				Fields.Field[19] = initField("SS_DATA_TYPE", 17, 1, 3, 80);
				break;
		}
	}

	/**
	 * Has no effect beyond the check that the recordset is open.
	 */
	public void Cancel() throws ADOException
	{
		if(State == 0)
			throw new ADOException(3704, "ADODB.RECORDSET");
	}

	/**
	 * Undoes queued LockType 4 changes, walking the queue from newest to oldest so that a later
	 * change to a row is undone before an earlier one. It then empties the queue, clears the edit
	 * state and refetches the current block.
	 */
	public void CancelBatch() throws ADOException
	{
		if(State == 0)
			throw new ADOException(3704, "ADODB.RECORDSET");
		if(CmdOptions == 4)
			throw new ADOException(3251, "ADODB.RECORDSET");
		// Remembers whether the recordset was empty before undoing, so that a restored delete
		// leads to MoveFirst below.
		boolean flag = false;
		int j;
		if(RecordCount == 0)
			flag = true;
		if(LockType == 4 && vBatchRows != null) {
			for(int i = vBatchRows.size() - 1; i >= 0; i--) {
				Vector vector = (Vector)vBatchRows.elementAt(i);
				Object obj = null;
				// An update entry puts back the Oid vector saved before the edit. An add entry
				// unlinks the added node, and a delete entry relinks the node held by the saved
				// cursor copy.
				j = Integer.parseInt(vector.elementAt(0).toString());
				if(j == 1)
					((SQLSvrNode)vector.elementAt(3)).Oid = (Vector)vector.elementAt(2);
				else if(j == 2)
					cancelAdd((SQLSvrNode)vector.elementAt(3));
				else
					cancelDelete(((SQLSvrCursor)vector.elementAt(1)).CurrentNode);
			}

			vBatchRows.removeAllElements();
		}
		Status = 262144;
		EditMode = 0;
		// When an empty recordset regained rows, it moves to the first one. Otherwise the current
		// block is fetched again according to the cursor type: 2 dynamic, and any other value
		// static.
		if(flag && RecordCount != 0)
			MoveFirst();
		else if(CursorType == 0)
			StaticFetch(10);
		else if(CursorType == 2) {
			try {
				DynamicFetch(10);
			} catch (ADOException adoexception) {
				try {
					Stmt.close();
					Stmt = null;
				} catch(SQLException sqlexception) { }
				throw adoexception;
			}
		} else
			StaticFetch(10);
	}

	/**
	 * Undoes every queued change, as CancelBatch() does.
	 */
	public void CancelBatch(long l) throws ADOException
	{
		CancelBatch();
	}

	/**
	 * Drops the pending edit. Except in the LockType 4 add case described below, it reloads the
	 * current row through the fetch path of the cursor type, which overwrites the field values
	 * from the cached or re-read row.
	 */
	public void CancelUpdate() throws ADOException
	{
		if(State == 0)
			throw new ADOException(3704, "ADODB.RECORDSET");
		if(CmdOptions == 4)
			throw new ADOException(3251, "ADODB.RECORDSET");
		// A pending AddNew under LockType 4 only resets the edit mode when CursorLocation is not 2.
		// With CursorLocation 2 the current block is fetched again below.
		if(LockType == 4 && CursorLocation != 2 && EditMode == 2)
			EditMode = 0;
		else {
			EditMode = 0;
			if(CursorType == 0)
				StaticFetch(10);
			else if(CursorType == 2) {
				try {
					DynamicFetch(10);
				} catch (ADOException adoexception) {
					try {
						Stmt.close();
						Stmt = null;
					} catch(SQLException sqlexception) { }
					throw adoexception;
				}
			} else
				StaticFetch(10);
		}
	}

  /**
   * Runs the source once to learn its columns. A SELECT without TOP is limited to one row by
   * put_top; after a failure a converted form is tried, and errors are logged on the connection
   * and thrown as -2147217900. The text that finally ran is appended to psource. Returns true when
   * a result set with columns came back, after filling Fields and setting State 1; otherwise it
   * stores the update count in NUM_Affected and returns false.
   */
  public boolean CheckSource(StringBuffer psource, String vSource) throws
      ADOException {
    boolean res = false;

    boolean error_con = false;
    if (!bPreparedSentence) {
      try {
        String intSource;
        Stmt = ActiveConnection.connection.createStatement();
        intSource = put_top(vSource);
        res = Stmt.execute(intSource);
        Source = vSource;
      }
      catch (SQLException e) {
        error_con = true;
        SQLException old = e;
        // retry with the source converted to a compatible form

        if (CmdOptions != 2 && Stmt != null) {
          String Orig = vSource;
          vSource = convert.Compatible(this, Orig);
          try {
            res = Stmt.execute(vSource);
            Source = vSource;
            error_con = false;
          }
          catch (SQLException e2) {
            old = e2;
          }
        }
        if (error_con) {
          try {
            if (Stmt != null) {
              Stmt.close();
              Stmt = null;
            }
          }
          catch (SQLException ex) {}
          // The driver exception is added to the connection's error list before the ADOException
          // is thrown, so the original message stays available.
          ActiveConnection.GetErrors().append(new HError(old, "ADODB.RECORDSET"));
          ADOException ade;
          ade = new ADOException( -2147217900, "ADODB.RECORDSET");
          ade.setMessage(old.getMessage());
          throw ade;
        }
      } //end catch
    } //end(!bPreparedSentence)
    else {
      HParameters params = null;
      int maxParam = 0;

      if (ActiveCommand != null) {
        params = ActiveCommand.Parameters;
        maxParam = params.Count;
      }

      try {
        Stmt = ActiveConnection.connection.createStatement();
        String intSource;
        intSource = put_top(vSource);
        // Parameters are bound by their 1-based position in ActiveCommand.Parameters, each with
        // its own type, through SQLSvrTools.BindParams.
        Globalpstmt = ActiveConnection.connection.prepareStatement(intSource);

        for (int i = 0; i < maxParam; i++) {
          HParameter Par = (HParameter) (params.Item(i));

          Object x = Par.getValue();
          int type = Par.getType();
          SQLSvrTools.BindParams(Globalpstmt, type, i + 1, x);

        }

        res = Globalpstmt.execute();
        Source = vSource;
      }
      catch (SQLException e) {
        error_con = true;
        SQLException old = e;
        // A prepared source is retried in converted form only when CmdOptions is neither 1 nor 2;
        // the plain path retries for any value except 2.
        if (CmdOptions != 1
            && CmdOptions != 2) {
          // retry with the source converted to a compatible form

          String Orig = vSource;
          vSource = convert.Compatible(this, Orig);
          try {
            Globalpstmt = ActiveConnection.connection.
                prepareStatement(vSource);
            for (int i = 0; i < maxParam; i++) {
              HParameter Par = (HParameter) (params.Item(i));
              Object x = Par.getValue();
              int type = Par.getType();
              SQLSvrTools.BindParams(Globalpstmt, type, i + 1, x);
            }
            res = Globalpstmt.execute();
            Source = vSource;
            error_con = false;
          }
          catch (SQLException e2) {
            old = e2;
          }
        }
        if (error_con) {
          try {
            if (Globalpstmt != null) {
              Globalpstmt.close();
              Globalpstmt = null;
            }
            if (Stmt != null) {
              Stmt.close();
              Stmt = null;
            }
          }
          catch (SQLException ex) {}
          ActiveConnection.GetErrors().append(new HError(old, "ADODB.RECORDSET"));
          ADOException ade;
          ade = new ADOException( -2147217900, "ADODB.RECORDSET");
          ade.setMessage(old.getMessage());
          throw ade;
        }
      }
    }
    psource.append(vSource);
    if (res) {
      State = 1;
      // Under LockType 4 the recordset starts with an empty batch queue and Status 8.
      if (LockType == 4) {
        Status = 8;
        vBatchRows = new Vector();
      }
      else {
        Status = 0;
      }
      ResultSet rs = null;
      try {
        if (!bPreparedSentence) {
          rs = Stmt.getResultSet();
        }
        else {
          rs = Globalpstmt.getResultSet();
        }
        ResultSetMetaData rsmd = rs.getMetaData();
        fillFieldsData(rsmd);
        // A result set without columns is reported as no result set.
        if (Fields.Count == 0) {
          res = false;
        }
        rs.close();
        rs = null;
        // Only the prepared statement is closed here. Stmt stays open for the later row loads that
        // run the cursor query through it.
        if (Globalpstmt != null) {
          Globalpstmt.close();
          Globalpstmt = null;
        }
      }
      catch (SQLException e) {
        try {
          if (rs != null) {
            rs.close();
            rs = null;
          }
          if (Globalpstmt != null) {
            Globalpstmt.close();
            Globalpstmt = null;
          }
          if (Stmt != null) {
            Stmt.close();
            Stmt = null;
          }
        }
        catch (SQLException ex) {}
        ActiveConnection.GetErrors().append(new HError(e, "ADODB.RECORDSET"));
        ADOException ade;
        ade = new ADOException( -2147217900, "ADODB.RECORDSET");
        ade.setMessage(e.getMessage());
        throw ade;

      }
    }
    else {

      //try to get the number of affected rows
      try {
        if (Stmt != null) {
          NUM_Affected = Stmt.getUpdateCount();
          Stmt.close();
          Stmt = null;
        }
        if (Globalpstmt != null) {
          // When both statements exist, the prepared statement's count replaces the plain one.
          NUM_Affected = Globalpstmt.getUpdateCount();
          Globalpstmt.close();
          Globalpstmt = null;
        }
      }
      catch (SQLException e) {}

    }
    return res;

  }

  /**
   * Creates a second recordset with the same connection, command, cursor and lock settings,
   * source, filter and sort, and opens it by running the query again through Start. It therefore
   * shares no rows or position with this one. CursorType 0 or 2 under CursorLocation 2 is rejected
   * with 3251.
   */
  public ADORecordset Clone() throws ADOException {

    if (State == 0) {
      throw new ADOException(3704, "ADODB.RECORDSET");
    }
    if ( (CursorType == 0 ||
          CursorType == 2)
        && CursorLocation == 2) {
      throw new ADOException(3251);
    }

    SQLSvrRecordset RS = new SQLSvrRecordset();
    RS.ActiveConnection = ActiveConnection;
    RS.ActiveCommand = ActiveCommand;
   RS.CursorLocation = CursorLocation;
   RS.CursorType = CursorType;
RS.Filter = Filter;
   RS.LockType = LockType;
  RS.MarshalOptions =MarshalOptions;
   RS.MaxRecords = MaxRecords;
RS.PageSize = PageSize;
   RS.Source = Source;
   RS.Status = Status;
RS.Sort = Sort;
   RS.CmdOptions = CmdOptions;
   RS.bStrConn = bStrConn;
  RS.Start();
    // The clone is counted as another recordset on the connection, which destroy lowers again.
    ActiveConnection.rsCount++;
    return RS;
  }

  /**
   * Values 2 and 4 are rejected with 3251; any other value clones as Clone() does.
   */
  public ADORecordset Clone(int fromActive_i) throws ADOException {
    if ( fromActive_i == 2 || fromActive_i == 4){
      throw new ADOException(3251);

    }
    else
      return Clone();

  }

  /**
   * Closes both statements and drops the cursor list, then resets filter, MaxRecords, sort,
   * statement index, State and isProc so the object can be opened again. Fields keep their last
   * metadata. A SQL error while closing is logged and thrown, and the resets after it are then
   * skipped.
   */
  public void Close() throws ADOException {
    ActiveConnection.rsCount--;
    if (State == 0) {
      throw new ADOException(3704, "ADODB.RECORDSET");
    }
    try {
      if (Stmt != null) {
        Stmt.close();
        Stmt = null;
      }
      if (Globalpstmt != null) {
        Globalpstmt.close();
        Globalpstmt = null;
      }
      CursorLink = null;
    }
    catch (SQLException e) {
      throwADOException(e);
    }
    Filter = "0";
    MaxRecords = 0;
    Sort = "";
    next = 1;
    State = 0;
    isProc = false;
  }

  /**
   * Bookmarks are row positions from 1 to RecordCount. The result is 0 when the first comes
   * earlier, 1 when both are equal and 2 when the first is later; for example (3, 7) returns 0.
   * Out-of-range bookmarks throw -2147217906, and CursorType 0 or 2 throws 3251.
   */
  public int CompareBookmarks(long bmks, long bmks1) throws ADOException {

    if (CursorType == 2 ||
        CursorType == 0) {
      throw new ADOException(3251, "ADODB.RECORDSET");
    }
    if (bmks < 1 || bmks > RecordCount) {
      throw new ADOException( -2147217906, "ADODB.RECORDSET");
    }
    if (bmks1 < 1 || bmks1 > RecordCount) {
      throw new ADOException( -2147217906, "ADODB.RECORDSET");
    }
    if (bmks < bmks1) {
      return 0;
    }
    else if (bmks == bmks1) {
      return 1;
    }
    else if (bmks > bmks1) {
      return 2;
    }
    else {
      return 4;
    }

  }

  /**
   * Sets up CursorLink for a query: empty sentinel nodes, the cursor query (with TOP when
   * MaxRecords is set), and table and alias names from parseSource. Non-dynamic cursors then load
   * their rows through the connection and get the key-lookup prefix. A dynamic cursor (type 2)
   * gets no EofNode and no prefix, only column names and types, because GetDynamicRow re-runs the
   * query on each move.
   */
  private void CreateCursorLink(String vSource) throws ADOException {

    CursorLink = new SQLSvrCursor();
    CursorLink.BofNode = new SQLSvrNode(new Vector());
    if (CursorType != 2) {
      CursorLink.EofNode = new SQLSvrNode(new Vector());
      CursorLink.BofNode.Next = CursorLink.EofNode;
      CursorLink.EofNode.Prev = CursorLink.BofNode;
    }
    StringBuffer bfor_query = new StringBuffer();

    // Example with MaxRecords 5: "select a from t" becomes "select top 5 a from t", and "select
    // distinct a from t" becomes "select distinct top 5 a from t". The second word of the source
    // decides whether DISTINCT is kept in front of TOP.
    if (MaxRecords > 0) {
      int intern_dist = 0;
      int p, p2;

      p = vSource.indexOf(" ");
      p2 = vSource.indexOf(" ", p + 1);
      String op = new String(vSource.substring(p + 1, p2));
      if (op.equalsIgnoreCase("DISTINCT")) {
        intern_dist++;
      }

      String op2, op3;
      if (intern_dist == 0) {
        bfor_query = new StringBuffer("select ");
        op2 = new String(vSource.substring(6));
      }
      else {
        bfor_query = new StringBuffer("select distinct ");
        op2 = new String(vSource.substring(p2));
      }
      op3 = new String("");
      op3 = op3 + "top ";
      bfor_query.append(op3 + MaxRecords);
      bfor_query.append(op2);

    }
    CursorLink.CurrentNode = CursorLink.BofNode;
    if (MaxRecords > 0) {
      CursorLink.Name = bfor_query.toString();
    }
    else {
      CursorLink.Name = vSource;

    }

    vTbsNames = new Vector();
    vAliasNames = new Vector();
    CursorLink.bSelectFunc = SQLSvrTools.parseSource(vSource, vTbsNames,
        vAliasNames);

    RecordCount = 0;
    if (CursorType == 2) {
      int piCount = Fields.Count;
      CursorLink.ColName = new String[piCount];
      CursorLink.ColType = new int[piCount];
      for (int col = 0; col < piCount; col++) {
        CursorLink.ColName[col] = Fields.Field[col].Name;
        CursorLink.ColType[col] = Fields.Field[col].Type;
      }
    }
    else {
      // A select-function query or one over several tables uses action 2. Otherwise action 3 is
      // tried first and action 2 follows only when it returns false. A true result with LockType
      // other than 4 and 1 turns CursorType 3 into 1. ForwardOnlyFetch repeats this same sequence
      // when it reloads.
      if (CursorLink.bSelectFunc == true || vTbsNames.size() > 1) {
        ActiveConnection.CallSynchroMethods(this,
                                            2,
                                            0, null, null);
      }
      else {
        if (ActiveConnection.CallSynchroMethods(this,
                                                3, 0,
                                                null, null)) {
          if (LockType != 4) {
            if (CursorType == 3) {
              if (LockType != 1) {
                CursorType = 1;
              }
            }
          }
        }
        else {
          ActiveConnection.CallSynchroMethods(this,
                                              2,
                                              0, null, null);
        }
      }

      // The key-lookup prefix is the source cut at the first clause keyword found, checked in the
      // order WHERE, GROUP BY, HAVING, ORDER BY, COMPUTE, FOR BROWSE, followed by " WHERE ". For
      // "select a from t where x = 1 order by a" the prefix is "select a from t WHERE ", and
      // ExeQuery appends the key conditions to it.
      String vStrAux = vSource.toUpperCase();
      int where = -1;

      if ( (where = vStrAux.indexOf(" WHERE ")) == -1) {
        if ( (where = vStrAux.indexOf(" GROUP BY ")) == -1) { //GROUP BY
          if ( (where = vStrAux.indexOf(" HAVING ")) == -1) { //HAVING
            if ( (where = vStrAux.indexOf(" ORDER BY ")) == -1) { //ORDER BY
              if ( (where = vStrAux.indexOf(" COMPUTE ")) == -1) { //COMPUTE
                where = vStrAux.indexOf(" FOR BROWSE");
              }
            }
          }
        }
      }
      CursorLink.SQLQuery = new StringBuffer();
      if (where != -1) {
        CursorLink.SQLQuery.append(vSource.substring(0, where));
      }
      else {
        CursorLink.SQLQuery.append(vSource);

      }
      CursorLink.SQLQuery.append(" WHERE ");
    }

  }

  /**
   * Adds the condition that SQLSvrTools.parseFilter builds to the SQL in toAppend, unless the
   * filter is "" or "0".
   */
  private String DealFilter(String prebuilt, String toAppend) throws
      ADOException {
    String vSource, tmp_str2;


    if (Filter.equals("") || Filter.equals("0")) {
      vSource = toAppend;
    }
    else {
      tmp_str2 = SQLSvrTools.parseFilter(toAppend, Filter, Fields);
      StringBuffer tmp_str = new StringBuffer(toAppend);
      int where, place = -1; // place is where the GROUP BY (HAVING, ORDER BY ...) clause starts

      String vStrAux;

      vStrAux = toAppend.toUpperCase();

      if ( (where = vStrAux.indexOf(" GROUP BY ")) == -1) { //GROUP BY
        if ( (where = vStrAux.indexOf(" HAVING ")) == -1) { //HAVING
          if ( (where = vStrAux.indexOf(" ORDER BY ")) == -1) { //ORDER BY
            if ( (where = vStrAux.indexOf(" COMPUTE ")) == -1) { //COMPUTE
              if ( (where = vStrAux.indexOf(" FOR BROWSE")) == -1) {
                where = vStrAux.indexOf(" OPTION ");
              }
            }
          }
        }
      }
      place = where;

      // The condition opens a new WHERE, or is joined with AND to an existing one, placed before
      // the first of GROUP BY, HAVING, ORDER BY, COMPUTE, FOR BROWSE or OPTION (checked in that
      // order), or at the end. "select * from t order by a" becomes "select * from t WHERE
      // <condition> order by a".
      if ( (where = vStrAux.indexOf(" WHERE ")) == -1) { //WHERE
        //so, it has to do a where statement
        if (place == -1) {
          tmp_str.append(" WHERE ").append(tmp_str2);
        }
        else {
          tmp_str.insert(place, " WHERE ").insert(place + " WHERE ".length(),
              tmp_str2);
        }
      }
      else {
        //insert the new filter
        if (place == -1) {
          tmp_str.append(" AND ").append(tmp_str2);
        }
        else {
          tmp_str.insert(place, " AND ").insert(place + " AND ".length(),
                                                tmp_str2);
        }
      }
      vSource = tmp_str.toString();
    }

    return vSource;
  }

    /**
     * Puts the sort columns in front of the ORDER BY clause of the SQL statement.
     */
    private String DealSort(String strSort, String strSQL) throws ADOException
    {
        // An empty sort leaves the statement as it is.
        if (strSort.equals(""))
            return strSQL;

        String sql = null;
        String head = null;

        Vector vec_Cols = new Vector();
        Vector vec_Desc = new Vector();

        Vector col_Cols = new Vector();
        Vector col_Desc = new Vector();

        int index;
        int lenSort;
        boolean bElementExist;
        String strTmp;
        int type;

        Object endPart = null;
        Object DlPart = null;

        String UpperCaseSQL = strSQL.toUpperCase();
        StringBuffer sb_strSql;

        endPart = null;
        // An existing ORDER BY is split into its columns and directions (col_Cols and col_Desc),
        // and the statement is cut just before it.
        index = UpperCaseSQL.indexOf(" ORDER BY ");
        if (index != -1)
        {
            sb_strSql = new StringBuffer(strSQL.substring(0, index));
            int tmpIndex = UpperCaseSQL.indexOf(" COMPUTE ");
            if (tmpIndex == -1)
            {
                if ((tmpIndex = UpperCaseSQL.indexOf(" FOR BROWSE")) == -1)
                    tmpIndex = UpperCaseSQL.indexOf(" OPTION ");
            }
            if (tmpIndex == -1)
            {
                strTmp = strSQL.substring(index + 10);
                DlPart = "";
            }
            else
            {
                DlPart = strSQL.substring(tmpIndex);
                strTmp = strSQL.substring(index + 10, tmpIndex);
            }

            while ((tmpIndex = strTmp.indexOf(",")) != -1)
            {
                String subSort = strTmp.substring(0, tmpIndex).trim();
                strTmp = strTmp.substring(tmpIndex + 1).trim();
                if ((tmpIndex = subSort.toUpperCase().indexOf(" ASC")) != -1)
                {
                    col_Cols.addElement(subSort.substring(0, tmpIndex).trim());
                    col_Desc.addElement(" ASC");
                    continue;
                }
                else if ((tmpIndex = subSort.toUpperCase().indexOf(" DESC")) != -1)
                {
                    col_Cols.addElement(subSort.substring(0, tmpIndex).trim());
                    col_Desc.addElement(" DESC");
                    continue;
                }
                col_Cols.addElement(subSort.trim());
                col_Desc.addElement("");
            }
            // end while

            String subSort = strTmp;
            if ((tmpIndex = subSort.toUpperCase().indexOf(" ASC")) != -1)
            {
                col_Cols.addElement(subSort.substring(0, tmpIndex).trim());
                col_Desc.addElement(" ASC");
            }
            else if ((tmpIndex = subSort.toUpperCase().indexOf(" DESC")) != -1)
            {
                col_Cols.addElement(subSort.substring(0, tmpIndex).trim());
                col_Desc.addElement(" DESC");
            }
            else
            {
                col_Cols.addElement(subSort.trim());
                col_Desc.addElement("");
            }
        }
        else
        {
            int tmpIndex = UpperCaseSQL.indexOf(" COMPUTE ");
            if (tmpIndex == -1)
            {
                if ((tmpIndex = UpperCaseSQL.indexOf(" FOR BROWSE")) == -1)
                    tmpIndex = UpperCaseSQL.indexOf(" OPTION ");
            }
            if (tmpIndex == -1)
            {
                sb_strSql = new StringBuffer(strSQL);
                endPart = "";
            }
            else
            {
                sb_strSql = new StringBuffer(strSQL.substring(0, tmpIndex));
                endPart = strSQL.substring(tmpIndex);
            }
        }

        int tmpIndex;
        // Each comma-separated sort item must name a field, or 3265 is thrown. A column repeated
        // in the sort is kept once, and a trailing comma is dropped first.
        strTmp = strSort.trim();
        lenSort = strTmp.length();
        if (strTmp.charAt(lenSort - 1) == ',')
            strTmp = strTmp.substring(0, lenSort - 1);

        while ((tmpIndex = strTmp.indexOf(",")) != -1)
        {
            String subSort = strTmp.substring(0, tmpIndex).trim();
            strTmp = strTmp.substring(tmpIndex + 1).trim();
            bElementExist = false;
            type = -1;

            if ((tmpIndex = subSort.toUpperCase().indexOf(" ASC")) != -1)
            {
                sql = subSort.substring(0, tmpIndex).trim();

                for (int i = 0; i < Fields.Count; i++)
                {
                    if (sql.equalsIgnoreCase(Fields.Field[i].Name))
                    {
                        type = Fields.Field[i].Type;
                        break;
                    }
                }

                if (type == -1)
                    throw new ADOException(3265, "ADODB.RECORDSET");

                // long text and binary columns cannot be sorted
                if (type == 205 || type == 201 || type == 203)
                    throw new ADOException(3117, "ADODB.RECORDSET");

                for (int i = 0; i < vec_Cols.size(); i++)
                {
                    if (sql.equalsIgnoreCase(vec_Cols.elementAt(i).toString()))
                    {
                        bElementExist = true;
                        break;
                    }
                }

                if (!bElementExist)
                {
                    vec_Cols.addElement(sql.trim());
                    vec_Desc.addElement(" ASC");
                }
                continue;
            }

            if ((tmpIndex = subSort.toUpperCase().indexOf(" DESC")) != -1)
            {
                sql = subSort.substring(0, tmpIndex).trim();

                for (int i = 0; i < Fields.Count; i++)
                {
                    if (sql.equalsIgnoreCase(Fields.Field[i].Name))
                    {
                        type = Fields.Field[i].Type;
                        break;
                    }
                }

                if (type == -1)
                    throw new ADOException(3265, "ADODB.RECORDSET");

                if (type == 205 || type == 201 || type == 203)
                    throw new ADOException(3117, "ADODB.RECORDSET");

                for (int i = 0; i < vec_Cols.size(); i++)
                {
                    if (sql.equalsIgnoreCase(vec_Cols.elementAt(i).toString()))
                    {
                        bElementExist = true;
                        break;
                    }
                }

                if (!bElementExist)
                {
                    vec_Cols.addElement(sql.trim());
                    vec_Desc.addElement(" DESC");
                }
                continue;
            }

            sql = subSort.trim();

            for (int i = 0; i < Fields.Count; i++)
            {
                if (sql.equalsIgnoreCase(Fields.Field[i].Name))
                {
                    type = Fields.Field[i].Type;
                    break;
                }
            }

            if (type == -1)
                throw new ADOException(3265, "ADODB.RECORDSET");

            if (type == 205 || type == 201 || type == 203)
                throw new ADOException(3117, "ADODB.RECORDSET");

            for (int i = 0; i < vec_Cols.size(); i++)
            {
                if (sql.equalsIgnoreCase(vec_Cols.elementAt(i).toString()))
                {
                    bElementExist = true;
                    break;
                }
            }

            if (!bElementExist)
            {
                vec_Cols.addElement(sql.trim());
                vec_Desc.addElement("");
            }
        }// end while

        bElementExist = false;
        type = -1;

        sql = strTmp;

        if ((tmpIndex = sql.toUpperCase().indexOf(" ASC")) != -1)
        {
            sql = sql.substring(0, tmpIndex).trim();

            for (int i = 0; i < Fields.Count; i++)
            {
                if (sql.equalsIgnoreCase(Fields.Field[i].Name))
                {
                    type = Fields.Field[i].Type;
                    break;
                }
            }

            if (type == -1)
                throw new ADOException(3265, "ADODB.RECORDSET");

            if (type == 205 || type == 201 || type == 203)
                throw new ADOException(3117, "ADODB.RECORDSET");

            for (int i = 0; i < vec_Cols.size(); i++)
            {
                if (sql.equalsIgnoreCase(vec_Cols.elementAt(i).toString()))
                {
                    bElementExist = true;
                    break;
                }
            }

            if (!bElementExist)
            {
                vec_Cols.addElement(sql.trim());
                vec_Desc.addElement(" ASC");
            }
        }
        else if ((tmpIndex = sql.toUpperCase().indexOf(" DESC")) != -1)
        {
            sql = sql.substring(0, tmpIndex).trim();

            for (int i = 0; i < Fields.Count; i++)
            {
                if (sql.equalsIgnoreCase(Fields.Field[i].Name))
                {
                    type = Fields.Field[i].Type;
                    break;
                }
            }

            if (type == -1)
                throw new ADOException(3265, "ADODB.RECORDSET");

            if (type == 205 || type == 201 || type == 203)
                throw new ADOException(3117, "ADODB.RECORDSET");

            for (int i = 0; i < vec_Cols.size(); i++)
            {
                if (sql.equalsIgnoreCase(vec_Cols.elementAt(i).toString()))
                {
                    bElementExist = true;
                    break;
                }
            }

            if (!bElementExist)
            {
                vec_Cols.addElement(sql.trim());
                vec_Desc.addElement(" DESC");
            }
        }
        else
        {
            sql = sql.trim();

            for (int i = 0; i < Fields.Count; i++)
            {
                if (sql.equalsIgnoreCase(Fields.Field[i].Name))
                {
                    type = Fields.Field[i].Type;
                    break;
                }
            }

            if (type == -1)
                throw new ADOException(3265, "ADODB.RECORDSET");

            if (type == 205 || type == 201 || type == 203)
                throw new ADOException(3117, "ADODB.RECORDSET");

            for (int i = 0; i < vec_Cols.size(); i++)
            {
                if (sql.equalsIgnoreCase(vec_Cols.elementAt(i).toString()))
                {
                    bElementExist = true;
                    break;
                }
            }

            if (!bElementExist)
            {
                vec_Cols.addElement(sql.trim());
                vec_Desc.addElement("");
            }
        }

        type = vec_Cols.size();
        // Example: the statement "select * from t order by b desc, a" with the sort "a desc" gives
        // "select * from t ORDER BY a DESC, b DESC". The sort columns come first, with the
        // statement's own remaining columns after them.
        sb_strSql.append(" ORDER BY ");

        for (int i = 0; i < type; i++)
        {
            if (i != 0)
                sb_strSql.append(", ");
            sb_strSql.append(vec_Cols.elementAt(i)).append(vec_Desc.elementAt(i));
        }

        // keep the statement's own ORDER BY columns that the sort does not name
        for (int i = 0; i < col_Cols.size(); i++)
        {
            bElementExist = false;
            for (int j = 0; j < type; j++)
            {
                if (col_Cols.elementAt(i).toString().equalsIgnoreCase(vec_Cols.elementAt(j).toString()))
                {
                    bElementExist = true;
                    break;
                }
            }

            if (!bElementExist)
                sb_strSql.append(", ").append(col_Cols.elementAt(i)).append(col_Desc.elementAt(i));
        }
        strSQL = sb_strSql.toString();

        return strSQL;
    }

    /**
     * Delete [adAffectCurrent]
     */
    public void Delete() throws ADOException
    {
        if (State == 0L)
            throw new ADOException(3704, "ADODB.RECORDSET");

        if (LockType == 1L)
            throw new ADOException(3251, "ADODB.RECORDSET");

        if (Eof || Bof)
            throw new ADOException(3021, "ADODB.RECORDSET");

        // Select-function queries are refused with the same error that RealDelete raises when no
        // row matched.
        if (CursorLink.bSelectFunc)
        {
            SQLException sqle = new SQLException("Query based delete failed. The row to delete not be found.");
            ActiveConnection.GetErrors().append(new HError(sqle, "ADODB.RECORDSET"));
            ADOException adoe = new ADOException(-2147467259, "ADODB.RECORDSET");
            adoe.setMessage("Query based delete failed. The row to delete not be found.");
            throw adoe;
        }

        // Non-dynamic cursors over more than one table are refused with -2147418113, and a row
        // already marked deleted is refused with -2147217887.
        if (CursorType != 2L && vTbsNames.size() > 1)
        {
            ADOException adoe = new ADOException(-2147418113, "ADODB.RECORDSET");
            throw adoe;
        }

        if (Status == 4L)
        {
            ADOException adoe = new ADOException(-2147217887, "ADODB.RECORDSET");
            throw adoe;
        }

        // A pending edit is written first, then Status 4 marks the row. Under LockType 4 the
        // delete is queued and the node unlinked at once. Otherwise the database delete runs
        // below, and the node stays in the list until the next SaveDatabase unlinks it and sets
        // JustDelete.
        SaveDatabase(false);
        Status = 4L;
        int cnt = CursorLink.ColName.length;

        Vector vTmpNode = null;

        if (LockType == 4L)
        {
            vTmpNode = new Vector();
            vTmpNode.addElement(new Integer(4));
            // The queued cursor copy keeps the column names and types and a reference to the node.
            // UpdateBatch can then pass it to action 7, and CancelBatch can relink the node.
            SQLSvrCursor tmpCursor = new SQLSvrCursor();
            tmpCursor.ColName = new String[cnt];
            tmpCursor.ColType = new int[cnt];
            System.arraycopy(CursorLink.ColName, 0, tmpCursor.ColName, 0, cnt);
            for (int i = 0; i < cnt; i++)
                tmpCursor.ColType[i] = CursorLink.ColType[i];
            tmpCursor.CurrentNode = CursorLink.CurrentNode;
            vTmpNode.addElement(tmpCursor);
            vBatchRows.addElement(vTmpNode);

            DeleteNode();
            RecordCount--;
            return;
        }

        // A dynamic row is identified by the values its fields had when they were read, so its Oid
        // is rebuilt from OriginalValue before the delete call.
        if (CursorType == 2L)
        {
            CursorLink.CurrentNode.Oid.removeAllElements();
            for (int i = 0; i < cnt; i++)
                CursorLink.CurrentNode.Oid.addElement(Fields.Field[i].OriginalValue);
        }

        ActiveConnection.CallSynchroMethods(this, 7, 0, null, CursorLink);
    }

    /**
     * delete by numRecords
     */
    public void Delete(long numRecords) throws ADOException
    {
        if (State == 0L)
            throw new ADOException(3704, "ADODB.RECORDSET");

        // Only 1, the current row, is carried out; 2 and 3 throw 3219, and values outside 1 to 3
        // throw 3001.
        if (numRecords < 1 || numRecords > 3)
            throw new ADOException(3001, "ADODB.RECORDSET");

        if (numRecords == 1)
            Delete();
        else
            throw new ADOException(3219, "ADODB.RECORDSET");
    }

    /**
     * Unlinks CurrentNode and moves to its successor, or to its predecessor when it was the last
     * row. The unlinked node keeps its own Prev and Next, which cancelDelete uses to relink it.
     * AbsolutePosition drops by one unless CursorType is 0.
     */
    private void DeleteNode()
    {
        CursorLink.CurrentNode.Next.Prev = CursorLink.CurrentNode.Prev;
        CursorLink.CurrentNode.Prev.Next = CursorLink.CurrentNode.Next;

        if (CursorLink.CurrentNode.Next == CursorLink.EofNode)
            CursorLink.CurrentNode = CursorLink.EofNode.Prev;
        else
            CursorLink.CurrentNode = CursorLink.CurrentNode.Next;

        if (CursorType != 0L)
            AbsolutePosition--;
    }

    /**
     * Saves pending edits, then asks the connection for action 8 with op. The op codes are the
     * ones the Move methods pass and GetDynamicRow's switch handles: 10 relative, 12 first, 13
     * next, 14 previous, 15 last.
     */
    private void DynamicFetch(int op) throws ADOException
    {
        SaveDatabase(false);
        //dynamic fetch according to op
        ActiveConnection.CallSynchroMethods(this, 8, op, null, null);
    }

    /**
     * Re-reads the current row by its key values.
     */
    public void ExeQuery(int op) throws ADOException
    {
        // Re-reads the current row by its cached key values. GetCurrentRecord calls this directly
        // when the connection is closed under CursorLocation 3; the fallback to sta_con below is
        // what then supplies a connection.
        PreparedStatement preStmt = null;
        ResultSet rs = null;
        int count = CursorLink.ColType.length;
        Vector vKeyValue = CursorLink.CurrentNode.Oid;
        Object strTmp;

        try {

            StringBuffer buf = new StringBuffer(CursorLink.SQLQuery.toString());

            int j = 0;

            // Each key column adds a condition: alias.column = ? when an alias exists, otherwise
            // "table"."column" = ?. A null key gives IS NULL, and for types 200 and 129 also
            // matches ''. For key id on table t without an alias the text is <prefix> "t"."id" =
            // ?.
            strTmp = vAliasNames.elementAt(0);
            for (int i = 0; i < count; i++) {
                if (i != 0) buf.append(" AND ");

                if (null != strTmp) {
                    if (null == vKeyValue.elementAt(i)) {
                        //compact into null or "" in str
                        if (200 == CursorLink.ColType[i] || 129 == CursorLink.ColType[i])
                            buf.append("(\"").append(CursorLink.ColName[i]).append("\" is null ").append(" OR ").append("\"").append(CursorLink.ColName[i]).append("\" ='')");
                        else
                            buf.append(strTmp).
                                    append(".").
                                    append(CursorLink.ColName[i]).
                                    append(" is null");
                    } else {
                        buf.append(strTmp).
                                append(".").
                                append(CursorLink.ColName[i]).
                                append(" = ?");
                    }
                } else {
                    if (null == vKeyValue.elementAt(i)) {
                        //compact into null or "" in str
                        if (200 == CursorLink.ColType[i] || 129 == CursorLink.ColType[i])
                            buf.append("(\"").append(CursorLink.ColName[i]).append("\" is null ").append(" OR ").append("\"").append(CursorLink.ColName[i]).append("\" ='')");
                        else
                            buf.append("\"").
                                    append(vTbsNames.elementAt(0)).
                                    append("\".\"").
                                    append(CursorLink.ColName[i]).
                                    append("\" is null");

                    } else {
                        buf.append("\"").
                                append(vTbsNames.elementAt(0)).
                                append("\".\"").
                                append(CursorLink.ColName[i]).
                                append("\" = ?");
                    }
                }
            }
            // If preparing on the active connection throws, the statement is prepared on sta_con
            // instead. re_con runs until a connection is made and sta_hascon stays true afterwards,
            // so later fallbacks reuse the same sta_con.
            try {
                preStmt = ActiveConnection.connection.prepareStatement(buf.toString());
            } catch (Exception e) {
                if (!sta_hascon) {
                    re_con();
                    sta_hascon = (sta_con != null);
                }
                preStmt = sta_con.prepareStatement(buf.toString());
            }
            // The key values of CursorLink.CurrentNode are bound in order by
            // SQLSvrTools.bindParams_KeyCols.
            SQLSvrTools.bindParams_KeyCols(preStmt, CursorLink, 0);

            rs = preStmt.executeQuery();

            // A found row fills Fields through SQLSvrTools.GetData; when no row matches,
            // -2147217885 is thrown.
            if (rs.next()) {
                int pos = 1;
                SQLSvrTools.GetData(rs, this.Fields);
                rs.close();
                rs = null;
                preStmt.close();
            } else {
                rs.close();
                rs = null;
                preStmt.close();
                preStmt = null;
                ADOException adoe = new ADOException(-2147217885, "ADODB.RECORDSET");
                throw adoe;
            }
        } catch (SQLException ee) {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
                if (preStmt != null) {
                    preStmt.close();
                    preStmt = null;
                }
            } catch (SQLException e1) {
            }
            throwADOException(ee);
        }
    }

    /**
     * Walks from node over nodes marked beFiltered, moving backwards when direction is true, and
     * returns the first unmarked node, or null once the chain ends.
     */
    private SQLSvrNode FilteMove(SQLSvrNode node, boolean direction)//true==Prev
    {
        //skip filtered nodes
        while (node != null && node.beFiltered) {
            if (direction)
                node = node.Prev;
            else
                node = node.Next;
        }
        return node;
    }

    /**
     * Searches forward from the current row without skipping.
     */
    public void Find(String bstrCrit) throws ADOException {
        Find(bstrCrit, 0L, 1, 0);
    }

    public void Find(String bstrCrit, long lSkipRows) throws ADOException {
        Find(bstrCrit, lSkipRows, 1, 0);
    }

    public void Find(String bstrCrit, long lSkipRows, int lSearchDir) throws ADOException {
        Find(bstrCrit, lSkipRows, lSearchDir, 0);
    }

    /**
     * Moves to the first row that matches bstrCrit. Start 0 means the current row, 1 the first row
     * and 2 the last row, and lSkipRows rows are skipped from there. The search then steps with
     * MoveNext (lSearchDir 1) or MovePrevious (-1) until find.midtrav returns 0 or Eof or Bof is
     * reached, so a failed search leaves the cursor at Eof or Bof.
     */
    public void Find(String bstrCrit, long lSkipRows, int lSearchDir, int bstrStart) throws ADOException {
        if (State == 0L)
            throw new ADOException(3704, "ADODB.RECORDSET");

        SaveDatabase(false);

        if (bstrCrit == null || bstrCrit.trim().equals(""))
            throw new ADOException(3001, "ADODB.RECORDSET");

        if (lSearchDir != 1 && lSearchDir != -1)
            throw new ADOException(3001, "ADODB.RECORDSET");

        if (bstrStart < 0 || bstrStart > 2)
            throw new ADOException(3001, "ADODB.RECORDSET");

        // An empty recordset throws only when searching from the current row; with start 1 or 2
        // the call returns quietly.
        if (Bof && Eof) {
            if (bstrStart == 0)
                throw new ADOException(3001, "ADODB.RECORDSET");
            return;
        }

        if (bstrStart == 0) {
            if (lSearchDir == 1 && Eof)
                return;
            if (lSearchDir == -1 && Bof)
                return;
        }

        //go to the start position
        try {
            // Any failure while positioning ends the search without an error and without a match.
            if (bstrStart == 1)
                MoveFirst();
            else if (bstrStart == 2)
                MoveLast();
            Move((int) lSkipRows);
            if (lSkipRows < 0 && Bof) {
                Bof = false;
                Eof = true;
            }
        } catch (Exception e) {
            return;
        }

        // The criterion is parsed once into a tree and prepared with midtrav_FindIndex. Each row's
        // values from SQLSvrTools.getVals are then tested against that tree.
        find C = new find();
        find.link root = C.binary_tree(bstrCrit.trim());
        C.midtrav_FindIndex(this, root);
        boolean bCompatible = C.midtrav(SQLSvrTools.getVals(this.Fields), root, this) == 0;

        if (lSearchDir == 1) {
            while (!Eof && !bCompatible) {
                MoveNext();
                bCompatible = C.midtrav(SQLSvrTools.getVals(this.Fields), root, this) == 0;
            }
        } else {
            while (!Bof && !bCompatible) {
                MovePrevious();
                bCompatible = C.midtrav(SQLSvrTools.getVals(this.Fields), root, this) == 0;
            }
        }
    }

    /**
     * Bookmark form: bstrStart must parse as a position from 1 to RecordCount, else -2147217906 is
     * thrown. The search then runs from that row as with start 0, and a failure moving there
     * returns without searching.
     */
    public void Find(String bstrCrit, long lSkipRows, int lSearchDir, String bstrStart)
            throws ADOException {
        if (State == 0L)
            throw new ADOException(3704, "ADODB.RECORDSET");

        SaveDatabase(false);

        long lBookMark = 0;
        try {
            lBookMark = Long.parseLong(bstrStart);
            if (lBookMark < 1 || lBookMark > RecordCount)
                throw new ADOException(-2147217906, "ADODB.RECORDSET");
        } catch (Exception e) {
            throw new ADOException(-2147217906, "ADODB.RECORDSET");
        }

        try {
            setAbsolutePosition(lBookMark);
        } catch (Exception e) {
            return;
        }

        Find(bstrCrit, lSkipRows, lSearchDir, 0);
    }

    /**
     * Steps a CursorType 0 recordset through its cached list. For op 12, unless isNextRs is true
     * (the caller has just loaded the rows) and while Stmt is open, the list is emptied and
     * reloaded through the connection; this is how MoveFirst re-reads a forward-only recordset.
     * Other ops move to the next unfiltered node and raise AbsolutePosition by one.
     */
    private void ForwardOnlyFetch(int isAbs, boolean isNextRs) throws ADOException {
        SaveDatabase(false);

        if (isAbs == 12) {
            if (!isNextRs) {
                if (Stmt != null) {
                    CursorLink.BofNode.Next = CursorLink.EofNode;
                    CursorLink.EofNode.Prev = CursorLink.BofNode;
                    CursorLink.CurrentNode = CursorLink.BofNode;

                    if ((CursorLink.bSelectFunc) || (vTbsNames.size() > 1)) {
                        this.ActiveConnection.CallSynchroMethods(this, 2, 0, null, null);
                    } else {
                        if (!this.ActiveConnection.CallSynchroMethods(this, 3, 0, null, null))
                            this.ActiveConnection.CallSynchroMethods(this, 2, 0, null, null);
                    }
                }
            }

            // Position 1 is set before checking for an empty list; the check below resets it to 0.
            CursorLink.CurrentNode = FilteMove(CursorLink.BofNode.Next, false);
            AbsolutePosition = 1;//Bof may be true
        } else {
            CursorLink.CurrentNode = FilteMove(CursorLink.CurrentNode.Next, false);
            AbsolutePosition++;
        }

        if (CursorLink.BofNode.Next == CursorLink.EofNode) {
            Bof = Eof = true;//exceptional case
            AbsolutePosition = 0;
        }

        if (CursorLink.CurrentNode == CursorLink.EofNode) {
            this.Eof = true;
        } else {
            Bof = Eof = false;
            GetCurrentRecord(isAbs);
        }
    } // Command의 인식 타입
	
	/**
	 * Copies the current node into Fields and resets OriginalValue, isChanged and the chunk
	 * position. Without a unique key the Oid holds every column in field order. Under LockType 4
	 * it holds the key values followed by every column, so copying starts after ColName.length
	 * entries. Otherwise only key values are cached, and the row is re-read from the database.
	 */
	private void GetCurrentRecord(int lockType) throws ADOException 
	{
		if (!CursorLink.bUniquekey) 
		{
			int iLen = CursorLink.ColType.length;
			Vector vOid = CursorLink.CurrentNode.Oid;
			for (int i=0; i < iLen; i++) 
			{
				SQLSvrField fi = Fields.Field[i];
				fi.Value = vOid.elementAt(i);
				fi.OriginalValue = fi.Value;
				fi.isChanged = false;
				fi.CurrentChunkPos = 0;
				// For long, binary and GUID columns, ActualSize is the byte length of the cached
				// value, 38 for a GUID string, or 0 for null.
				if ((fi.Type == 201) || (fi.Type == 203) 
					|| (fi.Type == 205) || (fi.Type == 128) 
					|| (fi.Type == 204) || (fi.Type == 72)) 
				{
					if (fi.Value != null) 
					{
						if (fi.Type == 72) 
						{
							fi.ActualSize = 38; // 중괄호를 포함
						}
						else 
						{
							byte[] bLen = (byte[]) fi.Value;
							fi.ActualSize = bLen.length;
						}
					} 
					else 
					{
						fi.ActualSize = 0;
					}
				}
			}
			return;
		}
		if (LockType == 4) 
		{
			Vector vOid = CursorLink.CurrentNode.Oid;
			int iSize = vOid.size();
			int iColumnCount = CursorLink.ColName.length;
			int iFieldCount = 0;
			for (int i = iColumnCount; i < iSize; i++) 
			{
				SQLSvrField fi = Fields.Field[iFieldCount];
				fi.Value = vOid.elementAt(i);
				fi.OriginalValue = fi.Value;
				fi.isChanged = false;
				fi.CurrentChunkPos = 0;
				if ((fi.Type == 201) || (fi.Type == 203) 
					|| (fi.Type == 205) || (fi.Type == 128) 
					|| (fi.Type == 204) || (fi.Type == 72)) 
				{
					if (fi.Value != null) 
					{
						// Under LockType 4 these values are cached as strings, so ActualSize is
						// the character count.
						String bLen = (String) fi.Value;
						fi.ActualSize = bLen.length();
					} 
					else 
					{
						fi.ActualSize = 0;
					}
				}
				iFieldCount++;
			}
			return;
		}
		// With the connection closed under CursorLocation 3, ExeQuery runs directly so that it can
		// fall back to sta_con; otherwise the re-read goes through action 4.
		if ((ActiveConnection.State == 0) && (CursorLocation == 3)) 
		{
			ExeQuery(lockType);
		} 
		else 
		{
			ActiveConnection.CallSynchroMethods(this, 4, lockType, null, null);
		}
	}

   /**
    * 위치이동만 지원하는 재실행.
    */
	public void GetDynamicRow(int dir) throws ADOException 
    {
        ResultSet rs = null;
        PreparedStatement pstmt = null;
        int i;
        try 
        {
			// Prepared sources bind the command parameters again by position each time the query
			// is re-run.
			if (bPreparedSentence) 
            {
				HParameters hps = null;
				int iParaCount = 0;
				if (ActiveCommand != null) 
                {
					hps = ActiveCommand.Parameters;
					iParaCount = hps.Count;
				}
				pstmt = ActiveConnection.connection.prepareStatement(CursorLink.Name);
				for (i = 0; i < iParaCount; i++) 
				{
					HParameter hp = hps.Item(i);
					Object para = hp.getValue();
					SQLSvrTools.BindParams(pstmt, hp.getType(), (i +1), para);    // 인덱스를 1부터...
				}
				rs = pstmt.executeQuery();
			} 
            else 
            {
				rs = Stmt.executeQuery(CursorLink.Name);
			}
			// The query runs again on every call, and rows are stepped through from the start
			// until the target position is reached, so the work grows with the position.
			switch (dir) 
            {
				// Op 10 moves by RecordCount rows, which Move stores as the step. Example: from
				// position 5, Move(-2) targets row 3. A target below 1 sets Bof. Running out of
				// rows forward sets Eof, with AbsolutePosition one past the last row: 4 rows and
				// target 7 give 5.
				case 10:
					if (rs.next()) 
                    {
						AbsolutePosition += RecordCount;
						int iRow = 1; // 수참 점프의 결과
						boolean bRow = true;
						if(RecordCount < 0)
                        {
							if (AbsolutePosition < 1) 
                            {
								Bof = true;
								Eof = false;
								break;
							}
							else 
                            {
								while (bRow && (iRow < AbsolutePosition)) 
                                {
									iRow++;
									bRow = rs.next();
								}
								if (bRow) 
                                {
									Bof = false;
									Eof = false;					
									SQLSvrTools.GetData(rs, Fields);
								}
								else 
                                {
									Bof = true;
									Eof = false;
									AbsolutePosition = iRow;
								}
								break;		
							}    
                        }    
						while (bRow && (iRow < AbsolutePosition)) 
                        {
							iRow++;
							bRow = rs.next();
						}
						if (bRow) 
                        {
							Bof = false;
							Eof = false;					
							SQLSvrTools.GetData(rs, Fields);
						} 
                        else 
                        {
							Bof = false;
							Eof = true;
							AbsolutePosition = iRow;
						}
					}
                    else 
                    {
						Bof = true;
						Eof = true;
						AbsolutePosition = 0;
					}
					break;
				case 12:
					if (rs.next()) 
                    {
						SQLSvrTools.GetData(rs, Fields);
						Bof = false;
						Eof = false;
						AbsolutePosition = 1;
					}
                    else 
                    {
						Bof = true;
						Eof = true;
						AbsolutePosition = 0;
					}
					break;
				// Last reads every row, so Fields end up holding the final one and
				// AbsolutePosition becomes the row count.
				case 15:
					AbsolutePosition = 0;
					if (rs.next()) 
                    {
						AbsolutePosition += 1;
						SQLSvrTools.GetData(rs, Fields);
						while (rs.next()) 
                        {
							SQLSvrTools.GetData(rs, Fields);
							AbsolutePosition += 1;
						}
						Bof = false;
						Eof = false;
					}
                    else 
                    {
						Bof = true;
						Eof = true;
					}
					break;
				case 13:
					if (rs.next()) 
                    {
						int iRow = 1; // 수참 점프의 결과
						boolean bRow = true;
						AbsolutePosition += 1;
						while (bRow && (iRow < AbsolutePosition)) 
                        {
							iRow++;
							bRow = rs.next();
						}
						if (bRow) 
                        {
							Bof = false;
							Eof = false;					
							SQLSvrTools.GetData(rs, Fields);
						} 
                        else 
                        {
							Bof = false;
							Eof = true;
							AbsolutePosition = iRow;
						}
                    }
					else 
                    {
						Bof = true;
						Eof = true;
						AbsolutePosition = 0;
					}
					break;
				// Previous only sets Bof when already at row 1 or before; otherwise it steps to
				// position - 1 from the start.
				case 14:
					if (AbsolutePosition <= 1) 
                    {
						Bof = true;				
					} 
                    else if (rs.next()) 
                    {
						int iRow = 1; // 수참 점프의 결과
						boolean bRow = true;
						AbsolutePosition -= 1;
						while (bRow && (iRow < AbsolutePosition)) 
                        {
							iRow++;
							bRow = rs.next();
						}
						if (bRow) 
                        {
							Bof = false;
							Eof = false;					
							SQLSvrTools.GetData(rs, Fields);
						} 
                        else 
                        {
							Bof = false;
							Eof = true;
							AbsolutePosition = iRow;
						}
                    }		 
                    else 
                    {
						Bof = true;
						Eof = true;
						AbsolutePosition = 0;
					}
					break;
				default:
					break;		// 다른 이동은 지원하지 않는다.	
			}
			rs.close();
			rs = null;
			if (pstmt != null) 
            {
				pstmt.close();
				pstmt = null;
			}
        }
        catch (SQLException se) 
        {
        	try 
            {
                if (rs != null) 
                {
					rs.close();
					rs = null;
				}
				if (pstmt != null) 
                {
					pstmt.close();
					pstmt = null;
				}
            }
			catch (SQLException se2) 
            {
			}
        	throwADOException(se);
        }
	}

	/**
	 * All remaining rows, starting at the current row.
	 */
	public Object GetRows() throws ADOException 
    {
		return GetRows(-1, 0);
	}
	
	public Object GetRows(int iRows) throws ADOException 
    {
		return GetRows(iRows, 0);
	}

	/**
	 * Returns rows as a field-major array built by RealGetRows. iRows is -1 for all remaining rows
	 * or a positive count; start 0 means the current row, 1 the first and 2 the last.
	 */
	public Object GetRows(int iRows, int start) throws ADOException 
    {
		// Open후에만 사용할 수 있다.
		if (this.State == 0) 
        {
			throw new ADOException(3704, "ADODB.RECORDSET");
		}
		SaveDatabase(false);
		// Rows가 1보다 작은 경우 중 -1을 제외하면 에러
		if ((iRows < 1) && (iRows != -1)) 
        {
			throw new ADOException(3219, "ADODB.RECORDSET");								
		} 
        // 시작 위치는 0부터 2까지만 허용
        else if ((start < 0) || (start > 2)) 
        {
			throw new ADOException(3001, "ADODB.RECORDSET");								
		
		} 
        else if (start == 1) 
        {
			// 시작 위치로 이동
	   		MoveFirst();								
		} 
        else if (start == 2) 
        {
			// 끝 위치로 이동
			MoveLast();	
		}
		return RealGetRows(iRows, null);
	}		
	
	/**
	 * Restricts the output to the listed fields, given by name or index, singly or as an array.
	 * Each must resolve to an index below Fields.Count, else 3265 is thrown. The first dimension
	 * of the result follows the order of the list.
	 */
	public Object GetRows(int iRows, int start, Object Fields_Field) throws ADOException 
    {
		// Open후에만 사용할 수 있다.
		if (this.State == 0) 
        {
			throw new ADOException(3704, "ADODB.RECORDSET");
		}
		SaveDatabase(false);
		
		// Rows가 1보다 작은 경우 중 -1을 제외하면 에러
		if ((iRows < 1) && (iRows != -1)) 
        {
			throw new ADOException(3219,"ADODB.RECORDSET");								
		} 
        // 시작 위치는 0부터 2까지만 허용
        else if ((start < 0) || (start > 2)) 
        {
			throw new ADOException(3001, "ADODB.RECORDSET");								
		} 
        else if(Fields_Field == null)
        {
        	throw new ADOException(3265, "ADODB.RECORDSET");
        } 
        else if (start == 1) 
        {
			// 처음으로...
	   		MoveFirst();								
		} 
        else if (start == 2) 
        {
			// 마지막으로...
			MoveLast();								
		}
        // 읽을 필드들을 배열 형태로...
        int[] ifGetField = null;
        if((Fields_Field.getClass()).isArray()) 
        {
        	int iSize = Array.getLength(Fields_Field);
        	ifGetField = new int[iSize];
        	for(int i=0; i < iSize; i++) 
            {
        		ifGetField[i] = getFieldIndex(Array.get(Fields_Field, i));
        		if(ifGetField[i] < 0 || ifGetField[i] >= this.Fields.Count) 
                {
                	throw new ADOException(3265, "ADODB.RECORDSET");
        		}
       		}
        } 
        else 
        {
        	ifGetField = new int[1];
        	ifGetField[0] = getFieldIndex(Fields_Field);
    		if(ifGetField[0] < 0 || ifGetField[0] >= this.Fields.Count) 
            {
            	throw new ADOException(3265, "ADODB.RECORDSET");
    		}
        }
        return RealGetRows(iRows, ifGetField);
	}
	
	/**
	 * Starts at the row whose bookmark (its position) is given as text. CursorType 0 and 2 are
	 * refused, and text that is not a position from 1 to RecordCount throws -2147217906.
	 */
	public Object GetRows(int iRows, String strBookMark) throws ADOException 
    {
		// Open후에만 사용할 수 있다.
		if (this.State == 0) 
        {
			throw new ADOException(3704, "ADODB.RECORDSET");
		}
		SaveDatabase(false);
		
		// CursorType은 ForwardOnly나 Dynamic에서는 이 함수를 사용할 수 없다.
		if ((this.CursorType == 0) 
			|| (this.CursorType == 2)) 
        {
			throw new ADOException(3251,"ADODB.RECORDSET");
		}

		// Rows가 1보다 작은 경우 중 -1을 제외하면 에러
		if ((iRows < 1) && (iRows != -1)) 
        {
			throw new ADOException(3219, "ADODB.RECORDSET");								
		}

		// bookmark이동....
		long iBookMark = 0;
       	try 
        {
       		iBookMark = Long.parseLong(strBookMark);
       		if ((iBookMark < 1) || (iBookMark > this.RecordCount)) 
            {
       			throw new ADOException(-2147217906, "ADODB.RECORDSET");
       		}
       	} 
        catch (Exception e) 
        {
       		throw new ADOException(-2147217906, "ADODB.RECORDSET");
       	}
		this.setAbsolutePosition(iBookMark);
		return RealGetRows(iRows, null);
	}
	
	/**
	 * Moves to the bookmarked row, then reads the chosen fields with start 0, that is, from that
	 * row.
	 */
	public Object GetRows(int iRows, String strBookMark, Object Fields_Field) throws ADOException 
    {
		// Open후에만 사용할 수 있다.
		if (this.State == 0) 
        {
			throw new ADOException(3704, "ADODB.RECORDSET");
		}
		SaveDatabase(false);
		
		// CursorType은 ForwardOnly나 Dynamic에서는 이 함수를 사용할 수 없다.
		if (this.CursorType == 0 || this.CursorType == 2) 
        {
			throw new ADOException(3251,"ADODB.RECORDSET");
		}

		// Rows가 1보다 작은 경우 중 -1을 제외하면 에러
		if ((iRows < 1) && (iRows != -1)) 
        {
			throw new ADOException(3219, "ADODB.RECORDSET");								
		}
		
		// bookmark이동....
		long iBookMark = 0;
       	try 
        {
       		iBookMark = Long.parseLong(strBookMark);
       		if ((iBookMark < 1) || (iBookMark > this.RecordCount)) 
            {
       			throw new ADOException(-2147217906, "ADODB.RECORDSET");
       		}
       	} 
        catch (Exception e) 
        {
       		throw new ADOException(-2147217906, "ADODB.RECORDSET");
       	}
		this.setAbsolutePosition(iBookMark);
		// 읽을 필드를 얻어낸다.
        return this.GetRows(iRows, 0, Fields_Field);
	}

	public Object GetString() throws ADOException 
    {
		return GetString(2, -1, null, null, "");
	}
	
	public Object GetString(int iStringFormat) throws ADOException 
    {
		return GetString(iStringFormat, -1, null, null, "");
	}

	public Object GetString(int iStringFormat, int iNumRows) throws ADOException 
    {
		return GetString(iStringFormat, iNumRows, null, null, "");
	}
	
	public Object GetString(int iStringFormat, int iNumRows, String ColumnDelimiter) throws ADOException 
    {
		return GetString(iStringFormat, iNumRows, ColumnDelimiter, null, "");
	}
	
	public Object GetString(int iStringFormat, int iNumRows, String ColumnDelimiter, String RowDelimiter) throws ADOException 
    {
		return GetString(iStringFormat, iNumRows, ColumnDelimiter, RowDelimiter, "");
	}
	
	/**
	 * Concatenates rows from the current one until Eof or until iNumRows rows have been read.
	 * Fields are joined by ColumnDelimiter (tab by default) and every row ends with RowDelimiter
	 * (newline by default). Nulls are written as NullExpr and byte arrays are decoded with the
	 * platform charset. Example: rows ("a", null) and ("b", 5) with the defaults give
	 * "a\t\nb\t5\n".
	 */
	public Object GetString(int iStringFormat, int iNumRows, String ColumnDelimiter, String RowDelimiter, String NullExpr) throws ADOException 
    {
		// Open후에만 사용할 수 있다.
		if (this.State == 0) 
        {
			throw new ADOException(3704, "ADODB.RECORDSET");
		}

		// 형식 2가 아닌 경우 에러..
		if (iStringFormat != 2) 
        {
			throw new ADOException(3001, "ADODB.RECORDSET.GetString");
		}

		// Rows가 1보다 작은 경우 중 -1을 제외하면 에러
		if ((iNumRows < 1) && (iNumRows != -1)) 
        {
			throw new ADOException(3219, "ADODB.RECORDSET");								
		}
		
		// A current row is needed, so Bof or Eof throws 3021. The loop leaves the cursor after the
		// last row read.
		if (this.Eof || this.Bof) 
        {
			throw new ADOException(3021, "ADODB.RECORDSET");
		}

		if (ColumnDelimiter == null) 
        {
			ColumnDelimiter = "\t";
		}
		if (RowDelimiter == null) 
        {
			RowDelimiter = "\n";
		}

		String strData = "";
		String SingleValue = "";
		int iFieldCount = this.Fields.Count;
		if (iNumRows == -1) 
        {
			while (!this.Eof) 
            {
				SingleValue = "";
				for (int i=0; i < iFieldCount; i++) 
                {
					SQLSvrField sf = this.Fields.Field[i];
					if (sf.Value == null) 
                    {
						SingleValue += NullExpr;
					} 
                    else if (sf.Value.getClass().isArray()) 
                    {
						SingleValue += new String( (byte[]) sf.Value);
					} 
					else 
                    {
						SingleValue += sf.Value.toString();
					}
					if (i == (iFieldCount-1)) 
                    {
						SingleValue += RowDelimiter;
					} 
					else 
                    {
						SingleValue += ColumnDelimiter;
					}
				}
				strData += SingleValue;
				MoveNext();
			}
		} 
		else 
		{
			while (!this.Eof && (iNumRows > 0)) 
            {
				SingleValue = "";
				for (int i=0; i < iFieldCount; i++) 
                {
					SQLSvrField sf = this.Fields.Field[i];
					if (sf.Value == null) 
                    {
						SingleValue += NullExpr;
					} 
                    else if (sf.Value.getClass().isArray()) 
                    {
						SingleValue += new String( (byte[]) sf.Value);
					}
                    else if (sf.Type == 11) 
                    {
						// Only the counted form turns a type 11 value of 1 into -1; other values
						// are written as they are.
						Integer iBoolean = new Integer(sf.Value.toString());
						if (iBoolean.intValue() == 1) 
                        {
							SingleValue += (new Integer(-1)).toString();
						} 
                        else 
                        {
							SingleValue += sf.Value.toString();
						}
					}
					else 
                    {
						SingleValue += sf.Value.toString();
					}
					if (i == (iFieldCount-1)) 
                    {
						SingleValue += RowDelimiter;
					}
                    else 
                    {
						SingleValue += ColumnDelimiter;
					}
				}
				strData += SingleValue;
				MoveNext();
				iNumRows --;
			}
		}
		return strData;
	}

   /**
    * 결과 행마다 노드를 만들어 현재 노드 뒤에 연결한다.
    */
	private void LinkNode(ResultSet rs, int iTotalColumnCount, int[] iRealColumn) throws SQLException 
    {
		// Reads each remaining row of rs into a new node; callers start with CurrentNode on
		// BofNode.
		while (rs.next()) 
        {
			Vector vOid = new Vector();
			int iCount = 0;
			// With iRealColumn, only result columns whose index matches the next entry get a type.
			// Other columns are read only under LockType 4 (as strings), so otherwise the Oid
			// holds just the key values and the loop stops once all of them are read.
			for (int i=0; i < iTotalColumnCount; i++) 
            {
				int iType = -1;
				if (iRealColumn == null) 
                {
					iType = CursorLink.ColType[i];
				} 
                else 
                {
					if ((iCount < iRealColumn.length) && (i == iRealColumn[iCount])) 
                    {
						iType = CursorLink.ColType[iCount];
						iCount ++;
					}
				}
				if ((iType != -1) || (LockType == 4)) 
                {
					if (iType == 205) 
                    {
						InputStream is = rs.getBinaryStream((i+1));
						if (is != null) 
                        {
							vOid.addElement(SQLSvrTools.getBLOBbytes(is));
						} 
                        else 
                        {
							vOid.addElement(null);
						}
					} 
                    else if (iType == 201) 
                    {
						String value = rs.getString(i+1);
						if (value ==null) 
                        {
							vOid.addElement(null);	// 바이트로 넣어야 하므로...
						} 
                        else 
                        {
							vOid.addElement(value.getBytes());
						}
					} 
                    else if (iType == 203) 
                    {
						InputStream is = rs.getBinaryStream((i+1));
						if (is != null) 
                        {
							Object value = new Object();
							value = SQLSvrTools.getBLOBbytes(is);
							// 빈 2 바이트에 더해진 바이트를 제거
							int iLen = ((byte[]) value).length;
							// Example: bytes b0 b1 b2 b3 become b0 b2.
							byte[] TempBT = new byte[iLen/2];
							int iIndex = 0;
							for (int ix = 0; ix < iLen; ix += 2) 
                            {
								TempBT[iIndex] = ((byte[]) value)[ix];
								iIndex ++;
							}
							vOid.addElement(TempBT); // 데이타를 넣는다.
						} 
                        else 
                        {
							vOid.addElement(null); //데이타가 없다.
						}											
					} 
                    else if ((iType == 204) || (iType == 128)) 
                    {
						// When getBytes throws NegativeArraySizeException, the value is cached as
						// null.
						try 
                        {
							vOid.addElement(rs.getBytes(i+1));
						}
						catch (NegativeArraySizeException nae) 
                        {
							vOid.addElement(null);
						}
					} 
                    else if (iType == 72) 
                    {
						try 
                        {
							InputStream is = rs.getAsciiStream(i+1);
							// The 32 ASCII characters are rearranged: the first 8 as pairs in
							// reverse order, then the next two groups of 4 with their pairs
							// swapped, then the rest in order, framed by braces and dashes.
							// AABBCCDDEEFFGGHHIIJJKKKKKKKKKKKK becomes
							// {DDCCBBAA-FFEE-HHGG-IIJJ-KKKKKKKKKKKK}, 38 characters.
							byte[] tempBT = new byte [32];	// 16바이트는 32개의 16진 문자가 된다.
							is.read(tempBT);
							is.close();
							String strGUID = new String(tempBT);
							StringBuffer returnGUID = new StringBuffer();
							returnGUID.append("{");
							for (int z=0; z < 4; z++) 
                            {
								returnGUID.append(strGUID.substring(6-2*z, 8-2*z));
							}
							returnGUID.append("-");
							returnGUID.append(strGUID.substring(10, 12));
							returnGUID.append(strGUID.substring(8,10));
							returnGUID.append("-");
							returnGUID.append(strGUID.substring(14, 16));
							returnGUID.append(strGUID.substring(12,14));
							returnGUID.append("-");
							returnGUID.append(strGUID.substring(16, 18));
							returnGUID.append(strGUID.substring(18,20));
							returnGUID.append("-");
							returnGUID.append(strGUID.substring(20));
							returnGUID.append("}");
							vOid.addElement(returnGUID.toString()); // 데이타를 넣는다.
						}
						catch (Exception ex) 
                        {
							vOid.addElement(null);
						}
					} 
                    else if ((iType == 7) || (iType == 133) || (iType == 134) || (iType == 135)) 
                    {
						// Types 7, 133, 134 and 135 are cached as Timestamp; every type not
						// handled above is cached as a string.
						vOid.addElement(rs.getTimestamp(i+1));
					} 
                    else 
                    {
						vOid.addElement(rs.getString(i+1));
					}
				}
				if ((LockType != 4) && (iRealColumn != null) && (iCount == iRealColumn.length)) 
                {
					break;
				}
			}
			// Each node is linked after CurrentNode and becomes current, so the rows keep result
			// order, and RecordCount counts every row.
			SQLSvrNode node = new SQLSvrNode(vOid);
			// 새 아이템의 처음으로 연결...
			node.Prev = CursorLink.CurrentNode; 
			node.Next = CursorLink.CurrentNode.Next;	
			// 새 아이템의 끝으로 연결...
			CursorLink.CurrentNode.Next.Prev = node; 
			CursorLink.CurrentNode.Next = node; 
			// 기준노드 위치로...
			CursorLink.CurrentNode = node;
			RecordCount += 1;		
		}
	}

	/**
	 * Runs the key-extended query that fillKeyInfo built and takes the key columns' types from the
	 * result metadata. It notes the first result column that holds each key and caches the rows
	 * through LinkNode. On failure every statement, Stmt included, is closed before the error is
	 * thrown.
	 */
	private void MakeLink_forKey(StringBuffer sb) throws ADOException 
    {
		ResultSet rs = null;
		PreparedStatement pstmt = null;
        int i;
		try 
        {
			if (bPreparedSentence) 
            {
				HParameters hps = null;
				int iParaCount = 0;
				if (ActiveCommand != null) 
                {
					hps  = ActiveCommand.Parameters;
					iParaCount = hps.Count;
				}
				pstmt = ActiveConnection.connection.prepareStatement(sb.toString());
				for (i = 0; i < iParaCount; i++) 
                {
					HParameter hp = hps.Item(i);
					Object para = hp.getValue();
					SQLSvrTools.BindParams(pstmt, hp.getType(), (i +1), para);    // 인덱스를 1부터...
				}
				rs = pstmt.executeQuery();
			} 
            else 
            {
				rs = Stmt.executeQuery(sb.toString());
			}
			
			int iLen = CursorLink.ColType.length;
			int[] iRealColumn = new int[iLen];
			
			ResultSetMetaData rm = rs.getMetaData();
			int iTotalColumnCount = rm.getColumnCount();
			// 일단 배열을 -1로 채운다.
			for (i=0; i < iRealColumn.length; i++) 
            {
				iRealColumn[i] = -1;
			}
            int j;
			// Result columns are matched to key names exactly (case-sensitive). Example: keys [id]
			// with result columns (id, a) give iRealColumn [0]; a key name missing from the result
			// keeps -1.
			for (i=0; i < iTotalColumnCount; i++) 
            {
				String strCurrTableName = rm.getColumnName((i+1));
				for (j=0; j < iLen; j++) 
                {
					if (strCurrTableName.equals(CursorLink.ColName[j])) 
                    {
						int iType = SQLSvrTools.getADOType(rm.getColumnType((i+1)), rm.getScale(i +1));
						CursorLink.ColType[j] = iType;
						if (iRealColumn[j] == -1) 
                        {
							// 실제 필드를 생각한다.
							iRealColumn[j] = i;
						}
						break;
					}
				}
			}
			LinkNode(rs, iTotalColumnCount, iRealColumn);
			rs.close();
			rs = null;
			if (pstmt != null) 
            {
				pstmt.close();
				pstmt = null;
			}
			return;
		}
		catch (SQLException se) 
        {
        	try 
            {
                if (rs != null) 
                {
					rs.close();
					rs = null;
				}
				if (pstmt != null) 
                {
					pstmt.close();
					pstmt = null;
				}
				if (Stmt != null) 
                {
					Stmt.close();
					Stmt = null;
				}
        	}
        	catch (SQLException se2) 
            {
        	}
			throwADOException(se);
		}		
	}
	
	/**
	 * Caches every column of every row. ColName and ColType mirror Fields, then the cursor query
	 * runs again (prepared with the command's parameters when needed), and LinkNode stores the
	 * full rows.
	 */
	public void MakeLink_forNokey() throws ADOException 
    {
		int iTotalColumnCount = this.Fields.Count;
		CursorLink.ColName = new String[iTotalColumnCount];
		CursorLink.ColType = new int[iTotalColumnCount];
		int i;
		for (i=0; i < iTotalColumnCount; i++) 
        {
			CursorLink.ColName[i] = this.Fields.Field[i].Name;			
			CursorLink.ColType[i] = this.Fields.Field[i].Type;			
		}

		ResultSet rs = null;
		PreparedStatement pstmt = null;
		try 
        {
			if (bPreparedSentence) 
            {
				HParameters hps = null;
				int iParaCount = 0;
				if (ActiveCommand != null) 
                {
					hps = ActiveCommand.Parameters;
					iParaCount = hps.Count;
				}
				pstmt = ActiveConnection.connection.prepareStatement(CursorLink.Name);
				for (i = 0; i < iParaCount; i++) 
                {
					HParameter hp = hps.Item(i);
					Object para = hp.getValue();
					SQLSvrTools.BindParams(pstmt, hp.getType(), (i +1), para);    // 인덱스를 1부터...
				}
				rs = pstmt.executeQuery();
			} 
            else 
            {
				rs = Stmt.executeQuery(CursorLink.Name);
			}
			LinkNode(rs, iTotalColumnCount, null);			
			rs.close();
			rs = null;
			if (pstmt != null) 
            {
				pstmt.close();
				pstmt = null;
			}
		} 
        catch (SQLException se) 
        {
        	try 
            {
                if (rs != null) 
                {
					rs.close();
					rs = null;
				}
				if (pstmt != null) 
                {
					pstmt.close();
					pstmt = null;
				}
				if (Stmt != null) 
                {
					Stmt.close();
					Stmt = null;
				}
        	}
        	catch (SQLException se2) 
            {
        	}
			throwADOException(se);
		}		
	}

	/**
	 * Moves NumRecords rows from the current one. A dynamic cursor stores the step in RecordCount
	 * and re-reads through action 8 with op 10. A cached cursor steps node by node over unfiltered
	 * rows and stops at a sentinel; on a row it loads the values and adds the requested count to
	 * AbsolutePosition, while at a sentinel only Eof or Bof is set. CursorType 0 refuses backward
	 * moves.
	 */
	public void Move(int NumRecords) throws ADOException
	{
		if(State==0)
			throw new ADOException( 3704,"ADODB.RECORDSET");

		SaveDatabase(false);

		if((CursorType==0)&&(NumRecords<0))
			throw new ADOException(-2147217884,"ADODB.RECORDSET");

		if(Bof&&Eof)
			throw new ADOException(3021,"ADODB.RECORDSET");

		if(NumRecords==0)return ;

		if(CursorType==2)
		{
			RecordCount=NumRecords;
			ActiveConnection.CallSynchroMethods(this,8,10,null,null);
		}
		else
		{
			// NumMoved keeps the requested count because the loops below count NumRecords down to
			// zero.
			int NumMoved=NumRecords;
			if(NumRecords>0)
			{
				Bof=false;
				while((NumRecords>0)&&(CursorLink.CurrentNode!=CursorLink.EofNode))
				{
					if(JustDelete)//如果删除了当前记录；
					{
						//不需要移动指针 但得把JustDelete标记恢复
						JustDelete=false;
						Bof=false;
						if(CursorLink.CurrentNode==CursorLink.EofNode)
							Eof=true;
					}
					else
						CursorLink.CurrentNode=FilteMove(CursorLink.CurrentNode.Next,false);
					NumRecords--;
				}

				if(CursorLink.CurrentNode==CursorLink.EofNode)
					Eof=true;
				else
				{
					GetCurrentRecord(13);
					AbsolutePosition+=NumMoved;
				}
			}
			else
			{
				Eof=false;
				while((NumRecords<0)&&(CursorLink.CurrentNode!=CursorLink.BofNode))
				{
					if(JustDelete)//如果删除了当前记录
					{
						//不需要移动指针 但得把JustDelete标记；
						JustDelete=false;
						AbsolutePosition+=1;
					}
					CursorLink.CurrentNode=FilteMove(CursorLink.CurrentNode.Prev,true);
					NumRecords++;
				}

				if(CursorLink.CurrentNode==CursorLink.BofNode)
					Bof=true;
				else
				{
					GetCurrentRecord(14);
					AbsolutePosition+=NumMoved;
				}
			}
		}
	}

	/**
	 * Start 1 first moves to the first row and start 2 to the last before the relative move; start
	 * 0 moves from the current row, and any other value throws 3001.
	 */
	public void Move(int NumRecords,int Start) throws ADOException
	{
		if(State==0)
			throw new ADOException( 3704,"ADODB.RECORDSET");

		SaveDatabase(false);

		if((CursorType==2)||(CursorType==0))
			throw new ADOException(3251,"ADODB.RECORDSET");

		if(Bof&&Eof)
			throw new ADOException(3021,"ADODB.RECORDSET");

		if(Start==1)
			MoveFirst();
		else if(Start==2 )
			MoveLast();
		else if(Start!=0)
			throw new ADOException(3001,
				"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		Move(NumRecords);
	}

	/**
	 * Start is a bookmark in text form that setAbsolutePosition applies before the move. Text that
	 * does not parse as a number throws -2147217906.
	 */
	public void Move(int NumRecords,String Start) throws ADOException
	{
		if(State==0)
		throw new ADOException( 3704,"ADODB.RECORDSET");

		SaveDatabase(false);

		if((CursorType==2)||(CursorType==0))
			throw new ADOException(3251,"ADODB.RECORDSET");

		if(Bof&&Eof)
			throw new ADOException(3021,"ADODB.RECORDSET");

		int CurrentPosition=0;
		try
		{
			CurrentPosition=new Integer(Start).intValue();
		}
		catch(Exception e)
		{
			throw new ADOException(-2147217906,"ADODB.RECORDSET");
		}

		setAbsolutePosition(CurrentPosition);
		Move(NumRecords);
	}



	/**
	 * Goes to the first row through the fetch path for the cursor type. A forward-only recordset
	 * reloads its rows here.
	 */
	public void MoveFirst() throws ADOException
	{
		if(State==0)
		{
			throw new ADOException( 3704,"ADODB.RECORDSET");
		}

		if(Bof&&Eof)
			throw new ADOException(3021,"ADODB.RECORDSET");

		if(CursorType==0)
			ForwardOnlyFetch(12,false);
		else if(CursorType==2)
			DynamicFetch(12);
		else
			StaticFetch(12);
	}

	public void MoveLast() throws ADOException
	{
		if(State==0)
			throw new ADOException( 3704,"ADODB.RECORDSET");

		if(Bof&&Eof)
			throw new ADOException(3021,"ADODB.RECORDSET");

		// CursorType 0 has no way back to the end, so MoveLast throws -2147217884. A dynamic
		// cursor reads the whole result to reach its last row.
		if(CursorType==0)
			throw new ADOException(-2147217884,"ADODB.RECORDSET");

		if(CursorType==2)//如果是动态游标 遍历整个数据库；
			DynamicFetch(15);
		else
			StaticFetch(15);
	}

	/**
	 * Advances one row through the fetch path for the cursor type. At Eof it throws 3021.
	 */
	public void MoveNext() throws ADOException
	{
		if(State==0)
			throw new ADOException( 3704,"ADODB.RECORDSET");

		if(Eof)
			throw new ADOException(3021,"ADODB.RECORDSET");

	    if(CursorType==0)
			ForwardOnlyFetch(13,false);
		else if(CursorType==2)
			DynamicFetch(13);
		else
			StaticFetch(13);

	}

	public void MovePrevious() throws ADOException
	{
		if(State==0)
			throw new ADOException( 3704,"ADODB.RECORDSET");

		if(Bof)
			throw new ADOException(3021,"ADODB.RECORDSET");

		if(CursorType==0)
			throw new ADOException(-2147217884,"ADODB.RECORDSET");

		if(CursorType==2)
			DynamicFetch(14);
		else
			StaticFetch(14);

	}

	public ADORecordset NextRecordSet() throws ADOException
	{
		return NextRecordSet(0);
	}

	/**
	 * Returns a recordset for the next SELECT of a multi-statement Source1, or null when checkNext
	 * finds none left. The new recordset copies the settings, takes the whole Source1 text with
	 * next + 1, and opens at once; Start1 then hands that index to
	 * SQLSvrTools.AdjustQuerySentence.
	 */
	public ADORecordset NextRecordSet(int RecordsAffected) throws ADOException
	{
		if(checkNext(Source1,next))
		{
			SQLSvrRecordset rs = new SQLSvrRecordset();
			rs.ActiveConnection = ActiveConnection;
			rs.ActiveCommand    = ActiveCommand;
			rs.CursorLocation   = CursorLocation;
		    rs.CursorType       = CursorType;
		    rs.LockType         = LockType;
		    rs.MarshalOptions   = MarshalOptions;
		    rs.PageSize         = PageSize;
		    rs.Source           = Source1;
			rs.Status           = Status;
			rs.next         = next+1;
            rs.CmdOptions = CmdOptions;
            rs.bStrConn         = bStrConn;

			rs.Start();

			ActiveConnection.rsCount++;

			return rs;
		}
		else
		{
			return null;
		}
	}


	/**
	 * Opens on ActiveConnection. It refuses when already open (3705), when there is no open
	 * connection (3709) and when Source is empty. It then runs Start and counts this recordset on
	 * the connection.
	 */
	public void Open() throws ADOException
	{
		if(State==1)
			throw new ADOException( 3705, "The operation requested by the application is not allowed if the object is open." );

		if((ActiveConnection==null)||( ActiveConnection.getState()==0))
			throw new ADOException( 3709, "The application requested an operation on an object with a reference to a closed or invalid Connection object." );

		if( Source.equals("") )
			throw new ADOException( -2147352571 ,"Type mismatch." );

		Start();

		ActiveConnection.rsCount++;
	}

	public void Open(String source) throws ADOException
	{
		Source=source;
		Open();
	}

	public void Open(String source,ADOConnection activeconnection) throws ADOException
	{
		ActiveConnection = (HConnection) activeconnection;
		Open(source);
	}

	/**
	 * The cursor type is checked against 0 to 3 before it is stored.
	 */
	public void Open(String source,ADOConnection activeconnection,long cursortype) throws ADOException
	{

		if((cursortype<0)||(cursortype>3))
			throw new ADOException( 3001, "ADODB.RECORDSET" );
		else
			CursorType=cursortype;

		Open(source,activeconnection);
	}

	/**
	 * The lock type is checked against 1 to 4 and stored before the cursor type, connection and
	 * source are applied.
	 */
	public void Open(String source,ADOConnection activeconnection,long cursortype,long locktype) throws ADOException
	{
		if((locktype<1)||(locktype>4))
			throw new ADOException( 3001, "ADODB.RECORDSET" );
		else
			LockType=locktype;

		Open(source,activeconnection,cursortype);
	}

	/**
	 * Options becomes CmdOptions without a range check, and Start1 dispatches on it.
	 */
	public void Open(String source,ADOConnection activeConnection,long cursorType,long lockType,long Options) throws ADOException
	{
        CmdOptions = (int)Options;
		Open(source,activeConnection,cursorType,lockType);
	}

	/**
	 * Opens a private HConnection from the connection string. bStrConn lets destroy close that
	 * connection once no recordset uses it.
	 */
	public void Open(String source,String connectionString) throws ADOException
	{
		bStrConn = true;
		ActiveConnection = new HConnection();
		ActiveConnection.Open(connectionString);
		Open(source);
	}

	public void Open(String source,String connectionString,long cursorType) throws ADOException
	{
		if((cursorType<0)||(cursorType>3))
			throw new ADOException( 3001, "ADODB.RECORDSET" );
		else
			this.CursorType=cursorType;

		Open(source,connectionString);
	}

	public void Open(String source,String connectionString,long cursorType,long lockType) throws ADOException
	{
		if((lockType<1)||(lockType>4))
			throw new ADOException( 3001, "ADODB.RECORDSET" );
		else
			this.LockType=lockType;

		Open(source,connectionString,cursorType);
	}

	public void Open(String source,String connectionString,long cursorType,long lockType,long Options) throws ADOException
	{
        CmdOptions = (int)Options;
		Open(source,connectionString,cursorType,lockType);
	}

    /**
     * Deletes the row held by the cursor copy c with DELETE FROM "table" WHERE, matching each
     * column except the long types 201, 203 and 205: IS NULL for null values and ? for the rest.
     * For key id on table t that is DELETE FROM "t" WHERE "id" = ?. When no row is affected the
     * error is logged and thrown as -2147467259; after a successful delete RecordCount drops by
     * one.
     */
    public void RealDelete(Object /* SQLSvrCursor */ c) throws ADOException
    {
        SQLSvrCursor cur = (SQLSvrCursor)c;
        {
            PreparedStatement pstmt = null;
            int nColCount = cur.ColName.length;
            Vector oids = cur.CurrentNode.Oid;
            StringBuffer sbSQL = new StringBuffer(new StringBuffer("DELETE FROM \"").append(vTbsNames.elementAt(0)).append("\"").toString());
            try
            {
                boolean bWhere = false;
                for (int i=0;i<nColCount;i++)
                {
                    // long text and long binary columns are skipped in the WHERE clause
                    if ( (cur.ColType[i] == 201) ||
                         (cur.ColType[i] == 203)   ||
                         (cur.ColType[i] == 205)             )
                        continue;

                    if (bWhere)
                        sbSQL.append(" AND ");
                    else
                    {
                        sbSQL.append(" WHERE ");
                        bWhere = true;
                    }

                    if (oids.elementAt(i)==null)
                    {
                        sbSQL.append("\"").append(cur.ColName[i]).append("\" is null");
                    }
                    else
                    {
                            sbSQL.append("\"").append(cur.ColName[i]).append("\" = ?");
                    }
                }
                pstmt = ActiveConnection.connection.prepareStatement(sbSQL.toString());
                SQLSvrTools.bindParams_KeyCols(pstmt,cur,0);
                int retv = pstmt.executeUpdate();
                pstmt.close();
                if(retv == 0)
                {
                    SQLException se = new SQLException("Query based delete failed. The row to delete not be found.");
                    ActiveConnection.GetErrors().append(new HError(se, "ADODB.RECORDSET"));
                    ADOException ae=new ADOException(-2147467259,"ADODB.RECORDSET");
                    ae.setMessage("Query based delete failed. The row to delete not be found.");
                    throw ae;
                }
            }
            catch ( SQLException e )
            {
                try
                {
                    if (pstmt!=null)
                    {
                        pstmt.close();
                        pstmt = null;
                    }
                }
                catch (SQLException e2) {}
                throwADOException(e);
            }
            catch ( Exception e )
            {
                try
                {
                    if (pstmt!=null)
                    {
                        pstmt.close();
                        pstmt = null;
                    }
                }
                catch (SQLException e2) {}
                throwADOException1(e);
            }
            catch ( Error e )
            {
                try
                {
                    if (pstmt!=null)
                    {
                        pstmt.close();
                        pstmt = null;
                    }
                }
                catch (SQLException e2) {}
                throwADOError(e);
            }

            RecordCount--;
        }
    }

    //本函数在调用前应验证 (CurrentNode!=EofNode)和(CurrentNode!=BofNode)
    private Object RealGetRows(int Rows, int [] Fields1) throws ADOException
    {
        // Builds the result as rows[field][row]. For example, 3 fields over 2 rows give a 3 x 2
        // array in which rows[0][1] is the first field of the second row. Each value passes
        // through ADOTools.getFieldValue with the field type, and the cursor is left after the
        // last row read.
        Object [][]rows=null;
        int i,j,RecordCount1=0;
        int flCount=0; // field count for each row
        if (Fields1 == null)
            flCount = Fields.Count;
        else
            flCount = Fields1.length;

        int [] columns=new int[2];
        columns[0]=flCount-1;

        if ( CursorType==2 )
        {
            Vector v=new Vector();
            if ( Rows == -1 )
            {
                while(!Eof)
                {
                    Object tmprows[]=new Object[flCount];
                    for(j=0;j<flCount;j++)
                    {
                        SQLSvrField fl = null;
                        if (Fields1 == null) // forall field
                            fl = Fields.Field[j];
                        else
                            fl = Fields.Field[Fields1[j]];

                        int temp = fl.Type;

                        tmprows[j]=new ADOTools().getFieldValue(fl.Type, fl.getValue());
                    }

                    v.addElement(tmprows);
                    DynamicFetch(13);
                }
            }
            else
            {
                while((!Eof)&&(Rows>0))
                {
                    Object tmprows[]=new Object[flCount];
                    for(j=0;j<flCount;j++)
                    {
                        SQLSvrField fl = null;
                        if (Fields1 == null) // forall field
                            fl = Fields.Field[j];
                        else
                            fl = Fields.Field[Fields1[j]];

                        tmprows[j]=new ADOTools().getFieldValue(fl.Type, fl.getValue());
                    }
                    v.addElement(tmprows);
                    DynamicFetch(13);
                    Rows--;
                }
            }

            RecordCount1=v.size();
            rows=new Object[flCount][RecordCount1];

            for( i=0; i<RecordCount1; i++)
            {
                Object tmp[]=(Object[])v.elementAt(i);
                for(j=0;j<flCount;j++)
                {
                    rows[j][i]=tmp[j];
                }
            }

            return rows;
        }
        else
        {
            // A cached cursor reads from the current position to the end, capped by Rows: at
            // position 48 of 50 that is 3 rows, or 2 when Rows is 2. A dynamic cursor instead
            // reads with DynamicFetch(13) until Eof or until Rows is used up.
            RecordCount1=(int)(RecordCount-AbsolutePosition+1);
            if ( Rows != -1 )
                if (Rows < RecordCount1)
                    RecordCount1=Rows;
            rows = new Object[flCount][RecordCount1];
             for( i=0; i<RecordCount1; i++)
            {
                for(j=0;j<flCount;j++)
                {
                    SQLSvrField fl = null;
                    if (Fields1 == null) // forall field
                        fl = Fields.Field[j];
                    else
                        fl = Fields.Field[Fields1[j]];

                    rows[j][i]=new ADOTools().getFieldValue(fl.Type,fl.getValue());
                }
                if(CursorType==0)
                    ForwardOnlyFetch(13,false);
                else
                    StaticFetch(13);
            }

            return rows;
        }


    }

    /**
     * Runs the INSERT text that RealSavetoDatabase built, binding values from fl.
     */
    public void RealInsertInto(StringBuffer SQL,Object /*SQLSvrFields*/ f) throws ADOException
    {
        SQLSvrFields fl = (SQLSvrFields)f;
        PreparedStatement pstmt = null;
        try
        {
            String tempstr=new String(SQL); //保存本地缓存
            pstmt = (PreparedStatement)ActiveConnection.connection.prepareStatement(tempstr);

            // When a column list appears before VALUES, binding goes through bindParams_ChgCols;
            // the form without a column list uses bindParams_AllCols.
            if(tempstr.substring(0, tempstr.indexOf("VALUES ")).indexOf("(")!=-1)
                SQLSvrTools.bindParams_ChgCols(pstmt,fl);
            else
                SQLSvrTools.bindParams_AllCols(pstmt,fl);

            pstmt.executeUpdate();

            for (int i=0;i<Fields.Count;i++)
            {
                SQLSvrField dbField = null;
                dbField = Fields.Field[i];
                // After the insert, the first auto-increment field receives the result of select
                // @@identity for the target table, so the generated value shows up in Fields.
                if (dbField.isAutoInc)
                {
                    Statement  nstmt1 = null;
                    ResultSet r=null;
                    String s = new String();
                    s = new StringBuffer("select   @@identity from ").append(vTbsNames.elementAt(0)).toString();
                    Long ident = new Long(0);
                    nstmt1 = ActiveConnection.connection.createStatement();
                    r = nstmt1.executeQuery(s);
                    r.next();
                    ident = new Long(r.getString(1));
                    r.close();
                    nstmt1.close();
                    dbField.Value=new Long(ident.longValue());
                    break;
                }
            }

            pstmt.close();
            pstmt = null;
        }
        catch ( SQLException e )
        {
            try
            {
                if (pstmt!=null)
                    pstmt.close();
            }
            catch (SQLException e2) {}
            throwADOException(e);
        }
        catch ( Exception e )
        {

            try
            {
                if (pstmt!=null)
                    pstmt.close();
            }
            catch (SQLException e2) {}
            throwADOException1(e);
        }
        catch ( Error e )
        {

            try
            {
                if (pstmt!=null)
                    pstmt.close();
            }
            catch (SQLException e2) {}
            throwADOError(e);
        }
    }

    private void RealSavetoDatabase(int action,SQLSvrFields fl) throws ADOException
    {
        RealSavetoDatabase(action,fl,null);
    }

    /**
     * Turns an edit into SQL. Action 1 builds UPDATE "t" SET "a"=?, ... WHERE key conditions from
     * the cached key values, or from keyVal under LockType 4, and hands it to action 6 only when
     * some field changed. Action 2 builds an INSERT and hands it to action 5. Any other action, 0
     * included, does nothing.
     */
    private void RealSavetoDatabase(int action,SQLSvrFields fl, Object keyVal) throws ADOException
    {
        int flCount=fl.Count;
        SQLSvrField cfield1 = null;

        switch(action)
        {
        case 1:  // UPDATE
            StringBuffer  usql=null;
            int chg_num=0;
            EditMode=0;
            usql=new StringBuffer("UPDATE \"");
            StringBuffer t_usql=new StringBuffer("WHERE ");
            usql.append(vTbsNames.elementAt(0)).append("\" SET ");

            // For a dynamic cursor the key values are the pre-edit field values, so Oid is
            // refilled from OriginalValue before the loop below copies Value into OriginalValue.
            if(CursorType==2)
            {
                CursorLink.CurrentNode.Oid.removeAllElements();
                for ( int i=0; i<flCount; i++ )
                    CursorLink.CurrentNode.Oid.addElement(fl.Field[i].OriginalValue);
            }

            for ( int i=0; i<flCount; i++ )
            {
                cfield1 = fl.Field[i];
                if ( cfield1.isChanged )
                {
                    cfield1.OriginalValue = cfield1.Value;
                    usql.append(new StringBuffer("\"").append(cfield1.Name).append("\"=?, ").toString());
                    chg_num++;
                }
            }

            if ( chg_num != 0 )
            {
                int nCount = CursorLink.ColName.length;
                boolean bFirst = true;
                for (int i=0;i<nCount;i++)
                {
                    // long text and long binary columns are skipped in the WHERE clause
                    if ( (CursorLink.ColType[i] == 201) ||
                         (CursorLink.ColType[i] == 203)   ||
                         (CursorLink.ColType[i] == 205)             )
                        continue;

                    if (!bFirst)
                        t_usql.append(" AND ");
                    bFirst = false;

                    Object tmp_field=null;
                    if ( LockType != 4 )
                        tmp_field = CursorLink.CurrentNode.Oid.elementAt(i);
                    else       //  (LockType==adLockOptimistic)
                        tmp_field = ((Vector)keyVal).elementAt(i);

                    if ( tmp_field !=null )
                        t_usql.append("\"").append(CursorLink.ColName[i]).append("\" =? ");
                    else
                    {
                        if ( (CursorLink.ColType[i] == 129)    ||  // CHAR
                             (CursorLink.ColType[i] == 200)    )   // VARCHAR
                        {
                            t_usql.append("(\"").append(CursorLink.ColName[i]).append("\" is null ");
                            t_usql.append(" OR ");
                            t_usql.append("\"").append(CursorLink.ColName[i]).append("\" ='')");
                        }
                        else
                            t_usql.append("\"").append(CursorLink.ColName[i]).append("\" is null ");
                    }
                }

                // Turns the comma of the last "=?, " into a space, so SET "a"=?, "b"=?, becomes
                // SET "a"=?, "b"=? before the WHERE text is appended.
                usql.setCharAt(usql.length()-2,' ');

                usql.append(t_usql);

                ActiveConnection.CallSynchroMethods(this,6,chg_num,usql,fl,keyVal);
            }
            break;
        case 2:  // INSERT
            EditMode=0;
            StringBuffer  isql=new StringBuffer("INSERT INTO ");
            isql.append(vTbsNames.elementAt(0)).append(" (");
            StringBuffer  val=new StringBuffer(") VALUES (");

            for ( int i=0; i<flCount; i++ )
            {
                cfield1 = fl.Field[i];
                if ( cfield1.isChanged && !cfield1.isAutoInc )
                {
                    cfield1. OriginalValue = cfield1. Value;
                    isql.append(new StringBuffer("\"").append(cfield1.Name).append("\", ").toString());
                    val.append("?, ");
                }
            }

            // No field was changed: fall back to INSERT INTO table_name VALUES (value1,value2,....)
            if(val.toString().indexOf("?")==-1)
            {
                isql=new StringBuffer("INSERT INTO ");
                isql.append(vTbsNames.elementAt(0)).append(" VALUES (");
                val=new StringBuffer();

                for ( int i=0; i<flCount; i++ )
                {
                    cfield1 = fl.Field[i];

                    if (!cfield1.isAutoInc )
                    {
                        cfield1. OriginalValue = cfield1.Value;
                        val.append("?, ");
                    }
                }
            }

            // Example with a and b changed: isql ends with "b", and val is ") VALUES (?, ?, ".
            // After both replacements the text reads INSERT INTO t ("a", "b" ) VALUES (?, ?). With
            // no changed field, every field that is not auto-increment gets a ?.
            isql.setCharAt(isql.length()-2, ' ');
            val.setCharAt(val.length()-2, ')');
            isql.append(val);

            ActiveConnection.CallSynchroMethods(this,5,0,isql,fl);

            //更新现记录指针
            if(LockType != 4 && CursorType != 2 && CursorType != 0)
            {
                // Outside batch mode, a cached cursor appends the inserted row as a new node that
                // becomes current at position RecordCount. The node holds every value, or only the
                // unique-index values when the cursor uses a key.
                Vector v=new Vector();
                int size=fl.Field.length;
                if(!CursorLink.bUniquekey)
                {    // no unique key: keep the values of all columns
                    for(int k=0;k<size;k++)
                        v.addElement(fl.Field[k].Value);
                }
                else
                {    // unique key(s): keep the values of the unique index columns only
                    for(int k=0;k<size;k++)
                    {
                        if(fl.Field[k].isUniqueIndex)
                            v.addElement(fl.Field[k].Value);
                    }
                }

                SQLSvrNode   snd = new SQLSvrNode(v);   //创建新的node

                snd.Prev=CursorLink.EofNode.Prev;
                snd.Next=CursorLink.EofNode;
                CursorLink.EofNode.Prev.Next=snd;
                CursorLink.EofNode.Prev=snd;
                CursorLink.CurrentNode=snd;
                RecordCount+=1;
                AbsolutePosition=RecordCount;
            }
            break;
        default:
            break;
        }
    }

    /**
     * Runs the UPDATE that RealSavetoDatabase built. Changed values are bound first and the key
     * values after them through bindParams_KeyCols, which receives nat_cl_key only under LockType
     * 4.
     */
    public void RealUpdateSet(StringBuffer SQL,Object /*SQLSvrFields*/ f,int natpos,Object nat_cl_key) throws ADOException
    {
        SQLSvrFields fl = (SQLSvrFields)f;
        PreparedStatement pstmt = null;
        try
        {
            pstmt = (PreparedStatement)ActiveConnection.connection.prepareStatement(SQL.toString());
            SQLSvrTools.bindParams_ChgCols(pstmt,fl);

            if (LockType == 4)
                SQLSvrTools.bindParams_KeyCols(pstmt,CursorLink,natpos,nat_cl_key);
            else
                SQLSvrTools.bindParams_KeyCols(pstmt,CursorLink,natpos,null);

            // Outside batch mode, when the node caches row values (no unique key) or
            // CursorLocation is 3, refresh_curpos copies the new values into the node, so the next
            // read of the row does not bring back the old ones.
            pstmt.executeUpdate();

            //非adLockOptimistic锁时，修改后刷新当前记录指针位置
            if(LockType != 4 && (!CursorLink.bUniquekey || CursorLocation==3))
                refresh_curpos();

            pstmt.close();
            pstmt = null;
        }
        catch ( SQLException e )
        {
            try
            {
                if (pstmt!=null)
                    pstmt.close();
            }
            catch (SQLException e2) {}
            throwADOException(e);
        }
        catch ( Exception e )
        {
            try
            {
                if (pstmt!=null)
                    pstmt.close();
            }
            catch (SQLException e2) {}
            throwADOException1(e);
        }
        catch ( Error e )
        {
            try
            {
                if (pstmt!=null)
                    pstmt.close();
            }
            catch (SQLException e2) {}
            throwADOError(e);
        }
    }
  
	/* Methods */
  public void Requery() throws ADOException
  {
    // Re-runs the query from the start with the current sort and filter; it is refused with 3219
    // while an edit or add is pending. Start rebuilds CursorLink, which discards the cached rows
    // and the position.
    if(State == 0)
      throw new ADOException(3704,"ADODB.RECORDSET");
    if(EditMode==1||EditMode==2)
      throw new ADOException(3219,"ADODB.RECORDSET");

    try
    {
      if(Stmt != null )
      {
        Stmt.close();
        Stmt = null;
      }
    }
    catch(SQLException e)
    {
      throwADOException(e);
    }
    
    Start();
  }

  public void Resync() throws ADOException
  {
    Resync(1);
  }

  /**
   * Reopens the query and returns to the same bookmark. AffectRecords must be 1 to 3, dynamic
   * cursors are refused, and value 2 reopens only when a filter is set.
   */
  public void Resync(int AffectRecords) throws ADOException
  {
    if(State == 0)
      throw new ADOException(3704,"ADODB.RECORDSET");

    SaveDatabase(false);

    if(AffectRecords < 1 || AffectRecords > 3)
      throw new ADOException(3001,"ADODB.RECORDSET");

    if(CursorType == 2)
      throw new ADOException(3251);

    try
    {
      if(Stmt != null )
      {
        Stmt.close();
        Stmt = null;
      }
    }
    catch(SQLException e)
    {
      throwADOException(e);
    }
    
    // The bookmark is taken before reopening, so a current row is needed; getBookmark throws at
    // Bof or Eof and for CursorType 0.
    long pos = getBookmark();
    
    if(AffectRecords == 1)
    {
      Start();
    }
    else if(AffectRecords == 2)
    {
      if(Filter == null || Filter.equals("") || Filter.equals("0"))
        return;
      Start();
    }
    else if(AffectRecords == 3)
    {
      Start();
    }
    else
    {
      throw new ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
    }

    setBookmark(pos);
  }

  public void Save() throws ADOException
  {
  	// not implemented
  }

  public void Save(int SaveOptions) throws ADOException
  {
  	// not implemented
  }

  public void Save(String FileName) throws ADOException
  {
    Save(FileName, 0);
  }

  /**
   * Writes the recordset to FileName in the given persist format through ADOTools.pubSave.
   */
  public void Save(String FileName, int PersistFormat) throws ADOException
  {
    new ADOTools().pubSave(FileName, PersistFormat, this);
  }
  
	//! private functions

  private void SaveDatabase(boolean force) throws ADOException//save the changes of one record
  {
    // Nothing can be saved before a source has been parsed into table names.
    if (vTbsNames==null)
	     return;

    // A pending edit needs exactly one target table.
    if( EditMode!=0 && vTbsNames.size() != 1 )
    	throw new ADOException(-2147418113,"ADODB.RECORDSET");
  
  	// Under LockType 4 nothing is written here. A pending add or edit is recorded in vBatchRows
  	// and reflected in the cached list, and Status becomes 8.
  	if( LockType == 4 )
    {
    
      // With force true, as called from Update, the method returns before queuing, so the edit
      // stays pending until a later call with false, such as the one UpdateBatch makes.
      if(force)
      	return;
    
      if( EditMode == 2 || EditMode == 1 )
      {
        Vector v = new Vector();
        boolean add = EditMode == 2;

        if(add)
          v.addElement(new Integer(2));
        else
          v.addElement(new Integer(1));

        int LenOid = 0;

        // Fields1 is a snapshot, so later changes to the live fields cannot alter the queued
        // values.
        SQLSvrFields Fields1 = new SQLSvrFields();
        Fields1.Count = Fields.Count;
        Fields1.Field = new SQLSvrField [Fields1.Count];

        Vector vOid = new Vector();
        if(!add)
          vOid = (Vector)CursorLink.CurrentNode.Oid.clone();

        // With a unique key the Oid starts with the key values, so field i sits at i + LenOid. An
        // added row starts with LenOid nulls, which the unique-index fields fill in below.
        if(CursorLink.bUniquekey)
        {
          LenOid = CursorLink.ColName.length;
          if(add)
            for(int i=0;i<LenOid;i++)
              vOid.addElement(null);
        }

        for(int i = 0;i < Fields1.Count;i++)
        {
          Fields1.Field[i] = new SQLSvrField();
          Fields1.Field[i].Name = Fields.Field[i].Name;
          Fields1.Field[i].Type = Fields.Field[i].Type;
          Fields1.Field[i].Value = Fields.Field[i].Value;
          Fields1.Field[i].isChanged = Fields.Field[i].isChanged;
          Fields1.Field[i].isAutoInc = Fields.Field[i].isAutoInc;
          Fields1.Field[i].OriginalValue = Fields.Field[i].OriginalValue;
          Fields1.Field[i].attribArry[4] = Fields.Field[i].attribArry[4];
          Fields1.Field[i].attribArry[5] = Fields.Field[i].attribArry[5];
          Fields1.Field[i].Attributes = Fields.Field[i].Attributes;
          if(add)
            vOid.addElement(Fields1.Field[i].Value);
          else if(Fields.Field[i].isChanged)
            vOid.setElementAt(Fields1.Field[i].Value , i+LenOid);
        }

        v.addElement(Fields1);

        v.addElement(CursorLink.CurrentNode.Oid);
        if(add)//new a rec
        {
          if(CursorLink.bUniquekey)
          {
            int i=0;
            for(int j=0;j<Fields1.Count;j++)
              if(Fields.Field[j].isUniqueIndex)
                vOid.setElementAt(Fields.Field[j].Value,i++);
          }
          SQLSvrNode newNode = new SQLSvrNode(vOid);
          newNode.Prev = CursorLink.EofNode.Prev;
          newNode.Next = CursorLink.EofNode;
          CursorLink.EofNode.Prev.Next = newNode;
          CursorLink.EofNode.Prev = newNode;

          CursorLink.CurrentNode = newNode;
          RecordCount++;
          AbsolutePosition = RecordCount;
        }
        else
          CursorLink.CurrentNode.Oid = vOid;
        v.addElement(CursorLink.CurrentNode);//nodes list

        vBatchRows.addElement(v);
      }
      Status = 8;
      EditMode = 0;
      return;
    }

		// A row marked by Delete() is unlinked from the cached list only now, after its database
		// delete, and JustDelete tells the next forward move not to step again.
		if(Status == 4)
    {
    	if(CursorType == 2)
      	AbsolutePosition--;
      else
      		DeleteNode();
        JustDelete = true;
    }
    Status = 0;
		// EditMode 1 or 2 is written here; 0 does nothing in RealSavetoDatabase.
		RealSavetoDatabase((int)EditMode, Fields);
  }

  /**
   * Assigns values to fields given by name or index. One name takes one value or a one-element
   * array; an array of names takes an array of values of the same length. Null arguments throw
   * 3001 and unknown fields throw 3265.
   */
  private void SetValueAndSave(Object Name, Object Value) throws ADOException
  {
    if(Name == null || Value == null)
      throw new ADOException(3001,"ADODB.RECORDSET");

    Object objV = null;

    if(!Name.getClass().isArray()) //for a single field to set
    {
      int idx = getFieldIndex(Name);
      if(idx < 0 || idx >= Fields.Count)
        throw new ADOException(3265,"ADODB.RECORDSET");
      SQLSvrField fieldtemp = (SQLSvrField) Fields.Item(idx);
      if(!Value.getClass().isArray())
        fieldtemp.setValue(Value);
      else
      {
        if(Array.getLength(Value) != 1)
          throw new ADOException(3001,"ADODB.RECORDSET");
        else
        {
          objV = Array.get(Value,0);
          fieldtemp.setValue(objV);
          objV = null;
        }
      }
    }
    else	//for mutiFields
    {
      int iNamesCount = Array.getLength(Name);
      if(iNamesCount < 1 )
        throw new ADOException(3001,"ADODB.RECORDSET");
      if(Value.getClass().isArray())
      {
        if(iNamesCount != Array.getLength(Value))
          throw new ADOException(3001,"ADODB.RECORDSET");
        for(int i = 0;i < iNamesCount;i++)
        {
          int idx = getFieldIndex(Array.get(Name,i));
          if(idx < 0 || idx >= Fields.Count)
            throw new ADOException(3265,"ADODB.RECORDSET");
          SQLSvrField fieldtemp = (SQLSvrField) Fields.Item(idx);
          objV = Array.get(Value,i);
          fieldtemp.setValue(objV);
          objV = null;
        }
      }
      else
      {
        if(iNamesCount != 1)
          throw new ADOException(3001,"ADODB.RECORDSET");
        else
        {
          int idx = getFieldIndex(Name);
          if(idx < 0 || idx >= Fields.Count)
            throw new ADOException(3265,"ADODB.RECORDSET");
          SQLSvrField fieldtemp = (SQLSvrField) Fields.Item(idx);
          fieldtemp.setValue(Value);
        }
      }
    }
    // Unless LockType is 4, the row is saved at once.
    if(LockType != 4)
      SaveDatabase(false);
	}
  
  /**
   * Opens through Start1. ADOExceptions pass through unchanged. Any other exception or Error
   * closes both statements and is rethrown as an ADOException with code -1.
   */
  private void Start() throws ADOException
  {
    try
    {
    	Start1();
    }
    catch(ADOException e)
    {
      throw e; 
    }
    catch(Exception e)
    {
      try
      {
        if(Stmt != null)
        {
          Stmt.close();
          Stmt = null;
        }
        if(Globalpstmt != null)
        {
          Globalpstmt.close();
          Globalpstmt = null;
        }
      }
      catch(Exception ee)
      {
      }
      throwADOException1(e);
    }
  	catch(Error er)
    {
      try
      {
        if(Stmt != null)
        {
          Stmt.close();
          Stmt = null;
        }
        if(Globalpstmt != null)
        {
          Globalpstmt.close();
          Globalpstmt = null;
        }
      }
      catch(Exception ee)
      {
      }
      throwADOError(er);
    }
  }

	/**
	 * Decides how to run Source from CmdOptions, runs it through the connection, then builds the
	 * cursor and fetches the first row. CmdOptions 4 goes to StartProcedure. Under 1, a quoted
	 * name, text without blanks, text containing CALL and text starting with { also go to
	 * StartProcedure. CmdOptions 16 returns without opening.
	 */
	private void Start1() throws ADOException
	{
		String sqlsentence = null;
		// A client cursor location forces CursorType 3 and keeps the connection string for re_con.
		if( CursorLocation == 3 )
		{
			CursorType = 3;
			sta_str = new String(ActiveConnection.ConnectionString);
		}

    // process the sentence
    bPreparedSentence = false;
    
    if(Fields == null)
    {
      Fields = new SQLSvrFields();
      Fields.ParentRs = this;
    }

    switch(CmdOptions)
    {
      case -1:
      case 0:
      case 2:
      case 8:
        // Under CmdOptions 0, a single word with an ActiveCommand is taken as a procedure name.
        // Under -1, 0, 2 and 8 any other single word becomes SELECT * FROM word.
        if(CmdOptions == 0 && Source.indexOf(' ') == -1 && ActiveCommand != null)
        {
          StartProcedure();
          return;
        }
        if(Source.indexOf(' ') == -1)
          sqlsentence = "SELECT * FROM " + Source;
        else
          sqlsentence = Source;
        break;
      case 1:
      {
        String noblank = Source.trim();
        sqlsentence = convert.Compatible(this,noblank);
        int len = sqlsentence.length();
        // a quoted name, a name without blanks or a CALL is run as a procedure
        boolean isProcName = false;
        if(sqlsentence.charAt(0) == '\"')
        {
          if(sqlsentence.charAt(len-1) == '\"')
            isProcName = true;
        }
        else
        {
          isProcName = true;
          for(int i = 0;i < len && isProcName;i++)
            if(sqlsentence.charAt(i) == ' ')
              isProcName = false;

          if(sqlsentence.toUpperCase().indexOf("CALL ") != -1)
            isProcName = true;
        }
        if(sqlsentence.indexOf("{") != 0 && !isProcName)
          break;
        StartProcedure();
        return;
      }
      case 4:
        StartProcedure();
        return;
      case 16:
        return;
      default:
        break;
    }

    if(ActiveCommand!=null && ActiveCommand.Parameters.Count > 0 && Source.indexOf("?") != -1)
      bPreparedSentence = true;

    StringBuffer err_msg = new StringBuffer();
		if( Source1 == null )
			Source1 = Source;
    // AdjustQuerySentence receives next, the index of the statement within the source that this
    // recordset reads.
    String sentence = SQLSvrTools.AdjustQuerySentence(sqlsentence.trim(), next);
  	
    // When the call returns true, the buffer passed as err_msg holds the statement text that is
    // then sorted, filtered and turned into the cursor.
    boolean ret = ActiveConnection.CallSynchroMethods(this, 1 , 0 , err_msg, sentence);

    String s_nextlink = err_msg.toString();
    if(ret)
    {
			String proca = DealSort(Sort,s_nextlink);
      CreateCursorLink(DealFilter(Filter,proca));
      // PageCount rounds up: 25 rows with PageSize 10 give 3, 20 rows give 2, and any count up to
      // PageSize gives 1.
      if(PageSize >= RecordCount)
      	PageCount = 1;
      else if(RecordCount % PageSize > 0)
        PageCount = RecordCount / PageSize + 1;
      else
        PageCount = RecordCount / PageSize;

      if(CursorType == 0)
        ForwardOnlyFetch(12, true);
      else if(CursorType == 2)
      {
    		try
    		{
        	DynamicFetch(12);
      	}
      	catch(ADOException e)
      	{
      		try
    			{
    				Stmt.close();
    				Stmt = null;
  				}
  				catch(SQLException ee)
  				{
  				}
    			throw e;
    		}
      }
      else
        StaticFetch(12);
			
    }
  }

  /**
   * Runs Source as a stored procedure through a CallableStatement. With a result set, all rows are
   * cached in a new list, output parameters are copied back into the command's parameters, and the
   * cursor is placed on the first row. Without a result set only the output parameters are read.
   */
  private void StartProcedure() throws ADOException
  {
    if( !Sort.equals( "" ) )
			throw new ADOException(-2146825037,"ADODB.RECORDSET");
    
    // Procedure results are cached in full, so cursor types 0, 1 and 2 become 3.
    if(CursorType == 2 || CursorType == 1 || CursorType == 0)
    	CursorType = 3;

    isProc = true;
    ResultSet rs = null;
    boolean hasret = false;
    StringBuffer tmpsb = new StringBuffer();
    HParameters params = null;
    int len = 0;
    if(ActiveCommand != null)
    {
      params = ActiveCommand.Parameters;
      len = params.Count;
    }

    // Under CmdOptions 1, text containing { is used as written. Otherwise the call is built as { ?
    // = call name (? ,?) }, with one ? for each parameter whose Direction is not 4 and a leading ?
    // for an INTEGER return value.
    if(CmdOptions == 1 && Source.indexOf("{") != -1)
    {
    	tmpsb.append(Source);
    }
    else
    {
    	int flag = 1;
      tmpsb.append("{ ? = call ").append(Source);
      hasret = true;
    	for(int i = 0; i < len; i++)
      {
        HParameter hp = params.Item(i);
        if(hp.Direction == 4 || hp == null)
        	continue;
        if(flag == 1)
        {
          tmpsb.append(" (?");
          flag = 0;
        }
        else
          tmpsb.append(" ,?");
      }
      if(flag == 0)
        tmpsb.append(")");
        
    	tmpsb.append(" }");
    }
    // From here on CmdOptions 4 marks the recordset as a procedure result, which blocks updates.
    CmdOptions = 4;
		
    String sentence = tmpsb.toString();
    CallableStatement cstmt = null;
    boolean issuc = false;
    try
    {
      Stmt = ActiveConnection.connection.createStatement();
	  cstmt = ActiveConnection.connection.prepareCall(sentence);
	  	if( len == 0 )
		  	cstmt.registerOutParameter(1, Types.INTEGER);
		int shift = 0;
      for(int j = 0;j < len; j++)
      {
      	HParameter hp = params.Item(j);

      	Object val = hp.getValue();
        int valtype = hp.getType();
        if( hp.JdbcType == 0 )
          hp.JdbcType = SQLSvrTools.getJdbcType(valtype);

        // shift records that the first parameter is not the return value, so every parameter sits
        // one index after the leading ?. Example: parameters (in, out) bind the input at 2 and
        // register the output at 3. With (return value, in), the return value stays at 1 and the
        // input binds at 2.
        if(j==0 && hasret)
        {
          cstmt.registerOutParameter( 1, Types.INTEGER );
          if( hp.Direction != 4 )
            shift = 1;
        }
        if(hp == null)
        	continue;
        
				if( hasret )
				{
	      	if(hp.Direction == 2 || hp.Direction == 3 )
					{
          	if(shift ==0)
					 	 cstmt.registerOutParameter( j+1, hp.JdbcType );
					  else
					  	cstmt.registerOutParameter( j+2, hp.JdbcType );
					}
					if(hp.Direction == 1 || hp.Direction == 3)
          {
            if(shift ==0)
          		SQLSvrTools.BindParams( cstmt, valtype, j+1, val );
            else
          		SQLSvrTools.BindParams( cstmt, valtype, j+2, val );
          }
				}
				else
				{
					if(hp.Direction == 2 || hp.Direction == 3 || hp.Direction == 4 )
        	{
         	cstmt.registerOutParameter( j+1, hp.JdbcType );
        	}
					if(hp.Direction == 1 || hp.Direction == 3)
        	{
          	SQLSvrTools.BindParams( cstmt, valtype, j+1, val );
        	}
				}
      }
      issuc = cstmt.execute();

      if(issuc)
      {
	      State = 1;
	      if(LockType == 4)
	      {
	        Status = 8;
	        vBatchRows = new Vector();
	      }
	      else
	        Status = 0;

        rs = cstmt.getResultSet();
        try
        {
          // Output values are read back with the same index rule, and errors while reading them
          // are ignored.
          for(int j = 0;j < len; j++)
          {
            HParameter hp = params.Item(j);
            if(hp.Direction != 1 && (j != 0 || hasret))
            {
          		if(shift ==0)
          		hp.Value = cstmt.getObject(j+1);
          		else
          		hp.Value = cstmt.getObject(j+2);
            }
          }
        }
        catch(Exception e)
        {
        }
        
        //! get the schema info of the recordset
        fillFieldsData(rs.getMetaData());

   		//  buffer all the records & assign the vector value to cursor
      CursorLink = new SQLSvrCursor();
      CursorLink.BofNode = new SQLSvrNode(new Vector());
      CursorLink.EofNode = new SQLSvrNode(new Vector());
      CursorLink.BofNode.Next = CursorLink.EofNode;
      CursorLink.EofNode.Prev = CursorLink.BofNode;
			CursorLink.CurrentNode = CursorLink.BofNode;
			CursorLink.Name = sentence;

      RecordCount = 0;

			int collen = Fields.Count;
			CursorLink.ColName = new String[ collen ];
			CursorLink.ColType = new int[ collen ];
			for( int dk = 0; dk < collen; dk ++ )
			{
				CursorLink.ColName[dk] = Fields.Field[dk].Name;
				CursorLink.ColType[dk] = Fields.Field[dk].Type;
			}
			// Every column is cached, because a procedure result has no key lookup.
			LinkNode(rs,collen,null);

		    if(rs!=null)
	        { 
	          rs.close(); 
	          rs = null; 
	        }  
    		if(PageSize>=RecordCount)
      			PageCount=1;
    		else if((RecordCount)%PageSize>0)
      			PageCount=RecordCount/PageSize+1;
    		else
      			PageCount=RecordCount/PageSize;    
	
	      if(CursorType == 0)
	        ForwardOnlyFetch(12, true);
	      else if(CursorType == 2)
	      	DynamicFetch(12);
	      else
	        StaticFetch(12);

		  }
		  else
		{
			for(int j = 0;j < len; j++)
            {
	            HParameter hp = params.Item(j);
	            if(hp.Direction != 1 && (j != 0 || hasret))
	            {
          		if(shift ==0) 
          		hp.Value = cstmt.getObject(j+1);
          		else
          		hp.Value = cstmt.getObject(j+2);
	            }
            }
		}

    if(cstmt != null)
	  {
	    cstmt.close();
	  }
	  		
      }
      catch(SQLException e)
      {
        try
        {
          if(rs != null) rs.close();
          if(cstmt != null) cstmt.close();
        }
        catch(SQLException ee)
        {
        }

        ActiveConnection.GetErrors().append(new HError(e,"ADODB.RECORDSET"));
        ADOException ado = new ADOException(-2147217900,"ADODB.RECORDSET");
        ado.setMessage(e.getMessage());
        throw ado;
      }
     // A filter set before opening is applied afterwards to the cached rows through setFilter.
     if(Filter.equals( "0" )==false && issuc)
     setFilter(Filter);
	  }

	/**
	 * Moves within the cached list for op 13 next, 14 previous, 12 first and 15 last, skipping
	 * filtered rows and keeping AbsolutePosition in step, then loads the row. Example: stepping
	 * next from the last of 5 rows lands on EofNode with Eof set and AbsolutePosition 6.
	 */
	private void StaticFetch(int nOp) throws ADOException
  {
  	// Pending edits are saved first, except when an existing connection is closed under
  	// CursorLocation 3.
  	if( ActiveConnection == null || ActiveConnection.State != 0 ||
			CursorLocation != 3 )
      SaveDatabase(false);

    if(CursorLink.BofNode.Next == CursorLink.EofNode)
    {
      Bof = true;
      Eof = true;
      return ;
    }

    switch(nOp)
    {
      case 13: // next
      {
        // After a delete CurrentNode already points at the following row, so next only clears the
        // flag.
        if(JustDelete)
        {
          JustDelete = false;
          Bof = false;
          if(CursorLink.CurrentNode == CursorLink.EofNode)
            Eof = true;
          break;
        }
        JustDelete = false;
        CursorLink.CurrentNode = FilteMove(CursorLink.CurrentNode.Next, false);
        AbsolutePosition++;
        Bof = false;
        if(CursorLink.CurrentNode == CursorLink.EofNode)
          Eof = true;
        break;
      }

      case 14: // previous
      {
        if(JustDelete)
        {
          JustDelete = false;
          Eof = false;
          if(CursorLink.CurrentNode == CursorLink.BofNode)
          {
            Bof = true;
            AbsolutePosition = 0;
          }
          break;
        }
        CursorLink.CurrentNode = FilteMove(CursorLink.CurrentNode.Prev, true);
        AbsolutePosition--;
        Eof = false;
        if(CursorLink.CurrentNode == CursorLink.BofNode)
          Bof = true;
        break;
      }

      case 12: // first
      {
        JustDelete = false;
        CursorLink.CurrentNode = FilteMove(CursorLink.BofNode.Next, false);
        if(CursorLink.CurrentNode == CursorLink.EofNode)
        {
          Bof = true;
          Eof = true;
          AbsolutePosition = 0;
        }
        else
        {
          Bof = false;
          Eof = false;
          AbsolutePosition = 1;
        }
        break;
      }

      case 15: // last
      {
        JustDelete = false;
        CursorLink.CurrentNode = FilteMove(CursorLink.EofNode.Prev, true );
        if(CursorLink.CurrentNode == CursorLink.BofNode)
          {
          Bof = true;
          Eof = true;
          AbsolutePosition = 0;
        }
        else
        {
          Bof = false;
          Eof = false;
          AbsolutePosition = RecordCount;
        }
        break;
      }
    }

    // Sentinel nodes have empty Oid vectors, which is how they are told apart from rows.
    if(CursorLink.CurrentNode.Oid.size() != 0)//valid node
      GetCurrentRecord(nOp);	
  }

	/**
	 * Answers capability queries from the cursor and lock settings: some options need CursorType 1
	 * or 3, one needs any type but 0, several need LockType other than 1, and one also needs an
	 * open connection whose Mode is not 1. A closed recordset and unlisted options answer false.
	 */
	public boolean Supports( long CursorOptions ) throws ADOException
	{
		boolean ret = false;
		if( State == 0 )
			return ret;

		switch((int)CursorOptions)
		{
			case 256:
			case 8192:
			case 131072:
				if(CursorType == 1 || CursorType == 3)
					ret = true;
				break;
			case 512:
				if(CursorType != 0)
					ret = true;
				break;
			case 65536:
			case 16779264:
			case 16809984:
				if(LockType != 1)
					ret = true;
				break;
			case 16778240:
				if(ActiveConnection != null && ActiveConnection.Mode != 1 && LockType != 1)
					ret = true;
				break;
			default:
				break;
		}
		return ret;
	}

    public void Update() throws ADOException {
        if (State == 0) { // adStateClosed == 0
            throw new ADOException(3704, "ADODB.RECORDSET");
        } else if (CmdOptions == 4
                || LockType == 1 // adLockReadOnly = 1
                || CursorLink.bSelectFunc) {
            throw new ADOException(3251, "ADODB.RECORDSET");
        } else if (Eof || Bof) {
            throw new ADOException(3021, "ADODB.RECORDSET");
        } else {
            // Outside LockType 4 the pending edit is written at once. Under LockType 4 this call
            // returns early and the edit stays pending for UpdateBatch.
            SaveDatabase(true);
        }
    }

    /**
     * Saves any pending edit, then assigns the given values and saves again. A pending AddNew is
     * refused with -2147217893.
     */
    public void Update(Object fn, Object fv) throws ADOException {
        if (State == 0) { // adStateClosed == 0
            throw new ADOException(3704, "ADODB.RECORDSET");
        } else if (CmdOptions == 4
                || LockType == 1 // adLockReadOnly = 1
                || CursorLink.bSelectFunc) {
            throw new ADOException(3251, "ADODB.RECORDSET");
        } else if (EditMode == 2) { // adEditAdd == 2
            throw new ADOException(-2147217893,
                    "Provider cannot determine identity for newly inserted rows.");
        } else if (Eof || Bof) {
            throw new ADOException(3021, "ADODB.RECORDSET");
        } else {
            SaveDatabase(true);
            SetValueAndSave(fn, fv);
        }
    }

    /**
     * Queues any pending edit, then replays vBatchRows in order. Updates make the queued node
     * current and run with the field snapshot and the old Oid as key values, adds are inserted,
     * and deletes go to action 7 with the queued cursor copy. The queue is emptied only after
     * every entry succeeded.
     */
    public void UpdateBatch() throws ADOException {
        if (State == 0) { // adStateClosed == 0
            throw new ADOException(3704, "ADODB.RECORDSET");
        } else if (CmdOptions == 4
                || LockType == 1 // adLockReadOnly = 1
                || CursorLink.bSelectFunc) {
            throw new ADOException(3251, "ADODB.RECORDSET");
        } else {
            SaveDatabase(false);
            if (vBatchRows == null) {
                return;
            }
            int size = vBatchRows.size();
            for (int i = 0; i < size; i++) {
                Vector v1 = (Vector) vBatchRows.elementAt(i);
                Object v2 = null;
                int action = Integer.parseInt(v1.elementAt(0).toString());
                if (action == 1) { // Updated
                    CursorLink.CurrentNode = (SQLSvrNode) v1.elementAt(3);
                    RealSavetoDatabase(1, (SQLSvrFields) v1.elementAt(1), v1.elementAt(2));
                } else if (action == 2) { // Appended
                    RealSavetoDatabase(2, (SQLSvrFields) v1.elementAt(1));
                } else {
                    SQLSvrCursor cur1 = (SQLSvrCursor) v1.elementAt(1);
                    ActiveConnection.CallSynchroMethods(this, 7, 0, null, cur1);
                }
            }
            vBatchRows.removeAllElements();
        }
    }

    public void UpdateBatch(long AffectRecords) throws ADOException {
        UpdateBatch();
    }

    /**
     * Undoes an added row by unlinking node1 from the chain between the BofNode and EofNode
     * sentinels, and lowers RecordCount by one. If node1 is the only node, the sentinels are linked
     * to each other.
     */
    private void cancelAdd(SQLSvrNode node1) {
        // RecordCount drops even though the database is not touched, since the row only existed in
        // the queue.
        RecordCount--;
        Object v2 = null;

        if (node1.Prev == CursorLink.BofNode && node1.Next == CursorLink.EofNode) {
            /* the only node */
            CursorLink.BofNode.Next = CursorLink.EofNode;
            CursorLink.EofNode.Prev = CursorLink.BofNode;
        } else if (node1.Prev != CursorLink.BofNode && node1.Next != CursorLink.EofNode) {
            /* delete from middle */
            node1.Prev.Next = node1.Next;
            node1.Next.Prev = node1.Prev;
        } else if (node1.Prev != CursorLink.BofNode && node1.Next == CursorLink.EofNode) {
            /* delete from end */
            if (node1.Prev != CursorLink.BofNode || node1.Next == CursorLink.EofNode) {
                node1.Prev.Next = CursorLink.EofNode;
                CursorLink.EofNode.Prev = node1.Prev;
            }
        } else /* ( node.Prev == BofNode && node.Next != EofNode ) */ {
            /* delete from head */
            node1.Next.Prev = CursorLink.BofNode;
            CursorLink.BofNode.Next = node1.Next;
        }
    }

    /**
     * Puts a node removed by DeleteNode back, using the Prev and Next it kept. It goes after its
     * old predecessor, after the current last node, before the current first node, or in as the
     * only row. RecordCount then rises and Bof and Eof are cleared.
     */
    private void cancelDelete(SQLSvrNode node1) {
        RecordCount++;
        SQLSvrNode node2 = null;

        if (node1.Prev == CursorLink.BofNode && node1.Next == CursorLink.EofNode) {
            /* the only node */
            CursorLink.BofNode.Next = node1;
            CursorLink.EofNode.Prev = node1;
        } else if (node1.Prev != CursorLink.BofNode && node1.Next != CursorLink.EofNode) {
            /* delete from middle */
            node2 = node1.Prev;
            node1.Next = node2.Next;
            node2.Next.Prev = node1;
            node2.Next = node1;
        } else if (node1.Prev != CursorLink.BofNode && node1.Next == CursorLink.EofNode) {
            /* delete from end */
            if (node1.Prev != CursorLink.BofNode || node1.Next == CursorLink.EofNode) {
                if (CursorLink.EofNode.Prev == null) {
                    CursorLink.BofNode.Next = node1;
                    CursorLink.EofNode.Prev = node1;
                } else {
                    node2 = CursorLink.EofNode.Prev;
                    node2.Next = node1;
                    node1.Prev = node2;
                    CursorLink.EofNode.Prev = node1;
                }
            }
        } else /* ( node.Prev == BofNode && node.Next != EofNode ) */ {
            /* delete from head */
            if (CursorLink.BofNode.Next == null) {
                CursorLink.BofNode.Next = node1;
                CursorLink.EofNode.Prev = node1;
            } else {
                node2 = CursorLink.BofNode.Next;
                CursorLink.BofNode.Next = node1;
                node1.Next = node2;
                node2.Prev = node1;
            }

        }
        Eof = Bof = false;
    }

    /**
     * Counts the SELECT statements in s: one for the text itself, plus one for each ; outside
     * quotes whose following text starts with select. Returns true when count is below that total.
     * Example: "select a from t; select b from u" gives 2, so count 1 returns true and count 2
     * returns false.
     */
    private boolean checkNext(String s, int count) {
        int num = 1;
        String tmp = null;
        boolean bInStr = false;
        boolean bPoi = false;
        boolean bHasSelect = false;

        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == '\'' || s.charAt(i) == '\"') {
                bInStr = !bInStr;
            }
            if (bInStr == false) {
                bPoi = (s.charAt(i) == ';') ? true : false;
                if (bPoi == true) {
                    tmp = s.substring(i + 1);
                    bHasSelect = tmp.trim().toLowerCase().startsWith("select ");
                    if (bHasSelect) {
                        bPoi = false;
                        num++;
                    }
                }
            }
        }
        if (count < num) {
            return true;
        }
        return false;
    }

    /**
     * Releases the recordset: closes statements and drops the cursor and Fields. If the recordset
     * was open on an open connection, that connection's recordset count is lowered, and a
     * connection opened from a connection string is closed once the count falls below 1. With
     * finalAll the recordset is then handed to ActiveConnection.put.
     */
    public void destroy(boolean finalAll) {
        try {
            if (Stmt != null) {
                Stmt.close();
                Stmt = null;
            }
            if (Globalpstmt != null) {
                Globalpstmt.close();
                Globalpstmt = null;
            }
        } catch (Exception e) {
            // When we call this method, no matter the queries(Stmt or Pstmt)
            // are closed or not, we simply ignore them
        }
        Bof = false;
        Eof = false;
        CursorLink = null;
        Fields = null;
        if (State != 0) {
            if (ActiveConnection != null) {
                if (ActiveConnection.State != 0) {
                    ActiveConnection.rsCount--;
                    if (bStrConn) {
                        if (ActiveConnection.rsCount < 1) {
                            try {
                                ActiveConnection.close1();
                                ActiveConnection.State = 0;
                            } catch (ADOException e) {
                            }
                        }
                    }
                }
            }
            State = 0;
        }
        if (finalAll) {
            if (ActiveConnection != null) {
                ActiveConnection.put(this);
            }
        }
    }

    /**
     * Builds one field per result column from JDBC metadata: name, type from
     * SQLSvrTools.getADOType with the scale, auto-increment flag, catalog, schema, table, defined
     * size and precision. Attributes are summed from flags, so a nullable writable type 3 column
     * adds 16 + 8 + 32 + 64 = 120, with the matching attribArry entries set.
     */
    private void fillFieldsData(ResultSetMetaData rsmd)
            throws SQLException {
        //get column count and create array
        int colcnt = rsmd.getColumnCount();
        Fields.Count = colcnt;
        Fields.Field = new SQLSvrField[colcnt];
        //fill one field per column
        for (int i = 0; i < colcnt; i++) {
            Fields.Field[i] = new SQLSvrField();
            Fields.Field[i].Name = rsmd.getColumnName(i + 1);
            //Retrieve the designated column's SQL type.
            //setting Fields.Field[i].Type
            final int dbtype = rsmd.getColumnType(i + 1);
            final int numScale = rsmd.getScale(i + 1);

            int ai = SQLSvrTools.getADOType(dbtype, numScale);

            Fields.Field[i].Type = ai;
            Fields.Field[i].isAutoInc = rsmd.isAutoIncrement(i + 1);
            if (ai == 131 || ai == 14) {
                Fields.Field[i].NumericScale = numScale;
            } else {
                Fields.Field[i].NumericScale = 255;
            }
            Fields.Field[i].dbName = ActiveConnection.connection.getCatalog();
            Fields.Field[i].SchemaName = rsmd.getSchemaName(i + 1);
            Fields.Field[i].TableName = rsmd.getTableName(i+1);
            if (ai == 16 || ai == 17 || ai == 11) {			// adTinyint, adUnsignedTinyint, adBoolean
                Fields.Field[i].DefinedSize = 1;
            } else if (ai == 2 || ai == 18) {				// adSmallint, adUnsignedSmallint
                Fields.Field[i].DefinedSize = 2;
            } else if (ai == 3 || ai == 19 || ai == 4) {	// adInteger, adUnsignedInt, adSingle
                Fields.Field[i].DefinedSize = 4;
            } else if (ai == 20 || ai == 21 || ai == 5 || ai == 6 || ai == 133 || ai == 134) {	// adBigint, adUnsignedBigint, adDouble, adCurrency, adDBDate, adDBTime
                Fields.Field[i].DefinedSize = 8;
            } else if (ai == 135) {	//adDBTimeStamp
                Fields.Field[i].DefinedSize = 16;
            } else if (ai == 72) {	//adGUID
                Fields.Field[i].DefinedSize = 38;
            } else if (ai == 131 || ai == 14) { //adNumeric, adDecimal
                Fields.Field[i].DefinedSize = 19;
            } else if (ai == 128 || ai == 204) {//adBinary, adVarBinary
                // Binary columns use half the display size; a display size of 20 gives 10.
                Fields.Field[i].DefinedSize = rsmd.getColumnDisplaySize(i + 1) / 2;
            } else {
                Fields.Field[i].DefinedSize = rsmd.getColumnDisplaySize(i + 1);
            }
            Fields.Field[i].Precision = rsmd.getPrecision(i + 1);
            /* setting Fields.Field[i].Attributes */
            if (ai == 16 || ai == 2 || ai == 3 || ai == 20
                    || ai == 17 || ai == 18 || ai == 19 || ai == 21
                    || ai == 4 || ai == 5 || ai == 6 || ai == 14
                    || ai == 131 || ai == 11 || ai == 129 || ai==130
                    || ai == 128 || ai == 133 || ai==134 || ai==135 || ai==72) {
                //adFldFixed = 16;
                Fields.Field[i].Attributes += 16;
                Fields.Field[i].attribArry[3] = true;
            } else if (ai == 205 || ai == 201 || ai == 203) {
                //adFldLong = 128;
                Fields.Field[i].Attributes += 128;
                Fields.Field[i].attribArry[6] = true;
            }

            // Read-only columns add nothing. Writable columns add 8, and columns that are neither
            // read-only nor writable add 4.
            if (rsmd.isReadOnly(i + 1)) {
                // read-only columns get no update flag
            } else if (rsmd.isWritable(i + 1)) //the designated column might be successfully written
            {
                Fields.Field[i].Attributes += 8;
                Fields.Field[i].attribArry[2] = true;
            } else {
                Fields.Field[i].Attributes += 4;
                Fields.Field[i].attribArry[1] = true;
            }

            //check nullable
            if (rsmd.isNullable(i + 1) == ResultSetMetaData.columnNullable) {
                //adFldIsNullable = 32; adFldMayBeNull = 64;
                Fields.Field[i].Attributes += 32;
                Fields.Field[i].Attributes += 64;
                Fields.Field[i].attribArry[4] = true;
                Fields.Field[i].attribArry[5] = true;
            }
            Fields.Field[i].ParentFds = this.Fields;
        }
    }

    /**
     * Reads the unique indexes of the first source table and marks each field that belongs to any
     * of them. When key columns are accepted, they are written at the front of the cursor query,
     * bUniquekey is set and MakeLink_forKey caches only their values. Returns whether keys are
     * used; a missing table name returns false.
     */
    public boolean fillKeyInfo() throws ADOException {
        int i = 0, j = 0, k = 0, colcnt = 0;
        String uby = new String();
        String tbsName = null;
        String cat = null;
        String schema = null;

        try {
            tbsName = vTbsNames.elementAt(0).toString();
        } catch (Exception e) {
            return false;
        }

        // Names split as cat.schema.table or schema.table, with empty parts passed as null.
        // "db.dbo.t" gives catalog db, schema dbo and table t; "dbo.t" gives schema dbo and table
        // t.
        i = tbsName.indexOf(".");
        j = -1;
        if (i != -1) {
            cat = tbsName.substring(0, i);
            uby = tbsName.substring(i + 1);
            j = uby.indexOf(".");
            if (j != -1) {
                if (cat.equals("")) {
                    cat = null;
                }
                schema = uby.substring(0, j);
                if (schema.equals("")) {
                    schema = null;
                }
                tbsName = uby.substring(j + 1);
            } else {
                // only "schema.table": the first part is the schema
                schema = cat;
                cat = null;
                if (schema.equals("")) {
                    schema = null;
                }
                tbsName = uby;
            }
        }

        // A table name that starts with a quote loses its first and last characters.
        if (tbsName.charAt(0) == '\"') {
            tbsName = tbsName.substring(1, tbsName.length() - 1);
        }

        boolean bRet = false;
        ResultSet keySet = null;
        try {
            DatabaseMetaData dm = ActiveConnection.dbma;
            Object v1 = null;
            Object v2 = null;

            String curkeyName = null;
            Vector keyColumns = new Vector();
            boolean bMulKey = false;

            // Stmt is closed during the metadata query and created again afterwards.
            try {
                Stmt.close();
            } catch (Exception e) {
            }

            /* public abstract java.sql.ResultSet getIndexInfo(java.lang.String catalog,
             java.lang.String schema, java.lang.String table, boolean unique,
            boolean approximate) throws java.sql.SQLException;
             */
            keySet = dm.getIndexInfo(cat, schema, tbsName, true, true);
            // In JDBC getIndexInfo results, column 6 is INDEX_NAME and column 9 is COLUMN_NAME.
            // Rows without an index name are skipped. Columns of the current index collect in
            // keyColumns; when another index name appears, the set is kept if every column is a
            // field, otherwise collection moves on.
            boolean b = keySet.next();

            while (b) {
                String idxName = keySet.getString(6);
                String colName = keySet.getString(9);

                if (idxName == null) {
                    b = keySet.next();
                    continue;
                }

                j = Fields.FindName(colName);
                if (j != -1) {
                    Fields.Field[j].isUniqueIndex = true;
                }

                if (curkeyName == null) {
                    curkeyName = idxName;
                }

                if (curkeyName.equals(idxName)) {
                    /*setting keyColumns*/
                    keyColumns.addElement(colName);
                } else {
                    bMulKey = true;
                    colcnt = keyColumns.size();

                    /* check that every column of the index is among the fields */
                    for (j = 0; j < colcnt; j++) {
                        String value = keyColumns.elementAt(j).toString();
                        boolean bExist = false;

                        for (k = 0; k < Fields.Count; k++) {
                            if (value.equalsIgnoreCase(Fields.Field[k].Name)) {
                                bExist = true;
                                k = Fields.Count;
                            }
                        }//for

                        if (bExist == false) {
                            bMulKey = false;
                            j = colcnt;
                        }
                    }//for

                    if (bMulKey) {
                        b = false;// no need to run the loop
                        continue;
                    }

                    b = keySet.next();
                    if (b) {
                        keyColumns.removeAllElements();
                        curkeyName = idxName;
                    }//if
                    continue;
                }//else
                b = keySet.next();
                bRet = true;
            }//while(b)

            keySet.close();
            keySet = null;
            try {
                Stmt = ActiveConnection.connection.createStatement();
            } catch (Exception e) {
            }

            /* if there is "DISTINCT" or "GROUP BY" in current keys, should NOT treat the combine as unique key,
             *    except the combine has a unique index.
             */
            if (((CursorLink.Name.toUpperCase().indexOf(" DISTINCT ") != -1)
                    || (CursorLink.Name.toUpperCase().indexOf(" GROUP BY ") != -1))
                    && (bMulKey == false)) {
                bRet = false;
            }

            if (bRet) {

                // format "keyColumns" string
                StringBuffer Buf_Sql = new StringBuffer();
                String tmp = CursorLink.Name;

                Buf_Sql.append(tmp);

                // get index variables
                colcnt = keyColumns.size();

                // set the variables
                CursorLink.ColName = new String[colcnt];
                CursorLink.ColType = new int[colcnt];
                CursorLink.bUniquekey = true;

                // get row key list
                StringBuffer Buf_key = new StringBuffer();
                //got associate table alias
                Object alias = vAliasNames.elementAt(0);
                for (i = 0; i < colcnt; i++) {
                    Object o = keyColumns.elementAt(i);
                    uby = o.toString();
                    CursorLink.ColName[i] = uby;

                    if (alias != null) {
                        Buf_key.append(alias).append(".").append(uby).append(", ");
                    } else {
                        Buf_key.append("\"").append(tbsName).append("\".\"").append(uby).append("\"").append(", ");
                    }
                }
                tmp = (CursorLink.Name).toLowerCase();
                // Key columns go right after SELECT (offset 7), or after TOP n. "select top 5 a
                // from t" with key id and no alias becomes select top 5 "t"."id", a from t.
                k = tmp.indexOf("top");
                if (k != -1) {
                    try {
                        uby = tmp.substring(tmp.indexOf("top") + 4);
                        uby = uby.trim();
                        String count = uby.substring(0, uby.indexOf(" "));
                        i = Integer.parseInt(count);
                        // insert the keys right after "TOP n "
                        j = tmp.indexOf(count) + count.length() + 1;
                        Buf_Sql.insert(j, Buf_key);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    Buf_Sql.insert(7, Buf_key);
                }
                // set update command
                MakeLink_forKey(Buf_Sql);
            }
        } catch (SQLException e) {
            bRet = false;
            try {
                if (keySet != null) {
                    keySet.close();
                    keySet = null;
                }
            } catch (SQLException e1) {
            }
            throwADOException(e);
        }
        return bRet;
    }

    /**
     * With CursorLocation 3, the page is the position divided by PageSize, rounded up: position 21
     * with size 10 gives 3 and 20 gives 2, while position -1 gives -1. Other locations give -1 on
     * a row and -3 at Bof or Eof. Dynamic cursors throw 3251.
     */
    public long getAbsolutePage() throws ADOException {
        if (State == 0) {
            throw new ADOException(3704, "ADODB.RECORDSET");
        } else if (CursorType == 2) { // adOpenDynamic == 2
            throw new ADOException(3251, "ADODB.RECORDSET");
        } else if (CursorLocation == 3 && CursorType != 2) {
            if ((AbsolutePosition % PageSize) > 0) {
                AbsolutePage = (AbsolutePosition / PageSize) + 1;
            } else {
                AbsolutePage = AbsolutePosition / PageSize;
            }
            if (AbsolutePosition == -1) {
                AbsolutePage = -1;
            }
            return (AbsolutePage);
        } else if (!Bof && !Eof) {
            return -1;
        } else {
            return -3;
        }
    }

    /**
     * Only CursorLocation 3 reports the stored position; elsewhere a current row gives -1. A row
     * marked deleted throws -2147217885.
     */
    public long getAbsolutePosition() throws ADOException {
        long position = -1;

        if (State == 0) {
            throw new ADOException(3704, "ADODB.RECORDSET");
        }

        if (Status == 0x4) { // adRecDeleted = 0x4
            throw new ADOException(-2147217885, "ADODB.RECORDSET");
        } else if (Eof && Bof) {
            position = -1;//adPosEOF = -3; adPosBOF = -2
        } else if (Bof) {
            position = -2;
        } else if (Eof) {
            position = -3;
        } else if (CursorLocation == 3) // adUseClient
        {
            position = AbsolutePosition;
        }
        return position;
    }

    public ADOCommand getActiveCommand() throws ADOException {
        return ActiveCommand;
    }

    public ADOConnection getActiveConnection() throws ADOException {
        if (State == 0 && ActiveConnection == null) { // adStateClosed = 0x0
            throw new ADOException(91, "ADODB.RECORDSET");
        }
        return ActiveConnection;
    }

    public final String getAlias() {
        return "iASP_ADOSqlServer 1.000";
    }

    public boolean getBof() throws ADOException {

        if (State == 0) {
            throw new ADOException(3704, "ADODB.RECORDSET");
        }
        return Bof;
    }

    /**
     * The bookmark is the row position itself, so setBookmark and CompareBookmarks work on
     * positions from 1 to RecordCount.
     */
    public long getBookmark() throws ADOException {
        if (State == 0) {
            throw new ADOException(3704, "ADODB.RECORDSET");
        } else if (CursorType == 2 || CursorType == 0) {
            throw new ADOException(3251, "ADODB.RECORDSET");
        } else if (!Eof && !Bof) {
            return AbsolutePosition;
        } else {
            throw new ADOException(3021, "ADODB.RECORDSET");
        }
    }

    public long getCacheSize() throws ADOException {
        return CacheSize;
    }

    public long getCmdType() {
        return CmdOptions;
    }

    public long getCursorLocation() throws ADOException {
        return CursorLocation;
    }

    public long getCursorType() throws ADOException {
        return CursorType;
    }

    public long getEditMode() throws ADOException {
        if (State == 0) {
            throw new ADOException(3704, "ADODB.RECORDSET");
        } else if (Eof || Bof) {
            throw new ADOException(3021, "ADODB.RECORDSET");
        } else {
            return EditMode;
        }
    }

    public boolean getEof() throws ADOException {
        if (State == 0) {
            throw new ADOException(3704, "ADODB.RECORDSET");
        }
        return Eof;
    }

    /**
     * Resolves a field reference. Numbers are truncated to int (2.9 gives 2) and not range-checked
     * here. Strings are matched against field names ignoring case. Other objects and unknown names
     * give -1.
     */
    private int getFieldIndex(Object obj) {
        int I = -1;

        int j = this.Fields.Count;
        if (obj instanceof Number) {
            try {
                I = (new Double(obj.toString())).intValue();
            } catch (Exception e) {
                I = -1;
            }
        } else if ((obj instanceof String)) {
            String colName = obj.toString();
            for (int m = 0; m < j; m++) {
                if (colName.equalsIgnoreCase(this.Fields.Field[m].Name)) {
                    return m;
                }
            }
        }
        return I;
    }

    public ADOFields getFields() throws ADOException {
        return Fields;
    }

    public String getFilter() throws ADOException {
        if (Filter == null || Filter.equals("")) {
            return "0";
        }//adFilterNone = "0"
        return Filter;
    }

    public long getLockType() throws ADOException {
        return LockType;
    }

    public long getMarshalOptions() throws ADOException {
        return MarshalOptions;
    }

    public int getMaxRecords() throws ADOException {
        return MaxRecords;
    }

    public int getNUM_Affected() {
        return NUM_Affected;
    }

    /**
     * Recomputes PageCount with the same round-up rule that Start1 uses.
     */
    public long getPageCount() throws ADOException {
        if (State == 0) {
            throw new ADOException(3704, "ADODB.RECORDSET");
        } else {
            if (PageSize >= RecordCount) {
                PageCount = 1;
            } else if ((RecordCount % PageSize) > 0) {
                PageCount = (RecordCount / PageSize) + 1;
            } else {
                PageCount = RecordCount / PageSize;
            }

            return PageCount;
        }
    }

    public long getPageSize() throws ADOException {
        return PageSize;
    }

    public ADOProperties getProperties() throws ADOException {
        return null;
    }

    /**
     * Procedure results under CursorLocation 3 report the count even while closed; CursorType 0
     * and 2 report -1.
     */
    public long getRecordCount() throws ADOException {
        if (isProc && CursorLocation == 3) {
            return RecordCount;
        }

        if (State == 0) {
            throw new ADOException(3704, "ADODB.RECORDSET");
        } else if (CursorType == 0 || CursorType == 2) {
            return -1;
        }
        return RecordCount;
    }

    public ResultSet getRs() {
        return null;
    }

    public String getSort() throws ADOException {
        return Sort;
    }

    /**
     * Reports Source1 when it is set, so a recordset from NextRecordSet shows the whole text. A
     * single word under CmdOptions 2 is shown as select * from word.
     */
    public String getSource() throws ADOException {
        if (Source1 != null) {
            if (Source1.indexOf(' ') == -1 && CmdOptions == 2) {
                return "select * from " + Source1;
            } else {
                return Source1;
            }
        } else if (Source.indexOf(' ') == -1 && CmdOptions == 2) {
            return "select * from " + Source;
        } else {
            return Source;
        }
    }

    public long getState() throws ADOException {
        return State;
    }

    public long getStatus() throws ADOException {
        if (State == 0) {
            throw new ADOException(3704, "ADODB.RECORDSET");
        } else if (Eof || Bof) {
            throw new ADOException(3021, "ADODB.RECORDSET");
        } else {
            return Status;
        }
    }
	
	
    /**
     * Builds a schema field. ParentFds takes the current Fields object, so Fields must exist
     * before AssignForSchem runs.
     */
    private SQLSvrField initField(String name, int type, int size, int precision, int attr)
    {
        SQLSvrField fd= new SQLSvrField();
        fd.Name        = name;
        fd.Type        = type;
        fd.DefinedSize = size;
        fd.Precision   = precision;
        fd.Attributes  = attr;
        fd.ParentFds   = Fields;
        return fd;
    }

    /**
     * Limits a SELECT without TOP to one row, since CheckSource reads only the column metadata.
     * "select a from t" becomes "select top 1 a from t", and "select distinct a from t" becomes
     * "select distinct top 1 a from t". Text containing "top " anywhere is returned unchanged.
     */
    private String put_top(String sql)
    {
    
        String lowcase_sql = sql.trim().toLowerCase();
        if(lowcase_sql.startsWith("select ")&&lowcase_sql.indexOf("top ")==-1)
        {
            boolean hasDis = false;
            if(lowcase_sql.substring(lowcase_sql.indexOf(" ")).trim().startsWith("distinct "))
            {
                hasDis = true;
            }
            StringBuffer rs = new StringBuffer("select ");
            if(hasDis)
                rs.append("distinct ");
            rs.append("top 1 ");
            if(!hasDis)
                rs.append(sql.substring(7));
            else
                rs.append(sql.substring(16));
            return rs.toString();
        }
		else{
        	return sql;
		}
    }

	/**
	*Reconnects to the server using the stored connection string.
	*/
	private void re_con(){
		try{
			// ADOTools splits the stored connection string in turn into driver class, URL, user
			// and password. The driver is loaded by name and connected with user and password
			// properties. Failures are printed and leave sta_con unchanged.
			ADOTools at = new ADOTools();
			String con_str=at.filterBlank(sta_str);
			String temp=con_str.toLowerCase();
			
			String driver = at.getDriverName(con_str,temp);
			con_str = at.cut(con_str,driver);
			String dbstr = at.getURL(con_str,con_str.toLowerCase());
			con_str = at.cut(con_str,dbstr);
			temp=con_str.toLowerCase();
			String uid = at.getUID(con_str,temp);
			String pwd = at.getPWD(con_str,temp);
			
			Class driverClass = Class.forName(driver);
			Driver sta_driver = (Driver) driverClass.newInstance();
			Properties props = new Properties ();
			props.put ("user", uid);
			props.put ("password", pwd);
		
			sta_con = sta_driver.connect (dbstr, props);
		
		}catch(Exception e){e.printStackTrace();}
	}

	
	/**
	*Copies changed field values into the current cursor node.
	*/
	private void refresh_curpos(){
		SQLSvrField    fd = null;

        int fields_number = Fields.Count;
        
        for(int i = 0; i < fields_number; i ++)
        {
            fd = Fields.Field[i];
            if(!fd.isChanged)
                continue;  // do not set up if no changed
            if(fd.isAutoInc) continue;  // auto-increment fields are skipped
            
            String columnName = fd.Name;;
            int colIndex = 0;
            for(colIndex = 0;colIndex<CursorLink.ColName.length;colIndex++){
            	if(fd.Name.equalsIgnoreCase(CursorLink.ColName[colIndex])){
					break;
				}
			}
			// Only changed fields that are not auto-increment and whose name is in
			// CursorLink.ColName are copied, at that column's index. Each changed field that is
			// not auto-increment has isChanged cleared.
			if(colIndex<CursorLink.ColName.length){
				Object obj= fd.Value;
				CursorLink.CurrentNode.Oid.setElementAt(obj, colIndex);
			}

			fd.isChanged = false;
		}

    }
	
	
	
    /**
     *        property setter methods
     */
    public void setAbsolutePage(long aPage)
        throws ADOException
    {
        // Moves to the first row of page aPage; dynamic cursors, empty recordsets and pages below
        // 1 are refused.
        if(State == 0)
            throw new ADOException(3704, "ADODB.RECORDSET");
        SaveDatabase(false);

        if(CursorType == 2)
            throw new ADOException(3251, "ADODB.RECORDSET");
        if(RecordCount == 0)
            throw new ADOException(3021, "AbsolutePage");
        if(aPage < 1)
            throw new ADOException(3001, "ADODB.RECORDSET");        

        AbsolutePage = aPage;
        // Pages start at 1: page 3 with PageSize 10 starts at position 21.
        long position = (AbsolutePage - 1) * PageSize + 1;
        setAbsolutePosition(position);
    }

    /**
     * Walks from the current node by the difference between the old and new position, over
     * unfiltered nodes, then loads the row. Example: going from position 2 to 5 steps forward 3
     * nodes.
     */
    public void setAbsolutePosition(long aPosition)
        throws ADOException
    {
        // bof and eof should be changed 
        if(State == 0)
            throw new ADOException(3704, "ADODB.RECORDSET");
        SaveDatabase(false);
        if(CursorType == 2 || CursorType == 0)
            throw new ADOException(3251, "ADODB.RECORDSET");
        if(aPosition < 1)
            throw new ADOException(3001, "ADODB.RECORDSET");
        // Positions past RecordCount put the cursor on EofNode with Eof set.
        if(aPosition > RecordCount)
        {
            Eof = true;
            CursorLink.CurrentNode = CursorLink.EofNode;
            return;         
        }   

        // Counting starts at RecordCount + 1 from Eof and at 0 from Bof.
        long  extent;
        // eof
        if(Eof)
        {
            AbsolutePosition = RecordCount + 1;
        }
        // bof
        else if(Bof)
        {
            AbsolutePosition = 0;
        }
        Bof = false;
        Eof = false;
        boolean Is_Changed  = false;
        // not bof and eof
        if (aPosition < AbsolutePosition)
        {
            extent = AbsolutePosition - aPosition;
            for (int lp = 0 ; lp < extent && CursorLink.CurrentNode.Prev != null ; lp ++)
            {
                CursorLink.CurrentNode = FilteMove(CursorLink.CurrentNode.Prev, true);
                Is_Changed  = true;
            }
            
            if(Is_Changed)
                GetCurrentRecord(14); 
        }
        else if(aPosition > AbsolutePosition)
        {
            extent = aPosition - AbsolutePosition;
            for ( int lp = 0 ; lp < extent && CursorLink.CurrentNode.Next != null ; lp ++)
            {
                CursorLink.CurrentNode = FilteMove(CursorLink.CurrentNode.Next, false);
                Is_Changed  = true;
            }
            
            if(Is_Changed)
                GetCurrentRecord(13);
        }
        AbsolutePosition = aPosition;
    }
    
    /**
     * Adopts the command's CommandType as CmdOptions, along with its connection. It is refused
     * while open or when the command's connection is closed.
     */
    public void setActiveCommand(ADOCommand pVal)
        throws ADOException
    {
        if(pVal.getActiveConnection().getState() == 0)
            throw new ADOException(3709, "ADODB.RECORDSET");
        if(State == 1)
            throw new ADOException(3705, "ADODB.RECORDSET");
        ActiveCommand    = (HCommand) pVal;
        CmdOptions       = ActiveCommand.CommandType;
        ActiveConnection = ActiveCommand.ActiveConnection;
    }

    public void setActiveConnection(ADOConnection pVal)
        throws ADOException
    {
        if((pVal!=null)&&(pVal.getState() == 0))
            throw new ADOException(3709, "ADODB.RECORDSET");
        if(State == 1)
            throw new ADOException(3705, "ADODB.RECORDSET");
        ActiveConnection = (HConnection) pVal;
    }

    /**
     * Assigning Bof is refused: 3704 while closed, 41001 otherwise. The EditMode, Eof, PageCount,
     * RecordCount and Status setters behave the same way, and setState refuses even while closed.
     */
    public void setBof(boolean value)
        throws ADOException
    {
        if(State == 0)
            throw new ADOException(3704, "ADODB.RECORDSET");
        throw new ADOException(41001, "ADODB.RECORDSET.Bof");
    }

    /**
     * Bookmarks are positions, so this checks the range 1 to RecordCount and delegates to
     * setAbsolutePosition.
     */
    public void setBookmark(long pBm)
        throws ADOException
    {
        if(State == 0)
            throw new ADOException(3704, "ADODB.RECORDSET");
        SaveDatabase(false);
        if(CursorType == 2 || CursorType == 0)
            throw new ADOException(3251, "ADODB.RECORDSET");
        if((pBm < 1) || (pBm > RecordCount))
            throw new ADOException(-2147217906, "ADODB.RECORDSET");
            
        setAbsolutePosition(pBm);
    }

    public void setCacheSize(long size)
        throws ADOException
    {
        CacheSize = size;
    }
    
    public void setCmdType(long type){
		CmdOptions = (int)type;
	}

    public void setCursorLocation(long pCur)
        throws ADOException
    {
        if(State == 1)
            throw new ADOException(3705, "ADODB.RECORDSET");
        CursorLocation = pCur;
    }

    public void setCursorType(long pCur)
        throws ADOException
    {
        if(State == 1)
            throw new ADOException(3705, "ADODB.RECORDSET");
        if((pCur < 0) || (pCur > 3))
            throw new ADOException(3001, "ADODB.RECORDSET");
       
        CursorType = pCur;
    }

    public void setEditMode(long pEdit)
        throws ADOException
    {
        if(State == 0)
            throw new ADOException(3704, "ADODB.RECORDSET");
        throw new ADOException(41001, "ADODB.RECORDSET");
    }

    public void setEof(boolean value)
        throws ADOException
    {
        if(State == 0)
            throw new ADOException(3704, "ADODB.RECORDSET");
        throw new ADOException(41001, "ADODB.RECORDSET.Eof");
    }
    
    /**
     *  Fields cannot be assigned.
     */
    public void setFields(ADOFields pFds)
        throws ADOException
    {
        throw new ADOException(3219, "ADODB.RECORDSET.Properties");
    }
    
    /**
     * While closed, the filter is stored after convert.Compatible. On an open query recordset,
     * pending edits are saved, Stmt is closed and Start reopens, so DealFilter adds the condition
     * to the SQL. On procedure and schema recordsets, the cached rows go to SQLSvrTools.Filter
     * unconverted and the cursor returns to the first row.
     */
    public void setFilter(String pParam)
        throws ADOException
    {	
        if(pParam == null)
            throw new ADOException(3001, "ADODB.RECORDSET");
        
        if(State == 0)
        {
            Filter = pParam;
            Filter=convert.Compatible(this,Filter);
            return;
        }
        // be careful about save before refilted method
        SaveDatabase(false);
        
        // Setting "" when the filter is already "" does nothing.
        if(pParam.equals("") &&Filter.equals(""))
            return;
        
        if(!isProc)
        {
            try{
                if(Stmt != null)
                    Stmt.close();
                Stmt = null;
            }catch(SQLException e)
            {
                throwADOException(e);
            }
            // the recordset should be opened again
            State = 0;
            Filter = pParam;
            Filter=convert.Compatible(this,Filter);
            Start();
        }
        else
        {
            Filter = pParam;
            SQLSvrTools.Filter(this, Filter);
            if(CursorType == 0)
            {
                ForwardOnlyFetch(12, true);
            }
            else if(CursorType != 2)
            {
                StaticFetch(12);
            }
        }
    }

    public void setLockType(long pLock)
        throws ADOException
    {
        if(State == 1)
            throw new ADOException(3705, "ADODB.RECORDSET");
        if((pLock < 1) || (pLock > 4))
            throw new ADOException(3001, "ADODB.RECORDSET");
        
        LockType = pLock;
    }

    public void setMarshalOptions(long pMs)
        throws ADOException
    {
        if(State == 0)
            throw new ADOException(3704, "ADODB.RECORDSET");

        MarshalOptions = pMs;
    }

    /**
     * Settable only while closed; negative values are refused, also with 3705.
     */
    public void setMaxRecords(int max)
        throws ADOException
    {
        if(State == 1)
            throw new ADOException(3705, "ADODB.RECORDSET");
        if(max < 0)  
            throw new ADOException(3705, "ADODB.RECORDSET");
        MaxRecords = max;
    }

    public void setPageCount(long value)
        throws ADOException
    {
        if(State == 0)
            throw new ADOException(3704, "ADODB.RECORDSET");
        throw new ADOException(41001, "ADODB.RECORDSET");
    }

    /**
     * The size must be positive. PageCount follows at once; for example, size 10 over 95 rows
     * gives 10 pages.
     */
    public void setPageSize(long size)
        throws ADOException
    {
        if(size <= 0)
            throw new ADOException(3001, "ADODB.RECORDSET.PageSize");
        PageSize = size;
        if(size >= RecordCount)
            PageCount = 1;
        else if((RecordCount % PageSize) > 0)
            PageCount = RecordCount / PageSize + 1;
        else
            PageCount = RecordCount / PageSize;
    }

    public void setProperties(ADOProperties Properties)
    	throws ADOException{
	}

    public void setRecordCount(long value)
        throws ADOException
    {
        if(State == 0)
            throw new ADOException(3704, "ADODB.RECORDSET");
        throw new ADOException(41001, "ADODB.RECORDSET");
    }

    /**
     * While closed, the sort is only stored for the next Open. On an open query recordset, pending
     * edits are saved, Stmt is closed and Start reopens, so DealSort rewrites the ORDER BY.
     * Procedure results refuse sorting.
     */
    public void setSort(String aSort)
        throws ADOException
    {
        if(aSort == null)
            throw new ADOException(-2147352571, "ADODB.RECORDSET");
        if(State == 0)
        {
            Sort = aSort;
            return;
        }

        if(isProc)
        {
            throw new ADOException(-2146825037, "ADODB.RECORDSET");
        }
        // be careful about save before refilted method
        SaveDatabase(false);
        try{
            if(Stmt != null)
                Stmt.close();
            Stmt = null;
        }catch(SQLException e)
        {
            throwADOException(e);
        }
        
        State = 0;
        Sort = aSort;
        Start();
    }
    
    public void setSource(String aSource)
        throws ADOException
    {
        if(aSource == null)
            throw new ADOException(-2147352571, "ADODB.RECORDSET.Source");
        Source = aSource;	
    }

    public void setState(long pState)
        throws ADOException
    {
        throw new ADOException(41001, "ADODB.RECORDSET");
    }

    public void setStatus(long value)
        throws ADOException
    {
        if(State == 0)
            throw new ADOException(3704, "ADODB.RECORDSET");
        throw new ADOException(41001, "ADODB.RECORDSET");
    }
    
    /**
     * Not supported; always returns null.
     */
    public String sf_str(Object o) throws ADOException{
		return null;
	}
    	
    /**
     *  Opens a schema rowset through the JDBC database metadata.
     */ 
    public void startSchem(String[] param, int CmdOpt)
        throws ADOException
    {
        ResultSet rs = null;
        isProc = true; 
        DatabaseMetaData DBMetaData = ActiveConnection.dbma;
        if(DBMetaData == null)
            throw new ADOException(4239, "ADODB.CONNECTION");
        String[] InnerParam = new String[4];
        Vector vStr = new Vector();

        // Restriction arrays are checked per schema type and copied into the up to four arguments
        // of the DatabaseMetaData call.
        if(param != null)
        {
            int length = param.length;
            switch(CmdOpt)
            {
                case 1:
                    if(length > 1)
                        throw new ADOException(3251, "ADODB.CONNECTION.OpenSchema");
                    else if(param[0] != null)
                        throw new ADOException(3251, "ADODB.CONNECTION.OpenSchema");
                    break;
                case 4:
                case 16:
                case 20:
                case 26:
                case 29:
                    if(length > 4)
                        throw new ADOException(3251, "ADODB.CONNECTION.OpenSchema");
                    else
                        for(int i = 0; i < length; i ++)
                            InnerParam[i] = param[i];
                    break;
                case 12:
                case 14:    
                    if(length > 5)
                        throw new ADOException(3251, "ADODB.CONNECTION.OpenSchema");
                    else if(length < 4)
                    {
                        for(int i = 0; i < length; i ++)
                            InnerParam[i] = param[i];
                        if(CmdOpt == 12)
                            InnerParam[2] = null;                          
                    }
                    else
                    {
                        for(int f = 0 ; f < 3 ; f ++)
                            InnerParam[f] = param[f];
                        
                        // For type 12 the table comes only from a fifth restriction, param[4].
                        if(CmdOpt == 12)
                            InnerParam[2] = (length == 5) ? param[4] : null;
                        
                    }
                    break;
                case 13:
                case 27:
                    if(length > 6)
                        throw new ADOException(3251, "ADODB.CONNECTION.OpenSchema");
                    if(length < 5)
                    {
                        for(int i = 0; i < length; i ++)
                            InnerParam[i] = param[i];
                    }
                    else
                    {
                        for(int f = 0; f < 4 ; f ++)
                            InnerParam[f] = param[f];
                    }
                    break;
                case 17:
                case 28:
                    if(length > 3)
                        throw new ADOException(3251, "ADODB.CONNECTION.OpenSchema");
                    else
                        for(int i = 0; i < length; i ++)
                            InnerParam[i] = param[i];
                    if(CmdOpt == 17 && (InnerParam[0] != null || InnerParam[1] != null || InnerParam[2] != null))
                        throw new ADOException(3251, "ADODB.CONNECTION.OpenSchema");
                    break;
                case 22:
                    if(length > 2)
                        throw new ADOException(3251, "ADODB.CONNECTION.OpenSchema");
                    for(int i = 0; i < length; i ++)
                        InnerParam[i] = param[i];
                    if(InnerParam[0] != null || InnerParam[1] != null)
                        throw new ADOException(3251, "ADODB.CONNECTION.OpenSchema");
                    break;
                default:
                    break;
            }
        }

        
        try
        {
            switch(CmdOpt)
            {
                case 1:
                    rs = DBMetaData.getCatalogs();
                    break;
                case 4:
                    rs = DBMetaData.getColumns(InnerParam[0], 
                                                InnerParam[1], 
                                                InnerParam[2], 
                                                InnerParam[3]);
                    break;
                case 12:
                    // an empty schema pattern is passed as null
                    if(InnerParam[1] != null)
                    {
                        if(InnerParam[1].equals(""))
                            InnerParam[1] = null;
                    }
                    rs = DBMetaData.getIndexInfo(InnerParam[0], 
                                                 InnerParam[1], 
                                                 InnerParam[2], 
                                                 false, 
                                                 false);
                    break;
                case 13:
                    rs = DBMetaData.getColumnPrivileges(InnerParam[0], 
                                                InnerParam[1], 
                                                InnerParam[2], 
                                                InnerParam[3]);
                    break;
                case 14:
                    rs = DBMetaData.getTablePrivileges(InnerParam[0], InnerParam[1],InnerParam[2]);
                    break;
                case 16:
                    rs = DBMetaData.getProcedures(InnerParam[0], 
                                                InnerParam[1], 
                                                InnerParam[2]);
                    break;
                case 17:
                    rs = DBMetaData.getSchemas();
                    break;
                case 20:
                    if(InnerParam[3] == null)
                        rs = DBMetaData.getTables(InnerParam[0], 
                                                  InnerParam[1], 
                                                  InnerParam[2], 
                                                  null);
                    else
                    {
                        // split the comma separated table types
                        String temp = InnerParam[3];
                        String temp2 = null;
                        int where = temp.indexOf(",");
                        if(where != -1)
                        {
                            temp2 = temp.substring(0, where);
                            temp = temp.substring(where + 1);
                            vStr.addElement(temp2);
                            where = temp.indexOf(",");
                            while(where != -1)
                            {
                                temp2 = temp.substring(0, where);
                                temp = temp.substring(where + 1);
                                vStr.addElement(temp2);
                                where = temp.indexOf(",");
                            }
                        }
                        vStr.addElement(temp);
                        String[] ss = new String[vStr.size()];
                        vStr.copyInto(ss);
                        rs = DBMetaData.getTables(InnerParam[0],
                                                  InnerParam[1],
                                                  InnerParam[2],
                                                  ss);
                    }
                    break;
                case 22:
                    rs = DBMetaData.getTypeInfo();
                    break;
                case 26:
                case 29:
                    rs = DBMetaData.getProcedureColumns(InnerParam[0], 
                                                InnerParam[1], 
                                                InnerParam[2], 
                                                InnerParam[3]);
                    break;
                case 27:
                    if(InnerParam[2] == null)
                        InnerParam[2] = "";
                    rs = DBMetaData.getExportedKeys(InnerParam[0], 
                                                InnerParam[1], 
                                                InnerParam[2]);
                    break;
                case 28:
                    rs = DBMetaData.getPrimaryKeys(InnerParam[0], 
                                                InnerParam[1], 
                                                InnerParam[2]);
                    break;
                default:                                        
                    throw new ADOException(3251, "ADODB.CONNECTION.OpenSchema");
            }
        }
        catch(SQLException e)
        {
            try{
                if(rs != null)
                {
                    rs.close();
                    rs = null;
                }
            }catch(SQLException _e2){}
            // Any SQLException from the metadata call is reported as 3251 and is not logged.
            throw new ADOException(3251, "ADODB.CONNECTION.OpenSchema");
        }
                        
        //Now:prepare to assign fields
        if(Fields == null)
        {
            Fields = new SQLSvrFields();
            Fields.ParentRs = this;
        }
        AssignForSchem(CmdOpt);
         
        //cursor operate
        CursorLink = new SQLSvrCursor();
        CursorLink.BofNode = new SQLSvrNode(new Vector());
        CursorLink.EofNode = new SQLSvrNode(new Vector());
        CursorLink.BofNode.Next = CursorLink.EofNode;
        CursorLink.EofNode.Prev = CursorLink.BofNode;
        CursorLink.CurrentNode  = CursorLink.BofNode;
                
        SQLSvrNode node = null;
        RecordCount = 0;
        int fields_number = Fields.Count;
        CursorLink.ColName = new String[fields_number];
        CursorLink.ColType = new int   [fields_number];
        // when data record is empty,must give ColName
        for(int i = 0; i < fields_number; i ++)
        {
            CursorLink.ColName[i] = Fields.Field[i].Name;
            CursorLink.ColType[i] = Fields.Field[i].Type;
        }
        // retrieve data
        try{
            // Every value is cached as text from rs.getString, so numeric fields of a schema
            // recordset hold strings.
            while(rs.next())
            {
                RecordCount ++;
                Vector oid = new Vector(fields_number);
                        
                for(int i = 0; i < fields_number; i ++)
                {
                    // provider types: convert the JDBC type code to an ADO type
                    if((CmdOpt == 22) && (i == 1))
                    {
                        oid.addElement(String.valueOf(ADOTools.convertJDBCtoADOType(Integer.parseInt(rs.getString(i + 1)), 0)));
                    }
                    else
                        oid.addElement(rs.getString(i + 1));
                }
                        
                node = new SQLSvrNode(oid);
                node.Prev = CursorLink.CurrentNode;
                node.Next = (CursorLink.CurrentNode).Next;
                        
                (CursorLink.CurrentNode.Next).Prev = node;
                CursorLink.CurrentNode.Next = node;
                        
                CursorLink.CurrentNode = node;
            }
            rs.close();
        }
        catch(SQLException e)
        {
            try{
                if(rs != null)
                {
                    rs.close();
                    rs = null;
                }
            }catch(SQLException _e){}
            throwADOException(e); 
        }
        // Now: prepare to retrieve record
        ForwardOnlyFetch(12, true);
        // State becomes 1 only after the first row is loaded. ForwardOnlyFetch was given isNextRs
        // true, so it did not reload.
        State  = 1;
    }
     
     /**
      * Wraps an Error as an ADOException with code -1 and the same message, without adding it to
      * the connection's error list.
      */
     private void throwADOError(Error err)
        throws ADOException
    {
        ADOException ae = new ADOException(-1);
        ae.setMessage(err.getMessage());
        throw ae;
    }
    
    /**
     * Logs the driver exception in the connection's error list and throws -2147217887 with its
     * message.
     */
    private void throwADOException(SQLException se)
        throws ADOException
    {
        ActiveConnection.GetErrors().append(new HError(se, "ADODB.RECORDSET"));
        ADOException ae = new ADOException(-2147217887, "ADODB.RECORDSET");  
        ae.setMessage(se.getMessage());
        throw ae;
    }

	/**
	 * Like throwADOError, it uses code -1 and does not log.
	 */
	private void throwADOException1(Exception e)
        throws ADOException
    {
        ADOException ae = new ADOException(-1);
        ae.setMessage(e.getMessage());
        throw ae;
    }

}

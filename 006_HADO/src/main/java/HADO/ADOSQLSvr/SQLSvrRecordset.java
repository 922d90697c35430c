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

/**
 * Recordset backed by JDBC statements. Misuse is reported as ADOException with a numeric code and
 * the source "ADODB.RECORDSET": 3704 when the recordset is not open (State 0), and 3251 when the
 * operation is refused for the current options.
 */
public class SQLSvrRecordset
	implements ADORecordset, SyncroMethods, IASPCom
{
	long AbsolutePage = -1;
	long AbsolutePosition = -1;
	HCommand ActiveCommand = null;
	HConnection ActiveConnection = null;
	boolean Bof = false;
	boolean Eof = false;
	long Bookmark = -1;
	long CacheSize = 1;
	long CursorLocation = 2;
	long CursorType = 0;
	long EditMode = 0;
	String Filter = "0";
	String dbname = null;
	long LockType = 1;
	long MarshalOptions = 0;
	int MaxRecords = 0;
	long PageCount = -1;
	long PageSize = 10;
	long RecordCount = -1;
	String Sort = "";
	String Source = "";
	long State = 0;
	long Status = 0;
	HProperties Properties = null;
	SQLSvrFields Fields = null;
	Statement Stmt = null;
	PreparedStatement Globalpstmt = null;
	Vector vBatchRows = null;
	int CmdOptions = -1;
	Vector vAliasNames = null;
	Vector vTbsNames = null;
	SQLSvrCursor CursorLink = null;
	boolean bStrConn = false;
	boolean bPreparedSentence = false;
	boolean isProc = false;
	private boolean JustDelete = false;
	convtoqbe convert = new convtoqbe();

	Connection sta_con = null;
	String sta_str = null;
	boolean sta_hascon = false;
	private int next = 1;
	String Source1 = null;
	private int NUM_Affected = -1;

	public SQLSvrRecordset() {
		// The field collection keeps a back-reference to this recordset, so it must be set before
		// Fields is used.
		Fields = new SQLSvrFields();
		Fields.ParentRs = this;
	}

	public ADOConnection ActiveConnection() {
		return ActiveConnection;
	}

	public void AddNew() throws ADOException
	{
		if(State == 0)
			throw new ADOException(3704, "ADODB.RECORDSET");
		// Adding is refused when LockType is 1 and for procedure results, before any field state
		// is touched.
		if(LockType == 1 || isProc)
			throw new ADOException(3251, "ADODB.RECORDSET");
		// Called before the loop below clears the fields, so it still sees the current row's
		// values.
		SaveDatabase(false);
		int i = Fields.Count;
		Object obj = null;

		// Every field starts the new row empty and unchanged, so only values set afterwards count
		// as edits.
		for(int j = 0; j < i; j++) {
			SQLSvrField sqlsvrfield = Fields.Field[j];
			sqlsvrfield.Value = null;
			sqlsvrfield.OriginalValue = null;
			sqlsvrfield.isChanged = false;
			// long data types are read in chunks; restart at the beginning
			if(sqlsvrfield.Type == 201 || sqlsvrfield.Type == 205 || sqlsvrfield.Type == 203)
				sqlsvrfield.CurrentChunkPos = 0;
		}

		// With LockType 4 the new row is marked through Status.
		if(LockType == 4)
			Status = 1;
		EditMode = 2;
		// Bof and Eof are cleared so the new row is treated as the current record.
		Eof = false;
		Bof = false;
	}

	public void AddNew(Object obj, Object obj1) throws ADOException
	{
		// Order matters: the empty row must exist before the values are assigned and saved.
		AddNew();
		SetValueAndSave(obj, obj1);
	}

	/**
	 * Replaces the field layout with the fixed column set for schema kind i. Each case sets Count
	 * and then allocates an array of exactly that size, so Count always matches Field.length. An
	 * unlisted kind leaves Fields unchanged.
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

	public void Cancel() throws ADOException
	{
		// Only the open check is made; nothing else is cancelled.
		if(State == 0)
			throw new ADOException(3704, "ADODB.RECORDSET");
	}

	public void CancelBatch() throws ADOException
	{
		if(State == 0)
			throw new ADOException(3704, "ADODB.RECORDSET");
		// Batch cancellation is refused when CmdOptions is 4.
		if(CmdOptions == 4)
			throw new ADOException(3251, "ADODB.RECORDSET");
		boolean flag = false;
		int j;
		// Remembers whether the recordset was empty before the batch is undone, so the reposition
		// below can tell whether undoing brought rows back.
		if(RecordCount == 0)
			flag = true;
		if(LockType == 4 && vBatchRows != null) {
			// Entries are undone newest first, so a row changed several times ends at its earliest
			// state. Element 0 holds the operation code: 1 puts the saved Oid (element 2) back on
			// its node (element 3), 2 removes an added node, and any other code restores the
			// deleted row at the cursor in element 1.
			for(int i = vBatchRows.size() - 1; i >= 0; i--) {
				Vector vector = (Vector)vBatchRows.elementAt(i);
				Object obj = null;
				j = Integer.parseInt(vector.elementAt(0).toString());
				if(j == 1)
					((SQLSvrNode)vector.elementAt(3)).Oid = (Vector)vector.elementAt(2);
				else if(j == 2)
					cancelAdd((SQLSvrNode)vector.elementAt(3));
				else
					cancelDelete(((SQLSvrCursor)vector.elementAt(1)).CurrentNode);
			}

			// The batch is emptied, so a second cancel has nothing to undo.
			vBatchRows.removeAllElements();
		}
		Status = 262144;
		EditMode = 0;
		// When an empty recordset regained rows, it moves to the first one. Otherwise the current
		// block is fetched again according to the cursor type: 0 forward-only, 2 dynamic, and any
		// other value static.
		if(flag && RecordCount != 0)
			MoveFirst();
		else if(CursorType == 0)
			ForwardOnlyFetch(10, true);
		else if(CursorType == 2) {
			try {
				DynamicFetch(10);
			} catch (ADOException adoexception) {
				// After a failed dynamic fetch the statement is closed and dropped. A failure
				// while closing is ignored so that the fetch error is the one rethrown.
				try {
					Stmt.close();
					Stmt = null;
				} catch(SQLException sqlexception) { }
				throw adoexception;
			}
		} else
			StaticFetch(10);
	}

	public void CancelBatch(long l) throws ADOException
	{
		// The argument is ignored; the whole batch is always cancelled.
		CancelBatch();
	}

	public void CancelUpdate() throws ADOException
	{
		if(State == 0)
			throw new ADOException(3704, "ADODB.RECORDSET");
		if(CmdOptions == 4)
			throw new ADOException(3251, "ADODB.RECORDSET");
		// A pending AddNew under LockType 4 is undone through the batch when CursorLocation is 2.
		// With any other location only the edit mode is reset.
		if(LockType == 4 && CursorLocation == 2 && EditMode == 2)
			CancelBatch();
		else if(LockType == 4 && EditMode == 2)
			EditMode = 0;
		else {
			// Outside that case the current block is fetched again, which replaces edited field
			// values with the stored ones.
			EditMode = 0;
			if(CursorType == 0)
				ForwardOnlyFetch(10, true);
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

}

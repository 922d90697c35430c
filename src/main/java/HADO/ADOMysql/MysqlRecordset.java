/*
 * Implements a recordset over a JDBC connection. Start runs the source through CheckSource, which
 * fills Fields from the result metadata, then loads the rows into CursorLink, a doubly linked list
 * of MysqlNode entries between a Bof and an Eof sentinel. A node's Oid holds either the whole row
 * or only the values of a unique key; in the key case GetCurrentRecord re-reads the row by key
 * through ExeQuery, while CursorType 2 keeps no rows and DynamicFetch re-runs the query on each
 * move. Moves, finds and property setters first call SaveDatabase, which writes a pending add or
 * edit as an INSERT or UPDATE or, under LockType 4, queues it in vBatchRows for UpdateBatch to
 * replay or CancelBatch to undo. The shared state (State, EditMode, Status, Bof, Eof,
 * AbsolutePosition, RecordCount) is meaningful only after Open or startSchem sets State to 1;
 * Close and destroy release the statements and lower the connection's rsCount.
 */
package HADO.ADOMysql;

import ADOInterface.ADOCommand;
import ADOInterface.ADOConnection;
import ADOInterface.ADOException;
import ADOInterface.ADOFields;
import ADOInterface.ADOProperties;
import ADOInterface.ADORecordset;

import HADO.ADOTools;
import HADO.HCommand;
import HADO.HConnection;
import HADO.HError;
import HADO.HParameter;
import HADO.HParameters;
import HADO.HProperties;
import HADO.convtoqbe;
import HADO.find;

import halc.com.IASPCom;

import java.io.InputStream;
import java.lang.reflect.Array;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class MysqlRecordset
		implements ADORecordset, IASPCom {
	public ADOConnection ActiveConnection() {
		return ActiveConnection;
	}

	/**
	 * Starts a new row in Fields. A pending add or edit is flushed first, then every field is
	 * cleared and EditMode becomes 2, so the next SaveDatabase call (from Update, a move or
	 * another AddNew) writes the row as an INSERT or, under LockType 4, queues it. A closed
	 * recordset and LockType 1 are refused before anything else.
	 */
	public void AddNew()
			throws ADOException {
		if (State == 0L)
			throw new ADOException(3704, "ADODB.RECORDSET");
		if (LockType == 1L)
			throw new ADOException(3251, "ADODB.RECORDSET");

		// Must run before the fields are cleared, since SaveDatabase reads the current Field
		// values of the change in progress.
		SaveDatabase(false);

		int FieldCount = Fields.Count;
		for (int loop = 0; loop < FieldCount; loop++) {
			MysqlField Mfield = null;
			Mfield = (MysqlField) Fields.Field[loop];
			Mfield.Value = null;
			Mfield.OriginalValue = null;
			Mfield.isChanged = false;

			// These three types keep a chunk position; it is reset so chunk access on the new row
			// starts again at offset 0.
			if ((Mfield.Type == 201) || (Mfield.Type == 205)
					|| (Mfield.Type == 203)) {
				Mfield.CurrentChunkPos = 0;
			}
		}

		// Under LockType 4 the new row carries Status 1 until SaveDatabase queues it and sets
		// Status 8.
		if (LockType == 4L) {
			Status = 1L;
		}

		EditMode = 2L;
		// The new row is a real position, so both flags are cleared even when the recordset was
		// empty.
		Eof = false;
		Bof = false;
	}

	/**
	 * The values are set through SetValueAndSave, which ends with SaveDatabase, so the row is
	 * written, or queued under LockType 4, without a separate Update call.
	 */
	public void AddNew(Object Fields, Object Values)
			throws ADOException {
		AddNew();
		SetValueAndSave(Fields, Values);
	}

	long AbsolutePage = -1L;
	/**
	 * 1-based position of the current row in CursorLink; MoveFirst sets 1, MoveLast sets
	 * RecordCount, and one past the end is RecordCount + 1 (see setAbsolutePosition).
	 */
	long AbsolutePosition = -1L;
	HCommand ActiveCommand = null;
	HConnection ActiveConnection = null;
	boolean Bof = false;
	boolean Eof = false;
	long Bookmark = -1L;
	long CacheSize = 1L;
	/**
	 * Start turns CursorType into 3 whenever this is 3; Clone refuses CursorType 0 and 2 only
	 * while this stays 2.
	 */
	long CursorLocation = 2L;

	/**
	 * Selects the fetch path: 0 goes through ForwardOnlyFetch, 2 through DynamicFetch, any other
	 * value through StaticFetch over the loaded list.
	 */
	long CursorType = 0L;

	/**
	 * 0 when no change is pending, 1 when the current row is being edited, 2 for a row started by
	 * AddNew; SaveDatabase acts on it and RealSavetoDatabase resets it to 0.
	 */
	long EditMode = 0L;
	/**
	 * "0" and the empty string both mean no filter: Start skips DealFilter for either, and
	 * getFilter reports "0" for both.
	 */
	String Filter = "0";
	String dbname = null;
	/**
	 * 1 makes AddNew, Delete and Update refuse; 4 turns writes into entries of the vBatchRows
	 * queue.
	 */
	long LockType = 1L;
	long MarshalOptions = 0L;
	int MaxRecords = 0;
	long PageCount = -1L;
	long PageSize = 10L;
	/**
	 * Number of row nodes in CursorLink. Under CursorType 2 no rows are counted; Move stores its
	 * step here instead, and DynamicFetch(10) adds it to AbsolutePosition.
	 */
	long RecordCount = -1L;
	String Sort = "";
	String Source = "";
	long State = 0L;
	/**
	 * Row state: 4 after Delete until SaveDatabase unlinks the node, 8 under LockType 4 once the
	 * queue is set up or a change is queued, 1 for a row started by AddNew under LockType 4, 0
	 * otherwise.
	 */
	long Status = 0L;
	HProperties Properties = null;
	MysqlFields Fields = null;
	/**
	 * Fetch and load paths close this and set it back to null when they finish; NextRecordSet and
	 * ForwardOnlyFetch test it for null.
	 */
	Statement Stmt = null;
	/**
	 * Prepared statement used by CheckSource when the source has bound parameters; closed there
	 * once the metadata has been read.
	 */
	PreparedStatement Globalpstmt = null;
	/**
	 * LockType 4 changes in the order made. Each entry is a Vector whose element 0 is the kind: 1
	 * (edit) and 2 (add) hold kind, a MysqlFields snapshot, the node's Oid before the change and
	 * the node; 4 (delete) holds kind and a MysqlCursor copy pointing at the removed node.
	 */
	Vector vBatchRows = null;
	/**
	 * -1 until an Open overload, setCmdType or setActiveCommand sets it; Start uses it to turn
	 * Source into SQL, and values 1 and 2 turn off the compatibility retry in CheckSource.
	 */
	int CmdOptions = -1;

	/**
	 * Parallel to vTbsNames; element 0, when not null, is the alias that qualifies key columns in
	 * generated queries.
	 */
	Vector vAliasNames = null;
	/**
	 * Filled by MysqlTools.parseSource in CreateCursorLink; element 0 is the table that INSERT,
	 * UPDATE and DELETE target, and more than one entry makes the recordset read-only for adds,
	 * edits and deletes.
	 */
	Vector vTbsNames = null;
	/**
	 * Row list with the current position; CreateCursorLink builds a new one on each Start.
	 */
	MysqlCursor CursorLink = null;
	/**
	 * Set when Open created its own HConnection from a connection string; destroy then closes that
	 * connection once its rsCount drops below 1.
	 */
	boolean bStrConn = false;

	/**
	 * True when the active command has parameters and Source contains '?'; CheckSource,
	 * DynamicFetch and both MakeLink methods then prepare the statement and bind those parameters
	 * in order.
	 */
	boolean bPreparedSentence = false;

	/**
	 * Set by startSchem; setFilter then does nothing, setSort refuses, and getRecordCount answers
	 * even when closed if CursorLocation is 3.
	 */
	boolean isProc = false;
	/**
	 * Set when SaveDatabase unlinks a deleted node, which already moved CurrentNode to a
	 * neighbour; StaticFetch's next step forward or back then stays put once instead of moving
	 * again.
	 */
	private boolean JustDelete = false;
	convtoqbe convert = new convtoqbe();
	/**
	 * Update count of the last source that returned no result set; -1 until then.
	 */
	private int NUM_Affected = -1;

	/**
	 * Fields exists from construction and is linked back to this recordset through ParentRs before
	 * any open.
	 */
	public MysqlRecordset() {
		Fields = new MysqlFields();
		Fields.ParentRs = this;
	}

	/**
	 * Replaces Fields with the fixed column layout of a schema rowset for startSchem; each
	 * initField call gives name, type, defined size, precision and attribute bits. startSchem
	 * copies result column i + 1 into field i, so the order here must follow the DatabaseMetaData
	 * result columns. An unknown schemaID leaves Fields as it was.
	 */
	void AssignForSchem(int schemaID) {
		switch (schemaID) {
			case 1 : {
				Fields.Count = 1;
				Fields.Field = new MysqlField[Fields.Count];

				Fields.Field[0] = initField("CATALOG_NAME", 202, 30, 255, 0);

				break;
			}
			case 4 : {
				Fields.Count = 18;
				Fields.Field = new MysqlField[Fields.Count];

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

				break;
			}
			case 12 : {
				Fields.Count = 13;
				Fields.Field = new MysqlField[Fields.Count];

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
				Fields.Field[12] = initField("FILTER_CONDITION", 202, 128, 255,
						64);

				break;
			}
			case 13 : {
				Fields.Count = 7;
				Fields.Field = new MysqlField[Fields.Count];

				Fields.Field[0] = initField("TABLE_CATALOG", 202, 30, 255, 64);
				Fields.Field[1] = initField("TABLE_SCHEMA", 202, 30, 255, 64);
				Fields.Field[2] = initField("TABLE_NAME", 202, 30, 255, 0);
				Fields.Field[3] = initField("GRANTOR", 202, 30, 255, 64);
				Fields.Field[4] = initField("GRANTEE", 202, 128, 255, 64);
				Fields.Field[5] = initField("PRIVILEGE", 202, 128, 255, 64);
				Fields.Field[6] = initField("IS_GRANTABLE", 11, 2, 255, 80);

				break;
			}
			case 14 : {
				Fields.Count = 7;
				Fields.Field = new MysqlField[Fields.Count];

				Fields.Field[0] = initField("TABLE_CATALOG", 202, 30, 255, 64);
				Fields.Field[1] = initField("TABLE_SCHEMA", 202, 30, 255, 64);
				Fields.Field[2] = initField("TABLE_NAME", 202, 30, 255, 0);
				Fields.Field[3] = initField("GRANTOR", 202, 30, 255, 64);
				Fields.Field[4] = initField("GRANTEE", 202, 128, 255, 64);
				Fields.Field[5] = initField("PRIVILEGE", 202, 128, 255, 64);
				Fields.Field[6] = initField("IS_GRANTABLE", 11, 2, 255, 64);

				break;
			}
			case 17 : {
				Fields.Count = 1;
				Fields.Field = new MysqlField[Fields.Count];

				Fields.Field[0] = initField("SCHEMA_NAME", 202, 30, 255, 64);

				break;
			}
			case 20 : {
				Fields.Count = 5;
				Fields.Field = new MysqlField[Fields.Count];

				Fields.Field[0] = initField("TABLE_CATALOG", 202, 30, 255, 64);
				Fields.Field[1] = initField("TABLE_SCHEMA", 202, 30, 255, 64);
				Fields.Field[2] = initField("TABLE_NAME", 202, 30, 255, 64);
				Fields.Field[3] = initField("TABLE_TYPE", 202, 15, 255, 64);
				Fields.Field[4] = initField("REMARKS", 202, 254, 255, 64);

				break;
			}
			case 16 : {
				Fields.Count = 8;
				Fields.Field = new MysqlField[Fields.Count];

				Fields.Field[0] = initField("PROCEDURE_CATALOG", 202, 30, 255,
						64);
				Fields.Field[1] = initField("PROCEDURE_SCHEMA", 202, 30, 255,
						64);
				Fields.Field[2] = initField("PROCEDURE_NAME", 202, 30, 255, 0);
				// Three columns share the name "reserved1"; a lookup by name through getFieldIndex
				// finds only the first.
				Fields.Field[3] = initField("reserved1", 3, 4, 10, 80);
				Fields.Field[4] = initField("reserved1", 3, 4, 10, 80);
				Fields.Field[5] = initField("reserved1", 3, 4, 10, 80);
				Fields.Field[6] = initField("REMARKS", 202, 128, 255, 64);
				Fields.Field[7] = initField("PROCEDURE_TYPE", 2, 2, 5, 80);

				break;
			}
			case 28 : {
				Fields.Count = 6;
				Fields.Field = new MysqlField[Fields.Count];

				Fields.Field[0] = initField("TABLE_CATALOG", 200, 30, 255, 64);
				Fields.Field[1] = initField("TABLE_SCHEMA", 200, 30, 255, 64);
				Fields.Field[2] = initField("TABLE_NAME", 200, 30, 255, 0);
				Fields.Field[3] = initField("COLUMN_NAME", 200, 30, 255, 0);
				Fields.Field[4] = initField("ORDINAL", 19, 4, 255, 80);
				Fields.Field[5] = initField("PK_NAME", 200, 30, 255, 64);

				break;
			}
			case 29 : {
				Fields.Count = 13;
				Fields.Field = new MysqlField[Fields.Count];

				Fields.Field[0] = initField("PROCEDURE_CATALOG", 202, 127, 255,
						64);
				Fields.Field[1] = initField("PROCEDURE_SCHEMA", 202, 30, 255,
						64);
				Fields.Field[2] = initField("PROCEDURE_NAME", 202, 91, 255, 0);
				Fields.Field[3] = initField("COLUMN_NAME", 202, 30, 255, 0);
				Fields.Field[4] = initField("COLUMN_TYPE", 18, 2, 5, 16);
				Fields.Field[5] = initField("DATA_TYPE", 18, 2, 5, 16);
				Fields.Field[6] = initField("TABLE_NAME", 202, 30, 255, 0);
				Fields.Field[7] = initField("PRECISION", 2, 2, 5, 80);
				Fields.Field[8] = initField("LENGTH", 3, 4, 10, 80);
				Fields.Field[9] = initField("SCALE", 2, 2, 5, 80);
				Fields.Field[10] = initField("RADIX", 2, 2, 5, 80);
				Fields.Field[11] = initField("NULLABLE", 2, 2, 5, 80);
				Fields.Field[12] = initField("REMARKS", 202, 254, 255, 64);

				break;
			}
			case 27 : {
				Fields.Count = 14;
				Fields.Field = new MysqlField[Fields.Count];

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
				Fields.Field[10]= initField("DELETE_RULE", 19, 4, 10, 64);
				Fields.Field[11] = initField("FK_NAME", 202, 30, 255, 64);
				Fields.Field[12] = initField("PK_NAME", 202, 30, 255, 64);
				Fields.Field[13] = initField("DEFERRABILITY", 202, 30, 255, 64);
				break;
			}
			case 22 : {
				Fields.Count = 18;
				Fields.Field = new MysqlField[Fields.Count];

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
				break;
			}
			default :;
		}
	}

	public void Cancel()
			throws ADOException {
		if (State == 0L)
			throw new ADOException(3704, "ADODB.RECORDSET");
	}

	/**
	 * Undoes every queued LockType 4 change and reloads the current row. The queue is walked from
	 * the newest entry back, so a node changed several times ends with the Oid saved by its
	 * earliest change. A closed recordset and CmdOptions 4 are refused.
	 */
	public void CancelBatch()
			throws ADOException {
		if (State == 0L)
			throw new ADOException(3704, "ADODB.RECORDSET");
		if (CmdOptions == 4)
			throw new ADOException(3251, "ADODB.RECORDSET");

		// Remembered so that a recordset that was empty before the undo moves to its first row
		// when a cancelled delete brought rows back.
		boolean boolRpos = false;
		if (RecordCount == 0L)
			boolRpos = true;

		if (LockType == 4L) {
			if (vBatchRows != null) {
				for (int loops = vBatchRows.size() - 1; loops >= 0; loops--) {
					Vector vRowColl = (Vector) vBatchRows.elementAt(loops);
					MysqlNode mNode = null;

					// Element 0 is the kind written by SaveDatabase or Delete: 1 edit, 2 add,
					// anything else a delete.
					int Type = Integer.parseInt(vRowColl.elementAt(0)
							.toString());
					if (Type == 1) {
						mNode = (MysqlNode) vRowColl.elementAt(3);
						// Restores the Oid vector the node had before the edit; SaveDatabase had
						// replaced it with a copy holding the new values.
						mNode.Oid = ((Vector) vRowColl.elementAt(2));
					} else if (Type == 2) {
						mNode = (MysqlNode) vRowColl.elementAt(3);
						cancelAdd(mNode);
					} else {
						// A queued delete keeps the removed node as the CurrentNode of its own
						// MysqlCursor copy.
						MysqlCursor mc = (MysqlCursor) vRowColl.elementAt(1);
						mNode = mc.CurrentNode;
						cancelDelete(mNode);
					}
				}
				vBatchRows.removeAllElements();
			}
		}
		Status = 262144L;
		// Clearing EditMode also drops an add or edit that was still pending, since it had never
		// been queued.
		EditMode = 0L;
		if ((boolRpos == true) && (RecordCount != 0L)) {
			MoveFirst();
		} else {
			// Reloads by cursor kind: ForwardOnlyFetch with 10 steps to the next node,
			// StaticFetch(10) matches none of its cases and only reloads Fields from the current
			// node, and DynamicFetch(10) re-runs the query stepping AbsolutePosition by
			// RecordCount.
			if (CursorType == 0L) {
				ForwardOnlyFetch(10, true);
			} else if (CursorType == 2L) {
				try {
					DynamicFetch(10);
				} catch (ADOException ae) {
					try {
						Stmt.close();
						Stmt = null;
					} catch (SQLException se) {
					}
					throw ae;
				}
			} else {
				StaticFetch(10);
			}
		}
	}

	public void CancelBatch(long AffectRecords)
			throws ADOException {
		CancelBatch();
	}

	/**
	 * Drops the pending add or edit by clearing EditMode before any fetch, so the SaveDatabase
	 * call inside each fetch finds nothing to write; Fields are then reloaded by the same calls as
	 * in CancelBatch, replacing edited values with the stored row.
	 */
	public void CancelUpdate()
			throws ADOException {
		if (State == 0L)
			throw new ADOException(3704, "ADODB.RECORDSET");
		if (CmdOptions == 4) {
			throw new ADOException(3251, "ADODB.RECORDSET");
		}
		EditMode = 0L;
		if (CursorType == 0L) {
			ForwardOnlyFetch(10, true);
		} else if (CursorType == 2L) {
			try {
				DynamicFetch(10);
			} catch (ADOException ae) {
				try {
					Stmt.close();
					Stmt = null;
				} catch (SQLException se) {
				}
				throw ae;
			}
		} else {
			StaticFetch(10);
		}
		return;
	}

	/**
	 * Executes Source once to learn whether it yields rows and, if so, reads its column metadata
	 * into Fields through fillFieldsData; the text that ran is appended to sql for Start. On a SQL
	 * error, unless CmdOptions is 1 or 2, it retries once with the stored Source rewritten by
	 * convert.Compatible; a second failure is added to the connection's error list and raised.
	 * Returns the JDBC execute result, where true means a result set and also sets State to 1.
	 */
	public boolean CheckSource(StringBuffer sql, String Source)
			throws ADOException {
		boolean retVal = false;
		if (!bPreparedSentence) {
			try {
				Stmt = ActiveConnection.connection.createStatement();
				// Only the metadata is needed here, so a plain SELECT runs with LIMIT 1 added by
				// limit_rec; CreateCursorLink reads the rows later with its own query.
				String str = limit_rec(Source);
				retVal = Stmt.execute(str);
				// The stored Source keeps the caller's text, not the LIMIT form.
				this.Source = Source;
			} catch (SQLException se) {
				boolean error = true;
				if ((CmdOptions != 1)
						&& (CmdOptions != 2)) {
					if (Stmt != null) {
						Source = this.Source;
						try {
							Source = this.convert.Compatible(this, Source);
							retVal = Stmt.execute(Source);
							error = false;
							this.Source = Source;
						} catch (SQLException se2) {
							se = se2;
						}
					}
				}

				if (error) {
					try {
						if (Stmt != null) {
							Stmt.close();
							Stmt = null;
						}

					} catch (SQLException ex1) {
					}
					ActiveConnection.GetErrors()
							.append(new HError(se, "ADODB.RECORDSET"));
					ADOException ae = new ADOException(-2147217900,
							"ADODB.RECORDSET");
					ae.setMessage(se.getMessage());
					throw ae;
				}
			}
		} else {
			HParameters Params = null;
			int ParamCount = 0;
			if (ActiveCommand != null) {
				Params = (HParameters) ActiveCommand.Parameters;
				ParamCount = (int) Params.Count;
			}
			try {
				Stmt = ActiveConnection.connection.createStatement();

				// Parameters are bound by position: parameter index 0 goes to placeholder 1.
				Globalpstmt = ActiveConnection.connection
						.prepareStatement(Source);

				for (int index = 0; index < ParamCount; index++) {
					HParameter param = (HParameter) Params.Item(index);
					Object Val = param.getValue();
					int Type = param.getType();

					MysqlTools.BindParams(Globalpstmt, Type, index + 1, Val);
				}

				retVal = Globalpstmt.execute();
				this.Source = Source;
			} catch (SQLException se) {
				boolean error = true;
				if ((CmdOptions != 1)
						&& (CmdOptions != 2)) {
					Source = this.Source;
					Source = this.convert.Compatible(this, Source);
					try {
						Globalpstmt = ActiveConnection.connection
								.prepareStatement(Source);

						for (int index = 0; index < ParamCount; index++) {
							HParameter param = (HParameter) Params.Item(index);
							Object Val = param.getValue();
							int Type = param.getType();

							MysqlTools.BindParams(Globalpstmt, Type,
									index + 1, Val);
						}

						retVal = Globalpstmt.execute();
						error = false;
						this.Source = Source;
					} catch (SQLException se2) {
						se = se2;
					}
				}

				if (error) {
					try {
						if (Globalpstmt != null) {
							Globalpstmt.close();
						}
						if (Stmt != null) {
							Stmt.close();
						}
					} catch (SQLException ex1) {
					}
					ActiveConnection.GetErrors()
							.append(new HError(se, "ADODB.RECORDSET"));
					ADOException ae = new ADOException(-2147217900,
							"ADODB.RECORDSET");

					ae.setMessage(se.getMessage());
					throw ae;
				}
			}
		}

		// Source is the text that finally ran, the rewritten one after a successful retry; Start
		// continues with it.
		sql.append(Source);

		if (retVal) {
			State = 1L;

			// A result-set source opens the recordset; LockType 4 starts with an empty change
			// queue.
			if (LockType == 4L) {
				Status = 8L;
				vBatchRows = new Vector();
			} else {
				Status = 0L;
			}

			ResultSet Rs = null;
			try {
				if (!bPreparedSentence) {
					Rs = Stmt.getResultSet();
				} else {
					Rs = Globalpstmt.getResultSet();
				}

				ResultSetMetaData rsmd = Rs.getMetaData();
				fillFieldsData(rsmd);

				// Every statement is closed here; CreateCursorLink fetches the rows again with
				// statements of its own.
				Rs.close();
				Rs = null;
				if (Globalpstmt != null) {
					Globalpstmt.close();
					Globalpstmt = null;
				}
				if (Stmt != null) {
					Stmt.close();
					Stmt = null;
				}
			} catch (SQLException e) {
				try {
					if (Rs != null) {
						Rs.close();
						Rs = null;
					}

					if (Globalpstmt != null) {
						Globalpstmt.close();
						Globalpstmt = null;
					}
					if (Stmt != null) {
						Stmt.close();
						Stmt = null;
					}
				} catch (SQLException se) {
				}
				ActiveConnection.GetErrors()
						.append(new HError(e, "ADODB.RECORDSET"));
				ADOException ae = new ADOException(-2147217900,
						"ADODB.RECORDSET");
				ae.setMessage(e.getMessage());
				throw ae;
			}
		} else {
			try {
				if (Stmt != null) {
					// A source without a result set leaves State unchanged and keeps its update
					// count for getNUM_Affected.
					NUM_Affected = Stmt.getUpdateCount();
					Stmt.close();
					Stmt = null;
				}
				if (Globalpstmt != null) {
					NUM_Affected = Globalpstmt.getUpdateCount();
					Globalpstmt.close();
					Globalpstmt = null;
				}
			} catch (SQLException ex) {
			}
		}
		return retVal;
	}

	/**
	 * Builds a second recordset with the same connection, command and settings and runs Start on
	 * it, so the clone executes the source again and gets its own row list on its first row;
	 * changes pending here are not carried over. It counts as one more open recordset on the
	 * connection. CursorType 0 and 2 can be cloned only when CursorLocation is not 2.
	 */
	public ADORecordset Clone()
			throws ADOException {
		if (State == 0L)
			throw new ADOException(3704, "ADODB.RECORDSET");
		if (((CursorType != 0L) && (CursorType != 2L))
				|| (CursorLocation != 2L)) {
			MysqlRecordset Rs = new MysqlRecordset();
			Rs.ActiveConnection = ActiveConnection;
			Rs.ActiveCommand = ActiveCommand;
			Rs.CursorLocation = CursorLocation;
			Rs.CursorType = CursorType;
			Rs.Filter = Filter;
			Rs.LockType = LockType;
			Rs.MarshalOptions = MarshalOptions;
			Rs.MaxRecords = MaxRecords;
			Rs.PageSize = PageSize;
			Rs.Source = Source;
			Rs.Status = Status;
			Rs.Sort = Sort;
			Rs.CmdOptions = CmdOptions;
			Rs.bStrConn = bStrConn;
			Rs.Start();
			ActiveConnection.rsCount += 1L;
			return Rs;
		} else {
			throw new ADOException(3251);
		}
	}

	/**
	 * Same as Clone, but the clone gets the given LockType, which may not be 2 or 4.
	 */
	public ADORecordset Clone(int LockType)
			throws ADOException {
		if (State == 0L)
			throw new ADOException(3704, "ADODB.RECORDSET");
		if (((CursorType != 0L) && (CursorType != 2L))
				|| (CursorLocation != 2L)) {
			if ((LockType == 2)
					|| (LockType == 4)) {
				throw new ADOException(3251);
			}
			MysqlRecordset Rs = new MysqlRecordset();
			Rs.ActiveConnection = ActiveConnection;
			Rs.ActiveCommand = ActiveCommand;
			Rs.CursorLocation = CursorLocation;
			Rs.CursorType = CursorType;
			Rs.Filter = Filter;
			Rs.LockType = LockType;
			Rs.MarshalOptions = MarshalOptions;
			Rs.MaxRecords = MaxRecords;
			Rs.PageSize = PageSize;
			Rs.Source = Source;
			Rs.Status = Status;
			Rs.Sort = Sort;
			Rs.CmdOptions = CmdOptions;
			Rs.bStrConn = bStrConn;
			Rs.Start();
			ActiveConnection.rsCount += 1L;
			return Rs;
		} else {
			throw new ADOException(3251);
		}
	}

	/**
	 * rsCount drops first, so the connection counts one fewer open recordset; if closing a
	 * statement fails, throwADOException raises the error and State stays 1.
	 */
	public void Close()
			throws ADOException {
		if (State == 0L)
			throw new ADOException(3704, "ADODB.RECORDSET");
		ActiveConnection.rsCount -= 1L;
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
		} catch (SQLException se) {
			throwADOException(se);
		}
		State = 0L;
		// a Close of the connection that waited for this recordset ends now
		ActiveConnection.RecordsetClose();
	}

	/**
	 * Bookmarks are 1-based positions (see getBookmark), so they compare as numbers: 0 when the
	 * first is lower, 1 when equal, 2 when higher. Both must lie between 1 and RecordCount, and
	 * CursorType 0 and 2 are refused.
	 */
	public int CompareBookmarks(long Bookmark1, long Bookmark2)
			throws ADOException {
		if ((CursorType == 2L)
				|| (CursorType == 0L)) {
			throw new ADOException(3251, "ADODB.RECORDSET");
		}
		if ((Bookmark1 < 1L) || (Bookmark1 > RecordCount)) {
			throw new ADOException(-2147217906, "ADODB.RECORDSET");
		}
		if ((Bookmark2 < 1L) || (Bookmark2 > RecordCount)) {
			throw new ADOException(-2147217906, "ADODB.RECORDSET");
		}
		if (Bookmark1 < Bookmark2)
			return 0;
		if (Bookmark1 == Bookmark2)
			return 1;
		if (Bookmark1 > Bookmark2) {
			return 2;
		}
		return 4;
	}

	/**
	 * Builds the row list for sql after CheckSource has filled Fields. The list always has a Bof
	 * sentinel; except under CursorType 2 it also has an Eof sentinel and is loaded now, with
	 * whole rows (MakeLink_forNokey) or with unique-key values (fillKeyInfo), leaving CurrentNode
	 * on the last loaded node. It then prepares SQLQuery, the prefix ExeQuery extends with key
	 * conditions.
	 */
	private void CreateCursorLink(String sql)
			throws ADOException {
		CursorLink = new MysqlCursor();
		CursorLink.BofNode = new MysqlNode(new Vector());
		if (CursorType != 2L) {
			CursorLink.EofNode = new MysqlNode(new Vector());
			CursorLink.BofNode.Next = CursorLink.EofNode;
			CursorLink.EofNode.Prev = CursorLink.BofNode;
		}
		CursorLink.CurrentNode = CursorLink.BofNode;
		CursorLink.Name = sql;

		vTbsNames = new Vector();
		vAliasNames = new Vector();
		CursorLink.bSelectFunc = MysqlTools.parseSource(sql, vTbsNames,
				vAliasNames);
		// Counting restarts here; LinkNode adds one per loaded row.
		RecordCount = 0;

		// CursorType 2 keeps only column names and types, no rows; DynamicFetch re-runs the query
		// on each move.
		if (CursorType == 2L) {
			int FldCount = Fields.Count;
			CursorLink.ColName = new String[FldCount];
			CursorLink.ColType = new int[FldCount];

			for (int loops = 0; loops < FldCount; loops++) {
				CursorLink.ColName[loops] = Fields.Field[loops].Name;
				CursorLink.ColType[loops] = Fields.Field[loops].Type;
			}
			return;
		}

		// Rows are stored whole for queries with a select function, for queries over more than one
		// table and under LockType 4; otherwise a unique key is tried first.
		if ((CursorLink.bSelectFunc) || (vTbsNames.size() > 1)
				|| (LockType == 4L)) {
			MakeLink_forNokey();
		} else if (fillKeyInfo()) {
			// With a unique key, a CursorType 3 recordset whose LockType is neither 1 nor 4
			// becomes CursorType 1, which Resync requires.
			if ((LockType != 4L)
					&& (CursorType == 3L)
					&& (LockType != 1L)) {
				CursorType = 1L;
			}
		} else {
			MakeLink_forNokey();
		}
		// The prefix ends before the first clause found, tested in the order WHERE, GROUP BY,
		// HAVING, ORDER BY, COMPUTE, FOR BROWSE, and " WHERE " is always appended. Example:
		// "SELECT * FROM t ORDER BY a" gives "SELECT * FROM t WHERE ". A WHERE condition of the
		// source is left out of the prefix.
		int pos = -1;
		String Query = sql.toUpperCase();
		if ((pos = Query.indexOf(" WHERE ")) == -1) {
			if ((pos = Query.indexOf(" GROUP BY ")) == -1) {
				if ((pos = Query.indexOf(" HAVING ")) == -1) {
					if ((pos = Query.indexOf(" ORDER BY ")) == -1) {
						if ((pos = Query.indexOf(" COMPUTE ")) == -1) {
							pos = Query.indexOf(" FOR BROWSE");
						}
					}
				}
			}
		}
		CursorLink.SQLQuery = new StringBuffer();
		if (pos != -1) {
			CursorLink.SQLQuery.append(sql.substring(0, pos));
		} else {
			CursorLink.SQLQuery.append(sql);
		}
		CursorLink.SQLQuery.append(" WHERE ");
	}

	/**
	 * Applies this.Filter through MysqlTools.Filter; an exception there is printed and the open
	 * continues.
	 */
	private void DealFilter(String Filter) {
		MysqlTools sqlTools = new MysqlTools();
		sqlTools.setRecordset(this);
		try {
			sqlTools.Filter(this.Filter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Rebuilds the ORDER BY clause: the Sort columns first, then the query's
	// own ORDER BY columns that Sort does not already name.
	private String DealSort(String Sort, String Source)
			throws ADOException {
		// An empty Sort returns Source unchanged. Otherwise the query's own ORDER BY items are
		// split on commas into vOnlyNames and vTypes, the Sort items into vOnlyOrdeName and
		// vOrderTypes, and the clause is rebuilt. Example: Source "SELECT * FROM t ORDER BY b
		// DESC, c" with Sort "a, b" becomes "SELECT * FROM t ORDER BY a, b, c"; b takes its
		// direction from Sort, so its DESC is dropped.
		if (!Sort.equals("")) {
			Vector vOnlyNames = new Vector();
			Vector vOrderTypes = new Vector();
			Vector vOnlyOrdeName = new Vector();
			Vector vTypes = new Vector();

			String tempSource = Source.toUpperCase();
			StringBuffer stmt = null;
			int OrderByPos = -1;

			OrderByPos = tempSource.indexOf(" ORDER BY ");
			if (OrderByPos != -1) {
				stmt = new StringBuffer(Source.substring(0, OrderByPos));

				int next = OrderByPos + 10;
				int TypePos = -1;
				int OrderByTableEnd = -1;
				int OnlyPos = -1;

				// Text from COMPUTE, FOR BROWSE or OPTION onward is cut off and not carried into
				// the result.
				int ComputePos = tempSource.indexOf(" COMPUTE ");
				if (ComputePos == -1) {
					ComputePos = tempSource.indexOf(" FOR BROWSE");
					if (ComputePos == -1) {
						ComputePos = tempSource.indexOf(" OPTION ");
					}
				}

				if (ComputePos == -1) {
					tempSource = Source.substring(next);
				} else {
					tempSource = Source.substring(next, ComputePos);
				}

				// Each item keeps its trailing ASC or DESC in vTypes, or an empty string when it
				// has none.
				while ((OrderByTableEnd = tempSource.indexOf(",")) != -1) {
					String RightStr = tempSource.substring(0, OrderByTableEnd)
							.trim();

					tempSource = tempSource.substring(OrderByTableEnd + 1)
							.trim();

					if ((TypePos = RightStr.toUpperCase().indexOf(" ASC")) != -1) {
						vOnlyNames.addElement(RightStr.substring(0, TypePos)
								.trim());
						vTypes.addElement(" ASC");
					} else if ((OnlyPos = RightStr.toUpperCase().indexOf(" DESC")) != -1) {
						vOnlyNames.addElement(RightStr.substring(0, OnlyPos)
								.trim());
						vTypes.addElement(" DESC");
					} else {
						vOnlyNames.addElement(RightStr.trim());
						vTypes.addElement("");
					}
				}
				// The last ORDER BY item has no following comma and is handled after the loop.
				String RightStr = tempSource;
				if ((TypePos = RightStr.indexOf(" ASC")) != -1) {
					vOnlyNames.addElement(RightStr.substring(0, TypePos).trim());
					vTypes.addElement(" ASC");
				} else if ((OnlyPos = tempSource.indexOf(" DESC")) != -1) {
					vOnlyNames.addElement(RightStr.substring(0, OnlyPos).trim());
					vTypes.addElement(" DESC");
				} else {
					vOnlyNames.addElement(RightStr.trim());
					vTypes.addElement("");
				}
			} else {
				int ComputePos = tempSource.indexOf(" COMPUTE ");
				if (ComputePos == -1) {
					ComputePos = tempSource.indexOf(" FOR BROWSE");

					if (ComputePos == -1) {
						ComputePos = tempSource.indexOf(" OPTION ");
					}
				}

				if (ComputePos == -1) {
					stmt = new StringBuffer(Source);
				} else {
					stmt = new StringBuffer(Source.substring(0, ComputePos));
				}
			}

			String Temp = null;
			int HaveOrder = 0;
			int LastWord = -1;

			Temp = Sort.trim();

			int intTempLength = Temp.length();

			// A single trailing comma in Sort is ignored.
			if (Temp.charAt(intTempLength - 1) == ',') {
				Temp = Temp.substring(0, intTempLength - 1);
			}

			// Each Sort item must name a field of Fields (else 3265) whose type is not 201, 203 or
			// 205 (else 3117); a name repeated in Sort is kept only at its first place, with that
			// place's direction.
			while ((LastWord = Temp.indexOf(",")) != -1) {
				String strTemp = Temp.substring(0, LastWord).trim();

				Temp = Temp.substring(LastWord + 1).trim();

				int tempType = -1;
				int OnlyPos = -1;

				HaveOrder = 0;
				String strOrderName;
				if ((LastWord = strTemp.toUpperCase().indexOf(" ASC")) != -1) {
					strOrderName = strTemp.substring(0, LastWord).trim();
					for (int loops = 0; loops < Fields.Count; loops++) {
						if (strOrderName
								.equalsIgnoreCase(Fields.Field[loops].Name)) {
							tempType = Fields.Field[loops].Type;
							break;
						}
					}
					if (tempType != -1) {
						if ((tempType == 201) || (tempType == 203)
								|| (tempType == 205)) {
							throw new ADOException(3117, "ADODB.RECORDSET");
						}
					} else {
						throw new ADOException(3265, "ADODB.RECORDSET");
					}
					for (int f = 0; f < vOnlyOrdeName.size(); f++) {
						if (strOrderName.equalsIgnoreCase((String) vOnlyOrdeName
								.elementAt(f))) {
							HaveOrder = 1;
							break;
						}
					}
					if (HaveOrder == 0) {
						vOnlyOrdeName.addElement(strOrderName.trim());

						vOrderTypes.addElement(" ASC");
					}
				} else if ((OnlyPos = strTemp.toUpperCase().indexOf(" DESC")) != -1) {
					strOrderName = strTemp.substring(0, OnlyPos).trim();
					for (int loops = 0; loops < Fields.Count; loops++) {
						if (strOrderName
								.equalsIgnoreCase(Fields.Field[loops].Name)) {
							tempType = Fields.Field[loops].Type;
							break;
						}
					}
					if (tempType != -1) {
						if ((tempType == 201) || (tempType == 203)
								|| (tempType == 205)) {
							throw new ADOException(3117, "ADODB.RECORDSET");
						}
					} else {
						throw new ADOException(3265, "ADODB.RECORDSET");
					}
					for (int f = 0; f < vOnlyOrdeName.size(); f++) {
						if (strOrderName.equalsIgnoreCase((String) vOnlyOrdeName
								.elementAt(f))) {
							HaveOrder = 1;
							break;
						}
					}
					if (HaveOrder == 0) {
						vOnlyOrdeName.addElement(strOrderName.trim());

						vOrderTypes.addElement(" DESC");
					}
				} else {
					strOrderName = strTemp.trim();
					for (int loops = 0; loops < Fields.Count; loops++) {
						if (strOrderName
								.equalsIgnoreCase(Fields.Field[loops].Name)) {
							tempType = Fields.Field[loops].Type;

							break;
						}
					}
					if (tempType != -1) {
						if ((tempType == 201) || (tempType == 203)
								|| (tempType == 205)) {
							throw new ADOException(3117, "ADODB.RECORDSET");
						}

					} else {
						throw new ADOException(3265, "ADODB.RECORDSET");
					}
					for (int f = 0; f < vOnlyOrdeName.size(); f++) {
						if (strOrderName.equalsIgnoreCase((String) vOnlyOrdeName
								.elementAt(f))) {
							HaveOrder = 1;
							break;
						}
					}
					if (HaveOrder == 0) {
						vOnlyOrdeName.addElement(strOrderName.trim());

						vOrderTypes.addElement("");
					}
				}

			}

			int HaveOrder1 = 0;

			// The item after the last comma is checked and added the same way.
			String strOrderName = Temp;
			int tempType = -1;
			if ((LastWord = strOrderName.toUpperCase().indexOf(" ASC")) != -1) {
				strOrderName = strOrderName.substring(0, LastWord).trim();
				for (int loops = 0; loops < Fields.Count; loops++) {
					if (strOrderName.equalsIgnoreCase(Fields.Field[loops].Name)) {
						tempType = Fields.Field[loops].Type;
						break;
					}
				}

				if (tempType != -1) {
					if ((tempType == 201) || (tempType == 203)
							|| (tempType == 205)) {
						throw new ADOException(3117, "ADODB.RECORDSET");
					}

				} else {
					throw new ADOException(3265, "ADODB.RECORDSET");
				}
				for (int f = 0; f < vOnlyOrdeName.size(); f++) {
					if (strOrderName.equalsIgnoreCase((String) vOnlyOrdeName
							.elementAt(f))) {
						HaveOrder1 = 1;
						break;
					}
				}
				if (HaveOrder1 == 0) {
					vOnlyOrdeName.addElement(strOrderName.trim());

					vOrderTypes.addElement(" ASC");
				}
			} else if ((LastWord = strOrderName.toUpperCase().indexOf(" DESC")) != -1) {
				strOrderName = strOrderName.substring(0, LastWord).trim();
				for (int loops = 0; loops < Fields.Count; loops++) {
					if (strOrderName.equalsIgnoreCase(Fields.Field[loops].Name)) {
						tempType = Fields.Field[loops].Type;
						break;
					}
				}

				if (tempType != -1) {
					if ((tempType == 201) || (tempType == 203)
							|| (tempType == 205)) {
						throw new ADOException(3117, "ADODB.RECORDSET");
					}

				} else {
					throw new ADOException(3265, "ADODB.RECORDSET");
				}
				for (int f = 0; f < vOnlyOrdeName.size(); f++) {
					if (strOrderName.equalsIgnoreCase((String) vOnlyOrdeName
							.elementAt(f))) {
						HaveOrder1 = 1;
						break;
					}
				}
				if (HaveOrder1 == 0) {
					vOnlyOrdeName.addElement(strOrderName.trim());

					vOrderTypes.addElement(" DESC");
				}
			} else {
				strOrderName = strOrderName.trim();
				for (int loops = 0; loops < Fields.Count; loops++) {
					if (strOrderName.equalsIgnoreCase(Fields.Field[loops].Name)) {
						tempType = Fields.Field[loops].Type;

						break;
					}
				}

				if (tempType != -1) {
					if ((tempType == 201) || (tempType == 203)
							|| (tempType == 205)) {
						throw new ADOException(3117, "ADODB.RECORDSET");
					}

				} else {
					throw new ADOException(3265, "ADODB.RECORDSET");
				}
				for (int f = 0; f < vOnlyOrdeName.size(); f++) {
					if (strOrderName.equalsIgnoreCase((String) vOnlyOrdeName
							.elementAt(f))) {
						HaveOrder1 = 1;
						break;
					}
				}
				if (HaveOrder1 == 0) {
					vOnlyOrdeName.addElement(strOrderName.trim());

					vOrderTypes.addElement("");
				}
			}

			// Sort items come first, then the query's own items that Sort does not name, each with
			// its original direction.
			int seNum = vOnlyOrdeName.size();

			stmt.append(" ORDER BY ");
			for (int f = 0; f < seNum; f++) {
				if (f != 0) {
					stmt.append(", ");
				}
				stmt.append(vOnlyOrdeName.elementAt(f)).append(
						(String) vOrderTypes.elementAt(f));
			}

			for (int f = 0; f < vOnlyNames.size(); f++) {
				int HaveOrder2 = 0;
				for (int p = 0; p < seNum; p++) {
					if (((String) vOnlyNames.elementAt(f)).equalsIgnoreCase(
							(String) vOnlyOrdeName.elementAt(p))) {
						HaveOrder2 = 1;
						break;
					}
				}
				if (HaveOrder2 == 0) {
					stmt.append(", ").append(vOnlyNames.elementAt(f))
							.append((String) vTypes.elementAt(f));
				}
			}

			Source = stmt.toString();
		}

		return Source;
	}

	/**
	 * Deletes the current row. Under LockType 4 the node is unlinked at once and the delete
	 * queued; otherwise RealDelete runs the DELETE now while the node stays in the list with
	 * Status 4 until the next SaveDatabase unlinks it. Rows of select-function or multi-table
	 * queries cannot be deleted, nor can a row already marked 4.
	 */
	public void Delete()
			throws ADOException {
		if (State == 0L)
			throw new ADOException(3704, "ADODB.RECORDSET");
		if (LockType == 1L)
			throw new ADOException(3251, "ADODB.RECORDSET");
		if ((Eof) || (Bof)) {
			throw new ADOException(3021, "ADODB.RECORDSET");
		}
		if (CursorLink.bSelectFunc) {
			SQLException se = new SQLException(
					"Query based delete failed. The row to delete not be found.");

			ActiveConnection.GetErrors().append(new HError(se, "ADODB.RECORDSET"));
			ADOException ae = new ADOException(-2147467259, "ADODB.RECORDSET");

			ae.setMessage("Query based delete failed. The row to delete not be found");
			throw ae;
		}
		if ((CursorType != 2L) && (vTbsNames.size() > 1)) {
			throw new ADOException(-2147418113, "ADODB.RECORDSET");
		}
		if (Status == 4L) {
			throw new ADOException(-2147217887, "ADODB.RECORDSET");
		}
		// Flushes a pending add or edit first, so the row deleted is the one stored.
		SaveDatabase(false);
		Status = 4L;
		int ColumnCount = CursorLink.ColName.length;

		if (LockType == 4L) {
			Vector vDelete = new Vector();
			// The cursor copy pins the node to delete; CurrentNode moves on while the entry waits
			// for UpdateBatch or CancelBatch.
			vDelete.addElement(new Integer(4));

			MysqlCursor nCursor = new MysqlCursor();
			nCursor.ColName = new String[ColumnCount];
			nCursor.ColType = new int[ColumnCount];

			System.arraycopy(CursorLink.ColName, 0, nCursor.ColName, 0,
					ColumnCount);
			for (int i = 0; i < ColumnCount; i++) {
				nCursor.ColType[i] = CursorLink.ColType[i];
			}
			nCursor.CurrentNode = CursorLink.CurrentNode;
			vDelete.addElement(nCursor);
			vBatchRows.addElement(vDelete);
			DeleteNode();
			RecordCount -= 1L;
			return;
		}

		// Under CursorType 2 the node's Oid is refilled from each field's OriginalValue, so the
		// DELETE matches the row as it was read even if its fields were changed since.
		if (CursorType == 2L) {
			CursorLink.CurrentNode.Oid.removeAllElements();
			for (int i = 0; i < ColumnCount; i++) {
				CursorLink.CurrentNode.Oid.addElement(Fields.Field[i].OriginalValue);
			}
		}

		RealDelete(CursorLink);
	}

	/**
	 * Only 1, the current row, is carried out; 2 and 3 are refused with 3219 and other values with
	 * 3001.
	 */
	public void Delete(long AffectRecords)
			throws ADOException {
		if (State == 0L)
			throw new ADOException(3704, "ADODB.RECORDSET");
		if ((AffectRecords < 1L) || (AffectRecords > 3L)) {
			throw new ADOException(3001, "ADODB.RECORDSET");
		}
		if (AffectRecords == 1L) {
			Delete();
		} else {
			throw new ADOException(3219, "ADODB.RECORDSET");
		}
	}

	/**
	 * Unlinks CurrentNode and moves to the following row, or to the new last row when the removed
	 * one was last. Example: with rows A, B, C and current B, C becomes current; with current C, B
	 * does. AbsolutePosition drops by one except for CursorType 0.
	 */
	private void DeleteNode() {
		CursorLink.CurrentNode.Next.Prev = CursorLink.CurrentNode.Prev;
		CursorLink.CurrentNode.Prev.Next = CursorLink.CurrentNode.Next;
		if (CursorLink.CurrentNode.Next == CursorLink.EofNode) {
			CursorLink.CurrentNode = CursorLink.EofNode.Prev;
		} else {
			CursorLink.CurrentNode = CursorLink.CurrentNode.Next;
		}
		if (CursorType != 0L)
			AbsolutePosition -= 1L;
	}

	/**
	 * Serves CursorType 2: each call re-runs CursorLink.Name from the first row and steps until
	 * the wanted position, so the cost grows with the position. SearchType picks the target: 12
	 * first row, 13 one after AbsolutePosition, 14 one before, 15 last row, 10 AbsolutePosition
	 * plus RecordCount. Fields receive the row reached, and the statements are closed before
	 * returning.
	 */
	private void DynamicFetch(int SearchType)
			throws ADOException {
		SaveDatabase(false);
		ResultSet Rs = null;
		PreparedStatement pstmt = null;
		try {
			if (bPreparedSentence) {
				HParameters Params = null;
				int ParamCount = 0;
				if (ActiveCommand != null) {
					Params = (HParameters) ActiveCommand.Parameters;
					ParamCount = (int) Params.Count;
				}
				pstmt = ActiveConnection.connection
						.prepareStatement(CursorLink.Name);
				for (int index = 0; index < ParamCount; index++) {
					HParameter param = (HParameter) Params.Item(index);
					Object Val = param.getValue();
					int Type = param.getType();
					MysqlTools.BindParams(pstmt, Type, index + 1, Val);
				}

				Rs = pstmt.executeQuery();
			} else {
				Stmt = ActiveConnection.connection.createStatement();
				Rs = Stmt.executeQuery(CursorLink.Name);
			}

			switch (SearchType) {
				case 10 : {
					if (Rs.next()) {
						// RecordCount holds the step set by Move. Example: at position 3, Move(2)
						// gives 5, and four more next calls after row 1 reach row 5, which goes
						// into Fields.
						AbsolutePosition += RecordCount;
						boolean foundIt = true;
						int j = 1;
						// A negative step landing at 0 or below stops at BOF; running out of rows
						// on the way is reported as BOF when the step was negative and as EOF
						// otherwise.
						if (RecordCount < 0L) {
							if (AbsolutePosition > 0L) {
								while ((foundIt) && (j < AbsolutePosition)) {
									foundIt = Rs.next();
									j++;
								}
								if (foundIt) {
									Bof = false;
									Eof = false;
									MysqlTools.GetData(Rs, Fields);
								} else {
									Bof = true;
									Eof = false;
									// Position becomes one past the last row: with 3 rows and a
									// target of 5, the scan fails at j = 4, so AbsolutePosition
									// becomes 4.
									AbsolutePosition = j;
								}
							} else {
								Bof = true;
								Eof = false;
							}
						} else {
							while ((foundIt) && (j < AbsolutePosition)) {
								foundIt = Rs.next();
								j++;
							}
							if (foundIt) {
								Bof = false;
								Eof = false;
								MysqlTools.GetData(Rs, Fields);
							} else {
								Bof = false;
								Eof = true;
								AbsolutePosition = j;
							}
						}
					} else {
						// No rows at all: BOF and EOF together at position 0.
						Bof = true;
						Eof = true;
						AbsolutePosition = 0L;
					}
					break;
				}
				case 12 : {
					if (Rs.next()) {
						MysqlTools.GetData(Rs, Fields);
						Bof = false;
						Eof = false;
						AbsolutePosition = 1L;
					} else {
						Bof = true;
						Eof = true;
						AbsolutePosition = 0L;
					}
					break;
				}
				case 13 : {
					if (Rs.next()) {
						boolean foundIt = true;
						int j = 1;
						AbsolutePosition += 1L;
						while ((foundIt) && (j < AbsolutePosition)) {
							foundIt = Rs.next();
							j++;
						}
						if (foundIt) {
							Bof = false;
							Eof = false;
							MysqlTools.GetData(Rs, Fields);
						} else {
							Bof = false;
							Eof = true;
							AbsolutePosition = j;
						}
					} else {
						Bof = true;
						Eof = true;
						AbsolutePosition = 0L;
					}
					break;
				}
				case 14 : {
					// At position 1 or less, stepping back only sets BOF and leaves Fields and
					// AbsolutePosition as they are.
					if (AbsolutePosition <= 1L) {
						Bof = true;
					} else if (Rs.next()) {
						boolean foundIt = true;
						int j = 1;
						AbsolutePosition -= 1L;
						while ((foundIt) && (j < AbsolutePosition)) {
							foundIt = Rs.next();
							j++;
						}
						if (foundIt) {
							Bof = false;
							Eof = false;
							MysqlTools.GetData(Rs, Fields);
						} else {
							Bof = false;
							Eof = true;
							AbsolutePosition = j;
						}
					} else {
						Bof = true;
						Eof = true;
						AbsolutePosition = 0L;
					}

					break;
				}
				// Reads every row in turn, so Fields end holding the last row and AbsolutePosition
				// the row count.
				case 15 : {
					AbsolutePosition = 0L;
					if (Rs.next()) {
						AbsolutePosition += 1L;
						MysqlTools.GetData(Rs, Fields);
						while (Rs.next()) {
							MysqlTools.GetData(Rs, Fields);
							AbsolutePosition += 1L;
						}
						Bof = false;
						Eof = false;
					} else {
						Bof = true;
						Eof = true;
					}
				}
			}

			Rs.close();
			Rs = null;
			if (pstmt != null) {
				pstmt.close();
				pstmt = null;
			}
			if (Stmt != null) {
				Stmt.close();
				Stmt = null;
			}
		} catch (SQLException se) {
			try {
				if (Rs != null) {
					Rs.close();
					Rs = null;
				}
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
				if (Stmt != null) {
					Stmt.close();
					Stmt = null;
				}
			} catch (SQLException ex1) {
			}
			throwADOException(se);
		}
	}

	/**
	 * Reloads the current row of a key-based list by running SQLQuery plus one condition per key
	 * column, with the node's Oid values bound. If the row is gone, CursorType 3 raises an error;
	 * other cursors unlink the node, lower RecordCount and try its neighbour in the direction of
	 * travel (previous for SearchType 14 and 15, next otherwise) until a row is found or a
	 * sentinel is reached, which sets BOF or EOF, and both for 12 and 15.
	 */
	public void ExeQuery(int SearchType)
			throws ADOException {
		PreparedStatement pstmt = null;
		ResultSet Rs = null;
		int ColumnCount = CursorLink.ColType.length;
		Vector vKeyCol = CursorLink.CurrentNode.Oid;
		try {
			boolean foundIt = false;

			// The alias, when present, qualifies the key columns; otherwise the table name does.
			Object TempAlias = vAliasNames.elementAt(0);

			// Example: SQLQuery "SELECT * FROM t WHERE " with key column id and no alias gives
			// "SELECT * FROM t WHERE t.id = ?".
			while (!foundIt) {
				StringBuffer Query = new StringBuffer(
						CursorLink.SQLQuery.toString());
				for (int loops = 0; loops < ColumnCount; loops++) {
					if (loops != 0) {
						Query.append(" AND ");
					}
					if (TempAlias != null) {
						// A null key value cannot match with '=', so it becomes an is null test
						// with no placeholder.
						if (vKeyCol.elementAt(loops) == null) {
							Query.append(TempAlias).append(".")
									.append(CursorLink.ColName[loops])
									.append(" is null");
						} else {
							Query.append(TempAlias).append(".")
									.append(CursorLink.ColName[loops])
									.append(" = ?");
						}
					} else if (vKeyCol.elementAt(loops) == null) {
						Query.append(vTbsNames.elementAt(0))
								.append(".").append(CursorLink.ColName[loops])
								.append(" is null");
					} else {
						Query.append(vTbsNames.elementAt(0))
								.append(".").append(CursorLink.ColName[loops])
								.append(" = ?");
					}
				}

				// From the second pass on, the previous result and statement are closed before the
				// next one is prepared.
				if (pstmt != null) {
					Rs.close();
					pstmt.close();
				}
				pstmt = ActiveConnection.connection
						.prepareStatement(Query.toString());

				MysqlTools.bindParams_KeyCols(pstmt, CursorLink, 0);
				Rs = pstmt.executeQuery();
				if (Rs.next()) {
					foundIt = true;
					MysqlTools.GetData(Rs, Fields);
				} else {
					if (CursorType == 3L) {
						try {
							if (Rs != null) {
								Rs.close();
								Rs = null;
							}
							if (pstmt != null) {
								pstmt.close();
								pstmt = null;
							}
						} catch (SQLException ex1) {
						}
						throw new ADOException(-2147217885, "ADODB.RECORDSET");
					}
					foundIt = false;
					CursorLink.CurrentNode.Next.Prev = CursorLink.CurrentNode.Prev;
					CursorLink.CurrentNode.Prev.Next = CursorLink.CurrentNode.Next;


					RecordCount -= 1L;
					if ((SearchType != 15)
							&& (SearchType != 14)) {
						CursorLink.CurrentNode = CursorLink.CurrentNode.Next;
					} else {
						CursorLink.CurrentNode = CursorLink.CurrentNode.Prev;
						AbsolutePosition -= 1L;
					}
					// Sentinels have an empty Oid; reaching one ends the search at position 0.
					if (CursorLink.CurrentNode.Oid.size() == 0) {
						foundIt = true;

						AbsolutePosition = 0L;
						if (CursorLink.CurrentNode == CursorLink.BofNode) {
							Bof = true;
							if ((SearchType == 12)
									|| (SearchType == 15)) {
								Eof = true;
							}
						} else if (CursorLink.CurrentNode == CursorLink.EofNode) {
							Eof = true;
							if ((SearchType == 12)
									|| (SearchType == 15))
								Bof = true;
						}
					}
				}
			}
			Rs.close();
			Rs = null;
			pstmt.close();
		} catch (SQLException se) {
			try {
				if (Rs != null) {
					Rs.close();
					Rs = null;
				}
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			} catch (SQLException ex1) {
			}
			throwADOException(se);
		}
	}

	/**
	 * Shorter forms default to no skip, forward direction and Start 0, the current row.
	 */
	public void Find(String Criteria)
			throws ADOException {
		Find(Criteria, 0L, 1, 0);
	}

	public void Find(String Criteria, long SkipRecords)
			throws ADOException {
		Find(Criteria, SkipRecords, 1, 0);
	}

	public void Find(String Criteria, long SkipRecords, int SearchDirection)
			throws ADOException {
		Find(Criteria, SkipRecords, SearchDirection, 0);
	}

	/**
	 * Moves to the first row, from the start point and in SearchDirection (1 forward, -1 back),
	 * whose Fields satisfy Criteria. Criteria is parsed into a tree by find.binary_tree, its field
	 * names resolved by midtrav_FindIndex, and each visited row tested with midtrav, where 0 means
	 * a match. Start 0 is the current row, 1 the first, 2 the last; SkipRecords moves that many
	 * rows before the first test. With no match the cursor ends at EOF or BOF.
	 */
	public void Find(String Criteria, long SkipRecords, int SearchDirection,
			int Start)
			throws ADOException {
		if (State == 0L)
			throw new ADOException(3704, "ADODB.RECORDSET");
		SaveDatabase(false);

		if ((Criteria == null) || (Criteria.trim().equals(""))) {
			throw new ADOException(3001, "ADODB.RECORDSET");
		}
		if ((SearchDirection != 1) && (SearchDirection != -1)) {
			throw new ADOException(3001, "ADODB.RECORDSET");
		}
		if (((Start < 0) || (Start > 2))) {
			throw new ADOException(3001, "ADODB.RECORDSET");
		}
		// CursorType 0 and sources with no parsed table cannot be searched.
		if ((CursorType == 0L) || (vTbsNames.size() == 0)) {
			throw new ADOException(-2147217884, "ADODB.RECORDSET");
		}
		// On an empty recordset a search from the current row is an error, while Start 1 or 2
		// simply returns.
		if ((Bof) && (Eof)) {
			if (Start == 0)
				throw new ADOException(3001, "ADODB.RECORDSET");
		} else {
			// Already past the end in the search direction: nothing to do.
			if ((Start == 0)
					&& (((SearchDirection == 1) && (Eof)) || ((SearchDirection == -1) && (Bof))))
				return;
			try {
				if (Start == 1) {
					MoveFirst();
				} else if (Start == 2) {
					MoveLast();
				}
				Move((int) SkipRecords);
			} catch (ADOException ex) {
				throw ex;
			}

			find myFind = new find();
			find.link binarytree = myFind.binary_tree(Criteria);
			myFind.midtrav_FindIndex(this, binarytree);
			Vector vFocusRows = MysqlTools.getVals(Fields);
			boolean foundIt = myFind.midtrav(vFocusRows, binarytree, this) == 0 ? true
					: false;

			while ((!Eof) && (!Bof || SearchDirection == 1) && (!foundIt)) {
				if (SearchDirection == 1) {
					MoveNext();
				} else {
					MovePrevious();
				}
				vFocusRows = MysqlTools.getVals(Fields);
				foundIt = myFind.midtrav(vFocusRows, binarytree, this) == 0 ? true
						: false;
			}
		}
	}

	/**
	 * Start here is a 1-based position, as from getBookmark, given as a numeric string; the search
	 * begins there. If positioning fails the method returns without searching.
	 */
	public void Find(String Criteria, long SkipRecords, int SearchDirection,
			String Start)
			throws ADOException {
		if (State == 0L)
			throw new ADOException(3704, "ADODB.RECORDSET");
		SaveDatabase(false);

		long tempNum = 0L;
		try {
			tempNum = Long.parseLong(Start);
		} catch (Exception ex) {
			throw new ADOException(-2147217906, "ADODB.RECORDSET");
		}
		if ((tempNum < 1L) || (tempNum > RecordCount)) {
			throw new ADOException(-2147217906, "ADODB.RECORDSET");
		}
		try {
			setAbsolutePosition(tempNum);
		} catch (Exception ex) {
			return;
		}
		Find(Criteria, SkipRecords, SearchDirection, 0);
	}

	/**
	 * Walks the preloaded list for CursorType 0. SearchType 12 goes to the first node at position
	 * 1; any other value steps to the next node. With reExec false and Stmt still open, a 12 first
	 * empties the list and reloads it, by key when fillKeyInfo succeeds. Reaching the Eof sentinel
	 * sets EOF and leaves Fields as they were; otherwise GetCurrentRecord fills them.
	 */
	private void ForwardOnlyFetch(int SearchType, boolean reExec)
			throws ADOException {
		SaveDatabase(false);
		if (SearchType == 12) {
			if ((!reExec) && (Stmt != null)) {
				CursorLink.BofNode.Next = CursorLink.EofNode;
				CursorLink.EofNode.Prev = CursorLink.BofNode;
				CursorLink.CurrentNode = CursorLink.BofNode;
				if ((CursorLink.bSelectFunc) || (vTbsNames.size() > 1)) {
					MakeLink_forNokey();
				} else if (!fillKeyInfo()) {
					MakeLink_forNokey();
				}

			}

			CursorLink.CurrentNode = CursorLink.BofNode.Next;
			AbsolutePosition = 1L;
		} else {
			CursorLink.CurrentNode = CursorLink.CurrentNode.Next;
			AbsolutePosition += 1L;
		}
		if (CursorLink.CurrentNode == CursorLink.EofNode) {
			Eof = true;
			return;
		}
		Bof = false;
		Eof = false;
		GetCurrentRecord(SearchType);
	}

	/**
	 * Fills Fields for CurrentNode. A list of whole rows copies Oid values straight into the
	 * fields; a key-based list under LockType 4 takes the row values stored after the key slots;
	 * any other key-based list re-reads the row through ExeQuery. Copied values also become
	 * OriginalValue and isChanged is cleared, so a later edit starts from this row.
	 */
	private void GetCurrentRecord(int SearchType)
			throws ADOException {
		if (!CursorLink.bUniquekey) {
			int ColumnCount = CursorLink.ColType.length;

			Vector vKeyCol = CursorLink.CurrentNode.Oid;
			for (int loops = 0; loops < ColumnCount; loops++) {
				MysqlField Mfield = Fields.Field[loops];
				Mfield.Value = vKeyCol.elementAt(loops);
				Mfield.OriginalValue = Mfield.Value;
				Mfield.isChanged = false;
				Mfield.CurrentChunkPos = 0;

				// For these types the value is a byte array, and ActualSize is its length, or 0
				// when the value is null.
				if ((Mfield.Type == 201) || (Mfield.Type == 205)
						|| (Mfield.Type == 203) || (Mfield.Type == 128)
						|| (Mfield.Type == 204) || (Mfield.Type == 72)) {
					if (Mfield.Value != null) {
						Mfield.ActualSize = ((byte[]) Mfield.Value).length;
					} else {
						Mfield.ActualSize = 0;
					}
				}
			}
		} else if (LockType == 4L) {
			Vector vKeyCol = CursorLink.CurrentNode.Oid;
			int KeySize = vKeyCol.size();
			int KeyColumnCount = CursorLink.ColName.length;
			int counter = 0;

			// Oid holds the key values followed by one value per field, as SaveDatabase builds it;
			// counter walks the fields from 0 while loops skips the key slots. Example: 1 key
			// column and 3 fields map Oid indexes 1 to 3 onto fields 0 to 2.
			for (int loops = KeyColumnCount; loops < KeySize; loops++) {
				MysqlField Mfield = Fields.Field[counter];
				Mfield.Value = vKeyCol.elementAt(loops);
				Mfield.OriginalValue = Mfield.Value;
				Mfield.isChanged = false;
				Mfield.CurrentChunkPos = 0;

				if ((Mfield.Type == 201) || (Mfield.Type == 205)
						|| (Mfield.Type == 203) || (Mfield.Type == 128)
						|| (Mfield.Type == 204) || (Mfield.Type == 72)) {
					if (Mfield.Value != null)
						Mfield.ActualSize = ((byte[]) Mfield.Value).length;
					else {
						Mfield.ActualSize = 0;
					}
				}
				counter++;
			}
		} else {
			ExeQuery(SearchType);
		}
	}

	/**
	 * Rows -1 returns every remaining row; Start 0 reads from the current row.
	 */
	public Object GetRows()
			throws ADOException {
		return GetRows(-1, 0);
	}

	public Object GetRows(int Rows)
			throws ADOException {
		return GetRows(Rows, 0);
	}

	/**
	 * Returns rows from the start point as an Object array indexed [column][row], built by
	 * RealGetRows; the cursor ends after the last row read. Rows must be positive or -1, and Start
	 * 0, 1 or 2 for current, first or last.
	 */
	public Object GetRows(int Rows, int Start)
			throws ADOException {
		if (State == 0L)
			throw new ADOException(3704, "ADODB.RECORDSET");
		SaveDatabase(false);

		if ((Rows < 1) && (Rows != -1)) {
			throw new ADOException(3219, "ADODB.RECORDSET");
		}
		if (((Start < 0)) || (Start > 2)) {
			throw new ADOException(3001, "ADODB.RECORDSET");
		}
		if (Start == 1) {
			MoveFirst();
		} else if (Start == 2) {
			MoveLast();
		}
		return RealGetRows(Rows, null);
	}

	/**
	 * Like GetRows(int, int) but only for the fields named in Fields, which may be a single name
	 * or index or an array of them; result columns follow the order given.
	 */
	public Object GetRows(int Rows, int Start, Object Fields)
			throws ADOException {
		if (State == 0L)
			throw new ADOException(3704, "ADODB.RECORDSET");
		SaveDatabase(false);

		if ((Rows < 1) && (Rows != -1)) {
			throw new ADOException(3219, "ADODB.RECORDSET");
		}
		if (((Start < 0)) || (Start > 2)) {
			throw new ADOException(3001, "ADODB.RECORDSET");
		}
		if (Fields == null) {
			throw new ADOException(3265, "ADODB.RECORDSET");
		}

		if (Start == 1) {
			MoveFirst();
		} else if (Start == 2) {
			MoveLast();
		}
		int[] ppFields = null;


		// Each entry resolves through getFieldIndex, so names match ignoring case and numbers are
		// 0-based indexes; anything that does not resolve to an existing field raises 3265.
		if (Fields.getClass().isArray()) {
			int ArrayLen = Array.getLength(Fields);
			ppFields = new int[ArrayLen];
			for (int index = 0; index < ArrayLen; index++) {
				Object FiledName = Array.get(Fields, index);
				ppFields[index] = getFieldIndex(FiledName);
				if ((ppFields[index] < 0) || (ppFields[index] >= this.Fields.Count)) {
					throw new ADOException(3265, "ADODB.RECORDSET");
				}
			}
		} else {
			ppFields = new int[1];

			ppFields[0] = getFieldIndex(Fields);
			if ((ppFields[0] < 0) || (ppFields[0] >= this.Fields.Count)) {
				throw new ADOException(3265, "ADODB.RECORDSET");
			}
		}

		return RealGetRows(Rows, ppFields);
	}

	/**
	 * Start is a 1-based position string checked against RecordCount; CursorType 0 and 2 keep no
	 * positions and are refused.
	 */
	public Object GetRows(int Rows, String Start)
			throws ADOException {
		if (State == 0L)
			throw new ADOException(3704, "ADODB.RECORDSET");
		SaveDatabase(false);

		if ((CursorType == 0L)
				|| (CursorType == 2L)) {
			throw new ADOException(3251, "ADODB.RECORDSET");
		}
		if ((Rows < 1) && (Rows != -1)) {
			throw new ADOException(3219, "ADODB.RECORDSET");
		}
		long tempNum = 0L;
		try {
			tempNum = Long.parseLong(Start);
		} catch (Exception ex) {
			throw new ADOException(-2147217906, "ADODB.RECORDSET");
		}
		if ((tempNum < 1L) || (tempNum > RecordCount)) {
			throw new ADOException(-2147217906, "ADODB.RECORDSET");
		}
		setAbsolutePosition(tempNum);
		return RealGetRows(Rows, null);
	}

	/**
	 * Positions on Start and hands over to GetRows with Start 0, which repeats the state, Rows and
	 * Fields checks.
	 */
	public Object GetRows(int Rows, String Start, Object Fields)
			throws ADOException {
		if (State == 0L)
			throw new ADOException(3704, "ADODB.RECORDSET");
		SaveDatabase(false);

		if ((CursorType == 0L)
				|| (CursorType == 2L)) {
			throw new ADOException(3251, "ADODB.RECORDSET");
		}
		if ((Rows < 1) && (Rows != -1)) {
			throw new ADOException(3219, "ADODB.RECORDSET");
		}
		long tempNum = 0L;
		try {
			tempNum = Long.parseLong(Start);
		} catch (Exception ex) {
			throw new ADOException(-2147217906, "ADODB.RECORDSET");
		}
		if ((tempNum < 1L) || (tempNum > RecordCount)) {
			throw new ADOException(-2147217906, "ADODB.RECORDSET");
		}
		setAbsolutePosition(tempNum);
		return GetRows(Rows, 0, Fields);
	}

	/**
	 * Defaults: format 2, every remaining row, tab between columns, newline after each row, empty
	 * text for nulls.
	 */
	public Object GetString()
			throws ADOException {
		return GetString(2, -1, null, null, "");
	}

	public Object GetString(int StringFormat)
			throws ADOException {
		return GetString(StringFormat, -1, null, null, "");
	}

	public Object GetString(int StringFormat, int NumRows)
			throws ADOException {
		return GetString(StringFormat, NumRows, null, null, "");
	}

	public Object GetString(int StringFormat, int NumRows, String ColumnDelimeter)
			throws ADOException {
		return GetString(StringFormat, NumRows, ColumnDelimeter, null, "");
	}

	public Object GetString(int StringFormat, int NumRows,
			String ColumnDelimeter, String RowDelimeter)
			throws ADOException {
		return GetString(StringFormat, NumRows, ColumnDelimeter, RowDelimeter,
				"");
	}

	/**
	 * Concatenates field values from the current row onward into one String: columns separated by
	 * ColumnDelimeter, each row ended by RowDelimeter, nulls written as NullExpr, byte arrays
	 * decoded with the platform default charset. NumRows -1 reads to EOF, otherwise at most
	 * NumRows rows, and the cursor stops after the last row written. Example: fields holding 1 and
	 * null give the text 1, a tab and a newline with the defaults.
	 */
	public Object GetString(int StringFormat, int NumRows,
			String ColumnDelimeter, String RowDelimeter, String NullExpr)
			throws ADOException {
		if (State == 0L)
			throw new ADOException(3704, "ADODB.RECORDSET");
		if (StringFormat != 2)
			throw new ADOException(3001, "ADODB.RECORDSET.GetString");
		if ((NumRows < 1) && (NumRows != -1)) {
			throw new ADOException(3219, "ADODB.RECORDSET");
		}
		// A current row must exist, so an empty recordset or one at BOF or EOF is refused.
		if ((Eof) || (Bof)) {
			throw new ADOException(3021, "ADODB.RECORDSET");
		}

		if (ColumnDelimeter == null) {
			ColumnDelimeter = "\t";
		}
		if (RowDelimeter == null) {
			RowDelimeter = "\n";
		}

		String strRow = "";
		String rs = "";
		MysqlField Mfield = null;
		int loops = this.Fields.Count;

		if (NumRows == -1) {
			for (; !Eof; MoveNext()) {
				strRow = "";
				for (int index = 0; index < loops; index++) {
					Mfield = this.Fields.Field[index];
					if (Mfield.Value == null) {
						strRow = strRow + NullExpr;
					} else if (Mfield.Value.getClass().isArray()) {
						strRow = strRow + new String((byte[]) Mfield.Value);
					} else {
						strRow = strRow + Mfield.Value.toString();
					}
					if (index == loops - 1) {
						strRow = strRow + RowDelimeter;
					} else {
						strRow = strRow + ColumnDelimeter;
					}
				}
				rs = rs + strRow;
			}
			return rs;
		}

		while ((!Eof) && (NumRows > 0)) {
			strRow = "";
			for (int index = 0; index < loops; index++) {
				Mfield = this.Fields.Field[index];
				if (Mfield.Value == null) {
					strRow = strRow + NullExpr;
				} else if (Mfield.Value.getClass().isArray()) {
					strRow = strRow + new String((byte[]) Mfield.Value);
				} else {
					strRow = strRow + Mfield.Value.toString();
				}
				if (index == loops - 1) {
					strRow = strRow + RowDelimeter;
				} else {
					strRow = strRow + ColumnDelimeter;
				}
			}
			rs = rs + strRow;
			MoveNext();
			NumRows--;
		}

		return rs;
	}

	/**
	 * Appends one node per result row after CurrentNode, moving CurrentNode onto each new node so
	 * the list keeps the result order, and counts them in RecordCount. Without ppFields every
	 * column up to ColumnCount is read with CursorLink.ColType; with ppFields only columns whose
	 * 0-based index matches the next ppFields entry are read, so ppFields must be ascending.
	 */
	private void LinkNode(ResultSet rs, int ColumnCount, int[] ppFields)
			throws SQLException {
		while (rs.next()) {
			Vector vValues = new Vector();
			int index = 0;
			for (int loops = 0; loops < ColumnCount; loops++) {
				int Type = -1;

				if (ppFields == null) {
					Type = CursorLink.ColType[loops];
				} else if ((index < ppFields.length) && (loops == ppFields[index])) {
					Type = CursorLink.ColType[index];

					index++;
				}

				// Type -1 marks a column not requested; LockType 4 still stores it, and since -1
				// matches no branch below it is read with getString.
				if ((Type != -1) || (LockType == 4L)) {
					// The getter follows the column type: 205, 201 and 203 are read as binary,
					// ASCII and Unicode streams into byte arrays, 204, 128 and 72 as bytes, 7 and
					// 133 as dates, 134 as times, 135 as timestamps, any other as a string.
					if (Type == 205) {
						InputStream inputStream = rs
								.getBinaryStream(loops + 1);
						if (inputStream != null) {
							byte[] binData = MysqlTools
									.getBLOBbytes(inputStream);
							vValues.addElement(binData);
						} else {
							vValues.addElement(null);
						}
					} else if (Type == 201) {
						InputStream input = rs.getAsciiStream(loops + 1);
						if (input != null) {
							byte[] binData = MysqlTools.getBLOBbytes(input);
							vValues.addElement(binData);
						} else {
							vValues.addElement(null);
						}
					} else if (Type == 203) {
						InputStream input = rs.getUnicodeStream(loops + 1);
						if (input != null) {
							byte[] binData = MysqlTools.getBLOBbytes(input);
							vValues.addElement(binData);
						} else {
							vValues.addElement(null);
						}
					} else if ((Type == 204) || (Type == 128) || (Type == 72)) {
						try {
							vValues.addElement(rs.getBytes(loops + 1));
						} catch (NegativeArraySizeException ex) {
							vValues.addElement(null);
						}
					} else if ((Type == 7) || (Type == 133)) {
						vValues.addElement(rs.getDate(loops + 1));
					} else if (Type == 134) {
						vValues.addElement(rs.getTime(loops + 1));
					} else if (Type == 135) {
						vValues.addElement(rs.getTimestamp(loops + 1));
					} else {
						vValues.addElement(rs.getString(loops + 1));
					}
				}
				// Once every requested column is read, the rest of the row is skipped, except
				// under LockType 4.
				if ((LockType != 4L) && (ppFields != null)) {
					if (index == ppFields.length)
						loops = ColumnCount;
				}
			}
			MysqlNode mNode = new MysqlNode(vValues);

			mNode.Prev = CursorLink.CurrentNode;
			mNode.Next = CursorLink.CurrentNode.Next;
			CursorLink.CurrentNode.Next.Prev = mNode;
			CursorLink.CurrentNode.Next = mNode;
			CursorLink.CurrentNode = mNode;
			RecordCount += 1L;
		}
	}

	/**
	 * Runs the key-only query built by fillKeyInfo and stores each row's key values as a node.
	 * Each key column's ColType comes from the result metadata by exact name match against
	 * ColName, and ppFields maps key slot j to its result column.
	 */
	private void MakeLink_forKey(StringBuffer stmt)
			throws ADOException {
		int ColumnCount = CursorLink.ColType.length;
		ResultSet rs = null;
		PreparedStatement pstmt = null;
		try {
			if (bPreparedSentence) {
				HParameters Params = null;
				int ParamCount = 0;
				if (ActiveCommand != null) {
					Params = (HParameters) ActiveCommand.Parameters;
					ParamCount = (int) Params.Count;
				}
				pstmt = ActiveConnection.connection.prepareStatement(stmt
						.toString());
				for (int index = 0; index < ParamCount; index++) {
					HParameter param = (HParameter) Params.Item(index);
					Object Val = param.getValue();
					int Type = param.getType();
					MysqlTools.BindParams(pstmt, Type, index + 1, Val);
				}

				rs = pstmt.executeQuery();
			} else {
				Stmt = ActiveConnection.connection.createStatement();
				rs = Stmt.executeQuery(stmt.toString());
			}

			int[] ppFields = new int[ColumnCount];
			ResultSetMetaData resultmetadata = rs.getMetaData();
			int CollCount = resultmetadata.getColumnCount();
			for (int i = 0; i < CollCount; i++) {
				String tempColName = resultmetadata.getColumnName(i + 1);

				for (int j = 0; j < ColumnCount; j++) {
					if (tempColName.equals(CursorLink.ColName[j])) {
						int SQLType = resultmetadata.getColumnType(i + 1);
						SQLType = MysqlTools.getADOType(SQLType);
						CursorLink.ColType[j] = SQLType;
						ppFields[j] = i;
						break;
					}
				}
			}

			LinkNode(rs, ColumnCount, ppFields);
			rs.close();
			rs = null;
			if (pstmt != null) {
				pstmt.close();
				pstmt = null;
			}
			if (Stmt != null) {
				Stmt.close();
				Stmt = null;
			}
		} catch (SQLException se) {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
				if (Stmt != null) {
					Stmt.close();
					Stmt = null;
				}
			} catch (SQLException ex1) {
			}
			throwADOException(se);
		}
	}

	/**
	 * Copies the names and types of all Fields into the cursor and loads every result row of
	 * CursorLink.Name whole, so later fetches need no query. Statements are closed on success and
	 * on failure.
	 */
	public void MakeLink_forNokey()
			throws ADOException {
		int ColumnCount = Fields.Count;
		CursorLink.ColName = new String[ColumnCount];
		CursorLink.ColType = new int[ColumnCount];
		for (int index = 0; index < ColumnCount; index++) {
			CursorLink.ColName[index] = Fields.Field[index].Name;
			CursorLink.ColType[index] = Fields.Field[index].Type;
		}

		ResultSet rs = null;
		PreparedStatement pstmt = null;
		try {
			if (bPreparedSentence) {
				HParameters Params = null;
				int ParamCount = 0;
				if (ActiveCommand != null) {
					Params = (HParameters) ActiveCommand.Parameters;
					ParamCount = (int) Params.Count;
				}
				pstmt = ActiveConnection.connection
						.prepareStatement(CursorLink.Name);
				for (int index = 0; index < ParamCount; index++) {
					HParameter param = (HParameter) Params.Item(index);
					Object Val = param.getValue();
					int Type = param.getType();
					MysqlTools.BindParams(pstmt, Type, index + 1, Val);
				}

				rs = pstmt.executeQuery();
			} else {
				Stmt = ActiveConnection.connection.createStatement();
				rs = Stmt.executeQuery(CursorLink.Name);
			}

			LinkNode(rs, ColumnCount, null);
			rs.close();
			rs = null;
			if (pstmt != null) {
				pstmt.close();
				pstmt = null;
			}
			if (Stmt != null) {
				Stmt.close();
				Stmt = null;
			}
		} catch (SQLException se) {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}

				if (Stmt != null) {
					Stmt.close();
					Stmt = null;
				}
			} catch (SQLException ex1) {
			}
			throwADOException(se);
		}
	}

	/**
	 * Moves NumRecords rows from the current one; positive steps stop at EOF, negative ones at
	 * BOF, and a reached row is loaded by GetCurrentRecord. Example: on row 4 of 5, Move(3) passes
	 * row 5 and stops on the Eof node with EOF set and AbsolutePosition 6. CursorType 2 stores the
	 * step in RecordCount for DynamicFetch(10); CursorType 0 refuses negative steps.
	 */
	public void Move(int NumRecords)
			throws ADOException {
		if (State == 0L)
			throw new ADOException(3704, "ADODB.RECORDSET");
		SaveDatabase(false);

		if ((CursorType == 0L) && (NumRecords < 0)) {
			throw new ADOException(-2147217884, "ADODB.RECORDSET");
		}
		if ((Bof) && (Eof)) {
			throw new ADOException(3021, "ADODB.RECORDSET");
		}
		if (NumRecords == 0) {
			return;
		}
		if (CursorType == 2L) {
			RecordCount = NumRecords;

			DynamicFetch(10);
		} else if (NumRecords > 0) {
			// Moving forward clears BOF first, so a move from BOF reaches the first row.
			Bof = false;
			while ((NumRecords > 0)
					&& (CursorLink.CurrentNode != CursorLink.EofNode)) {
				CursorLink.CurrentNode = CursorLink.CurrentNode.Next;
				AbsolutePosition += 1L;
				NumRecords--;
			}
			if (CursorLink.CurrentNode == CursorLink.EofNode) {
				Eof = true;
			} else {
				GetCurrentRecord(13);
			}
		} else {
			Eof = false;
			while ((NumRecords < 0)
					&& (CursorLink.CurrentNode != CursorLink.BofNode)) {
				CursorLink.CurrentNode = CursorLink.CurrentNode.Prev;
				AbsolutePosition -= 1L;
				NumRecords++;
			}
			if (CursorLink.CurrentNode == CursorLink.BofNode) {
				Bof = true;
			} else {
				GetCurrentRecord(14);
			}
		}
	}

	/**
	 * Positions on Start, 1-based and within RecordCount, before the relative move, so Move(2, 3)
	 * ends on row 5.
	 */
	public void Move(int NumRecords, int Start)
			throws ADOException {
		if (State == 0L)
			throw new ADOException(3704, "ADODB.RECORDSET");
		SaveDatabase(false);

		if ((CursorType == 0L)
				|| (CursorType == 2L)) {
			throw new ADOException(3251, "ADODB.RECORDSET");
		}
		if ((Bof) && (Eof)) {
			throw new ADOException(3021, "ADODB.RECORDSET");
		}
		if ((Start < 1) || (Start > RecordCount)) {
			throw new ADOException(-2147217906, "ADODB.RECORDSET");
		}
		setAbsolutePosition(Start);
		Move(NumRecords);
	}

	/**
	 * Same as the int form with Start as a numeric string; text that does not parse raises
	 * -2147217906.
	 */
	public void Move(int NumRecords, String Start)
			throws ADOException {
		if (State == 0L)
			throw new ADOException(3704, "ADODB.RECORDSET");
		SaveDatabase(false);

		if ((CursorType == 0L)
				|| (CursorType == 2L)) {
			throw new ADOException(3251, "ADODB.RECORDSET");
		}
		if ((Bof) && (Eof)) {
			throw new ADOException(3021, "ADODB.RECORDSET");
		}
		long tempNum = 0L;
		try {
			tempNum = Long.parseLong(Start);
		} catch (Exception ex) {
			throw new ADOException(-2147217906, "ADODB.RECORDSET");
		}
		if ((tempNum < 1L) || (tempNum > RecordCount)) {
			throw new ADOException(-2147217906, "ADODB.RECORDSET");
		}
		setAbsolutePosition(tempNum);
		Move(NumRecords);
	}

	/**
	 * Dispatches by CursorType with SearchType 12; the CursorType 0 path passes reExec false, so
	 * its list is reloaded only while Stmt is open.
	 */
	public void MoveFirst()
			throws ADOException {
		if (State == 0L)
			throw new ADOException(3704, "ADODB.RECORDSET");
		if ((Bof) && (Eof)) {
			throw new ADOException(3021, "ADODB.RECORDSET");
		}

		if (CursorType == 0L) {
			ForwardOnlyFetch(12, false);
		} else if (CursorType == 2L) {
			DynamicFetch(12);
		} else {
			StaticFetch(12);
		}
	}

	/**
	 * SearchType 15; CursorType 0 cannot go to the last row.
	 */
	public void MoveLast()
			throws ADOException {
		if (State == 0L)
			throw new ADOException(3704, "ADODB.RECORDSET");
		if ((Bof) && (Eof)) {
			throw new ADOException(3021, "ADODB.RECORDSET");
		}
		if (CursorType == 0L) {
			throw new ADOException(-2147217884, "ADODB.RECORDSET");
		}
		if (CursorType == 2L) {
			DynamicFetch(15);
		} else {
			StaticFetch(15);
		}
	}

	/**
	 * SearchType 13; a call at EOF raises 3021.
	 */
	public void MoveNext()
			throws ADOException {
		if (State == 0L)
			throw new ADOException(3704, "ADODB.RECORDSET");
		if (Eof)
			throw new ADOException(3021, "ADODB.RECORDSET");
		if (CursorType == 0L) {
			ForwardOnlyFetch(13, false);
		} else if (CursorType == 2L) {
			DynamicFetch(13);
		} else {
			StaticFetch(13);
			try {
				// Nodes whose beFiltered flag is set are passed over by moving on; when the walk
				// reaches EOF, the next MoveNext raises, the exception is caught and the cursor
				// stays at EOF.
				while (CursorLink.CurrentNode.beFiltered) {
					MoveNext();
				}
			} catch (Exception ex) {
			}
		}

	}

	/**
	 * SearchType 14; refused at BOF and for CursorType 0.
	 */
	public void MovePrevious()
			throws ADOException {
		if (State == 0L)
			throw new ADOException(3704, "ADODB.RECORDSET");
		if (Bof)
			throw new ADOException(3021, "ADODB.RECORDSET");
		if (CursorType == 0L)
			throw new ADOException(-2147217884, "ADODB.RECORDSET");
		if (CursorType == 2L) {
			DynamicFetch(14);
		} else
			StaticFetch(14);
	}

	public ADORecordset NextRecordSet()
			throws ADOException {
		if (Stmt == null) {
			throw new ADOException(3251, "ADODB.RECORDSET");
		}
		if (EditMode != 0L) {
			throw new ADOException(3219, "ADODB.RECORDSET");
		}
		ADORecordset Rs = new MysqlRecordset();
		return null;
	}

	public ADORecordset NextRecordSet(int RecordsAffected)
			throws ADOException {
		return null;
	}

	/**
	 * Opens with the current settings: Start runs the source, then the connection's rsCount grows
	 * by one. The recordset must be closed, Source non-empty and the connection open.
	 */
	public void Open()
			throws ADOException {
		if (State == 1L) {
			throw new ADOException(3705, "ADODB.RECORDSET.Open");
		}
		if (Source.equals("")) {
			throw new ADOException(-2147217908, "ADODB.RECORDSET.Open");
		}
		if ((ActiveConnection == null) || (ActiveConnection.getState() == 0L)) {
			throw new ADOException(3709, "ADODB.RECORDSET.Open");
		}

		Start();
		ActiveConnection.rsCount += 1L;
	}

	public void Open(String Source)
			throws ADOException {
		this.Source = Source;
		Open();
	}

	/**
	 * The connection is cast to HConnection, so any other ADOConnection implementation raises
	 * ClassCastException here.
	 */
	public void Open(String Source, ADOConnection ActiveConnection)
			throws ADOException {
		this.ActiveConnection = (HConnection) ActiveConnection;
		Open(Source);
	}

	/**
	 * CursorType must be 0 to 3 and is set before opening.
	 */
	public void Open(String Source, ADOConnection ActiveConnection,
			long CursorType)
			throws ADOException {
		if ((CursorType < 0L) || (CursorType > 3L)) {
			throw new ADOException(3001, "ADODB.RECORDSET");
		}
		this.CursorType = CursorType;
		Open(Source, ActiveConnection);
	}

	/**
	 * LockType must be 1 to 4 and is set before opening.
	 */
	public void Open(String Source, ADOConnection ActiveConnection,
			long CursorType, long LockType)
			throws ADOException {
		if ((LockType < 1L) || (LockType > 4L)) {
			throw new ADOException(3001, "ADODB.RECORDSET");
		}
		this.LockType = LockType;
		Open(Source, ActiveConnection, CursorType);
	}

	/**
	 * Options becomes CmdOptions, which tells Start how to turn Source into SQL.
	 */
	public void Open(String Source, ADOConnection ActiveConnection,
			long CursorType, long LockType, long Options)
			throws ADOException {
		CmdOptions = (int) Options;
		Open(Source, ActiveConnection, CursorType, LockType);
	}

	/**
	 * Opens its own HConnection from the string; bStrConn lets destroy close it again once no
	 * recordset uses it.
	 */
	public void Open(String Source, String ConnectionString)
			throws ADOException {
		bStrConn = true;
		ActiveConnection = new HConnection();
		ActiveConnection.Open(ConnectionString);
		Open(Source);
	}

	public void Open(String Source, String ConnectionString, long CursorType)
			throws ADOException {
		if ((CursorType < 0L) || (CursorType > 3L)) {
			throw new ADOException(3001, "ADODB.RECORDSET");
		}
		this.CursorType = CursorType;
		Open(Source, ConnectionString);
	}

	public void Open(String Source, String ConnectionString, long CursorType,
			long LockType)
			throws ADOException {
		if ((LockType < 1L) || (LockType > 4L)) {
			throw new ADOException(3001, "ADODB.RECORDSET");
		}
		this.LockType = LockType;
		Open(Source, ConnectionString, CursorType);
	}

	public void Open(String Source, String ConnectionString, long CursorType,
			long LockType, long Options)
			throws ADOException {
		CmdOptions = (int) Options;
		Open(Source, ConnectionString, CursorType, LockType);
	}

	/**
	 * Deletes from table vTbsNames[0] the row described by the cursor's current Oid, one condition
	 * per ColName column except types 201, 203 and 205, with placeholders bound by
	 * MysqlTools.bindParams_KeyCols. Example: columns id and note with Oid [7, null] give "DELETE
	 * FROM t WHERE id = ? AND note is null". When no row is affected an error is recorded on the
	 * connection and raised; success lowers RecordCount.
	 */
	private void RealDelete(Object pCursor) throws ADOException {
		MysqlCursor nCursor = (MysqlCursor) pCursor;
		PreparedStatement pStmt = null;

		int ColumnCount = nCursor.ColName.length;
		Vector vCol = nCursor.CurrentNode.Oid;

		StringBuffer DeleteStmt = new StringBuffer("DELETE FROM ");
		DeleteStmt.append(vTbsNames.elementAt(0));
		try {
			for (int loops1 = 0; loops1 < ColumnCount; loops1++) {
				if ((nCursor.ColType[loops1] == 201)
						|| (nCursor.ColType[loops1] == 203)
						|| (nCursor.ColType[loops1] == 205)) {
					continue;
				}
				// The first kept column opens the WHERE clause, the rest are joined with AND.
				if (DeleteStmt.indexOf(" WHERE ") != -1) {
					DeleteStmt.append(" AND ");
				} else {
					DeleteStmt.append(" WHERE ");
				}

				if (vCol.elementAt(loops1) == null) {
					DeleteStmt.append(nCursor.ColName[loops1]).append(
							" is null");
				} else {
					DeleteStmt.append(nCursor.ColName[loops1]).append(" = ?");
				}
			}
			pStmt = ActiveConnection.connection.prepareStatement(DeleteStmt.toString());

			MysqlTools.bindParams_KeyCols(pStmt, nCursor, 0);
			int updates = pStmt.executeUpdate();
			pStmt.close();
			if(updates==0){
				SQLException se = new SQLException(
						"Query based delete failed. The row to delete not be found.");

				ActiveConnection.GetErrors().append(new HError(se, "ADODB.RECORDSET"));
				ADOException ae = new ADOException(-2147467259, "ADODB.RECORDSET");

				ae.setMessage("Query based delete failed. The row to delete not be found.");
				throw ae;
			}

		} catch (SQLException se) {
			try {
				if (pStmt != null) {
					pStmt.close();
					pStmt = null;
				}
			} catch (SQLException ex1) {
			}
			throwADOException(se);
		}
		RecordCount -= 1;
	}

	/**
	 * Collects rows in [column][row] order, reading Fields at each row and then advancing with the
	 * cursor's own fetch; values pass through ADOTools.getFieldValue by field type. For CursorType
	 * 2 the rows are gathered in a Vector until EOF or until Rows runs out, then transposed,
	 * because the count is only known at the end.
	 */
	private Object RealGetRows(int Rows, int[] ppFields)
			throws ADOException {
		Object[][] vReturn = null;
		int SzCol = 0;
		int[] Range = new int[2];

		if (ppFields == null)
			SzCol = this.Fields.Count;
		else {
			SzCol = ppFields.length;
		}
		Range[0] = (SzCol - 1);
		if (CursorType == 2L) {
			Vector vTemp = new Vector();
			if (Rows == -1) {
				while (!Eof) {
					Object[] vRowField = new Object[SzCol];
					for (int loops1 = 0; loops1 < SzCol; loops1++) {
						MysqlField Mfield = null;
						if (ppFields == null)
							Mfield = this.Fields.Field[loops1];
						else {
							Mfield = this.Fields.Field[ppFields[loops1]];
						}
						int Type = Mfield.Type;
						Object Value = Mfield.getValue();
						Value = new ADOTools().getFieldValue(Type, Value);
						vRowField[loops1] = Value;
					}
					vTemp.addElement(vRowField);
					DynamicFetch(13);
				}
			} else {
				while ((!Eof) && (Rows > 0)) {
					Object[] vRowField = new Object[SzCol];

					for (int loops1 = 0; loops1 < SzCol; loops1++) {
						MysqlField Mfield = null;
						if (ppFields == null)
							Mfield = this.Fields.Field[loops1];
						else {
							Mfield = this.Fields.Field[ppFields[loops1]];
						}
						int Type = Mfield.Type;
						Object Value = Mfield.getValue();
						Value = new ADOTools().getFieldValue(Type, Value);
						vRowField[loops1] = Value;
					}
					vTemp.addElement(vRowField);
					DynamicFetch(13);
					Rows--;
				}
			}

			int SzRow = vTemp.size();
			vReturn = new Object[SzCol][SzRow];

			for (int loops1 = 0; loops1 < SzRow; loops1++) {
				Object[] vRowField = null;

				vRowField = (Object[]) vTemp.elementAt(loops1);
				for (int loops2 = 0; loops2 < SzCol; loops2++) {
					vReturn[loops2][loops1] = vRowField[loops2];
				}
			}

			return vReturn;
		}

		// Other cursors know the rows left: RecordCount - AbsolutePosition + 1, capped by Rows.
		// Example: 10 rows at position 4 with Rows 3 give min(3, 7) = 3.
		int SzRow = (int) (RecordCount - AbsolutePosition + 1L);

		if (Rows != -1) {
			SzRow = (Rows < SzRow) ? Rows : SzRow;
		}
		vReturn = new Object[SzCol][SzRow];
		for (int loops1 = 0; loops1 < SzRow; loops1++) {
			for (int loops2 = 0; loops2 < SzCol; loops2++) {
				MysqlField Mfield = null;
				if (ppFields == null)
					Mfield = this.Fields.Field[loops2];
				else {
					Mfield = this.Fields.Field[ppFields[loops2]];
				}
				int Type = Mfield.Type;
				Object Value = Mfield.getValue();
				Value = new ADOTools().getFieldValue(Type, Value);
				vReturn[loops2][loops1] = Value;
			}
			if (CursorType == 0L)
				ForwardOnlyFetch(13, false);
			else {
				StaticFetch(13);
			}
		}
		return vReturn;
	}

	/**
	 * Prepares the INSERT text and binds the changed field values through
	 * MysqlTools.bindParams_ChgCols; a SQL error closes the statement and is raised through
	 * throwADOException.
	 */
	private void RealInsertInto(StringBuffer InsertStmt, Object pFields)
			throws ADOException {
		MysqlFields Fields = (MysqlFields) pFields;
		PreparedStatement pStmt = null;
		try {
			pStmt = ActiveConnection.connection.prepareStatement(InsertStmt
					.toString());

			MysqlTools.bindParams_ChgCols(pStmt, Fields);
			pStmt.executeUpdate();
			pStmt.close();
			pStmt = null;
		} catch (SQLException se) {
			try {
				if (pStmt != null) {
					pStmt.close();
				}
			} catch (SQLException ex1) {
			}
			throwADOException(se);
		}
	}

	/**
	 * Without oidBefore, the WHERE values come from the current node.
	 */
	private void RealSavetoDatabase(int EditMode, MysqlFields Fields)
			throws ADOException {
		RealSavetoDatabase(EditMode, Fields, null);
	}

	/**
	 * Writes one pending change into table vTbsNames[0]: EditMode 2 as an INSERT, 1 as an UPDATE,
	 * anything else nothing. Fields may be the live fields or a snapshot from the batch queue, and
	 * oidBefore, when given, is the node's Oid before the edit. Both branches reset this.EditMode
	 * to 0 before the SQL runs.
	 */
	private void RealSavetoDatabase(int EditMode, MysqlFields Fields,
			Object oidBefore)
			throws ADOException {
		int FieldCount = Fields.Count;
		MysqlField Mfield = null;
		switch (EditMode) {
			case 2 : {
				this.EditMode = 0L;

				StringBuffer InsertStmt = new StringBuffer("INSERT INTO ");
				InsertStmt.append(vTbsNames.elementAt(0)).append(" (");

				StringBuffer strValues = new StringBuffer(") VALUES (");

				// Only changed fields are inserted, auto-increment ones are skipped, and each
				// written field's value becomes its OriginalValue.
				for (int loops = 0; loops < FieldCount; loops++) {
					Mfield = Fields.Field[loops];
					if (Mfield.isChanged) {
						if (Mfield.isAutoInc) {
							continue;
						}
						Mfield.OriginalValue = Mfield.Value;
						InsertStmt.append(Mfield.Name).append(", ");

						strValues.append("?, ");
					}
				}

				// setCharAt turns the last ", " into blanks and the last "?, " into "?) ".
				// Example: changed fields a and b give "INSERT INTO t (a, b  ) VALUES (?, ?) ".
				InsertStmt.setCharAt(InsertStmt.length() - 2, ' ');
				strValues.setCharAt(strValues.length() - 2, ')');
				InsertStmt.append(strValues);
				RealInsertInto(InsertStmt, Fields);

				// Outside LockType 4, CursorType 1 and 3 get a node for the new row at the end of
				// the list, holding all values or only the unique-index ones to match how the list
				// was built; CurrentNode and AbsolutePosition move to it. Under LockType 4
				// SaveDatabase has added the node already.
				if ((LockType != 4L)
						&& (CursorType != 2L)
						&& (CursorType != 0L)) {
					Vector vKey = new Vector();
					int KeyLen = Fields.Field.length;
					if (!CursorLink.bUniquekey) {
						for (int loops1 = 0; loops1 < KeyLen; loops1++) {
							vKey.addElement(Fields.Field[loops1].Value);
						}
					} else {
						for (int loops1 = 0; loops1 < KeyLen; loops1++) {
							if (Fields.Field[loops1].isUniqueIndex) {
								vKey.addElement(Fields.Field[loops1].Value);
							}
						}
					}

					MysqlNode newNode = new MysqlNode(vKey);
					newNode.Prev = CursorLink.EofNode.Prev;
					newNode.Next = CursorLink.EofNode;
					CursorLink.EofNode.Prev.Next = newNode;
					CursorLink.EofNode.Prev = newNode;
					CursorLink.CurrentNode = newNode;
					RecordCount += 1;
					AbsolutePosition = RecordCount;
				}
				break;
			}
			case 1 : {
				this.EditMode = 0L;
				StringBuffer UpdateStmt = new StringBuffer("UPDATE ");
				StringBuffer strWhere = new StringBuffer("WHERE ");
				UpdateStmt.append(vTbsNames.elementAt(0)).append(
						" SET ");

				// Under CursorType 2 the node's Oid is rebuilt from each field's OriginalValue
				// before the loop below overwrites them, so the WHERE clause matches the row as
				// read.
				if (CursorType == 2L) {
					CursorLink.CurrentNode.Oid.removeAllElements();
					for (int Lp = 0; Lp < FieldCount; Lp++) {
						CursorLink.CurrentNode.Oid.addElement(Fields.Field[Lp].OriginalValue);
					}

				}

				// SET gets one "name = ?, " per changed field; TrueCount counts them and is the
				// parameter offset where key binding starts.
				int TrueCount = 0;
				for (int loops = 0; loops < FieldCount; loops++) {
					Mfield = Fields.Field[loops];
					if (Mfield.isChanged == true) {
						Mfield.OriginalValue = Mfield.Value;

						UpdateStmt.append(Mfield.Name).append(" = ?, ");

						TrueCount++;
					}
				}
				// With no changed field no statement runs.
				if (TrueCount != 0) {
					int ColumnCount = CursorLink.ColName.length;
					// The WHERE clause covers ColName, the key columns of a key-based list or
					// every field otherwise, skipping types 201, 203 and 205.
					for (int loops = 0; loops < ColumnCount; loops++) {
						if (CursorLink.ColType[loops] == 201
								|| CursorLink.ColType[loops] == 203
								|| CursorLink.ColType[loops] == 205) {
							continue;
						}
						if (strWhere.length() > "WHERE ".length()) {
							strWhere.append(" AND ");
						}
						// A queued batch edit is matched by its own pre-edit row, which is also
						// what RealUpdateSet binds.
						if (((oidBefore != null) ? (Vector) oidBefore : CursorLink.CurrentNode.Oid).elementAt(loops) == null) {
							strWhere.append(CursorLink.ColName[loops]).append(
									" is null ");
						} else {
							strWhere.append(CursorLink.ColName[loops]).append(
									" =? ");
						}
					}

					// Example: changed field a with key column id gives "UPDATE t SET a = ?  WHERE
					// id =? ".
					UpdateStmt.setCharAt(UpdateStmt.length() - 2, ' ');
					UpdateStmt.append(strWhere);

					RealUpdateSet(UpdateStmt, Fields, TrueCount, oidBefore);
				}

				break;
			}
		}
	}

	/**
	 * Binds the changed values first, then the key values from parameter offset TrueCount, taken
	 * from the pre-edit Oid under LockType 4, and runs the UPDATE. Outside LockType 4,
	 * refresh_curpos then copies the new values into the node's Oid so later re-reads find the
	 * row.
	 */
	public void RealUpdateSet(StringBuffer UpdateStmt, Object pFields,
			int TrueCount, Object oidBefore)
			throws ADOException {
		MysqlFields Fields = (MysqlFields) pFields;
		PreparedStatement pStmt = null;
		try {
			pStmt = ActiveConnection.connection.prepareStatement(UpdateStmt
					.toString());

			MysqlTools.bindParams_ChgCols(pStmt, Fields);
			if (LockType == 4L)
				MysqlTools.bindParams_KeyCols(pStmt, CursorLink, TrueCount,
						oidBefore);
			else
				MysqlTools.bindParams_KeyCols(pStmt, CursorLink, TrueCount, null);
			pStmt.executeUpdate();
			pStmt.close();

			if (LockType != 4L) {
				refresh_curpos();
			}
			pStmt = null;
		} catch (SQLException se) {
			try {
				if (pStmt != null) {
					pStmt.close();
				}
			} catch (SQLException ex1) {
			}
			throwADOException(se);
		}
	}

	/**
	 * Closes the open statement and runs Start again, rebuilding Fields and the row list from the
	 * database; a pending add or edit must be finished or cancelled first. rsCount stays as it is,
	 * since the recordset was already counted.
	 */
	public void Requery()
			throws ADOException {
		if (State == 0L)
			throw new ADOException(3704, "ADODB.RECORDSET");
		if ((EditMode == 1L) || (EditMode == 2L)) {
			throw new ADOException(3219, "ADODB.RECORDSET");
		}
		try {
			if (Stmt != null) {
				Stmt.close();
				Stmt = null;
			}
		} catch (SQLException se) {
			throwADOException(se);
		}
		Start();
	}

	public void Resync()
			throws ADOException {
		if (State == 0L)
			throw new ADOException(3704, "ADODB.RECORDSET");
		SaveDatabase(false);

		if (CursorType != 1L) {
			throw new ADOException(3251, "ADODB.RECORDSET");
		}
	}

	public void Resync(int AffectRecords)
			throws ADOException {
		if (State == 0L)
			throw new ADOException(3704, "ADODB.RECORDSET");
		SaveDatabase(false);

		if (CursorType != 1L) {
			throw new ADOException(3251, "ADODB.RECORDSET");
		}
		if ((AffectRecords < 1) || (AffectRecords > 3)) {
			throw new ADOException(3001, "ADODB.RECORDSET");
		}
	}

	public void Save() throws ADOException {}

	public void Save(int Flag) throws ADOException {}

	/**
	 * PersistFormat 0 is used when none is given.
	 */
	public void Save(String Source) throws ADOException {
		Save(Source, 0);
	}

	/**
	 * Writing is left to ADOTools.pubSave with this recordset.
	 */
	public void Save(String Source, int PersistFormat) throws ADOException {
		ADOTools mTool = new ADOTools();
		mTool.pubSave(Source, PersistFormat, this);
	}

	/**
	 * Commits the pending add or edit and a pending delete mark; moves, finds, GetRows and
	 * property setters call it first, so leaving a row saves it. Under LockType 4 the change is
	 * queued in vBatchRows and the list updated in memory, and isBatch true (from Update) leaves
	 * it pending. Otherwise a Status 4 row is unlinked and RealSavetoDatabase writes by EditMode.
	 */
	private void SaveDatabase(boolean isBatch)
			throws ADOException {
		// No table has been parsed for this recordset, so there is nothing to write.
		if (vTbsNames == null) {
			return;
		}
		// Adds and edits need a single target table.
		if ((EditMode != 0L) && (vTbsNames.size() != 1)) {
			throw new ADOException(-2147418113, "ADODB.RECORDSET");
		}

		if (LockType == 4L) {
			if (isBatch)
				return;
			if ((EditMode == 2L) || (EditMode == 1L)) {
				// Entry layout: kind (2 add, 1 edit), a snapshot of the fields, the node's Oid
				// before the change, and the node itself.
				Vector vRows = new Vector();
				boolean isAdd = EditMode == 2L;

				if (isAdd) {
					vRows.addElement(new Integer(2));
				} else {
					vRows.addElement(new Integer(1));
				}

				// The snapshot copies each field's value and flags into new MysqlField objects, so
				// later assignments to Fields do not change the queued row.
				MysqlFields tempFields = new MysqlFields();
				tempFields.Count = Fields.Count;
				tempFields.Field = new MysqlField[tempFields.Count];
				Vector vBeforeSavedOnly = new Vector();
				// An edit starts from a clone of the node's Oid and writes each changed value at
				// its field index plus interval.
				if (!isAdd) {
					vBeforeSavedOnly = (Vector) CursorLink.CurrentNode.Oid.clone();
				}
				int interval = 0;

				// With a unique key, Oid keeps the key values in its first interval slots,
				// followed by one value per field; for an add those slots start as null and are
				// filled from the isUniqueIndex fields below. Example: key id, fields id and name
				// holding 5 and x give [5, 5, x].
				if (CursorLink.bUniquekey) {
					interval = CursorLink.ColName.length;
					if (isAdd) {
						for (int index = 0; index < interval; index++) {
							vBeforeSavedOnly.addElement(null);
						}
					}
				}

				for (int loops = 0; loops < tempFields.Count; loops++) {
					tempFields.Field[loops] = new MysqlField();
					tempFields.Field[loops].Name = Fields.Field[loops].Name;
					tempFields.Field[loops].Type = Fields.Field[loops].Type;
					tempFields.Field[loops].Value = Fields.Field[loops].Value;
					tempFields.Field[loops].isChanged = Fields.Field[loops].isChanged;
					tempFields.Field[loops].isAutoInc = Fields.Field[loops].isAutoInc;

					tempFields.Field[loops].OriginalValue = Fields.Field[loops].OriginalValue;
					if (isAdd) {
						vBeforeSavedOnly.addElement(tempFields.Field[loops].Value);
					} else if (Fields.Field[loops].isChanged) {
						vBeforeSavedOnly.setElementAt(tempFields.Field[loops].Value, loops
										+ interval);
					}

				}

				vRows.addElement(tempFields);
				// The pre-change Oid vector is stored before the node's Oid is replaced, so
				// CancelBatch can restore it and UpdateBatch can match the stored row.
				vRows.addElement(CursorLink.CurrentNode.Oid);
				if (isAdd) {
					if (CursorLink.bUniquekey) {
						int uniqueIndex = 0;
						for (int loops = 0; loops < tempFields.Count; loops++) {
							if (Fields.Field[loops].isUniqueIndex) {
								vBeforeSavedOnly.setElementAt(
										Fields.Field[loops].Value, uniqueIndex++);
							}

						}

					}

					// The added row becomes a node at the end of the list and the current row.
					MysqlNode newNode = new MysqlNode(vBeforeSavedOnly);

					newNode.Prev = CursorLink.EofNode.Prev;
					newNode.Next = CursorLink.EofNode;
					CursorLink.EofNode.Prev.Next = newNode;
					CursorLink.EofNode.Prev = newNode;
					CursorLink.CurrentNode = newNode;
					RecordCount += 1;
					AbsolutePosition = RecordCount;
				} else {
					// The node now shows the edited values while the queue entry keeps the old
					// Oid.
					CursorLink.CurrentNode.Oid = vBeforeSavedOnly;
				}

				vRows.addElement(CursorLink.CurrentNode);
				vBatchRows.addElement(vRows);
			}

			// Status 8 and EditMode 0 are set even when nothing was queued.
			Status = 8L;
			EditMode = 0L;

			return;
		}

		// A row deleted earlier is unlinked only now (CursorType 2 just steps AbsolutePosition
		// back), and JustDelete keeps the next StaticFetch step from skipping a row.
		if (Status == 4L) {
			if (CursorType == 2L)
				AbsolutePosition -= 1L;
			else
				DeleteNode();
			JustDelete = true;
		}

		Status = 0L;
		RealSavetoDatabase((int) EditMode, Fields);
	}

	/**
	 * Accepts a single field with a single value or a one-element value array, an array of fields
	 * with a value array of the same length, or a one-element field array with a single value;
	 * fields resolve through getFieldIndex. Each value goes through MysqlField.setValue, then
	 * SaveDatabase writes or queues the change.
	 */
	private void SetValueAndSave(Object Fields, Object Values)
			throws ADOException {
		if ((Fields == null) || (Values == null)) {
			throw new ADOException(3001, "ADODB.RECORDSET");
		}
		MysqlField Mfield = null;
		if (!Fields.getClass().isArray()) {
			int FieldPos = getFieldIndex(Fields);
			if ((FieldPos < 0) || (FieldPos >= this.Fields.Count)) {
				throw new ADOException(3265, "ADODB.RECORDSET");
			}
			Mfield = (MysqlField) this.Fields.Item(FieldPos);
			if (Values.getClass().isArray()) {
				if (Array.getLength(Values) == 1)
					Values = Array.get(Values, 0);
				else {
					throw new ADOException(3001, "ADODB.RECORDSET");
				}
			}
			Mfield.setValue(Values);
		} else {
			int FieldCount = Array.getLength(Fields);
			if (FieldCount < 1) {
				throw new ADOException(3001, "ADODB.RECORDSET");
			}
			if (Values.getClass().isArray()) {
				if (FieldCount == Array.getLength(Values)) {
					for (int index = 0; index < FieldCount; index++) {
						int FieldPos = getFieldIndex(Array.get(Fields, index));
						if ((FieldPos < 0) || (FieldPos >= this.Fields.Count)) {
							throw new ADOException(3265, "ADODB.RECORDSET");
						}
						Mfield = (MysqlField) this.Fields.Item(FieldPos);
						Mfield.setValue(Array.get(Values, index));
					}
				} else {
					throw new ADOException(3001, "ADODB.RECORDSET");
				}
			} else {
				if (FieldCount != 1) {
					throw new ADOException(3001, "ADODB.RECORDSET");
				}
				int FieldPos = getFieldIndex(Array.get(Fields, 0));
				if ((FieldPos < 0) || (FieldPos >= this.Fields.Count)) {
					throw new ADOException(3265, "ADODB.RECORDSET");
				}
				((MysqlField) this.Fields.Item(FieldPos)).setValue(Values);
			}

		}

		SaveDatabase(false);
	}

	/**
	 * Opens or reopens the recordset: normalises Source into SQL by CmdOptions and runs it through
	 * CheckSource; when it returns rows, the text passes through AdjustQuerySentence and DealSort,
	 * the row list is built, Filter applied, PageCount computed and the first row fetched by
	 * cursor kind.
	 */
	void Start()
			throws ADOException {
		String sql = null;

		// CursorLocation 3 always takes the list-based fetch of CursorType 3.
		if (CursorLocation == 3L)
			CursorType = 3L;
		bPreparedSentence = false;
		if (Fields == null) {
			Fields = new MysqlFields();
			Fields.ParentRs = this;
		}

		if (Source != null) {
			Source = Source.trim();
			// One trailing semicolon is removed: "SELECT * FROM t;" becomes "SELECT * FROM t".
			if (Source.lastIndexOf(";") == Source.length() - 1) {
				Source = Source.substring(0, Source.length() - 1);
			}
		}
		switch (CmdOptions) {
			case -1 : {
				// A Source without a space is taken as a table name: "t" becomes "SELECT * FROM
				// t".
				if (Source.indexOf(' ') == -1) {
					sql = new StringBuffer("SELECT * FROM ").append(Source)
							.toString();
				} else {
					sql = Source;
				}

				break;
			}

			case 1 : {
				String UaCopy = Source.trim();

				// CmdOptions 1 runs the text through convert.Compatible.
				sql = convert.Compatible(this, UaCopy);
				break;
			}

			// Options 4 and 16 return here before CheckSource; 4 first calls StartProcedure.
			case 4 :
				StartProcedure();
			case 16 :
				return;
			case 0 :
			case 2 :
			case 8 :
				if (Source.indexOf(' ') == -1) {
					sql = new StringBuffer("SELECT * FROM ").append(Source)
							.toString();
				} else {
					sql = Source;
				}

				break;
		}
		// Placeholders plus command parameters switch the later query paths of this recordset to
		// bound prepared statements.
		if ((ActiveCommand != null)
				&& (((HParameters) ActiveCommand.Parameters).Count > 0L)
				&& (Source.indexOf("?") != -1)) {
			bPreparedSentence = true;
		}
		StringBuffer strCheck = new StringBuffer();
		if (CheckSource(strCheck, sql)) {
			sql = strCheck.toString();
			sql = MysqlTools.AdjustQuerySentence(sql.trim());

			sql = DealSort(Sort, sql);
			CreateCursorLink(sql);
			if ((Filter != null) && (!Filter.equals("")) && (!Filter.equals("0"))) {
				DealFilter(Filter);
			}
			// Example: 25 rows with PageSize 10 leave 5 over, so PageCount is 25 / 10 + 1 = 3; 20
			// rows give 2, and 10 or fewer give 1.
			if (PageSize >= RecordCount) {
				PageCount = 1L;
			} else if (RecordCount % PageSize > 0L) {
				PageCount = RecordCount / PageSize + 1L;
			} else {
				PageCount = RecordCount / PageSize;
			}

			// The first fetch uses SearchType 12; the CursorType 0 path passes reExec true so the
			// list just built is not reloaded.
			if (CursorType == 0L) {
				ForwardOnlyFetch(12, true);
			} else if (CursorType == 2L) {
				try {
					DynamicFetch(12);
				} catch (ADOException ae) {
					ae.printStackTrace();
					try {
						Stmt.close();
						Stmt = null;
					} catch (SQLException se) {
					}

					throw ae;
				}
			} else {
				StaticFetch(12);
			}
		}

		// An empty result is BOF and EOF at once, so Move, MoveFirst and MoveLast throw. The
		// dynamic cursor counts no rows: its fetch has set BOF and EOF.
		if (RecordCount == 0L && CursorType != 2L) {
			Bof = true;
			Eof = true;
		}
	}

	private void StartProcedure()
			throws ADOException {
	}

	/**
	 * Moves over the preloaded list for cursors other than 0 and 2: 12 first, 15 last, 13 next, 14
	 * previous; other values keep the current node. An empty list always yields BOF and EOF.
	 * Fields are then filled from the node unless it is a sentinel.
	 */
	private void StaticFetch(int SearchType)
			throws ADOException {
		SaveDatabase(false);
		if (CursorLink.BofNode.Next == CursorLink.EofNode) {
			Bof = true;
			Eof = true;
			return;
		}

		switch (SearchType) {
			case 13 : {
				// DeleteNode already moved to the row after the deleted one, so this step stays
				// there.
				if (JustDelete) {
					JustDelete = false;
					Bof = false;
					if (CursorLink.CurrentNode == CursorLink.EofNode)
						Eof = true;
				} else {
					CursorLink.CurrentNode = CursorLink.CurrentNode.Next;
					AbsolutePosition += 1L;

					Bof = false;
					if (CursorLink.CurrentNode == CursorLink.EofNode)
						Eof = true;
				}
				break;
			}
			case 14 : {
				if (JustDelete) {
					JustDelete = false;
					Eof = false;
					if (CursorLink.CurrentNode == CursorLink.BofNode) {
						Bof = true;
						AbsolutePosition = 0L;
					}
				} else {
					CursorLink.CurrentNode = CursorLink.CurrentNode.Prev;
					AbsolutePosition -= 1L;

					Eof = false;
					if (CursorLink.CurrentNode == CursorLink.BofNode)
						Bof = true;
				}
				break;
			}
			case 12 : {
				CursorLink.CurrentNode = CursorLink.BofNode.Next;

				if (CursorLink.CurrentNode == CursorLink.EofNode) {
					Bof = true;
					Eof = true;
					AbsolutePosition = 0L;
				} else {
					Bof = false;
					Eof = false;
					AbsolutePosition = 1L;
				}
				break;
			}
			case 15 : {
				CursorLink.CurrentNode = CursorLink.EofNode.Prev;
				if (CursorLink.CurrentNode == CursorLink.BofNode) {
					Bof = true;
					Eof = true;
					AbsolutePosition = 0L;
				} else {
					Bof = false;
					Eof = false;
					AbsolutePosition = RecordCount;
				}
				break;
			}
		}
		if (CursorLink.CurrentNode.Oid.size() != 0)
			GetCurrentRecord(SearchType);
	}

	/**
	 * A closed recordset supports nothing. Options 256, 8192 and 131072 hold for CursorType 1 or
	 * 3, 512 for any cursor but CursorType 0, 65536, 16779264 and 16809984 whenever LockType is
	 * not 1, and 16778240 also needs a connection whose Mode is not 1. Other values return false.
	 */
	public boolean Supports(long CursorOptions)
			throws ADOException {
		boolean RetVal = false;
		if (State == 0L)
			return RetVal;
		switch ((int) CursorOptions) {
			case 256 :
			case 8192 :
			case 131072 : {
				switch ((int) CursorType) {
					case 1 :
					case 3 :
						RetVal = true;
				}
				break;
			}
			case 512 : {
				if (CursorType != 0L)
					RetVal = true;
				break;
			}
			case 65536 :
			case 16779264 :
			case 16809984 : {
				if (LockType != 1L)
					RetVal = true;
				break;
			}
			case 16778240 : {
				if ((ActiveConnection == null)
						|| (ActiveConnection.Mode == 1L)
						|| (LockType == 1L))
					break;
				RetVal = true;
			}
		}

		return RetVal;
	}

	/**
	 * Finishes the pending change through SaveDatabase(true): outside LockType 4 it is written
	 * now, under LockType 4 it stays pending until the next SaveDatabase(false) queues it.
	 * CmdOptions 4, LockType 1 and select-function recordsets are refused, as is a call at BOF or
	 * EOF.
	 */
	public void Update()
			throws ADOException {
		if (State == 0L)
			throw new ADOException(3704, "ADODB.RECORDSET");
		if ((CmdOptions == 4)
				|| (LockType == 1L)
				|| (CursorLink.bSelectFunc)) {
			throw new ADOException(3251, "ADODB.RECORDSET");
		}
		if ((Eof) || (Bof)) {
			throw new ADOException(3021, "ADODB.RECORDSET");
		}
		SaveDatabase(true);
		return;
	}

	/**
	 * Commits any pending change, then sets and saves the given values as an edit of the current
	 * row; a pending AddNew must be finished with Update() first.
	 */
	public void Update(Object Fields, Object Values)
			throws ADOException {
		if (State == 0L)
			throw new ADOException(3704, "ADODB.RECORDSET");
		if ((CmdOptions == 4)
				|| (LockType == 1L)
				|| (CursorLink.bSelectFunc)) {
			throw new ADOException(3251, "ADODB.RECORDSET");
		}
		if (EditMode == 2L) {
			throw new ADOException(-2147217893,
					"Provider cannot determine identity for newly inserted rows.");
		}

		if ((Eof) || (Bof)) {
			throw new ADOException(3021, "ADODB.RECORDSET");
		}
		SaveDatabase(true);
		SetValueAndSave(Fields, Values);
	}

	/**
	 * Queues the pending change, then replays vBatchRows in the order made: kind 1 as an UPDATE
	 * matched on the pre-edit Oid, kind 2 as an INSERT, any other kind as a DELETE through the
	 * saved cursor copy. The queue is emptied only after every entry has run; a failing statement
	 * raises its error with the earlier entries already written.
	 */
	public void UpdateBatch()
			throws ADOException {
		if (State == 0L)
			throw new ADOException(3704, "ADODB.RECORDSET");
		if ((CmdOptions == 4)
				|| (LockType == 1L)
				|| (CursorLink.bSelectFunc)) {
			throw new ADOException(3251, "ADODB.RECORDSET");
		}
		SaveDatabase(false);

		if (vBatchRows == null)
			return;
		int b = vBatchRows.size();
		for (int i = 0; i < b; i++) {
			Vector vRowColl = (Vector) vBatchRows.elementAt(i);

			int Type = Integer.parseInt(vRowColl.elementAt(0).toString());
			if (Type == 1)
				RealSavetoDatabase(1, (MysqlFields) vRowColl
						.elementAt(1), vRowColl.elementAt(2));
			else if (Type == 2)
				RealSavetoDatabase(2, (MysqlFields) vRowColl.elementAt(1));
			else {
				RealDelete((MysqlCursor) vRowColl.elementAt(1));
			}
		}
		vBatchRows.removeAllElements();
		return;
	}

	public void UpdateBatch(long AffectRecords)
			throws ADOException {
		UpdateBatch();
	}

	/**
	 * Removes a queued added node from the list and lowers RecordCount: its neighbours are joined,
	 * or the Bof or Eof sentinel is linked past it when it sits at an end, or the list becomes
	 * empty when it was the only row.
	 */
	private void cancelAdd(MysqlNode mNode) {
		RecordCount -= 1;
		if ((mNode.Prev != CursorLink.BofNode)
				|| (mNode.Next != CursorLink.EofNode)) {
			if ((mNode.Prev != CursorLink.BofNode)
					&& (mNode.Next != CursorLink.EofNode)) {
				mNode.Prev.Next = mNode.Next;
				mNode.Next.Prev = mNode.Prev;
			} else if ((mNode.Prev != CursorLink.BofNode)
					&& (mNode.Next == CursorLink.EofNode)) {
				if ((mNode.Prev == CursorLink.BofNode)
						&& (mNode.Next != CursorLink.EofNode))
					return;
				MysqlNode tempNode = mNode.Prev;
				tempNode.Next = CursorLink.EofNode;
				CursorLink.EofNode.Prev = tempNode;
			} else {
				MysqlNode tempNode = mNode.Next;
				tempNode.Prev = CursorLink.BofNode;
				CursorLink.BofNode.Next = tempNode;
			}
		} else {
			CursorLink.BofNode.Next = CursorLink.EofNode;
			CursorLink.EofNode.Prev = CursorLink.BofNode;
		}
	}

	/**
	 * Puts a deleted node back using the Prev and Next it kept: between its neighbours when both
	 * are rows, after the current last row when it was last, before the current first row when it
	 * was first, or as the only row. RecordCount rises and BOF and EOF are cleared.
	 */
	private void cancelDelete(MysqlNode mNode) {
		RecordCount += 1;
		if ((mNode.Prev == CursorLink.BofNode)
				&& (mNode.Next == CursorLink.EofNode)) {
			CursorLink.BofNode.Next = mNode;
			CursorLink.EofNode.Prev = mNode;
		} else if ((mNode.Prev != CursorLink.BofNode)
				&& (mNode.Next != CursorLink.EofNode)) {
			MysqlNode tempNode = mNode.Prev;
			mNode.Next = tempNode.Next;
			tempNode.Next.Prev = mNode;
			tempNode.Next = mNode;
		} else if ((mNode.Prev != CursorLink.BofNode)
				&& (mNode.Next == CursorLink.EofNode)) {
			if ((mNode.Prev == CursorLink.BofNode)
					&& (mNode.Next != CursorLink.EofNode))
				return;
			if (CursorLink.EofNode.Prev == null) {
				CursorLink.BofNode.Next = mNode;
				CursorLink.EofNode.Prev = mNode;
			} else {
				MysqlNode tempNode = CursorLink.EofNode.Prev;

				tempNode.Next = mNode;
				mNode.Prev = tempNode;
				CursorLink.EofNode.Prev = mNode;
			}
		} else if (CursorLink.BofNode.Next == null) {
			CursorLink.BofNode.Next = mNode;
			CursorLink.EofNode.Prev = mNode;
		} else {
			MysqlNode tempNode = CursorLink.BofNode.Next;

			CursorLink.BofNode.Next = mNode;
			mNode.Next = tempNode;
			tempNode.Prev = mNode;
		}
		Eof = false;
		Bof = false;
	}

	/**
	 * Returns a new Statement on the active connection, or null if creating it throws.
	 */
	public Statement createStmt() {
		try {
			return ActiveConnection.connection.createStatement();
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Closes a connection opened from a connection string once no recordset uses it. With returnToPool,
	 * it hands this object back to the connection.
	 */
	public void destroy(boolean returnToPool) {
		try {
			if (Stmt != null) {
				Stmt.close();
				Stmt = null;
			}
			if (Globalpstmt != null) {
				Globalpstmt.close();
				Globalpstmt = null;
			}
		} catch (SQLException ex) {
		}
		Bof = false;
		Eof = false;
		// Start creates new Fields when this object is opened again.
		CursorLink = null;
		Fields = null;
		// rsCount drops only for an open recordset, since Close already lowered it for a closed
		// one.
		if (State != 0L) {
			ActiveConnection.rsCount -= 1;
			if ((ActiveConnection != null)
					&& (ActiveConnection.State != 0L) && (bStrConn)) {
				if (ActiveConnection.rsCount < 1) {
					try {
						ActiveConnection.close1();
						ActiveConnection.State = 0L;
					} catch (ADOException e) {
					}
				}
			}
			State = 0L;
		}
		// With returnToPool the object goes back to the connection through put even when it was
		// already closed.
		if ((returnToPool) &&
				(ActiveConnection != null)) {
			ActiveConnection.put(this);
		}
	}

	/**
	 * Rebuilds Fields from result metadata: name, catalog, schema, table, type through
	 * MysqlTools.getADOType, scale, auto-increment flag, DefinedSize, precision and Attributes
	 * bits.
	 */
	private void fillFieldsData(ResultSetMetaData rsmd)
			throws SQLException {
		int FieldCount = rsmd.getColumnCount();
		Fields.Count = FieldCount;
		Fields.Field = new MysqlField[Fields.Count];

		for (int index = 0; index < FieldCount; index++) {
			Fields.Field[index] = new MysqlField();
			Fields.Field[index].Name = rsmd.getColumnName(index + 1);
			Fields.Field[index].dbName = ActiveConnection.connection.getCatalog();
			Fields.Field[index].SchemaName = rsmd.getSchemaName(index + 1);
			Fields.Field[index].TableName = rsmd.getTableName(index + 1);
			int SQLType = rsmd.getColumnType(index + 1);
			SQLType = MysqlTools.getADOType(SQLType);
			// Scale is kept only for types 131 and 14; other types get 255.
			if (SQLType == 131 || SQLType == 14) {
				Fields.Field[index].NumericScale = rsmd.getScale(index + 1);
			}
			else {
				Fields.Field[index].NumericScale = 255;
			}

			Fields.Field[index].Type = SQLType;

			Fields.Field[index].isAutoInc = rsmd.isAutoIncrement(index + 1);

			// Fixed types get a byte size, and the first matching branch wins, so 19 gets 1 and 72
			// gets 16. Types 128 and 204 use half the display size (20 gives 10), the rest the
			// full display size.
			if ((SQLType == 16) || (SQLType == 19) || (SQLType == 11)) {
				Fields.Field[index].DefinedSize = 1;
			} else if ((SQLType == 2) || (SQLType == 18)) {
				Fields.Field[index].DefinedSize = 2;
			} else if ((SQLType == 3) || (SQLType == 19) || (SQLType == 4)) {
				Fields.Field[index].DefinedSize = 4;
			} else if ((SQLType == 20) || (SQLType == 21) || (SQLType == 5)
					|| (SQLType == 6) || (SQLType == 133) || (SQLType == 134)) {
				Fields.Field[index].DefinedSize = 8;
			} else if ((SQLType == 135) || (SQLType == 72)) {
				Fields.Field[index].DefinedSize = 16;
			} else if ((SQLType == 131) || (SQLType == 14)) {
				Fields.Field[index].DefinedSize = 19;
			} else if ((SQLType == 128) || (SQLType == 204) || (SQLType == 72)) {
				Fields.Field[index].DefinedSize = (rsmd.getColumnDisplaySize(index + 1) / 2);
			} else {
				Fields.Field[index].DefinedSize = rsmd.getColumnDisplaySize(index + 1);
			}

			Fields.Field[index].Precision = rsmd.getPrecision(index + 1);

			// Attributes are summed and mirrored in attribArry: 16 for fixed-size types, 128 for
			// 205, 201 and 203, 8 when writable or 4 when neither read-only nor writable, and 32
			// plus 64 when isNullable returns 1 (columnNullable).
			if ((SQLType == 16) || (SQLType == 2) || (SQLType == 3)
					|| (SQLType == 20) || (SQLType == 17) || (SQLType == 18)
					|| (SQLType == 19) || (SQLType == 21) || (SQLType == 4)
					|| (SQLType == 5) || (SQLType == 6) || (SQLType == 14)
					|| (SQLType == 131) || (SQLType == 11) || (SQLType == 129)
					|| (SQLType == 130) || (SQLType == 128) || (SQLType == 133)
					|| (SQLType == 134) || (SQLType == 135) || (SQLType == 72)) {
				Fields.Field[index].Attributes += 16;
				Fields.Field[index].attribArry[3] = true;
			} else if ((SQLType == 205) || (SQLType == 201) || (SQLType == 203)) {
				Fields.Field[index].Attributes += 128;
				Fields.Field[index].attribArry[6] = true;
			}

			if (!rsmd.isReadOnly(index + 1)) {
				if (rsmd.isWritable(index + 1)) {
					Fields.Field[index].Attributes += 8;
					Fields.Field[index].attribArry[2] = true;
				}
				else {
					Fields.Field[index].Attributes += 4;
					Fields.Field[index].attribArry[1] = true;
				}
			}

			if (rsmd.isNullable(index + 1) == 1) {
				Fields.Field[index].Attributes += 32;
				Fields.Field[index].Attributes += 64;
				Fields.Field[index].attribArry[4] = true;
				Fields.Field[index].attribArry[5] = true;
			}
			Fields.Field[index].ParentFds = Fields;
		}
	}

	/**
	 * Looks for a unique index of the first source table that can identify a row; when one is
	 * found, the list is loaded with key values only through MakeLink_forKey and bUniquekey is
	 * set. Returns false, leaving the list empty, when there is no unique index, or when the query
	 * uses DISTINCT or GROUP BY and no index was matched to the fields.
	 */
	public boolean fillKeyInfo()
			throws ADOException {
		String Table = vTbsNames.elementAt(0).toString();
		String DbName = null;
		String DbOwner = null;
		int position = -1;
		// A qualified name db.owner.tbl splits into catalog db, schema owner and table tbl; an
		// empty part becomes null.
		if ((position = Table.indexOf(".")) != -1) {
			DbName = Table.substring(0, position);
			Table = Table.substring(position + 1);
			if ((position = Table.indexOf(".")) != -1) {
				if (DbName.equals(""))
					DbName = null;
				DbOwner = Table.substring(0, position);
				if (DbOwner.equals(""))
					DbOwner = null;
				Table = Table.substring(position + 1);
			} else {
				DbName = null;
				DbOwner = Table.substring(0, position);
				if (DbOwner.equals(""))
					DbOwner = null;
				Table = Table.substring(position + 1);
			}
		}
		// A name starting with a double quote loses its first and last characters.
		if (Table.charAt(0) == '"') {
			Table = Table.substring(1, Table.length() - 1);
		}
		DatabaseMetaData dd = null;
		ResultSet rs = null;
		boolean retVal = false;
		boolean alike = false;
		try {
			dd = ActiveConnection.dbma;
			String ColumnName = null;
			String currentName = null;
			Vector vCol = new Vector();
			// Only unique indexes are listed; JDBC index rows carry the index name in column 6 and
			// the column name in column 9, and rows with a null index name are skipped.
			rs = dd.getIndexInfo(DbName, DbOwner, Table, true, true);
			boolean hasNext = rs.next();
			retVal = hasNext;
			while (hasNext) {
				String IndexName = rs.getString(6);
				ColumnName = rs.getString(9);
				if (IndexName == null) {
					hasNext = rs.next();
					continue;
				}
				// Every column in any unique index is marked isUniqueIndex, whichever index is
				// chosen.
				int realIndex = Fields.FindName(ColumnName);
				if (realIndex != -1) {
					Fields.Field[realIndex].isUniqueIndex = true;
				}
				if (currentName == null) {
					currentName = IndexName;
				}
				// When the index name changes, the columns gathered for the previous index are
				// checked against Fields by name; if all exist that index is used and the scan
				// stops, else gathering restarts with the new index.
				if (!currentName.equals(IndexName)) {
					alike = true;
					int b = vCol.size();
					for (int k = 0; k < b; k++) {
						String columnName = vCol.elementAt(k).toString();
						int field = 0;
						for (int index = 0; index < Fields.Count; index++) {
							if (columnName.equalsIgnoreCase(Fields.Field[index].Name)) {
								field = 1;
								index = Fields.Count;
							}
						}

						if (field == 0) {
							alike = false;
							k = b;
						}
					}

					if (alike) {
						hasNext = false;
					} else {
						vCol.removeAllElements();
						vCol.addElement(ColumnName);
						currentName = IndexName;
						hasNext = rs.next();
					}
				} else {
					vCol.addElement(ColumnName);
					hasNext = rs.next();
				}

			}

			rs.close();
			rs = null;
			if (((CursorLink.Name.toUpperCase().indexOf(" DISTINCT ") != -1) || (CursorLink.Name
					.toUpperCase().indexOf(" GROUP BY ") != -1))
					&& (!alike)) {
				retVal = false;
			}
			// Builds the key-only query from the original FROM part. Example: key id, Name "SELECT
			// * FROM t WHERE x = 1" and no alias give "SELECT t.id FROM t WHERE x = 1".
			if (retVal) {
				int b = vCol.size();
				CursorLink.ColName = new String[b];

				CursorLink.ColType = new int[b];
				CursorLink.bUniquekey = true;

				Object TempAlias = vAliasNames.elementAt(0);
				String columnName = null;
				StringBuffer Query = new StringBuffer("SELECT ");
				for (int Lp = 0; Lp < b; Lp++) {
					columnName = vCol.elementAt(Lp).toString();
					CursorLink.ColName[Lp] = columnName;
					if (Lp == 0) {
						if (TempAlias != null) {
							Query.append(TempAlias).append(".").append(columnName);
						} else {
							Query.append(Table).append(".").append(columnName);
						}
					} else if (TempAlias != null) {
						Query.append(", ").append(TempAlias).append(".").append(columnName);
					} else {
						Query.append(", ").append(Table).append(".").append(columnName);
					}
				}

				Query.append(CursorLink.Name.substring(CursorLink.Name
						.toUpperCase().indexOf(" FROM ")));
				MakeLink_forKey(Query);
				return retVal;
			}
		} catch (SQLException se) {
			retVal = false;
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (SQLException ex1) {
			}
			throwADOException(se);
		}
		return retVal;
	}

	/**
	 * Only CursorLocation 3 reports a page; otherwise -1. Pages are 1-based: position 23 with
	 * PageSize 10 is page 23 / 10 + 1 = 3, position 20 is page 2.
	 */
	public long getAbsolutePage()
			throws ADOException {
		if (State == 0L) {
			throw new ADOException(3704, "ADODB.RECORDSET");
		}
		if (CursorType == 2L) {
			throw new ADOException(3251, "ADODB.RECORDSET");
		}
		if ((CursorLocation != 3L) || (CursorType == 2L)) {
			return -1L;
		}
		if (AbsolutePosition % PageSize > 0L) {
			AbsolutePage = (AbsolutePosition / PageSize + 1L);
		} else {
			AbsolutePage = (AbsolutePosition / PageSize);
		}
		if (AbsolutePosition == -1L)
			AbsolutePage = -1L;
		return AbsolutePage;
	}

	/**
	 * Returns -1 when BOF and EOF are both set or CursorLocation is not 3, -2 at BOF, -3 at EOF,
	 * else the 1-based AbsolutePosition. A row marked deleted raises an error.
	 */
	public long getAbsolutePosition()
			throws ADOException {
		if (State == 0L) {
			throw new ADOException(3704, "ADODB.RECORDSET");
		}
		if ((CursorType == 0L) || (CursorType == 2L)) {
			throw new ADOException(3251, "ADODB.RECORDSET");
		}
		if (Status == 4L) {
			throw new ADOException(-2147217885, "ADODB.RECORDSET");
		}
		if ((Eof) && (Bof)) {
			return -1L;
		}
		if (Bof) {
			return -2L;
		}
		if (Eof) {
			return -3L;
		}
		if (CursorLocation == 3L) {
			return AbsolutePosition;
		}
		return -1L;
	}

	public ADOCommand getActiveCommand()
			throws ADOException {
		return ActiveCommand;
	}

	/**
	 * Raises error 91 when no connection is set, where ActiveConnection() would return null.
	 */
	public ADOConnection getActiveConnection()
			throws ADOException {
		if (ActiveConnection == null) {
			throw new ADOException(91, "ADODB.RECORDSET");
		}
		return ActiveConnection;
	}

	public final String getAlias() {
		return "iASP_ADOMysql 1.000";
	}

	public boolean getBof()
			throws ADOException {
		if (State == 0L) {
			throw new ADOException(3704, "ADODB.RECORDSET");
		}
		return Bof;
	}

	/**
	 * A bookmark is the 1-based AbsolutePosition, so setBookmark and CompareBookmarks work with
	 * positions, and one number can refer to another row after rows before it are deleted.
	 */
	public long getBookmark()
			throws ADOException {
		if (State == 0L) {
			throw new ADOException(3704, "ADODB.RECORDSET");
		}
		if ((CursorType == 0L) || (CursorType == 2L)) {
			throw new ADOException(3251, "ADODB.RECORDSET");
		}
		if ((Eof) || (Bof)) {
			throw new ADOException(3021, "ADODB.RECORDSET");
		}
		return AbsolutePosition;
	}

	public long getCacheSize()
			throws ADOException {
		return CacheSize;
	}

	public long getCmdType() {
		return CmdOptions;
	}

	public long getCursorLocation()
			throws ADOException {
		return CursorLocation;
	}

	public long getCursorType()
			throws ADOException {
		return CursorType;
	}

	public long getEditMode()
			throws ADOException {
		if (State == 0L) {
			throw new ADOException(3704, "ADODB.RECORDSET");
		}
		if ((Eof) || (Bof)) {
			throw new ADOException(3021, "ADODB.RECORDSET");
		}
		return EditMode;
	}

	/**
	 * Like MoveNext, first passes over rows whose beFiltered flag is set, so reading Eof can move
	 * the cursor.
	 */
	public boolean getEof()
			throws ADOException {
		if (State == 0L) {
			throw new ADOException(3704, "ADODB.RECORDSET");
		}
		try {
			while (CursorLink.CurrentNode.beFiltered) {
				MoveNext();
			}
		} catch (Exception ex) {
		}
		return Eof;
	}

	/**
	 * Numbers are truncated to an int index (2.7 gives 2); strings match a field name ignoring
	 * case; anything else, or an unknown name, gives -1. Callers check the range.
	 */
	private int getFieldIndex(Object Name) {
		int nIndex = -1;
		int fieldCount = Fields.Count;
		if ((Name instanceof Number)) {
			try {
				nIndex = new Double(Name.toString()).intValue();
			} catch (Exception ex) {
				nIndex = -1;
			}
		} else if ((Name instanceof String)) {
			String str = Name.toString();
			for (int index = 0; index < fieldCount; index++) {
				if (str.equalsIgnoreCase(Fields.Field[index].Name)) {
					nIndex = index;
					break;
				}
			}
		}
		return nIndex;
	}

	public ADOFields getFields()
			throws ADOException {
		return Fields;
	}

	/**
	 * Reports "0" for no filter, the marker Start tests for.
	 */
	public String getFilter()
			throws ADOException {
		if ((Filter == null) || (Filter.equals(""))) {
			return "0";
		}
		return Filter;
	}

	public long getLockType()
			throws ADOException {
		return LockType;
	}

	public long getMarshalOptions()
			throws ADOException {
		return MarshalOptions;
	}

	public int getMaxRecords()
			throws ADOException {
		return MaxRecords;
	}

	public int getNUM_Affected() {
		return NUM_Affected;
	}

	/**
	 * Recomputed on each call from RecordCount and PageSize, as in Start.
	 */
	public long getPageCount()
			throws ADOException {
		if (State == 0L) {
			throw new ADOException(3704, "ADODB.RECORDSET");
		}
		if (PageSize >= RecordCount) {
			PageCount = 1L;
		} else if (RecordCount % PageSize > 0L) {
			PageCount = RecordCount / PageSize + 1L;
		} else {
			PageCount = RecordCount / PageSize;
		}
		return PageCount;
	}

	public long getPageSize()
			throws ADOException {
		return PageSize;
	}

	public ADOProperties getProperties()
			throws ADOException {
		return null;
	}

	/**
	 * Schema rowsets from startSchem with CursorLocation 3 answer even when closed.
	 */
	public long getRecordCount()
			throws ADOException {
		if ((isProc) && (CursorLocation == 3L)) {
			return RecordCount;
		}
		if (State == 0L) {
			throw new ADOException(3704, "ADODB.RECORDSET");
		}
		return RecordCount;
	}

	public ResultSet getRs() {
		return null;
	}

	public String getSort()
			throws ADOException {
		return Sort;
	}

	public String getSource()
			throws ADOException {
		return Source;
	}

	public long getState()
			throws ADOException {
		return State;
	}

	public long getStatus()
			throws ADOException {
		if (State == 0L) {
			throw new ADOException(3704, "ADODB.RECORDSET");
		}
		if ((Eof) || (Bof)) {
			throw new ADOException(3021, "ADODB.RECORDSET");
		}
		return Status;
	}

	/**
	 * Builds one schema rowset column; Features goes into Attributes unchanged, and the field is
	 * tied to the current Fields collection.
	 */
	private MysqlField initField(String Name, int Type, int DefineSize,
			int Precision, int Features) {
		MysqlField Mfield = new MysqlField();
		Mfield.Name = Name;
		Mfield.Type = Type;
		Mfield.DefinedSize = DefineSize;
		Mfield.Precision = Precision;
		Mfield.Attributes = Features;
		Mfield.ParentFds = Fields;
		return Mfield;
	}

	/**
	 * Adds " LIMIT 1" to a statement starting with "SELECT " (any case) that has no " LIMIT " yet:
	 * "SELECT a FROM t" becomes "SELECT a FROM t LIMIT 1". Other statements come back unchanged.
	 */
	private String limit_rec(String Source) {
		if (!Source.toUpperCase().startsWith("SELECT "))
			return Source;
		if (Source.toUpperCase().indexOf(" LIMIT ") != -1) {
			return Source;
		}

		Source = new StringBuffer(String.valueOf(Source)).append(" LIMIT 1")
				.toString();

		return Source;
	}

	/**
	 * After an UPDATE, copies each changed, non-auto-increment field's new value into the current
	 * node's Oid slot with the same name in ColName, so later lookups use the stored values, and
	 * clears isChanged on those fields; auto-increment fields keep their flag.
	 */
	private void refresh_curpos() {
		MysqlField Mfield = null;
		int b = Fields.Count;
		for (int a = 0; a < b; a++) {
			Mfield = Fields.Field[a];
			if ((!Mfield.isChanged) || (Mfield.isAutoInc))
				continue;
			int leng;
			for (leng = 0; (leng < CursorLink.ColName.length)
				&& (!Mfield.Name.equalsIgnoreCase(CursorLink.ColName[leng])); leng++);
			if (leng < CursorLink.ColName.length) {
				Object Value = Mfield.Value;
				CursorLink.CurrentNode.Oid.setElementAt(Value, leng);
			}

			Mfield.isChanged = false;
		}
	}

	/**
	 * Goes to the first row of the page: page 3 with PageSize 10 is position (3 - 1) * 10 + 1 =
	 * 21.
	 */
	public void setAbsolutePage(long Page)
			throws ADOException {
		if (State == 0L) {
			throw new ADOException(3704, "ADODB.RECORDSET");
		}
		SaveDatabase(false);

		if (CursorType == 2L) {
			throw new ADOException(3251, "ADODB.RECORDSET");
		}
		if (Page < 1L) {
			throw new ADOException(3001, "ADODB.RECORDSET");
		}
		AbsolutePage = Page;
		setAbsolutePosition((AbsolutePage - 1L) * PageSize + 1L);
	}

	/**
	 * Walks the list from the current node by the difference to Index and re-reads the row; an
	 * Index beyond RecordCount puts the cursor on the Eof node at position RecordCount + 1.
	 * Example: from position 5, Index 2 takes three Prev steps. An Index equal to the current
	 * position only clears BOF and EOF.
	 */
	public void setAbsolutePosition(long Index)
			throws ADOException {
		if (State == 0L) {
			throw new ADOException(3704, "ADODB.RECORDSET");
		}
		SaveDatabase(false);

		if ((CursorType == 0L) || (CursorType == 2L)) {
			throw new ADOException(3251, "ADODB.RECORDSET");
		}
		if ((Index < 1L)) {
			throw new ADOException(3001, "ADODB.RECORDSET");
		}
		if (Index > RecordCount) {
			Eof = true;
			CursorLink.CurrentNode = CursorLink.EofNode;
			AbsolutePosition = (RecordCount + 1L);
			return;
		}
		Bof = false;
		Eof = false;
		if (Index < AbsolutePosition) {
			long gap = AbsolutePosition - Index;
			for (int a = 0; a < gap; a++) {
				CursorLink.CurrentNode = CursorLink.CurrentNode.Prev;
			}

			GetCurrentRecord(14);
		} else if (Index > AbsolutePosition) {
			long gap = Index - AbsolutePosition;
			for (int a = 0; a < gap; a++) {
				CursorLink.CurrentNode = CursorLink.CurrentNode.Next;
			}

			GetCurrentRecord(13);
		}
		AbsolutePosition = Index;
	}

	/**
	 * Takes the command's CommandType as CmdOptions and its connection as ActiveConnection;
	 * allowed only while closed and while the command's connection is open.
	 */
	public void setActiveCommand(ADOCommand ActiveCommand)
			throws ADOException {
		if (ActiveCommand.getActiveConnection().getState() == 0L) {
			throw new ADOException(3709, "ADODB.RECORDSET");
		}

		if (State == 1L) {
			throw new ADOException(3705, "ADODB.RECORDSET");
		}
		this.ActiveCommand = (HCommand) ActiveCommand;
		CmdOptions = this.ActiveCommand.CommandType;
		ActiveConnection = this.ActiveCommand.ActiveConnection;
	}

	/**
	 * null clears the connection; an ADOConnection that is not an HConnection fails the cast.
	 */
	public void setActiveConnection(ADOConnection ActiveConnection)
			throws ADOException {
		if ((ActiveConnection != null) && (ActiveConnection.getState() == 0L))
			throw new ADOException(3709, "ADODB.RECORDSET");
		if (State == 1L) {
			throw new ADOException(3705, "ADODB.RECORDSET");
		}

		this.ActiveConnection = (HConnection) ActiveConnection;
	}

	public void setBof(boolean Bof)
			throws ADOException {
		if (State == 0L) {
			throw new ADOException(3704, "ADODB.RECORDSET");
		}
		throw new ADOException(41001, "ADODB.RECORDSET.Bof");
	}

	public void setBookmark(long Bookmark)
			throws ADOException {
		if (State == 0L) {
			throw new ADOException(3704, "ADODB.RECORDSET");
		}
		SaveDatabase(false);

		if ((CursorType == 0L) || (CursorType == 2L)) {
			throw new ADOException(3251, "ADODB.RECORDSET");
		}
		if ((Bookmark < 1L) || (Bookmark > RecordCount)) {
			throw new ADOException(-2147217906, "ADODB.RECORDSET");
		}
		setAbsolutePosition(Bookmark);
	}

	public void setCacheSize(long CacheSize)
			throws ADOException {
		this.CacheSize = CacheSize;
	}

	public void setCmdType(long cmdType) {
		CmdOptions = (int) cmdType;
	}

	public void setCursorLocation(long CursorLocation)
			throws ADOException {
		if (State == 1L) {
			throw new ADOException(3705, "ADODB.RECORDSET");
		}
		this.CursorLocation = CursorLocation;
	}

	public void setCursorType(long CursorType)
			throws ADOException {
		if (State == 1L) {
			throw new ADOException(3705, "ADODB.RECORDSET");
		}
		if ((CursorType < 0L) || (CursorType > 3L)) {
			throw new ADOException(3001, "ADODB.RECORDSET");
		}
		this.CursorType = CursorType;
	}

	public void setEditMode(long EditMode)
			throws ADOException {
		if (State == 0L) {
			throw new ADOException(3704, "ADODB.RECORDSET");
		}
		throw new ADOException(41001, "ADODB.RECORDSET");
	}

	public void setEof(boolean Eof)
			throws ADOException {
		if (State == 0L) {
			throw new ADOException(3704, "ADODB.RECORDSET");
		}
		throw new ADOException(41001, "ADODB.RECORDSET.Eof");
	}

	public void setFields(ADOFields Fields)
			throws ADOException {
		throw new ADOException(3219, "ADODB.RECORDSET.Properties");
	}

	/**
	 * While closed, the filter is only stored after convert.Compatible. While open, it flushes
	 * pending changes, closes Stmt and re-runs Start, so the filter applies to a freshly loaded
	 * list and the cursor returns to the first row. Schema rowsets leave it unchanged.
	 */
	public void setFilter(String Filter)
			throws ADOException {
		if (Filter == null) {
			throw new ADOException(3001, "ADODB.RECORDSET");
		}
		if (State == 0L) {
			this.Filter = Filter;
			this.Filter = this.convert.Compatible(this, this.Filter);
			return;
		}

		SaveDatabase(false);
		if ((Filter.equals("")) && (this.Filter.equals(""))) {
			return;
		}
		if (isProc)
			return;
		try {
			if (Stmt != null)
				Stmt.close();
			Stmt = null;
		} catch (SQLException se) {
			throwADOException(se);
		}
		State = 0L;

		this.Filter = Filter;
		this.Filter = this.convert.Compatible(this, this.Filter);
		Start();
	}

	public void setLockType(long LockType)
			throws ADOException {
		if (State == 1L) {
			throw new ADOException(3705, "ADODB.RECORDSET");
		}
		if ((LockType < 1L) || (LockType > 4L)) {
			throw new ADOException(3001, "ADODB.RECORDSET");
		}
		this.LockType = LockType;
	}

	public void setMarshalOptions(long MarshalOptions)
			throws ADOException {
		if (State == 0L) {
			throw new ADOException(3704, "ADODB.RECORDSET");
		}
		throw new ADOException(3251, "ADODB.RECORDSET");
	}

	public void setMaxRecords(int MaxRecords)
			throws ADOException {
		if (State == 1L) {
			throw new ADOException(3705, "ADODB.RECORDSET");
		}
		this.MaxRecords = MaxRecords;
	}

	public void setPageCount(long PageCount)
			throws ADOException {
		if (State == 0L) {
			throw new ADOException(3704, "ADODB.RECORDSET");
		}
		throw new ADOException(41001, "ADODB.RECORDSET");
	}

	/**
	 * PageSize must be positive; PageCount is recomputed at once, so 25 rows with size 10 give 3.
	 */
	public void setPageSize(long PageSize)
			throws ADOException {
		if (PageSize <= 0L) {
			throw new ADOException(3001, "ADODB.RECORDSET.PageSize");
		}
		this.PageSize = PageSize;
		if (PageSize >= RecordCount)
			PageCount = 1L;
		else if (RecordCount % PageSize > 0L)
			PageCount = (RecordCount / this.PageSize + 1L);
		else
			PageCount = (RecordCount / this.PageSize);
	}

	public void setProperties(ADOProperties Properties)
			throws ADOException {
	}

	public void setRecordCount(long RecordCount)
			throws ADOException {
		if (State == 0L) {
			throw new ADOException(3704, "ADODB.RECORDSET");
		}
		throw new ADOException(41001, "ADODB.RECORDSET");
	}

	/**
	 * While closed the text is only stored; while open the recordset is re-run by Start, where
	 * DealSort merges it into the ORDER BY clause. Schema rowsets refuse it.
	 */
	public void setSort(String Sort)
			throws ADOException {
		if (Sort == null) {
			throw new ADOException(-2147352571, "ADODB.RECORDSET");
		}

		if (State == 0L) {
			this.Sort = Sort;
			return;
		}
		if (isProc) {
			throw new ADOException(-2146825037, "ADODB.RECORDSET");
		}

		SaveDatabase(false);
		try {
			if (Stmt != null)
				Stmt.close();
			Stmt = null;
		} catch (SQLException se) {
			throwADOException(se);
		}
		State = 0L;

		this.Sort = Sort;
		Start();
	}

	/**
	 * Only stored; it takes effect at the next Open or Start.
	 */
	public void setSource(String Source)
			throws ADOException {
		if (Source == null) {
			throw new ADOException(-2147352571, "ADODB.RECORDSET.Source");
		}
		this.Source = Source;
	}

	public void setState(long State)
			throws ADOException {
		throw new ADOException(41001, "ADODB.RECORDSET");
	}

	public void setStatus(long Status)
			throws ADOException {
		if (State == 0L) {
			throw new ADOException(3704, "ADODB.RECORDSET");
		}
		throw new ADOException(41001, "ADODB.RECORDSET");
	}

	public String sf_str(Object Value) throws ADOException {return null;}

	/**
	 * Fills the recordset with a schema rowset from the connection's DatabaseMetaData.
	 * Restrictions are checked per schemaID and copied into restrictItems (catalog, schema, table
	 * and a fourth item), the matching metadata call runs, and each row is stored as string values
	 * in a new list with AssignForSchem's columns. vTbsNames is not set here. It ends on the first
	 * row with State 1 and isProc set.
	 */
	public void startSchem(String[] restrictions, int schemaID) throws ADOException {
		isProc = true;

		DatabaseMetaData dd = null;
		dd = ActiveConnection.dbma;
		if (dd == null) {
			throw new ADOException(4239, "ADODB.CONNECTION");
		}
		String[] restrictItems = new String[4];
		Vector vTables = new Vector();

		if (restrictions != null) {
			int b = restrictions.length;
			switch (schemaID) {
				case 1 : {
					if (b > 1)
						throw new ADOException(3251, "ADODB.CONNECTION.OpenSchema");
					if (restrictions[0] != null) {
						throw new ADOException(3251, "ADODB.CONNECTION.OpenSchema");
					}
					break;
				}
				case 17 : {
					if (b > 3)
						throw new ADOException(3251, "ADODB.CONNECTION.OpenSchema");
					for (int a = 0; a < b; a++) {
						restrictItems[a] = restrictions[a];
					}

					// Schemas cannot be restricted by the first three items.
					if ((restrictItems[0] != null) || (restrictItems[1] != null)
							|| (restrictItems[2] != null)) {
						throw new ADOException(3251,
								"ADODB.CONNECTION.OpenSchema");
					}
					break;
				}
				case 20 : {
					if (b > 4)
						throw new ADOException(3251, "ADODB.CONNECTION.OpenSchema");
					for (int a = 0; a < b; a++) {
						restrictItems[a] = restrictions[a];
					}

					break;
				}
				case 29 :
				case 4 : {
					if (b > 4)
						throw new ADOException(3251, "ADODB.CONNECTION.OpenSchema");
					for (int a = 0; a < b; a++) {
						restrictItems[a] = restrictions[a];
					}

					break;
				}
				case 27 :
				case 13 : {
					if (b > 6)
						throw new ADOException(3251, "ADODB.CONNECTION.OpenSchema");
					// Only the first four restrictions are used; a fifth and sixth are accepted
					// and left out.
					if (b < 5) {
						for (int a = 0; a < b; a++) {
							restrictItems[a] = restrictions[a];
						}

					} else {
						for (int a = 0; a < 4; a++) {
							restrictItems[a] = restrictions[a];
						}

					}

					break;
				}
				case 28 : {
					if (b > 3)
						throw new ADOException(3251, "ADODB.CONNECTION.OpenSchema");
					for (int a = 0; a < b; a++) {
						restrictItems[a] = restrictions[a];
					}

					break;
				}
				case 12 :
				case 14 : {
					if (b > 5)
						throw new ADOException(3251, "ADODB.CONNECTION.OpenSchema");
					if (b < 4) {
						for (int a = 0; a < b; a++) {
							restrictItems[a] = restrictions[a];
						}

						// Index schema 12 takes its table from the fifth restriction; with fewer
						// items the table stays null.
						if (schemaID == 12) {
							restrictItems[2] = null;
						}
					} else {
						for (int a = 0; a < 3; a++) {
							restrictItems[a] = restrictions[a];
						}
						if (schemaID == 12) {
							restrictItems[2] = (b == 5) ? restrictions[4]
									: null;
						}
					}

					break;
				}

				case 22 : {
					if (b > 2)
						throw new ADOException(3251, "ADODB.CONNECTION.OpenSchema");
					for (int a = 0; a < b; a++) {
						restrictItems[a] = restrictions[a];
					}

					// Type info takes no restrictions; only nulls are accepted.
					if ((restrictItems[0] != null) || (restrictItems[1] != null)) {
						throw new ADOException(3251,
								"ADODB.CONNECTION.OpenSchema");
					}
					break;
				}
				case 16 : {
					if (b > 4)
						throw new ADOException(3251, "ADODB.CONNECTION.OpenSchema");
					for (int a = 0; a < b; a++) {
						restrictItems[a] = restrictions[a];
					}

					break;
				}
			}

		}

		ResultSet rs = null;
		try {
			switch (schemaID) {
				case 16 :
					rs = dd.getProcedures(restrictItems[0], restrictItems[1],
							restrictItems[2]);
					break;
				case 1 :
					rs = dd.getCatalogs();
					break;
				case 13 :
					rs = dd.getColumnPrivileges(restrictItems[0], restrictItems[1],
							restrictItems[2], restrictItems[3]);
					break;
				case 14 :
					rs = dd.getTablePrivileges(restrictItems[0], restrictItems[1],
							restrictItems[2]);
					break;
				case 20 :
					// A fourth item lists table types separated by commas and is passed as an
					// array without trimming: "TABLE,VIEW" gives TABLE and VIEW.
					if (restrictItems[3] == null) {
						rs = dd.getTables(restrictItems[0], restrictItems[1],
								restrictItems[2], null);
					} else {
						String strTemp = restrictItems[3];
						int start = 0;
						String Temp = null;
						if ((start = strTemp.indexOf(",")) != -1) {
							Temp = strTemp.substring(0, start);
							vTables.addElement(Temp);
							strTemp = strTemp.substring(start + 1);

							while ((start = strTemp.indexOf(",")) != -1) {
								Temp = strTemp.substring(0, start);
								vTables.addElement(Temp);
								strTemp = strTemp.substring(start + 1);
							}
						}
						vTables.addElement(strTemp);

						String[] vTestTypes = new String[vTables.size()];
						vTables.copyInto(vTestTypes);

						rs = dd.getTables(restrictItems[0], restrictItems[1],
								restrictItems[2], vTestTypes);
					}
					break;
				case 4 : {
					rs = dd.getColumns(restrictItems[0], restrictItems[1],
							restrictItems[2], restrictItems[3]);
					break;
				}
				case 29 :
					rs = dd.getProcedureColumns(restrictItems[0],
							restrictItems[1], restrictItems[2], restrictItems[3]);
					break;
				case 22 :
					rs = dd.getTypeInfo();
					break;
				case 27 :
					// A missing table name is sent as an empty string.
					if (restrictItems[2] == null)
						restrictItems[2] = "";
					rs = dd.getExportedKeys(restrictItems[0], restrictItems[1],
							restrictItems[2]);
					break;
				case 28 :
					rs = dd.getPrimaryKeys(restrictItems[0], restrictItems[1],
							restrictItems[2]);
					break;
				case 17 :
					rs = dd.getSchemas();
					break;
				case 12 :
					// An empty schema name is sent as null.
					if ((restrictItems[1] != null)
							&& (restrictItems[1].equals(""))) {
						restrictItems[1] = null;
					}
					rs = dd
							.getIndexInfo(restrictItems[0], restrictItems[1],
									restrictItems[2], false, false);
					break;
				default :
					throw new ADOException(3251, "ADODB.CONNECTION.OpenSchema");
			}

		} catch (SQLException se) {
			// Any metadata error is reported as 3251.
			throw new ADOException(3251, "ADODB.CONNECTION.OpenSchema");
		}

		if (Fields == null) {
			Fields = new MysqlFields();
			Fields.ParentRs = this;
		}
		AssignForSchem(schemaID);
		CursorLink = new MysqlCursor();
		CursorLink.BofNode = new MysqlNode(new Vector());
		CursorLink.EofNode = new MysqlNode(new Vector());
		CursorLink.BofNode.Next = CursorLink.EofNode;
		CursorLink.EofNode.Prev = CursorLink.BofNode;
		CursorLink.CurrentNode = CursorLink.BofNode;
		RecordCount = 0;

		int FldCount = Fields.Count;
		CursorLink.ColName = new String[FldCount];
		CursorLink.ColType = new int[FldCount];
		for (int loops = 0; loops < FldCount; loops++) {
			CursorLink.ColName[loops] = Fields.Field[loops].Name;
			CursorLink.ColType[loops] = Fields.Field[loops].Type;
		}

		try {
			while (rs.next()) {
				RecordCount += 1L;
				Vector vValues = new Vector(FldCount);

				for (int loops = 0; loops < FldCount; loops++) {
					// Column 2 of the type-info rowset is a JDBC type number and is stored as the
					// result of MysqlTools.getADOType, as a string.
					if ((schemaID == 22) && (loops == 1)) {
						int tempInt = Integer.parseInt(rs.getString(loops + 1));
						vValues.addElement(String.valueOf(MysqlTools.getADOType(tempInt)));
					} else {
						vValues.addElement(rs.getString(loops + 1));
					}

				}
				MysqlNode newNode = new MysqlNode(vValues);

				newNode.Prev = CursorLink.CurrentNode;
				newNode.Next = CursorLink.CurrentNode.Next;
				CursorLink.CurrentNode.Next.Prev = newNode;
				CursorLink.CurrentNode.Next = newNode;
				CursorLink.CurrentNode = newNode;
			}

			rs.close();
			rs = null;
		} catch (SQLException se) {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (SQLException ex) {
			}

			throwADOException(se);
		}

		// reExec true, so the list just built is not reloaded.
		ForwardOnlyFetch(12, true);
		State = 1L;
	}

	/**
	 * Appends the SQL error to the connection's error collection and always throws an ADOException
	 * -2147217887 carrying its message; code after a call is never reached.
	 */
	private void throwADOException(SQLException se) throws ADOException {
		ActiveConnection.GetErrors().append(new HError(se, "ADODB.RECORDSET"));
		ADOException ae = new ADOException(-2147217887, "ADODB.RECORDSET");
		ae.setMessage(se.getMessage());
		throw ae;
	}

}

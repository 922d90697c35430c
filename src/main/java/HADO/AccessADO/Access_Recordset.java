/*
 * Implements an ADO-style recordset over JDBC. It keeps cursor and edit state in plain fields, the
 * current row in an Access_Fields buffer, and record order in a CURSORLIB list of OIDNODE entries.
 * AddNew prepares the buffer for a new row, and AssignVal copies the current ResultSet row into
 * it. In batch mode, pending changes are logged as CURFDS entries in AllBatchFds, and the cancel
 * methods undo those entries from newest to oldest. Close frees the JDBC handles and sets State to
 * 0, which Tools.valid_state_close checks at the start of most public methods.
 */
package HADO.AccessADO;

import ADOInterface.ADOConnection;
import ADOInterface.ADOException;
import ADOInterface.ADORecordset;

import HADO.ADOTools;
import HADO.HCommand;
import HADO.HConnection;
import HADO.HProperties;
import HADO.convtoqbe;
import HADO.find;

import halc.com.IASPCom;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;
import ADOInterface.ADOField;
import java.lang.reflect.Array;
import HADO.HError;
import HADO.HParameters;
import HADO.find.link;
import ADOInterface.ADOCommand;
import ADOInterface.ADOFields;
import ADOInterface.ADOProperties;
import java.sql.DatabaseMetaData;
import HADO.HParameter;

public class Access_Recordset implements ADORecordset, IASPCom {
    long AbsolutePage = -1;
    /**
     * Zero-based position of the current record; AddNew sets it to RecordCount, so the new row
     * sits just past the last existing one.
     */
    long AbsolutePosition = -1;
    boolean Eof = false;
    boolean Bof = false;
    long Bookmark = 0;
    long CacheSize = 1;
    long CursorLocation = 2;
    long CursorType = 0;
    long LockType = 1;
    /**
     * 0 means no pending edit; AddNew sets 2, and the cancel methods treat 2 as an added record
     * that has not been saved yet.
     */
    long EditMode = 0;
    String Filter = "";
    String Sort = "";
    String Source = "";
    /**
     * Closed is 0; Close1 resets it to 0, and Tools.valid_state_close is handed this value before
     * most operations run.
     */
    public long State = 0;
    long Status = 0;
    int MaxRecords = 0;
    long PageCount = -1;
    long PageSize = 10;
    long CmdType = -1;
    //need close
    CallableStatement cstmt = null;
    String valid_tbname = null;
    ResultSet rs = null;
    PreparedStatement pstmt = null;
    Statement stmt = null;
    //-----need close
    HConnection ActiveConnection = null;
    HCommand ActiveCommand = null;
    HProperties properties = null;
    public Access_Fields fields = null;
    /**
     * AddNew and CancelUpdate only proceed when this is -10 and otherwise throw 3251.
     */
    int numtbsid;
    long MarshalOptions = 0;
    /**
     * Rebuilt on every AssignVal call when Infds is false; it holds one fdSet per seek column name
     * in CursorLib.vColname.
     */
    Vector dynOidset = null;
    int QTYPE = -1;
    /**
     * When true, AssignVal returns right after filling the fields and skips building dynOidset.
     */
    boolean Infds = true;
    int NUM_Affected = -1;
    boolean isOpenFile = false;
    boolean isOpenSchema = false;
    boolean isProc = false;
    String forFetch = null;
    String tbName = null;
    String dbname = null;
    find find_cls = null;
    convtoqbe convert = new convtoqbe();
    ADOTools adoTools = new ADOTools();
    int delRecord = 0;
    boolean firstTime = false;
    String newSort = "";
    boolean Filtered = false;
    String FilterSQL = null;
    /**
     * Log of batch changes as CURFDS entries in the order they were made; it is null when nothing
     * is pending, and the cancel methods null it again once it empties.
     */
    Vector AllBatchFds = null;
    Vector addin = null;
    /**
     * Linked OIDNODE list of records; CurrentOidNode is the node the cancel methods restore,
     * unlink or re-point.
     */
    public CURSORLIB CursorLib = null;
    public boolean updatable = true;
    /**
     * Kept in step by hand: add-new paths increment it, undoing a delete increments it, and
     * undoing an add decrements it.
     */
    public long RecordCount = 0;
    boolean dyCursortype_changed = false;
    String ExecuteSQL = null;

    public ADOConnection ActiveConnection() {
        return ActiveConnection;
    }


    //AddNew======================================================================================================
    public void AddNew() throws ADOException {
        //***********1*******************
        Tools.valid_state_close(State);
        //***********2*******************
        if (!updatable) throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
        //***********3*******为OIDSET游标才能使用 AddNew方法*******************
        if (numtbsid != -10) throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
        // Under lock type 4, an added record that is still pending is saved through saveSingle
        // before the buffer is cleared for the next one.
        if (LockType == 4L && EditMode == 2L) {
            //Save if in BatchUpdate
            saveSingle();
        }
        int DataType = 0;
        for (int i = 0; i < fields.Count; i++) {
            DataType = fields.Field[i].Type;
            // Type 11 gets the string "0". The four codes that AssignVal routes to loadBLOB get
            // their blob buffers and stream cleared and are marked null. Every other type gets a
            // null Value.
            if (DataType != 128 && DataType != 204 && DataType != 205 && DataType != 201 && DataType != 11) {
                fields.Field[i].Value = null;
                fields.Field[i].isNull = true;
            } else if (DataType == 11) {
                fields.Field[i].Value = "0";
            } else {
                fields.Field[i].blob = null;
                fields.Field[i].cbblob = 0;
                fields.Field[i].tmpblob = null;
                fields.Field[i].BinaryStream = null;
                fields.Field[i].isNull = true;
            }
            // Auto-increment fields stay unflagged. Every other field is flagged changed, even
            // when it is null.
            if (!fields.Field[i].isAutoInc)
                fields.Field[i].isChanged = true;
        }
        //***********4*******************
        AbsolutePosition = RecordCount;
        //***********5***************************
        if (CursorType != 2L)
            if (CursorLib.CurrentOidNode != null)
                CursorLib.CurrentOidNode.isDel = false;
        //***********6*******************
        Eof = false;
        // Clearing both flags makes the blank new row count as the current record while EditMode
        // is 2.
        Bof = false;
        EditMode = 2L;

    }

    //AddNew(Fields, Values)
    public void AddNew(Object Fields, Object Vals) throws ADOException {
        // Both arguments are required; they are only checked for null here, and Tools.Add_assign
        // does the pairing.
        if (Fields == null || Vals == null) {
            throw new ADOException(3001,
                    "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
        }
        AddNew();
        Tools.Add_assign(this, fields, Fields, Vals);
        Update();
        // The counters move only after Update returns, and only where Update has not counted the
        // new row itself. With 3 records, RecordCount becomes 4 and AbsolutePosition goes from 3
        // to 4.
        if (LockType == 4L || CursorType == 2L) {
            RecordCount++;
            AbsolutePosition++;
        }
    }

    // AssignVal=======================================================================================================
    int AssignVal() throws ADOException {
        Tools.ClearData(this);
        try {
            int DataType = 0;
            int fdscount = fields.Count;
            // Both branches fill the fields the same way; only the Infds branch returns before the
            // seek-column work below.
            if (Infds) {
                for (int i = 0; i < fdscount; i++) {
                    DataType = fields.Field[i].Type;
                    if (DataType == 201 || DataType == 205 || DataType == 204 || DataType == 128) {
                        fields.Field[i].loadBLOB();
                    } else {
                        fields.Field[i].Value = rs.getString(i + 1);
                        fields.Field[i].OriginalValue = fields.Field[i].Value;
                        fields.Field[i].UnderlyingValue = fields.Field[i].Value;
                        fields.Field[i].isGotval = true;
                    }
                }
                return 0;
            } else {
                for (int i = 0; i < fdscount; i++) {
                    DataType = fields.Field[i].Type;
                    if (DataType == 201 || DataType == 205 || DataType == 204 || DataType == 128) {
                        fields.Field[i].loadBLOB();
                    } else {
                        fields.Field[i].Value = rs.getString(i + 1);
                        fields.Field[i].OriginalValue = fields.Field[i].Value;
                        fields.Field[i].UnderlyingValue = fields.Field[i].Value;
                        fields.Field[i].isGotval = true;
                    }
                }
            }
            // The vector is reused and emptied, not replaced, on each later row.
            if (dynOidset == null) dynOidset = new Vector();
            else dynOidset.removeAllElements();
            ResultSetMetaData meta = rs.getMetaData();
            int cols = meta.getColumnCount();
            //add for dynCursor Seekcolumn
            int colCnt = CursorLib.vColname.size();
            int resr = 0, scale = 0, typedy = 0;
            String colName = "", fdn = null;
            fdSet tmpSeek = null;
            Object valobj = null;
            // For each seek column name, Tools.GetFdNo finds a matching field. On a miss (-1), the
            // result metadata is searched by name, ignoring case, and the value is read with
            // getObject and typed through ADOTools.convertJDBCtoADOType. Every column whose name
            // matches adds its own entry.
            for (int i = 0; i < colCnt; i++) {
                colName = (String) CursorLib.vColname.elementAt(i);
                //-1 not found
                resr = Tools.GetFdNo(this, colName);
                if (resr == -1)
                    for (int j = 1; j <= cols; j++) {
                        fdn = meta.getColumnName(j);
                        DataType = meta.getColumnType(j);
                        scale = meta.getScale(j);
                        if (fdn.equalsIgnoreCase(colName)) {
                            typedy = ADOTools.convertJDBCtoADOType(DataType, scale);
                            tmpSeek = new fdSet();
                            tmpSeek.Name = fdn;
                            tmpSeek.Type = typedy;
                            tmpSeek.Val = rs.getObject(j);
                            dynOidset.addElement(tmpSeek);
                        }
                    }
                else {
                    // On a hit, the entry copies the field's name, current Value and type.
                    tmpSeek = new fdSet();
                    tmpSeek.Name = fields.Field[resr].Name;
                    tmpSeek.Val = fields.Field[resr].Value;
                    tmpSeek.Type = fields.Field[resr].Type;
                    dynOidset.addElement(tmpSeek);
                }
            }
            //end for dynCursor
            return 0;
        } catch (SQLException e) {
            // SQL errors are converted into ADOException through Tools.throwADOException together
            // with the connection.
            Tools.throwADOException(e, ActiveConnection);
        }
        return 0;
    }

    //Cancel=============================================================================================
    public void Cancel() throws ADOException {
        // Apart from checking state, this method changes nothing.
        Tools.valid_state_close(State);
    }


    //CancelBatch======================================================================================================
    public void CancelBatch() throws ADOException {
        Tools.valid_state_close(State);
        if (!updatable) throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
        // Any pending addin list is dropped before batch entries are undone.
        if (addin != null) {
            addin.removeAllElements();
            addin = null;
        }
        if (AllBatchFds != null) {
            // Entries are undone newest first, so each undo sees CurrentOidNode and the counters
            // as they were right after that change.
            for (int i = AllBatchFds.size() - 1; i >= 0; i--) //Go backward to keep record pointer
            {
                CURFDS fds = (CURFDS) AllBatchFds.elementAt(i);
                // Undoing a delete adds the record back to both counters and relinks its node
                // through cancelDelete with the saved oldOid.
                if (fds.Operation == 16779264) {
                    RecordCount++;
                    AbsolutePosition++;
                    cancelDelete(fds.oldOid);//restore record
                    if (CursorType != 2L)
                        if (CursorLib.CurrentOidNode != null) {
                            CursorLib.CurrentOidNode.isDel = false;
                        }
                } else if (fds.Operation == 1677824)  //AddNew
                {
                    // An added record that was never saved empties the recordset flags and returns
                    // at once, dropping whatever entries of the log remain.
                    if (EditMode == 2L) //New Record not saved
                    {
                        EditMode = 0L;
                        Bof = true;
                        Eof = true;
                        AllBatchFds.removeAllElements();
                        AllBatchFds = null;
                        return;
                    } else {
                        // For a saved add, the node that Update linked in is unlinked again; only
                        // a dynamic cursor counted it, and the current row stays where it is.
                        if (CursorType == 2L)
                            RecordCount--;
                        if (CursorType != 2L)
                            if (CursorLib.CurrentOidNode != null) {
                                CursorLib.CurrentOidNode.isDel = false;
                            }
                        //Delete
                        OIDNODE del = fds.node;
                        if (del != null) {
                            del.Prev.Next = del.Next;
                            del.Next.Prev = del.Prev;
                        }
                    }
                } else //Cancel Modify
                {
                    // Any other entry gives the edited row back the values saved before the change.
                    fds.node.Oid = fds.oldOid.Oid;//update with old OID
                }
            }
            AllBatchFds.removeAllElements();
            AllBatchFds = null;
        } else {
            // With no batch log, an unsaved new record is simply abandoned, and an empty recordset
            // has nothing to restore.
            if (EditMode == 2L) //New Record not saved
            {
                EditMode = 0L;
                Eof = true;
                Bof = true;
                return;
            } else if (RecordCount == 0) return; //empty recordset
            //field back origin
            for (int i = 0; i < fields.Count; i++) fields.Field[i].Value = fields.Field[i].OriginalValue;
        }
        EditMode = 0L;
        // Rereads the record at AbsolutePosition, so the buffer reflects the restored row rather
        // than the edited values.
        moveCursorPosition(AbsolutePosition);//Reread current record
    }

    //CancelBatch with Affect Recs====================================================================================
    public void CancelBatch(long AffectRecords) throws ADOException {
        Tools.valid_state_close(State);
        if (!updatable) throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
        if (addin != null) {
            addin.removeAllElements();
            addin = null;
        }
        int lastIndex = 0, fdsSize = 0;
        CURFDS fds = null;
        if (AllBatchFds != null) {
            fdsSize = AllBatchFds.size();
            lastIndex = fdsSize - 1;
            // Values 3 and 4 undo every entry. Unlike CancelBatch(), added records are always
            // unlinked whatever EditMode is, and the current record is not reread.
            if (AffectRecords == 3L || AffectRecords == 4L) //all record
            {
                for (int i = fdsSize - 1; i >= 0; i--) //Go backward to keep record pointer
                {
                    fds = (CURFDS) AllBatchFds.elementAt(i);
                    if (fds.Operation == 16779264) {
                        RecordCount++;
                        AbsolutePosition++;
                        cancelDelete(fds.oldOid);//restore record
                        if (CursorType != 2L)
                            if (CursorLib.CurrentOidNode != null) {
                                CursorLib.CurrentOidNode.isDel = false;
                            }
                    } else if (fds.Operation == 1677824)  //AddNew
                    {
                        RecordCount--;
                        AbsolutePosition--;
                        if (CursorType != 2L)
                            if (CursorLib.CurrentOidNode != null) {
                                CursorLib.CurrentOidNode.isDel = false;
                            }
                        cancelAdd(fds.node);//Delete
                    }
                }
                AllBatchFds.removeAllElements();
                AllBatchFds = null;
                return;
            } else if (AffectRecords == 1) //one or current record
            {
                //need one Record
                if (Eof)
                    throw new ADOException(3021,
                            "Either EOF or BOF is True, or the current record has been deleted; the operation requested by the application requires a current record.");
                // Value 1 undoes only the newest entry, and only while a current record exists
                // (Eof false). A modify entry is just dropped from the log.
                fds = (CURFDS) AllBatchFds.elementAt(lastIndex);
                if (fds.Operation == 16779264) {
                    RecordCount++;
                    AbsolutePosition++;
                    cancelDelete(fds.oldOid);//restore record
                    if (CursorType != 2L)
                        if (CursorLib.CurrentOidNode != null) {
                            CursorLib.CurrentOidNode.isDel = false;
                        }
                } else if (fds.Operation == 1677824)  //AddNew
                {
                    RecordCount--;
                    AbsolutePosition--;
                    if (CursorType != 2L)
                        if (CursorLib.CurrentOidNode != null) {
                            CursorLib.CurrentOidNode.isDel = false;
                        }
                    cancelAdd(fds.node);//Delete
                } //Cancel Modify--do nothing
                AllBatchFds.removeElement(fds);

            } else if (AffectRecords == 2L) {
                throw new ADOException(3219, "The operation requested by the application is not allowed in this context.");
            }
        } else if (AffectRecords == 2L) {
            throw new ADOException(3219, "The operation requested by the application is not allowed in this context.");
        }
    }

    //CancelUpdate================================================================================
    public void CancelUpdate() throws ADOException {
        // Under lock type 4 with CursorLocation 2, cancelling is delegated to CancelBatch(), which
        // undoes the whole log.
        if (LockType == 4L && CursorLocation == 2L) {
            CancelBatch();
            return;
        }
        Tools.valid_state_close(State);
        if (numtbsid != -10) throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
        if (addin != null) {
            addin.removeAllElements();
            addin = null;
        }
        int lastIndex = 0;
        int fdscount = fields.Count;
        CURFDS withdraw = null;
        // Only the newest log entry is undone.
        if (AllBatchFds != null) {
            lastIndex = AllBatchFds.size() - 1;
            withdraw = (CURFDS) AllBatchFds.elementAt(lastIndex);
            if (withdraw.Operation == 16779264)  //Delete
            {
                RecordCount++;
                cancelDelete(withdraw.oldOid);//restore record
                AbsolutePosition++;
            } else if (withdraw.Operation == 1677824)  //AddNew
            {
                // An add that is still unsaved just leaves edit mode; its log entry stays in
                // place.
                if (EditMode == 2L) //New Record not saved
                {
                    EditMode = 0L;
                    return;
                }
                RecordCount--;
                // Drops the OID node created by the add, after the count has been reduced.
                DeleteOidNode(23);//Delete the AddNew OID
            } else //Modified
            {
                for (int i = 0; i < fdscount; i++) fields.Field[i].Value = fields.Field[i].OriginalValue;
            }
            AllBatchFds.removeElementAt(lastIndex);
            // Removing the only entry nulls the log, so the next call takes the non-batch path
            // below.
            if (lastIndex == 0)
                AllBatchFds = null;
            // Rereads the current record, then leaves Bof set.
            moveCursorPosition(AbsolutePosition);// Reread current record
            Bof = true;
        } else if (EditMode != 2L) {
            for (int i = 0; i < fdscount; i++) {
                fields.Field[i].Value = fields.Field[i].OriginalValue;
            }
        } else {
            // Abandoning an unsaved add without a log leaves the recordset looking empty (Bof and
            // Eof both true).
            EditMode = 0L;
            Bof = true;
            Eof = true;
        }
        EditMode = 0L;
    }

    public ADORecordset Clone() throws ADOException {
        Tools.valid_state_close(State);
        // Cursor types 0 and 2 with CursorLocation 2 cannot be cloned (3251).
        if ((CursorType == 0L || CursorType == 2L) && CursorLocation == 2L)
            throw new ADOException(3251);
        // The clone receives settings only, not rows. It shares the same connection and command
        // objects, copies the source and options, and then calls Start itself.
        Access_Recordset adorset = new Access_Recordset();
        adorset.ActiveConnection = ActiveConnection;
        adorset.ActiveCommand = ActiveCommand;
        adorset.CursorType = CursorType;
        adorset.LockType = LockType;
        adorset.CmdType = CmdType;
        adorset.Source = Source;
        adorset.CursorLocation = CursorLocation;
        adorset.QTYPE = QTYPE;
        adorset.Status = Status;
        adorset.MarshalOptions = MarshalOptions;
        adorset.MaxRecords = MaxRecords;
        adorset.PageSize = PageSize;
        adorset.Filter = Filter;
        adorset.Start();
        return adorset;
    }

    //Clone====================================================================================================
    public ADORecordset Clone(int LockTypeEnum) throws ADOException {
        Tools.valid_state_close(State);
        if ((CursorType == 0L || CursorType == 2L) && CursorLocation == 2L)
            throw new ADOException(3251);
        // Lock types 4 and 2 are refused for the clone; otherwise the requested lock type replaces
        // this recordset's own.
        if (LockTypeEnum == 4 || LockTypeEnum == 2)
            throw new ADOException(3251);
        Access_Recordset adorset = new Access_Recordset();
        adorset.ActiveConnection = ActiveConnection;
        adorset.ActiveCommand = ActiveCommand;
        adorset.CursorType = CursorType;
        adorset.LockType = LockTypeEnum;
        adorset.CmdType = CmdType;
        adorset.Source = Source;
        adorset.CursorLocation = CursorLocation;
        adorset.QTYPE = QTYPE;
        adorset.Status = Status;
        adorset.MarshalOptions = MarshalOptions;
        adorset.MaxRecords = MaxRecords;
        adorset.PageSize = PageSize;
        adorset.Filter = Filter;
        adorset.Start();
        return adorset;
    }

    //Close==========================================================================================
    public void Close() throws ADOException {
        Tools.valid_state_close(State);
        // The connection's open-recordset count is decremented before closing.
        if (ActiveConnection != null)
            ActiveConnection.rsCount--;
        // With pooling on and the connection still open, the connection is handed to close2 before
        // local cleanup.
        if (ActiveConnection != null && ActiveConnection.State != 0L && HConnection.IsPooling) {
            ActiveConnection.close2(ActiveConnection);
        }
        Close1();
    }

    /**
     * Drops cursor, batch and field state and frees the ResultSet and statements through
     * Tools.freeSQL. Any exception is swallowed, so EditMode and State are reset even when cleanup
     * fails.
     */
    private void Close1() throws ADOException {
        isOpenFile = false;
        isOpenSchema = false;
        try {
            CursorLib = null;
            AllBatchFds = null;
            delRecord = 0;
            fields.parentdy = this;
            Tools.freeSQL(rs, stmt, pstmt);
            forFetch = null;
            fields = null;
        }//try
        catch (Exception e) {
        }
        EditMode = 0L;
        State = 0L;
    }


    //CompareBookmarks=================================================================================
    public int CompareBookmarks(long bookmark1, long bookmark2) throws ADOException {
        // Cursor types 2 and 0 do not support bookmarks here (3251).
        if (CursorType == 2L || CursorType == 0L) {
            throw new ADOException(3251, "ADODB.RECORDSET");
        }
        // Bookmarks are treated as positions from 1 to RecordCount, and anything outside that
        // range is rejected.
        if (bookmark1 < 1 || bookmark1 > RecordCount)
            throw new ADOException(-2147217906, "ADODB.RECORDSET");
        if (bookmark2 < 1 || bookmark2 > RecordCount)
            throw new ADOException(-2147217906, "ADODB.RECORDSET");
        // Returns 0 when the first bookmark comes earlier, 1 when they are equal and 2 when it
        // comes later. For example, (2, 5) gives 0 and (5, 2) gives 2.
        if (bookmark1 < bookmark2) return 0;
        if (bookmark1 == bookmark2) return 1;
        if (bookmark1 > bookmark2) return 2;
        return 4;
    }

	/**
	 * Builds the cursor list for sql and returns it. It returns null when
	 * CreateField_for_cursorlib fails on the plain paths or closing rs fails on the dynamic path.
	 * An empty result comes back as a cursor prepared by newCursorLib_null, with RecordCount 0.
	 * The parameter rs shadows the field, so every rs in this method is the parameter; the field
	 * only receives it inside CreateField_for_cursorlib.
	 */
	private CURSORLIB CreateCursorLib(String sql, ResultSet rs) throws ADOException {
		RecordCount = 0;
		CURSORLIB NEWcursorlib = new CURSORLIB();
		NEWcursorlib.name = sql;

		boolean isDist = false;
		String sql_withoutSelect = null, original_sql_withoutSelect = null;

		sql_withoutSelect = sql.toLowerCase();
		
		// Dropping seven characters assumes sql starts with "select" and one space; the rest is
		// then checked for a leading "distinct ".
		original_sql_withoutSelect = sql_withoutSelect.substring(7).trim();
		// The first of " where ", " group ", " having " and " order " found, tried in that order,
		// marks where the select and from part ends.
		int sup = sql_withoutSelect.indexOf(" where ");
		// update capacity or distinct
		if (original_sql_withoutSelect.length() > 9) {
			String dis = original_sql_withoutSelect.substring(0, 9);
			if (dis != null && dis.equals("distinct ")) {
				updatable = false;
				isDist = true;
			}
		}
		if (sup == -1) {
			sup = sql_withoutSelect.indexOf(" group ");
			if (sup == -1) {
				sup = sql_withoutSelect.indexOf(" having ");
				if (sup == -1)
					sup = sql_withoutSelect.indexOf(" order ");
			}
		}
		// SQLA keeps sql up to and including the space before that clause, or all of it. For
		// "select a,b from t where x=1", " where " starts at 17, so SQLA is "select a,b from t ".
		NEWcursorlib.SQLA = sql.substring(0, (sup == -1) ? sql_withoutSelect.length() : sup + 1);
		boolean is_func = ADOTools.VerifyFUNC(sql_withoutSelect);

		if (!isDist && !is_func && (CursorType != 0 || LockType != 1)) {
			if (CursorType == 2) {
				try {
					if (rs != null) {
						rs.close();
						rs = null;
					}
					// A dynamic cursor loads no rows here; only the SQL is kept in DynSQL, and the
					// passed result set is closed.
					NEWcursorlib.DynSQL = NEWcursorlib.name;
					return NEWcursorlib;
				} catch (SQLException e) {
					return null;
				}
			}
			else if (findIndex(NEWcursorlib)) {
				// findIndex filled vColname with the key columns; keyType and keyIndex get one
				// slot per key column.
				int num = NEWcursorlib.vColname.size();
				NEWcursorlib.keyType = new int[num];
				NEWcursorlib.keyIndex = new int[num];
				NEWcursorlib.Is_Key_cursorlib = true;
				Vector v = new Vector();

				int where = -1;
				String wherestr = null;
				int key_index = 0;
				Infds = true;
				for (int i = 0; i < num; i++) {
					String colname = (String) NEWcursorlib.vColname.elementAt(i);
					// MakeFdIn returns -1 when the column is not among fields, and such columns
					// are collected in v.
					if (Tools.MakeFdIn(fields, colname) == -1) {
						v.addElement(colname);
						Infds = false;
					}
				}
				int size = v.size();
				String str = "";
				String sql2 = sql;
				if (Infds) {
					for (int i = 0; i < num; i++) {
						String colname = (String) NEWcursorlib.vColname.elementAt(i);
						int index = Tools.MakeFdIn(fields, colname);
						NEWcursorlib.keyType[i] = fields.Field[index].Type;
					}
				}
				else {
					// append the key columns missing from the field list to the select list
					String selectStr = sql.toLowerCase();
					StringBuffer buff = new StringBuffer();
					int sql_from = selectStr.indexOf(" from ");
					// The missing key columns go, quoted, right before the first " from ": for
					// "select a from t" with key id missing, sql2 becomes select a,[id] from t.
					String str1 = sql.substring(0, sql_from);
					String str2 = sql.substring(sql_from);
					
					buff.append(",");
					for (int i = 0; i < size; i++) {
						buff.append("[");
						buff.append(v.elementAt(i));
						buff.append("]");
						if (i != size - 1)
							buff.append(",");
					}
					str = "";
					sql2 = new StringBuffer(String.valueOf(str1)).append(buff.toString()).append(str2).toString();
				}
				try {
					if (stmt == null)
						stmt = ActiveConnection.connection.createStatement();
					if (rs != null)
						rs.close();
					rs = stmt.executeQuery(sql2);
					ResultSetMetaData rsmd = rs.getMetaData();
					int ccount = rsmd.getColumnCount();
					int lastindex = -1;
					// Each result column whose name matches a key column, ignoring case, sets that
					// key's ADO type from the JDBC type and the column scale. It also sets the
					// key's 0-based column index, which CreateField_for_cursorlib uses to read the
					// appended key values.
					for (int col = 1; col <= ccount; col++) {
						String colname = rsmd.getColumnName(col);
						int dataType = rsmd.getColumnType(col);
						int precision = rsmd.getScale(col);
						for (int j = 0; j < NEWcursorlib.vColname.size(); j++) {
							if (colname.equalsIgnoreCase((String) NEWcursorlib.vColname.elementAt(j))) {
								NEWcursorlib.keyType[j] = ADOTools.convertJDBCtoADOType(dataType, precision);
								NEWcursorlib.keyIndex[j] = col - 1;
							}
						}
					}
				} catch (SQLException e) {
					Tools.throwADOException(e, ActiveConnection);
				}
				try {
					// The first row is consumed and counted here, so CreateField_for_cursorlib
					// starts on a positioned result set and reads the remaining rows itself.
					if (rs.next()) {
						RecordCount++;
						CreateField_for_cursorlib(NEWcursorlib, rs);
						// All rows are now held in the cursor list, so the statement is closed.
						if (stmt != null) {
							stmt.close();
							stmt = null;
						}
						rs = null;
					}
					else {
						RecordCount = 0;
						newCursorLib_null(NEWcursorlib);
						return NEWcursorlib;
					}
				} catch (SQLException e) {
					Tools.throwADOException(e, ActiveConnection);
				}
			}
			else {
				try {
					if (stmt == null)
						stmt = ActiveConnection.connection.createStatement();
					if (rs != null) {
						rs = null;
					}
					rs = stmt.executeQuery(NEWcursorlib.name);
					if (!rs.next()) {
						RecordCount = 0;
						newCursorLib_null(NEWcursorlib);
						if (stmt != null) {
							stmt.close();
							stmt = null;
						}
						return NEWcursorlib;
					}
				} catch (SQLException e) {
					Tools.throwADOException(e, ActiveConnection);
				}
				RecordCount++;
				try {
					CreateField_for_cursorlib(NEWcursorlib, rs);
				} catch (ADOException e) {
					return null;
				}
			}
		}
		else {
			try {
				// A result set passed in by the caller is reused; the query runs only when none
				// was given.
				if (rs == null) {
					if (stmt == null)
						stmt = ActiveConnection.connection.createStatement();
					rs = stmt.executeQuery(NEWcursorlib.name);
				}
				if (!rs.next()) {
					RecordCount = 0;
					newCursorLib_null(NEWcursorlib);
					return NEWcursorlib;
				}
			} catch (SQLException e) {
				Tools.throwADOException(e, ActiveConnection);
			}
			RecordCount++;
			try {
				CreateField_for_cursorlib(NEWcursorlib, rs);
			} catch (ADOException e) {
				return null;
			}
		}

		return NEWcursorlib;
	}

	/**
	 * Copies the current row and every following row of rs into OIDNODEs, building the chain BOF,
	 * rows, EOF with the first row current. rs must already be on its first row. Field
	 * descriptions are built from the result set metadata only while fields is still null.
	 */
	private void CreateField_for_cursorlib(CURSORLIB NEWcursorlib, ResultSet rs) throws ADOException {
		this.rs = rs;
		int size = 0;
		try {
			if (fields == null) {
				fields = Tools.newField(this, this.rs.getMetaData(), ActiveConnection);
			}
			int _Count = fields.Count;
			/*
			 * 第一筆 處理
			 */
			Vector v = new Vector();
			Object obj = null;
			Object oid = new Object();

			for (int i = 0; i < _Count; i++) {
				fields.Field[i].isGotval = false;
				int dataType = fields.Field[i].Type;
				// long text and binary columns are stored as BLOBs
				if (dataType == 201 || dataType == 205
						|| dataType == 128 || dataType == 204) {
					// Types 201, 205, 128 and 204 are kept as a StoreForstatic holding the loaded
					// blob and its size instead of a string.
					StoreForstatic stc = new StoreForstatic();
					fields.Field[i].loadBLOB();
					stc.v = fields.Field[i].blob;
					stc.Blobsize = fields.Field[i].cbblob;
					obj = stc;
					v.addElement(obj);
				}
				else {
					obj = rs.getString(i + 1);
					v.addElement(obj);
				}
				// Original and underlying values point to the same object, so a freshly loaded row
				// starts unchanged.
				fields.Field[i].OriginalValue = obj;
				fields.Field[i].UnderlyingValue = obj;
			}
			/*
			 * 加入Key值
			 */
			if (NEWcursorlib.Is_Key_cursorlib && !Infds) {
				// Only key columns at or past _Count were added to the query, so only they are
				// appended after the field values.
				int keyCount = NEWcursorlib.keyIndex.length;
				int temp = -1;
				for (int j = 0; j < keyCount; j++) {
					temp = NEWcursorlib.keyIndex[j];
					if (temp >= _Count)
						v.addElement(rs.getString(temp + 1));
				}
			}
			/* 處理完 */
			NEWcursorlib.BOFOidNode = new OIDNODE(null);
			NEWcursorlib.EOFOidNode = new OIDNODE(null);
			OIDNODE first = new OIDNODE(v);
			first.Prev = NEWcursorlib.BOFOidNode;
			NEWcursorlib.BOFOidNode.Next = first;
			first.Next = null;
			NEWcursorlib.CurrentOidNode = first;
			OIDNODE curOnode = first;
			/*
			 * 第二筆以後 處理
			 */
			while (rs.next()) {
				RecordCount++;
				Vector vl = new Vector();
				for (int i = 0; i < _Count; i++) {

					fields.Field[i].isGotval = false;
					int dataType = fields.Field[i].Type;
					if (dataType == 201 || dataType == 205
							|| dataType == 128 || dataType == 204) {
						// The previous row's blob and value are cleared before this row's blob is
						// loaded.
						fields.Field[i].blob = null;
						fields.Field[i].cbblob = 0;
						fields.Field[i].Value = null;
						StoreForstatic stc = new StoreForstatic();
						fields.Field[i].loadBLOB();
						stc.v = fields.Field[i].blob;
						stc.Blobsize = fields.Field[i].cbblob;
						vl.addElement(stc);
						obj = stc;
					}
					else if (dataType == 135) {
						// timestamp columns
						java.sql.Timestamp timestamp = rs.getTimestamp(i + 1);
						// From the second row on, type 135 columns are kept as Timestamp objects.
						vl.addElement(timestamp);
						obj = timestamp;
					}
					else {
						obj = rs.getString(i + 1);
						vl.addElement(obj);
					}
					fields.Field[i].OriginalValue = obj;
					fields.Field[i].UnderlyingValue = obj;
				}
				/*
				 * 加入Key值
				 */
				if (NEWcursorlib.Is_Key_cursorlib && !Infds) {
					int keyCount = NEWcursorlib.keyIndex.length;
					int temp = -1;
					for (int j = 0; j < keyCount; j++) {
						temp = NEWcursorlib.keyIndex[j];
						if (temp >= _Count)
							vl.addElement(rs.getString(temp + 1));
					}
				}
				/* 處理完 */
				OIDNODE newNode = new OIDNODE(vl);
				newNode.Prev = curOnode;
				curOnode.Next = newNode;
				newNode.Next = null;
				curOnode = newNode;
			}
			// The last row links to EOF and EOF links back, so an empty list is exactly BOF.Next
			// == EOF.
			curOnode.Next = NEWcursorlib.EOFOidNode;
			NEWcursorlib.EOFOidNode.Prev = curOnode;
		} catch (SQLException e) {
			Tools.throwADOException(e, ActiveConnection);
		}
	}

	/**
	 * Moves the current node for fop 12 (first), 13 (next), 14 (previous) or 15 (last). It returns
	 * 100 when there is no row to land on, otherwise the result of re-reading the current row with
	 * forFetch. When the current node is marked deleted, DeleteOidNode is called with a code from
	 * 20 to 23 instead of an ordinary move, and the mark is cleared.
	 */
	int DMFetch(int fop, Object arg) throws ADOException {
		int ReturnCode = 0;
		// An empty chain has no row to fetch, whatever fop asks for.
		if (CursorLib.BOFOidNode.Next == CursorLib.EOFOidNode)
			return 100;
		OIDNODE TempOidNode = null, EofPrev = null, preNode = null, NewNode = null;
		EofPrev = CursorLib.EOFOidNode.Prev;
		preNode = CursorLib.CurrentOidNode;
		switch (fop) {

		case 12:
			AbsolutePosition = 1L;
			if (!CursorLib.CurrentOidNode.isDel)
				CursorLib.CurrentOidNode = CursorLib.BOFOidNode.Next;
			else {
				DeleteOidNode(20);
				if (CursorLib.BOFOidNode.Next == CursorLib.EOFOidNode) {
					Eof = true;
					return 100;
				}
				CursorLib.CurrentOidNode.isDel = false;
			}
			break;

		case 15:
			if (!CursorLib.CurrentOidNode.isDel) {
				CursorLib.CurrentOidNode = CursorLib.EOFOidNode.Prev;
				// The last row is at position RecordCount, so with 3 rows it becomes 3.
				if (RecordCount > 0)
					AbsolutePosition = RecordCount;
				else
					AbsolutePosition = -1;
			}
			else {
				TempOidNode = preNode.Next;
				if (TempOidNode == CursorLib.EOFOidNode) {
					// The deleted node is the last row, so the position steps back one before the
					// node is removed.
					AbsolutePosition--;
					DeleteOidNode(22);
				}
				else
					DeleteOidNode(23);
			}
			break;

		case 13:
			if (preNode.Next != CursorLib.EOFOidNode) {
				if (!CursorLib.CurrentOidNode.isDel) {
					AbsolutePosition++;
					CursorLib.CurrentOidNode = preNode.Next;
					if (preNode.Next.Oid == null)
						return 100;
				}
				else {
					DeleteOidNode(21);
					if (CursorLib.BOFOidNode.Next == CursorLib.EOFOidNode) {
						Eof = true;
						return 100;
					}
					CursorLib.CurrentOidNode.isDel = false;
				}
			}
			else if (CursorLib.CurrentOidNode.isDel) {
				DeleteOidNode(21);
			}
			else {
				// Moving past the last row sets Eof and returns 100 without changing
				// AbsolutePosition.
				Eof = true;
				return 100;
			}
			break;

		case 14:
			if (preNode.Prev != CursorLib.BOFOidNode) {
				AbsolutePosition--;
				if (!CursorLib.CurrentOidNode.isDel) {
					CursorLib.CurrentOidNode = preNode.Prev;
					if (preNode.Prev.Oid == null)
						return 100;
				}
				else {
					DeleteOidNode(22);
					CursorLib.CurrentOidNode.isDel = false;
					if (Bof)
						return 100;
				}
			}
			else {
				// A previous move from the first row leaves the position at 1 and sets Bof.
				AbsolutePosition = 1;
				if (CursorLib.CurrentOidNode.isDel) {
					DeleteOidNode(21);
					CursorLib.CurrentOidNode.isDel = false;
				}
				else {
					Bof = true;
					return 100;
				}
			}
			break;
		}

		// A delete may have emptied the chain, in which case both ends are reached.
		if (CursorLib.BOFOidNode.Next == CursorLib.EOFOidNode) {
			Eof = true;
			Bof = true;
			return 100;
		}
		// Any prepared statement from the previous fetch is closed before execute_preparedQuery
		// runs again.
		if (pstmt != null) {
			try {
				pstmt.close();
				pstmt = null;
			} catch (SQLException e) {
				Tools.throwADOException(e, ActiveConnection);
			}
		}
		return execute_preparedQuery(forFetch);
	} //返回的记录条数

	 /**
   * Writes the pending edit, insert or delete of the current record
   * to its base table.
   */
  public int DMSQLSetPos_2() throws ADOException  {
    // Returns 0 for edit, add and no-op paths; the delete branch returns the deleted row count instead.
    int i;
    int NumAffected=0;
    String Rsql = null;
    PreparedStatement ustmt =null;
   
    switch ((int)EditMode ) {
      case 1://修改记录
        StringBuffer sql = new StringBuffer("");
        sql.append("UPDATE ");
        sql.append( valid_tbname );
        sql.append(" SET ");
        Vector fdset = new Vector();
        int nParams=0;
        // The comma rule below is index-based. A changed field that is not the last field always
        // gets a trailing comma, so if the last changed field is not the final field the SQL ends
        // in a comma. Example: fields a, b, c with only b changed gives "UPDATE t SET [b]=?,",
        // which the check below turns into a space.
        int count=this.fields.Count;
        for (i=0; i<count; i++)	{//循环所有的字段
          if(this.fields.Field[i].isChanged){  //根据isChanged判断字段是否改变了值
            nParams++;  //要改变值得字段计数
            String key = this.fields.Field[i].Name;//获取此字段名称
            sql.append( "["+key+"]");			//SET 前面的字段名
            sql.append( "="  );
            sql.append( "?" );
            if(i!=count-1){
              sql.append( "," );
            }
          }
        }
      
        // Nothing changed means no statement is sent, and the per-field reset at the end is
        // skipped too.
        if( nParams==0 )
          return 0;
        //处理最后多了一个逗号        
        int lstlen=sql.length();
        if (sql.charAt(lstlen-1)==','){
          sql.setCharAt(lstlen-1,' ');
        }
        sql.append(" WHERE  ");
        // In dynset mode no parameters are bound here beyond Tools.BindParam, so that call must
        // cover the placeholders added for dynOidset.
        if (this.CursorType==2  ){//更新dynset游标的记录集
          int wc = this.dynOidset.size();
          for(i=0;i<wc;i++){	
            fdSet fdset_v = (fdSet)dynOidset.elementAt(i);
            String strkey = fdset_v.Name;
            if (i!=0) sql.append(" And ");
            sql.append("[" + strkey + "]");
            sql.append( " =? " );
          }

        }// dynset cursor

        else{//静态游标
          int j, osize;
          int conditionCount=0, bound=0;
          // Without key columns the row is located by every non-blob field's OriginalValue. Null
          // originals become "is null" and take no placeholder.
          if (!this.CursorLib.Is_Key_cursorlib){
            for(j=0;j<this.fields.Count;j++){
              fdSet fdset_v = new fdSet();
              Access_Field  rsf= this.fields.Field[j];       //获取参数ado接口中的Field
              int tp = rsf.Type;
              // These type codes are stored as blob chunks elsewhere in this file, so they are
              // never used to locate the row. They still add an fdset entry, with a null value, to
              // keep the list aligned with the field positions.
              if( tp ==128 ||tp ==204 || tp ==205||tp ==201  ){
                fdset_v.Val=null;
                fdset_v.StreamLen=0;;
                fdset_v.LongBlob=null;	
              }else{
                fdset_v.Name=rsf.Name;
                fdset_v.Type=tp;
                fdset_v.Val=rsf.OriginalValue;
                fdset_v.StreamLen= 0;
                fdset_v.LongBlob = null;
                bound=1; 
                if (conditionCount!=0) sql.append(" And ");
                sql.append("[" + rsf.Name + "]");
                if (rsf.OriginalValue!=null)
                {	sql.append( "= ? ");}
                else sql.append( " is null ");
                conditionCount+=1;
              }
              fdset.addElement(fdset_v);//当前记录集状态存在fdset中
            }//static cursor开始的for 

            // If every field is a blob type there is nothing to match on, so the update is refused
            // before any SQL runs.
            if(bound==0){
              throw new ADOException(-2147467260 ,"The query is not updateable because it contains no searchable columns to use as a hopeful key.");
            }
          }
          else{//按索引列定位
            // Key mode reads each key value from the current OID vector at keyIndex[j], with its
            // type from keyType[j]. A null key becomes "is null" and takes no placeholder.
            osize=this.CursorLib.vColname.size();
            for(j=0;j<osize;j++){
              fdSet fdset_v = new fdSet();
              fdset_v.Name=(String)this.CursorLib.vColname.elementAt(j);
              fdset_v.Type=this.CursorLib.keyType[j];
              fdset_v.Val=((Vector)this.CursorLib.CurrentOidNode.Oid).elementAt(this.CursorLib.keyIndex[j]);
              if (conditionCount!=0) sql.append(" And ");
              sql.append("[" + fdset_v.Name + "]");
              if (fdset_v.Val!=null)
              {	sql.append( "= ? ");}
              else sql.append( " is null ");
              conditionCount+=1;
              fdset.addElement(fdset_v);
            }
          }
        }//static cursor结束的else

        try{
          Rsql = sql.toString();                       //Update语句
          ustmt = this.ActiveConnection.connection.prepareStatement(Rsql); 
          // The SET values are bound first. nParams is the number of SET placeholders that come
          // before the WHERE placeholders bound next.
          Tools.BindParam(this.fields,this.EditMode , ustmt, this.ActiveConnection );
          
          if( this.CursorType!=2  ) {//静态游标
						if(this.CursorLib.Is_Key_cursorlib ){
              Tools.bindParams_indexCols(this.CursorLib.keyType, ustmt, nParams,  fdset, this.ActiveConnection );		
            }else{
              Tools.bindParams_NoKey(ustmt, fdset, nParams,  this.ActiveConnection);
            }
          }

          NumAffected=ustmt.executeUpdate();
          ustmt.close();
          ustmt=null;

          // No row matched, for example because another user changed it. The edited values are
          // rolled back to OriginalValue, and the break still reaches the field reset below the
          // switch.
          if ( NumAffected==0){
            int m=this.fields.Count;
            for (i=0;i<m;i++) {
              Access_Field field=this.fields.Field[i];
              field.Value=field.OriginalValue;
            }
            break;
          }
          else{// 更新库中记录, 更新OidNode中的记录          
            // After a successful update, a replacement OID vector is built in field order. Blob
            // types are wrapped in StoreForstatic with their chunk list and byte size. Other types
            // commit Value into OriginalValue and UnderlyingValue, so later edits locate the row
            // by its new values.
            if (this.CursorType!=2){  //静态游标
              int r; 
              Vector OLDOid = new Vector();
              Object obj_tmp = null;
              int tp;
              int c=this.fields.Count;
              for (r=0; r<c;r++){
                Access_Field   Fld = this.fields.Field[r];
                tp = Fld.Type;
                if  (tp==201 || tp==205 || tp==128) {
                  StoreForstatic tmpstatic=new StoreForstatic();
                  obj_tmp=tmpstatic;
                  tmpstatic.v=Fld.blob;
                  tmpstatic.Blobsize=Fld.cbblob;
                }else {
                  obj_tmp=Fld.Value;
                  Fld.OriginalValue=Fld.Value;// 更新原值
                  Fld.UnderlyingValue=Fld.Value;//更新表值  
                }
                OLDOid.addElement(obj_tmp);
              }
              if (this.CursorLib.Is_Key_cursorlib){
                // Key values held only past the field columns were not edited, so they are copied
                // unchanged from the old OID vector to keep keyIndex positions valid.
                if(this.Infds !=true/*这种情况表示有index列不在fds中*/){           
                  int m= this.CursorLib.keyIndex.length;
                  for(r=0;r<m;r++){
                    int k= this.CursorLib.keyIndex[r];
                    if (k>=c)
                      OLDOid.addElement(((Vector)this.CursorLib.CurrentOidNode.Oid).elementAt(k));
                  }
                }
              }//if (this.CursorLib.Is_Key_cursorlib)
              this.CursorLib.CurrentOidNode.Oid = OLDOid;//原记录集设为新的
            }//static cursor
          }//NumAffected!=0
        }
        catch(SQLException SQLe) {
          // On failure the change flags are cleared before the error is passed to
          // Tools.throwADOException. The statement is closed first, ignoring close errors.
          int m =this.fields.Count;
          for(i=0;i<m;i++) {
            Access_Field field=this.fields.Field[i];
            field.isChanged=false;
          }
          try{
            if(ustmt!=null)  {
              ustmt.close();
              ustmt=null;
            }
          }
          catch(SQLException e){}
          Tools.throwADOException(SQLe,this.ActiveConnection);
        }
        // The buffers addin and AllBatchFds are emptied and released only after a successful
        // update.
        if(this.addin !=null){
          this.addin.removeAllElements();
          this.addin =null;
        }
        if(this.AllBatchFds!=null){
          this.AllBatchFds.removeAllElements();
          this.AllBatchFds =null;
        }
        break;
      case 2://添加新的记录
        int numflds=0;
        NumAffected=0;
        ustmt=null;
        Vector tempstr=new Vector() ;
        Vector tempParams = new Vector();
        Vector tempTp= new Vector();
        // Only fields that are changed and non-null go into the column list. Blob types get a
        // column and a placeholder, but are left out of tempstr, tempTp and tempParams, which
        // later drive the read-back query.
        StringBuffer strFlds = new StringBuffer("Insert Into ");
        int nNum=fields.Count;

          strFlds.append(valid_tbname+"(");          
        for(i=0; i<nNum;i++) {
          Access_Field adofl = fields.Field[i];	//获取Fields中的第i个Field
          if( adofl.isChanged &&(!adofl.isNull) ){
            if(numflds!=0)
              strFlds.append(",");

             strFlds.append("["+ adofl.Name);
            int tp = adofl.Type;
            if( tp ==128 ||tp ==204 || tp ==205||tp ==201  ){
            }else{
              tempstr.addElement(adofl.Name);
              tempTp.addElement(new Integer(adofl.Type));
              tempParams.addElement(new Integer (i));
            }
           strFlds.append("]" );
            numflds++;
          }	
        }

        if ( numflds!=0 ){
          strFlds.append(") Values(");
          // Emits one "?" per listed column, counting down so the last one closes the list. With
          // numflds 3 this gives "?,?,?)".
          for(i=numflds; i>0;i--)
          {if( i!=1) strFlds.append("?,");
          else strFlds.append("?)"); 
          }
           try{
             Rsql = strFlds.toString();                       //insert语句
             ustmt = this.ActiveConnection.connection.prepareStatement( Rsql ); 
             Tools.BindParam(this.fields,this.EditMode, ustmt,this.ActiveConnection);
          
            NumAffected=ustmt.executeUpdate();

             ustmt.close();
             ustmt=null;
            }
            catch(SQLException e){
              int m =fields.Count;
              for(i=0;i<m;i++) {
                Access_Field field=fields.Field[i];
                field.isChanged=false;
              }
              if(ustmt !=null)  {
                try{
                  ustmt.close();
                  ustmt=null;
                }catch(SQLException e2){}
              }
              Tools.throwADOException(e,ActiveConnection);
            }
        }else {// no value to set (insert into table() values())begin
          // With nothing to insert, every column that is not auto-increment is given an explicit
          // null. Example: columns id (auto), a, b give "insert into t([a],[b]) values(null,null
          // )".
          StringBuffer strEmpty = new StringBuffer("insert into "+ valid_tbname);
          strEmpty.append("(");
          numflds=0;
          for(i=0; i<nNum;i++) {
            Access_Field adofl = fields.Field[i];	//获取Fields中的第i个Field
            if ( !adofl.isAutoInc ){
              if(numflds!=0)
                strEmpty.append(",["+ adofl.Name+"]");
              else {
                strEmpty.append("["+ adofl.Name+"]");
              }
              numflds++;
            }	
          }
          strEmpty.append(")");        

          strEmpty.append(" values" );
          for(i=0; i<numflds;i++)
          {
            if ( i!=0 )
              strEmpty.append(",null " );
            else
              strEmpty.append("(null");   
          }
          strEmpty.append(")");
          //do the insert 
          try{
            Rsql=strEmpty.toString();
            ustmt = this.ActiveConnection.connection.prepareStatement(Rsql);

            NumAffected=ustmt.executeUpdate();

            ustmt.close();
            ustmt=null;
          }catch(SQLException e){
            int m =fields.Count;
            for(i=0;i<m;i++) {
              Access_Field field=fields.Field[i];
              field.isChanged=false;
            }
            if(ustmt !=null)  {
              try{
                ustmt.close();
                ustmt=null;
              }catch(SQLException e2){}
            }
						Tools.throwADOException(e,ActiveConnection);
          }
       
        }

        //更新当前游标的记录集
        if (NumAffected!=0){
          // The new row is read back only for non-dynset cursors, so the OID node holds the values
          // the database actually stored.
          if ( this.CursorType != 2) //Note:static & keyset in the same block
          {
            boolean maxflag=false;
            String max_strFld=null;
            int keyFlds_insert=-1;
            Vector selParams = new Vector();
            //select all the cols from table where  insertCols= values   
            StringBuffer stmt =new StringBuffer();
            stmt.append("select ");
            // If several fields are auto-increment, the last one wins, and the read-back uses only
            // that column.
            for(i=0; i<nNum; i++) {            //judge the  autoIncrement column
              if ( this.fields.Field[i].isAutoInc){                
                maxflag=true;
                max_strFld=this.fields.Field[i].Name;
                keyFlds_insert=i;
              }
            }
            if (!maxflag ){
              stmt.append("* from ");
              stmt.append(this.valid_tbname);
              stmt.append(" where ");
              for(int b=0; b<tempstr.size(); b++) {
                if(b!=0)   stmt.append(" and ");
                int fldtp=((Integer)tempTp.elementAt(b)).intValue();
                Access_Field adoflds=this.fields.Field[((Integer)tempParams.elementAt(b)).intValue()]; 
                Object selVal=adoflds.Value;
                stmt.append(tempstr.elementAt(b));
                boolean isNullVal;
                // For types 129, 8 and 200 only a Java null counts as null. For any other type an
                // empty string is matched with "is null" too. Example: "" of type 200 binds "=?"
                // with ""; "" of type 3 emits "is null".
                if ( fldtp == 129 || fldtp ==8 || fldtp ==200 )
                  isNullVal = (selVal==null);
                else
                  isNullVal = (selVal==null || String.valueOf(selVal).equals(""));
                if (isNullVal) {
                  stmt.append(" is null ");
                } else {
                  stmt.append("=? ");
                  fdSet fdset_v = new fdSet();
                  fdset_v.Name=adoflds.Name;
                  fdset_v.Type=fldtp;
                  fdset_v.Val=selVal;
                  fdset_v.StreamLen=0;
                  fdset_v.LongBlob=null;
                  selParams.addElement(fdset_v);
                }
              }
            }
            else {
              stmt.append("max([");
              stmt.append( max_strFld );
              stmt.append("]) from ");
              stmt.append(this.valid_tbname);
            }         
            if ( maxflag ){ // 设置登录主键自动生成的新值
              try{
                Rsql=stmt.toString();
                ustmt = this.ActiveConnection.connection.prepareStatement(Rsql);
                // This selects the largest value of the column in the table, which is taken as the
                // value generated for the new row.
                ResultSet rst=ustmt.executeQuery();
                while(rst.next() ){
                  fields.Field[keyFlds_insert].Value=rst.getString(1);
                }
                ustmt.close();
                ustmt=null;
                rst.close();
                rst=null;
              }catch(Exception e){}
            }else {//查询数据库行，来设置新记录集当前值
              try{
                // Field b is set from result column b+1 of "select *", so the table's column order
                // must match the Fields order. Blob types are not touched. If several rows match,
                // the last one wins.
                PreparedStatement sql_st=this.ActiveConnection.connection.prepareStatement( stmt.toString() );
                Tools.bindParams_NoKey(sql_st, selParams, 0, this.ActiveConnection );
                ResultSet rst=sql_st.executeQuery();
                while( rst.next() ){
                  for(int b=0; b<this.fields.Count; b++){
                    int tp=this.fields.Field[b].Type;
                    if (tp ==128 ||tp ==204 || tp ==205||tp ==201   )
                    {

                    }
                    else{
                      this.fields.Field[b].Value=rst.getString(b+1);
                    }

                  }
                }
                sql_st.close();
                sql_st=null;
                rst.close();
                rst=null;
              }catch(SQLException e){}
            }
            stmt=null;

            //整理到新的记录获取OidNode保存刚刚插入的数据
            Vector itemin=new Vector();            
            Object obj_tmp=null;
            int tp;
            int nNumflds=this.fields.Count;
            // Builds the OID vector for the inserted row in field order, in the same shape the
            // update branch uses. Blob types take tmpblob, the chunks staged for the insert.
            for(int b=0; b<nNumflds; b++){
              Access_Field  adoflds= this.fields.Field[b];
              tp = adoflds.Type;
              if ( tp ==205 || tp ==204 
              || tp==201 || tp ==128 )
              {
                StoreForstatic tmpstatic=new StoreForstatic();
                obj_tmp=tmpstatic;
                tmpstatic.v=adoflds.tmpblob;
                tmpstatic.Blobsize=adoflds.cbblob;
							} 
							else {
                obj_tmp=adoflds.Value;
                adoflds.OriginalValue=adoflds.Value;
                adoflds.UnderlyingValue=adoflds.Value;
              }
              itemin.addElement(obj_tmp); 
            }
            //这种情况表示有index列不在fds中
            if (this.CursorLib.Is_Key_cursorlib  ){
              if ( this.Infds==false){           
                int m= this.CursorLib.keyIndex.length;
                int k=-1;
                for(int a=0;a<m;a++){
                  k= this.CursorLib.keyIndex[a];
                  if (k>=nNumflds)
                    itemin.addElement(null);
                }
              }
            }
            OIDNODE node=new OIDNODE(itemin);
            if(node !=null){
              // If BOF links straight to EOF, the list is empty, so the node becomes the only
              // element. Only here is EditMode reset, and each field's staged blob is committed.
              if( this.CursorLib.BOFOidNode.Next == this.CursorLib.EOFOidNode  ){                
                this.AbsolutePosition=0; 

                node.Prev = this.CursorLib.BOFOidNode;
                this.CursorLib.BOFOidNode.Next = node;
                this.CursorLib.EOFOidNode.Prev=node;
                node.Next = this.CursorLib.EOFOidNode;

                EditMode = 0;
                for(int a=0; a<nNumflds; a++){
                  fields.Field[a].isGotval=true;
                  fields.Field[a].blob=fields.Field[a].tmpblob;
                  if(fields.Field[a].blob!=null){
                    fields.Field[a].cbblob=0;
                    // Blob size is the sum of the blob_item sizes. Example: chunks of 100 and 28
                    // give cbblob 128 and isNull false; no chunks give 0 and isNull true.
                    int b=fields.Field[a].blob.size();
                    for(i=0;i<b;i++){
                      blob_item ptr=(blob_item)fields.Field[a].blob.elementAt(i);
                      fields.Field[a].cbblob+=ptr.size;
                    }
                    if (fields.Field[a].cbblob!=0)
                      fields.Field[a].isNull=false;
                    else fields.Field[a].isNull=true;
                  }
                }
              }else{
                // Otherwise the node is appended just before the EOF sentinel, whatever the
                // current position is.
                node.Prev = this.CursorLib.EOFOidNode.Prev;
                this.CursorLib.EOFOidNode.Prev.Next = node;
                node.Next = this.CursorLib.EOFOidNode;
                this.CursorLib.EOFOidNode.Prev = node;
              }
              // The new row becomes current, RecordCount grows by one, and EOF and BOF are
              // cleared.
              this.CursorLib.CurrentOidNode = node;

              this.RecordCount+=1;
              this.AbsolutePosition+=1;
              this.Eof =false;
              this.Bof =false;

              node=null;
              if(this.addin !=null){
                this.addin.removeAllElements();
                this.addin =null;
              }
              if(this.AllBatchFds!=null){
                this.AllBatchFds.removeAllElements();
                this.AllBatchFds =null;
              }
            }

          }
        }
        break;
      case 4://删除当前记录
        int n=0;
        tempstr=new Vector();
        StringBuffer strsql=new StringBuffer();
        int numindx= this.CursorLib.vColname.size();
        strsql.append("Delete from "+ this.valid_tbname + " Where ");						//组织Delete语句
        // Without key columns the DELETE matches every non-blob field's current Value, using the
        // same null and empty-string rules as the insert read-back.
        if ( this.CursorLib.Is_Key_cursorlib==false ) { //没有索引的
          boolean bValid=false;//可以改动
          int K = 0;
          int m=this.fields.Count;
          for(n=0;n<m;n++){
            Access_Field field=this.fields.Field[n];	         
            Object strVal=field.Value;
            fdSet fdset_v = new fdSet();
            fdset_v.Name=field.Name;
            int tp = field.Type;
            if ( tp !=128 && tp !=204 && tp !=205 && tp !=201  ){
              fdset_v.Val=strVal;
              fdset_v.Type=tp;
              fdset_v.StreamLen=0;;
              fdset_v.LongBlob=null;
              bValid=true;
              if (K!=0) {
                strsql.append(" And ");
              }
              strsql.append("["+field.Name+"]");
              //where后字段判断空和值
              if ( tp == 129 || tp ==8 || tp ==200 )
              {
                if ( strVal==null)  strsql.append(" is null ");
                else strsql.append("=? ");
              }else { // 空串也按空值处理
                // The cast assumes that a non-null value of any other non-blob type is a String.
                if ( strVal==null || ((String)strVal).equals(""))
                  strsql.append(" is null ");
                else strsql.append("=? ");
              }
              K++;
              tempstr.addElement(fdset_v);
            }
          }
          // A record made only of blob types has no column to match, so the delete is refused
          // before any SQL runs.
          if (bValid==false) {
            throw new ADOException(-2147467260 ,"The query is not updateable because it contains no searchable columns to use as a hopeful key.");
          }
        }
        else {
          if( this.CursorType!=2  ) { //Static Cursor
            OIDNODE tmp=this.CursorLib.CurrentOidNode;
            Vector tmpOidPtr=(Vector)tmp.Oid;
            // With key columns the DELETE matches the key values in the current OID node, in
            // vColname order. A null key becomes "is null" and takes no placeholder.
            for (int k=0;k<numindx;) {
              fdSet fdset_v = new fdSet();
              fdset_v.Name=(String)this.CursorLib.vColname.elementAt(k);
              fdset_v.Type=this.CursorLib.keyType[k];
              fdset_v.Val=tmpOidPtr.elementAt( this.CursorLib.keyIndex[k] );
              //where后字段判断空和值
              if ( k!=0)
                strsql.append(" And ");
              if ( fdset_v.Val!=null)  
                strsql.append("["+fdset_v.Name+"] = ?");
              else strsql.append("["+fdset_v.Name+"] is null");
              k++;
              tempstr.addElement(fdset_v);
            }
          }
        }//has index for delete sql
        try{
          StringBuffer sqlStr=strsql;

          Rsql=sqlStr.toString();
          ustmt = this.ActiveConnection.connection.prepareStatement(Rsql);

          if (this.CursorType != 2 )
          {
            /* bind delete parameters */
            if (  this.CursorLib.Is_Key_cursorlib ) 
              Tools.bindParams_indexCols(this.CursorLib.keyType, ustmt, 0, tempstr, this.ActiveConnection );
            else  Tools.bindParams_NoKey(ustmt, tempstr, 0, this.ActiveConnection );
          }

          NumAffected=ustmt.executeUpdate();
          ustmt.close();
          ustmt=null;

          // If no row was deleted, each field's Value is restored from OriginalValue.
          if ( NumAffected==0){
            for(i=0;i<fields.Count;i++){
              this.fields.Field[i].Value=fields.Field[i].OriginalValue;
            }
          }
        }
        catch( SQLException SQLe){
          // The failed delete leaves no pending edit mode before the error is passed on.
          this.EditMode = 0;
          try{
            if(ustmt!=null) {
              ustmt.close();
              ustmt=null;
            }
          }catch(SQLException e){}
				  Tools.throwADOException(SQLe,this.ActiveConnection);
        }
        
        return NumAffected;
    default:break;
		}//end switch

    // Runs after edit, add and unknown modes. It clears the per-field staging state (change flag,
    // staged blob, stream position, append flag) so the next edit starts clean.
    int nNum=this.fields.Count;
    for(i=0;i<nNum;i++) {
      this.fields.Field[i].isChanged = false;
      this.fields.Field[i].tmpblob=null;
      this.fields.Field[i].Cur_pos = 0;
      this.fields.Field[i].isAppend=false;
    }

    return 0;
  }
	/**
   * Deletes the current record in a recordset.
   */
  public void Delete()  throws ADOException {
 
    // This guard order matters. The recordset must be open and updatable and come from a single
    // writable table, and there must be a current record that is not already deleted.
    Tools.valid_state_close(this.State);    

    if(  !this.updatable){
      throw new ADOException( 3251, "The operation requested by the application is not supported by the provider." );  
    }
    if(this.numtbsid!=-10){ //多表或光标只读
      throw new ADOException(3251, "The operation requested by the application is not supported by the provider."); //报：不可更新
    }
    // The list is empty when BOF links straight to EOF. EditMode 4 means the current record is
    // already deleted.
    if (CursorLib.BOFOidNode.Next == this.CursorLib.EOFOidNode || EditMode==4) {
      throw new ADOException(3021,

			             "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");		
    }

    // Deleting a record that is still being added only cancels the add; nothing is sent to the
    // database.
    if ( this.EditMode== 2) {
      this.EditMode = 0;
      return;
    }
    this.EditMode=4;

    try {
      // saveSingle runs with EditMode set to 4. Any ADOException it raises is rethrown before the
      // counts change.
      this.saveSingle();
    } catch (ADOException ADOE) { throw ADOE; }

    // With LockType 4 the count drops, and non-dynset nodes are flagged as deleted, but position
    // and EditMode are kept. Otherwise position also moves back one, delRecord grows, the node is
    // flagged and EditMode returns to 0.
    if(this.LockType ==4 ){
      this.RecordCount-=1;
      if(this.CursorLib.CurrentOidNode !=null )
      if( this.CursorType!=2  ){ // Note: this block include statics and optdefaut and keysets
        this.CursorLib.CurrentOidNode.isDel=true;
      }
    }else
    {      
      this.RecordCount-=1;
      this.AbsolutePosition-=1;
      delRecord+=1;
      this.CursorLib.CurrentOidNode.isDel=true;
      this.EditMode = 0;
    }
  }

  /**
   * Deletes the current record; the option is ignored.
   */
  public void Delete( long Options )   throws ADOException {
    // Options has no effect; this always behaves like the no-argument Delete.
    this.Delete();
  }

  // Unlinks the current node and repositions the cursor according to affectrecord.
  public int DeleteOidNode(int affectrecord) {
    // A null current node means there is no row to delete, so -1 is returned before the list is
    // touched.
    OIDNODE curnode = CursorLib.CurrentOidNode;
    if (curnode == null)
      return -1;

    // Joins the neighbours to each other; the BOF and EOF end nodes ensure that a data node always
    // has both a Prev and a Next.
    curnode.Prev.Next = curnode.Next;
    curnode.Next.Prev = curnode.Prev;

    // The node after the deleted one is the default position; the switch below may override it.
    // The unlink has already happened when an unknown code reaches default and -1 is returned.
    CursorLib.CurrentOidNode = curnode.Next;

    switch (affectrecord) {
    case 20: {
      // first remaining row
      this.CursorLib.CurrentOidNode = this.CursorLib.BOFOidNode.Next;
      break;
    }
    case 21: {
      // next row, or the last one if the deleted row was at the end
      if (this.CursorLib.CurrentOidNode == this.CursorLib.EOFOidNode) {
        this.CursorLib.CurrentOidNode = this.CursorLib.CurrentOidNode.Prev;
      }
      break;
    }
    case 22: {
      // previous row, or BOF if there is none
      if ( (curnode = this.CursorLib.CurrentOidNode.Prev) == this.CursorLib.
          BOFOidNode) {
        // The current node stays on the node after the deleted one; only the Bof flag records that
        // no earlier row exists.
        this.Bof = true;
      }
      else {
        this.CursorLib.CurrentOidNode = curnode;
      }
      break;
    }
    case 23: {
      // last remaining row
      this.CursorLib.CurrentOidNode = this.CursorLib.EOFOidNode.Prev;
      break;
    }
    default: {
      return -1;
    }
    }

    // A deleted row leaves no pending edit on the new current row.
    EditMode = 0;

    return 0;
  }

  // Re-runs the dynamic query and positions on the row given by stepmode.
  int DynDMFetch(int stepmode) throws ADOException {
    // Each case re-runs DynSQL and calls rs.next() rowid times, because the ResultSet is only read
    // forward. For example, with rowid 3 and step 13, rowid becomes 4 and next() is called four
    // times. Returns 0 on success, -1 when an expected row is missing, and 100 when stepping past
    // either end.
    int i = 0;
    try {
      switch (stepmode) {
        case 10: {
        // re-read the current row
        if (rs != null) {
          rs.close();
          rs = null;
        }

        if (stmt == null) {
          stmt = ActiveConnection.connection.createStatement();
        }

        rs = stmt.executeQuery(CursorLib.DynSQL);

        // A missing row means the result shrank since the position was taken; the statement is
        // closed and -1 is returned without calling AssignVal.
        for (i = 0; i < CursorLib.rowid; i++) {
          if (!rs.next()) {
            {
              stmt.close();
              stmt = null;
              return -1;
            }
          }
        }
        AssignVal();
        break;
      }
        case 12: {
        // first row
        if (rs != null) {
          rs.close();
          rs = null;
        }

        if (stmt == null) {
          stmt = ActiveConnection.connection.createStatement();
        }

        rs = stmt.executeQuery(CursorLib.DynSQL);
        // Reset before the first next(), so rowid is 1 even when the query returns no rows and the
        // data is cleared.
        CursorLib.rowid = 1;
        if (rs.next()) {
          AssignVal();
          break;
        }
        Tools.ClearData(this);
        stmt.close();
        stmt = null;
        return -1;
      }
        case 15: {
        // last row
        if (rs != null) {
          rs.close();
          rs = null;
        }

        if (stmt == null) {
          stmt = ActiveConnection.connection.createStatement();
        }

        rs = stmt.executeQuery(CursorLib.DynSQL);
        // The row count comes from a full pass, and the query is run again to reach the last row,
        // because the set cannot be stepped backward.
        int rownum = 0;
        while (rs.next()) {
          rownum ++;
        }
        rs.close();
        if (rownum == 0) {
          stmt.close();
          stmt = null;
          return -1;
        }


        rs = stmt.executeQuery(CursorLib.DynSQL);
        for (i = 0; i < rownum; i++) {
          if (!rs.next()) {
            {
              stmt.close();
              stmt = null;
              return -1;
            }
          }
        }
        AssignVal();
        CursorLib.rowid = rownum;
        break;
      }
        case 14: {
        // previous row
        if (CursorLib.rowid == 1) {
          Tools.ClearData(this);
          //no prev
          return 100;
        }
        // Decremented before the requery, so the walk below stops on the preceding row.
        CursorLib.rowid --;

        if (rs != null) {
          rs.close();
          rs = null;
        }

        if (stmt == null) {
          stmt = ActiveConnection.connection.createStatement();
        }

        rs = stmt.executeQuery(CursorLib.DynSQL);

        for (i = 0; i < CursorLib.rowid; i++) {
          if (!rs.next()) {
            {
              stmt.close();
              stmt = null;
              return -1;
            }
          }
        }

        AssignVal();
        break;
      }

        case 13:
          {
            // next row
            if (rs != null) {
              rs.close();
              rs = null;
            }

            if (stmt == null) {
              stmt = ActiveConnection.connection.createStatement();
            }



            rs = stmt.executeQuery(CursorLib.DynSQL);

            // Advanced before the walk, so it stays advanced when the row does not exist and 100
            // is returned.
            CursorLib.rowid++;

            for (i = 0; i < CursorLib.rowid; i++) {
              if (!rs.next()) {
                {
                  stmt.close();
                  stmt = null;
                  return 100;
                }
              }
            }

            AssignVal();
            break;
          }
      default: break;
      }//end switch
      // Closes the statement after AssignVal has read the positioned row; the JDBC Statement close
      // also closes rs.
      if (stmt != null) {
         stmt.close();
         stmt = null;
      }

    }
    catch (SQLException e) {
      // Every SQLException from the cases above is turned into an ADOException using the active
      // connection.
      Tools.throwADOException(e, ActiveConnection);
    }
    return 0;
  }

   public ADOField Fields(int index) throws ADOException
   {
      // A closed recordset is rejected before the field collection is checked, so the two errors
      // are reported in that order.
      Tools.valid_state_close(State);
      if (fields == null)
      {
         throw new ADOException(3265,
         "ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
      }
      return fields.Item(index);
   }

   public void Fields(int index,String value) throws ADOException
   {
      // The setter skips the state check, and it silently ignores an index for which fields.Item
      // returns null.
      if (fields == null)
      {
         throw new ADOException(3265,
         "ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
      }
      Access_Field f = (Access_Field) fields.Item(index);
      if (f != null)
         f.setValue(value);
   }

   public Access_Field Fields(String ident) throws ADOException {
      // Looks up the field by name through Access_Fields.Item and casts the result to
      // Access_Field.
      Tools.valid_state_close(State);
      if (fields == null) {
         throw new ADOException(3265,
         "ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
      }
      return (Access_Field) fields.Item(ident);
   }

   public void Fields(String ident, String value) throws
       ADOException
   {
     if (fields == null)
     {
        throw new ADOException(3265,
            "ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
     }
     Access_Field f = (Access_Field) fields.Item(ident);
     if (f != null)
       f.setValue(value);
  }

  public void Find(String ident) throws ADOException {
    // Defaults: no rows skipped, searching forward (direction 1), starting from the current row
    // (start 0).
    Find(ident,0,1,0);
    return;
  }

  public void Find(String ident, long skiprow) throws ADOException {
    Find(ident, skiprow, 1, 0);
    return;
  }

  public void Find(String ident, long skiprow, int direction) throws
      ADOException {
    Find(ident, skiprow, direction, 0);
    return;
  }

  public void Find(String ident, long skiprow, int direction, int start) throws
      ADOException {
    // saveSingle runs before any validation, so it also runs when the arguments are then rejected.
    saveSingle();
    Tools.valid_state_close(State);
    if (ident == null || ident.equals( "")) {
      throw new ADOException(3001,
                             "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
    }
    if (CursorType == 2) {
      throw new ADOException(3251,
                             "The operation requested by the application is not supported by the provider.");
    }
    // At EOF there is no row to test, so Find returns without error and without moving.
    if (Eof) return;

    if (CursorLib.CurrentOidNode != null) {
       if (CursorLib.CurrentOidNode.isDel == true)
    	   throw new ADOException(-2147217885,
    			   "A given HROW refferred to a hard- or soft-deleted row.");
    }


    // The criteria string is parsed into a tree once; midtrav_FindIndex then binds it to this
    // recordset, and each row is tested against it with midtrav.
    find f = new find();
    find.link root = f.binary_tree(ident);

    f.midtrav_FindIndex(this, root);

    // Start 1 moves to the first row, 2 to the last, and 0 keeps the current row; any other value
    // raises 3001.
    switch (start) {
    case 1: {
      MoveFirst();
      break;
    }
    case 2: {
      MoveLast();
      break;
    }
    case 0: {
      break;
    }
    default: {
      throw new ADOException(3001);
    }
    }

    // The skip is applied after the start move, so start 1 with skiprow 2 tests the third row
    // first.
    if(skiprow!=0)
        Move((int)skiprow);

    // the current row is tested before the first move and after every move
    boolean found = f.midtrav( (Vector) CursorLib.CurrentOidNode.Oid, root, this) == 0;
    // Direction 1 advances until a match or EOF; any other value walks backward until a match or
    // BOF. On a miss the cursor ends at that boundary.
    if (direction == 1) {
      while (!Eof && !found) {
        MoveNext();
        found = f.midtrav( (Vector) CursorLib.CurrentOidNode.Oid, root, this) == 0;
      }
    }
    else {
      while (!Bof && !found) {
        MovePrevious();
        found = f.midtrav( (Vector) CursorLib.CurrentOidNode.Oid, root, this) == 0;
      }
    }

  }



  public void Find(String ident, long skiprow, int direction, String start) throws
      ADOException {
    saveSingle();
    Tools.valid_state_close(State);
    if (ident == null || ident.equals( "")) {
      throw new ADOException(3001,
                             "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
    }
    if (CursorType == 2) {
      throw new ADOException(3251,
                             "The operation requested by the application is not supported by the provider.");
    }
    // The bookmark must parse as a long; a string such as "abc" raises -2147217906 before the
    // cursor moves.
    long bk = 0;
    try {
      bk = Long.parseLong(start);
    }
    catch (Exception e){
        throw new ADOException(-2147217906,"Invalid BookMark.");
    }
    setAbsolutePosition(bk);

    // Repeats saveSingle and the checks, then searches from the position the bookmark set.
    Find(ident,skiprow,direction,0);

    return;
  }

  public Object GetRows() throws ADOException {
    Tools.valid_state_close(State);

    // A current row is needed because the read starts at the current position and runs to the end.
    if (fields == null||Eof||Bof) {
      throw new ADOException(3021,
                             "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
    }

    int i, k;
    int numrows = 0;
    if (CursorType == 2) {
      try {
        if (rs != null) {
          rs.close();
        }

        if (stmt == null) {
          stmt = ActiveConnection.connection.createStatement();
        }

        // The query runs once to count rows and again to step to rowid. With total 10 and rowid 4,
        // numrows is 10-4+1 = 7. The statement is left open here.
        rs = stmt.executeQuery(CursorLib.DynSQL);

        long total = 0;
        while (rs.next()) {
          total++;
        }
        rs.close();
        numrows = (int) (total - CursorLib.rowid + 1);


        rs = stmt.executeQuery(CursorLib.DynSQL);
        for (i = 0; i < CursorLib.rowid; i++) {
          if (!rs.next()) {
            break;
          }
        }
      }
      catch (SQLException e) {
        Tools.throwADOException(e, ActiveConnection);
      }
     }
     else{
       // On the linked-list cursor, the bookmark of the current node gives the remaining count the
       // same way.
       k = (int)get_bookmark(CursorLib.CurrentOidNode);
       numrows=(int)RecordCount-k+1;
     }


    int numcols = fields.Count;
    int rowcount = 0;
    int colcount = 0;
    // The result is column-major, tmp[column][row], matching the layout ADO GetRows returns.
    Object[][] tmp = new Object[numcols][numrows];
    Access_Field f;
    for (rowcount = 0; rowcount < numrows; rowcount++) {
      for (colcount = 0; colcount < numcols; colcount++) {
        f = (Access_Field) fields.Field[colcount];
        tmp[colcount][rowcount] = adoTools.getFieldValue(f.Type, f.getValue());
      }
      // Each row is read before MoveNext, so the cursor ends after the last row returned.
      MoveNext();
    }
    return tmp;
  }


  public Object GetRows(int rows) throws ADOException {
    Tools.valid_state_close(State);
    if (fields == null||Eof||Bof) {
      throw new ADOException(3021,
                             "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
    }
    // A row count of zero or less is rejected with 3219 before any counting or moving.
    if(rows<=0)
        throw new ADOException(3219,
              "The operation requested by the application is not allowed in this context.");

    int i, k;
    int numrows = 0;
    if (CursorType == 2) {
      try {
        if (rs != null) {
          rs.close();
        }

        if (stmt == null) {
          stmt = ActiveConnection.connection.createStatement();
        }

        rs = stmt.executeQuery(CursorLib.DynSQL);

        long total = 0;
        while (rs.next()) {
          total++;
        }
        rs.close();
        rs = null;
        numrows = (int) (total - CursorLib.rowid + 1);
        rs = stmt.executeQuery(CursorLib.DynSQL);
        for (i = 0; i < CursorLib.rowid; i++) {
          if (!rs.next()) {
            break;
          }
        }
      }
      catch (SQLException e) {
        Tools.throwADOException(e, ActiveConnection);
      }
    }
    else{
           k = (int)get_bookmark(CursorLib.CurrentOidNode);
           numrows=(int)RecordCount-k+1;
    }

    // Caps the count at the request: 7 remaining rows with rows 5 returns 5 rows and leaves the
    // cursor on the sixth.
    if (numrows > rows)
      numrows = rows;

    int numcols = fields.Count;
    int rowcount = 0;
    int colcount = 0;
    Object[][] tmp = new Object[numcols][numrows];
    Access_Field f;
    for (rowcount = 0; rowcount < numrows; rowcount++) {
      for (colcount = 0; colcount < numcols; colcount++) {
        f = (Access_Field) fields.Field[colcount];
        tmp[colcount][rowcount] = adoTools.getFieldValue(f.Type, f.getValue());
      }
      MoveNext();
    }
    return tmp;

  }

  public Object GetRows(int rows, int start) throws ADOException {
    Tools.valid_state_close(State);
    // The dynamic cursor is rejected here, because the count below relies only on bookmarks and
    // RecordCount.
    if(CursorType==2)
    {
        throw new ADOException(3251,
          "The operation requested by the application is not supported by the provider.");
        }

    if (fields == null) {
      throw new ADOException(3021,
                             "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
    }
    if(rows<=0)
        throw new ADOException(3219,
              "The operation requested by the application is not allowed in this context.");

    // Start 1 moves through mMOVERECORD with step code 12, start 2 moves with MoveLast, and 0
    // keeps the current row. The Eof and Bof check follows the move, so an empty result after
    // positioning raises 3021.
    switch (start) {
    case 1: {
      mMOVERECORD(12);
      break;
    }
    case 2: {
      MoveLast();
      break;
    }
    case 0: {
      break;
    }
    default: {
      throw new ADOException(3001);
    }
    }

    int k;
    if (Eof||Bof) {
      throw new ADOException(3021);
    }

    int numrows = 0;

    int numcols = fields.Count;
    k = (int)get_bookmark(CursorLib.CurrentOidNode);
    numrows =(int) RecordCount-k+1;


    if (numrows > rows)
      numrows = rows;

    int rowcount = 0;
    int colcount = 0;
    Object[][] tmp = new Object[numcols][numrows];
    Access_Field f;
    for (rowcount = 0; rowcount < numrows; rowcount++) {
      for (colcount = 0; colcount < numcols; colcount++) {
        f = (Access_Field) fields.Field[colcount];
        tmp[colcount][rowcount] = adoTools.getFieldValue(f.Type, f.getValue());
      }
      MoveNext();
    }
    return tmp;
  }

  public Object GetRows(int rows, int start, int col) throws ADOException
  {
    // The ordinal must lie in 0 to Count-1. A collection of 4 fields accepts 0 to 3 and rejects 4
    // with 3265.
    if (col < 0 || col > fields.Count - 1) {
      throw new ADOException(3265,"ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
    }

    switch (start) {
    case 1: {
      mMOVERECORD(12);
      break;
    }
    case 2: {
      MoveLast();
      break;
    }
    case 0: {
      break;
    }
    default: {
      throw new ADOException(3001);
    }
    }

    int k = (int)get_bookmark(CursorLib.CurrentOidNode);
    int numrows =(int) RecordCount-k+1;

    if (numrows > rows)
      numrows = rows;

    int rowcount = 0;
    // A single column is returned as a 1-by-n array, so callers index it the same way as the
    // multi-column overloads.
    Object[][] tmp = new Object[1][numrows];
    Access_Field f;

    for (rowcount = 0; rowcount < numrows; rowcount++) {
      f =(Access_Field)fields.Field[col];
      tmp[0][rowcount] = adoTools.getFieldValue(f.Type, f.getValue());
      MoveNext();
    }
    return tmp;

}

  public Object GetRows(int rows, int start, Object field) throws ADOException {
    Tools.valid_state_close(State);
    if(CursorType==2)
    {
        throw new ADOException(3251,
          "The operation requested by the application is not supported by the provider.");
    }
    if(rows<=0)
        throw new ADOException(3219,
              "The operation requested by the application is not allowed in this context.");

    // This switch has no default, so a start value other than 1 or 2 leaves the cursor where it
    // is.
    switch (start) {
    case 1: {
      mMOVERECORD(12);
      break;
    }
    case 2: {
      MoveLast();
      break;
    }
    }

    if (Eof||Bof) {
      throw new ADOException(3021);
    }

    // The runtime class name of the argument decides how columns are resolved: a one-dimensional
    // array lists several columns, a String names one, and a boxed number gives one ordinal.
    String dt=field.getClass().getName();
    if(field.getClass().isArray())
    {
        // Only one-dimensional arrays are accepted; a rank of 2 or more raises 3001.
        int rank=ADOTools.getArrayDims(field);

        if(rank!=1)
          throw new ADOException(3001,
           "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");

        int numfld = Array.getLength(field);
        int numrows = 0;
        int k = (int)get_bookmark(CursorLib.CurrentOidNode);
        numrows = (int)RecordCount-k+1;

        if (numrows > rows)
            numrows = rows;

        Object[][] tmp = new Object[numfld][numrows];


        // Holds the resolved field index for each requested column, in request order. Duplicates
        // are kept, so {0,0} returns the first column twice.
        int fieldnum[]=new int[numfld];
        Object obj;
        String elemType;
        int fieldid;
        int numfd = fields.Count;
        int rowcount = 0;
        // resolve every requested column (name or ordinal) to a field index
        for(int i=0;i<numfld;i++)
        {
              // In an Object array each element is checked on its own type: strings are looked up
              // by name, whole numbers are parsed, and Float or Double values are truncated, so
              // 2.7 selects ordinal 2.
              if(dt.equals("[Ljava.lang.Object;"))
              {
                  obj=Array.get(field,i);
                  elemType= obj.getClass().getName();
                  if(elemType.equals("java.lang.String"))
                      fieldid=Tools.GetFdNo(this,obj.toString());
                  else if(elemType.equals("java.lang.Integer")||elemType.equals("java.lang.Byte")||elemType.equals("java.lang.Long")||elemType.equals("java.lang.Short"))
                      fieldid=Integer.parseInt(obj.toString());
                  else if(elemType.equals("java.lang.Float")||elemType.equals("java.lang.Double"))
                      fieldid=Double.valueOf(obj.toString()).intValue();
                  else
                      throw new ADOException(3001,
                           "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");

              }
              else if(dt.equals("[Ljava.lang.String;"))
                   fieldid=Tools.GetFdNo(this,Array.get(field,i).toString());
              else if(dt.equals("[I")||dt.equals("[B")||dt.equals("[J")||dt.equals("[S"))
                   fieldid=(int)Array.getLong(field,i);
              else if(dt.equals("[F")||dt.equals("[D"))
                   fieldid=Double.valueOf(Array.get(field,i).toString()).intValue();
              else
                   throw new ADOException(3001,
                             "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
              // A name not found comes back from GetFdNo as -1, and any ordinal past the last
              // field is rejected with 3265.
              if(fieldid==-1||fieldid>=numfd)
                  throw new ADOException(3265,"ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
              fieldnum[i]=fieldid;
         }

         Access_Field f;
         int colcount=0;


         for (rowcount = 0; rowcount < numrows; rowcount++) {
             for (colcount = 0; colcount < numfld; colcount++) {
                 f = (Access_Field)fields.Field[fieldnum[colcount]];
                 tmp[colcount][rowcount] = adoTools.getFieldValue(f.Type,f.getValue());
             }
             MoveNext();
         }
         return tmp;
    }
    // A single name or number is delegated. The delegate applies the same start code again, which
    // lands on the same first or last row.
    if(dt.equals("java.lang.String"))
        return GetRows(rows,start,field.toString());
    else if(            dt.equals("java.lang.Integer")||
        					    dt.equals("java.lang.Byte") ||
        					    dt.equals("java.lang.Long")||
        					    dt.equals("java.lang.Double")||
        					    dt.equals("java.lang.Float")||
        					    dt.equals("java.lang.Short"))
        return GetRows(rows,start,Double.valueOf(field.toString()).intValue());
    else
        throw new ADOException(-2147217906,
          "Invalid BookMark.");


}

  public Object GetRows(int rows,int start,String field) throws ADOException  {
    int idx,j,bk;
    // A null or empty name raises 94 before the cursor moves.
    if (field == null||field.equals("")) {
        throw new ADOException(94, "Invalid use of Null");
    }
    switch (start) {
    case 1: {
                mMOVERECORD(12);
                break;
                }
    case 2: {
                MoveLast();
                break;
                }
    case 0: {
                break;
                }
    default: {
        throw new ADOException(3001);
                }
    } // end case

    int numfd = fields.Count;
    int rowcount;
    int[] tmp = new int[2];
    // strip any "table." qualifiers from the field name
    idx =field.indexOf('.');
    while(idx!=-1)
    {
       field=field.substring(idx+1);
       idx =field.indexOf('.');
    }
    numfd=fields.Count;
    Object[][] t=null;
    // The name match ignores case and the first match wins. An unknown name raises 3265 only after
    // the start move has already happened.
    for(j=0;j<numfd;j++)
        if(fields.Field[j].Name.equalsIgnoreCase(field))
        {
            bk = (int)get_bookmark(CursorLib.CurrentOidNode);
            int numrows=(int)RecordCount-bk+1;
            if (numrows > rows)
                numrows = rows;

            t= new Object[1][numrows];
            Access_Field f;
            for (rowcount = 0; rowcount < numrows; rowcount++) {
                f =(Access_Field)fields.Field[j];
                // Reads the Value member directly, where the other overloads call getValue().
                t[0][rowcount] = adoTools.getFieldValue(f.Type, f.Value);
                MoveNext();
            }
            return t;
        }
    throw new ADOException(3265,"ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
}

  public Object GetRows(int rows, String start) throws ADOException {
    Tools.valid_state_close(State);

    if(CursorType==2)
    {
        throw new ADOException(3251,
          "The operation requested by the application is not supported by the provider.");
    }

    if (fields == null) {
      throw new ADOException(3021,
                             "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
    }
    if(rows<=0)
        throw new ADOException(3219,
              "The operation requested by the application is not allowed in this context.");

    int i, k;
    k=0;
    try{
         // The start code must parse as an integer; "1.0" raises 3001 here, unlike the Object
         // overload below.
         i=Integer.parseInt(start);
       }
    catch (Exception e){
         throw new ADOException(3001);
    }
    switch (i) {
    case 1: {
      mMOVERECORD(12);
      break;
    }
    case 2: {
      MoveLast();
      break;
    }
    case 0:break;
    default: {
          throw new ADOException(3001);
    }
    }

    if (Eof||Bof) {
      throw new ADOException(3021);
    }

    int numrows = 0;
    int numcols = fields.Count;
    k = (int)get_bookmark(CursorLib.CurrentOidNode);
    numrows =(int) RecordCount-k+1;

    if (numrows > rows)
      numrows = rows;

    int rowcount = 0;
    int colcount = 0;
    Object[][] tmp = new Object[numcols][numrows];
    Access_Field f;
    for (rowcount = 0; rowcount < numrows; rowcount++) {
      for (colcount = 0; colcount < numcols; colcount++) {
        f = (Access_Field) fields.Field[colcount];
        tmp[colcount][rowcount] = adoTools.getFieldValue(f.Type, f.getValue());
      }
      MoveNext();
    }
  return tmp;
   }


  public Object GetRows(int rows, String start, Object field) throws ADOException  {
      int i;
     try{
         // Parsed as a float and truncated, so "2.0" becomes 2 and "1.9" becomes 1; unparsable
         // text raises -2147217906.
         i=Float.valueOf(start).intValue();
         }
     catch (Exception e){
         throw new ADOException(-2147217906,
        "Invalid BookMark.");
     }
     return GetRows(rows,i,field);
 }

  public Object GetString() throws ADOException {
    // Passes format 2, a row count of -1, tab and newline as delimiters, and an empty string as
    // the last argument to Run_getString.
    return Run_getString(2, -1, "\t", "\n", "");
  }

  public Object GetString(int stringformat) throws ADOException {
   // Only format 2 is accepted; any other value raises 3001 before any rows are read.
   if (stringformat != 2) {
     throw new ADOException(3001,
                            "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");

   }

   return Run_getString(2, -1, "\t", "\n", "");
 }
	
	/**
	 *  Returns a Variant String consisting of all the records of the Recordset object separated by the default delimiters(each column separated by tab,
	 *  each row separated by a carriage return)
	 *  @param StringFormat  StringFormatEnum value that determines the format of the output.
	 *  @param NumRows  Specifies the number of rows to return in the string. If not specified, the entire recordset is converted.
	 *  @return    Returns a Variant String.
	 *  @exception ADOException
	 */
	public Object GetString(int StringFormat, int NumRows) throws ADOException{
		
		// Only StringFormat 2 is accepted; any other value raises 3001 before any row is read.
		if(StringFormat!=2) throw new ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		// NumRows -1 means every remaining row, because Run_getString stops early only when its
		// row counter equals NumRows, which never happens for -1; 0 and values below -1 are
		// rejected.
		if (NumRows==0 || NumRows < -1 ) throw new ADOException(3219,"The operation requested by the application is not allowed in this context.");
		// Uses tab between columns, newline after each row, and an empty string for null or
		// non-String values.
		return Run_getString(StringFormat,NumRows,"\t","\n","");	
		
	}
	
	
	/**
	 * Returns a Variant String consisting of all the records of the Recordset object separated by the specified column delimiter. 
	 * @param StringFormat  StringFormatEnum value that determines the format of the output.
	 * @param NumRows  Specifies the number of rows to return in the string. If not specified, the entire recordset is converted.
	 * @param ColumnDelimiter A String that specifies the delimiter to separate columns of data. The default delimiter is a tab.
	 * @return    Returns a Variant String.
	 * @exception ADOException
	 */
	public Object GetString(int StringFormat, int NumRows, String ColumnDelimiter) throws ADOException{
		
		if(StringFormat!=2) throw new ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		if (NumRows==0 || NumRows < -1 ) throw new ADOException(3219,"The operation requested by the application is not allowed in this context.");
		// A null or empty delimiter falls back to tab, so a caller cannot ask for columns with no
		// separator.
		if (ColumnDelimiter==null || ColumnDelimiter.equals("")) ColumnDelimiter="\t";
		return Run_getString(StringFormat,NumRows,ColumnDelimiter,"\n","");	
		
	}
	/**
	 * 
	 * @param StringFormat  StringFormatEnum value that determines the format of the output.
	 * @param NumRows  Specifies the number of rows to return in the string. If not specified, the entire recordset is converted.
	 * @param ColumnDelimiter  A Variant String that specifies the delimiter to separate columns of data. If omitted, the default is a tab character.
	 * @param RowDelimiter  A Variant String that specifies the delimiter to separate rows of data. If omitted, the default is a carriage return.
	 * @return Returns a Variant String. The number of rows and columns in the returned string are as specified by the optional arguments.
	 * @exception ADOException
	 */
	public Object GetString(int StringFormat, int NumRows, String ColumnDelimiter, String RowDelimiter) throws ADOException{
		if(StringFormat!=2) throw new ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		if (NumRows==0 || NumRows < -1 ) throw new ADOException(3219,"The operation requested by the application is not allowed in this context.");
		if (ColumnDelimiter==null || ColumnDelimiter.equals("")) ColumnDelimiter="\t";
		// An empty row delimiter falls back to newline in the same way as the column delimiter.
		if (RowDelimiter==null || RowDelimiter.equals("") ) RowDelimiter="\n";
		return Run_getString(StringFormat,NumRows,ColumnDelimiter,RowDelimiter,"");
		
	}
	/**
	 * 
	 * @param StringFormat  StringFormatEnum value that determines the format of the output.
	 * @param NumRows  Specifies the number of rows to return in the string. If not specified, the entire recordset is converted.
	 * @param ColumnDelimiter  A Variant String that specifies the delimiter to separate columns of data. If omitted, the default is a tab character.
	 * @param RowDelimiter  A Variant String that specifies the delimiter to separate rows of data. If omitted, the default is a carriage return.
	 * @param NullExpr   A Variant String to be used in place of Null values.
	 * @return Returns a Variant String. The number of rows and columns in the returned string are as specified by the optional arguments.
	 * @exception ADOException
	 */
	public Object GetString(int StringFormat, int NumRows, String ColumnDelimiter, String RowDelimiter, String NullExpr) throws ADOException{
		if(StringFormat!=2) throw new ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		if (NumRows==0 || NumRows < -1 ) throw new ADOException(3219,"The operation requested by the application is not allowed in this context.");
		if (ColumnDelimiter==null || ColumnDelimiter.equals("")) ColumnDelimiter="\t";
		if (RowDelimiter==null || RowDelimiter.equals("")) RowDelimiter="\n";
		// Null becomes the empty string so Run_getString never concatenates the literal text
		// "null" for missing values.
		if (NullExpr==null || NullExpr.equals("") ) NullExpr="";
		return Run_getString(StringFormat,NumRows,ColumnDelimiter,RowDelimiter,NullExpr);
		
	}
	
	/**
	 * Moves the position of the current record in a Recordset object. 
	 * @param CacheSize  The number of records to move.
	 * @exception ADOException
	 */
	public void Move(int CacheSize) throws ADOException{
		// Pending single-record changes are saved before any range checks run.
		saveSingle();
		// A forward-only cursor (CursorType 0) with QTYPE -1 rejects a negative offset; with any
		// other QTYPE a backward move is allowed here.
		if ( CursorType==0 && CacheSize<0 && QTYPE==-1) 
			throw new ADOException(-2147217884,"The rowset does not support fetching backwards.");
		// A zero offset returns at once and leaves Eof, Bof and the position untouched.
		if ( CacheSize==0 ) return;
		long rowposition=0;
		// With CursorType 2 the target comes from CursorLib.rowid instead of AbsolutePosition, and
		// none of the Eof checks below apply.
		if ( CursorType==2 ){
			rowposition=CacheSize+CursorLib.rowid;
		}else{
			// When the offset exactly cancels the position, e.g. AbsolutePosition 3 and CacheSize
			// -3, the else branch lands on row 1.
			if ( (CacheSize+AbsolutePosition)!=0 ){
				// Already at Eof, moving beyond RecordCount, or moving at all in an empty set,
				// raises 3021.
				if (Eof && ((CacheSize+AbsolutePosition)>RecordCount || RecordCount==0))
					throw new ADOException(3021,"Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
				// Backward move that stays inside the set from a row other than the last: e.g.
				// AbsolutePosition 5, CacheSize -2, RecordCount 10 gives rowposition (-2) + 5
				// = 3.
				if (CacheSize<0
						&&(CacheSize+AbsolutePosition)>0
						&& (CacheSize+AbsolutePosition)<RecordCount
						&&AbsolutePosition!=RecordCount){
					Eof=false;
					Bof=true;
					rowposition=CacheSize+AbsolutePosition;
				}else if( Eof && AbsolutePosition==RecordCount && CacheSize<0 )
					throw new ADOException(3021,"Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
				else
					rowposition=CacheSize+AbsolutePosition;
			}else{
				// Both the target and AbsolutePosition are set to 1 here, so moveCursorPosition
				// below receives row 1.
				rowposition=1;
				AbsolutePosition=1;
			}	
		}
		// The dynamic path ends here; a target of zero or less marks both Bof and Eof, and
		// otherwise rowid is stored before DynDMFetch(10) is called.
		if (CursorType==2){
			
			if ( rowposition<=0) {
				Bof=true;
				Eof=true;
			}
			else {
				CursorLib.rowid=rowposition;
				DynDMFetch(10);
			}
			return;
		}
		// A target further back than the current position, e.g. AbsolutePosition 2 with
		// rowposition -3, sets only Bof; any other negative target sets both flags.
		if (rowposition<-AbsolutePosition){
			// offset lies before the first record: only BOF is set
			Bof=true;
			return;
		}else if(rowposition<0){
				Bof= true;
				Eof= true;
			return;
		}else{			
			// All remaining targets are absolute row numbers passed to moveCursorPosition.
			moveCursorPosition(rowposition );
		}		
		
	}
	
	/**
	 * Moves the position of the current record in a Recordset object. 
	 * Note: If you traverse the Recordset object by setting the AbsolutePosition or AbsolutePage property, 
	 * returns the value of the AbsolutePosition property and saves the record for speedier processing the next time you attempt to retrieve it.
	 * @param CacheSize  The number of records to move.
	 * @param Start  A Variant whose value is a bookmark that is a valid Bookmark for the recordset.
	 * @exception ADOException
	 */
	public void Move(int CacheSize,int Start) throws ADOException{
		// A negative AbsolutePosition is clamped to 0 so the range check below works from the
		// start of the set.
		long LongAP=getAbsolutePosition()<0 ? 0 : getAbsolutePosition();
		// Both tests apply only when Eof and Bof are both set, and LongAP is advanced only if the
		// first part is false; e.g. LongAP 0, CacheSize 3, RecordCount 2 gives 3 > 2 and raises
		// 3021.
		if ((Eof&&Bof && CacheSize<0) || (Eof&&Bof&&(LongAP+=CacheSize)>RecordCount)) 
			throw new ADOException(3021,"Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
		// Start 1 moves from the first record, 2 from the last and 0 from the current one; any
		// other value raises 3159.
		if ( Start==1 ) {
			// At Eof a negative offset from the first record is not applied: both flags are set
			// and no move happens.
			if ( Eof&& CacheSize<0 ){
				Eof=true;
				Bof=true;
				return;
			}
			else MoveFirst();
		}
		else if (Start==2) MoveLast();
		else if ( Start!=0 ) throw new ADOException(3159);
		else {
			// A relative move from the current record is refused when the position reports -2
			// while Bof is set.
			if ( (getAbsolutePosition()==-2)&&Bof ){
				throw new ADOException(3021,"Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
			}
		}
		// The relative offset is applied only after any MoveFirst or MoveLast, so the offset
		// counts from that record.
		Move(CacheSize);
		
	}
	/**
	 * 
	 * @param CacheSize
	 * @param Start
	 * @exception ADOException
	 */
	public void Move(int CacheSize,String Start) throws ADOException{
		int start=0;
		try{
			 // A non-numeric Start string raises the same 3159 as an unknown numeric start.
			 start=Integer.parseInt(Start);
		}catch(Exception e){
			throw new ADOException(3159);
		}
		Move(CacheSize,start);
	}

	/**
	 * Moves the position of the current record in a Recordset object. 
	 *
	 */
	public void MoveFirst() throws ADOException {
		Tools.valid_state_close_2(State,QTYPE);
		// An empty set, with both flags set and RecordCount 0, has no first record and raises
		// 3021.
		if (Eof&&Bof && RecordCount==0) throw new ADOException(3021);
		mMOVERECORD(12);
	}
	
	/**
	 * Moves the position of the current record in a Recordset object. 
	 *
	 */
	public void MoveLast() throws ADOException{
		Tools.valid_state_close_2(State,QTYPE);
		// Forward-only cursors with QTYPE -1 cannot jump to the last record, and this raises the
		// same error as a backward Move.
		if ( CursorType==0 && QTYPE==-1 )
		throw new ADOException(-2147217884,"The rowset does not support fetching backwards.");
		mMOVERECORD(15);
	}
	
	/**
	 * Moves the position of the current record in a Recordset object. 
	 *
	 */
	public void MoveNext() throws ADOException{
		Tools.valid_state_close_2(State,QTYPE);
		// MoveNext has no cursor-type check because forward movement is allowed for every cursor
		// type.
		mMOVERECORD(13);
	}
	
	/**
	 * Moves the position of the current record in a Recordset object. 
	 *
	 */
	public void MovePrevious() throws ADOException{
		Tools.valid_state_close_2(State,QTYPE);
		// Same forward-only condition as MoveLast, but it raises 3219 instead of the
		// backward-fetch error.
		if ( CursorType==0 && QTYPE==-1 )
			throw new ADOException(3219,"The operation requested by the application is not allowed in this context.");
		mMOVERECORD(14);
	}
	
	/**
	 * Not supported by this provider.
	 * @return Record Set
	 * @exception ADOException
	 */
	public ADORecordset NextRecordSet() throws ADOException {
		// Each call raises 3251, so a recordset never yields a following result set.
		throw new ADOException(3251,"The operation requested by the application is not supported by the provider.");
	}
	
	/**
	 * Not supported by this provider.
	 * @param RecordsAffected
	 * @return ADORecordset
	 * @exception ADOException
	 */
	public ADORecordset NextRecordSet(int RecordsAffected) throws ADOException {
		throw new ADOException(3251,"The operation requested by the application is not supported by the provider.");
	}

	
	public void Open() throws ADOException {}

	
	/**
	 * 	Opens a cursor on a Recordset object. 
	 * 
	 * @param Source An SQL statement or a table name.
	 */
	public void Open(String Source) throws ADOException {
		// The state check runs before the source is validated.
		Tools.valid_state_open(State);
		// A missing source is appended as an HError to the connection's error list when a
		// connection exists; the exception is raised in both cases.
		if (Source==null || Source.equals("") ){
			// record the error in the connection's error collection
			HError error=new HError();
			error.setNumber(-2147217908L);
			error.setDescription("No command has been set for the command object.");
			error.setNativeError(0L);
			error.setSource("ADODB.RECORDSET");
			if (ActiveConnection!=null)
				ActiveConnection.GetErrors().append(error);
			throw new ADOException(-2147217908,"No command has been set for the command object.");
		}
		// a dynamic cursor is replaced by another cursor type
		if ( CursorLocation==2 && CursorType==2){
			dyCursortype_changed=true;
			CursorType=1;
		}else if ( CursorLocation==3 && CursorType==2){
			CursorType=3;
		}
		// Source is assigned before Start is called.
		this.Source=Source;
		Start();
		// rsCount is raised only after Start returns without an exception, so a failed open is not
		// counted.
		if (ActiveConnection!=null)
			ActiveConnection.rsCount++;
	}
	
	public void Open(String Source,ADOConnection ActiveConnection) throws ADOException {
		setActiveConnection(ActiveConnection);
		Open(Source);
	}
	
	
	public void Open(String Source,ADOConnection ActiveConnection,long LockType) throws ADOException {
		setLockType(LockType);
		Open(Source,ActiveConnection);
	}
	
	
	public void Open(String Source,ADOConnection ActiveConnection,long LockType,long Options) throws ADOException {
		setCmdType(Options);
		Open(Source,ActiveConnection,LockType);
	}
	
	
	public void Open(String Source,ADOConnection ActiveConnection,long CursorType,long LockType,long Options) throws ADOException {
		setCursorType(CursorType);
		Open(Source,ActiveConnection,LockType,Options);
	}
	
	
	public void Open(String Source, String ActiveConnection) throws ADOException {
		HConnection conn=new HConnection();
		conn.Open(ActiveConnection);
		Open(Source,conn);
	}
	
	
	public void Open(String Source, String ActiveConnection,long LockType) throws ADOException {
		setLockType(LockType);
		Open(Source,ActiveConnection);
	}
	
	
	public void Open(String Source, String ActiveConnection,long LockType,long Options) throws ADOException {
		setCmdType(Options);
		Open(Source,ActiveConnection,LockType);
	}
	
	
	public void Open(String Source, String ActiveConnection,long CursorType,long LockType,long Options) throws ADOException {
		setCursorType(CursorType);
		Open(Source,ActiveConnection,LockType,Options);
	}


	/**
	 * Closes the recordset and opens it again with the SQL it was executed with.
	 *
	 */
	public void Requery() throws ADOException {
		Tools.valid_state_close(State);
		// Schema recordsets have no command to run again, so they raise the no-command error.
		if (isOpenSchema) //no Command
			throw new ADOException(-2147217908,"No command has been set for the command object.");
		// Close1 must run first because Open(String) begins by validating State; a null or empty
		// ExecuteSQL then makes Open raise -2147217908.
		Close1();
		Open(ExecuteSQL);
	}
	
	
	/**
	 * Reloads the recordset data; same as Resync(1).
	 *
	 */
	public void Resync() throws ADOException{
		Resync(1);
	}
	
	
	/**
	 * 
	 * @param AffectRecords
	 * 			   	1 : refresh temporaly table data
	 * 				2 : re-apply the filter and refresh temporaly table data
	 * 				3 : refresh and calc pagecount record count
	 *              others : throws ADOException
	 * @throws ADOException
	 */
	public void Resync(int AffectRecords) throws ADOException{
		// Pending single-record changes are saved before the state and argument checks.
		saveSingle();
		Tools.valid_state_close(State);
		// Only values 1 to 3 are accepted, and the error message carries only the source name.
		if ( AffectRecords<1 || AffectRecords>3 )
			throw new ADOException(3001,"ADODB.RECORDSET");
		// The bookmark of the current node is read before CursorLib is replaced, so each case can
		// return to the same row number in the rebuilt cursor.
		long rowpos=get_bookmark(CursorLib.CurrentOidNode);
		// Cases 1 and 3 rebuild the cursor from the cursor library's own name; case 2 uses
		// FilterSQL instead.
		String NEWSQL=CursorLib.name;
		switch(AffectRecords){
		case 1:
			// refresh temporaly table data
			// pagesetize and record count would be changed
			CursorLib=null;
			// The cursor is rebuilt, and a null result after checkCursorLib raises 3219 before
			// paging is recomputed.
			CursorLib=CreateCursorLib(NEWSQL,null);
			checkCursorLib();
			if (CursorLib==null)
				throw new ADOException(3219,"The operation requested by the application is not allowed in this context.");
			// re page size and paging
			if ((RecordCount%PageSize)>0)
				PageCount=(RecordCount/PageSize)+1;
			else
				PageCount =RecordCount/PageSize;
			// An empty set (RecordCount 0) still reports one page.
			if ( PageCount==0 ) PageCount=1;
			moveCursorPosition(rowpos);
			break;
		// Case 2 changes nothing unless a filter is active and FilterSQL is non-empty.
		case 2:
			//isfiltered? 
			// redo filter and load again
			if (!Filtered) break;
			else{
				if (FilterSQL==null || FilterSQL.equals("")) break;
				CursorLib=null;
				CursorLib=CreateCursorLib(FilterSQL,null);
				checkCursorLib();
				if (CursorLib==null)
					throw new ADOException(3219,"The operation requested by the application is not allowed in this context.");
				if ((RecordCount%PageSize)>0)
					PageCount=(RecordCount/PageSize)+1;
				else
					PageCount =RecordCount/PageSize;
				if ( PageCount==0 ) PageCount=1;
				moveCursorPosition(rowpos);
			}
			break;
		// In this code, case 3 performs the same rebuild, paging and repositioning as case 1.
		case 3:
			// reload, then calc page count
			CursorLib=null;
			CursorLib=CreateCursorLib(NEWSQL,null);
			checkCursorLib();
			if (CursorLib==null)
				throw new ADOException(3219,"The operation requested by the application is not allowed in this context.");
			// re page size and paging
			if ((RecordCount%PageSize)>0)
				PageCount=(RecordCount/PageSize)+1;
			else
				PageCount =RecordCount/PageSize;
			if ( PageCount==0 ) PageCount=1;
			moveCursorPosition(rowpos);
		}	
		
	}
	
	
	/**
	 * builds the string returned by GetString
	 * @param StringFormat
	 * @param NumRows
	 * @param ColumnDelimiter
	 * @param RowDelimiter
	 * @param NullExpr
	 * @return 
	 * @throws ADOException
	 */
	private Object Run_getString(int StringFormat,int NumRows,String ColumnDelimiter
			,String RowDelimiter,String NullExpr) throws ADOException{
		int intnumrows=0;
		//if it is empty or eof; you should not get this action. 
		if (fields==null || Eof || Bof) throw new ADOException(3021,"Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
		String FilesStr="";
		String tem="";
		int fieldCount=fields.Count;
		int fetchStatus=0;
		if (Eof) fetchStatus=100;
		int columnCount=fields.Count;
		while (fetchStatus!=100 ){
			for (int i=0;i<columnCount;i++){
				// Only String values are written as text; any other non-null object is treated
				// like null and written as NullExpr.
				Object getobj=fields.Field[i].getValue();
				if ( getobj!=null && !(getobj instanceof String) )
					tem=null;
				else
					tem=(String)getobj;
				// Columns are joined with the delimiter after every column except the last one.
				if (i!=(fieldCount-1)){ // not the last column
					if (tem!=null)
						FilesStr=FilesStr+tem+ColumnDelimiter;
					else 
						FilesStr=FilesStr+NullExpr+ColumnDelimiter;
				}else{ // the last column
					if (tem!=null)					
						FilesStr=FilesStr+tem;
					else
						FilesStr=FilesStr+NullExpr;
				}
			}
			intnumrows++;
			// The row delimiter follows every row, including the last: two rows "a","b" and
			// "c","d" give "a\tb\nc\td\n".
			FilesStr=FilesStr+RowDelimiter;
			// next and return status
			if (CursorType==2)
				fetchStatus=DynDMFetch(13);
			else fetchStatus=DMFetch(13,null);
			if (fetchStatus==100) Eof=true;
			// Reading stops after NumRows rows even if more remain, and the cursor is then on the
			// next record.
			if ( intnumrows==NumRows) break;
			else continue;
		}
		return FilesStr;
	}


	public void Save() throws ADOException {
		
	}


	public void Save(int Persist) throws ADOException {
		
	}

	
	 /**
	   * Saves the recordset to a file with the default options.
	   */
	  public void Save(String FileName) 
	         throws ADOException
	  {
	    // Uses option value 0 for the default format.
	    Save(FileName,0);
	  }
	  
	  
	  public void Save(String FileName,int options) throws ADOException{
		  // Unsaved single-record edits are flushed first so the saved output includes them.
		  saveSingle();
		  adoTools.pubSave(FileName,options,this);
	  }
	  
	  /**
	   * Sorts the records of the cursor on one column.
	   * @param indx index of the column to sort on
	   * @param ASC true sorts descending, false sorts ascending
	   * @throws ADOException
	   */
	  protected void SortCursorLib(int indx,boolean ASC/*DESC*/) throws ADOException{
		  // bidirectional bubble sort over the linked record nodes
		  
		  // record count
		  int rcount= (int)RecordCount;
		  // index
		  int outInt=-1;

		  // Sorting starts from the node after the BOF sentinel, which is the first real record.
		  OIDNODE head=null,next=null;
		  
		  head=CursorLib.BOFOidNode.Next;
		  CursorLib.CurrentOidNode=head;
		  int myint=indx;
		  
		  // The column's Type code decides how values are compared; unlisted codes fall to default
		  // and leave the order unchanged.
		  int  PrimaryINT=fields.Field[myint].Type;
		  
	      // Each round widens outInt and shrinks rcount, so the unsorted window closes from both
	      // ends: with RecordCount 4 the rounds use (0,3), then (1,2), then (2,1).
	      while(outInt< rcount ) { 
			  outInt++;
			  rcount--;
			  // Bookmarks are 1-based, so index outInt maps to bookmark outInt + 1.
			  moveCursor_to_BookMark(outInt+1);
			  OIDNODE smallNode=CursorLib.CurrentOidNode;
			  
				  // forward pass
				  int j;
				  // Forward pass: each node is compared with its successor, carrying the larger
				  // value toward the end when sorting ascending (ASC false).
				  for (j=outInt; j<rcount; j++)
				  {
					  
					  Object obj1=smallNode.Oid;
					  Object obj2=smallNode.Next.Oid;
					  
					  switch (PrimaryINT){

					  	case 4:
					  	case 5:
					  	case 6:
					  	case 131:	
					  		// These type codes compare as doubles parsed from the value's text;
					  		// text that does not parse throws NumberFormatException.
					  		double double1=Double.valueOf(((Vector)obj1).elementAt(myint).toString()).doubleValue();
						    double double2=Double.valueOf(((Vector)obj2).elementAt(myint).toString()).doubleValue();
						    
						    if ( (double1>double2 && (!ASC)) || (double1<double2 && ASC) ) // swap
						    {
						    	// exchangeOid returns the node to continue from, so the loop keeps
						    	// following the moved value.
						    	smallNode=exchangeOid(smallNode);
						    }
						    break;
					    case 2:
					    case 3:
					    case 16:
					    case 20:
					    	// These type codes compare as longs; a value with a fraction or
					    	// non-digits throws NumberFormatException.
					    	long long1=Long.parseLong(((Vector)obj1).elementAt(myint).toString());
						    long long2=Long.parseLong(((Vector)obj2).elementAt(myint).toString());
						    
						    if ( (long1>long2 && !ASC) || (long1<long2 && ASC) ) // swap
						    {
						    	smallNode=exchangeOid(smallNode);
						    }
						    
						    break;
					    case 8:
					    case 129:
					    case 200:
						    // Strings compare one character at a time: letter pairs ignore case
						    // and other pairs use raw char order, and the first differing pair
						    // decides. Ascending "abc" against "ABD" stops at C < D and makes no
						    // swap.
						    String str1=((Vector)obj1).elementAt(myint).toString();
						    String str2=((Vector)obj2).elementAt(myint).toString();
						    if (str1.equals(str2))
						    	break;
						    
						    int smallercount=0;
						    if (str1.length()<str2.length()) smallercount=str1.length();
						    else smallercount=str2.length();
						    boolean equal=true;
						    int b=0;
						    for (b=0;b<smallercount;b++) {
						    	char c1=str1.charAt(b);
						    	char c2=str2.charAt(b);
						    	if (!Character.isLetter(c1) || !Character.isLetter(c2)) {
						    		if ( (c1>c2 && !ASC) || (c1<c2 && ASC)) { smallNode=exchangeOid(smallNode);equal=false;break;}
						    		else if(c1<c2 && !ASC) { equal=false; break;} 
						    		else if(c1>c2 && ASC) { equal=false; break;}
						    	}else{
						    		if ( (Character.toUpperCase(c1)>Character.toUpperCase(c2) && !ASC)
						    			|| (Character.toUpperCase(c1)<Character.toUpperCase(c2) && ASC)){ 
						    			smallNode=exchangeOid(smallNode);equal=false;break;
						    		}
						    		else if (Character.toUpperCase(c1)<Character.toUpperCase(c2) && !ASC)
						    		{ equal=false; break;}
						    		else if( Character.toUpperCase(c1)>Character.toUpperCase(c2) && ASC)
						    		{equal=false; break;}
						    	}
						    }
						    // same prefix: the shorter string sorts first
						    if (b==smallercount && str1.substring(0,smallercount).equalsIgnoreCase(str2.substring(0,smallercount)))
						    	if ( (str1.length()<str2.length() && !ASC) || (str1.length()>str2.length() && ASC)){if (equal) {smallNode=exchangeOid(smallNode);}}
						    break;
					    default:				    	
					    	break;
					  }
					  // Advancing here, after any swap, compares the next adjacent pair.
					  smallNode=smallNode.Next;
				  }
				  // The cursor is placed at the end of the forward pass; if that reached the last
				  // row, the EOF sentinel's Prev is pointed at the final node.
				  moveCursor_to_BookMark(j+1);
				  if(j==RecordCount-1){
					  // last row
					  CursorLib.EOFOidNode.Prev=smallNode;
				  }
				  CursorLib.CurrentOidNode=smallNode;

				  /*head swap*/
				  // backward pass
				  next=CursorLib.CurrentOidNode.Prev;
				  int k;
				  // k runs from rcount - 1 down to outInt, covering the same window as the forward
				  // pass.
				  for(k=rcount;--k>=outInt;)
				  {
					  Object obj1=next.Oid;
					  Object obj2=next.Next.Oid;
					  switch (PrimaryINT){
					  
					  	case 4:
					  	case 5:
					  	case 6:
					  	case 131:	
					  		double double1=Double.valueOf(((Vector)obj1).elementAt(myint).toString()).doubleValue();
						    double double2=Double.valueOf(((Vector)obj2).elementAt(myint).toString()).doubleValue();
						    if ( double1>double2 && (!ASC) ||  double1<double2 && ASC) {	next=exchangeOid(next);
						    }
						    break;
					    case 2:
					    case 3:
					    case 16:
					    case 20:
					    	long long1=Long.parseLong(((Vector)obj1).elementAt(myint).toString());
						    long long2=Long.parseLong(((Vector)obj2).elementAt(myint).toString());
						    if ( long1>long2 && (!ASC) ||  long1<long2 && ASC) {next=exchangeOid(next);
						    }
						    break;
					    case 8:
					    case 129:
					    case 200:
						    String str1=((Vector)obj1).elementAt(myint).toString();
						    String str2=((Vector)obj2).elementAt(myint).toString();
						    if (str1.equals(str2))
						    	break;
						    
						    int smallercount=0;
						    if (str1.length()<str2.length()) smallercount=str1.length();
						    else smallercount=str2.length();
						    boolean equal=true;
						    int b=0;
						    for (b=0;b<smallercount;b++) {
						    	char c1=str1.charAt(b);
						    	char c2=str2.charAt(b);
						    	if (!Character.isLetter(c1) || !Character.isLetter(c2)){	
						    		if ( (c1>c2 && !ASC) || (c1<c2 && ASC)) {next=exchangeOid(next); equal=false; break;}
						    		else if (c1<c2 && !ASC) { equal=false; break;}
						    		else if (c1>c2 && ASC){ equal=false; break;}
						    	}
						    	else{
						    		if ( (Character.toUpperCase(c1)>Character.toUpperCase(c2) && !ASC)
						    			|| (Character.toUpperCase(c1)<Character.toUpperCase(c2) && ASC)) {
						    			next=exchangeOid(next);equal=false;break;
						    		}
						    		else if (Character.toUpperCase(c1)<Character.toUpperCase(c2) && !ASC) { equal=false; break;}
						    		else if (Character.toUpperCase(c1)>Character.toUpperCase(c2) && ASC) { equal=false; break;}
						    	}
						    }
						    // same prefix: the shorter string sorts first
						    if (b==smallercount && str1.substring(0,smallercount).equalsIgnoreCase(str2.substring(0,smallercount))){
						    	if ( (str1.length()<str2.length() && !ASC) || (str1.length()>str2.length() && ASC)){if (equal) next=exchangeOid(next);}
						    }
						    
						    break;
						 default:
							
						    	break;
					   }
					   
					  next=next.Prev;
				  }
				  // k ends at outInt - 1, so this places the cursor at the window's first row;
				  // only when outInt is 0 does k reach -1, and then the BOF sentinel is updated.
				  moveCursor_to_BookMark(k+2);
				  if(k==-1)
					  CursorLib.BOFOidNode=next;
				  
				  CursorLib.CurrentOidNode=next;
			
		  }
		  // The sort always leaves the cursor on the first record.
		  moveCursor_to_BookMark(1);
	  }

    /**
     * Synchronized because it reuses the stmt, pstmt and rs fields of the recordset across one
     * execution.
     */
    synchronized void Start() throws ADOException {
        NUM_Affected = -1;
        // 记录Connection lnk tables names
        StringBuffer sb = new StringBuffer();
        RecordCount = 0;
        String p_Source = null;
        boolean hasResult;
        String s = Source.trim();
        switch ((int) CmdType) {
            case -1:
            case 1:
            case 8: // audit cmd 先convert to qbe
                // An empty string from Compatible skips Verify_TbnameSQLsent, and because it is
                // not null it is not replaced by Source below.
                p_Source = convert.Compatible(this, s);
                if (p_Source.equals("")) {
                    break;
                }
                p_Source = Tools.Verify_TbnameSQLsent(CmdType, p_Source);
                break;
            case 2:
                // Prefixes table-only sources, so "Orders" becomes "SELECT * FROM Orders". Source
                // is overwritten so that a second Start does not add the prefix again.
                if (s.indexOf("SELECT * FROM ") == -1) {
                    p_Source = "SELECT * FROM " + s;
                    Source = p_Source;
                }
                break;
            case 4:
                // Stored-procedure style commands are handled wholly by startProc, which skips the
                // cursor building below.
                startProc();
                return;
            case 16:
                throw new ADOException(3704,
                        "The operation requested by the Application is not allowed if the object is Closed.");
            default:
                throw new ADOException(3001,
                        "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
        }
        // Reached for CmdType 2 when the prefix was already present, so the raw Source is
        // executed.
        if (p_Source == null) {
            p_Source = Source;
        }
        numtbsid = ADOTools.Distin_Numoftbs(p_Source, sb);
        valid_tbname = sb.toString();
        boolean all = false;
        // Execute method 属性 Source Filter Sort --> ExecuteSQL
        ExecuteSQL = p_Source;
        if (!Sort.equals("")) {
            // The sorted SQL is built from Source rather than from p_Source, so it replaces
            // whatever conversion was applied above.
            ExecuteSQL = Tools.getExecuteSQL(Sort, CmdType, Source);
        }
        if (!Filter.equals("") && !Filter.equals("0")) {
        }
        // 处理订正后的SQL语句
        try {
            if (ActiveCommand != null) {
                // 得到原始 SQL中? 的个数
                ActiveCommand.Num_Quest = ADOTools.getNum_Quest(Source);
                if (ActiveCommand.Num_Quest == 0) {
                    stmt = ActiveConnection.connection.createStatement();
                    hasResult = stmt.execute(ExecuteSQL);
                } else {
                    // Parameters must be fetched and bound before execute, because the prepared
                    // statement has one slot per counted placeholder.
                    ActiveCommand.Parameters = ActiveCommand.getParameters();
                    pstmt = ActiveConnection.connection
                            .prepareStatement(ExecuteSQL);
                    Tools.BindParams(pstmt, (HParameters) ActiveCommand.Parameters,
                            ActiveConnection);
                    hasResult = pstmt.execute();
                }
            } else {
                stmt = ActiveConnection.connection.createStatement();
                hasResult = stmt.execute(ExecuteSQL);
            }
            // When execute returns false there is an update count, not a result set. NUM_Affected
            // takes it from whichever statement ran, fields is left empty, and State stays 0 with
            // no cursor library built.
            if (!hasResult) {
                if (pstmt != null) {
                    NUM_Affected = pstmt.getUpdateCount();
                } else {
                    NUM_Affected = stmt.getUpdateCount();
                }
                fields = new Access_Fields();
                return;
            }
            if (pstmt != null) {
                rs = pstmt.getResultSet();
            } else {
                rs = stmt.getResultSet();
            }
            fields = Tools.newField(this,
                    rs.getMetaData(),
                    ActiveConnection);
        } catch (SQLException e) {
            // SQL errors are converted to ADOException together with the connection that raised
            // them.
            Tools.throwADOException(e, ActiveConnection);
        }
        Infds = true;
        // A null from CreateCursorLib means the requested cursor type is not supported, and Start
        // fails with 3219.
        CursorLib = CreateCursorLib(ExecuteSQL, rs);
        if (CursorLib == null) {
            throw new ADOException(3219,
                    "The operation requested by the application is not allowed in this context.");
        } // 不支持的Cursor类型

        checkCursorLib();
        State = 1;
        try { // 这里关了Statement 不必关rs
            // Closing comes only after CreateCursorLib and checkCursorLib have read rs, because
            // closing a JDBC Statement also closes its ResultSet. Errors during close are ignored.
            if (stmt != null) {
                stmt.close();
                stmt = null;
            }
            if (pstmt != null) {
                pstmt.close();
                pstmt = null;
            }
        } catch (SQLException e) {
        }
        if (Filtered) {
            Filtered = false;
            // Any single pending edit is saved before the cursor is rebuilt, and EditMode is then
            // reset to 0.
            saveSingle();
            EditMode = 0;
            /*
             * Filter ExecuteSQL 拼起来 ,同时设置Filtered=false
             * 采用重新设置ExecuteSQL的方法避免晃悠
             */
            if (Filter.trim().equals("")) {
                // A blank filter rebuilds the cursor from Source and Sort with a null result set,
                // then returns without filtering.
                ExecuteSQL = Source;
                if ((Sort != null) && (!Sort.equals(""))) {
                    ExecuteSQL = Tools.getExecuteSQL(Sort, CmdType, Source);
                }
                CursorLib = CreateCursorLib(ExecuteSQL, null);
                checkCursorLib();
                return;
            }
            StringBuffer sb0 = new StringBuffer();
            if (find_cls == null) {
                find_cls = new find();
            }
            // The filter text is parsed into a tree, its column references are resolved against
            // this recordset, and the tree is turned back into SQL text that replaces Filter.
            find.link l = find_cls.binary_tree(Filter.trim());
            find_cls.midtrav_FindIndex(this, l);
            find_cls.midtrav_CreateSQL(l, sb0, this);
            Filter = sb0.toString();
            // With CursorType 2 the filter is applied by running a new query. Any SQLException
            // here is reported as 3265.
            if (CursorType == 2) {
                String s0 = Tools.Verify_TbnameSQLsent(CmdType, ExecuteSQL);
                String filterSQL = ADOTools.GetFilterString(Filter, s0, numtbsid);
                try {
                    PreparedStatement pst = null;
                    ResultSet rs0 = null;
                    pst = ActiveConnection.connection.prepareStatement(filterSQL);
                    rs0 = pst.executeQuery(); // 无参数
                    CursorLib = CreateCursorLib(filterSQL, rs0);
                    checkCursorLib();
                    // rs0 and pst are closed only after the cursor library and checkCursorLib have
                    // consumed rs0.
                    rs0.close();
                    rs0 = null;
                    pst.close();
                    pst = null;
                } catch (SQLException e1) {
                    throw new ADOException(3265,
                            "ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
                }
            } else {
                if (Filtered) {
                    ExecuteSQL = Source;
                    if ((Sort != null) && (!Sort.equals(""))) {
                        ExecuteSQL = Tools.getExecuteSQL(Sort, CmdType, Source);
                    }
                    CursorLib = CreateCursorLib(ExecuteSQL, null);
                    checkCursorLib();
                }
                // Other cursor types filter in memory, starting from the current node. mMOVERECORD
                // runs first unless the cursor already sits at Eof.
                if (!Eof) {
                    mMOVERECORD(15);
                }
                filter_find(CursorLib.CurrentOidNode, Filter);
                checkCursorLib();
            }
        }
    }

    public boolean Supports(long CursorOptions) throws ADOException {
        boolean ret = false;
        // A closed recordset supports nothing. The remaining answers depend only on CursorType,
        // LockType and the connection Mode, and option values not listed give false.
        if (State == 0) {
            return false;
        } // 统一返回 0
        switch ((int) CursorOptions) {
            case 256:
            case 8192:
            case 131072:
                // True only for CursorType 1 or 3.
                switch ((int) CursorType) {
                    case 1:
                    case 3:
                        ret = true;
                        break;
                    default:
                        break;
                }
                break;
            case 512:
                // True for any CursorType except 0.
                if (CursorType != 0) {
                    ret = true;
                }
                break;
            case 16384:
                ret = true;
                break;
            case 65536:
            case 16779264:
            case 16809984:
                // True for any LockType except 1.
                if (LockType != 1) {
                    ret = true;
                }
                break;
            case 16778240:
                // Needs a connection whose Mode is not 1 as well as a LockType other than 1.
                if ((ActiveConnection != null) && (ActiveConnection.Mode != 1)
                        && (LockType != 1)) {
                    ret = true;
                }
                break;
            default:
                break;
        }
        return ret;
    }

    public void Update() throws ADOException {
        Tools.valid_state_close(State);
        // Only a source that Distin_Numoftbs tagged -10 can be updated.
        if (numtbsid != -10) {
            throw new ADOException(3251,
                    "The operation requested by the application is not supported by the provider.");
        }
        // EditMode 2 is exempt from the Eof/Bof check because that path appends a new node instead
        // of needing a current record.
        if ((EditMode != 2) && ((Eof) || (Bof))) {
            throw new ADOException(3021,
                    "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
        }
        // The current node's isDel flag is cleared on every cursor type except 2.
        if ((CursorType != 2) && (CursorLib.CurrentOidNode != null)) {
            CursorLib.CurrentOidNode.isDel = false; // 恢复成原来的状态
        }
        if (LockType == 4) {
            boolean eFlag = false;
            // EditMode 2 marks a pending append. Otherwise the record is treated as edited in
            // place and EditMode becomes 1.
            if (EditMode == 2) {
                eFlag = true;
            } else {
                EditMode = 1;
            }
            saveValue();
            int T = fields.Count;
            java.util.Vector Oid = new java.util.Vector();
            int cl;
            int type;
            // Builds one Oid entry per field. The four listed type codes store tmpblob and cbblob
            // in a StoreForstatic and set isGotval; all other types store Value.
            for (int i = 0; i < T; i++) {
                fields.Field[i].isGotval = false;
                type = fields.Field[i].Type;
                if ((type == 201) ||
                        (type == 205) ||
                        (type == 128) ||
                        (type == 204)) {
                    StoreForstatic bminfo = new StoreForstatic();
                    bminfo.v = fields.Field[i].tmpblob;
                    bminfo.Blobsize = fields.Field[i].cbblob;
                    fields.Field[i].isGotval = true;
                    Oid.addElement(bminfo);
                } else {
                    Oid.addElement(fields.Field[i].Value);
                }
            }
            // keyIndex entries at or past the field count refer to key columns held only in the
            // node. For example, with T=3 and keyIndex {0,4}, only element 4 of the current node's
            // Oid is copied.
            if ((CursorLib.Is_Key_cursorlib) && (!Infds)) {
                cl = CursorLib.keyIndex.length;
                int g = -1;
                for (int ff = 0; ff < cl; ff++) {
                    g = CursorLib.keyIndex[ff];
                    if (g >= T) {
                        Oid.addElement(((java.util.Vector) CursorLib.CurrentOidNode.Oid)
                                .elementAt(g));
                    }
                }
            }
            OIDNODE p = new OIDNODE(Oid);
            // The appended node is linked just before the EOF sentinel, becomes current and is
            // kept in its batch entry. Eof and Bof are cleared and EditMode returns to 0.
            if (eFlag == true) {
                p.Prev = CursorLib.EOFOidNode.Prev;
                p.Next = CursorLib.EOFOidNode;
                CursorLib.EOFOidNode.Prev.Next = p;
                CursorLib.EOFOidNode.Prev = p;
                CursorLib.CurrentOidNode = p;
                ((CURFDS) AllBatchFds.lastElement()).node = p;
                Eof = false;
                Bof = false;
                EditMode = 0;
            } else {
                // The replacement node copies the current node's Prev and Next links and becomes
                // current, and EditMode stays 1.
                p.Prev = CursorLib.CurrentOidNode.Prev;
                p.Next = CursorLib.CurrentOidNode.Next;
                CursorLib.CurrentOidNode = p;
                EditMode = 1;
            }
            // RecordCount grows only for CursorType 2, whether the node was appended or replaced.
            if (CursorType == 2) {
                RecordCount++;
            }
            return;
        }
        // Outside LockType 4, the row is written through DMSQLSetPos_2 only when an edit is
        // pending.
        if (EditMode != 0) {
            DMSQLSetPos_2();
        }
        EditMode = 0;
        return;
    }

    public void Update(Object Fields, Object Values)
            throws ADOException {
        Tools.valid_state_close(State);
        if (numtbsid != -10) {
            throw new ADOException(3251,
                    "The operation requested by the application is not supported by the provider.");
        }
        if ((Eof) || (Bof)) {
            throw new ADOException(3021,
                    "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
        }
        // Unlike the no-argument overload, this one rejects CursorType 0 and null arguments before
        // changing anything.
        if (CursorType == 0) {
            throw new ADOException(-2147418113,
                    "The query is not updateable, because the from clause is not a single simple table name.");
        }
        if ((Fields == null) || (Values == null)) {
            throw new ADOException(3001,
                    "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
        }

        if (LockType == 4) {
            boolean eq = false;
            if (EditMode == 2) {
                eq = true;
            } else {
                EditMode = 1;
            }
            // The given names and values are assigned into fields before saveValue, so the node
            // built below sees them.
            Tools.Add_assign(this, fields, Fields, Values);
            saveValue();

            // Nodes are built only for CursorType 3 or 1. Blob entries here take blob rather than
            // tmpblob, and isGotval is not set.
            if ((CursorType == 3) || (CursorType == 1)) {
                int T = fields.Count;
                java.util.Vector Oid = new java.util.Vector();
                int cl;
                int type;
                for (int i = 0; i < T; i++) {
                    fields.Field[i].isGotval = false;
                    type = fields.Field[i].Type;
                    if ((type == 201) ||
                            (type == 205) ||
                            (type == 128) ||
                            (type == 204)) {
                        StoreForstatic bminfo = new StoreForstatic();
                        bminfo.v = fields.Field[i].blob;
                        bminfo.Blobsize = fields.Field[i].cbblob;
                        Oid.addElement(bminfo);
                    } else {
                        Oid.addElement(fields.Field[i].Value);
                    }
                }
                if ((CursorLib.Is_Key_cursorlib) && (!Infds)) {
                    cl = CursorLib.keyIndex.length;
                    int g = -1;
                    for (int ff = 0; ff < cl; ff++) {
                        g = CursorLib.keyIndex[ff];
                        if (g >= T) {
                            Oid.addElement(((java.util.Vector) CursorLib.CurrentOidNode.Oid)
                                    .elementAt(g));
                        }
                    }
                }

                // Only an append changes the node list; an in-place edit leaves every node as it
                // was.
                if (eq == true) {
                    OIDNODE p2 = new OIDNODE(Oid);
                    p2.Prev = CursorLib.EOFOidNode.Prev;
                    p2.Next = CursorLib.EOFOidNode;
                    CursorLib.EOFOidNode.Prev.Next = p2;
                    CursorLib.EOFOidNode.Prev = p2;
                    CursorLib.CurrentOidNode = p2;
                    Eof = false;
                    Bof = false;
                }
            }
            // After an append, RecordCount grows and AbsolutePosition points at it; for example, 5
            // records become 6 with position 6. EditMode returns to 0 after an append, which
            // saveValue has already queued, and is 1 otherwise.
            if (eq == true) {
                RecordCount++;
                AbsolutePosition = RecordCount;
                EditMode = 0;
            } else {
                EditMode = 1;
            }
            return;
        }
        // Outside LockType 4, the values are assigned and written at once through DMSQLSetPos_2
        // when an edit is pending.
        Tools.Add_assign(this, fields, Fields, Values);
        if (EditMode != 0) {
            DMSQLSetPos_2();
        }
        EditMode = 0;
        return;
    }
	
	/**
	 * Sends every queued change to the database in queue order; an update of the current row that
	 * affects a row refreshes its fields and node, while another edited or added row already holds
	 * its new values and the current row stays where it is. On a SQLException, EditMode is reset
	 * and the error is rethrown as an ADOException, so entries after the failing one are not sent.
	 */
	public void UpdateBatch() throws ADOException {
		Tools.valid_state_close(Access_Recordset.this.State);

		// An add still pending here is the only row that becomes current through the batch.
		boolean adding = Access_Recordset.this.EditMode == 2;
		// A record still being edited is saved first so that it becomes part of the batch.
		if (Access_Recordset.this.EditMode != 0)// save the record being edited
			saveSingle();

		if (AllBatchFds == null && Access_Recordset.this.EditMode == 0)// nothing to send
			return;
		// Outside lock type 4, an edit in mode 2 or an empty queue goes through Update() first; if
		// that still leaves no queue, there is nothing to send.
		if (Access_Recordset.this.LockType != 4
				&& (Access_Recordset.this.EditMode == 2 ||// not in batch mode: call Update() first
						AllBatchFds == null)) {
			Update();
			if (AllBatchFds == null) // no change
				return;
		}// if

		// Only numtbsid -10 is handled, and the check comes before any SQL runs, so an unsupported
		// recordset changes nothing.
		if (numtbsid != -10) {
			throw new ADOException(3251,"The operation requested by the application is not supported by the provider.");

		}
		int totalbatchs = AllBatchFds.size();

		Vector vfd = null;
		fdSet fd = null;
		int k = 0, r = 0, j = 0, m = 0;// for the loop variable
		for (int i = 0; i < totalbatchs; i++) {

			CURFDS library_fdSet = (CURFDS) AllBatchFds.elementAt(i);

			// vfd still points at the previous entry's field vector, so this empties that vector
			// once its statement has run.
			if (i != 0 && vfd != null)
				vfd.removeAllElements();

			// Delete entries build their own vfd below, so only insert and update entries take the
			// queued field list.
			if (library_fdSet.Operation != 16779264) 
				vfd = library_fdSet.vfd;

			//------------------------------------------------insert--------------------------------------------
			if (library_fdSet.Operation == 1677824) {
				if (library_fdSet.vfd == null)// nothing to insert
					continue;

				// For columns a and b this builds "Insert into  T ( a,b) Values(?,?)", with one
				// placeholder per queued column and placeholders bound in the same order.
				StringBuffer sql = new StringBuffer(new StringBuffer("Insert into  ").append(valid_tbname).append(" ( ").toString());
				// sql append columns names
				int colnum=vfd.size();
				for (k = 0; k < colnum; k++) {

					sql.append(((fdSet) vfd.elementAt(k)).Name);
					if (k != colnum-1)
						sql.append(",");
				}
				sql.append(") Values(");
				for (k = 0; k < colnum; k++) {// one "?" per column
					sql.append("?");
					if (k != colnum-1)
						sql.append(",");
				}
				sql.append(")");

				try {
					pstmt = ActiveConnection.connection
							.prepareStatement(sql.toString());
					Tools.BindParam_Batch(pstmt, vfd, ActiveConnection);
					int nRsUpdateSus = pstmt.executeUpdate();

					pstmt.close();
					pstmt = null;

					if (nRsUpdateSus == 0)// no row inserted
						continue;

					// With cursor type 2 the statement is sent but the cached fields, node and
					// RecordCount are left as they are.
					if (Access_Recordset.this.CursorType == 2)
						continue;
					// Another add is only counted, and the current row stays where it is.
					if (!adding || i != totalbatchs - 1) {
						Access_Recordset.this.RecordCount++;
						continue;
					}

					int totalFdNum = Access_Recordset.this.fields.Count;
					Vector all_col_val = new Vector(totalFdNum);
				
					// copy the inserted values into the fields
					String Fdname = null;
					
					// Each field whose name matches a queued column takes the inserted value, as a
					// blob string when only LongBlob is set; OriginalValue and UnderlyingValue
					// then mirror Value, so the row no longer counts as changed.
					for ( j = 0; j < totalFdNum; j++) {
						for ( r = 0; r < colnum; r++) {
							fdSet fds = (fdSet) vfd.elementAt(r);// fields related
							Fdname = fds.Name;
							if (fields.Field[j].Name.equals(Fdname)) {
								if (fds.Val != null)
									fields.Field[j].Value = fds.Val.toString();
								else if (fds.LongBlob != null)
									fields.Field[j].Value = fields.Field[j].BLOBtoStr();
								else
									fields.Field[j].Value = null;
							}// if

							fields.Field[j].OriginalValue = fields.Field[j].Value;
							fields.Field[j].UnderlyingValue = fields.Field[j].Value;
						}// for
					}// for
					
					//------------------values of the new record---------------
					colnum = vfd.size();

					for ( r = 0; r < colnum; r++) {
						fd = (fdSet) vfd.elementAt(r);
						Object ov = fd.Val;
						// A null value with no blob is stored in the node as an empty string,
						// while a blob is wrapped in a StoreForstatic that carries its length.
						if (ov == null) {
							if (fd.LongBlob == null)
								all_col_val.addElement("");
							else {
								StoreForstatic streamobj = new StoreForstatic();
								streamobj.Blobsize = fd.StreamLen;
								streamobj.v = (Vector) fd.LongBlob;
								all_col_val.addElement(streamobj);
							}
						} else
							all_col_val.addElement(((String) ov));

					}					// for
					// put new record into link
					OIDNODE newnode = new OIDNODE(all_col_val);
					newnode.Prev = CursorLib.EOFOidNode.Prev;
					newnode.Next = CursorLib.EOFOidNode;
					CursorLib.EOFOidNode.Prev.Next = newnode;
					CursorLib.EOFOidNode.Prev = newnode;
				
					// The inserted row becomes the current node, and RecordCount only grows when
					// the database reports an inserted row.
					CursorLib.CurrentOidNode = newnode;

					Access_Recordset.this.RecordCount++;

					Access_Recordset.this.EditMode = 0;
				} catch (SQLException sqle) {
					Access_Recordset.this.EditMode = 0;
					// EditMode is cleared before the error is rethrown, so the recordset does not
					// stay in edit mode after a failed insert.
					Tools.throwADOException(sqle, ActiveConnection);
				}
			}//end insert
			//---------------------------------------------update--------------------------------------------
			else if (library_fdSet.Operation == 16809984) {
				Vector originalValues = (Vector) library_fdSet.oldOid.Oid;// original
				Vector selColValue = null;
				Vector whereVfd = null;
				if (library_fdSet.vfd == null)
					continue;

				StringBuffer sql = new StringBuffer("UPDATE ");
				sql.append(valid_tbname);
				sql.append(" SET ");
				// sql append columns names
				int colnum2Upd = vfd.size();
				int cnum= CursorLib.vColname.size();
				// Column names are quoted, and the SET placeholders come first in the statement,
				// so they take parameter positions 1 to colnum2Upd.
				for ( k = 0; k < colnum2Upd; k++) {
					sql.append("[");
					sql.append(((fdSet) vfd.elementAt(k)).Name);
					sql.append("]");

					sql.append(" = ?");
					if (k < colnum2Upd - 1)
						sql.append(",");
				}
				int pos = sql.length();
				if (sql.charAt(pos - 1) == ',')
					sql.setCharAt(pos - 1, ' ');

				sql.append(" WHERE  ");
				// Without key columns, the WHERE clause matches on the row's original values. It
				// uses every field except the four types the code handles as blobs, and it fails
				// if no field is left to match on.
				if (!CursorLib.Is_Key_cursorlib) {
					if (Access_Recordset.this.CursorType == 2) {
						throw new ADOException(-2147467260,"The query is not updateable because it contains no searchable columns to use as a hopeful key.");
					} else {
						int paramcount = 0;
						int totalFdNum = Access_Recordset.this.fields.Count;
						boolean unload_all = true;
						whereVfd = new Vector();
						for ( k = 0; k < totalFdNum; k++) {
							Access_Field field = fields.Field[k];
							int type = field.Type;
							if (type == 128 ||
							 	type == 204 ||
							   	type == 205 ||
							   	type == 201)  
								continue;
							unload_all = false;
							if (paramcount != 0)					
								sql.append(" And ");

							sql.append(new StringBuffer("[").append(field.Name).append("]").toString());
							// For type 129, 8, 200 or 135 a null or empty original value becomes
							// ='', and for other types it becomes "is null". Neither case is
							// bound, so only non-empty values go into whereVfd.
							boolean emptyVal = originalValues.elementAt(k) == null|| ((String) originalValues.elementAt(k)).equals("");
							if (type == 129 || type == 8 || type == 200 || type == 135) {
								if (emptyVal)
									sql.append("='' ");
								else
									sql.append("=? ");

							} 
							else// other types
							{
								
								if (emptyVal)
									sql.append(" is null ");
								else
									sql.append("=? ");
							}
							if (!emptyVal) {
								fdSet where_fd = new fdSet();
								where_fd.Name = field.Name;
								where_fd.Type = type;
								where_fd.Val = originalValues.elementAt(k);
								whereVfd.addElement(where_fd);
							}
							paramcount++;
						}//for
						if (unload_all)

							throw new ADOException(-2147467260,"The query is not updateable because it contains no searchable columns to use as a hopeful key.");
						
					}
				}
				else {// key columns available
					// With key columns, each key value is taken from the original row at
					// keyIndex[k]. A null key becomes "is null", for example "k1" =?  And "k2" is
					// null.
					selColValue = new Vector();

					for ( k = 0; k < cnum; k++) {
						fdSet fd_set = new fdSet();

						String strname = (String) CursorLib.vColname.elementAt(k);
						fd_set.Name = strname;
						m = CursorLib.keyIndex[k];//	Key_Index
						fd_set.Type = CursorLib.keyType[k];
						fd_set.Val = originalValues.elementAt(m);
						if (fd_set.Val != null)
							sql.append(new StringBuffer("[").append(strname).append("]").append(" =? ").toString());
						else
							// null
							sql.append(new StringBuffer("[").append(strname).append("]").append(" is null ").toString());
						if (k != cnum - 1)
							sql.append(" And ");
				
					selColValue.addElement(fd_set);
					}
				}

				try {
					pstmt = ActiveConnection.connection.prepareStatement(sql.toString());
					// firstly bind the modified fields
					Tools.BindParam_Batch(pstmt, vfd, ActiveConnection);
					// then bind the key columns after them

					if (CursorLib.Is_Key_cursorlib) {
						// Key or WHERE parameters are bound after an offset of colnum2Upd, so they
						// follow the SET values.
						Tools.bindParams_indexCols(CursorLib.keyType,
								pstmt, colnum2Upd,
								selColValue,
								ActiveConnection);

					} else if (whereVfd != null && whereVfd.size() > 0)
						Tools.bindParams_NoKey(pstmt, whereVfd, colnum2Upd, ActiveConnection);
					int nRsUpdateSus = pstmt.executeUpdate();

					pstmt.close();
					pstmt = null;

					if (nRsUpdateSus == 0)// no row updated
						continue;

					if (Access_Recordset.this.CursorType == 2 || library_fdSet.node != CursorLib.CurrentOidNode)
						continue;
					String strname = null;
					int collen = ((Vector) Access_Recordset.this.CursorLib.CurrentOidNode.Oid).size();
					int vCol_size = 0;
					vCol_size = Access_Recordset.this.CursorLib.vColname.size();

					int totalFdNum = Access_Recordset.this.fields.Count;
					// Fields named in the update take the new values, and all fields then have
					// their original and underlying values reset to the current Value.
					for ( j = 0; j < totalFdNum; j++) {
						for ( r = 0; r < colnum2Upd; r++) {
							fd = (fdSet) vfd.elementAt(r);
							strname = fd.Name;
							if (fields.Field[j].Name.equals(strname)) {
								if (fd.Val != null)
									fields.Field[j].Value = fd.Val.toString();
								else if (fd.LongBlob != null)
									fields.Field[j].Value = fields.Field[j].BLOBtoStr();
								else
									fields.Field[j].Value = null;
							}

							fields.Field[j].OriginalValue = fields.Field[j].Value;
							fields.Field[j].UnderlyingValue = fields.Field[j].Value;
						}
					}
					totalFdNum = Access_Recordset.this.fields.Count;
					Vector vc = new Vector();// new values of the record (oid)
					Object fdvalue = null;
					// The node's row vector is rebuilt from the fields: blob-typed fields are
					// wrapped with their blob and cbblob, and all other fields are stored as their
					// Value.
					for ( j = 0; j < totalFdNum; j++) {
						int type = fields.Field[j].Type;
						if (type == 201 || type == 205 || type == 128 || type == 204)
						{
							StoreForstatic streamobj = new StoreForstatic();
							streamobj.v = fields.Field[j].blob;
							streamobj.Blobsize = fields.Field[j].cbblob;
							fdvalue = streamobj;
						}
						else
							fdvalue = fields.Field[j].Value;

						vc.addElement(fdvalue);
					}//for

					// When key columns lie outside the field list (keyIndex at or past the field
					// count), their old values are appended so the node keeps its key data.
					if (Access_Recordset.this.CursorLib.Is_Key_cursorlib && !Infds) {	//key include but fds not
						collen = CursorLib.keyIndex.length;
						m = -1;
						for ( j = 0; j < collen; j++) {

							m = CursorLib.keyIndex[j];

							if (m >= totalFdNum) {
								fdvalue = ((Vector) Access_Recordset.this.CursorLib.CurrentOidNode.Oid).elementAt(m);
								vc.addElement(fdvalue);
							}
						}//for
					}// infds
					CursorLib.CurrentOidNode.Oid =  vc;
					Access_Recordset.this.EditMode = 0;
				} 
				catch (SQLException sqle) {

					// With cursor type 3 a failed update is reported as error 4238 rather than as
					// the driver's own error.
					if (Access_Recordset.this.CursorType == 3)
						throw new ADOException(4238, "Maybe current record has been deleted or Updated.");
					else
						Tools.throwADOException(sqle, ActiveConnection);
				}
			}
			//---------------------------------delete-------------------------------------------------
			else if (library_fdSet.Operation == 16779264) {
				Vector OidVc = null;
				String s;
			
				// A delete entry without an old node ends the whole method, unless the cursor is
				// type 2.
				if (library_fdSet.oldOid == null && Access_Recordset.this.CursorType != 2)
					return;
				//-------------------start sql expression-------------------------------------------
				StringBuffer sql = new StringBuffer("Delete from ");

				int totalFdNum;
				sql.append(new StringBuffer(String.valueOf(valid_tbname)).append(" Where ").toString());
				
				Vector all_col_value = new Vector();
				// Without keys, every field goes into vfd, but blob-typed fields get a null value
				// and no predicate. With fields a="1" and b=null this gives Delete from T Where
				// "a"=?  And "b" is null.
				if (!CursorLib.Is_Key_cursorlib) {
					if (Access_Recordset.this.CursorType == 2) {
						throw new ADOException(-2147467260,"The query is not updateable because it contains no searchable columns to use as a hopeful key.");
					} else 
					{//notKey
						vfd = new Vector();
						OidVc = (Vector) library_fdSet.oldOid.Oid;
						int ParamColNum = 0;
						totalFdNum = Access_Recordset.this.fields.Count;
						boolean unload_all = true;
						fdSet fds_mod;
					    Object originalValue = null;

						for ( k = 0; k < totalFdNum; k++) {
							fds_mod = new fdSet();
							Access_Field field = fields.Field[k];
							int type = field.Type;

							fds_mod.Type = type;
							fds_mod.Name = field.Name;
							// no search BLOB

							if (type == 128 ||type == 204 ||
							   	type == 205 ||type == 201) {
								fds_mod.Val = null;
								fds_mod.StreamLen = 0;
								fds_mod.LongBlob = null;
							} else {
								fds_mod.Val = OidVc.elementAt(k);
								originalValue = fds_mod.Val;

								unload_all = false;
								if (ParamColNum != 0)
									sql.append(" And ");
								sql.append(new StringBuffer("[").append(field.Name).append("]").toString());
								if (type == 129 || type == 8 || type == 200) {
									if (originalValue == null)
										sql.append(" is null ");
									else
										sql.append("=? ");
								}
								else					
									if (originalValue == null)
										sql.append(" is null ");
									else
										sql.append("=? ");
								ParamColNum++;
							}
							vfd.addElement(fds_mod);
						}//for
						if (unload_all)
							throw new ADOException(-2147467260,"The query is not updateable because it contains no searchable columns to use as a hopeful key.");
					}
				}
				else {
					new Tools();
					
					// Key columns are matched by index into the deleted row's values, and each is
					// qualified with tbName and written without quotes.
					totalFdNum = CursorLib.vColname.size();
					
					int mm = -1;
					fdSet upd_fdset = new fdSet();
					for ( k = 0; k < totalFdNum; k++)// number of key columns
					{
						fdSet fds_mod = new fdSet();
						if (k != 0)
							sql.append(" And ");
						s = (String) CursorLib.vColname.elementAt(k);
						fds_mod.Name = s;
						fds_mod.Type = CursorLib.keyType[k];
						mm = CursorLib.keyIndex[k];

						fds_mod.Val = ( (Vector)library_fdSet.oldOid.Oid).elementAt(mm);
						if (fds_mod.Val != null)
							sql.append(new StringBuffer(String.valueOf(tbName)).append(".").append(fds_mod.Name).append(" =? ").toString());
						else
							//null
						{
							sql.append(new StringBuffer(String.valueOf(tbName)).append(".").append(fds_mod.Name).append(" is null ").toString());
						}

						all_col_value.addElement(fds_mod);
					}//for

				} 
				try {
					int nRsUpdateSus = 0;
					pstmt = ActiveConnection.connection.prepareStatement(sql.toString());
					if (CursorLib.Is_Key_cursorlib) {
						Tools.bindParams_indexCols(CursorLib.keyType, pstmt,0, all_col_value,ActiveConnection);
					} else
						Tools.bindParams_NoKey(pstmt, vfd, 0,	ActiveConnection);
					nRsUpdateSus = pstmt.executeUpdate();
					pstmt.close();
					pstmt = null;
					// When no row was deleted, the node removed from the cache is put back, and
					// processing moves on to the next entry.
					if (nRsUpdateSus == 0)// nothing deleted
					{
						Access_Recordset.this.EditMode = 0;
						cancelDelete(library_fdSet.oldOid);//restore the deleted node
						continue;
					}

				} catch (SQLException sqle) 
				{
					Access_Recordset.this.EditMode = 0;
					// The statement is closed before the error is converted, so a failed delete
					// does not leave pstmt open.
					try{
						if(pstmt != null)
							pstmt.close();
							pstmt = null;
					} catch (SQLException ex) { }
					
					Tools.throwADOException(sqle, ActiveConnection);
				}
			}//else if	--delete
			// Edit Mode is changed always
			Access_Recordset.this.EditMode = 0;
		}//end for

		// After all entries are done, both queues are dropped.
		if (addin != null) {
			addin.removeAllElements();
			addin = null;
		}
		if (AllBatchFds != null) {
			AllBatchFds.removeAllElements();
			AllBatchFds = null;
		}

	}//func	

	/**
	 * Accepts only the values 1 to 4; anything else throws error 3001 before the batch runs. A
	 * valid value is only checked and then passed on to UpdateBatch().
	 */
	public void UpdateBatch(long AffectRecord) throws ADOException {

		Tools.valid_state_close(Access_Recordset.this.State);

		if ((AffectRecord != 1)
				&& (AffectRecord != 2)
				&& (AffectRecord != 4)
				&& (AffectRecord != 3))
			throw new ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");

		UpdateBatch();

	}
	/**
	 * Used after a delete that removed no row. If the current node's predecessor is the deleted
	 * node, the links are rebuilt around the current node; otherwise the current node's isDel flag
	 * is cleared.
	 */
	private void cancelDelete(OIDNODE OidNode) {
		OIDNODE currentnode=null;
		currentnode=CursorLib.CurrentOidNode;
		if(currentnode.Prev==OidNode)
		 {
			 OidNode.Prev.Next=OidNode;
			 OidNode.Next=currentnode;
			 currentnode.Prev=OidNode;
			 CursorLib.CurrentOidNode=currentnode;
		 }
		 else CursorLib.CurrentOidNode.isDel = false;

		Access_Recordset.this.Eof = false;
		Access_Recordset.this.Bof = false;
	}
	/**
	 * Used by CancelBatch(long) to undo an added record: its node is unlinked, and a current node
	 * that is this node moves back to its predecessor.
	 */
	private void cancelAdd(OIDNODE del) {
		if (del != null) {
			del.Prev.Next = del.Next;
			del.Next.Prev = del.Prev;
			if (CursorLib.CurrentOidNode == del)
				CursorLib.CurrentOidNode = del.Prev;
		}
	}
	/**
	 * PageCount is rounded up: for example, 25 records at 10 per page gives 25/10+1 = 3, and zero
	 * records gives 0, which is then raised to 1.
	 */
	private void checkCursorLib() throws ADOException {
		int sql_page = 0;
		if (this.RecordCount % this.PageSize > 0)
			this.PageCount = this.RecordCount / this.PageSize + 1;
		else
			this.PageCount = this.RecordCount / this.PageSize;
		if (this.PageCount == 0)
			this.PageCount = 1;
		if (CursorType == 2)
			sql_page = this.DynDMFetch(12);
		else
			sql_page = this.DMFetch(12, null);
			
		// A fetch result of 100 or -1 is treated as no rows, so Bof and Eof are both set.
		if (sql_page != 100 &&sql_page!=-1)
		{
			Bof = false;
			Eof = false;
		}
		else
		{
			Bof = true;
			Eof = true;
		}
		// Lock type 1 makes the recordset read-only by clearing updatable.
		if (this.LockType == 1)
			this.updatable = false;

		
	}

	/**
	 * Closes the recordset once: while State is nonzero it lowers the connection's recordset
	 * count, hands the connection back through close2 when pooling is on and frees the statements.
	 * Any exception during this is ignored, and State is set to 0 so a second call skips that
	 * part.
	 */
	public void destroy(boolean returnToPool) 
	{
		if (State != 0) 
		{
			ActiveConnection.rsCount--;
			try 
			{
				if (ActiveConnection != null&&ActiveConnection.State!=0)
					if(HConnection.IsPooling)
						ActiveConnection.close2(ActiveConnection);
				
				Tools.freeSQL(rs, stmt, pstmt);
				
			} catch (Exception e) {
			}
			State = 0;			
		}
		Bof = false;
		Eof = false;
		CursorLib = null;
		fields = null;
		forFetch = null;
		// The recordset is given back to its connection only when the caller asks for it, and only
		// after its cursor and field references have been dropped.
		if (returnToPool) {
			if (ActiveConnection != null)
				ActiveConnection.put(this);
		}
	}

	/**
	 * Swaps pOid with its successor by linking copies into the list: A,B,C,D becomes A,C',B',D for
	 * pOid B, and the copy of C is returned. This needs pOid to have both a predecessor and a
	 * successor.
	 */
	private OIDNODE exchangeOid(OIDNODE pOid) {
		OIDNODE tmpOidNode = null;

		tmpOidNode = new OIDNODE(pOid.Oid);
		tmpOidNode.Prev = pOid.Next;
		tmpOidNode.Next = pOid.Next.Next;
		OIDNODE resultOidNode = new OIDNODE(pOid.Next.Oid);
		resultOidNode.Prev = tmpOidNode.Prev.Prev.Prev;

		resultOidNode.Prev.Next = resultOidNode;
		resultOidNode.Next = tmpOidNode;
		resultOidNode.Next.Prev = resultOidNode;
		if (resultOidNode.Next.Next != null)
			resultOidNode.Next.Next.Prev = resultOidNode.Next;
		return resultOidNode;
	}

	/**
	 * Loads the current record into the fields and always returns 0.
	 */
	int execute_preparedQuery(String _cmdText) throws ADOException {
		String s, fd_name;
		Object ov = null;
		int down_state = 0;
		int totalFdNum = fields.Count;

		// For key cursors other than type 3, the row is read again using CursorLib.SQLA plus a
		// WHERE clause on the key values; a key value that is null becomes "is null".
		if (CursorType != 3 && CursorLib.Is_Key_cursorlib) {
			Vector db_all_col_value = new Vector();
			// re-read the current record by its key columns
			StringBuffer sql = new StringBuffer();
			sql.append(CursorLib.SQLA);
			sql.append(" Where ");
		
			int keyColNum = CursorLib.vColname.size();
		
			int indcol = -1;
			for ( int j = 0; j < keyColNum; j++) {
				fdSet fd_set = new fdSet();
				fd_set.Type = CursorLib.keyType[j];
				fd_name = (String) CursorLib.vColname.elementAt(j);
				fd_set.Name = fd_name;
				if (j != 0)
					sql.append(" And ");
				indcol = CursorLib.keyIndex[j];
				fd_set.Val = ((Vector) CursorLib.CurrentOidNode.Oid).elementAt(indcol);
				if (fd_set.Val != null)
					sql.append(new StringBuffer("[").append(fd_set.Name).append("]").append(" =? ").toString());
				else
					//null
					sql.append(new StringBuffer("[").append(fd_set.Name).append("]").append(" is null ").toString());
				db_all_col_value.addElement(fd_set);
			}
			s = sql.toString();

			try {
				pstmt = ActiveConnection.connection.prepareStatement(s);

				Tools.bindParams_indexCols(CursorLib.keyType,
						pstmt,
						0,
						db_all_col_value,
						ActiveConnection);

				rs = pstmt.executeQuery();

				Tools.ClearData(this);

				// Result columns are read in field order starting at 1, and blob-typed fields load
				// through loadBLOB. When no row comes back, the fields stay as ClearData left
				// them.
				if (rs.next()) {
					for (int j = 0; j < totalFdNum; j++) {
						int fd_type = fields.Field[j].Type;

						if (fd_type == 201 || fd_type == 205 || fd_type == 204||fd_type == 128)
							fields.Field[j].loadBLOB();
								else {
							fields.Field[j].Value = rs.getString(j + 1);
							fields.Field[j].OriginalValue = fields.Field[j].Value;
							 fields.Field[j].UnderlyingValue = fields.Field[j].Value;	
							 fields.Field[j].isGotval=true;
						}

					}
					rs.close();
					rs = null;
					pstmt.close();
					pstmt = null;
					return down_state;
				} 
				else {
					rs.close();
					rs = null;
					pstmt.close();
					pstmt = null;
					return down_state;
				}

			} catch (SQLException sqle) {
				try {
					if (pstmt != null)
						pstmt.close();
					pstmt = null;
					if (rs != null)
						rs.close();
					rs = null;
				} catch (SQLException ex) {
				}

				// Statements are closed first, then the driver's code and message are passed on
				// unchanged.
				throw new ADOException(sqle.getErrorCode(),sqle.getMessage());
			}

		}
		// Otherwise the fields are filled from the cached row vector, which is assumed to be in
		// field order.
		Vector vc = (Vector) CursorLib.CurrentOidNode.Oid;
		for (int j = 0; j < totalFdNum; j++) {
			ov = vc.elementAt(j);
			int type = fields.Field[j].Type;

			// A blob-typed field gets back its stored blob and size, and its read position is
			// reset to 0.
			if (type == 201 || type == 204 || type == 205||type == 128) {
				fields.Field[j].BinaryStream = null;
				if (ov != null) {
					StoreForstatic streamobj = (StoreForstatic) ov;
					fields.Field[j].blob = streamobj.v;
					fields.Field[j].cbblob = streamobj.Blobsize;

				} else
					fields.Field[j].Value = null;
				fields.Field[j].Cur_pos = 0;

			}
			else {
				if (ov != null)
					fields.Field[j].Value = ov.toString();
				else if (ov == null && fields.Field[j].isAutoInc) 
				{
					// auto-increment value not known yet: previous record's value + 1
					Vector tmpvc = (Vector) CursorLib.CurrentOidNode.Prev.Oid;
					Object prevValue = tmpvc.elementAt(j);
					long temp=(long)Double.valueOf(prevValue.toString()).doubleValue()+1;
					fields.Field[j].Value = String.valueOf(temp);
				} else
					fields.Field[j].Value = null;
				fields.Field[j].OriginalValue = fields.Field[j].Value;
				fields.Field[j].UnderlyingValue = fields.Field[j].Value;
				 fields.Field[j].isGotval=true;
			}

		}
		return down_state;
	}

	/**
	 * Walks backward through Prev from the given node, evaluating the parsed filter expression on
	 * each row's Oid vector; a row with a nonzero midtrav result is unlinked and RecordCount is
	 * decremented. The loop also stops at the BOF sentinel, because newCursorLib_null builds it
	 * with a null Oid. An unlinked node keeps its own Prev, so the walk can continue from it.
	 */
	private void filter_find(OIDNODE OidNode, String sExpr) throws ADOException 
    {
		if (OidNode == null) return;

 		int j;
		find o = new find();

		find.link header = o.binary_tree(sExpr);

		// Runs once on the parsed tree, before the per-row midtrav calls that use the same header.
		o.midtrav_FindIndex(this, header);

		while (OidNode != CursorLib.EOFOidNode && OidNode.Oid != null)
		{
			j = o.midtrav((Vector)OidNode.Oid, header, this);
			if (j != 0)
			{
				// The four branches cover a node with two real neighbours, the first row, the last
				// row and the only row; sentinel links are patched so the list stays closed
				// between BOF and EOF. CurrentOidNode moves to a surviving neighbour, or to the
				// BOF sentinel when the list becomes empty.
				if ((OidNode.Prev != CursorLib.BOFOidNode && OidNode.Next != CursorLib.EOFOidNode))
				{
					OidNode.Prev.Next = OidNode.Next;
					OidNode.Next.Prev = OidNode.Prev;
					CursorLib.CurrentOidNode = OidNode.Next;
				}
				else if (OidNode.Prev == CursorLib.BOFOidNode && OidNode.Next != CursorLib.EOFOidNode)
				{
					OidNode.Next.Prev = CursorLib.BOFOidNode;
					CursorLib.CurrentOidNode = OidNode.Next;
					CursorLib.BOFOidNode.Next = OidNode.Next;
				}
				else if (OidNode.Prev != CursorLib.BOFOidNode && OidNode.Next == CursorLib.EOFOidNode)
				{
					OidNode.Prev.Next = CursorLib.EOFOidNode;
					CursorLib.CurrentOidNode = OidNode.Prev;
					CursorLib.EOFOidNode.Prev = OidNode.Prev;
				}
				else if (OidNode.Prev == CursorLib.BOFOidNode && OidNode.Next == CursorLib.EOFOidNode)
				{
					CursorLib.CurrentOidNode = CursorLib.BOFOidNode;
					CursorLib.EOFOidNode.Prev = CursorLib.BOFOidNode;
					CursorLib.BOFOidNode.Next = CursorLib.EOFOidNode;
				}
				RecordCount--;
			}
			OidNode = OidNode.Prev;
		}
	}

	/**
	 * Reads the unique-index columns of valid_tbname through DatabaseMetaData.getIndexInfo, with
	 * unique=true and approximate=true. Matching fields are flagged isUniqueIndex, and each column
	 * name is added to xx.vColname once. Returns true if any indexed column was found and false on
	 * SQLException.
	 */
	boolean findIndex(CURSORLIB xx) throws ADOException {//获取索引字段

		boolean iUniqueColFlg = false;
		int idx = 1;

		DatabaseMetaData dbma = ActiveConnection.dbma;

		xx.vColname = new Vector();

		tbName = valid_tbname;
		ResultSet dbRs = null;
		String cname = null;
		Vector vec = null;

		try
		{
			dbRs = dbma.getIndexInfo(null, null, tbName, true, true);

			int idx_t = 0;
			vec = new Vector();

			while (dbRs.next())
			{
				// Column 6 of getIndexInfo is INDEX_NAME and column 9 is COLUMN_NAME; the name is
				// null for statistic rows, which are skipped.
				String idxName = dbRs.getString(6); //index name

				String colname = dbRs.getString(9);

				if (colname != null)
				{
					int s = fields.FindName(colname);
					if (s != -1)fields.Field[s].isUniqueIndex = true;

					if (idx_t == 0)
					{
						xx.vColname.addElement(colname);
					}
					else if (xx.vColname.indexOf(colname) == -1)
					{
						xx.vColname.addElement(colname);
					}
					idx_t++;
					iUniqueColFlg = true;

				}
			}

			dbRs.close();
			dbRs = null;

			return iUniqueColFlg;

		}
		catch (SQLException e)
		{
			return false;
		}
	}

	/**
	 * Answers -1 for cursor types 0, 1 and 2 and for an empty set, -3 at EOF and -2 at BOF.
	 * Otherwise the page is the ceiling of bookmark / PageSize: bookmark 25 with PageSize 10 gives
	 * 25 % 10 = 5, so 2 + 1 = 3; bookmark 20 gives exactly 2.
	 */
	public long getAbsolutePage() throws ADOException 
    {
		Tools.valid_state_close(State);

		if (dyCursortype_changed)          return -1;
		if (CursorType == 0 || CursorType == 2 || CursorType == 1) return -1;

		if (CursorLib.CurrentOidNode != null && CursorLib.CurrentOidNode.isDel)
		{
			throw new ADOException(-2147217885,"A given HROW refferred to a hard- or soft-deleted row.");
		}

		if (Eof && Bof && RecordCount == 0) return -1;			//null表
		if (Eof)  return -3;
		if (Bof)  return -2;
		if (RecordCount == 0) return -1;

		long bm = get_bookmark(CursorLib.CurrentOidNode);
		long AbsolutePage = 0;
		
		AbsolutePage = (bm % PageSize == 0) ? (bm / PageSize) : (bm / PageSize + 1);
		if (AbsolutePage == 0) AbsolutePage = 1;
		return AbsolutePage;
	}

	/**
	 * Location 2 always answers -1. While a new row is pending (EditMode 2), the position is
	 * reported one higher, matching getRecordCount, which also counts that row.
	 */
	public long getAbsolutePosition() throws ADOException 
    {
	  	Tools.valid_state_close(State);

		if (CursorLocation==2) return -1;
		if ((Eof && Bof) || getRecordCount() == -1)
			return -1;
		else if (Eof && !Bof)
			return -3;
		else if ( !Eof && !Bof && getRecordCount() == 0)
			throw new ADOException(-2147217885,"A given HROW refferred to a hard- or soft-deleted row.") ;
		else if ( !Eof &&  !Bof )
		{
			if(EditMode == 2)
				return AbsolutePosition + 1;
			else
				return AbsolutePosition;
		}
		else if ( !Eof &&  Bof)
			return -2;
		else
			return AbsolutePosition;
	}

	public ADOCommand getActiveCommand() throws ADOException {
	  	return (ADOCommand) ActiveCommand;
	}

	public ADOConnection getActiveConnection() throws ADOException {
		if (ActiveConnection == null || ActiveConnection.State == 0)
		{
			throw new ADOException(3709, "The application requested an operation on an object with a reference to a closed or invalid Connection object."); 
		}
		else
		  return (ADOConnection) ActiveConnection;
	}

	public final String getAlias()
	{
		return "iASP_ADOAccess 1.000";
	}

	public boolean getBof() throws ADOException {
		Tools.valid_state_close(State);
		return Bof;
	}

	/**
	 * The bookmark is the 1-based position of the current node in the list, computed by
	 * get_bookmark; it requires a current, undeleted record.
	 */
	public long getBookmark() throws ADOException {
		  Tools.valid_state_close(State);
		  if (dyCursortype_changed||  CursorType == 0 || CursorType == 2)
			  throw new ADOException(3251); //此游标不支持书签
		  if( Bof || Eof || (CursorLib.CurrentOidNode != null && CursorLib.CurrentOidNode.isDel)  )
		  	throw new ADOException(3021,"Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
		  if(CursorType == 2)return CursorLib.rowid;
		  return get_bookmark(CursorLib.CurrentOidNode);
	}

	public long getCacheSize() throws ADOException {
		  return CacheSize;
	}

	public long getCmdType()
	{
		return CmdType;
	}

	public long getCursorLocation() throws ADOException {
		return CursorLocation;
	}

	public long getCursorType() throws ADOException {
		return CursorType;
	}

	public long getEditMode() throws ADOException 
    {
		Tools.valid_state_close(State);
		if (Eof || Bof)throw new ADOException(3021, "ADODB.RECORDSET");
		return EditMode;
	}

	public boolean getEof() throws ADOException 
    {
		Tools.valid_state_close(State);
		return Eof;
	}

	/**
	 * Rewrites ExecuteSQL for the command type, then has ADOTools.GetFilterString combine it with
	 * Filter using numtbsid.
	 */
	String getExecuteSQL_1() throws ADOException 
    {
		String           sql = ExecuteSQL;
		
		sql = Tools.Verify_TbnameSQLsent(CmdType, sql);

		String filterstr = null;
		filterstr = ADOTools.GetFilterString(Filter, sql, numtbsid);

		return filterstr;
	}

	/**
	 * An empty Access_Fields is created only when none exists and State is 0; an open recordset
	 * without fields returns null.
	 */
	public ADOFields getFields() throws ADOException {

		if (fields == null&&State==0)
		{
			fields = new Access_Fields();
		}
		return fields;
	}

	/**
	 * A null or empty filter is reported as the string "0".
	 */
	public String getFilter() throws ADOException 
    {
		if (Filter != null && !(Filter.equals("")))
		  return Filter;
		else
		  return "0";
	}

	public long getLockType() throws ADOException
    {
		return LockType;
	}

	public long getMarshalOptions() throws ADOException {
		return MarshalOptions;
	}

	public int getMaxRecords() throws ADOException
	{
		return MaxRecords;
	}

	public int getNUM_Affected()
	{
		return NUM_Affected;
	}

	/**
	 * RecordCount 25 with PageSize 10 gives 25 / 10 + 1 = 3 pages; 30 gives exactly 3; any count
	 * up to PageSize gives 1; 0 gives 0. The result is also stored in PageCount.
	 */
	public long getPageCount() throws ADOException
	{
		Tools.valid_state_close(State);

		if (dyCursortype_changed)                 return -1;
		if (CursorType == 0 || CursorType == 2) return -1;

		if (RecordCount == 0) PageCount = 0;
		else if (PageSize >= RecordCount) PageCount = 1;
		else
		{
			if (RecordCount % PageSize > 0)	PageCount = (RecordCount / PageSize) + 1;
			else PageCount = RecordCount / PageSize;
		}

		return PageCount;
	}

	public long getPageSize() throws ADOException
	{
		return PageSize;
	}

	public ADOProperties getProperties() throws ADOException
	{
		return null;
	}

	/**
	 * A schema recordset at location 3 returns its count before the cursor-type checks. A pending
	 * new row outside batch mode (LockType 4) is counted as one extra record.
	 */
	public long getRecordCount() throws ADOException 
    {
		Tools.valid_state_close(State);

		if (isOpenSchema && CursorLocation == 3)return RecordCount;
		if (dyCursortype_changed)           return -1;
		if (CursorType == 0 || CursorType == 2) return -1;
		if (EditMode == 2 && LockType != 4) return RecordCount+1;

		return RecordCount;
	}

	public ResultSet getRs() {
		return rs;
	}

	public String getSort() throws ADOException 
    {
		return Sort;
	}

	public String getSource() throws ADOException
    {
		return Source;
	}

	public long getState() throws ADOException
    {
		return State;
	}

	/**
	 * Throws only when both Eof and Bof are set, that is on an empty set; a single flag still
	 * returns Status.
	 */
	public long getStatus() throws ADOException
    {
		Tools.valid_state_close(State);

		if (Eof && Bof)	throw new ADOException(3021, "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
		return Status;
	}

	/**
	 * Counts nodes from the first real node, starting at 1, until one holds the same Oid reference
	 * as B; for example, the third node yields 3. The result is also stored in the Bookmark field.
	 * B must be in the list, because the walk has no other stop.
	 */
	long get_bookmark(OIDNODE B)
	{
	  OIDNODE o =  CursorLib.BOFOidNode.Next, OO = B;
	  long rid = 1;
	  Object Oid = null;
	  
	  Oid = OO.Oid;

	  while (o.Oid != Oid)
	  {
		if(o.Next != null)
		  o = o.Next; //向前移动
		rid++;
	  }
	  Bookmark = rid;
	  return Bookmark;
	}

	/**
	 * Builds a field description tied to the current fields collection, so it should be called
	 * after initFields.
	 */
	public Access_Field initField(String Name,int Type,int DefinedSize,int Precision) {
		Access_Field f = new Access_Field();
		f.Name = Name;
		f.Type = Type;
		f.DefinedSize = DefinedSize;
		f.Precision = Precision;
		f.parentfds = fields;

		return f;
	}

    /**
     * Replaces the fields collection and links it back to this recordset; Count is truncated to
     * int.
     */
    public Access_Fields initFields(long count) {
            fields = new Access_Fields();
            fields.Count = (int) count;
            fields.parentdy = this;
            return fields;
    }

	/**
	 * Flushes the pending edit, rejects a move that is impossible at the current edge, fetches
	 * through DynDMFetch for CursorType 2 or DMFetch otherwise, then sets Bof and Eof from the
	 * return code. Code 100 sets only the flag on the side of travel, except on an empty static
	 * set, where both are set (Bof stays false for code 13). Code -1 sets both flags.
	 */
	void mMOVERECORD(int iparam) throws ADOException 
    {
		int iStatus = 0;
		int rc,i;

		// Clearing delete mode here means the saveSingle call below does not submit it.
		if (EditMode == 4)
		{
		  EditMode = 0;
		  i = 1;
		}

		saveSingle();

		i = 0;

		if (iparam == 13 && Eof)
		{
			throw new ADOException(3021,"Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
		}
		else if (iparam == 14 && Bof)
		{
			throw new ADOException(3021,"Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
		}
		else if (iparam == 15 && Bof && Eof)
		{
			throw new ADOException(3021,"Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
		}
		else if (iparam == 15 && RecordCount == 0)
		{
			throw new ADOException(3021,"Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
		}

		if (CursorType == 2) 
        {
			rc = DynDMFetch(iparam);
		}
		else 
        {
			rc = DMFetch(iparam == 14 && Eof ? 15 : iparam, null);
		}

		if (rc == 100)
		{
			if (RecordCount == 0 && CursorType != 2)
			{
				if (iparam == 13) Bof = false;
				else              Bof = true;
				Eof = true;
			}
			else if (iparam == 13) Eof = true;
			else                   Bof = true;
		}
		else if (rc == -1)
		{
			Eof = true;
			Bof = true;
		}
		else
		{
			Eof = false;
			Bof = false;
		}
		// Any move leaves the recordset out of edit mode, whatever the fetch returned.
		EditMode = 0;
	}

	/**
	 * Moves to the 1-based row total_rows by walking total_rows - 1 Next links; for example, 3
	 * lands on the third node with AbsolutePosition 3. Running past the last row sets Eof and
	 * AbsolutePosition = RecordCount instead. A pending delete, or a current node marked deleted,
	 * is first resolved through DeleteOidNode(20), so CurrentOidNode must not be null.
	 */
	void moveCursorPosition(long total_rows)  throws ADOException
	{
		int s = 0, index;
		OIDNODE OidNode;
		if (EditMode == 4)
		{
			s = 1;
		}
		if (s == 1 || CursorLib.CurrentOidNode.isDel)
		{
			s = DeleteOidNode(20);

		}

		OidNode = CursorLib.BOFOidNode.Next;

		// An empty list returns without changing Bof, Eof or the position.
		if (OidNode == CursorLib.EOFOidNode)
		{
			return;
		}

		index = (int) total_rows;

		if (index < 1)
		{
			Bof = true; return;
		}

		for (int i = 1; i < index; i++)
		{

			if (OidNode.Next == CursorLib.EOFOidNode)
			{
				Eof = true;
				AbsolutePosition = RecordCount;
				return;
			}
			else
			{
				OidNode = OidNode.Next;
			}
		}
		AbsolutePosition = index;
		CursorLib.CurrentOidNode = OidNode;

		Bof = false;
		Eof = false;

		execute_preparedQuery(forFetch);

	}

	/**
	 * Accepts bookmarks from 1 to RecordCount + delRecord and walks that many nodes, throwing 3159
	 * if the list ends first. With RecordCount 10 and delRecord 2, bookmark 12 gives
	 * AbsolutePosition 10, while bookmark 5 keeps 5.
	 */
	private void moveCursor_to_BookMark(long Bookmark) throws ADOException 
    {
		OIDNODE OidNode = CursorLib.BOFOidNode.Next;

		int index = (int) Bookmark;

		if (index < 1 || index - delRecord > RecordCount)
		{
			throw new ADOException(3159,"Invalid BookMark.");
		}

		index = index - 1;

		for (int i = 0; i < index; i++)
		{
			if (OidNode.Next == CursorLib.EOFOidNode)
			{
				throw new ADOException(3159,"Invalid BookMark.");
			}
			OidNode = OidNode.Next;
		}

		if ((int) Bookmark - delRecord == RecordCount) AbsolutePosition = (int) Bookmark - delRecord;
		else		AbsolutePosition = (int) Bookmark;

		CursorLib.CurrentOidNode = OidNode;

		Bof = false;
		Eof = false;

		execute_preparedQuery(forFetch);

	}

	/**
	 * Links fresh BOF and EOF sentinels to each other, so an empty list has BOF.Next == EOF and
	 * both flags set.
	 */
	private void newCursorLib_null(CURSORLIB C)
	{
		C.BOFOidNode = new OIDNODE(null);
		C.EOFOidNode = new OIDNODE(null);
		C.BOFOidNode.Next = C.EOFOidNode;
		C.EOFOidNode.Prev = C.BOFOidNode;
		Bof = true;			//到达头部
		Eof = true;		//新建空结果集;

	}

	/**
	 * In batch mode (LockType 4) the edit is queued by saveValue; otherwise any edit mode is
	 * written through DMSQLSetPos_2. Mode 4 is kept afterwards, so a following move can still see
	 * the pending delete.
	 */
	public void saveSingle() throws ADOException 
    {
		try
		{
			if (LockType == 4) {saveValue(); return;}
			if (EditMode != 0)
			{
				int iparam = DMSQLSetPos_2();
				if (EditMode != 4) EditMode = 0;
			}
		}
		catch (ADOException e) {throw e;}
	}

	/**
	 * Turns the pending edit into a CURFDS queued on AllBatchFds. Modes 1 and 2 snapshot every
	 * field as an fdSet; mode 4 queues only the current node. EditMode returns to 0 only when
	 * fields were captured.
	 */
	public void saveValue() throws ADOException 
    {
		if (AllBatchFds == null) AllBatchFds = new Vector();
		int i = 0;
		int hasFields = 0;

		blob_item blob = null;
		addin = new Vector();
		Vector tmpblob = null;
		int total = 0;
		
		if (EditMode == 2 || EditMode == 1)
		{
			for (i = 0; i < fields.Count; i++)
			{
				Access_Field f = (Access_Field) fields.Field[i];
				hasFields = 1;
				fdSet fds = new fdSet();
				fds.Name = f.Name;
				fds.Type = f.Type;

				// Fields of the listed types carry data through a stream or blob chunks rather
				// than Value. For a new row, the chunk sizes in tmpblob are summed: chunks of 100
				// and 50 bytes give StreamLen 150.
				if (f.Type == 205 ||
					f.Type == 128 ||
					f.Type == 201 ||
					f.Type == 204)
				{
					if (f.BinaryStream != null)
					{
						fds.Val = f.BinaryStream;
						fds.StreamLen = f.ActualSize;
					}
					else if (EditMode == 2)
					{
						total = 0;
			
						tmpblob = fields.Field[i].tmpblob;

						if (tmpblob != null && tmpblob.size() != 0)
						{
							int size = tmpblob.size();
							for (int t = 0; t < size; t++)
							{
								blob = (blob_item) tmpblob.elementAt(t);
								total += blob.size;
							}

							fds.LongBlob = tmpblob;
							fds.StreamLen = total;
						}
					}
					else //adEditInProgress
					{
						fds.StreamLen = (int) fields.Field[i].cbblob;
						fds.LongBlob = fields.Field[i].blob;
					}
				}
				else
				{
					//一般类型
					fds.Val = f.Value;
				}
				if (fds != null)
				{
					addin.addElement(fds);
				}

			}
			  
			//for update Edit
			if (CursorLib.Is_Key_cursorlib && !Infds)
			{
			  // Key columns whose index is at or past fields.Count are not among the visible
			  // fields, so their values are taken from the current Oid vector; this lets the batch
			  // locate the row.
			  total = CursorLib.keyIndex.length;
			  for (i = 0; i < total; i++)
			  {
					 int idx = CursorLib.keyIndex[i];
					 if (idx >= fields.Count)
					 {
							fdSet ffds = new fdSet();
							int t = i;
							
							ffds.Name = (String) CursorLib.vColname.elementAt(t);
							ffds.Type = CursorLib.keyType[t];

							ffds.Val = ((Vector) CursorLib.CurrentOidNode.Oid).elementAt(idx);
							addin.addElement(ffds);
					 }
			  }
			}
		
		}
		else if (EditMode == 4)
		{
			CURFDS fds = new CURFDS();
			fds.oldOid = CursorLib.CurrentOidNode;
			fds.Operation = 16779264;
			AllBatchFds.addElement(fds);
		}

		if (hasFields != 0)
		{
			CURFDS fds = new CURFDS();
			fds.vfd = addin;
			Vector Val = null;

			// For an edit, the original values are kept in a detached OIDNODE, and the current Oid
			// vector is overwritten in place. The cursor then shows the new values while the batch
			// entry still holds the old ones and, in node, the row they belong to.
			if (EditMode == 1)
			{
				fds.node = CursorLib.CurrentOidNode;
				Val = (Vector) CursorLib.CurrentOidNode.Oid;
				Vector oldoid = new Vector();
				for (int i1 = 0; i1 < fields.Count; i1++)
				{
					oldoid.addElement(fields.Field[i1].OriginalValue);
					Val.setElementAt(fields.Field[i1].Value, i1);
				}
				fds.oldOid = new OIDNODE(oldoid);
				CursorLib.CurrentOidNode.Oid = Val;
			}

			// Other non-dynamic saves refer to the live current node itself rather than a copy.
			if (CursorType != 2 && EditMode != 1)
			{
				fds.oldOid = CursorLib.CurrentOidNode;
			}

			if (EditMode == 2)       fds.Operation = 1677824;
			else if (EditMode == 1)fds.Operation = 16809984;

			AllBatchFds.addElement(fds);
			tmpblob = null;
			EditMode = 0;
		}

	}

	/**
	 * Flushes edits before the state check, then moves to the first row of the page: page 3 with
	 * PageSize 10 gives (3 - 1) * 10 + 1 = 21. Cursor types 0 and 2 are refused.
	 */
	public void setAbsolutePage(long AbsolutePage) throws ADOException 
    {

		saveSingle();

		Tools.valid_state_close(State);

		if (CursorType == 2 || CursorType == 0)
			throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");

		if (AbsolutePage < 1)
			throw new ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");

		this.AbsolutePage = AbsolutePage;
		moveCursorPosition(((this.AbsolutePage - 1) * PageSize) + 1);
	}

	/**
	 * A dynamic cursor (type 2) is positioned by setting rowid and fetching with code 10; other
	 * cursors walk the node list.
	 */
	public void setAbsolutePosition(long AbsolutePosition) throws ADOException
    {
		saveSingle();

		Tools.valid_state_close(State);

		if (AbsolutePosition < 1) throw new ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
        if (CursorType == 2)
        {
            CursorLib.rowid = AbsolutePosition;
            DynDMFetch(10);
        }
        else
        {
            moveCursorPosition(AbsolutePosition);
        }

	}

	public void setActiveCommand(ADOCommand com) throws ADOException {
			ActiveCommand = (HCommand) com;
	}

	/**
	 * Allowed only while State passes valid_state_open; null is accepted, but a connection with
	 * State 0 is rejected with 3709.
	 */
	public void setActiveConnection(ADOConnection con) throws ADOException {
		Tools.valid_state_open(State);
		if (con != null && ((HConnection) con).State == 0)
		{
			throw new ADOException(3709, "The application requested an operation on an object with a reference to a closed or invalid Connection object.");
		}
		ActiveConnection = (HConnection) con;
	}

	/**
	 * Bof is read-only: after the state guard this always throws 450, as do setEditMode and
	 * setEof.
	 */
	public void setBof(boolean Bof) throws ADOException {
		Tools.valid_state_close(State);
		throw new ADOException(450, "Wrong number of arguments or invalid property assignment");
	}

	/**
	 * The pending edit is saved before the cursor type is checked, so it is flushed even when 3251
	 * is thrown.
	 */
	public void setBookmark(long Bookmark) throws ADOException 
    {
		Tools.valid_state_close(State);
		saveSingle();
		if (dyCursortype_changed||CursorType == 0 || CursorType == 2)
			throw new ADOException(3251); //此游标不支持书签
		moveCursor_to_BookMark(Bookmark);

	}

	public void setCacheSize(long CacheSize) throws ADOException {
		this.CacheSize = CacheSize;
	}

	public void setCmdType(long CmdType)
	{
		this.CmdType = CmdType;
	}

	/**
	 * No range check is made; any location value is stored while the state guard allows it.
	 */
	public void setCursorLocation(long CursorLocation) throws ADOException 
    {
		Tools.valid_state_open(State);
		this.CursorLocation = CursorLocation;
	}

	public void setCursorType(long CursorType) throws ADOException
    {
		Tools.valid_state_open(State);
		if (CursorType == -1734354678L) return; //忽略增加的一个值.
		// Only cursor types 0 through 3 are stored; anything else throws 3001.
		if (CursorType != 0 && CursorType != 1
				&& CursorType != 2 && CursorType != 3)
			throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		this.CursorType = CursorType;
	}

	public void setEditMode(long EditMode) throws ADOException {
		Tools.valid_state_close(State);
		throw new ADOException(450, "Wrong number of arguments or invalid property assignment");
	}

	public void setEof(boolean Eof) throws ADOException 
    {
		Tools.valid_state_close(State);
		throw new ADOException(450, "Wrong number of arguments or invalid property assignment");
	}

	/**
	 * Always throws 438; fields are set up only through initFields.
	 */
	public void setFields(ADOFields fds) throws ADOException 
    {
		throw new ADOException(438, null);
	}
		
//ADO Property value end	


	public void setFilter(String ps) 
		throws ADOException{	

		if (ps==null) throw new ADOException(
		94,"Invalid use of Null");
		{
			//括号须成对,并从条件中去掉
			int i,openCount, closeCount;
			int len=ps.length();
			StringBuffer rest=new StringBuffer();
			for(i=0,openCount=0,closeCount=0;i<len;i++){
				if (ps.charAt(i)=='('){
					openCount++;
				}
				else if (ps.charAt(i)==')'){
					closeCount++;
				}
				else{
					rest.append(ps.charAt(i));
				}
			}		
			if (openCount!=closeCount){
				throw new ADOException(
				3265,
				"ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
			}
			ps=rest.toString();
		}
		String c1=convert.Compatible(this, ps);
		this.Filter=c1;//过滤指令
		
		if (State ==0){
			Filtered=true;
			return; 
		}
		this.saveSingle();
		this.EditMode =0;
		
		if (Filter.trim().equals("")){
			ExecuteSQL = Source;
			if (Sort!=null && !Sort.equals("")){	//补全SQL	
				ExecuteSQL=Tools.getExecuteSQL(Sort,CmdType,Source);
			}
			CursorLib=CreateCursorLib(ExecuteSQL,null);
			checkCursorLib();
			return;
		}

		StringBuffer LSQL= new StringBuffer();
		if (find_cls==null){find_cls=new find();}

		find.link root=find_cls.binary_tree(c1.trim());  
		find_cls.midtrav_FindIndex(this,root);
		find_cls.midtrav_CreateSQL(root,LSQL,this);
		
		this.Filter=LSQL.toString();//过滤指令
		if (CursorType==2){
			//dynamic: 在数据库端过滤
			String SQLA=ExecuteSQL;
			String SQLB=Tools.Verify_TbnameSQLsent(CmdType,SQLA);
			SQLA=ADOTools.GetFilterString(Filter,SQLB,numtbsid);

			ResultSet rs1=null; PreparedStatement pstmt=null;
			try{
				pstmt=ActiveConnection.connection
				.prepareStatement(SQLA); 
				rs1= pstmt.executeQuery();
				CursorLib=CreateCursorLib(SQLA,rs1);
				checkCursorLib();
	
				rs1.close();rs1=null; pstmt.close();  pstmt=null;
			} 
			catch (SQLException e){
				throw new ADOException(
				3265,
				"ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
			}
		}
		else{
			//在客户端游标库中过滤
			if (Filtered){
				ExecuteSQL = Source;
				if (Sort!=null && !Sort.equals("")){	//补全SQL
					ExecuteSQL=Tools.getExecuteSQL(Sort,CmdType,Source);
				}
	
				CursorLib=CreateCursorLib(ExecuteSQL,null);
				checkCursorLib();
			}

			if (!Eof) this.mMOVERECORD(15);	//客户端
			filter_find(CursorLib.CurrentOidNode, Filter);
			checkCursorLib();
		}
		Filtered=true;	
	}

	public void setLockType(long pl) 
		throws ADOException {
		Tools.valid_state_open(State);
		if (pl==-1734354678L) return; //this value is ignored

		if ((pl==1) ||  (pl==2) ||
			(pl==3) || (pl==4)){
			LockType=pl;
			if (pl==1) this.updatable=false;
			else this.updatable=true;
			return ;
		}
		throw new ADOException(
		3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
	}
	public void setMarshalOptions(long pl) 
			throws ADOException{
			Tools.valid_state_close(State);	
			MarshalOptions=pl;
	}
	public void setMaxRecords(int pl) 
		throws ADOException{
		Tools.valid_state_open(State);
		MaxRecords=pl;  
	}
	public void setPageCount(long pl) 
		throws ADOException{
		Tools.valid_state_close(State);	 
		throw new ADOException(
		450,"Wrong number of arguments or invalid property assignment");
	}

	public void setPageSize(long pl) 
		throws ADOException{
		if (pl<=0 ) throw new ADOException(
		3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");	
		PageSize=pl;	
		if (State ==1){
			if (this.CursorType==2){
				long lc=0;
				try{	

					if (this.rs!=null){rs.close();}	
					boolean myown_stmt=false;
					if (this.stmt==null) {
						myown_stmt=true;
						stmt=this.ActiveConnection.connection.createStatement(); 	
					}
					rs=this.stmt.executeQuery(this.CursorLib.DynSQL);
					
					//统计记录数
					while (rs.next()) lc++;	
					rs.close();	
					
					//重新定位到当前行
					rs=this.stmt.executeQuery(this.CursorLib.DynSQL);	
					for(int m=0;m<this.CursorLib.rowid && rs.next();m++);
	
					if (pl>=lc) PageCount=1;
					else if(lc%PageSize>0) PageCount=lc/PageSize+1;
					else PageCount=lc/PageSize;

					if (myown_stmt && this.stmt!=null) {this.stmt.close(); stmt=null; }
				}
				catch (SQLException e){
					Tools.throwADOException(e,this.ActiveConnection);
				}
			}
			else{
				if (pl>=RecordCount) PageCount=1;
				else if(RecordCount%PageSize>0) PageCount=RecordCount/PageSize+1;
				else PageCount=RecordCount/PageSize;
			}
		}
	}

	public void setProperties(ADOProperties ppars) 
		throws ADOException{
		throw new ADOException(
		3219,"The operation requested by the application is not allowed in this context.");
	}
	public void setRecordCount(long pl) 
		throws ADOException{
		//ReadOnly
		Tools.valid_state_close(State);	  
		throw new ADOException(
		450,"Wrong number of arguments or invalid property assignment");
	}
	
	public void setSort(String ps) 
		throws ADOException{
		
		if (ps==null) throw new ADOException(
		94,"Invalid use of Null");
		if (State==0){
			if (!ps.equals("")) Sort=ps.trim();
			else Sort="";
			return;	
		}

		if (!ps.trim().equals("")){			
			String ps_org=ps.trim();
			Vector vFD=new Vector(); Vector vORDER=new Vector ();
			boolean DescFlag=false;
			boolean isok=true;
		
			String ss=ps_org.toLowerCase();
			int h=ss.indexOf(" "); int n=ss.indexOf(",");
			if (h!=-1 || n!=-1){

				//fieldname[ ASC|DESC][,...]
				while (isok){	
					String rest;
					if (h==-1){
						vFD.addElement(ss.substring(0,n));
						vORDER.addElement("asc");
						rest=ss.substring(n+1);
					}
					else if(h<n){
						vFD.addElement(ss.substring(0,h));
						vORDER.addElement(ss.substring(h,n));
						rest=ss.substring(n+1);
					}
					else if(n==-1){
						vFD.addElement(ss.substring(0,h));
						vORDER.addElement(ss.substring(h+1));
						rest=ss.substring(h+1);
					}
					else {
						vFD.addElement(ss.substring(0,n));
						vORDER.addElement("asc");
						rest=ss.substring(n+1);
					}
					ss=rest.trim();
					h=ss.indexOf(" ");
					n=ss.indexOf(",");
					if (h==-1 && n==-1){
						//最后一项: 单独的ASC|DESC已经记录
						if (!ss.equals("asc") && !ss.equals("desc")){
							vFD.addElement(ss);
							vORDER.addElement("asc");
						}
						isok=false;
					}
				}
			}
			else{
				vFD.addElement(ss);
				vORDER.addElement("asc");
			}

			if (!this.isOpenFile){
				for(int i=0;i<vORDER.size();i++){
					vORDER.setElementAt(sortDirection(vORDER.elementAt(i)),i);
				}
				String SQLB=ExecuteSQL; 
				SQLB=Tools.Verify_TbnameSQLsent(CmdType,SQLB).toLowerCase();
				if (SQLB==null) 
				throw new ADOException(
				3001,
				"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");

				if (SQLB.toLowerCase().indexOf(" order by ")==-1
				) 	SQLB=SQLB+" ORDER BY ";
				else SQLB=SQLB+" , ";
				
				for(int i=0;i<vFD.size();i++){
					if (i!=0){ SQLB=SQLB+","; newSort=newSort +",";}
					String fdName=(String)vFD.elementAt(i);
					newSort=newSort +" ["+fdName +
					"] "+vORDER.elementAt(i);

					SQLB=SQLB+" ["+fdName+
					"] "+vORDER.elementAt(i);	
				}
				CursorLib=null;
				RecordCount=0;
				CursorLib=CreateCursorLib(SQLB,null);
			}
			else{
				int iii=Tools.GetFdNo(this,(String)vFD.elementAt(0));
				if (iii==-1) {throw new ADOException(
				3265,
				"ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");}
				int FDTy=this.fields.Field[iii].Type;
				if (FDTy==201 || FDTy==128 || FDTy==205 || FDTy==204){
					throw new ADOException(
					3117,
					"Can't sort on Memo or OLE Object.");
				}
				Bof=false;
				Eof=false;
				DescFlag=vORDER.elementAt(0).toString().trim().equals("desc");
				SortCursorLib(iii,DescFlag);
			}
			if (CursorLib==null) throw new ADOException(
			3219,"The operation requested by the application is not allowed in this context.");
			checkCursorLib();
		}
		else{	
			ExecuteSQL = Source;
			if (Filter!=null && !Filter.equals("")){ 
				ExecuteSQL=getExecuteSQL_1(); //补全SQL	
			}
			CursorLib=CreateCursorLib(ExecuteSQL,null);
			checkCursorLib();
		}
		Sort=ps;
	 	return ;
	}
	
	private static String sortDirection(Object order) throws ADOException{
		String o=(order==null)?"":order.toString().trim();
		if (o.equals("asc") || o.equals("desc")) return o;
		throw new ADOException(
		3001,
		"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
	}

	public void setSource(String ps) 
		throws ADOException{
				
		Source= ps;
		return ;
	}

	public void setState(long pl) 
		throws ADOException{
			Tools.valid_state_close(State);	  
			throw new ADOException(
			450,"Wrong number of arguments or invalid property assignment");
	}

	public void setStatus(long pl) 
		throws ADOException{
		Tools.valid_state_close(State);	 	
		throw new ADOException(
		450,"Wrong number of arguments or invalid property assignment");
	}

	public  String sf_str(Object sf) throws ADOException{ 
	
		StoreForstatic store=new StoreForstatic();
		store=(StoreForstatic)sf;

			blob_item chunk=new blob_item();
			StringBuffer ret= new StringBuffer((int) store.Blobsize);
			Vector v=store.v;
			int jj= v.size();
			if (jj==0) return null;
			for(int i=0;i<jj;i++){
				chunk=(blob_item)v.elementAt(i);
				
				for(int j=0;j<chunk.size;j++){
				
					int ii=chunk.cach[j];
					ret.append((char) ii);
				}
			}
			
		return ret.toString();
	}
	
	private void startProc() throws ADOException{

		//存储过程不支持Sort
		if (!Sort.equals("") ){
			throw new ADOException(-2146825037,"ADODB.RECORDSET");	
		}
		this.CursorType=0;
		this.isProc=true;
		int k=0; int m1=0;
		StringBuffer ParamString= new StringBuffer(); //e.g. { call Sp_Test (?,?) }
		HParameters hhp=null; HParameter HP=null;
		int len=0;
		if (ActiveCommand!=null) {hhp=(HParameters)ActiveCommand.Parameters; len=(int)hhp.Count;}
		if (CmdType==4){
			boolean isrs=true;
			ParamString.append("{ call ").append(this.Source);
			for(int i=0;i<len;i++){
				HP=(HParameter)hhp.Item(i);
				//返回值参数不占位
				if (HP.Direction!=4 && HP!=null) {
					if(isrs){ParamString.append(" (?");isrs=false;}
					else { ParamString.append(" ,?");}
				}
			}
			if (!isrs){ParamString.append(")");}
			ParamString.append(" }");
		}
		CmdType=4;
		Source=ParamString.toString();
		
		CURSORLIB procCursorLib= new CURSORLIB();
		procCursorLib.SQLA=Source;

		try{
			stmt=ActiveConnection.connection.createStatement();
	
			CallableStatement cstmt=null;
				
			cstmt=
			ActiveConnection.connection.prepareCall(Source);
			boolean isNormal=true;
			Tools.BindParamsCall(cstmt,hhp);
			boolean hasResultSet=cstmt.execute();
			if (hasResultSet){
				rs=cstmt.getResultSet();
				
				ResultSetMetaData rsmd=rs.getMetaData();
				valid_tbname=rsmd.getTableName(1);
				this.tbName=valid_tbname;
				fields=Tools.newField(this, rsmd, this.ActiveConnection);
			}	
			else{
				//没有结果集,只有更新计数
				NUM_Affected = cstmt.getUpdateCount();
				fields=new Access_Fields();
				if (stmt!=null) {stmt.close(); stmt=null;}
				cstmt.close(); cstmt=null;
				return;
			}		
				
			if (!rs.next()){ RecordCount=0; 
				this.newCursorLib_null(procCursorLib);
				if (stmt!=null) {stmt.close(); stmt=null;}
				this.CursorLib=procCursorLib;
				this.State=1;
				return;
			}
			else RecordCount++;
			
			try{
				CreateField_for_cursorlib( procCursorLib,  rs);  
				this.CursorLib=procCursorLib;
			}
			catch(ADOException e){
				throw e;
			}
			if (CursorLib==null) throw new ADOException(
			3219,"The operation requested by the application is not allowed in this context.");						
			checkCursorLib();	
			this.State=1;
			if (stmt!=null) {stmt.close(); stmt=null;}
			if(cstmt!=null){
				cstmt.close(); cstmt=null;	
			}
		}
		catch (SQLException e){   
			Tools.throwADOException(e, ActiveConnection);
		}
	}

	public void startSchem(String[]conditions,int QTYPE)
	throws ADOException{		
		
		//Schema结果集只读,只进
		this.updatable=false;
		this.CursorType=0;
		this.LockType=1;
		this.QTYPE=QTYPE;
	
		DatabaseMetaData mrs=this.ActiveConnection.dbma;
		this.isOpenSchema=true;
		if (mrs==null) {throw new ADOException(4239,"");}
		ResultSet rs=Tools.getTrs(mrs,QTYPE,conditions);
		
		Tools.AssignForSchem(this,rs);
		
		this.CursorLib=new CURSORLIB();
		try{
			if(rs.next()){
				this.RecordCount++;
				Vector rec_val_string = new Vector(this.fields.Count);
				int c=this.fields.Count;
				for(int i=0;i<c;i++){
					this.fields.Field[i].isGotval=false;
					//DATA_TYPE列转换为ADO类型
					if (QTYPE==22 && i==1){
						String abc=ADOTools.convertJDBCtoADOType(Integer.parseInt(rs.getString(i+1)),0)
						+"";
						rec_val_string.addElement(abc);
					}
					else rec_val_string.addElement(rs.getString(i+1));
				}
				this.CursorLib.BOFOidNode=new OIDNODE(null);
				this.CursorLib.EOFOidNode=new OIDNODE(null);

				OIDNODE newNode=new OIDNODE(rec_val_string);
				newNode.Prev=this.CursorLib.BOFOidNode;
				this.CursorLib.BOFOidNode.Next=newNode;
				newNode.Next=null;
			
				this.CursorLib.CurrentOidNode=newNode;

				OIDNODE lastNode=newNode;
				while(rs.next()){
		
					this.RecordCount++;
					rec_val_string = new Vector(this.fields.Count);
					for(int i=0;i<c;i++){
						this.fields.Field[i].isGotval=false;
						if (QTYPE==22 && i==1){
							String abc=ADOTools.convertJDBCtoADOType(Integer.parseInt(rs.getString(i+1)),0)
							+"";
							rec_val_string.addElement(abc);
						}
						else rec_val_string.addElement(rs.getString(i+1));
						
					}
					newNode=new OIDNODE(rec_val_string);
					newNode.Prev=lastNode;
					lastNode.Next=newNode;
					lastNode=newNode;
				}
				lastNode.Next=this.CursorLib.EOFOidNode;
				this.CursorLib.EOFOidNode.Prev=lastNode;

				rs.close();rs=null;
			}
			else this.newCursorLib_null(this.CursorLib);
	 	}
		
		catch(SQLException e){
			Tools.throwADOException(e, this.ActiveConnection);	
		}
		
		if (RecordCount%PageSize>0) PageCount=RecordCount/PageSize+1;
		else PageCount=RecordCount/PageSize;
		if(PageCount==0) PageCount=1;
		
		if (this.DMFetch(12,null)==100){
			//没有记录
			this.Bof=true;
			this.Eof=true;
		}
	
		this.updatable=false;
		this.State=1;
	}


}

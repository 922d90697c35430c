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
        // The counters move only after Update returns. With 3 records, RecordCount becomes 4 and
        // AbsolutePosition goes from 3 to 4.
        RecordCount++;
        AbsolutePosition++;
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
                        // For a saved add, the current node is unlinked by pointing Prev.Next past
                        // it, and the previous node becomes current.
                        RecordCount--;
                        AbsolutePosition--;
                        if (CursorType != 2L)
                            if (CursorLib.CurrentOidNode != null) {
                                CursorLib.CurrentOidNode.isDel = false;
                            }
                        //Delete
                        OIDNODE del = CursorLib.CurrentOidNode;
                        del.Prev.Next = del.Next;
                        CursorLib.CurrentOidNode = del.Prev;
                        del = null;
                    }
                } else //Cancel Modify
                {
                    // Any other entry restores the current node's OID from the one saved before
                    // the change.
                    CursorLib.CurrentOidNode.Oid = fds.oldOid.Oid;//update with old OID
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
        moveCursorPostion(AbsolutePosition);//Reread current record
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
                        //Delete
                        OIDNODE del = CursorLib.CurrentOidNode;
                        del.Prev.Next = del.Next;
                        CursorLib.CurrentOidNode = del.Prev;
                        del = null;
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
                    //Delete
                    OIDNODE del = CursorLib.CurrentOidNode;
                    del.Prev.Next = del.Next;
                    CursorLib.CurrentOidNode = del.Prev;
                    del = null;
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
            moveCursorPostion(AbsolutePosition);// Reread current record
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


}

/*
 * Implements an ADO-style recordset over a JDBC connection to an Informix database. Opening runs
 * Start, or StartProc for procedure calls, or startSchem for metadata rowsets. Each builds
 * Informix_Fields from result-set metadata and then a CURSORLIB: a doubly linked list of OIDNODE
 * rows between a BOF and an EOF sentinel node, holding either whole row values or, when a unique
 * index is found, only key values used to refetch each row. Navigation moves CurrentOidNode (or,
 * for cursor type 2, re-runs DynSQL and counts rows) and copies the row into the fields through
 * execute_preparedQuery or AssignVal. Edits become CURFDS records in saveValue and are written by
 * ExecuteDML as generated INSERT, UPDATE or DELETE statements, either at once or, with lock type
 * 4, queued in AllBatchFds until UpdateBatch; many public members call saveSingle first so a
 * pending edit is flushed before the cursor moves.
 */
package HADO.InformixADO;

import ADOInterface.ADOCommand;
import ADOInterface.ADOConnection;
import ADOInterface.ADOException;
import ADOInterface.ADOField;
import ADOInterface.ADOFields;
import ADOInterface.ADOProperties;
import ADOInterface.ADOProperty;
import ADOInterface.ADORecordset;

import HADO.ADOTools;
import HADO.HCommand;
import HADO.HConnection;
import HADO.HError;
import HADO.HParameters;
import HADO.convtoqbe;

import halc.com.IASPCom;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.DatabaseMetaData;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Vector;

/**
 * Reads data from the database into a Vector and provides access to records from that Recordset.
 */
public class Informix_Recordset implements ADORecordset, IASPCom {

    /**
     * Row snapshot used by cursor type 2, which keeps no row list: AssignVal empties and refills
     * it on every fetch, and saveValue clones it as the old row that UPDATE and DELETE statements
     * must match.
     */
    Vector dynOidset = null;
    /**
     * Last page number passed to setAbsolutePage; -1 until one is set.
     */
    long AbsolutePage = -1;
    /**
     * One-based ordinal of the current row, kept in step by DMFetch, moveCursorPosition,
     * moveCursor_to_BookMark and ExecuteDML; getAbsolutePosition reports -1 or -2 instead while
     * Eof or Bof is set.
     */
    long AbsolutePosition = -1;
    HConnection ActiveConnection = null;

    /**
     * Eof and Bof are set by navigation when a move leaves the list, and both are set together
     * when the set is empty; most editing and reading methods refuse to work while either is true.
     */
    boolean Eof = false;
    boolean Bof = false;
    String Bookmark = null;
    String dbname = null;
    /**
     * Default cursor location 2; setCursorLocation accepts 1 to 3 only while closed, and location
     * 3 makes CreateCursorLib force cursor type 3.
     */
    long CacheSize = 1;
    long CursorLocation = 2;
    /**
     * Cursor type 0 by default; 2 navigates by re-running the query, 1 and 3 are the types
     * Supports treats as keyset and static, and 0 with QTYPE -1 refuses backward moves.
     */
    long CursorType = 0;
    /**
     * Lock type 1 by default; setLockType and checkCursorLib clear updatable for 1, and lock type
     * 4 makes edits queue in AllBatchFds instead of being written at once.
     */
    long LockType = 1;
    /**
     * Pending edit kind: 0 none, 1 update, 2 insert (set by AddNew), 4 delete; saveValue copies it
     * into CURFDS.Operation and ExecuteDML switches on the same values.
     */
    long EditMode = 0;
    String Filter = "";
    String Sort = "";
    String Source = "";
    String SQLstrtemp = "";
    String SQLstring = "";
    /**
     * 0 while closed, 1 once Start, StartProc or startSchem has built the cursor list;
     * valid_state_close and valid_state_open test it.
     */
    public long State = 0;
    long Status = 0;
    long MarshalOptions = 0;
    int MaxRecords = 0;
    /**
     * Number of pages for PageSize, recomputed after each rebuild and in getPageCount, with a
     * minimum of 1.
     */
    long PageCount = -1;

    /**
     * Rows per page; setPageSize rejects zero or less, so the divisions that compute PageCount
     * never divide by zero.
     */
    long PageSize = 10;

    boolean isString = false;
    CallableStatement cstmt = null;
    DatabaseMetaData dtmd = null;
    String valid_tbname = null;
    ResultSet rs = null;
    PreparedStatement pstmt = null;
    Statement stmt = null;
    Statement stmt2 = null;
    /**
     * Result of ADOTools.Distin_Numoftbs for the source (or -10 for a bare table name); AddNew,
     * Update, Delete and UpdateBatch refuse to run unless it equals -10, and CreateCursorLib only
     * looks for a unique key in that case.
     */
    int numtbsid;

    public Informix_Fields fields = null;
    /**
     * Rowset kind: -1 for an ordinary query; the constructor or startSchem sets other values,
     * which select the schema call and relax the forward-only checks in Move and
     * valid_state_close_2.
     */
    int QTYPE = -1;
    HCommand ActiveCommand = null;
    ADOProperties properties = null;
    /**
     * Stays true when every unique-key column is in the select list; CreateCursorLib clears it on
     * the first key it cannot find, which makes it append those columns to the query.
     */
    boolean Infds = true;
    /**
     * Rows changed by the last non-query statement; -1 when the source produced a result set.
     */
    long NUM_Affected = -1;
    boolean isOpenFile = false;

    int refCount = 0;
    int NOproc = 0;
    int NOprocrs = 0;
    boolean firstTime = true;

    Vector SQLSet = null;
    /**
     * Cached refetch query built once by execute_preparedQuery with one key condition per key
     * column; Close1 clears it so a reopened recordset builds it again.
     */
    String forFetch = null;
    /**
     * Whether edits are accepted; set from the lock type and cleared for schema rowsets.
     */
    public boolean updatable = true;
    String tbName = null;
    String schema = null;
    String SQLstr = null;
    Tools tool = new Tools();
    convtoqbe convert = new convtoqbe();

    long CmdType = -1;
    boolean isOpenSchema = false;
    boolean validDelete = true;
    private boolean addnew = false;
    /**
     * Becomes true once at least one unique-index column name has been read; when it stays false
     * CreateCursorLib copies full rows instead of keys.
     */
    boolean incremental = false;
    /**
     * ADO types of every column of an augmented or key-first query, filled by setKeyType;
     * CreateField_for_cursorlib types columns from it while unContainField is true because that
     * query has more columns than fields.
     */
    int[] FieldsType;
    boolean unContainField = false;
    boolean isSort = false;
    /**
     * Filter state: FilterSQL is the query Resync(2) re-runs when Filtered is set, and haveFilter
     * defers a filter assigned while closed until Start.
     */
    boolean Filtered = false;
    String FilterSQL = null;
    boolean haveFilter = false;
    /**
     * Queue of CURFDS edits waiting for UpdateBatch in batch mode; CancelBatch1 undoes entries
     * from its end, and UpdateBatch discards it.
     */
    Vector AllBatchFds = null;
    Vector addin = null;
    /**
     * Current cursor list; null while closed.
     */
    public CURSORLIB CursorLib = null;
    /**
     * Number of rows in the cursor list, recounted whenever a list is built and adjusted by
     * inserts, deletes and their cancellation.
     */
    public long RecordCount = 0;
    ADOTools tools = new ADOTools();
    static int xxxxx = 0;
    /**
     * Total bytes read by the latest loadBLOB call; callers copy it into cbblob or StreamLen
     * straight after each call, before the next call overwrites it.
     */
    int blobsize = 0;

    public Informix_Recordset() {
    }

    /**
     * Attaches to a connection without opening anything; rstype becomes QTYPE, which startSchem
     * and the forward-only checks consult, and a null connection raises an error at once.
     */
    public Informix_Recordset(HConnection conn, int rstype) throws ADOException {
        if (conn == null) {
            throw new ADOException(3709, "ADODB.RecordSet");
        }
        this.ActiveConnection = conn;
        this.QTYPE = rstype;
    }

    /**
     * Records the source text and command type for a later Open; CmdType selects the branch Start
     * takes.
     */
    public Informix_Recordset(String sql, HConnection con, long rstype) throws ADOException {
        if (sql != null) {
            this.Source = sql;
        }
        this.CmdType = rstype;
        if (con == null) {
            throw new ADOException(3709, "ADODB.RecordSet");
        }
        this.ActiveConnection = con;
    }

    /**
     * Opens at once through its own HConnection created from the connection string.
     */
    public Informix_Recordset(String sql, String connstr) throws ADOException {
        this.Open(sql, connstr);
    }

    public ADOConnection ActiveConnection() {
        return this.ActiveConnection;
    }

    /**
     * Flushes any pending edit, then blanks every field so the new row starts empty: binary fields
     * drop their chunk vectors and stream, other fields drop Value, and isGotval is cleared.
     * EditMode 2 is what saveValue and ExecuteDML treat as an insert, and clearing Eof and Bof
     * lets Update pass its current-row check on an empty set.
     */
    public void AddNew() throws ADOException {
        saveSingle();
        valid_state_close();
        if (!updatable) {
            throw new ADOException(3021, "ADODB.RecordSet.AddNew");
        }
        if (numtbsid != -10) {
            throw new ADOException(629, "ADODB.RecordSet.AddNew");
        }
        int type;
        for (int i = 0; i < fields.Count; i++) {
            type = fields.Field[i].Type;
            if (type == 128 || type == 204 || type == 205 || type == 201) {
                fields.Field[i].blob = null;
                fields.Field[i].cbblob = 0;
                fields.Field[i].tmpblob = null;
                fields.Field[i].BinaryStream = null;
            } else {
                fields.Field[i].Value = null;
            }
            fields.Field[i].isGotval = false;
        }
        EditMode = 2;
        Eof = false;
        Bof = false;
    }

    /**
     * Because setFieldValue ends in ExecuteUpdate, the new row is written (or queued in batch
     * mode) as soon as the value is set.
     */
    public void AddNew(Object Fdname, Object Fdvalue) throws ADOException {
        AddNew();
        setFieldValue(Fdname, Fdvalue);
    }

    /**
     * Loads the current row of rs into the fields.
     * 
     * @throws ADOException
     */
    int AssignVal() throws ADOException {
        // rs must already be positioned on the row to load. Binary columns become chunk vectors
        // and other columns strings, and isGotval marks each field as loaded.
        Tools.ClearData(this);
        try {
            final int fds = fields.Count;
            // Reused across fetches and emptied here so it holds only this row.
            if (dynOidset == null) {
                dynOidset = new Vector();
            } else {
                dynOidset.removeAllElements();
            }
            int type;
            for (int i = 0; i < fds; i++) {
                type = fields.Field[i].Type;
                if (type == 201 || type == 205 || type == 204 || type == 128) { // binary types

                    fields.Field[i].Cur_pos = 0;
                    // loadBLOB reports the byte count only through blobsize, so cbblob must be
                    // taken from it immediately.
                    fields.Field[i].blob = loadBLOB(rs, type, i);

                    fields.Field[i].cbblob = blobsize;
                    // Without a unique key the snapshot holds one fdSet per column in column
                    // order; with a key it holds only key values, appended after this loop.
                    if (!CursorLib.Is_Key_cursorlib) {
                        fdSet _Row = new fdSet();
                        _Row.StreamLen = (int) fields.Field[i].cbblob;
                        _Row.LongBlob = fields.Field[i].blob; // may be null
                        dynOidset.addElement(_Row);
                    }

                }
                else {

                    // Non-binary columns are kept as strings whatever their SQL type; bind
                    // converts them back by ADO type when they are written.
                    String val = rs.getString(i + 1);
                    fields.Field[i].Value = val;
                    fields.Field[i].OriginalValue = fields.Field[i].Value;
                    fields.Field[i].isGotval = true;
                    if (!CursorLib.Is_Key_cursorlib) {
                        fdSet _Row = new fdSet();
                        _Row.Name = fields.Field[i].Name;
                        _Row.Val = fields.Field[i].Value;
                        _Row.Type = fields.Field[i].Type;
                        dynOidset.addElement(_Row);
                    }

                }
            }
            // setKeyValue with true returns an fdSet per key for non-binary keys, giving the type
            // 2 snapshot the layout bindParams_indexCols reads.
            if (CursorLib.Is_Key_cursorlib) {
                Object temp = null;
                final int tempsize = CursorLib.IndexNames.size();
                for (int i = 0; i < tempsize; i++) {
                    temp = setKeyValue(rs, i, true);
                    dynOidset.addElement(temp);
                }
            }
        }
        catch (SQLException e) {
            // throwADOException always throws, so the 100 return is never reached.
            throwADOException(e);
            return 100;
        }
        return 0;
    }

    /**
     * Adds the row entered with AddNew to the in-memory list in batch mode so it can be navigated
     * before UpdateBatch; only cursor type 3 does this. The node vector has one entry per field,
     * an fdSet for binary fields and Value otherwise, followed by a null placeholder for each key
     * column outside the field set, the same layout CreateField_for_cursorlib gives full-row
     * lists.
     */
    private void BatchAdd() throws ADOException {
        if (CursorType != 3) {
            return;
        }
        Vector addOid = new Vector();
        Informix_Field fd = null;
        int type;
        for (int i = 0; i < fields.Count; i++) {
            fd = fields.Field[i];
            type = fd.Type;
            if (type == 201 || type == 204 || type == 205 || type == 128) { // binary types

                fdSet dummy = new fdSet();
                dummy.LongBlob = fd.blob;
                dummy.StreamLen = (int) fd.cbblob;
                addOid.addElement(dummy);
            }
            else {

                addOid.addElement(fd.Value);
            }
        }
        if (CursorLib.Is_Key_cursorlib) {
            final int idxsize = CursorLib.IndexNames.size();
            for (int i = 0; i < idxsize; i++) {
                if (fields.FindName((String) CursorLib.IndexNames.elementAt(i)) == -1) {
                    addOid.addElement(null);
                }
            }
        }
        OIDNODE addnode = new OIDNODE(addOid);
        // A non-empty list gets the node after its last real node; an empty one has both sentinels
        // pointed at it.
        if (CursorLib.BOFOidNode.Next != null) {
            addnode.Prev = CursorLib.EOFOidNode.Prev;
            CursorLib.EOFOidNode.Prev.Next = addnode;
            CursorLib.EOFOidNode.Prev = addnode;
        }
        else {
            CursorLib.BOFOidNode.Next = addnode;
            CursorLib.EOFOidNode.Prev = addnode;
        }
        CursorLib.CurrentOidNode = addnode;
        Eof = false;
        Bof = false;
        AbsolutePosition = AbsolutePosition + 1;
    }

    /**
     * Binds the entries of batch_v to consecutive placeholders from offset+1. Entries
     * InvalidBindData does not return -1 for (null, or in WHERE mode a binary placeholder) are
     * skipped without using a placeholder, matching how ExecuteDML left those columns out or wrote
     * is null for them. Example: entries [a, null, c] with offset 2 bind a to placeholder 3 and c
     * to 4.
     */
    private void BindParam(PreparedStatement pstmt, Vector batch_v, int offset, boolean iswhere) throws ADOException {
        String valueText = null;
        Object val = null;
        final int len = batch_v.size();
        int org = 0;
        for (int i = 0; i < len; i++) {
            val = batch_v.elementAt(i);
            if (InvalidBindData(val, iswhere) == -1) {
                if (val instanceof fdSet) {
                    fdSet fd = (fdSet) val;
                    // In WHERE mode an fdSet must carry a value or a stream length, otherwise it
                    // cannot be compared and an error is raised.
                    if (iswhere == false || fd.Val != null || fd.StreamLen != 0) {
                        bind(pstmt, fd.Type, null, fd, org + 1 + offset);
                    }
                    else {
                        throw new ADOException(-1, "ADODB.Recordset");
                    }
                    org++;
                }
                else {
                    valueText = batch_v.elementAt(i).toString();
                    if (valueText != null || iswhere == false) {

                        // A plain value takes the type of the field at the same position, so
                        // batch_v must be in field order.
                        bind(pstmt, fields.Field[i].Type, valueText, null, org + 1 + offset);

                        org++;
                    }
                    else {
                        throw new ADOException(-1, "ADODB.Recordset");
                    }
                }
            }
        }
    }

    /**
     * Only checks that the recordset is open; nothing else is cancelled.
     */
    public void Cancel() throws ADOException {
        valid_state_close();
    }

    public void CancelBatch() throws ADOException {
        CancelBatch(3);
    }

    /**
     * l chooses how much of the queue to roll back: 1 only the most recent change, 2 every change
     * whose row is not filtered, 3 everything.
     */
    public void CancelBatch(long l) throws ADOException {
        valid_state_close();
        if (l != 1 && l != 2 && l != 3) {
            throw new ADOException(3001, "ADODB.RecordSet.CancelBatch");
        }
        CancelBatch1(l);
    }

    /**
     * Walks the queue newest first so later changes to a node are undone before earlier ones:
     * deletes are relinked, adds unlinked, and updates get the row vector saved in nodeVal back.
     * Undone entries leave AllBatchFds, and the fields are then reloaded from the current
     * position.
     */
    private void CancelBatch1(long AffectRecords) throws ADOException {
        if (!updatable) {
            throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
        }

        saveSingle();
        boolean CurrentisEmpty = false;
        // Remembers an empty set so that, if a cancelled delete brings rows back, MoveFirst gives
        // the recordset a current row.
        if (RecordCount == 0) { // if recordset is emptyset
            CurrentisEmpty = true;
        }
        CURFDS aaa = null;
        if (AllBatchFds != null) {

            for (int i = AllBatchFds.size() - 1; i >= 0; i--) {
                aaa = (CURFDS) AllBatchFds.elementAt(i);
                if (AffectRecords == 2 && aaa.oldOid.beFiltered == true) {
                    continue;
                }
                else {
                    if (aaa.Operation == 4) {

                        cancelDelete(aaa.oldOid);

                    }
                    else if (aaa.Operation == 2) {
                        cancelAdd(aaa.oldOid);

                    }
                    else {
                        aaa.oldOid.Oid = aaa.nodeVal; // for other operations
                    }
                    AllBatchFds.removeElementAt(i);
                    if (AffectRecords == 1) {
                        break;
                    }
                }
            }
        }
        EditMode = 0;
        if (CurrentisEmpty && RecordCount != 0) { // the recordset was empty before the cancelled changes
            MoveFirst();

        }
        else {
            if (CursorType == 2) {
                AssignVal();
            }
            else {
                execute_preparedQuery();
            }
        }
    }

    /**
     * Discards field edits by reloading the current row: cursor type 2 re-runs DynSQL at rowid,
     * batch mode undoes queued changes, and other modes refetch through execute_preparedQuery.
     */
    public void CancelUpdate() throws ADOException {
        valid_state_close();
        if (EditMode != 2 && (Eof || Bof)) {
            throw new ADOException(3021, "ADODB.RecordSet.CancelUpdate");
        }
        if (numtbsid != -10) {
            throw new ADOException(629, "ADODB.RecordSet.CanceUpdate");
        }
        // Cleared first so the saveSingle inside CancelBatch1 finds nothing pending and does not
        // queue the edit being cancelled.
        EditMode = 0;
        if (CursorType == 2) {
            DynDMFetch(10);
        }
        else if (LockType == 4) {
            if (CursorLocation == 3) {
                CancelBatch1(1);
            }
            else {
                CancelBatch();
            }
            return;
        }
        else {
            execute_preparedQuery();
        }
    }

    public ADORecordset Clone() throws ADOException {
        return Clone(-100);
    }

    /**
     * Builds a new recordset with this one's connection, command, source and settings and opens it
     * through Start, so the clone runs the query again and gets its own list, positioned on the
     * first row. The parameter shadows the LockType field; -100 from Clone() means keep this
     * recordset's lock type.
     */
    public ADORecordset Clone(int LockType) throws ADOException {
        valid_state_close();
        if ((CursorType == 0 || CursorType == 2) && CursorLocation == 2) {
            throw new ADOException(3251);
        }
        else if (LockType == 2 || LockType == 4) {
            throw new ADOException(3251);
        }
        else {
            Informix_Recordset rs = new Informix_Recordset();
            rs.ActiveConnection = this.ActiveConnection;
            rs.ActiveCommand = this.ActiveCommand;
            rs.CursorType = this.CursorType;
            if (LockType != -100) {
                rs.LockType = (long) LockType;
            }
            else {
                rs.LockType = this.LockType;
            }
            rs.CmdType = this.CmdType;
            rs.Source = this.Source;
            rs.isString = false;
            rs.CursorLocation = this.CursorLocation;
            rs.NOprocrs = this.NOprocrs;
            rs.NOproc = this.NOproc;
            rs.QTYPE = this.QTYPE;
            rs.Status = this.Status;
            rs.MarshalOptions = this.MarshalOptions;
            rs.MaxRecords = this.MaxRecords;
            rs.PageSize = this.PageSize;
            rs.Filter = this.Filter;
            rs.Start();
            return rs;
        }
    }

    /**
     * Lowers the connection's open-recordset count that Open raised, lets a pooled connection be
     * handed back through close2, and then frees this recordset's JDBC resources in Close1.
     */
    public void Close() throws ADOException {
        valid_state_close();

        ActiveConnection.rsCount--;
        if (ActiveConnection != null && ActiveConnection.State != 0 && HConnection.IsPooling) {

            ActiveConnection.close2(ActiveConnection);
        }

        Close1();
    }

    /**
     * Drops the cursor list and the cached refetch query and closes statements; exceptions are
     * swallowed so State and EditMode end up reset even if closing fails.
     */
    private void Close1() throws ADOException {

        if (isOpenFile == true) {
            isOpenFile = false;
        }

        try {
            CursorLib = null;
            fields.parentdy = null;
            freeSQL(null);
            forFetch = null;
        }
        catch (Exception e) {
        }
        State = 0;
        EditMode = 0;

    }

    /**
     * Both bookmarks are validated by moving to them, which leaves the cursor on b; the numbers
     * are then compared: 0 when a is before b, 1 when equal, 2 when after. Example: a=3, b=5 gives
     * 0.
     */
    public int CompareBookmarks(long a, long b) throws ADOException {
        if (CursorType == 2) {
            throw new ADOException(3251, "ADODB.RecordSet.GetRows");
        }
        valid_state_close();
        moveCursor_to_BookMark(a);
        moveCursor_to_BookMark(b);
        long m = a;
        long n = b;
        if (m == n) {
            return 1;
        }
        else if (m < n) {
            return 0;
        }
        else {
            return 2;
        }
    }

    /**
     * Builds the cursor list for SQL. For a non-distinct query that VerifyFUNC does not flag, on a
     * -10 source, with any cursor other than forward-only read-only, it looks for a unique index
     * in the Informix catalogs; with one, nodes keep key values and rows are refetched by key,
     * without one whole rows are copied. rs_p, when given, is the open result of SQL and is
     * consumed or closed. Returns null after some failures, which callers turn into an error.
     */
    private CURSORLIB CreateCursorLib(String SQL, ResultSet rs_p) throws ADOException {
        // 1.find the unique key of the table
        // 2.create a sql statement (based on 1) for fetching the key value
        RecordCount = 0;
        int isDistinct = 0;
        CURSORLIB keys = new CURSORLIB();
        keys.name = SQL;
        String esql = SQL.toLowerCase();
        String istr = null;
        boolean isTemp = false;
        // Skips the seven characters of "select " and tests for "distinct ". Example: "select
        // distinct a from t" gives "distinct " and isDistinct 1.
        istr = esql.substring(7).trim();
        if (istr.length() > 9) {
            istr = istr.substring(0, 9);
            if (istr != null) { // when have "distinct"
                if (istr.equals("distinct ")) {
                    isDistinct = 1;
                }
            }
        }
        int fromStart = 0;
        // The FROM part ends at the first of where, group, having or order. Example: "select *
        // from t where x=1" finds " where " at 15, so SQLA is "select * from t " including the
        // trailing space.
        int fromEnd = esql.indexOf(" where ");
        if (fromEnd == -1) {
            fromEnd = esql.indexOf(" group ");
            if (fromEnd == -1) {
                fromEnd = esql.indexOf(" having ");
                if (fromEnd == -1) {
                    fromEnd = esql.indexOf(" order ");
                }
            }
        }
        if (fromEnd == -1) {
            fromEnd = esql.length();
        }
        else {
            fromEnd = fromEnd + 1;
        }
        keys.SQLA = SQL.substring(fromStart, fromEnd);
        isTemp = ADOTools.VerifyFUNC(esql);

        // Client-side location always works on a copied list, so it forces cursor type 3.
        if (CursorLocation == 3) {
            CursorType = 3;
        }
        if (isTemp == false && isDistinct == 0 && numtbsid == -10 && (CursorType != 0 || LockType != 1)) {
            keys.IndexNames = new Vector();
            // A schema-qualified name is split so the catalog lookup uses the bare table name.
            int start = valid_tbname.indexOf('.');
            if (start != -1) {
                schema = valid_tbname.substring(0, start);
                tbName = valid_tbname.substring(start + 1);
            }
            else {
                tbName = valid_tbname;
            }
            String fd = null;
            int tabid = -1;
            int[] tab = null;
            try {
                StringBuffer sql = null;
                // systables is searched with the lowercased table name to get its tabid.
                PreparedStatement stm0 = this.ActiveConnection.connection.prepareStatement("select tabid from systables where tabname=?");
                stm0.setString(1, tbName.toLowerCase());
                ResultSet ResultSet1 = stm0.executeQuery();
                ResultSet1.next();
                tabid = ResultSet1.getShort(1);
                ResultSet1.close();
                stm0.close();
                Statement stm1 = this.ActiveConnection.connection.createStatement();
                // Columns 6 to 21 of the first unique index row are read as up to 16 column
                // numbers; abs removes any sign and a zero ends the list.
                ResultSet1 = stm1.executeQuery(new StringBuffer("select * from sysindexes where tabid=").append(tabid).append("and idxtype='U'").toString());
                if (ResultSet1.next()) {
                    // column numbers of the unique index
                    tab = new int[16];
                    int _other;
                    for (int i = 6; i < 22; i++) {
                        _other = Math.abs(ResultSet1.getShort(i));
                        if (_other == 0) {
                            break;
                        }
                        tab[i - 6] = _other;
                    }
                    sql = new StringBuffer();
                    // Example: parts 1 and 3 of tabid 100 give "select colname from syscolumns
                    // where tabid=100 and ( colno= 1 or  colno= 3)".
                    sql.append(new StringBuffer("select colname from syscolumns where tabid=").append(tabid).append(" and (").toString());
                    for (int j = 0; j < 16; j++) {
                        if (tab[j] == 0) {
                            break;
                        }
                        if (j != 0) {
                            sql.append(" or ");
                        }
                        sql.append(" colno= ");
                        sql.append(tab[j]);
                    }
                    sql.append(")");
                    ResultSet1 = stm1.executeQuery(sql.toString());
                    while (ResultSet1.next()) {
                        fd = ResultSet1.getString(1).trim();
                        if (fd != null) {
                            keys.IndexNames.addElement(fd);
                            incremental = true;
                        }
                    }

                }
                stm1.close();
                ResultSet1.close();
            }
            catch (SQLException e) {
                // A catalog error is treated the same as finding no unique key.
                incremental = false;

            }

            // Without a key, cursor type 2 keeps only the query and re-runs it to move, while
            // other types copy every row into the list from rs_p or a fresh run.
            if (incremental == false) { // can't get unique key
                try {
                    if (CursorType == 2) {
                        if (rs_p != null) {
                            rs_p.close();
                            rs_p = null;
                        }
                        keys.DynSQL = keys.name;
                        return keys;
                    }
                    if (rs_p == null) {
                        rs_p = stmt.executeQuery(keys.name);
                    }
                    try {
                        CreateField_for_cursorlib(keys, rs_p, fields.Count);
                    }
                    catch (ADOException e) {
                        throw e;
                    }
                    return keys;
                }
                catch (SQLException e) {
                    throwADOException(e);
                }
            }
            String tempstr = null;
            final int len = keys.IndexNames.size();
            keys.keyType = new int[len];
            keys.keyIndex = new int[len];
            keys.Is_Key_cursorlib = true;
            int n = 0, index = -1;
            Vector notexist = new Vector(); // key fields not included in the fieldSet
            // keyIndex gets the zero-based result position setKeyValue reads from (it adds 1). A
            // key in the field set uses its field index plus one; keys outside it are numbered
            // after the last field. Example: 4 fields, keys [code (not selected), id (field 1)]
            // give keyIndex [4, 2], so code is read from column 5 of the augmented query.
            for (n = 0; n < len; n++) {
                fd = (String) (keys.IndexNames).elementAt(n);
                index = Tools.MakeFdIn(fields, fd); // sequences of the keyfield in the recordset's fieldSet
                if (index == -1) { // the key not in select list
                    notexist.addElement(fd);
                    Infds = false;
                    if (n == 0) {
                        keys.keyIndex[0] = fields.Field.length;
                    }
                    else {
                        keys.keyIndex[n] = keys.keyIndex[n - 1] + 1;
                    }
                }
                else {
                    keys.keyIndex[n] = index + 1;
                    fields.Field[index].isUniqueIndex = true;
                }

            }
            // All keys are selected, so their types come straight from the fields.
            if (Infds) {

                for (n = 0; n < len; n++) {
                    index = Tools.MakeFdIn(fields, (String) (keys.IndexNames).elementAt(n));
                    if (index == -1) {
                        throw new ADOException(429381, "ADODB.RecordSet.Open");
                    }
                    keys.keyType[n] = fields.Field[index].Type;
                }

            }
            else { // append the missing key fields to the select list
                // Key columns outside the select list are spliced in before " from ". Example:
                // "select a,b from t" with key id becomes "select a,b,id from t".
                int index1 = esql.indexOf(" from ");
                String X = SQL.substring(0, index1);
                String Y = SQL.substring(index1);
                StringBuffer sb = new StringBuffer();

                sb.append(",");
                int lenno = notexist.size();
                for (int i = 0; i < lenno; i++) {
                    sb.append(notexist.elementAt(i));
                    if (i != lenno - 1) {
                        sb.append(",");
                    }
                }
                SQL = new StringBuffer(X).append(sb.toString()).append(Y).toString();
            }

            keys.DynSQL = SQL;

            // Type 3 copies full rows, so it runs the augmented query and stores every column
            // including the appended keys; setKeyType fills FieldsType so the extra columns can be
            // typed.
            if (CursorType == 3) {
                if (!Infds) {
                    try {

                        if (rs_p != null) {
                            rs_p.close();
                            rs_p = null;
                        }

                        rs_p = stmt.executeQuery(SQL);
                        setKeyType(rs_p.getMetaData(), keys);
                        int _indexlen = FieldsType.length;
                        CreateField_for_cursorlib(keys, rs_p, _indexlen);
                        return keys;
                    }
                    catch (SQLException e) {
                        throwADOException(e);

                    }
                }
                else {

                    try {
                        if (rs_p == null) {
                            rs_p = stmt.executeQuery(SQL);
                        }
                        CreateField_for_cursorlib(keys, rs_p, fields.Count);
                        return keys;
                    }
                    catch (SQLException e) {
                        throwADOException(e);
                    }
                    catch (ADOException e) {

                        return null;

                    }
                }

            }
            // Other cursor types store only keys, read from a query that selects the key columns
            // first and then the original select list. Example: "select a,b from t" with key id
            // becomes "select id , a,b from t".
            int fromPlace = SQL.toLowerCase().indexOf(" from ");
            String X1 = SQL.substring(7, fromPlace);
            String Y1 = SQL.substring(fromPlace);
            int lenindex = keys.IndexNames.size();
            tempstr = "select ";
            for (int i = 0; i < lenindex; i++) {
                tempstr = new StringBuffer(tempstr).append((String) (keys.IndexNames.elementAt(i))).toString();
                if (i != lenindex - 1) {
                    tempstr = new StringBuffer(tempstr).append(",").toString();
                }

            }
            tempstr = new StringBuffer(tempstr).append(" , ").append(X1).append(Y1).toString();

            try {
                if (rs_p != null) {
                    rs_p.close();
                    rs_p = null;
                }
                rs_p = stmt.executeQuery(tempstr);
                setKeyType(rs_p.getMetaData(), keys);
                // Type 2 needs only the key types; it moves by re-running DynSQL rather than
                // keeping nodes.
                if (CursorType == 2) {
                    return keys;
                }
                // Nodes hold every column of the key-first query, so bindParams_indexCols finds
                // key i at position i.
                CreateField_for_cursorlib(keys, rs_p, FieldsType.length);
                return keys;
            }
            catch (SQLException e) {
                throwADOException(e);

            }
        }
        else {
            // No key search applies here, so every row of rs_p is copied into the list.
            try {
                CreateField_for_cursorlib(keys, rs_p, fields.Count);
                return keys;
            }
            catch (ADOException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * A procedure result is always copied row by row into a new list.
     */
    private CURSORLIB CreateCursorLib_PRC(ResultSet rs_p, int cursortype) throws ADOException {
        CURSORLIB keys = new CURSORLIB();

        CreateField_for_cursorlib(keys, rs_p, fields.Count);
        return keys;
    }

    /**
     * Drains rs_p into a fresh list: one OIDNODE per row holding len values, binary values as
     * fdSet chunk vectors and the rest as strings, with RecordCount counting rows. The BOF
     * sentinel's Next and the EOF sentinel's Prev point at the first and last real nodes, while
     * the end nodes themselves are not linked to the sentinels, so list walks stop on a null link.
     */
    private void CreateField_for_cursorlib(CURSORLIB keys, ResultSet rs_p, int len) throws ADOException {
        try {
            OIDNODE fp = null;
            RecordCount = 0;
            keys.BOFOidNode = new OIDNODE(null);
            keys.EOFOidNode = new OIDNODE(null);
            keys.BOFOidNode.Next = null;
            Vector key = null;
            OIDNODE vbp = null;
            while (rs_p.next()) {
                RecordCount++;
                key = new Vector(len);
                String KValue = null;
                int type = 0;
                for (int scan_column = 0; scan_column < len; scan_column++) {
                    // Schema rowsets keep plain strings; for provider types (22) the second column
                    // is converted from a JDBC type number to an ADO type.
                    if (isOpenSchema) {
                        if (QTYPE == 22 && scan_column == 1) {
                            key.addElement("" + ADOTools.convertJDBCtoADOType(Integer.parseInt(rs_p.getString(scan_column + 1)), 0));
                        }
                        else {
                            key.addElement(rs_p.getString(scan_column + 1));
                        }
                    }
                    else {
                        // unContainField means the query has more columns than fields, so types
                        // come from FieldsType instead.
                        if (unContainField) {
                            type = FieldsType[scan_column];
                        }
                        else {
                            type = fields.Field[scan_column].Type;
                        }
                        if (type == 201 || type == 205 || type == 128 || type == 204) {
                            fdSet blobv = new fdSet();
                            blobv.LongBlob = loadBLOB(rs_p, type, scan_column);
                            blobv.StreamLen = blobsize;
                            key.addElement(blobv);
                        }

                        else {
                            KValue = rs_p.getString(scan_column + 1);
                            key.addElement(KValue);
                        }
                    }
                }
                vbp = new OIDNODE(key);
                if (RecordCount == 1) { // first record
                    keys.BOFOidNode.Next = vbp;
                    keys.CurrentOidNode = vbp;
                }
                else {
                    vbp.Prev = fp;
                    fp.Next = vbp;
                }
                vbp.Next = null;
                fp = vbp;

            }
            // Once rows were read the extra-column mode ends and the last node is linked from the
            // EOF sentinel; an empty result leaves both sentinels unlinked.
            if (RecordCount != 0) {
                unContainField = false; // have fetched,reset state
                keys.EOFOidNode.Prev = fp;
            }

            rs_p.close();
            // rs_p is often the same object as the rs field Start opened, so the field is cleared
            // too.
            rs = null;
            return;
        }
        catch (SQLException e) {
            throwADOException(e);
        }

    }

    /**
     * Moves CurrentOidNode for orientation 12 to 15 and loads that row into the fields. With
     * EditMode 4 (a row just deleted outside batch mode) DeleteOidNode first unlinks the deleted
     * node and positions the cursor. Filtered nodes are skipped. Returns 100 when the move leaves
     * the list and otherwise the result of execute_preparedQuery.
     */
    int DMFetch(int FetchOrient, Object array) throws ADOException {

        // An empty list has nothing to fetch.
        if (CursorLib.BOFOidNode.Next == null) {
            return 100;
        }
        OIDNODE cur_node = CursorLib.CurrentOidNode;
        switch (FetchOrient) {
            case 12: // first
                AbsolutePosition = 1;
                if (EditMode != 4) {
                    CursorLib.CurrentOidNode = CursorLib.BOFOidNode.Next;

                }
                else {
                    DeleteOidNode(20);

                }
                CursorLib.CurrentOidNode = FilteMove(CursorLib.CurrentOidNode, false);
                break;
            case 13: // next
                // At the last node there is no next row, so 100 is returned without moving.
                if (cur_node.Next == null && EditMode != 4) {
                    return 100;
                }
                else {
                    if (EditMode != 4) {
                        AbsolutePosition = AbsolutePosition + 1;
                        CursorLib.CurrentOidNode = cur_node.Next;
                        if (cur_node.Next.Oid == null) {
                            return 100;
                        }
                    }
                    else {
                        DeleteOidNode(21);

                    }
                }
                if (Eof) {
                    return 100;
                }
                CursorLib.CurrentOidNode = FilteMove(CursorLib.CurrentOidNode, false);
                break;

            case 14: // previous
                // At the first node a backward move reports 100 and leaves the position at 1.
                if (cur_node.Prev == null && EditMode != 4) {
                    AbsolutePosition = 1;
                    return 100;
                }
                else {
                    if (EditMode != 4) {
                        AbsolutePosition = AbsolutePosition - 1;
                        CursorLib.CurrentOidNode = cur_node.Prev;
                        if (cur_node.Prev.Oid == null) {
                            return 100;
                        }
                    }
                    else {
                        DeleteOidNode(22);
                    }
                }
                if (Bof) {
                    return 100;
                }
                CursorLib.CurrentOidNode = FilteMove(CursorLib.CurrentOidNode, true);
                break;
            case 15: // last
                if (EditMode != 4) {
                    CursorLib.CurrentOidNode = CursorLib.EOFOidNode.Prev;
                    if (RecordCount > 0) {
                        AbsolutePosition = RecordCount;
                    }
                    else {
                        AbsolutePosition = -1;
                    }
                }
                else {
                    // After deleting the last node, moving to the last row means stepping back to
                    // the new last node.
                    if (cur_node.Next == null) {
                        AbsolutePosition = AbsolutePosition - 1;
                        DeleteOidNode(22);
                    }
                    else {
                        DeleteOidNode(23);
                    }
                }
                CursorLib.CurrentOidNode = FilteMove(CursorLib.CurrentOidNode, true);
                break;
        }
        // No current node means every remaining node was filtered or deleted, so both flags are
        // set.
        if (CursorLib.CurrentOidNode == null) {
            Eof = true;
            Bof = true;
            return 100;
        }

        // The previous refetch statement is closed before execute_preparedQuery prepares another.
        if (pstmt != null) {
            try {
                pstmt.close();
                pstmt = null;
            }
            catch (SQLException e) {
                throwADOException(e);
            }
        }
        int index = 0;
        index = execute_preparedQuery();
        return index;
    }

    /**
     * Writes the pending edit at once: saveValue(false) builds the CURFDS without queuing it and
     * ExecuteDML runs it. A delete runs only when isAdd is true; Delete passes true and saveSingle
     * passes false, so a later flush does not repeat a delete.
     */
    private int DMSQLSetPos_2(boolean isAdd) throws ADOException {
        if (isAdd == false && EditMode == 4) {
            return 0;

        }
        CURFDS curdata = saveValue(false);
        if (curdata == null) {
            return 0;
        }
        return ExecuteDML(curdata, false);

    }

    /**
     * In batch mode (lock type 4) the delete is only marked: saveValue first flushes any edit
     * pending on the row, RecordCount drops now, and the next flush queues the delete. Deleting a
     * row still being added sets validDelete false so the next saveValue discards it instead of
     * queuing. Otherwise the row is deleted at once.
     */
    public void Delete() throws ADOException {
        // asserts the Recordset supports deletions
        if (!updatable) {
            throw new ADOException(3251, "ADODB.RecordSet.Delete");
        }

        if (numtbsid != -10) {
            throw new ADOException(629, "ADODB.RecordSet.Delete");
        }
        if (Eof || Bof) {
            throw new ADOException(3021, "ADODB.RecordSet.Delete");
        }
        else {
            if (CursorType != 2) {
                if (CursorLib.BOFOidNode.Next == null || EditMode == 4) {
                    throw new ADOException(3021, "ADODB.RecordSet.Delete");
                }
            }
            if (LockType == 4) {
                if (EditMode != 2) {
                    saveValue();
                }
                else {
                    validDelete = false;
                }
                if (validDelete) {
                    RecordCount = RecordCount - 1;
                }
                EditMode = 4;
                return;
            }
            // saveValue inside DMSQLSetPos_2 resets EditMode to 0, so 4 is set again afterwards;
            // the next fetch sees it and unlinks the deleted node.
            saveSingle();
            EditMode = 4;
            DMSQLSetPos_2(true);
            EditMode = 4;
        }
    }

    /**
     * Deletes only the current record; affectRecords is not consulted.
     */
    public void Delete(long affectRecords) throws ADOException {
        Delete();
    }

    /**
     * Unlinks CurrentOidNode and repositions according to mode: 20 first, 21 next (setting Eof
     * when there is none), 22 previous, 23 last. Returns -1 when there is no current node or the
     * mode is unknown, otherwise 0 with EditMode cleared.
     */
    public int DeleteOidNode(int mode) {
        int node_mode = 0;
        OIDNODE FpOidNode = CursorLib.CurrentOidNode;
        if (FpOidNode == null) {
            return -1;
        }
        // The unlinked node keeps its own Prev and Next, which cancelDelete uses to put it back
        // where it was.
        if (FpOidNode.Prev != null && FpOidNode.Next != null) {
            FpOidNode.Prev.Next = FpOidNode.Next;
            FpOidNode.Next.Prev = FpOidNode.Prev;
            CursorLib.CurrentOidNode = FpOidNode.Next;
            // node_mode 1 records that the node had neighbours on both sides; current then became
            // the next node, so mode 22 steps back once to reach the true previous row.
            node_mode = 1;
        }
        else if (FpOidNode.Prev == null && FpOidNode.Next != null) {
            FpOidNode.Next.Prev = null;
            CursorLib.CurrentOidNode = FpOidNode.Next;
            CursorLib.BOFOidNode.Next = FpOidNode.Next;
        }
        else if (FpOidNode.Prev != null && FpOidNode.Next == null) {
            FpOidNode.Prev.Next = null;
            CursorLib.CurrentOidNode = FpOidNode.Prev;
            CursorLib.EOFOidNode.Prev = FpOidNode.Prev;
            node_mode = 0;
        }
        else if (FpOidNode.Prev == null && FpOidNode.Next == null) {
            CursorLib.CurrentOidNode = null;
            CursorLib.EOFOidNode.Prev = null;
            CursorLib.BOFOidNode.Next = null;
        }
        switch (mode) {
            case 20: // move to first
                CursorLib.CurrentOidNode = CursorLib.BOFOidNode.Next;
                break;
            case 21: // move to next
                if (FpOidNode.Next == null) {
                    Eof = true;
                }
                break;
            case 22: // move to previous
                if (node_mode == 1) {
                    CursorLib.CurrentOidNode = CursorLib.CurrentOidNode.Prev;
                    break;
                }
                if (CursorLib.CurrentOidNode != null && CursorLib.CurrentOidNode.Prev == null) {
                    Bof = true;
                }
                break;
            case 23: // move to last
                CursorLib.CurrentOidNode = CursorLib.EOFOidNode.Prev;
                break;
            default:
                return -1;
        }
        EditMode = 0;

        return 0;
    }

    /**
     * Navigation for cursor type 2, which keeps no rows: every move re-executes DynSQL, steps
     * forward rowid rows and loads that row with AssignVal. rowid is one-based. Returns 0 on
     * success, 100 past the end or before the start, and -1 when the result is empty or the row
     * cannot be reached.
     */
    int DynDMFetch(int Dir) throws ADOException {
        String SQL = CursorLib.DynSQL;
        int retval = 0;
        long offset = CursorLib.rowid;
        try {

            switch (Dir) {
                case 12: // first
                    if (rs != null) {
                        rs.close();
                        rs = null;
                    }
                    if (stmt == null) {
                        stmt = this.ActiveConnection.connection.createStatement();
                    }
                    rs = stmt.executeQuery(SQL);
                    CursorLib.rowid = 1;
                    if (rs.next()) {
                        AssignVal();
                    }
                    else {
                        Tools.ClearData(this);
                        return -1;
                    }
                    retval = 0;
                    break;
                case 13: // next
                    if (rs != null) {
                        rs.close();
                        rs = null;
                    }
                    if (stmt == null) {
                        stmt = this.ActiveConnection.connection.createStatement();
                    }
                    rs = stmt.executeQuery(SQL);
                    // After a delete the following row has moved into the current rowid, so rowid
                    // is not advanced.
                    if (EditMode != 4) {
                        CursorLib.rowid = CursorLib.rowid + 1;
                    }
                    for (int k = 0; k < CursorLib.rowid; k++) {
                        if (rs.next()) {
                        }
                        else {
                            return 100;
                        }
                    }
                    AssignVal();
                    retval = 0;
                    break;
                case 14: // previous
                    if (CursorLib.rowid == 1) {
                        Tools.ClearData(this);
                        return 100;

                    }
                    CursorLib.rowid = CursorLib.rowid - 1;

                    if (rs != null) {
                        rs.close();
                        rs = null;
                    }
                    if (stmt == null) {
                        stmt = this.ActiveConnection.connection.createStatement();
                    }
                    rs = stmt.executeQuery(SQL);
                    for (int k = 0; k < CursorLib.rowid; k++) {
                        if (rs.next()) {
                        }
                        else {
                            return -1;
                        }
                    }
                    AssignVal();
                    retval = 0;
                    break;
                case 15: // last
                    if (rs != null) {
                        rs.close();
                        rs = null;
                    }
                    if (stmt == null) {
                        stmt = this.ActiveConnection.connection.createStatement();
                    }
                    rs = stmt.executeQuery(SQL);
                    // The row count is found by reading the result once; the query then runs again
                    // to stop on the last row. Example: 5 rows set rowid to 5.
                    int i = 0;
                    while (rs.next()) {
                        i++;
                    }
                    rs.close();
                    rs = stmt.executeQuery(SQL);
                    for (int k = 0; k < i; k++) {
                        if (rs.next()) {
                        }
                        else {
                            return -1;
                        }
                    }
                    AssignVal();

                    CursorLib.rowid = i;
                    retval = 0;
                    break;
                case 10: // absolute, row given by CursorLib.rowid
                    if (rs != null) {
                        rs.close();
                        rs = null;
                    }
                    if (stmt == null) {
                        stmt = this.ActiveConnection.connection.createStatement();
                    }
                    rs = stmt.executeQuery(SQL);
                    for (int k = 0; k < offset; k++) {
                        if (rs.next()) {

                        }
                        else {
                            return -1;
                        }
                    }
                    AssignVal();
                    break;
            }
            // rs is closed once the row is loaded, so no server cursor stays open between moves.
            if (rs != null) {
                rs.close();
                rs = null;
            }
        }
        catch (SQLException e) {
            throwADOException(e);

        }
        return retval;
    }

    /**
     * Synchronizes a record set with data on the server and save the change
     * 
     * @throws ADOException
     */
    private void ExecuteUpdate() throws ADOException {
        // Batch mode only queues the edit; otherwise a pending edit is written at once by
        // DMSQLSetPos_2.
        if (LockType == 4) {
            saveValue();
            return;
        }
        else {

            if (EditMode != 0) {

                DMSQLSetPos_2(false);
            }
        }
        EditMode = 0;
    }

    /**
     * Runs source text that is not a query. Command parameters (Num_Quest above zero) go through a
     * prepared statement bound from the command, anything else through executeUpdate; the row
     * count goes to NUM_Affected and an empty field collection is created if none exists.
     */
    void ExecInvalidstmt(String tempstr) throws ADOException {
        try {
            if (ActiveCommand == null) {
                stmt = this.ActiveConnection.connection.createStatement();
                NUM_Affected = stmt.executeUpdate(tempstr);
                stmt.close();
            }
            else if (ActiveCommand.Num_Quest > 0) {
                ActiveCommand.Parameters = ActiveCommand.getParameters();

                if (pstmt != null) {
                    pstmt.close();
                }
                pstmt = this.ActiveConnection.connection.prepareStatement(tempstr);
                Tools.BindParams(pstmt, ActiveCommand.Parameters, this.ActiveConnection);

                NUM_Affected = pstmt.executeUpdate();
                pstmt.close();
            }
            else { // ActiveCommand.Num_Quest==0 but ActiveCommand!=null
                stmt = this.ActiveConnection.connection.createStatement();
                NUM_Affected = stmt.executeUpdate(tempstr);
                stmt.close();
            }

            if (fields == null) {
                initFields(0);
            }
            // Both statements were closed above, so the references are dropped to keep freeSQL
            // from closing them again.
            stmt = null;
            pstmt = null;
        }
        catch (SQLException e) {

            throwADOException(e);

        }
    }

    /**
     * Turns one CURFDS into SQL and runs it: Operation 2 insert, 4 delete, 1 update. Returns 1
     * when the statement changed no rows (or an update has no changed columns) and 0 otherwise;
     * SQL errors go through throwADOException. After a successful run the change is mirrored into
     * the cursor list or snapshot, and outside batch mode every field's edit flags are cleared.
     */
    private int ExecuteDML(CURFDS curfds, boolean isBatch) throws ADOException {
        int start = 0;
        fdSet set = null;
        int ss = 0;
        int isReturn = 0;
        Object value = null;
        int operation = curfds.Operation;
        PreparedStatement prepstmt = null;
        switch (operation) {
            case 2: { // insert
                int len = 0;
                StringBuffer insertSQLs = null;

                insertSQLs = new StringBuffer();
                insertSQLs.append("Insert Into ");
                // The column list comes from vfd, which holds only the changed fields. Example:
                // vfd [name, age] gives "Insert Into t(name,age) Values(?,?)".
                len = curfds.vfd.size();
                insertSQLs.append(new StringBuffer(String.valueOf(valid_tbname)).append("(").toString());
                String tb_q_str = "";
                for (int i = 0; i < len; i++) {
                    set = (fdSet) (curfds.vfd.elementAt(i));
                    if (ss != 0) {
                        insertSQLs.append(",");
                        tb_q_str = new StringBuffer(tb_q_str).append(",?").toString();
                    }
                    else {
                        tb_q_str = new StringBuffer(tb_q_str).append("?").toString();
                    }
                    insertSQLs.append(set.Name);
                    ss = ss + 1;
                }
                if (ss != 0) {
                    insertSQLs.append(new StringBuffer(") Values(").append(tb_q_str).append(")").toString());
                    try {
                        prepstmt = this.ActiveConnection.connection.prepareStatement(insertSQLs.toString());
                        BindParam(prepstmt, curfds.vfd, 0, false);
                        isReturn = prepstmt.executeUpdate();
                        prepstmt.close();
                    }
                    catch (SQLException e) {

                        // Edit flags are cleared before the error is rethrown.
                        for (int i = 0; i < len; i++) {
                            fields.Field[i].isChanged = false;
                        }
                        try {
                            if (prepstmt != null) {
                                prepstmt.close();
                            }
                        }
                        catch (SQLException e2) {
                        }

                        throwADOException(e);

                    }
                }

                if (isReturn == 0) { // insert fail
                    return 1;
                }
                insertSQLs = null;

                // For cursor type 2 the inserted values become the snapshot. Without a key it has
                // one slot per field, the fdSet for a changed field and null elsewhere; this
                // relies on vfd being in ascending field order, as saveValue builds it, and start
                // is held at the last entry once vfd runs out.
                if (CursorType == 2) {
                    if (dynOidset == null) {
                        dynOidset = new Vector();
                    }
                    else {
                        dynOidset.removeAllElements();
                    }
                    if (!CursorLib.Is_Key_cursorlib) {
                        int Fdlen = fields.Count;
                        start = 0;
                        for (int i = 0; i < Fdlen; i++) {
                            set = (fdSet) curfds.vfd.elementAt(start);
                            if (set.index == i) {
                                dynOidset.addElement(set);

                                start++;
                                if (start == curfds.vfd.size()) {
                                    start--;
                                }
                            }
                            else {
                                dynOidset.addElement(null);
                            }
                        }
                    }
                    else {
                        // With a key the snapshot has one slot per key column, filled from vfd in
                        // order for keys that are fields.
                        start = 0;
                        int idlen = CursorLib.IndexNames.size();
                        for (int i = 0; i < idlen; i++) {
                            if (Tools.GetFdNo(this, (String) CursorLib.IndexNames.elementAt(i)) != -1) {
                                set = (fdSet) curfds.vfd.elementAt(start);
                                start++;
                                dynOidset.addElement(set);
                            }
                            else {
                                dynOidset.addElement(null);
                            }
                        }
                    }
                    break;
                }
                // Batch inserts were already placed in the list by BatchAdd.
                if (isBatch) {
                    return 1;
                }

                int fieldsLen = 0;
                fieldsLen = fields.Count;
                int m = 0, j = 0, _index = -1;
                Vector vector = new Vector(); // keep a referance to the FieldSet

                // Key-based lists (other than type 3) store only key values, in key order.
                if (CursorType != 3 && CursorLib.Is_Key_cursorlib) {
                    start = 0;
                    int idlen = CursorLib.IndexNames.size();

                    for (int i = 0; i < idlen; i++) {
                        value = null;
                        _index = Tools.GetFdNo(this, (String) CursorLib.IndexNames.elementAt(i));
                        if (_index != -1) {
                            set = (fdSet) curfds.vfd.elementAt(start);
                            start++;
                            int type = set.Type;
                            if (type == 201 || type == 205 || type == 128 || type == 204) {
                                if (set.Val != null) {
                                    value = set.Val;
                                }
                                else {
                                    value = set.LongBlob;
                                }
                            }
                            else {
                                value = set.Val;
                                fields.Field[set.index].OriginalValue = fields.Field[_index].Value;
                            }
                        }
                        vector.addElement(value);
                    }
                }
                else {
                    // Full-row lists get a null slot for every field and the changed values at
                    // their field index, so fields never assigned stay null in the cached row.
                    for (int i = 0; i < fieldsLen; i++) {
                        value = null;
                        vector.addElement(value);
                    }
                    for (int i = 0; i < len; i++) {
                        set = (fdSet) curfds.vfd.elementAt(i); // curfds.vfd keeps the changed values, placed by field index
                        int type = set.Type;
                        if (type == 201 || type == 205 || type == 128 || type == 204) {
                            if (set.Val != null) {
                                value = set.Val;
                            }
                            else {
                                fdSet _set = new fdSet();
                                _set.LongBlob = (Vector) set.LongBlob;
                                _set.StreamLen = set.StreamLen;
                                value = _set;
                            }

                        }
                        else {

                            value = set.Val;
                            fields.Field[set.index].OriginalValue = value;
                        }
                        vector.setElementAt(value, set.index);
                    }

                    // A null placeholder is appended for each key column outside the field set,
                    // keeping the layout CreateField_for_cursorlib gives type 3 rows.
                    if (CursorLib.Is_Key_cursorlib) { // indexes exists
                        final int idlen = CursorLib.IndexNames.size();
                        for (int i = 0; i < idlen; i++) {

                            value = null;
                            if (fields.FindName((String) CursorLib.IndexNames.elementAt(i)) == -1) { // key not in the fieldSet
                                vector.addElement(value); // add the index value to the end of fieldSet
                            }
                        }
                    }
                }

                OIDNODE newOidNode = new OIDNODE(vector);
                // The new node goes after the current last node, or becomes the only node of an
                // empty list.
                if (CursorLib.BOFOidNode.Next != null) { // if the recordset not empty

                    newOidNode.Prev = CursorLib.EOFOidNode.Prev;
                    CursorLib.EOFOidNode.Prev.Next = newOidNode;
                    CursorLib.EOFOidNode.Prev = newOidNode;
                }
                else { // recordset is empty

                    CursorLib.BOFOidNode.Next = newOidNode;
                    CursorLib.EOFOidNode.Prev = newOidNode;
                }
                // take over the sent blob values and recompute their sizes
                for (int i = 0; i < fieldsLen; i++) {
                    fields.Field[i].isGotval = true;
                    fields.Field[i].blob = fields.Field[i].tmpblob;
                    if (fields.Field[i].blob != null) {
                        fields.Field[i].cbblob = 0;
                        j = fields.Field[i].blob.size();
                        for (m = 0; m < j; m++) {
                            fields.Field[i].cbblob = fields.Field[i].cbblob + ((blob_item) fields.Field[i].blob.elementAt(m)).size;
                        }
                        if (fields.Field[i].cbblob != 0) {
                            fields.Field[i].isNull = false;
                        }
                        else {
                            fields.Field[i].isNull = true;
                        }
                    }
                }
                // The inserted row becomes the current row and is counted.
                CursorLib.CurrentOidNode = newOidNode;
                RecordCount = RecordCount + 1;
                Eof = false;
                Bof = false;
                AbsolutePosition = AbsolutePosition + 1;
                break;
            }
            // The WHERE clause matches the old row by its key columns or, without a key, by every
            // non-binary column of the stored row, using is null for null values.
            case 4: { // delete
                StringBuffer delSQL = new StringBuffer();
                delSQL.append(new StringBuffer("Delete from ").append(valid_tbname).append(" Where ").toString());
                Informix_Field deleteInfds = null;

                if (CursorLib.Is_Key_cursorlib) { // index exists
                    int idlen = CursorLib.IndexNames.size();
                    boolean flg = true;
                    for (int i = 0; i < idlen; i++) {
                        if (flg == false) {
                            delSQL.append(" And ");
                        }
                        flg = false;
                        String idname = (String) CursorLib.IndexNames.elementAt(i);
                        // Key columns are qualified with the bare table name. Example: keys id and
                        // no give "Delete from t Where t.id =?  And t.no =? ".
                        delSQL.append(new StringBuffer(String.valueOf(tbName)).append(".").append(idname).append(" =? ").toString());
                    }
                }
                else {
                    deleteInfds = null;

                    int nl = 0;
                    String _v = null;
                    Object b = null;
                    int fdslen = fields.Count;
                    int ddd = 0;

                    Vector delvect = (Vector) curfds.oldOid.Oid;
                    for (int i = 0; i < fdslen; i++) {
                        b = delvect.elementAt(i);

                        // Values InvalidBindData returns 1 for (binary placeholders) do not take
                        // part in matching.
                        if (InvalidBindData(b, true) != 1) {
                            if (b != null) {
                                if (b instanceof fdSet) {
                                    fdSet aa = (fdSet) b;
                                    _v = (String) aa.Val;
                                }
                                else {
                                    _v = (String) b;
                                }
                            }
                            else {
                                _v = null;
                            }

                            deleteInfds = fields.Field[i];
                            int type = fields.Field[i].Type;
                            // Binary columns are never compared; deleteInfds is set before this
                            // check but only non-binary columns add text.
                            if (type == 128 || type == 204 || type == 205 || type == 201) {
                                continue;
                            }
                            nl = 1;

                            {
                                if (ddd != 0) {
                                    delSQL.append(" And ");
                                }
                                delSQL.append(new StringBuffer(" ").append(deleteInfds.Name).toString());
                                if (type == 129 || type == 200 || type == 7 || type == 134 || type == 135) {
                                    if (_v == null) {
                                        delSQL.append(" is null ");
                                    }
                                    else {

                                        delSQL.append(" =? ");
                                    }
                                }
                                else if (_v == null) {
                                    delSQL.append(" is null ");
                                }

                                else {
                                    delSQL.append(" =? ");
                                }
                                ddd = ddd + 1;
                            }

                        }

                    }
                    // Without any comparable column the row cannot be identified, so an error is
                    // raised.
                    if (nl == 0) {
                        throw new ADOException(-2147467260, "ADODB.RecordSet.Delete");
                    }
                }
                try {
                    PreparedStatement pstmt = this.ActiveConnection.connection.prepareStatement(delSQL.toString());
                    if (CursorLib.Is_Key_cursorlib) {
                        bindParams_indexCols(pstmt, 0, curfds.oldOid.Oid);
                    }
                    else {
                        BindParam(pstmt, (Vector) curfds.oldOid.Oid, 0, true);
                    }
                    pstmt.execute();
                    NUM_Affected = pstmt.getUpdateCount();
                    pstmt.close();
                    if (NUM_Affected == 0) {
                        return 1;
                    }
                }
                catch (SQLException e) {

                    throwADOException(e);
                }

                if (!isBatch) { // a queued delete lowered RecordCount in Delete
                    RecordCount = RecordCount - 1;
                }
                // The deleted row no longer counts, so the position moves back by one.
                AbsolutePosition = AbsolutePosition - 1;
                break;
            }
            // SET lists the changed columns from vfd and WHERE matches the old row as the delete
            // does. Example: vfd [name] with key id gives "UPDATE t SET name=? WHERE  id =? ".
            case 1: { // update
                StringBuffer updateSQL = new StringBuffer(); // statement buffer
                updateSQL.append(new StringBuffer("UPDATE ").append(valid_tbname).append(" SET ").toString());

                int setNum = 0;

                int len = curfds.vfd.size();
                for (int k = 0; k < len; k++) {

                    set = (fdSet) (curfds.vfd.elementAt(k));

                    setNum = setNum + 1;

                    updateSQL.append(set.Name);
                    updateSQL.append("=?");

                    if (k != len - 1) {
                        updateSQL.append(",");
                    }

                }

                if (setNum == 0) {
                    return 1;
                }
                int sLen = updateSQL.length();
                if (updateSQL.charAt(sLen - 1) == ',') {
                    updateSQL.setCharAt(sLen - 1, ' ');
                }
                updateSQL.append(" WHERE  ");
                if (CursorLib.Is_Key_cursorlib) {
                    len = CursorLib.IndexNames.size();
                    for (int i = 0; i < len; i++) {
                        if (i != 0) {
                            updateSQL.append(" And ");
                        }
                        updateSQL.append(CursorLib.IndexNames.elementAt(i));
                        updateSQL.append(" =? ");
                    }
                }
                else {
                    Informix_Field field = null;
                    boolean haveVal = false;
                    int j = 0;
                    int len1 = fields.Count;
                    Vector Fds = (Vector) curfds.oldOid.Oid;
                    for (int i = 0; i < len1; i++) {
                        // Without a key each stored column is classified: 1 leaves it out, 0 adds
                        // is null, -1 adds a placeholder that BindParam later fills.
                        int op = InvalidBindData(Fds.elementAt(i), true);
                        if (op == 1) { // don't include it
                        }
                        else {
                            field = fields.Field[i];
                            haveVal = true;
                            if (j != 0) {
                                updateSQL.append(" And ");
                            }
                            updateSQL.append(field.Name);
                            if (op == 0) {
                                updateSQL.append(" is null ");
                            }
                            else {
                                updateSQL.append("= ? ");
                            }
                            j++;
                        }
                    }

                    if (haveVal == false) {

                        throw new ADOException(-2147467260, "ADODB.RecordSet.Update");
                    }
                }

                try {

                    prepstmt = this.ActiveConnection.connection.prepareStatement(updateSQL.toString());
                    // bind parameter
                    BindParam(prepstmt, curfds.vfd, 0, false);

                    // Key or old-row values bind after the setNum SET placeholders.
                    if (CursorLib.Is_Key_cursorlib) {
                        bindParams_indexCols(prepstmt, setNum, curfds.oldOid.Oid);
                    }
                    else {

                        BindParam(prepstmt, (Vector) curfds.oldOid.Oid, setNum, true);
                    }
                    isReturn = prepstmt.executeUpdate();

                    prepstmt.close();
                    if (isReturn == 0) { // update failed
                        return 1;
                    }
                }
                catch (SQLException e) {
                    for (int i = 0, l = fields.Count; i < l; i++) {
                        fields.Field[i].isChanged = false;
                    }
                    try {
                        if (prepstmt != null) {
                            prepstmt.close();
                        }
                    }
                    catch (SQLException e2) {
                    }

                    throwADOException(e);
                }
                // The cached row is updated as well: the snapshot for type 2, otherwise the
                // current node's vector, which UpdateBatch points at the queued node.
                Vector _Row = null;

                if (CursorType == 2) {
                    _Row = dynOidset;
                }
                else {
                    _Row = (Vector) CursorLib.CurrentOidNode.Oid;
                }
                int len1 = 0;
                boolean isKeyChanged = false;
                Vector Fds = curfds.vfd;
                len1 = Fds.size();
                // Key-only rows change only their key entries: vfd is walked looking for each key
                // name in turn, and the loop stops once every key has been matched.
                if (CursorType != 3 && CursorLib.Is_Key_cursorlib) {
                    isKeyChanged = true;
                }
                int indexes = 0;
                for (int i = 0; i < len1; i++) {
                    set = (fdSet) Fds.elementAt(i);
                    if (isKeyChanged) {
                        if (((String) CursorLib.IndexNames.elementAt(indexes)).equalsIgnoreCase(set.Name)) {
                            if (set.StreamLen != 0 || CursorType == 2) {
                                _Row.setElementAt(set, indexes);
                            }
                            else {
                                _Row.setElementAt(set.Val, indexes);
                            }
                            indexes++;
                            if (indexes == CursorLib.IndexNames.size()) {
                                break;
                            }
                        }

                    }
                    else {
                        // Full rows take the new value at its field index, binary values as the
                        // whole fdSet.
                        value = null;
                        int type = set.Type;
                        if (type == 201 || type == 205 || type == 128 || type == 204) {
                            value = set;
                        }
                        else {
                            value = set.Val;
                            fields.Field[set.index].OriginalValue = value;
                        }
                        _Row.setElementAt(value, set.index);
                    }

                }
                break; // end of update
            }
        }
        if (!isBatch) { // refresh flags for all
            for (int i = 0, l = fields.Count; i < l; i++) {
                fields.Field[i].isGotval = true;
                fields.Field[i].isChanged = false;
                fields.Field[i].tmpblob = null;
                fields.Field[i].Cur_pos = 0;
                fields.Field[i].isAppend = false;
            }
        }

        return 0;
    }

    /**
     * Looks a field up by position in the open recordset.
     */
    public ADOField Fields(int index) throws ADOException {
        valid_state_close();
        if (fields == null) {
            throw new ADOException(3265, "ADODB.RecordSet.Fields");
        }
        return fields.Item(index);
    }

    /**
     * Sets a field's value by position without flushing it; Update or a move writes it later.
     */
    public void Fields(int index, String object) throws ADOException {
        if (fields == null) {
            throw new ADOException(3265, "ADODB.RecordSet.Fields");
        }
        Informix_Field field = ((Informix_Field) this.fields.Item(index));
        if (field != null) {
            field.setValue(object);
        }
    }

    /**
     * Looks a field up by name in the open recordset.
     */
    public ADOField Fields(String property) throws ADOException {

        valid_state_close();
        if (fields == null) {
            throw new ADOException(3265, "ADODB.RecordSet.Fields");
        }
        return fields.Item(property);
    }

    /**
     * Sets a field's value by name without flushing it.
     */
    public void Fields(String property, String object) throws ADOException {
        if (fields == null) {
            throw new ADOException(3265, "ADODB.RecordSet.Fields");
        }
        Informix_Field field = ((Informix_Field) this.fields.Item(property));
        if (field != null) {
            field.setValue(object);
        }
    }

    public OIDNODE FilteMove(OIDNODE op, boolean isOp) { // skips filtered nodes
        // Returns the first unfiltered node from op onwards, following Prev when isOp is true and
        // Next otherwise, or null when the walk leaves the list.
        while (op != null && op.beFiltered == true) {

            if (isOp) { // prev
                op = op.Prev;
            }
            else { // next
                op = op.Next;
            }
        }
        return op;
    }

    /**
     * Searches from the current row with no offset in direction 1.
     */
    public void Find(String method) throws ADOException {
        Find(method, 0, 1);
    }

    public void Find(String method, long l) throws ADOException {
        Find(method, l, 1);
    }

    /**
     * Flushes pending edits and rejects empty criteria before searching.
     */
    public void Find(String method, long length, int Way) throws ADOException {
        saveSingle();
        if (method == null || method.equals("")) {
            throw new ADOException(3001, "ADODB.RECORDSET.Find");
        }
        else {
            find(method, length, Way);
        }
    }

    /**
     * Offset 1 starts the search from the first row and 2 from the last; if that move fails the
     * method returns quietly without searching.
     */
    public void Find(String method, long ln, int Way, int Offset) throws ADOException {
        if (Offset != 0 && Offset != 1 && Offset != 2) {
            throw new ADOException(3001, "ADODB.CONNECTION.GetRows");
        }
        try {
            if (Offset == 1) {
                MoveFirst();
            }
            else if (Offset == 2) {
                MoveLast();
            }
        }
        catch (Exception e) {
            return;
        }
        find(method, ln, Way);

    }

    /**
     * The bookmark is parsed as a row ordinal; any failure to parse or reach it raises a bookmark
     * error.
     */
    public void Find(String method, long ln, int Way, String bookmark) throws ADOException {
        saveSingle();
        if (method == null || method.equals("")) {
            throw new ADOException(3001, "ADODB.RECORDSET.Find");
        }
        else {
            if (CursorType == 2) {
                throw new ADOException(3251, "ADODB.RECORDSET.GetRows");
            }

            try {
                long p = Long.parseLong(bookmark);
                moveCursor_to_BookMark(p);
            }
            catch (Exception e) {
                throw new ADOException(3159, "ADODB.RecordSet.Bookmark");
            }
            find(method, ln, Way);
        }
    }

    /**
     * Reads every record from the current position onwards.
     */
    public Object GetRows() throws ADOException {

        return GetRows((int) RecordCount);
    }

    public Object GetRows(int rows) throws ADOException {
        return GetRows(rows, 0);
    }

    /**
     * A single -1 column entry means all fields.
     */
    public Object GetRows(int rows, int start) throws ADOException {
        int[] columns = new int[1];
        columns[0] = -1;
        return getRows(rows, start, columns);
    }

    /**
     * fields_vector names or indexes the columns to return, as one value or an array. An Integer
     * above Count or an unknown name raises an error, and the rows are returned column-major by
     * getRows.
     */
    public Object GetRows(int rows, int start, Object fields_vector) throws ADOException {
        if (this.fields == null) {
            throw new ADOException(3021, "ADODB.RECORDSET.GetRows");
        }
        if (rows <= 0) {
            throw new ADOException(3219, "ADODB.CONNECTION.GetRows");
        }

        int fds_num[] = null;
        if (fields_vector.getClass().isArray()) {
            int lenof = Array.getLength(fields_vector);
            fds_num = new int[lenof];
            for (int j = 0; j < lenof; j++) {
                Object obj = ADOTools.getArrayValue(fields_vector, j, true);
                int index = -1;
                if (obj instanceof String) {
                    index = this.fields.FindName((String) obj);
                }
                else if (obj instanceof Integer) {
                    index = ((Integer) obj).intValue();
                    if (index > this.fields.Count) {
                        throw new ADOException(429381, "ADODB.RecordSet.Update");
                    }
                }
                if (index == -1) {
                    throw new ADOException(3265, "ADODB.RecordSet.Update");
                }
                fds_num[j] = index;
            }
        }
        else {
            fds_num = new int[1];
            Object obj = ADOTools.getArrayValue(fields_vector, 0, false);
            int index = -1;
            if (obj instanceof String) {
                index = this.fields.FindName((String) obj);
            }
            else if (obj instanceof Integer) {
                index = ((Integer) obj).intValue();
                if (index > this.fields.Count) {
                    throw new ADOException(429381, "ADODB.RecordSet.Update");
                }
            }
            if (index == -1) {
                throw new ADOException(3265, "ADODB.RecordSet.Update");
            }
            fds_num[0] = index;
        }

        return getRows(rows, start, fds_num);
    }

    /**
     * Moves to the bookmarked ordinal first, then reads from there.
     */
    public Object GetRows(int rows, String bookmark) throws ADOException {
        long l = Long.parseLong(bookmark);
        this.moveCursor_to_BookMark(l);
        return this.GetRows(rows);
    }

    public Object GetRows(int rows, String bookmark, Object fields) throws ADOException {
        long l = Long.parseLong(bookmark);
        this.moveCursor_to_BookMark(l);
        return this.GetRows(rows, 0, fields);
    }

    /**
     * Only string format 2 is supported; by default columns are tab separated, rows end in a
     * newline and nulls become empty text.
     */
    public Object GetString() throws ADOException {
        return Run_getString(2, -1, "\t", "\n", "");
    }

    public Object GetString(int StringFormat) throws ADOException {
        if (StringFormat != 2) {
            throw new ADOException(3001, "ADODB.RecordSet.GetString");
        }
        return Run_getString(2, -1, "\t", "\n", "");
    }

    /**
     * rows is -1 for all remaining rows or a positive count; 0 or below -1 raise an error.
     */
    public Object GetString(int StringFormat, int rows) throws ADOException {
        if (StringFormat != 2) {
            throw new ADOException(3001, "ADODB.RecordSet.GetString");
        }
        if (rows == 0 || rows < -1) {
            throw new ADOException(3219, "ADODB.ADOConnection.GetString");
        }
        return Run_getString(2, rows, "\t", "\n", "");
    }

    /**
     * An empty or null column delimiter falls back to a tab.
     */
    public Object GetString(int StringFormat, int rows, String cdelimiter) throws ADOException {
        if (StringFormat != 2) {
            throw new ADOException(3001, "ADODB.RecordSet.GetString");
        }
        if (rows == 0 || rows < -1) {
            throw new ADOException(3219, "ADODB.ADOConnection.GetString");
        }
        if (cdelimiter == null || cdelimiter.equals("")) {
            cdelimiter = "\t";
        }
        return Run_getString(2, rows, cdelimiter, "\n", "");

    }

    /**
     * An empty or null row delimiter falls back to a newline.
     */
    public Object GetString(int StringFormat, int rows, String cdelimiter, String rdelimiter) throws ADOException {
        if (StringFormat != 2) {
            throw new ADOException(3001, "ADODB.RecordSet.GetString");
        }
        if (rows == 0 || rows < -1) {
            throw new ADOException(3219, "ADODB.ADOConnection.GetString");
        }
        if (cdelimiter == null || cdelimiter.equals("")) {
            cdelimiter = "\t";
        }
        if (rdelimiter == null || rdelimiter.equals("")) {
            rdelimiter = "\n";
        }

        return Run_getString(2, rows, cdelimiter, rdelimiter, "");

    }

    /**
     * An empty or null null-expression stays empty text.
     */
    public Object GetString(int StringFormat, int rows, String cdelimiter, String rdelimiter, String nulExpr) throws ADOException {
        if (StringFormat != 2) {
            throw new ADOException(3001, "ADODB.RecordSet.GetString");
        }
        if (rows == 0 || rows < -1) {
            throw new ADOException(3219, "ADODB.ADOConnection.GetString");
        }
        if (cdelimiter == null || cdelimiter.equals("")) {
            cdelimiter = "\t";
        }
        if (rdelimiter == null || rdelimiter.equals("")) {
            rdelimiter = "\n";
        }
        if (nulExpr == null || nulExpr.equals("")) {
            nulExpr = "";
        }
        return Run_getString(2, rows, cdelimiter, rdelimiter, nulExpr);
    }

    /**
     * Classifies a stored row value for binding: 0 for null (bind NULL or write is null), 1 for a
     * WHERE-mode fdSet whose StreamLen is not -1 (a binary value kept out of the WHERE clause), -1
     * for everything else (bind normally). A WHERE-mode fdSet with StreamLen -1 and no Val also
     * gives 0.
     */
    private int InvalidBindData(Object b, boolean iswhere) {
        if (b == null) {
            return 0;
        }

        if (b instanceof fdSet && iswhere == true) {
            fdSet aa = (fdSet) b;
            if (aa.StreamLen != -1) {
                return 1;
            }
            else {
                if (aa.Val == null) {
                    return 0;
                }
            }
        }

        return -1;
    }

    /**
     * Moves relative to the current row. Type 2 adds rows to rowid and refetches; other types
     * compute a target ordinal from AbsolutePosition and walk the list. From Eof on the last
     * position with a negative count, Eof counts as one past the end. Example: 10 records at Eof,
     * Move(-2) targets 9.
     */
    public void Move(int rows) throws ADOException {
        saveSingle();
        if (CursorType == 0 && rows < 0) {
            if (QTYPE == -1) {
                throw new ADOException(-2147217884, "The rowset does not support fetching backwards.");
            }
        }
        if (rows == 0) {
            return;
        }
        long pos = rows;
        long currrows = 0;

        if (CursorType == 2) {
            currrows = pos + CursorLib.rowid;
        }
        else {
            long Absolute = AbsolutePosition;
            if (Eof) {
                // From Eof a move beyond the last record, or any move in an empty set, is
                // rejected.
                if (rows + Absolute > RecordCount || RecordCount == 0) {
                    throw new ADOException(3021, "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
                }
            }
            if (Eof && Absolute == RecordCount && rows < 0) {
                currrows = pos + (Absolute + 1);
            }
            else {
                currrows = pos + Absolute;
            }
        }
        if (CursorType == 2) {
            // A type 2 target at or before the first row sets both flags and loads nothing.
            if (currrows <= 0) {
                Bof = true;
                Eof = true;
                return;
            }
            CursorLib.rowid = currrows;
            DynDMFetch(10);
        }

        else {
            moveCursorPosition(currrows);
        }
    }

    /**
     * start picks the base row: 0 current, 1 first, 2 last. The target is clamped to
     * 1..RecordCount, setting Bof or Eof where it is clamped. Example: 5 records, start 2, rows 3
     * gives 8, clamped to 5.
     */
    public void Move(int rows, int start) throws ADOException {
        saveSingle();
        valid_state_close_2();
        if (CursorType == 2) {
            throw new ADOException(3251, "ADODB.RECORDSET.GetRows");
        }
        if (CursorType == 0 && QTYPE == -1) {
            throw new ADOException(3251, "ADODB.RECORDSET.Move");
        }
        if (start < 0 || start > 2) {
            throw new ADOException(3219, "ADODB.CONNECTION.Move");
        }
        long bkmk = 0;
        try {
            if (start == 0) { // current record
                if (Bof || Eof) {
                    throw new ADOException(3021, "ADODB.RECORDSET.Move");
                }
                bkmk = getBookmark();
            }
            else if (start == 1) { // first record
                if (Bof && rows < 0) {
                    throw new ADOException(3021, "ADODB.RECORDSET.Move");
                }
                bkmk = 1;
            }
            else if (start == 2) { // last record
                if (Eof && rows > 0) {
                    throw new ADOException(3021, "ADODB.RECORDSET.Move");
                }
                bkmk = RecordCount;
            }
        }
        catch (Exception e) {
            throw new ADOException(3159, "ADODB.RECORDSET.Move");

        }
        long currowid = bkmk + rows;
        if (currowid < 1) {
            currowid = 1;
            Bof = true;
        }
        if (currowid > RecordCount) {
            currowid = RecordCount;
            Eof = true;
        }

        setAbsolutePosition((int) currowid);
    }

    /**
     * The bookmark must be an ordinal from 1 to RecordCount; the target is clamped the same way as
     * in Move(rows, start).
     */
    public void Move(int rows, String bookmark) throws ADOException {
        saveSingle();
        valid_state_close_2();
        if (CursorType == 2) {
            throw new ADOException(3251, "ADODB.RECORDSET.GetRows");
        }
        if (CursorType == 0 && QTYPE == -1) {
            throw new ADOException(3251, "ADODB.RECORDSET.Move");
        }
        long bkmk = 0;
        try {
            long mm = Long.parseLong(bookmark);
            if (mm < 1 || mm > RecordCount) {
                throw new ADOException(3159, "ADODB.RECORDSET.Move");
            }
            bkmk = mm;
        }
        catch (Exception e) {
            throw new ADOException(3159, "ADODB.RECORDSET.Move");
        }
        long currowid = bkmk + rows;
        if (currowid - 1 < 0) {
            currowid = 1;
            Bof = true;
        }
        if (currowid > RecordCount) {
            currowid = RecordCount;
            Eof = true;
        }
        setAbsolutePosition((int) currowid);

    }

    /**
     * 12 asks the fetch routines for the first row.
     */
    public void MoveFirst() throws ADOException {
        mMOVERECORD(12);
    }

    /**
     * A forward-only ordinary query cannot jump to the last row.
     */
    public void MoveLast() throws ADOException {

        if (CursorType == 0 && QTYPE == -1) {
            throw new ADOException(-2147217884, "ADODB.RecordSet.MoveLast");
        }
        mMOVERECORD(15);
    }

    /**
     * 13 asks for the next row.
     */
    public void MoveNext() throws ADOException {

        mMOVERECORD(13);
    }

    /**
     * A forward-only ordinary query cannot move backwards.
     */
    public void MovePrevious() throws ADOException {
        if (CursorType == 0 && QTYPE == -1) {
            throw new ADOException(3219, "ADODB.RecordSet.MovePrevious");
        }
        mMOVERECORD(14);
    }

    /**
     * Flushes pending edits, then reports that further result sets are not supported.
     */
    public ADORecordset NextRecordSet() throws ADOException {
        saveSingle();
        throw new ADOException(3251, "ADODB.Informix_Recordset.NextRecordSet");
    }

    public ADORecordset NextRecordSet(int rows) throws ADOException {
        return NextRecordSet();
    }

    /**
     * Every Open variant refuses an already open recordset and needs a connection (or preloaded
     * fields), runs Start, and then raises the connection's rsCount, which Close and Requery lower
     * again.
     */
    public void Open() throws ADOException {
        valid_state_open();
        if (ActiveConnection == null) {
            if (fields == null || (fields != null && fields.Count == 0)) {
                throw new ADOException(3709, "ADODB.RecordSet.Open");
            }
        }
        isString = false;
        Start();
        ActiveConnection.rsCount++;

    }

    /**
     * Blank text is rejected when a connection exists.
     */
    public void Open(String sql) throws ADOException {
        valid_state_open();
        if ((sql == null || sql.trim().equals("")) && ActiveConnection != null) {
            throw new ADOException(2147, "ADODB.RecordSet.Open");
        }
        if (ActiveConnection == null) {
            if (fields == null || (fields != null && fields.Count == 0)) {
                throw new ADOException(3709, "ADODB.RecordSet.Open");
            }

        }
        Source = sql;
        isString = false;
        Start();
        ActiveConnection.rsCount++;

    }

    /**
     * A closed connection is rejected before it is adopted.
     */
    public void Open(String sql, ADOConnection conn) throws ADOException {
        valid_state_open();
        if ((sql == null || sql.trim().equals("")) && (ActiveConnection != null || conn != null)) {
            throw new ADOException(2147, "ADODB.RecordSet.Open");
        }
        if (conn == null && ActiveConnection == null) {
            if (fields == null || fields.Count == 0) {
                throw new ADOException(3709, "ADODB.RecordSet.Open");
            }
        }
        if (conn.getState() == 0) {
            throw new ADOException(3265, "ADODB.RecordSet.Open");
        }
        isString = false;
        ActiveConnection = (HConnection) conn;
        Source = sql;
        Start();
        ActiveConnection.rsCount++;

    }

    /**
     * The cursor type is set before opening because Start and CreateCursorLib depend on it.
     */
    public void Open(String source, ADOConnection ActiveConnection, long CursorType) throws ADOException {
        this.setCursorType(CursorType);
        Open(source, ActiveConnection);
    }

    public void Open(String source, ADOConnection ActiveConnection, long CursorType, long LockType) throws ADOException {
        this.setCursorType(CursorType);
        this.setLockType(LockType);
        Open(source, ActiveConnection);
    }

    /**
     * Lock type 0 is treated as 1, and Option becomes CmdType, which chooses Start's branch.
     */
    public void Open(String source, ADOConnection ActiveConnection, long CursorType, long LockType, long Option) throws ADOException {
        this.setCursorType(CursorType);
        if (LockType == 0) {
            LockType = 1;
        }
        this.setLockType(LockType);
        this.CmdType = Option;
        Open(source, ActiveConnection);
    }

    /**
     * Opens a new HConnection from the connection string for this recordset alone; isString
     * records that.
     */
    public void Open(String sql, String connstr) throws ADOException {
        valid_state_open();
        if ((sql == null || sql.trim().equals("")) && (ActiveConnection != null || connstr != null)) {
            throw new ADOException(2147, "ADODB.RecordSet.Open");
        }
        if (connstr == null && ActiveConnection == null) {
            if (fields == null || (fields != null && fields.Count == 0)) {
                throw new ADOException(3709, "ADODB.RecordSet.Open");
            }
        }
        isString = true;
        this.ActiveConnection = new HConnection();
        ActiveConnection.Open(connstr);
        Source = sql;
        Start();
        ActiveConnection.rsCount++;

    }

    public void Open(String source, String oledbstr, long CursorType) throws ADOException {
        this.setCursorType(CursorType);
        Open(source, oledbstr);
    }

    public void Open(String source, String oledbstr, long CursorType, long LockType) throws ADOException {
        this.setCursorType(CursorType);
        this.setLockType(LockType);
        Open(source, oledbstr);
    }

    public void Open(String source, String oledbstr, long CursorType, long LockType, long Option) throws ADOException {
        this.setCursorType(CursorType);
        if (LockType == 0) {
            LockType = 1;
        }
        this.setLockType(LockType);
        this.CmdType = Option;
        Open(source, oledbstr);
    }

    /**
     * Properties are not provided; both lookups return null.
     */
    public ADOProperty Properties(int id) throws ADOException {
        return null;
    }

    public ADOProperty Properties(String id) throws ADOException {
        return null;
    }

    /**
     * Closes and reopens the same Source with the current settings; the rsCount decrement balances
     * the increment Open makes again.
     */
    public void Requery() throws ADOException {
        valid_state_close();
        ActiveConnection.rsCount--;
        Close1();
        Open(Source);
    }

    public void Resync() throws ADOException {
        Resync(1);
    }

    /**
     * Rebuilds the cursor list by rerunning the query (or FilterSQL for 2), recomputes PageCount,
     * and moves back to the same ordinal position, which may now hold a different row. Mode 2 does
     * nothing unless a filter query exists. Example: 23 records with PageSize 10 give 3 pages.
     */
    public void Resync(int AffectRecords) throws ADOException {
        saveSingle();
        valid_state_close();
        if (CursorType == 2) {
            throw new ADOException(3251, "ADODB.RECORDSET.GetRows");
        }

        long pos = this.get_bookmark(CursorLib.CurrentOidNode);
        String sql = CursorLib.name;
        if (AffectRecords == 1) {
            CursorLib = null;
            CursorLib = CreateCursorLib(sql, null);
            if (CursorLib == null) {
                throw new ADOException(3219, "ADODB.RECORDSET.Resync");
            }
            if (RecordCount % PageSize > 0) {
                PageCount = RecordCount / PageSize + 1;
            }
            else {
                PageCount = (RecordCount / PageSize);

            }
            if (PageCount == 0) {
                PageCount = 1;
            }
            moveCursorPosition(pos);
        }
        else if (AffectRecords == 2) { // only filtered records
            if (Filtered == false) {
                return;
            }
            if (FilterSQL == null || FilterSQL.equals("")) {
                return;
            }
            CursorLib = null;
            CursorLib = CreateCursorLib(FilterSQL, null);
            if (CursorLib == null) {
                throw new ADOException(3219, "ADODB.RECORDSET.Resync");
            }
            if (RecordCount % PageSize > 0) {
                PageCount = RecordCount / PageSize + 1;
            }
            else {
                PageCount = (RecordCount / PageSize);

            }
            if (PageCount == 0) {
                PageCount = 1;
            }
            moveCursorPosition(pos);
        }
        else if (AffectRecords == 3) {
            CursorLib = null;
            CursorLib = CreateCursorLib(sql, null);
            if (CursorLib == null) {
                throw new ADOException(3219, "ADODB.RECORDSET.Resync");
            }
            if (RecordCount % PageSize > 0) {
                PageCount = RecordCount / PageSize + 1;
            }
            else {
                PageCount = (RecordCount / PageSize);

            }
            if (PageCount == 0) {
                PageCount = 1;
            }
            moveCursorPosition(pos);

        }
        else {
            throw new ADOException(3001, "ADODB.RECORDSET.Resync");
        }
    }

    /**
     * Concatenates rows from the current one forward: column values joined by the column
     * delimiter, null or non-string values replaced by nullvalue, each row followed by the row
     * delimiter. It stops after rows rows, or at the end when rows is -1, and leaves the cursor
     * after the last row read. Example: rows (1,x) and (2,null) with defaults give "1\tx\n2\t\n".
     */
    private Object Run_getString(int format, int rows, String columns, String rows_s, String nullvalue) throws ADOException {
        valid_state_close();
        if (!(fields == null || Eof || Bof)) {
            String RetString = "";
            int rec_count = 0;
            String t = null;
            int state_temp;
            if (Eof) {
                state_temp = 100;
            }
            else {
                state_temp = 0;
            }
            final int columns_count = fields.Count;
            while (state_temp != 100) {
                for (int j = 0; j < columns_count; j++) {
                    Object bb = fields.Field[j].Value;
                    if (bb != null && bb instanceof String || bb == null) {
                        t = (String) bb;
                    }
                    else {
                        t = null;
                    }
                    if (j != columns_count - 1) {
                        if (t != null) {
                            RetString = new StringBuffer(RetString).append(t).append(columns).toString();

                        }
                        else {
                            RetString = new StringBuffer(RetString).append(nullvalue).append(columns).toString();
                        }
                    }
                    else { // last col
                        if (t != null) {
                            RetString = new StringBuffer(RetString).append(t).toString();
                        }
                        else {
                            RetString = new StringBuffer(RetString).append(nullvalue).toString();
                        }
                    }
                }
                rec_count++;
                RetString = new StringBuffer(RetString).append(rows_s).toString();
                int What_ret = this.DMFetch(13, null);
                if (What_ret == 100) {
                    Eof = true;
                }
                if (rec_count == rows) {
                    return RetString;
                }
                state_temp = What_ret;
            }
            return RetString;
        }
        throw new ADOException(3021, "ADODB.RecordSet.GetString");
    }

    /**
     * Saving without a path does nothing.
     */
    public void Save() throws ADOException {
    }

    public void Save(int index) throws ADOException {
    }

    public void Save(String path) throws ADOException {
        Save(path, 0);
    }

    /**
     * Flushes pending edits, then lets ADOTools.pubSave write the recordset to path in the chosen
     * format.
     */
    public void Save(String path, int PersistFormat) throws ADOException {
        saveSingle();
        tools.pubSave(path, PersistFormat, this);

    }

    /**
     * Opens Source according to CmdType: -1 and 8 go through Verify_TbnameSQLsent (which may run a
     * procedure or a non-query itself and return null), 1 through convtoqbe.Compatible, 2 wraps a
     * table name in SELECT * FROM, 4 runs a procedure, 16 does nothing. The query then runs,
     * fields come from its metadata, the cursor list is built and checkCursorLib loads the first
     * row.
     */
    void Start() throws ADOException {

        boolean getRS = false;

        Eof = false;
        Bof = false;
        NUM_Affected = -1;
        StringBuffer tbs = new StringBuffer();
        RecordCount = 0;

        int tempqtype = (int) CmdType;
        String compt = null;
        SQLstr = Source;
        switch (tempqtype) {
            case -1:
            case 8:
                compt = Verify_TbnameSQLsent(SQLstr);
                // null means Verify_TbnameSQLsent already handled the text, so there is no result
                // set to build.
                if (compt == null) {
                    return;
                }
                SQLstr = compt;

                // numtbsid decides whether edits are allowed, and valid_tbname receives the table
                // name written into tbs.
                numtbsid = ADOTools.Distin_Numoftbs(compt, tbs);
                valid_tbname = tbs.toString();

                break;
            case 1: {
                compt = convert.Compatible(this, SQLstr);
                numtbsid = ADOTools.Distin_Numoftbs(compt, tbs);
                valid_tbname = tbs.toString();

                break;
            }
            case 2: // table name
                numtbsid = -10;
                compt = valid_tbname = SQLstr;
                // Only text lacking the exact upper-case prefix is wrapped, so a Source already
                // rewritten here is not prefixed twice when reopened.
                if (valid_tbname.indexOf("SELECT * FROM ") == -1) {
                    compt = new StringBuffer("SELECT * FROM ").append(valid_tbname).toString();
                    SQLstr = compt;
                    Source = compt;
                }

                break;
            case 4: // stored procedure
                StartProc(-1);
                return;
            case 16:
                return;

        }

        try {
            int rs_created = 0;
            // statements without a result set fall back to execute()
            if (ActiveCommand != null) {
                // A command whose text has '?' placeholders runs as a prepared statement bound
                // from its parameters; if executeQuery fails the text is retried with execute.
                ActiveCommand.Num_Quest = ADOTools.getNum_Quest(Source);
                if (ActiveCommand.Num_Quest == 0) {
                    stmt = this.ActiveConnection.connection.createStatement();
                    try {
                        rs = stmt.executeQuery(compt);
                        rs_created = 1;
                    }
                    catch (Exception e) {
                        getRS = stmt.execute(compt);
                    }
                }
                else {

                    ActiveCommand.Parameters = ActiveCommand.getParameters();
                    pstmt = this.ActiveConnection.connection.prepareStatement(compt);
                    Tools.BindParams(pstmt, ActiveCommand.Parameters, this.ActiveConnection);
                    try {
                        rs = pstmt.executeQuery();
                        rs_created = 1;
                    }
                    catch (Exception e) {
                        getRS = pstmt.execute();
                    }
                }
            }
            else {

                stmt = this.ActiveConnection.connection.createStatement();
                try {
                    rs = stmt.executeQuery(compt);
                    rs_created = 1;
                }
                catch (Exception e) {
                    getRS = stmt.execute(compt);
                }
            }

            // Neither executeQuery nor execute produced a result set, so only the update count is
            // kept and the recordset gets empty fields.
            if (getRS == false && rs_created == 0) {
                if (pstmt != null) {
                    NUM_Affected = pstmt.getUpdateCount();
                }
                else {
                    NUM_Affected = stmt.getUpdateCount();
                }

                fields = new Informix_Fields();
                return;
            }
            if (rs_created == 0) {
                if (pstmt != null) {

                    rs = pstmt.getResultSet();
                }
                else {

                    rs = stmt.getResultSet();
                }

            }
            newField(rs.getMetaData());
            dtmd = ActiveConnection.connection.getMetaData();
        }
        catch (SQLException e) {
            // With a prepared statement, a failure is retried as a stored-procedure call through
            // StartProc.
            if (pstmt != null) {
                try {
                    pstmt.close();
                    StartProc(-1);
                    return;
                }
                catch (Exception e1) {
                    throwADOException(e);
                }
            }
            else {
                throwADOException(e);
            }
        }

        // Reset before CreateCursorLib so it can clear it again for this query.
        Infds = true;
        CursorLib = CreateCursorLib(compt, rs);
        if (CursorLib == null) {
            throw new ADOException(3219, "ADODB.ADOConnection.Open");
        }
        checkCursorLib();
        State = 1;
        if (haveFilter) { // apply a filter set while the recordset was closed
            haveFilter = false;
            tool.Filter(this, Filter);
            Eof = false;
            Bof = false;
            checkCursorLib();
        }
    }

    /**
     * Builds a JDBC call escape and runs it through a CallableStatement. Text already in braces is
     * used as is, except that a "? = call" form is cut down to the call: "{? = call p(?)}" becomes
     * "{ call p(?)}". Otherwise one '?' is added per input parameter, so parameters [input,
     * output, input] give "{ call p(?,?)}".
     */
    void StartProc(int cursortype) throws ADOException {

        String callSql = null;
        if (Source.indexOf('{') != -1 && Source.indexOf('}') != -1) {
            callSql = Source;

            {
                String a = Source.toUpperCase();

                int index = a.indexOf("CALL");
                if (index != -1) {
                    a = a.substring(0, index).trim();
                    if (a.charAt(a.length() - 1) == '=') {
                        callSql = new StringBuffer("{").append(Source.substring(a.length())).toString();
                    }
                }
            }

        }
        else if (ActiveCommand != null && ActiveCommand.Parameters != null) {
            HParameters Parameters1 = ActiveCommand.Parameters;
            int paramCount = Parameters1.getCount();
            String paramstr = "";
            callSql = new StringBuffer("{ call ").append(Source).toString();
            if (paramCount >= 1) {
                callSql = new StringBuffer(callSql).append("(").toString();
            }
            for (int k = 0; k < paramCount; k++) {
                int paramType = Parameters1.Item(k).Direction;
                // output, input/output and return value parameters get no placeholder
                if (paramType == 2 || paramType == 4 || paramType == 3) {
                    continue;
                }
                if (paramstr.length() != 0) {
                    paramstr = new StringBuffer(paramstr).append(",").toString();
                }
                paramstr = new StringBuffer(paramstr).append("?").toString();
            }
            callSql = new StringBuffer(callSql).append(paramstr).toString();
            if (paramCount >= 1) {
                callSql = new StringBuffer(callSql).append(")").toString();
            }
            callSql = new StringBuffer(callSql).append("}").toString();
        }
        else {
            callSql = new StringBuffer("{ call ").append(Source).append("}").toString();
        }

        ResultSetMetaData tempcur = null;
        ResultSet Rs_Proc = null;
        int param = 0;
        if (ActiveCommand != null && ActiveCommand.Parameters != null) {
            param = ActiveCommand.Parameters.getCount();
        }
        try {
            if (cstmt != null) {
                cstmt.close();

            }

            if (param == 0) {

                cstmt = this.ActiveConnection.connection.prepareCall(callSql);

                // execute returning false means no result set, so the recordset opens empty.
                if (cstmt.execute() == false) {

                    Eof = true;
                    Bof = true;
                    State = 1;
                    fields = new Informix_Fields();

                    return;
                }
                Rs_Proc = cstmt.getResultSet();
                tempcur = Rs_Proc.getMetaData();
                newField(tempcur);
            }
            else {
                ActiveCommand.Parameters = ActiveCommand.getParameters();
                cstmt = this.ActiveConnection.connection.prepareCall(callSql);
                try {
                    Tools.BindParamsCall(cstmt, ActiveCommand.Parameters, this.ActiveConnection);

                    if (cstmt.execute() == false) {
                        // No result set came back, so the recordset opens empty.
                        if (Rs_Proc == null) {

                            Eof = true;
                            Bof = true;
                            State = 1;
                            fields = new Informix_Fields();

                            return;
                        }
                        tempcur = Rs_Proc.getMetaData();
                        newField(tempcur);
                    }
                    else {
                        Rs_Proc = cstmt.getResultSet();
                        tempcur = Rs_Proc.getMetaData();
                        newField(tempcur);
                    }

                }

                catch (SQLException e) {
                    throwADOException(e);
                }
            }
            // The table of the first result column becomes the table used for any later edits.
            valid_tbname = tempcur.getTableName(1);
            tbName = valid_tbname;
            CursorLib = CreateCursorLib_PRC(Rs_Proc, cursortype);
            if (CursorLib == null) {
                throw new ADOException(3219, "ADODB.RECORDSET.Open");
            }
            checkCursorLib();
            State = 1;
            // Results are closed once copied into the list.
            if (Rs_Proc != null) {
                Rs_Proc.close();
            }
            if (cstmt != null) {
                cstmt.close();
            }
        }

        catch (SQLException e) {
            throwADOException(e);
        }
    }

    /**
     * Answers only from cursor and lock type and returns false while closed. Example: a keyset
     * cursor (1) asked about 256 gives true; lock type 1 gives false for 65536.
     */
    public boolean Supports(long CursorOption) throws ADOException {
        boolean isTemp = false;
        if (State == 0) {
            return isTemp;
        }
        switch ((int) CursorOption) {
            case 256:
            case 8192:
            case 131072:
                switch ((int) CursorType) {
                    case 1:
                    case 3:
                        isTemp = true; // keyset and static cursors only
                        break;
                }
                break;
            case 512:
                if (CursorType != 0) {
                    isTemp = true;
                }
                break;

            case 65536:
            case 16779264:
            case 16809984:
                if (LockType != 1) {
                    isTemp = true;
                }
                break;
            case 16778240:
                if (ActiveConnection != null && ActiveConnection.Mode != 1 && LockType != 1) {
                    isTemp = true;
                }

                break;
            default:
                break;
        }
        return isTemp;
    }

    /**
     * Requires an updatable -10 source and a current row (or an AddNew in progress), then writes
     * or queues the edit.
     */
    public void Update() throws ADOException {

        if (!updatable) {
            throw new ADOException(3251, "ADODB.RecordSet.Update");
        }
        if (EditMode != 2 && (Eof || Bof)) {
            throw new ADOException(3021, "ADODB.RecordSet.Update");
        }

        if (numtbsid != -10) {
            throw new ADOException(629, "ADODB.RecordSet.Update");
        }
        ExecuteUpdate();

    }

    /**
     * Sets values on the current row and writes them at once; it refuses while an AddNew is
     * pending, as the new row has no identity yet.
     */
    public void Update(Object Fdname, Object Fdvalue) throws ADOException {
        if (!updatable) {
            throw new ADOException(3251, "ADODB.RecordSet.Update");
        }

        if (EditMode != 2) {
            if (Bof || Eof) {
                throw new ADOException(3021, "ADODB.RecordSet.Update");
            }
        }
        else {
            throw new ADOException(-2147217893, "Provider cannot determine identity for newly inserted rows.");
        }

        if (numtbsid != -10) {
            throw new ADOException(629, "ADODB.RecordSet.Update");
        }

        setFieldValue(Fdname, Fdvalue);
    }

    /**
     * Runs each queued CURFDS in order through ExecuteDML in batch mode. An update first points
     * CurrentOidNode at its node so ExecuteDML's mirroring writes into that row; a delete that
     * affected no row is relinked into the list. The queue is then discarded whatever the outcome
     * of each entry.
     */
    public void UpdateBatch() throws ADOException {
        saveSingle();
        if (numtbsid != -10) {
            throw new ADOException(3251, "ADODB.RECORDSET.UpdateBatch");
        }
        if (AllBatchFds == null) {
            return;
        }
        int len = AllBatchFds.size();
        CURFDS aa = null;
        int op = 0;
        for (int i = 0; i < len; i++) {
            aa = (CURFDS) AllBatchFds.elementAt(i);
            op = aa.Operation;
            if (op == 1) {
                CursorLib.CurrentOidNode = aa.oldOid;
            }
            if (ExecuteDML(aa, true) != 0) {
                if (op == 4) {
                    if (CursorType != 2) {
                        cancelDelete(aa.oldOid);
                    }
                }
            }
        }
        if (AllBatchFds != null) {
            AllBatchFds.removeAllElements();
            AllBatchFds = null;
        }

        EditMode = 0;
    }

    /**
     * pp must be 1, 2 or 3, but every entry is written in all three cases.
     */
    public void UpdateBatch(long pp) throws ADOException {
        valid_state_close();
        if (pp != 1 && pp != 2 && pp != 3) {
            throw new ADOException(3001, "ADODB.RecordSet.UpdateBatch");
        }
        UpdateBatch();
    }

    /**
     * Classifies source text. One word or a double-quoted name is a table and is wrapped in SELECT
     * * FROM; text starting with select is a query, with a pending Sort added as ORDER BY or, if
     * ORDER BY is present, as an extra sort key; {call ...} runs StartProc and returns null; other
     * text is executed by ExecInvalidstmt and returns null. Example: Sort "age" and "select * from
     * t order by name" give "select * from t order by name,age".
     */
    String Verify_TbnameSQLsent(String SQLstr) throws ADOException {
        String sq = SQLstr.trim();
        String othercommand = "";
        String compt = null;
        // The pending sort is used once and then cleared.
        if (isSort == true) {
            othercommand = new StringBuffer(" ORDER BY ").append(Sort).toString();
            isSort = false;
        }

        int val = sq.indexOf(" ");
        if (val == -1) {
            compt = new StringBuffer("SELECT * FROM ").append(sq).append(othercommand).toString();
        }
        else {

            if (sq.charAt(0) == '"' && sq.charAt(sq.length() - 1) == '"') {
                compt = new StringBuffer("SELECT * FROM ").append(sq).append(othercommand).toString();
            }
            else {
                String define = sq;
                String substr = null;
                int indexAt = define.length();
                substr = define.substring(0, val);
                substr = substr.trim();
                if (substr.equalsIgnoreCase("select")) {
                    int index = -1;
                    index = define.toLowerCase().indexOf("order by"); // whether order is included in the statement
                    if (index == -1) { // not found order
                        compt = new StringBuffer(sq).append(othercommand).toString();
                    }
                    else {
                        compt = sq;
                        if (othercommand.length() != 0) {

                            compt = new StringBuffer(sq).append(",").append(Sort).toString();
                            isSort = false;
                        }
                    }
                }
                else if (sq.charAt(0) == '{' && sq.charAt(indexAt - 1) == '}') {
                    define = sq.substring(1, indexAt - 1).trim();
                    if (define.substring(0, 4).equalsIgnoreCase("call")) { // invoke storedprocedure
                        StartProc(-1);
                        return null;
                    }

                }
                else { // not a query

                    ExecInvalidstmt(sq);
                }
            }
        }
        return compt;
    }

    /**
     * Binds one value to placeholder index, choosing the setter from the ADO type in parameter;
     * the value arrives as text or inside an fdSet. Empty or null text binds SQL NULL for most
     * types, but for string types 8, 129 and 200 only null does, so an fdSet with no Val binds an
     * empty string there.
     */
    private void bind(PreparedStatement stmt_p, int parameter, String parameter_Value, fdSet fdvalue, int index) throws ADOException {

        try {

            if (parameter_Value == null && fdvalue != null) {
                // use the field value as text unless it is a stream or blob
                if (!(fdvalue.Val instanceof Vector) && !(fdvalue.Val instanceof FileInputStream) && fdvalue.LongBlob == null) {
                    if (fdvalue.Val == null) {
                        parameter_Value = "";
                    }
                    else {
                        parameter_Value = fdvalue.Val.toString();
                    }
                }
            }

            switch (parameter) {

                case 2: // small int
                    if (parameter_Value != null && !parameter_Value.equals("")) {
                        short b = Short.parseShort(ADOTools.check_data(parameter_Value));
                        stmt_p.setShort(index, b);
                    }
                    else {
                        stmt_p.setNull(index, Types.SMALLINT);
                    }
                    break;
                case 3: // integer
                    if (parameter_Value != null && !parameter_Value.equals("")) {
                        parameter_Value = ADOTools.check_data(parameter_Value);
                        stmt_p.setInt(index, Integer.parseInt(parameter_Value));
                    }
                    else {
                        stmt_p.setNull(index, Types.INTEGER);
                    }
                    break;
                case 4:
                case 5:
                case 6:
                    if (parameter_Value != null && !parameter_Value.equals("")) {
                        parameter_Value = ADOTools.check_data(parameter_Value);
                        stmt_p.setDouble(index, Double.valueOf(parameter_Value).doubleValue());
                    }
                    else {
                        stmt_p.setNull(index, Types.DOUBLE);
                    }
                    break;
                case 7: // date
                    if (parameter_Value != null && !parameter_Value.equals("")) {
                        stmt_p.setDate(index, Date.valueOf(parameter_Value));

                    }
                    else {
                        stmt_p.setNull(index, Types.DATE);
                    }

                    break;
                case 8:
                case 129:
                case 200:
                    if (parameter_Value != null) {
                        stmt_p.setString(index, parameter_Value);
                    }
                    else {
                        if (parameter == 129) {
                            stmt_p.setNull(index, Types.CHAR);
                        }
                        else {
                            stmt_p.setNull(index, Types.VARCHAR);
                        }
                    }
                    break;
                case 11: // boolean
                    if (parameter_Value != null && !parameter_Value.equals("")) {
                        boolean isTemp = true;
                        parameter_Value = ADOTools.check_data(parameter_Value);
                        if (parameter_Value.equals("")) {
                            stmt_p.setNull(index, Types.BIT);
                            break;
                        }
                        // Numeric text is true unless it is zero; other text must be "true" or
                        // "false" in any case or an error is raised. Example: "2" gives true and
                        // "False" false.
                        try {
                            int temp = (new Integer(parameter_Value)).intValue();
                            if (temp == 0) {
                                isTemp = false;
                            }
                        }
                        catch (Exception e) {
                            if (parameter_Value.equalsIgnoreCase("false")) {
                                isTemp = false;
                            }
                            else if (parameter_Value.equalsIgnoreCase("true")) {
                            }
                            else {
                                throw new ADOException(13, null);
                            }
                        }
                        stmt_p.setBoolean(index, isTemp);
                    }
                    else {
                        stmt_p.setNull(index, Types.BIT);
                    }
                    break;
                case 16: // tiny int, bound with setShort
                    if (parameter_Value != null && !parameter_Value.equals("")) {
                        double tiny = Double.valueOf(ADOTools.check_data(parameter_Value)).doubleValue();
                        // Values from -1 to 255.5 are accepted and truncated by the cast, so 255.4
                        // binds as 255.
                        if (tiny > 255.5 || tiny < -1) {
                            throw new ADOException(3421, null);
                        }
                        stmt_p.setShort(index, (short) tiny);
                    }
                    else {
                        stmt_p.setNull(index, Types.TINYINT);
                    }

                    break;
                case 20: // big int
                    if (parameter_Value != null && !parameter_Value.equals("")) {
                        parameter_Value = ADOTools.check_data(parameter_Value);
                        stmt_p.setLong(index, Long.parseLong(parameter_Value));
                    }
                    else {
                        stmt_p.setNull(index, Types.BIGINT);
                    }
                    break;
                case 128:
                case 201:
                case 204:
                case 205:
                    // Text for a binary column becomes one chunk holding the low eight bits of
                    // each character, bound as an ascii stream for 201 and a binary stream
                    // otherwise. Example: "AB" gives bytes 65 and 66 with length 2.
                    if (parameter_Value != null && !parameter_Value.equals("")) {
                        int uusize = parameter_Value.length();

                        if (uusize == 0) {
                            stmt_p.setNull(index, Types.BINARY);
                            break;
                        }
                        blob_item chunk = new blob_item();
                        chunk.cach = new byte[uusize];
                        chunk.size = uusize;
                        for (int kk = 0; kk < uusize; kk++) {
                            chunk.cach[kk] = (byte) parameter_Value.charAt(kk);
                        }
                        Vector chunks = new Vector();
                        chunks.addElement(chunk);
                        Hstream blobStream = new Hstream(chunks, uusize);
                        if (parameter == 201) {
                            stmt_p.setAsciiStream(index, blobStream, uusize);
                        }
                        else {
                            stmt_p.setBinaryStream(index, blobStream, uusize);

                        }
                    }
                    else {
                        if (fdvalue != null) {

                            // A file stream value is bound directly with StreamLen as its length.
                            if (fdvalue.Val != null) {

                                if (parameter == 128 || parameter == 205 || parameter == 204) {
                                    stmt_p.setBinaryStream(index, (FileInputStream) fdvalue.Val, fdvalue.StreamLen);
                                }
                                else {
                                    stmt_p.setAsciiStream(index, (FileInputStream) fdvalue.Val, fdvalue.StreamLen);

                                }
                            }
                            else if (fdvalue.LongBlob != null) {

                                // A one-chunk vector is bound from that chunk's bytes with
                                // StreamLen as the length.
                                boolean is = false;
                                Vector tobind = (Vector) fdvalue.LongBlob;
                                if (tobind.size() == 1) {
                                    blob_item b = (blob_item) tobind.elementAt(0);
                                    if (b != null) {
                                        is = true;
                                        byte[] bb = b.cach;
                                        ByteArrayInputStream cc = new ByteArrayInputStream(bb);
                                        int bytes = fdvalue.StreamLen;
                                        if (parameter == 128 || parameter == 205 || parameter == 204) {
                                            stmt_p.setBinaryStream(index, cc, bytes);
                                        }
                                        else {
                                            stmt_p.setAsciiStream(index, cc, bytes);

                                        }
                                    }

                                }
                                if (is == false) {
                                    stmt_p.setNull(index, Types.BINARY);
                                }
                            }
                            else {
                                stmt_p.setNull(index, Types.BINARY);
                            }
                        }
                        else {
                            stmt_p.setNull(index, Types.BINARY);
                        }
                    }

                    break;
                case 131: // numeric
                    if (parameter_Value != null && !parameter_Value.equals("")) {
                        parameter_Value = ADOTools.check_data(parameter_Value);
                        // When ADOTools.dbType is 2 the numeric text is passed as an object
                        // instead of a BigDecimal.
                        if (ADOTools.dbType == 2) {
                            stmt_p.setObject(index, parameter_Value);
                        }

                        else {
                            stmt_p.setBigDecimal(index, new BigDecimal(parameter_Value));
                        }

                    }
                    else {
                        stmt_p.setNull(index, Types.NUMERIC);
                    }
                    break;
                case 134: // time
                    if (parameter_Value != null && !parameter_Value.equals("")) {
                        stmt_p.setTime(index, Time.valueOf(ADOTools.ConverVBTimetoJava(parameter_Value)));

                    }
                    else {
                        stmt_p.setNull(index, Types.TIME);
                    }
                    break;
                case 135: // timestamp, falls back to date and then time
                    try {
                        if (parameter_Value != null && !parameter_Value.equals("")) {
                            stmt_p.setTimestamp(index, Timestamp.valueOf(parameter_Value));
                        }
                        else {
                            stmt_p.setNull(index, Types.TIMESTAMP);
                        }
                    }
                    catch (Exception e) {
                        // Text that is not a timestamp is tried as a date and then as a time.
                        try {
                            stmt_p.setDate(index, Date.valueOf(parameter_Value));
                        }
                        catch (Exception dd) {
                            if (parameter_Value != null && !parameter_Value.equals("")) {
                                stmt_p.setTime(index, Time.valueOf(ADOTools.ConverVBTimetoJava(parameter_Value)));
                            }
                            else {
                                stmt_p.setNull(index, Types.TIME);
                            }
                        }

                    }
                    break;
                default:

                    // Other types pass the text, possibly null, to setObject.
                    stmt_p.setObject(index, parameter_Value);

                    break;
            }

        }
        catch (SQLException e) {

            throwADOException(e);

        }

    }

    /**
     * Binds the current node's key values after param_len placeholders.
     */
    private void bindParams_indexCols(PreparedStatement _stmt, int param_len) throws ADOException {
        bindParams_indexCols(_stmt, param_len, CursorLib.CurrentOidNode.Oid);
    }

    /**
     * Binds each key value from a stored row to placeholders after param_len, reading the row by
     * cursor type: type 3 rows hold full field values with unselected keys after the fields, type
     * 2 rows hold key fdSets, and other rows hold bare key values first. A key value that cannot
     * be read raises an error instead of being bound.
     */
    private void bindParams_indexCols(PreparedStatement _stmt, int param_len, Object _index_val) throws ADOException {
        final int len = CursorLib.keyType.length;
        int index = -1;
        int type;
        String temp_value = null;
        Vector _Row = (Vector) _index_val;
        int count = 1;
        for (int i = 0; i < len; i++) {
            temp_value = null;
            type = CursorLib.keyType[i];
            try {
                if (CursorType == 3) {
                    index = Tools.MakeFdIn(fields, (String) CursorLib.IndexNames.elementAt(i));
                    if (index == -1) {
                        // Unselected keys follow the fields in order, so the k-th of them sits at
                        // Count-1+k. Example: with 4 fields the first one is element 4.
                        temp_value = _Row.elementAt(fields.Count - 1 + count).toString();
                        count++;
                    }
                    else {

                        temp_value = _Row.elementAt(index).toString();
                    }
                }
                else if (CursorType == 2) {
                    temp_value = ((fdSet) _Row.elementAt(i)).Val.toString();

                }
                else {

                    temp_value = _Row.elementAt(i).toString();
                }
            }
            catch (Exception e) {
                temp_value = null;
            }
            if (temp_value == null) {
                throw new ADOException(-1, "ADODB.Recordset");
            }

            bind(_stmt, type, temp_value, null, i + 1 + param_len);
        }

    }

    /**
     * Unlinks the node of a cancelled batch insert and lowers RecordCount, updating a sentinel
     * when the node was the first or last real node.
     */
    private void cancelAdd(OIDNODE delnode) {

        RecordCount--;
        if (delnode.Prev == null && delnode.Next == null) {
            return;
        }
        else if (delnode.Prev != null && delnode.Next != null) {
            delnode.Prev.Next = delnode.Next;
            delnode.Next.Prev = delnode.Prev;
            return;
        }
        else if (delnode.Prev != null && delnode.Next == null) {
            if (delnode.Prev == null && delnode.Next != null) {

            }
            else {
                delnode.Prev.Next = null;
                CursorLib.EOFOidNode.Prev = delnode.Prev;
            }
        }
        else { // delnode.Prev==null&&delnode.Next!=null
            delnode.Next.Prev = null;
            CursorLib.BOFOidNode.Next = delnode.Next;
            return;
        }
    }

    /**
     * Puts back a node unlinked by DeleteOidNode, using the Prev and Next links it kept: after its
     * old previous node, at the end, or at the front. RecordCount rises and both flags are
     * cleared.
     */
    private void cancelDelete(OIDNODE delnode) {

        RecordCount++;
        if (delnode.Prev == null && delnode.Next == null) {
            CursorLib.BOFOidNode.Next = delnode;
            CursorLib.EOFOidNode.Prev = delnode;
        }
        else if (delnode.Prev != null && delnode.Next != null) {
            OIDNODE x = delnode.Prev;
            delnode.Next = x.Next;
            x.Next.Prev = delnode;
            x.Next = delnode;
        }
        else if (delnode.Prev != null && delnode.Next == null) {

            if (delnode.Prev == null && delnode.Next != null) {
            }
            else {
                if (CursorLib.EOFOidNode.Prev == null) {
                    CursorLib.BOFOidNode.Next = delnode;
                    CursorLib.EOFOidNode.Prev = delnode;
                }
                else {
                    OIDNODE z = CursorLib.EOFOidNode.Prev;
                    z.Next = delnode;
                    delnode.Prev = z;
                    CursorLib.EOFOidNode.Prev = delnode;
                }
            }
        }
        else { // delnode.Prev==null&&delnode.Next!=null
            if (CursorLib.BOFOidNode.Next == null) {
                CursorLib.BOFOidNode.Next = delnode;
                CursorLib.EOFOidNode.Prev = delnode;
            }
            else {
                OIDNODE y = CursorLib.BOFOidNode.Next;
                CursorLib.BOFOidNode.Next = delnode;
                delnode.Next = y;
                y.Prev = delnode;
            }
        }

        Eof = false;
        Bof = false;
    }

    /**
     * Merges set into vec by field index, replacing an entry for the same field or appending, so a
     * field changed twice keeps only its last value.
     */
    private void checkBatchVal(Vector vec, fdSet set) {
        if (vec.size() == 0) {
            vec.addElement(set);
            return;
        }
        int size = vec.size();
        boolean isAdd = true;
        for (int i = 0; i < size; i++) {
            if (((fdSet) vec.elementAt(i)).index == set.index) {
                vec.setElementAt(set, i);
                isAdd = false;
                break;
            }
        }
        if (isAdd) {
            vec.addElement(set);
        }
    }

    /**
     * Runs after each list rebuild: PageCount becomes RecordCount divided by PageSize rounded up,
     * with a minimum of 1, and the first row is loaded, setting Bof and Eof when there is none.
     * Example: 25 records with PageSize 10 give 3 pages, 0 records give 1. Lock type 1 makes the
     * recordset read-only.
     */
    private void checkCursorLib() throws ADOException {
        int retmodefirst = 0;
        if (RecordCount % PageSize > 0) {
            PageCount = (RecordCount / PageSize + 1);
        }
        else {
            PageCount = (RecordCount / PageSize);
        }
        if (PageCount == 0) {
            PageCount = 1;
        }

        if (CursorType == 2) {
            retmodefirst = DynDMFetch(12);
        }
        else {
            retmodefirst = DMFetch(12, null);
        }

        if (retmodefirst == 100 || retmodefirst == -1) {
            Bof = true;
            Eof = true;
        }
        if (LockType == 1) {
            updatable = false;
        }
    }

    /**
     * Releases the recordset whether or not it was closed: an open one lowers the connection's
     * count and frees statements, and the list and fields are dropped. With d true the object is
     * handed to the connection's put.
     */
    public void destroy(boolean d) {
        if (State != 0) {
            try {
                if (ActiveConnection != null) {
                    ActiveConnection.rsCount--;
                    ActiveConnection.RecordsetClose();
                }
                freeSQL(null);
            }
            catch (Exception e) {
            }
            State = 0;

        }
        Bof = false;
        Eof = false;
        CursorLib = null;
        fields = null;
        if (d) {
            if (ActiveConnection != null) {
                ActiveConnection.put(this);
            }
        }
        return;
    }

    /**
     * Loads the current node's row into the fields. Key-based lists (other than type 3) refetch
     * the row from the database, fill the fields and refresh the node's key entries; other lists
     * copy values from the node vector. A key refetch that finds no row raises an error.
     */
    int execute_preparedQuery() throws ADOException {
        int retvalue = 0;
        final int len = fields.Count;
        int isTemp = 0;
        if (!(CursorType == 3) && CursorLib.Is_Key_cursorlib) {
            int nfdtype = 0;
            try {
                // The refetch query adds key conditions before any trailing ORDER BY. Example:
                // "select a from t order by a" with key id becomes "select a from t where id =?
                // order by a".
                if (forFetch == null) {
                    StringBuffer sql = new StringBuffer();
                    String lowSQL = SQLstr.toLowerCase();
                    int orderAt = lowSQL.lastIndexOf(" order by ");
                    String orderPart = "";
                    if (orderAt == -1) {
                        sql.append(SQLstr);
                    }
                    else {
                        sql.append(SQLstr.substring(0, orderAt));
                        orderPart = SQLstr.substring(orderAt);
                    }
                    if (lowSQL.indexOf("where") == -1) {
                        sql.append(" where ");
                    }
                    else {
                        sql.append(" And ");
                    }
                    final int keyCount = CursorLib.IndexNames.size();
                    for (int i = 0; i < keyCount; i++) {
                        if (i != 0) {
                            sql.append(" And ");
                        }
                        String keyName = String.valueOf(CursorLib.IndexNames.elementAt(i));
                        sql.append(new StringBuffer(keyName).append(" =? ").toString());
                    }

                    sql.append(orderPart);
                    forFetch = sql.toString();
                }
                if (pstmt != null) {
                    pstmt.close();
                }
                pstmt = this.ActiveConnection.connection.prepareStatement(forFetch);
                // Key values come from CurrentOidNode, so the node must be current before this
                // runs.
                bindParams_indexCols(pstmt, 0);
                rs = pstmt.executeQuery();
                Tools.ClearData(this);

                if (rs.next()) {
                    for (int i = 0; i < len; i++) {

                        nfdtype = fields.Field[i].Type;
                        if (nfdtype == 201 || nfdtype == 205 || nfdtype == 204 || nfdtype == 128) {
                            fields.Field[i].isGotval = true;
                            fields.Field[i].Cur_pos = 0;

                            fields.Field[i].blob = loadBLOB(rs, nfdtype, i);
                            fields.Field[i].cbblob = blobsize;

                        }
                        else {
                            fields.Field[i].Value = rs.getString(i + 1);
                            fields.Field[i].OriginalValue = fields.Field[i].Value;
                        }
                        fields.Field[i].isGotval = true;
                    }
                    final int len1 = CursorLib.IndexNames.size();
                    Object temp = null;
                    for (int i = 0; i < len1; i++) {

                        // With false, a non-binary key comes back as its bare value, keeping the
                        // node's key layout.
                        temp = setKeyValue(rs, i, false);

                        Vector cur = null;
                        cur = (Vector) CursorLib.CurrentOidNode.Oid;
                        cur.setElementAt(temp, i);
                    }
                    rs.close();
                    rs = null;
                    return retvalue;
                }
                else {

                    throw new ADOException(-2147352567, "ADODB.RecordSet.Open");
                }
            }
            catch (SQLException e) {
                // The SQL error is recorded on the connection before an ADOException carrying the
                // driver's error code is thrown.
                this.ActiveConnection.GetErrors().append(new HError(e, "ADODB.RecordSet"));
                throw new ADOException(e.getErrorCode(), null);
            }

        }
        else {
            // Binary fields take the node's fdSet chunks and length, other fields the stored
            // value; any exception here is swallowed and 0 is returned.
            Vector tempOid;
            try {
                tempOid = (Vector) CursorLib.CurrentOidNode.Oid;

                for (int i = 0; i < len; i++) {
                    isTemp = fields.Field[i].Type;
                    if (isTemp == 201 || isTemp == 204 || isTemp == 205 || isTemp == 128) {

                        fields.Field[i].BinaryStream = null;
                        fdSet tmpid = ((fdSet) tempOid.elementAt(i));
                        fields.Field[i].Cur_pos = 0;
                        fields.Field[i].blob = (Vector) tmpid.LongBlob;
                        fields.Field[i].cbblob = tmpid.StreamLen;
                    }
                    else {
                        fields.Field[i].Value = tempOid.elementAt(i);
                        fields.Field[i].OriginalValue = fields.Field[i].Value;

                    }
                    fields.Field[i].isGotval = true;
                }
            }
            catch (Exception e) {
            }
        }
        return 0;
    }

    /**
     * Searching is refused right after a delete; otherwise Tools.FindRecord does the work.
     */
    private void find(String rule, long Offset, int mode) throws ADOException {

        if (EditMode == 4) {
            throw new ADOException(-2147217886, "ADODB.RECORDSET");
        }
        tool.FindRecord(this, rule, (int) Offset, mode);
    }

    /**
     * Closes rs_p, then the recordset's result set and statements, clearing each field; the first
     * SQL failure stops the rest and is rethrown.
     */
    void freeSQL(ResultSet rs_p) throws SQLException {
        try {
            if (rs_p != null) {
                rs_p.close();
                rs_p = null;
            }

            if (rs != null) {
                rs.close();
                rs = null;
            }

            if (stmt != null) {
                stmt.close();
                stmt = null;
            }
            if (pstmt != null) {
                pstmt.close();
                pstmt = null;
            }
            if (stmt2 != null) {
                stmt2.close();
                stmt2 = null;
            }

        }
        catch (SQLException s) {
            throw s;
        }
    }

    /**
     * Returns -1 for forward-only or type 2 cursors and empty sets, -2 at Bof, and otherwise the
     * ordinal's page rounded up. Example: ordinal 21 with PageSize 10 gives page 3.
     */
    public long getAbsolutePage() throws ADOException {
        valid_state_close();
        if (CursorType == 0 || CursorType == 2) {
            return -1;
        }

        if (Eof && RecordCount == 0) {
            return -1;
        }
        else if (Bof) {
            return -2;
        }
        else if (RecordCount == 0) {
            return -1;
        }
        else {
            long pos = get_bookmark(CursorLib.CurrentOidNode);
            long retVal = 0;
            if (pos % PageSize == 0) {
                retVal = (pos / PageSize);
            }
            else {
                retVal = (pos / PageSize + 1);
            }

            if (retVal == 0) {
                return 1;
            }
            return retVal;
        }
    }

    /**
     * -1 at Eof and -2 at Bof; otherwise the tracked ordinal.
     */
    public long getAbsolutePosition() throws ADOException {
        valid_state_close();
        if (Eof) {
            return -1;
        }
        else if (Bof) {
            return -2;
        }
        else {

            return AbsolutePosition;
        }
    }

    public ADOCommand getActiveCommand() throws ADOException {
        return ActiveCommand;
    }

    public ADOConnection getActiveConnection() throws ADOException {
        return ActiveConnection;
    }

    /**
     * Fixed identifier string for this component.
     */
    public final String getAlias() {
        return "iASP_ADOInformix 1.000";
    }

    public boolean getBof() throws ADOException {
        valid_state_close();
        return Bof;
    }

    /**
     * The bookmark is the current row's ordinal among unfiltered nodes; type 2 has none.
     */
    public long getBookmark() throws ADOException {
        valid_state_close();
        if (CursorType == 2) {
            throw new ADOException(3251, "ADODB.RecordSet.Bookmark");
        }
        if (Bof || Eof) {
            throw new ADOException(3021, "ADODB.RecordSet.Bookmark");
        }
        else {
            return get_bookmark(CursorLib.CurrentOidNode);
        }
    }

    public long getCacheSize() throws ADOException {
        return CacheSize;
    }

    public long getCmdType() {
        return CmdType;
    }

    public long getCursorLocation() throws ADOException {
        return CursorLocation;
    }

    public long getCursorType() throws ADOException {

        return CursorType;
    }

    /**
     * For type 2: re-runs DynSQL on a local statement, skips to rowid, and collects up to rows
     * rows (-1 for all) of the chosen zero-based columns as strings, then converts them by field
     * type into a [column][row] array and sets Eof. The local stmt and rs shadow the fields, so
     * the recordset's own statement is left alone.
     */
    private Object getDynicRows(int rows, int[] columns) throws ADOException {
        Vector ret_row = new Vector();
        int rows_r = 0;
        Statement stmt = null;
        ResultSet rs = null;
        try {
            stmt = this.ActiveConnection.connection.createStatement();
            rs = stmt.executeQuery(CursorLib.DynSQL);
            int counter = 0;
            boolean moremore = true;

            if (columns.length == 1 && columns[0] == -1) {
                ResultSetMetaData rsmetadata = rs.getMetaData();
                int columnCount = rsmetadata.getColumnCount();
                columns = new int[columnCount];
                for (int i = 0; i < columnCount; i++) {
                    columns[i] = i;
                }

            }

            Vector row = null;
            String val = null;
            int dync = 0;
            while (rs.next() && moremore) {
                dync++;
                // Rows before rowid are skipped. Example: rowid 3 skips two rows.
                if (dync < CursorLib.rowid) {
                    continue;
                }

                row = new Vector();
                for (int k = 0; k < columns.length; k++) {
                    val = rs.getString(columns[k] + 1);
                    if (val != null) {
                        row.addElement(val);
                    }
                    else {
                        row.addElement(null);
                    }
                }
                ret_row.addElement(row);

                counter++;
                if (rows == -1) {
                    continue;
                }
                if (counter == rows) {
                    moremore = false;

                }
            }
            rows_r = counter;
            rs.close();
            rs = null;
            stmt.close();
            stmt = null;
        }
        catch (SQLException e) {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (stmt != null) {
                    stmt.close();
                }
            }
            catch (SQLException e2) {
            }
            throwADOException(e);

        }
        // The local fields is the column count; this.fields still reaches the field collection.
        final int fields = columns.length;
        Object[][] ret_obj = new Object[fields][rows_r];
        Vector vec = null;
        String val = null;
        Object a = null;
        for (int i = 0; i < rows_r; i++) {
            vec = (Vector) ret_row.elementAt(i);
            for (int j = 0; j < fields; j++) {
                val = (String) vec.elementAt(j);
                a = null;
                a = tools.getFieldValue(this.fields.Field[columns[j]].Type, val);

                ret_obj[j][i] = a;
            }
        }
        Eof = true;
        return ret_obj;
    }

    public long getEditMode() throws ADOException {
        valid_state_close();
        return EditMode;

    }

    public boolean getEof() throws ADOException {
        valid_state_close();
        return Eof;
    }

    /**
     * A closed recordset gets an empty collection, so fields can be added before an Open that has
     * no connection.
     */
    public ADOFields getFields() throws ADOException {
        if (fields == null && State == 0) {
            fields = new Informix_Fields();
        }
        return fields;
    }

    /**
     * "0" stands for no filter.
     */
    public String getFilter() throws ADOException {

        if (Filter == null || Filter.equals("")) {
            return "0";
        }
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

        return (int) NUM_Affected;
    }

    /**
     * Type 2 reports -1; otherwise RecordCount divided by PageSize rounded up, or 1 when a page
     * holds everything. Example: 21 records with PageSize 10 give 3.
     */
    public long getPageCount() throws ADOException {
        if (CursorType == 2) {
            PageCount = -1;

        }
        else if (PageSize >= RecordCount) {
            PageCount = 1;
        }
        else if (RecordCount % PageSize > 0) {
            PageCount = (RecordCount / PageSize + 1);
        }
        else {
            PageCount = (RecordCount / PageSize);
        }

        return PageCount;

    }

    public long getPageSize() throws ADOException {
        return PageSize;
    }

    public ADOProperties getProperties() throws ADOException {

        return null;
    }

    /**
     * Server-side forward-only cursors and type 2 report -1 because no count is kept for them,
     * except for schema rowsets on client location.
     */
    public long getRecordCount() throws ADOException {

        valid_state_close();
        if (isOpenSchema && CursorLocation == 3) {
            return RecordCount;
        }
        if ((CursorLocation == 2 && CursorType == 0) || CursorType == 2) {
            return -1;
        }

        return RecordCount;
    }

    /**
     * Reads up to rows records from the current position into a [column][row] array, advancing
     * with MoveNext, limited to the rows remaining. Example: 10 records at ordinal 8 with rows 5
     * read 3. start 1 or 2 first moves to the first or last row.
     */
    private Object getRows(int rows, int start, int[] columns) throws ADOException {
        if (rows < -1) {
            throw new ADOException(3219, "ADODB.CONNECTION.GetRows");
        }
        if (rows == -1) {
            rows = (int) RecordCount;
        }
        if (start != 0 && start != 1 && start != 2) {
            throw new ADOException(3001, "ADODB.CONNECTION.GetRows");
        }
        if (start == 1) {
            this.MoveFirst();

        }
        else if (start == 2) {
            this.MoveLast();
        }

        if (fields == null || Eof || Bof) { // can't process fetching
            throw new ADOException(3021, "ADODB.RECORDSET.GetRows");
        }

        long l = 0;
        if (this.CursorType == 2) {
            if (start != 0) { // a dynamic cursor has no bookmarks to locate the cursor
                throw new ADOException(3251, "ADODB.RECORDSET.GetRows");
            }
            return getDynicRows(rows, columns);
        }
        else {
            l = this.get_bookmark(CursorLib.CurrentOidNode);
        }

        int initrows = (int) RecordCount - (int) l + 1;

        if (initrows > rows) {
            initrows = rows; // records count
        }

        // The local fields is the column count; a single -1 entry expands it to every field.
        int fields = columns.length;
        boolean is_all_fds = false;
        if (fields == 1 && columns[0] == -1) {
            is_all_fds = true;
            fields = this.fields.Count;
        }

        Object ret_obj[][] = new Object[fields][initrows];
        for (int i = 0; i < initrows; i++) {
            try {
                if (is_all_fds) {
                    for (int j = 0; j < fields; j++) {
                        ret_obj[j][i] = tools.getFieldValue(this.fields.Field[j].Type, this.fields.Field[j].getValue());
                    }
                }
                else {
                    for (int j = 0; j < fields; j++) {
                        ret_obj[j][i] = tools.getFieldValue(this.fields.Field[columns[j]].Type, this.fields.Field[columns[j]].getValue());
                    }
                }
                this.MoveNext();
            }
            catch (ArrayIndexOutOfBoundsException e) {
                throw new ADOException(3265, "ADODB.RECORDSET.GetRows");
            }
        }
        return ret_obj;
    }

    public ResultSet getRs() {
        return rs;
    }

    public String getSort() throws ADOException {
        valid_state_close();
        return Sort;
    }

    public String getSource() throws ADOException {
        return Source;
    }

    public long getState() throws ADOException {
        return State;
    }

    public long getStatus() throws ADOException {
        valid_state_close();
        return Status;
    }

    /**
     * Counts the one-based position of ptr among unfiltered nodes by comparing row vectors by
     * identity; if the walk reaches the end first, the count reached is returned.
     */
    int get_bookmark(OIDNODE ptr) {
        int i = 1;
        OIDNODE tempnode = CursorLib.BOFOidNode.Next;

        tempnode = FilteMove(tempnode, false);
        Object curnode = ptr.Oid;

        while (tempnode.Oid != curnode) {
            if (tempnode.Next != null) {

                tempnode = FilteMove(tempnode, false).Next;
                i++;
            }
            else {
                break;
            }
        }
        return i;
    }

    /**
     * Unwraps an fdSet to its value text; plain values use toString and null stays null.
     */
    public String getfdSet(Object a) {
        if (a == null) {
            return null;
        }
        else if (a instanceof fdSet) {
            fdSet b = (fdSet) a;
            a = b.Val;
            if (a == null) {
                return null;
            }
            else {
                return a.toString();
            }
        }
        else {
            return a.toString();
        }
    }

    /**
     * Creates a field attached to the current collection.
     */
    private Informix_Field initField(String name, int type, int actual, int defined) {
        Informix_Field fd = new Informix_Field();
        fd.Name = name;
        fd.Type = type;
        fd.DefinedSize = actual;
        fd.Precision = defined;
        fd.parentfds = fields;
        return fd;
    }

    /**
     * Replaces the field collection with one of len fields owned by this recordset; callers fill
     * in the Field array.
     */
    private void initFields(long len) {
        fields = new Informix_Fields();
        fields.Count = (int) len;
        fields.parentdy = this;
    }

    /**
     * Reads column index (zero-based) as a stream into blob_item chunks of up to 1024 bytes and
     * leaves the total in blobsize. Binary ADO types use getBinaryStream and 201 getAsciiStream; a
     * null stream returns null for a SQL NULL. Example: 2500 bytes read as 1024, 1024 and 452 give
     * three chunks and blobsize 2500.
     */
    private synchronized Vector loadBLOB(ResultSet rs, int type, int index) throws SQLException {

        try {
            InputStream is = null;
            if (type == 128 || type == 204 || type == 205) {
                is = rs.getBinaryStream(index + 1);
            }
            else {
                try {
                    is = rs.getAsciiStream(index + 1);
                }
                catch (Exception e) {
                    is = null;
                }
            }

            if (is == null) {
                return null;
            }

            // read the stream into 1024 byte blob items
            Vector Myblob = new Vector();
            blobsize = 0;
            long lengths = 0;
            byte[] bb = new byte[1024];
            int count = 0;
            while ((lengths = is.read(bb)) != -1) {
                blob_item ret = new blob_item();
                count++;
                // A short read gets an exact-size array so size matches the bytes read.
                if (lengths != 1024) {
                    ret.cach = new byte[(int) lengths];
                    if (count == 1) {
                        // a bitmap ("BM") after an 8 byte header: drop the header
                        if (type == 205 && lengths > 10 && (bb[8] == 'B' && bb[9] == 'M')) {
                            byte[] d = new byte[(int) lengths - 8];
                            int e_ = 0;
                            for (int i = 8; i < lengths; i++) {

                                d[e_] = bb[i];
                                e_++;
                            }
                            ret.cach = d;
                        }
                        else {
                            for (int i = 0; i < (int) lengths; i++) {

                                ret.cach[i] = bb[i];
                            }
                        }
                    }
                    else {
                        for (int i = 0; i < (int) lengths; i++) {

                            ret.cach[i] = bb[i];
                        }
                    }
                }
                else {

                    if (count == 1) {
                        if (type == 205 && lengths > 10 && (bb[8] == 'B' && bb[9] == 'M')) {
                            byte[] d = new byte[(int) lengths - 8];
                            int e_ = 0;
                            for (int i = 8; i < bb.length; i++) {

                                d[e_] = bb[i];
                                e_++;
                            }
                            ret.cach = d;
                        }
                        else {
                            ret.cach = bb;
                        }
                    }
                    else {
                        ret.cach = bb;
                    }
                    // A full buffer was kept whole by the chunk, so the next read needs a new
                    // array or it would overwrite that chunk.
                    bb = new byte[1024];
                }
                ret.size = ret.cach.length;

                Myblob.addElement(ret);
                blobsize += ret.size;

            }
            is.close();
            return Myblob;
        }
        catch (IOException e1) {
            throw new SQLException(e1);
        }

    }

    /**
     * Shared path for MoveFirst, MoveLast, MoveNext and MovePrevious: flushes edits, rejects moves
     * past Eof or Bof, fetches through DynDMFetch or DMFetch, and maps the result to flags: 100
     * sets Eof for next and Bof otherwise, -1 sets both. Previous from Eof is turned into last so
     * the cursor lands on the final row.
     */
    void mMOVERECORD(int pathDIR) throws ADOException {
        valid_state_close_2();
        boolean isDeleting = false;
        // Taken before saveSingle, which resets EditMode.
        if (EditMode == 4) {
            isDeleting = true;
        }

        saveSingle();

        // In batch mode the flush just queued the delete and DeleteOidNode already moved to the
        // next node, so no further fetch follows.
        if (LockType == 4 && pathDIR == 13 && isDeleting) {
            EditMode = 0; // after delete,move next
            return;
        }

        int retcode = 0;
        if (pathDIR == 13 && Eof || pathDIR == 14 && Bof || (pathDIR == 15 && Bof && Eof)) {
            throw new ADOException(3021, "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
        }

        if (CursorType == 2) {
            retcode = DynDMFetch(pathDIR);
        }
        else {
            retcode = DMFetch(pathDIR == 14 && Eof ? 15 : pathDIR, null);
        }

        if (retcode == 100) {
            if (pathDIR == 13) {
                Eof = true;
            }
            else {
                Bof = true;
            }
        }
        else if (retcode == -1) {
            Bof = true;
            Eof = true;
        }
        else {
            Bof = false;
            Eof = false;
            EditMode = 0;
        }
        EditMode = 0;

    }

    /**
     * Walks from the first unfiltered node to ordinal n and loads it, unlinking a pending deleted
     * node first. n below 1 sets Bof; an ordinal past the end sets Eof and AbsolutePosition to
     * RecordCount without moving. Example: with 3 rows, n 5 stops at the third node and sets Eof.
     */
    void moveCursorPosition(long n) throws ADOException {

        if (EditMode == 4) {
            DeleteOidNode(20);
            EditMode = 0;
        }
        OIDNODE cursorptr = CursorLib.BOFOidNode.Next;
        if (cursorptr == null) {
            return;
        }
        cursorptr = FilteMove(cursorptr, false);
        int intabn = (int) n;
        if (intabn < 1) {
            Bof = true;
            return;
        }
        for (int i = 1; i < intabn; i++) {
            if (cursorptr.Next != null) {
                cursorptr = cursorptr.Next;
                cursorptr = FilteMove(cursorptr, false);
            }
            else {
                Eof = true;
                AbsolutePosition = RecordCount;
                return;
            }
        }
        AbsolutePosition = intabn;
        CursorLib.CurrentOidNode = cursorptr;
        Bof = false;
        Eof = false;
        execute_preparedQuery();
    }

    /**
     * Moves to the bookmarked ordinal, which must be from 1 to RecordCount, by walking unfiltered
     * nodes, then loads the row and clears both flags.
     */
    public void moveCursor_to_BookMark(long bookmark) throws ADOException {
        OIDNODE curNode = CursorLib.BOFOidNode.Next;
        if (!(bookmark >= 1 && bookmark <= RecordCount)) {
            throw new ADOException(3159, "ADODB.RecordSet.Bookmark");
        }
        long len = bookmark - 1;
        if (EditMode == 3) {
            DeleteOidNode(20);

        }
        for (long k = 0; k < len; k++) {
            if (curNode.Next == null) {
                throw new ADOException(3159, "ADODB.RecordSet.Bookmark");
            }
            curNode = curNode.Next;
            curNode = FilteMove(curNode, false);
        }
        AbsolutePosition = bookmark;
        CursorLib.CurrentOidNode = curNode;
        Bof = false;
        Eof = false;
        execute_preparedQuery();
    }

    /**
     * Gives a list empty sentinels, so it has no rows.
     */
    private void newCursorLib_null(CURSORLIB keys) {
        keys.BOFOidNode = new OIDNODE(null);
        keys.EOFOidNode = new OIDNODE(null);
        keys.BOFOidNode.Next = null;

    }

    /**
     * Builds the field collection from metadata: name, JDBC and ADO types, sizes, and a scale only
     * for types 14 and 131 (255 otherwise). Attributes add 32 and 64 for nullable columns, 4 for
     * writable or 8 otherwise, 16 for non-binary types other than 129, and 128 for binary types.
     * Example: a nullable writable integer column adds 116.
     */
    void newField(ResultSetMetaData rsdata) throws ADOException {
        try {
            int count = rsdata.getColumnCount();
            initFields(count);

            fields.Field = new Informix_Field[count];

            int TypeName = -1;
            int JSQLtype = -1;
            int sc = 0;

            for (int i = 0; i < count; i++) {
                fields.Field[i] = new Informix_Field();

                fields.Field[i].Name = rsdata.getColumnName(i + 1);

                JSQLtype = rsdata.getColumnType(i + 1);
                fields.Field[i].SQLType = JSQLtype;
                fields.Field[i].dbName = this.ActiveConnection.connection.getCatalog();
                fields.Field[i].SchemaName = rsdata.getSchemaName(i + 1);
                fields.Field[i].TableName = valid_tbname;
                sc = rsdata.getScale(i + 1);

                TypeName = ADOTools.convertJDBCtoADOType(JSQLtype, sc);
                if (TypeName != 14 && TypeName != 131) {
                    fields.Field[i].NumericScale = 255;
                }
                else {
                    fields.Field[i].NumericScale = sc;
                }
                fields.Field[i].Type = TypeName;
                fields.Field[i].DefinedSize = rsdata.getColumnDisplaySize(i + 1);
                fields.Field[i].Precision = rsdata.getPrecision(i + 1);
                fields.Field[i].isAutoInc = rsdata.isAutoIncrement(i + 1);

                if (rsdata.isNullable(i + 1) == ResultSetMetaData.columnNullable) {
                    fields.Field[i].Attributes += 32;
                    fields.Field[i].Attributes += 64;
                    fields.Field[i].iisNull = true;
                }

                if (rsdata.isWritable(i + 1)) {
                    fields.Field[i].Attributes += 4;
                }

                else {
                    fields.Field[i].Attributes += 8;
                }

                if (TypeName == 129 || TypeName == 200) {
                    fields.Field[i].ActualSize = rsdata.getColumnDisplaySize(i + 1);
                }
                else {
                    Tools.makedatatype(fields.Field[i]);
                }

                if (TypeName != 205 && TypeName != 128 && TypeName != 204) {
                    if (TypeName != 129) {
                        fields.Field[i].Attributes += 16;
                    }

                }
                else {
                    fields.Field[i].Attributes += 128;
                }

                fields.Field[i].parentfds = fields;
                fields.Field[i].ordinalposition = i;
            }
        }
        catch (SQLException e) {

            throwADOException(e);

        }
    }

    /**
     * Flushes the current edit: batch mode queues it through saveValue, otherwise
     * DMSQLSetPos_2(false) writes it and EditMode is cleared, except after a delete, where 4 stays
     * so the next fetch unlinks the node.
     */
    public void saveSingle() throws ADOException {
        try {
            if (LockType == 4) {
                saveValue();
                return;
            }
            else {
                if (EditMode != 0) {

                    DMSQLSetPos_2(false);
                    if (EditMode != 4) {
                        EditMode = 0;
                    }
                }
            }
        }
        catch (ADOException e) {
            throw e;
        }
    }

    /**
     * Queues the pending edit in AllBatchFds.
     */
    private void saveValue() throws ADOException {
        saveValue(true);
    }

    /**
     * Captures the pending edit as a CURFDS. A delete keeps the current node as oldOid; an insert
     * or update gets one fdSet per changed field in vfd, binary ones carrying the stream, the new
     * chunks (insert) or the current blob (update). In batch mode the record is queued, field edit
     * flags are reset and the node's vector is replaced by the edited row. Returns null when
     * nothing was pending.
     */
    private CURFDS saveValue(boolean isBatch) throws ADOException {
        // Set by Delete on a row still being added: the add is dropped and nothing is queued.
        if (validDelete == false && isBatch == true) {
            validDelete = true;
            return null;
        }

        if (EditMode == 0) {
            return null;
        }
        if (AllBatchFds == null && isBatch == true) { // create batchfds
            AllBatchFds = new Vector();
        }

        Informix_Field ffd = null;
        Vector ChangeFds = new Vector();
        int flg = 0;
        Object data = null;
        int type;
        boolean isBlob = false;
        CURFDS tempbatch = null;
        int callBatch = 0;
        Vector batch_fdSet = null;
        if (isBatch == true && addnew == true && EditMode == 4) {
            AllBatchFds.removeElementAt(AllBatchFds.size() - 1);
            return null;
        }
        if (isBatch == true && addnew == true && EditMode == 1) {
            callBatch = 1;
            tempbatch = (CURFDS) AllBatchFds.firstElement();
            batch_fdSet = tempbatch.vfd;
            tempbatch = null;

        }
        Vector batchdata = new Vector();
        if (EditMode == 4) {
            // The type 2 snapshot is cloned because AssignVal empties and refills the same vector
            // on the next fetch.
            tempbatch = new CURFDS();
            if (CursorType == 2) {
                Object temp_clone = dynOidset.clone();
                tempbatch.oldOid = new OIDNODE(temp_clone);
            }
            else {
                tempbatch.oldOid = CursorLib.CurrentOidNode;
            }
            tempbatch.Operation = (int) EditMode;
            if (isBatch == true) {

                AllBatchFds.addElement(tempbatch); // add to batchmanager

                // Unlinking moves the cursor to the next row (or the first, when it was alone) so
                // the deleted row leaves navigation, while the node keeps its links for
                // cancelDelete.
                if (CursorType != 2) {
                    if (CursorLib.CurrentOidNode.Next == null && CursorLib.CurrentOidNode.Prev == null) {
                        DeleteOidNode(20);

                    }
                    else {
                        DeleteOidNode(21);

                    }
                }
            }
        }
        else {

            for (int i = 0, l = fields.Count; i < l; i++) {
                data = null;
                ffd = fields.Field[i];
                type = ffd.Type;
                isBlob = false;
                if (type == 205 || type == 128 || type == 201 || type == 204) {
                    isBlob = true;
                }

                if (ffd.isChanged) {

                    flg = 1;

                    fdSet fds = new fdSet();

                    fds.index = i;

                    fds.Name = ffd.Name;

                    fds.Type = ffd.Type;

                    if (isBlob) {
                        if (ffd.BinaryStream != null) {
                            fds.Val = ffd.BinaryStream;
                            fds.StreamLen = ffd.ActualSize;
                        }
                        else if (EditMode == 2) {
                            int size = 0;
                            Vector binaryvec = fields.Field[i].tmpblob; // choice the final value
                            if (binaryvec != null && binaryvec.size() != 0) {
                                int m = 0;
                                int k = binaryvec.size();
                                for (m = 0; m < k; m++) {
                                    size = size + ((blob_item) binaryvec.elementAt(m)).size;
                                }
                                fds.LongBlob = binaryvec;

                                fds.StreamLen = size;
                            }

                        }
                        else { // edit of an existing record
                            // An update of an existing row sends the field's current blob and
                            // length.
                            fds.StreamLen = (int) fields.Field[i].cbblob;
                            fds.LongBlob = fields.Field[i].blob;
                        }
                    }
                    else {
                        fds.Val = ffd.Value;
                    }

                    // The captured values go into the queue, so the field's edit flags are reset
                    // now.
                    if (isBatch == true) {

                        ffd.isChanged = false;
                        ffd.tmpblob = null;
                        ffd.Cur_pos = 0;
                        ffd.isAppend = false;
                        if (isBlob) {
                            data = fds;
                        }
                        else {
                            data = fds.Val;
                        }
                        // batchdata becomes the full edited row vector that replaces the node's
                        // vector below.
                        batchdata.addElement(data); // keeps the row data for the cursor
                    }
                    if (callBatch == 0) {
                        ChangeFds.addElement(fds);

                    }
                    else {

                        checkBatchVal(batch_fdSet, fds);
                    }

                }
                else if (isBatch == true) {
                    batchdata.addElement(ffd.Value);
                }
            }
            // A queued insert appears in the list through BatchAdd.
            if (isBatch == true && EditMode == 2) {
                BatchAdd();
            }
            if (flg != 0 && callBatch == 0) {
                tempbatch = new CURFDS();
                tempbatch.vfd = ChangeFds; // CURFDS contains changed fieldSet from dataset
                if (isBatch == false && EditMode == 2) {
                }
                else {

                    if (CursorType == 2) {
                        Object temp_clone = dynOidset.clone();
                        tempbatch.oldOid = new OIDNODE(temp_clone);
                    }
                    else {
                        tempbatch.oldOid = CursorLib.CurrentOidNode;
                    }

                    if (isBatch) {

                        // The node's old vector is kept for CancelBatch1, because its Oid is
                        // replaced just below.
                        tempbatch.nodeVal = (Vector) tempbatch.oldOid.Oid;
                    }
                }

                tempbatch.Operation = (int) EditMode;
                if (isBatch == true) {

                    AllBatchFds.addElement(tempbatch);

                    if (CursorType != 2) {
                        // Inserts are skipped here because BatchAdd already created their node.
                        if (EditMode != 2) {
                            CursorLib.CurrentOidNode.Oid = batchdata;
                        }
                    }
                    else {

                        dynOidset = batchdata;

                    }
                }
            }
        }
        EditMode = 0;
        return tempbatch;
    }

    /**
     * Moves to the first record of the page: (page-1)*PageSize+1. Example: page 3 with PageSize 10
     * goes to ordinal 21; nothing moves in an empty set.
     */
    public void setAbsolutePage(long page) throws ADOException {
        saveSingle();
        valid_state_close();
        if (CursorType == 2) {
            throw new ADOException(3251, "ADODB.RecordSet.Bookmark");
        }
        if (page < 1) {
            throw new ADOException(3001, "ADODB.RecordSet.AbsolutePage");
        }

        AbsolutePage = page;
        long index = 0;

        index = ((AbsolutePage - 1) * PageSize) + 1;
        if (RecordCount == 0) {
            return;
        }
        moveCursorPosition(index);

    }

    /**
     * Moves to a one-based ordinal; type 2 cursors cannot.
     */
    public void setAbsolutePosition(long pos) throws ADOException {
        saveSingle();
        valid_state_close();
        if (CursorType == 2) {
            throw new ADOException(3251, "ADODB.RecordSet.Bookmark");
        }
        if (pos < 1) {
            throw new ADOException(3001, "ADODB.RecordSet.AbsolutePosition");
        }

        moveCursorPosition(pos);
    }

    /**
     * Takes the command's connection and text as this recordset's connection and Source.
     */
    public void setActiveCommand(ADOCommand cmd) throws ADOException {
        ActiveCommand = (HCommand) cmd;
        ActiveConnection = ActiveCommand.ActiveConnection;
        Source = ActiveCommand.CommandText;

    }

    /**
     * Only allowed while closed; a closed connection is rejected and null is accepted.
     */
    public void setActiveConnection(ADOConnection conn) throws ADOException {
        valid_state_open();
        if (conn != null) {
            if (((HConnection) conn).State == 0) {
                throw new ADOException(3709, "The application requested an operation on an object with a reference to a closed or invalid Connection object.");
            }
        }
        ActiveConnection = (HConnection) conn;

    }

    /**
     * Bof is read-only; setting it always raises an error.
     */
    public void setBof(boolean bof) throws ADOException {
        valid_state_close();
        throw new ADOException(450, null);
    }

    /**
     * Flushes edits, then moves to the bookmarked ordinal.
     */
    public void setBookmark(long bookmark) throws ADOException {
        saveSingle();
        valid_state_close();
        if (CursorType == 2) {
            throw new ADOException(3251, "ADODB.RecordSet.Bookmark");
        }
        moveCursor_to_BookMark(bookmark);

    }

    public void setCacheSize(long cacheSize) throws ADOException {
        CacheSize = cacheSize;
    }

    public void setCmdType(long a) {
        CmdType = a;
    }

    /**
     * Allowed only while closed and only for values 1 to 3.
     */
    public void setCursorLocation(long p) throws ADOException {
        if (State == 1) {
            throw new ADOException(3705, "The operation requested by the application is not allowed if the object is open.");
        }
        if (p < 1 || p > 3) {
            throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
        }
        CursorLocation = p;

    }

    /**
     * That one special value leaves the cursor type as it is; otherwise only 0 to 3 are accepted.
     */
    public void setCursorType(long cursortype) throws ADOException {

        if (cursortype == -1734354678) {
            return;
        }
        if (!(cursortype == 0 || cursortype == 1 || cursortype == 2 || cursortype == 3)) {
            throw new ADOException(3001, "ADODB.RecordSet.CursorType");
        }
        CursorType = cursortype;
    }

    /**
     * Sets the edit mode directly without checking its value.
     */
    public void setEditMode(long editmode) throws ADOException {
        valid_state_close();
        EditMode = editmode;

    }

    /**
     * Eof is read-only; setting it always raises an error.
     */
    public void setEof(boolean Eof) throws ADOException {
        valid_state_close();
        throw new ADOException(450, null);
    }

    /**
     * Assigns one or more field values and then writes or queues them through ExecuteUpdate.
     * Fdname is a name, an index or an array of them, and Fdvalue a single value or an array of
     * the same length. Example: names ["a","b"] with values [1,2] set a to 1 and b to 2; unequal
     * lengths raise an error.
     */
    private void setFieldValue(Object Fdname, Object Fdvalue) throws ADOException {
        int fds_num[] = null;
        if (Fdname == null) {
            throw new ADOException(3265, "ADODB.RecordSet.Update");
        }
        if (Fdname.getClass().isArray()) {
            int lenof = Array.getLength(Fdname);
            fds_num = new int[lenof];
            for (int j = 0; j < lenof; j++) {
                Object obj = ADOTools.getArrayValue(Fdname, j, true);
                int index = -1;
                if (obj instanceof String) {
                    index = this.fields.FindName((String) obj);
                }
                else if (obj instanceof Integer) {
                    index = ((Integer) obj).intValue();
                    if (index > this.fields.Count) {
                        throw new ADOException(429381, "ADODB.RecordSet.Update");
                    }
                }
                if (index == -1) {
                    throw new ADOException(3265, "ADODB.RecordSet.Update");
                }
                fds_num[j] = index;
            }
        }
        else {
            fds_num = new int[1];
            Object obj = ADOTools.getArrayValue(Fdname, 0, false);
            int index = -1;
            if (obj instanceof String) {
                index = this.fields.FindName((String) obj);
            }
            else if (obj instanceof Integer) {
                index = ((Integer) obj).intValue();
                if (index > this.fields.Count) {
                    throw new ADOException(429381, "ADODB.RecordSet.Update");
                }
            }
            if (index == -1) {
                throw new ADOException(3265, "ADODB.RecordSet.Update");
            }
            fds_num[0] = index;
        }

        Object Fdvalue_A[] = null;
        if (Fdvalue == null) {
            Fdvalue_A = new Object[1];
            Fdvalue_A[0] = null;
        }
        else {
            if (Fdvalue.getClass().isArray()) {
                int lenof = Array.getLength(Fdvalue);
                Fdvalue_A = new Object[lenof];
                for (int j = 0; j < Fdvalue_A.length; j++) {
                    Fdvalue_A[j] = Array.get(Fdvalue, j);
                }
            }
            else {
                Fdvalue_A = new Object[1];
                Fdvalue_A[0] = Fdvalue;
            }
        }
        int index_len = fds_num.length;
        if (index_len != Fdvalue_A.length) {
            throw new ADOException(3001, "ADODB.RECORDSET.PageSize");
        }
        for (int i = 0; i < index_len; i++) {
            fields.Item(fds_num[i]).setValue(Fdvalue_A[i]);
        }
        ExecuteUpdate();
    }

    /**
     * The field collection cannot be replaced.
     */
    public void setFields(ADOFields fields) throws ADOException {
        throw new ADOException(438, null);
    }

    /**
     * Stores the filter after convtoqbe.Compatible. On a closed recordset it is applied by Start;
     * on an open one type 2 or a keyed keyset rebuilds the list from the query GetFilterString
     * produces, while other types filter the cached list through Tools.Filter. Either way the
     * first row is loaded again.
     */
    public void setFilter(String strFilter) throws ADOException {

        saveSingle();
        EditMode = 0;
        if (strFilter == null) {
            throw new ADOException(3001, "ADODB.RECORDSET.Filter");
        }
        Filter = strFilter;
        Filter = convert.Compatible(this, Filter);
        if (State == 0) {
            haveFilter = true;
        }
        else {
            if (CursorType == 2 || (CursorType == 1 && CursorLib.Is_Key_cursorlib)) {
                CursorLib = CreateCursorLib(ADOTools.GetFilterString(Filter, SQLstr, numtbsid), null);
                Eof = false;
                Bof = false;
                checkCursorLib();
            }
            else {
                tool.Filter(this, Filter);

                Eof = false;
                Bof = false;
                checkCursorLib();

            }

        }

    }

    /**
     * Records the ADO types of the key columns, from the query's metadata (also filling FieldsType
     * for every column and setting unContainField) or else from the fields. Keys are matched in
     * order as columns are scanned, so key i is found only after key i-1.
     */
    private void setKeyType(ResultSetMetaData myrs, CURSORLIB keys) throws SQLException {
        int fdlen = 0;
        if (myrs != null) {
            int keyindex = 0;
            fdlen = myrs.getColumnCount();
            FieldsType = new int[fdlen];
            unContainField = true; // fields not fetched yet. not included in the Fields
            String tempstr;
            int JSQLType = 0;
            int scales = 0;
            for (int i = 1; i <= fdlen; i++) {
                tempstr = myrs.getColumnName(i);
                JSQLType = myrs.getColumnType(i);
                scales = myrs.getScale(i);
                FieldsType[i - 1] = ADOTools.convertJDBCtoADOType(JSQLType, scales);
                if (tempstr.equalsIgnoreCase((String) keys.IndexNames.elementAt(keyindex))) {

                    keys.keyType[keyindex] = FieldsType[i - 1];
                    keyindex++;
                    if (keyindex == keys.IndexNames.size()) {
                        break;
                    }
                }
            }
        }
        else {
            int len1 = fields.Field.length;
            String fd = null;
            int p3 = 0;
            int keyIndex = 0;
            for (int j = 0; j < len1; j++) {
                fd = fields.Field[j].Name;
                p3 = fields.Field[j].Type;
                if (fd.equalsIgnoreCase((String) keys.IndexNames.elementAt(keyIndex))) {
                    keys.keyType[keyIndex] = p3;
                    keyIndex++;
                    if (keyIndex == keys.IndexNames.size()) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Reads key index for a row: the loaded field's value when the key is a field, otherwise
     * result column keyIndex+1. A non-binary key is returned as an fdSet when is_addNew is true
     * and as a bare value otherwise; a binary key gives an fdSet with StreamLen 1, which
     * InvalidBindData keeps out of WHERE clauses.
     */
    private Object setKeyValue(ResultSet myrs, int index, boolean is_addNew) throws ADOException {
        try {
            fdSet tempV = new fdSet();
            String fdindex = (String) CursorLib.IndexNames.elementAt(index);
            Object Odata = null;
            int JSQLType = CursorLib.keyType[index];
            if (JSQLType != 201 && JSQLType != 205 && JSQLType != 128 && JSQLType != 204) {
                int fdindex_tempo = Tools.MakeFdIn(fields, fdindex);
                if (fdindex_tempo != -1) {
                    Odata = fields.Field[fdindex_tempo].Value;
                }
                else {
                    Odata = myrs.getString(CursorLib.keyIndex[index] + 1);
                }
                tempV.Val = Odata;
                tempV.Name = fdindex;
                tempV.Type = CursorLib.keyType[index];
                if (is_addNew) {
                    return tempV;
                }
                return tempV.Val;
            }
            else {
                tempV.StreamLen = 1;

                return tempV;
            }
        }
        catch (SQLException e) {
            throwADOException(e);
        }
        return null;
    }

    /**
     * The special value leaves the lock type unchanged; only 1 to 4 are accepted, and 1 makes the
     * recordset read-only.
     */
    public void setLockType(long LockType) throws ADOException {
        if (LockType == -1734354678) {
            return;
        }
        if (!(LockType == 1 || LockType == 2 || LockType == 3 || LockType == 4)) {
            throw new ADOException(3001, "ADODB.RecordSet.LockType");
        }
        this.LockType = LockType;
        if (LockType == 1) {
            updatable = false;
        }
        else {
            updatable = true;
        }
    }

    /**
     * Stored only; no marshalling uses it here.
     */
    public void setMarshalOptions(long options) throws ADOException {
        valid_state_close();
        MarshalOptions = options;
    }

    /**
     * Allowed only while closed; the value is only stored.
     */
    public void setMaxRecords(int Max) throws ADOException {
        valid_state_open();
        MaxRecords = Max;
    }

    /**
     * PageCount is derived, so setting it always raises an error.
     */
    public void setPageCount(long Count) throws ADOException {
        throw new ADOException(450, null);
    }

    /**
     * Recomputes PageCount while open. For type 2 it counts rows by running DynSQL, then reruns it
     * and steps to rowid so rs ends on the current row. Example: 25 rows with size 10 give 3
     * pages.
     */
    public void setPageSize(long size) throws ADOException {
        if (size <= 0) {
            throw new ADOException(3001, "ADODB.RECORDSET.PageSize");
        }
        else {
            PageSize = size;
            if (State == 1) {
                if (CursorType == 2) {
                    try {
                        if (rs != null) {
                            rs.close();
                        }
                        rs = stmt.executeQuery(CursorLib.DynSQL);
                        long pRecOld = 0;
                        int i = 0;
                        while (rs.next()) {
                            i++;
                        }
                        pRecOld = i;
                        rs.close();
                        rs = stmt.executeQuery(CursorLib.DynSQL);
                        for (i = 0; i < CursorLib.rowid; i++) {
                            if (rs.next()) {
                            }
                            else {
                                break;
                            }
                        }
                        if (size >= pRecOld) {
                            PageCount = 1;
                        }
                        else if (pRecOld % PageSize > 0) {
                            PageCount = (pRecOld / PageSize + 1);
                        }
                        else {
                            PageCount = (pRecOld / PageSize);
                        }
                    }
                    catch (SQLException e) {

                        throwADOException(e);

                    }
                    return;

                }
                if (size >= RecordCount) {
                    PageCount = 1;
                }
                else if (RecordCount % PageSize > 0) {
                    PageCount = (RecordCount / PageSize + 1);
                }
                else {
                    PageCount = (RecordCount / PageSize);

                }
            }
        }
    }

    /**
     * Properties cannot be replaced.
     */
    public void setProperties(ADOProperties Properties) throws ADOException {
        throw new ADOException(3219, "ADODB.RecordSet.ADOProperties");
    }

    /**
     * RecordCount is read-only; setting it always raises an error.
     */
    public void setRecordCount(long number) throws ADOException {
        valid_state_close();
        throw new ADOException(450, null);
    }

    /**
     * On a closed recordset only the trimmed text is stored. On an open one, types 1 and 2 rebuild
     * the list from the query with the sort appended by Verify_TbnameSQLsent, other types sort the
     * cached list through Tools.Sort, and an empty sort rebuilds the list from Source.
     */
    public void setSort(String strSort) throws ADOException {

        if (strSort == null) {
            throw new ADOException(94, null);
        }
        if (strSort.trim().equals("")) {
            isSort = false;

        }
        Sort = strSort;
        if (State == 0) {
            firstTime = true;
            Sort = strSort.trim();
            return;
        }
        else {
            if (!strSort.trim().equals("")) {
                if (State == 0) {
                    isSort = true;
                    return;
                }
                if (CursorType == 2 || CursorType == 1) {
                    isSort = true;
                    String ttemp = Verify_TbnameSQLsent(SQLstr);
                    CursorLib = CreateCursorLib(ttemp, null);
                    checkCursorLib();
                }
                else {
                    Eof = false;
                    Bof = false;
                    tool.Sort(this, Sort);
                    checkCursorLib();
                }
            }
            else {
                {
                    CursorLib = CreateCursorLib(Source, null);
                    checkCursorLib();
                }
            }
        }
    }

    /**
     * Source may not be null; it is used at the next Open.
     */
    public void setSource(String source) throws ADOException {

        if (source == null) {
            throw new ADOException(-2147352571, "ADODB.RecordSet.Source");
        }

        Source = source;
    }

    /**
     * State is read-only; setting it always raises an error.
     */
    public void setState(long state) throws ADOException {
        valid_state_close();
        throw new ADOException(450, null);
    }

    /**
     * Status is read-only; setting it always raises an error.
     */
    public void setStatus(long Status) throws ADOException {
        valid_state_close();
        throw new ADOException(450, null);
    }

    /**
     * Always returns null.
     */
    public String sf_str(Object obj) throws ADOException {
        return null;
    }

    /**
     * Opens a schema rowset of the kind already held in QTYPE.
     */
    void startSchem(String[] schems) throws ADOException {
        startSchem(schems, QTYPE);
    }

    /**
     * Opens a schema rowset: the restrictions are checked for the QTYPE and copied into up to four
     * slots passed to the matching DatabaseMetaData call, or for indexes (12) to a query on the
     * Informix sysindexes catalog. The rows are copied into a read-only cursor list and the first
     * one is loaded.
     */
    public void startSchem(String[] schemeID, int schemetype) throws ADOException {
        QTYPE = schemetype;
        DatabaseMetaData dbmd = this.ActiveConnection.dbma;
        if (dbmd == null) {
            throw new ADOException(4239, "ADODB.CONNECTION.OpenSchema");
        }
        ResultSet rs_ret = null;
        String tc = null;
        String[] schemes = new String[4];
        Vector temps = new Vector();
        String[] tableTypes = null;
        if (schemeID != null) {
            int len = schemeID.length;
            switch (QTYPE) {
                case 1: // catalogs
                    if (len > 1 || schemeID[0] != null) {
                        throw new ADOException(3251, "ADODB.CONNECTION.OpenSchema");
                    }
                    break;
                case 4: // columns
                case 16: // procedures
                case 20: // tables
                case 29: // procedure columns
                    if (len > 4) {
                        throw new ADOException(3251, "ADODB.CONNECTION.OpenSchema");
                    }
                    for (int i = 0; i < len; i++) {
                        schemes[i] = schemeID[i];
                    }
                    break;
                case 12: // indexes
                case 14: // table privileges
                    if (len > 5) {
                        throw new ADOException(3251, "ADODB.CONNECTION.OpenSchema");
                    }

                    // With four or five restrictions the first three are copied; for indexes the
                    // table-name slot then takes the fifth restriction, or null when there are
                    // only four.
                    if (len >= 4) {
                        for (int i = 0; i < 3; i++) {
                            schemes[i] = schemeID[i];
                        }
                        if (QTYPE == 12) {
                            schemes[2] = len == 5 ? schemeID[4] : null;
                        }

                    }
                    else {
                        for (int i = 0; i < len; i++) {
                            schemes[i] = schemeID[i];
                        }
                        if (QTYPE == 12) {
                            schemes[2] = null;
                        }

                    }
                    break;
                case 13: // column privileges
                case 27: // foreign keys
                    if (len > 6) {
                        throw new ADOException(3251, "ADODB.CONNECTION.OpenSchema");
                    }
                    if (len >= 5) {
                        for (int i = 0; i < 4; i++) {
                            schemes[i] = schemeID[i];
                        }
                    }
                    else {
                        for (int i = 0; i < len; i++) {
                            schemes[i] = schemeID[i];
                        }
                    }
                    break;
                case 17: // schemata
                case 28: // primary keys
                    if (len > 3) {
                        throw new ADOException(3251, "ADODB.CONNECTION.OpenSchema");
                    }
                    for (int i = 0; i < len; i++) {
                        schemes[i] = schemeID[i];
                    }
                    if (QTYPE == 17 && (schemes[0] != null || schemes[1] != null || schemes[2] != null)) {
                        throw new ADOException(3251, "ADODB.CONNECTION.OpenSchema");
                    }
                    break;
                case 22: // provider types
                    if (len > 2) {
                        throw new ADOException(3251, "ADODB.CONNECTION.OpenSchema");
                    }
                    for (int i = 0; i < len; i++) {
                        schemes[i] = schemeID[i];
                    }
                    if (schemes[0] != null || schemes[1] != null) {
                        throw new ADOException(3251, "ADODB.CONNECTION.OpenSchema");
                    }
                    break;
                default:
                    break;
            }

        }
        try {
            switch (QTYPE) {
                case 1:
                    rs_ret = dbmd.getCatalogs();
                    break;
                case 4:
                    rs_ret = dbmd.getColumns(schemes[0], schemes[1], schemes[2], schemes[3]);
                    break;
                case 12: {
                    // An empty schema restriction counts as none.
                    if (schemes[1] != null && schemes[1].equals("")) {
                        schemes[1] = null;
                    }
                    SQLstring = "select idxname  index_name,nunique non_unique, owner table_schem,idxtype asc_or_desc from sysindexes where tabid =(select tabid from systables where tabname=?)";
                    PreparedStatement indexStmt = this.ActiveConnection.connection.prepareStatement(SQLstring);
                    // The table name comes from the third slot; stmt2 keeps the statement so
                    // freeSQL closes it.
                    indexStmt.setString(1, schemes[2]);
                    stmt2 = indexStmt;
                    rs_ret = indexStmt.executeQuery();
                    break;
                }
                case 13:
                    rs_ret = dbmd.getColumnPrivileges(schemes[0], schemes[1], schemes[2], schemes[3]);
                    break;
                case 14:
                    rs_ret = dbmd.getTablePrivileges(schemes[0], schemes[1], schemes[2]);
                    break;
                case 16:
                    rs_ret = dbmd.getProcedures(schemes[0], schemes[1], schemes[2]);
                    break;
                case 17:
                    rs_ret = dbmd.getSchemas();
                    break;
                case 20:
                    if (schemes[3] == null) {
                        rs_ret = dbmd.getTables(schemes[0], schemes[1], schemes[2], null);
                        break;
                    }
                    else {
                        // the fourth restriction is a comma separated list of table types
                        tc = schemes[3];
                        // Example: "TABLE,VIEW" gives the type array ["TABLE", "VIEW"].
                        int index = tc.indexOf(",");
                        if (index != -1) {
                            temps.addElement(tc.substring(0, index));
                            tc = tc.substring(index + 1);
                            index = tc.indexOf(",");
                            while (index != -1) {
                                temps.addElement(tc.substring(0, index));
                                tc = tc.substring(index + 1);
                                index = tc.indexOf(",");
                            }
                        }

                        temps.addElement(tc);
                        tableTypes = new String[temps.size()];
                        temps.copyInto(tableTypes);

                        rs_ret = dbmd.getTables(schemes[0], schemes[1], schemes[2], tableTypes);
                        break;
                    }
                case 22:
                    rs_ret = dbmd.getTypeInfo();
                    break;
                case 27:
                    // A null table restriction becomes an empty string for getExportedKeys.
                    if (schemes[2] == null) {
                        schemes[2] = "";
                    }
                    rs_ret = dbmd.getExportedKeys(schemes[0], schemes[1], schemes[2]);
                    break;
                case 28:
                    rs_ret = dbmd.getPrimaryKeys(schemes[0], schemes[1], schemes[2]);
                    break;
                case 29:
                    rs_ret = dbmd.getProcedureColumns(schemes[0], schemes[1], schemes[2], schemes[3]);
                    break;
                default:
                    throw new ADOException(3251, "ADODB.CONNECTION.OpenSchema");
            }

            newField(rs_ret.getMetaData());
        }
        catch (SQLException e) {
            // Any SQL error from the metadata calls is reported as an unsupported request.
            throw new ADOException(3251, "ADODB.CONNECTION.OpenSchema");
        }
        // Set while copying so CreateField_for_cursorlib stores plain strings, and cleared
        // afterwards.
        isOpenSchema = true;
        CursorLib = new CURSORLIB();
        CreateField_for_cursorlib(CursorLib, rs_ret, fields.Count);
        if (CursorLib == null) {
            throw new ADOException(3219, "ADODB.ADOConnection.Open");
        }
        checkCursorLib();
        isOpenSchema = false;
        updatable = false;
        State = 1;
    }

    /**
     * Frees statements, records the SQLException on the connection's error list and throws a
     * generic ADOException carrying the driver's message. It never returns normally, so code after
     * a call runs only if no exception was thrown.
     */
    private void throwADOException(SQLException e) throws ADOException {
        try {
            freeSQL(null);
        }
        catch (Exception e2) {
        }
        this.ActiveConnection.GetErrors().append(new HError(e, "ADODB.RecordSet"));

        ADOException e1 = new ADOException(-2147217887, "ADODB.RECORDSET");
        e1.setMessage(e.getMessage());
        throw e1;
    }

    /**
     * Rejects operations that need an open recordset.
     */
    private void valid_state_close() throws ADOException {
        if (State == 0) {
            throw new ADOException(3704, null);
        }
    }

    /**
     * Like valid_state_close, but schema rowsets (QTYPE other than -1) pass even while State is 0.
     */
    private void valid_state_close_2() throws ADOException {
        if (State == 0 && QTYPE == -1) {
            throw new ADOException(3704, null);
        }
    }

    /**
     * Rejects changes that are only allowed while closed.
     */
    private void valid_state_open() throws ADOException {
        if (State == 1) {
            throw new ADOException(3705, null);
        }
    }

}

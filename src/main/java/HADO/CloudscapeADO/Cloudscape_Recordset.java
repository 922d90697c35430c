package HADO.CloudscapeADO;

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
import HADO.HParameter;
import HADO.HParameters;
import HADO.convtoqbe;

import halc.com.IASPCom;

import java.io.ByteArrayInputStream;
import java.io.RandomAccessFile;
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

public class Cloudscape_Recordset
        implements ADORecordset, IASPCom {

    /**
     * Page last requested through setAbsolutePage; getAbsolutePage does not read it but derives
     * the page from the current bookmark.
     */
    long AbsolutePage = -1L;
    /**
     * 1-based position of the current row among visible rows, -1 before any positioning; DMFetch,
     * the move methods and ExecuteDML adjust it by single steps.
     */
    long AbsolutePosition = -1L;
    long CacheSize = 1L;
    /**
     * Compared against 2 and 3: Open forces CursorType 3 when it is 3, and getRecordCount, Clone
     * and CancelUpdate branch on it.
     */
    long CursorLocation = 2L;
    /**
     * 2 selects the dynamic path that re-runs DynSQL; 3 keeps full rows in the list; any other
     * value keeps only key values per node when CreateCursorLib finds a unique index.
     */
    long CursorType = 0L;
    /**
     * 1 makes the recordset read-only (setLockType and checkCursorLib clear updatable); 4 routes
     * edits through saveValue into the AllBatchFds queue instead of writing them at once.
     */
    long LockType = 1L;
    /**
     * 0 means no pending edit, 2 is set by AddNew and 4 by Delete; 1 is treated as an edit of an
     * existing row, which ExecuteDML runs as an UPDATE. Paths that write or discard the edit put
     * it back to 0.
     */
    long EditMode = 0L;
    long Status = 0L;
    long MarshalOptions = 0L;
    long PageCount = -1L;
    /**
     * Rows per page, 10 by default; setPageSize rejects values below 1, so the page arithmetic
     * never divides by zero.
     */
    long PageSize = 10L;
    /**
     * 0 while closed, 1 once Start or startSchem has loaded a result; Close1 sets it back to 0.
     */
    public long State = 0L;
    /**
     * Count of rows in the list; -1 from the constructor until Start sets it to 0 and
     * CreateField_for_cursorlib counts each loaded row.
     */
    public long RecordCount = 0L;
    /**
     * Chooses how Start reads Source: -1 and 8 go through Verify_TbnameSQLsent, 1 through
     * convtoqbe, 2 treats Source as a table name, and 4 and 16 return without executing anything.
     */
    private long CmdType = -1L;
    int MaxRecords = 0;
    /**
     * Set by ADOTools.Distin_Numoftbs in Start; AddNew, Delete, Update, CancelUpdate and
     * UpdateBatch refuse to run unless it is -10, and CreateCursorLib only looks for a key when it
     * is -10.
     */
    int numtbsid;
    /**
     * Schema query kind chosen in startSchem; -1 for ordinary queries, where together with
     * CursorType 0 it blocks backward moves.
     */
    int QTYPE = -1;
    /**
     * Rows removed by the last DELETE run in ExecuteDML; Start resets it to -1.
     */
    int NUM_Affected = -1;
    int refCount = 0;
    int NOproc = 0;
    int NOprocrs = 0;
    boolean Eof = false;
    boolean Bof = false;
    /**
     * Cleared by Delete when the row being deleted is still an unsaved AddNew; the next
     * saveValue(true) sees it, drops the edit instead of queueing it, and sets it back to true.
     */
    private boolean validDelete = true;
    /**
     * Becomes false when a key column of the unique index is not in the select list;
     * CreateCursorLib then appends those columns to the SQL. Start sets it back to true.
     */
    private boolean Infds = true;
    private boolean isOpenFile = false;
    /**
     * True until Start has split Source into separate statements; recordsets made by NextRecordSet
     * start with it false so the shared SQLSet is not split again.
     */
    private boolean firstTime = true;
    /**
     * Set by Start and cleared by Close1; NextRecordSet requires it.
     */
    private boolean Issqlstmt = false;
    public boolean updatable = true;
    private boolean isSchema = false;
    /**
     * Marks a Sort value not yet applied; addSortFilter appends it once and clears the flag.
     */
    private boolean beforeOpenSort = false;
    /**
     * Marks a Filter value not yet applied to the SQL; addSortFilter consumes it the same way as
     * beforeOpenSort.
     */
    private boolean beforeOpenFilter = false;
    String Bookmark = null;
    String Filter = null;
    String Sort = null;
    String Source = "";
    String SQLstrtemp = "";
    /**
     * Table name text found by Distin_Numoftbs in the statement, used as the target of every
     * generated INSERT, UPDATE and DELETE and split into schema and table by CreateCursorLib.
     */
    String valid_tbname = null;
    /**
     * Unquoted table part of valid_tbname, replaced by the catalog's own spelling when getTables
     * finds a case-insensitive match.
     */
    String tbName = null;
    String schema = null;
    /**
     * The statement Start actually runs, before sort and filter are applied; the keyed re-fetch
     * query, setFilter and setSort build on it.
     */
    private String SQLstr = null;
    /**
     * Keyed re-fetch query produced by createSqlStatement(4): SQLstr with a predicate on every key
     * column spliced in.
     */
    private String forFetch = null;
    HConnection ActiveConnection = null;
    /**
     * Values of the current row for dynamic cursors: one fdSet per field when no key is used,
     * otherwise one fdSet per key column. AssignVal refills it for every row fetched.
     */
    Vector dynOidset = null;
    /**
     * Edits queued under LockType 4, oldest first; null when nothing is queued.
     */
    private Vector AllBatchFds = null;
    private RandomAccessFile file = null;
    /**
     * Statements of a batched Source still to be run; the same Vector is handed to each recordset
     * NextRecordSet creates.
     */
    private Vector SQLSet = null;
    private convtoqbe convert = new convtoqbe();
    private ADOTools tools = new ADOTools();
    public Cloudscape_Fields fields = null;
    HCommand ActiveCommand = null;
    ADOProperties properties = null;
    /**
     * Row list and key information for the open result; null while closed.
     */
    public CURSORLIB CursorLib = null;
    ResultSet rs = null;
    PreparedStatement pstmt = null;
    CallableStatement cstmt = null;
    Statement stmt = null;
    /**
     * True from AddNew until a move; lets saveValue drop or merge the newly added row's later
     * edits instead of queueing them separately.
     */
    private boolean addnew = false;
    /**
     * Resync(2) rebuilds the list from FilterSQL only when this is true and FilterSQL is not
     * empty.
     */
    boolean Filtered = false;
    String FilterSQL = null;
    Tools tool = new Tools();
    /**
     * ADO type of every column of the key-extended query, filled by setKeyType;
     * CreateField_for_cursorlib uses it in place of the field types while unContainField is true.
     */
    int[] FieldsType;
    boolean unContainField = false;
    /**
     * Index into the extra key columns that follow the fields in a static row, advanced by
     * getIndexValue; callers reset it to 1 before each pass over the keys.
     */
    private int step = 0;

    public Cloudscape_Recordset() {

        // Marks the count as unknown until Start loads a result.
        this.RecordCount = -1L;

    }

    /**
     * Cancelling is accepted and does nothing.
     */
    public void Cancel()
            throws ADOException {
    }

    public ADOProperty ADOProperties(int index)
            throws ADOException {
        return null;
    }

    public ADOProperty ADOProperties(String name)
            throws ADOException {
        return null;
    }

    public ADOConnection ActiveConnection() {
        return this.ActiveConnection;
    }

    /**
     * Tears the recordset down without raising errors: connection bookkeeping and JDBC cleanup run
     * only while open, and any exception from them is swallowed so the flags, list and fields are
     * always cleared. With release true the object is finally handed to the connection's put.
     */
    public void destroy(boolean release) {
        if (this.State != 0L) {

            try {
                if (this.ActiveConnection != null) {

                    this.ActiveConnection.rsCount--;
                    this.ActiveConnection.RecordsetClose();
                }

                freeSQL(null);
            } catch (Exception e) {
            }

            this.State = 0L;
        }

        this.Bof = false;
        this.Eof = false;

        this.CursorLib = null;

        this.fields = null;

        if ((release) && (this.ActiveConnection != null)) {
            this.ActiveConnection.put(this);
        }
    }

    // Skips over nodes hidden by a filter, walking backwards when requested.
    public OIDNODE FilteMove(OIDNODE node, boolean backwards) {

        // Returns null when every node from the start up to the end of the chain is filtered;
        // DMFetch turns that null into Bof and Eof both true.
        while ((node != null) && (node.beFiltered)) {

            if (backwards)
                node = node.Prev;
            else {
                node = node.Next;
            }
        }
        return node;
    }

    /**
     * Closes the given result set and then rs, stmt and pstmt, nulling each field so later code
     * creates new ones; throwADOException and Close1 call it to release the open statement
     * objects.
     */
    private void freeSQL(ResultSet resultSet)
            throws SQLException {
        try {
            if (resultSet != null) {
                resultSet.close();
            }
            if (this.rs != null) {
                this.rs.close();
                this.rs = null;
            }
            if (this.stmt != null) {
                this.stmt.close();
                this.stmt = null;
            }
            if (this.pstmt != null) {
                this.pstmt.close();
                this.pstmt = null;
            }
        } catch (SQLException e) {
            throw e;
        }
    }

    // 1-based position of the given node among the unfiltered nodes.
    public int get_bookmark(OIDNODE node) {

        // The walk starts at the first visible node, so filtered rows do not count toward the
        // position.
        OIDNODE current = FilteMove(this.CursorLib.BOFOidNode.Next, false);
        int position = 1;
        Object target = node.Oid;

        // Nodes are matched by the identity of their Oid object, not by equal values.
        while (current.Oid != target) {
            // Stops on the last node, so a node that is not in the chain gets the position of the
            // last visible node.
            if (current.Next == null) {
                break;
            }
            current = FilteMove(current.Next, false);
            position++;
        }

        return position;
    }

    /**
     * Puts the cursor on the bookmark-th visible row and loads it into fields. Example: bookmark 3
     * gives steps 2, so the walk makes two FilteMove hops from the first visible node; a bookmark
     * outside 1..RecordCount, or a chain shorter than the bookmark because of filtering, raises
     * 3159.
     */
    public void moveCursor_to_BookMark(long bookmark)
            throws ADOException {
        if ((bookmark < 1L) || (bookmark > this.RecordCount)) {
            throw new ADOException(3159, "Invalid BookMark.");
        }

        OIDNODE first = this.CursorLib.BOFOidNode.Next;
        int steps = (int) bookmark - 1;

        // A row deleted in immediate mode stays linked until the cursor leaves it; unlinking it
        // here keeps it out of the count.
        if (this.EditMode == 3L) {
            DeleteOidNode(20);
        }

        // Re-read after DeleteOidNode because it may have unlinked the first node.
        first = this.CursorLib.BOFOidNode.Next;
        OIDNODE node = FilteMove(first, false);

        for (int k = 0; k < steps; k++) {
            if (node.Next == null) {
                throw new ADOException(3159, "Invalid BookMark.");
            }
            node = FilteMove(node.Next, false);
        }

        this.AbsolutePosition = bookmark;

        this.CursorLib.CurrentOidNode = node;
        this.Bof = false;
        this.Eof = false;
        execute_preparedQuery();
    }

    /**
     * Copies the current node into fields and returns 0. Key-only lists (Is_Key_cursorlib with a
     * cursor type other than 3) run the forFetch query with the node's key values and read the row
     * from the database; every other list copies the node's stored values directly. SQL failures
     * end in an ADOException.
     */
    int execute_preparedQuery()
            throws ADOException {
        int fieldCount = this.fields.Count;

        if ((this.CursorType != 3L) &&
                (this.CursorLib.Is_Key_cursorlib)) {
            try {
                // Kind 4 stores its SQL in forFetch rather than returning it; its keyed predicate
                // comes first, so key placeholders are numbered before any command parameters.
                createSqlStatement(4, null, (Vector) this.CursorLib.CurrentOidNode.Oid);

                this.pstmt = this.ActiveConnection.connection.prepareStatement(this.forFetch);

                // Key values are bound from parameter 1; keys whose value is null were written as
                // "is null" and take no parameter.
                bindParams_indexCols(this.pstmt, 0, this.CursorLib.CurrentOidNode.Oid, this.forFetch);

                this.rs = this.pstmt.executeQuery();

                // When no row matches the keys any more, the fields keep the values they already
                // had and the node is left as it was.
                if (this.rs.next()) {

                    for (int col = 0; col < fieldCount; col++) {

                        this.fields.Field[col].Value = null;

                        this.fields.Field[col].isChanged = false;

                        this.fields.Field[col].Cur_pos = 0;
                        int type = this.fields.Field[col].Type;
                        // Stream-type columns are read through loadBLOB, which also leaves the
                        // length in tool.blobsize; their OriginalValue is not touched, while every
                        // other column gets it set to the value just read.
                        if ((type == 201) || (type == 205) || (type == 204) || (type == 128)) {
                            this.fields.Field[col].Cur_pos = 0;
                            this.fields.Field[col].Value = this.tool.loadBLOB(this.rs, type, col);
                            this.fields.Field[col].ActualSize = this.tool.blobsize;

                        } else {
                            this.fields.Field[col].Value = this.rs.getString(col + 1);
                            this.fields.Field[col].OriginalValue = this.fields.Field[col].Value;
                        }
                    }
                    // Writes the freshly read key values back into the node, so a later edit or
                    // re-fetch uses the keys the row has now.
                    int keyCount = this.CursorLib.IndexNames.size();
                    for (int key = 0; key < keyCount; key++) {
                        ((Vector) this.CursorLib.CurrentOidNode.Oid).setElementAt(setKeyValue(this.rs, key, false), key);
                    }
                }
                // Closed and nulled on success so freeSQL does not close them a second time.
                this.rs.close();
                this.pstmt.close();
                this.pstmt = null;
                this.rs = null;
            } catch (SQLException e) {
                // Cleanup before throwADOException, which records the error on the connection and
                // always throws.
                try {
                    if (this.pstmt != null) {
                        this.pstmt.close();
                    }
                    if (this.rs != null) {
                        this.rs.close();
                    }
                    this.rs = null;
                    this.pstmt = null;
                } catch (Exception e1) {
                }

                throwADOException(e);
            }
            return 0;
        }

        // A full-row node holds one entry per field in field order: stream columns as an fdSet
        // carrying bytes and length, all others as the string read at load time.
        Vector rowValues = (Vector) this.CursorLib.CurrentOidNode.Oid;

        for (int col = 0; col < fieldCount; col++) {
            this.fields.Field[col].Value = null;

            this.fields.Field[col].isChanged = false;

            this.fields.Field[col].Cur_pos = 0;
            int type = this.fields.Field[col].Type;
            if ((type == 201) || (type == 204) || (type == 205) || (type == 128)) {
                fdSet set = (fdSet) rowValues.elementAt(col);
                this.fields.Field[col].Cur_pos = 0;

                this.fields.Field[col].Value = set.Val;
                this.fields.Field[col].ActualSize = set.StreamLen;
            } else {

                this.fields.Field[col].Value = rowValues.elementAt(col);

                this.fields.Field[col].OriginalValue = this.fields.Field[col].Value;
            }
        }
        return 0;
    }

    /**
     * For dynamic cursors, copies the row rs currently stands on into fields and rebuilds
     * dynOidset: one fdSet per field when no key is used, otherwise one fdSet per key column from
     * setKeyValue. The caller must already have advanced rs onto a row.
     */
    private int AssignVal()
            throws ADOException {
        try {
            int fieldCount = this.fields.Count;

            // The same Vector is cleared and refilled for each row; saveValue clones it when it
            // must keep a copy.
            if (this.dynOidset == null)
                this.dynOidset = new Vector();
            else {
                this.dynOidset.removeAllElements();
            }
            for (int col = 0; col < fieldCount; col++) {
                this.fields.Field[col].Value = null;

                this.fields.Field[col].isChanged = false;

                this.fields.Field[col].Cur_pos = 0;
                int type = this.fields.Field[col].Type;
                if ((type == 201) || (type == 205) || (type == 204) || (type == 128)) {
                    this.fields.Field[col].Cur_pos = 0;
                    this.fields.Field[col].Value = this.tool.loadBLOB(this.rs, type, col);
                    this.fields.Field[col].ActualSize = this.tool.blobsize;

                } else {
                    this.fields.Field[col].Value = this.rs.getString(col + 1);
                    this.fields.Field[col].OriginalValue = this.fields.Field[col].Value;
                    this.fields.Field[col].ActualSize = 0;
                }

                if (!this.CursorLib.Is_Key_cursorlib) {
                    fdSet set = new fdSet();
                    set.Name = this.fields.Field[col].Name;
                    set.Val = this.fields.Field[col].Value;
                    set.Type = this.fields.Field[col].Type;
                    set.SQLType = this.fields.Field[col].SQLType;
                    set.StreamLen = this.fields.Field[col].ActualSize;
                    this.dynOidset.addElement(set);
                }

            }

            if (this.CursorLib.Is_Key_cursorlib) {
                int keyCount = this.CursorLib.IndexNames.size();

                for (int key = 0; key < keyCount; key++) {
                    this.dynOidset.addElement(setKeyValue(this.rs, key, true));
                }

                return 0;
            }
            return 0;
        } catch (SQLException e) {
            // A read error is reported as an exception.
            throwADOException(e);
            return 100;
        }
    }

    private void saveValue() throws ADOException {
        saveValue(true);
    }

    /**
     * Turns the pending edit into a CURFDS and returns it, or null when nothing is to be recorded.
     * With batch true (LockType 4) the record is queued in AllBatchFds and the local list or
     * dynOidset is updated at once; with batch false the record is only returned for DMSQLSetPos_2
     * to run through ExecuteDML. Update and insert records list only the changed columns, each as
     * an fdSet carrying its column index; delete records carry the row node and the operation.
     */
    private CURFDS saveValue(boolean batch)
            throws ADOException {

        // Delete set validDelete false because the row was an unsaved AddNew: there is nothing in
        // the database to delete, so the edit is dropped.
        if ((!this.validDelete) && (batch)) {

            this.validDelete = true;
            return null;
        }

        // No edit pending.
        if (this.EditMode == 0L) {
            return null;
        }

        if ((this.AllBatchFds == null) && (batch)) {
            this.AllBatchFds = new Vector();
        }

        Vector changedValues = new Vector();

        boolean hasChanges = false;

        CURFDS curfds = null;

        // A record added and deleted within the same batch is simply dropped.
        if ((batch) && (this.addnew) && (this.EditMode == 4L)) {

            // The added row was queued as the last entry when Update saved it after AddNew, so
            // removing the last entry cancels it.
            if (this.AllBatchFds.size() != 0) {
                this.AllBatchFds.removeElementAt(this.AllBatchFds.size() - 1);
            }
            this.EditMode = 0L;
            return null;
        }

        boolean mergeIntoLast = false;
        Vector lastValues = null;

        // After AddNew and Update, later edits of the same new row are folded into the queued
        // insert's column list; checkBatchVal replaces a column already listed or appends a new
        // one.
        if ((batch) && (this.addnew) && (this.EditMode == 1L)) {

            mergeIntoLast = true;

            lastValues = ((CURFDS) this.AllBatchFds.lastElement()).vfd;
        }

        Vector rowValues = new Vector();

        if (this.EditMode != 4L) {

            for (int col = 0; col < this.fields.Count; col++) {

                Cloudscape_Field field = this.fields.Field[col];

                // The same four type codes mark stream columns throughout this class.
                boolean isBlob = (field.Type == 205) || (field.Type == 128) || (field.Type == 201) || (field.Type == 204);

                if (field.isChanged) {
                    hasChanges = true;
                    fdSet set = new fdSet();
                    set.index = col;
                    set.Name = field.Name;
                    set.Type = field.Type;
                    if (isBlob) {
                        // Only stream columns carry a length; 0 on the others makes bind convert
                        // their value to a string.
                        set.StreamLen = field.ActualSize;
                    }
                    set.SQLType = field.SQLType;
                    set.Val = field.Value;
                    if (mergeIntoLast)
                        checkBatchVal(lastValues, set);
                    else {
                        changedValues.addElement(set);
                    }

                }

                // In batch mode every field's flag is cleared and rowValues rebuilds the whole row
                // in the list's layout, so the local row shows the edited values at once.
                if (batch) {
                    field.isChanged = false;

                    if (isBlob) {
                        fdSet set = new fdSet();
                        set.StreamLen = field.ActualSize;
                        set.Val = field.Value;
                        rowValues.addElement(set);
                    } else {
                        rowValues.addElement(field.Value);
                    }

                }

            }

            // A queued insert also gets its list node now; BatchAdd adds one only for static
            // cursors.
            if ((batch) && (this.EditMode == 2L))
                BatchAdd();

        } else {
            // Delete path: the record identifies the row by its node; dynamic cursors have no list
            // node, so a detached node wraps a copy of dynOidset.
            curfds = new CURFDS();
            if (this.CursorType == 2L) {
                Object copy = this.dynOidset.clone();
                curfds.oldOid = new OIDNODE(copy);
            } else {
                curfds.oldOid = this.CursorLib.CurrentOidNode;
            }
            curfds.Operation = ((int) this.EditMode);

            if (batch) {

                this.AllBatchFds.addElement(curfds);
                // A queued delete unlinks the node at once while the node keeps its own Prev and
                // Next, which cancelDelete later uses to put it back. Mode 20 applies when it was
                // the only node, 21 moves the cursor to the next row.
                if (this.CursorType != 2L)
                    if ((this.CursorLib.CurrentOidNode.Next == null) && (this.CursorLib.CurrentOidNode.Prev == null))
                        DeleteOidNode(20);
                    else {
                        DeleteOidNode(21);
                    }
            }
        }

        // Builds the update or insert record unless the changes were merged into an earlier
        // insert.
        if ((hasChanges) && (!mergeIntoLast)) {
            curfds = new CURFDS();
            curfds.vfd = changedValues;
            // For an immediate insert oldOid stays null; ExecuteDML's insert branch does not read
            // it.
            if ((batch) || (this.EditMode != 2L)) {
                if (this.CursorType == 2L) {
                    Object copy = this.dynOidset.clone();
                    curfds.oldOid = new OIDNODE(copy);
                } else {
                    curfds.oldOid = this.CursorLib.CurrentOidNode;
                }
                if (batch) {
                    curfds.nodeVal = ((Vector) curfds.oldOid.Oid);
                }
            }

            curfds.Operation = ((int) this.EditMode);

            if (batch) {

                this.AllBatchFds.addElement(curfds);

                // Dynamic cursors keep the edited row in dynOidset; for inserts the list node was
                // already built by BatchAdd, so only updates replace the node's values.
                if (this.CursorType == 2L) {
                    this.dynOidset = rowValues;
                } else if (this.EditMode != 2L) {
                    this.CursorLib.CurrentOidNode.Oid = rowValues;
                }

            }

        }

        // Inserts are not collapsed, as each one is a new row.
        if (this.EditMode != 2L) {
            checkAllBatchFds();
        }

        // EditMode is reset only after the record was built, since the steps above read it.
        this.EditMode = 0L;
        return curfds;
    }

    // Collapses an earlier pending change of the same row into the latest one.
    private void checkAllBatchFds() {
        // Nothing queued yet.
        if (this.AllBatchFds == null) {
            return;
        }
        if (this.AllBatchFds.size() == 0)
            return;
        int count = this.AllBatchFds.size();

        CURFDS last = (CURFDS) this.AllBatchFds.lastElement();

        // Records are matched by the node's index, the 1-based number given when the node was
        // loaded or added.
        int rowIndex = last.oldOid.index;
        int operation = last.Operation;

        // Only the first earlier record of the same row is handled, and it is removed before
        // returning, so a call removes at most one record.
        for (int k = 0; k < count - 1; k++) {

            CURFDS earlier = (CURFDS) this.AllBatchFds.elementAt(k);
            if (earlier.Operation == 2)
                continue;
            if (rowIndex != earlier.oldOid.index)
                continue;
            // The delete takes over the node of the earlier record, which is then removed below,
            // so only the delete remains queued for that row.
            if (operation == 4) {
                last.oldOid = earlier.oldOid;

                this.AllBatchFds.setElementAt(last, count - 1);
            }
            // A later update keeps the earlier update's columns and pre-edit values.
            if ((operation == 1) && (earlier.Operation == 1) && (this.CursorType != 2L)) {
                Vector merged = (Vector) earlier.vfd.clone();
                int lastSize = last.vfd.size();
                for (int m = 0; m < lastSize; m++) {
                    checkBatchVal(merged, (fdSet) last.vfd.elementAt(m));
                }
                last.vfd = merged;
                last.nodeVal = earlier.nodeVal;
            }

            // The earlier record is removed; the newest one keeps its place at the end of the
            // queue.
            this.AllBatchFds.removeElementAt(k);

            return;
        }
    }

    /**
     * Under LockType 4 the edit is queued; otherwise it is written at once through DMSQLSetPos_2,
     * which skips a pending delete, and EditMode goes back to 0 either way.
     */
    private void ExecuteUpdate()
            throws ADOException {
        if (this.LockType == 4L) {
            saveValue();
        } else {
            if (this.EditMode != 0L) {
                DMSQLSetPos_2(false);
            }
            this.EditMode = 0L;
        }
    }

    private void print(String text) {
    }

    /**
     * Writes or queues any pending edit before an operation changes rows. Unlike ExecuteUpdate it
     * leaves EditMode 4 after an immediate write, so a deleted row stays flagged until the cursor
     * leaves it and DMFetch or moveCursorPosition unlinks it.
     */
    private void saveSingle()
            throws ADOException {
        if (this.LockType == 4L) {
            saveValue();
        } else if (this.EditMode != 0L) {
            DMSQLSetPos_2(false);
            if (this.EditMode != 4L)
                this.EditMode = 0L;
        }
    }

    /**
     * Only static cursors get a new node here: it holds the current field values in the same
     * layout CreateCursorLib loads, is appended after the last node, and becomes current.
     */
    private void BatchAdd() throws ADOException {

        if (this.CursorType == 3L) {

            Vector rowValues = new Vector();
            for (int col = 0; col < this.fields.Count; col++) {
                Cloudscape_Field field = this.fields.Field[col];
                int type = field.Type;
                if ((type == 201) || (type == 204) || (type == 205) || (type == 128)) {
                    fdSet set = new fdSet();
                    set.StreamLen = field.ActualSize;
                    set.Val = field.Value;
                    rowValues.addElement(set);
                } else {
                    rowValues.addElement(field.Value);
                }

            }

            // One null placeholder per key column absent from the fields keeps the layout of rows
            // loaded with appended key columns, which getIndexValue reads through step.
            if (this.CursorLib.Is_Key_cursorlib) {
                int keyCount = this.CursorLib.IndexNames.size();

                for (int key = 0; key < keyCount; key++) {
                    if (this.fields.FindName((String) this.CursorLib.IndexNames.elementAt(key)) == -1) {
                        rowValues.addElement(null);
                    }
                }

            }

            // The new node's index is the new count: with 5 rows it becomes 6, which
            // checkAllBatchFds later uses to match records of this row.
            OIDNODE node = new OIDNODE(rowValues);
            this.RecordCount += 1L;
            node.index = ((int) this.RecordCount);

            // Sentinels are not part of the chain: an empty list gets both sentinels pointed at
            // the new node, otherwise the node is linked after EOFOidNode.Prev and becomes the new
            // last.
            if (this.CursorLib.BOFOidNode.Next != null) {
                node.Prev = this.CursorLib.EOFOidNode.Prev;
                this.CursorLib.EOFOidNode.Prev.Next = node;
                this.CursorLib.EOFOidNode.Prev = node;
            } else {
                this.CursorLib.BOFOidNode.Next = node;
                this.CursorLib.EOFOidNode.Prev = node;
            }

            this.CursorLib.CurrentOidNode = node;
            this.Eof = false;
            this.Bof = false;
            this.AbsolutePosition += 1L;
        }
    }

    /**
     * Binds non-null key values in order from offset+1. Keys whose value is null were written as "is
     * null" and get no binding. Example: offset 2 and two keys bind parameters 3 and 4.
     */
    private void bindParams_indexCols(PreparedStatement statement, int offset, Object row, String sql)
            throws ADOException {
        int bindLen = getBindLen(sql);
        int keyCount = this.CursorLib.keyType.length;

        Vector rowValues = (Vector) row;
        // getIndexValue reads extra key columns starting at the first one after the fields.
        this.step = 1;
        int bound = 0;
        // The loop ends once as many values are bound as the SQL has placeholders, or when the
        // keys run out.
        for (int key = 0; (bound < bindLen) && (key < keyCount); key++) {
            int type = this.CursorLib.keyType[key];
            String value = getIndexValue(key, rowValues);
            if (value != null) {
                bind(statement, type, value, null, ++bound + offset);
            }
        }

        // Remaining placeholders belong to the command's own parameters.
        if ((keyCount != bindLen) && (this.ActiveCommand != null)) {
            // The command's parameters follow the bound key values, starting at position bound +
            // 1.
            BindParams(statement, this.ActiveCommand.Parameters, bound);
        }
    }

    /**
     * Counts every question mark in the text: "a=? and b=?" gives 2.
     */
    private int getBindLen(String sql) {
        int count = 0;
        int pos = -1;
        while ((pos = sql.indexOf("?", pos + 1)) != -1)
            count++;
        return count;
    }

    /**
     * Returns key keyPos of a stored row as a string, or null. Static rows hold the key either in
     * its field column or, when the key is not a field, in the extra columns after the fields,
     * taken in order through step: with 4 fields, the first such key is at index 4 and the next at
     * 5. Dynamic rows hold key fdSets; key-only rows hold the keys in key order. Any exception,
     * such as a null entry, gives null, which callers write as "is null".
     */
    private String getIndexValue(int keyPos, Vector rowValues) {

        String value;
        try {
            if (this.CursorType == 3L) {
                String keyName = (String) this.CursorLib.IndexNames.elementAt(keyPos);

                int col = this.fields.FindName(keyName);
                if (col == -1) {
                    // Advances step, so callers must ask for each key exactly once and in key
                    // order after resetting step to 1.
                    value = (String) rowValues.elementAt(this.fields.Count - 1 + this.step);
                    this.step++;
                } else {
                    value = (String) rowValues.elementAt(col);
                }
            } else if (this.CursorType == 2L) {
                value = ((fdSet) rowValues.elementAt(keyPos)).Val.toString();
            } else {
                value = rowValues.elementAt(keyPos).toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            value = null;
        }

        return value;
    }

    /**
     * Moves to the position-th visible row and loads it, setting flags instead of throwing when
     * out of range: below 1 sets Bof, beyond the last row sets Eof and leaves the current node as
     * it was. Example: with 3 visible rows, position 5 reaches the third node at k = 3, finds no
     * Next and sets Eof. An empty list returns without changing anything.
     */
    private void moveCursorPosition(long position)
            throws ADOException {
        // A row deleted in immediate mode is unlinked before counting, so it does not take a
        // position.
        if (this.EditMode == 4L) {
            DeleteOidNode(20);
            this.EditMode = 0L;
        }
        OIDNODE first = this.CursorLib.BOFOidNode.Next;

        if (first == null)
            return;
        OIDNODE node = FilteMove(first, false);
        int target = (int) position;

        if (target < 1) {
            this.Bof = true;
            return;
        }

        for (int k = 1; k < target; k++) {
            if (node.Next == null) {
                this.Eof = true;
                return;
            }
            node = FilteMove(node.Next, false);
        }

        this.AbsolutePosition = target;
        this.CursorLib.CurrentOidNode = node;

        this.Bof = false;
        this.Eof = false;

        execute_preparedQuery();
    }

    /**
     * Binds the entries of values in order from parameter offset + 1. Entries InvalidBindData
     * rejects (null, and in condition mode stream fdSets or fdSets without a value) take no
     * parameter, matching the "is null" terms written by createSqlStatement. Plain entries use the
     * type of field k, so they must be in field order.
     */
    private void BindParam(PreparedStatement statement, Vector values, int offset, boolean asCondition)
            throws ADOException {
        int size = values.size();
        int bound = 0;
        for (int k = 0; k < size; k++) {
            Object value = values.elementAt(k);
            if (InvalidBindData(value, asCondition) != -1) {
                continue;
            }
            if ((value instanceof fdSet)) {
                fdSet set = (fdSet) value;
                if ((asCondition) && (set.Val == null) && (set.StreamLen == 0)) {
                    throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
                }

                // An fdSet uses its own type; bind turns a non-stream fdSet into a string and a
                // stream one into a byte stream.
                bind(statement, set.Type, null, set, bound++ + 1 + offset);
            } else {

                String text = values.elementAt(k).toString();
                if ((text == null) && (asCondition)) {
                    throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
                }

                bind(statement, this.fields.Field[k].Type, text, null, bound++ + 1 + offset);
            }
        }
    }

    private void BindParams(PreparedStatement statement, HParameters parameters)
            throws ADOException {
        BindParams(statement, parameters, 0);
    }

    /**
     * Binds each command parameter by its declared type at position offset + k + 1, in parameter
     * order.
     */
    private void BindParams(PreparedStatement statement, HParameters parameters, int offset)
            throws ADOException {

        int count = parameters.Count;

        for (int k = 0; k < count; k++) {

            HParameter parameter = parameters.Item(k);
            String value = parameter.getValue().toString();

            bind(statement, parameter.getType(), value, null, k + 1 + offset);
        }
    }

    /**
     * Output and return-value parameters take no position, so the remaining inputs are numbered
     * consecutively: parameters in, out, in bind at 1 and 2.
     */
    private void BindParamsCall(CallableStatement statement, HParameters parameters)
            throws ADOException {
        int count = parameters.Count;
        int bound = 0;
        for (int k = 0; k < count; k++) {
            HParameter parameter = parameters.Item(k);
            int direction = parameter.getDirection();
            // Output and return-value parameters are not bound as input.
            if ((direction != 2) && (direction != 4)) {
                String value = parameter.getValue().toString();
                bind(statement, parameter.getType(), value, null, bound++ + 1);
            }
        }
    }

    /**
     * Binds the old row values behind the non-key DELETE built by createSqlStatement(3), skipping
     * the same columns that statement writes as "is null": stream columns, null values, and empty
     * strings of types other than 129, 200, 7, 134 and 135. Example: id "5", note "" of type 200
     * and a stream column bind "5" at 1 and "" at 2. The two must apply the same rules or the
     * placeholders shift.
     */
    private void bindDeleteConditions(PreparedStatement statement, Vector oldValues)
            throws ADOException {
        int bound = 0;
        int fieldCount = this.fields.Count;
        for (int col = 0; col < fieldCount; col++) {
            int type = this.fields.Field[col].Type;
            if ((type == 128) || (type == 204) || (type == 205) || (type == 201))
                continue;
            Object oldValue = oldValues.elementAt(col);
            String value;
            if ((oldValue instanceof fdSet)) {
                value = (String) ((fdSet) oldValue).Val;
            } else {
                value = (String) oldValue;
            }
            if (value == null)
                continue;
            boolean textual = (type == 129) || (type == 200) || (type == 7) || (type == 134) || (type == 135);
            if ((!textual) && (value.equals("")))
                continue;
            bind(statement, type, value, null, ++bound);
        }
    }

    /**
     * Returns -1 when the value can be bound, 0 for null, and in condition mode 1 for a stream
     * fdSet and 2 for an fdSet without a value; createSqlStatement(2) writes "is null" for 0 and
     * 2.
     */
    private int InvalidBindData(Object value, boolean asCondition) {
        if (value == null) {
            return 0;
        }
        if (((value instanceof fdSet)) && (asCondition)) {
            fdSet set = (fdSet) value;
            if (set.StreamLen > 0)
                return 1;
            if (set.Val == null) {
                return 2;
            }
        }
        return -1;
    }

    /**
     * Binds one value at index through the JDBC setter for the type code. Numeric, date and time
     * types bind SQL NULL for null or empty text, while types 8, 129 and 200 bind an empty string
     * as it is. Parse failures such as NumberFormatException are not caught here and leave as
     * runtime exceptions; SQLExceptions become ADOExceptions.
     */
    private void bind(PreparedStatement statement, int type, String value, fdSet set, int index)
            throws ADOException {
        try {
            // A non-stream fdSet is bound through the string form of its value.
            if ((value == null) && (set != null) && (set.StreamLen == 0) && (set.Val != null)) {
                value = set.Val.toString();
            }
            switch (type) {
                case 2:
                    // Numeric text goes through ADOTools.check_data before parsing.
                    if ((value != null) && (!value.equals(""))) {
                        statement.setShort(index, Short.parseShort(ADOTools.check_data(value)));
                        break;
                    }
                    statement.setNull(index, Types.SMALLINT);
                    break;
                case 3:
                    if ((value != null) && (!value.equals(""))) {
                        statement.setInt(index, Integer.parseInt(ADOTools.check_data(value)));
                        break;
                    }
                    statement.setNull(index, Types.INTEGER);
                    break;
                case 4:
                case 5:
                case 6:
                    if ((value != null) && (!value.equals(""))) {
                        statement.setDouble(index, Double.valueOf(ADOTools.check_data(value)));
                        break;
                    }
                    statement.setNull(index, Types.DOUBLE);
                    break;
                case 7:
                    if ((value != null) && (!value.equals(""))) {
                        statement.setDate(index, Date.valueOf(value));
                        break;
                    }
                    statement.setNull(index, Types.DATE);
                    break;
                case 8:
                case 129:
                case 200:
                    // If setString is refused, setObject is tried with the same text.
                    if (value != null) {
                        try {
                            statement.setString(index, value);
                        } catch (SQLException e) {
                            statement.setObject(index, value);
                        }
                        break;
                    }
                    if (type == 129) {
                        statement.setNull(index, Types.CHAR);
                        break;
                    }
                    statement.setNull(index, Types.VARCHAR);
                    break;
                case 11:
                    // Accepts a number (0 gives false, any other number true) or "true"/"false" in
                    // any case: "2" gives true, "False" false; any other text raises error 13.
                    if ((value != null) && (!value.equals(""))) {
                        String checked = ADOTools.check_data(value);
                        if (checked.equals("")) {
                            statement.setNull(index, Types.BIT);
                            break;
                        }
                        boolean flag;
                        try {
                            if (new Integer(checked).intValue() == 0) {
                                flag = false;
                            } else {
                                flag = true;
                            }
                        } catch (Exception e) {
                            if (checked.equalsIgnoreCase("false")) {
                                flag = false;
                            } else {
                                if (!checked.equalsIgnoreCase("true")) {
                                    throw new ADOException(13, null);
                                }
                                flag = true;
                            }
                        }
                        statement.setBoolean(index, flag);
                        break;
                    }
                    statement.setNull(index, Types.BIT);
                    break;
                case 16:
                    if ((value != null) && (!value.equals(""))) {
                        // Accepts values from -1 up to 255.5 and truncates them: "255.4" binds
                        // 255, "256" raises 3421.
                        double number = Double.valueOf(ADOTools.check_data(value));
                        if (!(number > 255.5D) && !(number < -1.0D)) {
                            statement.setShort(index, (short) (int) number);
                            break;
                        }
                        throw new ADOException(3421, "Data type conversion error.");
                    }
                    statement.setNull(index, Types.TINYINT);
                    break;
                case 20:
                    if ((value != null) && (!value.equals(""))) {
                        statement.setLong(index, Long.parseLong(ADOTools.check_data(value)));
                        break;
                    }
                    statement.setNull(index, Types.BIGINT);
                    break;
                case 128:
                case 204:
                case 205:
                    // Stream types need an fdSet; without one nothing is bound, and an fdSet
                    // without bytes binds NULL.
                    if (set != null) {
                        if (set.Val != null) {
                            ByteArrayInputStream stream = new ByteArrayInputStream((byte[]) set.Val);
                            int length = set.StreamLen;
                            if ((type != 128) && (type != 205) && (type != 204)) {
                                statement.setAsciiStream(index, stream, length);
                                break;
                            }
                            statement.setBinaryStream(index, stream, length);
                            break;
                        }
                        statement.setNull(index, Types.BINARY);
                    }
                    break;
                case 131:
                    if ((value != null) && (!value.equals(""))) {
                        String checked = ADOTools.check_data(value);
                        statement.setBigDecimal(index, new BigDecimal(checked));
                        break;
                    }
                    statement.setNull(index, Types.NUMERIC);
                    break;
                case 134:
                    if ((value != null) && (!value.equals(""))) {
                        // Text is first passed through ADOTools.ConverVBTimetoJava, then parsed as
                        // a time.
                        statement.setTime(index, Time.valueOf(ADOTools.ConverVBTimetoJava(value)));
                        break;
                    }
                    statement.setNull(index, Types.TIME);
                    break;
                case 135:
                    if ((value != null) && (!value.equals(""))) {
                        // Tries a full timestamp, then a date alone, then a time alone, using the
                        // first form that parses.
                        try {
                            statement.setTimestamp(index, Timestamp.valueOf(value));
                        } catch (Exception e) {
                            try {
                                statement.setDate(index, Date.valueOf(value));
                            } catch (Exception e1) {
                                statement.setTime(index, Time.valueOf(ADOTools.ConverVBTimetoJava(value)));
                            }
                        }
                        break;
                    }
                    // If the driver refuses a NULL timestamp, a NULL time is tried before
                    // reporting the first error.
                    try {
                        statement.setNull(index, Types.TIMESTAMP);
                    } catch (SQLException e) {
                        try {
                            statement.setNull(index, Types.TIME);
                        } catch (Exception e1) {
                            throwADOException(e);
                        }
                    }
                    break;
                case 201:
                    if (set != null) {
                        if (set.Val != null) {
                            statement.setAsciiStream(index, new ByteArrayInputStream((byte[]) set.Val), set.StreamLen);
                            break;
                        }
                        statement.setNull(index, Types.LONGVARCHAR);
                    }
                    break;
                default:
                    // Any other type code is handed to the driver as a plain string object.
                    statement.setObject(index, value);
                    break;
            }

        } catch (SQLException e) {
            // throwADOException records the error on the connection and always throws.
            e.printStackTrace();
            throwADOException(e);
        }
    }

    /**
     * String form of a stored row entry: an fdSet is unwrapped, and null stays null.
     */
    public String getfdSet(Object value) {
        if (value == null) {
            return null;
        }
        if ((value instanceof fdSet)) {
            Object inner = ((fdSet) value).Val;
            if (inner == null) {
                return null;
            }
            return inner.toString();
        }
        return value.toString();
    }

    /**
     * Every generated column name passes through here and is wrapped in double quotes by the
     * caller, which in SQL makes the name case-sensitive.
     */
    private String getFieldName(String name) {
        return name;
    }

    // 1 = insert, 2 = update, 3 = delete, 4 = keyed re-fetch (stored in forFetch).
    private String createSqlStatement(int kind, CURFDS curfds, Vector keyValues)
            throws ADOException {
        String sql = null;

        switch (kind) {
            // Insert lists only the changed columns: changes to name and price give Insert Into
            // T("name","price") Values(?,?), bound later by BindParam in the same order.
            case 1: {
                StringBuffer buffer = new StringBuffer("Insert Into ");
                int size = curfds.vfd.size();
                buffer.append(new StringBuffer(String.valueOf(this.valid_tbname)).append("(").toString());
                String placeholders = "";
                int columns = 0;

                for (int k = 0; k < size; k++) {
                    fdSet set = (fdSet) curfds.vfd.elementAt(k);

                    if (columns != 0) {
                        buffer.append(",");
                        placeholders = new StringBuffer(String.valueOf(placeholders)).append(",?").toString();
                    } else {
                        placeholders = new StringBuffer(String.valueOf(placeholders)).append("?").toString();
                    }
                    buffer.append("\"");
                    buffer.append(getFieldName(set.Name));
                    buffer.append("\"");

                    columns++;
                }
                // With no changed column the result stays null, and ExecuteDML then runs nothing
                // and reports 1.
                if (columns != 0) {
                    buffer.append(new StringBuffer(") Values(").append(placeholders).append(")").toString());
                    sql = buffer.toString();
                }
                break;
            }
            // Update sets only the changed columns, each as "col"=?, bound first by ExecuteDML.
            case 2: {
                StringBuffer buffer = new StringBuffer();
                buffer.append("UPDATE ");
                buffer.append(this.valid_tbname);
                buffer.append(" SET ");

                int size = curfds.vfd.size();
                if (size == 0) {
                    return null;
                }
                for (int k = 0; k < size; k++) {
                    String name = ((fdSet) curfds.vfd.elementAt(k)).Name;
                    buffer.append("\"");
                    buffer.append(getFieldName(name));
                    buffer.append("\"");
                    buffer.append("=?");
                    if (k != size - 1)
                        buffer.append(",");
                }
                int length = buffer.length();
                if (buffer.charAt(length - 1) == ',') {
                    buffer.setCharAt(length - 1, ' ');
                }
                buffer.append(" WHERE  ");
                // Keyed WHERE: one term per key column, =? or "is null" when the key value is
                // null, in the order bindParams_indexCols binds them.
                if (this.CursorLib.Is_Key_cursorlib) {

                    this.step = 1;
                    int keyCount = this.CursorLib.IndexNames.size();
                    for (int k = 0; k < keyCount; k++) {
                        if (k != 0) {
                            buffer.append(" And ");
                        }
                        buffer.append("\"");
                        buffer.append(getFieldName(this.CursorLib.IndexNames.elementAt(k).toString()));
                        buffer.append("\"");
                        if (getIndexValue(k, keyValues) == null) {
                            buffer.append(" is null ");
                        } else {
                            buffer.append(" =? ");
                        }

                    }

                } else {

                    // Without a key every non-stream column's old value becomes a condition.
                    // Example: old values id "1" and name null give "id"= ? And "name" is null. A
                    // table whose columns are all streams has nothing to search on and raises the
                    // error below.
                    boolean searchable = false;
                    int conditions = 0;

                    int fieldCount = this.fields.Count;
                    Vector oldValues = (Vector) curfds.oldOid.Oid;
                    for (int col = 0; col < fieldCount; col++) {

                        Cloudscape_Field field = this.fields.Field[col];

                        int type = field.Type;
                        if ((type == 128) || (type == 204) || (type == 205) || (type == 201)) {
                            continue;
                        }

                        // Only the result is used here: 0 and 2 become "is null", anything else "=
                        // ?", while BindParam later skips 0, 1 and 2.
                        int bindState = InvalidBindData(oldValues.elementAt(col), true);

                        searchable = true;

                        if (conditions != 0) {
                            buffer.append(" And ");
                        }
                        buffer.append("\"");
                        buffer.append(getFieldName(field.Name));
                        buffer.append("\"");

                        if ((bindState == 2) || (bindState == 0)) {
                            buffer.append(" is null ");
                        } else {
                            buffer.append("= ? ");
                        }

                        conditions++;
                    }

                    if (!searchable) {
                        throw new ADOException(-2147467260, "The query is not updateable because it contains no searchable columns to use as a hopeful key.");
                    }
                }

                sql = buffer.toString();

                break;
            }
            // Delete uses the key columns when known, otherwise every non-stream column's old
            // value.
            case 3: {
                StringBuffer buffer = new StringBuffer();
                buffer.append(new StringBuffer("Delete from ").append(this.valid_tbname).append(" Where ").toString());

                if (this.CursorLib.Is_Key_cursorlib) {
                    int keyCount = this.CursorLib.IndexNames.size();

                    boolean first = true;
                    this.step = 1;
                    for (int k = 0; k < keyCount; k++) {
                        if (!first) {
                            buffer.append(" And ");
                        }
                        first = false;
                        String keyName = (String) this.CursorLib.IndexNames.elementAt(k);

                        buffer.append(new StringBuffer("\"").append(keyName).append("\"").toString());
                        if (getIndexValue(k, keyValues) == null) {
                            buffer.append(" is null ");
                        } else {
                            buffer.append(" =? ");
                        }
                    }

                } else {

                    boolean searchable = false;
                    int conditions = 0;

                    int fieldCount = this.fields.Count;
                    Vector oldValues = (Vector) curfds.oldOid.Oid;
                    for (int col = 0; col < fieldCount; col++) {
                        int type = this.fields.Field[col].Type;
                        if ((type == 128) || (type == 204) || (type == 205) || (type == 201))
                            continue;
                        Object oldValue = oldValues.elementAt(col);
                        InvalidBindData(oldValue, true);

                        String value;
                        if ((oldValue instanceof fdSet)) {
                            value = (String) ((fdSet) oldValue).Val;
                        } else {
                            value = (String) oldValue;
                        }

                        Cloudscape_Field field = this.fields.Field[col];
                        searchable = true;
                        if (conditions != 0) {
                            buffer.append(" And ");
                        }

                        buffer.append(new StringBuffer("\"").append(field.Name).append("\"").toString());
                        // For types 129, 200, 7, 134 and 135 an empty string is compared with =?;
                        // for the others an empty string is written like null, which is the rule
                        // bindDeleteConditions repeats.
                        if ((type == 129) || (type == 200) || (type == 7) || (type == 134) || (type == 135)) {
                            if (value == null) {
                                buffer.append(" is null ");
                            } else {
                                buffer.append(" =? ");
                            }
                        } else if ((value == null) || (value.equals(""))) {
                            buffer.append(" is null ");
                        } else {
                            buffer.append(" =? ");
                        }
                        conditions++;
                    }
                    if (!searchable) {
                        throw new ADOException(-2147467260, "The query is not updateable because it contains no searchable columns to use as a hopeful key.");
                    }
                }
                sql = buffer.toString();

                break;
            }
            // Builds the key predicate and splices it into SQLstr, storing the result in forFetch.
            // With no WHERE it goes before an ORDER BY or at the end: select * from t order by a
            // with key id gives select * from t where "id" =? followed by the ORDER BY. With a
            // WHERE the key terms come right after it, joined by "and" to the existing condition.
            case 4: {
                StringBuffer buffer = new StringBuffer();

                int keyCount = this.CursorLib.IndexNames.size();

                this.step = 1;

                for (int k = 0; k < keyCount; k++) {
                    if (k != 0)
                        buffer.append(" And ");
                    buffer.append(new StringBuffer("\"").append(this.CursorLib.IndexNames.elementAt(k)).append("\"").toString());

                    if (getIndexValue(k, keyValues) == null)
                        buffer.append(" is null ");
                    else {
                        buffer.append(" =? ");
                    }

                }

                // Keywords are found case-insensitively and only with spaces on both sides.
                int wherePos = this.SQLstr.toUpperCase().indexOf(" WHERE ");
                if (wherePos == -1) {
                    int orderPos = this.SQLstr.toUpperCase().indexOf(" ORDER ");
                    // The six characters after " ORDER" must be followed by "BY " somewhere for
                    // the text to count as an ORDER BY clause.
                    if ((orderPos != -1) && (this.SQLstr.substring(orderPos + 6).trim().toUpperCase().indexOf("BY ") != -1)) {
                        this.forFetch = new StringBuffer(String.valueOf(this.SQLstr.substring(0, orderPos))).append(" where ").append(buffer.toString()).append(" ").append(this.SQLstr.substring(orderPos)).toString();
                        break;
                    }

                    this.forFetch = new StringBuffer(String.valueOf(this.SQLstr)).append(" where ").append(buffer.toString()).toString();
                    break;
                }

                // wherePos + 6 ends the text just after the word WHERE, so the key terms land
                // directly behind it.
                this.forFetch = new StringBuffer(String.valueOf(this.SQLstr.substring(0, wherePos + 6))).append(" ").append(buffer.toString()).append(" and ").append(this.SQLstr.substring(wherePos + 6)).toString();
                break;
            }
            default:
                break;
        }

        return sql;
    }

    /**
     * Runs the pending edit at once. A pending delete is skipped unless force is true, which only
     * Delete passes; a read-only recordset raises 3251.
     */
    private int DMSQLSetPos_2(boolean force)
            throws ADOException {

        if ((!force) && (this.EditMode == 4L)) {
            return 0;
        }

        if (!this.updatable) {
            throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
        }

        return ExecuteDML(saveValue(false), false);
    }

    /**
     * Runs one CURFDS and returns 1 when no row was affected or nothing was run, 0 otherwise.
     * batch is true when UpdateBatch replays queued records and false for immediate edits, which
     * also bring the local list up to date. SQL errors clear every field's isChanged flag and end
     * in an ADOException.
     */
    private int ExecuteDML(CURFDS curfds, boolean batch)
            throws ADOException {
        int affected = 0;
        int operation = curfds.Operation;
        PreparedStatement statement = null;

        switch (operation) {
            case 1: {
                // A queued batch update finds its row by the values before the edit, kept in
                // nodeVal; the node itself already holds the new ones.
                Vector oldRow = ((batch) && (curfds.nodeVal != null)) ? curfds.nodeVal : (Vector) curfds.oldOid.Oid;
                // The UPDATE's WHERE is built from the row values chosen above.
                String sql = createSqlStatement(2, curfds, oldRow);
                try {
                    statement = this.ActiveConnection.connection.prepareStatement(sql);
                    // SET values take parameters 1..n, and the WHERE values start at n + 1, the
                    // order in which they appear in the UPDATE text.
                    BindParam(statement, curfds.vfd, 0, false);
                    if (this.CursorLib.Is_Key_cursorlib) {
                        bindParams_indexCols(statement, curfds.vfd.size(), oldRow, sql);
                    } else {
                        BindParam(statement, oldRow, curfds.vfd.size(), true);
                    }
                    int updated = statement.executeUpdate();
                    statement.close();
                    // No row matched; UpdateBatch ignores this result for updates.
                    if (updated == 0) {
                        return 1;
                    }

                    Vector rowValues;
                    // After a successful update the new values are copied into the local row so
                    // the list shows what the database now holds.
                    if (this.CursorType == 2L) {
                        rowValues = this.dynOidset;
                    } else {
                        rowValues = (Vector) this.CursorLib.CurrentOidNode.Oid;
                    }
                    Vector changed = curfds.vfd;
                    int size = changed.size();
                    // Key-only rows hold just the keys, so a changed field is stored only when its
                    // name equals the next expected key name, and the scan stops once every key
                    // was placed.
                    boolean keysOnly = (this.CursorType != 3L) && (this.CursorLib.Is_Key_cursorlib);
                    int keyPos = 0;
                    for (int k = 0; k < size; k++) {
                        fdSet set = (fdSet) changed.elementAt(k);
                        if (keysOnly) {
                            if (((String) this.CursorLib.IndexNames.elementAt(keyPos)).equalsIgnoreCase(set.Name)) {
                                if (set.StreamLen == 0) {
                                    rowValues.setElementAt(set.Val, keyPos);
                                } else {
                                    rowValues.setElementAt(set, keyPos);
                                }
                                keyPos++;
                                if (keyPos == this.CursorLib.IndexNames.size()) {
                                    break;
                                }
                            }
                        } else {
                            int type = set.Type;
                            Object value;
                            if ((type != 201) && (type != 205) && (type != 128) && (type != 204)) {
                                value = set.Val;
                            } else {
                                value = set;
                            }
                            rowValues.setElementAt(value, set.index);
                        }
                    }
                } catch (SQLException e) {
                    // Clearing the flags keeps the failed edit from being written again by the
                    // next saveSingle.
                    int fieldCount = this.fields.Count;
                    for (int col = 0; col < fieldCount; col++) {
                        this.fields.Field[col].isChanged = false;
                    }
                    try {
                        if (statement != null) {
                            statement.close();
                        }
                    } catch (SQLException e1) {
                    }
                    e.printStackTrace();
                    throwADOException(e);
                }
                break;
            }
            // Insert path; its record carries no node, so oldOid is not read here.
            case 2: {
                String sql = createSqlStatement(1, curfds, null);

                // With no changed column no statement runs and affected stays 0, so the method
                // returns 1.
                if (sql != null) {
                    try {
                        statement = this.ActiveConnection.connection.prepareStatement(sql);

                        BindParam(statement, curfds.vfd, 0, false);

                        affected = statement.executeUpdate();
                        statement.close();
                    } catch (SQLException e) {
                        for (int col = 0; col < this.fields.Count; col++) {
                            this.fields.Field[col].isChanged = false;
                        }
                        if (statement != null) {
                            try {
                                statement.close();
                            } catch (SQLException e1) {
                            }
                        }
                        e.printStackTrace();

                        throwADOException(e);
                    }

                }

                if (affected == 0) {
                    return 1;
                }
                // Dynamic cursors keep the new row in dynOidset: without a key one entry per
                // field, set from the inserted values or null; with a key one entry per key
                // column.
                if (this.CursorType == 2L) {
                    if (this.dynOidset == null)
                        this.dynOidset = new Vector();
                    else {
                        this.dynOidset.removeAllElements();
                    }
                    if (!this.CursorLib.Is_Key_cursorlib) {
                        int fieldCount = this.fields.Count;

                        int changedPos = 0;

                        for (int col = 0; col < fieldCount; col++) {

                            fdSet set = (fdSet) curfds.vfd.elementAt(changedPos);

                            if (set.index == col) {
                                this.dynOidset.addElement(set);
                                changedPos++;
                                // changedPos stops at the last inserted value: with inserted
                                // columns 0 and 2 of 4 fields the entries become set, null, set,
                                // null, since column 3 is compared with column 2's set again.
                                if (changedPos == curfds.vfd.size())
                                    changedPos--;
                            } else {
                                this.dynOidset.addElement(null);
                            }
                        }

                        break;
                    }

                    // Keyed dynamic rows take the inserted values in order, one for each key
                    // column found among the fields, and null for the others.
                    int changedPos = 0;
                    int keyCount = this.CursorLib.IndexNames.size();
                    for (int key = 0; key < keyCount; key++) {
                        fdSet set;
                        if (this.fields.FindName((String) this.CursorLib.IndexNames.elementAt(key)) != -1) {
                            set = (fdSet) curfds.vfd.elementAt(changedPos);
                            changedPos++;
                        } else {
                            set = null;
                        }
                        this.dynOidset.addElement(set);
                    }
                    break;
                }
                // Immediate inserts add a node here in the list's own layout; queued inserts
                // already got one from BatchAdd.
                if (!batch) {
                    Vector rowValues = new Vector();
                    // Key-only layout: one entry per key column, taken in order from the inserted
                    // values when the key is a field, else null.
                    if ((this.CursorType != 3L) && (this.CursorLib.Is_Key_cursorlib)) {
                        int changedPos = 0;
                        int keyCount = this.CursorLib.IndexNames.size();

                        for (int key = 0; key < keyCount; key++) {
                            int col = this.fields.FindName((String) this.CursorLib.IndexNames.elementAt(key));
                            Object value;
                            if (col != -1) {
                                fdSet set = (fdSet) curfds.vfd.elementAt(changedPos);
                                changedPos++;
                                int type = set.Type;
                                if ((type != 201) && (type != 205) && (type != 128) && (type != 204)) {
                                    value = set.Val;
                                    this.fields.Field[set.index].OriginalValue = this.fields.Field[col].Value;
                                } else {
                                    value = set;
                                }
                            } else {
                                value = null;
                            }
                            rowValues.addElement(value);
                        }

                    } else {
                        // Full-row layout: every column starts null and inserted values are stored
                        // by column index, so columns not inserted stay null in the local row.
                        for (int col = 0; col < this.fields.Count; col++) {
                            rowValues.addElement(null);
                        }

                        int size = curfds.vfd.size();
                        for (int k = 0; k < size; k++) {
                            fdSet set = (fdSet) curfds.vfd.elementAt(k);
                            int type = set.Type;
                            Object value;
                            if ((type != 201) && (type != 205) && (type != 128) && (type != 204)) {
                                value = set.Val;
                                this.fields.Field[set.index].OriginalValue = value;
                            } else {
                                value = set;
                            }

                            rowValues.setElementAt(value, set.index);
                        }

                        // One trailing null per key column absent from the fields, as in BatchAdd
                        // and rows loaded with appended key columns.
                        if (this.CursorLib.Is_Key_cursorlib) {
                            int keyCount = this.CursorLib.IndexNames.size();
                            for (int key = 0; key < keyCount; key++) {
                                if (this.fields.FindName((String) this.CursorLib.IndexNames.elementAt(key)) == -1) {
                                    rowValues.addElement(null);
                                }
                            }
                        }
                    }

                    // The node gets the new count as its index and is appended after the last
                    // node.
                    this.RecordCount += 1L;

                    OIDNODE node = new OIDNODE(rowValues);

                    node.index = ((int) this.RecordCount);

                    if (this.CursorLib.BOFOidNode.Next != null) {
                        node.Prev = this.CursorLib.EOFOidNode.Prev;

                        this.CursorLib.EOFOidNode.Prev.Next = node;
                        this.CursorLib.EOFOidNode.Prev = node;
                    } else {
                        this.CursorLib.BOFOidNode.Next = node;
                        this.CursorLib.EOFOidNode.Prev = node;
                    }
                    this.CursorLib.CurrentOidNode = node;

                    this.Eof = false;
                    this.Bof = false;

                    this.AbsolutePosition += 1L;
                }

                break;
            }
            case 4: {
                // The DELETE finds its row through the values held by the record's node.
                String sql = createSqlStatement(3, curfds, (Vector) curfds.oldOid.Oid);

                try {
                    // Keyed deletes bind the key values; otherwise bindDeleteConditions binds the
                    // old column values under the same rules used to write the WHERE.
                    if (this.CursorLib.Is_Key_cursorlib) {
                        PreparedStatement deleteStatement = statement = this.ActiveConnection.connection.prepareStatement(sql);

                        bindParams_indexCols(deleteStatement, 0, curfds.oldOid.Oid, sql);

                        this.NUM_Affected = deleteStatement.executeUpdate();
                        deleteStatement.close();

                        if (this.NUM_Affected == 0) {
                            return 1;
                        }
                    } else {
                        PreparedStatement deleteStatement = statement = this.ActiveConnection.connection.prepareStatement(sql);

                        bindDeleteConditions(deleteStatement, (Vector) curfds.oldOid.Oid);

                        this.NUM_Affected = deleteStatement.executeUpdate();
                        deleteStatement.close();

                        if (this.NUM_Affected == 0) {
                            return 1;
                        }
                    }

                } catch (SQLException e) {
                    try {
                        if (statement != null) {
                            statement.close();
                        }
                    } catch (SQLException e1) {
                    }
                    throwADOException(e);
                }

                // Counts are lowered only after a row was actually deleted. A queued delete
                // already lowered RecordCount in Delete.
                if (!batch) {
                    this.RecordCount -= 1L;
                }
                // The following row now takes the deleted row's number, so the position moves back
                // by one.
                this.AbsolutePosition -= 1L;
                break;
            }
            default:
                break;
        }

        // Immediate writes clear the edit flags and stream read positions here; in batch mode
        // saveValue already cleared isChanged.
        if (!batch) {
            int fieldCount = this.fields.Count;
            for (int col = 0; col < fieldCount; col++) {
                this.fields.Field[col].isChanged = false;
                this.fields.Field[col].Cur_pos = 0;
            }
            return 0;
        }

        return 0;
    }

    // 12 = first, 13 = next, 14 = previous, 15 = last.
    public int DMFetch(int direction, Object unused)
            throws ADOException {
        // An empty list returns 100 without moving; callers set Bof and Eof from that result.
        if (this.CursorLib.BOFOidNode.Next == null) {
            return 100;
        }
        OIDNODE current = this.CursorLib.CurrentOidNode;

        switch (direction) {
            case 12:
                this.AbsolutePosition = 1L;
                // A row deleted in immediate mode is unlinked first; the DeleteOidNode mode
                // chooses where the cursor lands (20 first, 21 next, 22 previous, 23 last) and
                // resets EditMode to 0.
                if (this.EditMode != 4L) {
                    this.CursorLib.CurrentOidNode = this.CursorLib.BOFOidNode.Next;
                } else {
                    DeleteOidNode(20);
                }
                this.CursorLib.CurrentOidNode = FilteMove(this.CursorLib.CurrentOidNode, false);
                break;
            case 13:
                // On the last row a next-fetch reports 100 and leaves the cursor where it is.
                if ((current.Next == null) && (this.EditMode != 4L)) {
                    return 100;
                }

                if (this.EditMode != 4L) {
                    this.AbsolutePosition += 1L;

                    this.CursorLib.CurrentOidNode = current.Next;

                    if (current.Next.Oid == null) {
                        return 100;
                    }
                } else {
                    DeleteOidNode(21);
                }
                // DeleteOidNode(21) sets Eof when the removed row was the last one.
                if (this.Eof) {
                    return 100;
                }

                this.CursorLib.CurrentOidNode = FilteMove(this.CursorLib.CurrentOidNode, false);
                break;
            case 14:
                // On the first row a previous-fetch reports 100 and keeps the position at 1.
                if ((current.Prev == null) && (this.EditMode != 4L)) {
                    this.AbsolutePosition = 1L;
                    return 100;
                }
                if (this.EditMode != 4L) {
                    this.AbsolutePosition -= 1L;

                    this.CursorLib.CurrentOidNode = current.Prev;

                    if (current.Prev.Oid == null) {
                        return 100;
                    }
                } else {
                    DeleteOidNode(22);
                }
                if (this.Bof) {
                    return 100;
                }

                // Backward moves skip filtered nodes backwards.
                this.CursorLib.CurrentOidNode = FilteMove(this.CursorLib.CurrentOidNode, true);
                break;
            case 15:
                if (this.EditMode != 4L) {
                    this.CursorLib.CurrentOidNode = this.CursorLib.EOFOidNode.Prev;

                    // Last row: the position equals the count, or -1 when the count is 0.
                    if (this.RecordCount > 0L) {
                        this.AbsolutePosition = this.RecordCount;
                    } else
                        this.AbsolutePosition = -1L;
                } else if (current.Next == null) {
                    this.AbsolutePosition -= 1L;
                    DeleteOidNode(22);
                } else {
                    DeleteOidNode(23);
                }
                this.CursorLib.CurrentOidNode = FilteMove(this.CursorLib.CurrentOidNode, true);
                break;
            default:
                break;
        }

        // FilteMove found only filtered nodes in that direction, so no row is current.
        if (this.CursorLib.CurrentOidNode == null) {
            this.Eof = true;
            this.Bof = true;

            return 100;
        }

        // The landed-on node is copied into fields.
        return execute_preparedQuery();
    }

    // Dynamic cursors re-run the query and skip to the remembered row number.
    public int DynDMFetch(int direction)
            throws ADOException {
        try {
            // getRs creates stmt when none exists; it is closed at the end only in that case, so a
            // statement the caller owns survives.
            int ownsStatement = 0;
            if (this.stmt == null) {
                ownsStatement = 1;
            }
            switch (direction) {
                // Re-reads the row at the current rowid, used after Move and CancelUpdate; -1 when
                // the result has fewer rows.
                case 10: {
                    this.rs = getRs(this.CursorLib.DynSQL);
                    // rowid is 1-based: rowid 3 calls next() three times and stands on the third
                    // row.
                    for (int k = 0; k < this.CursorLib.rowid; k++) {
                        if (!this.rs.next()) {
                            return -1;
                        }
                    }
                    AssignVal();
                    break;
                }
                // First row: an empty result clears the fields and returns -1, which callers turn
                // into Bof and Eof both true.
                case 12:
                    this.rs = getRs(this.CursorLib.DynSQL);
                    this.CursorLib.rowid = 1L;
                    if (this.rs.next()) {
                        AssignVal();
                        break;
                    }
                    this.fields.ClearField();
                    return -1;
                case 13: {
                    this.rs = getRs(this.CursorLib.DynSQL);
                    // After a delete the same rowid already names the following row, so it is not
                    // advanced.
                    if (this.EditMode != 4L) {
                        this.CursorLib.rowid += 1L;
                    }
                    for (int k = 0; k < this.CursorLib.rowid; k++) {
                        if (!this.rs.next()) {
                            return 100;
                        }
                    }
                    AssignVal();
                    break;
                }
                // At row 1 there is no previous row, so the fields are cleared and 100 reported.
                case 14: {
                    if (this.CursorLib.rowid == 1L) {
                        this.fields.ClearField();
                        return 100;
                    }
                    this.CursorLib.rowid -= 1L;
                    this.rs = getRs(this.CursorLib.DynSQL);
                    for (int k = 0; k < this.CursorLib.rowid; k++) {
                        if (!this.rs.next()) {
                            return -1;
                        }
                    }
                    AssignVal();
                    break;
                }
                // Counts the rows in one pass, then re-runs the query and steps to the last one,
                // whose number becomes rowid.
                case 15: {
                    this.rs = getRs(this.CursorLib.DynSQL);
                    int rowCount = 0;
                    while (this.rs.next()) {
                        rowCount++;
                    }
                    this.rs.close();
                    this.rs = getRs(this.CursorLib.DynSQL);
                    for (int k = 0; k < rowCount; k++) {
                        if (!this.rs.next()) {
                            return -1;
                        }
                    }
                    AssignVal();
                    this.CursorLib.rowid = rowCount;
                    break;
                }
                default:
                    break;
            }
            // The result set is always closed after a fetch; only the copied values stay.
            if (this.rs != null) {
                this.rs.close();
                this.rs = null;
            }
            if ((ownsStatement != 0) && (this.stmt != null)) {
                this.stmt.close();
                this.stmt = null;
            }
        } catch (SQLException e) {
            throwADOException(e);
        }
        return 0;
    }

    /**
     * Unlinks the current node by rewiring its neighbours and the sentinels while leaving the
     * node's own Prev and Next alone, so cancelDelete can relink it. The mode then chooses the new
     * current node, and EditMode goes back to 0. Returns -1 when there is no current node, or for
     * an unknown mode after the unlink has happened.
     */
    private int DeleteOidNode(int mode) {
        boolean hadBoth = false;
        OIDNODE node = this.CursorLib.CurrentOidNode;
        if (node == null) {
            return -1;
        }
        // Middle node: the cursor first moves to the following node; mode 22 steps back from
        // there.
        if ((node.Prev != null) && (node.Next != null)) {
            node.Prev.Next = node.Next;
            node.Next.Prev = node.Prev;
            this.CursorLib.CurrentOidNode = node.Next;
            hadBoth = true;
        } else if ((node.Prev == null) && (node.Next != null)) {
            node.Next.Prev = null;

            this.CursorLib.CurrentOidNode = node.Next;
            this.CursorLib.BOFOidNode.Next = node.Next;
        } else if ((node.Prev != null) && (node.Next == null)) {
            node.Prev.Next = null;

            this.CursorLib.CurrentOidNode = node.Prev;
            this.CursorLib.EOFOidNode.Prev = node.Prev;
        } else if ((node.Prev == null) && (node.Next == null)) {
            this.CursorLib.CurrentOidNode = null;
            this.CursorLib.EOFOidNode.Prev = null;
            this.CursorLib.BOFOidNode.Next = null;
        }

        switch (mode) {
            case 20:
                this.CursorLib.CurrentOidNode = this.CursorLib.BOFOidNode.Next;

                break;
            case 21:
                // The removed node's own Next is still intact, so null here means it was the last
                // row.
                if (node.Next == null) {
                    this.Eof = true;
                }
                break;
            case 22:
                // For a middle node this lands on the removed node's former previous neighbour.
                if (hadBoth) {
                    this.CursorLib.CurrentOidNode = this.CursorLib.CurrentOidNode.Prev;
                    break;
                }

                // Bof is set when the node landed on is now the first in the chain.
                if ((this.CursorLib.CurrentOidNode != null) && (this.CursorLib.CurrentOidNode.Prev == null)) {
                    this.Bof = true;
                }
                break;
            case 23:
                this.CursorLib.CurrentOidNode = this.CursorLib.EOFOidNode.Prev;

                break;
            default:
                return -1;
        }

        this.EditMode = 0L;
        return 0;
    }

    /**
     * Shared by MoveFirst, MoveNext, MovePrevious and MoveLast: saves any pending edit, fetches in
     * the given direction (12 first, 13 next, 14 previous, 15 last), and turns the result into
     * flags: 100 sets Eof for next and Bof otherwise, -1 sets both, anything else clears both.
     */
    private void mMOVERECORD(int direction)
            throws ADOException {
        boolean wasDeleted = false;
        if (this.EditMode == 4L) {
            wasDeleted = true;
        }
        saveSingle();

        // In batch mode saving the delete already unlinked the row and moved the cursor onto the
        // next one, so MoveNext must not step again.
        if ((this.LockType == 4L) && (direction == 13) &&
                (wasDeleted)) {
            this.EditMode = 0L;

            this.addnew = false;

            return;
        }

        // Checked after saveSingle, since saving a delete may have set Eof.
        if ((direction == 13) && (this.Eof))
            throw new ADOException(3021, "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
        if ((direction == 14) && (this.Bof)) {
            throw new ADOException(3021, "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
        }

        int result;
        if (this.CursorType == 2L)
            result = DynDMFetch(direction);
        else {
            // Moving back from Eof goes to the last row instead of stepping from the current node.
            result = DMFetch(((direction == 14) && (this.Eof)) ? 15 : direction, null);
        }
        if (result == 100) {
            if (direction == 13)
                this.Eof = true;
            else {
                this.Bof = true;
            }

        } else if (result == -1) {
            this.Bof = true;
            this.Eof = true;
        } else {
            this.Bof = false;
            this.Eof = false;
        }

        this.EditMode = 0L;

        this.addnew = false;
    }

    /**
     * Resolves columns (a name, an array of names or ordinals, or one ordinal) to field indexes
     * and values (one value, a byte array taken as one value, or an array) and sets them pair by
     * pair before ExecuteUpdate writes or queues the row. Ordinals are parsed as double, then
     * float, then int, so "2.7" selects column 2. The two counts must match or 3001 is raised.
     */
    private void setFieldValue(Object columns, Object values)
            throws ADOException {
        String columnsClassName = columns.getClass().getName();
        String valuesClassName = values == null ? null : values.getClass().getName();

        Object[] valueArray = null;
        int[] cols;

        if (columnsClassName.equals("java.lang.String")) {
            cols = new int[1];
            String name = columns.toString();
            int col = this.fields.FindName(name);
            if (col == -1) {
                throw new ADOException(3265, "ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
            }

            if (col >= this.fields.getCount()) {
                throw new ADOException(429381, "Can't found special col from fields");
            }

            cols[0] = col;
        } else if (columns.getClass().isArray()) {
            int length = Array.getLength(columns);
            cols = new int[length];
            for (int k = 0; k < length; k++) {
                Object item = Array.get(columns, k);
                if (item == null) {
                    throw new ADOException(429381, "Can't found special col from fields");
                }

                if (item.getClass().getName().equals("java.lang.String"))
                    cols[k] = this.fields.FindName(item.toString());
                else {
                    cols[k] = ((int) Double.valueOf(item.toString()).floatValue());
                }
                if (cols[k] == -1) {
                    throw new ADOException(3265, "ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
                }

                if (cols[k] >= this.fields.getCount()) {
                    throw new ADOException(429381, "Can't found special col from fields");
                }
            }
        } else {
            try {
                String text = columns.toString();
                cols = new int[1];
                cols[0] = ((int) Double.valueOf(text).floatValue());
            } catch (Exception e) {
                throw new ADOException(3265, "ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
            }

            if (cols[0] >= this.fields.getCount()) {
                throw new ADOException(429381, "Can't found special col from fields");
            }
        }
        if (values == null) {
            valueArray = new Object[1];
            valueArray[0] = null;
        } else if ("[B".equals(valuesClassName)) {
            valueArray = new Object[1];
            valueArray[0] = values;
        } else if (values.getClass().isArray()) {
            int length = Array.getLength(values);
            valueArray = new Object[length];
            for (int k = 0; k < length; k++) {
                valueArray[k] = Array.get(values, k);
            }
        } else {
            valueArray = new Object[1];
            valueArray[0] = values;
        }

        int length = cols.length;
        if (length != valueArray.length) {
            throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
        }

        for (int k = 0; k < length; k++) {
            this.fields.Item(cols[k]).setValue(valueArray[k]);
        }

        // Writes at once, or queues under LockType 4.
        ExecuteUpdate();
    }

    /**
     * Starts a new row and saves it with the given values in one call.
     */
    public void AddNew(Object columns, Object values)
            throws ADOException {
        AddNew();
        setFieldValue(columns, values);
    }

    /**
     * Saves any pending edit, then clears every field value to begin a new row; the row reaches
     * the list and the database only when it is saved. Read-only recordsets raise 3251.
     */
    public void AddNew()
            throws ADOException {
        saveSingle();
        if (!this.updatable) {
            throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
        }

        // Only sources for which Distin_Numoftbs returned -10 accept edits; Delete, Update,
        // CancelUpdate and UpdateBatch apply the same check.
        if (this.numtbsid != -10) {
            throw new ADOException(3219, "The operation requested by the application is not allowed in this context.");
        }

        for (int col = 0; col < this.fields.Count; col++) {
            this.fields.Field[col].Value = null;
            this.fields.Field[col].ActualSize = 0;
        }

        this.EditMode = 2L;
        this.Bof = false;
        this.Eof = false;
        this.addnew = true;
    }

    /**
     * Deletes the current row. In batch mode the count drops at once and EditMode 4 makes the next
     * saveValue queue the delete and unlink the node. In immediate mode the DELETE runs now and
     * EditMode stays 4 afterwards, so the row counts as deleted until the cursor leaves it.
     */
    public void Delete()
            throws ADOException {
        if (!this.updatable) {
            throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
        }

        if (this.numtbsid != -10) {
            throw new ADOException(3219, "The operation requested by the application is not allowed in this context.");
        }

        if ((this.Eof) || (this.Bof)) {
            throw new ADOException(3021, "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
        }

        // Dynamic cursors have no list to check.
        if (this.CursorType != 2L) {
            if ((this.CursorLib.BOFOidNode.Next == null) || (this.EditMode == 4L)) {
                throw new ADOException(3021, "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
            }
        }

        // Earlier edits are queued first; a row still in AddNew instead sets validDelete false, so
        // its edit is dropped and the count is left unchanged.
        if (this.LockType == 4L) {
            if (this.EditMode != 2L) {
                saveValue();
            } else {
                this.validDelete = false;
            }
            if (this.validDelete) {
                this.RecordCount -= 1L;
            }
            this.EditMode = 4L;
        } else {
            // Any pending edit of the row is written before it is deleted.
            saveSingle();

            this.EditMode = 4L;
            DMSQLSetPos_2(true);

            // saveValue reset EditMode while the delete ran, so it is set again to mark the
            // current row deleted.
            this.EditMode = 4L;
        }
    }

    /**
     * The argument is accepted and not used.
     */
    public void Delete(long affectRecords)
            throws ADOException {
        Delete();
    }

    public ADOField Fields(int index) throws ADOException {
        if (this.fields == null) {
            throw new ADOException(3265, "ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
        }
        return this.fields.Item(index);
    }

    public void Fields(int index, String value) throws ADOException {
        if (this.fields == null) {
            throw new ADOException(3265, "ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
        }
        Cloudscape_Field field = (Cloudscape_Field) this.fields.Item(index);
        if (field != null) {
            field.setValue(value);
        }
    }

    public ADOField Fields(String name) throws ADOException {
        if (this.fields == null) {
            throw new ADOException(3265, "ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
        }
        return this.fields.Item(name);
    }

    public void Fields(String name, String value) throws ADOException {
        if (this.fields == null) {
            throw new ADOException(3265, "ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
        }
        Cloudscape_Field field = (Cloudscape_Field) this.fields.Item(name);
        if (field != null) {
            field.setValue(value);
        }
    }

    public void Find(String criteria) throws ADOException {
        Find(criteria, 0L, 1);
    }

    public void Find(String criteria, long skipRecords) throws ADOException {
        Find(criteria, skipRecords, 1);
    }

    /**
     * Saves any pending edit and hands a non-empty criteria to Tools.FindRecord; null or empty
     * criteria raise 3001.
     */
    public void Find(String criteria, long skipRecords, int searchDirection) throws ADOException {
        saveSingle();
        if ((criteria != null) && (!criteria.equals(""))) {
            find1(criteria, skipRecords, searchDirection);
            return;
        }
        throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
    }

    /**
     * start 0 searches from the current row, 1 from the first, 2 from the last; if that move
     * fails, Find ends silently without searching.
     */
    public void Find(String criteria, long skipRecords, int searchDirection, int start) throws ADOException {
        if ((start != 0) && (start != 1) && (start != 2)) {
            throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
        }
        try {
            if (start == 1) {
                MoveFirst();
            } else if (start == 2) {
                MoveLast();
            }
        } catch (Exception e) {
            return;
        }
        find1(criteria, skipRecords, searchDirection);
    }

    /**
     * start is a bookmark; a value that does not parse or is out of range ends Find silently.
     */
    public void Find(String criteria, long skipRecords, int searchDirection, String start) throws ADOException {
        saveSingle();
        if ((criteria != null) && (!criteria.equals(""))) {
            if (this.CursorType == 2L) {
                throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
            }
            try {
                moveCursor_to_BookMark(Long.parseLong(start));
            } catch (Exception e) {
                return;
            }
            find1(criteria, skipRecords, searchDirection);
            return;
        }
        throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
    }

    private void find1(String criteria, long skipRecords, int searchDirection)
            throws ADOException {
        if (this.EditMode == 4L) {
            throw new ADOException(3021, "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
        }

        this.tool.FindRecord(this, criteria, (int) skipRecords, searchDirection);
    }

    /**
     * Builds the entry for key keyPos of the current row. Stream key types get a placeholder fdSet
     * with StreamLen 1 and no value, which InvalidBindData then refuses to bind. Keys among the
     * fields take the value already loaded into the field; others are read from resultSet at
     * keyIndex + 1. With asSet the fdSet is returned (dynOidset layout), otherwise the bare value
     * (key-only node layout).
     */
    private Object setKeyValue(ResultSet resultSet, int keyPos, boolean asSet)
            throws ADOException {
        try {
            fdSet set = new fdSet();
            String keyName = (String) this.CursorLib.IndexNames.elementAt(keyPos);

            int type = this.CursorLib.keyType[keyPos];
            if ((type == 201) || (type == 205) || (type == 128) || (type == 204)) {

                set.StreamLen = 1;
                return set;
            }

            int col = this.fields.FindName(keyName);
            if (col != -1) {
                set.Val = this.fields.Field[col].Value;

                set.SQLType = this.fields.Field[col].SQLType;
            } else {
                // For a key column appended after 4 fields, keyIndex is 4, so column 5 of the
                // result is read.
                ResultSetMetaData metaData = resultSet.getMetaData();
                int column = this.CursorLib.keyIndex[keyPos] + 1;

                set.SQLType = metaData.getColumnType(column);

                set.Val = resultSet.getString(column);
            }

            set.Name = keyName;
            set.Type = this.CursorLib.keyType[keyPos];

            if (asSet)
                return set;

            return set.Val;
        } catch (SQLException e) {
            e.printStackTrace();
            throwADOException(e);
            return null;
        }
    }

    /**
     * Merges one changed-column fdSet into a list where each column index appears once: a list for
     * columns 0 and 2 given a new column 2 replaces that entry, given column 1 appends it as a
     * third entry.
     */
    private void checkBatchVal(Vector values, fdSet set) {
        if (values.size() == 0) {
            values.addElement(set);

            return;
        }
        int size = values.size();
        boolean append = true;
        for (int k = 0; k < size; k++) {
            if (((fdSet) values.elementAt(k)).index != set.index) {
                continue;
            }
            values.setElementAt(set, k);
            append = false;

            break;
        }

        if (append) {
            values.addElement(set);
        }
    }

    /**
     * Undoes all queued records.
     */
    public void CancelBatch()
            throws ADOException {
        CancelBatch(3L);
    }

    /**
     * Page of the current row, counted from its bookmark and rounded up: with PageSize 10,
     * bookmark 10 is page 1 and 11 page 2. Cursor types 0 and 2 and empty recordsets give -1, Eof
     * gives -3 and Bof -2, with Eof checked first.
     */
    public long getAbsolutePage()
            throws ADOException {
        if ((this.CursorType == 0L) || (this.CursorType == 2L)) {
            return -1L;
        }

        if (this.RecordCount == 0L) {
            return -1L;
        }
        if (this.Eof) {
            return -3L;
        }

        if (this.Bof) {
            return -2L;
        }

        if (this.RecordCount == 0L) {
            return -1L;
        }

        long bookmark = get_bookmark(this.CursorLib.CurrentOidNode);

        long page;

        if (bookmark % this.PageSize == 0L) {
            page = bookmark / this.PageSize;
        } else {
            page = bookmark / this.PageSize + 1L;
        }
        if (page == 0L) {
            return 1L;
        }
        return page;
    }

    /**
     * Both flags give -1, Eof alone -3, Bof alone -2; otherwise the stored position.
     */
    public long getAbsolutePosition()
            throws ADOException {
        if ((this.Eof) && (this.Bof)) {
            return -1L;
        }

        if (this.Eof) {
            return -3L;
        }

        if (this.Bof) {
            return -2L;
        }

        return this.AbsolutePosition;
    }

    public ADOCommand getActiveCommand()
            throws ADOException {
        return this.ActiveCommand;
    }

    /**
     * A missing or closed connection raises 3709.
     */
    public ADOConnection getActiveConnection()
            throws ADOException {

        if ((this.ActiveConnection == null) || (this.ActiveConnection.State == 0L)) {

            throw new ADOException(3709, "The application requested an operation on an object with a reference to a closed or invalid Connection object.");
        }

        return this.ActiveConnection;
    }

    public final String getAlias() {
        return "iASP_ADOCloudScape 1.000";
    }

    public boolean getBof()
            throws ADOException {
        return this.Bof;
    }

    /**
     * Bookmarks are recomputed as the row's visible position each time, so they change when
     * earlier rows are deleted or filtered; dynamic cursors raise 3251 and a missing current row
     * 3021.
     */
    public long getBookmark()
            throws ADOException {
        if (this.CursorType == 2L) {
            throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
        }

        if (!this.Bof) {
            if (!this.Eof) {
                return get_bookmark(this.CursorLib.CurrentOidNode);
            }
        }

        throw new ADOException(3021, "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
    }

    public long getCacheSize()
            throws ADOException {
        return this.CacheSize;
    }

    public long getCmdType() {
        return this.CmdType;
    }

    public long getCursorLocation()
            throws ADOException {
        return this.CursorLocation;
    }

    public long getCursorType()
            throws ADOException {
        return this.CursorType;
    }

    /**
     * Dynamic GetRows: runs DynSQL on its own statement, starts at the current rowid (included)
     * and collects up to rows rows, or all with -1. Example: rowid 3 and rows 2 give rows 3 and 4.
     * cols {-1} means every column. The result is indexed [column][row] like the static GetRows,
     * values are typed by tools.getFieldValue, and Eof is set afterwards while rowid stays as it
     * was.
     */
    private Object getDynicRows(int rows, int[] cols)
            throws ADOException {
        Vector collected = new Vector();
        int fetched = 0;
        Statement statement = null;

        try {
            statement = this.ActiveConnection.connection.createStatement();

            ResultSet resultSet = statement.executeQuery(this.CursorLib.DynSQL);

            int count = 0;
            boolean more = true;
            if ((cols.length == 1) && (cols[0] == -1)) {
                int columnCount = resultSet.getMetaData().getColumnCount();
                cols = new int[columnCount];
                for (int k = 0; k < columnCount; k++) {
                    cols[k] = k;
                }
            }

            // rowNumber counts from 1, matching rowid.
            int rowNumber = 0;
            while ((resultSet.next()) && (more)) {
                rowNumber++;
                if (rowNumber >= this.CursorLib.rowid) {

                    Vector row = new Vector();

                    for (int k = 0; k < cols.length; k++) {
                        String value = resultSet.getString(cols[k] + 1);
                        if (value != null) {
                            row.addElement(value);
                        } else {
                            row.addElement(null);
                        }
                    }
                    collected.addElement(row);
                    count++;
                    if ((rows != -1) && (count == rows)) {
                        more = false;
                    }
                }
            }
            fetched = count;
            resultSet.close();
            statement.close();
            statement = null;
        } catch (SQLException e) {
            if (statement != null) {
                try {
                    statement.close();
                } catch (Exception e1) {
                }

            }
            throwADOException(e);
        }

        // Built after the statement is closed from the strings collected above.
        int length = cols.length;
        Object[][] result = new Object[length][fetched];

        for (int rowIndex = 0; rowIndex < fetched; rowIndex++) {

            Vector row = (Vector) collected.elementAt(rowIndex);
            for (int k = 0; k < length; k++) {
                String value = (String) row.elementAt(k);

                result[k][rowIndex] = this.tools.getFieldValue(this.fields.Field[cols[k]].Type, value);
            }
        }

        this.Eof = true;
        return result;
    }

    public long getEditMode()
            throws ADOException {
        return this.EditMode;
    }

    public boolean getEof()
            throws ADOException {
        return this.Eof;
    }

    /**
     * A closed recordset with no fields gets an empty collection so callers always receive an
     * object.
     */
    public ADOFields getFields()
            throws ADOException {

        if ((this.fields == null) && (this.State == 0L)) {
            this.fields = new Cloudscape_Fields();
        }

        return this.fields;
    }

    /**
     * "0" stands for no filter; addSortFilter skips filters equal to "0" or empty.
     */
    public String getFilter()
            throws ADOException {
        if ((this.Filter == null) || (this.Filter.equals(""))) {
            return "0";
        }

        return this.Filter;
    }

    public long getLockType()
            throws ADOException {
        return this.LockType;
    }

    public long getMarshalOptions()
            throws ADOException {
        return this.MarshalOptions;
    }

    public int getMaxRecords()
            throws ADOException {
        return this.MaxRecords;
    }

    public int getNUM_Affected() {
        return this.NUM_Affected;
    }

    /**
     * Page count, rounded up and at least 1: 25 rows with PageSize 10 give 3, 0 rows give 1.
     * Dynamic cursors count by running DynSQL; the others use RecordCount.
     */
    public long getPageCount()
            throws ADOException {
        if (this.CursorType == 2L) {
            try {
                if (this.rs != null) {
                    this.rs.close();
                }

                int ownsStatement = 0;
                if (this.stmt == null) {
                    ownsStatement = 1;

                    this.stmt = this.ActiveConnection.connection.createStatement();
                }

                this.rs = this.stmt.executeQuery(this.CursorLib.DynSQL);
                long rowCount = 0L;
                while (this.rs.next()) {
                    rowCount += 1L;
                }

                this.rs.close();

                // The query is run again and stepped to rowid so rs ends on the current row.
                this.rs = this.stmt.executeQuery(this.CursorLib.DynSQL);

                for (int k = 0; (k < this.CursorLib.rowid) && (this.rs.next()); k++) {
                }

                if (this.PageSize >= rowCount)
                    this.PageCount = 1L;
                else if (rowCount % this.PageSize > 0L)
                    this.PageCount = (rowCount / this.PageSize + 1L);
                else {
                    this.PageCount = (rowCount / this.PageSize);
                }

                if ((ownsStatement != 0) && (this.stmt != null)) {
                    this.stmt.close();
                    this.stmt = null;
                }
            } catch (SQLException e) {
                throwADOException(e);
            }

        } else if (this.PageSize >= this.RecordCount) {
            this.PageCount = 1L;
        } else if (this.RecordCount % this.PageSize > 0L)
            this.PageCount = (this.RecordCount / this.PageSize + 1L);
        else {
            this.PageCount = (this.RecordCount / this.PageSize);
        }

        return this.PageCount;
    }

    public long getPageSize()
            throws ADOException {
        return this.PageSize;
    }

    public ADOProperties getProperties()
            throws ADOException {
        return null;
    }

    /**
     * -1 when the count is unknown: dynamic cursors and server-side forward-only ones. Schema
     * recordsets with a client cursor report their count before that check.
     */
    public long getRecordCount()
            throws ADOException {
        if ((this.isSchema) && (this.CursorLocation == 3L)) {
            return this.RecordCount;
        }

        if (((this.CursorLocation == 2L) && (this.CursorType == 0L)) || (this.CursorType == 2L)) {
            return -1L;
        }

        return this.RecordCount;
    }

    public ResultSet getRs() {
        return this.rs;
    }

    /**
     * Runs sql on stmt, creating it when none exists, and returns its result set or null when the
     * statement gave none. With command parameters the statement is prepared and bound; an
     * existing PreparedStatement runs the SQL it was prepared with, which is why CreateCursorLib
     * closes and nulls stmt before asking for different SQL.
     */
    private ResultSet getRs(String sql)
            throws SQLException, ADOException {
        ResultSet resultSet = null;

        boolean hasResult;

        if ((this.ActiveCommand == null) || (this.ActiveCommand.Num_Quest == 0)) {
            if (this.stmt == null)
                this.stmt = this.ActiveConnection.connection.createStatement();

            hasResult = this.stmt.execute(sql);

            if (hasResult) {
                resultSet = this.stmt.getResultSet();
            }

        } else {

            if (this.stmt == null) {
                this.stmt = this.ActiveConnection.connection.prepareStatement(sql);
            }

            BindParams((PreparedStatement) this.stmt, this.ActiveCommand.Parameters);

            hasResult = ((PreparedStatement) this.stmt).execute();

            if (hasResult) {
                resultSet = this.stmt.getResultSet();
            }
        }

        return resultSet;
    }

    public String getSort()
            throws ADOException {
        return this.Sort;
    }

    public String getSource()
            throws ADOException {
        return this.Source;
    }

    public long getState()
            throws ADOException {
        return this.State;
    }

    /**
     * Under other lock types, only a row deleted in immediate mode reports a status (262144);
     * under LockType 4 the value follows EditMode: 0 gives 8, 1 gives 2, 2 gives 1, 4 gives 4.
     */
    public long getStatus()
            throws ADOException {
        if (this.LockType != 4L) {
            if (this.EditMode == 4L) {
                return 262144L;
            }
            return 0L;
        }

        if (this.EditMode == 0L) {
            if (!this.updatable) {
                return 8L;
            }
            return 8L;
        }

        if (this.EditMode == 1L) {
            return 2L;
        }

        if (this.EditMode == 2L) {
            return 1L;
        }

        if (this.EditMode == 4L) {
            return 4L;
        }
        return this.Status;
    }

    /**
     * Collects rows starting at the current row into an array indexed [column][row]. The count is
     * the smaller of rows and the rows left: 10 rows, bookmark 8 and rows -1 give 3. Each row is
     * read from fields and followed by MoveNext, so pending edits are saved and the cursor ends
     * past the last collected row. A bad column index raises 3265.
     */
    private Object GetRows(int rows, int start, int[] cols)
            throws ADOException {
        if (rows < -1) {

            throw new ADOException(3219, "The operation requested by the application is not allowed in this context.");
        }

        // -1 asks for every row, capped below by the rows left from the current one.
        if (rows == -1) {
            rows = (int) this.RecordCount;
        }

        if ((start != 0) && (start != 1) && (start != 2)) {
            throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
        }

        if (start == 1) {
            MoveFirst();
        } else if (start == 2) {
            MoveLast();
        }

        if ((this.fields == null) || (this.Eof) || (this.Bof)) {

            throw new ADOException(3021, "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
        }

        // Dynamic cursors can only start at the current row.
        if (this.CursorType == 2L) {
            if (start != 0)
                throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
            return getDynicRows(rows, cols);
        }

        int bookmark = get_bookmark(this.CursorLib.CurrentOidNode);

        // Rows from the current row to the end, inclusive.
        int rowCount = (int) this.RecordCount - bookmark + 1;
        if (rowCount > rows) {
            rowCount = rows;
        }
        int colCount = cols.length;

        boolean allColumns = false;
        if ((colCount == 1) && (cols[0] == -1)) {
            allColumns = true;
            colCount = this.fields.Count;
        }
        Object[][] result = new Object[colCount][rowCount];
        int row = 0;
        while (row < rowCount) {
            try {
                if (allColumns) {
                    for (int col = 0; col < colCount; col++)
                        result[col][row] = this.tools.getFieldValue(this.fields.Field[col].Type, this.fields.Field[col].getValue());
                } else {
                    for (int col = 0; col < colCount; col++)
                        result[col][row] = this.tools.getFieldValue(this.fields.Field[cols[col]].Type, this.fields.Field[cols[col]].getValue());
                }
                // MoveNext past the last row sets Eof; the loop count already stops before a
                // further move would throw.
                MoveNext();
                row++;
            } catch (ArrayIndexOutOfBoundsException e) {
                throw new ADOException(3265, "ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
            }
        }

        return result;
    }

    /**
     * Joins rows from the current one onward into one string: columns separated by
     * columnDelimiter, each row ended by rowDelimiter, null or non-String values (such as byte
     * arrays) written as nullExpr. Example with defaults: rows ("1","x") and ("2",null) give
     * "1\tx\n2\t\n". Stops after rows rows, or at the end with -1, and leaves the cursor where the
     * fetching stopped; format is not used here.
     */
    private Object Run_getString(int format, int rows, String columnDelimiter, String rowDelimiter, String nullExpr)
            throws ADOException {
        if ((this.fields == null) || (this.Eof) || (this.Bof)) {

            throw new ADOException(3021, "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
        }

        String result = "";
        int fetched = 0;
        int status = this.Eof ? 100 : 0;
        int fieldCount = this.fields.Count;

        while (status != 100) {
            for (int col = 0; col < fieldCount; col++) {
                Object value = this.fields.Field[col].Value;
                String text;
                // Any value that is not a String, such as stream bytes, is written as nullExpr.
                if ((value != null) && (!(value instanceof String))) {
                    text = null;
                } else {
                    text = (String) value;
                }

                if (col != fieldCount - 1) {
                    if (text != null) {
                        result = String.valueOf(result) + text + columnDelimiter;
                    } else {
                        result = String.valueOf(result) + nullExpr + columnDelimiter;
                    }

                } else if (text != null) {
                    result = String.valueOf(result) + text;
                } else {
                    result = String.valueOf(result) + nullExpr;
                }
            }

            fetched++;
            result = String.valueOf(result) + rowDelimiter;

            // Each row is followed by a next-fetch; 100 marks the end and sets Eof.
            if (this.CursorType == 2L)
                status = DynDMFetch(13);
            else {
                status = DMFetch(13, null);
            }
            if (status == 100) {
                this.Eof = true;
            }

            // rows -1 never equals fetched, so the loop runs to the end.
            if (fetched == rows) {
                return result;
            }
        }

        return result;
    }

    /**
     * All rows from the current one onward.
     */
    public Object GetRows() throws ADOException {
        return GetRows((int) this.RecordCount);
    }

    public Object GetRows(int rows)
            throws ADOException {
        return GetRows(rows, 0);
    }

    public Object GetRows(int rows, int start)
            throws ADOException {
        int[] cols = new int[1];
        cols[0] = -1;
        return GetRows(rows, start, cols);
    }

    /**
     * Resolves columns the same way as setFieldValue, then gathers the rows.
     */
    public Object GetRows(int rows, int start, Object columns)
            throws ADOException {
        int[] cols;

        if (this.fields == null) {
            throw new ADOException(3021, "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
        }

        if (columns.getClass().getName().equals("java.lang.String")) {
            cols = new int[1];
            String name = columns.toString();
            int col = this.fields.FindName(name);
            if (col == -1) {
                throw new ADOException(3265, "ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
            }

            if (col >= this.fields.getCount()) {
                throw new ADOException(429381, "Can't found special col from fields");
            }

            cols[0] = col;
        } else if (columns.getClass().isArray()) {
            int length = Array.getLength(columns);
            cols = new int[length];
            for (int k = 0; k < length; k++) {
                Object item = Array.get(columns, k);

                if (item == null) {
                    throw new ADOException(429381, "Can't found special col from fields");
                }

                if (item.getClass().getName().equals("java.lang.String"))
                    cols[k] = this.fields.FindName(item.toString());
                else {
                    cols[k] = ((int) Double.valueOf(item.toString()).floatValue());
                }
                if (cols[k] == -1) {
                    throw new ADOException(3265, "ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
                }

                if (cols[k] >= this.fields.getCount()) {
                    throw new ADOException(429381, "Can't found special col from fields");
                }
            }
        } else {
            try {
                String text = columns.toString();
                cols = new int[1];
                cols[0] = ((int) Double.valueOf(text).floatValue());
            } catch (Exception e) {
                throw new ADOException(3265, "ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
            }

            if (cols[0] >= this.fields.getCount()) {
                throw new ADOException(429381, "Can't found special col from fields");
            }
        }

        return GetRows(rows, start, cols);
    }

    /**
     * Moves to the bookmark first; a bookmark that does not parse raises NumberFormatException.
     */
    public Object GetRows(int rows, String bookmark)
            throws ADOException {
        moveCursor_to_BookMark(Long.parseLong(bookmark));
        return GetRows(rows);
    }

    public Object GetRows(int rows, String bookmark, Object columns)
            throws ADOException {
        moveCursor_to_BookMark(Long.parseLong(bookmark));
        return GetRows(rows, 0, columns);
    }

    /**
     * Defaults: format 2, every row, tab between columns, newline after rows, empty text for null.
     */
    public Object GetString()
            throws ADOException {
        return Run_getString(2, -1, "\t", "\n", "");
    }

    /**
     * Only format 2 is accepted.
     */
    public Object GetString(int format)
            throws ADOException {
        if (format != 2) {
            throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
        }

        return Run_getString(format, -1, "\t", "\n", "");
    }

    public Object GetString(int format, int rows)
            throws ADOException {
        if (format != 2) {
            throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
        }

        // rows must be -1 or positive.
        if ((rows == 0) || (rows < -1)) {

            throw new ADOException(3219, "The operation requested by the application is not allowed in this context.");
        }

        return Run_getString(format, rows, "\t", "\n", "");
    }

    public Object GetString(int format, int rows, String columnDelimiter)
            throws ADOException {
        if (format != 2) {
            throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
        }

        if ((rows == 0) || (rows < -1)) {

            throw new ADOException(3219, "The operation requested by the application is not allowed in this context.");
        }

        if ((columnDelimiter == null) || (columnDelimiter.equals(""))) {
            columnDelimiter = "\t";
        }

        return Run_getString(format, rows, columnDelimiter, "\n", "");
    }

    public Object GetString(int format, int rows, String columnDelimiter, String rowDelimiter)
            throws ADOException {
        if (format != 2) {
            throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
        }

        if ((rows == 0) || (rows < -1)) {

            throw new ADOException(3219, "The operation requested by the application is not allowed in this context.");
        }

        if ((columnDelimiter == null) || (columnDelimiter.equals(""))) {
            columnDelimiter = "\t";
        }

        if ((rowDelimiter == null) || (rowDelimiter.equals(""))) {
            rowDelimiter = "\n";
        }
        return Run_getString(format, rows, columnDelimiter, rowDelimiter, "");
    }

    public Object GetString(int format, int rows, String columnDelimiter, String rowDelimiter, String nullExpr)
            throws ADOException {
        if (format != 2) {
            throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
        }

        if ((rows == 0) || (rows < -1)) {

            throw new ADOException(3219, "The operation requested by the application is not allowed in this context.");
        }

        if ((columnDelimiter == null) || (columnDelimiter.equals(""))) {
            columnDelimiter = "\t";
        }

        if ((rowDelimiter == null) || (rowDelimiter.equals(""))) {
            rowDelimiter = "\n";
        }

        if ((nullExpr == null) || (nullExpr.equals(""))) {
            nullExpr = "";
        }
        return Run_getString(format, rows, columnDelimiter, rowDelimiter, nullExpr);
    }

    /**
     * Moves by numRecords from the current row, or from rowid for dynamic cursors. A target of 0
     * leaves everything as it is, a negative target sets Bof without moving, and a target past the
     * end makes moveCursorPosition set Eof. Example: at position 4, Move(-2) goes to row 2.
     */
    public void Move(int numRecords)
            throws ADOException {
        saveSingle();

        // Forward-only cursors of ordinary queries cannot move backwards.
        if ((this.CursorType == 0L) && (numRecords < 0) && (this.QTYPE == -1)) {

            throw new ADOException(-2147217884, "The rowset does not support fetching backwards.");
        }

        long target;
        if (this.CursorType == 2L)
            target = numRecords + this.CursorLib.rowid;
        else {
            target = numRecords + this.AbsolutePosition;
        }
        if (target == 0L) {
            return;
        }
        if (this.CursorType == 2L) {
            if (target < 0L) {
                this.Bof = true;

                this.addnew = false;

                return;
            }
            this.CursorLib.rowid = target;

            DynDMFetch(10);
        } else {
            if (target < 0L) {
                this.Bof = true;

                this.addnew = false;

                return;
            }

            moveCursorPosition(target);
        }

        this.addnew = false;
    }

    /**
     * Moves numRecords from a base: start 0 is the current bookmark, 1 the first row, 2 the last.
     * The target is clamped to 1..RecordCount and reached through setAbsolutePosition; the flags
     * come from the unclamped value. Example: 5 rows, start 2 and Move(2) give base 5 and target
     * 7, so the cursor stays on row 5 with Eof true.
     */
    public void Move(int numRecords, int start)
            throws ADOException {
        saveSingle();

        if (this.CursorType == 2L) {

            throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
        }

        if ((this.CursorType == 0L) && (this.QTYPE == -1)) {

            throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
        }

        // start values other than 0, 1 and 2 raise 3219.
        if ((start < 0) || (start > 2)) {

            throw new ADOException(3219, "The operation requested by the application is not allowed in this context.");
        }

        // Every failure while finding the base, including the 3021 checks inside, is reported as
        // 3159.
        long base = 0L;
        try {
            if (start == 0) {
                if ((this.Bof) || (this.Eof)) {
                    throw new ADOException(3021, "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
                }

                base = getBookmark();
            } else if (start == 1) {
                if ((this.Bof) && (numRecords < 0)) {
                    throw new ADOException(3021, "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
                }

                base = 1L;
            } else if (start == 2) {
                if ((this.Eof) && (numRecords > 0)) {
                    throw new ADOException(3021, "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
                }

                base = this.RecordCount;
            }
        } catch (Exception e) {

            throw new ADOException(3159, "Invalid BookMark.");
        }

        long target = base + numRecords;
        if (target < 1L) {
            target = 1L;
        }

        if (target > this.RecordCount) {
            target = this.RecordCount;
        }

        setAbsolutePosition((int) target);
        // The move clears both flags, so a clamped target sets them after it.
        this.Bof = (base + numRecords < 1L);
        this.Eof = (base + numRecords > this.RecordCount);

        this.addnew = false;
    }

    /**
     * Moves numRecords from a bookmark given as text, which must lie in 0..RecordCount - 1; the
     * target is clamped into 1..RecordCount and the flags come from the unclamped value. Example:
     * 5 rows, start "2" and Move(1) go to row 3.
     */
    public void Move(int numRecords, String start)
            throws ADOException {
        long base;
        try {
            base = Long.parseLong(start);

            if ((base < 0L) || (base + 1L > this.RecordCount)) {
                throw new ADOException(3159, "Invalid BookMark.");
            }
        } catch (Exception e) {

            throw new ADOException(3159, "Invalid BookMark.");
        }

        long target = base + numRecords;
        if (target - 1L < 0L) {
            target = 1L;

            this.addnew = false;
        }

        if (target > this.RecordCount) {
            target = this.RecordCount;
        }

        setAbsolutePosition((int) target);
        this.Bof = (base + numRecords < 1L);
        this.Eof = (base + numRecords > this.RecordCount);

        this.addnew = false;
    }

    /**
     * First row, after saving any pending edit.
     */
    public void MoveFirst()
            throws ADOException {
        mMOVERECORD(12);
    }

    /**
     * Forward-only cursors of ordinary queries cannot jump to the last row.
     */
    public void MoveLast()
            throws ADOException {
        if ((this.CursorType == 0L) && (this.QTYPE == -1)) {

            throw new ADOException(-2147217884, "The rowset does not support fetching backwards.");
        }

        mMOVERECORD(15);
    }

    public void MoveNext()
            throws ADOException {
        if (this.Eof) {
            throw new ADOException(3021, "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
        }

        mMOVERECORD(13);
    }

    /**
     * Forward-only cursors of ordinary queries refuse to move back, with 3219.
     */
    public void MovePrevious()
            throws ADOException {
        if ((this.CursorType == 0L) && (this.QTYPE == -1)) {

            throw new ADOException(3219, "The operation requested by the application is not allowed in this context.");
        }

        if (this.Bof) {
            throw new ADOException(3021, "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
        }

        mMOVERECORD(14);
    }

    /**
     * The remaining statements of a batched source are shared through SQLSet. Each call takes the
     * next one and runs it in a new recordset, or gives null when none is left. firstTime false
     * stops Start from splitting again.
     */
    public ADORecordset NextRecordSet()
            throws ADOException {
        // The pending edit of this recordset is saved before the next one is produced.
        saveSingle();
        if (!this.Issqlstmt) {
            throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
        }
        if (this.SQLSet.isEmpty()) {
            return null;
        }

        Cloudscape_Recordset next = new Cloudscape_Recordset();

        next.firstTime = false;

        next.SQLSet = this.SQLSet;
        next.Source = ((String) this.SQLSet.elementAt(0));
        this.SQLSet.removeElementAt(0);
        // The new recordset takes cursor type, lock type, command type and connection from this
        // one.
        next.CursorType = this.CursorType;
        next.LockType = this.LockType;

        next.CmdType = this.CmdType;
        next.ActiveConnection = this.ActiveConnection;

        // Start runs directly rather than through Open, so the connection's rsCount is not raised
        // for the new recordset.
        next.Start();
        return next;
    }

    /**
     * The argument is only checked to be zero or more.
     */
    public ADORecordset NextRecordSet(int recordsAffected)
            throws ADOException {
        saveSingle();
        if (recordsAffected < 0) {
            throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
        }

        return NextRecordSet();
    }

    /**
     * Relinks a node unlinked by DeleteOidNode, using the Prev and Next it kept, and raises
     * RecordCount. A former middle node goes back behind its old previous neighbour, a former last
     * node goes to the end, a former first node to the front, and a node that was alone, or any
     * node when the list is now empty, becomes the only node.
     */
    private void cancelDelete(OIDNODE node) {
        this.RecordCount += 1L;

        OIDNODE neighbour;
        if ((node.Prev == null) && (node.Next == null)) {
            this.CursorLib.BOFOidNode.Next = node;
            this.CursorLib.EOFOidNode.Prev = node;
        } else if ((node.Prev != null) && (node.Next != null)) {
            // The successor is taken from the previous neighbour as it is now, so rows changed
            // since the delete keep their links.
            neighbour = node.Prev;
            node.Next = neighbour.Next;
            neighbour.Next.Prev = node;
            neighbour.Next = node;
        } else if ((node.Prev != null) && (node.Next == null)) {
            // The list emptied since the delete, so the node becomes the only one.
            if (this.CursorLib.EOFOidNode.Prev == null) {
                this.CursorLib.BOFOidNode.Next = node;
                this.CursorLib.EOFOidNode.Prev = node;
            } else {
                neighbour = this.CursorLib.EOFOidNode.Prev;
                neighbour.Next = node;
                node.Prev = neighbour;
                this.CursorLib.EOFOidNode.Prev = node;
            }
        } else if (this.CursorLib.BOFOidNode.Next == null) {
            this.CursorLib.BOFOidNode.Next = node;
            this.CursorLib.EOFOidNode.Prev = node;
        } else {
            neighbour = this.CursorLib.BOFOidNode.Next;
            this.CursorLib.BOFOidNode.Next = node;
            node.Next = neighbour;
            neighbour.Prev = node;
        }

        this.Eof = false;
        this.Bof = false;
    }

    /**
     * Unlinks a node added by an insert, using its own Prev and Next, and lowers RecordCount; the
     * sentinels move when the node was first or last.
     */
    private void cancelAdd(OIDNODE node) {
        this.RecordCount -= 1L;

        OIDNODE neighbour;
        if ((node.Prev != null) || (node.Next != null)) {
            if ((node.Prev != null) && (node.Next != null)) {
                node.Prev.Next = node.Next;

                node.Next.Prev = node.Prev;
            } else if ((node.Prev != null) && (node.Next == null)) {
                neighbour = node.Prev;
                neighbour.Next = null;
                this.CursorLib.EOFOidNode.Prev = neighbour;
            } else {
                neighbour = node.Next;
                neighbour.Prev = null;
                this.CursorLib.BOFOidNode.Next = neighbour;
            }
        } else {
            this.CursorLib.BOFOidNode.Next = null;
            this.CursorLib.EOFOidNode.Prev = null;
        }
    }

    /**
     * Undoes queued records newest first: deletes are relinked, inserts unlinked, updates restore
     * the node's values from nodeVal. affectRecords 1 undoes only the newest record, 2 leaves
     * records of filtered rows queued, 3 undoes all. The current row is reloaded afterwards, or
     * MoveFirst runs when the list was empty and now has rows.
     */
    public void CancelBatch(long affectRecords)
            throws ADOException {
        if ((affectRecords != 1L) && (affectRecords != 2L) && (affectRecords != 3L)) {
            throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
        }

        if (!this.updatable) {
            throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
        }

        // The pending edit is queued first so it is undone together with the others.
        saveSingle();

        boolean wasEmpty = false;
        if (this.RecordCount == 0L) {
            wasEmpty = true;
        }

        if (this.AllBatchFds != null) {
            for (int k = this.AllBatchFds.size() - 1; k >= 0; k--) {
                CURFDS curfds = (CURFDS) this.AllBatchFds.elementAt(k);
                // Records of filtered rows stay in the queue.
                if ((affectRecords == 2L) && (curfds.oldOid.beFiltered)) {
                    continue;
                }

                int operation = curfds.Operation;
                if (operation == 4)
                    cancelDelete(curfds.oldOid);
                else if (operation == 2)
                    cancelAdd(curfds.oldOid);
                else {
                    // Puts back the Vector the node held before the batch update.
                    curfds.oldOid.Oid = curfds.nodeVal;
                }

                this.AllBatchFds.removeElementAt(k);

                if (affectRecords == 1L) {
                    break;
                }
            }

            if (this.AllBatchFds.size() == 0)
                this.AllBatchFds = null;
        }
        this.EditMode = 0L;

        // Loads the current row again: MoveFirst when rows appeared in an empty list, dynOidset
        // for dynamic cursors, the current node otherwise.
        if ((wasEmpty) && (this.RecordCount != 0L)) {
            MoveFirst();
        } else if (this.CursorType == 2L)
            AssignVal();
        else {
            execute_preparedQuery();
        }
    }

    /**
     * Drops the pending edit and shows the stored row again. A current row is needed unless a new
     * row is being added.
     */
    public void CancelUpdate()
            throws ADOException {
        if ((this.EditMode != 2L) && ((this.Eof) || (this.Bof))) {

            throw new ADOException(3021, "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
        }

        if (this.numtbsid != -10) {
            throw new ADOException(3219, "The operation requested by the application is not allowed in this context.");
        }

        // Cleared first so the saveSingle inside CancelBatch does not write the edit being
        // cancelled.
        this.EditMode = 0L;

        // Dynamic cursors re-read the row at rowid; batch mode undoes queued records, only the
        // newest one with a client cursor; immediate mode reloads the current node.
        if (this.CursorType == 2L) {
            DynDMFetch(10);
        } else if (this.LockType == 4L) {
            if (this.CursorLocation == 3L) {
                CancelBatch(1L);
            } else {
                CancelBatch();
            }
        } else {
            execute_preparedQuery();
        }
    }

    public ADORecordset Clone()
            throws ADOException {
        return Clone(-1);
    }

    /**
     * Builds a separate recordset that re-runs the same source through Start with the same
     * settings; rows are loaded again, not shared. Server-side forward-only and dynamic cursors
     * and lock types 2 and 4 raise 3251. Clone() passes -1, which is stored as the clone's
     * LockType as it is.
     */
    public ADORecordset Clone(int lockType)
            throws ADOException {
        if (((this.CursorType == 0L) || (this.CursorType == 2L)) && (this.CursorLocation == 2L)) {
            throw new ADOException(3251);
        }

        if ((lockType == 2) || (lockType == 4))
            throw new ADOException(3251);
        Cloudscape_Recordset clone = new Cloudscape_Recordset();
        clone.ActiveConnection = this.ActiveConnection;
        clone.ActiveCommand = this.ActiveCommand;
        clone.CursorType = this.CursorType;

        clone.LockType = lockType;

        clone.CmdType = this.CmdType;
        clone.Source = this.Source;
        clone.CursorLocation = this.CursorLocation;

        clone.NOprocrs = this.NOprocrs;
        clone.NOproc = this.NOproc;
        clone.QTYPE = this.QTYPE;
        clone.Status = this.Status;
        clone.MarshalOptions = this.MarshalOptions;
        clone.MaxRecords = this.MaxRecords;
        clone.PageSize = this.PageSize;
        clone.Filter = this.Filter;
        clone.Source = this.Source;
        clone.Issqlstmt = this.Issqlstmt;
        // Start runs directly, so the connection's rsCount is not raised for the clone.
        clone.Start();
        return clone;
    }

    /**
     * Does nothing when already closed; otherwise lowers the connection's open-recordset count and
     * releases everything through Close1.
     */
    public void Close()
            throws ADOException {
        if (this.State == 0L) {
            return;
        }

        if (this.ActiveConnection != null) {
            this.ActiveConnection.rsCount--;
            this.ActiveConnection.RecordsetClose();
        }

        Close1();
    }

    /**
     * Releases the list, the JDBC objects and any open file, ignoring errors, and marks the
     * recordset closed. The field collection is kept but detached from this recordset.
     */
    private void Close1() throws ADOException {
        this.isOpenFile = false;
        this.isSchema = false;
        this.Issqlstmt = false;
        try {
            this.CursorLib = null;
            freeSQL(null);
            this.forFetch = null;

            // Detached so the kept fields no longer point back at this recordset.
            if (this.fields != null)
                this.fields.parentdy = null;
        } catch (Exception e) {
        }
        try {
            if (this.file != null) {
                this.file.close();
                this.file = null;
            }
        } catch (Exception e) {
        }
        this.State = 0L;

        this.EditMode = 0L;
    }

    /**
     * Bookmarks are positions, so they compare as numbers: 0 when first is smaller, 1 when equal,
     * 2 when greater. Cursor types 0 and 2 raise 3251, and bookmarks outside 1..RecordCount raise
     * -2147217906.
     */
    public int CompareBookmarks(long first, long second)
            throws ADOException {
        if ((this.CursorType == 2L) || (this.CursorType == 0L)) {
            throw new ADOException(3251, "ADODB.RECORDSET");
        }

        if ((first < 1L) || (first > this.RecordCount)) {
            throw new ADOException(-2147217906, "ADODB.RECORDSET");
        }

        if ((second < 1L) || (second > this.RecordCount)) {
            throw new ADOException(-2147217906, "ADODB.RECORDSET");
        }

        if (first < second) {
            return 0;
        }

        if (first == second) {
            return 1;
        }

        if (first > second) {
            return 2;
        }

        return 4;
    }

    // Builds the client-side row list; for updatable single-table queries it
    // looks up a unique index so rows can later be re-fetched by key.
    private CURSORLIB CreateCursorLib(String sql, ResultSet resultSet)
            throws ADOException {
        // The count is rebuilt by CreateField_for_cursorlib.
        this.RecordCount = 0L;

        CURSORLIB cursorlib = new CURSORLIB();

        cursorlib.name = sql;

        // A key is looked for only on editable sources, and only when the cursor is not both
        // forward-only and read-only; otherwise full rows are loaded at the end.
        if ((this.numtbsid == -10) && ((this.CursorType != 0L) || (this.LockType != 1L))) {
            String lower = sql.toLowerCase();

            boolean distinct = false;
            // The first 7 characters are taken as "select ", so the next 9 are compared with
            // "distinct ": select distinct a from t gives true.
            String selectList = lower.substring(7).trim();
            if (selectList.length() > 9) {
                selectList = selectList.substring(0, 9);

                if ((selectList != null) && (selectList.equals("distinct ")))
                    distinct = true;
            }
            // SQLA runs up to the first of WHERE, GROUP, HAVING, ORDER found in that order of
            // checking: select a from t where b=1 gives "select a from t " including the space.
            int clauseStart = lower.indexOf(" where ");
            if (clauseStart == -1) {
                clauseStart = lower.indexOf(" group ");
                if (clauseStart == -1) {
                    clauseStart = lower.indexOf(" having ");
                    if (clauseStart == -1) {
                        clauseStart = lower.indexOf(" order ");
                    }
                }
            }

            int length;
            if (clauseStart == -1)
                length = lower.length();
            else {
                length = clauseStart + 1;
            }

            cursorlib.SQLA = sql.substring(0, length);

            // DISTINCT queries and those ADOTools.VerifyFUNC detects are loaded as full rows
            // without a key.
            if ((!ADOTools.VerifyFUNC(lower)) && (!distinct)) {
                DatabaseMetaData dbma = this.ActiveConnection.dbma;
                boolean hasKeys = false;
                cursorlib.IndexNames = new Vector();

                // Splits schema.table and strips surrounding quotes: "APP"."T" in quotes gives
                // schema APP and table T.
                int dot = this.valid_tbname.indexOf('.');
                if (dot != -1) {
                    this.schema = this.valid_tbname.substring(0, dot);

                    int quote = this.schema.indexOf('"');
                    if (quote != -1) {
                        this.schema = this.schema.substring(1, this.schema.length() - 1);
                    }

                    this.tbName = this.valid_tbname.substring(dot + 1);
                    if (this.tbName.indexOf('"') != -1) {
                        this.tbName = this.tbName.substring(1, this.tbName.length() - 1);
                    }

                } else {
                    this.tbName = this.valid_tbname;

                    if (this.tbName.indexOf('"') != -1) {
                        this.tbName = this.tbName.substring(1, this.tbName.length() - 1);
                    }

                }

                String[] tableTypes = {"TABLE"};
                try {
                    if (resultSet != null) {
                        resultSet.close();
                        resultSet = null;
                    }

                    // Finds the table in the catalog case-insensitively and adopts its exact name
                    // and schema, since getIndexInfo matches names exactly.
                    ResultSet tables = dbma.getTables(null, null, null, tableTypes);
                    while (tables.next()) {
                        String tableSchema = tables.getString(2);
                        String tableName = tables.getString(3);

                        if (!this.tbName.equalsIgnoreCase(tableName))
                            continue;
                        this.tbName = tableName;
                        if ((tableSchema != null) && (!tableSchema.equals(""))) {
                            this.schema = tableSchema;
                        }
                        break;
                    }

                    tables.close();

                } catch (SQLException e) {
                    throwADOException(e);
                }

                String firstIndex = null;
                this.tbName = this.tbName.trim();

                try {
                    // Asks only for unique indexes; columns 6 and 9 of the JDBC index result are
                    // the index name and the column name.
                    ResultSet indexInfo = dbma.getIndexInfo("", this.schema, this.tbName, true, true);

                    // Only the columns of the first unique index are used as key.
                    boolean collecting = true;
                    while (indexInfo.next()) {
                        String indexName = indexInfo.getString(6);
                        String columnName = indexInfo.getString(9);

                        if (columnName != null) {
                            // Every column of any unique index is marked on its field, not just
                            // those of the index used as key.
                            int col = this.fields.FindName(columnName);
                            if (col != -1) {
                                this.fields.Field[col].isUniqueIndex = true;
                            }

                            // Once a second index name shows up, collecting stops for good:
                            // firstIndex goes back to null and collecting stays false.
                            if ((firstIndex != null) && (indexName != null) &&
                                    (!indexName.equals(firstIndex))) {
                                collecting = false;
                                firstIndex = null;
                                continue;
                            }
                            if (collecting) {
                                firstIndex = indexName;
                                cursorlib.IndexNames.addElement(columnName);
                                hasKeys = true;
                            }
                        }
                    }

                    indexInfo.close();
                } catch (SQLException e) {
                    // A metadata error is treated as having no key.
                    hasKeys = false;
                }

                // Without a key, dynamic cursors keep the unmodified SQL and load nothing, and
                // other cursors load full rows from the result, re-running the query when it was
                // closed above for the metadata calls.
                if (!hasKeys) {
                    try {
                        if (this.CursorType == 2L) {
                            cursorlib.DynSQL = cursorlib.name;
                            return cursorlib;
                        }

                        if (resultSet == null) {
                            if (this.stmt != null) {
                                this.stmt.close();
                                this.stmt = null;
                            }

                            resultSet = getRs(cursorlib.name);
                        }
                        CreateField_for_cursorlib(cursorlib, resultSet, this.fields.Count, false);
                        return cursorlib;
                    } catch (SQLException e) {
                        throwADOException(e);
                    }
                }

                // keyIndex holds the 1-based column of a key that is a field, and for other keys
                // the 0-based position after the fields: with 4 fields, key columns X and Y absent
                // from the select list get 4 and 5.
                int keyCount = cursorlib.IndexNames.size();
                cursorlib.keyType = new int[keyCount];
                cursorlib.keyIndex = new int[keyCount];

                cursorlib.Is_Key_cursorlib = true;
                Vector missingKeys = new Vector();

                for (int key = 0; key < keyCount; key++) {
                    String keyName = (String) cursorlib.IndexNames.elementAt(key);
                    int col = this.fields.FindName(keyName);
                    if (col == -1) {
                        this.Infds = false;

                        missingKeys.addElement(keyName);
                        cursorlib.keyIndex[key] = (this.fields.Field.length + missingKeys.size() - 1);

                    } else {
                        cursorlib.keyIndex[key] = (col + 1);
                    }

                }

                // Key columns not in the select list are appended to it.
                if (!this.Infds) {
                    // The absent key columns go right before the first " from ": select a,b from t
                    // with key id gives select a,b,"id" from t.
                    int fromPos = sql.toLowerCase().indexOf(" from ");
                    String head = sql.substring(0, fromPos);
                    String tail = sql.substring(fromPos);
                    StringBuffer buffer = new StringBuffer();
                    buffer.append(",");

                    int missingCount = missingKeys.size();
                    for (int k = 0; k < missingCount; k++) {
                        buffer.append("\"");
                        buffer.append(missingKeys.elementAt(k));
                        buffer.append("\"");
                        if (k != missingCount - 1) {
                            buffer.append(",");
                        }

                    }

                    sql = new StringBuffer(String.valueOf(head)).append(buffer.toString()).append(tail).toString();
                }
                // DynSQL is the possibly extended SQL; dynamic navigation and getDynicRows run it.
                cursorlib.DynSQL = sql;

                // Static cursors load full rows. With appended key columns the types come from the
                // new result's metadata, so FieldsType covers every column read; otherwise the key
                // types come from the fields.
                if (this.CursorType == 3L) {
                    if (!this.Infds) {
                        try {
                            if (resultSet != null) {
                                resultSet.close();
                                resultSet = null;
                            }

                            if (this.stmt != null) {
                                this.stmt.close();
                                this.stmt = null;
                            }

                            resultSet = getRs(sql);

                            setKeyType(resultSet.getMetaData(), cursorlib);

                            CreateField_for_cursorlib(cursorlib, resultSet, this.FieldsType.length, false);
                            return cursorlib;
                        } catch (SQLException e) {
                            throwADOException(e);
                        }
                    } else {
                        try {
                            setKeyType(null, cursorlib);
                            if (resultSet == null) {
                                resultSet = this.stmt.executeQuery(sql);
                            }

                            CreateField_for_cursorlib(cursorlib, resultSet, this.fields.Count, false);
                            return cursorlib;
                        } catch (SQLException e) {
                            throwADOException(e);
                        }
                    }
                }

                // Other cursor types load only the key columns into the list, select k1,k2
                // followed by the source's FROM part: select a,b from t where c=1 with key id
                // gives select id from t where c=1. Each visit then re-reads the full row through
                // forFetch.
                int fromPos = sql.toLowerCase().indexOf(" from ");
                String tail = sql.substring(fromPos);
                String keySql = "select ";

                for (int key = 0; key < keyCount; key++) {
                    keySql = new StringBuffer(String.valueOf(keySql)).append((String) cursorlib.IndexNames.elementAt(key)).toString();

                    if (key != keyCount - 1) {
                        keySql = new StringBuffer(String.valueOf(keySql)).append(",").toString();
                    }

                }

                // Only the FROM part onward is kept, so any WHERE and ORDER BY still apply to the
                // key query.
                keySql = new StringBuffer(String.valueOf(keySql)).append(tail).toString();

                try {
                    if (resultSet != null) {
                        resultSet.close();
                    }

                    if (this.stmt != null) {
                        this.stmt.close();
                        this.stmt = null;
                    }
                    ResultSet keyResult = getRs(keySql);

                    setKeyType(keyResult.getMetaData(), cursorlib);

                    // Dynamic cursors only needed the key types; no rows are loaded.
                    if (this.CursorType == 2L) {
                        return cursorlib;
                    }
                    CreateField_for_cursorlib(cursorlib, keyResult, this.FieldsType.length, false);
                    return cursorlib;
                } catch (SQLException e) {
                    throwADOException(e);
                    return null;
                }
            }
            // DISTINCT or function queries: full rows without a key.
            CreateField_for_cursorlib(cursorlib, resultSet, this.fields.Count, false);
            return cursorlib;
        }
        CreateField_for_cursorlib(cursorlib, resultSet, this.fields.Count, false);
        return cursorlib;
    }

    /**
     * Reads every row of resultSet into a new chain, replacing the cursor's sentinels and
     * recounting RecordCount. Each row is a Vector of columnCount entries: strings, or an fdSet of
     * bytes and length for stream columns; schema rows are all strings. The sentinels are outside
     * the chain: BOFOidNode.Next is the first node and EOFOidNode.Prev the last, while the first
     * node's Prev and the last node's Next are null. An empty result leaves both sentinel links
     * null and no current node.
     */
    private void CreateField_for_cursorlib(CURSORLIB cursorlib, ResultSet resultSet, int columnCount, boolean schemaRows)
            throws ADOException {
        // A SQLException ends loading and is raised as an ADOException.
        try {
            this.RecordCount = 0L;
            cursorlib.BOFOidNode = new OIDNODE(null);
            cursorlib.EOFOidNode = new OIDNODE(null);
            cursorlib.BOFOidNode.Next = null;

            OIDNODE previous = null;

            while (resultSet.next()) {

                this.RecordCount += 1L;

                // Each node's index is its 1-based load number, used by checkAllBatchFds to match
                // records of the same row.
                Vector rowValues = new Vector(columnCount);
                for (int col = 0; col < columnCount; col++) {

                    if (schemaRows) {
                        // Type-info schema rows report ADO types instead of JDBC types.
                        if ((this.QTYPE == 22) && (col == 1)) {
                            rowValues.addElement(String.valueOf(ADOTools.convertJDBCtoADOType(Integer.parseInt(resultSet.getString(col + 1)), 0)));
                        } else {
                            rowValues.addElement(resultSet.getString(col + 1));
                        }
                    } else {
                        int type;
                        // While unContainField is set, the types come from FieldsType, which also
                        // covers the appended key columns the fields lack.
                        if (this.unContainField)
                            type = this.FieldsType[col];
                        else {
                            type = this.fields.Field[col].Type;
                        }
                        if ((type != 201) && (type != 205) && (type != 128) && (type != 204)) {
                            rowValues.addElement(resultSet.getString(col + 1));
                        } else {
                            fdSet set = new fdSet();

                            set.Val = this.tool.loadBLOB(resultSet, type, col);
                            set.StreamLen = this.tool.blobsize;

                            rowValues.addElement(set);
                        }

                    }

                }

                OIDNODE node = new OIDNODE(rowValues);

                node.index = ((int) this.RecordCount);

                // The first node becomes current, so a fresh list always starts on row 1.
                if (this.RecordCount == 1L) {
                    cursorlib.BOFOidNode.Next = node;

                    cursorlib.CurrentOidNode = node;
                } else {
                    node.Prev = previous;

                    previous.Next = node;
                }

                node.Next = null;
                previous = node;
            }

            // The end sentinel is linked only when rows were loaded; unContainField is cleared
            // here too.
            if (this.RecordCount != 0L) {
                this.unContainField = false;

                cursorlib.EOFOidNode.Prev = previous;
            }

        } catch (SQLException e) {
            throwADOException(e);
        }
    }

    /**
     * Saving without a destination is refused.
     */
    public void Save()
            throws ADOException {
        throw new ADOException(-2146828235);
    }

    public void Save(int format)
            throws ADOException {
        throw new ADOException(-2146828235);
    }

    /**
     * Re-runs the schema query of the current kind.
     */
    void startSchem(String[] criteria)
            throws ADOException {
        startSchem(criteria, this.QTYPE);
    }

    /**
     * Builds one field per result column from the metadata: name, schema, JDBC type converted to
     * an ADO type, size and precision. Attribute flags are summed: nullable adds 32 and 64,
     * writable 4 otherwise 8, types 205, 128 and 204 add 128 and the rest 16.
     */
    private void newField(ResultSetMetaData metaData)
            throws ADOException {
        try {
            int columnCount = metaData.getColumnCount();

            initFields(columnCount);

            this.fields.Field = new Cloudscape_Field[columnCount];
            for (int i = 0; i < columnCount; i++) {
                this.fields.Field[i] = new Cloudscape_Field();

                this.fields.Field[i].Name = metaData.getColumnName(i + 1);

                int columnType = metaData.getColumnType(i + 1);
                this.fields.Field[i].SQLType = columnType;
                this.fields.Field[i].dbName = "";

                this.fields.Field[i].SchemaName = metaData.getSchemaName(i + 1);
                this.fields.Field[i].TableName = this.valid_tbname;

                // The scale is kept only for ADO types 14 and 131; all others record 255.
                int scale = metaData.getScale(i + 1);
                int adoType = ADOTools.convertJDBCtoADOType(columnType, scale);
                if ((adoType == 14) || (adoType == 131))
                    this.fields.Field[i].NumericScale = scale;
                else {
                    this.fields.Field[i].NumericScale = 255;
                }

                this.fields.Field[i].isAutoInc = metaData.isAutoIncrement(i + 1);

                this.fields.Field[i].Type = adoType;

                this.fields.Field[i].DefinedSize = metaData.getColumnDisplaySize(i + 1);

                this.fields.Field[i].Precision = metaData.getPrecision(i + 1);

                if (metaData.isNullable(i + 1) == 1) {
                    this.fields.Field[i].Attributes += 32;

                    this.fields.Field[i].Attributes += 64;

                    this.fields.Field[i].iisNull = true;
                }

                if (metaData.isWritable(i + 1))
                    this.fields.Field[i].Attributes += 4;
                else {
                    this.fields.Field[i].Attributes += 8;
                }

                // Types 129 and 200 take the display size as ActualSize; other types are set up by
                // tool.makedatatype.
                if ((adoType == 129) || (adoType == 200)) {
                    this.fields.Field[i].ActualSize = metaData.getColumnDisplaySize(i + 1);
                } else {
                    this.tool.makedatatype(this.fields.Field[i]);
                }

                if ((adoType == 205) || (adoType == 128) || (adoType == 204)) {
                    this.fields.Field[i].Attributes += 128;
                } else {
                    this.fields.Field[i].Attributes += 16;
                }

                // Each field points back to the collection and records its 0-based column number.
                this.fields.Field[i].parentfds = this.fields;

                this.fields.Field[i].ordinalposition = i;
            }
        } catch (SQLException e) {
            e.printStackTrace();

            throwADOException(e);
        }
    }

    /**
     * Builds a field with the given name, type, defined size and precision attached to the current
     * collection.
     */
    private Cloudscape_Field initField(String name, int type, int definedSize, int precision) {
        Cloudscape_Field field = new Cloudscape_Field();
        field.Name = name;
        field.Type = type;
        field.DefinedSize = definedSize;
        field.Precision = precision;
        field.parentfds = this.fields;
        return field;
    }

    /**
     * The collection is bound to this recordset, and its Count is set before newField fills the
     * Field array.
     */
    private void initFields(long count) {
        this.fields = new Cloudscape_Fields(this);
        this.fields.Count = (int) count;
        this.fields.parentdy = this;
    }

    /**
     * An empty chain: both sentinels present, no rows.
     */
    private void newCursorLib_null(CURSORLIB cursorlib) {
        cursorlib.BOFOidNode = new OIDNODE(null);
        cursorlib.EOFOidNode = new OIDNODE(null);
        cursorlib.BOFOidNode.Next = null;
    }

    /**
     * Closes and opens again from Source, applying the current Filter and Sort anew. Schema
     * recordsets raise -2147217908. The connection count is lowered here and raised again by Open.
     */
    public void Requery()
            throws ADOException {
        if (this.isSchema) {
            throw new ADOException(-2147217908, "No command has been set for the command object.");
        }

        if ((this.State != 0L) && (this.ActiveConnection != null)) {
            this.ActiveConnection.rsCount--;
        }
        Close1();

        // Start replaced a table Source with its SELECT text, so the table name is restored before
        // reopening.
        if (this.CmdType == 2L) {
            this.Source = this.valid_tbname;
        }

        // Marks filter and sort so addSortFilter applies them to the new query.
        if (this.Filter != null) {
            this.beforeOpenFilter = true;
        }

        if (this.Sort != null) {
            this.beforeOpenSort = true;
        }

        Open(this.Source);
    }

    public void Resync()
            throws ADOException {
        Resync(1);
    }

    /**
     * Rebuilds the list and returns to the same bookmark position: 1 and 3 re-run the list's own
     * SQL, 2 re-runs FilterSQL only while filtered. PageCount is recomputed with a minimum of 1.
     * Schema recordsets and dynamic cursors are refused.
     */
    public void Resync(int affectRecords)
            throws ADOException {
        saveSingle();

        if (this.isSchema) {
            throw new ADOException(-2147467259, "Data source name not found and no default driver specified");
        }

        if (this.CursorType == 2L) {
            throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
        }

        try {
            // Taken before the rebuild; if fewer rows come back, moveCursorPosition sets Eof.
            long bookmark = get_bookmark(this.CursorLib.CurrentOidNode);

            int ownsStatement = 0;
            if (this.stmt == null) {
                ownsStatement = 1;

                this.stmt = this.ActiveConnection.connection.createStatement();
            }

            String name = this.CursorLib.name;

            this.forFetch = null;
            // With a statement to reuse, CreateCursorLib's keyed paths close stmt before running
            // their own SQL.
            if (affectRecords == 1) {
                this.CursorLib = null;

                this.CursorLib = CreateCursorLib(name, null);

                if (this.CursorLib == null) {
                    throw new ADOException(3219, "The operation requested by the application is not allowed in this context.");
                }

                if (this.RecordCount % this.PageSize > 0L) {
                    this.PageCount = (this.RecordCount / this.PageSize + 1L);
                } else {
                    this.PageCount = (this.RecordCount / this.PageSize);
                }

                if (this.PageCount == 0L) {
                    this.PageCount = 1L;
                }

                moveCursorPosition(bookmark);
            } else if (affectRecords == 2) {
                // Nothing to resync when no filter query is kept.
                if (!this.Filtered) {
                    return;
                }
                if ((this.FilterSQL == null) || (this.FilterSQL.equals("")))
                    return;
                this.CursorLib = null;

                this.CursorLib = CreateCursorLib(this.FilterSQL, null);

                if (this.CursorLib == null) {
                    throw new ADOException(3219, "The operation requested by the application is not allowed in this context.");
                }

                if (this.RecordCount % this.PageSize > 0L) {
                    this.PageCount = (this.RecordCount / this.PageSize + 1L);
                } else {
                    this.PageCount = (this.RecordCount / this.PageSize);
                }

                if (this.PageCount == 0L) {
                    this.PageCount = 1L;
                }

                moveCursorPosition(bookmark);
            } else if ((affectRecords == 3) || (affectRecords == 3)) {
                this.CursorLib = null;

                this.CursorLib = CreateCursorLib(name, null);

                if (this.CursorLib == null) {
                    throw new ADOException(3219, "The operation requested by the application is not allowed in this context.");
                }

                if (this.RecordCount % this.PageSize > 0L) {
                    this.PageCount = (this.RecordCount / this.PageSize + 1L);
                } else {
                    this.PageCount = (this.RecordCount / this.PageSize);
                }

                if (this.PageCount == 0L) {
                    this.PageCount = 1L;
                }

                moveCursorPosition(bookmark);
            } else {
                throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
            }
            if ((ownsStatement != 0) && (this.stmt != null)) {
                this.stmt.close();
                this.stmt = null;
            }
        } catch (SQLException e) {
            throwADOException(e);
        }
    }

    /**
     * Moves to the first row of the page: with PageSize 10, page 2 starts at row 11.
     */
    public void setAbsolutePage(long page)
            throws ADOException {
        saveSingle();
        if (this.CursorType == 2L) {
            throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
        }
        if (page < 1L) {
            throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
        }
        this.AbsolutePage = page;
        // With no rows the page is stored but the cursor does not move.
        if (this.RecordCount == 0L) {
            return;
        }
        // First row of the page: (page - 1) * PageSize + 1.
        moveCursor_to_BookMark((page - 1L) * this.PageSize + 1L);
    }

    /**
     * Moves to a 1-based position after saving any pending edit; dynamic cursors raise 3251.
     */
    public void setAbsolutePosition(long position)
            throws ADOException {
        saveSingle();
        if (this.CursorType == 2L) {
            throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
        }
        if (position < 1L) {
            throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
        }
        moveCursor_to_BookMark(position);
    }

    /**
     * The command must be an HCommand; other implementations fail the cast.
     */
    public void setActiveCommand(ADOCommand command)
            throws ADOException {
        this.ActiveCommand = ((HCommand) command);
    }

    /**
     * null clears the connection; a closed connection raises 3709.
     */
    public void setActiveConnection(ADOConnection connection)
            throws ADOException {
        if (connection != null) {
            if (((HConnection) connection).State == 0L) {
                throw new ADOException(3709, "The application requested an operation on an object with a reference to a closed or invalid Connection object.");
            }
        }

        this.ActiveConnection = ((HConnection) connection);
    }

    /**
     * Read-only property.
     */
    public void setBof(boolean bof)
            throws ADOException {
        throw new ADOException(450, null);
    }

    /**
     * Saves any pending edit, then moves to the bookmark.
     */
    public void setBookmark(long bookmark)
            throws ADOException {
        saveSingle();
        if (this.CursorType == 2L) {
            throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
        }

        moveCursor_to_BookMark(bookmark);
    }

    public void setCacheSize(long cacheSize)
            throws ADOException {
        this.CacheSize = cacheSize;
    }

    public void setCmdType(long cmdType) {
        this.CmdType = cmdType;
    }

    public void setCursorLocation(long cursorLocation)
            throws ADOException {
        this.CursorLocation = cursorLocation;
    }

    /**
     * Accepts 0 to 3; the value -1734354678 leaves the current type unchanged.
     */
    public void setCursorType(long cursorType)
            throws ADOException {
        if (cursorType == -1734354678L) {
            return;
        }

        if ((cursorType != 0L) && (cursorType != 1L) && (cursorType != 2L) && (cursorType != 3L)) {
            throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
        }

        this.CursorType = cursorType;
    }

    public void setEditMode(long editMode)
            throws ADOException {
        throw new ADOException(450, null);
    }

    public void setEof(boolean eof)
            throws ADOException {
        throw new ADOException(450, null);
    }

    public void setFields(ADOFields fields)
            throws ADOException {
        throw new ADOException(438, null);
    }

    /**
     * Saves any pending edit and stores the filter after convtoqbe.Compatible rewrites it. A
     * closed recordset applies it at the next Start; an open one re-runs a filtered query for
     * dynamic cursors and keyed type-1 cursors, or lets Tools.Filter mark list nodes otherwise,
     * and then moves to the first visible row.
     */
    public void setFilter(String filter)
            throws ADOException {
        saveSingle();

        this.EditMode = 0L;

        if (filter == null) {
            throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
        }

        // Stored even when later steps fail.
        this.Filter = this.convert.Compatible(this, filter);

        if (this.State == 0L) {
            this.beforeOpenFilter = true;
        } else {
            this.Eof = true;
            this.Bof = true;
            if ((this.CursorType == 2L) || ((this.CursorType == 1L) && (this.CursorLib.Is_Key_cursorlib))) {
                try {
                    // The filter text is merged into SQLstr, the query without any earlier sort or
                    // filter.
                    String sql = ADOTools.GetFilterString(this.Filter, this.SQLstr, this.numtbsid);

                    int ownsStatement = 0;
                    if (this.stmt == null) {
                        ownsStatement = 1;

                        this.stmt = this.ActiveConnection.connection.createStatement();
                    }

                    this.CursorLib = CreateCursorLib(sql, null);

                    if ((ownsStatement != 0) && (this.stmt != null)) {
                        this.stmt.close();
                        this.stmt = null;
                    }
                    checkCursorLib();
                } catch (SQLException e) {
                    throwADOException(e);
                }

            } else {
                // Tools.Filter works on the loaded list; checkCursorLib then recomputes pages and
                // moves to the first row.
                this.tool.Filter(this, this.Filter);
                checkCursorLib();
            }
        }
    }

    /**
     * Accepts 1 to 4, and -1734354678 leaves the lock type unchanged; 1 makes the recordset
     * read-only, any other accepted value editable.
     */
    public void setLockType(long lockType)
            throws ADOException {
        if (lockType == -1734354678L) {
            return;
        }

        if ((lockType != 1L) && (lockType != 2L) && (lockType != 3L) && (lockType != 4L)) {
            throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
        }

        this.LockType = lockType;
        if (lockType == 1L)
            this.updatable = false;
        else {
            this.updatable = true;
        }
    }

    public void setMarshalOptions(long marshalOptions)
            throws ADOException {
        this.MarshalOptions = marshalOptions;
    }

    public void setMaxRecords(int maxRecords)
            throws ADOException {
        this.MaxRecords = maxRecords;
    }

    public void setPageCount(long pageCount)
            throws ADOException {
        throw new ADOException(450, null);
    }

    /**
     * Stores the page size and, when open, recomputes PageCount rounded up: 25 rows with size 10
     * give 3. Dynamic cursors count rows by running DynSQL and then step rs back to rowid.
     */
    public void setPageSize(long pageSize)
            throws ADOException {
        if (pageSize <= 0L) {
            throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
        }

        this.PageSize = pageSize;
        if (this.State == 1L) {
            if (this.CursorType == 2L) {
                try {
                    if (this.rs != null) {
                        this.rs.close();
                    }

                    int ownsStatement = 0;
                    if (this.stmt == null) {
                        ownsStatement = 1;

                        this.stmt = this.ActiveConnection.connection.createStatement();
                    }

                    this.rs = this.stmt.executeQuery(this.CursorLib.DynSQL);

                    long rowCount = 0L;
                    while (this.rs.next()) {
                        rowCount += 1L;
                    }

                    this.rs.close();

                    this.rs = this.stmt.executeQuery(this.CursorLib.DynSQL);

                    for (int k = 0; (k < this.CursorLib.rowid) && (this.rs.next()); k++) {
                    }

                    // A page size of at least the row count gives one page.
                    if (pageSize >= rowCount)
                        this.PageCount = 1L;
                    else if (rowCount % this.PageSize > 0L)
                        this.PageCount = (rowCount / this.PageSize + 1L);
                    else {
                        this.PageCount = (rowCount / this.PageSize);
                    }

                    if ((ownsStatement != 0) && (this.stmt != null)) {
                        this.stmt.close();
                        this.stmt = null;
                    }
                } catch (SQLException e) {

                    throwADOException(e);
                }

            } else if (pageSize >= this.RecordCount)
                this.PageCount = 1L;
            else if (this.RecordCount % this.PageSize > 0L)
                this.PageCount = (this.RecordCount / this.PageSize + 1L);
            else {
                this.PageCount = (this.RecordCount / this.PageSize);
            }

        }
    }

    public void setProperties(ADOProperties properties)
            throws ADOException {
        throw new ADOException(3219, "The operation requested by the application is not allowed in this context.");
    }

    public void setRecordCount(long recordCount)
            throws ADOException {
        throw new ADOException(450, null);
    }

    /**
     * Stores the sort; empty text applies nothing. Closed recordsets apply it at the next Start;
     * dynamic and type-1 cursors re-run the query with an ORDER BY, others let Tools.Sort reorder
     * the list, and then the cursor goes to the first row.
     */
    public void setSort(String sort)
            throws ADOException {
        if (sort == null) {
            throw new ADOException(-2147352571, "Type mismatch.");
        }

        this.Sort = sort;
        if (!sort.trim().equals(""))
            if (this.State == 0L) {
                this.beforeOpenSort = true;
            } else if ((this.CursorType == 2L) || (this.CursorType == 1L)) {
                try {
                    this.beforeOpenSort = true;
                    String sql = addSortFilter(this.SQLstr, true, false);

                    int ownsStatement = 0;
                    if (this.stmt == null) {
                        ownsStatement = 1;

                        this.stmt = this.ActiveConnection.connection.createStatement();
                    }

                    this.CursorLib = CreateCursorLib(sql, null);
                    if ((ownsStatement != 0) && (this.stmt != null)) {
                        this.stmt.close();
                        this.stmt = null;
                    }
                    checkCursorLib();
                } catch (SQLException e) {

                    e.printStackTrace();
                    throwADOException(e);
                }

            } else {
                this.Eof = false;
                this.Bof = false;
                this.tool.Sort(this, this.Sort);
                checkCursorLib();
            }
    }

    /**
     * Appends the pending sort and filter once each and clears their flags. A sort becomes " ORDER
     * BY " + Sort, or ", " + Sort when the text contains "order" anywhere: select * from t with
     * sort a desc gives select * from t ORDER BY a desc. A filter of "0" or empty is skipped.
     */
    private String addSortFilter(String sql, boolean applySort, boolean applyFilter) {
        String result = sql;

        if ((this.beforeOpenSort) && (applySort)) {
            this.beforeOpenSort = false;

            if (sql.toLowerCase().indexOf("order") == -1) {
                result = String.valueOf(result) + " ORDER BY " + this.Sort;
            } else {
                result = String.valueOf(result) + " ," + this.Sort;
            }

        }

        // The filter is merged by ADOTools.GetFilterString after the sort was appended.
        if ((this.beforeOpenFilter) && (applyFilter)) {
            this.beforeOpenFilter = false;
            if ((this.Filter.equals("0")) ||
                    (this.Filter.equals(""))) {
                return result;
            }
            result = ADOTools.GetFilterString(this.Filter, result, this.numtbsid);
        }

        return result;
    }

    /**
     * null raises a type mismatch; any other text is stored for the next Open.
     */
    public void setSource(String source)
            throws ADOException {
        if (source == null) {
            throw new ADOException(-2147352571, "Type mismatch.");
        }

        this.Source = source;
    }

    public void setState(long state)
            throws ADOException {
        throw new ADOException(450, null);
    }

    public void setStatus(long status)
            throws ADOException {
        throw new ADOException(450, null);
    }

    public String sf_str(Object value)
            throws ADOException {
        return null;
    }

    /**
     * Releases the JDBC objects, records the error on the connection's Errors collection and
     * always ends by throwing, so statements written after a call never run.
     */
    private void throwADOException(SQLException exception)
            throws ADOException {
        try {
            freeSQL(null);
        } catch (Exception e) {
        }

        this.ActiveConnection.GetErrors().append(new HError(exception, "ADODB.RecordSet"));

        throw new ADOException(exception);
    }

    /**
     * Fills cursorlib.keyType in key order. With metadata it also fills FieldsType from the
     * columns and sets unContainField; without it, types come from the fields. Columns are walked
     * once, each compared with the next key still expected, and the walk stops when every key has
     * a type.
     */
    private void setKeyType(ResultSetMetaData metaData, CURSORLIB cursorlib)
            throws SQLException {
        int keyPos = 0;

        if (metaData != null) {
            int columnCount = metaData.getColumnCount();
            this.FieldsType = new int[columnCount];
            this.unContainField = true;
            for (int col = 1; col <= columnCount; col++) {
                String columnName = metaData.getColumnName(col);

                int columnType = metaData.getColumnType(col);

                int scale = metaData.getScale(col);

                this.FieldsType[(col - 1)] = ADOTools.convertJDBCtoADOType(columnType, scale);

                if (columnName.equalsIgnoreCase((String) cursorlib.IndexNames.elementAt(keyPos))) {
                    cursorlib.keyType[keyPos] = this.FieldsType[(col - 1)];

                    if (++keyPos == cursorlib.IndexNames.size()) {
                        break;
                    }
                }

            }

        } else {
            int fieldCount = this.fields.Field.length;
            for (int col = 0; col < fieldCount; col++) {
                String name = this.fields.Field[col].Name;

                int type = this.fields.Field[col].Type;
                if (name.equalsIgnoreCase((String) cursorlib.IndexNames.elementAt(keyPos))) {
                    cursorlib.keyType[keyPos] = type;

                    if (++keyPos == cursorlib.IndexNames.size())
                        break;
                }
            }
        }
    }

    /**
     * Run after a list is built: recomputes PageCount with a minimum of 1, fetches the first row,
     * sets both flags when none is found and marks LockType 1 recordsets read-only.
     */
    private void checkCursorLib()
            throws ADOException {
        int result;
        if (this.RecordCount % this.PageSize > 0L) {
            this.PageCount = (this.RecordCount / this.PageSize + 1L);
        } else {
            this.PageCount = (this.RecordCount / this.PageSize);
        }

        if (this.PageCount == 0L) {
            this.PageCount = 1L;
        }

        if (this.CursorType == 2L)
            result = DynDMFetch(12);
        else {
            result = DMFetch(12, null);
        }

        if ((result == 100) || (result == -1)) {
            this.Bof = true;
            this.Eof = true;
        } else {
            this.Bof = false;
            this.Eof = false;
        }

        if (this.LockType == 1L)
            this.updatable = false;
    }

    /**
     * Builds a read-only recordset from a DatabaseMetaData call chosen by queryType. The criteria
     * fill tableArgs (catalog, schema, table) or columnArgs (four values) by position, depending
     * on the query kind and the number given; other combinations raise 3001 and unknown kinds
     * 3251. Rows are loaded as strings, and the cursor starts on the first row.
     */
    public void startSchem(String[] criteria, int queryType)
            throws ADOException {
        this.QTYPE = queryType;
        DatabaseMetaData dbma = this.ActiveConnection.dbma;
        this.isSchema = true;
        if (dbma == null) {
            throw new ADOException(4239, "Open Schema fail.");
        }
        // A fresh list is built; CreateField_for_cursorlib fills it below.
        this.CursorLib = new CURSORLIB();
        String[] tableArgs = new String[3];
        String[] columnArgs = new String[4];
        Vector tableTypes = new Vector();

        if (criteria != null) {
            int length = criteria.length;
            if (length > 1) {
                // Query kinds taking four arguments: shorter arrays fill from the left and the
                // rest stay null.
                if ((this.QTYPE == 4) || (this.QTYPE == 20) || (this.QTYPE == 13) || (this.QTYPE == 29)) {

                    if (length < 4) {
                        System.arraycopy(criteria, 0, columnArgs, 0, length);
                    } else if (length == 4) {
                        columnArgs = criteria;
                        if ((this.QTYPE == 20) && (columnArgs[3] != null)) {
                            // The table type argument is a comma-separated list.
                            String types = columnArgs[3];
                            int comma;
                            if ((comma = types.indexOf(',')) != -1) {
                                tableTypes.addElement(types.substring(0, comma));
                                types = types.substring(comma + 1);
                                while ((comma = types.indexOf(',')) != -1) {
                                    tableTypes.addElement(types.substring(0, comma));
                                    types = types.substring(comma + 1);
                                }
                            }

                            tableTypes.addElement(types);
                        }
                    } else if (((length == 5) || (length == 6)) && (this.QTYPE == 13)) {
                        // Extra criteria beyond four are ignored.
                        columnArgs[0] = criteria[0];
                        columnArgs[1] = criteria[1];
                        columnArgs[2] = criteria[2];
                        columnArgs[3] = criteria[3];
                    } else {
                        throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
                    }
                } else if ((this.QTYPE == 28) || (this.QTYPE == 14) || (this.QTYPE == 27) || (this.QTYPE == 12)) {
                    // Query kinds taking three arguments, filled from the left.
                    if (length <= 3) {
                        System.arraycopy(criteria, 0, tableArgs, 0, length);
                    } else if (((length == 4) || (length == 5)) && ((this.QTYPE == 27) || (this.QTYPE == 14))) {
                        tableArgs[0] = criteria[0];
                        tableArgs[1] = criteria[1];
                        tableArgs[2] = criteria[2];
                    } else if ((length == 5) && (this.QTYPE == 12)) {
                        tableArgs[0] = criteria[0];
                        tableArgs[1] = criteria[1];

                        // For the index query with five criteria, the table name is the fifth
                        // value, trimmed.
                        if (criteria[4] != null) criteria[4] = criteria[4].trim();

                        tableArgs[2] = criteria[4];
                    } else if ((length == 6) && (this.QTYPE == 27)) {
                        tableArgs[0] = criteria[0];
                        tableArgs[1] = criteria[1];
                        tableArgs[2] = criteria[2];
                    } else {
                        throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
                    }
                }
            } else if ((this.QTYPE == 4) || (this.QTYPE == 20) || (this.QTYPE == 13) || (this.QTYPE == 29)) {
                columnArgs[0] = criteria[0];
            } else if ((this.QTYPE == 28) || (this.QTYPE == 14) || (this.QTYPE == 27) || (this.QTYPE == 12)) {
                tableArgs[0] = criteria[0];
            }

        }

        try {
            ResultSet schemaRows;
            switch (this.QTYPE) {
                case 1:
                    schemaRows = dbma.getCatalogs();
                    break;
                case 4:
                    schemaRows = dbma.getColumns(columnArgs[0], columnArgs[1], columnArgs[2], columnArgs[3]);
                    break;
                case 12:
                    // An empty schema is passed as null, which JDBC reads as not narrowing by
                    // schema, while an empty string would select tables without a schema.
                    if ((tableArgs[1] != null) && (tableArgs[1].equals(""))) {
                        tableArgs[1] = null;
                    }
                    // Lists every index, unique or not, with exact statistics requested.
                    schemaRows = dbma.getIndexInfo(tableArgs[0], tableArgs[1], tableArgs[2], false, false);
                    break;
                case 13:
                    schemaRows = dbma.getColumnPrivileges(columnArgs[0], columnArgs[1], columnArgs[2], columnArgs[3]);
                    break;
                case 14:
                    schemaRows = dbma.getTablePrivileges(tableArgs[0], tableArgs[1], tableArgs[2]);
                    break;
                case 16:
                    schemaRows = dbma.getProcedures(tableArgs[0], tableArgs[1], tableArgs[2]);
                    break;
                case 17:
                    schemaRows = dbma.getSchemas();
                    break;
                case 20:
                    if (columnArgs[3] == null) {
                        schemaRows = dbma.getTables(columnArgs[0], columnArgs[1], columnArgs[2], null);
                    } else {
                        String[] types = new String[tableTypes.size()];
                        tableTypes.copyInto(types);
                        schemaRows = dbma.getTables(columnArgs[0], columnArgs[1], columnArgs[2], types);
                    }
                    break;
                case 22:
                    schemaRows = dbma.getTypeInfo();
                    break;
                case 27:
                    schemaRows = dbma.getExportedKeys(tableArgs[0], tableArgs[1], tableArgs[2]);
                    break;
                case 28:
                    schemaRows = dbma.getPrimaryKeys(tableArgs[0], tableArgs[1], tableArgs[2]);
                    break;
                case 29:
                    schemaRows = dbma.getProcedureColumns(columnArgs[0], columnArgs[1], columnArgs[2], columnArgs[3]);
                    break;
                default:
                    throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
            }

            // Fields come from the metadata result's own columns.
            newField(schemaRows.getMetaData());

            CreateField_for_cursorlib(this.CursorLib, schemaRows, this.fields.Count, true);
            schemaRows.close();
        } catch (SQLException e) {
            throwADOException(e);
        }

        if (this.RecordCount % this.PageSize > 0L) {
            this.PageCount = (this.RecordCount / this.PageSize + 1L);
        } else {
            this.PageCount = (this.RecordCount / this.PageSize);
        }

        if (this.PageCount == 0L) {
            this.PageCount = 1L;
        }

        // An empty schema result leaves both flags true.
        if (DMFetch(12, null) == 100) {
            this.Bof = true;
            this.Eof = true;
        }

        // Schema recordsets never accept edits.
        this.updatable = false;

        this.State = 1L;
    }

    public void Open()
            throws ADOException {
        Open(this.Source);
    }

    /**
     * Opens Source: empty text raises an error when a connection is set, and a recordset without a
     * connection and without fields raises 3709. A client cursor location forces the static cursor
     * type. The connection's count rises only after Start succeeded.
     */
    public void Open(String source)
            throws ADOException {
        if (((source == null) || (source.trim().equals(""))) &&
                (this.ActiveConnection != null)) {
            throw new ADOException(-2147212908, "No command was set for the command object.");
        }

        if ((this.ActiveConnection == null) && ((this.fields == null) ||
                ((this.fields != null) && (this.fields.Count == 0)))) {
            throw new ADOException(3709, "The application requested an operation on an object with a reference to a closed or invalid Connection object.");
        }

        // Client-side cursors always load full rows.
        if (this.CursorLocation == 3L) {
            this.CursorType = 3L;
        }

        this.Source = source;
        Start();

        this.ActiveConnection.rsCount++;
    }

    public void Open(String source, ADOConnection connection)
            throws ADOException {
        setActiveConnection(connection);
        Open(source);
    }

    public void Open(String source, ADOConnection connection, long cursorType)
            throws ADOException {
        setCursorType(cursorType);
        Open(source, connection);
    }

    public void Open(String source, ADOConnection connection, long cursorType, long lockType)
            throws ADOException {
        setCursorType(cursorType);
        setLockType(lockType);
        Open(source, connection);
    }

    public void Open(String source, ADOConnection connection, long cursorType, long lockType, long cmdType)
            throws ADOException {
        setCursorType(cursorType);
        // A lock type of 0 is read as read-only.
        if (lockType == 0L) {
            lockType = 1L;
        }

        setLockType(lockType);
        this.CmdType = cmdType;
        Open(source, connection);
    }

    /**
     * Opens a new HConnection with the given connection string and uses it for this recordset.
     */
    public void Open(String source, String connectionString)
            throws ADOException {
        this.ActiveConnection = new HConnection();
        this.ActiveConnection.Open(connectionString);
        Open(source);
    }

    public void Open(String source, String connectionString, long cursorType)
            throws ADOException {
        setCursorType(cursorType);
        Open(source, connectionString);
    }

    public void Open(String source, String connectionString, long cursorType, long lockType)
            throws ADOException {
        setCursorType(cursorType);
        setLockType(lockType);
        Open(source, connectionString);
    }

    public void Open(String source, String connectionString, long cursorType, long lockType, long cmdType)
            throws ADOException {
        setCursorType(cursorType);
        if (lockType == 0L) {
            lockType = 1L;
        }

        setLockType(lockType);
        this.CmdType = cmdType;
        Open(source, connectionString);
    }

    public void Save(String destination)
            throws ADOException {
        Save(destination, 0);
    }

    /**
     * Saves any pending edit, then hands the recordset to ADOTools.pubSave.
     */
    public void Save(String destination, int format)
            throws ADOException {
        saveSingle();
        this.tools.pubSave(destination, format, this);
    }

    /**
     * Runs the source and loads its result. Batched statements are split once, Source is read
     * according to CmdType, the table names are recorded and pending sort and filter applied, then
     * the SQL runs, prepared and bound when the command has placeholders. A result set leads to
     * newField, CreateCursorLib and checkCursorLib and ends with State 1; a statement without a
     * result leaves an empty recordset and State unchanged.
     */
    synchronized void Start() throws ADOException {
        this.updatable = true;

        this.isSchema = false;

        this.NUM_Affected = -1;

        StringBuffer tableNames = new StringBuffer();

        this.RecordCount = 0L;
        String sql = null;
        this.SQLstr = this.Source;
        this.Issqlstmt = true;

        // Batched statements are split; the rest are served by NextRecordSet.
        if ((this.firstTime) && (!this.SQLstr.trim().equals(""))) {
            this.SQLSet = this.tools.makeSQLSet(this.SQLstr);
            this.SQLstr = ((String) this.SQLSet.elementAt(0));
            this.SQLSet.removeElementAt(0);
            this.firstTime = false;
        }

        // -1 and 8 go through Verify_TbnameSQLsent, 1 through convtoqbe.Compatible, 2 is a table
        // name; 4 and 16 run nothing.
        switch ((int) this.CmdType) {
            case -1:
            case 8:
                sql = this.tool.Verify_TbnameSQLsent(this.SQLstr.trim());
                break;
            case 1:
                sql = this.convert.Compatible(this, this.SQLstr);
                break;
            case 2:
                // A table name becomes SELECT * FROM name unless Source already contains that
                // text, and Source then holds the SELECT, which Requery undoes.
                this.valid_tbname = (sql = this.Source);
                if (this.valid_tbname.indexOf("SELECT * FROM ") == -1) {
                    sql = "SELECT * FROM " + this.valid_tbname;
                    this.Source = sql;
                }
                break;
            case 4:
                return;
            case 16:
                return;
            default:
                break;
        }
        String executed;
        // Without a rewritten statement the text runs as it is: numtbsid and valid_tbname keep
        // their earlier values, and no sort or filter is applied.
        if (sql != null) {
            this.SQLstr = sql;
            this.numtbsid = ADOTools.Distin_Numoftbs(sql, tableNames);
            this.valid_tbname = tableNames.toString();
            executed = addSortFilter(sql, true, true);
        } else {
            executed = this.SQLstr;
        }

        this.isSchema = false;

        try {
            boolean hasResult;
            if (this.ActiveCommand != null) {
                // Placeholders are counted in Source; a count of 0 means a plain statement.
                this.ActiveCommand.Num_Quest = ADOTools.getNum_Quest(this.Source);
                if (this.ActiveCommand.Num_Quest == 0) {
                    this.stmt = this.ActiveConnection.connection.createStatement();

                    hasResult = this.stmt.execute(executed);
                } else {
                    this.ActiveCommand.Parameters = this.ActiveCommand.getParameters();
                    this.pstmt = this.ActiveConnection.connection.prepareStatement(executed);
                    BindParams(this.pstmt, this.ActiveCommand.Parameters);
                    hasResult = this.pstmt.execute();
                }
            } else {
                this.stmt = this.ActiveConnection.connection.createStatement();

                hasResult = this.stmt.execute(executed);
            }

            // A statement without a result (such as an UPDATE) gets empty fields and an empty
            // list; checkCursorLib then sets both flags.
            if (!hasResult) {
                if (this.stmt != null) {
                    this.stmt.close();
                    this.stmt = null;
                }
                if (this.pstmt != null) {
                    this.pstmt.close();
                    this.pstmt = null;
                }

                this.fields = new Cloudscape_Fields();

                this.CursorLib = new CURSORLIB();
                newCursorLib_null(this.CursorLib);
                checkCursorLib();

                return;
            }

            if (this.pstmt != null) {
                this.rs = this.pstmt.getResultSet();
            } else {
                this.rs = this.stmt.getResultSet();
            }
            // Fields must exist before CreateCursorLib, which looks key columns up among them by
            // name.
            newField(this.rs.getMetaData());
            this.Infds = true;

            this.CursorLib = CreateCursorLib(executed, this.rs);

            // stmt is closed once the rows are loaded; pstmt is left for freeSQL.
            if (this.stmt != null) {
                this.stmt.close();
                this.stmt = null;
            }
        } catch (SQLException e) {
            if (this.stmt != null) {
                try {
                    this.stmt.close();
                } catch (Exception e1) {
                }

            }
            e.printStackTrace();
            throwADOException(e);
        } catch (ADOException e) {
            e.printStackTrace();
            throw e;
        }

        if (this.CursorLib == null) {
            throw new ADOException(3219, "The operation requested by the application is not allowed in this context.");
        }

        // Moves to the first row and sets the flags before the recordset is marked open.
        checkCursorLib();

        this.State = 1L;
    }

    /**
     * Reports support for a cursor option: false while closed; 256, 8192 and 131072 only for
     * cursor types 1 and 3; 512 for any type but 0; 65536, 16779264 and 16809984 unless read-only;
     * 16778240 also needs a connection whose Mode is not 1.
     */
    public boolean Supports(long cursorOptions)
            throws ADOException {
        if (this.State == 0L) {
            return false;
        }

        boolean supported = false;
        switch ((int) cursorOptions) {
            case 256:
            case 8192:
            case 131072:
                switch ((int) this.CursorType) {
                    case 1:
                    case 3:
                        supported = true;
                        break;
                    default:
                        supported = false;
                }

                break;
            case 512:
                if (this.CursorType != 0L) {
                    supported = true;
                }
                break;
            case 65536:
            case 16779264:
            case 16809984:
                if (this.LockType != 1L) {
                    supported = true;
                }
                break;
            case 16778240:
                if ((this.ActiveConnection != null) &&
                        (this.ActiveConnection.Mode != 1L) && (this.LockType != 1L)) {
                    supported = true;
                }
                break;
            default:
                supported = false;
        }

        return supported;
    }

    /**
     * Writes or queues the pending edit. Needs an editable recordset, a current row unless a new
     * row is being added, and a source that passed the -10 check.
     */
    public void Update()
            throws ADOException {
        if (!this.updatable) {
            throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
        }

        if ((this.EditMode != 2L) &&
                ((this.Eof) || (this.Bof))) {
            throw new ADOException(3021, "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
        }

        if (this.numtbsid != -10) {
            throw new ADOException(3219, "The operation requested by the application is not allowed in this context.");
        }

        ExecuteUpdate();
    }

    /**
     * Sets the given columns and saves; refused while a new row is being added.
     */
    public void Update(Object columns, Object values)
            throws ADOException {
        if (!this.updatable) {
            throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
        }
        if (this.EditMode == 2L) {
            throw new ADOException(-2147217893, "Provider cannot determine identity for newly inserted rows.");
        }
        if ((this.Eof) || (this.Bof)) {
            throw new ADOException(3021, "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
        }
        if (this.numtbsid != -10) {
            throw new ADOException(3219, "The operation requested by the application is not allowed in this context.");
        }
        setFieldValue(columns, values);
    }

    /**
     * Saves any pending edit, then runs every queued record in order with ExecuteDML(batch true)
     * and empties the queue. Updates and inserts that affect no row are passed over; an exception
     * ends the run with AllBatchFds left as it was.
     */
    public void UpdateBatch()
            throws ADOException {
        saveSingle();
        if (this.numtbsid != -10) {
            throw new ADOException(3219, "The operation requested by the application is not allowed in this context.");
        }

        // Nothing queued.
        if (this.AllBatchFds == null) {
            return;
        }

        int count = this.AllBatchFds.size();

        // count is read once; ExecuteDML does not add to the queue.
        for (int k = 0; k < count; k++) {
            CURFDS curfds = (CURFDS) this.AllBatchFds.elementAt(k);

            int operation = curfds.Operation;
            // ExecuteDML copies the new values into the current node, so the cursor is first put
            // on the updated row.
            if (operation == 1)
                this.CursorLib.CurrentOidNode = curfds.oldOid;
            // A delete that touched no row is restored in the local list.
            if ((ExecuteDML(curfds, true) != 0) &&
                    (operation == 4) &&
                    (this.CursorType != 2L)) {

                cancelDelete(curfds.oldOid);
            }

        }

        // The queue is emptied only after every record ran.
        if (this.AllBatchFds != null) {
            this.AllBatchFds.removeAllElements();
            this.AllBatchFds = null;
        }

        this.addnew = false;

        this.EditMode = 0L;
    }

    /**
     * The argument is only checked to be 1, 2 or 3.
     */
    public void UpdateBatch(long affectRecords)
            throws ADOException {
        if ((affectRecords != 1L) && (affectRecords != 2L) && (affectRecords != 3L)) {

            throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
        }

        UpdateBatch();
    }

    /**
     * One change as saveValue records it: vfd lists the changed columns, Operation is the EditMode
     * at save time (1 update, 2 insert, 4 delete), oldOid the row's list node or, for dynamic
     * cursors, a detached copy.
     */
    public class CURFDS {
        public Vector vfd = null;
        public int Operation;
        public OIDNODE oldOid = null;
        /**
         * Row values before a queued update; ExecuteDML finds the row with them and CancelBatch
         * restores them.
         */
        public Vector nodeVal = null;
    }

    /**
     * One column value with what binding needs: Val is a string, or bytes for stream columns, Type
     * the ADO type and SQLType the JDBC type.
     */
    public class fdSet {
        public Object Val = null;
        public int Type;
        public String Name = null;
        public int SQLType;
        /**
         * Above 0 for stream content, giving the byte length to bind; 0 makes bind use the string
         * form of Val. setKeyValue uses 1 to mark stream keys that have no value.
         */
        public int StreamLen = 0;
        /**
         * Column position in fields; checkBatchVal matches entries by it and ExecuteDML stores
         * values at it.
         */
        public int index = 0;
    }
}

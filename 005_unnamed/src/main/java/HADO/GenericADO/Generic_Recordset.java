/*
 * Implements a JDBC-backed recordset behind the ADO-style interfaces, holding the query settings,
 * the cursor lists and the current row's fields in public state. Queries run through
 * openResultSet, which can take a prepared or a plain statement, and row values are copied from
 * the ResultSet into the Generic_Fields array and into bookmark or node vectors. Rows kept for
 * cursorType 3 form a doubly linked list of OIDNODE objects held between the BOF and EOF sentinel
 * nodes of a CURSORLIB. Pending edits are kept as CURFDS entries on changeStack, so that
 * CancelBatch can undo them newest first. Public calls such as AddNew and Close go through
 * connection.synchroExecute when hasDirectConnection is true, and otherwise call the local method
 * directly.
 */
package HADO.GenericADO;

import ADOInterface.ADOConnection;
import ADOInterface.ADOException;
import ADOInterface.ADOProperties;
import ADOInterface.ADOProperty;
import ADOInterface.ADORecordset;
import ADOInterface.para;
import ADOInterface.synchro;
import HADO.HCommand;
import HADO.HConnection;
import HADO.HParameter;
import HADO.HParameters;
import HADO.convtoqbe;
import java.io.RandomAccessFile;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class Generic_Recordset implements ADORecordset, synchro
{

    public long absolutePage = -1L;
    public long absolutePosition = -1L;
    public HConnection connection = null;
    public String commandText = null;
    public long cacheSize = 1L;
    public long cursorLocation = 2L;
    public long lockType = 1L;
    public String filter = "0";
    public String baseTable = null;
    public String source = "";
    public String filter2 = "";
    public long maxRecords = 0L;
    public long marshalOptions = 0L;
    public int maxRecords2 = 0;
    public long pageCount = -1L;
    public long pageSize = 10L;
    public boolean atEof = false;
    public boolean atBof = false;
    public long editMode = 0L;
    public long cursorType = 0L;
    public long recordCount = 0L;
    public long openState = 0L;
    public boolean updatable = true;
    public boolean forwardOnly = false;
    public boolean hadError = false;
    public boolean hasMoreResults = false;
    public boolean autoClose = true;
    public boolean hasPendingBatch = false;
    public boolean isBof = false;
    public boolean includeKeys = false;
    public boolean isLoaded = false;
    public boolean columnsMapped = false;
    /**
     * Reused by readFieldValues, which clears it for each row, so it holds only the row read most
     * recently.
     */
    public Vector bookmarkRows = null;
    public String tableName = null;
    public String indexName = null;
    public String keySql = null;
    public String sortText = null;
    public String keyName = null;
    public String altText = null;
    public int commandType;
    public int fetchLimit = -1;
    public boolean ownsCursor = true;
    public int affectedCount = -1;
    public long commandType2 = -1L;
    public int databaseType = 8;
    public int[] columnIndexes;
    public convtoqbe qbeConverter = new convtoqbe();
    public Generic_Fields fields = null;
    public HCommand command = null;
    public ADOProperties properties = null;
    public RandomAccessFile file = null;
    public Tools tools = new Tools();
    /**
     * Holds CURFDS undo entries in the order the changes were made; CancelBatch walks it from the
     * end and sets it back to null once it is empty.
     */
    public Vector changeStack = null;
    public CURSORLIB cursor = null;
    /**
     * The three spare cursors are created up front; when cursorBuffered is set, CancelBatch swaps
     * batchCursor in as the active cursor.
     */
    public CURSORLIB bufferCursor = new CURSORLIB();
    public CURSORLIB baseCursor = new CURSORLIB();
    public CURSORLIB batchCursor = new CURSORLIB();
    public ResultSet resultSet = null;
    public PreparedStatement pstmt = null;
    public CallableStatement cstmt = null;
    public Statement stmt = null;
    public boolean isBatching = false;
    public String orgExeSQL = null;
    public int oidIndex = 0;
    public boolean cursorBuffered = false;
    public int columnOffset = 0;

    /**
     * One undo entry: Operation selects how CancelBatch reverts oldOid, and nodeVal keeps the
     * node's prior value vector for restoring in place.
     */
    public class CURFDS
    {

        public final Generic_Recordset owner;
        public Vector vfd;
        public int Operation;
        public OIDNODE oldOid;
        public Vector nodeVal;

        public CURFDS()
        {
            this.owner = Generic_Recordset.this;
            this.vfd = null;
            this.oldOid = null;
            this.nodeVal = null;
        }
    }

    /**
     * A single column value carried together with its name, type codes and stream length, used
     * wherever a value must keep its metadata, such as stream columns or bookmark snapshots.
     */
    public class fdSet
    {

        public final Generic_Recordset owner;
        public Object Val;
        public int Type;
        public String Name;
        public int SQLType;
        public int StreamLen;
        public int index;

        public fdSet()
        {
            this.owner = Generic_Recordset.this;
            this.Val = null;
            this.Name = null;
            this.StreamLen = 0;
            this.index = 0;
        }
    }

    public Generic_Recordset()
    {
        // Overrides the field default of 0, so a recordset that has never been opened reports -1
        // rather than an empty count.
        this.recordCount = -1L;
    }

    public ADOProperty ADOProperties(int i) throws ADOException
    {
        return null;
    }

    public ADOProperty ADOProperties(String s) throws ADOException
    {
        return null;
    }

    public ADOConnection ActiveConnection()
    {
        return this.connection;
    }

    /**
     * With a direct connection the work is routed through synchroExecute under operation code 8
     * with no argument; otherwise addnew runs on the calling thread.
     */
    public void AddNew() throws ADOException
    {
        if (this.hasDirectConnection())
        {
            this.connection.synchroExecute(this, 8, null);
        }
        else
        {
            this.addnew();
        }

    }

    /**
     * Both objects are packed into a para so that synchroExecute can pass them along under
     * operation code 9.
     */
    public void AddNew(Object name, Object value) throws ADOException
    {
        if (this.hasDirectConnection())
        {

            para p = new para();

            p.o1 = name;
            p.o2 = value;

            this.connection.synchroExecute(this, 9, p);
        }
        else
        {
            this.addnew(name, value);
        }

    }

    /**
     * Copies the current ResultSet row into fields and returns 0 on success or 100 if JDBC throws
     * an SQLException partway through, so fields before the failing column already hold new
     * values.
     */
    private int readFieldValues() throws ADOException
    {
        int i = 0;
        int k = 0;

        try
        {
            Object obj = null;

            i = this.fields.fieldCount;
            if (this.bookmarkRows == null)
            {
                this.bookmarkRows = new Vector();
            }
            else
            {
                this.bookmarkRows.removeAllElements();
            }

            // Every field is reset first, so a column that fails to read never keeps the previous
            // row's value.
            for (k = 0; k < i; ++k)
            {
                // fetch field data
                this.fields.Field[k].value = null;

                this.fields.Field[k].modified = false;
                this.fields.Field[k].status = 0;
                int i1 = this.fields.Field[k].type;

                // These stream type codes are read through tools.readStreamValue, and its
                // lastStreamLength must be read right after each call because the next call
                // replaces it.
                if ((i1 == 201) || (i1 == 205) || (i1 == 204) || (i1 == 128))
                {
                    // 이진데이터에 대한 처리
                    this.fields.Field[k].status = 0;

                    Object obj1 = this.tools.readStreamValue(resultSet, i1, k);
                    this.fields.Field[k].value = obj1;
                    this.fields.Field[k].streamLength = this.tools.lastStreamLength;
                }
                else
                {
                    // JDBC columns are 1-based, so field k comes from column k + 1; only
                    // non-stream values are copied into originalValue.
                    this.fields.Field[k].value = resultSet.getString(k + 1);
                    this.fields.Field[k].originalValue = this.fields.Field[k].value;
                    this.fields.Field[k].streamLength = 0;
                }

                // Key-based cursors keep only index values in bookmarkRows, which are appended
                // after the loop; other cursors keep a full fdSet snapshot of every column.
                if (!this.cursor.Is_Key_cursorlib)
                {
                    fdSet fdset = new fdSet();
                    fdset.Name = this.fields.Field[k].name;
                    fdset.Val = this.fields.Field[k].value;
                    fdset.Type = this.fields.Field[k].type;
                    fdset.SQLType = this.fields.Field[k].sqlType;
                    fdset.StreamLen = this.fields.Field[k].streamLength;
                    this.bookmarkRows.addElement(fdset);
                }

            }

            // getIndexValue is called once per entry in cursor.IndexNames, in order, so the tail
            // of bookmarkRows matches IndexNames position for position.
            if (this.cursor.Is_Key_cursorlib)
            {
                i = this.cursor.IndexNames.size();

                for (k = 0; k < i; ++k)
                {
                    this.bookmarkRows.addElement(this.getIndexValue(this.resultSet, k, true));
                }

                return 0;
            }

            return 0;
        }
        catch (java.sql.SQLException e)
        {
            return 100;
        }
    }

    /**
     * Appends the current field values as a new node at the end of the cursor list and makes it
     * current; for any cursorType other than 3 it does nothing at all.
     */
    private void addOidNode() throws ADOException
    {
        if (this.cursorType == 3L)
        {

            Vector vector = new Vector();


            for (int i = 0; i < this.fields.fieldCount; ++i)
            {
                Generic_Field field = this.fields.Field[i];
                int j = field.type;

                // Stream columns are wrapped in an fdSet so that their length travels with the
                // value, while every other column is stored as its raw value.
                if (((j == 201) || (j == 204)
                        || (j == 205) || (j == 128)))
                {
                    fdSet fdset = new fdSet();
                    fdset.StreamLen = field.streamLength;
                    fdset.Val = field.value;
                    vector.addElement(fdset);
                }
                else
                {
                    vector.addElement(field.value);
                }
            }


            // An index column that has no matching field gets a null placeholder; for example,
            // with IndexNames of two names of which only one is a field, one null is appended.
            if (this.cursor.Is_Key_cursorlib)
            {
                int j = this.cursor.IndexNames.size();
                for (int k = 0; k < j; ++k)
                {
                    int l = 0;

                    l = this.fields.FindName((String) this.cursor.IndexNames.elementAt(k));
                    if (l == -1)
                    {
                        vector.addElement(null);
                    }
                }

            }


            // The node's index is recordCount before the increment below, so nodes are numbered in
            // insertion order.
            OIDNODE oidnode = new OIDNODE(vector);
            oidnode.index = (int) this.recordCount;
            // A non-empty list gets the node spliced in just before the EOF sentinel; an empty
            // list, where BOFOidNode.Next is null, gets it as both first and last node.
            if (this.cursor.BOFOidNode.Next != null)
            {
                oidnode.Prev = this.cursor.EOFOidNode.Prev;
                this.cursor.EOFOidNode.Prev.Next = oidnode;
                this.cursor.EOFOidNode.Prev = oidnode;
            }
            else
            {
                this.cursor.BOFOidNode.Next = oidnode;
                this.cursor.EOFOidNode.Prev = oidnode;
            }

            this.cursor.CurrentOidNode = oidnode;
            this.atEof = false;
            this.atBof = false;

            this.absolutePosition += 1L;
            this.recordCount += 1L;
        }
    }

    /**
     * Binds vector entries to consecutive placeholders starting at offset + 1; only entries for
     * which classifyFieldValue returns -1 are bound at all.
     */
    private void bindValues(PreparedStatement PreparedStatement, Vector vector, int offset, boolean newValue) throws ADOException
    {
        int k = 0;


        Object obj = null;
        int i = vector.size();
        int j = 0;
        k = 0;
        while (k < i)
        {

            obj = vector.elementAt(k);
            int l = classifyFieldValue(obj, newValue);
            if (l == -1)
            {
                String s = null;


                if (obj instanceof fdSet)
                {
                    fdSet fdset = (fdSet) obj;

                    // When binding new values, an fdSet with neither a value nor a stream length
                    // is rejected with error 3001 before anything for it is bound.
                    if ((newValue) && (fdset.Val == null) && (fdset.StreamLen == 0))
                    {

                        throw new ADOException(3001,
                                "The Application is using arguments that are of the wrong type ,"
                                + "are out of acceptable range,or are in conflict with one another.");
                    }


                    int j1 = fdset.Type;
                    // Type 11 entries are skipped for new values without advancing j, so the next
                    // value takes the free slot: with three entries, the middle one of type 11,
                    // and offset 0, the outer two bind to 1 and 2.
                    if (j1 == 11 && newValue)
                    {
                        k++;
                        continue;
                    }

                    bindValue(PreparedStatement, j1, null, fdset, j++ + 1 + offset);

                }
                else
                {
                    s = vector.elementAt(k).toString();
                    if ((s == null) && (newValue))
                    {
                        throw new ADOException(3001,
                                "The Application is using arguments that are of the wrong type ,"
                                + "are out of acceptable range,or are in conflict with one another.");
                    }

                    // Plain entries take their type from fields.Field[k], so the vector must be in
                    // field order with one entry per field.
                    int i1 = this.fields.Field[k].type;
                    if (i1 == 11 && newValue)
                    {
                        k++;
                        continue;
                    }

                    bindValue(PreparedStatement, i1, s, null, j++ + 1 + offset);

                }
            }

            k++;
        }
    }

    private void bindParameters(PreparedStatement PreparedStatement, HParameters parameters) throws ADOException
    {
        this.bindParameters(PreparedStatement, parameters, 0);
    }

    /**
     * Binds every parameter in order to placeholder k + 1 + offset, passing a null value on as a
     * null string instead of calling toString.
     */
    private void bindParameters(PreparedStatement PreparedStatement, HParameters parameters, int offset) throws ADOException
    {
        int k = 0;
        Object obj = null;

        int i = (int) parameters.Count;
        String s = "";
        k = 0;

        while (k < i)
        {
            HParameter hparameter = (HParameter) parameters.Item(k);
            obj = hparameter.getValue();
            if (obj != null)
            {
                s = obj.toString();
            }
            else
            {
                s = null;
            }
            bindValue(PreparedStatement, hparameter.getType(), s, null, k + 1 + offset);

            k++;
        }


    }

    /**
     * Callable statements start at offset 1, and the index is k + offset, so the first parameter
     * binds to placeholder 1.
     */
    private void bindCallParameters(CallableStatement cstmt, HParameters parameters) throws ADOException
    {
        this.bindCallParameters(cstmt, parameters, 1);
    }

    private void bindCallParameters(CallableStatement cstmt, HParameters parameters, int offset) throws ADOException
    {
        int k = 0;
        Object obj = null;

        int i = (int) parameters.Count;

        k = 0;
        while (k < i)
        {

            HParameter hparameter = (HParameter) parameters.Item(k);
            // output-only parameters and return values are not bound
            int direction = hparameter.getDirection();
            // Skipped parameters still advance k, so bound indexes keep each parameter's position:
            // with in, out, in and offset 1, placeholders 1 and 3 are bound.
            if (direction == 2 || direction == 4)
            {
                k++;
                continue;
            }
            obj = hparameter.getValue();
            {
                String s;
                if (obj != null)
                {
                    s = obj.toString();
                }
                else
                {
                    s = null;
                }
                bindValue(cstmt, hparameter.getType(), s, null, k + offset);
            }

            k++;

        }


    }

    public void Cancel() throws ADOException
    {
        return;
    }

    public void CancelBatch() throws ADOException
    {
        this.CancelBatch(3L);
    }

    /**
     * The value must be 1 to 4; 1 stops after undoing one change, 2 leaves changes on filtered
     * nodes in place, and any other valid value undoes every change.
     */
    public void CancelBatch(long value) throws ADOException
    {
        // This swap takes place before the argument checks, so it remains even when an exception
        // follows.
        if (this.cursorBuffered)
        {
            this.cursor = this.batchCursor;
        }
        if (((value != 1L) && (value != 2L)
                && (value != 3L) && (value != 4L)))
        {
            throw new ADOException(3001,
                    "The Application is using arguments that are of the wrong type ,"
                    + "are out of acceptable range,or are in conflict with one another.");
        }

        if (!this.updatable)
        {
            throw new ADOException(3251,
                    "The operation requested by the application is not supported by the provider.");
        }

        if (this.lockType == 4L)
        {
            flushPendingState();
        }
        else
        {
            this.editMode = 0L;
        }

        // Records whether the recordset was empty before the undo, so that a restored row can
        // trigger MoveFirst further down.
        boolean flag = false;
        if (this.recordCount == 0L)
        {
            flag = true;
        }

        if (this.changeStack != null)
        {

            // undo the pending changes, newest first
            for (int i = this.changeStack.size() - 1; i >= 0; --i)
            {


                CURFDS curfds = (CURFDS) this.changeStack.elementAt(i);

                if ((value != 2L || !curfds.oldOid.beFiltered))
                {


                    // Operation 4 puts a removed node back into the list, operation 2 takes out a
                    // node that had been added, and any other operation restores the node's
                    // earlier value vector.
                    if (curfds.Operation == 4)
                    {
                        linkNode(curfds.oldOid);
                    }
                    else if (curfds.Operation == 2)
                    {
                        unlinkNode(curfds.oldOid);
                    }
                    else
                    {
                        curfds.oldOid.Oid = curfds.nodeVal;
                    }

                    // Removing at i while counting down leaves the entries still to be visited at
                    // their places.
                    this.changeStack.removeElementAt(i);

                    if (value == 1L)
                    {
                        break;
                    }
                }
            }

            if (this.changeStack.size() == 0)
            {
                this.changeStack = null;
            }

        }

        this.editMode = 0L;

        // Nothing is repositioned at BOF or EOF, since no current row exists to reload.
        if ((this.atEof) || (this.atBof))
        {
            return;
        }

        if ((flag)
                && (this.recordCount != 0L))
        {
            this.MoveFirst();
        }
        else
        {
            // With cursorType 2 the row is fetched again through moveByQuery(10); other cursor
            // types reload fields from the in-memory cursor.
            if (this.cursorType == 2L)
            {
                this.moveByQuery(10);
            }
            else
            {
                refreshFields();
            }
        }
    }

    public void CancelUpdate() throws ADOException
    {
        // Only allowed when commandType is -10; in every other case it throws 3219 and leaves
        // editMode unchanged.
        if (commandType != -10)
        {
            throw new ADOException(3219, "The operation requested by the application is not allowed in this context.");
        }
        this.editMode = 0L;

        if (this.lockType == 4L)
        {
            // With cursorLocation 3 only the newest change is undone; otherwise the whole change
            // stack is undone through the default mode 3.
            if (this.cursorLocation == 3L)
            {
                CancelBatch(1L);
            }
            else
            {
                this.CancelBatch();
            }

        }
        else
        {
            if ((this.atEof) || (this.atBof))
            {
                return;
            }
            if (this.cursorType == 2L)
            {
                this.moveByQuery(10);
            }
            else
            {
                refreshFields();
            }

        }
    }

    /**
     * Runs s and returns its first ResultSet, or null when the statement yields no rows or when
     * the retry through executeCommand succeeded, so callers must allow for null.
     */
    private ResultSet openResultSet(String s) throws SQLException, ADOException
    {

        boolean ret = false;

        // Only these database types are checked for further results after the first one.
        boolean checkMoreResults = (databaseType == 2 ||
                databaseType == 3 ||
                databaseType == 5);

        if (checkMoreResults)
        {
            hasMoreResults = this.tools.hasMultipleResults(s);
        }

        ResultSet resultSet = null;

        if (command != null)
        {
            // Markers are counted in source instead of s, and only a nonzero count selects the
            // prepared path; a command with markers but no parameters fails with -2147217887.
            command.Num_Quest = this.tools.countParameterMarkers(this.source);
            if (command.Num_Quest != 0)
            {

                command.Parameters = command.getParameters();
                if (command.Parameters == null)
                {
                    throw new ADOException(-2147217887);
                }
                stmt = connection.connection.prepareCall(s);
                bindParameters((PreparedStatement) stmt, (HParameters) command.Parameters);
                try
                {
                    // With includeKeys, executeQuery is tried first; if it throws, execute runs
                    // instead, and ret then decides whether a result set exists.
                    if (this.includeKeys)
                    {
                        try
                        {
                            resultSet = ((PreparedStatement) this.stmt).executeQuery();
                        }
                        catch (Exception x)
                        {
                            ret = ((PreparedStatement) this.stmt).execute();
                        }
                    }
                    else
                    {
                        ret = ((PreparedStatement) this.stmt).execute();
                    }
                }
                catch (SQLException x)
                {
                    // On the prepared path the retry through executeCommand always runs, without
                    // checking retryOnError; if that retry also fails, the original SQLException
                    // is rethrown.
                    this.tools.retryOnError = false;
                    this.hadError = true;
                    try
                    {
                        executeCommand();
                        return null;
                    }
                    catch (Exception x1)
                    {
                        throw x;
                    }
                }


                if (ret)
                {
                    resultSet = stmt.getResultSet();
                }
                else
                {
                    affectedCount = stmt.getUpdateCount();
                }
                // Probing getMoreResults moves the statement past the first result, so the first
                // ResultSet is closed and the statement run again to read that first result once
                // more.
                if (checkMoreResults && (tools.multipleResults || s.toLowerCase().trim().startsWith("exec ")))
                {
                    tools.multipleResults = false;
                    try
                    {
                        if (stmt.getMoreResults()
                                || stmt.getUpdateCount() != -1)
                        {
                            hasMoreResults = true;
                        }
                    }
                    catch (SQLException x)
                    {
                        this.handleSqlError(x);
                    }
                    if (ret)
                    {
                        resultSet.close();
                    }

                    ret = ((PreparedStatement) stmt).execute();
                    if (ret)
                    {
                        resultSet = stmt.getResultSet();
                    }
                }

                return resultSet;
            }
        }

        stmt = connection.connection.createStatement();

        try
        {
            if (this.includeKeys)
            {
                try
                {
                    resultSet = stmt.executeQuery(s);
                }
                catch (SQLException x)
                {
                    ret = stmt.execute(s);
                }
            }
            else
            {
                ret = stmt.execute(s);
            }

        }
        catch (SQLException x)
        {
            // Here the retry happens only while tools.retryOnError is set, and the flag is cleared
            // first so that the retry cannot lead to another retry.
            if (this.tools.retryOnError)
            {
                this.tools.retryOnError = false;
                this.hadError = true;
                try
                {
                    this.executeCommand();
                }
                catch (Exception x1)
                {
                    throw x;
                }
                return null;
            }
            throw x;
        }
        if (ret)
        {
            resultSet = stmt.getResultSet();
        }
        else
        {
            this.affectedCount = stmt.getUpdateCount();
        }

        if (checkMoreResults && (tools.multipleResults || s.toLowerCase().trim().startsWith("exec ")))
        {
            tools.multipleResults = false;
            try
            {
                if (stmt.getMoreResults()
                        || stmt.getUpdateCount() != -1)
                {
                    hasMoreResults = true;
                }
            }
            catch (SQLException x)
            {
            }
            if (ret)
            {
                resultSet.close();
            }
            ret = stmt.execute(s);
            if (ret)
            {
                resultSet = stmt.getResultSet();
            }
        }

        return resultSet;

    }


    public ADORecordset Clone() throws ADOException
    {
        return this.Clone(-1);
    }

    /**
     * The argument becomes the clone's lockType; the clone copies the settings and runs its own
     * open instead of taking over this object's rows or cursors.
     */
    public ADORecordset Clone(int i) throws ADOException
    {
        if (((this.cursorType != 0L)
                && (this.cursorType != 2L))
                || (this.cursorLocation != 2L))
        {
            // Lock types 2 and 4 are refused for clones with error 3251.
            if ((i == 2)
                    || (i == 4))
            {
                throw new ADOException(3251);
            }
            Generic_Recordset adorecordset1 = new Generic_Recordset();
            adorecordset1.connection = connection;
            adorecordset1.command = command;
            adorecordset1.cursorType = cursorType;
            adorecordset1.lockType = i;
            adorecordset1.commandType2 = commandType2;
            adorecordset1.source = source;
            adorecordset1.cursorLocation = cursorLocation;
            adorecordset1.fetchLimit = fetchLimit;
            adorecordset1.maxRecords = maxRecords;
            adorecordset1.marshalOptions = marshalOptions;
            adorecordset1.maxRecords2 = maxRecords2;
            adorecordset1.pageSize = pageSize;
            adorecordset1.filter = filter;
            adorecordset1.source = source;
            adorecordset1.openInternal();
            return adorecordset1;
        }
        else
        {
            throw new ADOException(3251);
        }
    }

    public void Close() throws ADOException
    {

        // Close follows the same routing as AddNew, with operation code 29.
        if (this.hasDirectConnection())
        {
            this.connection.synchroExecute(this, 29, null);
        }
        else
        {
            this.close();
        }
    }

    /**
     * Bookmarks are taken as 1-based positions and must lie in 1 to recordCount; for example, i =
     * 3 and j = 5 returns 0, equal values return 1, and i greater than j returns 2.
     */
    public int CompareBookmarks(long i, long j) throws ADOException
    {
        if ((this.cursorType == 0L)
                || (this.cursorType == 2L))
        {
            throw new ADOException(3251, "ADODB.RECORDSET");
        }
        else if ((i < 1L) || (i > this.recordCount))
        {
            throw new ADOException(-2147217906, "ADODB.RECORDSET");
        }
        else if ((j < 1L) || (j > this.recordCount))
        {
            throw new ADOException(-2147217906, "ADODB.RECORDSET");
        }
        if (i < j)
        {
            return 0;
        }
        if (i == j)
        {
            return 1;
        }
        if (i > j)
        {
            return 2;
        }
        else
        {
            return 4;
        }
    }

	
}

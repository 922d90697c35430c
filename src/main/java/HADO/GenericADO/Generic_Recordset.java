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
import HADO.CloudscapeADO.CURSORLIB;
import HADO.CloudscapeADO.OIDNODE;
import java.io.RandomAccessFile;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;
import HADO.ADOTools;
import java.sql.DatabaseMetaData;
import java.sql.Timestamp;
import java.sql.Types;
import ADOInterface.ADOField;
import HADO.Input;
import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import ADOInterface.ADOCommand;
import ADOInterface.ADOFields;
import HADO.HError;
import java.lang.reflect.Array;
import java.sql.ResultSetMetaData;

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
    /**
     * Must stay above zero; setPageSize rejects zero and negatives, and the page-count divisions
     * rely on that.
     */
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
     * The three spare cursors are created up front, baseCursor as an empty list with its BOF and
     * EOF nodes; when cursorBuffered is set, CancelBatch swaps batchCursor in as the active cursor.
     */
    public CURSORLIB bufferCursor = new CURSORLIB();
    public CURSORLIB baseCursor = new CURSORLIB().Clone();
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

            i = this.fields.count;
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


            for (int i = 0; i < this.fields.count; ++i)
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

                    setParameterValue(PreparedStatement, j1, null, fdset, j++ + 1 + offset);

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

                    setParameterValue(PreparedStatement, i1, s, null, j++ + 1 + offset);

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
            setParameterValue(PreparedStatement, hparameter.getType(), s, null, k + 1 + offset);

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
                setParameterValue(cstmt, hparameter.getType(), s, null, k + offset);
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
            // With cursorType 2 the row is fetched again through moveByRequery(10); other cursor
            // types reload fields from the in-memory cursor.
            if (this.cursorType == 2L)
            {
                this.moveByRequery(10);
            }
            else
            {
                refreshCurrentRecord();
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
                this.moveByRequery(10);
            }
            else
            {
                refreshCurrentRecord();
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
                // Further results stay on the statement for NextRecordSet to fetch, so the first
                // ResultSet is kept and the statement runs only once.
                if (checkMoreResults && (tools.multipleResults || s.toLowerCase().trim().startsWith("exec ")))
                {
                    tools.multipleResults = false;
                    hasMoreResults = true;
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
            hasMoreResults = true;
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
    /**
     * Set only by unlinkCurrentNode, when removing a node leaves the current node at the end
     * (endReached) or the start (beginReached); while set, move returns 100 for that direction.
     */
    public boolean endReached = false;
    public boolean beginReached = false;
    /**
     * When false, fillCursor closes the result set it read and clears resultSet.
     */
    public boolean keepResultSetOpen = false;
    public boolean selectAllColumns = false;
    public boolean quoteIdentifiers = false;
    /**
     * When true, fillCursor takes each column's type from columnTypes instead of fields, and
     * clears this flag after any load that returned rows.
     */
    public boolean useColumnTypes = false;
    public String bareTableName = null;
    public String schemaName = null;
    public int sourceType;
    public int schemaType = -1;
    /**
     * Goes false as soon as an index column is not found among fields; buildCursor then appends
     * such columns to the select list.
     */
    public boolean keysInFields = true;
    /**
     * In the key-cursor paths, its length is the column count fillCursor reads after mapKeyTypes
     * runs.
     */
    public int[] columnTypes;
    public CURSORLIB filterCursor = new CURSORLIB();
    public Statement statement = null;

    /**
     * Builds the row list for the query text name; the SQL is analysed only when sourceType is -10
     * and cursorType is not 0 or lockType is not 1, otherwise DynSQL is name and the given set is
     * loaded in full. Every path except one error path and cursorType 2 fills rows through
     * fillCursor.
     */
    private CURSORLIB buildCursor(String name, ResultSet set) throws ADOException {
        recordCount = 0L;
        CURSORLIB cursorlib = new CURSORLIB();
        cursorlib.name = name;
        if (sourceType == -10 && (cursorType != 0L || lockType != 1L)) {
            String lowerSql = name.toLowerCase();
            boolean distinct = false;
            // text after the leading "select "
            String afterSelect = lowerSql.substring(7).trim();
            // More than nine characters are needed so that "distinct " is followed by something;
            // "distinct a" has length 10 and matches.
            if (afterSelect.length() > 9) {
                String prefix = afterSelect.substring(0, 9);
                if (prefix != null && prefix.equals("distinct ")) {
                    distinct = true;
                }
            }
            // Clauses are searched in the fixed priority where, group, having, order, not by their
            // place in the text. For "select a from t order by a" the start is " order ", so SQLA
            // becomes "select a from t " with its trailing space.
            int clauseStart = lowerSql.indexOf(" where ");
            if (clauseStart == -1) {
                clauseStart = lowerSql.indexOf(" group ");
                if (clauseStart == -1) {
                    clauseStart = lowerSql.indexOf(" having ");
                    if (clauseStart == -1) {
                        clauseStart = lowerSql.indexOf(" order ");
                    }
                }
            }
            int length;
            if (clauseStart == -1) {
                length = lowerSql.length();
            } else {
                // The +1 keeps the space before the clause keyword inside SQLA.
                length = clauseStart + 1;
            }
            cursorlib.SQLA = name.substring(0, length);
            // The index lookup runs only when ADOTools.VerifyFUNC returns false for the lowered
            // text and the select is not distinct; otherwise the given set is loaded as it is at
            // the end of this branch.
            if (!ADOTools.VerifyFUNC(lowerSql) && !distinct) {
                DatabaseMetaData dbma = connection.dbma;
                boolean hasIndex = false;
                cursorlib.IndexNames = new Vector<>();
                // split "schema.table" (46 is '.', 34 is '"')
                int dot = tableName.indexOf(46);
                if (dot != -1) {
                    schemaName = tableName.substring(0, dot);
                    if (schemaName.indexOf(34) != -1) {
                        schemaName = schemaName.substring(1, schemaName.length() - 1);
                    }
                    bareTableName = tableName.substring(dot + 1);
                } else {
                    bareTableName = tableName;
                }
                if (bareTableName.indexOf(34) != -1) {
                    bareTableName = bareTableName.substring(1, bareTableName.length() - 1);
                }
                // For databaseType 2 no table lookup is made, and the index query later uses
                // ADOTools.UserName with an upper-cased table name as its schema.
                if (databaseType != 2) {
                    String[] tableTypes = {"TABLE"};
                    try {
                        // The caller's set is closed before metadata queries; later paths run the
                        // query again whenever set is null.
                        if (set != null) {
                            set.close();
                            set = null;
                        }
                        // For databaseType 9 names are upper-cased instead of asked for; otherwise
                        // the schema comes from column 2 (TABLE_SCHEM) of the first getTables row,
                        // and a failing lookup leaves schemaName as it was.
                        if (databaseType == 9) {
                            bareTableName = bareTableName.toUpperCase();
                            if (schemaName != null) {
                                schemaName = schemaName.toUpperCase();
                            }
                        } else {
                            try {
                                ResultSet tables = dbma.getTables(null, null, bareTableName, tableTypes);
                                if (tables.next()) {
                                    String schema = tables.getString(2);
                                    if (schema != null && !schema.equals("")) {
                                        schemaName = schema;
                                    }
                                }
                                tables.close();
                            } catch (SQLException e) {}
                        }
                    } catch (SQLException e) {
                        handleSqlError(e);
                    }
                }
                String indexName = null;
                bareTableName = bareTableName.trim();
                try {
                    ResultSet indexInfo;
                    if (databaseType != 6) {
                        if (databaseType != 2) {
                            // getIndexInfo with unique=true returns only unique indexes; JDBC puts
                            // INDEX_NAME in column 6 and COLUMN_NAME in column 9.
                            indexInfo = dbma.getIndexInfo(null, schemaName, bareTableName, true, true);
                        } else {
                            indexInfo = dbma.getIndexInfo(null, ADOTools.UserName, bareTableName.toUpperCase(), true, true);
                        }
                    } else {
                        indexInfo = dbma.getIndexInfo("", schemaName, bareTableName, true, true);
                    }
                    // only the columns of the first unique index become key columns
                    boolean firstIndex = true;
                    while (indexInfo.next()) {
                        String currentIndex = indexInfo.getString(6);
                        String columnName = indexInfo.getString(9);
                        // Every column of every unique index gets keyColumn set on its matching
                        // field, not only columns of the first index.
                        if (columnName != null) {
                            int fieldIndex = fields.FindName(columnName);
                            if (fieldIndex != -1) {
                                fields.Field[fieldIndex].keyColumn = true;
                            }
                            // Once a different index name appears, firstIndex stays false. Rows
                            // (PK, id), (UQ, code) give IndexNames [id], while both id and code
                            // are marked keyColumn.
                            if (indexName != null && currentIndex != null && !currentIndex.equals(indexName)) {
                                firstIndex = false;
                                indexName = null;
                                continue;
                            }
                            if (firstIndex) {
                                indexName = currentIndex;
                                if (columnName != null) {
                                    cursorlib.IndexNames.addElement(columnName);
                                    hasIndex = true;
                                }
                            }
                        }
                    }
                    indexInfo.close();
                } catch (SQLException e) {
                    hasIndex = false;
                }
                // Without a unique index, cursorType 2 returns a cursor holding only DynSQL and no
                // rows; any other type reads the full rows, running the query again if the set was
                // closed above.
                if (!hasIndex) {
                    try {
                        if (cursorType == 2L) {
                            cursorlib.DynSQL = cursorlib.name;
                            return cursorlib;
                        }
                        if (set == null) {
                            if (statement != null) {
                                statement.close();
                                statement = null;
                            }
                            set = executeStatement(cursorlib.name);
                        }
                        fillCursor(cursorlib, set, fields.count, false);
                        return cursorlib;
                    } catch (SQLException e) {
                        handleSqlError(e);
                    }
                }
                int size = cursorlib.IndexNames.size();
                cursorlib.keyType = new int[size];
                cursorlib.keyIndex = new int[size];
                cursorlib.Is_Key_cursorlib = true;
                Vector missingKeys = new Vector<>();
                // keyIndex holds one-based column positions; keys not among fields are numbered
                // after them. With three fields and missing keys A then B, A gets 4 and B gets 5.
                for (int k = 0; k < size; k++) {
                    String keyName = (String) cursorlib.IndexNames.elementAt(k);
                    int fieldIndex = fields.FindName(keyName);
                    if (fieldIndex == -1) {
                        keysInFields = false;
                        missingKeys.addElement(keyName);
                        cursorlib.keyIndex[k] = fields.Field.length + missingKeys.size();
                    } else {
                        cursorlib.keyIndex[k] = fieldIndex + 1;
                    }
                }
                if (!keysInFields) {
                    // add the key columns that are not selected to the select list
                    int fromIndex = name.toLowerCase().indexOf(" from ");
                    String head = name.substring(0, fromIndex);
                    String tail = name.substring(fromIndex);
                    StringBuffer buffer = new StringBuffer();
                    buffer.append(",");
                    int missingCount = missingKeys.size();
                    if (quoteIdentifiers) {
                        for (int k = 0; k < missingCount; k++) {
                            buffer.append("\"");
                            buffer.append(missingKeys.elementAt(k));
                            buffer.append("\"");
                            if (k != missingCount - 1) {
                                buffer.append(",");
                            }
                        }
                    } else {
                        for (int k = 0; k < missingCount; k++) {
                            buffer.append(missingKeys.elementAt(k));
                            if (k != missingCount - 1) {
                                buffer.append(",");
                            }
                        }
                    }
                    name = new StringBuffer(String.valueOf(head)).append(buffer.toString()).append(tail).toString();
                }
                cursorlib.DynSQL = name;
                keySql = name;
                // For cursorType 3 full rows are loaded: from the rewritten query when keys were
                // added, counting columnTypes so the appended columns are read, or else from the
                // current set, running name on statement when the set was closed.
                if (cursorType == 3L) {
                    if (!keysInFields) {
                        try {
                            if (set != null) {
                                set.close();
                                set = null;
                            }
                            if (statement != null) {
                                statement.close();
                                statement = null;
                            }
                            set = executeStatement(name);
                            mapKeyTypes(set.getMetaData(), cursorlib);
                            fillCursor(cursorlib, set, columnTypes.length, false);
                            return cursorlib;
                        } catch (SQLException e) {
                            handleSqlError(e);
                        }
                    } else {
                        try {
                            mapKeyTypes(null, cursorlib);
                            if (set == null) {
                                set = executeStatement(name);
                            }
                            fillCursor(cursorlib, set, fields.count, false);
                            return cursorlib;
                        } catch (SQLException e) {
                            handleSqlError(e);
                        } catch (ADOException e) {
                            throw e;
                        }
                    }
                }
                // select the key columns first
                int fromIndex = name.toLowerCase().indexOf(" from ");
                String columnList = name.substring(7, fromIndex);
                String fromClause = name.substring(fromIndex);
                String keySelect = "select ";
                for (int k = 0; k < size; k++) {
                    if (quoteIdentifiers) {
                        keySelect = new StringBuffer(String.valueOf(keySelect)).append("\"")
                                .append((String) cursorlib.IndexNames.elementAt(k)).append("\"").toString();
                    } else {
                        keySelect = new StringBuffer(String.valueOf(keySelect)).append((String) cursorlib.IndexNames.elementAt(k))
                                .toString();
                    }
                    if (k != size - 1) {
                        keySelect = new StringBuffer(String.valueOf(keySelect)).append(",").toString();
                    }
                }
                String keyQuery;
                if (selectAllColumns) {
                    keyQuery = new StringBuffer(String.valueOf(keySelect)).append(",").append(columnList).append(fromClause).toString();
                } else {
                    keyQuery = new StringBuffer(String.valueOf(keySelect)).append(fromClause).toString();
                }
                try {
                    if (set != null) {
                        set.close();
                    }
                    if (statement != null) {
                        statement.close();
                        statement = null;
                    }
                    ResultSet keySet = executeStatement(keyQuery);
                    mapKeyTypes(keySet.getMetaData(), cursorlib);
                    // For cursorType 2 only the key column types are mapped; no rows are read and
                    // the key set is closed.
                    if (cursorType == 2L) {
                        keySet.close();
                        return cursorlib;
                    }
                    fillCursor(cursorlib, keySet, columnTypes.length, false);
                    return cursorlib;
                } catch (SQLException e) {
                    handleSqlError(e);
                    // null reaches the caller only if handleSqlError returns without throwing.
                    return null;
                }
            }
            // Reached when VerifyFUNC is true or the select is distinct; SQLA is set but DynSQL is
            // not on this path.
            fillCursor(cursorlib, set, fields.count, false);
            return cursorlib;
        }
        cursorlib.DynSQL = name;
        fillCursor(cursorlib, set, fields.count, false);
        return cursorlib;
    }

    /**
     * Loads any set with fields.count columns into a new list that has no SQL text attached.
     */
    private CURSORLIB cursorFromResultSet(ResultSet set) throws ADOException {
        CURSORLIB cursorlib = new CURSORLIB();
        fillCursor(cursorlib, set, fields.count, false);
        return cursorlib;
    }

    /**
     * Resets recordCount and the sentinels of the target list and of filterCursor and
     * bufferCursor, then turns each row into a Vector of columnCount values; asStrings reads every
     * column as text.
     */
    private void fillCursor(CURSORLIB cursorlib, ResultSet set, int columnCount, boolean asStrings) throws ADOException {
        try {
            recordCount = 0L;
            cursorlib.BOFOidNode = new OIDNODE(null);
            cursorlib.EOFOidNode = new OIDNODE(null);
            cursorlib.BOFOidNode.Next = null;
            filterCursor.BOFOidNode = new OIDNODE(null);
            filterCursor.EOFOidNode = new OIDNODE(null);
            filterCursor.BOFOidNode.Next = null;
            filterCursor.CurrentOidNode = new OIDNODE(null);
            bufferCursor.BOFOidNode = new OIDNODE(null);
            bufferCursor.EOFOidNode = new OIDNODE(null);
            bufferCursor.BOFOidNode.Next = null;
            bufferCursor.CurrentOidNode = new OIDNODE(null);
            OIDNODE previous = null;
            while (set.next()) {
                recordCount += 1L;
                Vector row = new Vector<>(columnCount);
                for (int column = 0; column < columnCount; column++) {
                    if (asStrings) {
                        // For schemaType 22 the second column is parsed as an int and converted by
                        // ADOTools.convertJDBCtoADOType; text that is not a number throws
                        // NumberFormatException, which the SQLException handler here does not
                        // catch.
                        if (schemaType == 22 && column == 1) {
                            row.addElement(String.valueOf(ADOTools.convertJDBCtoADOType(Integer.parseInt(set.getString(column
                                    + 1)), 0)));
                        } else {
                            row.addElement(set.getString(column + 1));
                        }
                    } else {
                        int type;
                        // A column beyond the end of columnTypes gets type -1 and is read as a
                        // string.
                        if (useColumnTypes) {
                            try {
                                type = columnTypes[column];
                            } catch (Exception e) {
                                type = -1;
                            }
                        } else {
                            type = fields.Field[column].type;
                        }
                        // Type code 135 is stored as Timestamp.toString(), and a SQL NULL stays
                        // null.
                        if (type == 135) {
                            Timestamp timestamp = set.getTimestamp(column + 1);
                            if (timestamp == null) {
                                row.addElement(null);
                            } else {
                                row.addElement(timestamp.toString());
                            }
                        } else if (type != 201 && type != 205 && type != 128 && type != 204) {
                            row.addElement(set.getString(column + 1));
                        } else {
                            // long and binary columns are kept with their stream length
                            fdSet value = new fdSet();
                            value.Val = tools.readLongData(set, type, column);
                            value.StreamLen = tools.streamLength;
                            row.addElement(value);
                        }
                    }
                }
                // Node indexes are one-based. The first row hangs off BOF.Next and becomes
                // current, but its Prev stays null; unlinkCurrentNode relies on a null Prev
                // meaning the first node.
                OIDNODE node = new OIDNODE(row);
                node.index = (int) recordCount;
                if (recordCount == 1L) {
                    cursorlib.BOFOidNode.Next = node;
                    cursorlib.CurrentOidNode = node;
                } else {
                    node.Prev = previous;
                    previous.Next = node;
                }
                node.Next = null;
                previous = node;
            }
            // EOF.Prev is set only when rows were read; an empty result leaves BOF.Next null,
            // which move reports as 100.
            if (recordCount != 0L) {
                useColumnTypes = false;
                cursorlib.EOFOidNode.Prev = previous;
            }
            // Closing here means later navigation works only on the in-memory list.
            if (!keepResultSetOpen) {
                set.close();
                resultSet = null;
            }
            return;
        } catch (SQLException e) {
            try {
                set.close();
            } catch (SQLException e1) {}
            handleSqlError(e);
        }
    }

    /**
     * Code 12 goes to the first node, 13 to the next, 14 to the previous and 15 to the last, each
     * then passed through FilteMove. Returns 100 when no row can be reached, otherwise the result
     * of loadCurrentRow.
     */
    public int move(int direction, Object o) throws ADOException {
        // An empty list returns 100 whatever the direction.
        if (cursor.BOFOidNode.Next == null) {
            return 100;
        }
        OIDNODE oidnode = cursor.CurrentOidNode;
        switch (direction) {
            case 12:
                this.absolutePosition = 1L;
                // In editMode 4 the current node is removed, and unlinkCurrentNode(20) itself
                // lands on the new first node.
                if (editMode != 4L) {
                    cursor.CurrentOidNode = cursor.BOFOidNode.Next;
                } else {
                    unlinkCurrentNode(20);
                }
                cursor.CurrentOidNode = FilteMove(cursor.CurrentOidNode, false);
                break;
            case 13:
                // At the last node (Next is null) outside editMode 4, the move fails with 100 and
                // the position does not change.
                if (oidnode.Next == null && editMode != 4L) {
                    if (editMode == 4L) {
                        unlinkCurrentNode(21);
                        cursor.CurrentOidNode = FilteMove(cursor.CurrentOidNode, false);
                    }
                    return 100;
                }
                if (editMode != 4L) {
                    this.absolutePosition += 1L;
                    cursor.CurrentOidNode = oidnode.Next;
                    // A next node whose Oid is null also ends the move with 100, after the
                    // position has already been advanced.
                    if (oidnode.Next.Oid == null) {
                        return 100;
                    }
                } else {
                    unlinkCurrentNode(21);
                }
                // After an unlink that left the current node at the end, no further forward
                // movement is made.
                if (endReached) {
                    return 100;
                }
                cursor.CurrentOidNode = FilteMove(cursor.CurrentOidNode, false);
                break;
            case 14:
                // At the first node (Prev is null) the position is forced to 1 and 100 is
                // returned.
                if (oidnode.Prev == null && editMode != 4L) {
                    this.absolutePosition = 1L;
                    return 100;
                }
                // The position is decremented before the editMode check, so it also drops when a
                // node is unlinked.
                this.absolutePosition -= 1L;
                if (editMode != 4L) {
                    cursor.CurrentOidNode = oidnode.Prev;
                    if (oidnode.Prev.Oid == null) {
                        return 100;
                    }
                } else {
                    unlinkCurrentNode(22);
                }
                if (beginReached) {
                    return 100;
                }
                cursor.CurrentOidNode = FilteMove(cursor.CurrentOidNode, true);
                break;
            case 15:
                if (editMode != 4L) {
                    cursor.CurrentOidNode = cursor.EOFOidNode.Prev;
                    // recordCount counts loaded rows and is not reduced by unlinking, so after
                    // removals this position can exceed the list length.
                    if (recordCount > 0L) {
                        this.absolutePosition = recordCount;
                    } else {
                        this.absolutePosition = -1L;
                    }
                } else if (oidnode.Next == null) {
                    this.absolutePosition -= 1L;
                    unlinkCurrentNode(22);
                } else {
                    unlinkCurrentNode(23);
                }
                cursor.CurrentOidNode = FilteMove(cursor.CurrentOidNode, true);
                break;
            default:
                break;
        }
        // FilteMove or an unlink can leave no current node, which is reported as 100.
        if (cursor.CurrentOidNode == null) {
            return 100;
        }
        return refreshCurrentRecord();
    }

    /**
     * With editMode 4 nothing is saved unless force is true; otherwise a recordset that is not
     * updatable raises 3251 before the pending cursor is applied.
     */
    /** Sets the status of each field a failed change named. */
    private void markFieldsError(Vector changes, String status) {
        for (int i = 0; changes != null && i < changes.size(); i++)
            fields.Field[((fdSet) changes.elementAt(i)).index].status = Integer.parseInt(status);
    }

    private int saveChanges(boolean force) throws ADOException {
        if (!force && editMode == 4L) {
            return 0;
        }
        if (!updatable) {
            throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
        }
        return applyOperation(collectPendingChanges(false), false);
    }

    /**
     * When synchronized, the delete runs through connection.synchroExecute with code 10 instead of
     * directly.
     */
    public void Delete() throws ADOException {
        if (hasDirectConnection()) {
            connection.synchroExecute(this, 10, null);
        } else {
            delete();
        }
    }

    /**
     * The argument is not used.
     */
    public void Delete(long l) throws ADOException {
        Delete();
    }

    // removes the current node from the list, then positions as the move requested
    private int unlinkCurrentNode(int direction) {
        boolean linkedBothSides = false;
        OIDNODE oidnode = cursor.CurrentOidNode;
        if (oidnode == null) {
            return -1;
        }
        if (oidnode.Prev != null && oidnode.Next != null) {
            oidnode.Prev.Next = oidnode.Next;
            oidnode.Next.Prev = oidnode.Prev;
            cursor.CurrentOidNode = oidnode.Next;
            linkedBothSides = true;
        } else if (oidnode.Prev == null && oidnode.Next != null) {
            oidnode.Next.Prev = null;
            cursor.CurrentOidNode = oidnode.Next;
            cursor.BOFOidNode.Next = oidnode.Next;
        } else if (oidnode.Prev != null && oidnode.Next == null) {
            oidnode.Prev.Next = null;
            cursor.CurrentOidNode = oidnode.Prev;
            cursor.EOFOidNode.Prev = oidnode.Prev;
            linkedBothSides = false;
        } else if (oidnode.Prev == null && oidnode.Next == null) {
            cursor.CurrentOidNode = null;
            cursor.EOFOidNode.Prev = null;
            cursor.BOFOidNode.Next = null;
        }
        switch (direction) {
            // Direction 20 lands on the new first node and 23 on EOF.Prev; 21 and 22 keep the
            // neighbour picked above.
            case 20:
                cursor.CurrentOidNode = cursor.BOFOidNode.Next;
                break;
            case 21:
                if (oidnode.Next == null) {
                    endReached = true;
                }
                break;
            case 22:
                if (linkedBothSides) {
                    cursor.CurrentOidNode = cursor.CurrentOidNode.Prev;
                    break;
                }
                if (cursor.CurrentOidNode != null && cursor.CurrentOidNode.Prev == null) {
                    beginReached = true;
                }
                break;
            case 23:
                cursor.CurrentOidNode = cursor.EOFOidNode.Prev;
                break;
            default:
                return -1;
        }
        editMode = 0L;
        return 0;
    }

    // moves by executing the cursor's query again and stepping to the wanted row
    public int moveByRequery(int direction) throws ADOException {
        try {
            boolean ownsStatement = false;
            // The statement is closed at the end only when it was null on entry and is set
            // afterwards.
            if (statement == null) {
                ownsStatement = true;
            }
            switch (direction) {
                case 10:
                    {
                        resultSet = executeStatement(cursor.DynSQL);
                        for (int row = 0; row < cursor.rowid; row++) {
                            if (!resultSet.next()) {
                                return -1;
                            }
                        }
                        readFieldValues();
                        break;
                    }
                case 12:
                    resultSet = executeStatement(cursor.DynSQL);
                    cursor.rowid = 1L;
                    if (resultSet.next()) {
                        readFieldValues();
                        break;
                    }
                    fields.clearValues();
                    return -1;
                case 13:
                    {
                        resultSet = executeStatement(cursor.DynSQL);
                        // In editMode 4 rowid is not advanced, so the same position is read again.
                        if (editMode != 4L) {
                            cursor.rowid += 1L;
                        }
                        for (int row = 0; row < cursor.rowid; row++) {
                            if (!resultSet.next()) {
                                return 100;
                            }
                        }
                        readFieldValues();
                        break;
                    }
                case 14:
                    {
                        // At row 1 the field values are cleared and 100 is returned without a
                        // query.
                        if (cursor.rowid == 1L) {
                            fields.clearValues();
                            return 100;
                        }
                        cursor.rowid -= 1L;
                        resultSet = executeStatement(cursor.DynSQL);
                        for (int row = 0; row < cursor.rowid; row++) {
                            if (!resultSet.next()) {
                                return -1;
                            }
                        }
                        readFieldValues();
                        break;
                    }
                case 15:
                    {
                        // The query runs twice: once to count the rows, then again to step to the
                        // last one, whose count becomes rowid.
                        resultSet = executeStatement(cursor.DynSQL);
                        int rows = 0;
                        while (resultSet.next()) {
                            rows++;
                        }
                        resultSet.close();
                        resultSet = executeStatement(cursor.DynSQL);
                        for (int row = 0; row < rows; row++) {
                            if (!resultSet.next()) {
                                return -1;
                            }
                        }
                        readFieldValues();
                        cursor.rowid = rows;
                        break;
                    }
                default:
                    break;
            }
            // On the normal path the result set is always closed here, so the next move must run
            // the query again.
            if (resultSet != null) {
                resultSet.close();
                resultSet = null;
            }
            if (ownsStatement && statement != null) {
                statement.close();
                statement = null;
            }
        } catch (SQLException e) {
            handleSqlError(e);
        }
        return 0;
    }

    /**
     * With lockType 4 the change goes to flushBatch and editMode is left unchanged; otherwise a
     * pending edit is saved and editMode goes back to 0.
     */
    private void commitEdit() throws ADOException {
        if (lockType == 4L) {
            flushPendingUpdate();
            return;
        }
        if (editMode != 0L) {
            saveChanges(false);
        }
        editMode = 0L;
    }
	

	/**
	 * <p>
	 * 按 curf.Operation 把修改写入数据库, 并同步 cursor 和字段的值.
	 * selectOnly 为 true 时, 出错会标记字段, 新增后不在 cursor 中加入新行, 也不清除字段的修改标记.
	 * </p>
	 *
	 * @param curf - 本行的修改信息.
	 * @param selectOnly - 见上.
	 *
	 * @return 没有记录被修改时为 1, 否则为 0.
	 */
	private int applyOperation(CURFDS curf, boolean selectOnly) throws ADOException {

		String sStatement;
		ResultSet rs=null;
		Object o;
		Vector tempFields;
		int nFieldLen,i, k;
		int nParameter = 0;
		Vector rData = null;
		String bookValue = null; //try to read/get the identity
		PreparedStatement preparedStatement = null;

		switch (curf.Operation) {
		case 1 : //修改
			// This early return, like the other early returns, skips the flag reset at the end, so
			// the fields keep their modified flags.
			if (connection == null) return (0);
			sStatement = buildSql(2, curf, (Vector) curf.oldOid.Oid);
			try {
				preparedStatement = connection.connection.prepareStatement(sStatement);
				// The vfd values take the first parameters. Key or old-row parameters start after
				// them, so with 3 changed fields the key binding begins at offset 3.
				bindValues(preparedStatement, curf.vfd, 0, false);
				if (cursor.Is_Key_cursorlib == true) {
					bindKeyParameters(preparedStatement, curf.vfd.size(), curf.nodeVal, sStatement);
				} else {
					bindValues(preparedStatement, curf.nodeVal, curf.vfd.size(), true);
				}
				nParameter = preparedStatement.executeUpdate();
				preparedStatement.close();

				// Nothing matched, so neither the cursor row nor the fields are touched.
				if (nParameter == 0) return (1);

				if (cursorType == 2) {
					rData = this.bookmarkRows;
				} else {
					rData = (Vector) cursor.CurrentOidNode.Oid;
				}
				tempFields = curf.vfd;
				nFieldLen = tempFields.size();
				boolean keyOnly = false;
				// When the cursor has a key and cursorType is not 3, the row vector holds only key
				// columns, indexed by position in IndexNames.
				if ((this.cursorType != 3) && cursor.Is_Key_cursorlib) keyOnly = true;
				k = 0;

				// In key-only mode k advances only when a changed field's name matches the next
				// key name, ignoring case, so vfd must list key fields in IndexNames order. With
				// IndexNames [id, code] and vfd [id, name, code], id fills slot 0, name is
				// skipped, code fills slot 1, and the loop breaks.
				for (i = 0; i < nFieldLen; i++) {
					fdSet fdInfo = (fdSet) tempFields.elementAt(i);
					if (keyOnly) {
						if (((String) cursor.IndexNames.elementAt(k)).equalsIgnoreCase(fdInfo.Name)) {
							if (fdInfo.StreamLen == 0) rData.setElementAt(fdInfo.Val, k);
							else rData.setElementAt(fdInfo, k);
							k++;
							if (k == cursor.IndexNames.size()) break;
						}
					} else {
						// 这些类型保留 fdSet 本身
						if ((fdInfo.Type == 201) || (fdInfo.Type == 205)
								|| (fdInfo.Type == 128) || (fdInfo.Type == 204)) {
							o = fdInfo;
						} else {
							o = fdInfo.Val;
						}
						rData.setElementAt(o, fdInfo.index);
					}

					// Each changed value is copied into the field it belongs to. For the four special
					// types the fdSet supplies value and stream length; other types also refresh
					// originalValue so the new value becomes the baseline.
					if ((fdInfo.Type == 201) || (fdInfo.Type == 204)
							|| (fdInfo.Type == 205) || (fdInfo.Type == 128)) {
						fields.Field[fdInfo.index].value = fdInfo.Val;
						fields.Field[fdInfo.index].streamLength = fdInfo.StreamLen;
					} else {
						fields.Field[fdInfo.index].value = fdInfo.Val;
						fields.Field[fdInfo.index].originalValue = fields.Field[fdInfo.index].value;
					}
				}
				break;
			} catch (SQLException e) {
				// On a database error every field's modified flag is cleared and the statement is
				// closed before handleSqlError receives the exception. When selectOnly is set,
				// markFieldsError marks the changed fields first.
				if (selectOnly) markFieldsError(curf.vfd, "5");
				for (int ik = 0; ik < fields.count; ik++) {
					fields.Field[ik].modified = false;
				}	
				try {
					if (preparedStatement != null) preparedStatement.close();
				}catch(SQLException e1) {}
				e.printStackTrace();
				handleSqlError(e);
				break;
			} catch (Exception e) {
				// Other exceptions and Errors get the same cleanup but go to handleError or
				// rethrowError.
				for (int ik = 0; ik < fields.count; ik++) {
					fields.Field[ik].modified = false;
				}	
				try {
					if (preparedStatement != null) preparedStatement.close();
				}catch(SQLException e1) {}
				handleError(e);
				break;
			}
			catch (Error e) {
				for (int ik = 0; ik < fields.count; ik++) {
					fields.Field[ik].modified = false;
				}	
				try {
					if (preparedStatement != null) preparedStatement.close();
				}catch(SQLException e1) {}
				rethrowError(e);
				break;
			}
		case 2 : //新增
			rData = new Vector();
			if ((connection != null) || (cursorLocation != 3) ) {
				sStatement = buildSql(1, curf, null);
				// A null statement executes nothing, so nParameter stays 0 and the method returns
				// 1 below.
				if (sStatement != null) {
					try {
						preparedStatement = connection.connection.prepareStatement(sStatement);
						bindValues(preparedStatement, curf.vfd, 0, false);	
						nParameter = preparedStatement.executeUpdate();
						preparedStatement.close();
            
					} catch (SQLException e) {
						if (selectOnly) markFieldsError(curf.vfd, "5");
						for (int ik = 0; ik < fields.count; ik++) {
							fields.Field[ik].modified = false;
						}	
						if (preparedStatement != null) {
							try {
								preparedStatement.close();
							}catch(SQLException e1) {}
						}
						handleSqlError(e);
					} catch (Exception e) {
						for (int ik = 0; ik < fields.count; ik++) {
							fields.Field[ik].modified = false;
						}	
						if (preparedStatement != null) {
							try {
								preparedStatement.close();
							}catch(SQLException e1) {}
						}
						handleError(e);
					}
					catch (Error e) {
						for (int ik = 0; ik < fields.count; ik++) {
							fields.Field[ik].modified = false;
						}	
						if (preparedStatement != null) {
							try {
								preparedStatement.close();
							}catch(SQLException e1) {}
						}
						rethrowError(e);
					}	
				}
				if (nParameter == 0) {
					return (1);
				}

				Statement getAutoIDStatement;	   

				// 读取自增字段的值
				if (databaseType == 3) {
					for (i = 0; i < fields.count; i++) {
						if (fields.Field[i].autoIncrement) {
							String stemp = new StringBuffer("select\t@@identity from ").append(tableName).toString();
							getAutoIDStatement = null;
							try {
								Long identity = new Long(0);
								getAutoIDStatement = connection.connection.createStatement();
								rs = getAutoIDStatement.executeQuery(stemp);
								rs.next();

								String bb = rs.getString(1);
								identity = new Long(bb);
								rs.close();

								getAutoIDStatement.close();
								fields.Field[i].value = new Long(identity.longValue()); 
								break;
							} catch (Exception e) {
								try {
									if (rs != null) rs.close();
									if (getAutoIDStatement != null) getAutoIDStatement.close();
								} catch (SQLException e1) {}
								handleError(e);
							}
						}
					}		 
				} else if (databaseType == 1) {
					// Selects that column from every row of the table and keeps the last value
					// returned as a String, or null when no rows come back.
					for (i = 0; i < fields.count; i++) {
						if (fields.Field[i].autoIncrement) {
							String stemp = new StringBuffer("select\t\"").append(fields.Field[i].name).append("\" from ").append(tableName).toString();
							try {
								getAutoIDStatement = connection.connection.createStatement();
								rs = getAutoIDStatement.executeQuery(stemp);
								bookValue = null;              
								while (rs.next()) {
									bookValue = rs.getString(1);
								}		

								rs.close();
								getAutoIDStatement.close();

								fields.Field[i].value = bookValue;
								break;
							} catch (Exception e) { }
						}
					}	
				}

				// With cursorType 2 only bookmarkRows is rebuilt. The break leaves the switch, so
				// no node is appended and recordCount and absolutePosition stay the same.
				if (cursorType == 2) {
					if (this.bookmarkRows == null) {
						this.bookmarkRows = new Vector();
					} else {
						this.bookmarkRows.removeAllElements();
					}
					// One slot per field. Slot i takes the next vfd entry when its index equals i
					// and otherwise null, and m is clamped to the last entry. With 3 fields and
					// vfd indexes [0, 2] the result is [entry0, null, entry2]. This needs vfd
					// non-empty and sorted by index.
					if (!cursor.Is_Key_cursorlib) {
						int m = 0;
						int nfieldl = fields.count;
						for (i = 0; i < nfieldl; i++) {
							fdSet dty = (fdSet) curf.vfd.elementAt(m);
							if (dty.index == i) {
								bookmarkRows.addElement(dty);
								m = m + 1;
								if (m == curf.vfd.size()) m = m - 1;
							} else {
								bookmarkRows.addElement(null);  
							}
						}
						break;
					}
					//exist key cursor
					int srow = 0;
					int keyCount = cursor.IndexNames.size();
					for (i = 0; i < keyCount; i++) {
						fdSet keyEntry;
						if (fields.FindName((String) cursor.IndexNames.elementAt(i)) != -1) {
							keyEntry = (fdSet) curf.vfd.elementAt(srow);
							srow = srow + 1;
						} else {
							keyEntry = null;
						}
						bookmarkRows.addElement(keyEntry);
					}
					break;
				}

				// No node is appended in this case and the counters stay the same.
				if (selectOnly) break;

				// Key-only row: one entry per key name, filled from vfd in order for names present
				// in fields. A non-special entry also sets that field's originalValue.
				if ((cursorType != 3) && cursor.Is_Key_cursorlib) {
					int m = 0;
					int keyCount = cursor.IndexNames.size();
					for (i = 0; i < keyCount; i++) { 
						int j = fields.FindName((String) cursor.IndexNames.elementAt(i));
						if (j != -1) {
							if ((curf.vfd != null) && curf.vfd.size() != 0) {
								fdSet eNode = (fdSet) curf.vfd.elementAt(m);
								m = m + 1;
								if ((eNode.Type == 201) || (eNode.Type == 205)
										|| (eNode.Type == 128) || (eNode.Type == 204)) {
									o = eNode;
								} else {
									o = eNode.Val;
									fields.Field[eNode.index].originalValue = fields.Field[j].value;
								}
							} else o = null;
						} else o = null;
						rData.addElement(o);
					}
				} else {
					// Pre-filling with null up to fields.count lets setElementAt place each value
					// at its column index, which needs that index to exist.
					for (i = 0; i < fields.count; i++) {
						rData.addElement(null);
					}
					nFieldLen = curf.vfd.size();
					for (i = 0; i < nFieldLen; i++) {
						fdSet fdi = (fdSet) curf.vfd.elementAt(i);
						if ((fdi.Type == 201) || (fdi.Type == 205)
								|| (fdi.Type == 128) || (fdi.Type == 204)) {
							o = fdi;
						} else {
							o = fdi.Val;
							fields.Field[fdi.index].originalValue = o;
						}
						rData.setElementAt(o, fdi.index);
					}
					// Key names not among the fields get extra null entries after the columns, and
					// auto-increment key columns take the value read back above.
					if (cursor.Is_Key_cursorlib) {
						int keyCount = cursor.IndexNames.size();
						for (i = 0; i < keyCount; i++) { 
							int eKey = fields.FindName((String) cursor.IndexNames.elementAt(i));
							if (eKey == -1) rData.addElement(null);
							else {
								if (fields.Field[eKey].autoIncrement) {
									rData.setElementAt(fields.Field[eKey].value, eKey);
								}   
							} 
						}
					}
				}
			} else {
				// Local-only insert: the row is built the same way, but no SQL runs and
				// originalValue is not set.
				for (i = 0; i < fields.count; i++) {
					rData.addElement(null);
				}
				nFieldLen = curf.vfd.size();
				for (i = 0; i < nFieldLen; i++) {
					fdSet fdi = (fdSet) curf.vfd.elementAt(i);
					if ((fdi.Type == 201) || (fdi.Type == 205)
							|| (fdi.Type == 128) || (fdi.Type == 204)) {
						o = fdi;
					} else {
						o = fdi.Val;
					}
					rData.setElementAt(o, fdi.index);
				}
			}
			 
			// The new node is linked just before the EOF node: in an empty list BOFOidNode.Next is
			// null, so it becomes both first and last. It then becomes current, both flags clear,
			// and absolutePosition moves forward.
			recordCount = recordCount + 1;
			OIDNODE temp = new OIDNODE(rData);
			temp.index = (int) recordCount;	
			if (cursor.BOFOidNode.Next == null) {  //the first!
				cursor.BOFOidNode.Next = temp;
				cursor.EOFOidNode.Prev = temp;
			} else {  //prev of eof;
				temp.Prev = cursor.EOFOidNode.Prev;
				cursor.EOFOidNode.Prev.Next = temp;
				cursor.EOFOidNode.Prev = temp;
			}
			
			cursor.CurrentOidNode = temp;
			atEof = false;
			atBof = false;
			absolutePosition = absolutePosition + 1;
		break;
		case 4 : //删除
			if (connection == null) return (0);
			sStatement = buildSql(3, curf, (Vector) curf.oldOid.Oid);
			 try {
				preparedStatement = connection.connection.prepareStatement(sStatement);			
				// Key deletes bind key parameters from baseCursor's current node when buffered
				// with lockType 4, otherwise from the old row. Without a key, every value of the
				// old row is bound.
				if (cursor.Is_Key_cursorlib == true) {
					if ((cursorBuffered == true) && (baseCursor.CurrentOidNode != null)
							&& (this.lockType == 4)) {
					   bindKeyParameters(preparedStatement, 0, baseCursor.CurrentOidNode.Oid, sStatement);
					} else {
					   bindKeyParameters(preparedStatement, 0, curf.oldOid.Oid, sStatement);
					} 
				 } else {
					bindValues(preparedStatement, (Vector) curf.oldOid.Oid, 0, true);
				 } 
				 affectedCount = preparedStatement.executeUpdate();
				 preparedStatement.close();
				
				// No row deleted, so the counters stay the same.
				if (affectedCount == 0) return (1);
			 } catch (SQLException e) {
				try {
				if (preparedStatement != null) preparedStatement.close();
				}catch(SQLException e1) {}
				handleSqlError(e);
			} catch (Exception e) {
				try {
				if (preparedStatement != null) preparedStatement.close();
				}catch(SQLException e1) {}
				handleError(e);
			}
			catch (Error e) {
				try {
				if (preparedStatement != null) preparedStatement.close();
				}catch(SQLException e1) {}
				rethrowError(e);
			}
			recordCount = recordCount - 1;
			absolutePosition = absolutePosition - 1;
		break;
    default:
		break;
	 }
	 // Both branches return 0. Only the non-selectOnly path clears modified and status on every
	 // field.
	 if (selectOnly == false) {
	   int nTemp = fields.count;
	   for (i = 0; i < nTemp; i++) {
		   fields.Field[i].modified = false;
		   fields.Field[i].status = 0;
	   }  
	
	   return (0);
	} else return (0);
  }


  /**
   * <p>
   * return the Fields
   * </p>
   *
   * @param index - the ordinal of the field.
   *
   * @return the Generic_Field.
   */
	
  public ADOField Fields(int index) throws ADOException{
	 // Raised with code 3265 whenever no field collection exists yet.
	 if (this.fields == null) {
		 throw new ADOException(3265, "ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
	 }
	 return this.fields.Item(index);

   }

  /**
   * Sets the value of the field at that ordinal through setValue; a null item is ignored.
   */
  public void Fields(int index, String name) throws ADOException{
  	 if (this.fields == null) {
		 throw new ADOException(3265, "ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
	 }
	 
	 Generic_Field tmF = (Generic_Field) this.fields.Item(index);
	 if (tmF != null) {
		 tmF.setValue(name); 
	 }
  }


  /**
   * <p>
   * return the Generic_Field
   * </p>
   *
   * @param name - the name of the field.
   *
   * @return the Generic_Field.
   */
	
  public ADOField Fields(String name) throws ADOException {
	if (this.fields == null) {
		 throw new ADOException(3265, "ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
	 }
	return this.fields.Item(name);
   }

  /**
   * Same as the ordinal setter, but looks the field up by name.
   */
  public void Fields(String name, String value) throws ADOException {
	if (this.fields == null) {
		 throw new ADOException(3265, "ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
	 }
     Generic_Field tmF = (Generic_Field) this.fields.Item(name);
	 if (tmF != null) {
		 tmF.setValue(value); 
	 }
  }


 /**
  * Walks Prev when up and Next otherwise, skipping nodes with beFiltered set, and returns the
  * first unfiltered node. It returns null if the chain ends first, or the starting node if it is
  * not filtered.
  */
 public OIDNODE FilteMove(OIDNODE oin, boolean up) {
    OIDNODE o = oin;
    while ((o != null) && (o.beFiltered == true)) {
      if (up) {
        o = o.Prev;
      }	else {
	  o = o.Next;
      }
    }
    return (o);
  }

/**
 * Defaults to skipping no rows and direction 1.
 */
public void Find(String criteria) throws ADOException {
     Find(criteria, 0, 1);
}
	
public void Find(String criteria, long SkipRows) throws ADOException {
     Find(criteria, SkipRows, 1);
}

/**
 * With a direct connection the arguments go into a para and synchroExecute runs code 17 on this
 * recordset; otherwise the local find does the work. The other Find and GetRows overloads follow
 * the same pattern with codes 18 to 25.
 */
public void Find(String criteria, long SkipRows, int SearchDirection) throws ADOException{
	if (this.hasDirectConnection()) {
	    para temp = new para();
	    temp.s1 = criteria;
	    temp.l1 = SkipRows;
	    temp.i1 = SearchDirection;
	    connection.synchroExecute(this, 17, temp);
	}else {
		find(criteria, SkipRows, SearchDirection);
	}
  }

public void Find(String criteria, long SkipRows, int SearchDirection, int startBookMark) throws ADOException{
	if (this.hasDirectConnection()) {
	    para temp = new para();
	    temp.s1 = criteria;
	    temp.l1 = SkipRows;
	    temp.i1 = SearchDirection;
	    temp.i2 = startBookMark;
	    connection.synchroExecute(this, 18, temp);
	}else {
		find(criteria, SkipRows, SearchDirection, startBookMark);
	}

}

public void Find(String criteria, long SkipRows, int SearchDirection, String startBookMark) throws ADOException{
	if (this.hasDirectConnection()) {
	    para temp = new para();
	    temp.s1 = criteria;
	    temp.l1 = SkipRows;
	    temp.i1 = SearchDirection;
	    temp.s2 = startBookMark;
	    connection.synchroExecute(this, 19, temp);
	}else {
		find(criteria, SkipRows, SearchDirection, startBookMark);
	}

 }

public Object GetRows() throws ADOException{
	if (this.hasDirectConnection()) {
	   // Code 20 carries no para because there are no arguments.
	   return connection.synchroExecute(this, 20, null);
	}else {
		return getrows();
	}
  }
	 
public Object GetRows(int rows) throws ADOException{
	if (this.hasDirectConnection()) {
	    para temp = new para();
	    temp.i1 = rows;
	    return connection.synchroExecute(this, 21, temp);
	}else {
		return getrows(rows);
	}

 }

public Object GetRows(int rows, int start) throws ADOException{
	if (this.hasDirectConnection()) {
	    para temp = new para();
	    temp.i1 = rows;
	    temp.i2 = start;
	    return connection.synchroExecute(this, 22, temp);
	}else {
		return getrows(rows, start);
	}

}
		 
public Object GetRows(int rows, String FieldNames) throws ADOException{
	if (this.hasDirectConnection()) {
	    para temp = new para();
	    temp.i1 = rows;
	    temp.s1 = FieldNames;
	    return connection.synchroExecute(this, 23, temp);
	}else {
		return getrows(rows, FieldNames);
	}

 }

public Object GetRows(int rows, String FieldNames, Object start) throws ADOException{
	if (this.hasDirectConnection()) {
	    para temp = new para();
	    temp.i1 = rows;
	    temp.s1 = FieldNames;
	    temp.o1 = start;
	    return connection.synchroExecute(this, 24, temp);
	}else {
		return getrows(rows, FieldNames, start);
	}
}
		
public Object GetRows(int rows, int start, Object fields) throws ADOException{
	if (this.hasDirectConnection()) {
	    para temp = new para();
	    temp.i1 = rows;
	    temp.i2 = start;
	    temp.o1 = fields;
	    return connection.synchroExecute(this, 25, temp);
	}else {
		return getrows(rows, start, fields);
	}
}


public Object GetString() throws ADOException {
	// Format 2, every row (-1), tab and newline delimiters, and an empty null expression. This
	// calls getString directly, never the dispatching overload.
	return this.getString(2, -1, "\t", "\n", "");
}

public Object GetString(int StringFormat) throws ADOException {
	// Only format 2 is accepted; any other value raises 3001.
	if (StringFormat == 2) {
		return this.getString(2, -1, "\t", "\n", "");
	}
	throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
}

public Object GetString(int StringFormat, int numRows) throws ADOException {
	// checkArguments validates the format and row count before any work is done.
	checkArguments(StringFormat, numRows); 
	return this.getString(2, numRows, "\t", "\n", "");
}

public Object GetString(int StringFormat, int numRows, String ColumnDelimeter) throws ADOException {
   checkArguments(StringFormat, numRows); 
   // A null or empty delimiter falls back to the same default that GetString() uses.
   if ((ColumnDelimeter == null) || (ColumnDelimeter.equals(""))) ColumnDelimeter = "\t";
   return this.getString(2, numRows, ColumnDelimeter, "\n", "");
}

public Object GetString(int StringFormat, int numRows, String ColumnDelimeter, String RowDelimeter) throws ADOException {
	checkArguments(StringFormat, numRows); 
	if ((ColumnDelimeter == null) || (ColumnDelimeter.equals(""))) ColumnDelimeter = "\t";
	if ((RowDelimeter == null)|| (RowDelimeter.equals(""))) RowDelimeter = "\n";
	return this.getString(2, numRows, ColumnDelimeter, RowDelimeter, "");
}

public Object GetString(int StringFormat, int numRows, String ColumnDelimeter, String RowDelimeter, String NullExpr) throws ADOException {
   // Only this overload goes through synchroExecute (code 26); its result is cast to String.
   if (this.hasDirectConnection()) {
	  para temp = new para();
	  temp.i1 = StringFormat;
	  temp.i2 = numRows;
	  temp.s1 = ColumnDelimeter;
	  temp.s2 = RowDelimeter;
	  temp.s3 = NullExpr;
	  return (String) connection.synchroExecute(this, 26, temp);
	}else {
		return getstring(StringFormat, numRows, ColumnDelimeter, RowDelimeter, NullExpr);
	}

}

/**
 * Returns 0 for null. For an fdSet when selectOnly is set, it returns 1 if StreamLen is positive,
 * 2 if Val is null, and otherwise -1. Any other value gives -1, so an fdSet with StreamLen 0 and
 * Val "x" gives -1.
 */
private int classifyFieldValue(Object rec, boolean selectOnly) {
	int j = 0;
	if (rec == null) {
		j = 0;
	} else {
		if ((rec instanceof fdSet) && selectOnly) {
			fdSet eNode = (fdSet) rec;
			if (eNode.StreamLen > 0) {
				j = 1;
			} else {
				if (eNode.Val == null) {
					j = 2;
				} else {
					j = -1;
				}
			}
		} else {
			j = -1;
		}
	}
	return j;

}

public void Move(int numRecords) throws ADOException {
		// Pending state is flushed before any position is computed.
		flushPendingState();

		if ((cursorType == 0) && (numRecords < 0)) {
			if (fetchLimit == -1) // can't go back
				throw new ADOException(-2147217884, "The rowset does not support fetching backwards.");
		}

		// EditMode 为 4 时, 向后移动少移一条
		if (editMode == 4) {
			// With editMode 4, Move(3) advances by 2, while backward and zero steps are unchanged.
			if (numRecords > 0)
				numRecords--;
		}

		long long_NewPosition = numRecords;

		// cursorType 2 counts from cursor.rowid, any other type from absolutePosition.
		if (cursorType == 2) {
			long_NewPosition += this.cursor.rowid;
		} else {
			long_NewPosition += absolutePosition;
		}

		if (cursorType == 2) {
			// A target of 0 or less sets BOF and rowid 0 and returns early, leaving editMode
			// unchanged; otherwise rowid takes the target and moveByQuery loads it.
			if (long_NewPosition <= 0) {
				atBof = true;
				this.hasPendingBatch = false;
				cursor.rowid = 0;
				return;
			} else {
				cursor.rowid = long_NewPosition;
				this.moveByRequery(10);
			}

		} else {
			// From absolutePosition 5, Move(-7) gives -2, which sets BOF and returns without
			// moving.
			if (long_NewPosition < 0) { // Backward
				atBof = true;
				hasPendingBatch = false;
				return;
			} else
				moveToPosition(long_NewPosition);
		}

		// Set the current position properties.
		atBof = false;
		hasPendingBatch = false;
		editMode = 0;

	}


/**
 * <p>
 * 前移/后移指定个数的记录. Move past the end or beginning of the recordset does not generate an error condition.
 * </p>
 * 
 * @param numRecords - the move steps.
 * @param arg2       - 起点: 0 当前记录, 1 第一条, 2 最后一条.
 * 
 * @return void
 */
public void Move(int numRecords, int arg2) throws ADOException {
		flushPendingState();
		if (cursorType == 2)
			throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");

		// A forward-only cursor without fetchLimit rejects every move with an origin, even a
		// forward one.
		if (cursorType == 0 && fetchLimit == -1) // can't go back
			throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
		
		if (arg2 < 0 || arg2 > 2)
			throw new ADOException(3219, "The operation requested by the application is not allowed in this context.");


		 long valueBookMark = 0;
		 // The base bookmark is the current record for 0, 1 for the first and recordCount for the
		 // last; any failure raised here is reported as 3159.
		 try {
			if (arg2 == 0) {
				if (this.atBof || this.atEof)
					throw new ADOException(3021, "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
				valueBookMark = this.getBookmark();
			} else if (arg2 == 1) {
				if (this.atBof && numRecords<0)
					throw new ADOException(3021, "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
				valueBookMark= 1;
			} else if (arg2 == 2) {
				if (this.atEof && numRecords>0)
					throw new ADOException(3021, "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
				valueBookMark = this.recordCount;
			}
		 } catch (Exception e) {
			throw new ADOException(3159, "Invalid BookMark.");
		 }

		 // With recordCount 10 and origin 2, a step of -3 lands on bookmark 7. A step of 2 gives
		 // 12, so the cursor is placed on record 10, absolutePosition becomes -1 and both BOF and
		 // EOF are set.
		 long targetBookMark = valueBookMark + numRecords;

		if (targetBookMark < 1) {
			this.setAbsolutePosition(1);
			this.absolutePosition = -1;
			this.atBof = true;
			this.atEof = true;
		} else if (targetBookMark > recordCount) {
			this.setAbsolutePosition((int) recordCount);
			this.absolutePosition = -1;
			this.atEof = true;
			this.atBof = true;
		} else {
			this.setAbsolutePosition((int) targetBookMark);
			this.hasPendingBatch = false;
			this.editMode = 0;
		}

}

    /**
     * Treats the bookmark text as a zero-based row number that must satisfy 0 <= n < recordCount.
     * For example, with recordCount 10, "9" is accepted but "10" fails because 10 + 1 > 10. Text
     * that cannot be parsed fails in the same way, and every failure raises code 3159.
     */
    public void Move( int numRecords, String start ) throws ADOException
    {
        long   lstart = 0;
        try
        {
            lstart = Long.parseLong(start);

            if(lstart < 0 || lstart + 1 > recordCount)
                throw new ADOException(3159, "Invalid BookMark.");
        }catch(Exception e)
        {
            throw new ADOException(3159, "Invalid BookMark.");
        }

        // The checked long is narrowed to int and added to the step, and the two-int Move
        // overload counts that from the first record.
        Move((int)lstart + numRecords, 1);
    }

    /**
     * Each Move* wrapper has the same shape: with a direct connection it hands this recordset and
     * a fixed operation code (here 2; 3, 5 and 4 for last, next and previous) to synchroExecute,
     * otherwise it calls the lowercase method in this thread.
     */
    public void MoveFirst() throws ADOException
    {
        if( hasDirectConnection() )
        {
            connection.synchroExecute(this, 2, null);
        }
        else
            movefirst();
    }

    public void MoveLast() throws ADOException
    {
        if( hasDirectConnection() )
        {
            connection.synchroExecute(this, 3, null);
        }
        else
            movelast();
    }

    public void MoveNext() throws ADOException
    {
        if( hasDirectConnection() )
        {
            connection.synchroExecute(this, 5, null);
        }
        else
            movenext();
    }

    public void MovePrevious() throws ADOException
    {
        if( hasDirectConnection() )
        {
            connection.synchroExecute(this, 4, null);
        }
        else
            moveprevious();
    }

    /**
     * Only databaseTypes 2, 3 and 5 support this. It returns null when no earlier call left
     * hasMoreResults set, when the statement has no further results, or when JDBC throws
     * SQLException.
     */
    public ADORecordset NextRecordSet() throws ADOException
    {
        if(databaseType != 2 &&
            databaseType != 3 &&
                databaseType != 5)
            throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");

        flushPendingState();
        ADORecordset nextRS = null;

        if( hasMoreResults )
        {
            if( statement == null )
                statement = stmt;
            if( statement == null )
                throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
            try
            {
                // Under JDBC, getMoreResults() is true when the next result is a ResultSet, and
                // getUpdateCount() is -1 only when no update count follows. When both tests fail,
                // the results are exhausted.
                if( statement.getMoreResults() || statement.getUpdateCount() != -1 )
                {
                    // There are more results; build a new recordset for them
                    openState = 0;
                    // This recordset is marked closed and its fields are cleared. The new
                    // recordset inherits the same statement, command, connection and cursor and
                    // lock settings so that it can continue the sequence.
                    fields.clear();
                    Generic_Recordset rs = new Generic_Recordset();
                    rs.databaseType = databaseType;
                    rs.hasMoreResults = true;
                    rs.updatable = updatable;
                    rs.forwardOnly = forwardOnly;
                    rs.hadError = hadError;
                    rs.source = source;

                    // Keep the same cursor type as the original
                    rs.cursorType = cursorType;
                    rs.lockType = lockType;

                    // Keep the same command as the original
                    rs.command = command;

                    // Keep the same ActiveConnection as the original
                    rs.connection = connection;

                    rs.statement = statement;

                    // An update count of -1 here means the current result is a ResultSet. The
                    // previous ResultSet is closed before the new one is taken.
                    if( rs.statement.getUpdateCount() == -1 )
                    {
                        if( resultSet != null )
                        {
                            resultSet.close();
                        }
                        rs.resultSet = rs.statement.getResultSet();

                        rs.buildFieldsFromMetaData( rs.resultSet.getMetaData() );

                        rs.cursor = new CURSORLIB();

                        // The cursor is filled straight from the ResultSet with the same false
                        // flag openInternal uses for statements with pending results, so the
                        // statement stays shared.
                        rs.fillCursor( rs.cursor, rs.resultSet, rs.fields.count, false );

                        if( rs.cursor == null)
                            throw new ADOException( 3219, "The operation requested by the application is not allowed in this context.");

                        rs.updatePageInfo();
                    }
                    else
                    {
                        // this is an update count
                        rs.fields = new Generic_Fields();
                        // A result that is only an update count yields a recordset with no fields
                        // and an empty cursor, whose node links are set up by initOidNodes.
                        rs.cursor = new CURSORLIB();
                        rs.initOidNodes( rs.cursor );
                        rs.updatePageInfo();
                    }
                    rs.openState = 1; // Ready to use

                    nextRS = rs;
                }
            }
            catch (SQLException e)
            {
                return null;
            }
        }

        return nextRS;
    }

    /**
     * Uses operation code 14 with rowsA carried in para.l1, or nextrecordset(rowsA) when there is
     * no direct connection.
     */
    public ADORecordset NextRecordSet(int rowsA) throws ADOException
    {
        if( hasDirectConnection() )
        {
            para para = new para();
            para.l1 = rowsA;
            return (ADORecordset) connection.synchroExecute(this, 14, para);
        }
        else
            return nextrecordset(rowsA);
    }

    public void Open() throws ADOException
    {
        Open( source );
    }

    /**
     * Uses operation code 1 with the source in para.s1, or open(source) directly.
     */
    public void Open(String source) throws ADOException
    {
        if( hasDirectConnection() )
        {
            para para = new para();
            para.s1 = source;
            connection.synchroExecute( this, 1, para );
        }
        else
            open(source);
    }

    /**
     * The connection is attached first so the one-argument Open sees it when choosing between
     * synchroExecute and open.
     */
    public void Open(String source, ADOConnection connection) throws ADOException
    {
        setActiveConnection(connection);
        Open( source );
    }

    public void Open(String source, ADOConnection connection, long cursorType) throws ADOException
    {
        setCursorType(cursorType);
        Open(source, connection);
    }

    /**
     * Unlike the five-argument overload, this passes a LockType of 0 through unchanged.
     */
    public void Open(String source, ADOConnection connection, long cursorType, long LockType) throws ADOException
    {
        setCursorType(cursorType);
        setLockType(LockType);
        Open(source, connection);
    }

    /**
     * A LockType of 0 is replaced by 1 before it is stored, and Options becomes commandType2,
     * which selects how openInternal treats the source.
     */
    public void Open(String source, ADOConnection connection, long cursorType, long LockType, long Options) throws ADOException
    {
        setCursorType(cursorType);
        if( LockType == 0 )
            LockType = 1;

        setLockType(LockType);
        commandType2 = Options;
        Open(source, connection);
    }

    /**
        Opens this recordset on a new connection built from a connection string.
    */
    public void Open(String source, String connection) throws ADOException
    {
        // The new HConnection is stored on this recordset before it is opened, so the Open(source)
        // call below routes through it.
        ADOConnection ADOCon = new HConnection();
        this.connection = ((HConnection)ADOCon);
        ADOCon.Open(connection);
        Open(source);
    }

    public void Open(String source, String connection, long cursorType) throws ADOException
    {
        setCursorType(cursorType);
        Open(source, connection);
    }

    public void Open(String source, String connection, long cursorType, long LockType) throws ADOException
    {
        setCursorType(cursorType);
        setLockType(LockType);
        Open(source, connection);
    }

    public void Open(String source, String connection, long cursorType, long LockType, long Options) throws ADOException
    {
        setCursorType(cursorType);

        // LockType 0 is raised to 1 here as well, matching the ADOConnection overload.
        if( LockType == 0 )
            LockType = 1;
        setLockType(LockType);

        commandType2 = Options;
        Open(source, connection);
    }

    /**
     * Uses operation code 11, or requery() directly.
     */
    public void Requery() throws ADOException
    {
        if( hasDirectConnection() )
        {
            connection.synchroExecute(this, 11, null);
        }
        else
            requery();
    }

    /**
     * Defaults the affect-records argument to 1.
     */
    public void Resync() throws ADOException
    {
        Resync(1);
    }

    /**
     * Uses operation code 13 with affectRecords in para.i1, or resync(affectRecords) directly.
     */
    public void Resync(int affectRecords) throws ADOException
    {
        if( hasDirectConnection() )
        {
            para para   = new para();
            para.i1 = affectRecords;
            connection.synchroExecute(this, 13, para);
        }
        else
            resync(affectRecords);
    }

    /**
     * Builds delimited text from the current row forward. Fields are joined with ColumnDelimiter
     * and each row ends with RowDelimiter. Only String values are written as text; null and any
     * non-String value both become NullExpr. For example, values "a", null and an Integer 5 with
     * "," and "NULL" produce "a,NULL,NULL" plus the row delimiter. A current row is required, so
     * EOF or BOF raises 3021.
     */
    private Object getString(int StartRow, int NumRows, String ColumnDelimiter, String RowDelimiter, String NullExpr) throws ADOException
    {
        if( fields == null || atEof || atBof)
            throw new ADOException(3021,
            "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");

        String strRet = "";
        int RowCount = 0;
        int colCount = fields.count;
        // atEof has already been rejected above, so the loop always starts with errCode 0 and
        // reads at least one row.
        int errCode = atEof ? 100 : 0;
        int fieldCount = fields.count;
        boolean hasBookmark = false;
        long currentBook = 0;

        while( errCode != 100)
        {
            // The starting position is captured once, before the first move. cursorType 2 uses
            // cursor.rowid; other types use a bookmark for the current node.
            if(!hasBookmark)
            {
                // if this is the first time ...
                if( cursorType == 2 )
                    currentBook = cursor.rowid;
                else
                    currentBook = get_bookmark( cursor.CurrentOidNode );

                hasBookmark = true;
            }

            for( int j = 0; j < fieldCount; j++ )
            {
                Object FieldValue = fields.Field[j].value;
                String FieldStrValue = null;

                if( FieldValue == null || FieldValue instanceof String )
                  FieldStrValue = (String)FieldValue;

                if (j != fieldCount - 1)
                {
                  if ( FieldStrValue != null)
                    strRet += FieldStrValue + ColumnDelimiter;
                  else
                    strRet += NullExpr + ColumnDelimiter;
                }
                else
                {
                  if ( FieldStrValue != null)
                    strRet += FieldStrValue;
                  else
                    strRet += NullExpr;
                }
            }
            RowCount ++;

            strRet += RowDelimiter;
            // Moves with code 13 through the query path for cursorType 2 or the cursor path
            // otherwise. A return of 100 ends the loop and marks EOF.
            if( cursorType == 2 )
                errCode = moveByRequery( 13 );
            else
                errCode = move( 13, null );

            if( errCode == 100)
                atEof = true;

            // Stops after NumRows rows. A NumRows of 0 or less never equals RowCount, so the read
            // continues to the end of the cursor.
            if( RowCount == NumRows)
                break;
        }

        // Return to the row the read started from
        if( hasBookmark )
        {
            if( cursorType == 2 )
            {
                Move( (int)(currentBook - cursor.rowid) );
            }
            else
                moveCursor_to_BookMark( currentBook );
        }

        return strRet;
    }

    /**
     * Both overloads without a file name always throw this error code.
     */
    public void Save() throws ADOException
    {
        // Not supported
        throw new ADOException(-2146828235);
    }

    public void Save(int PersistFormat) throws ADOException
    {
        // Not supported
        throw new ADOException(-2146828235);
    }

    public void Save(String FileName) throws ADOException
    {
        Save( FileName, 0 );
    }

    /**
     * Flushes pending state first, then delegates writing this recordset to ADOTools.pubSave.
     */
    public void Save(String FileName, int PersistFormat) throws ADOException
    {
        flushPendingState();
        ADOTools adoTools = new ADOTools();
        adoTools.pubSave( FileName, PersistFormat, this );
    }


//-----------------------Private Executive Methods--------------------------
    private synchronized void openInternal() throws ADOException
    {
        ADOTools adoTools = new ADOTools();
        // Blanks are filtered from the connection string before the driver name is read. The
        // JDBC-ODBC bridge driver sets isBatching, which later changes how cursor out parameters
        // are registered.
        String connStr = adoTools.filterBlank( connection.ConnectionString );
        String drivName = adoTools.getDriverName( connStr, connStr.toLowerCase() );
        if(drivName.equalsIgnoreCase("sun.jdbc.odbc.JdbcOdbcDriver"))
            isBatching = true;

        hadError = false;
        updatable = true;
        forwardOnly = false;

        // Strip a trailing semicolon from the source
        if( source != null && databaseType == 7 )
        {
            source = source.trim();
            if( source.lastIndexOf( ";" ) == source.length() - 1)
                source = source.substring( 0, source.length() - 1 );
        }
        affectedCount = -1;
        StringBuffer tmpTbs = new StringBuffer();
        recordCount = 0;
        String newCommand = null;

        indexName =  source;

        // Procedure-like sources return early through executeCommand: -1 and 8 when translation
        // flags a procedure, 1 when ADOTools.procname finds a name, and 4 always. 16 returns
        // without opening anything. Any other value leaves newCommand null, so the raw source is
        // run as given.
        switch( (int)commandType2 )
        {
            case -1:
            case 8:
                newCommand = tools.translate( indexName.trim() );

                if( tools.isProcedure )
                {
                    // The flag is reset before executing so a later translation starts unflagged.
                    tools.isProcedure = false;
                    executeCommand();
                    return;
                }
                break;
            case 1:
                if(ADOTools.procname( source )!=null)
                {
                    executeCommand();
                    return;
                }
                newCommand = source;
                newCommand = qbeConverter.Compatible( this, newCommand );
                break;
            case 2:
                newCommand = tableName = source;
                // A bare table name is wrapped and stored back into source. For example, "orders"
                // becomes "SELECT * FROM orders". Text that already contains "SELECT * FROM " is
                // used as given.
                if( tableName.indexOf( "SELECT * FROM " ) == -1 )
                {
                    newCommand = "SELECT * FROM " + tableName;
                    source = newCommand;
                }
                break;
            case 4:
                executeCommand();
                return;
            case 16:
                return;
            default:
                break;
        }

        if( newCommand != null )
        {
            indexName = newCommand;

            // Distill the table name from the source command
            commandType = ADOTools.Distin_Numoftbs( newCommand, tmpTbs );

            tableName = tmpTbs.toString();
            orgExeSQL  = newCommand;
        }
        else
            newCommand = indexName;

        hadError = false;
        forwardOnly = false;

        try
        {
            resultSet = openResultSet( newCommand );

            // Return if there is any error occured
            if(hadError)
                return;

            // This is an update statement
            if(resultSet == null)
            {
                if( !hasMoreResults && statement != null )
                {
                    statement.close();
                    statement = null;
                }
                fields = new Generic_Fields();
                cursor = new CURSORLIB();
                initOidNodes(cursor);

                updatePageInfo();
                return;
            }

            buildFieldsFromMetaData( resultSet.getMetaData() );

            // When more results may follow, the statement must remain open for NextRecordSet, so
            // the cursor is filled directly and editing is disabled.
            if( hasMoreResults )
            {
                // A statement with more results is read only
                updatable = false;
                cursor = new CURSORLIB();
                fillCursor( cursor, resultSet, fields.count, false );
            }
            else
            {
                // Otherwise buildCursor builds the cursor from the command and ResultSet, and the
                // statement is released immediately.
                ownsCursor = true;
                cursor = buildCursor(newCommand,resultSet );
                if( statement != null ) // Free the statement
                {
                    statement.close();
                    statement = null;
                }
            }
        }
        catch( SQLException e )
        {
            // The statement is closed on a JDBC failure, and any error from that close is ignored
            // so that handleSqlError reports the original SQLException.
            if( statement != null )
            {
                try{    statement.close();
                }catch (Exception ex){}
            }

            e.printStackTrace();
            handleSqlError( e );
        }
        catch( ADOException e )
        {
            e.printStackTrace();
            throw e;
        }

        if( cursor == null)
            throw new ADOException( 3219, "The operation requested by the application is not allowed in this context.");

        // load the first page !
        updatePageInfo();

        // Mark the State
        openState = 1;

        //After the establish of cursor, we should also apply some search or sort condition
        if(!filter.equals("0")) setFilter(filter);
        if(baseTable != null) setSort(baseTable);
    }

    /**
     * Runs the source as a stored procedure with rowToAffect -1, then reapplies any sort and
     * filter.
     */
    private void executeCommand() throws ADOException
    {
        executeStoredProcedure( -1 );
        if(baseTable != null) setSort(baseTable);
        if(!filter.equals("0")) setFilter(filter);
    }

    /**
     * Turns source into JDBC call escape syntax, binds and registers parameters, executes, then
     * exposes any ResultSet or cursor out parameter as this recordset's rows and copies out values
     * back into the HParameter objects.
     */
    private void executeStoredProcedure( int rowToAffect ) throws ADOException
    {
        hadError = true;
        hasMoreResults = true;
        Object parmRet = null;
        String procName = null;

        String sqlStmt = null;
        boolean hasOut = false;
        HParameters Parameters = null;
        if( command != null )
            Parameters = (HParameters)(command.Parameters);

        // Build the JDBC call escape syntax for the source
        if( source.indexOf( '{' ) != -1 && source.indexOf( '}' ) != -1 )
        {
            sqlStmt = source;

            // Compare the number of placeholders with the number of parameters
            if( ADOTools.getNum_Quest( source ) == Parameters.getCount() )
            {
                // SQL Statement is ready to go.
            }
            else
            {
                // Complete the unfinished call expression
                procName = ADOTools.procname( source );

                // Rebuilds the call from the procedure name when placeholder and parameter counts
                // differ. A Direction 4 first parameter becomes "? =" and is not counted as an
                // argument. For example, three parameters with the first of Direction 4 and name p
                // give "{ ? = call p(?,?)}".
                if( procName != null )
                {
                    int per = Parameters.vParm.size();
                    if( ((HParameter)Parameters.vParm.elementAt(0)).Direction == 4) // return value
                    {
                        sqlStmt = "{ ? = call " + procName;
                        per--;
                    }
                    else
                        sqlStmt = "{ call " + procName;

                    if( per > 0 )
                        sqlStmt += "(?";
                    for( int i = 1; i < per; i ++)
                        sqlStmt += ",?";

                    if( per > 0 )
                        sqlStmt += ")";

                    sqlStmt += "}";
                }
            }
        }
        else
            if( source.indexOf( '?' ) != -1 )
            {
                sqlStmt = "{" + source + "}";
            }
        else
            {
                // Only the Stored Procedure Name ...
                int parmCount;
                // For a bare name, a Direction 4 parameter anywhere adds " ? = " and every other
                // parameter adds one placeholder. For example, name p with directions 4, 1, 1
                // gives "{ ? =  call p(?,?)}", and no parameters gives "{ call p}".
                if( Parameters != null && (parmCount = (int)Parameters.getCount()) != 0 )
                {
                    // Contain Parameters ... ...
                    String moreQuest = "";
                    String parmsStr = "";
                    boolean isFirstParm = true;
                    for( int i = 0; i < parmCount; i ++)
                    {
                        HParameter tmp = (HParameter)(Parameters.Item(i));
                        if(tmp.Direction==4)
                        {
                            moreQuest = " ? = "; // there is a return value
                        }
                        else
                        {
                            if(isFirstParm)
                            {
                                parmsStr += "?";
                                isFirstParm = false;
                            }
                            else
                                parmsStr += ",?";
                        }
                    }
                    if(!parmsStr.equals(""))
                        sqlStmt = "{" + moreQuest + " call " + source + "(" + parmsStr + ")}";

                    else
                        sqlStmt = "{" + moreQuest + " call " + source + "}";
                }
                else
                    sqlStmt = "{ call " + source + "}";
            }

        procName = sqlStmt;

        // The finished call text must still yield a procedure name, otherwise error 3001 is raised
        // before any JDBC work is done.
        if( ADOTools.procname( procName ) == null )
            throw new ADOException( 3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");

        int lenParm = 0;
        if( Parameters != null )
            lenParm = (int)Parameters.getCount();
        try
        {
            // Close the Old Statement !!
            if(statement!=null)
            {
                statement.close();
                statement = null;
            }

            statement = connection.connection.prepareCall( procName );
            if( lenParm != 0 )
            {
                int count = 1;
                int OutNum=0;
                CallableStatement cstmt2 = ((CallableStatement)statement);

                for( int i = 0; i < lenParm; i ++)
                {
                    HParameter tmp = (HParameter)(Parameters.Item(i));
                    int ThisDirection =  tmp.Direction;

                    // Output (2), return value (4) and input/output (3) parameters are registered as out parameters
                    if( ThisDirection == 2 || ThisDirection == 4 || ThisDirection == 3 )
                    {
                        if(ThisDirection==4)
                            OutNum++;

                        // Only one return value is allowed
                        if(OutNum>1)
                            throw new ADOException(-2147217887);

                        if( tmp.isCursor && !isBatching )
                            cstmt2.registerOutParameter( i + 1, -10 );
                        else
                            cstmt2.registerOutParameter( i + 1, ADOTools.convertADOTypeToJDBC(tmp.Type));
                        count ++;
                    }
                }
                bindCallParameters( cstmt2, Parameters, 1 );
            }

            // execute() returns false when the first result is not a ResultSet. The recordset is
            // then open with no fields and EOF and BOF set, and only out parameters can carry
            // data.
            if( !((CallableStatement)statement).execute() )
            {
                atEof = true;
                atBof = true;
                openState = 1; // The Recordset is ready to use
                fields = new Generic_Fields();
                int outCount = 0;

                if( lenParm != 0 )
                {
                    for( int i = 0; i < lenParm; i ++)
                    {
                        HParameter parm = (HParameter)(Parameters.Item(i));
                        if( parm.Direction == 2 || parm.Direction == 3 || parm.Direction == 4 )
                        {
                            // Scalar out values are stored as their toString text. A null result
                            // leaves the old Value, and a read failure sets "".
                            if( !parm.isCursor )
                            {
                                try{
                                    Object obj = ((CallableStatement)statement).getObject( i+1 );
                                    //Update the Output or InOut parameter
                                    if( obj != null )
                                        parm.Value = obj.toString();
                                }catch (Exception e)
                                {
                                    parm.Value = "";
                                }
                            }
                            else
                            {
                                hasOut = true;
                                outCount = i+1;
                                parm.Value = ((CallableStatement)statement).getObject( outCount );
                            }
                        }
                    }

                    if( hasOut )
                    {
                        // The cursor parameter holds the result set
                        resultSet = (ResultSet)((HParameter)Parameters.vParm.elementAt( outCount - 1 )).Value;

                        if(resultSet == null)
                        {
                            atEof = true;
                            atBof = true;
                            openState = 1; // The Recordset is ready to use
                            fields = new Generic_Fields();
                            return;
                        }

                        buildFieldsFromMetaData( resultSet.getMetaData() );

                        Statement statement2 = null;
                        cursor = cursorFromResultSet( resultSet );

                        if( cursor == null)
                            throw new ADOException( 3219, "The operation requested by the application is not allowed in this context.");

                        updatePageInfo();
                        // Mark the State
                        openState = 1;
                        return;
                    }
                }
                return;
            }
            else
            {
                // When execute() returns true, the first result is a ResultSet. A null ResultSet
                // still leaves an open, empty recordset.
                resultSet = statement.getResultSet();
                if( resultSet == null )
                {
                    atEof = true;
                    atBof = true;
                    openState = 1; // The Recordset is ready to use
                    fields = new Generic_Fields();
                    return;
                }

                buildFieldsFromMetaData( resultSet.getMetaData() );

                Statement statement2 = null;
                cursor = cursorFromResultSet( resultSet );

                if( cursor == null)
                {
                    throw new ADOException( 3219, "The operation requested by the application is not allowed in this context.");
                }

                updatePageInfo();

                // Output values are read after the result set has been fetched
                if( lenParm != 0 )
                {
                    for( int i = 0; i < lenParm; i ++)
                    {
                        HParameter tmp = (HParameter)(Parameters.Item(i));
                        if( tmp.Direction == 2 || tmp.Direction == 3 || tmp.Direction == 4 )
                        {
                            try{
                                Object obj = ((CallableStatement)statement).getObject( i+1 );
                                //Update the Output or InOut parameter
                                if(obj!=null)
                                    tmp.Value = obj.toString();
                            }catch (Exception e)
                            {
                                tmp.Value = "";
                            }
                        }
                    }
                }
            }

            openState=1;
        }
        catch( SQLException e )
        {
            handleSqlError(e);
        }
    }

    /**
     * Reports capabilities only while open. Codes 256, 8192 and 131072 need cursorType 1 or 3, and
     * 512 needs any non-zero cursorType. 65536, 16779264 and 16809984 need lockType other than 1,
     * and 16778240 also needs a connection whose Mode is not 1.
     */
    public boolean Supports( long access ) throws ADOException
    {
        boolean rs = false;

        if( openState == 0 )
            return false;

        switch((int)access)
        {
            case 256:
            case 8192:
            case 131072:
                switch( (int)cursorType )
                {
                    case 1:
                    case 3:
                        rs = true;
                        return rs;
                    default:
                        return rs;
                }

            case 512:
                if( cursorType != 0 )
                    rs = true;
                break;

            case 65536:
            case 16779264:
            case 16809984:
                if( lockType != 1 )
                    rs = true;
                break;

            case 16778240:
                if( connection != null && connection.Mode != 1 && lockType != 1 )
                    rs = true;
                break;

            default:
                break;
        }
        return rs;
    }

    /**
     * Uses operation code 6, or update() directly.
     */
    public void Update() throws ADOException
    {
        if( hasDirectConnection() )
        {
            connection.synchroExecute(this, 6, null);
        }
        else
            update();
    }

    /**
     * Uses operation code 7 with the field list in o1 and the values in o2.
     */
    public void Update(Object fields, Object values) throws ADOException
    {
        if( hasDirectConnection() )
        {
            para para   = new para();
            para.o1 = fields;
            para.o2 = values;
            connection.synchroExecute(this, 7, para);
        }
        else
            update(fields, values);
    }

    /**
     * Applies queued CURFDS changes in the order they were queued. It is allowed only when
     * commandType is -10. A null or empty changeStack returns without resetting editMode or
     * hasPendingBatch.
     */
    public void UpdateBatch() throws ADOException
    {
        flushPendingState();
        if( commandType != -10 )
            throw new ADOException( 3219, "The operation requested by the application is not allowed in this context.");

        int count = 0;

        if( changeStack != null )
        {
            int len = changeStack.size();
            if( len == 0 )
                return;

            for( int i = 0; i < len; i ++)
            {
                CURFDS tmp = (CURFDS)changeStack.elementAt( i );
                int tmpOp = tmp.Operation;
                // Operation 1 entries first make their recorded node current, so applyOperation
                // acts on that row.
                if( tmpOp == 1 )
                    cursor.CurrentOidNode = tmp.oldOid;

                if( applyOperation( tmp, true ) != 0 )
                {

                    // When applyOperation returns non-zero for an Operation 4 entry, its node is
                    // linked back into the cursor, except for cursorType 2.
                    if( tmpOp == 4 )
                    {
                        if( cursorType != 2 )
                            linkNode( tmp.oldOid );
                    }
                }
            }

            // With filter "1", both end links of baseCursor are set to null once the batch is
            // applied.
            if( baseCursor.BOFOidNode.Next!=null && filter.equals( "1" ) )
            {
                baseCursor.BOFOidNode.Next = null;
                baseCursor.EOFOidNode.Prev = baseCursor.BOFOidNode.Next;
            }

            if( changeStack != null )
            {
                changeStack.removeAllElements();
                changeStack = null;
            }

            hasPendingBatch = false;
            editMode = 0;
        }
    }

    /**
     * Uses operation code 12 with affectRecords in para.l1, or updatebatch(affectRecords)
     * directly.
     */
    public void UpdateBatch(long affectRecords) throws ADOException
    {
        if( hasDirectConnection() )
        {
            para para = new para();
            para.l1 = affectRecords;
            connection.synchroExecute(this, 12, para);
        }
        else
            updatebatch(affectRecords);
    }

    /**
     * Adds baseTable as a sort term. For example, "SELECT * FROM t" with baseTable "name" becomes
     * "SELECT * FROM t ORDER BY name". Text that already contains "order" in any case gets "
     * ,name" appended instead, and blank or null baseTable leaves the text unchanged.
     */
    private String appendSortClause(String statement)
    {
        // Append the sort clause
        String stmt = statement;
        String tmpStmt = statement.toLowerCase();

        if( baseTable != null && !baseTable.trim().equals( "" ) )
        {
            if( tmpStmt.indexOf( "order" ) == -1 )
                stmt += " ORDER BY " + baseTable;
            else
                stmt += " ," + baseTable;
        }

        return stmt;
    }

    /**
     * Starts a new row in the edit buffer only. Every field value is cleared to null with state 0,
     * editMode becomes 2, EOF and BOF are cleared, and hasPendingBatch marks that a batch update
     * is outstanding.
     */
    public void addnew() throws ADOException
    {
        flushPendingState();

        if( !updatable )
            throw new ADOException( 3251, "The operation requested by the application is not supported by the provider.");

        if( commandType != -10 )
            throw new ADOException( 3219, "The operation requested by the application is not allowed in this context.");

        for( int i = 0; i < fields.count; i ++)
        {
            // Clear the field values
            fields.Field[i].value = null;
            fields.Field[i].status = 0;
        }

        editMode = 2;

        atBof = false;
        atEof = false;

        hasPendingBatch = true;
    }

    /**
     * Starts a blank row through AddNew() and then assigns the given field or fields and value or
     * values with setFieldValues.
     */
    public void addnew(Object Field, Object Value) throws ADOException
    {
        AddNew();
        setFieldValues(Field, Value);
    }

	// Object used to store long data type written to file.
	public RandomAccessFile dataFile = null;

	// Binds one value to a statement parameter according to its ADO data type.
	private void setParameterValue(PreparedStatement statement, int adoType, String value, fdSet field, int paramIndex) throws ADOException {
		try {
			// A missing value is taken from the field's Val as text, or becomes "" when Val is
			// null, so most types below then bind a null.
			if (value == null && field != null && field.StreamLen == 0) {
				if (field.Val == null) {
					value = "";
				}
				else {
					value = field.Val.toString();
				}
			}
			switch (adoType) {
			case 2:
				if (value != null && !value.equals("")) {
					// The SQL type codes passed to setNull in each case follow java.sql.Types and
					// vary with databaseType.
					statement.setShort(paramIndex, Short.parseShort(ADOTools.check_data(value)));
					break;
				}
				statement.setNull(paramIndex, Types.SMALLINT);
				break;
			case 3:
				if (value != null && !value.equals("")) {
					statement.setInt(paramIndex, Integer.parseInt(ADOTools.check_data(value)));
					break;
				}
				statement.setNull(paramIndex, Types.INTEGER);
				break;
			case 4:
			case 5:
			case 6:
				if (value != null && !value.equals("")) {
					statement.setDouble(paramIndex, Double.valueOf(ADOTools.check_data(value)));
					break;
				}
				statement.setNull(paramIndex, Types.DOUBLE);
				break;
			case 7:
				if (value != null && !value.equals("")) {
					statement.setDate(paramIndex, Date.valueOf(value));
					break;
				}
				if (databaseType == 3) {
					statement.setNull(paramIndex, 11);
					break;
				}
				statement.setNull(paramIndex, Types.DATE);
				break;
			case 8:
			case 129:
			case 130:
			case 200:
			case 202:
				if (value != null) {
					try {
						// A SQLException from setObject is caught here and the parameter is left
						// unbound rather than set to null.
						statement.setObject(paramIndex, value);
						break;
					}
					catch (SQLException e) {
						break;
					}
				}
				// Only reached for a null value; databaseType 3 picks a distinct null code for
				// each text type, and other databases use one code for 129 and another for the
				// rest.
				if (databaseType == 3) {
					switch (adoType) {
					case 8:
					case 200:
						statement.setNull(paramIndex, Types.VARCHAR);
						break;
					case 129:
						statement.setNull(paramIndex, Types.CHAR);
						break;
					case 130:
						statement.setNull(paramIndex, -8);
						break;
					case 202:
						statement.setNull(paramIndex, Types.NVARCHAR);
						break;
					default:
						break;
					}
					break;
				}
				if (adoType == 129) {
					statement.setNull(paramIndex, Types.CHAR);
					break;
				}
				statement.setNull(paramIndex, Types.VARCHAR);
				break;
			case 11:
				if (value != null && !value.equals("")) {
					String data = ADOTools.check_data(value);
					if (data.equals("")) {
						statement.setNull(paramIndex, Types.BIT);
						break;
					}
					int bitValue;
					try {
						// Any nonzero integer counts as true, so "5" binds "1" and "0" binds "0".
						if (Integer.parseInt(data) == 0) {
							bitValue = 0;
						}
						else {
							bitValue = 1;
						}
					}
					catch (Exception e) {
						// not a number, so accept "true" / "false"
						if (data.equalsIgnoreCase("false")) {
							bitValue = 0;
						}
						else {
							if (!data.equalsIgnoreCase("true")) {
								throw new ADOException(13, null);
							}
							bitValue = 1;
						}
					}
					statement.setObject(paramIndex, bitValue != 0 ? "1" : "0");
					break;
				}
				statement.setNull(paramIndex, Types.BIT);
				break;
			case 16:
				if (value != null && !value.equals("")) {
					double doubleValue = Double.valueOf(ADOTools.check_data(value));
					// Accepts values from -1.0 to 255.5 and truncates toward zero, so "200.7"
					// binds 200 and "-0.5" binds 0, while "300" raises error 3421.
					if (!(doubleValue > 255.5) && !(doubleValue < -1.0)) {
						statement.setShort(paramIndex, (short) (int) doubleValue);
						break;
					}
					throw new ADOException(3421, "Data type conversion error.");
				}
				statement.setNull(paramIndex, Types.TINYINT);
				break;
			case 20:
				if (value != null && !value.equals("")) {
					statement.setLong(paramIndex, Long.parseLong(ADOTools.check_data(value)));
					break;
				}
				statement.setNull(paramIndex, Types.BIGINT);
				break;
			case 128:
			case 201:
			case 204:
			case 205:
				// For these long types the bytes come from field.Val and the length from
				// StreamLen, never from the value string.
				if (field != null) {
					if (field.Val != null) {
						int length = field.StreamLen;
						// Only type 201 is sent as text here; 128, 204 and 205 go to the binary
						// stream branches.
						if (adoType != 128 && adoType != 205 && adoType != 204) {
							// long text
							if (databaseType == 2) {
								// databaseType 2 takes the bytes as a String, decoded with the
								// platform default charset.
								statement.setString(paramIndex, new String((byte[]) field.Val));
								break;
							}
							statement.setAsciiStream(paramIndex, new ByteArrayInputStream((byte[]) field.Val), length);
							break;
						}
						// binary data
						if (databaseType == 7) {
							statement.setBinaryStream(paramIndex, new Input((byte[]) field.Val), length);
							break;
						}
						statement.setBinaryStream(paramIndex, new ByteArrayInputStream((byte[]) field.Val), length);
						break;
					}
					statement.setNull(paramIndex, Types.LONGVARCHAR);
					break;
				}
				// Without a field there are no bytes to send, so a null is bound whatever the
				// value holds.
				if (value != null && !value.equals("")) {}
				statement.setNull(paramIndex, Types.BINARY);
				break;
			case 131:
				if (value != null && !value.equals("")) {
					String data = ADOTools.check_data(value);
					// databaseType 2 receives the numeric text as it is; other databases get an
					// exact BigDecimal, so "12.50" keeps its scale.
					if (databaseType == 2) {
						statement.setObject(paramIndex, data);
						break;
					}
					statement.setBigDecimal(paramIndex, new BigDecimal(data));
					break;
				}
				statement.setNull(paramIndex, Types.NUMERIC);
				break;
			case 134:
				if (value != null && !value.equals("")) {
					statement.setTime(paramIndex, Time.valueOf(ADOTools.ConverVBTimetoJava(value)));
					break;
				}
				if (databaseType == 3) {
					statement.setNull(paramIndex, 11);
					break;
				}
				statement.setNull(paramIndex, Types.TIME);
				break;
			case 135:
				if (value != null && !value.equals("")) {
					try {
						// Only databaseType 1 and 2 parse the text as a Timestamp, which needs
						// "yyyy-mm-dd hh:mm:ss[.f]"; others get the raw string.
						if (databaseType != 2 && databaseType != 1) {
							statement.setObject(paramIndex, value);
							break;
						}
						statement.setTimestamp(paramIndex, Timestamp.valueOf(value));
						break;
					}
					catch (Exception e) {
						// fall back to a date, then to a time
						try {
							statement.setDate(paramIndex, Date.valueOf(value));
							break;
						}
						catch (Exception e1) {
							statement.setTime(paramIndex, Time.valueOf(ADOTools.ConverVBTimetoJava(value)));
							break;
						}
					}
				}
				try {
					if (databaseType == 3) {
						statement.setNull(paramIndex, 11);
						break;
					}
					statement.setNull(paramIndex, Types.TIMESTAMP);
					break;
				}
				catch (SQLException e) {
					// If the driver rejects the timestamp null code, a time null code is tried,
					// and the first SQLException is reported only when that also fails.
					try {
						statement.setNull(paramIndex, Types.TIME);
						break;
					}
					catch (Exception e1) {
						handleSqlError(e);
						break;
					}
				}
			default:
				try {
					// Fallback for every other type code: bind as a string, and retry with
					// setObject if the driver rejects it.
					statement.setString(paramIndex, value);
					break;
				}
				catch (SQLException e) {
					statement.setObject(paramIndex, value);
					break;
				}
			}
		}
		catch (SQLException e) {
			// Any SQLException that escapes the cases above goes to handleSQLException.
			handleSqlError(e);
		}
	}

	// Binds the key values (and any remaining command parameters) to the statement.
	private void bindKeyParameters(PreparedStatement statement, int offset, Object key, String sql) throws ADOException {
		// Placeholders are bound in order: each key that has a value takes the next parameter
		// after offset, for at most as many parameters as the SQL has.
		int count = countParameters(sql);
		int length = cursor.keyType.length;
		Vector parsedKey = (Vector) key;
		columnOffset = 1;
		int bound = 0;
		for (int i = 0; bound < count && i < length; i++) {
			int keyType = cursor.keyType[i];
			String val = getStringValue(i, parsedKey);
			// A key value for which getStringValue returns null gets no bind here, just as
			// buildSql writes " is null " in place of "?" for such values.
			if (val != null) {
				setParameterValue(statement, keyType, val, null, ++bound + offset);
			}
		}
		// When the SQL's parameter count differs from the key count, the command's own parameters
		// are bound after the key positions.
		if (count != 0 && length != count && command != null && command.Parameters != null) {
			bindParameters(statement, (HParameters) command.Parameters, bound);
		}
	}

	// Unlinks a node from the doubly-linked list of rows.
	private void unlinkNode(OIDNODE n) {
		// The count is lowered before the pointers are checked, so an unlinked node whose Prev and
		// Next are both null still reduces recordCount.
		recordCount -= 1;
		OIDNODE eofOld = null;

		// Only a linked node has neighbour pointers.
		if (n.Prev!= null || n.Next != null) {
			// A middle node is bypassed by joining its two neighbours; its own Prev and Next are
			// left as they were.
			if (n.Prev!=null && n.Next!=null)  { // Its a node in the middle, therefore unlink it between the two.
				n.Prev.Next=n.Next;
				n.Next.Prev = n.Prev;
			}
			else if (n.Prev!=null && n.Next==null)   {	// The node's at the tail, therefore unlink it from the end
				if (n.Prev!=null || n.Next==null) {
					// For the tail node the previous node becomes the new last node, and
					// EOFOidNode.Prev is moved to it.
					eofOld = n.Prev;
					eofOld.Next =null;
					cursor.EOFOidNode.Prev = eofOld;
				}
			}

			// Otherwise the node is at the head of the list, so the BOF pointer moves to n.Next.
			else  {
				// Here Prev is null and Next is not, so the following node becomes the first and
				// BOFOidNode.Next points to it.
				OIDNODE headNew = n.Next;
				headNew.Prev = null;
				cursor.BOFOidNode.Next = headNew;
			}
		}
		return;
	}

	// Links a node into the doubly-linked list of rows.
	private void linkNode(OIDNODE n) {
		// The caller chooses the position through n's own pointers: both null, Prev and Next set,
		// only Prev set, or only Next set.
		recordCount += 1;
		OIDNODE inloc = null;

		// First node of an empty list.
		if (n.Prev == null && n.Next == null) {
			// With both pointers null, n becomes the whole list, and anything already hanging off
			// the BOF and EOF nodes is replaced.
			cursor.BOFOidNode.Next = n;
			cursor.EOFOidNode.Prev = n;
		}
		// Insert after n.Prev.
		else if (n.Prev != null && n.Next != null) {
			// n.Prev names the node to insert after; n.Next only marks this case and is
			// overwritten with that node's old successor.
			inloc = n.Prev;
			n.Next = inloc.Next;
			inloc.Next.Prev = n;
			inloc.Next = n;
		}
		// Append at the tail.
		else if (n.Prev != null && n.Next == null) {
			if (n.Prev != null || n.Next == null) {
				// An empty list, seen through EOFOidNode.Prev, makes n both first and last;
				// otherwise n goes after the current last node.
				if (cursor.EOFOidNode.Prev == null) {
					cursor.BOFOidNode.Next = n;
					cursor.EOFOidNode.Prev = n;
				}
				else {
					inloc = cursor.EOFOidNode.Prev;
					inloc.Next = n;
					n.Prev = inloc;
					cursor.EOFOidNode.Prev = n;
				}
			}
		}
		// Insert at the head.
		else {
			if (cursor.BOFOidNode.Next == null) {
				cursor.BOFOidNode.Next = n;
				cursor.EOFOidNode.Prev = n;
			}
			else {
				// Head insertion puts n before the current first node and points BOFOidNode.Next
				// at n.
				inloc = cursor.BOFOidNode.Next;
				cursor.BOFOidNode.Next = n;
				n.Next = inloc;
				inloc.Prev = n;
			}
		}

		// A list that just gained a row is no longer positioned at either end.
		atBof = false;
		atEof = false;
		return;
	}

	// Merges the latest pending change with an earlier one on the same row.
	private void compactPendingOperations() {
		if (changeStack == null) return;
		if (changeStack.size() == 0) return;
		CURFDS curfds;
		CURFDS earlier;
		int last;
		int index;
		int i;
		last = changeStack.size();
		curfds = (CURFDS) changeStack.lastElement();
		// Only the newest entry is compared with older ones, so calling this after every push
		// keeps at most one entry per row index.
		index = curfds.oldOid.index;
		int operation = curfds.Operation;
		for (i=0;i<last-1 ;i++ ) {
			earlier = (CURFDS) changeStack.elementAt(i);
			// deletes are never merged
			if (earlier.Operation == 2) continue;
			if (index == earlier.oldOid.index)  {
				// For operation 4 the newest entry takes over the earlier entry's oldOid, keeping
				// the row's older snapshot and its values from before an earlier update; the
				// earlier entry is then removed.
				if (operation == 4) {
					curfds.oldOid = earlier.oldOid;
					if (earlier.Operation == 1) curfds.oldOid.Oid = earlier.nodeVal;
					changeStack.setElementAt(curfds,last-1);
				}
				// A later update keeps the earlier update's columns and pre-edit values.
				if ((operation == 1) && (earlier.Operation == 1)) {
					Vector merged = (Vector) earlier.vfd.clone();
					for (int m = 0; m < curfds.vfd.size(); m++) {
						addOrReplaceField(merged, (fdSet) curfds.vfd.elementAt(m));
					}
					curfds.vfd = merged;
					curfds.nodeVal = earlier.nodeVal;
				}
				changeStack.removeElementAt(i); // delete the other one.
				break;
			}
		}
		return;
	}

	/**
	 * Keeps one fdSet per column index: a second change to column 3 replaces the first in place,
	 * keeping the order in which columns were first changed.
	 */
	private void addOrReplaceField( Vector v, fdSet f) {
		// Replace an entry already tracked for the same field, otherwise add it.
		if (v.size() == 0) {
			v.addElement(f);
			return;
		}
		int last = v.size();
		int i;
		boolean bNotFound = true;
		for (i=0;i<last ;i++ ) {
			if (((fdSet)v.elementAt(i)).index == f.index) {
				bNotFound = false;
				v.setElementAt(f,i);
				break;
			}
		}
		if (bNotFound) v.addElement(f);
		return;
	}

	private void updatePageInfo() throws ADOException {
		// Rounds the page count up: 25 records with pageSize 10 give 25 % 10 = 5, so 2 + 1 = 3
		// pages; a pageSize of 0 throws ArithmeticException.
		if (recordCount % pageSize > 0) {
			pageCount = (recordCount / pageSize) + 1;
		}
		else {
			pageCount = (recordCount / pageSize);
		}
		// An empty recordset still reports one page.
		if (pageCount == 0) pageCount = 1;
		// Reflect this call in the atBof and atEof members if needed.
		int retval;
		// Cursor type 2 moves by query and the others move the cursor, both with code 12; a result
		// of 100 or -1 marks the set as empty and sets both flags.
		if (cursorType == 2L)  {
			retval = this.moveByRequery(12);
		}
		else  {
			retval = this.move(12,null);
		}
		if (retval != 100 && retval != -1 ) {
			atBof = false;
			atEof = false;
		}
		else {
			atBof = true;
			atEof = true;
		}
		// Lock type 1 is read only, so updatable is cleared whatever it was before.
		if (lockType == 1)
			updatable = false;

		return;
	}

	public void close() throws ADOException {

		// Not open, so nothing to do.
		if(openState == 0L) return;

		if (connection != null) {
			// The connection's count of open recordsets is lowered before RecordsetClose is called
			// on it.
			connection.rsCount--; // decrement the active recordset count for this connection.
			connection.RecordsetClose();
		}

		resetState();
	}

	private void resetState() throws ADOException {
		forwardOnly = false;

		// Failures while releasing statements and the cursor are swallowed so that the data file
		// is still closed and the state still reset.
		try {
			closeStatements(null);
			cursor = null;
			keySql= null;
			if(cursorBuffered) {
				filter = "0";
				cursorBuffered = false;
			}

			if (fields != null){
				fields.parentdy = null;
			}
		}
		catch(Exception e) {
		}

		try {
			if (dataFile  != null)  {
				dataFile.close();
				dataFile = null;
			}
		}
		catch (Exception e) {
		}

		// Marks the recordset closed, so a second close returns at once.
		openState = 0L;
		editMode = 0L;
	}

	// Builds the SQL for op: 1 = insert, 2 = update, 3 = delete; 4 builds the key query into keySql.
	private String buildSql(int op, CURFDS curfds, Vector parsedKey) throws ADOException  {
		String ret = null;
		int k = 0;
		switch (op) {
		case 1:
			{
				StringBuffer buffer = new StringBuffer("Insert Into ");
				// Column names and "?" marks are built in the same loop so their counts match,
				// e.g. fields a and b give "Insert Into T(a,b) Values(?,?)".
				int j = curfds.vfd.size();
				buffer.append(tableName + "(");
				String sz = "";
				int z = 0;
				for (int n = 0; n < j; n++)  {
					fdSet fld = (fdSet) curfds.vfd.elementAt(n);
					if (z != 0) {
						buffer.append(",");
						sz = sz + ",?";
					}
					else {
						sz = sz + "?";
					}
					if (isLoaded)  {
						buffer.append("\"");
					}
					buffer.append(quoteName(fld.Name));
					if (isLoaded)  {
						buffer.append("\"");
					}
					z++;
				}
				if (z != 0)  {
					buffer.append(") Values(" + sz + ")");
					ret = buffer.toString();
					break;
				}
				// Nothing was set: insert a null into the first column that allows it.
				int a = fields.Field.length;
				// With no changed fields the first non-required column gets an explicit null; if
				// every column is required, ret stays null.
				for (int i = 0; i < a; i++) {
					if (fields.Field[i].nullable != 0) {
						ret = "INSERT INTO " + tableName + "(" + fields.Field[i].name + ") values (null)";
						break;
					}
				}
				break;
			}
		case 2:
			{
				StringBuffer buffer = new StringBuffer();
				buffer.append("UPDATE ");
				buffer.append(tableName);
				buffer.append(" SET ");
				int j = curfds.vfd.size();
				// An update with no changed columns has no SQL and returns null.
				if (j == 0)  {
					return null;
				}
				for (int n = 0; n < j; n++) {
					String colName = ((fdSet) curfds.vfd.elementAt(n)).Name;
					if (isLoaded)  {
						buffer.append("\"");
					}
					buffer.append(quoteName(colName));
					if (isLoaded)  {
						buffer.append("\"");
					}
					buffer.append("=?");
					if (n != j-1) {
						buffer.append(",");
					}
				}

				// remove the comma at end if it exists
				int a = buffer.length();
				// Commas go only between columns, so this only ever replaces a trailing comma with
				// a space.
				if (buffer.charAt(a-1) == ',') {
					buffer.setCharAt(a-1,' ');
				}
				buffer.append(" WHERE  ");

				// If a key is present, use it.
				if (cursor.Is_Key_cursorlib) {
					columnOffset = 1;
					int len = cursor.IndexNames.size();
					for (int n = 0; n < len; n++) {
						if (n != 0) {
							buffer.append(" And ");
						}
						if (isLoaded)  {
							buffer.append("\"");
						}
						buffer.append(quoteName(cursor.IndexNames.elementAt(n).toString()));
						if (isLoaded)  {
							buffer.append("\"");
						}
						if (getStringValue(n, parsedKey) == null) {
							buffer.append(" is null ");
						}
						else {
							buffer.append(" =? ");
						}
					}
				}
				else {
					// Otherwise all searchable columns of the old row serve as the key.
					boolean found = false;
					int fieldCount = 0;
					int fieldTotal = fields.count;
					Vector oldValues = (Vector) curfds.oldOid.Oid;
					for (int i = 0; i < fieldTotal; i++) {
						// Without a key, every column not of type 11 whose old value
						// classifyFieldValue does not rate 1 joins the WHERE clause; ratings 0 and
						// 2 become " is null ".
						if (fields.Field[i].type != 11) {
							int kind = classifyFieldValue(oldValues.elementAt(i), true);
							if (kind != 1) {
								Generic_Field fPtr = fields.Field[i];
								found = true;
								if (fieldCount != 0) {
									buffer.append(" And ");
								}
								if (isLoaded)  {
									buffer.append("\"");
								}
								buffer.append(quoteName(fPtr.name));
								if (isLoaded)  {
									buffer.append("\"");
								}
								if (kind != 2 && kind != 0) {
									buffer.append("= ? ");
								}
								else {
									buffer.append(" is null ");
								}
								fieldCount++;
							}
						}
					}
					// With no usable column the row cannot be found again, so an ADOException is
					// thrown instead of issuing an unbounded update.
					if (!found) {
						throw new ADOException(-2147467260, "The query is not updateable because it contains no searchable columns to use as a hopeful key.");
					}
				}
				ret = buffer.toString();
				break;
			}
		case 3:
			{
				StringBuffer buffer = new StringBuffer();
				buffer.append("Delete from " + tableName + " Where ");
				if (cursor.Is_Key_cursorlib) {
					int len = cursor.IndexNames.size();
					boolean first = true;
					columnOffset = 1;
					for (; k < len; k++) {
						if (!first) {
							buffer.append(" And ");
						}
						first = false;
						String colName = (String) cursor.IndexNames.elementAt(k);
						if (isLoaded) {
							buffer.append("\"" + colName + "\"");
						}
						else {
							// Without isLoaded, the key columns of a delete are qualified with
							// tableName.
							buffer.append(tableName + "." + quoteName(colName));
						}
						if (getStringValue(k, parsedKey) == null) {
							buffer.append(" is null ");
						}
						else {
							buffer.append(" =? ");
						}
					}
				}
				else {
					boolean found = false;
					int fieldCount = 0;
					int fieldTotal = fields.count;
					Vector oldValues = (Vector) curfds.oldOid.Oid;
					for (int i = 0; i < fieldTotal; i++) {
						if (fields.Field[i].type != 11) {
							Object o = oldValues.elementAt(i);
							if (classifyFieldValue(o, true) != 1) {
								String oldValue;
								if (o instanceof fdSet) {
									oldValue = (String) ((fdSet) o).Val;
								}
								else {
									oldValue = (String) o;
								}
								Generic_Field fPtr = fields.Field[i];
								int fieldType = fields.Field[i].type;
								// long binary and text columns cannot be compared
								if (fieldType != 128 && fieldType != 204 && fieldType != 205 && fieldType != 201) {
									found = true;
									if (fieldCount != 0) {
										buffer.append(" And ");
									}
									if (isLoaded) {
										buffer.append("\"" + fPtr.name + "\"");
									}
									else {
										buffer.append(" " + quoteName(fPtr.name));
									}
									if (fieldType != 129 && fieldType != 200 && fieldType != 7 && fieldType != 134 && fieldType != 135) {
										if (oldValue == null) {
											buffer.append(" is null ");
										}
										else {
											buffer.append("=? ");
										}
									}
									else if (oldValue == null) {
										buffer.append(" is null ");
									}
									else {
										buffer.append(" =? ");
									}
									fieldCount++;
								}
							}
						}
					}
					if (!found) {
						throw new ADOException(-2147467260, "The query is not updateable because it contains no searchable columns to use as a hopeful key.");
					}
				}
				ret = buffer.toString();
				break;
			}
		case 4:
			{
				StringBuffer buffer = new StringBuffer();
				int len = cursor.IndexNames.size();
				columnOffset = 1;

				for (int z1=0; z1 < len; z1++) {
					if (z1 != 0) {
						buffer.append(" And ");
					}
					if (isLoaded) {
						buffer.append("\"" + cursor.IndexNames.elementAt(z1) + "\"");
					}
					else {
						buffer.append(quoteName(cursor.IndexNames.elementAt(z1).toString()));
					}
					if (getStringValue(z1, parsedKey) == null) {
						buffer.append(" is null ");
					}
					else {
						buffer.append(" =? ");
					}
				}

				// Case 4 returns null and stores its result in keySql, with the key conditions
				// merged into the base query held in indexName.
				int p = indexName.toUpperCase().indexOf(" WHERE ");
				if (p == -1) {
					// Keep a trailing ORDER BY clause after the added where clause.
					int orderPos = indexName.toUpperCase().indexOf(" ORDER ");
					// With no WHERE, conditions go before a trailing ORDER BY: "select * from t
					// ORDER BY k" becomes "select * from t where k =?  ORDER BY k".
					if (orderPos != -1 && indexName.substring(orderPos+6).trim().toUpperCase().indexOf("BY ") != -1) {
						keySql = indexName.substring(0,orderPos) + " where " + buffer.toString() + " " + indexName.substring(orderPos);
						break;
					}
					keySql = indexName + " where " + buffer.toString();
					break;
				}
				// With a WHERE, key conditions come first: "select * from t WHERE x=1" becomes
				// "select * from t WHERE k =?  and  x=1".
				keySql = indexName.substring(0,(p+6)) + " " + buffer.toString() + " and " + indexName.substring(p+6);
				break;
			}
		default:
			break;
		}
		return ret;
	}

    /**
     * PreparedStatement used to execute prepared SQL statements if any
     */
    public java.sql.PreparedStatement preparedStatement = null;

    /**
     * Deletes the current record or a group of records
     */
    public void delete() throws ADOException {
        // A buffered set switches the working cursor to the batch cursor before any check, so the
        // BOF and current-node checks below read the batch list.
        if (cursorBuffered) {
            cursor = batchCursor;
        }
        // The checks run in a fixed order: updatable first, then command type, then position. The
        // first check that fails decides which error code the caller sees.
        if (!updatable) {
            throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
        }
        if (commandType != -10) {
            throw new ADOException(3219, "The operation requested by the application is not allowed in this context.");
        }
        if (atEof || atBof) {
            throw new ADOException(3021, "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
        }

        // For non-dynamic cursors, an empty list (nothing after the BOF sentinel) also counts as
        // having no current record. So does a record already marked deleted with edit mode 4.
        if (cursorType != 2) {
            OIDNODE oidNode = cursor.CurrentOidNode;
            if (cursor.BOFOidNode.Next == null || editMode == 4) {
                throw new ADOException(3021, "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
            }
        }

        // With lock type 4 the delete is only recorded here: editMode becomes 4 and the count may
        // drop, and saveChanges is not called on this path.
        if (lockType == 4) {

            // A record in AddNew mode (edit mode 2) skips the pending-update flush and clears
            // autoClose, so recordCount is not lowered for it below. Any other mode flushes the
            // pending update first.
            if (editMode != 2) //adEditAdd
            {
                flushPendingUpdate();
            } else {
                autoClose = false;
            }

            if (autoClose) {
                recordCount--;
            }
            editMode = 4;
        } else {
            // Deleting a record that is still being added just cancels the add by returning to
            // edit mode 0. Any other record is flushed, marked 4 and written through
            // saveChanges(true).
            if (editMode == 2) //in AddNew mode
            {
                editMode = 0;
            } else {
                flushPendingState();
                editMode = 4;
                saveChanges(true);
                // Edit mode is set to 4 again after saveChanges, so the record reads as deleted
                // afterwards whatever saveChanges left in editMode.
                editMode = 4;
            }
        }
    }

    /**
     * Closes a Recordset object and any dependent objects.
     * @param returnToPool If true, the set is pooled after being closed
     */
    public void destroy(boolean returnToPool) {
        // Only an open set gives back its connection slot by lowering rsCount and calling
        // RecordsetClose. A second destroy skips this step because openState is 0 by then.
        if (openState != 0) {
            try {
                if (connection != null) {
                    connection.rsCount--;
                    connection.RecordsetClose();
                }
                cursor = null;
                fields = null;
                // Any exception while releasing is swallowed, so openState is still reset and the
                // instance can still be pooled.
                closeStatements(null);
            } catch (Exception e) {
            }
            openState = 0;
        }
        // Position flags and references are cleared even for a set that was never opened, so a
        // pooled instance starts with no position and no fields.
        atBof = false;
        atEof = false;
        cursor = null;
        fields = null;
        // Pooling needs a connection; without one the instance is simply not handed back.
        if (returnToPool && connection != null) {
            connection.put(this);
        }
    }

    /**
     * Loads the values of the current record into the Fields collection. Key cursors
     * read the row again from the database, other cursors copy it from the cached row.
     * @return always 0
     * @throws ADOException
     */
    public int refreshCurrentRecord() throws ADOException {
        int result = 0;
        int fieldCount = fields.count;
        // With no current node the method returns at once and the Fields keep whatever values they
        // held before.
        if (cursor.CurrentOidNode == null) {
            return 0;
        }
        // Key cursors store the row's key Vector in Oid rather than the row itself, so the row is
        // read again from the database. Cursor type 3 always copies from the cached row, even if
        // the key flag is set.
        if (cursorType != 3 && cursor.Is_Key_cursorlib) {
            try {
                buildSql(4, null, (Vector) cursor.CurrentOidNode.Oid);
                // keySql is prepared right after buildKeyQuery, which builds it from the key
                // Vector. setKeyParameters must then bind the same key before executeQuery runs.
                preparedStatement = connection.connection.prepareStatement(keySql);
                bindKeyParameters(preparedStatement, 0, cursor.CurrentOidNode.Oid, keySql);
                resultSet = preparedStatement.executeQuery();
                if (resultSet.next()) {
                    // Each column has its value, modified flag and stream position reset before it
                    // is read, so modified is false for every column read from the row.
                    for (int col = 0; col < fieldCount; col++) {
                        fields.Field[col].value = null;
                        fields.Field[col].modified = false;
                        fields.Field[col].streamPosition = 0;
                        int type = fields.Field[col].type;
                        //long character and binary columns are read as streams
                        if (type != 201 && type != 205 && type != 204 && type != 128) {
                            // JDBC columns are 1-based, so field col reads column col + 1. The
                            // text value is also saved as originalValue, which gives later
                            // comparisons a baseline.
                            fields.Field[col].value = resultSet.getString(col + 1);
                            fields.Field[col].originalValue = fields.Field[col].value;
                        } else {
                            fields.Field[col].streamPosition = 0;
                            // readLongData leaves the length of what it read in
                            // tools.streamLength, and that length is copied right after. The two
                            // statements must stay in this order, or the length of another column
                            // could be picked up.
                            fields.Field[col].value = tools.readLongData(resultSet, type, col);
                            fields.Field[col].streamLength = tools.streamLength;
                        }
                    }
                } else if (databaseType == 3) {
                    resultSet.close();
                    preparedStatement.close();
                    preparedStatement = null;
                    resultSet = null;
                    throw new ADOException(-2147217885);
                }
                resultSet.close();
                preparedStatement.close();
                preparedStatement = null;
                resultSet = null;
            } catch (java.sql.SQLException e) {
                // On an SQL error both handles are closed quietly and set to null before
                // handleSqlError runs, so no statement stays held in the shared fields.
                try {
                    if (preparedStatement != null) {
                        preparedStatement.close();
                    }
                    if (resultSet != null) {
                        resultSet.close();
                    }
                    resultSet = null;
                    preparedStatement = null;
                } catch (Exception closeEx) {
                }
                handleSqlError(e);
            }
            return result;
        }
        // Non-key cursors hold the whole row in Oid as a Vector with one element per field, in
        // field order.
        Vector row = (Vector) cursor.CurrentOidNode.Oid;
        for (int col = 0; col < fieldCount; col++) {
            fields.Field[col].value = null;
            fields.Field[col].modified = false;
            fields.Field[col].streamPosition = 0;
            int type = fields.Field[col].type;
            fields.Field[col].streamPosition = 0;
            if (type != 201 && type != 204 && type != 205 && type != 128) {
                fields.Field[col].value = row.elementAt(col);
                fields.Field[col].originalValue = fields.Field[col].value;
            } else {
                // Long columns are stored as fdSet holders that carry both the value and the
                // stream length. A null holder gives a null value and a length of 0.
                fdSet fstruct = (fdSet) row.elementAt(col);
                if (fstruct != null) {
                    fields.Field[col].value = fstruct.Val;
                    fields.Field[col].streamLength = fstruct.StreamLen;
                } else {
                    fields.Field[col].value = null;
                    fields.Field[col].streamLength = 0;
                }
            }
        }
        return 0;
    }

    //Searches the contents of a specified string and sets a pointer to the corresponding record.
    public void find(String matchStr, long startPos, int direction) throws ADOException {
        // Pending state is flushed before the argument check, so the flush happens even when the
        // match string is then rejected.
        flushPendingState();

        // A null or empty criterion is refused with error 3001 before any move is made.
        if (matchStr == null || matchStr.equals("")) {
            throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
        }
        executeFind(matchStr, startPos, direction);
    }

    //Searches the contents of a specified string and sets a pointer to the corresponding record.
    public void find(String matchStr, long startPos, int direction, int marker) throws ADOException {
        // Marker 0 searches from the current record, 1 from the first record and 2 from the last.
        // Unlike the other overloads, this one neither flushes pending state nor rejects an empty
        // match string.
        if (marker != 0 && marker != 1 && marker != 2) {
            throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
        }
        try {
            if (marker == 1) //BOOKMARK_FIRST
            {
                MoveFirst();
            } else if (marker == 2) //BOOKMARK_LAST
            {
                MoveLast();
            }
        } catch (Exception e) {
            return;
        }
        executeFind(matchStr, startPos, direction);
    }

    /**
     * Starts the search from the record whose bookmark is given as a decimal string in marker. It
     * flushes and validates the same way as the three-argument overload.
     */
    public void find(String matchStr, long startPos, int direction, String marker) throws ADOException {
        flushPendingState();

        if (matchStr == null || matchStr.equals("")) {
            throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
        }
        // Dynamic cursors (type 2) have no bookmarks, which matches the refusal in getBookmark.
        if (cursorType == 2) {
            throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
        }
        try {
            // A marker that does not parse as a long, or a failed move to it, ends the call
            // quietly with no search and no error.
            moveCursor_to_BookMark(Long.parseLong(marker));
        } catch (Exception e) {
            return;
        }
        executeFind(matchStr, startPos, direction);
    }

    /*Runs the search unless the current record has been deleted*/
    private void executeFind(String matchStr, long startPos, int direction) throws ADOException {
        // Edit mode 4 means the current record has been deleted, so there is no record to search
        // from.
        if (editMode == 4) {
            throw new ADOException(3021, "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
        }

        // The search itself is done by tools.find, with this recordset passed in. startPos is
        // narrowed to int on the way.
        tools.find(this, matchStr, (int) startPos, direction);
    }

    /*Closes all open statements in this class*/
    private void closeStatements(java.sql.ResultSet withModifiedSet) throws java.sql.SQLException {
        // Handles are closed in the order: passed result set, result set, statement, prepared
        // statement, then the query statement. Each field is set to null after closing, so calling
        // this again skips what is already closed.
        try {
            if (withModifiedSet != null) {
                withModifiedSet.close();
                withModifiedSet = null;
            }
            if (resultSet != null) {
                resultSet.close();
                resultSet = null;
            }
            if (statement != null) {
                statement.close();
                statement = null;
            }
            if (preparedStatement != null) {
                preparedStatement.close();
                preparedStatement = null;
            }
            if (stmt != null) {
                stmt.close();
                stmt = null;
            }
        } catch (java.sql.SQLException e) {
            throw e;
        }
    }

    /*Returns which page the current record is located on*/
    public long getAbsolutePage() throws ADOException {
        // Page numbers are only given when this set or its connection uses cursor location 3, and
        // never for cursor types 0 or 2. Every other case returns -1.
        if (cursorLocation == 3 || connection.getCursorLocation() == 3) {
            if (cursorType != 0 && cursorType != 2) //adOpenForwardOnly or adOpenDynamic
            {
                long currentpage;
                // An empty set returns -1, EOF returns -3 and BOF returns -2. These checks come
                // before the bookmark walk, which needs a current node.
                if (recordCount == 0) {
                    return -1;
                }
                if (atEof) {
                    return -3;
                }
                if (atBof) {
                    return -2;
                }
                if (recordCount == 0) {
                    return -1;
                }

                // The 1-based bookmark is rounded up to a page number. With pageSize 10, position
                // 10 gives page 1, and position 11 gives page 2.
                long position = get_bookmark(cursor.CurrentOidNode);
                long position_1 = 0;
                if ((position) % pageSize == 0) {
                    currentpage = (position) / pageSize;
                } else {
                    currentpage = (position) / pageSize + 1;
                }
                // A computed page of 0 is reported as page 1.
                if (currentpage == 0) {
                    return 1;
                } else {
                    return currentpage;
                }
            }
            return -1;
        }
        return -1;
    }

    /*Returns the ordinal position of the current record*/
    public long getAbsolutePosition() throws ADOException {
        // With cursor location 2, no position is reported unless the set is buffered.
        if (cursorLocation == 2 && !cursorBuffered) {
            return -1;
        }
        // Both flags set gives -1. EOF alone gives -3 and BOF alone gives -2, the same codes
        // getAbsolutePage uses.
        if (atEof && atBof) {
            return -1;
        }
        if (atEof) {
            return -3;
        }
        if (atBof) {
            return -2;
        }
        // Otherwise the stored absolutePosition is returned as it is. Nothing here recomputes it
        // from the cursor.
        return absolutePosition;
    }

    /*Returns a reference to the Command object associated with the Recordset*/
    public ADOCommand getActiveCommand() throws ADOException {
        return command;
    }

    /*Indicates to which Connection object the specified Recordset currently belongs*/
    public ADOConnection getActiveConnection() throws ADOException {
        // A missing connection and a connection whose State is 0 are both reported as closed with
        // error 3709.
        if (connection == null || connection.State == 0) {
            throw new ADOException(3709, "The application requested an operation on an object with a reference to a closed or invalid Connection object.");
        }
        return connection;
    }

    /*Returns the component name*/
    public final String getAlias() {
        return "iASP_ADO 1.000";
    }

    /*Counts the '?' markers after the WHERE clause of a statement*/
    private int countParameters(String filter) {
        int pos = -1;
        int curpos = 0;
        int quest_count = 0;
        // The search for " where " ignores case but needs a space on both sides. Without it, the
        // count is 0.
        int whereclause = filter.toLowerCase().indexOf(" where ");
        if (whereclause == -1) {
            return 0;
        }
        curpos = whereclause + 7;
        // Each search starts one character past the last match, so every later '?' is counted
        // once. For "select * from t where a=? and b=?" the result is 2. Markers inside quoted
        // literals are counted too.
        while ((curpos = filter.indexOf("?", curpos + 1)) != -1) {
            quest_count++;
        }
        return quest_count;
    }

    /*Indicates whether the current record is before the first record in a Recordset object
     */
    public boolean getBof() throws ADOException {
        return atBof;
    }

    /*Returns a bookmark that uniquely identifies the current record in a Recordset object*/
    public long getBookmark() throws ADOException {
        // Dynamic cursors (type 2) refuse bookmarks. For other cursors, the bookmark is the
        // 1-based position found by walking the list in get_bookmark.
        if (cursorType == 2) {
            throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
        }
        if (atBof || atEof) {
            throw new ADOException(3021, "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
        }
        return get_bookmark(cursor.CurrentOidNode);
    }

    /*Indicates the number of records from a query that will be cached locally in memory*/
    public long getCacheSize() throws ADOException {
        return cacheSize;
    }

    /*Returns the type of command object*/
    public long getCmdType() {
        return commandType2;
    }

    /*Sets or returns the location of the cursor service*/
    public long getCursorLocation() throws ADOException {
        return cursorLocation;
    }

    /*Indicates the type of cursor used in a Recordset object*/
    public long getCursorType() throws ADOException {
        return cursorType;
    }

    /*Reads rows by running the cursor's query again, starting at the cursor's row*/
    private Object readRows(int rows, int[] fieldIndex) throws ADOException {
        Vector result = new Vector();
        String strdata = null;
        Vector tdata;
        int counter = 0;
        int over = 1;
        int rows_affected = 0;
        Statement stmt = null;
        java.sql.ResultSet rset = null;
        try {
            stmt = connection.connection.createStatement();
            // The query runs from its first row, and rows are skipped until the counter reaches
            // cursor.rowid, so rowid is a 1-based row number. With rowid 3, rows 1 and 2 are read
            // and thrown away.
            rset = stmt.executeQuery(cursor.DynSQL);
            int pageRows = 0;

            // A single index of -1 means every column; it is expanded to 0..n-1 using the result
            // metadata.
            if (fieldIndex.length == 1 && fieldIndex[0] == -1) {
                int colCount = rset.getMetaData().getColumnCount();
                fieldIndex = new int[colCount];
                for (int loop = 0; loop < colCount; loop++) {
                    fieldIndex[loop] = loop;
                }
            }

            // rset.next() is checked before the over flag, so after the last wanted row the result
            // set moves one row further before the loop stops. A rows value of -1 reads to the
            // end.
            while (rset.next() && over != 0) {
                ++counter;
                if (counter >= cursor.rowid) {
                    tdata = new Vector();
                    for (int fcount = 0; fcount < fieldIndex.length; fcount++) {
                        // Values are fetched as strings from 1-based JDBC positions. A SQL NULL
                        // stays null in the row Vector.
                        strdata = rset.getString(fieldIndex[fcount] + 1);
                        if (strdata != null) {
                            tdata.addElement(strdata);
                        } else {
                            tdata.addElement(null);
                        }
                    }
                    result.addElement(tdata);
                    pageRows++;
                    if (rows != -1) {
                        if (pageRows == rows) {
                            over = 0;
                        }
                    }
                }
            }
            rows_affected = pageRows;

            rset.close();
            rset = null;
            stmt.close();
            stmt = null;

        } catch (java.sql.SQLException e) {
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (Exception dropEx) {
            }
            // If handleSqlError returns instead of throwing, rows_affected is still 0 and the
            // method returns an empty array.
            handleSqlError(e);
        }

        int fieldCount = fieldIndex.length;
        // Results are indexed [field][row], and each string is converted by getFieldValue using
        // the field's type. Every entry of fieldIndex must therefore be a valid position in
        // fields.Field.
        Object results[][] = new Object[fieldCount][rows_affected];
        ADOTools tool = new ADOTools();
        for (int x = 0; x < rows_affected; x++) {
            tdata = (Vector) result.elementAt(x);
            for (int i = 0; i < fieldCount; i++) {
                strdata = (String) tdata.elementAt(i);
                results[i][x] = tool.getFieldValue(fields.Field[fieldIndex[i]].type, strdata);
            }
        }

        // The read always leaves the set at EOF, whatever number of rows was requested.
        atEof = true;
        return results;
    }

    /*Returns the editing status of the Recordset*/
    public long getEditMode() throws ADOException {
        return editMode;
    }

    /*Indicates whether the current record is after the last record in a Recordset object*/
    public boolean getEof() throws ADOException {
        return atEof;
    }

    /**
     * Encloses the name in square brackets for database type 3
     * @param name field or table name
     * @return bracketed name if neccesary
     */
    private String quoteName(String name) {
        if (databaseType == 3) {
            return new StringBuffer("[").append(name).append("]").toString();
        } else {
            return name;
        }
    }

    /**
     * Returns the Fields collection, creating it while the recordset is closed.
     * @throws ADOException
     */
    public ADOFields getFields() throws ADOException {
        // An open set without fields returns null. A new empty collection is created only while
        // the set is closed.
        if (fields == null) {
            if (openState == 0) {
                fields = new Generic_Fields();
            }
        }
        return fields;
    }

    /*Indicates filter for data in the Recordset*/
    public String getFilter() throws ADOException {
        // A null or empty filter reads back as "0", the same as the field's starting value.
        return (filter == null || filter.equals("")) ? "0" : filter;
    }

    /*Returns the value at the given position of a cached row as a string, or null*/
    private String getStringValue(int order, Vector col) {
        String value = null;
        try {
            // For cursor type 3, the name at position order in cursor.IndexNames is looked up
            // among the Fields. Names that are not found are read from the row past the field
            // positions, one element further per miss. With 5 fields, the first miss reads element
            // 4 and the next reads element 5, because columnOffset grows by one on each miss and
            // is not reset here.
            if (cursorType == 3) {
                String label = (String) cursor.IndexNames.elementAt(order);
                int colPosition = fields.FindName(label);
                if (colPosition == -1) {
                    value = (String) col.elementAt(fields.count - 1 + columnOffset);
                    columnOffset++;
                } else {
                    value = (String) col.elementAt(colPosition);
                }
            } else if (cursorType == 2) {
                // Dynamic cursors store fdSet holders, so the value is unwrapped before
                // conversion. Other cursor types store plain objects.
                fdSet fstruct = (fdSet) col.elementAt(order);
                value = fstruct.Val.toString();
            } else {
                value = (col.elementAt(order)).toString();
            }
        } catch (Exception e) {
            // Any failure, such as a null element or an index past the row's end, gives null
            // instead of an exception.
            value = null;
        }
        return value;
    }

    /*Returns or sets a value that specifies the type of locking in effect when  you edit a record in a Recordset.*/
    public long getLockType() throws ADOException {
        return lockType;
    }

    /*Returns the marshal options*/
    public long getMarshalOptions() throws ADOException {
        return marshalOptions;
    }

    /*Indicates the maximum number of records to return to a Recordset
     * from a query. Default is zero for an unlimited number*/
    public int getMaxRecords() throws ADOException {
        // Returns maxRecords2. The separate maxRecords field is what getStatus falls back to.
        return maxRecords2;
    }

    /*Returns the number of records affected*/
    public int getNUM_Affected() {
        return affectedCount;
    }

    /*Indicates the number of pages in the Recordset object*/
    public long getPageCount() throws ADOException {
        // Dynamic cursors keep no record count, so the query runs once to count rows and once more
        // to move back to the current row. A statement is created and closed here only when none
        // was held.
        if (cursorType == 2) {
            try {
                if (resultSet != null) {
                    resultSet.close();
                }
                // This local holds the row count and hides the field of the same name, so the page
                // count is stored through this.pageCount.
                long pageCount = 0;
                boolean newstm = false;
                if (statement == null) {
                    newstm = true;
                    statement = connection.connection.createStatement();
                }
                resultSet = statement.executeQuery(cursor.DynSQL);
                while (resultSet.next()) {
                    pageCount += 1;
                }
                resultSet.close();

                resultSet = statement.executeQuery(cursor.DynSQL);
                // The second run advances rowid times, leaving resultSet on row number rowid
                // (1-based), or past the end if there are fewer rows. With rowid 3 it stops on row
                // 3.
                for (int rowCount = 0; rowCount < cursor.rowid; rowCount++) {
                    if (!resultSet.next()) {
                        break;
                    }
                }
                // Pages round up. With pageSize 10, 25 rows give 3 pages, 20 rows give 2, and any
                // count up to pageSize, including 0, gives 1.
                if (pageSize >= pageCount) {
                    this.pageCount = 1;
                } else {
                    if (pageCount % pageSize > 0) {
                        this.pageCount = (pageCount / pageSize) + 1;
                    } else {
                        this.pageCount = pageCount / pageSize;
                    }
                }
                if (newstm && statement != null) {
                    statement.close();
                    statement = null;
                }

            } catch (java.sql.SQLException e) {
                handleSqlError(e);
            }
        } else {
            // Non-dynamic cursors use the same rounding on the cached recordCount, with no
            // database access.
            if (pageSize >= recordCount) {
                pageCount = 1;
            } else if (recordCount % pageSize > 0) {
                pageCount = (recordCount / pageSize) + 1;
            } else {
                pageCount = recordCount / pageSize;
            }
        }
        return pageCount;
    }

    /*Specifies how many records constitute one page in the Recordset object*/
    public long getPageSize() throws ADOException {
        return pageSize;
    }

    /*Contains a collection of Recordset object for retriving properties of provider.*/
    public ADOProperties getProperties() throws ADOException {
        // No properties collection is kept, so callers always get null.
        return null;
    }

    /*Returns the number of records in the Recordset*/
    public long getRecordCount() throws ADOException {
        // A buffered set always reports its count. Otherwise cursor type 2, or type 0 at cursor
        // location 2, gives -1.
        if (cursorBuffered) {
            return recordCount;
        } else if ((cursorLocation == 2 && cursorType == 0) || cursorType == 2) {
            return -1;

        }
        return recordCount;
    }

    /*Reads rows from the current record on into an array indexed [field][row]*/
    private Object fetchRecords(int recordRows, int mark, int[] fieldIndex) throws ADOException {
        // A recordRows of -1 means all records and becomes recordCount. Values below -1 are
        // refused.
        if (recordRows < -1) {
            throw new ADOException(3219, "The operation requested by the application is not allowed in this context.");
        }

        if (recordRows == -1) {
            recordRows = (int) recordCount;
        }

        if (mark != 0 && mark != 1 && mark != 2) {
            throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
        }

        // Marks 1 and 2 move to the first or last record before reading; 0 reads from the current
        // record.
        if (mark == 1) {
            MoveFirst();
        } else if (mark == 2) {
            MoveLast();
        }

        // The position check comes after the optional move, so marks 1 and 2 are judged at their
        // new position.
        if (fields == null || atEof || atBof) {
            throw new ADOException(3021, "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
        }

        int i = 0;
        int over = 0;

        // Dynamic cursors are read by running the query again, and only from the current record.
        if (cursorType == 2) {
            if (mark == 0) {
                return readRows(recordRows, fieldIndex);
            } else {
                throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
            }

        }
        // The rows left from the current record are recordCount - bookmark + 1, and the array is
        // sized to the smaller of that and the request. With 20 records, bookmark 15 and 10 rows
        // requested, 6 rows are read.
        long _lastposition = get_bookmark(cursor.CurrentOidNode);
        long _lastrows = recordCount - _lastposition + 1;
        int rows_upperBound = 0;
        if (_lastrows > recordRows) {
            rows_upperBound = recordRows;
        } else {
            rows_upperBound = (int) _lastrows;
        }

        int fieldCount = fieldIndex.length;
        boolean translated = false;
        // A single -1 index means every field, in field order.
        if (fieldCount == 1 && fieldIndex[0] == -1) {
            translated = true;
            fieldCount = fields.count;
        }
        int row_affected = 0;
        ADOTools tool = new ADOTools();
        Object value = null;
        int ctype = 0;
        Object results[][] = new Object[fieldCount][rows_upperBound];
        // Each pass copies the Fields of the current record, then calls MoveNext so the Fields
        // hold the next row. The set ends one record past the last row copied.
        while (row_affected < rows_upperBound) {
            try {
                if (translated) {
                    for (int j = 0; j < fieldCount; j++) {
                        value = fields.Item(j).getValue();
                        ctype = fields.Item(j).getType();
                        results[j][row_affected] = tool.getFieldValue(ctype, value);
                    }
                } else {
                    for (int j = 0; j < fieldCount; j++) {
                        ctype = fields.Item(fieldIndex[j]).getType();
                        value = fields.Item(fieldIndex[j]).getValue();
                        results[j][row_affected] = tool.getFieldValue(ctype, value);
                    }
                }

                MoveNext();
                row_affected++;
            } catch (ArrayIndexOutOfBoundsException ae) {
                throw new ADOException(3265, "ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
            }
        }
        return results;
    }

    /*Returns the current JDBC result set*/
    public java.sql.ResultSet getRs() {
        return resultSet;
    }

    /*Executes a commmand against the statment*/
    private java.sql.ResultSet executeStatement(String sql)
            throws java.sql.SQLException, ADOException {
        java.sql.ResultSet localResultSet = null;
        boolean hasResultSet = false;
        // Without a command, or with a command whose Num_Quest is 0, a plain Statement runs the
        // SQL text directly. Otherwise the held statement is used as a PreparedStatement and the
        // command's parameters are bound first.
        if (command == null || command.Num_Quest == 0) {
            if (statement == null) {
                statement = connection.connection.createStatement();
            }
            try {
                // With includeKeys, executeQuery is tried first, and execute is the fallback when
                // it throws. Without it, execute alone decides whether a result set exists.
                if (includeKeys) {
                    try {
                        localResultSet = statement.executeQuery(sql);
                    } catch (java.sql.SQLException e) {
                        hasResultSet = statement.execute(sql);
                    }
                } else {
                    hasResultSet = statement.execute(sql);
                }
            } catch (java.sql.SQLException e) {
                throw e;
            }
            // When execute reports a result set it is fetched from the statement. An update count
            // leaves the return value null.
            if (hasResultSet) {
                localResultSet = statement.getResultSet();
            }
        } else {
            // An existing statement is reused, so in this branch sql only matters when the
            // statement is first prepared.
            if (statement == null) {
                statement = connection.connection.prepareStatement(sql);
            }
            bindParameters((java.sql.PreparedStatement) statement, (HParameters) command.Parameters);
            if (includeKeys) {
                try {
                    localResultSet = ((java.sql.PreparedStatement) statement).executeQuery();
                } catch (java.lang.Exception e) {
                    hasResultSet = ((java.sql.PreparedStatement) statement).execute();
                }
            } else {
                hasResultSet = ((java.sql.PreparedStatement) statement).execute();
            }
            if (hasResultSet) {
                localResultSet = statement.getResultSet();
            }
        }
        return localResultSet;
    }

    /*Returns the sort criteria*/
    public String getSort() throws ADOException {
        return baseTable;
    }

    /*Returns the source of the Recordset data*/
    public String getSource() throws ADOException {
        return source;
    }

    /*return open status*/
    public long getState() throws ADOException {
        return openState;
    }

    /*Returns or sets the current status of the Recordset*/
    public long getStatus() throws ADOException {
        // Outside lock type 4, only deletion is reported: 262144 for edit mode 4, otherwise 0.
        // Under lock type 4, edit modes 0, 1, 2 and 4 map to 8, 2, 1 and 4, and any other mode
        // returns maxRecords.
        if (lockType != 4) {
            if (editMode == 4) {
                return 262144;
            } else {
                return 0;
            }
        } else if (editMode == 0) {
            if (!updatable) {
                return 8;
            }
            return 8;
        } else if (editMode == 1) {
            return 2;
        } else if (editMode == 2) {
            return 1;
        } else if (editMode == 4) {
            return 4;
        }

        return maxRecords;

    }

    //Get BookMark <integer>
    public int get_bookmark(OIDNODE filterStart) {
        // Counting starts at the first node after BOF, with FilteMove(..., false) choosing each
        // next node, until a node whose Oid is the same object as filterStart.Oid or the last
        // node is reached. The first node is bookmark 1. Nodes are compared by reference, not with
        // equals.
        OIDNODE node = FilteMove(cursor.BOFOidNode.Next, false);
        int mark = 1;
        Object i = filterStart.Oid;
        while (node.Oid != i) {
            if (node.Next != null) {
                node = FilteMove(node.Next, false);
                mark++;
            } else {
                break;
            }
        }
        return mark;
    }

    /**
     * Checks the paramaeters passed
     * @param lockType lock type, only 2 is accepted
     * @param GetRowsRows number of rows, must not be 0 or below -1
     * @throws ADOException
     */
    private void checkArguments(int lockType, int GetRowsRows) throws ADOException {
        // Error 3001 is raised before 3219, so a bad lock type is reported even when the row count
        // is also wrong.
        if (lockType != 2) {
            throw new ADOException(3001);
        }
        if (GetRowsRows == 0 || GetRowsRows < -1) {
            throw new ADOException(3219);
        }
    }

    /**
     * Imports the current cursor values into a new bufferCursor
     * @return bufferCursor containing base info
     */
    private CURSORLIB snapshotCursor() {
        // The working cursor is first cut down to its current node alone, linked between its BOF
        // and EOF sentinels. This changes the working cursor itself, and any clone of it then
        // holds just that record.
        if (cursor.CurrentOidNode != null) {
            cursor.BOFOidNode.Next = cursor.CurrentOidNode;
            cursor.CurrentOidNode.Prev = cursor.BOFOidNode;
            cursor.CurrentOidNode.Next = cursor.EOFOidNode;
            cursor.EOFOidNode.Prev = cursor.CurrentOidNode;
        }

        // The base cursor is cloned whenever it holds any record. Only an empty base cursor falls
        // back to the trimmed working cursor.
        if (baseCursor.BOFOidNode.Next != null) {
            bufferCursor = baseCursor.Clone();
        } else {
            //create a totaly new cursor
            bufferCursor = cursor.Clone();
        }

        // recordCount becomes 0 for an empty copy, and 1 when the copy came from the single-node
        // working cursor. A copy of the base cursor leaves the count unchanged.
        if (bufferCursor.BOFOidNode.Next == null) {
            recordCount = 0;
        } else if (baseCursor.BOFOidNode.Next == null) {
            recordCount = 1;
        }

        return bufferCursor;
    }

    /**
     * Extracts the stored Object to a String representation
     * @param col Object containing data
     * @return String value
     */
    public String getfdSet(Object col) {
        String colValue = null;
        Object reg = null;
        // Plain objects become strings directly. fdSet holders are unwrapped first, and a null
        // holder or a null Val both give null.
        if (col == null) {
            return null;
        }
        if (col instanceof fdSet) {
            reg = ((fdSet) col).Val;
            if (reg == null) {
                return null;
            }
            colValue = reg.toString();
        } else {
            colValue = col.toString();
        }
        return colValue;
    }

    /**
     * This return the entire Recordset as a two dimensional array.
     * @return Object[fields][rows]
     * @throws ADOException
     */
    public Object getrows() throws ADOException {
        // Passes recordCount to GetRows as the number of rows to return.
        return GetRows((int) recordCount);
    }

    /**
     * This return a specified Number of rows as a two dimensional array.
     * @param rows Number of rows to return
     * @return Object[fields][rows]
     * @throws ADOException
     */
    public Object getrows(int rows) throws ADOException {
        return GetRows(rows, 0);
    }

    /**
     * This return a specified Number of rows as a two dimensional array.
     * @param rows Number of rows to return
     * @param mark Where to start: 0 current record, 1 first record, 2 last record
     * @return Object[fields][rows]
     * @throws ADOException
     */
    public Object getrows(int rows, int mark) throws ADOException {
        // A single -1 index asks fetchRecords for every field, in field order.
        int[] cols = new int[1];
        cols[0] = -1;
        return fetchRecords(rows, mark, cols);
    }

	/**
	 * Resolves fTable into column indexes and hands them to fetchRecords. A String is looked up by
	 * name; an array may mix names and numbers; any other object is parsed as a number.
	 */
	public Object getrows(int rows,int mark,Object fTable) throws ADOException
	{
		int[] fCols = null;
	 
		// Without a fields collection there is no current record, so this fails with 3021 before
		// any lookup.
		if (fields == null)
		{             
			throw new ADOException(3021, "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");                        
		}
		
		if(fTable.getClass().getName().equals("java.lang.String"))
		{   
			
			fCols = new int[1];
			String strCol = fTable.toString();
			// FindName returns -1 for an unknown name, which is reported as 3265; an index at or
			// past getCount() is reported as 429381.
			int i = fields.FindName(strCol);                   
			
			if(i==-1)
			{
				throw new ADOException(3265, "ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");               
			} 
			else 
			if (i >= fields.getCount())
			{
				throw new ADOException(429381, "Can't found special col from fields");          
			}
			fCols[0] = i;
		} 
		else if(fTable.getClass().isArray())
		{
			// Every element must resolve; a null element fails at once with 429381.
			int arrLen =  java.lang.reflect.Array.getLength(fTable);
			fCols = new int[arrLen];
			
			for(int i = 0;i<arrLen;i++)
			{
				Object obj = java.lang.reflect.Array.get(fTable,i);
				if (obj != null)
				{
					if(obj.getClass().getName().equals("java.lang.String"))
					{
						 fCols[i] = fields.FindName(obj.toString());
					}
					else
					{
						// Numbers pass through Double and float and are then truncated toward
						// zero, so 2.9 or "2.9" selects column 2.
						fCols[i] = (int) new Double(obj.toString()).floatValue();
					}
					
					if (fCols[i] == -1)
					{
						throw new ADOException(3265, "ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");                                                 
					}
					else if (fCols[i] >= fields.getCount())
					{
						throw new ADOException(429381, "Can't found special col from fields");                                                 
					}
				} else
				{
					throw new ADOException(429381, "Can't found special col from fields");                          
				}
			}
		}
		else 
		{
			// For example an Integer 1 becomes "1" and then column 1; any parse failure is turned
			// into 3265.
			try
			{
				String strCol = fTable.toString();
				fCols = new int[1];
				fCols[0] = (int)new Double(strCol).floatValue();
			}
			catch(Exception ex)
			{
				throw new ADOException(3265, "ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
			}
			if (fCols[0] >= fields.getCount())
			{
				throw new ADOException(429381, "Can't found special col from fields");                                                 
			}
		}
		
		return fetchRecords(rows,mark,fCols);
	}
	
	public Object getrows(int rows,String bookMark) throws ADOException
	{
		// Long.parseLong throws NumberFormatException for a non-numeric bookmark before any move;
		// the rows are then read from the bookmarked record.
		moveCursor_to_BookMark(Long.parseLong(bookMark));
		return GetRows(rows);
	}
	
	public Object getrows(int rows,String bookMark,Object fTable) throws ADOException
	{
		moveCursor_to_BookMark(Long.parseLong(bookMark));
		return GetRows(rows,0,fTable);
	}
	
	public Object getstring(int format,int rows,String colDelimiter,String rowDelimiter,String nullExpr) throws ADOException
	{
		// Arguments are checked before any defaults are applied; an empty column or row delimiter
		// falls back to a tab or a newline.
		checkArguments(format,rows);
	
		if (colDelimiter == null || colDelimiter.equals("")) colDelimiter =  "\t";
		if (rowDelimiter == null || rowDelimiter.equals("")) rowDelimiter = "\n";
		if (nullExpr == null || nullExpr.equals(""))       nullExpr =  "";
	
		return getString(2,rows,colDelimiter,rowDelimiter,nullExpr);
	}
	
	private boolean hasDirectConnection()
	{
		// True only for databaseType 3 with a connection attached.
		if (databaseType == 3 && connection != null) return true;
		else return false;
	}
	
	private Generic_Field createField(String fName, int fType, int fSize, int fPrec)
	{
		// The field is not added to the collection; its parent is whatever fields holds at call
		// time, which may be null.
		Generic_Field pf = new Generic_Field();
		
		pf.name = fName;
		pf.type = fType;
		pf.definedSize = fSize;
		pf.precision = fPrec;
		
		pf.parent = fields;
		
		return pf;
	}
	
	private void createFields(long fieldCount)
	{
		// Replaces any previous collection; the caller must fill fields.Field with count entries.
		fields = new Generic_Fields(this);
		fields.count = (int) fieldCount;
		fields.parentdy = this;
	}

	private void moveByOperation(int Operation) throws ADOException
	{
		// Edit mode 4 is recorded before flushing because the flush can reset editMode.
		boolean wasAdding = false;
	
		if (editMode == 4) wasAdding = true;
	
		flushPendingState();
	
		// In batch lock mode a move-next away from such a row only clears the pending state
		if (lockType == 4 &&
			Operation == 13 && wasAdding)
		{
			editMode = 0;
			hasPendingBatch = false;
			return;
		}
	
		int stat = 0;
	
		// Move-next from EOF and move-previous from BOF fail with 3021 before the cursor is
		// touched.
		if (Operation == 13 && atEof)
		{
			throw new ADOException(3021, "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
		}
	
		if (Operation == 14 && atBof)
		{
			throw new ADOException(3021, "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
		}
	
		if (cursorType == 2)
		{
			stat = moveByRequery(Operation);
		}
		else
		{
			// Any other cursor type moves the OIDNODE cursor with no target node.
			stat = move(Operation == 14 && atEof ? 15 : Operation, null);
		}
	
		// Status 100 means no row in that direction: for code 12 (movefirst) both flags are set,
		// because the set is empty; for code 13 (movenext) EOF is set; for 14 and 15 BOF is set.
		if (stat == 100)
		{
			if (Operation == 12)
			{
				atBof = true;
				atEof = true;
			}
			else if (Operation == 13)
			{
				atEof = true;
			}
			else
			{
				atBof = true;
			}
		}
		else if (stat == -1)
		{
			atEof = true;
			atBof = true;
		}
		else
		{
			atEof = false;
			atBof = false;
			editMode = 0;
		}
	
		// Edit state and the batch flag are cleared whatever the move returned.
		editMode = 0;
		hasPendingBatch = false;
	}
	
	/**
	 * Walks the filtered list from the first node to a 1-based position. For example, Position 3
	 * starts on the first node that FilteMove yields and advances at k=1 and k=2, ending on the
	 * third, and absolutePosition becomes 3.
	 */
	private void moveToPosition(long Position) throws ADOException
	{
		int steps = -1;
		int k = 0;
	
		// Flush any pending state
		if (editMode == 4)
		{
			unlinkCurrentNode(20);
			editMode = 0;
		}
	
		OIDNODE Start = cursor.BOFOidNode.Next;
		// An empty list returns without touching the flags or the current node.
		if (Start == null)
		{
			return;
		}
		OIDNODE oidNode = FilteMove(Start, false);
	
		steps = (int)Position;
	
		// Positions below 1 only set atBof; the current node and absolutePosition keep their old
		// values.
		if (steps < 1)
		{
			// Move to BOF
			atBof = true;
			return;
		}
	
		for (k = 1; k < steps; k++)
		{
			// Running out of rows sets atEof but leaves CurrentOidNode and absolutePosition
			// unchanged.
			if (oidNode == null)
			{
				atEof = true;
				return;
			}
			else
			{
				oidNode = FilteMove(oidNode.Next, false);
			}
		}
	
		if (oidNode == null)
		{
			atEof = true;
			return;
		}
	
		this.absolutePosition = steps;
		cursor.CurrentOidNode = oidNode;
	
		atBof = false;
		atEof = false;
	
		refreshCurrentRecord();
	}
	
	/**
	 * Bookmarks are 1-based positions within recordCount; bookmark n takes n-1 filtered steps from
	 * the first node, so bookmark 1 takes none.
	 */
	public void moveCursor_to_BookMark(long bookMark) throws ADOException
	{
		int k = 0;
		OIDNODE oidNode= null;
		if ((bookMark < 1) || (bookMark > this.recordCount))
		{
			throw new ADOException(3159, "Invalid BookMark.");
		}
	
		OIDNODE Start = cursor.BOFOidNode.Next;
		int steps = (int)bookMark - 1;
	
		// Unlike moveToPosition, which tests for edit mode 4, this removes the current node when
		// editMode is 3.
		if (editMode == 3)
		{
			unlinkCurrentNode(20);
		}
	
		oidNode = FilteMove(Start, false);
	
		for (k = 0; k < steps; k++)
		{
			// A list shorter than the bookmark fails with 3159, leaving the current node
			// unchanged.
			if (oidNode.Next == null)
			{
				throw new ADOException(3159, "Invalid BookMark.");
			}
			else
			{
				oidNode = FilteMove(oidNode.Next, false);
			}
		}
	
		this.absolutePosition = bookMark;
		cursor.CurrentOidNode = oidNode;
	
		atBof = false;
		atEof = false;
	
		refreshCurrentRecord();
	}
	
	public void movefirst() throws ADOException
	{
		moveByOperation(12);
	}
	
	public void movelast() throws ADOException
	{
		// A forward-only cursor (type 0) without a fetch limit cannot jump to the end.
		if(cursorType == 0 && fetchLimit == -1){
		 	throw new ADOException(-2147217884, "The rowset does not support fetching backwards.");      
		 }
		 else{
		  	moveByOperation(15);
		  }
	}
	
	public void movenext() throws ADOException
	{
		// Checked here as well as in moveByOperation, so that movenext fails before any pending
		// edit is flushed.
		if (atEof)
		{
			throw new ADOException(3021, "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
		}
	
		moveByOperation(13);
	}
	
	public void moveprevious() throws ADOException
	{
		// Backward moves need a non-forward-only cursor or a fetch limit; otherwise this fails
		// with 3219 even at BOF.
		if(cursorType == 0 && fetchLimit == -1) {
			throw new ADOException(3219, "The operation requested by the application is not allowed in this context.");
		}
		else if (atBof) 
		{
			throw new ADOException(3021, "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");                        
		} 
		else 
		{
			moveByOperation(14);
		}
	}
	
	private void initOidNodes(CURSORLIB xCursor)
	{
		// Both nodes start with a null Oid; a null BOFOidNode.Next is what moveToPosition treats
		// as an empty list.
		xCursor.BOFOidNode = new OIDNODE(null);
		xCursor.EOFOidNode = new OIDNODE(null);
	
		xCursor.BOFOidNode.Next = null;
	}
	
	/**
	 * Builds one Generic_Field per column from JDBC metadata, mapping each JDBC type through
	 * ADOTools and filling size, precision, scale, nullability and the attribute flags.
	 */
	private void buildFieldsFromMetaData(java.sql.ResultSetMetaData fieldSource)
		throws ADOException
	{
		int VType = 0;
		int i = 0;
		int isNullable = 0;
		String temp = "";
		int convType = 0;
		int scaleVal = 0;
		int numCols = 0;
	
		try
		{
			numCols = fieldSource.getColumnCount();
			if (hasMoreResults)
			{
				// Count the columns whose names can actually be read
				try
				{
					i = 0;
					int k = 0;
	
					// Counting stops at the first column whose name throws, so numCols becomes the
					// number of leading readable columns.
					for (k = 0; k < numCols; k++)
					{
						temp = fieldSource.getColumnName(k + 1);
						i++;
					}
				}
				catch (Exception nullEx)
				{
				}
	
				numCols = i;
			}
	
			createFields(numCols);
	
			fields.Field = new Generic_Field[numCols];
	
			for (i = 0; i < numCols; i++)
			{
	
				fields.Field[i] = new Generic_Field();
	
				fields.Field[i].name = fieldSource.getColumnName(i + 1); 
	
				
				VType = fieldSource.getColumnType(i + 1);   
	
				fields.Field[i].sqlType = VType;
	
				// For every database type except 5 the catalog is read from connection.connection,
				// so a connection must be attached here.
				if (databaseType != 5) {
					fields.Field[i].catalogName = connection.connection.getCatalog(); 
					fields.Field[i].schemaName = fieldSource.getSchemaName(i + 1); 
				}
	
				fields.Field[i].tableName = tableName;
	
				scaleVal = fieldSource.getScale(i + 1); 
	
				convType = ADOTools.convertJDBCtoADOType(VType, scaleVal);
	
				// Scale is kept only for ADO types 14 and 131; every other type gets 255.
				if (convType == 14 || convType == 131)
				{
					fields.Field[i].numericScale = scaleVal;
				}
				else
				{
					fields.Field[i].numericScale = 255;
				}
	
				fields.Field[i].autoIncrement = fieldSource.isAutoIncrement(i + 1); 
				fields.Field[i].type = convType;
	
				if ((databaseType == 2) && (convType == 131))
				{
					fields.Field[i].definedSize = 19;
				}
				else
				{
					fields.Field[i].definedSize = fieldSource.getColumnDisplaySize(i + 1);
				}
	
				try
				{
					// Character and binary types get precision 255; a failing getPrecision is
					// ignored and leaves the field's default precision.
					if ((convType == 8) || (convType == 129) ||
						(convType == 200) ||
						(convType == 201) || (convType == 130) ||
						(convType == 202) || (convType == 203) ||
						(convType == 128) || (convType == 204) ||
						(convType == 205))
					{
						fields.Field[i].precision = 255;
					}
					else
					{
						fields.Field[i].precision = fieldSource.getPrecision(i + 1); 
					}
				}
				catch (Exception ex)
				{
					;
				}
	
				isNullable = fieldSource.isNullable(i + 1); 
				fields.Field[i].nullable = isNullable;
	
				// Attribute flags are added with +=, which acts as a bitwise OR only because each
				// Field is newly created on this pass.
				if (isNullable == 1)
				{
					fields.Field[i].attributes += 32;
					fields.Field[i].attributes += 64;
				}
	
				if (fieldSource.isWritable(i + 1))
				{
					fields.Field[i].attributes += 4;
				}
				else
				{
					fields.Field[i].attributes += 8;
				}
	
				// Types 129 and 200 take their actual size from the display size; every other type
				// has it set by tools.initActualSize.
				if ((convType == 129) || (convType == 200))
				{
					fields.Field[i].actualSize = fieldSource.getColumnDisplaySize(i + 1);
				}
				else
				{
					tools.initActualSize(fields.Field[i]);
				}
	
				if ((convType == 205) || (convType == 128) ||
					(convType == 204))
				{
					fields.Field[i].attributes += 128;
				}
				else
				{
					fields.Field[i].attributes += 16;
				}
	
				fields.Field[i].parent = this.fields;
	
				fields.Field[i].index = i;
			}
		}
		catch (java.sql.SQLException ex)
		{
			// Any SQLException is passed to handleSqlError, leaving the fields built so far in
			// place.
			handleSqlError(ex);
		}
	
		fieldSource = null;
	}
	
	public ADORecordset nextrecordset(int recordsAffected) throws ADOException
	{
		  // Pending edits are flushed before the argument check, so they are saved even when the
		  // call then fails.
		  flushPendingState();
	
		  if(recordsAffected < 0) throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
	
		  return NextRecordSet();
	}
	
	public void open(String msql) throws ADOException
	{
		  // A blank SQL text is rejected only when a connection is attached; without one the
		  // recordset may reopen from an existing non-empty fields collection.
		  if ((msql == null || msql.trim().equals("")) && connection != null)
				throw new ADOException(-2147212908, "No command was set for the command object.");
	
		  if (connection == null && (fields == null || (fields != null && fields.count == 0))){
			  throw new ADOException(3709, "The application requested an operation on an object with a reference to a closed or invalid Connection object.");
		  }
	
		  if (cursorLocation == 3)
				cursorType = 3;
	
		  source = msql;
		  openInternal();
		  // Counted on the connection only after openInternal returns without an exception.
		  connection.rsCount ++;
	}
	
	public void requery() throws ADOException
	{
		  // Forward-only or failed recordsets cannot be reopened.
		  if (forwardOnly || hadError)  throw new ADOException(-2147217908, "No command has been set for the command object.");
	
		  if (openState != 0 && connection != null) connection.rsCount--;
		  resetState();
	
		  // Command type 2 reopens by table name instead of the last source text.
		  if (commandType2 == 2) source = tableName;
	
		  Open(source);
	}
	
	public void resync(int resyncValues) throws ADOException
	{
		  flushPendingState();
	
		  if (forwardOnly || hadError)  throw new ADOException(-2147467259, "Data source name not found and no default driver specified");  
	
		  if (cursorType == 2 || hasMoreResults)
		  throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
	
		try
		{
			// The current bookmark is saved so that the position can be restored after the cursor
			// is rebuilt.
			long bookMark = get_bookmark(cursor.CurrentOidNode);
			boolean closedStatement = false;
	
			if(statement == null)
			{
				closedStatement = true;
				statement = connection.connection.createStatement();
			}
	
			String cName = cursor.name;
			keySql = null;
	
			// Modes 1 and 3 rebuild the cursor under its own name; mode 2 rebuilds from altText
			// only when isBof is set and altText is not empty, and otherwise returns; any other
			// value fails with 3001.
			if(resyncValues == 1)
			{
				// empty the cursor, and reselect it
				cursor = null;
				
				cursor = buildCursor(cName, null);
	
				// A cursor that cannot be rebuilt fails with 3219.
				if(cursor == null)
				throw new ADOException(3219, "The operation requested by the application is not allowed in this context.");
				// Page count rounds up, so 25 records in pages of 10 gives 3, 20 gives 2, and 0
				// records becomes 1.
				if ((recordCount % pageSize) > 0)
				   pageCount = (recordCount / pageSize) + 1;
				else
				   pageCount = recordCount / pageSize;
				if (pageCount == 0) pageCount = 1;
				moveToPosition(bookMark);
			}
			else if(resyncValues == 2)
			{
				if(!isBof)
				{
					return;
				}
				if(altText == null || altText.equals("")){
					return;
				}
				cursor = null;
				cursor = buildCursor(altText, null);
	
				if(cursor == null)
				throw new ADOException(3219, "The operation requested by the application is not allowed in this context.");
					if ((recordCount % pageSize) > 0)
				   pageCount = (recordCount / pageSize) + 1;
				else
				   pageCount = recordCount / pageSize;
				if (pageCount == 0) pageCount = 1;
				moveToPosition(bookMark);
	
			}
			else if(resyncValues == 3)
			{
				cursor = null;
				cursor = buildCursor(cName, null);
	
				if(cursor == null)
				throw new ADOException(3219, "The operation requested by the application is not allowed in this context.");
					if ((recordCount % pageSize) > 0)
				   pageCount = (recordCount / pageSize) + 1;
				else
				   pageCount = recordCount / pageSize;
				if (pageCount == 0) pageCount = 1;
				moveToPosition(bookMark);
			}
			else {
				throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
			}
	
			if(closedStatement && statement != null)
			{
				statement.close();
				statement = null;
			}
		}
		catch(java.sql.SQLException ex)
		{
			handleSqlError(ex);
		}
	}
	
	private void flushPendingState() throws ADOException
	{
			// In lock mode 4 changes are only stacked for a later batch; otherwise they are saved
			// now and editMode is cleared unless it is 4.
			if (lockType == 4)
			{
				flushPendingUpdate();
			}
			else if (editMode != 0)
			{
				saveChanges(false);
	
				if (editMode != 4)
				{
					editMode = 0;
				}
			}
	}
	
	private void flushPendingUpdate() throws ADOException
	{
		   collectPendingChanges(true);
	}
	
	// Collect changes from the field list. If commit is true, the changes are
	// also pushed onto the pending update stack and stored in the current row.
	private CURFDS collectPendingChanges(boolean commit) throws ADOException
	{
		
		// A single committing call is skipped while autoClose is false, and autoClose is switched
		// back on.
		if (!autoClose && commit)
		{                                
			autoClose = true;
		
			return null;
		}
	
		if (editMode == 0)
			return null;
	
		// Without commit the stack is not created, so preview calls never allocate it.
		if (changeStack == null)
		{
			if (commit)
			{
				changeStack = new java.util.Vector();
			}
		}
	
		boolean found = false;
		int cnt = 0;
		java.util.Vector fd = new java.util.Vector(); // always new one
		fdSet fs;
		CURFDS cfs = null;
		boolean useExisting = false;
		java.util.Vector thisCfd = null;
		boolean isStream = false;
		java.util.Vector newVal = new java.util.Vector();
	
		if (commit)
		{
			// A batched pending row in edit mode 4 is just popped from the stack
			if (hasPendingBatch &&
				editMode == 4)
			{
				if (changeStack.size() != 0)
				{
					changeStack.removeElementAt(changeStack.size()-1);
				}
	
				editMode = 0;
				return null;    
			}
		}
	
		// If batched and we find the entry we built before,
		// write into that vector
	
		if (commit)
		{
			// In edit mode 1 with a batch pending, changed fields are merged into the last stack
			// entry's vfd through addOrReplaceField rather than making a new entry.
			if (hasPendingBatch && editMode == 1)
			{
				useExisting = true;
				thisCfd = ((CURFDS)changeStack.lastElement()).vfd;
			}
		}
	
		if (editMode != 4)
		{
			for (cnt = 0; cnt < fields.count; cnt++)
			{
				fs = null;
				Generic_Field pf = fields.Field[cnt];
	
				// Types 205, 128, 201 and 204 are treated as streams and carry actualSize as
				// StreamLen.
				if (pf.type == 205 ||
					pf.type == 128 ||
					pf.type == 201 ||
					pf.type == 204)
				{
					isStream = true;
				}
				else
				{
					isStream = false;
				}
	
				if (pf.modified)
				{
					found = true;
	                
					fs = new fdSet();
	                
					fs.index = cnt;
					fs.Name = pf.name;
					fs.Type = pf.type;
		
					if (isStream)
					{
						fs.StreamLen = pf.actualSize;
					}
		
					fs.SQLType = pf.sqlType;
		
				
					fs.Val = pf.value;
					if (useExisting)
					{
						addOrReplaceField(thisCfd, fs);
					}
					else
					{
						fd.addElement(fs);
					}
				}
	
				// On commit every field's changed flag is cleared and newVal is rebuilt from all
				// field values, not just the changed ones, with stream values wrapped in fdSet to
				// keep their length.
				if (commit)
				{
					pf.modified = false;
		
					if (isStream == true)
					{
						fs = new fdSet();
						fs.StreamLen = pf.actualSize;
						fs.Val = pf.value;
						newVal.addElement(fs);
						fs = null;
					}
					else
					{
						newVal.addElement(pf.value);
					}
				}
			}
	
			if (commit)
			{
				// The rebuilt row is appended as a new node, and for edit mode 2 insertAddedRow
				// follows.
				addOidNode(newVal, "1");
	
		    if(editMode == 2)
		    {
					addOidNode();
				}
			}
		}
		else
		{
			// Edit mode 4 records only the old row, with no field list; on commit it is stacked
			// and its node removed with 20 when it has no neighbours, otherwise with 21.
			cfs = new CURFDS();
			if (cursorType == 2)
			{
				Object rows = bookmarkRows.clone();
				cfs.oldOid = new OIDNODE(rows);
			}
			else
			{
	      cfs.oldOid = cursor.CurrentOidNode;
			}
			cfs.Operation = (int) editMode;
	
			if (commit)
			{
				changeStack.addElement(cfs);
	
				if (cursorType != 2)
				{
					if (cursor.CurrentOidNode.Next == null &&
							cursor.CurrentOidNode.Prev == null)
					{
						unlinkCurrentNode(20);
					}
		    else
		    {
					unlinkCurrentNode(21);
					}
				}
			}
		}
	
		// A new entry is made when changes were found and not merged, or for edit mode 2 even with
		// no changed field.
		if ((found && !useExisting) || (!found && editMode == 2))
		{
			cfs = new CURFDS();
			cfs.vfd = fd;
	
			// For edit mode 2 without commit, oldOid and nodeVal stay null.
			if (commit || editMode != 2)
			{
	 	    if (cursorType == 2)
		    {
					Object oids = bookmarkRows.clone();
					cfs.oldOid = new OIDNODE(oids);
		    }
		    else
		    {
					cfs.oldOid = cursor.CurrentOidNode;
			} 
	 		  cfs.nodeVal = (java.util.Vector)cfs.oldOid.Oid;
			}
	
			cfs.Operation = (int) editMode;
	
			// After commit the new vector replaces bookmarkRows, or the current node's Oid except
			// in edit mode 2, while the entry keeps the old vector in nodeVal.
			if (commit)
			{
				changeStack.addElement(cfs);
				if (cursorType == 2)
				{
					bookmarkRows = newVal;
				}
		    else if (editMode != 2)
		    {
					cursor.CurrentOidNode.Oid = newVal;
			}
		}
		}
	
		// Compaction runs for every mode except 2, and not for cursorType 2, whose entries all
		// carry index 0, whatever their row.
		if (editMode != 2 && cursorType != 2)
	        compactPendingOperations();
	
	fd = null;
		fs = null;
	    
		// Reached by every path that gets past the early returns, so editMode is 0 afterwards even
		// without commit.
		editMode = 0;
	
		return cfs;
	}
	
	public void setAbsolutePage(long v) throws ADOException
	{
		flushPendingState();
	
		long firstRow = 0;
	
		if (cursorType == 2)
		{
			throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
		}
	
		if (v < 1)
		{
			throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		}
	
		absolutePage = v;
	
		// Page v starts at row (v-1)*pageSize+1, so page 3 with pageSize 10 starts at row 21.
		firstRow = (absolutePage - 1) * pageSize + 1;
	
		// With no records the page number is stored but no move is made.
		if (recordCount == 0)
		{
			return;
		}
		else
		{
			moveToPosition(firstRow);
		}
	}
	
	public void setAbsolutePosition(long v) throws ADOException
	{
		flushPendingState();
	
		// Positions are 1-based; cursor type 2 and values below 1 are refused before moving.
		if (cursorType == 2)
		{
			throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
		}
	
		if (v < 1)
		{
			throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		}
	
		moveToPosition(v);
	}
	
	public void setActiveCommand(ADOCommand command) throws ADOException
	{
		// Any ADOCommand that is not an HCommand fails here with ClassCastException.
		this.command = (HCommand) command;
	}
	
	public void setActiveConnection(ADOConnection connection) throws ADOException
	{
		// A connection with State 0 is rejected; passing null removes this recordset from the
		// previous connection.
		if (connection != null && ((HConnection)connection).State == 0)
			throw new ADOException(3709, "The application requested an operation on an object with a reference to a closed or invalid Connection object.");
	
		if(connection == null && this.connection != null) this.connection.removeRecordset(this);
	
		this.connection = (HConnection) connection;
		includeKeys =  false;
	
		// includeKeys and isLoaded are recomputed from the new connection's database type, and
		// includeKeys stays false when the connection is null.
		if (connection != null)
		{
			databaseType = this.connection.getDBType();
	
			if (databaseType == 4) includeKeys = true;
	
			isLoaded = databaseType == 6 || databaseType == 1;
		}
	}
	
	public void setBof(boolean v) throws ADOException
	{
		// BOF cannot be set from outside; this always throws 450.
		throw new ADOException(450, null);
	}
	
	public void setBookmark(long v) throws ADOException
	{
		// Pending edits are flushed even when the cursor type then refuses bookmarks.
		flushPendingState();
		if (cursorType == 2){
			throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
		}
		moveCursor_to_BookMark(v);
	}
	
	public void setCacheSize(long v) throws ADOException
	{
		cacheSize = v;
	}
	
	public void setCmdType(long v)
	{
		commandType2 = v;
	}
	
	public void setCursorLocation(long v) throws ADOException
	{
		this.cursorLocation = v;
	}
	
	public void setCursorType(long v) throws ADOException
	{
		// This one value is ignored and leaves cursorType unchanged; every other value outside 0
		// to 3 fails with 3001.
		if (v == -1734354678L)
		{
			return;
		}
	
		if (v == 0 || v == 1 ||
			v == 2 || v == 3)
		{
			cursorType = v;
		}
		else
		{
			throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		}
	}
	
	public void setEditMode(long v) throws ADOException
	{
		// Edit mode cannot be set from outside; this always throws 450.
		throw new ADOException(450, null);
	}
	
	public void setEof(boolean v) throws ADOException
	{
		// EOF cannot be set from outside; this always throws 450.
		throw new ADOException(450, null);
	}
    


    /**
     * Turns names into column indexes and vals into an array of values, checks that both have the
     * same length, and then assigns them pairwise. A String is looked up by name; an array is
     * resolved element by element; any other object is parsed as a number. Example: names {"ID",
     * 2}, vals {5, "x"} sets the field found for "ID" to 5 and field 2 to "x". Example: names
     * {"A","B"} with a scalar value fails with 3001, because one value meets two indexes.
     */
    private void setFieldValues(Object names, Object vals) throws ADOException
    {
		int[] index;
        Object[] values = null;
		String objstr = names.getClass().getName();
		String valstr = vals == null ? null : vals.getClass().getName();

        if(objstr.equals("java.lang.String"))
        {
        	index = new int[1];
			String fn = names.toString();
			index[0] = fields.FindName(fn);
        	if(index[0] == -1)
        		throw new ADOException(3265,"ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
        	else if(index[0] >= fields.getCount())
        	 	throw new ADOException(429381,"Can't found special col from fields");
		}		
		else if(names.getClass().isArray())
        {
            int col_length = Array.getLength(names);
            index = new int[col_length];

            for (int i=0; i<col_length; i++) 
            {
            	Object o = Array.get(names, i);

                if (o == null)
    		 		throw new ADOException(429381,"Can't found special col from fields");
                else if(o.getClass().getName().equals("java.lang.String"))
                	index[i] = fields.FindName(o.toString());
            	else
	            	index[i] = (int)Double.valueOf(o.toString()).floatValue();
				
				if(index[i] == -1)
					throw new ADOException(3265,"ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
				else if(index[i] >= fields.getCount())
				 	throw new ADOException(429381,"Can't found special col from fields");
            }
		}
        else
        {
        	// A non-numeric text here makes Double.valueOf fail, and the catch reports it as the
        	// same 3265 "not found" error as an unknown name.
        	try{
                String fn = names.toString();
                index = new int[1];
                index[0] = (int)Double.valueOf(fn).floatValue();
        	}
        	catch(Exception e)
			{
				throw new ADOException(3265,"ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
			}

        	if(index[0] >= fields.getCount())
        	 	throw new ADOException(429381,"Can't found special col from fields");
        }

        if(vals == null)
        {
    		values = new Object[1];
    		values[0] = null;
        }
        else if(valstr.equals("[B"))
        {
    		values = new Object[1];
			values[0] = vals;
    	}
        else if(vals.getClass().isArray())
		{
             int val_length = Array.getLength(vals);
             values = new Object[val_length];
             for (int ii=0; ii<val_length; ii++) 
            {
            	Object o = Array.get(vals, ii);
				values[ii] = o;
            }
		}
        else
		{
            values = new Object[1];
            values[0] = vals; 
		}
		
		int len = index.length;
        if(len != values.length){
			throw new ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
        }

        // Assigns in the order of the names, so a column named twice ends up with the later value.
        for(int i=0;i<len;i++)
        {
        	fields.Item(index[i]).setValue(values[i]);
        }
                
        // Runs only after every value has been set; a failure partway through skips it.
        commitEdit();
        
		return;
    }

    public void setFields(ADOFields fields) throws ADOException{throw new ADOException(438,null);}

    /**
     * With a direct connection, the filter goes in p.s1 with operation code 16, and the connection
     * then calls back here; otherwise setfilter runs on this thread.
     */
    public void setFilter(String filter) throws ADOException
    {
		if(hasDirectConnection())
		{
	        para p=new para();
			p.s1=filter;
	        connection.synchroExecute(this,16,p);
		}
		else
			setfilter(filter);
    }

    /**
     * Gives each cursor key column its ADO type by walking the columns in order and matching them
     * against IndexNames in sequence. The counter j moves on only when a column matches, so the
     * keys must appear in the same order as the columns. Example: columns A,B,C with keys [B,C]
     * fill keyType[0] and keyType[1] from B and C, while keys [C,B] leave keyType[1] unset. When
     * md is null, the types come from the existing fields instead. IndexNames must not be empty,
     * since element 0 is read before any match.
     */
    private void mapKeyTypes(ResultSetMetaData md,CURSORLIB cur) throws SQLException
    {
    	int t2,ti,st;
        ResultSetMetaData rsmd = md;
        String cursorKey,tn;
        int j = 0;
		int columnCount=0,i,k;

        if(rsmd != null)
       	{
	    	columnCount = rsmd.getColumnCount();
        	columnIndexes = new int[columnCount];
        	columnsMapped = true;

            for(i=1;i<=columnCount;i++)
            {
	        	tn = rsmd.getColumnName(i);
		        ti = rsmd.getColumnType(i);
		        st = rsmd.getScale(i);
		        columnIndexes[i-1] = ADOTools.convertJDBCtoADOType(ti,st);

            	cursorKey = (String)cur.IndexNames.elementAt(j);
                if(tn.equalsIgnoreCase(cursorKey))
                {
		        	cur.keyType[j] = columnIndexes[i-1];
                    j++;
                    // Stops once every key has a type, so no index past the end of IndexNames is
                    // read.
                    if(j==cur.IndexNames.size())break;
	            }
			}
        }
        else
		{
           k=fields.Field.length;
           for (i=0;i<k;i++)
           {
              tn = fields.Field[i].name;
              t2 = fields.Field[i].type;
        	  cursorKey = (String)cur.IndexNames.elementAt(j);

              if(tn.equalsIgnoreCase(cursorKey))
              { 
                  cur.keyType[j] = t2;
                  j++;
                  if(j==cur.IndexNames.size())break;
              }
           }
		}
		return;
	}
    

    /**
     * Gets the value of cursor key ik for the current row: from the matching field when one
     * exists, or else as a string read from result-set column keyIndex[ik]. With asFdSet set it
     * returns the filled fdSet (name, ADO type, SQL type, value); otherwise it returns only the
     * value. For stream-typed keys it always returns a bare fdSet with StreamLen 1, whatever asFdSet
     * is, so callers must check for it.
     */
    private Object getIndexValue(ResultSet rs,int ik,boolean asFdSet) throws ADOException
	{
		try{
			fdSet ff=new fdSet();
            String cursorKey=(String)cursor.IndexNames.elementAt(ik);
			int t2 =cursor.keyType[ik];
			// stream types are not buffered
			if(t2==201||t2==205||t2==128||t2==204)
			{
				ff.StreamLen=1;
				return ff;
			}
    		int col=fields.FindName(cursorKey);
			if(col!=-1)
			{
    			ff.Val = fields.Field[col].value;
    			ff.SQLType = fields.Field[col].sqlType;
			}
			else // no such field: read it from the result set
			{
				ResultSetMetaData rsmd=rs.getMetaData();
				int keyColumn=cursor.keyIndex[ik];
				ff.SQLType = rsmd.getColumnType(keyColumn);
    			ff.Val = rs.getString(keyColumn);
			}
        	ff.Name = cursorKey;
			ff.Type = cursor.keyType[ik];
			if(asFdSet) return ff;
			return ff.Val;
		}
		catch(SQLException sql)
		{
			// handleSqlError always throws, so the null below is never returned.
			handleSqlError(sql);
		}
		return null;
	}
    /**
     * The one negative sentinel returns with nothing changed; of the other values only 1 to 4 are
     * accepted, and 1 alone makes the recordset read-only. Example: setLockType(3) stores 3 and
     * sets updatable to true.
     */
    public void setLockType(long lockType) throws ADOException
    {
			if(lockType == -1734354678L)
				return;
			if(lockType==1||lockType==2||lockType==3||lockType==4){
			this.lockType= lockType;
				if(lockType==1){ 
			updatable = false;
				}else 			this.updatable = true;
			}
			else{throw new ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");}
	}
    public void setMarshalOptions(long m) throws ADOException
    {
			this.marshalOptions=m;
	}
    public void setMaxRecords(int m) throws ADOException
    {
			this.maxRecords2=m;
	}

    public void setPageCount(long lockType) throws ADOException{throw new ADOException(450,null);}  
    /**
     * Rejects sizes up to zero, stores the size, and recomputes pageCount if the recordset is
     * open, as the ceiling of rows over size with a minimum of 1. Example: 25 rows at size 10
     * gives 25/10+1 = 3; 0 rows gives 1, because pageSize >= 0. For cursorType 2 the rows are
     * counted by running cursor.DynSQL again; for other types recordCount is used.
     */
    public void setPageSize(long pageSize) throws ADOException
    {
			if(pageSize <= 0){throw new ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");}  
			this.pageSize=pageSize;
			if(this.openState==1)
			{
			    if (this.cursorType==2)
				{
	    			try
					{
        				if(this.resultSet != null)
			            	this.resultSet.close();  
			    
						int tmp = 0;

            			// tmp records that the statement was created here, so that only that
            			// statement is closed afterwards and a statement the recordset already
            			// owned stays open.
            			if(statement == null)
                		{
                    		tmp = 1;
                    		statement = connection.connection.createStatement();
                		}
	            		this.resultSet = statement.executeQuery(this.cursor.DynSQL);
						long cnt=0;
						while(resultSet.next())cnt++;
            			this.resultSet.close();
	    				// The fresh result set is then moved forward by up to cursor.rowid rows,
	    				// stopping early if rows run out, so it sits at the same place as the
	    				// cursor.
	    				this.resultSet = statement.executeQuery(this.cursor.DynSQL);

						for(int ia=0;ia<cursor.rowid;ia++)
						{
							if(!this.resultSet.next())
								break;
						}
						if(pageSize>=cnt)
						{
							this.pageCount=1;
						}
						else if(cnt%this.pageSize>0)
						{		
							this.pageCount=cnt/this.pageSize+1;
						}
						else
						{
							this.pageCount=cnt/this.pageSize;
						}
                		if(tmp != 0)
                		{
                    		if(statement != null)
                    		{
                        		statement.close();
                        		statement = null;
                    		}
                		}
					}
					catch(SQLException e){handleSqlError(e);}
				}
				else
				{
					if(pageSize>=this.recordCount)
					{
						this.pageCount=1;
					}
					else if(this.recordCount%this.pageSize>0)
					{	
						this.pageCount=this.recordCount/this.pageSize+1;
					}
					else
					{
						this.pageCount=this.recordCount/this.pageSize;
					}
				}
				
			}
	}

    /**
     * Always refuses with 3219; properties cannot be replaced as a whole.
     */
    public void setProperties(ADOProperties prop) throws ADOException
    {
		throw new ADOException(3219);
	}

    /**
     * Read-only: record count, page count, state and status setters always throw 450.
     */
    public void setRecordCount(long recordCount) throws ADOException{
		throw new ADOException(450,null);
	}

    /**
     * Same routing as setFilter, but with operation code 15 for the synchro call.
     */
    public void setSort(String sort) throws ADOException
    {
		if(hasDirectConnection())
		{
	        para p=new para();
			p.s1=sort;
	        connection.synchroExecute(this,15,p);
		}
		else
			setsort(sort);
    }	
    
    /**
     * Only stores the text; nothing is reopened until the recordset is opened again.
     */
    public void setSource(String s) throws ADOException
   	{
		if(s == null) throw new ADOException(-2147352571,"Type mismatch.");
		this.source = s;
        return;
    }

    public void setState(long x) throws ADOException{throw new ADOException(450,null);}    
    public void setStatus(long x) throws ADOException{throw new ADOException(450,null);}
    /**
     * Saves pending edits, resets editMode, turns ""/"0" into "0" and lets qbeConverter.Compatible
     * rewrite the text. On a closed recordset it only stores the filter, marking the cursor as
     * buffered for "1", "2", "3" or "5". On an open one it first sets EOF and BOF. "3" swaps in
     * snapshotCursor(). "1", "2" and "5" swap in a clone of baseCursor and set recordCount to the
     * number of OID nodes. Any other filter is applied in memory, or by running filter SQL for
     * cursorType 2 and for keyed cursorType 1.
     */
    public void setfilter(String filter) throws ADOException
	{
		filter = filter.trim();
		// must flush the changed data
		flushPendingState();
		editMode=0;
				
		if(filter == null)
			throw new ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		else if(filter.equals("") || filter.equals("0"))
		{
			this.filter= "0";
		}
		else
		{
            this.filter = filter;
		}

        this.filter=this.qbeConverter.Compatible(this,this.filter);
		
        if(openState==0)
        {
           if ((this.filter.equals("1"))||(this.filter.equals("2"))||(this.filter.equals("3"))||(this.filter.equals("5"))){
	             this.cursorBuffered = true;
           }
           return;
        }
        this.atEof = true;
        this.atBof = true;

        if(this.filter.equals("3"))
        {
     	  	this.cursorBuffered = true;
        	// The cursor being replaced goes into batchCursor, so the cursor that was active
        	// before the filter can still be reached.
        	this.batchCursor = this.cursor;
        	this.cursor = this.snapshotCursor();
        }
        else if(this.filter.equals("2"))
        {
     	  	this.cursorBuffered = true;
        	this.batchCursor = this.cursor;
        	this.cursor = this.baseCursor.Clone();
        	// Example: after four addOidNode calls, oidIndex is 4, so recordCount becomes 4 and
        	// numbering starts again at 0.
        	recordCount = this.oidIndex;
        	oidIndex = 0;
        }
        else if(this.filter.equals("1"))
        {
     	  	this.cursorBuffered = true;
        	this.batchCursor = this.cursor;
        	this.cursor = this.baseCursor.Clone();
        	recordCount = this.oidIndex;
        	oidIndex = 0;
        }
        else if(this.filter.equals("5"))
        {
     	  	this.cursorBuffered = true;
        	this.batchCursor = this.cursor;
        	this.cursor = this.baseCursor.Clone();
        	recordCount = this.oidIndex;
        	oidIndex = 0;
        }
        else
        {
            // After an earlier error the filter is always applied in memory, skipping the SQL
            // rebuild.
            if(hadError)
			{
				tools.applyFilter(this,this.filter);
            	this.updatePageInfo();
				return;
			}
			if((cursorType == 2)||
				((cursorType == 1)&&(cursor.Is_Key_cursorlib == true)))
            {
	    		try{
                    String SQL = ADOTools.GetFilterString(this.filter,this.indexName,commandType);
                	int tmp = 0;
        
                	if(statement == null)
                	{
                    	tmp = 1;
                    	statement = connection.connection.createStatement();
                	}
                	// Builds a new cursor from the filter SQL, with a null result set passed in;
                	// the temporary statement is closed right after.
                	this.cursor = this.buildCursor(SQL,null);
                	if(tmp != 0)
                	{
                    	if(statement != null)
                    	{
                        	statement.close();
                        	statement = null;
                    	}
                	}
	    		}
	    		catch(SQLException e){handleSqlError(e);}
	    	}
	    	else
	    	{
				tools.applyFilter(this,this.filter);
	    	}
		}
    	updatePageInfo();
	}

    // Appends a node holding nodeValue to the OID list of the base cursor.
    private void addOidNode(Object nodeValue,String cmp_with)
	{
		if(!cmp_with.equals(filter) && !filter.equals("0"))
			oidIndex = 0;
    	if(baseCursor.BOFOidNode.Next!=null && oidIndex==0)
    	{
    		baseCursor = this.cursor.Clone();
    		baseCursor.BOFOidNode.Next = null;
            // Clears the tail link too (BOF.Next was just set to null), so both sentinels agree
            // that the list is empty before the append below.
            baseCursor.EOFOidNode.Prev = baseCursor.BOFOidNode.Next;
		}
    	OIDNODE newOid;
		newOid = new OIDNODE(nodeValue);
        newOid.index = oidIndex;
    	if(baseCursor.BOFOidNode.Next!=null)
    	{
    		// Appends after the current last node; the new node's Next link is not set here.
    		newOid.Prev=baseCursor.EOFOidNode.Prev;
            baseCursor.EOFOidNode.Prev.Next=newOid;
    		baseCursor.EOFOidNode.Prev=newOid;
		}
		else
    	{
	    	// The first node also re-clones baseCursor from the active cursor, so the OID list
	    	// always sits on top of the cursor's current settings.
	    	baseCursor = this.cursor.Clone();
            baseCursor.BOFOidNode.Next = newOid;
    		baseCursor.EOFOidNode.Prev = newOid;
		}
		baseCursor.CurrentOidNode = newOid;
		oidIndex++;
	}
	
    /**
     * Null is a type mismatch. The untrimmed text is stored in baseTable before the empty check. A
     * non-empty sort on a closed recordset is only remembered. On an open one it rebuilds the
     * cursor from appendSortClause SQL for cursorType 1 or 2, and otherwise sorts in memory
     * through tools.applySort. An empty or blank sort clears baseTable and, when the recordset is
     * open, rebuilds from orgExeSQL.
     */
    public  void setsort(String sort) throws ADOException
   	{
		if(sort == null) throw new ADOException(-2147352571,"Type mismatch.");
        this.baseTable = sort;
		sort = sort.trim();
        if(!sort.equals(""))
        {
            if(openState==0)
            {
                return;
            }
            if((cursorType == 2)||(cursorType == 1))
            {
            	try{

                    String SQL = this.appendSortClause(this.indexName);
                	int tmp = 0;

                	if(statement == null)
                	{
                    	tmp = 1;
                    	statement = connection.connection.createStatement();
                	}
                	this.cursor = this.buildCursor(SQL,null);
                	if(tmp != 0)
                	{
                    	if(statement != null)
                    	{
                        	statement.close();
                        	statement = null;
                    	}
                	}
                	this.updatePageInfo();
            	}
            	catch(SQLException e){handleSqlError(e);}
            }
            else
			{
				// The in-memory sort path clears EOF and BOF first; the SQL path leaves them as
				// they were.
				this.atEof = false;
				this.atBof = false;
				this.tools.applySort(this,this.baseTable);
                this.updatePageInfo();
	 		}
		}
		else
		{
            if(openState==0)
            {
        		this.baseTable = null;
                return;
            }
			else
            {
            	try{
            		this.baseTable = null;	// back to the original SQL
                	int tmp = 0;
        
                	if(statement == null)
                	{
                    	tmp = 1;
                    	statement = connection.connection.createStatement();
                	}
                	this.cursor = this.buildCursor(this.orgExeSQL,null);
                	if(tmp != 0)
                	{
                    	if(statement != null)
                    	{
                        	statement.close();
                        	statement = null;
                    	}
                	}
                	this.updatePageInfo();
            	}
            	catch(SQLException e){}
			}
		}
    }

    public String sf_str(Object val) throws ADOException
    {
    	return null;
    }

    /**
     * Uses the kind code already in fetchLimit, so it must be set beforehand.
     */
    public void openSchema(String[] filter) throws ADOException
    {
		startSchem(filter,fetchLimit);
    }

    /**
     * The type becomes fetchLimit and picks the DatabaseMetaData call; the filter array is spread
     * into filter1 (catalog, schema, table) or filter2 (those plus a fourth pattern or list), with
     * unfilled slots left null. Lengths the chosen kind does not accept throw 3001. The result is
     * a forward-only, read-only recordset with page data computed from recordCount.
     */
    public void startSchem(String[] filter,int type) throws ADOException
    {
		this.fetchLimit=type;
		DatabaseMetaData dbma=this.connection.dbma;
		this.forwardOnly=true;

		if(dbma==null){ throw new ADOException(4239,"Open Schema fail.");}
		cursor=new CURSORLIB();
        String[] filter1=new String[3];
        String[] filter2=new String[4];
        Vector ve = new Vector();
        int len;
        
     	if(filter!=null)
     	{
     		len=filter.length;
			if(len>1)
			{
				// columns, tables, column privileges, procedure columns
				if((fetchLimit==4)||(fetchLimit==20)||
					(fetchLimit==13)||(fetchLimit==29))
				{
					// Short arrays fill the front slots: {"c","s"} for kind 4 gives filter2
					// {"c","s",null,null}.
					if(len<4) System.arraycopy(filter,0,filter2,0,len);
					else if(len==4)
					{
						filter2=filter;
						if(fetchLimit==20&&filter2[3]!=null)
						{
							// comma separated list of table types
							String types=filter2[3];
							// Table types are split on commas: "TABLE,VIEW" gives
							// ["TABLE","VIEW"]. Spaces are kept, so "TABLE, VIEW" gives " VIEW".
							int pos=types.indexOf(",");
							if(pos!=-1)
							{
								ve.addElement(types.substring(0,pos));
								types=types.substring(pos+1);
								for(pos=types.indexOf(",");pos!=-1;pos=types.indexOf(","))
								{
									ve.addElement(types.substring(0,pos));
									types=types.substring(pos+1);
								}
							}
							ve.addElement(types);
						}
					}
					else
					{
						// Only column privileges accept 5 or 6 entries, and only the first four
						// are used.
						if(((len!=5)&&(len!=6))||(fetchLimit!=13))
							throw new ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
						filter2[0]=filter[0];
						filter2[1]=filter[1];
						filter2[2]=filter[2];
						filter2[3]=filter[3];
					}
				}
				// primary keys, table privileges, foreign keys, indexes
				else if ((fetchLimit==28)||(fetchLimit==14)||
					(fetchLimit==27)||(fetchLimit==12))
				{
					if(len<=3) System.arraycopy(filter,0,filter1,0,len);
					else if(((len==4)||(len==5))&&((fetchLimit==27)||(fetchLimit==14)))
					{
						filter1[0]=filter[0];
						filter1[1]=filter[1];
						filter1[2]=filter[2];
					}
					else if ((fetchLimit==12)&&(len==5))
					{
						filter1[0]=filter[0];
						filter1[1]=filter[1];

						if(filter[4]!=null)
						{
							filter[4]=filter[4].trim();
							if(filter[4].indexOf(" ")!=-1&&databaseType == 2)
								filter[4]="\""+filter[4]+"\"";
						}
						filter1[2]=filter[4];
					}
					else
					{
						if((len!=6)||(fetchLimit!=27))
							throw new ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
						filter1[0]=filter[0];
						filter1[1]=filter[1];
						filter1[2]=filter[2];
					}
				}
			}
			else
			{
				// A single element always goes to the first (catalog) slot.
				if((fetchLimit==4)||(fetchLimit==20)
							   ||(fetchLimit==13)||(fetchLimit==29))
						filter2[0]=filter[0];
 				else if((fetchLimit==28)||(fetchLimit==14)
							   ||(fetchLimit==27)||(fetchLimit==12))
   						filter1[0]=filter[0];
			}
		}
		
		try{
  			ResultSet rs;
            
     		switch (this.fetchLimit)
     	    {
     	    case 1:    // catalogs
  				rs=dbma.getCatalogs();
     	       break;
     	    case 4:    // columns
     	     	{
					if(databaseType == 2)
					{
     	     			// For databaseType 2 a missing schema falls back to ADOTools.UserName, and
     	     			// a table name containing spaces is quoted.
     	     			if(filter2[1]== null&&ADOTools.UserName!=null) filter2[1]=ADOTools.UserName;
     	     			if(filter2[2]!=null){
							filter2[2]=filter2[2].trim();
     	     				if(filter2[2].indexOf(" ")!=-1)
							{
								 filter2[2]="\""+filter2[2]+"\"";
							}
						}
     	     		}
  					rs=dbma.getColumns(filter2[0],filter2[1],filter2[2],filter2[3]);
     	       break;}
     	   	case 16:   // procedures
  					rs=dbma.getProcedures(filter1[0],filter1[1],filter1[2]);
     	        break;  
     	    case 27:   // foreign keys
  			    rs=dbma.getExportedKeys(filter1[0],filter1[1],filter1[2]);
     	        break;   
     	    case 28:   // primary keys
  				rs=dbma.getPrimaryKeys(filter1[0],filter1[1],filter1[2]);
     	        break;  
     		 case 12:   // indexes
     			// Under JDBC, "" means "no schema" while null means "do not narrow by schema", so
     			// an empty schema is widened to null.
     			if(filter1[1]!=null) if(filter1[1].equals(""))filter1[1]=null;
  				// unique=false asks for all indexes, not only unique ones; approximate=false asks
  				// for exact statistics.
  				rs=dbma.getIndexInfo(filter1[0],filter1[1],filter1[2],false,false);
     	        break;
       		 case 13:   // column privileges
					if(databaseType == 2)
					{
     	     			if(filter2[2]!=null)
     	     			{
							filter2[2]=filter2[2].trim();							
     	     				if(filter2[2].indexOf(" ")!=-1)
							{
								filter2[2]="\""+filter2[2]+"\"";
							}
						}
     	     		}
      				rs=dbma.getColumnPrivileges(filter2[0],filter2[1],filter2[2],filter2[3]);
     	            break;   
     	   	case 20:    // tables
						if((databaseType == 2)||(databaseType == 9))
						{
     	     				if(filter2[1]== null&&ADOTools.UserName!=null) filter2[1]=ADOTools.UserName;
						}
                  		// With no fourth entry, all table types are returned; otherwise the split
                  		// list built above is used.
                  		if (filter2[3]==null)
						{
				      		rs=dbma.getTables(filter2[0],filter2[1],filter2[2],null);
						}
						else
						{
						    String[] tt = new String[ve.size()];
  				      		ve.copyInto(tt);
				      		rs=dbma.getTables(filter2[0],filter2[1],filter2[2],tt);
					  	}
     	     	break;
     	   	case 22:   // provider types
 				rs=dbma.getTypeInfo();
     	    break;
	 	   	case 29:   // procedure columns
  				rs=dbma.getProcedureColumns(filter2[0],filter2[1],filter2[2],filter2[3]);
     	    break;
    	    case 14:    // table privileges
     	        rs=dbma.getTablePrivileges(filter1[0],filter1[1],filter1[2]);
     	        break;
     	        
     	    case 17:    // schemata
     	     	rs=dbma.getSchemas();
     	    break;
     	    default:  throw new ADOException(3251,"The operation requested by the application is not supported by the provider.");
			}
			// Fields are built from the metadata result's own columns before the rows are handed
			// to fillCursor with the fields' cursor flags.
			buildFieldsFromMetaData(rs.getMetaData());
			this.fillCursor(this.cursor,rs,this.fields.count,true);
		}
		catch(SQLException sql)
		{
			handleSqlError(sql);
		}
		
		// Ceiling division: 23 rows at page size 10 gives 3; 0 rows gives 0, which the next line
		// raises to 1.
		if(recordCount%this.pageSize>0)
		{
			this.pageCount=recordCount/this.pageSize+1;
		}
		else
		{
			this.pageCount=recordCount/this.pageSize;
		}
		if( this.pageCount==0) this.pageCount=1;
		// When this initial move returns 100, EOF and BOF are both set.
		if(this.move(12,null)==100)	
		{			
			this.atBof = true;
			this.atEof = true;	
		}
		this.updatable = false;
		this.openState=1;
    }

	/**
	 * Puts the Error's message into an ADOException with code -1 and throws it; handleError does
	 * the same for any Exception.
	 */
	private void rethrowError(Error e) throws ADOException
	{
		ADOException e1 = new ADOException(-1);
		e1.setMessage(e.getMessage());
		throw e1;
	}

	/**
	 * Always throws. It prints the trace, closes open statements (ignoring any failure in doing
	 * so), adds an HError to the connection's error collection, and then throws an ADOException
	 * wrapping the SQLException.
	 */
	private void handleSqlError(SQLException e) throws ADOException 
	{
		  e.printStackTrace();
		  try
    	  {
    	      this.closeStatements(null);
    	  }catch(Exception err){}
		this.connection.GetErrors().append(new HError(e,"ADODB.RecordSet"));
		throw new ADOException(e);
	}

	private void handleError(Exception e) throws ADOException 
	{
		ADOException e1 = new ADOException(-1);
		e1.setMessage(e.getMessage());
		throw e1;
	}

	/**
	 * The current-record check is skipped only when editMode is 2. The command-type check comes
	 * last, so a read-only recordset reports 3251 before anything else.
	 */
	public void update() throws ADOException 
	{
		if(!this.updatable)
		   throw new ADOException(3251,"The operation requested by the application is not supported by the provider.");
		if(editMode!=2)
		{		
			if(atEof==true||atBof==true)
				throw new ADOException(3021,"Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
		}
		if(this.commandType!=(-10))
		   throw new ADOException(3219,"The operation requested by the application is not allowed in this context.");
        commitEdit();
	}

	/**
	 * Only 1, 2 or 3 pass; the value itself is not passed on to UpdateBatch.
	 */
	public void updatebatch(long x) throws ADOException
	{
		if((x != 1) && (x != 2) && (x != 3))
			throw new ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		this.UpdateBatch();
	}
    
	/**
	 * Unlike update(), editMode 2 is rejected outright here and a current record is always
	 * required; setFieldValues then assigns the values and resets the position.
	 */
	public void update(Object names, Object vals) throws ADOException
    {
		if(!this.updatable)
			throw new ADOException(3251,"The operation requested by the application is not supported by the provider.");

		if(this.editMode == 2)
			throw new ADOException(-2147217893,"Provider cannot determine identity for newly inserted rows.");

		if((atEof==true)||(atBof==true))
	    	throw new ADOException(3021,"Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");

		if(this.commandType!=(-10))
			throw new ADOException(3219,"The operation requested by the application is not allowed in this context.");

	    setFieldValues(names,vals);
		return;
	}

	
}

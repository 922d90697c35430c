/*
 * Implements a recordset over a JDBC connection. Rows are kept in linked CURSORLIB lists of
 * OIDNODE entries, and the recordset offers ADO-style getters, navigation, find, delete and row
 * fetching over them. Each cursor holds a current node between BOF and EOF sentinel nodes. The
 * Fields collection mirrors the current row: refreshCurrentRecord fills it either from a cached
 * row Vector or by reading the row again by its key. Public state such as cursorType, editMode,
 * lockType, cursorLocation and the atBof/atEof flags is shared by every method and decides which
 * branch each one takes. Dynamic cursors (type 2) keep no rows, so page counts and row reads run
 * cursor.DynSQL again on a statement. JDBC handles live in fields and are released by
 * closeStatements, which destroy calls for an open set.
 */
package HADO.GenericADO;

import ADOInterface.ADOCommand;
import ADOInterface.ADOConnection;
import ADOInterface.ADOException;
import ADOInterface.ADOFields;
import ADOInterface.ADOProperties;
import ADOInterface.ADORecordset;
import ADOInterface.synchro;

import HADO.ADOTools;
import HADO.HCommand;
import HADO.HConnection;
import HADO.HParameters;
import java.sql.Statement;
import java.util.Vector;

/**
 * Generic implementation to achieve the ADORecordSet interface 
 * and it's corresponding Recordset component on various database types
 */
public class Generic_Recordset implements ADORecordset, synchro {

    /**
     * Specifies the page number on which the current record resides
     */
    public long absolutePage = -1;

    /**
     * Specifies the ordinal position of the Recordset object's current record
     */
    public long absolutePosition = -1;

    /**
     * Specifies the ActiveConnection associated with the Recordset object
     */
    public HConnection connection = null;

    /**
     * Specifies a provider command string that represents a command to be
     * executed with a Recordset.
     */
    public String commandText = null;

    /**
     * Specifies the number of records that are cached locally in memory.
     */
    public long cacheSize = 1;

    /**
     * Specifies the location of the cursor engine.
     */
    public long cursorLocation = 2;

    /**
     * Indicates the type of locks placed on records during editing.
     */
    public long lockType = 1;

    /**
     * Indicates the unique identifier, string value, or restricting a Recordset object
     * to a subset of its records.
     */
    public String filter = "0";

    /**
     * Sort criteria returned by getSort.
     */
    public String baseTable = null;

    /**
     * Specifies the source for Recordset data. Can be a Command object, an SQL statement,
     * a table name, a stored procedure call or a file name.
     */
    public String source = "";

    /**
     * Status returned by getStatus when the edit mode matches none of the known values.
     */
    public long maxRecords = 0;

    /**
     * Marshal options returned by getMarshalOptions.
     */
    public long marshalOptions = 0;

    /**
     * Specifies the maximum number of records to return from a Recordset object.
     */
    public int maxRecords2 = 0;

    /**
     * Specifies the number of pages in a Recordset object.
     */
    public long pageCount = -1;

    /**
     * Specifies how many records constitute one page in the Recordset.
     */
    public long pageSize = 10;

    /**
     * Specifies whether the current  record position is after the last record in the Recordset object.
     */
    public boolean atEof = false;

    /**
     * Specifies whether the current  record position is before the first record in the Recordset object.
     */
    public boolean atBof = false;

    /**
     * Specifies the editing status of the current record.
     */
    public long editMode = 0;

    /**
     * Specifies the type of cursor used in a Recordset object.
     */
    public long cursorType = 0;

    /**
     * Specifies how many records are in the Recordset object.
     */
    public long recordCount = 0;

    /**
     * Used to determine whether the object is open or closed.
     */
    public long openState = 0;

    /**
     * Enable/disable the use to modify the set.
     */
    public boolean updatable = true;

    /**
     * While set, deleting a record lowers the record count; cleared when a record
     * in AddNew mode is deleted.
     */
    public boolean autoClose = true;

    /**
     * When set, queries are first run through executeQuery.
     */
    public boolean includeKeys = false;

    /**
     * SQL used to read the current record again by its key
     */
    public String keySql = null;

    /**
     * Type of command used for querying; records may only be deleted when it is -10
     */
    public int commandType;

    /**
     * Records affected by query
     */
    public int affectedCount = -1;

    /**
     * Command type returned by getCmdType
     */
    public long commandType2 = -1;

    /**
     * Database type
     */
    public int databaseType = 8;

    /**
     * Fields collection
     */
    public Generic_Fields fields = null;

    /**
     * Command object associated
     */
    public HCommand command = null;

    /**
     * Helper to access and modify Recordset
     */
    public Tools tools = new Tools();

    /**
     * Cursor being used
     */
    public CURSORLIB cursor = null;

    /**
     * Buffer cursor being used
     */
    public CURSORLIB bufferCursor = new CURSORLIB();

    /**
     * Base coursor
     */
    public CURSORLIB baseCursor = new CURSORLIB();

    /**
     * Batch cursor
     */
    public CURSORLIB batchCursor = new CURSORLIB();

    /**
     * ResultSet used to perform operations
     */
    public java.sql.ResultSet resultSet = null;

    /**
     * PreparedStatement used to execute prepared SQL statements if any
     */
    public java.sql.PreparedStatement preparedStatement = null;

    /**
     * Statement used to perform operations
     */
    public java.sql.Statement statement = null;

    /**
     * When set, deletes work on the batch cursor and the record count is always reported
     */
    public boolean cursorBuffered = false;

    /**
     * Offset for a specific column to get use
     */
    public int columnOffset = 0;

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
                buildKeyQuery(4, null, (Vector) cursor.CurrentOidNode.Oid);
                // keySql is prepared right after buildKeyQuery, which builds it from the key
                // Vector. setKeyParameters must then bind the same key before executeQuery runs.
                preparedStatement = connection.connection.prepareStatement(keySql);
                setKeyParameters(preparedStatement, 0, cursor.CurrentOidNode.Oid, keySql);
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
        // Handles are closed in the order: passed result set, result set, statement, then prepared
        // statement. Each field is set to null after closing, so calling this again skips what is
        // already closed.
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
    private Object fetchRecords(int recordRows, int iwant, int[] fieldIndex) throws ADOException {
        // A recordRows of -1 means all records and becomes recordCount. Values below -1 are
        // refused.
        if (recordRows < -1) {
            throw new ADOException(3219, "The operation requested by the application is not allowed in this context.");
        }

        if (recordRows == -1) {
            recordRows = (int) recordCount;
        }

        if (iwant != 0 && iwant != 1 && iwant != 2) {
            throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
        }

        // Marks 1 and 2 move to the first or last record before reading; 0 reads from the current
        // record.
        if (iwant == 1) {
            MoveFirst();
        } else if (iwant == 2) {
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
            if (iwant == 0) {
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
        // next node, until a node whose Oid is the same object as filterStart.Oid. The first node
        // is bookmark 1. Nodes are compared by reference, not with equals.
        OIDNODE node = FilteMove(cursor.BOFOidNode.Next, false);
        int mark = 1;
        Object i = filterStart.Oid;
        while (node.Oid != i) {
            if (node.Next != null) {
                node = FilteMove(node.Next, false);
                mark++;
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
     * Holds one column value of a cached row. It is used for long columns and for dynamic cursors,
     * and refreshCurrentRecord and getStringValue read Val and StreamLen from it.
     */
    public class fdSet {

        /**
         * Column value. getfdSet and getStringValue turn it into text, and a null Val reads as
         * null.
         */
        public Object Val = null;
        public int Type;
        public String Name = null;
        public int SQLType;
        /**
         * Stream length, copied into the field's streamLength by refreshCurrentRecord.
         */
        public int StreamLen = 0;
        public int index = 0;
    }
}

/*
 * Loads query results into a doubly linked list of row nodes, then moves a current position
 * through that list or by running the query again. buildCursor decides from the cursor and lock
 * settings whether a select is loaded as it is, or rewritten to read the columns of the table's
 * first unique index. fillCursor then reads every row into OIDNODE objects hung between BOF and
 * EOF sentinel nodes. move walks that list for codes 12 to 15 and, when editMode is 4, first
 * unlinks the current node through unlinkCurrentNode; moveByRequery instead re-executes DynSQL and
 * steps to cursor.rowid. The fields, columnTypes, statement and resultSet fields are shared by all
 * these steps, so fields must be populated before buildCursor runs.
 */
package HADO.GenericADO;
import ADOInterface.ADOException;
import ADOInterface.ADORecordset;
import ADOInterface.synchro;

import HADO.ADOTools;
import HADO.HConnection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Vector;

public class Generic_Recordset implements ADORecordset, synchro {
    public long absolutePage = -1L;
    /**
     * One-based position kept by move; code 15 sets it to recordCount, or to -1 when recordCount
     * is 0.
     */
    public long absolutePosition = -1L;
    public HConnection connection = null;
    public String source = null;
    public long commandType = 1L;
    public long lockType = 1L;
    public String filter = "";
    public long maxRecords = 0L;
    /**
     * Set only by unlinkCurrentNode, when removing a node leaves the current node at the end
     * (endReached) or the start (beginReached); while set, move returns 100 for that direction.
     */
    public boolean endReached = false;
    public boolean beginReached = false;
    /**
     * A value of 4 makes move unlink the current node before positioning; unlinkCurrentNode and
     * commitEdit put it back to 0.
     */
    public long editMode = 0L;
    public long cursorType = 0L;
    public long recordCount = 0L;
    public boolean updatable = true;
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
    public String tableName = null;
    /**
     * Holds the select text after any missing key columns were appended to it.
     */
    public String keySql = null;
    public String bareTableName = null;
    public String schemaName = null;
    public int sourceType;
    public int schemaType = -1;
    /**
     * Goes false as soon as an index column is not found among fields; buildCursor then appends
     * such columns to the select list.
     */
    public boolean keysInFields = true;
    public int databaseType = 8;
    /**
     * In the key-cursor paths, its length is the column count fillCursor reads after mapKeyTypes
     * runs.
     */
    public int[] columnTypes;
    public Generic_Fields fields = null;
    public Tools tools = new Tools();
    /**
     * cursor is the list move works on; bufferCursor and filterCursor get fresh sentinel nodes on
     * every fillCursor call.
     */
    public CURSORLIB cursor = null;
    public CURSORLIB bufferCursor = new CURSORLIB();
    public CURSORLIB filterCursor = new CURSORLIB();
    public ResultSet resultSet = null;
    public Statement statement = null;

    /**
     * Wraps one long or binary column value with its stream length, so a row vector can mix String
     * and fdSet elements.
     */
    public class fdSet {
        public Object Val;
        public int Type;
        public String Name;
        public int SQLType;
        public int StreamLen;
        public int index;

        public fdSet() {
            Val = null;
            Name = null;
            StreamLen = 0;
            index = 0;
        }
    }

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
                        if (k == 0) {
                            cursorlib.keyIndex[0] = fields.Field.length + 1;
                        } else {
                            cursorlib.keyIndex[k] = cursorlib.keyIndex[k - 1] + 1;
                        }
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
                                set = statement.executeQuery(name);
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
                            type = fields.Field[column].adoType;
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
        } catch (SQLException e) {}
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
        return loadCurrentRow();
    }

    /**
     * With editMode 4 nothing is saved unless force is true; otherwise a recordset that is not
     * updatable raises 3251 before the pending cursor is applied.
     */
    private int saveChanges(boolean force) throws ADOException {
        if (!force && editMode == 4L) {
            return 0;
        }
        if (!updatable) {
            throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
        }
        return applyCursor(pendingCursor(false), false);
    }

    /**
     * When synchronized, the delete runs through connection.synchroExecute with code 10 instead of
     * directly.
     */
    public void Delete() throws ADOException {
        if (isSynchronized()) {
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
                if (cursor.CurrentOidNode != null && cursor.CurrentOidNode.Next == null) {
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
                        loadCurrentRow();
                        break;
                    }
                case 12:
                    resultSet = executeStatement(cursor.DynSQL);
                    cursor.rowid = 1L;
                    if (resultSet.next()) {
                        loadCurrentRow();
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
                        loadCurrentRow();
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
                        loadCurrentRow();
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
                        loadCurrentRow();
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
            flushBatch();
            return;
        }
        if (editMode != 0L) {
            saveChanges(false);
        }
        editMode = 0L;
    }
}

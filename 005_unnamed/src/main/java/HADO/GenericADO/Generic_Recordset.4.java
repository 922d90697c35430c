/*
 * Implements an ADO-style recordset over JDBC. A source string is opened as a query, a table or a
 * stored-procedure call, and the resulting ResultSet becomes Generic_Fields metadata plus a
 * CURSORLIB cursor. Navigation, text export and editing then work against that cursor. Most
 * capitalised public methods either pass a numeric operation code, with arguments in a para, to
 * connection.synchroExecute, or call the lowercase method of the same name, depending on
 * hasDirectConnection(). Open overloads store cursor type, lock type and commandType2 before
 * opening, and edits are queued as CURFDS entries in changeStack for UpdateBatch to apply in
 * order.
 */
package HADO.GenericADO;

import ADOInterface.ADOConnection;
import ADOInterface.ADOException;
import ADOInterface.ADORecordset;
import ADOInterface.para;
import ADOInterface.synchro;

import HADO.ADOTools;
import HADO.HCommand;
import HADO.HConnection;
import HADO.HParameter;
import HADO.HParameters;
import HADO.convtoqbe;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class Generic_Recordset implements ADORecordset, synchro
{
    /**
     * One queued change in changeStack. UpdateBatch reads Operation to decide how to handle it and
     * uses oldOid as the cursor node it refers to: the current node for Operation 1, and the node
     * relinked for Operation 4. vfd and nodeVal start null.
     */
    public class CURFDS
    {
        public Vector      vfd;
        public int         Operation;
        public OIDNODE     oldOid;
        public Vector      nodeVal;

        public CURFDS()
        {
            vfd = null;
            oldOid = null;
            nodeVal = null;
        }
    }

    /**
     * Position, paging and row-limit settings. -1 and 0 are their starting values before any open.
     */
    public long absolutePosition = -1L;
    public long absolutePage = -1L;
    public String filter2 = "";
    public long maxRecords = 0L;

    /**
     * atEof and atBof are kept in step with cursor movement. getString sets atEof when a move
     * returns 100, and addnew clears both flags.
     */
    public boolean atEof = false;
    public boolean atBof = false;
    public long editMode = 0L;
    public long cursorType = 0L;
    public long recordCount = 0L;
    /**
     * Holds 0 until an open or procedure call completes, then 1. Supports returns false while it
     * is 0, and NextRecordSet sets it back to 0 on the recordset it moves away from.
     */
    public long openState = 0L;
    public boolean updatable = true;
    public boolean forwardOnly = false;
    public boolean hadError = false;
    /**
     * Set true by executeStoredProcedure. When true, openInternal keeps the statement open and
     * marks the recordset read-only, and NextRecordSet only looks for further results while it is
     * true.
     */
    public boolean hasMoreResults = false;
    /**
     * Set by addnew and cleared only when UpdateBatch has applied a non-empty changeStack.
     */
    public boolean hasPendingBatch = false;
    public String  tableName = null;
    public String  indexName = null;
    /**
     * Written from ADOTools.Distin_Numoftbs in openInternal. addnew and UpdateBatch both refuse to
     * run unless it is -10.
     */
    public int  commandType;
    public HConnection connection = null;
    public boolean ownsCursor = true;
    public int affectedCount = -1;
    /**
     * Stores the Options argument of Open and picks the branch in openInternal. The default -1
     * goes through tools.translate in the same way as 8.
     */
    public long commandType2 = -1L;
    /**
     * Compared in NextRecordSet, which accepts only 2, 3 and 5, and in openInternal, which strips
     * a trailing semicolon only for 7.
     */
    public int     databaseType = 8;
    public long    cacheSize = 1L;
    public long    cursorLocation = 2L;
    public long    lockType = 1L;
    /**
     * The string "0" means no filter is reapplied after opening. UpdateBatch gives "1" special
     * handling of baseCursor.
     */
    public String  filter = "0";
    /**
     * Holds sort text, not a table: openInternal and executeCommand pass it to setSort, and
     * appendSortClause appends it as an ORDER BY term.
     */
    public String  baseTable = null;

    public convtoqbe   qbeConverter = new convtoqbe();
    public Generic_Fields      fields = null;
    public HCommand     command = null;
    public Tools       tools            = new Tools();
    /**
     * Null when no edits are queued. UpdateBatch empties it and sets it back to null after
     * applying it.
     */
    public Vector      changeStack = null;
    public CURSORLIB      cursor = null;
    public CURSORLIB      baseCursor = new CURSORLIB();

    public ResultSet   resultSet = null;
    public Statement   statement = null;
    public boolean     isBatching = false;
    public String      source = "";

    /**
     * Holds the command text actually sent by openInternal, after any translation or SELECT
     * wrapping.
     */
    public String orgExeSQL = null;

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

        // The checked long is narrowed to int and passed on as the starting row of the two-int
        // Move overload.
        Move(numRecords,(int)lstart);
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
                errCode = moveByQuery( 13 );
            else
                errCode = moveCursor( 13, null );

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
                Move( (int)currentBook );
            }
            else
                moveCursor_to_BookMark( currentBook );
        }

        return (Object)strRet;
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
                        cursor = wrapResultSet( resultSet );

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
                cursor = wrapResultSet( resultSet );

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
     * and 1677824 also needs a connection whose Mode is not 1.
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

            case 1677824:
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
            fields.Field[i].state = 0;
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
}

package HADO.ADOSQLSvr;

import ADOInterface.ADOCommand;
import ADOInterface.ADOConnection;
import ADOInterface.ADOException;
import ADOInterface.ADOFields;
import ADOInterface.ADOProperties;
import ADOInterface.ADORecordset;
import ADOInterface.SyncroMethods;
import HADO.HCommand;
import HADO.HConnection;

import halc.com.IASPCom;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class SQLSvrRecordset implements ADORecordset, SyncroMethods, IASPCom {

    long AbsolutePage = -1;
    long AbsolutePosition = -1;
    HCommand ActiveCommand = null;
    HConnection ActiveConnection = null;
    boolean Bof = false;
    boolean Eof = false;
    long CacheSize = 1;
    long CursorLocation = 2;
    long CursorType = 0;
    long EditMode = 0;
    String Filter = "0";
    long LockType = 1;
    long MarshalOptions = 0;
    int MaxRecords = 0;
    long PageCount = -1;
    long PageSize = 10;
    long RecordCount = -1;
    String Sort = "";
    String Source = "";
    long State = 0;
    long Status = 0;
    SQLSvrFields Fields = null;
    Statement Stmt = null;
    PreparedStatement Globalpstmt = null;
    Vector vBatchRows = null;
    int CmdOptions = -1;
    Vector vAliasNames = null;
    Vector vTbsNames = null;
    SQLSvrCursor CursorLink = null;
    boolean bStrConn = false;
    boolean isProc = false;
    private int next = 1;
    String Source1 = null;
    private int NUM_Affected = -1;

    /**
     * Checks run in this order: closed (3704), then not updatable (3251), then no current row
     * (3021).
     */
    public void Update() throws ADOException {
        if (State == 0) { // adStateClosed == 0
            throw new ADOException(3704, "ADODB.RECORDSET");
        } else if (CmdOptions == 4
                || LockType == 1 // adLockReadOnly = 1
                || CursorLink.bSelectFunc) {
            throw new ADOException(3251, "ADODB.RECORDSET");
        } else if (Eof || Bof) {
            throw new ADOException(3021, "ADODB.RECORDSET");
        } else {
            SaveDatabase(true);
        }
    }

    public void Update(Object fn, Object fv) throws ADOException {
        if (State == 0) { // adStateClosed == 0
            throw new ADOException(3704, "ADODB.RECORDSET");
        } else if (CmdOptions == 4
                || LockType == 1 // adLockReadOnly = 1
                || CursorLink.bSelectFunc) {
            throw new ADOException(3251, "ADODB.RECORDSET");
        } else if (EditMode == 2) { // adEditAdd == 2
            throw new ADOException(-2147217893,
                    "Provider cannot determine identity for newly inserted rows.");
        } else if (Eof || Bof) {
            throw new ADOException(3021, "ADODB.RECORDSET");
        } else {
            SaveDatabase(true);
            SetValueAndSave(fn, fv);
        }
    }

    /**
     * Writes every pending batch entry. Element 0 is the kind: 1 means updated, 2 means appended,
     * and any other value hands the cursor in element 1 to the connection's synchro method 7.
     */
    public void UpdateBatch() throws ADOException {
        if (State == 0) { // adStateClosed == 0
            throw new ADOException(3704, "ADODB.RECORDSET");
        } else if (CmdOptions == 4
                || LockType == 1 // adLockReadOnly = 1
                || CursorLink.bSelectFunc) {
            throw new ADOException(3251, "ADODB.RECORDSET");
        } else {
            SaveDatabase(false);
            if (vBatchRows == null) {
                return;
            }
            int size = vBatchRows.size();
            for (int i = 0; i < size; i++) {
                Vector v1 = (Vector) vBatchRows.elementAt(i);
                Object v2 = null;
                int uby = Integer.parseInt(v1.elementAt(0).toString());
                if (uby == 1) { // Updated
                    // CurrentNode is set before the save, so the update is written for the row
                    // stored with the entry.
                    CursorLink.CurrentNode = (SQLSvrNode) v1.elementAt(3);
                    RealSavetoDatabase(1, (SQLSvrFields) v1.elementAt(1), v1.elementAt(2));
                } else if (uby == 2) { // Appended
                    RealSavetoDatabase(2, (SQLSvrFields) v1.elementAt(1));
                } else {
                    SQLSvrCursor cur1 = (SQLSvrCursor) v1.elementAt(1);
                    ActiveConnection.CallSynchroMethods(this, 7, 0, null, cur1);
                }
            }
            // The list is cleared only after every entry has been written.
            vBatchRows.removeAllElements();
        }
    }

    /**
     * AffectRecords is ignored.
     */
    public void UpdateBatch(long AffectRecords) throws ADOException {
        UpdateBatch();
    }

    /**
     * Undoes an added row by unlinking node1 from the chain between the BofNode and EofNode
     * sentinels, and lowers RecordCount by one. If node1 is the only node, its sentinel links are
     * left as they are.
     */
    private void cancelAdd(SQLSvrNode node1) {
        RecordCount--;
        Object v2 = null;

        if (node1.Prev == CursorLink.BofNode && node1.Next == CursorLink.EofNode) {
            /* the only node: nothing to unlink */
        } else if (node1.Prev != CursorLink.BofNode && node1.Next != CursorLink.EofNode) {
            /* delete from middle */
            node1.Prev.Next = node1.Next;
            node1.Next.Prev = node1.Prev;
        } else if (node1.Prev != CursorLink.BofNode && node1.Next == CursorLink.EofNode) {
            /* delete from end */
            if (node1.Prev != CursorLink.BofNode || node1.Next == CursorLink.EofNode) {
                node1.Prev.Next = CursorLink.EofNode;
                CursorLink.EofNode.Prev = node1.Prev;
            }
        } else /* ( node.Prev == BofNode && node.Next != EofNode ) */ {
            /* delete from head */
            node1.Next.Prev = CursorLink.BofNode;
            CursorLink.BofNode.Next = node1.Next;
        }
    }

    /**
     * Undoes a delete by linking node1 back in, and raises RecordCount by one. A middle node is
     * placed again after its stored Prev.
     */
    private void cancelDelete(SQLSvrNode node1) {
        RecordCount++;
        SQLSvrNode node2 = null;

        if (node1.Prev == CursorLink.BofNode && node1.Next == CursorLink.EofNode) {
            /* the only node */
            CursorLink.BofNode.Next = node1;
            CursorLink.EofNode.Prev = node1;
        } else if (node1.Prev != CursorLink.BofNode && node1.Next != CursorLink.EofNode) {
            /* delete from middle */
            node2 = node1.Prev;
            // node1.Next must be taken from node2.Next before node2.Next is overwritten, or the
            // rest of the chain is lost.
            node1.Next = node2.Next;
            node2.Next.Prev = node1;
            node2.Next = node1;
        } else if (node1.Prev != CursorLink.BofNode && node1.Next == CursorLink.EofNode) {
            /* delete from end */
            if (node1.Prev != CursorLink.BofNode || node1.Next == CursorLink.EofNode) {
                if (CursorLink.EofNode.Prev == null) {
                    CursorLink.BofNode.Next = node1;
                    CursorLink.EofNode.Prev = node1;
                } else {
                    node2 = CursorLink.EofNode.Prev;
                    node2.Next = node1;
                    node1.Prev = node2;
                    CursorLink.EofNode.Prev = node1;
                }
            }
        } else /* ( node.Prev == BofNode && node.Next != EofNode ) */ {
            /* delete from head */
            if (CursorLink.BofNode.Next == null) {
                CursorLink.BofNode.Next = node1;
                CursorLink.EofNode.Prev = node1;
            } else {
                node2 = CursorLink.BofNode.Next;
                CursorLink.BofNode.Next = node1;
                node1.Next = node2;
                node2.Prev = node1;
            }

        }
        // The chain holds at least node1 now, so the cursor is no longer at either end.
        Eof = Bof = false;
    }

    /**
     * Counts the SELECT statements in s that follow a semicolon outside quoted text, plus one for
     * the first statement. It returns true while count is below that number. For example, "select
     * a from t; select b from u" gives num = 2, so count 1 returns true and count 2 returns false.
     * Either quote character flips the in-string state.
     */
    private boolean checkNext(String s, int count) {
        int num = 1;
        String tmp = null;
        boolean bInStr = false;
        boolean bPoi = false;
        boolean bHasSelect = false;

        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == '\'' || s.charAt(i) == '\"') {
                bInStr = !bInStr;
            }
            if (bInStr == false) {
                bPoi = (s.charAt(i) == ';') ? true : false;
                if (bPoi == true) {
                    tmp = s.substring(i + 1);
                    bHasSelect = tmp.trim().toLowerCase().startsWith("select ");
                    if (bHasSelect) {
                        bPoi = false;
                        num++;
                    }
                }
            }
        }
        if (count < num) {
            return true;
        }
        return false;
    }

    /**
     * Statement close errors are ignored, so the recordset state is always reset.
     */
    public void destroy(boolean finalAll) {
        try {
            if (Stmt != null) {
                Stmt.close();
                Stmt = null;
            }
            if (Globalpstmt != null) {
                Globalpstmt.close();
                Globalpstmt = null;
            }
        } catch (Exception e) {
            // When we call this method, no matter the queries(Stmt or Pstmt)
            // are closed or not, we simply ignore them
        }
        Bof = false;
        Eof = false;
        CursorLink = null;
        Fields = null;
        if (State != 0) {
            if (ActiveConnection != null) {
                if (ActiveConnection.State != 0) {
                    // The connection's recordset count drops only if both this recordset and its
                    // connection are open. With bStrConn set, the connection is closed when no
                    // counted recordsets remain.
                    ActiveConnection.rsCount--;
                    if (bStrConn) {
                        if (ActiveConnection.rsCount < 1) {
                            try {
                                ActiveConnection.close1();
                                ActiveConnection.State = 0;
                            } catch (ADOException e) {
                            }
                        }
                    }
                }
            }
            State = 0;
        }
        // Only a final destroy hands this recordset to ActiveConnection.put.
        if (finalAll) {
            if (ActiveConnection != null) {
                ActiveConnection.put(this);
            }
        }
    }

    /**
     * JDBC columns are numbered from 1, while Field is indexed from 0.
     */
    private void fillFieldsData(ResultSetMetaData rsmd)
            throws SQLException {
        //get column count and create array
        int colcnt = rsmd.getColumnCount();
        Fields.Count = colcnt;
        Fields.Field = new SQLSvrField[colcnt];
        //fill one field per column
        for (int i = 0; i < colcnt; i++) {
            Fields.Field[i] = new SQLSvrField();
            Fields.Field[i].Name = rsmd.getColumnName(i + 1);
            //Retrieve the designated column's SQL type.
            //setting Fields.Field[i].Type
            final int dbtype = rsmd.getColumnType(i + 1);
            final int numScale = rsmd.getScale(i + 1);

            int ai = SQLSvrTools.getADOType(dbtype, numScale);

            Fields.Field[i].Type = ai;
            Fields.Field[i].isAutoInc = rsmd.isAutoIncrement(i + 1);
            if (ai == 131 || ai == 14) {
                Fields.Field[i].NumericScale = numScale;
            } else {
                // 255 is stored as the scale of every type other than 131 and 14.
                Fields.Field[i].NumericScale = 255;
            }
            Fields.Field[i].dbName = ActiveConnection.connection.getCatalog();
            Fields.Field[i].SchemaName = rsmd.getSchemaName(i + 1);
            Fields.Field[i].TableName = rsmd.getTableName(i+1);
            if (ai == 16 || ai == 17 || ai == 11) {			// adTinyint, adUnsignedTinyint, adBoolean
                Fields.Field[i].DefinedSize = 1;
            } else if (ai == 2 || ai == 18) {				// adSmallint, adUnsignedSmallint
                Fields.Field[i].DefinedSize = 2;
            } else if (ai == 3 || ai == 19 || ai == 4) {	// adInteger, adUnsignedInt, adSingle
                Fields.Field[i].DefinedSize = 4;
            } else if (ai == 20 || ai == 21 || ai == 5 || ai == 6 || ai == 133 || ai == 134) {	// adBigint, adUnsignedBigint, adDouble, adCurrency, adDBDate, adDBTime
                Fields.Field[i].DefinedSize = 8;
            } else if (ai == 135) {	//adDBTimeStamp
                Fields.Field[i].DefinedSize = 16;
            } else if (ai == 72) {	//adGUID
                Fields.Field[i].DefinedSize = 38;
            } else if (ai == 131 || ai == 14) { //adNumeric, adDecimal
                Fields.Field[i].DefinedSize = 19;
            } else if (ai == 128 || ai == 204) {//adBinary, adVarBinary
                // Binary types get half the display size; for example, a display size of 20 gives
                // a DefinedSize of 10.
                Fields.Field[i].DefinedSize = rsmd.getColumnDisplaySize(i + 1) / 2;
            } else {
                Fields.Field[i].DefinedSize = rsmd.getColumnDisplaySize(i + 1);
            }
            Fields.Field[i].Precision = rsmd.getPrecision(i + 1);
            /* setting Fields.Field[i].Attributes */
            if (ai == 16 || ai == 2 || ai == 3 || ai == 20
                    || ai == 17 || ai == 18 || ai == 19 || ai == 21
                    || ai == 4 || ai == 5 || ai == 6 || ai == 14
                    || ai == 131 || ai == 11 || ai == 129 || ai==130
                    || ai == 128 || ai == 133 || ai==134 || ai==135 || ai==72) {
                //adFldFixed = 16;
                Fields.Field[i].Attributes += 16;
                Fields.Field[i].attribArry[3] = true;
            } else if (ai == 205 || ai == 201 || ai == 203) {
                //adFldLong = 128;
                Fields.Field[i].Attributes += 128;
                Fields.Field[i].attribArry[6] = true;
            }

            // A column that is neither read-only nor writable gets flag 4.
            if (rsmd.isReadOnly(i + 1)) {
                // read-only columns get no update flag
            } else if (rsmd.isWritable(i + 1)) //the designated column might be successfully written
            {
                Fields.Field[i].Attributes += 8;
                Fields.Field[i].attribArry[2] = true;
            } else {
                Fields.Field[i].Attributes += 4;
                Fields.Field[i].attribArry[1] = true;
            }

            //check nullable
            if (rsmd.isNullable(i + 1) == ResultSetMetaData.columnNullable) {
                //adFldIsNullable = 32; adFldMayBeNull = 64;
                Fields.Field[i].Attributes += 32;
                Fields.Field[i].Attributes += 64;
                Fields.Field[i].attribArry[4] = true;
                Fields.Field[i].attribArry[5] = true;
            }
            Fields.Field[i].ParentFds = this.Fields;
        }
    }

    /**
     * Looks up a unique index on the first table in vTbsNames and adds its columns to the cursor
     * query as a row key. It returns false when there is no table name, or when no usable unique
     * key is found.
     */
    public boolean fillKeyInfo() throws ADOException {
        int i = 0, j = 0, k = 0, colcnt = 0;
        String uby = new String();
        String tbsName = null;
        String cat = null;
        String schema = null;

        try {
            tbsName = vTbsNames.elementAt(0).toString();
        } catch (Exception e) {
            return false;
        }

        // Splits "cat.schema.table" or "schema.table". For example, "db.dbo.T" gives cat "db",
        // schema "dbo", table "T", and "dbo.T" gives schema "dbo" with a null catalog. Empty parts
        // become null, so getIndexInfo does not narrow on them.
        i = tbsName.indexOf(".");
        j = -1;
        if (i != -1) {
            cat = tbsName.substring(0, i);
            uby = tbsName.substring(i + 1);
            j = uby.indexOf(".");
            if (j != -1) {
                if (cat.equals("")) {
                    cat = null;
                }
                schema = uby.substring(0, j);
                if (schema.equals("")) {
                    schema = null;
                }
                tbsName = uby.substring(j + 1);
            } else {
                // only "schema.table": the first part is the schema
                schema = cat;
                cat = null;
                if (schema.equals("")) {
                    schema = null;
                }
                tbsName = uby;
            }
        }

        // A quoted name loses its first and last characters.
        if (tbsName.charAt(0) == '\"') {
            tbsName = tbsName.substring(1, tbsName.length() - 1);
        }

        boolean bRet = false;
        ResultSet keySet = null;
        try {
            DatabaseMetaData dm = ActiveConnection.dbma;
            Object v1 = null;
            Object v2 = null;

            String curkeyName = null;
            Vector vu = new Vector();
            boolean bMulKey = false;

            try {
                // The shared statement is closed before the metadata query and recreated after it.
                Stmt.close();
            } catch (Exception e) {
            }

            /* public abstract java.sql.ResultSet getIndexInfo(java.lang.String catalog,
             java.lang.String schema, java.lang.String table, boolean unique,
            boolean approximate) throws java.sql.SQLException;
             */
            keySet = dm.getIndexInfo(cat, schema, tbsName, true, true);
            // getIndexInfo is asked for unique indexes only. Column 6 is INDEX_NAME and column 9
            // is COLUMN_NAME; rows with a null index name hold table statistics and are skipped.
            boolean b = keySet.next();

            while (b) {
                String idxName = keySet.getString(6);
                String colName = keySet.getString(9);

                if (idxName == null) {
                    b = keySet.next();
                    continue;
                }

                j = Fields.FindName(colName);
                if (j != -1) {
                    Fields.Field[j].isUniqueIndex = true;
                }

                if (curkeyName == null) {
                    curkeyName = idxName;
                }

                // Columns are collected while rows belong to the same index. When a new index name
                // appears, the collected set is kept only if every column is among the result
                // fields. In that case the loop stops with bMulKey set.
                if (curkeyName.equals(idxName)) {
                    /*setting vu*/
                    vu.addElement(colName);
                } else {
                    bMulKey = true;
                    colcnt = vu.size();

                    /* check that every column of the index is among the fields */
                    for (j = 0; j < colcnt; j++) {
                        String value = vu.elementAt(j).toString();
                        boolean bExist = false;

                        for (k = 0; k < Fields.Count; k++) {
                            if (value.equalsIgnoreCase(Fields.Field[k].Name)) {
                                bExist = true;
                                k = Fields.Count;
                            }
                        }//for

                        if (bExist == false) {
                            bMulKey = false;
                            j = colcnt;
                        }
                    }//for

                    if (bMulKey) {
                        b = false;// no need to run the loop
                        continue;
                    }

                    b = keySet.next();
                    if (b) {
                        vu.removeAllElements();
                        curkeyName = idxName;
                    }//if
                    continue;
                }//else
                b = keySet.next();
                bRet = true;
            }//while(b)

            keySet.close();
            keySet = null;
            try {
                Stmt = ActiveConnection.connection.createStatement();
            } catch (Exception e) {
            }

            /* if there is "DISTINCT" or "GROUP BY" in current keys, should NOT treat the combine as unique key,
             *    except the combine has a unique index.
             */
            if (((CursorLink.Name.toUpperCase().indexOf(" DISTINCT ") != -1)
                    || (CursorLink.Name.toUpperCase().indexOf(" GROUP BY ") != -1))
                    && (bMulKey == false)) {
                bRet = false;
            }

            if (bRet) {

                // format "keyColumns" string
                StringBuffer Buf_Sql = new StringBuffer();
                String tmp = CursorLink.Name;

                Buf_Sql.append(tmp);

                // get index variables
                colcnt = vu.size();

                // set the variables
                CursorLink.ColName = new String[colcnt];
                CursorLink.ColType = new int[colcnt];
                CursorLink.bUniquekey = true;

                // get row key list
                StringBuffer Buf_key = new StringBuffer();
                //got associate table alias
                Object oai = vAliasNames.elementAt(0);
                for (i = 0; i < colcnt; i++) {
                    Object o = vu.elementAt(i);
                    uby = o.toString();
                    CursorLink.ColName[i] = uby;

                    if (oai != null) {
                        // Each key column is prefixed with the table alias if there is one,
                        // otherwise with the quoted table name. The trailing ", " keeps the
                        // original select list after the keys.
                        Buf_key.append(oai).append(".").append(uby).append(", ");
                    } else {
                        Buf_key.append("\"").append(tbsName).append("\".\"").append(uby).append("\"").append(", ");
                    }
                }
                tmp = (CursorLink.Name).toLowerCase();
                // With TOP, the keys go right after "TOP n ". For example, in "select top 10 a
                // from t" the count "10" starts at 11, so the keys are inserted at 11 + 2 + 1 =
                // 14, before "a".
                k = tmp.indexOf("top");
                if (k != -1) {
                    try {
                        uby = tmp.substring(tmp.indexOf("top") + 4);
                        uby = uby.trim();
                        String count = uby.substring(0, uby.indexOf(" "));
                        i = Integer.parseInt(count);
                        // insert the keys right after "TOP n "
                        j = tmp.indexOf(count) + count.length() + 1;
                        Buf_Sql.insert(j, Buf_key);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // Without TOP, the keys are inserted at offset 7, right after "select ".
                    Buf_Sql.insert(7, Buf_key);
                }
                // set update command
                MakeLink_forKey(Buf_Sql);
            }
        } catch (SQLException e) {
            bRet = false;
            try {
                if (keySet != null) {
                    keySet.close();
                    keySet = null;
                }
            } catch (SQLException e1) {
            }
            throwADOException(e);
        }
        return bRet;
    }

    public long getAbsolutePage() throws ADOException {
        if (State == 0) {
            throw new ADOException(3704, "ADODB.RECORDSET");
        } else if (CursorType == 2) { // adOpenDynamic == 2
            throw new ADOException(3251, "ADODB.RECORDSET");
        } else if (CursorLocation == 3 && CursorType != 2) {
            // Rounds the page number up. With PageSize 10, position 25 is page 3 and position 20
            // is page 2; position -1 stays -1.
            if ((AbsolutePosition % PageSize) > 0) {
                AbsolutePage = (AbsolutePosition / PageSize) + 1;
            } else {
                AbsolutePage = AbsolutePosition / PageSize;
            }
            if (AbsolutePosition == -1) {
                AbsolutePage = -1;
            }
            return (AbsolutePage);
        } else if (!Bof && !Eof) {
            return -1;
        } else {
            return -3;
        }
    }

    public long getAbsolutePosition() throws ADOException {
        long position = -1;

        if (State == 0) {
            throw new ADOException(3704, "ADODB.RECORDSET");
        }

        if (Status == 0x4) { // adRecDeleted = 0x4
            throw new ADOException(-2147217885, "ADODB.RECORDSET");
        } else if (Eof && Bof) {
            position = -1;//adPosEOF = -3; adPosBOF = -2
        } else if (Bof) {
            position = -2;
        } else if (Eof) {
            position = -3;
        } else if (CursorLocation == 3) // adUseClient
        {
            position = AbsolutePosition;
        }
        return position;
    }

    public ADOCommand getActiveCommand() throws ADOException {
        return ActiveCommand;
    }

    public ADOConnection getActiveConnection() throws ADOException {
        if (State == 0 && ActiveConnection == null) { // adStateClosed = 0x0
            throw new ADOException(91, "ADODB.RECORDSET");
        }
        return ActiveConnection;
    }

    public final String getAlias() {
        String s = "iASP_ADOSqlServer 1.000";
        return s;
    }

    public boolean getBof() throws ADOException {

        if (State == 0) {
            throw new ADOException(3704, "ADODB.RECORDSET");
        }
        return Bof;
    }

    public long getBookmark() throws ADOException {
        if (State == 0) {
            throw new ADOException(3704, "ADODB.RECORDSET");
        } else if (CursorType == 2 || CursorType == 0) {
            throw new ADOException(3251, "ADODB.RECORDSET");
        } else if (!Eof && !Bof) {
            return AbsolutePosition;
        } else {
            throw new ADOException(3021, "ADODB.RECORDSET");
        }
    }

    public long getCacheSize() throws ADOException {
        return CacheSize;
    }

    public long getCmdType() {
        return CmdOptions;
    }

    public long getCursorLocation() throws ADOException {
        return CursorLocation;
    }

    public long getCursorType() throws ADOException {
        return CursorType;
    }

    public long getEditMode() throws ADOException {
        if (State == 0) {
            throw new ADOException(3704, "ADODB.RECORDSET");
        } else if (Eof || Bof) {
            throw new ADOException(3021, "ADODB.RECORDSET");
        } else {
            return EditMode;
        }
    }

    public boolean getEof() throws ADOException {
        if (State == 0) {
            throw new ADOException(3704, "ADODB.RECORDSET");
        }
        return Eof;
    }

    /**
     * Numbers are truncated through a double, so 2.7 gives 2, and the result is not range checked.
     * Names match case-insensitively, and an unknown name gives -1.
     */
    private int getFieldIndex(Object obj) {
        int I = -1;

        int j = this.Fields.Count;
        if (obj instanceof Number) {
            try {
                I = (new Double(obj.toString())).intValue();
            } catch (Exception e) {
                I = -1;
            }
        } else if ((obj instanceof String)) {
            String colName = obj.toString();
            for (int m = 0; m < j; m++) {
                if (colName.equalsIgnoreCase(this.Fields.Field[m].Name)) {
                    return m;
                }
            }
        }
        return I;
    }

    public ADOFields getFields() throws ADOException {
        return Fields;
    }

    public String getFilter() throws ADOException {
        // A null or empty filter is reported as "0".
        if (Filter == null || Filter.equals("")) {
            return "0";
        }//adFilterNone = "0"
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
        return NUM_Affected;
    }

    public long getPageCount() throws ADOException {
        if (State == 0) {
            throw new ADOException(3704, "ADODB.RECORDSET");
        } else {
            // A PageSize at or above RecordCount gives one page, including when RecordCount is 0
            // or -1. Otherwise the result is rounded up: 25 records at 10 per page give 3 pages.
            if (PageSize >= RecordCount) {
                PageCount = 1;
            } else if ((RecordCount % PageSize) > 0) {
                PageCount = (RecordCount / PageSize) + 1;
            } else {
                PageCount = RecordCount / PageSize;
            }

            return PageCount;
        }
    }

    public long getPageSize() throws ADOException {
        return PageSize;
    }

    public ADOProperties getProperties() throws ADOException {
        return null;
    }

    public long getRecordCount() throws ADOException {
        // A procedure result with a client cursor returns its count even when the recordset is
        // closed, because this check comes before the State check.
        if (isProc && CursorLocation == 3) {
            return RecordCount;
        }

        if (State == 0) {
            throw new ADOException(3704, "ADODB.RECORDSET");
        } else if (CursorType == 0 || CursorType == 2) {
            return -1;
        }
        return RecordCount;
    }

    public ResultSet getRs() {
        return null;
    }

    public String getSort() throws ADOException {
        return Sort;
    }

    public String getSource() throws ADOException {
        // Source1 is preferred over Source. A source with no space under CmdOptions 2 is treated
        // as a table name, so "T" becomes "select * from T".
        if (Source1 != null) {
            if (Source1.indexOf(' ') == -1 && CmdOptions == 2) {
                return "select * from " + Source1;
            } else {
                return Source1;
            }
        } else if (Source.indexOf(' ') == -1 && CmdOptions == 2) {
            return "select * from " + Source;
        } else {
            return Source;
        }
    }

    public long getState() throws ADOException {
        return State;
    }

    public long getStatus() throws ADOException {
        if (State == 0) {
            throw new ADOException(3704, "ADODB.RECORDSET");
        } else if (Eof || Bof) {
            throw new ADOException(3021, "ADODB.RECORDSET");
        } else {
            return Status;
        }
    }
}

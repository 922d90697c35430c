package HADO.HADOOracle;

import ADOInterface.ADOCommand;
import ADOInterface.ADOConnection;
import ADOInterface.ADOException;
import ADOInterface.ADORecordset;

import HADO.ADOTools;
import HADO.HCommand;
import HADO.HConnection;

import halc.com.IASPCom;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class OraRecordSet implements ADORecordset, IASPCom {
    HConnection ActiveConnection = null;// active connection
    boolean Eof = false;// is or not at the end of record set?
    boolean Bof = false;// is or not at the beginning of record set?
    long CacheSize = 1;// number of records cached locally
    long CursorLocation = 2;// location of cursor service
    long CursorType = 0;
    long LockType = 1;
    long EditMode = 0;
    /**
     * "1" makes saveValue also record each saved row into filterCursorLib.
     */
    String Filter = "0";
    String Source = "";
    long State = 0;
    long Status = 0;
    long PrevEditMode = 0;
    long PageSize = 10;
    long CmdType = -1;
    OraFields fields = null;
    String valid_tbname = null;// table name that referred
    ResultSet rs = null;
    PreparedStatement pstmt = null;
    Statement stmt = null;
    HCommand ActiveCommand = null;// associated command
    String FetchSQL = null;// sql statement executed
    public CURSORLIB CursorLib = null;// record cached
    CURSORLIB bufCursorLib = new CURSORLIB();// buffered record set
    public long RecordCount = 0;// count of record
    boolean Retrievedfds = false;// are fields obtained or not?
    Vector AllBatchFds = null;// the field buffer of every record
    Vector addin = null;// fields to be added to AllBatchFds for the present record
    long rowcount = 0;// the count of record return
    boolean SimpleAssign = false;// use the dynamic fetch path?
    long AbsolutePage = -1;// The requested page for the current AbsolutePage
                           // property
    CURSORLIB filterCursorLib = new CURSORLIB();// filtered record set

    /**
     * Without batch locking, only a deleted record reports a status. With it, EditMode 1 maps to
     * 2, 2 to 1 and 4 to 4. Otherwise the current node's STATUS is returned, or 8 on the dynamic
     * path.
     */
    public long getStatus() throws ADOException {
        valid_state_close();
        // 4: batch optimistic locking
        if (LockType != 4) {
            if (EditMode == 4)
                return 262144; // Status 0x40000 when a record is deleted immediately

            return 0;
        }

        if (EditMode == 0) {
            if (SimpleAssign)
                return 8;

            return CursorLib.CurrentOidNode.STATUS;
        } else if (EditMode == 1) {
            return 2;
        } else if (EditMode == 2) {
            return 1;
        } else if (EditMode == 4) {

            return 4;
        }

        return Status;
    }

    /**
     * Marks fields named as columns of the table's unique indexes (column 9 of getIndexInfo is
     * COLUMN_NAME). The part after the first dot is used. When it holds a quote, its first and
     * last characters are dropped, so SCOTT."EMP" becomes EMP. Any failure is swallowed and the
     * flags stay as they were.
     */
    private void getUnique(String tbname) {
        try {
            String idxname = "";
            String unitename = null;
            int pos = tbname.indexOf('.');
            // first get the indexinfo
            if (pos != -1) {
                unitename = valid_tbname.substring(pos + 1);
            } else {
                unitename = valid_tbname;
            }
            if (unitename.indexOf('"') != -1) {
                unitename = unitename.substring(1, unitename.length() - 1);
            }

            // The name is upper-cased to match how Oracle stores unquoted names. The last argument
            // lets the driver return approximate statistics.
            ResultSet rstmp = ActiveConnection.dbma.getIndexInfo(null, ADOTools.UserName, unitename.toUpperCase(), true,
                    true);
            while (rstmp.next()) {
                idxname = rstmp.getString(9);
                if (idxname != null) {
                    int tx = fields.FindName(idxname);
                    if (tx != -1)
                        fields.Field[tx].isUniqueIndex = true;
                }
            }
            rstmp.close();
        } catch (Exception e) {

        }

    }

    /**
     * 1-based position of the node after BOF, found by comparing Oid references. For example, the
     * third node gives 3. The node must be in the list.
     */
    long get_bookmark(OIDNODE oidnode) {

        if (SimpleAssign)
            return rowcount;

        OIDNODE ptmp = null;
        long num = 1;

        ptmp = CursorLib.BOFOidNode.Next;

        Object oid = oidnode.Oid;
        while (ptmp.Oid != oid) {
            if (ptmp.Next != null) {
                ptmp = ptmp.Next;
            }
            num++;
        }

        return num;

    }

    /**
     * Relinks CursorLib so BOF, the current node and EOF form a one-node list. The nodes after the
     * current one are dropped from CursorLib itself. The copy comes from the filtered set when
     * that set has rows. RecordCount is left alone in the filtered case.
     */
    private CURSORLIB getbufCursorLib()
    {

        if (CursorLib.CurrentOidNode != null) {
            // first link BOF, the current node and EOF into a single-node list
            CursorLib.BOFOidNode.Next = CursorLib.CurrentOidNode;
            CursorLib.CurrentOidNode.Prev = CursorLib.BOFOidNode;
            CursorLib.CurrentOidNode.Next = CursorLib.EOFOidNode;
            CursorLib.EOFOidNode.Prev = CursorLib.CurrentOidNode;
        }

        if (filterCursorLib.BOFOidNode.Next != null)
            bufCursorLib = filterCursorLib.Clone();
        else
            bufCursorLib = CursorLib.Clone();

        if (bufCursorLib.BOFOidNode.Next == null)
            RecordCount = 0;
        else {
            if (filterCursorLib.BOFOidNode.Next == null)
                RecordCount = 1;

        }

        return bufCursorLib;
    }

    private OraField initField(String name, int ptype, int size, int prec) {
        OraField field = new OraField();
        field.Name = name;
        field.Type = ptype;
        field.DefinedSize = size;
        field.Precision = prec;
        field.parentfds = fields;
        return field;
    }

    /**
     * Sets only the count; newField allocates and fills the Field array.
     */
    private void initFields(long count) {
        fields = new OraFields();
        fields.Count = (int) count;
        fields.parentdy = this;
    }

    /**
     * 13 moves next, 14 moves previous. Pending edits are saved before the bound checks, so they
     * are kept even when the move throws. 100 sets only the flag for the direction of travel. -1
     * sets both flags.
     */
    void mMOVERECORD(int operflag) throws ADOException {
        // first save the present operation

        saveSingle();

        // move next (13) or previous (14)
        int rc = 0;
        if (operflag == 13 && Eof) {
            throw new ADOException(3021,
                    "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");

        }
        if (operflag == 14 && Bof) {
            throw new ADOException(3021,
                    "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");

        }

        if (SimpleAssign)
            rc = dynDMFetch(operflag, null);
        else
            rc = DMFetch(operflag, null);
        // 100: no more rows in that direction
        if (rc == 100) {
            if (operflag == 13)
                Eof = true;
            else
                Bof = true;
        } else if (rc == -1) {
            Eof = true;
            Bof = true;
        } else {
            Eof = false;
            Bof = false;
            EditMode = 0;
        }
        EditMode = 0;
    }

    /**
     * lp is 1-based. A pending delete is removed first. Stepping onto the EOF sentinel, whose Oid
     * is null, sets both Eof and Bof. A position below 1 sets only Bof.
     */
    void moveCursorPostion(long lp) throws ADOException {

        if (EditMode == 4)// The record is deleted
            DeleteOidNode(20);

        if (!SimpleAssign) {
            OIDNODE OidNode = (OIDNODE) CursorLib.BOFOidNode.Next;
            if (OidNode == null)
                return;
            int cp = (int) lp;

            if (cp < 1) {
                Bof = true;
                return;
            } else {
                for (int tx = 1; tx < cp; tx++) {
                    if (OidNode.Next.Oid == null) {
                        Eof = true;
                        Bof = true;
                        return;

                    } else {
                        OidNode = OidNode.Next;
                    }
                }
                CursorLib.CurrentOidNode = OidNode;
                Bof = false;
                Eof = false;
                // Reruns the fetch so the fields hold the newly current row.
                execute_preparedQuery(FetchSQL);

            }
        } else {
            int tmprc = dynDMFetch(10, new Long(lp).toString());
            // 300 means the position was not reached. The flag set follows the sign of lp.
            if (tmprc == 300) {
                if (lp > 0)
                    Eof = true;
                else if (lp < 0)
                    Bof = true;
            }
        }
    }

    void moveCursor_to_BookMark(long bookmark) throws ADOException {
        String tmpmark = new Long(bookmark).toString();
        moveCursor_to_BookMark(tmpmark);

    }

    /**
     * Null, empty or unknown bookmarks all raise 3159. Success clears both Eof and Bof.
     */
    public void moveCursor_to_BookMark(String bookmark) throws ADOException {
        if (bookmark == null) {
            throw new ADOException(3159, "Invalid BookMark.");

        } else if (bookmark.equals(""))
            throw new ADOException(3159, "Invalid BookMark.");
        if (SimpleAssign) {
            int tmprc = dynDMFetch(10, bookmark);

            if (tmprc == 300)
                throw new ADOException(3159, "Invalid BookMark.");
        } else {
            int tmprc = DMFetch(10, bookmark);
            if (tmprc == 300)
                throw new ADOException(3159, "Invalid BookMark.");
        }

        Eof = false;
        Bof = false;
    }

    /**
     * A null BOFOidNode.Next is the empty-set marker tested in getbufCursorLib.
     */
    private void newCursorLib_null(CURSORLIB bf) {
        bf.BOFOidNode = new OIDNODE(null);
        bf.EOFOidNode = new OIDNODE(null);
        bf.BOFOidNode.Next = null;
    }

    /**
     * Builds the field list from result set metadata. JDBC columns are 1-based, while Field
     * entries are 0-based. The Attributes sums assume each OraField starts from zero.
     */
    void newField(ResultSetMetaData rsmd) throws ADOException {
        try {
            int ColCount = rsmd.getColumnCount();
            initFields(ColCount);
            fields.Field = new OraField[ColCount];

            for (int i = 0; i < ColCount; i++) {
                fields.Field[i] = new OraField();
                fields.Field[i].Name = rsmd.getColumnName(i + 1);
                int coltype = rsmd.getColumnType(i + 1);
                // The raw JDBC type is kept in SQLType. From here on, coltype holds the ADO type.
                fields.Field[i].SQLType = coltype;
                fields.Field[i].dbName = this.ActiveConnection.connection.getCatalog();
                fields.Field[i].SchemaName = rsmd.getSchemaName(i + 1);
                fields.Field[i].TableName = valid_tbname;
                int Tmpprec = rsmd.getScale(i + 1);
                coltype = ADOTools.convertJDBCtoADOType(coltype, Tmpprec);
                if (coltype == 14 || coltype == 131)
                    fields.Field[i].NumericScale = Tmpprec;
                else
                    fields.Field[i].NumericScale = 255;

                fields.Field[i].Type = coltype;
                fields.Field[i].DefinedSize = rsmd.getColumnDisplaySize(i + 1);
                try {
                    if (coltype != 8 && coltype != 129
                            && coltype != 200 && coltype != 201
                            && coltype != 130 && coltype != 202
                            && coltype != 203 && coltype != 128
                            && coltype != 204 && coltype != 205)
                        fields.Field[i].Precision = rsmd.getPrecision(i + 1);
                    else
                        fields.Field[i].Precision = 255;
                } catch (Exception e) {

                }
                fields.Field[i].isAutoInc = rsmd.isAutoIncrement(i + 1);

                fields.Field[i].isNullable = rsmd.isNullable(i + 1);
                // A nullable column gets both 32 and 64.
                if (fields.Field[i].isNullable == 1) {
                    fields.Field[i].Attributes += 32;
                    fields.Field[i].Attributes += 64;
                }
                if (rsmd.isWritable(i + 1))
                    fields.Field[i].Attributes += 4;
                else
                    fields.Field[i].Attributes += 8;

                if (coltype == 129 || coltype == 200) {
                    fields.Field[i].ActualSize = rsmd.getColumnDisplaySize(i + 1);
                } else
                    OraTools.makedatatype(fields.Field[i]);

                // long types are flagged as long, the rest as fixed
                if (coltype != 205 && coltype != 128
                        && coltype != 204) {
                    fields.Field[i].Attributes += 16;

                } else {
                    fields.Field[i].Attributes += 128;
                }
                fields.Field[i].parentfds = fields;
                fields.Field[i].ordinalposition = i;
            }

        } catch (SQLException e) {
            throwADOException(e);
        }
    }

    /**
     * Reruns CursorLib.name. With parameters, a new PreparedStatement is prepared and bound on
     * each call; otherwise one Statement is reused.
     */
    ResultSet reExecute() throws ADOException {
        ResultSet rs1 = null;
        try {
            if (ActiveCommand != null) {
                if (ActiveCommand.Num_Quest == 0) {
                    if (stmt == null)
                        stmt = ActiveConnection.connection.createStatement();
                    rs1 = stmt.executeQuery(CursorLib.name);
                } else {
                    pstmt = ActiveConnection.connection.prepareStatement(CursorLib.name);
                    BindParams(pstmt);
                    rs1 = pstmt.executeQuery();
                }
            } else {
                if (stmt == null)
                    stmt = ActiveConnection.connection.createStatement();
                rs1 = stmt.executeQuery(CursorLib.name);
            }
        } catch (SQLException e) {

            throwADOException(e);
        }
        return rs1;
    }

    // save the operation to DB
    public void saveSingle() throws ADOException {
        try {
            // check the object state and valid issues
            if (State == 0) {
                if (ActiveConnection == null || ActiveConnection.State == 0)
                    return;
                if (Source == null || Source.equals("")) {
                    throw new ADOException(0x80020005, "Type mismatch.");
                }

                // while closed, fetch the field metadata once
                if (!Retrievedfds) {
                    try {
                        if (ActiveCommand != null) {
                            // The number of placeholders in Source decides between a plain and a
                            // prepared statement.
                            ActiveCommand.Num_Quest = ADOTools.getNum_Quest(Source);
                            if (ActiveCommand.Num_Quest == 0) { // no parameter
                                stmt = ActiveConnection.connection.createStatement();
                                rs = stmt.executeQuery(Source);
                            }
                            // if there has parameter
                            else {
                                ActiveCommand.Parameters = ActiveCommand.getParameters();
                                pstmt = ActiveConnection.connection.prepareStatement(Source);
                                BindParams(pstmt);
                                rs = pstmt.executeQuery();
                            }
                        } else {
                            stmt = ActiveConnection.connection.createStatement();
                            rs = stmt.executeQuery(Source);
                        }
                        if (rs != null)
                            newField(rs.getMetaData());
                        // Set even when no result set came back, so the query is not run again.
                        Retrievedfds = true;
                    } catch (SQLException sqle) {
                        throwADOException(sqle);
                    }
                }
                return;
            }

            if (LockType == 4) {
                saveValue();
                return;
            }

            if (EditMode != 0) {
                DMSQLSetPos_2();

                // A delete keeps EditMode 4, so getStatus still reports the row as deleted.
                if (EditMode != 4)
                    EditMode = 0;
            }

        } catch (ADOException adoex) {
            throw adoex;
        }
    }

    /**
     * Buffers one row's pending change for batch updates (LockType 4). Each row's entry lives in
     * AllBatchFds at CurrentOidNode.index. Operation is 1 add, 2 update or 3 delete; 99 voids an
     * entry. Node STATUS 1 means added in this batch, 2 means updated.
     */
    public void saveValue() throws ADOException {
        if (EditMode == 0)
            return;

        if (AllBatchFds == null)
            AllBatchFds = new Vector();
        addin = new Vector();

        boolean canBeUpdate = false;
        Object oid = null;
        boolean exist = false;
        Vector ttindex=new Vector();
        Vector BufRow=new Vector();

        if (EditMode == 2) { // Add one record
            RecordCount++;
            BatchAdd();
        }

        if (EditMode != 4) // not delete
        {
            for (int tx = 0; tx < fields.Count; tx++) {
                fdSet vEfds = null;
                OraField Field = (OraField) fields.Field[tx];
                int fdtype = Field.Type;
                if (Field.isChanged) {
                    canBeUpdate = true;
                    Field.isChanged = false;
                    // Long and binary-long types are left out of the batch entry, although their
                    // changed flag is cleared.
                    if (fdtype != 128 && fdtype != 204
                            && fdtype != 205 && fdtype != 201) {
                        vEfds = new fdSet();
                        vEfds.index = tx;
                        ttindex.addElement(new Integer(tx));
                        vEfds.Name = Field.Name;
                        vEfds.Type = Field.Type;
                        vEfds.SQLType = Field.SQLType;
                        vEfds.Val = Field.getValue();
                        vEfds.Size = Field.ActualSize;
                    }

                }

                if (vEfds != null)
                    addin.addElement(vEfds);

                // collect the current row's values
                if (LockType == 4)
                    BufRow.addElement(Field.Value);
            }
            if (LockType == 4 && Filter.equals("1"))
                setfilterCursorLib(BufRow, "1");

            // keep earlier buffered changes of fields not changed now
            if (CursorLib.CurrentOidNode.STATUS == 1 || CursorLib.CurrentOidNode.STATUS == 2) {
                Vector tmpvfd = ((CURFDS) AllBatchFds.elementAt(CursorLib.CurrentOidNode.index)).vfd;
                for (int tx = 0; tx < tmpvfd.size(); tx++) {
                    int tindex = ((fdSet) tmpvfd.elementAt(tx)).index;
                    if (!ttindex.contains(new Integer(tindex)))
                        addin.insertElementAt((fdSet) tmpvfd.elementAt(tx), 0);
                }

            }

        } else// The record is deleted
        {
            CURFDS otmpcurfds = new CURFDS();
            // Deleting a row added in this batch only voids its add. Deleting an updated row voids
            // the update and appends a delete carrying the original oid.
            if (CursorLib.CurrentOidNode.STATUS == 1) {
                otmpcurfds.Operation = 99;
                AllBatchFds.setElementAt(otmpcurfds, CursorLib.CurrentOidNode.index);
            } else if (CursorLib.CurrentOidNode.STATUS == 2) {
                otmpcurfds.Operation = 3;
                otmpcurfds.oldOid = ((CURFDS) AllBatchFds.elementAt(CursorLib.CurrentOidNode.index)).oldOid;
                CURFDS otmpcurfds1 = new CURFDS();
                otmpcurfds1.Operation = 99;
                AllBatchFds.setElementAt(otmpcurfds1, CursorLib.CurrentOidNode.index);
                AllBatchFds.addElement(otmpcurfds);

            } else {
                otmpcurfds.oldOid = CursorLib.CurrentOidNode;
                otmpcurfds.Operation = 3;
                AllBatchFds.addElement(otmpcurfds);
            }

        }
        // add or update delete save last operation
        if (canBeUpdate) {
            CURFDS ocurfds = new CURFDS();
            ocurfds.vfd = addin;

            // Changing a row after it was deleted is refused unless a new row is being added.
            if (PrevEditMode == 4 && EditMode != 2)
                throw new ADOException(-2147467269, "Record is deleted");
            if (EditMode == 1) {
                if (CursorLib.CurrentOidNode.STATUS == 1)// added, then updated
                    exist = true;
                else {
                    if (CursorLib.CurrentOidNode.beFiltered)
                        exist = true;
                    else {
                        oid = CursorLib.CurrentOidNode.Oid;
                        ocurfds.oldOid = new OIDNODE(oid);
                        CursorLib.CurrentOidNode.beFiltered = true;
                        // Taken before the entry is appended below, so it equals that entry's
                        // position in AllBatchFds.
                        CursorLib.CurrentOidNode.index = AllBatchFds.size();
                    }
                }
            } else if (CursorLib.CurrentOidNode.STATUS == 1)
                exist = true;

            // A row added in this batch stays an add even when later edited, so the merged values
            // are inserted once.
            if (EditMode == 2 || CursorLib.CurrentOidNode.STATUS == 1)
                ocurfds.Operation = 1;
            else if (EditMode == 1 || CursorLib.CurrentOidNode.STATUS == 2)
                ocurfds.Operation = 2;
            else
                ocurfds.Operation = 3;

            if (!exist) {
                AllBatchFds.addElement(ocurfds);
            } else {
                int iIndex = CursorLib.CurrentOidNode.index;
                AllBatchFds.setElementAt(ocurfds, iIndex);
            }

            if (EditMode == 1 || CursorLib.CurrentOidNode.STATUS == 2)
                BatchRepl();
            else if (EditMode == 2)
                CursorLib.CurrentOidNode.STATUS = 1;

        }
    }

    // set to check one page
    public void setAbsolutePage(long page) throws ADOException {
        saveSingle();
        EditMode = 0;
        valid_state_close();
        if (CursorLocation != 3
                && (CursorType == 2 || CursorType == 0))
            throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");

        if (page < 1) {
            throw new ADOException(3001,
                    "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
        }

        AbsolutePage = page;

        long ipt = 0;

        ipt = 1 + (AbsolutePage - 1) * PageSize;
        moveCursorPostion(ipt);
    }

    public void setAbsolutePosition(long position) throws ADOException {
        saveSingle();
        EditMode = 0;
        valid_state_close();
        if (CursorLocation != 3
                && (CursorType == 2 || CursorType == 0))
            throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
        if (position < 1) {
            throw new ADOException(3001,
                    "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
        }
        moveCursorPostion(position);
    }

    /**
     * Source and ActiveConnection are replaced by the command's values.
     */
    public void setActiveCommand(ADOCommand pCmd) throws ADOException {
        valid_state_open();
        ActiveCommand = (HCommand) pCmd;
        Source = ActiveCommand.CommandText;
        ActiveConnection = ActiveCommand.ActiveConnection;
    }

    /**
     * Only detaching removes this recordset from the old connection. Switching to another
     * connection does not.
     */
    public void setActiveConnection(ADOConnection pConn) throws ADOException {
        // when detaching, first remove this recordset from the old connection
        if (pConn == null && ActiveConnection != null)
            ActiveConnection.removeRecordset(this);
        ActiveConnection = (HConnection) pConn;

    }

    /**
     * Read-only: this always throws 450 once the state check passes.
     */
    public void setBof(boolean pVal) throws ADOException {
        valid_state_close();
        throw new ADOException(450, null);
    }

    public void setBookmark(long pVal) throws ADOException {
        // first save the present operation
        saveSingle();
        EditMode = 0;
        valid_state_close();
        String tmpmark;
        try {
            tmpmark = new Long(pVal).toString();
        } catch (Exception e) {
            throw new ADOException(3159, "Invalid BookMark.");
        }

        if (CursorLocation == 3)
            moveCursor_to_BookMark(tmpmark);

        else {
            if (CursorType == 2 || CursorType == 0)
                throw new ADOException(3251,
                        "The operation requested by the application is not supported by the provider.");
            moveCursor_to_BookMark(tmpmark);
        }

    }

    /**
     * Converting through Long rejects non-numeric text with 3159. The cursor rule is the same as
     * for setAbsolutePage.
     */
    public void setBookmark(String pVal) throws ADOException {
        // first save the present operation
        saveSingle();
        EditMode = 0;
        valid_state_close();
        String tmpmark;
        try {
            tmpmark = new Long(pVal).toString();
        } catch (Exception e) {
            throw new ADOException(3159, "Invalid BookMark.");
        }

        if (CursorLocation == 3)
            moveCursor_to_BookMark(tmpmark);

        else {
            if (CursorType == 2 || CursorType == 0)
                throw new ADOException(3251,
                        "The operation requested by the application is not supported by the provider.");
            moveCursor_to_BookMark(tmpmark);
        }
    }

    public void setCacheSize(long pVal) throws ADOException {
        CacheSize = pVal;
    }

    public void setCmdType(long comtype) {
        CmdType = comtype;
    }

    public void setCursorLocation(long pVal) throws ADOException {
        valid_state_open();
        CursorLocation = pVal;

    }

    // only cursor types 0 to 3 are accepted
    public void setCursorType(long pVal) throws ADOException {
        valid_state_open();
        if (pVal != 0 && pVal != 1
                && pVal != 2 && pVal != 3)
            throw new ADOException(3001,
                    "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
        CursorType = pVal;

    }

    /**
     * Read-only: this always throws 450 once the state check passes.
     */
    public void setEditMode(long pVal) throws ADOException {
        valid_state_close();
        throw new ADOException(450, null);
    }
}

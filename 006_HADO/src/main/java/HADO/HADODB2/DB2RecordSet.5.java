package HADO.HADODB2;
import ADOInterface.ADOException;
import ADOInterface.ADORecordset;
import HADO.HConnection;

import halc.com.IASPCom;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 *creating a recordset eq to the command of cmd 
 */
public class DB2RecordSet implements ADORecordset ,IASPCom{
    Vector addin = null;
    /**
    * the batch updated fields' values
    */
    Vector AllBatchFds = null;
    /**
    * number of rows fetched so far by dynDMFetch
    */
    long rowcount = 0;
    /**
     * When set, fetching goes through dynDMFetch by re-execution instead of DMFetch.
     */
    boolean SimpleAssign = false;

    /**
    * Connection object of the Hconnection class
    */
    HConnection ActiveConnection = null;

    /**
    * mark of the end
    */
    boolean Eof = false;

    /**
    * mark of the beginning
    */
    boolean Bof = false;

    /**
    * cursor location
    */
    long CursorLocation = 2;

    /**
    * cursor type
    */
    long CursorType = 0;

    /**
    * lock type
    */
    long LockType = 1;
    /**
    * edit mode of the current record
    */
    long EditMode = 0;
    /**
    * state of the recordset,close or open;adstateclose or adstateopen
    */
    long State = 0;//adstateclose or adstateopen

    /*
    * Page count
    */
    long PageCount = -1;
    /*
    * Page size
    */
    long PageSize = 10;

    public long RecordCount = 0;

    boolean isString = false;

    long CmdType = -1;
    DB2Fields fields = null;
    String valid_tbname = null;
    ResultSet rs = null;
    PreparedStatement pstmt = null;
    Statement stmt = null;
    boolean proc = false;

    public CURSORLIB CursorLib = null;

    boolean Retrievedfds = false;

    
    /**
     * Saves all pending batch changes to the table.
     */
    public void UpdateBatch() throws ADOException{

        String field_name = "";

        valid_state_close();//check the state and connection state status.

        // Any record still being edited is saved first, so it becomes part of the batch.
        saveSingle();//save the last if it is unsaved

        EditMode = 0;

        // LockType 1 cannot batch-update and is rejected before any SQL is sent.
        if (LockType == 1) {
            throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
        }

        if (AllBatchFds == null)
            return;

        CURFDS curfds = null;
        PreparedStatement pre_HStatement = null;

        Vector vfd = null;
        Vector vcu = null;

        PreparedStatement pre_Update = null;

        int batchfdssize = AllBatchFds.size();

        for (int bfs = 0; bfs < batchfdssize; bfs++) { //loop for every status: add, update or delete
            curfds = (CURFDS) AllBatchFds.elementAt(bfs);
            if (bfs != 0 && vfd != null)
                vfd.removeAllElements();
            vfd = curfds.vfd;

            if (curfds.Operation == 1) { //add field
                if (vfd == null) {
                    continue;
                }
                int bfds = vfd.size();

                // Column names are double-quoted, so they are matched case-sensitively. With
                // fields a, b and c this builds: Insert into  T ( "a","b","c") Values(?,?,?).
                StringBuffer bf_sqlInsertkey =new StringBuffer("Insert into  "+valid_tbname+" ( ");
                for (int i = 0; i < bfds; i++) {
                    fdSet newfdset = (fdSet) vfd.elementAt(i);
                    field_name = newfdset.Name;
                    bf_sqlInsertkey.append("\"" +field_name+ "\"");
                    if (i != bfds - 1)
                        bf_sqlInsertkey.append( ",");
                }
                //append the ,    values,    (?
                bf_sqlInsertkey.append( ") Values(");
                for (int i = 0; i < bfds; i++) {
                    bf_sqlInsertkey.append("?");
                    if (i != bfds - 1)
                        bf_sqlInsertkey.append( ",");
                }
                bf_sqlInsertkey.append(")");
                try {
                    pre_HStatement = ActiveConnection.connection.prepareStatement(bf_sqlInsertkey.toString());

                    this.BindParam_Batch(pre_HStatement, vfd);
                    int no_rl_up = pre_HStatement.executeUpdate();

                    pre_HStatement.close();
                    pre_HStatement = null;

                    // A statement that touched no rows skips the rest of the loop body.
                    // RecordCount and EditMode are then left as they were for this entry.
                    if (no_rl_up == 0)
                        continue;
                } catch (SQLException e) {
                    try {
                        pre_HStatement.close();
                        rs.close();
                        stmt.close();
                    } catch (Exception xx) {
                    }
                    EditMode = 0;
                    this.throwADOException(e);
                }
                pre_HStatement = null;
            } else if (curfds.Operation == 2) { // update the modified fields
                if (vfd == null) {
                    continue;
                }
                int bfds = vfd.size();
                int fields_count = fields.Count;

                StringBuffer isql =  new StringBuffer("")
                .append("UPDATE ")
                .append(valid_tbname)
                .append(" SET ");

                for (int i = 0; i < bfds; i++) {
                    fdSet newfdset = (fdSet) vfd.elementAt(i);
                    field_name = newfdset.Name;
                    isql.append("\"").append(field_name).append("\"").append(" = ?");
                    if (i < bfds - 1)
                        isql.append(",");
                }

                int lengthisql = isql.length();
                if (isql.charAt(lengthisql - 1) == ',')
                    isql.setCharAt(lengthisql - 1, ' ');

                isql.append( " WHERE ");
                boolean havcuskey = false;
                // r counts the key columns written so far, so " And " goes only between
                // conditions. Its numbering matches fields, not vfd.
                int r = 0;
                for (int i = 0; i < fields_count; i++) {
                    DB2Field rfd = (DB2Field) this.fields.Field[i];
                    int type = rfd.Type;
                    // Fields of types 128, 201, 204 and 205 are the ones held as fdSet (value plus
                    // size) rather than plain values. They are left out of the row-matching key,
                    // and at least one other column must remain.
                    if (type == 128 || type == 204
                    || type == 205 || type == 201) {
                        continue;
                    }
                    havcuskey = true;
                    if (r != 0) {
                        isql.append(" And ");
                    }
                    field_name = rfd.Name;
                    isql.append("\""+field_name+"\"");
                    // A null old value becomes "is null", because "= ?" never matches NULL in SQL.
                    // No parameter is generated for it, so the binding must skip nulls the same
                    // way.
                    if (((Vector) curfds.oldOid.Oid).elementAt(i) != null)
                        isql.append( "= ? ");
                    else
                        isql.append( " is null ");
                    r++;
                }

                if (!havcuskey)
                    throw new ADOException(-2147467260,
                            "The query is not updateable because it contains no searchable columns to use as a hopeful key.");

                try {
                    pre_Update = ActiveConnection.connection.prepareStatement(isql.toString());
                    this.BindParam_Batch(pre_Update, vfd);
                    int no_rl_up = 0;

                    vcu = null;
                    if (curfds.oldOid == null)
                        vcu = (Vector) this.CursorLib.CurrentOidNode.Oid;
                    else
                        vcu = (Vector) curfds.oldOid.Oid;
                    // SET parameters occupy positions 1 to bfds, so the WHERE parameters are bound
                    // starting after them. For example, 2 changed fields put the first key value
                    // at position 3.
                    this.BindparsBatch(pre_Update, vcu, bfds);
                    no_rl_up = pre_Update.executeUpdate();
                    pre_Update.close();

                    if (no_rl_up == 0)
                        continue;

                    //set the batch values for recordset
                    for (int i = 0; i < fields_count; i++) {
                        for (int k = 0; k < bfds; k++) {
                            fdSet newfdset = (fdSet) vfd.elementAt(k);

                            if (fields.Field[i].Name.equals(newfdset.Name) == true) {
                                if (newfdset.Val != null) {
                                    fields.Field[i].Value = newfdset.Val;
                                }
                            }
                            // After a successful update, OriginalValue is synced to Value so the
                            // field no longer differs from what is stored.
                            fields.Field[i].OriginalValue = fields.Field[i].Value;
                        }

                    }

                    Vector xlvs = new Vector(fields_count);

                    if (!this.CursorLib.Is_Key_cursorlib) {
                        for (int i = 0; i < fields_count; i++)
                            xlvs.addElement(fields.Field[i].Value);
                        OIDNODE onx = new OIDNODE(xlvs);
                        this.CursorLib.CurrentOidNode = onx;
                    }

                    this.CursorLib.CurrentOidNode = curfds.oldOid;

                    EditMode = 0;
                } catch (SQLException e) {
                    try {
                        pre_Update.close();
                        stmt.close();
                        rs.close();
                        pstmt.close();
                    } catch (Exception xx) {
                    }

                    this.throwADOException(e);
                }
            } else if (curfds.Operation == 3) { //delete field
                if (ActiveConnection == null)
                    continue;

                StringBuffer bf_sqlDeletekey = new StringBuffer("").
                append("delete from  ").append(valid_tbname).append(" Where ");
                int i = 0;
                boolean haveCuskey = false;
                int x = 0;
                int sizeOfvec = fields.Count;

                while (x < sizeOfvec) {
                    DB2Field rfd = (DB2Field) this.fields.Field[x];
                    int type = rfd.Type;
                    if (type == 128 || type == 204
                    || type == 205 || type == 201) {
                        x++;
                        continue;
                    }
                    haveCuskey = true;
                    if (i != 0) {
                        bf_sqlDeletekey.append(" And ");
                    }
                    bf_sqlDeletekey.append("\"").append(rfd.Name).append("\"");
                    if (((Vector) curfds.oldOid.Oid).elementAt(x) != null)
                        bf_sqlDeletekey.append( "= ? ");
                    else
                        bf_sqlDeletekey.append( " is null ");
                    i++;
                    x++;
                }

                if (!haveCuskey) {
                    throw new ADOException(-2147467260,
                            "The query is not updateable because it contains no searchable columns to use as a hopeful key.");
                }
                try {
                    pre_HStatement = ActiveConnection.connection.prepareStatement(bf_sqlDeletekey.toString());
                    vcu = null;
                    if (curfds.oldOid == null)
                        vcu = (Vector) this.CursorLib.CurrentOidNode.Oid;
                    else
                        vcu = (Vector) curfds.oldOid.Oid;
                    // A delete has no SET list, so key binding starts at offset 0.
                    this.BindparsBatch(pre_HStatement, vcu, 0);

                    int no_rl_up = pre_HStatement.executeUpdate();
                    pre_HStatement.close();

                    if (no_rl_up == 0) {
                        EditMode = 0;
                        continue;
                    }
                } catch (SQLException e) {
                    try {
                        stmt.close();
                        rs.close();
                        pstmt.close();
                        pre_HStatement.close();
                    } catch (Exception xx) {
                    }
                    this.throwADOException(e);
                }
                pre_HStatement = null;
            }
            // This runs for every batch entry whose branch completed, whatever its Operation.
            RecordCount--;
            EditMode = 0;
        }

        if (addin != null) {
            addin.removeAllElements();
            addin = null;
        }
        if (AllBatchFds != null) {
            AllBatchFds.removeAllElements();
            AllBatchFds = null;
        }

        // After the batch, every node is reset to STATUS 8 with no index and no filter mark.
        OIDNODE flag1 = this.CursorLib.BOFOidNode.Next;
        while (flag1 != null) {
            flag1.STATUS = 8;
            flag1 = flag1.Next;
        }

        flag1 = this.CursorLib.BOFOidNode.Next;
        // This do/while reads BOFOidNode.Next before testing it, so at least one node must follow
        // BOFOidNode.
        do {
            flag1.STATUS = 8;
            flag1.index = -1;
            flag1.beFiltered = false;
        }
        while ((flag1 = flag1.Next) != null);

        // Bof and Eof are set after MoveLast from RecordCount alone. Zero rows marks both true.
        MoveLast();
        if (RecordCount == 0) {
            Bof = true;
            Eof = true;
        } else {
            Bof = false;
            Eof = false;
        }
    }

    public void UpdateBatch(long AffectRecords) throws ADOException{
        valid_state_close();
        // AffectRecords is only range-checked (1 to 3). Every pending change is saved whatever its
        // value.
        if (AffectRecords != 1 && AffectRecords != 2 && AffectRecords != 3)
            throw new ADOException(3001,
                    "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
        UpdateBatch();
    }

    /**
     *check sql string if is valid
     */
    String Verify_TbnameSQLsent(String tbn) throws ADOException {

        // A space or CmdType 2 means the text is already a statement. A quoted name is wrapped in
        // SELECT * FROM, a leading SELECT is kept as is, and {...} is marked as a procedure call.
        int pb = tbn.indexOf(" ");
        if ((pb != -1 || this.CmdType == 2)) {
            int len_tbn = tbn.length();

            if ((tbn.charAt(0) == '\"') && (tbn.charAt(len_tbn - 1) == '\"')) {
                //select
                tbn = "SELECT * FROM " + tbn;
            } else if (tbn.substring(0, pb).trim().equalsIgnoreCase("select")) {
                //we do nothing,just execute the sql sentence
            } else
                if ((tbn.charAt(0) == '{') && (tbn.charAt(len_tbn - 1) == '}')) {
                //procedure of adodc
                proc = true;
            } else {
                ;
                //we do nothing
            }

        } else { // sql-> select * from tablename
            // Text holding "?" is taken as a parameterised call without probing.
            if (tbn.indexOf("?") != -1) {
                proc = true;
                return tbn;
            }

            //find out whether this sql string is a table
            try {
                // The bare name is probed by actually executing "select * from " + name. Success
                // turns "EMP" into "select * from EMP". Any failure marks it as a procedure and
                // returns the text unchanged. stmt keeps the probe statement.
                this.stmt = this.ActiveConnection.connection.createStatement();

                String xsql = "select * from " + tbn;
                stmt.execute(xsql);
                tbn = "select * from " + tbn;
            } catch (Exception e) {
                proc = true;
                return tbn;
            }
        }
        return tbn;
    }
    /**
    * cancel add
    */
    private void canceladd1() {
        RecordCount--;

        OIDNODE nodetoCan = null;

        nodetoCan = this.CursorLib.BOFOidNode.Next;
        do {
            // STATUS 1 marks nodes added in this session. Only those are unlinked; every node is
            // then reset to STATUS 8.
            if (nodetoCan.STATUS == 1) {
                if (nodetoCan.Prev != null || nodetoCan.Next != null) {
                    if (nodetoCan.Prev != null && nodetoCan.Next != null) {
                        nodetoCan.Prev.Next = nodetoCan.Next;
                        nodetoCan.Next.Prev = nodetoCan;

                    } else if (nodetoCan.Prev != null && nodetoCan.Next == null) {
                        if (nodetoCan.Prev != null || nodetoCan.Next != null) {
                            OIDNODE nuo = nodetoCan.Prev;
                            nuo.Next = null;
                            this.CursorLib.EOFOidNode.Prev = nuo;
                        }

                    } else {
                        OIDNODE nuo = nodetoCan.Next;
                        nuo.Prev = null;
                        this.CursorLib.BOFOidNode.Next = nuo;

                    }

                }
            }
            nodetoCan.STATUS = 8;
            nodetoCan.index = -1;
            nodetoCan.beFiltered = false;
        }
        while ((nodetoCan = nodetoCan.Next) != null);

    }

    private void cancelupdate1(OIDNODE oldNode, int index) {

        OIDNODE nodetoCan = this.CursorLib.BOFOidNode.Next;
        do {
            if (nodetoCan.index == index) {
                nodetoCan.Oid = oldNode.Oid;
                return;
            }
        }
        while ((nodetoCan = nodetoCan.Next).Next != null);

    }
    /**
     * Relinks a cancelled-delete node. It goes back between its old neighbours when both links
     * survive, at the end when only Prev does, and at the front otherwise. If the list is empty it
     * becomes the only node.
     */
    private void cancelDelete(OIDNODE curdelNode) {
        OIDNODE mark = null;

        if (curdelNode.Prev == null && curdelNode.Next == null) {
            this.CursorLib.BOFOidNode.Next = curdelNode;
            this.CursorLib.EOFOidNode.Prev = curdelNode;

        } else if (curdelNode.Prev != null && curdelNode.Next != null) {
            mark = curdelNode.Prev;
            curdelNode.Next = mark.Next;
            mark.Next.Prev = curdelNode;
            mark.Next = curdelNode;

        } else if (curdelNode.Prev != null && curdelNode.Next == null) {
            if (curdelNode.Prev != null || curdelNode.Next != null) {

                mark = this.CursorLib.EOFOidNode.Prev;

                if (mark == null) {
                    this.CursorLib.BOFOidNode.Next = curdelNode;
                    this.CursorLib.EOFOidNode.Prev = curdelNode;
                } else {
                    mark.Next = curdelNode;
                    curdelNode.Prev = mark;
                    this.CursorLib.EOFOidNode.Prev = curdelNode;
                }
            }

        } else if (this.CursorLib.BOFOidNode.Next == null) {
            this.CursorLib.BOFOidNode.Next = curdelNode;
            this.CursorLib.EOFOidNode.Prev = curdelNode;
        } else {
            mark = this.CursorLib.BOFOidNode.Next;
            this.CursorLib.BOFOidNode.Next = curdelNode;

            curdelNode.Next = mark;

            mark.Prev = curdelNode;
        }
        this.Eof = false;
        this.Bof = false;
    }

    /**
     * Turns #MM/DD/YYYY# dates into 'DD/MON/YYYY' literals and wraps LIKE operands in UPPER().
     */
    String change_Filter(String filter) {
        // Example: "d = #03/15/2001#" becomes "d = '15/MAR/2001'". Any parse error, such as a
        // month outside 1 to 12 or an unclosed #, is swallowed and leaves the date part unchanged.
        try {
            if (filter.indexOf("#") != -1) {
                int start = 0;
                boolean hasTail = false;
                String[] months = {"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};
                StringBuffer result = new StringBuffer(filter.substring(0, filter.indexOf('#')));
                String tail = "";
                if (filter.charAt(filter.length() - 1) != '#') {
                    hasTail = true;
                    tail = filter.substring(filter.lastIndexOf("#") + 1);
                }
                int closePos;
                for (; filter.indexOf("#", start) != -1; start = closePos + 1) {
                    String month = "";
                    String day = "";
                    String year = "";
                    int openPos = filter.indexOf("#", start);
                    // Searching from openPos + 2 requires at least one character between the two #
                    // marks.
                    closePos = filter.indexOf("#", openPos + 2);
                    if (start != 0) {
                        result.append(filter.substring(start, openPos));
                    }
                    String date = filter.substring(openPos + 1, closePos);
                    StringTokenizer tokenizer = new StringTokenizer(date, "/");
                    int part = 1;
                    while (tokenizer.hasMoreTokens()) {
                        String token = tokenizer.nextToken().trim();
                        if (part == 1) {
                            if (token.startsWith("0")) {
                                token = token.substring(1);
                            }
                            month = months[Integer.parseInt(token) - 1];
                        }
                        if (part == 2) {
                            day = token;
                        }
                        if (part == 3) {
                            year = token;
                        }
                        part++;
                    }
                    result.append("'");
                    result.append(day);
                    result.append('/');
                    result.append(month);
                    result.append('/');
                    result.append(year);
                    result.append("'");
                }
                if (hasTail) {
                    result.append(tail);
                }
                filter = result.toString();
            }
        } catch (Exception e) {
        }
        StringBuffer result = new StringBuffer();
        // The whole filter, literals included, is upper-cased even when it has no LIKE. "name like
        // 'a%'" becomes " UPPER(NAME) LIKE 'A%'". The word before LIKE keeps its leading space
        // inside UPPER( ).
        String upper = filter.toUpperCase();
        int start = 0;
        int likePos;
        for (; (likePos = upper.indexOf(" LIKE ", start)) != -1; start = likePos + 1) {
            String before = upper.substring(start, likePos);
            int lastSpace = before.lastIndexOf(" ");
            if (lastSpace == -1) {
                lastSpace = 0;
            }
            String column = "UPPER(" + before.substring(lastSpace) + ")";
            if (lastSpace != 0) {
                result.append(" ").append(before.substring(0, lastSpace));
            }
            result.append(" ").append(column);
        }
        if (start == 0) {
            return upper;
        }
        // start - 1 is the space before LIKE, so the final " LIKE ..." is kept intact.
        result.append(upper.substring(start - 1));
        return result.toString();
    }

    /**
     * check CursorLib
     */
    private void checkCursorLib() throws ADOException{
        int r = 0;
        // PageCount rounds up, and an empty set still counts as one page: 25 rows at size 10 gives
        // 3, 0 rows gives 1. PageSize must not be 0.
        if (this.RecordCount % this.PageSize > 0)
            this.PageCount = (this.RecordCount / this.PageSize) + 1;
        else
            this.PageCount = (this.RecordCount / this.PageSize);

        if (this.PageCount == 0)
            this.PageCount = 1;

        if (this.SimpleAssign)
            r = dynDMFetch(12, null);
        else
            r = DMFetch(12, null);
        // Both 100 and -1 mean the first fetch found no row, so Bof and Eof are both set.
        if (r == 100 || r == -1) {
            this.Bof = true;
            this.Eof = true;
        } else {
            this.Bof = false;
            this.Eof = false;
        }
    }

    public void destroy(boolean ispooect) {
        // State 0 is closed, so only an open recordset gives back its count on the connection.
        if (State != 0) {
            ActiveConnection.rsCount--;
            try {
                if (this.ActiveConnection != null) {

                    // The connection itself is closed only when isString is set. Errors from
                    // closing are ignored so teardown always completes.
                    if (this.ActiveConnection.State != 0 && this.isString) {
                        try {
                            this.ActiveConnection.close1();
                        } catch (ADOException e) {
                        }
                    }
                }
                freeSQL(null);
            } catch (Exception e) {
            }
            State = 0;
        }

        Bof = false;
        Eof = false;
        Retrievedfds = false;
        CursorLib = null;
        fields = null;

        // With pooling, the recordset is handed back through the connection after its cursor and
        // fields are dropped.
        if (ispooect)//if use pooled,put itself into pool
            if (this.ActiveConnection != null)
                this.ActiveConnection.put(this);
    }

    /**
     * Forward-only fetch that re-runs the query on every move instead of keeping a cursor open.
     * rowcount is the number of rows already consumed, so "next" with rowcount 3 re-executes,
     * skips rows 1 to 3 and assigns row 4, leaving rowcount at 4. Each move costs a full
     * re-execution plus a scan up to the current row. A return of -1 means no row; the field data
     * is cleared first.
     */
    int dynDMFetch(int fetchparam, java.lang.String str) throws ADOException{
        try {
            switch (fetchparam) {
            case 12: { //first

                if (rs != null){
                    rs.close();
                }
                this.rowcount = 0;

                rs = this.reExecute();

                if (rs.next()) {
                    AssignVal();
                    rowcount++;
                } else {
                    DB2Tools.ClearData(this);
                    return -1;
                }
                break;
            }
            case 13: { //next
                if (rs != null){
                    rs.close();
                }
                int lint = 0;
                rs = this.reExecute();

                while (rs.next()) {
                    lint++;
                    if (lint == rowcount) {
                        break;
                    }
                }
                if (lint != rowcount) {
                    DB2Tools.ClearData(this);
                    return -1;
                }
                if (rs.next()) {
                    AssignVal();
                    rowcount++;
                } else {
                    DB2Tools.ClearData(this);
                    return -1;
                }
                break;
            }
            case 10: {
                int ab;
                try {
                    // Case 10 is an absolute move: str is a 1-based row number. A non-numeric
                    // value or a position past the end returns 300. rowcount is not changed here,
                    // so a later "next" counts from the last first/next fetch.
                    ab = (new Integer(str)).intValue();
                } catch (Exception e) {
                    return 300;
                }

                if (rs != null)
                    rs.close();

                rs = this.reExecute();

                int counts = 1;
                while (rs.next()) {

                    if (counts == ab) {
                        AssignVal();
                        return 0;
                    }
                    counts++;
                }
                return 300;
            }

            // Only first (12), next (13) and absolute (10) can be served by re-execution. Any
            // other request is rejected as a backward fetch.
            default: {
                throw new ADOException(-2147217884, "The rowset does not support fetching backwards.");
            }

            }
        }
        catch (SQLException e) {
            this.throwADOException(e);
        }
        return 0;
    }

    /**
     * Creates swapped copies of the given node and the node after it.
     */
    public OIDNODE exchangeOid(OIDNODE conOidNode) {
        // Builds two new nodes rather than moving the originals. The result is old Prev, then a
        // copy of Next's Oid, then a copy of conOidNode's Oid, then Next.Next. conOidNode needs
        // both a Prev and a Next. The first copy is returned.
        OIDNODE nextline = new OIDNODE(conOidNode.Oid);

        nextline.Prev = (conOidNode.Next);
        nextline.Next = (conOidNode.Next.Next);

        OIDNODE cur_conOidNode = new OIDNODE(conOidNode.Next.Oid);

        // nextline.Prev.Prev.Prev is conOidNode.Prev, since nextline.Prev is conOidNode.Next.
        cur_conOidNode.Prev = nextline.Prev.Prev.Prev;
        cur_conOidNode.Prev.Next = cur_conOidNode;
        cur_conOidNode.Next = nextline;
        cur_conOidNode.Next.Prev = cur_conOidNode;

        if (cur_conOidNode.Next.Next != null)
            cur_conOidNode.Next.Next.Prev = cur_conOidNode.Next;

        return cur_conOidNode;

    }

    int execute_preparedQuery(String cursql) throws ADOException{
        int lint = 0;
        try {
            lint = 0;
            int size_of_vec = fields.Count;
            // With no current node, nothing is loaded and 0 is returned.
            if ( this.CursorLib.CurrentOidNode == null)
                return 0;
            // Without a key cursor, the node's Oid is a vector holding the whole row. The four
            // large types are stored there as fdSet, so their value and size are copied separately
            // and Cur_pos restarts at 0.
            if (this.CursorLib.Is_Key_cursorlib == false) {

                Vector fds1 = (Vector)  this.CursorLib.CurrentOidNode.Oid;

                for (int i = 0; i < size_of_vec; i++) {
                    int type = fields.Field[i].Type;
                    if (type == 205 || type == 204
                        || type == 201 || type == 128) {
                        fdSet tfd1 = (fdSet) fds1.elementAt(i);
                        fields.Field[i].Cur_pos = 0;
                        fields.Field[i].Value = tfd1.Val;
                        fields.Field[i].ActualSize = tfd1.Size;
                    } else {
                        fields.Field[i].Value = fds1.elementAt(i);
                        fields.Field[i].isGotval = true;
                    }
                    fields.Field[i].OriginalValue = fields.Field[i].Value;
                }
                return 0;
            }
            // key cursor: read the row by its key

            if (pstmt != null)
                pstmt.close();
            pstmt = this.ActiveConnection.connection.prepareStatement(cursql);

            // With a key cursor, the Oid is the row key as a String bound to the first parameter,
            // so cursql must take it as parameter 1. A key that no longer finds a row returns -1.
            Object KeyObj =  this.CursorLib.CurrentOidNode.Oid;
            pstmt.setString(1, (String) KeyObj);

            rs = pstmt.executeQuery();

            DB2Tools.ClearData(this);

            if (rs.next()) {
                for (int i = 0; i < size_of_vec; i++) {
                    int type = fields.Field[i].Type;
                    fields.Field[i].Cur_pos = 0;
                    if (type == 205 || type == 204
                        || type == 201 || type == 128) {

                        fields.Field[i].GetfdValue();

                    } else {
                        fields.Field[i].Value = rs.getString(i + 1);
                        fields.Field[i].OriginalValue = fields.Field[i].Value;
                    }
                    fields.Field[i].isGotval = true;
                }

            } else{
                return -1;
            }
        } catch (SQLException e) {
            this.throwADOException(e);
        }

        return lint;
    }

    void freeSQL(ResultSet reset) throws SQLException{

        // Closes in order: the given set, then rs, pstmt and stmt. The first failure stops the
        // chain and is rethrown, leaving the later ones open and non-null.
        try {
            if (reset != null) {
                reset.close();
                reset = null;
            }

            if (rs != null) {
                rs.close();
                rs = null;
            }

            if (pstmt != null) {
                pstmt.close();
                pstmt = null;
            }

            if (stmt != null) {
                stmt.close();
                stmt = null;
            }
        }
        catch (SQLException e) {
            throw e;
        }
    }
    
    /**
     * Purpose: return the page
     */
    public long getAbsolutePage() throws ADOException {
        valid_state_close();
        long ret = -1;
        // Only cursor types other than 0 and 2 report a page. -1 means empty or unsupported, -2
        // means before the first row, -3 means after the last.
        if (this.CursorType == 0
                || this.CursorType == 2) {

            return -1;
        }
        if (this.RecordCount == 0) {
            ret = -1;
            return ret;
        }
        if (Eof) {
            ret = -3;
            return ret;
        }
        if (Bof) {
            ret = -2;
            return ret;
        }
        if (this.CursorLocation == 3) {

            long bookmark = get_bookmark(this.CursorLib.CurrentOidNode);

            long pageno = bookmark;
            // The page comes from the 1-based bookmark, rounded up: bookmark 25 at size 10 is page
            // 3, bookmark 20 is page 2.
            if (pageno % this.PageSize > 0)
                pageno = (pageno / this.PageSize) + 1;
            else
                pageno = (pageno / this.PageSize);
            if (pageno == 0)
                pageno = 1;
            ret = pageno;

            return ret;

        }
        return -1;

    }

    /**
     * Purpose: return the current absoluteposition
     */
    public long getAbsolutePosition() throws ADOException {
        valid_state_close();
        long ret = -1;
        // Bof and Eof together mean an empty set.
        if (Bof && Eof) {
            ret = -1;
            return ret;
        }
        if (Eof) {
            ret = -3;
            return ret;
        }
        if (Bof) {
            ret = -2;
            return ret;
        }
        if ((this.CursorLocation == 3)) {

            // On the re-execution path, rowcount equals the 1-based position after a first or next
            // fetch.
            if (SimpleAssign)
               return rowcount;
            else
               return this.get_bookmark(this.CursorLib.CurrentOidNode);

        }
        return -1;

    }

}

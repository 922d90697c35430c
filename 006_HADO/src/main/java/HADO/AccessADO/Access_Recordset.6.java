/*
 * Runs a recordset's source against a JDBC connection. Start turns Source into SQL according to
 * CmdType and may rebuild it from Sort. It then executes the SQL through a plain Statement or
 * through a PreparedStatement with the command's parameters bound, and wraps the result in a
 * cursor library whose node list later calls walk. CursorLib with its CurrentOidNode and
 * EOFOidNode, Eof, Bof, EditMode and RecordCount are state that Start, Supports and both Update
 * overloads share. State stays 0 until Start builds a cursor library, so Start must come first.
 * When LockType is 4, Update keeps edits as in-memory nodes instead of calling DMSQLSetPos_2.
 */
package HADO.AccessADO;
import ADOInterface.ADOException;
import ADOInterface.ADORecordset;

import HADO.ADOTools;
import HADO.HCommand;
import HADO.HConnection;
import HADO.HParameters;
import HADO.convtoqbe;
import HADO.find;
import HADO.find.link;

import halc.com.IASPCom;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class Access_Recordset implements ADORecordset, IASPCom {
    /**
     * Stays -1 until the two-argument Update appends a row; it is then set to the new RecordCount.
     */
    long AbsolutePosition = -1;
    boolean Eof = false;
    boolean Bof = false;
    long CursorType = 0;
    long LockType = 1;
    long EditMode = 0;
    String Filter = "";
    String Sort = "";
    String Source = "";
    public long State = 0;
    /**
     * The default -1 is handled the same way as 1 and 8 in Start.
     */
    long CmdType = -1; // audit cmdtype convert to qbe

    /**
     * Holds the table names that Distin_Numoftbs writes into a buffer during Start.
     */
    String valid_tbname = null;
    ResultSet rs = null;
    PreparedStatement pstmt = null;
    Statement stmt = null;
    HConnection ActiveConnection = null;
    HCommand ActiveCommand = null;
    public Access_Fields fields = null;
    /**
     * Set by Distin_Numoftbs in Start; both Update overloads refuse to run unless it equals -10.
     */
    int numtbsid;
    boolean Infds = true;
    /**
     * Reset to -1 on each Start and set to the update count only when execution yields no result
     * set.
     */
    int NUM_Affected = -1;
    find find_cls = null;
    convtoqbe convert = new convtoqbe();
    /**
     * When true at the end of a successful Start, it triggers the filter rebuild and is then
     * cleared.
     */
    boolean Filtered = false;

    public CURSORLIB CursorLib = null;
    public long RecordCount = 0;

    String ExecuteSQL = null;

    /**
     * Synchronized because it reuses the stmt, pstmt and rs fields of the recordset across one
     * execution.
     */
    synchronized void Start() throws ADOException {
        NUM_Affected = -1;
        // 记录Connection lnk tables names
        StringBuffer sb = new StringBuffer();
        RecordCount = 0;
        String p_Source = null;
        boolean hasResult;
        String s = Source.trim();
        switch ((int) CmdType) {
            case -1:
            case 1:
            case 8: // audit cmd 先convert to qbe
                // An empty string from Compatible skips Verify_TbnameSQLsent, and because it is
                // not null it is not replaced by Source below.
                p_Source = convert.Compatible(this, s);
                if (p_Source.equals("")) {
                    break;
                }
                p_Source = Tools.Verify_TbnameSQLsent(CmdType, p_Source);
                break;
            case 2:
                // Prefixes table-only sources, so "Orders" becomes "SELECT * FROM Orders". Source
                // is overwritten so that a second Start does not add the prefix again.
                if (s.indexOf("SELECT * FROM ") == -1) {
                    p_Source = "SELECT * FROM " + s;
                    Source = p_Source;
                }
                break;
            case 4:
                // Stored-procedure style commands are handled wholly by startProc, which skips the
                // cursor building below.
                startProc();
                return;
            case 16:
                throw new ADOException(3704,
                        "The operation requested by the Application is not allowed if the object is Closed.");
            default:
                throw new ADOException(3001,
                        "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
        }
        // Reached for CmdType 2 when the prefix was already present, so the raw Source is
        // executed.
        if (p_Source == null) {
            p_Source = Source;
        }
        numtbsid = ADOTools.Distin_Numoftbs(p_Source, sb);
        valid_tbname = sb.toString();
        boolean all = false;
        // Execute method 属性 Source Filter Sort --> ExecuteSQL
        ExecuteSQL = p_Source;
        if (!Sort.equals("")) {
            // The sorted SQL is built from Source rather than from p_Source, so it replaces
            // whatever conversion was applied above.
            ExecuteSQL = Tools.getExecuteSQL(Sort, CmdType, Source);
        }
        if (!Filter.equals("") && !Filter.equals("0")) {
        }
        // 处理订正后的SQL语句
        try {
            if (ActiveCommand != null) {
                // 得到原始 SQL中? 的个数
                ActiveCommand.Num_Quest = ADOTools.getNum_Quest(Source);
                if (ActiveCommand.Num_Quest == 0) {
                    stmt = ActiveConnection.connection.createStatement();
                    hasResult = stmt.execute(ExecuteSQL);
                } else {
                    // Parameters must be fetched and bound before execute, because the prepared
                    // statement has one slot per counted placeholder.
                    ActiveCommand.Parameters = ActiveCommand.getParameters();
                    pstmt = ActiveConnection.connection
                            .prepareStatement(ExecuteSQL);
                    Tools.BindParams(pstmt, (HParameters) ActiveCommand.Parameters,
                            ActiveConnection);
                    hasResult = pstmt.execute();
                }
            } else {
                stmt = ActiveConnection.connection.createStatement();
                hasResult = stmt.execute(ExecuteSQL);
            }
            // When execute returns false there is an update count, not a result set. NUM_Affected
            // takes it from whichever statement ran, fields is left empty, and State stays 0 with
            // no cursor library built.
            if (!hasResult) {
                if (pstmt != null) {
                    NUM_Affected = pstmt.getUpdateCount();
                } else {
                    NUM_Affected = stmt.getUpdateCount();
                }
                fields = new Access_Fields();
                return;
            }
            if (pstmt != null) {
                rs = pstmt.getResultSet();
            } else {
                rs = stmt.getResultSet();
            }
            fields = Tools.newField(this,
                    rs.getMetaData(),
                    ActiveConnection);
        } catch (SQLException e) {
            // SQL errors are converted to ADOException together with the connection that raised
            // them.
            Tools.throwADOException(e, ActiveConnection);
        }
        Infds = true;
        // A null from CreateCursorLib means the requested cursor type is not supported, and Start
        // fails with 3219.
        CursorLib = CreateCursorLib(ExecuteSQL, rs);
        if (CursorLib == null) {
            throw new ADOException(3219,
                    "The operation requested by the application is not allowed in this context.");
        } // 不支持的Cursor类型

        checkCursorLib();
        State = 1;
        try { // 这里关了Statement 不必关rs
            // Closing comes only after CreateCursorLib and checkCursorLib have read rs, because
            // closing a JDBC Statement also closes its ResultSet. Errors during close are ignored.
            if (stmt != null) {
                stmt.close();
                stmt = null;
            }
            if (pstmt != null) {
                pstmt.close();
                pstmt = null;
            }
        } catch (SQLException e) {
        }
        if (Filtered) {
            Filtered = false;
            // Any single pending edit is saved before the cursor is rebuilt, and EditMode is then
            // reset to 0.
            saveSingle();
            EditMode = 0;
            /*
             * Filter ExecuteSQL 拼起来 ,同时设置Filtered=false
             * 采用重新设置ExecuteSQL的方法避免晃悠
             */
            if (Filter.trim().equals("")) {
                // A blank filter rebuilds the cursor from Source and Sort with a null result set,
                // then returns without filtering.
                ExecuteSQL = Source;
                if ((Sort != null) && (!Sort.equals(""))) {
                    ExecuteSQL = Tools.getExecuteSQL(Sort, CmdType, Source);
                }
                CursorLib = CreateCursorLib(ExecuteSQL, null);
                checkCursorLib();
                return;
            }
            StringBuffer sb0 = new StringBuffer();
            if (find_cls == null) {
                find_cls = new find();
            }
            // The filter text is parsed into a tree, its column references are resolved against
            // this recordset, and the tree is turned back into SQL text that replaces Filter.
            find.link l = find_cls.binary_tree(Filter.trim());
            find_cls.midtrav_FindIndex(this, l);
            find_cls.midtrav_CreateSQL(l, sb0, this);
            Filter = sb0.toString();
            // With CursorType 2 the filter is applied by running a new query. Any SQLException
            // here is reported as 3265.
            if (CursorType == 2) {
                String s0 = Tools.Verify_TbnameSQLsent(CmdType, ExecuteSQL);
                String filterSQL = ADOTools.GetFilterString(Filter, s0, numtbsid);
                try {
                    PreparedStatement pst = null;
                    ResultSet rs0 = null;
                    pst = ActiveConnection.connection.prepareStatement(filterSQL);
                    rs0 = pst.executeQuery(); // 无参数
                    CursorLib = CreateCursorLib(filterSQL, rs0);
                    checkCursorLib();
                    // rs0 and pst are closed only after the cursor library and checkCursorLib have
                    // consumed rs0.
                    rs0.close();
                    rs0 = null;
                    pst.close();
                    pst = null;
                } catch (SQLException e1) {
                    throw new ADOException(3265,
                            "ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
                }
            } else {
                if (Filtered) {
                    ExecuteSQL = Source;
                    if ((Sort != null) && (!Sort.equals(""))) {
                        ExecuteSQL = Tools.getExecuteSQL(Sort, CmdType, Source);
                    }
                    CursorLib = CreateCursorLib(ExecuteSQL, null);
                    checkCursorLib();
                }
                // Other cursor types filter in memory, starting from the current node. mMOVERECORD
                // runs first unless the cursor already sits at Eof.
                if (!Eof) {
                    mMOVERECORD(15);
                }
                filter_find(CursorLib.CurrentOidNode, Filter);
                checkCursorLib();
            }
        }
    }

    public boolean Supports(long CursorOptions) throws ADOException {
        boolean ret = false;
        // A closed recordset supports nothing. The remaining answers depend only on CursorType,
        // LockType and the connection Mode, and option values not listed give false.
        if (State == 0) {
            return false;
        } // 统一返回 0
        switch ((int) CursorOptions) {
            case 256:
            case 8192:
            case 131072:
                // True only for CursorType 1 or 3.
                switch ((int) CursorType) {
                    case 1:
                    case 3:
                        ret = true;
                        break;
                    default:
                        break;
                }
                break;
            case 512:
                // True for any CursorType except 0.
                if (CursorType != 0) {
                    ret = true;
                }
                break;
            case 16384:
                ret = true;
                break;
            case 65536:
            case 16779264:
            case 16809984:
                // True for any LockType except 1.
                if (LockType != 1) {
                    ret = true;
                }
                break;
            case 1677824:
                // Needs a connection whose Mode is not 1 as well as a LockType other than 1.
                if ((ActiveConnection != null) && (ActiveConnection.Mode != 1)
                        && (LockType != 1)) {
                    ret = true;
                }
                break;
            default:
                break;
        }
        return ret;
    }

    public void Update() throws ADOException {
        Tools.valid_state_close(State);
        // Only a source that Distin_Numoftbs tagged -10 can be updated.
        if (numtbsid != -10) {
            throw new ADOException(3251,
                    "The operation requested by the application is not supported by the provider.");
        }
        // EditMode 2 is exempt from the Eof/Bof check because that path appends a new node instead
        // of needing a current record.
        if ((EditMode != 2) && ((Eof) || (Bof))) {
            throw new ADOException(3021,
                    "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
        }
        // The current node's isDel flag is cleared on every cursor type except 2.
        if ((CursorType != 2) && (CursorLib.CurrentOidNode != null)) {
            CursorLib.CurrentOidNode.isDel = false; // 恢复成原来的状态
        }
        if (LockType == 4) {
            boolean eFlag = false;
            // EditMode 2 marks a pending append. Otherwise the record is treated as edited in
            // place and EditMode becomes 1.
            if (EditMode == 2) {
                eFlag = true;
            } else {
                EditMode = 1;
            }
            saveValue();
            int T = fields.Count;
            java.util.Vector Oid = new java.util.Vector();
            int cl;
            int type;
            // Builds one Oid entry per field. The four listed type codes store tmpblob and cbblob
            // in a StoreForstatic and set isGotval; all other types store Value.
            for (int i = 0; i < T; i++) {
                fields.Field[i].isGotval = false;
                type = fields.Field[i].Type;
                if ((type == 201) ||
                        (type == 205) ||
                        (type == 128) ||
                        (type == 204)) {
                    StoreForstatic bminfo = new StoreForstatic();
                    bminfo.v = fields.Field[i].tmpblob;
                    bminfo.Blobsize = fields.Field[i].cbblob;
                    fields.Field[i].isGotval = true;
                    Oid.addElement(bminfo);
                } else {
                    Oid.addElement(fields.Field[i].Value);
                }
            }
            // keyIndex entries at or past the field count refer to key columns held only in the
            // node. For example, with T=3 and keyIndex {0,4}, only element 4 of the current node's
            // Oid is copied.
            if ((CursorLib.Is_Key_cursorlib) && (!Infds)) {
                cl = CursorLib.keyIndex.length;
                int g = -1;
                for (int ff = 0; ff < cl; ff++) {
                    g = CursorLib.keyIndex[ff];
                    if (g >= T) {
                        Oid.addElement(((java.util.Vector) CursorLib.CurrentOidNode.Oid)
                                .elementAt(g));
                    }
                }
            }
            OIDNODE p = new OIDNODE(Oid);
            // The appended node is linked just before the EOF sentinel and becomes current. Eof
            // and Bof are cleared and EditMode returns to 0.
            if (eFlag == true) {
                p.Prev = CursorLib.EOFOidNode.Prev;
                p.Next = CursorLib.EOFOidNode;
                CursorLib.EOFOidNode.Prev.Next = p;
                CursorLib.EOFOidNode.Prev = p;
                CursorLib.CurrentOidNode = p;
                Eof = false;
                Bof = false;
                EditMode = 0;
            } else {
                // The replacement node copies the current node's Prev and Next links and becomes
                // current, and EditMode stays 1.
                p.Prev = CursorLib.CurrentOidNode.Prev;
                p.Next = CursorLib.CurrentOidNode.Next;
                CursorLib.CurrentOidNode = p;
                EditMode = 1;
            }
            // RecordCount grows only for CursorType 2, whether the node was appended or replaced.
            if (CursorType == 2) {
                RecordCount++;
            }
            return;
        }
        // Outside LockType 4, the row is written through DMSQLSetPos_2 only when an edit is
        // pending.
        if (EditMode != 0) {
            DMSQLSetPos_2();
        }
        EditMode = 0;
        return;
    }

    public void Update(Object Fields, Object Values)
            throws ADOException {
        Tools.valid_state_close(State);
        if (numtbsid != -10) {
            throw new ADOException(3251,
                    "The operation requested by the application is not supported by the provider.");
        }
        if ((Eof) || (Bof)) {
            throw new ADOException(3021,
                    "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
        }
        // Unlike the no-argument overload, this one rejects CursorType 0 and null arguments before
        // changing anything.
        if (CursorType == 0) {
            throw new ADOException(-2147418113,
                    "The query is not updateable, because the from clause is not a single simple table name.");
        }
        if ((Fields == null) || (Values == null)) {
            throw new ADOException(3001,
                    "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
        }

        if (LockType == 4) {
            boolean eq = false;
            if (EditMode == 2) {
                eq = true;
            } else {
                EditMode = 1;
            }
            // The given names and values are assigned into fields before saveValue, so the node
            // built below sees them.
            Tools.Add_assign(this, fields, Fields, Values);
            saveValue();

            // Nodes are built only for CursorType 3 or 1. Blob entries here take blob rather than
            // tmpblob, and isGotval is not set.
            if ((CursorType == 3) || (CursorType == 1)) {
                int T = fields.Count;
                java.util.Vector Oid = new java.util.Vector();
                int cl;
                int type;
                for (int i = 0; i < T; i++) {
                    fields.Field[i].isGotval = false;
                    type = fields.Field[i].Type;
                    if ((type == 201) ||
                            (type == 205) ||
                            (type == 128) ||
                            (type == 204)) {
                        StoreForstatic bminfo = new StoreForstatic();
                        bminfo.v = fields.Field[i].blob;
                        bminfo.Blobsize = fields.Field[i].cbblob;
                        Oid.addElement(bminfo);
                    } else {
                        Oid.addElement(fields.Field[i].Value);
                    }
                }
                if ((CursorLib.Is_Key_cursorlib) && (!Infds)) {
                    cl = CursorLib.keyIndex.length;
                    int g = -1;
                    for (int ff = 0; ff < cl; ff++) {
                        g = CursorLib.keyIndex[ff];
                        if (g >= T) {
                            Oid.addElement(((java.util.Vector) CursorLib.CurrentOidNode.Oid)
                                    .elementAt(g));
                        }
                    }
                }

                // Only an append changes the node list; an in-place edit leaves every node as it
                // was.
                if (eq == true) {
                    OIDNODE p2 = new OIDNODE(Oid);
                    p2.Prev = CursorLib.EOFOidNode.Prev;
                    p2.Next = CursorLib.EOFOidNode;
                    CursorLib.EOFOidNode.Prev.Next = p2;
                    CursorLib.EOFOidNode.Prev = p2;
                    CursorLib.CurrentOidNode = p2;
                    Eof = false;
                    Bof = false;
                }
            }
            // After an append, RecordCount grows and AbsolutePosition points at it; for example, 5
            // records become 6 with position 6. EditMode stays 2 after an append and is 1
            // otherwise.
            if (eq == true) {
                RecordCount++;
                AbsolutePosition = RecordCount;
                EditMode = 2;
            } else {
                EditMode = 1;
            }
            return;
        }
        // Outside LockType 4, the values are assigned and written at once through DMSQLSetPos_2
        // when an edit is pending.
        Tools.Add_assign(this, fields, Fields, Values);
        if (EditMode != 0) {
            DMSQLSetPos_2();
        }
        EditMode = 0;
        return;
    }

}

package HADO.ADOSQLSvr;
import ADOInterface.ADOException;
import ADOInterface.ADORecordset;
import ADOInterface.SyncroMethods;
import HADO.HConnection;
import HADO.HError;
import HADO.find;

import halc.com.IASPCom;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * Rows live in CursorLink as a doubly linked list of nodes between the BofNode and EofNode
 * sentinels.
 */
public class SQLSvrRecordset implements ADORecordset, SyncroMethods, IASPCom
{

    /**
     * Properties
     */
    long AbsolutePosition = -1L; //Long	 adPosUnKnown/-1
    HConnection ActiveConnection = null; //HConnection	&null
    boolean Bof = false; //Boolean
    boolean Eof = false; //Boolean
    long CursorType = 0L;  //CursorTypeEnum		adOpenForwardOnly/0
    long LockType = 1L;  //LockTypeEnum		adLockReadOnly/1
    long RecordCount = -1L; //Long		adPosUnKnown/-1
    long State = 0L;   //ObjectStateEnum adStateClosed/0    adStateOpen:1
    long Status = 0L;    //RecordStatusEnum	adRecOK/0//Status of current record with respect to batch updates or other bulk operations.
    SQLSvrFields Fields = null;

    /**
     * Internal Properties
     */
    Statement Stmt = null;
    Vector vBatchRows = null; //rows queued for batch update
    Vector vAliasNames = null;
    Vector vTbsNames = null;
    SQLSvrCursor CursorLink = null;

    /**
     * sta_con is the fallback connection opened by re_con when preparing on the active connection
     * fails.
     */
    Connection sta_con = null;
    boolean sta_hascon = false;

    /**
     * Puts the sort columns in front of the ORDER BY clause of the SQL statement.
     */
    private String DealSort(String strSort, String strSQL) throws ADOException
    {
        // An empty sort string returns the statement unchanged.
        if (strSort.equals(""))
            return strSQL;

        String sql = null;
        String head = null;

        Vector vec_Cols = new Vector();
        Vector vec_Desc = new Vector();

        Vector col_Cols = new Vector();
        Vector col_Desc = new Vector();

        int index;
        int lenSort;
        boolean bElementExist;
        String strTmp;
        int type;

        Object endPart = null;
        Object DlPart = null;

        String UpperCaseSQL = strSQL.toUpperCase();
        StringBuffer sb_strSql;

        endPart = null;
        // Indexes found in the upper-cased copy are used to cut strSQL, so upper-casing must keep
        // the string's length. The spaces around ORDER BY keep it from matching inside a longer
        // word.
        index = UpperCaseSQL.indexOf(" ORDER BY ");
        if (index != -1)
        {
            sb_strSql = new StringBuffer(strSQL.substring(0, index));
            // The first of COMPUTE, FOR BROWSE or OPTION that is found ends the statement's own
            // ORDER BY column list.
            int tmpIndex = UpperCaseSQL.indexOf(" COMPUTE ");
            if (tmpIndex == -1)
            {
                if ((tmpIndex = UpperCaseSQL.indexOf(" FOR BROWSE")) == -1)
                    tmpIndex = UpperCaseSQL.indexOf(" OPTION ");
            }
            if (tmpIndex == -1)
            {
                // 10 is the length of " ORDER BY ", so strTmp starts at the first column.
                strTmp = strSQL.substring(index + 10);
                DlPart = "";
            }
            else
            {
                DlPart = strSQL.substring(tmpIndex);
                strTmp = strSQL.substring(index + 10, tmpIndex);
            }

            // The statement's own ORDER BY is split into col_Cols and col_Desc, with a direction
            // of " ASC", " DESC" or "" for each column. "b DESC, c" gives [b, c] and [" DESC",
            // ""].
            while ((tmpIndex = strTmp.indexOf(",")) != -1)
            {
                String subSort = strTmp.substring(0, tmpIndex).trim();
                strTmp = strTmp.substring(tmpIndex + 1).trim();
                if ((tmpIndex = subSort.toUpperCase().indexOf(" ASC")) != -1)
                {
                    col_Cols.addElement(subSort.substring(0, tmpIndex).trim());
                    col_Desc.addElement(" ASC");
                    continue;
                }
                else if ((tmpIndex = subSort.toUpperCase().indexOf(" DESC")) != -1)
                {
                    col_Cols.addElement(subSort.substring(0, tmpIndex).trim());
                    col_Desc.addElement(" DESC");
                    continue;
                }
                col_Cols.addElement(subSort.trim());
                col_Desc.addElement("");
            }
            // end while

            String subSort = strTmp;
            if ((tmpIndex = subSort.toUpperCase().indexOf(" ASC")) != -1)
            {
                col_Cols.addElement(subSort.substring(0, tmpIndex).trim());
                col_Desc.addElement(" ASC");
            }
            else if ((tmpIndex = subSort.toUpperCase().indexOf(" DESC")) != -1)
            {
                col_Cols.addElement(subSort.substring(0, tmpIndex).trim());
                col_Desc.addElement(" DESC");
            }
            else
            {
                col_Cols.addElement(subSort.trim());
                col_Desc.addElement("");
            }
        }
        else
        {
            int tmpIndex = UpperCaseSQL.indexOf(" COMPUTE ");
            if (tmpIndex == -1)
            {
                if ((tmpIndex = UpperCaseSQL.indexOf(" FOR BROWSE")) == -1)
                    tmpIndex = UpperCaseSQL.indexOf(" OPTION ");
            }
            if (tmpIndex == -1)
            {
                sb_strSql = new StringBuffer(strSQL);
                endPart = "";
            }
            else
            {
                sb_strSql = new StringBuffer(strSQL.substring(0, tmpIndex));
                endPart = strSQL.substring(tmpIndex);
            }
        }

        int tmpIndex;
        // One trailing comma is dropped, so "a, b," sorts like "a, b".
        strTmp = strSort.trim();
        lenSort = strTmp.length();
        if (strTmp.charAt(lenSort - 1) == ',')
            strTmp = strTmp.substring(0, lenSort - 1);

        // Every sort entry must name a field in Fields, compared ignoring case, or the method
        // throws 3265. A column named twice keeps only its first direction.
        while ((tmpIndex = strTmp.indexOf(",")) != -1)
        {
            String subSort = strTmp.substring(0, tmpIndex).trim();
            strTmp = strTmp.substring(tmpIndex + 1).trim();
            bElementExist = false;
            type = -1;

            if ((tmpIndex = subSort.toUpperCase().indexOf(" ASC")) != -1)
            {
                sql = subSort.substring(0, tmpIndex).trim();

                for (int i = 0; i < Fields.Count; i++)
                {
                    if (sql.equalsIgnoreCase(Fields.Field[i].Name))
                    {
                        type = Fields.Field[i].Type;
                        break;
                    }
                }

                if (type == -1)
                    throw new ADOException(3265, "ADODB.RECORDSET");

                // long text and binary columns cannot be sorted
                if (type == 205 || type == 201 || type == 203)
                    throw new ADOException(3117, "ADODB.RECORDSET");

                for (int i = 0; i < vec_Cols.size(); i++)
                {
                    if (sql.equalsIgnoreCase(vec_Cols.elementAt(i).toString()))
                    {
                        bElementExist = true;
                        break;
                    }
                }

                if (!bElementExist)
                {
                    vec_Cols.addElement(sql.trim());
                    vec_Desc.addElement(" ASC");
                }
                continue;
            }

            if ((tmpIndex = subSort.toUpperCase().indexOf(" DESC")) != -1)
            {
                sql = subSort.substring(0, tmpIndex).trim();

                for (int i = 0; i < Fields.Count; i++)
                {
                    if (sql.equalsIgnoreCase(Fields.Field[i].Name))
                    {
                        type = Fields.Field[i].Type;
                        break;
                    }
                }

                if (type == -1)
                    throw new ADOException(3265, "ADODB.RECORDSET");

                if (type == 205 || type == 201 || type == 203)
                    throw new ADOException(3117, "ADODB.RECORDSET");

                for (int i = 0; i < vec_Cols.size(); i++)
                {
                    if (sql.equalsIgnoreCase(vec_Cols.elementAt(i).toString()))
                    {
                        bElementExist = true;
                        break;
                    }
                }

                if (!bElementExist)
                {
                    vec_Cols.addElement(sql.trim());
                    vec_Desc.addElement(" DESC");
                }
                continue;
            }

            sql = subSort.trim();

            for (int i = 0; i < Fields.Count; i++)
            {
                if (sql.equalsIgnoreCase(Fields.Field[i].Name))
                {
                    type = Fields.Field[i].Type;
                    break;
                }
            }

            if (type == -1)
                throw new ADOException(3265, "ADODB.RECORDSET");

            if (type == 205 || type == 201 || type == 203)
                throw new ADOException(3117, "ADODB.RECORDSET");

            for (int i = 0; i < vec_Cols.size(); i++)
            {
                if (sql.equalsIgnoreCase(vec_Cols.elementAt(i).toString()))
                {
                    bElementExist = true;
                    break;
                }
            }

            if (!bElementExist)
            {
                vec_Cols.addElement(sql.trim());
                vec_Desc.addElement("");
            }
        }// end while

        // The text after the last comma, or the whole string if there is none, is checked by the
        // same rules.
        bElementExist = false;
        type = -1;

        sql = strTmp;

        if ((tmpIndex = sql.toUpperCase().indexOf(" ASC")) != -1)
        {
            sql = sql.substring(0, tmpIndex).trim();

            for (int i = 0; i < Fields.Count; i++)
            {
                if (sql.equalsIgnoreCase(Fields.Field[i].Name))
                {
                    type = Fields.Field[i].Type;
                    break;
                }
            }

            if (type == -1)
                throw new ADOException(3265, "ADODB.RECORDSET");

            if (type == 205 || type == 201 || type == 203)
                throw new ADOException(3117, "ADODB.RECORDSET");

            for (int i = 0; i < vec_Cols.size(); i++)
            {
                if (sql.equalsIgnoreCase(vec_Cols.elementAt(i).toString()))
                {
                    bElementExist = true;
                    break;
                }
            }

            if (!bElementExist)
            {
                vec_Cols.addElement(sql.trim());
                vec_Desc.addElement(" ASC");
            }
        }
        else if ((tmpIndex = sql.toUpperCase().indexOf(" DESC")) != -1)
        {
            sql = sql.substring(0, tmpIndex).trim();

            for (int i = 0; i < Fields.Count; i++)
            {
                if (sql.equalsIgnoreCase(Fields.Field[i].Name))
                {
                    type = Fields.Field[i].Type;
                    break;
                }
            }

            if (type == -1)
                throw new ADOException(3265, "ADODB.RECORDSET");

            if (type == 205 || type == 201 || type == 203)
                throw new ADOException(3117, "ADODB.RECORDSET");

            for (int i = 0; i < vec_Cols.size(); i++)
            {
                if (sql.equalsIgnoreCase(vec_Cols.elementAt(i).toString()))
                {
                    bElementExist = true;
                    break;
                }
            }

            if (!bElementExist)
            {
                vec_Cols.addElement(sql.trim());
                vec_Desc.addElement(" DESC");
            }
        }
        else
        {
            sql = sql.trim();

            for (int i = 0; i < Fields.Count; i++)
            {
                if (sql.equalsIgnoreCase(Fields.Field[i].Name))
                {
                    type = Fields.Field[i].Type;
                    break;
                }
            }

            if (type == -1)
                throw new ADOException(3265, "ADODB.RECORDSET");

            if (type == 205 || type == 201 || type == 203)
                throw new ADOException(3117, "ADODB.RECORDSET");

            for (int i = 0; i < vec_Cols.size(); i++)
            {
                if (sql.equalsIgnoreCase(vec_Cols.elementAt(i).toString()))
                {
                    bElementExist = true;
                    break;
                }
            }

            if (!bElementExist)
            {
                vec_Cols.addElement(sql.trim());
                vec_Desc.addElement("");
            }
        }

        // From here on, type holds the number of sort columns.
        type = vec_Cols.size();
        sb_strSql.append(" ORDER BY ");

        // For "SELECT * FROM t ORDER BY b DESC, c" with sort "a, b ASC", the result is "SELECT *
        // FROM t ORDER BY a, b ASC, c". Sort columns come first, then any original columns the
        // sort does not name.
        for (int i = 0; i < type; i++)
        {
            if (i != 0)
                sb_strSql.append(", ");
            sb_strSql.append(vec_Cols.elementAt(i)).append(vec_Desc.elementAt(i));
        }

        // keep the statement's own ORDER BY columns that the sort does not name
        for (int i = 0; i < col_Cols.size(); i++)
        {
            bElementExist = false;
            for (int j = 0; j < type; j++)
            {
                if (col_Cols.elementAt(i).toString().equalsIgnoreCase(vec_Cols.elementAt(j).toString()))
                {
                    bElementExist = true;
                    break;
                }
            }

            if (!bElementExist)
                sb_strSql.append(", ").append(col_Cols.elementAt(i)).append(col_Desc.elementAt(i));
        }
        strSQL = sb_strSql.toString();

        return strSQL;
    }

    /**
     * Delete [adAffectCurrent]
     */
    public void Delete() throws ADOException
    {
        // A closed recordset (State 0) throws 3704.
        if (State == 0L)
            throw new ADOException(3704, "ADODB.RECORDSET");

        // A read-only lock (LockType 1) refuses deletes.
        if (LockType == 1L)
            throw new ADOException(3251, "ADODB.RECORDSET");

        // There must be a current row.
        if (Eof || Bof)
            throw new ADOException(3021, "ADODB.RECORDSET");

        // The error is added to the connection's error collection before it is thrown.
        if (CursorLink.bSelectFunc)
        {
            SQLException sqle = new SQLException("Query based delete failed. The row to delete not be found.");
            ActiveConnection.GetErrors().append(new HError(sqle, "ADODB.RECORDSET"));
            ADOException adoe = new ADOException(-2147467259, "ADODB.RECORDSET");
            adoe.setMessage("Query based delete failed. The row to delete not be found.");
            throw adoe;
        }

        // Rows drawn from more than one table can be deleted only when CursorType is 2.
        if (CursorType != 2L && vTbsNames.size() > 1)
        {
            ADOException adoe = new ADOException(-2147418113, "ADODB.RECORDSET");
            throw adoe;
        }

        // Delete sets Status to 4, so a second Delete on the same row is refused.
        if (Status == 4L)
        {
            ADOException adoe = new ADOException(-2147217887, "ADODB.RECORDSET");
            throw adoe;
        }

        // Pending changes are saved before the row is marked deleted.
        SaveDatabase(false);
        Status = 4L;
        int cnt = CursorLink.ColName.length;

        Vector vTmpNode = null;

        // With LockType 4 the delete is only queued. The entry is [4, a cursor copy of the column
        // names and types sharing the same CurrentNode], and the node is unlinked at once.
        if (LockType == 4L)
        {
            vTmpNode = new Vector();
            vTmpNode.addElement(new Integer(4));
            SQLSvrCursor tmpCursor = new SQLSvrCursor();
            tmpCursor.ColName = new String[cnt];
            tmpCursor.ColType = new int[cnt];
            System.arraycopy(CursorLink.ColName, 0, tmpCursor.ColName, 0, cnt);
            for (int i = 0; i < cnt; i++)
                tmpCursor.ColType[i] = CursorLink.ColType[i];
            tmpCursor.CurrentNode = CursorLink.CurrentNode;
            vTmpNode.addElement(tmpCursor);
            vBatchRows.addElement(vTmpNode);

            DeleteNode();
            RecordCount--;
            return;
        }

        // For CursorType 2, Oid is refilled with every field's OriginalValue in column order
        // before the synchro call.
        if (CursorType == 2L)
        {
            CursorLink.CurrentNode.Oid.removeAllElements();
            for (int i = 0; i < cnt; i++)
                CursorLink.CurrentNode.Oid.addElement(Fields.Field[i].OriginalValue);
        }

        ActiveConnection.CallSynchroMethods(this, 7, 0, null, CursorLink);
    }

    /**
     * delete by numRecords
     */
    public void Delete(long numRecords) throws ADOException
    {
        if (State == 0L)
            throw new ADOException(3704, "ADODB.RECORDSET");

        // A count outside 1 to 3 throws 3001. A count of 2 or 3 throws 3219, so only 1 deletes
        // anything.
        if (numRecords < 1 || numRecords > 3)
            throw new ADOException(3001, "ADODB.RECORDSET");

        if (numRecords == 1)
            Delete();
        else
            throw new ADOException(3219, "ADODB.RECORDSET");
    }

    /**
     * Unlinks CurrentNode from the list. The Prev and Next links must both be set, as the Bof and
     * Eof sentinels ensure for any row node.
     */
    private void DeleteNode()
    {
        CursorLink.CurrentNode.Next.Prev = CursorLink.CurrentNode.Prev;
        CursorLink.CurrentNode.Prev.Next = CursorLink.CurrentNode.Next;

        // After the unlink, the cursor moves to the next row. If the deleted row was the last one,
        // it moves to the new last row, which is BofNode when the list is now empty.
        if (CursorLink.CurrentNode.Next == CursorLink.EofNode)
            CursorLink.CurrentNode = CursorLink.EofNode.Prev;
        else
            CursorLink.CurrentNode = CursorLink.CurrentNode.Next;

        // A forward-only cursor (CursorType 0) does not adjust AbsolutePosition.
        if (CursorType != 0L)
            AbsolutePosition--;
    }

    private void DynamicFetch(int op) throws ADOException
    {
        // Pending changes are saved before the fetch replaces the current row.
        SaveDatabase(false);
        //dynamic fetch according to op
        ActiveConnection.CallSynchroMethods(this, 8, op, null, null);
    }

    /**
     * Re-reads the current row by its key values.
     */
    public void ExeQuery(int op) throws ADOException
    {
        PreparedStatement preStmt = null;
        ResultSet rs = null;
        int count = CursorLink.ColType.length;
        Vector vKeyValue = CursorLink.CurrentNode.Oid;
        Object strTmp;

        try {

            // The WHERE conditions are appended straight onto CursorLink.SQLQuery, one per column
            // and joined with AND. With alias t, a null type-200 column a and a non-null b, the
            // tail is (\"a\" is null  OR \"a\" ='') AND t.b = ?.
            StringBuffer buf = new StringBuffer(CursorLink.SQLQuery.toString());

            int j = 0;

            strTmp = vAliasNames.elementAt(0);
            for (int i = 0; i < count; i++) {
                if (i != 0) buf.append(" AND ");

                // When an alias name exists, columns are qualified as alias.column. Otherwise they
                // are qualified as "table"."column" using the first table name.
                if (null != strTmp) {
                    if (null == vKeyValue.elementAt(i)) {
                        //compact into null or "" in str
                        if (200 == CursorLink.ColType[i] || 129 == CursorLink.ColType[i])
                            buf.append("(\"").append(CursorLink.ColName[i]).append("\" is null ").append(" OR ").append("\"").append(CursorLink.ColName[i]).append("\" ='')");
                        else
                            buf.append(strTmp).
                                    append(".").
                                    append(CursorLink.ColName[i]).
                                    append(" is null");
                    } else {
                        buf.append(strTmp).
                                append(".").
                                append(CursorLink.ColName[i]).
                                append(" = ?");
                    }
                } else {
                    if (null == vKeyValue.elementAt(i)) {
                        //compact into null or "" in str
                        if (200 == CursorLink.ColType[i] || 129 == CursorLink.ColType[i])
                            buf.append("(\"").append(CursorLink.ColName[i]).append("\" is null ").append(" OR ").append("\"").append(CursorLink.ColName[i]).append("\" ='')");
                        else
                            buf.append("\"").
                                    append(vTbsNames.elementAt(0)).
                                    append("\".\"").
                                    append(CursorLink.ColName[i]).
                                    append("\" is null");

                    } else {
                        buf.append("\"").
                                append(vTbsNames.elementAt(0)).
                                append("\".\"").
                                append(CursorLink.ColName[i]).
                                append("\" = ?");
                    }
                }
            }
            // If preparing on the active connection throws, the statement is prepared on sta_con
            // instead. re_con runs only the first time and sta_hascon stays true afterwards, so
            // later fallbacks reuse the same sta_con.
            try {
                preStmt = ActiveConnection.connection.prepareStatement(buf.toString());
            } catch (Exception e) {
                if (!sta_hascon) {
                    re_con();
                    sta_hascon = true;
                }
                preStmt = sta_con.prepareStatement(buf.toString());
            }
            // A ? is written only for non-null key values, in column order, and the parameters
            // bound from CursorLink must follow that same order.
            SQLSvrTools.bindParams_KeyCols(preStmt, CursorLink, 0);

            rs = preStmt.executeQuery();

            // Only the first matching row is read into Fields. If no row matches, the method
            // throws -2147217885.
            if (rs.next()) {
                int pos = 1;
                SQLSvrTools.GetData(rs, this.Fields);
                rs.close();
                rs = null;
                preStmt.close();
            } else {
                ADOException adoe = new ADOException(-2147217885, "ADODB.RECORDSET");
                throw adoe;
            }
        } catch (SQLException ee) {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
                if (preStmt != null) {
                    preStmt.close();
                    preStmt = null;
                }
            } catch (SQLException e1) {
            }
            throwADOException(ee);
        }
    }

    /**
     * Walks Prev when direction is true and Next otherwise. Returns the first node not filtered
     * out, or null if the walk runs off the list.
     */
    private SQLSvrNode FilteMove(SQLSvrNode node, boolean direction)//true==Prev
    {
        //skip filtered nodes
        while (node != null && node.beFiltered) {
            if (direction)
                node = node.Prev;
            else
                node = node.Next;
        }
        return node;
    }

    public void Find(String bstrCrit) throws ADOException {
        Find(bstrCrit, 0L, 1, 0);
    }

    public void Find(String bstrCrit, long lSkipRows) throws ADOException {
        Find(bstrCrit, lSkipRows, 1, 0);
    }

    public void Find(String bstrCrit, long lSkipRows, int lSearchDir) throws ADOException {
        Find(bstrCrit, lSkipRows, lSearchDir, 0);
    }

    public void Find(String bstrCrit, long lSkipRows, int lSearchDir, int bstrStart) throws ADOException {
        if (State == 0L)
            throw new ADOException(3704, "ADODB.RECORDSET");

        SaveDatabase(false);

        if (bstrCrit == null || bstrCrit.trim().equals(""))
            throw new ADOException(3001, "ADODB.RECORDSET");

        if (lSearchDir != 1 && lSearchDir != -1)
            throw new ADOException(3001, "ADODB.RECORDSET");

        if (bstrStart < 0 && bstrStart > 2)
            throw new ADOException(3001, "ADODB.RECORDSET");

        // With an empty recordset, searching from the current row is an error. Searching from the
        // first or last row just returns.
        if (Bof && Eof) {
            if (bstrStart == 0)
                throw new ADOException(3001, "ADODB.RECORDSET");
            return;
        }

        // A search from the current row that already sits past the end in its direction finds
        // nothing and leaves the position unchanged.
        if (bstrStart == 0) {
            if (lSearchDir == 1 && Eof)
                return;
            if (lSearchDir == -1 && Bof)
                return;
        }

        //go to the start position
        try {
            // bstrStart 1 starts at the first row and 2 at the last row, and lSkipRows is then
            // applied from there.
            if (bstrStart == 1)
                MoveFirst();
            else if (bstrStart == 2)
                MoveLast();
            Move((int) lSkipRows);
            // A backward skip that runs past the first row is turned into Eof, so it reports the
            // same way as a failed forward search.
            if (lSkipRows < 0 && Bof) {
                Bof = false;
                Eof = true;
            }
        } catch (Exception e) {
            return;
        }

        // The criterion is parsed once into a tree and tested against each row's values. A result
        // of 0 means the row matches.
        find C = new find();
        find.link root = C.binary_tree(bstrCrit.trim());
        C.midtrav_FindIndex(this, root);
        boolean bCompatible = C.midtrav(SQLSvrTools.getVals(this.Fields), root, this) == 0;

        // With no match, the cursor ends at Eof when searching forward and at Bof when searching
        // backward.
        if (lSearchDir == 1) {
            while (!Eof && !bCompatible) {
                MoveNext();
                bCompatible = C.midtrav(SQLSvrTools.getVals(this.Fields), root, this) == 0;
            }
        } else {
            while (!Bof && !bCompatible) {
                MovePrevious();
                bCompatible = C.midtrav(SQLSvrTools.getVals(this.Fields), root, this) == 0;
            }
        }
    }

    public void Find(String bstrCrit, long lSkipRows, int lSearchDir, String bstrStart)
            throws ADOException {
        if (State == 0L)
            throw new ADOException(3704, "ADODB.RECORDSET");

        SaveDatabase(false);

        long lBookMark = 0;
        try {
            // The string is a 1-based row number and must lie in 1..RecordCount. When RecordCount
            // is -1 (unknown), every value is rejected. Parse errors and range errors throw the
            // same code.
            lBookMark = Long.parseLong(bstrStart);
            if (lBookMark < 1 || lBookMark > RecordCount)
                throw new ADOException(-2147217906, "ADODB.RECORDSET");
        } catch (Exception e) {
            throw new ADOException(-2147217906, "ADODB.RECORDSET");
        }

        try {
            setAbsolutePosition(lBookMark);
        } catch (Exception e) {
            return;
        }

        // The search then runs from the row just positioned on.
        Find(bstrCrit, lSkipRows, lSearchDir, 0);
    }

    private void ForwardOnlyFetch(int isAbs, boolean isNextRs) throws ADOException {
        // Pending changes are saved before the current row moves.
        SaveDatabase(false);

        // 12 restarts from the first row. Otherwise the cursor advances one row.
        if (isAbs == 12) {
            if (!isNextRs) {
                if (Stmt != null) {
                    // Linking the sentinels to each other empties the list before it is filled
                    // again. This happens only when a statement exists and this is not a move to
                    // the next result set.
                    CursorLink.BofNode.Next = CursorLink.EofNode;
                    CursorLink.EofNode.Prev = CursorLink.BofNode;
                    CursorLink.CurrentNode = CursorLink.BofNode;

                    // Function queries and multi-table rows use op 2 directly. Otherwise op 3 is
                    // tried first, with op 2 as the fallback when op 3 returns false.
                    if ((CursorLink.bSelectFunc) || (vTbsNames.size() > 1)) {
                        this.ActiveConnection.CallSynchroMethods(this, 2, 0, null, null);
                    } else {
                        if (!this.ActiveConnection.CallSynchroMethods(this, 3, 0, null, null))
                            this.ActiveConnection.CallSynchroMethods(this, 2, 0, null, null);
                    }
                }
            }

            CursorLink.CurrentNode = FilteMove(CursorLink.BofNode.Next, false);
            AbsolutePosition = 1;//Bof may be true
        } else {
            CursorLink.CurrentNode = FilteMove(CursorLink.CurrentNode.Next, false);
            AbsolutePosition++;
        }

        // An empty list sets both Bof and Eof and resets AbsolutePosition to 0.
        if (CursorLink.BofNode.Next == CursorLink.EofNode) {
            Bof = Eof = true;//exceptional case
            AbsolutePosition = 0;
        }

        if (CursorLink.CurrentNode == CursorLink.EofNode) {
            this.Eof = true;
        } else {
            Bof = Eof = false;
            GetCurrentRecord(isAbs);
        }
    }

}

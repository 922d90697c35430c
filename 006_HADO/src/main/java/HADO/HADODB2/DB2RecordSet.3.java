package HADO.HADODB2;
import ADOInterface.ADOConnection;
import ADOInterface.ADOException;
import ADOInterface.ADORecordset;
import HADO.HCommand;
import HADO.HConnection;

import halc.com.IASPCom;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * Navigation uses rowcount when SimpleAssign is set and the CursorLib OID list otherwise.
 */
public class DB2RecordSet implements ADORecordset, IASPCom {
    DB2Fields               fields = null;

    String                  valid_tbname       = null;
    String                  Source             = "";
    long                    CursorType         = 0;
    /**
     * With the default lock type 1, Delete is refused.
     */
    long                    LockType           = 1;
    long                    CursorLocation     = 2;
    long                    CmdType            = -1;
    long                    EditMode           = 0;
    HConnection             ActiveConnection   = null;
    HCommand                ActiveCommand      = null;
    boolean                 Eof                = false;
    boolean                 Bof                = false;
    int                     MaxRecords         = 0;
    /**
     * NUM_Affected stays -1 until a delete runs.
     */
    long                    NUM_Affected       = -1;
    long                    rowcount           = 0;

    boolean                 isString           = false;
    boolean                 SimpleAssign       = false;
    public long             RecordCount        = 0;
    int                     NOprocrs           = 0;
    int                     NOproc             = 0;

    ResultSet               rs                 = null;
    Statement               stmt               = null;
    /*
    cursor lib
    */
    public CURSORLIB CursorLib=null;


    // Adds a "rownum<=MaxRecords" condition to the lower-cased query.
    private String DealMaxRecords(String sSQL){
        String sSqlcmp=sSQL.toLowerCase();
        String substitute = null;
        StringBuffer oracleSql = new StringBuffer();
        // Keywords are matched only with a single space on each side, and the whole query comes
        // back lower-cased, literals included.
        int inS = sSqlcmp.indexOf(" where ");
        if (inS == -1) {
            // With no where clause, the condition goes in front of " group by ", else " having ",
            // else " order by ", else at the end. For example, "select * from t order by a" with 5
            // gives "select * from t where rownum<=5 order by a".
            int inT = sSqlcmp.indexOf(" group by ");
            if (inT == -1) {
                inT = sSqlcmp.indexOf(" having ");
                if (inT == -1) {
                    inT = sSqlcmp.indexOf(" order by ");
                    if (inT == -1) {
                        substitute = new String();
                        substitute = " where " + "rownum<=" + MaxRecords;
                        substitute = sSqlcmp + substitute;
                        sSQL = substitute;
                    }
                    else {
                        substitute=new String();
                        substitute=" where "+"rownum<="+MaxRecords;
                        oracleSql.append(sSqlcmp.substring(0,inT));
                        oracleSql.append(substitute);
                        oracleSql.append(sSqlcmp.substring(inT));

                        sSQL = oracleSql.toString();

                    }

                }else {
                    substitute=new String();
                    substitute=" where "+"rownum<="+MaxRecords;
                    oracleSql.append(sSqlcmp.substring(0,inT));
                    oracleSql.append(substitute);
                    oracleSql.append(sSqlcmp.substring(inT));

                    sSQL = oracleSql.toString();

                }
            }else {
                substitute=new String();
                substitute=" where "+"rownum<="+MaxRecords;
                oracleSql.append(sSqlcmp.substring(0,inT));
                oracleSql.append(substitute);
                oracleSql.append(sSqlcmp.substring(inT));

                sSQL = oracleSql.toString();
            }
        }else {

            // The kept prefix ends after " where " and the rest resumes at its trailing space, so
            // "select * from t where a=1" with MaxRecords 10 becomes "select * from t where
            // rownum<=10 and  a=1". Only the first " where " in the text is used.
            oracleSql.append(sSqlcmp.substring(0,inS+7));
            substitute=new String();
            substitute=" rownum<="+MaxRecords+" and ";
            oracleSql.append(substitute);
            oracleSql.append(sSqlcmp.substring(inS+6));

            sSQL = oracleSql.toString();
        }
        return sSQL;
    }
    public void Delete()throws ADOException{
        valid_state_close();
        // A recordset with lock type 1 cannot delete.
        if (LockType == 1) {
            throw new ADOException(3251,
                "The operation requested by the application is not supported by the provider.");
        }
        if (Eof || Bof)
            throw new ADOException(3021, "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
        // A record already marked deleted (EditMode 4) cannot be deleted again.
        if (EditMode == 4) {
            throw new ADOException(-2147467269, "Record is deleted");
        }

        // Pending single-record changes are saved before the delete.
        saveSingle();

        // Lock type 4 only marks the record deleted and lowers RecordCount; no SQL runs.
        if (LockType == 4) {
            EditMode = 4;
            RecordCount -= 1;
            return;
        }

        /*
         *
         * start operation with database
         *
         */
        PreparedStatement pstmt=null;
        // Without the key cursor library the row is located by column values; otherwise it is
        // located by the ROWID held in the current OID node.
        if (!CursorLib.Is_Key_cursorlib) {
            StringBuffer strSQL = new StringBuffer();
            strSQL.append("Delete from " + valid_tbname + " Where ");
            int num=0;

            boolean bHaveColumn = false;
            int numFields =fields.Count;
            DB2Field fd;
            int iType;
            String strtemp="";
            int SetFdN=0;
            Vector vFieldN=new Vector();

            // The row is matched on the original values of every usable column, so every row equal
            // on those columns is deleted, while RecordCount still drops by one.
            for (int i=0;i<numFields;i++){
                fd = fields.Field[i];
                iType=fd.Type;
                // long and binary columns cannot be used in the key condition
                if ((iType==128)||(iType==204)||
                    (iType==205) || (iType==201))
                    continue;
                bHaveColumn=true;
                if (num!=0)
                    strSQL.append(" And ");
                num++;
                strtemp=fd.Name;
                // Column names are double-quoted, so they are matched exactly as spelled in Name.
                strSQL.append("\"" + strtemp + "\"");
                // For types 129 and 200, an empty original string is matched with IS NULL instead
                // of being bound as a parameter.
                if ((fd.Type==129)||(fd.Type==200)){
                    if (fd.OriginalValue==null){
                        strSQL.append(" IS NULL ");
                    }else{
                        if (fd.OriginalValue.toString().equals("")){
                            strSQL.append(" IS NULL ");
                        }else{
                            // SetFdN numbers the placeholders from 1 in the order they are
                            // appended. Each StrackfdChanged pairs that number with the field's
                            // ordinal, so Bindnokey can bind that field's OriginalValue to the
                            // right "?".
                            strSQL.append("=? ");
                            SetFdN++;
                            StrackfdChanged StrackT=new StrackfdChanged();
                            StrackT.ordinalposition=i;
                            StrackT.fdpostion=SetFdN;
                            vFieldN.addElement(StrackT);
                        }
                    }
                }else{
                    if (fd.OriginalValue==null){
                        strSQL.append(" IS NULL ");
                    }else{
                        strSQL.append("=? ");
                        SetFdN++;
                        StrackfdChanged StrackT=new StrackfdChanged();
                        StrackT.ordinalposition=i;
                        StrackT.fdpostion=SetFdN;
                        vFieldN.addElement(StrackT);
                    }
                }
            }

            // When all columns are long or binary types, there is no condition left to match the
            // row.
            if (!bHaveColumn)
                throw new ADOException(-2147467260,
                "The query is not updateable because it contains no searchable columns to use as a hopeful key.");

            try{
                pstmt=ActiveConnection.connection.prepareStatement(
                    strSQL.toString());
                Bindnokey(pstmt,vFieldN);
                NUM_Affected=pstmt.executeUpdate();
                pstmt.close();



                // When nothing was deleted, this returns with RecordCount and EditMode unchanged
                // and no error.
                if (NUM_Affected==0)
                {
                    return;
                }
            }catch (SQLException e){
                // EditMode is cleared before rethrowing. The closes are skipped when preparing
                // failed, and any error while closing is swallowed.
                EditMode=0;
                if (pstmt!=null){
                    try{
                        pstmt.close();
                        stmt.close();
                        (rs).close();
                    }catch (Exception ee){}
                }
                throwADOException(e);
            }

        }else {
             StringBuffer strSQL = new StringBuffer();
             strSQL.append("Delete from " + valid_tbname + " Where ROWID = ?");

            try{
                pstmt=ActiveConnection.connection.prepareStatement(strSQL.toString());
                pstmt.setObject(1,CursorLib.CurrentOidNode.Oid);
                NUM_Affected=pstmt.executeUpdate();
                pstmt.close();
                if (NUM_Affected==0)
                {
                    return;
                }
            }catch (SQLException e){
                EditMode=0;
                if (pstmt!=null){
                    try{
                        pstmt.close();
                        stmt.close();
                        (rs).close();
                    }catch (Exception ee){}
                }
                throwADOException(e);
            }

        }

        RecordCount -= 1;
        EditMode=4;
    }
    public void Delete(long l)throws ADOException{
        // The argument is ignored; only the current record is deleted.
        Delete();
    }


    // Unlinks the current node and repositions the cursor according to the given mode.
    int DeleteOidNode(int i){
        OIDNODE tmpNode=null;
        int result=0;

        tmpNode=CursorLib.CurrentOidNode;
        // Returns -1 with nothing changed when there is no current node.
        if (tmpNode==null)
            return -1;

        // Only removing a middle node sets result to 1, which mode 22 relies on below.
        if ((tmpNode.Prev!=null) && (tmpNode.Next!=null)){
            tmpNode.Prev.Next=tmpNode.Next;
            tmpNode.Next.Prev=tmpNode.Prev;
            CursorLib.CurrentOidNode=tmpNode.Next;
            result=1;

        }else if ((tmpNode.Prev==null) && (tmpNode.Next!=null)){
            // Removing the head makes its successor the first node that BOFOidNode points to.
            tmpNode.Next.Prev=null;
            CursorLib.CurrentOidNode=tmpNode.Next;
            CursorLib.BOFOidNode.Next=tmpNode.Next;
        }else if ((tmpNode.Prev!=null) && (tmpNode.Next==null)){
            // Removing the tail leaves the cursor on the new last node.
            tmpNode.Prev.Next=null;
            CursorLib.CurrentOidNode=tmpNode.Prev;
            CursorLib.EOFOidNode.Prev=tmpNode.Prev;
            result=0;
        }else if ((tmpNode.Prev==null) && (tmpNode.Next==null)){
            // Removing the only node empties the list and sets both Eof and Bof.
            CursorLib.CurrentOidNode=null;
            CursorLib.EOFOidNode.Prev=null;
            CursorLib.BOFOidNode.Next=null;
            Eof =true;
            Bof =true;
        }

        // Mode 20 goes to the first node, 23 to the last, and 21 stays where unlinking left the
        // cursor. Mode 22 steps back one only after a middle removal: deleting B from A-B-C leaves
        // C current, and mode 22 moves to A.
        switch (i) {
            case 20:
                CursorLib.CurrentOidNode=CursorLib.BOFOidNode.Next;
                break;
            case 23:
                CursorLib.CurrentOidNode=CursorLib.EOFOidNode.Prev;
                break;
            case 21:
                //here nothing
                break;
            case 22:
                if (result==1)
                    CursorLib.CurrentOidNode=
                    CursorLib.CurrentOidNode.Prev;
                break;
            default:
                // An unknown mode returns -1 after the node is already unlinked and without
                // clearing EditMode.
                return -1;
        }
        EditMode=0;
        return 0;
    }

    public DB2Field Fields(int i) throws ADOException{
        // Pending single-record changes are saved before the field is returned.
        saveSingle();
        valid_state_close();
        if (fields==null)
            throw new ADOException(3265,
                "ADO could not find the object in the " +
                "collection corresponding to the name or ordinal refrence requested by the application");
        return (DB2Field)(fields.Item(i));
    }

    public DB2Field Fields(String name)throws ADOException{
        saveSingle();
        valid_state_close();
        if (fields==null)
            throw new ADOException(3265,
                "ADO could not find the object in the " +
                "collection corresponding to the name or ordinal refrence requested by the application");
        return (DB2Field)(fields.Item(name));
    }


    public synchronized void Find(String s) throws ADOException{
        saveSingle();
        EditMode=0;
        valid_state_close();
        // A null or empty criterion is rejected before any search.
        if ((s==null) || (s.equals("")))
            throw new ADOException(3001,
            "The Application is using arguments that " +
            "are of the wrong type ,are out of acceptable range," +
            "or are in conflict with one another.");
        FINDER RFindT=new FINDER();
        RFindT.gDy=this;
        RFindT.FindRecord(s,0,1);
    }
    public synchronized void Find(String s, long l) throws ADOException{
        saveSingle();
        EditMode=0;
        valid_state_close();
        if ((s==null) || (s.equals("")))
            throw new ADOException(3001,
            "The Application is using arguments that " +
            "are of the wrong type ,are out of acceptable range," +
            "or are in conflict with one another.");
        FINDER RFindT=new FINDER();
        RFindT.gDy=this;
        RFindT.FindRecord(s,l,1);
    }
    public synchronized void Find(String s, long i, int j)throws ADOException{
        saveSingle();
        EditMode=0;
        valid_state_close();
        if ((s==null) || (s.equals("")))
            throw new ADOException(3001,
            "The Application is using arguments that " +
            "are of the wrong type ,are out of acceptable range," +
            "or are in conflict with one another.");

        FINDER RFindT=new FINDER();
        RFindT.gDy=this;
        RFindT.FindRecord(s,i,j);
    }
    public synchronized void Find(String s, long l, int i, String start) throws ADOException{
        saveSingle();
        EditMode=0;
        valid_state_close();
        if ((s==null) || (s.equals("")))
            throw new ADOException(3001,
            "The Application is using arguments that " +
            "are of the wrong type ,are out of acceptable range," +
            "or are in conflict with one another.");

        // Searching from a bookmark or start position is refused for cursor type 2.
        if (CursorType==2){
            throw new ADOException(3251,
                "The operation requested by the application is not supported by the provider.");
        }
        FINDER RFindT=new FINDER();
        RFindT.gDy=this;
        moveCursor_to_BookMark(start);
        RFindT.FindRecord(s,l,i);

    }
    public synchronized void Find(String s, long i, int j, int k) throws ADOException{
        saveSingle();
        EditMode=0;
        valid_state_close();
        if ((s==null) || (s.equals("")))
            throw new ADOException(3001,
            "The Application is using arguments that " +
            "are of the wrong type ,are out of acceptable range," +
            "or are in conflict with one another.");

        if (CursorType==2){
            throw new ADOException(3251,
                "The operation requested by the application is not supported by the provider.");
        }
        FINDER RFindT=new FINDER();
        RFindT.gDy=this;
        // Any exception from repositioning, including the one for an invalid k, ends the call
        // quietly without a search. k 0 searches from the current record.
        try {
            if (k == 1)
                MoveFirst();
            else if (k == 2)
                MoveLast();
            else if (k != 0)
                throw new ADOException(3001,
                    "The Application is using arguments that " +
                    "are of the wrong type ,are out of acceptable range," +
                    "or are in conflict with one another.");
        } catch (Exception e) {
            return;
        }
        RFindT.FindRecord(s, i, j);

    }
    public Object GetRows()throws ADOException{
        return GetRows(0);
    }
    /**
     * Returns up to i rows (0 means all) from the current record on, as an array indexed
     * [column][row]. The cursor is left one past the last row read.
     */
    public Object GetRows(int i) throws ADOException{
        valid_state_close();
        if ((Eof) || (Bof) || (fields==null))
            throw new ADOException(3021,
                "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
        if ( (CursorLocation==2)&&(CursorType==2))
            throw new ADOException(3251,
                "The operation requested by the application is not supported by the provider.");
        if (i<0)
            throw new ADOException(3219,
                "The operation requested by the application is not allowed in this context.");

        int lBookmark = 0;
        if (SimpleAssign) lBookmark =(int) rowcount;
        else lBookmark =(int) get_bookmark(CursorLib.CurrentOidNode);
        long lRecordCount = 0;


        // In SimpleAssign mode the query is run again just to count rows. An SQLException while
        // counting is ignored, leaving the count at the rows seen so far. dynDMFetch then returns
        // the cursor to the saved bookmark.
        if (SimpleAssign) {
            try {
                if (rs != null) {
                    rs.close();
                }

                rs = reExecute();

                while (rs.next()) {
                    lRecordCount++;
                }
            } catch (SQLException ex2) {

            }
        } else {
            lRecordCount = RecordCount;
        }
        if (SimpleAssign)
            dynDMFetch(10,(new Integer(lBookmark)).toString());
        // This counts the rows left, including the current one: 10 records at bookmark 4 give 7,
        // and i=3 cuts that to 3.
        int count=(int)lRecordCount-lBookmark+1;
        int j=0;
        if ((count>i) && (i!=0))
            count=i;

        int colcount=fields.Count;
        int num=0;
        Object[][] vv1=new Object[colcount][count];

        while (j<count){
            for (int k=0;k<colcount;k++){
                Object vt=new Object();
                vt=fields.Item(k).getValue();
                vt=getFieldValue(fields.Item(k).getType(),vt);
                vv1[k][j]=vt;
            }
            MoveNext();
            j++;
        }
        return vv1;

    }
    public Object GetRows(int i, int j) throws ADOException{
        if (j==1){
            MoveFirst();
        }else if (j==2){
            MoveLast();
        }else if (j!=0){
            throw new ADOException(3001,
                "The Application is using arguments that " +
                "are of the wrong type ,are out of acceptable range," +
                "or are in conflict with one another.");
        }
        return GetRows(i);
    }
    public Object GetRows(int i, int j, Object v)throws ADOException{
        valid_state_close();
        if ( (CursorLocation==2)&&(CursorType==2))
            throw new ADOException(3251,
                "The operation requested by the application is not supported by the provider.");
        // The EOF/BOF check is made on the position before moving to the start.
        if ((Eof) || (Bof))
            throw new ADOException(3021,
                "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");

        // Here i must be positive, unlike GetRows(int), where 0 means all rows.
        if (i<=0)
            throw new ADOException(3219,
                "The operation requested by the application is not allowed in this context.");

        if (j==1){
            MoveFirst();
        }else if (j==2){
            MoveLast();
        }else if (j!=0){
            throw new ADOException(3001,
                "The Application is using arguments that " +
                "are of the wrong type ,are out of acceptable range," +
                "or are in conflict with one another.");
        }

        return getRowsValue(i,v);
    }
    public Object GetRows(int i, String s) throws ADOException{
        moveCursor_to_BookMark(s);
        return GetRows(i);
    }
    public Object GetRows(int i, String s, Object v) throws ADOException{
        valid_state_close();
        if ( (CursorLocation==2)&&(CursorType==2))
            throw new ADOException(3251,
                "The operation requested by the application is not supported by the provider.");

        if ((Eof) || (Bof))
            throw new ADOException(3021,
                "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");

        if (i<=0)
            throw new ADOException(3219,
                "The operation requested by the application is not allowed in this context.");

        moveCursor_to_BookMark(s);
        return getRowsValue(i,v);
    }
    public Object GetString() throws ADOException{
        // Only string format 2 is supported. -1 means all rows, with a tab between columns, a
        // newline between rows and "" for nulls.
        return Run_getString(2, -1, "\t","\n","");
    }

    public Object GetString(int i)throws ADOException{
        if (i!=2)
            throw new ADOException(3001,
            "The Application is using arguments that " +
            "are of the wrong type ,are out of acceptable range," +
            "or are in conflict with one another.");
        return Run_getString(2, -1, "\t","\n","");
    }

    public Object GetString(int i, int j)throws ADOException{
        if (i!=2)
            throw new ADOException(3001,
            "The Application is using arguments that " +
            "are of the wrong type ,are out of acceptable range," +
            "or are in conflict with one another.");

        // A row count of 0 or below -1 is rejected.
        if ((j==0) || (j<-1))
            throw new ADOException(3219,
                "The operation requested by the application is not allowed in this context.");
        return Run_getString(2, j, "\t","\n","");

    }
    public Object GetString(int i, int j, String k)throws ADOException{
        if (i!=2)
            throw new ADOException(3001,
            "The Application is using arguments that " +
            "are of the wrong type ,are out of acceptable range," +
            "or are in conflict with one another.");

        if ((j==0) || (j<-1))
            throw new ADOException(3219,
                "The operation requested by the application is not allowed in this context.");
        if ((k==null) || (k.equals("")))
            k="\t";
        return Run_getString(2, j, k,"\n","");

    }
    public Object GetString(int i, int j, String k, String l)throws ADOException{
        if (i!=2)
            throw new ADOException(3001,
            "The Application is using arguments that " +
            "are of the wrong type ,are out of acceptable range," +
            "or are in conflict with one another.");

        if ((j==0) || (j<-1))
            throw new ADOException(3219,
                "The operation requested by the application is not allowed in this context.");
        if ((k==null) || (k.equals("")))
            k="\t";
        if ((l==null) || (l.equals("")))
            l="\n";

        return Run_getString(2, j, k,l,"");
    }
    public Object GetString(int i, int j, String k, String l, String m)throws ADOException{
        if (i!=2)
            throw new ADOException(3001,
            "The Application is using arguments that " +
            "are of the wrong type ,are out of acceptable range," +
            "or are in conflict with one another.");

        if ((j==0) || (j<-1))
            throw new ADOException(3219,
                "The operation requested by the application is not allowed in this context.");
        // Null or empty delimiters fall back to the defaults.
        if ((k==null) || (k.equals("")))
            k="\t";
        if ((l==null) || (l.equals("")))
            l="\n";
        if ((m==null) || (m.equals("")))
            m="";

        return Run_getString(2, j, k,l,m);
    }

  
    public void Move(int lRecords) throws ADOException {
        saveSingle();
        EditMode = 0;
        valid_state_close_2();

        // A cursor of type 0 cannot move backward.
        if (CursorType == 0) {
            if (lRecords < 0) {
                throw new ADOException(-2147217884,
                                       "The rowset does not support fetching backwards.");
            }
        }

        long lBookmark = 0;
        if (SimpleAssign) lBookmark = rowcount;
        else lBookmark = get_bookmark(CursorLib.CurrentOidNode);


        // The target is absolute: at record 5, Move(-3) goes to 2, while Move(-5) gives 0, which
        // sets Bof and leaves the cursor where it was.
        long lResultAbsolutePosition = lBookmark + lRecords;
        if (lResultAbsolutePosition < 1)
        {
            Bof = true;
            return;
        }
        moveCursorPostion(lResultAbsolutePosition);
    }

    public void Move(int lRecords, int lStart) throws ADOException {
        saveSingle();
        EditMode = 0;
        valid_state_close_2();

        // lStart 1 moves from the first record, 2 from the last and 0 from the current one.
        if (lStart == 1) {
            MoveFirst();
        } else if (lStart == 2) {
            MoveLast();
        } else if (lStart != 0) {
            throw new ADOException(3001,
                    "The Application is using arguments that " +
                    "are of the wrong type ,are out of acceptable range," +
                    "or are in conflict with one another.");
        }
        Move(lRecords);


    }

    public void Move(int lRecords, String bookmark) throws ADOException {
        saveSingle();
        EditMode = 0;
        valid_state_close_2();

        // The move is relative to the given bookmark.
        setBookmark(bookmark);
        Move(lRecords);
    }

    public void MoveFirst()throws ADOException{
        valid_state_close_2();
        mMOVERECORD(12);
    }

    public void MoveLast()throws ADOException{
        valid_state_close_2();
        mMOVERECORD(15);
    }

    public void MoveNext()throws ADOException{
        valid_state_close_2();
        // This fails only when already at EOF, so moving off the last record is allowed.
        if (Eof) {
            throw new ADOException(3021,
                                   "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
        }
        mMOVERECORD(13);
    }

    public void MovePrevious()throws ADOException{
        valid_state_close_2();
        if (Bof) {
            throw new ADOException(3021,
                                   "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
        }
        mMOVERECORD(14);
    }
    public ADORecordset NextRecordSet()throws ADOException{
        saveSingle();
        EditMode=0;
        valid_state_close();
        // Returns null when there are no procedure result sets or when all NOproc of them have
        // been handed out.
        if (NOproc<=0)
            return null;
        // NOprocrs counts result sets taken, so the first call starts result set 1. The counter is
        // copied so the new recordset continues the sequence.
        NOprocrs++;

        if (NOprocrs>NOproc){
            return null;
        }

        DB2RecordSet recordset=new DB2RecordSet();
        recordset.Source=this.Source;
        recordset.CursorType=this.CursorType;
        recordset.LockType=this.LockType;
        recordset.CmdType=this.CmdType;
        recordset.ActiveConnection=this.ActiveConnection;
        recordset.ActiveCommand=this.ActiveCommand;
        recordset.NUM_Affected=-1;
        recordset.isString=false;

        recordset.NOproc=this.NOproc;
        recordset.NOprocrs=this.NOprocrs;

        recordset.StartProc(NOprocrs);
        return recordset;
    }
    public ADORecordset NextRecordSet(int NA)throws ADOException{
        saveSingle();
        EditMode=0;
        valid_state_close();
        // NA is checked only for sign; the next result set is returned whatever its value.
        if (NA<0)
            throw new ADOException(3001,
            "The Application is using arguments that " +
            "are of the wrong type ,are out of acceptable range," +
            "or are in conflict with one another.");
        return NextRecordSet();
    }
    public void Open()throws ADOException{
        valid_state_open();
        if (ActiveConnection==null)
            if ((fields==null) || ((fields!=null)&&(fields.Count==0)))
                throw new ADOException(3709,
                    "The application requested an operation on an object with a reference" +
                    " to a closed or invalid Connection object.");
        isString=false;
        Start();
        // rsCount is raised only after Start succeeds.
        ActiveConnection.rsCount++;
    }


    public void Open(String source)throws ADOException{
        valid_state_open();
        // A blank source is a type mismatch only when a connection is set. Without one, it passes
        // if fields are already present.
        if ((source==null) || (source.trim().equals("")))
            if (ActiveConnection!=null)
                throw new ADOException(-2147352571,
                "Type mismatch.");

        if (ActiveConnection==null)
            if ((fields==null) || ((fields!=null)&&(fields.Count==0)))
                throw new ADOException(3709,
                    "The application requested an operation on an object with a reference" +
                    " to a closed or invalid Connection object.");
        Source=source;
        isString=false;
        Start();
        ActiveConnection.rsCount++;
    }

    public void Open(String source, ADOConnection con)throws ADOException{
        valid_state_open();
        if ((source==null) || (source.trim().equals("")))
            if ((ActiveConnection!=null) || (con!=null))
                throw new ADOException(-2147352571,
                "Type mismatch.");

        if (con==null)
            if (ActiveConnection==null)
                if ((fields==null) || ((fields!=null)&&(fields.Count==0)))
                    throw new ADOException(3709,
                        "The application requested an operation on an object with a reference" +
                        " to a closed or invalid Connection object.");
        // keep the current connection when none is given
        if (con!=null)
            ActiveConnection=(HConnection)con;
        // A closed connection (State 0) is rejected before any query runs.
        if(ActiveConnection.State==0)
            throw new ADOException(3265,
                "ADO could not find the object in the " +
                "collection corresponding to the name or ordinal refrence requested by the application");

        isString=false;
        Source=source;
        Start();

        ActiveConnection.rsCount++;
    }


    public void Open(String source, ADOConnection con, long lCursorType)throws ADOException{
        setCursorType(lCursorType);
        Open(source,con);
    }

    public void Open(String source, ADOConnection con, long lCursorType, long lLockType)throws ADOException{
        setCursorType(lCursorType);
        setLockType(lLockType);
        Open(source,con);
    }

    public void Open(String source, ADOConnection con, long lCursorType, long lLockType, long lCmdType)throws ADOException{
        setCursorType(lCursorType);
        // Lock type 0 is raised to 1 before it is set, and CmdType is taken as given.
        if (lLockType==0)
            lLockType=1;
        setLockType(lLockType);
        CmdType=lCmdType;
        Open(source,con);
    }


    public void Open(String source, String str)throws ADOException{
        valid_state_open();
        if ((str==null) )
            if (ActiveConnection==null)
                if ((fields==null) || ((fields!=null)&&(fields.Count==0)))
                    throw new ADOException(3709,
                        "The application requested an operation on an object with a reference" +
                        " to a closed or invalid Connection object.");
        isString=true;

        // Opening with a connection string drops any command and always creates and opens a new
        // connection.
        if (ActiveCommand!=null)
            ActiveCommand=null;

        ActiveConnection=new HConnection();
        ActiveConnection.Open(str);
        Source=source;
        Start();
        ActiveConnection.rsCount++;
    }

    public void Open(String source, String str, long llong)throws ADOException{
        setCursorType(llong);
        Open(source,str);
    }

}

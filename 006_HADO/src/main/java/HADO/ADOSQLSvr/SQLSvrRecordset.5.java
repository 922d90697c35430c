package HADO.ADOSQLSvr;
import ADOInterface.ADOConnection;
import ADOInterface.ADOException;
import ADOInterface.ADORecordset;
import ADOInterface.SyncroMethods;

import HADO.ADOTools;
import HADO.HCommand;
import HADO.HConnection;
import HADO.HError;

import halc.com.IASPCom;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class SQLSvrRecordset implements ADORecordset, SyncroMethods,IASPCom
{
	long AbsolutePosition=-1;
	HCommand ActiveCommand=null;
	HConnection ActiveConnection=null;
	boolean Bof=false;
	long CursorLocation=2;
	long CursorType=0;
	boolean Eof=false;
	long EditMode=0;
	long LockType=1;
	long MarshalOptions=0;
	long PageSize=10;
	long RecordCount=-1;
	String Source="";
	long State=0;
	long Status=0;
	SQLSvrFields Fields=null;
    int CmdOptions=-1;
	Vector vTbsNames=null;
    SQLSvrCursor CursorLink=null;   //存放游标的链表；

    boolean bStrConn=false;//是否由连接串创建的连接

	//刚删除当前记录的标记
	private boolean JustDelete=false;
	private int next=1;
	String Source1=null;

	public void Move(int NumRecords) throws ADOException
	{
		if(State==0)
			throw new ADOException( 3704,"ADODB.RECORDSET");

		// Pending changes go to SaveDatabase before the cursor checks, so they are written even
		// when the move is then rejected.
		SaveDatabase(false);

		// CursorType 0 takes no backward moves here; MovePrevious and MoveLast reject it as well.
		if((CursorType==0)&&(NumRecords<0))
			throw new ADOException(-2147217884,"ADODB.RECORDSET");

		if(Bof&&Eof)
			throw new ADOException(3021,"ADODB.RECORDSET");

		if(NumRecords==0)return ;

		if(CursorType==2)
		{
			// A dynamic cursor moves in the synchronized call, and RecordCount carries the move
			// count into it. After this branch RecordCount holds NumRecords, not a row count.
			RecordCount=NumRecords;
			ActiveConnection.CallSynchroMethods(this,8,10,null,null);
		}
		else
		{
			int NumMoved=NumRecords;
			if(NumRecords>0)
			{
				Bof=false;
				while((NumRecords>0)&&(CursorLink.CurrentNode!=CursorLink.EofNode))
				{
					// Right after a delete, the first forward step clears the flag and counts as
					// one move without following Next.
					if(JustDelete)//如果删除了当前记录；
					{
						//不需要移动指针 但得把JustDelete标记恢复
						JustDelete=false;
						Bof=false;
						if(CursorLink.CurrentNode==CursorLink.EofNode)
							Eof=true;
					}
					else
						CursorLink.CurrentNode=FilteMove(CursorLink.CurrentNode.Next,false);
					NumRecords--;
				}

				if(CursorLink.CurrentNode==CursorLink.EofNode)
					Eof=true;
				else
				{
					GetCurrentRecord(13);
					// Only reached when the walk stopped short of EofNode. Position 3 plus Move(2)
					// gives 5.
					AbsolutePosition+=NumMoved;
				}
			}
			else
			{
				Eof=false;
				while((NumRecords<0)&&(CursorLink.CurrentNode!=CursorLink.BofNode))
				{
					if(JustDelete)//如果删除了当前记录
					{
						//不需要移动指针 但得把JustDelete标记；
						JustDelete=false;
						// After a delete, a backward step still follows Prev but first adds 1 to
						// the position. At position 4, Move(-1) gives 4 + 1 - 1 = 4.
						AbsolutePosition+=1;
					}
					CursorLink.CurrentNode=FilteMove(CursorLink.CurrentNode.Prev,true);
					NumRecords++;
				}

				if(CursorLink.CurrentNode==CursorLink.BofNode)
					Bof=true;
				else
				{
					GetCurrentRecord(14);
					AbsolutePosition+=NumMoved;
				}
			}
		}
	}

	public void Move(int NumRecords,int Start) throws ADOException
	{
		if(State==0)
			throw new ADOException( 3704,"ADODB.RECORDSET");

		SaveDatabase(false);

		if((CursorType==2)||(CursorType==0))
			throw new ADOException(3251,"ADODB.RECORDSET");

		if(Bof&&Eof)
			throw new ADOException(3021,"ADODB.RECORDSET");

		// Start 0 moves from the current row, 1 from the first and 2 from the last; any other
		// value gives error 3001.
		if(Start==1)
			MoveFirst();
		else if(Start==2 )
			MoveLast();
		else if(Start!=0)
			throw new ADOException(3001,
				"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		Move(NumRecords);
	}

	public void Move(int NumRecords,String Start) throws ADOException
	{
		if(State==0)
		throw new ADOException( 3704,"ADODB.RECORDSET");

		SaveDatabase(false);

		if((CursorType==2)||(CursorType==0))
			throw new ADOException(3251,"ADODB.RECORDSET");

		if(Bof&&Eof)
			throw new ADOException(3021,"ADODB.RECORDSET");

		int CurrentPosition=0;
		try
		{
			// Start must be a decimal integer giving the absolute position to start from. Anything
			// else gives -2147217906.
			CurrentPosition=new Integer(Start).intValue();
		}
		catch(Exception e)
		{
			throw new ADOException(-2147217906,"ADODB.RECORDSET");
		}

		setAbsolutePosition(CurrentPosition);
		// Move calls SaveDatabase again and checks its own State, Bof and Eof rules.
		Move(NumRecords);
	}



	public void MoveFirst() throws ADOException
	{
		if(State==0)
		{
			throw new ADOException( 3704,"ADODB.RECORDSET");
		}

		if(Bof&&Eof)
			throw new ADOException(3021,"ADODB.RECORDSET");

		if(CursorType==0)
			ForwardOnlyFetch(12,false);
		else if(CursorType==2)
			DynamicFetch(12);
		else
			StaticFetch(12);
	}

	public void MoveLast() throws ADOException
	{
		if(State==0)
			throw new ADOException( 3704,"ADODB.RECORDSET");

		if(Bof&&Eof)
			throw new ADOException(3021,"ADODB.RECORDSET");

		if(CursorType==0)
			throw new ADOException(-2147217884,"ADODB.RECORDSET");

		if(CursorType==2)//如果是动态游标 遍历整个数据库；
			DynamicFetch(15);
		else
			StaticFetch(15);
	}

	public void MoveNext() throws ADOException
	{
		if(State==0)
			throw new ADOException( 3704,"ADODB.RECORDSET");

		// Only Eof is checked, so MoveNext is allowed at Bof.
		if(Eof)
			throw new ADOException(3021,"ADODB.RECORDSET");

	    if(CursorType==0)
			ForwardOnlyFetch(13,false);
		else if(CursorType==2)
			DynamicFetch(13);
		else
			StaticFetch(13);

	}

	public void MovePrevious() throws ADOException
	{
		if(State==0)
			throw new ADOException( 3704,"ADODB.RECORDSET");

		if(Bof)
			throw new ADOException(3021,"ADODB.RECORDSET");

		if(CursorType==0)
			throw new ADOException(-2147217884,"ADODB.RECORDSET");

		if(CursorType==2)
			DynamicFetch(14);
		else
			StaticFetch(14);

	}

	public ADORecordset NextRecordSet() throws ADOException
	{
		return NextRecordSet(0);
	}

	public ADORecordset NextRecordSet(int RecordsAffected) throws ADOException
	{
		// A following result set is built only when checkNext accepts Source1 and the index next.
		// It shares this connection and command and gets index next+1.
		if(checkNext(Source1,next))
		{
			SQLSvrRecordset rs = new SQLSvrRecordset();
			rs.ActiveConnection = ActiveConnection;
			rs.ActiveCommand    = ActiveCommand;
			rs.CursorLocation   = CursorLocation;
		    rs.CursorType       = CursorType;
		    rs.LockType         = LockType;
		    rs.MarshalOptions   = MarshalOptions;
		    rs.PageSize         = PageSize;
		    rs.Source           = Source1;
			rs.Status           = Status;
			rs.next         = next+1;
            rs.CmdOptions = CmdOptions;
            rs.bStrConn         = bStrConn;

			rs.Start();

			// Counted the same way as Open, and only after Start returns.
			ActiveConnection.rsCount++;

			return rs;
		}
		else
		{
			return null;
		}
	}


	public void Open() throws ADOException
	{
		// Opening an already open recordset is an error; Close must come first.
		if(State==1)
			throw new ADOException( 3705, "The operation requested by the application is not allowed if the object is open." );

		if((ActiveConnection==null)||( ActiveConnection.getState()==0))
			throw new ADOException( 3709, "The application requested an operation on an object with a reference to a closed or invalid Connection object." );

		if( Source.equals("") )
			throw new ADOException( -2147352571 ,"Type mismatch." );

		Start();

		ActiveConnection.rsCount++;
	}

	public void Open(String source) throws ADOException
	{
		Source=source;
		Open();
	}

	public void Open(String source,ADOConnection activeconnection) throws ADOException
	{
		ActiveConnection = (HConnection) activeconnection;
		Open(source);
	}

	public void Open(String source,ADOConnection activeconnection,long cursortype) throws ADOException
	{

		// CursorType is set before the open is tried, so a failed open leaves it changed.
		if((cursortype<0)||(cursortype>3))
			throw new ADOException( 3001, "ADODB.RECORDSET" );
		else
			CursorType=cursortype;

		Open(source,activeconnection);
	}

	public void Open(String source,ADOConnection activeconnection,long cursortype,long locktype) throws ADOException
	{
		// LockType must be 1 to 4. It is checked and set before CursorType.
		if((locktype<1)||(locktype>4))
			throw new ADOException( 3001, "ADODB.RECORDSET" );
		else
			LockType=locktype;

		Open(source,activeconnection,cursortype);
	}

	public void Open(String source,ADOConnection activeConnection,long cursorType,long lockType,long Options) throws ADOException
	{
        // Options is narrowed to int.
        CmdOptions = (int)Options;
		Open(source,activeConnection,cursorType,lockType);
	}

	public void Open(String source,String connectionString) throws ADOException
	{
		// This marks the connection as one made here from a connection string.
		bStrConn = true;
		ActiveConnection = new HConnection();
		ActiveConnection.Open(connectionString);
		Open(source);
	}

	public void Open(String source,String connectionString,long cursorType) throws ADOException
	{
		if((cursorType<0)||(cursorType>3))
			throw new ADOException( 3001, "ADODB.RECORDSET" );
		else
			this.CursorType=cursorType;

		Open(source,connectionString);
	}

	public void Open(String source,String connectionString,long cursorType,long lockType) throws ADOException
	{
		if((lockType<1)||(lockType>4))
			throw new ADOException( 3001, "ADODB.RECORDSET" );
		else
			this.LockType=lockType;

		Open(source,connectionString,cursorType);
	}

	public void Open(String source,String connectionString,long cursorType,long lockType,long Options) throws ADOException
	{
        CmdOptions = (int)Options;
		Open(source,connectionString,cursorType,lockType);
	}

    public void RealDelete(Object /* SQLSvrCursor */ c) throws ADOException
    {
        SQLSvrCursor cur = (SQLSvrCursor)c;
        {
            PreparedStatement pstmt = null;
            int nColCount = cur.ColName.length;
            Vector oids = cur.CurrentNode.Oid;
            StringBuffer sbSQL = new StringBuffer(new StringBuffer("DELETE FROM \"").append(vTbsNames.elementAt(0)).append("\"").toString());
            try
            {
                boolean bWhere = false;
                // Long text and binary columns are left out, null columns become "is null", and
                // the rest become "= ?". Columns a=5, b (long text) and c=null give WHERE "a" = ?
                // AND "c" is null. The placeholders must follow the column order used by
                // bindParams_KeyCols.
                for (int i=0;i<nColCount;i++)
                {
                    // long text and long binary columns are skipped in the WHERE clause
                    if ( (cur.ColType[i] == 201) ||
                         (cur.ColType[i] == 203)   ||
                         (cur.ColType[i] == 205)             )
                        continue;

                    if (bWhere)
                        sbSQL.append(" AND ");
                    else
                    {
                        sbSQL.append(" WHERE ");
                        bWhere = true;
                    }

                    if (oids.elementAt(i)==null)
                    {
                        sbSQL.append("\"").append(cur.ColName[i]).append("\" is null");
                    }
                    else
                    {
                            sbSQL.append("\"").append(cur.ColName[i]).append("\" = ?");
                    }
                }
                pstmt = ActiveConnection.connection.prepareStatement(sbSQL.toString());
                SQLSvrTools.bindParams_KeyCols(pstmt,cur,0);
                int retv = pstmt.executeUpdate();
                pstmt.close();
                // No row matched. The error is added to the connection's Errors, and the
                // ADOException thrown here passes through the catch (Exception) below, so it
                // reaches throwADOException1.
                if(retv == 0)
                {
                    SQLException se = new SQLException("Query based delete failed. The row to delete not be found.");
                    ActiveConnection.GetErrors().append(new HError(se, "ADODB.RECORDSET"));
                    ADOException ae=new ADOException(-2147467259,"ADODB.RECORDSET");
                    ae.setMessage("Query based delete failed. The row to delete not be found.");
                    throw ae;
                }
            }
            catch ( SQLException e )
            {
                // The statement is closed and any close error dropped, so the first exception is
                // the one reported.
                try
                {
                    if (pstmt!=null)
                    {
                        pstmt.close();
                        pstmt = null;
                    }
                }
                catch (SQLException e2) {}
                throwADOException(e);
            }
            catch ( Exception e )
            {
                try
                {
                    if (pstmt!=null)
                    {
                        pstmt.close();
                        pstmt = null;
                    }
                }
                catch (SQLException e2) {}
                throwADOException1(e);
            }
            catch ( Error e )
            {
                try
                {
                    if (pstmt!=null)
                    {
                        pstmt.close();
                        pstmt = null;
                    }
                }
                catch (SQLException e2) {}
                throwADOError(e);
            }

            RecordCount--;
        }
    }

    //本函数在调用前应验证 (CurrentNode!=EofNode)和(CurrentNode!=BofNode)
    private Object RealGetRows(int Rows, int [] Fields1) throws ADOException
    {
        Object [][]rows=null;
        int i,j,RecordCount1=0;
        int flCount=0; // field count for each row
        if (Fields1 == null)
            flCount = Fields.Count;
        else
            flCount = Fields1.length;

        int [] columns=new int[2];
        columns[0]=flCount-1;

        if ( CursorType==2 )
        {
            // A dynamic cursor gives no row count ahead, so rows are collected until Eof, or until
            // Rows runs out, and the array is sized afterwards.
            Vector v=new Vector();
            if ( Rows == -1 )
            {
                while(!Eof)
                {
                    Object tmprows[]=new Object[flCount];
                    for(j=0;j<flCount;j++)
                    {
                        SQLSvrField fl = null;
                        if (Fields1 == null) // forall field
                            fl = (SQLSvrField)Fields.Field[j];
                        else
                            fl = (SQLSvrField)Fields.Field[Fields1[j]];

                        int temp = fl.Type;

                        tmprows[j]=new ADOTools().getFieldValue(fl.Type, fl.getValue());
                    }

                    v.addElement(tmprows);
                    DynamicFetch(13);
                }
            }
            else
            {
                while((!Eof)&&(Rows>0))
                {
                    Object tmprows[]=new Object[flCount];
                    for(j=0;j<flCount;j++)
                    {
                        SQLSvrField fl = null;
                        if (Fields1 == null) // forall field
                            fl = (SQLSvrField)Fields.Field[j];
                        else
                            fl = (SQLSvrField)Fields.Field[Fields1[j]];

                        tmprows[j]=new ADOTools().getFieldValue(fl.Type, fl.getValue());
                    }
                    v.addElement(tmprows);
                    DynamicFetch(13);
                    Rows--;
                }
            }

            RecordCount1=v.size();
            // The result is column-major, rows[field][row]: two fields and three rows give
            // Object[2][3]. The Vector holds the rows one by one and is transposed here.
            rows=new Object[flCount][RecordCount1];

            for( i=0; i<RecordCount1; i++)
            {
                Object tmp[]=(Object[])v.elementAt(i);
                for(j=0;j<flCount;j++)
                {
                    rows[j][i]=tmp[j];
                }
            }

            return rows;
        }
        else
        {
            // Rows left from the current one to the end, counting the current row: with
            // RecordCount 10 and AbsolutePosition 4 this is 7. A Rows argument other than -1 can
            // only lower it.
            RecordCount1=(int)(RecordCount-AbsolutePosition+1);
            if ( Rows != -1 )
                if (Rows < RecordCount1)
                    RecordCount1=Rows;
            rows = new Object[flCount][RecordCount1];
             for( i=0; i<RecordCount1; i++)
            {
                for(j=0;j<flCount;j++)
                {
                    SQLSvrField fl = null;
                    if (Fields1 == null) // forall field
                        fl = (SQLSvrField)Fields.Field[j];
                    else
                        fl = (SQLSvrField)Fields.Field[Fields1[j]];

                    rows[j][i]=new ADOTools().getFieldValue(fl.Type,fl.getValue());
                }
                if(CursorType==0)
                    ForwardOnlyFetch(13,false);
                else
                    StaticFetch(13);
            }

            return rows;
        }


    }

    public void RealInsertInto(StringBuffer SQL,Object /*SQLSvrFields*/ f) throws ADOException
    {
        SQLSvrFields fl = (SQLSvrFields)f;
        PreparedStatement pstmt = null;
        try
        {
            String tempstr=new String(SQL); //保存本地缓存
            pstmt = (PreparedStatement)ActiveConnection.connection.prepareStatement(tempstr);

            // A "(" before "VALUES " means the statement has a column list, as in INSERT INTO t
            // ("a") VALUES (?), so only changed columns are bound. Without one, as in INSERT INTO
            // t VALUES (?, ?), every column is bound.
            if(tempstr.substring(0, tempstr.indexOf("VALUES ")).indexOf("(")!=-1)
                SQLSvrTools.bindParams_ChgCols(pstmt,fl);
            else
                SQLSvrTools.bindParams_AllCols(pstmt,fl);

            pstmt.executeUpdate();

            // Only the first auto-increment field gets the value of @@identity after the insert;
            // the break stops the search there.
            for (int i=0;i<Fields.Count;i++)
            {
                SQLSvrField dbField = null;
                dbField = (SQLSvrField)Fields.Field[i];
                if (dbField.isAutoInc)
                {
                    Statement  nstmt1 = null;
                    ResultSet r=null;
                    String s = new String();
                    s = new StringBuffer("select   @@identity from ").append(vTbsNames.elementAt(0)).toString();
                    Long ident = new Long(0);
                    nstmt1 = ActiveConnection.connection.createStatement();
                    r = nstmt1.executeQuery(s);
                    r.next();
                    ident = new Long(r.getString(1));
                    r.close();
                    nstmt1.close();
                    dbField.Value=new Long(ident.longValue());
                    break;
                }
            }

            pstmt.close();
            pstmt = null;
        }
        catch ( SQLException e )
        {
            try
            {
                if (pstmt!=null)
                    pstmt.close();
            }
            catch (SQLException e2) {}
            throwADOException(e);
        }
        catch ( Exception e )
        {

            try
            {
                if (pstmt!=null)
                    pstmt.close();
            }
            catch (SQLException e2) {}
            throwADOException1(e);
        }
        catch ( Error e )
        {

            try
            {
                if (pstmt!=null)
                    pstmt.close();
            }
            catch (SQLException e2) {}
            throwADOError(e);
        }
    }

    private void RealSavetoDatabase(int action,SQLSvrFields fl) throws ADOException
    {
        RealSavetoDatabase(action,fl,null);
    }

    private void RealSavetoDatabase(int action,SQLSvrFields fl, Object keyVal) throws ADOException
    {
        int flCount=fl.Count;
        SQLSvrField cfield1 = null;

        switch(action)
        {
        case 1:  // UPDATE
            StringBuffer  usql=null;
            int chg_num=0;
            EditMode=0;
            usql=new StringBuffer("UPDATE \"");
            StringBuffer t_usql=new StringBuffer("WHERE ");
            usql.append(vTbsNames.elementAt(0)).append("\" SET ");

            if(CursorType==2)
            {
                // For a dynamic cursor the node's key values are reset from OriginalValue here,
                // before the loop below overwrites OriginalValue with the new values, so the WHERE
                // clause still matches the row as it was read. Swapping these two steps would make
                // the UPDATE look for the new values and find nothing.
                CursorLink.CurrentNode.Oid.removeAllElements();
                for ( int i=0; i<flCount; i++ )
                    CursorLink.CurrentNode.Oid.addElement(fl.Field[i].OriginalValue);
            }

            for ( int i=0; i<flCount; i++ )
            {
                cfield1 = (SQLSvrField)fl.Field[i];
                if ( cfield1.isChanged )
                {
                    cfield1.OriginalValue = cfield1.Value;
                    usql.append(new StringBuffer("\"").append(cfield1.Name).append("\"=?, ").toString());
                    chg_num++;
                }
            }

            // When no field changed, no statement is sent, but EditMode has already been reset to
            // 0.
            if ( chg_num != 0 )
            {
                int nCount = CursorLink.ColName.length;
                boolean bFirst = true;
                for (int i=0;i<nCount;i++)
                {
                    // long text and long binary columns are skipped in the WHERE clause
                    if ( (CursorLink.ColType[i] == 201) ||
                         (CursorLink.ColType[i] == 203)   ||
                         (CursorLink.ColType[i] == 205)             )
                        continue;

                    if (!bFirst)
                        t_usql.append(" AND ");
                    bFirst = false;

                    Object tmp_field=null;
                    // With LockType 4 the key values come from keyVal; otherwise they come from
                    // the current node.
                    if ( LockType != 4 )
                        tmp_field = CursorLink.CurrentNode.Oid.elementAt(i);
                    else       //  (LockType==adLockOptimistic)
                        tmp_field = ((Vector)keyVal).elementAt(i);

                    if ( tmp_field !=null )
                        t_usql.append("\"").append(CursorLink.ColName[i]).append("\" =? ");
                    else
                    {
                        // A null CHAR or VARCHAR key matches both NULL and the empty string.
                        if ( (CursorLink.ColType[i] == 129)    ||  // CHAR
                             (CursorLink.ColType[i] == 200)    )   // VARCHAR
                        {
                            t_usql.append("(\"").append(CursorLink.ColName[i]).append("\" is null ");
                            t_usql.append(" OR ");
                            t_usql.append("\"").append(CursorLink.ColName[i]).append("\" ='')");
                        }
                        else
                            t_usql.append("\"").append(CursorLink.ColName[i]).append("\" is null ");
                    }
                }

                // This turns the trailing comma of the last "=?, " into a space. The space that
                // follows also separates SET from WHERE.
                usql.setCharAt(usql.length()-2,' ');

                usql.append(t_usql);

                ActiveConnection.CallSynchroMethods(this,6,chg_num,usql,fl,keyVal);
            }
            break;
        case 2:  // INSERT
            EditMode=0;
            StringBuffer  isql=new StringBuffer("INSERT INTO ");
            isql.append(vTbsNames.elementAt(0)).append(" (");
            StringBuffer  val=new StringBuffer(") VALUES (");

            for ( int i=0; i<flCount; i++ )
            {
                cfield1 = (SQLSvrField)fl.Field[i];
                if ( cfield1.isChanged && !cfield1.isAutoInc )
                {
                    cfield1. OriginalValue = cfield1. Value;
                    isql.append(new StringBuffer("\"").append(cfield1.Name).append("\", ").toString());
                    val.append("?, ");
                }
            }

            // No field was changed: fall back to INSERT INTO table_name VALUES (value1,value2,....)
            if(val.toString().indexOf("?")==-1)
            {
                isql=new StringBuffer("INSERT INTO ");
                isql.append(vTbsNames.elementAt(0)).append(" VALUES (");
                val=new StringBuffer();

                for ( int i=0; i<flCount; i++ )
                {
                    cfield1 = (SQLSvrField)fl.Field[i];

                    if (!cfield1.isAutoInc )
                    {
                        cfield1. OriginalValue = cfield1.Value;
                        val.append("?, ");
                    }
                }
            }

            // These calls turn the trailing ", " into " " and ") ". The result is INSERT INTO t
            // ("a", "b" ) VALUES (?, ?) .
            isql.setCharAt(isql.length()-2, ' ');
            val.setCharAt(val.length()-2, ')');
            isql.append(val);

            ActiveConnection.CallSynchroMethods(this,5,0,isql,fl);

            //更新现记录指针
            if(LockType != 4 && CursorType != 2 && CursorType != 0)
            {
                Vector v=new Vector();
                int size=fl.Field.length;
                // Without a unique key the node keeps every column value. With one it keeps only
                // the unique index columns.
                if(!CursorLink.bUniquekey)
                {    // no unique key: keep the values of all columns
                    for(int k=0;k<size;k++)
                        v.addElement(((SQLSvrField)fl.Field[k]).Value);
                }
                else
                {    // unique key(s): keep the values of the unique index columns only
                    for(int k=0;k<size;k++)
                    {
                        if(((SQLSvrField)fl.Field[k]).isUniqueIndex)
                            v.addElement(((SQLSvrField)fl.Field[k]).Value);
                    }
                }

                SQLSvrNode   snd = new SQLSvrNode(v);   //创建新的node

                snd.Prev=CursorLink.EofNode.Prev;
                snd.Next=CursorLink.EofNode;
                CursorLink.EofNode.Prev.Next=snd;
                CursorLink.EofNode.Prev=snd;
                CursorLink.CurrentNode=snd;
                RecordCount+=1;
                AbsolutePosition=RecordCount;
            }
            break;
        default:
            break;
        }
    }

    public void RealUpdateSet(StringBuffer SQL,Object /*SQLSvrFields*/ f,int natpos,Object nat_cl_key) throws ADOException
    {
        SQLSvrFields fl = (SQLSvrFields)f;
        PreparedStatement pstmt = null;
        try
        {
            pstmt = (PreparedStatement)ActiveConnection.connection.prepareStatement(SQL.toString());
            // The SET placeholders are bound first, then the key columns from natpos on, matching
            // their order in the SQL.
            SQLSvrTools.bindParams_ChgCols(pstmt,fl);

            if (LockType == 4)
                SQLSvrTools.bindParams_KeyCols(pstmt,CursorLink,natpos,nat_cl_key);
            else
                SQLSvrTools.bindParams_KeyCols(pstmt,CursorLink,natpos,null);

            pstmt.executeUpdate();

            //非adLockOptimistic锁时，修改后刷新当前记录指针位置
            if(LockType != 4 && (!CursorLink.bUniquekey || CursorLocation==3))
                refresh_curpos();

            pstmt.close();
            pstmt = null;
        }
        catch ( SQLException e )
        {
            try
            {
                if (pstmt!=null)
                    pstmt.close();
            }
            catch (SQLException e2) {}
            throwADOException(e);
        }
        catch ( Exception e )
        {
            try
            {
                if (pstmt!=null)
                    pstmt.close();
            }
            catch (SQLException e2) {}
            throwADOException1(e);
        }
        catch ( Error e )
        {
            try
            {
                if (pstmt!=null)
                    pstmt.close();
            }
            catch (SQLException e2) {}
            throwADOError(e);
        }
    }


}

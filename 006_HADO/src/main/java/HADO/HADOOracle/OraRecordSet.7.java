package HADO.HADOOracle;

import ADOInterface.ADOCommand;
import ADOInterface.ADOConnection;
import ADOInterface.ADOException;
import ADOInterface.ADOFields;
import ADOInterface.ADOProperties;
import ADOInterface.ADORecordset;

import HADO.ADOTools;
import HADO.HCommand;
import HADO.HConnection;
import HADO.HProperties;

import halc.com.IASPCom;

import java.lang.reflect.Array;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.StringTokenizer;
import java.util.Vector;

public class OraRecordSet implements ADORecordset, IASPCom
{
  long rowcount = 0;
  boolean SimpleAssign = false;
  HConnection ActiveConnection = null;

  boolean Eof = false;
  boolean Bof = false;

  long CacheSize = 1;
  long CursorLocation = 2;
  long CursorType = 0;
  long LockType = 1;
  long EditMode = 0;
  String Filter = "0";
  String Sort = "";
  String Source = "";

  long State = 0;
  long MarshalOptions = 0;

  int MaxRecords = 0;
  long PageCount = -1;
  long PageSize = 10;

  boolean isString = false;
  long CmdType = -1;
  OraFields fields = null;

  ResultSet rs = null;
  PreparedStatement pstmt = null;

  Statement stmt = null;
  int numtbsid = 0;

  HCommand ActiveCommand = null;
  HProperties properties = null;
  long NUM_Affected = -1;
  long bcurtype = 1;
  boolean blocation = false;

  String ExecuteSQL =null;

public CURSORLIB CursorLib =null;

  public long RecordCount =0;

  private boolean filterIsConst=false;

boolean Retrievedfds=false;

  //把#月/日/年#轉成'日/MON/年', 並把LIKE前的欄位包上UPPER()
  String change_Filter(String input_filter)
  {
    try
    {
    if (input_filter.indexOf("#")!=-1)
    {
    int pos=0;
    boolean unfinish=false;
    String tail="";
    String Month[]={"JAN","FEB","MAR","APR","MAY","JUN","JUL","AUG","SEP","OCT","NOV","DEC"};

    StringBuffer filter=new StringBuffer(input_filter.substring(0,input_filter.indexOf('#')));

    //最後一個#之後還有內容
    if (input_filter.charAt(input_filter.length()-1)!='#')
    {
      unfinish=true;
      tail=new String(input_filter.substring(input_filter.lastIndexOf("#")+1));
    }

    while (input_filter.indexOf("#",pos)!=-1)
    {
      String month=new String();
      String day=new String();
      String year=new String();

      int start=input_filter.indexOf("#",pos);
      int end=input_filter.indexOf("#",start+2);

      if (pos!=0) filter.append(input_filter.substring(pos,start));

      String tmp=new String(input_filter.substring(start+1,end));
      StringTokenizer st=new StringTokenizer(tmp,"/");
      int i=1;

      while (st.hasMoreTokens())
      {
        String tk=new String();
        tk=st.nextToken().trim();

        if (i==1)
        {
          if (tk.startsWith("0")) tk=tk.substring(1);
          month=Month[new Integer(tk).intValue()-1];
        }

        if (i==2) day=tk;
        if (i==3) year=tk;
        i++;
      }

      filter.append("'").append(day).append('/').append(month).append('/').append(year).append("'");
      pos=end+1;
    }
    if (unfinish) filter.append(tail);

    input_filter=filter.toString();
    }
    }
    catch(Exception e)
    {
    }

    //Filter有LIKE時,把LIKE前的欄位轉換成UPPER()
    StringBuffer newfilter = new StringBuffer();
    int fp = 0;      //下一次搜尋的起點
    int found;
    while( (found = input_filter.toUpperCase().indexOf(" LIKE ",fp)) != -1 )
    {
      String tmpString = new String(input_filter.substring(fp,found));
      int fp2 = tmpString.lastIndexOf(" ");
      int index = (fp2==-1 ? 0 : fp2);
      String upperString = new String("UPPER("+tmpString.substring(index)+")");
      if( index != 0 ) newfilter.append(" "+tmpString.substring(0,index));
      newfilter.append(" "+upperString);
      fp = found + 1;
    }

    if( fp == 0 ) return input_filter;
    newfilter.append(input_filter.substring(fp-1));  //最後一段

    return newfilter.toString();
  }

  private void checkCursorLib() throws ADOException
  {
    int rt = 0;
    if ((RecordCount % PageSize) > 0)
      PageCount = (RecordCount / PageSize) + 1;
    else
      PageCount = (RecordCount / PageSize);

    if (PageCount ==0)
      PageCount =1;

    if (SimpleAssign)
       rt = dynDMFetch(12, null);
    else
       rt = DMFetch(12, null);

    if (rt == 100 || rt == -1)
    {
      Bof = true;
      Eof = true;
    }
    else
    {
      Bof = false;
      Eof = false;
    }
  }

  public void destroy(boolean Connectpool)
  {
    if (this.State != 0)
    {
      if (ActiveConnection!=null)
          ActiveConnection.rsCount--;

      try
      {
        if (ActiveConnection!=null)
          if (ActiveConnection.State !=0)
            if (isString)
            {
              try
              {
                ActiveConnection.close1();
              }
              catch(ADOException e) {}
            }
        freeSQL(null);
      }
      catch (Exception e)
      {
      }
      this.State = 0;
    }
    Bof = false;
    Eof = false;
    Retrievedfds=false;
    CursorLib = null;
    fields = null;

    if (Connectpool)
      if (this.ActiveConnection!=null)
        this.ActiveConnection.put(this);
  }

  int dynDMFetch(int nMode, String nPos) throws ADOException
  {
    int i=0;
      try
      {
        switch(nMode)
        {
         case 10:  //移到指定的絕對位置
           int nCount=0;
           try
           {
             nCount =(new Integer(nPos)).intValue();
           }
           catch(Exception e)
           {
             return 300;
           }

           if (rs!=null) rs.close();
           rs=reExecute();

           i=1;

           while (rs.next())
           {
             if (i==nCount)
             {
               AssignVal();
               return 0;
             }
             i++;
           }

           return 300;

         case 12:  //第一筆
           if (rs!=null) rs.close();

           rowcount=0;
           rs=reExecute();
           if (rs.next()==true)
           {
             AssignVal();
             rowcount++;
           }
           else
           {
             OraTools.ClearData(this); //清除上一次的資料,如有
             return -1;
           }

           break;

         case 13:  //跳過已讀取的rowcount筆,再取下一筆
           if (rs!=null) rs.close();

           i=0;
           rs=reExecute();
           while(rs.next())
           {
             i++;
             if (i==rowcount) break;
           }

           if (i!=rowcount)
           {
             OraTools.ClearData(this); //清除上一次的資料,如有
             return -1;
           }
           else
           {
             if (rs.next()==true)
             {
               AssignVal();
               rowcount++;
             }
             else
             {
               OraTools.ClearData(this); //清除上一次的資料,如有
               return -1;
             }
           }
           break;

         default:
           throw new ADOException(-2147217884, "The rowset does not support fetching backwards.");
        }
      }
      catch (SQLException e)
      {
        throwADOException(e);
      }

      return 0;
  }

  //交換wp與其下一個節點的位置,傳回交換後排在前面的節點
  public OIDNODE exchangeOid(OIDNODE wp)
  {
    OIDNODE pWp = new OIDNODE(wp.Oid);
    pWp.Prev = wp.Next;
    pWp.Next = wp.Next.Next;

    OIDNODE ptr = new OIDNODE(wp.Next.Oid);
    ptr.Prev= pWp.Prev.Prev.Prev;
    ptr.Prev.Next = ptr;
    ptr.Next = pWp;
    ptr.Next.Prev= ptr;
    if (ptr.Next.Next!=null)
    {
      ptr.Next.Next.Prev= ptr.Next;
    }
    return ptr;
  }

  //把CurrentOidNode的資料放入fields
  int execute_preparedQuery(String OidMap) throws ADOException
  {
    int i,k,rt=0;
    k=fields.Count;
    if (CursorLib.CurrentOidNode ==null) return 0;

    if (!CursorLib.Is_Key_cursorlib)
    {
      Vector withcol = (Vector) CursorLib.CurrentOidNode.Oid;
      int t1;

      for (i=0;i<k;i++)
      {
        t1=fields.Field[i].Type;
        if ((t1==205)||(t1==204)||
            (t1==201)||(t1==128) )
        {
          fdSet tf = (fdSet)withcol.elementAt(i);
          fields.Field[i].Cur_pos=0;
          fields.Field[i].Value = tf.Val;
          fields.Field[i].ActualSize = tf.Size;
        }
        else
        {
          fields.Field[i].Value = withcol.elementAt(i);
          fields.Field[i].isGotval=true;
        }
        fields.Field[i].OriginalValue = fields.Field[i].Value;
      }//for
      return(0);
    }

    try
    {
      if (pstmt !=null)
        pstmt.close();

      pstmt = ActiveConnection.connection.prepareStatement(OidMap);
      //set value for place holder in select stmt
      Object OID = (Object) CursorLib.CurrentOidNode.Oid;
      pstmt.setObject(1,OID);

      rs = pstmt.executeQuery();

      OraTools.ClearData(this); //清除上一次的資料,如有

      if (!(rs.next()))
      {
        rt=-1;
      }
      else
      {
        for (i=0;i<k;i++)
        {
          int t1=fields.Field[i].Type;
          fields.Field[i].Cur_pos=0;
          if ((t1!=201)&&(t1!=205)&&
              (t1!=204)&&(t1!=128))
          {
            fields.Field[i].Value = rs.getString(i+1);
            fields.Field[i].OriginalValue = fields.Field[i].Value;
          }
          else
          {
            fields.Field[i].GetfdValue();
          }
         fields.Field[i].isGotval=true;
        }//for
      }//else
    }//try
    catch (SQLException e)
    {
      throwADOException(e);
    }
    return rt;
  }

  void freeSQL(ResultSet mrs) throws SQLException
  {
    if (mrs != null)
    {
      mrs.close();
    }

    if (rs != null)
    {
      rs.close();
      rs=null;
    }

    if (stmt != null)
    {
      stmt.close();
      stmt=null;
    }

    if (pstmt != null)
    {
      pstmt.close();
      pstmt=null;
    }
  }

  public long getAbsolutePage() throws ADOException
  {
    valid_state_close();
    if ((CursorType == 0)||
      (CursorType == 2))
      return -1;

    if (RecordCount ==0)
      return -1;

    if (Eof == true)
      return -3;

    if (Bof == true)
      return -2;

    if (CursorLocation== 3)
    {
      long pagecount;

      long i = get_bookmark(CursorLib.CurrentOidNode);

      if ((i % PageSize) > 0)
        pagecount = (i / PageSize) + 1;
      else
        pagecount = (i / PageSize);

      if (pagecount ==0)
        pagecount =1;
      return pagecount;
    }
    return -1;

  } //getAbsolutePage()

  public long getAbsolutePosition() throws ADOException
  {
    valid_state_close();

    if (CursorLocation== 3 && filterIsConst)
    {
          return get_bookmark(CursorLib.CurrentOidNode);
    }

    if ((Bof == true) && (Eof == true))
      return -1;

    if (Eof == true)
      return -3;

    if (Bof == true)
      return -2;

    if (CursorLocation== 3)
    {
        if (SimpleAssign)
          return rowcount;
        else
          return get_bookmark(CursorLib.CurrentOidNode);
    }

    return -1;
  } //getAbsolutePosition()

  public ADOCommand getActiveCommand() throws ADOException
  {
    return ActiveCommand;
  } //getActiveCommand()

  public ADOConnection getActiveConnection() throws ADOException
  {
    if (ActiveConnection==null || ActiveConnection.State==0)
    {
      throw new ADOException(3709, "The application requested an operation on an object with a reference to a closed or invalid Connection object.");
    }
    else
    {
      return ActiveConnection;
    }
  } //getActiveConnection()

  //取得物件別名
  public final String getAlias()
  {
    return "iASP_ADOOracle 1.000";
  } //getAlias()

  public boolean getBof() throws ADOException
  {
    valid_state_close();
    return Bof;
  } //getBof()

  public long getBookmark() throws ADOException
  {
    valid_state_close();

    if ((Bof == true) || (Eof == true))
      throw new ADOException(3021, "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");

    if (CursorLocation == 3)
    {
      if (SimpleAssign)
        return rowcount;
      else
        return get_bookmark(CursorLib.CurrentOidNode);
    }
    else
    {
      if(CursorType==0||CursorType==2)
      {
        throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
      }
    }
    return get_bookmark(CursorLib.CurrentOidNode);
  } //getBookmark()

  public long getCacheSize() throws ADOException
  {
    return CacheSize;
  } //getCacheSize()

  public long getCmdType()
  {
    return CmdType;
  }

  public long getCursorLocation() throws ADOException
  {
    if (!blocation)
    {
      return CursorLocation;
    }
    else
    {
      return 2;
    }
  } //getCursorLocation()

  public long getCursorType() throws ADOException
  {
    if (!blocation)
    {
      return  CursorType;
    }
    else
    {
      return  bcurtype;
    }
  } //getCursorType()

  public long getEditMode()
    throws ADOException
  {
    valid_state_close();

    if ((LockType == 4)&&(CursorLib.CurrentOidNode.STATUS != 8))
    {
      switch(CursorLib.CurrentOidNode.STATUS)
      {
        case 1:
          return 2;
        case 2:
          return 1;
        default:
          return  EditMode;

      }
    }
    else
    {
      return EditMode;
    }
  } //getEditMode

  public boolean getEof() throws ADOException
  {
    valid_state_close();
    return Eof;
  } //getEof()

  //在SQL後加上Sort的ORDER BY條件
  String getExecuteSQL() throws ADOException
  {
     String sql = Verify_TbnameSQLsent(ExecuteSQL);

     if (sql==null)
        throw new ADOException(8,"The specifies field can't be sort");

     String retvalue;

     if (sql.toLowerCase().indexOf(" order by ")==-1)
       retvalue = sql+" ORDER BY ";
     else
       retvalue = sql+" , ";
    retvalue += Sort;
    ExecuteSQL = retvalue;
    return retvalue;
  }

  //在SQL的WHERE條件中加上Filter
  String getExecuteSQL_1() throws ADOException
  {
    Filter=Filter.trim();

    Filter=ADOTools.getTempFilter(ExecuteSQL,Filter,numtbsid);
    Filter=change_Filter(Filter);

    //檢查Filter中左右括號的數目是否相同
    String trimmedFilter = Filter.trim();
    int p=trimmedFilter.length();
    int openCount = 0;
    int closeCount = 0;
    for (int j=0;j!=p;j++) {
        if (trimmedFilter.charAt(j)=='(')openCount++;
        else if (trimmedFilter.charAt(j)==')')closeCount++;
    }
    if ( openCount != closeCount )
      throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");

    String sql=Verify_TbnameSQLsent(ExecuteSQL);

    int k=sql.toUpperCase().indexOf(" WHERE ");
    if (k==-1)
    {
      int t=sql.toUpperCase().indexOf(" ORDER ");
      boolean isConjunct = false;

      if (t!=-1)
      {
        if (sql.substring(t+6).trim().toUpperCase().indexOf("BY ")!=-1)
        {
          sql = sql.substring(0,t) + " where " + Filter + " " + sql.substring(t);
          isConjunct = true;
        }
      }
      if( !isConjunct )
      {
          sql += " where " + Filter;
      }
    }
    else
    {
      sql = sql.substring(0,k+6)+ " " + Filter + " and "+sql.substring(k+6);
    }

    return sql;
  }  //END getExecuteSQL_1

  //取得欄位的值, 並將值轉換到指定的datatype
  public Object getFieldValue(int fieldType, Object val) throws ADOException
  {
    return new ADOTools().getFieldValue(fieldType, val);
  }

  public ADOFields getFields() throws ADOException
  {
    if (fields==null && State==0) //closed
      fields = new OraFields();

    return fields;
  }//getFields()

  //取得Filter的內容
  public String getFilter() throws ADOException
  {
    if( Filter == null || Filter.equals("") )
      return "0";

    return Filter;
  } //getFilter()

  //取得LockType的值
  public long getLockType() throws ADOException
  {
    return LockType;
  } //getLockType()

  //取得MarshalOptions的值
  public long getMarshalOptions() throws ADOException
  {
    return MarshalOptions;
  } //getMarshalOptions()

  //取得MaxRecords的值
  public int getMaxRecords() throws ADOException
  {
    return MaxRecords;
  } //getMaxRecords()

  public int getNUM_Affected()
  {
    return (int) NUM_Affected;
  }

  public long getPageCount() throws ADOException
  {
    valid_state_close();
    if (PageSize >= RecordCount)
      PageCount = 1;
    else
    {
      if ((RecordCount % PageSize) > 0)
        PageCount = (RecordCount / PageSize) + 1;
      else
        PageCount = (RecordCount / PageSize);
    }
    return PageCount;
  } // getPageCount()

  //取得PageSize值
  public long getPageSize() throws ADOException
  {
    return PageSize;
  } //getPageSize()

  //取得物件屬性
  public ADOProperties getProperties() throws ADOException
  {
    if (properties == null)
      properties  = new HProperties();

    if (State == 1)
      properties.Assgn(this);
    return properties;
  } //getProperties()

  //取得紀錄數目
  public long getRecordCount() throws ADOException
  {
    valid_state_close();

    if (filterIsConst) return RecordCount;

    if (CursorLocation== 3)
    {
      if (SimpleAssign)
      {
        RecordCount=0;
        try
        {
          if (rs!=null) rs.close();
          rs=reExecute();
          while (rs.next())
          {
            RecordCount++;
          }
        }
        catch (SQLException e)
        {
          return -1;
        }

        return RecordCount;
      }
      else
        return RecordCount;
    }
    else
    {
        if (!SimpleAssign && CursorType!=2)
          return  RecordCount;
        else
          return -1;
    }
  }//getRecordCount()

  //從目前記錄起取得最多nrows筆指定欄位的值
  private Object getRowsValue(int nrows, Object iFields) throws ADOException
  {
    String cls =  iFields.getClass().getName();

    int [] fdno;

    //get columns no
    if (iFields.getClass().isArray())
    {
      int j = Array.getLength(iFields);
      fdno = new int [j];
      for (int i=0 ; i<j ; i++)
      {
        int k = -1;
        Object l = Array.get(iFields,i);
        String tt = l.getClass().getName();

        if ( tt.equals("java.lang.String") )
          k = OraTools.GetFdNo(this,l.toString());      //用field名
        else
          k = (int)Double.valueOf(l.toString()).floatValue();    //用field no

        if (k==-1)
          throw new ADOException(429381, "Can't found special col from fields");

        fdno[i]=k;
      }
    }
    else
    {
      fdno = new int [1];
      int i=-1;

      if ( cls.equals("java.lang.String") )
        i = OraTools.GetFdNo(this,iFields.toString());      //用field名
      else
      {
        i = (int)Double.valueOf(iFields.toString()).floatValue();    //用field no
        if (i>=fields.getCount())
        {
          throw new ADOException(429381, "Can't found special col from fields");
        }
      }

      if (i==-1)
        throw new ADOException(429381, "Can't found special col from fields");
      fdno[0]=i;
    }

    int cols = fdno.length;
    long x= get_bookmark(CursorLib.CurrentOidNode);
    int maxc = 0;

    maxc = (int) RecordCount - (int) x + 1;

    if (maxc > nrows)
    {
      maxc = nrows;
    }

    Object [][] temparray = new Object [cols][maxc];
    for (int i=0 ; i<maxc ; i++)
    {
      for (int j=0 ; j<cols ; j++)
      {
        OraField Field_tmp=fields.Field[fdno[j]];
        Object Obj_val=Field_tmp.getValue();

        if (Obj_val!=null)
          temparray[j][i] = getFieldValue(Field_tmp.Type, Obj_val) ;
      }
      //移到下一筆
      MoveNext();
    }

    return temparray;
  }

  public ResultSet getRs()
  {
    return rs;
  }

  //取得檢索順序
  public String getSort() throws ADOException
  {
    return Sort;
  } //getSort()

  //取得紀錄來源
  public String getSource() throws ADOException
  {
    return Source;
  } //getSource()

  //取得現在狀態
  public long getState() throws ADOException
  {
    return State;
  } //getState()
}

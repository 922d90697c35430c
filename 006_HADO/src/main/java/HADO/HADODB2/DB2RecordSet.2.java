package HADO.HADODB2;

import ADOInterface.ADOException;
import ADOInterface.ADORecordset;

import HADO.ADOTools;
import HADO.HCommand;
import HADO.HConnection;
import HADO.HParameter;
import HADO.HParameters;

import halc.com.IASPCom;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * A JDBC rowset that caches fetched rows as an OIDNODE list in CursorLib. Each node's Oid is
 * either a ROWID or a vector of column values.
 */
public class DB2RecordSet implements ADORecordset, IASPCom {

    Vector        AllBatchFds  = null;
    Vector        addin        = null ;
    boolean       Containsysfunc = false  ;
    boolean       SimpleAssign = false  ;
    HConnection   ActiveConnection = null ;
    boolean       Eof        = false;
    boolean       Bof        = false;
    long          CursorLocation = 2 ;
    long          CursorType  = 0 ;
    long          LockType    = 1 ;
    long          EditMode    = 0  ;
    DB2Fields     fields      = null ;
    String        valid_tbname = null ;
    ResultSet     rs          = null;
    PreparedStatement pstmt =null ;
    CallableStatement cstmt =null ;
    Statement      stmt = null;
    int            numtbsid = 0;
    HCommand       ActiveCommand = null;
    boolean        isOpenSchema =false;
	String         FetchSQL = null;

    public CURSORLIB CursorLib = null ;

    public long    RecordCount =0;

    private CURSORLIB CreateCursorLib(String SQL,ResultSet r)throws ADOException {

        RecordCount =0;
        CURSORLIB retcurl =new CURSORLIB();
		int isDistinct = 0 ;

        retcurl.name = SQL ;

        int          fromindex = 0;
        boolean      isFrom_err = false;
        String       tmpUppercase = SQL.toUpperCase();

        //判断 是否存在"DISTINCT" 关键字 没有判断子查询中的关键字
        String str2 =tmpUppercase.substring(7).trim();
        // The length must be over 9, so a bare "DISTINCT" with nothing after it is not flagged.
        if (str2.length() > 9) { 
            String str3 = str2.substring(0,9);
            if (str3 != null && str3.equals("DISTINCT ")) {
             //处理distinct 函数
			   isDistinct = 1 ;
             }
           }

        // This points just past the first " FROM". For "SELECT A FROM T", " FROM" is at index 8,
        // fromindex is 13 and SQLA becomes "SELECT A FROM". If " FROM" is missing, indexOf gives
        // -1 and fromindex is 4, which lands inside "SELECT" and sets isFrom_err. A FROM in a
        // select-list subquery also matches here, because only the first occurrence is used.
        fromindex = tmpUppercase.indexOf(" FROM") + 5 ;
        if (tmpUppercase.charAt(fromindex) != ' ' && tmpUppercase.charAt(fromindex) != '(') 
        { //判断是否存在 FROM 关键字
            isFrom_err =true ;
        }
        else {
            retcurl.SQLA = SQL.substring(0,fromindex);
         } 

        //判断是否包含Max(*)等系统函数
        Containsysfunc = DB2Tools.VerifyFUNC(tmpUppercase);
   
        // A full row list is built only when the SQL has a system function or DISTINCT, numtbsid
        // is not -10, no FROM was found, or CursorLocation is 3. Otherwise a forward-only,
        // read-only cursor returns at once with SimpleAssign set, and nothing is executed.
        if (Containsysfunc ||(isDistinct !=0) || numtbsid !=-10 ||(isFrom_err !=false) 
                  ||(CursorLocation ==3)){
             try {             
                 if (r == null) {
                     // CursorLib is dereferenced here, so it must already exist when no ResultSet
                     // is passed in.
                     CursorLib.name = retcurl.name;
                     r =reExecute();
                 }
                 // This next() moves to the first row. CreateField_for_cursorlib reads that
                 // current row before it calls next() itself, so this call must come first.
                 if (r.next() == false){
                     newCursorLib_null(retcurl);
                     return retcurl;
                 }
             } catch (SQLException e){
                 ;
             }
             CreateField_for_cursorlib(retcurl,r);
           } else {
           //处理没有多表的SQL 语句 但游标类型为FirwardOnly
           if ((CursorType == 0) && (LockType  ==1)){
              SimpleAssign = true;
              return retcurl;
           }

           try{
              if (ActiveCommand != null) {
                  if (ActiveCommand.Num_Quest !=0) {
                      // Commands with ? placeholders go through a PreparedStatement so that
                      // BindParams can fill them.
                      pstmt = ActiveConnection.connection.prepareStatement(SQL);
                      BindParams(pstmt);
                      r = pstmt.executeQuery();
                  } else {
                      // stmt is created once and reused. Executing a new query on it closes the
                      // ResultSet it returned before.
                      if (stmt == null) {
                          stmt = ActiveConnection.connection.createStatement();
                      }
                  r = stmt.executeQuery(SQL);
                  }
              } else {
                   //创建 Statement 对象
                  if (stmt == null) {
                      stmt = ActiveConnection.connection.createStatement();
                  }
                  r = stmt.executeQuery(SQL);
              }
           } catch (SQLException e){
                throwADOException(e);
           }
    
        try {
            if (r.next()==false){
                 newCursorLib_null(retcurl);
                 return retcurl;
            }
        } catch (SQLException e){
            ;
        }

         CreateField_for_cursorlib(retcurl,r);
         // With Is_Key_cursorlib false, DMSQLSetPos_2 matches rows by column values instead of by
         // ROWID.
         retcurl.Is_Key_cursorlib = false;

       }

       return retcurl;
   }





   private CURSORLIB CreateCursorLib_PRC(String procSQL,int num)throws ADOException{
       CURSORLIB   retcurl =new CURSORLIB();
       ResultSet   r       =null  ;
       int         k       = 0   ;
       try {
           // The previous ResultSet and CallableStatement are closed before cstmt is replaced.
           if (rs != null) 
              rs.close();
           if (cstmt != null) 
              cstmt.close();
           cstmt = ActiveConnection.connection.prepareCall(procSQL);
           if (ActiveCommand != null) {
               HParameters params = (HParameters)ActiveCommand.getParameters();
               int count_parm = params.vParm.size();

               if (params != null && count_parm !=0) { //当参数为空时候即存储过程没有参数
                   // OUT and in-out registration has to happen before execute(). Parameter i maps
                   // to JDBC index i + 1.
                   for (int i =0; i <count_parm; i++) {
                       HParameter parm = (HParameter)params.vParm.elementAt(i);
                       if (parm.Direction == 2
                               ||parm.Direction ==4) 
                           cstmt.registerOutParameter(i+1,
                                   ADOTools.convertADOTypeToJDBC(parm.Type));

                   }
                   BindParamsCall(cstmt);
                  try {
                      cstmt.execute();
                  } catch (Exception e) {
                      e.printStackTrace();
                  }
               } else { //当参数为空时候
                  cstmt.execute();
               }
               // num -1 takes the first result set. Otherwise each getMoreResults() call moves one
               // result forward and k counts those moves, so num = 2 selects the third result set.
               // The loop stops at the first result that is not a ResultSet, and r is then left
               // null.
               if (num != -1) { //当存储过程有多个ResultSet

                   k=0;
                   while (cstmt.getMoreResults()) {
                       if (++k == num) {
                               r = cstmt.getResultSet();  
                               break; }
                           }
               } else //当存储过程有一个ResultSet
                 r = cstmt.getResultSet();

           } else {
               cstmt.execute();
               if (num != -1) { //当存储过程有多个ResultSet

                   k=0;
                   while (cstmt.getMoreResults()) {
                       if (++k == num) {
                               r = cstmt.getResultSet();
                               break; 
                           }
                       }

               } else //当存储过程有一个ResultSet
                   r = cstmt.getResultSet();

           }

           try {
               if (r.next() == false){
               RecordCount = 0;
               r.close();
               newCursorLib_null(retcurl);
               return retcurl;
              }
           } catch (SQLException e) {
               throwADOException(e);
               return null;
           }
           RecordCount++;
           CreateField_for_cursorlib(retcurl,r);

           r.close();
           r =null;
        } catch (SQLException e) {
          throwADOException(e);
        }
       return retcurl;
   }
   /**
    * Precondition: r is already on its first row. This builds the doubly linked list BOF sentinel
    * -> one node per row -> EOF sentinel. The sentinels have a null Oid, and DMFetch uses that to
    * detect the ends. CurrentOidNode is left on the first row.
    */
   private void CreateField_for_cursorlib(CURSORLIB retcur,ResultSet r)throws ADOException{
       this.rs = r;
       try
       {
           // Field metadata is built only once and reused for later result sets, so their column
           // layout must match.
           if (fields == null) {

               newField(rs.getMetaData());

           }
           int count_fd = fields.Count;
           Vector  vec =new Vector(count_fd);

           for (int i = 0; i < count_fd; i++){
               // isGotval is cleared while rows are read. DMSQLSetPos_2 sets it back to true.
               fields.Field[i].isGotval  = false;
               int Fld_Type = fields.Field[i].Type;
               // Types 128, 205, 201 and 204 are read through GetfdValue and kept as an fdSet
               // holding the value and ActualSize. All other columns are kept as getString text,
               // in column order.
               if (Fld_Type == 128 ||Fld_Type == 205 ||Fld_Type == 201
                       ||Fld_Type ==204) {
                   fdSet dbchar =new fdSet();
                   fields.Field[i].GetfdValue();
                   dbchar.Val =  fields.Field[i].Value;
                   dbchar.Size = fields.Field[i].ActualSize;
                   vec.addElement(dbchar);
               } else
                    vec.addElement(rs.getString(i+1));
           }

           RecordCount++;
           retcur.BOFOidNode        = new OIDNODE(null);
           retcur.EOFOidNode        = new OIDNODE(null);
           OIDNODE       oidnptr_prev     = retcur.BOFOidNode;
           OIDNODE       oidnptr_curr     = new OIDNODE(vec);
           oidnptr_curr.Prev  = oidnptr_prev;

           retcur.BOFOidNode.Next  = oidnptr_curr;
           oidnptr_curr.Next       = null ;
           retcur.CurrentOidNode   = oidnptr_curr;
           oidnptr_prev            = oidnptr_curr;

           while (rs.next()) {

               RecordCount++;

               Vector  vec2 =new Vector(count_fd);

               for (int i = 0; i < count_fd; i++) {
                   fields.Field[i].isGotval  = false;
                   int Fld_Type = fields.Field[i].Type;
                   if (Fld_Type == 128 ||Fld_Type == 205 ||Fld_Type == 201
                           ||Fld_Type ==204) {

                       fdSet dbchar =new fdSet();
                       fields.Field[i].GetfdValue();
                       dbchar.Val =  fields.Field[i].Value;
                       dbchar.Size = fields.Field[i].ActualSize;
                       vec2.addElement(dbchar);
                   } else
                       vec2.addElement(rs.getString(i+1));
               }

               oidnptr_curr     = new OIDNODE(vec2);
               oidnptr_curr.Prev = oidnptr_prev;
               oidnptr_prev.Next = oidnptr_curr;
               oidnptr_curr.Next = null ;
               oidnptr_prev      = oidnptr_curr;
               vec2 = null;

           }

          retcur.EOFOidNode.Prev = oidnptr_prev ;
          oidnptr_prev.Next      = retcur.EOFOidNode ;
       } catch (SQLException e) {
           throwADOException(e);
       }
   }


   int  DMFetch(int setpos, Object spparm)  throws ADOException {
       int        valn      =0;
       // No rows were ever linked, so every move reports 100.
       if (CursorLib.BOFOidNode.Next == null) {
       
       return(100);
       }

       OIDNODE  Oidnodeptr  = CursorLib.CurrentOidNode;

       switch (setpos)
       {
          case 12:            // 第一行
              if (EditMode != 4) {
		  CursorLib.CurrentOidNode = CursorLib.BOFOidNode.Next; 
               } else {        //如果正在addnew而没有Update的行用Move(0) 则删除此行
                   DeleteOidNode(20);
              }
              break;
          case 13:            // 下一行
              // Moving past the last row stops on the EOF sentinel and returns 100. A later
              // previous-row move then returns to the last row.
              if (Oidnodeptr.Next != null){
                 if (EditMode != 4) {
			 CursorLib.CurrentOidNode = Oidnodeptr.Next;
			if (Oidnodeptr.Next.Oid == null)
			      return(100);
                 } else {
                      //数据行已改变可是没有更新（Update）的时候
                      //当数据移动到其他行的时候调用Delete的操作
                      DeleteOidNode(21);
                      if (CursorLib.CurrentOidNode.Oid == null)
                          return (100);
                  }
              } else { 
                    if (EditMode == 4) {
                        DeleteOidNode(21);
                    }
                    return(100); 
                }  //当为end of file时直接返回
              break;
          case 14:            // 上一行
              // Backward and last-row moves are refused on a CursorType 0 rowset unless it was
              // opened as a schema.
              if ((CursorType == 0)
                      &&(!isOpenSchema)) {
                   throw new ADOException(
                           -2147217884,
                   "The rowset does not support fetching backwards.");
              }

              if (Oidnodeptr.Prev != null){
                  if (EditMode != 4) {
                     CursorLib.CurrentOidNode = Oidnodeptr.Prev;
                     if (Oidnodeptr.Prev.Oid == null) 
                         return(100);
                  } else {
                      //数据行已改变可是没有更新（Update）的时候
                      //当数据移动到其他行的时候调用Delete的操作
                      DeleteOidNode(22);
                      if (CursorLib.CurrentOidNode.Oid == null)
                          return (100);
                  }
              }else {  
                 return(100);
              }//当为end of file时直接返回
              break;
          case 10:            // 按记录号定位
          {
              int i     = 0; 
              // Row numbers start at 1: wantno = 3 stops after two steps from the first row. Zero,
              // negative or too-large values walk off the list and give 300. Non-numeric text
              // throws NumberFormatException.
              int wantno = new Integer(spparm.toString()).intValue();
              OIDNODE tmpptr=CursorLib.BOFOidNode.Next;
              while ((tmpptr!=null) && (i != wantno-1) )
              {
                  tmpptr=tmpptr.Next;
                  i++;
              }
              if (tmpptr!=null)
		 CursorLib.CurrentOidNode = tmpptr;
              else return (300);
              break; 
          }
          case 15:            // 最后一行
          {
                if (CursorType == 0 &&!isOpenSchema) {
                    throw new ADOException(-2147217884,
                            "The rowset does not support fetching backwards.");
                }
                if (EditMode != 4) {
                    // The last row is the node just before the EOF sentinel.
                    CursorLib.CurrentOidNode = CursorLib.EOFOidNode.Prev;
                } else {
                    if (Oidnodeptr.Next == null) {
                        DeleteOidNode(22);
                    } else {
                        DeleteOidNode(23);
                    }
                }
                break;                  
           }
          default:
              break;
       }  //end of switch
       if (CursorLib.CurrentOidNode ==null) {
           Eof = true ;
           Bof = true ;
           return(100);
       } else {
         // FetchSQL is built once and cached. With SQLA "SELECT A FROM" and valid_tbname "T" it is
         // "SELECT A FROM T Where ROWID = ?". Set it back to null if SQLA or the table changes.
         if (FetchSQL ==null)
            FetchSQL =new StringBuffer(String.valueOf(CursorLib.SQLA)).append(" ").append(valid_tbname)
              .append(" Where ROWID = ?").toString();
          valn =  execute_preparedQuery(FetchSQL);
          return (valn);
        }
    }

    int  DMSQLSetPos_2() throws ADOException {
        int  numTotal = 0;
        int  numAffect =0;
        OIDNODE _addnode =null;
        PreparedStatement    sqlpstmt_up = null;
        switch ((int) EditMode) {
            case 1 :      // 修改当前行
		{
		    StringBuffer sqlbufu = new StringBuffer();
		    sqlbufu.append("UPDATE ");
		    sqlbufu.append(valid_tbname) ;
		    sqlbufu.append(" SET ");
		    int        sql_num = 0;
                    numTotal = fields.Count;
		    // Only changed columns go into SET. Names are quoted to keep their exact case. SET
		    // parameters take positions 1 to sql_num.
		    for ( int fno = 0; fno < numTotal; fno++ ) {
			if (fields.Field[fno].isChanged) {
			    sql_num++;
			    String getnms = fields.Field[fno].Name;
		            sqlbufu.append("\"");
			    sqlbufu.append(getnms);
                            sqlbufu.append("\"");
			    sqlbufu.append("=");
			    sqlbufu.append("?");
			    if (fno != (numTotal -1) ) sqlbufu.append(",");
			}
		    }
		    // If no column changed, this returns before the cleanup at the end of the method, so
		    // the field flags stay as they are.
		    if (sql_num ==0) return (0);
		    // A comma is added after every changed column except the last column of the table. If
		    // the last changed column is earlier, the trailing comma is replaced by a space.
		    // Example: with 3 columns and only column 0 changed, "\"A\"=?," becomes "\"A\"=? ".
		    int sifno = sqlbufu.length() ;
		    if ( sqlbufu.charAt(sifno-1) ==',')
			sqlbufu.setCharAt(sifno-1,' ');
		    sqlbufu.append(" WHERE  ");
                    if (CursorLib.Is_Key_cursorlib) {
            		    sqlbufu.append("ROWID = ?");
            		    try {
            			sqlpstmt_up =ActiveConnection.connection.prepareStatement(sqlbufu.toString());
                                BindParam_Onetb(sqlpstmt_up);
            			// The ROWID parameter follows the SET parameters, at position sql_num + 1.
            			sqlpstmt_up.setObject(sql_num+1,CursorLib.CurrentOidNode.Oid);
				numAffect = sqlpstmt_up.executeUpdate();
                                sqlpstmt_up.close();
           		} catch ( SQLException e ) {
               		     // A failed statement still clears every isChanged flag. It also closes
               		     // stmt and rs before the exception is rethrown.
               		     for (int fno = 0; fno < numTotal; fno++ )
                	        fields.Field[fno].isChanged = false;
                    		if ( sqlpstmt_up!=null) {
                        		    try {
                                                 sqlpstmt_up.close();
                                                 stmt.close();
                                                 rs.close();
                     		            } catch (Exception r) {}
                 		    } 
                    		throwADOException(e);
          		}
         	} else {
		    boolean iskey = false;      //是否有可作条件的列
		    // WHERE parameters continue after the SET ones. With 2 changed columns, conditions on
		    // columns 0 and 2 take positions 3 and 4. StrackfdChanged records each column index
		    // and its position for Bindnokey.
		    int isnumber = sql_num;     //条件参数的序号
        	    int w_no=0;
        	    Vector NO_LOB_vec = new Vector();
        	    for ( int fno = 0; fno < numTotal; fno++ ) {
        		    DB2Field field=fields.Field[fno];
        		    int Fld_Type2 =field.Type;                                     
        		    if(Fld_Type2 == 128 ||Fld_Type2 == 204  
                	      ||Fld_Type2==205 ||Fld_Type2==201)  continue;
        		    iskey = true;
        		    w_no++;
        		    if (w_no !=1) sqlbufu.append(" And ");
        		    sqlbufu.append(new StringBuffer("\"").append(field.Name).append("\"").toString());
        		    if (field.Type != 200
                		    &&field.Type != 129) {
                                // A null original value is matched with IS NULL and takes no
                                // parameter. For types 200 and 129, an empty string is treated the
                                // same way.
                                if (field.OriginalValue ==null)
                                sqlbufu.append(" IS NULL ");
                                else {
                                sqlbufu.append("=? ");
                                isnumber++;
                                StrackfdChanged changed = new StrackfdChanged();
                                changed.ordinalposition = fno;
                                changed.fdpostion = isnumber;
                                NO_LOB_vec.addElement(changed);
                                }
                    } else {
                        if (field.OriginalValue==null ||field.OriginalValue.toString().equals(""))
                            sqlbufu.append(" IS NULL ");
                        else {
                            sqlbufu.append("=? ");
                            isnumber++;
                            StrackfdChanged changed = new StrackfdChanged();
                            changed.ordinalposition = fno;
                            changed.fdpostion = isnumber;
                            NO_LOB_vec.addElement(changed);
                        }
                    }
                }
        	 
                if (!iskey)
                    throw new ADOException(-2147467260,
                            "The query is not updateable because it contains no searchable columns to use as a hopeful key.");
                try {
                    sqlpstmt_up =ActiveConnection.connection.prepareStatement(sqlbufu.toString());
		    BindParam_Onetb(sqlpstmt_up); 
		    Bindnokey(sqlpstmt_up, NO_LOB_vec);
                    numAffect = sqlpstmt_up.executeUpdate();
		    // After a matching update, the node's Oid and each OriginalValue take the new values,
		    // so the next update matches the row as it now is.
		    if (numAffect != 0) {
                	fdSet dd = null;
                        NO_LOB_vec = new Vector();
                        for (int fno = 0; fno < numTotal; fno++ ) {
                            int Fld_Type = fields.Field[fno].Type;
                            if (Fld_Type == 201 ||Fld_Type == 205
                                    ||Fld_Type == 128 ||Fld_Type == 205) {
                    	        dd = new fdSet();
                    	        dd.Val = fields.Field[fno].Value;
                    	        dd.Size = fields.Field[fno].ActualSize;
                    	        NO_LOB_vec.addElement(dd);
                    	    }
                            else {
                    	       NO_LOB_vec.addElement(fields.Field[fno].Value);
			       fields.Field[fno].OriginalValue =
				       fields.Field[fno].Value;	
                    	    }
                        }
                        CursorLib.CurrentOidNode.Oid = NO_LOB_vec;
                    }
                } catch ( SQLException e ) {
                    for (int fno = 0; fno < numTotal; fno++ )
                        fields.Field[fno].isChanged = false;
                    if ( sqlpstmt_up!=null) {
			try {
                            sqlpstmt_up.close();
                            stmt.close();
                            rs.close();
                        } catch (Exception r) {}
                    } 
                    throwADOException(e);
                }
        	}
            }
            break;
            case 2 :      // 新增行
		{
		    StringBuffer sqlbufu2;
		    int        sql_num = 0;
		    sqlbufu2 = new StringBuffer("Insert Into ");
		    numTotal = fields.Count;
		    sqlbufu2.append(new StringBuffer(String.valueOf(valid_tbname)).append("(").toString());
		    for (int pno = 0; pno < numTotal; pno++ ) {
			DB2Field field =fields.Field[pno];
			if (field.isChanged) {
			    if (sql_num !=0) sqlbufu2.append(",");
                            sqlbufu2.append("\"");
			    sqlbufu2.append(field.Name);
                            sqlbufu2.append("\"");
			    sql_num++;
			}
		    }
		   				
		    if (sql_num !=0) {
			sqlbufu2.append(") Values(");
			// sql_num placeholders follow the column list: 3 changed columns give "Values(?,?,?)".
			// If no column changed, nothing is inserted and no node is added.
			for (int vi=sql_num ;vi!=0;vi--) {
			    if (vi !=1) sqlbufu2.append("?,");
			    else sqlbufu2.append("?)");
			}
                        try {
                            sqlpstmt_up = ActiveConnection.connection.prepareStatement
                                    (sqlbufu2.toString());
			    BindParam_Onetb(sqlpstmt_up);
                            numAffect = sqlpstmt_up.executeUpdate();
                            sqlpstmt_up.close();
                        } catch (SQLException e) {
                            for (int fno = 0; fno < numTotal; fno++ )
                                fields.Field[fno].isChanged = false;
                            if ( sqlpstmt_up!=null)  {
                                try {
                                sqlpstmt_up.close();
                                stmt.close();
                                rs.close();
                                } catch (Exception r) {}		
                            } 
                            throwADOException(e);
                        }	
            	    }
		    if (numAffect != 0) {  
                	    if (CursorLib.Is_Key_cursorlib) {
                    		    try {
                                        StringBuffer sqlbuf =new StringBuffer(new StringBuffer("SELECT ROWID FROM ")	
                                		 .append(valid_tbname).append("  where ").toString());                    			
                                        int setu_num = 0;
                                        Vector rowidparms = new Vector();
                                        for ( int tn = 0; tn <numTotal; tn++ ) {
                                           DB2Field field=fields.Field[tn];
					   if (field.isChanged) {
                                           int Fld_Type2 =field.Type;
                                           // The lookup WHERE uses only changed columns and skips
                                           // types 128, 205, 204, 201, 135, 7 and 134.
                                           if (Fld_Type2 ==128 ||Fld_Type2 == 205) continue;
                                           if (Fld_Type2 == 204)  continue;   //如果为字节型的暂不作处理
                                           if (Fld_Type2 == 201) continue;    // 为文本型的暂不作处理
                                           if (Fld_Type2==135) continue; 
                                           if (Fld_Type2==7) continue;
                                           if (Fld_Type2==134) continue;
                        
                                           if (setu_num != 0 ) {
                                                sqlbuf.append(" AND ");
   		                           }
                                           sqlbuf.append(" \"");         // FIELD 名称要加双引号
                                           sqlbuf.append(field.Name);
                                           sqlbuf.append("\"");
                                           if (field.Type ==200 ||field.Type ==129) {
                                               if (field.Value==null ||field.Value.toString().equals("")) {
                                            	   sqlbuf.append(" IS "); 
                                                   sqlbuf.append(" null ");
    	                                        } else {
                                                     sqlbuf.append("="); 
                                                     sqlbuf.append("?");
                                                     rowidparms.addElement(field.Value.toString());
                                                }
                                            } else {
                                                if (field.Value==null ) {
 		                                    sqlbuf.append(" IS "); 
		                        	} else {
                                                    sqlbuf.append("=");
		                        	}
		                    		if (field.Value == null) {
		                    		    sqlbuf.append("null");
		                    		} else {
		                    		    sqlbuf.append("?");
		                    		    rowidparms.addElement(field.Value);
		                    		}
						}
                                        	setu_num++;
						}
                                        }
                                        String sql = new String();	
                                        sql = sqlbuf.toString().trim();
                                        // If no column qualified, the dangling " where" is cut
                                        // off, and the query then selects every ROWID in the
                                        // table.
                                        if (sql.endsWith(" where"))
                                            sql = sql.substring(0,sql.indexOf(" where"));
                                        PreparedStatement rowidpstmt = ActiveConnection.connection.prepareStatement(sql);
                                        for (int pi = 0; pi < rowidparms.size(); pi++)
                                            rowidpstmt.setObject(pi + 1, rowidparms.elementAt(pi));
                                        ResultSet rowidrs = rowidpstmt.executeQuery();
					int flg = 0x0;
                                        if (rowidrs.next()) {
                                            Object recordf = rowidrs.getObject(1);
					// 添加时可能有多行符合条件，所以检查是否已在列表中
					    OIDNODE TmpPtr = CursorLib.BOFOidNode.Next;
                                            while (TmpPtr != null) {
	                                        if ((TmpPtr.toString()).equals(recordf.toString())){
                                                    flg = 0x01;
                                                    break;
                                                }
                                                TmpPtr = TmpPtr.Next;
		                            }
					// 如果原来的列表中没有，则不必再检查。
					    if (flg == 0x0) {
			                        _addnode =new OIDNODE(recordf);
					    } else {
					//如果原来的列表中找到了，继续查下一行
					        while (rowidrs.next()) { 
                                                   flg = 0x0;
                                                   recordf = rowidrs.getObject(1);
						   TmpPtr = CursorLib.BOFOidNode.Next;
						   while (TmpPtr != null) {
						       if ((TmpPtr.toString()).equals(recordf.toString())){
							   flg = 0x01;
							   break;
                                                       }
                                                       TmpPtr = TmpPtr.Next;
                                                   }
						   if (flg == 0x0) {
			                   	       _addnode =new OIDNODE(recordf);
						   }
                                                }   // end of while
						if (flg != 0x0) {
			                   	    _addnode =new OIDNODE(recordf);
						}
					    }      // end of (flg == 0x0)
                                        } else {
                                            // If nothing matched, the highest ROWID is taken. This
                                            // uses stmt, which must already exist. An empty table
                                            // raises 3251.
                                            String sqlbuf3 =new String(new StringBuffer("SELECT ROWID FROM ")
                                                     .append(valid_tbname).append("  Order By ROWID Desc").toString());
                             		    rowidrs = stmt.executeQuery(sqlbuf3);
                                   	    if (!rowidrs.next()) 
                                                throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
				            _addnode =new OIDNODE(rowidrs.getObject(1));
                                        }//end if (rowidrs.next())
                                        rowidrs.close();
                                        rowidpstmt.close();
                                    } catch ( SQLException e ) {
					throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");	
                                    }
                                 } else {      //没有ROWID时用各列的值作为OID
                                              // Without ROWID, the Oid is a vector of the row's
                                              // values, in the same layout
                                              // CreateField_for_cursorlib uses.
                                              Vector vec =new Vector();
                                              Object  addfdvect = null;
                                              DB2Field field; 
                                              for ( int fm = 0; fm < numTotal; fm++ ) {
                                                   field =fields.Field[fm];
                                                   int Fld_Type = field.Type;
                                                   if (Fld_Type == 201 || Fld_Type ==205 ||Fld_Type == 128 ||Fld_Type == 204) {
                                                       fdSet dbchar =new fdSet();
                                                       dbchar.Val = field.Value;
                                                       dbchar.Size = field.ActualSize;

                                                       addfdvect =(Object)dbchar;
                                                   } else {
                                                       addfdvect = field.Value;
                                                       field.OriginalValue =field.Value;
                                                   }
                                                   vec.addElement(addfdvect);
                                              }
				   	      _addnode =new OIDNODE(vec);
             			    }
                            // The new node is linked just before the EOF sentinel and becomes the
                            // current row.
                            if (CursorLib.BOFOidNode.Next != null) {	
                                _addnode.Prev   =  CursorLib.EOFOidNode.Prev;
                                CursorLib.EOFOidNode.Prev.Next = _addnode;
                                CursorLib.EOFOidNode.Prev = _addnode;
                                _addnode.Next =CursorLib.EOFOidNode;
                            } else {        //空行集时新行为第一行
				CursorLib.BOFOidNode.Next=_addnode;
                                CursorLib.EOFOidNode.Prev= _addnode;
                                _addnode .Prev =    CursorLib.BOFOidNode;
                                // When the rowset was empty, the new row becomes the first row and
                                // EditMode returns to 0.
                                EditMode  =0;
                            }               
		  	    CursorLib.CurrentOidNode  =_addnode;
		     	    RecordCount++;
			    Eof  =false;
               		    Bof  =false;      
                 }
              }
              break;   
            default :
		break;
        }  //end sqlcom swtich
        if (addin != null) {
	    addin.removeAllElements();
	    addin = null;
        }
        if (AllBatchFds != null) {
	    AllBatchFds.removeAllElements();
	    AllBatchFds = null;
        }

        // numTotal is still 0 for any EditMode other than 1 or 2, so this reset then changes no
        // field.
        for ( int fno = 0; fno < numTotal; fno++ ) {
	    fields.Field[fno].isChanged =false;
            fields.Field[fno].Cur_pos =0 ;
	    fields.Field[fno].isGotval  = true;
	}
        return 0;
    }

}

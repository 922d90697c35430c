package HADO.HADOOracle;
import ADOInterface.ADOException;
import ADOInterface.ADORecordset;
import HADO.HConnection;

import halc.com.IASPCom;

import java.lang.reflect.Array;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class OraRecordSet implements ADORecordset, IASPCom
{
    Vector AllBatchFds = null;
    Vector addin = null;
    HConnection ActiveConnection = null;
    boolean Eof = false;
    boolean Bof = false;
    long CursorType = 0;
    long LockType = 1;
    long EditMode = 0;
    String Filter = "0";
    long State = 0;
    long PrevEditMode = 0;
    long CmdType = (-1);
    OraFields fields = null;
    String valid_tbname = null;
    ResultSet rs = null;
    PreparedStatement pstmt = null;
    Statement stmt = null;
    boolean proc = false;
    public CURSORLIB CursorLib = null;
    CURSORLIB filterCursorLib = new CURSORLIB();
    public long RecordCount = 0;
    private boolean filterIsConst = false;

	public boolean Supports(long CursorOutters) throws ADOException
    {
        boolean bRet = false;
        // A closed recordset (State 0) supports nothing.
        if (State == 0)
            return false;
        switch((int)CursorOutters)
		{
        case 256:
        case 8192:
        case 131072:
         	 {
				 switch((int)CursorType)
				 {
					 case 1:
					 case 3:
						bRet =true;
						break;
					 default:
						break;//其它默认为FALSE
				 }
			 }
           break;
        case 512:
         {
             if (CursorType!= 0)
                 bRet =true;

         }
            break;
        case 65536:
        case 16779264:
        case 16809984:
		       // These options depend only on the recordset not being read-only (LockType 1).
		       if(LockType != 1) bRet =true;
		       break;
		case 1677824:
        {
			// This option also needs an active connection whose Mode is not 1.
			if( ActiveConnection != null && ActiveConnection.Mode != 1 && LockType != 1)
				bRet = true;
        }break;
		default:
            break;
        }
        return bRet;
    }

    public void Update() throws ADOException
    {
        valid_state_close();
        if(LockType == 1)
            throw new ADOException(3251,"The operation requested by the application is not supported by the provider.");
        // A pending add (EditMode 2) may be saved even at EOF or BOF; any other edit needs a
        // current record.
        if((EditMode != 2) && (Eof || Bof))
            throw new ADOException(3021,"Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
        else {
            // In batch lock mode (4) the change is only queued by saveValue; nothing is written
            // until UpdateBatch.
            if (LockType == 4) {
				PrevEditMode = EditMode;
				saveValue();
				EditMode = 0;
				return;
			}
            if(EditMode != 0)
            {
                    DMSQLSetPos_2();
            }
            EditMode = 0;
        }
    }

    public void Update(Object Fields, Object Values) throws ADOException
    {
        valid_state_close();
        if(LockType == 1)
            throw new ADOException(3251,"The operation requested by the application is not supported by the provider.");
        if(EditMode == 2)
            throw new ADOException(-2147217893,"Provider cannot determine identity for newly inserted rows.");
        if( Eof || Bof)
            throw new ADOException(3021,"Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
        // EditMode is set to 1 before any value is assigned, so the assignments count as an edit
        // of the current row.
        EditMode = 1;
        OraField localOraField = null;
        if(Fields.getClass().isArray())
        {
			// Fields and Values must both be arrays of equal length, or both single values; any
			// mix throws 3001.
			if(!Values.getClass().isArray())
				throw new ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
			int p1 = Array.getLength(Fields);
            int r = Array.getLength(Values);
			if(p1 != r)
				throw new ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
            for (int i=0; i<p1; i++) {
                Object tmp=null;
                Object obj = Array.get(Fields,i);
                if(obj == null)
                        throw new ADOException(429381,"Can't found special col from fields");
               	if(obj.getClass().getName().equals("java.lang.String"))
					localOraField = (OraField) fields.Item(obj.toString());
				else
				{
					// A numeric field reference is parsed as a double and truncated, so "2.0" and
					// 2.7 both select field 2.
					r =(int)Double.valueOf(obj.toString()).floatValue();
					localOraField = (OraField) fields.Item(r);
				}
                localOraField.setValue(Array.get(Values,i));
            }
        }
        else {
			if(Values.getClass().isArray())
				throw new ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
            Object tmp=null;
            localOraField = (OraField) fields.Item(Fields.toString());
            localOraField.setValue(Values.toString());
        }
        if (LockType == 4) {
        	PrevEditMode = EditMode;
            saveValue();
			EditMode = 0;
			return;
		}
		if(EditMode != 0)
        {
                DMSQLSetPos_2();
        }
        EditMode = 0;
    }

   public void UpdateBatch() throws ADOException {
        Vector vfd = null;
        PreparedStatement pstmt2 = null;
         valid_state_close();
        saveSingle();
        EditMode = 0;
        if(LockType == 1)
            throw new ADOException(3251,"The operation requested by the application is not supported by the provider.");
        if(AllBatchFds == null) return;
		int len = AllBatchFds.size();
        String str = null;
        for (int i = 0; i < len; i++) {
            CURFDS cf = (CURFDS) AllBatchFds.elementAt(i);
	        // Each entry's field list is emptied once the loop moves on to the next entry, so a
	        // CURFDS cannot be replayed after this call.
	        if ((i != 0) && (vfd != null))
            {
				vfd.removeAllElements();
			}
            vfd = cf.vfd;
			if (cf.Operation == 1) {
                if (vfd == null) continue;
                int size = vfd.size();
                // With fields A and B on table T this builds: Insert into  T ( "A","B")
                // Values(?,?).
                StringBuffer localStringBuffer1 = new StringBuffer("Insert into  ");
                localStringBuffer1.append(valid_tbname).append(" ( ");

                for (int m = 0; m < size; m++) {
                    str = ((fdSet) vfd.elementAt(m)).Name;
					localStringBuffer1.append("\"").append(str).append("\"");
                    if (m != (size - 1))
                    	localStringBuffer1.append(",");
                }
                localStringBuffer1.append(") Values(");
                for (int m = 0; m < size; m++) {
                    localStringBuffer1.append("?");
                    if (m != (size - 1))
                    	localStringBuffer1.append(",");
                }
                localStringBuffer1.append(")");
                try {
                	pstmt2 = ActiveConnection.connection.prepareStatement(localStringBuffer1.toString());
                    BindParam_Batch(pstmt2,vfd);
                    int k2 = pstmt2.executeUpdate();
                    pstmt2.close();
					pstmt2 = null;
                    if (k2==0)
                    	continue;
                } catch (SQLException e1) {
                    try {
                       pstmt2.close();
                       rs.close();
                       stmt.close();
                    } catch (Exception e) {}
                    EditMode = 0;
                    throwADOException(e1);
                }
			}
			else if(cf.Operation== 2)
			{
				if( vfd == null) continue;//这个编辑没有操作
				    int k2 = vfd.size();
                    int oldsize = fields.Count;
			    String str1 = null;
                StringBuffer sb2 = new StringBuffer("UPDATE " ); //构造更新的SQL
				sb2.append(  valid_tbname );
        		sb2.append(  " SET ");
				for(int k5=0; k5<k2;k5++)
				{
                    str1 = ((fdSet)vfd.elementAt(k5)).Name;
        			sb2.append("\"");
					sb2.append(str1 );
                    sb2.append("\"");
					sb2.append(" = ?");
					if ( k5 < k2 - 1 )
						sb2.append( "," );
				}
				int ln = sb2.length(); 
				if (sb2.charAt(ln-1)==',')
					sb2.setCharAt(ln-1,' ');
				sb2.append(" WHERE " );
        		boolean flag2 = false;
        		int kk1 = 0;
                for (int ik = 0; ik < oldsize; ik++) {
                    OraField oraField = fields.Field[ik];
                    int lType = oraField.Type;
                    // Columns of types 128, 204, 205 and 201 are left out of the WHERE clause;
                    // every other column becomes part of the row identity.
                    if ((lType != 128) && (lType != 204) && (lType != 205) && (lType != 201)) {
                        flag2 = true;
                        if (kk1 != 0)
							sb2.append(" And ");
                        sb2.append("\"");
						sb2.append(oraField.Name );
                        sb2.append("\"");
                        // A null original value is written as "is null" with no placeholder, so
                        // the number of bound key values equals only the non-null searchable
                        // columns.
                        if (((Vector) (cf.oldOid.Oid)).elementAt(ik) != null)
                        	sb2.append("= ? ");
                        else
                        	sb2.append(" is null ");
                        kk1++;
                    }
                    if (flag2 == false)
						throw new ADOException(-2147467260, "The query is not updateable because it contains no searchable columns to use as a hopeful key.");
            	 }
                try 
				{
                	pstmt2 = ActiveConnection.connection.prepareStatement(sb2.toString());
                	// Parameter order must match the SQL text: the new SET values take positions 1
                	// to k2, then the original key values follow from offset k2, one per WHERE
                	// column that was written as "= ?".
                	BindParam_Batch(pstmt2,vfd); //注意此处的参数顺序
		            Vector vt;
		            Object obj1 = null;
		            if (cf.oldOid == null)
		                vt = (Vector) (CursorLib.CurrentOidNode.Oid);
		            else
		                vt = (Vector) (cf.oldOid.Oid);
                     //在这里比较原始值
                     BindparsBatch(pstmt2, vt, k2);
					int k3 = pstmt2.executeUpdate();
                    pstmt2.close();
                    if (k3==0) continue;
                    // Runs only when at least one row changed; it copies the written values into
                    // the fields and makes them the new OriginalValue.
                    for (int i45 = 0; i45 < oldsize; i45++) {
                            int kl = 0;
                            for (; kl < k2; kl++) {
								fdSet fs = (fdSet)vfd.elementAt(kl);
                                if (fields.Field[i45].Name.equals(fs.Name)) {
									 fs = (fdSet)vfd.elementAt(kl);
                                     if(fs.Val != null)
                                     		fields.Field[i45].Value = fs.Val;
                                }
								fields.Field[i45].OriginalValue = fields.Field[i45].Value;
							}
                     }
					Vector ve = new Vector(oldsize);
                    if (CursorLib.Is_Key_cursorlib == false) {
                        for (int i279 = 0; i279 < oldsize; i279++) {
                            ve.addElement(fields.Field[i279].Value);
                        }
                        OIDNODE oid = new OIDNODE(ve);
                            CursorLib.CurrentOidNode = oid;
                    }
					 CursorLib.CurrentOidNode = cf.oldOid;
					 EditMode = 0;
				 } catch (SQLException e5) {
		                	try {
		                        pstmt2.close();
		                        stmt.close();
		                        rs.close();
								pstmt.close();
		                	} catch (Exception e) {};
		                	throwADOException(e5);
                	}
	       }
		   else if(cf.Operation == 3)
		   {
			 int lUBFDS = 0;
			   if( ActiveConnection == null) continue;
			   StringBuffer sb2 = new StringBuffer("delete from  ");
			   sb2.append(valid_tbname).append(" Where ");
			   boolean flag2 = false;
			   int kk1 = 0;
			   int oldsize = fields.Count;
			   for (int ik = 0; ik < oldsize; ik++)
			   {
				   OraField oraField = fields.Field[ik];
				   int lType = oraField.Type;
				   if ((lType != 128) && (lType != 204) && (lType != 205) && (lType != 201)) {
					   flag2 = true;
					   if (kk1 != 0)
						   sb2.append(" And ");
					    sb2.append("\"").append(oraField.Name ).append("\"" );
					  if (((Vector) (cf.oldOid.Oid)).elementAt(ik) != null)
					      sb2.append( "= ? ");
						 else
					      sb2.append(" is null ");
					   kk1++;
				   }
			   }
			        if (flag2 == false)
						throw new ADOException(-2147467260, "The query is not updateable because it contains no searchable columns to use as a hopeful key.");
					 try {
						    Vector vt;
					        pstmt2 = ActiveConnection.connection.prepareStatement(sb2.toString());
							Object obj1 = null;
							// With a constant filter in batch mode, key values come from the
							// filter cursor's current node, and the field's OriginalValue is bound
							// wherever the stored value differs from it.
							if(filterIsConst && filterCursorLib.CurrentOidNode != null &&  LockType == 4)
        					{
								vt = (Vector) (filterCursorLib.CurrentOidNode.Oid);
								obj1 = null;
								lUBFDS = vt.size();
								for(int i75=0; i75<lUBFDS; i75++)
								{
									OraField oraField = fields.Field[i75];
									int lType = oraField.Type;
								    int precision = 0;
								    if(lType ==  129)
										precision = oraField.DefinedSize;
									if(vt.elementAt(i75) != null)
									{
									  Object o1 = vt.elementAt(i75);
									  String o2 = o1.toString();
									  String str5 = oraField.OriginalValue.toString();
									  if(o2.equals(str5) == false)
									  {
									  	 OraTools.bind_one_Param
									  	 (	pstmt2,
									  	 	i75+1,
									  	 	lType,
									  	 	oraField.OriginalValue,
									  	 	precision
									  	 );
									  }
									  else
									     	OraTools.bind_one_Param(pstmt2,i75+1,lType,o1,precision);
								 	}
								}
        					} else {
						    	if (cf.oldOid == null)
							    	vt = (Vector) (CursorLib.CurrentOidNode.Oid);
							    else
							    	vt = (Vector) (cf.oldOid.Oid);
							    BindparsBatch(pstmt2, vt, 0);
					    }
					    int k2 = pstmt2.executeUpdate();
                        pstmt2.close();
                        if (k2==0) {
						  EditMode = 0;
						  continue;
						};
					 } catch (SQLException eres5) {
							 try {
								 stmt.close();
								 rs.close();
								 pstmt.close();
								pstmt2.close();
							 } catch (Exception e) {};
							throwADOException(eres5);
                	}
		   }
		   // Runs for every entry that is not skipped by a continue, whatever its operation.
		   RecordCount--;
		   EditMode = 0;
	   }
	   if(filterCursorLib.BOFOidNode.Next != null)
		    	if(Filter.equals("1") == true)
		    	{
		    		filterCursorLib.BOFOidNode.Next = null;
		    		filterCursorLib.EOFOidNode.Prev = filterCursorLib.BOFOidNode.Next;
		    	}
    	if(addin != null)
    	{
    		addin.removeAllElements();
			addin = null;
    	}
		if(AllBatchFds != null)
		{
			AllBatchFds.removeAllElements();
			AllBatchFds = null;
		}
		   // After the batch, every node is marked STATUS 8 with index -1 and no filter flag, so
		   // nothing stays pending.
		   OIDNODE oid1 = CursorLib.BOFOidNode.Next;
		   while(oid1!= null)
		   {
		   	oid1.STATUS = 8;
			oid1 = oid1.Next;
		   }
		   OIDNODE OidNode = CursorLib.BOFOidNode;
		 do {
            OidNode = OidNode.Next;
            if (OidNode == null) break;
            OidNode.STATUS = 8 ;
			OidNode.index =(-1);
            OidNode.beFiltered = false;
         } while (true);
		 MoveFirst();
         // An empty result leaves the cursor with both Bof and Eof set; otherwise both are cleared
         // after MoveFirst.
         if(RecordCount == 0)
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


    public void UpdateBatch(long lBatch) throws ADOException
    {
        valid_state_close();
        // Only batch values 1, 2 and 3 are accepted; once accepted, the value does not change what
        // UpdateBatch does.
        if((lBatch != 1 )   &&(lBatch != 2 ) && (lBatch != 3))
            throw new ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
        UpdateBatch();
    }


    String Verify_TbnameSQLsent(String tStr) throws ADOException {
		String SQLsent = tStr;
		int i = SQLsent.indexOf(" ");
		String cmp = null;
		// A text with no space is taken as a table name, unless it contains "?", in which case it
		// is treated as a procedure call.
		if ((i == -1) && (CmdType != 2))//table
		{
			i = SQLsent.indexOf("?");
			if (i != -1)
			{
				proc = true;
				return SQLsent;
			}
			// Running the select checks whether the name can be queried as a table; if it fails,
			// the text is treated as a procedure instead.
			try {
				stmt = ActiveConnection.connection.createStatement();
				stmt.execute("select * from " + SQLsent);
				SQLsent = "select * from " + SQLsent;
				return SQLsent;
			} catch (Exception e) {
				proc = true;
				return SQLsent;
			}
		}
		// A fully double-quoted name is wrapped as a table query; this check runs only when the
		// text contains a space.
		if (SQLsent.charAt(0) == '"' && SQLsent.charAt(SQLsent.length() - 1) == '"') {
			SQLsent = "SELECT * FROM " + SQLsent;
			return SQLsent;
		}
		cmp = SQLsent;
		int leng = cmp.length();
		cmp = cmp.substring(0, i);
		cmp = cmp.trim();
		if (cmp.equalsIgnoreCase("select")) {
			return SQLsent;
		}
		// Text in braces is a call escape and is flagged as a procedure.
		if (SQLsent.charAt(0) == '{' && SQLsent.charAt(SQLsent.length() - 1) == '}') {
			proc = true;
			return SQLsent;
		}
		return SQLsent;
    }

    /**
     * Relinks a node into the cursor list according to the links it still holds.
     */
    private void cancelDelete(OIDNODE lnode)
    {
    	OIDNODE oid1 = null;
        // A detached node becomes the only element in the list.
        if(lnode.Prev == null && lnode.Next == null)
        {
        	CursorLib.BOFOidNode.Next = lnode;
            CursorLib.EOFOidNode.Prev = lnode;
        }
        else if(lnode.Prev != null && lnode.Next != null)
		 {
         	oid1 = lnode.Prev;
			lnode.Next = oid1.Next;
			oid1.Next.Prev = lnode;
			oid1.Next = lnode;
		 }
         else if(lnode.Prev != null && lnode.Next == null)
		 {
                if ((lnode.Prev != null) && (lnode.Next == null))
                {
                      if (CursorLib.EOFOidNode.Prev == null)
                      {
						  CursorLib.BOFOidNode.Next = lnode;
                          CursorLib.EOFOidNode.Prev = lnode;
                       }
                       else
                       {
                          oid1 = CursorLib.EOFOidNode.Prev;
               			  oid1.Next = lnode;
						  lnode.Prev = oid1;
						  CursorLib.EOFOidNode.Prev = lnode;
                       }
					}
         }
          else if(CursorLib.BOFOidNode.Next == null )
		  {
           		CursorLib.BOFOidNode.Next = lnode;
            	CursorLib.EOFOidNode.Prev = lnode;
           }
		   else
		   {
            	oid1 = CursorLib.BOFOidNode.Next;
				CursorLib.BOFOidNode.Next = lnode;
				lnode.Next = oid1;
				oid1.Prev = lnode;
			}
        Eof = false;
        Bof = false;
	}

	/**
	 * Decrements RecordCount once and unlinks nodes with STATUS 1. Every visited node is reset to
	 * STATUS 8. The list must not be empty.
	 */
	private void canceladd1()
    {
    	RecordCount--;
		OIDNODE oid1 = null;
		oid1 = CursorLib.BOFOidNode.Next;
		while(true)
        {
        	if(oid1.STATUS == 1 && (oid1.Prev != null || oid1.Next != null))
        	{
             	if(oid1.Prev != null && oid1.Next != null)
             	{
               		oid1.Prev.Next = oid1.Next;
       				oid1.Next.Prev = oid1;
             	}
            	else if(oid1.Prev != null && oid1.Next == null)
             	{
                	   OIDNODE oid2 = oid1.Prev;
					   oid2.Next = null;
              			   CursorLib.EOFOidNode.Prev = oid2;
             	}
            	else
               {
                	OIDNODE oid2 = oid1.Next;
                	oid2.Prev = null;
                	CursorLib.BOFOidNode.Next = oid2;
               }
    		}
            oid1.STATUS = 8;
            oid1.index = (-1);
            oid1.beFiltered = false;
            // An unlinked node still holds its own Next, so the walk goes on past it.
            oid1 = oid1.Next;
            if(oid1 == null) break;
		}
    }

    /**
     * Puts delnode's stored values back into the node whose index equals id. The list must not be
     * empty.
     */
    private void cancelupdate1(OIDNODE delnode,int id)
    {
    	OIDNODE oid1 = CursorLib.BOFOidNode.Next;
		while(true)
		{
			if( oid1.index == id)
			{
				oid1.Oid = delnode.Oid; //覆盖原来的值
            	break;
			}
			oid1 = oid1.Next;
			if( oid1.Next == null) break;
		}
	}
}

package HADO.HADOOracle;
import ADOInterface.ADOException;
import ADOInterface.ADORecordset;
import HADO.HConnection;

import halc.com.IASPCom;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class OraRecordSet implements ADORecordset, IASPCom
{
	/**
	*  打开记录结果集对应的Connection
	*/
	HConnection  ActiveConnection=null;

	/**
	*  标记当前记录指向结果集末尾
	*/
	boolean Eof=false;

	/**
	*  标记当前记录指向结果集开头
	*/
	boolean Bof=false;
	
	public CURSORLIB CursorLib=null;   //游标结构
	CURSORLIB bakCursorLib=new CURSORLIB();  //保存原来的的游标

	public long RecordCount=0;

	private boolean filterIsConst=false;

	/**
	*  游标位置  // default adUseServer
	*/	
	long CursorLocation=2;    

	/**
	*  指定记录集的锁定类型   // Default Is adLockReadOnly;
	*/	
	long LockType=1;

	/**
	*  当前记录的编辑状态
	*/	
	long EditMode=0;   
	
	Vector AllBatchFds=null;
	
	Vector addin=null;

	/**
	*  最大记录数
	*/	
	int MaxRecords=0;

	/**
	*  存放字段数组
	*/
	OraFields fields=null;

	/**
	*  记录表名
	*/	
	String  valid_tbname=null;

	/**
	*  存放数据库中数据的结果集
	*/
	ResultSet rs=null;

	/**
	*  与结果集rs对应的Statement
	*/
	Statement stmt=null;

	//受影响的记录数
	long NUM_Affected=-1;

	int DMSQLSetPos_2() throws ADOException
	{
		int i;
		int l=0;
		StrackfdChanged fdchanged=null;
		OIDNODE currentOidNode=null;
		OIDNODE newOIDNODE=null;
		Object Oidforadd=null;
		PreparedStatement pstmt=null;
		// EditMode 1 builds an UPDATE of the changed fields and EditMode 2 builds an INSERT. Any
		// other mode only runs the cleanup at the end.
		switch((int)EditMode){
			case 1:
				StringBuffer sqlChangeBuf=new StringBuffer();
				sqlChangeBuf.append("UPDATE ");
				sqlChangeBuf.append(valid_tbname);
				sqlChangeBuf.append(" SET ");
				int cntUpdate=0;
				l=fields.Count;
				
				for (i=0;i<l;i++)
				{
					if (fields.Field[i].isChanged)
					{
						cntUpdate++;
						String n=fields.Field[i].Name;
						sqlChangeBuf.append("\"").append(n).append("\"").append("=");
						sqlChangeBuf.append("?");
						// A comma follows every changed field except the last column. If the last
						// column is unchanged, a trailing comma is left, and the check below turns
						// it into a space.
						if (i!=l-1)
							sqlChangeBuf.append(",");
					}
				}
				
				// With nothing changed the method returns at once, and the cleanup at the end is
				// not run.
				if (cntUpdate == 0)
					return 0;
				i=sqlChangeBuf.length();
				if (sqlChangeBuf.charAt(i-1)==',')
					sqlChangeBuf.setCharAt(i-1,' ');
				sqlChangeBuf.append(" WHERE  ");
				
				//用 rowid 定位记录
				if (CursorLib.Is_Key_cursorlib)
				{
					sqlChangeBuf.append("ROWID = ?");
					try{
						pstmt=ActiveConnection.connection.prepareStatement(sqlChangeBuf.toString());
						BindParam_Onetb(pstmt);
						// The SET clause holds cntUpdate placeholders, so the ROWID goes at the
						// next position. With three changed fields it is bound at 4.
						pstmt.setObject(cntUpdate+1 , CursorLib.CurrentOidNode.Oid);
						pstmt.executeUpdate();
						pstmt.close();
					}
					catch (SQLException e){
						for (i=0;i<l;i++)
							fields.Field[i].isChanged = false ;
						// Cleanup
						if (pstmt!=null)
							try { pstmt.close(); stmt.close(); rs.close();} catch (Exception ee){};
						throwADOException(e);
					}
				}
				else
				{
					int worknokey=0;
					//是用的key 组合
					//这样比较条件	用 and 连接
					//用各字段的原值作为条件
					int cntcond=0;
					int cntstrack=0;
					Vector strack=new Vector();
					// WHERE placeholders are numbered after the SET ones, so with two changed
					// fields the first condition value is bound at position 3.
					cntstrack=cntUpdate;
					
					for (i=0;i<l;i++)
					{
						OraField fdt=fields.Field[i];
						int Type=fdt.Type;	
						if ((Type==128)||(Type==204)||(Type==205)||(Type==201))
							//二进制和长文本字段不能作为条件
							continue; 
						worknokey=1;
						if (cntcond!=0)
							sqlChangeBuf.append(" And ");
						cntcond++;
						StringBuffer tmpstr=new StringBuffer("\"");
						tmpstr.append(fdt.Name).append("\"");
						sqlChangeBuf.append(tmpstr.toString());
						// For types 200 and 129 an empty original string is matched with IS NULL
						// as well, since Oracle stores an empty string as NULL.
						if ((fdt.Type!=200)&&(fdt.Type!=129))
						{
							if (fdt.OriginalValue == null)
								sqlChangeBuf.append(" IS NULL ");
							else
							{
								sqlChangeBuf.append("=? ");
								cntstrack++;
								// 把这些信息保存下
								fdchanged=new StrackfdChanged();
								fdchanged.ordinalposition=i;
								fdchanged.fdpostion=cntstrack;
								strack.addElement(fdchanged);
							}
						}
						else
						{
							if ((fdt.OriginalValue==null)||(fdt.OriginalValue.toString().equals("")))
							{
								sqlChangeBuf.append(" IS NULL ");
							}
							else
							{
								sqlChangeBuf.append("=? ");
								cntstrack++;
								// 把这些信息保存下
								fdchanged=new StrackfdChanged();
								fdchanged.ordinalposition=i;
								fdchanged.fdpostion=cntstrack;
								strack.addElement(fdchanged);
							}
						}
					}
					// This is reached only when every column has one of the skipped types, leaving
					// no condition to locate the row.
					if (worknokey==0)
						throw new ADOException(-2147467260,"The query is not updateable because it contains no searchable columns to use as a hopeful key.");		
					//可以作为key组合
					try {
						if (ActiveConnection==null)
						{
							return 0;
						}
						pstmt=ActiveConnection.connection.prepareStatement(sqlChangeBuf.toString());
						BindParam_Onetb(pstmt);
						Bindnokey(pstmt,strack);
						int rc=pstmt.executeUpdate();
						// After a successful update the new values become the original values, and
						// the node's Oid holds them, so the next update or delete matches the row
						// as it now is.
						if (rc!=0)
						{
							//更新成功后用新值作为当前节点的条件值
							Vector v=new Vector();
							for (i=0;i<l;i++)
							{
								int tp=fields.Field[i].Type;
								if ((tp!=201)&&(tp!=205)&&(tp!=128)&&(tp!=205))
								{
									Object obj=fields.Field[i].Value;
									fields.Field[i].OriginalValue=fields.Field[i].Value;
									v.addElement(obj);
								}
								else
								{
									fdSet fdt=new fdSet();
									fdt.Val=fields.Field[i].Value;
									fdt.Size=fields.Field[i].ActualSize;
									v.addElement(fdt);
								}
							}
							CursorLib.CurrentOidNode.Oid=v;
						}
					}
					catch (SQLException e){
						for (i=0;i<l;i++)
							fields.Field[i].isChanged = false ;
						// Cleanup
						if (pstmt!=null) 
							try { pstmt.close(); stmt.close(); rs.close();} catch (Exception ee){};
						throwADOException(e);
					}
				}
				break;
			case 2:  
				int cntAdd=0;	
				StringBuffer sqlstr;
				sqlstr=new StringBuffer("Insert Into ");
				l=fields.Count;
				sqlstr.append(valid_tbname+"(");
				// With no connection and no key cursor, the row is only appended to the local
				// list. Unchanged fields are stored as null.
				if ((ActiveConnection==null)&&(!CursorLib.Is_Key_cursorlib))
				{
					Vector v=new Vector(l);
					for (i=0;i<l;i++)
					{
						OraField f=fields.Field[i];
						if (f.isChanged)
						{
							if ((f.Type!=201)&&(f.Type!=205)&&(f.Type!=128)&&(f.Type!=204))
							{
								v.addElement(f.Value);
							}
							else
							{
								fdSet fdc=new fdSet();
								fdc.Val=f.Value;
								fdc.Size=f.ActualSize;
								v.addElement(fdc);
							}
						}
						else
							v.addElement(null);
					}
					if (CursorLocation==3)  
						RecordCount++;
					newOIDNODE=new OIDNODE(v);
					// BOFOidNode and EOFOidNode bracket the list. New nodes go just before
					// EOFOidNode.
					if (CursorLib.BOFOidNode.Next!=null) //有节点
					{
						newOIDNODE.Prev=CursorLib.EOFOidNode.Prev;
						CursorLib.EOFOidNode.Prev.Next=newOIDNODE;
						CursorLib.EOFOidNode.Prev=newOIDNODE;
						newOIDNODE.Next=CursorLib.EOFOidNode;
					}
					else
					{
						CursorLib.BOFOidNode.Next=newOIDNODE;
						CursorLib.EOFOidNode.Prev=newOIDNODE;
						newOIDNODE.Prev=CursorLib.BOFOidNode;
						newOIDNODE.Next=CursorLib.EOFOidNode;
						EditMode=0;
					}
					CursorLib.CurrentOidNode=newOIDNODE;
					return 0;
				}
				
				for (i=0;i<l;i++)
				{
					OraField fd=fields.Field[i];
					if (fd.isChanged)
					{
						if (cntAdd!=0)
							sqlstr.append(",");
						cntAdd++;
						sqlstr.append("\"");
						sqlstr.append(fd.Name);
						sqlstr.append("\"");
					}
				}
				
				int cntAffected=0;
				// If no field was changed, no INSERT is sent, cntAffected stays 0, and no node is
				// added.
				if(cntAdd!=0)
				{
					sqlstr.append(") Values(");
					// Emits one placeholder per column. With cntAdd 3 this gives "?,?,?)".
					while(cntAdd!=0)
					{
						if (cntAdd!=1)
							sqlstr.append("?,");
						else
							sqlstr.append("?)");
						cntAdd--;
					}
				try {
					pstmt=ActiveConnection.connection.prepareStatement(sqlstr.toString());
					BindParam_Onetb(pstmt);
					cntAffected=pstmt.executeUpdate();
						
					pstmt.close();
				}catch (SQLException e){
					for (i=0;i<l;i++)
							fields.Field[i].isChanged = false ;
					// Cleanup
					if (pstmt!=null) 
						try { pstmt.close(); stmt.close(); rs.close();} catch (Exception ee){};
					throwADOException(e);
				}
				}
				
				if (cntAffected!=0)
				{
					if (CursorLib.Is_Key_cursorlib)
					{
						//取得新增记录的rowid:
						//求出字段值与新增记录的各个字段值相等且不在rs集内的记录rowid
						try{
							StringBuffer strgrow=new StringBuffer("SELECT ROWID FROM ");
							strgrow.append(valid_tbname);
							strgrow.append("  where ");
							int cntadditrowid=0;
							Vector condVals=new Vector();
							for (i=0;i<l;i++)
							{
								OraField fd=fields.Field[i];
								if (! fd.isChanged)
									continue;
								// Besides the skipped binary and long types, types 135, 7 and 134
								// are also left out of the ROWID lookup conditions.
								if ((fd.Type==128)||(fd.Type==205)||(fd.Type==204)||(fd.Type==201)
									||(fd.Type==135)||(fd.Type==7)||(fd.Type==134))
									continue;
								if (cntadditrowid!=0)
									strgrow.append(" AND ");
								strgrow.append(" \"");
								strgrow.append(fd.Name);
								strgrow.append("\"");
								if ((fd.Type!=200)&&(fd.Type!=129))
								{
									if (fd.Value==null)
										strgrow.append(" IS null");
									else
									{
										strgrow.append("=?");
										condVals.addElement(fd.Value);
									}
								}
								else 
								{
									if ((fd.Value==null)||(fd.Value.toString().equals("")))
									{
										strgrow.append(" IS ");
										strgrow.append(" null ");
									}
									else
									{
										strgrow.append("=?");
										condVals.addElement(fd.Value.toString());
									}
								}
								cntadditrowid++;
							}
							String strexecrow="";						
							strexecrow=strgrow.toString().trim();	//去掉后面的空格
							// When no condition was appended, the bare " where" is dropped, so
							// every ROWID of the table is selected.
							if (strexecrow.endsWith(" where"))
								strexecrow=strexecrow.substring(0,strexecrow.indexOf(" where"));					
							pstmt=ActiveConnection.connection.prepareStatement(strexecrow);
							for (int k=0;k<condVals.size();k++)
								pstmt.setObject(k+1,condVals.elementAt(k));
							ResultSet rsrow=pstmt.executeQuery();
							if (rsrow.next())
							{
								Oidforadd=rsrow.getObject(1);
								boolean is_find=false;
								currentOidNode=CursorLib.BOFOidNode.Next;
								while(currentOidNode!=null)
								{
									if (currentOidNode.toString().equals(Oidforadd.toString()))
									{
										is_find=true;
										break;
									}
									currentOidNode=currentOidNode.Next;
								}
								if (! is_find)
								{
									newOIDNODE=new OIDNODE(Oidforadd);
								}
								else
								{
									// In this branch the node always ends up holding the last
									// ROWID fetched, whichever rows the scan matched.
									while(rsrow.next())
									{
										is_find=false;
										Oidforadd=rsrow.getObject(1);
										currentOidNode=CursorLib.BOFOidNode.Next;
										while(currentOidNode!=null)
										{
											if (currentOidNode.toString().equals(Oidforadd.toString()))
											{
												is_find=true;
												break;
											}
											currentOidNode=currentOidNode.Next;
										}
										if (! is_find)
										{
											newOIDNODE=new OIDNODE(Oidforadd);
										}

									}
									if (is_find)
										newOIDNODE=new OIDNODE(Oidforadd);
								}
							}
							else
							{
								//按条件找不到时取最大的rowid
								strexecrow="SELECT ROWID FROM ";
								strexecrow+=valid_tbname;
								strexecrow=strexecrow+ "  Order By ROWID Desc";
								rsrow=stmt.executeQuery(strexecrow);
								if (!rsrow.next())
									throw new ADOException(3251,"The operation requested by the application is not supported by the provider.");
								newOIDNODE=new OIDNODE(rsrow.getObject(1));
							}
							rsrow.close();
							pstmt.close();
						}
						catch (SQLException e)
						{
							// Any SQL error during the ROWID lookup is reported as 3251, not as
							// the driver's error.
							throw new ADOException(3251,"The operation requested by the application is not supported by the provider.");
						}
					}//if key
					else
					{
						//not key cursor
						Object obj=null;
						Vector v=new Vector();
						for (i=0;i<l;i++)
						{
							int tp=fields.Field[i].Type;
							if ((tp!=201)&&(tp!=205)&&(tp!=128)&&(tp!=204))
							{
								obj=fields.Field[i].Value;
								fields.Field[i].OriginalValue=fields.Field[i].Value;
							}
							else
							{
								fdSet fdt=new fdSet();
								fdt.Val=fields.Field[i].Value;
								fdt.Size=fields.Field[i].ActualSize;
								obj=fdt;
							}
							v.addElement(obj);
						}
						newOIDNODE=new OIDNODE(v);
					}
					//插入节点
					if (CursorLib.BOFOidNode.Next!=null) //有节点
					{
						newOIDNODE.Prev=CursorLib.EOFOidNode.Prev;
						CursorLib.EOFOidNode.Prev.Next=newOIDNODE;
						CursorLib.EOFOidNode.Prev=newOIDNODE;
						newOIDNODE.Next=CursorLib.EOFOidNode;
					}
					else
					{
						CursorLib.BOFOidNode.Next=newOIDNODE;
						CursorLib.EOFOidNode.Prev=newOIDNODE;
						newOIDNODE.Prev=CursorLib.BOFOidNode;
						EditMode=0;
					}
					CursorLib.CurrentOidNode=newOIDNODE;
					RecordCount++;
					Eof=false;
					Bof=false;
				}	// end have affected
				
				break;
			default:
				break;
		}
		// In the default case l is still 0, so the field flags below are left untouched.
		if (addin != null)
		{
			addin.removeAllElements();
			addin = null;
		}
		if (AllBatchFds != null)
		{
			AllBatchFds.removeAllElements();
			AllBatchFds = null;
		}
		for (i=0;i<l;i++)
		{
			fields.Field[i].isChanged=false;
			fields.Field[i].Cur_pos=0;
			fields.Field[i].isGotval=true;
		}
		return 0;
	}	

	private String DealMaxRecords(String oldsql)
	{
		//这里的 oldsql 有可能没有where 子句,也有可能有 order by,having,group by子句
		//need lowcase
		String sqlstr;
		// The whole statement is lowercased, and the returned SQL is in that form.
		sqlstr=oldsql.toLowerCase();
		int i;
		StringBuffer strbufsql=new StringBuffer();
		String newsqlstr="";
		i=sqlstr.indexOf(" where ");
		if (i==-1)
		{
			//需要自已加
			i=sqlstr.indexOf(" group by ");
			// The limit goes before the first clause found, checked in this order: group by, then
			// having, then order by. For example, "select * from t order by a" with MaxRecords 10
			// becomes "select * from t where rownum<=10 order by a".
			if ((i==-1)&&((i=sqlstr.indexOf(" having "))==-1)
				&& ((i=sqlstr.indexOf(" order by "))==-1))
			{
				newsqlstr=" where rownum<=";
				newsqlstr+=MaxRecords;
				newsqlstr=sqlstr + newsqlstr;
			}
			else
			{
				//找到
				newsqlstr=" where rownum<=";
				newsqlstr+=MaxRecords;
				strbufsql.append(sqlstr.substring(0,i));
				strbufsql.append(newsqlstr);
				strbufsql.append(sqlstr.substring(i));
				newsqlstr=strbufsql.toString();
			}
		}
		else
		{
			//插入到后面去
			strbufsql.append(sqlstr.substring(0,i+7));
			newsqlstr=" rownum<=";
			newsqlstr+=MaxRecords;
			newsqlstr+=" and ";
			strbufsql.append(newsqlstr);
			strbufsql.append(sqlstr.substring(i+6));
			newsqlstr=strbufsql.toString();
		}
		return newsqlstr;
	}
	
	/**
	*  删除记录游标所在的记录
	*/		
	public void Delete() throws ADOException{
		// A constant filter works on a separate cursor, so the saved cursor is restored before
		// deleting.
		if(filterIsConst==true){
			CursorLib=bakCursorLib;
		}
		valid_state_close();
		
		if (LockType==1)
		{
			throw new ADOException(3251,"The operation requested by the application is not supported by the provider.");
			
		}
		if (Eof||Bof)
		{
			throw new ADOException(3021,"Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
		}

		if (EditMode==4)
		{
			throw new ADOException(-2147467269,"Record is deleted");
		}
		PreparedStatement pstmt=null;
		
		int i,l;
		String strsql=null;
		
		saveSingle();
	
	
		// Lock type 4 defers the delete. The values are saved and the record is marked deleted
		// without sending SQL.
		if (LockType==4)
		{
			saveValue();
			EditMode=4;
			RecordCount--;
			return;
		}
		// There are no SET placeholders here, so condition positions start at 1.
		if (CursorLib.Is_Key_cursorlib==false)	//不用rowid, 用字段值组合删
		{
			StringBuffer str;
			str=new StringBuffer();
			str.append(new StringBuffer("Delete from ").append(valid_tbname).append(" Where ").toString());
			int cntaff=0;
			boolean is_havefd=false;
			l=fields.Count;
			Vector strack=new Vector();
			int cntstrack=0;
			for(i=0;i<l;i++)
			{
				OraField f=fields.Field[i];
				int Type=f.Type;
				if ((Type==128)||(Type==204)||(Type==205)||(Type==201))
					//二进制和长文本字段不能作为条件
					continue;
				is_havefd=true;
				if (cntaff!=0)
					str.append(" And ");
				cntaff++;	//构成关键字的字段个数
				str.append(new StringBuffer("\"").append(f.Name).append("\"").toString());
				if ((f.Type!=200)&&(f.Type!=129))
				{
					if (f.OriginalValue == null)
						str.append(" IS NULL ");
					else
					{
						str.append( "=? ");
						cntstrack++;
						// 把这些信息保存下
						StrackfdChanged fdchanged=new StrackfdChanged();
						fdchanged.ordinalposition=i;
						fdchanged.fdpostion=cntstrack;
						strack.addElement(fdchanged);
					}
				}
				else
				{
					if ((f.OriginalValue==null)||(f.OriginalValue.toString().equals("")))
					{
						str.append(" IS NULL ");
					}
					else
					{
						str.append("=? ");
						cntstrack++;
						StrackfdChanged fdchanged=new StrackfdChanged();
						fdchanged.ordinalposition=i;
						fdchanged.fdpostion=cntstrack;
						strack.addElement(fdchanged);
					}
				}
			}
			if (! is_havefd)
				throw new ADOException(-2147467260,"The query is not updateable because it contains no searchable columns to use as a hopeful key.");
			//一定有可以作为key组合
			try {
				// With no connection the delete is silently skipped, and RecordCount and EditMode
				// are left as they are.
				if (ActiveConnection==null)
					return;
				pstmt=ActiveConnection.connection.prepareStatement(str.toString());
				Bindnokey(pstmt,strack);
				NUM_Affected=pstmt.executeUpdate();
				pstmt.close();
				// When no row matched, the method returns without lowering RecordCount or marking
				// the record deleted.
				if (NUM_Affected==0)
					return;
			}catch (SQLException e){
				EditMode=0;
				// Cleanup
				if (pstmt!=null) 
					try { pstmt.close(); stmt.close(); rs.close();} catch (Exception ee){};
				throwADOException(e);
			}
		}
		else
		{
			//是用的rowid 来delete
			strsql=new StringBuffer("Delete from ").append(valid_tbname).append(" Where ROWID = ?").toString();
			try {
				pstmt=ActiveConnection.connection.prepareStatement(strsql);
				pstmt.setObject(1,CursorLib.CurrentOidNode.Oid);
				NUM_Affected=pstmt.executeUpdate();
				pstmt.close();
				if (NUM_Affected==0)
					return;
			}catch (SQLException e){
				EditMode=0;
				// Cleanup
				if (pstmt!=null) 
					try { pstmt.close(); stmt.close(); rs.close();} catch (Exception ee){};
				throwADOException(e);
			}
		}
		
		RecordCount--;
		EditMode=4;
	}
	/**
	 * delpos is ignored; only the current record is deleted.
	 */
	public void Delete(long delpos) throws ADOException
	{
		Delete();
	}
	/**
	*  从链表中删除当前节点, 并按 POS (20 第一个, 21 当前, 22 前一个, 23 最后一个) 重新定位当前节点.
	*
	*	Method retrun: int -1FAIL 0SUCCED
	*/		
	
	int DeleteOidNode(int POS)
	{
		boolean valid=false;
		OIDNODE bod=CursorLib.CurrentOidNode;
		if (bod==null)
			return -1;
		if ((bod.Prev!=null)&&(bod.Next!=null))
		{
			valid=true;	//is on range ,need goto the next node
			bod.Prev.Next=bod.Next;
			bod.Next.Prev=bod.Prev;
			CursorLib.CurrentOidNode=bod.Next;
			//删除并下移
		}
		else if((bod.Prev==null)&&(bod.Next!=null))
		{
			bod.Next.Prev=null;
			CursorLib.CurrentOidNode=bod.Next;
			CursorLib.BOFOidNode.Next=bod.Next;
		}
		else if((bod.Prev!=null)&&(bod.Next==null))
		{
			bod.Prev.Next=null;
			CursorLib.CurrentOidNode=bod.Prev;
			CursorLib.EOFOidNode.Prev=bod.Prev;
		}
		else if((bod.Prev==null)&&(bod.Next==null))
		{
			
			CursorLib.CurrentOidNode=null;
			CursorLib.EOFOidNode.Prev=null; //删除 唯 一节点
			CursorLib.BOFOidNode.Next=null;
		}
		switch (POS)
		{
			case 20:
				CursorLib.CurrentOidNode=CursorLib.BOFOidNode.Next;
				//指向链表的第一个可移动位置
				break;
			case 21:
				break;
			// valid is true only when the removed node had both neighbours. The current node is
			// then its successor, so Prev points at the removed node's predecessor.
			case 22:
				if (valid)
					CursorLib.CurrentOidNode=CursorLib.CurrentOidNode.Prev; //指向删除位置的前一个位置
				break;
			case 23:
				CursorLib.CurrentOidNode=CursorLib.EOFOidNode.Prev;
				//指向链表的最后一个位置
				break;
			default:
				return -1;	//失败
		}
		EditMode=0;
		return 0;	//成功
	}
}

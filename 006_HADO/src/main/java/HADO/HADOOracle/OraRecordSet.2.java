package HADO.HADOOracle;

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
 * Recordset over an Oracle connection. Rows are held in a CURSORLIB, a doubly linked list of
 * OIDNODEs framed by BOF and EOF sentinel nodes whose Oid is null.
 */
public class OraRecordSet implements ADORecordset, IASPCom{

	boolean Containsysfunc=false;//当标志SQL语句中包容Oracle系统函数和非规SQL语句
	boolean SimpleAssign=false;
	HConnection ActiveConnection=null;
	boolean Eof=false;	//ADODB属性
	boolean Bof=false;	//ADODB
	long CursorLocation=2;	//ADO接口
	long CursorType=0;	//ADO接口
	long LockType=1;		//ADO接口
	long EditMode=0;
	String Filter="0";//adBookmarkCurrent|"NonNegativeInteger"
	String Source="";
	long State;
	long Status;
	long MarshalOptions;
	int MaxRecords =0;
	long PageSize=10;
	boolean isString=false;
	long CmdType=-1;
	OraFields fields=null;

	String valid_tbname=null;
	ResultSet rs=null;	//rsFM,rsDM关键属性
	java.sql.PreparedStatement pstmt=null;	//rsFM,rsDM关键属性
	java.sql.CallableStatement cstmt=null;
	Statement stmt=null;
	int numtbsid=0;

	HCommand ActiveCommand=null;	//Command辅助属性
	int QTYPE=-1;						//Command辅助属性(更关键属性)
	boolean isOpenSchema=false;			//Command辅助属性
	String FetchSQL=null;
	int NOproc=0;
	int NOprocrs=0;
	boolean is_jdbcodbc=false;
	public CURSORLIB CursorLib=null;
	public long RecordCount=0;

	private boolean filterIsConst=false;	//在Filter 属性设值可能有用
	boolean Retrievedfds=false;

    public ADORecordset Clone() throws ADOException{

		 valid_state_close();
		// A server-side cursor (CursorLocation 2) can only be cloned when it is keyset (1) or
		// static (3).
		if((CursorLocation==2) && (CursorType!=3) && (CursorType!=1)){
			throw new ADOException(3251,"The operation requested by the application is not supported by the provider.");
		}

		OraRecordSet rst= new OraRecordSet();
		rst.ActiveConnection=ActiveConnection;
		// The clone shares the connection, so the connection's open-recordset count goes up here
		// and down again in Close.
		rst.ActiveConnection.rsCount++;
		rst.ActiveCommand =ActiveCommand;
		rst.CursorType =CursorType;
		rst.LockType =LockType;
		rst.CmdType=CmdType;

		// For CmdType 2 the clone reopens the resolved table name rather than the original Source
		// text.
		if(CmdType!=2){
			rst.Source =Source;
		}else{
			rst.Source=valid_tbname;
		}
		rst.isString =false;//false就是指定于Source

		rst.CursorLocation =CursorLocation;
		rst.NOprocrs=NOprocrs;
		rst.NOproc =NOproc;
		rst.QTYPE =QTYPE;
		rst.Status =Status;
		rst.MarshalOptions =MarshalOptions;
		rst.MaxRecords =MaxRecords;
		rst.PageSize =PageSize;
		rst.Filter =Filter;

		rst.Start();
		return rst;
	}

    public ADORecordset Clone(int this_LockType) throws ADOException{
		// LockType 2 和 4 不支持
		if(this_LockType!=2 && this_LockType!=4){
			// The argument is only checked against 2 and 4. The clone copies this recordset's
			// LockType.
			return Clone();
		}else{
			throw new ADOException(3251);
		}
	}

    public void Close() throws ADOException{

		// Closing a recordset that is already closed returns quietly, so rsCount is decremented
		// only once.
		try{
			valid_state_close();
		}catch(Exception e){
			return ;
		}

		isOpenSchema=false;
		if(ActiveConnection !=null) {ActiveConnection.rsCount--;}
		Retrievedfds=false;
		try{
			fields.parentdy=null;
			freeSQL(null);
			FetchSQL=null;
			CursorLib=null;
			if(filterIsConst) {Filter="0";filterIsConst=false;}
		}catch(Exception e){}//Don't care

		SimpleAssign=false;
		State=0;
	}

    public int CompareBookmarks(long Bookmark,long Bookmark2) throws ADOException{

		if(CursorType==0 || CursorType==2){
			throw new ADOException(3251,"ADODB.RECORDSET");
		}
		// Bookmarks are 1-based row positions, valid from 1 to RecordCount.
		if(Bookmark<1 || Bookmark>RecordCount){
			throw new ADOException(-2147217906,"ADODB.RECORDSET");
		}
		if(Bookmark2<1 || Bookmark2>RecordCount){
			throw new ADOException(-2147217906,"ADODB.RECORDSET");
		}

		if(Bookmark<Bookmark2){
			return 0;//小于
		}else if(Bookmark==Bookmark2){
			return 1;//等于
		}else if(Bookmark>Bookmark2){
			return 2;//大于
		}else{
			return 4;//不可比较
		}
	}

	private CURSORLIB CreateCursorLib(String SQL,ResultSet rs) throws ADOException{

		RecordCount=0;
		CURSORLIB cursorlib=new CURSORLIB();
		boolean isDistinct=false;


		cursorlib.name=SQL;
		String QUERY=SQL;//保留一个
		String UPPER_QUERY=QUERY.toUpperCase();

		// This assumes SQL begins with "SELECT ", which is 7 characters long.
		QUERY=QUERY.substring(7).trim();//"SELECT " 长7
		// "DISTINCT " is 9 characters, so at least one more character must follow it.
		if(QUERY.length()>9){
			String st9=QUERY.substring(0,9);
			if(st9!=null && st9.toUpperCase().equals("DISTINCT ")){
				isDistinct=true;
			}
		}

		int from_len=5;//" FROM"
		boolean hasSysfunc=false;
		int from_loc=UPPER_QUERY.indexOf(" FROM");
		from_loc+=from_len;
		// SQLA keeps the text up to and including " FROM". Anything other than a space or '('
		// after FROM is handled as a non-plain query.
		if(SQL.charAt(from_loc)==' ' || SQL.charAt(from_loc)=='('){
			cursorlib.SQLA=SQL.substring(0,from_loc);
		}else{
			hasSysfunc=true;
		}

	//下面是为了设置进一步的属性状态位, 另外这个状态位异常容易出错
		Containsysfunc=OraTools.VerifyFUNC(SQL.toUpperCase());
		// The ROWID key list is built only for a plain, non-DISTINCT query with numtbsid -10 and a
		// CursorLocation other than 3. Every other case caches the full column values instead.
		if(!Containsysfunc && !isDistinct && numtbsid==-10 && !hasSysfunc
			&& CursorLocation!=3
			){
			ResultSet rid=null;
			try{
				getUnique(valid_tbname );
				if(rs!=null) rs.close();

//              Select Rowid , ID From A , B Where A.ID = B.ID  ==>> 非唯一
				cursorlib.Is_Key_cursorlib=true;

				OIDNODE curoidnode=null;
				int from_loc1=UPPER_QUERY.indexOf(" FROM");
				if(from_loc1==-1){
					return null;
				}
				// For example, "SELECT a FROM T WHERE x=1" becomes "Select rowid from  T WHERE
				// x=1".
				String key_sql="Select rowid from "+SQL.substring(from_loc1+5);

				if(ActiveCommand!=null && ActiveCommand.Num_Quest !=0){
					pstmt=ActiveConnection.connection.prepareStatement(key_sql);
					BindParams(pstmt);
					rid=pstmt.executeQuery();
				}else{
					if(stmt==null) stmt=ActiveConnection.connection.createStatement();
					rid=stmt.executeQuery(key_sql);
				}

				cursorlib.BOFOidNode=new OIDNODE(null);
				cursorlib.EOFOidNode=new OIDNODE(null);

				if(!rid.next()){
					rid.close();
					rid=null;
					newCursorLib_null(cursorlib);
					return cursorlib;
				}else{
					RecordCount++;
					OIDNODE oidnode= new OIDNODE(rid.getString(1));
					cursorlib.BOFOidNode.Next=oidnode;
					oidnode.Next =null;
					cursorlib.CurrentOidNode=oidnode;
					curoidnode=oidnode;
				}

				while(rid.next())
				{
					RecordCount++;
					OIDNODE oidnode= new OIDNODE( rid.getString(1));
					oidnode.Prev =curoidnode;
					curoidnode.Next =oidnode;
					curoidnode=oidnode;
				}
				curoidnode.Next =cursorlib.EOFOidNode;
				cursorlib.EOFOidNode.Prev =curoidnode;

				rid.close();
				rid=null;
				return cursorlib;
				}catch(SQLException e){
					try{
						if(ActiveCommand!=null && ActiveCommand.Num_Quest !=0){
							pstmt=ActiveConnection.connection.prepareStatement(SQL);
							BindParams(pstmt);
							rs=pstmt.executeQuery();
						}else{
							if(stmt==null) stmt=ActiveConnection.connection.createStatement();
							rs=stmt.executeQuery(SQL);
						}
					}catch(java.sql.SQLException e1){
						throwADOException(e1);
					}
					boolean rst=true;
					try{ rst=rs.next();}catch(SQLException e1){}
					if(!rst){
						newCursorLib_null(cursorlib);
						return cursorlib;
					}
					CreateField_for_cursorlib(cursorlib,rs);
					cursorlib.Is_Key_cursorlib =false;
					Containsysfunc=true;
					return cursorlib;
				}
		}
		boolean rst=true;
		try{
			if(rs==null){
				CursorLib.name=SQL;
				rs=reExecute();
			}
			rst=rs.next();}
		catch(SQLException e){}
		if(!rst){
			newCursorLib_null(cursorlib);
			return cursorlib;
		}
		CreateField_for_cursorlib(cursorlib,rs);
		return cursorlib;
	}

	private CURSORLIB CreateCursorLib_PRC(String SQL,int reNo_rs)throws ADOException{

		CURSORLIB cursorlib =new CURSORLIB();
		ResultSet REsultSet=null;
		int ii=0;
		int SetRefParmNo=0;
		boolean SETRef=false;
		HParameters parms=(HParameters)ActiveCommand.getParameters();

	try{
		if(rs!=null) rs.close();
		if(cstmt!=null) cstmt.close();

		if(ActiveCommand==null || parms==null || parms.vParm.size()==0){
			cstmt=ActiveConnection.connection.prepareCall(SQL);
			cstmt.execute();
			// When reNo_rs is -1, the first result set is used. Otherwise the reNo_rs-th result
			// reached through getMoreResults is used.
			if(reNo_rs!=-1){
				int tt=1;
				while(cstmt.getMoreResults()){
					if( tt++==reNo_rs){
						REsultSet= cstmt.getResultSet();
						break;
					}
				}
			}else{
				REsultSet= cstmt.getResultSet();
			}
		}else{
			cstmt=ActiveConnection.connection.prepareCall(SQL);
			int parmsize=parms.vParm.size();
			HParameter pp=null;
			for(int i=0;i<parmsize;i++){
				pp=(HParameter)parms.vParm.elementAt(i);
				// Directions 2 and 4 are output and return-value parameters. JDBC parameter
				// indexes start at 1, hence i+1.
				if(pp.Direction==2 || pp.Direction==4){
					if(pp.isCursor && !is_jdbcodbc){
						SETRef=true;
						SetRefParmNo=i+1;
						cstmt.registerOutParameter(i+1,-10);//Oracle CURSOR 类型
					}else{
						cstmt.registerOutParameter(i+1,ADOTools.convertADOTypeToJDBC(pp.Type));
					}
				}
			}
			BindParamsCall(cstmt);
			try{
			cstmt.execute();
			}catch(Exception e){e.printStackTrace();}

			if(reNo_rs!=-1){
				int i=1;
				while(cstmt.getMoreResults()){
					if(i++==reNo_rs){
						REsultSet= cstmt.getResultSet();
						break;
					}
				}
			}else{
				// A REF CURSOR output parameter supplies the result set instead of getResultSet.
				if(SETRef){
					REsultSet=(ResultSet)cstmt.getObject(SetRefParmNo);
				}else{
					REsultSet= cstmt.getResultSet();
				}
			}
		}

		boolean rst=false;
		try{rst=REsultSet.next();}catch(SQLException e){throwADOException(e);return null;}
		if(!rst){
			RecordCount=0;
			try{REsultSet.close();}catch(SQLException e){throwADOException(e);}
			newCursorLib_null(cursorlib);
			return cursorlib;
		}

		CreateField_for_cursorlib(cursorlib,REsultSet);
		REsultSet.close();
		REsultSet=null;
	}catch(SQLException e){
		throwADOException(e);
	}
		return cursorlib;//isRef, 第一行有结果集, 其他不论
	}

	// isRef, 第一行有结果集, 其他不论,Num是哪一个呢, 假设是重名的, 麻烦了
	private CURSORLIB CreateCursorLib_PRC(ResultSet rs) throws ADOException{

		CURSORLIB cursorlib =new CURSORLIB();
		int i=0;
		try{
			boolean rst=false;
			try{rst=rs.next();}catch(SQLException e){throwADOException(e);return null;}
			if(!rst){
				RecordCount=0;
				try{rs.close();}catch(SQLException e){throwADOException(e);}
				newCursorLib_null(cursorlib);
				return cursorlib;
			}
			CreateField_for_cursorlib(cursorlib,rs);
			rs.close();
			rs=null;
		}catch(SQLException e){
			throwADOException(e);
		}
		return cursorlib;
	}

    /**
     * Precondition: rs is already positioned on its first row. Because of this, the method counts
     * one row before calling next().
     */
    private void CreateField_for_cursorlib(CURSORLIB cursorlib,ResultSet rs) throws ADOException {

		// Assigned first, since GetfdValue and the loops below read from this.rs.
		this.rs =rs;

		try{

			if(fields==null){
				newField(this.rs.getMetaData());
			}
//select 4325, 4325 from xxxx, notice, if carelessly use,

			int Fsize=fields.Count;

			Vector vec=new Vector(Fsize);
			OIDNODE curoidnode=null;
			for(int ibym=0;ibym<Fsize;ibym++)
			{
				// Binary and long types (128, 201, 204, 205) are stored as fdSet with their actual
				// size. All other types are stored as strings. Each row Vector holds Fsize entries
				// in column order.
				fields.Field[ibym].isGotval =false;
				int tp=fields.Field[ibym].Type;
				// 二进制和长字段类型按 fdSet 存值
				if( tp==128 || tp==204 || tp==205 || tp==201
					){
					fdSet fdα=new fdSet();
					fields.Field[ibym].GetfdValue();
					fdα.Val=fields.Field[ibym].Value;
					fdα.Size=fields.Field[ibym].ActualSize;
					vec.addElement(fdα);
				}else{
					String sLine=this.rs.getString(ibym+1);
					vec.addElement(sLine);
				}
			}
			// RecordCount is added to, not reset. Callers that rebuild the list reset it first.
			RecordCount++;
			cursorlib.BOFOidNode=new OIDNODE(null);
			cursorlib.EOFOidNode=new OIDNODE(null);
				OIDNODE oidnode= new OIDNODE(vec);
				oidnode.Prev =cursorlib.BOFOidNode;
				cursorlib.BOFOidNode.Next =oidnode;
				oidnode.Next =null;
				cursorlib.CurrentOidNode =oidnode;
				curoidnode=oidnode;

			while(this.rs.next())
			{
				RecordCount++;
				Vector vec1=new Vector(Fsize);
				for(int ibym=0;ibym<Fsize;ibym++)
				{
					fields.Field[ibym].isGotval =false;
					int tp=fields.Field[ibym].Type;
					if( tp==128 || tp==204 || tp==205 || tp==201
					){
						fdSet fdα=new fdSet();
						fields.Field[ibym].GetfdValue();
						fdα.Val=fields.Field[ibym].Value;
						fdα.Size=fields.Field[ibym].ActualSize;
						vec1.addElement(fdα);
					}else{
						String sLine=this.rs.getString(ibym+1);
						vec1.addElement(sLine);
					}
				}
				oidnode = new OIDNODE(vec1);
				oidnode.Prev =curoidnode;
				curoidnode.Next =oidnode;
				oidnode.Next =null;
				curoidnode=oidnode;
			}
			cursorlib.EOFOidNode.Prev =curoidnode;
			curoidnode.Next =cursorlib.EOFOidNode;

		}catch(SQLException e){
			throwADOException(e);
		}
	}
/*
	DMFetch 基于CursorLib的游标移动, 移动后按 ROWID 取当前行
	EditMode==4 时, 移动通过 DeleteOidNode 进行
*/

	int DMFetch(int MoveType,Object position) throws ADOException
	{
		int Flag=0;

		// An empty list has nothing after the BOF sentinel.
		if(CursorLib.BOFOidNode.Next ==null){
			return 100;
		}

		OIDNODE curoidnode=CursorLib.CurrentOidNode;
		switch (MoveType)
		{
			case 10://absolute
				// Positions are 1-based: a position of 1 stops on the first data node. The walk
				// ends early if it reaches null.
				int Val=new Integer(position.toString( )).intValue ();
				OIDNODE tempnode=CursorLib.BOFOidNode.Next ;
				for(int ibym=0;(tempnode!=null)&&(ibym!=(Val-1));tempnode=tempnode.Next ,ibym++)
				{}
				if(tempnode!=null){
					CursorLib.CurrentOidNode =tempnode;

				}else{
					// 300 means the position ran past the end. 100 means no row, and 0 means
					// success under a constant filter.
					return 300;//CurrentOidNode无对象
				}

				break;
			case 12:	//first
				if(EditMode!=4){
					CursorLib.CurrentOidNode=CursorLib.BOFOidNode.Next;
				}else{
					Flag=DeleteOidNode(20);
				}
				break;
			case 13://next
				if(curoidnode.Next !=null)
				{
					if(EditMode!=4){
						CursorLib.CurrentOidNode=curoidnode.Next ;
						// The cursor is left on the sentinel, so a move in the opposite direction
						// resumes from that end.
						if(curoidnode.Next.Oid==null) {return 100;}
					}else{
						Flag=DeleteOidNode(21);
						if(CursorLib.CurrentOidNode.Oid ==null) return 100;
					}
				}else{
					if(EditMode==4){
						Flag=DeleteOidNode(21);
					}
					return 100;
				}
				break;
			case 14://previous
				// Forward-only cursors (CursorType 0) reject backward moves, except for schema
				// rowsets.
				if(CursorType==0  && !isOpenSchema){
					throw new ADOException(-2147217884,"The rowset does not support fetching backwards.");
				}
				if(curoidnode.Prev!=null)
				{
					if(EditMode!=4){
						CursorLib.CurrentOidNode=curoidnode.Prev ;
						if(curoidnode.Prev.Oid ==null) return 100;
					}else{
						Flag=DeleteOidNode(22);
						if(CursorLib.CurrentOidNode.Oid ==null) return 100;
					}
				}else{
					return 100;
				}
				break;
			case 15://last
				if(CursorType==0 && !isOpenSchema){
					throw new ADOException(-2147217884,"The rowset does not support fetching backwards.");
				}
				if(EditMode!=4){
					CursorLib.CurrentOidNode=CursorLib.EOFOidNode.Prev;
				}else{
					// In delete mode, moves go through DeleteOidNode. The codes are 20 for first,
					// 21 for next, 22 for previous and 23 for last. Last uses 22 when the cursor
					// is on the EOF sentinel.
					if(curoidnode.Next ==null)
						Flag=DeleteOidNode(22);
					else
						Flag=DeleteOidNode(23);
				}
				break;
		}

		if(CursorLib.CurrentOidNode ==null){
			Eof=true;Bof=true;
			return 100;
		}

		if(FetchSQL==null){
			// Built once per open and cleared by Close. For example, SQLA "SELECT a, b FROM" with
			// table T gives "SELECT a, b FROM T Where ROWID = ?".
			FetchSQL=CursorLib.SQLA +" "+valid_tbname+" Where ROWID = ?";
		}
		// Under a constant filter, the current row is not refetched.
		if(filterIsConst) return 0;

		return execute_preparedQuery(FetchSQL);
	}
}

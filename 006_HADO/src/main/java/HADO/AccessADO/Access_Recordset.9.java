package HADO.AccessADO;
import ADOInterface.ADOException;
import ADOInterface.ADOProperties;
import ADOInterface.ADORecordset;

import HADO.ADOTools;
import HADO.HCommand;
import HADO.HConnection;
import HADO.HParameter;
import HADO.HParameters;
import HADO.convtoqbe;
import HADO.find;
import HADO.find.link;

import halc.com.IASPCom;
import java.sql.CallableStatement;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class Access_Recordset implements ADORecordset, IASPCom{
	
//ADO Property value start	
	/**表示当前位置是否在Recordset的末尾
	*/
	boolean Eof= false;
	boolean Bof= false;
	long CursorType=0;
	long LockType=1;			//LockTypeEnum  adLockReadOnly
	long EditMode=0;			//EditModeEnum  adEditNone
	String Filter="";
	String Sort="";
	String Source="";
	
	public long State=0;		
	int MaxRecords=0;   		//long MaxRecords(=0)
	long	PageCount=-1;		
	long	PageSize=10;       //long PageSize(=10) 
	long CmdType=-1; 
	String valid_tbname=null;	//结果集元数据中的表名
	ResultSet rs=null;
	Statement stmt=null;
	HConnection ActiveConnection=null;
	HCommand ActiveCommand=null;
	public Access_Fields fields=null;
	
	int numtbsid;
	long MarshalOptions=0;				//long MarshalOptions(=0)
	int QTYPE=-1;				//Schema: schemaId标志符
	int NUM_Affected=-1;		//UpdateCount
	boolean isOpenFile=false;				//判定是不是openFilestyle
	boolean isOpenSchema=false;				//判定是不是Schema
	boolean isProc=false;					//判定是不是存储过程
	String tbName=null;						//表名
	find find_cls=null;						//过滤条件解析器
	convtoqbe convert=new convtoqbe();
	String newSort="";
	boolean Filtered=false;

	public CURSORLIB CursorLib=null;
	public boolean updatable=true;
	public long RecordCount=0;
	String ExecuteSQL=null;
		
//ADO Property value end	


	public void setFilter(String ps) 
		throws ADOException{	

		if (ps==null) throw new ADOException(
		94,"Invalid use of Null");
		{
			//括号须成对,并从条件中去掉
			int i,ez, lz;
			int len=ps.length();
			StringBuffer rest=new StringBuffer();
			for(i=0,ez=0,lz=0;i<len;i++){
				if (ps.charAt(i)=='('){
					ez++;
				}
				else if (ps.charAt(i)==')'){
					lz++;
				}
				else{
					rest.append(ps.charAt(i));
				}
			}		
			if (ez!=lz){
				throw new ADOException(
				3265,
				"ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
			}
			ps=rest.toString();
		}
		String c1=convert.Compatible(this, ps);
		this.Filter=c1;//过滤指令
		
		if (State ==0){
			Filtered=true;
			return; 
		}
		this.saveSingle();
		this.EditMode =0;
		
		if (Filter.trim().equals("")){
			ExecuteSQL = Source;
			if (Sort!=null && !Sort.equals("")){	//补全SQL	
				ExecuteSQL=Tools.getExecuteSQL(Sort,CmdType,Source);
			}
			CursorLib=CreateCursorLib(ExecuteSQL,null);
			checkCursorLib();
			return;
		}

		StringBuffer LSQL= new StringBuffer();
		if (find_cls==null){find_cls=new find();}

		find.link root=find_cls.binary_tree(c1.trim());  
		find_cls.midtrav_FindIndex(this,root);
		find_cls.midtrav_CreateSQL(root,LSQL,this);
		
		this.Filter=LSQL.toString();//过滤指令
		if (CursorType==2){
			//dynamic: 在数据库端过滤
			String SQLA=ExecuteSQL;
			String SQLB=Tools.Verify_TbnameSQLsent(CmdType,SQLA);
			SQLA=ADOTools.GetFilterString(Filter,SQLB,numtbsid);

			ResultSet rs1=null; PreparedStatement pstmt=null;
			try{
				pstmt=ActiveConnection.connection
				.prepareStatement(SQLA); 
				rs1= pstmt.executeQuery();
				CursorLib=CreateCursorLib(SQLA,rs1);
				checkCursorLib();
	
				rs1.close();rs1=null; pstmt.close();  pstmt=null;
			} 
			catch (SQLException e){
				throw new ADOException(
				3265,
				"ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
			}
		}
		else{
			//在客户端游标库中过滤
			if (Filtered){
				ExecuteSQL = Source;
				if (Sort!=null && !Sort.equals("")){	//补全SQL
					ExecuteSQL=Tools.getExecuteSQL(Sort,CmdType,Source);
				}
	
				CursorLib=CreateCursorLib(ExecuteSQL,null);
				checkCursorLib();
			}

			if (!Eof) this.mMOVERECORD(15);	//客户端
			filter_find(CursorLib.CurrentOidNode, Filter);
			checkCursorLib();
		}
		Filtered=true;	
	}

	public void setLockType(long pl) 
		throws ADOException {
		Tools.valid_state_open(State);
		if (pl==-1734354678L) return; //this value is ignored

		if ((pl==1) ||  (pl==2) ||
			(pl==3) || (pl==4)){
			LockType=pl;
			if (pl==1) this.updatable=false;
			else this.updatable=true;
			return ;
		}
		throw new ADOException(
		3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
	}
	public void setMarshalOptions(long pl) 
			throws ADOException{
			Tools.valid_state_close(State);	
			MarshalOptions=pl;
	}
	public void setMaxRecords(int pl) 
		throws ADOException{
		Tools.valid_state_open(State);
		MaxRecords=pl;  
	}
	public void setPageCount(long pl) 
		throws ADOException{
		Tools.valid_state_close(State);	 
		throw new ADOException(
		450,"Wrong number of arguments or invalid property assignment");
	}

	public void setPageSize(long pl) 
		throws ADOException{
		if (pl<=0 ) throw new ADOException(
		3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");	
		PageSize=pl;	
		if (State ==1){
			if (this.CursorType==2){
				long lc=0;
				try{	

					if (this.rs!=null){rs.close();}	
					boolean myown_stmt=false;
					if (this.stmt==null) {
						myown_stmt=true;
						stmt=this.ActiveConnection.connection.createStatement(); 	
					}
					rs=this.stmt.executeQuery(this.CursorLib.DynSQL);
					
					//统计记录数
					while (rs.next()) lc++;	
					rs.close();	
					
					//重新定位到当前行
					rs=this.stmt.executeQuery(this.CursorLib.DynSQL);	
					for(int m=0;m<this.CursorLib.rowid && rs.next();m++);
	
					if (pl>=lc) PageCount=1;
					else if(lc%PageSize>0) PageCount=lc/PageSize+1;
					else PageCount=lc/PageSize;

					if (myown_stmt && this.stmt!=null) {this.stmt.close(); stmt=null; }
				}
				catch (SQLException e){
					Tools.throwADOException(e,this.ActiveConnection);
				}
			}
			else{
				if (pl>=RecordCount) PageCount=1;
				else if(RecordCount%PageSize>0) PageCount=RecordCount/PageSize+1;
				else PageCount=RecordCount/PageSize;
			}
		}
	}

	public void setProperties(ADOProperties ppars) 
		throws ADOException{
		throw new ADOException(
		3219,"The operation requested by the application is not allowed in this context.");
	}
	public void setRecordCount(long pl) 
		throws ADOException{
		//ReadOnly
		Tools.valid_state_close(State);	  
		throw new ADOException(
		450,"Wrong number of arguments or invalid property assignment");
	}
	
	public void setSort(String ps) 
		throws ADOException{
		
		if (ps==null) throw new ADOException(
		94,"Invalid use of Null");
		if (State==0){
			if (!ps.equals("")) Sort=ps.trim();
			else Sort="";
			return;	
		}

		if (!ps.trim().equals("")){			
			String ps_org=ps.trim();
			Vector vFD=new Vector(); Vector vORDER=new Vector ();
			boolean DescFlag=false;
			boolean isok=true;
		
			String ss=ps_org.toLowerCase();
			int h=ss.indexOf(" "); int n=ss.indexOf(",");
			if (h!=-1 || n!=-1){

				//fieldname[ ASC|DESC][,...]
				while (isok){	
					String rest;
					if (h==-1){
						vFD.addElement(ss.substring(0,n));
						vORDER.addElement("asc");
						rest=ss.substring(n+1);
					}
					else if(h<n){
						vFD.addElement(ss.substring(0,h));
						vORDER.addElement(ss.substring(h,n));
						rest=ss.substring(n+1);
					}
					else if(n==-1){
						vFD.addElement(ss.substring(0,h));
						vORDER.addElement(ss.substring(h+1));
						rest=ss.substring(h+1);
					}
					else {
						vFD.addElement(ss.substring(0,n));
						vORDER.addElement("asc");
						rest=ss.substring(n+1);
					}
					ss=rest.trim();
					h=ss.indexOf(" ");
					n=ss.indexOf(",");
					if (h==-1 && n==-1){
						//最后一项: 单独的ASC|DESC已经记录
						if (!ss.equals("asc") && !ss.equals("desc")){
							vFD.addElement(ss);
							vORDER.addElement("asc");
						}
						isok=false;
					}
				}
			}
			else{
				vFD.addElement(ss);
				vORDER.addElement("asc");
			}

			if (!this.isOpenFile){
				for(int i=0;i<vORDER.size();i++){
					vORDER.setElementAt(sortDirection(vORDER.elementAt(i)),i);
				}
				String SQLB=ExecuteSQL; 
				SQLB=Tools.Verify_TbnameSQLsent(CmdType,SQLB).toLowerCase();
				if (SQLB==null) 
				throw new ADOException(
				3001,
				"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");

				if (SQLB.toLowerCase().indexOf(" order by ")==-1
				) 	SQLB=SQLB+" ORDER BY ";
				else SQLB=SQLB+" , ";
				
				for(int i=0;i<vFD.size();i++){
					if (i!=0){ SQLB=SQLB+","; newSort=newSort +",";}
					String fdName=((String)vFD.elementAt(i)).replace("\"","\"\"");
					newSort=newSort +" \""+fdName +
					"\" "+vORDER.elementAt(i);

					SQLB=SQLB+" \""+fdName+
					"\" "+vORDER.elementAt(i);	
				}
				CursorLib=null;
				RecordCount=0;
				CursorLib=CreateCursorLib(SQLB,null);
			}
			else{
				int iii=Tools.GetFdNo(this,(String)vFD.elementAt(0));
				if (iii==-1) {throw new ADOException(
				3265,
				"ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");}
				int FDTy=this.fields.Field[iii].Type;
				if (FDTy==201 || FDTy==128 || FDTy==205 || FDTy==204){
					throw new ADOException(
					3117,
					"Can't sort on Memo or OLE Object.");
				}
				Bof=false;
				Eof=false;
				SortCursorLib(iii,DescFlag);
			}
			if (CursorLib==null) throw new ADOException(
			3219,"The operation requested by the application is not allowed in this context.");
			checkCursorLib();
		}
		else{	
			ExecuteSQL = Source;
			if (Filter!=null && !Filter.equals("")){ 
				ExecuteSQL=getExecuteSQL_1(); //补全SQL	
			}
			CursorLib=CreateCursorLib(ExecuteSQL,null);
			checkCursorLib();
		}
		Sort=ps;
	 	return ;
	}
	
	private static String sortDirection(Object order) throws ADOException{
		String o=(order==null)?"":order.toString().trim();
		if (o.equals("asc") || o.equals("desc")) return o;
		throw new ADOException(
		3001,
		"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
	}

	public void setSource(String ps) 
		throws ADOException{
				
		Source= ps;
		return ;
	}

	public void setState(long pl) 
		throws ADOException{
			Tools.valid_state_close(State);	  
			throw new ADOException(
			450,"Wrong number of arguments or invalid property assignment");
	}

	public void setStatus(long pl) 
		throws ADOException{
		Tools.valid_state_close(State);	 	
		throw new ADOException(
		450,"Wrong number of arguments or invalid property assignment");
	}

	public  String sf_str(Object sf) throws ADOException{ 
	
		StoreForstatic bor=new StoreForstatic();
		bor=(StoreForstatic)sf;

			blob_item bort=new blob_item();
			StringBuffer ret= new StringBuffer((int) bor.Blobsize);
			Vector v=bor.v;
			int jj= v.size();
			if (jj==0) return null;
			for(int i=0;i<jj;i++){
				bort=(blob_item)v.elementAt(i);
				
				for(int j=0;j<bort.size;j++){
				
					int ii=bort.cach[j];
					ret.append((char) ii);
				}
			}
			
		return ret.toString();
	}
	
	private void startProc() throws ADOException{

		//存储过程不支持Sort
		if (!Sort.equals("") ){
			throw new ADOException(-2146825037,"ADODB.RECORDSET");	
		}
		this.CursorType=0;
		this.isProc=true;
		int k=0; int m1=0;
		StringBuffer ParamString= new StringBuffer(); //e.g. { call Sp_Test (?,?) }
		HParameters hhp=null; HParameter HP=null;
		int len=0;
		if (ActiveCommand!=null) {hhp=(HParameters)ActiveCommand.Parameters; len=(int)hhp.Count;}
		if (CmdType==4){
			boolean isrs=true;
			ParamString.append("{ call ").append(this.Source);
			for(int i=0;i<len;i++){
				HP=(HParameter)hhp.Item(i);
				//返回值参数不占位
				if (HP.Direction!=4 && HP!=null) {
					if(isrs){ParamString.append(" (?");isrs=false;}
					else { ParamString.append(" ,?");}
				}
			}
			if (!isrs){ParamString.append(")");}
			ParamString.append(" }");
		}
		CmdType=4;
		Source=ParamString.toString();
		
		CURSORLIB LL= new CURSORLIB();
		LL.SQLA=Source;

		try{
			stmt=ActiveConnection.connection.createStatement();
	
			CallableStatement cstmt=null;
				
			cstmt=
			ActiveConnection.connection.prepareCall(Source);
			boolean isNormal=true;
			Tools.BindParamsCall(cstmt,hhp);
			boolean bool=cstmt.execute();
			if (bool){
				rs=cstmt.getResultSet();
				
				ResultSetMetaData rsmd=rs.getMetaData();
				valid_tbname=rsmd.getTableName(1);
				this.tbName=valid_tbname;
				fields=Tools.newField(this, rsmd, this.ActiveConnection);
			}	
			else{
				//没有结果集,只有更新计数
				NUM_Affected = cstmt.getUpdateCount();
				fields=new Access_Fields();
				return;
			}		
				
			if (!rs.next()){ RecordCount=0; 
				this.newCursorLib_null(LL);
				if (stmt!=null) {stmt.close(); stmt=null;}
				this.CursorLib=LL;
				this.State=1;
				return;
			}
			else RecordCount++;
			
			try{
				CreateField_for_cursorlib( LL,  rs);  
				this.CursorLib=LL;
			}
			catch(ADOException e){
				return;
			}
			if (CursorLib==null) throw new ADOException(
			3219,"The operation requested by the application is not allowed in this context.");						
			checkCursorLib();	
			this.State=1;
			if (stmt!=null) {stmt.close(); stmt=null;}
			if(cstmt!=null){
				cstmt.close(); cstmt=null;	
			}
		}
		catch (SQLException e){   
		}
	}

	public void startSchem(String[]conditions,int QTYPE)
	throws ADOException{		
		
		//Schema结果集只读,只进
		this.updatable=false;
		this.CursorType=0;
		this.LockType=1;
		this.QTYPE=QTYPE;
	
		DatabaseMetaData mrs=this.ActiveConnection.dbma;
		this.isOpenSchema=true;
		if (mrs==null) {throw new ADOException(4239,"");}
		ResultSet rs=Tools.getTrs(mrs,QTYPE,conditions);
		
		Tools.AssignForSchem(this,rs);
		
		this.CursorLib=new CURSORLIB();
		try{
			if(rs.next()){
				this.RecordCount++;
				Vector rec_val_string = new Vector(this.fields.Count);
				int c=this.fields.Count;
				for(int i=0;i<c;i++){
					this.fields.Field[i].isGotval=false;
					//DATA_TYPE列转换为ADO类型
					if (QTYPE==22 && i==1){
						String abc=ADOTools.convertJDBCtoADOType(Integer.parseInt(rs.getString(i+1)),0)
						+"";
						rec_val_string.addElement(abc);
					}
					else rec_val_string.addElement(rs.getString(i+1));
				}
				this.CursorLib.BOFOidNode=new OIDNODE(null);
				this.CursorLib.EOFOidNode=new OIDNODE(null);

				OIDNODE newNode=new OIDNODE(rec_val_string);
				newNode.Prev=this.CursorLib.BOFOidNode;
				this.CursorLib.BOFOidNode.Next=newNode;
				newNode.Next=null;
			
				this.CursorLib.CurrentOidNode=newNode;

				OIDNODE uporNode=newNode;
				while(rs.next()){
		
					this.RecordCount++;
					rec_val_string = new Vector(this.fields.Count);
					for(int i=0;i<c;i++){
						this.fields.Field[i].isGotval=false;
						if (QTYPE==22 && i==1){
							String abc=ADOTools.convertJDBCtoADOType(Integer.parseInt(rs.getString(i+1)),0)
							+"";
							rec_val_string.addElement(abc);
						}
						else rec_val_string.addElement(rs.getString(i+1));
						
					}
					newNode=new OIDNODE(rec_val_string);
					newNode.Prev=uporNode;
					uporNode.Next=newNode;
					uporNode=newNode;
				}
				uporNode.Next=this.CursorLib.EOFOidNode;
				this.CursorLib.EOFOidNode.Prev=uporNode;

				rs.close();rs=null;
			}
			else this.newCursorLib_null(this.CursorLib);
	 	}
		
		catch(SQLException e){
			Tools.throwADOException(e, this.ActiveConnection);	
		}
		
		if (RecordCount%PageSize>0) PageCount=RecordCount/PageSize+1;
		else PageCount=RecordCount/PageSize;
		if(PageCount==0) PageCount=1;
		
		if (this.DMFetch(12,null)==100){
			//没有记录
			this.Bof=true;
			this.Eof=true;
		}
	
		this.updatable=false;
		this.State=1;
	}

}

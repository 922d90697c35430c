package HADO.HADODB2;

import ADOInterface.ADOCommand;
import ADOInterface.ADOConnection;
import ADOInterface.ADOException;
import ADOInterface.ADOFields;
import ADOInterface.ADOProperties;
import ADOInterface.ADORecordset;

import HADO.ADOTools;
import HADO.HCommand;
import HADO.HConnection;
import HADO.HError;
import HADO.HErrors;
import HADO.convtoqbe;

import halc.com.IASPCom;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public class DB2RecordSet implements ADORecordset,IASPCom {
	long  AbsolutePage = -1;
	HConnection  ActiveConnection = null;
	boolean  Eof = false;
	boolean  Bof = false;
	long  CacheSize = 1;
	long  CursorLocation = 2;
	long  CursorType = 0;
	long  LockType = 1;
	long  EditMode = 0;

	String  Filter  = "";
	String  Sort = "";
	String  Source = "";
	long  State  = 0;
	long  MarshalOptions = 0;
	int  MaxRecords = 0;
	long  PageCount = -1;
	long  PageSize = 10;
	boolean isString = false;
	long CmdType = -1;
	DB2Fields  fields = null;

	ResultSet rs = null;
	HCommand ActiveCommand = null;
	int QTYPE = -1;
	boolean isOpenSchema = false;
	boolean proc = false;
	convtoqbe convert = new convtoqbe();
	String ExecuteSQL = null;	
	String FilterSQL = null;
	public CURSORLIB CursorLib = null;	//游标
	public long RecordCount = 0;
public void setAbsolutePage(long value) throws ADOException {
	this.saveSingle();
	this.EditMode = 0;
	this.valid_state_close();

	if((this.CursorLocation != 3) &&
	  (this.CursorType == 2 || this.CursorType == 0)){
			throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
	}
	
	if (value < 1){
		throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");		
	}
	
	this.AbsolutePage = value;
	long offset = 0;
	// 当前页第一条记录的位置
	long NewPageStart = (this.AbsolutePage-1) * this.PageSize +1;

	this.moveCursorPostion(NewPageStart);//移动cursor position
}  

public void setAbsolutePosition(long value) throws ADOException {
	this.saveSingle();
	this.EditMode = 0;
	this.valid_state_close();

	if((this.CursorLocation != 3) &&
		(this.CursorType == 2 || this.CursorType == 0)){
			throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
	}
	
	if (value < 1){ 
		throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");		
	}

	this.moveCursorPostion(value);
}  

public void setActiveCommand(ADOCommand value) throws ADOException {
	  this.valid_state_open();
	this.ActiveCommand = (HCommand)value;
	this.Source  = this.ActiveCommand.CommandText;
	this.ActiveConnection = this.ActiveCommand.ActiveConnection;
	return;
}

public void setActiveConnection(ADOConnection value) throws ADOException {
	this.ActiveConnection = (HConnection)value;
	return;
}
 
public void setBof(boolean value) throws ADOException {
	this.valid_state_close();
	throw new ADOException(450,null);
}

public void setBookmark(long value) throws ADOException {
	this.saveSingle();
	this.EditMode = 0;
	this.valid_state_close();
	String m_szTmp;
	try{
		m_szTmp = (new Long(value)).toString();
	}catch(Exception e){
		throw new ADOException(3159,"Invalid BookMark.");
	}
	
	if (this.CursorLocation == 3){
		this.moveCursor_to_BookMark(m_szTmp);
	}else /* adUseServer*/{
		if (this.CursorType == 2 || this.CursorType == 0){
			throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
		}else{
			this.moveCursor_to_BookMark(m_szTmp);
		}
	}
} 

public void setBookmark(String bookmark) throws ADOException {
	this.saveSingle();
	this.EditMode = 0;
	this.valid_state_close();
	String m_szTmp;
	try{
		m_szTmp = (new Long(bookmark)).toString();
	}catch(Exception e){
		throw new ADOException(3159,"Invalid BookMark.");
	}
	
	if (this.CursorLocation == 3){
		this.moveCursor_to_BookMark(m_szTmp);
	}else /* adUseServer*/{
		if (this.CursorType == 2 || this.CursorType == 0){
			throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
		}else{
			this.moveCursor_to_BookMark(m_szTmp);
		}
	}	
} 
public void setCacheSize(long value) throws ADOException {
	this.CacheSize = value;
}  
public void setCmdType(long cmdType){
	this.CmdType = cmdType;
} 
public void setCursorLocation(long value) throws ADOException {
	this.valid_state_open();
	this.CursorLocation = value;
}

public void setCursorType(long value) throws ADOException {
	this.valid_state_open();
	
	if ((value != 0) &&
			(value != 1) &&
			(value != 2) &&
			(value != 3)){
	throw new ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
	}else{
		this.CursorType = value;
	}		
}

public void setEditMode(long value) throws ADOException {
	this.valid_state_close();
	throw new ADOException(450,null);
}  

public void setEof(boolean value) throws ADOException {
	this.valid_state_close();
	throw new ADOException(450,null);
}

public void setFields(ADOFields value) throws ADOException {
	throw new ADOException(438,null);
}

public void setFilter(String value) throws ADOException {
	if (value == null)
		throw new ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");		
	
	this.Filter = this.convert.Compatible(this,value);
	if (this.State == 0) return ; //返回前先转换一下；
	if (proc)
		throw new ADOException(-2146825037,"ADODB.RECORDSET");
	this.saveSingle();
	this.EditMode = 0;
	
	String m_szTmp1 = this.Filter.trim();

	if (m_szTmp1.equals("")){
		this.ExecuteSQL = this.Source;
		if (this.State != 0){
			this.ExecuteSQL = this.Source;
			if (this.Sort != null && !this.Sort.equals("") )
				this.ExecuteSQL = getExecuteSQL();
			this.CursorLib = this.CreateCursorLib(this.ExecuteSQL,null);
			this.checkCursorLib();
			this.Eof = false;
			this.Bof = false;
		}
		return;
	}

	if ((m_szTmp1.equals("0")) || (m_szTmp1.equals("-1"))){
		this.ExecuteSQL = this.Source;
		if (this.Sort != null)
			this.ExecuteSQL = getExecuteSQL();
		this.CursorLib = this.CreateCursorLib(this.ExecuteSQL,null);
		this.checkCursorLib();
		this.Eof = false;
		this.Bof = false;
		return;
	}

	String m_szFilter = this.strfilter(m_szTmp1);
	String m_szTmp = this.change_Filter(m_szFilter); 
	String m_szSql = this.ExecuteSQL;
	
	// 条件插入到ORDER子句之前
	int m_nTmp = m_szSql.toLowerCase().indexOf(" order ");
	String m_szSql1,m_szSql2;
	m_szSql2 = null;
	if (m_nTmp != -1) {
		m_szSql1 = m_szSql.substring(0,m_nTmp);
		m_szSql2 = m_szSql.substring(m_nTmp);
	}else {
		m_szSql1 = m_szSql;}
	if (m_szSql1.toLowerCase().indexOf(" where ") == -1) {
		m_szTmp1 = m_szSql1 + " WHERE " + m_szTmp;		
	}else {
		m_szTmp1 = m_szSql1 + " AND " + m_szTmp;		
	}
		
	if (m_szSql2 != null) {m_szTmp1 = m_szTmp1 + m_szSql2;}

	this.Bof = false;
	this.Eof = false;

	try{
		if (this.rs !=null) {
			this.rs.close(); 
			this.rs = null;
		}
	}catch(SQLException e){
	}
	this.ExecuteSQL = m_szTmp1;

	this.CursorLib = this.CreateCursorLib(this.ExecuteSQL,null);
	if (this.CursorLib == null)
		throw new ADOException(3219,"The operation requested by the application is not allowed in this context.");
	this.checkCursorLib();
	this.FilterSQL = m_szTmp1;
}  

public void setLockType(long value) throws ADOException {
	this.valid_state_open();

	if ( (value == 1) || 
		 (value == 2) || (value == 3)|| 
		 (value == 4) ){
			this.LockType  = value;}
	else{
		throw new ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
	}		
}

public void setMarshalOptions(long value) throws ADOException {
	this.valid_state_close();
	if (this.CursorLocation != 3) {
		throw new ADOException(3001,"The operation requested by the application is not supported by the provider. ");
	}else {this.MarshalOptions = value;} 
}  

public void setMaxRecords(int maxrecord) throws ADOException {
	this.valid_state_open();
	if (maxrecord >=0)
		this.MaxRecords = maxrecord;
	else 
		throw new ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range");
}

public void setPageCount(long value) throws ADOException {
	this.valid_state_close();
	throw new ADOException(450,null);
}  
 
public void setPageSize(long pagesize) throws ADOException {
	if (pagesize <= 0)
			throw new ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");		
	else
		this.PageSize = pagesize;
	if (pagesize >= this.RecordCount)
		this.PageCount = 1;
	else
		if (this.RecordCount%this.PageSize > 0)
			this.PageCount = this.RecordCount / this.PageSize + 1;
		else
			this.PageCount = this.RecordCount / this.PageSize;
}  

public void setProperties(ADOProperties value) throws ADOException {
	throw new ADOException(3219,"The operation requested by the application is not allowed in this context.");
}

public void setRecordCount(long value) throws ADOException {
	this.valid_state_close();
	throw new ADOException(450,null);
}
 
public void setSort(String sort) throws ADOException {
	if (sort == null)
		throw new ADOException(94,null);
	
	this.Sort = sort;

	if (this.State == 0) return ;
	if (proc)
		throw new ADOException(-2146825037,"ADODB.RECORDSET");
	if (! sort.trim().equals("")){
			String m_szTmp = sort;

			String m_szSort = m_szTmp;
			boolean m_Altorder = false;
			if (m_szSort.indexOf(" ") != -1){
				m_szSort = m_szSort.substring(0,m_szSort.indexOf(" "));
				m_szTmp = m_szTmp.substring(m_szTmp.indexOf(" ")+1);

				if (m_szTmp.equalsIgnoreCase("desc")) 
					m_Altorder = true;
				else if (!m_szTmp.equalsIgnoreCase("asc")) 
					throw new ADOException(8,"The specifies field can't be sort");				
			}
			int m_lSortIndex = DB2Tools.GetFdNo(this,m_szSort);
			if (m_lSortIndex == -1){
				throw new ADOException(8,"The specifies field can't be sort");				
			}

			int adtype = this.fields.Field[m_lSortIndex].Type;
			// 长文本、二进制类型不能排序
			if ((adtype == 201) || (adtype == 128) ||
				 (adtype == 205) || (adtype == 204))
				throw new ADOException(3117,"Can't sort on Memo or OLE Object.");		

			m_szTmp = this.Verify_TbnameSQLsent(this.ExecuteSQL);
			if (m_szTmp == null)
				throw new ADOException(8,"The specifies field can't be sort");				
			String m_szSql;	
			if (m_szTmp.toLowerCase().indexOf(" order by ") == -1){
				m_szSql = m_szTmp + " ORDER BY ";
			}else {
				m_szSql = m_szTmp + " , ";
			}

			m_szSql = m_szSql + m_szSort;
			if (m_Altorder) 
				m_szSql = m_szSql + " DESC";

			this.RecordCount = 0;
			this.Bof = false;
			this.Eof = false;
			try{
				if (this.rs !=null){
					this.rs.close();
					this.rs = null;
				}
			}catch(SQLException e){
			}
			this.ExecuteSQL = m_szSql;

			this.CursorLib = this.CreateCursorLib(this.ExecuteSQL,null);
			if (this.CursorLib == null)
				throw new ADOException(3219,"The operation requested by the application is not allowed in this context.");
			this.checkCursorLib();
	}else{ //Sort为空,不再排序了
		this.ExecuteSQL = this.Source;
		if (this.State != 0) { 
			if (this.Filter != null && !this.Filter.equals("")) 
				this.ExecuteSQL = getExecuteSQL_1();
			this.CursorLib = this.CreateCursorLib(this.ExecuteSQL,null);
			this.checkCursorLib();
			this.Eof = false;
			this.Bof = false;}
	}
		this.Sort = sort;
}

public void setSource(String query) throws ADOException {
	if (query == null)
		throw new ADOException(-2147352571,"Type mismatch.");
	else 
		this.Source = query;
}

public void setState(long value) throws ADOException {
	this.valid_state_close();
	throw new ADOException(450,null);
}

public void setStatus(long value) throws ADOException  {
	this.valid_state_close();	
	throw new ADOException(450,null);
} 

public String sf_str(Object buf) throws ADOException {
	return null;
}

public void startSchem(String[] objName,int QTYPE) throws ADOException {
	this.proc = true;
	this.QTYPE = QTYPE;
	DatabaseMetaData dm = this.ActiveConnection.dbma;
	this.isString = false;
	this.isOpenSchema =true;
	if (dm == null){
		throw new ADOException(4239,"Open Schema fail.");
	}
	ResultSet rs = null;
	String[] objname = new String[4];
	Vector m_vtmp= new Vector();//临时用到
	String[] tmpStr = null;
	
	if (objName != null){
		int len = objName.length;
		switch (QTYPE){
          
			case 1:
				if (len > 1){
					throw new ADOException(3251,"The operation requested by the application is not supported by the provider.");
				}else if (objName[0] != null){
					throw new ADOException(3251,"The operation requested by the application is not supported by the provider.");
				}
				break;
			case 4:
			case 16:
			case 20:
			case 26:
			case 29:
				if (len > 4){
					throw new ADOException(3251,"The operation requested by the application is not supported by the provider.");
				}
				for (int i=0;i<len ;i++)
					objname[i] = objName[i];
				break;

			case 12:
			case 14:
				if (len > 5){
					throw new ADOException(3251,"The operation requested by the application is not supported by the provider.");
				}
				if (len < 4){
					for (int i=0;i<len ;i++)
						objname[i] = objName[i];
					if (QTYPE == 12)
						objname[2] = null;
					break;
				}
				for (int i=0;i<3 ;i++)
					objname[i] = objName[i];
				if (QTYPE == 12)
					objname[2] = (len == 5) ? objName[4] : null;
				break;

			case 13:
			case 27:
				if (len > 6){
					throw new ADOException(3251,"The operation requested by the application is not supported by the provider.");
				}
				if (len < 5){
					for (int i=0;i<len ;i++)
						objname[i] = objName[i];
					break;
				}
				for (int i=0;i<4 ;i++)
					objname[i] = objName[i];
				break;
            case 17:
            case 28:
            	if (len > 3){
					throw new ADOException(3251,"The operation requested by the application is not supported by the provider.");
            	}
            	for (int i=0;i<len;i++){
					objname[i] = objName[i];
            	}
            	if (QTYPE == 17){
            		if (objname[0] != null || (objname[1] != null )|| (objname[2] != null )){
            			throw new ADOException(3251,"The operation requested by the application is not supported by the provider.");
            		}
            	}
				break;
			case 22:
				if (len > 2){
					throw new ADOException(3251,"The operation requested by the application is not supported by the provider.");
				}

				for (int i=0;i<len;i++){
					objname[i] = objName[i];
				}
				if (objname[0] != null || objname[1] != null){
					throw new ADOException(3251,"The operation requested by the application is not supported by the provider.");
				}
				break;
            default	:
				break;
		
		}
	}
	

	try{
		switch (QTYPE){
			case 1: 
				rs = dm.getCatalogs();
				break;
			case 4:
				if (objname[1] == null )
					if (ADOTools.UserName != null) objname[1] = ADOTools.UserName ;
				if (objname[2] != null){
					objname[2] = objname[2].trim();
					if (objname[2].indexOf(" ") != -1){
						objname[2] = "\"" + objname[2] + "\"";
					}
				}
				rs = dm.getColumns(objname[0],objname[1],objname[2],objname[3]);
				break;
			case 12:
				if( objname[1]!=null && objname[1].equals("")){
					objname[1]=null;
				}
				rs = dm.getIndexInfo(objname[0],objname[1],objname[2],false,false);
				break;
			case 13:
				if (objname[2] != null){
				objname[2] = objname[2].trim();
					if (objname[2].indexOf(" ") != -1){
						 objname[2] = "\"" + objname[2] + "\"";
					}
				}
				rs = dm.getColumnPrivileges(objname[0],objname[1],objname[2],objname[3]);
				break;
			case 14:
				rs = dm.getTablePrivileges(objname[0],objname[1],objname[2]);
				break;
			case 16:
				rs = dm.getProcedures(objname[0],objname[1],objname[2]);
				break;
            case 17:
                rs = dm.getSchemas();
                break;
			case 20:
				if ((objname[1] == null) )
					if(ADOTools.UserName != null) objname[1] = ADOTools.UserName ;
				if (objname[3] == null)
					rs = dm.getTables(objname[0],objname[1],objname[2],null);//所有类型都有
				else{
					// 表类型以逗号分隔
					String m_szTmp = objname[3].toString();
					int nIndex = 0;
					nIndex = m_szTmp.indexOf(",");
					if (nIndex != -1) {	
						m_vtmp.addElement(m_szTmp.substring(0,nIndex));
						m_szTmp = m_szTmp.substring(nIndex+1);
						
						while ((nIndex = m_szTmp.indexOf(",")) != -1){
							m_vtmp.addElement(m_szTmp.substring(0,nIndex));
							m_szTmp = m_szTmp.substring(nIndex+1);
						}
					}
						m_vtmp.addElement(m_szTmp); 
					tmpStr = new String[m_vtmp.size()];
					m_vtmp.copyInto(tmpStr);
					rs = dm.getTables(objname[0],objname[1],objname[2],tmpStr);
				}
				break;
			case 22:
				rs = dm.getTypeInfo();
				break;
			case 26:
			case 29:
				rs = dm.getProcedureColumns(objname[0],objname[1],objname[2],objname[3]);
				break;
            case 27:
                if (objname[2] == null) objname[2] = "";
                if (objname[3] != null) {
                	throw new ADOException(3251,"The operation requested by the application is not supported by the provider."); 
                }
                rs = dm.getExportedKeys(objname[0],objname[1],objname[2]);
                break;
            case 28:
                rs = dm.getPrimaryKeys(objname[0],objname[1],objname[2]);
                break;

            default:
            	throw new ADOException(3251,"The operation requested by the application is not supported by the provider.");
		}
	}catch (SQLException e){
		throw new ADOException(3251,"The operation requested by the application is not supported by the provider."); 
	}

	this.AssignForSchem(rs );
	
	this.CursorLib = new CURSORLIB();
	try{
		if(rs.next()){
			
			this.RecordCount++;
			Vector record = new Vector(this.fields.Count);

			int FieldCount = this.fields.Count;
			for (int i=0;i<FieldCount;i++){
				this.fields.Field[i].isGotval = false;
				if ((QTYPE == 22) && (i==1)){
					int m_lTmp = Integer.parseInt(rs.getString(i+1));
					record.addElement(String.valueOf(ADOTools.convertJDBCtoADOType(m_lTmp,0))); //暂不考虑varlen
				}
				else
					record.addElement(rs.getString(i+1));
			}
			this.CursorLib.BOFOidNode = new OIDNODE(null);
			this.CursorLib.EOFOidNode = new OIDNODE(null);
			OIDNODE tmpNode = new OIDNODE(record);
			tmpNode.Prev = this.CursorLib.BOFOidNode;
			this.CursorLib.BOFOidNode.Next = tmpNode;
			tmpNode.Next = null;
			OIDNODE oidnode = null;
			this.CursorLib.CurrentOidNode = tmpNode;
			oidnode = tmpNode;


			while(rs.next()){
				this.RecordCount++;
				record = new Vector(this.fields.Count);
				for (int i=0;i<FieldCount;i++){
					this.fields.Field[i].isGotval = false;
					if ((QTYPE == 22)&&(i==1)){
						int m_lTmp = Integer.parseInt(rs.getString(i+1));
						record.addElement(String.valueOf(ADOTools.convertJDBCtoADOType(m_lTmp,0)));
					}
					else
						record.addElement(rs.getString(i+1));					
				}
				tmpNode = new OIDNODE(record);
				tmpNode.Prev = oidnode;
				oidnode.Next = tmpNode;
				oidnode= tmpNode;

			}
			oidnode.Next = null;
			this.CursorLib.EOFOidNode.Prev = oidnode;

			rs.close();
		}else{
			this.newCursorLib_null(this.CursorLib);

		}
	}catch(SQLException e){
		e.printStackTrace();
		this.throwADOException(e);
	}



	if ((this.RecordCount % this.PageSize) > 0)
		this.PageCount = this.RecordCount / this.PageSize + 1;
	else
		this.PageCount = this.RecordCount / this.PageSize;
	
	if (this.PageCount == 0) this.PageCount = 1; 

	int  Status = this.DMFetch(12,null);
	if (Status == 100) {
		this.Bof = true;
		this.Eof = true;
	}

	this.State = 1;
}
private String  strfilter(String Filte) throws ADOException{

	// 去掉括号，并检查括号是否配对
	StringBuffer strbuf = new StringBuffer();
	int number = 0;
	for (int i=0;i<Filte.length();i++){
		char tmpchar = Filte.charAt(i);
		if (tmpchar=='('){
			number++;
		}else if (tmpchar==')'){
			number--;
		}else {
			strbuf.append(tmpchar);
		}
	}
	if (number != 0)
		throw new ADOException(3251,"The operation requested by the application is not supported by the provider.");
	return strbuf.toString();
}

private void throwADOException(SQLException e) throws ADOException{
	((HErrors)this.ActiveConnection.GetErrors()).append(new HError(e,"ADODB.RECORDSET"));
	ADOException  ret = new ADOException(-2147467260,"The query is not updateable because it contains no searchable columns to use as a hopeful key.");
	ret.setMessage(e.getMessage());
	throw ret;
}

private void valid_state_close() throws ADOException{
  if (this.State == 0){
    throw new ADOException(3704,"The operation requested by the Application is not allowed if the object is Closed.");
  }
}
private void valid_state_close_2() throws ADOException{
  if (this.State == 0 && this.QTYPE == -1){
    throw new ADOException(3704,"The operation requested by the Application is not allowed if the object is Closed.");
  }
}
private void valid_state_open() throws ADOException{
  if (this.State == 1){
    throw new ADOException(3705,"The operation requested by the application is not allowed if the object is open.");
  }
}

}

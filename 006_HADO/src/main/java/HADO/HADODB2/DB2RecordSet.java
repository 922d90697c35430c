package HADO.HADODB2;
import ADOInterface.ADOConnection;
import ADOInterface.ADOException;
import ADOInterface.ADORecordset;

import HADO.ADOTools;
import HADO.HCommand;
import HADO.HConnection;
import HADO.HError;
import HADO.HParameter;
import HADO.HParameters;
import HADO.HProperties;
import HADO.convtoqbe;

import halc.com.IASPCom;

import java.lang.reflect.Array;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Vector;

public class DB2RecordSet implements ADORecordset
	, IASPCom
{
	Vector AllBatchFds=null;
	Vector addin=null;
	boolean Containsysfunc=false;
	long rowcount=0;
	boolean SimpleAssign=false;
	long AbsolutePage=-1;
	long AbsolutePosition=-1;
	HConnection ActiveConnection=null;
	boolean Eof=false;
	boolean Bof=false;
	Object Bookmark=null;
	long CacheSize=1;
	long CursorLocation=2;
	long CursorType=0;
	long LockType=1;
	long EditMode=0;
	String Filter="";
	String Sort="";
	String Source="";
	long State=0;
	long Status=0;
	long PrevEditMode=0;
	long MarshalOptions=0;
	int MaxRecords=0;
	long PageCount=-1;
	long PageSize=10;
	boolean isString=false;
	long CmdType=-1;
	DB2Fields fields=null;
	String valid_tbname=null;
	ResultSet rs=null;
	PreparedStatement pstmt=null;
	CallableStatement cstmt=null;
	Statement stmt=null;	
	int numtbsid=0;
	HCommand ActiveCommand = null;
	HProperties properties=null;
	int QTYPE=-1;
	long NUM_Affected=-1;
	boolean isOpenSchema=false;
	int refCount=0;
	String tbName=null;
	String schema=null;
	String FetchSQL=null;
	int NOproc=0;
	int NOprocrs=0;
	long bcurtype=1;
	boolean blocation=false;
	boolean proc=false;
	convtoqbe convert=new convtoqbe();
	boolean is_jdbcodbc=false;
	String ExecuteSQL=null;
	String FilterSQL=null;
	public CURSORLIB CursorLib=null;
	public long RecordCount=0;
	boolean Retrievedfds=false;

	public ADOConnection ActiveConnection(){
		return ActiveConnection;
	}

	public void AddNew()throws ADOException{
		// This runs before the state check and before the fields are cleared, so it still sees the
		// current row.
		saveSingle();	
		valid_state_close();
		if (LockType==1) throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
		int lenfields=fields.Count;
		for(int i=0;i<lenfields;i++){
			fields.Field[i].isChanged=false;
			fields.Field[i].Value=null;
			fields.Field[i].ActualSize=0;
		}
		// EditMode 2 lets CancelUpdate run even while Eof or Bof is set.
		EditMode=2;
		Eof=false;Bof=false;
	}
	public void AddNew(Object FieldList, Object Values)throws ADOException{
		saveSingle();	
		valid_state_close();
		
		if (LockType==1) throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
		if(FieldList==null || Values==null) throw new ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		
		EditMode=2;
		int len=fields.Count;
		for(int i=0;i<len;i++){
			fields.Field[i].isChanged=false;
			fields.Field[i].Value=null;
			fields.Field[i].ActualSize=0;
		}
		if(FieldList.getClass().isArray()){
			if (!Values.getClass().isArray())throw new ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
			int numFl=Array.getLength(FieldList);
			int numVal=Array.getLength(Values);
			if (numFl != numVal) throw new ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
			for (int l=0;l<numFl;l++){
				DB2Field fd=null;
				Object temp=Array.get(FieldList,l);
				if(temp==null) throw new ADOException(429381, "Can't found special col from fields");
				// a field is picked by name or by ordinal
				if(temp.getClass().getName().equals("java.lang.String")){
					fd= (DB2Field)fields.Item(temp.toString());
				}else{
					// An ordinal may arrive as any numeric type or text. It is parsed as a double
					// and then truncated, so "2.0" and 2.9 both select field 2.
					int index= (int)Double.valueOf(temp.toString()).floatValue();
					fd=(DB2Field)fields.Item(index);
				}
				fd.setValue(Array.get(Values,l));
			}
		}else {
			if(Values.getClass().isArray()) throw new ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
			
			DB2Field fd=null;					
			fd= (DB2Field)fields.Item(FieldList.toString());
			fd.setValue(Values);
		}
		// With LockType 4 the new row stays pending until a batch update. Every other lock type
		// saves it at once.
		if(LockType!=4)saveSingle();
		Eof=false;Bof=false;
	}

	void AssignForSchem(ResultSet rs) throws ADOException{
		try{
			ResultSetMetaData meta=rs.getMetaData();
			int len=meta.getColumnCount();
			initFields(len);
			// Fields already built by initFields are kept. Only a missing array is filled from the
			// metadata.
			if(fields.Field==null){
				fields.Field=new DB2Field[len];
				String tagname=null;
				int istring=0;
				int getstring=0;
				int scale=0;
				for(int i=1;i<=len;i++){
					tagname=meta.getColumnName(i);
					istring=ADOTools.convertJDBCtoADOType(meta.getColumnType(i),0);
					scale=meta.getPrecision(i);
					if(istring==200){
						// name-like schema columns are shorter than the other text columns
						if(tagname.indexOf("_NAME")!=-1||tagname.indexOf("_CAT")!=-1||tagname.indexOf("_QUALIFIER")!=-1||tagname.indexOf("_OWNER")!=-1||tagname.indexOf("_SCHEM")!=-1)
							getstring=30;
						else
							getstring=128;
						// Text columns always report precision 255, whatever the driver gives.
						scale=255;
					}
					fields.Field[i-1]=initField(tagname,istring,getstring,scale);
				}
			}
		}catch(SQLException sxe){
			throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
		}
		
	}
	void AssignVal() throws ADOException{
		DB2Tools.ClearData(this);
		try{
			int lengths=fields.Count;
			int typefds=0;
			for(int i=0;i<lengths;i++){
				typefds=fields.Field[i].Type;
				// long and binary columns are read by the field itself
				if(typefds==201||typefds==205||typefds==204||typefds==128){
					fields.Field[i].GetfdValue();
				}else {
					// JDBC columns are numbered from 1. OriginalValue holds the fetched text that
					// Bindnokey later binds.
					fields.Field[i].Value=rs.getString(i+1);
					fields.Field[i].OriginalValue=fields.Field[i].Value;
				}
				fields.Field[i].isGotval=true;
			}
			// The row is read once and the result set is released, so later reads come from the
			// fields.
			rs.close();
			rs=null;
		}catch(SQLException e){
			throwADOException(e);
		}
	}
	
	private void BatchAdd()throws ADOException{
		int len=fields.Count;
		int tpfd=0;
		Object obj=null;
		OIDNODE Oids=null;
		Vector tempbat=new Vector();
		for(int j=0;j<len;j++){
			tpfd=fields.Field[j].Type;
			if(tpfd==201||tpfd==205||tpfd==128||tpfd==205){
				fdSet adodst=new fdSet();
				adodst.Val=fields.Field[j].Value;
				adodst.Size=fields.Field[j].ActualSize;
				obj=fields.Field[j].Value;
			}else {
				obj=fields.Field[j].Value;
				fields.Field[j].OriginalValue=fields.Field[j].Value;
			}
			tempbat.addElement(obj);
		}
		Oids=new OIDNODE(tempbat);
		// AllBatchFds must already be non-null here. The node's index is the position its batch
		// entry will take.
		Oids.index=AllBatchFds.size();

		// append the new node at the end of the cursor list
		if (CursorLib.BOFOidNode.Next != null) {
			Oids.Prev = CursorLib.EOFOidNode.Prev;
			CursorLib.EOFOidNode.Prev.Next = Oids;
			CursorLib.EOFOidNode.Prev = Oids;
		} else {
			CursorLib.BOFOidNode.Next = Oids ;
			CursorLib.EOFOidNode.Prev = Oids;
		}

		CursorLib.CurrentOidNode = Oids;
		Eof=false;
		Bof=false;
		AbsolutePosition++;
	}
	private void BatchRepl()throws ADOException{
		int len=fields.Count;
		int tpfd=0;
		Object obj=null;
		Vector tempbat=new Vector();
		for(int j=0;j<len;j++){
			tpfd=fields.Field[j].Type;
			if(tpfd==201||tpfd==205||tpfd==128||tpfd==205){
				fdSet adodst=new fdSet();
				adodst.Val=fields.Field[j].Value;
				adodst.Size=fields.Field[j].ActualSize;
				obj=fields.Field[j].Value;
			}else {
				obj=fields.Field[j].Value;
				fields.Field[j].OriginalValue=fields.Field[j].Value;
			}
			tempbat.addElement(obj);
		}
		CursorLib.CurrentOidNode.Oid = tempbat;
		// A node whose STATUS is already 1 keeps it. Every other replaced node becomes 2.
		if (CursorLib.CurrentOidNode.STATUS != 1)CursorLib.CurrentOidNode.STATUS = 2;
	}

	private void BindParam_Batch(PreparedStatement pstmt,Vector vl)throws ADOException {
		fdSet arrd=null;
		try {
			int lenofvl=vl.size();
			for (int i=0; i<lenofvl;i++) {
				arrd=(fdSet)vl.elementAt(i);
				DB2Tools.bind_one_Param(pstmt, i+1, arrd.Type, arrd.Val,-1);
			}
		} catch(SQLException sxe) {
			ActiveConnection.GetErrors().append(new HError(sxe,"ADODB.COMMAND"));
			ADOException adoExc = new ADOException(sxe.getErrorCode() , "ADODB.COMMAND");
			adoExc.setMessage(sxe.getMessage());
			throw adoExc;
		}
	}

	public void BindParam_Onetb(PreparedStatement pstmt)throws ADOException {
		DB2Field arrd=null;
		int paramcount=0;
		int scale=0;
		Object value=null;
		int lenofvl=fields.Count;
		try {
			for (int i=0; i<lenofvl;i++){
				arrd=fields.Field[i];
				if(arrd.isChanged){
					paramcount++;
					scale=0;
					// Only changed fields are bound, and they are numbered consecutively. For
					// example, if fields 0 and 2 changed, they bind to parameters 1 and 2. This
					// order must match the column list of the statement being filled.
					if(arrd.Type==129)scale=arrd.DefinedSize;
					value=arrd.Value;
					DB2Tools.bind_one_Param(pstmt, paramcount, arrd.Type,value ,scale); 
				}
			}
		} catch(SQLException sxe) {
			ActiveConnection.GetErrors().append(new HError(sxe,"ADODB.COMMAND"));
			ADOException adoExc = new ADOException(sxe.getErrorCode() , "ADODB.COMMAND");
			adoExc.setMessage(sxe.getMessage());
			throw adoExc;
		}
	}

	public void BindParams(PreparedStatement pstmt)throws ADOException {
		HParameter arrd=null;
		HParameters hpall=(HParameters)ActiveCommand.getParameters();		
		int lenofvl=(int)hpall.Count;
		int paramcount=0;
		Object value=null;
		try {
			for (int i=0; i<lenofvl;i++){
				paramcount++;
				arrd=(HParameter)hpall.vParm.elementAt(i);
				value=arrd.Value;
				int arrdType=ADOTools.convertADOTypeToJDBC(arrd.Type);

				// Converting to JDBC and back maps the parameter's ADO type onto one that
				// bind_one_Param handles.
				int fieldtyp=ADOTools.convertJDBCtoADOType(arrdType,0);

				DB2Tools.bind_one_Param(pstmt, paramcount, fieldtyp ,value ,-1);
			} 
		}catch(SQLException sxe) {
			ActiveConnection.GetErrors().append(new HError(sxe,"ADODB.COMMAND"));
			ADOException adoExc = new ADOException(sxe.getErrorCode() , "ADODB.COMMAND");
			adoExc.setMessage(sxe.getMessage());
			throw adoExc;
		}
	}


public void BindParamsCall(CallableStatement pstmt)throws ADOException {
		HParameter arrd=null;
		HParameters hpall=(HParameters)ActiveCommand.getParameters();		
		Object value=null;
		int lenr=(int)hpall.Count;
		try {
			for (int i=0; i<lenr;i++){
				arrd=(HParameter)hpall.vParm.elementAt(i);
				int direction=arrd.Direction;
				// output and return-value parameters keep their position but are not bound
				if(direction==4 || direction==2)continue;
				value=arrd.Value;
				int arrdType=ADOTools.convertADOTypeToJDBC(arrd.Type);

				int fieldtyp=ADOTools.convertJDBCtoADOType(arrdType,0);

				DB2Tools.bind_one_Param(pstmt, i+1, fieldtyp ,value ,-1);
			} 
		}catch(SQLException sxe) {
			ActiveConnection.GetErrors().append(new HError(sxe,"ADODB.COMMAND"));
			ADOException adoExc = new ADOException(sxe.getErrorCode() , "ADODB.COMMAND");
			adoExc.setMessage(sxe.getMessage());
			throw adoExc;
		}
	}


	void Bindnokey(PreparedStatement pstmt,Vector vl)throws ADOException {
		int ilen=0;
		int tempot=0;
		int num=vl.size();
		// An empty list binds nothing.
		if(num==0)return ;
		DB2Field arrd=null;
		StrackfdChanged scf=null;
		short sTMP=0;
		int nTMP=0;
		double dTMP=0;
		long lTMP=0;
		boolean bTMP=false;
		Timestamp ti=null;
		Object value=null;
		String btTMP=null;
		for (int i=0; i<num;i++){
			scf=(StrackfdChanged)vl.elementAt(i);
			arrd=(DB2Field)fields.getField(scf.ordinalposition);
			// OriginalValue must be non-null for every listed field, because it is turned into
			// text before the type is checked.
			btTMP=arrd.OriginalValue.toString();
			tempot=arrd.Type;
			try{
				switch(tempot){
					case 129:
					// Padding is applied only when not using the ODBC bridge. On the bridge the
					// value is bound as stored.
					if(!is_jdbcodbc){
					
					// fixed-length values are padded to their defined size
					ilen=btTMP.length();
					// For example, "AB" with DefinedSize 5 is sent as "AB   ". Values already at
					// or above the size are sent unchanged.
					if(ilen<arrd.DefinedSize){
						StringBuffer stb=new StringBuffer(btTMP);
						do{
							stb.append(" ");
						}while(stb.length()!=arrd.DefinedSize);
						btTMP=stb.toString();
					}
					pstmt.setString(scf.fdpostion, btTMP);
					}else{
					pstmt.setString(scf.fdpostion, btTMP);
					}
					break;
					case 11:
					// Only a value that trims to "0" binds false. Any other text, including
					// "false", binds true.
					if(btTMP.trim().equals("0")){
						bTMP=false;
					}else{
						bTMP=true;
					}
					pstmt.setBoolean(scf.fdpostion, bTMP);
					break;
					case 131:
					value=btTMP;
					pstmt.setObject(scf.fdpostion, value);
					break;
					case 16:
					double btc=Double.valueOf(ADOTools.check_data(btTMP)).doubleValue();
	
					// Values from -1.0 to 255.50 are accepted and then truncated by the cast. For
					// example, 255.4 becomes 255 and -0.5 becomes 0.
					if(btc>255.50 || btc<-1.0){
					throw new ADOException(3421, "Data type conversion error.");
					}else{
					sTMP=(short)btc;
					pstmt.setShort(scf.fdpostion, sTMP);
					}
					break;
					case 135:
					// a value without a date part is a time on the VB zero date
					if(btTMP.indexOf("-")==-1){
						String btTemp=null;
						btTemp=ADOTools.ConverVBTimetoJava(btTMP);
						btTMP="1899-12-30 "+btTemp;
					}
					ti=Timestamp.valueOf(btTMP);
					pstmt.setTimestamp(scf.fdpostion, ti);
					break;
					case 3:
					// Math.round on a float rounds half up, so 2.5 becomes 3 and -2.5 becomes -2.
					nTMP=Math.round(Double.valueOf(btTMP).floatValue());
					pstmt.setInt(scf.fdpostion, nTMP);
					break;
					case 200:
					pstmt.setString(scf.fdpostion, btTMP);
					break;
					case 20:
					dTMP=Double.valueOf(btTMP).doubleValue();
					lTMP=Math.round(dTMP);
					pstmt.setLong(scf.fdpostion, lTMP);
					break;
					case 6:
					case 5:
					dTMP=Double.valueOf(btTMP).doubleValue();
					pstmt.setDouble(scf.fdpostion, dTMP);
					break;
					case 4:
					dTMP=Double.valueOf(btTMP).doubleValue();
					pstmt.setDouble(scf.fdpostion, dTMP);
					break;
					case 2:
					nTMP=Math.round(Double.valueOf(btTMP).floatValue());
					sTMP=(short)nTMP;
					pstmt.setShort(scf.fdpostion, sTMP);
					break;
				}
			}catch(SQLException sxe) {
				throwADOException(sxe);
			}
		}
	}

	void BindparsBatch(PreparedStatement batchStmt,Vector vl,int sum)throws ADOException {
		DB2Field arrd=null;
		Object value=null;	
		try {
			int lenofvl=vl.size();
			int tp=0;
			int scale=0;
			for (int i=0; i<lenofvl;i++){
				arrd=fields.Field[i];
				tp=arrd.Type;
				scale=0;
				if(tp==129)scale=arrd.DefinedSize;
				// Null entries leave their parameter unbound. Positions are shifted by sum, so
				// with sum 3 element 0 binds to parameter 4.
				if(vl.elementAt(i)!=null){
					value=vl.elementAt(i);
					DB2Tools.bind_one_Param(pstmt, i+sum+1, tp, value ,scale); 
				}
			}
		} catch(SQLException sxe) {
			ActiveConnection.GetErrors().append(new HError(sxe,"ADODB.COMMAND"));
			ADOException adoExc = new ADOException(sxe.getErrorCode() , "ADODB.COMMAND");
			adoExc.setMessage(sxe.getMessage());
			throw adoExc;
		}
	}

	public void Cancel()throws ADOException{
		valid_state_close();
	}

	public void CancelBatch()throws ADOException {
		int len=0;
		CURFDS cd=null;
		OIDNODE oid1 =null;
		valid_state_close();
		if (LockType==1) throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
		// Lock types 2 and 3 have nothing to cancel. Only batch mode goes on past this point.
		if(LockType==2 || LockType==3) return;
		if(AllBatchFds!=null){
			len=AllBatchFds.size();
			// undo the pending batch operations, newest first
			for (int i=len-1;i>=0;i--){
				cd=(CURFDS)AllBatchFds.elementAt(i);
				if(cd.Operation==3){
					if (cd.oldOid != null)cancelDelete(cd.oldOid);
				}else if(cd.Operation==2){
					cancelupdate1(cd.oldOid,i);
				}
			}
			// Added rows are dropped only after deletes and updates have been undone from the
			// newest entry back.
			canceladd1();
			AllBatchFds.removeAllElements();
			AllBatchFds =null;
		}else if(SimpleAssign){
			dynDMFetch(10,new Long(rowcount).toString());
		}else{
			execute_preparedQuery(FetchSQL);
		}
		// After a cancel, every node in the cursor list has STATUS 8.
		oid1=CursorLib.BOFOidNode.Next;
		while(oid1 != null){
			oid1.STATUS = 8;
			oid1=oid1.Next;
		}
		if(addin!=null){
			addin.removeAllElements();
			addin=null;
		}
		EditMode=0;
	}

	public void CancelBatch(long AffectRec)throws ADOException{
		long lenofvl=0;
		valid_state_close();
		// AffectRec is only range-checked. Each of 1, 2 and 3 cancels the whole batch.
		if (AffectRec != 1 && AffectRec != 2 && AffectRec != 3) throw new ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		if(AllBatchFds!=null)lenofvl=AllBatchFds.size();
		CancelBatch();
	}
	public void CancelUpdate()throws ADOException{
		int len=0;
		CURFDS cd=null;
		valid_state_close();
		// An added record may be cancelled at EOF or BOF. Other edits need a current record.
		if ((EditMode!=2) && (Eof || Bof))throw new ADOException(3021,"Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
		// Cancelling is only allowed when numtbsid is -10.
		if(numtbsid!=-10)throw new ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		EditMode=0;
		if(SimpleAssign){
			dynDMFetch(10,new Long(rowcount).toString());
		}else {
			execute_preparedQuery(FetchSQL);
		}
		if(addin!=null){
			addin.removeAllElements();
			addin=null;
		}
		if(AllBatchFds!=null){
			len=AllBatchFds.size();	
			for (int i=len-1;i>=0;i--){
				cd=(CURFDS)AllBatchFds.elementAt(i);
				if(cd.Operation==3){
					cancelDelete(cd.oldOid);
					// Each undone delete gives back one row to the count and one step to the
					// position.
					RecordCount++;
					AbsolutePosition++;
				}
			}
			AllBatchFds.removeAllElements();
			AllBatchFds=null;
		}else return ;
	}
	public ADORecordset Clone()throws ADOException{
		DB2RecordSet newdb2=null;
		valid_state_close();
		newdb2=new DB2RecordSet();
		newdb2.ActiveConnection=this.ActiveConnection;
		// Each clone holds one count on the shared connection, and Close gives it back.
		this.ActiveConnection.rsCount++;
		newdb2.ActiveCommand=this.ActiveCommand;
		newdb2.CursorType=this.CursorType;
		newdb2.LockType=this.LockType;
		newdb2.CmdType=this.CmdType;

		// For CmdType 2 the clone reopens the checked table name instead of the raw source.
		if(CmdType!=2)newdb2.Source=this.Source;
		else newdb2.Source=this.valid_tbname;
		newdb2.isString=false;
		newdb2.CursorLocation=this.CursorLocation;
		newdb2.NOprocrs=this.NOprocrs;
		newdb2.NOproc=this.NOproc;
		newdb2.QTYPE=this.QTYPE;
		newdb2.Status=this.Status;
		newdb2.MarshalOptions=this.MarshalOptions;
		newdb2.MaxRecords=this.MaxRecords;
		newdb2.PageSize=this.PageSize;
		newdb2.Filter=this.Filter;
		// The clone copies settings only. It starts with its own fields and cursor, not this one's
		// position or pending edits.
		newdb2.Start();
		return newdb2;
	}

	public ADORecordset Clone(int LockType)throws ADOException{
		// The LockType argument only rejects 2 and 4. The clone always keeps this recordset's
		// LockType.
		if(LockType!=2 && LockType!=4){
			return Clone();
		}else throw new ADOException(3251);
	}

	public void Close()throws ADOException{
		valid_state_close();
		isOpenSchema=false;
		ActiveConnection.rsCount--;
		Retrievedfds=false;
		// Failures while releasing are ignored, so the recordset still ends up closed with State
		// 0.
		try{
			fields.parentdy=null;
			freeSQL(null);
			FetchSQL=null;
			CursorLib=null;
		}catch(Exception ex){
		}
		SimpleAssign=false;
		State=0;
	}

	public int CompareBookmarks(long Bookmark1, long Bookmark2)throws ADOException {
		// Bookmarks cannot be compared for CursorType 0 or 2. Valid bookmarks run from 1 to
		// RecordCount.
		if (CursorType==2 ||CursorType==0 ) throw new ADOException(3251,"ADODB.RECORDSET");
		if (Bookmark1<1 || Bookmark1>RecordCount) throw new ADOException(-2147217906,"ADODB.RECORDSET");
		if (Bookmark2<1 || Bookmark2>RecordCount) throw new ADOException(-2147217906,"ADODB.RECORDSET");
		// The result is 0, 1 or 2 for less than, equal or greater than.
		if (Bookmark1<Bookmark2) return 0;
		else if (Bookmark1==Bookmark2) return 1;
		else if (Bookmark1>Bookmark2) return 2;
		return 4;
	}
}

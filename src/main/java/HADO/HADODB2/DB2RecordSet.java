/*
 * Implements ADORecordset over JDBC: Start or StartProc runs the source, and CreateCursorLib loads
 * its rows into a doubly linked list of OIDNODE nodes between the two sentinels of a CURSORLIB. A
 * move shifts CursorLib.CurrentOidNode, and DMFetch copies that row into the DB2Fields. A query
 * that CreateCursorLib finds simple, opened with CursorType 0 and LockType 1, keeps no list
 * (SimpleAssign); dynDMFetch then re-executes it and counts rows to reach a position. Edits become
 * generated UPDATE, INSERT and DELETE statements. DMSQLSetPos_2 runs them at once, or, with
 * LockType 4, they are queued in AllBatchFds until UpdateBatch. Many public calls check State
 * first and flush a pending edit through saveSingle.
 */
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
import HADO.HProperty;
import java.util.StringTokenizer;
import ADOInterface.ADOCommand;
import ADOInterface.ADOFields;
import ADOInterface.ADOProperties;
import HADO.HErrors;
import java.sql.DatabaseMetaData;

public class DB2RecordSet implements ADORecordset
	, IASPCom
{
	/**
	 * Queue of pending batch operations as CURFDS entries, used while LockType is 4; a node's
	 * index field holds the position of its entry here. It is null when nothing is queued, and
	 * UpdateBatch, CancelBatch and DMSQLSetPos_2 empty it and set it back to null.
	 */
	Vector AllBatchFds=null;
	/**
	 * fdSet list that saveValue builds for the record being queued, with the changed columns and
	 * any carried over from an earlier entry for the same row; it becomes the vfd of that record's
	 * CURFDS entry.
	 */
	Vector addin=null;
	/**
	 * Set by CreateCursorLib from DB2Tools.VerifyFUNC on the upper-cased SQL; when true, the
	 * cursor is built from the full result instead of the simple-table path.
	 */
	boolean Containsysfunc=false;
	/**
	 * In SimpleAssign mode, the 1-based position of the row last fetched by dynDMFetch, or 0
	 * before the first fetch; get_bookmark, Move and getAbsolutePosition read it as the current
	 * position.
	 */
	long rowcount=0;
	/**
	 * True when CreateCursorLib chose the re-execution path; CursorLib then has no nodes, and
	 * moves go through dynDMFetch instead of DMFetch.
	 */
	boolean SimpleAssign=false;
	long AbsolutePage=-1;
	long AbsolutePosition=-1;
	HConnection ActiveConnection=null;
	boolean Eof=false;
	boolean Bof=false;
	Object Bookmark=null;
	long CacheSize=1;
	/**
	 * Starts at 2; Start changes 2 to 3 when LockType is 4 and records this in blocation, so
	 * getCursorLocation still reports 2.
	 */
	long CursorLocation=2;
	long CursorType=0;
	long LockType=1;
	long EditMode=0;
	String Filter="";
	String Sort="";
	String Source="";
	/**
	 * 0 while closed and 1 while open; valid_state_close and valid_state_open throw on the wrong
	 * value.
	 */
	long State=0;
	long Status=0;
	long PrevEditMode=0;
	long MarshalOptions=0;
	int MaxRecords=0;
	/**
	 * RecordCount divided by PageSize and rounded up, with 1 as the lowest value; recomputed
	 * whenever the cursor is rebuilt or PageSize changes.
	 */
	long PageCount=-1;
	long PageSize=10;
	boolean isString=false;
	/**
	 * Selects how Start reads Source: -1, 1, 8 and 16 as SQL or a name, 2 as a table name, and 4
	 * as a procedure; any other value makes Start throw 3001.
	 */
	long CmdType=-1;
	DB2Fields fields=null;
	/**
	 * Table named by the source. The generated UPDATE, INSERT and DELETE statements and the
	 * FetchSQL lookup all target it.
	 */
	String valid_tbname=null;
	ResultSet rs=null;
	PreparedStatement pstmt=null;
	CallableStatement cstmt=null;
	Statement stmt=null;	
	/**
	 * Result of DB2Tools.Distin_Numoftbs for the source, or -10 for a table opened with CmdType 2.
	 * CreateCursorLib takes its simple-table path, and CancelUpdate proceeds, only when it is -10.
	 */
	int numtbsid=0;
	HCommand ActiveCommand = null;
	HProperties properties=null;
	/**
	 * Schema query type given to startSchem, or -1 otherwise; valid_state_close_2 lets moves
	 * through on a closed recordset when it is not -1.
	 */
	int QTYPE=-1;
	/**
	 * Row count of the last statement that returned no result set. Start sets it when the source
	 * yields an update count, and Delete sets it after its DELETE; it is -1 after Start runs a
	 * query.
	 */
	long NUM_Affected=-1;
	boolean isOpenSchema=false;
	int refCount=0;
	String tbName=null;
	String schema=null;
	/**
	 * Key lookup statement, built by DMFetch the first time it is needed from the select list, the
	 * table name and a ROWID parameter; execute_preparedQuery runs it for key cursors, and Close
	 * clears it.
	 */
	String FetchSQL=null;
	/**
	 * Number of further results counted after the first when a procedure returns several;
	 * NextRecordSet returns null once NOprocrs passes it.
	 */
	int NOproc=0;
	/**
	 * Index of the procedure result that NextRecordSet opened last; 0 for the first result.
	 */
	int NOprocrs=0;
	/**
	 * CursorType requested before Start moved CursorLocation to 3 for a batch open; getCursorType
	 * reports it while blocation is set.
	 */
	long bcurtype=1;
	boolean blocation=false;
	/**
	 * Set when the source is treated as a procedure call, and by startSchem; Start then hands over
	 * to StartProc, and setFilter and setSort throw on an open recordset.
	 */
	boolean proc=false;
	convtoqbe convert=new convtoqbe();
	/**
	 * Set by newField when the connection string names a driver other than the one it compares
	 * against; Bindnokey then binds type 129 originals without padding.
	 */
	boolean is_jdbcodbc=false;
	/**
	 * Statement text actually executed: the source after Sort, MaxRecords and Filter have been
	 * applied; setFilter and setSort rebuild it.
	 */
	String ExecuteSQL=null;
	/**
	 * Last filtered statement built by setFilter; Resync(2) reloads the cursor from it.
	 */
	String FilterSQL=null;
	/**
	 * Current cursor list. Start, setFilter, setSort and Resync replace it when they rebuild the
	 * cursor, and Close and destroy set it to null.
	 */
	public CURSORLIB CursorLib=null;
	/**
	 * Rows held in the cursor, adjusted by adds and deletes; in SimpleAssign mode getRecordCount
	 * recounts it by re-executing the query.
	 */
	public long RecordCount=0;
	/**
	 * Set once the source has been executed and the fields built. Start and saveSingle skip
	 * execution while it is set, and Close and destroy clear it.
	 */
	boolean Retrievedfds=false;

	public ADOConnection ActiveConnection(){
		return ActiveConnection;
	}

	/**
	 * Clears each field and enters EditMode 2 for a new row; nothing reaches the database until
	 * Update or a later call that flushes through saveSingle. saveSingle runs before the state
	 * check, so an edit still pending on the previous row is written or queued first, and LockType
	 * 1 then refuses the add.
	 */
	public void AddNew()throws ADOException{
		saveSingle();	
		valid_state_close();
		if (LockType==1) throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
		int lenfields=fields.Count;
		for(int i=0;i<lenfields;i++){
			fields.Field[i].isChanged=false;
			fields.Field[i].Value=null;
			fields.Field[i].ActualSize=0;
		}
		EditMode=2;
		Eof=false;Bof=false;
	}
	/**
	 * Starts a new row like AddNew and assigns the given values. FieldList and Values are either
	 * parallel arrays of equal length or a single name with a single value. Outside batch mode the
	 * row is inserted at once through saveSingle; with LockType 4 it is queued by the next
	 * saveSingle.
	 */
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
					// A non-string entry is read as a number and truncated, so 2 and 2.7 both
					// select field 2 through fields.Item.
					int index= (int)Double.valueOf(temp.toString()).floatValue();
					fd=(DB2Field)fields.Item(index);
				}
				fd.setValue(Array.get(Values,l));
			}
		}else {
			// A single field name paired with an array value is rejected rather than assigned.
			if(Values.getClass().isArray()) throw new ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
			
			DB2Field fd=null;					
			fd= (DB2Field)fields.Item(FieldList.toString());
			fd.setValue(Values);
		}
		// Batch mode skips this step and leaves EditMode 2, so the next saveSingle queues the row.
		if(LockType!=4)saveSingle();
		Eof=false;Bof=false;
	}

	/**
	 * Builds field definitions for a schema result from its metadata, mapping each JDBC type
	 * through ADOTools.convertJDBCtoADOType; startSchem reads the rows themselves afterwards.
	 */
	void AssignForSchem(ResultSet rs) throws ADOException{
		try{
			ResultSetMetaData meta=rs.getMetaData();
			int len=meta.getColumnCount();
			initFields(len);
			// Definitions are created only while fields.Field is still unset after initFields.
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
					// Text columns (type 200) get a defined size of 30 when the column name
					// contains one of these markers and 128 otherwise, and their precision is set
					// to 255 in place of the driver's value.
					if(istring==200){
						// name-like schema columns are shorter than the other text columns
						if(tagname.indexOf("_NAME")!=-1||tagname.indexOf("_CAT")!=-1||tagname.indexOf("_QUALIFIER")!=-1||tagname.indexOf("_OWNER")!=-1||tagname.indexOf("_SCHEM")!=-1)
							getstring=30;
						else
							getstring=128;
						scale=255;
					}
					fields.Field[i-1]=initField(tagname,istring,getstring,scale);
				}
			}
		}catch(SQLException sxe){
			// A metadata failure is reported as 3251 directly, not through throwADOException, so
			// nothing is added to the connection's error list.
			throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
		}
		
	}
	/**
	 * Copies the row under rs into the fields and closes rs. dynDMFetch calls it after
	 * positioning, so each SimpleAssign fetch works on a freshly executed result.
	 */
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
					// Short columns are read as text, so Value holds a String whatever the SQL
					// type; OriginalValue records it for later WHERE clauses.
					fields.Field[i].Value=rs.getString(i+1);
					fields.Field[i].OriginalValue=fields.Field[i].Value;
				}
				fields.Field[i].isGotval=true;
			}
			// rs is closed and set to null, so the next dynDMFetch call must execute the query
			// again.
			rs.close();
			rs=null;
		}catch(SQLException e){
			throwADOException(e);
		}
	}
	
	/**
	 * Snapshots the new row's field values into an OIDNODE appended at the end of the list and
	 * makes it current; saveValue calls it for a queued add. Long and binary columns go in as
	 * fdSet pairs of value and size, and the others as plain values with OriginalValue
	 * synchronised.
	 */
	private void BatchAdd()throws ADOException{
		int len=fields.Count;
		int tpfd=0;
		Object obj=null;
		OIDNODE Oids=null;
		Vector tempbat=new Vector();
		for(int j=0;j<len;j++){
			tpfd=fields.Field[j].Type;
			if(tpfd==201||tpfd==205||tpfd==128||tpfd==204){
				fdSet adodst=new fdSet();
				adodst.Val=fields.Field[j].Value;
				adodst.Size=fields.Field[j].ActualSize;
				obj=adodst;
			}else {
				obj=fields.Field[j].Value;
				fields.Field[j].OriginalValue=fields.Field[j].Value;
			}
			tempbat.addElement(obj);
		}
		Oids=new OIDNODE(tempbat);
		// The node's index is the queue position that the CURFDS for this add takes when saveValue
		// appends it, and later lookups by index rely on this.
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
	/**
	 * Replaces the current node's Oid with a snapshot of the edited fields, so moving away and
	 * back shows the queued values. STATUS 1 marks a node added in this batch and is kept, so an
	 * edited new row is still inserted; other nodes get STATUS 2.
	 */
	private void BatchRepl()throws ADOException{
		int len=fields.Count;
		int tpfd=0;
		Object obj=null;
		Vector tempbat=new Vector();
		for(int j=0;j<len;j++){
			tpfd=fields.Field[j].Type;
			if(tpfd==201||tpfd==205||tpfd==128||tpfd==204){
				fdSet adodst=new fdSet();
				adodst.Val=fields.Field[j].Value;
				adodst.Size=fields.Field[j].ActualSize;
				obj=adodst;
			}else {
				obj=fields.Field[j].Value;
				fields.Field[j].OriginalValue=fields.Field[j].Value;
			}
			tempbat.addElement(obj);
		}
		CursorLib.CurrentOidNode.Oid = tempbat;
		if (CursorLib.CurrentOidNode.STATUS != 1)CursorLib.CurrentOidNode.STATUS = 2;
	}

	/**
	 * Binds each fdSet of a queued entry to parameters 1 to n in list order, using its stored
	 * Type; this matches the column order UpdateBatch wrote into the INSERT or SET list. A failure
	 * is added to the connection's errors with source ADODB.COMMAND and rethrown with the driver's
	 * code and message.
	 */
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

	/**
	 * Binds only fields with isChanged set, numbering them in field order, which is the order
	 * DMSQLSetPos_2 lists changed columns. With fields a, b and c and only b and c changed, b
	 * binds to 1 and c to 2, and any WHERE parameters start at 3. Type 129 fields pass their
	 * DefinedSize as the scale argument.
	 */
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

	/**
	 * Binds every command parameter by position, whatever its direction; used for plain statements
	 * containing question marks. Each type goes through convertADOTypeToJDBC and back through
	 * convertJDBCtoADOType, so the bound type is the one that round trip yields.
	 */
	public void BindParams(PreparedStatement pstmt)throws ADOException {
		HParameter arrd=null;
		HParameters hpall=ActiveCommand.getParameters();		
		int lenofvl=hpall.Count;
		int paramcount=0;
		Object value=null;
		try {
			for (int i=0; i<lenofvl;i++){
				paramcount++;
				arrd=(HParameter)hpall.vParm.elementAt(i);
				value=arrd.Value;
				int arrdType=ADOTools.convertADOTypeToJDBC(arrd.Type);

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
		HParameters hpall=ActiveCommand.getParameters();		
		Object value=null;
		int lenr=hpall.Count;
		try {
			// The bound index stays i+1, the parameter's position in the list, so it matches the
			// placeholder StartProc registered; direction 3 parameters are both registered and
			// bound.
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


	/**
	 * Binds the WHERE parameters that compare against original values. Each StrackfdChanged names
	 * a field by ordinalposition and a placeholder by fdposition, and the field's OriginalValue is
	 * taken as text and converted according to the field's type. Callers add entries only for
	 * fields whose OriginalValue is not null.
	 */
	void Bindnokey(PreparedStatement pstmt,Vector vl)throws ADOException {
		int ilen=0;
		int tempot=0;
		int num=vl.size();
		// An empty list binds nothing, as happens when every usable original value was null.
		if(num==0)return ;
		DB2Field arrd=null;
		StrackfdChanged changed=null;
		short sTMP=0;
		int nTMP=0;
		double dTMP=0;
		long lTMP=0;
		boolean bTMP=false;
		Timestamp ti=null;
		Object value=null;
		String btTMP=null;
		for (int i=0; i<num;i++){
			changed=(StrackfdChanged)vl.elementAt(i);
			arrd=(DB2Field)fields.getField(changed.ordinalposition);
			btTMP=arrd.OriginalValue.toString();
			tempot=arrd.Type;
			try{
				switch(tempot){
					case 129:
					if(!is_jdbcodbc){
					
					// fixed-length values are padded to their defined size
					ilen=btTMP.length();
					// Pads with spaces up to DefinedSize: with DefinedSize 5, "ab" binds as "ab"
					// followed by three spaces.
					if(ilen<arrd.DefinedSize){
						StringBuffer stb=new StringBuffer(btTMP);
						do{
							stb.append(" ");
						}while(stb.length()!=arrd.DefinedSize);
						btTMP=stb.toString();
					}
					pstmt.setString(changed.fdposition, btTMP);
					}else{
					pstmt.setString(changed.fdposition, btTMP);
					}
					break;
					case 11:
					// A value that trims to "0" or "false" binds false; any other text binds true.
					if(btTMP.trim().equals("0")||btTMP.trim().equalsIgnoreCase("false")){
						bTMP=false;
					}else{
						bTMP=true;
					}
					pstmt.setBoolean(changed.fdposition, bTMP);
					break;
					case 131:
					value=btTMP;
					pstmt.setObject(changed.fdposition, value);
					break;
					case 16:
					// Accepts -1.0 to 255.50 and truncates to a short: "255.4" binds 255, while
					// "255.6" throws 3421 before anything is bound.
					double btc=Double.valueOf(ADOTools.check_data(btTMP)).doubleValue();
	
					if(btc>255.50 || btc<-1.0){
					throw new ADOException(3421, "Data type conversion error.");
					}else{
					sTMP=(short)btc;
					pstmt.setShort(changed.fdposition, sTMP);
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
					pstmt.setTimestamp(changed.fdposition, ti);
					break;
					case 3:
					// Rounded through float: "2.5" binds 3 and "-2.5" binds -2, because Math.round
					// rounds halves upward.
					nTMP=Math.round(Double.valueOf(btTMP).floatValue());
					pstmt.setInt(changed.fdposition, nTMP);
					break;
					case 200:
					pstmt.setString(changed.fdposition, btTMP);
					break;
					case 20:
					dTMP=Double.valueOf(btTMP).doubleValue();
					lTMP=Math.round(dTMP);
					pstmt.setLong(changed.fdposition, lTMP);
					break;
					case 6:
					case 5:
					dTMP=Double.valueOf(btTMP).doubleValue();
					pstmt.setDouble(changed.fdposition, dTMP);
					break;
					case 4:
					dTMP=Double.valueOf(btTMP).doubleValue();
					pstmt.setDouble(changed.fdposition, dTMP);
					break;
					case 2:
					nTMP=Math.round(Double.valueOf(btTMP).floatValue());
					sTMP=(short)nTMP;
					pstmt.setShort(changed.fdposition, sTMP);
					break;
				}
			}catch(SQLException sxe) {
				// A failure on one parameter stops the loop and is rethrown through
				// throwADOException, so later parameters are not bound.
				throwADOException(sxe);
			}
		}
	}

	/**
	 * Binds the old row values of a queued entry as WHERE parameters after the first sum SET
	 * parameters. vl must follow field order, as a node's Oid vector does, because each element's
	 * type is read from fields.Field at the same index. Skipping long columns and null elements
	 * matches UpdateBatch, which leaves long columns out of its WHERE clause and writes is null
	 * for null old values, so placeholders and values line up.
	 */
	void BindparsBatch(PreparedStatement batchStmt,Vector vl,int sum)throws ADOException {
		DB2Field arrd=null;
		Object value=null;	
		try {
			int lenofvl=vl.size();
			int tp=0;
			int scale=0;
			int pos=sum;
			for (int i=0; i<lenofvl;i++){
				arrd=fields.Field[i];
				tp=arrd.Type;
				if(tp==128||tp==204||tp==205||tp==201)continue;
				scale=0;
				if(tp==129)scale=arrd.DefinedSize;
				// Null entries and long or binary columns take no parameter. Positions are shifted
				// by sum, so with sum 3 the first bound element binds to parameter 4.
				if(vl.elementAt(i)!=null){
					value=vl.elementAt(i);
					pos++;
					DB2Tools.bind_one_Param(batchStmt, pos, tp, value ,scale); 
				}
			}
		} catch(SQLException sxe) {
			ActiveConnection.GetErrors().append(new HError(sxe,"ADODB.COMMAND"));
			ADOException adoExc = new ADOException(sxe.getErrorCode() , "ADODB.COMMAND");
			adoExc.setMessage(sxe.getMessage());
			throw adoExc;
		}
	}

	/**
	 * Only checks that the recordset is open; pending field edits are left as they are.
	 */
	public void Cancel()throws ADOException{
		valid_state_close();
	}

	/**
	 * Undoes the queued batch operations and restores the list: queued deletes are relinked,
	 * queued updates get their original values back, and canceladd1 then unlinks added nodes.
	 * LockType 2 and 3 return at once, and LockType 1 throws.
	 */
	public void CancelBatch()throws ADOException {
		int len=0;
		CURFDS cd=null;
		OIDNODE oid1 =null;
		valid_state_close();
		if (LockType==1) throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
		if(LockType==2 || LockType==3) return;
		if(AllBatchFds!=null){
			len=AllBatchFds.size();
			// undo the pending batch operations, newest first
			for (int i=len-1;i>=0;i--){
				// Operation 3 entries relink the deleted node kept in oldOid, and operation 2
				// entries copy their snapshot back into the node whose index equals the entry's
				// position; entries marked 99 match neither branch and are passed over.
				cd=(CURFDS)AllBatchFds.elementAt(i);
				if(cd.Operation==3){
					if (cd.oldOid != null)cancelDelete(cd.oldOid);
				}else if(cd.Operation==2){
					cancelupdate1(cd.oldOid,i);
				}
			}
			canceladd1();
			AllBatchFds.removeAllElements();
			AllBatchFds =null;
		}else if(SimpleAssign){
			dynDMFetch(10,new Long(rowcount).toString());
		}else{
			execute_preparedQuery(FetchSQL);
		}
		// Every node left in the list gets STATUS 8, which getEditMode treats as carrying no
		// pending change.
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

	/**
	 * Accepts only 1, 2 or 3, and then cancels the whole batch whatever the value.
	 */
	public void CancelBatch(long AffectRec)throws ADOException{
		long lenofvl=0;
		valid_state_close();
		if (AffectRec != 1 && AffectRec != 2 && AffectRec != 3) throw new ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		if(AllBatchFds!=null)lenofvl=AllBatchFds.size();
		CancelBatch();
	}
	/**
	 * Discards edits on the current row by reloading its values, from a fresh execution in
	 * SimpleAssign mode or from its node otherwise. Only recordsets whose numtbsid is -10, as
	 * Start sets for CmdType 2, are accepted. Queued deletes are then relinked and counted back
	 * into RecordCount and AbsolutePosition before the queue is dropped.
	 */
	public void CancelUpdate()throws ADOException{
		int len=0;
		CURFDS cd=null;
		valid_state_close();
		// A row being added needs no current record, so only the other edit modes require one.
		if ((EditMode!=2) && (Eof || Bof))throw new ADOException(3021,"Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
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
					RecordCount++;
					AbsolutePosition++;
				}
			}
			AllBatchFds.removeAllElements();
			AllBatchFds=null;
		}else return ;
	}
	/**
	 * Opens a second recordset on the same connection and command with the same settings by
	 * running Start again. The clone gets its own result and cursor list and does not share this
	 * recordset's rows or position.
	 */
	public ADORecordset Clone()throws ADOException{
		DB2RecordSet newdb2=null;
		valid_state_close();
		newdb2=new DB2RecordSet();
		newdb2.ActiveConnection=this.ActiveConnection;
		// rsCount counts open recordsets on the connection; Close and destroy decrement it.
		this.ActiveConnection.rsCount++;
		newdb2.ActiveCommand=this.ActiveCommand;
		newdb2.CursorType=this.CursorType;
		newdb2.LockType=this.LockType;
		newdb2.CmdType=this.CmdType;

		// For CmdType 2, Start has already replaced Source with a SELECT, so the clone gets the
		// table name and builds the SELECT itself.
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
		newdb2.Start();
		return newdb2;
	}

	/**
	 * LockType 2 and 4 are refused with 3251; for other values the clone keeps this recordset's
	 * own LockType, and the argument is not applied.
	 */
	public ADORecordset Clone(int LockType)throws ADOException{
		if(LockType!=2 && LockType!=4){
			return Clone();
		}else throw new ADOException(3251);
	}

	/**
	 * Releases the statements and the cursor and marks the recordset closed. Retrievedfds is
	 * cleared, so the next Open executes the source again.
	 */
	public void Close()throws ADOException{
		valid_state_close();
		isOpenSchema=false;
		ActiveConnection.rsCount--;
		Retrievedfds=false;
		// Failures while freeing are swallowed, so SimpleAssign and State are still reset.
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

	/**
	 * Compares bookmarks as row numbers: 0 when the first is smaller, 1 when they are equal and 2
	 * when it is larger, so (3, 7) gives 0. Both must lie within 1 to RecordCount, and CursorType
	 * 0 and 2 are refused.
	 */
	public int CompareBookmarks(long Bookmark1, long Bookmark2)throws ADOException {
		if (CursorType==2 ||CursorType==0 ) throw new ADOException(3251,"ADODB.RECORDSET");
		if (Bookmark1<1 || Bookmark1>RecordCount) throw new ADOException(-2147217906,"ADODB.RECORDSET");
		if (Bookmark2<1 || Bookmark2>RecordCount) throw new ADOException(-2147217906,"ADODB.RECORDSET");
		if (Bookmark1<Bookmark2) return 0;
		else if (Bookmark1==Bookmark2) return 1;
		else if (Bookmark1>Bookmark2) return 2;
		return 4;
	}

    /**
     * Executes the SQL, or takes the result already given, and builds the cursor list from it.
     * Queries with system functions, DISTINCT, no readable FROM, a numtbsid other than -10, or
     * CursorLocation 3 are loaded row by row into value nodes. A simple query with CursorType 0
     * and LockType 1 gets no list and sets SimpleAssign; other simple queries are executed here
     * and loaded the same way. RecordCount is reset first and counted during loading.
     */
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
        // str2 is the text after the first seven characters, the width of SELECT and a space; for
        // "SELECT DISTINCT a FROM t" it starts with "DISTINCT ", so isDistinct becomes 1.
        if (str2.length() > 9) { 
            String str3 = str2.substring(0,9);
            if (str3 != null && str3.equals("DISTINCT ")) {
             //处理distinct 函数
			   isDistinct = 1 ;
             }
           }

        // fromindex lands just past the first " FROM". For "SELECT a FROM t" it is 13, the
        // character there is a space, and SQLA becomes "SELECT a FROM". Without " FROM", indexOf
        // gives -1 and fromindex is 4; in text starting with SELECT that character is C, so
        // isFrom_err is set.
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
   
        // Any one of these sends the query down the full-load path; CursorLocation 3 does so
        // whatever the query is.
        if (Containsysfunc ||(isDistinct !=0) || numtbsid !=-10 ||(isFrom_err !=false) 
                  ||(CursorLocation ==3)){
             try {             
                 // reExecute reads its SQL from the current CursorLib, so the new text is copied
                 // onto it before executing.
                 if (r == null) {
                     CursorLib.name = retcurl.name;
                     r =reExecute();
                 }
                 // An empty result leaves only the two sentinels and no current node. An
                 // SQLException from this step is ignored, and loading is attempted anyway.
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
              // No statement runs here; checkCursorLib then fetches the first row through
              // dynDMFetch, which executes the query itself.
              SimpleAssign = true;
              return retcurl;
           }

           try{
              // A command whose text has question marks is prepared and bound from its parameters;
              // otherwise the recordset's Statement is created once and reused.
              if (ActiveCommand != null) {
                  if (ActiveCommand.Num_Quest !=0) {
                      pstmt = ActiveConnection.connection.prepareStatement(SQL);
                      BindParams(pstmt);
                      r = pstmt.executeQuery();
                  } else {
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
         // Nodes built on this path hold value vectors, so later edits locate rows by their column
         // values rather than by ROWID.
         retcurl.Is_Key_cursorlib = false;

       }

       return retcurl;
   }





   /**
    * The cursor of the result set StartProc has taken from its own run of the procedure, so that
    * opening runs the procedure once. The result set is closed afterwards.
    */
   private CURSORLIB CreateCursorLib_PRC(ResultSet r)throws ADOException{
       CURSORLIB   retcurl =new CURSORLIB();
       // CreateField_for_cursorlib counts every row, the first one included.
       RecordCount = 0;
       try {
           if (r.next() == false){
               r.close();
               newCursorLib_null(retcurl);
               return retcurl;
           }
           CreateField_for_cursorlib(retcurl,r);
           r.close();
        } catch (SQLException e) {
          throwADOException(e);
        }
       return retcurl;
   }
   /**
    * Loads every row of r, whose cursor already stands on the first row, into value nodes between
    * new BOF and EOF sentinels. Long and binary columns are stored as fdSet pairs filled by
    * GetfdValue and other columns as strings. RecordCount rises once per row, the first included,
    * and the first data node becomes current.
    */
   private void CreateField_for_cursorlib(CURSORLIB retcur,ResultSet r)throws ADOException{
       // rs takes r, so the rest of the class, including freeSQL on Close, works on this result.
       this.rs = r;
       try
       {
           // Field definitions come from the metadata only when none exist, so a rebuild after
           // setFilter or setSort keeps the existing fields.
           if (fields == null) {

               newField(rs.getMetaData());

           }
           int count_fd = fields.Count;
           Vector  vec =new Vector(count_fd);

           for (int i = 0; i < count_fd; i++){
               fields.Field[i].isGotval  = false;
               int Fld_Type = fields.Field[i].Type;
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

          // The last data node links to the EOF sentinel, whose Oid is null; DMFetch recognises
          // the end of the list by that null Oid.
          retcur.EOFOidNode.Prev = oidnptr_prev ;
          oidnptr_prev.Next      = retcur.EOFOidNode ;
       } catch (SQLException e) {
           throwADOException(e);
       }
   }


   /**
    * Moves CursorLib.CurrentOidNode as setpos asks and loads the row it reaches into the fields.
    * It returns 100 when the move reaches a sentinel or the list is empty, 300 when a record
    * number is out of range, and otherwise execute_preparedQuery's result. With EditMode 4,
    * DeleteOidNode unlinks the deleted row and performs the move itself.
    */
   int  DMFetch(int setpos, Object spparm)  throws ADOException {
       // An empty list returns 100 without touching the fields or the current node.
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
              // Stepping onto the EOF sentinel leaves it current and returns 100, which
              // mMOVERECORD turns into Eof.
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
              // CursorType 0 cannot move backwards, except on a schema recordset.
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
              // The walk starts at the first node, so 1 selects that node and 3 takes two steps; 0
              // or a negative number never matches and ends with 300 once the walk runs past the
              // last link.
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
                    // Without a pending delete, the last data node is reached through the EOF
                    // sentinel's Prev link.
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
       // A null current node, left when DeleteOidNode removed the only row, sets both flags.
       if (CursorLib.CurrentOidNode ==null) {
           Eof = true ;
           Bof = true ;
           return(100);
       } else {
         // FetchSQL is built once from SQLA and the table: for SQLA "SELECT a FROM" and table t it
         // reads "SELECT a FROM t Where ROWID = ?".
         if (FetchSQL ==null)
            FetchSQL =new StringBuffer(String.valueOf(CursorLib.SQLA)).append(" ").append(valid_tbname)
              .append(" Where ROWID = ?").toString();
          return (execute_preparedQuery(FetchSQL));
        }
    }

    /**
     * Writes the current edit to the database at once and mirrors it in the list. EditMode 1 runs
     * an UPDATE of the changed columns; EditMode 2 runs an INSERT of them and then appends a node
     * for the new row. After either, it drops the batch queues and clears each field's change
     * flag; other modes run no SQL and only drop the queues. It returns 0 unless an exception is
     * thrown.
     */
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
		    for ( int fno = 0; fno < numTotal; fno++ ) {
			if (fields.Field[fno].isChanged) {
			    sql_num++;
			    String getnms = fields.Field[fno].Name;
		            sqlbufu.append("\"");
			    sqlbufu.append(getnms);
                            sqlbufu.append("\"");
			    sqlbufu.append("=");
			    sqlbufu.append("?");
			    // A comma follows each changed column except one in the last field slot. With
			    // fields a, b and c and only a and b changed, the text ends in a comma, which the
			    // check below blanks out.
			    if (fno != (numTotal -1) ) sqlbufu.append(",");
			}
		    }
		    // With no changed field, nothing is written and the flags and queues are left as they
		    // are.
		    if (sql_num ==0) return (0);
		    int bufLen = sqlbufu.length() ;
		    if ( sqlbufu.charAt(bufLen-1) ==',')
			sqlbufu.setCharAt(bufLen-1,' ');
		    sqlbufu.append(" WHERE  ");
                    // A key cursor finds the row by ROWID, bound after the SET parameters to the
                    // node's Oid.
                    if (CursorLib.Is_Key_cursorlib) {
            		    sqlbufu.append("ROWID = ?");
            		    try {
            			sqlpstmt_up =ActiveConnection.connection.prepareStatement(sqlbufu.toString());
                                BindParam_Onetb(sqlpstmt_up);
            			sqlpstmt_up.setObject(sql_num+1,CursorLib.CurrentOidNode.Oid);
				numAffect = sqlpstmt_up.executeUpdate();
                                sqlpstmt_up.close();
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
         	} else {
		    // Otherwise every column except long and binary ones joins the WHERE clause with its
		    // original value: = ? when present and IS NULL when null, and for types 200 and 129 an
		    // empty original also counts as null. Placeholders are numbered after the SET ones and
		    // recorded for Bindnokey.
		    boolean iskey = false;      //是否有可作条件的列
		    int paramIndex = sql_num;     //条件参数的序号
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
                                if (field.OriginalValue ==null)
                                sqlbufu.append(" IS NULL ");
                                else {
                                sqlbufu.append("=? ");
                                paramIndex++;
                                StrackfdChanged changed = new StrackfdChanged();
                                changed.ordinalposition = fno;
                                changed.fdposition = paramIndex;
                                NO_LOB_vec.addElement(changed);
                                }
                    } else {
                        if (field.OriginalValue==null ||field.OriginalValue.toString().equals(""))
                            sqlbufu.append(" IS NULL ");
                        else {
                            sqlbufu.append("=? ");
                            paramIndex++;
                            StrackfdChanged changed = new StrackfdChanged();
                            changed.ordinalposition = fno;
                            changed.fdposition = paramIndex;
                            NO_LOB_vec.addElement(changed);
                        }
                    }
                }
        	 
                // With no comparable column the row cannot be located, so the update is refused
                // before any statement is prepared.
                if (!iskey)
                    throw new ADOException(-2147467260,
                            "The query is not updateable because it contains no searchable columns to use as a hopeful key.");
                try {
                    sqlpstmt_up =ActiveConnection.connection.prepareStatement(sqlbufu.toString());
		    BindParam_Onetb(sqlpstmt_up); 
		    Bindnokey(sqlpstmt_up, NO_LOB_vec);
                    numAffect = sqlpstmt_up.executeUpdate();
		    // A successful update replaces the node's Oid with the new values and makes the
		    // non-long ones the originals, so the next WHERE clause matches the row as it now is.
		    if (numAffect != 0) {
                	fdSet dd = null;
                        NO_LOB_vec = new Vector();
                        for (int fno = 0; fno < numTotal; fno++ ) {
                            int Fld_Type = fields.Field[fno].Type;
                            if (Fld_Type == 201 ||Fld_Type == 205
                                    ||Fld_Type == 128 ||Fld_Type == 204) {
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
                    // On failure each change flag is cleared, so the next saveSingle does not
                    // retry the rejected values; the statement, the recordset's Statement and rs
                    // are closed.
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
			    // Only changed columns are listed, each name in double quotes; a row with no
			    // changed column writes nothing and adds no node.
			    if (sql_num !=0) sqlbufu2.append(",");
                            sqlbufu2.append("\"");
			    sqlbufu2.append(field.Name);
                            sqlbufu2.append("\"");
			    sql_num++;
			}
		    }
		   				
		    if (sql_num !=0) {
			sqlbufu2.append(") Values(");
			// One placeholder per listed column: three columns give "?,?,?)".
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
                	    // After an insert on a key cursor, the new row's ROWID is looked up by
                	    // matching the inserted values. Long and binary columns and types 135, 7
                	    // and 134 are left out of the match, and a null or empty text value is
                	    // matched with IS null.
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
                                        // If no column qualified, the trailing where is cut off,
                                        // and every ROWID in the table becomes a candidate.
                                        if (sql.endsWith(" where"))
                                            sql = sql.substring(0,sql.indexOf(" where"));
                                        PreparedStatement rowidpstmt = ActiveConnection.connection.prepareStatement(sql);
                                        for (int pi = 0; pi < rowidparms.size(); pi++)
                                            rowidpstmt.setObject(pi + 1, rowidparms.elementAt(pi));
                                        ResultSet rowidrs = rowidpstmt.executeQuery();
					int flg = 0x0;
                                        // The first matching ROWID not already in the list,
                                        // compared through each node's toString, becomes the new
                                        // node's Oid. When the first row is already listed, the
                                        // loop below reads the remaining matches, and the node
                                        // ends with the ROWID of the last row read.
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
                                            // When no row matches, the highest ROWID in the table
                                            // is used, read through the recordset's Statement; an
                                            // empty table gives 3251.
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
					// An SQL failure in the lookup is reported as 3251, although the INSERT has
					// already run.
					throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");	
                                    }
                                 } else {      //没有ROWID时用各列的值作为OID
                                              Vector vec =new Vector();
                                              Object  addfdvect = null;
                                              DB2Field field; 
                                              for ( int fm = 0; fm < numTotal; fm++ ) {
                                                   field =fields.Field[fm];
                                                   int Fld_Type = field.Type;
                                                   // Long and binary columns are stored as fdSet pairs
                                                   // and the others by value with OriginalValue
                                                   // synchronised, the same layout
                                                   // CreateField_for_cursorlib uses.
                                                   if (Fld_Type == 201 || Fld_Type ==205 ||Fld_Type == 128 ||Fld_Type == 204) {
                                                       fdSet dbchar =new fdSet();
                                                       dbchar.Val = field.Value;
                                                       dbchar.Size = field.ActualSize;

                                                       addfdvect =dbchar;
                                                   } else {
                                                       addfdvect = field.Value;
                                                       field.OriginalValue =field.Value;
                                                   }
                                                   vec.addElement(addfdvect);
                                              }
				   	      _addnode =new OIDNODE(vec);
             			    }
                            // The new node is linked before the EOF sentinel, or becomes the only
                            // node of an empty list.
                            if (CursorLib.BOFOidNode.Next != null) {	
                                _addnode.Prev   =  CursorLib.EOFOidNode.Prev;
                                CursorLib.EOFOidNode.Prev.Next = _addnode;
                                CursorLib.EOFOidNode.Prev = _addnode;
                                _addnode.Next =CursorLib.EOFOidNode;
                            } else {        //空行集时新行为第一行
				CursorLib.BOFOidNode.Next=_addnode;
                                CursorLib.EOFOidNode.Prev= _addnode;
                                _addnode .Prev =    CursorLib.BOFOidNode;
                                EditMode  =0;
                            }               
		  	    // The inserted row becomes current and RecordCount grows by one; the fields
		  	    // already hold its values, so nothing is reloaded.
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

        for ( int fno = 0; fno < numTotal; fno++ ) {
	    fields.Field[fno].isChanged =false;
            fields.Field[fno].Cur_pos =0 ;
	    fields.Field[fno].isGotval  = true;
	}
        return 0;
    }


    // Adds a "rownum<=MaxRecords" condition to the query.
    private String DealMaxRecords(String sSQL){
        String sSqlcmp=sSQL;
        String sSqllow=sSQL.toLowerCase();
        String substitute = null;
        StringBuffer oracleSql = new StringBuffer();
        // Keywords are matched in any case, only with a single space on each side; the query text
        // itself keeps its case.
        int inS = sSqllow.indexOf(" where ");
        // The condition goes after an existing WHERE, otherwise before the first GROUP BY, HAVING
        // or ORDER BY, otherwise at the end. With MaxRecords 5, "select a from t order by a"
        // becomes "select a from t where rownum<=5 order by a".
        if (inS == -1) {
            int inT = sSqllow.indexOf(" group by ");
            if (inT == -1) {
                inT = sSqllow.indexOf(" having ");
                if (inT == -1) {
                    inT = sSqllow.indexOf(" order by ");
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

            // With a WHERE, the condition is placed first and joined by and: "select a from t
            // where b=1" becomes "select a from t where  rownum<=5 and  b=1".
            oracleSql.append(sSqlcmp.substring(0,inS+7));
            substitute=new String();
            substitute=" rownum<="+MaxRecords+" and ";
            oracleSql.append(substitute);
            oracleSql.append(sSqlcmp.substring(inS+6));

            sSQL = oracleSql.toString();
        }
        return sSQL;
    }
    /**
     * Deletes the current row. In batch mode it only sets EditMode 4 and lowers RecordCount, and
     * the next saveSingle queues the delete through saveValue. Otherwise the row is deleted at
     * once, by ROWID on a key cursor or by matching the original values. The node then stays in
     * the list with EditMode 4 until the next move unlinks it through DeleteOidNode.
     */
    public void Delete()throws ADOException{
        valid_state_close();
        if (LockType == 1) {
            throw new ADOException(3251,
                "The operation requested by the application is not supported by the provider.");
        }
        if (Eof || Bof)
            throw new ADOException(3021, "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
        if (EditMode == 4) {
            throw new ADOException(-2147467269, "Record is deleted");
        }

        // Pending edits on this row are written or queued first, so the delete matches the stored
        // values.
        saveSingle();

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
        // Without a key, the WHERE compares each usable column with its original value, using = ?
        // when present and IS NULL otherwise; for types 129 and 200 an empty original also gives
        // IS NULL. Placeholders are numbered from 1 and bound by Bindnokey.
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
                strSQL.append("\"" + strtemp + "\"");
                if ((fd.Type==129)||(fd.Type==200)){
                    if (fd.OriginalValue==null){
                        strSQL.append(" IS NULL ");
                    }else{
                        if (fd.OriginalValue.toString().equals("")){
                            strSQL.append(" IS NULL ");
                        }else{
                            strSQL.append("=? ");
                            SetFdN++;
                            StrackfdChanged StrackT=new StrackfdChanged();
                            StrackT.ordinalposition=i;
                            StrackT.fdposition=SetFdN;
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
                        StrackT.fdposition=SetFdN;
                        vFieldN.addElement(StrackT);
                    }
                }
            }

            if (!bHaveColumn)
                throw new ADOException(-2147467260,
                "The query is not updateable because it contains no searchable columns to use as a hopeful key.");

            try{
                pstmt=ActiveConnection.connection.prepareStatement(
                    strSQL.toString());
                Bindnokey(pstmt,vFieldN);
                NUM_Affected=pstmt.executeUpdate();
                pstmt.close();



                // If no row matched, the method returns with EditMode and RecordCount unchanged,
                // so the row still counts as present.
                if (NUM_Affected==0)
                {
                    return;
                }
            }catch (SQLException e){
                // A failure resets EditMode to 0 before the error is rethrown, so the row is not
                // treated as deleted.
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

        // Reached only after a row was removed; EditMode 4 tells the next move to unlink the node
        // rather than just step off it.
        RecordCount -= 1;
        EditMode=4;
    }
    /**
     * The argument is ignored; the current row is deleted.
     */
    public void Delete(long l)throws ADOException{
        Delete();
    }


    // Unlinks the current node and repositions the cursor according to the given mode.
    int DeleteOidNode(int i){
        OIDNODE tmpNode=null;
        int result=0;

        tmpNode=CursorLib.CurrentOidNode;
        if (tmpNode==null)
            return -1;

        // Data nodes normally have both links, since the first points back to the BOF sentinel and
        // the last forward to the EOF sentinel. This branch therefore usually runs: it unlinks the
        // node, moves to the next one, and records result 1.
        if ((tmpNode.Prev!=null) && (tmpNode.Next!=null)){
            tmpNode.Prev.Next=tmpNode.Next;
            tmpNode.Next.Prev=tmpNode.Prev;
            CursorLib.CurrentOidNode=tmpNode.Next;
            result=1;

        }else if ((tmpNode.Prev==null) && (tmpNode.Next!=null)){
            tmpNode.Next.Prev=null;
            CursorLib.CurrentOidNode=tmpNode.Next;
            CursorLib.BOFOidNode.Next=tmpNode.Next;
        }else if ((tmpNode.Prev!=null) && (tmpNode.Next==null)){
            tmpNode.Prev.Next=null;
            CursorLib.CurrentOidNode=tmpNode.Prev;
            CursorLib.EOFOidNode.Prev=tmpNode.Prev;
            result=0;
        }else if ((tmpNode.Prev==null) && (tmpNode.Next==null)){
            CursorLib.CurrentOidNode=null;
            CursorLib.EOFOidNode.Prev=null;
            CursorLib.BOFOidNode.Next=null;
            Eof =true;
            Bof =true;
        }

        // Mode 20 goes to the first row, 23 to the last, and 21 stays on the following node. Mode
        // 22 steps back to the row before the deleted one when both links existed: with rows A, B
        // and C and B current, mode 22 ends on A. Other modes return -1 and keep EditMode.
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
                return -1;
        }
        EditMode=0;
        return 0;
    }

    /**
     * saveSingle runs before the state check, so a pending edit is written or queued before the
     * field is handed out.
     */
    public DB2Field Fields(int i) throws ADOException{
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


    /**
     * Hands the search to a FINDER bound to this recordset, passing the criteria with 0 and 1 for
     * the other two arguments; any pending edit is flushed first, and EditMode is then reset.
     */
    public synchronized void Find(String s) throws ADOException{
        saveSingle();
        EditMode=0;
        valid_state_close();
        if ((s==null) || (s.equals("")))
            throw new ADOException(3001,
            "The Application is using arguments that " +
            "are of the wrong type ,are out of acceptable range," +
            "or are in conflict with one another.");
        FINDER RFindT=new FINDER();
        RFindT.recordset=this;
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
        RFindT.recordset=this;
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
        RFindT.recordset=this;
        RFindT.FindRecord(s,i,j);
    }
    /**
     * Moves to the bookmark in start before searching; CursorType 2 is refused.
     */
    public synchronized void Find(String s, long l, int i, String start) throws ADOException{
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
        RFindT.recordset=this;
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
        RFindT.recordset=this;
        // An exception from repositioning, including the one for an invalid k, is passed on
        // without a search. k 0 searches from the current record.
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
        } catch (ADOException e) {
            throw e;
        }
        RFindT.FindRecord(s, i, j);

    }
    public Object GetRows()throws ADOException{
        return GetRows(0);
    }
    /**
     * Returns values in an array indexed [column][row], starting at the current row and advancing
     * with MoveNext, so the cursor ends after the last row copied. i caps the row count, and 0
     * means all remaining rows.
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
        // The current position is the bookmark, which is rowcount in SimpleAssign mode.
        if (SimpleAssign) lBookmark =(int) rowcount;
        else lBookmark =(int) get_bookmark(CursorLib.CurrentOidNode);
        long lRecordCount = 0;


        // SimpleAssign keeps no count, so the query is re-executed and counted; an SQL failure
        // leaves the count at 0. The re-execution replaces rs, so the current row is fetched again
        // by number below.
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
        // Rows from the current one to the end: with 10 rows at position 4 that is 7, cut to i
        // when i is smaller and not 0.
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
                // Each value passes through getFieldValue with the field's type before it is
                // stored.
                vt=getFieldValue(fields.Item(k).getType(),vt);
                vv1[k][j]=vt;
            }
            MoveNext();
            j++;
        }
        return vv1;

    }
    /**
     * j picks the starting point: 1 the first row, 2 the last row and 0 the current one; any other
     * value is refused.
     */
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
    /**
     * Like GetRows(i, j), but limited to the columns in v, given by name or number; here i must be
     * positive.
     */
    public Object GetRows(int i, int j, Object v)throws ADOException{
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
    /**
     * Moves to bookmark s, then returns rows from that row on.
     */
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
    /**
     * Returns the rows from the current one as delimited text through Run_getString, with tabs
     * between columns, newlines after rows and nulls written as empty text; -1 rows means all of
     * them.
     */
    public Object GetString() throws ADOException{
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

        // j is the number of rows, with -1 meaning all; 0 and values below -1 are refused.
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
        if ((k==null) || (k.equals("")))
            k="\t";
        if ((l==null) || (l.equals("")))
            l="\n";
        if ((m==null) || (m.equals("")))
            m="";

        return Run_getString(2, j, k,l,m);
    }

  
    /**
     * Moves lRecords rows from the current position. A target before row 1 sets Bof without
     * moving: from row 3, Move(-5) targets -2. Other targets go to moveCursorPosition, so Move(2)
     * from row 3 lands on row 5.
     */
    public void Move(int lRecords) throws ADOException {
        saveSingle();
        EditMode = 0;
        valid_state_close_2();

        // CursorType 0 allows no backward moves.
        if (CursorType == 0) {
            if (lRecords < 0) {
                throw new ADOException(-2147217884,
                                       "The rowset does not support fetching backwards.");
            }
        }

        long lBookmark = 0;
        if (SimpleAssign) lBookmark = rowcount;
        else lBookmark = get_bookmark(CursorLib.CurrentOidNode);


        long lResultAbsolutePosition = lBookmark + lRecords;
        if (lResultAbsolutePosition < 1)
        {
            Bof = true;
            return;
        }
        moveCursorPosition(lResultAbsolutePosition);
    }

    /**
     * lStart repositions first (1 first row, 2 last row, 0 current row), and the relative move
     * counts from there.
     */
    public void Move(int lRecords, int lStart) throws ADOException {
        saveSingle();
        EditMode = 0;
        valid_state_close_2();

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

    /**
     * Moves to the bookmark, then counts lRecords from it.
     */
    public void Move(int lRecords, String bookmark) throws ADOException {
        saveSingle();
        EditMode = 0;
        valid_state_close_2();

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

    /**
     * Refused once Eof is already set; reaching the end sets Eof through mMOVERECORD.
     */
    public void MoveNext()throws ADOException{
        valid_state_close_2();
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
    /**
     * Opens the next result of the procedure as a new recordset. NOprocrs advances, and StartProc
     * on the new object runs the procedure again and skips to that result. Returns null when no
     * further results were counted or all of them have been handed out.
     */
    public ADORecordset NextRecordSet()throws ADOException{
        saveSingle();
        EditMode=0;
        valid_state_close();
        if (NOproc<=0)
            return null;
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

        // The counters are carried over, so NextRecordSet on the new recordset continues from the
        // same point.
        recordset.NOproc=this.NOproc;
        recordset.NOprocrs=this.NOprocrs;

        recordset.StartProc(NOprocrs);
        return recordset;
    }
    public ADORecordset NextRecordSet(int NA)throws ADOException{
        saveSingle();
        EditMode=0;
        valid_state_close();
        if (NA<0)
            throw new ADOException(3001,
            "The Application is using arguments that " +
            "are of the wrong type ,are out of acceptable range," +
            "or are in conflict with one another.");
        return NextRecordSet();
    }
    /**
     * Opens with the current Source, connection and settings; Start runs the statement and builds
     * the cursor, and rsCount records the open recordset.
     */
    public void Open()throws ADOException{
        valid_state_open();
        // Without a connection, opening is refused unless fields have been defined.
        if (ActiveConnection==null)
            if ((fields==null) || ((fields!=null)&&(fields.Count==0)))
                throw new ADOException(3709,
                    "The application requested an operation on an object with a reference" +
                    " to a closed or invalid Connection object.");
        isString=false;
        Start();
        ActiveConnection.rsCount++;
    }


    public void Open(String source)throws ADOException{
        valid_state_open();
        // An empty source is a type mismatch only when a connection is set.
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

    /**
     * Opens Source on con, or on the current connection when con is null; a connection that is not
     * open is refused with 3265.
     */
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
        // LockType 0 is treated as 1 before validation, which accepts only 1 to 4.
        if (lLockType==0)
            lLockType=1;
        setLockType(lLockType);
        CmdType=lCmdType;
        Open(source,con);
    }


    /**
     * Opens its own connection from the connection string str; isString marks that this recordset
     * owns the connection, so destroy closes it. Any command set earlier is dropped.
     */
    public void Open(String source, String str)throws ADOException{
        valid_state_open();
        if ((str==null) )
            if (ActiveConnection==null)
                if ((fields==null) || ((fields!=null)&&(fields.Count==0)))
                    throw new ADOException(3709,
                        "The application requested an operation on an object with a reference" +
                        " to a closed or invalid Connection object.");
        isString=true;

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
	
	public void Open(String source,String activeconn,long cursorType,long lockType)throws ADOException{
		setCursorType(cursorType);
		setLockType(lockType);
		Open(source,activeconn);
	}
	public void Open(String source,String activeconn,long cursorType,long lockType,long options)throws ADOException{
		setCursorType(cursorType);
		if(lockType==0)
			lockType=1;
		setLockType(lockType);
		CmdType=options;
		Open(source,activeconn);
	}
    

 /**
  * Properties are refreshed from this recordset by Assgn only while it is open; index counts from
  * 0 in the property list.
  */
 public HProperty  Properties(int index)throws ADOException{
	 if(properties==null)
		 properties=new HProperties();
	 if(State==1)
	 properties.Assgn(this);
	 return (HProperty)properties.vProp.elementAt(index); 
 }
 /**
  * Looks up a property by name, ignoring case; an unknown name throws 3265.
  */
 public HProperty  Properties(String item)throws ADOException{
	 if(properties==null)
		 properties=new HProperties();
	 if(State==1)
	 properties.Assgn(this);
	 int iPropCount = properties.vProp.size();
	 int i;
	 for (i = 0; i < iPropCount; i++)
		{
			HProperty property = (HProperty)properties.vProp.elementAt(i);
			if(property.name.equalsIgnoreCase(item))
				return property;
		}
	 if (i == iPropCount)
		throw new ADOException(3265,"ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
	  return null;
 }
 /**
  * Closes and reopens with the same Source, re-executing the query. Schema recordsets and
  * recordsets bound to a command are refused. For CmdType 2, Source is set back to the table name,
  * as Start expects.
  */
 public void Requery()throws ADOException{
	 EditMode=0;
	 if(isOpenSchema || ActiveCommand!=null)
   	  throw new  ADOException(-2147217908,"No command has been set for the command object.");
	 Close();
	 if(CmdType==2)
	  Source=valid_tbname;
	 Eof=false;
	 Bof=false;
	 Open(Source);
 }
 public void Resync()throws ADOException{   
	   Resync(1); 
  }
  
  /* AffectRecords: 1 current record, 2 filtered records, 3 all records */
  public void Resync(int AffectRecords)throws ADOException{
	 saveSingle();
	 /* Be sure we do Resync at the right edit mode! */
	 EditMode=0;
	 valid_state_close();
	 if(CursorType==2)
		throw new  ADOException(3251,"The operation requested by the application is not supported by the provider.");	
	/* Just select active record set from db2 */
	long OriginalAbsPos=get_bookmark(CursorLib.CurrentOidNode);
	String OriginalSQL=CursorLib.name;
	if( AffectRecords==1){
	  if(SimpleAssign){
	  // simple table case: fetch again at the current row
		  dynDMFetch(10, new Long(rowcount).toString());
	   }else{
		// otherwise run the fetch query again
	       execute_preparedQuery(FetchSQL);
	   }
	}else if(AffectRecords==2){
		// Without a filter there is nothing to reload, and the call returns.
		if((FilterSQL == null)||(FilterSQL.equals(""))) 
			 return;
		try{
			if(rs!=null){rs.close();rs=null;}}catch(SQLException e){}
		CursorLib=CreateCursorLib(FilterSQL,null); 
	     if(CursorLib==null)
		     throw new  ADOException(3219,"The operation requested by the application is not allowed in this context.");
	    // PageCount rounds up: 25 rows with PageSize 10 give 3 pages, 20 rows give 2, and an empty
	    // cursor still counts as 1.
	    if( RecordCount%PageSize > 0 )
		   PageCount=( RecordCount/ PageSize )+1;
	    else
		  PageCount=( RecordCount/PageSize );
		if(PageCount==0) PageCount=1;
		// The cursor returns to the same row number as before the reload; that position may now
		// hold a different row if rows were added or removed.
		moveCursorPosition( OriginalAbsPos);
	}else if(AffectRecords==3){
	    try{ if(rs!=null){rs.close();rs=null;}}catch(SQLException e){}
		CursorLib=CreateCursorLib(OriginalSQL,null); 
	    if(CursorLib==null)
		   throw new  ADOException(3219,"The operation requested by the application is not allowed in this context.");
	    // recompute the page count for the reloaded cursor
	    if( RecordCount%PageSize > 0 )
		  PageCount=( RecordCount/ PageSize )+1;
	    else
		  PageCount=( RecordCount/PageSize );
		if(PageCount==0) PageCount=1;
		moveCursorPosition( OriginalAbsPos);
	}else
		  throw new  ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
  }
   
    /**
     * Writes the current row and then each following row as text, with ColumnDelimeter between
     * columns, RowDelimeter after each row, and NullExpr for nulls and binary columns. With the
     * defaults, two columns holding 1 and null give 1 followed by a tab and a newline. It stops
     * after nRows rows (-1 never matches), leaving the cursor on the row after the last one
     * written, or on the same row when nRows is 1.
     */
    private Object Run_getString(int stringformat, int nRows, String ColumnDelimeter, String RowDelimeter, String NullExpr)
	throws ADOException
{
	valid_state_close();
	int col=0;
	if(fields==null||(Eof||Bof))
		throw new ADOException(3021, "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
	
	String result="";
	int count=0;
	int colcount=fields.Count;
	for(col=0;col<colcount;col++)
	{
	  String tmpValue;
	  // binary columns are written as the null expression
	  if((fields.Field[col].Type==205)||
		 (fields.Field[col].Type==204)||
		 (fields.Field[col].Type==128))
			tmpValue=null;
	  else
	      if(fields.Field[col].Value!=null)
		     tmpValue=fields.Field[col].Value.toString();
		  else
			 tmpValue=null;
			if(col!=colcount-1)
			{
				if(tmpValue!=null)
					result=result+tmpValue+ColumnDelimeter;
				else
					result=result+NullExpr+ColumnDelimeter;
			}
			else
			{
				if(tmpValue!=null)
					result=result+tmpValue;
				else
					result=result+NullExpr;
			}
	}
	result=result+RowDelimeter;
	   count++;
	if(count==nRows){
		return result;
	}

	int rc=fetchNextRow();
    int colNum=fields.Count;
	
	while(rc!=100){
	for(col=0;col<colNum;col++){
		String tmpValue;
	 if((fields.Field[col].Type==205)||
		 (fields.Field[col].Type==204)||
		 (fields.Field[col].Type==128))
			tmpValue=null;
	  else
	           if(fields.Field[col].Value!=null)
		          tmpValue=fields.Field[col].Value.toString();
		       else
			     tmpValue=null;
			if(col!=colNum-1){
				if(tmpValue!=null)
					result=result+tmpValue+ColumnDelimeter;
				else
					result=result+NullExpr+ColumnDelimeter;
			}else{
				if(tmpValue!=null)
					result=result+tmpValue;
				else
					result=result+NullExpr;
			}
        }
	
	result=result+RowDelimeter;
	count++;
	
	rc=fetchNextRow();
           // Eof is set only when the rows run out, not when nRows ends the loop.
           if(rc==100)
              Eof=true;
	       if(count ==nRows)
		     return result;
	    }

	return result;
	
}
	private int fetchNextRow() throws ADOException{
		// The re-execution path reports the end as -1; it is mapped to 100 here.
		if(SimpleAssign) return dynDMFetch(13,null)==-1?100:0;
		return DMFetch(13,null);
	}
	public void Save()throws ADOException{
	}
	public void Save(int oid)throws ADOException{
	}
	public void Save(String TargetFile)throws ADOException{
	   Save(TargetFile,0);
	}
	/**
	 * Writes the recordset to FileName through ADOTools.pubSave after flushing any pending edit.
	 */
	public void Save(String FileName,int PersistFormat)throws ADOException{
	   saveSingle();
	   valid_state_close();
	   new ADOTools().pubSave(FileName,PersistFormat,this);
	}

  /**
   * Runs Source as SQL, a table or a procedure according to CmdType, applies Sort, MaxRecords and
   * Filter to the statement text, executes it unless that has already happened, and builds the
   * cursor. A statement that returns an update count leaves the recordset closed with NUM_Affected
   * set; otherwise checkCursorLib fetches the first row and State becomes 1.
   */
  void Start()throws ADOException{
	proc=false;
	NUM_Affected=-1;
	StringBuffer sb= new StringBuffer();
	String sql=Source;
	
	// A batch open with CursorLocation 2 is switched to 3; blocation and bcurtype keep the
	// requested values for the getters.
	if(CursorLocation==2 && LockType==4){
		  blocation=true;
		  bcurtype=CursorType;
		  CursorLocation=3;
	   }
	    
	 switch((int)CmdType){
	case -1:
	case 1:
	case 8:
	case 16:	
		// An empty Source becomes null, and CmdType 1 uses Source as written. The other types go
		// through Verify_TbnameSQLsent, which may rewrite a bare table name into a SELECT or set
		// proc; Distin_Numoftbs then writes the table name into sb.
		sql=Source.equals("")?null:( CmdType==1 ? Source : (Source=Verify_TbnameSQLsent(Source)));
	    sql=convert.Compatible(this,sql);
	    /* now we get the number of tables from SQL sentence */
		numtbsid=DB2Tools.Distin_Numoftbs(sql,sb);  
	      /* call for the table name of the recordset */
	      valid_tbname=sb.toString().trim();
	  break;
	case 2:
	    numtbsid=-10;  
	    valid_tbname=Source.trim();
	    // A table open reads every column, and Source itself is replaced with that SELECT.
	    Source=sql="SELECT * FROM "+valid_tbname;
	  break;
	case 4:
		StartProc(-1);
		return;
	default:
		throw new  ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		
	}
	// Verify_TbnameSQLsent has classified the source as a procedure.
	if(proc){
		   StartProc(-1);
		   return ;
       }
	int  result=0;
	// ExecuteSQL starts as the prepared source and is then rewritten by the Sort, MaxRecords and
	// Filter steps in turn, each working on the previous step's text; MaxRecords is skipped for
	// CursorType 2.
	ExecuteSQL=sql;
	ExecuteSQL.toLowerCase();
	
	/* First! Apply current or user defined SORT field to SQL */
	if(!Sort.equals(""))
        ExecuteSQL=getExecuteSQL();
	  
     /*Set maxrecords attribute */
     if( MaxRecords >0 && CursorType !=2 )/*not applied when CursorType is 2*/
         ExecuteSQL=DealMaxRecords(ExecuteSQL);
	
     /* Third! apply the filter to SQL */
     if(!Filter.equals(""))
        ExecuteSQL=getExecuteSQL_1();
	     
	 try{
		 boolean boolresult;
	 // When saveSingle has already executed the source on the closed recordset, Retrievedfds is
	 // set, and the open rs and fields are reused instead of running the statement again.
	 if(!Retrievedfds){
		 if(ActiveCommand!=null){
		   // Num_Quest counts the question marks in the final text and decides between a plain
		   // Statement and a prepared statement with bound parameters.
		   ActiveCommand.Num_Quest=ADOTools.getNum_Quest(ExecuteSQL);		   
		   if(ActiveCommand.Num_Quest==0){
			    stmt=ActiveConnection.connection.createStatement();
	            boolresult=stmt.execute(ExecuteSQL);
		   }else{
			    ActiveCommand.Parameters=ActiveCommand.getParameters(); 
			    pstmt=ActiveConnection.connection.prepareStatement(ExecuteSQL);
                BindParams(pstmt);
                boolresult=pstmt.execute();
		   }	   
		 }else{
			 stmt=ActiveConnection.connection.createStatement();
			 try{
			 boolresult=stmt.execute(ExecuteSQL);				 
			 }catch(SQLException e){
				 // A failing statement is closed before the error is reported.
				 stmt.close(); throwADOException(e); return;
			 }
		 }
		 Retrievedfds=true;
		 // A false result means an update count: it is kept in NUM_Affected and the recordset
		 // stays closed.
		 if(!boolresult){
			 
			 if(stmt!=null)
				 NUM_Affected=stmt.getUpdateCount();
			 else
				 NUM_Affected=pstmt.getUpdateCount(); 
			 if(stmt!=null){
				 stmt.close();
				 stmt=null;
			 }else if(pstmt!=null)
			 {
				 pstmt.close();
				 pstmt=null;
			 }
			 fields=new DB2Fields();
			 State=0;
			 Bof=true;
			 Eof=true;
			 return ;
		 }else
			 if(stmt!=null)
				 rs=stmt.getResultSet();
			 else
		         rs=pstmt.getResultSet();
		 // Field definitions come from the result's metadata before the rows are loaded.
		 newField(rs.getMetaData());
	 }
	}catch(SQLException e){	 
		throwADOException(e); 
	}	
	    
    /*  Last step! get records into cursorlib */
	      CursorLib=CreateCursorLib(ExecuteSQL,rs);
          if(CursorLib==null) 
		     throw new  ADOException(3219,"The operation requested by the application is not allowed in this context.");
          checkCursorLib();
          State=1; 	
    }
  /* This method must take sql or view name or storeprocedure name in because of type of cmdtext */
    void StartProc(int nStruct)throws ADOException{
	 // Runs Source as a procedure through a CallableStatement and builds the cursor from one of
	 // its results. nStruct -1 takes the first result and counts the rest into NOproc; a positive
	 // nStruct skips to that further result. Values of output, input/output and return value
	 // parameters are copied back as text.
	 Object Makestatement=null;
	 proc=true;
	 HParameters SP_Parm=ActiveCommand==null?null:ActiveCommand.getParameters();
	 /* Build the JDBC call escape "{call ...}" unless Source already has braces */   
	String procedure=Source;	 
	// Source without braces is wrapped in a call escape. With no command or parameter list, Source
	// p becomes "{ call p}"; with two parameters and no return value it becomes "{call p(?, ?)}".
	// A return value parameter gets no placeholder, so two parameters whose first is the return
	// value give "{call p(?)}". A Source already holding a parenthesis is wrapped unchanged.
	if(!( (Source.indexOf('{') != -1) && (Source.indexOf('}') != -1))){
	 if( ActiveCommand==null || SP_Parm.vParm==null ){
				  procedure="{ call "+Source+"}";
		}else{
					   int SP_COUNT=SP_Parm.vParm.size();
					   int retIndx=-1;
					   // direction 4 marks the return value parameter
					   for(int ii=0;ii<SP_COUNT;ii++){
						   HParameter pa=(HParameter)SP_Parm.vParm.elementAt(ii);
					   	if(pa.Direction==4){
				    			retIndx=ii;
							    procedure="{call "+Source;
						     } 
						}
					   if((retIndx==-1)&&(Source.indexOf("(")==-1)){
		          		procedure="{call "+Source;
							    if(SP_COUNT>0) 
							        procedure+="(";
						       // one placeholder per parameter
						       for(int i=0;i<SP_COUNT;i++){
				                  HParameter p=(HParameter)SP_Parm.vParm.elementAt(i);
						             if(i!=(SP_COUNT-1))
							           procedure+="?"+", ";
						             else
	    	                	      procedure+="?";
	     	                }
	                        if(SP_COUNT>0)
								procedure+=")";    
					   }
						/* with a return value parameter, skip its placeholder */
			else if(Source.indexOf("(")==-1){
    		    if(SP_COUNT>0) 
				   procedure+="(";
		     for(int i=0;i<SP_COUNT;i++){
		    	  if(i!=retIndx){
				    HParameter p=(HParameter)SP_Parm.vParm.elementAt(i);
 					if(i!=(SP_COUNT-1))
						procedure+="?"+" , ";
					else
			            procedure+="?";
	            }
	         }
	         if(SP_COUNT>0)
				 procedure+=")";
		  /* Source already carries its parameter list */
		       }else
		           procedure="{call "+Source;
		            procedure+="}";			   
	      }			  
		}
		/* analyze return type while we get result and set parameters */
		 Object rs1=null;
		 ResultSet rs=null;
    	 try{
			 String procnames=procedure;
			 // ADOTools.procname must find a procedure name in the call text, or the call is
			 // refused with 3001.
			 if(ADOTools.procname(procnames)==null)
				 throw new  ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		     int iParamCount=0;
				
	        iParamCount=SP_Parm==null?0:SP_Parm.Count;
		    // A statement left from an earlier call is closed before a new one is prepared.
		    if(cstmt!=null)
		    	cstmt.close();
		    ResultSetMetaData metadata;
	        if(iParamCount!=0){ 
				cstmt=ActiveConnection.connection.prepareCall(procedure);
	    	    int size=SP_Parm.vParm.size();
				// register output, input/output and return value parameters
				for(int k=0;k<size;k++){
					HParameter p=(HParameter)SP_Parm.vParm.elementAt(k);
					if((p.Direction==2)||(p.Direction==3)||(p.Direction==4))
						cstmt.registerOutParameter(k+1,ADOTools.convertADOTypeToJDBC(p.Type));
				}
					
				int iParam=0;
				/*Bind the input parameters*/
                BindParamsCall(cstmt);
	                  
				// A false result means the first result is an update count. Output values are read
				// right away as text, and a following result set, if there is one, becomes the
				// recordset; with none, the recordset opens empty with Eof and Bof set.
				if(!cstmt.execute()){
					iParamCount=SP_Parm.Count;
   		            for(int k=0;k<iParamCount;k++){
    	                 HParameter p=(HParameter)SP_Parm.vParm.elementAt(k);
    		             if((p.Direction==2)||(p.Direction==3)||(p.Direction==4)){
	    	                   rs1=cstmt.getObject(k+1);
    	                     if(rs1!=null)
					        	p.Value=rs1.toString();
    				      }
				        }
					if(cstmt.getMoreResults())
				        rs=cstmt.getResultSet();
					  /* no result set: open as empty */
					if(rs==null){
						Eof=true;
						Bof=true;
						State=1;
						fields=new DB2Fields();
						return ;
					}
					/*  Setup the result set */
					metadata=rs.getMetaData();
					/* newField for this resultset */
		
					newField(metadata);
				}else{	
		         if(nStruct==-1){
                    rs=cstmt.getResultSet();
					metadata=rs.getMetaData();
					/* retrieve the output parameter values */
					int iParamCount1=SP_Parm.Count;
					for(int k=0;k<iParamCount1;k++){
						 HParameter p=(HParameter)SP_Parm.vParm.elementAt(k);
						 if((p.Direction==2)||(p.Direction==4)||(p.Direction==3))
							 p.Value=cstmt.getString(k+1);
					}
					newField(metadata);
					
			        // KEEP_CURRENT_RESULT keeps the first result set open while the remaining
			        // results are counted into NOproc, which NextRecordSet later walks.
			        while(cstmt.getMoreResults(Statement.KEEP_CURRENT_RESULT))
						NOproc++;
		             }
						else
						{
					    /*  retrieve resultset and 
						      returnvalue out parameters from cstmt
						 */
						int k=0;
						// For nStruct n, the loop advances n times past the first result;
						// getMoreResults closes each result set it moves past.
						while(cstmt.getMoreResults()){
							k++;
						   if(k==nStruct){
							   rs=cstmt.getResultSet();
					           break;
      	                   }
                         }
						metadata=rs.getMetaData();
						int iParamCount1=SP_Parm.Count;
					    for(k=0;k<iParamCount1;k++){
							HParameter p=(HParameter)SP_Parm.vParm.elementAt(k);
							if((p.Direction==2)||(p.Direction==4)||(p.Direction==3))
							  p.Value=cstmt.getString(k+1);
						}
						newField(metadata);
						}
				}
	      }else{
			// no parameters case
			  cstmt=ActiveConnection.connection.prepareCall(procedure);
			  int iParam=0;
			  // Without parameters, a call that yields no result set opens empty rather than
			  // failing.
			  if(!cstmt.execute()){
				 Eof=true;
				 Bof=true;
				 cstmt.close();
				 State=1;
				 fields=new DB2Fields();
				 return ;
			  }
		      if(nStruct==-1){
			     /*-1 means only return first resultset*/
		          rs=cstmt.getResultSet();
		          metadata=rs.getMetaData();
			      newField(metadata);
			      while(cstmt.getMoreResults(Statement.KEEP_CURRENT_RESULT))
				     NOproc++;
		       }else
			      {
				    int k=0;
					while(cstmt.getMoreResults()){
					  k++;
				      if(k==nStruct){
					    rs=cstmt.getResultSet();
					    break;
				      }
				    }
					metadata=rs.getMetaData();
					newField(metadata);
			        }
				  if(rs==null){
					Eof=true;
					Bof=true;
					State=1;
					fields=new DB2Fields();
					return ;
				  }
		     }
		     // The table name is taken from the first column's metadata, giving later edits a
		     // target.
		     valid_tbname=metadata.getTableName(1);
			 tbName=valid_tbname;
	         /* At last we must retrieve records into return cursor with using procedure */
		      CursorLib=CreateCursorLib_PRC(rs);
	          if(CursorLib==null) 
		        throw new  ADOException(3219,"The operation requested by the application is not allowed in this context.");
		      checkCursorLib();
		      State=1;
	  } catch( SQLException e) 
	 {
    	  throwADOException(e);
	 }
}
	/**
	 * Answers from the cursor type, the lock type and the connection mode; a closed recordset
	 * supports nothing, and an option not listed gives false.
	 */
	public boolean Supports(long cursoroptions)throws ADOException{
		boolean result = false;
		if (State == 0) 
			return false;
		/* cursoroptions is one of the cursor option flags */
		switch ((int)cursoroptions) {
			case 256 :
			case 8192 :
			case 131072 :
				if ((CursorType == 1) || (CursorType ==3))
					result = true;
				break;
			case 512 :
				if (CursorType != 0)
					result = true;
				break;
			case 65536:
			case 16779264:
			case 16809984:
				if (this.LockType != 1)
					result = true;				
				break;
			case 16778240:
				if (ActiveConnection != null &&
					ActiveConnection.Mode != 1) {
					if (LockType != 1)
						result = true;
				}
				break;
		}
		return result;
    }
	
	
	
	
	
    /**
     * Writes the edits of the current row. In batch mode saveValue queues them, and PrevEditMode
     * keeps the mode they were made in; otherwise DMSQLSetPos_2 runs the UPDATE or INSERT. A row
     * must be current unless one is being added.
     */
    public void Update()throws ADOException{
    	 valid_state_close();
    	 if(LockType==1)
		    throw new  ADOException(3251,"The operation requested by the application is not supported by the provider.");
	      if(!((EditMode==2) ||  (!Eof && !Bof)))
	    	 throw new  ADOException(3021,"Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
          if(LockType==4){
        	  PrevEditMode=EditMode;
        	  saveValue();
        	  EditMode=0;
        	  return ;
          }  	
	  if( EditMode != 0 )
            DMSQLSetPos_2();
	      EditMode=0;
	return ;
    }
 /**
  * Assigns values to the current row and writes them as an update, at once or queued in batch
  * mode. Fieldname and value are parallel arrays or a single name and value, and array entries
  * name fields by string or by a number truncated to an index. Refused while a row is being added.
  */
 public void Update(Object Fieldname,Object value)throws ADOException{
          valid_state_close();
    	  if(LockType==1)
		     throw new  ADOException(3251,"The operation requested by the application is not supported by the provider.");
    	  if(EditMode==2)
    		  throw new  ADOException(-2147217893,"Provider cannot determine identity for newly inserted rows.");
	     if(Eof||Bof){ 
	    	 throw new  ADOException(3021,"Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
         }
	     EditMode=1;
    	if(Fieldname.getClass().isArray()){ 
    	  if(value.getClass().isArray()){
		 // Make sure the number of field equals the number of values
    		  int fieldlength=Array.getLength(Fieldname);
		       if(fieldlength!=Array.getLength(value))
		    	   throw new  ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
	  for(int i=0;i< fieldlength;i++){
    			Object field=Array.get(Fieldname,i);
    			DB2Field currf;
				if(field!=null){
    			    //Make sure field is integer or string 
    			    String FieldType=field.getClass().getName();
	     			if(FieldType.equals("java.lang.String") )
	     				currf=(DB2Field)fields.Item(field.toString());
	     		    else{
				        int FieldCount=(int)(new Double(field.toString()).floatValue());	                                                                                           
			        currf=(DB2Field)fields.Item(FieldCount);
								}
		  			}else
					throw new  ADOException(429381,"Can't found special col from fields");		
                     currf.setValue(Array.get(value,i));
		             }
        	    }else
                 throw new  ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
	            }else{
                 if(value.getClass().isArray()) 
                	 throw new  ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
	  
	            Object field=Fieldname;
                DB2Field currf=(DB2Field)fields.Item(field.toString());
		        // A single value is stored as its string form, while array entries keep their own
		        // types.
		        currf.setValue(value.toString());
	           }
    		if(LockType==4){
    	          PrevEditMode=EditMode;
    	          saveValue();
    	  
    	          EditMode=0;
    	 return ;
           } 
    	 if( EditMode != 0 )
                  DMSQLSetPos_2();
    	 EditMode=0;
    	 return ;
      }

    
    /**
     * Saves all pending batch changes to the table.
     */
    public void UpdateBatch() throws ADOException{

        String field_name = "";

        valid_state_close();//check the state and connection state status.

        saveSingle();//save the last if it is unsaved

        EditMode = 0;

        if (LockType == 1) {
            throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
        }

        if (AllBatchFds == null)
            return;

        CURFDS curfds = null;
        PreparedStatement pre_HStatement = null;

        Vector vfd = null;
        Vector vcu = null;

        PreparedStatement pre_Update = null;

        // Entries run in the order they were queued. Each CURFDS carries its operation, the queued
        // columns in vfd and, for updates and deletes, the row's old values in oldOid. Entries
        // marked 99 match no branch and only reset EditMode.
        int batchfdssize = AllBatchFds.size();

        for (int bfs = 0; bfs < batchfdssize; bfs++) { //loop for every status: add, update or delete
            curfds = (CURFDS) AllBatchFds.elementAt(bfs);
            // The previous entry's field list is emptied once its statement has run.
            if (bfs != 0 && vfd != null)
                vfd.removeAllElements();
            vfd = curfds.vfd;

            if (curfds.Operation == 1) { //add field
                if (vfd == null) {
                    continue;
                }
                int bfds = vfd.size();

                // The INSERT lists only the queued columns, in vfd order, and BindParam_Batch
                // binds their values in the same order.
                StringBuffer bf_sqlInsertkey =new StringBuffer("Insert into  "+valid_tbname+" ( ");
                for (int i = 0; i < bfds; i++) {
                    fdSet newfdset = (fdSet) vfd.elementAt(i);
                    field_name = newfdset.Name;
                    bf_sqlInsertkey.append("\"" +field_name+ "\"");
                    if (i != bfds - 1)
                        bf_sqlInsertkey.append( ",");
                }
                //append the ,    values,    (?
                bf_sqlInsertkey.append( ") Values(");
                for (int i = 0; i < bfds; i++) {
                    bf_sqlInsertkey.append("?");
                    if (i != bfds - 1)
                        bf_sqlInsertkey.append( ",");
                }
                bf_sqlInsertkey.append(")");
                try {
                    pre_HStatement = ActiveConnection.connection.prepareStatement(bf_sqlInsertkey.toString());

                    this.BindParam_Batch(pre_HStatement, vfd);
                    int no_rl_up = pre_HStatement.executeUpdate();

                    pre_HStatement.close();
                    pre_HStatement = null;

                    // A statement that touched no rows skips the rest of the loop body.
                    // EditMode is then left as it was for this entry.
                    if (no_rl_up == 0)
                        continue;
                } catch (SQLException e) {
                    try {
                        pre_HStatement.close();
                        rs.close();
                        stmt.close();
                    } catch (Exception xx) {
                    }
                    EditMode = 0;
                    this.throwADOException(e);
                }
                pre_HStatement = null;
            } else if (curfds.Operation == 2) { // update the modified fields
                if (vfd == null) {
                    continue;
                }
                int bfds = vfd.size();
                int fields_count = fields.Count;

                // SET lists the queued columns; WHERE compares every column except long and binary
                // ones with the row's old values. With two queued columns a and b and old values
                // 1, null and "x" in columns a, b and c, the statement reads SET a = ?, b = ?
                // WHERE a = ? And b is null And c = ?, and BindparsBatch binds 1 and "x" as
                // parameters 3 and 4.
                StringBuffer isql =  new StringBuffer("")
                .append("UPDATE ")
                .append(valid_tbname)
                .append(" SET ");

                for (int i = 0; i < bfds; i++) {
                    fdSet newfdset = (fdSet) vfd.elementAt(i);
                    field_name = newfdset.Name;
                    isql.append("\"").append(field_name).append("\"").append(" = ?");
                    if (i < bfds - 1)
                        isql.append(",");
                }

                int lengthisql = isql.length();
                if (isql.charAt(lengthisql - 1) == ',')
                    isql.setCharAt(lengthisql - 1, ' ');

                isql.append( " WHERE ");
                boolean hasSearchable = false;
                int r = 0;
                for (int i = 0; i < fields_count; i++) {
                    DB2Field rfd = this.fields.Field[i];
                    int type = rfd.Type;
                    if (type == 128 || type == 204
                    || type == 205 || type == 201) {
                        continue;
                    }
                    hasSearchable = true;
                    if (r != 0) {
                        isql.append(" And ");
                    }
                    field_name = rfd.Name;
                    isql.append("\""+field_name+"\"");
                    if (((Vector) curfds.oldOid.Oid).elementAt(i) != null)
                        isql.append( "= ? ");
                    else
                        isql.append( " is null ");
                    r++;
                }

                if (!hasSearchable)
                    throw new ADOException(-2147467260,
                            "The query is not updateable because it contains no searchable columns to use as a hopeful key.");

                try {
                    pre_Update = ActiveConnection.connection.prepareStatement(isql.toString());
                    this.BindParam_Batch(pre_Update, vfd);
                    int no_rl_up = 0;

                    vcu = null;
                    // oldOid holds the snapshot taken when the row was first changed in this
                    // batch.
                    if (curfds.oldOid == null)
                        vcu = (Vector) this.CursorLib.CurrentOidNode.Oid;
                    else
                        vcu = (Vector) curfds.oldOid.Oid;
                    this.BindparsBatch(pre_Update, vcu, bfds);
                    no_rl_up = pre_Update.executeUpdate();
                    pre_Update.close();

                    if (no_rl_up == 0)
                        continue;

                    //set the batch values for recordset
                    for (int i = 0; i < fields_count; i++) {
                        // Queued values are copied back into the fields with matching names, and
                        // every field's original is synchronised, so the fields reflect what was
                        // written.
                        for (int k = 0; k < bfds; k++) {
                            fdSet newfdset = (fdSet) vfd.elementAt(k);

                            if (fields.Field[i].Name.equals(newfdset.Name) == true) {
                                if (newfdset.Val != null) {
                                    fields.Field[i].Value = newfdset.Val;
                                }
                            }
                            fields.Field[i].OriginalValue = fields.Field[i].Value;
                        }

                    }

                    Vector rowValues = new Vector(fields_count);

                    if (!this.CursorLib.Is_Key_cursorlib) {
                        for (int i = 0; i < fields_count; i++)
                            rowValues.addElement(fields.Field[i].Value);
                        this.CursorLib.CurrentOidNode = new OIDNODE(rowValues);
                    }

                    this.CursorLib.CurrentOidNode = curfds.oldOid;

                    EditMode = 0;
                } catch (SQLException e) {
                    try {
                        pre_Update.close();
                        stmt.close();
                        rs.close();
                        pstmt.close();
                    } catch (Exception xx) {
                    }

                    this.throwADOException(e);
                }
            } else if (curfds.Operation == 3) { //delete field
                if (ActiveConnection == null)
                    continue;

                // Deletes match on the old values in the same way as updates, with parameters
                // numbered from 1.
                StringBuffer bf_sqlDeletekey = new StringBuffer("").
                append("delete from  ").append(valid_tbname).append(" Where ");
                int i = 0;
                boolean hasSearchable = false;
                int x = 0;
                int sizeOfvec = fields.Count;

                while (x < sizeOfvec) {
                    DB2Field rfd = this.fields.Field[x];
                    int type = rfd.Type;
                    if (type == 128 || type == 204
                    || type == 205 || type == 201) {
                        x++;
                        continue;
                    }
                    hasSearchable = true;
                    if (i != 0) {
                        bf_sqlDeletekey.append(" And ");
                    }
                    bf_sqlDeletekey.append("\"").append(rfd.Name).append("\"");
                    if (((Vector) curfds.oldOid.Oid).elementAt(x) != null)
                        bf_sqlDeletekey.append( "= ? ");
                    else
                        bf_sqlDeletekey.append( " is null ");
                    i++;
                    x++;
                }

                if (!hasSearchable) {
                    throw new ADOException(-2147467260,
                            "The query is not updateable because it contains no searchable columns to use as a hopeful key.");
                }
                try {
                    pre_HStatement = ActiveConnection.connection.prepareStatement(bf_sqlDeletekey.toString());
                    vcu = null;
                    if (curfds.oldOid == null)
                        vcu = (Vector) this.CursorLib.CurrentOidNode.Oid;
                    else
                        vcu = (Vector) curfds.oldOid.Oid;
                    this.BindparsBatch(pre_HStatement, vcu, 0);

                    int no_rl_up = pre_HStatement.executeUpdate();
                    pre_HStatement.close();

                    if (no_rl_up == 0) {
                        EditMode = 0;
                        continue;
                    }
                } catch (SQLException e) {
                    try {
                        stmt.close();
                        rs.close();
                        pstmt.close();
                        pre_HStatement.close();
                    } catch (Exception xx) {
                    }
                    this.throwADOException(e);
                }
                pre_HStatement = null;
            }
            EditMode = 0;
        }

        if (addin != null) {
            addin.removeAllElements();
            addin = null;
        }
        if (AllBatchFds != null) {
            AllBatchFds.removeAllElements();
            AllBatchFds = null;
        }

        // After the batch, nodes are reset to STATUS 8 with no queue index and beFiltered cleared,
        // so saveValue starts a new snapshot for the next edit of any row.
        OIDNODE flag1 = this.CursorLib.BOFOidNode.Next;
        while (flag1 != null) {
            flag1.STATUS = 8;
            flag1 = flag1.Next;
        }

        flag1 = this.CursorLib.BOFOidNode.Next;
        do {
            flag1.STATUS = 8;
            flag1.index = -1;
            flag1.beFiltered = false;
        }
        while ((flag1 = flag1.Next) != null);

        // The batch ends on the last row, with Bof and Eof set only when no rows remain.
        MoveLast();
        if (RecordCount == 0) {
            Bof = true;
            Eof = true;
        } else {
            Bof = false;
            Eof = false;
        }
    }

    /**
     * Accepts only 1, 2 or 3, and then runs the whole batch.
     */
    public void UpdateBatch(long AffectRecords) throws ADOException{
        valid_state_close();
        if (AffectRecords != 1 && AffectRecords != 2 && AffectRecords != 3)
            throw new ADOException(3001,
                    "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
        UpdateBatch();
    }

    /**
     *check sql string if is valid
     */
    String Verify_TbnameSQLsent(String tbn) throws ADOException {

        int pb = tbn.indexOf(" ");
        // Text containing a space, or any text under CmdType 2, is classified by its form: a name
        // in double quotes gets SELECT * FROM in front, text starting with select is left as it
        // is, and text in braces marks a procedure call.
        if ((pb != -1 || this.CmdType == 2)) {
            int len_tbn = tbn.length();

            if ((tbn.charAt(0) == '\"') && (tbn.charAt(len_tbn - 1) == '\"')) {
                //select
                tbn = "SELECT * FROM " + tbn;
            } else if (tbn.substring(0, pb).trim().equalsIgnoreCase("select")) {
                //we do nothing,just execute the sql sentence
            } else
                if ((tbn.charAt(0) == '{') && (tbn.charAt(len_tbn - 1) == '}')) {
                //procedure of adodc
                proc = true;
            } else {
                ;
                //we do nothing
            }

        } else { // sql-> select * from tablename
            // A single word containing a question mark is treated as a procedure call with
            // parameters.
            if (tbn.indexOf("?") != -1) {
                proc = true;
                return tbn;
            }

            //find out whether this sql string is a table
            try {
                // Otherwise the word is tried as a table by running select * from it: success
                // rewrites the source to that query, and any failure marks it as a procedure. So
                // orders becomes select * from orders when that table can be read. The probe
                // replaces stmt.
                this.stmt = this.ActiveConnection.connection.createStatement();

                String xsql = "select * from " + tbn;
                stmt.execute(xsql);
                tbn = "select * from " + tbn;
            } catch (Exception e) {
                proc = true;
                return tbn;
            }
        }
        return tbn;
    }
    /**
    * cancel add
    */
    private void canceladd1() {
        RecordCount--;

        OIDNODE nodetoCan = null;

        // Walks the whole list, unlinking each node added in the batch (STATUS 1) and resetting
        // every node's status, queue index and beFiltered flag; RecordCount is lowered once
        // beforehand.
        nodetoCan = this.CursorLib.BOFOidNode.Next;
        do {
            if (nodetoCan.STATUS == 1) {
                if (nodetoCan.Prev != null || nodetoCan.Next != null) {
                    if (nodetoCan.Prev != null && nodetoCan.Next != null) {
                        nodetoCan.Prev.Next = nodetoCan.Next;
                        nodetoCan.Next.Prev = nodetoCan.Prev;

                    } else if (nodetoCan.Prev != null && nodetoCan.Next == null) {
                        if (nodetoCan.Prev != null || nodetoCan.Next != null) {
                            OIDNODE newLast = nodetoCan.Prev;
                            newLast.Next = null;
                            this.CursorLib.EOFOidNode.Prev = newLast;
                        }

                    } else {
                        OIDNODE newFirst = nodetoCan.Next;
                        newFirst.Prev = null;
                        this.CursorLib.BOFOidNode.Next = newFirst;

                    }

                }
            }
            nodetoCan.STATUS = 8;
            nodetoCan.index = -1;
            nodetoCan.beFiltered = false;
        }
        while ((nodetoCan = nodetoCan.Next) != null);

    }

    /**
     * Restores the Oid snapshot in oldNode into the list node whose queue index matches index,
     * undoing a queued update.
     */
    private void cancelupdate1(OIDNODE oldNode, int index) {

        OIDNODE nodetoCan = this.CursorLib.BOFOidNode.Next;
        do {
            if (nodetoCan.index == index) {
                nodetoCan.Oid = oldNode.Oid;
                return;
            }
        }
        while ((nodetoCan = nodetoCan.Next).Next != null);

    }
    /**
     * Relinks a node removed by DeleteOidNode, using the links it still holds. It goes back after
     * its old predecessor when it had both neighbours, after the current last node when it had
     * only a predecessor, and in front when it had only a successor. Eof and Bof are cleared
     * because a row is back.
     */
    private void cancelDelete(OIDNODE curdelNode) {
        OIDNODE mark = null;

        if (curdelNode.Prev == null && curdelNode.Next == null) {
            this.CursorLib.BOFOidNode.Next = curdelNode;
            this.CursorLib.EOFOidNode.Prev = curdelNode;

        } else if (curdelNode.Prev != null && curdelNode.Next != null) {
            mark = curdelNode.Prev;
            curdelNode.Next = mark.Next;
            mark.Next.Prev = curdelNode;
            mark.Next = curdelNode;

        } else if (curdelNode.Prev != null && curdelNode.Next == null) {
            if (curdelNode.Prev != null || curdelNode.Next != null) {

                mark = this.CursorLib.EOFOidNode.Prev;

                if (mark == null) {
                    this.CursorLib.BOFOidNode.Next = curdelNode;
                    this.CursorLib.EOFOidNode.Prev = curdelNode;
                } else {
                    mark.Next = curdelNode;
                    curdelNode.Prev = mark;
                    this.CursorLib.EOFOidNode.Prev = curdelNode;
                }
            }

        } else if (this.CursorLib.BOFOidNode.Next == null) {
            this.CursorLib.BOFOidNode.Next = curdelNode;
            this.CursorLib.EOFOidNode.Prev = curdelNode;
        } else {
            mark = this.CursorLib.BOFOidNode.Next;
            this.CursorLib.BOFOidNode.Next = curdelNode;

            curdelNode.Next = mark;

            mark.Prev = curdelNode;
        }
        this.Eof = false;
        this.Bof = false;
    }

    /**
     * Turns #MM/DD/YYYY# dates into 'DD/MON/YYYY' literals and wraps LIKE operands in UPPER().
     */
    String change_Filter(String filter) {
        try {
            if (filter.indexOf("#") != -1) {
                int start = 0;
                boolean hasTail = false;
                // Each #...# literal is split on slashes into month, day and year. The month
                // number, with one leading zero dropped, indexes the month names, and the result
                // is written as a quoted day/month/year literal; text before, between and after
                // the literals is kept.
                String[] months = {"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};
                StringBuffer result = new StringBuffer(filter.substring(0, filter.indexOf('#')));
                String tail = "";
                if (filter.charAt(filter.length() - 1) != '#') {
                    hasTail = true;
                    tail = filter.substring(filter.lastIndexOf("#") + 1);
                }
                int closePos;
                for (; filter.indexOf("#", start) != -1; start = closePos + 1) {
                    String month = "";
                    String day = "";
                    String year = "";
                    int openPos = filter.indexOf("#", start);
                    // The closing # is searched for starting two characters after the opening one.
                    closePos = filter.indexOf("#", openPos + 2);
                    if (start != 0) {
                        result.append(filter.substring(start, openPos));
                    }
                    String date = filter.substring(openPos + 1, closePos);
                    StringTokenizer tokenizer = new StringTokenizer(date, "/");
                    int part = 1;
                    while (tokenizer.hasMoreTokens()) {
                        String token = tokenizer.nextToken().trim();
                        if (part == 1) {
                            if (token.startsWith("0")) {
                                token = token.substring(1);
                            }
                            month = months[Integer.parseInt(token) - 1];
                        }
                        if (part == 2) {
                            day = token;
                        }
                        if (part == 3) {
                            year = token;
                        }
                        part++;
                    }
                    result.append("'");
                    result.append(day);
                    result.append('/');
                    result.append(month);
                    result.append('/');
                    result.append(year);
                    result.append("'");
                }
                if (hasTail) {
                    result.append(tail);
                }
                filter = result.toString();
            }
        } catch (Exception e) {
        }
        // A failure while rewriting dates, such as a month outside 1 to 12, leaves the filter as
        // it was. The LIKE step then works on an upper-cased copy, so literals are upper-cased
        // too.
        StringBuffer result = new StringBuffer();
        String upper = filter.toUpperCase();
        int start = 0;
        int likePos;
        // Each word before LIKE is wrapped in UPPER(): "name like 'ab%'" becomes " UPPER(NAME)
        // LIKE 'AB%'".
        for (; (likePos = upper.indexOf(" LIKE ", start)) != -1; start = likePos + 1) {
            String before = upper.substring(start, likePos);
            int lastSpace = before.lastIndexOf(" ");
            if (lastSpace == -1) {
                lastSpace = 0;
            }
            String column = "UPPER(" + before.substring(lastSpace) + ")";
            if (lastSpace != 0) {
                result.append(" ").append(before.substring(0, lastSpace));
            }
            result.append(" ").append(column);
        }
        // Without LIKE, the upper-cased filter is returned.
        if (start == 0) {
            return upper;
        }
        result.append(upper.substring(start - 1));
        return result.toString();
    }

    /**
     * check CursorLib
     */
    private void checkCursorLib() throws ADOException{
        int r = 0;
        // PageCount is RecordCount divided by PageSize, rounded up, and at least 1.
        if (this.RecordCount % this.PageSize > 0)
            this.PageCount = (this.RecordCount / this.PageSize) + 1;
        else
            this.PageCount = (this.RecordCount / this.PageSize);

        if (this.PageCount == 0)
            this.PageCount = 1;

        // The first row is then loaded; 100 or -1 means the cursor is empty and sets both Bof and
        // Eof.
        if (this.SimpleAssign)
            r = dynDMFetch(12, null);
        else
            r = DMFetch(12, null);
        if (r == 100 || r == -1) {
            this.Bof = true;
            this.Eof = true;
        } else {
            this.Bof = false;
            this.Eof = false;
        }
    }

    /**
     * Releases the recordset for reuse. An open recordset decrements rsCount, closes its own
     * connection when it opened one from a connection string, and frees its statements, with
     * errors swallowed. With returnToPool it hands itself back to the connection's pool through
     * put.
     */
    public void destroy(boolean returnToPool) {
        if (State != 0) {
            ActiveConnection.rsCount--;
            try {
                if (this.ActiveConnection != null) {

                    if (this.ActiveConnection.State != 0 && this.isString) {
                        try {
                            this.ActiveConnection.close1();
                        } catch (ADOException e) {
                        }
                    }
                }
                freeSQL(null);
            } catch (Exception e) {
            }
            State = 0;
        }

        Bof = false;
        Eof = false;
        Retrievedfds = false;
        CursorLib = null;
        fields = null;

        if (returnToPool)//if use pooled,put itself into pool
            if (this.ActiveConnection != null)
                this.ActiveConnection.put(this);
    }

    /**
     * Positions by re-executing the query in SimpleAssign mode: 12 fetches the first row, 13 skips
     * rowcount rows and reads the next one, and 10 reads row number str. It returns -1 at the end
     * and 300 for a row number that is not numeric or lies past the end; any other code throws.
     */
    int dynDMFetch(int fetchparam, java.lang.String str) throws ADOException{
        try {
            switch (fetchparam) {
            case 12: { //first

                if (rs != null){
                    rs.close();
                }
                this.rowcount = 0;

                rs = this.reExecute();

                if (rs.next()) {
                    AssignVal();
                    rowcount++;
                } else {
                    DB2Tools.ClearData(this);
                    return -1;
                }
                break;
            }
            case 13: { //next
                if (rs != null){
                    rs.close();
                }
                int lint = 0;
                rs = this.reExecute();

                // With rowcount 2, rows 1 and 2 are skipped and row 3 is read, after which
                // rowcount is 3; fewer rows than rowcount give -1.
                while (rs.next()) {
                    lint++;
                    if (lint == rowcount) {
                        break;
                    }
                }
                if (lint != rowcount) {
                    DB2Tools.ClearData(this);
                    return -1;
                }
                if (rs.next()) {
                    AssignVal();
                    rowcount++;
                } else {
                    DB2Tools.ClearData(this);
                    return -1;
                }
                break;
            }
            case 10: {
                int ab;
                try {
                    ab = (new Integer(str)).intValue();
                } catch (Exception e) {
                    return 300;
                }

                if (rs != null)
                    rs.close();

                rs = this.reExecute();

                int counts = 1;
                while (rs.next()) {

                    if (counts == ab) {
                        AssignVal();
                        return 0;
                    }
                    counts++;
                }
                return 300;
            }

            default: {
                throw new ADOException(-2147217884, "The rowset does not support fetching backwards.");
            }

            }
        }
        catch (SQLException e) {
            this.throwADOException(e);
        }
        return 0;
    }

    /**
     * Creates swapped copies of the given node and the node after it.
     */
    public OIDNODE exchangeOid(OIDNODE conOidNode) {
        OIDNODE nextline = new OIDNODE(conOidNode.Oid);

        nextline.Prev = (conOidNode.Next);
        nextline.Next = (conOidNode.Next.Next);

        OIDNODE cur_conOidNode = new OIDNODE(conOidNode.Next.Oid);

        // nextline.Prev is the node after conOidNode, so nextline.Prev.Prev.Prev is conOidNode's
        // predecessor. The copy of the following node is linked after it, then the copy of
        // conOidNode, and the first copy is returned.
        cur_conOidNode.Prev = nextline.Prev.Prev.Prev;
        cur_conOidNode.Prev.Next = cur_conOidNode;
        cur_conOidNode.Next = nextline;
        cur_conOidNode.Next.Prev = cur_conOidNode;

        if (cur_conOidNode.Next.Next != null)
            cur_conOidNode.Next.Next.Prev = cur_conOidNode.Next;

        return cur_conOidNode;

    }

    /**
     * Loads the current node's row into the fields. Value nodes supply their stored vector, with
     * long and binary columns taken from fdSet pairs and every original synchronised. Key nodes
     * are read from the database by binding the Oid as a string to cursql. Returns -1 when the key
     * finds no row, otherwise 0.
     */
    int execute_preparedQuery(String cursql) throws ADOException{
        int lint = 0;
        try {
            lint = 0;
            int size_of_vec = fields.Count;
            // With no current node, the fields are left as they are.
            if ( this.CursorLib.CurrentOidNode == null)
                return 0;
            if (this.CursorLib.Is_Key_cursorlib == false) {

                Vector fds1 = (Vector)  this.CursorLib.CurrentOidNode.Oid;

                for (int i = 0; i < size_of_vec; i++) {
                    int type = fields.Field[i].Type;
                    if (type == 205 || type == 204
                        || type == 201 || type == 128) {
                        fdSet tfd1 = (fdSet) fds1.elementAt(i);
                        fields.Field[i].Cur_pos = 0;
                        fields.Field[i].Value = tfd1.Val;
                        fields.Field[i].ActualSize = tfd1.Size;
                    } else {
                        fields.Field[i].Value = fds1.elementAt(i);
                        fields.Field[i].isGotval = true;
                    }
                    fields.Field[i].OriginalValue = fields.Field[i].Value;
                }
                return 0;
            }
            // key cursor: read the row by its key

            if (pstmt != null)
                pstmt.close();
            pstmt = this.ActiveConnection.connection.prepareStatement(cursql);

            Object KeyObj =  this.CursorLib.CurrentOidNode.Oid;
            pstmt.setString(1, (String) KeyObj);

            rs = pstmt.executeQuery();

            DB2Tools.ClearData(this);

            if (rs.next()) {
                for (int i = 0; i < size_of_vec; i++) {
                    int type = fields.Field[i].Type;
                    fields.Field[i].Cur_pos = 0;
                    if (type == 205 || type == 204
                        || type == 201 || type == 128) {

                        fields.Field[i].GetfdValue();

                    } else {
                        fields.Field[i].Value = rs.getString(i + 1);
                        fields.Field[i].OriginalValue = fields.Field[i].Value;
                    }
                    fields.Field[i].isGotval = true;
                }

            } else{
                return -1;
            }
        } catch (SQLException e) {
            this.throwADOException(e);
        }

        return lint;
    }

    /**
     * Closes the given result, then rs, pstmt and stmt, setting each field to null; an
     * SQLException from one close is rethrown, and the objects after it are not reached.
     */
    void freeSQL(ResultSet reset) throws SQLException{

        try {
            if (reset != null) {
                reset.close();
                reset = null;
            }

            if (rs != null) {
                rs.close();
                rs = null;
            }

            if (pstmt != null) {
                pstmt.close();
                pstmt = null;
            }

            if (stmt != null) {
                stmt.close();
                stmt = null;
            }
        }
        catch (SQLException e) {
            throw e;
        }
    }
    
    /**
     * Purpose: return the page
     */
    public long getAbsolutePage() throws ADOException {
        valid_state_close();
        long ret = -1;
        // Returns -1 for CursorType 0 or 2 or an empty recordset, -3 at Eof and -2 at Bof.
        // Otherwise, with CursorLocation 3, it returns the page holding the current bookmark, and
        // -1 for other locations.
        if (this.CursorType == 0
                || this.CursorType == 2) {

            return -1;
        }
        if (this.RecordCount == 0) {
            ret = -1;
            return ret;
        }
        if (Eof) {
            ret = -3;
            return ret;
        }
        if (Bof) {
            ret = -2;
            return ret;
        }
        if (this.CursorLocation == 3) {

            long bookmark = get_bookmark(this.CursorLib.CurrentOidNode);

            long pageno = bookmark;
            // Bookmark 21 with PageSize 10 is on page 3; bookmark 20 is on page 2.
            if (pageno % this.PageSize > 0)
                pageno = (pageno / this.PageSize) + 1;
            else
                pageno = (pageno / this.PageSize);
            if (pageno == 0)
                pageno = 1;
            ret = pageno;

            return ret;

        }
        return -1;

    }

    /**
     * Purpose: return the current absoluteposition
     */
    public long getAbsolutePosition() throws ADOException {
        // Both flags together, as on an empty recordset, give -1 before the single-flag cases give
        // -3 and -2; only CursorLocation 3 reports a position.
        valid_state_close();
        long ret = -1;
        if (Bof && Eof) {
            ret = -1;
            return ret;
        }
        if (Eof) {
            ret = -3;
            return ret;
        }
        if (Bof) {
            ret = -2;
            return ret;
        }
        if ((this.CursorLocation == 3)) {

            if (SimpleAssign)
               return rowcount;
            else
               return this.get_bookmark(this.CursorLib.CurrentOidNode);

        }
        return -1;

    }

    public ADOCommand getActiveCommand()  throws ADOException{
        return ( ADOCommand ) ActiveCommand;
    }

    public ADOConnection getActiveConnection() throws ADOException{
        if (ActiveConnection!=null&&ActiveConnection.State!=0)
            return ( ADOConnection ) ActiveConnection;
        else
            throw new ADOException(3709,"The application requested an operation on an object with a reference to a closed or invalid Connection object." );
    }

    public final java.lang.String getAlias() {
        return "iASP_ADODB2cle 1.000";
    }//分配 联接实例，可能为空
    public boolean getBof() throws ADOException {
	    valid_state_close();
        return Bof;
    }

    public long getBookmark() throws ADOException{
        valid_state_close();
        if (Bof || Eof) throw  new ADOException(3021,"Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
        if(CursorLocation == 3)
            if( SimpleAssign ) return rowcount;
            else   return get_bookmark(CursorLib.CurrentOidNode);
        else
            return   get_bookmark(CursorLib.CurrentOidNode);
    }

    public long getCacheSize() throws ADOException{
        return CacheSize;
    }

    public long getCmdType() {
        return CmdType;
    }

    /**
     * These getters report the values requested before Start changed them for a batch open.
     */
    public long getCursorLocation() throws ADOException {
        if(blocation) return 2; else return CursorLocation;
    }
    
    public long getCursorType() throws ADOException {
        if(!blocation) return CursorType; else return bcurtype;
    }

    public long getEditMode() throws ADOException {
        valid_state_close();
        // STATUS 1 marks a row added and 2 a row changed in the pending batch; they are reported
        // as EditMode 2 and 1.
        if(LockType==4&&CursorLib.CurrentOidNode.STATUS!=8){
            // batch mode: the edit mode follows the status of the current node
            switch(CursorLib.CurrentOidNode.STATUS){
                case 1:	return 2;
                case 2:	return 1;
                default:  return EditMode;
            }
        }else{
            return EditMode;
        }
    }
    public boolean getEof() throws ADOException {
        valid_state_close();
        return Eof;
    }
    public Object getFieldValue(int fieldIndex,Object DefaultValue)  throws ADOException {
        return new ADOTools().getFieldValue(fieldIndex,DefaultValue);      
    }

    /**
     * A closed recordset without fields gets an empty collection.
     */
    public ADOFields getFields() throws ADOException {
        if ( fields ==null && State== 0)
        fields = new DB2Fields();
        return ( ADOFields ) fields;
    }


    /**
     * An empty filter is reported as "0", which setFilter treats as no filter.
     */
    public String getFilter() throws ADOException{
        if (Filter==null||Filter.equals("")) return "0";
        return Filter;
    }

    public long getLockType() throws ADOException{
        return LockType;
    }

    public long getMarshalOptions() throws ADOException{
        return MarshalOptions;
    }

    public int getMaxRecords() throws ADOException{
        return MaxRecords;
    } // update/delete/insert

    public int getNUM_Affected(){
        return (int)NUM_Affected;
    }

    /**
     * Recomputed on each call: PageSize 10 with 25 rows gives 3, and a PageSize at or above
     * RecordCount gives 1.
     */
    public long getPageCount() throws ADOException {
        valid_state_close();
        if( PageSize >= RecordCount) PageCount = 1 ;
        else if ( ( RecordCount % PageSize ) > 0 ) PageCount = RecordCount / PageSize + 1;
        else PageCount = RecordCount / PageSize ;
        return PageCount;
    }

    public long getPageSize() throws ADOException{
        return PageSize;
    }

    public ADOProperties getProperties() throws ADOException{
        if(properties==null)
            properties= new HProperties() ;
        if (State == 1)
           properties.Assgn(this);
        return(ADOProperties)properties;
    }		// total amount of the records

    /**
     * Schema results and other CursorLocation 3 cursors report the loaded count; in SimpleAssign
     * mode the query is re-executed and counted, returning -1 if that fails. Elsewhere the count
     * is returned unless the recordset is SimpleAssign or has CursorType 2, which give -1.
     */
    public long getRecordCount() throws ADOException{
        valid_state_close();
        if (isOpenSchema && CursorLocation==3) return RecordCount;
        
        if( CursorLocation == 3){
            if(SimpleAssign){
                RecordCount=0;
                try{
                    if(rs!=null)  rs.close(); 
                    rs=reExecute(); 
                    while(rs.next()!=false)
                        RecordCount++;
                    return RecordCount;
                }
                catch (SQLException e){ return -1; }
            }          
            return RecordCount;
        }
        if(!SimpleAssign && CursorType != 2) return RecordCount;
        return -1;
    }

    /**
     * Builds a [column][row] array for the chosen columns, starting at the current row and
     * advancing with MoveNext. Columns are named by string through DB2Tools.GetFdNo or by a number
     * truncated to an index, and an unknown name gives 429381. The row count is the number of rows
     * to the end, capped at numRows, and a null value leaves its slot null.
     */
    private Object getRowsValue(int numRows, Object columns) throws ADOException{
        int[] fieldIndexes = null ;
        String name = columns.getClass().getName();
        if (columns.getClass().isArray() ){
            int len = Array.getLength(columns);
            fieldIndexes = new int[len];
            for (int i = 0; i < len; i++) {
                int k ;
                Object  ii = Array.get(columns, i);
                
                if (ii.getClass().getName().equals("java.lang.String")  )
                     k = DB2Tools.GetFdNo(this,ii.toString());
                else
                    k = (int)(Double.valueOf(ii.toString())).floatValue();
                if (  k == -1) 
                    throw new ADOException(429381, "Can't found special col from fields" );
                fieldIndexes[i] = k;
            }
        } else {
            fieldIndexes = new int[1];
            int k = -1;
            if (name.equals("java.lang.String") )
               k = DB2Tools.GetFdNo(this,columns.toString());
            else {
               k = (int)( Double.valueOf(columns.toString())).floatValue();
                
                // A single numeric column must lie below the field count.
                if( k >= this.fields.getCount())
                    throw new ADOException(429381, "Can't found special col from fields" );
            }
            if ( k == -1 )
                throw new ADOException(429381, "Can't found special col from fields" );
            fieldIndexes[0] = k;
        }
        
        int fdcnt= fieldIndexes.length;
        long curRows = get_bookmark(CursorLib.CurrentOidNode);
        int c = (int)RecordCount - (int)curRows+1;
        if (c>numRows) c = numRows;
        Object[][] values = new Object[fdcnt][c];
        for(int row=0;row<c;row++) {
             for (int col = 0; col < fdcnt; col++) {
                Object value = new Object();
                int curfd = fieldIndexes[col];
                DB2Field field  = fields.Field[curfd];
                value = field.getValue() ;
                if(value!=null)  values[col][row] = getFieldValue(field.Type,value) ;
            }
             MoveNext();
        }
        return values;
    }

    public ResultSet getRs(){
        return   rs;
    }

    /**
     * Turns Filter into a WHERE condition on ExecuteSQL. The filter is rewritten by
     * ADOTools.getTempFilter and change_Filter and stored back in Filter, and unbalanced
     * parentheses give 3001.
     */
    String getExecuteSQL_1() throws ADOException {
        Filter = Filter.trim();
        Filter = ADOTools.getTempFilter(ExecuteSQL, Filter, numtbsid);
        Filter = change_Filter(Filter);
        String strchk = new String();
        String strx = Filter.trim();
        int l = strx.length();
        int highbracket=0;
        int lowbracket=0;
        for( int i=0; i!=l; i++){
            if( strx.charAt(i)=='(' ) highbracket++;
            else if(strx.charAt(i)==')') lowbracket++;
            else strchk = new StringBuffer(String.valueOf(strchk)).append(strx.charAt(i)).toString();
        }
        if( highbracket!=lowbracket ) throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
        String sql = Verify_TbnameSQLsent( ExecuteSQL );
        
		// Check if SQL Stament has WHERE word.
		// if yes: add new criteria to the old ones
		// else: add WHERE word.
        int fl = sql.toUpperCase().indexOf(" WHERE ");
        // Without a WHERE, the condition goes before ORDER BY or at the end. With one, it is
        // placed first and joined by and, so filter B=2 on "select * from t where a=1" gives
        // "select * from t where B=2 and  a=1".
        if( fl == -1 ) {
            boolean hasorder = false; 
            int orderfl = sql.toUpperCase().indexOf(" ORDER ");
            if( orderfl != -1 && sql.substring(orderfl+6).trim().toUpperCase().indexOf("BY ") != -1 ) {
                hasorder = true;
                sql = sql.substring(0, orderfl) + " where " + Filter + " " + sql.substring(orderfl);
            }
            if( !hasorder )
                sql = sql + " where " + Filter;
        }
        else 
        {        
            sql = sql.substring(0, fl+6) + " " + Filter + " and " + sql.substring(fl+6);
        }
        return sql;
    }

    /**
     * Appends Sort to ExecuteSQL, opening an ORDER BY or extending one already there: Sort "a
     * desc" on "select * from t" gives "select * from t ORDER BY a desc". ExecuteSQL keeps the
     * result.
     */
    String getExecuteSQL() throws ADOException{
        String sql;
        String tmp = Verify_TbnameSQLsent(ExecuteSQL);
        if(tmp == null) throw new ADOException(8,"The specifies field can't be sort");

        if(tmp.toLowerCase().indexOf(" order by ")== -1)
            sql=tmp+" ORDER BY ";
        else
            sql=tmp+" , ";

        sql=sql+Sort;

        ExecuteSQL = sql;  

        return sql ;
    }

    public String getSort() throws ADOException{
        return Sort;
    }

    public String getSource() throws ADOException{
        return Source;
    }

    public long getState() throws ADOException{
        return State;
    }

    /**
     * Outside batch mode the status is 262144 for a deleted row and 0 otherwise. In batch mode,
     * EditMode 2, 1 and 4 give 1, 2 and 4; with no edit the current node's STATUS is returned, or
     * 8 in SimpleAssign mode.
     */
    public long getStatus() throws ADOException{
        valid_state_close();
        if(LockType!=4){
            if(EditMode==4) return 262144;
           return 0 ;
        }else{
            if(EditMode==0)
                if(SimpleAssign) return  8;
                else return CursorLib.CurrentOidNode.STATUS;
            else if(EditMode == 2) return 1;
            else if(EditMode == 1) return  2;
            else if(EditMode == 4) return  4;
            else return Status;
        }
    }	// jdbc_odbc driver

    /**
     * Counts nodes from the first one until one holds the same Oid object as lcurrent, comparing
     * references, so the third data node gives 3; SimpleAssign returns rowcount instead.
     */
    long get_bookmark(OIDNODE lcurrent){
        if(SimpleAssign) return rowcount;
        else{
            OIDNODE tmpprev = CursorLib.BOFOidNode.Next;
            long mark = 1;
            Object has_oid = lcurrent.Oid;
            while (tmpprev.Oid !=has_oid) {
                if (tmpprev.Next != null) tmpprev = tmpprev.Next;
                mark++;
            }
            return mark;
        }
    }

    private DB2Field initField(String name, int type, int dfsize, int p){
        DB2Field fd=new DB2Field();
        fd.Name=name;
        fd.Type=type;
        fd.DefinedSize=dfsize;
        fd.Precision=p;
        fd.parentfds = fields ;
        return fd;
    }

    /**
     * Also points the collection back at this recordset through parentdy.
     */
    private void initFields(long count) {
        fields = new DB2Fields();
        fields.Count = (int)count;
        fields.parentdy = this;
    }

    /**
     * Two sentinels with no nodes between them; the null BOFOidNode.Next is what DMFetch checks
     * for an empty list.
     */
    private void newCursorLib_null(CURSORLIB newLib){
        newLib.BOFOidNode = new OIDNODE(null);
        newLib.EOFOidNode =new OIDNODE(null);
        newLib.BOFOidNode.Next = null;
    }

    /**
     * Defines one field per result column from the metadata: name, JDBC and converted types,
     * catalog, schema, table, scale, sizes, precision and attribute flags.
     */
    void newField(ResultSetMetaData rsmd) throws ADOException{
        try{
            ADOTools tools = new ADOTools();
            String m_connectstr = tools.filterBlank(ActiveConnection.ConnectionString);
            String drivername =tools.getDriverName(m_connectstr, m_connectstr.toLowerCase());
            // Any driver other than the one named here sets is_jdbcodbc and also
            // DB2Tools.is_jdbcodbc_driver, a static flag that this class never clears.
            if (!drivername.equals("COM.ibm.db2.jdbc.app.DB2Driver")){
                is_jdbcodbc = true;
                DB2Tools.is_jdbcodbc_driver = true;
            }
            int n = rsmd.getColumnCount();
            initFields(n);
            fields.Field = new DB2Field[n];
            for(int i=0; i<n; i++){
                int type;

                fields.Field[i] = new DB2Field();
                fields.Field[i].Name = rsmd.getColumnName(i+1);
                type = rsmd.getColumnType( i+1);	// JDBC value
                fields.Field[i].SQLType = type;
                
                fields.Field[i].dbName = ActiveConnection.connection.getCatalog();
                fields.Field[i].SchemaName = rsmd.getSchemaName(i+1);
                
                fields.Field[i].TableName = valid_tbname ;
                int tmpNumericScale = rsmd.getScale( i+1); //NumericScale
                int tmpType = ADOTools.convertJDBCtoADOType(type,tmpNumericScale);
                // Only types 14 and 131 keep the driver's scale; other types get 255.
                if(tmpType==14 ||tmpType==131)
                {
                    fields.Field[i].NumericScale=tmpNumericScale;
                }
                else    fields.Field[i].NumericScale=255;
                fields.Field[i].Type = tmpType;
                fields.Field[i].DefinedSize = rsmd.getColumnDisplaySize(i+1);
                fields.Field[i].Precision = rsmd.getPrecision(i+1);
                fields.Field[i].isAutoInc = rsmd.isAutoIncrement(i+1);
                // Attributes are sums of flags: a nullable, writable, short column has 32 + 64 + 4
                // + 16, that is 116, added to its Attributes.
                if(rsmd.isNullable(i+1) == 1){
                    fields.Field[i].Attributes +=  32 ;
                    fields.Field[i].Attributes +=  64 ;
                }
                if( rsmd.isWritable(i+1)) {
                    fields.Field[i].Attributes +=  4 ;
                }
                else {
                    fields.Field[i].Attributes +=  8 ;
                }
                // Text columns of type 129 and 200 take their display size as ActualSize;
                // DB2Tools.makedatatype handles the others.
                if ( (tmpType == 129) || (tmpType == 200) )
                    fields.Field[i].ActualSize = rsmd.getColumnDisplaySize(i+1);
                else DB2Tools.makedatatype(fields.Field[i]);

                if (  tmpType == 205 ||  tmpType == 128 || tmpType == 204  )
                    fields.Field[i].Attributes +=  128 ;
                else
                    fields.Field[i].Attributes +=  16 ;

                fields.Field[i].parentfds = fields ;
                fields.Field[i].ordinalposition = i; // 0 based
            }
        }catch(SQLException e){ throwADOException(e);
        }
    }

    /**
     * Runs CursorLib.name again and returns the new result, through the reusable Statement or,
     * when the command has question marks, through a freshly prepared statement with bound
     * parameters. SimpleAssign moves, counts and reloads use it.
     */
    ResultSet reExecute() throws ADOException{
        try{
            ResultSet set;
            if(ActiveCommand!=null)
               {
                if (ActiveCommand.Num_Quest == 0 ){
                    if (stmt == null) {
                        stmt = ActiveConnection.connection.createStatement();
                    }
                    set = stmt.executeQuery(CursorLib.name);
                }
                else {
                    if (pstmt != null)
                        pstmt.close();
                    pstmt = ActiveConnection.connection.prepareStatement(CursorLib.name);
                    BindParams(pstmt);
                    set = pstmt.executeQuery();
                }
            }
            else{
                if (stmt==null)
                    stmt = ActiveConnection.connection.createStatement();
                 set = stmt.executeQuery(CursorLib.name);
            }
            return set;
        }catch(SQLException e){ throwADOException(e); return null;}
    }

    /**
     * Flushes the current state. On a closed recordset with an open connection, it executes Source
     * once so the fields are defined. In batch mode it queues the current edit through saveValue;
     * otherwise DMSQLSetPos_2 writes a pending edit.
     */
    public void saveSingle() throws ADOException{
     try {
        // A closed recordset without a usable connection has nothing to flush and returns quietly;
        // an empty Source is a type mismatch.
        if(State==0){
            if( ActiveConnection == null ||  ActiveConnection.State == 0  ){
                return;
            }else if(Source==null||Source.equals("")){
                throw new ADOException(-2147352571,"Type mismatch.");
            }
            if(!Retrievedfds)
            try{
                if(ActiveCommand != null)
                {
                 ActiveCommand.Num_Quest = ADOTools.getNum_Quest(Source);
                 if ( ActiveCommand.Num_Quest == 0 ){
                     stmt = ActiveConnection.connection.createStatement();
                     rs = stmt.executeQuery(Source);
                 }
                 else   {
                    ActiveCommand.Parameters =    ActiveCommand.getParameters();
                    pstmt=ActiveConnection.connection.prepareStatement(Source) ; 
                    BindParams( pstmt);
                    rs=pstmt.executeQuery(); 
                 }
                
                }
                else {
                 stmt = ActiveConnection.connection.createStatement();
                 rs = stmt.executeQuery(Source);
                }
                   if(rs != null)  newField(rs.getMetaData() );
                   Retrievedfds=true;
            }catch(SQLException e){
                throwADOException(e);
            }
        }else if(LockType==4){
            saveValue();
        }else if(EditMode!=0){
            DMSQLSetPos_2(); // put the change to DB.
            // EditMode 4 is kept so the next move unlinks the deleted row through DeleteOidNode.
            if (EditMode !=4)
                 EditMode = 0;
        }
    }catch(ADOException ae ){ throw ae ;
    }
    }

    void moveCursor_to_BookMark(long i) throws ADOException{
        moveCursor_to_BookMark(new Long( i ).toString() );
    }

    /**
     * Positions on the row with the given 1-based number; a null, empty or out-of-range bookmark
     * gives 3159, and otherwise Eof and Bof are cleared.
     */
    public void moveCursor_to_BookMark(String i) throws ADOException{
        if(i==null) throw new ADOException(3159,"Invalid BookMark.");
        if(i.equals("")) throw new ADOException(3159,"Invalid BookMark.");
        int ir = 0;
        if(SimpleAssign)  ir = dynDMFetch( 10,i );
        else ir = DMFetch(10,i);

        if(ir==300){
            throw  new ADOException(3159,"Invalid BookMark.");

        }
        Eof=false;
        Bof=false;
    }

    /**
     * Runs a move through dynDMFetch or DMFetch and turns its code into flags: 100 sets Eof after
     * a next move and Bof after the others, -1 sets both, and anything else clears them. EditMode
     * is 0 afterwards in every case.
     */
    void mMOVERECORD(int directive) throws ADOException {
        saveSingle();
        int ir = 0;
        if(SimpleAssign)  ir = dynDMFetch(directive,null);
        else ir = DMFetch(directive,null);

        if(ir==100){
            if (directive== 13) {
                Eof=true;
            } else {
                Bof=true;
            }
        }
        else if (ir==-1){
            Eof=true;
            Bof=true;
        }
        else {
            Eof=false;
            Bof=false;
            EditMode= 0;
        }
        EditMode= 0;
    }

    /**
     * Goes to row i, counted from 1, after unlinking a deleted row. In SimpleAssign mode a missing
     * row sets Eof for a positive i and Bof for a negative one. Otherwise the walk starts at the
     * first node: with 3 rows, a target of 4 meets the EOF sentinel and sets both flags, while a
     * target below 1 sets Bof. An empty list leaves everything unchanged.
     */
    void moveCursorPosition(long i) throws ADOException{
        if (EditMode == 4)
            DeleteOidNode(20);
        if(SimpleAssign){
          if( dynDMFetch(10,new Long(i).toString() )==300){
            if ( i > 0 )  Eof = true;
             else if( i < 0 )
               Bof = true;
          }
        }else{
            int target;

            OIDNODE mvprev = CursorLib.BOFOidNode.Next;
            if( mvprev==null){
                return;
            }
            if((target = (int)i)<1){
                Bof = true;
                return;
            }
            for( int mk=1; mk < target; mk++ ){
                if(mvprev.Next.Oid==null){Eof=true;Bof=true;return;}
                mvprev = mvprev.Next;
            }
            CursorLib.CurrentOidNode = mvprev;
            Bof=false;
            Eof=false;
            execute_preparedQuery( FetchSQL );
        }
     }
    /**
     * Queues the current row's edit for UpdateBatch and does nothing when there is no edit. An add
     * first gets a node through BatchAdd, changes become fdSet entries, and a delete becomes an
     * operation 3 entry that carries the row to match.
     */
    public void saveValue() throws  ADOException{
        if ( EditMode == 0 )
            return;
        if(AllBatchFds == null)
            AllBatchFds = new Vector();

        addin = new Vector();
	boolean changed = false;
        int i=0;
        
        DB2Field curfd = null;

        if (EditMode == 2){
            RecordCount++;
            BatchAdd();
        }
        Vector vector = null;
        // Each changed column's position is recorded in vector, and its change flag is cleared.
        if(EditMode != 4  ){
	    vector = new Vector();
            for(int fdidx=0; fdidx<fields.Count; fdidx++) {
                fdSet afdSet = null;
                curfd = fields.Field[fdidx];
                int cur_type = curfd.Type;
                if(curfd.isChanged== true){
                    changed = true;
                    curfd.isChanged = false;

                    //ignore binary and long character fields
                    if(cur_type != 128 && cur_type != 204 && cur_type != 205  &&  cur_type != 201) {

                        afdSet = new fdSet();
                        afdSet.index = fdidx;
			vector.addElement(new Integer(fdidx));

                        afdSet.Name = curfd.Name;
                        afdSet.Type = curfd.Type;
                        afdSet.SQLType = curfd.SQLType;
                        afdSet.Val = curfd .getValue();
                        afdSet.Size = curfd.ActualSize;
                    }
                }
                if(afdSet != null) {
                    addin.addElement(afdSet);
                }
            }

	    // A node already added or changed in this batch keeps its earlier entry's columns: fdSets
	    // for columns not changed this time are put in front, so the new entry covers every column
	    // changed since the last UpdateBatch.
	    if(CursorLib.CurrentOidNode.STATUS==1 || CursorLib.CurrentOidNode.STATUS==2)
	    {
                Vector vfd = ((CURFDS) AllBatchFds.elementAt(CursorLib.CurrentOidNode.index)).vfd;
                //regain the value
                int ifd;
                for(i=0;i<vfd.size();i++) {
                    ifd = (( fdSet ) vfd.elementAt(i)).index;
                    if( !vector.contains(new Integer(ifd))){
                        addin.insertElementAt(( fdSet ) vfd.elementAt(i),0);
                    }
                 }
            }
        }
        else {
            CURFDS add_delFd = new CURFDS(); //delete
            
            // Deleting a row added in this batch turns its add entry into 99, which UpdateBatch
            // passes over. Deleting a changed row neutralises its update entry in the same way and
            // queues a delete matched on the original snapshot. Any other row queues a delete
            // matched on its own node.
            if(CursorLib.CurrentOidNode.STATUS==1){
                //delete record added before execute update
                add_delFd.Operation = 99;
                         
                AllBatchFds.setElementAt(add_delFd,CursorLib.CurrentOidNode.index);
            }else if ( CursorLib.CurrentOidNode.STATUS==2){
                //delete a record that was updated before
                add_delFd.Operation = 3;
                OIDNODE olddata = (( CURFDS) AllBatchFds.elementAt(CursorLib.CurrentOidNode.index)).oldOid;
                add_delFd.oldOid = olddata;
                CURFDS alldata= new CURFDS();
                alldata.Operation = 99;
                AllBatchFds.setElementAt(alldata,CursorLib.CurrentOidNode.index);
                AllBatchFds.addElement(add_delFd);
				
            }else{
                add_delFd.oldOid = CursorLib.CurrentOidNode;
                add_delFd.Operation = 3;
		AllBatchFds.addElement(add_delFd);
            }	  
        }

        if(changed == true )	{
		// update
            CURFDS afd = new CURFDS();
                afd.vfd = addin;

                boolean has_had_value_in_AllBatchFds = false;
                // A row deleted in this batch cannot take further changes except as a new row.
                if( PrevEditMode==4 &&EditMode!=2)
                    throw new ADOException(-2147467269,"Record is deleted");
                // The first change of a row snapshots its current Oid as oldOid, marks the node
                // through beFiltered, and gives the node the position its entry is about to take.
                // Later changes replace that entry and keep the first snapshot, so UpdateBatch
                // still matches the stored row.
                if( EditMode == 1 && CursorLib.CurrentOidNode.STATUS !=1) {
                    if(!CursorLib.CurrentOidNode.beFiltered) {//1： 此记录没有update 过
                        Object  has_oid =  CursorLib.CurrentOidNode.Oid;
                    	afd.oldOid  = new OIDNODE(has_oid);
                        CursorLib.CurrentOidNode.beFiltered = true;
                        CursorLib.CurrentOidNode.index = AllBatchFds.size();
                    }else{ //2、 此记录以前update 过
                        has_had_value_in_AllBatchFds = true;
                        afd.oldOid = ((CURFDS) AllBatchFds.elementAt(CursorLib.CurrentOidNode.index)).oldOid;
                    }
            }else {
                 if(CursorLib.CurrentOidNode.STATUS==1){
                     has_had_value_in_AllBatchFds = true;
                 }
            }
            // In UpdateBatch, operation 1 inserts, 2 updates and 3 deletes.
            if(EditMode==2 || CursorLib.CurrentOidNode.STATUS==1)
                afd.Operation = 1; //added
            else if (EditMode == 1 || CursorLib.CurrentOidNode.STATUS==2 )
                afd.Operation = 2;
            else afd.Operation = 3;
            if(has_had_value_in_AllBatchFds==false)
                AllBatchFds.addElement(afd);
            else AllBatchFds.setElementAt(afd,CursorLib.CurrentOidNode.index);

		// BatchRepl copies changes to existing rows into their node; a new row is only marked
		// STATUS 1, since BatchAdd has already stored its values.
		if( EditMode == 1 || CursorLib.CurrentOidNode.STATUS ==2 ){
                    BatchRepl();
                }
                else if( EditMode == 2 ) {
                    CursorLib.CurrentOidNode.STATUS = 1 ;
                }
        }
    }
/**
 * Moves to the first row of page value, so page 3 with PageSize 10 starts at row 21. Refused below
 * page 1, and when CursorLocation is not 3 and CursorType is 0 or 2.
 */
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

	this.moveCursorPosition(NewPageStart);//移动cursor position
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

	this.moveCursorPosition(value);
}  

/**
 * Takes the command's text as Source and the command's connection; allowed only while closed.
 */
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

/**
 * Checks the number through Long and moves to that row; when CursorLocation is not 3, CursorType 0
 * and 2 are refused.
 */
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

/**
 * A bookmark that is not a whole number gives 3159.
 */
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

/**
 * Stores the filter after convert.Compatible even while closed, and Start applies it on opening.
 * On an open recordset, "", "0" and "-1" drop the filter and reload from Source with any Sort.
 * Other text has its parentheses removed by strfilter, goes through change_Filter, and is added to
 * the statement as WHERE or AND before any ORDER. The cursor is rebuilt, and the statement is kept
 * in FilterSQL for Resync.
 */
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
		if (this.Sort != null && !this.Sort.equals(""))
			this.ExecuteSQL = getExecuteSQL();
		this.CursorLib = this.CreateCursorLib(this.ExecuteSQL,null);
		this.checkCursorLib();
		this.Eof = false;
		this.Bof = false;
		return;
	}

	String m_szFilter = this.strfilter(m_szTmp1);
	String m_szTmp = this.change_Filter(m_szFilter); 
	this.ExecuteSQL = this.Source;
	if (this.Sort != null && !this.Sort.equals(""))
		this.ExecuteSQL = getExecuteSQL();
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
	// With Source "select * from t order by a" and filter "b = 1", the result is "select * from t
	// WHERE B = 1 order by a", upper-cased by change_Filter.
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

/**
 * Only values 1 to 4 are accepted, and only while closed.
 */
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

/**
 * Accepted only with CursorLocation 3 on an open recordset.
 */
public void setMarshalOptions(long value) throws ADOException {
	this.valid_state_close();
	if (this.CursorLocation != 3) {
		throw new ADOException(3001,"The operation requested by the application is not supported by the provider. ");
	}else {this.MarshalOptions = value;} 
}  

/**
 * 0 means no limit, because Start adds the condition only when MaxRecords is above 0.
 */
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
 
/**
 * PageCount follows at once: PageSize 10 with 25 rows gives 3.
 */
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
 
/**
 * Stores the sort and, on an open recordset, reorders by re-running the statement. The text is one
 * field name, optionally followed by asc or desc; anything else after the space gives error 8, and
 * long and binary fields are refused. The field is appended to the ORDER BY in ExecuteSQL, so a
 * second call adds to the order left by the first; "price desc" on "select * from t" gives "select
 * * from t ORDER BY price DESC".
 */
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
		// An empty sort rebuilds the statement from Source with the filter reapplied.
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

/**
 * Runs a schema query for QTYPE through the connection's DatabaseMetaData, using objName as
 * restrictions copied into objname, and loads every row as text into a new cursor list. More
 * restrictions than a type allows give 3251.
 */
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
				// With four or five restrictions the first three are copied; for QTYPE 12 the
				// table slot then takes the fifth element, or null when there are only four. With
				// fewer than four, QTYPE 12 also clears the table slot.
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
				// A missing schema restriction defaults to ADOTools.UserName when that is set.
				if (objname[1] == null )
					if (ADOTools.UserName != null) objname[1] = ADOTools.UserName ;
				if (objname[2] != null){
					objname[2] = objname[2].trim();
					// A table name containing a space is wrapped in double quotes.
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
				// The fourth restriction lists table types separated by commas: "TABLE,VIEW"
				// becomes the array TABLE, VIEW.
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
                // A null table name is passed as empty text, and a fourth restriction is refused.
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
				// For QTYPE 22 the second column, a JDBC type number, is stored as the type
				// ADOTools.convertJDBCtoADOType maps it to.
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



	// PageCount rounds up and is at least 1, as in checkCursorLib.
	if ((this.RecordCount % this.PageSize) > 0)
		this.PageCount = this.RecordCount / this.PageSize + 1;
	else
		this.PageCount = this.RecordCount / this.PageSize;
	
	if (this.PageCount == 0) this.PageCount = 1; 

	// The first row is loaded through DMFetch; 100 means the result was empty and sets both flags.
	int  Status = this.DMFetch(12,null);
	if (Status == 100) {
		this.Bof = true;
		this.Eof = true;
	}

	this.State = 1;
}
/**
 * Removes every parenthesis and checks that the count balances: "(a=1)" gives "a=1", while "(a=1"
 * gives 3251.
 */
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

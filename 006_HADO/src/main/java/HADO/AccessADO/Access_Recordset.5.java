/*
 * Exposes an ADO-style recordset over a cursor library (CursorLib) that holds rows as a linked
 * list of record nodes. Open(String) validates state and source, adjusts the requested cursor type
 * and then calls Start. The Move methods update AbsolutePosition, Eof and Bof and then hand
 * repositioning to the cursor helpers or fetch routines. GetString, Resync and Requery read or
 * rebuild that same cursor, and SortCursorLib reorders its nodes in place by one column. Every
 * method shares State, Eof, Bof, AbsolutePosition, RecordCount, CursorType and CursorLib, so
 * navigation only makes sense after a successful Open.
 */
package HADO.AccessADO;
import ADOInterface.ADOConnection;
import ADOInterface.ADOException;
import ADOInterface.ADORecordset;

import HADO.ADOTools;
import HADO.HConnection;
import HADO.HError;

import halc.com.IASPCom;
import java.util.Vector;

public class Access_Recordset implements ADORecordset,IASPCom {

	/**
	 * Specify an ordinal position for which record is the current record.
	 */
	long AbsolutePosition = -1;
	/**
	 * Indicates whether the current record is after the last record in a Recordset object.
	 */
	boolean Eof = false;
	/**
	 * Indicates whether the current record is before the first record in a Recordset object.
	 */
	boolean Bof = false;
	/**
	 * Sets or returns a Long value that indicates the location of the cursor engine. Read/write.
	 */
	long CursorLocation = 2; 
	/**
	 * Sets or returns CursorTypeEnum value that indicates the type of cursor used in a Recordset object.
	 */
	long CursorType = 0;
	/**
	 * Returns the Recordset or Command object or Connection object.
	 */
	String Source = "";
	/**
	 * Returns a Long value that describes if the Recordset object is open, closed, connecting, executing, or retrieving data.
	 */
	public long State = 0;
	/**
	 * Indicates the number of pages assigned to a Recordset object.
	 */
	long PageCount = -1;
	/**
	 * Indicates the maximum number of records in a Recordset object.
	 */
	long PageSize = 10;
	/**
	 * A Connection object that represents an open connection to a data source.
	 */
	HConnection ActiveConnection = null;
	
	
	/**
	 * Contains all of the Field objects for the current Recordset object.
	 */
	public Access_Fields fields = null;

	/**
	 * dogetrecord set QTYPE
	 */
	int QTYPE = -1;
	/**
	 * is open schema
	 */
	boolean isOpenSchema = false;
	/**
	 * ADOTools
	 */
	ADOTools adoTools = new ADOTools();
	
	/**
	 * is filtered
	 */
	boolean Filtered = false;
	/**
	 * filter sql
	 */
	String FilterSQL = null;
	
	/**
	 * cursor lib
	 */
	public CURSORLIB CursorLib = null;
	/**
	 * The Recordset object's RecordCount property
	 */
	public long RecordCount =0;
	
	/**
	 * Set to true only by Open(String), when CursorLocation 2 with a requested CursorType of 2 is
	 * downgraded to CursorType 1; CursorLocation 3 changes the type without setting this flag.
	 */
	boolean dyCursortype_changed = false;
	
	/**
	 * SQL used to reopen the recordset in Requery
	 */
	String ExecuteSQL = null;
	
	/**
	 *  Returns a Variant String consisting of all the records of the Recordset object separated by the default delimiters(each column separated by tab,
	 *  each row separated by a carriage return)
	 *  @param StringFormat  StringFormatEnum value that determines the format of the output.
	 *  @param NumRows  Specifies the number of rows to return in the string. If not specified, the entire recordset is converted.
	 *  @return    Returns a Variant String.
	 *  @exception ADOException
	 */
	public Object GetString(int StringFormat, int NumRows) throws ADOException{
		
		// Only StringFormat 2 is accepted; any other value raises 3001 before any row is read.
		if(StringFormat!=2) throw new ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		// NumRows -1 means every remaining row, because Run_getString stops early only when its
		// row counter equals NumRows, which never happens for -1; 0 and values below -1 are
		// rejected.
		if (NumRows==0 || NumRows < -1 ) throw new ADOException(3219,"The operation requested by the application is not allowed in this context.");
		// Uses tab between columns, newline after each row, and an empty string for null or
		// non-String values.
		return Run_getString(StringFormat,NumRows,"\t","\n","");	
		
	}
	
	
	/**
	 * Returns a Variant String consisting of all the records of the Recordset object separated by the specified column delimiter. 
	 * @param StringFormat  StringFormatEnum value that determines the format of the output.
	 * @param NumRows  Specifies the number of rows to return in the string. If not specified, the entire recordset is converted.
	 * @param ColumnDelimiter A String that specifies the delimiter to separate columns of data. The default delimiter is a tab.
	 * @return    Returns a Variant String.
	 * @exception ADOException
	 */
	public Object GetString(int StringFormat, int NumRows, String ColumnDelimiter) throws ADOException{
		
		if(StringFormat!=2) throw new ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		if (NumRows==0 || NumRows < -1 ) throw new ADOException(3219,"The operation requested by the application is not allowed in this context.");
		// A null or empty delimiter falls back to tab, so a caller cannot ask for columns with no
		// separator.
		if (ColumnDelimiter==null || ColumnDelimiter.equals("")) ColumnDelimiter="\t";
		return Run_getString(StringFormat,NumRows,ColumnDelimiter,"\n","");	
		
	}
	/**
	 * 
	 * @param StringFormat  StringFormatEnum value that determines the format of the output.
	 * @param NumRows  Specifies the number of rows to return in the string. If not specified, the entire recordset is converted.
	 * @param ColumnDelimiter  A Variant String that specifies the delimiter to separate columns of data. If omitted, the default is a tab character.
	 * @param RowDelimiter  A Variant String that specifies the delimiter to separate rows of data. If omitted, the default is a carriage return.
	 * @return Returns a Variant String. The number of rows and columns in the returned string are as specified by the optional arguments.
	 * @exception ADOException
	 */
	public Object GetString(int StringFormat, int NumRows, String ColumnDelimiter, String RowDelimiter) throws ADOException{
		if(StringFormat!=2) throw new ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		if (NumRows==0 || NumRows < -1 ) throw new ADOException(3219,"The operation requested by the application is not allowed in this context.");
		if (ColumnDelimiter==null || ColumnDelimiter.equals("")) ColumnDelimiter="\t";
		// An empty row delimiter falls back to newline in the same way as the column delimiter.
		if (RowDelimiter==null || RowDelimiter.equals("") ) RowDelimiter="\n";
		return Run_getString(StringFormat,NumRows,ColumnDelimiter,RowDelimiter,"");
		
	}
	/**
	 * 
	 * @param StringFormat  StringFormatEnum value that determines the format of the output.
	 * @param NumRows  Specifies the number of rows to return in the string. If not specified, the entire recordset is converted.
	 * @param ColumnDelimiter  A Variant String that specifies the delimiter to separate columns of data. If omitted, the default is a tab character.
	 * @param RowDelimiter  A Variant String that specifies the delimiter to separate rows of data. If omitted, the default is a carriage return.
	 * @param NullExpr   A Variant String to be used in place of Null values.
	 * @return Returns a Variant String. The number of rows and columns in the returned string are as specified by the optional arguments.
	 * @exception ADOException
	 */
	public Object GetString(int StringFormat, int NumRows, String ColumnDelimiter, String RowDelimiter, String NullExpr) throws ADOException{
		if(StringFormat!=2) throw new ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		if (NumRows==0 || NumRows < -1 ) throw new ADOException(3219,"The operation requested by the application is not allowed in this context.");
		if (ColumnDelimiter==null || ColumnDelimiter.equals("")) ColumnDelimiter="\t";
		if (RowDelimiter==null || RowDelimiter.equals("")) RowDelimiter="\n";
		// Null becomes the empty string so Run_getString never concatenates the literal text
		// "null" for missing values.
		if (NullExpr==null || NullExpr.equals("") ) NullExpr="";
		return Run_getString(StringFormat,NumRows,ColumnDelimiter,RowDelimiter,NullExpr);
		
	}
	
	/**
	 * Moves the position of the current record in a Recordset object. 
	 * @param CacheSize  The number of records to move.
	 * @exception ADOException
	 */
	public void Move(int CacheSize) throws ADOException{
		// Pending single-record changes are saved before any range checks run.
		saveSingle();
		// A forward-only cursor (CursorType 0) with QTYPE -1 rejects a negative offset; with any
		// other QTYPE a backward move is allowed here.
		if ( CursorType==0 && CacheSize<0 && QTYPE==-1) 
			throw new ADOException(-2147217884,"The rowset does not support fetching backwards.");
		// A zero offset returns at once and leaves Eof, Bof and the position untouched.
		if ( CacheSize==0 ) return;
		long rowposition=0;
		// With CursorType 2 the target comes from CursorLib.rowid instead of AbsolutePosition, and
		// none of the Eof checks below apply.
		if ( CursorType==2 ){
			rowposition=CacheSize+CursorLib.rowid;
		}else{
			// When the offset exactly cancels the position, e.g. AbsolutePosition 3 and CacheSize
			// -3, the else branch lands on row 1.
			if ( (CacheSize+AbsolutePosition)!=0 ){
				// Already at Eof, moving beyond RecordCount, or moving at all in an empty set,
				// raises 3021.
				if (Eof && ((CacheSize+AbsolutePosition)>RecordCount || RecordCount==0))
					throw new ADOException(3021,"Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
				// Backward move that stays inside the set from a row other than the last: e.g.
				// AbsolutePosition 5, CacheSize -2, RecordCount 10 gives rowposition 1 + (-2) + 5
				// = 4.
				if (CacheSize<0
						&&(CacheSize+AbsolutePosition)>0
						&& (CacheSize+AbsolutePosition)<RecordCount
						&&AbsolutePosition!=RecordCount){
					Eof=false;
					Bof=true;
					rowposition=1+CacheSize+AbsolutePosition;
				}else if( Eof && AbsolutePosition==RecordCount && CacheSize<0 )
					throw new ADOException(3021,"Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
				else
					rowposition=CacheSize+AbsolutePosition;
			}else{
				// Both the target and AbsolutePosition are set to 1 here, so moveCursorPostion
				// below receives row 1.
				rowposition=1;
				AbsolutePosition=1;
			}	
		}
		// The dynamic path ends here; a target of zero or less marks both Bof and Eof, and
		// otherwise rowid is stored before DynDMFetch(10) is called.
		if (CursorType==2){
			
			if ( rowposition<=0) {
				Bof=true;
				Eof=true;
			}
			else {
				CursorLib.rowid=rowposition;
				DynDMFetch(10);
			}
			return;
		}
		// A target further back than the current position, e.g. AbsolutePosition 2 with
		// rowposition -3, sets only Bof; any other negative target sets both flags.
		if (rowposition<-AbsolutePosition){
			// offset lies before the first record: only BOF is set
			Bof=true;
			return;
		}else if(rowposition<0){
				Bof= true;
				Eof= true;
			return;
		}else{			
			// All remaining targets are absolute row numbers passed to moveCursorPostion.
			moveCursorPostion(rowposition );
		}		
		
	}
	
	/**
	 * Moves the position of the current record in a Recordset object. 
	 * Note: If you traverse the Recordset object by setting the AbsolutePosition or AbsolutePage property, 
	 * returns the value of the AbsolutePosition property and saves the record for speedier processing the next time you attempt to retrieve it.
	 * @param CacheSize  The number of records to move.
	 * @param Start  A Variant whose value is a bookmark that is a valid Bookmark for the recordset.
	 * @exception ADOException
	 */
	public void Move(int CacheSize,int Start) throws ADOException{
		// A negative AbsolutePosition is clamped to 0 so the range check below works from the
		// start of the set.
		long LongAP=getAbsolutePosition()<0 ? 0 : getAbsolutePosition();
		// Both tests apply only when Eof and Bof are both set, and LongAP is advanced only if the
		// first part is false; e.g. LongAP 0, CacheSize 3, RecordCount 2 gives 3 > 2 and raises
		// 3021.
		if ((Eof&&Bof && CacheSize<0) || (Eof&&Bof&&(LongAP+=CacheSize)>RecordCount)) 
			throw new ADOException(3021,"Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
		// Start 1 moves from the first record, 2 from the last and 0 from the current one; any
		// other value raises 3159.
		if ( Start==1 ) {
			// At Eof a negative offset from the first record is not applied: both flags are set
			// and no move happens.
			if ( Eof&& CacheSize<0 ){
				Eof=true;
				Bof=true;
				return;
			}
			else MoveFirst();
		}
		else if (Start==2) MoveLast();
		else if ( Start!=0 ) throw new ADOException(3159);
		else {
			// A relative move from the current record is refused when the position reports -2
			// while Bof is set.
			if ( (getAbsolutePosition()==-2)&&Bof ){
				throw new ADOException(3021,"Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
			}
		}
		// The relative offset is applied only after any MoveFirst or MoveLast, so the offset
		// counts from that record.
		Move(CacheSize);
		
	}
	/**
	 * 
	 * @param CacheSize
	 * @param Start
	 * @exception ADOException
	 */
	public void Move(int CacheSize,String Start) throws ADOException{
		int start=0;
		try{
			 // A non-numeric Start string raises the same 3159 as an unknown numeric start.
			 start=Integer.parseInt(Start);
		}catch(Exception e){
			throw new ADOException(3159);
		}
		Move(CacheSize,start);
	}

	/**
	 * Moves the position of the current record in a Recordset object. 
	 *
	 */
	public void MoveFirst() throws ADOException {
		Tools.valid_state_close_2(State,QTYPE);
		// An empty set, with both flags set and RecordCount 0, has no first record and raises
		// 3021.
		if (Eof&&Bof && RecordCount==0) throw new ADOException(3021);
		mMOVERECORD(12);
	}
	
	/**
	 * Moves the position of the current record in a Recordset object. 
	 *
	 */
	public void MoveLast() throws ADOException{
		Tools.valid_state_close_2(State,QTYPE);
		// Forward-only cursors with QTYPE -1 cannot jump to the last record, and this raises the
		// same error as a backward Move.
		if ( CursorType==0 && QTYPE==-1 )
		throw new ADOException(-2147217884,"The rowset does not support fetching backwards.");
		mMOVERECORD(15);
	}
	
	/**
	 * Moves the position of the current record in a Recordset object. 
	 *
	 */
	public void MoveNext() throws ADOException{
		Tools.valid_state_close_2(State,QTYPE);
		// MoveNext has no cursor-type check because forward movement is allowed for every cursor
		// type.
		mMOVERECORD(13);
	}
	
	/**
	 * Moves the position of the current record in a Recordset object. 
	 *
	 */
	public void MovePrevious() throws ADOException{
		Tools.valid_state_close_2(State,QTYPE);
		// Same forward-only condition as MoveLast, but it raises 3219 instead of the
		// backward-fetch error.
		if ( CursorType==0 && QTYPE==-1 )
			throw new ADOException(3219,"The operation requested by the application is not allowed in this context.");
		mMOVERECORD(14);
	}
	
	/**
	 * Not supported by this provider.
	 * @return Record Set
	 * @exception ADOException
	 */
	public ADORecordset NextRecordSet() throws ADOException {
		// Each call raises 3251, so a recordset never yields a following result set.
		throw new ADOException(3251,"The operation requested by the application is not supported by the provider.");
	}
	
	/**
	 * Not supported by this provider.
	 * @param RecordsAffected
	 * @return ADORecordset
	 * @exception ADOException
	 */
	public ADORecordset NextRecordSet(int RecordsAffected) throws ADOException {
		throw new ADOException(3251,"The operation requested by the application is not supported by the provider.");
	}

	
	public void Open() throws ADOException {}

	
	/**
	 * 	Opens a cursor on a Recordset object. 
	 * 
	 * @param Source An SQL statement or a table name.
	 */
	public void Open(String Source) throws ADOException {
		// The state check runs before the source is validated.
		Tools.valid_state_open(State);
		// A missing source is appended as an HError to the connection's error list when a
		// connection exists; the exception is raised in both cases.
		if (Source==null || Source.equals("") ){
			// record the error in the connection's error collection
			HError error=new HError();
			error.setNumber(-2147217908L);
			error.setDescription("No command has been set for the command object.");
			error.setNativeError(0L);
			error.setSource("ADODB.RECORDSET");
			if (ActiveConnection!=null)
				ActiveConnection.GetErrors().append(error);
			throw new ADOException(-2147217908,"No command has been set for the command object.");
		}
		// a dynamic cursor is replaced by another cursor type
		if ( CursorLocation==2 && CursorType==2){
			dyCursortype_changed=true;
			CursorType=1;
		}else if ( CursorLocation==3 && CursorType==2){
			CursorType=3;
		}
		// Source is assigned before Start is called.
		this.Source=Source;
		Start();
		// rsCount is raised only after Start returns without an exception, so a failed open is not
		// counted.
		if (ActiveConnection!=null)
			ActiveConnection.rsCount++;
	}
	
	public void Open(String Source,ADOConnection ActiveConnection) throws ADOException {}
	
	
	public void Open(String Source,ADOConnection ActiveConnection,long LockType) throws ADOException {}
	
	
	public void Open(String Source,ADOConnection ActiveConnection,long LockType,long Options) throws ADOException {}
	
	
	public void Open(String Source,ADOConnection ActiveConnection,long CursorType,long LockType,long Options) throws ADOException {}
	
	
	public void Open(String Source, String ActiveConnection) throws ADOException {}
	
	
	public void Open(String Source, String ActiveConnection,long LockType) throws ADOException {}
	
	
	public void Open(String Source, String ActiveConnection,long LockType,long Options) throws ADOException {}
	
	
	public void Open(String Source, String ActiveConnection,long CursorType,long LockType,long Options) throws ADOException {}


	/**
	 * Closes the recordset and opens it again with the SQL it was executed with.
	 *
	 */
	public void Requery() throws ADOException {
		Tools.valid_state_close(State);
		// Schema recordsets have no command to run again, so they raise the no-command error.
		if (isOpenSchema) //no Command
			throw new ADOException(-2147217908,"No command has been set for the command object.");
		// Close1 must run first because Open(String) begins by validating State; a null or empty
		// ExecuteSQL then makes Open raise -2147217908.
		Close1();
		Open(ExecuteSQL);
	}
	
	
	/**
	 * Reloads the recordset data; same as Resync(1).
	 *
	 */
	public void Resync() throws ADOException{
		Resync(1);
	}
	
	
	/**
	 * 
	 * @param AffectRecords
	 * 			   	1 : refresh temporaly table data
	 * 				2 : re-apply the filter and refresh temporaly table data
	 * 				3 : refresh and calc pagecount record count
	 *              others : throws ADOException
	 * @throws ADOException
	 */
	public void Resync(int AffectRecords) throws ADOException{
		// Pending single-record changes are saved before the state and argument checks.
		saveSingle();
		Tools.valid_state_close(State);
		// Only values 1 to 3 are accepted, and the error message carries only the source name.
		if ( AffectRecords<1 || AffectRecords>3 )
			throw new ADOException(3001,"ADODB.RECORDSET");
		// The bookmark of the current node is read before CursorLib is replaced, so each case can
		// return to the same row number in the rebuilt cursor.
		long rowpos=get_bookmark(CursorLib.CurrentOidNode);
		// Cases 1 and 3 rebuild the cursor from the cursor library's own name; case 2 uses
		// FilterSQL instead.
		String NEWSQL=CursorLib.name;
		switch(AffectRecords){
		case 1:
			// refresh temporaly table data
			// pagesetize and record count would be changed
			CursorLib=null;
			// The cursor is rebuilt, and a null result after checkCursorLib raises 3219 before
			// paging is recomputed.
			CursorLib=CreateCursorLib(NEWSQL,null);
			checkCursorLib();
			if (CursorLib==null)
				throw new ADOException(3219,"The operation requested by the application is not allowed in this context.");
			// re page size and paging
			if ((RecordCount%PageSize)>0)
				PageCount=(RecordCount/PageSize)+1;
			else
				PageCount =RecordCount/PageSize;
			// An empty set (RecordCount 0) still reports one page.
			if ( PageCount==0 ) PageCount=1;
			moveCursorPostion(rowpos);
			break;
		// Case 2 changes nothing unless a filter is active and FilterSQL is non-empty.
		case 2:
			//isfiltered? 
			// redo filter and load again
			if (!Filtered) break;
			else{
				if (FilterSQL==null || FilterSQL.equals("")) break;
				CursorLib=null;
				CursorLib=CreateCursorLib(FilterSQL,null);
				checkCursorLib();
				if (CursorLib==null)
					throw new ADOException(3219,"The operation requested by the application is not allowed in this context.");
				if ((RecordCount%PageSize)>0)
					PageCount=(RecordCount/PageSize)+1;
				else
					PageCount =RecordCount/PageSize;
				if ( PageCount==0 ) PageCount=1;
				moveCursorPostion(rowpos);
			}
			break;
		// In this code, case 3 performs the same rebuild, paging and repositioning as case 1.
		case 3:
			// reload, then calc page count
			CursorLib=null;
			CursorLib=CreateCursorLib(NEWSQL,null);
			checkCursorLib();
			if (CursorLib==null)
				throw new ADOException(3219,"The operation requested by the application is not allowed in this context.");
			// re page size and paging
			if ((RecordCount%PageSize)>0)
				PageCount=(RecordCount/PageSize)+1;
			else
				PageCount =RecordCount/PageSize;
			if ( PageCount==0 ) PageCount=1;
			moveCursorPostion(rowpos);
		}	
		
	}
	
	
	/**
	 * builds the string returned by GetString
	 * @param StringFormat
	 * @param NumRows
	 * @param ColumnDelimiter
	 * @param RowDelimiter
	 * @param NullExpr
	 * @return 
	 * @throws ADOException
	 */
	private Object Run_getString(int StringFormat,int NumRows,String ColumnDelimiter
			,String RowDelimiter,String NullExpr) throws ADOException{
		int intnumrows=0;
		//if it is empty or eof; you should not get this action. 
		if (fields==null || Eof || Bof) throw new ADOException(3021,"Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
		String FilesStr="";
		String tem="";
		int couts=fields.Count;
		int dorstatus=0;
		if (Eof) dorstatus=100;
		int forcof=fields.Count;
		while (dorstatus!=100 ){
			for (int i=0;i<forcof;i++){
				// Only String values are written as text; any other non-null object is treated
				// like null and written as NullExpr.
				Object getobj=fields.Field[i].getValue();
				if ( getobj!=null && !(getobj instanceof String) )
					tem=null;
				else
					tem=(String)getobj;
				// Columns are joined with the delimiter after every column except the last one.
				if (i!=(couts-1)){ // not the last column
					if (tem!=null)
						FilesStr=FilesStr+tem+ColumnDelimiter;
					else 
						FilesStr=FilesStr+NullExpr+ColumnDelimiter;
				}else{ // the last column
					if (tem!=null)					
						FilesStr=FilesStr+tem;
					else
						FilesStr=FilesStr+NullExpr;
				}
			}
			intnumrows++;
			// The row delimiter follows every row, including the last: two rows "a","b" and
			// "c","d" give "a\tb\nc\td\n".
			FilesStr=FilesStr+RowDelimiter;
			// next and return status
			if (CursorType==2)
				dorstatus=DynDMFetch(13);
			else dorstatus=DMFetch(13,null);
			if (dorstatus==100) Eof=true;
			// Reading stops after NumRows rows even if more remain, and the cursor is then on the
			// next record.
			if ( intnumrows==NumRows) break;
			else continue;
		}
		return FilesStr;
	}


	public void Save() throws ADOException {
		
	}


	public void Save(int Persist) throws ADOException {
		
	}

	
	 /**
	   * Saves the recordset to a file with the default options.
	   */
	  public void Save(String FileName) 
	         throws ADOException
	  {
	    // Uses option value 0 for the default format.
	    Save(FileName,0);
	  }
	  
	  
	  public void Save(String FileName,int options) throws ADOException{
		  // Unsaved single-record edits are flushed first so the saved output includes them.
		  saveSingle();
		  adoTools.pubSave(FileName,options,this);
	  }
	  
	  /**
	   * Sorts the records of the cursor on one column.
	   * @param indx index of the column to sort on
	   * @param ASC true sorts descending, false sorts ascending
	   * @throws ADOException
	   */
	  protected void SortCursorLib(int indx,boolean ASC/*DESC*/) throws ADOException{
		  // bidirectional bubble sort over the linked record nodes
		  
		  // record count
		  int rcount= (int)RecordCount;
		  // index
		  int outInt=-1;

		  // Sorting starts from the node after the BOF sentinel, which is the first real record.
		  OIDNODE head=null,next=null;
		  
		  head=CursorLib.BOFOidNode.Next;
		  CursorLib.CurrentOidNode=head;
		  int myint=indx;
		  
		  // The column's Type code decides how values are compared; unlisted codes fall to default
		  // and leave the order unchanged.
		  int  PrimaryINT=fields.Field[myint].Type;
		  
	      // Each round widens outInt and shrinks rcount, so the unsorted window closes from both
	      // ends: with RecordCount 4 the rounds use (0,3), then (1,2), then (2,1).
	      while(outInt< rcount ) { 
			  outInt++;
			  rcount--;
			  // Bookmarks are 1-based, so index outInt maps to bookmark outInt + 1.
			  moveCursor_to_BookMark(outInt+1);
			  OIDNODE smallNode=CursorLib.CurrentOidNode;
			  
				  // forward pass
				  int j;
				  // Forward pass: each node is compared with its successor, carrying the larger
				  // value toward the end when sorting ascending (ASC false).
				  for (j=outInt; j<rcount; j++)
				  {
					  
					  Object obj1=smallNode.Oid;
					  Object obj2=smallNode.Next.Oid;
					  
					  switch (PrimaryINT){

					  	case 4:
					  	case 5:
					  	case 6:
					  	case 131:	
					  		// These type codes compare as doubles parsed from the value's text;
					  		// text that does not parse throws NumberFormatException.
					  		double double1=Double.valueOf(((Vector)obj1).elementAt(myint).toString()).doubleValue();
						    double double2=Double.valueOf(((Vector)obj2).elementAt(myint).toString()).doubleValue();
						    
						    if ( (double1>double2 && (!ASC)) || (double1<double2 && ASC) ) // swap
						    {
						    	// exchangeOid returns the node to continue from, so the loop keeps
						    	// following the moved value.
						    	smallNode=exchangeOid(smallNode);
						    }
						    break;
					    case 2:
					    case 3:
					    case 16:
					    case 20:
					    	// These type codes compare as longs; a value with a fraction or
					    	// non-digits throws NumberFormatException.
					    	long long1=Long.parseLong(((Vector)obj1).elementAt(myint).toString());
						    long long2=Long.parseLong(((Vector)obj2).elementAt(myint).toString());
						    
						    if ( (long1>long2 && !ASC) || (long1<long2 && ASC) ) // swap
						    {
						    	smallNode=exchangeOid(smallNode);
						    }
						    
						    break;
					    case 8:
					    case 129:
					    case 200:
						    // Strings compare one character at a time: letter pairs ignore case
						    // and other pairs use raw char order, and the first differing pair
						    // decides. Ascending "abc" against "ABD" stops at C < D and makes no
						    // swap.
						    String str1=((Vector)obj1).elementAt(myint).toString();
						    String str2=((Vector)obj2).elementAt(myint).toString();
						    if (str1.equals(str2))
						    	break;
						    
						    int smallercount=0;
						    if (str1.length()<str2.length()) smallercount=str1.length();
						    else smallercount=str2.length();
						    boolean equal=true;
						    int b=0;
						    for (b=0;b<smallercount;b++) {
						    	char c1=str1.charAt(b);
						    	char c2=str2.charAt(b);
						    	if (!Character.isLetter(c1) || !Character.isLetter(c2)) {
						    		if ( (c1>c2 && !ASC) || (c1<c2 && ASC)) { smallNode=exchangeOid(smallNode);equal=false;break;}
						    		else if(c1<c2 && !ASC) { equal=false; break;} 
						    		else if(c1>c2 && ASC) { equal=false; break;}
						    	}else{
						    		if ( (Character.toUpperCase(c1)>Character.toUpperCase(c2) && !ASC)
						    			|| (Character.toUpperCase(c1)<Character.toUpperCase(c2) && ASC)){ 
						    			smallNode=exchangeOid(smallNode);equal=false;break;
						    		}
						    		else if (Character.toUpperCase(c1)<Character.toUpperCase(c2) && !ASC)
						    		{ equal=false; break;}
						    		else if( Character.toUpperCase(c1)>Character.toUpperCase(c2) && ASC)
						    		{equal=false; break;}
						    	}
						    }
						    // same prefix: the shorter string sorts first
						    if (b==smallercount && str1.substring(0,smallercount).equalsIgnoreCase(str2.substring(0,smallercount)))
						    	if ( (str1.length()<str2.length() && !ASC) || (str1.length()>str2.length() && ASC)){if (equal) {smallNode=exchangeOid(smallNode);}}
						    break;
					    default:				    	
					    	break;
					  }
					  // Advancing here, after any swap, compares the next adjacent pair.
					  smallNode=smallNode.Next;
				  }
				  // The cursor is placed at the end of the forward pass; if that reached the last
				  // row, the EOF sentinel's Prev is pointed at the final node.
				  moveCursor_to_BookMark(j+1);
				  if(j==RecordCount-1){
					  // last row
					  CursorLib.EOFOidNode.Prev=smallNode;
				  }
				  CursorLib.CurrentOidNode=smallNode;

				  /*head swap*/
				  // backward pass
				  next=CursorLib.CurrentOidNode.Prev;
				  int k;
				  // k runs from rcount - 1 down to outInt, covering the same window as the forward
				  // pass.
				  for(k=rcount;--k>=outInt;)
				  {
					  Object obj1=next.Oid;
					  Object obj2=next.Next.Oid;
					  switch (PrimaryINT){
					  
					  	case 4:
					  	case 5:
					  	case 6:
					  	case 131:	
					  		double double1=Double.valueOf(((Vector)obj1).elementAt(myint).toString()).doubleValue();
						    double double2=Double.valueOf(((Vector)obj2).elementAt(myint).toString()).doubleValue();
						    if ( double1>double2 && (!ASC) ||  double1<double2 && ASC) {	next=exchangeOid(next);
						    }
						    break;
					    case 2:
					    case 3:
					    case 16:
					    case 20:
					    	long long1=Long.parseLong(((Vector)obj1).elementAt(myint).toString());
						    long long2=Long.parseLong(((Vector)obj2).elementAt(myint).toString());
						    if ( long1>long2 && (!ASC) ||  long1<long2 && ASC) {next=exchangeOid(next);
						    }
						    break;
					    case 8:
					    case 129:
					    case 200:
						    String str1=((Vector)obj1).elementAt(myint).toString();
						    String str2=((Vector)obj2).elementAt(myint).toString();
						    if (str1.equals(str2))
						    	break;
						    
						    int smallercount=0;
						    if (str1.length()<str2.length()) smallercount=str1.length();
						    else smallercount=str2.length();
						    boolean equal=true;
						    int b=0;
						    for (b=0;b<smallercount;b++) {
						    	char c1=str1.charAt(b);
						    	char c2=str2.charAt(b);
						    	if (!Character.isLetter(c1) || !Character.isLetter(c2)){	
						    		if ( (c1>c2 && !ASC) || (c1<c2 && ASC)) {next=exchangeOid(next); equal=false; break;}
						    		else if (c1<c2 && !ASC) { equal=false; break;}
						    		else if (c1>c2 && ASC){ equal=false; break;}
						    	}
						    	else{
						    		if ( (Character.toUpperCase(c1)>Character.toUpperCase(c2) && !ASC)
						    			|| (Character.toUpperCase(c1)<Character.toUpperCase(c2) && ASC)) {
						    			next=exchangeOid(next);equal=false;break;
						    		}
						    		else if (Character.toUpperCase(c1)<Character.toUpperCase(c2) && !ASC) { equal=false; break;}
						    		else if (Character.toUpperCase(c1)>Character.toUpperCase(c2) && ASC) { equal=false; break;}
						    	}
						    }
						    // same prefix: the shorter string sorts first
						    if (b==smallercount && str1.substring(0,smallercount).equalsIgnoreCase(str2.substring(0,smallercount))){
						    	if ( (str1.length()<str2.length() && !ASC) || (str1.length()>str2.length() && ASC)){if (equal) next=exchangeOid(next);}
						    }
						    
						    break;
						 default:
							
						    	break;
					   }
					   
					  next=next.Prev;
				  }
				  // k ends at outInt - 1, so this places the cursor at the window's first row;
				  // only when outInt is 0 does k reach -1, and then the BOF sentinel is updated.
				  moveCursor_to_BookMark(k+2);
				  if(k==-1)
					  CursorLib.BOFOidNode=next;
				  
				  CursorLib.CurrentOidNode=next;
			
		  }
		  // The sort always leaves the cursor on the first record.
		  moveCursor_to_BookMark(1);
	  }

}

/*
 * Implements an ADO-style recordset over JDBC. It opens a query through an HConnection and builds
 * a Generic_Fields collection from result-set metadata. Rows are held as OIDNODE nodes in a
 * CURSORLIB list that begins after BOFOidNode. Navigation first flushes pending edits through
 * flushPendingState, then moves by an operation code or walks the list to a 1-based position,
 * updating atBof, atEof, absolutePosition and cursor.CurrentOidNode before refreshing the fields.
 * Edits are read from changed fields into CURFDS entries of fdSet values, and on commit they are
 * pushed onto changeStack while the row's value vector is replaced.
 */
package HADO.GenericADO;

import ADOInterface.ADOCommand;
import ADOInterface.ADOConnection;
import ADOInterface.ADOException;
import ADOInterface.ADORecordset;
import ADOInterface.synchro;

import HADO.ADOTools;
import HADO.HCommand;
import HADO.HConnection;

public class Generic_Recordset implements ADORecordset,synchro
{
	/**
	 * Stays -1 until setAbsolutePage stores a page number; it is not recomputed when the recordset
	 * moves.
	 */
	public long absolutePage = -1;
	/**
	 * Set to the 1-based row reached by moveToPosition or moveCursor_to_BookMark.
	 */
	public long absolutePosition = -1;
	
	public HConnection connection = null;
	public String commandText = null;
	public long cacheSize = 1;
	/**
	 * When this is 3, open forces cursorType to 3 before opening.
	 */
	public long cursorLocation = 2;
	/**
	 * Value 4 makes flushPendingState collect changes into changeStack instead of saving them, and
	 * changes how moveByOperation treats a move-next from a row in edit mode 4.
	 */
	public long lockType = 1;
	public String baseTable = null;
	public String source = "";
	public String filter2 = "";
	public long maxRecords = 0;
	public long marshalOptions = 0;
	public long pageCount = -1;
	/**
	 * Divides recordCount into pageCount in resync, and gives the first row of a page in
	 * setAbsolutePage.
	 */
	public long pageSize = 10;
	public boolean atEof = false;
	public boolean atBof = false;
	/**
	 * Non-zero means edits are pending; collectPendingChanges branches on 1, 2 and 4 and always
	 * resets this to 0 when it gets past its early returns.
	 */
	public long  editMode = 0;
	/**
	 * Value 2 routes moves through moveByQuery and rejects positioning, bookmarks and resync;
	 * value 0 with fetchLimit -1 rejects backward moves.
	 */
	public long cursorType = 0;
	public long recordCount = 0;
	public boolean forwardOnly = false;
	public boolean hadError = false;
	/**
	 * When set, buildFieldsFromMetaData counts only the columns whose names can be read, and
	 * resync is refused.
	 */
	public boolean hasMoreResults = false;
	/**
	 * When false, the next committing collectPendingChanges only sets it back to true and returns,
	 * so that one commit is skipped.
	 */
	public boolean autoClose = true;
	public boolean hasPendingBatch = false;
	public boolean isBof = false;
	public boolean includeKeys = false;
	public boolean isLoaded = false;
	/**
	 * Row value vector that stands in for the cursor node when cursorType is 2;
	 * collectPendingChanges clones it for the old row and replaces it on commit.
	 */
	public java.util.Vector bookmarkRows = null;
	public String tableName = null;
	public String keySql = null;
	public String altText = null;
	public int fetchLimit = -1;
	public long commandType2 = -1;
	/**
	 * Taken from connection.getDBType(); 3 with a connection makes hasDirectConnection true, 5
	 * skips catalog and schema lookup, 2 fixes the size of type 131 columns at 19, and 4 sets
	 * includeKeys.
	 */
	public int  databaseType = 8;
	public Generic_Fields fields = null;
 	public HCommand command = null;
	public Tools tools = new Tools();
	/**
	 * Created on the first committing collectPendingChanges; holds CURFDS entries in push order.
	 */
	public java.util.Vector changeStack = null;
	public CURSORLIB cursor = null;
	/**
	 * resync opens a temporary statement when this is null and closes it again afterwards.
	 */
	public java.sql.Statement statement = null;
	
    
    /**
     * One pending change: vfd holds fdSet entries for the changed fields, Operation the edit mode,
     * oldOid the row before the change and nodeVal that row's old value vector.
     */
    public class CURFDS
    {
        public java.util.Vector vfd = null;
        public int Operation;
        public OIDNODE oldOid = null;
        public java.util.Vector nodeVal = null;
    } 
    
    /**
     * Snapshot of one changed field: its value, ADO type, name, JDBC type, column index and, for
     * stream types, its actual size.
     */
    public class fdSet
    {
        public Object Val = null;
        public int Type;
        public String Name = null;
        public int SQLType;
        public int StreamLen = 0;
        public int index = 0;
    }

	/**
	 * Resolves fTable into column indexes and hands them to fetchRecords. A String is looked up by
	 * name; an array may mix names and numbers; any other object is parsed as a number.
	 */
	public Object getrows(int rowMac,int colMac,Object fTable) throws ADOException
	{
		int[] fCols = null;
	 
		// Without a fields collection there is no current record, so this fails with 3021 before
		// any lookup.
		if (fields == null)
		{             
			throw new ADOException(3021, "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");                        
		}
		
		if(fTable.getClass().getName().equals("java.lang.String"))
		{   
			
			fCols = new int[1];
			String strCol = fTable.toString();
			// FindName returns -1 for an unknown name, which is reported as 3265; an index at or
			// past getCount() is reported as 429381.
			int i = fields.FindName(strCol);                   
			
			if(i==-1)
			{
				throw new ADOException(3265, "ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");               
			} 
			else 
			if (i >= fields.getCount())
			{
				throw new ADOException(429381, "Can't found special col from fields");          
			}
			fCols[0] = i;
		} 
		else if(fTable.getClass().isArray())
		{
			// Every element must resolve; a null element fails at once with 429381.
			int arrLen =  java.lang.reflect.Array.getLength(fTable);
			fCols = new int[arrLen];
			
			for(int i = 0;i<arrLen;i++)
			{
				Object obj = java.lang.reflect.Array.get(fTable,i);
				if (obj != null)
				{
					if(obj.getClass().getName().equals("java.lang.String"))
					{
						 fCols[i] = fields.FindName(obj.toString());
					}
					else
					{
						// Numbers pass through Double and float and are then truncated toward
						// zero, so 2.9 or "2.9" selects column 2.
						fCols[i] = (int) new Double(obj.toString()).floatValue();
					}
					
					if (fCols[i] == -1)
					{
						throw new ADOException(3265, "ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");                                                 
					}
					else if (fCols[i] >= fields.getCount())
					{
						throw new ADOException(429381, "Can't found special col from fields");                                                 
					}
				} else
				{
					throw new ADOException(429381, "Can't found special col from fields");                          
				}
			}
		}
		else 
		{
			// For example an Integer 1 becomes "1" and then column 1; any parse failure is turned
			// into 3265.
			try
			{
				String strCol = fTable.toString();
				fCols = new int[1];
				fCols[0] = (int)new Double(strCol).floatValue();
			}
			catch(Exception ex)
			{
				throw new ADOException(3265, "ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
			}
			if (fCols[0] >= fields.getCount())
			{
				throw new ADOException(429381, "Can't found special col from fields");                                                 
			}
		}
		
		return fetchRecords(rowMac,colMac,fCols);
	}
	
	public Object getrows(int rowMac,String bookMark) throws ADOException
	{
		// Long.parseLong throws NumberFormatException for a non-numeric bookmark before any move;
		// the rows are then read from the bookmarked record.
		moveCursor_to_BookMark(Long.parseLong(bookMark));
		return GetRows(rowMac);
	}
	
	public Object getrows(int rowMac,String bookMark,Object fTable) throws ADOException
	{
		moveCursor_to_BookMark(Long.parseLong(bookMark));
		return GetRows(rowMac,0,fTable);
	}
	
	public Object getstring(int format,int rowMac,String colDelimiter,String rowDelimiter,String nullExpr) throws ADOException
	{
		// Arguments are checked before any defaults are applied; an empty column or row delimiter
		// falls back to a tab or a newline.
		checkArguments(format,rowMac);
	
		if (colDelimiter == null || colDelimiter.equals("")) colDelimiter =  "\t";
		if (rowDelimiter == null || rowDelimiter.equals("")) rowDelimiter = "\n";
		if (nullExpr == null || nullExpr.equals(""))       nullExpr =  "";
	
		return getString(2,rowMac,colDelimiter,rowDelimiter,nullExpr);
	}
	
	private boolean hasDirectConnection()
	{
		// True only for databaseType 3 with a connection attached.
		if (databaseType == 3 && connection != null) return true;
		else return false;
	}
	
	private Generic_Field createField(String fName, int fType, int fSize, int fPrec)
	{
		// The field is not added to the collection; its parent is whatever fields holds at call
		// time, which may be null.
		Generic_Field pf = new Generic_Field();
		
		pf.name = fName;
		pf.type = fType;
		pf.definedSize = fSize;
		pf.precision = fPrec;
		
		pf.parent = fields;
		
		return pf;
	}
	
	private void createFields(long fieldCount)
	{
		// Replaces any previous collection; the caller must fill fields.Field with count entries.
		fields = new Generic_Fields(this);
		fields.count = (int) fieldCount;
		fields.parentdy = this;
	}

	private void moveByOperation(int Operation) throws ADOException
	{
		// Edit mode 4 is recorded before flushing because the flush can reset editMode.
		boolean wasAdding = false;
	
		if (editMode == 4) wasAdding = true;
	
		flushPendingState();
	
		// In batch lock mode a move-next away from such a row only clears the pending state
		if (lockType == 4 &&
			Operation == 13 && wasAdding)
		{
			editMode = 0;
			hasPendingBatch = false;
			return;
		}
	
		int stat = 0;
	
		// Move-next from EOF and move-previous from BOF fail with 3021 before the cursor is
		// touched.
		if (Operation == 13 && atEof)
		{
			throw new ADOException(3021, "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
		}
	
		if (Operation == 14 && atBof)
		{
			throw new ADOException(3021, "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
		}
	
		if (cursorType == 2)
		{
			stat = moveByQuery(Operation);
		}
		else
		{
			// Any other cursor type moves the OIDNODE cursor with no target node.
			stat = moveCursor(Operation, null);
		}
	
		// Status 100 means no row in that direction: for code 12 (movefirst) both flags are set,
		// because the set is empty; for code 13 (movenext) EOF is set; for 14 and 15 BOF is set.
		if (stat == 100)
		{
			if (Operation == 12)
			{
				atBof = true;
				atEof = true;
			}
			else if (Operation == 13)
			{
				atEof = true;
			}
			else
			{
				atBof = true;
			}
		}
		else if (stat == -1)
		{
			atEof = true;
			atBof = true;
		}
		else
		{
			atEof = false;
			atBof = false;
			editMode = 0;
		}
	
		// Edit state and the batch flag are cleared whatever the move returned.
		editMode = 0;
		hasPendingBatch = false;
	}
	
	/**
	 * Walks the filtered list from the first node to a 1-based position. For example, Position 3
	 * starts on the first node that FilteMove yields and advances at k=1 and k=2, ending on the
	 * third, and absolutePosition becomes 3.
	 */
	private void moveToPosition(long Position) throws ADOException
	{
		int steps = -1;
		int k = 0;
	
		// Flush any pending state
		if (editMode == 4)
		{
			removeCurrentNode(20);
			editMode = 0;
		}
	
		OIDNODE Start = cursor.BOFOidNode.Next;
		// An empty list returns without touching the flags or the current node.
		if (Start == null)
		{
			return;
		}
		OIDNODE oidNode = FilteMove(Start, false);
	
		steps = (int)Position;
	
		// Positions below 1 only set atBof; the current node and absolutePosition keep their old
		// values.
		if (steps < 1)
		{
			// Move to BOF
			atBof = true;
			return;
		}
	
		for (k = 1; k < steps; k++)
		{
			// Running out of rows sets atEof but leaves CurrentOidNode and absolutePosition
			// unchanged.
			if (oidNode == null)
			{
				atEof = true;
				return;
			}
			else
			{
				oidNode = FilteMove(oidNode.Next, false);
			}
		}
	
		this.absolutePosition = steps;
		cursor.CurrentOidNode = oidNode;
	
		atBof = false;
		atEof = false;
	
		refreshFields();
	}
	
	/**
	 * Bookmarks are 1-based positions within recordCount; bookmark n takes n-1 filtered steps from
	 * the first node, so bookmark 1 takes none.
	 */
	public void moveCursor_to_BookMark(long bookMark) throws ADOException
	{
		int k = 0;
		OIDNODE oidNode= null;
		if ((bookMark < 1) || (bookMark > this.recordCount))
		{
			throw new ADOException(3159, "Invalid BookMark.");
		}
	
		OIDNODE Start = cursor.BOFOidNode.Next;
		int steps = (int)bookMark - 1;
	
		// Unlike moveToPosition, which tests for edit mode 4, this removes the current node when
		// editMode is 3.
		if (editMode == 3)
		{
			removeCurrentNode(20);
		}
	
		oidNode = FilteMove(Start, false);
	
		for (k = 0; k < steps; k++)
		{
			// A list shorter than the bookmark fails with 3159, leaving the current node
			// unchanged.
			if (oidNode.Next == null)
			{
				throw new ADOException(3159, "Invalid BookMark.");
			}
			else
			{
				oidNode = FilteMove(oidNode.Next, false);
			}
		}
	
		this.absolutePosition = bookMark;
		cursor.CurrentOidNode = oidNode;
	
		atBof = false;
		atEof = false;
	
		refreshFields();
	}
	
	public void movefirst() throws ADOException
	{
		moveByOperation(12);
	}
	
	public void movelast() throws ADOException
	{
		// A forward-only cursor (type 0) without a fetch limit cannot jump to the end.
		if(cursorType == 0 && fetchLimit == -1){
		 	throw new ADOException(-2147217884, "The rowset does not support fetching backwards.");      
		 }
		 else{
		  	moveByOperation(15);
		  }
	}
	
	public void movenext() throws ADOException
	{
		// Checked here as well as in moveByOperation, so that movenext fails before any pending
		// edit is flushed.
		if (atEof)
		{
			throw new ADOException(3021, "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
		}
	
		moveByOperation(13);
	}
	
	public void moveprevious() throws ADOException
	{
		// Backward moves need a non-forward-only cursor or a fetch limit; otherwise this fails
		// with 3219 even at BOF.
		if(cursorType == 0 && fetchLimit == -1) {
			throw new ADOException(3219, "The operation requested by the application is not allowed in this context.");
		}
		else if (atBof) 
		{
			throw new ADOException(3021, "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");                        
		} 
		else 
		{
			moveByOperation(14);
		}
	}
	
	private void initOidNodes(CURSORLIB xCursor)
	{
		// Both nodes start with a null Oid; a null BOFOidNode.Next is what moveToPosition treats
		// as an empty list.
		xCursor.BOFOidNode = new OIDNODE(null);
		xCursor.EOFOidNode = new OIDNODE(null);
	
		xCursor.BOFOidNode.Next = null;
	}
	
	/**
	 * Builds one Generic_Field per column from JDBC metadata, mapping each JDBC type through
	 * ADOTools and filling size, precision, scale, nullability and the attribute flags.
	 */
	private void buildFieldsFromMetaData(java.sql.ResultSetMetaData fieldSource)
		throws ADOException
	{
		int VType = 0;
		int i = 0;
		int isNullable = 0;
		String temp = "";
		int convType = 0;
		int scaleVal = 0;
		int numCols = 0;
	
		try
		{
			numCols = fieldSource.getColumnCount();
			if (hasMoreResults)
			{
				// Count the columns whose names can actually be read
				try
				{
					i = 0;
					int k = 0;
	
					// Counting stops at the first column whose name throws, so numCols becomes the
					// number of leading readable columns.
					for (k = 0; k < numCols; k++)
					{
						temp = fieldSource.getColumnName(k + 1);
						i++;
					}
				}
				catch (Exception nullEx)
				{
				}
	
				numCols = i;
			}
	
			createFields(numCols);
	
			fields.Field = new Generic_Field[numCols];
	
			for (i = 0; i < numCols; i++)
			{
	
				fields.Field[i] = new Generic_Field();
	
				fields.Field[i].name = fieldSource.getColumnName(i + 1); 
	
				
				VType = fieldSource.getColumnType(i + 1);   
	
				fields.Field[i].sqlType = VType;
	
				// For every database type except 5 the catalog is read from connection.connection,
				// so a connection must be attached here.
				if (databaseType != 5) {
					fields.Field[i].catalogName = connection.connection.getCatalog(); 
					fields.Field[i].schemaName = fieldSource.getSchemaName(i + 1); 
				}
	
				fields.Field[i].tableName = tableName;
	
				scaleVal = fieldSource.getScale(i + 1); 
	
				convType = ADOTools.convertJDBCtoADOType(VType, scaleVal);
	
				// Scale is kept only for ADO types 14 and 131; every other type gets 255.
				if (convType == 14 || convType == 131)
				{
					fields.Field[i].numericScale = scaleVal;
				}
				else
				{
					fields.Field[i].numericScale = 255;
				}
	
				fields.Field[i].autoIncrement = fieldSource.isAutoIncrement(i + 1); 
				fields.Field[i].type = convType;
	
				if ((databaseType == 2) && (convType == 131))
				{
					fields.Field[i].definedSize = 19;
				}
				else
				{
					fields.Field[i].definedSize = fieldSource.getColumnDisplaySize(i + 1);
				}
	
				try
				{
					// Character and binary types get precision 255; a failing getPrecision is
					// ignored and leaves the field's default precision.
					if ((convType == 8) || (convType == 129) ||
						(convType == 200) ||
						(convType == 201) || (convType == 130) ||
						(convType == 202) || (convType == 203) ||
						(convType == 128) || (convType == 204) ||
						(convType == 205))
					{
						fields.Field[i].precision = 255;
					}
					else
					{
						fields.Field[i].precision = fieldSource.getPrecision(i + 1); 
					}
				}
				catch (Exception ex)
				{
					;
				}
	
				isNullable = fieldSource.isNullable(i + 1); 
				fields.Field[i].nullable = isNullable;
	
				// Attribute flags are added with +=, which acts as a bitwise OR only because each
				// Field is newly created on this pass.
				if (isNullable == 1)
				{
					fields.Field[i].attributes += 32;
					fields.Field[i].attributes += 64;
				}
	
				if (fieldSource.isWritable(i + 1))
				{
					fields.Field[i].attributes += 4;
				}
				else
				{
					fields.Field[i].attributes += 8;
				}
	
				// Types 129 and 200 take their actual size from the display size; every other type
				// has it set by tools.initActualSize.
				if ((convType == 129) || (convType == 200))
				{
					fields.Field[i].actualSize = fieldSource.getColumnDisplaySize(i + 1);
				}
				else
				{
					tools.initActualSize(fields.Field[i]);
				}
	
				if ((convType == 205) || (convType == 128) ||
					(convType == 204))
				{
					fields.Field[i].attributes += 128;
				}
				else
				{
					fields.Field[i].attributes += 16;
				}
	
				fields.Field[i].parent = this.fields;
	
				fields.Field[i].index = i;
			}
		}
		catch (java.sql.SQLException ex)
		{
			// Any SQLException is passed to handleSqlError, leaving the fields built so far in
			// place.
			handleSqlError(ex);
		}
	
		fieldSource = null;
	}
	
	public ADORecordset nextrecordset(int recordsAffected) throws ADOException
	{
		  // Pending edits are flushed before the argument check, so they are saved even when the
		  // call then fails.
		  flushPendingState();
	
		  if(recordsAffected < 0) throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
	
		  return NextRecordSet();
	}
	
	public void open(String msql) throws ADOException
	{
		  // A blank SQL text is rejected only when a connection is attached; without one the
		  // recordset may reopen from an existing non-empty fields collection.
		  if ((msql == null || msql.trim().equals("")) && connection != null)
				throw new ADOException(-2147212908, "No command was set for the command object.");
	
		  if (connection == null && (fields == null || (fields != null && fields.count == 0))){
			  throw new ADOException(3709, "The application requested an operation on an object with a reference to a closed or invalid Connection object.");
		  }
	
		  if (cursorLocation == 3)
				cursorType = 3;
	
		  source = msql;
		  openInternal();
		  // Counted on the connection only after openInternal returns without an exception.
		  connection.rsCount ++;
	}
	
	public void requery() throws ADOException
	{
		  // Forward-only or failed recordsets cannot be reopened.
		  if (forwardOnly || hadError)  throw new ADOException(-2147217908, "No command has been set for the command object.");
	
		  resetState();
	
		  // Command type 2 reopens by table name instead of the last source text.
		  if (commandType2 == 2) source = tableName;
	
		  Open(source);
	}
	
	public void resync(int resyncValues) throws ADOException
	{
		  flushPendingState();
	
		  if (forwardOnly || hadError)  throw new ADOException(-2147467259, "Data source name not found and no default driver specified");  
	
		  if (cursorType == 2 || hasMoreResults)
		  throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
	
		try
		{
			// The current bookmark is saved so that the position can be restored after the cursor
			// is rebuilt.
			long bookMark = get_bookmark(cursor.CurrentOidNode);
			boolean closedStatement = false;
	
			if(statement == null)
			{
				closedStatement = true;
				statement = connection.connection.createStatement();
			}
	
			String cName = cursor.name;
			keySql = null;
	
			// Modes 1 and 3 rebuild the cursor under its own name; mode 2 rebuilds from altText
			// only when isBof is set and altText is not empty, and otherwise returns; any other
			// value fails with 3001.
			if(resyncValues == 1)
			{
				// empty the cursor, and reselect it
				cursor = null;
				
				cursor = buildCursor(cName, null);
	
				// A cursor that cannot be rebuilt fails with 3219.
				if(cursor == null)
				throw new ADOException(3219, "The operation requested by the application is not allowed in this context.");
				// Page count rounds up, so 25 records in pages of 10 gives 3, 20 gives 2, and 0
				// records becomes 1.
				if ((recordCount % pageSize) > 0)
				   pageCount = (recordCount / pageSize) + 1;
				else
				   pageCount = recordCount / pageSize;
				if (pageCount == 0) pageCount = 1;
				moveToPosition(bookMark);
			}
			else if(resyncValues == 2)
			{
				if(!isBof)
				{
					return;
				}
				if(altText == null || altText.equals("")){
					return;
				}
				cursor = null;
				cursor = buildCursor(altText, null);
	
				if(cursor == null)
				throw new ADOException(3219, "The operation requested by the application is not allowed in this context.");
					if ((recordCount % pageSize) > 0)
				   pageCount = (recordCount / pageSize) + 1;
				else
				   pageCount = recordCount / pageSize;
				if (pageCount == 0) pageCount = 1;
				moveToPosition(bookMark);
	
			}
			else if(resyncValues == 3)
			{
				cursor = null;
				cursor = buildCursor(cName, null);
	
				if(cursor == null)
				throw new ADOException(3219, "The operation requested by the application is not allowed in this context.");
					if ((recordCount % pageSize) > 0)
				   pageCount = (recordCount / pageSize) + 1;
				else
				   pageCount = recordCount / pageSize;
				if (pageCount == 0) pageCount = 1;
				moveToPosition(bookMark);
			}
			else {
				throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
			}
	
			if(closedStatement && statement != null)
			{
				statement.close();
				statement = null;
			}
		}
		catch(java.sql.SQLException ex)
		{
			handleSqlError(ex);
		}
	}
	
	private void flushPendingState() throws ADOException
	{
			// In lock mode 4 changes are only stacked for a later batch; otherwise they are saved
			// now and editMode is cleared unless it is 4.
			if (lockType == 4)
			{
				flushPendingUpdate();
			}
			else if (editMode != 0)
			{
				saveChanges(false);
	
				if (editMode != 4)
				{
					editMode = 0;
				}
			}
	}
	
	private void flushPendingUpdate() throws ADOException
	{
		   collectPendingChanges(true);
	}
	
	// Collect changes from the field list. If commit is true, the changes are
	// also pushed onto the pending update stack and stored in the current row.
	private CURFDS collectPendingChanges(boolean commit) throws ADOException
	{
		
		// A single committing call is skipped while autoClose is false, and autoClose is switched
		// back on.
		if (!autoClose && commit)
		{                                
			autoClose = true;
		
			return null;
		}
	
		if (editMode == 0)
			return null;
	
		// Without commit the stack is not created, so preview calls never allocate it.
		if (changeStack == null)
		{
			if (commit)
			{
				changeStack = new java.util.Vector();
			}
		}
	
		boolean found = false;
		int cnt = 0;
		java.util.Vector fd = new java.util.Vector(); // always new one
		fdSet fs;
		CURFDS cfs = null;
		boolean useExisting = false;
		java.util.Vector thisCfd = null;
		boolean isStream = false;
		java.util.Vector newVal = new java.util.Vector();
	
		if (commit)
		{
			// A batched pending row in edit mode 4 is just popped from the stack
			if (hasPendingBatch &&
				editMode == 4)
			{
				if (changeStack.size() != 0)
				{
					changeStack.removeElementAt(changeStack.size()-1);
				}
	
				editMode = 0;
				return null;    
			}
		}
	
		// If batched and we find the entry we built before,
		// write into that vector
	
		if (commit)
		{
			// In edit mode 1 with a batch pending, changed fields are merged into the last stack
			// entry's vfd through addOrReplaceField rather than making a new entry.
			if (hasPendingBatch && editMode == 1)
			{
				useExisting = true;
				thisCfd = ((CURFDS)changeStack.lastElement()).vfd;
			}
		}
	
		if (editMode != 4)
		{
			for (cnt = 0; cnt < fields.count; cnt++)
			{
				fs = null;
				Generic_Field pf = fields.Field[cnt];
	
				// Types 205, 128, 201 and 204 are treated as streams and carry actualSize as
				// StreamLen.
				if (pf.type == 205 ||
					pf.type == 128 ||
					pf.type == 201 ||
					pf.type == 204)
				{
					isStream = true;
				}
				else
				{
					isStream = false;
				}
	
				if (pf.changed)
				{
					found = true;
	                
					fs = new fdSet();
	                
					fs.index = cnt;
					fs.Name = pf.name;
					fs.Type = pf.type;
		
					if (isStream)
					{
						fs.StreamLen = pf.actualSize;
					}
		
					fs.SQLType = pf.sqlType;
		
				
					fs.Val = pf.value;
					if (useExisting)
					{
						addOrReplaceField(thisCfd, fs);
					}
					else
					{
						fd.addElement(fs);
					}
				}
	
				// On commit every field's changed flag is cleared and newVal is rebuilt from all
				// field values, not just the changed ones, with stream values wrapped in fdSet to
				// keep their length.
				if (commit)
				{
					pf.changed = false;
		
					if (isStream == true)
					{
						fs = new fdSet();
						fs.StreamLen = pf.actualSize;
						fs.Val = pf.value;
						newVal.addElement(fs);
						fs = null;
					}
					else
					{
						newVal.addElement(pf.value);
					}
				}
			}
	
			if (commit)
			{
				// The rebuilt row is appended as a new node, and for edit mode 2 insertAddedRow
				// follows.
				addOidNode(newVal, "1");
	
		    if(editMode == 2)
		    {
					insertAddedRow();
				}
			}
		}
		else
		{
			// Edit mode 4 records only the old row, with no field list; on commit it is stacked
			// and its node removed with 20 when it has no neighbours, otherwise with 21.
			cfs = new CURFDS();
			if (cursorType == 2)
			{
				Object rows = bookmarkRows.clone();
				cfs.oldOid = new OIDNODE(rows);
			}
			else
			{
	      cfs.oldOid = cursor.CurrentOidNode;
			}
			cfs.Operation = (int) editMode;
	
			if (commit)
			{
				changeStack.addElement(cfs);
	
				if (cursorType != 2)
				{
					if (cursor.CurrentOidNode.Next == null &&
							cursor.CurrentOidNode.Prev == null)
					{
						removeCurrentNode(20);
					}
		    else
		    {
					removeCurrentNode(21);
					}
				}
			}
		}
	
		// A new entry is made when changes were found and not merged, or for edit mode 2 even with
		// no changed field.
		if ((found && !useExisting) || (!found && editMode == 2))
		{
			cfs = new CURFDS();
			cfs.vfd = fd;
	
			// For edit mode 2 without commit, oldOid and nodeVal stay null.
			if (commit || editMode != 2)
			{
	 	    if (cursorType == 2)
		    {
					Object oids = bookmarkRows.clone();
					cfs.oldOid = new OIDNODE(oids);
		    }
		    else
		    {
					cfs.oldOid = cursor.CurrentOidNode;
			} 
	 		  cfs.nodeVal = (java.util.Vector)cfs.oldOid.Oid;
			}
	
			cfs.Operation = (int) editMode;
	
			// After commit the new vector replaces bookmarkRows, or the current node's Oid except
			// in edit mode 2, while the entry keeps the old vector in nodeVal.
			if (commit)
			{
				changeStack.addElement(cfs);
				if (cursorType == 2)
				{
					bookmarkRows = newVal;
				}
		    else if (editMode != 2)
		    {
					cursor.CurrentOidNode.Oid = newVal;
			}
		}
		}
	
		// Compaction runs for every mode except 2.
		if (editMode != 2)
	        compactPendingOperations();
	
	fd = null;
		fs = null;
	    
		// Reached by every path that gets past the early returns, so editMode is 0 afterwards even
		// without commit.
		editMode = 0;
	
		return cfs;
	}
	
	public void setAbsolutePage(long v) throws ADOException
	{
		flushPendingState();
	
		long firstRow = 0;
	
		if (cursorType == 2)
		{
			throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
		}
	
		if (v < 1)
		{
			throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		}
	
		absolutePage = v;
	
		// Page v starts at row (v-1)*pageSize+1, so page 3 with pageSize 10 starts at row 21.
		firstRow = (absolutePage - 1) * pageSize + 1;
	
		// With no records the page number is stored but no move is made.
		if (recordCount == 0)
		{
			return;
		}
		else
		{
			moveToPosition(firstRow);
		}
	}
	
	public void setAbsolutePosition(long v) throws ADOException
	{
		flushPendingState();
	
		// Positions are 1-based; cursor type 2 and values below 1 are refused before moving.
		if (cursorType == 2)
		{
			throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
		}
	
		if (v < 1)
		{
			throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		}
	
		moveToPosition(v);
	}
	
	public void setActiveCommand(ADOCommand command) throws ADOException
	{
		// Any ADOCommand that is not an HCommand fails here with ClassCastException.
		this.command = (HCommand) command;
	}
	
	public void setActiveConnection(ADOConnection connection) throws ADOException
	{
		// A connection with State 0 is rejected; passing null removes this recordset from the
		// previous connection.
		if (connection != null && ((HConnection)connection).State == 0)
			throw new ADOException(3709, "The application requested an operation on an object with a reference to a closed or invalid Connection object.");
	
		if(connection == null && this.connection != null) this.connection.removeRecordset(this);
	
		this.connection = (HConnection) connection;
		includeKeys =  false;
	
		// includeKeys and isLoaded are recomputed from the new connection's database type, and
		// includeKeys stays false when the connection is null.
		if (connection != null)
		{
			databaseType = this.connection.getDBType();
	
			if (databaseType == 4) includeKeys = true;
	
			isLoaded = databaseType == 6 || databaseType == 1;
		}
	}
	
	public void setBof(boolean v) throws ADOException
	{
		// BOF cannot be set from outside; this always throws 450.
		throw new ADOException(450, null);
	}
	
	public void setBookmark(long v) throws ADOException
	{
		// Pending edits are flushed even when the cursor type then refuses bookmarks.
		flushPendingState();
		if (cursorType == 2){
			throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
		}
		moveCursor_to_BookMark(v);
	}
	
	public void setCacheSize(long v) throws ADOException
	{
		cacheSize = v;
	}
	
	public void setCmdType(long v)
	{
		commandType2 = v;
	}
	
	public void setCursorLocation(long v) throws ADOException
	{
		this.cursorLocation = v;
	}
	
	public void setCursorType(long v) throws ADOException
	{
		// This one value is ignored and leaves cursorType unchanged; every other value outside 0
		// to 3 fails with 3001.
		if (v == -1734354678L)
		{
			return;
		}
	
		if (v == 0 || v == 1 ||
			v == 2 || v == 3)
		{
			cursorType = v;
		}
		else
		{
			throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		}
	}
	
	public void setEditMode(long v) throws ADOException
	{
		// Edit mode cannot be set from outside; this always throws 450.
		throw new ADOException(450, null);
	}
	
	public void setEof(boolean v) throws ADOException
	{
		// EOF cannot be set from outside; this always throws 450.
		throw new ADOException(450, null);
	}

}

/*
 * Implements an ADO-style recordset over JDBC, keeping all state in public fields: the active
 * cursor plus a base and a batch copy, the field collection, the open result set and statement,
 * and paging counters. Setters check their argument against the allowed values and store it.
 * Filter and sort calls go through connection.synchroExecute when hasDirectConnection() holds;
 * otherwise they go straight to setfilter and setsort. Those either rebuild the cursor from SQL on
 * a statement that lives only for the call, or apply the change in memory through tools, and then
 * refresh page data. startSchem turns a kind code into a DatabaseMetaData query and loads its rows
 * into a fresh cursor. Every SQLException passes through handleSqlError, which logs it to the
 * connection and rethrows it as an ADOException.
 */
package HADO.GenericADO;

import ADOInterface.ADOException;
import ADOInterface.ADOFields;
import ADOInterface.ADOProperties;
import ADOInterface.ADORecordset;
import ADOInterface.para;
import ADOInterface.synchro;

import HADO.ADOTools;
import HADO.HConnection;
import HADO.HError;
import HADO.convtoqbe;
import java.lang.reflect.Array;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * Also implements synchro, so the connection can call back into this object for filter and sort
 * work it routes through synchroExecute.
 */
public class Generic_Recordset implements ADORecordset ,synchro{
    
	public long AbsolutePage = -1;    
	public long AbsolutePosition = -1;
	public HConnection connection = null;
	public String commandText=null;
	public long CacheSize = 1; 
	public long lockType = 1;
	/**
	 * Holds "0" when no filter is set; setfilter turns both "" and "0" into "0".
	 */
	public String filter = "0";
	public String baseTable = null;
	public String source = "";      
	public String filter2 = "";    
	/**
	 * setMaxRecords writes MaxRecords2, so nothing here ever changes this long value.
	 */
	public long MaxRecords=0;     
	public long MarshalOptions=0;             
	public int  MaxRecords2=0;       
	public long PageCount = -1;        
	/**
	 * Must stay above zero; setPageSize rejects zero and negatives, and the page-count divisions
	 * rely on that.
	 */
	public long PageSize = 10;       
	public boolean atEof = false;             
	public boolean atBof = false;             
	public long editMode=0;            
	public long cursorType = 0;        
	public long recordCount=0;       
	public long openState=0;    
	public boolean updatable = true;
	public boolean forwardOnly=false;
	public boolean hadError = false;
	public boolean columnsMapped=false;
	public String indexName = null;
	public int commandType;
	/**
	 * Holds the schema kind code that startSchem switches on; openSchema passes its current value
	 * back in.
	 */
	public int fetchLimit = -1;
	public int databaseType=8;

    /**
     * Filled by mapKeyTypes with the ADO type of every result column, in column order, not just
     * the key columns.
     */
    public int[] columnIndexes;

	public convtoqbe qbeConverter=new convtoqbe();

	public Generic_Fields fields=null;
	public Tools tools=new Tools();
    /**
     * cursor is the one that moves; setfilter saves the previous active cursor in batchCursor, and
     * addOidNode builds the OID list in baseCursor.
     */
    public CURSORLIB cursor=null,baseCursor=new CURSORLIB(),batchCursor=new CURSORLIB();
	public ResultSet resultSet=null;
	public Statement statement=null;
	/**
	 * When setsort gets an empty sort on an open recordset, it rebuilds the cursor from this SQL.
	 */
	public String orgExeSQL=null;
	/**
	 * Counts the nodes addOidNode has appended to baseCursor, and numbers the next one; setfilter
	 * moves it into recordCount and resets it to 0.
	 */
	public int oidIndex=0;
	public boolean cursorBuffered = false;

    /**
     * Turns names into column indexes and vals into an array of values, checks that both have the
     * same length, and then assigns them pairwise. A String is looked up by name; an array is
     * resolved element by element; any other object is parsed as a number. Example: names {"ID",
     * 2}, vals {5, "x"} sets the field found for "ID" to 5 and field 2 to "x". Example: names
     * {"A","B"} with a scalar value fails with 3001, because one value meets two indexes.
     */
    private void setFieldValues(Object names, Object vals) throws ADOException
    {
		int[] index;
        Object[] values = null;
		String objstr = names.getClass().getName();
		String valstr = vals == null ? null : vals.getClass().getName();

        if(objstr.equals("java.lang.String"))
        {
        	index = new int[1];
			String fn = names.toString();
			index[0] = fields.FindName(fn);
        	if(index[0] == -1)
        		throw new ADOException(3265,"ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
        	else if(index[0] >= fields.getCount())
        	 	throw new ADOException(429381,"Can't found special col from fields");
		}		
		else if(names.getClass().isArray())
        {
            int col_length = Array.getLength(names);
            index = new int[col_length];

            for (int i=0; i<col_length; i++) 
            {
            	Object o = Array.get(names, i);

                if (o == null)
    		 		throw new ADOException(429381,"Can't found special col from fields");
                else if(o.getClass().getName().equals("java.lang.String"))
                	index[i] = fields.FindName(o.toString());
            	else
	            	index[i] = (int)Double.valueOf(o.toString()).floatValue();
				
				if(index[i] == -1)
					throw new ADOException(3265,"ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
				else if(index[i] >= fields.getCount())
				 	throw new ADOException(429381,"Can't found special col from fields");
            }
		}
        else
        {
        	// A non-numeric text here makes Double.valueOf fail, and the catch reports it as the
        	// same 3265 "not found" error as an unknown name.
        	try{
                String fn = names.toString();
                index = new int[1];
                index[0] = (int)Double.valueOf(fn).floatValue();
        	}
        	catch(Exception e)
			{
				throw new ADOException(3265,"ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
			}

        	if(index[0] >= fields.getCount())
        	 	throw new ADOException(429381,"Can't found special col from fields");
        }

        if(vals == null)
        {
    		values = new Object[1];
    		values[0] = null;
        }
        else if(valstr.equals("[B"))
        {
    		values = new Object[1];
			values[0] = vals;
    	}
        else if(vals.getClass().isArray())
		{
             int val_length = Array.getLength(vals);
             values = new Object[val_length];
             for (int ii=0; ii<val_length; ii++) 
            {
            	Object o = Array.get(vals, ii);
				values[ii] = o;
            }
		}
        else
		{
            values = new Object[1];
            values[0] = vals; 
		}
		
		int len = index.length;
        if(len != values.length){
			throw new ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
        }

        // Assigns in the order of the names, so a column named twice ends up with the later value.
        for(int i=0;i<len;i++)
        {
        	fields.Item(index[i]).setValue(values[i]);
        }
                
        // Runs only after every value has been set; a failure partway through skips it.
        resetPosition();
        
		return;
    }

    public void setFields(ADOFields fields) throws ADOException{throw new ADOException(438,null);}

    /**
     * With a direct connection, the filter goes in p.s1 with operation code 16, and the connection
     * then calls back here; otherwise setfilter runs on this thread.
     */
    public void setFilter(String filter) throws ADOException
    {
		if(hasDirectConnection())
		{
	        para p=new para();
			p.s1=filter;
	        connection.synchroExecute(this,16,p);
		}
		else
			setfilter(filter);
    }

    /**
     * Gives each cursor key column its ADO type by walking the columns in order and matching them
     * against IndexNames in sequence. The counter j moves on only when a column matches, so the
     * keys must appear in the same order as the columns. Example: columns A,B,C with keys [B,C]
     * fill keyType[0] and keyType[1] from B and C, while keys [C,B] leave keyType[1] unset. When
     * md is null, the types come from the existing fields instead. IndexNames must not be empty,
     * since element 0 is read before any match.
     */
    private void mapKeyTypes(ResultSetMetaData md,CURSORLIB cur) throws SQLException
    {
    	int t2,ti,st;
        ResultSetMetaData rsmd = md;
        String cursorKey,tn;
        int j = 0;
		int columnCount=0,i,k;

        if(rsmd != null)
       	{
	    	columnCount = rsmd.getColumnCount();
        	columnIndexes = new int[columnCount];
        	columnsMapped = true;

            for(i=1;i<=columnCount;i++)
            {
	        	tn = rsmd.getColumnName(i);
		        ti = rsmd.getColumnType(i);
		        st = rsmd.getScale(i);
		        columnIndexes[i-1] = ADOTools.convertJDBCtoADOType(ti,st);

            	cursorKey = (String)cur.IndexNames.elementAt(j);
                if(tn.equalsIgnoreCase(cursorKey))
                {
		        	cur.keyType[j] = columnIndexes[i-1];
                    j++;
                    // Stops once every key has a type, so no index past the end of IndexNames is
                    // read.
                    if(j==cur.IndexNames.size())break;
	            }
			}
        }
        else
		{
           k=fields.Field.length;
           for (i=0;i<k;i++)
           {
              tn = fields.Field[i].name;
              t2 = fields.Field[i].type;
        	  cursorKey = (String)cur.IndexNames.elementAt(j);

              if(tn.equalsIgnoreCase(cursorKey))
              { 
                  cur.keyType[j] = t2;
                  j++;
                  if(j==cur.IndexNames.size())break;
              }
           }
		}
		return;
	}
    

    /**
     * Gets the value of cursor key ik for the current row: from the matching field when one
     * exists, or else as a string read from result-set column keyIndex[ik]. With slim set it
     * returns the filled fdSet (name, ADO type, SQL type, value); otherwise it returns only the
     * value. For stream-typed keys it always returns a bare fdSet with StreamLen 1, whatever slim
     * is, so callers must check for it.
     */
    private Object getIndexValue(ResultSet rs,int ik,boolean slim) throws ADOException
	{
		try{
			fdSet ff=new fdSet();
            String cursorKey=(String)cursor.IndexNames.elementAt(ik);
			int t2 =cursor.keyType[ik];
			// stream types are not buffered
			if(t2==201||t2==205||t2==128||t2==204)
			{
				ff.StreamLen=1;
				return ff;
			}
    		int col=fields.FindName(cursorKey);
			if(col!=-1)
			{
    			ff.Val = fields.Field[col].value;
    			ff.SQLType = fields.Field[col].sqlType;
			}
			else // no such field: read it from the result set
			{
				ResultSetMetaData rsmd=rs.getMetaData();
				int keyColumn=cursor.keyIndex[ik];
				ff.SQLType = rsmd.getColumnType(keyColumn);
    			ff.Val = rs.getString(keyColumn);
			}
        	ff.Name = cursorKey;
			ff.Type = cursor.keyType[ik];
			if(slim) return ff;
			return ff.Val;
		}
		catch(SQLException sql)
		{
			// handleSqlError always throws, so the null below is never returned.
			handleSqlError(sql);
		}
		return null;
	}
	
    /**
     * Holds one key column's data for getIndexValue: the value, ADO type, name, JDBC SQL type and
     * a stream marker.
     */
    public class fdSet{
    	public Object Val = null;
    	public int Type;
    	public String Name = null;
		public int SQLType;
		public int StreamLen = 0;
		public int index = 0;
    	
    }

	/**
	 * Groups a vector of field data with an operation code, the prior OID node and a vector of
	 * node values.
	 */
	public class CURFDS
	{
		public Vector vfd=null;
		public int Operation;                   
		public OIDNODE oldOid=null;                
		public Vector nodeVal=null;         
	}
    /**
     * The one negative sentinel returns with nothing changed; of the other values only 1 to 4 are
     * accepted, and 1 alone makes the recordset read-only. Example: setLockType(3) stores 3 and
     * sets updatable to true.
     */
    public void setLockType(long lockType) throws ADOException
    {
			if(lockType == -1734354678L)
				return;
			if(lockType==1||lockType==2||lockType==3||lockType==4){
			this.lockType= lockType;
				if(lockType==1){ 
			updatable = false;
				}else 			this.updatable = true;
			}
			else{throw new ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");}
	}
    public void setMarshalOptions(long m) throws ADOException
    {
			this.MarshalOptions=m;
	}
    public void setMaxRecords(int m) throws ADOException
    {
			this.MaxRecords2=m;
	}

    public void setPageCount(long lockType) throws ADOException{throw new ADOException(450,null);}  
    /**
     * Rejects sizes up to zero, stores the size, and recomputes PageCount if the recordset is
     * open, as the ceiling of rows over size with a minimum of 1. Example: 25 rows at size 10
     * gives 25/10+1 = 3; 0 rows gives 1, because pageSize >= 0. For cursorType 2 the rows are
     * counted by running cursor.DynSQL again; for other types recordCount is used.
     */
    public void setPageSize(long pageSize) throws ADOException
    {
			if(pageSize <= 0){throw new ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");}  
			this.PageSize=pageSize;
			if(this.openState==1)
			{
			    if (this.cursorType==2)
				{
	    			try
					{
        				if(this.resultSet != null)
			            	this.resultSet.close();  
			    
						int tmp = 0;

            			// tmp records that the statement was created here, so that only that
            			// statement is closed afterwards and a statement the recordset already
            			// owned stays open.
            			if(statement == null)
                		{
                    		tmp = 1;
                    		statement = connection.connection.createStatement();
                		}
	            		this.resultSet = statement.executeQuery(this.cursor.DynSQL);
						long cnt=0;
						while(resultSet.next())cnt++;
            			this.resultSet.close();
	    				// The fresh result set is then moved forward by up to cursor.rowid rows,
	    				// stopping early if rows run out, so it sits at the same place as the
	    				// cursor.
	    				this.resultSet = statement.executeQuery(this.cursor.DynSQL);

						for(int ia=0;ia<cursor.rowid;ia++)
						{
							if(!this.resultSet.next())
								break;
						}
						if(pageSize>=cnt)
						{
							this.PageCount=1;
						}
						else if(cnt%this.PageSize>0)
						{		
							this.PageCount=cnt/this.PageSize+1;
						}
						else
						{
							this.PageCount=cnt/this.PageSize;
						}
                		if(tmp != 0)
                		{
                    		if(statement != null)
                    		{
                        		statement.close();
                        		statement = null;
                    		}
                		}
					}
					catch(SQLException e){handleSqlError(e);}
				}
				else
				{
					if(pageSize>=this.recordCount)
					{
						this.PageCount=1;
					}
					else if(this.recordCount%this.PageSize>0)
					{	
						this.PageCount=this.recordCount/this.PageSize+1;
					}
					else
					{
						this.PageCount=this.recordCount/this.PageSize;
					}
				}
				
			}
	}

    /**
     * Always refuses with 3219; properties cannot be replaced as a whole.
     */
    public void setProperties(ADOProperties prop) throws ADOException
    {
		throw new ADOException(3219);
	}

    /**
     * Read-only: record count, page count, state and status setters always throw 450.
     */
    public void setRecordCount(long recordCount) throws ADOException{
		throw new ADOException(450,null);
	}

    /**
     * Same routing as setFilter, but with operation code 15 for the synchro call.
     */
    public void setSort(String sort) throws ADOException
    {
		if(hasDirectConnection())
		{
	        para p=new para();
			p.s1=sort;
	        connection.synchroExecute(this,15,p);
		}
		else
			setsort(sort);
    }	
    
    /**
     * Only stores the text; nothing is reopened until the recordset is opened again.
     */
    public void setSource(String s) throws ADOException
   	{
		if(s == null) throw new ADOException(-2147352571,"Type mismatch.");
		this.source = s;
        return;
    }

    public void setState(long x) throws ADOException{throw new ADOException(450,null);}    
    public void setStatus(long x) throws ADOException{throw new ADOException(450,null);}
    /**
     * Saves pending edits, resets editMode, turns ""/"0" into "0" and lets qbeConverter.Compatible
     * rewrite the text. On a closed recordset it only stores the filter, marking the cursor as
     * buffered for "1", "2", "3" or "5". On an open one it first sets EOF and BOF. "3" swaps in
     * snapshotCursor(). "1", "2" and "5" swap in a clone of baseCursor and set recordCount to the
     * number of OID nodes. Any other filter is applied in memory, or by running filter SQL for
     * cursorType 2 and for keyed cursorType 1.
     */
    public void setfilter(String filter) throws ADOException
	{
		filter = filter.trim();
		// must flush the changed data
		flushPendingState();
		editMode=0;
				
		if(filter == null)
			throw new ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		else if(filter.equals("") || filter.equals("0"))
		{
			this.filter= "0";
		}
		else
		{
            this.filter = filter;
		}

        this.filter=this.qbeConverter.Compatible(this,this.filter);
		
        if(openState==0)
        {
           if ((this.filter.equals("1"))||(this.filter.equals("2"))||(this.filter.equals("3"))||(this.filter.equals("5"))){
	             this.cursorBuffered = true;
           }
           return;
        }
        this.atEof = true;
        this.atBof = true;

        if(this.filter.equals("3"))
        {
     	  	this.cursorBuffered = true;
        	// The cursor being replaced goes into batchCursor, so the cursor that was active
        	// before the filter can still be reached.
        	this.batchCursor = this.cursor;
        	this.cursor = this.snapshotCursor();
        }
        else if(this.filter.equals("2"))
        {
     	  	this.cursorBuffered = true;
        	this.batchCursor = this.cursor;
        	this.cursor = this.baseCursor.Clone();
        	// Example: after four addOidNode calls, oidIndex is 4, so recordCount becomes 4 and
        	// numbering starts again at 0.
        	recordCount = this.oidIndex;
        	oidIndex = 0;
        }
        else if(this.filter.equals("1"))
        {
     	  	this.cursorBuffered = true;
        	this.batchCursor = this.cursor;
        	this.cursor = this.baseCursor.Clone();
        	recordCount = this.oidIndex;
        	oidIndex = 0;
        }
        else if(this.filter.equals("5"))
        {
     	  	this.cursorBuffered = true;
        	this.batchCursor = this.cursor;
        	this.cursor = this.baseCursor.Clone();
        	recordCount = this.oidIndex;
        	oidIndex = 0;
        }
        else
        {
            // After an earlier error the filter is always applied in memory, skipping the SQL
            // rebuild.
            if(hadError)
			{
				tools.applyFilter(this,this.filter);
            	this.updatePageInfo();
				return;
			}
			if((cursorType == 2)||
				((cursorType == 1)&&(cursor.Is_Key_cursorlib == true)))
            {
	    		try{
                    String SQL = ADOTools.GetFilterString(this.filter,this.indexName,commandType);
                	int tmp = 0;
        
                	if(statement == null)
                	{
                    	tmp = 1;
                    	statement = connection.connection.createStatement();
                	}
                	// Builds a new cursor from the filter SQL, with a null result set passed in;
                	// the temporary statement is closed right after.
                	this.cursor = this.buildCursor(SQL,(ResultSet)null);
                	if(tmp != 0)
                	{
                    	if(statement != null)
                    	{
                        	statement.close();
                        	statement = null;
                    	}
                	}
	    		}
	    		catch(SQLException e){handleSqlError(e);}
	    	}
	    	else
	    	{
				tools.applyFilter(this,this.filter);
	    	}
		}
    	updatePageInfo();
	}

    // Appends a node holding nodeValue to the OID list of the base cursor.
    private void addOidNode(Object nodeValue,String cmp_with)
	{
		if(!cmp_with.equals(filter) && !filter.equals("0"))
			oidIndex = 0;
    	if(baseCursor.BOFOidNode.Next!=null && oidIndex==0)
    	{
    		baseCursor = this.cursor.Clone();
    		baseCursor.BOFOidNode.Next = null;
            // Clears the tail link too (BOF.Next was just set to null), so both sentinels agree
            // that the list is empty before the append below.
            baseCursor.EOFOidNode.Prev = baseCursor.BOFOidNode.Next;
		}
    	OIDNODE newOid;
		newOid = new OIDNODE(nodeValue);
        newOid.index = oidIndex;
    	if(baseCursor.BOFOidNode.Next!=null)
    	{
    		// Appends after the current last node; the new node's Next link is not set here.
    		newOid.Prev=baseCursor.EOFOidNode.Prev;
            baseCursor.EOFOidNode.Prev.Next=newOid;
    		baseCursor.EOFOidNode.Prev=newOid;
		}
		else
    	{
	    	// The first node also re-clones baseCursor from the active cursor, so the OID list
	    	// always sits on top of the cursor's current settings.
	    	baseCursor = this.cursor.Clone();
            baseCursor.BOFOidNode.Next = newOid;
    		baseCursor.EOFOidNode.Prev = newOid;
		}
		baseCursor.CurrentOidNode = newOid;
		oidIndex++;
	}
	
    /**
     * Null is a type mismatch. The untrimmed text is stored in baseTable before the empty check. A
     * non-empty sort on a closed recordset is only remembered. On an open one it rebuilds the
     * cursor from appendSortClause SQL for cursorType 1 or 2, and otherwise sorts in memory
     * through tools.applySort. An empty or blank sort clears baseTable and, when the recordset is
     * open, rebuilds from orgExeSQL.
     */
    public  void setsort(String sort) throws ADOException
   	{
		if(sort == null) throw new ADOException(-2147352571,"Type mismatch.");
        this.baseTable = sort;
		sort = sort.trim();
        if(!sort.equals(""))
        {
            if(openState==0)
            {
                return;
            }
            if((cursorType == 2)||(cursorType == 1))
            {
            	try{

                    String SQL = this.appendSortClause(this.indexName);
                	int tmp = 0;

                	if(statement == null)
                	{
                    	tmp = 1;
                    	statement = connection.connection.createStatement();
                	}
                	this.cursor = this.buildCursor(SQL,(ResultSet)null);
                	if(tmp != 0)
                	{
                    	if(statement != null)
                    	{
                        	statement.close();
                        	statement = null;
                    	}
                	}
                	this.updatePageInfo();
            	}
            	catch(SQLException e){handleSqlError(e);}
            }
            else
			{
				// The in-memory sort path clears EOF and BOF first; the SQL path leaves them as
				// they were.
				this.atEof = false;
				this.atBof = false;
				this.tools.applySort(this,this.baseTable);
                this.updatePageInfo();
	 		}
		}
		else
		{
            if(openState==0)
            {
        		this.baseTable = null;
                return;
            }
			else
            {
            	try{
            		this.baseTable = null;	// back to the original SQL
                	int tmp = 0;
        
                	if(statement == null)
                	{
                    	tmp = 1;
                    	statement = connection.connection.createStatement();
                	}
                	this.cursor = this.buildCursor(this.orgExeSQL,(ResultSet)null);
                	if(tmp != 0)
                	{
                    	if(statement != null)
                    	{
                        	statement.close();
                        	statement = null;
                    	}
                	}
                	this.updatePageInfo();
            	}
            	catch(SQLException e){}
			}
		}
    }

    public String sf_str(Object val) throws ADOException
    {
    	return null;
    }

    /**
     * Uses the kind code already in fetchLimit, so it must be set beforehand.
     */
    public void openSchema(String[] filter) throws ADOException
    {
		startSchem(filter,fetchLimit);
    }

    /**
     * The type becomes fetchLimit and picks the DatabaseMetaData call; the filter array is spread
     * into filter1 (catalog, schema, table) or filter2 (those plus a fourth pattern or list), with
     * unfilled slots left null. Lengths the chosen kind does not accept throw 3001. The result is
     * a forward-only, read-only recordset with page data computed from recordCount.
     */
    public void startSchem(String[] filter,int type) throws ADOException
    {
		this.fetchLimit=type;
		DatabaseMetaData dbma=this.connection.dbma;
		this.forwardOnly=true;

		if(dbma==null){ throw new ADOException(4239,"Open Schema fail.");}
		cursor=new CURSORLIB();
        String[] filter1=new String[3];
        String[] filter2=new String[4];
        Vector ve = new Vector();
        int len;
        
     	if(filter!=null)
     	{
     		len=filter.length;
			if(len>1)
			{
				// columns, tables, column privileges, procedure columns
				if((fetchLimit==4)||(fetchLimit==20)||
					(fetchLimit==13)||(fetchLimit==29))
				{
					// Short arrays fill the front slots: {"c","s"} for kind 4 gives filter2
					// {"c","s",null,null}.
					if(len<4) System.arraycopy(filter,0,filter2,0,len);
					else if(len==4)
					{
						filter2=filter;
						if(fetchLimit==20&&filter2[3]!=null)
						{
							// comma separated list of table types
							String types=filter2[3];
							// Table types are split on commas: "TABLE,VIEW" gives
							// ["TABLE","VIEW"]. Spaces are kept, so "TABLE, VIEW" gives " VIEW".
							int pos=types.indexOf(",");
							if(pos!=-1)
							{
								ve.addElement(types.substring(0,pos));
								types=types.substring(pos+1);
								for(pos=types.indexOf(",");pos!=-1;pos=types.indexOf(","))
								{
									ve.addElement(types.substring(0,pos));
									types=types.substring(pos+1);
								}
							}
							ve.addElement(types);
						}
					}
					else
					{
						// Only column privileges accept 5 or 6 entries, and only the first four
						// are used.
						if(((len!=5)&&(len!=6))||(fetchLimit!=13))
							throw new ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
						filter2[0]=filter[0];
						filter2[1]=filter[1];
						filter2[2]=filter[2];
						filter2[3]=filter[3];
					}
				}
				// primary keys, table privileges, foreign keys, indexes
				else if ((fetchLimit==28)||(fetchLimit==14)||
					(fetchLimit==27)||(fetchLimit==12))
				{
					if(len<=3) System.arraycopy(filter,0,filter1,0,len);
					else if(((len==4)||(len==5))&&((fetchLimit==27)||(fetchLimit==14)))
					{
						filter1[0]=filter[0];
						filter1[1]=filter[1];
						filter1[2]=filter[2];
					}
					else if ((fetchLimit==12)&&(len==5))
					{
						filter1[0]=filter[0];
						filter1[1]=filter[1];

						if(filter[4]!=null)
						{
							filter[4]=filter[4].trim();
							if(filter[4].indexOf(" ")!=-1&&databaseType == 2)
								filter[4]="\""+filter[4]+"\"";
						}
						filter1[2]=filter[4];
					}
					else
					{
						if((len!=6)||(fetchLimit!=27))
							throw new ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
						filter1[0]=filter[0];
						filter1[1]=filter[1];
						filter1[2]=filter[2];
					}
				}
			}
			else
			{
				// A single element always goes to the first (catalog) slot.
				if((fetchLimit==4)||(fetchLimit==20)
							   ||(fetchLimit==13)||(fetchLimit==29))
						filter2[0]=filter[0];
 				else if((fetchLimit==28)||(fetchLimit==14)
							   ||(fetchLimit==27)||(fetchLimit==12))
   						filter1[0]=filter[0];
			}
		}
		
		try{
  			ResultSet rs;
            
     		switch (this.fetchLimit)
     	    {
     	    case 1:    // catalogs
  				rs=dbma.getCatalogs();
     	       break;
     	    case 4:    // columns
     	     	{
					if(databaseType == 2)
					{
     	     			// For databaseType 2 a missing schema falls back to ADOTools.UserName, and
     	     			// a table name containing spaces is quoted.
     	     			if(filter2[1]== null&&ADOTools.UserName!=null) filter2[1]=ADOTools.UserName;
     	     			if(filter2[2]!=null){
							filter2[2]=filter2[2].trim();
     	     				if(filter2[2].indexOf(" ")!=-1)
							{
								 filter2[2]="\""+filter2[2]+"\"";
							}
						}
     	     		}
  					rs=dbma.getColumns(filter2[0],filter2[1],filter2[2],filter2[3]);
     	       break;}
     	   	case 16:   // procedures
  					rs=dbma.getProcedures(filter1[0],filter1[1],filter1[2]);
     	        break;  
     	    case 27:   // foreign keys
  			    rs=dbma.getExportedKeys(filter1[0],filter1[1],filter1[2]);
     	        break;   
     	    case 28:   // primary keys
  				rs=dbma.getPrimaryKeys(filter1[0],filter1[1],filter1[2]);
     	        break;  
     		 case 12:   // indexes
     			// Under JDBC, "" means "no schema" while null means "do not narrow by schema", so
     			// an empty schema is widened to null.
     			if(filter1[1]!=null) if(filter1[1].equals(""))filter1[1]=null;
  				// unique=false asks for all indexes, not only unique ones; approximate=false asks
  				// for exact statistics.
  				rs=dbma.getIndexInfo(filter1[0],filter1[1],filter1[2],false,false);
     	        break;
       		 case 13:   // column privileges
					if(databaseType == 2)
					{
     	     			if(filter2[2]!=null)
     	     			{
							filter2[2]=filter2[2].trim();							
     	     				if(filter2[2].indexOf(" ")!=-1)
							{
								filter2[2]="\""+filter2[2]+"\"";
							}
						}
     	     		}
      				rs=dbma.getColumnPrivileges(filter2[0],filter2[1],filter2[2],filter2[3]);
     	            break;   
     	   	case 20:    // tables
						if((databaseType == 2)||(databaseType == 9))
						{
     	     				if(filter2[1]== null&&ADOTools.UserName!=null) filter2[1]=ADOTools.UserName;
						}
                  		// With no fourth entry, all table types are returned; otherwise the split
                  		// list built above is used.
                  		if (filter2[3]==null)
						{
				      		rs=dbma.getTables(filter2[0],filter2[1],filter2[2],null);
						}
						else
						{
						    String[] tt = new String[ve.size()];
  				      		ve.copyInto(tt);
				      		rs=dbma.getTables(filter2[0],filter2[1],filter2[2],tt);
					  	}
     	     	break;
     	   	case 22:   // provider types
 				rs=dbma.getTypeInfo();
     	    break;
	 	   	case 29:   // procedure columns
  				rs=dbma.getProcedureColumns(filter2[0],filter2[1],filter2[2],filter2[3]);
     	    break;
    	    case 14:    // table privileges
     	        rs=dbma.getTablePrivileges(filter1[0],filter1[1],filter1[2]);
     	        break;
     	        
     	    case 17:    // schemata
     	     	rs=dbma.getSchemas();
     	    break;
     	    default:  throw new ADOException(3251,"The operation requested by the application is not supported by the provider.");
			}
			// Fields are built from the metadata result's own columns before the rows are handed
			// to fillCursor with the fields' cursor flags.
			buildFields(rs.getMetaData());
			this.fillCursor(this.cursor,rs,this.fields.cursorFlags,true);
		}
		catch(SQLException sql)
		{
			handleSqlError(sql);
		}
		
		// Ceiling division: 23 rows at page size 10 gives 3; 0 rows gives 0, which the next line
		// raises to 1.
		if(recordCount%this.PageSize>0)
		{
			this.PageCount=recordCount/this.PageSize+1;
		}
		else
		{
			this.PageCount=recordCount/this.PageSize;
		}
		if( this.PageCount==0) this.PageCount=1;
		// When this initial move returns 100, EOF and BOF are both set.
		if(this.moveCursor(12,(Object)null)==100)	
		{			
			this.atBof = true;
			this.atEof = true;	
		}
		this.updatable = false;
		this.openState=1;
    }

	/**
	 * Puts the Error's message into an ADOException with code -1 and throws it; handleError does
	 * the same for any Exception.
	 */
	private void rethrowError(Error e) throws ADOException
	{
		ADOException e1 = new ADOException(-1);
		e1.setMessage(e.getMessage());
		throw e1;
	}

	/**
	 * Always throws. It prints the trace, closes open statements (ignoring any failure in doing
	 * so), adds an HError to the connection's error collection, and then throws an ADOException
	 * wrapping the SQLException.
	 */
	private void handleSqlError(SQLException e) throws ADOException 
	{
		  e.printStackTrace();
		  try
    	  {
    	      this.closeStatements((ResultSet)null);
    	  }catch(Exception err){}
		this.connection.GetErrors().append(new HError(e,"ADODB.RecordSet"));
		throw new ADOException(e);
	}

	private void handleError(Exception e) throws ADOException 
	{
		ADOException e1 = new ADOException(-1);
		e1.setMessage(e.getMessage());
		throw e1;
	}

	/**
	 * The current-record check is skipped only when editMode is 2. The command-type check comes
	 * last, so a read-only recordset reports 3251 before anything else.
	 */
	public void update() throws ADOException 
	{
		if(!this.updatable)
		   throw new ADOException(3251,"The operation requested by the application is not supported by the provider.");
		if(editMode!=2)
		{		
			if(atEof==true||atBof==true)
				throw new ADOException(3021,"Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
		}
		if(this.commandType!=(-10))
		   throw new ADOException(3219,"The operation requested by the application is not allowed in this context.");
        resetPosition();
	}

	/**
	 * Only 1, 2 or 3 pass; the value itself is not passed on to UpdateBatch.
	 */
	public void updatebatch(long x) throws ADOException
	{
		if((x != 1) && (x != 2) && (x != 3))
			throw new ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		this.UpdateBatch();
	}
    
	/**
	 * Unlike update(), editMode 2 is rejected outright here and a current record is always
	 * required; setFieldValues then assigns the values and resets the position.
	 */
	public void update(Object names, Object vals) throws ADOException
    {
		if(!this.updatable)
			throw new ADOException(3251,"The operation requested by the application is not supported by the provider.");

		if(this.editMode == 2)
			throw new ADOException(-2147217893,"Provider cannot determine identity for newly inserted rows.");

		if((atEof==true)||(atBof==true))
	    	throw new ADOException(3021,"Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");

		if(this.commandType!=(-10))
			throw new ADOException(3219,"The operation requested by the application is not allowed in this context.");

	    setFieldValues(names,vals);
		return;
	}
}

package HADO.ADOSQLSvr;

import ADOInterface.ADOCommand;
import ADOInterface.ADOConnection;
import ADOInterface.ADOException;
import ADOInterface.ADOFields;
import ADOInterface.ADOProperties;
import ADOInterface.ADORecordset;
import ADOInterface.SyncroMethods;

import HADO.ADOTools;
import HADO.HCommand;
import HADO.HConnection;
import HADO.HError;
import HADO.HProperties;
import HADO.convtoqbe;

import halc.com.IASPCom;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;
import java.util.Vector;

/**
 * Recordset implementation for SQL Server.
 */
public class SQLSvrRecordset implements ADORecordset,SyncroMethods,IASPCom{
	
    long            AbsolutePage     = -1;
    long            AbsolutePosition = -1;
    HCommand        ActiveCommand    = null;
    HConnection     ActiveConnection = null;
    boolean         Bof              = false;
    boolean         Eof              = false;
    long            CacheSize        = 1;
    long            CursorLocation   = 2;
    long            CursorType       = 0;
    String          Filter           = "0";
    long            LockType         = 1;
    long            MarshalOptions   = 0;
    int             MaxRecords       = 0;
    long            PageCount        = -1;
    long            PageSize         = 10;
    long            RecordCount      = -1;
    String          Sort             = "";
    String          Source           = "";
    long            State            = 0;


    HProperties     Properties       = null;
    SQLSvrFields    Fields           = null;
    Statement       Stmt             = null;
    int             CmdOptions       = -1;
    SQLSvrCursor    CursorLink       = null;
    boolean         isProc           = false;
    convtoqbe       convert          = new convtoqbe();
    Connection      sta_con          = null;
    String          sta_str          = null;
	
	
    /**
     * Creates a field belonging to this recordset's Fields collection, which must already exist.
     */
    private SQLSvrField initField(String name, int type, int size, int precision, int attr)
    {
        SQLSvrField fd= new SQLSvrField();
        fd.Name        = name;
        fd.Type        = type;
        fd.DefinedSize = size;
        fd.Precision   = precision;
        fd.Attributes  = attr;
        fd.ParentFds   = Fields;
        return fd;
    }

    /**
     * Rewrites a SELECT so the server returns at most one row, e.g. "select a from t" becomes
     * "select top 1 a from t". Statements that are not a SELECT, or that contain "top " anywhere,
     * are returned unchanged.
     */
    private String put_top(String sql)
    {
    
        String lowcase_sql = sql.trim().toLowerCase();
        if(lowcase_sql.startsWith("select ")&&lowcase_sql.indexOf("top ")==-1)
        {
            boolean hasDis = false;
            // DISTINCT must stay ahead of TOP, so "select distinct a from t" becomes "select
            // distinct top 1 a from t".
            if(lowcase_sql.substring(lowcase_sql.indexOf(" ")).trim().startsWith("distinct "))
            {
                hasDis = true;
            }
            StringBuffer rs = new StringBuffer("select ");
            if(hasDis)
                rs.append("distinct ");
            rs.append("top 1 ");
            // The offsets 7 and 16 are the lengths of "select " and "select distinct ", which are
            // cut off before the rest of the statement is appended.
            if(!hasDis)
                rs.append(sql.substring(7));
            else
                rs.append(sql.substring(16));
            return rs.toString();
        }
		else{
        	return sql;
		}
    }

	/**
	*Reconnects to the server using the stored connection string.
	*/
	private void re_con(){
		try{
			ADOTools at = new ADOTools();
			String con_str=at.filterBlank(sta_str);
			String temp=con_str.toLowerCase();
			
			String driver = at.getDriverName(con_str,temp);
			// The driver and URL are cut out first, so the user and password are parsed from the
			// remainder. The lowercased copy is rebuilt after each cut to stay aligned with it.
			con_str = at.cut(con_str,driver);
			String dbstr = at.getURL(con_str,con_str.toLowerCase());
			con_str = at.cut(con_str,dbstr);
			temp=con_str.toLowerCase();
			String uid = at.getUID(con_str,temp);
			String pwd = at.getPWD(con_str,temp);
			
			Class driverClass = Class.forName(driver);
			Driver sta_driver = (Driver) driverClass.newInstance();
			Properties props = new Properties ();
			props.put ("user", uid);
			props.put ("password", pwd);
		
			sta_con = sta_driver.connect (dbstr, props);
		
		}catch(Exception e){e.printStackTrace();}
	}

	
	/**
	*Copies changed field values into the current cursor node.
	*/
	private void refresh_curpos(){
		SQLSvrField    fd = null;

        int fields_number = Fields.Count;
        
        for(int i = 0; i < fields_number; i ++)
        {
            fd = Fields.Field[i];
            if(!fd.isChanged)
                continue;  // do not set up if no changed
            // Auto-increment fields are skipped with their changed flag left set.
            if(fd.isAutoInc) continue;  // auto-increment fields are skipped
            
            String columnName = fd.Name;;
            int colIndex = 0;
            for(colIndex = 0;colIndex<CursorLink.ColName.length;colIndex++){
            	if(fd.Name.equalsIgnoreCase(CursorLink.ColName[colIndex])){
					break;
				}
			}
			// A changed field with no matching column is not written, but its changed flag is
			// still cleared.
			if(colIndex<CursorLink.ColName.length){
				Object obj= fd.Value;
				CursorLink.CurrentNode.Oid.setElementAt(obj, colIndex);
			}

			fd.isChanged = false;
		}

    }
	
	
	
    /**
     *        property setter methods
     */
    public void setAbsolutePage(long aPage)
        throws ADOException
    {
        if(State == 0)
            throw new ADOException(3704, "ADODB.RECORDSET");
        // Pending edits are saved before the cursor leaves the current record.
        SaveDatabase(false);

        if(CursorType == 2)
            throw new ADOException(3251, "ADODB.RECORDSET");
        if(RecordCount == 0)
            throw new ADOException(3021, "AbsolutePage");
        if(aPage < 1)
            throw new ADOException(3001, "ADODB.RECORDSET");        

        AbsolutePage = aPage;
        // Pages are 1-based. With PageSize 10, page 3 starts at position (3 - 1) * 10 + 1 = 21.
        long position = (AbsolutePage - 1) * PageSize + 1;
        setAbsolutePosition(position);
    }

    public void setAbsolutePosition(long aPosition)
        throws ADOException
    {
        // bof and eof should be changed 
        if(State == 0)
            throw new ADOException(3704, "ADODB.RECORDSET");
        SaveDatabase(false);
        if(CursorType == 2 || CursorType == 0)
            throw new ADOException(3251, "ADODB.RECORDSET");
        if(aPosition < 1)
            throw new ADOException(3001, "ADODB.RECORDSET");
        // A target past the last record parks the cursor on the EOF sentinel. AbsolutePosition is
        // left unchanged in that case.
        if(aPosition > RecordCount)
        {
            Eof = true;
            CursorLink.CurrentNode = CursorLink.EofNode;
            return;         
        }   

        long  extent;
        // eof
        if(Eof)
        {
            AbsolutePosition = RecordCount + 1;
        }
        // bof
        else if(Bof)
        {
            AbsolutePosition = 0;
        }
        Bof = false;
        Eof = false;
        boolean Is_Changed  = false;
        // not bof and eof
        if (aPosition < AbsolutePosition)
        {
            extent = AbsolutePosition - aPosition;
            // The walk stops early if it reaches a list end, so AbsolutePosition can be set beyond
            // where the cursor actually stopped.
            for (int lp = 0 ; lp < extent && CursorLink.CurrentNode.Prev != null ; lp ++)
            {
                CursorLink.CurrentNode = FilteMove(CursorLink.CurrentNode.Prev, true);
                Is_Changed  = true;
            }
            
            // The current record is reloaded only if the cursor actually moved.
            if(Is_Changed)
                GetCurrentRecord(14); 
        }
        else if(aPosition > AbsolutePosition)
        {
            extent = aPosition - AbsolutePosition;
            for ( int lp = 0 ; lp < extent && CursorLink.CurrentNode.Next != null ; lp ++)
            {
                CursorLink.CurrentNode = FilteMove(CursorLink.CurrentNode.Next, false);
                Is_Changed  = true;
            }
            
            if(Is_Changed)
                GetCurrentRecord(13);
        }
        AbsolutePosition = aPosition;
    }
    
    public void setActiveCommand(ADOCommand pVal)
        throws ADOException
    {
        // The command's connection must be open and this recordset closed. The command type and
        // connection are taken over from the command.
        if(pVal.getActiveConnection().getState() == 0)
            throw new ADOException(3709, "ADODB.RECORDSET");
        if(State == 1)
            throw new ADOException(3705, "ADODB.RECORDSET");
        ActiveCommand    = (HCommand) pVal;
        CmdOptions       = ActiveCommand.CommandType;
        ActiveConnection = ActiveCommand.ActiveConnection;
    }

    public void setActiveConnection(ADOConnection pVal)
        throws ADOException
    {
        // Null is accepted and detaches the recordset from any connection.
        if((pVal!=null)&&(pVal.getState() == 0))
            throw new ADOException(3709, "ADODB.RECORDSET");
        if(State == 1)
            throw new ADOException(3705, "ADODB.RECORDSET");
        ActiveConnection = (HConnection) pVal;
    }

    public void setBof(boolean value)
        throws ADOException
    {
        // This property is read-only. When the recordset is open it always throws 41001, and when
        // closed 3704.
        if(State == 0)
            throw new ADOException(3704, "ADODB.RECORDSET");
        throw new ADOException(41001, "ADODB.RECORDSET.Bof");
    }

    public void setBookmark(long pBm)
        throws ADOException
    {
        if(State == 0)
            throw new ADOException(3704, "ADODB.RECORDSET");
        SaveDatabase(false);
        if(CursorType == 2 || CursorType == 0)
            throw new ADOException(3251, "ADODB.RECORDSET");
        // Bookmarks are 1-based record positions in the range 1 to RecordCount.
        if((pBm < 1) || (pBm > RecordCount))
            throw new ADOException(-2147217906, "ADODB.RECORDSET");
            
        setAbsolutePosition(pBm);
    }

    public void setCacheSize(long size)
        throws ADOException
    {
        CacheSize = size;
    }
    
    public void setCmdType(long type){
		CmdOptions = (int)type;
	}

    public void setCursorLocation(long pCur)
        throws ADOException
    {
        if(State == 1)
            throw new ADOException(3705, "ADODB.RECORDSET");
        CursorLocation = pCur;
    }

    public void setCursorType(long pCur)
        throws ADOException
    {
        if(State == 1)
            throw new ADOException(3705, "ADODB.RECORDSET");
        // Cursor types 0 to 3 are accepted. Types 0 and 2 cannot be positioned absolutely.
        if((pCur < 0) || (pCur > 3))
            throw new ADOException(3001, "ADODB.RECORDSET");
       
        CursorType = pCur;
    }

    public void setEditMode(long pEdit)
        throws ADOException
    {
        if(State == 0)
            throw new ADOException(3704, "ADODB.RECORDSET");
        throw new ADOException(41001, "ADODB.RECORDSET");
    }

    public void setEof(boolean value)
        throws ADOException
    {
        if(State == 0)
            throw new ADOException(3704, "ADODB.RECORDSET");
        throw new ADOException(41001, "ADODB.RECORDSET.Eof");
    }
    
    /**
     *  Fields cannot be assigned.
     */
    public void setFields(ADOFields pFds)
        throws ADOException
    {
        throw new ADOException(3219, "ADODB.RECORDSET.Properties");
    }
    
    public void setFilter(String pParam)
        throws ADOException
    {	
        if(pParam == null)
            throw new ADOException(3001, "ADODB.RECORDSET");
        
        if(State == 0)
        {
            // While the recordset is closed, the filter is only stored, after compatibility
            // conversion. It takes effect when the recordset is opened.
            Filter = pParam;
            Filter=convert.Compatible(this,Filter);
            return;
        }
        // be careful about save before refilted method
        SaveDatabase(false);
        
        // Clearing a filter that is already empty does nothing, but pending edits have already
        // been saved.
        if(pParam.equals("") &&Filter.equals(""))
            return;
        
        // A query-backed recordset is closed and re-executed with the new filter. Procedure or
        // schema results are filtered in memory instead.
        if(!isProc)
        {
            try{
                if(Stmt != null)
                    Stmt.close();
                Stmt = null;
            }catch(SQLException e)
            {
                throwADOException(e);
            }
            // the recordset should be opened again
            State = 0;
            Filter = pParam;
            Filter=convert.Compatible(this,Filter);
            Start();
        }
        else
        {
            Filter = pParam;
            SQLSvrTools.Filter(this, Filter);
            // Cursor type 2 gets no refetch after filtering.
            if(CursorType == 0)
            {
                ForwardOnlyFetch(12, true);
            }
            else if(CursorType != 2)
            {
                StaticFetch(12);
            }
        }
    }

    public void setLockType(long pLock)
        throws ADOException
    {
        if(State == 1)
            throw new ADOException(3705, "ADODB.RECORDSET");
        // Lock types 1 to 4 are accepted.
        if((pLock < 1) || (pLock > 4))
            throw new ADOException(3001, "ADODB.RECORDSET");
        
        LockType = pLock;
    }

    public void setMarshalOptions(long pMs)
        throws ADOException
    {
        if(State == 0)
            throw new ADOException(3704, "ADODB.RECORDSET");

        MarshalOptions = pMs;
    }

    public void setMaxRecords(int max)
        throws ADOException
    {
        if(State == 1)
            throw new ADOException(3705, "ADODB.RECORDSET");
        if(max < 0)  
            throw new ADOException(3705, "ADODB.RECORDSET");
        MaxRecords = max;
    }

    public void setPageCount(long value)
        throws ADOException
    {
        if(State == 0)
            throw new ADOException(3704, "ADODB.RECORDSET");
        throw new ADOException(41001, "ADODB.RECORDSET");
    }

    public void setPageSize(long size)
        throws ADOException
    {
        if(size <= 0)
            throw new ADOException(3001, "ADODB.RECORDSET.PageSize");
        PageSize = size;
        // PageCount is the ceiling of RecordCount / PageSize. With 25 records and PageSize 10 it
        // is 3. Any size at least RecordCount gives 1, including a RecordCount of -1 or 0.
        if(size >= RecordCount)
            PageCount = 1;
        else if((RecordCount % PageSize) > 0)
            PageCount = RecordCount / PageSize + 1;
        else
            PageCount = RecordCount / PageSize;
    }

    public void setProperties(ADOProperties Properties)
    	throws ADOException{
	}

    public void setRecordCount(long value)
        throws ADOException
    {
        if(State == 0)
            throw new ADOException(3704, "ADODB.RECORDSET");
        throw new ADOException(41001, "ADODB.RECORDSET");
    }

    public void setSort(String aSort)
        throws ADOException
    {
        if(aSort == null)
            throw new ADOException(-2147352571, "ADODB.RECORDSET");
        if(State == 0)
        {
            Sort = aSort;
            return;
        }

        if(isProc)
        {
            // Procedure and schema results cannot be re-sorted.
            throw new ADOException(-2146825037, "ADODB.RECORDSET");
        }
        // be careful about save before refilted method
        SaveDatabase(false);
        try{
            if(Stmt != null)
                Stmt.close();
            Stmt = null;
        }catch(SQLException e)
        {
            throwADOException(e);
        }
        
        // The sort is applied by closing the statement and re-executing with the new Sort.
        State = 0;
        Sort = aSort;
        Start();
    }
    
    public void setSource(String aSource)
        throws ADOException
    {
        if(aSource == null)
            throw new ADOException(-2147352571, "ADODB.RECORDSET.Source");
        Source = aSource;	
    }

    public void setState(long pState)
        throws ADOException
    {
        throw new ADOException(41001, "ADODB.RECORDSET");
    }

    public void setStatus(long value)
        throws ADOException
    {
        if(State == 0)
            throw new ADOException(3704, "ADODB.RECORDSET");
        throw new ADOException(41001, "ADODB.RECORDSET");
    }
    
    /**
     * Not supported; always returns null.
     */
    public String sf_str(Object o) throws ADOException{
		return null;
	}
    	
    /**
     *  Opens a schema rowset through the JDBC database metadata.
     */ 
    public void startSchem(String[] param, int CmdOpt)
        throws ADOException
    {
        ResultSet rs = null;
        // Schema results are marked as procedure-style, so a later Sort is refused and Filter is
        // applied in memory instead of by re-executing.
        isProc = true; 
        DatabaseMetaData DBMetaData = ActiveConnection.dbma;
        if(DBMetaData == null)
            throw new ADOException(4239, "ADODB.CONNECTION");
        // Only four restrictions reach the JDBC calls. Extra ADO restrictions are either rejected
        // or dropped, depending on the schema kind.
        String[] InnerParam = new String[4];
        Vector vStr = new Vector();

        if(param != null)
        {
            int length = param.length;
            switch(CmdOpt)
            {
                // The catalog schema accepts at most one restriction, and it must be null.
                case 1:
                    if(length > 1)
                        throw new ADOException(3251, "ADODB.CONNECTION.OpenSchema");
                    else if(param[0] != null)
                        throw new ADOException(3251, "ADODB.CONNECTION.OpenSchema");
                    break;
                case 4:
                case 16:
                case 20:
                case 26:
                case 29:
                    if(length > 4)
                        throw new ADOException(3251, "ADODB.CONNECTION.OpenSchema");
                    else
                        for(int i = 0; i < length; i ++)
                            InnerParam[i] = param[i];
                    break;
                case 12:
                case 14:    
                    if(length > 5)
                        throw new ADOException(3251, "ADODB.CONNECTION.OpenSchema");
                    else if(length < 4)
                    {
                        for(int i = 0; i < length; i ++)
                            InnerParam[i] = param[i];
                        // For index info, the third JDBC argument is the table name. It comes from
                        // the fifth restriction when five are given, and is null otherwise.
                        if(CmdOpt == 12)
                            InnerParam[2] = null;                          
                    }
                    else
                    {
                        for(int f = 0 ; f < 3 ; f ++)
                            InnerParam[f] = param[f];
                        
                        if(CmdOpt == 12)
                            InnerParam[2] = (length == 5) ? param[4] : null;
                        
                    }
                    break;
                case 13:
                case 27:
                    if(length > 6)
                        throw new ADOException(3251, "ADODB.CONNECTION.OpenSchema");
                    if(length < 5)
                    {
                        for(int i = 0; i < length; i ++)
                            InnerParam[i] = param[i];
                    }
                    else
                    {
                        // With five or six restrictions, only the first four are used.
                        for(int f = 0; f < 4 ; f ++)
                            InnerParam[f] = param[f];
                    }
                    break;
                case 17:
                case 28:
                    if(length > 3)
                        throw new ADOException(3251, "ADODB.CONNECTION.OpenSchema");
                    else
                        for(int i = 0; i < length; i ++)
                            InnerParam[i] = param[i];
                    // Schemas and provider types (case 22) take no restrictions, so any non-null
                    // value is rejected.
                    if(CmdOpt == 17 && (InnerParam[0] != null || InnerParam[1] != null || InnerParam[2] != null))
                        throw new ADOException(3251, "ADODB.CONNECTION.OpenSchema");
                    break;
                case 22:
                    if(length > 2)
                        throw new ADOException(3251, "ADODB.CONNECTION.OpenSchema");
                    for(int i = 0; i < length; i ++)
                        InnerParam[i] = param[i];
                    if(InnerParam[0] != null || InnerParam[1] != null)
                        throw new ADOException(3251, "ADODB.CONNECTION.OpenSchema");
                    break;
                // Unlisted kinds pass validation here but are rejected by the second switch.
                default:
                    break;
            }
        }

        
        try
        {
            switch(CmdOpt)
            {
                case 1:
                    rs = DBMetaData.getCatalogs();
                    break;
                case 4:
                    rs = DBMetaData.getColumns(InnerParam[0], 
                                                InnerParam[1], 
                                                InnerParam[2], 
                                                InnerParam[3]);
                    break;
                case 12:
                    // an empty schema pattern is passed as null
                    if(InnerParam[1] != null)
                    {
                        if(InnerParam[1].equals(""))
                            InnerParam[1] = null;
                    }
                    rs = DBMetaData.getIndexInfo(InnerParam[0], 
                                                 InnerParam[1], 
                                                 InnerParam[2], 
                                                 false, 
                                                 false);
                    break;
                case 13:
                    rs = DBMetaData.getColumnPrivileges(InnerParam[0], 
                                                InnerParam[1], 
                                                InnerParam[2], 
                                                InnerParam[3]);
                    break;
                case 14:
                    rs = DBMetaData.getTablePrivileges(InnerParam[0], InnerParam[1],InnerParam[2]);
                    break;
                case 16:
                    rs = DBMetaData.getProcedures(InnerParam[0], 
                                                InnerParam[1], 
                                                InnerParam[2]);
                    break;
                case 17:
                    rs = DBMetaData.getSchemas();
                    break;
                case 20:
                    if(InnerParam[3] == null)
                        rs = DBMetaData.getTables(InnerParam[0], 
                                                  InnerParam[1], 
                                                  InnerParam[2], 
                                                  null);
                    else
                    {
                        // split the comma separated table types
                        String temp = InnerParam[3];
                        // Table types are split on every comma without trimming, e.g. "TABLE,VIEW"
                        // becomes {"TABLE", "VIEW"}. A space after a comma stays part of the next
                        // type name.
                        String temp2 = null;
                        int where = temp.indexOf(",");
                        if(where != -1)
                        {
                            temp2 = temp.substring(0, where);
                            temp = temp.substring(where + 1);
                            vStr.addElement(temp2);
                            where = temp.indexOf(",");
                            while(where != -1)
                            {
                                temp2 = temp.substring(0, where);
                                temp = temp.substring(where + 1);
                                vStr.addElement(temp2);
                                where = temp.indexOf(",");
                            }
                        }
                        vStr.addElement(temp);
                        String[] ss = new String[vStr.size()];
                        vStr.copyInto(ss);
                        rs = DBMetaData.getTables(InnerParam[0],
                                                  InnerParam[1],
                                                  InnerParam[2],
                                                  ss);
                    }
                    break;
                case 22:
                    rs = DBMetaData.getTypeInfo();
                    break;
                case 26:
                case 29:
                    rs = DBMetaData.getProcedureColumns(InnerParam[0], 
                                                InnerParam[1], 
                                                InnerParam[2], 
                                                InnerParam[3]);
                    break;
                case 27:
                    // A null table name is replaced by an empty string before it is passed to
                    // getExportedKeys.
                    if(InnerParam[2] == null)
                        InnerParam[2] = "";
                    rs = DBMetaData.getExportedKeys(InnerParam[0], 
                                                InnerParam[1], 
                                                InnerParam[2]);
                    break;
                case 28:
                    rs = DBMetaData.getPrimaryKeys(InnerParam[0], 
                                                InnerParam[1], 
                                                InnerParam[2]);
                    break;
                default:                                        
                    throw new ADOException(3251, "ADODB.CONNECTION.OpenSchema");
            }
        }
        catch(SQLException e)
        {
            try{
                if(rs != null)
                {
                    rs.close();
                    rs = null;
                }
            }catch(SQLException _e2){}
            // Every metadata failure is reported as 3251 and is not added to the connection's
            // Errors collection.
            throw new ADOException(3251, "ADODB.CONNECTION.OpenSchema");
        }
                        
        //Now:prepare to assign fields
        if(Fields == null)
        {
            Fields = new SQLSvrFields();
            Fields.ParentRs = this;
        }
        AssignForSchem(CmdOpt);
         
        //cursor operate
        CursorLink = new SQLSvrCursor();
        // BOF and EOF are empty sentinel nodes linked to each other. Records are always inserted
        // between them.
        CursorLink.BofNode = new SQLSvrNode(new Vector());
        CursorLink.EofNode = new SQLSvrNode(new Vector());
        CursorLink.BofNode.Next = CursorLink.EofNode;
        CursorLink.EofNode.Prev = CursorLink.BofNode;
        CursorLink.CurrentNode  = CursorLink.BofNode;
                
        SQLSvrNode node = null;
        RecordCount = 0;
        int fields_number = Fields.Count;
        // Column names and types are filled even when no rows follow, so field lookups still work
        // on an empty result.
        CursorLink.ColName = new String[fields_number];
        CursorLink.ColType = new int   [fields_number];
        // when data record is empty,must give ColName
        for(int i = 0; i < fields_number; i ++)
        {
            CursorLink.ColName[i] = Fields.Field[i].Name;
            CursorLink.ColType[i] = Fields.Field[i].Type;
        }
        // retrieve data
        try{
            while(rs.next())
            {
                RecordCount ++;
                Vector oid = new Vector(fields_number);
                        
                for(int i = 0; i < fields_number; i ++)
                {
                    // provider types: convert the JDBC type code to an ADO type
                    if((CmdOpt == 22) && (i == 1))
                    {
                        // The second column of the provider types rowset holds a JDBC type code.
                        // It is stored as the matching ADO type, written as a string.
                        oid.addElement(String.valueOf(ADOTools.convertJDBCtoADOType(Integer.parseInt(rs.getString(i + 1)), 0)));
                    }
                    else
                        oid.addElement(rs.getString(i + 1));
                }
                        
                // Each new node goes after the current one and the cursor moves onto it. This
                // keeps rows in result set order, just before the EOF node.
                node = new SQLSvrNode(oid);
                node.Prev = CursorLink.CurrentNode;
                node.Next = (CursorLink.CurrentNode).Next;
                        
                (CursorLink.CurrentNode.Next).Prev = node;
                CursorLink.CurrentNode.Next = node;
                        
                CursorLink.CurrentNode = node;
            }
            rs.close();
        }
        catch(SQLException e)
        {
            try{
                if(rs != null)
                {
                    rs.close();
                    rs = null;
                }
            }catch(SQLException _e){}
            throwADOException(e); 
        }
        // Now: prepare to retrieve record
        ForwardOnlyFetch(12, true);
        // The recordset is marked open only after the rows and the fetch have both succeeded.
        State  = 1;
    }
     
     private void throwADOError(Error err)
        throws ADOException
    {
        ADOException ae = new ADOException(-1);
        ae.setMessage(err.getMessage());
        throw ae;
    }
    
    /**
     * Records the SQL error in the connection's Errors collection before throwing, so
     * ActiveConnection must be set.
     */
    private void throwADOException(SQLException se)
        throws ADOException
    {
        ActiveConnection.GetErrors().append(new HError(se, "ADODB.RECORDSET"));
        ADOException ae = new ADOException(-2147217887, "ADODB.RECORDSET");  
        ae.setMessage(se.getMessage());
        throw ae;
    }

	/**
	 * Throws code -1 carrying only the message. Nothing is recorded on the connection.
	 */
	private void throwADOException1(Exception e)
        throws ADOException
    {
        ADOException ae = new ADOException(-1);
        ae.setMessage(e.getMessage());
        throw ae;
    }

}

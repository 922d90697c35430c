package HADO.ADOSQLSvr;
import ADOInterface.ADOException;
import ADOInterface.ADORecordset;
import ADOInterface.SyncroMethods;

import HADO.ADOTools;
import HADO.HCommand;
import HADO.HConnection;
import HADO.HError;
import HADO.HParameter;
import HADO.HParameters;
import HADO.convtoqbe;

import halc.com.IASPCom;
import java.lang.reflect.Array;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Vector;

public class SQLSvrRecordset implements ADORecordset, SyncroMethods, IASPCom
{
	long	AbsolutePosition = -1;
  HCommand	ActiveCommand = null;
	HConnection	ActiveConnection = null;
  boolean	Bof = false;
  boolean	Eof = false;
long	CursorLocation = 2;
	long	CursorType = 0;
  long	EditMode = 0;
  String	Filter = "0";
  long	LockType = 1;
  long	PageCount = -1;
  long	PageSize = 10;
  long	RecordCount = -1;
	String	Sort = "";
  String	Source = "";
  long	State = 0;
  long	Status = 0;
  
  SQLSvrFields	Fields = null;
  Statement Stmt = null;
  PreparedStatement Globalpstmt = null;
  Vector vBatchRows = null;
  int CmdOptions =-1;
  Vector vTbsNames = null;
  SQLSvrCursor CursorLink = null;
  boolean bPreparedSentence = false;
  boolean isProc = false;
  private boolean JustDelete = false;
  convtoqbe convert = new convtoqbe( );
	String sta_str=null;
  private int next=1;
	String Source1=null;
  
	/* Methods */
  public void Requery() throws ADOException
  {
    if(State == 0)
      throw new ADOException(3704,"ADODB.RECORDSET");
    // A requery is refused while an edit or add is pending.
    if(EditMode==1||EditMode==2)
      throw new ADOException(3219,"ADODB.RECORDSET");

    try
    {
      if(Stmt != null )
      {
        Stmt.close();
        Stmt = null;
      }
    }
    catch(SQLException e)
    {
      throwADOException(e);
    }
    
    Start();
  }

  public void Resync() throws ADOException
  {
    Resync(1);
  }

  public void Resync(int AffectRecords) throws ADOException
  {
    if(State == 0)
      throw new ADOException(3704,"ADODB.RECORDSET");

    SaveDatabase(false);

    if(AffectRecords < 1 || AffectRecords > 3)
      throw new ADOException(3001,"ADODB.RECORDSET");

    if(CursorType == 2)
      throw new ADOException(3251);

    try
    {
      if(Stmt != null )
      {
        Stmt.close();
        Stmt = null;
      }
    }
    catch(SQLException e)
    {
      throwADOException(e);
    }
    
    // The bookmark is taken before the reopen and restored after it. AffectRecords 2 with no
    // filter returns early and leaves the cursor as it is.
    long pos = getBookmark();
    
    if(AffectRecords == 1)
    {
      Start();
    }
    else if(AffectRecords == 2)
    {
      if(Filter == null || Filter.equals("") || Filter.equals("0"))
        return;
      Start();
    }
    else if(AffectRecords == 3)
    {
      Start();
    }
    else
    {
      throw new ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
    }

    setBookmark(pos);
  }

  public void Save() throws ADOException
  {
  	// not implemented
  }

  public void Save(int SaveOptions) throws ADOException
  {
  	// not implemented
  }

  public void Save(String FileName) throws ADOException
  {
    Save(FileName, 0);
  }

  public void Save(String FileName, int PersistFormat) throws ADOException
  {
    new ADOTools().pubSave(FileName, PersistFormat, this);
  }
  
	//! private functions

  private void SaveDatabase(boolean force) throws ADOException//save the changes of one record
  {
    if (vTbsNames==null)
	     return;

    // A pending edit can only be written when the source names exactly one table.
    if( EditMode!=0 && vTbsNames.size() != 1 )
    	throw new ADOException(-2147418113,"ADODB.RECORDSET");
  
  	// With LockType 4, edits are queued in vBatchRows instead of written, and force skips
  	// queueing.
  	if( LockType == 4 )
    {
    
      if(force)
      	return;
    
      if( EditMode == 2 || EditMode == 1 )
      {
        // A batch entry is [1 for update or 2 for add, a copy of Fields, the old Oid, the affected
        // node].
        Vector v = new Vector();
        boolean add = EditMode == 2;

        if(add)
          v.addElement(new Integer(2));
        else
          v.addElement(new Integer(1));

        // vOid holds LenOid key slots followed by one slot per field. With 2 key columns and 3
        // fields, slots 0-1 are keys and slots 2-4 are field values, so field i sits at i+LenOid.
        int LenOid = 0;

        SQLSvrFields Fields1 = new SQLSvrFields();
        Fields1.Count = Fields.Count;
        Fields1.Field = new SQLSvrField [Fields1.Count];

        Vector vOid = new Vector();
        // The clone leaves the node's own Oid untouched until the edit is queued.
        if(!add)
          vOid = (Vector)CursorLink.CurrentNode.Oid.clone();

        if(CursorLink.bUniquekey)
        {
          LenOid = CursorLink.ColName.length;
          if(add)
            for(int i=0;i<LenOid;i++)
              vOid.addElement(null);
        }

        for(int i = 0;i < Fields1.Count;i++)
        {
          Fields1.Field[i] = new SQLSvrField();
          Fields1.Field[i].Name = Fields.Field[i].Name;
          Fields1.Field[i].Type = Fields.Field[i].Type;
          Fields1.Field[i].Value = Fields.Field[i].Value;
          Fields1.Field[i].isChanged = Fields.Field[i].isChanged;
          Fields1.Field[i].isAutoInc = Fields.Field[i].isAutoInc;
          Fields1.Field[i].OriginalValue = Fields.Field[i].OriginalValue;
          Fields1.Field[i].attribArry[4] = Fields.Field[i].attribArry[4];
          Fields1.Field[i].attribArry[5] = Fields.Field[i].attribArry[5];
          Fields1.Field[i].Attributes = Fields.Field[i].Attributes;
          if(add)
            vOid.addElement(Fields1.Field[i].Value);
          else if(Fields.Field[i].isChanged)
            vOid.setElementAt(Fields1.Field[i].Value , i+LenOid);
        }

        v.addElement(Fields1);

        // The batch entry keeps the node's Oid from before the update; it must be added before the
        // current node takes the new vOid below.
        v.addElement(CursorLink.CurrentNode.Oid);
        if(add)//new a rec
        {
          if(CursorLink.bUniquekey)
          {
            int i=0;
            // Key slots are filled in field order from the fields flagged isUniqueIndex.
            for(int j=0;j<Fields1.Count;j++)
              if(Fields.Field[j].isUniqueIndex)
                vOid.setElementAt(Fields.Field[j].Value,i++);
          }
          // The new row is linked just before the Eof sentinel and becomes current, so its
          // position equals the new RecordCount.
          SQLSvrNode newNode = new SQLSvrNode(vOid);
          newNode.Prev = CursorLink.EofNode.Prev;
          newNode.Next = CursorLink.EofNode;
          CursorLink.EofNode.Prev.Next = newNode;
          CursorLink.EofNode.Prev = newNode;

          CursorLink.CurrentNode = newNode;
          RecordCount++;
          AbsolutePosition = RecordCount;
        }
        else
          CursorLink.CurrentNode.Oid = vOid;
        v.addElement(CursorLink.CurrentNode);//nodes list

        vBatchRows.addElement(v);
      }
      Status = 8;
      EditMode = 0;
      return;
    }

		// A row marked deleted is removed from the list, except for CursorType 2, which only steps
		// the position back. JustDelete makes the next move 13 or 14 keep the current node instead
		// of stepping past it.
		if(Status == 4)
    {
    	if(CursorType == 2)
      	AbsolutePosition--;
      else
      		DeleteNode();
        JustDelete = true;
    }
    Status = 0;
		RealSavetoDatabase((int)EditMode, Fields);
  }

  private void SetValueAndSave(Object Name, Object Value) throws ADOException
  {
    if(Name == null || Value == null)
      throw new ADOException(3001,"ADODB.RECORDSET");

    Object objV = null;

    // A single name takes a scalar value or a one-element array. An array of names needs an array
    // of values of equal length, or a scalar value with exactly one name.
    if(!Name.getClass().isArray()) //for a single field to set
    {
      int idx = getFieldIndex(Name);
      if(idx < 0 || idx >= Fields.Count)
        throw new ADOException(3265,"ADODB.RECORDSET");
      SQLSvrField fieldtemp = (SQLSvrField) Fields.Item(idx);
      if(!Value.getClass().isArray())
        fieldtemp.setValue(Value);
      else
      {
        if(Array.getLength(Value) != 1)
          throw new ADOException(3001,"ADODB.RECORDSET");
        else
        {
          objV = Array.get(Value,0);
          fieldtemp.setValue(objV);
          objV = null;
        }
      }
    }
    else	//for mutiFields
    {
      int iNamesCount = Array.getLength(Name);
      if(iNamesCount < 1 )
        throw new ADOException(3001,"ADODB.RECORDSET");
      if(Value.getClass().isArray())
      {
        if(iNamesCount != Array.getLength(Value))
          throw new ADOException(3001,"ADODB.RECORDSET");
        for(int i = 0;i < iNamesCount;i++)
        {
          int idx = getFieldIndex(Array.get(Name,i));
          if(idx < 0 || idx >= Fields.Count)
            throw new ADOException(3265,"ADODB.RECORDSET");
          SQLSvrField fieldtemp = (SQLSvrField) Fields.Item(idx);
          objV = Array.get(Value,i);
          fieldtemp.setValue(objV);
          objV = null;
        }
      }
      else
      {
        if(iNamesCount != 1)
          throw new ADOException(3001,"ADODB.RECORDSET");
        else
        {
          int idx = getFieldIndex(Name);
          if(idx < 0 || idx >= Fields.Count)
            throw new ADOException(3265,"ADODB.RECORDSET");
          SQLSvrField fieldtemp = (SQLSvrField) Fields.Item(idx);
          fieldtemp.setValue(Value);
        }
      }
    }
    // Outside LockType 4, each set is saved at once. In LockType 4 it waits for the batch.
    if(LockType != 4)
      SaveDatabase(false);
	}
  
  private void Start() throws ADOException
  {
    try
    {
    	Start1();
    }
    catch(ADOException e)
    {
      throw e; 
    }
    catch(Exception e)
    {
      // Non-ADO exceptions and Errors close both statements before being rethrown as ADO errors.
      // Close failures are ignored so the first error is what gets reported.
      try
      {
        if(Stmt != null)
        {
          Stmt.close();
          Stmt = null;
        }
        if(Globalpstmt != null)
        {
          Globalpstmt.close();
          Globalpstmt = null;
        }
      }
      catch(Exception ee)
      {
      }
      throwADOException1(e);
    }
  	catch(Error er)
    {
      try
      {
        if(Stmt != null)
        {
          Stmt.close();
          Stmt = null;
        }
        if(Globalpstmt != null)
        {
          Globalpstmt.close();
          Globalpstmt = null;
        }
      }
      catch(Exception ee)
      {
      }
      throwADOError(er);
    }
  }

	private void Start1() throws ADOException
	{
		String sqlsentence = null;
		// A client-side cursor location always gets CursorType 3 and its own copy of the
		// connection string.
		if( CursorLocation == 3 )
		{
			CursorType = 3;
			sta_str = new String(ActiveConnection.ConnectionString);
		}

    // process the sentence
    bPreparedSentence = false;
    
    if(Fields == null)
    {
      Fields = new SQLSvrFields();
      Fields.ParentRs = this;
    }

    switch(CmdOptions)
    {
      case -1:
      case 0:
      case 2:
      case 8:
        // A Source with no space is treated as a table name. With CmdOptions 0 and a command
        // present, it is run as a procedure instead.
        if(CmdOptions == 0 && Source.indexOf(' ') == -1 && ActiveCommand != null)
        {
          StartProcedure();
          return;
        }
        if(Source.indexOf(' ') == -1)
          sqlsentence = "SELECT * FROM " + Source;
        else
          sqlsentence = Source;
        break;
      case 1:
      {
        String noblank = Source.trim();
        sqlsentence = convert.Compatible(this,noblank);
        int len = sqlsentence.length();
        // a quoted name, a name without blanks or a CALL is run as a procedure
        boolean isProcName = false;
        if(sqlsentence.charAt(0) == '\"')
        {
          if(sqlsentence.charAt(len-1) == '\"')
            isProcName = true;
        }
        else
        {
          isProcName = true;
          for(int i = 0;i < len && isProcName;i++)
            if(sqlsentence.charAt(i) == ' ')
              isProcName = false;

          if(sqlsentence.toUpperCase().indexOf("CALL ") != -1)
            isProcName = true;
        }
        if(sqlsentence.indexOf("{") != 0 && !isProcName)
          break;
        StartProcedure();
        return;
      }
      case 4:
        StartProcedure();
        return;
      // CmdOptions 16 opens nothing.
      case 16:
        return;
      default:
        break;
    }

    // Parameters are bound only when the command has some and the text contains '?'.
    if(ActiveCommand!=null && ((HParameters) ActiveCommand.Parameters).Count > 0 && Source.indexOf("?") != -1)
      bPreparedSentence = true;

    StringBuffer err_msg = new StringBuffer();
		// Source1 keeps the Source from the first open only.
		if( Source1 == null )
			Source1 = Source;
    String sentence = SQLSvrTools.AdjustQuerySentence(sqlsentence.trim(), next);
  	
    boolean ret = ActiveConnection.CallSynchroMethods(this, 1 , 0 , err_msg, sentence);

    String s_nextlink = err_msg.toString();
    if(ret)
    {
			String proca = DealSort(Sort,s_nextlink);
      CreateCursorLink(DealFilter(Filter,proca));
      // PageCount rounds up: 25 rows with PageSize 10 give 3 pages, and 20 rows give 2. Any
      // RecordCount up to PageSize, including 0, gives 1.
      if(PageSize >= RecordCount)
      	PageCount = 1;
      else if(RecordCount % PageSize > 0)
        PageCount = RecordCount / PageSize + 1;
      else
        PageCount = RecordCount / PageSize;

      if(CursorType == 0)
        ForwardOnlyFetch(12, true);
      else if(CursorType == 2)
      {
    		try
    		{
        	DynamicFetch(12);
      	}
      	catch(ADOException e)
      	{
      		// A failed dynamic fetch closes Stmt before rethrowing so a later Requery starts
      		// clean. A failure to close is ignored.
      		try
    			{
    				Stmt.close();
    				Stmt = null;
  				}
  				catch(SQLException ee)
  				{
  				}
    			throw e;
    		}
      }
      else
        StaticFetch(12);
			
    }
  }

  private void StartProcedure() throws ADOException
  {
    // A sort cannot be applied to a procedure result.
    if( !Sort.equals( "" ) )
			throw new ADOException(-2146825037,"ADODB.RECORDSET");
    
    if(CursorType == 2 || CursorType == 1 || CursorType == 0)
    	CursorType = 3;

    isProc = true;
    ResultSet rs = null;
    boolean hasret = false;
    StringBuffer tmpsb = new StringBuffer();
    HParameters params = null;
    int len = 0;
    if(ActiveCommand != null)
    {
      params = (HParameters) ActiveCommand.Parameters;
      len = (int)params.Count;
    }

    if(CmdOptions == 1 && Source.indexOf("{") != -1)
    {
    	tmpsb.append(Source);
    }
    else
    {
    	int flag = 1;
      // With no caller-built "{...}" text, the call takes the form "{ ? = call name (? ,?) }",
      // where position 1 is the return value and only parameters whose Direction is not 4 get a
      // placeholder.
      tmpsb.append("{ ? = call ").append(Source);
      hasret = true;
    	for(int i = 0; i < len; i++)
      {
        HParameter hp = (HParameter) (Object) params.Item(i);
        if(hp.Direction == 4 || hp == null)
        	continue;
        if(flag == 1)
        {
          tmpsb.append(" (?");
          flag = 0;
        }
        else
          tmpsb.append(" ,?");
      }
      if(flag == 0)
        tmpsb.append(")");
        
    	tmpsb.append(" }");
    }
    // Later Requery and Resync calls see CmdOptions 4 and go straight back to StartProcedure.
    CmdOptions = 4;
		
    String sentence = tmpsb.toString();
    CallableStatement cstmt = null;
    boolean issuc = false;
    try
    {
      Stmt = ActiveConnection.connection.createStatement();
	  cstmt = ActiveConnection.connection.prepareCall(sentence);
	  	// With no parameters, only the return value at position 1 is registered.
	  	if( len == 0 )
		  	cstmt.registerOutParameter(1, Types.INTEGER);
		int shif = 0;
      for(int j = 0;j < len; j++)
      {
      	HParameter hp = (HParameter) (Object) params.Item(j);

      	Object val = hp.getValue();
        int valtype = hp.getType();
        if( hp.JdbcType == 0 )
          hp.JdbcType = SQLSvrTools.getJdbcType(valtype);

        // When the first parameter has Direction 4 it is the return value at position 1, so
        // parameter j binds at j+1. Otherwise every parameter shifts by one: with [in, out], "in"
        // binds at 2 and "out" at 3.
        if(j==0 && hasret)
        {
          cstmt.registerOutParameter( 1, Types.INTEGER );
          if( hp.Direction != 4 )
            shif = 1;
        }
        if(hp == null)
        	continue;
        
				if( hasret )
				{
	      	if(hp.Direction == 2 || hp.Direction == 3 )
					{
          	if(shif ==0)
					 	 cstmt.registerOutParameter( j+1, hp.JdbcType );
					  else
					  	cstmt.registerOutParameter( j+2, hp.JdbcType );
					}
					if(hp.Direction == 1 || hp.Direction == 3)
          {
            if(shif ==0)
          		SQLSvrTools.BindParams( cstmt, valtype, j+1, val );
            else
          		SQLSvrTools.BindParams( cstmt, valtype, j+2, val );
          }
				}
				else
				{
					// A caller-built "{...}" call has no implied return slot, so parameter j
					// always maps to position j+1 and Direction 4 is registered as an output.
					if(hp.Direction == 2 || hp.Direction == 3 || hp.Direction == 4 )
        	{
         	cstmt.registerOutParameter( j+1, hp.JdbcType );
        	}
					if(hp.Direction == 1 || hp.Direction == 3)
        	{
          	SQLSvrTools.BindParams( cstmt, valtype, j+1, val );
        	}
				}
      }
      issuc = cstmt.execute();

      if(issuc)
      {
	      State = 1;
	      if(LockType == 4)
	      {
	        Status = 8;
	        vBatchRows = new Vector();
	      }
	      else
	        Status = 0;

        rs = cstmt.getResultSet();
        try
        {
          // Output values are read only for parameters whose Direction is not 1. A failed read is
          // ignored so the result set still loads.
          for(int j = 0;j < len; j++)
          {
            HParameter hp = (HParameter) (Object) params.Item(j);
            if(hp.Direction != 1 && (j != 0 || hasret))
            {
          		if(shif ==0)
          		hp.Value = cstmt.getObject(j+1);
          		else
          		hp.Value = cstmt.getObject(j+2);
            }
          }
        }
        catch(Exception e)
        {
        }
        
        //! get the schema info of the recordset
        fillFieldsData(rs.getMetaData());

   		//  buffer all the records & assign the vector value to cursor
      CursorLink = new SQLSvrCursor();
      // Bof and Eof are sentinel nodes with empty Oids. An empty result leaves them linked
      // directly to each other.
      CursorLink.BofNode = new SQLSvrNode(new Vector());
      CursorLink.EofNode = new SQLSvrNode(new Vector());
      CursorLink.BofNode.Next = CursorLink.EofNode;
      CursorLink.EofNode.Prev = CursorLink.BofNode;
			CursorLink.CurrentNode = CursorLink.BofNode;
			CursorLink.Name = sentence;

      RecordCount = 0;

			int collen = Fields.Count;
			CursorLink.ColName = new String[ collen ];
			CursorLink.ColType = new int[ collen ];
			for( int dk = 0; dk < collen; dk ++ )
			{
				CursorLink.ColName[dk] = Fields.Field[dk].Name;
				CursorLink.ColType[dk] = Fields.Field[dk].Type;
			}
			LinkNode(rs,collen,null);

		    if(rs!=null)
	        { 
	          rs.close(); 
	          rs = null; 
	        }  
    		if(PageSize>=RecordCount)
      			PageCount=1;
    		else if((RecordCount)%PageSize>0)
      			PageCount=RecordCount/PageSize+1;
    		else
      			PageCount=RecordCount/PageSize;    
	
	      if(CursorType == 0)
	        ForwardOnlyFetch(12, true);
	      else if(CursorType == 2)
	      	DynamicFetch(12);
	      else
	        StaticFetch(12);

		  }
		  else
		{
			for(int j = 0;j < len; j++)
            {
	            HParameter hp = (HParameter) (Object) params.Item(j);
	            if(hp.Direction != 1 && (j != 0 || hasret))
	            {
          		if(shif ==0) 
          		hp.Value = cstmt.getObject(j+1);
          		else
          		hp.Value = cstmt.getObject(j+2);
	            }
            }
		}

    if(cstmt != null)
	  {
	    cstmt.close();
	  }
	  		
      }
      catch(SQLException e)
      {
        try
        {
          if(rs != null) rs.close();
          if(cstmt != null) cstmt.close();
        }
        catch(SQLException ee)
        {
        }

        ActiveConnection.GetErrors().append(new HError(e,"ADODB.RECORDSET"));
        ADOException ado = new ADOException(-2147217900,"ADODB.RECORDSET");
        ado.setMessage(e.getMessage());
        throw ado;
      }
     // A Filter of "0" means no filter.
     if(Filter.equals( "0" )==false && issuc)
     setFilter(Filter);
	  }

	private void StaticFetch(int nOp) throws ADOException
  {
  	// A pending edit is saved before moving, except when the connection exists with State 0 and
  	// the cursor is client-side.
  	if( ActiveConnection == null || ActiveConnection.State != 0 ||
			CursorLocation != 3 )
      SaveDatabase(false);

    if(CursorLink.BofNode.Next == CursorLink.EofNode)
    {
      Bof = true;
      Eof = true;
      return ;
    }

    switch(nOp)
    {
      case 13: // next
      {
        if(JustDelete)
        {
          JustDelete = false;
          Bof = false;
          if(CursorLink.CurrentNode == CursorLink.EofNode)
            Eof = true;
          break;
        }
        JustDelete = false;
        CursorLink.CurrentNode = FilteMove(CursorLink.CurrentNode.Next, false);
        AbsolutePosition++;
        Bof = false;
        if(CursorLink.CurrentNode == CursorLink.EofNode)
          Eof = true;
        break;
      }

      case 14: // previous
      {
        if(JustDelete)
        {
          JustDelete = false;
          Eof = false;
          if(CursorLink.CurrentNode == CursorLink.BofNode)
          {
            Bof = true;
            AbsolutePosition = 0;
          }
          break;
        }
        CursorLink.CurrentNode = FilteMove(CursorLink.CurrentNode.Prev, true);
        AbsolutePosition--;
        Eof = false;
        if(CursorLink.CurrentNode == CursorLink.BofNode)
          Bof = true;
        break;
      }

      case 12: // first
      {
        JustDelete = false;
        CursorLink.CurrentNode = FilteMove(CursorLink.BofNode.Next, false);
        if(CursorLink.CurrentNode == CursorLink.EofNode)
        {
          Bof = true;
          Eof = true;
          AbsolutePosition = 0;
        }
        else
        {
          Bof = false;
          Eof = false;
          AbsolutePosition = 1;
        }
        break;
      }

      case 15: // last
      {
        JustDelete = false;
        CursorLink.CurrentNode = FilteMove(CursorLink.EofNode.Prev, true );
        if(CursorLink.CurrentNode == CursorLink.BofNode)
          {
          Bof = true;
          Eof = true;
          AbsolutePosition = 0;
        }
        else
        {
          Bof = false;
          Eof = false;
          AbsolutePosition = RecordCount;
        }
        break;
      }
    }

    // The sentinels carry no Oid, so no record is loaded when the cursor rests on Bof or Eof.
    if(CursorLink.CurrentNode.Oid.size() != 0)//valid node
      GetCurrentRecord(nOp);	
  }

	public boolean Supports( long CursorOptions ) throws ADOException
	{
		boolean ret = false;
		// A closed recordset supports nothing. Otherwise the answer depends only on CursorType,
		// LockType and the connection Mode.
		if( State == 0 )
			return ret;

		switch((int)CursorOptions)
		{
			case 256:
			case 8192:
			case 131072:
				if(CursorType == 1 || CursorType == 3)
					ret = true;
				break;
			case 512:
				if(CursorType != 0)
					ret = true;
				break;
			case 65536:
			case 16779264:
			case 16809984:
				if(LockType != 1)
					ret = true;
				break;
			case 1677824:
				if(ActiveConnection != null && ActiveConnection.Mode != 1 && LockType != 1)
					ret = true;
				break;
			default:
				break;
		}
		return ret;
	}
}

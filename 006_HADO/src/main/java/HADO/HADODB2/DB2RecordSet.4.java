package HADO.HADODB2;
import ADOInterface.ADOException;
import ADOInterface.ADORecordset;

import HADO.ADOTools;
import HADO.HCommand;
import HADO.HConnection;
import HADO.HParameter;
import HADO.HParameters;
import HADO.HProperties;
import HADO.HProperty;
import HADO.convtoqbe;

import halc.com.IASPCom;

import java.lang.reflect.Array;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

public class DB2RecordSet implements ADORecordset,IASPCom {
	long rowcount=0;
	boolean SimpleAssign=false;
	HConnection ActiveConnection=null;
	boolean Eof=false;
	boolean Bof=false;
	long CursorLocation=2;
	long CursorType=0;
	long LockType=1;
	long EditMode=0;
	String Filter="";
	String Sort="";
	String Source="";
	long State=0;
	long PrevEditMode=0;
	int MaxRecords=0;
	long PageCount = -1;
	long PageSize = 10;
	long CmdType=-1;
	
	DB2Fields fields=null;
	String valid_tbname=null;
	ResultSet rs=null;
	PreparedStatement pstmt=null;
	CallableStatement cstmt=null;
	Statement stmt=null;
	int numtbsid=0;
	HCommand ActiveCommand=null;
	HProperties properties=null;
	
	long NUM_Affected = -1;
	
	boolean isOpenSchema=false;
	String tbName=null;
	String FetchSQL=null;
	int NOproc=0;
	long bcurtype=1;
	boolean blocation=false;
	boolean proc=false;
	
	//Attribute for Execute SQL 
	convtoqbe convert = new convtoqbe();
	String ExecuteSQL=null;
	String FilterSQL=null;
	
	//Attribute for cursor
	public CURSORLIB CursorLib=null;
	public long RecordCount=0; 
	
	boolean Retrievedfds=false;
	
	public void Open(String source,String activeconn,long cursorType,long lockType)throws ADOException{
		setCursorType(cursorType);
		setLockType(lockType);
		Open(source,activeconn);
	}
	public void Open(String source,String activeconn,long cursorType,long lockType,long options)throws ADOException{
		setCursorType(cursorType);
		// A lock type of 0 is taken as 1 here, while the four argument Open passes it unchanged.
		if(lockType==0)
			lockType=1;
		setLockType(lockType);
		CmdType=options;
		Open(source,activeconn);
	}
    

 public HProperty  Properties(int index)throws ADOException{
	 if(properties==null)
		 properties=new HProperties();
	 // While the recordset is open, the properties are refreshed from it on each lookup.
	 if(State==1)
	 properties.Assgn(this);
	 return (HProperty)properties.vProp.elementAt(index); 
 }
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
	 // Reached only when no name matched, so an unknown name always throws 3265.
	 if (i == iPropCount)
		throw new ADOException(3265,"ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
	  return null;
 }
 public void Requery()throws ADOException{
	 EditMode=0;
	 // Recordsets opened from a schema or a command cannot be requeried.
	 if(isOpenSchema || ActiveCommand!=null)
   	  throw new  ADOException(-2147217908,"No command has been set for the command object.");
	 Close();
	 // Start rewrites Source to "SELECT * FROM name" for command type 2, so the bare table name is
	 // put back before reopening; otherwise the next Start would prefix the already built query.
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
		// Without filter SQL there is nothing to refetch; only the pending edit save and the edit
		// mode reset above take effect.
		if((FilterSQL == null)||(FilterSQL.equals(""))) 
			 return;
		try{
			if(rs!=null){rs.close();rs=null;}}catch(SQLException e){}
		CursorLib=CreateCursorLib(FilterSQL,null); 
	     if(CursorLib==null)
		     throw new  ADOException(3219,"The operation requested by the application is not allowed in this context.");
	    // The page count rounds up: 25 records with page size 10 give 3 pages. No records give 0,
	    // which is raised to 1 below.
	    if( RecordCount%PageSize > 0 )
		   PageCount=( RecordCount/ PageSize )+1;
	    else
		  PageCount=( RecordCount/PageSize );
		if(PageCount==0) PageCount=1;
		moveCursorPostion( OriginalAbsPos);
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
		moveCursorPostion( OriginalAbsPos);
	}else
		  throw new  ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
  }
   
    private Object Run_getString(int stringformat, int nRows, String ColumnDelimeter, String RowDelimeter, String NullExpr)
	throws ADOException
{
	valid_state_close();
	int col=0;
	// A current record is required: fields must exist and neither EOF nor BOF may be set.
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
			// Columns are joined by ColumnDelimeter with none after the last, and each row ends
			// with RowDelimeter; values "a", null, "c" with ",", ";" and "NULL" give "a,NULL,c;".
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
	// With nRows 1 only the current row is returned and no fetch happens; an nRows of zero or
	// below never matches a count, so all remaining rows are read and Eof ends up true.
	if(count==nRows){
		return result;
	}

	int rc=DMFetch(13, null);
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
	
	rc=DMFetch(13, null);
           if(rc==100)
              Eof=true;
	       // The next row is fetched before this check, so after an early return the current
	       // record is the row following the last one written.
	       if(count ==nRows)
		     return result;
	    }

	return result;
	
}
	public void Save()throws ADOException{
	}
	public void Save(int oid)throws ADOException{
	}
	public void Save(String TargetFile)throws ADOException{
	   Save(TargetFile,0);
	}
	public void Save(String FileName,int PersistFormat)throws ADOException{
	   saveSingle();
	   valid_state_close();
	   new ADOTools().pubSave(FileName,PersistFormat,this);
	}

  void Start()throws ADOException{
	proc=false;
	NUM_Affected=-1;
	StringBuffer sb= new StringBuffer();
	String sql=Source;
	
	// With cursor location 2 and lock type 4 the recordset switches to location 3; the original
	// cursor type is kept in bcurtype and blocation records the switch.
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
		// Command type 1 takes Source as written; -1, 8 and 16 pass it through
		// Verify_TbnameSQLsent and store the result back in Source. An empty Source gives a null
		// statement.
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
	    // Source now holds the generated query, which is why Requery puts the table name back.
	    Source=sql="SELECT * FROM "+valid_tbname;
	  break;
	case 4:
		StartProc(-1);
		return;
	default:
		throw new  ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		
	}
	// proc was cleared at the start, so it is true here only if it was set again while the SQL was
	// prepared above; the source then runs as a procedure.
	if(proc){
		   StartProc(-1);
		   return ;
       }
	int  result=0;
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
	 // The statement runs only while Retrievedfds is false; once it is set, later calls skip
	 // execution and build the cursor from the existing rs.
	 if(!Retrievedfds){
		 if(ActiveCommand!=null){
		   ActiveCommand.Num_Quest=ADOTools.getNum_Quest(ExecuteSQL);		   
		   // Without "?" placeholders a plain Statement is used; otherwise the command parameters
		   // are bound to a prepared statement.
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
				 stmt.close(); return;
			 }
		 }
		 Retrievedfds=true;
		 // A false result means an update count: it is kept in NUM_Affected and the recordset
		 // opens empty, with both BOF and EOF true.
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
			 State=1;
			 Bof=true;
			 Eof=true;
			 return ;
		 }else
			 if(stmt!=null)
				 rs=stmt.getResultSet();
			 else
		         rs=pstmt.getResultSet();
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
	 Object Makestatement=null;
	 proc=true;
	 HParameters SP_Parm=(HParameters)ActiveCommand.getParameters();
	 /* Build the JDBC call escape "{call ...}" unless Source already has braces */   
	String procedure=Source;	 
	// A Source that already contains both braces is taken as a complete call escape and used
	// unchanged.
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
					   // Without a return value parameter and without an argument list in Source,
					   // one placeholder is added per parameter; three parameters append "(?, ?,
					   // ?)".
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
		            // Every call text built in the branches above is closed here.
		            procedure+="}";			   
	      }			  
		}
		/* analyze return type while we get result and set parameters */
		 Object rs1=null;
		 ResultSet rs=null;
    	 try{
			 String procnames=procedure;
			 if(ADOTools.procname(procnames)==null)
				 throw new  ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		     int iParamCount=0;
				
	        iParamCount=(int)SP_Parm.Count;
		    if(cstmt!=null)
		    	cstmt.close();
		    ResultSetMetaData metadata;
	        if(iParamCount!=0){ 
				cstmt=ActiveConnection.connection.prepareCall(procedure);
	    	    int size=SP_Parm.vParm.size();
				// register output, input/output and return value parameters
				for(int k=0;k<size;k++){
					HParameter p=(HParameter)SP_Parm.vParm.elementAt(k);
					// Out parameters are registered by their position in the whole parameter list,
					// return value included, and are read back by the same position below.
					if((p.Direction==2)||(p.Direction==3)||(p.Direction==4))
						cstmt.registerOutParameter(k+1,ADOTools.convertADOTypeToJDBC(p.Type));
				}
					
				int iParam=0;
				/*Bind the input parameters*/
                BindParamsCall(cstmt);
	                  
				if(!cstmt.execute()){
					iParamCount=(int)SP_Parm.Count;
   		            for(int k=0;k<iParamCount;k++){
    		         	 int gg=k;
    	                 HParameter p=(HParameter)SP_Parm.vParm.elementAt(k);
    		             if((p.Direction==2)||(p.Direction==3)||(p.Direction==4)){
	    	                   rs1=cstmt.getObject(gg+1);
    	                     if(rs1!=null)
					        	p.Value=rs1.toString();
    				      }
				        }
					// execute returned an update count first, so getMoreResults is needed to reach
					// a result set, if there is one.
					if(cstmt.getUpdateCount()!=-1||cstmt.getMoreResults())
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
					rs.close();rs=null;
					cstmt.close();
				}else{	
		         // -1 means only the first result set is used; the remaining results are only
		         // counted in NOproc.
		         if(nStruct==-1){
                    rs=cstmt.getResultSet();
					metadata=rs.getMetaData();
					/* retrieve the output parameter values */
					int iParamCount1=(int)SP_Parm.Count;
					for(int k=0;k<iParamCount1;k++){
						 HParameter p=(HParameter)SP_Parm.vParm.elementAt(k);
						 if((p.Direction==2)||(p.Direction==4)||(p.Direction==3))
							 p.Value=cstmt.getString(k+1);
					}
					newField(metadata);
					
			        while(cstmt.getMoreResults())
						NOproc++;
		             }
						else
						{
					    /*  retrieve resultset and 
						      returnvalue out parameters from cstmt
						 */
						int k=0;
						while(cstmt.getMoreResults()){
							k++;
						   // nStruct counts the results that follow the first one, so 1 selects
						   // the second result.
						   if(k==nStruct){
							   rs=cstmt.getResultSet();
					           break;
      	                   }
                         }
						metadata=rs.getMetaData();
						int iParamCount1=(int)SP_Parm.Count;
					    for(k=0;k<iParamCount1;k++){
							HParameter p=(HParameter)SP_Parm.vParm.elementAt(k);
							if((p.Direction==2)||(p.Direction==4)||(p.Direction==3))
							  p.Value=cstmt.getString(k+1);
						}
						newField(metadata);
						}
					rs.close();rs=null;
				}
	      }else{
			// no parameters case
			  cstmt=ActiveConnection.connection.prepareCall(procedure);
			  int iParam=0;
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
			      while(cstmt.getMoreResults())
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
			    rs.close();rs=null;
		     }
		     valid_tbname=metadata.getTableName(1);
			 tbName=valid_tbname;
	         /* At last we must retrieve records into return cursor with using procedure */
		      CursorLib=CreateCursorLib_PRC(procedure,nStruct);
	          if(CursorLib==null) 
		        throw new  ADOException(3219,"The operation requested by the application is not allowed in this context.");
		      checkCursorLib();
		      State=1;
	  } catch( SQLException e) 
	 {
    	  throwADOException(e);
	 }
}
	public boolean Supports(long cursoroptions)throws ADOException{
		boolean result = false;
		// A closed recordset supports no option.
		if (State == 0) 
			return false;
		/* cursoroptions is one of the cursor option flags */
		switch ((int)cursoroptions) {
			// These options need cursor type 1 or 3; 512 below needs any cursor type but 0.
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
			// This option also requires a connection whose Mode is not 1.
			case 1677824:
				if (ActiveConnection != null &&
					ActiveConnection.Mode != 1) {
					if (LockType != 1)
						result = true;
				}
				break;
		}
		return result;
    }
	
	
	
	
	
    public void Update()throws ADOException{
    	 valid_state_close();
    	 if(LockType==1)
		    throw new  ADOException(3251,"The operation requested by the application is not supported by the provider.");
	      // A new row (EditMode 2) can be updated even when EOF or BOF is set; otherwise a current
	      // record is required.
	      if(!((EditMode==2) ||  (!Eof && !Bof)))
	    	 throw new  ADOException(3021,"Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
          // With lock type 4 the values are only kept by saveValue, the previous edit mode is
          // stored in PrevEditMode, and DMSQLSetPos_2 is not called.
          if(LockType==4){
        	  PrevEditMode=EditMode;
        	  saveValue();
        	  EditMode=0;
        	  return ;
          }  	
	  // DMSQLSetPos_2 runs only when an edit is pending.
	  if( EditMode != 0 )
            DMSQLSetPos_2();
	      EditMode=0;
	return ;
    }
 public void Update(Object Fieldname,Object value)throws ADOException{
          valid_state_close();
    	  if(LockType==1)
		     throw new  ADOException(3251,"The operation requested by the application is not supported by the provider.");
    	  // Fields of a newly added row cannot be set through this overload.
    	  if(EditMode==2)
    		  throw new  ADOException(-2147217893,"Provider cannot determine identity for newly inserted rows.");
	     if(Eof||Bof){ 
	    	 throw new  ADOException(3021,"Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
         }
	     EditMode=1;
    	// Field names and values must both be arrays of the same length, or both single values.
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
				        // Numeric field references go through Double to int, so "2.9" selects
				        // field 2; a null entry throws 429381.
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
		        // A single value is stored as its string form, while array elements are passed as
		        // they are.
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

	
}

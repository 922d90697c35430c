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
import HADO.HProperties;

import halc.com.IASPCom;

import java.lang.reflect.Array;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class DB2RecordSet implements ADORecordset ,IASPCom{
    boolean SimpleAssign=false;//retrieve method
    
    Vector AllBatchFds = null;
    Vector addin = null;
    long rowcount=0;//start from 1,recoder the current rowcount in the rs

    HCommand ActiveCommand = null;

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
    }

    HConnection	ActiveConnection = null;//分配 联接实例，可能为空
    public boolean getBof() throws ADOException {
	    valid_state_close();
        return Bof;
    }
    
    boolean Eof=false;
    boolean Bof=false;

    public long getBookmark() throws ADOException{
        valid_state_close();
        if (Bof || Eof) throw  new ADOException(3021,"Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
        if(CursorLocation == 3)
            if( SimpleAssign ) return rowcount;
            else   return get_bookmark(CursorLib.CurrentOidNode);
        else
            return   get_bookmark(CursorLib.CurrentOidNode);
    }

    long CacheSize = 1;

    public long getCacheSize() throws ADOException{
        return CacheSize;
    }

    public long getCmdType() {
        return CmdType;
    }

    long CursorLocation = 2;
    long CursorType = 0;

    public long getCursorLocation() throws ADOException {
        if(blocation) return 2; else return CursorLocation;
    }
    
    public long getCursorType() throws ADOException {
        if(!blocation) return CursorType; else return bcurtype;
    }

    long EditMode = 0;
    long PrevEditMode = 0;

    public long getEditMode() throws ADOException {
        valid_state_close();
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

    
    long Status = 0;
    long CmdType = -1;

    DB2Fields 		fields = null;	// fields of this recordset
    
	String valid_tbname=null;		// note: in this context only one tbname
    ResultSet 		rs = null;		// resultset of this RecordSet
    PreparedStatement 	pstmt = null;
    Statement 		stmt = null;			// associated statement
    int numtbsid = 0;
    public Object getFieldValue(int fieldIndex,Object DefaultValue)  throws ADOException {
        return new ADOTools().getFieldValue(fieldIndex,DefaultValue);      
    }

    public ADOFields getFields() throws ADOException {
        if ( fields ==null && State== 0)
        fields = new DB2Fields();
        return ( ADOFields ) fields;
    }


    public String getFilter() throws ADOException{
        if (Filter==null||Filter.equals("")) return "0";
        return Filter;
    }

    long LockType = 1;

    public long getLockType() throws ADOException{
        return LockType;
    }

    long MarshalOptions = 0;
    int MaxRecords = 0;

    public long getMarshalOptions() throws ADOException{
        return MarshalOptions;
    }

    public int getMaxRecords() throws ADOException{
        return MaxRecords;
    }

 long NUM_Affected = - 1; // update/delete/insert

    public int getNUM_Affected(){
        return (int)NUM_Affected;
    }

    boolean isOpenSchema = false;

    public long getPageCount() throws ADOException {
        valid_state_close();
        if( PageSize >= RecordCount) PageCount = 1 ;
        else if ( ( RecordCount % PageSize ) > 0 ) PageCount = RecordCount / PageSize + 1;
        else PageCount = RecordCount / PageSize ;
        return PageCount;
    }

    long PageCount = -1;
    long PageSize = 10;

    public long getPageSize() throws ADOException{
        return PageSize;
    }

    HProperties	properties = null;

    public ADOProperties getProperties() throws ADOException{
        if(properties==null)
            properties= new HProperties() ;
        if (State == 1)
           properties.Assgn(this);
        return(ADOProperties)properties;
    }

    public long RecordCount = 0;		// total amount of the records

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

    private Object getRowsValue(int numRows, Object columns) throws ADOException{
        int[] sy = null ;
        String name = columns.getClass().getName();
        if (columns.getClass().isArray() ){
            int len = Array.getLength(columns);
            sy = new int[len];
            for (int i = 0; i < len; i++) {
                int k ;
                Object  ii = Array.get(columns, i);
                
                if (ii.getClass().getName().equals("java.lang.String")  )
                     k = DB2Tools.GetFdNo(this,ii.toString());
                else
                    k = (int)(Double.valueOf(ii.toString())).floatValue();
                if (  k == -1) 
                    throw new ADOException(429381, "Can't found special col from fields" );
                sy[i] = k;
            }
        } else {
            sy = new int[1];
            int k = -1;
            if (name.equals("java.lang.String") )
               k = DB2Tools.GetFdNo(this,columns.toString());
            else {
               k = (int)( Double.valueOf(columns.toString())).floatValue();
                
                if( k >= this.fields.getCount())
                    throw new ADOException(429381, "Can't found special col from fields" );
            }
            if ( k == -1 )
                throw new ADOException(429381, "Can't found special col from fields" );
            sy[0] = k;
        }
        
        int fdcnt= sy.length;
        long curRows = get_bookmark(CursorLib.CurrentOidNode);
        int c = (int)RecordCount - (int)curRows+1;
        if (c>numRows) c = numRows;
        Object[][] gcnt = new Object[fdcnt][c];
        for(int where=0;where<c;where++) {
             for (int ak = 0; ak < fdcnt; ak++) {
                Object gk = new Object();
                int curfd = sy[ak];
                DB2Field gg  = fields.Field[curfd];
                gk = gg.getValue() ;
                if(gk!=null)  gcnt[ak][where] = getFieldValue(gg.Type,gk) ;
            }
             MoveNext();
        }
        return gcnt;
    }

    public ResultSet getRs(){
        return   rs;
    }

    String Filter = "";
    String Sort = "";
    String Source = "";
    long State = 0;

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

    String ExecuteSQL = null;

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
    }


    String FetchSQL = null;

    long bcurtype = 1;
    boolean blocation = false;
    boolean is_jdbcodbc=false;	// jdbc_odbc driver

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

    private void initFields(long count) {
        fields = new DB2Fields();
        fields.Count = (int)count;
        fields.parentdy = this;
    }

    private void newCursorLib_null(CURSORLIB newLib){
        newLib.BOFOidNode = new OIDNODE(null);
        newLib.EOFOidNode =new OIDNODE(null);
        newLib.BOFOidNode.Next = null;
    }

    void newField(ResultSetMetaData rsmd) throws ADOException{
        try{
            ADOTools tools = new ADOTools();
            String m_connectstr = tools.filterBlank(ActiveConnection.ConnectionString);
            String drivername =tools.getDriverName(m_connectstr, m_connectstr.toLowerCase());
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
                if(tmpType==14 ||tmpType==131)
                {
                    fields.Field[i].NumericScale=tmpNumericScale;
                }
                else    fields.Field[i].NumericScale=255;
                fields.Field[i].Type = tmpType;
                fields.Field[i].DefinedSize = rsmd.getColumnDisplaySize(i+1);
                fields.Field[i].Precision = rsmd.getPrecision(i+1);
                fields.Field[i].isAutoInc = rsmd.isAutoIncrement(i+1);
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

    public void saveSingle() throws ADOException{
     try {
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
            if (EditMode !=4)
                 EditMode = 0;
        }
    }catch(ADOException ae ){ throw ae ;
    }
    }

    void moveCursor_to_BookMark(long i) throws ADOException{
        moveCursor_to_BookMark(new Long( i ).toString() );
    }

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

    void moveCursorPostion(long i) throws ADOException{
        if (EditMode == 4)
            DeleteOidNode(20);
        if(SimpleAssign){
          if( dynDMFetch(10,new Long(i).toString() )==300){
            if ( i > 0 )  Eof = true;
             else if( i < 0 )
               Bof = true;
          }
        }else{
            int mmft_k;

            OIDNODE mvprev = CursorLib.BOFOidNode.Next;
            if( mvprev==null){
                return;
            }
            if((mmft_k = (int)i)<1){
                Bof = true;
                return;
            }
            for( int mk=1; mk < mmft_k; mk++ ){
                if(mvprev.Next.Oid==null){Eof=true;Bof=true;return;}
                mvprev = mvprev.Next;
            }
            CursorLib.CurrentOidNode = mvprev;
            Bof=false;
            Eof=false;
            execute_preparedQuery( FetchSQL );
        }
     }

    public CURSORLIB CursorLib = null;
    boolean Retrievedfds=false;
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
                if( PrevEditMode==4 &&EditMode!=2)
                    throw new ADOException(-2147467269,"Record is deleted");
                if( EditMode == 1 && CursorLib.CurrentOidNode.STATUS !=1) {
                    if(!CursorLib.CurrentOidNode.beFiltered) {//1： 此记录没有update 过
                        Object  has_oid =  CursorLib.CurrentOidNode.Oid;
                    	afd.oldOid  = new OIDNODE(has_oid);
                        CursorLib.CurrentOidNode.beFiltered = true;
                        CursorLib.CurrentOidNode.index = AllBatchFds.size();
                    }else{ //2、 此记录以前update 过
                        has_had_value_in_AllBatchFds = true;
                    }
            }else {
                 if(CursorLib.CurrentOidNode.STATUS==1){
                     has_had_value_in_AllBatchFds = true;
                 }
            }
            if(EditMode==2 || CursorLib.CurrentOidNode.STATUS==1)
                afd.Operation = 1; //added
            else if (EditMode == 1 || CursorLib.CurrentOidNode.STATUS==2 )
                afd.Operation = 2;
            else afd.Operation = 3;
            if(has_had_value_in_AllBatchFds==false)
                AllBatchFds.addElement(afd);
            else AllBatchFds.setElementAt(afd,CursorLib.CurrentOidNode.index);

		if( EditMode == 1 || CursorLib.CurrentOidNode.STATUS ==2 ){
                    BatchRepl();
                }
                else if( EditMode == 2 ) {
                    CursorLib.CurrentOidNode.STATUS = 1 ;
                }
        }
    }
}

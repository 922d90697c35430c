/*
 * Stateless helpers used by the Sybase recordset code around JDBC: binding parameters by index,
 * building Sybase_Fields from ResultSetMetaData, and filling a cursor library's key arrays
 * vColname, keyPos and keyType. Key values live in an OIDNODE's Oid Vector in vColname order, and
 * the binding and reading methods depend on that order matching. getIndexInfo finds key columns
 * through DatabaseMetaData. createFields and getFieldsFromResult turn an SQLException into an
 * ADOException through throwADOException, which first logs it on the connection. The freeSQL
 * overloads close a JDBC object if present and return null for reassignment.
 */
package HADO.SybaseADO;

import ADOInterface.ADOException;

import HADO.HConnection;
import HADO.HError;
import HADO.HParameter;
import HADO.HParameters;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

class Sybase_RecTool {

    /**
     * Binds each parameter at index i, after passing its type through convertADOTypeToJDBC and
     * back through convertJDBCtoADOType with scale 0, so it is bound with the type that round trip
     * yields.
     */
    void bindForExecute(PreparedStatement pstmt, HParameters aParms)
    throws ADOException {
        int type, jdbcType;
        Object value;
        
        int count = aParms.Count;
        for ( int i= 0; i<count; i++) {
            HParameter parm = (HParameter) aParms.vParm.elementAt(i);
            type = parm.Type;
            value = parm.Value;
            jdbcType = Sybase_Type.convertJDBCtoADOType(Sybase_Type.convertADOTypeToJDBC(type),0);
            // binary values are bound as byte arrays
            if ( Sybase_Type.isBinaryType(jdbcType) && value != null && !(value instanceof byte[]) ) {
                // The bytes come from toString() in the platform default charset.
                value = value.toString().getBytes();
            }
            
            Sybase_Value.bind(pstmt, value, i, jdbcType);
        }
    }

    /**
     * Binds the current node's Oid values as the key parameters, slot i with keyType[i];
     * CurrentOidNode and its Oid must be set with at least vColname.size() entries.
     */
    void bindForSelect(Sybase_Cursorlib cursorlib , PreparedStatement pstmt)throws ADOException{
        int len = cursorlib.vColname.size();
        int type;
        Vector vOID = (Vector)cursorlib.CurrentOidNode.Oid;
       
        for ( int i=0; i<len; i++ ) {
            type = cursorlib.keyType[i];
            Sybase_Value.bind(pstmt, vOID.elementAt(i), i, type);
            
        }
    }

    /**
     * Binds each parameter's value at index i with its own declared type, with no type conversion
     * or byte array handling.
     */
    void bindProcCall(PreparedStatement pstmt, HParameters aParms)
    throws java.sql.SQLException, ADOException{
        HParameter parm;
        
        int count = aParms.getCount();
        
        for ( int i=0; i< count; i++ ){
            parm = aParms.Item(i);
            Sybase_Value.bind(pstmt, parm.getValue(), i, parm.getType());
        }
        
    }

    /**
    * createFields.
    *
    * @param <code>Sybase_Recordset rs</code>     Its used in case of exception
    * @param <code>ResultSetMetaData meta</code>
    * @return            Sybase_Fields
    * @exception         ADOException
    */
    Sybase_Fields  createFields(Sybase_Recordset rs,
    ResultSetMetaData meta)
    throws ADOException
    {
        try {
            // JDBC columns are 1-based while vField is 0-based, hence every i+1 below.
            int count = meta.getColumnCount();
            Sybase_Fields fields = new Sybase_Fields(rs, count);
            Sybase_Field Field;
            for ( int i=0; i< count; i++ ) {
                
                fields.vField[i] = new Sybase_Field();
                Field = fields.vField[i];
                Field.Label = meta.getColumnLabel(i+1);
                Field.Name = Field.Label;
                int Jtype = meta.getColumnType( i+1);
                int scale = meta.getScale(i+1);
                int type = Sybase_Type.convertJDBCtoADOType(Jtype,  scale);
                // Only types 14 and 131 keep the driver's scale; every other type gets
                // NumericScale 255.
                if ( type != 14 && type != 131 ){
                    Field.NumericScale = 255;
                }
                else {
                    Field.NumericScale = scale;
                }
               
                Field.isAutoInc = meta.isAutoIncrement(i+1);
                Field.Type = type;
                
                Field.DefinedSize = meta.getColumnDisplaySize(i+1);
                Field.Precision   = meta.getPrecision( i+1 );
                
                // Flags are summed onto Attributes, and each addition below is a different value,
                // e.g. a nullable, writable, non-binary column adds 32+64+4+16 = 116.
                if ( meta.isNullable( i+1 ) == meta.columnNullable ){
                    Field.Attributes += 32;
                    Field.Attributes += 64;
                    Field.iisNull = true;
                }
                
                // a writable field is not necessarily updatable
                if ( meta.isWritable( i+1) ) {
                    Field.Attributes +=  4;
                }
                else {
                    Field.Attributes +=  8;
                }

                // For types 129 and 200 ActualSize is the driver's display size; other types get
                // their size from Sybase_Type.getTypeSize.
                if ( type != 129 && 
                     type != 200  )	{
            	    Sybase_Type.getTypeSize(Field);     
                } else {
                    Field.ActualSize = meta.getColumnDisplaySize(i+1);
                }
                
                // Binary fields are not searchable, so they are left out of generated key columns
                // and are read as streams rather than strings.
                Field.isSearchable = !Sybase_Type.isBinaryType(Field.Type);
                if ( !Field.isSearchable) {
                    Field.Attributes +=  128;
                }else {
                    Field.Attributes +=  16;
                }
                Field.parentfds = fields;
                Field.ordinalposition = i;
                
            }
            
            return fields;

        }
        catch (SQLException se ) {
            // throwADOException always throws, so the null return is not reached.
            throwADOException(se, rs.ActiveConnection);
            return null;
        }
    }
       
    /**
     * Makes every searchable field a key column: a first pass counts them to size keyPos and
     * keyType, a second appends each name to vColname and records its field index and type in the
     * same slot. Names are appended to whatever vColname already holds.
     */
    void fillCompareAbleKey(Sybase_Cursorlib cursorlib, Sybase_Fields fields) {

        int count = fields.Count;
        int index = 0;
        int len = 0;
        
        for ( int i=0; i<count; i++ ){
            if ( fields.vField[i].isSearchable) {
                len += 1;
            }
        }
        cursorlib.keyPos = new int[len];
        cursorlib.keyType = new int[len];
        
        
        for (int i=0; i< count; i++ ) { 
            Sybase_Field field = fields.vField[i];
            if ( field.isSearchable) {
                cursorlib.vColname.addElement(field.Name);
                cursorlib.keyPos[index]= i;
                cursorlib.keyType[index++] = field.Type;
            }
        }

    }
 
    /**
     * Runs sql and takes the types of its first vColname.size() result columns as key types, so
     * the select list has to start with the key columns in vColname order; keyPos[i] is then just
     * i. The open ResultSet is returned for the caller to close.
     */
    ResultSet fillIndexTypeInfo(Sybase_Cursorlib cursorlib,
    String sql , Statement stmt ) 
    throws SQLException{

        ResultSet result= stmt.executeQuery(sql);
        ResultSetMetaData meta= result.getMetaData();
             
        int len = cursorlib.vColname.size();
        cursorlib.keyType = new int[len];
        cursorlib.keyPos = new int[len];
        
        int Jtype;
        int type ;
        
        for ( int i=0;  i< len; i++ ) {
            Jtype = meta.getColumnType( i+1 );
            int scale = meta.getScale( i+1);
            type = Sybase_Type.convertJDBCtoADOType(Jtype, scale);
            cursorlib.keyType[i] = type;
            cursorlib.keyPos[i] = i;
        }
        
        return result;
        
    }


    /**
     * Keeps only requested columns that name a field: each match is appended to cursorlib.vColname
     * with its field index and type in the next slot. Unmatched names leave trailing slots at 0,
     * and if none match the cursor library is marked as not key based.
     */
    void fillStaticCompareAbleInfo(  Sybase_Cursorlib cursorlib, 
                                     Sybase_Fields fields,
                                     Vector vColname ) throws SQLException {
                                 	
        int len = vColname.size();
        int index = 0;
        
        cursorlib.keyPos = new int[len];
        cursorlib.keyType = new int[len];
     
        for ( int i=0; i<len; i++) {
            
            String columnLabel = (vColname.elementAt( i )).toString();

            int count = fields.Count;
            
            for ( int j=0; j< count; j++ ) {
                Sybase_Field field = fields.vField[j];
                if ( field.Name.equals(columnLabel) ) {
                    cursorlib.vColname.addElement(columnLabel);
                    cursorlib.keyPos[index]= j;
                    cursorlib.keyType[index++] = field.Type;
                }
            }      
        }

        if ( index == 0 ) {
           cursorlib.Is_Key_cursorlib = false;
        }
         
    }
    
    /**
     * Each freeSQL overload closes its argument when non-null and returns null, so a caller can
     * write stmt = freeSQL(stmt) to close and clear a reference in one step.
     */
    static final CallableStatement freeSQL(CallableStatement pstmt)
    throws java.sql.SQLException {
        if ( pstmt != null ) {
            pstmt.close();
        }
        
        return null;
    }
    
    static final Connection freeSQL(Connection conn)  
    throws java.sql.SQLException {
        if ( conn!= null ) {
            conn.close();
        }
        conn= null;
        return conn;
    }

    /**
     * freeSQL.
     *
     * @param <code>PreparedStatement pstmt</code>
     * @return            PreparedStatement
     * @exception         java.sql.SQLException
     */

    static final PreparedStatement freeSQL(PreparedStatement pstmt)
    throws java.sql.SQLException {
        if ( pstmt != null ) {
            pstmt.close();
        }
        
        return null;
    }
    
    static final ResultSet freeSQL(ResultSet result)  
    throws java.sql.SQLException {
        
        if ( result!= null ) {
            result.close();
        }
        
        return null;       
    }
    
    static final Statement freeSQL(Statement stmt)  
    throws java.sql.SQLException {
        if ( stmt != null ) {
            stmt.close();
        }
        
        return null;       
    }
    
    /**
     * Loads the current row into the fields: searchable columns as strings with OriginalValue set
     * to the same string, type 201 from the ASCII stream, and any other type from the binary
     * stream.
     */
    void getFieldsFromResult(ResultSet result, Sybase_Fields

                             aFields, Sybase_Recordset rs)
    throws ADOException{

        Sybase_Field field;
        int count = aFields.Count;

        for ( int i=0; i< count; i++ ) {
            field = aFields.vField[i];
            try {
                if ( field.isSearchable ){  
                    field.Value = result.getString(i+1);
                    field.OriginalValue = aFields.vField[i].Value;
                }
                else if ( field.Type == 201 ) {
                    Sybase_Value.AssignInputStream(field, result.getAsciiStream(i+1));
                } else { 
                    Sybase_Value.AssignInputStream(field, result.getBinaryStream(i+1));
                }
            }
            catch ( SQLException se ) {
                // throwADOException always throws, so the first failing column ends the loop and
                // later fields keep their previous values.
                throwADOException(se, rs.ActiveConnection);
            }
        }

    }
    
    /**
     * Restores field values from the current node's Oid, which must hold one entry per field in
     * field order, as a fill map covering every field produces. A null Oid leaves every field
     * unchanged.
     */
    void getFieldsFromStaticCusorLib(Sybase_Cursorlib cursorlib,
                                                Sybase_Fields fields)
    throws ADOException {

        if ( cursorlib.CurrentOidNode.Oid == null) {
            return;
        }
        
        Vector OID = (Vector) cursorlib.CurrentOidNode.Oid;
        int len = fields.Count;
        byte [] bytes;
      
        for ( int i=0; i< len; i++ ) {
            Sybase_Field field = fields.vField[i];
            Object Value = OID.elementAt(i);
            // A null entry clears Value but leaves OriginalValue and ActualSize as they were.
            if( Value == null ) {
                field.Value = null;
            }else {
                
                if ( field.isSearchable ) {
                    field.Value = Value.toString();
                    field.OriginalValue = fields.vField[i].Value;
                }else {
                    // Non-searchable entries must be byte arrays; ActualSize is set from their
                    // length.
                    bytes = ( byte[] ) Value;
                    field.Value = bytes;
                    field.ActualSize = bytes.length;
                }

            }
        }
        
    }

    /**
     * getIndexInfo
     *
     * @param fields
     * @param vIndex
     * @param schema
     * @param tableName
     * @param meta
     * @return
     */

    /*
      The Algorithm is;
      if getBestRowIdentifier returns column, mark this as index with unique
        => assume this is a unique index,
        This could be wrong.
      else
        collect the columns of the first unique index.
    */
    boolean getIndexInfo(Sybase_Fields fields,
                         Vector     vIndex,
                         String         schema,
                         String         tableName,
                         DatabaseMetaData meta) {
                          	
    
        ResultSet rs = null;
        String columnName, indexName, oldIndexName;
        indexName = null;
        oldIndexName= null;
        
        try {
            // Only the first best-row row is used; column 2 is COLUMN_NAME in the JDBC result
            // layout, and true is returned even when that name is null.
            rs = meta.getBestRowIdentifier( null, schema, tableName, DatabaseMetaData.bestRowSession, true);
            if (rs.next()) {
                columnName = rs.getString(2);
                if ( columnName != null) {
                    int index = fields.FindName(columnName);
                    if (index != -1 )
                        fields.vField[index].isUniqueIndex = true;
                    vIndex.addElement( columnName );
                }
                rs.close(); rs = null;
                return true;
            }
            rs.close(); rs = null;
        }
        catch (SQLException se)   {   if ( rs != null ) try { rs.close(); rs = null;} catch ( SQLException sql1) {}    }
        
        // Reached when the best-row lookup fails or is empty: every column of every unique index
        // gets isUniqueIndex, but vIndex only receives the columns of the first index listed.
        boolean isSameIndex = true;
        int index;
        try {
            rs = meta.getIndexInfo(  null, schema, tableName, true, false);
            while ( rs.next() )
            {
                // Columns 9 and 6 are COLUMN_NAME and INDEX_NAME. Rows with a null column name are
                // skipped, e.g. rows (IX_A,id), (IX_A,code), (IX_B,email) leave vIndex as [id,
                // code].
                columnName = rs.getString ( 9 );
                indexName  = rs.getString ( 6 );
                
                
                if ( ( columnName != null) ){
                    index = fields.FindName(columnName);
                    if (index != -1 )
                        fields.vField[index].isUniqueIndex = true;
                    if ( isSameIndex) {
                        if ( oldIndexName == null ) { // Initial Entry Of foreach loop
                            if ( indexName != null ) {
                                vIndex.addElement( columnName );
                            }
                        }
                        else if ( indexName != null && oldIndexName.equals( indexName ) ) {
                            vIndex.addElement( columnName );
                        }
                        else
                            isSameIndex = false;
                    }
                    
                    oldIndexName = indexName;
                }
            }
            
            boolean hasIndex= false;
            
            rs.close(); rs= null;
            // indexName holds the name from the last row read, including rows skipped above, so
            // the result depends on that final row.
            if ( indexName != null )
                hasIndex = true;
            return hasIndex;
        }
        catch (SQLException se)   {
            
            if ( rs != null )
                try { rs.close(); rs = null;} catch ( SQLException sql1) {}
            
            // On failure vIndex is emptied, including any entries it held before the call.
            vIndex.removeAllElements();
            return false;
        }

    }

    /**
     * Creates a field with only name, type, sizes and parent set; all other members keep their
     * defaults.
     */
    Sybase_Field initField(String Name, int type, int
    DefinedSize, int Precision, Sybase_Fields fields ) {

        Sybase_Field field = new Sybase_Field( );
        field.Name = Name;
        field.Type = type;
        field.DefinedSize = DefinedSize;
        field.Precision = Precision;
        field.parentfds = fields;

      return field;
    }

    
    /**
     * Replaces the current node's Oid with the values of the searchable fields in field order, the
     * same order fillCompareAbleKey gives vColname, so bindForSelect can later bind them against
     * those key columns.
     */
    void saveDyCompareInfo( Sybase_Cursorlib cursorlib, Sybase_Fields fields )
    throws SQLException{
    
        cursorlib.CurrentOidNode.Oid = new Vector();
        Vector Oid = (Vector)cursorlib.CurrentOidNode.Oid;

        int count = fields.Count;
        for (int i=0; i<count; i++) {
            if (fields.vField[i].isSearchable) 
                Oid.addElement(fields.vField[i].Value);
        }
    }
    
    /**
     * Appends an HError built from the SQLException to the connection's error collection, then
     * throws an ADOException with code 0x80040e21 and the SQL message; it never returns normally.
     */
    static void throwADOException( SQLException sql , HConnection conn)
    throws ADOException{
        
        HError hErr = new HError( sql, "ADODB.RecordSet");
        conn.GetErrors().append( hErr );
        
        ADOException adoe = new ADOException(0x80040e21);
        adoe.setMessage( sql.getMessage());
        throw adoe;
    }
    
}

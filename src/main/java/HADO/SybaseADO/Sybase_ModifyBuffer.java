/*
 * Buffers one pending row change for a Sybase recordset and writes it as a single prepared INSERT,
 * UPDATE or DELETE, chosen by op. aFields_Log holds one Sybase_fd per field with its new value and
 * isChanged flag. The SQL builders and writeToDB walk it in the same order, so column lists and
 * bound parameters line up. Key values for the WHERE clause come from Node.Oid, indexed in the
 * order of the cursor library's vColname. After the statement succeeds, writeToDB keeps the cursor
 * library's linked list of OIDNODEs in step: an update rewrites Node's values and an insert links
 * in a new node.
 */
package HADO.SybaseADO;

import ADOInterface.ADOException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

class Sybase_ModifyBuffer {
    
    /**
     * Operation code read by writeToDB: 1 inserts, 2 updates, 3 deletes.
     */
    byte op;
    /**
     * Cursor node of the row being updated or deleted; its Oid Vector supplies the key values
     * bound into the WHERE clause, in vColname order.
     */
    OIDNODE Node;
    /**
     * One Sybase_fd per recordset field, walked by index; fd.pos is used to look up the field's
     * name and type in rs.fields.vField, and fd.isChanged marks values to write.
     */
    Vector aFields_Log;
    /**
     * Field positions copied into a cursor node's Oid; null until writeToDB first needs it, then
     * built once by getFillMap and reused.
     */
    int fillMap []= null;

       
    /**
     * Used after an insert when the fill map is empty: reads back the largest value of the first
     * key column and links in a node whose Oid holds only that value.
     */
    void addIDToCursorLib(Sybase_Recordset rs)
    throws java.sql.SQLException {
       
        String sColname =   rs.CursorLib.vColname.elementAt(0).toString();
        // the highest value of the first key column identifies the inserted row
        String sql = "Select " + sColname + 
        " from " + rs.sql.get("from ") + " Order by " + sColname +
        " desc";
        
        // Reuses the recordset's own Statement; the first row read has the highest value, e.g.
        // stored keys 3, 7 and 12 give "12".
        ResultSet result = rs.stmt.executeQuery(sql);
        result.next();
        String ID = result.getString(1);
        OIDNODE iNode = new OIDNODE();
        iNode.Oid = new Vector();
        ((Vector) iNode.Oid).addElement(ID);
        addNode(rs.CursorLib, iNode);
        result.close();
         
    }
    
    /**
     * Links node into the cursor library's doubly linked list between the BOF and EOF sentinel
     * nodes and makes it the current node.
     */
    void addNode(Sybase_Cursorlib cursorlib, OIDNODE node){
        
        // For cursor library type 2 the current node is dropped first, so the new node becomes the
        // only node between BOF and EOF.
        if ( cursorlib.type == 2) {
            cursorlib.CurrentOidNode = null;
        }
        
        OIDNODE tmpNode = cursorlib.CurrentOidNode;
        if ( tmpNode == null) {
            node.Prev = cursorlib.BOFOidNode;
            cursorlib.BOFOidNode.Next = node;
            
            node.Next = cursorlib.EOFOidNode;
            cursorlib.EOFOidNode.Prev = node;
        }else {
            // Otherwise the node goes directly after the current node and becomes the last node
            // before EOF; links are set in both directions so Next and Prev walks agree.
            node.Next = cursorlib.EOFOidNode;
            node.Prev = tmpNode;
            tmpNode.Next = node;
            cursorlib.EOFOidNode.Prev = node;
        }
        
        cursorlib.CurrentOidNode = node;
                
    }
    
    /**
     * Builds a node whose Oid holds the logged values of the fields listed in fillFieldmap, in map
     * order, so slot i matches map entry i as updateCursorLib expects, then links it in as the
     * current node.
     */
    void addNodeToCursorLib(int[] fillFieldmap,
    Sybase_Cursorlib cursorlib ){
       
        OIDNODE iNode = new OIDNODE();
        iNode.Oid = new Vector();
        Sybase_fd fd;
        int len = fillFieldmap.length;

        for( int i= 0; i < len; i++){
            fd = (Sybase_fd) aFields_Log.elementAt(fillFieldmap[i]);
            Object Value = fd.Value;
            ((Vector) iNode.Oid).addElement( Value );
        }
        
        addNode(cursorlib, iNode);
        
    }
    
    
    /**
     * Builds a DELETE whose WHERE clause tests every key column of the cursor library against a
     * placeholder; writeToDB binds the key values from Node.Oid in the same order.
     */
    String createSQLDelete(Sybase_Recordset rs){
        StringBuffer sql = new StringBuffer("Delete from ");

        sql.append(rs.sql.get("from ")).append(" Where ");
        
        int len = rs.CursorLib.vColname.size();
        String colname;
        
        for ( int i=0; i< len; i++ ){
            colname = rs.CursorLib.vColname.elementAt(i).toString();
            sql.append(colname + "=? And ");
        }
        // Cuts the trailing " And " (5 characters): keys id and code give "Delete from T Where
        // id=? And code=?".
        sql.setLength( sql.length() - 5 );   
        return sql.toString();
    }
    
    
    /**
     * Lists only the changed fields, in aFields_Log order, both as columns and as "?"
     * placeholders; writeToDB binds the values in that same order.
     */
    String createSQLInsert(Sybase_Recordset rs){
        StringBuffer sql = new StringBuffer ("Insert ");
        Sybase_fd fd;
        
        sql.append(rs.sql.get("from ")).append("(");
        int count= rs.fields.Count;
        for ( int i=0; i<count; i++){
             fd = (Sybase_fd) aFields_Log.elementAt( i );
             if ( fd.isChanged ) {
                 sql.append(rs.fields.vField[fd.pos].Name + ",");
             } 
        }     

        // Drops the last comma; with fields a, b and c where only b and c changed, the result is
        // "Insert T(b,c) Values (?,?)".
        sql.setLength( sql.length() - 1 ); 
        sql.append(") Values (");
        for ( int i=0; i<count; i++){
             fd = (Sybase_fd) aFields_Log.elementAt( i );
             if ( fd.isChanged ) {
                 sql.append("?,");
             }
        }
        
        sql.setLength( sql.length() - 1 );  
        sql.append(")");
        
        return sql.toString();       
    }
    
    /**
     * Builds SET assignments for the changed fields, then a WHERE clause over the key columns,
     * with placeholders ordered changed values first and keys second, as writeToDB binds them.
     */
    String createSQLUpdate(Sybase_Recordset rs){  
        StringBuffer sql = new StringBuffer("Update ");
        sql.append(rs.sql.get("from ")).append(" Set ");
        Sybase_fd fd;
        int count= rs.fields.Count;
        
        for ( int i=0; i<count; i++){
             fd = (Sybase_fd) aFields_Log.elementAt( i );
             if ( fd.isChanged ) {
                 sql.append( rs.fields.vField[fd.pos].Name + "=?,");
             }          
        }
        sql.setLength( sql.length() - 1 ); 
        
        // With no key columns the WHERE keyword and the trim below are both skipped, so the
        // statement has no WHERE clause.
        if ( rs.CursorLib.vColname.size() > 0 ){
            sql.append(" Where ");
        }
        
        int len = rs.CursorLib.vColname.size();
        String colname;
        
        for ( int i=0; i< len; i++ ){
            colname = rs.CursorLib.vColname.elementAt(i).toString();
            sql.append(colname + "=? And ");
        }
        
        if ( len > 0 ) {
            sql.setLength( sql.length() - 5 );  
        }
        
        return sql.toString();
    }
    
    
    /**
     * Delegates to each logged field's debug method in log order.
     */
    public void debug( ) {
        
        int count = aFields_Log.size();
        Sybase_fd fd;
        for ( int i=0; i<count; i++){
            fd = (Sybase_fd) aFields_Log.elementAt( i );
            fd.debug();
        }      
    }
    
    /**
     * Chooses which field positions are copied into a cursor node. CursorType 3 copies every field
     * in order. Otherwise it copies the fields named by the key columns, in vColname order, or else
     * every searchable field.
     */
    void  getFillMap(Sybase_Recordset rs){
        
       
        if ( rs.CursorType == 3 ){
             fillMap = new int[rs.fields.Count];
            for ( int i= 0; i<fillMap.length; i++) {
                fillMap[i] = i;
            }
            return;
        }
        
        
        int MAXLENGTH = 20;
        int count= rs.fields.Count;
        // Scratch array of at least 20 slots; k is the index of the last filled slot, so k+1
        // entries are in use.
        int tmpMap[] = new int[Math.max(MAXLENGTH, count)];
        
        int k= -1;
        if ( rs.CursorLib.Is_Key_cursorlib){
            int len = rs.CursorLib.keyPos.length;
            String colname;
            
            // Loops keyPos.length times, reading names from vColname in the same order; a name
            // matching several fields records every match.
            for (int i=0; i<len; i++)
            {
                colname = rs.CursorLib.vColname.elementAt(i).toString();
                for ( int j=0; j<count; j++){
                    if ( rs.fields.vField[j].Name.equals(colname)) {
                        k++;
                        tmpMap[k] = j;
                    }                      
                }
            }

        }
        else {
            for (int i=0; i<count; i++)
            {
                if ( rs.fields.vField[i].isSearchable) {
                    k++;
                    tmpMap[k] = i;
                }
            }
        }
        
        // Trims to the k+1 used entries, e.g. fields id, name and photo with only photo not
        // searchable give fillMap {0, 1}.
        this.fillMap = new int[k+1];
        for (int i=0; i< k+1; i++) {
            this.fillMap[i] = tmpMap[i];
        }

    }
    
    /**
     * The Oid slot written is the map index i, matching the order used by addNodeToCursorLib.
     */
    void updateCursorLib( int[] fillFieldmap, Sybase_Cursorlib cursorlib ){
        	
        Sybase_fd fd;
        int len = fillFieldmap.length;
        
        for (int i=0; i<len; i++) {
            fd = (Sybase_fd ) this.aFields_Log.elementAt(fillFieldmap[i]);
            // Unchanged fields keep their existing Oid entry; Node.Oid needs at least
            // fillFieldmap.length slots for setElementAt to succeed.
            if (fd.isChanged) {
                Object Value = fd.Value;
                ((Vector) this.Node.Oid).setElementAt(Value, i);
            }
        }
        
    }
    
    /**
     * Prepares, binds and runs the statement for op, closing it in the finally block even when
     * binding or execution fails, and touches the cursor library only after success; returns the
     * row count from executeUpdate.
     */
    int writeToDB(Sybase_Recordset rs)
    throws java.sql.SQLException, ADOException {
       Sybase_fd fd;
       String sql = null;
       int count =0;
       PreparedStatement pstmt = null;
       Object Value = null;
       int i;
       int c;
        
       try {
       switch (this.op) {
       case 1:
           sql =  createSQLInsert(rs);
           count = rs.fields.Count;
           
           pstmt= rs.ActiveConnection.connection.prepareStatement(sql);
         
           // Parameter indexes passed to Sybase_Value.bind start at 0 and advance only for changed
           // fields, keeping them aligned with createSQLInsert's placeholders.
           int index= 0;

           for ( i=0; i<count; i++){
               fd = (Sybase_fd) aFields_Log.elementAt( i );
               
               if ( fd.isChanged ) {
                   Value = fd.Value; 
                   Sybase_Value.bind(pstmt, Value, index++, rs.fields.vField[i].Type);
                   
               }
           }    
        break;
            
       case 2:
            sql = createSQLUpdate(rs);
            pstmt= rs.ActiveConnection.connection.prepareStatement(sql);

            // Changed values fill the SET placeholders first; index then continues past them for
            // the key placeholders.
            index =0;
            count = aFields_Log.size();
            for ( i=0; i<count; i++){
                fd = (Sybase_fd) aFields_Log.elementAt( i );
                Value = fd.Value;
                if ( fd.isChanged ) {
                    Sybase_Value.bind(pstmt, Value, index++, rs.fields.vField[fd.pos].Type);
                }
            }

            // bind the key columns
            count = rs.CursorLib.vColname.size();
            // Key values come from Node.Oid slots 0 to n-1 and are typed by keyType, both in
            // vColname order.
            for (i=0; i< count; i++)
            {
               Value = ((Vector) this.Node.Oid).elementAt(i);
               Sybase_Value.bind(pstmt, Value, index++, rs.CursorLib.keyType[i]);
             
            }
        break;
            
        case 3:
            sql = createSQLDelete(rs);
            pstmt = rs.ActiveConnection.connection.prepareStatement(sql);
            
            count = rs.CursorLib.vColname.size();
            for (i=0; i<count; i++)
            {
                   Value = ((Vector) this.Node.Oid).elementAt(i);
                   // Delete has only key placeholders, so the loop counter doubles as the
                   // parameter index.
                   Sybase_Value.bind(pstmt, Value, i, rs.CursorLib.keyType[i]);
            }       
        break;            
        } 
            
        c= pstmt.executeUpdate();
       } finally {
           if ( pstmt != null ) {
               pstmt.close();
           }
       }
        
        // Reached only after executeUpdate returned; a failure above propagates without changing
        // the cursor library, and delete leaves the list as it is here.
        switch (this.op) 
        {
        case 2:
            if ( this.fillMap == null ) {
                this.getFillMap(rs);
            }
            updateCursorLib(this.fillMap, rs.CursorLib);
            break;
            
        case 1:
            if ( this.fillMap == null) {
                this.getFillMap(rs);
            }
            // An empty fill map, e.g. a non-key cursor whose fields are all binary, falls back to
            // reading the new key back from the table.
            if ( fillMap.length >0 ) {
            	addNodeToCursorLib(fillMap, rs.CursorLib ); 
            }else {
                addIDToCursorLib(rs); 
            }
            break;

        }
            
            
   	    return c;
    }

}

/*
 * Binds Parameters values to prepared and callable statements according to each value's ADO Type,
 * and resets field values between rows. It also filters, finds and sorts rows on a cursor list of
 * OIDNODEs, linked through Prev and Next and starting after BOFOidNode. Filter, FindRecord, Sort
 * and find first store their recordset in the recordset field, and the private helpers read that
 * field, so those helpers rely on one of these methods having run on the same instance. The find
 * object that builds and evaluates criteria trees is created on first use and then reused.
 */
package HADO.InformixADO;

import ADOInterface.ADOException;
import ADOInterface.ADORecordset;

import HADO.ADOTools;
import HADO.HError;
import HADO.HParameter;
import HADO.find;
import HADO.find.link;

import java.io.File;
import java.util.Vector;

public class Tools
{

/**
 * Created on first use by the compare, filter or search paths and kept for the life of this
 * instance.
 */
private find find_cls = null;
/**
 * Set by Filter, FindRecord, Sort and find. moveCursor, swapNode, DeleteNode, KeysetFind, dynFind
 * and SortCursorLib read it, so they must run after one of those methods has set it.
 */
private Informix_Recordset  recordset = null;

   /**
    * Binds each input parameter, in Parameters order, to JDBC index s+1 of pstmt, choosing the
    * setter from the parameter's Type. A null Value becomes SQL NULL, and for most types an empty
    * string does too. A SQLException from any setter is appended to conn's Errors and rethrown as
    * an ADOException that carries the driver's error code and message.
    */
   static void  BindParams(java.sql.PreparedStatement pstmt,  HADO.HParameters params,  HADO.HConnection conn) throws ADOInterface.ADOException
   {
      HParameter parameter = null;
      int parapcnt = 0;
      int s = 0;
      String strval = "";

      // The loop is bounded by Count, not the Vector size; Append and Delete keep the two equal.
      int argCnt =params.Count ;

      for(s=0;s < argCnt;s++ )
      {
        parameter = params.Item(s);
        int dire = parameter.getDirection();
        // output and return-value parameters end the binding
        if(dire==2 || dire==4 ) break;
        Object value = parameter.getValue();
        // strval stays null when Value is null, and the typed branches below turn that into
        // setNull.
        strval = null;
        if(value!=null) strval = value.toString();
        int dataType = parameter.getType();
        // Because of the break above, the index is the position plus one, and an input that comes
        // after an output parameter is never bound: for input, output, input, only index 1 is set.
        parapcnt = s+1;

        try
        {
          switch(dataType)
           {
               // Only a value that trims to "0" binds false, so "false" or "no" bind true.
               case 11:
               if(strval==null || strval.equals("") ){
                   pstmt.setNull(parapcnt,java.sql.Types.BIT);
               }
               else {
                   boolean rr = true;
                   if (strval.trim().equals("0")) rr = false;
                   pstmt.setBoolean(parapcnt, rr);
               }
               break;
               // Values are rounded through a double after check_data: "2.6" binds 3, as an int
               // for type 3 and as a short for type 2. A NumberFormatException from parsing is not
               // a SQLException, so it passes out of this method unwrapped.
               case 2:
               case 3:
               if(strval==null || strval.equals("") ){
                   pstmt.setNull(parapcnt, dataType == 3 ? java.sql.Types.INTEGER : java.sql.Types.SMALLINT);
               }
               else {
                   strval = ADOTools.check_data(strval);
                   if (dataType == 3) pstmt.setInt(parapcnt, (int) Math.round(Double.valueOf(strval).doubleValue()));
                   else pstmt.setShort(parapcnt, (short) Math.round(Double.valueOf(strval).floatValue()));
               }
               break;
               // The range check runs before any bind: a value above 255.5 or below -1 throws
               // ADOException 3421. The short cast then truncates, so 200.9 binds 200 and 255.5
               // binds 255.
               case 16:
               if(strval==null || strval.equals("") )
                   pstmt.setNull(parapcnt, java.sql.Types.TINYINT);
               else 
               {
                   
                   strval = ADOTools.check_data(strval);
                   double ttis=Double.valueOf(strval);
                   if(ttis>255.5 || ttis<-1)throw new ADOInterface.ADOException(3421, null);
                   else pstmt.setShort(parapcnt, (short) ttis);
               }
               
               break;
               // Math.round rounds halves up, so "7.5" binds the long 8 and "-7.5" binds -7.
               case 20:
               if(strval==null || strval.equals("") )
                   pstmt.setNull(parapcnt, java.sql.Types.BIGINT);
               else 
               {
                   strval = ADOTools.check_data(strval);
                   pstmt.setLong(parapcnt, Math.round( Double.valueOf(strval).doubleValue()));
               }
               
           
            
               break;
               
               // Types 4, 5 and 6 skip check_data, so the string goes straight to Double.valueOf.
               case 4:
               case 5:
               case 6:
               if(strval==null || strval.equals("") )
                   pstmt.setNull(parapcnt, java.sql.Types.DOUBLE);
               else 
               {
                   pstmt.setDouble(parapcnt, Double.valueOf(strval));
               }
               break;
               
               
               // java.sql.Date.valueOf accepts only the year-month-day form with dashes; any other
               // text throws IllegalArgumentException out of this method.
               case 7:
               if(strval==null || strval.equals("") )
                   pstmt.setNull(parapcnt, java.sql.Types.DATE);
               else{
                  pstmt.setDate(parapcnt,java.sql.Date.valueOf(strval));
               }
                  
                break;
                
               // Three parsers are tried in turn: a full timestamp, then a bare date, then the
               // text converted by ConverVBTimetoJava as a time. A value with only a date part
               // fails the first and binds as a date.
               case 135:
               if(strval==null || strval.equals("") )
                    pstmt.setNull(parapcnt, java.sql.Types.TIMESTAMP);
               else{
                    try
                        {pstmt.setTimestamp(parapcnt,java.sql.Timestamp.valueOf(strval));}
                    catch(Exception  e1)
                        {
                            try
                            {pstmt.setDate(parapcnt,java.sql.Date.valueOf(strval));}
                            catch(Exception e2)
                            {
                                strval = ADOTools.ConverVBTimetoJava(strval);
                                pstmt.setTime(parapcnt,java.sql.Time.valueOf(strval));
                            }
                        }
               }
                   
                 break;

               // The text always passes through ConverVBTimetoJava before Time.valueOf, which
               // needs hh:mm:ss.
               case 134:
               if(strval==null || strval.equals("") )
                        pstmt.setNull(parapcnt, java.sql.Types.TIME);
               else{
                        strval = ADOTools.ConverVBTimetoJava(strval);
                        pstmt.setTime(parapcnt,java.sql.Time.valueOf(strval));
               }
                   
                break;
                // An empty string is bound as it is; only a null Value becomes NULL for types 129
                // and 200.
                case 129:
                case 200:
                if(strval==null) 
                   pstmt.setNull(parapcnt, java.sql.Types.CHAR);
                else pstmt.setString(parapcnt, strval);
                break;
            
                // The string goes to setObject unparsed, so converting it is left to the driver.
                case 131:
                if(strval==null || strval.equals("") )
                   pstmt.setNull(parapcnt, java.sql.Types.NUMERIC);
                 else {
                   pstmt.setObject(parapcnt, strval);
                 }
                break;
                 
                 
                 // The labelled block lets each path leave with break bindb as soon as its value
                 // is bound.
                 case 128:
                 case 201:
                 case 204:
                 case 205:
                 bindb:
                    {
                        if(strval==null || strval.equals("") )
                           {
                            pstmt.setNull(parapcnt, ADOTools.convertADOTypeToJDBC(dataType));
                            break bindb;
                           }
                         
                        // Only a value longer than 7 characters is checked for the six-character
                        // "$file:" prefix, and the trimmed rest is the path. So "$file:a" is bound
                        // as literal data, while "$file: a" reads the file a.
                        if(strval.length()>7 )
                        { 
                         String prefix = strval.substring(0,6);
                         String srvl  = strval.substring(6);
                         srvl = srvl.trim();
                         // a "$file:" prefix binds the contents of the named file
                         if(prefix.equals("$file:"))
                         {
                             try{
                                File  fil = new File(srvl);
                                boolean  fileExists = fil.exists();
                                boolean  isdir = fil.isDirectory();

                                // A missing file, a directory, or a file that inDocumentRoot
                                // rejects throws ADOException 4068; an IOException while reading
                                // throws 4069.
                                if(fileExists==false || isdir==true || !util.Misc.inDocumentRoot(fil))
                                {
                                    throw new ADOException(4068,"ADODB.COMMAND");
                                }

                                // readAllBytes loads the whole file into memory, so the stream
                                // given to the driver does not read from the file afterwards.
                                java.io.InputStream fin = new java.io.ByteArrayInputStream(java.nio.file.Files.readAllBytes(fil.toPath()));
                                int filesize = (int)fil.length();

                               // Types 128, 204 and 205 bind as binary streams, and 201 binds as
                               // an ASCII stream.
                               if (dataType == 128 || dataType == 205 || dataType == 204)
                                    pstmt.setBinaryStream(parapcnt, fin,filesize);
                               else pstmt.setAsciiStream(parapcnt, fin, filesize);

                                break bindb;
                             }
                             catch(java.io.IOException exe1)
                             {
                                 throw new ADOException(4069,"ADODB.COMMAND");
                             }
                         }
    
                        }
                         
                        
                     
                        {
                        
                        // Any other value becomes one blob_item holding each char cut to its low
                        // byte, so a char above 255 loses its high bits: 0x0141 becomes 0x41.
                        blob_item bb = new blob_item();
                        java.util.Vector aa =new java.util.Vector();
                        if( !strval.equals("") )
                        {
                                int blen = strval.length();
                                char[] arr = new char[blen];
                                bb.cach = new byte[blen];
                                bb.size = blen;
                             
                                strval.getChars(0, blen, arr, 0);
                                for(int ff=0;ff < blen;ff++)
                                        bb.cach[ff] = (byte)arr[ff];
                         }
                         int blen = bb.size;
                         aa.addElement(bb);
                         // The stream length is set to exactly the byte count, so Hstream's reads
                         // stop at blen instead of its 20000-byte default.
                         Hstream  Hstm=new Hstream(aa,blen);

                         
                         if(dataType == 128 || dataType == 205 || dataType == 204)
                                pstmt.setBinaryStream(parapcnt, Hstm,blen);
                         else pstmt.setAsciiStream(parapcnt, Hstm, blen);
                         
                        
                        }
                      }//bindb
                      break;
                      
                   // Any other type binds the string, or null, with setObject.
                   default:
                   {
                       pstmt.setObject(parapcnt,strval);

                     }
                 }

        }
        catch(java.sql.SQLException he)
        {
            // The error is recorded before the rethrow, so it stays in the connection's Errors
            // after the exception has been handled.
            conn.GetErrors().append(new HError(he,"ADODB.COMMAND"));
            ADOException ex = new ADOException(he.getErrorCode(),"ADODB.COMMAND");
            ex.setMessage(he.getMessage());
            throw ex;
        }
      }

   }

   /**
    * Binds the same way as BindParams but for a callable statement. Output and return-value
    * parameters are skipped instead of ending the loop, and indexes count inputs only: for return,
    * input, output, input the two inputs go to 1 and 2. Each type's NULL, parsing, range and
    * "$file:" rules match BindParams case for case.
    */
   static void  BindParamsCall(java.sql.CallableStatement pstmt, HADO.HParameters params, HADO.HConnection conn) throws ADOInterface.ADOException
   {
      HParameter parameter = null;
      int parapcnt = 0;
      int s = 0;
      String strval = "";
      // Incremented before use, so the first input bound gets index 1.
      int realjdbcInx = 0;

      int argCnt =params.Count ;

      for(s=0;s < argCnt;s++ )
      {
        parameter = params.Item(s);
        int dire = parameter.getDirection();
        // output and return-value parameters take no JDBC input index
        if(dire==2 || dire==4 ) continue;

        parapcnt = ++realjdbcInx;
        Object value = parameter.getValue();
        strval = null;
        if(value!=null) strval = value.toString();
        int dataType = parameter.getType();

        try
        {
          switch(dataType)
           {
               // Only a value trimming to "0" binds false here as well.
               case 11:
               if(strval==null || strval.equals("") ){
                   pstmt.setNull(parapcnt,java.sql.Types.BIT);
               }
               else {
                   boolean rr = true;
                   if (strval.trim().equals("0")) rr = false;
                   pstmt.setBoolean(parapcnt, rr);
               }
               break;
               case 2:
               case 3:
               if(strval==null || strval.equals("") ){
                   pstmt.setNull(parapcnt, dataType == 3 ? java.sql.Types.INTEGER : java.sql.Types.SMALLINT);
               }
               else {
                   strval = ADOTools.check_data(strval);
                   if (dataType == 3) pstmt.setInt(parapcnt, (int) Math.round(Double.valueOf(strval).doubleValue()));
                   else pstmt.setShort(parapcnt, (short) Math.round(Double.valueOf(strval).floatValue()));
               }
               break;
               case 16:
               if(strval==null || strval.equals("") )
                   pstmt.setNull(parapcnt, java.sql.Types.TINYINT);
               else 
               {
                   
                   strval = ADOTools.check_data(strval);
                   double ttis=Double.valueOf(strval);
                   // A rejected value throws before binding, leaving any earlier indexes already
                   // set on the statement.
                   if(ttis>255.5 || ttis<-1)throw new ADOInterface.ADOException(3421, null);
                   else pstmt.setShort(parapcnt, (short) ttis);
               }
               
               break;
               case 20:
               if(strval==null || strval.equals("") )
                   pstmt.setNull(parapcnt, java.sql.Types.BIGINT);
               else 
               {
                   strval = ADOTools.check_data(strval);
                   pstmt.setLong(parapcnt, Math.round( Double.valueOf(strval).doubleValue()));
               }
               
           
            
               break;
               
               case 4:
               case 5:
               case 6:
               if(strval==null || strval.equals("") )
                   pstmt.setNull(parapcnt, java.sql.Types.DOUBLE);
               else 
               {
                   // The Double is unboxed explicitly here; the value bound is the same as in
                   // BindParams.
                   pstmt.setDouble(parapcnt, Double.valueOf(strval).doubleValue());
               }
               break;
               
               
               case 7:
               if(strval==null || strval.equals("") )
                   pstmt.setNull(parapcnt, java.sql.Types.DATE);
               else{
                  pstmt.setDate(parapcnt,java.sql.Date.valueOf(strval));
               }
                  
                break;
                
               case 135:
               if(strval==null || strval.equals("") )
                    pstmt.setNull(parapcnt, java.sql.Types.TIMESTAMP);
               else{
                    try
                        {pstmt.setTimestamp(parapcnt,java.sql.Timestamp.valueOf(strval));}
                    catch(Exception  e1)
                        {
                            try
                            {pstmt.setDate(parapcnt,java.sql.Date.valueOf(strval));}
                            catch(Exception e2)
                            {
                                strval = ADOTools.ConverVBTimetoJava(strval);
                                pstmt.setTime(parapcnt,java.sql.Time.valueOf(strval));
                            }
                        }
               }
                   
                 break;

               case 134:
               if(strval==null || strval.equals("") )
                        pstmt.setNull(parapcnt, java.sql.Types.TIME);
               else{
                        strval = ADOTools.ConverVBTimetoJava(strval);
                        pstmt.setTime(parapcnt,java.sql.Time.valueOf(strval));
               }
                   
                break;
                case 129:
                case 200:
                if(strval==null) 
                   pstmt.setNull(parapcnt, java.sql.Types.CHAR);
                else pstmt.setString(parapcnt, strval);
                break;
            
                case 131:
                if(strval==null || strval.equals("") )
                   pstmt.setNull(parapcnt, java.sql.Types.NUMERIC);
                 else {
                   pstmt.setObject(parapcnt, strval);
                 }
                break;
                 
                 
                 case 128:
                 case 201:
                 case 204:
                 case 205:
                 bindb:
                    {
                        if(strval==null || strval.equals("") )
                           {
                            pstmt.setNull(parapcnt, ADOTools.convertADOTypeToJDBC(dataType));
                            break bindb;
                           }
                         
                        // The value must be longer than 7 characters before the "$file:" prefix is
                        // checked, and the same file checks and error codes apply.
                        if(strval.length()>7 )
                        { 
                         String prefix = strval.substring(0,6);
                         String srvl  = strval.substring(6);
                         srvl = srvl.trim();
                         // a "$file:" prefix binds the contents of the named file
                         if(prefix.equals("$file:"))
                         {
                             try{
                                File  fil = new File(srvl);
                                boolean  fileExists = fil.exists();
                                boolean  isdir = fil.isDirectory();

                                if(fileExists==false || isdir==true || !util.Misc.inDocumentRoot(fil))
                                {
                                    throw new ADOException(4068,"ADODB.COMMAND");
                                }

                                java.io.InputStream fin = new java.io.ByteArrayInputStream(java.nio.file.Files.readAllBytes(fil.toPath()));
                                int filesize = (int)fil.length();

                               if (dataType == 128 || dataType == 205 || dataType == 204)
                                    pstmt.setBinaryStream(parapcnt, fin,filesize);
                               else pstmt.setAsciiStream(parapcnt, fin, filesize);

                                break bindb;
                             }
                             catch(java.io.IOException exe1)
                             {
                                 throw new ADOException(4069,"ADODB.COMMAND");
                             }
                         }
    
                        }
                         
                        
                     
                        {
                        
                        // Each char is cut to its low byte, as in BindParams, and the stream is
                        // sized to the byte count.
                        blob_item bb = new blob_item();
                        java.util.Vector aa =new java.util.Vector();
                        if( !strval.equals("") )
                        {
                                int blen = strval.length();
                                char[] arr = new char[blen];
                                bb.cach = new byte[blen];
                                bb.size = blen;
                             
                                strval.getChars(0, blen, arr, 0);
                                for(int ff=0;ff < blen;ff++)
                                        bb.cach[ff] = (byte)arr[ff];
                         }
                         int blen = bb.size;
                         aa.addElement(bb);
                         Hstream  Hstm=new Hstream(aa,blen);

                         
                         if(dataType == 128 || dataType == 205 || dataType == 204)
                                pstmt.setBinaryStream(parapcnt, Hstm,blen);
                         else pstmt.setAsciiStream(parapcnt, Hstm, blen);
                         
                        
                        }
                      }//bindb
                      break;
                      
                   default:
                   {
                       pstmt.setObject(parapcnt,strval);

                     }
                 }

        }
        catch(java.sql.SQLException he)
        {
            // The stack trace is printed before the error is recorded and rethrown.
            he.printStackTrace();
            conn.GetErrors().append(new HError(he,"ADODB.COMMAND"));
            ADOException ex = new ADOException(he.getErrorCode(),"ADODB.COMMAND");
            ex.setMessage(he.getMessage());
            throw ex;
        }
      }

   }

   /**
    * Resets every field of ri for the next row. isGotval is cleared on all fields; a field with a
    * non-null Value also drops its blob buffers when its Type is 201, 128, 205 or 204, and then
    * its Value is set to null. Every field must be an Informix_Field.
    */
   static void ClearData(ADOInterface.ADORecordset  ri) throws ADOInterface.ADOException
   {
      Informix_Field fld = null;
      int totalfiled = ri.getFields().getCount();

      for(int n = 0;n < totalfiled ;n++)
      {
         fld = (Informix_Field)ri.getFields().Item(n);
         fld.isGotval = false;

         if(  fld.Value != null  )
         {
             int field_type = fld.Type;
             if( (field_type == 201
                                || field_type == 128 || field_type == 205 || field_type == 204)  )
             {
                fld.blob = null;
                fld.cbblob = 0L;
                fld.tmpblob = null;
                fld.BinaryStream = null;
             }
              fld.Value = null;
         }//if not null
       }//for

   }

   /**
    * Compares two rows by the Vector each node holds in Oid. It passes the sort types, field
    * indexes and descending flags to find.CompareLibValue, and a node compared with itself gives 0
    * without that call. QuickSort reads -1 as less than.
    */
   private int CompareLibValue(OIDNODE node1,OIDNODE node2,int[] dids,int[] fs,boolean[] chking ) throws ADOInterface.ADOException
   {

        if(node1 == node2) return 0;
        if(find_cls == null)
            find_cls = new find();


        Vector vv1 = (Vector) node1.Oid,vv2 = (Vector) node2.Oid;
        return find_cls.CompareLibValue( vv1,vv2,dids,fs,chking);

   }

   /**
    * Hides a node from the filtered view without unlinking it: the node is marked beFiltered and
    * RecordCount drops by one. The next node is returned so the scan can continue; a node with
    * neither Prev nor Next returns null, which ends find's loop.
    */
   private OIDNODE DeleteNode(CURSORLIB ct,OIDNODE curNode)
   {
        OIDNODE retnode = null;
        curNode.beFiltered = true;

        if(curNode.Prev!=null || curNode.Next!=null) 
           retnode = curNode.Next;
    
        recordset.RecordCount = recordset.RecordCount -1;

        return retnode;
    
   }

   /**
    * After trimming, an empty or "0" criteria string restores every filtered node and its count.
    * Any other string runs find in filter mode from the first row, which first unmarks nodes
    * hidden by an earlier filter as it reaches them and then hides the rows that do not match.
    */
   void  Filter(Informix_Recordset  ri,  String strFilter) throws ADOInterface.ADOException
   {
        recordset = ri;
        boolean bbb = strFilter.trim().equals("");
        boolean bbb2 = strFilter.trim().equals("0");
        if( bbb || bbb2)
        {
           // Starting at the first row makes clearFilter walk the whole list.
           clearFilter(recordset.CursorLib.BOFOidNode.Next);
       
        }
        else
        {
          OIDNODE node = recordset.CursorLib.BOFOidNode.Next;
        
          find(ri,node,strFilter,true,true);
        
        }
   
    
    }

   /**
    * Moves to the next row matching csz, starting start_at rows from the current one and searching
    * in find_dir (-1 means backward). Cursor type 2 works on row ids through dynFind. Other types
    * walk the node list: a keyset cursor library under cursor type 1 uses KeysetFind, and the rest
    * scan the nodes and run execute_preparedQuery on the row found.
    */
   void  FindRecord(Informix_Recordset  ri,    String  csz,     int   start_at,   int   find_dir) throws ADOInterface.ADOException
   {
        recordset = ri;
        CURSORLIB ct2= null;
        if(recordset.CursorType == 2)
        {
            // A negative current rowid sets Eof and returns, and so does a negative target: rowid
            // 3 with start_at -5 gives -2.
            long os = ri.CursorLib.rowid;
            if(os<0)
            {
                recordset.Eof = true;
                return;
            }

            long   tars =  os + start_at;
            if(tars<0)
            {
                recordset.Eof = true;
                return;
            }
            this.dynFind(find_dir,tars,csz) ;
        }
        else
        {
             // A cursor library with no node after BOFOidNode throws 3001 before any walk.
             ct2 = ri.CursorLib;
             if(ct2==null || ct2.BOFOidNode.Next == null)
                  throw new ADOInterface.ADOException(3001,"ADODB.RECORDSET");
             OIDNODE  olNode =  ct2.CurrentOidNode;

            // The walk takes |start_at| steps, forward when positive and backward when negative;
            // running off either end sets both Bof and Eof.
            int bgs= Math.abs(start_at);
            while(((bgs--) > 0)&&(olNode!=null))
                {
                    if(start_at > 0)olNode = olNode.Next;
                    else olNode = olNode.Prev;
                }
                
             if(olNode==null)
             {
                recordset.Bof = recordset.Eof = true;
                return;
             }

            if( recordset.CursorType == 1 && ct2.Is_Key_cursorlib)
            {
     
                // KeysetFind fetches from the current node, so CurrentOidNode is moved to the
                // start node first.
                recordset.CursorLib.CurrentOidNode = olNode;
                // By this point bgs has been counted down past zero to -1, whatever start_at was,
                // so KeysetFind always makes its first DMFetch(10).
                KeysetFind(find_dir,csz,bgs);
              
            }
            else
            {
                // -1 searches backward
                boolean iss = (find_dir==-1);
                // In search mode find stops at the first match and makes it current. When nothing
                // matches it leaves null with Eof (forward) or Bof (backward) set, and only a
                // found row is fetched.
                find(ri,olNode,csz,false,!iss);
                if(ri.Bof || ri.Eof)return;
                ri.execute_preparedQuery();
            }
              
        }//else
   }

   /**
    * Returns the index of the field named fld1Nm, or -1 when there is none or when dataset or its
    * Fields is null. An exact case-insensitive match is tried first, then the part after the last
    * '.', so "orders.cust.id" finds a field named "id".
    */
   static int GetFdNo(ADOInterface.ADORecordset  dataset, String fld1Nm) throws ADOInterface.ADOException
   {
    String fieldNameLibVal = fld1Nm;
    Informix_Field FldStrc = null;
    int cont = 0,ifs=-1;

        if(dataset == null || dataset.getFields() == null)
                   return ifs;
        // Only the lookup name is trimmed; field names are compared as they are stored.
        fieldNameLibVal = fieldNameLibVal.trim();
        int intfields = dataset.getFields().getCount();

        for(int u1=0;u1 < intfields;u1++)
        {
            FldStrc =  (Informix_Field)dataset.getFields().Item(u1);
            if((FldStrc.Name).equalsIgnoreCase(fieldNameLibVal)) return u1;
        }
       
        
        // retry with the part after the last '.'
        cont = fieldNameLibVal.indexOf('.');
        while(cont!=-1)
        {
              fieldNameLibVal = fieldNameLibVal.substring(cont+1);

                  cont = fieldNameLibVal.indexOf('.');
         }
         for(int u1=0;u1 < intfields;u1++)
         { 
            FldStrc =  (Informix_Field)dataset.getFields().Item(u1);
            if( (FldStrc.Name).equalsIgnoreCase(fieldNameLibVal) )
                  return u1;
         }    
         return ifs;
   }

   /**
    * Searches a keyset cursor row by row through DMFetch. The criteria tree is built from csz and
    * prepared against the recordset, then each fetched row's values are tested with midtrav. A
    * result of 0 returns with the recordset on that row. Otherwise fetching goes on with code 14
    * for direction -1 and 13 for any other direction, and when DMFetch returns 100 Bof or Eof is
    * set.
    */
   private void KeysetFind(int direction,String csz,int numOfFlds)throws ADOInterface.ADOException
   {
       if(find_cls == null)
            find_cls = new find();

       find.link IDX_LINK = find_cls.binary_tree(csz);

       find_cls.midtrav_FindIndex(recordset,IDX_LINK);
        int ErrCode  = 0;

        // With numOfFlds 0 there is no first fetch, and the first test uses the values already
        // held in the fields.
        if(numOfFlds != 0)
         ErrCode  = this.recordset.DMFetch(10,null);
        
        while(ErrCode != 100)
        {
           // A new Vector of the current field values, in field order, is built for each row
           // tested.
           Vector vv = new Vector();
           int vl = this.recordset.fields.Field.length;
           for(int ff=0;ff < vl;ff++)
                   vv.addElement(recordset.fields.Field[ff].Value);
           if( find_cls.midtrav(vv,IDX_LINK,recordset) == 0) return;

            if(direction == -1)
            { ErrCode = this.recordset.DMFetch(14,null); }
            else
            { ErrCode = this.recordset.DMFetch( 13 ,null);}
         }
       
        if(direction == -1)recordset.Bof = true;
        else  recordset.Eof = true;

   

     
   
   }

   /**
    * Does the same two-pass lookup as GetFdNo over a Fields collection directly, with no null
    * check, so fields and fld1Nm must both be non-null.
    */
   static int MakeFdIn(ADOInterface.ADOFields fields,String fld1Nm) throws ADOInterface.ADOException
   {
    String fieldNameLibVal = fld1Nm;
    Informix_Field FldStrc = null;
    int cont = 0,ifs=-1;

        fieldNameLibVal = fieldNameLibVal.trim();
        int intfields = fields.getCount();

        for(int u1=0;u1 < intfields;u1++)
        {
            FldStrc =  (Informix_Field)fields.Item(u1);
            if((FldStrc.Name).equalsIgnoreCase(fieldNameLibVal)) return u1;
        }
       
        
        // retry with the part after the last '.'
        cont = fieldNameLibVal.indexOf('.');
        while(cont!=-1)
        {
              fieldNameLibVal = fieldNameLibVal.substring(cont+1);

                  cont = fieldNameLibVal.indexOf('.');
         }
         for(int u1=0;u1 < intfields;u1++)
         { 
            FldStrc =  (Informix_Field)fields.Item(u1);
            if( (FldStrc.Name).equalsIgnoreCase(fieldNameLibVal) )
                  return u1;
         }    
         return ifs;
   }

   /**
    * Sorts positions l to r of the node list by exchanging rows with swapNode and comparing
    * through CompareLibValue. The pivot is the node at (l+r)/2 when the pass starts. i moves right
    * past nodes that compare -1 against it, and j moves left past nodes it compares -1 against;
    * then the pair is exchanged and both indexes move on. The partitions l..j and i..r are then
    * sorted the same way, and a range with l >= r ends the recursion.
    */
   private void QuickSort(int l,int r,int[] dids,int[] fs,boolean[] chking,int numds) throws ADOInterface.ADOException
   {         

        int i = l;int j = r;
        if (l<r) //如果区间存在
        {
                        OIDNODE  nd0 = this.moveCursor((l+r)/2);
                        while(i<=j) 
                                {
                                    // moveCursor walks from the first row every time, so each
                                    // lookup costs a walk up to that position.
                                    OIDNODE  nd1 = this.moveCursor(i);
                                    while((CompareLibValue(nd1,nd0,dids,fs,chking)== -1) && i<r) { i++;nd1 = nd1.Next; }//从左边开始找到一个比基准大的数
                                    OIDNODE  nd2 = this.moveCursor(j);
                                    while((CompareLibValue(nd0,nd2,dids,fs,chking)== -1) && j>l) {j--; nd2 = nd2.Prev;}//从右边开始找到一个比基准小的数
                                    if (i<=j) 
                                    {
                                         this.swapNode(nd1,nd2);
                                         // After swapNode, nd1 and nd2 are replaced in the list,
                                         // which is why the next round looks both positions up
                                         // again with moveCursor.
                                         i++;j--; 
                                    }
                        }//while(i<j)
                        QuickSort(l,j,dids,fs,chking,numds);
                        QuickSort(i,r,dids,fs,chking,numds);
        }
   }
   
    /**
     * Parses comma-separated field names, each optionally followed by a space and ASC or DESC,
     * into field indexes and descending flags, then quicksorts the node list. For "name DESC, id",
     * name sorts descending and id ascending, since the flags default to false. An unknown
     * direction throws 3001, an unknown field 8, and a field of type 201, 128, 205 or 204 throws
     * 3117.
     */
    void   Sort(Informix_Recordset  ri, String strCriteria)

    throws ADOInterface.ADOException

    {
        

        

        Vector      vOrderByFields = null;

        String      strTemp = "";

        int           nOrderByKeys = 0;

        String[]    pstrOrderByKeys = null;

        int[]       pFields = null;

        boolean[]   pOrders = null;
 
        recordset = ri;

            vOrderByFields = this.makeSort(strCriteria);

            nOrderByKeys = vOrderByFields.size();

            pstrOrderByKeys = new String[nOrderByKeys];

            pFields = new int[nOrderByKeys];

            pOrders = new boolean[nOrderByKeys];

            for(int i = 0; i < nOrderByKeys; i++)

            {

                strTemp = (String)vOrderByFields.elementAt(i);

                pstrOrderByKeys[i] = strTemp;

                int k = strTemp.indexOf(" ");

                if(-1 != k)

                {

                    // Only the first space splits a key, so "name  DESC" leaves " DESC" as the
                    // direction and throws 3001.
                    pstrOrderByKeys[i] = strTemp.substring(0,k);

                    String str = strTemp.substring(k + 1);

                    if(str.equalsIgnoreCase("desc"))

                        pOrders[i] = true;

                    else if(str.equalsIgnoreCase("asc"))

                        pOrders[i] = false;

                    else

                       throw new ADOInterface.ADOException(3001,"ADODB.RECORDSET.Sort");

                }

                // FindName gets the bare field name; -1 means there is no such field.
                pFields[i] =  ri.fields.FindName(pstrOrderByKeys[i]);

                if(-1 == pFields[i])

                    throw new ADOInterface.ADOException(8,"ADODB.RECORDSET.Sort");

                 int field_type  =  this.recordset.fields.Field[pFields[i]].Type;

               if( field_type == 201
                                || field_type == 128 || field_type == 205 || field_type == 204)
                         throw new ADOInterface.ADOException(3117,"ADODB.RECORDSET.Sort");

            }

            // Sorting starts only after every key has been checked, so a bad key leaves the row
            // order as it was.
            this.SortCursorLib(ri.CursorLib,pFields,pOrders,nOrderByKeys);

    }

   /**
    * Collects each sort field's Type into xt, makes the first row current, and quicksorts
    * positions 0 to RecordCount-1, with the long count cast to int.
    */
   private void SortCursorLib(CURSORLIB ct,int[] pFields,boolean[] fmt,int numfds) throws ADOInterface.ADOException
   {

         int numofrecs = (int) this.recordset.RecordCount;
         OIDNODE  node = ct.BOFOidNode.Next;
         recordset.CursorLib.CurrentOidNode = node;
         int[] xt = new int[numfds];
         int i,upp = 0;

         for(int ft=0;ft < numfds;ft++)
         {
             int it2 = pFields[ft];
             Informix_Field fld = this.recordset.fields.Field[it2];
             int zt=fld.Type;
             xt[ft] = zt;
         }

         QuickSort(i=0,(upp = (numofrecs-1) ),xt,pFields,fmt,numfds);

   
   }

   /**
    * Walks from tdNode to the end of the list, unmarking each filtered node and adding it back to
    * RecordCount, which restores one for one what DeleteNode took away.
    */
   private void clearFilter(OIDNODE tdNode)
   {
       while(tdNode != null )
       {
            if(tdNode.beFiltered) 
            {
                recordset.RecordCount += 1;
                tdNode.beFiltered = false;
            }
          tdNode = tdNode.Next;
      }//while
   
   }

   /**
    * Tests the criteria tree for csz against each node's Oid vector, starting at tdNode; midtrav
    * returning 0 means a match. In filter mode every node to the end is visited, non-matching ones
    * are hidden by DeleteNode, and the first node of the list becomes current. In search mode the
    * walk follows Next when movnext is true and Prev otherwise, and stops at the first match.
    * Either mode throws 3001 when the list has no rows.
    */
   private void find(Informix_Recordset   ri,OIDNODE  tdNode,String  csz,boolean   filter,boolean   movnext) throws ADOInterface.ADOException
   {
        OIDNODE olNode = null;
        recordset = ri;
        CURSORLIB ct2= ri.CursorLib;
        if(ct2==null || ct2.BOFOidNode.Next == null)
                 throw new ADOInterface.ADOException(3001,"ADODB.RECORDSET");

        olNode = tdNode;
        if(this.find_cls == null)
            find_cls = new find();

        find.link IDX_LINK = find_cls.binary_tree(csz);
        find_cls.midtrav_FindIndex(recordset,IDX_LINK);

        while(olNode != null )
        {
            if(filter == true)
            {
                if(olNode.beFiltered) 
                {
                    recordset.RecordCount +=1;
                    olNode.beFiltered = false;
                }
            }
                int canturn = 0;
                Vector vv = (Vector)olNode.Oid;
                canturn = find_cls.midtrav(vv,IDX_LINK,recordset);
                if(canturn == 0 )
                {
                    if (filter==false)break;
                    else olNode = olNode.Next;
                }
                else
                {
                    if(filter==true)
                    {
                       olNode = this.DeleteNode(ct2,olNode);
                    }
                    else 
                    { if(movnext)   olNode = olNode.Next;
                      else  olNode = olNode.Prev;
                    }
                }
          }//while

        if(filter && ct2.BOFOidNode.Next!= null)ct2.CurrentOidNode = ct2.BOFOidNode.Next;
        // In search mode olNode is either the match or null, and it becomes the current node in
        // both cases.
        if(!filter)
        {    
            if(movnext && olNode ==null)recordset.Eof = true;
            if(!movnext && olNode==null)recordset.Bof = true;
            ct2.CurrentOidNode = olNode;
        }
    
    }

    /**
     * Splits the criteria at commas into trimmed items, adding a trailing comma first so the last
     * item is split off too: "a, b desc" gives "a" and "b desc". A blank string makes charAt(-1)
     * throw StringIndexOutOfBoundsException, and "a,,b" yields an empty middle item.
     */
    private  Vector makeSort(String strCriteria)

    {

        Vector ds = null;

        StringBuffer stringbuffer = new StringBuffer(strCriteria.trim());

        int j,i = stringbuffer.length();

        if(stringbuffer.charAt(i-1) != ',')  stringbuffer.append(',');

        
        String srcs = stringbuffer.toString();

        ds = new Vector();

        int itemstart = 0;
   
        boolean flag = false;

        // split the criteria at each ','
        for(i=srcs.length(), j=0;j<i;j++)
        {
            switch(srcs.charAt(j))

            {

            case ',':

                flag = true;

                break;

            default:

                break;

            }

            if(flag)

            {

                ds.addElement(srcs.substring(itemstart,j).trim());

                itemstart = j + 1;

            }

            flag = false;

        }

        return ds;

    }

    /**
     * Sets ActualSize from the field's Type: 2 for types 2 and 16, 1 for 11, 4 for 3 and 4, 8 for
     * 5, 6, 20 and 131, 16 for 7, 134 and 135, and -1 for 128, 201, 204 and 205. Any other type
     * keeps its ActualSize, and the method returns 0 for every type.
     */
    static  int makedatatype(ADOInterface.ADOField pFd)
    {

        int  ret = 0;
        Informix_Field  infxField = (Informix_Field)pFd;

        switch(infxField.Type)
        {

                case 2 :
                case 16 :
                infxField.ActualSize  =  2;
                break;
        
              case  11  :
                infxField.ActualSize  =  1;
                break;
                case  3:
                case  4:
                infxField.ActualSize  =  4;
                break;
               case 5:
               case 6:
               case 20:
               case 131:
               infxField.ActualSize  =  8;
               break;
            
               case 7:
               case 134:
               case 135:
                infxField.ActualSize  =  16;
                break;
                case 128 :
                case 201 :
                case 204 :
                case 205 :
                    infxField.ActualSize  =  -1;
                break;
                
        }
        return  ret;
    }

    /**
     * Returns the node start_at steps after the first row, walking Next from BOFOidNode.Next.
     * Position 0 is the first row, filtered nodes count like any other, and a position past the
     * end or a negative one gives null, because the counter never matches it.
     */
    public  OIDNODE  moveCursor(int start_at) throws ADOInterface.ADOException
    { 
               OIDNODE  olNode =  recordset.CursorLib.BOFOidNode.Next;
                
               for(int bgs=0; (olNode != null) && bgs != start_at ; ++bgs)
                {
                          olNode = olNode.Next;
                }
        return   olNode;

    }

   /**
    * Exchanges two rows by building two new nodes: one carries n1's Oid and is linked in at n2's
    * place, the other carries n2's Oid at n1's place, and the second is returned. When n2 has no
    * Next, EOFOidNode.Prev is repointed; when n1 has no Prev, BOFOidNode.Next is. Passing the same
    * node twice returns it unchanged.
    */
   private OIDNODE swapNode(OIDNODE n1,OIDNODE n2){

            OIDNODE temp = null,temp2 = null;
            if(n1==n2) return n1;
        
            temp = new OIDNODE(n1.Oid);
            temp.Prev = n2.Prev;

            n2.Prev.Next = temp;
            if(n2.Next != null){
                    temp.Next = n2.Next;
                    n2.Next.Prev = temp;
            }
            else{
                    recordset.CursorLib.EOFOidNode.Prev = temp;
            }
           
            temp2 = new OIDNODE(n2.Oid);
            n1.Next.Prev = temp2;
            temp2.Next = n1.Next;

            if(n1.Prev != null){
                    temp2.Prev = n1.Prev;
                    n1.Prev.Next = temp2;
            }
            else{
                    recordset.CursorLib.BOFOidNode.Next = temp2;
            }
            return temp2;
    }

     /**
      * Works like KeysetFind for a dynamic cursor. It builds and prepares the criteria tree and
      * moves CursorLib.rowid to rowid_dif, then tests each row's field values until midtrav
      * returns 0. It steps with DynDMFetch(14) for direction -1 and 13 for any other direction,
      * and when DynDMFetch returns 100 it sets Bof or Eof.
      */
     private void  dynFind(int direction,long rowid_dif,String csz)throws ADOInterface.ADOException
     {

           int ErrCode  = 0;
           if(find_cls == null)
                find_cls = new find();

           find.link IDX_LINK = find_cls.binary_tree(csz);
           find_cls.midtrav_FindIndex(recordset,IDX_LINK);
   

            long myRowId = this.recordset.CursorLib.rowid;

            // When the target is already the current row nothing is fetched, and the first test
            // uses the values already in the fields.
            if(myRowId != rowid_dif)
            {
                this.recordset.CursorLib.rowid = rowid_dif;
                ErrCode  = this.recordset.DynDMFetch(10);

            }
             
            while(ErrCode != 100)
            {
               Vector vv = new Vector();
               int vl = this.recordset.fields.Field.length;
               for(int ff=0;ff < vl;ff++)
                       vv.addElement(recordset.fields.Field[ff].Value);
               if( find_cls.midtrav(vv,IDX_LINK,recordset) == 0) return;

                if(direction == -1)
                { ErrCode = this.recordset.DynDMFetch(14); }
                else
                { ErrCode = this.recordset.DynDMFetch( 13);}
            }
           
            if(direction == -1)recordset.Bof = true;
            else  recordset.Eof = true;



     }

     /**
      * Clears isChanged on every field of tmpRset; each field must be an Informix_Field.
      */
     static void clrchgindx(ADORecordset tmpRset)throws ADOInterface.ADOException
     {

            int     k = tmpRset.getFields().getCount();
            int     l;

            for(l = 0; l < k; l++)

                ((Informix_Field)tmpRset.getFields().Item(l)).isChanged = false;

     }
    
    
   }

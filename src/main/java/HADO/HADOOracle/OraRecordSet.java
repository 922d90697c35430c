/*
 * Gives an Oracle JDBC connection an ADO-style recordset: Start runs the source text as a query, a
 * table name or a procedure call and loads the rows into CursorLib, a doubly linked list of
 * OIDNODEs between a BOF sentinel and an EOF sentinel. Each node holds either a ROWID, when the
 * query reads one table and CreateCursorLib picks a key cursor, or a vector of row values.
 * Navigation moves CursorLib.CurrentOidNode, and execute_preparedQuery then refreshes the fields,
 * by re-selecting on the ROWID or by copying the vector. Pending edits are flushed by saveSingle
 * before each move: DMSQLSetPos_2 writes them at once as UPDATE or INSERT, while lock type 4
 * queues them in AllBatchFds through saveValue until UpdateBatch or CancelBatch. Filter and Sort
 * rebuild CursorLib from rewritten SQL, or swap in buffered cursors for the constant filters.
 */
package HADO.HADOOracle;
import ADOInterface.ADOConnection;
import ADOInterface.ADOException;
import ADOInterface.ADORecordset;

import HADO.ADOTools;
import HADO.HCommand;
import HADO.HConnection;
import HADO.HError;
import HADO.HParameter;
import HADO.HParameters;
import HADO.HProperties;
import HADO.convtoqbe;

import halc.com.IASPCom;

import java.lang.reflect.Array;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Vector;
import HADO.HProperty;
import ADOInterface.ADOCommand;
import ADOInterface.ADOFields;
import ADOInterface.ADOProperties;
import java.util.StringTokenizer;
import java.sql.DatabaseMetaData;

public class OraRecordSet implements ADORecordset, IASPCom{

  /**
   * Queue of CURFDS entries, one per pending batch insert, update or delete, in the order
   * saveValue queued them; each OIDNODE.index points into it, and it is null whenever nothing is
   * queued.
   */
  Vector AllBatchFds = null;
  /**
   * Field changes (fdSet) that saveValue collects for the row being saved; the vector becomes the
   * vfd of that row's CURFDS entry.
   */
  Vector addin = null;
  /**
   * Set by CreateCursorLib from OraTools.VerifyFUNC; when true the cursor keeps row values instead
   * of ROWIDs, and a failed ROWID query also sets it.
   */
  boolean Containsysfunc = false;
  /**
   * 1-based position of the current row when SimpleAssign is on; dynDMFetch skips this many rows
   * after re-running the query, and bookmarks and positions report it.
   */
  long rowcount = 0;
  /**
   * When set, navigation re-executes the query through dynDMFetch rather than walking CursorLib.
   */
  boolean SimpleAssign = false;
  //---ADO平台规范
  long AbsolutePage = -1;
  long AbsolutePosition = -1;
  /**
   * Connection whose rsCount goes up in Open and Clone and down in Close and destroy;
   * throwADOException also appends its errors here.
   */
  HConnection ActiveConnection = null;
  boolean Eof = false;
  boolean Bof = false;
  Object Bookmark = null;
  /**
   * Default 2; Start switches it to 3 when LockType is 4, and getCursorLocation then still reports
   * 2 through blocation.
   */
  long CacheSize = 1;
  long CursorLocation = 2;
  long CursorType = 0;
  /**
   * Default 1, for which AddNew, Delete, Update and the batch methods throw 3251; 4 routes every
   * edit through the AllBatchFds queue.
   */
  long LockType = 1;
  /**
   * 0 means no pending edit; Update sets 1 and DMSQLSetPos_2 then issues an UPDATE, AddNew sets 2
   * for an INSERT, and Delete sets 4 so that the next move unlinks the node through DeleteOidNode.
   */
  long EditMode = 0;
  /**
   * "0" means no filter; "1", "2", "3" and "5" are the constant filters that swap in buffered
   * cursors; any other text is SQL criteria.
   */
  String Filter = "0";
  String Sort = "";
  String Source = "";
  long State = 0;
  long Status = 0;
  /**
   * Edit mode saved by Update in batch mode just before saveValue; saveValue uses it to refuse a
   * field update that follows a delete.
   */
  long PrevEditMode = 0;
//---ADO平台规范

  long MarshalOptions = 0;
  /**
   * Above 0, DealMaxRecords adds a rownum condition to the executed SQL, except for cursor type 2.
   */
  int MaxRecords = 0;
  long PageCount = -1;
  /**
   * Rows per page; PageCount is recomputed from RecordCount as a rounded-up quotient that is never
   * below 1.
   */
  long PageSize = 10;
  /**
   * True when Open(String, String) created the connection from a connection string; destroy then
   * closes that connection.
   */
  boolean isString = false;
  /**
   * Command type; -1, 0, 1, 8 and 16 go through SQL parsing in Start, 2 and 512 are table names, 4
   * is a procedure and 128 runs the source as given.
   */
  long CmdType = -1;
  OraFields fields = null;
  /**
   * Table named in generated UPDATE, INSERT, DELETE and ROWID SQL; Start takes it from the text
   * between FROM and WHERE, or from the source itself for table commands.
   */
  String valid_tbname = null;
  ResultSet rs = null;
  PreparedStatement pstmt = null;
  CallableStatement cstmt = null;
  Statement stmt = null;
  /**
   * Set to -10 for table commands and otherwise by OraTools.Distin_Numoftbs; only -10 lets
   * CreateCursorLib build a ROWID key cursor, and CancelUpdate requires it.
   */
  int numtbsid = 0;
  HCommand ActiveCommand = null;
  HProperties properties = null;
  /**
   * Schema id of an OpenSchema recordset, -1 otherwise; valid_state_close_2 lets moves through
   * while State is 0 only when it is not -1.
   */
  int QTYPE = -1;
  /**
   * Update count of a statement that returned no rows, or of the last immediate delete; -1 when
   * not known.
   */
  long NUM_Affected = -1;
  boolean isOpenSchema = false;
  int refCount = 0;
  String tbName = null;
  String schema = null;
  /**
   * SELECT that reads one row by ROWID, built lazily by DMFetch as the select list, the table and
   * "Where ROWID = ?".
   */
  String FetchSQL = null;
  /**
   * Count of procedure result sets; NOprocrs below holds the one this recordset shows, and
   * NextRecordSet opens the next until the count is passed.
   */
  int NOproc = 0;
  int NOprocrs = 0;
  /**
   * Cursor type asked for before Start forced client location for batch locking; getCursorType
   * returns it while blocation is true.
   */
  long bcurtype = 1;
  boolean blocation = false;
  /**
   * True once the source is treated as a procedure call; setFilter and setSort then throw.
   */
  boolean proc = false;

  convtoqbe convert  = new convtoqbe();
  /**
   * True when the connection string names any driver class other than the Oracle one; it turns off
   * blank padding of type 129 values and REF CURSOR out-parameter registration.
   */
  boolean is_jdbcodbc = false;
  /**
   * SQL actually run, after Sort, MaxRecords and Filter have been added; orgExeSQL keeps the form
   * before those additions.
   */
  String ExecuteSQL = null;
  String FilterSQL = null;
  //用于塑性CURSORLIB
  public CURSORLIB CursorLib = null;
  //集合的缓存
  CURSORLIB bufCursorLib = new CURSORLIB();
  //过滤后的缓存,原始数据
  CURSORLIB filterCursorLib = new CURSORLIB();
  //过滤前的备份
  CURSORLIB bakCursorLib = new CURSORLIB();
  //RecordCount
  public long RecordCount = 0;
  //原始的OrgExeSQL
  public String orgExeSQL = null;
  /**
   * Rows appended to filterCursorLib by setfilterCursorLib; setFilter copies it into RecordCount
   * when a constant filter takes effect.
   */
  private int filterCount = 0;
  /**
   * True while a constant filter has replaced CursorLib; bakCursorLib then holds the full cursor,
   * and DMFetch skips refreshing fields.
   */
  private boolean filterIsConst = false;
  /**
   * True once field metadata has been read, so Start and saveSingle do not execute the source a
   * second time.
   */
  boolean Retrievedfds = false;
  
  public ADOConnection ActiveConnection() {
    return (ADOConnection)this.ActiveConnection;
  }

  /**
   * Any pending edit is flushed first, then the fields are blanked and EditMode 2 marks a new row;
   * the row is inserted or queued by the next Update or saveSingle.
   */
  public void AddNew() throws ADOException {
    saveSingle();
    valid_state_close();
    if (LockType == 1)
      throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
    // Clears values and change flags, so only fields assigned afterwards go into the INSERT column
    // list.
    int count = fields.Count;
    for (int i = 0; i < count; i++) {
      fields.Field[i].isChanged = false;
      fields.Field[i].Value = null;
      fields.Field[i].ActualSize = 0;
    }
    EditMode = 2;
    Eof = false;
    Bof = false;
  }

  /**
   * Keys and values are either two arrays of equal length or two scalars; mixing the two shapes
   * throws 3001.
   */
  public void AddNew(Object Key, Object Value) throws ADOException {
    saveSingle();
    valid_state_close();
    if (LockType == 1)
      throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
    if ( (Key == null) || (Value == null))
      throw new ADOException(3001,
          "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
    EditMode = 2;
    int count = fields.Count;
    for (int i = 0; i < count; i++) {
      fields.Field[i].isChanged = false;
      fields.Field[i].Value = null;
      fields.Field[i].ActualSize = 0;
    }
    // Array keys may be field names or field numbers; a number goes through float and is
    // truncated, so "2.7" selects field 2.
    if (Key.getClass().isArray()) {
      if (!Value.getClass().isArray())
        throw new ADOException(3001,
            "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
      else {
        int k = Array.getLength(Key);
        if (k != Array.getLength(Value))
          throw new ADOException(3001,
              "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
        OraField fd;
        for (int i = 0; i < k; i++) {
          fd = null;
          Object s = Array.get(Key, i);
          if(s == null) 
            throw new ADOException(429381, "Can't found special col from fields");
          if(s.getClass().getName().equals("java.lang.String")){
            fd = (OraField)fields.Item(s.toString());
          }
          else {
            int fdindex = (int)Double.valueOf(s.toString()).floatValue();
            fd = (OraField)fields.Item(fdindex);
          }
          fd.setValue(Array.get(Value, i));
        }
      }
    }
    else if (Value.getClass().isArray())
      throw new ADOException(3001,
          "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
    else {
      OraField fd = null;
      fd = (OraField)fields.Item(Key.toString());
      fd.setValue(Value);
    }
    // Outside batch mode the row is written at once by saveSingle; with lock type 4 it stays
    // pending until Update or a move queues it.
    if (LockType != 4) {
      saveSingle();
    }
    Eof = false;
    Bof = false;
  }

//由于Schema查询的特殊性，需要特殊的方法
  void AssignForSchem(ResultSet rs0) throws ADOException {
    // Builds fields for a DatabaseMetaData result set without reading the rows; type 200 columns
    // get fixed sizes because the metadata does not give usable ones.
    try {
      ResultSetMetaData rsMetaData = rs0.getMetaData();
      int numfields = rsMetaData.getColumnCount();
      // initFields replaces the fields collection, so the Field array is filled only when the new
      // collection has none.
      initFields(numfields);
      if (fields.Field == null) {
        int type, csize, dsize;
        OraField[] fieldstmp;
        String fdName;
        fieldstmp = new OraField[numfields];
        fields.Field = fieldstmp;
        csize = 0;
        type = 0;
        dsize = 0;
        for (int i = 1; i <= numfields; i++) {
          fdName = rsMetaData.getColumnName(i);
          type = rsMetaData.getColumnType(i);
          type = ADOTools.convertJDBCtoADOType(type, 0);
          try {
            // A failed precision lookup is ignored, so dsize keeps the value of the previous
            // column.
            dsize = rsMetaData.getPrecision(i);
          }
          catch (Exception e) {
          }
          // For type 200, name-like columns (_NAME, _CAT, _QUALIFIER, _OWNER, _SCHEM) get a
          // defined size of 30 and the rest 128; all get precision 255.
          if (type == 200) {
            if ( (fdName.indexOf("_NAME") != -1) || (fdName.indexOf("_CAT") != -1) ||
                (fdName.indexOf("_QUALIFIER") != -1) ||
                (fdName.indexOf("_OWNER") != -1) ||
                (fdName.indexOf("_SCHEM") != -1))
              csize = 30;
            else
              csize = 128;
            dsize = 255;
          }
          fields.Field[i - 1] = initField(fdName, type, csize, dsize);
        }
      }
    }
    catch (SQLException e) {
      throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
    }
  }
  
  /**
   * Copies the row that rs sits on into the fields, then closes rs; dynDMFetch calls it, so every
   * later move re-executes the query.
   */
  void AssignVal() throws ADOException {
    OraTools.ClearData(this);
    try {
      int num = fields.Count;
      int type = 0;
      for (int i = 0; i < num; i++) {
        type = fields.Field[i].Type;
        if ( (type == 201) || (type == 205) ||
            (type == 204) || (type == 128)) {
          // These four types are read through GetfdValue, which fills Value and ActualSize itself;
          // other types are read as strings and copied to OriginalValue.
          fields.Field[i].GetfdValue();
        }
        else {
          fields.Field[i].Value = rs.getString(i + 1);
          fields.Field[i].OriginalValue = fields.Field[i].Value;
        }
        fields.Field[i].isGotval = true;
      }
      // Closing here leaves rs null, which is why each dynDMFetch call runs reExecute again.
      rs.close();
      rs = null;
    }
    catch (SQLException e) {
      throwADOException(e);
    }
  }

  /**
   * Appends a node for the row being added in batch mode, holding the current values, with binary
   * and long values wrapped in fdSet as CreateField_for_cursorlib does.
   */
  private void BatchAdd() throws ADOException {
    int num = fields.Count;
    Vector vfd;
    int type;
    Object tmpObj = null;
    vfd = new Vector();
    for (int i = 0; i < num; i++) {
      type = fields.Field[i].Type;
      if (type != 201 && type != 205 &&
          type != 128 && type != 204)
      {
        tmpObj = fields.Field[i].Value;
        fields.Field[i].OriginalValue = fields.Field[i].Value;
      }
      else {
        fdSet fdtmp = new fdSet();
        fdtmp.Val = fields.Field[i].Value;
        fdtmp.Size = fields.Field[i].ActualSize;
        tmpObj = fdtmp;
      }
      vfd.addElement(tmpObj);
    }
    OIDNODE oidnode = new OIDNODE(vfd);
    // The index equals the queue slot that saveValue fills next, so the node and its CURFDS entry
    // refer to each other.
    oidnode.index = AllBatchFds.size();
    // An empty list has no node after BOF, so the new node becomes both first and last.
    if (CursorLib.BOFOidNode.Next != null) {
      oidnode.Prev = CursorLib.EOFOidNode.Prev;
      CursorLib.EOFOidNode.Prev.Next = oidnode;
      CursorLib.EOFOidNode.Prev = oidnode;
    }
    else {
      CursorLib.BOFOidNode.Next = oidnode;
      CursorLib.EOFOidNode.Prev = oidnode;
    }
    CursorLib.CurrentOidNode = oidnode;
    Eof = false;
    Bof = false;
    // The position is advanced so that it reflects the appended row.
    AbsolutePosition++;
  }

  /**
   * Replaces the current node's vector with the edited values; a node marked 1 (added) keeps that
   * status, so UpdateBatch still inserts it instead of updating it.
   */
  private void BatchRepl() throws ADOException {
    int num = fields.Count;
    Vector vfd;
    int type;
    Object tmpObj = null;
    vfd = new Vector();
    for (int i = 0; i < num; i++) {
      type = fields.Field[i].Type;
      if (type != 201 && type != 205 &&
          type != 128 && type != 204) {
        tmpObj = fields.Field[i].Value;
      }
      else {
        fdSet fdtmp = new fdSet();
        fdtmp.Val = fields.Field[i].Value;
        fdtmp.Size = fields.Field[i].ActualSize;
        tmpObj = fdtmp;
      }
      vfd.addElement(tmpObj);
    }
    CursorLib.CurrentOidNode.Oid = vfd;
    if (CursorLib.CurrentOidNode.STATUS != 1) {
      CursorLib.CurrentOidNode.STATUS = 2;
    }
  }

  /**
   * Binds the queued fdSet values at positions 1 to n in vector order, using each value's own
   * Type; UpdateBatch builds its column and SET lists in that same order.
   */
  private void BindParam_Batch(PreparedStatement pst, Vector vParms) throws
      ADOException {
    fdSet fdtmpSet = null;
    try {
      for (int i = 0, size = vParms.size(); i < size; i++) {
        fdtmpSet = (fdSet) vParms.elementAt(i);
        OraTools.bind_one_Param(pst, i + 1, fdtmpSet.Type, fdtmpSet.Val, -1);
      }
    }
    catch (SQLException e) {
      ActiveConnection.GetErrors().append(new HError(e, "ADODB.COMMAND"));
      ADOException ADOe0 = new ADOException(e.getErrorCode(), "ADODB.COMMAND");
      ADOe0.setMessage(e.getMessage());
      throw ADOe0;
    }
  }

  /**
   * Binds only changed fields, numbered from 1 in field order; DMSQLSetPos_2 writes its SET and
   * VALUES lists in the same order, so the placeholders line up.
   */
  public void BindParam_Onetb(PreparedStatement pstmt_bind) throws ADOException {
    OraField fd;
    Object value = null;
    int numparm = 0;
    int vlength = 0;
    int num_fields = fields.Count;
    try {
      for (int k = 0; k < num_fields; k++) {
        fd = fields.Field[k];
        if (fd.isChanged) {
          numparm++;
          vlength = 0;
          // Type 129 values pass their defined size so the binder can pad them; other types pass
          // 0.
          if (fd.Type == 129) {
            vlength = fd.DefinedSize;
          }
          value = fd.Value;
          OraTools.bind_one_Param(pstmt_bind, numparm, fd.Type, value,
                                  vlength);
        }
      }
    }
    catch (SQLException e) {
      ActiveConnection.GetErrors().append(new HError(e, "ADODB.COMMAND"));
      ADOException ADOe0 = new ADOException(e.getErrorCode(), "ADODB.COMMAND");
      ADOe0.setMessage(e.getMessage());
      throw ADOe0;
    }
  }

  /**
   * Binds every command parameter in order; the type goes to JDBC and back to ADO so that all
   * parameters use the converter's normalised types.
   */
  public void BindParams(PreparedStatement pst) throws ADOException {
    HParameter tmp;
    HParameters parms = ActiveCommand.getParameters();
    int i = 0, vtype = 0, nParms;
    Object value = null;
    nParms = parms.Count;
    try {
      for (i = 0; i < nParms; i++) {
        tmp = (HParameter) parms.vParm.elementAt(i);
        value = tmp.Value;
        // Round-trip conversion, for example any ADO type that shares a JDBC type becomes the one
        // ADO type the reverse mapping returns.
        int sysJdbcType = ADOTools.convertADOTypeToJDBC(
            ( (HParameter) parms.vParm.elementAt(i)).Type);
        vtype = ADOTools.convertJDBCtoADOType(sysJdbcType, 0);
        OraTools.bind_one_Param(pst, i + 1, vtype, value, -1);
      }
    }
    catch (SQLException e) {
      ActiveConnection.GetErrors().append(new HError(e, "ADODB.COMMAND"));
      ADOException ADOe0 = new ADOException(e.getErrorCode(), "ADODB.COMMAND");
      ADOe0.setMessage(e.getMessage());
      throw ADOe0;
    }
  }

  /**
   * The placeholder number is i+1 even when output parameters are skipped, so input values stay
   * aligned with the registered out parameters.
   */
  public void BindParamsCall(CallableStatement cs) throws ADOException {
    HParameter tmp;
    HParameters parms = ActiveCommand.getParameters();
    int i = 0, vtype = 0, direction, nParms;
    Object value = null;
    nParms = parms.Count;
    try {
      for (i = 0; i < nParms; i++) {
        direction = ( (HParameter) parms.vParm.elementAt(i)).Direction;
        // output and return-value parameters are not bound
        if (direction == 4 || direction == 2)
          continue;
        tmp = (HParameter) parms.vParm.elementAt(i);
        value = tmp.Value;
        int retJdbcType= ADOTools.convertADOTypeToJDBC( ( (HParameter) parms.vParm.elementAt(i)).Type);
        vtype = ADOTools.convertJDBCtoADOType(retJdbcType , 0);
        OraTools.bind_one_Param(cs, i + 1, vtype, value, -1);
      }
    }
    catch (SQLException e) {
      ActiveConnection.GetErrors().append(new HError(e, "ADODB.COMMAND"));
      ADOException ADOe0 = new ADOException(e.getErrorCode(), "ADODB.COMMAND");
      ADOe0.setMessage(e.getMessage());
      throw ADOe0;
    }
  }

  /**
   * Binds the original values of key fields into the WHERE placeholders; each StrackfdChanged
   * gives the field and its placeholder number, already offset past any SET placeholders.
   */
  void Bindnokey(PreparedStatement stmt, Vector bindfd) throws ADOException {
    int i = 0;
    int num = bindfd.size();
    if (num == 0) //没有值将要修改
      return;
    StrackfdChanged fdtmp = null;
    OraField fd;
    StringBuffer strbuf;
    String valtmp;
    boolean blTmp;
    for (i = 0; i < num; i++) {
      fdtmp = (StrackfdChanged) bindfd.elementAt(i);
      fd = (OraField) fields.getField(fdtmp.ordinalposition);
      // Only fields with a non-null original value are listed by the callers, so toString is
      // reached only for those.
      valtmp = fd.OriginalValue.toString();
      int fdtype = fd.Type;
      try {
        switch (fdtype) {
          case 11: //boolean
            blTmp = true;
            // "0" and "false" in any case give false; every other text binds true.
            if (valtmp.trim().equals("0") || valtmp.trim().equalsIgnoreCase("false")) {
              blTmp = false;
            }
            stmt.setBoolean(fdtmp.fdposition, blTmp);
            break;
          case 2: //short
            // The text is parsed as a double and rounded through float, so "12.6" binds 13.
            stmt.setShort(fdtmp.fdposition,
                          (short) Math.round(Double.valueOf(valtmp).floatValue()));
            break;
          case 3: //int
            stmt.setInt(fdtmp.fdposition,
                        Math.round(Double.valueOf(valtmp).floatValue()));
            break;
          case 20:
            stmt.setLong(fdtmp.fdposition,
                        Math.round(Double.valueOf(valtmp).doubleValue()));
            break;
          case 131:
            stmt.setObject(fdtmp.fdposition, valtmp);
            break;
          case 16: //short
            {
              // Values above 255.5 or below -1 throw 3421; for example 300 is rejected and 12.9
              // binds 12 after the short cast.
              double valtmps = Double.valueOf(ADOTools.check_data(valtmp));
              if(valtmps > 255.5 || valtmps < -1) {
                throw new ADOException(3421,
                                             "Data type conversion error.");
              }
              stmt.setShort(fdtmp.fdposition, (short)valtmps);
            };
            break;
          case 4:
          case 5: //double
            stmt.setDouble(fdtmp.fdposition, Double.valueOf(valtmp));
            break;
          case 6: //double
            stmt.setDouble(fdtmp.fdposition, Double.valueOf(valtmp));
            break;
          case 135: //Date
            // Text with no "-" is treated as a time only and prefixed with 1899-12-30, so
            // Timestamp.valueOf receives a full date and time.
            if (valtmp.indexOf("-") == -1) {
              String strdate = ADOTools.ConverVBTimetoJava(valtmp);
              StringBuffer str = new StringBuffer("1899-12-30");
              valtmp = str.append(" ").append(strdate).toString();
            }
            stmt.setTimestamp(fdtmp.fdposition, Timestamp.valueOf(valtmp));
            break;
          case 129: //String
            // Type 129 values are padded with spaces to the defined size, "AB" with size 5
            // becoming "AB" and three spaces, so they match fixed-width stored values; the ODBC
            // bridge path binds them unpadded.
            if (!is_jdbcodbc) {
              if (valtmp.length() < fd.DefinedSize) {
                strbuf = new StringBuffer(valtmp);
                do {
                  strbuf.append(" ");
                }
                while (strbuf.length() != fd.DefinedSize);
                valtmp = strbuf.toString();
              }
              stmt.setString(fdtmp.fdposition, valtmp);
            }
            else {
              stmt.setString(fdtmp.fdposition, valtmp);
            }
            break;
          case 200: //String
            stmt.setString(fdtmp.fdposition, valtmp);
            break;
        } //Switch
      }
      catch (SQLException ex) {
        throwADOException(ex);
      }
    }
  }

  /**
   * Binds old row values into the WHERE of a batch update or delete; null values and binary or
   * long types are skipped, matching the "is null" text and the skipped columns of UpdateBatch's
   * WHERE.
   */
  void BindparsBatch(PreparedStatement pstmt_bind,
                     Vector vParms, int indexfd) throws ADOException {
    Object value = null;
    try {
      int fdtype = 0;
      int vlength = 0;
      int pos = indexfd;
      for (int i = 0, size = vParms.size(); i < size; i++) {
        OraField fd = fields.Field[i];
        fdtype = fd.Type;
        vlength = 0;
        if (fdtype == 129) {
          vlength = fd.DefinedSize;
        }
        value = vParms.elementAt(i);
        if (value != null && fdtype != 128 && fdtype != 204 && fdtype != 205 && fdtype != 201) {
          // Each non-null searchable field takes the next placeholder after indexfd leading
          // parameters, so the vector must follow field order.
          pos++;
          OraTools.bind_one_Param(pstmt_bind, pos,
                                  fdtype, vParms.elementAt(i), vlength);
        }
      }
    }
    catch (SQLException e) {
      ActiveConnection.GetErrors().append(new HError(e, "ADODB.COMMAND"));
      ADOException ADOe0 = new ADOException(e.getErrorCode(), "ADODB.COMMAND");
      ADOe0.setMessage(e.getMessage());
      throw ADOe0;
    }
  }

  /**
   * No cancel work is done beyond the open-state check.
   */
  public void Cancel() throws ADOException {
    valid_state_close();
  }

  /**
   * Undoes queued batch work on the client: deletes are relinked, updates get their old vectors
   * back, added rows are unlinked, and all statuses return to 8.
   */
  public void CancelBatch() throws ADOException {
    valid_state_close();
    if (LockType == 1)
      throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
    // Lock types 2 and 3 write edits immediately, so there is nothing to cancel.
    if (LockType == 3 || LockType == 2) {
      return;
    }
    if (!(AllBatchFds == null)) {
      int k;
      int num = AllBatchFds.size();
      CURFDS curfd;
      // Entries are undone from newest to oldest, so a node edited more than once ends with its
      // earliest saved vector.
      for (k = num - 1; k >= 0; k--) {
        curfd = (CURFDS) AllBatchFds.elementAt(k);
        if (curfd.Operation == 3) {
          if (curfd.oldOid != null) {
            cancelDelete(curfd.oldOid);
          }
        }
        else if (curfd.Operation == 2) {
          cancelupdate1(curfd.oldOid, k);
        }
      }
      // Unlinks every node with STATUS 1 and decrements RecordCount.
      canceladd1();
      AllBatchFds.removeAllElements();
      AllBatchFds = null;
    }
    else if (SimpleAssign) {
      this.dynDMFetch(10, new Long(rowcount).toString());
    }
    else {
      execute_preparedQuery(FetchSQL);
    }
    //恢复数据前的STATUS
    OIDNODE oidtmp = CursorLib.BOFOidNode.Next;
    // Status 8 marks a node as having no queued change.
    while (oidtmp != null) {
      oidtmp.STATUS = 8;
      oidtmp = oidtmp.Next;
    }
    if (addin != null) {
      addin.removeAllElements();
      addin = null;
    }
    EditMode = 0;
  }

  /**
   * Validates the affect code, restores the unfiltered cursor while a constant filter is active,
   * then cancels the whole queue as CancelBatch does.
   */
  public void CancelBatch(long sysAffectType) throws ADOException {
    valid_state_close();
    if (this.filterIsConst)
      this.CursorLib = this.bakCursorLib;
    if (sysAffectType != 1 &&
        sysAffectType != 2 &&
        sysAffectType != 3 &&
        sysAffectType != 4)
      throw new ADOException(3001,
                             "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
    long res = 0;
    if (AllBatchFds != null) {
      res = AllBatchFds.size();
    }
    CancelBatch();
    return;
  }

  /**
   * Discards field edits by reloading the current row from its node or by ROWID; this is allowed
   * only for table sources (numtbsid -10).
   */
  public void CancelUpdate() throws ADOException {
    valid_state_close();
    if (! (EditMode == 2)) {
      if (Eof || Bof) {
        throw new ADOException(3021,
            "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
      }
    }
    // Non-table sources throw 3001 here, so CancelUpdate applies only to recordsets opened on a
    // table command.
    if (!(numtbsid == -10)) {
      throw new ADOException(3001,
          "The Application is using arguments that are of the wrong type ," +
          "are out of acceptable range,or are in conflict with one another.");
    }
    EditMode = 0;
    // SimpleAssign re-runs the query to the stored position; otherwise the row is rebuilt from the
    // node's ROWID or values.
    if (this.SimpleAssign) {
      this.dynDMFetch(10, new Long(rowcount).toString());
    }
    else {
      execute_preparedQuery(FetchSQL);
    }
    if (addin != null) {
      addin.removeAllElements();
      addin = null;
    }
    if (!(AllBatchFds == null)) {
      int k;
      CURFDS curfd;
      // Queued deletes are relinked, and the count and position grow by one for each, since Delete
      // had decremented them.
      for (k = AllBatchFds.size() - 1; k >= 0; k--) {
        curfd = (CURFDS) AllBatchFds.elementAt(k);
        if (curfd.Operation == 3) {
          cancelDelete(curfd.oldOid);
          RecordCount++;
          AbsolutePosition++;
        }
      }
      AllBatchFds.removeAllElements();
      AllBatchFds = null;
    }
    return;
  }

    /**
     * Builds a new recordset with the same settings and runs Start again, so the copy holds its
     * own query result and cursor.
     */
    public ADORecordset Clone() throws ADOException{

		 valid_state_close();
		if((CursorLocation==2) && (CursorType!=3) && (CursorType!=1)){
			throw new ADOException(3251,"The operation requested by the application is not supported by the provider.");
		}

		OraRecordSet rst= new OraRecordSet();
		rst.ActiveConnection=ActiveConnection;
		// The clone shares the connection and adds to its open-recordset count.
		rst.ActiveConnection.rsCount++;
		rst.ActiveCommand =ActiveCommand;
		rst.CursorType =CursorType;
		rst.LockType =LockType;
		rst.CmdType=CmdType;

		// Table commands pass the bare table name, because Start had rewritten this recordset's
		// Source into a SELECT and will build it again.
		if(CmdType!=2){
			rst.Source =Source;
		}else{
			rst.Source=valid_tbname;
		}
		rst.isString =false;//false就是指定于Source

		rst.CursorLocation =CursorLocation;
		rst.NOprocrs=NOprocrs;
		rst.NOproc =NOproc;
		rst.QTYPE =QTYPE;
		rst.Status =Status;
		rst.MarshalOptions =MarshalOptions;
		rst.MaxRecords =MaxRecords;
		rst.PageSize =PageSize;
		rst.Filter =Filter;

		rst.Start();
		return rst;
	}

    /**
     * Lock types 2 and 4 throw 3251; every other value clones with this recordset's own lock type.
     */
    public ADORecordset Clone(int this_LockType) throws ADOException{
		// LockType 2 和 4 不支持
		if(this_LockType!=2 && this_LockType!=4){
			return Clone();
		}else{
			throw new ADOException(3251);
		}
	}

    /**
     * Releases statements and the cursor and marks the recordset closed; calling it on a closed
     * recordset returns quietly.
     */
    public void Close() throws ADOException{

		try{
			// The state check's exception is caught, which makes a second Close harmless.
			valid_state_close();
		}catch(Exception e){
			return ;
		}

		isOpenSchema=false;
		if(ActiveConnection !=null) {ActiveConnection.rsCount--;}
		Retrievedfds=false;
		try{
			fields.parentdy=null;
			// Errors from closing JDBC objects are ignored by the surrounding catch.
			freeSQL(null);
			FetchSQL=null;
			CursorLib=null;
			if(filterIsConst) {Filter="0";filterIsConst=false;}
		}catch(Exception e){}//Don't care

		SimpleAssign=false;
		State=0;
	}

    /**
     * Bookmarks are 1-based row positions, compared as numbers; for example (3, 5) returns 0, (5,
     * 5) returns 1 and (6, 5) returns 2.
     */
    public int CompareBookmarks(long Bookmark,long Bookmark2) throws ADOException{

		if(CursorType==0 || CursorType==2){
			throw new ADOException(3251,"ADODB.RECORDSET");
		}
		// Each bookmark must lie between 1 and RecordCount, otherwise -2147217906 is thrown.
		if(Bookmark<1 || Bookmark>RecordCount){
			throw new ADOException(-2147217906,"ADODB.RECORDSET");
		}
		if(Bookmark2<1 || Bookmark2>RecordCount){
			throw new ADOException(-2147217906,"ADODB.RECORDSET");
		}

		if(Bookmark<Bookmark2){
			return 0;//小于
		}else if(Bookmark==Bookmark2){
			return 1;//等于
		}else if(Bookmark>Bookmark2){
			return 2;//大于
		}else{
			return 4;//不可比较
		}
	}

	/**
	 * Builds the cursor for SQL; for a single-table query without DISTINCT or functions it keeps
	 * only ROWIDs, otherwise every row's values. RecordCount is reset and recounted.
	 */
	private CURSORLIB CreateCursorLib(String SQL,ResultSet rs) throws ADOException{

		RecordCount=0;
		CURSORLIB cursorlib=new CURSORLIB();
		boolean isDistinct=false;


		cursorlib.name=SQL;
		String QUERY=SQL;//保留一个
		String UPPER_QUERY=QUERY.toUpperCase();

		// The first seven characters are dropped as the SELECT keyword, so the DISTINCT check
		// looks at what follows it.
		QUERY=QUERY.substring(7).trim();//"SELECT " 长7
		if(QUERY.length()>9){
			String st9=QUERY.substring(0,9);
			if(st9!=null && st9.toUpperCase().equals("DISTINCT ")){
				isDistinct=true;
			}
		}

		// from_loc ends just after " FROM"; if a space or "(" follows, SQLA keeps the text up to
		// there, so "SELECT A,B FROM T" gives SQLA "SELECT A,B FROM".
		int from_len=5;//" FROM"
		boolean hasSysfunc=false;
		int from_loc=UPPER_QUERY.indexOf(" FROM");
		from_loc+=from_len;
		if(SQL.charAt(from_loc)==' ' || SQL.charAt(from_loc)=='('){
			cursorlib.SQLA=SQL.substring(0,from_loc);
		}else{
			hasSysfunc=true;
		}

	//下面是为了设置进一步的属性状态位, 另外这个状态位异常容易出错
		Containsysfunc=OraTools.VerifyFUNC(SQL.toUpperCase());
		// ROWIDs are used only when no function, no DISTINCT, no function-like FROM, a table
		// source (-10) and a cursor location other than 3 all hold.
		if(!Containsysfunc && !isDistinct && numtbsid==-10 && !hasSysfunc
			&& CursorLocation!=3
			){
			ResultSet rid=null;
			try{
				// Marks fields that appear in a unique index before the key list is read.
				getUnique(valid_tbname );
				if(rs!=null) rs.close();

//              Select Rowid , ID From A , B Where A.ID = B.ID  ==>> 非唯一
				cursorlib.Is_Key_cursorlib=true;

				OIDNODE curoidnode=null;
				int from_loc1=UPPER_QUERY.indexOf(" FROM");
				if(from_loc1==-1){
					return null;
				}
				// The key query reuses everything after FROM, so "SELECT A FROM T WHERE X=1" gives
				// "Select rowid from  T WHERE X=1" with the same conditions and parameters.
				String key_sql="Select rowid from "+SQL.substring(from_loc1+5);

				// A command with placeholders needs its parameters bound to the key query as well.
				if(ActiveCommand!=null && ActiveCommand.Num_Quest !=0){
					pstmt=ActiveConnection.connection.prepareStatement(key_sql);
					BindParams(pstmt);
					rid=pstmt.executeQuery();
				}else{
					if(stmt==null) stmt=ActiveConnection.connection.createStatement();
					rid=stmt.executeQuery(key_sql);
				}

				cursorlib.BOFOidNode=new OIDNODE(null);
				cursorlib.EOFOidNode=new OIDNODE(null);

				// No rows: an empty list with only the two sentinels is returned.
				if(!rid.next()){
					rid.close();
					rid=null;
					newCursorLib_null(cursorlib);
					return cursorlib;
				}else{
					RecordCount++;
					OIDNODE oidnode= new OIDNODE(rid.getString(1));
					cursorlib.BOFOidNode.Next=oidnode;
					oidnode.Next =null;
					cursorlib.CurrentOidNode=oidnode;
					curoidnode=oidnode;
				}

				while(rid.next())
				{
					RecordCount++;
					OIDNODE oidnode= new OIDNODE( rid.getString(1));
					oidnode.Prev =curoidnode;
					curoidnode.Next =oidnode;
					curoidnode=oidnode;
				}
				// The last ROWID node is tied to the EOF sentinel, so moving past it lands on a
				// node whose Oid is null.
				curoidnode.Next =cursorlib.EOFOidNode;
				cursorlib.EOFOidNode.Prev =curoidnode;

				rid.close();
				rid=null;
				return cursorlib;
				}catch(SQLException e){
					try{
						if(ActiveCommand!=null && ActiveCommand.Num_Quest !=0){
							pstmt=ActiveConnection.connection.prepareStatement(SQL);
							BindParams(pstmt);
							rs=pstmt.executeQuery();
						}else{
							if(stmt==null) stmt=ActiveConnection.connection.createStatement();
							rs=stmt.executeQuery(SQL);
						}
					}catch(java.sql.SQLException e1){
						throwADOException(e1);
					}
					boolean rst=true;
					try{ rst=rs.next();}catch(SQLException e1){}
					if(!rst){
						newCursorLib_null(cursorlib);
						return cursorlib;
					}
					CreateField_for_cursorlib(cursorlib,rs);
					cursorlib.Is_Key_cursorlib =false;
					Containsysfunc=true;
					return cursorlib;
				}
		}
		// Value-cursor path; the caller's result set is used when given, otherwise the SQL is run
		// again.
		boolean rst=true;
		try{
			if(rs==null){
				// reExecute reads its SQL from CursorLib.name, so the existing CursorLib must not
				// be null when rs is null.
				CursorLib.name=SQL;
				rs=reExecute();
			}
			rst=rs.next();}
		catch(SQLException e){}
		if(!rst){
			newCursorLib_null(cursorlib);
			return cursorlib;
		}
		CreateField_for_cursorlib(cursorlib,rs);
		return cursorlib;
	}

	/**
	 * Runs a procedure call and builds a value cursor from one of its results: the reNo_rs-th
	 * further result, or a REF CURSOR out parameter, or the first result set.
	 */
	private CURSORLIB CreateCursorLib_PRC(String SQL,int reNo_rs)throws ADOException{

		CURSORLIB cursorlib =new CURSORLIB();
		ResultSet REsultSet=null;
		int ii=0;
		int SetRefParmNo=0;
		boolean SETRef=false;
		HParameters parms=ActiveCommand.getParameters();

	try{
		if(rs!=null) rs.close();
		if(cstmt!=null) cstmt.close();

		// Without parameters the call is run as is, and results are taken from the statement.
		if(ActiveCommand==null || parms==null || parms.vParm.size()==0){
			cstmt=ActiveConnection.connection.prepareCall(SQL);
			cstmt.execute();
			if(reNo_rs!=-1){
				int tt=1;
				while(cstmt.getMoreResults()){
					// tt counts further results, so reNo_rs 2 takes the second result after the
					// first.
					if( tt++==reNo_rs){
						REsultSet= cstmt.getResultSet();
						break;
					}
				}
			}else{
				REsultSet= cstmt.getResultSet();
			}
		}else{
			cstmt=ActiveConnection.connection.prepareCall(SQL);
			int parmsize=parms.vParm.size();
			HParameter pp=null;
			for(int i=0;i<parmsize;i++){
				pp=(HParameter)parms.vParm.elementAt(i);
				// Output and return parameters are registered; cursor parameters use the Oracle
				// cursor type unless the ODBC bridge is in use.
				if(pp.Direction==2 || pp.Direction==4){
					if(pp.isCursor && !is_jdbcodbc){
						SETRef=true;
						SetRefParmNo=i+1;
						cstmt.registerOutParameter(i+1,-10);//Oracle CURSOR 类型
					}else{
						cstmt.registerOutParameter(i+1,ADOTools.convertADOTypeToJDBC(pp.Type));
					}
				}
			}
			BindParamsCall(cstmt);
			// An execution error is printed and not rethrown, and result handling goes on with
			// whatever the statement holds.
			try{
			cstmt.execute();
			}catch(Exception e){e.printStackTrace();}

			if(reNo_rs!=-1){
				int i=1;
				while(cstmt.getMoreResults()){
					if(i++==reNo_rs){
						REsultSet= cstmt.getResultSet();
						break;
					}
				}
			}else{
				if(SETRef){
					REsultSet=(ResultSet)cstmt.getObject(SetRefParmNo);
				}else{
					REsultSet= cstmt.getResultSet();
				}
			}
		}

		boolean rst=false;
		try{rst=REsultSet.next();}catch(SQLException e){throwADOException(e);return null;}
		if(!rst){
			RecordCount=0;
			try{REsultSet.close();}catch(SQLException e){throwADOException(e);}
			newCursorLib_null(cursorlib);
			return cursorlib;
		}

		CreateField_for_cursorlib(cursorlib,REsultSet);
		REsultSet.close();
		REsultSet=null;
	}catch(SQLException e){
		throwADOException(e);
	}
		return cursorlib;//isRef, 第一行有结果集, 其他不论
	}

	// isRef, 第一行有结果集, 其他不论,Num是哪一个呢, 假设是重名的, 麻烦了
	private CURSORLIB CreateCursorLib_PRC(ResultSet rs) throws ADOException{

		// Builds a value cursor from a procedure result set; an empty set gives a list with only
		// the sentinels and RecordCount 0.
		CURSORLIB cursorlib =new CURSORLIB();
		int i=0;
		try{
			boolean rst=false;
			try{rst=rs.next();}catch(SQLException e){throwADOException(e);return null;}
			if(!rst){
				RecordCount=0;
				try{rs.close();}catch(SQLException e){throwADOException(e);}
				newCursorLib_null(cursorlib);
				return cursorlib;
			}
			CreateField_for_cursorlib(cursorlib,rs);
			rs.close();
			rs=null;
		}catch(SQLException e){
			throwADOException(e);
		}
		return cursorlib;
	}

    /**
     * Expects rs to sit on the first row already, since each caller calls next() first; it reads
     * that row and the rest into value vectors chained between new BOF and EOF sentinels.
     */
    private void CreateField_for_cursorlib(CURSORLIB cursorlib,ResultSet rs) throws ADOException {

		// The result set is kept in this.rs because GetfdValue on the fields reads from it.
		this.rs =rs;

		try{

			// Fields are created from the metadata only when none exist yet.
			if(fields==null){
				newField(this.rs.getMetaData());
			}
//select 4325, 4325 from xxxx, notice, if carelessly use,

			int Fsize=fields.Count;

			Vector vec=new Vector(Fsize);
			OIDNODE curoidnode=null;
			for(int i=0;i<Fsize;i++)
			{
				// isGotval is cleared because GetfdValue fetches these values from the open result
				// set.
				fields.Field[i].isGotval =false;
				int tp=fields.Field[i].Type;
				// 二进制和长字段类型按 fdSet 存值
				if( tp==128 || tp==204 || tp==205 || tp==201
					){
					fdSet fdtmp=new fdSet();
					fields.Field[i].GetfdValue();
					fdtmp.Val=fields.Field[i].Value;
					fdtmp.Size=fields.Field[i].ActualSize;
					vec.addElement(fdtmp);
				}else{
					String sLine=this.rs.getString(i+1);
					vec.addElement(sLine);
				}
			}
			// RecordCount counts each row; CreateCursorLib resets it first, CreateCursorLib_PRC
			// does not.
			RecordCount++;
			cursorlib.BOFOidNode=new OIDNODE(null);
			cursorlib.EOFOidNode=new OIDNODE(null);
				OIDNODE oidnode= new OIDNODE(vec);
				oidnode.Prev =cursorlib.BOFOidNode;
				cursorlib.BOFOidNode.Next =oidnode;
				oidnode.Next =null;
				cursorlib.CurrentOidNode =oidnode;
				curoidnode=oidnode;

			while(this.rs.next())
			{
				RecordCount++;
				Vector vec1=new Vector(Fsize);
				for(int i=0;i<Fsize;i++)
				{
					fields.Field[i].isGotval =false;
					int tp=fields.Field[i].Type;
					if( tp==128 || tp==204 || tp==205 || tp==201
					){
						fdSet fdtmp=new fdSet();
						fields.Field[i].GetfdValue();
						fdtmp.Val=fields.Field[i].Value;
						fdtmp.Size=fields.Field[i].ActualSize;
						vec1.addElement(fdtmp);
					}else{
						String sLine=this.rs.getString(i+1);
						vec1.addElement(sLine);
					}
				}
				oidnode = new OIDNODE(vec1);
				oidnode.Prev =curoidnode;
				curoidnode.Next =oidnode;
				oidnode.Next =null;
				curoidnode=oidnode;
			}
			// The last row node is linked to the EOF sentinel, whose Oid is null and marks the end
			// for DMFetch.
			cursorlib.EOFOidNode.Prev =curoidnode;
			curoidnode.Next =cursorlib.EOFOidNode;

		}catch(SQLException e){
			throwADOException(e);
		}
	}
/*
	DMFetch 基于CursorLib的游标移动, 移动后按 ROWID 取当前行
	EditMode==4 时, 移动通过 DeleteOidNode 进行
*/

	int DMFetch(int MoveType,Object position) throws ADOException
	{
		// Returns 100 when the list is empty or the move runs past either end, 300 when an
		// absolute position is not in the list, 0 under a constant filter, and otherwise the
		// result of execute_preparedQuery (0, or -1 when the row is gone).
		int Flag=0;

		if(CursorLib.BOFOidNode.Next ==null){
			return 100;
		}

		OIDNODE curoidnode=CursorLib.CurrentOidNode;
		switch (MoveType)
		{
			// Absolute walk from the first node: a position of 3 stops on the third node, and 0
			// never matches, so it walks off the list and returns 300.
			case 10://absolute
				int Val=new Integer(position.toString( )).intValue ();
				OIDNODE tempnode=CursorLib.BOFOidNode.Next ;
				for(int i=0;(tempnode!=null)&&(i!=(Val-1));tempnode=tempnode.Next ,i++)
				{}
				if(tempnode!=null){
					CursorLib.CurrentOidNode =tempnode;

				}else{
					return 300;//CurrentOidNode无对象
				}

				break;
			// In delete mode the deleted node is unlinked first and the first remaining node
			// becomes current.
			case 12:	//first
				if(EditMode!=4){
					CursorLib.CurrentOidNode=CursorLib.BOFOidNode.Next;
				}else{
					Flag=DeleteOidNode(20);
				}
				break;
			// Moving onto a sentinel leaves it current and returns 100, so a later MovePrevious
			// can step back from it.
			case 13://next
				if(curoidnode.Next !=null)
				{
					if(EditMode!=4){
						CursorLib.CurrentOidNode=curoidnode.Next ;
						if(curoidnode.Next.Oid==null) {return 100;}
					}else{
						Flag=DeleteOidNode(21);
						if(CursorLib.CurrentOidNode.Oid ==null) return 100;
					}
				}else{
					if(EditMode==4){
						Flag=DeleteOidNode(21);
					}
					return 100;
				}
				break;
			// Forward-only cursors (type 0) refuse backward moves unless this is an OpenSchema
			// recordset.
			case 14://previous
				if(CursorType==0  && !isOpenSchema){
					throw new ADOException(-2147217884,"The rowset does not support fetching backwards.");
				}
				if(curoidnode.Prev!=null)
				{
					if(EditMode!=4){
						CursorLib.CurrentOidNode=curoidnode.Prev ;
						if(curoidnode.Prev.Oid ==null) return 100;
					}else{
						Flag=DeleteOidNode(22);
						if(CursorLib.CurrentOidNode.Oid ==null) return 100;
					}
				}else{
					return 100;
				}
				break;
			// In delete mode the deleted node is unlinked, and the last node becomes current.
			case 15://last
				if(CursorType==0 && !isOpenSchema){
					throw new ADOException(-2147217884,"The rowset does not support fetching backwards.");
				}
				if(EditMode!=4){
					CursorLib.CurrentOidNode=CursorLib.EOFOidNode.Prev;
				}else{
					if(curoidnode.Next ==null)
						Flag=DeleteOidNode(22);
					else
						Flag=DeleteOidNode(23);
				}
				break;
		}

		// No current node after the move means the cursor has no rows, so both flags are set.
		if(CursorLib.CurrentOidNode ==null){
			Eof=true;Bof=true;
			return 100;
		}

		// Built once; with SQLA "SELECT A,B FROM" and table T it reads "SELECT A,B FROM T Where
		// ROWID = ?".
		if(FetchSQL==null){
			FetchSQL=CursorLib.SQLA +" "+valid_tbname+" Where ROWID = ?";
		}
		// Under a constant filter the fields are left as they are and no row is re-read.
		if(filterIsConst) return 0;

		return execute_preparedQuery(FetchSQL);
	}

	/**
	 * Writes the pending edit of the current row to the database: edit mode 1 updates it, 2
	 * inserts it, other modes write nothing. It then clears the batch vectors and the fields'
	 * change flags, and it always returns 0.
	 */
	int DMSQLSetPos_2() throws ADOException
	{
		int i;
		int l=0;
		StrackfdChanged fdchanged=null;
		OIDNODE currentOidNode=null;
		OIDNODE newOIDNODE=null;
		Object Oidforadd=null;
		PreparedStatement pstmt=null;
		switch((int)EditMode){
			case 1:
				StringBuffer sqlChangeBuf=new StringBuffer();
				sqlChangeBuf.append("UPDATE ");
				sqlChangeBuf.append(valid_tbname);
				sqlChangeBuf.append(" SET ");
				int cntUpdate=0;
				l=fields.Count;
				
				// Only changed fields go into the SET list, each as a quoted name with a
				// placeholder, in field order to match BindParam_Onetb.
				for (i=0;i<l;i++)
				{
					if (fields.Field[i].isChanged)
					{
						cntUpdate++;
						String n=fields.Field[i].Name;
						sqlChangeBuf.append("\"").append(n).append("\"").append("=");
						sqlChangeBuf.append("?");
						// A comma follows every changed field that is not the last field, so when
						// the last field is unchanged the list ends in a comma, for example A and
						// B changed out of A, B, C gives "A=?,B=?," before the fix below.
						if (i!=l-1)
							sqlChangeBuf.append(",");
					}
				}
				
				// Nothing changed: returns before the statement is built and leaves the change
				// flags as they are.
				if (cntUpdate == 0)
					return 0;
				i=sqlChangeBuf.length();
				// The trailing comma left by the loop above is replaced with a space.
				if (sqlChangeBuf.charAt(i-1)==',')
					sqlChangeBuf.setCharAt(i-1,' ');
				sqlChangeBuf.append(" WHERE  ");
				
				//用 rowid 定位记录
				if (CursorLib.Is_Key_cursorlib)
				{
					// On a key cursor the node's Oid is the ROWID.
					sqlChangeBuf.append("ROWID = ?");
					try{
						pstmt=ActiveConnection.connection.prepareStatement(sqlChangeBuf.toString());
						BindParam_Onetb(pstmt);
						// The ROWID placeholder follows the SET placeholders, so with two changed
						// fields it is parameter 3.
						pstmt.setObject(cntUpdate+1 , CursorLib.CurrentOidNode.Oid);
						pstmt.executeUpdate();
						pstmt.close();
					}
					catch (SQLException e){
						// Change flags are cleared before the error is rethrown, so the failed
						// values are not sent again.
						for (i=0;i<l;i++)
							fields.Field[i].isChanged = false ;
						// Cleanup
						if (pstmt!=null)
							try { pstmt.close(); stmt.close(); rs.close();} catch (Exception ee){};
						throwADOException(e);
					}
				}
				else
				{
					// No ROWID: the WHERE clause uses the original values of all searchable
					// fields, joined with And, to find the row.
					int worknokey=0;
					//是用的key 组合
					//这样比较条件	用 and 连接
					//用各字段的原值作为条件
					int cntcond=0;
					int cntstrack=0;
					Vector strack=new Vector();
					// WHERE placeholders are numbered after the SET placeholders; with two SET
					// fields, X and Y get positions 3 and 4.
					cntstrack=cntUpdate;
					
					for (i=0;i<l;i++)
					{
						OraField fdt=fields.Field[i];
						int Type=fdt.Type;	
						if ((Type==128)||(Type==204)||(Type==205)||(Type==201))
							//二进制和长文本字段不能作为条件
							continue; 
						worknokey=1;
						if (cntcond!=0)
							sqlChangeBuf.append(" And ");
						cntcond++;
						StringBuffer tmpstr=new StringBuffer("\"");
						tmpstr.append(fdt.Name).append("\"");
						sqlChangeBuf.append(tmpstr.toString());
						// Types 200 and 129 treat an empty original as NULL as well; other types
						// use IS NULL only for null.
						if ((fdt.Type!=200)&&(fdt.Type!=129))
						{
							if (fdt.OriginalValue == null)
								sqlChangeBuf.append(" IS NULL ");
							else
							{
								sqlChangeBuf.append("=? ");
								cntstrack++;
								// 把这些信息保存下
								fdchanged=new StrackfdChanged();
								fdchanged.ordinalposition=i;
								fdchanged.fdposition=cntstrack;
								strack.addElement(fdchanged);
							}
						}
						else
						{
							if ((fdt.OriginalValue==null)||(fdt.OriginalValue.toString().equals("")))
							{
								sqlChangeBuf.append(" IS NULL ");
							}
							else
							{
								sqlChangeBuf.append("=? ");
								cntstrack++;
								// 把这些信息保存下
								fdchanged=new StrackfdChanged();
								fdchanged.ordinalposition=i;
								fdchanged.fdposition=cntstrack;
								strack.addElement(fdchanged);
							}
						}
					}
					// Every field is binary or long, so no condition could be built.
					if (worknokey==0)
						throw new ADOException(-2147467260,"The query is not updateable because it contains no searchable columns to use as a hopeful key.");		
					//可以作为key组合
					try {
						// Without a connection the statement is not run and 0 is returned.
						if (ActiveConnection==null)
						{
							return 0;
						}
						pstmt=ActiveConnection.connection.prepareStatement(sqlChangeBuf.toString());
						BindParam_Onetb(pstmt);
						Bindnokey(pstmt,strack);
						int rc=pstmt.executeUpdate();
						// When a row changed, the node gets a vector of the new values and the
						// originals are updated, so the next WHERE built from them and the next
						// fetch both see the saved row.
						if (rc!=0)
						{
							//更新成功后用新值作为当前节点的条件值
							Vector v=new Vector();
							for (i=0;i<l;i++)
							{
								int tp=fields.Field[i].Type;
								if ((tp!=201)&&(tp!=205)&&(tp!=128)&&(tp!=205))
								{
									Object obj=fields.Field[i].Value;
									fields.Field[i].OriginalValue=fields.Field[i].Value;
									v.addElement(obj);
								}
								else
								{
									fdSet fdt=new fdSet();
									fdt.Val=fields.Field[i].Value;
									fdt.Size=fields.Field[i].ActualSize;
									v.addElement(fdt);
								}
							}
							CursorLib.CurrentOidNode.Oid=v;
						}
					}
					catch (SQLException e){
						for (i=0;i<l;i++)
							fields.Field[i].isChanged = false ;
						// Cleanup
						if (pstmt!=null) 
							try { pstmt.close(); stmt.close(); rs.close();} catch (Exception ee){};
						throwADOException(e);
					}
				}
				break;
			// Insert path; all changed fields become the column list in field order.
			case 2:  
				int cntAdd=0;	
				StringBuffer sqlstr;
				sqlstr=new StringBuffer("Insert Into ");
				l=fields.Count;
				sqlstr.append(valid_tbname+"(");
				// With no connection and a value cursor the row is only added to the list: changed
				// fields take their values and the others are null.
				if ((ActiveConnection==null)&&(!CursorLib.Is_Key_cursorlib))
				{
					Vector v=new Vector(l);
					for (i=0;i<l;i++)
					{
						OraField f=fields.Field[i];
						if (f.isChanged)
						{
							if ((f.Type!=201)&&(f.Type!=205)&&(f.Type!=128)&&(f.Type!=204))
							{
								v.addElement(f.Value);
							}
							else
							{
								fdSet fdc=new fdSet();
								fdc.Val=f.Value;
								fdc.Size=f.ActualSize;
								v.addElement(fdc);
							}
						}
						else
							v.addElement(null);
					}
					// Here the record count grows only for client location 3.
					if (CursorLocation==3)  
						RecordCount++;
					newOIDNODE=new OIDNODE(v);
					if (CursorLib.BOFOidNode.Next!=null) //有节点
					{
						newOIDNODE.Prev=CursorLib.EOFOidNode.Prev;
						CursorLib.EOFOidNode.Prev.Next=newOIDNODE;
						CursorLib.EOFOidNode.Prev=newOIDNODE;
						newOIDNODE.Next=CursorLib.EOFOidNode;
					}
					else
					{
						CursorLib.BOFOidNode.Next=newOIDNODE;
						CursorLib.EOFOidNode.Prev=newOIDNODE;
						newOIDNODE.Prev=CursorLib.BOFOidNode;
						newOIDNODE.Next=CursorLib.EOFOidNode;
						EditMode=0;
					}
					CursorLib.CurrentOidNode=newOIDNODE;
					return 0;
				}
				
				// Quoted names of changed fields form the column list, separated by commas.
				for (i=0;i<l;i++)
				{
					OraField fd=fields.Field[i];
					if (fd.isChanged)
					{
						if (cntAdd!=0)
							sqlstr.append(",");
						cntAdd++;
						sqlstr.append("\"");
						sqlstr.append(fd.Name);
						sqlstr.append("\"");
					}
				}
				
				// When no field changed no INSERT runs, cntAffected stays 0 and no node is added.
				int cntAffected=0;
				if(cntAdd!=0)
				{
					sqlstr.append(") Values(");
					// One placeholder per column: three columns give "?,?,?)".
					while(cntAdd!=0)
					{
						if (cntAdd!=1)
							sqlstr.append("?,");
						else
							sqlstr.append("?)");
						cntAdd--;
					}
				try {
					pstmt=ActiveConnection.connection.prepareStatement(sqlstr.toString());
					BindParam_Onetb(pstmt);
					cntAffected=pstmt.executeUpdate();
						
					pstmt.close();
				}catch (SQLException e){
					for (i=0;i<l;i++)
							fields.Field[i].isChanged = false ;
					// Cleanup
					if (pstmt!=null) 
						try { pstmt.close(); stmt.close(); rs.close();} catch (Exception ee){};
					throwADOException(e);
				}
				}
				
				// The new row is added to the list only when the INSERT affected at least one row.
				if (cntAffected!=0)
				{
					if (CursorLib.Is_Key_cursorlib)
					{
						//取得新增记录的rowid:
						//求出字段值与新增记录的各个字段值相等且不在rs集内的记录rowid
						try{
							// The new row's ROWID is found by selecting rows whose values equal
							// the inserted values.
							StringBuffer strgrow=new StringBuffer("SELECT ROWID FROM ");
							strgrow.append(valid_tbname);
							strgrow.append("  where ");
							int cntadditrowid=0;
							Vector condVals=new Vector();
							for (i=0;i<l;i++)
							{
								OraField fd=fields.Field[i];
								if (! fd.isChanged)
									continue;
								// Binary, long, 135 (date) and the two other listed types are left
								// out of the match conditions.
								if ((fd.Type==128)||(fd.Type==205)||(fd.Type==204)||(fd.Type==201)
									||(fd.Type==135)||(fd.Type==7)||(fd.Type==134))
									continue;
								if (cntadditrowid!=0)
									strgrow.append(" AND ");
								strgrow.append(" \"");
								strgrow.append(fd.Name);
								strgrow.append("\"");
								if ((fd.Type!=200)&&(fd.Type!=129))
								{
									if (fd.Value==null)
										strgrow.append(" IS null");
									else
									{
										strgrow.append("=?");
										condVals.addElement(fd.Value);
									}
								}
								else 
								{
									if ((fd.Value==null)||(fd.Value.toString().equals("")))
									{
										strgrow.append(" IS ");
										strgrow.append(" null ");
									}
									else
									{
										strgrow.append("=?");
										condVals.addElement(fd.Value.toString());
									}
								}
								cntadditrowid++;
							}
							String strexecrow="";						
							// When every changed field was skipped the query ends with " where",
							// which is cut off so that all ROWIDs of the table are read.
							strexecrow=strgrow.toString().trim();	//去掉后面的空格
							if (strexecrow.endsWith(" where"))
								strexecrow=strexecrow.substring(0,strexecrow.indexOf(" where"));					
							pstmt=ActiveConnection.connection.prepareStatement(strexecrow);
							for (int k=0;k<condVals.size();k++)
								pstmt.setObject(k+1,condVals.elementAt(k));
							ResultSet rsrow=pstmt.executeQuery();
							// The first ROWID that is not already a node in the list is taken as
							// the new row.
							if (rsrow.next())
							{
								Oidforadd=rsrow.getObject(1);
								boolean is_find=false;
								currentOidNode=CursorLib.BOFOidNode.Next;
								while(currentOidNode!=null)
								{
									if (currentOidNode.toString().equals(Oidforadd.toString()))
									{
										is_find=true;
										break;
									}
									currentOidNode=currentOidNode.Next;
								}
								if (! is_find)
								{
									newOIDNODE=new OIDNODE(Oidforadd);
								}
								else
								{
									// When the first ROWID is already listed the remaining rows
									// are scanned; each one not listed replaces the choice, so the
									// last unlisted ROWID wins, and if the final row was listed
									// its ROWID is used.
									while(rsrow.next())
									{
										is_find=false;
										Oidforadd=rsrow.getObject(1);
										currentOidNode=CursorLib.BOFOidNode.Next;
										while(currentOidNode!=null)
										{
											if (currentOidNode.toString().equals(Oidforadd.toString()))
											{
												is_find=true;
												break;
											}
											currentOidNode=currentOidNode.Next;
										}
										if (! is_find)
										{
											newOIDNODE=new OIDNODE(Oidforadd);
										}

									}
									if (is_find)
										newOIDNODE=new OIDNODE(Oidforadd);
								}
							}
							else
							{
								//按条件找不到时取最大的rowid
								strexecrow="SELECT ROWID FROM ";
								// With no matching row the largest ROWID of the table is taken,
								// read in descending ROWID order.
								strexecrow+=valid_tbname;
								strexecrow=strexecrow+ "  Order By ROWID Desc";
								rsrow=stmt.executeQuery(strexecrow);
								if (!rsrow.next())
									throw new ADOException(3251,"The operation requested by the application is not supported by the provider.");
								newOIDNODE=new OIDNODE(rsrow.getObject(1));
							}
							rsrow.close();
							pstmt.close();
						}
						catch (SQLException e)
						{
							// Any SQL error while finding the ROWID is reported as 3251.
							throw new ADOException(3251,"The operation requested by the application is not supported by the provider.");
						}
					}//if key
					else
					{
						//not key cursor
						Object obj=null;
						// A value cursor stores the inserted values in the node, and the originals
						// are updated to match.
						Vector v=new Vector();
						for (i=0;i<l;i++)
						{
							int tp=fields.Field[i].Type;
							if ((tp!=201)&&(tp!=205)&&(tp!=128)&&(tp!=204))
							{
								obj=fields.Field[i].Value;
								fields.Field[i].OriginalValue=fields.Field[i].Value;
							}
							else
							{
								fdSet fdt=new fdSet();
								fdt.Val=fields.Field[i].Value;
								fdt.Size=fields.Field[i].ActualSize;
								obj=fdt;
							}
							v.addElement(obj);
						}
						newOIDNODE=new OIDNODE(v);
					}
					//插入节点
					if (CursorLib.BOFOidNode.Next!=null) //有节点
					{
						// The node is linked before the EOF sentinel, or after BOF when the list
						// was empty, and becomes current.
						newOIDNODE.Prev=CursorLib.EOFOidNode.Prev;
						CursorLib.EOFOidNode.Prev.Next=newOIDNODE;
						CursorLib.EOFOidNode.Prev=newOIDNODE;
						newOIDNODE.Next=CursorLib.EOFOidNode;
					}
					else
					{
						CursorLib.BOFOidNode.Next=newOIDNODE;
						CursorLib.EOFOidNode.Prev=newOIDNODE;
						newOIDNODE.Prev=CursorLib.BOFOidNode;
						EditMode=0;
					}
					CursorLib.CurrentOidNode=newOIDNODE;
					RecordCount++;
					Eof=false;
					Bof=false;
				}	// end have affected
				
				break;
			default:
				break;
		}
		// After a direct write nothing remains queued, so both batch vectors are cleared.
		if (addin != null)
		{
			addin.removeAllElements();
			addin = null;
		}
		if (AllBatchFds != null)
		{
			AllBatchFds.removeAllElements();
			AllBatchFds = null;
		}
		// Clears change flags and read positions; l is 0 for modes with no write, so those modes
		// leave the fields untouched.
		for (i=0;i<l;i++)
		{
			fields.Field[i].isChanged=false;
			fields.Field[i].Cur_pos=0;
			fields.Field[i].isGotval=true;
		}
		return 0;
	}	

	/**
	 * Adds an Oracle rownum limit: "select * from t" with 50 becomes "select * from t where
	 * rownum<=50", and "... where a=1" becomes "... where  rownum<=50 and  a=1".
	 */
	private String DealMaxRecords(String oldsql)
	{
		//这里的 oldsql 有可能没有where 子句,也有可能有 order by,having,group by子句
		//need lowcase
		String sqlstr;
		// A lowercased copy is only used to find the clauses; the returned SQL keeps the original text.
		sqlstr=oldsql.toLowerCase();
		int i;
		StringBuffer strbufsql=new StringBuffer();
		String newsqlstr="";
		// An existing WHERE takes the limit as its first condition; otherwise a new WHERE goes
		// before any GROUP BY, HAVING or ORDER BY.
		i=sqlstr.indexOf(" where ");
		if (i==-1)
		{
			//需要自已加
			i=sqlstr.indexOf(" group by ");
			// i is tried on " group by ", then " having ", then " order by ", and the first clause
			// found keeps its position for the insert.
			if ((i==-1)&&((i=sqlstr.indexOf(" having "))==-1)
				&& ((i=sqlstr.indexOf(" order by "))==-1))
			{
				newsqlstr=" where rownum<=";
				newsqlstr+=MaxRecords;
				newsqlstr=oldsql + newsqlstr;
			}
			else
			{
				//找到
				newsqlstr=" where rownum<=";
				newsqlstr+=MaxRecords;
				strbufsql.append(oldsql.substring(0,i));
				strbufsql.append(newsqlstr);
				strbufsql.append(oldsql.substring(i));
				newsqlstr=strbufsql.toString();
			}
		}
		else
		{
			//插入到后面去
			strbufsql.append(oldsql.substring(0,i+7));
			// The text up to and including " where " is kept, the rownum condition and " and "
			// follow, then the rest from " where"'s trailing space.
			newsqlstr=" rownum<=";
			newsqlstr+=MaxRecords;
			newsqlstr+=" and ";
			strbufsql.append(newsqlstr);
			strbufsql.append(oldsql.substring(i+6));
			newsqlstr=strbufsql.toString();
		}
		return newsqlstr;
	}
	
	/**
	*  删除记录游标所在的记录
	*/		
	public void Delete() throws ADOException{
		// A constant filter is dropped first, so the delete works on the full cursor.
		if(filterIsConst==true){
			CursorLib=bakCursorLib;
		}
		valid_state_close();
		
		if (LockType==1)
		{
			throw new ADOException(3251,"The operation requested by the application is not supported by the provider.");
			
		}
		if (Eof||Bof)
		{
			throw new ADOException(3021,"Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
		}

		if (EditMode==4)
		{
			throw new ADOException(-2147467269,"Record is deleted");
		}
		PreparedStatement pstmt=null;
		
		int i,l;
		String strsql=null;
		
		// Any pending edit of this row is written or queued before the delete.
		saveSingle();
	
	
		// In batch mode only the count drops and EditMode becomes 4; the next saveSingle reaches
		// saveValue with mode 4 and queues the delete, and the next move unlinks the node.
		if (LockType==4)
		{
			saveValue();
			EditMode=4;
			RecordCount--;
			return;
		}
		// Without ROWIDs the row is matched on the original values of all searchable fields, as in
		// DMSQLSetPos_2.
		if (CursorLib.Is_Key_cursorlib==false)	//不用rowid, 用字段值组合删
		{
			StringBuffer str;
			str=new StringBuffer();
			str.append(new StringBuffer("Delete from ").append(valid_tbname).append(" Where ").toString());
			int cntaff=0;
			boolean is_havefd=false;
			l=fields.Count;
			Vector strack=new Vector();
			int cntstrack=0;
			for(i=0;i<l;i++)
			{
				OraField f=fields.Field[i];
				int Type=f.Type;
				if ((Type==128)||(Type==204)||(Type==205)||(Type==201))
					//二进制和长文本字段不能作为条件
					continue;
				is_havefd=true;
				if (cntaff!=0)
					str.append(" And ");
				cntaff++;	//构成关键字的字段个数
				str.append(new StringBuffer("\"").append(f.Name).append("\"").toString());
				// Types 200 and 129 treat an empty original as NULL; others use IS NULL only for
				// null.
				if ((f.Type!=200)&&(f.Type!=129))
				{
					if (f.OriginalValue == null)
						str.append(" IS NULL ");
					else
					{
						str.append( "=? ");
						cntstrack++;
						// 把这些信息保存下
						StrackfdChanged fdchanged=new StrackfdChanged();
						fdchanged.ordinalposition=i;
						fdchanged.fdposition=cntstrack;
						strack.addElement(fdchanged);
					}
				}
				else
				{
					if ((f.OriginalValue==null)||(f.OriginalValue.toString().equals("")))
					{
						str.append(" IS NULL ");
					}
					else
					{
						str.append("=? ");
						cntstrack++;
						StrackfdChanged fdchanged=new StrackfdChanged();
						fdchanged.ordinalposition=i;
						fdchanged.fdposition=cntstrack;
						strack.addElement(fdchanged);
					}
				}
			}
			// All fields are binary or long, so the row cannot be identified.
			if (! is_havefd)
				throw new ADOException(-2147467260,"The query is not updateable because it contains no searchable columns to use as a hopeful key.");
			//一定有可以作为key组合
			try {
				// Without a connection nothing is deleted and the count stays as it was.
				if (ActiveConnection==null)
					return;
				pstmt=ActiveConnection.connection.prepareStatement(str.toString());
				Bindnokey(pstmt,strack);
				NUM_Affected=pstmt.executeUpdate();
				pstmt.close();
				// When no row matched, RecordCount and EditMode keep their values.
				if (NUM_Affected==0)
					return;
			}catch (SQLException e){
				EditMode=0;
				// Cleanup
				if (pstmt!=null) 
					try { pstmt.close(); stmt.close(); rs.close();} catch (Exception ee){};
				throwADOException(e);
			}
		}
		else
		{
			//是用的rowid 来delete
			strsql=new StringBuffer("Delete from ").append(valid_tbname).append(" Where ROWID = ?").toString();
			// The key cursor deletes by the node's ROWID.
			try {
				pstmt=ActiveConnection.connection.prepareStatement(strsql);
				pstmt.setObject(1,CursorLib.CurrentOidNode.Oid);
				NUM_Affected=pstmt.executeUpdate();
				pstmt.close();
				if (NUM_Affected==0)
					return;
			}catch (SQLException e){
				EditMode=0;
				// Cleanup
				if (pstmt!=null) 
					try { pstmt.close(); stmt.close(); rs.close();} catch (Exception ee){};
				throwADOException(e);
			}
		}
		
		// The node stays linked; EditMode 4 makes the next move remove it through DeleteOidNode.
		RecordCount--;
		EditMode=4;
	}
	/**
	 * The argument is ignored; only the current record is deleted.
	 */
	public void Delete(long delpos) throws ADOException
	{
		Delete();
	}
	/**
	*  从链表中删除当前节点, 并按 POS (20 第一个, 21 当前, 22 前一个, 23 最后一个) 重新定位当前节点.
	*
	*	Method retrun: int -1FAIL 0SUCCED
	*/		
	
	int DeleteOidNode(int POS)
	{
		// valid records whether the node had neighbours on both sides; only then does mode 22 step
		// back from the node taking its place.
		boolean valid=false;
		OIDNODE bod=CursorLib.CurrentOidNode;
		if (bod==null)
			return -1;
		// With the sentinels in place a row node has both links, so this is the usual case: for A,
		// B, C, deleting B makes C current.
		if ((bod.Prev!=null)&&(bod.Next!=null))
		{
			valid=true;	//is on range ,need goto the next node
			bod.Prev.Next=bod.Next;
			bod.Next.Prev=bod.Prev;
			CursorLib.CurrentOidNode=bod.Next;
			//删除并下移
		}
		else if((bod.Prev==null)&&(bod.Next!=null))
		{
			// A node with no Prev was first, so the node after it becomes the list's first.
			bod.Next.Prev=null;
			CursorLib.CurrentOidNode=bod.Next;
			CursorLib.BOFOidNode.Next=bod.Next;
		}
		else if((bod.Prev!=null)&&(bod.Next==null))
		{
			// A node with no Next was last, so the node before it becomes the list's last.
			bod.Prev.Next=null;
			CursorLib.CurrentOidNode=bod.Prev;
			CursorLib.EOFOidNode.Prev=bod.Prev;
		}
		else if((bod.Prev==null)&&(bod.Next==null))
		{
			
			// Deleting the only node leaves an empty list and no current node.
			CursorLib.CurrentOidNode=null;
			CursorLib.EOFOidNode.Prev=null; //删除 唯 一节点
			CursorLib.BOFOidNode.Next=null;
		}
		// 21 keeps the node that took the deleted one's place; 20 and 23 jump to the first or last
		// node.
		switch (POS)
		{
			case 20:
				CursorLib.CurrentOidNode=CursorLib.BOFOidNode.Next;
				//指向链表的第一个可移动位置
				break;
			case 21:
				break;
			case 22:
				// For A, B, C, deleting B and then stepping back makes A current.
				if (valid)
					CursorLib.CurrentOidNode=CursorLib.CurrentOidNode.Prev; //指向删除位置的前一个位置
				break;
			case 23:
				CursorLib.CurrentOidNode=CursorLib.EOFOidNode.Prev;
				//指向链表的最后一个位置
				break;
			// Unknown modes return -1 and leave EditMode unchanged.
			default:
				return -1;	//失败
		}
		EditMode=0;
		return 0;	//成功
	}
	
	/**
	 * Pending edits are flushed before the field is returned, so its value belongs to the current
	 * row.
	 */
	public OraField Fields(int lIndex) throws ADOException {
		saveSingle();
		valid_state_close();
		if (fields == null) {
			throw new ADOException(3265,
					"ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
		}
		return (OraField) fields.Item(lIndex);
	}
	
	/**
	 * The setter does no state check and does not flush; setValue records the change for the next
	 * save.
	 */
	public void Fields(int lIndex, String aInNewVal) throws ADOException {
		if (fields == null) {
			throw new ADOException(3265,
					"ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
		}
		OraField field = (OraField) fields.Item(lIndex);
		if (field != null) {
			field.setValue(aInNewVal);
		}
	}
	
	public OraField Fields(String lIndex) throws ADOException {
		saveSingle();
		valid_state_close();
		if (fields == null) {
			throw new ADOException(3265,
					"ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
		}
		return (OraField) fields.Item(lIndex);
	}
	
	public void Fields(String lIndex, String aInNewVal) throws ADOException {
		if (fields == null) {
			throw new ADOException(3265,
					"ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
		}
		OraField field = (OraField) fields.Item(lIndex);
		if (field != null) {
			field.setValue(aInNewVal);
		}
	}

	// --------------ADORecordset Methods
	
	public synchronized void Find(String bstrCriteria) throws ADOException {
		// Each Find flushes pending edits and ends edit mode before searching.
		saveSingle();
		EditMode = 0;
		valid_state_close();
		if ((bstrCriteria == null) || bstrCriteria.equals("")) {
			throw new ADOException(3001,
					"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		}
		// Each call builds a new finder bound to this recordset through recordset, so no search state is
		// kept between calls.
		FINDER FR = new FINDER();
		FR.recordset = this;
		FR.FindRecord(bstrCriteria, 0L, 1);
	}
	
	/**
	 * Same as the one-argument Find, but skips lSkipRecords rows before matching.
	 */
	public synchronized void Find(String bstrCriteria, long lSkipRecords) throws ADOException {
		saveSingle();
		EditMode = 0;
		valid_state_close();
		if ((bstrCriteria == null) || bstrCriteria.equals("")) {
			throw new ADOException(3001,
					"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		}
		FINDER FR = new FINDER();
		FR.recordset = this;
		FR.FindRecord(bstrCriteria, lSkipRecords, 1);
	}
	
	public synchronized void Find(String bstrCriteria, long lSkipRecords, int lSearchDirection)
			throws ADOException {
		saveSingle();
		EditMode = 0; //不处于编辑状态
		valid_state_close();
		if ((bstrCriteria == null) || bstrCriteria.equals("")) {
			throw new ADOException(3001,
					"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		}
		FINDER FR = new FINDER();
		FR.recordset = this;
		FR.FindRecord(bstrCriteria, lSkipRecords, lSearchDirection);
	}
	
	/**
	 * Start 1 moves to the first row, 2 to the last, 0 keeps the current row; any other value
	 * throws 3001 before the search.
	 */
	public synchronized void Find(String bstrCriteria, long lSkipRecords, int lSearchDirection, int Start)
			throws ADOException {
		saveSingle();
		EditMode = 0; //不处于编辑状态
		valid_state_close();
		if ((bstrCriteria == null) || bstrCriteria.equals("")) {
			throw new ADOException(3001,
					"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		}
		if (CursorType == 2) {
			throw new ADOException(3251,
					"The operation requested by the application is not supported by the provider.");
		}
		FINDER FR = new FINDER();
		FR.recordset = this;
		// An error from repositioning, including the 3001 raised for an unknown Start, is passed
		// on without a search.
		try {
			if (Start == 1) {
				MoveFirst();
			} else if (Start == 2) {
				MoveLast();
			} else if (Start != 0) {
				throw new ADOException(3001,
						"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
			} //当启始位置为adBookmarkCurrent时为当前记录,不需要移动.	 
		} catch (ADOException E) {
			throw E;
		}
		FR.FindRecord(bstrCriteria, lSkipRecords, lSearchDirection);
	}

	/**
	 * A string Start is a bookmark, that is a 1-based position, and the search begins there.
	 */
	public synchronized void Find(String bstrCriteria, long lSkipRecords, int lSearchDirection, String Start)
			throws ADOException {
		saveSingle();
		EditMode = 0; //不处于编辑状态
		valid_state_close();
		if ((bstrCriteria == null) || bstrCriteria.equals("")) {
			throw new ADOException(3001,
					"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		}
		if (CursorType == 2) {
			throw new ADOException(3251,
					"The operation requested by the application is not supported by the provider.");
		}
		FINDER FR = new FINDER();
		FR.recordset = this;
		moveCursor_to_BookMark(Start);

		FR.FindRecord(bstrCriteria, lSkipRecords, lSearchDirection);
	}
	
	/**
	 * Returns all rows from the current one to the end.
	 */
	public Object GetRows() throws ADOException {
		return GetRows(0);
	}

	//从当前记录向下返回Rows行各字段的值,Rows为0时返回其余全部记录.
	public Object GetRows(int Rows) throws ADOException {
		// Returns a [field][row] array starting at the current row and advances the cursor once
		// per row, so afterwards it sits past the last row returned.
		valid_state_close();
		int rest, srcrest, BeginTmp, EndTmp;
		if ((fields == null) || (Eof) || (Bof)) {
			throw new ADOException(3021,
					"Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
		}
		if (CursorLocation == 2 && CursorType == 2) {
			throw new ADOException(3251,
					"The operation requested by the application is not supported by the provider.");
		}
		if (Rows < 0) {
			throw new ADOException(3219,
					"The operation requested by the application is not allowed in this context.");
		}
		// EndTmp is the current position and BeginTmp the total row count.
		if (SimpleAssign) {
			EndTmp = (int) rowcount;
		} else {
			EndTmp = (int) get_bookmark(CursorLib.CurrentOidNode);
		}
		// SimpleAssign counts rows by running the query again and reading it to the end.
		if (SimpleAssign) {
			BeginTmp = 0;
			try {
				if (rs != null) {
					rs.close();
				}
				rs = reExecute();
				while (rs.next()) {
					BeginTmp++;
				}
			} catch (SQLException E) {
			}
		} else {
			BeginTmp = (int) RecordCount;
		}

		// Counting used up rs, so the current row is fetched again at its old position.
		if (SimpleAssign) {
			dynDMFetch(10, new Integer(EndTmp).toString());
		}
		// Rows left including the current one: 10 rows at position 4 give 7, and Rows 5 limits
		// that to 5.
		srcrest = BeginTmp - EndTmp + 1;
		if (srcrest > Rows && Rows != 0) {
			rest = Rows;
		} else {
			rest = srcrest;
		}
		int fldlen = fields.Count;
		int i = 0, k = 0, m = 0;
		// Values are converted per field type by getFieldValue.
		Object[][] safearray = new Object[fldlen][rest];
		for (k = 0; k < rest; k++) {
			for (i = 0; i < fldlen; i++) {
				Object o = new Object();
				o = fields.Item(i).getValue();
				safearray[i][k] = getFieldValue(fields.Item(i).getType(), o); //得到各个域的值.
			}
			MoveNext(); //至下一条记录
		}
		return safearray;
	}
	
	/**
	 * Moves to the given start (1 first, 2 last, 0 current) and then returns rows as
	 * GetRows(Rows).
	 */
	public Object GetRows(int Rows, int Start) throws ADOException {
		if (Start == 1) {
			MoveFirst();
		} else if (Start == 2) {
			MoveLast();
		} else if (Start != 0) {
			throw new ADOException(3001,
					"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		}
		return GetRows(Rows);
	}

	//向下返回Rows行指定字段中的数据
	public Object GetRows(int Rows, int Start, Object Fields) throws ADOException {
		// Returns Rows rows of the chosen fields only, starting at the first, last or current row.
		valid_state_close();
		if (CursorLocation == 2 && CursorType == 2) {
			throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
		}
		if ((Eof) || (Bof)) {
			throw new ADOException(3021,
					"Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
		}
		// Unlike GetRows(Rows), 0 is rejected here, so a count is required.
		if (Rows <= 0) {
			throw new ADOException(3219,
					"The operation requested by the application is not allowed in this context.");
		}
		if (Start == 1) {
			MoveFirst();
		} else if (Start == 2) {
			MoveLast();
		} else if (Start != 0) {
			throw new ADOException(3001,
					"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		}
		return getRowsValue(Rows, Fields);
	}
	
	/**
	 * Moves to the bookmark first, so GetRows starts there.
	 */
	public Object GetRows(int Rows, String Start) throws ADOException {
		moveCursor_to_BookMark(Start);
		return GetRows(Rows);
	}

	//向下返回Rows行指字段中的数据
	public Object GetRows(int Rows, String Start, Object Fields) throws ADOException {
		// Same as the int-start form, with the start given as a bookmark.
		valid_state_close();
		if (CursorLocation == 2 && CursorType == 2) {
			throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
		}
		if ((Eof) || (Bof)) {
			throw new ADOException(3021,
					"Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
		}
		if (Rows <= 0) {
			throw new ADOException(3219,
					"The operation requested by the application is not allowed in this context.");
		}
		moveCursor_to_BookMark(Start);
		return getRowsValue(Rows, Fields);
	}
	
	/**
	 * Only string format 2 is supported; the defaults are tab between columns, newline between
	 * rows and an empty string for null.
	 */
	public Object GetString() throws ADOException {

		return (Run_getString(2, -1, "\t", "\n", ""));
	}
	
	public Object GetString(int StringFormat) throws ADOException {
		// Formats other than 2 throw 3001.
		if (StringFormat != 2) {
			throw new ADOException(3001,
					"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		} else {
			return (Run_getString(2, -1, "\t", "\n", ""));
		}
	}

	public Object GetString(int StringFormat, int NumRows) throws ADOException {
		if (StringFormat != 2) {
			throw new ADOException(3001,
					"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		} else {
			// NumRows -1 means all rows; 0 or anything below -1 throws 3219.
			if (NumRows == 0 || NumRows < -1) {
				throw new ADOException(3219, "The operation requested by the application is not allowed in this context.");
			} else {
				return (Run_getString(2, NumRows, "\t", "\n", ""));
			}
		}
	}
	
	public Object GetString(int StringFormat, int NumRows, String ColumnDelimeter)
			throws ADOException {
		if (StringFormat != 2) {
			throw new ADOException(3001,
					"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		} else {
			if (NumRows == 0 || NumRows < -1) {
				throw new ADOException(3219, "The operation requested by the application is not allowed in this context.");
			} else {
				if (ColumnDelimeter == null || (ColumnDelimeter.equals(""))) {
					ColumnDelimeter = "\t"; //缺省状态
				}
				return (Run_getString(2, NumRows, ColumnDelimeter, "\n", ""));
			}
		}
	}
	
	public Object GetString(int StringFormat, int NumRows, String ColumnDelimeter,
			String RowDelimeter) throws ADOException {
		if (StringFormat != 2) {
			throw new ADOException(3001,
					"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		} else {
			if (NumRows == 0 || NumRows < -1) {
				throw new ADOException(3219, "The operation requested by the application is not allowed in this context.");
			} else {
				if (ColumnDelimeter == null || (ColumnDelimeter.equals(""))) {
					ColumnDelimeter = "\t";
				}
				if (RowDelimeter == null || (RowDelimeter.equals(""))) {
					RowDelimeter = "\n";
				}
				return (Run_getString(2, NumRows, ColumnDelimeter, RowDelimeter, ""));
			}
		}
	}
	
	public Object GetString(int StringFormat, int NumRows, String ColumnDelimeter,
			String RowDelimeter, String NullExpr) throws ADOException {
		if (StringFormat != 2) {
			throw new ADOException(3001,
					"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		} else {
			if (NumRows == 0 || NumRows < -1) {
				throw new ADOException(3219, "The operation requested by the application is not allowed in this context.");
			} else {
				if (ColumnDelimeter == null || (ColumnDelimeter.equals(""))) {
					ColumnDelimeter = "\t";
				}
				if (RowDelimeter == null || (RowDelimeter.equals(""))) {
					RowDelimeter = "\n";
				}
				if (NullExpr == null || (NullExpr.equals(""))) {
					NullExpr = "";
				}
				return (Run_getString(2, NumRows, ColumnDelimeter, RowDelimeter, NullExpr));
			}
		}
	}
	
	/**
	 * Moves NumRows relative to the current bookmark: from position 3, Move(2) goes to 5 and
	 * Move(-5) gives -2, which only sets Bof.
	 */
	public void Move(int NumRows) throws ADOException {
		saveSingle();
		EditMode = 0; //不处于编辑状态
		valid_state_close_2();
		// Forward-only cursors refuse negative moves, and the error is also appended to the
		// connection's errors.
		if (CursorType == 0 && (NumRows < 0)) {
			SQLException EW = new SQLException("The rowset does not support fetching backwards.",
					"", -2147217884);
			ActiveConnection.GetErrors().append(new HError(EW, null));
			throw new ADOException(-2147217884, "The rowset does not support fetching backwards.");
		}
		long tmp;
		if (SimpleAssign) {
			tmp = rowcount;
		} else {
			tmp = get_bookmark(CursorLib.CurrentOidNode);
		}
		long res = tmp + NumRows;
		// Results below 1 only set Bof and leave the current row in place.
		if (res < 1) {
			Bof = true;
			return;
		} else {
			moveCursorPosition(res);
		}
	}

	//向前或者向后移动指针到达指定的记录位置
	public void Move(int NumRows, int Start) throws ADOException {
		// The start (1 first, 2 last, 0 current) is applied before the relative move.
		saveSingle();
		EditMode = 0; //不处于编辑状态
		valid_state_close_2();
		if (Start == 1) {
			MoveFirst();
		} else if (Start == 2) {
			MoveLast();
		} else if (Start != 0) {
			throw new ADOException(3001,
					"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		}
		Move(NumRows);
	}
	
	/**
	 * The bookmark becomes current first, and the move is counted from it.
	 */
	public void Move(int NumRows, String Start) throws ADOException {
		saveSingle();
		EditMode = 0; //不处于编辑状态
		valid_state_close_2();
		setBookmark(Start);
		Move(NumRows);
	}

	//将读指针指向第一条记录
	public void MoveFirst() throws ADOException {
		// valid_state_close_2 lets an OpenSchema recordset move even while its State is 0.
		valid_state_close_2();
		mMOVERECORD(12);
	}

	//将读指针指向最后一条记录
	public void MoveLast() throws ADOException {
		// Forward-only cursors refuse this before the state is even checked.
		if (CursorType == 0) {
			SQLException EW = new SQLException("The rowset does not support fetching backwards.",
					"", -2147217884);
			ActiveConnection.GetErrors().append(new HError(EW, null));
			throw new ADOException(-2147217884, "The rowset does not support fetching backwards.");
		}
		valid_state_close_2();
		mMOVERECORD(15);
	}

	//向前移动游标一个单位
	public void MoveNext() throws ADOException {
		// A move past the last row sets Eof through mMOVERECORD.
		valid_state_close_2();
		mMOVERECORD(13);
	}

	//向后移动游标一个单位
	public void MovePrevious() throws ADOException {
		valid_state_close_2();
		mMOVERECORD(14);
	}
	
	/**
	 * Opens the next result of the same procedure as a new recordset, running the call again with
	 * the next index; once NOprocrs passes NOproc it returns null.
	 */
	public ADORecordset NextRecordSet() throws ADOException {
		saveSingle();
		EditMode = 0; //不处于编辑状态
		valid_state_close();
		// Non-procedure recordsets have NOproc 0 and always return null.
		if (NOproc > 0) {
			NOprocrs++;
			if (NOprocrs > NOproc) {
				return null;
			} else {
				OraRecordSet cone = new OraRecordSet();
				cone.Source = Source;
				cone.CursorType = CursorType;
				cone.LockType = LockType;
				cone.CmdType = CmdType;
				cone.ActiveConnection = ActiveConnection;
				cone.ActiveCommand = ActiveCommand;
				cone.NUM_Affected = -1; //无影响
				cone.isString = false; //处于PROC中
				cone.NOproc = NOproc;
				cone.NOprocrs = NOprocrs;
				cone.StartProc(NOprocrs);
				return (ADORecordset) cone;
			}
		} else { //无返回空值
			return null;
		}
	}
	
	public ADORecordset NextRecordSet(int RecordsAffected) throws ADOException {
		saveSingle();
		EditMode = 0; //不处于编辑状态
		valid_state_close();
		if (RecordsAffected < 0) {
			throw new ADOException(3001,
					"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		}
		return NextRecordSet();
	}
	
	/**
	 * Reopens with the current Source and connection; the count of open recordsets on the
	 * connection grows only after Start succeeds.
	 */
	public void Open() throws ADOException {
		valid_state_open();
		// With no connection, a recordset with fields already built is let through.
		if (ActiveConnection == null && (fields == null || (fields != null && fields.Count == 0))) {
			throw new ADOException(3709,
					"The application requested an operation on an object with a reference to a closed or invalid Connection object.");
		}
		isString = false;
		Start();
		ActiveConnection.rsCount++;
	}
	
	public void Open(String Source) throws ADOException {
		valid_state_open();
		// An empty source with a connection present is a type mismatch.
		if (((Source == null) || (Source.trim().equals(""))) && ActiveConnection != null) {
			throw new ADOException(-2147352571, "Type mismatch.");
		}
		if (ActiveConnection == null && (fields == null || (fields != null && fields.Count == 0))) {
			throw new ADOException(3709,
					"The application requested an operation on an object with a reference to a closed or invalid Connection object.");
		}
		this.Source = Source;
		isString = false;
		Start();
		ActiveConnection.rsCount++;
	}
	
	/**
	 * A given connection must be an HConnection and replaces the stored one; a closed connection
	 * throws 3265.
	 */
	public void Open(String Source, ADOConnection ActiveConnection) throws ADOException {
		valid_state_open();
		if (((Source == null) || (Source.trim().equals("")))
				&& (this.ActiveConnection != null || ActiveConnection != null)) {
			throw new ADOException(-2147352571, "Type mismatch.");
		}
		if (ActiveConnection == null && this.ActiveConnection == null
				&& (fields == null || fields.Count == 0)) {
			throw new ADOException(3709,
					"The application requested an operation on an object with a reference to a closed or invalid Connection object.");
		}
		// A non-null argument replaces any connection already held, and it must be an HConnection.
		if (ActiveConnection != null)
			this.ActiveConnection = (HConnection) ActiveConnection;
		// State 0 means the connection is closed.
		if (this.ActiveConnection.State == 0) {
			throw new ADOException(3265,
					"ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
		}
		isString = false;
		this.Source = Source;
		Start();
		this.ActiveConnection.rsCount++;
	}
	
	public void Open(String Source, ADOConnection ActiveConnection, long CursorType)
			throws ADOException {
		setCursorType(CursorType);
		Open(Source, ActiveConnection);
	}
	
	public void Open(String Source, ADOConnection ActiveConnection, long CursorType, long LockType)
			throws ADOException {
		setCursorType(CursorType);
		setLockType(LockType);
		Open(Source, ActiveConnection);
	}
	
	/**
	 * Options become the command type; lock type 0 is turned into 1 before validation.
	 */
	public void Open(String Source, ADOConnection ActiveConnection, long CursorType, long LockType,
			long Options) throws ADOException {
		setCursorType(CursorType);
		if (LockType == 0) {
			LockType = 1;
		}
		setLockType(LockType);
		CmdType = Options;
		Open(Source, ActiveConnection);
	}
	
	/**
	 * Opens a new HConnection from the string, so this recordset owns it; destroy closes it
	 * because isString is true.
	 */
	public void Open(String Source, String ActiveConnection) throws ADOException {
		valid_state_open();
		if ((ActiveConnection == null) && (fields == null || (fields != null && fields.Count == 0)) && (this.ActiveConnection == null)) {
			throw new ADOException(3709,
					"The application requested an operation on an object with a reference to a closed or invalid Connection object.");
		}
		isString = true; //参数是字符参数，通过连接字符串。
		if (ActiveCommand != null) {
			ActiveCommand = null;
		}
		// Any command set earlier has already been dropped, so Start runs the source without bound
		// parameters.
		this.ActiveConnection = new HConnection();
		this.ActiveConnection.Open(ActiveConnection);
		this.Source = Source;
		Start();
		this.ActiveConnection.rsCount++;
	}
	
	public void Open(String Source, String ActiveConnection, long CursorType) throws ADOException {
		setCursorType(CursorType);
		Open(Source, ActiveConnection);
	}
	
	public void Open(String Source, String ActiveConnection, long CursorType, long LockType)
			throws ADOException {
		setCursorType(CursorType);
		setLockType(LockType);
		Open(Source, ActiveConnection);
	}
	
	public void Open(String Source, String ActiveConnection, long CursorType, long LockType,
			long Options) throws ADOException {
		setCursorType(CursorType);
		if (LockType == 0) {
			LockType = 1;
		}
		setLockType(LockType);
		CmdType = Options;
		Open(Source, ActiveConnection);
	}

	//返回指定的属性
	public HProperty Properties(int Index) throws ADOException {
		// Properties are created on demand and refreshed from this recordset when it is open.
		if (properties == null) {
			properties = new HProperties();
		}
		if (State == 1) {
			properties.Assgn(this);
		}
		return (HProperty) properties.vProp.elementAt(Index);
	}
	
	public HProperty Properties(String Index) throws ADOException {
		if (properties == null) {
			properties = new HProperties();
		}
		if (State == 1) {
			properties.Assgn(this);
		}
		// Names are matched case-insensitively; no match throws 3265.
		int tmpint = properties.vProp.size();
		int i;
		for (i = 0; i < tmpint; i++) {
			HProperty prop = (HProperty) properties.vProp.elementAt(i);
			if (prop.name.equalsIgnoreCase(Index)) {
				return prop;
			}
		}
		if (i == tmpint) {
			throw new ADOException(3265,
					"ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
		}
		return null;
	}

	//Requery方法通过重新执行创建RECORDSET的查询而更新记录集的数据。
	public void Requery() throws ADOException {
		// Refused for schema recordsets and ones opened from a command; otherwise it closes and
		// reopens with the same source.
		EditMode = 0;
		if (isOpenSchema || ActiveCommand != null) {
			throw new ADOException(-2147217908, "No command has been set for the command object.");
		}
		Close(); //关闭数据集
		// Start had rewritten a table command's Source into a SELECT, so the bare table name is
		// put back before reopening.
		if (CmdType == 2) { //表
			Source = valid_tbname;
		}
		Eof = false;
		Bof = false;
		Open(Source);
	}
	public void Resync() throws ADOException {
		Resync(1);
	}

	/**
	 * Mode 1 reloads the current row, 2 rebuilds the cursor from FilterSQL, 3 rebuilds it from the
	 * cursor's own SQL; the last two return to the same numeric bookmark afterwards.
	 */
	public void Resync(int AffectRecords) throws ADOException {
		saveSingle();
		EditMode = 0;
		long bookmark;
		String Save_lastTBname;
		valid_state_close();
		if (CursorType == 2)
			throw new ADOException(3251,
					"The operation requested by the application is not supported by the provider.");
		// The position is saved before rebuilding, so the same row number can be restored.
		bookmark = get_bookmark(CursorLib.CurrentOidNode);
		Save_lastTBname = CursorLib.name;
		if (AffectRecords == 1) {
			if (SimpleAssign)
				dynDMFetch(10, new Long(rowcount).toString());
			else
				execute_preparedQuery(FetchSQL);
		} else if (AffectRecords == 2) {
			// Without an applied criteria filter, mode 2 does nothing.
			if (FilterSQL == null || FilterSQL.equals(""))
				return;
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}

			} catch (SQLException e) {
			}
			CursorLib = CreateCursorLib(FilterSQL, null);
			if (CursorLib == null)
				throw new ADOException(3219,
						"The operation requested by the application is not allowed in this context.");

			// Rounded-up page count: 25 rows with page size 10 give 3 pages; 0 rows still count as
			// 1 page.
			if (RecordCount % PageSize > 0)
				PageCount = RecordCount / PageSize + 1;
			else
				PageCount = RecordCount / PageSize;
			if (PageCount == 0)
				PageCount = 1;

			moveCursorPosition(bookmark);
		} else if (AffectRecords == 3) {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}

			} catch (SQLException e) {
			}
			// CursorLib.name is the SQL the cursor was built from.
			CursorLib = CreateCursorLib(Save_lastTBname, null);
			if (CursorLib == null)
				throw new ADOException(3219,
						"The operation requested by the application is not allowed in this context.");
			if (RecordCount % PageSize > 0)
				PageCount = RecordCount / PageSize + 1;
			else
				PageCount = RecordCount / PageSize;
			if (PageCount == 0)
				PageCount = 1;

			moveCursorPosition(bookmark);
		} else
			throw new ADOException(3001,
					"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
	}

	/**
	 * Joins field values from the current row onward; the first row comes from the fields, the
	 * rest from DMFetch moves. rows -1 never equals k, so it runs to the end and sets Eof.
	 */
	private Object Run_getString(int cols, int rows, String colDelim,
			String rowDelim, String nullExpr) throws ADOException {
		valid_state_close();
		if (fields == null || Eof || Bof)
			throw new ADOException(3021,
					"Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");

		String rvResult = "";
		String Temp;
		int k = 0;
		int m = fields.Count;

		// binary and long binary fields are written as nullExpr
		for (int i = 0; i < m; i++) {
			if (fields.Field[i].Type != 128 && fields.Field[i].Type != 204
					&& fields.Field[i].Type != 205
					&& fields.Field[i].Value != null)
				Temp = fields.Field[i].Value.toString();
			else
				Temp = null;

			if (Temp == null)
				Temp = nullExpr;
			if (i != m - 1)
				rvResult += Temp + colDelim;
			else
				rvResult += Temp;
		}
		rvResult += rowDelim;
		// A row count of 1 returns only the current row and leaves the cursor there.
		if (++k == rows)
			return rvResult;

		// Later rows are read through DMFetch directly, whatever SimpleAssign holds.
		int ret = DMFetch(13, null);
		m = fields.Count;
		while (ret != 100) {
			for (int i = 0; i < m; i++) {
				if (fields.Field[i].Type != 128 && fields.Field[i].Type != 204
						&& fields.Field[i].Type != 205
						&& fields.Field[i].Value != null)
					Temp = fields.Field[i].Value.toString();
				else
					Temp = null;

				if (Temp == null)
					Temp = nullExpr;
				if (i != m - 1)
					rvResult += Temp + colDelim;
				else
					rvResult += Temp;
			}
			k++;
			rvResult += rowDelim;
			ret = DMFetch(13, null);
			// Eof is set when the move runs past the last row, so the cursor is left at the end.
			if (ret == 100)
				Eof = true;
			if (k == rows)
				return rvResult;
		}

		return rvResult;
	}

	/**
	 * The no-argument forms do nothing.
	 */
	public void Save() throws ADOException {

	}

	public void Save(int NoUseed) throws ADOException {
	}

	public void Save(String strFileName) throws ADOException {
		Save(strFileName, 0);
	}

	/**
	 * Pending edits are flushed first, then ADOTools.pubSave writes the recordset.
	 */
	public void Save(String strFileName, int PersistFormat)
			throws ADOException {
		saveSingle();
		valid_state_close();
		new ADOTools().pubSave(strFileName, PersistFormat, this);
	}

	/**
	 * Opens the recordset: resets the buffer cursors, works out the SQL from Source and CmdType,
	 * adds Sort, MaxRecords and Filter, executes it, builds CursorLib and moves to the first row.
	 * Procedure sources go to StartProc instead.
	 */
	void Start() throws ADOException {
		filterCursorLib.BOFOidNode = new OIDNODE(null);
		filterCursorLib.EOFOidNode = new OIDNODE(null);
		filterCursorLib.BOFOidNode.Next = null;
		filterCursorLib.CurrentOidNode = new OIDNODE(null);

		bufCursorLib.BOFOidNode = new OIDNODE(null);
		bufCursorLib.EOFOidNode = new OIDNODE(null);
		bufCursorLib.BOFOidNode.Next = null;
		bufCursorLib.CurrentOidNode = new OIDNODE(null);

		ADOTools tool = new ADOTools();
		// Any driver other than the Oracle class marks this recordset as using the ODBC bridge,
		// and also sets the OraTools flag.
		String connectstring = tool.filterBlank(ActiveConnection.ConnectionString);
		String ActiveConnection_driver = tool.getDriverName(connectstring, connectstring.toLowerCase());
		String JDBC_DRIVERNAME = "oracle.jdbc.driver.OracleDriver";
		if (!ActiveConnection_driver.equals(JDBC_DRIVERNAME)) {
			is_jdbcodbc = true;
			OraTools.is_jdbcodbc_driver = true;
		}
		proc = false;
		NUM_Affected = -1;
		StringBuffer between_from_where = new StringBuffer();
		boolean exe = false;
		String sql = Source;

		// Batch locking on location 2 is run on client location 3, and the requested cursor type
		// is remembered for getCursorType.
		if ((CursorLocation == 2) && (LockType == 4)) {
			blocation = true;
			bcurtype = CursorType;
			CursorLocation = 3;
		}
		switch ((int) CmdType) {
		case -1:
		case 0:
		case 1:
		case 8:
		case 16:
			// A source that resolves to a procedure name is run by StartProc.
			if (ADOTools.procname(Source) != null) {
				StartProc(-1);
				return;
			}
			if (Source.equals(""))
				sql = null;
			else {
				// A bare table name is probed and turned into "select * from" it; other text
				// passes unchanged or is flagged as a procedure.
				if (CmdType != 1)
					Source = Verify_TbnameSQLsent(Source);
				sql = Source;
			}
			// Converted by convtoqbe before the table part is extracted.
			sql = convert.Compatible(this, sql);
			// Distin_Numoftbs fills between_from_where with the table text, which becomes the
			// target table of later DML.
			numtbsid = OraTools.Distin_Numoftbs(sql, between_from_where);
			valid_tbname = between_from_where.toString().trim();
			break;
		case 2:
		case 512:
			// -10 marks a single-table source, which lets CreateCursorLib build a ROWID cursor.
			numtbsid = -10;
			valid_tbname = Source.trim();// don't change lower case;
			// A name without spaces becomes "SELECT * FROM name"; text with spaces is used as a
			// statement.
			if (valid_tbname.indexOf(' ') == -1) {
				sql = "SELECT * FROM " + valid_tbname;
				Source = sql;
			} else
				sql = Source;
			Source = sql;
			break;
		case 4:
			StartProc(-1);
			return;
		// Type 128 runs Source as given, with no table name worked out.
		case 128:
			break;
		default:
			throw new ADOException(3001,
					"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		}
		String old_ExcuteSQL = null;
		// orgExeSQL keeps the SQL before Sort, MaxRecords and Filter, which setSort later starts
		// from.
		ExecuteSQL = sql;
		orgExeSQL = sql;
		old_ExcuteSQL = ExecuteSQL;
		old_ExcuteSQL.toLowerCase();
		if (proc) {
			StartProc(-1);
			return;
		}
		// Order of rewriting: ORDER BY is added first, then the rownum limit goes into the WHERE,
		// then the filter.
		if (!Sort.equals("")) {
			// add order by
			ExecuteSQL = getExecuteSQL();
		}
		if (MaxRecords > 0 && CursorType != 2) {
			ExecuteSQL = DealMaxRecords(ExecuteSQL);

		}
		// Constant filters are not SQL, so they are skipped here and applied to the built cursor
		// below.
		if (!Filter.equals("0") && !filterIsConst) {
			ExecuteSQL = getExecuteSQL_1();
		}
		// When metadata was already read (for example by saveSingle while closed), the query is
		// not run again, and the rs left then is reused.
		if (!Retrievedfds)
			try {
				if (ActiveCommand != null) {
					ActiveCommand.Num_Quest = ADOTools.getNum_Quest(
							ExecuteSQL);
					if (ActiveCommand.Num_Quest == 0) {
						stmt = ActiveConnection.connection.createStatement();
						exe = stmt.execute(ExecuteSQL);// SELECT
					} else {
						ActiveCommand.Parameters = ActiveCommand
								.getParameters();
						pstmt = ActiveConnection.connection
								.prepareStatement(ExecuteSQL);
						BindParams(pstmt);
						exe = pstmt.execute();
					}
				} else {
					stmt = ActiveConnection.connection.createStatement();
					exe = stmt.execute(ExecuteSQL);// SELECT
				}
				Retrievedfds = true;
				// An update count instead of a result set leaves the record set closed, with
				// NUM_Affected holding the count.
				if (exe == false) {
					if (stmt != null)
						NUM_Affected = stmt.getUpdateCount();
					else
						NUM_Affected = pstmt.getUpdateCount();
					if (stmt != null) {
						stmt.close();
						stmt = null;
					} else if (pstmt != null) {
						pstmt.close();
						pstmt = null;
					}

					fields = new OraFields();
					State = 0;
					Bof = true;
					Eof = true;
					return;

				} else {
					if (stmt != null)
						rs = stmt.getResultSet();
					else
						rs = pstmt.getResultSet();
					newField(rs.getMetaData());
				}
			} catch (SQLException e) {

				throwADOException(e);
			}

		// Builds the cursor from the same result set, so the query runs once.
		CursorLib = CreateCursorLib(ExecuteSQL, rs);
		if (CursorLib == null)
			throw new ADOException(3219,
					"The operation requested by the application is not allowed in this context.");

		checkCursorLib();
		// Reapplies a filter set while closed, including constant filters.
		if (!Filter.equals("0"))
			setFilter(Filter);
		State = 1;

	}

	/**
	 * Builds a JDBC call escape for the procedure from its parameters, runs it, fills output
	 * parameters and builds a value cursor from the returned result set or REF CURSOR. recursively
	 * -1 is the first call; NextRecordSet passes a result index.
	 */
	void StartProc(int recursively) throws ADOException {
		int ifretnum = -1;// index of the return value parameter
		proc = true;
		String ExactName;
		HParameters ArrayParms = null;
		if (ActiveCommand != null)
			ArrayParms = ActiveCommand.getParameters();

		// build the JDBC call escape
		ExactName = Source;
		long Verify_result = 0;
		boolean find = false;// find cursor result
		// A source already in braces is rebuilt only when its placeholder count differs from the
		// parameter count.
		if (Source.indexOf('{') != -1 && Source.indexOf('}') != -1) {

			Verify_result = ADOTools.getNum_Quest(
					Source);
			// For procedure P with three parameters, the first a return value, this gives "{ ? =
			// call P(?,?)}".
			if (ArrayParms != null && Verify_result != ArrayParms.getCount()) {
				String ReturnStr = ADOTools.procname(Source);
				if (ReturnStr != null) {
					int num_parameter = ArrayParms.vParm.size();
					ExactName = "{ ";
					if (((HParameter) (ArrayParms.vParm
							.elementAt(0))).Direction == 4) {
						ExactName += "? = call ";
						num_parameter--;
					} else
						ExactName += "call ";
					ExactName += ReturnStr;
					if (num_parameter > 0)
						ExactName += "(?";
					int j;
					for (j = 1; j < num_parameter; j++) {
						ExactName += ",?";
					}
					if (num_parameter > 0)
						ExactName += ")";
					ExactName += "}";
				}
			}
		} else {
			// No parameters: "{ call P}".
			int num_parameter = 0;

			if (ActiveCommand == null || ArrayParms == null
					|| (Verify_result = ArrayParms.getCount()) == 0) {
				ExactName = "{ call " + Source + "}";
			}

			else {
				num_parameter = ArrayParms.vParm.size();
				// A return parameter is found anywhere in the list, and ifretnum records its
				// index.
				for (int i = 0; i < num_parameter; i++) {
					if (((HParameter) (ArrayParms.vParm
							.elementAt(i))).Direction == 4) {
						ExactName = "{call " + Source;
						ifretnum = i;
					}
				}
				// Without a return value: "{call P(?,?)}" for two parameters.
				if (ifretnum == -1 && Source.indexOf("(") == -1) {
					ExactName = "{call " + Source;

					if (num_parameter >= 1) {
						ExactName += "(";
					}
					for (int i = 0; i < num_parameter; i++) {
						HParameter HParam = (HParameter) ArrayParms.vParm
								.elementAt(i);
						ExactName += "?";
						if (i != num_parameter - 1)
							ExactName += ",";
					}
					if (num_parameter >= 1) {
						ExactName += ")";
					}
				} else {
					// With a return value the list skips it: parameters ret, a, b give "{call
					// P(?,?)}".
					if (Source.indexOf("(") == -1) {
						if (num_parameter >= 1) {
							ExactName += "(";
						}
						for (int i = 0; i < num_parameter; i++) {
							if (i != ifretnum) {
								HParameter HParam = (HParameter) ArrayParms.vParm
										.elementAt(i);

								ExactName += "?";
								if (i != num_parameter - 1)
									ExactName += ",";
							}
						}

						if (num_parameter >= 1) {
							ExactName += ")";
						}
					} else {
						// A source that already has an argument list is used as ExactName stands,
						// with "{call " in front.
						ExactName = "{call " + ExactName;
					}

				}
				ExactName += "}";

			}
		}
		ResultSet tempset = null;
		ResultSetMetaData org_rset_data = null;

		String ProcSQL = ExactName;
		// A call escape that does not yield a procedure name throws 3001.
		if (ADOTools.procname(ProcSQL) == null) {
			throw new ADOException(3001,
					"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		}
		int pcount = 0;

		if (ArrayParms != null)
			pcount = ArrayParms.Count;
		try {
			if (cstmt != null)
				cstmt.close();
			boolean exe;
			if (pcount != 0) {
				cstmt = ActiveConnection.connection.prepareCall(ProcSQL);
				int len = ArrayParms.vParm.size();
				HParameter HParam;
				HParam = null;
				int cursornumber = 0;

				// Out, in-out and return parameters are registered; cursor parameters use the
				// Oracle cursor type unless the ODBC bridge is in use.
				for (int i = 0; i < len; i++) {
					HParam = (HParameter) ArrayParms.vParm.elementAt(i);
					if ((HParam.Direction == 2)
							|| (HParam.Direction == 3)
							|| (HParam.Direction == 4))
						if (HParam.isCursor && !is_jdbcodbc) {
							// Oracle REF CURSOR out parameter
							cursornumber = i + 1;
							cstmt.registerOutParameter(cursornumber, -10);
						} else {
							int OType = ADOTools.convertADOTypeToJDBC(
									HParam.Type);
							cstmt.registerOutParameter(i + 1, OType);
						}
				}

				int BindParamNum = 0;

				BindParamsCall(cstmt);

				// execute returns true when the first result is a result set.
				exe = cstmt.execute();

				// No result set: out values are read, and cursor parameters keep the returned
				// result set object as their Value.
				if (!exe) {
					int len_1 = ArrayParms.Count;
					for (int j = 0; j < len_1; j++) {
						int i = j;

						HParam = (HParameter) ArrayParms.vParm.elementAt(j);
						if ((HParam.Direction == 2)
								|| (HParam.Direction == 3)
								|| (HParam.Direction == 4))
							if (!(HParam.isCursor)) {
								Object value_1 = cstmt.getObject(i + 1);
								if (value_1 != null)
									HParam.Value = value_1.toString();
							} else {
								find = true;
								Object value = cstmt.getObject(i + 1);
								HParam.Value = value;
							}
					}
					// Fields come from the REF CURSOR of the last cursor parameter registered.
					if (find) {
						tempset = (ResultSet) ((HParameter) ArrayParms.vParm
								.elementAt(cursornumber - 1)).Value;
						org_rset_data = (tempset).getMetaData();
						newField(org_rset_data);
						org_rset_data = null;
					}

				}
				if (exe) {

					// First call with a result set: out values are read, and the REF CURSOR or the
					// statement's result set supplies the rows.
					if (recursively == -1) {

						int len_1 = ArrayParms.Count;

						for (int j = 0; j < len_1; j++) {
							int i = j;

							HParam = (HParameter) ArrayParms.vParm.elementAt(j);
							if ((HParam.Direction == 2)
									|| (HParam.Direction == 4)
									|| (HParam.Direction == 3)) {
								if (!HParam.isCursor)
									HParam.Value = cstmt.getString(i + 1);
								else {
									if (is_jdbcodbc)
										HParam.Value = cstmt.getResultSet(); // jdbc odbc driver
									else {
										find = true;
										HParam.Value = cstmt
												.getObject(i + 1);
									}
								}
							}
						}
						if (find)
							tempset = (ResultSet) ((HParameter) ArrayParms.vParm
									.elementAt(cursornumber - 1)).Value;
						else
							tempset = cstmt.getResultSet();
						org_rset_data = (tempset).getMetaData();
						newField(org_rset_data);
						org_rset_data = null;

					}

					else {
						int num_1 = 0;
						org_rset_data = (tempset).getMetaData();
						while (tempset.next()) {
						}
						int len_3 = ArrayParms.Count;

						for (int j = 0; j < len_3; j++) {
							int i = j;

							HParam = (HParameter) ArrayParms.vParm.elementAt(j);
							if ((HParam.Direction == 2)
									|| (HParam.Direction == 4)
									|| (HParam.Direction == 3))
								HParam.Value = cstmt.getString(i + 1);
						}

						newField(org_rset_data);
						org_rset_data = null;

					}
				}

				else {
					// Further results are scanned until a result set turns up; if there is none,
					// the recordset opens with State 1, no fields and both flags set.
					while (cstmt.getMoreResults() || cstmt.getUpdateCount() != -1) {
						if (cstmt.getUpdateCount() == -1) {
							tempset = cstmt.getResultSet();
							break;
						}
					}
					if (tempset == null) {
						Eof = true;
						Bof = true;

						State = 1;
						fields = new OraFields();
						return;
					}
					org_rset_data = (tempset).getMetaData();
					newField(org_rset_data);
					org_rset_data = null;

				}

			} else {
				// No parameters: the call is run directly, and one that returns no result set
				// opens empty.
				cstmt = ActiveConnection.connection.prepareCall(ProcSQL);
				boolean exist = false;
				if (!cstmt.execute()) {
					Eof = true;
					Bof = true;
					cstmt.close();
					State = 1;
					fields = new OraFields();
					return;
				}
				tempset = cstmt.getResultSet();
				org_rset_data = tempset.getMetaData();
				newField(org_rset_data);
				org_rset_data = null;
				if (tempset == null) {
					Eof = true;
					Bof = true;

					State = 1;
					fields = new OraFields();
					return;
				}
			}
			if (org_rset_data != null) {
				String str = org_rset_data.getTableName(1);
				tbName = valid_tbname = str;

			}
			// The rows are read into a value cursor, after which paging and the first-row fetch
			// follow.
			CursorLib = CreateCursorLib_PRC(tempset);
			if (CursorLib == null)
				throw new ADOException(3219,
						"The operation requested by the application is not allowed in this context.");
			checkCursorLib();
			State = 1;
		} catch (SQLException e) {

			throwADOException(e);
		}
	}

	/**
	 * Answers a capability query from cursor and lock type; a closed recordset supports nothing.
	 */
	public boolean Supports(long CursorOptions) throws ADOException
    {
        boolean bRet = false;
        if (State == 0)
            return false;
        // Options 256, 8192 and 131072 hold only for cursor types 1 and 3.
        switch((int)CursorOptions)
		{
        case 256:
        case 8192:
        case 131072:
         	 {
				 switch((int)CursorType)
				 {
					 case 1:
					 case 3:
						bRet =true;
						break;
					 default:
						break;//其它默认为FALSE
				 }
			 }
           break;
        // Option 512 holds for every cursor type but forward-only 0.
        case 512:
         {
             if (CursorType!= 0)
                 bRet =true;

         }
            break;
        // These edit options hold for any lock type other than 1; 16778240 also needs a connection
        // whose Mode is not 1.
        case 65536:
        case 16779264:
        case 16809984:
		       if(LockType != 1) bRet =true;
		       break;
		case 16778240:
        {
			if( ActiveConnection != null && ActiveConnection.Mode != 1 && LockType != 1)
				bRet = true;
        }break;
		default:
            break;
        }
        return bRet;
    }

    /**
     * Writes the current row's pending edit; in batch mode it is queued instead, and a new row is
     * allowed even at EOF.
     */
    public void Update() throws ADOException
    {
        valid_state_close();
        if(LockType == 1)
            throw new ADOException(3251,"The operation requested by the application is not supported by the provider.");
        if((EditMode != 2) && (Eof || Bof))
            throw new ADOException(3021,"Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
        else {
            // Batch mode keeps the prior mode so saveValue can tell a delete followed by an
            // update.
            if (LockType == 4) {
				PrevEditMode = EditMode;
				saveValue();
				EditMode = 0;
				return;
			}
            // Mode 0 has nothing to write.
            if(EditMode != 0)
            {
                    DMSQLSetPos_2();
            }
            EditMode = 0;
        }
    }

    /**
     * Assigns the given values to the named or numbered fields, then saves the row at once or
     * queues it; this is not allowed while a new row is pending.
     */
    public void Update(Object Fields, Object Values) throws ADOException
    {
        valid_state_close();
        if(LockType == 1)
            throw new ADOException(3251,"The operation requested by the application is not supported by the provider.");
        // A pending AddNew must be finished with Update() first.
        if(EditMode == 2)
            throw new ADOException(-2147217893,"Provider cannot determine identity for newly inserted rows.");
        if( Eof || Bof)
            throw new ADOException(3021,"Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
        EditMode = 1;
        OraField localOraField = null;
        if(Fields.getClass().isArray())
        {
			if(!Values.getClass().isArray())
				throw new ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
			int p1 = Array.getLength(Fields);
            int r = Array.getLength(Values);
			if(p1 != r)
				throw new ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
            for (int i=0; i<p1; i++) {
                Object tmp=null;
                Object obj = Array.get(Fields,i);
                if(obj == null)
                        throw new ADOException(429381,"Can't found special col from fields");
               	if(obj.getClass().getName().equals("java.lang.String"))
					localOraField = (OraField) fields.Item(obj.toString());
				else
				{
					// Numeric field references are truncated through float, so 1.9 selects field
					// 1.
					r =(int)Double.valueOf(obj.toString()).floatValue();
					localOraField = (OraField) fields.Item(r);
				}
                localOraField.setValue(Array.get(Values,i));
            }
        }
        else {
			if(Values.getClass().isArray())
				throw new ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
            Object tmp=null;
            localOraField = (OraField) fields.Item(Fields.toString());
            // A scalar value is stored as its string form.
            localOraField.setValue(Values.toString());
        }
        if (LockType == 4) {
        	PrevEditMode = EditMode;
            saveValue();
			EditMode = 0;
			return;
		}
		if(EditMode != 0)
        {
                DMSQLSetPos_2();
        }
        EditMode = 0;
    }

   /**
    * Sends the queued batch to the database in queue order, then clears the queue, resets statuses
    * and moves to the first row. Operation 1 inserts, 2 updates and 3 deletes; other codes such as
    * 99 match no branch.
    */
   public void UpdateBatch() throws ADOException {
        Vector vfd = null;
        PreparedStatement pstmt2 = null;
         valid_state_close();
        saveSingle();
        EditMode = 0;
        if(LockType == 1)
            throw new ADOException(3251,"The operation requested by the application is not supported by the provider.");
        // An empty queue writes nothing and keeps the cursor position.
        if(AllBatchFds == null) return;
		int len = AllBatchFds.size();
        String str = null;
        for (int i = 0; i < len; i++) {
            CURFDS cf = (CURFDS) AllBatchFds.elementAt(i);
	        // The previous entry's change vector is emptied once the loop reaches the next entry.
	        if ((i != 0) && (vfd != null))
            {
				vfd.removeAllElements();
			}
            vfd = cf.vfd;
			// The INSERT lists only the queued columns, quoted, with one placeholder each.
			if (cf.Operation == 1) {
                if (vfd == null) continue;
                int size = vfd.size();
                StringBuffer localStringBuffer1 = new StringBuffer("Insert into  ");
                localStringBuffer1.append(valid_tbname).append(" ( ");

                for (int m = 0; m < size; m++) {
                    str = ((fdSet) vfd.elementAt(m)).Name;
					localStringBuffer1.append("\"").append(str).append("\"");
                    if (m != (size - 1))
                    	localStringBuffer1.append(",");
                }
                localStringBuffer1.append(") Values(");
                for (int m = 0; m < size; m++) {
                    localStringBuffer1.append("?");
                    if (m != (size - 1))
                    	localStringBuffer1.append(",");
                }
                localStringBuffer1.append(")");
                try {
                	pstmt2 = ActiveConnection.connection.prepareStatement(localStringBuffer1.toString());
                    BindParam_Batch(pstmt2,vfd);
                    int k2 = pstmt2.executeUpdate();
                    pstmt2.close();
					pstmt2 = null;
                    // When nothing was inserted, the entry is skipped and the rest go on.
                    if (k2==0)
                    	continue;
                } catch (SQLException e1) {
                    try {
                       pstmt2.close();
                       rs.close();
                       stmt.close();
                    } catch (Exception e) {}
                    EditMode = 0;
                    throwADOException(e1);
                }
			}
			else if(cf.Operation== 2)
			{
				// An update entry with no changes is skipped.
				if( vfd == null) continue;//这个编辑没有操作
				    int k2 = vfd.size();
                    int oldsize = fields.Count;
			    String str1 = null;
                StringBuffer sb2 = new StringBuffer("UPDATE " ); //构造更新的SQL
				sb2.append(  valid_tbname );
        		sb2.append(  " SET ");
				for(int k5=0; k5<k2;k5++)
				{
                    str1 = ((fdSet)vfd.elementAt(k5)).Name;
        			sb2.append("\"");
					sb2.append(str1 );
                    sb2.append("\"");
					sb2.append(" = ?");
					if ( k5 < k2 - 1 )
						sb2.append( "," );
				}
				int ln = sb2.length(); 
				if (sb2.charAt(ln-1)==',')
					sb2.setCharAt(ln-1,' ');
				// The WHERE matches the old row on all searchable fields; a null old value becomes
				// "is null" with no placeholder.
				sb2.append(" WHERE " );
        		boolean hasSearchable = false;
        		int kk1 = 0;
                for (int ik = 0; ik < oldsize; ik++) {
                    OraField oraField = fields.Field[ik];
                    int lType = oraField.Type;
                    if ((lType != 128) && (lType != 204) && (lType != 205) && (lType != 201)) {
                        hasSearchable = true;
                        if (kk1 != 0)
							sb2.append(" And ");
                        sb2.append("\"");
						sb2.append(oraField.Name );
                        sb2.append("\"");
                        // The old value decides "= ?" or "is null"; BindparsBatch skips the same
                        // nulls, so with two SET fields and old values A, null, C, A and C bind at
                        // positions 3 and 4.
                        if (((Vector) (cf.oldOid.Oid)).elementAt(ik) != null)
                        	sb2.append("= ? ");
                        else
                        	sb2.append(" is null ");
                        kk1++;
                    }
            	 }
                    // All fields are binary or long, so the row cannot be matched.
                    if (hasSearchable == false)
						throw new ADOException(-2147467260, "The query is not updateable because it contains no searchable columns to use as a hopeful key.");
                try 
				{
                	pstmt2 = ActiveConnection.connection.prepareStatement(sb2.toString());
                	BindParam_Batch(pstmt2,vfd); //注意此处的参数顺序
		            Vector vt;
		            Object obj1 = null;
		            // Old values come from the entry's saved node, or from the current node when
		            // none was saved.
		            if (cf.oldOid == null)
		                vt = (Vector) (CursorLib.CurrentOidNode.Oid);
		            else
		                vt = (Vector) (cf.oldOid.Oid);
                     //在这里比较原始值
                     BindparsBatch(pstmt2, vt, k2);
					int k3 = pstmt2.executeUpdate();
                    pstmt2.close();
                    if (k3==0) continue;
                    // After a successful update the fields take the queued values and their
                    // originals are reset to them.
                    for (int i45 = 0; i45 < oldsize; i45++) {
                            int kl = 0;
                            for (; kl < k2; kl++) {
								fdSet fs = (fdSet)vfd.elementAt(kl);
                                if (fields.Field[i45].Name.equals(fs.Name)) {
									 fs = (fdSet)vfd.elementAt(kl);
                                     if(fs.Val != null)
                                     		fields.Field[i45].Value = fs.Val;
                                }
								fields.Field[i45].OriginalValue = fields.Field[i45].Value;
							}
                     }
					Vector ve = new Vector(oldsize);
                    if (CursorLib.Is_Key_cursorlib == false) {
                        for (int i279 = 0; i279 < oldsize; i279++) {
                            ve.addElement(fields.Field[i279].Value);
                        }
                        OIDNODE oid = new OIDNODE(ve);
                            CursorLib.CurrentOidNode = oid;
                    }
					 // The current node becomes the entry's old node.
					 CursorLib.CurrentOidNode = cf.oldOid;
					 EditMode = 0;
				 } catch (SQLException e5) {
		                	try {
		                        pstmt2.close();
		                        stmt.close();
		                        rs.close();
								pstmt.close();
		                	} catch (Exception e) {};
		                	throwADOException(e5);
                	}
	       }
		   else if(cf.Operation == 3)
		   {
			 // Delete entries match the old row with the same WHERE rules as updates.
			 int lUBFDS = 0;
			   if( ActiveConnection == null) continue;
			   StringBuffer sb2 = new StringBuffer("delete from  ");
			   sb2.append(valid_tbname).append(" Where ");
			   boolean hasSearchable = false;
			   int kk1 = 0;
			   int oldsize = fields.Count;
			   for (int ik = 0; ik < oldsize; ik++)
			   {
				   OraField oraField = fields.Field[ik];
				   int lType = oraField.Type;
				   if ((lType != 128) && (lType != 204) && (lType != 205) && (lType != 201)) {
					   hasSearchable = true;
					   if (kk1 != 0)
						   sb2.append(" And ");
					    sb2.append("\"").append(oraField.Name ).append("\"" );
					  if (((Vector) (cf.oldOid.Oid)).elementAt(ik) != null)
					      sb2.append( "= ? ");
						 else
					      sb2.append(" is null ");
					   kk1++;
				   }
			   }
			        if (hasSearchable == false)
						throw new ADOException(-2147467260, "The query is not updateable because it contains no searchable columns to use as a hopeful key.");
					 try {
						    Vector vt;
					        pstmt2 = ActiveConnection.connection.prepareStatement(sb2.toString());
							Object obj1 = null;
							// Under a constant filter in batch mode, old values come from the
							// filter cursor's current node, and the field's original is used where
							// the two differ.
							if(filterIsConst && filterCursorLib.CurrentOidNode != null &&  LockType == 4)
        					{
								vt = (Vector) (filterCursorLib.CurrentOidNode.Oid);
								obj1 = null;
								lUBFDS = vt.size();
								for(int i75=0; i75<lUBFDS; i75++)
								{
									OraField oraField = fields.Field[i75];
									int lType = oraField.Type;
								    int precision = 0;
								    if(lType ==  129)
										precision = oraField.DefinedSize;
									if(vt.elementAt(i75) != null)
									{
									  Object o1 = vt.elementAt(i75);
									  String o2 = o1.toString();
									  String str5 = oraField.OriginalValue.toString();
									  if(o2.equals(str5) == false)
									  {
									  	 OraTools.bind_one_Param
									  	 (	pstmt2,
									  	 	i75+1,
									  	 	lType,
									  	 	oraField.OriginalValue,
									  	 	precision
									  	 );
									  }
									  else
									     	OraTools.bind_one_Param(pstmt2,i75+1,lType,o1,precision);
								 	}
								}
        					} else {
						    	// Otherwise BindparsBatch binds from position 1, since a DELETE
						    	// has no SET placeholders.
						    	if (cf.oldOid == null)
							    	vt = (Vector) (CursorLib.CurrentOidNode.Oid);
							    else
							    	vt = (Vector) (cf.oldOid.Oid);
							    BindparsBatch(pstmt2, vt, 0);
					    }
					    // A delete that matched nothing is skipped and the loop goes on.
					    int k2 = pstmt2.executeUpdate();
                        pstmt2.close();
                        if (k2==0) {
						  EditMode = 0;
						  continue;
						};
					 } catch (SQLException eres5) {
							 try {
								 stmt.close();
								 rs.close();
								 pstmt.close();
								pstmt2.close();
							 } catch (Exception e) {};
							throwADOException(eres5);
                	}
		   }
		   // RecordCount already changed when the row was queued (Delete and AddNew).
		   EditMode = 0;
	   }
	   // Filter "1" buffers rows saved in batch mode; after flushing, that buffer is emptied.
	   if(filterCursorLib.BOFOidNode.Next != null)
		    	if(Filter.equals("1") == true)
		    	{
		    		filterCursorLib.BOFOidNode.Next = null;
		    		filterCursorLib.EOFOidNode.Prev = filterCursorLib.BOFOidNode.Next;
		    	}
    	if(addin != null)
    	{
    		addin.removeAllElements();
			addin = null;
    	}
		if(AllBatchFds != null)
		{
			AllBatchFds.removeAllElements();
			AllBatchFds = null;
		}
		   // Every node goes back to status 8 and index -1, so none points into the cleared queue.
		   OIDNODE oid1 = CursorLib.BOFOidNode.Next;
		   while(oid1!= null)
		   {
		   	oid1.STATUS = 8;
			oid1 = oid1.Next;
		   }
		   OIDNODE OidNode = CursorLib.BOFOidNode;
		 do {
            OidNode = OidNode.Next;
            if (OidNode == null) break;
            OidNode.STATUS = 8 ;
			OidNode.index =(-1);
            OidNode.beFiltered = false;
         } while (true);
		 // After the flush the cursor starts again at the first row, and the flags follow
		 // RecordCount.
		 MoveFirst();
         if(RecordCount == 0)
         {
         	  Bof = true;
              Eof = true;
         }
         else
         {
         	Bof = false;
            Eof = false;
         }
    }


    /**
     * Only validates the affect code; every valid code flushes the whole queue.
     */
    public void UpdateBatch(long lBatch) throws ADOException
    {
        valid_state_close();
        if((lBatch != 1 )   &&(lBatch != 2 ) && (lBatch != 3))
            throw new ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
        UpdateBatch();
    }


    /**
     * Normalises a source: a single word is tried as a table through "select * from" and rewritten
     * if that runs, otherwise it is treated as a procedure. Quoted names get SELECT * FROM, and
     * braces mark a call.
     */
    String Verify_TbnameSQLsent(String tStr) throws ADOException {
		String SQLsent = tStr;
		int i = SQLsent.indexOf(" ");
		String cmp = null;
		// No space and not a table command: a "?" means a call with parameters, for example "P?".
		if ((i == -1) && (CmdType != 2))//table
		{
			i = SQLsent.indexOf("?");
			if (i != -1)
			{
				proc = true;
				return SQLsent;
			}
			// The probe executes the query; any failure makes the word a procedure name, and proc
			// is set.
			try {
				stmt = ActiveConnection.connection.createStatement();
				stmt.execute("select * from " + SQLsent);
				try { stmt.close(); } catch (SQLException e1) {}
				stmt = null;
				SQLsent = "select * from " + SQLsent;
				return SQLsent;
			} catch (Exception e) {
				proc = true;
				return SQLsent;
			}
		}
		// A source wrapped in double quotes is a quoted table name, for example the quoted name MY
		// TABLE with a space gives SELECT * FROM and that quoted name.
		if (SQLsent.charAt(0) == '"' && SQLsent.charAt(SQLsent.length() - 1) == '"') {
			SQLsent = "SELECT * FROM " + SQLsent;
			return SQLsent;
		}
		cmp = SQLsent;
		int leng = cmp.length();
		cmp = cmp.substring(0, i);
		cmp = cmp.trim();
		// Statements starting with SELECT are returned as written.
		if (cmp.equalsIgnoreCase("select")) {
			return SQLsent;
		}
		if (SQLsent.charAt(0) == '{' && SQLsent.charAt(SQLsent.length() - 1) == '}') {
			proc = true;
			return SQLsent;
		}
		return SQLsent;
    }

    /**
     * Puts a deleted node back into the list using the links it kept when it was unlinked.
     */
    private void cancelDelete(OIDNODE lnode)
    {
    	OIDNODE oid1 = null;
        // A node with no links was the only one and becomes the whole list again.
        if(lnode.Prev == null && lnode.Next == null)
        {
        	CursorLib.BOFOidNode.Next = lnode;
            CursorLib.EOFOidNode.Prev = lnode;
        }
        else if(lnode.Prev != null && lnode.Next != null)
		 {
         	// A middle node is put back right after its old predecessor.
         	oid1 = lnode.Prev;
			lnode.Next = oid1.Next;
			oid1.Next.Prev = lnode;
			oid1.Next = lnode;
		 }
         else if(lnode.Prev != null && lnode.Next == null)
		 {
                if ((lnode.Prev != null) && (lnode.Next == null))
                {
                      // A node that was last is appended at the end, or becomes the only node if
                      // the list is now empty.
                      if (CursorLib.EOFOidNode.Prev == null)
                      {
						  CursorLib.BOFOidNode.Next = lnode;
                          CursorLib.EOFOidNode.Prev = lnode;
                       }
                       else
                       {
                          oid1 = CursorLib.EOFOidNode.Prev;
               			  oid1.Next = lnode;
						  lnode.Prev = oid1;
						  CursorLib.EOFOidNode.Prev = lnode;
                       }
					}
         }
          else if(CursorLib.BOFOidNode.Next == null )
		  {
           		// Otherwise the node goes to the front.
           		CursorLib.BOFOidNode.Next = lnode;
            	CursorLib.EOFOidNode.Prev = lnode;
           }
		   else
		   {
            	oid1 = CursorLib.BOFOidNode.Next;
				CursorLib.BOFOidNode.Next = lnode;
				lnode.Next = oid1;
				oid1.Prev = lnode;
			}
        Eof = false;
        Bof = false;
	}

	/**
	 * Unlinks every node added in batch mode (STATUS 1) and resets all nodes to status 8;
	 * RecordCount drops by one, and the list needs at least one node.
	 */
	private void canceladd1()
    {
    	RecordCount--;
		OIDNODE oid1 = null;
		oid1 = CursorLib.BOFOidNode.Next;
		while(true)
        {
        	// Only nodes still linked on some side are unlinked; every node gets its status and
        	// index reset.
        	if(oid1.STATUS == 1 && (oid1.Prev != null || oid1.Next != null))
        	{
             	if(oid1.Prev != null && oid1.Next != null)
             	{
               		oid1.Prev.Next = oid1.Next;
       				oid1.Next.Prev = oid1.Prev;
             	}
            	else if(oid1.Prev != null && oid1.Next == null)
             	{
                	   OIDNODE oid2 = oid1.Prev;
					   oid2.Next = null;
              			   CursorLib.EOFOidNode.Prev = oid2;
             	}
            	else
               {
                	OIDNODE oid2 = oid1.Next;
                	oid2.Prev = null;
                	CursorLib.BOFOidNode.Next = oid2;
               }
    		}
            oid1.STATUS = 8;
            oid1.index = (-1);
            oid1.beFiltered = false;
            oid1 = oid1.Next;
            if(oid1 == null) break;
		}
    }

    /**
     * Finds the node whose index is queue slot id and gives it back the old vector saved in
     * delnode.
     */
    private void cancelupdate1(OIDNODE delnode,int id)
    {
    	OIDNODE oid1 = CursorLib.BOFOidNode.Next;
		while(true)
		{
			if( oid1.index == id)
			{
				oid1.Oid = delnode.Oid; //覆盖原来的值
            	break;
			}
			oid1 = oid1.Next;
			if( oid1.Next == null) break;
		}
	}

  //把#月/日/年#轉成'日/MON/年', 並把LIKE前的欄位包上UPPER()
  String change_Filter(String input_filter)
  {
    // Date literals such as a hash-wrapped month/day/year become a quoted day/MON/year, with month
    // 3 becoming MAR, because Oracle does not read the hash form. Any parse error leaves the
    // filter unconverted.
    try
    {
    if (input_filter.indexOf("#")!=-1)
    {
    int pos=0;
    boolean unfinish=false;
    String tail="";
    String Month[]={"JAN","FEB","MAR","APR","MAY","JUN","JUL","AUG","SEP","OCT","NOV","DEC"};

    // Text before the first # is kept as it is.
    StringBuffer filter=new StringBuffer(input_filter.substring(0,input_filter.indexOf('#')));

    //最後一個#之後還有內容
    if (input_filter.charAt(input_filter.length()-1)!='#')
    {
      // Text after the last # is added back at the end.
      unfinish=true;
      tail=new String(input_filter.substring(input_filter.lastIndexOf("#")+1));
    }

    while (input_filter.indexOf("#",pos)!=-1)
    {
      String month=new String();
      String day=new String();
      String year=new String();

      int start=input_filter.indexOf("#",pos);
      // The closing # is searched from two characters on, so an empty literal is not closed early.
      int end=input_filter.indexOf("#",start+2);

      if (pos!=0) filter.append(input_filter.substring(pos,start));

      String tmp=new String(input_filter.substring(start+1,end));
      StringTokenizer st=new StringTokenizer(tmp,"/");
      int i=1;

      while (st.hasMoreTokens())
      {
        String tk=new String();
        tk=st.nextToken().trim();

        // The first token is the month number, with a leading zero removed, and it indexes the
        // month names.
        if (i==1)
        {
          if (tk.startsWith("0")) tk=tk.substring(1);
          month=Month[new Integer(tk).intValue()-1];
        }

        if (i==2) day=tk;
        if (i==3) year=tk;
        i++;
      }

      // Day, month name and year are joined with slashes inside single quotes.
      filter.append("'").append(day).append('/').append(month).append('/').append(year).append("'");
      pos=end+1;
    }
    if (unfinish) filter.append(tail);

    input_filter=filter.toString();
    }
    }
    catch(Exception e)
    {
    }

    //Filter有LIKE時,把LIKE前的欄位轉換成UPPER()
    StringBuffer newfilter = new StringBuffer();
    // Each " LIKE " splits the text, and the word just before it is wrapped in UPPER().
    int fp = 0;      //下一次搜尋的起點
    int found;
    while( (found = input_filter.toUpperCase().indexOf(" LIKE ",fp)) != -1 )
    {
      String tmpString = new String(input_filter.substring(fp,found));
      // The column starts after the last space or "(" before LIKE, so "NAME LIKE 'a%'" gives "
      // UPPER(NAME) LIKE UPPER('a%')".
      int fp2 = Math.max(tmpString.lastIndexOf(" "), tmpString.lastIndexOf("("));
      int index = (fp2==-1 ? 0 : fp2);
      // An opening parenthesis stays outside the UPPER() call.
      if (index < tmpString.length() && tmpString.charAt(index) == '(') index++;
      String upperString = new String("UPPER("+tmpString.substring(index)+")");
      if( index != 0 ) newfilter.append(" "+tmpString.substring(0,index));
      newfilter.append(" "+upperString);
      fp = found + 1;
    }

    // No LIKE found: the date-converted text is returned.
    if( fp == 0 ) return input_filter;
    // The rest of the text, from the last LIKE's leading space, is added back.
    newfilter.append(input_filter.substring(fp-1));  //最後一段

    // The pattern is upper-cased too, so the match ignores case on both sides.
    return newfilter.toString().replaceAll("(?i) LIKE ('(?:[^']|'')*')", " LIKE UPPER($1)");
  }

  /**
   * Recomputes PageCount (25 rows, size 10, gives 3; 0 rows give 1) and moves to the first row; an
   * empty result sets both Bof and Eof.
   */
  private void checkCursorLib() throws ADOException
  {
    int rt = 0;
    if ((RecordCount % PageSize) > 0)
      PageCount = (RecordCount / PageSize) + 1;
    else
      PageCount = (RecordCount / PageSize);

    if (PageCount ==0)
      PageCount =1;

    // Both 100 (no rows) and -1 (row not found) mean there is no current record.
    if (SimpleAssign)
       rt = dynDMFetch(12, null);
    else
       rt = DMFetch(12, null);

    if (rt == 100 || rt == -1)
    {
      Bof = true;
      Eof = true;
    }
    else
    {
      Bof = false;
      Eof = false;
    }
  }

  /**
   * Releases statements and the cursor, closes a connection this recordset opened from a string,
   * and can hand the object back to the connection's pool.
   */
  public void destroy(boolean Connectpool)
  {
    if (this.State != 0)
    {
      if (ActiveConnection!=null)
          ActiveConnection.rsCount--;

      try
      {
        // Only a connection opened from a string by this recordset is closed here.
        if (ActiveConnection!=null)
          if (ActiveConnection.State !=0)
            if (isString)
            {
              try
              {
                ActiveConnection.close1();
              }
              catch(ADOException e) {}
            }
        // Errors while closing are ignored, so the object is still reset.
        freeSQL(null);
      }
      catch (Exception e)
      {
      }
      this.State = 0;
    }
    Bof = false;
    Eof = false;
    Retrievedfds=false;
    CursorLib = null;
    fields = null;

    // With pooling the recordset is given back to its connection through put.
    if (Connectpool)
      if (this.ActiveConnection!=null)
        this.ActiveConnection.put(this);
  }

  /**
   * Navigates by running the query again each time: 10 scans to the given row, 12 reads the first,
   * 13 skips rowcount rows and reads the next. Returns 0, -1 when there is no row, 300 for a bad
   * or missing position.
   */
  int dynDMFetch(int nMode, String nPos) throws ADOException
  {
    int i=0;
      try
      {
        switch(nMode)
        {
         // The target row is loaded, but rowcount is not changed here.
         case 10:  //移到指定的絕對位置
           int nCount=0;
           try
           {
             nCount =(new Integer(nPos)).intValue();
           }
           catch(Exception e)
           {
             return 300;
           }

           // Each absolute move re-runs the query, so its cost grows with the position.
           if (rs!=null) rs.close();
           rs=reExecute();

           i=1;

           while (rs.next())
           {
             if (i==nCount)
             {
               AssignVal();
               return 0;
             }
             i++;
           }

           return 300;

         // First row: rowcount restarts at 0 and is 1 once the row is read.
         case 12:  //第一筆
           if (rs!=null) rs.close();

           rowcount=0;
           rs=reExecute();
           if (rs.next()==true)
           {
             AssignVal();
             rowcount++;
           }
           else
           {
             OraTools.ClearData(this); //清除上一次的資料,如有
             return -1;
           }

           break;

         // With rowcount 3, three rows are skipped and the fourth is read, leaving rowcount at 4.
         case 13:  //跳過已讀取的rowcount筆,再取下一筆
           if (rs!=null) rs.close();

           i=0;
           rs=reExecute();
           while(rs.next())
           {
             i++;
             if (i==rowcount) break;
           }

           // Fewer rows than before means rows vanished, so the fields are cleared and -1 is
           // returned.
           if (i!=rowcount)
           {
             OraTools.ClearData(this); //清除上一次的資料,如有
             return -1;
           }
           else
           {
             if (rs.next()==true)
             {
               AssignVal();
               rowcount++;
             }
             else
             {
               OraTools.ClearData(this); //清除上一次的資料,如有
               return -1;
             }
           }
           break;

         // Last and previous are not supported in this mode.
         default:
           throw new ADOException(-2147217884, "The rowset does not support fetching backwards.");
        }
      }
      catch (SQLException e)
      {
        throwADOException(e);
      }

      return 0;
  }

  //交換wp與其下一個節點的位置,傳回交換後排在前面的節點
  public OIDNODE exchangeOid(OIDNODE wp)
  {
    // Builds two new nodes on the same Oid objects and links them as wp.Prev, then the next node's
    // copy, then wp's copy, then the node after the pair; wp and its Next must both have
    // neighbours.
    OIDNODE pWp = new OIDNODE(wp.Oid);
    pWp.Prev = wp.Next;
    pWp.Next = wp.Next.Next;

    OIDNODE ptr = new OIDNODE(wp.Next.Oid);
    ptr.Prev= pWp.Prev.Prev.Prev;
    ptr.Prev.Next = ptr;
    ptr.Next = pWp;
    ptr.Next.Prev= ptr;
    // The node after the pair is pointed back at the moved copy of wp.
    if (ptr.Next.Next!=null)
    {
      ptr.Next.Next.Prev= ptr.Next;
    }
    // The returned node, holding the former next node's Oid, now comes first of the two.
    return ptr;
  }

  //把CurrentOidNode的資料放入fields
  int execute_preparedQuery(String OidMap) throws ADOException
  {
    // Loads the current node's row into the fields and their originals; returns 0, or -1 when the
    // ROWID query finds no row.
    int i,k,rt=0;
    k=fields.Count;
    // With no current node the fields keep their old values.
    if (CursorLib.CurrentOidNode ==null) return 0;

    // Value cursor: the row comes from the node's vector, and binary or long entries are unwrapped
    // from fdSet.
    if (!CursorLib.Is_Key_cursorlib)
    {
      Vector withcol = (Vector) CursorLib.CurrentOidNode.Oid;
      int t1;

      for (i=0;i<k;i++)
      {
        t1=fields.Field[i].Type;
        if ((t1==205)||(t1==204)||
            (t1==201)||(t1==128) )
        {
          fdSet tf = (fdSet)withcol.elementAt(i);
          fields.Field[i].Cur_pos=0;
          fields.Field[i].Value = tf.Val;
          fields.Field[i].ActualSize = tf.Size;
        }
        else
        {
          fields.Field[i].Value = withcol.elementAt(i);
          fields.Field[i].isGotval=true;
        }
        fields.Field[i].OriginalValue = fields.Field[i].Value;
      }//for
      return(0);
    }

    try
    {
      if (pstmt !=null)
        pstmt.close();

      // Key cursor: the row is selected again by ROWID, so it shows changes made by others.
      pstmt = ActiveConnection.connection.prepareStatement(OidMap);
      //set value for place holder in select stmt
      Object OID = CursorLib.CurrentOidNode.Oid;
      pstmt.setObject(1,OID);

      rs = pstmt.executeQuery();

      // Stale values are cleared before the new row is copied in.
      OraTools.ClearData(this); //清除上一次的資料,如有

      // The ROWID no longer exists, for example when another session deleted the row.
      if (!(rs.next()))
      {
        rt=-1;
      }
      else
      {
        for (i=0;i<k;i++)
        {
          int t1=fields.Field[i].Type;
          fields.Field[i].Cur_pos=0;
          if ((t1!=201)&&(t1!=205)&&
              (t1!=204)&&(t1!=128))
          {
            fields.Field[i].Value = rs.getString(i+1);
            fields.Field[i].OriginalValue = fields.Field[i].Value;
          }
          else
          {
            fields.Field[i].GetfdValue();
          }
         fields.Field[i].isGotval=true;
        }//for
      }//else
    }//try
    catch (SQLException e)
    {
      throwADOException(e);
    }
    return rt;
  }

  /**
   * Closes the given result set, then this recordset's result set and statements, nulling each so
   * a later call skips it.
   */
  void freeSQL(ResultSet mrs) throws SQLException
  {
    if (mrs != null)
    {
      mrs.close();
    }

    if (rs != null)
    {
      rs.close();
      rs=null;
    }

    if (stmt != null)
    {
      stmt.close();
      stmt=null;
    }

    if (pstmt != null)
    {
      pstmt.close();
      pstmt=null;
    }

    if (cstmt != null)
    {
      cstmt.close();
      cstmt=null;
    }
  }

  /**
   * Page of the current row, on client location 3 only: position 25 with page size 10 is page 3.
   * -1 means unavailable, -2 BOF and -3 EOF.
   */
  public long getAbsolutePage() throws ADOException
  {
    valid_state_close();
    if ((CursorType == 0)||
      (CursorType == 2))
      return -1;

    if (RecordCount ==0)
      return -1;

    if (Eof == true)
      return -3;

    if (Bof == true)
      return -2;

    // Other cursor locations return -1.
    if (CursorLocation== 3)
    {
      long pagecount;

      long i = get_bookmark(CursorLib.CurrentOidNode);

      // Rounded-up quotient of the position by the page size.
      if ((i % PageSize) > 0)
        pagecount = (i / PageSize) + 1;
      else
        pagecount = (i / PageSize);

      if (pagecount ==0)
        pagecount =1;
      return pagecount;
    }
    return -1;

  } //getAbsolutePage()

  /**
   * Returns the 1-based position, or -1 when the cursor has no rows, -2 at BOF and -3 at EOF; only
   * client location 3 gives a position.
   */
  public long getAbsolutePosition() throws ADOException
  {
    valid_state_close();

    // Under a constant filter the node's position is returned before the BOF and EOF checks.
    if (CursorLocation== 3 && filterIsConst)
    {
          return get_bookmark(CursorLib.CurrentOidNode);
    }

    if ((Bof == true) && (Eof == true))
      return -1;

    if (Eof == true)
      return -3;

    if (Bof == true)
      return -2;

    if (CursorLocation== 3)
    {
        if (SimpleAssign)
          return rowcount;
        else
          return get_bookmark(CursorLib.CurrentOidNode);
    }

    return -1;
  } //getAbsolutePosition()

  public ADOCommand getActiveCommand() throws ADOException
  {
    return ActiveCommand;
  } //getActiveCommand()

  /**
   * A missing or closed connection throws 3709.
   */
  public ADOConnection getActiveConnection() throws ADOException
  {
    if (ActiveConnection==null || ActiveConnection.State==0)
    {
      throw new ADOException(3709, "The application requested an operation on an object with a reference to a closed or invalid Connection object.");
    }
    else
    {
      return ActiveConnection;
    }
  } //getActiveConnection()

  //取得物件別名
  public final String getAlias()
  {
    return "iASP_ADOOracle 1.000";
  } //getAlias()

  public boolean getBof() throws ADOException
  {
    valid_state_close();
    return Bof;
  } //getBof()

  /**
   * Returns the current 1-based position; forward-only and type 2 cursors on location 2 throw
   * 3251.
   */
  public long getBookmark() throws ADOException
  {
    valid_state_close();

    if ((Bof == true) || (Eof == true))
      throw new ADOException(3021, "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");

    // Client location 3 always supports bookmarks.
    if (CursorLocation == 3)
    {
      if (SimpleAssign)
        return rowcount;
      else
        return get_bookmark(CursorLib.CurrentOidNode);
    }
    else
    {
      // Server location with forward-only or type 2 cursors refuses bookmarks.
      if(CursorType==0||CursorType==2)
      {
        throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
      }
    }
    return get_bookmark(CursorLib.CurrentOidNode);
  } //getBookmark()

  public long getCacheSize() throws ADOException
  {
    return CacheSize;
  } //getCacheSize()

  public long getCmdType()
  {
    return CmdType;
  }

  /**
   * Reports 2 when Start moved a batch recordset to client location 3.
   */
  public long getCursorLocation() throws ADOException
  {
    if (!blocation)
    {
      return CursorLocation;
    }
    else
    {
      return 2;
    }
  } //getCursorLocation()

  /**
   * Reports the cursor type asked for before that switch.
   */
  public long getCursorType() throws ADOException
  {
    if (!blocation)
    {
      return  CursorType;
    }
    else
    {
      return  bcurtype;
    }
  } //getCursorType()

  /**
   * In batch mode the node status decides: status 1 (queued add) reports 2 and status 2 (queued
   * update) reports 1.
   */
  public long getEditMode()
    throws ADOException
  {
    valid_state_close();

    // Status 8 means nothing is queued for the node, so EditMode is used.
    if ((LockType == 4)&&(CursorLib.CurrentOidNode.STATUS != 8))
    {
      switch(CursorLib.CurrentOidNode.STATUS)
      {
        case 1:
          return 2;
        case 2:
          return 1;
        default:
          return  EditMode;

      }
    }
    else
    {
      return EditMode;
    }
  } //getEditMode

  public boolean getEof() throws ADOException
  {
    valid_state_close();
    return Eof;
  } //getEof()

  //在SQL後加上Sort的ORDER BY條件
  String getExecuteSQL() throws ADOException
  {
     // Adds Sort to ExecuteSQL: "select * from t" with "A DESC" gives "select * from t ORDER BY A
     // DESC", and an existing ORDER BY gets ", A DESC". The result is stored back into ExecuteSQL.
     String sql = Verify_TbnameSQLsent(ExecuteSQL);

     if (sql==null)
        throw new ADOException(8,"The specifies field can't be sort");

     String retvalue;

     // The ORDER BY search is made on lower-case text with spaces around it.
     if (sql.toLowerCase().indexOf(" order by ")==-1)
       retvalue = sql+" ORDER BY ";
     else
       retvalue = sql+" , ";
    retvalue += Sort;
    ExecuteSQL = retvalue;
    return retvalue;
  }

  //在SQL的WHERE條件中加上Filter
  String getExecuteSQL_1() throws ADOException
  {
    // The Filter field itself is replaced with the rewritten criteria.
    Filter=Filter.trim();

    // getTempFilter adapts the filter to the SQL first, then change_Filter converts dates and
    // LIKE.
    Filter=ADOTools.getTempFilter(ExecuteSQL,Filter,numtbsid);
    Filter=change_Filter(Filter);

    //檢查Filter中左右括號的數目是否相同
    String trimmedFilter = Filter.trim();
    // Unbalanced parentheses throw 3001 before any SQL is built.
    int p=trimmedFilter.length();
    int openCount = 0;
    int closeCount = 0;
    for (int j=0;j!=p;j++) {
        if (trimmedFilter.charAt(j)=='(')openCount++;
        else if (trimmedFilter.charAt(j)==')')closeCount++;
    }
    if ( openCount != closeCount )
      throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");

    String sql=Verify_TbnameSQLsent(ExecuteSQL);

    // Without WHERE the filter goes before ORDER BY, or at the end.
    int k=sql.toUpperCase().indexOf(" WHERE ");
    if (k==-1)
    {
      // " ORDER " counts only when BY follows it.
      int t=sql.toUpperCase().indexOf(" ORDER ");
      boolean isConjunct = false;

      if (t!=-1)
      {
        if (sql.substring(t+6).trim().toUpperCase().indexOf("BY ")!=-1)
        {
          sql = sql.substring(0,t) + " where " + Filter + " " + sql.substring(t);
          isConjunct = true;
        }
      }
      if( !isConjunct )
      {
          sql += " where " + Filter;
      }
    }
    else
    {
      // With a WHERE the filter comes first and is joined with "and": "select * from t where a=1"
      // with "b=2" gives "select * from t where b=2 and  a=1".
      sql = sql.substring(0,k+6)+ " " + Filter + " and "+sql.substring(k+6);
    }

    return sql;
  }  //END getExecuteSQL_1

  //取得欄位的值, 並將值轉換到指定的datatype
  public Object getFieldValue(int fieldType, Object val) throws ADOException
  {
    return new ADOTools().getFieldValue(fieldType, val);
  }

  /**
   * A closed recordset with no fields yet returns a new empty collection.
   */
  public ADOFields getFields() throws ADOException
  {
    if (fields==null && State==0) //closed
      fields = new OraFields();

    return fields;
  }//getFields()

  //取得Filter的內容
  public String getFilter() throws ADOException
  {
    if( Filter == null || Filter.equals("") )
      return "0";

    return Filter;
  } //getFilter()

  //取得LockType的值
  public long getLockType() throws ADOException
  {
    return LockType;
  } //getLockType()

  //取得MarshalOptions的值
  public long getMarshalOptions() throws ADOException
  {
    return MarshalOptions;
  } //getMarshalOptions()

  //取得MaxRecords的值
  public int getMaxRecords() throws ADOException
  {
    return MaxRecords;
  } //getMaxRecords()

  public int getNUM_Affected()
  {
    return (int) NUM_Affected;
  }

  /**
   * PageSize 10 over 25 rows gives 3 pages, and any page size at or above RecordCount gives 1.
   */
  public long getPageCount() throws ADOException
  {
    valid_state_close();
    if (PageSize >= RecordCount)
      PageCount = 1;
    else
    {
      if ((RecordCount % PageSize) > 0)
        PageCount = (RecordCount / PageSize) + 1;
      else
        PageCount = (RecordCount / PageSize);
    }
    return PageCount;
  } // getPageCount()

  //取得PageSize值
  public long getPageSize() throws ADOException
  {
    return PageSize;
  } //getPageSize()

  //取得物件屬性
  public ADOProperties getProperties() throws ADOException
  {
    // Properties are created on demand and refreshed when the recordset is open.
    if (properties == null)
      properties  = new HProperties();

    if (State == 1)
      properties.Assgn(this);
    return properties;
  } //getProperties()

  //取得紀錄數目
  public long getRecordCount() throws ADOException
  {
    // Counts rows; under a constant filter the filtered count is returned directly.
    valid_state_close();

    if (filterIsConst) return RecordCount;

    // SimpleAssign on client location 3 re-runs the query and counts every row.
    if (CursorLocation== 3)
    {
      if (SimpleAssign)
      {
        RecordCount=0;
        try
        {
          if (rs!=null) rs.close();
          rs=reExecute();
          while (rs.next())
          {
            RecordCount++;
          }
        }
        catch (SQLException e)
        {
          return -1;
        }

        return RecordCount;
      }
      else
        return RecordCount;
    }
    else
    {
        // On the server side SimpleAssign and cursor type 2 report -1, meaning the count is not
        // known.
        if (!SimpleAssign && CursorType!=2)
          return  RecordCount;
        else
          return -1;
    }
  }//getRecordCount()

  //從目前記錄起取得最多nrows筆指定欄位的值
  private Object getRowsValue(int nrows, Object iFields) throws ADOException
  {
    // Returns up to nrows rows of the chosen columns from the current row on, as a [column][row]
    // array; the cursor moves forward once per row.
    String cls =  iFields.getClass().getName();

    int [] fdno;

    //get columns no
    if (iFields.getClass().isArray())
    {
      // Array entries may be names, resolved by OraTools.GetFdNo, or numbers; -1 from the lookup
      // throws 429381.
      int j = Array.getLength(iFields);
      fdno = new int [j];
      for (int i=0 ; i<j ; i++)
      {
        int k = -1;
        Object l = Array.get(iFields,i);
        String tt = l.getClass().getName();

        if ( tt.equals("java.lang.String") )
          k = OraTools.GetFdNo(this,l.toString());      //用field名
        else
          k = (int)Double.valueOf(l.toString()).floatValue();    //用field no

        if (k==-1)
          throw new ADOException(429381, "Can't found special col from fields");

        fdno[i]=k;
      }
    }
    else
    {
      fdno = new int [1];
      int i=-1;

      if ( cls.equals("java.lang.String") )
        i = OraTools.GetFdNo(this,iFields.toString());      //用field名
      else
      {
        // Only a single numeric column is checked against the field count.
        i = (int)Double.valueOf(iFields.toString()).floatValue();    //用field no
        if (i>=fields.getCount())
        {
          throw new ADOException(429381, "Can't found special col from fields");
        }
      }

      if (i==-1)
        throw new ADOException(429381, "Can't found special col from fields");
      fdno[0]=i;
    }

    int cols = fdno.length;
    long x= get_bookmark(CursorLib.CurrentOidNode);
    int maxc = 0;

    // Rows from the current one to the end: RecordCount 10 at position 8 gives 3.
    maxc = (int) RecordCount - (int) x + 1;

    if (maxc > nrows)
    {
      maxc = nrows;
    }

    Object [][] temparray = new Object [cols][maxc];
    for (int i=0 ; i<maxc ; i++)
    {
      for (int j=0 ; j<cols ; j++)
      {
        OraField Field_tmp=fields.Field[fdno[j]];
        Object Obj_val=Field_tmp.getValue();

        // Null values are left as null in the array.
        if (Obj_val!=null)
          temparray[j][i] = getFieldValue(Field_tmp.Type, Obj_val) ;
      }
      //移到下一筆
      MoveNext();
    }

    return temparray;
  }

  public ResultSet getRs()
  {
    return rs;
  }

  //取得檢索順序
  public String getSort() throws ADOException
  {
    return Sort;
  } //getSort()

  //取得紀錄來源
  public String getSource() throws ADOException
  {
    return Source;
  } //getSource()

  //取得現在狀態
  public long getState() throws ADOException
  {
    return State;
  }// filtered record set

    /**
     * Outside batch mode a row deleted at once reports 262144, otherwise 0; in batch mode the
     * status follows EditMode or the node's STATUS.
     */
    public long getStatus() throws ADOException {
        valid_state_close();
        // 4: batch optimistic locking
        if (LockType != 4) {
            if (EditMode == 4)
                return 262144; // Status 0x40000 when a record is deleted immediately

            return 0;
        }

        if (EditMode == 0) {
            if (SimpleAssign)
                return 8;

            return CursorLib.CurrentOidNode.STATUS;
        } else if (EditMode == 1) {
            return 2;
        } else if (EditMode == 2) {
            return 1;
        } else if (EditMode == 4) {

            return 4;
        }

        return Status;
    }

    /**
     * Marks fields named in the table's unique indexes, looked up under ADOTools.UserName with an
     * upper-cased, unquoted table name; any error is ignored.
     */
    private void getUnique(String tbname) {
        try {
            String idxname = "";
            String tableName = null;
            // An owner prefix such as "SCOTT.EMP" is removed to leave the table name.
            int pos = tbname.indexOf('.');
            // first get the indexinfo
            if (pos != -1) {
                tableName = valid_tbname.substring(pos + 1);
            } else {
                tableName = valid_tbname;
            }
            // A quoted name loses its first and last characters.
            if (tableName.indexOf('"') != -1) {
                tableName = tableName.substring(1, tableName.length() - 1);
            }

            // Column 9 of getIndexInfo is the index's column name in the JDBC standard.
            ResultSet rstmp = ActiveConnection.dbma.getIndexInfo(null, ADOTools.UserName, tableName.toUpperCase(), true,
                    true);
            while (rstmp.next()) {
                idxname = rstmp.getString(9);
                if (idxname != null) {
                    int tx = fields.FindName(idxname);
                    if (tx != -1)
                        fields.Field[tx].isUniqueIndex = true;
                }
            }
            rstmp.close();
        } catch (Exception e) {

        }

    }

    /**
     * Returns the node's 1-based position by walking from the first node until the same Oid object
     * is found; the third node gives 3. The node is expected to be in the list.
     */
    long get_bookmark(OIDNODE oidnode) {

        if (SimpleAssign)
            return rowcount;

        OIDNODE ptmp = null;
        long num = 1;

        ptmp = CursorLib.BOFOidNode.Next;

        Object oid = oidnode.Oid;
        // Oids are compared by reference, not with equals.
        while (ptmp.Oid != oid) {
            if (ptmp.Next != null) {
                ptmp = ptmp.Next;
            }
            num++;
        }

        return num;

    }

    /**
     * For filter 3 the cursor is cut down to the current row, by linking BOF, current and EOF, and
     * cloned; a non-empty filterCursorLib is cloned instead.
     */
    private CURSORLIB getbufCursorLib()
    {

        if (CursorLib.CurrentOidNode != null) {
            // first link BOF, the current node and EOF into a single-node list
            CursorLib.BOFOidNode.Next = CursorLib.CurrentOidNode;
            CursorLib.CurrentOidNode.Prev = CursorLib.BOFOidNode;
            CursorLib.CurrentOidNode.Next = CursorLib.EOFOidNode;
            CursorLib.EOFOidNode.Prev = CursorLib.CurrentOidNode;
        }

        // When the filter buffer has rows it supplies the clone.
        if (filterCursorLib.BOFOidNode.Next != null)
            bufCursorLib = filterCursorLib.Clone();
        else
            bufCursorLib = CursorLib.Clone();

        // The clone holds one row, so RecordCount is 1, or 0 when it is empty.
        if (bufCursorLib.BOFOidNode.Next == null)
            RecordCount = 0;
        else {
            if (filterCursorLib.BOFOidNode.Next == null)
                RecordCount = 1;

        }

        return bufCursorLib;
    }

    /**
     * New fields point back to the current collection through parentfds.
     */
    private OraField initField(String name, int ptype, int size, int prec) {
        OraField field = new OraField();
        field.Name = name;
        field.Type = ptype;
        field.DefinedSize = size;
        field.Precision = prec;
        field.parentfds = fields;
        return field;
    }

    /**
     * Replaces the collection and links it to this recordset.
     */
    private void initFields(long count) {
        fields = new OraFields();
        fields.Count = (int) count;
        fields.parentdy = this;
    }

    /**
     * Moves first (12), next (13), previous (14) or last (15), after flushing any pending edit;
     * then sets Bof or Eof from the fetch result.
     */
    void mMOVERECORD(int operflag) throws ADOException {
        // first save the present operation

        saveSingle();

        // move next (13) or previous (14)
        int rc = 0;
        // Next at EOF and previous at BOF throw 3021.
        if (operflag == 13 && Eof) {
            throw new ADOException(3021,
                    "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");

        }
        if (operflag == 14 && Bof) {
            throw new ADOException(3021,
                    "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");

        }

        // SimpleAssign re-runs the query; otherwise the linked list is walked.
        if (SimpleAssign)
            rc = dynDMFetch(operflag, null);
        else
            rc = DMFetch(operflag, null);
        // 100: no more rows in that direction
        if (rc == 100) {
            if (operflag == 13)
                Eof = true;
            else
                Bof = true;
        } else if (rc == -1) {
            Eof = true;
            Bof = true;
        } else {
            Eof = false;
            Bof = false;
            EditMode = 0;
        }
        EditMode = 0;
    }

    /**
     * Moves to the 1-based position lp and loads that row; reaching a sentinel first sets both
     * flags, so on 2 rows a position of 3 sets Bof and Eof.
     */
    void moveCursorPosition(long lp) throws ADOException {

        if (EditMode == 4)// The record is deleted
            DeleteOidNode(20);

        // A pending delete is unlinked first, so positions count the remaining rows.
        if (!SimpleAssign) {
            OIDNODE OidNode = CursorLib.BOFOidNode.Next;
            if (OidNode == null)
                return;
            int cp = (int) lp;

            if (cp < 1) {
                Bof = true;
                return;
            } else {
                // lp 3 takes two steps from the first node.
                for (int tx = 1; tx < cp; tx++) {
                    if (OidNode.Next.Oid == null) {
                        Eof = true;
                        Bof = true;
                        return;

                    } else {
                        OidNode = OidNode.Next;
                    }
                }
                CursorLib.CurrentOidNode = OidNode;
                Bof = false;
                Eof = false;
                execute_preparedQuery(FetchSQL);

            }
        } else {
            // SimpleAssign uses dynDMFetch; a missing row sets Eof for positive positions.
            int tmprc = dynDMFetch(10, new Long(lp).toString());
            if (tmprc == 300) {
                if (lp > 0)
                    Eof = true;
                else if (lp < 0)
                    Bof = true;
            }
        }
    }

    /**
     * The number is passed on as its decimal string.
     */
    void moveCursor_to_BookMark(long bookmark) throws ADOException {
        String tmpmark = new Long(bookmark).toString();
        moveCursor_to_BookMark(tmpmark);

    }

    /**
     * The bookmark is a 1-based position in text form; null, empty or not found throws 3159.
     */
    public void moveCursor_to_BookMark(String bookmark) throws ADOException {
        if (bookmark == null) {
            throw new ADOException(3159, "Invalid BookMark.");

        } else if (bookmark.equals(""))
            throw new ADOException(3159, "Invalid BookMark.");
        if (SimpleAssign) {
            int tmprc = dynDMFetch(10, bookmark);

            if (tmprc == 300)
                throw new ADOException(3159, "Invalid BookMark.");
        } else {
            // DMFetch returns 300 when the walk leaves the list.
            int tmprc = DMFetch(10, bookmark);
            if (tmprc == 300)
                throw new ADOException(3159, "Invalid BookMark.");
        }

        Eof = false;
        Bof = false;
    }

    /**
     * An empty cursor is just BOF with no next node; CurrentOidNode is not set.
     */
    private void newCursorLib_null(CURSORLIB bf) {
        bf.BOFOidNode = new OIDNODE(null);
        bf.EOFOidNode = new OIDNODE(null);
        bf.BOFOidNode.Next = null;
    }

    /**
     * Builds the field collection from JDBC metadata: names, ADO types, sizes, precision, scale
     * and attribute flags.
     */
    void newField(ResultSetMetaData rsmd) throws ADOException {
        try {
            int ColCount = rsmd.getColumnCount();
            initFields(ColCount);
            fields.Field = new OraField[ColCount];

            for (int i = 0; i < ColCount; i++) {
                fields.Field[i] = new OraField();
                fields.Field[i].Name = rsmd.getColumnName(i + 1);
                int coltype = rsmd.getColumnType(i + 1);
                fields.Field[i].SQLType = coltype;
                fields.Field[i].dbName = this.ActiveConnection.connection.getCatalog();
                fields.Field[i].SchemaName = rsmd.getSchemaName(i + 1);
                fields.Field[i].TableName = valid_tbname;
                int Tmpprec = rsmd.getScale(i + 1);
                // The scale goes into the type conversion as well.
                coltype = ADOTools.convertJDBCtoADOType(coltype, Tmpprec);
                // Scale is kept only for types 14 and 131; other types report 255.
                if (coltype == 14 || coltype == 131)
                    fields.Field[i].NumericScale = Tmpprec;
                else
                    fields.Field[i].NumericScale = 255;

                fields.Field[i].Type = coltype;
                fields.Field[i].DefinedSize = rsmd.getColumnDisplaySize(i + 1);
                try {
                    // The listed types report precision 255; other types take the column
                    // precision, and a failure leaves the default.
                    if (coltype != 8 && coltype != 129
                            && coltype != 200 && coltype != 201
                            && coltype != 130 && coltype != 202
                            && coltype != 203 && coltype != 128
                            && coltype != 204 && coltype != 205)
                        fields.Field[i].Precision = rsmd.getPrecision(i + 1);
                    else
                        fields.Field[i].Precision = 255;
                } catch (Exception e) {

                }
                fields.Field[i].isAutoInc = rsmd.isAutoIncrement(i + 1);

                fields.Field[i].isNullable = rsmd.isNullable(i + 1);
                // Attribute flags are summed: a nullable, writable, fixed field gets 32 + 64 + 4 +
                // 16 = 116.
                if (fields.Field[i].isNullable == 1) {
                    fields.Field[i].Attributes += 32;
                    fields.Field[i].Attributes += 64;
                }
                // Writable columns add 4, others 8.
                if (rsmd.isWritable(i + 1))
                    fields.Field[i].Attributes += 4;
                else
                    fields.Field[i].Attributes += 8;

                // Types 129 and 200 take the display size as actual size; other types are set up
                // by OraTools.makedatatype.
                if (coltype == 129 || coltype == 200) {
                    fields.Field[i].ActualSize = rsmd.getColumnDisplaySize(i + 1);
                } else
                    OraTools.makedatatype(fields.Field[i]);

                // long types are flagged as long, the rest as fixed
                if (coltype != 205 && coltype != 128
                        && coltype != 204) {
                    fields.Field[i].Attributes += 16;

                } else {
                    fields.Field[i].Attributes += 128;
                }
                fields.Field[i].parentfds = fields;
                fields.Field[i].ordinalposition = i;
            }

        } catch (SQLException e) {
            throwADOException(e);
        }
    }

    /**
     * Runs CursorLib.name again, reusing stmt when there is one and preparing a new statement when
     * the command has placeholders.
     */
    ResultSet reExecute() throws ADOException {
        ResultSet rs1 = null;
        try {
            // Command parameters are bound again for each run.
            if (ActiveCommand != null) {
                if (ActiveCommand.Num_Quest == 0) {
                    if (stmt == null)
                        stmt = ActiveConnection.connection.createStatement();
                    rs1 = stmt.executeQuery(CursorLib.name);
                } else {
                    pstmt = ActiveConnection.connection.prepareStatement(CursorLib.name);
                    BindParams(pstmt);
                    rs1 = pstmt.executeQuery();
                }
            } else {
                if (stmt == null)
                    stmt = ActiveConnection.connection.createStatement();
                rs1 = stmt.executeQuery(CursorLib.name);
            }
        } catch (SQLException e) {

            throwADOException(e);
        }
        return rs1;
    }

    // save the operation to DB
    public void saveSingle() throws ADOException {
        // Flushes the current row's pending edit: batch mode queues it, other modes write it.
        // While closed it reads field metadata once, so Fields works before Open.
        try {
            // check the object state and valid issues
            if (State == 0) {
                // A closed recordset with no open connection does nothing.
                if (ActiveConnection == null || ActiveConnection.State == 0)
                    return;
                if (Source == null || Source.equals("")) {
                    throw new ADOException(0x80020005, "Type mismatch.");
                }

                // while closed, fetch the field metadata once
                if (!Retrievedfds) {
                    // Runs Source once for its metadata; Start later reuses the rs left here.
                    try {
                        if (ActiveCommand != null) {
                            ActiveCommand.Num_Quest = ADOTools.getNum_Quest(Source);
                            if (ActiveCommand.Num_Quest == 0) { // no parameter
                                stmt = ActiveConnection.connection.createStatement();
                                rs = stmt.executeQuery(Source);
                            }
                            // if there has parameter
                            else {
                                ActiveCommand.Parameters = ActiveCommand.getParameters();
                                pstmt = ActiveConnection.connection.prepareStatement(Source);
                                BindParams(pstmt);
                                rs = pstmt.executeQuery();
                            }
                        } else {
                            stmt = ActiveConnection.connection.createStatement();
                            rs = stmt.executeQuery(Source);
                        }
                        if (rs != null)
                            newField(rs.getMetaData());
                        Retrievedfds = true;
                    } catch (SQLException sqle) {
                        throwADOException(sqle);
                    }
                }
                return;
            }

            // Batch mode only queues the change.
            if (LockType == 4) {
                saveValue();
                return;
            }

            // After a direct write EditMode returns to 0, except 4, which stays so the next move
            // unlinks the deleted node.
            if (EditMode != 0) {
                DMSQLSetPos_2();

                if (EditMode != 4)
                    EditMode = 0;
            }

        } catch (ADOException adoex) {
            throw adoex;
        }
    }

    /**
     * Queues the current row's pending change in AllBatchFds for UpdateBatch, merging with any
     * earlier entry for the same row; the node's STATUS and index record what is queued.
     */
    public void saveValue() throws ADOException {
        if (EditMode == 0)
            return;

        // The queue is created on first use; addin is new for each save.
        if (AllBatchFds == null)
            AllBatchFds = new Vector();
        addin = new Vector();

        boolean canBeUpdate = false;
        Object oid = null;
        boolean exist = false;
        Vector ttindex=new Vector();
        Vector BufRow=new Vector();

        // A new row counts at once, and BatchAdd appends its node with the index of the queue slot
        // filled below.
        if (EditMode == 2) { // Add one record
            RecordCount++;
            BatchAdd();
        }

        if (EditMode != 4) // not delete
        {
            // Changed fields become fdSet entries that record their field index; binary and long
            // changes are not queued.
            for (int tx = 0; tx < fields.Count; tx++) {
                fdSet vEfds = null;
                OraField Field = fields.Field[tx];
                int fdtype = Field.Type;
                if (Field.isChanged) {
                    canBeUpdate = true;
                    Field.isChanged = false;
                    if (fdtype != 128 && fdtype != 204
                            && fdtype != 205 && fdtype != 201) {
                        vEfds = new fdSet();
                        vEfds.index = tx;
                        ttindex.addElement(new Integer(tx));
                        vEfds.Name = Field.Name;
                        vEfds.Type = Field.Type;
                        vEfds.SQLType = Field.SQLType;
                        vEfds.Val = Field.getValue();
                        vEfds.Size = Field.ActualSize;
                    }

                }

                if (vEfds != null)
                    addin.addElement(vEfds);

                // collect the current row's values
                if (LockType == 4)
                    BufRow.addElement(Field.Value);
            }
            // With filter "1" the saved row is also added to the filter buffer.
            if (LockType == 4 && Filter.equals("1"))
                setfilterCursorLib(BufRow, "1");

            // keep earlier buffered changes of fields not changed now
            if (CursorLib.CurrentOidNode.STATUS == 1 || CursorLib.CurrentOidNode.STATUS == 2) {
                // The row is already queued: earlier changes to fields not edited now are kept and
                // put at the front.
                Vector tmpvfd = ((CURFDS) AllBatchFds.elementAt(CursorLib.CurrentOidNode.index)).vfd;
                for (int tx = 0; tx < tmpvfd.size(); tx++) {
                    int tindex = ((fdSet) tmpvfd.elementAt(tx)).index;
                    if (!ttindex.contains(new Integer(tindex)))
                        addin.insertElementAt((fdSet) tmpvfd.elementAt(tx), 0);
                }

            }

        } else// The record is deleted
        {
            // Delete handling depends on the node's status.
            CURFDS otmpcurfds = new CURFDS();
            // Deleting a queued add replaces that entry with 99, so nothing is inserted.
            if (CursorLib.CurrentOidNode.STATUS == 1) {
                otmpcurfds.Operation = 99;
                AllBatchFds.setElementAt(otmpcurfds, CursorLib.CurrentOidNode.index);
            } else if (CursorLib.CurrentOidNode.STATUS == 2) {
                // Deleting a queued update replaces it with 99 and appends a delete that matches
                // the original values.
                otmpcurfds.Operation = 3;
                otmpcurfds.oldOid = ((CURFDS) AllBatchFds.elementAt(CursorLib.CurrentOidNode.index)).oldOid;
                CURFDS otmpcurfds1 = new CURFDS();
                otmpcurfds1.Operation = 99;
                AllBatchFds.setElementAt(otmpcurfds1, CursorLib.CurrentOidNode.index);
                AllBatchFds.addElement(otmpcurfds);

            } else {
                // Deleting an untouched row keeps the node itself as oldOid, so CancelBatch can
                // relink it.
                otmpcurfds.oldOid = CursorLib.CurrentOidNode;
                otmpcurfds.Operation = 3;
                AllBatchFds.addElement(otmpcurfds);
            }

        }
        // add or update delete save last operation
        if (canBeUpdate) {
            // Only a save with field changes creates or replaces an entry.
            CURFDS ocurfds = new CURFDS();
            ocurfds.vfd = addin;

            // Updating a row deleted just before throws, unless the row is new.
            if (PrevEditMode == 4 && EditMode != 2)
                throw new ADOException(-2147467269, "Record is deleted");
            // The first edit of an untouched row saves a copy of the pre-edit values and the row's
            // queue index; later edits replace that entry.
            if (EditMode == 1) {
                if (CursorLib.CurrentOidNode.STATUS == 1)// added, then updated
                    exist = true;
                else {
                    if (CursorLib.CurrentOidNode.beFiltered)
                        exist = true;
                    else {
                        // The copy holds the pre-edit vector, which UpdateBatch uses for its WHERE
                        // values.
                        oid = CursorLib.CurrentOidNode.Oid;
                        ocurfds.oldOid = new OIDNODE(oid);
                        CursorLib.CurrentOidNode.beFiltered = true;
                        CursorLib.CurrentOidNode.index = AllBatchFds.size();
                    }
                }
            } else if (CursorLib.CurrentOidNode.STATUS == 1)
                exist = true;

            // Operation 1 inserts, 2 updates, 3 deletes; an added row stays an insert even when
            // edited later.
            if (EditMode == 2 || CursorLib.CurrentOidNode.STATUS == 1)
                ocurfds.Operation = 1;
            else if (EditMode == 1 || CursorLib.CurrentOidNode.STATUS == 2)
                ocurfds.Operation = 2;
            else
                ocurfds.Operation = 3;

            // Replacing an entry keeps its oldOid, so the WHERE still matches the original row.
            if (!exist) {
                AllBatchFds.addElement(ocurfds);
            } else {
                int iIndex = CursorLib.CurrentOidNode.index;
                ocurfds.oldOid = ((CURFDS) AllBatchFds.elementAt(iIndex)).oldOid;
                AllBatchFds.setElementAt(ocurfds, iIndex);
            }

            // Updates rewrite the node's vector; adds mark the node with STATUS 1.
            if (EditMode == 1 || CursorLib.CurrentOidNode.STATUS == 2)
                BatchRepl();
            else if (EditMode == 2)
                CursorLib.CurrentOidNode.STATUS = 1;

        }
    }

    // set to check one page
    public void setAbsolutePage(long page) throws ADOException {
        // Pending edits are flushed, and page 1 starts at position 1.
        saveSingle();
        EditMode = 0;
        valid_state_close();
        if (CursorLocation != 3
                && (CursorType == 2 || CursorType == 0))
            throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");

        if (page < 1) {
            throw new ADOException(3001,
                    "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
        }

        AbsolutePage = page;

        long ipt = 0;

        // Page 3 with page size 10 starts at position 21.
        ipt = 1 + (AbsolutePage - 1) * PageSize;
        moveCursorPosition(ipt);
    }

    /**
     * Server-side forward-only and type 2 cursors refuse this; positions start at 1.
     */
    public void setAbsolutePosition(long position) throws ADOException {
        saveSingle();
        EditMode = 0;
        valid_state_close();
        if (CursorLocation != 3
                && (CursorType == 2 || CursorType == 0))
            throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
        if (position < 1) {
            throw new ADOException(3001,
                    "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
        }
        moveCursorPosition(position);
    }

    /**
     * Only while closed: the command supplies both the source text and the connection.
     */
    public void setActiveCommand(ADOCommand pCmd) throws ADOException {
        valid_state_open();
        ActiveCommand = (HCommand) pCmd;
        Source = ActiveCommand.CommandText;
        ActiveConnection = ActiveCommand.ActiveConnection;
    }

    /**
     * Detaching removes this recordset from the old connection's list first.
     */
    public void setActiveConnection(ADOConnection pConn) throws ADOException {
        // when detaching, first remove this recordset from the old connection
        if (pConn == null && ActiveConnection != null)
            ActiveConnection.removeRecordset(this);
        ActiveConnection = (HConnection) pConn;

    }

    public void setBof(boolean pVal) throws ADOException {
        valid_state_close();
        throw new ADOException(450, null);
    }

    /**
     * Saves pending work, then moves to the numeric position; server-side forward-only and type 2
     * cursors throw 3251.
     */
    public void setBookmark(long pVal) throws ADOException {
        // first save the present operation
        saveSingle();
        EditMode = 0;
        valid_state_close();
        String tmpmark;
        // The number is turned into text for moveCursor_to_BookMark.
        try {
            tmpmark = new Long(pVal).toString();
        } catch (Exception e) {
            throw new ADOException(3159, "Invalid BookMark.");
        }

        if (CursorLocation == 3)
            moveCursor_to_BookMark(tmpmark);

        else {
            if (CursorType == 2 || CursorType == 0)
                throw new ADOException(3251,
                        "The operation requested by the application is not supported by the provider.");
            moveCursor_to_BookMark(tmpmark);
        }

    }

    /**
     * The text must parse as a long: "12" moves to row 12, while "x" throws 3159.
     */
    public void setBookmark(String pVal) throws ADOException {
        // first save the present operation
        saveSingle();
        EditMode = 0;
        valid_state_close();
        String tmpmark;
        try {
            tmpmark = new Long(pVal).toString();
        } catch (Exception e) {
            throw new ADOException(3159, "Invalid BookMark.");
        }

        if (CursorLocation == 3)
            moveCursor_to_BookMark(tmpmark);

        else {
            if (CursorType == 2 || CursorType == 0)
                throw new ADOException(3251,
                        "The operation requested by the application is not supported by the provider.");
            moveCursor_to_BookMark(tmpmark);
        }
    }

    public void setCacheSize(long pVal) throws ADOException {
        CacheSize = pVal;
    }

    public void setCmdType(long comtype) {
        CmdType = comtype;
    }

    /**
     * Only while closed; the value takes effect at the next Start.
     */
    public void setCursorLocation(long pVal) throws ADOException {
        valid_state_open();
        CursorLocation = pVal;

    }

    // only cursor types 0 to 3 are accepted
    public void setCursorType(long pVal) throws ADOException {
        // Only while closed; values other than 0 to 3 throw 3001.
        valid_state_open();
        if (pVal != 0 && pVal != 1
                && pVal != 2 && pVal != 3)
            throw new ADOException(3001,
                    "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
        CursorType = pVal;

    }

    /**
     * Read-only properties throw 450 on write.
     */
    public void setEditMode(long pVal) throws ADOException {
        valid_state_close();
        throw new ADOException(450, null);
    }
    
    @Override
    public void setEof(final boolean eof) throws ADOException {
        this.valid_state_close();
        throw new ADOException(450, null);
    }
    
    @Override
    public void setFields(final ADOFields fields) throws ADOException {
        throw new ADOException(438, null);
    }
    
    /**
     * Closed: the filter is only stored, and constants are flagged for Start. Open: "3" keeps the
     * current row only, "1", "2" and "5" show the buffered rows, "", "0" and "-1" rebuild the full
     * cursor, and other text becomes SQL criteria.
     */
    @Override
    public void setFilter(final String Filter) throws ADOException {
        if (Filter == null) {
            throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
        }
        final String _Filter = Filter.trim();
        // An empty or "0" filter is stored as "0".
        if (_Filter.equals("") || _Filter.equals("0")) {
            this.Filter = "0";
        }
        else {
            this.Filter = _Filter;
        }
        this.Filter = this.convert.Compatible(this, this.Filter);
        // While closed nothing runs; Start applies the filter later.
        if (this.State == 0L) {
            if (this.Filter.equals("1") || this.Filter.equals("2") || this.Filter.equals("3") || this.Filter.equals("5")) {
                this.filterIsConst = true;
            }
            return;
        }
        // Procedure recordsets cannot be filtered.
        if (this.proc) {
            throw new ADOException(-2146825037, "ADODB.RECORDSET");
        }
        this.saveSingle();
        this.EditMode = 0L;
        // Filter 3 keeps the full cursor in bakCursorLib and shows a one-row copy.
        if (this.Filter.equals("3")) {
            this.filterIsConst = true;
            this.bakCursorLib = this.CursorLib;
            this.CursorLib = this.getbufCursorLib();
            this.checkCursorLib();
        }
        else if (this.Filter.equals("1") || this.Filter.equals("2") || this.Filter.equals("5")) {
            // These constants show the filterCursorLib rows, and RecordCount becomes their count.
            this.filterIsConst = true;
            this.bakCursorLib = this.CursorLib;
            this.CursorLib = this.filterCursorLib.Clone();
            this.RecordCount = this.filterCount;
            this.filterCount = 0;
            this.checkCursorLib();
        }
        else if (_Filter.equals("")) {
            // Clearing the filter rebuilds the cursor from Source, plus any sort.
            this.ExecuteSQL = this.Source;
            if (this.State != 0L) {
                this.ExecuteSQL = this.Source;
                if (this.Sort != null && !this.Sort.equals("")) {
                    this.ExecuteSQL = this.getExecuteSQL();
                }
                this.CursorLib = this.CreateCursorLib(this.ExecuteSQL, null);
                this.checkCursorLib();
                this.Eof = false;
                this.Bof = false;
            }
        }
        else {
            // "0" and "-1" also clear the filter.
            if (_Filter.equals("0") || _Filter.equals("-1")) {
                this.ExecuteSQL = this.Source;
                if (this.State != 0L) {
                    this.ExecuteSQL = this.Source;
                    if (this.Sort != null && !this.Sort.equals("")) {
                        this.ExecuteSQL = this.getExecuteSQL();
                    }
                    this.CursorLib = this.CreateCursorLib(this.ExecuteSQL, null);
                    this.checkCursorLib();
                    this.Eof = false;
                    this.Bof = false;
                }
                return;
            }
            // Criteria are checked for balanced parentheses, then dates and LIKE are converted.
            String filter = change_Filter(strfilter(_Filter));
            this.ExecuteSQL = this.Source;
            if (this.Sort != null && !this.Sort.equals("")) {
                this.ExecuteSQL = this.getExecuteSQL();
            }
            final String ExecuteSQL = this.ExecuteSQL;
            String exeSQL = ExecuteSQL;
            String orderSQL = null;
            final String lowerOrderSQL = this.ExecuteSQL.toLowerCase();
            // The filter condition goes before any ORDER BY part
            final int orderAt = lowerOrderSQL.indexOf(" order ");
            if (orderAt != -1) {
                orderSQL = ExecuteSQL.substring(orderAt);
                exeSQL = ExecuteSQL.substring(0, orderAt);
            }
            // "SELECT * FROM T ORDER BY A" with "B=1" gives "SELECT * FROM T WHERE B=1 ORDER BY
            // A"; an existing WHERE gets " AND B=1".
            if (exeSQL.toLowerCase().indexOf(" where ") == -1) {
                exeSQL = exeSQL + " WHERE " + filter;
            }
            else {
                exeSQL = exeSQL + " AND " + filter;
            }
            if (orderSQL != null) {
                exeSQL += orderSQL;
            }
            this.Bof = false;
            this.Eof = false;
            try {
                if (this.rs != null) {
                    this.rs.close();
                    this.rs = null;
                }
            }
            catch (SQLException e) {
            }
            // The cursor is rebuilt from the filtered SQL, with CreateCursorLib reading it through
            // CursorLib.name.
            this.ExecuteSQL = exeSQL;
            this.CursorLib = this.CreateCursorLib(exeSQL, null);
            if (this.CursorLib == null) {
                throw new ADOException(3219, "The operation requested by the application is not allowed in this context.");
            }
            this.checkCursorLib();
            // Kept so that Resync mode 2 can rebuild from it.
            this.FilterSQL = exeSQL;
        }
    }
    
    /**
     * Only while closed; lock types 1 to 4 are accepted.
     */
    @Override
    public void setLockType(final long lockType) throws ADOException {
        this.valid_state_open();
        if (lockType == 1L || lockType == 2L || lockType == 3L || lockType == 4L) {
            this.LockType = lockType;
            return;
        }
        throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
    }
    
    @Override
    public void setMarshalOptions(final long MarshalOptions) throws ADOException {
        this.valid_state_close();
        // Only client location 3 accepts marshal options.
        if (this.CursorLocation != 3L) {
            throw new ADOException(3001, "The operation requested by the application is not supported by the provider. ");
        }
        this.MarshalOptions = MarshalOptions;
    }
    
    /**
     * Only while closed; 0 means no limit.
     */
    @Override
    public void setMaxRecords(final int MaxRecords) throws ADOException {
        this.valid_state_open();
        if (MaxRecords >= 0) {
            this.MaxRecords = MaxRecords;
            return;
        }
        throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range");
    }
    
    @Override
    public void setPageCount(final long pageCount) throws ADOException {
        this.valid_state_close();
        throw new ADOException(450, null);
    }
    
    /**
     * Page size must be positive; 25 rows with size 10 give PageCount 3.
     */
    @Override
    public void setPageSize(final long pageSize) throws ADOException {
        if (pageSize <= 0L) {
            throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
        }
        this.PageSize = pageSize;
        if (this.PageSize >= this.RecordCount) {
            this.PageCount = 1L;
        }
        else if (this.RecordCount % this.PageSize > 0L) {
            this.PageCount = this.RecordCount / this.PageSize + 1L;
        }
        else {
            this.PageCount = this.RecordCount / this.PageSize;
        }
    }
    
    @Override
    public void setProperties(final ADOProperties properties) throws ADOException {
        throw new ADOException(3219, "The operation requested by the application is not allowed in this context.");
    }
    
    @Override
    public void setRecordCount(final long recordCount) throws ADOException {
        this.valid_state_close();
        throw new ADOException(450, null);
    }
    
    /**
     * Closed: only stored, and Start adds it. Open: rebuilds the cursor from orgExeSQL with ORDER
     * BY, or an empty sort restores the unsorted SQL.
     */
    @Override
    public void setSort(final String Sort) throws ADOException {
        if (Sort == null) {
            throw new ADOException(94, null);
        }
        this.Sort = Sort.trim();
        if (this.State == 0L) {
            return;
        }
        // Procedure recordsets cannot be sorted.
        if (this.proc) {
            throw new ADOException(-2146825037, "ADODB.RECORDSET");
        }
        // An empty sort rebuilds from the SQL as it was before any sort.
        if (Sort.trim().equals("")) {
            this.ExecuteSQL = this.orgExeSQL;
            if (this.State != 0L) {
                this.CursorLib = this.CreateCursorLib(this.ExecuteSQL, null);
                this.checkCursorLib();
                this.Eof = false;
                this.Bof = false;
            }
            return;
        }
        try {
            final String exeSQL = this.orgExeSQL;
            if (exeSQL == null) {
                throw new ADOException(8, "The specifies field can't be sort");
            }
            String wExeSQL = exeSQL;
            if (this.Sort != null && this.Sort.trim().length() != 0) {
                // Any "order" in the text counts as an ORDER BY, so ",A" is appended: "select *
                // from t order by b" gives "select * from t order by b ,A".
                if (exeSQL.toLowerCase().indexOf("order") == -1) {
                    wExeSQL = exeSQL + " ORDER BY " + this.Sort;
                }
                else {
                    wExeSQL = exeSQL + " " + "," + this.Sort;
                }
            }
            this.RecordCount = 0L;
            this.Bof = false;
            this.Eof = false;
            try {
                if (this.rs != null) {
                    this.rs.close();
                    this.rs = null;
                }
            }
            catch (SQLException e) {}
            this.ExecuteSQL = wExeSQL;
            this.CursorLib = this.CreateCursorLib(wExeSQL, null);
            if (this.CursorLib == null) {
                throw new ADOException(3219, "The operation requested by the application is not allowed in this context.");
            }
            this.checkCursorLib();
        }
        catch (ADOException ex) {
            throw ex;
        }
    }
    
    /**
     * Only null is rejected; the text is used at the next Start.
     */
    @Override
    public void setSource(final String Source) throws ADOException {
        if (Source == null) {
            throw new ADOException(-2147352571, "Type mismatch.");
        }
        this.Source = Source;
    }
    
    @Override
    public void setState(final long state) throws ADOException {
        this.valid_state_close();
        throw new ADOException(450, null);
    }
    
    @Override
    public void setStatus(final long status) throws ADOException {
        this.valid_state_close();
        throw new ADOException(450, null);
    }
    
    // Appends a row to the cursor kept for the constant filters
    private void setfilterCursorLib(final Object oid, final String wfilter) {
        // A change to another active filter restarts the count.
        if (!wfilter.equals(this.Filter) && !this.Filter.equals("0")) {
            this.filterCount = 0;
        }
        // On the first append after a reset the buffer is cleared, by cloning CursorLib for its
        // sentinels and unlinking the rows.
        if (this.filterCursorLib.BOFOidNode.Next != null && this.filterCount == 0) {
            this.filterCursorLib = this.CursorLib.Clone();
            this.filterCursorLib.BOFOidNode.Next = null;
            this.filterCursorLib.EOFOidNode.Prev = this.filterCursorLib.BOFOidNode.Next;
        }
        // Each buffered node's index is its place in the buffer.
        final OIDNODE node = new OIDNODE(oid);
        node.index = this.filterCount;
        // A non-empty buffer gets the node at its tail.
        if (this.filterCursorLib.BOFOidNode.Next != null) {
            node.Prev = this.filterCursorLib.EOFOidNode.Prev;
            this.filterCursorLib.EOFOidNode.Prev.Next = node;
            this.filterCursorLib.EOFOidNode.Prev = node;
        }
        else {
            // An empty buffer is rebuilt from a clone of CursorLib, and the node becomes its only
            // row.
            this.filterCursorLib = this.CursorLib.Clone();
            this.filterCursorLib.BOFOidNode.Next = node;
            this.filterCursorLib.EOFOidNode.Prev = node;
        }
        this.filterCursorLib.CurrentOidNode = node;
        ++this.filterCount;
    }
    
    /**
     * Always returns null.
     */
    @Override
    public String sf_str(final Object str) throws ADOException {
        return null;
    }
    
    /**
     * Opens a schema query: each SchemaID maps to a DatabaseMetaData call with up to four
     * restrictions, and the rows are read as strings into a value cursor.
     */
    public void startSchem(final String[] Restrictions, final int SchemaID) throws ADOException {
        this.proc = true;
        this.QTYPE = SchemaID;
        final DatabaseMetaData dbma = this.ActiveConnection.dbma;
        this.isString = false;
        this.isOpenSchema = true;
        if (dbma == null) {
            throw new ADOException(4239, "Open Schema fail.");
        }
        // lrest holds up to four restrictions passed to the metadata call; unused places stay
        // null.
        String[] lrest = new String[4];
        String[] Types = null;
        final Vector vector = new Vector();
        // Each schema accepts a limited number of restrictions; more, or unsupported ones, throw
        // 3251.
        if (Restrictions != null) {
            final int rest_len = Restrictions.length;
            switch (SchemaID) {
                case 1: {
                    if (rest_len > 1) {
                        throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
                    }
                    if (Restrictions[0] != null) {
                        throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
                    }
                    break;
                }
                case 13:
                case 27: {
                    if (rest_len > 6) {
                        throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
                    }
                    // Fewer than five are copied as given; with five or six only the first four
                    // are used.
                    if (rest_len < 5) {
                        for (int i = 0; i < rest_len; ++i) {
                            lrest[i] = Restrictions[i];
                        }
                        break;
                    }
                    for (int i = 0; i < 4; ++i) {
                        lrest[i] = Restrictions[i];
                    }
                    break;
                }
                case 4:
                case 16:
                case 20:
                case 26:
                case 29: {
                    if (rest_len > 4) {
                        throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
                    }
                    for (int i = 0; i < rest_len; ++i) {
                        lrest[i] = Restrictions[i];
                    }
                    break;
                }
                case 22: {
                    if (rest_len > 2) {
                        throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
                    }
                    for (int i = 0; i < rest_len; ++i) {
                        lrest[i] = Restrictions[i];
                    }
                    if (lrest[0] != null || lrest[1] != null) {
                        throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
                    }
                    break;
                }
                case 17:
                case 28: {
                    if (rest_len > 3) {
                        throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
                    }
                    for (int i = 0; i < rest_len; ++i) {
                        lrest[i] = Restrictions[i];
                    }
                    if (SchemaID == 17 && (lrest[0] != null || lrest[1] != null || lrest[2] != null)) {
                        throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
                    }
                    break;
                }
                case 12:
                case 14: {
                    if (rest_len > 5) {
                        throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
                    }
                    // For 12 the third restriction is cleared; with five given, the fifth takes
                    // its place.
                    if (rest_len < 4) {
                        for (int i = 0; i < rest_len; ++i) {
                            lrest[i] = Restrictions[i];
                        }
                        if (SchemaID == 12) {
                            lrest[2] = null;
                        }
                        break;
                    }
                    for (int i = 0; i < 3; ++i) {
                        lrest[i] = Restrictions[i];
                    }
                    if (SchemaID == 12) {
                        lrest[2] = ((rest_len == 5) ? Restrictions[4] : null);
                    }
                    break;
                }
            }
        }
        ResultSet schem = null;
        try {
            switch (SchemaID) {
                default: {
                    throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
                }
                case 1: {
                    schem = dbma.getCatalogs();
                    break;
                }
                case 4: {
                    // Column queries default to ADOTools.UserName as the schema.
                    if (lrest[1] == null) {
                        if (ADOTools.UserName != null) {
                            lrest[1] = ADOTools.UserName;
                        }
                    }
                    if (lrest[2] != null) {
                        lrest[2] = lrest[2].trim();
                        // A name with spaces is wrapped in double quotes.
                        if (lrest[2].indexOf(" ") != -1) {
                            lrest[2] = "\"" + lrest[2] + "\"";
                        }
                    }
                    schem = dbma.getColumns(lrest[0], lrest[1], lrest[2], lrest[3]);
                    break;
                }
                case 12: {
                    // An empty schema restriction means no restriction.
                    if (lrest[1] != null && lrest[1].equals("")) {
                        lrest[1] = null;
                    }
                    schem = dbma.getIndexInfo(lrest[0], lrest[1], lrest[2], false, false);
                    break;
                }
                case 14: {
                    schem = dbma.getTablePrivileges(lrest[0], lrest[1], lrest[2]);
                    break;
                }
                case 16: {
                    schem = dbma.getProcedures(lrest[0], lrest[1], lrest[2]);
                    break;
                }
                case 29:
                case 26: {
                    schem = dbma.getProcedureColumns(lrest[0], lrest[1], lrest[2], lrest[3]);
                    break;
                }
                case 28: {
                    schem = dbma.getPrimaryKeys(lrest[0], lrest[1], lrest[2]);
                    break;
                }
                case 27: {
                    // Exported keys need a table, so null becomes empty; a fourth restriction
                    // throws 3251.
                    if (lrest[2] == null) {
                        lrest[2] = "";
                    }
                    if (lrest[3] != null) {
                        throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
                    }
                    schem = dbma.getExportedKeys(lrest[0], lrest[1], lrest[2]);
                    break;
                }
                case 13: {
                    if (lrest[2] != null) {
                        lrest[2] = lrest[2].trim();
                        if (lrest[2].indexOf(" ") != -1) {
                            lrest[2] = "\"" + lrest[2] + "\"";
                        }
                    }
                    schem = dbma.getColumnPrivileges(lrest[0], lrest[1], lrest[2], lrest[3]);
                    break;
                }
                case 20: {
                    if (lrest[1] == null && ADOTools.UserName != null) {
                        lrest[1] = ADOTools.UserName;
                    }
                    if (lrest[3] == null) {
                        schem = dbma.getTables(lrest[0], lrest[1], lrest[2], Types);
                        break;
                    }
                    // The table type restriction is a comma separated list
                    String type_val = lrest[3].toString();
                    int point = type_val.indexOf(",");
                    if (point != -1) {
                        vector.addElement(type_val.substring(0, point));
                        type_val = type_val.substring(point + 1);
                        point = type_val.indexOf(",");
                        while (point != -1) {
                            vector.addElement(type_val.substring(0, point));
                            type_val = type_val.substring(point + 1);
                            point = type_val.indexOf(",");
                        }
                    }
                    // "TABLE,VIEW" becomes the array TABLE, VIEW.
                    vector.addElement(type_val);
                    Types = new String[vector.size()];
                    vector.copyInto(Types);
                    schem = dbma.getTables(lrest[0], lrest[1], lrest[2], Types);
                    break;
                }
                case 17: {
                    schem = dbma.getSchemas();
                    break;
                }
                case 22: {
                    schem = dbma.getTypeInfo();
                    break;
                }
            }
        }
        catch (SQLException e2) {
            throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
        }
        final ResultSet result = schem;
        // Fields come from the result's metadata, with fixed sizes for name-like columns.
        this.AssignForSchem(schem);
        this.CursorLib = new CURSORLIB();
        try {
            if (result.next()) {
                ++this.RecordCount;
                Vector value = new Vector(this.fields.Count);
                final int colnums = this.fields.Count;
                for (int i2 = 0; i2 < colnums; ++i2) {
                    this.fields.Field[i2].isGotval = false;
                    // For schema 22 the second column is turned from a JDBC type number into an
                    // ADO type code.
                    if (this.QTYPE == 22 && i2 == 1) {
                        value.addElement(String.valueOf(ADOTools.convertJDBCtoADOType(Integer.parseInt(result.getString(i2 + 1)), 0)));
                    }
                    else {
                        value.addElement(result.getString(i2 + 1));
                    }
                }
                this.CursorLib.BOFOidNode = new OIDNODE(null);
                this.CursorLib.EOFOidNode = new OIDNODE(null);
                OIDNODE oidnode = new OIDNODE(value);
                oidnode.Prev = this.CursorLib.BOFOidNode;
                this.CursorLib.BOFOidNode.Next = oidnode;
                oidnode.Next = null;
                this.CursorLib.CurrentOidNode = oidnode;
                OIDNODE tmp = oidnode;
                while (result.next()) {
                    ++this.RecordCount;
                    value = new Vector(this.fields.Count);
                    for (int i3 = 0; i3 < colnums; ++i3) {
                        this.fields.Field[i3].isGotval = false;
                        if (this.QTYPE == 22 && i3 == 1) {
                            value.addElement(String.valueOf(ADOTools.convertJDBCtoADOType(Integer.parseInt(result.getString(i3 + 1)), 0)));
                        }
                        else {
                            value.addElement(result.getString(i3 + 1));
                        }
                    }
                    oidnode = new OIDNODE(value);
                    oidnode.Prev = tmp;
                    tmp.Next = oidnode;
                    tmp = oidnode;
                }
                // The last node's Next stays null, so a next move from it returns 100.
                tmp.Next = null;
                this.CursorLib.EOFOidNode.Prev = tmp;
                result.close();
            }
            else {
                this.newCursorLib_null(this.CursorLib);
            }
        }
        catch (SQLException e) {
            e.printStackTrace();
            this.throwADOException(e);
        }
        // Rounded-up page count; 0 rows give 1 page.
        if (this.RecordCount % this.PageSize > 0L) {
            this.PageCount = this.RecordCount / this.PageSize + 1L;
        }
        else {
            this.PageCount = this.RecordCount / this.PageSize;
        }
        if (this.PageCount == 0L) {
            this.PageCount = 1L;
        }
        // Moves to the first row; with no rows both Bof and Eof are set.
        long rc = this.DMFetch(12, null);
        if (rc == 100L) {
            this.Bof = true;
            this.Eof = true;
        }
        this.State = 1L;
    }
    
    // Checks the parentheses of a filter; unbalanced ones are rejected
    private String strfilter(final String tmp) throws ADOException {
        // "(A=1" leaves a count of 1 and throws 3251; ")(" balances to 0 and passes.
        int top = 0;
        final int len = tmp.length();
        for (int i = 0; i < len; ++i) {
            final char c = tmp.charAt(i);
            if (c == '(') {
                ++top;
            }
            else if (c == ')') {
                --top;
            }
        }
        if (top != 0) {
            throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
        }
        return tmp;
    }
    
    /**
     * Appends the SQL error to the connection's errors and throws -2147467260 carrying the SQL
     * message; ActiveConnection must be set.
     */
    private void throwADOException(final SQLException e) throws ADOException {
        HConnection conn = this.ActiveConnection;
        conn.GetErrors().append(new HError(e, "ADODB.RECORDSET"));
        // The code and source text are the same for every SQL error passed through here.
        final int ce = -2147467260;
        final String source = "The query is not updateable because it contains no searchable columns to use as a hopeful key.";
        final ADOException ex = new ADOException(ce, source);
        ex.setMessage(e.getMessage());
        throw ex;
    }
    
    /**
     * Throws 3704 when the recordset is closed.
     */
    private void valid_state_close() throws ADOException {
        if (this.State == 0L) {
            throw new ADOException(3704, "The operation requested by the Application is not allowed if the object is Closed.");
        }
    }
    
    /**
     * Also lets OpenSchema recordsets (QTYPE not -1) move while their State is 0.
     */
    private void valid_state_close_2() throws ADOException {
        if (this.State == 0L && this.QTYPE == -1) {
            throw new ADOException(3704, "The operation requested by the Application is not allowed if the object is Closed.");
        }
    }
    
    /**
     * Throws 3705 when open; settings such as cursor and lock type can change only before Open.
     */
    private void valid_state_open() throws ADOException {
        if (this.State == 1L) {
            throw new ADOException(3705, "The operation requested by the application is not allowed if the object is open.");
        }
    }

}

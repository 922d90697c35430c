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

/**
 * Recordset over a JDBC connection. Rows live in the doubly linked OIDNODE list of CursorLib, and
 * batch edits are logged in AllBatchFds so CancelBatch and CancelUpdate can undo them newest
 * first.
 */
public class OraRecordSet implements ADORecordset, IASPCom{

  Vector AllBatchFds = null;
  Vector addin = null;
  boolean Containsysfunc = false;
  long rowcount = 0;
  boolean SimpleAssign = false;
  //---ADO平台规范
  long AbsolutePage = -1;
  long AbsolutePosition = -1;
  HConnection ActiveConnection = null;
  boolean Eof = false;
  boolean Bof = false;
  Object Bookmark = null;
  long CacheSize = 1;
  long CursorLocation = 2;
  long CursorType = 0;
  long LockType = 1;
  long EditMode = 0;
  String Filter = "0";
  String Sort = "";
  String Source = "";
  long State = 0;
  long Status = 0;
  long PrevEditMode = 0;
//---ADO平台规范

  long MarshalOptions = 0;
  int MaxRecords = 0;
  long PageCount = -1;
  long PageSize = 10;
  boolean isString = false;
  long CmdType = -1;
  OraFields fields = null;
  String valid_tbname = null;
  ResultSet rs = null;
  PreparedStatement pstmt = null;
  CallableStatement cstmt = null;
  Statement stmt = null;
  int numtbsid = 0;
  HCommand ActiveCommand = null;
  HProperties properties = null;
  int QTYPE = -1;
  long NUM_Affected = -1;
  boolean isOpenSchema = false;
  int refCount = 0;
  String tbName = null;
  String schema = null;
  String FetchSQL = null;
  int NOproc = 0;
  int NOprocrs = 0;
  long bcurtype = 1;
  boolean blocation = false;
  boolean proc = false;

  convtoqbe convert  = new convtoqbe();
  boolean is_jdbcodbc = false;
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
  private int filterCount = 0;
  private boolean filterIsConst = false;
  boolean Retrievedfds = false;
  
  public ADOConnection ActiveConnection() {
    return (ADOConnection)this.ActiveConnection;
  }

  public void AddNew() throws ADOException {
    // Any pending edit of the current row is saved before the fields are blanked for the new row.
    saveSingle();
    valid_state_close();
    // LockType 1 cannot add rows.
    if (LockType == 1)
      throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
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

  public void AddNew(Object Key, Object Value) throws ADOException {
    saveSingle();
    valid_state_close();
    if (LockType == 1)
      throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
    if ( (Key == null) || (Value == null))
      throw new ADOException(3001,
          "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
    // EditMode is set and the fields are cleared before the key and value shapes are checked. A
    // rejected call still leaves the fields blank in add mode.
    EditMode = 2;
    int count = fields.Count;
    for (int i = 0; i < count; i++) {
      fields.Field[i].isChanged = false;
      fields.Field[i].Value = null;
      fields.Field[i].ActualSize = 0;
    }
    // Key and Value must both be arrays of equal length, or both be scalars; any mix fails with
    // 3001.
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
            // A non-string key is parsed as a number and truncated, so 2.9 or "2.9" selects field
            // 2.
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
    // Unless LockType is 4, the new row is saved immediately instead of waiting for Update.
    if (LockType != 4) {
      saveSingle();
    }
    Eof = false;
    Bof = false;
  }

//由于Schema查询的特殊性，需要特殊的方法
  void AssignForSchem(ResultSet rs0) throws ADOException {
    try {
      ResultSetMetaData rsMetaData = rs0.getMetaData();
      int numfields = rsMetaData.getColumnCount();
      initFields(numfields);
      // Fields are only built when initFields left the array unset.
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
            // If the precision cannot be read, dsize keeps the value from the previous column.
            dsize = rsMetaData.getPrecision(i);
          }
          catch (Exception e) {
          }
          // Variable-length text columns get a fixed width. Names such as *_NAME or *_OWNER get
          // 30, other text columns get 128, and the precision is forced to 255.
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
  
  void AssignVal() throws ADOException {
    OraTools.ClearData(this);
    try {
      int num = fields.Count;
      int type = 0;
      for (int i = 0; i < num; i++) {
        type = fields.Field[i].Type;
        // Long and binary types are read through the field itself. All others are read as strings
        // and snapshotted into OriginalValue for later key binding.
        if ( (type == 201) || (type == 205) ||
            (type == 204) || (type == 128)) {
          fields.Field[i].GetfdValue();
        }
        else {
          fields.Field[i].Value = rs.getString(i + 1);
          fields.Field[i].OriginalValue = fields.Field[i].Value;
        }
        fields.Field[i].isGotval = true;
      }
      // The result set is closed after one row is copied, so each call consumes rs.
      rs.close();
      rs = null;
    }
    catch (SQLException e) {
      throwADOException(e);
    }
  }

  private void BatchAdd() throws ADOException {
    int num = fields.Count;
    Vector vfd;
    int type;
    Object tmpObj = null;
    vfd = new Vector();
    for (int i = 0; i < num; i++) {
      type = fields.Field[i].Type;
      if (type != 201 && type != 205 &&
          type != 128 && type != 205)
      {
        tmpObj = fields.Field[i].Value;
        fields.Field[i].OriginalValue = fields.Field[i].Value;
      }
      else {
        fdSet fdtmp = new fdSet();
        fdtmp.Val = fields.Field[i].Value;
        fdtmp.Size = fields.Field[i].ActualSize;
        tmpObj = fields.Field[i].Value;
      }
      vfd.addElement(tmpObj);
    }
    OIDNODE oidnode = new OIDNODE(vfd);
    // The node index is the current length of the batch log, so AllBatchFds must be non-null here.
    oidnode.index = AllBatchFds.size();
    // The node is appended at the tail. EOFOidNode.Prev always points to the last node, and an
    // empty list is detected by BOFOidNode.Next being null.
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
    AbsolutePosition++;
  }

  private void BatchRepl() throws ADOException {
    int num = fields.Count;
    Vector vfd;
    int type;
    Object tmpObj = null;
    vfd = new Vector();
    for (int i = 0; i < num; i++) {
      type = fields.Field[i].Type;
      if (type != 201 && type != 205 &&
          type != 128 && type != 205) {
        tmpObj = fields.Field[i].Value;
      }
      else {
        fdSet fdtmp = new fdSet();
        fdtmp.Val = fields.Field[i].Value;
        fdtmp.Size = fields.Field[i].ActualSize;
        tmpObj = fields.Field[i].Value;
      }
      vfd.addElement(tmpObj);
    }
    CursorLib.CurrentOidNode.Oid = vfd;
    // A node already at STATUS 1 keeps that status; any other edited node is marked 2.
    if (CursorLib.CurrentOidNode.STATUS != 1) {
      CursorLib.CurrentOidNode.STATUS = 2;
    }
  }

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

  public void BindParam_Onetb(PreparedStatement pstmt_bind) throws ADOException {
    OraField fd;
    Object value = null;
    int numparm = 0;
    int vlength = 0;
    int num_fields = fields.Count;
    try {
      for (int k = 0; k < num_fields; k++) {
        fd = fields.Field[k];
        // Only changed fields are bound, numbered consecutively, so the statement must list
        // exactly the changed columns in field order.
        if (fd.isChanged) {
          numparm++;
          vlength = 0;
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

  public void BindParams(PreparedStatement pst) throws ADOException {
    HParameter tmp;
    HParameters parms = (HParameters) ActiveCommand.getParameters();
    int i = 0, vtype = 0, nParms;
    Object value = null;
    nParms = (int) parms.Count;
    try {
      for (i = 0; i < nParms; i++) {
        tmp = (HParameter) parms.vParm.elementAt(i);
        value = tmp.Value;
        // The type goes to JDBC and back so each parameter binds with the ADO type its JDBC
        // mapping normalises to.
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

  public void BindParamsCall(CallableStatement cs) throws ADOException {
    HParameter tmp;
    HParameters parms = (HParameters) ActiveCommand.getParameters();
    int i = 0, vtype = 0, direction, nParms;
    Object value = null;
    nParms = (int) parms.Count;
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
   * Each entry maps a field ordinal to its placeholder position in the WHERE clause; an empty
   * vector leaves the statement untouched.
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
      // The key columns bind their values as they were when fetched, not the edited Value, so
      // OriginalValue must be non-null for every entry in bindfd.
      valtmp = fd.OriginalValue.toString();
      int fdtype = fd.Type;
      try {
        switch (fdtype) {
          case 11: //boolean
            blTmp = true;
            if (valtmp.trim().equals("0")) {
              blTmp = false;
            }
            stmt.setBoolean(fdtmp.fdpostion, blTmp);
            break;
          case 2: //short
            // Short and int values are parsed as double, narrowed to float, then rounded, so "3.6"
            // binds as 4. Long (type 20) rounds in double to keep the wider precision.
            stmt.setShort(fdtmp.fdpostion,
                          (short) Math.round(Double.valueOf(valtmp).floatValue()));
            break;
          case 3: //int
            stmt.setInt(fdtmp.fdpostion,
                        Math.round(Double.valueOf(valtmp).floatValue()));
            break;
          case 20:
            stmt.setLong(fdtmp.fdpostion,
                        Math.round(Double.valueOf(valtmp).doubleValue()));
            break;
          case 131:
            stmt.setObject(fdtmp.fdpostion, valtmp);
            break;
          case 16: //short
            {
              double valtmps = Double.valueOf(ADOTools.check_data(valtmp));
              // Byte-sized values are range checked before the cast to short; anything above 255.5
              // or below -1 fails with 3421 instead of binding a wrapped number.
              if(valtmps > 255.5 || valtmps < -1) {
                throw new ADOException(3421,
                                             "Data type conversion error.");
              }
              stmt.setShort(fdtmp.fdpostion, (short)valtmps);
            };
            break;
          case 4:
          case 5: //double
            stmt.setDouble(fdtmp.fdpostion, Double.valueOf(valtmp));
            break;
          case 6: //double
            stmt.setDouble(fdtmp.fdpostion, Double.valueOf(valtmp));
            break;
          case 135: //Date
            // A value without a dash has no date part. It is converted as a time and placed on the
            // base date 1899-12-30, so "12:00:00" binds as 1899-12-30 12:00:00.
            if (valtmp.indexOf("-") == -1) {
              String strdate = ADOTools.ConverVBTimetoJava(valtmp);
              StringBuffer str = new StringBuffer("1899-12-30");
              valtmp = str.append(" ").append(strdate).toString();
            }
            stmt.setTimestamp(fdtmp.fdpostion, Timestamp.valueOf(valtmp));
            break;
          case 129: //String
            // Fixed-width strings are space-padded to DefinedSize before binding, except over the
            // JDBC-ODBC bridge, so the comparison matches the stored padded value.
            if (!is_jdbcodbc) {
              if (valtmp.length() < fd.DefinedSize) {
                strbuf = new StringBuffer(valtmp);
                do {
                  strbuf.append(" ");
                }
                while (strbuf.length() != fd.DefinedSize);
                valtmp = strbuf.toString();
              }
              stmt.setString(fdtmp.fdpostion, valtmp);
            }
            else {
              stmt.setString(fdtmp.fdpostion, valtmp);
            }
            break;
          case 200: //String
            stmt.setString(fdtmp.fdpostion, valtmp);
            break;
        } //Switch
      }
      catch (SQLException ex) {
        throwADOException(ex);
      }
    }
  }

  void BindparsBatch(PreparedStatement pstmt_bind,
                     Vector vParms, int indexfd) throws ADOException {
    Object value = null;
    try {
      int fdtype = 0;
      int vlength = 0;
      for (int i = 0, size = vParms.size(); i < size; i++) {
        OraField fd = fields.Field[i];
        fdtype = fd.Type;
        vlength = 0;
        if (fdtype == 129) {
          vlength = fd.DefinedSize;
        }
        value = vParms.elementAt(i);
        if (value != null) {
          // Field i binds at placeholder indexfd + i + 1, so the vector must follow field order
          // after indexfd leading parameters.
          OraTools.bind_one_Param(pstmt_bind, i + indexfd + 1,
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

  public void Cancel() throws ADOException {
    valid_state_close();
  }

  public void CancelBatch() throws ADOException {
    valid_state_close();
    if (LockType == 1)
      throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
    // With LockType 2 or 3 there is no batch to cancel, so nothing is reverted.
    if (LockType == 3 || LockType == 2) {
      return;
    }
    if (!(AllBatchFds == null)) {
      int k;
      int num = AllBatchFds.size();
      CURFDS curfd;
      // Logged operations are undone newest first so that earlier states are restored last.
      // Deletes (3) and updates (2) are undone here; added rows are removed afterwards.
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
      canceladd1();
      AllBatchFds.removeAllElements();
      AllBatchFds = null;
    }
    else if (SimpleAssign) {
      // Without a batch log the rows are fetched again, either by the simple fetch over rowcount
      // rows or by rerunning FetchSQL.
      this.dynDMFetch(10, new Long(rowcount).toString());
    }
    else {
      execute_preparedQuery(FetchSQL);
    }
    //恢复数据前的STATUS
    OIDNODE oidtmp = CursorLib.BOFOidNode.Next;
    // After cancelling, every node is reset to STATUS 8.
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

  public void CancelBatch(long sysAffectType) throws ADOException {
    valid_state_close();
    // A constant filter is dropped by switching back to the unfiltered backup before anything
    // else.
    if (this.filterIsConst)
      this.CursorLib = this.bakCursorLib;
    // Only 1 to 4 are accepted, and each value cancels the whole batch the same way.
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

  public void CancelUpdate() throws ADOException {
    valid_state_close();
    // A current record is required unless a new row is being added.
    if (! (EditMode == 2)) {
      if (Eof || Bof) {
        throw new ADOException(3021,
            "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
      }
    }
    // Only proceeds when numtbsid is -10; otherwise it fails with 3001.
    if (!(numtbsid == -10)) {
      throw new ADOException(3001,
          "The Application is using arguments that are of the wrong type ," +
          "are out of acceptable range,or are in conflict with one another.");
    }
    EditMode = 0;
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
      // Each restored delete puts a row back, so RecordCount and AbsolutePosition each go up by
      // one per restored delete.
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

}

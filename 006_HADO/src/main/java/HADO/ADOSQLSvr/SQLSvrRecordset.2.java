package HADO.ADOSQLSvr;
import ADOInterface.ADOException;
import ADOInterface.ADORecordset;
import ADOInterface.SyncroMethods;
import HADO.HCommand;
import HADO.HConnection;
import HADO.HError;
import HADO.HParameter;
import HADO.HParameters;
import HADO.convtoqbe;

import halc.com.IASPCom;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class SQLSvrRecordset implements ADORecordset, SyncroMethods, IASPCom {

  HCommand ActiveCommand = null;
  HConnection ActiveConnection = null;
  long CursorLocation = 2;
  long CursorType = 0;
  String Filter = "0";
  long LockType = 1;
  long MarshalOptions = 0;
  int MaxRecords = 0;
  long PageSize = 10;
  long RecordCount = -1;
  String Sort = "";
  String Source = "";
  long State = 0;
  long Status = 0;
  SQLSvrFields Fields = null;
  Statement Stmt = null;
  PreparedStatement Globalpstmt = null;
  Vector vBatchRows = null;
  int CmdOptions = -1;
  Vector vAliasNames = null;
  Vector vTbsNames = null;
  SQLSvrCursor CursorLink = null;
  boolean bStrConn = false, bPreparedSentence = false, isProc = false;
  convtoqbe convert = new convtoqbe();
  private int next = 1;
  private int NUM_Affected = -1;

  public boolean CheckSource(StringBuffer psource, String vSource) throws
      ADOException {
    boolean res = false;

    boolean error_con = false;
    if (!bPreparedSentence) {
      try {
        String intSource;
        Stmt = ActiveConnection.connection.createStatement();
        intSource = put_top(vSource);
        res = Stmt.execute(intSource);
        Source = vSource;
      }
      catch (SQLException e) {
        error_con = true;
        SQLException old = e;
        // retry with the source converted to a compatible form

        if (CmdOptions != 2 && Stmt != null) {
          String Orig = Source;
          vSource = convert.Compatible(this, Orig);
          try {
            res = Stmt.execute(vSource);
            Source = vSource;
            error_con = false;
          }
          catch (SQLException e2) {
            old = e2;
          }
        }
        if (error_con) {
          try {
            if (Stmt != null) {
              Stmt.close();
              Stmt = null;
            }
          }
          catch (SQLException ex) {}
          ActiveConnection.GetErrors().append(new HError(old, "ADODB.RECORDSET"));
          ADOException ade;
          ade = new ADOException( -2147217900, "ADODB.RECORDSET");
          ade.setMessage(old.getMessage());
          throw ade;
        }
      } //end catch
    } //end(!bPreparedSentence)
    else {
      HParameters params = null;
      int maxParam = 0;

      if (ActiveCommand != null) {
        params = (HParameters) (ActiveCommand.Parameters);
        maxParam = (int) (params.Count);
      }

      try {
        Stmt = ActiveConnection.connection.createStatement();
        String intSource;
        intSource = put_top(vSource);
        Globalpstmt = ActiveConnection.connection.prepareStatement(intSource);

        // Parameters are bound in collection order. JDBC indexes start at 1, so parameter i binds
        // to i + 1. With no ActiveCommand, nothing is bound.
        for (int i = 0; i < maxParam; i++) {
          HParameter Par = (HParameter) (params.Item(i));

          Object x = Par.getValue();
          int type = Par.getType();
          SQLSvrTools.BindParams(Globalpstmt, type, i + 1, x);

        }

        res = Globalpstmt.execute();
        Source = vSource;
      }
      catch (SQLException e) {
        error_con = true;
        SQLException old = e;
        // The prepared path skips the retry when CmdOptions is 1 or 2. The plain path skips it
        // only for 2.
        if (CmdOptions != 1
            && CmdOptions != 2) {
          // retry with the source converted to a compatible form

          String Orig = Source;
          vSource = convert.Compatible(this, Orig);
          try {
            Globalpstmt = ActiveConnection.connection.
                prepareStatement(vSource);
            for (int i = 0; i < maxParam; i++) {
              HParameter Par = (HParameter) (params.Item(i));
              Object x = Par.getValue();
              int type = Par.getType();
              SQLSvrTools.BindParams(Globalpstmt, type, i + 1, x);
            }
            res = Globalpstmt.execute();
            Source = vSource;
            error_con = false;
          }
          catch (SQLException e2) {
            old = e2;
          }
        }
        if (error_con) {
          try {
            if (Globalpstmt != null) {
              Globalpstmt.close();
              Globalpstmt = null;
            }
            if (Stmt != null) {
              Stmt.close();
              Stmt = null;
            }
          }
          catch (SQLException ex) {}
          ActiveConnection.GetErrors().append(new HError(old, "ADODB.RECORDSET"));
          ADOException ade;
          ade = new ADOException( -2147217900, "ADODB.RECORDSET");
          ade.setMessage(old.getMessage());
          throw ade;
        }
      }
    }
    // This may be the converted text from the retry rather than the text passed in, so callers
    // learn what actually ran.
    psource.append(vSource);
    // JDBC execute returns true only when the first result is a ResultSet. That is the only case
    // where column metadata is read. Otherwise the update count is taken instead.
    if (res) {
      State = 1;
      // With LockType 4, Status becomes 8 and a fresh vBatchRows is started for pending rows.
      if (LockType == 4) {
        Status = 8;
        vBatchRows = new Vector();
      }
      else {
        Status = 0;
      }
      ResultSet rs = null;
      try {
        if (!bPreparedSentence) {
          rs = Stmt.getResultSet();
        }
        else {
          rs = Globalpstmt.getResultSet();
        }
        // Only the column metadata is read here, to build Fields. The result set is closed at
        // once, so rows are not taken from this execution.
        ResultSetMetaData rsmd = rs.getMetaData();
        fillFieldsData(rsmd);
        // A result set with no columns is reported as no rowset, so callers see the same false as
        // for an update.
        if (Fields.Count == 0) {
          res = false;
        }
        rs.close();
        rs = null;
        if (Globalpstmt != null) {
          Globalpstmt.close();
          Globalpstmt = null;
        }
      }
      catch (SQLException e) {
        try {
          if (rs != null) {
            rs.close();
            rs = null;
          }
          if (Globalpstmt != null) {
            Globalpstmt.close();
            Globalpstmt = null;
          }
          if (Stmt != null) {
            Stmt.close();
            Stmt = null;
          }
        }
        catch (SQLException ex) {}
        ActiveConnection.GetErrors().append(new HError(e, "ADODB.RECORDSET"));
        ADOException ade;
        ade = new ADOException( -2147217900, "ADODB.RECORDSET");
        ade.setMessage(e.getMessage());
        throw ade;

      }
    }
    else {

      //try to get the number of affected rows
      try {
        // getUpdateCount gives -1 when there is no update count. If both statements are still
        // open, the prepared statement's count is the one kept.
        if (Stmt != null) {
          NUM_Affected = Stmt.getUpdateCount();
          Stmt.close();
          Stmt = null;
        }
        if (Globalpstmt != null) {
          NUM_Affected = Globalpstmt.getUpdateCount();
          Globalpstmt.close();
          Globalpstmt = null;
        }
      }
      catch (SQLException e) {}

    }
    return res;

  }

  public ADORecordset Clone() throws ADOException {

    if (State == 0) {
      throw new ADOException(3704, "ADODB.RECORDSET");
    }
    // Cursor types 0 and 2 with CursorLocation 2 cannot be cloned.
    if ( (CursorType == 0 ||
          CursorType == 2)
        && CursorLocation == 2) {
      throw new ADOException(3251);
    }

    ADORecordset NewRS;
    // The clone shares the connection and command, copies the settings and the current Source, and
    // runs it again through Start.
    SQLSvrRecordset RS = new SQLSvrRecordset();
    RS.ActiveConnection = ActiveConnection;
    RS.ActiveCommand = ActiveCommand;
   RS.CursorLocation = CursorLocation;
   RS.CursorType = CursorType;
RS.Filter = Filter;
   RS.LockType = LockType;
  RS.MarshalOptions =MarshalOptions;
   RS.MaxRecords = MaxRecords;
RS.PageSize = PageSize;
   RS.Source = Source;
   RS.Status = Status;
RS.Sort = Sort;
   RS.CmdOptions = CmdOptions;
   RS.bStrConn = bStrConn;
  RS.Start();
    ActiveConnection.rsCount++;
    NewRS = RS;
    return NewRS;
  }

  public ADORecordset Clone(int fromActive_i) throws ADOException {
    if ( fromActive_i == 2 || fromActive_i == 4){
      throw new ADOException(3251);

    }
    else
      return Clone();

  }

  public void Close() throws ADOException {
    // rsCount drops before the State check, so it drops even when the call then throws 3704.
    ActiveConnection.rsCount--;
    if (State == 0) {
      throw new ADOException(3704, "ADODB.RECORDSET");
    }
    try {
      if (Stmt != null) {
        Stmt.close();
        Stmt = null;
      }
      if (Globalpstmt != null) {
        Globalpstmt.close();
        Globalpstmt = null;
      }
      CursorLink = null;
    }
    catch (SQLException e) {
      throwADOException(e);
    }
    Filter = "0";
    MaxRecords = 0;
    Sort = "";
    next = 1;
    State = 0;
    isProc = false;
  }

  public int CompareBookmarks(long bmks, long bmks1) throws ADOException {

    if (CursorType == 2 ||
        CursorType == 0) {
      throw new ADOException(3251, "ADODB.RECORDSET");
    }
    // Bookmarks are positions from 1 to RecordCount. The results are 0 for less, 1 for equal and 2
    // for greater.
    if (bmks < 1 || bmks > RecordCount) {
      throw new ADOException( -2147217906, "ADODB.RECORDSET");
    }
    if (bmks1 < 1 || bmks1 > RecordCount) {
      throw new ADOException( -2147217906, "ADODB.RECORDSET");
    }
    if (bmks < bmks1) {
      return 0;
    }
    else if (bmks == bmks1) {
      return 1;
    }
    else if (bmks > bmks1) {
      return 2;
    }
    else {
      return 4;
    }

  }

  private void CreateCursorLink(String vSource) throws ADOException {

    CursorLink = new SQLSvrCursor();
    // Every cursor gets a Bof node. Only non-dynamic cursors (type other than 2) also get an Eof
    // node linked back to it.
    CursorLink.BofNode = new SQLSvrNode(new Vector());
    if (CursorType != 2) {
      CursorLink.EofNode = new SQLSvrNode(new Vector());
      CursorLink.BofNode.Next = CursorLink.EofNode;
      CursorLink.EofNode.Prev = CursorLink.BofNode;
    }
    StringBuffer bfor_query = new StringBuffer();

    if (MaxRecords > 0) {
      int intern_dist = 0;
      int p, p2;

      // This assumes the source starts with a six-letter keyword and a space. If there is no
      // second space, p2 is -1 and substring throws.
      p = vSource.indexOf(" ");
      p2 = vSource.indexOf(" ", p + 1);
      String op = new String(vSource.substring(p + 1, p2));
      if (op.equalsIgnoreCase("DISTINCT")) {
        intern_dist++;
      }

      String op2, op3;
      if (intern_dist == 0) {
        // For example, "select a from t" with MaxRecords 5 gives "select top 5 a from t". "select
        // distinct a from t" gives "select distinct top 5 a from t".
        bfor_query = new StringBuffer("select ");
        op2 = new String(vSource.substring(6));
      }
      else {
        bfor_query = new StringBuffer("select distinct ");
        op2 = new String(vSource.substring(p2));
      }
      op3 = new String("");
      op3 = op3 + "top ";
      bfor_query.append(op3 + MaxRecords);
      bfor_query.append(op2);

    }
    CursorLink.CurrentNode = CursorLink.BofNode;
    if (MaxRecords > 0) {
      CursorLink.Name = bfor_query.toString();
    }
    else {
      CursorLink.Name = vSource;

    }

    vTbsNames = new Vector();
    vAliasNames = new Vector();
    // Tables and aliases are parsed from the unmodified source, not from the TOP form kept in
    // Name.
    CursorLink.bSelectFunc = SQLSvrTools.parseSource(vSource, vTbsNames,
        vAliasNames);

    RecordCount = 0;
    if (CursorType == 2) {
      // The dynamic cursor keeps column names and types from Fields, so Fields must already be
      // filled.
      int piCount = Fields.Count;
      CursorLink.ColName = new String[piCount];
      CursorLink.ColType = new int[piCount];
      for (int lucont = 0; lucont < piCount; lucont++) {
        CursorLink.ColName[lucont] = Fields.Field[lucont].Name;
        CursorLink.ColType[lucont] = Fields.Field[lucont].Type;
      }
    }
    else {
      // A select function or more than one table always uses method 2. Otherwise method 3 is tried
      // first and method 2 is the fallback.
      if (CursorLink.bSelectFunc == true || vTbsNames.size() > 1) {
        ActiveConnection.CallSynchroMethods(this,
                                            2,
                                            0, null, null);
      }
      else {
        if (ActiveConnection.CallSynchroMethods(this,
                                                3, 0,
                                                null, null)) {
          if (LockType != 4) {
            // When method 3 succeeds, a type 3 cursor becomes type 1 unless LockType is 4 or 1.
            if (CursorType == 3) {
              if (LockType != 1) {
                CursorType = 1;
              }
            }
          }
        }
        else {
          ActiveConnection.CallSynchroMethods(this,
                                              2,
                                              0, null, null);
        }
      }

      String vStrAux = vSource.toUpperCase();
      int where = -1;

      // The first clause found in this precedence order wins, not the earliest in the text.
      // Keywords match only with a single space on each side.
      if ( (where = vStrAux.indexOf(" WHERE ")) == -1) {
        if ( (where = vStrAux.indexOf(" GROUP BY ")) == -1) { //GROUP BY
          if ( (where = vStrAux.indexOf(" HAVING ")) == -1) { //HAVING
            if ( (where = vStrAux.indexOf(" ORDER BY ")) == -1) { //ORDER BY
              if ( (where = vStrAux.indexOf(" COMPUTE ")) == -1) { //COMPUTE
                where = vStrAux.indexOf(" FOR BROWSE");
              }
            }
          }
        }
      }
      CursorLink.SQLQuery = new StringBuffer();
      if (where != -1) {
        CursorLink.SQLQuery.append(vSource.substring(0, where));
      }
      else {
        CursorLink.SQLQuery.append(vSource);

      }
      // SQLQuery keeps the text before that clause and ends in " WHERE ", ready for a condition.
      // For example, "select * from t where x=1 order by y" becomes "select * from t WHERE ".
      CursorLink.SQLQuery.append(" WHERE ");
    }

  }

  private String DealFilter(String prebuilt, String toAppend) throws
      ADOException {
    String vSource, tmp_str2;


    // A Filter of "" or "0" means no filter, and the text is returned unchanged.
    if (Filter.equals("") || Filter.equals("0")) {
      vSource = toAppend;
    }
    else {
      tmp_str2 = SQLSvrTools.parseFilter(toAppend, Filter, Fields);
      StringBuffer tmp_str = new StringBuffer(toAppend);
      int where, place = -1; // place is where the GROUP BY (HAVING, ORDER BY ...) clause starts

      String vStrAux;

      vStrAux = toAppend.toUpperCase();

      if ( (where = vStrAux.indexOf(" GROUP BY ")) == -1) { //GROUP BY
        if ( (where = vStrAux.indexOf(" HAVING ")) == -1) { //HAVING
          if ( (where = vStrAux.indexOf(" ORDER BY ")) == -1) { //ORDER BY
            if ( (where = vStrAux.indexOf(" COMPUTE ")) == -1) { //COMPUTE
              if ( (where = vStrAux.indexOf(" FOR BROWSE")) == -1) {
                where = vStrAux.indexOf(" OPTION ");
              }
            }
          }
        }
      }
      // place is where the filter must go, before any trailing clause. If there is no trailing
      // clause it is -1 and the filter is appended at the end.
      place = where;

      if ( (where = vStrAux.indexOf(" WHERE ")) == -1) { //WHERE
        //so, it has to do a where statement
        if (place == -1) {
          tmp_str.append(" WHERE ").append(tmp_str2);
        }
        else {
          // For example, "select * from t order by a" with condition c becomes "select * from t
          // WHERE c order by a".
          tmp_str.insert(place, " WHERE ").insert(place + " WHERE ".length(),
              tmp_str2);
        }
      }
      else {
        //insert the new filter
        if (place == -1) {
          // An existing WHERE is extended with AND, so the filter narrows the rows it already
          // selects.
          tmp_str.append(" AND ").append(tmp_str2);
        }
        else {
          tmp_str.insert(place, " AND ").insert(place + " AND ".length(),
                                                tmp_str2);
        }
      }
      vSource = tmp_str.toString();
    }

    return vSource;
  }
}

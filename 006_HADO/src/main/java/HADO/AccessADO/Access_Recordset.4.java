/*
 * Implements an ADO-style recordset over a JDBC connection, with two ways of holding a cursor
 * position. When CursorType is 2, the position is the 1-based CursorLib.rowid, and each move
 * re-executes CursorLib.DynSQL and steps a fresh ResultSet forward to that row. Otherwise the
 * position is a node in CursorLib's doubly linked OIDNODE list, which runs between the BOFOidNode
 * and EOFOidNode ends, and get_bookmark gives the node's position. Find and the GetRows overloads
 * first position the cursor by a start code, then walk it with MoveNext or MovePrevious while
 * reading field values. The Eof and Bof flags guard every read.
 */
package HADO.AccessADO;

import ADOInterface.ADOException;
import ADOInterface.ADOField;
import ADOInterface.ADORecordset;

import HADO.ADOTools;
import HADO.HConnection;
import HADO.find;

import halc.com.IASPCom;

import java.lang.reflect.Array;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class Access_Recordset implements ADORecordset, IASPCom {
  /**
   * Set when the cursor has moved past the last row; Find returns early and GetRows refuses to
   * read while it is true.
   */
  boolean Eof = false;
  /**
   * Set when the cursor has moved before the first row, for example by DeleteOidNode's code 22
   * when no earlier row remains.
   */
  boolean Bof = false;
  /**
   * A value of 2 selects the requery path over CursorLib.DynSQL in the first two GetRows
   * overloads, and is rejected with 3251 by Find and the other GetRows overloads.
   */
  long CursorType = 0;
  long EditMode = 0;
  /**
   * Passed to Tools.valid_state_close before reads, so accessors can reject a closed recordset.
   */
  public long State = 0;

  /**
   * Shared by DynDMFetch and the GetRows requery path; each fetch closes the old set before
   * executing the query again.
   */
  ResultSet rs = null;
  /**
   * Created lazily from ActiveConnection.connection and set to null after closing, so the next
   * fetch creates a new statement.
   */
  Statement stmt = null;
  HConnection ActiveConnection = null;
  public Access_Fields fields = null;
  ADOTools adoTools = new ADOTools();
  /**
   * Holds the linked list of row nodes, the current node, the requery SQL and the 1-based rowid
   * used by the dynamic cursor.
   */
  public CURSORLIB CursorLib = null;
  /**
   * Used with the current bookmark to count remaining rows: RecordCount 10 with bookmark 4 gives
   * 10-4+1 = 7 rows still to read, counting the current one.
   */
  public long RecordCount = 0;

  // Unlinks the current node and repositions the cursor according to affectrecord.
  public int DeleteOidNode(int affectrecord) {
    // A null current node means there is no row to delete, so -1 is returned before the list is
    // touched.
    OIDNODE curnode = CursorLib.CurrentOidNode;
    if (curnode == null)
      return -1;

    // Joins the neighbours to each other; the BOF and EOF end nodes ensure that a data node always
    // has both a Prev and a Next.
    curnode.Prev.Next = curnode.Next;
    curnode.Next.Prev = curnode.Prev;

    // The node after the deleted one is the default position; the switch below may override it.
    // The unlink has already happened when an unknown code reaches default and -1 is returned.
    CursorLib.CurrentOidNode = curnode.Next;

    switch (affectrecord) {
    case 20: {
      // first remaining row
      this.CursorLib.CurrentOidNode = this.CursorLib.BOFOidNode.Next;
      break;
    }
    case 21: {
      // next row, or the last one if the deleted row was at the end
      if (this.CursorLib.CurrentOidNode == this.CursorLib.EOFOidNode) {
        this.CursorLib.CurrentOidNode = this.CursorLib.CurrentOidNode.Prev;
      }
      break;
    }
    case 22: {
      // previous row, or BOF if there is none
      if ( (curnode = this.CursorLib.CurrentOidNode.Prev) == this.CursorLib.
          BOFOidNode) {
        // The current node stays on the node after the deleted one; only the Bof flag records that
        // no earlier row exists.
        this.Bof = true;
      }
      else {
        this.CursorLib.CurrentOidNode = curnode;
      }
      break;
    }
    case 23: {
      // last remaining row
      this.CursorLib.CurrentOidNode = this.CursorLib.EOFOidNode.Prev;
      break;
    }
    default: {
      return -1;
    }
    }

    // A deleted row leaves no pending edit on the new current row.
    EditMode = 0;

    return 0;
  }

  // Re-runs the dynamic query and positions on the row given by stepmode.
  int DynDMFetch(int stepmode) throws ADOException {
    // Each case re-runs DynSQL and calls rs.next() rowid times, because the ResultSet is only read
    // forward. For example, with rowid 3 and step 13, rowid becomes 4 and next() is called four
    // times. Returns 0 on success, -1 when an expected row is missing, and 100 when stepping past
    // either end.
    int i = 0;
    try {
      switch (stepmode) {
        case 10: {
        // re-read the current row
        if (rs != null) {
          rs.close();
          rs = null;
        }

        if (stmt == null) {
          stmt = ActiveConnection.connection.createStatement();
        }

        rs = stmt.executeQuery(CursorLib.DynSQL);

        // A missing row means the result shrank since the position was taken; the statement is
        // closed and -1 is returned without calling AssignVal.
        for (i = 0; i < CursorLib.rowid; i++) {
          if (!rs.next()) {
            {
              stmt.close();
              stmt = null;
              return -1;
            }
          }
        }
        AssignVal();
        break;
      }
        case 12: {
        // first row
        if (rs != null) {
          rs.close();
          rs = null;
        }

        if (stmt == null) {
          stmt = ActiveConnection.connection.createStatement();
        }

        rs = stmt.executeQuery(CursorLib.DynSQL);
        // Reset before the first next(), so rowid is 1 even when the query returns no rows and the
        // data is cleared.
        CursorLib.rowid = 1;
        if (rs.next()) {
          AssignVal();
          break;
        }
        Tools.ClearData(this);
        stmt.close();
        stmt = null;
        return -1;
      }
        case 15: {
        // last row
        if (rs != null) {
          rs.close();
          rs = null;
        }

        if (stmt == null) {
          stmt = ActiveConnection.connection.createStatement();
        }

        rs = stmt.executeQuery(CursorLib.DynSQL);
        // The row count comes from a full pass, and the query is run again to reach the last row,
        // because the set cannot be stepped backward.
        int rownum = 0;
        while (rs.next()) {
          rownum ++;
        }
        rs.close();
        if (rownum == 0) {
          stmt.close();
          stmt = null;
          return -1;
        }


        rs = stmt.executeQuery(CursorLib.DynSQL);
        for (i = 0; i < rownum; i++) {
          if (!rs.next()) {
            {
              stmt.close();
              stmt = null;
              return -1;
            }
          }
        }
        AssignVal();
        CursorLib.rowid = rownum;
        break;
      }
        case 14: {
        // previous row
        if (CursorLib.rowid == 1) {
          Tools.ClearData(this);
          //no prev
          return 100;
        }
        // Decremented before the requery, so the walk below stops on the preceding row.
        CursorLib.rowid --;

        if (rs != null) {
          rs.close();
          rs = null;
        }

        if (stmt == null) {
          stmt = ActiveConnection.connection.createStatement();
        }

        rs = stmt.executeQuery(CursorLib.DynSQL);

        for (i = 0; i < CursorLib.rowid; i++) {
          if (!rs.next()) {
            {
              stmt.close();
              stmt = null;
              return -1;
            }
          }
        }

        AssignVal();
        break;
      }

        case 13:
          {
            // next row
            if (rs != null) {
              rs.close();
              rs = null;
            }

            if (stmt == null) {
              stmt = ActiveConnection.connection.createStatement();
            }



            rs = stmt.executeQuery(CursorLib.DynSQL);

            // Advanced before the walk, so it stays advanced when the row does not exist and 100
            // is returned.
            CursorLib.rowid++;

            for (i = 0; i < CursorLib.rowid; i++) {
              if (!rs.next()) {
                {
                  stmt.close();
                  stmt = null;
                  return 100;
                }
              }
            }

            AssignVal();
            break;
          }
      default: break;
      }//end switch
      // Closes the statement after AssignVal has read the positioned row; the JDBC Statement close
      // also closes rs.
      if (stmt != null) {
         stmt.close();
         stmt = null;
      }

    }
    catch (SQLException e) {
      // Every SQLException from the cases above is turned into an ADOException using the active
      // connection.
      Tools.throwADOException(e, ActiveConnection);
    }
    return 0;
  }

   public ADOField Fields(int index) throws ADOException
   {
      // A closed recordset is rejected before the field collection is checked, so the two errors
      // are reported in that order.
      Tools.valid_state_close(State);
      if (fields == null)
      {
         throw new ADOException(3265,
         "ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
      }
      return fields.Item(index);
   }

   public void Fields(int index,String value) throws ADOException
   {
      // The setter skips the state check, and it silently ignores an index for which fields.Item
      // returns null.
      if (fields == null)
      {
         throw new ADOException(3265,
         "ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
      }
      Access_Field f = (Access_Field) fields.Item(index);
      if (f != null)
         f.setValue(value);
   }

   public Access_Field Fields(String ident) throws ADOException {
      // Looks up the field by name through Access_Fields.Item and casts the result to
      // Access_Field.
      Tools.valid_state_close(State);
      if (fields == null) {
         throw new ADOException(3265,
         "ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
      }
      return (Access_Field) fields.Item(ident);
   }

   public void Fields(String ident, String value) throws
       ADOException
   {
     if (fields == null)
     {
        throw new ADOException(3265,
            "ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
     }
     Access_Field f = (Access_Field) fields.Item(ident);
     if (f != null)
       f.setValue(value);
  }

  public void Find(String ident) throws ADOException {
    // Defaults: no rows skipped, searching forward (direction 1), starting from the current row
    // (start 0).
    Find(ident,0,1,0);
    return;
  }

  public void Find(String ident, long skiprow) throws ADOException {
    Find(ident, skiprow, 1, 0);
    return;
  }

  public void Find(String ident, long skiprow, int direction) throws
      ADOException {
    Find(ident, skiprow, direction, 0);
    return;
  }

  public void Find(String ident, long skiprow, int direction, int start) throws
      ADOException {
    // saveSingle runs before any validation, so it also runs when the arguments are then rejected.
    saveSingle();
    Tools.valid_state_close(State);
    if (ident == null || ident.equals( "")) {
      throw new ADOException(3001,
                             "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
    }
    if (CursorType == 2) {
      throw new ADOException(3251,
                             "The operation requested by the application is not supported by the provider.");
    }
    // At EOF there is no row to test, so Find returns without error and without moving.
    if (Eof) return;

    if (CursorLib.CurrentOidNode != null) {
       if (CursorLib.CurrentOidNode.isDel == true)
    	   throw new ADOException(-2147217885,
    			   "A given HROW refferred to a hard- or soft-deleted row.");
    }


    // The criteria string is parsed into a tree once; midtrav_FindIndex then binds it to this
    // recordset, and each row is tested against it with midtrav.
    find f = new find();
    find.link root = f.binary_tree(ident);

    f.midtrav_FindIndex(this, root);

    // Start 1 moves to the first row, 2 to the last, and 0 keeps the current row; any other value
    // raises 3001.
    switch (start) {
    case 1: {
      MoveFirst();
      break;
    }
    case 2: {
      MoveLast();
      break;
    }
    case 0: {
      break;
    }
    default: {
      throw new ADOException(3001);
    }
    }

    // The skip is applied after the start move, so start 1 with skiprow 2 tests the third row
    // first.
    if(skiprow!=0)
        Move((int)skiprow);

    // the current row is tested before the first move and after every move
    boolean found = f.midtrav( (Vector) CursorLib.CurrentOidNode.Oid, root, this) == 0;
    // Direction 1 advances until a match or EOF; any other value walks backward until a match or
    // BOF. On a miss the cursor ends at that boundary.
    if (direction == 1) {
      while (!Eof && !found) {
        MoveNext();
        found = f.midtrav( (Vector) CursorLib.CurrentOidNode.Oid, root, this) == 0;
      }
    }
    else {
      while (!Bof && !found) {
        MovePrevious();
        found = f.midtrav( (Vector) CursorLib.CurrentOidNode.Oid, root, this) == 0;
      }
    }

  }



  public void Find(String ident, long skiprow, int direction, String start) throws
      ADOException {
    saveSingle();
    Tools.valid_state_close(State);
    if (ident == null || ident.equals( "")) {
      throw new ADOException(3001,
                             "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
    }
    if (CursorType == 2) {
      throw new ADOException(3251,
                             "The operation requested by the application is not supported by the provider.");
    }
    // The bookmark must parse as a long; a string such as "abc" raises -2147217906 before the
    // cursor moves.
    long bk = 0;
    try {
      bk = Long.parseLong(start);
    }
    catch (Exception e){
        throw new ADOException(-2147217906,"Invalid BookMark.");
    }
    setAbsolutePosition(bk);

    // Repeats saveSingle and the checks, then searches from the position the bookmark set.
    Find(ident,skiprow,direction,0);

    return;
  }

  public Object GetRows() throws ADOException {
    Tools.valid_state_close(State);

    // A current row is needed because the read starts at the current position and runs to the end.
    if (fields == null||Eof||Bof) {
      throw new ADOException(3021,
                             "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
    }

    int i, k;
    int numrows = 0;
    if (CursorType == 2) {
      try {
        if (rs != null) {
          rs.close();
        }

        if (stmt == null) {
          stmt = ActiveConnection.connection.createStatement();
        }

        // The query runs once to count rows and again to step to rowid. With total 10 and rowid 4,
        // numrows is 10-4+1 = 7. The statement is left open here.
        rs = stmt.executeQuery(CursorLib.DynSQL);

        long total = 0;
        while (rs.next()) {
          total++;
        }
        rs.close();
        numrows = (int) (total - CursorLib.rowid + 1);


        rs = stmt.executeQuery(CursorLib.DynSQL);
        for (i = 0; i < CursorLib.rowid; i++) {
          if (!rs.next()) {
            break;
          }
        }
      }
      catch (SQLException e) {
        Tools.throwADOException(e, ActiveConnection);
      }
     }
     else{
       // On the linked-list cursor, the bookmark of the current node gives the remaining count the
       // same way.
       k = (int)get_bookmark(CursorLib.CurrentOidNode);
       numrows=(int)RecordCount-k+1;
     }


    int numcols = fields.Count;
    int rowcount = 0;
    int colcount = 0;
    // The result is column-major, tmp[column][row], matching the layout ADO GetRows returns.
    Object[][] tmp = new Object[numcols][numrows];
    Access_Field f;
    for (rowcount = 0; rowcount < numrows; rowcount++) {
      for (colcount = 0; colcount < numcols; colcount++) {
        f = (Access_Field) fields.Field[colcount];
        tmp[colcount][rowcount] = adoTools.getFieldValue(f.Type, f.getValue());
      }
      // Each row is read before MoveNext, so the cursor ends after the last row returned.
      MoveNext();
    }
    return tmp;
  }


  public Object GetRows(int rows) throws ADOException {
    Tools.valid_state_close(State);
    if (fields == null||Eof||Bof) {
      throw new ADOException(3021,
                             "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
    }
    // A row count of zero or less is rejected with 3219 before any counting or moving.
    if(rows<=0)
        throw new ADOException(3219,
              "The operation requested by the application is not allowed in this context.");

    int i, k;
    int numrows = 0;
    if (CursorType == 2) {
      try {
        if (rs != null) {
          rs.close();
        }

        if (stmt == null) {
          stmt = ActiveConnection.connection.createStatement();
        }

        rs = stmt.executeQuery(CursorLib.DynSQL);

        long total = 0;
        while (rs.next()) {
          total++;
        }
        rs.close();
        rs = null;
        numrows = (int) (total - CursorLib.rowid + 1);
        rs = stmt.executeQuery(CursorLib.DynSQL);
        for (i = 0; i < CursorLib.rowid; i++) {
          if (!rs.next()) {
            break;
          }
        }
      }
      catch (SQLException e) {
        Tools.throwADOException(e, ActiveConnection);
      }
    }
    else{
           k = (int)get_bookmark(CursorLib.CurrentOidNode);
           numrows=(int)RecordCount-k+1;
    }

    // Caps the count at the request: 7 remaining rows with rows 5 returns 5 rows and leaves the
    // cursor on the sixth.
    if (numrows > rows)
      numrows = rows;

    int numcols = fields.Count;
    int rowcount = 0;
    int colcount = 0;
    Object[][] tmp = new Object[numcols][numrows];
    Access_Field f;
    for (rowcount = 0; rowcount < numrows; rowcount++) {
      for (colcount = 0; colcount < numcols; colcount++) {
        f = (Access_Field) fields.Field[colcount];
        tmp[colcount][rowcount] = adoTools.getFieldValue(f.Type, f.getValue());
      }
      MoveNext();
    }
    return tmp;

  }

  public Object GetRows(int rows, int start) throws ADOException {
    Tools.valid_state_close(State);
    // The dynamic cursor is rejected here, because the count below relies only on bookmarks and
    // RecordCount.
    if(CursorType==2)
    {
        throw new ADOException(3251,
          "The operation requested by the application is not supported by the provider.");
        }

    if (fields == null) {
      throw new ADOException(3021,
                             "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
    }
    if(rows<=0)
        throw new ADOException(3219,
              "The operation requested by the application is not allowed in this context.");

    // Start 1 moves through mMOVERECORD with step code 12, start 2 moves with MoveLast, and 0
    // keeps the current row. The Eof and Bof check follows the move, so an empty result after
    // positioning raises 3021.
    switch (start) {
    case 1: {
      mMOVERECORD(12);
      break;
    }
    case 2: {
      MoveLast();
      break;
    }
    case 0: {
      break;
    }
    default: {
      throw new ADOException(3001);
    }
    }

    int k;
    if (Eof||Bof) {
      throw new ADOException(3021);
    }

    int numrows = 0;

    int numcols = fields.Count;
    k = (int)get_bookmark(CursorLib.CurrentOidNode);
    numrows =(int) RecordCount-k+1;


    if (numrows > rows)
      numrows = rows;

    int rowcount = 0;
    int colcount = 0;
    Object[][] tmp = new Object[numcols][numrows];
    Access_Field f;
    for (rowcount = 0; rowcount < numrows; rowcount++) {
      for (colcount = 0; colcount < numcols; colcount++) {
        f = (Access_Field) fields.Field[colcount];
        tmp[colcount][rowcount] = adoTools.getFieldValue(f.Type, f.getValue());
      }
      MoveNext();
    }
    return tmp;
  }

  public Object GetRows(int rows, int start, int col) throws ADOException
  {
    // The ordinal must lie in 0 to Count-1. A collection of 4 fields accepts 0 to 3 and rejects 4
    // with 3265.
    if (col < 0 || col > fields.Count - 1) {
      throw new ADOException(3265,"ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
    }

    switch (start) {
    case 1: {
      mMOVERECORD(12);
      break;
    }
    case 2: {
      MoveLast();
      break;
    }
    case 0: {
      break;
    }
    default: {
      throw new ADOException(3001);
    }
    }

    int k = (int)get_bookmark(CursorLib.CurrentOidNode);
    int numrows =(int) RecordCount-k+1;

    if (numrows > rows)
      numrows = rows;

    int rowcount = 0;
    // A single column is returned as a 1-by-n array, so callers index it the same way as the
    // multi-column overloads.
    Object[][] tmp = new Object[1][numrows];
    Access_Field f;

    for (rowcount = 0; rowcount < numrows; rowcount++) {
      f =(Access_Field)fields.Field[col];
      tmp[0][rowcount] = adoTools.getFieldValue(f.Type, f.getValue());
      MoveNext();
    }
    return tmp;

}

  public Object GetRows(int rows, int start, Object field) throws ADOException {
    Tools.valid_state_close(State);
    if(CursorType==2)
    {
        throw new ADOException(3251,
          "The operation requested by the application is not supported by the provider.");
    }
    if(rows<=0)
        throw new ADOException(3219,
              "The operation requested by the application is not allowed in this context.");

    // This switch has no default, so a start value other than 1 or 2 leaves the cursor where it
    // is.
    switch (start) {
    case 1: {
      mMOVERECORD(12);
      break;
    }
    case 2: {
      MoveLast();
      break;
    }
    }

    if (Eof||Bof) {
      throw new ADOException(3021);
    }

    // The runtime class name of the argument decides how columns are resolved: a one-dimensional
    // array lists several columns, a String names one, and a boxed number gives one ordinal.
    String dt=field.getClass().getName();
    if(field.getClass().isArray())
    {
        // Only one-dimensional arrays are accepted; a rank of 2 or more raises 3001.
        int rank=ADOTools.getArrayDims(field);

        if(rank!=1)
          throw new ADOException(3001,
           "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");

        int numfld = Array.getLength(field);
        int numrows = 0;
        int k = (int)get_bookmark(CursorLib.CurrentOidNode);
        numrows = (int)RecordCount-k+1;

        if (numrows > rows)
            numrows = rows;

        Object[][] tmp = new Object[numfld][numrows];


        // Holds the resolved field index for each requested column, in request order. Duplicates
        // are kept, so {0,0} returns the first column twice.
        int fieldnum[]=new int[numfld];
        Object obj;
        String elemType;
        int fieldid;
        int numfd = fields.Count;
        int rowcount = 0;
        // resolve every requested column (name or ordinal) to a field index
        for(int i=0;i<numfld;i++)
        {
              // In an Object array each element is checked on its own type: strings are looked up
              // by name, whole numbers are parsed, and Float or Double values are truncated, so
              // 2.7 selects ordinal 2.
              if(dt.equals("[Ljava.lang.Object;"))
              {
                  obj=Array.get(field,i);
                  elemType= obj.getClass().getName();
                  if(elemType.equals("java.lang.String"))
                      fieldid=Tools.GetFdNo(this,obj.toString());
                  else if(elemType.equals("java.lang.Integer")||elemType.equals("java.lang.Byte")||elemType.equals("java.lang.Long")||elemType.equals("java.lang.Short"))
                      fieldid=Integer.parseInt(obj.toString());
                  else if(elemType.equals("java.lang.Float")||elemType.equals("java.lang.Double"))
                      fieldid=Double.valueOf(obj.toString()).intValue();
                  else
                      throw new ADOException(3001,
                           "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");

              }
              else if(dt.equals("[Ljava.lang.String;"))
                   fieldid=Tools.GetFdNo(this,Array.get(field,i).toString());
              else if(dt.equals("[I")||dt.equals("[B")||dt.equals("[J")||dt.equals("[S"))
                   fieldid=Array.getInt(field,i);
              else if(dt.equals("[F")||dt.equals("[D"))
                   fieldid=Double.valueOf(Array.get(field,i).toString()).intValue();
              else
                   throw new ADOException(3001,
                             "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
              // A name not found comes back from GetFdNo as -1, and any ordinal past the last
              // field is rejected with 3265.
              if(fieldid==-1||fieldid>=numfd)
                  throw new ADOException(3265,"ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
              fieldnum[i]=fieldid;
         }

         Access_Field f;
         int colcount=0;


         for (rowcount = 0; rowcount < numrows; rowcount++) {
             for (colcount = 0; colcount < numfld; colcount++) {
                 f = (Access_Field)fields.Field[fieldnum[colcount]];
                 tmp[colcount][rowcount] = adoTools.getFieldValue(f.Type,f.getValue());
             }
             MoveNext();
         }
         return tmp;
    }
    // A single name or number is delegated. The delegate applies the same start code again, which
    // lands on the same first or last row.
    if(dt.equals("java.lang.String"))
        return GetRows(rows,start,field.toString());
    else if(            dt.equals("java.lang.Integer")||
        					    dt.equals("java.lang.Byte") ||
        					    dt.equals("java.lang.Long")||
        					    dt.equals("java.lang.Double")||
        					    dt.equals("java.lang.Float")||
        					    dt.equals("java.lang.Short"))
        return GetRows(rows,start,Double.valueOf(field.toString()).intValue());
    else
        throw new ADOException(-2147217906,
          "Invalid BookMark.");


}

  public Object GetRows(int rows,int start,String field) throws ADOException  {
    int idx,j,bk;
    // A null or empty name raises 94 before the cursor moves.
    if (field == null||field.equals("")) {
        throw new ADOException(94, "Invalid use of Null");
    }
    switch (start) {
    case 1: {
                mMOVERECORD(12);
                break;
                }
    case 2: {
                MoveLast();
                break;
                }
    case 0: {
                break;
                }
    default: {
        throw new ADOException(3001);
                }
    } // end case

    int numfd = fields.Count;
    int rowcount;
    int[] tmp = new int[2];
    // strip any "table." qualifiers from the field name
    idx =field.indexOf('.');
    while(idx!=-1)
    {
       field=field.substring(idx+1);
       idx =field.indexOf('.');
    }
    numfd=fields.Count;
    Object[][] t=null;
    // The name match ignores case and the first match wins. An unknown name raises 3265 only after
    // the start move has already happened.
    for(j=0;j<numfd;j++)
        if(fields.Field[j].Name.equalsIgnoreCase(field))
        {
            bk = (int)get_bookmark(CursorLib.CurrentOidNode);
            int numrows=(int)RecordCount-bk+1;
            if (numrows > rows)
                numrows = rows;

            t= new Object[1][numrows];
            Access_Field f;
            for (rowcount = 0; rowcount < numrows; rowcount++) {
                f =(Access_Field)fields.Field[j];
                // Reads the Value member directly, where the other overloads call getValue().
                t[0][rowcount] = adoTools.getFieldValue(f.Type, f.Value);
                MoveNext();
            }
            return t;
        }
    throw new ADOException(3265,"ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
}

  public Object GetRows(int rows, String start) throws ADOException {
    Tools.valid_state_close(State);

    if(CursorType==2)
    {
        throw new ADOException(3251,
          "The operation requested by the application is not supported by the provider.");
    }

    if (fields == null) {
      throw new ADOException(3021,
                             "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
    }
    if(rows<=0)
        throw new ADOException(3219,
              "The operation requested by the application is not allowed in this context.");

    int i, k;
    k=0;
    try{
         // The start code must parse as an integer; "1.0" raises 3001 here, unlike the Object
         // overload below.
         i=Integer.parseInt(start);
       }
    catch (Exception e){
         throw new ADOException(3001);
    }
    switch (i) {
    case 1: {
      mMOVERECORD(12);
      break;
    }
    case 2: {
      MoveLast();
      break;
    }
    case 0:break;
    default: {
          throw new ADOException(3001);
    }
    }

    if (Eof||Bof) {
      throw new ADOException(3021);
    }

    int numrows = 0;
    int numcols = fields.Count;
    k = (int)get_bookmark(CursorLib.CurrentOidNode);
    numrows =(int) RecordCount-k+1;

    if (numrows > rows)
      numrows = rows;

    int rowcount = 0;
    int colcount = 0;
    Object[][] tmp = new Object[numcols][numrows];
    Access_Field f;
    for (rowcount = 0; rowcount < numrows; rowcount++) {
      for (colcount = 0; colcount < numcols; colcount++) {
        f = (Access_Field) fields.Field[colcount];
        tmp[colcount][rowcount] = adoTools.getFieldValue(f.Type, f.getValue());
      }
      MoveNext();
    }
  return tmp;
   }


  public Object GetRows(int rows, String start, Object field) throws ADOException  {
      int i;
     try{
         // Parsed as a float and truncated, so "2.0" becomes 2 and "1.9" becomes 1; unparsable
         // text raises -2147217906.
         i=Float.valueOf(start).intValue();
         }
     catch (Exception e){
         throw new ADOException(-2147217906,
        "Invalid BookMark.");
     }
     return GetRows(rows,i,field);
 }

  public Object GetString() throws ADOException {
    // Passes format 2, a row count of -1, tab and newline as delimiters, and an empty string as
    // the last argument to Run_getString.
    Object c = Run_getString(2, -1, "\t", "\n", "");
    return c;
  }

  public Object GetString(int stringformat) throws ADOException {
   // Only format 2 is accepted; any other value raises 3001 before any rows are read.
   if (stringformat != 2) {
     throw new ADOException(3001,
                            "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");

   }

   Object c = Run_getString(2, -1, "\t", "\n", "");
   return c;
 }


}

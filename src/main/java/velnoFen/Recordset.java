/*
 * Wraps a recordset component reached through an RJAX bridge. Each Java call becomes a late-bound
 * method call, property read or property write on the held activeX object, with the arguments
 * boxed as Variants. The activeX reference is the state every member shares. It is set by a
 * constructor, setActiveX, a connect method or setBuiltInObj, and it must be set before any other
 * call. Overloads with fewer arguments fill the trailing positions with VT_ERROR Variants, so each
 * remote method always gets the same argument count. Object results are wrapped in recordset,
 * connection, fields or properties wrappers, and an inner listener turns component events into
 * calls on handler methods.
 */
package velnoFen;

import halc.com.IASPContext;
import halc.com.RequestInterface;
import halc.com.ResponseInterface;

import halcyon.rjax.AXEvent;
import halcyon.rjax.AXEventListener;
import halcyon.rjax.ActiveX;
import halcyon.rjax.ActiveXException;
import halcyon.rjax.RJAX;
import halcyon.rjax.RJAXConnection;

import hs.types.OleArray;
import hs.types.TypeMismatchException;
import hs.types.Variant;
import hs.types.VariantHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.TooManyListenersException;

import javax.servlet.http.HttpSession;

/**
 * Extends IASPContext, whose setBuiltInObj is overridden below to bind a component through the
 * HTTP session. Implements _Recordset by forwarding every call to activeX.
 */
public class Recordset extends IASPContext implements _Recordset {

  /**
   * Leaves rjax and activeX null. Call setBuiltInObj, a connect method or setActiveX before
   * anything else, because every other member dereferences activeX.
   */
  public Recordset() {
  }

  /**
   * Wraps an existing component and leaves rjax null. After binding, no member here reads rjax
   * again, so a null rjax does not stop the forwarding methods.
   */
  public Recordset(ActiveX ax) {
    activeX = ax;
  }

  /**
   * Asks the bridge for the object registered under progID and passes createInstance through
   * unchanged. A lookup failure propagates as ActiveXException, so no instance is produced.
   */
  public Recordset(RJAX r, String progID, boolean createInstance) throws ActiveXException {
    rjax = r;
    activeX = rjax.getObject(progID, createInstance);
  }

  /**
   * Same as the progID constructor, with the recordset progID fixed in the code.
   */
  public Recordset(RJAX r, boolean createInstance) throws ActiveXException {
    rjax = r;
    activeX = rjax.getObject("ADODB.Recordset", createInstance);
  }

  /**
   * Sends the component held by the other wrapper, not the wrapper itself, so the bridge receives
   * an object it can pass on. A null Source fails with NullPointerException before any call is
   * made.
   */
  public void ActiveConnection(velnoFen._Recordset Source) throws ActiveXException {
    Variant params[] = new Variant[]{VariantHelper.wrapInVariant(Source.getActiveX(), false)};
    activeX.invokeMethod("ActiveConnection", params);
  } // end of ActiveConnection

  public void AddNew() throws ActiveXException {
    // Remote AddNew always takes two positions. With no Java arguments both are filled with
    // VT_ERROR, and the overloads below replace them from left to right.
    Variant params[] = new Variant[2];
    // type 10 (VT_ERROR) marks an omitted optional argument
    params[0] = new Variant();
    params[0].setType(Variant.VT_ERROR);
    params[1] = new Variant();
    params[1].setType(Variant.VT_ERROR);
    activeX.invokeMethod("AddNew", params);
  } // end of AddNew

  public void AddNew(Object FieldList) throws ActiveXException {
    Variant params[] = new Variant[2];
    // FieldList fills the first position and Values stays omitted.
    params[0] = VariantHelper.wrapInVariant(FieldList, false);
    params[1] = new Variant();
    params[1].setType(Variant.VT_ERROR);
    activeX.invokeMethod("AddNew", params);
  } // end of AddNew

  public void AddNew(Object FieldList, Object Values) throws ActiveXException {
    // Both positions are real, so no VT_ERROR Variant is sent.
    Variant params[] = new Variant[]{VariantHelper.wrapInVariant(FieldList, false), VariantHelper.wrapInVariant(Values, false)};
    activeX.invokeMethod("AddNew", params);
  } // end of AddNew

  public void Cancel() throws ActiveXException {
    // Methods without parameters send a null argument array rather than an empty one.
    activeX.invokeMethod("Cancel", null);
  } // end of Cancel

  public void CancelBatch() throws ActiveXException {
    // CancelBatch has a single optional position, filled here with VT_ERROR.
    Variant params[] = new Variant[1];
    params[0] = new Variant();
    params[0].setType(Variant.VT_ERROR);
    activeX.invokeMethod("CancelBatch", params);
  } // end of CancelBatch

  public void CancelBatch(Object AffectRecords) throws ActiveXException {
    Variant params[] = new Variant[]{VariantHelper.wrapInVariant(AffectRecords, false)};
    activeX.invokeMethod("CancelBatch", params);
  } // end of CancelBatch

  public void CancelUpdate() throws ActiveXException {
    activeX.invokeMethod("CancelUpdate", null);
  } // end of CancelUpdate

  public velnoFen._Recordset Clone() throws ActiveXException, TypeMismatchException {
    Variant params[] = new Variant[1];
    params[0] = new Variant();
    params[0].setType(Variant.VT_ERROR);
    // The returned Variant's object is wrapped in a new _RecordsetImpl, so the clone gets its own
    // wrapper and this one still points at the original component.
    return new velnoFen._RecordsetImpl(activeX.invokeMethod("Clone", params).activeX());
  } // end of Clone

  public velnoFen._Recordset Clone(Object LockType) throws ActiveXException, TypeMismatchException {
    Variant params[] = new Variant[]{VariantHelper.wrapInVariant(LockType, false)};
    // LockType goes through VariantHelper like every other Object argument, so any boxed value the
    // helper accepts can be sent.
    return new velnoFen._RecordsetImpl(activeX.invokeMethod("Clone", params).activeX());
  } // end of Clone

  public void Close() throws ActiveXException {
    activeX.invokeMethod("Close", null);
  } // end of Close

  public Object CompareBookmarks(Object Bookmark1, Object Bookmark2) throws ActiveXException, TypeMismatchException {
    Variant params[] = new Variant[]{VariantHelper.wrapInVariant(Bookmark1, false), VariantHelper.wrapInVariant(Bookmark2, false)};
    // The comparison result is returned as raw getData output, so the caller must cast it.
    return activeX.invokeMethod("CompareBookmarks", params).getData();
  } // end of CompareBookmarks

  public void DataSource(Object ppunkDataSource) throws ActiveXException {
    // Forwarded as a method call named DataSource, not as a property write.
    Variant params[] = new Variant[]{VariantHelper.wrapInVariant(ppunkDataSource, false)};
    activeX.invokeMethod("DataSource", params);
  } // end of DataSource

  public void Delete() throws ActiveXException {
    // Delete takes one optional position, which is left omitted here.
    Variant params[] = new Variant[1];
    params[0] = new Variant();
    params[0].setType(Variant.VT_ERROR);
    activeX.invokeMethod("Delete", params);
  } // end of Delete

  public void Delete(Object AffectRecords) throws ActiveXException {
    Variant params[] = new Variant[]{VariantHelper.wrapInVariant(AffectRecords, false)};
    activeX.invokeMethod("Delete", params);
  } // end of Delete

  public void Find(String Criteria) throws ActiveXException {
    // Remote Find takes four positions: criteria, rows to skip, direction and start. Only Criteria
    // is supplied here, so positions 1 to 3 are VT_ERROR.
    Variant params[] = new Variant[4];
    // Criteria is built with the Variant string constructor rather than VariantHelper, so it
    // always goes out as a string.
    params[0] = new Variant(Criteria, false);
    params[1] = new Variant();
    params[1].setType(Variant.VT_ERROR);
    params[2] = new Variant();
    params[2].setType(Variant.VT_ERROR);
    params[3] = new Variant();
    params[3].setType(Variant.VT_ERROR);
    activeX.invokeMethod("Find", params);
  } // end of Find

  public void Find(String Criteria, int SkipRows) throws ActiveXException {
    Variant params[] = new Variant[4];
    params[0] = new Variant(Criteria, false);
    // SkipRows is a primitive int and cannot be null. A caller that wants to omit it uses the
    // one-argument overload.
    params[1] = new Variant(SkipRows, false);
    params[2] = new Variant();
    params[2].setType(Variant.VT_ERROR);
    params[3] = new Variant();
    params[3].setType(Variant.VT_ERROR);
    activeX.invokeMethod("Find", params);
  } // end of Find

  public void Find(String Criteria, int SkipRows, Object SearchDirection) throws ActiveXException {
    Variant params[] = new Variant[4];
    params[0] = new Variant(Criteria, false);
    params[1] = new Variant(SkipRows, false);
    params[2] = VariantHelper.wrapInVariant(SearchDirection, false);
    params[3] = new Variant();
    params[3].setType(Variant.VT_ERROR);
    activeX.invokeMethod("Find", params);
  } // end of Find

  public void Find(String Criteria, int SkipRows, Object SearchDirection, Object Start) throws ActiveXException {
    // All four positions are supplied, so the array is built inline with no VT_ERROR entries.
    Variant params[] = new Variant[]{new Variant(Criteria, false), new Variant(SkipRows, false), VariantHelper.wrapInVariant(SearchDirection, false), VariantHelper.wrapInVariant(Start, false)};
    activeX.invokeMethod("Find", params);
  } // end of Find

  public Object GetRows() throws ActiveXException, TypeMismatchException {
    // GetRows takes three positions in the order rows, start, fields, and all three are omitted
    // here. The result comes back through getData as an untyped Object.
    Variant params[] = new Variant[3];
    params[0] = new Variant();
    params[0].setType(Variant.VT_ERROR);
    params[1] = new Variant();
    params[1].setType(Variant.VT_ERROR);
    params[2] = new Variant();
    params[2].setType(Variant.VT_ERROR);
    return activeX.invokeMethod("GetRows", params).getData();
  } // end of GetRows

  public Object GetRows(int Rows) throws ActiveXException, TypeMismatchException {
    Variant params[] = new Variant[3];
    // Rows is boxed directly from the int. Start and Fields stay omitted until the longer
    // overloads supply them.
    params[0] = new Variant(Rows, false);
    params[1] = new Variant();
    params[1].setType(Variant.VT_ERROR);
    params[2] = new Variant();
    params[2].setType(Variant.VT_ERROR);
    return activeX.invokeMethod("GetRows", params).getData();
  } // end of GetRows

  public Object GetRows(int Rows, Object Start) throws ActiveXException, TypeMismatchException {
    Variant params[] = new Variant[3];
    params[0] = new Variant(Rows, false);
    params[1] = VariantHelper.wrapInVariant(Start, false);
    params[2] = new Variant();
    params[2].setType(Variant.VT_ERROR);
    return activeX.invokeMethod("GetRows", params).getData();
  } // end of GetRows

  public Object GetRows(int Rows, Object Start, Object Fields) throws ActiveXException, TypeMismatchException {
    Variant params[] = new Variant[]{new Variant(Rows, false), VariantHelper.wrapInVariant(Start, false), VariantHelper.wrapInVariant(Fields, false)};
    return activeX.invokeMethod("GetRows", params).getData();
  } // end of GetRows

  public String GetString() throws ActiveXException, TypeMismatchException {
    // GetString takes five positions in the order format, row count, column delimiter, row
    // delimiter, null text. Each longer overload replaces one more VT_ERROR from the left.
    Variant params[] = new Variant[5];
    params[0] = new Variant();
    params[0].setType(Variant.VT_ERROR);
    params[1] = new Variant();
    params[1].setType(Variant.VT_ERROR);
    params[2] = new Variant();
    params[2].setType(Variant.VT_ERROR);
    params[3] = new Variant();
    params[3].setType(Variant.VT_ERROR);
    params[4] = new Variant();
    params[4].setType(Variant.VT_ERROR);
    // The result is read with strVal, so a non-string result surfaces through the declared
    // TypeMismatchException.
    return activeX.invokeMethod("GetString", params).strVal();
  } // end of GetString

  public String GetString(Object StringFormat) throws ActiveXException, TypeMismatchException {
    Variant params[] = new Variant[5];
    params[0] = VariantHelper.wrapInVariant(StringFormat, false);
    params[1] = new Variant();
    params[1].setType(Variant.VT_ERROR);
    params[2] = new Variant();
    params[2].setType(Variant.VT_ERROR);
    params[3] = new Variant();
    params[3].setType(Variant.VT_ERROR);
    params[4] = new Variant();
    params[4].setType(Variant.VT_ERROR);
    return activeX.invokeMethod("GetString", params).strVal();
  } // end of GetString

  public String GetString(Object StringFormat, int NumRows) throws ActiveXException, TypeMismatchException {
    Variant params[] = new Variant[5];
    params[0] = VariantHelper.wrapInVariant(StringFormat, false);
    params[1] = new Variant(NumRows, false);
    params[2] = new Variant();
    params[2].setType(Variant.VT_ERROR);
    params[3] = new Variant();
    params[3].setType(Variant.VT_ERROR);
    params[4] = new Variant();
    params[4].setType(Variant.VT_ERROR);
    return activeX.invokeMethod("GetString", params).strVal();
  } // end of GetString

  public String GetString(Object StringFormat, int NumRows, String ColumnDelimeter) throws ActiveXException, TypeMismatchException {
    Variant params[] = new Variant[5];
    params[0] = VariantHelper.wrapInVariant(StringFormat, false);
    params[1] = new Variant(NumRows, false);
    // ColumnDelimeter is sent as a string Variant, with no check for null or empty here.
    params[2] = new Variant(ColumnDelimeter, false);
    params[3] = new Variant();
    params[3].setType(Variant.VT_ERROR);
    params[4] = new Variant();
    params[4].setType(Variant.VT_ERROR);
    return activeX.invokeMethod("GetString", params).strVal();
  } // end of GetString

  public String GetString(Object StringFormat, int NumRows, String ColumnDelimeter, String RowDelimeter) throws ActiveXException, TypeMismatchException {
    Variant params[] = new Variant[5];
    params[0] = VariantHelper.wrapInVariant(StringFormat, false);
    params[1] = new Variant(NumRows, false);
    params[2] = new Variant(ColumnDelimeter, false);
    params[3] = new Variant(RowDelimeter, false);
    params[4] = new Variant();
    params[4].setType(Variant.VT_ERROR);
    return activeX.invokeMethod("GetString", params).strVal();
  } // end of GetString

  public String GetString(Object StringFormat, int NumRows, String ColumnDelimeter, String RowDelimeter, String NullExpr) throws ActiveXException, TypeMismatchException {
    // All five positions are supplied, so no omitted markers are needed.
    Variant params[] = new Variant[]{VariantHelper.wrapInVariant(StringFormat, false), new Variant(NumRows, false), new Variant(ColumnDelimeter, false), new Variant(RowDelimeter, false), new Variant(NullExpr, false)};
    return activeX.invokeMethod("GetString", params).strVal();
  } // end of GetString

  public void Invoke(String fname, short method, Variant[] args, Variant result) {
  }

  public void Move(int NumRecords) throws ActiveXException {
    // Move takes a record count and an optional start. NumRecords is forwarded without any range
    // check, so zero and negative values reach the component unchanged.
    Variant params[] = new Variant[2];
    params[0] = new Variant(NumRecords, false);
    params[1] = new Variant();
    params[1].setType(Variant.VT_ERROR);
    activeX.invokeMethod("Move", params);
  } // end of Move

  public void Move(int NumRecords, Object Start) throws ActiveXException {
    // Start is wrapped through VariantHelper, so a bookmark of any type the helper accepts can be
    // given.
    Variant params[] = new Variant[]{new Variant(NumRecords, false), VariantHelper.wrapInVariant(Start, false)};
    activeX.invokeMethod("Move", params);
  } // end of Move

  public void MoveFirst() throws ActiveXException {
    activeX.invokeMethod("MoveFirst", null);
  } // end of MoveFirst

  public void MoveLast() throws ActiveXException {
    activeX.invokeMethod("MoveLast", null);
  } // end of MoveLast

  public void MoveNext() throws ActiveXException {
    activeX.invokeMethod("MoveNext", null);
  } // end of MoveNext

  public void MovePrevious() throws ActiveXException {
    activeX.invokeMethod("MovePrevious", null);
  } // end of MovePrevious

  public _Recordset NextRecordset() throws ActiveXException, TypeMismatchException {
    // NextRecordset wraps the returned object in a new _RecordsetImpl. This wrapper keeps its own
    // component; it does not switch to the next result.
    Variant params[] = new Variant[1];
    params[0] = new Variant();
    params[0].setType(Variant.VT_ERROR);
    return new _RecordsetImpl(activeX.invokeMethod("NextRecordset", params).activeX());
  } // end of NextRecordset

  public _Recordset NextRecordset(Variant RecordsAffected) throws ActiveXException, TypeMismatchException {
    // RecordsAffected is put into the array as the caller's own Variant instead of being rebuilt
    // through VariantHelper, so the bridge receives that exact object.
    Variant params[] = new Variant[]{RecordsAffected};
    return new _RecordsetImpl(activeX.invokeMethod("NextRecordset", params).activeX());
  } // end of NextRecordset

  public void Open() throws ActiveXException {
    // Remote Open takes five positions in the order source, connection, cursor type, lock type,
    // options. All five are omitted here.
    Variant params[] = new Variant[5];
    params[0] = new Variant();
    params[0].setType(Variant.VT_ERROR);
    params[1] = new Variant();
    params[1].setType(Variant.VT_ERROR);
    params[2] = new Variant();
    params[2].setType(Variant.VT_ERROR);
    params[3] = new Variant();
    params[3].setType(Variant.VT_ERROR);
    params[4] = new Variant();
    params[4].setType(Variant.VT_ERROR);
    activeX.invokeMethod("Open", params);
  } // end of Open

  public void Open(Object Source) throws ActiveXException {
    Variant params[] = new Variant[5];
    // Source is wrapped through VariantHelper, so a command text or an object can be passed as the
    // first position.
    params[0] = VariantHelper.wrapInVariant(Source, false);
    params[1] = new Variant();
    params[1].setType(Variant.VT_ERROR);
    params[2] = new Variant();
    params[2].setType(Variant.VT_ERROR);
    params[3] = new Variant();
    params[3].setType(Variant.VT_ERROR);
    params[4] = new Variant();
    params[4].setType(Variant.VT_ERROR);
    activeX.invokeMethod("Open", params);
  } // end of Open

  public void Open(Object Source, Object ActiveConnection) throws ActiveXException {
    Variant params[] = new Variant[5];
    params[0] = VariantHelper.wrapInVariant(Source, false);
    // ActiveConnection is wrapped even when null. Only CursorType and LockType get a null check in
    // the longer overloads.
    params[1] = VariantHelper.wrapInVariant(ActiveConnection, false);
    params[2] = new Variant();
    params[2].setType(Variant.VT_ERROR);
    params[3] = new Variant();
    params[3].setType(Variant.VT_ERROR);
    params[4] = new Variant();
    params[4].setType(Variant.VT_ERROR);
    activeX.invokeMethod("Open", params);
  } // end of Open

  public void Open(Object Source, Object ActiveConnection, Object CursorType) throws ActiveXException {
    Variant params[] = new Variant[5];
    params[0] = VariantHelper.wrapInVariant(Source, false);
    params[1] = VariantHelper.wrapInVariant(ActiveConnection, false);
    // A null CursorType becomes an omitted position instead of a wrapped null. For example,
    // Open(src, conn, null, lock) sends VT_ERROR in position 2 and the lock type in position 3.
    if (CursorType == null) {
      params[2] = new Variant();
      params[2].setType(Variant.VT_ERROR);
    } else
      params[2] = VariantHelper.wrapInVariant(CursorType, false);
    params[3] = new Variant();
    params[3].setType(Variant.VT_ERROR);
    params[4] = new Variant();
    params[4].setType(Variant.VT_ERROR);
    activeX.invokeMethod("Open", params);
  } // end of Open

  public void Open(Object Source, Object ActiveConnection, Object CursorType, Object LockType) throws ActiveXException {
    Variant params[] = new Variant[5];
    params[0] = VariantHelper.wrapInVariant(Source, false);
    params[1] = VariantHelper.wrapInVariant(ActiveConnection, false);
    if (CursorType == null) {
      params[2] = new Variant();
      params[2].setType(Variant.VT_ERROR);
    } else
      params[2] = VariantHelper.wrapInVariant(CursorType, false);
    // LockType follows the same rule: null means the position is sent as omitted.
    if (LockType == null) {
      params[3] = new Variant();
      params[3].setType(Variant.VT_ERROR);
    } else
      params[3] = VariantHelper.wrapInVariant(LockType, false);
    params[4] = new Variant();
    params[4].setType(Variant.VT_ERROR);
    activeX.invokeMethod("Open", params);
  } // end of Open

  public void Open(Object Source, Object ActiveConnection, Object CursorType, Object LockType, int Options) throws ActiveXException {
    Variant params[] = new Variant[5];
    params[0] = VariantHelper.wrapInVariant(Source, false);
    params[1] = VariantHelper.wrapInVariant(ActiveConnection, false);
    if (CursorType == null) {
      params[2] = new Variant();
      params[2].setType(Variant.VT_ERROR);
    } else
      params[2] = VariantHelper.wrapInVariant(CursorType, false);
    if (LockType == null) {
      params[3] = new Variant();
      params[3].setType(Variant.VT_ERROR);
    } else
      params[3] = VariantHelper.wrapInVariant(LockType, false);
    // Options is a primitive int, so this overload always fills the last position.
    params[4] = new Variant(Options, false);
    activeX.invokeMethod("Open", params);
  } // end of Open

  public void Release() {
    // Destroys the remote object but keeps the reference in activeX. destroy does the same and
    // also declares ActiveXException.
    activeX.destroyObject();
  }

  public void Requery() throws ActiveXException {
    // Requery has one optional options position, which is left out here.
    Variant params[] = new Variant[1];
    params[0] = new Variant();
    params[0].setType(Variant.VT_ERROR);
    activeX.invokeMethod("Requery", params);
  } // end of Requery

  public void Requery(int Options) throws ActiveXException {
    // The int options value is boxed directly, with no validation here.
    Variant params[] = new Variant[]{new Variant(Options, false)};
    activeX.invokeMethod("Requery", params);
  } // end of Requery

  public void Resync() throws ActiveXException {
    // Resync takes two optional positions, affected records and resync values, and both are
    // omitted here.
    Variant params[] = new Variant[2];
    params[0] = new Variant();
    params[0].setType(Variant.VT_ERROR);
    params[1] = new Variant();
    params[1].setType(Variant.VT_ERROR);
    activeX.invokeMethod("Resync", params);
  } // end of Resync

  public void Resync(Object AffectRecords) throws ActiveXException {
    Variant params[] = new Variant[2];
    params[0] = VariantHelper.wrapInVariant(AffectRecords, false);
    params[1] = new Variant();
    params[1].setType(Variant.VT_ERROR);
    activeX.invokeMethod("Resync", params);
  } // end of Resync

  public void Resync(Object AffectRecords, Object ResyncValues) throws ActiveXException {
    // Both arguments go through VariantHelper, so enum values may be passed as boxed integers.
    Variant params[] = new Variant[]{VariantHelper.wrapInVariant(AffectRecords, false), VariantHelper.wrapInVariant(ResyncValues, false)};
    activeX.invokeMethod("Resync", params);
  } // end of Resync

  public void Save() throws ActiveXException {
    // Save takes a file name and a format. Both are omitted here.
    Variant params[] = new Variant[2];
    params[0] = new Variant();
    params[0].setType(Variant.VT_ERROR);
    params[1] = new Variant();
    params[1].setType(Variant.VT_ERROR);
    activeX.invokeMethod("Save", params);
  } // end of Save

  public void Save(String FileName) throws ActiveXException {
    Variant params[] = new Variant[2];
    params[0] = new Variant(FileName, false);
    params[1] = new Variant();
    params[1].setType(Variant.VT_ERROR);
    activeX.invokeMethod("Save", params);
  } // end of Save

  public void Save(String FileName, Object PersistFormat) throws ActiveXException {
    // FileName is always sent as a string Variant, and PersistFormat is wrapped through
    // VariantHelper.
    Variant params[] = new Variant[]{new Variant(FileName, false), VariantHelper.wrapInVariant(PersistFormat, false)};
    activeX.invokeMethod("Save", params);
  } // end of Save

  public void Seek(Object KeyValues) throws ActiveXException {
    // Seek sends the key values and leaves the seek option omitted.
    Variant params[] = new Variant[2];
    params[0] = VariantHelper.wrapInVariant(KeyValues, false);
    params[1] = new Variant();
    params[1].setType(Variant.VT_ERROR);
    activeX.invokeMethod("Seek", params);
  } // end of Seek

  public void Seek(Object KeyValues, Object SeekOption) throws ActiveXException {
    // KeyValues may be a single value or an array, whatever VariantHelper can box.
    Variant params[] = new Variant[]{VariantHelper.wrapInVariant(KeyValues, false), VariantHelper.wrapInVariant(SeekOption, false)};
    activeX.invokeMethod("Seek", params);
  } // end of Seek

  public void Source(velnoFen._Recordset ppvObject) throws ActiveXException {
    // As with ActiveConnection, the other wrapper's component is sent, so ppvObject must be
    // non-null.
    Variant params[] = new Variant[]{VariantHelper.wrapInVariant(ppvObject.getActiveX(), false)};
    activeX.invokeMethod("Source", params);
  } // end of Source

  public boolean Supports(Object CursorOptions) throws ActiveXException, TypeMismatchException {
    Variant params[] = new Variant[]{VariantHelper.wrapInVariant(CursorOptions, false)};
    // The answer is read through bool, so a non-boolean result surfaces as TypeMismatchException.
    return activeX.invokeMethod("Supports", params).bool();
  } // end of Supports

  public void Update() throws ActiveXException {
    // Update takes fields and values, and both are omitted here.
    Variant params[] = new Variant[2];
    params[0] = new Variant();
    params[0].setType(Variant.VT_ERROR);
    params[1] = new Variant();
    params[1].setType(Variant.VT_ERROR);
    activeX.invokeMethod("Update", params);
  } // end of Update

  public void Update(Object Fields) throws ActiveXException {
    Variant params[] = new Variant[2];
    // Fields is sent and Values stays omitted.
    params[0] = VariantHelper.wrapInVariant(Fields, false);
    params[1] = new Variant();
    params[1].setType(Variant.VT_ERROR);
    activeX.invokeMethod("Update", params);
  } // end of Update

  public void Update(Object Fields, Object Values) throws ActiveXException {
    Variant params[] = new Variant[]{VariantHelper.wrapInVariant(Fields, false), VariantHelper.wrapInVariant(Values, false)};
    activeX.invokeMethod("Update", params);
  } // end of Update

  public void UpdateBatch() throws ActiveXException {
    // UpdateBatch has one optional affected-records position, which is omitted here.
    Variant params[] = new Variant[1];
    params[0] = new Variant();
    params[0].setType(Variant.VT_ERROR);
    activeX.invokeMethod("UpdateBatch", params);
  } // end of UpdateBatch

  public void UpdateBatch(Object AffectRecords) throws ActiveXException {
    Variant params[] = new Variant[]{VariantHelper.wrapInVariant(AffectRecords, false)};
    activeX.invokeMethod("UpdateBatch", params);
  } // end of UpdateBatch

  public velnoFen._Recordset _xClone() throws ActiveXException, TypeMismatchException {
    // Sends no arguments and wraps the returned object in a new _RecordsetImpl, as Clone does.
    return new _RecordsetImpl(activeX.invokeMethod("_xClone", null).activeX());
  } // end of _xClone

  public void _xResync() throws ActiveXException {
    // Takes one optional position, which is omitted here.
    Variant params[] = new Variant[1];
    params[0] = new Variant();
    params[0].setType(Variant.VT_ERROR);
    activeX.invokeMethod("_xResync", params);
  } // end of _xResync

  public void _xResync(Object AffectRecords) throws ActiveXException {
    Variant params[] = new Variant[]{VariantHelper.wrapInVariant(AffectRecords, false)};
    activeX.invokeMethod("_xResync", params);
  } // end of _xResync

  /**
   * Looks up an existing recordset object on con with createInstance false. A failure is reported
   * as a false return instead of an exception.
   */
  public boolean connect(RJAX con) {
    // rjax is replaced before the lookup. If getObject throws, rjax holds the new bridge while
    // activeX keeps its previous value.
    rjax = con;
    try {
      activeX = rjax.getObject("ADODB.Recordset", false);
      return true;
    } catch (ActiveXException e) {
      return false;
    }
  }

  /**
   * Same as above, except the caller chooses the progID.
   */
  public boolean connect(RJAX con, String progID) {
    rjax = con;
    try {
      activeX = rjax.getObject(progID, false);
      return true;
    } catch (ActiveXException e) {
      return false;
    }
  }

  public boolean connect(RJAXConnection con) {
    // Takes the bridge out of the connection object, then binds exactly as connect(RJAX) does.
    rjax = con.getRJAX();
    try {
      activeX = rjax.getObject("ADODB.Recordset", false);
      return true;
    } catch (ActiveXException e) {
      return false;
    }
  }

  public boolean connect(RJAXConnection con, String progID) {
    // Combines the connection form with a caller-chosen progID.
    rjax = con.getRJAX();
    try {
      activeX = rjax.getObject(progID, false);
      return true;
    } catch (ActiveXException e) {
      return false;
    }
  }

  public void destroy() throws ActiveXException {
    // Unlike Release, this lets an ActiveXException from the destroy call reach the caller.
    activeX.destroyObject();
  }

  public void disableAXEvent() throws ActiveXException {
    // Removes the same eventHandler instance that enableAXEvent added. The handler is created once
    // per wrapper, so enable and disable pairs always refer to one object.
    activeX.removeAXEventListener(eventHandler);
  }

  public void enableAXEvent() throws TooManyListenersException, ActiveXException {
    // Registers the inner handler on the current component only. A component set later through
    // setActiveX is not registered automatically.
    activeX.addAXEventListener(eventHandler);
  }

  public Object getAbsolutePage() throws ActiveXException, TypeMismatchException {
    // Property reads pass null as the index arguments. Object-typed results come straight from
    // getData without conversion.
    return activeX.getProperty("AbsolutePage", null).getData();
  }

  public Object getAbsolutePosition() throws ActiveXException, TypeMismatchException {
    return activeX.getProperty("AbsolutePosition", null).getData();
  }

  public velnoFen._Recordset getActiveCommand() throws ActiveXException, TypeMismatchException {
    // The returned command object is wrapped in a recordset wrapper.
    return new _RecordsetImpl(activeX.getProperty("ActiveCommand", null).activeX());
  }

  public Object getActiveConnection() throws ActiveXException, TypeMismatchException {
    // Returns a connection wrapper, but the signature types it as Object, so a caller needs a
    // cast.
    return new _ConnectionImpl(activeX.getProperty("ActiveConnection", null).activeX());

  } // end of getActiveConnection

  public halcyon.rjax.ActiveX getActiveX() {
    // Exposes the held component so that another wrapper can pass it as an argument, as
    // ActiveConnection and Source do.
    return activeX;
  }

  public boolean getBOF() throws ActiveXException, TypeMismatchException {
    // Boolean properties are read through bool.
    return activeX.getProperty("BOF", null).bool();
  }

  public Object getBookmark() throws ActiveXException, TypeMismatchException {
    return activeX.getProperty("Bookmark", null).getData();
  }

  public int getCacheSize() throws ActiveXException, TypeMismatchException {
    // Int-typed properties are read through lVal.
    return activeX.getProperty("CacheSize", null).lVal();
  }

  public Object getCollect() throws ActiveXException, TypeMismatchException {
    return null;
  }

  public Object getCollect(Object Index) throws ActiveXException, TypeMismatchException {
    Variant args[] = new Variant[1];
    // Index is the only element of the property's argument array, so the read is keyed by Index.
    args[0] = VariantHelper.wrapInVariant(Index, false);
    return activeX.getProperty("Collect", args).getData();
  }

  public Object getCursorLocation() throws ActiveXException, TypeMismatchException {
    return activeX.getProperty("CursorLocation", null).getData();
  }

  public Object getCursorType() throws ActiveXException, TypeMismatchException {
    return activeX.getProperty("CursorType", null).getData();
  }

  public String getDataMember() throws ActiveXException, TypeMismatchException {
    // String properties are read through strVal.
    return activeX.getProperty("DataMember", null).strVal();
  }

  public Object getDataSource() throws ActiveXException, TypeMismatchException {
    return activeX.getProperty("DataSource", null).getData();
  }

  public boolean getEOF() throws ActiveXException, TypeMismatchException {
    return activeX.getProperty("EOF", null).bool();
  }

  public Object getEditMode() throws ActiveXException, TypeMismatchException {
    return activeX.getProperty("EditMode", null).getData();
  }

  public Fields getFields() throws ActiveXException, TypeMismatchException {
    // Each call reads the Fields property again and builds a new FieldsImpl. Nothing is cached, so
    // two calls return two wrappers.
    return new FieldsImpl(activeX.getProperty("Fields", null).activeX());
  }

  public Field getFields(Object Item) throws ActiveXException, TypeMismatchException {
    // Reads Fields and looks up Item in one step, the same as getFields().getItem(Item).
    Fields fields = new FieldsImpl(activeX.getProperty("Fields", null).activeX());
    return fields.getItem(Item);
  }

  public Object getFilter() throws ActiveXException, TypeMismatchException {
    return activeX.getProperty("Filter", null).getData();
  }

  public String getIndex() throws ActiveXException, TypeMismatchException {
    return activeX.getProperty("Index", null).strVal();
  }

  public Object getItem() throws ActiveXException, TypeMismatchException {
    return null;
  }

  public Object getItem(Object pvar) throws ActiveXException, TypeMismatchException {
    // The same lookup as getFields(Object), but the result is returned as Object.
    Fields fields = new FieldsImpl(activeX.getProperty("Fields", null).activeX());
    return fields.getItem(pvar);
  }

  public Object getLockType() throws ActiveXException, TypeMismatchException {
    return activeX.getProperty("LockType", null).getData();
  }

  public Object getMarshalOptions() throws ActiveXException, TypeMismatchException {
    return activeX.getProperty("MarshalOptions", null).getData();
  }

  public int getMaxRecords() throws ActiveXException, TypeMismatchException {
    return activeX.getProperty("MaxRecords", null).lVal();
  }

  public int getPageCount() throws ActiveXException, TypeMismatchException {
    return activeX.getProperty("PageCount", null).lVal();
  }

  public int getPageSize() throws ActiveXException, TypeMismatchException {
    return activeX.getProperty("PageSize", null).lVal();
  }

  public Properties getProperties() throws ActiveXException, TypeMismatchException {
    // Properties are wrapped afresh on every call, in the same way as Fields.
    return new PropertiesImpl(activeX.getProperty("Properties", null).activeX());
  }

  public Property getProperties(Object Index) throws ActiveXException, TypeMismatchException {
    // Reads the Properties collection, then indexes it with Index.
    Properties properties = new PropertiesImpl(activeX.getProperty("Properties", null).activeX());
    return properties.getItem(Index);
  }

  public int getRecordCount() throws ActiveXException, TypeMismatchException {
    // The count is read through lVal, so the component's value is returned as an int.
    return activeX.getProperty("RecordCount", null).lVal();
  }

  public String getSort() throws ActiveXException, TypeMismatchException {
    return activeX.getProperty("Sort", null).strVal();
  }

  public Object getSource() throws ActiveXException, TypeMismatchException {
    return activeX.getProperty("Source", null).getData();
  }

  public int getState() throws ActiveXException, TypeMismatchException {
    return activeX.getProperty("State", null).lVal();
  }

  public int getStatus() throws ActiveXException, TypeMismatchException {
    return activeX.getProperty("Status", null).lVal();
  }

  public boolean getStayInSync() throws ActiveXException, TypeMismatchException {
    return activeX.getProperty("StayInSync", null).bool();
  }

  public void setAbsolutePage(Object lAbsolutePage) throws ActiveXException {
    Variant args[] = new Variant[1];
    // Property writes send the new value as a one-element argument array.
    args[0] = VariantHelper.wrapInVariant(lAbsolutePage, false);
    activeX.setProperty("AbsolutePage", args);
  }

  public void setAbsolutePosition(Object lAbsolutePosition) throws ActiveXException {
    Variant args[] = new Variant[1];
    args[0] = VariantHelper.wrapInVariant(lAbsolutePosition, false);
    activeX.setProperty("AbsolutePosition", args);
  }

  /**
   * Sets ActiveConnection as a property from any wrapped value. The method form ActiveConnection
   * above instead takes another wrapper's component.
   */
  public void setActiveConnection(Object pvar) throws ActiveXException {
    Variant args[] = new Variant[1];
    args[0] = VariantHelper.wrapInVariant(pvar, false);
    activeX.setProperty("ActiveConnection", args);
  }

  public void setActiveX(ActiveX ax) {
    // Replaces the component without destroying the old one and without moving a registered
    // eventHandler onto the new one.
    activeX = ax;
  }

  public void setBookmark(Object pvBookmark) throws ActiveXException {
    Variant args[] = new Variant[1];
    args[0] = VariantHelper.wrapInVariant(pvBookmark, false);
    activeX.setProperty("Bookmark", args);
  }

  /**
   * Binds this wrapper from inside a request. The base context is given the request, response and
   * application objects first, and then a recordset object is obtained through a bridge kept in
   * the HTTP session.
   */
  public void setBuiltInObj(RequestInterface request, ResponseInterface response, Object application) {
    try {
      super.setBuiltInObj(request, response, application);
      // getSession(true) creates a session when none exists, so sess is not null here.
      HttpSession sess = request.getRequest().getSession(true);
      // The bridge is kept per session under the key _halc_rjax, so every wrapper bound during one
      // session shares it.
      Object o = sess.getValue("_halc_rjax");
      // On first use in a session, a new connection is opened and its bridge is stored for later
      // requests.
      if (o == null) {
        rjax = new RJAXConnection().getRJAX();
        sess.putValue("_halc_rjax", rjax);
      } else
        rjax = (RJAX)o;
      // Every call looks up a recordset object on the shared bridge with createInstance false and
      // replaces any earlier activeX.
      activeX = rjax.getObject("ADODB.Recordset", false);
    } catch (Exception ex) {
      System.out.println(ex.getMessage());
      // Every failure is printed and rethrown as RuntimeException, so binding stops the caller
      // even though rjax may already hold the new bridge. This includes a session value that is
      // not an RJAX, which raises ClassCastException.
      throw new RuntimeException(ex);
    }
  }

  public void setCacheSize(int lCacheSize) throws ActiveXException {
    Variant args[] = new Variant[1];
    // The int cache size is boxed directly and written as a property.
    args[0] = new Variant(lCacheSize, false);
    activeX.setProperty("CacheSize", args);
  }

  public void setCollect(Object Index) throws ActiveXException {
  }

  public void setCollect(Object Index, Object pvar) throws ActiveXException {
    // The index and the new value together form the two-element argument array for the indexed
    // property write.
    Variant args[] = new Variant[2];
    args[0] = VariantHelper.wrapInVariant(Index, false);
    args[1] = VariantHelper.wrapInVariant(pvar, false);
    activeX.setProperty("Collect", args);
  }

  public void setCursorLocation(Object pCursorLoc) throws ActiveXException {
    Variant args[] = new Variant[1];
    args[0] = VariantHelper.wrapInVariant(pCursorLoc, false);
    activeX.setProperty("CursorLocation", args);
  }

  public void setCursorType(Object plCursorType) throws ActiveXException {
    // A null cursor type is ignored and the property keeps its current value. This matches Open,
    // which sends an omitted position for a null CursorType.
    if (plCursorType == null) return;
    Variant args[] = new Variant[1];
    args[0] = VariantHelper.wrapInVariant(plCursorType, false);
    activeX.setProperty("CursorType", args);
  }

  public void setDataMember(String retDataMember) throws ActiveXException {
    Variant args[] = new Variant[1];
    // DataMember is always written as a string Variant.
    args[0] = new Variant(retDataMember, false);
    activeX.setProperty("DataMember", args);
  }

  public void setFilter(Object Criteria) throws ActiveXException {
    Variant args[] = new Variant[1];
    // Criteria may be a filter string or another value that VariantHelper boxes.
    args[0] = VariantHelper.wrapInVariant(Criteria, false);
    activeX.setProperty("Filter", args);
  }

  public void setIndex(String rsIndex) throws ActiveXException {
    Variant args[] = new Variant[1];
    // The index name is written as a string Variant.
    args[0] = new Variant(rsIndex, false);
    activeX.setProperty("Index", args);
  }

  public void setItem(Object Index) throws ActiveXException, TypeMismatchException {
  }

  /**
   * Writes a field value, turning strings bound for long binary fields into byte arrays first. The
   * field type is cast to Integer, so a type object of any other class raises ClassCastException
   * before anything is written.
   */
  public void setItem(Object Index, Object pvar) throws ActiveXException, TypeMismatchException {
    // 205 is the long binary field type; a string value is stored as raw bytes,
    // or as the contents of a file when given as "$file:<path>"
    if (((Integer) getFields().getItem(Index).getType()).intValue() == 205 && pvar instanceof String) {
      // Only a string going to a long binary field enters this block. Any other value goes
      // straight to setValue below.
      String val = (String) pvar;
      // fin is 0 only when the string starts with the marker. A marker found later in the string
      // leaves the whole string treated as raw data.
      int fin = val.indexOf("$file:") ;
     // The marker is six characters, so at least two path characters are required. For example,
     // "$file:ab" (length 8) reads file ab, while "$file:a" (length 7) is stored as its own seven
     // bytes.
     if (val.length() > 7 && fin == 0) {
      // substring(6) drops the marker and trim removes surrounding spaces, so "$file: data.bin "
      // becomes "data.bin".
      val = val.substring(6).trim();
      try {
	File f = new File(val) ;
        // The file must exist, must not be a directory and must pass util.Misc.inDocumentRoot. The
        // RuntimeException thrown here is not an IOException, so it skips the handler below and
        // reaches the caller unchanged.
        if (!f.exists() || f.isDirectory() || !util.Misc.inDocumentRoot(f)) {
          throw new RuntimeException("Can't find specify file by the directory");
        }
        // The buffer is sized from the file length, so the whole file is read into one array.
        int fileLength = (int) (f.length()) ;
	FileInputStream fis = new FileInputStream(f) ;
	byte[] b = new byte[fileLength] ;
	// readNBytes keeps reading until fileLength bytes or end of stream, unlike a single read call,
	// which may return fewer bytes.
	fis.readNBytes(b, 0, fileLength);
	fis.close();
	// The bytes are sent as an OLE array Variant, so the binary field receives a byte array and
	// not a string.
	pvar = Variant.newOleArray(new OleArray(b));
      } catch (IOException ie) {
        // Only I/O errors from opening or reading the file land here, and this message replaces
        // the original exception.
        throw new RuntimeException("Error occured while reading specified file.");
      }
     } else {
	// Without the marker, each char becomes one byte by a narrowing cast. 'A' (65) gives 65,
	// U+0141 keeps only its low byte 0x41, and an empty string gives an empty array.
	int len = val.length();
	byte b[] = new byte[len];
	for (int i = 0; i < len; i++)
  	  b[i] = (byte)val.charAt(i);
	pvar = Variant.newOleArray(new OleArray(b));
      }
    }
    // Every value, converted or not, is written through a fresh Fields lookup. A value for a
    // non-binary field, or a non-string value, passes through unchanged.
    getFields().getItem(Index).setValue(pvar);
  }

  public void setLockType(Object LockType1) throws ActiveXException {
    if (LockType1 == null) return;
    Variant args[] = new Variant[1];
    args[0] = VariantHelper.wrapInVariant(LockType1, false);
    activeX.setProperty("LockType", args);
  }

  public void setMarshalOptions(Object peMarshal) throws ActiveXException {
    Variant args[] = new Variant[1];
    // The marshal option is wrapped through VariantHelper like the other enum-valued setters.
    args[0] = VariantHelper.wrapInVariant(peMarshal, false);
    activeX.setProperty("MarshalOptions", args);
  }

  public void setMaxRecords(int lMaxRecords) throws ActiveXException {
    Variant args[] = new Variant[1];
    // The int limit is boxed directly, with no range check here.
    args[0] = new Variant(lMaxRecords, false);
    activeX.setProperty("MaxRecords", args);
  }

  public void setPageSize(int lPageSize) throws ActiveXException {
    Variant args[] = new Variant[1];
    // The page size is written unchanged. Reading PageCount afterwards reflects whatever the
    // component computes.
    args[0] = new Variant(lPageSize, false);
    activeX.setProperty("PageSize", args);
  }

  public void setSort(String retSort) throws ActiveXException {
    Variant args[] = new Variant[1];
    // The sort text is written as a string Variant.
    args[0] = new Variant(retSort, false);
    activeX.setProperty("Sort", args);
  }

  public void setSource(String rsSource) throws ActiveXException {
    Variant args[] = new Variant[1];
    // Source is written as a string here, while getSource returns an untyped Object.
    args[0] = new Variant(rsSource, false);
    activeX.setProperty("Source", args);
  }

  public void setStayInSync(boolean pbStayInSync) throws ActiveXException {
    Variant args[] = new Variant[1];
    // The boolean is boxed directly into a Variant.
    args[0] = new Variant(pbStayInSync, false);
    activeX.setProperty("StayInSync", args);
  }

  // class to handle Recordset events defined in RecordsetEvents interface

  class RecordsetEventsHandler implements RecordsetEvents, AXEventListener {

    /**
     * Maps the component's event member ID to the matching handler and converts the positional
     * arguments. Counts go through lVal, reasons and fields through getData, error objects become
     * ErrorImpl, the source recordset becomes a new _RecordsetImpl, and status arguments stay as
     * the raw Variant.
     */
    public void execute(AXEvent axEvent) {
      // Any exception from converting arguments or from a handler is caught and dropped, so
      // nothing propagates out of execute.
      try {
        // IDs outside 9 to 19 match no case, so the event is ignored.
        switch (axEvent.memberID) {
          case 9: // WillChangeField
            // The count comes first and the field data second, followed by the status and the
            // recordset.
            WillChangeField(
                    axEvent.var[0].lVal(),
                    axEvent.var[1].getData(),
                    axEvent.var[2],
                    new _RecordsetImpl(axEvent.var[3].activeX())
                    );
            break;
          case 10: // FieldChangeComplete
            // Completion events carry an error object just before the status, so each has one more
            // argument than its matching Will event. Here var[2] is the error and var[4] the
            // recordset.
            FieldChangeComplete(
                    axEvent.var[0].lVal(),
                    axEvent.var[1].getData(),
                    new ErrorImpl(axEvent.var[2].activeX()),
                    axEvent.var[3],
                    new _RecordsetImpl(axEvent.var[4].activeX())
                    );
            break;
          case 11: // WillChangeRecord
            // For record events the reason comes first and the count second, the reverse of the
            // field events.
            WillChangeRecord(
                    axEvent.var[0].getData(),
                    axEvent.var[1].lVal(),
                    axEvent.var[2],
                    new _RecordsetImpl(axEvent.var[3].activeX())
                    );
            break;
          case 12: // RecordChangeComplete
            RecordChangeComplete(
                    axEvent.var[0].getData(),
                    axEvent.var[1].lVal(),
                    new ErrorImpl(axEvent.var[2].activeX()),
                    axEvent.var[3],
                    new _RecordsetImpl(axEvent.var[4].activeX())
                    );
            break;
          case 13: // WillChangeRecordset
            // Recordset-level events have no count, so the status moves up to var[1].
            WillChangeRecordset(
                    axEvent.var[0].getData(),
                    axEvent.var[1],
                    new _RecordsetImpl(axEvent.var[2].activeX())
                    );
            break;
          case 14: // RecordsetChangeComplete
            RecordsetChangeComplete(
                    axEvent.var[0].getData(),
                    new ErrorImpl(axEvent.var[1].activeX()),
                    axEvent.var[2],
                    new _RecordsetImpl(axEvent.var[3].activeX())
                    );
            break;
          case 15: // WillMove
            // Move events have the same shape as the recordset events: reason, status, recordset.
            WillMove(
                    axEvent.var[0].getData(),
                    axEvent.var[1],
                    new _RecordsetImpl(axEvent.var[2].activeX())
                    );
            break;
          case 16: // MoveComplete
            MoveComplete(
                    axEvent.var[0].getData(),
                    new ErrorImpl(axEvent.var[1].activeX()),
                    axEvent.var[2],
                    new _RecordsetImpl(axEvent.var[3].activeX())
                    );
            break;
          case 17: // EndOfRecordset
            // Both leading arguments are passed on as raw Variants, so the handler reads fMoreData
            // and pError itself.
            EndOfRecordset(
                    axEvent.var[0],
                    axEvent.var[1],
                    new _RecordsetImpl(axEvent.var[2].activeX())
                    );
            break;
          case 18: // FetchProgress
            // Both progress values are read as ints through lVal.
            FetchProgress(
                    axEvent.var[0].lVal(),
                    axEvent.var[1].lVal(),
                    axEvent.var[2],
                    new _RecordsetImpl(axEvent.var[3].activeX())
                    );
            break;
          case 19: // FetchComplete
            // Here the error object is the first argument, whereas the other completion events put
            // it after the reason or count.
            FetchComplete(
                    new ErrorImpl(axEvent.var[0].activeX()),
                    axEvent.var[1],
                    new _RecordsetImpl(axEvent.var[2].activeX())
                    );
            break;
        } // end of switch ( axEvent.memberID )
      } catch (Exception e) {
      }
    } // end of execute

    /**
     * Each handler below ignores its arguments and returns null, and execute discards the return
     * value in every case.
     */
    public Object EndOfRecordset(Variant fMoreData, Variant pError, velnoFen._Recordset pRecordset) throws ActiveXException, TypeMismatchException {
      return null;
    }

    public Object FetchComplete(Error pError, Variant adStatus, velnoFen._Recordset pRecordset) throws ActiveXException, TypeMismatchException {
      return null;
    }

    public Object FetchProgress(int Progress, int MaxProgress, Variant adStatus, velnoFen._Recordset pRecordset) throws ActiveXException, TypeMismatchException {
      return null;
    }

    public Object FieldChangeComplete(int cRecords, Object vField, Error pError, Variant adStatus, velnoFen._Recordset pRecordset) throws ActiveXException, TypeMismatchException {
      return null;
    }

    public Object MoveComplete(Object adReason, Error pError, Variant adStatus, velnoFen._Recordset pRecordset) throws ActiveXException, TypeMismatchException {
      return null;
    }

    public Object RecordChangeComplete(Object adReason, int cRecords, Error pError, Variant adStatus, velnoFen._Recordset pRecordset) throws ActiveXException, TypeMismatchException {
      return null;
    }

    public Object RecordsetChangeComplete(Object adReason, Error pError, Variant adStatus, velnoFen._Recordset pRecordset) throws ActiveXException, TypeMismatchException {
      return null;
    }

    public Object WillChangeField(int cRecords, Object vField, Variant adStatus, velnoFen._Recordset pRecordset) throws ActiveXException, TypeMismatchException {
      return null;
    }

    public Object WillChangeRecord(Object adReason, int cRecords, Variant adStatus, velnoFen._Recordset pRecordset) throws ActiveXException, TypeMismatchException {
      return null;
    }

    public Object WillChangeRecordset(Object adReason, Variant adStatus, velnoFen._Recordset pRecordset) throws ActiveXException, TypeMismatchException {
      return null;
    }

    public Object WillMove(Object adReason, Variant adStatus, velnoFen._Recordset pRecordset) throws ActiveXException, TypeMismatchException {
      return null;
    }

  } // end of class RecordsetEventsHandler

  // variable section

  RJAX rjax = null;
  /**
   * The component every member forwards to. It is null until bound, so a call made before binding
   * throws NullPointerException.
   */
  ActiveX activeX = null;
  /**
   * Created with each wrapper and registered only when enableAXEvent is called.
   */
  RecordsetEventsHandler eventHandler = new RecordsetEventsHandler();
}

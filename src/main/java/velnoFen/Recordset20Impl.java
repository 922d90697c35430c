/*
 * Forwards recordset operations and property reads and writes from Java to a wrapped ActiveX
 * object, keeping no state of its own beyond what the superclass holds. Most methods get the
 * handle through super.getActiveX(), pack their arguments into a Variant array sized to the full
 * native parameter count, and call invokeMethod, getProperty or setProperty by name. Most
 * overloads differ only in how many leading slots carry caller values; the trailing slots are
 * filled with VT_ERROR variants. Results are unwrapped with getData, strVal, bool or lVal, or
 * wrapped in new _RecordsetImpl, FieldsImpl, PropertiesImpl or Recordset20Impl instances. Native
 * failures surface as ActiveXException, and converted results also declare TypeMismatchException.
 */
package velnoFen;

import halcyon.rjax.ActiveX;
import halcyon.rjax.ActiveXException;

import hs.types.IDispatch;
import hs.types.IDispatchImpl;
import hs.types.TypeMismatchException;
import hs.types.Variant;
import hs.types.VariantHelper;

// Omitted optional arguments are passed as variants of type 10.
public class Recordset20Impl extends IDispatchImpl implements Recordset20 {

  /**
   * The handle is handed to the superclass, and the methods below reach the native object through
   * super.getActiveX(). Nothing else is initialised here, so an instance is usable as soon as
   * construction returns.
   */
  public Recordset20Impl(ActiveX activex) throws ActiveXException {
    super(activex);
  }

  /**
   * Sends another recordset as the single argument of the ActiveConnection method. The argument
   * must be an IDispatch implementation such as this class, or the cast throws ClassCastException.
   * Its inner ActiveX handle, not the Java wrapper, is what gets wrapped. This goes through
   * invokeMethod, whereas setActiveConnection writes the property with setProperty.
   */
  public void ActiveConnection(Recordset20 recordset) throws ActiveXException {
    Variant [] params = new Variant[1];
    params[0]         = VariantHelper.wrapInVariant(((IDispatch)recordset).getActiveX(), false);
    super.getActiveX().invokeMethod("ActiveConnection", params);
  }

  /**
   * Both slots of the two-argument AddNew are sent as VT_ERROR, so neither fields nor values are
   * supplied. The array must stay at length 2 because slot positions map onto native parameter
   * positions.
   */
  public void AddNew() throws ActiveXException {
    Variant [] params = new Variant[2];
    params[0]         = new Variant();params[0].setType(Variant.VT_ERROR);
    params[1]         = new Variant();params[1].setType(Variant.VT_ERROR);
    super.getActiveX().invokeMethod("AddNew", params);
  }

  /**
   * Supplies only the field list, and the values slot at index 1 stays VT_ERROR. All three AddNew
   * overloads therefore send the same two-slot array and differ only in which slots are filled.
   */
  public void AddNew(Object L_Fields) throws ActiveXException {
    Variant [] params = new Variant[2];
    params[0]         = VariantHelper.wrapInVariant(L_Fields, false);
    params[1]         = new Variant();params[1].setType(Variant.VT_ERROR);
    super.getActiveX().invokeMethod("AddNew", params);
  }

  public void AddNew(Object L_Fields, Object L_Values) throws ActiveXException {
    Variant [] params = new Variant[2];
    params[0]         = VariantHelper.wrapInVariant(L_Fields, false);
    params[1]         = VariantHelper.wrapInVariant(L_Values, false);
    super.getActiveX().invokeMethod("AddNew", params);
  }

  /**
   * Cancel takes no arguments, so null is passed instead of an array. The same pattern is used by
   * CancelUpdate, Close, _xClone and the MoveFirst, MoveLast, MoveNext and MovePrevious calls.
   */
  public void Cancel() throws ActiveXException {
    super.getActiveX().invokeMethod("Cancel", null);
  }

  /**
   * With no argument, the single AffectRecords slot is sent as VT_ERROR. The overload below
   * replaces it with the caller's value, wrapped by VariantHelper.
   */
  public void CancelBatch() throws ActiveXException {
    Variant [] params = new Variant[1];
    params[0]         = new Variant();params[0].setType(Variant.VT_ERROR);
    super.getActiveX().invokeMethod("CancelBatch", params);
  }

  public void CancelBatch(Object L_AffectRecords) throws ActiveXException {
    Variant [] params = new Variant[1];
    params[0]         = VariantHelper.wrapInVariant(L_AffectRecords, false);
    super.getActiveX().invokeMethod("CancelBatch", params);
  }

  public void CancelUpdate() throws ActiveXException {
    super.getActiveX().invokeMethod("CancelUpdate", null);
  }

  /**
   * The Clone result comes back as a Variant. Its activeX() handle is cast to ActiveX and wrapped
   * in a fresh _RecordsetImpl, so each call yields a new, separate Java wrapper.
   */
  public _Recordset Clone() throws ActiveXException,TypeMismatchException {
    Variant [] params = new Variant[1];
    params[0]         = new Variant();params[0].setType(Variant.VT_ERROR);
    return new _RecordsetImpl((ActiveX)super.getActiveX().invokeMethod("Clone", params).activeX());
  }

  /**
   * Same as the no-argument Clone, except that slot 0 carries the caller's lock type, wrapped by
   * VariantHelper, instead of VT_ERROR.
   */
  public _Recordset Clone(Object L_LockType) throws ActiveXException,TypeMismatchException {
    Variant [] params = new Variant[1];
    params[0]         = VariantHelper.wrapInVariant(L_LockType, false);
    return new _RecordsetImpl((ActiveX)super.getActiveX().invokeMethod("Clone", params).activeX());
  }

  public void Close() throws ActiveXException {
    super.getActiveX().invokeMethod("Close", null);
  }

  /**
   * Both bookmarks are required, so no VT_ERROR slots appear. The result is whatever Java object
   * getData() extracts from the returned Variant, and callers must cast it themselves.
   */
  public Object CompareBookmarks(Object L_Bookmark1, Object L_Bookmark2) throws ActiveXException,TypeMismatchException {
    Variant [] params = new Variant[2];
    params[0]         = VariantHelper.wrapInVariant(L_Bookmark1, false);
    params[1]         = VariantHelper.wrapInVariant(L_Bookmark2, false);
    return super.getActiveX().invokeMethod("CompareBookmarks", params).getData();
  }

  /**
   * Passes the data source as the one argument of an invokeMethod call. Reading it back is done by
   * getDataSource below, which goes through getProperty instead.
   */
  public void DataSource(Object L__DataSource) throws ActiveXException {
    Variant [] params = new Variant[1];
    params[0]         = VariantHelper.wrapInVariant(L__DataSource, false);
    super.getActiveX().invokeMethod("DataSource", params);
  }

  /**
   * Delete with no argument sends a single VT_ERROR slot for AffectRecords, and the overload below
   * fills that slot from the caller.
   */
  public void Delete() throws ActiveXException {
    Variant [] params = new Variant[1];
    params[0]         = new Variant();params[0].setType(Variant.VT_ERROR);
    super.getActiveX().invokeMethod("Delete", params);
  }

  public void Delete(Object L_AffectRecords) throws ActiveXException {
    Variant [] params = new Variant[1];
    params[0]         = VariantHelper.wrapInVariant(L_AffectRecords, false);
    super.getActiveX().invokeMethod("Delete", params);
  }

  /**
   * Find always sends four slots: the criteria as a string Variant, then VT_ERROR for SkipRecords,
   * SearchDirection and Start. Each longer overload fills one more slot from the left, so a later
   * argument cannot be given while an earlier one is left out.
   */
  public void Find(String L_Criteria) throws ActiveXException {
    Variant [] params = new Variant[4];
    params[0]         = new Variant(L_Criteria, false);
    params[1]         = new Variant();params[1].setType(Variant.VT_ERROR);
    params[2]         = new Variant();params[2].setType(Variant.VT_ERROR);
    params[3]         = new Variant();params[3].setType(Variant.VT_ERROR);
    super.getActiveX().invokeMethod("Find", params);
  }

  /**
   * SkipRecords is a Java int, so it is always sent explicitly. For example, Find(c, 0) sends a
   * real 0 in slot 1, while Find(c) leaves that slot as VT_ERROR.
   */
  public void Find(String L_Criteria, int L_SkipRecords) throws ActiveXException {
    Variant [] params = new Variant[4];
    params[0]         = new Variant(L_Criteria, false);
    params[1]         = new Variant(L_SkipRecords, false);
    params[2]         = new Variant();params[2].setType(Variant.VT_ERROR);
    params[3]         = new Variant();params[3].setType(Variant.VT_ERROR);
    super.getActiveX().invokeMethod("Find", params);
  }

  /**
   * The search direction is an Object and goes through VariantHelper, unlike the criteria and skip
   * count, which are built directly as Variants.
   */
  public void Find(String L_Criteria, int L_SkipRecords, Object L_SearchDirection) throws ActiveXException {
    Variant [] params = new Variant[4];
    params[0]         = new Variant(L_Criteria, false);
    params[1]         = new Variant(L_SkipRecords, false);
    params[2]         = VariantHelper.wrapInVariant(L_SearchDirection, false);
    params[3]         = new Variant();params[3].setType(Variant.VT_ERROR);
    super.getActiveX().invokeMethod("Find", params);
  }

  public void Find(String L_Criteria, int L_SkipRecords, Object L_SearchDirection, Object L_Start) throws ActiveXException {
    Variant [] params = new Variant[4];
    params[0]         = new Variant(L_Criteria, false);
    params[1]         = new Variant(L_SkipRecords, false);
    params[2]         = VariantHelper.wrapInVariant(L_SearchDirection, false);
    params[3]         = VariantHelper.wrapInVariant(L_Start, false);
    super.getActiveX().invokeMethod("Find", params);
  }

  /**
   * GetRows sends three VT_ERROR slots: rows, start and fields. The returned Variant's payload
   * comes back as a plain Object via getData(), so the caller must know its runtime type.
   */
  public Object GetRows() throws ActiveXException,TypeMismatchException {
    Variant [] params = new Variant[3];
    params[0]         = new Variant();params[0].setType(Variant.VT_ERROR);
    params[1]         = new Variant();params[1].setType(Variant.VT_ERROR);
    params[2]         = new Variant();params[2].setType(Variant.VT_ERROR);
    return super.getActiveX().invokeMethod("GetRows", params).getData();
  }

  /**
   * The row count is always sent as an int Variant. For example, GetRows(5) puts 5 in slot 0 and
   * leaves slots 1 and 2 as VT_ERROR.
   */
  public Object GetRows(int L_Rows) throws ActiveXException,TypeMismatchException {
    Variant [] params = new Variant[3];
    params[0]         = new Variant(L_Rows, false);
    params[1]         = new Variant();params[1].setType(Variant.VT_ERROR);
    params[2]         = new Variant();params[2].setType(Variant.VT_ERROR);
    return super.getActiveX().invokeMethod("GetRows", params).getData();
  }

  public Object GetRows(int L_Rows, Object L_Start) throws ActiveXException,TypeMismatchException {
    Variant [] params = new Variant[3];
    params[0]         = new Variant(L_Rows, false);
    params[1]         = VariantHelper.wrapInVariant(L_Start, false);
    params[2]         = new Variant();params[2].setType(Variant.VT_ERROR);
    return super.getActiveX().invokeMethod("GetRows", params).getData();
  }

  /**
   * All three slots are filled here, the start and field list through VariantHelper and the row
   * count as an int Variant.
   */
  public Object GetRows(int L_Rows, Object L_Start, Object L_Fields) throws ActiveXException,TypeMismatchException {
    Variant [] params = new Variant[3];
    params[0]         = new Variant(L_Rows, false);
    params[1]         = VariantHelper.wrapInVariant(L_Start, false);
    params[2]         = VariantHelper.wrapInVariant(L_Fields, false);
    return super.getActiveX().invokeMethod("GetRows", params).getData();
  }

  /**
   * GetString takes five slots: format, row count, column delimiter, row delimiter and null
   * expression, all sent here as VT_ERROR. The reply is read as a String with strVal().
   */
  public String GetString() throws ActiveXException,TypeMismatchException {
    Variant [] params = new Variant[5];
    params[0]         = new Variant();params[0].setType(Variant.VT_ERROR);
    params[1]         = new Variant();params[1].setType(Variant.VT_ERROR);
    params[2]         = new Variant();params[2].setType(Variant.VT_ERROR);
    params[3]         = new Variant();params[3].setType(Variant.VT_ERROR);
    params[4]         = new Variant();params[4].setType(Variant.VT_ERROR);
    return super.getActiveX().invokeMethod("GetString", params).strVal();
  }

  public String GetString(Object L_StringFormat) throws ActiveXException,TypeMismatchException {
    Variant [] params = new Variant[5];
    params[0]         = VariantHelper.wrapInVariant(L_StringFormat, false);
    params[1]         = new Variant();params[1].setType(Variant.VT_ERROR);
    params[2]         = new Variant();params[2].setType(Variant.VT_ERROR);
    params[3]         = new Variant();params[3].setType(Variant.VT_ERROR);
    params[4]         = new Variant();params[4].setType(Variant.VT_ERROR);
    return super.getActiveX().invokeMethod("GetString", params).strVal();
  }

  /**
   * For example, GetString(fmt, 10) puts the wrapped format in slot 0 and an int Variant of 10 in
   * slot 1. Slots 2 to 4 stay VT_ERROR and so are marked as omitted.
   */
  public String GetString(Object L_StringFormat, int L_NumRows) throws ActiveXException,TypeMismatchException {
    Variant [] params = new Variant[5];
    params[0]         = VariantHelper.wrapInVariant(L_StringFormat, false);
    params[1]         = new Variant(L_NumRows, false);
    params[2]         = new Variant();params[2].setType(Variant.VT_ERROR);
    params[3]         = new Variant();params[3].setType(Variant.VT_ERROR);
    params[4]         = new Variant();params[4].setType(Variant.VT_ERROR);
    return super.getActiveX().invokeMethod("GetString", params).strVal();
  }

  /**
   * The delimiters are built straight into string Variants with new Variant(String, false) rather
   * than through VariantHelper, which is used only for the Object format argument.
   */
  public String GetString(Object L_StringFormat, int L_NumRows, String L_ColumnDelimeter) throws ActiveXException,TypeMismatchException {
    Variant [] params = new Variant[5];
    params[0]         = VariantHelper.wrapInVariant(L_StringFormat, false);
    params[1]         = new Variant(L_NumRows, false);
    params[2]         = new Variant(L_ColumnDelimeter, false);
    params[3]         = new Variant();params[3].setType(Variant.VT_ERROR);
    params[4]         = new Variant();params[4].setType(Variant.VT_ERROR);
    return super.getActiveX().invokeMethod("GetString", params).strVal();
  }

  public String GetString(Object L_StringFormat, int L_NumRows, String L_ColumnDelimeter, String L_RowDelimeter) throws ActiveXException,TypeMismatchException {
    Variant [] params = new Variant[5];
    params[0]         = VariantHelper.wrapInVariant(L_StringFormat, false);
    params[1]         = new Variant(L_NumRows, false);
    params[2]         = new Variant(L_ColumnDelimeter, false);
    params[3]         = new Variant(L_RowDelimeter, false);
    params[4]         = new Variant();params[4].setType(Variant.VT_ERROR);
    return super.getActiveX().invokeMethod("GetString", params).strVal();
  }

  /**
   * All five slots are filled, so no VT_ERROR placeholder remains in the array.
   */
  public String GetString(Object L_StringFormat, int L_NumRows, String L_ColumnDelimeter, String L_RowDelimeter, String L_nullExpr) throws ActiveXException,TypeMismatchException {
    Variant [] params = new Variant[5];
    params[0]         = VariantHelper.wrapInVariant(L_StringFormat, false);
    params[1]         = new Variant(L_NumRows, false);
    params[2]         = new Variant(L_ColumnDelimeter, false);
    params[3]         = new Variant(L_RowDelimeter, false);
    params[4]         = new Variant(L_nullExpr, false);
    return super.getActiveX().invokeMethod("GetString", params).strVal();
  }

  /**
   * Move sends the record count and a VT_ERROR start slot. Nothing here checks the count's sign or
   * range, so a negative value is passed through unchanged.
   */
  public void Move(int L_NumRecords) throws ActiveXException {
    Variant [] params = new Variant[2];
    params[0]         = new Variant(L_NumRecords, false);
    params[1]         = new Variant();params[1].setType(Variant.VT_ERROR);
    super.getActiveX().invokeMethod("Move", params);
  }

  /**
   * The start position goes into slot 1 through VariantHelper, replacing the VT_ERROR placeholder
   * used by the single-argument form.
   */
  public void Move(int L_NumRecords, Object L_Start) throws ActiveXException {
    Variant [] params = new Variant[2];
    params[0]         = new Variant(L_NumRecords, false);
    params[1]         = VariantHelper.wrapInVariant(L_Start, false);
    super.getActiveX().invokeMethod("Move", params);
  }

  public void MoveFirst() throws ActiveXException {
    super.getActiveX().invokeMethod("MoveFirst", null);
  }

  public void MoveLast() throws ActiveXException {
    super.getActiveX().invokeMethod("MoveLast", null);
  }

  public void MoveNext() throws ActiveXException {
    super.getActiveX().invokeMethod("MoveNext", null);
  }

  public void MovePrevious() throws ActiveXException {
    super.getActiveX().invokeMethod("MovePrevious", null);
  }

  /**
   * NextRecordset sends VT_ERROR for RecordsAffected and wraps the returned handle in a new
   * _RecordsetImpl, in the same way as Clone.
   */
  public _Recordset NextRecordset() throws ActiveXException,TypeMismatchException {
    Variant [] params = new Variant[1];
    params[0]         = new Variant();params[0].setType(Variant.VT_ERROR);
    return new _RecordsetImpl((ActiveX)super.getActiveX().invokeMethod("NextRecordset", params).activeX());
  }

  /**
   * Unlike every other overload here, the caller's Variant is placed into the array as is, with no
   * VariantHelper wrapping. The caller therefore chooses its type, and that same object is what
   * invokeMethod receives.
   */
  public _Recordset NextRecordset(Variant RecordsAffected) throws ActiveXException,TypeMismatchException {
    Variant [] params = new Variant[1];
    params[0]         = RecordsAffected;
    return new _RecordsetImpl((ActiveX)super.getActiveX().invokeMethod("NextRecordset", params).activeX());
  }

  /**
   * Open takes five slots: source, connection, cursor type, lock type and options. This form sends
   * all five as VT_ERROR.
   */
  public void Open() throws ActiveXException {
    Variant [] params = new Variant[5];
    params[0]         = new Variant();params[0].setType(Variant.VT_ERROR);
    params[1]         = new Variant();params[1].setType(Variant.VT_ERROR);
    params[2]         = new Variant();params[2].setType(Variant.VT_ERROR);
    params[3]         = new Variant();params[3].setType(Variant.VT_ERROR);
    params[4]         = new Variant();params[4].setType(Variant.VT_ERROR);
    super.getActiveX().invokeMethod("Open", params);
  }

  public void Open(Object L_Source) throws ActiveXException {
    Variant [] params = new Variant[5];
    params[0]         = VariantHelper.wrapInVariant(L_Source, false);
    params[1]         = new Variant();params[1].setType(Variant.VT_ERROR);
    params[2]         = new Variant();params[2].setType(Variant.VT_ERROR);
    params[3]         = new Variant();params[3].setType(Variant.VT_ERROR);
    params[4]         = new Variant();params[4].setType(Variant.VT_ERROR);
    super.getActiveX().invokeMethod("Open", params);
  }

  /**
   * For example, Open(src, conn) fills slots 0 and 1 through VariantHelper and leaves cursor type,
   * lock type and options as VT_ERROR.
   */
  public void Open(Object L_Source, Object L_ActiveConnection) throws ActiveXException {
    Variant [] params = new Variant[5];
    params[0]         = VariantHelper.wrapInVariant(L_Source, false);
    params[1]         = VariantHelper.wrapInVariant(L_ActiveConnection, false);
    params[2]         = new Variant();params[2].setType(Variant.VT_ERROR);
    params[3]         = new Variant();params[3].setType(Variant.VT_ERROR);
    params[4]         = new Variant();params[4].setType(Variant.VT_ERROR);
    super.getActiveX().invokeMethod("Open", params);
  }

  public void Open(Object L_Source, Object L_ActiveConnection, Object L_CursorType) throws ActiveXException {
    Variant [] params = new Variant[5];
    params[0]         = VariantHelper.wrapInVariant(L_Source, false);
    params[1]         = VariantHelper.wrapInVariant(L_ActiveConnection, false);
    params[2]         = VariantHelper.wrapInVariant(L_CursorType, false);
    params[3]         = new Variant();params[3].setType(Variant.VT_ERROR);
    params[4]         = new Variant();params[4].setType(Variant.VT_ERROR);
    super.getActiveX().invokeMethod("Open", params);
  }

  public void Open(Object L_Source, Object L_ActiveConnection, Object L_CursorType, Object L_LockType) throws ActiveXException {
    Variant [] params = new Variant[5];
    params[0]         = VariantHelper.wrapInVariant(L_Source, false);
    params[1]         = VariantHelper.wrapInVariant(L_ActiveConnection, false);
    params[2]         = VariantHelper.wrapInVariant(L_CursorType, false);
    params[3]         = VariantHelper.wrapInVariant(L_LockType, false);
    params[4]         = new Variant();params[4].setType(Variant.VT_ERROR);
    super.getActiveX().invokeMethod("Open", params);
  }

  /**
   * Options, an int, is taken only by this longest overload and goes into slot 4 as an int
   * Variant. The four Object arguments still pass through VariantHelper.
   */
  public void Open(Object L_Source, Object L_ActiveConnection, Object L_CursorType, Object L_LockType, int L_Options) throws ActiveXException {
    Variant [] params = new Variant[5];
    params[0]         = VariantHelper.wrapInVariant(L_Source, false);
    params[1]         = VariantHelper.wrapInVariant(L_ActiveConnection, false);
    params[2]         = VariantHelper.wrapInVariant(L_CursorType, false);
    params[3]         = VariantHelper.wrapInVariant(L_LockType, false);
    params[4]         = new Variant(L_Options, false);
    super.getActiveX().invokeMethod("Open", params);
  }

  /**
   * Requery sends one VT_ERROR slot. Requery(int) below replaces it with an explicit options
   * value, including 0.
   */
  public void Requery() throws ActiveXException {
    Variant [] params = new Variant[1];
    params[0]         = new Variant();params[0].setType(Variant.VT_ERROR);
    super.getActiveX().invokeMethod("Requery", params);
  }

  public void Requery(int L_Options) throws ActiveXException {
    Variant [] params = new Variant[1];
    params[0]         = new Variant(L_Options, false);
    super.getActiveX().invokeMethod("Requery", params);
  }

  /**
   * Resync takes two slots, AffectRecords and then ResyncValues. The overloads fill them from the
   * left and leave the rest as VT_ERROR.
   */
  public void Resync() throws ActiveXException {
    Variant [] params = new Variant[2];
    params[0]         = new Variant();params[0].setType(Variant.VT_ERROR);
    params[1]         = new Variant();params[1].setType(Variant.VT_ERROR);
    super.getActiveX().invokeMethod("Resync", params);
  }

  public void Resync(Object L_AffectRecords) throws ActiveXException {
    Variant [] params = new Variant[2];
    params[0]         = VariantHelper.wrapInVariant(L_AffectRecords, false);
    params[1]         = new Variant();params[1].setType(Variant.VT_ERROR);
    super.getActiveX().invokeMethod("Resync", params);
  }

  public void Resync(Object L_AffectRecords, Object L_ResyncValues) throws ActiveXException {
    Variant [] params = new Variant[2];
    params[0]         = VariantHelper.wrapInVariant(L_AffectRecords, false);
    params[1]         = VariantHelper.wrapInVariant(L_ResyncValues, false);
    super.getActiveX().invokeMethod("Resync", params);
  }

  /**
   * Save with no destination sends both slots as VT_ERROR.
   */
  public void Save() throws ActiveXException {
    Variant [] params = new Variant[2];
    params[0]         = new Variant();params[0].setType(Variant.VT_ERROR);
    params[1]         = new Variant();params[1].setType(Variant.VT_ERROR);
    super.getActiveX().invokeMethod("Save", params);
  }

  /**
   * The destination string goes into slot 0 as a string Variant, while the persist format slot
   * stays VT_ERROR.
   */
  public void Save(String L_Destination) throws ActiveXException {
    Variant [] params = new Variant[2];
    params[0]         = new Variant(L_Destination, false);
    params[1]         = new Variant();params[1].setType(Variant.VT_ERROR);
    super.getActiveX().invokeMethod("Save", params);
  }

  public void Save(String L_Destination, Object L_PersistFormat) throws ActiveXException {
    Variant [] params = new Variant[2];
    params[0]         = new Variant(L_Destination, false);
    params[1]         = VariantHelper.wrapInVariant(L_PersistFormat, false);
    super.getActiveX().invokeMethod("Save", params);
  }

  /**
   * Like ActiveConnection(Recordset20), this casts the argument to IDispatch and sends its inner
   * ActiveX handle through invokeMethod. setSource(String), by contrast, writes the Source
   * property as a string through setProperty.
   */
  public void Source(Recordset20 recordset) throws ActiveXException {
    Variant [] params = new Variant[1];
    params[0]         = VariantHelper.wrapInVariant(((IDispatch)recordset).getActiveX(), false);
    super.getActiveX().invokeMethod("Source", params);
  }

  /**
   * The cursor option is wrapped by VariantHelper, and the reply is converted to a Java boolean
   * with bool().
   */
  public boolean Supports(Object CursorOptions) throws ActiveXException,TypeMismatchException {
    Variant [] params = new Variant[1];
    params[0]         = VariantHelper.wrapInVariant(CursorOptions, false);
    return super.getActiveX().invokeMethod("Supports", params).bool();
  }

  /**
   * Update with no arguments leaves both the fields slot and the values slot as VT_ERROR.
   */
  public void Update() throws ActiveXException {
    Variant [] params = new Variant[2];
    params[0]         = new Variant();params[0].setType(Variant.VT_ERROR);
    params[1]         = new Variant();params[1].setType(Variant.VT_ERROR);
    super.getActiveX().invokeMethod("Update", params);
  }

  public void Update(Object L_Fields) throws ActiveXException {
    Variant [] params = new Variant[2];
    params[0]         = VariantHelper.wrapInVariant(L_Fields, false);
    params[1]         = new Variant();params[1].setType(Variant.VT_ERROR);
    super.getActiveX().invokeMethod("Update", params);
  }

  public void Update(Object L_Fields, Object L_Values) throws ActiveXException {
    Variant [] params = new Variant[2];
    params[0]         = VariantHelper.wrapInVariant(L_Fields, false);
    params[1]         = VariantHelper.wrapInVariant(L_Values, false);
    super.getActiveX().invokeMethod("Update", params);
  }

  /**
   * UpdateBatch takes a single AffectRecords slot, which is VT_ERROR here and the caller's wrapped
   * value in the overload below.
   */
  public void UpdateBatch() throws ActiveXException {
    Variant [] params = new Variant[1];
    params[0]         = new Variant();params[0].setType(Variant.VT_ERROR);
    super.getActiveX().invokeMethod("UpdateBatch", params);
  }

  public void UpdateBatch(Object L_AffectRecords) throws ActiveXException {
    Variant [] params = new Variant[1];
    params[0]         = VariantHelper.wrapInVariant(L_AffectRecords, false);
    super.getActiveX().invokeMethod("UpdateBatch", params);
  }

  /**
   * _xClone is invoked with null arguments, and its result is wrapped in a new _RecordsetImpl, as
   * Clone's is.
   */
  public _Recordset _xClone() throws ActiveXException,TypeMismatchException {
    return new _RecordsetImpl((ActiveX)super.getActiveX().invokeMethod("_xClone", null).activeX());
  }

  /**
   * _xResync takes a single slot, unlike the two-slot Resync, and sends it here as VT_ERROR.
   */
  public void _xResync() throws ActiveXException {
    Variant [] params = new Variant[1];
    params[0]         = new Variant();params[0].setType(Variant.VT_ERROR);
    super.getActiveX().invokeMethod("_xResync", params);
  }

  public void _xResync(Object L_AffectRecords) throws ActiveXException {
    Variant [] params = new Variant[1];
    params[0]         = VariantHelper.wrapInVariant(L_AffectRecords, false);
    super.getActiveX().invokeMethod("_xResync", params);
  }

  /**
   * Calls destroyObject only on this wrapper's own handle. Wrappers returned earlier by getFields,
   * getProperties or Clone are built on handles from returned Variants and are not touched by this
   * call.
   */
  public void destroy() throws ActiveXException {
    super.getActiveX().destroyObject();
  }

  /**
   * Property reads pass null as the argument array and convert the returned Variant: getData() for
   * Object results, bool() for flags, lVal() for int values and strVal() for strings.
   */
  public Object getAbsolutePage() throws ActiveXException,TypeMismatchException {
    return super.getActiveX().getProperty("AbsolutePage", null).getData();
  }

  public Object getAbsolutePosition() throws ActiveXException,TypeMismatchException {
    return super.getActiveX().getProperty("AbsolutePosition", null).getData();
  }

  /**
   * Reads the ActiveCommand property as an object handle and wraps it in a new Recordset20Impl, so
   * the result is driven through this same class's methods.
   */
  public Recordset20 getActiveCommand() throws ActiveXException,TypeMismatchException {
    return new Recordset20Impl((ActiveX)super.getActiveX().getProperty("ActiveCommand", null).activeX());
  }

  public Object getActiveConnection() throws ActiveXException,TypeMismatchException {
    return super.getActiveX().getProperty("ActiveConnection", null).getData();
  }

  public boolean getBOF() throws ActiveXException,TypeMismatchException {
    return super.getActiveX().getProperty("BOF", null).bool();
  }

  public Object getBookmark() throws ActiveXException,TypeMismatchException {
    return super.getActiveX().getProperty("Bookmark", null).getData();
  }

  /**
   * CacheSize is converted with lVal() to a Java int, and the value is returned exactly as the
   * native side reports it.
   */
  public int getCacheSize() throws ActiveXException,TypeMismatchException {
    return super.getActiveX().getProperty("CacheSize", null).lVal();
  }

  public Object getCollect() throws ActiveXException,TypeMismatchException {
    return null;
  }

  /**
   * Collect is read as a parameterised property: the index is wrapped into a one-element array and
   * passed to getProperty, so the value returned depends on the index given.
   */
  public Object getCollect(Object L_Index) throws ActiveXException,TypeMismatchException {
    Variant [] params = new Variant[1];
    params[0]         = VariantHelper.wrapInVariant(L_Index, false);
    return super.getActiveX().getProperty("Collect", params).getData();
  }

  public Object getCursorLocation() throws ActiveXException,TypeMismatchException {
    return super.getActiveX().getProperty("CursorLocation", null).getData();
  }

  public Object getCursorType() throws ActiveXException,TypeMismatchException {
    return super.getActiveX().getProperty("CursorType", null).getData();
  }

  public String getDataMember() throws ActiveXException,TypeMismatchException {
    return super.getActiveX().getProperty("DataMember", null).strVal();
  }

  public Object getDataSource() throws ActiveXException,TypeMismatchException {
    return super.getActiveX().getProperty("DataSource", null).getData();
  }

  public boolean getEOF() throws ActiveXException,TypeMismatchException {
    return super.getActiveX().getProperty("EOF", null).bool();
  }

  public Object getEditMode() throws ActiveXException,TypeMismatchException {
    return super.getActiveX().getProperty("EditMode", null).getData();
  }

  /**
   * Each call reads the Fields property again and wraps its handle in a new FieldsImpl. Nothing is
   * cached between calls.
   */
  public Fields getFields() throws ActiveXException,TypeMismatchException {
    return new FieldsImpl((ActiveX)super.getActiveX().getProperty("Fields", null).activeX());
  }

  public Object getFilter() throws ActiveXException,TypeMismatchException {
    return super.getActiveX().getProperty("Filter", null).getData();
  }

  public Object getLockType() throws ActiveXException,TypeMismatchException {
    return super.getActiveX().getProperty("LockType", null).getData();
  }

  public Object getMarshalOptions() throws ActiveXException,TypeMismatchException {
    return super.getActiveX().getProperty("MarshalOptions", null).getData();
  }

  public int getMaxRecords() throws ActiveXException,TypeMismatchException {
    return super.getActiveX().getProperty("MaxRecords", null).lVal();
  }

  public int getPageCount() throws ActiveXException,TypeMismatchException {
    return super.getActiveX().getProperty("PageCount", null).lVal();
  }

  public int getPageSize() throws ActiveXException,TypeMismatchException {
    return super.getActiveX().getProperty("PageSize", null).lVal();
  }

  /**
   * Like getFields, returns a new PropertiesImpl around the Properties handle on every call.
   */
  public Properties getProperties() throws ActiveXException,TypeMismatchException {
    return new PropertiesImpl((ActiveX)super.getActiveX().getProperty("Properties", null).activeX());
  }

  /**
   * RecordCount is converted with lVal(), and no check or adjustment is applied to the value
   * before it is returned.
   */
  public int getRecordCount() throws ActiveXException,TypeMismatchException {
    return super.getActiveX().getProperty("RecordCount", null).lVal();
  }

  public String getSort() throws ActiveXException,TypeMismatchException {
    return super.getActiveX().getProperty("Sort", null).strVal();
  }

  public Object getSource() throws ActiveXException,TypeMismatchException {
    return super.getActiveX().getProperty("Source", null).getData();
  }

  public int getState() throws ActiveXException,TypeMismatchException {
    return super.getActiveX().getProperty("State", null).lVal();
  }

  public int getStatus() throws ActiveXException,TypeMismatchException {
    return super.getActiveX().getProperty("Status", null).lVal();
  }

  public boolean getStayInSync() throws ActiveXException,TypeMismatchException {
    return super.getActiveX().getProperty("StayInSync", null).bool();
  }

  /**
   * Property writes mirror the reads: the new value goes into a one-element array passed to
   * setProperty. Object values are wrapped by VariantHelper, while the int, String and boolean
   * setters build the Variant directly.
   */
  public void setAbsolutePage(Object L_Value) throws ActiveXException {
    Variant [] params = new Variant[1];
    params[0]         = VariantHelper.wrapInVariant(L_Value, false);
    super.getActiveX().setProperty("AbsolutePage",params);
  }

  public void setAbsolutePosition(Object L_Value) throws ActiveXException {
    Variant [] params = new Variant[1];
    params[0]         = VariantHelper.wrapInVariant(L_Value, false);
    super.getActiveX().setProperty("AbsolutePosition",params);
  }

  public void setActiveConnection(Object L_Value) throws ActiveXException {
    Variant [] params = new Variant[1];
    params[0]         = VariantHelper.wrapInVariant(L_Value, false);
    super.getActiveX().setProperty("ActiveConnection",params);
  }

  public void setBookmark(Object L_Value) throws ActiveXException {
    Variant [] params = new Variant[1];
    params[0]         = VariantHelper.wrapInVariant(L_Value, false);
    super.getActiveX().setProperty("Bookmark",params);
  }

  /**
   * An int setter like this one sends its value as an int Variant directly, so 0 is written as a
   * real value rather than being omitted.
   */
  public void setCacheSize(int L_Value) throws ActiveXException {
    Variant [] params = new Variant[1];
    params[0]         = new Variant(L_Value, false);
    super.getActiveX().setProperty("CacheSize",params);
  }

  public void setCollect(Object L_Value) throws ActiveXException {
  }

  /**
   * The index must stay in slot 0 and the value in slot 1, matching getCollect(Object), which
   * passes the index alone in slot 0.
   */
  public void setCollect(Object L_Index, Object L_Value) throws ActiveXException {
    Variant [] params = new Variant[2];
    params[0]         = VariantHelper.wrapInVariant(L_Index, false);
    params[1]         = VariantHelper.wrapInVariant(L_Value, false);
    super.getActiveX().setProperty("Collect",params);
  }

  public void setCursorLocation(Object L_Value) throws ActiveXException {
    Variant [] params = new Variant[1];
    params[0]         = VariantHelper.wrapInVariant(L_Value, false);
    super.getActiveX().setProperty("CursorLocation",params);
  }

  public void setCursorType(Object L_Value) throws ActiveXException {
    Variant [] params = new Variant[1];
    params[0]         = VariantHelper.wrapInVariant(L_Value, false);
    super.getActiveX().setProperty("CursorType",params);
  }

  /**
   * The String is wrapped directly with new Variant(String, false), and getDataMember reads it
   * back with strVal().
   */
  public void setDataMember(String L_Value) throws ActiveXException {
    Variant [] params = new Variant[1];
    params[0]         = new Variant(L_Value, false);
    super.getActiveX().setProperty("DataMember",params);
  }

  public void setFilter(Object L_Value) throws ActiveXException {
    Variant [] params = new Variant[1];
    params[0]         = VariantHelper.wrapInVariant(L_Value, false);
    super.getActiveX().setProperty("Filter",params);
  }

  public void setLockType(Object L_Value) throws ActiveXException {
    Variant [] params = new Variant[1];
    params[0]         = VariantHelper.wrapInVariant(L_Value, false);
    super.getActiveX().setProperty("LockType",params);
  }

  public void setMarshalOptions(Object L_Value) throws ActiveXException {
    Variant [] params = new Variant[1];
    params[0]         = VariantHelper.wrapInVariant(L_Value, false);
    super.getActiveX().setProperty("MarshalOptions",params);
  }

  public void setMaxRecords(int L_Value) throws ActiveXException {
    Variant [] params = new Variant[1];
    params[0]         = new Variant(L_Value, false);
    super.getActiveX().setProperty("MaxRecords",params);
  }

  public void setPageSize(int L_Value) throws ActiveXException {
    Variant [] params = new Variant[1];
    params[0]         = new Variant(L_Value, false);
    super.getActiveX().setProperty("PageSize",params);
  }

  public void setSort(String L_Value) throws ActiveXException {
    Variant [] params = new Variant[1];
    params[0]         = new Variant(L_Value, false);
    super.getActiveX().setProperty("Sort",params);
  }

  /**
   * Takes only a String, whereas getSource returns an Object; Source(Recordset20) is the path for
   * passing a recordset.
   */
  public void setSource(String L_Value) throws ActiveXException {
    Variant [] params = new Variant[1];
    params[0]         = new Variant(L_Value, false);
    super.getActiveX().setProperty("Source",params);
  }

  /**
   * The boolean is wrapped directly with new Variant(boolean, false), the counterpart of
   * getStayInSync reading it back with bool().
   */
  public void setStayInSync(boolean L_Value) throws ActiveXException {
    Variant [] params = new Variant[1];
    params[0]         = new Variant(L_Value, false);
    super.getActiveX().setProperty("StayInSync",params);
  }

}//Recordset20Impl Class

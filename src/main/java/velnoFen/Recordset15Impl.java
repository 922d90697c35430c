/*
 * Wraps a recordset-style automation object held behind an ActiveX handle and turns each Java call
 * into a call by member name through invokeMethod, getProperty or setProperty on that handle. All
 * overloads of one member build a parameter array of the same fixed length. Each slot the overload
 * does not take is filled with a Variant typed VT_ERROR, so the callee always sees the same
 * argument count. Results come back as Variants, which are unwrapped with getData, lVal, bool or
 * strVal, or whose object handle is wrapped in a new _RecordsetImpl, FieldsImpl or PropertiesImpl.
 * The class declares no fields of its own and caches nothing, so every getter makes a fresh round
 * trip to the object, and destroy releases the handle that every other method uses.
 */
package velnoFen;

import halcyon.rjax.ActiveX;
import halcyon.rjax.ActiveXException;

import hs.types.IDispatch;
import hs.types.IDispatchImpl;
import hs.types.TypeMismatchException;
import hs.types.Variant;
import hs.types.VariantHelper;

public class Recordset15Impl extends IDispatchImpl implements Recordset15 
{

  /**
   * Hands the handle to IDispatchImpl; every method below reads it back through
   * super.getActiveX(), so this is the one object all later calls are sent to.
   */
  public Recordset15Impl(ActiveX activeX) throws ActiveXException
  {
     super(activeX);
  }

  public void setCollect(Object index) throws ActiveXException
  {
     
  }

  /**
   * Casts the argument to IDispatch to reach its handle, so the argument must be an IDispatch
   * implementation such as this class; any other type throws ClassCastException and null throws
   * NullPointerException. The handle itself, not the Java wrapper, is wrapped and sent as the
   * single argument. Unlike setActiveConnection, which sets a property from any wrapped value,
   * this dispatches ActiveConnection as a method call.
   */
  public void ActiveConnection(Recordset15 Connection) throws ActiveXException
  {
     Variant[] params = new Variant[1];
     params[0] = VariantHelper.wrapInVariant(((IDispatch)Connection).getActiveX(),false);
     super.getActiveX().invokeMethod("ActiveConnection",params);
  }

  public void AddNew() throws ActiveXException
  {
     // Both AddNew slots are typed VT_ERROR here, so the call still carries two arguments,
     // matching the other AddNew overloads.
     Variant[] params = new Variant[2];
     params[0] = new Variant();
     params[0].setType(Variant.VT_ERROR);
     params[1] = new Variant();
     params[1].setType(Variant.VT_ERROR);
     super.getActiveX().invokeMethod("AddNew",params);
  }

  public void AddNew(Object fieldList) throws ActiveXException
  {
     // Only slot 0 comes from the caller; slot 1 keeps the VT_ERROR filler, so AddNew(f) sends [f,
     // VT_ERROR].
     Variant[] params = new Variant[2];
     params[0] = VariantHelper.wrapInVariant(fieldList,false); 
     params[1] = new Variant();
     params[1].setType(Variant.VT_ERROR);
     super.getActiveX().invokeMethod("AddNew",params);
  }

  public void AddNew(Object fieldList, Object Values) throws ActiveXException
  {
     // With both values supplied no filler slot is needed; slot 0 always holds fieldList and slot
     // 1 Values across all three overloads.
     Variant[] params = new Variant[2];
     params[0] = VariantHelper.wrapInVariant(fieldList,false); 
     params[1] = VariantHelper.wrapInVariant(Values,false); 
     super.getActiveX().invokeMethod("AddNew",params);
  }

  public void CancelBatch() throws ActiveXException
  {
     // One slot, typed VT_ERROR, so the call has the same arity as CancelBatch(Object).
     Variant[] params = new Variant[1];
     params[0] = new Variant();
     params[0].setType(Variant.VT_ERROR);
     super.getActiveX().invokeMethod("CancelBatch",params);
  }

  public void CancelBatch(Object affectRecords) throws ActiveXException
  {
     Variant[] params = new Variant[1];
     params[0] = VariantHelper.wrapInVariant(affectRecords,false); 
     super.getActiveX().invokeMethod("CancelBatch",params);
  }

  public void CancelUpdate() throws ActiveXException
  {
     // A null parameter array sends the call with no arguments at all, unlike the overloads that
     // send VT_ERROR slots.
     super.getActiveX().invokeMethod("CancelUpdate",null);
  }

  public void Close() throws ActiveXException
  {
     // Sent with no arguments, like CancelUpdate.
     super.getActiveX().invokeMethod("Close",null);
  }

  public void Delete() throws ActiveXException
  {
     // One VT_ERROR slot keeps the arity equal to Delete(Object).
     Variant[] params = new Variant[1];
     params[0] = new Variant();
     params[0].setType(Variant.VT_ERROR);
     super.getActiveX().invokeMethod("Delete",params);
  }

  public void Delete(Object affectRecords) throws ActiveXException
  {
     Variant[] params = new Variant[1];
     // affectRecords goes through wrapInVariant, so its Variant type follows the Java type passed
     // in.
     params[0] = VariantHelper.wrapInVariant(affectRecords,false);
     super.getActiveX().invokeMethod("Delete",params);
  }

  public void Find(String Criteria) throws ActiveXException
  {
     // Four slots are always sent. Criteria is built with the String constructor rather than
     // wrapInVariant, so it always goes as a string Variant; the other three slots are VT_ERROR.
     Variant[] params = new Variant[4];
     params[0] = new Variant(Criteria,false);
     params[1] = new Variant();
     params[1].setType(Variant.VT_ERROR);
     params[2] = new Variant();
     params[2].setType(Variant.VT_ERROR);
     params[3] = new Variant();
     params[3].setType(Variant.VT_ERROR);
     super.getActiveX().invokeMethod("Find",params);
  }

  public void Find(String Criteria, int SkipRecords) throws ActiveXException
  {
     // SkipRecords is sent as an int Variant; Find(c, 2) sends [c, 2, VT_ERROR, VT_ERROR].
     Variant[] params = new Variant[4];
     params[0] = new Variant(Criteria,false);
     params[1] = new Variant(SkipRecords,false);
     params[2] = new Variant();
     params[2].setType(Variant.VT_ERROR);
     params[3] = new Variant();
     params[3].setType(Variant.VT_ERROR);
     super.getActiveX().invokeMethod("Find",params);
  }

  public void Find(String Criteria, int SkipRecords, Object SearchDirection) throws ActiveXException
  {
     // SearchDirection is an Object and goes through wrapInVariant, so its Variant type follows
     // the caller's value; only the last slot is filler.
     Variant[] params = new Variant[4];
     params[0] = new Variant(Criteria,false);
     params[1] = new Variant(SkipRecords,false);
     params[2] = VariantHelper.wrapInVariant(SearchDirection,false);
     params[3] = new Variant();
     params[3].setType(Variant.VT_ERROR);
     super.getActiveX().invokeMethod("Find",params);
  }

  public void Find(String Criteria, int SkipRecords, Object SearchDirection, Object Start) throws ActiveXException
  {
     // Every slot is supplied, so no VT_ERROR filler is sent.
     Variant[] params = new Variant[4];
     params[0] = new Variant(Criteria,false);
     params[1] = new Variant(SkipRecords,false);
     params[2] = VariantHelper.wrapInVariant(SearchDirection,false); 
     params[3] = VariantHelper.wrapInVariant(Start,false); 
     super.getActiveX().invokeMethod("Find",params);
  }

  public Object GetRows() throws ActiveXException, TypeMismatchException
  {
     // Three VT_ERROR slots keep the arity fixed at three. The result is unwrapped with getData
     // and handed back as a plain Object, whose shape is set by the callee.
     Variant[] params = new Variant[3];
     params[0] = new Variant();
     params[0].setType(Variant.VT_ERROR);
     params[1] = new Variant();
     params[1].setType(Variant.VT_ERROR);
     params[2] = new Variant();
     params[2].setType(Variant.VT_ERROR);
     Variant __retVal = super.getActiveX().invokeMethod("GetRows",params);
     return __retVal.getData();
  }

  public Object GetRows(int rows) throws ActiveXException, TypeMismatchException
  {
     Variant[] params = new Variant[3];
     // rows fills slot 0 as an int Variant; slots 1 and 2 are filler, so GetRows(10) sends [10,
     // VT_ERROR, VT_ERROR].
     params[0] = new Variant(rows,false);
     params[1] = new Variant();
     params[1].setType(Variant.VT_ERROR);
     params[2] = new Variant();
     params[2].setType(Variant.VT_ERROR);
     Variant __retVal = super.getActiveX().invokeMethod("GetRows",params);
     return __retVal.getData();
  }

  public Object GetRows(int rows,Object Start) throws ActiveXException, TypeMismatchException
  {
     // Start is wrapped by its Java type; only the columns slot is filler.
     Variant[] params = new Variant[3];
     params[0] = new Variant(rows,false);
     params[1] = VariantHelper.wrapInVariant(Start,false); 
     params[2] = new Variant();
     params[2].setType(Variant.VT_ERROR);
     Variant __retVal = super.getActiveX().invokeMethod("GetRows",params);
     return __retVal.getData();
  }

  public Object GetRows(int rows,Object start,Object columns) throws ActiveXException, TypeMismatchException
  {
     // All three slots come from the caller; the return is unwrapped exactly as in the other
     // overloads.
     Variant[] params = new Variant[3];
     params[0] = new Variant(rows,false);
     params[1] = VariantHelper.wrapInVariant(start,false);
     params[2] = VariantHelper.wrapInVariant(columns,false);
     Variant __retVal = super.getActiveX().invokeMethod("GetRows",params);
     return __retVal.getData();
  }

  public void Move(int RecordsNum) throws ActiveXException
  {
     // Two slots are always sent; Move(5) sends [5, VT_ERROR].
     Variant[] params = new Variant[2];
     params[0] = new Variant(RecordsNum,false);
     params[1] = new Variant();
     params[1].setType(Variant.VT_ERROR);
     super.getActiveX().invokeMethod("Move",params);
  }

  public void Move(int numRecords, Object Start) throws ActiveXException
  {
     // Start is wrapped by its Java type into slot 1.
     Variant[] params = new Variant[2];
     params[0] = new Variant(numRecords,false);
     params[1] = VariantHelper.wrapInVariant(Start,false);
     super.getActiveX().invokeMethod("Move",params);
  }

  public void MoveFirst() throws ActiveXException
  {
     // The four Move* navigation calls take no arguments and pass a null parameter array.
     super.getActiveX().invokeMethod("MoveFirst",null);
  }

  public void MoveLast() throws ActiveXException
  {
     // Sent with no arguments, as in MoveFirst.
     super.getActiveX().invokeMethod("MoveLast",null);
  }

  public void MoveNext() throws ActiveXException
  {
     // Sent with no arguments, as in MoveFirst.
     super.getActiveX().invokeMethod("MoveNext",null);
  }

  public void MovePrevious() throws ActiveXException
  {
     // Sent with no arguments, as in MoveFirst.
     super.getActiveX().invokeMethod("MovePrevious",null);
  }

  public _Recordset NextRecordset() throws ActiveXException, TypeMismatchException
  {
     // One VT_ERROR slot is sent. activeX() takes the object handle out of the returned Variant,
     // and a new _RecordsetImpl is built around it, so each call yields a fresh wrapper.
     Variant[] params = new Variant[1];
     params[0] = new Variant();
     params[0].setType(Variant.VT_ERROR);
     Variant retval = super.getActiveX().invokeMethod("NextRecordset",params);
     return new _RecordsetImpl(retval.activeX());
  }

  public _Recordset NextRecordset(Variant RecordsAffected) throws ActiveXException, TypeMismatchException
  {
     // The caller's Variant is placed in the array as given, without wrapInVariant, so the caller
     // decides its Variant type; the result is wrapped as in the no-argument overload.
     Variant[] params = new Variant[1];
     params[0] = RecordsAffected;
     Variant retval = super.getActiveX().invokeMethod("NextRecordset",params);
     return new _RecordsetImpl(retval.activeX());
  }

  public void Open() throws ActiveXException
  {
     // All five Open slots are VT_ERROR, so the call always carries five arguments.
     Variant[] params = new Variant[5];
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
     super.getActiveX().invokeMethod("Open",params);
  }

  public void Open(Object source) throws ActiveXException
  {
     // source fills slot 0; the remaining four slots are VT_ERROR filler.
     Variant[] params = new Variant[5];
     params[0] = VariantHelper.wrapInVariant(source,false);
     params[1] = new Variant();
     params[1].setType(Variant.VT_ERROR);
     params[2] = new Variant();
     params[2].setType(Variant.VT_ERROR);
     params[3] = new Variant();
     params[3].setType(Variant.VT_ERROR);
     params[4] = new Variant();
     params[4].setType(Variant.VT_ERROR);
     super.getActiveX().invokeMethod("Open",params);
  }

  public void Open(Object source, Object active) throws ActiveXException
  {
     // Open(src, conn) sends [src, conn, VT_ERROR, VT_ERROR, VT_ERROR]; the supplied values go
     // through wrapInVariant.
     Variant[] params = new Variant[5];
     params[0] = VariantHelper.wrapInVariant(source,false);
     params[1] = VariantHelper.wrapInVariant(active,false);
     params[2] = new Variant();
     params[2].setType(Variant.VT_ERROR);
     params[3] = new Variant();
     params[3].setType(Variant.VT_ERROR);
     params[4] = new Variant();
     params[4].setType(Variant.VT_ERROR);
     super.getActiveX().invokeMethod("Open",params);
  }

  public void Open(Object source, Object active, Object cursortype) throws ActiveXException
  {
     // The first three slots come from the caller and the last two are filler.
     Variant[] params = new Variant[5];
     params[0] = VariantHelper.wrapInVariant(source,false);
     params[1] = VariantHelper.wrapInVariant(active,false);
     params[2] = VariantHelper.wrapInVariant(cursortype,false);
     params[3] = new Variant();
     params[3].setType(Variant.VT_ERROR);
     params[4] = new Variant();
     params[4].setType(Variant.VT_ERROR);
     super.getActiveX().invokeMethod("Open",params);
  }

  public void Open(Object source, Object active, Object cursortype, Object lock) throws ActiveXException
  {
     // Only the options slot is left as VT_ERROR.
     Variant[] params = new Variant[5];
     params[0] = VariantHelper.wrapInVariant(source,false);
     params[1] = VariantHelper.wrapInVariant(active,false);
     params[2] = VariantHelper.wrapInVariant(cursortype,false);
     params[3] = VariantHelper.wrapInVariant(lock,false);
     params[4] = new Variant();
     params[4].setType(Variant.VT_ERROR);
     super.getActiveX().invokeMethod("Open",params);
  }

  public void Open(Object source, Object active, Object cursortype, Object lock, int options) throws ActiveXException
  {
     // options is the only int parameter, so it is built with the int constructor while the four
     // Object values go through wrapInVariant.
     Variant[] params = new Variant[5];
     params[0] = VariantHelper.wrapInVariant(source,false);
     params[1] = VariantHelper.wrapInVariant(active,false);
     params[2] = VariantHelper.wrapInVariant(cursortype,false);
     params[3] = VariantHelper.wrapInVariant(lock,false);
     params[4] = new Variant(options,false);
     super.getActiveX().invokeMethod("Open",params);
  }

  public void Requery() throws ActiveXException
  {
     // One VT_ERROR slot keeps the arity equal to Requery(int).
     Variant[] params = new Variant[1];
     params[0] = new Variant();
     params[0].setType(Variant.VT_ERROR);
     super.getActiveX().invokeMethod("Requery",params);
  }

  public void Requery(int options) throws ActiveXException
  {
     Variant[] params = new Variant[1];
     // options is sent as an int Variant in the single slot.
     params[0] = new Variant(options,false);
     super.getActiveX().invokeMethod("Requery",params);
  }

  public void Source(Recordset15 rec) throws ActiveXException
  {
     // Same cast as ActiveConnection: the argument must be an IDispatch implementation and not
     // null, and its handle is sent. This dispatches Source as a method, while setSource sets the
     // Source property from a String.
     Variant[] params = new Variant[1];
     params[0] = VariantHelper.wrapInVariant(((IDispatch)rec).getActiveX(),false);
     super.getActiveX().invokeMethod("Source",params);
  }

  public boolean Supports(Object CursorOptions) throws ActiveXException, TypeMismatchException
  {
     // CursorOptions is wrapped by its Java type, and the returned Variant is read with bool(), so
     // the answer arrives as a Java boolean.
     Variant[] params = new Variant[1];
     params[0] = VariantHelper.wrapInVariant(CursorOptions,false);
     Variant __retVal = super.getActiveX().invokeMethod("Supports",params);
     return __retVal.bool();
  }

  public void Update() throws ActiveXException 
  {
     // Two VT_ERROR slots keep the arity equal to the other Update overloads.
     Variant[] params = new Variant[2];
     params[0] = new Variant();
     params[0].setType(Variant.VT_ERROR);
     params[1] = new Variant();
     params[1].setType(Variant.VT_ERROR);
     super.getActiveX().invokeMethod("Update",params);
  }

  public void Update(Object objFields) throws ActiveXException 
  {
     // objFields fills slot 0; slot 1 stays filler.
     Variant[] params = new Variant[2];
     params[0] = VariantHelper.wrapInVariant(objFields,false);
     params[1] = new Variant();
     params[1].setType(Variant.VT_ERROR);
     super.getActiveX().invokeMethod("Update",params);
  }

  public void Update(Object objFields, Object objValues) throws ActiveXException 
  {
     // Both slots come from the caller, objFields first and objValues second.
     Variant[] params = new Variant[2];
     params[0] = VariantHelper.wrapInVariant(objFields,false);
     params[1] = VariantHelper.wrapInVariant(objValues,false);
     super.getActiveX().invokeMethod("Update",params);
  }

  public void UpdateBatch() throws ActiveXException 
  {
     // One VT_ERROR slot keeps the arity equal to UpdateBatch(Object).
     Variant[] params = new Variant[1];
     params[0] = new Variant();
     params[0].setType(Variant.VT_ERROR);
     super.getActiveX().invokeMethod("UpdateBatch",params);
  }

  public void UpdateBatch(Object affectRecords) throws ActiveXException 
  {
     Variant[] params = new Variant[1];
     // affectRecords is wrapped by its Java type into the single slot.
     params[0] = VariantHelper.wrapInVariant(affectRecords,false);
     super.getActiveX().invokeMethod("UpdateBatch",params);
  }
  
  public _Recordset _xClone() throws ActiveXException, TypeMismatchException
  {
     // Sent with no arguments; the returned handle is wrapped in a new _RecordsetImpl, so the
     // result is a separate wrapper from this one.
     Variant retval = super.getActiveX().invokeMethod("_xClone",null);
     return new _RecordsetImpl(retval.activeX());
  }

  public void _xResync() throws ActiveXException
  {
     // One VT_ERROR slot keeps the arity equal to _xResync(Object).
     Variant[] params = new Variant[1];
     params[0] = new Variant();
     params[0].setType(Variant.VT_ERROR);
     super.getActiveX().invokeMethod("_xResync",params);
  }

  public void _xResync(Object affectRecords) throws ActiveXException
  {
     Variant[] params = new Variant[1];
     // affectRecords is wrapped by its Java type into the single slot.
     params[0] = VariantHelper.wrapInVariant(affectRecords,false);
     super.getActiveX().invokeMethod("_xResync",params);
  }

  public void destroy() throws ActiveXException
  {
     // Releases the native object behind getActiveX(); every other method here is sent through
     // that same handle.
     super.getActiveX().destroyObject();
  }

  public Object getAbsolutePage() throws ActiveXException, TypeMismatchException
  {
     // Property reads pass a null parameter array; getData returns whatever Java value the Variant
     // holds, so callers must cast the Object themselves.
     Variant varRetval = super.getActiveX().getProperty("AbsolutePage",null);
     return varRetval.getData();
  }

  public Object getAbsolutePosition() throws ActiveXException, TypeMismatchException
  {
     Variant varRetval = super.getActiveX().getProperty("AbsolutePosition",null);
     // Read and unwrapped the same way as getAbsolutePage.
     return varRetval.getData();
  }

  public Object getActiveConnection() throws ActiveXException, TypeMismatchException
  {
     Variant varRetval = super.getActiveX().getProperty("ActiveConnection",null);
     return varRetval.getData();
  }

  public boolean getBOF() throws ActiveXException, TypeMismatchException
  {
     Variant varRetval = super.getActiveX().getProperty("BOF",null);
     // Unwrapped with bool(), so the result is a Java boolean rather than an Object.
     return varRetval.bool();
  }

  public Object getBookmark() throws ActiveXException, TypeMismatchException
  {
     Variant varRetval = super.getActiveX().getProperty("Bookmark",null);
     return varRetval.getData();
  }

  public int getCacheSize() throws ActiveXException, TypeMismatchException
  {
     Variant varRetval = super.getActiveX().getProperty("CacheSize",null);
     // Unwrapped with lVal(), giving a Java int; the declared TypeMismatchException comes from
     // that accessor.
     return varRetval.lVal();
  }

  public Object getCollect() throws ActiveXException, TypeMismatchException
  {
     return null;
  }

  public Object getCollect(Object index) throws ActiveXException, TypeMismatchException
  {
     // Unlike the other getters, this read carries one parameter, the index wrapped by its Java
     // type, which picks the entry to read.
     Variant[] params = new Variant[1];
     params[0] = VariantHelper.wrapInVariant(index,false);
     Variant varRetval = super.getActiveX().getProperty("Collect",params);
     return varRetval.getData();
  }

  public Object getCursorLocation() throws ActiveXException, TypeMismatchException
  {
     Variant varRetval = super.getActiveX().getProperty("CursorLocation",null);
     return varRetval.getData();
  }

  public Object getCursorType() throws ActiveXException, TypeMismatchException
  {
     Variant varRetval = super.getActiveX().getProperty("CursorType",null);
     return varRetval.getData();
  }

  public boolean getEOF() throws ActiveXException, TypeMismatchException
  {
     Variant varRetval = super.getActiveX().getProperty("EOF",null);
     // Read with bool() like getBOF.
     return varRetval.bool();
  }

  public Object getEditMode() throws ActiveXException, TypeMismatchException
  {
     Variant varRetval = super.getActiveX().getProperty("EditMode",null);
     return varRetval.getData();
  }

  public Fields getFields() throws ActiveXException, TypeMismatchException
  {
     Variant varRetval = super.getActiveX().getProperty("Fields",null);
     // The returned handle is wrapped in a new FieldsImpl, so each call builds a new wrapper over
     // whatever object the property returns.
     return new FieldsImpl(varRetval.activeX());
  }

  public Object getFilter() throws ActiveXException, TypeMismatchException
  {
     Variant varRetval = super.getActiveX().getProperty("Filter",null);
     return varRetval.getData();
  }

  public Object getLockType() throws ActiveXException, TypeMismatchException
  {
     Variant varRetval = super.getActiveX().getProperty("LockType",null);
     return varRetval.getData();
  }

  public Object getMarshalOptions() throws ActiveXException, TypeMismatchException
  {
     Variant varRetval = super.getActiveX().getProperty("MarshalOptions",null);
     return varRetval.getData();
  }

  public int getMaxRecords() throws ActiveXException, TypeMismatchException
  {
     Variant varRetval = super.getActiveX().getProperty("MaxRecords",null);
     // Read with lVal() like getCacheSize.
     return varRetval.lVal();
  }

  public int getPageCount() throws ActiveXException, TypeMismatchException
  {
     Variant varRetval = super.getActiveX().getProperty("PageCount",null);
     // Read with lVal() like getCacheSize.
     return varRetval.lVal();
  }

  public int getPageSize() throws ActiveXException, TypeMismatchException
  {
     Variant varRetval = super.getActiveX().getProperty("PageSize",null);
     return varRetval.lVal();
  }

  public Properties getProperties() throws ActiveXException, TypeMismatchException
  {
     Variant varRetval = super.getActiveX().getProperty("Properties",null);
     // Wrapped in a new PropertiesImpl on each call, as getFields does with FieldsImpl.
     return new PropertiesImpl(varRetval.activeX());
  }

  public int getRecordCount() throws ActiveXException, TypeMismatchException
  {
     Variant varRetval = super.getActiveX().getProperty("RecordCount",null);
     return varRetval.lVal();
  }

  public String getSort() throws ActiveXException, TypeMismatchException
  {
     Variant varRetval = super.getActiveX().getProperty("Sort",null);
     // Read with strVal(), so the result is a Java String.
     return varRetval.strVal();
  }

  public Object getSource() throws ActiveXException, TypeMismatchException
  {
     Variant varRetval = super.getActiveX().getProperty("Source",null);
     // Returned as an Object through getData, unlike getSort, which is read as a String.
     return varRetval.getData();
  }

  public int getState() throws ActiveXException, TypeMismatchException
  {
     Variant varRetval = super.getActiveX().getProperty("State",null);
     // Read with lVal() like getCacheSize.
     return varRetval.lVal();
  }

  public int getStatus() throws ActiveXException, TypeMismatchException
  {
     Variant varRetval = super.getActiveX().getProperty("Status",null);
     return varRetval.lVal();
  }

  public void setAbsolutePage(Object pl) throws ActiveXException
  {
     Variant[] params = new Variant[1];
     params[0] = VariantHelper.wrapInVariant(pl,false);
     // Setters send the new value as a one-element array to setProperty; Object values go through
     // wrapInVariant, so their Variant type follows the Java type passed.
     super.getActiveX().setProperty("AbsolutePage",params);
  }

  public void setAbsolutePosition(Object pl) throws ActiveXException
  {
     Variant[] params = new Variant[1];
     params[0] = VariantHelper.wrapInVariant(pl,false);
     super.getActiveX().setProperty("AbsolutePosition",params);
  }

  public void setActiveConnection(Object pvar) throws ActiveXException
  {
     Variant[] params = new Variant[1];
     params[0] = VariantHelper.wrapInVariant(pvar,false);
     super.getActiveX().setProperty("ActiveConnection",params);
  }

  public void setBookmark(Object pvBookmark) throws ActiveXException
  {
     Variant[] params = new Variant[1];
     params[0] = VariantHelper.wrapInVariant(pvBookmark,false);
     super.getActiveX().setProperty("Bookmark",params);
  }

  public void setCacheSize(int plCacheSize) throws ActiveXException
  {
     Variant[] params = new Variant[1];
     // int setters use the int Variant constructor instead of wrapInVariant.
     params[0] = new Variant(plCacheSize,false);
     super.getActiveX().setProperty("CacheSize",params);
  }

  public void setCollect(Object index,Object pvar) throws ActiveXException
  {
     // Order matters: slot 0 is the index and slot 1 the new value, the reverse of a plain
     // value-only setter that has just one slot.
     Variant[] params = new Variant[2];
     params[0] = VariantHelper.wrapInVariant(index,false);
     params[1] = VariantHelper.wrapInVariant(pvar,false);
     super.getActiveX().setProperty("Collect",params);
  }

  public void setCursorLocation(Object pvCursorLoc) throws ActiveXException
  {
     Variant[] params = new Variant[1];
     params[0] = VariantHelper.wrapInVariant(pvCursorLoc,false);
     super.getActiveX().setProperty("CursorLocation",params);
  }

  public void setCursorType(Object pvar) throws ActiveXException
  {
     Variant[] params = new Variant[1];
     params[0] = VariantHelper.wrapInVariant(pvar,false);
     super.getActiveX().setProperty("CursorType",params);
  }

  public void setFilter(Object value) throws ActiveXException
  {
     Variant[] params = new Variant[1];
     params[0] = VariantHelper.wrapInVariant(value,false);
     super.getActiveX().setProperty("Filter",params);
  }

  public void setLockType(Object pvar) throws ActiveXException
  {
     Variant[] params = new Variant[1];
     params[0] = VariantHelper.wrapInVariant(pvar,false);
     super.getActiveX().setProperty("LockType",params);
  }

  public void setMarshalOptions(Object pvMarshal) throws ActiveXException
  {
     Variant[] params = new Variant[1];
     params[0] = VariantHelper.wrapInVariant(pvMarshal,false);
     super.getActiveX().setProperty("MarshalOptions",params);
  }

  public void setMaxRecords(int plMaxRecords) throws ActiveXException
  {
     Variant[] params = new Variant[1];
     params[0] = new Variant(plMaxRecords,false);
     // Sent as an int Variant, like setCacheSize.
     super.getActiveX().setProperty("MaxRecords",params);
  }

  public void setPageSize(int pl) throws ActiveXException
  {
     Variant[] params = new Variant[1];
     params[0] = new Variant(pl,false);
     // Sent as an int Variant, like setCacheSize.
     super.getActiveX().setProperty("PageSize",params);
  }

  public void setSort(String value) throws ActiveXException
  {
     Variant[] params = new Variant[1];
     // Built with the String constructor, so the value always goes as a string Variant.
     params[0] = new Variant(value,false);
     super.getActiveX().setProperty("Sort",params);
  }

  public void setSource(String value) throws ActiveXException
  {
     Variant[] params = new Variant[1];
     // Sets the Source property from a String, while Source(Recordset15) dispatches a method call
     // carrying another object's handle.
     params[0] = new Variant(value,false);
     super.getActiveX().setProperty("Source",params);
  }

}

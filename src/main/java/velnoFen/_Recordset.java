/*
 * Declares the calls made on a recordset object reached through dispatch: opening a source, moving
 * the cursor, adding, updating and deleting rows, batch updates, finding, saving and resyncing,
 * plus reading and writing its settings through get/set pairs. Most operations come as overload
 * chains that drop trailing arguments one at a time, down to a form with none. Calls that return a
 * value also declare TypeMismatchException, while most void calls declare only ActiveXException.
 * The get/set names match the accessor names that _RecordsetImplBeanInfo looks up by string, and
 * there a single missing accessor makes getPropertyDescriptors return null.
 */
package velnoFen;

import halcyon.rjax.ActiveX;
import halcyon.rjax.ActiveXException;

import hs.types.IDispatch;
import hs.types.TypeMismatchException;
import hs.types.Variant;

// Dispatch interface of an ADO Recordset
public interface _Recordset extends IDispatch {

	/**
	 * The five-argument form heads the chain, and each shorter overload omits the last argument.
	 * Only options is an int; the other parameters are Object, so any reference value can be
	 * passed.
	 */
	void Open(Object source,Object activeConnection,Object cursorType,Object lockType,int options) throws ActiveXException;
	void Open(Object source,Object activeConnection,Object cursorType,Object lockType) throws ActiveXException;
	void Open(Object source,Object activeConnection,Object cursorType) throws ActiveXException;
	void Open(Object source,Object activeConnection) throws ActiveXException;
	void Open(Object source) throws ActiveXException;
	void Open() throws ActiveXException;
	/**
	 * recordsAffected is a Variant, the only parameter of that type in this interface; in ADO the
	 * provider writes the affected-record count into it, so keep the reference to read it after
	 * the call.
	 */
	_Recordset NextRecordset(Variant recordsAffected) throws ActiveXException, TypeMismatchException;
	void AddNew(Object fieldList,Object values) throws ActiveXException;
	void AddNew(Object fieldList) throws ActiveXException;
	void AddNew() throws ActiveXException;
	void CancelUpdate() throws ActiveXException;
	void Close() throws ActiveXException;
	void Delete(Object affectRecords) throws ActiveXException;
	void Delete() throws ActiveXException;
	/**
	 * GetRows returns a plain Object, so callers must cast the result. The overloads drop fields,
	 * then start, then rows.
	 */
	Object GetRows(int rows,Object start,Object fields) throws ActiveXException, TypeMismatchException;
	Object GetRows(int rows,Object start) throws ActiveXException, TypeMismatchException;
	Object GetRows(int rows) throws ActiveXException, TypeMismatchException;
	Object GetRows() throws ActiveXException, TypeMismatchException;
	/**
	 * Move with a start argument and Move without it form a two-step chain like the others.
	 */
	void Move(int numRecords,Object start) throws ActiveXException;
	void Move(int numRecords) throws ActiveXException;
	void MoveNext() throws ActiveXException;
	void MovePrevious() throws ActiveXException;
	void MoveFirst() throws ActiveXException;
	void MoveLast() throws ActiveXException;
	/**
	 * Update overloads run from fields with values, to fields only, to no arguments.
	 */
	void Update(Object fields,Object values) throws ActiveXException;
	void Update(Object fields) throws ActiveXException;
	void Update() throws ActiveXException;
	/**
	 * Settings not tied to one Java type are Object on both get and set, while counts and sizes
	 * such as PageSize and MaxRecords use int.
	 */
	Object getAbsolutePage() throws ActiveXException, TypeMismatchException;
	void setAbsolutePage(Object value) throws ActiveXException;
	Object getEditMode() throws ActiveXException, TypeMismatchException;
	Object getFilter() throws ActiveXException, TypeMismatchException;
	void setFilter(Object value) throws ActiveXException;
	int getPageCount() throws ActiveXException, TypeMismatchException;
	int getPageSize() throws ActiveXException, TypeMismatchException;
	void setPageSize(int value) throws ActiveXException;
	String getSort() throws ActiveXException, TypeMismatchException;
	void setSort(String value) throws ActiveXException;
	int getStatus() throws ActiveXException, TypeMismatchException;
	int getState() throws ActiveXException, TypeMismatchException;
	boolean Supports(Object cursorOptions) throws ActiveXException, TypeMismatchException;
	Object getAbsolutePosition() throws ActiveXException, TypeMismatchException;
	void setAbsolutePosition(Object value) throws ActiveXException;
	boolean getBOF() throws ActiveXException, TypeMismatchException;
	Object getBookmark() throws ActiveXException, TypeMismatchException;
	void setBookmark(Object value) throws ActiveXException;
	int getRecordCount() throws ActiveXException, TypeMismatchException;
	boolean getEOF() throws ActiveXException, TypeMismatchException;
	Object getActiveConnection() throws ActiveXException, TypeMismatchException;
	void setActiveConnection(Object value) throws ActiveXException;
	/**
	 * ActiveConnection, Source and DataSource also exist as plain calls beside their accessors;
	 * these names lack a get or set prefix, so bean introspection does not treat them as
	 * accessors.
	 */
	void ActiveConnection(_Recordset recordset) throws ActiveXException;
	Object getSource() throws ActiveXException, TypeMismatchException;
	void setSource(String value) throws ActiveXException;
	void Source(_Recordset recordset) throws ActiveXException;
	Object getCursorLocation() throws ActiveXException, TypeMismatchException;
	void setCursorLocation(Object value) throws ActiveXException;
	Object getCursorType() throws ActiveXException, TypeMismatchException;
	void setCursorType(Object value) throws ActiveXException;
	Object getLockType() throws ActiveXException, TypeMismatchException;
	void setLockType(Object value) throws ActiveXException;
	Fields getFields() throws ActiveXException, TypeMismatchException;
	/**
	 * Collect, like Item further down, has an indexed form and an index-free form; the getter and
	 * setter of the same arity belong together.
	 */
	Object getCollect(Object index) throws ActiveXException, TypeMismatchException;
	void setCollect(Object index,Object value) throws ActiveXException;
	Object getCollect() throws ActiveXException, TypeMismatchException;
	void setCollect(Object value) throws ActiveXException;
	int getMaxRecords() throws ActiveXException, TypeMismatchException;
	void setMaxRecords(int value) throws ActiveXException;
	int getCacheSize() throws ActiveXException, TypeMismatchException;
	void setCacheSize(int value) throws ActiveXException;
	Object getMarshalOptions() throws ActiveXException, TypeMismatchException;
	void setMarshalOptions(Object value) throws ActiveXException;
	/**
	 * _xClone sits beside the Clone chain and takes no parameters; Clone(Object) passes a lock
	 * type and Clone() omits it.
	 */
	_Recordset _xClone() throws ActiveXException, TypeMismatchException;
	_Recordset Clone(Object lockType) throws ActiveXException, TypeMismatchException;
	_Recordset Clone() throws ActiveXException, TypeMismatchException;
	void UpdateBatch(Object affectRecords) throws ActiveXException;
	void UpdateBatch() throws ActiveXException;
	void CancelBatch(Object affectRecords) throws ActiveXException;
	void CancelBatch() throws ActiveXException;
	Properties getProperties() throws ActiveXException, TypeMismatchException;
	/**
	 * With no argument getProperties returns the whole Properties collection; with an index it
	 * returns a single Property.
	 */
	Property getProperties(Object index) throws ActiveXException, TypeMismatchException;
	Object getDataSource() throws ActiveXException, TypeMismatchException;
	void DataSource(Object dataSource) throws ActiveXException;
	_Recordset getActiveCommand() throws ActiveXException, TypeMismatchException;
	boolean getStayInSync() throws ActiveXException, TypeMismatchException;
	void setStayInSync(boolean value) throws ActiveXException;
	String getDataMember() throws ActiveXException, TypeMismatchException;
	void setDataMember(String value) throws ActiveXException;
    Object CompareBookmarks(Object bookmark1,Object bookmark2) throws ActiveXException, TypeMismatchException;
	String getIndex() throws ActiveXException, TypeMismatchException;
	void setIndex(String value) throws ActiveXException;
	Object getItem() throws ActiveXException, TypeMismatchException;
	Object getItem(Object index) throws ActiveXException, TypeMismatchException;
	/**
	 * Unlike most other setters here, both setItem forms also declare TypeMismatchException.
	 */
	void setItem(Object index,Object value) throws ActiveXException, TypeMismatchException;

	void setItem(Object value) throws ActiveXException, TypeMismatchException;
	
	void Seek(Object keyValues,Object seekOption) throws ActiveXException;
	
	void Seek(Object keyValues) throws ActiveXException;
	
	void _xResync(Object affectRecords) throws ActiveXException;
	void _xResync() throws ActiveXException;
	
	/**
	 * The Find chain drops start, then searchDirection, then skipRecords; criteria is always
	 * required.
	 */
	void Find(String criteria,int skipRecords,Object searchDirection,Object start) throws ActiveXException;
	
	void Find(String criteria,int skipRecords,Object searchDirection) throws ActiveXException;
	
	void Find(String criteria,int skipRecords) throws ActiveXException;
	
	void Find(String criteria) throws ActiveXException;
	
	/**
	 * The only member declaring no checked exception, so the underlying ActiveX object can be
	 * fetched without a try block.
	 */
	ActiveX getActiveX();
	
	/**
	 * Save drops persistFormat and then destination, ending in a form with no arguments.
	 */
	void Save(String destination,Object persistFormat) throws ActiveXException;
	void Save(String destination) throws ActiveXException;
	
	void Save() throws ActiveXException;
	
	/**
	 * Resync drops resyncValues, then affectRecords.
	 */
	void Resync(Object affectRecords,Object resyncValues) throws ActiveXException;
	
	void Resync(Object affectRecords) throws ActiveXException;
	
	void Resync() throws ActiveXException;
	
	/**
	 * Requery takes its options as an int, or no argument at all.
	 */
	void Requery(int options) throws ActiveXException;
	
	void Requery() throws ActiveXException;
	
	/**
	 * GetString forms drop nullExpr, then rowDelimiter, columnDelimiter, numRows and stringFormat
	 * in turn, down to the bare GetString().
	 */
	String GetString(Object stringFormat,int numRows,String columnDelimiter,String rowDelimiter,String nullExpr) throws ActiveXException, TypeMismatchException;
	
	String GetString(Object stringFormat,int numRows,String columnDelimiter,String rowDelimiter) throws ActiveXException, TypeMismatchException;
	
	String GetString(Object stringFormat,int numRows,String columnDelimiter) throws ActiveXException, TypeMismatchException;
	
	String GetString(Object stringFormat,int numRows) throws ActiveXException, TypeMismatchException;
	
	String GetString(Object stringFormat) throws ActiveXException, TypeMismatchException;
	
	String GetString() throws ActiveXException, TypeMismatchException;

}

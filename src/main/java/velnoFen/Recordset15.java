/*
 * Declares the calls and property accessors of a record set object reached through IDispatch, so
 * any of them can fail with ActiveXException. Every declaration that returns a value also declares
 * TypeMismatchException, and no void declaration does, so a caller can tell from the return type
 * alone which checked exceptions to handle. Optional arguments appear as overload families: each
 * shorter form takes a leading prefix of the longest form's parameters, never a different
 * selection or order. Most arguments are typed Object, so the interface itself imposes no
 * constraint on what callers pass.
 */
package velnoFen;

import halcyon.rjax.ActiveXException;

import hs.types.IDispatch;
import hs.types.TypeMismatchException;
import hs.types.Variant;

/**
 * Recordset
 */
public interface Recordset15 extends IDispatch {

    /* methods */
    void ActiveConnection (Recordset15 pvar) throws ActiveXException;

    /**
     * First of three overloads; the two-argument form pairs fieldList with values, the same shape
     * that Update uses below.
     */
    void AddNew () throws ActiveXException;

    void AddNew (Object fieldList) throws ActiveXException;

    void AddNew (Object fieldList,Object values) throws ActiveXException;

    void CancelBatch () throws ActiveXException;

    void CancelBatch (Object affectRecords) throws ActiveXException;

    void CancelUpdate () throws ActiveXException;

    void Close () throws ActiveXException;

    void Delete () throws ActiveXException;

    void Delete (Object affectRecords) throws ActiveXException;

    /**
     * Criteria is the only required argument; SkipRecords, SearchDirection and Start can be
     * supplied only in that order, so passing Start also requires the two before it.
     */
    void Find (String Criteria) throws ActiveXException;

    void Find (String Criteria,int SkipRecords) throws ActiveXException;

    void Find (String Criteria,int SkipRecords,Object SearchDirection) throws ActiveXException;

    void Find (String Criteria,int SkipRecords,Object SearchDirection, Object Start) throws ActiveXException;

    /**
     * Returns Object rather than a typed array, which is why it can throw TypeMismatchException.
     */
    Object GetRows () throws ActiveXException, TypeMismatchException;

    Object GetRows (int Rows) throws ActiveXException, TypeMismatchException;

    Object GetRows (int Rows,Object Start) throws ActiveXException, TypeMismatchException;

    Object GetRows (int Rows,Object Start,Object Fields) throws ActiveXException, TypeMismatchException;

    /**
     * NumRecords is a plain int, so a negative count is representable at the type level; Start is
     * optional only in the trailing position.
     */
    void Move (int NumRecords) throws ActiveXException;

    void Move (int NumRecords,Object Start) throws ActiveXException;

    void MoveFirst () throws ActiveXException;

    void MoveLast () throws ActiveXException;

    void MoveNext () throws ActiveXException;

    void MovePrevious () throws ActiveXException;

    /**
     * The overload with a Variant lets the call report a count back through that argument, while
     * the no-argument form does not expose one.
     */
    _Recordset NextRecordset () throws ActiveXException, TypeMismatchException;

    _Recordset NextRecordset (Variant RecordsAffected) throws ActiveXException, TypeMismatchException;

    /**
     * Five overloads build up Source, ActiveConnection, CursorType and LockType as Object, with
     * Options as a trailing int.
     */
    void Open () throws ActiveXException;

    void Open (Object Source) throws ActiveXException;

    void Open (Object Source,Object ActiveConnection) throws ActiveXException;

    void Open (Object Source,Object ActiveConnection,Object CursorType) throws ActiveXException;

    void Open (Object Source,Object ActiveConnection,Object CursorType,Object LockType) throws ActiveXException;

    void Open (Object Source,Object ActiveConnection,Object CursorType,Object LockType,int Options) throws ActiveXException;

    void Requery () throws ActiveXException;

    void Requery (int Options) throws ActiveXException;

    void Source (Recordset15 pRstSource) throws ActiveXException;

    /**
     * Returns a primitive boolean, yet still declares TypeMismatchException like every other
     * value-returning member.
     */
    boolean Supports (Object CursorOptions) throws ActiveXException, TypeMismatchException;

    void Update () throws ActiveXException;

    void Update (Object Fields) throws ActiveXException;

    void Update (Object Fields,Object Values) throws ActiveXException;

    void UpdateBatch () throws ActiveXException;

    void UpdateBatch (Object AffectRecords) throws ActiveXException;

    /**
     * Both this method and NextRecordset return _Recordset rather than Recordset15.
     */
    _Recordset _xClone () throws ActiveXException, TypeMismatchException;

    void _xResync () throws ActiveXException;

    void _xResync (Object AffectRecords) throws ActiveXException;

    /* properties */
    Object getAbsolutePage () throws ActiveXException, TypeMismatchException;
    /**
     * Properties follow a get/set pair pattern; a getter with no matching setter is read-only
     * through this interface.
     */
    void setAbsolutePage (Object pl) throws ActiveXException;

    Object getAbsolutePosition () throws ActiveXException, TypeMismatchException;
    void setAbsolutePosition (Object pl) throws ActiveXException;

    Object getActiveConnection () throws ActiveXException, TypeMismatchException;
    void setActiveConnection (Object pvar) throws ActiveXException;

    /**
     * getBOF, getEOF, getEditMode, getFields, getPageCount, getProperties, getRecordCount,
     * getState and getStatus have no setters here.
     */
    boolean getBOF () throws ActiveXException, TypeMismatchException;
    Object getBookmark () throws ActiveXException, TypeMismatchException;
    void setBookmark (Object pvBookmark) throws ActiveXException;

    int getCacheSize () throws ActiveXException, TypeMismatchException;
    void setCacheSize (int pl) throws ActiveXException;

    /**
     * The no-argument getter pairs with a two-argument setter, while the one-argument getter pairs
     * with a one-argument setter.
     */
    Object getCollect () throws ActiveXException, TypeMismatchException;
    void setCollect (Object Index,Object pvar) throws ActiveXException;

    Object getCollect (Object Index) throws ActiveXException, TypeMismatchException;
    void setCollect (Object Index) throws ActiveXException;

    Object getCursorLocation () throws ActiveXException, TypeMismatchException;
    void setCursorLocation (Object pl) throws ActiveXException;

    Object getCursorType () throws ActiveXException, TypeMismatchException;
    void setCursorType (Object pl) throws ActiveXException;

    boolean getEOF () throws ActiveXException, TypeMismatchException;
    Object getEditMode () throws ActiveXException, TypeMismatchException;
    /**
     * Fields and Properties are the only property getters returning specific interface types.
     */
    Fields getFields () throws ActiveXException, TypeMismatchException;
    Object getFilter () throws ActiveXException, TypeMismatchException;
    void setFilter (Object Criteria) throws ActiveXException;

    Object getLockType () throws ActiveXException, TypeMismatchException;
    void setLockType (Object pl) throws ActiveXException;

    Object getMarshalOptions () throws ActiveXException, TypeMismatchException;
    void setMarshalOptions (Object pl) throws ActiveXException;

    int getMaxRecords () throws ActiveXException, TypeMismatchException;
    void setMaxRecords (int pl) throws ActiveXException;

    int getPageCount () throws ActiveXException, TypeMismatchException;
    int getPageSize () throws ActiveXException, TypeMismatchException;
    void setPageSize (int pl) throws ActiveXException;

    Properties getProperties () throws ActiveXException, TypeMismatchException;
    int getRecordCount () throws ActiveXException, TypeMismatchException;
    String getSort () throws ActiveXException, TypeMismatchException;
    void setSort (String Criteria) throws ActiveXException;

    /**
     * The getter returns Object while setSource accepts only String, so callers reading it back
     * must check or cast the value.
     */
    Object getSource () throws ActiveXException, TypeMismatchException;
    void setSource (String pvSource) throws ActiveXException;

    /**
     * Both are exposed as int without symbolic constants in this interface.
     */
    int getState () throws ActiveXException, TypeMismatchException;
    int getStatus () throws ActiveXException, TypeMismatchException;
}

/*
 * Declares the Java view of a dispatch-based record set as getters, setters and operations that
 * all declare halcyon.rjax.ActiveXException; every member returning a value also declares
 * hs.types.TypeMismatchException, and every void member declares only ActiveXException. Optional
 * trailing arguments are expressed as overload families, such as AddNew, Find, GetRows, GetString
 * and Open, where each overload adds one more parameter. The property tables in this package's
 * bean-info classes refer to accessors with these same names as plain strings, so the compiler
 * does not catch a rename there.
 */
package velnoFen;

/**
 * Extends IDispatch, so every implementation is also usable as that type.
 */
public interface Recordset20 extends hs.types.IDispatch
{

    /**
     * Read-only: there is no setProperties, and the unqualified Properties type resolves within
     * this package.
     */
    public abstract Properties getProperties()
        throws halcyon.rjax.ActiveXException, hs.types.TypeMismatchException;

    /**
     * The position is passed and returned as an untyped Object, so callers must know which runtime
     * type the implementation accepts and returns.
     */
    public abstract void setAbsolutePosition(java.lang.Object obj)
        throws halcyon.rjax.ActiveXException;

    public abstract java.lang.Object getAbsolutePosition()
        throws halcyon.rjax.ActiveXException, hs.types.TypeMismatchException;

    /**
     * ActiveConnection also has a prefix-less form, ActiveConnection(Recordset20), at the end of
     * this interface.
     */
    public abstract void setActiveConnection(java.lang.Object obj)
        throws halcyon.rjax.ActiveXException;

    public abstract java.lang.Object getActiveConnection()
        throws halcyon.rjax.ActiveXException, hs.types.TypeMismatchException;

    /**
     * BOF and EOF are read-only primitive booleans, so there is no null result; failures surface
     * only through the declared exceptions.
     */
    public abstract boolean getBOF()
        throws halcyon.rjax.ActiveXException, hs.types.TypeMismatchException;

    public abstract void setBookmark(java.lang.Object obj)
        throws halcyon.rjax.ActiveXException;

    public abstract java.lang.Object getBookmark()
        throws halcyon.rjax.ActiveXException, hs.types.TypeMismatchException;

    /**
     * CacheSize, MaxRecords and PageSize are the only read-write pairs typed int on both sides;
     * most other pairs use Object.
     */
    public abstract void setCacheSize(int i)
        throws halcyon.rjax.ActiveXException;

    public abstract int getCacheSize()
        throws halcyon.rjax.ActiveXException, hs.types.TypeMismatchException;

    public abstract void setCursorType(java.lang.Object obj)
        throws halcyon.rjax.ActiveXException;

    public abstract java.lang.Object getCursorType()
        throws halcyon.rjax.ActiveXException, hs.types.TypeMismatchException;

    public abstract boolean getEOF()
        throws halcyon.rjax.ActiveXException, hs.types.TypeMismatchException;

    public abstract Fields getFields()
        throws halcyon.rjax.ActiveXException, hs.types.TypeMismatchException;

    public abstract void setLockType(java.lang.Object obj)
        throws halcyon.rjax.ActiveXException;

    public abstract java.lang.Object getLockType()
        throws halcyon.rjax.ActiveXException, hs.types.TypeMismatchException;

    public abstract void setMaxRecords(int i)
        throws halcyon.rjax.ActiveXException;

    public abstract int getMaxRecords()
        throws halcyon.rjax.ActiveXException, hs.types.TypeMismatchException;

    /**
     * Read-only int; there is no setRecordCount.
     */
    public abstract int getRecordCount()
        throws halcyon.rjax.ActiveXException, hs.types.TypeMismatchException;

    /**
     * The setter takes a String but getSource returns Object, so a value read back needs a cast
     * before it can be passed in again.
     */
    public abstract void setSource(java.lang.String s)
        throws halcyon.rjax.ActiveXException;

    public abstract java.lang.Object getSource()
        throws halcyon.rjax.ActiveXException, hs.types.TypeMismatchException;

    /**
     * AddNew has zero-, one- and two-argument overloads, and an implementation must supply all
     * three.
     */
    public abstract void AddNew()
        throws halcyon.rjax.ActiveXException;

    public abstract void AddNew(java.lang.Object obj)
        throws halcyon.rjax.ActiveXException;

    public abstract void AddNew(java.lang.Object obj, java.lang.Object obj1)
        throws halcyon.rjax.ActiveXException;

    public abstract void CancelUpdate()
        throws halcyon.rjax.ActiveXException;

    /**
     * AbsolutePage uses Object on both sides, while PageCount and PageSize below use int.
     */
    public abstract void setAbsolutePage(java.lang.Object obj)
        throws halcyon.rjax.ActiveXException;

    public abstract java.lang.Object getAbsolutePage()
        throws halcyon.rjax.ActiveXException, hs.types.TypeMismatchException;

    /**
     * EditMode is read-only and returned as an Object.
     */
    public abstract java.lang.Object getEditMode()
        throws halcyon.rjax.ActiveXException, hs.types.TypeMismatchException;

    public abstract void setFilter(java.lang.Object obj)
        throws halcyon.rjax.ActiveXException;

    public abstract java.lang.Object getFilter()
        throws halcyon.rjax.ActiveXException, hs.types.TypeMismatchException;

    public abstract int getPageCount()
        throws halcyon.rjax.ActiveXException, hs.types.TypeMismatchException;

    public abstract void setPageSize(int i)
        throws halcyon.rjax.ActiveXException;

    public abstract int getPageSize()
        throws halcyon.rjax.ActiveXException, hs.types.TypeMismatchException;

    /**
     * Sort and DataMember are the only read-write pairs typed String on both sides.
     */
    public abstract void setSort(java.lang.String s)
        throws halcyon.rjax.ActiveXException;

    public abstract java.lang.String getSort()
        throws halcyon.rjax.ActiveXException, hs.types.TypeMismatchException;

    /**
     * Status and State are both read-only ints.
     */
    public abstract int getStatus()
        throws halcyon.rjax.ActiveXException, hs.types.TypeMismatchException;

    public abstract int getState()
        throws halcyon.rjax.ActiveXException, hs.types.TypeMismatchException;

    public abstract void setCursorLocation(java.lang.Object obj)
        throws halcyon.rjax.ActiveXException;

    public abstract java.lang.Object getCursorLocation()
        throws halcyon.rjax.ActiveXException, hs.types.TypeMismatchException;

    /**
     * Cancel, CancelBatch and Close are void and declare only ActiveXException.
     */
    public abstract void Cancel()
        throws halcyon.rjax.ActiveXException;

    public abstract void CancelBatch()
        throws halcyon.rjax.ActiveXException;

    public abstract void CancelBatch(java.lang.Object obj)
        throws halcyon.rjax.ActiveXException;

    /**
     * Clone returns _Recordset rather than Recordset20; the second overload adds one Object
     * argument.
     */
    public abstract _Recordset Clone()
        throws halcyon.rjax.ActiveXException, hs.types.TypeMismatchException;

    public abstract _Recordset Clone(java.lang.Object obj)
        throws halcyon.rjax.ActiveXException, hs.types.TypeMismatchException;

    public abstract void Close()
        throws halcyon.rjax.ActiveXException;

    /**
     * Takes two bookmarks as Object and returns an Object rather than a primitive.
     */
    public abstract java.lang.Object CompareBookmarks(java.lang.Object obj, java.lang.Object obj1)
        throws halcyon.rjax.ActiveXException, hs.types.TypeMismatchException;

    public abstract void Delete()
        throws halcyon.rjax.ActiveXException;

    public abstract void Delete(java.lang.Object obj)
        throws halcyon.rjax.ActiveXException;

    /**
     * Every Find overload requires the String; later overloads add an int, then up to two Objects.
     */
    public abstract void Find(java.lang.String s)
        throws halcyon.rjax.ActiveXException;

    public abstract void Find(java.lang.String s, int i)
        throws halcyon.rjax.ActiveXException;

    public abstract void Find(java.lang.String s, int i, java.lang.Object obj)
        throws halcyon.rjax.ActiveXException;

    public abstract void Find(java.lang.String s, int i, java.lang.Object obj, java.lang.Object obj1)
        throws halcyon.rjax.ActiveXException;

    /**
     * GetRows returns Object for every overload, from zero to three arguments.
     */
    public abstract java.lang.Object GetRows()
        throws halcyon.rjax.ActiveXException, hs.types.TypeMismatchException;

    public abstract java.lang.Object GetRows(int i)
        throws halcyon.rjax.ActiveXException, hs.types.TypeMismatchException;

    public abstract java.lang.Object GetRows(int i, java.lang.Object obj)
        throws halcyon.rjax.ActiveXException, hs.types.TypeMismatchException;

    public abstract java.lang.Object GetRows(int i, java.lang.Object obj, java.lang.Object obj1)
        throws halcyon.rjax.ActiveXException, hs.types.TypeMismatchException;

    /**
     * Six overloads take zero to five arguments: first an Object, then an int, then up to three
     * Strings.
     */
    public abstract java.lang.String GetString()
        throws halcyon.rjax.ActiveXException, hs.types.TypeMismatchException;

    public abstract java.lang.String GetString(java.lang.Object obj)
        throws halcyon.rjax.ActiveXException, hs.types.TypeMismatchException;

    public abstract java.lang.String GetString(java.lang.Object obj, int i)
        throws halcyon.rjax.ActiveXException, hs.types.TypeMismatchException;

    public abstract java.lang.String GetString(java.lang.Object obj, int i, java.lang.String s)
        throws halcyon.rjax.ActiveXException, hs.types.TypeMismatchException;

    public abstract java.lang.String GetString(java.lang.Object obj, int i, java.lang.String s, java.lang.String s1)
        throws halcyon.rjax.ActiveXException, hs.types.TypeMismatchException;

    public abstract java.lang.String GetString(java.lang.Object obj, int i, java.lang.String s, java.lang.String s1, java.lang.String s2)
        throws halcyon.rjax.ActiveXException, hs.types.TypeMismatchException;

    /**
     * Move requires an int; the second overload adds an Object.
     */
    public abstract void Move(int i)
        throws halcyon.rjax.ActiveXException;

    public abstract void Move(int i, java.lang.Object obj)
        throws halcyon.rjax.ActiveXException;

    /**
     * MoveFirst, MoveLast, MoveNext and MovePrevious take no arguments.
     */
    public abstract void MoveFirst()
        throws halcyon.rjax.ActiveXException;

    public abstract void MoveLast()
        throws halcyon.rjax.ActiveXException;

    public abstract void MoveNext()
        throws halcyon.rjax.ActiveXException;

    public abstract void MovePrevious()
        throws halcyon.rjax.ActiveXException;

    /**
     * The one-argument NextRecordset takes an hs.types.Variant, the only Variant parameter in this
     * interface.
     */
    public abstract _Recordset NextRecordset()
        throws halcyon.rjax.ActiveXException, hs.types.TypeMismatchException;

    public abstract _Recordset NextRecordset(hs.types.Variant variant)
        throws halcyon.rjax.ActiveXException, hs.types.TypeMismatchException;

    /**
     * Open has six overloads: zero to four Objects, then a fifth argument typed int.
     */
    public abstract void Open()
        throws halcyon.rjax.ActiveXException;

    public abstract void Open(java.lang.Object obj)
        throws halcyon.rjax.ActiveXException;

    public abstract void Open(java.lang.Object obj, java.lang.Object obj1)
        throws halcyon.rjax.ActiveXException;

    public abstract void Open(java.lang.Object obj, java.lang.Object obj1, java.lang.Object obj2)
        throws halcyon.rjax.ActiveXException;

    public abstract void Open(java.lang.Object obj, java.lang.Object obj1, java.lang.Object obj2, java.lang.Object obj3)
        throws halcyon.rjax.ActiveXException;

    public abstract void Open(java.lang.Object obj, java.lang.Object obj1, java.lang.Object obj2, java.lang.Object obj3, int i)
        throws halcyon.rjax.ActiveXException;

    /**
     * Requery optionally takes a single int.
     */
    public abstract void Requery()
        throws halcyon.rjax.ActiveXException;

    public abstract void Requery(int i)
        throws halcyon.rjax.ActiveXException;

    /**
     * Resync takes up to two Objects; _xResync below has its own zero- and one-argument forms.
     */
    public abstract void Resync()
        throws halcyon.rjax.ActiveXException;

    public abstract void Resync(java.lang.Object obj)
        throws halcyon.rjax.ActiveXException;

    public abstract void Resync(java.lang.Object obj, java.lang.Object obj1)
        throws halcyon.rjax.ActiveXException;

    /**
     * Save optionally takes a String, then an Object.
     */
    public abstract void Save()
        throws halcyon.rjax.ActiveXException;

    public abstract void Save(java.lang.String s)
        throws halcyon.rjax.ActiveXException;

    public abstract void Save(java.lang.String s, java.lang.Object obj)
        throws halcyon.rjax.ActiveXException;

    /**
     * Collect has this plain accessor pair and, below, a pair with an extra leading Object
     * argument; only the plain pair fits the JavaBeans getter/setter pattern.
     */
    public abstract void setCollect(java.lang.Object obj)
        throws halcyon.rjax.ActiveXException;

    public abstract java.lang.Object getCollect()
        throws halcyon.rjax.ActiveXException, hs.types.TypeMismatchException;

    public abstract void setCollect(java.lang.Object obj, java.lang.Object obj1)
        throws halcyon.rjax.ActiveXException;

    public abstract java.lang.Object getCollect(java.lang.Object obj)
        throws halcyon.rjax.ActiveXException, hs.types.TypeMismatchException;

    /**
     * Takes an Object and returns a primitive boolean.
     */
    public abstract boolean Supports(java.lang.Object obj)
        throws halcyon.rjax.ActiveXException, hs.types.TypeMismatchException;

    /**
     * Update has zero- to two-argument forms, and UpdateBatch has zero- and one-argument forms.
     */
    public abstract void Update()
        throws halcyon.rjax.ActiveXException;

    public abstract void Update(java.lang.Object obj)
        throws halcyon.rjax.ActiveXException;

    public abstract void Update(java.lang.Object obj, java.lang.Object obj1)
        throws halcyon.rjax.ActiveXException;

    public abstract void UpdateBatch()
        throws halcyon.rjax.ActiveXException;

    public abstract void UpdateBatch(java.lang.Object obj)
        throws halcyon.rjax.ActiveXException;

    /**
     * MarshalOptions is read-write with Object on both sides.
     */
    public abstract void setMarshalOptions(java.lang.Object obj)
        throws halcyon.rjax.ActiveXException;

    public abstract java.lang.Object getMarshalOptions()
        throws halcyon.rjax.ActiveXException, hs.types.TypeMismatchException;

    public abstract void setDataMember(java.lang.String s)
        throws halcyon.rjax.ActiveXException;

    public abstract java.lang.String getDataMember()
        throws halcyon.rjax.ActiveXException, hs.types.TypeMismatchException;

    /**
     * Returns _Recordset like Clone but has no argument overload.
     */
    public abstract _Recordset _xClone()
        throws halcyon.rjax.ActiveXException, hs.types.TypeMismatchException;

    public abstract void _xResync()
        throws halcyon.rjax.ActiveXException;

    public abstract void _xResync(java.lang.Object obj)
        throws halcyon.rjax.ActiveXException;

    /**
     * getDataSource has no matching setDataSource in this interface; writing goes through
     * DataSource(Object) below.
     */
    public abstract java.lang.Object getDataSource()
        throws halcyon.rjax.ActiveXException, hs.types.TypeMismatchException;

    /**
     * Returns a Recordset20, the same type as this interface.
     */
    public abstract Recordset20 getActiveCommand()
        throws halcyon.rjax.ActiveXException, hs.types.TypeMismatchException;

    /**
     * StayInSync is the only read-write pair typed boolean.
     */
    public abstract void setStayInSync(boolean flag)
        throws halcyon.rjax.ActiveXException;

    public abstract boolean getStayInSync()
        throws halcyon.rjax.ActiveXException, hs.types.TypeMismatchException;

    /**
     * These last three methods carry property names without a get or set prefix, so the
     * Introspector does not treat them as property setters.
     */
    public abstract void DataSource(java.lang.Object obj)
        throws halcyon.rjax.ActiveXException;

    /**
     * Takes a Recordset20 rather than the String accepted by setSource.
     */
    public abstract void Source(Recordset20 recordset20)
        throws halcyon.rjax.ActiveXException;

    /**
     * Takes a Recordset20, while setActiveConnection takes an Object.
     */
    public abstract void ActiveConnection(Recordset20 recordset20)
        throws halcyon.rjax.ActiveXException;
}

/*
 * Declares the same eleven callbacks as RecordsetEvents, with identical parameters, return types
 * and exceptions, but as an IDispatch subtype so that an implementation can be backed by a
 * dispatch object; RecordsetEventsVtImpl in this package is one such implementation.
 */
package velnoFen;

import halcyon.rjax.ActiveXException;

import hs.types.IDispatch;
import hs.types.TypeMismatchException;
import hs.types.Variant;

/**
 * This interface does not extend RecordsetEvents, so a RecordsetEventsVt instance cannot be passed
 * where a RecordsetEvents is expected.
 */
public interface RecordsetEventsVt extends IDispatch {
    Object EndOfRecordset(Variant varg0, Variant varg1, _Recordset __Recordset) throws ActiveXException, TypeMismatchException;
    Object FetchComplete(Error error, Variant varg0, _Recordset __Recordset) throws ActiveXException, TypeMismatchException;
    Object FetchProgress(int i0, int i1, Variant varg0, _Recordset __Recordset) throws ActiveXException, TypeMismatchException;
    Object FieldChangeComplete(int i0, Object object0, Error error, Variant varg0, _Recordset __Recordset) throws ActiveXException, TypeMismatchException;
    Object MoveComplete(Object object0, Error error, Variant varg0, _Recordset __Recordset) throws ActiveXException, TypeMismatchException;
    Object RecordChangeComplete(Object object0, int i0, Error error, Variant varg0, _Recordset __Recordset) throws ActiveXException, TypeMismatchException;
    Object RecordsetChangeComplete(Object object0, Error error, Variant varg0, _Recordset __Recordset) throws ActiveXException, TypeMismatchException;
    Object WillChangeField(int i0, Object object0, Variant varg0, _Recordset __Recordset) throws ActiveXException, TypeMismatchException;
    Object WillChangeRecord(Object object0, int i0, Variant varg0, _Recordset __Recordset) throws ActiveXException, TypeMismatchException;
    Object WillChangeRecordset(Object object0, Variant varg0, _Recordset __Recordset) throws ActiveXException, TypeMismatchException;
    Object WillMove(Object object0, Variant varg0, _Recordset __Recordset) throws ActiveXException, TypeMismatchException;
}

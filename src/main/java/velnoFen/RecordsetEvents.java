/*
 * Declares eleven event callbacks, each taking a Variant and then a recordset as its last two
 * arguments, returning Object and able to throw ActiveXException or TypeMismatchException. Nothing
 * in this interface fixes when or in what order the callbacks arrive.
 */
package velnoFen;

import halcyon.rjax.ActiveXException;

import hs.types.TypeMismatchException;
import hs.types.Variant;

public interface RecordsetEvents {
    Object EndOfRecordset(Variant varg0, Variant varg1, _Recordset __Recordset) throws ActiveXException, TypeMismatchException;
    /**
     * The five ...Complete methods take an Error argument; the other six methods do not.
     */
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

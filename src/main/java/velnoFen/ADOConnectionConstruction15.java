/*
 * Declares a two-argument WrapDSOandSession call and two properties, DSO and Session. Each
 * property has a no-argument read and a read that takes a Variant argument, and neither has a
 * setter.
 */
package velnoFen;

import halcyon.rjax.ActiveXException;

import hs.types.IDispatch;
import hs.types.TypeMismatchException;
import hs.types.Variant;

public interface ADOConnectionConstruction15 extends IDispatch {

	public Object WrapDSOandSession(Object param1, Object param2) throws ActiveXException, TypeMismatchException;

	public Object getDSO() throws ActiveXException, TypeMismatchException;

	public Object getDSO(Variant param1) throws ActiveXException, TypeMismatchException;

	public Object getSession() throws ActiveXException, TypeMismatchException;

	public Object getSession(Variant param1) throws ActiveXException, TypeMismatchException;
}

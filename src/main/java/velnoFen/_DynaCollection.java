/*
 * Declares a collection contract whose Append, Delete and Refresh change or reload items, with a
 * Count property and a raw enumerator.
 */
package velnoFen;

import halcyon.rjax.ActiveXException;

import hs.types.IDispatch;
import hs.types.TypeMismatchException;

public  interface _DynaCollection extends  IDispatch  {

	public void Append(_DynaCollection Object)  throws ActiveXException;

	public void Delete(Object Index)  throws ActiveXException;

	public void Refresh()  throws ActiveXException;

	public Object _NewEnum() throws ActiveXException, TypeMismatchException;
	public int getCount() throws ActiveXException, TypeMismatchException;
}

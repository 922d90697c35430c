/*
 * Declares a collection of Error records on an ActiveX object: a count, lookup of one record by
 * index, clearing and refreshing the collection, and an enumerator object.
 */
package velnoFen;

import halcyon.rjax.ActiveXException;

import hs.types.IDispatch;
import hs.types.TypeMismatchException;

public interface Errors extends IDispatch
{
	// PROPERTIES
	public int getCount() throws ActiveXException, TypeMismatchException;;
	public Error getItem() throws ActiveXException, TypeMismatchException;;
	public Error getItem(Object Index) throws ActiveXException, TypeMismatchException;
	// FUNCTIONS
	public void Clear()throws ActiveXException;
	public void Refresh()throws ActiveXException;
	public Object _NewEnum() throws ActiveXException, TypeMismatchException;
}

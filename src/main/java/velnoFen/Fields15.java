/*
 * Read-only counterpart of Fields, with refresh, enumeration, count and item lookup but no Append
 * or Delete.
 */
package velnoFen;

import halcyon.rjax.ActiveXException;

import hs.types.IDispatch;
import hs.types.TypeMismatchException;

public interface Fields15 extends IDispatch {
	
	void Refresh() throws ActiveXException;
	Object _NewEnum() throws ActiveXException,TypeMismatchException;
	int getCount() throws ActiveXException,TypeMismatchException;
	Field getItem() throws ActiveXException,TypeMismatchException;
	Field getItem( Object Index) throws ActiveXException,TypeMismatchException;
}

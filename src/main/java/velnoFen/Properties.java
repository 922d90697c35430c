/*
 * Contract for a collection of Property objects: count, item lookup, enumeration and refresh. It
 * has no append or delete.
 */
package velnoFen;

import halcyon.rjax.ActiveXException;

import hs.types.IDispatch;
import hs.types.TypeMismatchException;



 
public interface Properties extends IDispatch {

	/**
	 * Returns the Property interface, so callers stay independent of the wrapper class.
	 */
	public Property getItem(java.lang.Object item)  throws ActiveXException, TypeMismatchException;

	public Property getItem()  throws ActiveXException, TypeMismatchException;
	
	
	public int getCount()  throws ActiveXException, TypeMismatchException;

	
	public java.lang.Object _NewEnum()  throws ActiveXException, TypeMismatchException;

	 
	public void Refresh()  throws ActiveXException;

	 
	 
}

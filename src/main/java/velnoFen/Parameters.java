/*
 * Contract for a collection of _Parameter objects: count, item lookup, enumeration, append, delete
 * and refresh.
 */
package velnoFen;

import halcyon.rjax.ActiveXException;

import hs.types.IDispatch;
import hs.types.TypeMismatchException;



 
public interface Parameters extends IDispatch {

	/**
	 * The key is passed on as an Object, so it may be an index or a name as the underlying object
	 * allows.
	 */
	public _Parameter getItem(java.lang.Object item)  throws ActiveXException, TypeMismatchException;

	public _Parameter getItem()  throws ActiveXException, TypeMismatchException;
	
	
	public int getCount()  throws ActiveXException, TypeMismatchException;

	
	public java.lang.Object _NewEnum()  throws ActiveXException, TypeMismatchException;

	 
	 
	public void Append(_Parameter param)  throws ActiveXException;

	 
	public void Refresh()  throws ActiveXException;

	 
	public void Delete(java.lang.Object obj)  throws ActiveXException;

	 
	 
}

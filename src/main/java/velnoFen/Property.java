/*
 * Contract for one property entry: attributes and value can be read and written, while name and
 * type can only be read.
 */
package velnoFen;

import halcyon.rjax.ActiveXException;

import hs.types.IDispatch;
import hs.types.TypeMismatchException;



 
public interface Property extends IDispatch 
{

	 
	/**
	 * Attributes is an int here, which matches the 32-bit read in PropertyImpl.
	 */
	int getAttributes() throws ActiveXException, TypeMismatchException;
	 
	 
	java.lang.String getName() throws ActiveXException, TypeMismatchException;
	 
	 
	java.lang.Object getType() throws ActiveXException, TypeMismatchException;
	 
	 
	java.lang.Object getValue() throws ActiveXException, TypeMismatchException;
	 
	 
	void setAttributes(int val) throws ActiveXException;
	 
	 
	void setValue(java.lang.Object val) throws ActiveXException;
	 
	 
	 
	 

}

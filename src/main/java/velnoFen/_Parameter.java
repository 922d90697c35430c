/*
 * Declares a parameter contract with a chunked append, getters and setters for name, type,
 * direction, size, precision, scale and value, and access to its properties collection and raw
 * ActiveX handle.
 */
package velnoFen;

import halcyon.rjax.ActiveX;
import halcyon.rjax.ActiveXException;

import hs.types.IDispatch;
import hs.types.TypeMismatchException;

public  interface _Parameter extends  IDispatch  {

	/**
	 * AppendChunk sends data piece by piece instead of replacing Value as a whole.
	 */
	public void AppendChunk(Object Val)  throws ActiveXException;

	public int getAttributes() throws ActiveXException, TypeMismatchException;
	public Object getDirection() throws ActiveXException, TypeMismatchException;
	public String getName() throws ActiveXException, TypeMismatchException;
	/**
	 * Scale and precision are byte-sized in both getter and setter.
	 */
	public byte getNumericScale() throws ActiveXException, TypeMismatchException;
	public byte getPrecision() throws ActiveXException, TypeMismatchException;
	public Properties getProperties() throws ActiveXException, TypeMismatchException;
	public Property getProperties(Object Index) throws ActiveXException, TypeMismatchException;
	public int getSize() throws ActiveXException, TypeMismatchException;
	public Object getType() throws ActiveXException, TypeMismatchException;
	public Object getValue() throws ActiveXException, TypeMismatchException;
	public void setAttributes(int lnewVal) throws ActiveXException;
	public void setDirection(Object newVal) throws ActiveXException;
	public void setName(String newVal) throws ActiveXException;
	public void setNumericScale(byte bnewVal) throws ActiveXException;
	public void setPrecision(byte bnewVal) throws ActiveXException;
	public void setSize(int lnewVal) throws ActiveXException;
	public void setType(Object newVal) throws ActiveXException;
	public void setValue(Object newVal) throws ActiveXException;
	/**
	 * Exposes the underlying handle so callers can pass this parameter's handle to other
	 * components.
	 */
	public ActiveX getActiveX();
}

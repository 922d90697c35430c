/*
 * Declares a narrower field view than Field: it has the same reads, but Value is the only property
 * with a setter, and there is no DataFormat access. Getters return int, byte, String, Object or a
 * Properties collection, and AppendChunk and GetChunk are kept.
 */
package velnoFen;

import halcyon.rjax.ActiveXException;

import hs.types.IDispatch;
import hs.types.TypeMismatchException;

public interface Field15 extends IDispatch
{
	// PROPERTIES
	public int getActualSize() throws ActiveXException, TypeMismatchException;;
	public int getAttributes() throws ActiveXException, TypeMismatchException;;
	public int getDefinedSize() throws ActiveXException, TypeMismatchException;;
	public String getName() throws ActiveXException, TypeMismatchException;;
	public Object getType() throws ActiveXException, TypeMismatchException;;
	public Object getValue() throws ActiveXException, TypeMismatchException;;
	/**
	 * Writing through this view is limited to Value; attributes, size, type, precision and scale
	 * can only be read.
	 */
	public void setValue(Object val) throws ActiveXException;;
	public byte getPrecision() throws ActiveXException, TypeMismatchException;;
	public byte getNumericScale() throws ActiveXException, TypeMismatchException;;
	public Properties getProperties() throws ActiveXException, TypeMismatchException;;
	public Object getOriginalValue() throws ActiveXException, TypeMismatchException;;
	public Object getUnderlyingValue() throws ActiveXException, TypeMismatchException;;
	// FUNCTIONS
	public void AppendChunk(Object Data)throws ActiveXException;
	public Object GetChunk(int Length) throws ActiveXException, TypeMismatchException;
}

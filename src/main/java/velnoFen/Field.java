/*
 * Declares the properties and chunk methods of one field on an ActiveX object, accessed through
 * typed getters and setters. Besides the value, the attributes, defined size, type, precision and
 * numeric scale can be set. The original and underlying values are read-only, and the property
 * collection comes back as a Properties object. AppendChunk takes an Object, while GetChunk takes
 * a length and returns an Object.
 */
package velnoFen;

import halcyon.rjax.ActiveXException;

import hs.types.IDispatch;
import hs.types.TypeMismatchException;

public interface Field extends IDispatch
{
	// PROPERTIES
	public int getActualSize() throws ActiveXException, TypeMismatchException;;
	public int getAttributes() throws ActiveXException, TypeMismatchException;;
	public void setAttributes(int FieldAttributeEnum) throws ActiveXException;
	public int getDefinedSize() throws ActiveXException, TypeMismatchException;;
	public void setDefinedSize(int Size) throws ActiveXException;;
	public String getName() throws ActiveXException, TypeMismatchException;;
	public Object getType() throws ActiveXException, TypeMismatchException;;
	public void setType(Object DataTypeEnum) throws ActiveXException;
	public Object getValue() throws ActiveXException, TypeMismatchException;;
	public void setValue(Object val) throws ActiveXException;;
	public byte getPrecision() throws ActiveXException, TypeMismatchException;;
	public void setPrecision(byte Precision) throws ActiveXException;;
	public byte getNumericScale() throws ActiveXException, TypeMismatchException;;
	public void setNumericScale(byte NumericScale) throws ActiveXException;;
	public Properties getProperties() throws ActiveXException, TypeMismatchException;;
	public Object getOriginalValue() throws ActiveXException, TypeMismatchException;;
	public Object getUnderlyingValue() throws ActiveXException, TypeMismatchException;;
	public Object getDataFormat() throws ActiveXException, TypeMismatchException;;
	/**
	 * Unlike the other writable properties, DataFormat is set through a method without the set
	 * prefix, so bean-style tools will not pair it with getDataFormat as one property.
	 */
	public void DataFormat(Object DataFormat)throws ActiveXException;
	// FUNCTIONS
	public void AppendChunk(Object Data)throws ActiveXException;
	public Object GetChunk(int Length) throws ActiveXException, TypeMismatchException;
}

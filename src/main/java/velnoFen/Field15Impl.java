/*
 * Implements Field15 by forwarding every call to the wrapped ActiveX object by name. Getters read
 * a property with a null argument array and convert the Variant to the declared return type: lVal
 * to int, bVal to byte, strVal to String, getData to Object, and activeX to a new PropertiesImpl
 * wrapper. setValue and the chunk methods first pack their single argument into a one-slot Variant
 * array. No values are cached.
 */
package velnoFen;

import halcyon.rjax.ActiveX;
import halcyon.rjax.ActiveXException;

import hs.types.IDispatchImpl;
import hs.types.TypeMismatchException;
import hs.types.Variant;
import hs.types.VariantHelper;

public class Field15Impl extends IDispatchImpl implements Field15
{
	// CONSTRUCTORS
	public Field15Impl(ActiveX activeXObject) throws ActiveXException
	{
		super(activeXObject);
	}
	// IMPLEMENTED - ACTIVEX INTERFACES
	// FUNCTIONS
	public void AppendChunk(Object Data) throws ActiveXException
	{
		Variant parms[] = new Variant[1];
		// Data of any Java type is wrapped with the flag false, and the Variant returned by
		// invokeMethod is not used.
		parms[0] = VariantHelper.wrapInVariant(Data,false);
		getActiveX().invokeMethod("AppendChunk",parms);
	}
	public Object GetChunk(int Length) throws ActiveXException, TypeMismatchException
	{
		Variant parms[] = new Variant[1];
		// The length goes in as an int Variant, and whatever comes back is returned as a raw
		// Object for the caller to cast.
		parms[0] = new Variant(Length,false);
		Variant variant = getActiveX().invokeMethod("GetChunk",parms);
		return variant.getData();
	}
	// UTILITY
	public void destroy() throws ActiveXException
	{
		getActiveX().destroyObject();
	}
	// PROPERTIES
	public int getActualSize() throws ActiveXException, TypeMismatchException
	{
		return getActiveX().getProperty("ActualSize",null).lVal();
	}
	public int getAttributes() throws ActiveXException, TypeMismatchException
	{
		return getActiveX().getProperty("Attributes",null).lVal();
	}
	public int getDefinedSize() throws ActiveXException, TypeMismatchException
	{
		return getActiveX().getProperty("DefinedSize",null).lVal();
	}
	public String getName() throws ActiveXException, TypeMismatchException
	{
		return getActiveX().getProperty("Name",null).strVal();
	}
	public byte getNumericScale() throws ActiveXException, TypeMismatchException
	{
		return getActiveX().getProperty("NumericScale",null).bVal();
	}
	public Object getOriginalValue() throws ActiveXException, TypeMismatchException
	{
		return getActiveX().getProperty("OriginalValue",null).getData();
	}
	public byte getPrecision() throws ActiveXException, TypeMismatchException
	{
		return getActiveX().getProperty("Precision",null).bVal();
	}
	public Properties getProperties() throws ActiveXException, TypeMismatchException
	{
		// Each call wraps the returned handle in a new PropertiesImpl, so repeated calls give
		// distinct wrapper objects.
		return new PropertiesImpl(getActiveX().getProperty("Properties",null).activeX());
	}
	public Object getType() throws ActiveXException, TypeMismatchException
	{
		return getActiveX().getProperty("Type",null).getData();
	}
	public Object getUnderlyingValue() throws ActiveXException, TypeMismatchException
	{
		return getActiveX().getProperty("UnderlyingValue",null).getData();
	}
	public Object getValue() throws ActiveXException, TypeMismatchException
	{
		return getActiveX().getProperty("Value",null).getData();
	}
	public void setValue(Object val) throws ActiveXException
	{
		Variant parms[] = new Variant[1];
		parms[0] = VariantHelper.wrapInVariant(val,false);
		getActiveX().setProperty("Value",parms);
	}
}

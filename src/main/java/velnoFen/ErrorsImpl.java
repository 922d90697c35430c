/*
 * Implements Errors over a wrapped ActiveX object. Clear, Refresh and _NewEnum invoke the member
 * of the same name with a null argument array, and Count is read as an int. An indexed lookup
 * wraps the returned object in a new ErrorImpl.
 */
package velnoFen;

import halcyon.rjax.ActiveX;
import halcyon.rjax.ActiveXException;

import hs.types.IDispatchImpl;
import hs.types.TypeMismatchException;
import hs.types.Variant;
import hs.types.VariantHelper;

public class ErrorsImpl extends IDispatchImpl implements Errors
{
	// CONSTRUCTORS
	public ErrorsImpl(ActiveX activeXObject) throws ActiveXException
	{
		super(activeXObject);
	}
	// IMPLEMENTED - ACTIVEX INTERFACES
	// FUNCTIONS
	public void Clear() throws ActiveXException
	{
		getActiveX().invokeMethod("Clear",null);
	}
	public void Refresh() throws ActiveXException
	{
		getActiveX().invokeMethod("Refresh",null);
	}
	public Object _NewEnum() throws ActiveXException, TypeMismatchException
	{
		Variant variant = getActiveX().invokeMethod("_NewEnum",null);
		return variant.getData();
	}
	// UTILITY
	public void destroy() throws ActiveXException
	{
		getActiveX().destroyObject();
	}
	// PROPERTIES
	public int getCount() throws ActiveXException, TypeMismatchException
	{
		return getActiveX().getProperty("Count",null).lVal();
	}
	public Error getItem() throws ActiveXException, TypeMismatchException
	{
		return null;
	}
	public Error getItem(Object Index) throws ActiveXException, TypeMismatchException
	{
		Variant parms[] = new Variant[1];
		// The index is taken as an Object of any Java type and wrapped with the flag false. Each
		// call builds a new ErrorImpl around the returned handle, so two lookups of the same index
		// give distinct wrappers.
		parms[0] = VariantHelper.wrapInVariant(Index,false);
		return new ErrorImpl(getActiveX().getProperty("Item",parms).activeX());
	}
}

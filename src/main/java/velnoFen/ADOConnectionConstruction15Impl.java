/*
 * Wraps an ActiveX object and forwards the WrapDSOandSession method call and the DSO and Session
 * property reads to it by name. Each returned Variant is unwrapped with getData(). The class
 * exposes no setters, and destroy() releases the wrapped object.
 */
package velnoFen;

import halcyon.rjax.ActiveX;
import halcyon.rjax.ActiveXException;

import hs.types.IDispatchImpl;
import hs.types.TypeMismatchException;
import hs.types.Variant;
import hs.types.VariantHelper;

public class ADOConnectionConstruction15Impl extends IDispatchImpl implements ADOConnectionConstruction15 {

	public ADOConnectionConstruction15Impl(ActiveX activeX) throws ActiveXException
	{
		super(activeX);
	}

	public Object WrapDSOandSession(Object argument0, Object argument1) throws ActiveXException, TypeMismatchException
	{
		// Each object is wrapped into a Variant in parameter order, so argument0 becomes the first
		// argument of the method call and argument1 the second.
		Variant arguments[] = { VariantHelper.wrapInVariant(argument0, false), VariantHelper.wrapInVariant(argument1, false) };

		return super.getActiveX().invokeMethod("WrapDSOandSession", arguments).getData();
	}

	public void destroy() throws ActiveXException
	{
		super.getActiveX().destroyObject();
	}

	public Object getDSO() throws ActiveXException, TypeMismatchException
	{
		return null;
	}

	public Object getDSO(Variant argument0) throws ActiveXException, TypeMismatchException
	{
			// The caller's Variant is forwarded as-is as the only argument of the DSO property
			// get.
			Variant arguments[] = { argument0 };

			return super.getActiveX().getProperty("DSO", arguments).getData();
	}

	public Object getSession() throws ActiveXException, TypeMismatchException
	{
		return null;
	}

	public Object getSession(Variant argument0) throws ActiveXException, TypeMismatchException
	{
			Variant arguments[] = { argument0 };

			// Reads Session the same way as DSO, with the caller's Variant as the single argument.
			return super.getActiveX().getProperty("Session", arguments).getData();
	}
}

/*
 * Implements Parameters over the underlying collection object held by IDispatchImpl. Each method
 * forwards to getActiveX(), either invoking a named method or reading a named property, and wraps
 * returned objects in Java types.
 */
package velnoFen;

import halcyon.rjax.ActiveX;
import halcyon.rjax.ActiveXException;

import hs.types.IDispatchImpl;
import hs.types.TypeMismatchException;
import hs.types.Variant;
import hs.types.VariantHelper;



public class ParametersImpl extends IDispatchImpl implements Parameters 
{
 
 
	public ParametersImpl(ActiveX activeX)  throws ActiveXException
	{
		super(activeX);
	}


	
	 
	public void Append(_Parameter param)  throws ActiveXException
	{
		Variant[] args = new Variant[1];
		// The parameter's underlying ActiveX object is passed, not the Java wrapper, so the
		// collection receives the bridged object.
		args[0] = VariantHelper.wrapInVariant(param.getActiveX(), false);
		super.getActiveX().invokeMethod("Append", args);
	}

	 
	public void Delete(java.lang.Object obj)  throws ActiveXException
	{
		Variant[] args = new Variant[1];
		args[0] = VariantHelper.wrapInVariant(obj, false);
		super.getActiveX().invokeMethod("Delete", args);
	}

	 
	public void Refresh()  throws ActiveXException
	{
		// A null argument array is used for calls that take no arguments.
		super.getActiveX().invokeMethod("Refresh", null);
	}

	 
	public java.lang.Object _NewEnum()  throws ActiveXException, TypeMismatchException 
	{
		Variant variant = super.getActiveX().invokeMethod("_NewEnum", null);
		// The enumerator comes back as raw Variant data with no wrapping.
		return variant.getData();
	}

	 
	public void destroy()  throws ActiveXException
	{
		super.getActiveX().destroyObject();
	}

	 
	public int getCount()  throws ActiveXException, TypeMismatchException 
	{
		Variant variant = super.getActiveX().getProperty("Count", null);
		return variant.lVal();
	}

	 
	public _Parameter getItem()  throws ActiveXException, TypeMismatchException 
	{
		// The no-argument overload returns null without contacting the collection.
		return null;
	}

	
	public _Parameter getItem(java.lang.Object item)  throws ActiveXException, TypeMismatchException 
	{
		Variant[] args = new Variant[1];
		args[0] = VariantHelper.wrapInVariant(item, false);
		// Item is read as a property with one argument, the key. The result's ActiveX object is
		// wrapped in _ParameterImpl rather than Parameter.
		Variant variant = super.getActiveX().getProperty("Item", args);
		return new _ParameterImpl(variant.activeX());
	}

	 
}

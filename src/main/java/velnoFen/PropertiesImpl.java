/*
 * Implements Properties by forwarding each call to the underlying collection object held by
 * IDispatchImpl. Item lookups wrap the returned object in a new PropertyImpl.
 */
package velnoFen;

import halcyon.rjax.ActiveX;
import halcyon.rjax.ActiveXException;

import hs.types.IDispatchImpl;
import hs.types.TypeMismatchException;
import hs.types.Variant;
import hs.types.VariantHelper;



public class PropertiesImpl extends IDispatchImpl implements Properties
{

 
	public PropertiesImpl(ActiveX activeX) throws ActiveXException
	{
		super(activeX);
	}

	 
	public void Refresh()  throws ActiveXException
	{
		// Refresh takes no arguments and its result is ignored.
		super.getActiveX().invokeMethod("Refresh", null);
	}

	 
	public java.lang.Object _NewEnum()  throws ActiveXException, TypeMismatchException 
	{
		Variant variant = super.getActiveX().invokeMethod("_NewEnum", null);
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

	 
	public Property getItem()  throws ActiveXException, TypeMismatchException 
	{
		// This overload returns null without contacting the collection.
		return null;
	}

	
	public Property getItem(java.lang.Object item)  throws ActiveXException, TypeMismatchException 
	{
		Variant[] args = new Variant[1];
		args[0] = VariantHelper.wrapInVariant(item, false);
		// The key is wrapped as the one argument of the Item property read. A new PropertyImpl is
		// created per lookup, so two lookups of the same key give distinct wrappers.
		Variant variant = super.getActiveX().getProperty("Item", args);
		return new PropertyImpl(variant.activeX());
	}

	 

}

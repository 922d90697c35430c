/*
 * Implements Property over the object held by IDispatchImpl. Each getter reads the named property
 * as a Variant and converts it, and each setter sends a one-element Variant array.
 */
package velnoFen;

import halcyon.rjax.ActiveX;
import halcyon.rjax.ActiveXException;

import hs.types.IDispatchImpl;
import hs.types.TypeMismatchException;
import hs.types.Variant;
import hs.types.VariantHelper;



public class PropertyImpl extends IDispatchImpl implements Property
{

	 
	public PropertyImpl(ActiveX activeX) throws ActiveXException
	{
		super(activeX);
	}

	
	 
	public void destroy()  throws ActiveXException
	{
		super.getActiveX().destroyObject();
	}

	 
	public int getAttributes()  throws ActiveXException, TypeMismatchException 
	{
		Variant variant = super.getActiveX().getProperty("Attributes", null);
		// lVal extracts a 32-bit int and may raise TypeMismatchException if the Variant holds
		// another type.
		return variant.lVal();
	}

	 
	public java.lang.String getName()  throws ActiveXException, TypeMismatchException 
	{
		Variant variant = super.getActiveX().getProperty("Name", null);
		return variant.strVal();
	}

	 
	public java.lang.Object getType()  throws ActiveXException, TypeMismatchException 
	{
		Variant variant = super.getActiveX().getProperty("Type", null);
		// Type is returned as the raw Variant data, with no conversion to a fixed Java type.
		return variant.getData();
	}

	 
	public java.lang.Object getValue()  throws ActiveXException, TypeMismatchException 
	{
		Variant variant = super.getActiveX().getProperty("Value", null);
		java.lang.Object obj = variant.getData();
		// A null value becomes "", matching Parameter.getValue, so callers do not receive null
		// from this getter.
		if (obj == null) obj = "";
		return obj;
	}

	 
	public void setAttributes(int val)  throws ActiveXException
	{
		Variant[] args = new Variant[1];
		// The int is wrapped directly, while setValue lets VariantHelper pick the Variant type
		// from the Object.
		args[0] = new Variant(val, false);
		super.getActiveX().setProperty("Attributes", args);
	}

	 
	public void setValue(java.lang.Object val)  throws ActiveXException
	{
		Variant[] args = new Variant[1];
		args[0] = VariantHelper.wrapInVariant(val, false);
		super.getActiveX().setProperty("Value", args);
	}

	 
	 
	 
	

}

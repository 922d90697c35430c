/*
 * Implements _Parameter by forwarding to the ActiveX handle kept by IDispatchImpl. Getters read
 * properties by name and convert the returned Variant with lVal, bVal or strVal, or return
 * getData() unconverted. Setters send a one-element Variant array. Typed values become Variants
 * directly, and Object values go through VariantHelper.wrapInVariant, which picks the type from
 * the Java object.
 */
package velnoFen;

import halcyon.rjax.ActiveX;
import halcyon.rjax.ActiveXException;

import hs.types.IDispatchImpl;
import hs.types.TypeMismatchException;
import hs.types.Variant;
import hs.types.VariantHelper;

public  class _ParameterImpl extends IDispatchImpl   implements _Parameter {


	public _ParameterImpl(ActiveX an_ActiveX) throws ActiveXException{

		super(an_ActiveX);
	}


	/**
	 * Val is wrapped by its runtime type, so a byte array and a String may reach the component as
	 * different Variant types.
	 */
	public void AppendChunk(Object Val) throws ActiveXException {

		Variant[] param =
			{
				VariantHelper.wrapInVariant(Val,false)
			};
		super.getActiveX().invokeMethod("AppendChunk", param);

	}

	public void destroy() throws ActiveXException
	{



		super.getActiveX().destroyObject();
	}
	public int getAttributes() throws ActiveXException, TypeMismatchException
	{
		Variant result = super.getActiveX().getProperty("Attributes", null);
		return result.lVal();
	}

	public Object getDirection() throws ActiveXException, TypeMismatchException
	{
		Variant result = super.getActiveX().getProperty("Direction", null);
		return result.getData();
	}

	public String getName() throws ActiveXException, TypeMismatchException
	{
		Variant result = super.getActiveX().getProperty("Name", null);
		return result.strVal();
	}

	/**
	 * bVal() reads the result as a byte, so the value must fit Java's signed range of -128 to 127
	 * as it comes back.
	 */
	public byte getNumericScale() throws ActiveXException, TypeMismatchException
	{
		Variant result = super.getActiveX().getProperty("NumericScale", null);
		return result.bVal();
	}

	public byte getPrecision() throws ActiveXException, TypeMismatchException
	{
		Variant result = super.getActiveX().getProperty("Precision", null);
		return result.bVal();
	}

	public Properties getProperties() throws ActiveXException, TypeMismatchException
	{
		Variant result = super.getActiveX().getProperty("Properties", null);
		return new PropertiesImpl(result.activeX());
	}

	/**
	 * Refetches and rewraps the Properties collection on every call, then looks up ErrorsIndex
	 * through getItem.
	 */
	public Property getProperties(Object ErrorsIndex  ) throws ActiveXException, TypeMismatchException 
	{
		Variant result = super.getActiveX().getProperty("Properties", null);
		return new PropertiesImpl(result.activeX()).getItem(ErrorsIndex);
	}

	public int getSize() throws ActiveXException, TypeMismatchException
	{
		Variant result = super.getActiveX().getProperty("Size", null);
		return result.lVal();
	}

	public Object getType() throws ActiveXException, TypeMismatchException
	{
		Variant result = super.getActiveX().getProperty("Type", null);
		return result.getData();
	}

	/**
	 * Value is returned raw from getData(), so its Java type depends on what the component stored.
	 */
	public Object getValue() throws ActiveXException, TypeMismatchException
	{
		Variant result = super.getActiveX().getProperty("Value", null);
		return result.getData();
	}


	public void setAttributes(int lnewVal) throws ActiveXException
	{
		Variant[] param =
		{
			new Variant(lnewVal,false)

		};
		super.getActiveX().setProperty("Attributes", param);
	}

	public void setDirection(Object newVal) throws ActiveXException
	{
		Variant[] param =
		{
			VariantHelper.wrapInVariant(newVal,false)

		};
		super.getActiveX().setProperty("Direction", param);
	}

	public void setName(String newVal) throws ActiveXException
	{
		Variant[] param =
		{
			new Variant(newVal,false)

		};
		super.getActiveX().setProperty("Name", param);
	}

	/**
	 * The byte goes into a Variant built directly from it, matching the byte read back by
	 * getNumericScale.
	 */
	public void setNumericScale(byte bnewVal) throws ActiveXException
	{
		Variant[] param =
		{
			new Variant(bnewVal,false)

		};
		super.getActiveX().setProperty("NumericScale", param);
	}

	public void setPrecision(byte bnewVal) throws ActiveXException
	{
		Variant[] param =
		{
			new Variant(bnewVal,false)

		};
		super.getActiveX().setProperty("Precision", param);
	}

	public void setSize(int lnewVal) throws ActiveXException
	{
		Variant[] param =
		{
			new Variant(lnewVal,false)

		};
		super.getActiveX().setProperty("Size", param);
	}

	public void setType(Object newVal) throws ActiveXException
	{
		Variant[] param =
		{
			VariantHelper.wrapInVariant(newVal,false)

		};
		super.getActiveX().setProperty("Type", param);
	}

	/**
	 * The Variant type of Value is chosen by wrapInVariant from newVal's runtime class.
	 */
	public void setValue(Object newVal) throws ActiveXException
	{
		Variant[] param =
		{
			VariantHelper.wrapInVariant(newVal,false)

		};
		super.getActiveX().setProperty("Value", param);
	}


}

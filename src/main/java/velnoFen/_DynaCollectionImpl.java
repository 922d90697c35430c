/*
 * Implements _DynaCollection by forwarding each call by name to the ActiveX handle held by
 * IDispatchImpl. Results are converted from the returned Variant.
 */
package velnoFen;

import halcyon.rjax.ActiveX;
import halcyon.rjax.ActiveXException;

import hs.types.IDispatch;
import hs.types.IDispatchImpl;
import hs.types.TypeMismatchException;
import hs.types.Variant;
import hs.types.VariantHelper;

public  class _DynaCollectionImpl extends IDispatchImpl   implements _DynaCollection {


	public _DynaCollectionImpl(ActiveX an_ActiveX) throws ActiveXException{

		super(an_ActiveX);
	}


	/**
	 * The cast cannot fail because _DynaCollection extends IDispatch. The item's underlying
	 * handle, not the Java wrapper, is what gets wrapped and sent.
	 */
	public void Append(_DynaCollection Object) throws ActiveXException {

		Variant[] param =
			{
				VariantHelper.wrapInVariant(((IDispatch)Object).getActiveX(),false)
			};
		super.getActiveX().invokeMethod("Append", param);

	}

	public void Delete(Object Index) throws ActiveXException {

		Variant[] param =
			{
				VariantHelper.wrapInVariant(Index,false)
			};
		super.getActiveX().invokeMethod("Delete", param);

	}

	public void Refresh() throws ActiveXException {

		super.getActiveX().invokeMethod("Refresh", null);

	}

	/**
	 * The enumerator is returned as the raw object from getData(), with no wrapping or conversion.
	 */
	public Object _NewEnum() throws ActiveXException, TypeMismatchException
	{
		Variant result = super.getActiveX().invokeMethod("_NewEnum", null);

		return result.getData();
	}

	public void destroy() throws ActiveXException
	{



		// Releases only this collection's handle.
		super.getActiveX().destroyObject();
	}
	public int getCount() throws ActiveXException, TypeMismatchException
	{
		Variant result = super.getActiveX().getProperty("Count", null);
		return result.lVal();
	}



}

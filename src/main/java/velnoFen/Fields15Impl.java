/*
 * Implements Fields15 by forwarding to an ActiveX handle. Count and Item are read as properties,
 * and Refresh and _NewEnum are invoked as methods with no arguments. destroy releases the remote
 * object.
 */
package velnoFen;

import halcyon.rjax.ActiveX;
import halcyon.rjax.ActiveXException;

import hs.types.IDispatchImpl;
import hs.types.TypeMismatchException;
import hs.types.Variant;
import hs.types.VariantHelper;

public class Fields15Impl extends IDispatchImpl implements Fields15 {

	public Fields15Impl(ActiveX ax) throws ActiveXException{
		super(ax);
	}
		
	public void Refresh() throws ActiveXException{
		super.getActiveX().invokeMethod("Refresh",null);
	}
	
	
	public Object _NewEnum() throws ActiveXException,TypeMismatchException{
		// The enumerator variant's data is returned unconverted.
		return super.getActiveX().invokeMethod("_NewEnum",null).getData();
	}
	
	public void destroy() throws ActiveXException{
		super.getActiveX().destroyObject();
	}
	
	public int getCount() throws ActiveXException,TypeMismatchException{
		return super.getActiveX().getProperty("Count",null).lVal();
	}

	// No-argument accessor for the Item bean property; always null

	public Field getItem() throws ActiveXException,TypeMismatchException{
		return null;
	}
	
	
	public Field getItem( Object index) throws ActiveXException,TypeMismatchException{
		
		Variant[] args = new Variant[1];
		
		args[0] = VariantHelper.wrapInVariant(index,false);
				
		// A new FieldImpl is built on every lookup, so two lookups of the same key give distinct
		// wrappers around the returned objects.
		return new FieldImpl(super.getActiveX().getProperty("Item",args).activeX());
	}
}

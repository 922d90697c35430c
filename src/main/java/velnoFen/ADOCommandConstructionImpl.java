/*
 * Wraps an ActiveX object and forwards OLEDBCommand reads and writes to it by property name,
 * unwrapping each returned Variant with getData(); destroy() releases the wrapped object.
 */
package velnoFen;

import halcyon.rjax.ActiveX;
import halcyon.rjax.ActiveXException;

import hs.types.IDispatchImpl;
import hs.types.TypeMismatchException;
import hs.types.Variant;
import hs.types.VariantHelper;

public class ADOCommandConstructionImpl extends IDispatchImpl implements ADOCommandConstruction {

	public ADOCommandConstructionImpl(ActiveX activeX) throws ActiveXException
	{
		super(activeX);
	}

	public void destroy() throws ActiveXException
	{
		super.getActiveX().destroyObject();
	}

	public Object getOLEDBCommand() throws ActiveXException, TypeMismatchException
	{
		return null;
	}

	public Object getOLEDBCommand(Variant argument0) throws ActiveXException, TypeMismatchException
	{
			// The caller's Variant is passed through unchanged as the single argument of the
			// property get.
			Variant arguments[] = { argument0 };

			return super.getActiveX().getProperty("OLEDBCommand", arguments).getData();
	}

	public Object setOLEDBCommand(Object argument0) throws ActiveXException, TypeMismatchException
	{
		Variant arguments[] = { VariantHelper.wrapInVariant(argument0, false) };
		super.getActiveX().setProperty("OLEDBCommand", arguments);
		// The property is read back after the write, so the caller receives the value the object
		// reports now rather than the argument it passed in.
		return super.getActiveX().getProperty("OLEDBCommand").getData();
	}
}

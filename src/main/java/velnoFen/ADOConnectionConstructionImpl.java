/*
 * Wraps an ActiveX object for the member-less connection interface and adds only destroy(), which
 * releases the wrapped object through destroyObject().
 */
package velnoFen;

import halcyon.rjax.ActiveX;
import halcyon.rjax.ActiveXException;

import hs.types.IDispatchImpl;

public class ADOConnectionConstructionImpl extends IDispatchImpl implements ADOConnectionConstruction {

	public ADOConnectionConstructionImpl(ActiveX activeX) throws ActiveXException
	{
		super(activeX);
	}

	public void destroy() throws ActiveXException
	{
		super.getActiveX().destroyObject();
	}
}

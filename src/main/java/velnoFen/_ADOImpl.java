/*
 * Implements _ADO over a wrapped ActiveX. Each getProperties call reads the remote "Properties"
 * property with no arguments and wraps the returned Variant's ActiveX in a new PropertiesImpl.
 */
package velnoFen;

import halcyon.rjax.ActiveX;
import halcyon.rjax.ActiveXException;

import hs.types.IDispatchImpl;
import hs.types.TypeMismatchException;
import hs.types.Variant;

public class _ADOImpl extends IDispatchImpl implements _ADO {
    public _ADOImpl(ActiveX activeX) throws ActiveXException {
        super(activeX);
    }

    public void destroy() throws ActiveXException {
        super.getActiveX().destroyObject();
    }


    public Properties getProperties() throws ActiveXException, TypeMismatchException {
        Variant variant = super.getActiveX().getProperty("Properties", null);
        
        return new PropertiesImpl(variant.activeX());
    }
}

/*
 * Implements the collection contract by forwarding each call by name to the ActiveX object held by
 * IDispatchImpl. Refresh and _NewEnum are method invocations with no arguments, and Count is a
 * property read converted with lVal.
 */
package velnoFen;

import halcyon.rjax.ActiveX;
import halcyon.rjax.ActiveXException;

import hs.types.IDispatchImpl;
import hs.types.TypeMismatchException;
import hs.types.Variant;

public class _CollectionImpl extends IDispatchImpl implements _Collection {

    public _CollectionImpl(ActiveX _x)
        throws ActiveXException
    {
        super(_x);
    }

    public void Refresh() throws ActiveXException {
         super.getActiveX().invokeMethod("Refresh", null);
    }

    public Object _NewEnum() throws ActiveXException, TypeMismatchException {
        Variant _result = super.getActiveX().invokeMethod("_NewEnum", null);
        // The enumerator is returned as the raw Variant payload and is not wrapped in a typed
        // class.
        return _result.getData();
    }

    public void destroy() throws ActiveXException {
        super.getActiveX().destroyObject();
    }

    public int getCount() throws ActiveXException, TypeMismatchException {
         Variant _result = super.getActiveX().getProperty("Count", null);
        return _result.lVal();
    }

}

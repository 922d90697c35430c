/*
 * Declares a dispatch-based collection that can be refreshed, report its item count and hand out
 * its enumerator object.
 */
package velnoFen;

import halcyon.rjax.ActiveXException;

import hs.types.IDispatch;
import hs.types.TypeMismatchException;

public interface _Collection extends IDispatch {

    public void Refresh()
      throws ActiveXException;

    public int getCount()
      throws ActiveXException, TypeMismatchException;

    public Object _NewEnum()
      throws ActiveXException, TypeMismatchException;
}

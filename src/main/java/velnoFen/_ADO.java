/*
 * Dispatch interface whose only member, getProperties, returns a Properties object.
 */
package velnoFen;

import halcyon.rjax.ActiveXException;

import hs.types.IDispatch;
import hs.types.TypeMismatchException;

public interface _ADO extends IDispatch {
    Properties getProperties() throws ActiveXException, TypeMismatchException;
}

/*
 * Declares a dispatch interface that adds no members to IDispatch.
 */
package velnoFen;

import hs.types.IDispatch;

public interface ADOConnectionConstruction extends IDispatch {
}

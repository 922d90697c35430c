/*
 * Declares the dispatch contract for one OLEDBCommand property: a no-argument read, a read that
 * takes a Variant argument, and a write that returns an Object.
 */
package velnoFen;

import halcyon.rjax.ActiveXException;

import hs.types.IDispatch;
import hs.types.TypeMismatchException;
import hs.types.Variant;

public interface ADOCommandConstruction extends IDispatch {

	public Object getOLEDBCommand() throws ActiveXException, TypeMismatchException;

	public Object getOLEDBCommand(Variant param1) throws ActiveXException, TypeMismatchException;

	public Object setOLEDBCommand(Object param1) throws ActiveXException, TypeMismatchException;
}

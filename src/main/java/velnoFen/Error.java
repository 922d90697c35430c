/*
 * Declares the read-only properties of one error record on an ActiveX object: descriptive strings,
 * numeric codes and the SQL state, each read by a getter that may throw ActiveXException or
 * TypeMismatchException.
 */
package velnoFen;

import halcyon.rjax.ActiveXException;

import hs.types.IDispatch;
import hs.types.TypeMismatchException;

public interface Error extends IDispatch
{
	// PROPERTIES
	public String getDescription() throws ActiveXException, TypeMismatchException;;
	public int getHelpContext() throws ActiveXException, TypeMismatchException;;
	public String getHelpFile() throws ActiveXException, TypeMismatchException;;
	public int getNativeError() throws ActiveXException, TypeMismatchException;;
	public int getNumber() throws ActiveXException, TypeMismatchException;;
	public String getSQLState() throws ActiveXException, TypeMismatchException;;
	public String getSource() throws ActiveXException, TypeMismatchException;;
}

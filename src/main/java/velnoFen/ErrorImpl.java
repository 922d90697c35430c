/*
 * Implements Error by reading each property by name from the wrapped ActiveX object and converting
 * the returned Variant: strVal for text properties, lVal for numeric ones. Nothing is cached, so
 * every getter makes a fresh call.
 */
package velnoFen;

import halcyon.rjax.ActiveX;
import halcyon.rjax.ActiveXException;

import hs.types.IDispatchImpl;
import hs.types.TypeMismatchException;

public class ErrorImpl extends IDispatchImpl implements Error
{
	// CONSTRUCTORS
	public ErrorImpl(ActiveX activeXObject) throws ActiveXException
	{
		super(activeXObject);
	}
	// IMPLEMENTED - ACTIVEX INTERFACES
	public void destroy() throws ActiveXException
	{
		getActiveX().destroyObject();
	}
	public String getDescription() throws ActiveXException, TypeMismatchException
	{
		// The property name string must match the ActiveX member exactly; null is passed as the
		// argument array because these properties take no index.
		return getActiveX().getProperty("Description",null).strVal();
	}
	public int getHelpContext() throws ActiveXException, TypeMismatchException
	{
		return getActiveX().getProperty("HelpContext",null).lVal();
	}
	public String getHelpFile() throws ActiveXException, TypeMismatchException
	{
		return getActiveX().getProperty("HelpFile",null).strVal();
	}
	public int getNativeError() throws ActiveXException, TypeMismatchException
	{
		return getActiveX().getProperty("NativeError",null).lVal();
	}
	public int getNumber() throws ActiveXException, TypeMismatchException
	{
		return getActiveX().getProperty("Number",null).lVal();
	}
	public String getSQLState() throws ActiveXException, TypeMismatchException
	{
		return getActiveX().getProperty("SQLState",null).strVal();
	}
	public String getSource() throws ActiveXException, TypeMismatchException
	{
		return getActiveX().getProperty("Source",null).strVal();
	}
}

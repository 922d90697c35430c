/*
 * Forwards each connection event to a wrapped ActiveX object by name. Every event method packs its
 * Java arguments into a Variant array in declaration order, calls invokeMethod with the event's
 * name, and returns the raw data of the Variant that comes back. Object arguments are unwrapped to
 * their ActiveX handles with getActiveX and rewrapped with the flag true. Int arguments become new
 * Variants with the flag false. Arguments already typed as Variant go into the array as received.
 * The only state is the ActiveX object given to the constructor, which destroy hands to
 * destroyObject.
 */
package velnoFen;

import halcyon.rjax.ActiveX;
import halcyon.rjax.ActiveXException;

import hs.types.IDispatchImpl;
import hs.types.TypeMismatchException;
import hs.types.Variant;
import hs.types.VariantHelper;

/**
 * Implements ConnectionEventsVt; IDispatchImpl holds the ActiveX handle, and every method here
 * reads it back through getActiveX.
 */
public class ConnectionEventsVtImpl extends IDispatchImpl implements ConnectionEventsVt
{
	// CONSTRUCTORS
	public ConnectionEventsVtImpl(ActiveX activeXObject) throws ActiveXException
	{
		super(activeXObject);
	}
	// IMPLEMENTED - ACTIVEX INTERFACES
	// FUNCTIONS
	public Object BeginTransComplete(int transactionLevel, Error FError, Variant adStatus, _Connection pConnection) throws ActiveXException, TypeMismatchException
	{
		// Slot order follows the Java parameter order. For example, transactionLevel 2 goes in
		// slot 0 and pConnection's handle in slot 3. The callee takes arguments by position, so
		// reordering these lines changes the meaning of the call.
		Variant parms[] = new Variant[4];
		parms[0] = new Variant(transactionLevel,false);
		// A null FError throws NullPointerException here, before any ActiveX call is made; the
		// same holds for every object argument in this class.
		parms[1] = VariantHelper.wrapInVariant(FError.getActiveX(), true);
		// adStatus goes in as the caller's own Variant object; it is not rebuilt here.
		parms[2] = adStatus;
		parms[3] = VariantHelper.wrapInVariant(pConnection.getActiveX(), true);
		// The event name string must match the member the ActiveX object exposes, and getData
		// hands back a plain Object that callers cast themselves.
		Variant variant = getActiveX().invokeMethod("BeginTransComplete",parms);
		return variant.getData();
	}
	public Object CommitTransComplete(Error pError, Variant adStatus, _Connection pConnection) throws ActiveXException, TypeMismatchException
	{
		Variant parms[] = new Variant[3];
		parms[0] = VariantHelper.wrapInVariant(pError.getActiveX(), true);
		parms[1] = adStatus;
		parms[2] = VariantHelper.wrapInVariant(pConnection.getActiveX(), true);
		Variant variant = getActiveX().invokeMethod("CommitTransComplete",parms);
		return variant.getData();
	}
	public Object ConnectComplete(Error pError, Variant adStatus, _Connection pConnection) throws ActiveXException, TypeMismatchException
	{
		Variant parms[] = new Variant[3];
		parms[0] = VariantHelper.wrapInVariant(pError.getActiveX(), true);
		parms[1] = adStatus;
		parms[2] = VariantHelper.wrapInVariant(pConnection.getActiveX(), true);
		Variant variant = getActiveX().invokeMethod("ConnectComplete",parms);
		return variant.getData();
	}
	public Object Disconnect(Variant adStatus, _Connection pConnection) throws ActiveXException, TypeMismatchException
	{
		Variant parms[] = new Variant[2];
		parms[0] = adStatus;
		parms[1] = VariantHelper.wrapInVariant(pConnection.getActiveX(), true);
		Variant variant = getActiveX().invokeMethod("Disconnect",parms);
		return variant.getData();
	}
	public Object ExecuteComplete(int RecordsAffected, Error pError, Variant adStatus, _Command pCommand, _Recordset pRecordset, _Connection pConnection) throws ActiveXException, TypeMismatchException
	{
		// There are six slots: the int count first, then error, status, command, recordset and
		// connection. pCommand and pRecordset are dereferenced too, so all four object arguments
		// must be non-null.
		Variant parms[] = new Variant[6];
		parms[0] = new Variant(RecordsAffected,false);
		parms[1] = VariantHelper.wrapInVariant(pError.getActiveX(), true);
		parms[2] = adStatus;
		parms[3] = VariantHelper.wrapInVariant(pCommand.getActiveX(), true);
		parms[4] = VariantHelper.wrapInVariant(pRecordset.getActiveX(), true);
		parms[5] = VariantHelper.wrapInVariant(pConnection.getActiveX(), true);
		Variant variant = getActiveX().invokeMethod("ExecuteComplete",parms);
		return variant.getData();
	}
	public Object InfoMessage(Error pError, Variant adStatus, _Connection pConnection) throws ActiveXException, TypeMismatchException
	{
		Variant parms[] = new Variant[3];
		parms[0] = VariantHelper.wrapInVariant(pError.getActiveX(), true);
		parms[1] = adStatus;
		parms[2] = VariantHelper.wrapInVariant(pConnection.getActiveX(), true);
		Variant variant = getActiveX().invokeMethod("InfoMessage",parms);
		return variant.getData();
	}
	public Object RollbackTransComplete(Error pError, Variant adStatus, _Connection pConnection) throws ActiveXException, TypeMismatchException
	{
		Variant parms[] = new Variant[3];
		parms[0] = VariantHelper.wrapInVariant(pError.getActiveX(), true);
		parms[1] = adStatus;
		parms[2] = VariantHelper.wrapInVariant(pConnection.getActiveX(), true);
		Variant variant = getActiveX().invokeMethod("RollbackTransComplete",parms);
		return variant.getData();
	}
	public Object WillConnect(Variant connectionString, Variant userID, Variant Password, Variant Options, Variant adStatus, _Connection pConnection) throws ActiveXException, TypeMismatchException
	{
		// All five leading arguments are already Variants and pass through as given; only the
		// connection needs unwrapping, into slot 5.
		Variant parms[] = new Variant[6];
		parms[0] = connectionString;
		parms[1] = userID;
		parms[2] = Password;
		parms[3] = Options;
		parms[4] = adStatus;
		parms[5] = VariantHelper.wrapInVariant(pConnection.getActiveX(), true);
		Variant variant = getActiveX().invokeMethod("WillConnect",parms);
		return variant.getData();
	}
	public Object WillExecute(Variant Source, Variant CursorType, Variant LockType, Variant Options, Variant adStatus, _Command pCommand, _Recordset pRecordset, _Connection pConnection) throws ActiveXException, TypeMismatchException
	{
		// There are eight slots: the five Variants as given in slots 0 to 4, then the command,
		// recordset and connection handles in slots 5, 6 and 7.
		Variant parms[] = new Variant[8];
		parms[0] = Source;
		parms[1] = CursorType;
		parms[2] = LockType;
		parms[3] = Options;
		parms[4] = adStatus;
		parms[5] = VariantHelper.wrapInVariant(pCommand.getActiveX(), true);
		parms[6] = VariantHelper.wrapInVariant(pRecordset.getActiveX(), true);
		parms[7] = VariantHelper.wrapInVariant(pConnection.getActiveX(), true);
		Variant variant = getActiveX().invokeMethod("WillExecute",parms);
		return variant.getData();
	}
	// UTILITY
	public void destroy() throws ActiveXException
	{
		// Calls destroyObject on the same handle that every event method above reaches through
		// getActiveX.
		getActiveX().destroyObject();
	}
}

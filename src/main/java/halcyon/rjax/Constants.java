/*
 * Defines the byte codes that label request and message kinds, member kinds and access modes as
 * numbered constants shared across the package.
 */
package halcyon.rjax;

public class Constants {
	
	/**
	 * These four are protected and not final, so only the package and subclasses see them and
	 * their values can be reassigned at run time; the public codes that follow are final.
	 */
	protected static byte RJAX_ERROR = 0;
	protected static byte RJAX_OBJECTCREATED = 1;
	protected static byte RJAX_RESULTARRIVAL = 2;
	protected static byte RJAX_REQUESTSEND = 3;
	/**
	 * The public codes continue the count from 4, keeping every value within the range of a byte.
	 */
	public final static byte OLE_CREATE_S = 4;
	public final static byte OLE_DESTROY = 5;
	public final static byte OLE_METHOD_S = 6;
	public final static byte OLE_SET_PROP_S_O = 7;
	public final static byte OLE_GET_PROP_S = 8;
	public final static byte DLL_SUB = 9;
	public final static byte DLL_FUNC = 10;
	public final static byte OLE_AUTOMATION_OBJECT_LIST = 11;
	public final static byte OLE_ACTIVEX_INFO = 12;
	public final static byte CLOSE_SESSION = 13;
	public final static byte LOCAL_OBJECT = 14;
	public final static byte LOCAL_OBJECT_CHILD = 15;
	public final static byte GLOBAL_OBJECT = 16;
	public final static byte GLOBAL_OBJECT_CHILD = 17;
	public final static byte DEFAULT_OBJECT = 18;
	public final static byte PWDUID_CHECK = 19;
	public final static byte ADD_ACTIVEX_EVENT = 20;
	public final static byte REMOVE_ACTIVEX_EVENT = 21;
	public final static byte ACTIVEX_EVENT = 22;
	public final static byte ACTIVEX_QINTERFACE = 23;
	public final static byte ACTIVEX_VALID = 24;

	/**
	 * Access modes are declared short rather than byte but keep the same running count.
	 */
	public final static short READ_ONLY = 25;
	public final static short WRITE_ONLY = 26;

	
	public final static byte PROPERTY_PUT = 27;
	public final static byte PROPERTY_GET = 28;
	public final static byte FUNCTION = 29;
	
	public final static byte RMI_OBJ_DESTROYED = 30;

	public final static byte MTS_CREATE_OBJECT = 31;
	public final static byte MTS_ABORT = 32;
	public final static byte MTS_COMMIT = 33;
	public final static byte MTS_NEW_TRANSACTION = 34;
	public final static byte MTS_DISTROY = 35;

	public final static byte CREATE_WINDOW = 36;
	public final static byte SHOW_WINDOW = 37;
	public final static byte DISTROY_WINDOW = 38;
	public final static byte DISTROY_CONTROL = 39;
	public final static byte WINDOW_CREATE_CONTROL = 40;
	public final static byte WINDOW_MOVE = 41;
	public final static byte MOVE_CONTROL = 42;

	public final static byte DEFAULT_MEMBER = 42;
	
}

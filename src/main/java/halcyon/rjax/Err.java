/*
 * Lists the numeric error and status codes used across the package as byte constants running from
 * 0 to 110. The groups follow the naming of the COM error families: general failures, then DISP_E
 * dispatch errors, CO_E runtime errors, E_ generic results and TYPE_E type library errors. The
 * numbers are small indexes of this package, not the HRESULT values that go with those names.
 */
package halcyon.rjax;

public class Err {
	/**
	 * Zero means the object was not created, not success, so callers must compare with SUCCESS
	 * rather than test for zero.
	 */
	public final static byte OBJECT_NOT_CREATED = 0;
	public final static byte ERROR_IN_CREATING_OBJECT = 1;
	public final static byte METHOD_NOT_FOUND = 2;
	public final static byte METHOD_EXECUTION_ERROR = 3;
	public final static byte SERVICE_NOT_FOUND = 4;
	public final static byte ERROR_GETTING_PROPERTY = 5;
	public final static byte ERROR_SETTING_PROPERTY = 6;
	public final static byte ERROR_IN_PARAMETER = 7;
	public final static byte ERROR_SETTING_FIELD = 8;
	public final static byte CLASS_INSTANTIATION_EXCEPTION = 9;
	public final static byte CLASS_ILLEGAL_ACCESS_EXCEPTION = 10;
	public final static byte CLASS_NOT_FOUND_EXCEPTION = 11;
	/**
	 * SUCCESS sits inside the error range at 12, so the outcome of a call is one code from this
	 * list whether it worked or failed.
	 */
	public final static byte SUCCESS = 12;
	public final static byte INVALID_PARAM = 13;
	public final static byte SERVER_NOT_SET = 14;
	public final static byte REGISTRY_CONTACT_FAILED = 15;
	public final static byte MALFORMED_URL_EXCEPTION = 16;
	public final static byte HOST_NOT_FOUND = 17;
	public final static byte ADAPTER_NOT_FOUND = 18;
	public final static byte INVALID_ADAPTER = 19;
	public final static byte NOT_BOUND_EXCEPTION = 20;
	public final static byte REMOTE_EXCEPTION = 21;
	public final static byte CLASS_CASTING_EXCEPTION = 22;
	public final static byte REGISTRY_READING_ERROR = 23;
	public final static byte QUOTA_EXCEEDED = 24;
	public final static byte OBJECT_NOT_FOUND = 25;
	public final static byte DIR_NOT_FOUND = 26;
	public final static byte COMMUNICATION_ERROR = 27;
	public final static byte PARAM_NOT_SUPPORTED = 28;
	public final static byte OBJECT_PARAM_NOT_FOUND = 29;
	public final static byte UNKNOWN_VALUE_IN_PARAM = 30;
	public final static byte NULL_ACTIVEX_INFO = 31;
	public final static byte FILE_ALREADY_EXISTS = 32;
	public final static byte ERROR_IN_CREATING_FILE = 33;

	/**
	 * Codes 34 to 42 cover login, server, rights and license failures.
	 */
	public final static byte INVALID_PWD = 34;
	public final static byte INVALID_UID = 35;
	public final static byte SERVER_ERROR = 36;	
	public final static byte UNEXPECTED_REQUEST = 37;
	public final static byte SERVER_ALREADY_STARTED = 38;
	public final static byte BIND_EXCEPTION = 39;
	public final static byte NULL_VALUE = 40;
	public final static byte RIGHTS_NOT_AVAILABLE = 41;
	public final static byte INVALID_LICENSE = 42;
	/**
	 * The DISP_E codes carry the names of the dispatch errors an automation call can report;
	 * UNKNOWN_ERROR at 60 closes this group.
	 */
	public final static byte DISP_E_UNKNOWNINTERFACE = 43;	
	public final static byte DISP_E_MEMBERNOTFOUND = 44;	
	public final static byte DISP_E_PARAMNOTFOUND = 45;	
	public final static byte DISP_E_TYPEMISMATCH = 46;	
	public final static byte DISP_E_UNKNOWNNAME = 47;	
	public final static byte DISP_E_NONAMEDARGS = 48;	
	public final static byte DISP_E_BADVARTYPE = 49;
	public final static byte DISP_E_EXCEPTION = 50;
	public final static byte DISP_E_OVERFLOW = 51;
	public final static byte DISP_E_BADINDEX = 52;
	public final static byte DISP_E_UNKNOWNLCID = 53;
	/**
	 * The count skips 54 here, so no code in this class has that value.
	 */
	public final static byte DISP_E_ARRAYISLOCKED = 55;
	public final static byte DISP_E_BADPARAMCOUNT = 56;
	public final static byte DISP_E_PARAMNOTOPTIONAL = 57;
	public final static byte DISP_E_BADCALLEE = 58;
	public final static byte DISP_E_NOTACOLLECTION = 59;
	public final static byte UNKNOWN_ERROR = 60;

	/**
	 * CO_E codes name runtime startup, class registration and object connection failures, and two
	 * transaction abort codes follow them.
	 */
	public final static byte CO_E_NOTINITIALIZED = 61;
	public final static byte CO_E_ALREADYINITIALIZED = 62;
	public final static byte CO_E_CANTDETERMINECLASS = 63;
	public final static byte CO_E_CLASSSTRING = 64;
	public final static byte CO_E_IIDSTRING = 65;
	public final static byte CO_E_APPNOTFOUND = 66;
	public final static byte CO_E_APPSINGLEUSE = 67;
	public final static byte CO_E_ERRORINAPP = 68;
	public final static byte CO_E_DLLNOTFOUND = 69;
	public final static byte CO_E_ERRORINDLL = 70;
	public final static byte CO_E_WRONGOSFORAPP = 71;
	public final static byte CO_E_OBJNOTREG = 72;
	public final static byte CO_E_OBJISREG = 73;
	public final static byte CO_E_OBJNOTCONNECTED = 74;
	public final static byte CO_E_APPDIDNTREG = 75;
	public final static byte CO_E_RELEASED = 76;
	public final static byte TRANSACTION_ABORTED = 77;
	public final static byte CONTEXT_E_ABORTED = 78;

	/**
	 * Generic failure names run from E_OUTOFMEMORY to E_ACCESSDENIED, plus division by zero.
	 */
	public final static byte E_OUTOFMEMORY = 79;
	public final static byte REGDB_E_CLASSNOTREG = 80;
	public final static byte E_INVALIDARG = 81;
	public final static byte E_FAIL = 82;
	public final static byte E_ACCESSDENIED = 83;
	public final static byte DISP_E_DIVBYZERO = 84;



	/**
	 * The TYPE_E group covers type library reading and lookup failures and reaches 110, the
	 * largest code, still under the byte maximum of 127.
	 */
	public final static byte TYPE_E_BUFFERTOOSMALL=85;
	public final static byte TYPE_E_FIELDNOTFOUND=86;
	public final static byte TYPE_E_INVDATAREAD=87;
	public final static byte TYPE_E_UNSUPFORMAT=88;
	public final static byte TYPE_E_REGISTRYACCESS=89;
	public final static byte TYPE_E_LIBNOTREGISTERED=90;
	public final static byte TYPE_E_UNDEFINEDTYPE=91;
	public final static byte TYPE_E_QUALIFIEDNAMEDISALLOWED=92;
	public final static byte TYPE_E_INVALIDSTATE=93;
	public final static byte TYPE_E_WRONGTYPEKIND=94;
	public final static byte TYPE_E_ELEMENTNOTFOUND=95;
	public final static byte TYPE_E_AMBIGUOUSNAME=96;
	public final static byte TYPE_E_NAMECONFLICT=97;
	public final static byte TYPE_E_UNKNOWNLCID=98;
	public final static byte TYPE_E_DLLFUNCTIONNOTFOUND=99;
	public final static byte TYPE_E_BADMODULEKIND=100;
	public final static byte TYPE_E_SIZETOOBIG=101;
	public final static byte TYPE_E_DUPLICATEID=102;
	public final static byte TYPE_E_INVALIDID=103;
	public final static byte TYPE_E_TYPEMISMATCH=104;
	public final static byte TYPE_E_OUTOFBOUNDS=105;
	public final static byte TYPE_E_IOERROR=106;
	public final static byte TYPE_E_CANTCREATETMPFILE=107;
	public final static byte TYPE_E_CANTLOADLIBRARY=108;
	public final static byte TYPE_E_INCONSISTENTPROPFUNCS=109;
	public final static byte TYPE_E_CIRCULARTYPE=110;

}

/*
 * Wraps a connection-like component behind the Java _Connection interface, turning each Java call
 * into one late-bound call on the ActiveX handle passed to the constructor and held by
 * IDispatchImpl. Methods call invokeMethod by member name with a Variant array, or null when there
 * are no arguments. Getters call getProperty and setters call setProperty. Results come back as a
 * Variant and are converted to int, String or a raw Object. Object results are wrapped in new
 * _RecordsetImpl, ErrorsImpl or PropertiesImpl instances over the returned handle. The class keeps
 * no state of its own beyond that handle.
 */
package velnoFen;

import halcyon.rjax.ActiveX;
import halcyon.rjax.ActiveXException;

import hs.types.IDispatchImpl;
import hs.types.TypeMismatchException;
import hs.types.Variant;
import hs.types.VariantHelper;

public  class _ConnectionImpl extends IDispatchImpl   implements _Connection {


	/**
	 * The superclass keeps an_ActiveX, and every later call reaches it through super.getActiveX().
	 * Any ActiveXException from the superclass constructor passes straight through.
	 */
	public _ConnectionImpl(ActiveX an_ActiveX) throws ActiveXException{

		super(an_ActiveX);
	}


	/**
	 * The component's return Variant is read as a 32-bit int with lVal(), which may throw
	 * TypeMismatchException if it holds another type.
	 */
	public int BeginTrans() throws ActiveXException, TypeMismatchException
	{
		Variant result = super.getActiveX().invokeMethod("BeginTrans", null);

		return result.lVal();
	}

	public void Cancel() throws ActiveXException {

		super.getActiveX().invokeMethod("Cancel", null);

	}

	public void Close() throws ActiveXException {

		super.getActiveX().invokeMethod("Close", null);

	}

	public void CommitTrans() throws ActiveXException {

		super.getActiveX().invokeMethod("CommitTrans", null);

	}

	/**
	 * All three Execute overloads send exactly three arguments in the order CommandText,
	 * RecordsAffected, Options. Arguments the caller leaves out are still sent in their slots, so
	 * positions never shift.
	 */
	public _Recordset Execute(String CommandText) throws ActiveXException, TypeMismatchException
	{
		Variant[] param =
			{
				new Variant(CommandText,false),
				new Variant(),
				new Variant()
			};
		// omitted optional arguments are passed with type 10 (VT_ERROR)
		param[1].setType(Variant.VT_ERROR);
		param[2].setType(Variant.VT_ERROR);
		// The returned Variant must hold a dispatch handle. activeX() extracts it and it is
		// wrapped in a new _RecordsetImpl, so each call yields a distinct Java wrapper.
		Variant result = super.getActiveX().invokeMethod("Execute", param);

		return new _RecordsetImpl(result.activeX());
	}

	public _Recordset Execute(String CommandText, Variant RecordsAffected) throws ActiveXException, TypeMismatchException
	{
		// The caller's RecordsAffected Variant object goes into the array as is, not wrapped or
		// converted. Only the trailing Options slot is marked as omitted.
		Variant[] param =
			{
				new Variant(CommandText,false),
				RecordsAffected,
				new Variant()
			};
		param[2].setType(Variant.VT_ERROR);
		Variant result = super.getActiveX().invokeMethod("Execute", param);

		return new _RecordsetImpl(result.activeX());
	}

	public _Recordset Execute(String CommandText, Variant RecordsAffected, int Options) throws ActiveXException, TypeMismatchException
	{
		Variant[] param =
			{
				new Variant(CommandText,false),
				RecordsAffected,
				new Variant(Options,false)
			};
		// With every argument supplied, no slot is marked. Options goes over as an int Variant.
		Variant result = super.getActiveX().invokeMethod("Execute", param);

		return new _RecordsetImpl(result.activeX());
	}

	/**
	 * Every Open overload sends four arguments in the order ConnectionString, UserID, Password,
	 * Options. Each overload fills the leading ones it receives and marks the rest. For example,
	 * Open(cs, user) sets slots 0 and 1 and marks slots 2 and 3.
	 */
	public void Open() throws ActiveXException {

		Variant[] param =
			{
				new Variant(),
				new Variant(),
				new Variant(),
				new Variant()
			};
		param[0].setType(Variant.VT_ERROR);
		param[1].setType(Variant.VT_ERROR);
		param[2].setType(Variant.VT_ERROR);
		param[3].setType(Variant.VT_ERROR);
		// Open's result is discarded, and failures surface only as ActiveXException.
		super.getActiveX().invokeMethod("Open", param);

	}

	public void Open(String ConnectionString) throws ActiveXException {

		Variant[] param =
			{
				new Variant(ConnectionString,false),
				new Variant(),
				new Variant(),
				new Variant()
			};
		param[1].setType(Variant.VT_ERROR);
		param[2].setType(Variant.VT_ERROR);
		param[3].setType(Variant.VT_ERROR);
		super.getActiveX().invokeMethod("Open", param);

	}

	public void Open(String ConnectionString, String UserID) throws ActiveXException {

		Variant[] param =
			{
				new Variant(ConnectionString,false),
				new Variant(UserID,false),
				new Variant(),
				new Variant()
			};
		param[2].setType(Variant.VT_ERROR);
		param[3].setType(Variant.VT_ERROR);
		super.getActiveX().invokeMethod("Open", param);

	}

	public void Open(String ConnectionString, String UserID, String Password) throws ActiveXException {

		Variant[] param =
			{
				new Variant(ConnectionString,false),
				new Variant(UserID,false),
				new Variant(Password,false),
				new Variant()
			};
		param[3].setType(Variant.VT_ERROR);
		super.getActiveX().invokeMethod("Open", param);

	}

	public void Open(String ConnectionString, String UserID, String Password, int Options) throws ActiveXException {

		Variant[] param =
			{
				new Variant(ConnectionString,false),
				new Variant(UserID,false),
				new Variant(Password,false),
				new Variant(Options,false)
			};
		super.getActiveX().invokeMethod("Open", param);

	}

	/**
	 * Schema is converted by VariantHelper.wrapInVariant, so its Variant type follows the runtime
	 * type of the Java object passed. Criteria and SchemaID are marked as omitted.
	 */
	public _Recordset OpenSchema(Object Schema) throws ActiveXException, TypeMismatchException
	{
		Variant[] param =
			{
				VariantHelper.wrapInVariant(Schema,false),
				new Variant(),
				new Variant()
			};
		param[1].setType(Variant.VT_ERROR);
		param[2].setType(Variant.VT_ERROR);
		Variant result = super.getActiveX().invokeMethod("OpenSchema", param);

		return new _RecordsetImpl(result.activeX());
	}

	public _Recordset OpenSchema(Object Schema, Object Criteria) throws ActiveXException, TypeMismatchException
	{
		// Criteria goes through VariantHelper2 rather than VariantHelper, while Schema and
		// SchemaID use VariantHelper.
		Variant[] param =
			{
				VariantHelper.wrapInVariant(Schema,false),
				VariantHelper2.wrapInVariant(Criteria,false),
				new Variant()
			};
		param[2].setType(Variant.VT_ERROR);
		Variant result = super.getActiveX().invokeMethod("OpenSchema", param);

		return new _RecordsetImpl(result.activeX());
	}

	public _Recordset OpenSchema(Object Schema, Object Criteria, Object SchemaID) throws ActiveXException, TypeMismatchException
	{
		Variant[] param =
			{
				VariantHelper.wrapInVariant(Schema,false),
				VariantHelper2.wrapInVariant(Criteria,false),
				VariantHelper.wrapInVariant(SchemaID,false)
			};
		Variant result = super.getActiveX().invokeMethod("OpenSchema", param);

		return new _RecordsetImpl(result.activeX());
	}

	public void RollbackTrans() throws ActiveXException {

		super.getActiveX().invokeMethod("RollbackTrans", null);

	}

	/**
	 * Releases the underlying component through destroyObject on the shared handle. Wrappers built
	 * earlier from this connection hold their own handles and are not touched here.
	 */
	public void destroy() throws ActiveXException
	{



		super.getActiveX().destroyObject();
	}
	public int getAttributes() throws ActiveXException, TypeMismatchException
	{
		// Every getter passes null as the argument list. Numeric properties are read with lVal(),
		// text properties with strVal(), and the rest are returned raw through getData().
		Variant result = super.getActiveX().getProperty("Attributes", null);
		return result.lVal();
	}

	public int getCommandTimeout() throws ActiveXException, TypeMismatchException
	{
		Variant result = super.getActiveX().getProperty("CommandTimeout", null);
		return result.lVal();
	}

	public String getConnectionString() throws ActiveXException, TypeMismatchException
	{
		Variant result = super.getActiveX().getProperty("ConnectionString", null);
		return result.strVal();
	}

	public int getConnectionTimeout() throws ActiveXException, TypeMismatchException
	{
		Variant result = super.getActiveX().getProperty("ConnectionTimeout", null);
		return result.lVal();
	}

	public Object getCursorLocation() throws ActiveXException, TypeMismatchException
	{
		// CursorLocation, IsolationLevel and Mode come back as whatever Java object getData()
		// yields. Callers must inspect its type themselves.
		Variant result = super.getActiveX().getProperty("CursorLocation", null);
		return result.getData();
	}

	public String getDefaultDatabase() throws ActiveXException, TypeMismatchException
	{
		Variant result = super.getActiveX().getProperty("DefaultDatabase", null);
		return result.strVal();
	}

	public Errors getErrors() throws ActiveXException, TypeMismatchException
	{
		Variant result = super.getActiveX().getProperty("Errors", null);
		return new ErrorsImpl(result.activeX());
	}

	/**
	 * Fetches the whole Errors collection again on each call, wraps it, then indexes it with
	 * ErrorsIndex through getItem. The index object is passed along untouched.
	 */
	public Error getErrors(Object ErrorsIndex  ) throws ActiveXException, TypeMismatchException 
	{
		Variant result = super.getActiveX().getProperty("Errors", null);
		return new ErrorsImpl(result.activeX()).getItem(ErrorsIndex);
	}

	public Object getIsolationLevel() throws ActiveXException, TypeMismatchException
	{
		Variant result = super.getActiveX().getProperty("IsolationLevel", null);
		return result.getData();
	}

	public Object getMode() throws ActiveXException, TypeMismatchException
	{
		Variant result = super.getActiveX().getProperty("Mode", null);
		return result.getData();
	}

	public Properties getProperties() throws ActiveXException, TypeMismatchException
	{
		Variant result = super.getActiveX().getProperty("Properties", null);
		return new PropertiesImpl(result.activeX());
	}

	/**
	 * Works like the indexed getErrors, but over the Properties collection. It refetches and
	 * rewraps the collection each time.
	 */
	public Property getProperties(Object ErrorsIndex  ) throws ActiveXException, TypeMismatchException 
	{
		Variant result = super.getActiveX().getProperty("Properties", null);
		return new PropertiesImpl(result.activeX()).getItem(ErrorsIndex);
	}

	public String getProvider() throws ActiveXException, TypeMismatchException
	{
		Variant result = super.getActiveX().getProperty("Provider", null);
		return result.strVal();
	}

	public int getState() throws ActiveXException, TypeMismatchException
	{
		Variant result = super.getActiveX().getProperty("State", null);
		return result.lVal();
	}

	public String getVersion() throws ActiveXException, TypeMismatchException
	{
		Variant result = super.getActiveX().getProperty("Version", null);
		return result.strVal();
	}


	/**
	 * Every setter sends a one-element Variant array holding the new value. Typed setters build
	 * the Variant directly from int or String.
	 */
	public void setAttributes(int lnewVal) throws ActiveXException
	{
		Variant[] param =
		{
			new Variant(lnewVal,false)

		};
		super.getActiveX().setProperty("Attributes", param);
	}

	public void setCommandTimeout(int lnewVal) throws ActiveXException
	{
		Variant[] param =
		{
			new Variant(lnewVal,false)

		};
		super.getActiveX().setProperty("CommandTimeout", param);
	}

	public void setConnectionString(String newVal) throws ActiveXException
	{
		Variant[] param =
		{
			new Variant(newVal,false)

		};
		super.getActiveX().setProperty("ConnectionString", param);
	}

	public void setConnectionTimeout(int lnewVal) throws ActiveXException
	{
		Variant[] param =
		{
			new Variant(lnewVal,false)

		};
		super.getActiveX().setProperty("ConnectionTimeout", param);
	}

	/**
	 * Object-typed setters defer the choice of Variant type to VariantHelper.wrapInVariant.
	 * Passing an Integer and passing a String may therefore reach the component as different
	 * types.
	 */
	public void setCursorLocation(Object newVal) throws ActiveXException
	{
		Variant[] param =
		{
			VariantHelper.wrapInVariant(newVal,false)

		};
		super.getActiveX().setProperty("CursorLocation", param);
	}

	public void setDefaultDatabase(String newVal) throws ActiveXException
	{
		Variant[] param =
		{
			new Variant(newVal,false)

		};
		super.getActiveX().setProperty("DefaultDatabase", param);
	}

	public void setIsolationLevel(Object newVal) throws ActiveXException
	{
		Variant[] param =
		{
			VariantHelper.wrapInVariant(newVal,false)

		};
		super.getActiveX().setProperty("IsolationLevel", param);
	}

	public void setMode(Object newVal) throws ActiveXException
	{
		Variant[] param =
		{
			VariantHelper.wrapInVariant(newVal,false)

		};
		super.getActiveX().setProperty("Mode", param);
	}

	public void setProvider(String newVal) throws ActiveXException
	{
		Variant[] param =
		{
			new Variant(newVal,false)

		};
		super.getActiveX().setProperty("Provider", param);
	}


}

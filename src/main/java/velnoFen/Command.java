/*
 * Wraps one ADO Command COM object, held in `activeX`, and forwards each Java call to it as a
 * property read, a property write or a method call with Variant arguments. The object comes from
 * an RJAX instance through a constructor, a `connect` overload or `setBuiltInObj`, or it is handed
 * in through `setActiveX`. One of these must run before any other method, because every call
 * dereferences `activeX`. Results that are COM objects come back as new wrapper instances around
 * the returned ActiveX. `Release` or `destroy` frees the remote object.
 */
package velnoFen;

import halc.com.IASPContext;
import halc.com.RequestInterface;
import halc.com.ResponseInterface;

import halcyon.rjax.ActiveX;
import halcyon.rjax.ActiveXException;
import halcyon.rjax.RJAX;
import halcyon.rjax.RJAXConnection;

import hs.types.TypeMismatchException;
import hs.types.Variant;
import hs.types.VariantHelper;

import javax.servlet.http.HttpSession;

public class Command extends IASPContext implements _Command {

        /**
         * Set by the RJAX constructors, the `connect` overloads and `setBuiltInObj`; the code
         * shown only uses it to create `activeX`.
         */
        RJAX rjax = null;
	/**
	 * The remote object that every call goes to. It stays null until it is assigned, so calling
	 * another method first throws NullPointerException.
	 */
	ActiveX activeX = null;
	
	/**
	 * Leaves both fields null, so `connect`, `setActiveX` or `setBuiltInObj` must follow before
	 * use.
	 */
	public Command() {
	}

	/**
	 * Wraps an object that already exists; `rjax` stays null here.
	 */
	public Command(ActiveX activeX) {
		this.activeX = activeX;
	}

	/**
	 * `rjaxServer` is passed straight to `getObject`, and a failure to create the object reaches
	 * the caller as ActiveXException.
	 */
	public Command(RJAX rjax, boolean rjaxServer)	throws ActiveXException { 
		this.rjax = rjax;
		activeX = rjax.getObject("ADODB.Command", rjaxServer);
	}
	/**
	 * Same as above, but for any COM class name rather than the fixed ADODB.Command.
	 */
	public Command(RJAX rjax, String className, boolean rjaxServer)	throws ActiveXException { 
		this.rjax = rjax;
		activeX = rjax.getObject(className, rjaxServer);
	}
	/**
	 * Assigns the connection's underlying ActiveX, wrapped with the true flag, whereas
	 * `setActiveConnection` wraps an arbitrary Java value with false.
	 */
	public void ActiveConnection(_Connection Connection)
		throws ActiveXException
	{
		Variant[] in = new Variant[1];
		in[0] = VariantHelper.wrapInVariant(Connection.getActiveX(),true);
		activeX.setProperty("ActiveConnection", in );
	}
	public void Cancel()
		throws ActiveXException
	{
		// Cancel takes no arguments, so a null array is passed instead of one.
		Variant[] in = null;
		activeX.invokeMethod("Cancel", in );
	}
	public _Parameter CreateParameter()
		throws ActiveXException, TypeMismatchException
	{
		// All five positional slots (Name, Type, Direction, Size, Value) are always sent. A
		// VT_ERROR variant is the usual COM marker for an omitted optional argument, so the server
		// uses its own default for each slot marked this way.
		Variant[] in = new Variant[5];
		in[0]= new Variant(); in[0].setType(Variant.VT_ERROR);
		in[1]= new Variant(); in[1].setType(Variant.VT_ERROR);
		in[2]= new Variant(); in[2].setType(Variant.VT_ERROR);
		in[3]= new Variant(); in[3].setType(Variant.VT_ERROR);
		in[4]= new Variant(); in[4].setType(Variant.VT_ERROR);
		Variant out = activeX.invokeMethod("CreateParameter", in );
		return new _ParameterImpl(out.activeX());
	}
	public _Parameter CreateParameter(String Name)
		throws ActiveXException, TypeMismatchException
	{
		// Each longer overload fills one more slot from the left, so a later argument can never be
		// given without the earlier ones.
		Variant[] in = new Variant[5];
		in[0]= new Variant(Name, false);
		in[1]= new Variant(); in[1].setType(Variant.VT_ERROR);
		in[2]= new Variant(); in[2].setType(Variant.VT_ERROR);
		in[3]= new Variant(); in[3].setType(Variant.VT_ERROR);
		in[4]= new Variant(); in[4].setType(Variant.VT_ERROR);
		Variant out = activeX.invokeMethod("CreateParameter", in );
		return new _ParameterImpl(out.activeX());
	}
	public _Parameter CreateParameter(String Name, Object Type)
		throws ActiveXException, TypeMismatchException
	{
		Variant[] in = new Variant[5];
		in[0]= new Variant(Name, false);
		in[1]= VariantHelper.wrapInVariant(Type,false);
		in[2]= new Variant(); in[2].setType(Variant.VT_ERROR);
		in[3]= new Variant(); in[3].setType(Variant.VT_ERROR);
		in[4]= new Variant(); in[4].setType(Variant.VT_ERROR);
		Variant out = activeX.invokeMethod("CreateParameter", in );
		return new _ParameterImpl(out.activeX());
	}
	public _Parameter CreateParameter(String Name, Object Type, Object Direction)
		throws ActiveXException, TypeMismatchException
	{
		Variant[] in = new Variant[5];
		in[0]= new Variant(Name, false);
		in[1]= VariantHelper.wrapInVariant(Type,false);
		in[2]= VariantHelper.wrapInVariant(Direction,false);
		in[3]= new Variant(); in[3].setType(Variant.VT_ERROR);
		in[4]= new Variant(); in[4].setType(Variant.VT_ERROR);
		Variant out = activeX.invokeMethod("CreateParameter", in );
		return new _ParameterImpl(out.activeX());
	}
	public _Parameter CreateParameter(String Name, Object Type, Object Direction, int Size)
		throws ActiveXException, TypeMismatchException
	{
		Variant[] in = new Variant[5];
		in[0]= new Variant(Name, false);
		in[1]= VariantHelper.wrapInVariant(Type,false);
		in[2]= VariantHelper.wrapInVariant(Direction,false);
		// Size is a primitive int, so it is always sent. For example, CreateParameter("id", t, d,
		// 4) fills slots 0 to 3 and leaves only slot 4 as VT_ERROR.
		in[3]= new Variant(Size, false);
		in[4]= new Variant(); in[4].setType(Variant.VT_ERROR);
		Variant out = activeX.invokeMethod("CreateParameter", in );
		return new _ParameterImpl(out.activeX());
	}
	public _Parameter CreateParameter(String Name, Object Type, Object Direction, int Size, Object Value)
		throws ActiveXException, TypeMismatchException
	{
		Variant[] in = new Variant[5];
		in[0]= new Variant(Name, false);
		in[1]= VariantHelper.wrapInVariant(Type,false);
		in[2]= VariantHelper.wrapInVariant(Direction,false);
		in[3]= new Variant(Size, false);
		in[4]= VariantHelper.wrapInVariant(Value,false);
		Variant out = activeX.invokeMethod("CreateParameter", in );
		return new _ParameterImpl(out.activeX());
	}
	public _Recordset Execute(
		)
		throws ActiveXException, TypeMismatchException
	{
		// Execute has three slots (RecordsAffected, Parameters, Options), and any that are not
		// given are marked VT_ERROR.
		Variant[] in = new Variant[3];
		in[0]= new Variant(); in[0].setType(Variant.VT_ERROR);
		in[1]= new Variant(); in[1].setType(Variant.VT_ERROR);
		in[2]= new Variant(); in[2].setType(Variant.VT_ERROR);
		Variant out = activeX.invokeMethod("Execute", in );
		return new _RecordsetImpl(out.activeX());
	}
	public _Recordset Execute(
		Variant RecordsAffected/*optional*/
		)
		throws ActiveXException, TypeMismatchException
	{
		Variant[] in = new Variant[3];
		// The caller's Variant object goes into the array as it is, not copied or rewrapped, and a
		// null argument is not replaced by a VT_ERROR marker.
		in[0]= RecordsAffected;
		in[1]= new Variant(); in[1].setType(Variant.VT_ERROR);
		in[2]= new Variant(); in[2].setType(Variant.VT_ERROR);
		Variant out = activeX.invokeMethod("Execute", in );
		return new _RecordsetImpl(out.activeX());
	}
	public _Recordset Execute(
		Variant RecordsAffected/*optional*/,
		Variant Parameters/*optional*/
		)
		throws ActiveXException, TypeMismatchException
	{
		Variant[] in = new Variant[3];
		in[0]= RecordsAffected;
		in[1]= Parameters;
		in[2]= new Variant(); in[2].setType(Variant.VT_ERROR);
		Variant out = activeX.invokeMethod("Execute", in );
		return new _RecordsetImpl(out.activeX());
	}
	public _Recordset Execute(
		Variant RecordsAffected/*optional*/,
		Variant Parameters/*optional*/,
		int Options/*optional*/
		)
		throws ActiveXException, TypeMismatchException
	{
		Variant[] in = new Variant[3];
		in[0]= RecordsAffected;
		in[1]= Parameters;
		// Options comes from an int, so this overload always sends all three slots, for example
		// Execute(ra, p, 1).
		in[2]= new Variant(Options, false);
		Variant out = activeX.invokeMethod("Execute", in );
		return new _RecordsetImpl(out.activeX());
	}
	/**
	 * Makes no COM call and leaves `pvarResult` untouched.
	 */
	public void Invoke(
		String dispidMember,
		short wFlags,
		Variant[] pDispParams,
		Variant pvarResult)
	{
	}
	
	/**
	 * Frees the remote object without declaring a checked exception. `activeX` still points at the
	 * destroyed object afterwards.
	 */
	public void Release() {
		activeX.destroyObject();
	}


  /**
   * `rjax` is replaced before the attempt, so when creation fails the method returns false with
   * the new `rjax` but the old `activeX`.
   */
  public boolean connect(RJAX rjax) {

   this.rjax = rjax;

   try {

    activeX = rjax.getObject("ADODB.Command", false);

   } catch(ActiveXException ae) { 
 
     return false; 
   }

    return true;
 }


 /**
  * Same as above, but for any COM class name; the server flag is always false in the `connect`
  * overloads.
  */
 public boolean connect(RJAX rjax, String className) {

   this.rjax = rjax;

   try {

    activeX = rjax.getObject(className, false);

   } catch(ActiveXException ae) { 
 
     return false; 
   }

    return true;
 }


 /**
  * Takes its RJAX from the connection, so `conn` must not be null. Failures are handled as in the
  * overloads above.
  */
 public boolean connect(RJAXConnection conn) {

   this.rjax = conn.getRJAX();

   try {

    activeX = rjax.getObject("ADODB.Command", false);

   } catch(ActiveXException ae) { 
 
     return false; 
   }

    return true;
 }


 public boolean connect(RJAXConnection conn, String className) {

   this.rjax = conn.getRJAX();

   try {

    activeX = rjax.getObject(className, false);

   } catch(ActiveXException ae) { 
 
     return false; 
   }

    return true;
 }


	
	/**
	 * Same effect as `Release`, but a failure is declared as ActiveXException.
	 */
	public  void destroy() throws ActiveXException {
		activeX.destroyObject();
	}
	public _Connection getActiveConnection()
		throws ActiveXException, TypeMismatchException
	{
		// Each call wraps a new `_ConnectionImpl` around whatever object the property returns at
		// that moment.
		Variant out = activeX.getProperty("ActiveConnection", null );
		return new _ConnectionImpl(out.activeX());
	}
	public ActiveX getActiveX()
	{
		return activeX;
	}
	public String getCommandText()
		throws ActiveXException, TypeMismatchException
	{
		Variant out = activeX.getProperty("CommandText", null );
		return out.strVal();
	}
	public int getCommandTimeout()
		throws ActiveXException, TypeMismatchException
	{
		Variant out = activeX.getProperty("CommandTimeout", null );
		// Read as a 32-bit integer through `lVal`.
		return out.lVal();
	}
	public Object getCommandType()
		throws ActiveXException, TypeMismatchException
	{
		Variant out = activeX.getProperty("CommandType", null );
		// Returns the variant's raw data without any conversion, so the caller gets whatever Java
		// type it carries.
		return out.getData();
	}
	public String getName()
		throws ActiveXException, TypeMismatchException
	{
		Variant out = activeX.getProperty("Name", null );
		return out.strVal();
	}
	public Parameters getParameters()
		throws ActiveXException, TypeMismatchException
	{
		Variant out = activeX.getProperty("Parameters", null );
		return new ParametersImpl(out.activeX());
	}
	public _Parameter getParameters( Object Index )
		throws ActiveXException, TypeMismatchException
	{
		// Reads the whole Parameters property again on each call and then indexes it with
		// `getItem`. Index can be anything `getItem` accepts.
		Variant out = activeX.getProperty("Parameters", null );
		Parameters coll = new ParametersImpl(out.activeX());
		return coll.getItem(Index);
	}
	public boolean getPrepared()
		throws ActiveXException, TypeMismatchException
	{
		Variant out = activeX.getProperty("Prepared", null );
		return out.bool();
	}
	public Properties getProperties()
		throws ActiveXException, TypeMismatchException
	{
		Variant out = activeX.getProperty("Properties", null );
		return new PropertiesImpl(out.activeX());
	}
	public Property getProperties( Object Index )
		throws ActiveXException, TypeMismatchException
	{
		// Same approach as the indexed `getParameters`, applied to the Properties collection.
		Variant out = activeX.getProperty("Properties", null );
		Properties coll = new PropertiesImpl(out.activeX());
		return coll.getItem(Index);
	}
	public int getState()
		throws ActiveXException, TypeMismatchException
	{
		Variant out = activeX.getProperty("State", null );
		return out.lVal();
	}
	public void setActiveConnection(Object pvoActiveConnection)
		throws ActiveXException
	{
		Variant[] in = new Variant[1];
		// Accepts any Object and lets VariantHelper choose the variant type.
		in[0] = VariantHelper.wrapInVariant(pvoActiveConnection,false);
		activeX.setProperty("ActiveConnection", in );
	}
	public void setActiveX(ActiveX activeX)
	{
		// Replaces the wrapped object without destroying the previous one.
		this.activeX = activeX;
	}



/**
 * Runs the superclass setup first, then makes sure the HTTP session holds one shared RJAX under
 * the key "_halc_rjax". The first request creates and stores it, and later requests reuse it.
 * Every call then creates a new ADODB.Command, whatever `activeX` held before.
 */
public void setBuiltInObj(RequestInterface req, ResponseInterface res, Object obj) {

	try {

		super.setBuiltInObj(req, res, obj);

		// get or create the rjax connection kept in the session

		HttpSession session = req.getRequest().getSession(true);

		// `getValue` and `putValue` are the HttpSession methods for reading and storing a session
		// attribute. `getSession(true)` above creates the session if it does not exist yet.
		Object sessionRjax = session.getValue("_halc_rjax");

		if(sessionRjax == null) {

			// no rjax session so create one

			rjax = new RJAXConnection().getRJAX();

			// cache rjax for this session

			session.putValue("_halc_rjax", rjax);

		}

		else {

			// get rjax object from session

			rjax = (RJAX)sessionRjax;

		}

		// The server flag is false, as in `connect`.
		activeX = rjax.getObject("ADODB.Command",false);
	}

	catch(Exception e) {

		// Any failure, including a session value that is not an RJAX, is printed and then passed
		// on to the caller as an unchecked exception.
		System.out.println(e.getMessage());
		throw new RuntimeException(e);
	}

}



	public void setCommandText(String pbstrCommandText)
		throws ActiveXException
	{
		Variant[] in = new Variant[1];
		// The setters wrap primitives and strings directly with the false flag, while Object
		// arguments go through VariantHelper.
		in[0] = new Variant(pbstrCommandText, false);
		activeX.setProperty("CommandText", in );
	}
	public void setCommandTimeout(int plTimeout)
		throws ActiveXException
	{
		Variant[] in = new Variant[1];
		in[0] = new Variant(plTimeout, false);
		activeX.setProperty("CommandTimeout", in );
	}
	public void setCommandType(Object plCmdType)
		throws ActiveXException
	{
		Variant[] in = new Variant[1];
		in[0] = VariantHelper.wrapInVariant(plCmdType,false);
		activeX.setProperty("CommandType", in );
	}
	public void setName(String pbstrName)
		throws ActiveXException
	{
		Variant[] in = new Variant[1];
		in[0] = new Variant(pbstrName, false);
		activeX.setProperty("Name", in );
	}
	public void setPrepared(boolean pfPrepared)
		throws ActiveXException
	{
		Variant[] in = new Variant[1];
		in[0] = new Variant(pfPrepared, false);
		// Sent as a boolean variant.
		activeX.setProperty("Prepared", in );
	}
}

/*
 * Forwards ADO connection operations to a COM object reached through an RJAX ActiveX proxy, making
 * each method a by-name call to invokeMethod, getProperty or setProperty. Arguments are packed
 * into positional Variant arrays, with omitted optional arguments sent as VT_ERROR Variants.
 * Results are converted back with lVal, strVal or getData, or wrapped in new _RecordsetImpl,
 * ErrorsImpl or PropertiesImpl objects. The activeX proxy is the state every forwarding method
 * needs, so a non-default constructor, connect, setActiveX or setBuiltInObj must set it first.
 * After enableAXEvent, the inner handler decodes incoming events and passes them to its callbacks.
 */
package velnoFen;

import halc.com.IASPContext;
import halc.com.RequestInterface;
import halc.com.ResponseInterface;

import halcyon.rjax.AXEvent;
import halcyon.rjax.AXEventListener;
import halcyon.rjax.ActiveX;
import halcyon.rjax.ActiveXException;
import halcyon.rjax.RJAX;
import halcyon.rjax.RJAXConnection;

import hs.types.Variant;
import hs.types.VariantHelper;

import javax.servlet.http.HttpSession;

/** Implements the ADODB Connection class (_Connection interface).
 *  This is the Bean wrapper class for RJAX ADODB._Connection.
 */
public class Connection extends IASPContext implements _Connection {

  /**
   * Source of new ActiveX objects. Each connect call replaces it, and setBuiltInObj sets it to one
   * instance shared per HTTP session.
   */
  RJAX rjax = null;
  /**
   * Null after the no-argument constructor. Release and destroy do not clear it.
   */
  ActiveX activeX = null;
  /**
   * Created once per Connection, so disableAXEvent removes exactly the listener that enableAXEvent
   * added.
   */
  ConnectionEventsHandler eventHandler = new ConnectionEventsHandler();

  /**
   * Leaves both rjax and activeX null; a connect, setActiveX or setBuiltInObj call must fill them
   * in before any forwarding method is used.
   */
  public Connection() {
  }

  /**
   * Wraps an existing proxy without an RJAX, so rjax stays null until a connect or setBuiltInObj
   * call.
   */
  public Connection( ActiveX activeX ) {
    this.activeX = activeX;
  }

  /**
   * Creates a fresh object of the given ProgID through rjax. A creation failure propagates as
   * ActiveXException, and no Connection is built.
   */
  public Connection( RJAX rjax, String progID, boolean useDefaultServer ) throws ActiveXException {
    this.rjax = rjax;
    this.activeX = rjax.getObject( progID, useDefaultServer );
  }

  /**
   * Same as the ProgID constructor, with the ProgID fixed to ADODB.Connection.
   */
  public Connection( RJAX rjax, boolean useDefaultServer ) throws ActiveXException {
    this.rjax = rjax;
    this.activeX = rjax.getObject( "ADODB.Connection", useDefaultServer );
  }

  // Public Methods of _Connection Interface


  public int BeginTrans() throws ActiveXException, hs.types.TypeMismatchException {
    // Call the method common ActiveX method
    return activeX.invokeMethod( "BeginTrans", null ).lVal();
  }
  
  /**
   * Methods that take no arguments pass null as the parameter array rather than an empty one.
   */
  public void Cancel() throws ActiveXException {
    // Call the method common ActiveX method
    activeX.invokeMethod( "Cancel", null );
  }

  public void Close() throws ActiveXException {
    // Call the method common ActiveX method
    activeX.invokeMethod( "Close", null );
  }

  public void CommitTrans() throws ActiveXException {
    // Call the method common ActiveX method
    activeX.invokeMethod( "CommitTrans", null );
  }

  /**
   * Execute always receives three positional slots: command text, records affected and options.
   * The result's object reference is wrapped in a fresh _RecordsetImpl on every call.
   */
  public _Recordset Execute( String cmdCmdText ) throws ActiveXException, hs.types.TypeMismatchException {
    //Create Parameter Array; omitted optional parameters are passed as type 10 (VT_ERROR)
    Variant[] arrayParams = new Variant[3];
    arrayParams[0] = new Variant( cmdCmdText, false );
    arrayParams[1] = new Variant(); arrayParams[1].setType(Variant.VT_ERROR);
    arrayParams[2] = new Variant(); arrayParams[2].setType(Variant.VT_ERROR);
    // Call the method common ActiveX method
    return new _RecordsetImpl( activeX.invokeMethod( "Execute", arrayParams ).activeX() );
  }

  public _Recordset Execute( String cmdCmdText, Variant recordsAffected ) throws ActiveXException, hs.types.TypeMismatchException {
    //Create Parameter Array
    Variant[] arrayParams = new Variant[3];
    arrayParams[0] = new Variant( cmdCmdText, false );
    // The caller's own Variant object is placed in the slot; no new Variant is built from it.
    arrayParams[1] = recordsAffected;
    arrayParams[2] = new Variant(); arrayParams[2].setType(Variant.VT_ERROR);
    // Call the method common ActiveX method
    return new _RecordsetImpl( activeX.invokeMethod( "Execute", arrayParams ).activeX() );
  }

  public _Recordset Execute( String cmdCmdText, Variant recordsAffected,  int cmdOptions ) throws ActiveXException, hs.types.TypeMismatchException {
    //Create Parameter Array
    Variant[] arrayParams = new Variant[3];
    arrayParams[0] = new Variant( cmdCmdText, false );
    arrayParams[1] = recordsAffected;
    // Only this overload supplies the options slot; the other two send it as omitted.
    arrayParams[2] = new Variant( cmdOptions, false );
    // Call the method common ActiveX method
    return new _RecordsetImpl( activeX.invokeMethod( "Execute", arrayParams ).activeX() );
  }

  public void Invoke( String dispatchId, short wFlags, hs.types.Variant[] pVarParams, hs.types.Variant pVarResult ) {
    return;
  }
  
  /**
   * Open always receives four positional slots, filled left to right by the overloads below in the
   * order of their Java parameters. This one marks all four as omitted.
   */
  public void Open() throws ActiveXException {
    //Create Parameter Array
    Variant[] arrayParams = new Variant[4];
    arrayParams[0] = new Variant(); arrayParams[0].setType(Variant.VT_ERROR);
    arrayParams[1] = new Variant(); arrayParams[1].setType(Variant.VT_ERROR);
    arrayParams[2] = new Variant(); arrayParams[2].setType(Variant.VT_ERROR);
    arrayParams[3] = new Variant(); arrayParams[3].setType(Variant.VT_ERROR);
    // Call the method common ActiveX method
    activeX.invokeMethod( "Open", arrayParams );
  }

  public void Open( String cmdConnectionString ) throws ActiveXException {
    //Create Parameter Array
    System.out.println("In velnoFen.Connection.Open()..." );
    Variant[] arrayParams = new Variant[4];
    arrayParams[0] = new Variant( cmdConnectionString, false );
    arrayParams[1] = new Variant(); arrayParams[1].setType(Variant.VT_ERROR);
    arrayParams[2] = new Variant(); arrayParams[2].setType(Variant.VT_ERROR);
    arrayParams[3] = new Variant(); arrayParams[3].setType(Variant.VT_ERROR);
    // Call the method common ActiveX method
    activeX.invokeMethod( "Open", arrayParams );
    System.out.println("In velnoFen.Connection.Open(): Method Invoked Successfully..." );
  }

  public void Open( String UserID, String cmdConnectionString ) throws ActiveXException {
    //Create Parameter Array
    Variant[] arrayParams = new Variant[4];
    // The user ID goes into the first slot and the connection string into the second, matching the
    // parameter order of this overload.
    arrayParams[0] = new Variant( UserID, false );
    arrayParams[1] = new Variant( cmdConnectionString, false );
    arrayParams[2] = new Variant(); arrayParams[2].setType(Variant.VT_ERROR);
    arrayParams[3] = new Variant(); arrayParams[3].setType(Variant.VT_ERROR);
    // Call the method common ActiveX method
    activeX.invokeMethod( "Open", arrayParams );
  }
  
  public void Open( String UserID, String cmdConnectionString, String password ) throws ActiveXException {
    //Create Parameter Array
    Variant[] arrayParams = new Variant[4];
    arrayParams[0] = new Variant( UserID, false );
    arrayParams[1] = new Variant( cmdConnectionString, false );
    arrayParams[2] = new Variant( password, false );
    arrayParams[3] = new Variant(); arrayParams[3].setType(Variant.VT_ERROR);
    // Call the method common ActiveX method
    activeX.invokeMethod( "Open", arrayParams );
  }
  
  public void Open( String UserID, String cmdConnectionString, String password,  int options) throws ActiveXException {
    //Create Parameter Array
    Variant[] arrayParams = new Variant[4];
    arrayParams[0] = new Variant( UserID, false );
    arrayParams[1] = new Variant( cmdConnectionString, false );
    arrayParams[2] = new Variant( password, false );
    // All four slots carry caller values here, so nothing is sent as omitted.
    arrayParams[3] = new Variant( options, false );
    // Call the method common ActiveX method
    activeX.invokeMethod( "Open", arrayParams );
  }
  
  /**
   * OpenSchema receives three slots. Here the first argument is wrapped by
   * VariantHelper.wrapInVariant and the other two are sent as omitted.
   */
  public _Recordset OpenSchema( Object memObjIn ) throws ActiveXException, hs.types.TypeMismatchException {
    //Create Parameter Array
    Variant[] arrayParams = new Variant[3];
    arrayParams[0] = VariantHelper.wrapInVariant( memObjIn, false );
    arrayParams[1] = new Variant(); arrayParams[1].setType(Variant.VT_ERROR);
    arrayParams[2] = new Variant(); arrayParams[2].setType(Variant.VT_ERROR);
    // Call the method common ActiveX method
    return new _RecordsetImpl( activeX.invokeMethod( "OpenSchema", arrayParams ).activeX() );
  }

  public _Recordset OpenSchema( Object memObjIn, Object Restrictions ) throws ActiveXException, hs.types.TypeMismatchException {
    //Create Parameter Array
    Variant[] arrayParams = new Variant[3];
    arrayParams[0] = VariantHelper.wrapInVariant( memObjIn, false );
    // Restrictions is wrapped by VariantHelper2, while the other Object arguments use
    // VariantHelper.
    arrayParams[1] = VariantHelper2.wrapInVariant( Restrictions, false );
    arrayParams[2] = new Variant(); arrayParams[2].setType(Variant.VT_ERROR);
    // Call the method common ActiveX method
    return new _RecordsetImpl( activeX.invokeMethod( "OpenSchema", arrayParams ).activeX() );
  }

  public _Recordset OpenSchema( Object memObjIn,  Object Restrictions, Object SchemaID ) throws ActiveXException, hs.types.TypeMismatchException {
    //Create Parameter Array
    Variant[] arrayParams = new Variant[3];
    arrayParams[0] = VariantHelper.wrapInVariant( memObjIn, false );
    arrayParams[1] = VariantHelper2.wrapInVariant( Restrictions, false );
    arrayParams[2] = VariantHelper.wrapInVariant( SchemaID, false );
    // Call the method common ActiveX method
    return new _RecordsetImpl( activeX.invokeMethod( "OpenSchema", arrayParams ).activeX() );
  }

  /**
   * Destroys the proxied object without declaring ActiveXException; destroy makes the same call
   * with it declared. activeX is not cleared afterwards, so later calls still go to the same
   * proxy.
   */
  public void Release() {
    activeX.destroyObject();
  }
  
  public void RollbackTrans() throws ActiveXException {
    // Call the method common ActiveX method
    activeX.invokeMethod( "RollbackTrans", null );
  }

  /**
   * Each connect variant stores the RJAX first and then tries to create the object. On
   * ActiveXException it returns false instead of throwing, leaving rjax already replaced and
   * activeX holding its previous value.
   */
  public boolean connect( RJAX rjax )  {
    this.rjax = rjax;
    try {
      this.activeX = rjax.getObject( "ADODB.Connection", false );
      return true;
    } catch(ActiveXException axe) {
	    return false;
    }
  }
  
  public boolean connect( RJAX rjax, String progID )  {
    this.rjax = rjax;
    try {
      this.activeX = rjax.getObject( progID, false );
      return true;
    } catch(ActiveXException axe) {
  		return false;
    }
  }
  
  /**
   * Takes the RJAX from an existing RJAXConnection instead of being handed one directly.
   */
  public boolean connect( RJAXConnection rjaxConnection )  {
    this.rjax = rjaxConnection.getRJAX();
    try {
      this.activeX = rjax.getObject( "ADODB.Connection", false );
      return true;
    } catch(ActiveXException axe) {
  	  return false;
    }
  }
  
  public boolean connect( RJAXConnection rjaxConnection, String progID )  {
    this.rjax = rjaxConnection.getRJAX();
    try {
      this.activeX = rjax.getObject( progID, false );
      return true;
    } catch(ActiveXException axe) {
  	  return false;
    }
  }
  
  public void destroy() throws ActiveXException {
    activeX.destroyObject();
  }
  
  // public disableAXEvent method
  public void disableAXEvent() throws ActiveXException {
    activeX.removeAXEventListener( eventHandler );
  }
  
  /**
   * Registers the single eventHandler instance with the proxy so that its events reach execute
   * below. A TooManyListenersException from addAXEventListener is passed to the caller.
   */
  public void enableAXEvent() throws java.util.TooManyListenersException, ActiveXException {
    activeX.addAXEventListener( eventHandler );
  }
  
  public ActiveX getActiveX() {
    return activeX;
  }
  
  /**
   * Property getters read by name with a null argument array and convert the result: lVal for
   * numbers and strVal for text. Each getter declares TypeMismatchException for that conversion.
   */
  public int getAttributes() throws ActiveXException, hs.types.TypeMismatchException {
    // Call the properties common ActiveX 'PROPERTYGET' getter
    return activeX.getProperty( "Attributes", null ).lVal();
  }
	
  public int getCommandTimeout() throws ActiveXException, hs.types.TypeMismatchException {
    // Call the properties common ActiveX 'PROPERTYGET' getter
    return activeX.getProperty( "CommandTimeout", null ).lVal();
  }
	
  public String getConnectionString() throws ActiveXException, hs.types.TypeMismatchException {
    // Call the properties common ActiveX 'PROPERTYGET' getter
    return activeX.getProperty( "ConnectionString", null ).strVal();
  }
	
  public int getConnectionTimeout() throws ActiveXException, hs.types.TypeMismatchException {
    // Call the properties common ActiveX 'PROPERTYGET' getter
    return activeX.getProperty( "ConnectionTimeout", null ).lVal();
  }
	
  /**
   * Returned without conversion, as whatever getData yields, unlike the typed getters.
   */
  public Object getCursorLocation() throws ActiveXException, hs.types.TypeMismatchException {
    // Call the properties common ActiveX 'PROPERTYGET' getter
    return activeX.getProperty( "CursorLocation", null ).getData();
  }
	
  public String getDefaultDatabase() throws ActiveXException, hs.types.TypeMismatchException {
    // Call the properties common ActiveX 'PROPERTYGET' getter
    return activeX.getProperty( "DefaultDatabase", null ).strVal();
  }
	
  public Errors getErrors() throws ActiveXException, hs.types.TypeMismatchException {
    // Each call builds a new ErrorsImpl wrapper over the object's current Errors collection; none
    // is cached.
    // Call the properties common ActiveX 'PROPERTYGET' getter
    return new ErrorsImpl( activeX.getProperty( "Errors", null ).activeX() );
  }
  
  /**
   * Fetches the Errors collection anew and looks up the entry for memObjIn through getItem;
   * nothing is kept between calls.
   */
  public Error getErrors( Object memObjIn ) throws ActiveXException, hs.types.TypeMismatchException {
    Errors ivalret =  new ErrorsImpl( activeX.getProperty( "Errors", null ).activeX() );
    // Call the properties common ActiveX 'PROPERTYGET' getter
    return ivalret.getItem( memObjIn );
  }
  
  public Object getIsolationLevel() throws ActiveXException, hs.types.TypeMismatchException {
    // Call the properties common ActiveX 'PROPERTYGET' getter
    return activeX.getProperty( "IsolationLevel", null ).getData();
  }
  
  public Object getMode() throws ActiveXException, hs.types.TypeMismatchException {
    // Call the properties common ActiveX 'PROPERTYGET' getter
    return activeX.getProperty( "Mode", null ).getData();
  }
  
  public Properties getProperties() throws ActiveXException, hs.types.TypeMismatchException {

    return new PropertiesImpl( activeX.getProperty( "Properties", null ).activeX() );
  }

  /**
   * Same pattern as getErrors(Object): a fresh PropertiesImpl on each call, then one item looked
   * up through getItem.
   */
  public Property getProperties( Object memObjIn ) throws ActiveXException, hs.types.TypeMismatchException {

    Properties ivalret = new PropertiesImpl( activeX.getProperty( "Properties", null ).activeX() );
    return ivalret.getItem( memObjIn );
  }

  public String getProvider() throws ActiveXException, hs.types.TypeMismatchException {
    // Call the properties common ActiveX 'PROPERTYGET' getter
    return activeX.getProperty( "Provider", null ).strVal();
  }
	
  public int getState() throws ActiveXException, hs.types.TypeMismatchException {
    // Call the properties common ActiveX 'PROPERTYGET' getter
    return activeX.getProperty( "State", null ).lVal();
  }
	
  public String getVersion() throws ActiveXException, hs.types.TypeMismatchException {
    // Call the properties common ActiveX 'PROPERTYGET' getter
    return activeX.getProperty( "Version", null ).strVal();
  }
  
  /**
   * Replaces the proxy without touching rjax and without removing eventHandler from the old proxy.
   */
  public void setActiveX( ActiveX ax ) {
    activeX = ax;
  }
  
  /**
   * Setters wrap their single value in a one-element Variant array and write it by property name.
   */
  public void setAttributes( int param ) throws ActiveXException {
    Variant[] params = new Variant[1];
    params[0] = new Variant( param, false );
    // Call the properties common ActiveX 'PROPERTY' setter  
    activeX.setProperty( "Attributes", params );
  }
	
  /**
   * Runs the superclass setup first, then looks in the HTTP session for an RJAX stored under
   * _halc_rjax. The first request in a session creates an RJAXConnection and stores its RJAX
   * there. Later requests reuse it, so every Connection set up this way in that session draws
   * objects from one RJAX. A new ADODB.Connection object is created on every call regardless.
   */
  public void setBuiltInObj(RequestInterface request, ResponseInterface response,Object obj)
  {
    try
    {
      super.setBuiltInObj(request,response,obj);
      // getSession(true) creates a session when none exists, so the lookup below always has a
      // session to read.
      HttpSession session = request.getRequest().getSession(true);
      Object o = session.getValue("_halc_rjax");
      if (o==null)
      {
        RJAXConnection rjaxCon = new RJAXConnection();
        rjax = rjaxCon.getRJAX();
        session.putValue("_halc_rjax",rjax);
      }
      else
      {
        // Assumes the attribute holds an RJAX; any other type fails the cast and ends in the
        // RuntimeException below.
        rjax = (RJAX)o;
      }
      activeX = rjax.getObject("ADODB.Connection",false);
    }catch(Exception e)
      {
        // Failures are printed and then passed on to the caller as an unchecked exception.
        System.out.println(e.getMessage());
        throw new RuntimeException(e);
      }
  }
  
  public void setCommandTimeout( int param ) throws ActiveXException {
    Variant[] params = new Variant[1];
    params[0] = new Variant( param, false );
    // Call the properties common ActiveX 'PROPERTY' setter  
    activeX.setProperty( "CommandTimeout", params );
  }
	
  public void setConnectionString( String param ) throws ActiveXException {
    Variant[] params = new Variant[1];
    params[0] = new Variant( param, false );
    // Call the properties common ActiveX 'PROPERTY' setter  
    activeX.setProperty( "ConnectionString", params );
  }
	
  public void setConnectionTimeout( int param ) throws ActiveXException {
    Variant[] params = new Variant[1];
    params[0] = new Variant( param, false );
    // Call the properties common ActiveX 'PROPERTY' setter  
    activeX.setProperty( "ConnectionTimeout", params );
  }

  /**
   * Object-typed setters wrap the argument with VariantHelper.wrapInVariant instead of the typed
   * Variant constructor.
   */
  public void setCursorLocation( Object memObjIn ) throws ActiveXException {
    Variant[] params = new Variant[1];
    Variant pVarParam = VariantHelper.wrapInVariant( memObjIn, false );
    params[0] = pVarParam;
    // Call the properties common ActiveX 'PROPERTY' setter  
    activeX.setProperty( "CursorLocation", params );
  }

  public void setDefaultDatabase( String param ) throws ActiveXException {
    Variant[] params = new Variant[1];
    params[0] = new Variant( param, false );
    // Call the properties common ActiveX 'PROPERTY' setter  
    activeX.setProperty( "DefaultDatabase", params );
  }

  public void setIsolationLevel( Object memObjIn ) throws ActiveXException {
    //Create Parameter Array
    Variant[] params = new Variant[1];
	   if(memObjIn == null) {
		    // no level given: fall back to 4096
		    params[0] = new Variant( 4096, false );
	    } else {
    	// Non-null values are wrapped the same way as in setMode and setCursorLocation.
    	Variant pVarParam = VariantHelper.wrapInVariant( memObjIn, false );
	    params[0] = pVarParam;
           }    // Call the properties common ActiveX 'PROPERTY' setter  
    activeX.setProperty( "IsolationLevel", params );
  }

  public void setMode( Object memObjIn ) throws ActiveXException {
    //Create Parameter Array
    Variant[] params = new Variant[1];
    Variant pVarParam = VariantHelper.wrapInVariant( memObjIn, false );
    params[0] = pVarParam;
    // Call the properties common ActiveX 'PROPERTY' setter  
    activeX.setProperty( "Mode", params );
  }
  
  public void setProvider( String param ) throws ActiveXException {
    Variant[] params = new Variant[1];
    params[0] = new Variant( param, false );
    // Call the properties common ActiveX 'PROPERTY' setter  
    activeX.setProperty( "Provider", params );
  }

    // Event Handler class for this Connection's events.
    class ConnectionEventsHandler implements AXEventListener, ConnectionEvents  {
      /**
       * Dispatches memberID values 0 to 8 to the matching callback, reading positional entries of
       * axEvent.var. Object references are wrapped in fresh ErrorImpl, _ConnectionImpl,
       * _CommandImpl or _RecordsetImpl objects, counts and transaction levels are read with lVal,
       * and status values pass through as Variants. For example, memberID 5 reads var[0] as the
       * records-affected count and var[4] as the recordset. Other IDs are ignored, and any
       * exception from decoding or a callback is caught and dropped, so it never reaches the event
       * source.
       */
      public void execute(AXEvent axEvent) {
        try {
          switch(axEvent.memberID) {
            case 0:
	      InfoMessage( new ErrorImpl(axEvent.var[0].activeX()), axEvent.var[1], new _ConnectionImpl(axEvent.var[2].activeX()) );
              break;
            case 1:
	      BeginTransComplete( axEvent.var[0].lVal(), new ErrorImpl(axEvent.var[1].activeX()), axEvent.var[2], new _ConnectionImpl(axEvent.var[3].activeX()) );
              break;
            case 2:
	      RollbackTransComplete( new ErrorImpl(axEvent.var[0].activeX()), axEvent.var[1], new _ConnectionImpl(axEvent.var[2].activeX()) );
              break;
            case 3:
	      CommitTransComplete( new ErrorImpl(axEvent.var[0].activeX()), axEvent.var[1], new _ConnectionImpl(axEvent.var[2].activeX()) );
              break;
            case 4:
	      WillExecute( axEvent.var[0], axEvent.var[1], axEvent.var[2], axEvent.var[3], axEvent.var[4], new _CommandImpl(axEvent.var[5].activeX()), new _RecordsetImpl(axEvent.var[6].activeX()), new _ConnectionImpl(axEvent.var[7].activeX()) );
              break;
            case 5:
	      ExecuteComplete( axEvent.var[0].lVal(), new ErrorImpl(axEvent.var[1].activeX()), axEvent.var[2], new _CommandImpl(axEvent.var[3].activeX()), new _RecordsetImpl(axEvent.var[4].activeX()), new _ConnectionImpl(axEvent.var[5].activeX()) );
              break;
            case 6:
	      WillConnect( axEvent.var[0], axEvent.var[1], axEvent.var[2], axEvent.var[3], axEvent.var[4], new _ConnectionImpl(axEvent.var[5].activeX()) );
              break;
            case 7:
	      ConnectComplete( new ErrorImpl(axEvent.var[0].activeX()), axEvent.var[1], new _ConnectionImpl(axEvent.var[2].activeX()) );
              break;
            case 8:
	      Disconnect( axEvent.var[0], new _ConnectionImpl(axEvent.var[1].activeX()) );
              break;
            default:
              break;
          }
        } catch(Exception e) {
        }
      }
        
      /**
       * Every callback here ignores its arguments and returns null, so enabling events decodes
       * each event but causes no further action.
       */
      public Object BeginTransComplete( int transactionLevel, Error pError, Variant adStatus, _Connection pConnection ) throws ActiveXException, hs.types.TypeMismatchException {
	return null;
      }

      public Object CommitTransComplete( Error pError, Variant adStatus, _Connection pConnection ) throws ActiveXException, hs.types.TypeMismatchException {
	return null;
      }

      public Object ConnectComplete( Error pError, Variant adStatus, _Connection pConnection ) throws ActiveXException, hs.types.TypeMismatchException {
	return null;
      }

      public Object Disconnect( Variant adStatus, _Connection pConnection ) throws ActiveXException, hs.types.TypeMismatchException {
	return null;
      }

      public Object ExecuteComplete(int recordsAffected, Error pError, Variant adStatus, _Command pCommand, _Recordset pRecordset, _Connection pConnection ) throws ActiveXException, hs.types.TypeMismatchException {
	return null;
      }

      public Object InfoMessage( Error pError, Variant adStatus, _Connection pConnection ) throws ActiveXException, hs.types.TypeMismatchException {
	return null;
      }

      public Object RollbackTransComplete( Error pError, Variant adStatus, _Connection pConnection ) throws ActiveXException, hs.types.TypeMismatchException {
	return null;
      }

      public Object WillConnect( Variant connectionString, Variant userID, Variant password, Variant options,  Variant adStatus, _Connection pConnection ) throws ActiveXException, hs.types.TypeMismatchException {
	return null;
      }

      public Object WillExecute( Variant source, Variant cursorType, Variant cursorOptions, Variant lockType, Variant options, _Command pCommand, _Recordset pRecordset, _Connection pConnection ) throws ActiveXException, hs.types.TypeMismatchException {
	return null;
      }
	      
    }

}

package halcyon.rjax;

import halcyon.rjax.comm.CommClient;

import hs.types.TypeMismatchException;
import hs.types.Variant;

/**
 *The RJAX class provides methods to create connection to the RJAX Server and
 *to carry out method calls on the local COM object.
 */
public class RJAX implements java.io.Serializable{
		/**
	 *Class Member Variables.
	 *Specifies the port on which the RJAX Server is listening on the remote host
	 */
	private int Port;

	/*
	 *Specifies the Host name or IP Address of the remote host on which the RJAX Server runs.
	 */
	private String Host="";

	/*
	 *A String object specifying the CommunicationAdapter to be used in communication(DirectAdapter, SocketAdapter)
	 */
	private String CommunicationAdapter="";

	/*
	 *A String object specifying name of the service published by RJAX Server on the `Host:port` specified
	 */
	private String serviceName="HSRJAX";

	/*
	 *The User Id of the user used to access the service provided by RJAX Server
	 */
	private String uid="";

	/*
	 *The password of the user used to access the service provided by RJAX Server
	 */
	private String pwd="";

	/*
	 *The time out specified in the Set Timeout method
	 */
	private int timeout;

	private boolean active=false;

	/*
	 *Encapulates the listener list for the RJAX Object.
	 */
	private java.util.Vector RJAXEventListenerList=new java.util.Vector();

	/**
	 * The single request object reused by connect, CallApiMethod, getObjectList,
	 * getObjectInterface and disconnect. Each call overwrites only some of its fields, so values
	 * set by one call, such as params or the library name, remain for the next.
	 */
	protected RJAXData data;

	CommClient comm;
	java.util.Vector localParam;

	/*
	 *Number of RJAX objects, this one and its copies, sharing the adapter and data. */
	private java.util.concurrent.atomic.AtomicInteger sessionRefs = new java.util.concurrent.atomic.AtomicInteger( 1 );

	/*
	 *Proxy settings */
	private String proxyHost;
	/**
	 * The value stays at -1 until setProxy succeeds.
	 */
	private int proxyPort=-1;
	private String proxyUID;
	private String proxyPWD;
	private boolean proxyEnabled;


	 /*Constructors */
	public RJAX(){
		// data must exist before setHost or setPort are called, since both forward into it.
		data =new RJAXData();
	}


	/**
	 * Member Method.
	 * Sets the timeout for accepting data from the host once the connection is established.
	 * Negative values are ignored.
	 * @param val int - timeout in milliseconds.
	 */
	public void setTimeout(int val){
		// Zero is stored, and negative values keep the old timeout. The value reaches the adapter
		// only when constructAdapter builds a new one.
		if( val >= 0 ){
			timeout = val;
		}
	}

	/**
	 * Member Method.
	 * Returns the Timeout set - calling setTimeout method.
	 * @return val int - timeout in milliseconds.
	 */
	public int getTimeout( ){
		return timeout;
	}


	/**
	 * Member Method.
	 * Sets the port on which the remote RJAX Service is running.
	 * @param _port the port number.
	 */
	public void setPort( int _port )
	{
		// The port is kept both here and in data, because requests carry data rather than this
		// field.
		this.Port = _port;
		data.setPort(_port);
	}

	/**
	 * Member Method.
	 * Specifies the host name of the remote RJAX Server.
	 * @param _Host is a String object representing name or IP address of the host running the RJAX server.
	 */
	public void setHost( String _Host )
	{
		this.Host = _Host;
		data.setHost(_Host);
	}

	 /**
	 * Member Method.
	 * Sets the service name published by the rjax server on the specified host, port.
	 * @param service is the service name on which the RJAX server is listening.
	 */
	public void setServiceName( String service)
	{
		serviceName=service;
	}

	/**
	 * Member Method.
	 * Returns the service name set previously by the SetServiceName method
	 *@return String object
	 */
	public String getServiceName()
	{
		return serviceName;
	}

	/**
	 * Member Method.
	 * Sets the class name of the adapter to be used for communication with the server.
	 * The adapter is constructed again on the next request.
	 * @param comm_Adapter is for example "halcyon.rjax.comm.DirectAdapter".
	 */
	public void setCommunicationAdapter( String comm_Adapter )
	{
		this.CommunicationAdapter=comm_Adapter;
		data.setCommAdapter(comm_Adapter);
		// Clearing comm makes the next request load the new class; the old adapter is dropped
		// without a disconnect.
		comm=null;
	}

	/**
	 * Member Method.
	 * Sets the UserName( uid ) of the user to be used when connecting to the remote rjax service.
	 * @param uid is the uid to be used when accessing the rjax server in the remote host
	 */
	public void setUserID( String uid ){
		this.uid = uid;
	}

	/**
	 * Member Method
	 * Sets the password of the user to be used when connecting to the remote rjax service.
	 * @param pwd is the password to be given when accessing the rjax server in the remote host
	 */
	public void setPassword( String pwd )
	{
		this.pwd = pwd;
	}

	/**
	 * Member Method.
	 * Returns the UserName( uid ) of the user used when connecting to the remote rjax service.
	 */
	public String getUserID( )
	{
		return uid;
	}

	/**
	 * Member Method
	 * Returns the password of the user used when connecting to the remote rjax service.
	 */
	public String getPassword( ){
		return pwd;
	}


	/**
	 * Member Method.
	 * Returns the Port number of the remote host to which connection is made.
	 */
	public int getPort( )
	{
		return Port;
	}

	/**
	 * Member Method.
	 * Returns the Host name.
	 */
	public String getHost( )
	{
		return Host;
	}

	/**
	 * Member Method.
	 * Returns the class name of the communication adapter.
	 */
	public String getCommunicationAdapter( )
	{
		return CommunicationAdapter;
	}

	/**
	 * Member Method.
	 * Constructs the adapter for the first time.
	 */

	private void constructAdapter( ){
		// An adapter is built only when none exists. The class name and timeout in effect at the
		// first request therefore stay in use until setCommunicationAdapter clears comm.
		if( comm == null ){
			try{
				// The class needs a public no-arg constructor. A missing class gives error 11; any
				// other failure, including a class that is not a CommClient, gives error 22. In
				// both cases comm stays null and listeners are notified.
				comm = ( CommClient )Class.forName(CommunicationAdapter).newInstance();
				comm.setTimeout( timeout );
			}catch(ClassNotFoundException e ){
				data.setErrorMessage("Class Not Found Exception");
				data.setErr(Err.CLASS_NOT_FOUND_EXCEPTION);
				checkError( data );
			}catch(Exception e){
				data.setErrorMessage("Class Casting Exception");
				data.setErr(Err.CLASS_CASTING_EXCEPTION);
				checkError( data );
			}
		}
	}

	protected void fireRJAXEvent(RJAXEvent re) {

		java.util.Vector listeners;
		synchronized(this) {
			// The list is copied under the same lock as add and remove, so a listener may register
			// or remove listeners during delivery without disturbing this loop.
			listeners = (java.util.Vector)RJAXEventListenerList.clone();
		}

		for( int i=0; i<listeners.size(); i++ ) {
			RJAXEventListener re1 = ((RJAXEventListener)listeners.elementAt(i));
			// Each listener gets at most one callback, chosen by the event type; other event types
			// reach no callback.
			if( re.getRJAXData().getEventType( ) == Constants.RJAX_ERROR ){
				  re1.rjaxError( re );
			}
			else if( re.getRJAXData().getEventType( ) == Constants.RJAX_OBJECTCREATED ){
				  re1.rjaxObjectCreated( re );
			}else if( re.getRJAXData().getEventType( ) == Constants.RJAX_RESULTARRIVAL ){
				  re1.rjaxResultArrival( re );
			}else if( re.getRJAXData().getEventType( ) == Constants.RJAX_REQUESTSEND ){
				re1.rjaxRequestSend( re );
			}
		}
	}


	public synchronized void addRJAXEventListener(RJAXEventListener l) {
		RJAXEventListenerList.addElement(l);
	}

	public synchronized void removeRJAXEventListener(RJAXEventListener l) {
		RJAXEventListenerList.removeElement(l);
	}


	/**
	 * Calls a function of a native library on the server.
	 * @param libName name of the library.
	 * @param fun name of the function.
	 * @param params the parameters, may be null.
	 * @param returnType the return type; 0 discards the return value.
	 * @return the returned value.
	 **/

	public Variant CallApiMethod(String libName, String fun, Variant[] params, short returnType ) {
		 data.setLibraryName(libName);
		 data.setMethodName(fun);
		 data.setReturnType(returnType);
		 // A returnType of 0 selects service type 9; any other value selects 10.
		 if( returnType == 0)
		 	data.setServiceType(Constants.DLL_SUB);
		 else
		 	data.setServiceType(Constants.DLL_FUNC);

		data.setIsServer(false);
		java.util.Vector vec = new java.util.Vector();
		// With null params, the params left in data by the previous request are sent again.
		if( params != null ){
			for(int i = 0; i < params.length; i++ ){
				vec.addElement( params[i] );
			}
			data.setParams( vec );
		}

		constructAdapter();
		RJAXData objData = ( RJAXData )sendRequest( this.data );

		// Only error, message and params are copied back. The return value is read straight from
		// the response.
		data.setErr( objData.getErr() );
		data.setErrorMessage( objData.getErrorMessage() );
		data.setParams( objData.getParams() );


		// Errors are reported to listeners only, and the value is returned either way.
		checkError( data );
		return ( Variant )objData.getPropertyValue( );
	}

	 /**
	 * Checks if any error has occured while processing the request. If any error has occured all
	 * the registered listeners are notified.
	 * @return true if an error has occured.
	 */

	protected boolean checkError( RJAXData data ){
		// Code 12 is the only value treated as success. Every other code sets the event type in
		// data to RJAX_ERROR and notifies all listeners.
		if( data.getErr() == Err.SUCCESS){
			return false;
		}
		else{
			data.setEventType( Constants.RJAX_ERROR );
			fireRJAXEvent( new RJAXEvent( this, data) );
			return true;
		}
	}

	/**
	 *Returns the RJAX Data object.
	 */
	public RJAXData getRJAXData(){
		 return data;
	 }

	/**
	*This method lists the objects that are in the RJAX server.
	*/

	public java.lang.String[] getObjectList( ){
		data.setServiceType(Constants.OLE_AUTOMATION_OBJECT_LIST);
		data.setIsServer(false);
		constructAdapter();
		RJAXData rd = ( RJAXData )sendRequest( this.data );
		data.setErr(rd.getErr());
		data.setErrorMessage(rd.getErrorMessage());
		data.setValReturn( rd.getValReturn() );
		checkError( data );
		 // A null result is returned as null. Otherwise the value must be a String[], or the cast
		 // throws ClassCastException.
		 if (data.getValReturn() == null) return null;
		 return (java.lang.String[] ) data.getValReturn( );
	}

	protected RJAXData sendRequest( RJAXData data ){
		if( comm == null ){
			throw new ActiveXException( this.data.getErrorMessage(), this.data.getErr() );
		}
		return ( RJAXData )comm.request( data );
	}

	/**
	 * Member Method.
	 * Establishes connection to the remote host on which the RJAX service is running,
	 * using the host, port, user id and password set before.
	 * @return boolean Returns true if connection is made, false otherwise.
	 */

	public boolean connect( ){
		return connect( getHost(), getPort(),
				getUserID(), getPassword() );
	}

	/**
	 * Member Method.
	 * Establishes connection to the remote host on which the RJAX service is running,
	 * using the user id and password set before.
	 * @param hostName the host to connect to.
	 * @param port Port of the service.
	 * @return boolean Returns true if connection is made, false otherwise.
	 */

	public boolean connect( String hostName, int port){
		return connect( hostName, port, getUserID(), getPassword() );
	}

	/**
	 * Member Method.
	 * Establishes connection to the remote host on which the RJAX service is running.
	 * @param hostName the host to connect to.
	 * @param port Port of the service.
	 * @param uid Specify the user id.
	 * @param pwd password for the specified user id.
	 * @return boolean Returns true if connection is made, false otherwise.
	 */

	public boolean connect( String hostName, int port, String uid, String pwd ){
		// Proxy credentials go into data only while the proxy is enabled, and disabling it later
		// does not remove them from data.
		if( proxyEnabled ) {
			data.setProxyUID(proxyUID);
			data.setProxyPWD(proxyPWD);
			data.enableProxy(proxyEnabled);
		}
		// The host and port given here replace the stored ones, so later connect() calls reuse
		// them. Uid and pwd go only into data, leaving getUserID unchanged.
		setHost( hostName );
		setPort( port );
		data.setUid( uid );
		data.setPwd( pwd );
		data.setServiceType(Constants.PWDUID_CHECK);
		constructAdapter();
		if( comm == null ) return false;
		RJAXData rd = ( RJAXData )sendRequest( this.data );
		data.setErr(rd.getErr());
		data.setErrorMessage(rd.getErrorMessage());
		// Returns true exactly when the server answers with code 12.
		return !checkError( this.data );
	}


	 /**
	 * Creates an object on the server and returns it as an ActiveX object.
	 * @param progId Of type String. Specify the Progid of the object to be construted.
	 * @param isGlobal Of type boolean. Whether the object is created as a global object; otherwise
	 * it is a local object of this client.
	 * @throws ActiveXException if the name is null or empty or the object could not be created.
	 */
	public synchronized ActiveX getObject( String progId ){
		return getObject(progId, false);
	}

	/**
	 * This method builds its own RJAXData, so the shared data is left unchanged. A failure here
	 * throws instead of only notifying listeners.
	 */
	public synchronized ActiveX getObject( String progId , boolean isGlobal ){
		 if( ( progId == null ) || (progId.trim().equals(""))){
			 throw new ActiveXException( "Null or empty string as object name not allowed", Err.NULL_VALUE );
		 }
		 else{
			 RJAXData rd = new RJAXData();
			 rd.setRoot( progId );
			 rd.setAsGlobalObject( isGlobal );
			 rd.setAsLocalObject(!isGlobal);

			 rd.setServiceType(Constants.OLE_CREATE_S);
			 rd.setObjectName( progId );
			 rd.setIsServer( false );

			 constructAdapter();
			 RJAXData objData = ( RJAXData ) sendRequest( rd );
			 rd.setErr( objData.getErr() );
			 rd.setErrorMessage( objData.getErrorMessage());

			 if ( rd.getErr() != Err.SUCCESS ){
				throw new ActiveXException( "Error in creating " + progId,rd.getErr() );
			 }

			 // A local object's name gets "*" and its object ID appended, so "Foo.Bar" with ID 5
			 // becomes "Foo.Bar*5". A global object keeps the plain ProgID.
			 String id = "";
			 if( !isGlobal) id = "*"+objData.getObjectID();
			 return new ActiveX( this, progId+id, progId+id, objData.getObjectID(), isGlobal, false, !isGlobal, false, false, false, objData.getDispatch() );
		 }
	}

	public ActiveXInterface getObjectInterface( String progID ){
		 try {

			 this.data.setOleControlName(progID);
			 this.data.setServiceType(Constants.OLE_ACTIVEX_INFO);
			 data.setIsServer(false);
			constructAdapter();
			RJAXData rd = ( RJAXData )sendRequest( this.data );
			data.setErr(rd.getErr());
			data.setErrorMessage(rd.getErrorMessage());
			 data.setValReturn( rd.getValReturn());
			 checkError( data );

			// The reply must be a Vector whose first element is a Vector of ActiveXMethodInfo. Any
			// other shape throws, is printed, and the method returns null.
			java.util.Vector multi = ( java.util.Vector )data.getValReturn();
			Property[] props = new Property[0];

			Property[] methods = new Property[0];

			java.util.Vector meths = (java.util.Vector) multi.elementAt(0);

			for(int i = 0; i < meths.size(); i++ ){
				// If reading a type code throws TypeMismatchException, only that entry is skipped
				// and the rest are still collected.
				try{
					ActiveXMethodInfo mi = ( ActiveXMethodInfo )meths.elementAt(i);
					// Method types 27 and 28, and any entry whose return type is not 24, are
					// listed as properties. Type 29 with return type 24 is listed as a method, and
					// anything else is dropped.
					if( ( mi.getMethodType() == Constants.PROPERTY_PUT ) ||
						( mi.getMethodType() == Constants.PROPERTY_GET ) ||
						( mi.getMethodReturnType().iVal() != 24 ) ){
						// The arrays grow by one per entry, keeping the order the server sent.
						Property[] tempArr = new Property[ props.length + 1 ];
						System.arraycopy( props, 0, tempArr, 0, props.length );
						tempArr[ props.length ] = new Property();
						props = tempArr;
						props[ props.length -1 ].name = mi.getMethodName();
						// Type 27 entries get return 24 and flag 26. Other properties keep their
						// own return type and get flag 25.
						if( mi.getMethodType() == Constants.PROPERTY_PUT ){
							props[ props.length -1 ].ret = 24;
						}
						else props[ props.length -1 ].ret = mi.getMethodReturnType().iVal();
						short[] param = new short[ mi.getNoOfParameters() ];
						// No parameters are stored as null, not as an empty array, and the loop
						// below then runs zero times.
						if( param.length == 0 ) param = null;
						for(int j = 0; j < mi.getNoOfParameters(); j++ ){
							param[j] = mi.getMethodParameterAt( j ).iVal();
						}
						props[ props.length -1 ].param = param;
						if( mi.getMethodType() == Constants.PROPERTY_PUT )
							props[ props.length - 1 ].flag = Constants.WRITE_ONLY;
						else {
							props[ props.length - 1 ].flag = Constants.READ_ONLY;
						}

					}
					else if( mi.getMethodType() == Constants.FUNCTION ){
						Property[] tempArr = new Property[ methods.length + 1 ];
						System.arraycopy( methods, 0, tempArr, 0, methods.length );
						tempArr[ methods.length ] = new Property();
						methods = tempArr;
						methods[ methods.length -1 ].name = mi.getMethodName();
						methods[ methods.length -1 ].ret = 24;
						short[] param = new short[ mi.getNoOfParameters() ];
						if( param.length == 0 ) param = null;
						for(int j = 0; j < mi.getNoOfParameters(); j++ ){
							param[j] = mi.getMethodParameterAt( j ).iVal();
						}
						methods[ methods.length -1 ].param = param;
						// Methods always get return 24 and flag 24.
						methods[ methods.length - 1 ].flag = 24;
					}
				} catch(TypeMismatchException type){
				}
			 }
			 halcyon.rjax.ActiveXInterface aif =  new halcyon.rjax.ActiveXInterface();
			 aif.properties = props;
			 aif.method = methods;
			 return aif;
		 }catch(Exception TE){
			System.out.println( "Exception ..." + TE.toString() );
			TE.printStackTrace();
		 }
		 return null;
	}

	/**
	 * Closes all the open connections between client and the remote server.
	 */
	public void disconnect( ){

		constructAdapter();
		data.setServiceType(Constants.CLOSE_SESSION);
		data.setIsServer( false );
		RJAXData objData = ( RJAXData ) sendRequest( this.data );
		data.setErr( objData.getErr() );
		data.setErrorMessage( objData.getErrorMessage());
		checkError( data );

	}

	/**
	 * Sends all the com calls in a batch format.
	 * @param methods is an array of ActiveXMethod objects. Each ActiveXMethod object is
	 * considered as a single method. The responses are put into an array of Variants and sent back
	 * to the caller.
	 * @throws ActiveXException if the array is null or empty or any call failed.
	 */

	public Variant[] doBatchCall( ActiveXMethod[] methods ){
		if( ( methods == null ) || ( methods.length == 0 )){
			throw new ActiveXException( "Null or empty array as ActiveX methods not allowed", Err.NULL_VALUE );
		}
		else{
			// Each method carries its own RJAXData, so the shared data is not used, and all calls
			// travel in one request.
			RJAXData[] objData = new RJAXData[ methods.length ];
			for(int i = 0; i < methods.length; i++ ){
				objData[i] = ( RJAXData ) methods[i].getRJAXData();
			}

			// This uses comm directly, so an adapter must already exist from an earlier request.
			// Responses are matched to methods by index.
			objData = ( RJAXData[] ) comm.request( objData );
			Variant[] oleObj = new Variant[ methods.length ];
			for(int i = 0; i < objData.length; i++ ){
				methods[i].setErrorNo( objData[i].getErr() );
				methods[i].setErrorMessage( objData[i].getErrorMessage());
				// The first failed call stops processing. Its error is stored on that method,
				// later methods keep their old error fields, and the exception has no message and
				// code -1.
				if( objData[i].getErr() != Err.SUCCESS ){
					throw new ActiveXException( null, (byte)-1 );
				}
				else {
					 oleObj[i] = ( Variant ) objData[i].getPropertyValue();
					 // Null results stay null; any other result is bound to this RJAX through
					 // makeActiveX.
					 if( oleObj[i]!=null ){
					 	oleObj[i].makeActiveX( this );
					 }
				}
			}

			return oleObj;
		}
	}

	/**
	 * Builds destroy calls for the given objects.
	 */

	public void destroy( ActiveX[] obj ){
			ActiveXMethod[] method = new ActiveXMethod[ obj.length ];
			for(int i = 0; i < method.length; i++ ){
				 method[i] = new ActiveXMethod( obj[i], null, null, ActiveXMethod.DESTROY, false );
			}
	}

	/**
	 * Sets the Proxy Host and Port.
	 *
	 */
	public void setProxy( String _host, int _port ){
		try{
			// Proxy host and port are JVM-wide system properties and affect every connection in
			// the process. The fields are updated only if no SecurityException occurs.
			System.getProperties().put("proxyHost", _host);
			System.getProperties().put("proxyPort", ""+_port);
		}catch( SecurityException se ){
			se.printStackTrace();
			return;
		}
		this.proxyHost = _host;
		this.proxyPort = _port;
	}

	/**
	 * Returns the Proxy Host setting. If not set a null.
	 *
	 */
	public String getProxyHost() { return proxyHost; }

	/**
	 * Returns the Proxy Port setting. If not set a -1.
	 *
	 */
	public int getProxyPort()  { return proxyPort; }

	/**
	 * Enables or disables the proxy.
	 *
	 */
	public void enableProxy( boolean _isEnabled ){
		try{
			// This is a JVM-wide system property. The field changes only if setting it succeeds.
			System.getProperties().put("proxySet", ""+_isEnabled);
		}catch( SecurityException se ){
			se.printStackTrace();
			return;
		}
		this.proxyEnabled = _isEnabled;
	}

	/**
	 * Returns whether or not the proxy is enabled.
	 *
	 */
	public boolean isProxyEnabled() { return proxyEnabled; }

	/**
	 * Sets the proxy userID.
	 *
	 */
	public void setProxyUID( String _proxyUID){
		this.proxyUID = _proxyUID;
	}

	/**
	 * Returns the Proxy userID. If not set a null.
	 *
	 */
	public String getProxyUID() { return proxyUID; }

	/**
	 * Sets the proxy password.
	 *
	 */
	public void setProxyPWD( String _proxyPWD){
		this.proxyPWD = _proxyPWD;
	}

	/**
	 * Returns the Proxy password. If not set a null.
	 *
	 */
	public String getProxyPWD() { return proxyPWD; }

	/**
	 * Because copy() shares comm and data, the disconnect is sent only when the last object
	 * sharing the adapter is finalized.
	 */
	protected void finalize( ) throws Throwable{
		if( sessionRefs.decrementAndGet( ) == 0 ) disconnect( );
	}

	/**
	 * Makes a copy of the RJAX object.
	 * @return RJAX - a new RJAX object sharing the data, adapter and listeners of
	 * the object on which this method is called.
	 */
	public RJAX copy( ){
		// Only the service name is reset to "HSRJAX". Data, adapter, listener list and localParam
		// are the same instances, so a request or listener change made through one object is seen
		// by the other.
		RJAX _rjax = new RJAX( );
		_rjax.setHost( this.Host);
		_rjax.setPort( this.Port);
		_rjax.setCommunicationAdapter( this.CommunicationAdapter);
		_rjax.serviceName = "HSRJAX";
		_rjax.uid = this.uid;
		_rjax.pwd = this.pwd;
		_rjax.timeout = this.timeout;
		_rjax.active = this.active;
		_rjax.RJAXEventListenerList = this.RJAXEventListenerList;
		_rjax.data = this.data;
		_rjax.comm = this.comm;
		_rjax.localParam = this.localParam;
		sessionRefs.incrementAndGet( );
		_rjax.sessionRefs = this.sessionRefs;
		_rjax.proxyHost = this.proxyHost;
		_rjax.proxyPort = this.proxyPort;
		_rjax.proxyUID = this.proxyUID;
		_rjax.proxyPWD = this.proxyPWD;
		_rjax.proxyEnabled = this.proxyEnabled;

		return _rjax;
	}
}

package halcyon.rjax;

import hs.types.Variant;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Vector;

/// <summary>
/// Service data exchanged between the RJAX client and server.
/// The service type byte decides which fields are written to and
/// read from the stream.
/// </summary>
public class RJAXData implements Externalizable {
	static final long serialVersionUID = -8785565582937075520L;
	
	private String		name;			///< name of the method, property or OLE control (which one depends on the service type)
	private Vector 	    params = new Vector();   ///< parameter values for ActiveX calls
	private String		host;			///< the name of the host serving the rjax service
	private int  		port = 1099;	///< the port number on the server to dispatch ActiveX requests
	private int  		objectID = -1;	///< the identifier of the ActiveX object on the server
	private String      libraryName; 	///< the library containing the method to be invoked on the server
	private Object 	value;			///< the return value of the ActiveX call or a value for a property being sent
	private String  errorMessage;	///< the description of the error (if any)
	private byte    errno = Err.SUCCESS;
	private byte 	serviceType = -1; ///< the service type requested (or being serviced)
	private byte    index = -1;
	private byte    eventType = -1;
	private String 	serviceName;
	private String		commAdapter; 	///< the communication adapter type
	private boolean isServer =  false;  ///< false on the sending client, true on the receiving server
	private String  	pwd = "";			///< the password for the service
	private String  	uid = "";			///< the user id for the service
	private byte    comInst = -1;
	private short   returnType = -1;    ///< the return type for the ActiveX property/method
	private String      root = "";			///< the root ActiveX class
	private String 		objName = "";  	///< the name of the ActiveX object
	
	private String      proxyUID;			///< the http proxy server uid
	private String 		proxyPWD;			///< the http proxy server pwd
	private boolean     proxyEnabled;		///< if the proxy should be used with RJAX
	
	// bit set: 0x01 global, 0x02 global child, 0x04 local, 0x08 local child, 0x10 single thread, 0x20 container
	private byte flags;
	private boolean processed = false;
	private boolean traCreated = false;
	
	public String getRoot() {
		return root;
	}
	
	public void setRoot(String root) {
		this.root = root;
	}
	
	/// <summary>
	/// Marks the ActiveX object as a container.
	/// </summary>
	public
	void setIsContainer(boolean isContainer) {
		flags = (byte)(isContainer? flags | 0x20
									 : flags & (~0x20));
	}
	
	/// <summary>
	/// Checks whether the ActiveX object is marked as a container.
	/// </summary>
	public 
	boolean isContainer() {
		return (int)(flags & 0x20) > 0 ? true : false;
	}
	
	/// <summary>
	/// Gets the dispatch port; it shares the port field.
	/// </summary>
	/// <returns></returns>
	public int getDispatch() {
		return port;
	}
	
	public void setDispatch(int dispatch) {
		this.port = dispatch;
	}
	
	/// <summary>
	/// Whether the ActiveX object is flagged as a child of a global object.
	/// </summary>
	public
	boolean isChildOfGlobalObj() {
		return (flags & 0x02) > 0 ? true : false;
	}
	
	/// <summary>
	/// Flags this object as a Global Object Child
	/// </summary>
	public 
	void setAsChildOfGlobalObj(boolean isChildOfGlobalObj) {
		flags = (byte)(isChildOfGlobalObj ? flags | 0x02 : flags & (~0x02));
	}
	
	/// <summary>
	/// Whether the ActiveX object is flagged as a child of a local object.
	/// </summary>
	public 
	boolean isChildOfLocalObj() {
		return (flags & 0x08) > 0 ? true : false;
	}
	
	/// <summary>
	/// Flags this object as a Local Child
	/// </summary>
	public
	void setAsChildOfLocalObj(boolean isChildOfLocalObj) {
		flags = (byte)(isChildOfLocalObj ? flags | 0x08 : flags & (~0x08));
	}
	
	/// <summary>
	/// Sets and Gets the flag indicating if this RJAXData object has been processed
	/// </summary>
	public
	boolean isProcessed() {
		return processed;
	}
	
	public
	void setProcessed(boolean isProcessed) {
		this.processed = isProcessed;
	}
	
	/// <summary>
	/// Whether the object is flagged as a global object.
	/// </summary>
	public
	boolean isGlobalObject() {
		return (flags & 0x01) > 0 ? true : false;
	}
	
	/// <summary>
	/// Sets the Global Object flag
	/// </summary>
	public 
	void setAsGlobalObject(boolean isGlobal) {
		flags = (byte)(isGlobal ? flags | 0x01 : flags & (~0x01));
	}
	
	/// <summary>
	/// Whether the object is flagged as a local object.
	/// </summary>
	public
	boolean isLocalObject() {
		return (flags & 0x04) > 0 ? true : false;
	}
	
	/// <summary>
	/// Sets the Local Object flag
	/// </summary>
	public 
	void setAsLocalObject(boolean isLocal) {
		flags = (byte)(isLocal ? flags | 0x04 : flags & (~0x04));
	}
	
	/// <summary>
	/// Sets the single threaded flag
	/// </summary>
	public
	void setSingleThread(boolean isSingleThread) {
		flags = (byte)(isSingleThread ? flags | 0x10 : flags & (~0x10));
	}
	
	public
	boolean isSingleThread() {
		return (flags & 0x10) > 0 ? true : false;
	}
	
	public
	void setServiceName(String name) {
		this.serviceName = name;
	}
	
	public 
	String getServiceName() {
		return this.serviceName;
	}
	
	public 
	void setServiceType(byte serviceType) {
		this.serviceType = serviceType;
	}
	
	public 
	byte getServiceType() {
		return this.serviceType;
	}
	
	public
	String getMethodName() {
		return name;
	}
	
	protected 
	void setMethodName(String methodName) {
		this.name = methodName;
	}
	
	public
	String getPropertyName() {
		return name;
	}
	
	protected
	void setPropertyName(String propertyName) {
		this.name = propertyName;
	}
	
	public Vector getParams() {
		return params;
	}
	
	protected 
	void setReturnType(short returnType) {
		this.returnType = returnType;
	}
	
	protected 
	short getReturnType() {
		return returnType;
	}
	
	protected 
	void addParam(Variant[] param) {
		//----- validation -----
		if (param == null) return;
		//----- preparation -----
		for (int i = 0; i < param.length; i++)
			params.addElement(param[i]);
	}
	
	public 
	void setParam(Vector param) {
		this.params = param;
	}
	
	public 
	Object getPropertyValue() {
		return value;
	}
	
	protected 
	void setPropertyValue(Variant value) {
		this.value = value;
	}
	
	public String getHost() {
		return host;
	}
	
	public void setHost(String host) {
		this.host = host;
	}
	
	/**
	 * Returns the id of the activeX object 
	 */
	public
	int getObjectID() {
		return this.objectID;
	}
	
	public 
	void setObjectID(int objectID) {
		this.objectID = objectID;
	}
	
	protected 
	void setLibraryName(String libraryName) {
		this.libraryName = libraryName;
	}
	
	public String getLibraryName() {
		return libraryName;
	}
	
	protected 
	void setValReturn(Object returnVal) {
		this.value = returnVal;
	}
	
	public 
	Object getValReturn() {
		return value;
	}
	
	public
	void setObjectName(String objectName) {
		this.objName = objectName;
	}
	
	public
	String getObjectName() {
		return objName;
	}
	
	public
	void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	
	public
	String getErrorMessage() {
		return errorMessage;
	}
	
	public 
	void setErr(byte err) {
		this.errno = err;
	}
	
	public
	byte getErr() {
		return errno;
	}
	
	public
	int getNoOfParams() {
		return params.size();
	}
	
	public int getPort() {
		return port;
	}
	
	public void setPort(int port) {
		this.port = port;
	}
	
	protected byte getEventType() {
		return eventType;
	}
	
	protected void setEventType(byte eventType) {
		this.eventType = eventType;
	}
	
	protected void setCommAdapter(String commAdapter) {
		this.commAdapter = commAdapter;
	}
	
	protected String getCommAdapter() {
		return commAdapter;
	}
	
	protected void setOleControlName(String oleCtrName) {
		this.name = oleCtrName;
	}
	
	protected String getOleControlName() {
		return this.name;
	}
	
	protected void setParams(Vector params) {
		this.params = params;
	}
	
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
	
	public String getPwd() {
		return this.pwd;
	}
	
	public void setUid(String uid) {
		this.uid = uid;
	}
	
	public String getUid() {
		return this.uid;
	}
	
	public byte getComInstruction() {
		return comInst;
	}
	
	protected void setComInstruction(byte comInst) {
		this.comInst = comInst;
	}
	
	public void setIsServer(boolean isServer) {
		this.isServer = isServer;
	}
	
	public void setIsTraCreated(boolean traCreated) {
		this.traCreated = traCreated;
	}
	
	public boolean isTraCreated() {
		return traCreated;
	}
	
	/**
	* Writes the header (inverted isServer flag, port, flags, object id)
	* followed by the service data.
	*/
	public void writeExternal(ObjectOutput oo) throws IOException {
		oo.writeBoolean(!isServer);
		oo.writeInt(port);
		oo.writeInt(flags);
		oo.writeInt(objectID);
		send(oo);
	}
	
	/**
	* Reads the header written by writeExternal, followed by the service data.
	*/
	public void readExternal(ObjectInput oi) throws IOException, ClassNotFoundException {
		isServer = oi.readBoolean();
		port = oi.readInt();
		flags = (byte) oi.readInt();
		objectID = oi.readInt();
		receive(oi);	
	}
	
	/**
	* Writes the service type, then flags, root and parameters for the services
	* that carry them, then the fields specific to the service type.
	*/
	public void send(ObjectOutput oo) throws IOException, ClassCastException{
		oo.writeByte(serviceType);
		
		// these services carry no flags, root or parameters
		if(serviceType != Constants.OLE_AUTOMATION_OBJECT_LIST && serviceType != Constants.OLE_ACTIVEX_INFO && serviceType != 43 && serviceType != Constants.PWDUID_CHECK && serviceType != Constants.CLOSE_SESSION
				&& serviceType != Constants.MTS_COMMIT && serviceType != Constants.MTS_ABORT && serviceType != Constants.MTS_CREATE_OBJECT && serviceType != Constants.MTS_NEW_TRANSACTION) {
			if(serviceType != Constants.DLL_SUB && serviceType != Constants.DLL_FUNC) {
				oo.writeByte(flags);
				oo.writeUTF(root);
			}
			if (isServer) {
				if(params != null && params.size() > 0 ) {
					Vector tempParams = new Vector();
					int size = params.size();
					// only parameters with type bit 0x4000 or 0x2000 are sent back
					for(int i = 0; i < size ; i++){
						Variant p = (Variant) params.elementAt(i);
						short type = p.getType();
						if((type & Variant.VT_BYREF) == Variant.VT_BYREF ||
						   (type & Variant.VT_ARRAY) == Variant.VT_ARRAY)
							p.send(oo);
					}
				}
			}
			else 
				if (params != null && params.size() > 0) {	//write the arguments for the method invoke 
					oo.writeByte((byte) this.params.size());
					for (int i = 0, l = params.size(); i < l; i++) {
						Variant p = (Variant) params.elementAt(i);
						if (p == null) {
							p = new Variant();
							params.setElementAt(p, i);
						}
						p.send(oo);
					}
				}
				else {
					oo.writeByte((byte) 0);
				}
		}
			
		switch (serviceType) {
			case Constants.OLE_CREATE_S:
				if (isServer) {
					oo.writeInt(this.port);
					oo.writeByte((byte) errno);
					if(errno == Err.SUCCESS)
						oo.writeInt(this.objectID);
				}
				else {
					oo.writeUTF(this.objName);
				}
				break;
			case Constants.OLE_DESTROY: 	
				if (isServer) 
					oo.writeByte((byte) errno);	  
				else {
					oo.writeInt(this.objectID);	 
					oo.writeUTF(objName);
					oo.writeBoolean(traCreated);
				}	  		  
				break;
			case Constants.OLE_METHOD_S:
			case Constants.OLE_GET_PROP_S:
				if (isServer) {
					oo.writeByte((byte) errno);
					if(errno == Err.SUCCESS) {
						if(value == null) value = new Variant();
						((Variant) value).send(oo);
					}
					else if(errno == Err.DISP_E_EXCEPTION)  {
						oo.writeUTF(errorMessage);
					}
				}
				else {
					oo.writeInt(this.objectID);
					oo.writeUTF(objName);
					oo.writeUTF(name);
				}
				break;
			case Constants.OLE_SET_PROP_S_O: 
				if (isServer) {
					oo.writeByte((byte) errno);
					if(errno == Err.DISP_E_EXCEPTION)  {
						oo.writeUTF(errorMessage);
					}		 
				}
				else {
					oo.writeInt(this.objectID);
					oo.writeUTF(objName);
					oo.writeUTF(name);			 
				}
				break;
			case Constants.DLL_SUB: 			 			
				if (isServer) 
					oo.writeByte((byte) errno);
				else {
					oo.writeUTF(name);
					oo.writeUTF(libraryName);
				}
				break;
				
			case Constants.DLL_FUNC:
				if(isServer) {
					oo.writeByte((byte) errno);
					if(errno == Err.SUCCESS) {
						if(value == null) value = new Variant();
						((Variant) value).send(oo);
					}
				}
				else {
					oo.writeUTF(name);
					oo.writeUTF(libraryName);
					oo.writeShort(returnType);
				}			
				break;
				
			case Constants.OLE_AUTOMATION_OBJECT_LIST:
				if(isServer) {
					oo.writeByte((byte) errno);
					if(errno == Err.SUCCESS)
						oo.writeObject(value);
				}
				break;
				
			case Constants.OLE_ACTIVEX_INFO:
				if(isServer) {
					oo.writeByte((byte) errno);
					if(errno == Err.SUCCESS) 
						oo.writeObject(value);						
				}
				else {
					oo.writeUTF(name);
				}
				break;
				
			case Constants.CLOSE_SESSION:
				if(isServer) 
					oo.writeByte((byte)errno);
				// falls through
			case Constants.ADD_ACTIVEX_EVENT:
				if(isServer) {
					oo.writeByte((byte)errno);
					if(errno == Err.SUCCESS)
						oo.writeInt(port);
				}
				else {
					oo.writeInt(this.objectID);
					oo.writeUTF(objName);
				}
				break;
				
			case Constants.PWDUID_CHECK:
				if(isServer)
					oo.writeByte((byte)errno);
				else {
					oo.writeUTF(pwd);
					oo.writeUTF(uid);
				}
				break;
			
			case Constants.REMOVE_ACTIVEX_EVENT:
				if(isServer)
					oo.writeByte((byte)errno);
				else {
					oo.writeInt(this.objectID);
					oo.writeUTF(objName);
					oo.writeInt(port);
				}
				break;
				
			case Constants.ACTIVEX_EVENT:
				if(isServer)
					((AXEvent) value).send(oo);
				break;
				
			case Constants.ACTIVEX_VALID:
				if(isServer) 
					oo.writeByte((byte)errno);
				else {
					oo.writeInt(this.objectID);
					oo.writeUTF(objName);
				}
				break;
			
			case Constants.MTS_CREATE_OBJECT:
			case Constants.WINDOW_CREATE_CONTROL:
				if(isServer)
					oo.writeByte( (byte) errno);
				oo.writeInt(this.objectID);
				if(!isServer) {
					oo.writeUTF(objName);
					break;
				}
				if(errno == Err.SUCCESS)
					((Variant) value).send(oo);
				break;
			
			case Constants.MTS_ABORT:
			case Constants.MTS_COMMIT:
			case Constants.MTS_NEW_TRANSACTION:
			case Constants.MTS_DISTROY:
			case Constants.CREATE_WINDOW:
			case Constants.SHOW_WINDOW:
			case Constants.DISTROY_WINDOW:
			case Constants.DISTROY_CONTROL:
			case Constants.WINDOW_MOVE:
			case Constants.MOVE_CONTROL:
				if (isServer) 
					oo.writeByte((byte) errno);
				oo.writeInt(this.objectID);
				break;
				
			case 43:
				if(isServer) {
					oo.writeByte((byte) errno);
					if(errno == Err.SUCCESS)
						oo.writeObject(value);
				}
				else
					oo.writeInt(this.objectID);
				break;
				
			default:
				break;
		}
		oo.flush();
	}

	/**
	* Reads the data written by send() on the other side.
	**/
	public void receive(ObjectInput oi) throws IOException, ClassNotFoundException {
		serviceType = oi.readByte();
		int psize = 0;
		
		// these services carry no flags, root or parameters
		if(serviceType != Constants.OLE_AUTOMATION_OBJECT_LIST && serviceType != Constants.OLE_ACTIVEX_INFO && serviceType != 43 && serviceType != Constants.PWDUID_CHECK && serviceType != Constants.CLOSE_SESSION
				&& serviceType != Constants.MTS_COMMIT && serviceType != Constants.MTS_ABORT && serviceType != Constants.MTS_CREATE_OBJECT && serviceType != Constants.MTS_NEW_TRANSACTION) {
			if(serviceType != Constants.DLL_SUB && serviceType != Constants.DLL_FUNC) {
				flags = oi.readByte();
				root = oi.readUTF();
			}
			
			if(this.isServer) 
				psize = oi.readByte();
			else if(params != null)
				psize = params.size();
			
			if(this.isServer) {
				params = new Vector();
				for(int i = 0; i < psize; i++) {
					Variant temp = new Variant();
					temp.receive(oi);
					params.addElement(temp);
				}
			}
			else {
				for(int i = 0; i < psize; i++) {
					Variant p = (Variant) params.elementAt(i);
					short type = p.getType();
					if((type & Variant.VT_BYREF) == Variant.VT_BYREF ||
					   (type & Variant.VT_ARRAY) == Variant.VT_ARRAY)
						p.receive(oi);
				}
			}
		}
		
		switch (this.serviceType) {
			case Constants.OLE_CREATE_S:
				if(!isServer) {
					this.port = oi.readInt();
					this.errno = oi.readByte();
					if(this.errno == Err.SUCCESS)
						this.objectID = oi.readInt();
				}
				else {
					this.objName = oi.readUTF();
				}
				break;
				
			case Constants.OLE_DESTROY:
				if (!isServer) 
					this.errno = oi.readByte();
				else {
					this.objectID = oi.readInt();
					this.objName = oi.readUTF();
					traCreated = oi.readBoolean();
				}
				break;
				
			case Constants.OLE_METHOD_S:
			case Constants.OLE_GET_PROP_S:
				if (!isServer) {
					this.errno = oi.readByte();
					if(this.errno == Err.SUCCESS) {
						this.value = new Variant();
						((Variant) this.value).receive(oi);
					}
					else if(this.errno == Err.DISP_E_EXCEPTION)  {
						this.errorMessage = oi.readUTF();
					}
				}
				else {
					this.objectID = oi.readInt();
					this.objName = oi.readUTF();
					this.name = oi.readUTF();
				}
				break;
				
			case Constants.OLE_SET_PROP_S_O:
				if (!isServer) {
					this.errno = oi.readByte();
					if(this.errno == Err.DISP_E_EXCEPTION)  {
						this.errorMessage = oi.readUTF();
					}
				}
				else {
					this.objectID = oi.readInt();
					this.objName = oi.readUTF();
					this.name = oi.readUTF();
				}
				break;
				
			case Constants.DLL_SUB:
				if (!isServer) {
					errno = oi.readByte();
				}
				else {
					name = oi.readUTF();
					libraryName = oi.readUTF();
				}
				break;
				
			case Constants.DLL_FUNC:
				if (!isServer) {
					this.errno = oi.readByte();
					if(this.errno == Err.SUCCESS) {
						this.value = new Variant();
						((Variant) value).receive(oi);
					}
				}
				else {
					this.name = oi.readUTF();
					this.libraryName = oi.readUTF();
					this.returnType = oi.readShort();
				}
				break;
				
			case Constants.OLE_AUTOMATION_OBJECT_LIST:
				if(!isServer) {
					errno = oi.readByte();
					if(errno == Err.SUCCESS)
						value = oi.readObject();
				}
				break;
				
			case Constants.OLE_ACTIVEX_INFO:
				if(!isServer) {
					errno = oi.readByte();
					if(errno == Err.SUCCESS)
						value = oi.readObject();
				}
				else
					this.name = oi.readUTF();
				break;
				
			case Constants.CLOSE_SESSION:
				if(!isServer)
					this.errno = oi.readByte();
				// falls through
			case Constants.ADD_ACTIVEX_EVENT:
				if(!isServer) {
					this.errno = oi.readByte();
					if(errno == Err.SUCCESS) {
						this.port = oi.readInt();
					}
				}
				else {
					this.objectID = oi.readInt();
					this.objName = oi.readUTF();
				}
				break;
				
			case Constants.PWDUID_CHECK:
				if(!isServer)
					this.errno = oi.readByte();
				else {
					this.pwd = oi.readUTF();
					this.uid = oi.readUTF();
				}
				break;
				
			case Constants.REMOVE_ACTIVEX_EVENT:
				if(!isServer)
					this.errno = oi.readByte();
				else {
					this.objectID = oi.readInt();
					this.objName = oi.readUTF();
					this.port = oi.readInt();
				}
				break;
				
			case Constants.ACTIVEX_EVENT:
				if(!isServer) {
					AXEvent e = new AXEvent();
					e.receive(oi);
					value = e;
				}
				break;
				
			case Constants.ACTIVEX_VALID:
				if(!isServer)
					this.errno = oi.readByte();
				else {
					this.objectID = oi.readInt();
					this.objName = oi.readUTF();
				}
				break;
				
			case Constants.MTS_CREATE_OBJECT:
			case Constants.WINDOW_CREATE_CONTROL:
				if (!isServer) 
					this.errno = oi.readByte();
				this.objectID = oi.readInt();
				if (isServer) {
					this.objName = oi.readUTF();
				}
				else if(this.errno == Err.SUCCESS) {
					this.value = new Variant();
					((Variant) this.value).receive(oi);
				}
				break;
				
			case Constants.MTS_ABORT:
			case Constants.MTS_COMMIT:
			case Constants.MTS_NEW_TRANSACTION:
			case Constants.MTS_DISTROY:
			case Constants.CREATE_WINDOW:
			case Constants.SHOW_WINDOW:
			case Constants.DISTROY_WINDOW:
			case Constants.DISTROY_CONTROL:
			case Constants.WINDOW_MOVE:
			case Constants.MOVE_CONTROL:
				if (!isServer) 
					this.errno = oi.readByte();									
				this.objectID = oi.readInt();
				break;
				
			case 43:
				if(!isServer) {
					errno = oi.readByte();
					if(errno == Err.SUCCESS)
						value = oi.readObject();
				}
				else
					this.objectID = oi.readInt();
				break;
				
			default:
				break;
		}
	}
	
	public void enableProxy(boolean proxy) {
		proxyEnabled = proxy;
	}
	
	public boolean isProxyEnabled() {
		return proxyEnabled;
	}
	
	public void setProxyUID(String proxyUID) {
		this.proxyUID = proxyUID;
	}
	
	public String getProxyUID() {
		return proxyUID;
	}
	
	public void setProxyPWD(String proxyPWD) {
		this.proxyPWD = proxyPWD;
	}
	
	public String getProxyPWD() {
		return proxyPWD;
	}
}

/*
 * Stands in on the client for one object on the remote server. Each operation builds an RJAXData
 * packet from the addressing fields held here: root, name, object ID and the global, local and
 * child flags. It sends the packet through the RJAX connection and turns a non-success reply into
 * ActiveXException. Returned Variants go through makeActiveX with the same connection before the
 * caller sees them. addAXEventListener stores a listener and registers this proxy in
 * AXEventHandler, fireAXEvent delivers events to it, and removeAXEventListener or destroyObject
 * undo that.
 */
package halcyon.rjax;

import hs.types.Variant;

import java.util.TooManyListenersException;
import java.util.Vector;

/**
 * Client-side proxy for a remote ActiveX object.
 */
public class ActiveX {

	private RJAX rjax;
	private int objectID = -1;
	String root, name;
	boolean global = false, globalKid = false, local = false, localKid = false;
	/**
	 * Value read from the reply's port field when the listener was added and sent back as port on
	 * removal; -1 while no listener is set.
	 */
	int eventPointer = -1;
	/**
	 * At most one listener at a time; addAXEventListener refuses a second.
	 */
	AXEventListener listener;
	boolean traObj = false, isContainer = false;
	int dispatch = -1;

	public ActiveX(
		RJAX rjax,
		String root,
		String name,
		int objectID,
		boolean global,
		boolean globalKid,
		boolean local,
		boolean localKid,
		boolean traObj,
		boolean isContainer,
		int dispatch) {
		this.rjax = rjax;
		this.objectID = objectID;
		this.root = root;
		this.name = name;
		this.global = global;
		this.globalKid = globalKid;
		this.local = local;
		this.localKid = localKid;
		this.traObj = traObj;
		this.isContainer = isContainer;
		this.dispatch = dispatch;
	}

	/**
	 * The copy keeps the connection and addressing, including the same object ID, but not listener
	 * or eventPointer, so it starts with no listener.
	 */
	public ActiveX copy() {
		return new ActiveX(
			this.rjax,
			this.root,
			this.name,
			this.objectID,
			this.global,
			this.globalKid,
			this.local,
			this.localKid,
			this.traObj,
			this.isContainer,
			this.dispatch);
	}

	public void setProperty(String name, Variant var) {
		// The name is trimmed before the check, so a blank name such as "  " is rejected with
		// Err.NULL_VALUE before anything is sent.
		if (name == null || (name.trim()).equals(""))
			throw new ActiveXException("Null or empty string as property name not allowed", Err.NULL_VALUE);
		RJAXData data = new RJAXData();
		data.setRoot(root);
		data.setAsChildOfLocalObj(localKid);
		data.setAsLocalObject(local);
		data.setAsGlobalObject(global);
		data.setObjectName(this.name);
		data.setAsChildOfGlobalObj(globalKid);
		data.setHost(rjax.getHost());
		data.setPort(rjax.getPort());
		data.setIsServer(false);
		data.setIsContainer(isContainer);
		data.setServiceType(Constants.OLE_SET_PROP_S_O);
		data.setObjectID(objectID);
		data.setPropertyName(name);
		// The single Variant is wrapped in a one-element array, so both overloads send the same
		// packet shape.
		Variant[] vars = new Variant[1];
		vars[0] = var;
		data.addParam(vars);
		RJAXData reply = (RJAXData) rjax.sendRequest(data);
		rjax.checkError(reply);
		if (reply.getErr() != Err.SUCCESS)
			throw new ActiveXException(reply.getErrorMessage(), reply.getErr());
	}
	public void setProperty(String name, Variant[] var) {
		if (name == null || (name.trim()).equals(""))
			throw new ActiveXException("Null or empty string as property name not allowed", Err.NULL_VALUE);
		RJAXData data = new RJAXData();
		data.setRoot(root);
		data.setAsChildOfLocalObj(localKid);
		data.setAsLocalObject(local);
		data.setAsGlobalObject(global);
		data.setObjectName(this.name);
		data.setAsChildOfGlobalObj(globalKid);
		data.setIsContainer(isContainer);
		data.setHost(rjax.getHost());
		data.setPort(rjax.getPort());
		data.setIsServer(false);
		data.setServiceType(Constants.OLE_SET_PROP_S_O);
		data.setObjectID(objectID);
		data.setPropertyName(name);
		data.addParam(var);
		RJAXData reply = (RJAXData) rjax.sendRequest(data);
		rjax.checkError(reply);
		if (reply.getErr() != Err.SUCCESS)
			throw new ActiveXException(reply.getErrorMessage(), reply.getErr());
	}

	public Variant getProperty(String name) {
		if (name == null || (name.trim()).equals(""))
			throw new ActiveXException("Null or empty string as property name not allowed", Err.NULL_VALUE);
		RJAXData data = new RJAXData();
		data.setRoot(root);
		data.setAsChildOfLocalObj(localKid);
		data.setAsLocalObject(local);
		data.setAsGlobalObject(global);
		data.setObjectName(this.name);
		data.setAsChildOfGlobalObj(globalKid);
		data.setIsContainer(isContainer);
		data.setHost(rjax.getHost());
		data.setPort(rjax.getPort());
		data.setIsServer(false);
		data.setServiceType(Constants.OLE_GET_PROP_S);
		data.setObjectID(objectID);
		data.setPropertyName(name);

		RJAXData reply = (RJAXData) rjax.sendRequest(data);
		rjax.checkError(reply);
		if (reply.getErr() != Err.SUCCESS)
			throw new ActiveXException(reply.getErrorMessage(), reply.getErr());
	
		// The reply value must be a Variant; it is handed the connection through makeActiveX
		// before being returned.
		Variant var = (Variant) reply.getPropertyValue();
		var.makeActiveX(rjax);
		return var;

	}

	public Variant getProperty(String name, Variant[] var) {
		if (name == null || (name.trim()).equals(""))
			throw new ActiveXException("Null or empty string as property name not allowed", Err.NULL_VALUE);
		RJAXData data = new RJAXData();
		data.setRoot(root);
		data.setAsChildOfLocalObj(localKid);
		data.setAsLocalObject(local);
		data.setAsGlobalObject(global);
		data.setObjectName(this.name);
		data.setAsChildOfGlobalObj(globalKid);
		data.setIsContainer(isContainer);
		data.setHost(rjax.getHost());
		data.setPort(rjax.getPort());
		data.setIsServer(false);
		data.setServiceType(Constants.OLE_GET_PROP_S);
		data.setObjectID(objectID);
		data.setPropertyName(name);
		// The argument array is attached unchanged; otherwise the packet matches
		// getProperty(String).
		data.addParam(var);

		RJAXData reply = (RJAXData) rjax.sendRequest(data);
		rjax.checkError(reply);
		if (reply.getErr() != Err.SUCCESS)
			throw new ActiveXException(reply.getErrorMessage(), reply.getErr());
	
		Variant var_ = (Variant) reply.getPropertyValue();
		var_.makeActiveX(rjax);
		return var_;
	}

	/*
	* The boolean argument is ignored; same as invokeMethod(String, Variant[]).
	*/
	public Variant invokeMethod(String name, Variant[] var, boolean get) {
		return (invokeMethod(name, var));
	}

	public Variant invokeMethod(String name, Variant[] var) {
		if (name == null || (name.trim()).equals(""))
			throw new ActiveXException("Null or empty string as method name not allowed", Err.NULL_VALUE);
		RJAXData data = new RJAXData();
		data.setRoot(root);
		data.setAsChildOfLocalObj(localKid);
		data.setAsLocalObject(local);
		data.setAsGlobalObject(global);
		data.setObjectName(this.name);
		data.setAsChildOfGlobalObj(globalKid);
		data.setIsContainer(isContainer);
		data.setIsServer(false);
		data.setObjectID(objectID);
		data.setHost(rjax.getHost());
		data.setPort(rjax.getPort());
		data.setServiceType(Constants.OLE_METHOD_S);
		// The name goes in the method-name field, not the property-name field used by the property
		// calls; the reply is then handled as in getProperty.
		data.setMethodName(name);
		data.addParam(var);

		RJAXData reply = (RJAXData) rjax.sendRequest(data);

		rjax.checkError(reply);
		if (reply.getErr() != Err.SUCCESS)
			throw new ActiveXException(reply.getErrorMessage(), reply.getErr());
	
		Variant var_ = (Variant) reply.getPropertyValue();
		var_.makeActiveX(rjax);
		return var_;

	}

	public int getObjectID() {
		return objectID;
	}

	/*
	 * Destroy an object in the remote host. 
	 */
	public void destroyObject() {
		// Listener state is cleared before the request is sent, so fireAXEvent does nothing
		// afterwards even if the server reports an error. Unlike removeAXEventListener, this
		// removes whatever proxy is registered under the ID, even one added by a copy.
		if(listener != null) {
			this.listener = null;
			this.eventPointer = -1;
			if(AXEventHandler.findMember(this.objectID) != null)
				AXEventHandler.removeMember(objectID);
		}

		RJAXData data = new RJAXData();
		data.setRoot(root);
		data.setAsChildOfLocalObj(localKid);
		data.setAsLocalObject(local);
		data.setAsGlobalObject(global);
		data.setObjectName(name);
		data.setAsChildOfGlobalObj(globalKid);
		data.setIsContainer(isContainer);
		data.setHost(rjax.getHost());
		data.setPort(rjax.getPort());
		data.setServiceType(Constants.OLE_DESTROY);
		data.setIsServer(false);
		data.setObjectID(objectID);
		data.setIsTraCreated(traObj);
		RJAXData reply = (RJAXData) rjax.sendRequest(data);
		rjax.checkError(reply);
		// The message names the object instead of using the reply's own message.
		if (reply.getErr() != Err.SUCCESS)
			throw new ActiveXException(
				"Error in destroying "
					+ this.name
					+ " ActiveX object",
				reply.getErr());
	}

	public String getName()
	{
		return name;

	}

	protected boolean isGlobal() {
		return global;
	}

	protected boolean isGlobalKid() {
		return globalKid;
	}

	protected String getRoot() {
		return root;
	}

	protected boolean isLocal() {
		return local;
	}

	protected boolean isLocalKid() {
		return localKid;
	}

	protected boolean isContainer() {
		return isContainer;
	}

	protected void setIsContainer(boolean isContainer) {
		this.isContainer = isContainer;
	}

	public boolean isValid() {

		RJAXData data = new RJAXData();
		data.setRoot(root);
		data.setAsChildOfLocalObj(localKid);
		data.setAsLocalObject(local);
		data.setAsGlobalObject(global);
		data.setObjectName(this.name);
		data.setAsChildOfGlobalObj(globalKid);
		data.setIsContainer(isContainer);
		data.setHost(rjax.getHost());
		data.setPort(rjax.getPort());
		data.setServiceType(Constants.ACTIVEX_VALID);
		data.setIsServer(false);
		data.setObjectID(objectID);
		RJAXData reply = (RJAXData) rjax.sendRequest(data);
		// checkError is not called here: success gives true, OBJECT_NOT_CREATED gives false and
		// any other code throws.
		if (reply.getErr() != Err.SUCCESS) {
			if (reply.getErr() == Err.OBJECT_NOT_CREATED)
				return false;
			else
				throw new ActiveXException("Error accured in method calling",reply.getErr());
		}
		return true;
	}


    /**
     * Allows to move the ActiveX control.
     * @param left left position
     * @param top top position
     * @param width width
     * @param height height
     */
    public void move(int left, int top, int width, int height) {
    	// Parameters go left, top, width, height. Unlike the property calls, this packet sets no
    	// host, port or server flag.
    	RJAXData data = new RJAXData();
		data.setServiceType(Constants.MOVE_CONTROL);
		data.setRoot(this.root);
		data.setObjectID(objectID);
		data.setAsChildOfLocalObj(localKid);
		data.setAsLocalObject(local);
		data.setAsGlobalObject(global);
		data.setObjectName(name);
		data.setAsChildOfGlobalObj(globalKid);
		data.setIsContainer(isContainer);
		Vector vec = new Vector();
		vec.addElement(new Variant(left, false));
		vec.addElement(new Variant(top, false));
		vec.addElement(new Variant(width, false));
		vec.addElement(new Variant(height, false));
		data.setParams(vec);
		RJAXData reply = (RJAXData) rjax.sendRequest(data);
		rjax.checkError(reply);
		if (reply.getErr() != Err.SUCCESS)
			throw new ActiveXException(reply.getErrorMessage(), reply.getErr());
    }

	public void addAXEventListener(AXEventListener listener)
		throws TooManyListenersException {
		// This check comes before any request, so a second listener fails locally without
		// contacting the server.
		if(this.listener != null)
			throw new TooManyListenersException("only one listener allowed at a time");
		RJAXData data = new RJAXData();
		data.setRoot(root);
		data.setAsChildOfLocalObj(localKid);
		data.setAsLocalObject(local);
		data.setAsGlobalObject(global);
		data.setObjectName(name);
		data.setAsChildOfGlobalObj(globalKid);
		data.setIsContainer(isContainer);
		// Host is set but port is not; the reply's port field is then read back as eventPointer.
		data.setHost(rjax.getHost());
		data.setIsServer(false);
		data.setServiceType(Constants.ADD_ACTIVEX_EVENT);
		data.setObjectID(objectID);
		RJAXData reply = (RJAXData) rjax.sendRequest(data);
		// Here checkError's result decides the outcome. false counts as success, and only then are
		// listener, eventPointer and the registry updated. Otherwise no local state changes.
		if(!rjax.checkError(reply)) {
			this.listener = listener;
			eventPointer = reply.getPort();
			AXEventHandler.addMember(objectID, this);
		}
		else
					throw new ActiveXException("Error in adding ActiveX listener", reply.getErr());

	}

	public void removeAXEventListener(AXEventListener listener) {
		// The argument must equal the stored listener; otherwise IllegalArgumentException is
		// thrown locally and nothing is sent.
		if(this.listener == null || !this.listener.equals(listener))
			throw new java.lang.IllegalArgumentException("not a valid listener");
		RJAXData data = new RJAXData();
		data.setRoot(root);
		data.setAsChildOfLocalObj(localKid);
		data.setAsLocalObject(local);
		data.setAsGlobalObject(global);
		data.setObjectName(name);
		data.setAsChildOfGlobalObj(globalKid);
		data.setIsContainer(isContainer);
		data.setHost(rjax.getHost());
		data.setIsServer(false);
		data.setServiceType(Constants.REMOVE_ACTIVEX_EVENT);
		data.setObjectID(objectID);
		// The eventPointer obtained when adding goes back in the port field.
		data.setPort(eventPointer);
		RJAXData reply = (RJAXData) rjax.sendRequest(data);
		if(!rjax.checkError(reply)) {
			this.listener = null;
			eventPointer = -1;
			// The entry is removed only if it maps to this instance, because addMember keeps the
			// first proxy registered for an ID, which may be a copy.
			if(AXEventHandler.findMember(objectID) == this)
				AXEventHandler.removeMember(objectID);
		}
		else
					throw new ActiveXException("Error in removing ActiveX listener", reply.getErr());

	}
	
	public void fireAXEvent(AXEvent event) {
		// Without a listener the event is dropped.
		if(listener != null)
			listener.execute(event);
	}

	public RJAX getRJAX() {
		return this.rjax;
	}

	public boolean isTraCreated() {
		return traObj;
	}

	public int getDispatch() {
		return dispatch;
	}

	public RJAXData convertToPacket() {
		// Builds only the addressing part of a packet: no service type, container flag or traObj
		// flag is set, so callers fill those in.
		RJAXData data = new RJAXData();
		data.setRoot(root);
		data.setAsChildOfLocalObj(localKid);
		data.setAsLocalObject(local);
		data.setAsGlobalObject(global);
		data.setObjectName(name);
		data.setAsChildOfGlobalObj(globalKid);
		data.setHost(rjax.getHost());
		data.setPort(rjax.getPort());
		data.setIsServer(false);
		data.setObjectID(objectID);
		return data;
	}
        
    public ActiveXMethodInfo getDefaultMember(int objectID) {
        RJAXData data = new RJAXData();
        // Addresses the objectID argument rather than this proxy's own ID, and sets only the ID,
        // service type and server flag.
        data.setObjectID(objectID);
        data.setServiceType((byte) 43);
        data.setIsServer(false);
        
        RJAXData reply = (RJAXData) rjax.sendRequest(data);
        rjax.checkError(reply);
             
        if(reply.getErr() != Err.SUCCESS)
			throw new ActiveXException(reply.getErrorMessage(), reply.getErr());
        
        // The reply's return value must be an ActiveXMethodInfo or the cast throws.
        return (ActiveXMethodInfo)reply.getValReturn();
    }    
}

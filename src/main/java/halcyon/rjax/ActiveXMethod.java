/*
 * Builds, without sending, an RJAXData request for a put, get, method call or destroy on an
 * ActiveX proxy, copying the proxy's addressing fields. getRJAXData hands the packet to the code
 * that sends it. The error fields change only through their setters and start as -1 and null.
 */
package halcyon.rjax;

import hs.types.Variant;

public class ActiveXMethod {

	private byte errorNumber = -1;
	private String errorMessage;
	public static final byte PUT = 0;
	public static final byte GET = 1;
	public static final byte FUNC = 2;
	public static final byte DESTROY = 3;
	RJAXData data = null;
	public ActiveXMethod(
		ActiveX ap,
		String name,
		Variant[] var,
		byte type,
		boolean clientCall) {
		// Host, port and the container flag are not set on this packet.
		data = new RJAXData();
		data.setRoot(ap.getRoot());
		data.setAsGlobalObject(ap.isGlobal());
		data.setAsLocalObject(ap.isLocal());
		data.setAsChildOfLocalObj(ap.isLocalKid());
		data.setObjectName(ap.getName());
		data.setAsChildOfGlobalObj(ap.isGlobalKid());
		data.setObjectID(ap.getObjectID());
		data.setIsServer(false);
		// A null array adds nothing, so the packet carries no parameters.
		if(var != null)
			data.addParam(var);
		// The name always goes in the method-name field, even for PUT and GET.
		data.setMethodName(name);
		// A type outside 0 to 3 leaves the service type unset. Only DESTROY copies the proxy's
		// traObj flag, as ActiveX.destroyObject does.
		switch(type) {
			case PUT:
			data.setServiceType(Constants.OLE_SET_PROP_S_O);
				break;
			case GET:
				data.setServiceType(Constants.OLE_GET_PROP_S);
				break;
			case FUNC:
				data.setServiceType(Constants.OLE_METHOD_S);
				break;
			case DESTROY:
				data.setIsTraCreated(ap.isTraCreated());
				data.setServiceType(Constants.OLE_DESTROY);
		}
	}

	protected RJAXData getRJAXData() {
		return data;
	}
	/**
	 * Returns the errorNo.
	 * @return byte
	 */
	public byte getErrorNo() {
		return errorNumber;
	}

	/**
	 * Returns the errorMessage.
	 * @return String
	 */
	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * Sets the errorNo.
	 * @param errorNo The errorNo to set
	 */
	public void setErrorNo(byte errorNo) {
		this.errorNumber = errorNo;
	}

	/**
	 * Sets the errorMessage.
	 * @param errorMessage The errorMessage to set
	 */
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

}

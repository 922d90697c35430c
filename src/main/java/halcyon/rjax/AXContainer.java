/*
 * Wraps a remote container window. The constructor asks the server to create the window and keeps
 * the returned handle. Each later call sends one RJAXData request addressed by that handle through
 * the shared RJAX connection, then checks the reply. createControl turns a window into an ActiveX
 * proxy for a control placed in it. windowHnd is never reset, so calls made after destroy still
 * send the old handle.
 */
package halcyon.rjax;

import hs.types.TypeMismatchException;
import hs.types.Variant;

import java.util.Vector;

public class AXContainer {

	/**
	 * Handle of the remote window, -1 until the create reply is read; show, move, destroy and
	 * createControl send it as the object ID and, as text, as the root.
	 */
	private int windowHnd = -1;
	private RJAX rjax = null;

	/**
	 * Sizes go as top, left, height, width in that order, while ActiveX.move takes left, top,
	 * width, height. Any reply code other than 12 raises ActiveXException, here and in every
	 * method below.
	 */
	public AXContainer(RJAX rjax, int top, int left, int height, int width) {
		this.rjax = rjax;
		RJAXData serverData = new RJAXData();
		serverData.setServiceType(Constants.CREATE_WINDOW);
		Vector vec = new Vector();
		vec.addElement(new Variant(top, false));
		vec.addElement(new Variant(left, false));
		vec.addElement(new Variant(height, false));
		vec.addElement(new Variant(width, false));
		serverData.setParams(vec);
		serverData.setIsServer(false);
		RJAXData data = (RJAXData) rjax.sendRequest(serverData);
		// The handle is read from the reply before the error check, so a failed create still
		// leaves windowHnd holding whatever ID the reply carried when the exception is thrown.
		this.windowHnd = data.getObjectID();
		// The boolean returned by checkError is ignored here; whether to throw depends only on
		// getErr.
		rjax.checkError(data);
		if (data.getErr() != Err.SUCCESS)
			throw new ActiveXException(
				data.getErrorMessage(),
				data.getErr());
	}

	public void show(boolean show) {
		RJAXData serverData = new RJAXData();
		serverData.setServiceType(Constants.SHOW_WINDOW);
		serverData.setObjectID(windowHnd);
		serverData.setIsServer(false);
		// Root and object name both carry the handle as decimal text, e.g. handle 7 gives root "7"
		// and name "7".
		serverData.setRoot(String.valueOf(windowHnd));
		serverData.setAsChildOfGlobalObj(false);
		serverData.setAsLocalObject(true);
		serverData.setAsGlobalObject(false);
		serverData.setObjectName(String.valueOf(windowHnd));
		serverData.setAsChildOfGlobalObj(false);
		Vector vec = new Vector();
		// The flag is the only parameter, so the server receives one Variant here and none from
		// destroy.
		vec.addElement(new Variant(show, false));
		serverData.setParams(vec);

		RJAXData data = (RJAXData) rjax.sendRequest(serverData);
		rjax.checkError(data);
		if (data.getErr() != Err.SUCCESS)
			throw new ActiveXException(
				data.getErrorMessage(),
				data.getErr());
	}

	public void move(int top, int left, int height, int width) {
		RJAXData serverData = new RJAXData();
		serverData.setServiceType(Constants.WINDOW_MOVE);
		serverData.setRoot(String.valueOf(windowHnd));
		serverData.setObjectID(windowHnd);
		serverData.setIsServer(false);
		serverData.setAsChildOfGlobalObj(false);
		serverData.setAsChildOfLocalObj(false);
		serverData.setAsLocalObject(true);
		serverData.setAsGlobalObject(false);
		Vector vec = new Vector();
		// Parameters keep the argument order top, left, height, width, the same order the
		// constructor sends.
		vec.addElement(new Variant(top, false));
		vec.addElement(new Variant(left, false));
		vec.addElement(new Variant(height, false));
		vec.addElement(new Variant(width, false));
		serverData.setParams(vec);
		RJAXData data = (RJAXData) rjax.sendRequest(serverData);
		rjax.checkError(data);
		if (data.getErr() != Err.SUCCESS)
			throw new ActiveXException(
				data.getErrorMessage(),
				data.getErr());

	}

	public void destroy() {
		RJAXData serverData = new RJAXData();
		// Nothing local changes after the request, so windowHnd still holds the same value and
		// later calls address it.
		serverData.setServiceType(Constants.DISTROY_WINDOW);
		serverData.setObjectID(windowHnd);
		serverData.setIsServer(false);
		serverData.setRoot(String.valueOf(windowHnd));
		serverData.setAsChildOfGlobalObj(false);
		serverData.setAsLocalObject(true);
		serverData.setAsGlobalObject(false);
		serverData.setObjectName(String.valueOf(windowHnd));
		serverData.setAsChildOfGlobalObj(false);
		RJAXData data = (RJAXData) rjax.sendRequest(serverData);
		rjax.checkError(data);
		if (data.getErr() != Err.SUCCESS)
			throw new ActiveXException(
				data.getErrorMessage(),
				data.getErr());
	}

	/**
	 * The progID is sent as the object name. Position uses the same top, left, height, width order
	 * as the constructor.
	 */
	public ActiveX createControl(
		String progID,
		int top,
		int left,
		int height,
		int width)
		throws TypeMismatchException {

		RJAXData serverData = new RJAXData();
		serverData.setServiceType(Constants.WINDOW_CREATE_CONTROL);
		serverData.setRoot(String.valueOf(windowHnd));
		serverData.setObjectID(windowHnd);
		// Root and object ID still address this window, which ties the new control's request to
		// it.
		serverData.setObjectName(progID);
		serverData.setIsServer(false);
		serverData.setAsChildOfGlobalObj(false);
		serverData.setAsChildOfLocalObj(false);
		serverData.setAsLocalObject(true);
		serverData.setAsGlobalObject(false);
		Vector vec = new Vector();
		vec.addElement(new Variant(top, false));
		vec.addElement(new Variant(left, false));
		vec.addElement(new Variant(height, false));
		vec.addElement(new Variant(width, false));
		serverData.setParams(vec);
		RJAXData data = (RJAXData) rjax.sendRequest(serverData);
		rjax.checkError(data);
		if (data.getErr() != Err.SUCCESS)
			throw new ActiveXException(
				data.getErrorMessage(),
				data.getErr());
		// The reply value must be a Variant or the cast throws ClassCastException; makeActiveX
		// receives the connection before activeX() extracts the proxy.
		Variant var = (Variant) data.getPropertyValue();
		var.makeActiveX(rjax);
		return var.activeX();
	}
}

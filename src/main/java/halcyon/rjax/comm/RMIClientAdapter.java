/*
 * Sends RJAX requests over Java RMI, and the object is itself exported so that the server can call
 * back. Only the first element of an array request is examined. A PWDUID_CHECK without a session
 * looks up the named server at host:port, obtains a session service from accepted and registers
 * this object as its listener. CLOSE_SESSION releases the session. Callbacks either relay
 * component events or, for message id 30, drop the session.
 */
package halcyon.rjax.comm;

import halcyon.rjax.AXEvent;
import halcyon.rjax.AXEventHandler;
import halcyon.rjax.ActiveX;
import halcyon.rjax.Constants;
import halcyon.rjax.Err;
import halcyon.rjax.RJAXData;

import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class RMIClientAdapter extends UnicastRemoteObject
    implements CommClient, RemoteMsgListener {
    String serviceName="HSRJAX";
    RMIService srvc=null;
    int timeout=0;

    public RMIClientAdapter() throws RemoteException {
    }

    /**
     * Synchronized, so concurrent request calls set up, use and release the session one at a time.
     */
    public synchronized Object request(Object obj) {
	RJAXData data;

	if(obj instanceof RJAXData[])
	    data=((RJAXData[])obj)[0];
	else
	    data=(RJAXData)obj;
	try {
	    // Working on a local copy keeps s usable even if a callback clears srvc meanwhile.
	    RMIService s=srvc;
	    if(s==null) {
		switch(data.getServiceType()) {
		case Constants.CLOSE_SESSION:
		    return obj;
		case Constants.PWDUID_CHECK:
		    String serverName =
			"//"+data.getHost()+":"+data.getPort()+
			"/"+serviceName;
		    RMIServer rmis = (RMIServer)Naming.lookup(serverName);
		    s=(RMIService)rmis.accepted(null);
		    s.addRemoteMsgListener(this);
		    srvc=s;
		    break;
		default:
		    data.setErr(Err.UNEXPECTED_REQUEST);
		    data.setErrorMessage("not connected yet");
		    return obj;
		}
	    }
	    if(data.getServiceType()==Constants.CLOSE_SESSION) {
		srvc=null;
		s.release(null);
		return obj;
	    } else
		return s.service(obj);
	} catch(Exception e) {
	    data.setErr(Err.COMMUNICATION_ERROR);
	}
	return obj;
    }

    public void setTimeout(int seconds) {
	timeout=seconds;
    }

    public void notified(RemoteMsg msg) {
	switch(msg.getId()) {
	case 30:
	    //!!! What should we do here?
	    // Can we call disconnect()? Or where should we go?
	    srvc=null;
	    break;
	}
    }

    public void notified(AXEvent evt) {
	Object comp=AXEventHandler.findMember(evt.dispatch);
	if(comp!=null) {
	    AXEvent axe=new AXEvent(comp,
				    evt.dispatch,
				    evt.interfaceID,
				    evt.memberID,
				    evt.eventName,
				    evt.var);
	    ((ActiveX)comp).fireAXEvent(axe);
	}
    }

    public void disconnect() {
	RMIService s=srvc;
	srvc=null;
	try {
	    if(s!=null)
		s.release(null);
	} catch(Exception e) {
	    e.printStackTrace();
	}
    }
}

package halcyon.rjax.comm;

import halcyon.rjax.AXEvent;
import halcyon.rjax.AXEventHandler;
import halcyon.rjax.ActiveX;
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

    public synchronized Object request(Object obj) {
	RJAXData data;

	if(obj instanceof RJAXData[])
	    data=((RJAXData[])obj)[0];
	else
	    data=(RJAXData)obj;
	try {
	    RMIService s=srvc;
	    if(s==null) {
		switch(data.getServiceType()) {
		case 13:
		    return obj;
		case 19:
		    String serverName =
			"//"+data.getHost()+":"+data.getPort()+
			"/"+serviceName;
		    RMIServer rmis = (RMIServer)Naming.lookup(serverName);
		    s=(RMIService)rmis.accepted(null);
		    s.addRemoteMsgListener(this);
		    srvc=s;
		    break;
		default:
		    data.setErr((byte)37);
		    data.setErrorMessage("not connected yet");
		    return obj;
		}
	    }
	    if(data.getServiceType()==13) {
		srvc=null;
		s.release(null);
		return obj;
	    } else
		return s.service(obj);
	} catch(Exception e) {
	    data.setErr((byte)27);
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

/*
 * Runs RJAX requests inside the same process. request creates the server implementation by
 * reflection on first use and registers itself for its events. It then passes each non-null
 * RJAXData to service and marks the result as server-side. A CLOSE_SESSION reply, or disconnect,
 * releases the server so that the next request builds a fresh one, and notify relays server events
 * to the matching component.
 */
package halcyon.rjax.comm;

import halcyon.rjax.AXEvent;
import halcyon.rjax.AXEventHandler;
import halcyon.rjax.ActiveX;
import halcyon.rjax.Constants;
import halcyon.rjax.Err;
import halcyon.rjax.RJAXData;

public class DirectAdapter implements CommClient,DirectEventInterface {
    Service srvc=null;

    public DirectAdapter() {
    }

    public Object request(Object obj) {
	RJAXData rJAXData[];
	int isArray=0;

	if(obj instanceof RJAXData[]) {
	    isArray=1;
	    rJAXData=(RJAXData[])obj;
	} else {
	    rJAXData=new RJAXData[1];
	    rJAXData[0]=(RJAXData)obj;
	}
	try {
	    if(srvc==null) {
		String implName="halcyon.rjax.RJAXServer";
		srvc=(Service)Class.forName(implName).newInstance();
		srvc.setEventPropagator(this);
	    }
	} catch(ClassCastException cce) {
	    // Setup failures are recorded on the first element only, and no element is serviced.
	    rJAXData[0].setErr(Err.CLASS_CASTING_EXCEPTION);
	    return Util.typeCast(rJAXData,isArray);
	} catch(Exception e) {
	    rJAXData[0].setErr(Err.CLASS_NOT_FOUND_EXCEPTION);
	    return Util.typeCast(rJAXData,isArray);
	}
	for(int i=0;i<rJAXData.length;i++) {
	    if(rJAXData[i]!=null) {
		rJAXData[i]=(RJAXData)srvc.service(rJAXData[i]);
		rJAXData[i].setIsServer(true);
		// service type 13: the session was disconnected
		if(rJAXData[i].getServiceType()==Constants.CLOSE_SESSION) {
		    srvc.release(null);
		    srvc=null;
		    // The break leaves any later elements unserviced, because the server they would need
		    // has just been released.
		    break;
		}
	    }
	}
	return Util.typeCast(rJAXData,isArray);
    }

    public void setTimeout(int milliseconds) {
    }

    public void disconnect() {
	if(srvc!=null) srvc.release(null);
	srvc=null;
    }

    public void notify(AXEvent evt) {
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
}

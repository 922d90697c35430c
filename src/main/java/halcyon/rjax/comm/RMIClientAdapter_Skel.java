/*
 * Receives incoming RMI calls for the adapter's two listener methods and runs them on the target
 * object. dispatch picks the method from the per-method hash when opnum is negative, or otherwise
 * from opnum after checking the interface hash. It then reads the single argument, releases the
 * input stream, calls notified and opens an empty normal result stream.
 */
package halcyon.rjax.comm;

import halcyon.rjax.AXEvent;

import java.io.ObjectInput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

public final class RMIClientAdapter_Skel implements Skeleton {
    private static final Operation[] operations = {
	new Operation("void notified(halcyon.rjax.AXEvent)"),
	new Operation("void notified(halcyon.rjax.comm.RemoteMsg)")
    };
    
    private static final long interfaceHash = -5103149109984582614L;
    
    public Operation[] getOperations() {
	return (Operation[]) operations.clone();
    }
    
    public void dispatch(Remote obj, RemoteCall theCall, int opnum, long hash)
	throws Exception
    {
	int methodNum;
	// A negative opnum marks the per-method hash form, and an unknown hash is rejected before any
	// data is read.
	if (opnum < 0) {
	    if (hash == -3423300979659659375L) {
		methodNum = 0;
	    } else if (hash == 229892653450987377L) {
		methodNum = 1;
	    } else {
		throw new UnmarshalException("invalid method hash");
	    }
	} else {
	    if (hash != interfaceHash)
		throw new SkeletonMismatchException("interface hash mismatch");
	    methodNum = opnum;
	}
	RMIClientAdapter server = (RMIClientAdapter)obj;
	switch (methodNum) {
	case 0:
	    {
		AXEvent $param_AXEvent_1;
		try {
		    ObjectInput $in = theCall.getInputStream();
		    $param_AXEvent_1 = (AXEvent)$in.readObject();
		} catch (java.io.IOException $e) {
		    throw new UnmarshalException("error unmarshalling arguments", $e);
		} catch (java.lang.ClassNotFoundException $e) {
		    throw new UnmarshalException("error unmarshalling arguments", $e);
		} finally {
		    // Released in finally, so the input stream is let go even when reading the argument
		    // fails.
		    theCall.releaseInputStream();
		}
		server.notified($param_AXEvent_1);
		try {
		    // getResultStream(true) signals a normal return, and since notified is void nothing is
		    // written to the stream.
		    theCall.getResultStream(true);
		} catch (java.io.IOException $e) {
		    throw new MarshalException("error marshalling return", $e);
		}
		break;
	    }
	    
	case 1:
	    {
		RemoteMsg $param_RemoteMsg_1;
		try {
		    ObjectInput $in = theCall.getInputStream();
		    $param_RemoteMsg_1 = (RemoteMsg)$in.readObject();
		} catch (java.io.IOException $e) {
		    throw new UnmarshalException("error unmarshalling arguments", $e);
		} catch (java.lang.ClassNotFoundException $e) {
		    throw new UnmarshalException("error unmarshalling arguments", $e);
		} finally {
		    theCall.releaseInputStream();
		}
		server.notified($param_RemoteMsg_1);
		try {
		    theCall.getResultStream(true);
		} catch (java.io.IOException $e) {
		    throw new MarshalException("error marshalling return", $e);
		}
		break;
	    }
	    
	// Any opnum other than 0 or 1 that passed the interface hash check ends here.
	default:
	    throw new UnmarshalException("invalid method number");
	}
    }
}

/*
 * Client-side proxy that forwards the two notified calls to a remote listener. The static block
 * probes whether RemoteRef offers invoke(Remote, Method, Object[], long). If it does, each call
 * passes the reflected method and its hash. Otherwise the call opens a RemoteCall by operation
 * index and interface hash, writes the argument and invokes. The indices and hashes must match
 * those the receiving side decodes, and any checked exception other than RemoteException is
 * wrapped as UnexpectedException.
 */
package halcyon.rjax.comm;

import halcyon.rjax.AXEvent;

import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnexpectedException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteObject;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class RMIClientAdapter_Stub extends RemoteStub
    implements RemoteMsgListener, Remote
{
    private static final Operation[] operations = {
	new Operation("void notified(halcyon.rjax.AXEvent)"),
	new Operation("void notified(halcyon.rjax.comm.RemoteMsg)")
    };
    
    private static final long interfaceHash = -5103149109984582614L;
    
    private static final long serialVersionUID = 2;
    
    /**
     * Set once by the static block, and true selects the reflective invoke path for every call.
     */
    private static boolean useNewInvoke;
    private static java.lang.reflect.Method $method_notified_0;
    private static java.lang.reflect.Method $method_notified_1;
    
    static Class remoteRefClass;
    static Class remoteClass;
    static Class methodClass;
    static Class objectArrayClass;
    static Class listenerClass;
    static Class axEventClass;
    static Class remoteMsgClass;
    
    static {
	// Each Class field is loaded once on first need, and the null checks let the same field be
	// reused across the later lookups.
	try {
	    // probe for the newer RemoteRef.invoke(Remote, Method, Object[], long)
	    (remoteRefClass != null ? remoteRefClass : (remoteRefClass = loadClass("java.rmi.server.RemoteRef"))).getMethod("invoke", new Class[] { (remoteClass != null ? remoteClass : (remoteClass = loadClass("java.rmi.Remote"))), (methodClass != null ? methodClass : (methodClass = loadClass("java.lang.reflect.Method"))), (objectArrayClass != null ? objectArrayClass : (objectArrayClass = loadClass("[Ljava.lang.Object;"))), Long.TYPE });
	    useNewInvoke = true;
	    // These method lookups run only after the probe succeeds, so on the older path both fields
	    // stay null and are never read.
	    $method_notified_0 =
		(listenerClass != null ? listenerClass : (listenerClass = loadClass("halcyon.rjax.comm.RemoteMsgListener"))).getMethod("notified", new Class[] { (axEventClass != null ? axEventClass : (axEventClass = loadClass("halcyon.rjax.AXEvent"))) });
	    $method_notified_1 =
		(listenerClass != null ? listenerClass : (listenerClass = loadClass("halcyon.rjax.comm.RemoteMsgListener"))).getMethod("notified", new Class[] { (remoteMsgClass != null ? remoteMsgClass : (remoteMsgClass = loadClass("halcyon.rjax.comm.RemoteMsg"))) });
	} catch (java.lang.NoSuchMethodException exp) {
	    // Only a missing invoke method selects the older path; a class that fails to load instead
	    // raises NoClassDefFoundError from loadClass.
	    useNewInvoke = false;
	}
    }
    
    public RMIClientAdapter_Stub() {
	super();
    }
    
    public RMIClientAdapter_Stub(RemoteRef ref) {
	super(ref);
    }
    
    static Class loadClass(String className) {
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException ex) {
	    // The checked exception is turned into an error so that it can escape the static
	    // initializer, which cannot throw checked exceptions.
	    throw new NoClassDefFoundError(ex.getMessage());
	}
    }
    
    public void notified(AXEvent $param_AXEvent_1)
	throws java.rmi.RemoteException
    {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, $method_notified_0,
			   new Object[] { $param_AXEvent_1 },
			   -3423300979659659375L);
	    } else {
		// Operation index 0 together with the interface hash lets the receiving side pick the
		// method without a per-method hash.
		RemoteCall call = ref.newCall((RemoteObject) this,
					      operations, 0,
					      interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_AXEvent_1);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments",
					       e);
		}
		ref.invoke(call);
		// done is reached only when invoke returns normally.
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public void notified(RemoteMsg $param_RemoteMsg_1)
	throws java.rmi.RemoteException
    {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, $method_notified_1,
			   new Object[] { $param_RemoteMsg_1 },
			   229892653450987377L);
	    } else {
		// Index 1 selects the RemoteMsg overload on the receiving side.
		RemoteCall call = ref.newCall((RemoteObject) this,
					      operations, 1,
					      interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_RemoteMsg_1);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments",
					       e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
}

package halcyon.rjax.comm;

import halcyon.rjax.AXEvent;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The client side callback of an RMI session: events and session messages from the server.
 */
public interface RemoteMsgListener extends Remote {
    public void notified(AXEvent evt) throws RemoteException;
    public void notified(RemoteMsg msg) throws RemoteException;
}

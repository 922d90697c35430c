package halcyon.rjax.comm;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * One client's session on the RJAX server over RMI.
 */
public interface RMIService extends Remote {
    public Object service(Object obj) throws RemoteException;
    public void release(Object obj) throws RemoteException;
    public void addRemoteMsgListener(RemoteMsgListener listener) throws RemoteException;
}

package halcyon.rjax.comm;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The RJAX server bound in an RMI registry; accepted hands out one session per client.
 */
public interface RMIServer extends Remote {
    public Object accepted(Object obj) throws RemoteException;
}

package unnamed;

import java.net.Socket;

/**
 * The socket FilterServerSocket accepts into: a plain unconnected socket that implAccept binds to
 * the incoming connection.
 */
public class FilterSocketImpl extends Socket {
	public FilterSocketImpl() {
		super();
	}
}

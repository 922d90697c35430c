package unnamed;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import servlet.http.HttpServer;

/**
 * Xitami mode: accepts the connections on the port and hands each, once its request head is read,
 * to the RequestHandler of the rule its path matches; a path no rule matches gets 404.
 */
public class ProxyListener implements Runnable {
	public int port;
	public int backlog;
	public int timeout;

	/**
	 * timeout is the seconds a connection may take to send its request.
	 */
	public ProxyListener(int port, int backlog, int timeout) {
		this.port = port;
		this.backlog = backlog;
		this.timeout = timeout;
	}

	public void run() {
		ServerSocket serverSocket;
		try {
			serverSocket = new ServerSocket(port, backlog);
		} catch (IOException e) {
			System.out.println("ProxyListener: " + e.getMessage());
			return;
		}
		while (!HttpServer.isStopped()) {
			Socket socket = null;
			try {
				socket = serverSocket.accept();
				socket.setSoTimeout(timeout * 1000);
				HttpResponseHandler conn = new HttpResponseHandler(socket);
				if (!conn.readRequest()) {
					conn.close();
				} else if (!RequestHandler.dispatch(conn)) {
					conn.sendError(404, "Not Found");
					conn.writeHeaders(new servlet.http.util.MultiKeyContainer());
					conn.close();
				}
			} catch (IOException e) {
				if (socket != null) {
					try {
						socket.close();
					} catch (IOException e2) {
					}
				}
			}
		}
		try {
			serverSocket.close();
		} catch (IOException e) {
		}
	}
}

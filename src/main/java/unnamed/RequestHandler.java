package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.Socket;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.Servlet;

import servlet.http.AspServletRequest;
import servlet.http.AspServletResponse;
import servlet.http.HttpServer;
import servlet.http.ThreadConfig;

/**
 * Serves requests. In the pool of ThreadConfig a handler accepts connections on the server socket
 * until accepting fails (the socket's timeout passes with no request, or the server stops), then
 * leaves the pool through notifyExit. With Xitami, there is one handler per rule of
 * rules.properties, fed by the ProxyListener with the connections whose path matches its pattern.
 *
 * A request goes to the servlet of the first rule its path matches ("*.asp" and other "*.ext"
 * rules by ending, "/path*" by beginning, others exactly; "*.asp" through getAspServlet). Without
 * a rule, HttpServer's RequestDispatcher takes it: /servlet/<name> runs that servlet of
 * servlets.properties, any other path sends the file under the document root, 404 when missing.
 */
public class RequestHandler extends Thread {
	public HttpServer server;
	public ThreadConfig threadConfig;
	public AspServletRequest request;
	public AspServletResponse response;

	/** Xitami mode: the pattern this handler serves and its servlet. */
	public String urlPattern;
	public Servlet servlet;
	public Vector queue = new Vector();
	public static Vector xitamiHandlers = new Vector();

	public RequestHandler(HttpServer server, ThreadConfig threadConfig) {
		super(threadConfig, "RequestHandler");
		this.server = server;
		this.threadConfig = threadConfig;
		Object[] pair = threadConfig.handlerCache.get();
		if (pair != null) {
			request = (AspServletRequest) pair[0];
			response = (AspServletResponse) pair[1];
		} else {
			request = new AspServletRequest();
			response = new AspServletResponse();
		}
	}

	public RequestHandler(HttpServer server, String urlPattern, Servlet servlet) {
		this.server = server;
		this.urlPattern = urlPattern;
		this.servlet = servlet;
		request = new AspServletRequest();
		response = new AspServletResponse();
		xitamiHandlers.addElement(this);
	}

	/**
	 * Gives the request and response objects back to the handler cache.
	 */
	public void release() {
		if (threadConfig != null && request != null)
			threadConfig.handlerCache.put(request, response);
		request = null;
		response = null;
	}

	public void run() {
		if (threadConfig == null) {
			runXitami();
			return;
		}
		try {
			while (!threadConfig.inShutdown()) {
				Socket socket;
				try {
					socket = threadConfig.getSocket();
				} catch (Exception e) {
					// a stopped server has closed the socket: the pool ends instead of replacing
					// its handlers
					if (HttpServer.isStopped())
						threadConfig.shutdown = true;
					break;
				}
				serve(socket);
			}
		} finally {
			threadConfig.notifyExit(this);
		}
	}

	private void runXitami() {
		try {
			while (!HttpServer.isStopped()) {
				HttpResponseHandler conn;
				synchronized (queue) {
					while (queue.isEmpty())
						queue.wait();
					conn = (HttpResponseHandler) queue.remove(0);
				}
				handle(conn, servlet);
				conn.close();
			}
		} catch (InterruptedException e) {
		} finally {
			xitamiHandlers.removeElement(this);
			server.decrementHandlers();
		}
	}

	/**
	 * Xitami mode: hands a connection whose request head is read to the handler whose pattern its
	 * path matches. False when no handler matches.
	 */
	public static boolean dispatch(HttpResponseHandler conn) {
		String path = conn.getHeader("SCRIPT_NAME");
		for (int i = 0; i < xitamiHandlers.size(); i++) {
			RequestHandler h = (RequestHandler) xitamiHandlers.elementAt(i);
			if (path.endsWith(h.urlPattern) || path.startsWith(h.urlPattern)) {
				synchronized (h.queue) {
					h.queue.addElement(conn);
					h.queue.notify();
				}
				return true;
			}
		}
		return false;
	}

	private void serve(Socket socket) {
		try {
			socket.setSoTimeout(server.getTimeout() * 1000);
			HttpResponseHandler conn = new HttpResponseHandler(socket);
			if (conn.readRequest())
				handle(conn, ruleServlet(conn.getHeader("SCRIPT_NAME")));
			conn.close();
		} catch (IOException e) {
			try {
				socket.close();
			} catch (IOException ex) {
			}
		}
	}

	/**
	 * The servlet of the first rule the path matches, or null.
	 */
	private Servlet ruleServlet(String path) {
		Enumeration e = HttpServer.rulesProperties.keys();
		while (e.hasMoreElements()) {
			String pattern = (String) e.nextElement();
			boolean match;
			if (pattern.startsWith("*."))
				match = path.toLowerCase().endsWith(pattern.substring(1).toLowerCase());
			else if (pattern.endsWith("*"))
				match = path.startsWith(pattern.substring(0, pattern.length() - 1));
			else
				match = path.equals(pattern);
			if (match)
				return pattern.equals("*.asp") ? server.getAspServlet() : server.getServlet(HttpServer.rulesProperties.getProperty(pattern));
		}
		return null;
	}

	/**
	 * Runs one request on this handler's request and response, then finishes the response.
	 */
	public void handle(HttpResponseHandler conn, Servlet target) {
		request.reset(conn);
		response.reset(conn);
		request.setResponse(response);
		response.setRequest(request);
		request.setSessionContext(HttpServer.sessionContext);
		try {
			if (target != null)
				target.service(request, response);
			else
				server.getRequestDispatcher(request.getRequestURI()).forward(request, response);
		} catch (FileNotFoundException e) {
			sendError(404, request.getRequestURI());
		} catch (Throwable e) {
			server.log("error on " + request.getRequestURI(), e);
			HttpServer.logError(request.getRequestURI() + ": " + e);
			sendError(500, e.toString());
		}
		try {
			response.finish();
		} catch (IOException e) {
		}
		if (server.isAccessLogEnabled()) {
			try {
				HttpServer.appendToFile(new File(server.getAccessLogFileName()), request.getRemoteAddr() + " [" + new Date()
						+ "] \"" + conn.getFirstLine() + "\" " + (response.getStatus() == 0 ? 200 : response.getStatus()) + "\r\n");
			} catch (IOException e) {
			}
		}
	}

	private void sendError(int status, String message) {
		try {
			response.sendError(status, message);
		} catch (IOException e) {
		}
	}
}

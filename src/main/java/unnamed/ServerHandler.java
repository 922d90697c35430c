/*
 * Runs as a worker thread of WebHttpServer: run blocks in waitForSocket until assignSocket hands
 * it a connection, handles one request under the server's timeout, closes the socket and rejoins
 * server.handlers, or ends when that pool already holds maxHandlers. handle parses the request
 * line and headers, passes a POST to the admin path to answerMessage, and serves GET or HEAD from
 * the path getRealPath maps. Every reply goes through answer as HTTP/1.0 with Connection: close.
 */
package unnamed;

import admin.AdminResponse;
import admin.MessageReceiveClass;
import admin.MessageSendClass;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.Properties;

import servlet.webserver.WebHttpServer;

/**
 * One pooled handler of the admin web server. It waits for a socket from assignSocket, answers
 * one HTTP request on it (a file under the document folder, or a console message posted to
 * /servlet/admin), then puts itself back into the server's pool.
 */
public class ServerHandler implements Runnable {
	public static final String ADMIN_PATH = "/servlet/admin";

	private WebHttpServer server;
	private Socket socket = null;

	public ServerHandler(WebHttpServer server) {
		this.server = server;
	}

	/**
	 * Synchronized with waitForSocket, so notify wakes this handler if it is waiting; if it has
	 * not begun waiting yet, the non-null socket lets it skip wait.
	 */
	public synchronized void assignSocket(Socket sock) {
		socket = sock;
		notify();
	}

	private synchronized Socket waitForSocket() throws InterruptedException {
		// Looping on the condition guards against spurious wakeups.
		while (socket == null) {
			wait();
		}
		return socket;
	}

	public void run() {
		while (true) {
			Socket sock;
			try {
				sock = waitForSocket();
			} catch (InterruptedException e) {
				// Interrupting the thread while it waits ends it.
				return;
			}
			try {
				// Reads block at most server.timeout milliseconds; a timeout is a
				// SocketTimeoutException, an IOException, which like any other I/O failure here
				// only leads to closing the socket.
				sock.setSoTimeout(server.timeout);
				handle(sock);
			} catch (IOException e) {
			} finally {
				try {
					sock.close();
				} catch (IOException e) {
				}
			}
			synchronized (this) {
				// The slot is cleared under the lock before the handler rejoins the pool, so the
				// next assignSocket finds it idle.
				socket = null;
			}
			// back to the pool, unless the pool is full
			synchronized (server.handlers) {
				// Checking the size and adding under the pool's lock keeps the pool at no more
				// than maxHandlers.
				if (server.handlers.size() >= server.maxHandlers) {
					return;
				}
				server.handlers.addElement(this);
			}
		}
	}

	private void handle(Socket sock) throws IOException {
		DataInputStream in = new DataInputStream(new BufferedInputStream(sock.getInputStream()));
		OutputStream out = sock.getOutputStream();
		// A connection closed before any line gets no answer.
		String line = in.readLine();
		if (line == null) {
			return;
		}
		String[] first = line.split(" ");
		// The request line needs at least a method and a path; "GET" alone gives 400.
		if (first.length < 2) {
			answer(out, 400, "Bad Request", "text/html", null);
			return;
		}
		String method = first[0].toUpperCase();
		String path = first[1];
		int contentLength = 0;
		// Headers run up to the empty line; only Content-Length is kept, and if it is sent twice
		// the last value wins.
		while ((line = in.readLine()) != null && line.length() > 0) {
			int colon = line.indexOf(':');
			if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Content-Length")) {
				contentLength = Integer.parseInt(line.substring(colon + 1).trim());
			}
		}
		// The query is cut off before decoding, so an encoded '?' stays part of the path.
		if (path.indexOf('?') != -1) {
			path = path.substring(0, path.indexOf('?'));
		}
		path = URLDecoder.decode(path, "UTF-8");

		if (method.equals("POST") && path.equals(ADMIN_PATH)) {
			// A negative length is refused; without the header the length is 0.
			if (contentLength < 0) {
				answer(out, 400, "Bad Request", "text/html", null);
				return;
			}
			// readNBytes grows its buffer with the bytes that arrive, not with the declared length.
			byte[] body = in.readNBytes(contentLength);
			// A body shorter than declared ends the request with EOFException, which run ignores
			// before closing the socket.
			if (body.length < contentLength) {
				throw new EOFException();
			}
			answerMessage(out, body);
			return;
		}
		if (!method.equals("GET") && !method.equals("HEAD")) {
			answer(out, 501, "Not Implemented", "text/html", null);
			return;
		}
		String realPath = server.getRealPath(path);
		File file = (realPath == null) ? null : new File(realPath);
		// A directory is served through its index.html, and a null from getRealPath gives 404.
		if (file != null && file.isDirectory()) {
			file = new File(file, "index.html");
		}
		if (file == null || !file.isFile()) {
			// The path echoed in the 404 page is HTML-encoded first.
			answer(out, 404, "Not Found", "text/html",
					("<html><body><h1>404 Not Found</h1>" + object.buildin.server.HTMLEncode(path) + "</body></html>").getBytes());
			return;
		}
		byte[] content = readAll(new FileInputStream(file));
		// For HEAD the content passed is null, so answer sends neither a body nor a
		// Content-Length.
		answer(out, 200, "OK", contentType(file.getName()), method.equals("HEAD") ? null : content);
	}

	/**
	 * Answers one console message. The body is a serialized MessageSendClass and the answer a
	 * serialized AdminResponse.
	 */
	private void answerMessage(OutputStream out, byte[] body) throws IOException {
		MessageSendClass msc;
		try {
			Object obj = new ObjectInputStream(new ByteArrayInputStream(body)).readObject();
			if (!(obj instanceof MessageSendClass)) {
				answer(out, 400, "Bad Request", "text/html", null);
				return;
			}
			msc = (MessageSendClass) obj;
		} catch (ClassNotFoundException e) {
			answer(out, 400, "Bad Request", "text/html", null);
			return;
		}
		MessageReceiveClass mrc = new MessageReceiveClass();
		// Only getauthorization with exactly two strings is checked, against admin.user and
		// admin.password read from properties/server.properties on each call; an unreadable file
		// leaves both null, so the check fails.
		if ("getauthorization".equals(msc.methodName) && msc.SA != null && msc.SA.length == 2) {
			Properties props = new Properties();
			File propFile = new File(server.homePath + File.separator + "properties" + File.separator + "server.properties");
			if (propFile.canRead()) {
				FileInputStream fis = new FileInputStream(propFile);
				props.load(fis);
				fis.close();
			}
			boolean right = msc.SA[0].equals(props.getProperty("admin.user"))
					&& msc.SA[1].equals(props.getProperty("admin.password"));
			// succ is 0 on a match and 1 otherwise, BA carrying the same result; calls of any
			// other kind get succ 2.
			mrc.succ = right ? 0 : 1;
			mrc.BA = new boolean[] { right };
		} else {
			// a call this server does not know
			mrc.succ = 2;
		}
		AdminResponse response = new AdminResponse();
		response.content = mrc;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(bytes);
		oos.writeObject(response);
		oos.close();
		answer(out, 200, "OK", "application/octet-stream", bytes.toByteArray());
	}

	private void answer(OutputStream out, int status, String reason, String type, byte[] content)
			throws IOException {
		StringBuffer head = new StringBuffer("HTTP/1.0 ").append(status).append(' ').append(reason).append("\r\n");
		head.append("Server: ").append(server.getServerInfo()).append("\r\n");
		head.append("Content-Type: ").append(type).append("\r\n");
		if (content != null) {
			head.append("Content-Length: ").append(content.length).append("\r\n");
		}
		head.append("Connection: close\r\n\r\n");
		// The head is written as ISO-8859-1 bytes before the content.
		out.write(head.toString().getBytes("ISO-8859-1"));
		if (content != null) {
			out.write(content);
		}
		out.flush();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		// The stream is read to its end and closed here, so callers pass a freshly opened stream.
		while ((n = in.read(buf)) > 0) {
			bytes.write(buf, 0, n);
		}
		in.close();
		return bytes.toByteArray();
	}

	private static String contentType(String name) {
		// The name is lower-cased first; unknown extensions, and names with none, are served as
		// text/plain.
		name = name.toLowerCase();
		if (name.endsWith(".html") || name.endsWith(".htm")) return "text/html";
		if (name.endsWith(".gif")) return "image/gif";
		if (name.endsWith(".jpg") || name.endsWith(".jpeg")) return "image/jpeg";
		if (name.endsWith(".class")) return "application/java-vm";
		if (name.endsWith(".jar")) return "application/java-archive";
		if (name.endsWith(".css")) return "text/css";
		return "text/plain";
	}
}

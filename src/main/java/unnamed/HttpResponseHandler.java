package unnamed;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.Hashtable;

import servlet.http.HttpServer;
import servlet.http.util.MultiKeyContainer;

/**
 * One connection to the back end. The request comes as plain HTTP (from a browser, or relayed by
 * LoadBalanceServer): readRequest reads its request line and headers and offers them under the
 * CGI names the request object asks for (REQUEST_METHOD, QUERY_STRING, CONTENT_TYPE,
 * CONTENT_LENGTH, SCRIPT_NAME, URL, PATH_TRANSLATED, SERVER_NAME, SERVER_PORT, SERVER_PROTOCOL,
 * SERVER_SOFTWARE, REMOTE_ADDR, REMOTE_HOST, AUTH_TYPE and REMOTE_USER of a Basic authorization,
 * and HTTP_<NAME> for each header: Cookie gives HTTP_COOKIE). sendError writes the status line and writeHeaders the header block.
 */
public class HttpResponseHandler {
	public Socket socket;
	public InputStream in;
	public OutputStream out;
	public String firstLine;
	public Hashtable variables = new Hashtable();
	public byte[] body;

	public HttpResponseHandler(Socket socket) throws IOException {
		this.socket = socket;
		in = new BufferedInputStream(socket.getInputStream());
		out = socket.getOutputStream();
	}

	/**
	 * Reads the request head. False when the connection closed before a request line came.
	 */
	public boolean readRequest() throws IOException {
		firstLine = readLine();
		if (firstLine == null || firstLine.trim().length() == 0)
			return false;
		String[] parts = firstLine.trim().split(" +");
		String uri = parts.length > 1 ? parts[1] : "/";
		String query = "";
		int q = uri.indexOf('?');
		if (q != -1) {
			query = uri.substring(q + 1);
			uri = uri.substring(0, q);
		}
		try {
			uri = URLDecoder.decode(uri.replace("+", "%2B"), "UTF-8");
		} catch (IllegalArgumentException e) {
		}
		put("REQUEST_METHOD", parts[0].toUpperCase());
		put("QUERY_STRING", query);
		put("SCRIPT_NAME", uri);
		put("URL", uri);
		put("SERVER_PROTOCOL", parts.length > 2 ? parts[2] : "HTTP/1.0");
		put("SERVER_PORT", String.valueOf(socket.getLocalPort()));
		put("SERVER_NAME", socket.getLocalAddress().getHostAddress());
		put("REMOTE_ADDR", socket.getInetAddress().getHostAddress());
		put("REMOTE_HOST", socket.getInetAddress().getHostAddress());
		if (HttpServer.instance != null && HttpServer.instance.getServerInfo() != null)
			put("SERVER_SOFTWARE", HttpServer.instance.getServerInfo());
		String line;
		while ((line = readLine()) != null && line.length() > 0) {
			int colon = line.indexOf(':');
			if (colon <= 0)
				continue;
			String name = line.substring(0, colon).trim();
			String value = line.substring(colon + 1).trim();
			String cgi = "HTTP_" + name.toUpperCase().replace('-', '_');
			String old = (String) variables.get(cgi);
			put(cgi, old == null ? value : old + (cgi.equals("HTTP_COOKIE") ? "; " : ", ") + value);
			if (name.equalsIgnoreCase("Content-Type"))
				put("CONTENT_TYPE", value);
			else if (name.equalsIgnoreCase("Content-Length"))
				put("CONTENT_LENGTH", value);
			else if (name.equalsIgnoreCase("Authorization") && value.regionMatches(true, 0, "Basic ", 0, 6)) {
				put("AUTH_TYPE", "Basic");
				try {
					String user = new String(java.util.Base64.getDecoder().decode(value.substring(6).trim()), "ISO-8859-1");
					put("REMOTE_USER", user.indexOf(':') == -1 ? user : user.substring(0, user.indexOf(':')));
				} catch (IllegalArgumentException e) {
				}
			} else if (name.equalsIgnoreCase("Host")) {
				int c = value.lastIndexOf(':');
				put("SERVER_NAME", c > value.lastIndexOf(']') ? value.substring(0, c) : value);
			}
		}
		String translated = getParameter(uri);
		if (translated != null)
			put("PATH_TRANSLATED", translated);
		return true;
	}

	private void put(String name, String value) {
		variables.put(name, value);
	}

	/**
	 * A line up to LF, without the CR before it, read byte for byte (ISO-8859-1); null at the end
	 * of the stream.
	 */
	private String readLine() throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1 && c != '\n')
			line.write(c);
		if (c == -1 && line.size() == 0)
			return null;
		String s = line.toString("ISO-8859-1");
		return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
	}

	/**
	 * A CGI name (REQUEST_METHOD), or a header by its own name (User-Agent gives HTTP_USER_AGENT).
	 */
	public String getHeader(String name) {
		if (name == null)
			return null;
		String v = (String) variables.get(name);
		if (v == null)
			v = (String) variables.get("HTTP_" + name.toUpperCase().replace('-', '_'));
		return v;
	}

	public Enumeration getHeaderNames() {
		return variables.keys();
	}

	/**
	 * The request line, "GET /a.asp?x=1 HTTP/1.1".
	 */
	public String getFirstLine() {
		return firstLine;
	}

	/**
	 * The file a virtual path names under the document root (proxyroot, else the working folder),
	 * or null when it lies outside the root.
	 */
	public String getParameter(String path) {
		if (path == null)
			return null;
		File root = HttpServer.serverRoot != null ? HttpServer.serverRoot : new File(".");
		try {
			File base = root.getCanonicalFile();
			File file = new File(base, path.replace('/', File.separatorChar)).getCanonicalFile();
			String prefix = base.getPath().endsWith(File.separator) ? base.getPath() : base.getPath() + File.separator;
			if (file.equals(base) || file.getPath().startsWith(prefix))
				return file.getPath();
		} catch (IOException e) {
		}
		return null;
	}

	public String getProtocol() {
		return "http";
	}

	/**
	 * The CONTENT_LENGTH bytes of the body; read once, then the same bytes. Without a length, no
	 * body.
	 */
	public synchronized byte[] readBody() throws IOException {
		if (body != null)
			return body;
		int len = 0;
		try {
			len = Integer.parseInt(getHeader("CONTENT_LENGTH").trim());
		} catch (Exception e) {
		}
		byte[] b = new byte[Math.max(len, 0)];
		int offset = 0;
		while (offset < b.length) {
			int n = in.read(b, offset, b.length - offset);
			if (n == -1)
				throw new IOException("request body cut short");
			offset += n;
		}
		body = b;
		return body;
	}

	/**
	 * Writes the status line, "HTTP/1.0 404 Not Found".
	 */
	public void sendError(int status, String reason) throws IOException {
		out.write(("HTTP/1.0 " + status + " " + reason + "\r\n").getBytes("ISO-8859-1"));
	}

	/**
	 * Writes each header value on a line of its own, then the empty line that ends the head.
	 */
	public void writeHeaders(MultiKeyContainer headers) throws IOException {
		StringBuffer sb = new StringBuffer();
		Enumeration names = headers.names();
		while (names.hasMoreElements()) {
			String name = (String) names.nextElement();
			String[] values = headers.get(name);
			for (int i = 0; values != null && i < values.length; i++)
				sb.append(name).append(": ").append(values[i]).append("\r\n");
		}
		sb.append("\r\n");
		out.write(sb.toString().getBytes("ISO-8859-1"));
	}

	public OutputStream getOutputStream() {
		return out;
	}

	public void close() {
		try {
			out.flush();
			socket.close();
		} catch (IOException e) {
		}
	}
}

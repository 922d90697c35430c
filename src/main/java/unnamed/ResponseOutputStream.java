package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.servlet.ServletOutputStream;

import servlet.http.AspServletResponse;
import servlet.http.HttpServer;

/**
 * The body stream of an AspServletResponse. Output is held until it passes
 * HttpServer.bufferSize bytes, or until flush or finish: then the response commits, its status
 * line and headers go out (AspServletResponse.writeHeaders) and the held bytes follow. Until
 * then resetBuffer can drop them.
 */
public class ResponseOutputStream extends ServletOutputStream {
	public AspServletResponse response;
	public HttpResponseHandler conn;
	public ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	public boolean committed = false;
	public boolean finished = false;

	public ResponseOutputStream(AspServletResponse response) {
		this.response = response;
	}

	public void setConnection(HttpResponseHandler conn) {
		this.conn = conn;
	}

	public boolean isCommitted() {
		return committed;
	}

	public void resetBuffer() {
		buffer.reset();
	}

	public void write(int b) throws IOException {
		buffer.write(b);
		if (buffer.size() > HttpServer.bufferSize)
			flush();
	}

	public void write(byte[] b, int off, int len) throws IOException {
		buffer.write(b, off, len);
		if (buffer.size() > HttpServer.bufferSize)
			flush();
	}

	/**
	 * Commits the response, then sends what is held.
	 */
	public void flush() throws IOException {
		if (finished)
			return;
		if (!committed) {
			committed = true;
			response.writeHeaders();
		}
		buffer.writeTo(conn.getOutputStream());
		buffer.reset();
		conn.getOutputStream().flush();
	}

	/**
	 * Ends the body; later writes are dropped.
	 */
	public void finish() throws IOException {
		if (finished)
			return;
		flush();
		finished = true;
	}

	/**
	 * Closing a servlet's stream ends the body; the connection closes after the request.
	 */
	public void close() throws IOException {
		finish();
	}
}

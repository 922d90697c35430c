package ZenbeLia;

import halc.com.RequestInterface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;

/**
 * A multipart/form-data POST as a browser of the time sent it (boundary of dashes and digits), handed
 * to the upload components the way the server hands them the page's Request.
 */
public class MultipartRequest implements RequestInterface {
	public static final String BOUNDARY = "---------------------------7d41b838504d8";
	private final ByteArrayOutputStream body = new ByteArrayOutputStream();

	private void text(String s) {
		byte[] b = s.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
		body.write(b, 0, b.length);
	}

	public MultipartRequest field(String name, String value) {
		text("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n" + value + "\r\n");
		return this;
	}

	public MultipartRequest file(String name, String clientPath, String content) {
		text("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name + "\"; filename=\"" + clientPath
				+ "\"\r\nContent-Type: text/plain\r\n\r\n" + content + "\r\n");
		return this;
	}

	public HttpServletRequest getRequest() {
		return getRequest(0);
	}

	/** The request whose body lacks its last cut bytes, its length still that of the whole body. */
	public HttpServletRequest getRequest(int cut) {
		text("--" + BOUNDARY + "--\r\n");
		final byte[] data = body.toByteArray();
		final ByteArrayInputStream in = new ByteArrayInputStream(data, 0, data.length - cut);
		final ServletInputStream sin = new ServletInputStream() {
			public int read() {
				return in.read();
			}
		};
		body.reset();
		return (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { HttpServletRequest.class }, (p, m, a) -> {
					switch (m.getName()) {
					case "getInputStream": return sin;
					case "getContentType": return "multipart/form-data; boundary=" + BOUNDARY;
					case "getContentLength": return data.length;
					case "getMethod": return "POST";
					default: return null;
					}
				});
	}
}

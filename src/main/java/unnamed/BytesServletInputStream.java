/*
 * Serves a body fetched from an HttpResponseHandler as a servlet input stream: setSource loads it
 * at once, and read loads it instead if that load has not happened or failed.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.servlet.ServletInputStream;

public class BytesServletInputStream extends ServletInputStream {
    public ByteArrayInputStream inputstream=null;
	public HttpResponseHandler source;
    public byte[]           data;

	private synchronized void load() throws IOException {
	    data = source.readBody();
		inputstream = new ByteArrayInputStream(data);
	}


	public void setSource(HttpResponseHandler s) {
		source = s;
		try 
		{
			load();
		}
		catch (IOException e) 
		{
			return;
		}
	}

	public int read() throws IOException {
		if (inputstream == null) {
			load();
		}
		return inputstream.read();
	}
}

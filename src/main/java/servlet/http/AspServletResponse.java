/*
 * Builds the HTTP response for an AspServletRequest: headers collect in a MultiKeyContainer,
 * cookies go through a CookieHeaders bound to that same container, and body bytes pass through a
 * ResponseOutputStream created with this response. writeHeaders fixes the final status, decides
 * keep-alive, adds Server from the request and hands the status line and headers to the
 * connection. sendError and sendRedirect replace the output when nothing is committed yet.
 * setRequest must come before writeHeaders or the URL-encoding methods, and init or reset(conn)
 * must run before headers or cookies are touched.
 */
package servlet.http;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import servlet.http.util.MultiKeyContainer;

import unnamed.CookieHeaders;
import unnamed.HttpResponseHandler;
import unnamed.ResponseOutputStream;

public class AspServletResponse implements HttpServletResponse { 

    public AspServletRequest request;
    public HttpResponseHandler conn;
    public ResponseOutputStream out;
    public PrintWriter outWriter;
    public Vector handledChains;
    /**
     * Set by getOutputStream or getWriter, even when they then throw, and cleared by init and
     * reset.
     */
    public boolean started = false;
    public boolean keepAlive;
    /**
     * Both feed the keep-alive choice in writeHeaders; contentLen stays -1 until setContentLength
     * runs.
     */
    public boolean contentLenSet;
    public int contentLen;
    public boolean inChain;
    public Chain jchain;
    /**
     * Set by sendError; writeHeaders then skips flushing queued cookies.
     */
    public boolean inError;
	public ExtraSession session;
	/**
	 * 0 means not yet set; writeHeaders turns it into 200.
	 */
	public int status;
        public String reason;
 	public String contentType;
	public MultiKeyContainer headers;
	public boolean getOutputStreamCalled;
	/**
	 * Writes cookies into headers, so it is rebuilt whenever headers is replaced or cleared by
	 * reset().
	 */
	public CookieHeaders cookieUtils;
    public AspServletResponse response;

    /**
     * headers and cookieUtils stay null here until init or reset(conn) creates them.
     */
    public AspServletResponse() {
        super();
        keepAlive = false;
        contentLenSet = false;
        contentLen = -1;
        inChain = false;
        inError = false;
        getOutputStreamCalled = false;
        out = new ResponseOutputStream(this);
        handledChains = new Vector();
    }


    public AspServletResponse(HttpResponseHandler conn) {
        this();
        out.setConnection(conn);
        handledChains = new Vector();
        init(conn);
    }


    public void addCookie(Cookie c) {
        cookieUtils.addCookie(c);
    }


    public void clearHandledChains() {
        handledChains = new Vector();
    }
	
	public boolean containsHeader(String name)
	{
		return headers.contains(name);
	}


    /**
     * The redirect form acts only when the URL contains the request's server name, so links to
     * other hosts keep no session ID.
     */
    public String encodeRedirectURL(String url) {
        return encodeRedirectUrl(url);
    }


    public String encodeRedirectUrl(String url) {
        if (url.indexOf(request.getServerName()) == -1) return url;
        String sessPar = request.getRequestedSessionId();
        if (sessPar == null) return url;
        if (url.indexOf('?') == -1) {
            return url + '?' + sessPar;
        } else {
            return url + '&' + sessPar;
        }
    }
	
	public String encodeURL(String url)
	{
		return encodeUrl(url);
	}


    public String encodeUrl(String url) {

        if (request.isRequestedSessionIdFromCookie()) return url;// encode url means we're NOT using cookies
        String sessPar = request.getRequestedSessionId();
		if(sessPar == null) return url;
        if (url.indexOf('?') == -1) {
            return url + '?' + sessPar;
        } else {
            return url + '&' + sessPar;
        }
    }


    /**
     * The writer is flushed first so its buffered characters reach the stream before the stream
     * finishes.
     */
    public void finish() throws IOException {
        if (outWriter != null)
            outWriter.flush();
        if (out != null)
            out.finish();
    }


    public ResponseOutputStream getAspOutputStream() {
        return out;
    }
	
	public String getCharacterEncoding()
	{
		// Picking an encoding with no content type set stores "text/plain" and writes that
		// Content-Type header as a side effect.
		if(contentType == null) setContentType("text/plain");
		return Utils.getCharEncoding(contentType);
	}


    public HttpResponseHandler getConnection() {
        return conn;
    }
	
	public String getContentType(){
		return contentType;
	}


    public Cookie[] getCookies() {
        Vector cv = cookieUtils.getCookies();
        // Copies the queued cookies into a new array; null only when the helper reports none.
        if (cv == null) return null;
        Cookie[] c = new Cookie[cv.size()];
        for (int i = 0; i < cv.size(); i++) {
            c[i] = (Cookie) cv.elementAt(i);
        }
        return c;
    }


    public String[] getHeader(String name) {
        return headers.get(name);
    }
	
	public MultiKeyContainer getHeaders()
	{
		return headers;
	}


    public boolean getKeepAlive() {
        return keepAlive;
    }


    public ServletOutputStream getOutputStream() {
        started = true;
        // A writer or a stream may be used for a response body, not both; this side checks
        // outWriter, getWriter checks getOutputStreamCalled.
        if (outWriter != null) throw new IllegalStateException("Already called getWriter()");
        getOutputStreamCalled = true;
        return out;
    }
	
	public int getStatus(){
		return status;
	}


    public PrintWriter getWriter() throws IOException {
        started = true;
        if (getOutputStreamCalled) throw new IllegalStateException("Already called getOutputStream()");
            if (outWriter == null)
        outWriter = new PrintWriter(new OutputStreamWriter(out, getCharacterEncoding()));
        return outWriter;
    }


    /**
     * Called by the connection constructor and by reset; it replaces headers and rebinds
     * cookieUtils to the new container.
     */
    public void init(HttpResponseHandler conn) {
        this.conn = conn;
        started = false;
        handledChains.removeAllElements();
        headers = new MultiKeyContainer();
		cookieUtils = new CookieHeaders(headers);
    }
	
	public boolean isStarted(){
		return started;
	}


    /**
     * Maps the listed status codes to reason phrases; any other code, such as 418, gives
     * "Unknown".
     */
    static private String reason(int statusCode) {
        	switch (statusCode) {
            case (200):
                return "OK";

            case (201):
                return "Created";

            case (202):
                return "Accepted";

            case (204):
                return "No Content";

            case (301):
                return "Moved Permanently";
                
			case (302):                                                  
                return "Moved Temporarily";
            
			case (304):
                return "Not Modified";

            case (400):
                return "Bad Request";

            case (401):
                return "Unauthorized";
                
			case (403):                                                   
                return "Forbidden";

            case (404):
                return "Not Found";
                 
			case (500):                                                   
                return "Internal Server Error";
            
			case (501):
                return "Not Implemented";

            case (502):
                return "Bad Gateway";
                
			case (503):                                                   
                return "Service Unavailable";
            
			default:
                return "Unknown";
        }
    }


    /**
     * Clears every per-response field for reuse while keeping request, so setRequest need not be
     * repeated.
     */
    public void reset(HttpResponseHandler conn) {
        started = false;
        outWriter = null;
        contentType = null;
        jchain = null;
        keepAlive = false;
        contentLenSet = false;
        contentLen = -1;
        inChain = false;
        inError = false;
        getOutputStreamCalled = false;
		session = null;
		status = 0;
        // a fresh stream drops whatever the previous response buffered
        out = new ResponseOutputStream(this);
        out.setConnection(conn);

        init(conn);
    }


    public void sendError(int c) throws IOException {
        sendError(c, reason(c));
    }


    /**
     * Turns keep-alive off, then writes an HTML page if nothing is committed or a plain-text block
     * after whatever was already sent, and finishes the stream.
     */
    public void sendError(int status, String trouble) throws IOException {

        keepAlive = false;
        inError = true;

        ResponseOutputStream o = out;

        boolean fl = out.isCommitted();

        // Uncommitted output can still be discarded, so headers, buffered bytes and the writer are
        // dropped and the page starts clean.
        if (!fl) {

            headers.clear();
            out.resetBuffer();
            outWriter = null;
			
            setStatus(status);
            setContentType("text/html");
			// setStatus has just filled reason, so sendError(404) gives the heading "404 Not
			// Found".
			String m = status + " " + reason;
			o.print("<head><title>");
			o.print(" Servlet Error");
			o.println("</title></head>");
			o.print("<h1>");
			o.print(m);
        } else {

            o.println("<PRE>");
            o.println("---------------------------------------------");
            o.println(" Servlet Error");
        }
        if (!fl) {
            o.println("</h1><body>");
        } else {

            o.println("---------------------------------------------");
            o.println("");
        };

        if (trouble != null) {

            o.print(trouble);

            if (!fl) {

                o.println("<p>");
                o.println("</body>");
            } else {

                o.println("---------------------------------------------");
            };
        };

        if (fl) o.println("</PRE>");

        o.flush();
        o.finish();
    }


    /**
     * Does nothing once output is committed; otherwise it discards buffered output, sets 302 with
     * a Location header and finishes the response, keeping other headers.
     */
    public void sendRedirect(String furl) throws IOException {
        if (!(out.isCommitted())) {
            out.resetBuffer();
            setStatus(302);
            setContentType("text/html");
            headers.put("Location", furl);
            out.finish();
        }
    }


    public void setChain(Chain chain) {
        jchain = chain;
    }


    /**
     * Besides the header, this marks the length as known, which writeHeaders needs before it keeps
     * the connection open.
     */
    public void setContentLength(int len) {
        contentLenSet = true;
        contentLen = len;
        headers.put("Content-Length", String.valueOf(len));
    }


    public void setContentType(String type) {
        contentType = type;
        headers.put("Content-Type", contentType);
    }


    public void setDateHeader(String name, long date) {
        // The value is written as an HTTP date in GMT.
        headers.put(name, httpDate(date));
    }

    private static String httpDate(long date) {
        // The US locale keeps day and month names in English whatever the default locale.
        SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", java.util.Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(new java.util.Date(date));
    }


    public void setHeader(String name, String value) {
        headers.put(name, value);
    }


    /**
     * Uses add, so copied values are appended to any already stored under the same name rather
     * than replacing them.
     */
    public void setHeaders(MultiKeyContainer headers) {
        Enumeration m = headers.names();
        while(m.hasMoreElements())
		{
			String name = (String)m.nextElement();
			String[] s = headers.get(name);
			for(int i=0;i<s.length;i++)
			{
				this.headers.add(name, s[i]);
			}
		}
    }

	public void setHttpSession(HttpSession session)
	{
		this.session = (ExtraSession)session;
		// Only a new session that uses cookies puts its cookie on the response; an existing one is
		// assumed to be known to the client already.
		if(this.session != null && ((HttpSession)this.session).isNew() && this.session.isUsingCookies()) {
			this.addCookie(this.session.getCookie());
		}
	}
	
	public void setIntHeader(String name, int value){
		headers.put(name, String.valueOf(value));
	}
	
	public void setKeepAlive(boolean t){
		keepAlive = t;
	}


	public void setRequest(AspServletRequest request)
	{
		this.request = request;
	}
	
	public void setStatus(int status)
	{
		this.status = status;
		reason = reason(status);
	}
	
	public void setStatus(int status, String message)
	{
		this.status = status;
		reason = message;
	}
	
	
	
	
	/**
	 * Must run before the body reaches the connection: it settles status and headers, then passes
	 * the status line and the header block to the connection in that order.
	 */
	public void writeHeaders() throws IOException
	{
		if (!inError) {

            if (cookieUtils != null)
                cookieUtils.writeHeaders();//flush cookie headers

            if (contentType != null) {
                String nextChain;
                if ((nextChain = null) != null) {
                    if (!handledChains.contains(nextChain)) {
                        handledChains.addElement(nextChain);
                        StringTokenizer st = new StringTokenizer(nextChain, ",");
                        while (st.hasMoreTokens()) {
                            jchain.addServlet(st.nextToken());
                        }
                        inChain = true;
                    };
                }
            }

            if (inChain) {
                out.setConnection(conn);
            }

        }

        // A response that never set a status is sent as 200 OK.
        if (status == 0){
			status = 200;
			reason = reason(status);
		}

        if (keepAlive) {

            // Keep-alive survives only with a declared length; with contentLen -1 it is switched
            // off and no Connection header is added.
            if (contentLenSet && contentLen != -1) {
                headers.put("Connection", "Keep-Alive");
            } else {
                keepAlive = false;
            };
        };
		
		
         // Copies the request's SERVER_SOFTWARE variable into the Server header when present;
         // setRequest must have run.
         if (request.getHeader("SERVER_SOFTWARE") != null) {
             headers.put("Server", request.getHeader("SERVER_SOFTWARE"));
         }

		conn.sendError(status, reason);
		conn.writeHeaders(this.headers);
	}

	// Servlet 2.2

	public void addDateHeader(String name, long date) {
		// Unlike setDateHeader, this appends another value rather than replacing the existing
		// ones.
		headers.add(name, httpDate(date));
	}

	public void addHeader(String name, String value) {
		headers.add(name, value);
	}

	public void addIntHeader(String name, int value) {
		headers.add(name, String.valueOf(value));
	}

	public void flushBuffer() throws IOException {
		out.flush();
	}

	public int getBufferSize() {
		return HttpServer.bufferSize;
	}

	public void setBufferSize(int size) {
	}

	public java.util.Locale getLocale() {
		return java.util.Locale.getDefault();
	}

	public void setLocale(java.util.Locale locale) {
	}

	public boolean isCommitted() {
		return out.isCommitted();
	}

	/**
	 * Drops the status, headers and held output; after commit it throws IllegalStateException.
	 */
	public void reset() {
		if (out.isCommitted()) throw new IllegalStateException("Response already committed");
		out.resetBuffer();
		headers.clear();
		// A new helper bound to the cleared container replaces the old one, so cookies queued
		// earlier are not written.
		cookieUtils = new CookieHeaders(headers);
		status = 0;
		contentType = null;
		contentLenSet = false;
		contentLen = -1;
	}
}

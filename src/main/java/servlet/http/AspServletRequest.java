/*
 * Adapts a connection handler's request data to HttpServletRequest, with most getters reading
 * CGI-style variable names such as CONTENT_TYPE or REQUEST_METHOD from the HttpResponseHandler.
 * Form parameters are parsed on first use from the query string or a urlencoded body and cached in
 * params. The body is handed out once, as either the stream or a reader. Sessions are found
 * through the cookie named by sessionCookieName in the SessionContext, matched against the current
 * application, or else created, and each is handed to the paired AspServletResponse.
 * setSessionContext and setResponse must run before getSession, and reset(conn) readies the object
 * for another request.
 */
package servlet.http;

import admin.ApplicationContent;
import admin.ApplicationInterface;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.ServletInputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import object.buildin.cookie;

import servlet.http.util.HttpUtils;

import unnamed.BytesServletInputStream;
import unnamed.CookieHeaders;
import unnamed.HttpResponseHandler;
import unnamed.OrderedHashtable;

import util.Misc;

public class AspServletRequest implements HttpServletRequest {

    /**
     * Chooses the session type getSession builds: true makes a Session, false loads
     * servlet.http.ConvertSession by reflection; reset puts it back to true.
     */
    public boolean interp = true;
    public ServletInputStream in;
    /**
     * calledGetInputStream is set only by getInputStream and blocks getReader; gotInputStream is
     * set by both and stops getParameters from reading a POST or PUT body that a caller already
     * took.
     */
    public boolean calledGetInputStream, gotInputStream;
    public AspServletResponse response;
    public HttpResponseHandler conn;
    public BufferedReader inReader;
    /**
     * Null until first use; each parameter accessor fills it from getParameters and then reuses
     * it, and reset sets it back to null.
     */
    public OrderedHashtable params;
    public OrderedHashtable attributes;
    public boolean sessionIdFromCookie, sessionIdFromURL;
	public ExtraSession session = null;
	public String requestedSessionID = null;
	public ApplicationContent appcontent = null;
	public SessionContext sessionContext;
	/**
	 * Name of the cookie that carries the session ID, both when reading the requested ID and when
	 * creating a new session cookie.
	 */
	public String sessionCookieName = "ASPSESSIONID"; 

    public AspServletRequest() {
        // The no-argument form leaves conn null, so every header getter returns null and the
        // stream has no source until reset(conn) supplies one.
        calledGetInputStream = gotInputStream = false;
        conn = null;
        attributes = new OrderedHashtable();
        in = new BytesServletInputStream();
    }
	

    public AspServletRequest(HttpResponseHandler conn)
        {
        calledGetInputStream = gotInputStream = false;
        this.conn = conn;
        attributes = new OrderedHashtable();
        in = new BytesServletInputStream();
        ((BytesServletInputStream)in).setSource(this.conn);
    }
	
	/**
	 * Only the presence of a CERT_COOKIE header counts; its value is ignored.
	 */
	public boolean cookiesSupported() 
	{
		if(getHeader("CERT_COOKIE")!=null) return true;
		return false;
	}
	
	

		
  /** Create a new session cookie.
  * @return	cookie
  */
  public Cookie createSessionCookie() {
    // Path "/" makes the browser return the cookie for every path on the host.
    Cookie c = new cookie(this.sessionCookieName, "NEWJSDKCOOKIE");
    c.setComment("Session ID");
    c.setPath("/");
    return c;
  }
  

    public Object getAttribute(String name) {
        return attributes.get(name);
    }


    public Enumeration getAttributeNames() {
        return attributes.keys();
    }


    /** Return the attributes as a Hashtable.  When a request
    * is re-used the same Hashtable object is used instead of
    * creating a new one.
    * @return	OrderedHashtable
    */
    public Hashtable getAttributesHash() {
        return attributes;
    }


    /**
     * Merges rather than replaces: keys already in attributes keep their place but take the value
     * from p1, and other existing keys stay.
     */
    public void setAttributesHash(Hashtable p1) {
        Enumeration keys = p1.keys();
        while (keys.hasMoreElements()) {
            String nextKey = (String) keys.nextElement();
            attributes.put(nextKey, p1.get(nextKey));
        }
    }


    public String getAuthType() {
        return getHeader("AUTH_TYPE");
    }


    public String getCharacterEncoding() {
		// With no CONTENT_TYPE header, getContentType supplies "text/html", so the encoding is
		// derived from that default.
		return Utils.getCharEncoding(this.getContentType());
    }


    public HttpResponseHandler getConnection() {
        return conn;
    }


    /**
     * Gives -1 both when the header is absent and when it is not a whole number, such as "12a".
     */
    public int getContentLength() {
        String c = getHeader("CONTENT_LENGTH");
        try {
            if (c != null) return Integer.parseInt(c);

        } catch (NumberFormatException e) {
        };
        return -1;
    }


    public String getContentType() {
        String c = getHeader("CONTENT_TYPE");
        if (c == null) return "text/html"; else return c;
    }


    /**
     * Parses the cookie header afresh on each call and returns a copy of the first cookie whose
     * name matches exactly, or null.
     */
    public Cookie getCookie(String name) {
        Cookie[] cookies = getCookies();
        if (cookies == null) return null;
        Cookie result = null;
        for (int i = 0; i < cookies.length; i++) {
            if (cookies[i].getName().equals(name)) {
                result = (Cookie) cookies[i].clone();
                break;
            }
        }
        return result;
    }

    public Cookie[] getCookies() {
        return CookieHeaders.parseCookies(getHeader("HTTP_COOKIE"));
    }


    /**
     * Date.parse throws on text it cannot read, which is caught so the result falls back to -1
     * just as for a missing header.
     */
    public long getDateHeader(String headerName) {
        long rv = -1;
        String h = getHeader(headerName);
        try {
            rv = (h != null) ? Date.parse(h) : -1;
        } catch (Exception e) {
        };
        return rv;
    }


    public String getHeader(String name) {
        String result = null;
        if (conn != null) result = conn.getHeader(name);
        return result;
    }


    public Enumeration getHeaderNames() {
        if (conn == null) return (new Hashtable()).keys();
                else return conn.getHeaderNames();
    }


    /**
     * Fails if getReader already built a reader; otherwise it marks both flags, which also keeps
     * later parameter parsing off the body.
     */
    public ServletInputStream getInputStream() {
        if (inReader != null) {
            throw new IllegalStateException("Already called getReader()");
        } else {
            gotInputStream = calledGetInputStream = true;
            return this.in;
        }
    }


    public int getIntHeader(String name) {
        String v = getHeader(name);
        try {
            if (v != null) return Integer.parseInt(v);
        } catch (NumberFormatException e) {
        };
        return -1;
    }


    public String getMethod() {
        return getHeader("REQUEST_METHOD");
    }


    /**
     * Several values come back joined by commas, so {"a","b"} gives "a,b"; a missing name gives
     * null.
     */
    public String getParameter(String name) {
        if (params == null) {
            params = getParameters();
        }
        String[] v = (String[]) params.get(name);
        if (v == null) return null;
        String result = v[0];
        for (int i = 1; i < v.length; i++) {
            result += "," + v[i];
        }
        return result;
    }


    public Hashtable getParameterHashtable() {
        if (params == null)
            params = getParameters();
        return params;
    }


    public Enumeration getParameterNames() {
        if (params == null)
            params = getParameters();
        return params.keys();
    }


    public String[] getParameterValues(String name) {
        if (params == null)
            params = getParameters();
        return (String[]) params.get(name);
    }

    // returns empty hashtable instead of null
    private OrderedHashtable getParameters() {
        OrderedHashtable orderedParams = null;
        if (getMethod().equals("GET")) {
            String queryString = getQueryString();
            if (queryString != null) {
                try {
                    orderedParams = HttpUtils.parseQueryString(queryString);
                } catch (IllegalArgumentException e) {
                    orderedParams = null;
                };
            }
        } else if ((getMethod().equals("POST") || getMethod().equals("PUT")) &&
                 getContentType().split(";")[0].trim().equals("application/x-www-form-urlencoded")) 
			{    
            try {
                // Skipped once the body stream or reader has been handed out, since its bytes may
                // already be consumed; any parse failure also leaves the table empty.
                if (!gotInputStream) orderedParams = HttpUtils.parsePostData(getContentLength(),
                                           (BytesServletInputStream) in);
            } catch (Exception e) {
                orderedParams = null;
            }

        }

        if (orderedParams == null)
            orderedParams = new OrderedHashtable();
        return orderedParams;
    }


    public String getPathInfo() {
        String pi = getHeader("PATH_INFO");
        // An empty PATH_INFO is reported as null, the same as an absent one.
        if (pi == null || pi.equals("")) return null; else return pi;
    }


    public String getPathTranslated() {
        return getHeader("PATH_TRANSLATED");
    }


    public String getProtocol() {
        return getHeader("SERVER_PROTOCOL");
    }


    public String getQueryString() {
        return getHeader("QUERY_STRING");
    };


    public BufferedReader getReader() throws IOException {
        if (calledGetInputStream) {
            throw new IllegalStateException("Already called getInputStream()");
        } else {
            if (inReader == null && in != null)
                inReader = new BufferedReader(new InputStreamReader(this.in, getCharacterEncoding()));
            gotInputStream = true;
            return inReader;
        }
    }


    public String getRealPath(String path) {
        if (conn == null) return path;
        // Delegates the mapping to the connection's getParameter; with no connection the path
        // comes back unchanged.
        return conn.getParameter(path);
    }


    public String getRemoteAddr() {
        return getHeader("REMOTE_ADDR");
    }


    public String getRemoteHost() {
        return getHeader("REMOTE_HOST");
    }


    public String getRemoteUser() {
        return getHeader("REMOTE_USER");
    }


    public String getRequestURI() {
        return getHeader("URL");
    }
	
	
	/**
	 * Caches the ID from the session cookie in requestedSessionID, so later calls skip parsing the
	 * cookie header until reset.
	 */
	public String getRequestedSessionId() {
		if (requestedSessionID != null)
			return requestedSessionID;
		// get from cookie (if any)
		Cookie c = this.getCookie(sessionCookieName);
		if(c != null) requestedSessionID = c.getValue();
		return requestedSessionID;
	}


    public String getScheme() {
        if (conn == null) return "http";
        return conn.getProtocol();
    }


    public String getServerName() {
        return getHeader("SERVER_NAME");
    }


    public int getServerPort() {
        String n = getHeader("SERVER_PORT");
        try {
            if (n != null) return Integer.parseInt(n);
        } catch (NumberFormatException e) {
        };
        return -1;
    }


    public String getServletPath() {
        return getHeader("SCRIPT_NAME");
    }


    public HttpSession getSession() {
        return getSession(true);
    }


    public HttpSession getSession(boolean create) 
	{
		// The application lookup runs on every call, since isRequestedSessionIdValid compares the
		// session's application name against appcontent.
		appcontent = ApplicationInterface.getApplicationContent(Misc.getRealScriptName(this), false);
		if(session != null && session.isValid()) return (HttpSession)session;// don't need to check appcontent
		// On success this call has already stored the found session in the session field and
		// registered it with the response.
		if(this.isRequestedSessionIdValid()) return (HttpSession)session;// this also checks the application match
		if(create) 
		{
			Cookie c = this.createSessionCookie();
			if(interp) {
				session = new Session(sessionContext, c, appcontent);
			} else {
				try {
					session = (ExtraSession)Class.forName("servlet.http.ConvertSession").newInstance();
					session.setSessionPara(sessionContext, c, appcontent);
				} catch(Exception e) {}
			}
			// A newly built session is marked as using cookies only when the request shows cookie
			// support; setHttpSession then adds its cookie to the response.
			if(cookiesSupported()) session.setCookieSupported(true);
		} else {
			// With create false and no valid session, the field is cleared so the response is told
			// there is no session.
			session = null;
		}
		response.setHttpSession((HttpSession)session);
		return (HttpSession)session;
    }


    public boolean isRequestedSessionIdFromCookie() {
        // True whenever getRequestedSessionId finds an ID, which it reads only from the session
        // cookie or an earlier cached value.
        return (getRequestedSessionId() != null);
    }


    public boolean isRequestedSessionIdFromURL() {
        return sessionIdFromURL;
    }


    public boolean isRequestedSessionIdFromUrl() {
        return isRequestedSessionIdFromURL();
    }


    /**
     * Besides answering, it replaces the session field with the context's lookup, and a match
     * marks it not new, cookie-based and just accessed before passing it to the response;
     * sessionContext and response must be set first.
     */
    public boolean isRequestedSessionIdValid() {
        if(isRequestedSessionIdFromCookie()) 
		{
			session = (ExtraSession)sessionContext.getSession(requestedSessionID);
			// only accept the session if it belongs to the current application
			if (session != null && (appcontent == null || appcontent.ApplicationName.equalsIgnoreCase(session.getAppName()))) {
				session.setNew(false);
				session.setCookieSupported(true);
				session.setLastAccessedTime();
				response.setHttpSession((HttpSession)session);
				return true;
			}
		}
        return false;
    }


    public void reset(HttpResponseHandler conn) {
        calledGetInputStream = gotInputStream = false;
        this.conn = conn;
        // Clears the same table in place, so a Hashtable returned earlier by getAttributesHash
        // stays the live one.
        attributes.clear();
        ((BytesServletInputStream)in).setSource(conn);
        inReader = null;
        params = null;
        // sessionContext, response and sessionCookieName are kept across resets; only per-request
        // state is cleared.
        sessionIdFromCookie = sessionIdFromURL = false;
		session = null;
		requestedSessionID = null;
		appcontent = null;
		interp = true;
    }


    public static void saveSessions() {
    }


    public void setAttribute(String name, Object obj) {
        attributes.put(name, obj);
    }

    public void setParameterHashtable(OrderedHashtable h) {
        this.params = h;
    }


    /**
     * Replaces the last stored value in place, so {"x","y"} becomes {"x","new"}; a name with no
     * values gets a one-element array.
     */
    public void setParameter(String name, String newValue) {
        if (params == null)
            params = getParameters();
        String[] v = (String[]) params.get(name);
        if (v == null) v = new String[1];
        v[v.length - 1] = newValue;
        params.put(name, v);
    }
	
	public void setSessionContext(SessionContext s)
	{
		sessionContext = s;
	}
	
	
	public void setResponse(AspServletResponse r)
	{
		response = r;
	}
	

	// Servlet 2.2

	public String getContextPath() {
		return "";
	}

	/**
	 * A header's value as one element; the connection joins repeated headers.
	 */
	public Enumeration getHeaders(String name) {
		java.util.Vector v = new java.util.Vector();
		// Gives either one element or none, so repeated headers appear only in whatever single
		// value the connection returns.
		if (getHeader(name) != null) v.addElement(getHeader(name));
		return v.elements();
	}

	public java.security.Principal getUserPrincipal() {
		return null;
	}

	public boolean isUserInRole(String role) {
		return false;
	}

	public java.util.Locale getLocale() {
		return java.util.Locale.getDefault();
	}

	public Enumeration getLocales() {
		java.util.Vector v = new java.util.Vector();
		v.addElement(getLocale());
		return v.elements();
	}

	public javax.servlet.RequestDispatcher getRequestDispatcher(String path) {
		// Delegates to the shared HttpServer instance, so the path is resolved without regard to
		// this request.
		return HttpServer.instance.getRequestDispatcher(path);
	}

	public boolean isSecure() {
		return false;
	}

	public void removeAttribute(String name) {
		attributes.remove(name);
	}
}

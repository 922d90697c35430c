/*
 * Implements HttpSession on top of the runtime's session object. setSessionPara must run first: it
 * registers the session with the SessionContext, writes the id it returns into the cookie, and
 * copies the application's timeout and name. Values live in one Hashtable, and storing or removing
 * them notifies HttpSessionBindingListener values. invalidate drops the session from the context
 * and then calls timeOut, which marks it invalid, unbinds and clears the values and runs the
 * inherited end. end is overridden so that it also goes through invalidate.
 */
package servlet.http;

import admin.ApplicationContent;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;
import javax.servlet.http.HttpSessionContext;

/**
 * The server's session for compiled pages (AspServletRequest.getSession with interp false): the
 * Session object of the translated pages, kept by the server's SessionContext like its
 * interpreter twin servlet.http.Session. When the session times out or is invalidated,
 * Session_OnEnd runs.
 */
public class ConvertSession extends runtime.objects.buildin.session implements HttpSession, ExtraSession {
	Hashtable values = new Hashtable();
	SessionContext sc;
	Cookie cookie;
	long creationTime = System.currentTimeMillis();
	long lastAccessedTime = creationTime;
	boolean isNew = true;
	boolean valid = true;
	String appName = "Application1";

	public void setSessionPara(SessionContext sc, Cookie cookie, ApplicationContent apc) {
		this.sc = sc;
		this.cookie = cookie;
		// The context hands out the id, so the cookie can carry it only after registration.
		id = sc.setSession(this);
		cookie.setValue(id);
		if (apc != null) {
			// timeout is held in milliseconds by the accessors below, and SessionTimeOut is copied
			// as it stands.
			timeout = apc.SessionTimeOut;
			appName = apc.ApplicationName;
		}
	}

	public String getId() {
		return id;
	}

	public long getCreationTime() {
		return creationTime;
	}

	public long getLastAccessedTime() {
		return lastAccessedTime;
	}

	public void setLastAccessedTime() {
		lastAccessedTime = System.currentTimeMillis();
		// The first recorded access ends the new state.
		isNew = false;
	}

	public int getMaxInactiveInterval() {
		// timeout is in milliseconds, so 1200000 gives 1200 seconds.
		return (int) (timeout / 1000);
	}

	public void setMaxInactiveInterval(int interval) {
		timeout = interval * 1000L;
	}

	public long getTimeout() {
		return timeout;
	}

	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	public HttpSessionContext getSessionContext() {
		return null;
	}

	public Object getValue(String name) {
		return values.get(name);
	}

	public String[] getValueNames() {
		return (String[]) values.keySet().toArray(new String[0]);
	}

	public void putValue(String name, Object value) {
		// Storing null means removal, so a listener gets valueUnbound rather than a stored null.
		if (value == null) {
			removeValue(name);
			return;
		}
		values.put(name, value);
		if (value instanceof HttpSessionBindingListener)
			((HttpSessionBindingListener) value).valueBound(new HttpSessionBindingEvent(this, name));
	}

	public void removeValue(String name) {
		Object value = values.remove(name);
		if (value instanceof HttpSessionBindingListener)
			((HttpSessionBindingListener) value).valueUnbound(new HttpSessionBindingEvent(this, name));
	}

	public Object getAttribute(String name) {
		return getValue(name);
	}

	public void setAttribute(String name, Object value) {
		putValue(name, value);
	}

	public Enumeration getAttributeNames() {
		return values.keys();
	}

	public void removeAttribute(String name) {
		removeValue(name);
	}

	public void invalidate() {
		// sc stays null until setSessionPara or setContext runs, so an unregistered session is
		// only ended.
		if (sc != null)
			sc.removeSession(id);
		timeOut();
	}

	/** the session ends: Session_OnEnd runs and its values go */
	public void timeOut() {
		// The order is: mark the session invalid, notify listeners while values still holds them,
		// then clear. It matters because unbindAll reads the table.
		valid = false;
		unbindAll();
		values.clear();
		super.end();
	}

	/** the end of the page that abandoned the session: the server forgets the session too */
	protected void end() {
		invalidate();
	}

	public boolean isNew() {
		return isNew;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	public boolean isValid() {
		// Abandoning the session also makes it invalid here, whatever valid holds.
		return valid && !isAbandoned();
	}

	/** sessions are always tracked with cookies, as the interpreter's are */
	public boolean isUsingCookies() {
		return true;
	}

	public void setCookieSupported(boolean cookies) {
	}

	public Cookie getCookie() {
		return cookie;
	}

	public void setContext(SessionContext sc) {
		this.sc = sc;
	}

	public String getAppName() {
		return appName;
	}

	public void bindAll() {
		for (Enumeration e = values.keys(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			if (values.get(key) instanceof HttpSessionBindingListener)
				((HttpSessionBindingListener) values.get(key)).valueBound(new HttpSessionBindingEvent(this, key));
		}
	}

	public void unbindAll() {
		for (Enumeration e = values.keys(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			if (values.get(key) instanceof HttpSessionBindingListener)
				((HttpSessionBindingListener) values.get(key)).valueUnbound(new HttpSessionBindingEvent(this, key));
		}
	}

	public void removeNonSerializables() {
		for (Enumeration e = values.keys(); e.hasMoreElements();) {
			Object key = e.nextElement();
			// Keeps only values that implement java.io.Serializable.
			if (!(values.get(key) instanceof java.io.Serializable))
				values.remove(key);
		}
	}
}

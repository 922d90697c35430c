package servlet.http;

import admin.ApplicationContent;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;
import javax.servlet.http.HttpSessionContext;

import object.buildin.session;

/**
 * This class provides functionality for session tracking.
 */

public class Session extends session implements HttpSession, ExtraSession 
{

	/**
	 * Unique session ID.
	 */
	public String sessionID;
	/**
	 * Creation time of this session.
	 */
	public long creationTime;
	/**
	 * Last accessed time of this session.
	 */
	public long lastAccessedTime;
	/**
	 * <code>Hashtable</code> of objects stored in this session.
	 */
	public Hashtable sessionObjects;
	/**
	 * <code>SessionContext</code> object that manages this session
	 */
	public SessionContext sc;
	/**
	 * <code>boolean</code> value indicating whether cookie support has been
	 * determined on the client.
	 */
	public boolean cookieSupportDetermined;
	/**
	 * <code>boolean</code> value indicating whether the client supports cookies.
	 */
	public boolean usingCookies;
	/**
	 * <code>boolean</code> value indicating whether URL rewriting is in use
	 * with this session.
	 */
	public boolean usingURL;
	/**
	 * <code>Cookie</code> for this session.
	 */
	public Cookie cookie;
	/**
	 * <code>boolean</code> value indicating whether this session is new.
	 */
	public boolean isNew;
	/**
	 * <code>boolean</code> value indicating whether this session is valid.
	 */
	public boolean isValid;
	/**
	 * Maximum inactive interval for this session.
	 */
	public int maxinterval;
    /* Application name */
    public String appName = "Application1";
    /**
     * Taken from apc.SessionTimeOut; stays 0 when no apc is given.
     */
    public long timeout;

	/**
	 * Create a new <code>Session</code> object.
	 * @param sc <code>SessionContext</code> managing this current
	 *           <code>Session</code>.
	 */
	public Session(SessionContext sc,Cookie cookie)
	{
        sessionObjects = new Hashtable ();
        creationTime = System.currentTimeMillis();
        lastAccessedTime = creationTime;
        this.sc = sc;
        // cookieSupportDetermined defaults to false
        cookieSupportDetermined = false;
        // Cookie should already be generated
        this.cookie = cookie;
        // Register current Session with SessionContext,which returns its
        // session ID--save a step
        sessionID = sc.setSession(this);
        cookie.setValue(sessionID);
        // newly created session is always regarded as "isNew"
        isNew = true;
        isValid = true;
    }

    /**
     * A null apc keeps timeout 0 and appName "Application1". Only this constructor calls
     * setSessionValue.
     */
    public Session(SessionContext sc, Cookie cookie, ApplicationContent apc) 
	{
        sessionObjects = new Hashtable();
        creationTime = System.currentTimeMillis();
        lastAccessedTime = creationTime;
        this.sc = sc;
        // cookieSupportDetermined defaults to false
        cookieSupportDetermined = false;
        // Cookie should already be generated
        this.cookie = cookie;
        // Register current Session with SessionContext,which returns its
        // session ID--save a step
        sessionID = sc.setSession(this);
        cookie.setValue(sessionID);
        // newly created session is always regarded as "isNew"
        isNew = true;
        isValid = true;
        if (apc != null) {
            timeout = apc.SessionTimeOut;
            appName = apc.ApplicationName;
        }
        this.setSessionValue(this);
    }

    /**
     * Notifies all bound session objects that they are bound to this session.
     */
    synchronized public void bindAll() {
        Enumeration e = sessionObjects.keys();
        while (e.hasMoreElements()) {
            String key = (String)e.nextElement();
            Object obj = getValue(key);
            if (obj instanceof HttpSessionBindingListener) {
                ((HttpSessionBindingListener)obj).valueBound(
                    new HttpSessionBindingEvent(this, key));
            }
        }
    }

	/**
     * Returns the application name of this object.
	 */
    public String getAppName() {
        return appName;
    }

	/**
	 * The first time a session is accessed through HttpRequest.getSession(true)
	 * the <code>Session</code> is created. On the way to the client the
	 * <code>Session</code> Cookie has to be retrieved through
	 * <code>getCookie</code> in order to be sent.
	 * @return Cookie Session Cookie
	 */
	public Cookie getCookie()
	{
		return cookie;
	}

	/**
	 * Get time when new Session has been created in milliseconds since 1970
	 * @return long Creation time of this new Session
	 */
	public long getCreationTime()
	{
		return this.creationTime;
	}

	/**
	 * Get Session ID and return it
	 * @return String Session ID
	 */
	public String getId()
	{
		return sessionID;
	}

	/**
	 * Last time the Session has been accessed in milliseconds since 1970
	 * @return long Last accessed time of this Session
	 */
	public long getLastAccessedTime()
	{
		return this.lastAccessedTime;
	}

	/**
	 * Returns the maximum inactive interval as set with
	 * setMaxInactiveInterval.
	 * @return int The maximum inactive interval
	 */
	public int getMaxInactiveInterval()
	{
		return this.maxinterval;
	}

	/**
	 * Return the SessionContext
	 * @return SessionContext for the current <code>Session</code>
	 */
	public HttpSessionContext getSessionContext()
	{
		return sc;
	}

    /**
     * Returns the object bound with the specified name in this session, or null
     * if no object is bound under the name.
     */
    public Object getValue(String name) {
        return sessionObjects.get(name);
    }

	/**
	 * Return the names of all objects the user has bound to this session
	 * @return String[] names of all objects bound to this session
	 */
	public String[] getValueNames()
	{
		// Order follows Hashtable enumeration, not the order values were bound.
		synchronized (sessionObjects) {
		int i = 0;
		String[] names = new String[sessionObjects.size()];
		Enumeration e = sessionObjects.keys();

		while (e.hasMoreElements())
			names[i++] = (String)e.nextElement();
		return names;
		}
	}

	/**
	 * Removes the session from the SessionContext and marks it as invalid
	 */
	public void invalidate()
	{
		// already invalidated?
		if (!isValid)
			return;
		// remove this object from sessions in SessionContext
		sc.removeSession(sessionID);
		// mark this session to be invalid
		isValid = false;
	}

	/**
	 * Will return whether cookie support has been determined.
	 * @return boolean True if the server has determined whether the client
	 *                 supports cookies; false otherwise
	 */
	public boolean isCookieSupportDetermined()
	{
		return cookieSupportDetermined;
	}

	/**
	 * Returns true if the client does not yet know about the session.
	 * @return boolean True if the server has created a session, but the client
	 *                 has not yet joined
	 */
	public boolean isNew()
	{
		return isNew;
	}

	/**
	 * Sessions are always tracked with cookies.
	 * @return boolean Always true
	 */
	public boolean isUsingCookies()
	{
        // Ignores usingCookies as set by setCookieSupported.
        return true;
    }

    public boolean isUsingUrlRewriting() {
        return false;
    }

	/**
	 * Returns whether the Session is still valid, i.e. invalidate() has not
	 * been called on it.
	 * @return boolean whether session is valid
	 */
	public boolean isValid()
	{
		return isValid;
	}

	/**
	 * Binds an Object to a name, such that all objects bound to this session
	 * can be looked up using this name. Note, if an object was already bound to
	 * this session of this name, this object will be replaced. If the new
	 * object is an HttpSessionBindingListener, its valueBound() method is
	 * invoked.
	 * @param name Name to associate with the new Object
	 * @param value New Object
	 */
    public void putValue(String name, Object value) {
        // remove same sessionObject first
        removeValue(name);
        if (value == null)
            return;
        // removeValue runs first, so an old listener gets valueUnbound before the new value gets
        // valueBound. Rebinding the same listener gives it both events.
        sessionObjects.put(name, value);
        if (value instanceof HttpSessionBindingListener) {
            ((HttpSessionBindingListener)value).valueBound(
                new HttpSessionBindingEvent(this, name));
        }
    }

    /**
     * Removes all non-serializable objects from current session.
     * This is a prepare step to serialize the session object.
     */
    public synchronized void removeNonSerializables() {
        Enumeration e = sessionObjects.keys();
        while (e.hasMoreElements()) {
            String key = (String)e.nextElement();
            if (!(sessionObjects.get(key) instanceof Serializable)) {
                // Removal goes through removeValue, so listeners still receive valueUnbound.
                removeValue(key);
            }
        }
    }

	/**
	 * Will remove the binding of an object to a name. If the removed object
	 * is an HttpSessionBindingListener, its valueUnbound() method is invoked.
	 * @param name Name associated with the Object that will be unbound.
	 */
	public void removeValue(String name)
	{
		// An unknown name does nothing. A null name makes Hashtable throw. The listener is
		// notified after removal.
		Object o = sessionObjects.get(name);

		if (o != null) // so sessionObjects contains this thing
			sessionObjects.remove(name);
		if (o instanceof HttpSessionBindingListener) // if another object which
													 // wants to be
													 // notified of this event
			((HttpSessionBindingListener)o).valueUnbound(
				new HttpSessionBindingEvent(this, name));
	}

	/**
	 * Set the SessionContext which manages the <code>Session</code>.
	 * @param sc SessionContext containing the session
	 */
	public void setContext(SessionContext sc)
	{
		this.sc = sc;
	}

	/**
	 * Records whether the client supports cookies. Afterwards
	 * {@link #isCookieSupportDetermined()} returns true.
	 * @param use Is cookie support enabled on client
	 */
	public void setCookieSupported(boolean use)
	{
		// Afterwards isCookieSupportDetermined stays true.
		cookieSupportDetermined = true;
		usingCookies = use;
	}

	/**
	 * Each time a client sends a request with the Session ID of this
	 * <code>Session</code>, it should update its lastAccessedTime
	 */
	public void setLastAccessedTime()
	{
		this.lastAccessedTime = System.currentTimeMillis();
	}

	/**
	 * Sets the maximum inactive interval of this session.
	 * @param interval the maximum inactive interval
	 */
	public void setMaxInactiveInterval(int interval)
	{
		this.maxinterval = interval;
	}

	/**
	 * Sets whether this session is regarded as new.
	 */
	public void setNew(boolean value)
	{
		this.isNew = value;
	}

    public void setSessionPara(SessionContext sc, Cookie cookie, ApplicationContent apc) {
    }

    /**
     * Notifies all bound session objects that they are unbound from this session.
     */
    synchronized public void unbindAll() {
        // The map is left unchanged; only listeners are notified.
        Enumeration e = sessionObjects.keys();
        while (e.hasMoreElements()) {
            String key = (String)e.nextElement();
            Object obj = getValue(key);
            if (obj instanceof HttpSessionBindingListener) {
                ((HttpSessionBindingListener)obj).valueUnbound(
                    new HttpSessionBindingEvent(this, key));
            }
        }
    }



    // Servlet 2.2: attributes are the session's values.

    public Object getAttribute(String name) {
        return getValue(name);
    }

    public void setAttribute(String name, Object value) {
        putValue(name, value);
    }

    public Enumeration getAttributeNames() {
        return sessionObjects.keys();
    }

    public void removeAttribute(String name) {
        removeValue(name);
    }
}

package object.buildin;

import javax.servlet.http.HttpSession;

/**
 * The ASP Session object, the base of servlet.http.Session. It keeps the HttpSession whose values
 * it shows, its timeout in milliseconds, and the listener of the application's Session_OnEnd.
 */
public class session {
	public HttpSession sessionValue;
	public boolean endPage = false;
	public long timeout;
	public appEventListener listener;

	public session() {
	}

	public void setSessionValue(HttpSession s) {
		sessionValue = s;
	}

	/**
	 * Set when the page has to stop, as Response.Redirect does.
	 */
	public void setEndPage(boolean end) {
		endPage = end;
	}

	public long getTimeout() {
		return timeout;
	}

	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	public void addEventListener(appEventListener l) {
		listener = l;
	}

	/**
	 * The session has ended: the application's Session_OnEnd runs.
	 */
	public void timeOut() {
		if (listener != null)
			listener.Session_OnEnd();
	}
}

/*
 * Declares session operations beyond HttpSession that the request and response rely on: validity
 * and timeout, cookie use, new-session and access-time marks, binding to a context and
 * application, and lifecycle hooks.
 */
package servlet.http;

import admin.ApplicationContent;

import javax.servlet.http.Cookie;

public interface ExtraSession
{
	public boolean isValid();
	public long getTimeout();
	public void setTimeout(long timeout);
	public boolean isUsingCookies();
	public Cookie getCookie();
	public void setContext(SessionContext context);
	public void setLastAccessedTime();
	public void setNew(boolean isNew);
	public void setCookieSupported(boolean cookies);
	public void setSessionPara(SessionContext context, Cookie cookie, ApplicationContent app);
	public String getAppName();
	public void unbindAll();
	public void bindAll();
	
	
	public void removeNonSerializables();
	public void timeOut();
	public long getLastAccessedTime();
}

package runtime.objects.buildin;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Gives a compiled page its Session when it runs in another servlet container: one session
 * object kept in the container's session.
 */
public class IspSessionContext {
	public session getSession(HttpSession hsess, HttpServletRequest req) {
		synchronized (hsess) {
			session s = (session) hsess.getValue("runtime.objects.buildin.session");
			if (s == null || s.isAbandoned()) {
				s = new session(hsess.getId());
				hsess.putValue("runtime.objects.buildin.session", s);
			}
			return s;
		}
	}
}

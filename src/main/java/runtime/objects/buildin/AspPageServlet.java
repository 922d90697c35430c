package runtime.objects.buildin;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A translated page (or global.asa): the servlet wrapper hands it the built-in objects and runs
 * it.
 */
public interface AspPageServlet {
	void setSession(session s);

	void setApplication(application a);

	void setRequest(request r);

	void setResponse(response r);

	void setServer(server s);

	void setIsUsing(boolean t);

	boolean isUsing();

	void service(HttpServletRequest req, HttpServletResponse res);
}

package halc.com;

import javax.servlet.http.HttpServletRequest;

/**
 * The page's Request object as handed to components.
 */
public interface RequestInterface {
	HttpServletRequest getRequest();
}

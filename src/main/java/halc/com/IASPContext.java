package halc.com;

/**
 * The page context of a component: the server hands it the page's Request, Response and Server
 * objects before the page uses the component.
 */
public class IASPContext {
	private RequestInterface request;
	private ResponseInterface response;
	private Object server;

	public IASPContext() {
	}

	public void setBuiltInObj(RequestInterface request, ResponseInterface response, Object server) {
		this.request = request;
		this.response = response;
		this.server = server;
	}

	public RequestInterface getRequest() {
		return request;
	}

	public ResponseInterface getResponse() {
		return response;
	}
}

package halcyon.rjax;

import java.util.EventListener;

/**
 * Receives the events of an RJAX client, one callback per RJAXData event type.
 */
public interface RJAXEventListener extends EventListener {
	public void rjaxError(RJAXEvent event);
	public void rjaxObjectCreated(RJAXEvent event);
	public void rjaxResultArrival(RJAXEvent event);
	public void rjaxRequestSend(RJAXEvent event);
}

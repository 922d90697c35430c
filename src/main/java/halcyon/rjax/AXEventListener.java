package halcyon.rjax;

import java.util.EventListener;

/**
 * Receives the events fired by a remote ActiveX object (ActiveX.addAXEventListener).
 */
public interface AXEventListener extends EventListener {
	public void execute(AXEvent event);
}

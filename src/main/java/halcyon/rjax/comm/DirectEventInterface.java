package halcyon.rjax.comm;

import halcyon.rjax.AXEvent;

/**
 * Takes the events of an in-process RJAX server (DirectAdapter).
 */
public interface DirectEventInterface {
    public void notify(AXEvent evt);
}

package halcyon.rjax.comm;

/**
 * An in-process RJAX server, as DirectAdapter loads it by name.
 */
public interface Service {
    public Object service(Object obj);
    public void release(Object obj);
    public void setEventPropagator(DirectEventInterface propagator);
}

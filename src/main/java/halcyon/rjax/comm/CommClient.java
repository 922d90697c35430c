package halcyon.rjax.comm;

/**
 * A way to reach the RJAX server. request takes an RJAXData or an RJAXData[] and returns the
 * reply in the same shape.
 */
public interface CommClient {
    public Object request(Object obj);
    public void setTimeout(int timeout);
    public void disconnect();
}

package unnamed;

import java.util.Vector;

import servlet.http.AspServletRequest;
import servlet.http.AspServletResponse;

/**
 * The request and response objects of handlers that have exited, kept for the handlers started
 * after them (at most size pairs).
 */
public class HandlerCache {
	public int size;
	public Vector pairs;

	public HandlerCache(int size) {
		this.size = size;
	}

	public synchronized void init() {
		pairs = new Vector(size);
	}

	public synchronized void put(AspServletRequest req, AspServletResponse res) {
		pairs.addElement(new Object[] { req, res });
	}

	/**
	 * A kept pair, or null when none is left.
	 */
	public synchronized Object[] get() {
		if (pairs.isEmpty())
			return null;
		Object[] pair = (Object[]) pairs.lastElement();
		pairs.removeElementAt(pairs.size() - 1);
		return pair;
	}

	/**
	 * Called after a handler has exited and released its pair: beyond size, the oldest go.
	 */
	public synchronized void handlerExited() {
		while (pairs.size() > size)
			pairs.removeElementAt(0);
	}
}

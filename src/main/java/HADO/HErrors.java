/*
 * Keeps a connection's errors in the order they were appended; Item passes an out-of-range index
 * straight to Vector.elementAt.
 */
package HADO;

import java.util.Vector;

/** The Errors collection of a connection. */
public class HErrors {
	Vector vErr = new Vector();

	public void append(HError e) {
		vErr.addElement(e);
	}

	public void Clear() {
		vErr.removeAllElements();
	}

	public int getCount() {
		return vErr.size();
	}

	public HError Item(int index) {
		return (HError) vErr.elementAt(index);
	}
}

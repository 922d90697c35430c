package util.hash;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The keyed table of the interpreter's collections.
 */
public class HalcHashtable extends Hashtable {
	/**
	 * A key that maps to value, or null if none does.
	 */
	public synchronized Object getKey(Object value) {
		for (Enumeration keys = keys(); keys.hasMoreElements();) {
			Object key = keys.nextElement();
			if (get(key).equals(value))
				return key;
		}
		return null;
	}
}

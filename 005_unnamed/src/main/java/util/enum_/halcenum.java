package util.enum_;

import halc.datatype.halctype;

import java.util.Vector;

/**
 * The items of a collection in the order For Each visits them: filled with add, then read with
 * hasMoreElement and getItem.
 */
public class halcenum {
	private Vector items = new Vector();
	private int next = 0;

	public void add(halctype item) {
		items.addElement(item);
	}

	public boolean hasMoreElement() {
		return next < items.size();
	}

	/**
	 * The next item, or null past the last one.
	 */
	public halctype getItem() {
		if (next >= items.size())
			return null;
		return (halctype) items.elementAt(next++);
	}
}

package util.enum_;

import halc.datatype.halctype;

import java.util.Vector;

/**
 * The items of a collection in the order For Each visits them: filled with add, then walked
 * with hasMoreElement, getItem (the current item) and moveNext.
 */
public class halcenum {
	private Vector items = new Vector();
	private int current = 0;

	public void add(halctype item) {
		items.addElement(item);
	}

	public boolean hasMoreElement() {
		return current < items.size();
	}

	/**
	 * The current item, or null past the last one.
	 */
	public halctype getItem() {
		if (current >= items.size())
			return null;
		return (halctype) items.elementAt(current);
	}

	public void moveNext() {
		current++;
	}
}

/*
 * Keeps properties in an unbalanced binary search tree ordered by String.compareTo, where every
 * node is itself a PropertyMap; the root also lists keys and values in first-insert order. put
 * finds or adds a node, then moves the reference count from the old object value to the new one.
 * remove only clears a value, so the node and its key stay.
 */
package unnamed;

import halc.com.halcwrap;
import halc.datatype.halctype;

import script.dT.basicData;

import util.vect.HalcVector;

public class PropertyMap implements basicData {
	
	public PropertyMap left;
	public PropertyMap right;
	public String name;
	public halctype value;
	public boolean enumerable;
	/**
	 * Holds each key's first value only; later puts of that key change the node but not this list.
	 */
	public HalcVector keys = new HalcVector();
	public HalcVector values =  new HalcVector();
	// "a s p" names an empty root node that the first insert takes over
	public PropertyMap(String name) {
		this.name = name;
		if (!name.equals("a s p")&&!keys.contains(name)) keys.addElement(name);
		this.value = null;
		left = null;
		right = null;
		enumerable = true;
	}
	public boolean remove(String key) {
		PropertyMap t = find(key);
		if (t == null)
			return false;
		if (!t.enumerable)
			return false;
		t.value=(null);
		return true;
	}
	private PropertyMap insert(String k, halctype v) {
		PropertyMap m = this;
		if (!keys.contains(k)){
			keys.addElement(k);
			values.addElement(v);
		}
		if(name.equals("a s p")) {
			name=(k);
			return m;
		} else {
			PropertyMap parent = null;
			int c = -1;
			// An equal name returns the existing node, so a repeated key adds no node.
			while (m != null) {
				c = k.compareTo(m.name);
				parent = m;
				if (c == 0) return m;
				m = (c > 0) ? m.right:m.left;
			}
			if (c > 0) {
				parent.right=(new PropertyMap(k));
				m = parent.right;
			} else {
				parent.left=(new PropertyMap(k));
				m = parent.left;
			}
			return m;
		}
	}
	public PropertyMap lookup(String name) {
		return find(name);
	}
	public halctype getValue(String key) {
		PropertyMap node = find(key);
		if (node != null)
			return node.value;
		return null;
	}
	public HalcVector getKeys() {
		return keys;
	}
	public HalcVector getValues() {
		return values;
	}
	private PropertyMap find(String key) {
		PropertyMap n = this;
		int c = -1;
		while (n != null) {
			c = key.compareTo(n.name);
			if (c == 0) {
				break;
			} else if (c < 0) {
				n = n.left;
			} else {
				n = n.right;
			}
		}
		return n;
	}
	public PropertyMap put(String key, halctype value) {
		PropertyMap temp = insert(key, value);
		// The old object's count drops before the new one rises, so putting the same object again
		// nets zero; value itself must be non-null.
		if(temp.value!=null&&temp.value.obj!=null&&TypeConverter.baseType(temp.value)==32) 
			((halcwrap)temp.value.obj).addRef(-1);
		temp.value=(value);
		if(value.obj!=null&&TypeConverter.baseType(value)==32) 
			((halcwrap)value.obj).addRef(1);

		return temp;
	}

}

/*
 * Hashtable that also chains its keys in EntryObj nodes from head, so key order can be kept. put
 * appends a new key at the tail and putFirst pushes it to the front; giving an existing key a new
 * value leaves its place unchanged. remove and clear keep the chain in step with the table, and
 * keys and elements pass the table to TableEnumerator.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import servlet.http.util.EntryObj;
import servlet.http.util.TableEnumerator;

/**
 * 有序的Hashtable 
 */
public class OrderedHashtable extends Hashtable {
	public EntryObj head;

	/* 构造函数 */
	public OrderedHashtable() {
		this(101, (float) 0.75);
	}

	public OrderedHashtable(int initialCapacity) {
		this(initialCapacity, (float) 0.75);
	}

	public OrderedHashtable(int initialCapacity, float loadFactor) {
		super(initialCapacity, loadFactor);		
	}

	public synchronized void clear() {
		head = null;
		super.clear();
	}

	public synchronized Enumeration elements() {
		return new TableEnumerator(this, false);
	}
	
    public synchronized Object putFirst(Object key, Object value) {
        Object prev = super.put(key, value);
        
        if ((prev == null) && (key != null))  {
     		//the key is not in the map yet.
	
			if (head == null) {
				//it's the first.				
				head = new EntryObj(key);
		    } 
		    else {
			    EntryObj tmp = new EntryObj(key);
				tmp.next = head;
				head = tmp;
			}
        }				
        
        return prev;
    }


	public synchronized Enumeration keys() {
		return new TableEnumerator(this, true);
	}
	
	public synchronized Object put(Object key, Object value) {
		Object prev = super.put(key, value);
		if ((prev == null) && (key != null)) {			
			//the key is not in the map yet.
			EntryObj tmp;
			// Walks the whole chain to reach the tail, so each append costs time in proportion to
			// the number of keys.
			if (head != null) {
				tmp = head;
				while (tmp.next != null) {
					tmp = tmp.next;
				}
				tmp.next = new EntryObj(key);
			} 
			else {
				//it's the first.
				head = new EntryObj(key);
			}
		}
		return prev;
	}

	public synchronized Object remove(Object key) {
		Object prev = super.remove(key);
		EntryObj tmp, prevTmp;
		// The chain is searched only when the table held the key; the first node with an equal key
		// is unlinked, and head moves on if that node was first.
		if (prev != null) {
			tmp = head;
			prevTmp = null;
			while ((tmp != null) && !key.equals(tmp.key)) {
				prevTmp = tmp;
				tmp = tmp.next;
			}
			if (tmp != null) {
				if (prevTmp != null) {
					prevTmp.next = tmp.next;
				} else
					head = tmp.next;
			}
		}		
		return prev;
	}


    public synchronized Object removeFirst() {
        Object prev = super.remove(head.key);
        head = head.next;
        return prev;
    }
   
   
}

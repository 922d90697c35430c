package servlet.http.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

import unnamed.OrderedHashtable;

/**
 * The <code>TableEnumerator</code> class implements
 * an enumeration for <code>OrderedHashtable</code>
 * 
 * @see		unnamed.OrderedHashtable
 */

public class TableEnumerator implements Enumeration {

public boolean keys; // if true, return keys, else values
public OrderedHashtable table;
public EntryObj current;

public TableEnumerator(OrderedHashtable table, boolean keys) {
  this.table = table;
  this.keys = keys;
  // Walks the next chain from head; an empty table yields nothing.
  current = table.head;
  }

public boolean hasMoreElements() {
  if (current != null) return true;
  return false;
  }

public Object nextElement() {
  if (current != null) {
    EntryObj temp = current;
    current = current.next;
    // A value is looked up when it is returned, so it reflects the table at that moment.
    return (keys) ? temp.key : table.get(temp.key);
    }
  throw new NoSuchElementException("TableEnumerator");
  }

} // class TableEnumerator

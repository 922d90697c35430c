package servlet.http.util;

/**
 * The <code>EntryObj</code> class implements objects
 * for a <code>OrderedHashtable</code> which pointers
 * to the next element in the table
 * 
 * @see		unnamed.OrderedHashtable
 */

public class EntryObj {
public Object key; // the key for the object
public EntryObj next; // the object next in the hashtable

public EntryObj(Object key) {
  this.key = key;
  }

public Object clone() {
  EntryObj clone = new EntryObj(key);
  // Copies every following entry as well, one recursive call per entry, so a long chain makes the
  // stack as deep as the chain.
  clone.next = (next != null) ? (EntryObj)next.clone() : null;
  return clone;
  }

} // class EntryObj

package servlet.http.util;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The <code>MultiKeyContainer</code> implements a container
 * similar to a basic Hashtable, except that multiple
 * values can be given for each key.  
 * This container allows:
 *  1. addition of an arbitrary number of "key=value" pairs
 *  2. removal of all entries given a "key"
 *  3. querying all "values" given a "key"
 */

public class MultiKeyContainer implements Serializable {

/**
 * Only the initial capacity of the two vectors; clear() reuses it.
 */
public int size;			// the initial capacity of the vectors
public int count;		// the number of elements held
public Vector names,values;	// the names/values

public MultiKeyContainer()
  { this(10); } 
		
public MultiKeyContainer(int size) {
  this.size = size;
  count = 0;
  names  = new Vector(size);
  values = new Vector(size);  
  } // constructor

/**
 * A null or blank name is dropped silently; a null value is stored. names and values stay
 * index-aligned.
 */
public void add(String name, String value) {
  if ((name == null) || (name.trim().length() == 0))
    return;
  names.addElement(name);
  values.addElement(value);
  count++;
  }

public void clear() {
  names = new Vector(size);
  values = new Vector(size);  
  count = 0;
  } // clear() 

public boolean contains(String key) {
  int index = names.indexOf(key);
  return (index != -1);
  } // contains() 
	
/**
 * Gives null, never an empty array, when the key is absent; values come in insertion order.
 */
public String[] get(String key) {
  if (names.indexOf(key) == -1) return null;
  Vector vals = new Vector();
  for(int i=0;i<names.size();i++) {
    if (key.equals((String)names.elementAt(i)))
      vals.addElement(values.elementAt(i));
    }
  if (vals.size() == 0) return null;
  String[] strs = new String[vals.size()];
  for(int i=0;i<vals.size();i++)
    strs[i] = (String)vals.elementAt(i);
  return strs;
  }
	
/**
 * The Hashtable drops duplicate names, so each name appears once, in hash order rather than
 * insertion order.
 */
public Enumeration names() {
  Hashtable names2 = new Hashtable();
  for(int i=0;i<count;i++)
    names2.put((String)names.elementAt(i),(String)names.elementAt(i));
  return names2.keys();
  }  

/**
 * Only the first entry for a name is replaced; later duplicates keep their values.
 */
public void put(String name, String value) {
  if ((name == null) || (name.trim().length() == 0))
    return;
  int i = names.indexOf(name);
  if (i == -1) {
    add(name,value);
    return;
    }
  else
    values.setElementAt(value,i);
  }

/**
 * Removes every entry for the key, keeping count in step with the vectors.
 */
public void remove(String key) {
  while (names.indexOf(key) != -1) {
    int index = names.indexOf(key);
    names.removeElementAt(index);
    values.removeElementAt(index);
    count--;
    }
  } // remove() 

public int size() 
  { return count; }

public String toString() {
  String buffer = "{";
  for(Enumeration e=names();e.hasMoreElements();) {
    String key = (String)e.nextElement();
    buffer += key+"={";
    // Never null here, because every key comes from names().
    String[] vals = get(key);
    for(int i=0;i<vals.length;i++) {
      buffer += vals[i];
      if (i<vals.length-1) buffer += ",";      
      }
    buffer += "}";
    if (e.hasMoreElements())
      buffer += ",";
    }
  buffer += "}";
  return buffer;
  }
		
} // class MultiKeyContainer

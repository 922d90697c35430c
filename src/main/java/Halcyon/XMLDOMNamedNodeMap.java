/*
 * Mirrors a W3C NamedNodeMap as a Vector of wrapper objects built by DOMNodeType.getNodeObject,
 * with a cached length and a cursor for item and nextNode iteration. Removals and insertions go to
 * both the DOM map and the Vector, so their sizes stay in step. setNamedNodeMap re-syncs the
 * wrappers when the DOM map is replaced or has changed elsewhere.
 */
package Halcyon;

import java.util.Vector;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class XMLDOMNamedNodeMap
{
    private NamedNodeMap namedNodeMap = null;
    /**
     * Cursor for nextNode. item(i) moves it to i without advancing, so item(2) followed by
     * nextNode() returns element 2 again, and the next nextNode() returns element 3.
     */
    private long index = 0;
    /**
     * Cached count, kept equal to NameMap's size by every add and remove below; item, nextNode and
     * all scans are bounded by it rather than by the Vector.
     */
    private long length = 0;
    
    /**
     * Wrappers in the DOM map's index order right after construction, so slot i wraps
     * namedNodeMap.item(i).
     */
    private Vector NameMap = new Vector();

    public XMLDOMNamedNodeMap(NamedNodeMap namedNodeMap)
    {
        this.namedNodeMap = namedNodeMap;
        // A null map leaves NameMap empty and length 0.
        if (this.namedNodeMap == null) {
            
            return;
        }
        
        length = namedNodeMap.getLength();
        for (int i = 0; i < length; i++) {
            Node n = this.namedNodeMap.item (i);
            
            // Wrappers are built with a null parent.
            NameMap.addElement (DOMNodeType.getNodeObject (null, n));
        }
    }

    public XMLDOMNode getNamedItem(String name)
    {
        for (int i = 0; i < length; i++) {
            // Linear scan that expects every entry to be an XMLDOMAttribute; the first name match
            // wins and no match gives null.
            XMLDOMAttribute attr = (XMLDOMAttribute)NameMap.elementAt (i);
            if (attr.getName().equals (name))
                return attr;
        }
                    
                
        return null;
    }

    public NamedNodeMap getNamedNodeMap()
    {
        return namedNodeMap;
    }

    public Object getQualifiedItem(String localName, String namespaceURI)
    {
        return null;
    }

    public long getlength()
    {
        return length;
    }

    public Object item(long index)
    {
        Object obj = null;
        
        // Indices at or past length give null and leave the cursor where it was.
        if (index < length) {
            this.index = index;
            obj = NameMap.elementAt ((int)index);
        }
            
        return obj;
    }

    public Object nextNode()
    {
        Object obj = null;
        
        if (index < length) {
            // Post-increment returns the element under the cursor, then advances; once the cursor
            // reaches length every call returns null until reset or item moves it back.
            obj = NameMap.elementAt ((int)index++);
        }
            
        return obj;
    }

    public Object removeNamedItem(String name)
    {
        for (int i = 0; i < length; i++) {
            XMLDOMAttribute attr = (XMLDOMAttribute)NameMap.elementAt (i);
            if (attr.getName().equals (name)) {
                // The wrapper and the DOM entry are removed together, keeping both collections the
                // same size.
                NameMap.removeElementAt (i);
                namedNodeMap.removeNamedItem (name);
                length--;
                return attr;
            }
        }
                    
                
        return null;
    }

    public Object removeQualifiedItem(String localName, String namespaceURI)
    {
        Node n = null;
        XMLDOMNode obj = null;
        
        // The DOM removal comes first, and its returned node is then matched to a wrapper by
        // identity. The caller gets a fresh wrapper from getNodeObject, not the one taken out of
        // NameMap.
        if (namedNodeMap != null)
            n = namedNodeMap.removeNamedItemNS (namespaceURI, localName);
        if (n != null) {
            int i = indexOf (n);
            if (i >= 0) {
                NameMap.removeElementAt (i);
                length--;
            }
            obj = DOMNodeType.getNodeObject (null, n);
        }
            
        return obj;
    }

    /** the place in NameMap of the wrapper of the DOM node n, or -1 */
    private int indexOf(Node n)
    {
        for (int i = 0; i < length; i++) {
            if (((XMLDOMNode)NameMap.elementAt (i)).node == n)
                return i;
        }
        return -1;
    }

    public void reset()
    {
        index = 0;
    }

    public Object setNamedItem(XMLDOMNode arg)
    {	
        XMLDOMNode node = null;
        XMLDOMAttribute attr = null;
        
        Node n = arg.node;
        Node old = null;
        if (namedNodeMap != null)
            old = namedNodeMap.setNamedItem (n);
        
        // The DOM map returns the node it displaced under the same name. Example: with wrappers
        // for a and b, setting a new b puts the new wrapper in b's slot and length stays 2;
        // setting c appends it and length becomes 3.
        int pos = old == null ? -1 : indexOf (old);
        if (pos >= 0)
            NameMap.setElementAt (arg, pos);
        else {
            NameMap.addElement (arg);
            length++;
        }
        
        // The caller's own wrapper is both stored and returned, not the displaced one.
        return arg;
    }

    public void setNamedNodeMap(NamedNodeMap namedNodeMap)
    {
        // Index of the last existing wrapper, or -1 when NameMap is empty, so that every new index
        // takes the append branch.
        int maplength = NameMap.size() - 1;
        
        this.namedNodeMap = namedNodeMap;
        if (this.namedNodeMap == null) {
            length = 0;
            NameMap.removeAllElements ();
            
            return;
        }
        
        // If the map shrank, the surplus wrappers are dropped after the loop so NameMap matches
        // length.
        length = namedNodeMap.getLength();
        for (int i = 0; i < length; i++) {
            Node n = this.namedNodeMap.item (i);
            
            // Example: with two old wrappers (maplength 1) and a new map of three, slots 0 and 1
            // are kept if they still wrap the same node and rebuilt otherwise, and slot 2 is
            // appended.
            if (i > maplength) {
                NameMap.addElement (DOMNodeType.getNodeObject (null, n));
                this.namedNodeMap.setNamedItem (n);
            }
            else if (((XMLDOMNode)NameMap.elementAt (i)).node != n)
                NameMap.setElementAt (DOMNodeType.getNodeObject (null, n), i);
        }
        NameMap.setSize ((int)length);
    }
}

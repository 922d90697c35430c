/*
 * Adapts a W3C DOM CharacterData node to the XMLDOMNode wrapper API. Text edits such as
 * appendData, deleteData and replaceData go straight to the wrapped node cd. appendChild and
 * insertBefore first import nodes that come from another document, then rebuild the cached
 * XMLNodeList so that index-based lookups stay current. Sibling navigation does not ask the DOM;
 * it searches the parent wrapper's list. Text, XML output, selection and transforms are delegated
 * to DOMNodeType helpers, and several properties, such as dataType, definition, parsed and
 * specified, return fixed values.
 */
package Halcyon;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class
    XMLDOMCharacterData
        extends XMLDOMNode
{
    /**
     * Stays null after the no-arg constructor. Only appendChild and insertBefore check it; the
     * other methods dereference it directly.
     */
    CharacterData cd=null;
public
    XMLDOMCharacterData()
    {
        super ();
    }
public
    XMLDOMCharacterData(XMLDOMNode parent,CharacterData n)
    {
        super (parent,n);
        // The node handed to super is also kept, typed as CharacterData, so the character methods
        // need no cast.
        cd=n;
	// The child list is built once here and rebuilt after appendChild and insertBefore.
	XMLNodeList = new XMLDOMNodeList(this,cd.getChildNodes());
   }
public
    void appendData(String arg)
    {
        cd.appendData(arg);
    }
public
    XMLDOMNode appendChild(XMLDOMNode newChild)
    {
        if(cd != null) {
           Document doc = cd.getOwnerDocument();
           Node n = newChild.node;
           // The DOM refuses a child owned by another document, so a deep copy is imported first.
           // The copy is what gets appended, and the caller's newChild still wraps the original
           // node.
           if(doc != n.getOwnerDocument()) n = doc.importNode(n,true);
           Node rc = cd.appendChild(n);
           if (rc != null) {
	      // Without this refresh, getFirstChild, getLastChild and sibling lookups through this
	      // list would not see the new child.
	      XMLNodeList.setNodeList(this,cd.getChildNodes());
              // Returns a fresh wrapper around the inserted node with this as its parent, not the
              // caller's newChild object.
              return(DOMNodeType.getNodeObject(this,rc)) ;
           } 
        }
       // Reached when cd is null or the DOM call returned no node.
       return(null);
    } 
	
public
    XMLDOMNode cloenNode(boolean deep)
    {
        // The copy is wrapped as a plain XMLDOMNode with no parent.
        return(new XMLDOMNode(null,cd.cloneNode(deep))) ;
    }
public
    void deleteData(int offset,int count)
    {
        // Follows DOM rules: an offset past the data raises a DOMException, and a count running
        // past the end deletes to the end; for data "abcdef", deleteData(2, 10) leaves "ab".
        cd.deleteData(offset,count);
    }
public
    XMLDOMNamedNodeMap getAttributes()
    {
        // Under DOM rules getAttributes returns null for non-element nodes, so the map is built
        // around that result.
        return(new XMLDOMNamedNodeMap(cd.getAttributes())) ;
    }
public
    String getBaseName()
    {
        String theNodeName = getNodeName();
         int theColonLoc = theNodeName.indexOf(":");
         // Keeps the text after the first colon: "x:foo" gives "foo", and a name without a colon,
         // such as "#cdata-section", is returned whole.
         if(theColonLoc != -1) theNodeName = theNodeName.substring(theColonLoc + 1);
         return(theNodeName);
    }
public
    XMLDOMNodeList getChildNodes()
    {
        // Returns the same list instance that appendChild and insertBefore refresh in place, so a
        // caller holding it sees later updates from those two methods.
        return(XMLNodeList);
    }
public
    String getData()
    {
        return(cd.getData());
    }
public
    String getDataType()
    {
        return(null);
    }
public
    XMLDOMNode getDefinition()
    {
        return(null);
    }
public
    XMLDOMNode getFirstChild()
    {
        return(XMLNodeList.item(0L));
    }
public
    XMLDOMNode getLastChild()
    {
        // The last index is the length minus one.
        return(XMLNodeList.item(XMLNodeList.getlength()-1L));
    }
public
    int getLength()
    {
        // Counts the UTF-16 units in the data, so a surrogate pair counts as 2.
        return(cd.getLength());
    }
public
    String getNamespaceURI(){
        return(DOMNodeType.getNamespaceURI(cd));
    }
public
    XMLDOMNode getNextSibling()
    {
        // Sibling lookup goes through the parent wrapper's list, so this wrapper must be found in
        // that list; with no parent there is no sibling.
        if(parent == null) return(null);
        int loc = parent.XMLNodeList.indexOf(this);
	return(  parent.XMLNodeList.item(loc+1));
    }
public
    String getNodeName()
    {
        return(cd.getNodeName());
    }
public
    short getNodeType()
    {
        // A DOM short code, turned into a name by getNodeTypeString.
        return(cd.getNodeType());
    }
public
    String getNodeTypeString()
    {
        return(DOMNodeType.getTypeName(getNodeType()));
    }
public
    String getNodeTypedValue()
    {
        // A fixed value; setNodeTypedValue ignores its argument, so this property never changes.
        return("");
    }
public
    String getNodeValue()
    {
        return(cd.getNodeValue());
    }
public
    DOMDocument getOwnerDocument()
    {
        // Each call wraps the document in a new DOMDocument, so two calls return distinct objects.
        return(new DOMDocument(cd.getOwnerDocument())) ;
    }
public
    XMLDOMNode getParentNode()
    {
        // The wrapper given at construction, not a lookup of cd.getParentNode.
        return(parent);
    }
public
    boolean getParsed()
    {
        return(false);
    }
public
    String getPrefix()
    {
        String theNodeName = getNodeName() ;
         int i = theNodeName.indexOf(":");
         String theReturn = "";
         if(i == -1) theReturn = "";
         else theReturn = theNodeName.substring(0,i);
         return(theReturn);
    }
public
    XMLDOMNode getPreviousSibling()
    {
        if(parent == null) return(null);
        int loc = parent.XMLNodeList.indexOf(this);
	return(  parent.XMLNodeList.item(loc-1));
    }
public
    boolean getSpecified()
    {
        return(false);
    }
public
    String getText()
    {
       return(DOMNodeType.getNodeText(cd ));
    }
public
    String getXml()
    {
        return(DOMNodeType.getNodeXML(cd));
    }
public
    boolean hasChildNodes()
    {
        // Asks the live DOM node rather than XMLNodeList.
        return(cd.hasChildNodes());
    }
public
    XMLDOMNode insertBefore(XMLDOMNode newChild,XMLDOMNode nextChild)
    {
        if(cd != null) {
            Document doc = cd.getOwnerDocument();
            Node n = newChild.node;
            if(doc != n.getOwnerDocument()) n = doc.importNode(n,true);
            // The reference position is the DOM node wrapped by nextChild.
            Node rc = cd.insertBefore(n,nextChild.node);
	    if(rc != null) {
	      XMLNodeList.setNodeList(this,cd.getChildNodes());
              return(DOMNodeType.getNodeObject(this,rc));
	    }
        }
        return(null);
    }
public
    void insertData(int offset,String data)
    {
        cd.insertData(offset,data);
    }
public
    XMLDOMNode removeChild(XMLDOMNode child)
    {
        Node n = child.node;
        // The detached node comes back in a new wrapper with no parent.
        return(new XMLDOMNode(null,cd.removeChild(n))) ;
    }
public
    XMLDOMNode replaceChild(XMLDOMNode newChild,XMLDOMNode oldChild)
    {
        Node newNode = newChild.node;
        Node oldNode = oldChild.node;
        // Unlike appendChild, this does no import, and DOM replaceChild returns the node that was
        // taken out.
        return(new XMLDOMNode(this,cd.replaceChild( newNode,oldNode))) ;
    }
public
    void replaceData(int offset,int count,String arg)
    {
        // Removes count units at offset, then inserts arg there: "abcdef" with (1, 3, "X") becomes
        // "aXef".
        cd.replaceData(offset,count,arg);
    }
public
    XMLDOMNodeList selectNodes(String sPattern)
    {
        // Matches are listed with this wrapper as the owner of the new list.
        return (new XMLDOMNodeList(this,DOMNodeType.selectNodes(cd,sPattern)));
    }
public
    XMLDOMNode selectSingleNode(String sPattern)
    {
        Node found;
        found = DOMNodeType.selectSingleNode(cd,sPattern);
        // Unlike selectNodes, the single match is wrapped with no parent.
        if(found != null) return(DOMNodeType.getNodeObject(null,found)) ;
        return(null);
    }
public
    void setData(String data)
    {
        cd.setData(data);
    }
public
    void setDataType(String dt)
    {
        ;
    }
public
    void setNodeTypedValue(String v)
    {
        ;
    }
public
    void setNodeValue(String nodeValue)
    {
        cd.setNodeValue( nodeValue);
    }
public
    void setText(String t)
    {
         DOMNodeType.setNodeText(cd,t);
    }
public
    String substringData(int offset,int count)
    {
        // Example: "abcdef" with (2, 3) gives "cde".
        return(cd.substringData(offset,count));
    }
public
    String transformNode(XMLDOMNode stylesheet)
    {
	return(DOMNodeType.transformNode(stylesheet));
    }
public
    void transformNodeToObject(XMLDOMNode stylesheet,XMLDOMNode outputObject)
    {
	 DOMNodeType.transformNodeToObject(stylesheet,outputObject);
    }
}

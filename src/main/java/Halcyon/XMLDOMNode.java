package Halcyon;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * XMLDOMNode is a Bean that acts as a light weight proxy between a W3C DOM
 * Node and Java, exposing the node's methods and properties.<p>
 */
public class XMLDOMNode
{
    public Node node = null;
    public XMLDOMNamedNodeMap attributes;
    public String baseName = null;
    /**
     * nodeName, nodeType and nodeValue cache the last value read from node. While node is null,
     * their getters return whatever is cached.
     */
    public String nodeName = null;
    public String dataType = "";
    public XMLDOMNode definition = null;
    public long nodeType = 0;
    public String nodeTypedValue = null;
    public String nodeValue = null;
    public String prefix = null;
    public XMLDOMNode parent = null;
    /**
     * Not created in this class. appendChild, insertBefore, removeChild, replaceChild,
     * getfirstChild, getlastChild and hasChildNodes need it assigned first.
     */
    public XMLDOMNodeList XMLNodeList = null;
    public XMLDOMNamedNodeMap XMLNamedNodeMap = null;
    public boolean preserve = false;

    public XMLDOMNode()
    {
    }

    /**
     * Constructor for the XMLDOMNode object
     *
     * @param parent
     * @param node
     */
    public XMLDOMNode(XMLDOMNode parent, Node node)
    {
        this.parent = parent;
        this.node = node;
    }

    /**
     * The document a child of this node belongs to: the node itself when it is a Document, whose
     * owner document is null, else its owner document.
     */
    Document nodeDocument()
    {
        return node.getNodeType() == Node.DOCUMENT_NODE ? (Document) node : node.getOwnerDocument();
    }

    /**
     * Method appendChild
     *
     * @param newChild - of type XMLDOMNode
     * @return node - XMLDOMNode
     */
    public XMLDOMNode appendChild(XMLDOMNode newChild)
    {
        if (node != null) {
            Document d = nodeDocument();
            Node x = newChild.node;
            // DOM appendChild rejects a node from another document, so the node is deep-copied
            // into this one first. The appended node is then the copy, and newChild keeps its
            // original node.
            if (d != x.getOwnerDocument())
                x = d.importNode(x, true);
            
            x = node.appendChild(x);
            if (x != null) {
                // Refresh the wrapped child list
                XMLNodeList.setNodeList(this, node.getChildNodes());
                // The child list was rebuilt above so wrappers match the DOM. The returned wrapper
                // is new, with this as parent; it is not newChild.
                return DOMNodeType.getNodeObject(this, x);
            }
        }
        
        return null;
    }

    /**
     * Method cloneNode
     *
     * @param deep
     * @return node - XMLDOMNode
     */
    public XMLDOMNode cloneNode(boolean deep)
    {
        Node tNode = null;
        
        if (node != null)
            tNode = node.cloneNode (deep);
        // A DOM clone has no parent, so its wrapper gets none either.
        if (tNode != null)
            return DOMNodeType.getNodeObject (null, tNode);
        return null;
    }

    /**
     * Method getattributes
     *
     * @return namedNodeMap - XMLDOMNamedNodeMap
     */
    public XMLDOMNamedNodeMap getattributes()
    {
        // The existing wrapper is resynced rather than replaced, so callers already holding it see
        // the change. For non-element nodes DOM returns no attribute map, and the wrapper ends up
        // empty.
        if (attributes == null)
            attributes = new XMLDOMNamedNodeMap(node.getAttributes());
        else
            attributes.setNamedNodeMap(node.getAttributes());
        
        return attributes;
    }

    /**
     * Method getbaseName
     *
     * @return String
     */
    public String getbaseName()
    {
        // This also refreshes the nodeName cache. "xsl:template" gives "template", a name without
        // a colon is returned whole, and a null name gives "".
        nodeName = getnodeName();
        
        if (nodeName != null) {
            int p = nodeName.indexOf(":");
            if (p != -1)
                baseName = nodeName.substring(p + 1);
            else
                baseName = nodeName;
        }
        else
            baseName = "";
        
        return baseName;
    }

    /**
     * Method getchildNodes
     *
     * @return XMLDOMNodeList
     */
    public XMLDOMNodeList getchildNodes()
    {
        return XMLNodeList;
    }

    /**
     * Method getdataType
     *
     * @return String
     */
    public String getdataType()
    {
        return dataType;
    }

    /**
     * Method getdefinition
     *
     * @return XMLDOMNode
     */
    public XMLDOMNode getdefinition()
    {
        return definition;
    }

    /**
     * Method  getfirstChild
     *
     * @return XMLDOMNode
     */
    public XMLDOMNode getfirstChild()
    {
        return XMLNodeList.item(0);
    }

    /**
     * Method getlastChild
     *
     * @return XMLDOMNode
     */
    public XMLDOMNode getlastChild()
    {
        return XMLNodeList.item(XMLNodeList.getlength() - 1);
    }

    /**
     * Method getnamespaceURI
     *
     * @return String
     */
    public String getnamespaceURI()
    {
        return DOMNodeType.getNamespaceURI(node);
    }

    /**
     * Method getnextSibling
     *
     * @return XMLDOMNode
     */
    public XMLDOMNode getnextSibling()
    {
        // Found through a parent whose XMLNodeList holds this wrapper. Wrappers made with a null
        // parent, such as clones and selectSingleNode results, have none.
        if (parent == null)
            return null;
        int p = parent.XMLNodeList.indexOf(this) + 1;
        return parent.XMLNodeList.item(p);
    }

    /**
     * Method getnodeName
     *
     * @return String
     */
    public String getnodeName()
    {
        if (node != null)
            nodeName = node.getNodeName();
        
        return nodeName;
    }

    /**
     * Method getnodeType
     *
     * @return long
     */
    public long getnodeType()
    {
        if (node != null)
            nodeType = node.getNodeType();
        
        return nodeType;
    }

    /**
     * Method getnodeTypeString
     *
     * @return String
     */
    public String getnodeTypeString()
    {
        // DOM node types are small shorts, so the cast to int loses nothing.
        return DOMNodeType.getTypeName((int) getnodeType());
    }

    /**
     * Method getnodeTypedValue
     *
     * @return String
     */
    public String getnodeTypedValue()
    {
        return nodeTypedValue;
    }

    /**
     * Method getnodeValue
     *
     * @return String
     */
    public String getnodeValue()
    {
        if (node != null)
            nodeValue = node.getNodeValue();
        
        return nodeValue;
    }

    /**
     * Method getownerDocument
     *
     * @return DOMDocument
     */
    public DOMDocument getownerDocument()
    {
        // This node is not consulted; the document comes from DOMNodeType.
        return DOMNodeType.getXMLDocument();
    }

    /**
     * Method getparentNode
     *
     * @return XMLDOMNode
     */
    public XMLDOMNode getparentNode()
    {
        return parent;
    }

    /**
     * Method getparsed
     *
     * @return boolean
     */
    public boolean getparsed()
    {
        return true;
    }

    /**
     * Method getprefix
     *
     * @return String
     */
    public String getprefix()
    {
        nodeName = getnodeName();
        if (nodeName != null) {
            // "xsl:template" gives "xsl"; a name without a colon, or a null name, gives "".
            int p = nodeName.indexOf(":");
            if (p != -1)
                prefix = nodeName.substring(0, p);
            else
                prefix = "";
        }
        else
            prefix = "";
        
        return prefix;
    }

    /**
     * Method getpreviousSibling
     *
     * @return XMLDOMNode
     */
    public XMLDOMNode getpreviousSibling()
    {
        if (parent == null)
            return null;
        int p = parent.XMLNodeList.indexOf(this) - 1;
        return parent.XMLNodeList.item(p);
    }

    /**
     * Method getspecified
     *
     * @return boolean
     */
    public boolean getspecified()
    {
        boolean specified = true;
        // Only attribute nodes carry the flag; every other node type reports true.
        if (node.getNodeType() == Node.ATTRIBUTE_NODE)
            specified = ((Attr) node).getSpecified();    
        
        return specified;
    }

    /**
     * Method gettext
     *
     * @return String
     */
    public String gettext()
    {
        return DOMNodeType.getNodeText(node);
    }

    /**
     * Method getxml
     *
     * @return String
     */
    public String getxml()
    {
        return DOMNodeType.getNodeXML(node);
    }

    /**
     * Method hasChildNodes
     *
     * @return boolean
     */
    public boolean hasChildNodes()
    {
        if (XMLNodeList.getlength() > 0)
            return true;
        else
            return false;
    }

    /**
     * Method insertBefore
     *
     * @param newChild
     * @param refChild
     * @return returns XMLDOMNode
     * @throws DOMException
     */
    public XMLDOMNode insertBefore(XMLDOMNode newChild, XMLDOMNode refChild) throws DOMException
    {
        if (node != null) {
            Document d = nodeDocument();
            Node x = newChild.node;
            
            // Same cross-document import as appendChild. A null refChild, or one wrapping a null
            // node, appends at the end, as DOM insertBefore does.
            if (d != x.getOwnerDocument())
                x = d.importNode(x, true);
            
            x = node.insertBefore(x, refChild == null ? null : refChild.node);
            if (x != null) {
                // Refresh the wrapped child list
                XMLNodeList.setNodeList(this, node.getChildNodes());
                
                return DOMNodeType.getNodeObject(this, x);
            }
        }
        
        return null;
    }

    /**
     * Method  removeChild
     *
     * @param oldChild
     * @return XMLDOMNode
     * @throws DOMException
     */
    public XMLDOMNode removeChild(XMLDOMNode oldChild) throws DOMException
    {
        Node np = oldChild.node;
        Node tNode = null;
        // The childless check returns null instead of letting DOM raise NOT_FOUND_ERR.
        if (node.hasChildNodes())
            tNode = node.removeChild(np);
        if (tNode != null) {
            XMLNodeList.setNodeList(this, node.getChildNodes());
            // The removed node is detached, so its wrapper gets no parent.
            return DOMNodeType.getNodeObject(null, tNode);
        }
        
        return null;
    }

    /**
     * Method replaceChild
     *
     * @param newChild
     * @param oldChild
     * @return XMLDOMNode
     * @throws DOMException
     */
    public XMLDOMNode replaceChild(XMLDOMNode newChild, XMLDOMNode oldChild) throws DOMException
    {
        Node tNode = null;
        Document d = nodeDocument();
        Node x = newChild.node;
        
        // Same cross-document import as appendChild. tNode is the replaced old child, which is
        // what DOM replaceChild returns.
        if (d != x.getOwnerDocument())
            x = d.importNode(x, true);
        if (node.hasChildNodes())
            tNode = node.replaceChild(x, oldChild.node);
        if (tNode != null) {
            XMLNodeList.setNodeList(this, node.getChildNodes());
            return DOMNodeType.getNodeObject(null, tNode);
        }
        
        return null;
    }

    /**
     * Method selectNodes
     *
     * @param queryString - of type String
     * @return nodeList - of type XMLDOMNodeList
     */
    public XMLDOMNodeList selectNodes(String queryString)
    {
        NodeList tList = DOMNodeType.selectNodes(node, queryString);
        // A new list is built on every call.
        return new XMLDOMNodeList(this, tList);
    }

    /**
     * Method selectSingleNode
     *
     * @param queryString - of type String
     * @return Matching node - of type XMLDOMNode
     */
    public XMLDOMNode selectSingleNode(String queryString)
    {
        Node tNode = DOMNodeType.selectSingleNode(node, queryString);
        if (tNode != null)
            return DOMNodeType.getNodeObject(null, tNode);
        
        return null;
    }

    /**
     * Sets the underlying DOM Node
     *
     * @param node
     */
    public void setNode(Node node)
    {
        // XMLNodeList and attributes are left as they were; they are not rebuilt for the new node.
        this.node = node;
    }

    /**
     * Method setdataType
     *
     * @param type
     */
    public void setdataType(String type)
    {
        // dataType and nodeTypedValue live only on the wrapper and are never written to node.
        dataType = type;
    }

    /**
     * Method setnodeTypedValue
     *
     * @param value
     */
    public void setnodeTypedValue(String value)
    {
        nodeTypedValue = value;
    }

    /**
     * Method setnodeValue
     *
     * @param value
     */
    public void setnodeValue(String value)
    {
        // Without a node the value is dropped, and the nodeValue cache is refreshed only by
        // getnodeValue. For nodes whose DOM value is always null, such as elements, setting has no
        // effect.
        if (node != null)
            node.setNodeValue(value);
    }

    /**
     * Method settext
     *
     * @param value
     */
    public void settext(String value)
    {
        DOMNodeType.setNodeText(node, value);
    }

    /**
     * Method transformNode
     *
     * @param node type XMLDOMNode
     */
    public String transformNode(XMLDOMNode node)
    {
        return DOMNodeType.transformNode(this.node, node);
    }

    /**
     * Method transformNodeToObject
     *
     * @param stylesheet
     * @param outputObject
     */
    public void transformNodeToObject(XMLDOMNode stylesheet, XMLDOMNode outputObject)
    {
        DOMNodeType.transformNodeToObject(stylesheet, outputObject);
    }

}

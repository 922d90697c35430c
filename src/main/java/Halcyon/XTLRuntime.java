/*
 * Wraps one W3C DOM node as an XMLDOMNode and exposes it through lowercase-named property getters
 * and setters plus child-editing methods. The constructor stores the DOM node and builds
 * XMLNodeList, a wrapper list over its children. appendChild, insertBefore, removeChild and
 * replaceChild change the DOM and then re-point that list at the node's current children, so
 * firstChild, lastChild, hasChildNodes and the sibling getters read the updated list. Wrapping,
 * text, XML, namespace, selection and transformation work is handed to static helpers in
 * DOMNodeType. Several getters keep their last result in inherited fields, and DOMExceptions from
 * edits are rethrown as Error.
 */
package Halcyon;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XTLRuntime extends XMLDOMNode {

   // ================ XTL IMPLEMENTATION ==============

    public XTLRuntime(XMLDOMNode parent, Node domNode) {
        // XMLNodeList is built once here; the child mutators refresh it in place with setNodeList,
        // so the object returned by getchildNodes stays the same across edits.
        super(parent, domNode);
        node = domNode;
        XMLNodeList = new XMLDOMNodeList(this, domNode.getChildNodes());
    }

   //==================== XTL EXTENSION METHODS ====================
    public int absoluteChildNumber(XMLDOMNode namedItem) {
        return -1;
    }

    public int ancestorChildNumber(String nodeName, XMLDOMNode context) {
        return -1;
    }

    /**
     * A node owned by another Document is deep-copied with importNode first, because DOM
     * appendChild refuses nodes from a different document. The returned wrapper, parented to this
     * node, then holds the copy, not element's own node. Returns null when this wrapper has no DOM
     * node.
     */
    public XMLDOMNode appendChild(XMLDOMNode element) {
        try {
            if (node != null) {
                Node childNode = element.node;
                Document doc = nodeDocument();
                if (doc != childNode.getOwnerDocument()) {
                    // must import foreign node into document
                    childNode = doc.importNode(childNode, true);
                }
                Node newnode = node.appendChild(childNode);
                if (newnode != null) {
                    // Re-reading the children keeps firstChild, lastChild, hasChildNodes and
                    // sibling lookups in step with the DOM after the append.
                    XMLNodeList.setNodeList(this, node.getChildNodes());
                    return DOMNodeType.getNodeObject(this, newnode);
                }
            }
            return null;
        } catch (org.w3c.dom.DOMException ex) {
            throw new Error(ex.toString());
        }
    }

    public int childNumber(XMLDOMNode child) {
        return -1;
    }

    /**
     * The copy belongs to no parent, so its wrapper is created with a null parent; with deep false
     * no child nodes are copied.
     */
    public XMLDOMNode cloneNode(boolean deep) {
        Node newnode = null;
        if (node != null) {
            newnode = node.cloneNode(deep);
        }
        if (newnode != null) {
            return DOMNodeType.getNodeObject(null, newnode);
        }
        return null;
    }

    public int depth(XMLDOMNode node) {
        return -1;
    }

    public String formatDate(XMLDOMNode date, String format_date_function, XMLDOMNode _this) {
        return "";
    }

    public String formatIndex(int index, String pattern) {
        return "";
    }

    public String formatNumber(double number, String pattern) {
        return "";
    }

    public String formatTime(XMLDOMNode time, String format_time_function, XMLDOMNode _this) {
        return "";
    }

    // ----------- XTL Extension Methods Needed Built-in methods

    public XMLDOMNamedNodeMap getattributes() {
        // The map wrapper is created on the first call and reused afterwards, re-pointed at the
        // DOM node's current attribute map on each call.
        NamedNodeMap namedNodeMap = node.getAttributes();
        if (attributes == null) {
            attributes = new XMLDOMNamedNodeMap(namedNodeMap);
        } else {
            attributes.setNamedNodeMap(namedNodeMap);
        }
        return attributes;
    }

    public int uniqueID(XMLDOMNode child) {
        return -1;
    }

   //==================== XTL EXTENSION SPECIFIC PROPERTIES ====================
    public String getbaseName() {
        // Computed once and cached in baseName: "xsl:template" gives "template", "item" gives
        // "item", and a null name gives "". Later calls return the cached value without re-reading
        // the name.
        if (baseName == null) {
            if (nodeName == null) {
                nodeName = getnodeName();
            }
            if (nodeName != null) {
                int i = nodeName.indexOf(":");
                if (i != -1) {
                    baseName = nodeName.substring(i+1);
                } else {
                    baseName = nodeName;
                }
            } else {
                baseName = "";
            }
        }
        return baseName;
    }

   //=============== XMLDOM METHODS ==============

    public XMLDOMNodeList getchildNodes() {
        return XMLNodeList;
    }

    public String getdataType() {
        return dataType;
    }

    public XMLDOMNode getdefinition() {
        return definition;
    }

    public XMLDOMNode getfirstChild() {
        return XMLNodeList.item(0);
    }

    public XMLDOMNode getlastChild() {
        return XMLNodeList.item(XMLNodeList.getlength() - 1);
    }

    public String getnamespaceURI() {
        return DOMNodeType.getNamespaceURI(node);
    }

    public XMLDOMNode getnextSibling() {
        // Position is taken from the parent's wrapper list, which must hold this wrapper; with no
        // parent there is no sibling.
        if (parent == null) {
            return null;
        }
        int i = parent.XMLNodeList.indexOf(this);
        return parent.XMLNodeList.item(i + 1);
    }

    public String getnodeName() {
        // Re-read from the DOM on every call; the field is only a copy for other getters.
        nodeName = node.getNodeName();
        return nodeName;
    }

    public long getnodeType() {
        // With no DOM node, the last stored nodeType is returned unchanged.
        if (node != null) {
            nodeType = node.getNodeType();
        }
        return nodeType;
    }

    public String getnodeTypeString() {
        // Narrows the long type code back to int for the name lookup.
        return DOMNodeType.getTypeName((int)getnodeType());
    }

    public String getnodeTypedValue() {
        if (node != null) {
            // Whenever a DOM node is bound, the typed value is replaced by the node's text, so a
            // value stored through setnodeTypedValue is kept only while node is null.
            nodeTypedValue = gettext();
        }
        return nodeTypedValue;
    }

    public String getnodeValue() {
        // If getNodeValue throws a DOMException, it is caught and the previously stored nodeValue
        // is returned.
        try {
            if (node != null) {
                nodeValue = node.getNodeValue();
            }
        } catch (org.w3c.dom.DOMException ex) {
        }
        return nodeValue;
    }

    public DOMDocument getownerDocument() {
        return DOMNodeType.getXMLDocument();
    }

    public XMLDOMNode getparentNode() {
        return parent;
    }

    public boolean getparsed() {
        // True exactly when a DOM node is bound.
        if (node != null) {
            return true;
        }
        return false;
    }

    public String getprefix() {
        // Unlike getbaseName, this is recomputed on every call: "xsl:template" gives "xsl", and an
        // unprefixed name gives "".
        nodeName = getnodeName();
        if (nodeName != null) {
            int i = nodeName.indexOf(":");
            if (i != -1) {
                prefix = nodeName.substring(0, i);
            } else {
                prefix = "";
            }
        } else {
            prefix = "";
        }
        return prefix;
    }

    public XMLDOMNode getpreviousSibling() {
        // Mirrors getnextSibling, looking one position back in the parent's wrapper list.
        if (parent == null) {
            return null;
        }
        int i = parent.XMLNodeList.indexOf(this);
        return parent.XMLNodeList.item(i - 1);
    }

    public boolean getspecified() {
        return true;
    }

    public String gettext() {
        return DOMNodeType.getNodeText(node);
    }

    public String getxml() {
        return DOMNodeType.getNodeXML(node);
    }

    // ----------- XMLDOM Methods ---------------

    public boolean hasChildNodes() {
        // Counts the wrapper list, not the DOM children, so it depends on the list having been
        // refreshed after each edit.
        if (XMLNodeList.getlength() > 0) {
            return true;
        }
        return false;
    }

    public XMLDOMNode insertBefore(XMLDOMNode newchildNode, XMLDOMNode refchildNode) {
        // Same import rule as appendChild. If refchildNode is not a child of this node, the DOM
        // throws, and that surfaces here as an Error.
        try {
            if (node != null) {
                Node childNode = newchildNode.node;
                Document doc = nodeDocument();
                if (doc != childNode.getOwnerDocument())
                {
                  // must import foreign node into document
                    childNode = doc.importNode(childNode, true);
                }

                // A null refchildNode, or one whose DOM node is null, appends at the end.
                Node newnode = node.insertBefore(childNode, refchildNode == null ? null : refchildNode.node);
                if (newnode != null) {
                    // Refreshes the wrapper list so the inserted child appears at its new
                    // position.
                    XMLNodeList.setNodeList(this, node.getChildNodes());
                    return DOMNodeType.getNodeObject(this, newnode);
                }
            }
            return null;
        } catch (org.w3c.dom.DOMException ex) {
            throw new Error(ex.toString());
        }
    }

    public XMLDOMNode removeChild(XMLDOMNode XMLchildNode) {
        try {
            Node newnode = null;
            Node childNode = XMLchildNode.node;
            // When this node has no children, nothing is removed and null is returned without
            // touching the DOM.
            if (node.hasChildNodes())
            {
                newnode = node.removeChild(childNode);
            }
            if (newnode != null) {
                XMLNodeList.setNodeList(this, node.getChildNodes());
                // The removed node has left the tree, so its wrapper gets a null parent.
                return DOMNodeType.getNodeObject(null, newnode);
            }
            return null;
        } catch (org.w3c.dom.DOMException ex) {
            throw new Error(ex.toString());
        }
    }

    public XMLDOMNode replaceChild(XMLDOMNode newchildNode, XMLDOMNode refchildNode) {
        try {
            Node newnode = null;
            Node childNewnode = newchildNode.node;
            Node childRefnode = refchildNode.node;
            Document doc = nodeDocument();
            // As in appendChild, a node from another document is deep-copied first.
            if (doc != childNewnode.getOwnerDocument()) {
                childNewnode = doc.importNode(childNewnode, true);
            }
            if (node.hasChildNodes())
            {
                // DOM replaceChild returns the old child, so the wrapper returned below holds the
                // node that was taken out, with a null parent.
                newnode = node.replaceChild(childNewnode, childRefnode);
            }
            if (newnode != null) {
                XMLNodeList.setNodeList(this, node.getChildNodes());
                return DOMNodeType.getNodeObject(null, newnode);
            }
            return null;
        } catch (org.w3c.dom.DOMException ex) {
            throw new Error(ex.toString());
        }
    }

    public XMLDOMNodeList selectNodes(String query) {
        // Each call builds a new list wrapper parented to this node; the query is passed unchanged
        // to DOMNodeType.selectNodes.
        NodeList nodeList = DOMNodeType.selectNodes(node, query);
        return new XMLDOMNodeList(this, nodeList);
    }

    public XMLDOMNode selectSingleNode(String query) {
        Node singleNode = DOMNodeType.selectSingleNode(node, query);
        if (singleNode != null) {
            // The matched node is wrapped with a null parent, so getparentNode and the sibling
            // getters return null on the result.
            return DOMNodeType.getNodeObject(null, singleNode);
        }
        return null;
    }

   //=============== XMLDOM SETTER METHODS ==============
    public void setdataType(String dataType) {
        this.dataType = dataType;
    }

    public void setnodeTypedValue(String typedValue) {
        // Stored only in the field; the DOM is not changed.
        this.nodeTypedValue = typedValue;
    }

    public void setnodeValue(String nodeValue) {
        try {
            if (node != null) {
                // Writes straight to the DOM; the stored nodeValue field is updated on the next
                // getnodeValue call.
                node.setNodeValue(nodeValue);
            }
        } catch (org.w3c.dom.DOMException ex) {
            throw new Error(ex.toString());
        }
    }

    public void settext(String text) {
        // Writes the node's text content through the DOMNodeType helper.
        DOMNodeType.setNodeText(node, text);
    }

    public String transformNode(XMLDOMNode XMLStylesheet) {
        // Returns the transformation result as a string.
        return DOMNodeType.transformNode(node, XMLStylesheet);
    }

    public void transformNodeToObject(XMLDOMNode XMLStylesheet, XMLDOMNode XMLResultNode) {
        DOMNodeType.transformNodeToObject(XMLStylesheet, XMLResultNode);
    }

}

package Halcyon;

import org.w3c.dom.Attr;
import org.w3c.dom.Comment;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Wraps an org.w3c.dom.Comment and delegates to it. XMLNodeList mirrors the wrapped node's
 * children and is refreshed after each structural change.
 */
public class XMLDOMComment extends XMLDOMCharacterData {
    private Comment cmt = null;


    /**
     * Leaves cmt null, so the guarded methods return null or 0, or do nothing, until setComment
     * supplies a node.
     */
    public XMLDOMComment() {
    }


    public XMLDOMComment(XMLDOMNode parent, Comment cmt) {
        super(parent, cmt);

        this.parent = parent;
        this.cmt = cmt;

        // cmt must be non-null here, or getChildNodes throws NullPointerException.
        XMLNodeList = new XMLDOMNodeList(this, this.cmt.getChildNodes());
    }


    public XMLDOMNode appendChild(XMLDOMNode newChild) {
        Node tmp = null;
        Node newNode = null;

        if (cmt != null) {
            Document doc = cmt.getOwnerDocument();
            Node imported = newChild.node;
            // A node owned by another document is deep-copied into this one first, because DOM
            // rejects it with WRONG_DOCUMENT_ERR. The copy is what gets appended, and newChild
            // still wraps the original.
            if (doc != imported.getOwnerDocument()) {
                imported = doc.importNode(imported, true);
            }
            // Under the DOM rules a Comment takes no children, so a conforming implementation
            // raises DOMException (HIERARCHY_REQUEST_ERR) here.
            tmp = cmt.appendChild(imported);
            if (tmp != null) {
                // Rebuild the wrapper list so getFirstChild, getLastChild and hasChildNodes see
                // the change.
                XMLNodeList.setNodeList(this, cmt.getChildNodes());
                newNode = tmp;
            }
        }

        return (newNode != null) ? DOMNodeType.getNodeObject(this, newNode) : null;
    }


    public void appendData(String data) {
        if (cmt != null) {
            cmt.appendData(data);
        }
    }


    public XMLDOMNode cloneNode(boolean deep) {
        Node tmp = null;

        if (cmt != null) {
            tmp = cmt.cloneNode(deep);
        }

        // A clone has no parent yet, so it is wrapped with a null parent.
        return (tmp != null) ? DOMNodeType.getNodeObject(null, tmp) : null;
    }


    public void deleteData(int offset, int count) {
        if (cmt != null) {
            cmt.deleteData(offset, count);
        }
    }


    // Use this method to set any lazy variables
    public XMLDOMNamedNodeMap getAttributes() {
        XMLDOMNamedNodeMap nalist = null;

        // When cmt is null, the cached attributes field is returned unchanged.
        if (cmt != null) {
            NamedNodeMap na = cmt.getAttributes();

            // The return value of this method can be null.
            if (na == null) {
                return null;
            }

            if (attributes == null) {
                attributes = new XMLDOMNamedNodeMap(na);
            } else {
                attributes.setNamedNodeMap(na);
            }
        }

        return attributes;
    }


    // This is an Halcyon.XMLDOM-specific property.
    public String getBaseName() {
        return "";
    }


    public XMLDOMNodeList getChildNodes() {
        return XMLNodeList;
    }


    public String getData() {
        String data = null;

        if (cmt != null) {
            data = cmt.getData();
        }

        return data;
    }


    // This is an extension to the Halcyon.XMLDOM Node interface.
    public String getDataType() {
        return dataType;
    }


    // This is an extension to the Halcyon.XMLDOM Node interface.
    public XMLDOMNode getDefinition() {
        return null;
    }


    public XMLDOMNode getFirstChild() {
        return XMLNodeList.item(0);
    }


    public XMLDOMNode getLastChild() {
        // With no children the index is -1, and the result rests on how item treats a negative
        // index.
        return XMLNodeList.item(XMLNodeList.getlength()-1);
    }


    // Returns the number of characters in the comment
    public int getLength() {
        int length = 0;

        if (cmt != null) {
            length = cmt.getLength();
        }

        return length;
    }


    public String getNamespaceURI() {
        return DOMNodeType.getNamespaceURI(cmt);
    }


    public XMLDOMNode getNextSibling() {
        // With no parent there is no sibling.
        if (parent == null) {
            return null;
        }
        int index = parent.XMLNodeList.indexOf(this);
        index++;

        return parent.XMLNodeList.item(index);
    }


    public String getNodeName() {
        return "#comment";
    }


    public short getNodeType() {
        return Node.COMMENT_NODE;
    }


    // This is an extension to the Halcyon.XMLDOM Node interface.
    public String getNodeTypeString() {
        return "comment";
    }


    // This is an extension to the Halcyon.XMLDOM Node interface.
    public String getNodeTypedValue() {
        String value = null;

        if (cmt != null) {
            value = cmt.getNodeValue();
        }

        return value;
    }


    public String getNodeValue() {
        String value = null;

        if (cmt != null) {
            value = cmt.getNodeValue();
        }

        return value;
    }


    public DOMDocument getOwnerDocument() {
        return DOMNodeType.getXMLDocument();
    }


    public XMLDOMNode getParentNode() {
        return parent;
    }


    // This is an extension to the Halcyon.XMLDOM Node interface.
    public boolean getParsed() {
        return true;
    }


    // This is an extension to the Halcyon.XMLDOM Node interface.
    public String getPrefix() {
        String prefix = null;
        // The name is the fixed "#comment", which has no colon, so this returns "" unless
        // getNodeName is overridden.
        String nodeName = getNodeName();

        int matchIndex = nodeName.indexOf(":");
        if (matchIndex == -1) {
            prefix = "";
        } else {
            prefix = nodeName.substring(0, matchIndex);
        }

        return prefix;
    }


    public XMLDOMNode getPreviousSibling() {
        if (parent == null) {
            return null;
        }
        int index = parent.XMLNodeList.indexOf(this);
        // For the first child this asks the parent's list for index -1.
        index--;

        return parent.XMLNodeList.item(index);
    }


    // This is an extension to the Halcyon.XMLDOM Node interface.
    public boolean getSpecified() {
        boolean isSpecified = true;

        // A Comment reports COMMENT_NODE, so the Attr branch is not taken and this returns true, as
        // it does with a null cmt.
        if (cmt != null && cmt.getNodeType() == Node.ATTRIBUTE_NODE) {
            isSpecified = ((Attr)cmt).getSpecified();
        }

        return isSpecified;
    }


    // This is an extension to the Halcyon.XMLDOM Node interface.
    public String getText() {
        // Unlike getData, there is no null check, so a null cmt throws NullPointerException.
        return cmt.getNodeValue();
    }


    public String getXml() {
        return DOMNodeType.getNodeXML(cmt);
    }


    public boolean hasChildNodes() {
        boolean flag = false;

        if (XMLNodeList.getlength() > 0) {
            flag = true;
        }

        return flag;
    }


    public XMLDOMNode insertBefore(XMLDOMNode newChild, XMLDOMNode refChild) throws DOMException {
        Node tmp = null;
        Node newNode = null;

        if (cmt != null) {
            Document doc = cmt.getOwnerDocument();
            Node imported = newChild.node;
            if (doc != imported.getOwnerDocument()) {
                imported = doc.importNode(imported, true);
            }
            // refChild itself must be non-null. If its wrapped node is null, DOM treats the call
            // as an append.
            tmp = cmt.insertBefore(imported, refChild.node);
            if (tmp != null) {
                XMLNodeList.setNodeList(this, cmt.getChildNodes());
                newNode = tmp;
            }
        }

        return (newNode != null) ? DOMNodeType.getNodeObject(this, newNode) : null;
    }


    public void insertData(int offset, String data) {
        if (cmt != null) {
            cmt.insertData(offset, data);
        }
    }


    public XMLDOMNode removeChild(XMLDOMNode oldChild) throws DOMException {
        Node tmp = null;
        Node oldNode = oldChild.node;

        // With no children, nothing is attempted and null is returned without an exception.
        if (cmt != null && cmt.hasChildNodes()) {
            tmp = cmt.removeChild(oldNode);
            XMLNodeList.setNodeList(this, cmt.getChildNodes());
        }

        return (tmp != null) ? DOMNodeType.getNodeObject(null, tmp) : null;
    }


    public XMLDOMNode replaceChild(XMLDOMNode newChild, XMLDOMNode oldChild) throws DOMException {
        Node tmp = null;

        if (cmt != null && cmt.hasChildNodes()) {
            // newChild is not imported here, so a node from another document raises
            // WRONG_DOCUMENT_ERR. DOM returns the node taken out, and it is wrapped with this as
            // its parent.
            tmp = cmt.replaceChild(newChild.node, oldChild.node);
        }

        // For a bound comment the list is refreshed even when nothing was replaced.
        if (cmt != null) {
            XMLNodeList.setNodeList(this, cmt.getChildNodes());
        }

        return (tmp != null) ? DOMNodeType.getNodeObject(this, tmp) : null;
    }


    public void replaceData(int offset, int count, String data) {
        if (cmt != null) {
            cmt.replaceData(offset, count, data);
        }
    }


    // This is an extension to the Halcyon.XMLDOM Node interface.
    public XMLDOMNodeList selectNodes(String patterns) {
        NodeList nl = DOMNodeType.selectNodes(cmt, patterns);

        return new XMLDOMNodeList(this, nl);
    }


    // This is an extension to the Halcyon.XMLDOM Node interface.
    public XMLDOMNode selectSingleNode(String patterns) {
        Node n = DOMNodeType.selectSingleNode(cmt, patterns);

        return (n != null) ? DOMNodeType.getNodeObject(null, n) : null;
    }


    public void setComment(Comment cmt) {
        this.cmt = cmt;
        // XMLNodeList must already exist, and cmt must be non-null.
        XMLNodeList.setNodeList(this, this.cmt.getChildNodes());
    }


    public void setData(String data) {
        if (cmt != null) {
            cmt.setData(data);
        }
    }


    // This is an extension to the Halcyon.XMLDOM Node interface.
    public void setDataType(String dataType) {
        this.dataType = dataType;
    }


    // This is an extension to the Halcyon.XMLDOM Node interface.
    public void setNodeTypedValue(String value) {
        // For a Comment, nodeValue is its data, so this has the same effect as setData.
        cmt.setNodeValue(value);
    }


    public void setNodeValue(String nodeValue) {
        cmt.setNodeValue(nodeValue);
    }


    // This is an extension to the Halcyon.XMLDOM Node interface.
    public void setText(String value) {
        cmt.setData(value);
    }


    public String substringData(int offset, int count) {
        String substr = null;

        if (cmt != null) {
            substr = cmt.substringData(offset, count);
        }

        return substr;
    }


    // This is an extension to the Halcyon.XMLDOM Node interface.
    public String transformNode(XMLDOMNode stylesheet) {
        // Only stylesheet is passed, so the result does not depend on this node.
        return DOMNodeType.transformNode(stylesheet);
    }


    // This is an extension to the Halcyon.XMLDOM Node interface.
    public void transformNodeToObject(XMLDOMNode stylesheet, XMLDOMNode outputObject) {
        DOMNodeType.transformNodeToObject(stylesheet, outputObject);
    }
}

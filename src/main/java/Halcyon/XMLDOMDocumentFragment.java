package Halcyon;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Wraps an org.w3c.dom.DocumentFragment. XMLNodeList mirrors its children and is refreshed after
 * each change.
 */
public class XMLDOMDocumentFragment extends XMLDOMNode {
    private DocumentFragment df = null;


    public XMLDOMDocumentFragment(XMLDOMNode parent, DocumentFragment df) {
        super(parent, df);

        this.df = df;
        this.parent = parent;

        // df must be non-null, or this throws NullPointerException.
        XMLNodeList = new XMLDOMNodeList(this, df.getChildNodes());
    }


    public XMLDOMNode appendChild(XMLDOMNode newChild) {
        Node tmp = null;
        Node newNode = null;

        if (df != null) {
            Document doc = df.getOwnerDocument();
            Node imported = newChild.node;
            // A node owned by another document is deep-copied first, because DOM rejects it with
            // WRONG_DOCUMENT_ERR. The copy is what gets appended.
            if (doc != imported.getOwnerDocument()) {
                imported = doc.importNode(imported, true);
            }
            tmp = df.appendChild(imported);
            if (tmp != null) {
                // Rebuild the wrapper list so child lookups reflect the append.
                XMLNodeList.setNodeList(this, df.getChildNodes());
                newNode = tmp;
            }
        }

        return (newNode != null) ? DOMNodeType.getNodeObject(this, newNode) : null;
    }


    public XMLDOMNode cloneNode(boolean deep) {
        Node tmp = null;

        if (df != null) {
            tmp = df.cloneNode(deep);
        }

        // A clone has no parent yet, so it is wrapped with a null parent.
        return (tmp != null) ? DOMNodeType.getNodeObject(null, tmp) : null;
    }


    // Use this method to set any lazy variables
    public XMLDOMNamedNodeMap getAttributes() {
        XMLDOMNamedNodeMap nalist = null;

        if (df != null) {
            NamedNodeMap na = df.getAttributes();

            // The return value of this method can be null.
            if (na == null) {
                return null;
            }

            int len = na.getLength();
            // Unlike the Comment version, an empty map is also reported as null.
            if (len == 0) {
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
        return XMLNodeList.item(XMLNodeList.getlength()-1);
    }


    public String getNamespaceURI() {
        return DOMNodeType.getNamespaceURI(df);
    }


    public XMLDOMNode getNextSibling() {
        // Any failure, such as a null parent, makes this return null rather than throw.
        try {
            int index = parent.XMLNodeList.indexOf(this);
            index++;
            return parent.XMLNodeList.item(index);
        } catch (Exception e) {
            return null;
        }
    }


    public String getNodeName() {
        return "#document-fragment";
    }


    public short getNodeType() {
        return Node.DOCUMENT_FRAGMENT_NODE;
    }


    // This is an extension to the Halcyon.XMLDOM Node interface.
    public String getNodeTypeString() {
        return "documentfragment";
    }


    // This is an extension to the Halcyon.XMLDOM Node interface.
    public String getNodeTypedValue() {
        // This returns the stored field, set only by setNodeTypedValue, and never reads df.
        return nodeTypedValue;
    }


    public String getNodeValue() {
        String value = null;

        if (df != null) {
            // DOM defines a fragment's nodeValue as null.
            value = df.getNodeValue();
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
        try {
            int index = parent.XMLNodeList.indexOf(this);
            index--;
            return parent.XMLNodeList.item(index);
        } catch (Exception e) {
            return null;
        }
    }


    // This is an extension to the Halcyon.XMLDOM Node interface.
    public boolean getSpecified() {
        boolean isSpecified = true;

        // A fragment reports DOCUMENT_FRAGMENT_NODE, so this returns true. A null df throws.
        if (df.getNodeType() == Node.ATTRIBUTE_NODE) {
            isSpecified = ((Attr)df).getSpecified();
        }

        return isSpecified;
    }


    // This is an extension to the Halcyon.XMLDOM Node interface.
    public String getText() {
        return DOMNodeType.getNodeText(df);
    }


    public String getXml() {
        return DOMNodeType.getNodeXML(df);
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

        if (df != null) {
            Document doc = df.getOwnerDocument();
            Node imported = newChild.node;
            if (doc != imported.getOwnerDocument()) {
                imported = doc.importNode(imported, true);
            }
            // A null refChild, or one wrapping a null node, makes DOM treat the call as an append.
            tmp = df.insertBefore(imported, refChild == null ? null : refChild.node);
            if (tmp != null) {
                XMLNodeList.setNodeList(this, df.getChildNodes());
                newNode = tmp;
            }
        }

        return (newNode != null) ? DOMNodeType.getNodeObject(this, newNode) : null;
    }


    public XMLDOMNode removeChild(XMLDOMNode oldChild) throws DOMException {
        Node tmp = null;
        Node oldNode = oldChild.node;

        // With no children, nothing is attempted and null is returned without an exception.
        if (df.hasChildNodes()) {
            tmp = df.removeChild(oldNode);
            XMLNodeList.setNodeList(this, df.getChildNodes());
        }

        return (tmp != null) ? DOMNodeType.getNodeObject(null, tmp) : null;
    }


    public XMLDOMNode replaceChild(XMLDOMNode newChild, XMLDOMNode oldChild) throws DOMException {
        Node tmp = null;

        if (df.hasChildNodes()) {
            Document doc = df.getOwnerDocument();
            Node imported = newChild.node;
            // A node owned by another document is deep-copied first, as in appendChild.
            if (doc != imported.getOwnerDocument()) {
                imported = doc.importNode(imported, true);
            }
            tmp = df.replaceChild(imported, oldChild.node);
        }

        // The list is refreshed only when a node was actually replaced. The returned wrapper holds
        // the node taken out, now detached, so it gets no parent.
        if (tmp != null) {
            XMLNodeList.setNodeList(this, df.getChildNodes());
            return DOMNodeType.getNodeObject(null, tmp);
        }

        return null;
    }


    // This is an extension to the Halcyon.XMLDOM Node interface.
    public XMLDOMNodeList selectNodes(String patterns) {
        NodeList nl = DOMNodeType.selectNodes(df, patterns);

        return new XMLDOMNodeList(this, nl);
    }


    // This is an extension to the Halcyon.XMLDOM Node interface.
    public XMLDOMNode selectSingleNode(String patterns) {
        Node n = DOMNodeType.selectSingleNode(df, patterns);

        return (n != null) ? DOMNodeType.getNodeObject(null, n) : null;
    }


    // This is an extension to the Halcyon.XMLDOM Node interface.
    public void setDataType(String dataType) {
        this.dataType = dataType;
    }


    public void setDocumentFragment(DocumentFragment df) {
        this.df = df;
        // XMLNodeList must already exist, and df must be non-null.
        XMLNodeList.setNodeList(this, df.getChildNodes());
    }


    // This is an extension to the Halcyon.XMLDOM Node interface.
    public void setNodeTypedValue(String nodeTypedValue) {
        this.nodeTypedValue = nodeTypedValue;
    }


    public void setNodeValue(String nodeValue) {
        if (df != null) {
            // DOM defines a fragment's nodeValue as null, so setting it has no effect.
            df.setNodeValue(nodeValue);
        }
    }


    // This is an extension to the Halcyon.XMLDOM Node interface.
    public void setText(String value) {
        DOMNodeType.setNodeText(df, value);
    }


    // This is an extension to the Halcyon.XMLDOM Node interface.
    public String transformNode(XMLDOMNode stylesheet) {
        return DOMNodeType.transformNode(df, stylesheet);
    }


    // This is an extension to the Halcyon.XMLDOM Node interface.
    public void transformNodeToObject(XMLDOMNode stylesheet, XMLDOMNode outputObject) {
        DOMNodeType.transformNodeToObject(stylesheet, outputObject);
    }
}

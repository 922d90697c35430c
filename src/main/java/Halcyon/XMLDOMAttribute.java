/*
 * Wraps a DOM Attr behind the XMLDOMNode interface and keeps XMLNodeList as a wrapper-side mirror
 * of the attribute's children. Structural calls (append, insert, remove, replace) go to the Attr
 * first, then rebuild the mirror from the Attr's child list, while the value setters refresh it
 * through mirrorValue. Name parts are split at the first colon that findPrefixEndPos finds.
 * Selection, text, XML output and transforms go through DOMNodeType's static helpers. The sibling,
 * definition and attribute-map getters always return null here.
 */
package Halcyon;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class XMLDOMAttribute extends XMLDOMNode {

    // characters that end a namespace prefix in a node name
    private  int delimiter[] = { ':' };

    /**
     * With no DOM children, the mirror gets one synthetic text child made from the value, using a
     * Text node created in DOMNodeType's document; a null value leaves the list empty. With
     * children present, the list wraps them directly.
     */
    public XMLDOMAttribute(XMLDOMNode parent, Attr attrib) {
        super(parent, attrib);
        this.attrib = attrib;
        document = DOMNodeType.getDocument();
        if (!attrib.hasChildNodes()) {
            XMLNodeList = new XMLDOMNodeList();
            String value = attrib.getValue();
            if (value != null) {
                Text text = document.createTextNode(value);
                XMLDOMText xmlText = new XMLDOMText(this, text);
                XMLNodeList.addChild(xmlText);
            }
        }
        else {
            XMLNodeList = new XMLDOMNodeList(this, attrib.getChildNodes());
        }
      
    }

    /**
     * DOM refuses a node owned by another document, so such a node is deep-imported first, and the
     * node appended is then that copy rather than newChild's own node. The mirror list is rebuilt
     * afterwards, and the result is wrapped with this attribute as its parent; with no bound Attr
     * the result is null.
     */
    public XMLDOMNode appendChild(XMLDOMNode newChild) {
        Node retVal = null;
        Node appendedChild = newChild.node;
        if (attrib != null) {
            Document doc = attrib.getOwnerDocument();
            if (doc != appendedChild.getOwnerDocument()) {
                appendedChild = doc.importNode(appendedChild, true);
            }
            retVal = attrib.appendChild(appendedChild);
        }
        if (retVal != null) {
            XMLNodeList.setNodeList(this, attrib.getChildNodes());
            return DOMNodeType.getNodeObject(this,retVal);
        }
        return null;
    }

    /**
     * The clone has no parent, so its wrapper is made with a null parent.
     */
    public XMLDOMNode cloneNode(boolean deep) {
        Node returnAttrib = null;
        if (attrib != null) {
            returnAttrib = attrib.cloneNode(deep);
        }
        if (returnAttrib != null) {
            return DOMNodeType.getNodeObject(null, returnAttrib);
        }
        return null;
    }

    /**
     * Tries the delimiters in array order and returns the index of the first one found, or -1; for
     * "xml:lang" it returns 3.
     */
    private int findPrefixEndPos(String nodeName) {
        int prefixEnd = -1;
        for (int i = 0; i < delimiter.length; i++) {
            prefixEnd = nodeName.indexOf(delimiter[i]);
            if (prefixEnd != -1) {
                break;
            }
        }
        return prefixEnd;
    }

    public XMLDOMNamedNodeMap getAttributes() {
        return null;
    }

    /**
     * For "xml:lang" the end is 3 and the result is "lang"; with no colon the end is -1, so
     * substring(0) gives the whole name.
     */
    public String getBaseName() {
        String nodeName = attrib.getNodeName();
        int end = findPrefixEndPos(nodeName);
        return nodeName.substring(end+1);
    }

    public XMLDOMNodeList getChildNodes() {
        return XMLNodeList;
    }

    public String getDataType() {
        return dataType;
    }

    public XMLDOMNode getDefinition() {
        return null;
    }

    /**
     * Both ends come from the mirror list, so they reflect its last rebuild, not the Attr
     * directly.
     */
    public XMLDOMNode getFirstChild() {
        return XMLNodeList.item(0);
    }

    public XMLDOMNode getLastChild() {
        return XMLNodeList.item(XMLNodeList.getlength()-1);
    }

    public String getName() {
        if (attrib != null) {
            return attrib.getName();
        }
        return null;
    }

    public String getNamespaceURI() {
        return DOMNodeType.getNamespaceURI(attrib);
    }

    public XMLDOMNode getNextSibling() {
        return null;
    }

    public String getNodeName() {
        if (attrib != null) {
            return attrib.getNodeName();
        }
        return null;
    }

    public long getNodeType() {
        if (attrib != null) {
            return attrib.getNodeType();
        }
        return 0;
    }

    public String getNodeTypeString() {
        return "attribute";
    }

    public String getNodeTypedValue() {
        return nodeTypedValue;
    }

    /**
     * When unbound this gives an empty string, whereas getName and getValue give null.
     */
    public String getNodeValue() {
        if (attrib != null) {
            return attrib.getNodeValue();
        }
        return "";
    }

    public DOMDocument getOwnerDocument() {
        return DOMNodeType.getXMLDocument();
    }

    public XMLDOMNode getParentNode() {
        return parent;
    }

    public boolean getParsed() {
        return true;
    }

    /**
     * "xml:lang" gives "xml"; with no colon pos becomes 0, so the prefix is empty rather than the
     * whole name.
     */
    public String getPrefix() {
        String nodeName = attrib.getNodeName();
        int pos = findPrefixEndPos(nodeName);
        if (pos == -1) {
            pos = 0;
        }
        return nodeName.substring(0, pos);
    }

    public XMLDOMNode getPreviousSibling() {
        return null;
    }

    /**
     * True when the value was given in the source rather than defaulted; a node not reporting the
     * attribute type counts as specified.
     */
    public boolean getSpecified() {
        if (attrib.getNodeType() == Node.ATTRIBUTE_NODE) {
            return attrib.getSpecified();
        }
        return true;
    }

    public String getText() {
        return DOMNodeType.getNodeText(attrib);
    }

    public String getValue() {
        if (attrib != null) {
            return attrib.getValue();
        }
        return null;
    }

    public String getXml() {
        return DOMNodeType.getNodeXML(attrib);
    }

    public boolean hasChildNodes() {
        if (XMLNodeList.getlength() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Follows the same import-then-insert steps as appendChild; a null refChild reaches the DOM as
     * null, which inserts at the end.
     */
    public XMLDOMNode insertBefore(XMLDOMNode newChild, XMLDOMNode refChild) throws DOMException {
        Node retVal = null;
        Node insertChild = newChild.node;
        if (attrib != null) {
            Document doc = attrib.getOwnerDocument();
            if (doc != insertChild.getOwnerDocument()) {
                insertChild = doc.importNode(insertChild, true);
            }
            retVal = attrib.insertBefore(insertChild, refChild == null ? null : refChild.node);
        }
        if (retVal != null) {
            XMLNodeList.setNodeList(this, attrib.getChildNodes());
            return DOMNodeType.getNodeObject(this,retVal);
        }
        return null;
    }

    /**
     * The DOM is asked, and the mirror rebuilt, only when the Attr has children. The removed node
     * is detached, so its wrapper gets a null parent.
     */
    public XMLDOMNode removeChild(XMLDOMNode oldChild) throws DOMException {
        Node removeChild = oldChild.node;
        Node retVal = null;
        if (attrib.hasChildNodes()) {
            retVal = attrib.removeChild(removeChild);
            XMLNodeList.setNodeList(this, attrib.getChildNodes());
        }
        if (retVal != null) {
            return DOMNodeType.getNodeObject(null, retVal);
        }
        return null;
    }

    /**
     * A replacement from another document is imported first; the mirror list is rebuilt whether or
     * not anything was replaced.
     */
    public XMLDOMNode replaceChild(XMLDOMNode newChild, XMLDOMNode oldChild) throws DOMException {
        Node retVal = null;
        if (attrib.hasChildNodes()) {
            Node replaceNode = newChild.node;
            Document doc = attrib.getOwnerDocument();
            if (doc != replaceNode.getOwnerDocument()) {
                replaceNode = doc.importNode(replaceNode, true);
            }
            retVal = attrib.replaceChild(replaceNode, oldChild.node);
        }
        XMLNodeList.setNodeList(this, attrib.getChildNodes());
        if (retVal != null) {
            return DOMNodeType.getNodeObject(null,retVal);
        }
        return null;
    }

    public XMLDOMNodeList selectNodes(String patternString) {
        NodeList nodeList = DOMNodeType.selectNodes(attrib, patternString);
        return new XMLDOMNodeList(this, nodeList);
    }

    public XMLDOMNode selectSingleNode(String patternString) {
        Node selectedNode = DOMNodeType.selectSingleNode(attrib, patternString);
        if (selectedNode != null) {
            return DOMNodeType.getNodeObject(null, selectedNode);
        }
        return null;
    }

    /**
     * Rebinds this wrapper to another Attr and rebuilds the mirror from its children; the argument
     * must not be null.
     */
    public void setAttr(Attr attrib) {
        this.attrib = attrib;
        XMLNodeList.setNodeList(this, attrib.getChildNodes());
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
  
    }

    public void setNodeTypedValue(String nodeTypedValue) {
        this.nodeTypedValue = nodeTypedValue;
    }

    /**
     * Each value setter writes to the Attr before mirrorValue runs, because mirrorValue reads the
     * Attr's new first child.
     */
    public void setNodeValue(String data) {
        if (attrib != null) {
            attrib.setNodeValue(data);
            mirrorValue();
        }
    }

    /**
     * setNodeText is called first; the mirror list is refreshed only when an Attr is bound.
     */
    public void setText(String text) {
        DOMNodeType.setNodeText(attrib, text);
        if (attrib != null) {
            mirrorValue();
        }
    }

    public void setValue(String value) {
        if (attrib != null) {
            attrib.setValue(value);
            mirrorValue();
        }
    }

    /**
     * Keeps the mirror list in step with a new value: it then holds the Attr's one text child,
     * taken with getFirstChild, since the parser's Attr reports an empty child list after a new
     * value.
     */
    private void mirrorValue() {
        XMLNodeList.removeAll();
        XMLNodeList.addChild(this, attrib.getFirstChild());
    }

    public String transformNode(XMLDOMNode stylesheet) {
        return DOMNodeType.transformNode(stylesheet);
    }

    public void transformNodeToObject(XMLDOMNode stylesheet, XMLDOMNode outputObject) {
        DOMNodeType.transformNodeToObject(stylesheet, outputObject);
    }

    /**
     * The wrapped attribute; most accessors test it for null and fall back to null, 0 or an empty
     * string.
     */
    private Attr attrib = null;
    /**
     * Read only by the constructor, to create the synthetic text child.
     */
    private Document document;
    
}

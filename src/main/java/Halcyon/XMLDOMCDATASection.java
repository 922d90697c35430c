/*
 * Wraps a DOM CDATASection behind the XMLDOMNode interface, with XMLDOMText as its base class.
 * Character-data calls such as appendData, deleteData and substringData go to the section when one
 * is bound, and otherwise do nothing or return null or 0. Structural calls go to the DOM first,
 * then rebuild XMLNodeList, the wrapper-side mirror of the section's children, from the DOM list.
 * Sibling lookup and splitText work on the parent wrapper's XMLNodeList, so they depend on this
 * wrapper being held in that list.
 */
package Halcyon;

import org.w3c.dom.Attr;
import org.w3c.dom.CDATASection;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class  XMLDOMCDATASection extends XMLDOMText {
    
    /**
     * Leaves dSection null, so the guarded methods return null or 0, or do nothing.
     */
    public XMLDOMCDATASection() {
        
    }

    /**
     * The mirror list is built from the section's own children at construction.
     */
    public XMLDOMCDATASection(XMLDOMNode parent, CDATASection dSection) {
        super(parent, dSection);
        this.parent = parent;
        this.dSection = dSection;
        XMLNodeList = new XMLDOMNodeList(this, dSection.getChildNodes());
    }

    /**
     * DOM refuses a node owned by another document, so such a child is deep-imported before the
     * append. The mirror is then rebuilt, and the result is wrapped with this section as its
     * parent.
     */
    public XMLDOMNode appendChild(XMLDOMNode newChild) {
        Node retVal = null;
        if (dSection != null) {
            Document doc = dSection.getOwnerDocument();
            Node child = newChild.node;
            if (doc != child.getOwnerDocument()) {
                child = doc.importNode(child, true);
            }
            retVal = dSection.appendChild(child);
        }
        if (retVal != null) {
            XMLNodeList.setNodeList(this, dSection.getChildNodes());
            return DOMNodeType.getNodeObject(this,retVal);
        }
        return null;
    }

    public void appendData(String data) {
        if (dSection != null) {
            dSection.appendData(data);
        }
    }

    public XMLDOMNode cloneNode(boolean deep) {
        Node returnAttrib = null;
        if (dSection != null) {
            returnAttrib = dSection.cloneNode(deep);
        }
        if (returnAttrib != null) {
            return DOMNodeType.getNodeObject(null, returnAttrib);
        }
        return null;
    }

    /**
     * "abcdef" with deleteData(1, 2) becomes "adef"; offsets count UTF-16 units, and DOM throws
     * when the offset is negative or past the length.
     */
    public void deleteData(int offset, int count) {
        if (dSection != null) {
            dSection.deleteData(offset, count);
        }
    }

    /**
     * DOM gives a null map for non-element nodes, and that null is passed on. With no cached
     * wrapper a new one is returned each call without being stored; otherwise the cached wrapper
     * is pointed at the DOM map and returned.
     */
    public XMLDOMNamedNodeMap getAttributes() {
        NamedNodeMap attribs = null;
        if (dSection != null) {
            attribs = dSection.getAttributes();
            if (attribs == null) {
                return null;
            }
            if (attributes == null) {
                return new XMLDOMNamedNodeMap(attribs);
            }
            else {
                attributes.setNamedNodeMap(attribs);
            }
        }
        return attributes;
    }

    public String getBaseName() {
        return "";
    }

    public XMLDOMNodeList getChildNodes() {
        return XMLNodeList;
    }

    public String getData() {
        if (dSection != null) {
            return dSection.getData();
        }
        return null;
    }

    public String getDataType() {
        return dataType;
    }

    public XMLDOMNode getDefinition() {
        return null;
    }

    public XMLDOMNode getFirstChild() {
        return XMLNodeList.item(0);
    }

    public XMLDOMNode getLastChild() {
        return XMLNodeList.item(XMLNodeList.getlength() - 1);
    }

    /**
     * Length in UTF-16 units as DOM counts it; 0 when unbound.
     */
    public int getLength() {
        if (dSection != null) {
            return dSection.getLength();
        }
        return 0;
    }

    public String getNamespaceURI() {
        return DOMNodeType.getNamespaceURI(dSection);
    }

    /**
     * The sibling is found by position in the parent's wrapper list. With no parent there is no
     * sibling; otherwise this relies on this exact wrapper object being in that list.
     */
    public XMLDOMNode getNextSibling() {
        if (parent == null) {
            return null;
        }
        int nextIndex = parent.XMLNodeList.indexOf(this) + 1;
        return parent.XMLNodeList.item(nextIndex);
    }

    /**
     * The fixed DOM name for CDATA nodes, returned whether or not a section is bound.
     */
    public String getNodeName() {
        return "#cdata-section";
    }

    public short getNodeType() {
        return Node.CDATA_SECTION_NODE;
    }

    public String getNodeTypeString() {
        return "cdatasection";
    }

    /**
     * The raw node value, with no conversion by dataType.
     */
    public String getNodeTypedValue() {
        if (dSection != null) {
            return dSection.getNodeValue();
        }
        return null;
    }

    public String getNodeValue() {
        if (dSection != null) {
            return dSection.getNodeValue();
        }
        return null;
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
     * getNodeName always gives "#cdata-section", which has no colon, so this returns an empty
     * string.
     */
    public String getPrefix() {
        String nodeName = getNodeName();
        int pos = nodeName.indexOf(":");
        String prefix;
        if (pos == -1) {
            prefix = "";
        } else {
            prefix = nodeName.substring(0, pos);
        }
        return prefix ;
    }

    /**
     * Same lookup as getNextSibling, one position earlier in the parent's list.
     */
    public XMLDOMNode getPreviousSibling() {
        if (parent == null) {
            return null;
        }
        int previousIndex = parent.XMLNodeList.indexOf(this) - 1;
        return parent.XMLNodeList.item(previousIndex);
    }

    /**
     * True unless the wrapped node reports the attribute type, in which case the Attr's own flag
     * decides.
     */
    public boolean getSpecified() {
        if (dSection != null && dSection.getNodeType() == Node.ATTRIBUTE_NODE) {
            return ((Attr)dSection).getSpecified();
        }
        return true;
    }

    public String getText() {
        return DOMNodeType.getNodeText(dSection);
    }

    public String getXml() {
        return DOMNodeType.getNodeXML(dSection);
    }

    public boolean hasChildNodes() {
        if (XMLNodeList.getlength() > 0) {
            return true;
        }
        return false;
    }

    /**
     * A foreign node is imported as in appendChild; refChild must not be null, because its node is
     * read directly.
     */
    public XMLDOMNode insertBefore(XMLDOMNode newChild, XMLDOMNode refChild) throws DOMException {
        Node retVal = null;
        if (dSection != null) {
            Document doc = dSection.getOwnerDocument();
            Node child = newChild.node;
            if (doc != child.getOwnerDocument()) {
                child = doc.importNode(child, true);
            }
            retVal = dSection.insertBefore(child,  refChild.node);
        }
        if (retVal != null) {
            XMLNodeList.setNodeList(this, dSection.getChildNodes());
            return DOMNodeType.getNodeObject(this, retVal);
        }
        return null;
    }

    /**
     * "abc" with insertData(1, "XY") becomes "aXYbc".
     */
    public void insertData(int offset, String data) {
        if (dSection != null) {
            dSection.insertData(offset, data);
        }
    }

    /**
     * The DOM is asked, and the mirror rebuilt, only when the section has children; the detached
     * result is wrapped with a null parent.
     */
    public XMLDOMNode removeChild(XMLDOMNode oldChild) throws DOMException {
        Node child = oldChild.node;
        Node retVal = null;
        if (dSection != null && dSection.hasChildNodes()) {
            retVal = dSection.removeChild(child);
            XMLNodeList.setNodeList(this, dSection.getChildNodes());
        }
        if (retVal != null) {
            return DOMNodeType.getNodeObject(null, retVal);
        }
        return null;
    }

    /**
     * newChild's node is passed without import, so it must already belong to this section's
     * document or DOM throws. The replaced node's wrapper gets this section as parent.
     */
    public XMLDOMNode replaceChild(XMLDOMNode newChild, XMLDOMNode oldChild) throws DOMException {
        Node retVal = null;
        if (dSection != null && dSection.hasChildNodes()) {
            retVal = dSection.replaceChild(newChild.node, oldChild.node);
        }
        // For a bound section the mirror list is rebuilt even when no replacement happened.
        if (dSection != null) {
            XMLNodeList.setNodeList(this, dSection.getChildNodes());
        }
        if (retVal != null) {
            return DOMNodeType.getNodeObject(this,retVal);
        }
        return null;
    }

    /**
     * "abcdef" with replaceData(1, 2, "XY") becomes "aXYdef".
     */
    public void replaceData(int offset, int count, String data) {
        if (dSection != null) {
            dSection.replaceData(offset, count, data);
        }
    }

    public XMLDOMNodeList selectNodes(String patternString) {
        NodeList nList = DOMNodeType.selectNodes(dSection, patternString);
        return new XMLDOMNodeList(this, nList);
    }

    public XMLDOMNode selectSingleNode(String patternString) {
        Node selectedNode = DOMNodeType.selectSingleNode(dSection, patternString);
        if (selectedNode != null) {
            return DOMNodeType.getNodeObject(null, selectedNode);
        }
        return null;
    }

    /**
     * Rebinds this wrapper to another section and rebuilds the mirror from its children; the
     * argument must not be null.
     */
    public void setCDATASection(CDATASection dSection) {
        this.dSection = dSection;
        XMLNodeList.setNodeList(this, dSection.getChildNodes());
    }

    public void setData(String data) {
        if (dSection != null) {
            dSection.setData(data);
        }
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    /**
     * Writes into the section's node value, whereas setDataType only stores a string on the
     * wrapper.
     */
    public void setNodeTypedValue(String nodeTypedValue) {
        if (dSection != null) {
            dSection.setNodeValue(nodeTypedValue);
        }
    }

    public void setNodeValue(String data) {
        if (dSection != null) {
            dSection.setNodeValue(data);
        }
    }

    /**
     * Delegated to DOMNodeType; the mirror list is left as it was.
     */
    public void setText(String text) {
        DOMNodeType.setNodeText(dSection, text);
    }

    /**
     * The DOM keeps the text before offset in this node and returns the rest as a new node
     * inserted as the next sibling. "abcdef" split at 2 leaves "ab" here and returns "cdef". The
     * result is wrapped as XMLDOMText with this section's parent as its parent, and put after this
     * section in the parent's list.
     */
    public XMLDOMNode splitText(int offset) {
        if (dSection != null) {
            XMLDOMNode next = new XMLDOMText(parent, dSection.splitText(offset));
            if (parent != null) {
                parent.XMLNodeList.insertAfter(this, next);
            }
            return next;
        }
        return null;
    }

    /**
     * "abcdef" with substringData(2, 3) gives "cde"; a count running past the end stops at the end
     * of the data.
     */
    public String substringData(int offset, int count) {
        if (dSection != null) {
            return dSection.substringData(offset, count);
        }
        return null;
    }

    public String transformNode(XMLDOMNode stylesheet) {
        return DOMNodeType.transformNode(stylesheet);
    }

    public void transformNodeToObject(XMLDOMNode stylesheet, XMLDOMNode outputObject) {
        DOMNodeType.transformNodeToObject(stylesheet, outputObject);
    }
 
    /**
     * The wrapped section, null after the no-argument constructor until setCDATASection binds one.
     */
    private CDATASection dSection = null;
    /**
     * Map wrapper that getAttributes repoints and returns when it is set.
     */
    private XMLDOMNamedNodeMap attributes = null;
}

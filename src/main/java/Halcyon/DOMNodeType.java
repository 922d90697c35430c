/*
 * Wraps W3C DOM nodes for a larger XMLDOM object layer: it maps raw nodes to XMLDOM wrapper
 * objects, pulls text out of them, writes them back out as markup, resolves namespace URIs, and
 * runs queries and XSL transforms through the Oracle parser's XMLNode. Text and markup are built
 * by mutual recursion: getNodeListText and getNodeText call each other, and getNodeXML and both
 * transformNode methods hand off to nodeToString, which recurses through attributes and children.
 * The class also holds static state shared by all callers: the current document (which setNodeText
 * uses to create text nodes), the url, a DOMDocument, and a node prefix that getNamespaceURI sets
 * and getParentNamespaceURI reads. Most methods catch exceptions, print them and return whatever
 * they have built so far.
 */
package Halcyon;

import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.parser.v2.XSLStylesheet;

import org.w3c.dom.Attr;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.Entity;
import org.w3c.dom.EntityReference;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Notation;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;

/**
 * An internal class that to determine the type of node and other stuff
 * 
 */
public class DOMNodeType {
    /**
     * count
     */
    public static int count = 0;

    /** current url */
    private static String url = "";

    /** current document */
    private static Document document = null;

    /**
     * Only ever stored by setXMLDocument and returned by getXMLDocument.
     */
    private static DOMDocument xmldocument = null;

    /** node type name */
    private static String[] nodeTypeName = { "element", "attribute", "text", "cdatasection", "entityreference",
            "entity", "processinginstruction", "comment", "document", "documenttype", "documentfragment", "notation" };

    /**
     * Prefix of the node most recently passed to getNamespaceURI, or null when its name has no
     * colon; getParentNamespaceURI matches ancestors' xmlns attributes against it.
     */
    private static String nodePrefix = null;

    /**
     * Returns the document.
     * 
     * @return Document
     */
    public static Document getDocument() {
        return document;
    }

    /**
     * Gets the namespace uri of a node
     * 
     * @param node
     *            node
     * @return namespace uri
     */
    public static String getNamespaceURI(Node node) {
        NamedNodeMap attrs = null;
        // Reset on every lookup so that a prefix left by an earlier call cannot carry into this
        // one.
        nodePrefix = null;
        String namespace = "";

        if (node == null) return namespace;
        String name = node.getNodeName();
        int p = name.indexOf(":");

        // For a name such as "a:item", nodePrefix becomes "a"; for "item" it stays null, which
        // means the default namespace.
        if (p != -1) nodePrefix = name.substring(0, p);

        attrs = node.getAttributes();

        if (attrs != null) {
            for (int j = 0; j < attrs.getLength(); j++) {
                Attr attr = (Attr) attrs.item(j);
                String temp = attr.getName();
                int q = temp.indexOf(":");
                String key = temp;
                String prefix = null;

                // "xmlns:a" splits into key "xmlns" and prefix "a"; a plain "xmlns" keeps key
                // "xmlns" and a null prefix, and any other attribute fails the key test below.
                if (q != -1) {
                    key = temp.substring(0, q);
                    prefix = temp.substring(q + 1);
                }

                if (key.equals("xmlns")) {
                    // An xmlns attribute ends the search only if its prefix matches the node's
                    // prefix, or if both are the default.
                    if (((nodePrefix != null) && (prefix != null) && (nodePrefix.equals(prefix))) || ((nodePrefix == null) && (prefix == null))) return attr.getValue();
                }
            }
        }

        // namespace is still "" at this point, so whenever no matching declaration is found on the
        // node itself, the search moves up to its parent. Example: for <a:x> under a parent that
        // declares xmlns:a="urn:p", the loop finds nothing on x and the parent returns "urn:p".
        if ((namespace == "") || (namespace == null)) {
            Node parentNode = node.getParentNode();
            if (parentNode != null) namespace = getParentNamespaceURI(parentNode);
        }

        // When no ancestor declares a matching namespace, the climb ends at a node with no parent
        // and returns "", so callers get "" rather than null.
        if (namespace == null) {
            namespace = "";
        }

        return namespace;
    }

    /**
     * Gets the node text of a nodelist
     * 
     * @param nodeList
     *            a node list
     * @return node text
     */
    public static String getNodeListText(NodeList nodeList) {
        // Concatenates getNodeText of each item in list order with no separator; a null list gives
        // "".
        String text = "";
        if (nodeList == null) return text;

        // This local count shadows the static count field.
        int count = nodeList.getLength();
        String str = null;

        for (int i = 0; i < count; i++) {
            Node el = nodeList.item(i);

            // Null items are skipped without adding anything.
            if (el != null) text += getNodeText(el);
        }

        return text;
    }

    /**
     * Gets the xml content of a nodeList
     * 
     * @param nodeList
     *            node list
     * @return xml content
     */
    public static String getNodeListXML(NodeList nodeList) {
        // Joins the markup of each item directly. Unlike the document and fragment cases of
        // nodeToString, it puts no "\n" between items.
        String text = "";
        if (nodeList == null) return text;
        int count = nodeList.getLength();
        String str = null;

        for (int i = 0; i < count; i++) {
            Node el = nodeList.item(i);
            if (el != null) text += getNodeXML(el);
        }
        return text;
    }

    /**
     * Get Node Object
     * 
     * @param p
     *            parent node object
     * @param node
     *            node
     * @return XSL Node Object
     */
    public static XMLDOMNode getNodeObject(XMLDOMNode p, Node node) {
        // Chooses the wrapper class from the DOM node type and passes p as the wrapper's parent. A
        // null node, an unlisted type, or a constructor that throws all yield null.
        XMLDOMNode obj = null;
        if (node == null) return null;
        try {
            switch (node.getNodeType()) {
            case Node.ELEMENT_NODE:
                obj = new XMLDOMElement(p, (Element) node);
                break;
            case Node.DOCUMENT_NODE:
                // A document is wrapped without the parent p.
                obj = new DOMDocument((Document) node);
                break;
            case Node.DOCUMENT_TYPE_NODE:
                obj = new XMLDOMDocumentType(p, (DocumentType) node);
                break;
            case Node.DOCUMENT_FRAGMENT_NODE:
                obj = new XMLDOMDocumentFragment(p, (DocumentFragment) node);
                break;
            case Node.TEXT_NODE:
                obj = new XMLDOMText(p, (Text) node);
                break;
            case Node.PROCESSING_INSTRUCTION_NODE:
                obj = new XMLDOMProcessingInstruction(p, (ProcessingInstruction) node);
                break;
            case Node.ATTRIBUTE_NODE:
                obj = new XMLDOMAttribute(p, (Attr) node);
                break;
            case Node.ENTITY_NODE:
                obj = new XMLDOMEntity(p, (Entity) node);
                break;
            case Node.ENTITY_REFERENCE_NODE:
                obj = new XMLDOMEntityReference(p, (EntityReference) node);
                break;
            case Node.COMMENT_NODE:
                obj = new XMLDOMComment(p, (Comment) node);
                break;
            case Node.CDATA_SECTION_NODE:
                obj = new XMLDOMCDATASection(p, (CDATASection) node);
                break;
            case Node.NOTATION_NODE:
                obj = new XMLDOMNotation(p, (Notation) node);
                break;
            default:
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Gets the node text of a node
     * 
     * @param node
     *            node
     * @return node text
     */
    public static String getNodeText(Node node) {
        String text = "";
        if (node == null) return text;
        int type = node.getNodeType();

        try {
            switch (type) {
            // An element's text is the concatenation of every descendant that getNodeText handles,
            // including comment and processing-instruction data. Example: <a>x<!--c-->y</a> gives
            // "xcy".
            case Node.ELEMENT_NODE:
                if (node.hasChildNodes()) {
                    text += getNodeListText(node.getChildNodes());
                }
                break;
            case Node.DOCUMENT_NODE:
                if (node.hasChildNodes()) {
                    // Only the document element is read, so comments or processing instructions
                    // outside the root add nothing.
                    text += getNodeText(((Document) node).getDocumentElement());
                }
                break;
            case Node.DOCUMENT_FRAGMENT_NODE:
                if (node.hasChildNodes()) {
                    text += getNodeListText(node.getChildNodes());
                }
                break;
            case Node.TEXT_NODE:
                text += ((Text) node).getNodeValue();
                break;
            case Node.PROCESSING_INSTRUCTION_NODE:
                text += ((ProcessingInstruction) node).getData();
                break;
            case Node.ATTRIBUTE_NODE:
                text += ((Attr) node).getValue();
                break;
            case Node.ENTITY_NODE:
                text += node.getNodeValue();
                break;
            case Node.ENTITY_REFERENCE_NODE:
                if (node.hasChildNodes()) {
                    text += getNodeListText(node.getChildNodes());
                }
                break;
            case Node.COMMENT_NODE:
                text += ((Comment) node).getNodeValue();
                break;
            case Node.CDATA_SECTION_NODE:
                text += ((CDATASection) node).getNodeValue();
                break;
            // Document type and notation nodes add no text.
            default:
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return text;
    }

    /**
     * Gets the node type for a node type name
     * 
     * @param name
     *            name of node type
     * @return integer of value
     */
    public static int getNodeType(String name) {
        // Scans the names from the end and returns the 1-based position of the match, ignoring
        // case. The array order follows the DOM type constants, so "Comment" gives 8, which equals
        // Node.COMMENT_NODE. An unknown name gives 0.
        int j = nodeTypeName.length;

        for (int i = j; i > 0; i--) {
            if (name.equalsIgnoreCase(nodeTypeName[i - 1])) return i;
        }

        return 0;
    }

    /**
     * Gets the xml content of a node
     * 
     * @param node
     *            node
     * @return xml content
     */
    public static String getNodeXML(Node node) {
        // The markup of the node itself, as nodeToString writes it.
        StringBuffer str = new StringBuffer("");
        // Nothing is appended for node types that nodeToString does not handle.
        nodeToString(str, node);
        return str.toString();
    }

    /**
     * Get parent's namespace uri
     * 
     * @param node
     *            parent node
     * @return namespace uri
     */
    private static String getParentNamespaceURI(Node node) {
        // Uses the same xmlns matching as getNamespaceURI, but compares against nodePrefix left by
        // that call rather than this ancestor's own prefix. That is why it must only be reached
        // from getNamespaceURI.
        NamedNodeMap attrs = null;
        String namespace = "";

        if (node == null) return namespace;
        String name = node.getNodeName();
        attrs = node.getAttributes();

        if (attrs != null) {
            for (int j = 0; j < attrs.getLength(); j++) {
                Attr attr = (Attr) attrs.item(j);
                String temp = attr.getName();
                int p = temp.indexOf(":");
                String key = temp;
                String prefix = null;

                if (p != -1) {
                    key = temp.substring(0, p);
                    prefix = temp.substring(p + 1);
                }

                if (key.equals("xmlns")) {
                    if (((nodePrefix != null) && (prefix != null) && (nodePrefix.equals(prefix))) || ((nodePrefix == null) && (prefix == null))) return attr.getValue();
                }
            }
        }

        // Recurses one level up per call until a match is found or a node has no parent.
        if ((namespace == "") || (namespace == null)) {
            Node parentNode = node.getParentNode();
            if (parentNode != null) namespace = getParentNamespaceURI(parentNode);
        }

        if (namespace == null) namespace = "";

        return namespace;
    }

    /**
     * Gets the type name
     * 
     * @param i
     *            node type
     * @return type name
     */
    public static String getTypeName(int i) {
        if ((i > 0) && (i < 13)) {
            return nodeTypeName[i - 1];
        }

        return "";
    }

    /**
     * Returns the url.
     * 
     * @return String
     */
    public static String getURL() {
        return url;
    }

    public static DOMDocument getXMLDocument() {
        return xmldocument;
    }

    /**
     * Convert node to string
     * 
     * @param str
     *            string buffer
     * @param n
     *            node
     * 
     */
    static void nodeToString(StringBuffer str, Node n) {
        // Appends markup to str instead of returning it; i is reused as the loop index by several
        // cases.
        int type = n.getNodeType();
        int i = 0;
        String name = null;

        try {
            switch (type) {
            // print the document's children
            case Node.DOCUMENT_NODE: {
                if (n.hasChildNodes()) {
                    NodeList nodeList = n.getChildNodes();
                    int count = nodeList.getLength();

                    for (i = 0; i < count; i++) {
                        Node node = nodeList.item(i);

                        if (node != null) {
                            nodeToString(str, node);

                            // Puts a newline between top-level children but not after the last.
                            // Example: a processing instruction, a comment and the root come out
                            // as three lines.
                            if (i < (count - 1)) {
                                str.append("\n");
                            }
                        }
                    }
                }
                else str.append("");

                break;
            }
            // Writes "<!DOCTYPE name", then any attributes, then each child of the type node
            // followed by the platform line separator inside " [ ... ]>".
            case Node.DOCUMENT_TYPE_NODE: {
                str.append("<!DOCTYPE ");
                str.append(((DocumentType) n).getName());

                NamedNodeMap attrs = n.getAttributes();
                int attrCount = (attrs != null) ? attrs.getLength() : 0;

                for (i = 0; i < attrCount; i++) {
                    Node attr = attrs.item(i);
                    if (attr != null) {
                        nodeToString(str, attr);
                    }
                }

                str.append(" [\n");

                for (Node nt = n.getFirstChild(); (nt != null); nt = nt.getNextSibling()) {
                    nodeToString(str, nt);
                    str.append(System.getProperty("line.separator"));
                }

                str.append(" ]>");
                break;
            }
            // Example: target "xml-stylesheet" with data "href=s.xsl" gives <?xml-stylesheet
            // href=s.xsl?>.
            case Node.PROCESSING_INSTRUCTION_NODE:
                name = ((ProcessingInstruction) n).getNodeName();
                String data = ((ProcessingInstruction) n).getData();
                str.append("<");
                str.append("?" + name + " " + data + "?");
                str.append(">");

                break;
            // Every element gets an explicit close tag, so an empty element <br/> comes out as
            // <br></br>. Each attribute adds its own leading space.
            case Node.ELEMENT_NODE: {
                name = n.getNodeName();
                str.append("<").append(name);
                NamedNodeMap attrs = n.getAttributes();
                // Elements always have an attribute map in DOM, so this call is not null-guarded
                // the way the document type case is.
                int nCount = attrs.getLength();

                for (i = 0; i < nCount; i++) {
                    Node attr = attrs.item(i);
                    if (attr != null) {
                        nodeToString(str, attr);
                    }
                }

                str.append(">");
                NodeList childNodes = n.getChildNodes();
                Node node = null;
                for (i = 0; i < childNodes.getLength(); i++) {
                    node = childNodes.item(i);
                    nodeToString(str, node);
                }
                str.append("</").append(name).append(">");

                break;
            }
            case Node.DOCUMENT_FRAGMENT_NODE:
                if (n.hasChildNodes()) {
                    NodeList nodeList = n.getChildNodes();
                    int count = nodeList.getLength();

                    for (i = 0; i < count; i++) {
                        Node node = nodeList.item(i);

                        if (node != null) {
                            nodeToString(str, node);

                            if (i < (count - 1)) {
                                str.append("\n");
                            }
                        }
                    }
                }
                else str.append("");

                break;
            case Node.ATTRIBUTE_NODE:
                name = ((Attr) n).getName();
                String val = ((Attr) n).getValue();
                // "&" is replaced first so that the "&" inside the entities added afterwards is
                // not escaped again. Example: a<"b becomes a&lt;&quot;b inside double quotes.
                str.append(" " + name + "=" + "\"" + val.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;") + "\"");
                break;
            case Node.TEXT_NODE:
                // Only "&" and "<" are escaped in text; ">" and quotes are written as they are.
                str.append(((Text) n).getData().replace("&", "&amp;").replace("<", "&lt;"));

                break;
            case Node.CDATA_SECTION_NODE:
                str.append("<![CDATA[");
                // CDATA content is copied raw, with no escaping.
                str.append(((CDATASection) n).getData());
                str.append("]]>");

                break;
            // Writes the entity name, then a public and system id, a system id alone, or the
            // quoted value, in that order of preference. The ids are not quoted. Example: a system
            // id of e.txt gives <!ENTITY e  SYSTEM e.txt>, with two spaces after the name.
            case Node.ENTITY_NODE:
                Entity entity = (Entity) n;
                str.append("<!ENTITY ");
                str.append(entity.getNodeName());
                str.append(" ");

                String publicID = entity.getPublicId();
                String systemID = entity.getSystemId();

                if (publicID != null) {
                    str.append(" PUBLIC ");
                    str.append(publicID);
                    str.append(" ");
                    str.append(systemID);
                }
                else if (systemID != null) {
                    str.append(" SYSTEM ");
                    str.append(systemID);
                }
                else {
                    str.append("\"");
                    str.append(entity.getNodeValue());
                    str.append("\"");
                }

                str.append(">");

                break;
            case Node.COMMENT_NODE:
                String s = ((Comment) n).getNodeValue();
                str.append("<");
                str.append("!--" + s + "--");
                str.append(">");

                break;
            // Entity references and notations are written as nothing, so an entity reference
            // inside an element disappears from the output.
            default:
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the query to the context node and returns a list of all nodes
     * found.
     * 
     * @param node
     *            XMLDOMNode
     * @param query
     *            expression which can evaluate to a node list.
     * @return all nodes found.
     */
    public static NodeList selectNodes(Node node, String query) {
        // The node must be an Oracle XMLNode. Any failure, including a failed cast, gives null
        // rather than an empty list.
        try {
            return ((XMLNode) node).selectNodes(query);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Applies the query to the context node and returns the single node
     * found.
     * 
     * @param node
     *            XMLDOMNode
     * @param query
     *            expression which can evaluate to a node.
     * @return the node found.
     */
    public static Node selectSingleNode(Node node, String query) {
        // Same cast and failure rule as selectNodes: null is returned both when nothing matches
        // and when the query fails.
        try {
            return ((XMLNode) node).selectSingleNode(query);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Sets the document.
     * 
     * @param doc
     *            The document to set
     * 
     */
    public static void setDocument(Document doc) {
        // setNodeText creates its replacement text nodes from this document.
        document = doc;
    }

    /**
     * Set Node Object Value
     * 
     * @param obj
     *            node object
     * @param node
     *            Original DOM Node
     * @return XSL Node Object
     */
    public static XMLDOMNode setNodeObject(XMLDOMNode obj, Node node) {
        // Rebinds an existing wrapper to a different DOM node of the same type. If the wrapper's
        // class does not match the node type, the ClassCastException is printed and obj is
        // returned unchanged.
        if (obj == null) return null;
        short type = node.getNodeType();
        try {
            switch (type) {
            case Node.ELEMENT_NODE:
                ((XMLDOMElement) obj).setElement((Element) node);
                break;
            // A document is not rebound; a new DOMDocument replaces obj, so the caller must use
            // the returned object.
            case Node.DOCUMENT_NODE:
                obj = new DOMDocument((Document) node);
                break;
            case Node.DOCUMENT_TYPE_NODE:
                ((XMLDOMDocumentType) obj).setDoctype((DocumentType) node);
                break;
            case Node.DOCUMENT_FRAGMENT_NODE:
                ((XMLDOMDocumentFragment) obj).setDocumentFragment((DocumentFragment) node);
                break;
            case Node.TEXT_NODE:
                ((XMLDOMText) obj).setText((Text) node);
                break;
            case Node.PROCESSING_INSTRUCTION_NODE:
                ((XMLDOMProcessingInstruction) obj).setProcessingInstruction((ProcessingInstruction) node);
                break;
            case Node.ATTRIBUTE_NODE:
                ((XMLDOMAttribute) obj).setAttr((Attr) node);
                break;
            case Node.ENTITY_NODE:
                ((XMLDOMEntity) obj).setEntity((Entity) node);
                break;
            case Node.ENTITY_REFERENCE_NODE:
                ((XMLDOMEntityReference) obj).setEntityReference((EntityReference) node);
                break;
            case Node.COMMENT_NODE:
                ((XMLDOMComment) obj).setComment((Comment) node);
                break;
            case Node.CDATA_SECTION_NODE:
                ((XMLDOMCDATASection) obj).setCDATASection((CDATASection) node);
                break;
            case Node.NOTATION_NODE:
                ((XMLDOMNotation) obj).setNotation((Notation) node);
                break;
            default:
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Sets the node text of a node
     * 
     * @param node
     *            a node
     * @param str
     *            string value
     */
    public static void setNodeText(Node node, String str) {
        // Replaces an element's content with one text node, or sets the value or attribute value
        // of other node types.
        int type = node.getNodeType();
        Text text = null;
        // The text node comes from the stored static document, not from node's own owner document,
        // so setDocument must be called first.
        if (document != null) text = document.createTextNode(str);
        try {
            switch (type) {
            case Node.ELEMENT_NODE:
                NodeList nodeList = node.getChildNodes();
                int c = nodeList.getLength();

                // Removes item(0) c times because the live child list shrinks with each removal.
                // Example: three children are removed as item 0, item 0, item 0.
                for (int i = 0; i < c; i++) {
                    Node el = nodeList.item(0);
                    if (el != null) {
                        node.removeChild(el);
                    }
                }

                node.appendChild(text);

                break;
            // For node types whose DOM nodeValue is defined as null, such as fragments, entities
            // and entity references, setNodeValue has no effect.
            case Node.DOCUMENT_FRAGMENT_NODE:
                node.setNodeValue(str);

                break;
            case Node.TEXT_NODE:
                node.setNodeValue(str);

                break;
            case Node.PROCESSING_INSTRUCTION_NODE:
                node.setNodeValue(str);

                break;
            case Node.ATTRIBUTE_NODE:
                ((Attr) node).setValue(str);

                break;
            case Node.ENTITY_NODE:
                node.setNodeValue(str);

                break;
            case Node.ENTITY_REFERENCE_NODE:
                node.setNodeValue(str);

                break;
            case Node.COMMENT_NODE:
                node.setNodeValue(str);

                break;
            case Node.CDATA_SECTION_NODE:
                node.setNodeValue(str);

                break;
            default:
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the url.
     * 
     * @param url
     *            The url to set
     * 
     */
    public static void setURL(String url) {
        // Only stored here and returned by getURL.
        DOMNodeType.url = url;
    }

    public static void setXMLDocument(DOMDocument doc) {
        DOMNodeType.xmldocument = doc;
    }

    /**
     * Transform node of a xml document
     * 
     * @param node
     *            a node
     * @return transformed result
     */
    public static String transformNode(XMLDOMNode node) {
        // Serializes only the document element of the wrapped node, which must hold a Document.
        // Nodes before or after the root, such as a doctype, are left out, and no stylesheet is
        // applied.
        Element root = null;
        Node n = null;

        root = ((Document) node.node).getDocumentElement();

        n = root;
        StringBuffer str = new StringBuffer("");
        if (n != null) nodeToString(str, n);
        return str.toString();
    }

    /**
     * Transform the node's data with a xsl document
     * 
     * @param node
     *            a node
     * @param xsldoc
     *            a xsl document
     * @return transformed result
     */
    public static String transformNode(Node node, XMLDOMNode xsldoc) {
        // The node must be an Oracle XMLNode, and xsldoc must wrap an XMLDocument to build the
        // stylesheet from.
        DocumentFragment df = null;
        try {
            df = ((XMLNode) node).transformNode(new XSLStylesheet((XMLDocument) xsldoc.node, null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        StringBuffer str = new StringBuffer("");
        // The result fragment is written with "\n" between its top-level nodes. If the transform
        // throws, the method returns "".
        if (df != null) nodeToString(str, df);

        return str.toString();
    }

    /**
     * Transform node of a xsl object
     * 
     * @param xslnode
     *            XSLNode
     * @param domNode
     *            XMLDOMNode
     */
    public static void transformNodeToObject(XMLDOMNode xslnode, XMLDOMNode domNode) {

        // Does no XSL processing: it empties domNode and puts a deep copy of xslnode's content in
        // its place.
        NodeList nodeList = domNode.node.getChildNodes();
        // Children are removed from the end so that the remaining indexes of the live list stay
        // valid.
        for (int i = nodeList.getLength() - 1; i >= 0; i--) {
            try {
                domNode.node.removeChild(nodeList.item(i));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Clears the wrapper's own child list so that it matches the now empty DOM children.
        domNode.XMLNodeList.removeAll();

        try {
            Node node = xslnode.node;

            // A document node is replaced by its root element before cloning, so the root element
            // is what gets cloned and appended.
            if (node.getNodeType() == Node.DOCUMENT_NODE) node = ((Document) node).getDocumentElement();

            Node newnode = node.cloneNode(true);
            domNode.node.appendChild(newnode);
            // The wrapper list is updated only after the DOM append succeeds, which keeps the two
            // in step.
            domNode.XMLNodeList.addChild(domNode, newnode);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

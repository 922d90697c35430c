package Halcyon;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * XMLDOMDocumentType implementation.
 * Wraps a DOM document type node as an XMLDOMNode.
 */
public class XMLDOMDocumentType extends XMLDOMNode {
    /**
     * The node reference to the document type.
     */
    private DocumentType documenttype = null;
    /**
     * The reference to the document type entities.
     */
    private XMLDOMNamedNodeMap entities = null;
    /**
     * The reference to the document notations.
     */
    private XMLDOMNamedNodeMap notations = null;
    /**
     * The name of the document type.
     */
    private String name = "";
    /**
     * The child node list of the document type.
     */
    public XMLDOMNodeList XMLNodeList = null;
    
    /**
	 * XMLDOMDocumentType constructor - create the document type node from the parsed document type.
	 *
	 * @param parent <code>XMLDOMNode</code>
	 * @param doctype <code>DocumentType</code> the document type as defined by the parser.
		*/
		public XMLDOMDocumentType (XMLDOMNode parent, DocumentType doctype) {
		// The superclass gets the same DocumentType. It is also kept here as documenttype, with
		// the parent, for the overrides below.
		super(parent,doctype);
			try {
				documenttype = doctype;
				this.parent = parent;
				// Every document type wrapper built adds one to the shared DOMNodeType.count.
				DOMNodeType.count++;
				NodeList nl = doctype.getChildNodes();
	            // When the DOM reports an empty child list, the wrapper list is built by walking
	            // firstChild/nextSibling. Otherwise, including when getChildNodes returns null,
	            // the NodeList is wrapped directly.
	            if ((nl != null) &&	(nl.getLength() == 0))	{
						XMLNodeList = new XMLDOMNodeList();
		 				Node child = doctype.getFirstChild();
					while (child != null) {
	                    XMLNodeList.addChild(this,child);
						child = child.getNextSibling();
					}
				}
				else {
					XMLNodeList = new XMLDOMNodeList(this, doctype.getChildNodes());
				}
		}
			catch (Exception e) {
				// Any failure here is printed and swallowed, and the object is still constructed.
				// If it happens before XMLNodeList is assigned, XMLNodeList is set to an empty list.
				e.printStackTrace();
				if (XMLNodeList == null)
					XMLNodeList = new XMLDOMNodeList();
			}
		}

	/**
	 * Add a child node to the document type children.
	 *
	 * @param pNode <code>XMLDOMNode</code> The child node in XMLDOMNode format.
	 *
	 * @return <code>XMLDOMNode</code>
		*/
		public XMLDOMNode appendChild (XMLDOMNode pNode)
		{
		Node node = null;

		// With no wrapped document type, nothing is appended and null is returned.
		if (documenttype != null ) {
			Document doc = documenttype.getOwnerDocument();
					Node newnode = pNode.node;
					// A node from another document is deep-imported first, since DOM rejects
					// foreign nodes with WRONG_DOCUMENT_ERR. The imported copy is appended, not
					// the caller's node.
					if (doc != newnode.getOwnerDocument())
			 			newnode = doc.importNode(newnode,true);
			node = documenttype.appendChild(newnode);
				if (node != null) {
		       		// The wrapper list is resynced from the DOM after the change, so index-based
		       		// getters (first/last child, siblings) see the new child.
		       		XMLNodeList.setNodeList(this, documenttype.getChildNodes());
					return DOMNodeType.getNodeObject(this,node);
				}
		}
		return null;
		}

	/**
	 * Clone the node.
	 *
	 * @param deep <code>boolean</code> true clone node with children false clone node only.
	 *
	 * @return <code>XMLDOMNode</code> the cloned node.
		*/
		public XMLDOMNode cloneNode (boolean deep)	{

		Node clone = null;

			 if (documenttype != null) {
					clone = documenttype.cloneNode(deep);	
			 }
		if (clone != null) {
			// The clone is wrapped with a null parent, since a DOM clone starts detached.
			return DOMNodeType.getNodeObject(null,clone);	
		}
		else
            return null;    
		}

	/**
	 * Get the attributes for the document type.
	 *
	 * @return <code>XMLDOMNamedNodeMap</code> the attributes on the node.
		*/
	public XMLDOMNamedNodeMap getattributes () {
		Object map = null;

			if (documenttype != null) {
	                NamedNodeMap attributes = documenttype.getAttributes();
					// A new map wrapper is built on every call and stored in the inherited
					// attributes field. With no document type, the last stored value is returned.
					this.attributes = new XMLDOMNamedNodeMap(attributes);
			}
		return this.attributes;
		}

	/**
	 * Get the base name of the document type, the node name without its prefix.
	 *
	 * @return <code>String</code> the base name, empty string if there is no node name.
		*/
		public String getbaseName () {
		String qname = getnodeName();
			if (qname != null) {
				// Splits at the first colon, e.g. "a:b" gives "b"; a name with no colon is
				// returned whole, and a null name gives "".
				int index = qname.indexOf(":");
				if (index != -1)
					baseName = qname.substring(index + 1);
				else
					baseName = qname;
			}
			else
				baseName = "";
			return baseName;
		}

	/**
	 * Get the child nodes of the document type.
	 *
	 * @return <code>XMLDOMNodeList</code> the child node list.
		*/
		public XMLDOMNodeList getchildNodes () {
			return XMLNodeList;
		}

	/**
	 * Set the data type for the document type.
	 *
	 * @param datatype <code>String</code> the data type.
		*/
	public void setdataType (String datatype) {
			// Only stored on the wrapper; the DOM node is not changed.
			dataType = datatype;
	}

	/**
	 * Get the data type for the document type.
	 *
	 * @return <code>String</code> the data type of the document type.
		*/
		public String getdataType () {
			return dataType;
		}

	/**
	 * Get the definition of the document type.
	 *
	 * @return <code></code> always returns null.
		*/
	public XMLDOMNode getdefinition () {
		// Always null for a document type.
			return null;
		}
	/**
	 * Get the entity list for the document type.
	 *
	 * @return <code>XMLDOMNamedNodeMap</code> the entity list.
		*/
	public XMLDOMNamedNodeMap getentities () {
			// A fresh wrapper is made on each call. With no document type, the last stored map is
			// returned, initially null.
			if (documenttype != null)
				entities = new XMLDOMNamedNodeMap(documenttype.getEntities());
			return entities;
		}

	/**
	 * Get the first child of the document type.
	 *
	 * @return <code>XMLDOMNode</code> the first child in XMLDOMNode format.
		*/
		public XMLDOMNode getfirstChild () {
			return XMLNodeList.item(0);
		}

	/**
	 * Get the last child of the document type.
	 *
	 * @return <code>XMLDOMNode</code> the last child in XMLDOMNode format.
		*/
		public XMLDOMNode getlastChild () {
			// For three children, item(2) is the last. With no children, item(-1) is requested and
			// the result is up to XMLDOMNodeList.
			long len = XMLNodeList.getlength();
			return XMLNodeList.item(len-1);
		}
	/**
	 * Get the name of the document type.
	 *
	 * @return <code>String</code> the name of the document type.
		*/
		public String getname () {
			if (documenttype != null)
				name = documenttype.getName();
			return name;
		}

	/**
	 * Get the namespace URI of the document type.
	 *
	 * @return <code>String</code> the namespace URI for the document type.
		*/
		public String getnamespaceURI () {
			return DOMNodeType.getNamespaceURI(documenttype);
		}

	/**
	 * Get the next sibling to the document type node.
	 *
	 * @return <code>XMLDOMNode</code> the node after this one in the parent's child list.
		*/
		public XMLDOMNode getnextSibling () {
			// Siblings are found through the parent's wrapper list, which must hold this node; with
			// no parent there is no sibling.
			if (parent == null)
				return null;
			int ndx = parent.XMLNodeList.indexOf(this);
			return parent.XMLNodeList.item(ndx + 1);
		}

		/**
	 * Get the node name of the document type node.
	 *
	 * @return <code>String</code> the node name
		*/
		public String getnodeName () {
			if (documenttype != null)
				nodeName = documenttype.getNodeName();
			return nodeName;
		}

	/**
	 * Get the node type for the document type node.
	 *
	 * @return <code>long</code> the node type index.
		*/
		public long getnodeType () {
			if (documenttype != null)
				nodeType = documenttype.getNodeType();
			return nodeType;
		}

	/**
	 * Get the node type as a string of the document type.
	 *
	 * @return <code>String</code> the name of the node type.
		*/
		public String getnodeTypeString () {
			nodeType = getnodeType();
			// DOM node types fit in a short, so narrowing the long to int loses nothing.
			return DOMNodeType.getTypeName((int) nodeType);
		}

	/**
	 * Get the node typed value for the document type node.
	 *
	 * @return <code>String</code> the typed value of the document type node.
		*/
		public String getnodeTypedValue () {
			return nodeTypedValue;
		}

	/**
	 * Set the node typed value for the document type node.
	 *
	 * @param node_value <code>String</code> the value to set the document type nodes typed value.
		*/
		public void setnodeTypedValue (String node_value) {
			// Only stored on the wrapper; it is never written to the DOM node.
			nodeTypedValue = node_value;
		}

	/**
	 * Set the node value for the document type node.
	 *
	 * @param node_value <code>String</code> the value to be set to the document type.
		*/
		public void setnodeValue (String node_value) {
			if (documenttype != null)
				 documenttype.setNodeValue(node_value);
		}

	/**
	 * Get the node value for the document type node.
	 *
	 * @return <code>String</code> the value of the document type node, empty string without a document type.
		*/
			public String getnodeValue () {
	    		if (documenttype != null)
					return documenttype.getNodeValue();
				// Returns "" rather than null when no document type is wrapped.
				return "";
			}
	/**
	 * Get the notations for the document type node.
	 *
	 * @return <code>XMLDOMNamedNodeMap</code> the notations.
		*/
		public  XMLDOMNamedNodeMap getnotations () {
			if (documenttype != null)
		      notations = new XMLDOMNamedNodeMap(documenttype.getNotations());
			return notations;
		}
	/**
	 * Get the document to own the document type.
	 */
			  public DOMDocument getownerDocument () {
				  // The document comes from DOMNodeType, not from documenttype.getOwnerDocument().
				  return DOMNodeType.getXMLDocument();
			  }

	/**
	 * Get the parent node of the document type.
	 *
	 * @return <code>XMLDOMNode</code> the parent of the document type node.
		*/
	public XMLDOMNode getparentNode()
	{
		return parent;
	}

	/**
	 * Whether the node was parsed; always true.
	 */
	public boolean getparsed()
	{
		return true;
	}

	/**
	 * Get the namespace prefix for the document type node.
	 *
	 * @return <code>String</code> the namespace prefix for the node, empty string if there is none.
		*/
		public String getprefix () {
		// The name is fetched only when nodeName is still null; a name already cached is reused.
		// For example, "a:b" gives the prefix "a".
		if (nodeName == null)
			nodeName = getnodeName();
    		if (nodeName != null) {
                int index = nodeName.indexOf(":");
                if (index != -1)
                   prefix = nodeName.substring(0,index);
                else
                   prefix = "";
		}
		else
			prefix = "";
			return prefix;
		}

	/**
	 * Get the previous sibling of the node.
	 *
	 * @return <code>XMLDOMNode</code> the previous sibling in XMLDomNode format.
		*/
		public XMLDOMNode getpreviousSibling () {
			if (parent == null)
				return null;
			// For the first child this asks for item(-1); the result is up to XMLDOMNodeList.
			int ind = parent.XMLNodeList.indexOf(this) - 1;
			return parent.XMLNodeList.item(ind);
		}

	/**
	 * get the specified nature of the attribute.
	 *
	 * @return <code>boolean</code> true unless the node is an attribute that was not specified.
		*/
		public boolean getspecified () {
	    	boolean specified = true; 
    		// documenttype must be non-null here.
    		if (documenttype.getNodeType() == Node.ATTRIBUTE_NODE)
	           specified = ((Attr) documenttype).getSpecified();
	    	return specified;
		}

	/**
	 * Get the text value of the document type node.
	 *
	 * @return <code>String</code> the textual value.
		*/
		public String gettext () {
				return DOMNodeType.getNodeText(documenttype);
		}

	/**
	 * Set the text value of the document type node.
	 *
	 * @param text <code>String</code> the textual value.
		*/
		public void settext (String text) {
				DOMNodeType.setNodeText(documenttype, text);
		}

	/**
	 * Get the xml of the document type.
	 *
	 * @return <code>String</code> the xml for the document type.
		*/
		public String getxml () {
				return DOMNodeType.getNodeXML(documenttype);
		}

	/** Determine if this node has any child nodes.
	 *
	 * @return boolean <code>true</code> if this node has any children, <code>false</code> otherwise.
		*/
		public boolean hasChildNodes () {
                 if (XMLNodeList.getlength() >  0 )
					 return true;
			return false;
		}

	/** Insert a child before the reference child node.
	 *
	 * @param pNode <code>XMLDOMNode</code> The node to be placed before [refChild].
	 * @param refChild <code>XMLDOMNode</code> The node before which [pNode] will be placed.
	 *
	 * @return <code>XMLDOMNode</code> the new node in XMLDOMNode format.
		*/
		public XMLDOMNode insertBefore (XMLDOMNode pNode, XMLDOMNode refChild) throws DOMException
		{
		Node node = null;
			if (documenttype != null) {
				Document doc = documenttype.getOwnerDocument();
					Node newnode = pNode.node;
				if (doc != newnode.getOwnerDocument())
		 			newnode = doc.importNode(newnode,true);
				// Per DOM, a null refChild.node appends at the end; refChild itself must be
				// non-null.
				node = documenttype.insertBefore(newnode, refChild.node);
				if (node != null) {
		       		XMLNodeList.setNodeList(this, documenttype.getChildNodes());
	       			return DOMNodeType.getNodeObject(this,node);
				}
			}
		return null;
		}

	/** Remove the child node from the document type.
	 *
	 * @param oldChild <code>XMLDOMNode</code> The node to be removed.
	 *
	 * @return <code>XMLDOMNode</code> the removed node in XMLDOMNode format.
		*/
		public XMLDOMNode removeChild (XMLDOMNode oldChild) throws DOMException
		{
		Node node = oldChild.node;
		Node reqnode = null;

			// DOM removeChild is called only when the DOM reports children; otherwise null is
			// returned. The removed node is wrapped with a null parent because it is now detached.
			if (documenttype.hasChildNodes()) {
				reqnode = documenttype.removeChild(node);
			}
			if (reqnode != null) {
		    		XMLNodeList.setNodeList(this, documenttype.getChildNodes());
					return DOMNodeType.getNodeObject(null, reqnode);
			}
			else
				return null;
		}


	/** Replace a child node in the childlist.
	 *
	 * @param pNode <code>XMLDOMNode</code> The new node to put in the child list.
	 * @param oldChild <code>XMLDOMNode</code> The node being replaced in the list.
	 *
	 * @return <code>XMLDOMNode</code> the replaced node in XMLDOMNode format.
		*/
		public XMLDOMNode replaceChild (XMLDOMNode pNode, XMLDOMNode oldChild) throws DOMException
		{
	        Node node = pNode.node;
	        Node repnode = null;

			// pNode is not imported here as it is in appendChild, so it must already belong to the
			// same document, or DOM throws. The wrapper returned is the old, replaced node.
			if (documenttype.hasChildNodes())
	        	repnode = documenttype.replaceChild(node, oldChild.node);
			if (repnode !=null)	{
	    	   		XMLNodeList.setNodeList(this, documenttype.getChildNodes());
					return DOMNodeType.getNodeObject(this, repnode);
			}
			else
				return null;
		}

	/** Return all matching child nodes.
	 *
	 * @param nodesQuery <code>String</code> the XPath query to select nodes.
	 *
	 * @return <code>XMLDOMNodeList</code> the matching nodes in XMLDOMNodeList format.
		*/
		public XMLDOMNodeList selectNodes (String nodesQuery)
		{
        	NodeList nl = DOMNodeType.selectNodes(documenttype, nodesQuery);
		// The results are wrapped with this node as parent.
		return new XMLDOMNodeList(this,nl);
		}

	/** Return one child node based on the query specified.
	 *
	 * @param nodeQuery <code>String</code> the query to find the one node.
	 *
	 * @return <code>XMLDOMNode</code> the matching node in XMLDOMNode format.
		*/
		public XMLDOMNode selectSingleNode (String nodeQuery)
		{
		Node node = DOMNodeType.selectSingleNode(documenttype , nodeQuery);
			if (node != null)
				return DOMNodeType.getNodeObject(null, node);
			else
				return null;
		}

	/**
	 * Replace the wrapped document type and rebuild the child node list from it.
	 *
	 * @param dtype <code>DocumentType</code> The document type as defined by
	 * the XML documents document type node.
		*/
		public void setDoctype (DocumentType dtype) {
		Node newnode;

			documenttype = dtype;
	        // dtype must be non-null.
	        NodeList nl = dtype.getChildNodes();
			int len;
	            if ((nl != null) &&
					(nl.getLength() == 0))
				{
					XMLNodeList = new XMLDOMNodeList();
		 			newnode = dtype.getFirstChild();
					len = 0;
					while (newnode != null) {
						// Each child is placed at an explicit index counted from 0 as the walk
						// goes.
						XMLNodeList.setChild(this,newnode,len);
	                	len++;
						newnode = newnode.getNextSibling();
					}
				}
				else {
					// This reuses the existing XMLNodeList, so the constructor must already have
					// created it.
					XMLNodeList.setNodeList(this, dtype.getChildNodes());
				}
		}

	/**
	 * Translate the XMLDOMNode into the XSL format specified by the parameter.
	 *
	 * @param styleNode <code>XMLDOMNode</code> the root of the XSL node tree for the transform.
	 *
	 * @return <code>String</code> the resultant text from the transform.
		*/
	public String transformNode(XMLDOMNode styleNode)
	{
		// Only the style node is passed on; this node's content is not given to the transform.
		return DOMNodeType.transformNode(styleNode);
	}

	/**
	 * Transform the node into another format specified by the style node.
	 *
	 * @param stylesheet <code>XMLDOMNode</code> the style node that specifies a style.
	 * @param outputObject <code>XMLDOMNode</code> the root of the new object node.
		*/
	public void transformNodeToObject(XMLDOMNode stylesheet, XMLDOMNode outputObject)
	{
		DOMNodeType.transformNodeToObject(stylesheet, outputObject);

	}
}

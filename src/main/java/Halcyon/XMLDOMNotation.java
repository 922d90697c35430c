package Halcyon;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Notation;

/**
* Provides the properties and functions of an XML Document Type definition (DTD) 
* notation component.
* <p>
*  Example: <!NOTATION%name%SYSTEM"%SystemId%"> 
*  <!NOTATION%name%PUBLIC"%PublicID%"<%SystemID%">>
* </p>	 
* 
* @see Halcyon.XMLDOMNode
* @see Halcyon.XMLDOMNamedNodeMap
* 
*/

public class XMLDOMNotation extends XMLDOMNode
{
	/**
	 * The wrapped DOM notation. Most getters and the child list read from it.
	 */
	private Notation notation = null;

	public XMLDOMNotation(XMLDOMNode p, Notation entry)
	{ 
		super(p, entry);
		notation = entry;
		parent = p;
		// XMLNodeList is a snapshot of the DOM children with whitespace-only text dropped. Every
		// method that changes children rebuilds it from the DOM afterwards.
		XMLNodeList = new XMLDOMNodeList(this, notation.getChildNodes());		
	}

	/**
	 * Appends node to the childNodes list of this node.
	 * 
	 * @param	node	XMLDOMNode node, to appended.
	 */
	public XMLDOMNode appendChild(XMLDOMNode node)
	{
		try {
			if (notation != null)
			{
				Document doc = notation.getOwnerDocument();
				Node tmp  = node.node;
				// A node from another document must be imported first, since DOM appendChild
				// rejects it. The import is a deep copy, so the caller's node itself is not moved.
				if (doc != tmp.getOwnerDocument())
					tmp = doc.importNode(tmp, true);

				tmp = notation.appendChild(tmp);

				if (tmp != null)
				{
					// Resync after the DOM change so childNodes, firstChild and sibling lookups
					// see the new child. The returned wrapper is a new object, not the argument.
					XMLNodeList.setNodeList(this, notation.getChildNodes());
					return DOMNodeType.getNodeObject(this, tmp);
				}					
			}
			return null;
		} catch (DOMException e) {
			// A DOMException is rethrown as Error, which catch blocks for Exception do not catch.
			throw new Error (e.toString());
		}
	}

	/**
	 * Returns a duplicate of this node, i.e., serves as a generic copy constructor for nodes. 
	 * The duplicate node has no parent; (parentNode is NULL.).
	 * 
	 * @param	deep	Determines whether the children of the node will be cloned or not. true 
	 * Always clone children and attribute nodes of the element. false Never clone children and 
	 * attribute nodes of the element.
	 */
	public XMLDOMNode cloneNode(boolean deep)
	{
		Node tmp = null;
		if (notation != null) {
			tmp = notation.cloneNode(deep);
		}
		if (tmp != null) {
			// The clone is detached, so its wrapper gets no parent.
			return DOMNodeType.getNodeObject(null, tmp);
		} 
		return null;
	}

	/**
	 * Returns a NamedNodeMap containing the attributes of this node (if it is an Element) or null otherwise.  
	 * 
	 * @return	Returns attributes, NamedNodeMap containing the attributes of this node (if it is an Element) 
	 * or null otherwise.
	 */
	public XMLDOMNamedNodeMap getattributes()
	{
		// The same XMLDOMNamedNodeMap object is returned on every call and refreshed from the DOM
		// each time.
		NamedNodeMap anow = notation.getAttributes();
		if (attributes == null) attributes = new XMLDOMNamedNodeMap(anow);
		else attributes.setNamedNodeMap(anow);
		return attributes;
	}

	/**
	 * Returns the node name's base name (the part after the prefix).
	 * 
	 * @return	Returns baseName, the node name's base name. 
	 */ 
	public String getbaseName()
	{
		nodeName = getnodeName();
		if (nodeName != null) {
			// Splits at the first colon. "a:b" gives "b", "a:b:c" gives "b:c", and a name without
			// a colon is returned whole.
			int idx = nodeName.indexOf(":");
			if (idx != -1) {					
				baseName = nodeName.substring(idx+1);
			} else {
				baseName = nodeName;
			}
		} else {
			baseName = "";
		}
		return baseName;
	}
	
	/**
	 * Returns a XMLDOMNodeList collection containing the children of this node. If there are no children, 
	 * this is a XMLDOMNodeList containing no nodes.  
	 * 
	 * @return	XMLDOMNodeList childNodes, empty if the node has no children. 
	 */ 
	public XMLDOMNodeList getchildNodes() { 
		return XMLNodeList; 
	}

	/**
	* Returns the data type name stored for this node.
	* 
	* @return	dataType
	*/
	public String getdataType()	{ return dataType; }
	
	/**
	 * Returns the XMLDOMNode definition of this notation. This method only returns a reference 
	 * to the associated definition for this notation. If there is none the method returns null. 
	 * 
	 * @return XMLDOMNode definition A reference to the node node object associated with this node. null if 
	 * there is no associated definition.
	 */
	public XMLDOMNode getdefinition() { return definition; }

	/**
	 * Returns the first child of this node reference. If there is no such node, this property returns 
	 * null.
	 * 
	 * @return	XMLDOMNode.
	 */
	public XMLDOMNode getfirstChild(){	
		return XMLNodeList.item(0);
	}

	/**
	 * Returns the last child of this node.
	 * <p>
	 * If there is no such node, lastChild is null.
	 * </p>
	 * 
	 * @return	XMLDOMNode
	 */
	public XMLDOMNode getlastChild(){ 
		// With no children this asks for item(-1), which returns null.
		return XMLNodeList.item(XMLNodeList.getlength() - 1); 
	}	
	
    /**
     * Returns the namespace URI of this node.
     */
	public String getnamespaceURI(){ 
		return DOMNodeType.getNamespaceURI(notation); 
	}
	
	/** 
	 * Returns the next sibling of this node. If there is no sibling after this node, this property 
	 * returns null.  
	 * 
	 * @return	XMLDOMNode nextSibling
	 */	
	public XMLDOMNode getnextSibling() { 
		// Siblings come from the parent's wrapper list, matched by identity, so they follow its
		// whitespace-filtered order. With no parent there is none.
		if (parent == null)
			return null;
		int idx = parent.XMLNodeList.indexOf(this);
		idx = idx + 1;	
		return parent.XMLNodeList.item(idx);
	}	
	
	/**
	 * Returns the name of this node.
	 * 
	 * @return	nodeName, the name of the node.
	 */
	public String getnodeName() {		
		nodeName = notation.getNodeName();
		return nodeName;
	}
	
    /**
     * Return the type of this node
     */
    public long getnodeType()
    {
		// Without a notation, the cached nodeType is returned.
		if (notation != null)
			nodeType = notation.getNodeType();
    	return nodeType;
    }
    
	/**
	* Returns the this node type description string.
	* 
	* @return	nodeTypeString
	*/
	public String getnodeTypeString()
	{			
		return DOMNodeType.getTypeName((int)this.getnodeType());
	}
	
	/**
	* Returns the typed value of this node; for a notation this is its text.
	*	
	* @return	nodeTypedValue
	*/
	public String getnodeTypedValue()	{
		// While a notation is wrapped, each read replaces the value stored by setnodeTypedValue
		// with the current text.
		if (notation != null)
			nodeTypedValue = gettext();
		return nodeTypedValue;		
	}	
	
	/**
	 * Returns the value of the node, depending on the node type.
	 * 
	 * @return	nodeValue 
	 */ 
	public String getnodeValue(){
		try {
			return notation.getNodeValue();
		} catch(DOMException e) {
			// Falls back to the cached nodeValue when the DOM refuses the read.
			return nodeValue;
		}		
	}

	/**
	 * Returns the Document object associated with this node.
	 * <p>
	 * @return	DOMDocument 
	 */ 
	public DOMDocument getownerDocument() { 
		return DOMNodeType.getXMLDocument(); 
	} 

	/**
	 * Returns the parent of this node.
	 * <p>
	 * @return	XMLDOMNode 
	 */ 
	public XMLDOMNode getparentNode()
	{
		return parent;
	}
	/**
	 * Returns true if a notation declaration is attached to this node, or
	 * false otherwise.
	 * <p>
	 * @return	boolean 
	 */
	public boolean getparsed()
	{ 
		// True whenever a notation is wrapped, whatever its content.
		if (notation != null) return true;
		else return false;
	}
	
	/**
	 * Returns the namespace prefix of the node name.
	 * <p>
	 * @return	String 
	 */ 	
	public String getprefix()
	{
		nodeName = getnodeName();
		if (nodeName != null)
		{
			// "a:b" gives prefix "a". A name without a colon, or no name at all, gives an empty
			// prefix.
			int idx = nodeName.indexOf(":");
			if 	(idx != -1)					
			{					
				prefix = nodeName.substring(0,idx);
			}
			else
			{
				prefix = "";
			}
		}
		else
		{
			prefix = "";
		}

		return prefix;
	}	

	/**
	 * Returns the previous sibling of this node. If there is no sibling before this node, 
	 * this property returns null.
	 * <p>
	 * @return	XMLDOMNode 
	 */ 
	public XMLDOMNode getpreviousSibling(){ 
		if (parent == null)
			return null;
		// For the first child the index becomes -1, and item then returns null.
		int idx = parent.XMLNodeList.indexOf(this);
		idx = idx - 1;	
		return parent.XMLNodeList.item(idx);
	}
	
	/**
	* Returns the public identifier of the notation declaration.
	* <p>
	* @return 	String publicId
	*/
	public String getpublicId()
	{
		if(notation != null)
			return notation.getPublicId();
		return null;			
	}	

	/**
	 * Always returns true for a notation.
	 * <p>
	 * @return 	boolean specified property value.
	 */
	public boolean getspecified()
	{
		return true;
	}			
	
	/**
	* Returns the system literal identifier of the notation declaration.
	* <p>
	* @return 	systemId
	*/
	public String getsystemId()	
	{ 		
		if(notation != null)
			return notation.getSystemId();
		return null;		

	}

	/**
	 * Returns the text of the node and its descendants.
	 * <p>
	 * @return 	String text
	 */
	public String gettext(){ 
		return DOMNodeType.getNodeText(notation);
	}
	
	/**
	 * Returns a String of XML data from the node and its descendants. 
	 * <p>
	 * @return 	String xml
	 */
	public String getxml(){
		return DOMNodeType.getNodeXML(notation);
	}
	
	/**
	 * Returns a Boolean value indicating whether the node has any child nodes.
	 * <p>
	 * @return 	boolean true|false 	Returns True if the node has child nodes; False if not.
	 */
	public boolean hasChildNodes()
	{
		if(XMLNodeList.getlength()>0){
			return true;
		}
		return false;
	}
	
	/**
	 * Inserts newChild in front of existingChild. newChild is removed from its previous parent, if any.
	 * <p>
	 * @param   newChild
	 * @param   existingChild
	 * @return  newChild
	 */	
	public XMLDOMNode insertBefore(XMLDOMNode newChild, XMLDOMNode existingChild)
	{
		try{
			if (notation != null)
			{
				Document doc = notation.getOwnerDocument();
				Node tmp = newChild.node;
				
				// Same cross-document import as appendChild.
				if (doc != tmp.getOwnerDocument())
					tmp = doc.importNode(tmp, true);
			
				// existingChild must be a current child of notation. Otherwise the DOM throws, and
				// the exception surfaces as an Error.
				tmp = notation.insertBefore(tmp,existingChild.node);
				
				if (tmp != null)
				{
					XMLNodeList.setNodeList(this, notation.getChildNodes());
					return DOMNodeType.getNodeObject(this, tmp);
				}					
			}
			return null;
		} catch (DOMException e) {
			throw new Error (e.toString());
		}	
	}	
	
	/**
	 * Removes a child node from the list of child nodes.
	 * <p>
	 * @param   node   XMLDOMNode
	 * @return  node
	 */	
	public XMLDOMNode removeChild(XMLDOMNode node)	{ 
		try {
			Node tmp = null;
			Node tmp2 = node.node;
			if (notation != null)
				tmp = notation.removeChild(tmp2);
			if (tmp != null) {
			
				XMLNodeList.setNodeList(this, notation.getChildNodes());
				// The removed node is detached, so its wrapper gets no parent.
				return DOMNodeType.getNodeObject(null, tmp);
			}
			return null;
		} catch (DOMException e) {
			throw new Error (e.toString());
		}	
	}	

	/**
	 * Replaces a child node in the list of child nodes.
	 * <p>
	 * @param   newChild XMLDOMNode
	 * @param   existingChild XMLDOMNode.
	 * @return  XMLDOMNode.
	 */
	public XMLDOMNode replaceChild(XMLDOMNode newChild, XMLDOMNode existingChild)
	{
		try {
			Node tmp = null;
			Node tmp2 = newChild.node;
			// Unlike appendChild and insertBefore there is no import step, so newChild must
			// already belong to the notation's document.
			Node tmp3 = existingChild.node;
			if (notation != null)
				tmp = notation.replaceChild(tmp2, tmp3);
			// tmp is the node that was replaced, not newChild.
			if (tmp != null) {
				XMLNodeList.setNodeList(this, notation.getChildNodes());						
				return DOMNodeType.getNodeObject(this, tmp);
			} 
			return null;
		} catch (DOMException e) {
			throw new Error (e.toString());
		}	
	}

	/**
	 * Returns the collection of nodes selected by the specified pattern.
	 * @param   patternString String 
	 * @return  XMLDOMNodeList 
	 */
	public XMLDOMNodeList selectNodes(String patternString)
	{
		NodeList list = DOMNodeType.selectNodes(notation , patternString);
		// The result list applies the same whitespace-text filter as childNodes.
		return new XMLDOMNodeList(this, list);
	}

	/**
	 * Returns the first node selected by the specified query.
	 * @param   patternString String.
	 * @return  XMLDOMNode
	 */	
	public XMLDOMNode selectSingleNode(String patternString)
	{
		Node tmp = DOMNodeType.selectSingleNode(notation , patternString) ;
		if (tmp != null)
			return DOMNodeType.getNodeObject(null, tmp);
		return null;
	}	
	
	public void setNotation(Notation entry)
	{
		notation = entry;
		// entry must be non-null. The child snapshot is rebuilt from the new notation.
		XMLNodeList.setNodeList(this, notation.getChildNodes());
	}	
	
	public void setdataType(String value) { this.dataType = value; }	
	
	/**
	 * Stores the typed value of this node.
	 * 
	 * @param   value String 
	 */			
	public void setnodeTypedValue(String value) { 
		nodeTypedValue = value; 
	}
	
	/**
	 * Sets the value of the node; DOM errors are ignored.
	 * <p>
	 * @param   value String 
	 */ 
	public void setnodeValue(String value) {
		// A refused update is ignored, leaving the value unchanged.
		try {
			notation.setNodeValue(value); 
		} catch(DOMException e) {}		
	}
	
	/**
	 * Sets the text of the node and its descendants.
	 * 
	 * @param	text	String Type.   
	 */
	public void settext(String text){ 
		DOMNodeType.setNodeText(notation,text); 
	}
	
	public String transformNode(XMLDOMNode stylesheetNode)
	{
		return DOMNodeType.transformNode(stylesheetNode);
	}
	
	public void transformNodeToObject(XMLDOMNode stylesheetNode, XMLDOMNode outputObject)	
	{
		DOMNodeType.transformNodeToObject(stylesheetNode, outputObject);
	}
	

}

/*
 * Wraps a W3C DOM Element as an XMLDOMNode with getter- and setter-style accessors. It keeps a
 * wrapper child list (XMLNodeList) and an attribute map (XMLNamedNodeMap) next to the underlying
 * element. The constructor and setElement read xml:space and build the child list with or without
 * whitespace preservation. Only the constructor also inherits preservation from ancestors.
 * Mutating methods change the DOM element first, importing nodes from another document, and then
 * extend the wrapper list (appendChild) or rebuild it from the element's children. Sibling
 * navigation reads the parent's wrapper list, so that list must stay in step with the DOM.
 */
package Halcyon;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLDOMElement extends XMLDOMNode
{
  /**
   * The wrapped DOM element; methods that test it for null fall back to returning "" or null
   * instead of touching the DOM.
   */
  private Element element = null;
  /**
   * Cached tag name, refreshed by gettagName whenever an element is present.
   */
  private String tagName = null;

  public XMLDOMElement(XMLDOMNode parent, Element element)
  {
    super(parent, element);

    this.parent = parent;
    this.element = element;

    // The attribute map must exist before the xml:space lookup below reads from it.
    this.XMLNamedNodeMap = new XMLDOMNamedNodeMap(element.getAttributes());

    // Any exception from the lookup, the cast or getValue is swallowed, so preserve keeps its
    // current value.
    try
    {
      XMLDOMNode xmlnode = this.XMLNamedNodeMap.getNamedItem("xml:space");
      String value = ((XMLDOMAttribute)xmlnode).getValue();
      if(value != null && value.equals("preserve"))
      this.preserve = true;
    }
    catch (Exception e) { }

    // whitespace preservation is inherited from the ancestors
    if(this.preserve == false)
      this.preserve = this.getParentPreserve(parent);

    // The flag picks the XMLDOMNodeList constructor; only the three-argument form receives the
    // preserve flag.
    if(this.preserve)
      this.XMLNodeList = new XMLDOMNodeList(this, element.getChildNodes(), this.preserve);
    else
      this.XMLNodeList = new XMLDOMNodeList(this, element.getChildNodes());

  }

  /**
   * Appends a node and returns the same wrapper (or a new one around an imported copy), or null
   * for a document fragment, a missing element or any exception.
   */
  public XMLDOMNode appendChild(XMLDOMNode node)
  {
    try
    {
      // A null argument throws here, which the catch prints before returning null.
      Node newnode = node.node;
      if(newnode.getNodeType() != Node.DOCUMENT_FRAGMENT_NODE)
      {
        if(this.element != null)
        {
          Document doc = this.element.getOwnerDocument();
          Document nodedoc = newnode.getOwnerDocument();
          // A node owned by another document is deep-copied with importNode before insertion, and
          // a new wrapper replaces the caller's, so the returned object wraps the node actually
          // attached.
          if(doc != nodedoc)
          {
            newnode = doc.importNode(newnode, true);
            node = DOMNodeType.getNodeObject(this, newnode);
          }

          if(this.element.appendChild(newnode) != null)
          {
            // The wrapper list is extended in place rather than rebuilt, so it keeps the returned
            // wrapper object.
            this.XMLNodeList.addChild(node);
            // Setting parent lets getnextSibling and getpreviousSibling on the returned wrapper
            // find it in this element's list.
            node.parent = this;
            return node;
          }
        }
      }
    }
    catch (Exception e) { e.printStackTrace(); }
    return null;
  }

  public XMLDOMNode cloneNode(boolean deep)
  {
    Node node = null;
    if(this.element != null)
      node = this.element.cloneNode(deep);
    if(node != null)
      return DOMNodeType.getNodeObject(null, node);

    return null;
  }

  public String getAttribute(String name)
  {
    if(this.element != null)
      return this.element.getAttribute(name);

    return "";
  }

  public XMLDOMAttribute getAttributeNode(String name)
  {
    if(this.element != null)
    {
      Attr attr = this.element.getAttributeNode(name);
      return attr == null ? null : new XMLDOMAttribute(null, attr);
    }
    return null;
  }

  public XMLDOMNodeList getElementsByTagName(String name)
  {
    // Matches are collected into a fresh, standalone list that is separate from this element's
    // children.
    XMLDOMNodeList nodelist = new XMLDOMNodeList();
    getElementsByTagName(name, this, nodelist);
    return nodelist;
  }

  /**
   * Depth-first pre-order walk over the wrapper lists rather than the DOM, recursing only into
   * element children, so results come in document order; for <a><b><c/></b><c/></a> and "c", the
   * inner c is added before the outer one, and "*" adds every element.
   */
  void getElementsByTagName(String name, XMLDOMNode node, XMLDOMNodeList nodelist)
  {
    if(node == null)
      return;

    XMLDOMNodeList list = node.XMLNodeList;
    int count = (int)list.getlength();
    for(int x=0;x<count;x++)
    {
      XMLDOMNode n = list.item(x);
      if(n.node.getNodeType() == Node.ELEMENT_NODE)
      {
        if(name.equals("*"))
          nodelist.addChild(n);
        else if(((Element)n.node).getTagName().equals(name))
          nodelist.addChild(n);
        getElementsByTagName(name, n, nodelist);
      }
    }
  }

  /**
   * Climbs the parent chain and returns true at the first ancestor whose preserve is set, or false
   * once it passes the root.
   */
  boolean getParentPreserve(XMLDOMNode node)
  {
    if(node == null)
      return false;

    boolean preserve = node.preserve;
    try
    {
      if(preserve)
        return preserve;

      return this.getParentPreserve(node.parent);
    }
    catch (Exception e) { }
    return preserve;
  }
  public XMLDOMNamedNodeMap getattributes() { return this.XMLNamedNodeMap; }

  /**
   * Keeps the text after the first colon, so "xsl:template" gives "template" and "root" stays
   * "root"; both nodeName and baseName are cached.
   */
  public String getbaseName()
  {
    String bn = "";
    this.nodeName = this.getnodeName();
    if(this.nodeName != null)
    {
      int idx = this.nodeName.indexOf(":");
      if(idx != -1) 
        bn = this.nodeName.substring(idx+1);
      else
        bn = this.nodeName;
    }
    else bn = "";

    this.baseName = bn;
    return this.baseName;
  }
  public XMLDOMNodeList getchildNodes() { return this.XMLNodeList; }
  public String getdataType() { return this.dataType; }
  public XMLDOMNode getdefinition() { return this.definition; }
  public XMLDOMNode getfirstChild() { return this.XMLNodeList.item(0); }
  /**
   * On an empty list this passes index -1 to item.
   */
  public XMLDOMNode getlastChild() { return this.XMLNodeList.item(this.XMLNodeList.getlength()-1); }
  public String getnamespaceURI() { return DOMNodeType.getNamespaceURI(this.element); }
  public XMLDOMNode getnextSibling() 
  { 
    if(this.parent == null)
      return null;
    // indexOf finds this exact wrapper in the parent's list, so a wrapper that is not the one
    // stored there gets the wrong position.
    int idx = this.parent.XMLNodeList.indexOf(this) + 1;
    return this.parent.XMLNodeList.item(idx);
  }

  public String getnodeName() 
  {
    if(this.element != null)
      this.nodeName = this.element.getNodeName(); 
    return this.nodeName; 
  }

  public long getnodeType() 
  {
    if(this.element != null)
      this.nodeType = this.element.getNodeType();
    return this.nodeType; 
  }
  public String getnodeTypeString() { return DOMNodeType.getTypeName((int)this.getnodeType()); }

  public String getnodeValue() 
  {
    if(this.element != null) 
      return this.element.getNodeValue();
    return "";
  }

  public DOMDocument getownerDocument() { return DOMNodeType.getXMLDocument(); }

  public XMLDOMNode getparentNode() { return this.parent; }
  public boolean getparsed() { return true; }
  /**
   * Keeps the text before the first colon, so "xsl:template" gives "xsl" and an unprefixed name
   * gives "".
   */
  public String getprefix() 
  { 
    String p = "";
    this.nodeName = this.getnodeName();
    if(this.nodeName != null)
    {
      int idx = this.nodeName.indexOf(":");
      if(idx != -1) 
        p = this.nodeName.substring(0, idx);
      else
        p = "";
    }
    else p = "";
    this.prefix = p;
    return this.prefix; 
  }

  public XMLDOMNode getpreviousSibling() 
  {
    if(this.parent == null)
      return null;
    int idx = this.parent.XMLNodeList.indexOf(this) - 1;
    return this.parent.XMLNodeList.item(idx);
  }

  public boolean getspecified() 
  { 
    boolean ret = true;
    if(this.element.getNodeType() == Node.ATTRIBUTE_NODE)
      ret = ((Attr)this.element).getSpecified();
    return ret; 
  }

  public String gettagName() 
  {
    if(this.element != null)
      this.tagName = this.element.getTagName();
    return this.tagName; 
  }

  public String gettext() { return DOMNodeType.getNodeText(this.element); }

  public String getxml() { return DOMNodeType.getNodeXML(this.element); }

  public boolean hasChildNodes()
  {
    long count = this.XMLNodeList.getlength();
    if(count > 0)
      return true;
    return false;
  }

  /**
   * A null refNode is passed as null, which the DOM treats as appending at the end. The wrapper
   * list is rebuilt, and the result is a new wrapper rather than newNode. DOMException propagates
   * to the caller.
   */
  public XMLDOMNode insertBefore(XMLDOMNode newNode, XMLDOMNode refNode) throws DOMException
  {
    if(this.element != null)
    {
      Document doc = this.element.getOwnerDocument();
      Node node = newNode.node;
      Document nodedoc = node.getOwnerDocument();
      if(doc != nodedoc)
        node = doc.importNode(node, true);

      node = this.element.insertBefore(node, refNode == null ? null : refNode.node);
      if(node != null)
      {
        this.XMLNodeList.setNodeList(this, this.element.getChildNodes());
        return DOMNodeType.getNodeObject(this, node);
      }
    }
    return null;
  }

  public void normalize()
  {
    if(this.element != null)
      this.element.normalize();
  }

  public void removeAttribute(String name)
  {
    if(this.element != null)
      this.element.removeAttribute(name);
  }

  /**
   * A wrapper is returned even when attr stays null.
   */
  public XMLDOMAttribute removeAttributeNode(XMLDOMNode node)
  {
    Attr attr = null;
    if(this.element != null)
      attr = this.element.removeAttributeNode((Attr)node.node);
    return new XMLDOMAttribute(null, attr);
  }

  /**
   * After a successful removal the wrapper list is rebuilt, and the removed node comes back in a
   * new wrapper with no parent.
   */
  public XMLDOMNode removeChild(XMLDOMNode node) throws DOMException
  {
    Node n = null;
    if(this.element.hasChildNodes())
      n = this.element.removeChild(node.node);
    if(n != null)
    {
      this.XMLNodeList.setNodeList(this, this.element.getChildNodes());
      return DOMNodeType.getNodeObject(null, n);
    }
    return null;
  }

  /**
   * The replacement is imported if needed, and the result wraps the removed old node.
   */
  public XMLDOMNode replaceChild(XMLDOMNode newNode, XMLDOMNode oldNode) throws DOMException
  {
    Node n = null;
    Node nn = newNode.node;
    Document doc = this.element.getOwnerDocument();
    if(doc != nn.getOwnerDocument())
      nn = doc.importNode(nn, true);
    if(this.element.hasChildNodes())
      n = this.element.replaceChild(nn, oldNode.node);
    if(n != null)
    {
      this.XMLNodeList.setNodeList(this, this.element.getChildNodes());
      return DOMNodeType.getNodeObject(null, n);
    }
    return null;
  }

  public XMLDOMNodeList selectNodes(String pattern)
  {
    // The pattern is evaluated with this element as the context node.
    NodeList nl = DOMNodeType.selectNodes(this.element, pattern);
    return new XMLDOMNodeList(this, nl);
  }

  public XMLDOMNode selectSingleNode(String pattern)
  {
    Node node = DOMNodeType.selectSingleNode(this.element, pattern); 
    if(node != null)
      return DOMNodeType.getNodeObject(null, node);
    return null;
  }

  public void setAttribute(String name, String value)
  {
    if(this.element != null)
      this.element.setAttribute(name, value);
  }

  public XMLDOMAttribute setAttributeNode(XMLDOMNode node)
  {
    Attr attr = null;
    if(this.element != null)
    {
      attr = this.element.setAttributeNode((Attr)node.node);
      return attr == null ? null : new XMLDOMAttribute(null, attr);
    }
    return null;
  }

  /**
   * Re-points the wrapper at another element and reuses the existing map and list objects. This
   * method can only turn preserve on, and it does not consult ancestors the way the constructor
   * does.
   */
  public void setElement(Element elem)
  {
    this.element = elem;
    this.XMLNamedNodeMap.setNamedNodeMap(elem.getAttributes());
 
    try
    {
      XMLDOMNode xmlnode = this.XMLNamedNodeMap.getNamedItem("xml:space");
      String value = ((XMLDOMAttribute)xmlnode).getValue();
      if(value != null && value.equals("preserve"))
      this.preserve = true;
    }
    catch (Exception e) { }

    if(this.preserve)
      this.XMLNodeList.setNodeList(this, elem.getChildNodes(), this.preserve);
    else
      this.XMLNodeList.setNodeList(this, elem.getChildNodes());
  }

  public void setdataType(String type) { this.dataType = type; }

  public void setnodeValue(String value) 
  {
    if(this.element != null)
      this.element.setNodeValue(value); 
  }

  public void settext(String text) 
  {
    try
    {
      DOMNodeType.setNodeText(this.element, text);
      // Setting text replaces the element's children, so the wrapper list is rebuilt from the DOM;
      // any failure is printed and swallowed.
      this.XMLNodeList.setNodeList(this, this.element.getChildNodes());
    }
    catch (Exception e) { e.printStackTrace(); }
  }

  /**
   * Uses the wrapped element as the source and the argument as the stylesheet passed to the
   * helper.
   */
  public String transformNode(XMLDOMNode node) { return DOMNodeType.transformNode(element, node); }

  public void transformNodeToObject(XMLDOMNode inNode, XMLDOMNode outNode)
  {
    DOMNodeType.transformNodeToObject(inNode, outNode);
  }
}

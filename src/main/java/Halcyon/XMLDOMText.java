package Halcyon;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Wrapper class for <code>org.w3c.dom.Text</code>. This provides additional properties like <code>xml</code> and <code>text</code>.
 */
public class XMLDOMText extends XMLDOMCharacterData
{

  /**
   * The object we are wrapping.
   */
  private Text textd = null;

  /**
   * Last data read from the wrapped node. getdata returns it unchanged when no node is wrapped or
   * the read fails.
   */
  private String data = "";
  /**
   * Offset and flag from the latest splitText call. Once set, the flag is never cleared, and with
   * no node wrapped getnodeTypedValue keeps only the first splitPos characters.
   */
  private int splitPos = 0;
  /**
   * Only the most recent appendData argument is kept; with no node wrapped, gettext adds it after
   * the node's text.
   */
  private String appenddata = null;

  private boolean splitCalled = false;
  /**
   * Create an empty wrapper object.
   */
  public XMLDOMText()
  {
    super();
  }

  /**
   * Create an encapsulated object.
   */
  public XMLDOMText(XMLDOMNode parentNode, Text child)
  {
    super(parentNode, child);
    textd = child;
    // childNodes, firstChild, lastChild and hasChildNodes all read this wrapper list, not the DOM
    // directly.
    this.XMLNodeList = new XMLDOMNodeList(this, child.getChildNodes());
  }

  /**
   * W3C DOM method implementation.
   */
  public XMLDOMNode appendChild(XMLDOMNode newChild)
  {
    Node result = null;

    try
    {
      if (textd != null)
      {
        Document owner = textd.getOwnerDocument();
        Node childNode = newChild.node;

        // A node owned by another document cannot be inserted directly. importNode makes a deep
        // copy owned by this document, so the caller's node itself is not attached.
        if (owner != childNode.getOwnerDocument())
        {
          childNode = owner.importNode(childNode, true);
        }

        result = textd.appendChild(childNode);
        if (result != null)
        {
          // Rebuilds the wrapper list so it matches the DOM children after the change.
          XMLNodeList.setNodeList(this, textd.getChildNodes());
          return DOMNodeType.getNodeObject(this, result);
        }
      }
      return null;
    }
    catch (DOMException e)
    {
      // DOM failures surface as unchecked Errors, not DOMException.
      throw new Error(e.toString());
    }
  }

  /**
   * W3C DOM method implementation.
   */
  public void appendData(String arg)
  {
    try
    {
      // Stored before the node is touched, so it is kept even when no node is wrapped or the DOM
      // call throws.
      appenddata = arg;
      if (textd != null)
        textd.appendData(arg);
    }
    catch (DOMException e)
    {
      throw new Error(e.toString());
    }
  }

  /**
   * W3C DOM method implementation.
   */
  public XMLDOMNode cloneNode(boolean deep)
  {
    Node result = null;

    if (textd != null)
      result = textd.cloneNode(deep);

    if (result != null)
      return DOMNodeType.getNodeObject(null, result);
    return null;
  }

  /**
   * W3C DOM method implementation.
   */
  public void deleteData(int offset, int count)
  {
    try
    {
      if (textd != null)
        textd.deleteData(offset, count);
    }
    catch (DOMException e)
    {
      throw new Error(e.toString());
    }
  }

  /**
   * W3C DOM property getter implementation (derived from parent).
   */
  public XMLDOMNamedNodeMap getattributes()
  {
    // Requires a wrapped node.
    NamedNodeMap namedNodeMap = textd.getAttributes();

    // One map wrapper is reused and repointed at the node's current map on each call.
    if (this.attributes == null)
    {
      this.attributes = new XMLDOMNamedNodeMap(namedNodeMap);
    }
    else
    {
      this.attributes.setNamedNodeMap(namedNodeMap);
    }
    return this.attributes;
  }

  /**
   * W3C DOM property getter implementation (derived from parent).
   */
  public String getbaseName()
  {
    return this.baseName;
  }

  /**
   * W3C DOM property getter implementation (derived from parent).
   */
  public XMLDOMNodeList getchildNodes()
  {
    return XMLNodeList;
  }

  /**
   * W3C DOM property getter implementation.
   */
  public String getdata()
  {
    try
    {
      if (textd != null)
        data = textd.getData();
    }
    catch (DOMException e)
    {
    }
    return data;
  }

  /**
   * W3C DOM property getter implementation (derived from parent).
   */
  public String getdataType()
  {
    return this.dataType;
  }

  /**
   * W3C DOM property getter implementation (derived from parent).
   */
  public XMLDOMNode getdefinition()
  {
    return this.definition;
  }

  /**
   * W3C DOM property getter implementation (derived from parent).
   */
  public XMLDOMNode getfirstChild()
  {
    return XMLNodeList.item(0);
  }

  /**
   * W3C DOM property getter implementation (derived from parent).
   */
  public XMLDOMNode getlastChild()
  {
    return XMLNodeList.item(XMLNodeList.getlength() - 1);
  }

  /**
   * W3C DOM property getter implementation.
   */
  public int getlength()
  {
    if (textd != null)
      return textd.getLength();
    // -1 marks "no node wrapped", distinct from 0 for empty text.
    return -1;
  }

  /**
   * W3C DOM property getter implementation (derived from parent).
   */
  public String getnamespaceURI()
  {
    return DOMNodeType.getNamespaceURI(textd);
  }

  /**
   * W3C DOM property getter implementation (derived from parent).
   */
  public XMLDOMNode getnextSibling()
  {
    // Position comes from the parent's wrapper list; with no parent there is no sibling.
    if (this.parent == null)
      return null;
    int nextPos = this.parent.XMLNodeList.indexOf(this) + 1;
    return this.parent.XMLNodeList.item(nextPos);
  }

  /**
   * W3C DOM property getter implementation (derived from parent).
   */
  public String getnodeName()
  {
    this.nodeName = textd.getNodeName();
    return this.nodeName;
  }

  /**
   * W3C DOM property getter implementation (derived from parent).
   */
  public long getnodeType()
  {
    if (textd != null)
      this.nodeType = textd.getNodeType();
    return this.nodeType;
  }

  /**
   * W3C DOM property getter implementation (derived from parent).
   */
  public String getnodeTypeString()
  {
    return DOMNodeType.getTypeName((int) this.getnodeType());
  }

  /**
   * W3C DOM property getter implementation (derived from parent).
   */
  public String getnodeTypedValue()
  {
    if (textd != null)
      this.nodeTypedValue = gettext();

    // With no node wrapped, after splitText(n) only the first n characters of the value last set
    // by setnodeTypedValue are returned. For "abcdef" and n = 2 the result is "ab"; n = 0 gives "",
    // and a shorter value is returned whole. A wrapped node holds its split text itself.
    if (splitCalled && textd == null)
    {
      if (splitPos == 0)
      {
        this.nodeTypedValue = "";
      }
      else
        this.nodeTypedValue =
            this.nodeTypedValue.substring(0, Math.min(splitPos, this.nodeTypedValue.length()));
    }
    return this.nodeTypedValue;
  }

  /**
   * W3C DOM property getter implementation (derived from parent).
   */
  public String getnodeValue()
  {
    try
    {
      this.nodeValue = textd.getNodeValue();
    }
    catch (DOMException e)
    {
    }
    return this.nodeValue;
  }

  /**
   * W3C DOM property getter implementation (derived from parent).
   */
  public DOMDocument getownerDocument()
  {
    return DOMNodeType.getXMLDocument();
  }

  /**
   * W3C DOM property getter implementation (derived from parent).
   */
  public XMLDOMNode getparentNode()
  {
    return this.parent;
  }

  /**
   * W3C DOM property getter implementation (derived from parent).
   */
  public boolean getparsed()
  {
    // Reports only whether a DOM node is wrapped.
    if (this.textd != null)
      return true;
    return false;
  }

  /**
   * W3C DOM property getter implementation (derived from parent).
   */
  public String getprefix()
  {
    this.nodeName = getnodeName();
    if (this.nodeName != null)
    {
      // Prefix is the name part before the first colon: "a:b" gives "a", and a name with no colon
      // gives "".
      int pos = this.nodeName.indexOf(":");
      if (pos != -1)
        this.prefix = this.nodeName.substring(0, pos);
      else
        this.prefix = "";
    }
    else
      this.prefix = "";

    return this.prefix;
  }

  /**
   * W3C DOM property getter implementation (derived from parent).
   */
  public XMLDOMNode getpreviousSibling()
  {
    if (this.parent == null)
      return null;
    int prevPos = this.parent.XMLNodeList.indexOf(this) - 1;
    return this.parent.XMLNodeList.item(prevPos);
  }

  /**
   * W3C DOM property getter implementation (derived from parent).
   */
  public boolean getspecified()
  {
    return true;
  }

  /**
   * W3C DOM property getter implementation.
   */
  public String gettext()
  {
    String result = DOMNodeType.getNodeText(textd);
    // A wrapped node holds the appended data already; without one the stored argument is added.
    if (appenddata != null && textd == null)
      result = result.concat(appenddata);
    return result;
  }

  /**
   * W3C DOM property getter implementation.
   */
  public String getxml()
  {
    return DOMNodeType.getNodeXML(textd);
  }

  /**
   * W3C DOM method implementation.
   */
  public boolean hasChildNodes()
  {
    if (this.XMLNodeList.getlength() > 0)
      return true;
    return false;
  }

  /**
   * W3C DOM method implementation.
   */
  public XMLDOMNode insertBefore(XMLDOMNode newChild, XMLDOMNode refChild)
  {
    Node result = null;

    try
    {
      if (textd != null)
      {
        Document owner = textd.getOwnerDocument();
        Node childNode = newChild.node;

        if (owner != childNode.getOwnerDocument())
        {
          childNode = owner.importNode(childNode, true);
        }

        result = textd.insertBefore(childNode, refChild.node);
        if (result != null)
        {
          XMLNodeList.setNodeList(this, textd.getChildNodes());
          return DOMNodeType.getNodeObject(this, result);
        }
      }
      return null;
    }
    catch (DOMException e)
    {
      throw new Error(e.toString());
    }
  }

  /**
   * W3C DOM method implementation.
   */
  public void insertData(int offset, String arg)
  {
    try
    {
      if (textd != null)
        textd.insertData(offset, arg);
    }
    catch (DOMException e)
    {
      throw new Error(e.toString());
    }
  }

  /**
   * W3C DOM method implementation.
   */
  public XMLDOMNode removeChild(XMLDOMNode oldChild)
  {
    try
    {
      Node result = null;
      Node childNode = oldChild.node;

      // Removal is tried only when the node reports children. Otherwise result stays null and null
      // is returned.
      if (textd.hasChildNodes())
        result = textd.removeChild(childNode);
      if (result != null)
      {
        XMLNodeList.setNodeList(this, textd.getChildNodes());
        return DOMNodeType.getNodeObject(null, result);
      }
      else
        return null;
    }
    catch (DOMException e)
    {
      throw new Error(e.toString());
    }
  }

  /**
   * W3C DOM method implementation.
   */
  public XMLDOMNode replaceChild(XMLDOMNode newChild, XMLDOMNode oldChild)
  {
    try
    {
      Node result = null;
      Node newNode = newChild.node;
      Node oldNode = oldChild.node;

      // Replacement is tried only when the node reports children. Unlike insertBefore, a node from
      // another document is not imported first.
      if (textd.hasChildNodes())
        result = textd.replaceChild(newNode, oldNode);
      if (result != null)
      {
        XMLNodeList.setNodeList(this, textd.getChildNodes());
        return DOMNodeType.getNodeObject(null, result);
      }
      else
        return null;
    }
    catch (DOMException e)
    {
      throw new Error(e.toString());
    }
  }

  /**
   * W3C DOM method implementation.
   */
  public XMLDOMNodeList selectNodes(String pattern)
  {
    NodeList nodeList = DOMNodeType.selectNodes(textd, pattern);
    return new XMLDOMNodeList(this, nodeList);
  }

  /**
   * W3C DOM method implementation (derived from parent).
   */
  public XMLDOMNode selectSingleNode(String pattern)
  {
    Node selectedNode = DOMNodeType.selectSingleNode(textd, pattern);
    if (selectedNode != null)
    {
      return DOMNodeType.getNodeObject(null, selectedNode);
    }
    else
    {
      return null;
    }
  }

  /**
   * Encapsulate a <code>org.w3c.dom.Text</code> object
   *
   * @param obj Object to encapsulate
   */
  public void setText(Text obj)
  {
    this.textd = obj;
    // obj must be non-null. The wrapper list is reset to the new node's children.
    XMLNodeList.setNodeList(this, textd.getChildNodes());
  }

  /**
   * W3C DOM property setter implementation.
   */
  public void setdata(String arg)
  {
    // DOM errors are ignored here, so a rejected value leaves the data unchanged with no signal.
    try
    {
      if (textd != null)
        textd.setData(arg);
    }
    catch (DOMException e)
    {
    }
  }

  /**
   * W3C DOM property setter implementation (derived from parent).
   */
  public void setdataType(String arg)
  {
    this.dataType = arg;
  }

  /**
   * W3C DOM property setter implementation (derived from parent).
   */
  public void setnodeTypedValue(String arg)
  {
    // Only the field changes, not the DOM node. While a node is wrapped, the next
    // getnodeTypedValue overwrites this value with gettext.
    this.nodeTypedValue = arg;
  }

  /**
   * W3C DOM property setter implementation (derived from parent).
   */
  public void setnodeValue(String arg)
  {
    try
    {
      if (textd != null)
        textd.setNodeValue(arg);
    }
    catch (DOMException e)
    {
    }
  }

  /**
   * W3C DOM property setter implementation.
   */
  public void settext(String arg)
  {
    DOMNodeType.setNodeText(textd, arg);
  }

  /**
   * W3C DOM method implementation.
   */
  public XMLDOMNode splitText(int offset)
  {
    try
    {
      Node result = null;

      // Recorded before any check, so the truncation in getnodeTypedValue applies even when the
      // split throws; it applies only while no node is wrapped.
      this.splitPos = offset;
      this.splitCalled = true;

      if (textd != null)
      {
        // The DOM splits at the offset and throws when it is beyond the text.
        result = textd.splitText(offset);

        if (result != null)
        {
          // The new node is the next sibling: it is wrapped with this wrapper's parent and put
          // after this wrapper in the parent's list.
          XMLDOMNode next = DOMNodeType.getNodeObject(this.parent, result);
          if (this.parent != null)
            this.parent.XMLNodeList.insertAfter(this, next);
          return next;
        }
      }
      return null;
    }
    catch (DOMException e)
    {
      throw new Error(e.toString());
    }
  }

  /**
   * W3C DOM method implementation.
   */
  public String substringData(int offset, int count)
  {
    try
    {
      if (textd != null)
        return textd.substringData(offset, count);
      else
        return null;
    }
    catch (DOMException e)
    {
      throw new Error(e.toString());
    }
  }

  /**
   * W3C DOM method implementation.
   */
  public String transformNode(XMLDOMNode node)
  {
    // Transforms the argument node; this wrapper is not used.
    return DOMNodeType.transformNode(node);
  }

  /**
   * W3C DOM method implementation.
   */
  public void transformNodeToObject(XMLDOMNode input, XMLDOMNode output)
  {
    DOMNodeType.transformNodeToObject(input, output);
  }
}

/*
 * Wraps a W3C DOM ProcessingInstruction in the XMLDOMNode model, exposing lowercase get/set
 * accessors and tree operations. Most reads go to the wrapped instruction, some through
 * DOMNodeType helpers, and the result is cached in inherited fields. Text, XML, XPath selection
 * and transforms are delegated to DOMNodeType. A child-list wrapper, XMLNodeList, is built at
 * construction and repointed after every successful mutation so that child queries see the new
 * state. Siblings are found through the parent wrapper's list.
 */
package Halcyon;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ProcessingInstruction;

public class XMLDOMProcessingInstruction
  extends XMLDOMNode
{

   public XMLDOMProcessingInstruction(XMLDOMNode parent, ProcessingInstruction node)
   {
      super(parent, node);
      procinstruction = null;
      data = null;
      procinstruction = node;
      this.parent = parent;
      // The child-list wrapper is created once here; mutating methods later refresh it rather than
      // replace it.
      XMLNodeList = new XMLDOMNodeList(this, procinstruction.getChildNodes());
   }

   /**
    * Delegates DOMException to an Error; the returned wrapper has this node as parent.
    */
   public XMLDOMNode appendChild(XMLDOMNode newchild)
   {
      try {
         if(procinstruction != null) {
            Document doc = procinstruction.getOwnerDocument();
            Node newNode = newchild.node;
            // DOM rejects nodes owned by another document, so a foreign node is deep-copied into
            // this document first and the copy is what gets appended.
            if(doc != newNode.getOwnerDocument())
               newNode = doc.importNode(newNode, true);
            Node retNode = procinstruction.appendChild(newNode);
            if(retNode != null) {
               // Refresh the cached child list so getfirstChild, getlastChild and hasChildNodes
               // reflect the append.
               XMLNodeList.setNodeList(this, procinstruction.getChildNodes());
               return DOMNodeType.getNodeObject(this, retNode);
            }
         }
         return null;
      } catch(DOMException e) {
         throw new Error(e.toString());
      }
   }

   /**
    * The clone is detached, so its wrapper gets a null parent and its sibling getters return null.
    */
   public XMLDOMNode cloneNode(boolean deep)
   {
      Node retNode = null;
      if(procinstruction != null)
         retNode = procinstruction.cloneNode(deep);
      if(retNode != null)
         return DOMNodeType.getNodeObject(null, retNode);
      else
         return null;
   }

   /**
    * Reuses one cached map wrapper and repoints it at the current DOM map; a null DOM map returns
    * null and leaves the cache untouched.
    */
   public XMLDOMNamedNodeMap getattributes()
   {
      NamedNodeMap map = procinstruction.getAttributes();
      if(map == null)
         return null;
      if(attributes == null)
         attributes = new XMLDOMNamedNodeMap(map);
      else
         attributes.setNamedNodeMap(map);
      return attributes;
   }

   /**
    * Local part after the first colon, e.g. "a:b" gives "b"; a name without a colon is returned
    * whole, and a null name gives "".
    */
   public String getbaseName()
   {
      nodeName = getnodeName();
      if(nodeName != null) {
         int pos = nodeName.indexOf(":");
         if(pos != -1)
            baseName = nodeName.substring(pos + 1);
         else
            baseName = nodeName;
      } else {
         baseName = "";
      }
      return baseName;
   }

   public XMLDOMNodeList getchildNodes()
   {
      return XMLNodeList;
   }

   /**
    * A DOMException is swallowed and the previously cached data, possibly null, is returned.
    */
   public String getdata()
   {
      try {
         if(procinstruction != null)
            data = procinstruction.getData();
      }
      catch(DOMException domexception) { }
      return data;
   }

   public String getdataType()
   {
      return dataType;
   }

   public XMLDOMNode getdefinition()
   {
      return definition;
   }

   public XMLDOMNode getfirstChild()
   {
      return XMLNodeList.item(0L);
   }

   public XMLDOMNode getlastChild()
   {
      // Index is length minus one, e.g. three children gives item(2).
      return XMLNodeList.item(XMLNodeList.getlength() - 1L);
   }

   public String getnamespaceURI()
   {
      return DOMNodeType.getNamespaceURI(procinstruction);
   }

   public XMLDOMNode getnextSibling()
   {
      // Found in the parent's list, which contains this wrapper. A wrapper built with a null
      // parent has no sibling.
      if (parent == null)
         return null;
      // Position of this wrapper in the parent's list plus one, e.g. at index 2 the result is
      // item(3).
      int i = parent.XMLNodeList.indexOf(this) + 1;
      return parent.XMLNodeList.item(i);
   }

   public String getnodeName()
   {
      if(procinstruction != null)
         nodeName = procinstruction.getNodeName();
      return nodeName;
   }

   public long getnodeType()
   {
      if(procinstruction != null)
         nodeType = procinstruction.getNodeType();
      return nodeType;
   }

   public String getnodeTypeString()
   {
      // The long node type is narrowed to int for the name lookup in DOMNodeType.
      int type = (int)getnodeType();
   	return DOMNodeType.getTypeName(type);
   }

   /**
    * While an instruction is wrapped, the text content always replaces any value stored by
    * setnodeTypedValue.
    */
   public String getnodeTypedValue()
   {
      if(procinstruction != null)
         nodeTypedValue = gettext();
      return nodeTypedValue;
   }

   public String getnodeValue()
   {
      try {
         // The first read goes through getdata, which also fills the data cache; later reads use
         // getNodeValue, which for a processing instruction is its data under DOM.
         if(procinstruction != null)
            if(data == null)
               nodeValue = getdata();
            else
               nodeValue = procinstruction.getNodeValue();
      }
      catch(DOMException domexception) { }
      return nodeValue;
   }

   public DOMDocument getownerDocument()
   {
      return DOMNodeType.getXMLDocument();
   }

   public XMLDOMNode getparentNode()
   {
      return parent;
   }

   public boolean getparsed()
   {
      if(procinstruction != null)
         return true;
      else
         return false;
   }

   /**
    * Part before the first colon, e.g. "a:b" gives "a"; no colon or a null name gives "".
    */
   public String getprefix()
   {
      nodeName = getnodeName();
      if(nodeName != null) {
         int pos = nodeName.indexOf(":");
         if(pos != -1)
            prefix = nodeName.substring(0, pos);
         else
            prefix = "";
      } else {
         prefix = "";
      }
      return prefix;
   }

   public XMLDOMNode getpreviousSibling()
   {
      if (parent == null)
         return null;
      // Position of this wrapper in the parent's list minus one, e.g. at index 2 the result is
      // item(1).
      int i = parent.XMLNodeList.indexOf(this) - 1;
      return parent.XMLNodeList.item(i);
   }

   public boolean getspecified()
   {
      return true;
   }

   public String gettarget()
   {
      if(procinstruction != null)
         return procinstruction.getTarget();
      else
         return null;
   }

   public String gettext()
   {
      return DOMNodeType.getNodeText(procinstruction);
   }

   public String getxml()
   {
      return DOMNodeType.getNodeXML(procinstruction);
   }

   public boolean hasChildNodes()
   {
      if(XMLNodeList.getlength() > 0L)
         return true;
      else
         return false;
   }

   /**
    * refchild must be non-null because its node is read directly; foreign nodes are imported as in
    * appendChild.
    */
   public XMLDOMNode insertBefore(XMLDOMNode newchild, XMLDOMNode refchild)
   {
      try {
         if(procinstruction != null) {
            Document doc = procinstruction.getOwnerDocument();
            Node newNode = newchild.node;
            if(doc != newNode.getOwnerDocument())
               newNode = doc.importNode(newNode, true);
            Node retNode = procinstruction.insertBefore(newNode, refchild.node);
            if(retNode != null) {
               XMLNodeList.setNodeList(this, procinstruction.getChildNodes());
               return DOMNodeType.getNodeObject(this, retNode);
            }
         }
         return null;
      } catch(DOMException e) {
         throw new Error(e.toString());
      }
   }

   /**
    * The removed node is detached, so it is wrapped with a null parent; the child list is
    * refreshed only when removal succeeds.
    */
   public XMLDOMNode removeChild(XMLDOMNode oldchild)
   {
      try {
         Node retNode = null;
         Node tstNode = oldchild.node;
         if(procinstruction != null)
            retNode = procinstruction.removeChild(tstNode);
         if(retNode != null) {
            XMLNodeList.setNodeList(this, procinstruction.getChildNodes());
            return DOMNodeType.getNodeObject(null, retNode);
         }
         return null;
      } catch(DOMException e) {
         throw new Error(e.toString());
      }
   }

   /**
    * DOM returns the replaced old child, now detached, so it is wrapped with a null parent.
    */
   public XMLDOMNode replaceChild(XMLDOMNode newchild, XMLDOMNode oldchild)
   {
      try {
         Node retNode = null;
         Node tstNode1 = newchild.node;
         Node tstNode2 = oldchild.node;
         if(procinstruction != null)
            retNode = procinstruction.replaceChild(tstNode1, tstNode2);
         if(retNode != null) {
            XMLNodeList.setNodeList(this, procinstruction.getChildNodes());
            return DOMNodeType.getNodeObject(null, retNode);
         }
         return null;
      } catch(DOMException e) {
         throw new Error(e.toString());
      }
   }

   /**
    * Builds a new list wrapper on each call; it is separate from the cached XMLNodeList.
    */
   public XMLDOMNodeList selectNodes(String xPath)
   {
      NodeList list = DOMNodeType.selectNodes(procinstruction, xPath);
      return new XMLDOMNodeList(this, list);
   }

   public XMLDOMNode selectSingleNode(String nodePath)
   {
      Node node = DOMNodeType.selectSingleNode(procinstruction, nodePath);
      if(node != null)
         return DOMNodeType.getNodeObject(null, node);
      else
         return null;
   }

   /**
    * pi must be non-null, since its children are read at once to refresh the cached list.
    */
   public void setProcessingInstruction(ProcessingInstruction pi)
   {
      procinstruction = pi;
      XMLNodeList.setNodeList(this, procinstruction.getChildNodes());
   }

   /**
    * A DOMException, for example on a read-only node, is silently ignored; the data cache is not
    * touched, and getdata re-reads the value anyway.
    */
   public void setdata(String s)
   {
      try {
         procinstruction.setData(s);
      }
      catch(DOMException domexception) { }
   }

   /**
    * Stored only on the wrapper; nothing is written to the DOM node.
    */
   public void setdataType(String datatype)
   {
      dataType = datatype;
   }

   public void setnodeTypedValue(String value)
   {
      nodeTypedValue = value;
   }

   public void setnodeValue(String s)
   {
      try {
         if(procinstruction != null)
            procinstruction.setNodeValue(s);
      }
      catch(DOMException domexception) { }
   }

   public void settext(String text)
   {
      DOMNodeType.setNodeText(procinstruction, text);
   }

   /**
    * Delegates entirely to DOMNodeType with just the stylesheet wrapper and returns its string
    * result.
    */
   public String transformNode(XMLDOMNode stylesheet)
   {
      return DOMNodeType.transformNode(stylesheet);
   }

   public void transformNodeToObject(XMLDOMNode stylesheet, XMLDOMNode object)
   {
      DOMNodeType.transformNodeToObject(stylesheet, object);
   }

   /**
    * The wrapped DOM node; methods that check it for null return null or do nothing when it is
    * absent.
    */
   private ProcessingInstruction procinstruction;
   /**
    * Cache of the last successful getdata read; null means not read yet, which getnodeValue uses
    * to choose its path.
    */
   private String data;
}

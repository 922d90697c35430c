/*
 * Wraps a W3C DOM EntityReference behind the XMLDOMNode interface, with a wrapper list bound to
 * the reference's live child nodes from construction on. Mutating calls change the DOM node first
 * and then rebind that list. The name, type and value getters read the DOM node directly, caching
 * some results in fields. Text, XML, namespace lookup, query selection and transforms are handed
 * to static helpers in DOMNodeType.
 */
package Halcyon;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.EntityReference;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p>Description: EntityReference node interface.</p>
 */
public class XMLDOMEntityReference extends XMLDOMNode{
  /**
   * Set by the constructor and setEntityReference. getattributes, getspecified, removeChild and
   * replaceChild use it without a null check.
   */
  private EntityReference entityReference = null;

  /**
   * No text node is synthesized here: the list always wraps the reference's own DOM children, so a
   * reference with no children gives an empty list.
   */
  public XMLDOMEntityReference(XMLDOMNode parent, EntityReference nEntityReference){
    super(parent, nEntityReference);
    entityReference = nEntityReference;

    this.parent = parent;
    XMLNodeList = new XMLDOMNodeList(this, entityReference.getChildNodes());
  }



   //-----------------------------------
   // Method: appendChild()
   //-----------------------------------
   public XMLDOMNode appendChild(XMLDOMNode newChild) {
      // Deep-imports newChild's node first when it belongs to another document, since DOM rejects
      // such nodes. The result is wrapped with this as parent, or null is returned when no
      // reference is wrapped.
      Node node = null;
      Node appendChild;

      if(entityReference != null){
         Document doc1 = entityReference.getOwnerDocument();
         appendChild = newChild.node;
         Document doc2 = appendChild.getOwnerDocument();

         if((doc1) != (doc2)){
            appendChild = doc1.importNode(appendChild, true);
         }
         node = entityReference.appendChild(appendChild);

         if(node != null){
           // reset Child node list
           XMLNodeList.setNodeList(this, entityReference.getChildNodes());

           XMLDOMNode XMLNode = null;
           XMLNode = DOMNodeType.getNodeObject(this, node);

           return XMLNode;
        }
      }
      return null;
   }

  //-----------------------------------
  // Method: cloneNode()
  //-----------------------------------
   public XMLDOMNode cloneNode(boolean deep){
     // The DOM copy is wrapped with a null parent, so its sibling getters return null.
     Node node = null;

     if(entityReference != null){
        node = entityReference.cloneNode(deep);
     }

     if(node != null){
       return DOMNodeType.getNodeObject(null, node);
     }else{
       return null;
     }
   }

  //-----------------------------------
  // Method: getattributes()
  //-----------------------------------
   public XMLDOMNamedNodeMap getattributes(){
     // Keeps a single map wrapper and re-points it at the current DOM attribute map on each call,
     // so earlier results change too.
     if(attributes == null){
       attributes = new XMLDOMNamedNodeMap(entityReference.getAttributes());
     }else{
       // reset Attribute Map
       attributes.setNamedNodeMap(entityReference.getAttributes());
     }

     return attributes;
   }

  //-----------------------------------
  // Method: getbaseName()
  //-----------------------------------
  public String getbaseName(){
    // Takes the text after the first colon, so "ns:ref" gives "ref". A name without a colon is
    // returned whole, and a null name gives "". The value is cached in baseName.
    nodeName = getnodeName();

    if(nodeName != null){
      int colon = nodeName.indexOf(":");

      if(colon != -1){
        baseName = nodeName.substring( (colon+1) );
      }else{
        baseName = nodeName;
      }
    }else{
      baseName = "";
    }

    return baseName;
  }

  //-----------------------------------
  // Method: getchildNodes()
  //-----------------------------------
  public XMLDOMNodeList getchildNodes(){
    return XMLNodeList;
  }

  //-----------------------------------
  // Method: getdataType()
  //-----------------------------------
  public String getdataType(){
    return dataType;
  }

  //-----------------------------------
  // Method: getdefinition()
  //-----------------------------------
  public XMLDOMNode getdefinition(){
    return definition;
  }

  //-----------------------------------
  // Method: getfirstChild()
  //-----------------------------------
  public XMLDOMNode getfirstChild(){
    return XMLNodeList.item(0L);
  }

  //-----------------------------------
  // Method: getlastChild()
  //-----------------------------------
  public XMLDOMNode getlastChild(){
    // Reads the wrapper list as last rebound; with four children the last child is item(3).
    long len = XMLNodeList.getlength();
    return XMLNodeList.item( len-1 );
  }

  //-----------------------------------
  // Method: getnamespaceURI()
  //-----------------------------------
  public String getnamespaceURI(){
    return DOMNodeType.getNamespaceURI(entityReference);
  }

  //-----------------------------------
  // Method: getnextSibling()
  //-----------------------------------
  public XMLDOMNode getnextSibling(){
    // Without a parent there is no sibling. The index comes from the parent's wrapper list, which
    // reflects that list's last reset.
    if(parent == null){
      return null;
    }
    int index = parent.XMLNodeList.indexOf(this) + 1;
    return parent.XMLNodeList.item( index );
  }

  //-----------------------------------
  // Method: getnodeName()
  //-----------------------------------
  public String getnodeName(){
    // Reads the DOM name when a reference is wrapped; otherwise returns the last cached value.
    if(entityReference != null) nodeName = entityReference.getNodeName();
    return nodeName;
  }

  //-----------------------------------
  // Method: getnodeType()
  //-----------------------------------
  public long getnodeType(){
    if(entityReference != null) nodeType = entityReference.getNodeType();
    return nodeType;
  }

  //-----------------------------------
  // Method: getnodeTypeString()
  //-----------------------------------
  public String getnodeTypeString(){
    String nodeString = "";
    // Narrowed to int for the name lookup; DOM type codes are short constants and fit.
    int type = (int)getnodeType();

    nodeString = DOMNodeType.getTypeName(type);

    return nodeString;
  }

  //-----------------------------------
  // Method: getnodeTypedValue()
  //-----------------------------------
  public String getnodeTypedValue(){
    return nodeTypedValue;
  }

  //-----------------------------------
  // Method: getnodeValue()
  //-----------------------------------
  public String getnodeValue(){
    // Returns the DOM node value when a reference is wrapped and "" otherwise; the DOM value
    // itself may be null.
    if(entityReference != null){
      return entityReference.getNodeValue();
    }else{
      return "";
    }
  }

  //-----------------------------------
  // Method: getownerDocument()
  //-----------------------------------
  public DOMDocument getownerDocument(){
    // The document wrapper comes from DOMNodeType, not from the reference's own owner document.
    return DOMNodeType.getXMLDocument();
  }

  //-----------------------------------
  // Method: getparentNode()
  //-----------------------------------
  public XMLDOMNode getparentNode(){
    return parent;
  }

  //-----------------------------------
  // Method: getparsed()
  //-----------------------------------
  public boolean getparsed(){
    return true;
  }

  //-----------------------------------
  // Method: getprefix()
  //-----------------------------------
  public String getprefix(){
    // Takes the text before the first colon, so "ns:ref" gives "ns". No colon, or a null name,
    // yields "".
    nodeName = getnodeName();

    if(nodeName != null){
      int colon = nodeName.indexOf(":");

      if(colon != -1){
        prefix = nodeName.substring(0, colon);
      }else{
        // Set to String.empty
        prefix = "";
      }
    }else{
      prefix = "";
    }
    return prefix;
  }

  //-----------------------------------
  // Method: getpreviousSibling()
  //-----------------------------------
  public XMLDOMNode getpreviousSibling(){
    if(parent == null){
      return null;
    }
    // Uses the same lookup as getnextSibling, one step back: position 2 gives item(1).
    int index = parent.XMLNodeList.indexOf(this) - 1;
    return parent.XMLNodeList.item( index );
  }

  //-----------------------------------
  // Method: getspecified()
  //-----------------------------------
  public boolean getspecified(){
    boolean specified = true;

    // Any type other than an attribute leaves the result true.
    if(entityReference.getNodeType() == Node.ATTRIBUTE_NODE){
      specified = ((Attr)entityReference).getSpecified();
    }
    return specified;
  }

  //-----------------------------------
  // Method: gettext()
  //-----------------------------------
  public String gettext(){
    return DOMNodeType.getNodeText(entityReference);
  }

  //-----------------------------------
  // Method: getxml()
  //-----------------------------------
  public String getxml(){
    return DOMNodeType.getNodeXML(entityReference);
  }

  //-----------------------------------
  // Method: hasChildNodes()
  //-----------------------------------
  public boolean hasChildNodes(){
    // Counts the wrapper list, which matches the DOM children only as of its last rebind.
    if(XMLNodeList.getlength() > 0){
      return true;
    }else{
      return false;
    }
  }

  //-----------------------------------
  // Method: insertBefore()
  //-----------------------------------
  public XMLDOMNode insertBefore(XMLDOMNode newChild, XMLDOMNode refChild)
                throws DOMException{

    Node node = null;
    Node insertNode;
    XMLDOMNode nodeObject = null;

    // Imports a node from another document before inserting, as appendChild does.
    if(entityReference != null){
      Document doc1 = entityReference.getOwnerDocument();
      insertNode = newChild.node;
      Document doc2 = insertNode.getOwnerDocument();

      if(doc1 != doc2){
        insertNode = doc1.importNode(insertNode, true);
      }

      // refChild must be non-null, since its node field is read directly; the DOM then inserts
      // before that node.
      Node referenceNode = refChild.node;
      node = entityReference.insertBefore(insertNode, referenceNode);

      if(node != null){
        // reset Child node list
        XMLNodeList.setNodeList(this, entityReference.getChildNodes());

        nodeObject = DOMNodeType.getNodeObject(this, node);
        return nodeObject;
     }
    }
   return null;
  }

  //-----------------------------------
  // Method: removeChild()
  //-----------------------------------
  public XMLDOMNode removeChild(XMLDOMNode oldChild)
                 throws DOMException{
   Node nd = null;
   Node refNode = oldChild.node;

   // With no DOM children the removal is skipped and null is returned. Otherwise any DOMException
   // from the DOM call, such as for a node that is not a child, reaches the caller.
   if(entityReference.hasChildNodes()){
     nd = entityReference.removeChild(refNode);
   }

   if(nd != null){
     // reset Child node list
     XMLNodeList.setNodeList(this, entityReference.getChildNodes());

     XMLDOMNode XMLNode = null;
     // The detached node is wrapped with a null parent.
     XMLNode = DOMNodeType.getNodeObject(null, nd);

     return XMLNode;
   }else{
     return null;
   }
  }


  //-----------------------------------
  // Method: replaceChild()
  //-----------------------------------
   public XMLDOMNode replaceChild(XMLDOMNode newChild, XMLDOMNode oldChild)
                 throws DOMException{
     Node node = null;

     // Both nodes go to the DOM as given, without the import step used by appendChild and
     // insertBefore. DOM returns the replaced node, which is wrapped detached with a null parent.
     if(entityReference.hasChildNodes()){
       node = entityReference.replaceChild(newChild.node, oldChild.node);
     }

     if(node != null){
       // reset Child node list
       XMLNodeList.setNodeList(this, entityReference.getChildNodes());

       XMLDOMNode XMLNode = null;
       XMLNode = DOMNodeType.getNodeObject(null, node);

       return XMLNode;
     }
     return null;
   }


   /**
    * Runs the query from the reference through DOMNodeType and wraps the matches in a new list
    * owned by this wrapper.
    */
   public XMLDOMNodeList selectNodes(String query){
     Node node = null;
     node = entityReference;

     NodeList nl = DOMNodeType.selectNodes(node, query);

     return new XMLDOMNodeList(this, nl);
   }


   public XMLDOMNode selectSingleNode(String query){
     Node node = null;
     node = entityReference;

     // A match, when found, is wrapped with a null parent.
     node = DOMNodeType.selectSingleNode(node, query);

     if(node != null){
       return DOMNodeType.getNodeObject(null, node);
     }else{
       return null;
     }
   }

   public void setEntityReference(EntityReference nEntityReference){
     // Rebinds the existing child list to the new reference's children; nEntityReference must be
     // non-null.
     entityReference = nEntityReference;
     XMLNodeList.setNodeList(this, entityReference.getChildNodes());
   }


   //-----------------------------------
   // Method: setdataType()
   //-----------------------------------
   public void setdataType(String value){
     // dataType and nodeTypedValue are stored only on the wrapper; the DOM node never sees them.
     dataType = value;
   }

   //-----------------------------------
   // Method: setnodeTypedValue()
   //-----------------------------------
   public void setnodeTypedValue(String value){
     nodeTypedValue = value;
   }

   //-----------------------------------
   // Method: setnodeValue()
   //-----------------------------------
   public void setnodeValue(String value){
     // Ignored when no reference is wrapped; otherwise forwarded unchanged to the DOM node.
     if(entityReference != null) entityReference.setNodeValue(value);
   }

   //-----------------------------------
   // Method: settext()
   //-----------------------------------
   public void settext(String value){
     DOMNodeType.setNodeText(entityReference, value);
   }

   public java.lang.String transformNode(XMLDOMNode stylesheet){
     // Only the stylesheet is passed to the helper; this reference is not part of the call.
     return DOMNodeType.transformNode(stylesheet);
   }


   public void transformNodeToObject(XMLDOMNode stylesheet, XMLDOMNode outputObject){
     DOMNodeType.transformNodeToObject(stylesheet, outputObject);
   }
}

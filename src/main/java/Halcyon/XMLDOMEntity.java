/*
 * Wraps a W3C DOM Entity so callers can use it through the XMLDOMNode interface, and keeps a
 * wrapper list of its children beside the DOM node. The constructor builds that list. Each
 * mutating call (appendChild, insertBefore, removeChild, replaceChild) changes the DOM node first
 * and then rebinds the list to the entity's current children, so the list is current only after
 * such a call or setEntity. The name, type and ID getters read the live DOM node and cache the
 * result in fields. Text, XML, namespace lookup, query selection and transforms are handed to
 * static helpers in DOMNodeType.
 */
package Halcyon;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Entity;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * <p>Description: Entity node interface.</p>
 */
public class XMLDOMEntity extends XMLDOMNode{
  /**
   * getattributes, getspecified, removeChild and replaceChild use this without a null check, so it
   * must be set before they run.
   */
  private Entity entity = null;
  /**
   * notationName, publicId and systemId each start empty. A getter overwrites its field with the
   * DOM value, which DOM allows to be null, whenever an entity is wrapped.
   */
  private String notationName = "";
  private String publicId = "";
  private String systemId = "";
  /**
   * Set only by the constructor, and only when the entity has no children; it is the document that
   * creates the fallback text node.
   */
  private Document document;

  /**
   * With DOM children, the list wraps the entity's live NodeList. Without them, the list holds at
   * most one text wrapper built from the entity's node value: a value "abc" gives a list of length
   * 1 holding a Text "abc". That text node is created in the owner document but never appended to
   * the entity, so it exists only in the wrapper list.
   */
  public XMLDOMEntity(XMLDOMNode parent, Entity nEntity){
    super(parent, nEntity);

    entity = nEntity;

    this.parent = parent;

    if(entity.hasChildNodes() == false){
      document = entity.getOwnerDocument();

      XMLNodeList = new XMLDOMNodeList();
      String nodeValue = entity.getNodeValue();

      // A null node value leaves the list empty, so hasChildNodes then reports false.
      if(nodeValue != null){
        Text text = document.createTextNode(nodeValue);
        XMLDOMText XMLDOMTextNode = new XMLDOMText(this, text);

        XMLNodeList.addChild(XMLDOMTextNode);
      }
    }else{
      XMLNodeList = new XMLDOMNodeList(this, entity.getChildNodes());
    }
  }



   //-----------------------------------
   // Method: appendChild()
   //-----------------------------------
   public XMLDOMNode appendChild(XMLDOMNode newChild) {
      // Returns a new wrapper for the node the DOM reports as appended, with this wrapper as its
      // parent. It returns null when no entity is wrapped, and it does not catch DOMExceptions
      // from the append.
      Node node = null;
      Node appendChild;

      if(entity != null){
         Document doc1 = entity.getOwnerDocument();
         appendChild = newChild.node;
         Document doc2 = appendChild.getOwnerDocument();

         // DOM rejects a node owned by another document, so a foreign node is first deep-imported
         // into the entity's document. The caller's node stays untouched, and the result refers to
         // the copy.
         if((doc1) != (doc2)){
            appendChild = doc1.importNode(appendChild, true);
         }
         node = entity.appendChild(appendChild);

         if(node != null){
           // reset Child node list
           XMLNodeList.setNodeList(this, entity.getChildNodes());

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
     // The copy is wrapped with a null parent, so its sibling getters return null.
     Node node = null;

     if(entity != null){
        node = entity.cloneNode(deep);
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
     // One map wrapper is created on the first call and re-pointed at the entity's current
     // attribute map on later calls, so a map returned earlier changes along with it.
     if(attributes == null){
       attributes = new XMLDOMNamedNodeMap(entity.getAttributes());
     }else{
       // reset Attribute Map
       attributes.setNamedNodeMap(entity.getAttributes());
     }

     return attributes;
   }

  //-----------------------------------
  // Method: getbaseName()
  //-----------------------------------
  public String getbaseName(){
    // Takes the text after the first colon of the node name, so "ns:item" gives "item". A name
    // with no colon is returned whole, and a null name gives "". The result is also cached in
    // baseName.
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
    // Returns the list object itself, so holders see later rebinds made by the mutating methods.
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
    // Reads the wrapper list as last rebound, not the DOM; with three children this asks for
    // item(2).
    long len = XMLNodeList.getlength();
    return XMLNodeList.item( len-1 );
  }

  //-----------------------------------
  // Method: getnamespaceURI()
  //-----------------------------------
  public String getnamespaceURI(){
    return DOMNodeType.getNamespaceURI(entity);
  }

  //-----------------------------------
  // Method: getnextSibling()
  //-----------------------------------
  public XMLDOMNode getnextSibling(){
    // Without a parent there is no sibling. The position comes from the parent's wrapper list, so
    // it is only as current as that list's last reset.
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
    // Refreshes the cached name from the DOM when an entity is wrapped; otherwise the last cached
    // value is returned.
    if(entity != null) nodeName = entity.getNodeName();
    return nodeName;
  }

  //-----------------------------------
  // Method: getnodeType()
  //-----------------------------------
  public long getnodeType(){
    if(entity != null) nodeType = entity.getNodeType();
    return nodeType;
  }

  //-----------------------------------
  // Method: getnodeTypeString()
  //-----------------------------------
  public String getnodeTypeString(){
    String nodeString = "";
    // Narrowed to int for the name lookup. DOM type codes are short constants, so nothing is lost.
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
    // Always null, whatever the entity holds, even though setnodeValue forwards to the DOM node.
    return null;
  }

  //-----------------------------------
  // Method: getnotationName()
  //-----------------------------------
  public String getnotationName(){
    if(entity != null) notationName = entity.getNotationName();
    return notationName;
  }

  //-----------------------------------
  // Method: getownerDocument()
  //-----------------------------------
  public DOMDocument getownerDocument(){
    // The document wrapper comes from DOMNodeType, not from the entity's own owner document.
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
    // Mirrors getbaseName by taking the text before the first colon, so "ns:item" gives "ns". No
    // colon, or a null name, gives "".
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
    // Uses the same parent-list lookup as getnextSibling, one step back: position 2 gives item(1).
    int index = parent.XMLNodeList.indexOf(this) - 1;
    return parent.XMLNodeList.item( index );
  }

  //-----------------------------------
  // Method: getpublicId()
  //-----------------------------------
  public String getpublicId(){
    if(entity != null){
      // A null from the DOM replaces the cached empty string.
      publicId = entity.getPublicId();
    }

    return publicId;
  }

  //-----------------------------------
  // Method: getspecified()
  //-----------------------------------
  public boolean getspecified(){
    boolean specified = true;

    // For any node other than an attribute the result stays true.
    if(entity.getNodeType() == Node.ATTRIBUTE_NODE){
      specified = ((Attr)entity).getSpecified();
    }

    return specified;
  }

  //-----------------------------------
  // Method: getsystemId()
  //-----------------------------------
  public String getsystemId(){
    if(entity != null) systemId = entity.getSystemId();
    return systemId;
  }

  //-----------------------------------
  // Method: gettext()
  //-----------------------------------
  public String gettext(){
    // Text and markup are built by DOMNodeType from the live entity, not from the wrapper list.
    return DOMNodeType.getNodeText(entity);
  }

  //-----------------------------------
  // Method: getxml()
  //-----------------------------------
  public String getxml(){
    return DOMNodeType.getNodeXML(entity);
  }

  //-----------------------------------
  // Method: hasChildNodes()
  //-----------------------------------
  public boolean hasChildNodes(){
    // Counts the wrapper list, so the constructor's detached text node makes this true even though
    // the DOM entity has no children.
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

    // Uses the same import rule as appendChild, and the resulting wrapper gets this as its parent.
    Node node = null;
    Node insertNode;
    XMLDOMNode nodeObject = null;

    if(entity != null){
      Document doc1 = entity.getOwnerDocument();
      insertNode = newChild.node;
      Document doc2 = insertNode.getOwnerDocument();

      if(doc1 != doc2){
        insertNode = doc1.importNode(insertNode, true);
      }

     // A null refChild appends at the end.
     Node referenceNode = refChild == null ? null : refChild.node;
     node = entity.insertBefore(insertNode, referenceNode);

      if(node != null){
        // reset Child node list
        XMLNodeList.setNodeList(this, entity.getChildNodes());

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
   Node node = null;
   Node refNode = oldChild.node;

   // With no DOM children the call is skipped and null is returned. Otherwise a node that is not a
   // child makes the DOM throw, and that exception reaches the caller.
   if(entity.hasChildNodes()){
     node = entity.removeChild(refNode);
   }

   if(node != null){
     // reset Child node list
     XMLNodeList.setNodeList(this, entity.getChildNodes());

     XMLDOMNode XMLNode = null;
     // The removed node is wrapped with a null parent because it no longer belongs to this entity.
     XMLNode = DOMNodeType.getNodeObject(null, node);

     return XMLNode;
   }
   return null;
  }


  //-----------------------------------
  // Method: replaceChild()
  //-----------------------------------
   public XMLDOMNode replaceChild(XMLDOMNode newChild, XMLDOMNode oldChild)
                 throws DOMException{
     Node node = null;
     Node replaceNode = newChild.node;
     // The import runs before the child check, so a foreign newChild is copied even when the
     // entity has no children and the method then returns null.
     Document doc = entity.getOwnerDocument();

     // As in appendChild, a node owned by another document is deep-copied first.
     if(doc != replaceNode.getOwnerDocument()){
       replaceNode = doc.importNode(replaceNode, true);
     }
     if(entity.hasChildNodes()){
       node = entity.replaceChild(replaceNode, oldChild.node);
     }

     if(node != null){
       // reset Child node list
       XMLNodeList.setNodeList(this, entity.getChildNodes());

       XMLDOMNode XMLNode = null;
       // DOM returns the replaced node, so the result wraps oldChild's node, now detached, with a
       // null parent.
       XMLNode = DOMNodeType.getNodeObject(null, node);

       return XMLNode;
     }
     return null;
   }


   public XMLDOMNodeList selectNodes(String query){
     // Runs the query from the entity through DOMNodeType and wraps the whole result in a new list
     // owned by this wrapper.
     Node node = null;
     node = entity;

     NodeList nl = DOMNodeType.selectNodes(node, query);

     return new XMLDOMNodeList(this, nl);
   }


   public XMLDOMNode selectSingleNode(String query){
     Node node = null;
     node = entity;

     // Unlike selectNodes, the single match is wrapped with a null parent.
     node = DOMNodeType.selectSingleNode(node, query);

     if(node != null){
       return DOMNodeType.getNodeObject(null, node);
     }else{
       return null;
     }
   }


   public void setEntity(Entity nEntity){
     // Rebinds the existing list to the new entity's children; unlike the constructor, no text
     // fallback is built. nEntity must be non-null.
     entity = nEntity;
     XMLNodeList.setNodeList(this, entity.getChildNodes());
   }


   //-----------------------------------
   // Method: setdataType()
   //-----------------------------------
   public void setdataType(String value){
     // dataType and nodeTypedValue live only on the wrapper and are never written to the DOM.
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
     // Does nothing when no entity is wrapped.
     if(entity != null) entity.setNodeValue(value);
   }

   //-----------------------------------
   // Method: settext()
   //-----------------------------------
   public void settext(String value){
     DOMNodeType.setNodeText(entity, value);
   }


   public java.lang.String transformNode(XMLDOMNode stylesheet){
     // Only the stylesheet is passed to the helper; this entity is not part of the call.
     return DOMNodeType.transformNode(stylesheet);
   }


   public void transformNodeToObject(XMLDOMNode stylesheet, XMLDOMNode outputObject){
     DOMNodeType.transformNodeToObject(stylesheet, outputObject);
   }
}

/*
 * Supplies JavaBeans introspection data for XMLDOMAttribute: 24 property descriptors and 10 method
 * descriptors, built anew on every call to getPropertyDescriptors or getMethodDescriptors. Classes
 * are resolved by name through loadClass and cached in static fields, so repeated uses skip the
 * lookup. Each descriptor is stored at the index its constant names. Any reflective failure
 * becomes an Error, so a renamed or re-typed accessor in XMLDOMAttribute fails when a tool first
 * introspects the bean.
 */
package Halcyon;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class XMLDOMAttributeBeanInfo extends SimpleBeanInfo {
  
  /**
   * Static initializers run in textual order, so the cache field below is still null here and the
   * class is loaded now; that field has no initializer of its own, so the stored value is not
   * reset later.
   */
  private static final Class beanClass = XMLDOMAttributeBeanInfo.cachedXMLDOMAttributeClass != null ? XMLDOMAttributeBeanInfo.cachedXMLDOMAttributeClass : (XMLDOMAttributeBeanInfo.cachedXMLDOMAttributeClass = XMLDOMAttributeBeanInfo.loadClass ("Halcyon.XMLDOMAttribute"));
  /**Cache of Class.forName("Halcyon.XMLDOMAttribute")*/
  static Class cachedXMLDOMAttributeClass;
  
  // Method identifiers
  private static final int METHOD_appendChild0 = 0;
  /**
   * Each method identifier is an index into the ten-slot array built by getMdescriptor, so the
   * values must run from 0 to 9 without gaps.
   */
  private static final int METHOD_cloneNode1 = 1;
  private static final int METHOD_hasChildNodes2 = 2;
  private static final int METHOD_insertBefore3 = 3;
  private static final int METHOD_removeChild4 = 4;
  private static final int METHOD_replaceChild5 = 5;
  private static final int METHOD_selectNodes6 = 6;
  private static final int METHOD_selectSingleNode7 = 7;
  private static final int METHOD_transformNode8 = 8;
  private static final int METHOD_transformNodeToObject9 = 9;
  
  // Property identifiers
  private static final int PROPERTY_attributes = 0;
  /**
   * Property identifiers index the 24-slot array in getPdescriptor; adding one without enlarging
   * that array makes the store throw ArrayIndexOutOfBoundsException.
   */
  private static final int PROPERTY_childNodes = 1;
  private static final int PROPERTY_firstChild = 2;
  private static final int PROPERTY_lastChild = 3;
  private static final int PROPERTY_name = 4;
  private static final int PROPERTY_nextSibling = 5;
  private static final int PROPERTY_nodeName = 6;
  private static final int PROPERTY_nodeType = 7;
  private static final int PROPERTY_nodeValue = 8;
  private static final int PROPERTY_ownerDocument = 9;
  private static final int PROPERTY_parentNode = 10;
  private static final int PROPERTY_previousSibling = 11;
  private static final int PROPERTY_specified = 12;
  private static final int PROPERTY_text = 13;
  private static final int PROPERTY_value = 14;
  private static final int PROPERTY_dataType = 15;
  private static final int PROPERTY_namespaceURI = 16;
  private static final int PROPERTY_definition = 17;
  private static final int PROPERTY_nodeTypedValue = 18;
  private static final int PROPERTY_nodeTypeString = 19;
  private static final int PROPERTY_prefix = 20;
  private static final int PROPERTY_parsed = 21;
  private static final int PROPERTY_baseName = 22;
  private static final int PROPERTY_xml = 23;
  
  /**
   * Each descriptor pairs a property name with its getter and, only for text, value, dataType and
   * nodeTypedValue, a setter; a null setter name makes the property read-only. PropertyDescriptor
   * looks the named methods up on beanClass at construction, so a missing method or a getter and
   * setter whose types disagree raise IntrospectionException, rethrown as an Error carrying the
   * exception's string form.
   */
  private static PropertyDescriptor[] getPdescriptor () {
    PropertyDescriptor[] properties = new PropertyDescriptor[24];
    try {
      // Each assignment uses its own index constant, so the order of these lines does not affect
      // where a descriptor lands.
      properties[PROPERTY_attributes] = new PropertyDescriptor ("attributes", beanClass, "getAttributes", null);
      properties[PROPERTY_childNodes] = new PropertyDescriptor ("childNodes", beanClass, "getChildNodes", null);
      properties[PROPERTY_firstChild] = new PropertyDescriptor ("firstChild", beanClass, "getFirstChild", null);
      properties[PROPERTY_lastChild] = new PropertyDescriptor ("lastChild", beanClass, "getLastChild", null);
      properties[PROPERTY_name] = new PropertyDescriptor ("name", beanClass, "getName", null);
      properties[PROPERTY_nextSibling] = new PropertyDescriptor ("nextSibling", beanClass, "getNextSibling", null);
      properties[PROPERTY_nodeName] = new PropertyDescriptor ("nodeName", beanClass, "getNodeName", null);
      properties[PROPERTY_nodeType] = new PropertyDescriptor ("nodeType", beanClass, "getNodeType", null);
      properties[PROPERTY_nodeValue] = new PropertyDescriptor ("nodeValue", beanClass, "getNodeValue", null);
      properties[PROPERTY_ownerDocument] = new PropertyDescriptor ("ownerDocument", beanClass, "getOwnerDocument", null);
      properties[PROPERTY_parentNode] = new PropertyDescriptor ("parentNode", beanClass, "getParentNode", null);
      properties[PROPERTY_previousSibling] = new PropertyDescriptor ("previousSibling", beanClass, "getPreviousSibling", null);
      properties[PROPERTY_specified] = new PropertyDescriptor ("specified", beanClass, "getSpecified", null);
      properties[PROPERTY_text] = new PropertyDescriptor ("text", beanClass, "getText", "setText");
      properties[PROPERTY_value] = new PropertyDescriptor ("value", beanClass, "getValue", "setValue");
      properties[PROPERTY_dataType] = new PropertyDescriptor ("dataType", beanClass, "getDataType", "setDataType");
      properties[PROPERTY_namespaceURI] = new PropertyDescriptor ("namespaceURI", beanClass, "getNamespaceURI", null);
      properties[PROPERTY_definition] = new PropertyDescriptor ("definition", beanClass, "getDefinition", null);
      properties[PROPERTY_nodeTypedValue] = new PropertyDescriptor ("nodeTypedValue", beanClass, "getNodeTypedValue", "setNodeTypedValue");
      properties[PROPERTY_nodeTypeString] = new PropertyDescriptor ("nodeTypeString", beanClass, "getNodeTypeString", null);
      properties[PROPERTY_prefix] = new PropertyDescriptor ("prefix", beanClass, "getPrefix", null);
      properties[PROPERTY_parsed] = new PropertyDescriptor ("parsed", beanClass, "getParsed", null);
      properties[PROPERTY_baseName] = new PropertyDescriptor ("baseName", beanClass, "getBaseName", null);
      properties[PROPERTY_xml] = new PropertyDescriptor ("xml", beanClass, "getXml", null);
    }
    catch (IntrospectionException e) {
      throw new Error (e.toString ());
    }
    
    return properties;
  }
  
  /**
   * Parameter arrays are shared by methods with the same signature: params0 for hasChildNodes,
   * params1 (one XMLDOMNode) for appendChild, removeChild and transformNode, params2 (two
   * XMLDOMNode) for insertBefore, replaceChild and transformNodeToObject, params3 for cloneNode,
   * and params4 (one String) for selectNodes and selectSingleNode. getMethod finds only public
   * methods, inherited ones included, whose parameter types match exactly.
   */
  private static MethodDescriptor[] getMdescriptor () {
    MethodDescriptor[] methods = new MethodDescriptor[10];
    
    Class[] params0 = {};
    // The conditional yields the cached XMLDOMNode class, or loads it and stores it in the cache
    // as a side effect.
    Class[] params1 = {XMLDOMAttributeBeanInfo.cachedXMLDOMNodeClass != null ? XMLDOMAttributeBeanInfo.cachedXMLDOMNodeClass : (XMLDOMAttributeBeanInfo.cachedXMLDOMNodeClass = XMLDOMAttributeBeanInfo.loadClass ("Halcyon.XMLDOMNode"))};
    // Elements are evaluated left to right, so if the cache is empty the first element loads and
    // caches the class and the second reads it back.
    Class[] params2 = {XMLDOMAttributeBeanInfo.cachedXMLDOMNodeClass != null ? XMLDOMAttributeBeanInfo.cachedXMLDOMNodeClass : (XMLDOMAttributeBeanInfo.cachedXMLDOMNodeClass = XMLDOMAttributeBeanInfo.loadClass ("Halcyon.XMLDOMNode")), XMLDOMAttributeBeanInfo.cachedXMLDOMNodeClass != null ? XMLDOMAttributeBeanInfo.cachedXMLDOMNodeClass : (XMLDOMAttributeBeanInfo.cachedXMLDOMNodeClass = XMLDOMAttributeBeanInfo.loadClass ("Halcyon.XMLDOMNode"))};
    Class[] params3 = {boolean.class};
    Class[] params4 = {XMLDOMAttributeBeanInfo.cachedStringClass != null ? XMLDOMAttributeBeanInfo.cachedStringClass : (XMLDOMAttributeBeanInfo.cachedStringClass = XMLDOMAttributeBeanInfo.loadClass ("java.lang.String"))};
    Class[] params5 = {int.class, int.class};
    Class[] params6 = {int.class, int.class, XMLDOMAttributeBeanInfo.cachedStringClass != null ? XMLDOMAttributeBeanInfo.cachedStringClass : (XMLDOMAttributeBeanInfo.cachedStringClass = XMLDOMAttributeBeanInfo.loadClass ("java.lang.String"))};
    Class[] params7 = {int.class};
    Class[] params8 = {int.class, XMLDOMAttributeBeanInfo.cachedStringClass != null ? XMLDOMAttributeBeanInfo.cachedStringClass : (XMLDOMAttributeBeanInfo.cachedStringClass = XMLDOMAttributeBeanInfo.loadClass ("java.lang.String"))};
    try {
      methods[METHOD_appendChild0] = new MethodDescriptor (beanClass.getMethod ("appendChild", params1));

      methods[METHOD_cloneNode1] = new MethodDescriptor (beanClass.getMethod ("cloneNode", params3));

      methods[METHOD_hasChildNodes2] = new MethodDescriptor (beanClass.getMethod ("hasChildNodes", params0));

      methods[METHOD_insertBefore3] = new MethodDescriptor (beanClass.getMethod ("insertBefore", params2));

      methods[METHOD_removeChild4] = new MethodDescriptor (beanClass.getMethod ("removeChild", params1));

      methods[METHOD_replaceChild5] = new MethodDescriptor (beanClass.getMethod ("replaceChild", params2));

      methods[METHOD_selectNodes6] = new MethodDescriptor (beanClass.getMethod ("selectNodes", params4));

      methods[METHOD_selectSingleNode7] = new MethodDescriptor (beanClass.getMethod ("selectSingleNode", params4));

      methods[METHOD_transformNode8] = new MethodDescriptor (beanClass.getMethod ("transformNode", params1));

      methods[METHOD_transformNodeToObject9] = new MethodDescriptor (beanClass.getMethod ("transformNodeToObject", params2));
    }
    catch (NoSuchMethodException e) {
      // One missing method aborts building the whole array, and the lookup failure surfaces as an
      // Error.
      throw new Error (e.toString ());
    }
    
    return methods;
  }
  
  /**
   * A new descriptor for XMLDOMAttribute on every call, with no customizer class.
   */
  public BeanDescriptor getBeanDescriptor () {
    return new BeanDescriptor(beanClass);
  }
  
  public PropertyDescriptor[] getPropertyDescriptors () {
    return getPdescriptor ();
  }
  
  public MethodDescriptor[] getMethodDescriptors () {
    return getMdescriptor ();
  }
  
  /**
   * Class.forName with one argument uses this class's loader and initializes the class; a missing
   * class becomes NoClassDefFoundError with the original message, so callers handle no checked
   * exception.
   */
  static Class loadClass (String name) {
    try {
      return java.lang.Class.forName (name);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError (e.getMessage ());
    }
  }
  
  /**Cache of Class.forName("Halcyon.XMLDOMNode")*/
  static Class cachedXMLDOMNodeClass;
  /**Cache of Class.forName("java.lang.String")*/
  static Class cachedStringClass;
  
}

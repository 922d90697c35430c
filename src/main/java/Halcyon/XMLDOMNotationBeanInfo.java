/*
 * Supplies java.beans introspection metadata for the Halcyon.XMLDOMNotation class, listing the
 * public methods and the properties that bean tools should see in place of reflection-based
 * defaults. Class objects are loaded by name through loadClass and cached in static fields, and
 * beanClass is resolved once when this class is initialized. Each getter builds a fresh descriptor
 * array on every call by looking up names on beanClass. A name that cannot be found prints its
 * stack trace and is rethrown as an Error, so a caller gets either the complete array or nothing.
 */
package Halcyon;

import java.beans.IntrospectionException;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;

public class XMLDOMNotationBeanInfo
  extends SimpleBeanInfo
{

   /**
    * Resolves ten public methods by name and exact parameter types; getMethod also finds public
    * methods inherited from a superclass, so these may be declared on XMLDOMNode rather than on
    * XMLDOMNotation itself.
    */
   public MethodDescriptor[] getMethodDescriptors()
   {
      try {
         Class params[], params1[];
         params = new Class[1];
         // Loads and caches XMLDOMNode on first use; later lookups in this method reuse the cached
         // Class instead of calling Class.forName again.
         params[0] = xmlDOMNodeClass != null? xmlDOMNodeClass : (xmlDOMNodeClass = loadClass("Halcyon.XMLDOMNode"));
         params1 = new Class[1];
         params1[0] = Boolean.TYPE;
         // Two-argument signature (XMLDOMNode, XMLDOMNode), shared by insertBefore, replaceChild
         // and transformNodeToObject.
         Class params2[] =  {
          xmlDOMNodeClass != null? xmlDOMNodeClass : (xmlDOMNodeClass = loadClass("Halcyon.XMLDOMNode")), xmlDOMNodeClass != null? xmlDOMNodeClass : (xmlDOMNodeClass = loadClass("Halcyon.XMLDOMNode")) };
         Class params3[] =  {
          stringClass != null? stringClass : (stringClass = loadClass("java.lang.String")) };
         Class paramnone[];
         // An empty array selects the no-argument overload, here hasChildNodes().
         paramnone = new Class[0];
         Method returnVoid, returnVoid2, returnBoolean, returnVoid3, returnVoid4, returnVoid5, returnVoid6, returnVoid7, returnVoid8, returnVoid9;
         returnVoid = beanClass.getMethod("appendChild", params);
         returnVoid2 = beanClass.getMethod("cloneNode", params1);
         returnBoolean = beanClass.getMethod("hasChildNodes", paramnone);
         returnVoid3 = beanClass.getMethod("insertBefore", params2);
         returnVoid4 = beanClass.getMethod("removeChild", params);
         returnVoid5 = beanClass.getMethod("replaceChild", params2);
         returnVoid6 = beanClass.getMethod("selectNodes", params3);
         returnVoid7 = beanClass.getMethod("selectSingleNode", params3);
         returnVoid8 = beanClass.getMethod("transformNode", params);
         returnVoid9 = beanClass.getMethod("transformNodeToObject", params2);
         // The descriptors keep the same order as the lookups above.
         MethodDescriptor pd[] =  {
          new MethodDescriptor(returnVoid), new MethodDescriptor(returnVoid2), new MethodDescriptor(returnBoolean), new MethodDescriptor(returnVoid3), new MethodDescriptor(returnVoid4), new MethodDescriptor(returnVoid5), new MethodDescriptor(returnVoid6), new MethodDescriptor(returnVoid7), new MethodDescriptor(returnVoid8), new MethodDescriptor(returnVoid9) };
         return pd;
      } catch(NoSuchMethodException e) {
         // A missing or renamed method is turned into an unchecked Error, so introspection fails
         // loudly instead of quietly dropping the method.
         e.printStackTrace();
         throw new Error(e.toString());
      }
   }

   public PropertyDescriptor[] getPropertyDescriptors()
   {
      try {
         // A null write-method name makes the property read-only; only dataType, nodeTypedValue,
         // nodeValue and text are given setters. Accessor names are lowercase after get/set and
         // are passed explicitly because they do not follow the usual capitalized bean naming.
         PropertyDescriptor attributes = new PropertyDescriptor("attributes", beanClass, "getattributes", null);
         PropertyDescriptor baseName = new PropertyDescriptor("baseName", beanClass, "getbaseName", null);
         PropertyDescriptor childNodes = new PropertyDescriptor("childNodes", beanClass, "getchildNodes", null);
         PropertyDescriptor dataType = new PropertyDescriptor("dataType", beanClass, "getdataType", "setdataType");
         PropertyDescriptor definition = new PropertyDescriptor("definition", beanClass, "getdefinition", null);
         PropertyDescriptor firstChild = new PropertyDescriptor("firstChild", beanClass, "getfirstChild", null);
         PropertyDescriptor lastChild = new PropertyDescriptor("lastChild", beanClass, "getlastChild", null);
         PropertyDescriptor namespaceURI = new PropertyDescriptor("namespaceURI", beanClass, "getnamespaceURI", null);
         PropertyDescriptor nextSibling = new PropertyDescriptor("nextSibling", beanClass, "getnextSibling", null);
         PropertyDescriptor nodeName = new PropertyDescriptor("nodeName", beanClass, "getnodeName", null);
         PropertyDescriptor nodeType = new PropertyDescriptor("nodeType", beanClass, "getnodeType", null);
         PropertyDescriptor nodeTypedValue = new PropertyDescriptor("nodeTypedValue", beanClass, "getnodeTypedValue", "setnodeTypedValue");
         PropertyDescriptor nodeTypeString = new PropertyDescriptor("nodeTypeString", beanClass, "getnodeTypeString", null);
         PropertyDescriptor nodeValue = new PropertyDescriptor("nodeValue", beanClass, "getnodeValue", "setnodeValue");
         PropertyDescriptor ownerDocument = new PropertyDescriptor("ownerDocument", beanClass, "getownerDocument", null);
         PropertyDescriptor parentNode = new PropertyDescriptor("parentNode", beanClass, "getparentNode", null);
         PropertyDescriptor parsed = new PropertyDescriptor("parsed", beanClass, "getparsed", null);
         PropertyDescriptor prefix = new PropertyDescriptor("prefix", beanClass, "getprefix", null);
         PropertyDescriptor previousSibling = new PropertyDescriptor("previousSibling", beanClass, "getpreviousSibling", null);
         PropertyDescriptor publicId = new PropertyDescriptor("publicId", beanClass, "getpublicId", null);
         PropertyDescriptor specified = new PropertyDescriptor("specified", beanClass, "getspecified", null);
         PropertyDescriptor systemId = new PropertyDescriptor("systemId", beanClass, "getsystemId", null);
         PropertyDescriptor xml = new PropertyDescriptor("xml", beanClass, "getxml", null);
         PropertyDescriptor text = new PropertyDescriptor("text", beanClass, "gettext", "settext");
         // Twenty-four properties in declaration order; any missing accessor makes its
         // PropertyDescriptor constructor throw IntrospectionException, and then none of them are
         // returned.
         PropertyDescriptor rv[] =  {
          attributes, baseName, childNodes, dataType, definition, firstChild, lastChild, namespaceURI, nextSibling,  nodeName, nodeType, nodeTypedValue, nodeTypeString, nodeValue, ownerDocument,  parentNode, parsed, prefix, previousSibling, publicId,  specified, systemId, xml, text };
         return rv;
      } catch(IntrospectionException e) {
         e.printStackTrace();
         throw new Error(e.toString());
      }
   }

   /**
    * Converts the checked ClassNotFoundException into NoClassDefFoundError, so callers, including
    * static field initializers, need no try block.
    */
   static Class loadClass(String s)
   {
      try {
         return Class.forName(s);
      } catch(ClassNotFoundException ce) {
         throw new NoClassDefFoundError(ce.getMessage());
      }
   }

   /**
    * Lazily filled caches; they are null until loadClass first succeeds for that name.
    */
   static Class xmlDOMNotationClass;
   static Class xmlDOMNodeClass;
   static Class stringClass;
   /**
    * Runs at class initialization after the fields above have their default null, so it always
    * loads the class here; a failed load stops this BeanInfo class from initializing.
    */
   private static final Class beanClass = xmlDOMNotationClass != null? xmlDOMNotationClass : (xmlDOMNotationClass = loadClass("Halcyon.XMLDOMNotation"));
}

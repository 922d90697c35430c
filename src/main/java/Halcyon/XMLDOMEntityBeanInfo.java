/*
 * Supplies JavaBeans introspection data for XMLDOMEntity: a bean descriptor, ten public methods
 * and twenty-five properties, only four of them writable. Class objects are looked up by name
 * through classForName and cached in static fields, so later uses skip the lookup. Any failed
 * lookup becomes an Error, so introspection fails outright instead of returning partial
 * descriptors.
 */
package Halcyon;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * <p>Description: XMLDOMEntity's BeanInfo class.</p>
 */
public class XMLDOMEntityBeanInfo extends SimpleBeanInfo {
   /**
    * Static fields initialize in textual order, so entityClass is still null here and the lookup
    * always runs, storing its result in entityClass as a side effect.
    */
   private static final Class BeanClass = (Halcyon.XMLDOMEntityBeanInfo.entityClass != null) ?
                                          Halcyon.XMLDOMEntityBeanInfo.entityClass :
                                          (Halcyon.XMLDOMEntityBeanInfo.entityClass = classForName("Halcyon.XMLDOMEntity"));

   /**
    * Lazy caches for Class objects. Each is filled on first use by an expression of the form field
    * != null ? field : (field = classForName(...)).
    */
   static Class entityClass;
   static Class stringClass;
   static Class nodeClass;

   /**
    * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError with the same
    * message, so field initializers and descriptor methods need no throws clause.
    */
   static Class classForName(String name){
      try {
         return Class.forName(name);
      } catch (ClassNotFoundException ex) {
         throw new NoClassDefFoundError (ex.getMessage());
      }
   }

   //-----------------------------------
   // Method: getBeanDescriptor()
   //-----------------------------------
   public BeanDescriptor getBeanDescriptor() {
      // The descriptor names XMLDOMEntity, the bean being described, not this BeanInfo class.
      return new BeanDescriptor(BeanClass);
   }

   //-----------------------------------
   // Method: getMethodDescriptors()
   //-----------------------------------
   public MethodDescriptor[] getMethodDescriptors() {
      // Despite its name, paramString is the empty parameter list, used to look up the no-argument
      // hasChildNodes.
      Class[] paramString = new Class[] {};
      Class[] paramBoolean = new Class[] {Boolean.TYPE};
      Class[] paramStr = new Class[] {(stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String"))};
      Class[] paramNode = new Class[] {(nodeClass != null) ? nodeClass : (nodeClass = classForName("Halcyon.XMLDOMNode"))};
      // Both slots share one cached Class: the first evaluation fills stringClass if needed and
      // the second just reads it.
      Class[] paramStrStr = new Class[] {(stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")),
                                         (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String"))};
      Class[] paramNodeNode = new Class[] {(nodeClass != null) ? nodeClass : (nodeClass = classForName("Halcyon.XMLDOMNode")),
                                           (nodeClass != null) ? nodeClass : (nodeClass = classForName("Halcyon.XMLDOMNode"))};

      // The size must match the ten assignments below; a larger size would leave null entries in
      // the returned array.
      MethodDescriptor[] methodDescriptors = new MethodDescriptor[10];
      try {
         // Each getMethod call needs an exact public signature on XMLDOMEntity. A renamed method
         // or changed parameter type raises NoSuchMethodException, which is rethrown as an Error.
         methodDescriptors[0] = new MethodDescriptor(BeanClass.getMethod("appendChild", paramNode));
         methodDescriptors[1] = new MethodDescriptor(BeanClass.getMethod("cloneNode", paramBoolean));
         methodDescriptors[2] = new MethodDescriptor(BeanClass.getMethod("hasChildNodes", paramString));
         methodDescriptors[3] = new MethodDescriptor(BeanClass.getMethod("insertBefore", paramNodeNode));
         methodDescriptors[4] = new MethodDescriptor(BeanClass.getMethod("removeChild", paramNode));
         methodDescriptors[5] = new MethodDescriptor(BeanClass.getMethod("replaceChild", paramNodeNode));
         methodDescriptors[6] = new MethodDescriptor(BeanClass.getMethod("selectNodes", paramStr));
         methodDescriptors[7] = new MethodDescriptor(BeanClass.getMethod("selectSingleNode", paramStr));
         methodDescriptors[8] = new MethodDescriptor(BeanClass.getMethod("transformNode", paramNode));
         methodDescriptors[9] = new MethodDescriptor(BeanClass.getMethod("transformNodeToObject", paramNodeNode));
         return methodDescriptors;
      } catch(NoSuchMethodException e) {
         throw new Error(e.toString());
      }
   }

   //-----------------------------------
   // Method: getPropertyDescriptors()
   //-----------------------------------
   public PropertyDescriptor[] getPropertyDescriptors() {
      try {
         // Getters and setters are named by string. A null setter makes a property read-only, so
         // only dataType, nodeTypedValue, nodeValue and text are writable. A name with no matching
         // public method raises IntrospectionException.
         PropertyDescriptor[] propertyDescriptors = new PropertyDescriptor[25];

            propertyDescriptors[0] = new PropertyDescriptor("attributes", BeanClass, "getattributes", null);
            propertyDescriptors[1] = new PropertyDescriptor("baseName", BeanClass, "getbaseName", null);
            propertyDescriptors[2] = new PropertyDescriptor("childNodes", BeanClass, "getchildNodes", null);
            propertyDescriptors[3] = new PropertyDescriptor("dataType", BeanClass, "getdataType", "setdataType");
            propertyDescriptors[4] = new PropertyDescriptor("definition", BeanClass, "getdefinition", null);
            propertyDescriptors[5] = new PropertyDescriptor("firstChild", BeanClass, "getfirstChild", null);
            propertyDescriptors[6] = new PropertyDescriptor("lastChild", BeanClass, "getlastChild", null);
            propertyDescriptors[7] = new PropertyDescriptor("namespaceURI", BeanClass, "getnamespaceURI", null);
            propertyDescriptors[8] = new PropertyDescriptor("nextSibling", BeanClass, "getnextSibling", null);
            propertyDescriptors[9] = new PropertyDescriptor("nodeName", BeanClass, "getnodeName", null);
            propertyDescriptors[10] = new PropertyDescriptor("nodeType", BeanClass, "getnodeType", null);
            propertyDescriptors[11] = new PropertyDescriptor("nodeTypedValue", BeanClass, "getnodeTypedValue", "setnodeTypedValue");
            propertyDescriptors[12] = new PropertyDescriptor("nodeTypeString", BeanClass, "getnodeTypeString", null);
            propertyDescriptors[13] = new PropertyDescriptor("nodeValue", BeanClass, "getnodeValue", "setnodeValue");
            propertyDescriptors[14] = new PropertyDescriptor("notationName", BeanClass, "getnotationName", null);
            propertyDescriptors[15] = new PropertyDescriptor("ownerDocument", BeanClass, "getownerDocument", null);
            propertyDescriptors[16] = new PropertyDescriptor("parentNode", BeanClass, "getparentNode", null);
            propertyDescriptors[17] = new PropertyDescriptor("parsed", BeanClass, "getparsed", null);
            propertyDescriptors[18] = new PropertyDescriptor("prefix", BeanClass, "getprefix", null);
            propertyDescriptors[19] = new PropertyDescriptor("previousSibling", BeanClass, "getpreviousSibling", null);
            propertyDescriptors[20] = new PropertyDescriptor("publicId", BeanClass, "getpublicId", null);
            propertyDescriptors[21] = new PropertyDescriptor("specified", BeanClass, "getspecified", null);
            propertyDescriptors[22] = new PropertyDescriptor("systemId", BeanClass, "getsystemId", null);
            propertyDescriptors[23] = new PropertyDescriptor("text", BeanClass, "gettext", "settext");
            propertyDescriptors[24] = new PropertyDescriptor("xml", BeanClass, "getxml", null);

         return propertyDescriptors;
      } catch(IntrospectionException ex) {
         // The trace is printed because the Error that follows carries only the exception's text,
         // not the exception as its cause.
         ex.printStackTrace();
         throw new Error(ex.toString());
      }

   }

}

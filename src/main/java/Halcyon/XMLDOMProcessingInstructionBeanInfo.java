/*
 * Tells JavaBeans introspection which public methods and properties
 * Halcyon.XMLDOMProcessingInstruction exposes, loading that class by name once while this class
 * initializes. getMethodDescriptors resolves ten methods by exact signature through reflection.
 * getPropertyDescriptors binds twenty-four properties to getter and setter names given explicitly.
 * Parameter types are cached in static fields that are filled on first use. A failed lookup is
 * printed and rethrown as an Error, so a tool gets either the whole list or nothing.
 */
package Halcyon;

import java.beans.IntrospectionException;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;

/**
 * Provides bean information about the methods and properties of the XMLDOMProcessingInstruction class.
 */
public class XMLDOMProcessingInstructionBeanInfo extends SimpleBeanInfo
{

  /**
   * Class instance.
   */
  private static final Class beanClass = XMLDOMProcessingInstructionBeanInfo.xmlDOMProcessingInstructionClass != null ? XMLDOMProcessingInstructionBeanInfo.xmlDOMProcessingInstructionClass : (XMLDOMProcessingInstructionBeanInfo.xmlDOMProcessingInstructionClass = loadClass("Halcyon.XMLDOMProcessingInstruction"));

  /**
   * The beanClass initializer above reads this field while it is still null, so the class is
   * loaded and stored at that point during static initialization.
   */
  static Class xmlDOMProcessingInstructionClass;
  /**
   * Filled the first time getMethodDescriptors runs, then reused by later calls and by each
   * repeated ternary within a call.
   */
  static Class xmlDOMNodeClass;
  /**
   * Same lazy cache, holding the String type used by the select methods.
   */
  static Class stringClass;
  /**
   * Load the specified class. This does runtime resolution of the class if it is not loaded yet.
   */
  static Class loadClass(String name)
  {
    try
    {
      // The one-argument form loads and initializes the class through the loader that defined this
      // class.
      return Class.forName(name);
    }
    catch (ClassNotFoundException e)
    {
      // The checked exception becomes an Error because beanClass calls this from a static field
      // initializer, where checked exceptions are not allowed. Only the message is kept.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * Return the methods for the implied XMLDOMProcessingInstruction class.
   */
  public MethodDescriptor[] getMethodDescriptors()
  {
    try
    {
      // A single XMLDOMNode parameter, shared by appendChild, removeChild and transformNode.
      Class[] parameters0 = { xmlDOMNodeClass != null ? xmlDOMNodeClass : (xmlDOMNodeClass = loadClass("Halcyon.XMLDOMNode")) };
      Class[] parameters1 = { boolean.class };
      // Two XMLDOMNode parameters for insertBefore, replaceChild and transformNodeToObject. The
      // second ternary finds the cache already set by the first.
      Class[] parameters2 = { xmlDOMNodeClass != null ? xmlDOMNodeClass : (xmlDOMNodeClass = loadClass("Halcyon.XMLDOMNode")), xmlDOMNodeClass != null ? xmlDOMNodeClass : (xmlDOMNodeClass = loadClass("Halcyon.XMLDOMNode")) };
      // A single String parameter, shared by selectNodes and selectSingleNode.
      Class[] parameters3 = { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) };
      // No arguments, as hasChildNodes takes none.
      Class[] parameters4 = new Class[0];

      // getMethod needs the exact parameter types and finds only public methods, inherited ones
      // included. One missing method throws NoSuchMethodException and stops the whole lookup.
      Method appendChild3 = beanClass.getMethod("appendChild", parameters0);
      Method cloneNode4 = beanClass.getMethod("cloneNode", parameters1);
      Method hasChildNodes5 = beanClass.getMethod("hasChildNodes", parameters4);
      Method insertBefore6 = beanClass.getMethod("insertBefore", parameters2);
      Method removeChild7 = beanClass.getMethod("removeChild", parameters0);
      Method replaceChild8 = beanClass.getMethod("replaceChild", parameters2);
      Method selectNodes9 = beanClass.getMethod("selectNodes", parameters3);
      Method selectSingleNode10 = beanClass.getMethod("selectSingleNode", parameters3);
      Method transformNode11 = beanClass.getMethod("transformNode", parameters0);
      Method transformNodeToObject12 = beanClass.getMethod("transformNodeToObject", parameters2);

      // Descriptors follow the lookup order, and a new array is built on every call.
      MethodDescriptor[] methodDescriptor =
      {
        new MethodDescriptor(appendChild3),
        new MethodDescriptor(cloneNode4),
        new MethodDescriptor(hasChildNodes5),
        new MethodDescriptor(insertBefore6),
        new MethodDescriptor(removeChild7),
        new MethodDescriptor(replaceChild8),
        new MethodDescriptor(selectNodes9),
        new MethodDescriptor(selectSingleNode10),
        new MethodDescriptor(transformNode11),
        new MethodDescriptor(transformNodeToObject12)
      };

      return methodDescriptor;
    }
    catch (NoSuchMethodException s)
    {
      // The trace is printed, then rethrown as an unchecked Error, so introspection fails as a
      // whole instead of returning a partial list.
      s.printStackTrace();
      throw new Error(s.toString());
    }
  }

  /**
   * Return the properties for the implied XMLDOMProcessingInstruction class.
   */
  public PropertyDescriptor[] getPropertyDescriptors()
  {
    try
    {
      // Accessor names are passed explicitly because the target class writes the property in
      // lowercase after get or set, which default bean naming would not match. A null setter name
      // makes the property read-only.
      PropertyDescriptor attributes0 = new PropertyDescriptor("attributes", beanClass, "getattributes", null);
      PropertyDescriptor baseName1 = new PropertyDescriptor("baseName", beanClass, "getbaseName", null);
      PropertyDescriptor childNodes2 = new PropertyDescriptor("childNodes", beanClass, "getchildNodes", null);
      // data is one of five writable properties here, together with dataType, nodeTypedValue,
      // nodeValue and text.
      PropertyDescriptor data3 = new PropertyDescriptor("data", beanClass, "getdata", "setdata");
      PropertyDescriptor dataType4 = new PropertyDescriptor("dataType", beanClass, "getdataType", "setdataType");
      PropertyDescriptor definition5 = new PropertyDescriptor("definition", beanClass, "getdefinition", null);
      PropertyDescriptor firstChild6 = new PropertyDescriptor("firstChild", beanClass, "getfirstChild", null);
      PropertyDescriptor lastChild7 = new PropertyDescriptor("lastChild", beanClass, "getlastChild", null);
      PropertyDescriptor namespaceURI8 = new PropertyDescriptor("namespaceURI", beanClass, "getnamespaceURI", null);
      PropertyDescriptor nextSibling9 = new PropertyDescriptor("nextSibling", beanClass, "getnextSibling", null);
      PropertyDescriptor nodeName10 = new PropertyDescriptor("nodeName", beanClass, "getnodeName", null);
      PropertyDescriptor nodeType11 = new PropertyDescriptor("nodeType", beanClass, "getnodeType", null);
      PropertyDescriptor nodeTypedValue12 = new PropertyDescriptor("nodeTypedValue", beanClass, "getnodeTypedValue", "setnodeTypedValue");
      PropertyDescriptor nodeTypeString13 = new PropertyDescriptor("nodeTypeString", beanClass, "getnodeTypeString", null);
      PropertyDescriptor nodeValue14 = new PropertyDescriptor("nodeValue", beanClass, "getnodeValue", "setnodeValue");
      PropertyDescriptor ownerDocument15 = new PropertyDescriptor("ownerDocument", beanClass, "getownerDocument", null);
      PropertyDescriptor parentNode16 = new PropertyDescriptor("parentNode", beanClass, "getparentNode", null);
      PropertyDescriptor parsed17 = new PropertyDescriptor("parsed", beanClass, "getparsed", null);
      PropertyDescriptor prefix18 = new PropertyDescriptor("prefix", beanClass, "getprefix", null);
      PropertyDescriptor previousSibling19 = new PropertyDescriptor("previousSibling", beanClass, "getpreviousSibling", null);
      PropertyDescriptor specified20 = new PropertyDescriptor("specified", beanClass, "getspecified", null);
      // target is read-only, and XMLDOMTextBeanInfo lists length in this place instead.
      PropertyDescriptor target21 = new PropertyDescriptor("target", beanClass, "gettarget", null);
      PropertyDescriptor text22 = new PropertyDescriptor("text", beanClass, "gettext", "settext");
      PropertyDescriptor xml23 = new PropertyDescriptor("xml", beanClass, "getxml", null);

      PropertyDescriptor[] propertyDescriptors =
      {
        attributes0,
        baseName1,
        childNodes2,
        data3,
        dataType4,
        definition5,
        firstChild6,
        lastChild7,
        namespaceURI8,
        nextSibling9,
        nodeName10,
        nodeType11,
        nodeTypedValue12,
        nodeTypeString13,
        nodeValue14,
        ownerDocument15,
        parentNode16,
        parsed17,
        prefix18,
        previousSibling19,
        specified20,
        target21,
        text22,
        xml23
      };

      return propertyDescriptors;
    }
    catch (IntrospectionException e)
    {
      // The constructor throws IntrospectionException when a named accessor is missing or has no
      // usable getter or setter signature. As with the methods, the error is printed and rethrown.
      e.printStackTrace();
      throw new Error(e.toString());
    }
  }
}

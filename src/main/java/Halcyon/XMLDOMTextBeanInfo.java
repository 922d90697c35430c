/*
 * Tells JavaBeans introspection which public methods and properties Halcyon.XMLDOMText exposes,
 * loading that class by name during this class's static initialization. getMethodDescriptors looks
 * up fifteen methods, including the character-data operations taking int offsets, by exact
 * parameter types. getPropertyDescriptors maps twenty-four properties to explicitly named
 * accessors. Reflected types are cached lazily in static fields. Any lookup failure ends in an
 * Error, so a tool receives either the full set or nothing.
 */
package Halcyon;

import java.beans.IntrospectionException;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;

/**
 * Provides bean information about the methods and properties of the XMLDOMText class.
 */
public class XMLDOMTextBeanInfo extends SimpleBeanInfo
{

  /**
   * Class instance.
   */
  private static final Class beanClass = XMLDOMTextBeanInfo.xmlDOMTextClass != null ? XMLDOMTextBeanInfo.xmlDOMTextClass : (XMLDOMTextBeanInfo.xmlDOMTextClass = loadClass("Halcyon.XMLDOMText"));

  /**
   * Still null when the beanClass initializer reads it, so loadClass runs there and stores the
   * result.
   */
  static Class xmlDOMTextClass;
  /**
   * Lazily filled on the first getMethodDescriptors call and reused afterwards.
   */
  static Class xmlDOMNodeClass;
  /**
   * Cached String type, used by appendData, insertData and the select methods.
   */
  static Class stringClass;
  /**
   * Load the specified class. This does runtime resolution of the class if it is not loaded yet.
   */
  static Class loadClass(String name)
  {
    try
    {
      // Loads and initializes the class through this class's defining loader.
      return Class.forName(name);
    }
    catch (ClassNotFoundException e)
    {
      // The checked exception has to become an Error so it can escape the static field initializer
      // that calls this method.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * Return the methods for the implied XMLDOMText class.
   */
  public MethodDescriptor[] getMethodDescriptors()
  {
    try
    {
      // One XMLDOMNode argument, used by appendChild, removeChild and transformNode.
      Class[] parameters0 = { xmlDOMNodeClass != null ? xmlDOMNodeClass : (xmlDOMNodeClass = loadClass("Halcyon.XMLDOMNode")) };
      Class[] parameters1 = { boolean.class };
      // Two XMLDOMNode arguments for insertBefore, replaceChild and transformNodeToObject. The
      // repeated ternary reuses the value cached by the first.
      Class[] parameters2 = { xmlDOMNodeClass != null ? xmlDOMNodeClass : (xmlDOMNodeClass = loadClass("Halcyon.XMLDOMNode")), xmlDOMNodeClass != null ? xmlDOMNodeClass : (xmlDOMNodeClass = loadClass("Halcyon.XMLDOMNode")) };
      // One String argument, matching appendData, selectNodes and selectSingleNode.
      Class[] parameters3 = { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) };
      Class[] parameters4 = new Class[0];
      // An offset and a count, shared by deleteData and substringData.
      Class[] parameters5 = { int.class, int.class };
      // An offset and a string, matching insertData(int, String).
      Class[] parameters6 = { int.class, stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) };
      // One offset, matching splitText.
      Class[] parameters7 = { int.class };

      // Each lookup needs an exactly matching public method, possibly inherited. If any of the
      // fifteen is absent, NoSuchMethodException skips the rest.
      Method appendChild8 = beanClass.getMethod("appendChild", parameters0);
      Method appendData9 = beanClass.getMethod("appendData", parameters3);
      Method cloneNode10 = beanClass.getMethod("cloneNode", parameters1);
      Method deleteData11 = beanClass.getMethod("deleteData", parameters5);
      Method hasChildNodes12 = beanClass.getMethod("hasChildNodes", parameters4);
      Method insertBefore13 = beanClass.getMethod("insertBefore", parameters2);
      Method insertData14 = beanClass.getMethod("insertData", parameters6);
      Method removeChild15 = beanClass.getMethod("removeChild", parameters0);
      Method replaceChild16 = beanClass.getMethod("replaceChild", parameters2);
      Method selectNodes17 = beanClass.getMethod("selectNodes", parameters3);
      Method selectSingleNode18 = beanClass.getMethod("selectSingleNode", parameters3);
      Method splitText19 = beanClass.getMethod("splitText", parameters7);
      Method substringData20 = beanClass.getMethod("substringData", parameters5);
      Method transformNode21 = beanClass.getMethod("transformNode", parameters0);
      Method transformNodeToObject22 = beanClass.getMethod("transformNodeToObject", parameters2);

      // A fresh array is returned on every call, in lookup order.
      MethodDescriptor[] methodDescriptor =
      {
        new MethodDescriptor(appendChild8),
        new MethodDescriptor(appendData9),
        new MethodDescriptor(cloneNode10),
        new MethodDescriptor(deleteData11),
        new MethodDescriptor(hasChildNodes12),
        new MethodDescriptor(insertBefore13),
        new MethodDescriptor(insertData14),
        new MethodDescriptor(removeChild15),
        new MethodDescriptor(replaceChild16),
        new MethodDescriptor(selectNodes17),
        new MethodDescriptor(selectSingleNode18),
        new MethodDescriptor(splitText19),
        new MethodDescriptor(substringData20),
        new MethodDescriptor(transformNode21),
        new MethodDescriptor(transformNodeToObject22)
      };

      return methodDescriptor;
    }
    catch (NoSuchMethodException s)
    {
      // The trace is printed, then the exception is rethrown as an unchecked Error, so no partial
      // descriptor list is ever returned.
      s.printStackTrace();
      throw new Error(s.toString());
    }
  }

  /**
   * Return the properties for the implied XMLDOMText class.
   */
  public PropertyDescriptor[] getPropertyDescriptors()
  {
    try
    {
      // Accessors use a lowercase word after get or set, so their names are passed in explicitly.
      // A null setter name leaves the property read-only.
      PropertyDescriptor attributes0 = new PropertyDescriptor("attributes", beanClass, "getattributes", null);
      PropertyDescriptor baseName1 = new PropertyDescriptor("baseName", beanClass, "getbaseName", null);
      PropertyDescriptor childNodes2 = new PropertyDescriptor("childNodes", beanClass, "getchildNodes", null);
      PropertyDescriptor data3 = new PropertyDescriptor("data", beanClass, "getdata", "setdata");
      PropertyDescriptor dataType4 = new PropertyDescriptor("dataType", beanClass, "getdataType", "setdataType");
      PropertyDescriptor definition5 = new PropertyDescriptor("definition", beanClass, "getdefinition", null);
      PropertyDescriptor firstChild6 = new PropertyDescriptor("firstChild", beanClass, "getfirstChild", null);
      PropertyDescriptor lastChild7 = new PropertyDescriptor("lastChild", beanClass, "getlastChild", null);
      // Read-only. XMLDOMText.getlength reports -1 when no Text node is wrapped, so a tool can see
      // that value.
      PropertyDescriptor length8 = new PropertyDescriptor("length", beanClass, "getlength", null);
      PropertyDescriptor namespaceURI9 = new PropertyDescriptor("namespaceURI", beanClass, "getnamespaceURI", null);
      PropertyDescriptor nextSibling10 = new PropertyDescriptor("nextSibling", beanClass, "getnextSibling", null);
      PropertyDescriptor nodeName11 = new PropertyDescriptor("nodeName", beanClass, "getnodeName", null);
      PropertyDescriptor nodeType12 = new PropertyDescriptor("nodeType", beanClass, "getnodeType", null);
      // Writable. With no node wrapped and splitText already called, the value read back keeps
      // only the characters before the split offset.
      PropertyDescriptor nodeTypedValue13 = new PropertyDescriptor("nodeTypedValue", beanClass, "getnodeTypedValue", "setnodeTypedValue");
      PropertyDescriptor nodeTypeString14 = new PropertyDescriptor("nodeTypeString", beanClass, "getnodeTypeString", null);
      PropertyDescriptor nodeValue15 = new PropertyDescriptor("nodeValue", beanClass, "getnodeValue", "setnodeValue");
      PropertyDescriptor ownerDocument16 = new PropertyDescriptor("ownerDocument", beanClass, "getownerDocument", null);
      PropertyDescriptor parentNode17 = new PropertyDescriptor("parentNode", beanClass, "getparentNode", null);
      PropertyDescriptor parsed18 = new PropertyDescriptor("parsed", beanClass, "getparsed", null);
      PropertyDescriptor prefix19 = new PropertyDescriptor("prefix", beanClass, "getprefix", null);
      PropertyDescriptor previousSibling20 = new PropertyDescriptor("previousSibling", beanClass, "getpreviousSibling", null);
      PropertyDescriptor specified21 = new PropertyDescriptor("specified", beanClass, "getspecified", null);
      // text is writable through settext, which hands the value to DOMNodeType.setNodeText.
      PropertyDescriptor text22 = new PropertyDescriptor("text", beanClass, "gettext", "settext");
      PropertyDescriptor xml23 = new PropertyDescriptor("xml", beanClass, "getxml", null);

      // Twenty-four descriptors; five of them have setters: data, dataType, nodeTypedValue,
      // nodeValue and text.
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
        length8,
        namespaceURI9,
        nextSibling10,
        nodeName11,
        nodeType12,
        nodeTypedValue13,
        nodeTypeString14,
        nodeValue15,
        ownerDocument16,
        parentNode17,
        parsed18,
        prefix19,
        previousSibling20,
        specified21,
        text22,
        xml23
      };

      return propertyDescriptors;
    }
    catch (IntrospectionException e)
    {
      // The error raised by a missing or unusable accessor is printed and then rethrown as an
      // Error, so introspection fails outright.
      e.printStackTrace();
      throw new Error(e.toString());
    }
  }
}

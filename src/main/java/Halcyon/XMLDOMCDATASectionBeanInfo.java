/*
 * Describes the Halcyon.XMLDOMCDATASection class to JavaBeans introspection: a bean descriptor,
 * sixteen public method descriptors and twenty-four property descriptors. Every descriptor is
 * built by reflection against beanClass, which is resolved once when this class is initialized.
 * Parameter type classes are looked up by name on first use and cached in static fields that later
 * calls reuse. Any lookup failure, whether of a class, a method or an accessor, is turned into an
 * unchecked Error, so introspection stops instead of returning a partly filled array.
 */
package Halcyon;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class XMLDOMCDATASectionBeanInfo
    extends SimpleBeanInfo
{

// Bean descriptor:  //

    private static final Class beanClass = (XMLDOMCDATASectionBeanInfo.cdataSectionClass != null)
        ? XMLDOMCDATASectionBeanInfo.cdataSectionClass
        : (XMLDOMCDATASectionBeanInfo.cdataSectionClass = loadClass ("Halcyon.XMLDOMCDATASection"));

    /**
     * A new descriptor is built on each call, carrying only the bean class.
     */
    public BeanDescriptor getBeanDescriptor()
    {   return new BeanDescriptor (beanClass);
    }


// Classes loaded on first use: //

    static Class cdataSectionClass;
    /**
     * Cache for the node parameter type; the first getMethodDescriptors call fills it and later
     * calls reuse it.
     */
    static Class xmlDomNodeClass;
    /**
     * Same caching for String, which the text-taking methods need.
     */
    static Class stringClass;

    /**
     * Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError, so field
     * initializers and getMethodDescriptors can call this without a throws clause; only the
     * message is carried over, not the original exception as a cause.
     */
    static Class loadClass (String name)
    {   try {
            return Class.forName (name);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError (e.getMessage());
        }
    }

// Method array:  //

    public MethodDescriptor[] getMethodDescriptors()
    {
        // Sixteen slots, one per assignment in the try block below; the size and the assignments
        // must change together, or the array keeps null slots or an index runs past its end.
        MethodDescriptor[] result = new MethodDescriptor [16];

        // getMethod matches exact parameter types, so each list mirrors one signature: cla0 no
        // arguments, cla1 one node, cla2 two nodes, cla3 primitive boolean, cla4 one String, cla5
        // two ints, cla6 two ints and a String, cla7 one int, cla8 an int and a String.
        Class[] cla0 = new Class[] {};
        // Each ternary reads the cached Class or loads it and stores it, so after the first load
        // the stored Class is reused.
        Class[] cla1 = new Class[] {
            xmlDomNodeClass != null ? xmlDomNodeClass : (xmlDomNodeClass = loadClass ("Halcyon.XMLDOMNode"))};
        Class[] cla2 = new Class[] {
            xmlDomNodeClass != null ? xmlDomNodeClass : (xmlDomNodeClass = loadClass ("Halcyon.XMLDOMNode")),
            xmlDomNodeClass != null ? xmlDomNodeClass : (xmlDomNodeClass = loadClass ("Halcyon.XMLDOMNode"))};
        Class[] cla3 = new Class[] {
            Boolean.TYPE};
        Class[] cla4 = new Class[] {
            stringClass != null ? stringClass : (stringClass = loadClass ("java.lang.String"))};
        Class[] cla5 = new Class[] {
            Integer.TYPE,
            Integer.TYPE};
        Class[] cla6 = new Class[] {
            Integer.TYPE,
            Integer.TYPE,
            stringClass != null ? stringClass : (stringClass = loadClass ("java.lang.String"))};
        Class[] cla7 = new Class[] {
            Integer.TYPE};
        Class[] cla8 = new Class[] {
            Integer.TYPE,
            stringClass != null ? stringClass : (stringClass = loadClass ("java.lang.String"))};

        try {
            // getMethod also finds public methods inherited from superclasses, so a method need
            // not be declared in XMLDOMCDATASection itself. For example, deleteData is looked up
            // as deleteData(int, int) through cla5, the same list that substringData uses.
            result[0] = new MethodDescriptor (beanClass.getMethod ("appendChild", cla1));
            result[1] = new MethodDescriptor (beanClass.getMethod ("appendData", cla4));
            result[2] = new MethodDescriptor (beanClass.getMethod ("cloneNode", cla3));
            result[3] = new MethodDescriptor (beanClass.getMethod ("deleteData", cla5));
            result[4] = new MethodDescriptor (beanClass.getMethod ("hasChildNodes", cla0));
            result[5] = new MethodDescriptor (beanClass.getMethod ("insertBefore", cla2));
            result[6] = new MethodDescriptor (beanClass.getMethod ("insertData", cla8));
            result[7] = new MethodDescriptor (beanClass.getMethod ("removeChild", cla1));
            result[8] = new MethodDescriptor (beanClass.getMethod ("replaceChild", cla2));
            result[9] = new MethodDescriptor (beanClass.getMethod ("replaceData", cla6));
            result[10] = new MethodDescriptor (beanClass.getMethod ("splitText", cla7));
            result[11] = new MethodDescriptor (beanClass.getMethod ("substringData", cla5));
            result[12] = new MethodDescriptor (beanClass.getMethod ("selectNodes", cla4));
            result[13] = new MethodDescriptor (beanClass.getMethod ("selectSingleNode", cla4));
            result[14] = new MethodDescriptor (beanClass.getMethod ("transformNode", cla1));
            result[15] = new MethodDescriptor (beanClass.getMethod ("transformNodeToObject", cla2));
        }
        catch (NoSuchMethodException e) {
            // A single missing method aborts the whole array; the checked exception is rethrown as
            // an Error carrying only its text.
            throw new Error (e.toString());
        }

        return result;
    }

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        // Twenty-four slots filled in order below. A null write-method name makes a property
        // read-only, so only data, nodeValue, dataType, nodeTypedValue and text are writable.
        PropertyDescriptor[] result = new PropertyDescriptor [24];

        try {
            // This constructor looks up the named accessors on beanClass and throws
            // IntrospectionException if one is absent or does not fit a getter or setter
            // signature.
            result[0] = new PropertyDescriptor ("attributes", beanClass, "getAttributes", null);
            result[1] = new PropertyDescriptor ("childNodes", beanClass, "getChildNodes", null);
            result[2] = new PropertyDescriptor ("data", beanClass, "getData", "setData");
            result[3] = new PropertyDescriptor ("firstChild", beanClass, "getFirstChild", null);
            result[4] = new PropertyDescriptor ("lastChild", beanClass, "getLastChild", null);
            result[5] = new PropertyDescriptor ("length", beanClass, "getLength", null);
            result[6] = new PropertyDescriptor ("nextSibling", beanClass, "getNextSibling", null);
            result[7] = new PropertyDescriptor ("nodeName", beanClass, "getNodeName", null);
            result[8] = new PropertyDescriptor ("nodeType", beanClass, "getNodeType", null);
            result[9] = new PropertyDescriptor ("nodeValue", beanClass, "getNodeValue", "setNodeValue");
            result[10] = new PropertyDescriptor ("ownerDocument", beanClass, "getOwnerDocument", null);
            result[11] = new PropertyDescriptor ("parentNode", beanClass, "getParentNode", null);
            result[12] = new PropertyDescriptor ("previousSibling", beanClass, "getPreviousSibling", null);
            result[13] = new PropertyDescriptor ("baseName", beanClass, "getBaseName", null);
            result[14] = new PropertyDescriptor ("dataType", beanClass, "getDataType", "setDataType");
            result[15] = new PropertyDescriptor ("definition", beanClass, "getDefinition", null);
            result[16] = new PropertyDescriptor ("namespaceURI", beanClass, "getNamespaceURI", null);
            result[17] = new PropertyDescriptor ("nodeTypedValue", beanClass, "getNodeTypedValue", "setNodeTypedValue");
            result[18] = new PropertyDescriptor ("nodeTypeString", beanClass, "getNodeTypeString", null);
            result[19] = new PropertyDescriptor ("parsed", beanClass, "getParsed", null);
            result[20] = new PropertyDescriptor ("Prefix", beanClass, "getPrefix", null);
            result[21] = new PropertyDescriptor ("specified", beanClass, "getSpecified", null);
            result[22] = new PropertyDescriptor ("text", beanClass, "getText", "setText");
            result[23] = new PropertyDescriptor ("xml", beanClass, "getXml", null);
        }
        catch (IntrospectionException e) {
            // As with methods, one bad accessor fails the whole call instead of leaving a null
            // slot.
            throw new Error (e.toString());
        }

        return result;
    }
}

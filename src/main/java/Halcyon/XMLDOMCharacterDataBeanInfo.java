/*
 * Describes the Halcyon.XMLDOMCharacterData class to JavaBeans introspection: a bean descriptor,
 * fifteen public method descriptors and twenty-four property descriptors. beanClass is resolved
 * once when this class is initialized, and each descriptor is then found on it by reflection.
 * Parameter types are built as Class arrays, with node and String classes loaded by name on first
 * use and cached in static fields. A missing class, method or accessor raises an unchecked Error,
 * so a caller never receives a partial array.
 */
package Halcyon;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class XMLDOMCharacterDataBeanInfo
    extends SimpleBeanInfo
{
    /**
     * The cache is read through the qualified class name because a simple-name read of a static
     * field declared below would be an illegal forward reference; here it still holds null, so
     * loadClass runs and fills both fields.
     */
    private static final Class beanClass =
	(XMLDOMCharacterDataBeanInfo.characterDataClass != null) ? XMLDOMCharacterDataBeanInfo.characterDataClass :
	(XMLDOMCharacterDataBeanInfo.characterDataClass = loadClass( "Halcyon.XMLDOMCharacterData"));

    public BeanDescriptor getBeanDescriptor()
    {
        // A fresh descriptor holding only the bean class is built on each call.
        return new BeanDescriptor (beanClass);
    }

    // Classes loaded on first use:
    static Class characterDataClass;
    /**
     * Filled on the first getMethodDescriptors call and reused after, like stringClass.
     */
    static Class xmlDomNodeClass;
    static Class stringClass;

    /**
     * Converts the checked ClassNotFoundException into NoClassDefFoundError so that initializers
     * can call this freely; only the message text is kept.
     */
    static Class loadClass(String name)
    {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
           throw new NoClassDefFoundError (e.getMessage());
        }
    }

    // Method array
    public MethodDescriptor[] getMethodDescriptors()
    {
        // Each array is an exact parameter list for getMethod: args1 one node, args2 two nodes,
        // args3 boolean, args4 a String, args5 two ints, args6 two ints and a String, args8 an int
        // and a String.
        Class[] args0 = new Class[] {};
        Class[] args1 = new Class[] {
            xmlDomNodeClass != null ? xmlDomNodeClass : (xmlDomNodeClass = loadClass("Halcyon.XMLDOMNode")) };
        Class[] args2 = new Class[] {
            xmlDomNodeClass != null ? xmlDomNodeClass : (xmlDomNodeClass = loadClass("Halcyon.XMLDOMNode")),
            xmlDomNodeClass != null ? xmlDomNodeClass : (xmlDomNodeClass = loadClass("Halcyon.XMLDOMNode")) };
        // boolean.class is the primitive type, so a method taking the Boolean wrapper would not
        // match.
        Class[] args3 = new Class[] {
            boolean.class };
        Class[] args4 = new Class[] {
            stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) };
        // args5 serves both deleteData(int, int) and substringData(int, int).
        Class[] args5 = new Class[] {
            int.class,int.class };
        Class[] args6 = new Class[] {
            int.class,int.class,
            stringClass != null ? stringClass : (stringClass = loadClass( "java.lang.String")) };
        Class[] args7 = new Class[] {
            int.class };
        Class[] args8 = new Class[] {
            int.class,
            stringClass != null ? stringClass : (stringClass = loadClass( "java.lang.String")) };

        // Fifteen slots, matching the assignments 0 to 14 below; the size and the list must change
        // together.
        MethodDescriptor[] methods = new MethodDescriptor [15];

        try {
            // getMethod returns public methods only, including ones inherited from a superclass
            // such as XMLDOMNode.
            methods[0] = new MethodDescriptor (beanClass.getMethod ("appendChild", args1));
	    methods[1] = new MethodDescriptor (beanClass.getMethod ("appendData", args4));
	    methods[2] = new MethodDescriptor (beanClass.getMethod ("cloneNode", args3));
	    methods[3] = new MethodDescriptor (beanClass.getMethod ("deleteData", args5));
	    methods[4] = new MethodDescriptor (beanClass.getMethod ("hasChildNodes", args0));
	    methods[5] = new MethodDescriptor (beanClass.getMethod ("insertBefore", args2));
	    methods[6] = new MethodDescriptor (beanClass.getMethod ("insertData", args8));
	    methods[7] = new MethodDescriptor (beanClass.getMethod ("removeChild", args1));
	    methods[8] = new MethodDescriptor (beanClass.getMethod ("replaceChild", args2));
	    methods[9] = new MethodDescriptor (beanClass.getMethod ("replaceData", args6));
	    methods[10] = new MethodDescriptor (beanClass.getMethod ("substringData", args5));
	    methods[11] = new MethodDescriptor (beanClass.getMethod ("selectNodes", args4));
	    methods[12] = new MethodDescriptor (beanClass.getMethod ("selectSingleNode", args4));
	    methods[13] = new MethodDescriptor (beanClass.getMethod ("transformNode", args1));
	    methods[14] = new MethodDescriptor (beanClass.getMethod ("transformNodeToObject", args2));



        } catch (NoSuchMethodException e) {
            // One missing method fails the whole call, with the exception text kept in the Error.
            throw new Error (e.toString());
        }

	return methods;
    }

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        // Twenty-four slots. Properties given a null write method are read-only; only data,
        // nodeValue, dataType, nodeTypedValue and text get setters.
        PropertyDescriptor[] properties = new PropertyDescriptor [24];

        try {
            // The constructor looks up the named getter and, where one is given, the setter on
            // beanClass, and throws IntrospectionException if either is missing or has an
            // unsuitable signature.
            properties[0] = new PropertyDescriptor ("attributes",beanClass, "getAttributes",null) ;
            properties[1] = new PropertyDescriptor ("childNodes",beanClass, "getChildNodes",null);
            properties[2] = new PropertyDescriptor ("data",beanClass, "getData","setData");
	    properties[3] = new PropertyDescriptor ("firstChild",beanClass, "getFirstChild",null) ;
	    properties[4] = new PropertyDescriptor ("lastChild",beanClass, "getLastChild",null) ;
	    properties[5] = new PropertyDescriptor ("length",beanClass, "getLength",null);
	    properties[6] = new PropertyDescriptor ("nextSibling",beanClass, "getNextSibling",null);
    	    properties[7] = new PropertyDescriptor ("nodeName",beanClass, "getNodeName",null);
    	    properties[8] = new PropertyDescriptor ("nodeType",beanClass, "getNodeType",null);
    	    properties[9] = new PropertyDescriptor ("nodeValue",beanClass, "getNodeValue","setNodeValue");
	    properties[10] = new PropertyDescriptor ("ownerDocument",beanClass, "getOwnerDocument",null);
	    properties[11] = new PropertyDescriptor ("parentNode",beanClass, "getParentNode",null);
	    properties[12] = new PropertyDescriptor ("previousSibling",beanClass, "getPreviousSibling",null);
	    properties[13] = new PropertyDescriptor ("baseName",beanClass, "getBaseName",null) ;
	    properties[14] = new PropertyDescriptor ("dataType",beanClass, "getDataType","setDataType") ;
	    properties[15] = new PropertyDescriptor ("definition",beanClass, "getDefinition",null);
	    properties[16] = new PropertyDescriptor ("namespaceURI",beanClass, "getNamespaceURI",null);
	    properties[17] = new PropertyDescriptor ("nodeTypedValue",beanClass, "getNodeTypedValue","setNodeTypedValue");
	    properties[18] = new PropertyDescriptor ("nodeTypeString",beanClass, "getNodeTypeString",null);
	    properties[19] = new PropertyDescriptor ("parsed",beanClass, "getParsed",null);
	    properties[20] = new PropertyDescriptor ("prefix",beanClass, "getPrefix",null);
	    properties[21] = new PropertyDescriptor ("specified",beanClass, "getSpecified",null);
	    properties[22] = new PropertyDescriptor ("text",beanClass, "getText","setText");
	    properties[23] = new PropertyDescriptor ("xml",beanClass, "getXml",null);

        } catch (IntrospectionException e) {
            // The checked exception becomes an Error, so a bad accessor name stops introspection
            // instead of leaving a null slot.
            throw new Error (e.toString());
        }
	return properties;
    }


}

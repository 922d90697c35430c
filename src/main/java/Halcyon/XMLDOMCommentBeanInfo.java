/*
 * Describes the comment wrapper class to java.beans introspection, so that builder tools see its
 * methods and properties. The class object is loaded once by name and cached in static fields,
 * together with the XMLDOMNode and String classes used as parameter types. Method and property
 * descriptors are built fresh on each call by reflective lookup, and a missing method becomes an
 * Error.
 */
package Halcyon;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class XMLDOMCommentBeanInfo extends SimpleBeanInfo {
    /**
     * Runs during class initialization, when xmlDOMCommentClass still holds its default null, so
     * loadClass is called and its result is also stored in that field for later lookups.
     */
    private static final Class beanClass = (XMLDOMCommentBeanInfo.xmlDOMCommentClass != null)
                                           ? XMLDOMCommentBeanInfo.xmlDOMCommentClass
                                           : (XMLDOMCommentBeanInfo.xmlDOMCommentClass = loadClass ("Halcyon.XMLDOMComment"));
    /**
     * Caches filled on first use by the ternary checks below, so each class name is passed to
     * Class.forName at most once while the cache holds.
     */
    static Class xmlDOMCommentClass;
    static Class xmlDOMNodeClass;
    static Class stringClass;

    /**
     * Loads a class by its fully qualified name for the static initializer and the descriptor
     * builders.
     */
    static Class loadClass (String className) {
        try {
            return Class.forName (className);
        } catch (ClassNotFoundException e) {
            // Rethrowing as an unchecked error lets the static field initializer call this without
            // declaring a checked exception.
            throw new NoClassDefFoundError (e.getMessage());
        }
    }

    public BeanDescriptor getBeanDescriptor() {
        return new BeanDescriptor (beanClass);
    }

    public MethodDescriptor[] getMethodDescriptors() {
        // The size must match the fifteen assignments in the try block, or the returned array
        // would hold null slots.
        MethodDescriptor[] mDescriptors = new MethodDescriptor[15];
        // Parameter-type signatures shared by several lookups; each must match the target method's
        // parameters exactly, in order.
        Class[] cClasses0 = {};
        Class[] cClasses1 = {(xmlDOMNodeClass != null) ? xmlDOMNodeClass : (xmlDOMNodeClass = loadClass ("Halcyon.XMLDOMNode"))};
        // Two XMLDOMNode parameters, matching insertBefore, replaceChild and
        // transformNodeToObject.
        Class[] cClasses2 = {(xmlDOMNodeClass != null) ? xmlDOMNodeClass : (xmlDOMNodeClass = loadClass ("Halcyon.XMLDOMNode")), (xmlDOMNodeClass != null) ? xmlDOMNodeClass : (xmlDOMNodeClass = loadClass ("Halcyon.XMLDOMNode"))};
        Class[] cClasses3 = {Boolean.TYPE};
        Class[] cClasses4 = {(stringClass != null) ? stringClass : (stringClass = loadClass ("java.lang.String"))};
        // Two ints, used for deleteData(offset, count) and substringData(offset, count).
        Class[] cClasses5 = {Integer.TYPE, Integer.TYPE};
        Class[] cClasses6 = {Integer.TYPE, Integer.TYPE, (stringClass != null) ? stringClass : (stringClass = loadClass ("java.lang.String"))};
        Class[] cClasses7 = {Integer.TYPE};
        Class[] cClasses8 = {Integer.TYPE, (stringClass != null) ? stringClass : (stringClass = loadClass ("java.lang.String"))};

        try {
            // getMethod matches public methods by name and parameter types, so changing a
            // signature in the bean class without updating the array here fails at this lookup.
            mDescriptors[0] = new MethodDescriptor (beanClass.getMethod ("appendChild", cClasses1));
            mDescriptors[1] = new MethodDescriptor (beanClass.getMethod ("appendData", cClasses4));
            mDescriptors[2] = new MethodDescriptor (beanClass.getMethod ("cloneNode", cClasses3));
            mDescriptors[3] = new MethodDescriptor (beanClass.getMethod ("deleteData", cClasses5));
            mDescriptors[4] = new MethodDescriptor (beanClass.getMethod ("hasChildNodes", cClasses0));
            mDescriptors[5] = new MethodDescriptor (beanClass.getMethod ("insertBefore", cClasses2));
            mDescriptors[6] = new MethodDescriptor (beanClass.getMethod ("insertData", cClasses8));
            mDescriptors[7] = new MethodDescriptor (beanClass.getMethod ("removeChild", cClasses1));
            mDescriptors[8] = new MethodDescriptor (beanClass.getMethod ("replaceChild", cClasses2));
            mDescriptors[9] = new MethodDescriptor (beanClass.getMethod ("replaceData", cClasses6));
            mDescriptors[10] = new MethodDescriptor (beanClass.getMethod ("substringData", cClasses5));
            mDescriptors[11] = new MethodDescriptor (beanClass.getMethod ("selectNodes", cClasses4));
            mDescriptors[12] = new MethodDescriptor (beanClass.getMethod ("selectSingleNode", cClasses4));
            mDescriptors[13] = new MethodDescriptor (beanClass.getMethod ("transformNode", cClasses1));
            mDescriptors[14] = new MethodDescriptor (beanClass.getMethod ("transformNodeToObject", cClasses2));
        } catch (NoSuchMethodException e) {
            // Any missing method aborts the whole descriptor set rather than returning a partial
            // array.
            throw new Error (e.toString());
        }

        return mDescriptors;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        // Twenty-four properties; each index below is filled exactly once.
        PropertyDescriptor[] pDescriptors = new PropertyDescriptor[24];

        try {
            // A null write-method name makes the property read-only; only data, dataType,
            // nodeTypedValue and text name a setter.
            pDescriptors[0] = new PropertyDescriptor ("attributes", beanClass, "getAttributes", null);
            pDescriptors[1] = new PropertyDescriptor ("childNodes", beanClass, "getChildNodes", null);
            // PropertyDescriptor resolves both named methods on beanClass and throws
            // IntrospectionException if either is absent.
            pDescriptors[2] = new PropertyDescriptor ("data", beanClass, "getData", "setData");
            pDescriptors[3] = new PropertyDescriptor ("firstChild", beanClass, "getFirstChild", null);
            pDescriptors[4] = new PropertyDescriptor ("lastChild", beanClass, "getLastChild", null);
            pDescriptors[5] = new PropertyDescriptor ("length", beanClass, "getLength", null);
            pDescriptors[6] = new PropertyDescriptor ("nextSibling", beanClass, "getNextSibling", null);
            pDescriptors[7] = new PropertyDescriptor ("nodeName", beanClass, "getNodeName", null);
            pDescriptors[8] = new PropertyDescriptor ("nodeType", beanClass, "getNodeType", null);
            pDescriptors[9] = new PropertyDescriptor ("nodeValue", beanClass, "getNodeValue", null);
            pDescriptors[10] = new PropertyDescriptor ("ownerDocument", beanClass, "getOwnerDocument", null);
            pDescriptors[11] = new PropertyDescriptor ("parentNode", beanClass, "getParentNode", null);
            pDescriptors[12] = new PropertyDescriptor ("previousSibling", beanClass, "getPreviousSibling", null);
            pDescriptors[13] = new PropertyDescriptor ("baseName", beanClass, "getBaseName", null);
            pDescriptors[14] = new PropertyDescriptor ("dataType", beanClass, "getDataType", "setDataType");
            pDescriptors[15] = new PropertyDescriptor ("definition", beanClass, "getDefinition", null);
            pDescriptors[16] = new PropertyDescriptor ("namespaceURI", beanClass, "getNamespaceURI", null);
            pDescriptors[17] = new PropertyDescriptor ("nodeTypedValue", beanClass, "getNodeTypedValue", "setNodeTypedValue");
            pDescriptors[18] = new PropertyDescriptor ("nodeTypeString", beanClass, "getNodeTypeString", null);
            pDescriptors[19] = new PropertyDescriptor ("parsed", beanClass, "getParsed", null);
            pDescriptors[20] = new PropertyDescriptor ("prefix", beanClass, "getPrefix", null);
            pDescriptors[21] = new PropertyDescriptor ("specified", beanClass, "getSpecified", null);
            pDescriptors[22] = new PropertyDescriptor ("text", beanClass, "getText", "setText");
            pDescriptors[23] = new PropertyDescriptor ("xml", beanClass, "getXml", null);
        } catch (IntrospectionException e) {
            // As with methods, a missing accessor turns into an Error for the caller.
            throw new Error (e.toString());
        }

        return pDescriptors;
    }
}

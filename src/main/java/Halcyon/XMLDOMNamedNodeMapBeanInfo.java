/*
 * Hand-built java.beans description of XMLDOMNamedNodeMap: eight public methods, a single
 * read-only length property and a plain bean descriptor. The bean class and parameter classes are
 * loaded by name and cached in static fields.
 */
package Halcyon;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class XMLDOMNamedNodeMapBeanInfo  extends SimpleBeanInfo
{
    static Class namedNodeMapClass;
    /**
     * Resolved once during static initialization; a missing class aborts it with
     * NoClassDefFoundError from loadClass.
     */
    private final static Class BeanClass = null == namedNodeMapClass ? 
        namedNodeMapClass = loadClass ("Halcyon.XMLDOMNamedNodeMap") : namedNodeMapClass;
    static Class stringClass;
    static Class nodeClass;
    
    static Class loadClass (String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException error) {
            throw new NoClassDefFoundError (error.getMessage());
        }
    }
        
    public MethodDescriptor[] getMethodDescriptors() {
        Class[] args0 =  new Class[0];
        // item is declared with a long parameter, so the lookup must use the primitive long.class;
        // Long.class would not match.
        Class[] args1 = { long.class };
        Class[] args2 = { (null == stringClass) ? stringClass = loadClass ("java.lang.String") : stringClass };
        Class[] args3 = { (null == nodeClass) ? nodeClass = loadClass ("Halcyon.XMLDOMNode") : nodeClass };
        // Two String parameters, used for the qualified lookups getQualifiedItem and
        // removeQualifiedItem.
        Class[] args4 = { (null == stringClass) ? stringClass = loadClass ("java.lang.String") : stringClass, (null == stringClass) ? stringClass = loadClass ("java.lang.String") : stringClass } ;
        // Sized to exactly the eight assignments below, so no slot is left null.
        MethodDescriptor[] methods = new MethodDescriptor [8];
        
        try {
            methods[0] = new MethodDescriptor (BeanClass.getMethod ("item", args1));
            methods[1] = new MethodDescriptor (BeanClass.getMethod ("getNamedItem", args2));
            methods[2] = new MethodDescriptor (BeanClass.getMethod ("getQualifiedItem", args4));
            methods[3] = new MethodDescriptor (BeanClass.getMethod ("nextNode", args0));
            methods[4] = new MethodDescriptor (BeanClass.getMethod ("removeNamedItem", args2));
            methods[5] = new MethodDescriptor (BeanClass.getMethod ("removeQualifiedItem", args4));
            methods[6] = new MethodDescriptor (BeanClass.getMethod ("reset", args0));
            methods[7] = new MethodDescriptor (BeanClass.getMethod ("setNamedItem", args3));
        } catch (NoSuchMethodException e) {
            // Any method missing from the bean class becomes an Error here.
            throw new Error (e.toString());
        }
        
        return methods;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        PropertyDescriptor[] pdlist = new PropertyDescriptor[1];
        try {
            // The getter is named explicitly because the default lookup would expect getLength;
            // the null setter keeps length read-only.
            pdlist[0] = new PropertyDescriptor ("length", BeanClass, "getlength", null);
            return pdlist;    
        } catch (IntrospectionException e) {
            throw new Error (e.toString());
        }
    }

    public BeanDescriptor getBeanDescriptor() {
        return new BeanDescriptor (BeanClass);    
    }
}

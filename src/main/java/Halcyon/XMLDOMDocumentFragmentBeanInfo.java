/*
 * Describes a document fragment bean to JavaBeans introspection: a bean descriptor for the class,
 * ten public methods located by name and exact parameter types, and twenty-two properties given by
 * explicit getter and setter names. Class objects are loaded by name on first use and cached in
 * static fields that every instance shares. Both descriptor methods build fresh arrays on each
 * call. Any method or accessor that cannot be found becomes an Error, so the bean info either
 * describes every listed member or fails outright.
 */
package Halcyon;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Bean info for XMLDOMDocumentFragment, describing the methods and
 * properties exposed by the document fragment node.
 */

public class XMLDOMDocumentFragmentBeanInfo extends SimpleBeanInfo
{
    /**
     * Runs during class initialization, in textual order. fragmentClass below has no initializer,
     * so it is still null here, and this first use loads and caches the class. An explicit
     * initializer on fragmentClass would run afterward and clear the cached value, though
     * beanClass would keep its own copy.
     */
    private static final  Class beanClass = (XMLDOMDocumentFragmentBeanInfo.fragmentClass != null) ? XMLDOMDocumentFragmentBeanInfo.fragmentClass : (XMLDOMDocumentFragmentBeanInfo.fragmentClass = loadClass("Halcyon.XMLDOMDocumentFragment"));

    static Class fragmentClass;
    static Class xmlNodeClass;
    static Class stringClass;
    
    /**
     * Shared loader for all the cached Class fields. A missing class surfaces as
     * NoClassDefFoundError, which is unchecked, so the field initializers and descriptor methods
     * need no checked exception handling.
     */
    static Class loadClass( String name ) {
        try {
            return Class.forName(name);
        }
        catch ( ClassNotFoundException e ) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public BeanDescriptor getBeanDescriptor() {
	return new BeanDescriptor( beanClass );
    }

    /**
     * Class.getMethod matches only public methods, inherited ones included, and needs exactly the
     * given parameter types. A differing signature, for example cloneNode taking Boolean instead
     * of boolean, throws NoSuchMethodException.
     */
    public MethodDescriptor[] getMethodDescriptors() {
        MethodDescriptor[] mdList = new MethodDescriptor[10];
                
        Class noArgs[] = {};
        // Each ternary loads XMLDOMNode at most once and reuses the cached Class. In twoNodeArgs
        // the second test already sees the value stored by the first, and later calls see it too.
        Class nodeArg[] = {(xmlNodeClass != null) ? xmlNodeClass : (xmlNodeClass = loadClass("Halcyon.XMLDOMNode"))};
        Class twoNodeArgs[] = {(xmlNodeClass != null) ? xmlNodeClass : (xmlNodeClass = loadClass("Halcyon.XMLDOMNode")), (xmlNodeClass != null) ? xmlNodeClass : (xmlNodeClass = loadClass("Halcyon.XMLDOMNode"))};
        Class booleanArg[] = {Boolean.TYPE};
        Class stringArg[] = {(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))};
        Class twoINTArgs[] = {Integer.TYPE, Integer.TYPE};
        Class threeIntArgs[] = {Integer.TYPE, Integer.TYPE, (stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))};
        Class singleIntArg[] = {Integer.TYPE};
        
        try {
            // The slot order fixes the order in which introspection reports the methods. All ten
            // slots are filled, so the returned array holds no nulls.
            mdList[0] = new MethodDescriptor(beanClass.getMethod("appendChild", nodeArg));
            mdList[1] = new MethodDescriptor(beanClass.getMethod("cloneNode", booleanArg));
            mdList[2] = new MethodDescriptor(beanClass.getMethod("hasChildNodes", noArgs));            
            mdList[3] = new MethodDescriptor(beanClass.getMethod("insertBefore", twoNodeArgs));
            mdList[4] = new MethodDescriptor(beanClass.getMethod("removeChild", nodeArg));
            mdList[5] = new MethodDescriptor(beanClass.getMethod("replaceChild", twoNodeArgs));
            mdList[6] = new MethodDescriptor(beanClass.getMethod("selectNodes", stringArg));
            mdList[7] = new MethodDescriptor(beanClass.getMethod("selectSingleNode", stringArg));
            mdList[8] = new MethodDescriptor(beanClass.getMethod("transformNode", nodeArg));
            mdList[9] = new MethodDescriptor(beanClass.getMethod("transformNodeToObject", twoNodeArgs));
        
            return mdList;
        }
            
        catch ( NoSuchMethodException e ) {
            // Turns the checked exception into an Error that carries only the message text,
            // without the original exception as its cause.
            throw new Error( e.toString() );
        }
        
    }

    /**
     * Each PropertyDescriptor resolves its named read and write methods on beanClass when it is
     * constructed. It throws IntrospectionException if one is absent or their types disagree. A
     * null write name makes the property read-only, so only nodeValue, dataType, nodeTypedValue
     * and text are writable here.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        PropertyDescriptor[] pdList = new PropertyDescriptor[22];
        
        try {
            pdList[0] = new PropertyDescriptor("attributes", beanClass,"getAttributes",null);
            pdList[1] = new PropertyDescriptor("childNodes", beanClass,"getChildNodes",null);
            pdList[2] = new PropertyDescriptor("firstChild", beanClass,"getFirstChild",null);            
            pdList[3] = new PropertyDescriptor("lastChild", beanClass,"getLastChild",null);
            pdList[4] = new PropertyDescriptor("nextSibling", beanClass,"getNextSibling",null);
            pdList[5] = new PropertyDescriptor("nodeName", beanClass,"getNodeName",null);
            pdList[6] = new PropertyDescriptor("nodeType", beanClass,"getNodeType",null);
            pdList[7] = new PropertyDescriptor("nodeValue", beanClass,"getNodeValue","setNodeValue");
            pdList[8] = new PropertyDescriptor("ownerDocument", beanClass,"getOwnerDocument",null);
            pdList[9] = new PropertyDescriptor("parentNode", beanClass,"getParentNode",null);
            pdList[10] = new PropertyDescriptor("previousSibling", beanClass,"getPreviousSibling",null);
            pdList[11] = new PropertyDescriptor("baseName", beanClass,"getBaseName",null);
            pdList[12] = new PropertyDescriptor("dataType", beanClass,"getDataType","setDataType");
            pdList[13] = new PropertyDescriptor("definition", beanClass,"getDefinition",null);
            pdList[14] = new PropertyDescriptor("namespaceURI", beanClass,"getNamespaceURI",null);
            pdList[15] = new PropertyDescriptor("nodeTypedValue", beanClass,"getNodeTypedValue","setNodeTypedValue");
            pdList[16] = new PropertyDescriptor("nodeTypeString", beanClass,"getNodeTypeString",null);
            pdList[17] = new PropertyDescriptor("parsed", beanClass,"getParsed",null);            
            pdList[18] = new PropertyDescriptor("Prefix", beanClass,"getPrefix",null);
            pdList[19] = new PropertyDescriptor("specified", beanClass,"getSpecified",null);
            pdList[20] = new PropertyDescriptor("text", beanClass,"getText","setText");
            pdList[21] = new PropertyDescriptor("xml", beanClass,"getXml",null);
        return pdList;
        }

        catch ( IntrospectionException e ) {
            throw new Error(e.toString());
        }
    } 
}

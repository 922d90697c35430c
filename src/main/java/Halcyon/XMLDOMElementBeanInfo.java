/*
 * Supplies JavaBeans introspection metadata for XMLDOMElement: 22 property descriptors bound to
 * its lowercase-prefixed accessors and 18 method descriptors found by reflection. Only dataType,
 * nodeValue and text get a write method, so the rest are read-only. Each public getter builds
 * fresh descriptor arrays on every call. A missing accessor or method signature turns the checked
 * exception into an Error, so renaming or retyping a method in XMLDOMElement breaks introspection
 * at run time rather than at compile time.
 */
package Halcyon;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class XMLDOMElementBeanInfo extends SimpleBeanInfo { 

    // Bean descriptor
    private static BeanDescriptor getBdescriptor(){
        // The null second argument means the bean has no customizer class.
        return new BeanDescriptor  ( Halcyon.XMLDOMElement.class , null );         }


    // Property array 
    private static PropertyDescriptor[] getPdescriptor(){
        // The size must equal the number of slots filled below; any unfilled slot would be handed
        // to introspection as null.
        PropertyDescriptor[] properties = new PropertyDescriptor[22];
    
        try {
            // Each property names its read and write methods explicitly, and a null write method
            // makes that property read-only.
            properties[0] = new PropertyDescriptor ("attributes", Halcyon.XMLDOMElement.class, "getattributes", null); // NOI18N
            properties[1] = new PropertyDescriptor ("baseName", Halcyon.XMLDOMElement.class, "getbaseName", null); // NOI18N
            properties[2] = new PropertyDescriptor ("childNodes", Halcyon.XMLDOMElement.class, "getchildNodes", null); // NOI18N
            properties[3] = new PropertyDescriptor ("dataType", Halcyon.XMLDOMElement.class, "getdataType", "setdataType"); // NOI18N
            properties[4] = new PropertyDescriptor ("definition", Halcyon.XMLDOMElement.class, "getdefinition", null); // NOI18N
            properties[5] = new PropertyDescriptor ("firstChild", Halcyon.XMLDOMElement.class, "getfirstChild", null); // NOI18N
            properties[6] = new PropertyDescriptor ("lastChild", Halcyon.XMLDOMElement.class, "getlastChild", null); // NOI18N
            properties[7] = new PropertyDescriptor ("namespaceURI", Halcyon.XMLDOMElement.class, "getnamespaceURI", null); // NOI18N
            properties[8] = new PropertyDescriptor ("nextSibling", Halcyon.XMLDOMElement.class, "getnextSibling", null); // NOI18N
            properties[9] = new PropertyDescriptor ("nodeName", Halcyon.XMLDOMElement.class, "getnodeName", null); // NOI18N
            properties[10] = new PropertyDescriptor ("nodeType", Halcyon.XMLDOMElement.class, "getnodeType", null); // NOI18N
            properties[11] = new PropertyDescriptor ("nodeTypeString", Halcyon.XMLDOMElement.class, "getnodeTypeString", null); // NOI18N
            properties[12] = new PropertyDescriptor ("nodeValue", Halcyon.XMLDOMElement.class, "getnodeValue", "setnodeValue"); // NOI18N
            properties[13] = new PropertyDescriptor ("ownerDocument", Halcyon.XMLDOMElement.class, "getownerDocument", null); // NOI18N
            properties[14] = new PropertyDescriptor ("parentNode", Halcyon.XMLDOMElement.class, "getparentNode", null); // NOI18N
            properties[15] = new PropertyDescriptor ("parsed", Halcyon.XMLDOMElement.class, "getparsed", null); // NOI18N
            properties[16] = new PropertyDescriptor ("prefix", Halcyon.XMLDOMElement.class, "getprefix", null); // NOI18N
            properties[17] = new PropertyDescriptor ("previousSibling", Halcyon.XMLDOMElement.class, "getpreviousSibling", null); // NOI18N
            properties[18] = new PropertyDescriptor ("specified", Halcyon.XMLDOMElement.class, "getspecified", null); // NOI18N
            properties[19] = new PropertyDescriptor ("tagName", Halcyon.XMLDOMElement.class, "gettagName", null); // NOI18N
            properties[20] = new PropertyDescriptor ("text", Halcyon.XMLDOMElement.class, "gettext", "settext"); // NOI18N
            properties[21] = new PropertyDescriptor ("xml", Halcyon.XMLDOMElement.class, "getxml", null); // NOI18N
        }
        catch(IntrospectionException e) {
            e.printStackTrace();
            // Converting to Error means a descriptor mismatch fails loudly instead of yielding a
            // partial array.
            throw new Error( e.toString() );
        }

        return properties;     }

    // Method array 
    private static MethodDescriptor[] getMdescriptor(){
        // Like the property array, the size must match the 18 assignments below.
        MethodDescriptor[] methods = new MethodDescriptor[18];
        // The empty array selects the no-argument overloads, such as hasChildNodes and normalize.
        Class[] parameterTypes = new Class[0];
        Class[] paramTypes1 = { Boolean.TYPE };
        // The String class is resolved once into the static cache and reused by later lookups.
        Class[] paramTypes2 = { stringClass!=null ? stringClass : (stringClass= classForName("java.lang.String"))};
        Class[] paramTypes3 = { nodeClass!=null ? nodeClass : (nodeClass= classForName("Halcyon.XMLDOMNode"))};
        // The two-String signature matches setAttribute(name, value).
        Class[] paramTypes4 = { stringClass!=null ? stringClass : (stringClass= classForName("java.lang.String")), stringClass!=null ? stringClass : (stringClass= classForName("java.lang.String"))};
        // The two-node signature serves insertBefore, replaceChild and transformNodeToObject.
        Class[] paramTypes5 = { nodeClass!=null ? nodeClass : (nodeClass= classForName("Halcyon.XMLDOMNode")), nodeClass!=null ? nodeClass : (nodeClass= classForName("Halcyon.XMLDOMNode"))};
	try {
            // getMethod needs the exact public parameter types, so appendChild is looked up as
            // appendChild(XMLDOMNode).
            methods[0] = new MethodDescriptor(Halcyon.XMLDOMElement.class.getMethod("appendChild", paramTypes3)); // NOI18N
            methods[1] = new MethodDescriptor(Halcyon.XMLDOMElement.class.getMethod("cloneNode", paramTypes1)); // NOI18N
            methods[2] = new MethodDescriptor(Halcyon.XMLDOMElement.class.getMethod("getAttribute", paramTypes2)); // NOI18N
            methods[3] = new MethodDescriptor(Halcyon.XMLDOMElement.class.getMethod("getAttributeNode", paramTypes2)); // NOI18N
            methods[4] = new MethodDescriptor(Halcyon.XMLDOMElement.class.getMethod("getElementsByTagName", paramTypes2)); // NOI18N
            methods[5] = new MethodDescriptor(Halcyon.XMLDOMElement.class.getMethod("hasChildNodes", parameterTypes)); // NOI18N
            methods[6] = new MethodDescriptor(Halcyon.XMLDOMElement.class.getMethod("insertBefore", paramTypes5)); // NOI18N
            methods[7] = new MethodDescriptor(Halcyon.XMLDOMElement.class.getMethod("normalize", parameterTypes)); // NOI18N
            methods[8] = new MethodDescriptor(Halcyon.XMLDOMElement.class.getMethod("removeAttribute", paramTypes2)); // NOI18N
            methods[9] = new MethodDescriptor(Halcyon.XMLDOMElement.class.getMethod("removeAttributeNode", paramTypes3)); // NOI18N
            methods[10] = new MethodDescriptor(Halcyon.XMLDOMElement.class.getMethod("removeChild", paramTypes3)); // NOI18N
            methods[11] = new MethodDescriptor(Halcyon.XMLDOMElement.class.getMethod("replaceChild", paramTypes5)); // NOI18N
            methods[12] = new MethodDescriptor(Halcyon.XMLDOMElement.class.getMethod("selectNodes", paramTypes2)); // NOI18N
            methods[13] = new MethodDescriptor(Halcyon.XMLDOMElement.class.getMethod("selectSingleNode", paramTypes2)); // NOI18N
            methods[14] = new MethodDescriptor(Halcyon.XMLDOMElement.class.getMethod("setAttribute", paramTypes4)); // NOI18N
            methods[15] = new MethodDescriptor(Halcyon.XMLDOMElement.class.getMethod("setAttributeNode", paramTypes3)); // NOI18N
            methods[16] = new MethodDescriptor(Halcyon.XMLDOMElement.class.getMethod("transformNode", paramTypes3)); // NOI18N
            methods[17] = new MethodDescriptor(Halcyon.XMLDOMElement.class.getMethod("transformNodeToObject", paramTypes5)); // NOI18N
        }
        catch( NoSuchMethodException e) {
            e.printStackTrace();
            // A NoSuchMethodException here means XMLDOMElement no longer declares a listed public
            // signature.
            throw new Error( e.toString() );
        }
	
        return methods;     }

    /**
     * Lazily filled by getMdescriptor on first use and shared across all instances.
     */
    static Class stringClass = null;
    static Class nodeClass = null;

    /**
     * Gets the bean's <code>BeanDescriptor</code>.
     *  
     * @return BeanDescriptor describing this bean.
     */
    public BeanDescriptor getBeanDescriptor() {
	return getBdescriptor();
    }    

    /**
     * Gets the bean's <code>PropertyDescriptor</code>s.
     * 
     * @return An array of PropertyDescriptors describing the
     * properties supported by this bean.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
	return getPdescriptor();
    }

    /**
     * Gets the bean's <code>MethodDescriptor</code>s.
     *
     * @return  An array of MethodDescriptors describing the methods 
     * implemented by this bean.
     */
    public MethodDescriptor[] getMethodDescriptors() {
	return getMdescriptor();
    }    

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, so the array
     * initializers above need no try block.
     */
    private static java.lang.Class classForName(java.lang.String className){
      try{ 
        return Class.forName(className);
      }catch(java.lang.ClassNotFoundException cnfe){
        throw new java.lang.NoClassDefFoundError(cnfe.getMessage()); 
      }
    }
}

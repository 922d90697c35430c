/*
 * Supplies java.beans introspection with a hand-built description of the
 * Halcyon.XMLDOMEntityReference bean: ten public methods, twenty-two properties and a plain bean
 * descriptor. The bean class is resolved by name once, when this class is initialized. The String
 * and XMLDOMNode parameter classes are resolved on the first getMethodDescriptors call and cached
 * in static fields. Each lookup failure in the two descriptor methods is turned into an Error, so
 * a mismatch between these names and the bean class surfaces during introspection.
 */
package Halcyon;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class XMLDOMEntityReferenceBeanInfo  extends SimpleBeanInfo
{
    static Class entityReferenceClass;
    /**
     * Resolved during static initialization; if the class cannot be found, loadClass throws
     * NoClassDefFoundError, which propagates out of initialization and leaves this BeanInfo
     * unusable.
     */
    private final static Class BeanClass = null == entityReferenceClass ? 
        entityReferenceClass = loadClass ("Halcyon.XMLDOMEntityReference") : entityReferenceClass;
    static Class stringClass;
    static Class nodeClass;
    
    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so it can
     * be called from field initializers and ternaries without a throws clause.
     */
    static Class loadClass (String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException error) {
            throw new NoClassDefFoundError (error.getMessage());
        }
    }
        
    public MethodDescriptor[] getMethodDescriptors() {
        // Parameter-type arrays for Class.getMethod, which matches public declared or inherited
        // methods by exact parameter types; args5 serves the three two-node methods insertBefore,
        // replaceChild and transformNodeToObject.
        Class[] args0 = { };
        Class[] args1 = { boolean.class };
        Class[] args2 = { (null == stringClass) ? stringClass = loadClass ("java.lang.String") : stringClass };
        Class[] args3 = { (null == nodeClass) ? nodeClass = loadClass ("Halcyon.XMLDOMNode") : nodeClass };
        Class[] args4 = { (null == stringClass) ? stringClass = loadClass ("java.lang.String") : stringClass, (null == stringClass) ? stringClass = loadClass ("java.lang.String") : stringClass } ;
        Class[] args5 = { (null == nodeClass) ? nodeClass = loadClass ("Halcyon.XMLDOMNode") : nodeClass , (null == nodeClass) ? nodeClass = loadClass ("Halcyon.XMLDOMNode") : nodeClass } ;
        // The array length must equal the number of assignments below, or the unfilled slots stay
        // null in the returned array.
        MethodDescriptor[] methods = new MethodDescriptor [10];
        
        try {
            methods[0] = new MethodDescriptor (BeanClass.getMethod ("appendChild", args3));
            methods[1] = new MethodDescriptor (BeanClass.getMethod ("cloneNode", args1));
            methods[2] = new MethodDescriptor (BeanClass.getMethod ("hasChildNodes", args0));
            methods[3] = new MethodDescriptor (BeanClass.getMethod ("insertBefore", args5));
            methods[4] = new MethodDescriptor (BeanClass.getMethod ("removeChild", args3));
            methods[5] = new MethodDescriptor (BeanClass.getMethod ("replaceChild", args5));
            methods[6] = new MethodDescriptor (BeanClass.getMethod ("selectNodes", args2));
            methods[7] = new MethodDescriptor (BeanClass.getMethod ("selectSingleNode", args2));
            methods[8] = new MethodDescriptor (BeanClass.getMethod ("transformNode", args3));
            methods[9] = new MethodDescriptor (BeanClass.getMethod ("transformNodeToObject", args5));
        } catch (NoSuchMethodException e) {
            // A renamed or re-typed bean method lands here as an Error carrying the
            // NoSuchMethodException text.
            throw new Error (e.toString());
        }
        
        return methods;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        PropertyDescriptor[] pdlist = new PropertyDescriptor[22];
        try {
            // Accessor names are passed explicitly because the two-argument constructor would look
            // for capitalized accessors such as getAttributes; a null write method makes a
            // property read-only, so only dataType, nodeTypedValue, nodeValue and text are
            // writable.
            pdlist[0] = new PropertyDescriptor ("attributes", BeanClass, "getattributes", null);
            pdlist[1] = new PropertyDescriptor ("baseName", BeanClass, "getbaseName", null);
            pdlist[2] = new PropertyDescriptor ("childNodes", BeanClass, "getchildNodes", null);
            pdlist[3] = new PropertyDescriptor ("dataType", BeanClass, "getdataType", "setdataType");
            pdlist[4] = new PropertyDescriptor ("definition", BeanClass, "getdefinition", null);
            pdlist[5] = new PropertyDescriptor ("firstChild", BeanClass, "getfirstChild", null);
            pdlist[6] = new PropertyDescriptor ("lastChild", BeanClass, "getlastChild", null);
            pdlist[7] = new PropertyDescriptor ("namespaceURI", BeanClass, "getnamespaceURI", null);
            pdlist[8] = new PropertyDescriptor ("nextSibling", BeanClass, "getnextSibling", null);
            pdlist[9] = new PropertyDescriptor ("nodeName", BeanClass, "getnodeName", null);
            pdlist[10] = new PropertyDescriptor ("nodeType", BeanClass, "getnodeType", null);
            pdlist[11] = new PropertyDescriptor ("nodeTypedValue", BeanClass, "getnodeTypedValue", "setnodeTypedValue");
            pdlist[12] = new PropertyDescriptor ("nodeTypeString", BeanClass, "getnodeTypeString", null);
            pdlist[13] = new PropertyDescriptor ("nodeValue", BeanClass, "getnodeValue", "setnodeValue");
            pdlist[14] = new PropertyDescriptor ("ownerDocument", BeanClass, "getownerDocument", null);
            pdlist[15] = new PropertyDescriptor ("parentNode", BeanClass, "getparentNode", null);
            pdlist[16] = new PropertyDescriptor ("parsed", BeanClass, "getparsed", null);
            pdlist[17] = new PropertyDescriptor ("prefix", BeanClass, "getprefix", null);
            pdlist[18] = new PropertyDescriptor ("previousSibling", BeanClass ,"getpreviousSibling", null );
            pdlist[19] = new PropertyDescriptor ("specified", BeanClass, "getspecified", null);
            pdlist[20] = new PropertyDescriptor ("text", BeanClass, "gettext", "settext");
            pdlist[21] = new PropertyDescriptor ("xml", BeanClass, "getxml", null);
            
            return pdlist;    
        } catch (IntrospectionException e) {
            // The stack trace is printed before rethrowing, because the Error keeps only the
            // exception's string form.
            e.printStackTrace ();
            throw new Error (e.toString());
        }
    }

    public BeanDescriptor getBeanDescriptor() {
        // Carries only the bean class, with no customizer.
        return new BeanDescriptor (BeanClass);    
    }
}

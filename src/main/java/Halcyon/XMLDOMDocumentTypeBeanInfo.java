/*
 * Supplies JavaBeans introspection with a description of the document type wrapper: its bean
 * descriptor, ten callable methods, and twenty-five properties whose accessor names match the
 * lower-case get and set methods that the wrapper declares. Class objects are loaded lazily
 * through loadClass and cached in static fields. Each call to a descriptor method builds a new
 * array. A missing method or accessor prints its stack trace and is rethrown as an Error, so
 * callers get either a full description or none.
 */
package Halcyon;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Bean info for XMLDOMDocumentType, describing the methods and
 * properties exposed by the document type node.
 */

public class XMLDOMDocumentTypeBeanInfo extends SimpleBeanInfo
{
    /**
     * Evaluated when the class is initialized. documentTypeClass is declared after it without an
     * initializer and is still null at that point, so this expression performs the load and leaves
     * the Class cached in both fields.
     */
    private static final  Class BeanClass = (XMLDOMDocumentTypeBeanInfo.documentTypeClass != null) ? XMLDOMDocumentTypeBeanInfo.documentTypeClass : (XMLDOMDocumentTypeBeanInfo.documentTypeClass = loadClass("Halcyon.XMLDOMDocumentType"));
    static Class documentTypeClass;
    static Class stringClass, xmlNodeClass;    

    /**
     * Converts ClassNotFoundException into NoClassDefFoundError, so the initializers and array
     * literals that call it need no try block.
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
        return new BeanDescriptor( BeanClass );
    }

    public MethodDescriptor[] getMethodDescriptors() {
        // Parameter type arrays for getMethod. Each lazily loaded Class is fetched once and then
        // reused, both within one call and across calls.
        Class noArgs[] = {};
        Class booleanArg[] = {Boolean.TYPE};
        Class stringArg[] = {(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))};
        Class nodeArg[] = {(xmlNodeClass != null) ? xmlNodeClass : (xmlNodeClass = loadClass("Halcyon.XMLDOMNode"))};
        Class twoStringArgs[] = {(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")), (stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))};
        Class twoNodeArgs[] = {(xmlNodeClass != null) ? xmlNodeClass : (xmlNodeClass = loadClass("Halcyon.XMLDOMNode")), (xmlNodeClass != null) ? xmlNodeClass : (xmlNodeClass = loadClass("Halcyon.XMLDOMNode"))};

	// Ten slots, one per listed method, all filled before the method returns.
	MethodDescriptor[] mdescriptors = new MethodDescriptor[10];

        try {
            // getMethod looks up public methods only, inherited ones included, and needs an exact
            // parameter match. appendChild must be declared to take XMLDOMNode itself, not a
            // subclass such as XMLDOMDocumentType.
            mdescriptors[0] = new MethodDescriptor(BeanClass.getMethod("appendChild", nodeArg));
            mdescriptors[1] = new MethodDescriptor(BeanClass.getMethod("cloneNode", booleanArg));
            mdescriptors[2] = new MethodDescriptor(BeanClass.getMethod("hasChildNodes", noArgs));
            mdescriptors[3] = new MethodDescriptor(BeanClass.getMethod("insertBefore", twoNodeArgs));
            mdescriptors[4] = new MethodDescriptor(BeanClass.getMethod("removeChild", nodeArg));
            mdescriptors[5] = new MethodDescriptor(BeanClass.getMethod("replaceChild", twoNodeArgs));
            mdescriptors[6] = new MethodDescriptor(BeanClass.getMethod("selectNodes", stringArg));
            mdescriptors[7] = new MethodDescriptor(BeanClass.getMethod("selectSingleNode", stringArg));
            mdescriptors[8] = new MethodDescriptor(BeanClass.getMethod("transformNode", nodeArg));
            mdescriptors[9] = new MethodDescriptor(BeanClass.getMethod("transformNodeToObject", twoNodeArgs));
	}            
	catch ( NoSuchMethodException e ) {
	    // The stack trace is printed because the Error thrown next keeps only the message text,
	    // not the original exception.
	    e.printStackTrace();
	    throw new Error( e.toString() );
	}
        // Reached only when all ten lookups succeeded.
        return mdescriptors;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        // Indices 0 to 24 are all assigned, so the returned array contains no null entries.
        PropertyDescriptor[] pdescriptors = new PropertyDescriptor[25];
         
        try {
            // Explicit accessor names are needed because getattributes does not follow the
            // getAttributes pattern that default introspection derives from a property name. A
            // null write name makes the property read-only.
            pdescriptors[0] = new PropertyDescriptor("attributes", BeanClass, "getattributes", null );
            pdescriptors[1] = new PropertyDescriptor("baseName", BeanClass, "getbaseName", null );
            pdescriptors[2] = new PropertyDescriptor("childNodes", BeanClass, "getchildNodes", null );
            // dataType, nodeTypedValue, nodeValue and text are the only writable properties. The
            // constructor checks that each setter takes the getter's type, which is String in all
            // four cases.
            pdescriptors[3] = new PropertyDescriptor("dataType", BeanClass, "getdataType", "setdataType" );
            pdescriptors[4] = new PropertyDescriptor("definition", BeanClass, "getdefinition", null );
            pdescriptors[5] = new PropertyDescriptor("entities", BeanClass, "getentities", null );            
            pdescriptors[6] = new PropertyDescriptor("firstChild", BeanClass, "getfirstChild", null );
            pdescriptors[7] = new PropertyDescriptor("lastChild", BeanClass, "getlastChild", null );
            pdescriptors[8] = new PropertyDescriptor("name", BeanClass, "getname", null );
            pdescriptors[9] = new PropertyDescriptor("namespaceURI", BeanClass, "getnamespaceURI", null );
            pdescriptors[10] = new PropertyDescriptor("nextSibling", BeanClass, "getnextSibling", null );            
            pdescriptors[11] = new PropertyDescriptor("nodeName", BeanClass, "getnodeName", null );
            pdescriptors[12] = new PropertyDescriptor("nodeType", BeanClass, "getnodeType", null );
            pdescriptors[13] = new PropertyDescriptor("nodeTypedValue", BeanClass, "getnodeTypedValue", "setnodeTypedValue" );
            pdescriptors[14] = new PropertyDescriptor("nodeTypeString", BeanClass, "getnodeTypeString", null );            
            pdescriptors[15] = new PropertyDescriptor("nodeValue", BeanClass, "getnodeValue", "setnodeValue" );
            pdescriptors[16] = new PropertyDescriptor("notations", BeanClass, "getnotations", null );
            pdescriptors[17] = new PropertyDescriptor("ownerDocument", BeanClass, "getownerDocument", null );
            pdescriptors[18] = new PropertyDescriptor("parentNode", BeanClass, "getparentNode", null );
            // getparsed returns boolean but uses the get prefix. Because the reader is named
            // explicitly, it is accepted as is.
            pdescriptors[19] = new PropertyDescriptor("parsed", BeanClass, "getparsed", null );
            pdescriptors[20] = new PropertyDescriptor("prefix", BeanClass, "getprefix", null );            
            pdescriptors[21] = new PropertyDescriptor("previousSibling", BeanClass, "getpreviousSibling", null );
            pdescriptors[22] = new PropertyDescriptor("specified", BeanClass, "getspecified", null );
            pdescriptors[23] = new PropertyDescriptor("text", BeanClass, "gettext", "settext" );
            pdescriptors[24] = new PropertyDescriptor("xml", BeanClass, "getxml", null );
	}

        catch ( IntrospectionException e ) {
            // Same reporting as for methods: the trace is printed first, then the Error, which
            // carries only the message text.
            e.printStackTrace();
            throw new Error(e.toString());
        }
        // Reached only when all twenty-five descriptors were built.
        return pdescriptors;
    } 
}

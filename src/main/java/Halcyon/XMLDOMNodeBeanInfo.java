/*
 * Describes the XMLDOMNode class to JavaBeans introspection: a bean descriptor, ten public methods
 * looked up by their exact parameter types, and twenty-two properties bound to accessors named
 * explicitly. The XMLDOMNode class and String are resolved by name through loadClass and cached in
 * static fields, the first during class initialization. Every lookup failure becomes an Error, so
 * a mismatch between these tables and XMLDOMNode's methods shows up the first time an introspector
 * asks for descriptors.
 */
package Halcyon;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class XMLDOMNodeBeanInfo extends SimpleBeanInfo
{
	// Bean descriptor/method/property info 

	private static final Class
BeanClass = XMLDOMNodeBeanInfo.xmlDOMNodeClass != null ? XMLDOMNodeBeanInfo.xmlDOMNodeClass : (XMLDOMNodeBeanInfo.xmlDOMNodeClass = loadClass
(
"Halcyon.XMLDOMNode"));

	/**
	 * Cache for the XMLDOMNode class. It has no initializer, so the value stored here while
	 * BeanClass is initialized stays set, and the getMethodDescriptors expressions reuse it
	 * instead of calling loadClass again.
	 */
	static Class xmlDOMNodeClass;
	/**
	 * Stays null until the first getMethodDescriptors call fills it.
	 */
	static Class stringClass;

	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the
	 * static BeanClass initializer and the descriptor methods can call this without declaring an
	 * exception.
	 */
	static Class loadClass (String className)
	{
		try
		{
			return Class.forName (className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError (e.getMessage());
		}
	}

	public BeanDescriptor
getBeanDescriptor()
	{	return new BeanDescriptor
(	BeanClass
		);
	}

	public MethodDescriptor[] getMethodDescriptors()
	{
		// An empty array selects the no-argument overload in getMethod.
		Class params[] = {};
		Class booleanParams[] = { boolean.class };
		Class stringParams[] = { stringClass != null ? stringClass : (stringClass = loadClass ("java.lang.String")) };
		Class xmlDOMNodeParams[] = { xmlDOMNodeClass != null ? xmlDOMNodeClass : (xmlDOMNodeClass = loadClass ("Halcyon.XMLDOMNode")) };
		// Two XMLDOMNode parameters, matching the two-argument signatures of insertBefore,
		// replaceChild and transformNodeToObject.
		Class xmlDOMNodeMultiParams[] = { xmlDOMNodeClass != null ? xmlDOMNodeClass : (xmlDOMNodeClass = loadClass ("Halcyon.XMLDOMNode")), 
			    xmlDOMNodeClass != null ? xmlDOMNodeClass : (xmlDOMNodeClass = loadClass ("Halcyon.XMLDOMNode")) }; 

		// Sized for exactly the ten entries below; an added entry needs a larger count or it
		// throws ArrayIndexOutOfBoundsException, and a slot left unfilled is returned as null.
		MethodDescriptor rslt[] = new MethodDescriptor[10];		
		try
		{
			/*
			 *  appendChild
			 */
			rslt[0] = new MethodDescriptor (BeanClass.getMethod ("appendChild", xmlDOMNodeParams)); 

			/*
			 * cloneNode
			 */
			rslt[1] = new MethodDescriptor (BeanClass.getMethod ("cloneNode", booleanParams)); 

			/*
			 * hasChildNodes
			 */
			rslt[2] = new MethodDescriptor (BeanClass.getMethod ("hasChildNodes", params)); 

			/*
			 * insertBefore
			 */
			rslt[3] = new MethodDescriptor (BeanClass.getMethod ("insertBefore", xmlDOMNodeMultiParams)); 

			/*
			 * removeChild
			 */
			rslt[4] = new MethodDescriptor (BeanClass.getMethod ("removeChild", xmlDOMNodeParams)); 

			/*
			 * replaceChild
			 */
			rslt[5] = new MethodDescriptor (BeanClass.getMethod ("replaceChild", xmlDOMNodeMultiParams));

			/*
			 * selectNodes
			 */
			rslt[6] = new MethodDescriptor (BeanClass.getMethod ("selectNodes", stringParams));

			/*
			 * selectSingleNode
			 */
			rslt[7] = new MethodDescriptor (BeanClass.getMethod ("selectSingleNode", stringParams));

			/*
			 * transformNode
			 */
			rslt[8] = new MethodDescriptor (BeanClass.getMethod ("transformNode", xmlDOMNodeParams));

			/*
			 * transformNodeToObject
			 */
			rslt[9] = new MethodDescriptor (BeanClass.getMethod ("transformNodeToObject", xmlDOMNodeMultiParams));

			return rslt;
		}
		catch (NoSuchMethodException e)
		{
			// A method that is renamed, retyped or not public in XMLDOMNode lands here; the trace
			// is printed and the failure is rethrown as an unchecked Error, so callers need no
			// throws clause.
			e.printStackTrace();
			throw new Error (e.toString());
		}
	}

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// Each property names its read and write methods explicitly; a null write method makes the
		// property read-only, and only dataType, nodeTypedValue, nodeValue and text have setters.
		PropertyDescriptor rslt[] = new PropertyDescriptor[22];	
		try
		{
			/*
			 *  attributes
			 */
			rslt[0] = new PropertyDescriptor("attributes", BeanClass, "getattributes", null);

			/*
			 * baseName
			 */
			rslt[1] = new PropertyDescriptor("baseName", BeanClass, "getbaseName", null);

			/*
			 * childNodes
			 */
			rslt[2] = new PropertyDescriptor("childNodes", BeanClass, "getchildNodes", null);

			/*
			 * dataType
			 */
			rslt[3] = new PropertyDescriptor("dataType", BeanClass, "getdataType", "setdataType");

			/*
			 * definition
			 */
			rslt[4] = new PropertyDescriptor("definition", BeanClass, "getdefinition", null);

			/*
			 * firstChild
			 */
			rslt[5] = new PropertyDescriptor("firstChild", BeanClass, "getfirstChild", null);

			/*
			 * lastChild
			 */
			rslt[6] = new PropertyDescriptor("lastChild", BeanClass, "getlastChild", null);

			/*
			 * namespaceURI
			 */
			rslt[7] = new PropertyDescriptor("namespaceURI", BeanClass, "getnamespaceURI", null);

			/*
			 * nextSibling
			 */
			rslt[8] = new PropertyDescriptor("nextSibling", BeanClass, "getnextSibling", null);

			/*
			 * nodeName
			 */
			rslt[9] = new PropertyDescriptor("nodeName", BeanClass, "getnodeName", null);

			/*
			 * nodeType
			 */
			rslt[10] = new PropertyDescriptor("nodeType", BeanClass, "getnodeType", null);

			/*
			 * nodeTypedValue
			 */
			rslt[11] = new PropertyDescriptor("nodeTypedValue", BeanClass, "getnodeTypedValue", "setnodeTypedValue");

			/*
			 * nodeTypeString
			 */
			rslt[12] = new PropertyDescriptor("nodeTypeString", BeanClass, "getnodeTypeString", null);

			/*
			 * nodeValue
			 */
			rslt[13] = new PropertyDescriptor("nodeValue", BeanClass, "getnodeValue", "setnodeValue");

			/*
			 * ownerDocument
			 */
			rslt[14] = new PropertyDescriptor("ownerDocument", BeanClass, "getownerDocument", null);

			/*
			 * parentNode
			 */
			rslt[15] = new PropertyDescriptor("parentNode", BeanClass, "getparentNode", null);

			/*
			 * parsed
			 */
			rslt[16] = new PropertyDescriptor("parsed", BeanClass, "getparsed", null);

			/*
			 * prefix
			 */
			rslt[17] = new PropertyDescriptor("prefix", BeanClass, "getprefix", null);

			/*
			 * previousSibling
			 */
			rslt[18] = new PropertyDescriptor("previousSibling", BeanClass, "getpreviousSibling", null);

			/*
			 * specified
			 */
			rslt[19] = new PropertyDescriptor("specified", BeanClass, "getspecified", null);

			/*
			 * text
			 */
			rslt[20] = new PropertyDescriptor("text", BeanClass, "gettext", "settext");

			/*
			 * xml
			 */
			rslt[21] = new PropertyDescriptor("xml", BeanClass, "getxml", null);

		}
		catch (IntrospectionException e)
		{
			// Raised when a named accessor is missing or does not fit the property, such as a
			// setter whose parameter type differs from the getter's return type.
			e.printStackTrace();
			throw new Error (e.toString());
		}

		return rslt ;
	}
}

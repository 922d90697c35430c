/*
 * Gives the JavaBeans Introspector an explicit list of what XTLRuntime exposes: 19 methods and 22
 * properties, each named with its exact accessors. Classes are resolved by name through loadClass
 * and kept in static fields so each is loaded once. Any method or accessor that cannot be found
 * becomes an Error, so renaming or changing a signature in XTLRuntime requires a matching edit
 * here.
 */
package Halcyon;

import java.beans.IntrospectionException;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;

public class XTLRuntimeBeanInfo extends SimpleBeanInfo {
	private static final Class beanClass =
		(XTLRuntimeBeanInfo.xtlRuntimeClass != null) ? XTLRuntimeBeanInfo.xtlRuntimeClass : (XTLRuntimeBeanInfo.xtlRuntimeClass = loadClass("Halcyon.XTLRuntime"));
	/**
	 * Lazily filled class caches, shared by both descriptor methods and every call to them.
	 */
	static Class xtlRuntimeClass;
	static Class xmlDomNodeClass;
	static Class stringClass;
	/**
	 * Turns a missing class into NoClassDefFoundError, which stops the descriptor build.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	public MethodDescriptor[] getMethodDescriptors() {
		// Each array is a parameter signature reused by several lookups: 1 is (XMLDOMNode), 2 is
		// (boolean), 3 is (XMLDOMNode, XMLDOMNode), 4 is (String), 5 is empty, 6 is (String,
		// XMLDOMNode), 7 is (XMLDOMNode, String, XMLDOMNode), 8 is (int, String) and 9 is (double,
		// String).
		try {
			Class paramType1[] = new Class[1];
			paramType1[0] = (xmlDomNodeClass != null) ? xmlDomNodeClass : (xmlDomNodeClass = loadClass("Halcyon.XMLDOMNode"));
			
			Class paramType2[] = new Class[1];
			paramType2[0] = boolean.class;
			
			Class paramType3[] = new Class[2];
			paramType3[0] = (xmlDomNodeClass != null) ? xmlDomNodeClass : (xmlDomNodeClass = loadClass("Halcyon.XMLDOMNode"));
			paramType3[1] = (xmlDomNodeClass != null) ? xmlDomNodeClass : (xmlDomNodeClass = loadClass("Halcyon.XMLDOMNode"));
			
			Class paramType4[] = new Class[1];
			paramType4[0] = (stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"));
			Class paramType5[] = new Class[0];
			
			Class paramType6[] = new Class[2];
			paramType6[0] = (stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"));
			paramType6[1] = (xmlDomNodeClass != null) ? xmlDomNodeClass : (xmlDomNodeClass = loadClass("Halcyon.XMLDOMNode"));
			
			Class paramType7[] = new Class[3];
			paramType7[0] = (xmlDomNodeClass != null) ? xmlDomNodeClass : (xmlDomNodeClass = loadClass("Halcyon.XMLDOMNode"));
			paramType7[1] = (stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"));
			paramType7[2] = (xmlDomNodeClass != null) ? xmlDomNodeClass : (xmlDomNodeClass = loadClass("Halcyon.XMLDOMNode"));
			
			Class paramType8[] = new Class[2];
			paramType8[0] = int.class;
			paramType8[1] = (stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"));
			
			Class paramType9[] = new Class[2];
			paramType9[0] = double.class;
			paramType9[1] = (stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"));
			
			// getMethod matches only public methods with exactly these parameter types; for
			// example, transformNodeToObject is looked up with paramType3, meaning (XMLDOMNode,
			// XMLDOMNode).
			Method method0 = beanClass.getMethod("appendChild", paramType1);
			Method method1 = beanClass.getMethod("cloneNode", paramType2);
			Method method2 = beanClass.getMethod("hasChildNodes", paramType5);
			Method method3 = beanClass.getMethod("insertBefore", paramType3);
			Method method4 = beanClass.getMethod("removeChild", paramType1);
			Method method5 = beanClass.getMethod("replaceChild", paramType3);
			Method method6 = beanClass.getMethod("selectNodes", paramType4);
			Method method7 = beanClass.getMethod("selectSingleNode", paramType4);
			Method method8 = beanClass.getMethod("transformNode", paramType1);
			Method method9 = beanClass.getMethod("transformNodeToObject", paramType3);
			Method method10 = beanClass.getMethod("absoluteChildNumber", paramType1);
			Method method11 = beanClass.getMethod("ancestorChildNumber", paramType6);
			Method method12 = beanClass.getMethod("childNumber", paramType1);
			Method method13 = beanClass.getMethod("depth", paramType1);
			Method method14 = beanClass.getMethod("formatDate", paramType7);
			Method method15 = beanClass.getMethod("formatIndex", paramType8);
			Method method16 = beanClass.getMethod("formatNumber", paramType9);
			Method method17 = beanClass.getMethod("formatTime", paramType7);
			Method method18 = beanClass.getMethod("uniqueID", paramType1);
			// The size must equal the number of lookups above, 19. A larger array would leave null
			// entries, and a smaller one would throw on assignment.
			MethodDescriptor methoddescriptors[] = new MethodDescriptor[19];
			methoddescriptors[0] = new MethodDescriptor(method0);
			methoddescriptors[1] = new MethodDescriptor(method1);
			methoddescriptors[2] = new MethodDescriptor(method2);
			methoddescriptors[3] = new MethodDescriptor(method3);
			methoddescriptors[4] = new MethodDescriptor(method4);
			methoddescriptors[5] = new MethodDescriptor(method5);
			methoddescriptors[6] = new MethodDescriptor(method6);
			methoddescriptors[7] = new MethodDescriptor(method7);
			methoddescriptors[8] = new MethodDescriptor(method8);
			methoddescriptors[9] = new MethodDescriptor(method9);
			methoddescriptors[10] = new MethodDescriptor(method10);
			methoddescriptors[11] = new MethodDescriptor(method11);
			methoddescriptors[12] = new MethodDescriptor(method12);
			methoddescriptors[13] = new MethodDescriptor(method13);
			methoddescriptors[14] = new MethodDescriptor(method14);
			methoddescriptors[15] = new MethodDescriptor(method15);
			methoddescriptors[16] = new MethodDescriptor(method16);
			methoddescriptors[17] = new MethodDescriptor(method17);
			methoddescriptors[18] = new MethodDescriptor(method18);
			return methoddescriptors;
		} catch (NoSuchMethodException e) {
			// Prints the trace, then rethrows as an Error, so a signature change in XTLRuntime
			// fails here.
			e.printStackTrace();
			throw new Error(e.toString());
		}
	}
	
	public PropertyDescriptor[] getPropertyDescriptors() {
		// A null write-method name makes a property read-only. Four properties are read-write:
		// dataType, nodeTypedValue, nodeValue and text. The PropertyDescriptor constructor looks
		// up each named method on beanClass and checks that getter and setter types agree, so a
		// missing or mismatched accessor raises IntrospectionException.
		try {
			PropertyDescriptor property0 = new PropertyDescriptor("attributes",beanClass, "getattributes" ,null);
			PropertyDescriptor property1 = new PropertyDescriptor("baseName",beanClass, "getbaseName" ,null);
			PropertyDescriptor property2 = new PropertyDescriptor("childNodes",beanClass, "getchildNodes" ,null);
			PropertyDescriptor property3 = new PropertyDescriptor("dataType",beanClass, "getdataType","setdataType" );
			PropertyDescriptor property4 = new PropertyDescriptor("definition",beanClass, "getdefinition" ,null);
			PropertyDescriptor property5 = new PropertyDescriptor("firstChild",beanClass, "getfirstChild" ,null );
			PropertyDescriptor property6 = new PropertyDescriptor("lastChild",beanClass, "getlastChild",null );
			PropertyDescriptor property7 = new PropertyDescriptor("namespaceURI",beanClass, "getnamespaceURI",null );
			PropertyDescriptor property8 = new PropertyDescriptor("nextSibling",beanClass, "getnextSibling" ,null);
			PropertyDescriptor property9 = new PropertyDescriptor("nodeName",beanClass, "getnodeName",null);
			PropertyDescriptor property10 = new PropertyDescriptor("nodeType",beanClass, "getnodeType",null);
			PropertyDescriptor property11 = new PropertyDescriptor("nodeTypedValue",beanClass,"getnodeTypedValue","setnodeTypedValue");
			PropertyDescriptor property12 = new PropertyDescriptor("nodeTypeString",beanClass,"getnodeTypeString", null);
			PropertyDescriptor property13 = new PropertyDescriptor("nodeValue",beanClass,"getnodeValue", "setnodeValue");
			PropertyDescriptor property14 = new PropertyDescriptor("ownerDocument",beanClass,"getownerDocument",null);
			PropertyDescriptor property15 = new PropertyDescriptor("parentNode",beanClass,"getparentNode",null);
			PropertyDescriptor property16 = new PropertyDescriptor("parsed",beanClass,"getparsed",null);
			PropertyDescriptor property17 = new PropertyDescriptor("prefix",beanClass,"getprefix",null);
			PropertyDescriptor property18 = new PropertyDescriptor("previousSibling",beanClass,"getpreviousSibling",null);
			PropertyDescriptor property19 = new PropertyDescriptor("specified",beanClass,"getspecified",null);
			PropertyDescriptor property20 = new PropertyDescriptor("text",beanClass,"gettext", "settext");
			PropertyDescriptor property21 = new PropertyDescriptor("xml",beanClass, "getxml",null);
			// The size must equal the 22 descriptors built above.
			PropertyDescriptor returnpropertydescriptors[] = new PropertyDescriptor[22];
			returnpropertydescriptors[0] = property0;
			returnpropertydescriptors[1] = property1;
			returnpropertydescriptors[2] = property2;
			returnpropertydescriptors[3] = property3;
			returnpropertydescriptors[4] = property4;
			returnpropertydescriptors[5] = property5;
			returnpropertydescriptors[6] = property6;
			returnpropertydescriptors[7] = property7;
			returnpropertydescriptors[8] = property8;
			returnpropertydescriptors[9] = property9;
			returnpropertydescriptors[10] = property10;
			returnpropertydescriptors[11] = property11;
			returnpropertydescriptors[12] = property12;
			returnpropertydescriptors[13] = property13;
			returnpropertydescriptors[14] = property14;
			returnpropertydescriptors[15] = property15;
			returnpropertydescriptors[16] = property16;
			returnpropertydescriptors[17] = property17;
			returnpropertydescriptors[18] = property18;
			returnpropertydescriptors[19] = property19;
			returnpropertydescriptors[20] = property20;
			returnpropertydescriptors[21] = property21;
			
			return returnpropertydescriptors;
		}
		catch(IntrospectionException e) {
			// As with the method list, a failed lookup becomes an Error after its trace is
			// printed.
			e.printStackTrace();
			throw new Error(e.toString());
		}
	}

}

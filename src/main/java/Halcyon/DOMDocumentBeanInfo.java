/*
 * Describes the DOMDocument bean to Java Beans introspection by naming, rather than discovering,
 * its members. The bean class and its parameter types are loaded by name through loadClass, and
 * each one is cached in a static field the first time it is needed. getMethodDescriptors builds
 * descriptors for a fixed list of 25 public methods, and getPropertyDescriptors builds them for 35
 * properties with explicitly named accessors. A missing class, method or accessor is turned into
 * an Error instead of yielding a partial result.
 */
package Halcyon;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * BeanInfo class for the Halcyon.DOMDocument bean.
 */

public class DOMDocumentBeanInfo extends SimpleBeanInfo
	{

	/* Bean class */
	private final static Class BeanClass = (DOMDocumentBeanInfo.domDocumentClass != null) ? DOMDocumentBeanInfo.domDocumentClass : (DOMDocumentBeanInfo.domDocumentClass = loadClass("Halcyon.DOMDocument"));
	/**
	 * Holds the bean class once loaded. Static fields initialize in textual order, so when
	 * BeanClass's initializer runs this field still has its default null, and that initializer
	 * calls loadClass and stores the result here.
	 */
	static Class domDocumentClass;
	/**
	 * These three caches start null and are filled on first use by the conditional expressions in
	 * getMethodDescriptors. Later calls then reuse the loaded Class instead of looking the name up
	 * again.
	 */
	static Class stringClass = null;
	static Class xmlDomNodeClass = null;
	static Class objectClass = null;

	/**
	 * Converts the checked ClassNotFoundException into NoClassDefFoundError, an unchecked Error.
	 * This lets it be used inside field initializers and expressions without a throws clause.
	 */
	static Class loadClass(String name)
		{
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException cnfex) {
			// Only the message is carried over, not the original exception. If this happens while
			// BeanClass is being initialized, the Error propagates out of static initialization
			// and the class fails to initialize.
			throw new NoClassDefFoundError(cnfex.getMessage());
		}
	}

	/* Descriptors */
	public BeanDescriptor getBeanDescriptor()
		{ return new BeanDescriptor(BeanClass); }

	/**
	 * Each call builds a new array. The descriptors come from Class.getMethod, which matches
	 * public methods, including inherited ones, by name and exact parameter types.
	 */
	public MethodDescriptor[] getMethodDescriptors()
		{
		// These arrays are the parameter-type signatures shared by the lookups below. An empty
		// array matches a method with no parameters, for example abort().
		final Class[] argNull = new Class[] {  };
		// Boolean.TYPE is the primitive boolean class, so cloneNode must take a primitive boolean,
		// not a Boolean object.
		final Class[] argFlag = new Class[] { Boolean.TYPE };
		// Each conditional returns the cached Class if it is set; otherwise it loads the class by
		// name and stores it in the cache as a side effect.
		final Class[] argString = new Class[] { (stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")) };
		final Class[] argNode = new Class[] { (xmlDomNodeClass != null) ? xmlDomNodeClass : (xmlDomNodeClass = loadClass("Halcyon.XMLDOMNode")) };
		// The same cache appears twice in one signature. By the time the second element is
		// evaluated, the first has already filled stringClass, so only one load happens.
		final Class[] argStringString = new Class[] { (stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")), (stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")) };
		final Class[] argNodeNode = new Class[] { (xmlDomNodeClass != null) ? xmlDomNodeClass : (xmlDomNodeClass = loadClass("Halcyon.XMLDOMNode")), (xmlDomNodeClass != null) ? xmlDomNodeClass : (xmlDomNodeClass = loadClass("Halcyon.XMLDOMNode")) };
		// Used for createNode, whose first parameter is Object and whose other two are String.
		final Class[] argObjectStringString = new Class[] { (objectClass != null) ? objectClass : (objectClass = loadClass("java.lang.Object")), (stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")), (stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")) };
		// The length must equal the number of assignments below. A larger array would be returned
		// with trailing null entries.
		final MethodDescriptor[] methods = new MethodDescriptor[25];
		// All 25 lookups must succeed, because one missing method aborts the whole method.
		try {
			methods[0] = new MethodDescriptor(BeanClass.getMethod("abort", argNull));
			methods[1] = new MethodDescriptor(BeanClass.getMethod("appendChild", argNode));
			methods[2] = new MethodDescriptor(BeanClass.getMethod("cloneNode", argFlag));
			methods[3] = new MethodDescriptor(BeanClass.getMethod("createAttribute", argString));
			methods[4] = new MethodDescriptor(BeanClass.getMethod("createCDATASection", argString));
			methods[5] = new MethodDescriptor(BeanClass.getMethod("createComment", argString));
			methods[6] = new MethodDescriptor(BeanClass.getMethod("createDocumentFragment", argNull));
			methods[7] = new MethodDescriptor(BeanClass.getMethod("createElement", argString));
			methods[8] = new MethodDescriptor(BeanClass.getMethod("createEntityReference", argString));
			methods[9] = new MethodDescriptor(BeanClass.getMethod("createNode", argObjectStringString));
			methods[10] = new MethodDescriptor(BeanClass.getMethod("createProcessingInstruction", argStringString));
			methods[11] = new MethodDescriptor(BeanClass.getMethod("createTextNode", argString));
			methods[12] = new MethodDescriptor(BeanClass.getMethod("getElementsByTagName", argString));
			methods[13] = new MethodDescriptor(BeanClass.getMethod("hasChildNodes", argNull));
			methods[14] = new MethodDescriptor(BeanClass.getMethod("insertBefore", argNodeNode));
			methods[15] = new MethodDescriptor(BeanClass.getMethod("load", argString));
			methods[16] = new MethodDescriptor(BeanClass.getMethod("loadXML", argString));
			methods[17] = new MethodDescriptor(BeanClass.getMethod("nodeFromID", argString));
			methods[18] = new MethodDescriptor(BeanClass.getMethod("removeChild", argNode));
			methods[19] = new MethodDescriptor(BeanClass.getMethod("replaceChild", argNodeNode));
			methods[20] = new MethodDescriptor(BeanClass.getMethod("save", argString));
			methods[21] = new MethodDescriptor(BeanClass.getMethod("selectNodes", argString));
			methods[22] = new MethodDescriptor(BeanClass.getMethod("selectSingleNode", argString));
			methods[23] = new MethodDescriptor(BeanClass.getMethod("transformNode", argNode));
			methods[24] = new MethodDescriptor(BeanClass.getMethod("transformNodeToObject", argNodeNode));
			// Reached only when all 25 getMethod calls found a match, so every slot is non-null
			// here.
			return methods;
		} catch (NoSuchMethodException nmex) {
			// Rethrows as an unchecked Error carrying only the exception text, because
			// getMethodDescriptors cannot declare NoSuchMethodException.
			throw new Error(nmex.toString());
		}
	}

	/**
	 * Each PropertyDescriptor is built from explicit read and write method names. A null write
	 * name makes the property read-only, as with attributes.
	 */
	public PropertyDescriptor[] getPropertyDescriptors()
		{
		// Sized for exactly 35 entries, filled from index 0 to index 34 below.
		final PropertyDescriptor[] properties = new PropertyDescriptor[35];
		try {
			// The PropertyDescriptor constructor looks up getasync and setasync on the bean class
			// and throws IntrospectionException if either is missing or their types do not fit
			// together.
			properties[0] = new PropertyDescriptor("async", BeanClass, "getasync", "setasync");
			properties[0].setDisplayName("async");
			// Read-only: only getattributes is required, and no setter is looked up.
			properties[1] = new PropertyDescriptor("attributes", BeanClass, "getattributes", null);
			properties[1].setDisplayName("attributes");
			properties[2] = new PropertyDescriptor("baseName", BeanClass, "getbaseName", null);
			properties[2].setDisplayName("baseName");
			properties[3] = new PropertyDescriptor("childNodes", BeanClass, "getchildNodes", null);
			properties[3].setDisplayName("childNodes");
			properties[4] = new PropertyDescriptor("dataType", BeanClass, "getdataType", "setdataType");
			properties[4].setDisplayName("dataType");
			properties[5] = new PropertyDescriptor("definition", BeanClass, "getdefinition", null);
			properties[5].setDisplayName("definition");
			properties[6] = new PropertyDescriptor("doctype", BeanClass, "getdoctype", null);
			properties[6].setDisplayName("doctype");
			// documentElement is one of the properties that has both a getter and a setter.
			properties[7] = new PropertyDescriptor("documentElement", BeanClass, "getdocumentElement", "setdocumentElement");
			properties[7].setDisplayName("documentElement");
			properties[8] = new PropertyDescriptor("firstChild", BeanClass, "getfirstChild", null);
			properties[8].setDisplayName("firstChild");
			properties[9] = new PropertyDescriptor("implementation", BeanClass, "getimplementation", null);
			properties[9].setDisplayName("implementation");
			properties[10] = new PropertyDescriptor("lastChild", BeanClass, "getlastChild", null);
			properties[10].setDisplayName("lastChild");
			properties[11] = new PropertyDescriptor("namespaceURI", BeanClass, "getnamespaceURI", null);
			properties[11].setDisplayName("namespaceURI");
			properties[12] = new PropertyDescriptor("nextSibling", BeanClass, "getnextSibling", null);
			properties[12].setDisplayName("nextSibling");
			properties[13] = new PropertyDescriptor("nodeName", BeanClass, "getnodeName", null);
			properties[13].setDisplayName("nodeName");
			properties[14] = new PropertyDescriptor("nodeType", BeanClass, "getnodeType", null);
			properties[14].setDisplayName("nodeType");
			properties[15] = new PropertyDescriptor("nodeTypedValue", BeanClass, "getnodeTypedValue", "setnodeTypedValue");
			properties[15].setDisplayName("nodeTypedValue");
			properties[16] = new PropertyDescriptor("nodeTypeString", BeanClass, "getnodeTypeString", null);
			properties[16].setDisplayName("nodeTypeString");
			properties[17] = new PropertyDescriptor("nodeValue", BeanClass, "getnodeValue", "setnodeValue");
			properties[17].setDisplayName("nodeValue");
			// The three event-handler properties, ondataavailable, onreadystatechange and
			// ontransformnode, are each registered with a getter and a setter.
			properties[18] = new PropertyDescriptor("ondataavailable", BeanClass, "getondataavailable", "setondataavailable");
			properties[18].setDisplayName("ondataavailable");
			properties[19] = new PropertyDescriptor("onreadystatechange", BeanClass, "getonreadystatechange", "setonreadystatechange");
			properties[19].setDisplayName("onreadystatechange");
			properties[20] = new PropertyDescriptor("ontransformnode", BeanClass, "getontransformnode", "setontransformnode");
			properties[20].setDisplayName("ontransformnode");
			properties[21] = new PropertyDescriptor("ownerDocument", BeanClass, "getownerDocument", null);
			properties[21].setDisplayName("ownerDocument");
			properties[22] = new PropertyDescriptor("parentNode", BeanClass, "getparentNode", null);
			properties[22].setDisplayName("parentNode");
			properties[23] = new PropertyDescriptor("parsed", BeanClass, "getparsed", null);
			properties[23].setDisplayName("parsed");
			properties[24] = new PropertyDescriptor("parseError", BeanClass, "getparseError", null);
			properties[24].setDisplayName("parseError");
			properties[25] = new PropertyDescriptor("prefix", BeanClass, "getprefix", null);
			properties[25].setDisplayName("prefix");
			properties[26] = new PropertyDescriptor("preserveWhiteSpace", BeanClass, "getpreserveWhiteSpace", "setpreserveWhiteSpace");
			properties[26].setDisplayName("preserveWhiteSpace");
			properties[27] = new PropertyDescriptor("previousSibling", BeanClass, "getpreviousSibling", null);
			properties[27].setDisplayName("previousSibling");
			properties[28] = new PropertyDescriptor("readyState", BeanClass, "getreadyState", null);
			properties[28].setDisplayName("readyState");
			properties[29] = new PropertyDescriptor("resolveExternals", BeanClass, "getresolveExternals", "setresolveExternals");
			properties[29].setDisplayName("resolveExternals");
			properties[30] = new PropertyDescriptor("specified", BeanClass, "getspecified", null);
			properties[30].setDisplayName("specified");
			properties[31] = new PropertyDescriptor("text", BeanClass, "gettext", "settext");
			properties[31].setDisplayName("text");
			properties[32] = new PropertyDescriptor("url", BeanClass, "geturl", null);
			properties[32].setDisplayName("url");
			properties[33] = new PropertyDescriptor("validateOnParse", BeanClass, "getvalidateOnParse", "setvalidateOnParse");
			properties[33].setDisplayName("validateOnParse");
			properties[34] = new PropertyDescriptor("xml", BeanClass, "getxml", null);
			properties[34].setDisplayName("xml");
			// Reached only if all 35 descriptors were built, so the array holds no nulls.
			return properties;
		} catch (IntrospectionException introspectionException) {
			// The stack trace is printed before rethrowing, because the Error below keeps only the
			// exception text and loses the original trace.
			introspectionException.printStackTrace();
			throw new java.lang.Error(introspectionException.toString());
		}
	}
}

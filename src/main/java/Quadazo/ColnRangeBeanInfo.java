/*
 * Describes ColnRange to java.beans introspection. getMethodDescriptors resolves six public action
 * methods by their exact parameter types. getPropertyDescriptors exposes the nested Cell and
 * Header ranges as read-only properties and nine column setters as write-only ones. beanClass and
 * the lazily loaded String class are static state shared by both methods.
 */
package Quadazo;

import java.beans.IntrospectionException;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class ColnRangeBeanInfo extends SimpleBeanInfo {

	/**
	 * Read through the class name, colnRangeClass is still null while statics initialize, so
	 * loadClass always runs and its result is kept in both fields.
	 */
	private static final Class beanClass = ColnRangeBeanInfo.colnRangeClass != null ? ColnRangeBeanInfo.colnRangeClass : (colnRangeClass = loadClass("Quadazo.ColnRange"));

	static Class colnRangeClass;
	/**
	 * Filled on first use in getMethodDescriptors and reused on later calls.
	 */
	static Class stringClass;

	static Class loadClass(String s) {
		try { return Class.forName(s); }
		catch (ClassNotFoundException ex) { throw new NoClassDefFoundError(ex.getMessage()); }
	}

	/**
	 * Index 0 is Cell, the first entry of the property array.
	 */
	public int getDefaultPropertyIndex() { return 0; }

	public MethodDescriptor[] getMethodDescriptors() {

		// Parameter types must match the declared signatures exactly. (String, int, int) selects
		// AttachForeignTable, and the ternary loads String only while stringClass is still null.
		Class[] aT = { (stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")), Integer.TYPE, Integer.TYPE };
		// (String, String) selects AttachCheckBox.
		Class[] cB = { (stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")), (stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")) };
		// nF1 and nF2 tell the two FormatNumeric overloads apart, with and without the grouping
		// flag.
		Class[] nF1 = { Integer.TYPE, Boolean.TYPE };
		Class[] nF2 = { Integer.TYPE };
		// tA2 is null, which Class.getMethod treats as an empty parameter list, so it selects the
		// no-argument AttachTextArea. tA1 selects the (rows, cols) overload.
		Class[] tA1 = { Integer.TYPE, Integer.TYPE }; Class[] tA2 = null;
		// The type arrays are built before this try, so a NoClassDefFoundError from loadClass
		// propagates instead of becoming a null result.
		try {
			MethodDescriptor[] descriptors = {
				new MethodDescriptor(beanClass.getMethod("AttachForeignTable", aT)), new MethodDescriptor(beanClass.getMethod("AttachCheckBox", cB)),
				new MethodDescriptor(beanClass.getMethod("FormatNumeric", nF1)), new MethodDescriptor(beanClass.getMethod("FormatNumeric", nF2)),
				new MethodDescriptor(beanClass.getMethod("AttachTextArea", tA1)), new MethodDescriptor(beanClass.getMethod("AttachTextArea", tA2))
			};
			return descriptors;
		} catch (Exception ex) {
			// If any one of the six signatures is not found, all of them are discarded and null is
			// returned.
			return null;
		}
	}

	  /**
	   * Return an array of PropertyDescriptors describing the public properties of a bean.
	**/
	public PropertyDescriptor[] getPropertyDescriptors() {
	 try {

			PropertyDescriptor cell = new PropertyDescriptor("Cell", beanClass, "getCell", null);
			PropertyDescriptor header = new PropertyDescriptor("Header", beanClass, "getHeader", null);
			PropertyDescriptor index = new PropertyDescriptor("Index", beanClass, null, "setIndex");
			PropertyDescriptor caption = new PropertyDescriptor("Caption", beanClass, null, "setCaption");
			PropertyDescriptor canSort = new PropertyDescriptor("CanSort", beanClass, null, "setCanSort");
			PropertyDescriptor hidden = new PropertyDescriptor("Hidden", beanClass, null, "setHidden");
			PropertyDescriptor readOnly = new PropertyDescriptor("ReadOnly", beanClass, null, "setReadOnly");
			PropertyDescriptor defaultValue = new PropertyDescriptor("DefaultValue", beanClass, null, "setDefaultValue");
			// Array and VArray map to setters that take Object[] and declare throws Exception.
			PropertyDescriptor array = new PropertyDescriptor("Array", beanClass, null, "setArray");
			PropertyDescriptor vArray = new PropertyDescriptor("VArray", beanClass, null, "setVArray");
			PropertyDescriptor fieldName = new PropertyDescriptor("FieldName", beanClass, null, "setFieldName");

			PropertyDescriptor rv[] = {cell, header, index, caption, canSort, hidden, readOnly, defaultValue, array, vArray, fieldName };
			return rv;
		} catch (IntrospectionException ex) {
			return null;
		}
	}

}

/*
 * Describes CellRange to java.beans introspection. getPropertyDescriptors exposes the nested Font
 * range as a read-only property and ten cell setters as write-only ones, and getMethodDescriptors
 * lists no methods.
 */
package Quadazo;

import java.beans.IntrospectionException;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class CellRangeBeanInfo extends SimpleBeanInfo {

	/**
	 * Read through the class name, cellRangeClass is still null while statics initialize, so
	 * loadClass always runs and its result is kept in both fields.
	 */
	private static final Class beanClass = CellRangeBeanInfo.cellRangeClass != null ? CellRangeBeanInfo.cellRangeClass : (cellRangeClass = loadClass("Quadazo.CellRange"));

	static Class cellRangeClass;


	static Class loadClass(String s) {
		// A missing class becomes NoClassDefFoundError, an Error, so class initialization fails
		// instead of continuing with a null beanClass.
		try { return Class.forName(s); }
		catch (ClassNotFoundException ex) { throw new NoClassDefFoundError(ex.getMessage()); }
	}

	/**
	 * Index 0 is Font, the first entry of the returned property array.
	 */
	public int getDefaultPropertyIndex() { return 0; }

	public MethodDescriptor[] getMethodDescriptors() {

		try {
			Class[] classes = { };
			MethodDescriptor[] descriptors = {
			};
			// Returning an empty array instead of SimpleBeanInfo's default null keeps the
			// Introspector from discovering methods by reflection.
			return descriptors;
		} catch (Exception ex) {
			return null;
		}
	}

	  /**
	   * Return an array of PropertyDescriptors describing the public properties of a bean.
	**/
	public PropertyDescriptor[] getPropertyDescriptors() {
	 try {

			// Font has only a getter, so tools reach the CellFontRange made in the CellRange
			// constructor rather than replacing it. The rest have only setters, because CellRange
			// defines no getters for them.
			PropertyDescriptor font = new PropertyDescriptor("Font", beanClass, "getFont", null);
			PropertyDescriptor iUA = new PropertyDescriptor("InputUserAttributes", beanClass, null, "setInputUserAttributes");
			PropertyDescriptor nw = new PropertyDescriptor("NoWrap", beanClass, null, "setNoWrap");
			PropertyDescriptor align = new PropertyDescriptor("Align", beanClass, null, "setAlign");
			PropertyDescriptor valign = new PropertyDescriptor("VAlign", beanClass, null, "setVAlign");
			PropertyDescriptor width = new PropertyDescriptor("Width", beanClass, null, "setWidth");
			PropertyDescriptor height = new PropertyDescriptor("Height", beanClass, null, "setHeight");
			PropertyDescriptor bgcolor = new PropertyDescriptor("BGColor", beanClass, null, "setBGColor");
			PropertyDescriptor cls = new PropertyDescriptor("Class", beanClass, null, "setClass");
			PropertyDescriptor size = new PropertyDescriptor("InputSize", beanClass, null, "setInputSize");
			PropertyDescriptor inputMaxLength = new PropertyDescriptor("InputMaxLength", beanClass, null, "setInputMaxLength");

			PropertyDescriptor rv[] = {font, iUA, nw, align, valign, width, height, bgcolor, cls, size, inputMaxLength };
			return rv;
		} catch (IntrospectionException ex) {
			// One setter name that cannot be found discards the whole list rather than returning a
			// partial one.
			return null;
		}
	}
	
}

/*
 * Describes CellFontRange to java.beans introspection. The class is resolved once into beanClass,
 * getPropertyDescriptors exposes its five font setters as write-only properties, and
 * getMethodDescriptors lists no methods.
 */
package Quadazo;

import java.beans.IntrospectionException;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class CellFontRangeBeanInfo extends SimpleBeanInfo {

	/**
	 * Read through the class name, cellFontRangeClass is still null while statics initialize, so
	 * loadClass always runs here and its result is stored in both fields.
	 */
	private static final Class beanClass = CellFontRangeBeanInfo.cellFontRangeClass != null ? CellFontRangeBeanInfo.cellFontRangeClass : (cellFontRangeClass = loadClass("Quadazo.CellFontRange"));

	static Class cellFontRangeClass;

	static Class loadClass(String s) {
		try { return Class.forName(s); }
		catch (ClassNotFoundException ex) { throw new NoClassDefFoundError(ex.getMessage()); }
	}

	/**
	 * Index 0 selects Face, the first entry of the array built in getPropertyDescriptors.
	 */
	public int getDefaultPropertyIndex() { return 0; }

	public MethodDescriptor[] getMethodDescriptors() {

		try {
			Class[] classes = { };
			MethodDescriptor[] descriptors = {
			};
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

			// A null read method name makes each property write-only. If any setter is not found
			// on CellFontRange, the whole method returns null.
			PropertyDescriptor face = new PropertyDescriptor("Face", beanClass, null, "setFace");
			PropertyDescriptor size = new PropertyDescriptor("Size", beanClass, null, "setSize");
			PropertyDescriptor color = new PropertyDescriptor("Color", beanClass, null, "setColor");
			PropertyDescriptor cls = new PropertyDescriptor("Class", beanClass, null, "setClass");
			PropertyDescriptor bold = new PropertyDescriptor("Bold", beanClass, null, "setBold");

			PropertyDescriptor rv[] = {face, size, color, cls, bold };
			return rv;
		} catch (IntrospectionException ex) {
			return null;
		}
	}

}

/*
 * Describes HeaderRange to java.beans introspection. Its nested FontRange is exposed as a
 * read-only property and its five header setters as write-only ones, and no methods are listed.
 */
package Quadazo;

import java.beans.IntrospectionException;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class HeaderRangeBeanInfo extends SimpleBeanInfo {

	/**
	 * Read through the class name, headerRangeClass is still null while statics initialize, so
	 * loadClass always runs and its result is kept in both fields.
	 */
	private static final Class beanClass = HeaderRangeBeanInfo.headerRangeClass != null ? HeaderRangeBeanInfo.headerRangeClass : (headerRangeClass = loadClass("Quadazo.HeaderRange"));

	static Class headerRangeClass;

	static Class loadClass(String s) {
		try { return Class.forName(s); }
		catch (ClassNotFoundException ex) { throw new NoClassDefFoundError(ex.getMessage()); }
	}

	/**
	 * Index 0 is Font, the first entry of the property array.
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
	 
	 try  {
			// Font is read-only, so tools reach the FontRange made in the HeaderRange constructor
			// rather than replacing it.
			PropertyDescriptor font = new PropertyDescriptor("Font", beanClass, "getFont", null);
			PropertyDescriptor align = new PropertyDescriptor("Align", beanClass, null, "setAlign");
			PropertyDescriptor valign = new PropertyDescriptor("VAlign", beanClass, null, "setVAlign");
			PropertyDescriptor width = new PropertyDescriptor("Width", beanClass, null, "setWidth");
			PropertyDescriptor height = new PropertyDescriptor("Height", beanClass, null, "setHeight");
			PropertyDescriptor bgcolor = new PropertyDescriptor("BGColor", beanClass, null, "setBGColor"); 
			
			PropertyDescriptor rv[] = {font, align, valign, width, height, bgcolor};
			return rv;
		} catch (IntrospectionException ex) {
			// Null is returned if any named setter is missing from HeaderRange.
			return null;
		}
	}
	
}

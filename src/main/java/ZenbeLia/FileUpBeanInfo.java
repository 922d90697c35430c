/*
 * Supplies JavaBeans introspection data for FileUp: a bean descriptor, one method descriptor for
 * each public method FileUp declares itself, and sixteen named properties. Each property is mapped
 * to a getter, and four of them also to a setter. The FileUp Class object is loaded by name once,
 * during static initialization, and shared by all three methods. The method and property lookups
 * report failure by printing a message and returning null rather than throwing.
 */
package ZenbeLia;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class FileUpBeanInfo extends SimpleBeanInfo {
	/**
	 * This runs before fileUpClass has any value, so the cached field is still null and
	 * classForName loads FileUp and stores it there too. A missing class surfaces as
	 * NoClassDefFoundError during class initialization.
	 */
	private static final Class FileUpBeanClass =
			FileUpBeanInfo.fileUpClass != null ?
			FileUpBeanInfo.fileUpClass :
			(FileUpBeanInfo.fileUpClass = FileUpBeanInfo.classForName("ZenbeLia.FileUp"));
	static Class fileUpClass;

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			// Turns the checked exception into an Error so it can be thrown from a static
			// initializer.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Gets the bean's <code>BeanDescriptor</code>.
	 * 
	 * @return BeanDescriptor for the FileUp class.
	 */
	public BeanDescriptor getBeanDescriptor() {
		return new BeanDescriptor(this.FileUpBeanClass);
	}

	/**
	 * Gets the bean's <code>MethodDescriptor</code>s.
	 * 
	 * @return An array of MethodDescriptors describing 
	 * the public methods declared by this bean, or null
	 * if the methods could not be read.
	 */
	public MethodDescriptor[] getMethodDescriptors() {
		MethodDescriptor[] methodDescArray = new MethodDescriptor[0];
		Object temp = null;
		Method[] methodArray;
		try{
			// getDeclaredMethods leaves out inherited methods, so only FileUp's own public methods
			// are described, in whatever order reflection returns them.
			methodArray = FileUpBeanClass.getDeclaredMethods();
			for (int i=0; i<methodArray.length; i++) {
				if (Modifier.isPublic(methodArray[i].getModifiers())) {
					// Grows the result one slot at a time. With three public methods the array
					// goes from length 0 to 1, 2 and 3, each time copying the earlier descriptors
					// before adding the new one.
					temp = new MethodDescriptor[methodDescArray.length+1];
					System.arraycopy(methodDescArray, 0, temp, 0, 
							methodDescArray.length);
					((MethodDescriptor[])temp)[methodDescArray.length] = new MethodDescriptor(methodArray[i]);
					methodDescArray = (MethodDescriptor[]) temp;
				}
			}
		}
		catch (SecurityException se) {
			System.out.println("FileUp: " + se.getMessage()); 
			return null;
		}   
		return methodDescArray;
	}

	/**
	 * Gets the bean's <code>PropertyDescriptor</code>s.
	 * 
	 * @return An array of PropertyDescriptors describing the
	 * properties supported by this bean, or null if they
	 * could not be created.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		PropertyDescriptor[] propertyDescArray = new PropertyDescriptor[16];
		try {
			// A PropertyDescriptor throws IntrospectionException if a named getter or setter is
			// not found on FileUp. That makes the whole method return null instead of a partly
			// filled array.
			propertyDescArray[0] = new PropertyDescriptor("Path", this.FileUpBeanClass, "getPath", "setPath");
			propertyDescArray[1] = new PropertyDescriptor("MaxBytes", this.FileUpBeanClass, "getMaxBytes", "setMaxBytes");
			propertyDescArray[2] = new PropertyDescriptor("OverWriteFiles", this.FileUpBeanClass, "getOverWriteFiles", "setOverWriteFiles");
			propertyDescArray[3] = new PropertyDescriptor("TotalBytes", this.FileUpBeanClass, "getTotalBytes", null);
			propertyDescArray[4] = new PropertyDescriptor("ContentDisposition", this.FileUpBeanClass, "getContentDisposition", null);
			propertyDescArray[5] = new PropertyDescriptor("Error", this.FileUpBeanClass, "getError", null);
			propertyDescArray[6] = new PropertyDescriptor("ContentType", this.FileUpBeanClass, "getContentType", null);
			propertyDescArray[7] = new PropertyDescriptor("ServerName", this.FileUpBeanClass, "getServerName", null);
			propertyDescArray[8] = new PropertyDescriptor("UserFileName", this.FileUpBeanClass, "getUserFileName", null);
			propertyDescArray[9] = new PropertyDescriptor("IsEmpty", this.FileUpBeanClass, "getIsEmpty", null);
			// The property name differs from its accessor names; introspection exposes the given
			// name, while the explicit method names decide which methods are bound.
			propertyDescArray[10] = new PropertyDescriptor("UseLastDateModified",  FileUpBeanClass, "getUseDateLastModified",  "setUseDateLastModified");  
			propertyDescArray[11] = new PropertyDescriptor("ContentTransferEncoding", this.FileUpBeanClass, "getContentTransferEncoding", null);
			propertyDescArray[12] = new PropertyDescriptor("LastDateModified", this.FileUpBeanClass, "getDateLastModified", null);
			propertyDescArray[13] = new PropertyDescriptor("LastDateModifiedUTC", this.FileUpBeanClass, "getDateLastModifiedUTC", null);
			propertyDescArray[14] = new PropertyDescriptor("Count", this.FileUpBeanClass, "getCount", null);
			// Binds the no-argument getItem, which always returns an empty string, not the lookup
			// by name.
			propertyDescArray[15] = new PropertyDescriptor("Item", this.FileUpBeanClass, "getItem", null);
		}
		catch (IntrospectionException ex) {
			System.out.println(ex.getMessage());
			return null;
		}
		return propertyDescArray;
		 
	} 
}

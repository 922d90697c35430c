/*
 * Gives JavaBeans introspection three things for UploadDictionary: the class descriptor, one
 * method descriptor per public method it declares itself, and eleven read-only properties bound to
 * its getters. The Class object is loaded by name once during static initialization and reused by
 * all three methods. The method and property lookups print a message and return null on failure
 * instead of throwing.
 */
package ZenbeLia;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * BeanInfo describing the methods and properties of UploadDictionary.
 */
public class UploadDictionaryBeanInfo extends SimpleBeanInfo {
	/**
	 * uploadDictionaryClass is still null when this initializer runs, so the class is always
	 * loaded by name here and cached in that field as well.
	 */
	private static final Class UploadDictionaryBeanClass =
			UploadDictionaryBeanInfo.uploadDictionaryClass != null ?
			UploadDictionaryBeanInfo.uploadDictionaryClass :
			(UploadDictionaryBeanInfo.uploadDictionaryClass = UploadDictionaryBeanInfo.classForName("ZenbeLia.UploadDictionary"));
	static Class uploadDictionaryClass;

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			// Rethrown as an Error because a static initializer cannot throw the checked
			// exception.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Gets the bean's <code>BeanDescriptor</code>.
	 * 
	 * @return BeanDescriptor for the UploadDictionary class.
	 */
	public BeanDescriptor getBeanDescriptor() {
		return new BeanDescriptor(this.UploadDictionaryBeanClass);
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
			// Only methods declared directly on UploadDictionary are seen; inherited public
			// methods get no descriptor.
			methodArray = UploadDictionaryBeanClass.getDeclaredMethods();
			for (int i=0; i<methodArray.length; i++) {
				if (Modifier.isPublic(methodArray[i].getModifiers())) {
					// Each public method costs a new array one longer than the last plus a copy of
					// the existing entries. Two public methods give arrays of length 1, then 2.
					temp = new MethodDescriptor[methodDescArray.length+1];
					System.arraycopy(methodDescArray, 0, temp, 0, 
							methodDescArray.length);
					((MethodDescriptor[])temp)[methodDescArray.length] = new MethodDescriptor(methodArray[i]);
					methodDescArray = (MethodDescriptor[]) temp;
				}
			}
		}
		catch (SecurityException se) {
			System.out.println("UploadDictionary: " + se.getMessage()); 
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
		// Every property here is read-only (null setter name). The array has exactly eleven slots,
		// one per descriptor below, so adding a property means raising the size too.
		PropertyDescriptor[] propertyDescArray = new PropertyDescriptor[11];
		try {
			// A getter name missing from UploadDictionary throws IntrospectionException, and the
			// method then returns null rather than the descriptors already built.
			propertyDescArray[0] = new PropertyDescriptor("ContentTransferEncoding", this.UploadDictionaryBeanClass, "getContentTransferEncoding", null);
			// Exposed as LastDateModified although the getter is getDateLastModified; the same
			// swap applies to the UTC property below.
			propertyDescArray[1] = new PropertyDescriptor("LastDateModified", this.UploadDictionaryBeanClass, "getDateLastModified", null);
			propertyDescArray[2] = new PropertyDescriptor("LastDateModifiedUTC", this.UploadDictionaryBeanClass, "getDateLastModifiedUTC", null);
			propertyDescArray[3] = new PropertyDescriptor("Count", this.UploadDictionaryBeanClass, "getCount", null);
			// Binds the no-argument getItem, which returns the item for this instance's tag.
			propertyDescArray[4] = new PropertyDescriptor("Item", this.UploadDictionaryBeanClass, "getItem", null);
			propertyDescArray[5] = new PropertyDescriptor("ContentDisposition", this.UploadDictionaryBeanClass, "getContentDisposition", null);
			propertyDescArray[6] = new PropertyDescriptor("ContentType", this.UploadDictionaryBeanClass, "getContentType", null);
			propertyDescArray[7] = new PropertyDescriptor("ServerName", this.UploadDictionaryBeanClass, "getServerName", null);
			propertyDescArray[8] = new PropertyDescriptor("UserFileName", this.UploadDictionaryBeanClass, "getUserFileName", null);
			propertyDescArray[9] = new PropertyDescriptor("IsEmpty", this.UploadDictionaryBeanClass, "getIsEmpty", null);
			propertyDescArray[10] = new PropertyDescriptor("TotalBytes", this.UploadDictionaryBeanClass, "getTotalBytes", null);
		}
		catch (IntrospectionException ex) {
			System.out.println(ex.getMessage());
			return null;
		}
		return propertyDescArray;
		 
	} 
}

/*
 * Describes velnoFen.FieldsImpl to java.beans introspection. The class is loaded once during
 * static initialization, methods are listed by reflection, and two read-only properties are listed
 * with Item as the default.
 */
package velnoFen;

import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;

public class FieldsImplBeanInfo extends SimpleBeanInfo {


	// Cached class of the described bean
	static Class	fieldsImplClass;

	
	/**
	 * The cache field is still null during initialization, so loadClass runs here and stores the
	 * loaded class in both fields.
	 */
	private static final Class FieldsBeanClass = (fieldsImplClass == null)
		? (fieldsImplClass = loadClass ("velnoFen.FieldsImpl"))
		: fieldsImplClass;


	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}


	/**
	 * 1 is the position of Item in the array from getPropertyDescriptors.
	 */
	public int getDefaultPropertyIndex() {
		return 1;
	}
	
	/**
	 * Returns null if reflection is denied; otherwise returns one descriptor per public declared
	 * method.
	 */
	public MethodDescriptor[] getMethodDescriptors() {

        MethodDescriptor methods[] = new MethodDescriptor[0];
	   	
        Method methodList[] = null;
        
        try {
			methodList = FieldsBeanClass.getDeclaredMethods();
		} catch (SecurityException e) {
			return null;
		}
        
        	for (int i = 0; i < methodList.length; i++ ) {
        		
        		// Make the public ones (ones we can actually call)
        		if ( java.lang.reflect.Modifier.isPublic(methodList[i].getModifiers()) == true ) {
					MethodDescriptor temp[] = new MethodDescriptor[methods.length+1];
					System.arraycopy(methods,0,temp,0,methods.length);
					temp[methods.length] = new MethodDescriptor(methodList[i]);
					methods = temp;
        		}
        		
        	}
        	
            return methods;
	}

	/**
	 * Item is bound to the getItem with no argument, which returns null in FieldsImpl; any
	 * descriptor failure returns null.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			PropertyDescriptor[] rv = new PropertyDescriptor[2];
														
			rv[0] = new PropertyDescriptor ("Count",  FieldsBeanClass, "getCount", null);
			rv[1] = new PropertyDescriptor ("Item",  FieldsBeanClass, "getItem", null);
			

			return rv;
		}
		catch (Exception e) {
			return null;
		}
	}
}

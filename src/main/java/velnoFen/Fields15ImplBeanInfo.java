/*
 * Describes velnoFen.Fields15Impl to java.beans introspection, using a class loaded once during
 * static initialization. Methods come from reflection on public declared methods, and two
 * read-only properties are listed.
 */
package velnoFen;

import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;

public class Fields15ImplBeanInfo extends SimpleBeanInfo {


	// Cached class of the described bean
	static Class	fields15ImplClass;

	
	/**
	 * The cache field is still null during initialization, so loadClass runs here and a missing
	 * class fails with NoClassDefFoundError.
	 */
	private static final Class Fields15BeanClass = (fields15ImplClass == null)
		? (fields15ImplClass = loadClass ("velnoFen.Fields15Impl"))
		: fields15ImplClass;


	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}


	
	/**
	 * Returns null if reflection is denied; otherwise returns one descriptor per public declared
	 * method, in reflection order.
	 */
	public MethodDescriptor[] getMethodDescriptors() {

        MethodDescriptor methods[] = new MethodDescriptor[0];
	   	
        Method methodList[] = null;
        
        try {
			methodList = Fields15BeanClass.getDeclaredMethods();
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
	 * Item resolves to the getItem with no argument, which returns null in Fields15Impl. A
	 * descriptor failure returns null.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			PropertyDescriptor[] rv = new PropertyDescriptor[2];
														
			rv[0] = new PropertyDescriptor ("Count",  Fields15BeanClass, "getCount", null);
			rv[1] = new PropertyDescriptor ("Item",  Fields15BeanClass, "getItem", null);
			

			return rv;
		}
		catch (Exception e) {
			return null;
		}
	}
}

/*
 * Describes the velnoFen.Field15Impl bean to java.beans introspection. The class object is loaded
 * by name once, when this class is initialized, and both descriptor methods reflect on that
 * object. getMethodDescriptors exposes every public declared method. getPropertyDescriptors lists
 * eleven properties, of which only Value has a setter.
 */
package velnoFen;

import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;

public class Field15ImplBeanInfo extends SimpleBeanInfo {


	// Cached class of the described bean
	static Class	field15ImplClass;

	
	/**
	 * When static initialization reaches this line, field15ImplClass has no initializer and is
	 * still null, so loadClass runs and its result is stored in both fields. If the class is
	 * missing, initialization of this BeanInfo fails with NoClassDefFoundError.
	 */
	private static final Class Field15BeanClass = (field15ImplClass == null)
		? (field15ImplClass = loadClass ("velnoFen.Field15Impl"))
		: field15ImplClass;


	/**
	 * Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError, keeping
	 * the message, so the method can be called from a static field initializer.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}


	
	/**
	 * If reflection is denied this returns null, which the Beans Introspector treats as a request
	 * to analyse the class automatically.
	 */
	public MethodDescriptor[] getMethodDescriptors() {

        MethodDescriptor methods[] = new MethodDescriptor[0];
	   	
        Method methodList[] = null;
        
        try {
			methodList = Field15BeanClass.getDeclaredMethods();
		} catch (SecurityException e) {
			return null;
		}
        
        	for (int i = 0; i < methodList.length; i++ ) {
        		
        		// Make the public ones (ones we can actually call)
        		if ( java.lang.reflect.Modifier.isPublic(methodList[i].getModifiers()) == true ) {
					// Each public method copies the array into a new one that is one slot longer,
					// so three public methods produce arrays of length 1, 2 and 3 in turn.
					MethodDescriptor temp[] = new MethodDescriptor[methods.length+1];
					System.arraycopy(methods,0,temp,0,methods.length);
					temp[methods.length] = new MethodDescriptor(methodList[i]);
					methods = temp;
        		}
        		
        	}
        	
            return methods;
	}

	/**
	 * If any descriptor cannot be built, for example because a named getter is absent, the
	 * exception is caught and null is returned, so the Introspector falls back to automatic
	 * analysis.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			PropertyDescriptor[] rv = new PropertyDescriptor[11];
														
			rv[0] = new PropertyDescriptor ("Properties",  Field15BeanClass, "getProperties", null);
			rv[1] = new PropertyDescriptor ("ActualSize",  Field15BeanClass, "getActualSize", null);
			rv[2] = new PropertyDescriptor ("Attributes",  Field15BeanClass, "getAttributes", null);
			rv[3] = new PropertyDescriptor ("DefinedSize",  Field15BeanClass, "getDefinedSize", null);
			rv[4] = new PropertyDescriptor ("Name",  Field15BeanClass, "getName", null);
			rv[5] = new PropertyDescriptor ("Type",  Field15BeanClass, "getType", null);
			rv[6] = new PropertyDescriptor ("Value",  Field15BeanClass, "getValue", "setValue");
			rv[7] = new PropertyDescriptor ("Precision",  Field15BeanClass, "getPrecision", null);
			rv[8] = new PropertyDescriptor ("NumericScale",  Field15BeanClass, "getNumericScale", null);
			rv[9] = new PropertyDescriptor ("OriginalValue",  Field15BeanClass, "getOriginalValue", null);
			rv[10] = new PropertyDescriptor ("UnderlyingValue",  Field15BeanClass, "getUnderlyingValue", null);
			
			return rv;
		}
		catch (Exception e) {
			return null;
		}
	}
}

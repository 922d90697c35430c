/*
 * Describes the velnoFen.FieldImpl bean to java.beans introspection. Its class object is loaded
 * once, during static initialization. Methods are exposed by reflecting on public declared
 * methods. The property list has twelve entries: six are read-write, and Value is the default.
 */
package velnoFen;

import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;

public class FieldImplBeanInfo extends SimpleBeanInfo {


	// Cached class of the described bean
	static Class	fieldImplClass;

	
	/**
	 * field15ImplClass-style caching: fieldImplClass is still null here during initialization, so
	 * loadClass runs and fills both fields.
	 */
	private static final Class FieldBeanClass = (fieldImplClass == null)
		? (fieldImplClass = loadClass ("velnoFen.FieldImpl"))
		: fieldImplClass;


	/**
	 * Turns ClassNotFoundException into NoClassDefFoundError so a missing class fails
	 * initialization.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}


	/**
	 * 6 is the position of Value in the array built by getPropertyDescriptors, so reordering that
	 * array requires changing this number.
	 */
	public int getDefaultPropertyIndex() {
		return 6;
	}
	
	/**
	 * Returns null if reflection is denied; otherwise it grows the array by one slot for each
	 * public method.
	 */
	public MethodDescriptor[] getMethodDescriptors() {

        MethodDescriptor methods[] = new MethodDescriptor[0];
	   	
        Method methodList[] = null;
        
        try {
			methodList = FieldBeanClass.getDeclaredMethods();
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
	 * Attributes, DefinedSize, Type, Value, Precision and NumericScale have setters. DataFormat is
	 * read-only here even though FieldImpl has a DataFormat method. Any construction failure
	 * returns null.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			PropertyDescriptor[] rv = new PropertyDescriptor[12];
														
			rv[0] = new PropertyDescriptor ("Properties",  FieldBeanClass, "getProperties", null);
			rv[1] = new PropertyDescriptor ("ActualSize",  FieldBeanClass, "getActualSize", null);
			rv[2] = new PropertyDescriptor ("Attributes",  FieldBeanClass, "getAttributes", "setAttributes");
			rv[3] = new PropertyDescriptor ("DefinedSize",  FieldBeanClass, "getDefinedSize", "setDefinedSize");
			rv[4] = new PropertyDescriptor ("Name",  FieldBeanClass, "getName", null);
			rv[5] = new PropertyDescriptor ("Type",  FieldBeanClass, "getType", "setType");
			rv[6] = new PropertyDescriptor ("Value",  FieldBeanClass, "getValue", "setValue");
			rv[7] = new PropertyDescriptor ("Precision",  FieldBeanClass, "getPrecision", "setPrecision");
			rv[8] = new PropertyDescriptor ("NumericScale",  FieldBeanClass, "getNumericScale", "setNumericScale");
			rv[9] = new PropertyDescriptor ("OriginalValue",  FieldBeanClass, "getOriginalValue", null);
			rv[10] = new PropertyDescriptor ("UnderlyingValue",  FieldBeanClass, "getUnderlyingValue", null);
			rv[11] = new PropertyDescriptor ("DataFormat",  FieldBeanClass, "getDataFormat", null);
			
			return rv;
		}
		catch (Exception e) {
			return null;
		}
	}
}

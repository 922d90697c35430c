/*
 * Describes _DynaCollectionImpl to the JavaBeans introspector. It gives method descriptors for the
 * class's own public methods and a single read-only Count property. The target class is loaded
 * once, by name, when this class initialises.
 */
package velnoFen;

import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public  class _DynaCollectionImplBeanInfo extends SimpleBeanInfo {

	public _DynaCollectionImplBeanInfo() {
	}

	static Class dynaCollectionImplClass;
	/**
	 * dynaCollectionImplClass is still null at this point of static initialisation, so loadClass
	 * runs exactly once and fills both fields.
	 */
	private static final Class _DynaCollectionBeanClass = dynaCollectionImplClass != null ? dynaCollectionImplClass : (dynaCollectionImplClass = loadClass("velnoFen._DynaCollectionImpl"));
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Builds the descriptor array one element at a time from public declared methods. It returns
	 * null if reflection is denied.
	 */
	public MethodDescriptor[] getMethodDescriptors() {
		Method[] methods = null;
		MethodDescriptor[] md = {};
		try{
		   methods = _DynaCollectionBeanClass.getDeclaredMethods();
		}catch(SecurityException e){
			return null;

		}
		for (int i =0; i < methods.length; i++) {
			if(Modifier.isPublic(methods[i].getModifiers())){
				MethodDescriptor[] tmp = new MethodDescriptor[md.length + 1];
		       	System.arraycopy(md, 0, tmp, 0, md.length);
		       	md = tmp;
		       	md[md.length -1]  = new MethodDescriptor(methods[i]);
		    }
		}
		return md;
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		// Count has no setter, so null is passed. Any failure building the descriptor makes the
		// method return null instead of a partial array.
		PropertyDescriptor[] pa= new PropertyDescriptor[1];
		try {
			pa[0] = new PropertyDescriptor("Count", _DynaCollectionBeanClass, "getCount", null);
			
		} catch (Exception ex) {
			
			return null;
		}
		return pa;
	}
}

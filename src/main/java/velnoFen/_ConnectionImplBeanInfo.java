/*
 * Describes _ConnectionImpl to the JavaBeans introspector. It lists that class's own public
 * methods as method descriptors and gives a fixed table of thirteen named properties with their
 * accessor names. The target class is resolved once, by name, while this class is initialised.
 */
package velnoFen;

import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public  class _ConnectionImplBeanInfo extends SimpleBeanInfo {

	public _ConnectionImplBeanInfo() {
	}

	static Class connectionImplClass;
	/**
	 * Static fields initialise in textual order, so connectionImplClass is still null here and
	 * loadClass always runs once, caching the result in both fields. A missing class raises
	 * NoClassDefFoundError during class initialisation.
	 */
	private static final Class _ConnectionBeanClass = connectionImplClass != null ? connectionImplClass : (connectionImplClass = loadClass("velnoFen._ConnectionImpl"));
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Reflects only methods declared on _ConnectionImpl itself, not inherited ones. Public ones
	 * are kept, and the array grows by one slot per match, which preserves reflection order. A
	 * SecurityException yields null.
	 */
	public MethodDescriptor[] getMethodDescriptors() {
		Method[] methods = null;
		MethodDescriptor[] md = {};
		try{
		   methods = _ConnectionBeanClass.getDeclaredMethods();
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
		// Read-only properties pass null as the setter name. If any descriptor fails, for example
		// through a missing accessor or mismatched types, the catch discards the whole array and
		// returns null.
		PropertyDescriptor[] pa= new PropertyDescriptor[13];
		try {
			pa[0] = new PropertyDescriptor("Properties", _ConnectionBeanClass, "getProperties", null);
			pa[1] = new PropertyDescriptor("ConnectionString", _ConnectionBeanClass, "getConnectionString", "setConnectionString");
			pa[2] = new PropertyDescriptor("CommandTimeout", _ConnectionBeanClass, "getCommandTimeout", "setCommandTimeout");
			pa[3] = new PropertyDescriptor("ConnectionTimeout", _ConnectionBeanClass, "getConnectionTimeout", "setConnectionTimeout");
			pa[4] = new PropertyDescriptor("Version", _ConnectionBeanClass, "getVersion", null);
			pa[5] = new PropertyDescriptor("Errors", _ConnectionBeanClass, "getErrors", null);
			pa[6] = new PropertyDescriptor("DefaultDatabase", _ConnectionBeanClass, "getDefaultDatabase", "setDefaultDatabase");
			pa[7] = new PropertyDescriptor("IsolationLevel", _ConnectionBeanClass, "getIsolationLevel", "setIsolationLevel");
			pa[8] = new PropertyDescriptor("Attributes", _ConnectionBeanClass, "getAttributes", "setAttributes");
			pa[9] = new PropertyDescriptor("CursorLocation", _ConnectionBeanClass, "getCursorLocation", "setCursorLocation");
			pa[10] = new PropertyDescriptor("Mode", _ConnectionBeanClass, "getMode", "setMode");
			pa[11] = new PropertyDescriptor("Provider", _ConnectionBeanClass, "getProvider", "setProvider");
			pa[12] = new PropertyDescriptor("State", _ConnectionBeanClass, "getState", null);
			
		} catch (Exception ex) {
			
			return null;
		}
		return pa;
	}
}

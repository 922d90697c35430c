/*
 * Supplies JavaBeans introspection data for the class named velnoFen.Command15Impl, which a static
 * initializer loads by name once. Method descriptors are built by reflection over that class's own
 * public methods. Property descriptors are a fixed list of eight names, each bound to named
 * accessor methods. A missing class stops class initialization, a SecurityException gives a null
 * method list, and any failure building a property descriptor gives null for the whole set.
 */
package velnoFen;

import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class Command15ImplBeanInfo extends SimpleBeanInfo {
	
	private final static Class command15ImplClass;

	/**
	 * Rethrows as NoClassDefFoundError, which is an Error, so the `catch (Exception)` in the
	 * static block does not intercept it.
	 */
	private static Class classForName(String t) {
		try { return Class.forName(t); } 
		catch(ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
	}
	static {
		try { command15ImplClass = classForName("velnoFen.Command15Impl"); } 
		catch (Exception e) { throw new RuntimeException(e.getMessage()); }
	}

	public MethodDescriptor[]	getMethodDescriptors() { 
		MethodDescriptor[] ret = new MethodDescriptor[0];
		Method[] methods = null;
		// Returns only the methods declared in that class itself, not inherited ones, in no
		// specified order.
		try { methods = command15ImplClass.getDeclaredMethods(); } 
		catch (SecurityException ex) { return null; }
		// Grows the array by one for each public method, copying it every time; three public
		// methods produce arrays of one, two and then three elements.
		for(int i = 0; i < methods.length; i++) {
			if(Modifier.isPublic(methods[i].getModifiers())) {
				MethodDescriptor[] temp = new MethodDescriptor[ret.length+1];
				System.arraycopy(ret,0,temp,0,ret.length);
				temp[ret.length] = new MethodDescriptor(methods[i]);
				ret = temp;
			}
		}
		return ret;
	}


	public PropertyDescriptor[]	getPropertyDescriptors() { 
		try {
			// Properties and Parameters get a null setter, which makes them read-only. If any
			// named accessor is missing, the constructor throws and the whole result becomes null
			// rather than a partial array.
			PropertyDescriptor[] ret = new PropertyDescriptor[8];
			ret[0] = new PropertyDescriptor("Properties", command15ImplClass, "getProperties", null);
			ret[1] = new PropertyDescriptor("ActiveConnection", command15ImplClass, "getActiveConnection", "setActiveConnection");
			ret[2] = new PropertyDescriptor("CommandText", command15ImplClass, "getCommandText", "setCommandText");
			ret[3] = new PropertyDescriptor("CommandTimeout", command15ImplClass, "getCommandTimeout", "setCommandTimeout");
			ret[4] = new PropertyDescriptor("Prepared", command15ImplClass, "getPrepared", "setPrepared");
			ret[5] = new PropertyDescriptor("Parameters", command15ImplClass, "getParameters", null);
			ret[6] = new PropertyDescriptor("CommandType", command15ImplClass, "getCommandType", "setCommandType");
			ret[7] = new PropertyDescriptor("Name", command15ImplClass, "getName", "setName");
			return ret;
		} catch (Exception intro) { return null; }
	}

}

/*
 * Describes ADOConnectionConstruction15Impl to the JavaBeans introspector. The class reference is
 * resolved by name once, during static initialization. Every public method the class declares gets
 * a method descriptor. DSO and Session are described as read-only properties.
 */
package velnoFen;

import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class ADOConnectionConstruction15ImplBeanInfo extends SimpleBeanInfo {

	/**
	 * implClass is still null at this point because it is declared later and has no initializer,
	 * so loadClass always runs here and its result is cached.
	 */
	private static final Class ADOConnectionConstruction15BeanClass = (ADOConnectionConstruction15ImplBeanInfo.implClass != null ? ADOConnectionConstruction15ImplBeanInfo.implClass : (implClass = loadClass("velnoFen.ADOConnectionConstruction15Impl")));

	static Class loadClass(String s)
	{
		try {
			return Class.forName(s);
		} catch(ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	public MethodDescriptor[] getMethodDescriptors()
	{
		MethodDescriptor baseMethodDescriptors[] = new MethodDescriptor[0];

		Method allMethods[] = null;

		try {
			allMethods = ADOConnectionConstruction15BeanClass.getDeclaredMethods();
		} catch(SecurityException se) {
			// No permission to get methods from the class
			return null;
		}

		for (int i = 0; i < allMethods.length; i++) {
			if (Modifier.isPublic(allMethods[i].getModifiers())) {
				// Each public method adds one slot: after two matches the array holds two
				// descriptors, copied forward in declaration-array order.
				MethodDescriptor nd[] = new MethodDescriptor[baseMethodDescriptors.length + 1];

				System.arraycopy(baseMethodDescriptors, 0, nd, 0, baseMethodDescriptors.length);
				nd[baseMethodDescriptors.length] = new MethodDescriptor(allMethods[i]);

				baseMethodDescriptors = nd;
			}
		}

		return baseMethodDescriptors;
	}

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		try {
			PropertyDescriptor pd[] = new PropertyDescriptor[2];

			// A null write-method name makes the property read-only; if either getter name cannot
			// be resolved, the exception is caught and the whole array becomes null.
			pd[0] = new PropertyDescriptor("DSO", ADOConnectionConstruction15BeanClass, "getDSO", null);
			pd[1] = new PropertyDescriptor("Session", ADOConnectionConstruction15BeanClass, "getSession", null);

			return pd;
		} catch(Exception e) {
			return null;
		}
	}

	static Class implClass; // cached result of loadClass
}

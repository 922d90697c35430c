/*
 * Provides JavaBeans metadata for ADOConnectionConstructionImpl. The class is loaded by name when
 * this class initializes. Its own public methods become method descriptors, while property
 * discovery is left to the default introspection.
 */
package velnoFen;

import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class ADOConnectionConstructionImplBeanInfo extends SimpleBeanInfo {

	/**
	 * Because implClass is declared below without an initializer, it reads as null here, so the
	 * class is loaded and stored in implClass.
	 */
	private static final Class ADOConnectionConstructionBeanClass = (ADOConnectionConstructionImplBeanInfo.implClass != null ? ADOConnectionConstructionImplBeanInfo.implClass : (implClass = loadClass("velnoFen.ADOConnectionConstructionImpl")));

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
			allMethods = ADOConnectionConstructionBeanClass.getDeclaredMethods();
		} catch(SecurityException se) {
			// No permission to get methods from the class
			return null;
		}

		// Non-public declared methods are skipped. For example, four declared methods of which two
		// are public give a two-element result.
		for (int i = 0; i < allMethods.length; i++) {
			if (Modifier.isPublic(allMethods[i].getModifiers())) {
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
		// Returning null tells the introspector to derive properties by its default analysis
		// instead of from this BeanInfo.
		return null;
	}

	static Class implClass; // cached result of loadClass
}

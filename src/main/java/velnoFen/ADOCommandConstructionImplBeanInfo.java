/*
 * Supplies JavaBeans metadata for ADOCommandConstructionImpl, which is loaded by name once and
 * cached. Method descriptors come from reflection over that class's own public methods. One
 * read-write OLEDBCommand property is named explicitly.
 */
package velnoFen;

import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class ADOCommandConstructionImplBeanInfo extends SimpleBeanInfo {

	/**
	 * Static fields initialize in textual order and implClass has no initializer, so it is still
	 * null here; the class is therefore loaded, and the result is also stored in implClass.
	 */
	private static final Class ADOCommandConstructionBeanClass = (ADOCommandConstructionImplBeanInfo.implClass != null ? ADOCommandConstructionImplBeanInfo.implClass : (implClass = loadClass("velnoFen.ADOCommandConstructionImpl")));

	static Class loadClass(String s)
	{
		try {
			return Class.forName(s);
		} catch(ClassNotFoundException e) {
			// A missing class surfaces as an Error during this class's static initialization
			// instead of being handled.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	public MethodDescriptor[] getMethodDescriptors()
	{
		MethodDescriptor baseMethodDescriptors[] = new MethodDescriptor[0];

		Method allMethods[] = null;

		try {
			// getDeclaredMethods returns only methods the class itself declares, so inherited
			// methods get no descriptor here.
			allMethods = ADOCommandConstructionBeanClass.getDeclaredMethods();
		} catch(SecurityException se) {
			// No permission to get methods from the class
			return null;
		}

		for (int i = 0; i < allMethods.length; i++) {
			if (Modifier.isPublic(allMethods[i].getModifiers())) {
				// The array grows by one for each public method: with three public methods it is
				// rebuilt at lengths 1, 2 and 3, and earlier entries keep their order.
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
			PropertyDescriptor pd[] = new PropertyDescriptor[1];

			pd[0] = new PropertyDescriptor("OLEDBCommand", ADOCommandConstructionBeanClass, "getOLEDBCommand", "setOLEDBCommand");

			return pd;
		} catch(Exception e) {
			// Returning null when a named accessor cannot be resolved leaves the property to
			// default introspection.
			return null;
		}
	}

	static Class implClass; // cached result of loadClass
}

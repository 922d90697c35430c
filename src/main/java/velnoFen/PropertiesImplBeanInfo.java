/*
 * Supplies JavaBeans metadata for PropertiesImpl. It resolves the class once statically, lists
 * public declared methods by reflection and exposes Count and Item as read-only properties.
 */
package velnoFen;

import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class PropertiesImplBeanInfo extends SimpleBeanInfo {

static Class propertiesImplClass;

public PropertiesImplBeanInfo() {
	super();
}

static Class classForName(String className) {
	try {
		return Class.forName(className);
	} catch (ClassNotFoundException e) {
		throw new NoClassDefFoundError(e.getMessage());
	}
}

public java.beans.MethodDescriptor[] getMethodDescriptors() {
		MethodDescriptor[] mds = new MethodDescriptor[0];
	Method[] methods = null;
	try {
		methods = PropertiesBeanClass.getDeclaredMethods();
	} catch (SecurityException e) {
		return null;
	}
	for (int i = 0; i < methods.length; i++) {
		if (Modifier.isPublic(methods[i].getModifiers())) {
			// The result grows by one slot per public method while keeping declaration order.
			MethodDescriptor[] tmp = new MethodDescriptor[mds.length + 1];
			System.arraycopy(mds, 0, tmp, 0, mds.length);
			tmp[mds.length] = new MethodDescriptor(methods[i]);
			mds = tmp;
		}
	}
	return mds;
}

/**
 * Ask for the PropertyDescriptors of the PropertiesImpl bean.
 */
public PropertyDescriptor[] getPropertyDescriptors() {

	try {
		PropertyDescriptor pds[] = new PropertyDescriptor[2];
		pds[0] = new PropertyDescriptor("Count", PropertiesBeanClass, "getCount", null);
		// No write method is given, so both properties are read-only to bean tools.
		pds[1] = new PropertyDescriptor("Item", PropertiesBeanClass, "getItem", null);
		return pds;
	} catch (Exception exception) {
	}
	return null;
}

/**
 * The cache is null during static initialisation, so this resolves PropertiesImpl by name and
 * stores it in both fields.
 */
private static final Class PropertiesBeanClass = (propertiesImplClass != null) ? propertiesImplClass : (propertiesImplClass = classForName("velnoFen.PropertiesImpl"));
}

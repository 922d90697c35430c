/*
 * Supplies JavaBeans metadata for PropertyImpl. It resolves the class once statically, lists its
 * public declared methods by reflection and describes four properties, with Value as the default.
 */
package velnoFen;

import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class PropertyImplBeanInfo extends SimpleBeanInfo {

static Class propertyImplClass;

public PropertyImplBeanInfo() {
	super();
}

static Class classForName(String className) {
	try {
		return Class.forName(className);
	} catch (ClassNotFoundException e) {
		throw new NoClassDefFoundError(e.getMessage());
	}
}

/**
 * Return a default property index
 */
public int getDefaultPropertyIndex() {
	// Index 0 is the "Value" descriptor in getPropertyDescriptors.
	return 0;
}

public java.beans.MethodDescriptor[] getMethodDescriptors() {
		MethodDescriptor[] mds = new MethodDescriptor[0];
	Method[] methods = null;
	try {
		// Only methods declared in PropertyImpl are reflected; inherited IDispatchImpl methods are
		// left out.
		methods = PropertyBeanClass.getDeclaredMethods();
	} catch (SecurityException e) {
		return null;
	}
	for (int i = 0; i < methods.length; i++) {
		if (Modifier.isPublic(methods[i].getModifiers())) {
			MethodDescriptor[] tmp = new MethodDescriptor[mds.length + 1];
			System.arraycopy(mds, 0, tmp, 0, mds.length);
			tmp[mds.length] = new MethodDescriptor(methods[i]);
			mds = tmp;
		}
	}
	return mds;
}

/**
 * Ask for the PropertyDescriptors of the PropertyImpl bean.
 */
public PropertyDescriptor[] getPropertyDescriptors() {

	try {
		// Name and Type are read-only (null write method), which matches the Property interface
		// having no setters for them.
		PropertyDescriptor pds[] = new PropertyDescriptor[4];
		pds[0] = new PropertyDescriptor("Value", PropertyBeanClass, "getValue", "setValue");
		pds[1] = new PropertyDescriptor("Name", PropertyBeanClass, "getName", null);
		pds[2] = new PropertyDescriptor("Type", PropertyBeanClass, "getType", null);
		pds[3] = new PropertyDescriptor("Attributes", PropertyBeanClass, "getAttributes", "setAttributes");
		return pds;
	} catch (Exception exception) {
	}
	return null;
}

/**
 * The cache field is still null here during static initialisation, so classForName resolves
 * PropertyImpl and both fields get the result.
 */
private static final Class PropertyBeanClass = (propertyImplClass != null) ? propertyImplClass : (propertyImplClass = classForName("velnoFen.PropertyImpl"));
}

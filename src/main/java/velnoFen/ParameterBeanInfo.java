/*
 * Supplies JavaBeans metadata for the Parameter class. The class is resolved once into a static
 * field. Method descriptors are built by reflection over its public declared methods. Property
 * descriptors map each property name to its getter and setter names.
 */
package velnoFen;

import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class ParameterBeanInfo extends SimpleBeanInfo {

/**
 * Cache for the resolved Parameter class, filled during static initialisation.
 */
static Class parameterClass;

public ParameterBeanInfo() {
	super();
}

/**
 * Turns a missing class into NoClassDefFoundError, which is unchecked and can therefore be thrown
 * from a static initialiser.
 */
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
	// Index 2 points at the "Value" descriptor in getPropertyDescriptors.
	return 2;
}

public java.beans.MethodDescriptor[] getMethodDescriptors() {
		MethodDescriptor[] mds = new MethodDescriptor[0];
	Method[] methods = null;
	try {
		// Only methods declared on Parameter itself are listed; inherited ones are left out.
		methods = ParameterBeanClass.getDeclaredMethods();
	} catch (SecurityException e) {
		return null;
	}
	for (int i = 0; i < methods.length; i++) {
		if (Modifier.isPublic(methods[i].getModifiers())) {
			// The array grows by one slot for each public method. With four public methods it is
			// copied four times and ends with length 4.
			MethodDescriptor[] tmp = new MethodDescriptor[mds.length + 1];
			System.arraycopy(mds, 0, tmp, 0, mds.length);
			tmp[mds.length] = new MethodDescriptor(methods[i]);
			mds = tmp;
		}
	}
	return mds;
}

/**
 * Ask for the PropertyDescriptors of the Parameter bean.
 */
public PropertyDescriptor[] getPropertyDescriptors() {

	try {
		// Properties is read-only (null write method); the other eight properties are read-write.
		PropertyDescriptor pds[] = new PropertyDescriptor[9];
		pds[0] = new PropertyDescriptor("Properties", ParameterBeanClass,"getProperties", null);
		pds[1] = new PropertyDescriptor("Name", ParameterBeanClass, "getName", "setName");
		pds[2] = new PropertyDescriptor("Value", ParameterBeanClass, "getValue", "setValue");
		pds[3] = new PropertyDescriptor("Type", ParameterBeanClass, "getType", "setType");
		pds[4] = new PropertyDescriptor("Direction", ParameterBeanClass, "getDirection", "setDirection");
		pds[5] = new PropertyDescriptor("Precision", ParameterBeanClass, "getPrecision", "setPrecision");
		pds[6] = new PropertyDescriptor("NumericScale", ParameterBeanClass, "getNumericScale", "setNumericScale");
		pds[7] = new PropertyDescriptor("Size", ParameterBeanClass, "getSize", "setSize");
		pds[8] = new PropertyDescriptor("Attributes", ParameterBeanClass, "getAttributes", "setAttributes");
		return pds;
	} catch (Exception exception) {
	}
	// Any failure to resolve a getter or setter name makes the whole result null, not a partial
	// array.
	return null;
}

/**
 * Static fields initialise in textual order, so parameterClass is still null here; the expression
 * therefore calls classForName and stores the result in both fields.
 */
private static final Class ParameterBeanClass = (parameterClass != null) ? parameterClass : (parameterClass = classForName("velnoFen.Parameter"));
}

/*
 * Supplies JavaBeans introspection data for RecordsetEventsVtImpl. It lists that class's own
 * public methods as method descriptors and gives no explicit property descriptors. The target
 * class is resolved once, by name, when this class is initialised.
 */
package velnoFen;

import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class RecordsetEventsVtImplBeanInfo extends SimpleBeanInfo {
	/**
	 * Reuses recordsetEventsVtImplClass if it is set; otherwise it loads the class by name and
	 * caches it there. A missing class surfaces as NoClassDefFoundError.
	 */
	private static final Class RecordsetEventsVtBeanClass =
		(RecordsetEventsVtImplBeanInfo.recordsetEventsVtImplClass != null) ?
			RecordsetEventsVtImplBeanInfo.recordsetEventsVtImplClass :
			(RecordsetEventsVtImplBeanInfo.recordsetEventsVtImplClass = loadClass("velnoFen.RecordsetEventsVtImpl"));

    static Class recordsetEventsVtImplClass;

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

    public MethodDescriptor[] getMethodDescriptors() {
        MethodDescriptor[] methodDescriptors = new MethodDescriptor[0];
		Method[] methods = null;
		try {
			methods = RecordsetEventsVtBeanClass.getDeclaredMethods();
		}
		catch (SecurityException e) {
			return null;
		}
		// Only methods declared by RecordsetEventsVtImpl itself count, not inherited ones, and the
		// array is copied one element longer for each public method.
		for (int i = 0; i < methods.length; i++) {
			if (Modifier.isPublic(methods[i].getModifiers())) {
				MethodDescriptor[] methodDescriptors_1_ = new MethodDescriptor[methodDescriptors.length + 1];
				System.arraycopy(methodDescriptors, 0, methodDescriptors_1_, 0, methodDescriptors.length);
				methodDescriptors_1_[methodDescriptors.length] = new MethodDescriptor(methods[i]);
				methodDescriptors = methodDescriptors_1_;
			}
		}
		return methodDescriptors;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }
}

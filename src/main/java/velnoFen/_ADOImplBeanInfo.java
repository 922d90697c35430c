/*
 * Supplies JavaBeans introspection data for velnoFen._ADOImpl, which is loaded by name once when
 * this class initializes. The method list holds every public method that class declares itself,
 * and the property list holds a single read-only Properties property. Both getters return null if
 * reflection fails.
 */
package velnoFen;

import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class _ADOImplBeanInfo extends SimpleBeanInfo {

    /**
     * Static fields initialize in textual order, so adoImplClass is still null here; the class is
     * loaded by name and stored in both fields.
     */
    private static final Class _ADOBeanClass = null != _ADOImplBeanInfo.adoImplClass ? _ADOImplBeanInfo.adoImplClass : (_ADOImplBeanInfo.adoImplClass = classForName("velnoFen._ADOImpl"));
    static Class adoImplClass;

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public MethodDescriptor[] getMethodDescriptors() {
        // The array grows by one slot per public method and is copied each time, so three public
        // methods give lengths 0, 1, 2, 3.
        MethodDescriptor result[] = new MethodDescriptor[0];
        Method methods[] = null;
        try {
            methods = _ADOBeanClass.getDeclaredMethods();
        } catch (SecurityException e) { return null; }
        MethodDescriptor md[];
        for(int i = 0; i < methods.length; ++i)
        {
            int mod = methods[i].getModifiers();
            if(!Modifier.isPublic(mod)) continue;
            md = new MethodDescriptor[result.length + 1];
            System.arraycopy(result, 0, md, 0, result.length);
            md[result.length] = new MethodDescriptor(methods[i]);
            result = md;
        }

        return result;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        PropertyDescriptor result[] = new PropertyDescriptor[1];
        try {
            result[0] = new PropertyDescriptor("Properties", _ADOBeanClass, "getProperties", null);
        }
        catch (Exception ex) {
            return null;
        }
        return result;
    }


}

/*
 * Supplies JavaBeans introspection data for velnoFen._CollectionImpl, which is resolved once at
 * class initialization. It reports that class's own public methods and one read-only Count
 * property, and both getters return null when reflection fails.
 */
package velnoFen;

import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class _CollectionImplBeanInfo extends SimpleBeanInfo {

    private static final Class _CollectionBeanClass = null != _CollectionImplBeanInfo.collectionImplClass ? _CollectionImplBeanInfo.collectionImplClass : (_CollectionImplBeanInfo.collectionImplClass = classForName("velnoFen._CollectionImpl"));
    static Class collectionImplClass;

    /**
     * Turns a checked ClassNotFoundException into an unchecked NoClassDefFoundError with the same
     * message, so it can run inside a field initializer.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    public MethodDescriptor[] getMethodDescriptors() {
      MethodDescriptor result[] = new MethodDescriptor[0];
      Method methods[] = null;
      try {
          methods = _CollectionBeanClass.getDeclaredMethods();
      } catch (SecurityException e) { return null; }
      MethodDescriptor md[];
      for(int i = 0; i < methods.length; ++i)
      {
        int mod = methods[i].getModifiers();
        // Non-public methods are skipped, and getDeclaredMethods excludes inherited methods, so
        // inherited public methods are not listed either.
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
        result[0] = new PropertyDescriptor("Count", _CollectionBeanClass, "getCount", null);
      }
      catch (Exception e) {
        // Any failure while building the descriptor yields null, not an empty array.
        return null;
      }
      return result;
    }


}

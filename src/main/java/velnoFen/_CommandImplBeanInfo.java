/*
 * Supplies JavaBeans introspection data for velnoFen._CommandImpl, which is loaded by name once at
 * class initialization. Method descriptors cover that class's own public methods. Property
 * descriptors pair its getters with setters, giving nine properties, three of them read-only.
 */
package velnoFen;

import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class _CommandImplBeanInfo extends SimpleBeanInfo {

    /**
     * Static initializers run in textual order, so commandImplClass is still null when this runs;
     * the class is always loaded by name and cached in both fields.
     */
    private static final Class _CommandBeanClass = null != _CommandImplBeanInfo.commandImplClass ? _CommandImplBeanInfo.commandImplClass : (_CommandImplBeanInfo.commandImplClass = classForName("velnoFen._CommandImpl"));
    static Class commandImplClass;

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
          methods = _CommandBeanClass.getDeclaredMethods();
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
      // The array is sized for exactly nine descriptors, and Properties, Parameters and State pass
      // null as the setter name, which makes them read-only.
      PropertyDescriptor result[] = new PropertyDescriptor[9];
      try {
        // _CommandImpl has both a no-argument and an indexed getProperties. PropertyDescriptor
        // resolves a getter name to the method taking no arguments, so the no-argument form is the
        // one used.
        result[0] = new PropertyDescriptor("Properties", _CommandBeanClass, "getProperties", null);
        result[1] = new PropertyDescriptor("ActiveConnection", _CommandBeanClass, "getActiveConnection", "setActiveConnection");
        result[2] = new PropertyDescriptor("CommandText", _CommandBeanClass, "getCommandText", "setCommandText");
        result[3] = new PropertyDescriptor("CommandTimeout", _CommandBeanClass, "getCommandTimeout", "setCommandTimeout");
        result[4] = new PropertyDescriptor("Prepared", _CommandBeanClass, "getPrepared", "setPrepared");
        result[5] = new PropertyDescriptor("Parameters", _CommandBeanClass, "getParameters", null);
        result[6] = new PropertyDescriptor("CommandType", _CommandBeanClass, "getCommandType", "setCommandType");
        result[7] = new PropertyDescriptor("Name", _CommandBeanClass, "getName", "setName");
        result[8] = new PropertyDescriptor("State", _CommandBeanClass, "getState", null);
      }
      catch (Exception e) {
        // A single failing descriptor discards all nine and returns null, not a partial array.
        return null;
      }
      return result;
    }
}

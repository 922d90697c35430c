/*
 * Describes Connection15Impl to the JavaBeans introspector. The Class is resolved once during
 * class initialisation and then read by both descriptor methods. getMethodDescriptors lists the
 * public methods the class declares itself, and getPropertyDescriptors names thirteen properties
 * by their getter and setter. Either method returns null when it cannot build its answer.
 */
package velnoFen;

/**
 * BeanInfo for Connection15Impl.
 */
public class Connection15ImplBeanInfo extends java.beans.SimpleBeanInfo {
  /**
   * Assigned once by the static block below and read by both descriptor methods.
   */
  private static final Class Connection15BeanClass;
  
  /**
   * After initialisation this holds the same Class as Connection15BeanClass; the static block
   * fills it as a side effect.
   */
  static Class connection15ImplClass;
  
  /**
   * Load a class by classname, wrapping any exceptions.
   */
  static Class loadClass(String className) {
    // ClassNotFoundException is checked and cannot escape a static initialiser, so it is rethrown
    // as NoClassDefFoundError, an Error that can, carrying the same message.
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
  
  static {
    // When this runs, connection15ImplClass still has its default null, so the loading branch is
    // always taken and both fields receive the result; if loading fails, class initialisation
    // fails.
    Connection15BeanClass
        = (connection15ImplClass != null) ? connection15ImplClass
        : (connection15ImplClass = loadClass("velnoFen.Connection15Impl"));
  }
  
  /**
   * Gets the bean's <code>MethodDescriptor</code>s.
   *
   * @return An array of MethodDescriptors describing the methods
   * implemented by the bean.
   */
  public java.beans.MethodDescriptor[] getMethodDescriptors() {
    // Starts empty and grows by one slot per public method, copying the old array each time; with
    // three public methods the length goes 0, 1, 2, 3.
    java.beans.MethodDescriptor[] result = new java.beans.MethodDescriptor[0];
    java.lang.reflect.Method[] methods = null;
    
    try {
      // getDeclaredMethods omits inherited methods, so nothing from IDispatchImpl is listed; a
      // SecurityException makes the whole answer null.
      methods = Connection15BeanClass.getDeclaredMethods();
    } catch (SecurityException ex) {
      return null;
    }
    
    for (int m = 0; m < methods.length; m++) {
      // Declared methods include non-public ones, which this skips; the order follows
      // getDeclaredMethods, which the JDK does not specify.
      if (java.lang.reflect.Modifier.isPublic(methods[m].getModifiers())) {
        java.beans.MethodDescriptor[] updated = new java.beans.MethodDescriptor[result.length + 1];
        System.arraycopy(result, 0, updated, 0, result.length);
        updated[result.length] = new java.beans.MethodDescriptor(methods[m]);
        result = updated;
      }
    }
    
    return result;
  }
  
  /**
   * Gets the bean's <code>PropertyDescriptor</code>s.
   *
   * @return An array of PropertyDescriptors describing the editable
   * properties supported by this bean.  May return a null if the
   * information should be obtained by automatic analysis.
   */
  public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
    // Sized for exactly the thirteen entries below; adding one without enlarging this throws
    // ArrayIndexOutOfBoundsException, which the catch swallows, so the method returns null.
    java.beans.PropertyDescriptor[] result = new java.beans.PropertyDescriptor[13];
    
    try {
      // A null setter name makes the property read-only; Properties, Version, Errors and State are
      // built this way.
      result[0] = new java.beans.PropertyDescriptor("Properties", Connection15BeanClass, "getProperties", null);
      result[1] = new java.beans.PropertyDescriptor("ConnectionString", Connection15BeanClass, "getConnectionString",
          "setConnectionString");
      result[2] = new java.beans.PropertyDescriptor("CommandTimeout", Connection15BeanClass, "getCommandTimeout",
          "setCommandTimeout");
      result[3] = new java.beans.PropertyDescriptor("ConnectionTimeout", Connection15BeanClass, "getConnectionTimeout",
          "setConnectionTimeout");
      result[4] = new java.beans.PropertyDescriptor("Version", Connection15BeanClass, "getVersion", null);
      result[5] = new java.beans.PropertyDescriptor("Errors", Connection15BeanClass, "getErrors", null);
      result[6] = new java.beans.PropertyDescriptor("DefaultDatabase", Connection15BeanClass, "getDefaultDatabase",
          "setDefaultDatabase");
      result[7] = new java.beans.PropertyDescriptor("IsolationLevel", Connection15BeanClass, "getIsolationLevel",
          "setIsolationLevel");
      result[8] = new java.beans.PropertyDescriptor("Attributes", Connection15BeanClass, "getAttributes",
          "setAttributes");
      result[9] = new java.beans.PropertyDescriptor("CursorLocation", Connection15BeanClass, "getCursorLocation",
          "setCursorLocation");
      result[10] = new java.beans.PropertyDescriptor("Mode", Connection15BeanClass, "getMode", "setMode");
      result[11] = new java.beans.PropertyDescriptor("Provider", Connection15BeanClass, "getProvider", "setProvider");
      result[12] = new java.beans.PropertyDescriptor("State", Connection15BeanClass, "getState", null);
      
      return result;
    } catch (Exception ex) {
    }
    
    // Reached only after an exception, such as an IntrospectionException when a named getter or
    // setter is not found; any entries already built are discarded.
    return null;
  }
}

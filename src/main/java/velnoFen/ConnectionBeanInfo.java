/*
 * Describes the class loaded as velnoFen.Connection to the JavaBeans introspector, using the same
 * steps as Connection15ImplBeanInfo. The Class is resolved in a static block and shared by both
 * descriptor methods. getMethodDescriptors lists the public methods declared directly on that
 * class, and getPropertyDescriptors names thirteen properties by accessor name. Either method
 * returns null on failure instead of a partial array.
 */
package velnoFen;

/**
 * BeanInfo for Connection.
 */
public class ConnectionBeanInfo extends java.beans.SimpleBeanInfo {
  /**
   * Assigned once by the static block and read by both descriptor methods.
   */
  private static final Class ConnectionBeanClass;
  
  static Class connectionClass;
  
  /**
   * Load a class by classname, wrapping any exceptions.
   */
  static Class loadClass(String className) {
    // Turns the checked ClassNotFoundException into NoClassDefFoundError, which is allowed to
    // leave the static initialiser.
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
  
  static {
    // connectionClass is still null here, so the class is always loaded by name and stored in both
    // fields.
    ConnectionBeanClass
        = (connectionClass != null) ? connectionClass : (connectionClass = loadClass("velnoFen.Connection"));
  }
  
  /**
   * Gets the bean's <code>MethodDescriptor</code>s.
   *
   * @return An array of MethodDescriptors describing the methods
   * implemented by the bean.
   */
  public java.beans.MethodDescriptor[] getMethodDescriptors() {
    // Grows by copying into an array one element longer for each public method found.
    java.beans.MethodDescriptor[] result = new java.beans.MethodDescriptor[0];
    java.lang.reflect.Method[] methods = null;
    
    try {
      // Only methods declared on velnoFen.Connection itself are returned; a SecurityException
      // yields null.
      methods = ConnectionBeanClass.getDeclaredMethods();
    } catch (SecurityException ex) {
      return null;
    }
    
    for (int m = 0; m < methods.length; m++) {
      // Non-public declared methods are skipped here.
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
    // Holds exactly thirteen entries; an extra index would throw, be caught, and turn the whole
    // result into null.
    java.beans.PropertyDescriptor[] result = new java.beans.PropertyDescriptor[13];
    
    try {
      // PropertyDescriptor looks up each named method on ConnectionBeanClass; a null setter, as
      // here and for Version, Errors and State, marks a read-only property.
      result[0] = new java.beans.PropertyDescriptor("Properties", ConnectionBeanClass, "getProperties", null);
      result[1] = new java.beans.PropertyDescriptor("ConnectionString", ConnectionBeanClass, "getConnectionString",
          "setConnectionString");
      result[2] = new java.beans.PropertyDescriptor("CommandTimeout", ConnectionBeanClass, "getCommandTimeout",
          "setCommandTimeout");
      result[3] = new java.beans.PropertyDescriptor("ConnectionTimeout", ConnectionBeanClass, "getConnectionTimeout",
          "setConnectionTimeout");
      result[4] = new java.beans.PropertyDescriptor("Version", ConnectionBeanClass, "getVersion", null);
      result[5] = new java.beans.PropertyDescriptor("Errors", ConnectionBeanClass, "getErrors", null);
      result[6] = new java.beans.PropertyDescriptor("DefaultDatabase", ConnectionBeanClass, "getDefaultDatabase",
          "setDefaultDatabase");
      result[7] = new java.beans.PropertyDescriptor("IsolationLevel", ConnectionBeanClass, "getIsolationLevel",
          "setIsolationLevel");
      result[8] = new java.beans.PropertyDescriptor("Attributes", ConnectionBeanClass, "getAttributes",
          "setAttributes");
      result[9] = new java.beans.PropertyDescriptor("CursorLocation", ConnectionBeanClass, "getCursorLocation",
          "setCursorLocation");
      result[10] = new java.beans.PropertyDescriptor("Mode", ConnectionBeanClass, "getMode", "setMode");
      result[11] = new java.beans.PropertyDescriptor("Provider", ConnectionBeanClass, "getProvider", "setProvider");
      result[12] = new java.beans.PropertyDescriptor("State", ConnectionBeanClass, "getState", null);
      
      return result;
    } catch (Exception ex) {
    }
    
    // Any failure while building descriptors ends here, discarding entries already made.
    return null;
  }
}

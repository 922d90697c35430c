/*
 * Supplies JavaBeans introspection data for velnoFen.Command. The Command class is loaded once
 * into a static field. getMethodDescriptors reports each public method that Command itself
 * declares, and getPropertyDescriptors lists nine named properties with fixed accessor names.
 * Either method returns null when its reflection step fails, which tells the Introspector to fall
 * back to its own analysis of the class.
 */
package velnoFen;

import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * BeanInfo for velnoFen.Command. The Introspector finds it by the naming rule of the bean class
 * name plus "BeanInfo" in the same package.
 */
public class CommandBeanInfo extends SimpleBeanInfo {
  
  // BeanInfo 'bean' class
  private static final Class CommandBeanClass = CommandBeanInfo.cachedCommandClass != null ? CommandBeanInfo.cachedCommandClass : (CommandBeanInfo.cachedCommandClass = loadClass("velnoFen.Command"));
    
  // Class cache'ing variables
  static Class cachedCommandClass;
  
  /**
   * Class.forName both loads and initializes Command. A missing class is rethrown as the unchecked
   * NoClassDefFoundError, carrying only the original message, so it can escape the static field
   * initializer that calls this.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch(ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  
    //-----------------------------------------------------------------------------------------------
    // getMethodDescriptors Method
    //-----------------------------------------------------------------------------------------------
    public MethodDescriptor[] getMethodDescriptors() {

        // Starts empty, so a class with no public declared methods yields a zero-length array
        // rather than null.
        MethodDescriptor[] methodDescriptors = new MethodDescriptor[0];

		Method[] commandMethods = null;
		try {			
			// getDeclaredMethods returns only methods declared in Command itself, at every access
			// level, and no inherited ones; the public filter is applied below.
			commandMethods = CommandBeanClass.getDeclaredMethods();
		} catch(SecurityException se) { return null; }
		
		for (int i = 0; i < commandMethods.length; i++) {
			if ( Modifier.isPublic(commandMethods[i].getModifiers()) ) {
		        // The array grows by one slot per public method, with the old contents copied each
		        // time. For example, three public methods among five declared give a final array
		        // of length 3, in the order getDeclaredMethods returned them.
		        MethodDescriptor[] nextMethodDescriptors = new MethodDescriptor[methodDescriptors.length+1];
		        System.arraycopy(methodDescriptors, 0, nextMethodDescriptors, 0, methodDescriptors.length);
		        nextMethodDescriptors[methodDescriptors.length] = new MethodDescriptor( commandMethods[i] );
		        methodDescriptors = nextMethodDescriptors;
	        }
	    }
        return methodDescriptors;
    }
  

    //-----------------------------------------------------------------------------------------------
    // getPropertyDescriptors Method
    //-----------------------------------------------------------------------------------------------
    public PropertyDescriptor[] getPropertyDescriptors() {
		PropertyDescriptor[] propertyDescriptors = new PropertyDescriptor[9];
        try {
            // Each descriptor resolves its named getter and setter on Command when it is built. A
            // null setter name makes the property read-only, as for Properties, Parameters and
            // State. If any name fails to resolve, all nine are dropped and null is returned.
            propertyDescriptors[0] = new PropertyDescriptor( "Properties", CommandBeanClass, "getProperties", null);
            propertyDescriptors[1] = new PropertyDescriptor( "ActiveConnection", CommandBeanClass, "getActiveConnection", "setActiveConnection");
            propertyDescriptors[2] = new PropertyDescriptor( "CommandText", CommandBeanClass, "getCommandText", "setCommandText");
            propertyDescriptors[3] = new PropertyDescriptor( "CommandTimeout", CommandBeanClass, "getCommandTimeout", "setCommandTimeout");
            propertyDescriptors[4] = new PropertyDescriptor( "Prepared", CommandBeanClass, "getPrepared", "setPrepared");
            propertyDescriptors[5] = new PropertyDescriptor( "Parameters", CommandBeanClass, "getParameters", null);
            propertyDescriptors[6] = new PropertyDescriptor( "CommandType", CommandBeanClass, "getCommandType", "setCommandType");
            propertyDescriptors[7] = new PropertyDescriptor( "Name", CommandBeanClass, "getName", "setName");
            propertyDescriptors[8] = new PropertyDescriptor( "State", CommandBeanClass, "getState", null);
			return propertyDescriptors;
        } catch(Exception exception) {}
        return null;
    }
	

}

/*
 * Describes the RJAX bean to JavaBeans tools: its class, one event set, seven editable properties,
 * its public methods and an icon. Each getter builds fresh descriptor arrays on every call, using
 * the RJAX and listener classes resolved once during static initialization. If either class cannot
 * be found, class initialization fails with an Error.
 */
package halcyon.rjax;

import java.awt.Image;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class RJAXBeanInfo extends java.beans.SimpleBeanInfo {
	/**
	 * When this runs, the cache field has no initializer and is still null, so loadClass runs once
	 * and its result is stored both here and in the cache field.
	 */
	private static final java.lang.Class rJAXBeanClass = RJAXBeanInfo.cachedRjaxClass == null ? (RJAXBeanInfo.cachedRjaxClass=loadClass("halcyon.rjax.RJAX")) : RJAXBeanInfo.cachedRjaxClass;
	private static final java.lang.Class rJAXListenerClass = RJAXBeanInfo.cachedRjaxListenerClass ==null ? (RJAXBeanInfo.cachedRjaxListenerClass = loadClass("halcyon.rjax.RJAXEventListener")) : RJAXBeanInfo.cachedRjaxListenerClass;
	/**
	 * These names must match the four callbacks that fireRJAXEvent in RJAX dispatches to; the
	 * EventSetDescriptor constructor looks each one up on the listener class.
	 */
	private static final String[] rJAXListenerMethods={"rjaxObjectCreated","rjaxResultArrival","rjaxRequestSend","rjaxError"};

  public java.beans.BeanDescriptor getBeanDescriptor() {
	 return new java.beans.BeanDescriptor(rJAXBeanClass);
  }

  public java.beans.EventSetDescriptor[] getEventSetDescriptors() {
	 java.beans.EventSetDescriptor[] rjaxEvents = new java.beans.EventSetDescriptor[1];
	  try {
		 rjaxEvents = new java.beans.EventSetDescriptor[] {
			new java.beans.EventSetDescriptor(rJAXBeanClass, "rjaxEvents", rJAXListenerClass,
										  rJAXListenerMethods, "addRJAXEventListener", "removeRJAXEventListener")
			};
	  }
	  catch (java.beans.IntrospectionException e) {
		 System.out.println(e.getMessage());
	  }
	  return rjaxEvents;
  }

  public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
	 // The indexes 0 to 6 must stay in step with the array size; a slot left unfilled would be
	 // handed to tools as null.
	 java.beans.PropertyDescriptor[] rjaxpds = new java.beans.PropertyDescriptor[7];
	  try {
		 // Each descriptor names its getter and setter explicitly, so property names such as "uid"
		 // and "pwd" need not match the accessor names getUserID and getPassword.
		 rjaxpds[0] = new java.beans.PropertyDescriptor("Port", rJAXBeanClass, "getPort", "setPort");
		 rjaxpds[0].setDisplayName("Port");
		 rjaxpds[1] = new java.beans.PropertyDescriptor("Host",rJAXBeanClass,"getHost","setHost");
		 rjaxpds[1].setDisplayName("RemoteHost");
		 rjaxpds[2] = new java.beans.PropertyDescriptor("CommunicationAdapter",rJAXBeanClass,"getCommunicationAdapter","setCommunicationAdapter");
		 rjaxpds[2].setDisplayName("CommAdapter");
		 rjaxpds[3] = new java.beans.PropertyDescriptor("ServiceName",rJAXBeanClass,"getServiceName","setServiceName");
		 rjaxpds[3].setDisplayName("Service");
		 rjaxpds[4] = new java.beans.PropertyDescriptor("uid",rJAXBeanClass,"getUserID","setUserID");
		 rjaxpds[4].setDisplayName("UserID");
		 rjaxpds[5] = new java.beans.PropertyDescriptor("pwd",rJAXBeanClass,"getPassword","setPassword");
		 rjaxpds[5].setDisplayName("Password");
		 rjaxpds[6] = new java.beans.PropertyDescriptor("timeout",rJAXBeanClass,"getTimeout","setTimeout");
		 rjaxpds[6].setDisplayName("Timeout");
	  }
	  catch (java.beans.IntrospectionException e) {
		 System.out.println(e.getMessage());
		 // One bad descriptor discards all seven, and tools then receive null.
		 return null;
	  }
	  return rjaxpds;
  }

  public java.beans.MethodDescriptor[] getMethodDescriptors() {
		Method[] methods = null;
	  java.beans.MethodDescriptor[] methodDescriptors = new java.beans.MethodDescriptor[0];

		try{

			// getDeclaredMethods lists only methods declared in RJAX itself, not inherited ones,
			// and in no guaranteed order.
			methods = rJAXBeanClass.getDeclaredMethods();

			for( int i = 0; i < methods.length; i++ ){
				if( Modifier.isPublic( methods[i].getModifiers() ) ){
					// The array grows by one for every public method, so n public methods cost n
					// copies.
					java.beans.MethodDescriptor[] tempArr = new java.beans.MethodDescriptor[ methodDescriptors.length + 1 ];
					System.arraycopy( methodDescriptors, 0, tempArr, 0,  methodDescriptors.length );
					tempArr[ methodDescriptors.length ] = new java.beans.MethodDescriptor( methods[i] );
					methodDescriptors = tempArr;
				}
			}
		}
		catch( java.lang.SecurityException e ){
			System.out.println( "RJAX: " + e.getMessage() );
			return null;
		}
	  return methodDescriptors;

  }

  public java.awt.Image getIcon(int iconKind) {
	 if (RJAXBeanIcon == null){
		 // Loaded lazily through SimpleBeanInfo.loadImage as a resource next to this class and
		 // shared by all instances; a load that returns null is retried on the next call.
		 RJAXBeanIcon = loadImage("rjax.gif");
	 }

	 // Color and mono kinds get the same image, scaled to 16 or 32 pixels; unknown kinds get null.
	 if ((iconKind == java.beans.BeanInfo.ICON_COLOR_16x16) && (RJAXBeanIcon != null))
		return RJAXBeanIcon.getScaledInstance(16,16,Image.SCALE_AREA_AVERAGING);

	 if ((iconKind == java.beans.BeanInfo.ICON_COLOR_32x32) && (RJAXBeanIcon != null))
		return RJAXBeanIcon.getScaledInstance(32,32,Image.SCALE_AREA_AVERAGING);

	 if ((iconKind == java.beans.BeanInfo.ICON_MONO_16x16) && (RJAXBeanIcon != null))
		return RJAXBeanIcon.getScaledInstance(16,16,Image.SCALE_AREA_AVERAGING);

	 if ((iconKind == java.beans.BeanInfo.ICON_MONO_32x32) && (RJAXBeanIcon != null))
		return RJAXBeanIcon.getScaledInstance(32,32,Image.SCALE_AREA_AVERAGING);

	 return null;
  }

  /**
	** CachedClasses.
	**/
	  static Class cachedRjaxClass;
	  static Class cachedRjaxListenerClass;


   /**
	** The RJAX icon.
	**/
	  public static java.awt.Image RJAXBeanIcon = null;

		static Class loadClass(String className) {
			try {
				return Class.forName(className);
			} catch(ClassNotFoundException e) {
					// Turns the checked exception into an Error, so a missing class fails the
					// static initializer.
					throw new NoClassDefFoundError(e.getMessage());
	   		 }
	  	}
}

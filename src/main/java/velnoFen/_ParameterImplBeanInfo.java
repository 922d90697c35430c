package velnoFen;

import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

// BeanInfo for velnoFen._ParameterImpl
public class _ParameterImplBeanInfo extends SimpleBeanInfo {
  /**
   * Runs before the field below is assigned, so the test always sees null and the class is loaded
   * and cached here. A load failure leaves this BeanInfo class unusable.
   */
  private static final Class  _ParameterBeanClass=(_ParameterImplBeanInfo._ParameterImplClass!=null) ? _ParameterImplBeanInfo._ParameterImplClass : (_ParameterImplClass=loadClass("velnoFen._ParameterImpl"));
  static Class _ParameterImplClass;

  /**
   * Wraps the checked ClassNotFoundException in an Error so it can be called from a static field
   * initializer.
   */
  static Class loadClass(String className) {
	try {
	  return Class.forName(className);
	}catch(ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
  }

  
  // Property identified by the method Properties()
  static final int pidProperties=0;

  // Property identified by the method Name()
  static final int pidName=1;

  // Property identified by the method Value()
  static final int pidValue=2;

  // Property identified by the method Type()
  static final int pidType=3;

  // Property identified by the method Direction()
  static final int pidDirection=4;

  // Property identified by the method Precision()
  static final int pidPrecision=5;

  // Property identified by the method NumericScale()
  static final int pidNumericScale=6;

  // Property identified by the method Size()
  static final int pidSize=7;

  // Property identified by the method Attributes()
  static final int pidAttributes=8;


  // Return the index of the default property
  public int getDefaultPropertyIndex() {
	// Index 2 is pidValue, so this must change with that constant if the order changes.
	return 2;
  }

  // Return a MethodDescriptor for each public method declared by the bean class
  public MethodDescriptor[] getMethodDescriptors() {
	MethodDescriptor[] mds=new MethodDescriptor[0];
	Method[] methods=null;
	try {
	  // Only methods declared on the bean class itself; inherited public methods are not listed.
	  methods=_ParameterBeanClass.getDeclaredMethods();
	} catch (java.lang.SecurityException e) {
		return null;
	}
	for(int i=0;i<methods.length;i++) {
	  if(Modifier.isPublic(methods[i].getModifiers())) {
		// Growing by one per match keeps the result exactly as long as the public method count. It
		// has no null slots and is empty when none match.
		MethodDescriptor[] mds1=new MethodDescriptor[mds.length+1];
		System.arraycopy(mds,0,mds1,0,mds.length);
		mds1[mds.length] = new MethodDescriptor(methods[i]);
		mds=mds1;
	  }
	}
	return mds;
  }


  // Return a PropertyDescriptor for each property, or null if one cannot be built
  public PropertyDescriptor[] getPropertyDescriptors() {
	// Nine slots, one per pid constant from 0 to 8.
	PropertyDescriptor[] pd=new PropertyDescriptor[9];
	try {
	  // the constructor throws if a named accessor method is not found
	  pd[pidProperties] = new PropertyDescriptor("Properties", _ParameterBeanClass, "getProperties", null);
	  pd[pidName] = new PropertyDescriptor("Name", _ParameterBeanClass, "getName", "setName");
	  pd[pidValue] = new PropertyDescriptor("Value", _ParameterBeanClass, "getValue", "setValue");
	  pd[pidType] = new PropertyDescriptor("Type", _ParameterBeanClass, "getType", "setType");
	  pd[pidDirection] = new PropertyDescriptor("Direction", _ParameterBeanClass, "getDirection", "setDirection");
	  pd[pidPrecision] = new PropertyDescriptor("Precision", _ParameterBeanClass, "getPrecision", "setPrecision");
	  pd[pidNumericScale] = new PropertyDescriptor("NumericScale", _ParameterBeanClass, "getNumericScale", "setNumericScale");
	  pd[pidSize] = new PropertyDescriptor("Size", _ParameterBeanClass, "getSize", "setSize");
	  pd[pidAttributes] = new PropertyDescriptor("Attributes", _ParameterBeanClass, "getAttributes", "setAttributes");
	   
	} catch (Exception e) {
	  // A null result makes the Introspector fall back to plain reflection, so one accessor that
	  // cannot be found drops all nine descriptors.
	  return null;
	}
	return pd;
  }


}

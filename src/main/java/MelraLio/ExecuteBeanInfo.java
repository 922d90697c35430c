/*
 * Describes the Execute bean to java.beans introspection: four read-write properties (Application,
 * Parameters, ShowWindow, TimeOut), each tied to its named getter and setter, and three
 * no-argument methods. Both descriptor builders read the shared static Class field. A static
 * initializer at the end of the class fills that field by loading MelraLio.Execute by name, so it
 * is set before any instance of this class exists.
 */
package MelraLio;

import java.beans.IntrospectionException;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;

/** 
  Bean information for Execute.
*/

public class ExecuteBeanInfo extends SimpleBeanInfo {
	/**
	 * Null until the static initializer assigns it through classFor.
	 */
	static Class ClassDeclared$MelraLio$Execute;

	//------------------------------------------------------------------
	
	static Class classFor(String aClassName) {
		//Initialize a class
		Class aClass;
		try {
			aClass = Class.forName(aClassName);
		} catch (ClassNotFoundException anException) {
			// A missing class becomes an Error, so initializing this BeanInfo fails instead of
			// leaving the class field null.
			throw(new NoClassDefFoundError(anException.getMessage()));
		}
		return aClass;
	}



	public int getDefaultPropertyIndex() {
		
		// Index 0 is Application, the first entry of the array built by getPropertyDescriptors.
		return 0;
	}

	public MethodDescriptor[] getMethodDescriptors() {	
		// The empty parameter array matches only no-argument methods; if any of the three lookups
		// fails, the trace is printed and null is returned instead of a partial array.
		try {		Class[] params={};
			Method ExecuteDosApp=ClassDeclared$MelraLio$Execute.getMethod("ExecuteDosApp",params);
			Method ExecuteWinApp=ClassDeclared$MelraLio$Execute.getMethod("ExecuteWinApp",params);
			Method ExecuteWinAppAndWait=ClassDeclared$MelraLio$Execute.getMethod("ExecuteWinAppAndWait",params);
			MethodDescriptor[] temp={
				new MethodDescriptor(ExecuteDosApp),
				new MethodDescriptor(ExecuteWinApp),
				  new MethodDescriptor(ExecuteWinAppAndWait)};
			return temp;
		} catch (Exception anException) {
			anException.printStackTrace();
		}
		return null;
	}


	public PropertyDescriptor[] getPropertyDescriptors() {	
		// If an accessor name matches no public method, the constructor throws
		// IntrospectionException, so the whole call returns null.
		try {		PropertyDescriptor Application=new PropertyDescriptor ("Application", ClassDeclared$MelraLio$Execute, "getApplication", "setApplication"); // NOI18N
			PropertyDescriptor Parameters=new PropertyDescriptor ("Parameters", ClassDeclared$MelraLio$Execute, "getParameters", "setParameters"); // NOI18N
			PropertyDescriptor ShowWindow =new PropertyDescriptor ("ShowWindow", ClassDeclared$MelraLio$Execute, "getShowWindow", "setShowWindow"); // NOI18N
			PropertyDescriptor TimeOut=new PropertyDescriptor ("TimeOut", ClassDeclared$MelraLio$Execute, "getTimeOut", "setTimeOut"); // NOI18N
			PropertyDescriptor[] thesePropertyDescriptors = {
				Application,
				Parameters,
				ShowWindow,
				TimeOut};
			return thesePropertyDescriptors;
		} catch (IntrospectionException anException) {
			anException.printStackTrace();
		}
		return null;
	}

	//------------------------------------------------------------------
	// loads the bean class when this class is initialized
	private final static Class ExecuteClass = (ClassDeclared$MelraLio$Execute!=null)?ClassDeclared$MelraLio$Execute:(ClassDeclared$MelraLio$Execute=classFor("MelraLio.Execute"));
			
}

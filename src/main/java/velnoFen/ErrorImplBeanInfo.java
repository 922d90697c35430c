/*
 * Supplies JavaBeans introspection data for ErrorImpl. The class is loaded once during static
 * initialisation, and getMethodDescriptors lists its public declared methods.
 * getPropertyDescriptors names the seven error properties as read-only, each tied to its getter.
 */
package velnoFen;

import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Bean introspection information for the following Java component:
 * ErrorImpl
 */
public class ErrorImplBeanInfo extends SimpleBeanInfo
{
	static Class errorImplClass = null;
	/**
	 * The cache field is still null at this point of class initialisation, so loadClass runs
	 * whenever this class is initialised.
	 */
	private static final Class ErrorBeanClass = (errorImplClass != null) ? errorImplClass : (errorImplClass = loadClass("velnoFen.ErrorImpl"));
	static Class loadClass( String className )
	{
		try
		{
			return Class.forName( className );
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError( e.getMessage() );
		}
	}
	public MethodDescriptor[] getMethodDescriptors()
	{
		MethodDescriptor[] mds = new MethodDescriptor[0];
		Method methods[] = null;
		// Returning null on a SecurityException tells the Introspector to find methods by
		// reflection instead.
		try { methods = ErrorBeanClass.getDeclaredMethods(); } catch (SecurityException sex) { return null; }
		for (int i=0; i < methods.length; i++)
		{
			if (Modifier.isPublic(methods[i].getModifiers()))
			{
				// The result grows by one slot per public method, copying the old entries each
				// time. getDeclaredMethods leaves out inherited methods, so only methods written
				// in ErrorImpl appear.
				MethodDescriptor tmp[] = new MethodDescriptor[mds.length + 1];
				System.arraycopy(mds, 0, tmp, 0, mds.length);
				tmp[mds.length] = new MethodDescriptor(methods[i]);
				mds = tmp;
			}
		}
		return mds;
	}
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		PropertyDescriptor[] pds = null;
		try
		{
			pds = new PropertyDescriptor[7];
			// A null write-method name makes each property read-only. If any getter name is not
			// found, the catch discards the whole array and null is returned.
			pds[0] = new PropertyDescriptor("Number",ErrorBeanClass,"getNumber",null);
			pds[1] = new PropertyDescriptor("Source",ErrorBeanClass,"getSource",null);
			pds[2] = new PropertyDescriptor("Description",ErrorBeanClass,"getDescription",null);
			pds[3] = new PropertyDescriptor("HelpFile",ErrorBeanClass,"getHelpFile",null);
			pds[4] = new PropertyDescriptor("HelpContext",ErrorBeanClass,"getHelpContext",null);
			pds[5] = new PropertyDescriptor("SQLState",ErrorBeanClass,"getSQLState",null);
			pds[6] = new PropertyDescriptor("NativeError",ErrorBeanClass,"getNativeError",null);
		}
		catch (Exception e) { pds = null; }
		return pds;
	}
}

/*
 * Supplies JavaBeans introspection data for ErrorsImpl. The class is loaded once during static
 * initialisation, and getMethodDescriptors lists its public declared methods.
 * getPropertyDescriptors declares Count and Item as read-only properties.
 */
package velnoFen;

import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Bean introspection information for the following Java component:
 * ErrorsImpl
 */
public class ErrorsImplBeanInfo extends SimpleBeanInfo
{
	static Class errorsImplClass = null;
	private static final Class ErrorsBeanClass = (errorsImplClass != null) ? errorsImplClass : (errorsImplClass = loadClass("velnoFen.ErrorsImpl"));
	static Class loadClass( String className )
	{
		try
		{
			return Class.forName( className );
		}
		catch (ClassNotFoundException e)
		{
			// Turns the checked ClassNotFoundException into an error, so a missing ErrorsImpl
			// stops the initialisation of this BeanInfo class.
			throw new NoClassDefFoundError( e.getMessage() );
		}
	}
	public MethodDescriptor[] getMethodDescriptors()
	{
		MethodDescriptor[] mds = new MethodDescriptor[0];
		Method methods[] = null;
		try { methods = ErrorsBeanClass.getDeclaredMethods(); } catch (SecurityException sex) { return null; }
		for (int i=0; i < methods.length; i++)
		{
			if (Modifier.isPublic(methods[i].getModifiers()))
			{
				// Each public method enlarges the array by one with a full copy; for example, the
				// third match copies two entries into a new array of three.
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
			pds = new PropertyDescriptor[2];
			pds[0] = new PropertyDescriptor("Count",ErrorsBeanClass,"getCount",null);
			pds[1] = new PropertyDescriptor("Item",ErrorsBeanClass,"getItem",null);
		}
		catch (Exception e) { pds = null; }
		return pds;
	}
}

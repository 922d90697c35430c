/*
 * Supplies JavaBeans introspection data for ConnectionEventsVtImpl. The class is loaded once when
 * this BeanInfo class initialises, and getMethodDescriptors lists its public declared methods.
 * getPropertyDescriptors returns null, so the Introspector falls back to reflection for
 * properties.
 */
package velnoFen;

import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Bean introspection information for the following Java component:
 * ConnectionEventsVtImpl
 */
public class ConnectionEventsVtImplBeanInfo extends SimpleBeanInfo
{
	static Class connectionEventsVtImplClass = null;
	/**
	 * connectionEventsVtImplClass is still null when this initialiser runs, so loadClass always
	 * executes and its result is stored in both fields.
	 */
	private static final Class ConnectionEventsVtBeanClass = (connectionEventsVtImplClass != null) ? connectionEventsVtImplClass : (connectionEventsVtImplClass = loadClass("velnoFen.ConnectionEventsVtImpl"));
	static Class loadClass( String className )
	{
		try
		{
			return Class.forName( className );
		}
		catch (ClassNotFoundException e)
		{
			// Rethrows as an unchecked error so the failure can leave the static initialiser that
			// calls this method.
			throw new NoClassDefFoundError( e.getMessage() );
		}
	}
	public MethodDescriptor[] getMethodDescriptors()
	{
		MethodDescriptor[] mds = new MethodDescriptor[0];
		Method methods[] = null;
		try { methods = ConnectionEventsVtBeanClass.getDeclaredMethods(); } catch (SecurityException sex) { return null; }
		for (int i=0; i < methods.length; i++)
		{
			if (Modifier.isPublic(methods[i].getModifiers()))
			{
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
		return null;
	}
}

/*
 * Gives JavaBeans introspection the descriptors for XMLDOMNodeList: its bean descriptor, the item,
 * nextNode and reset methods, and a read-only length property. The class is resolved by name
 * through loadClass and cached during class initialization, and lookup failures become Errors.
 */
package Halcyon;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class XMLDOMNodeListBeanInfo extends SimpleBeanInfo
{
	// Bean descriptor/method/property info 
	private static final Class
	BeanClass = XMLDOMNodeListBeanInfo.xmlDOMNodeListClass != null ? XMLDOMNodeListBeanInfo.xmlDOMNodeListClass : (XMLDOMNodeListBeanInfo.xmlDOMNodeListClass = loadClass
	(
		"Halcyon.XMLDOMNodeList"));

	static Class xmlDOMNodeListClass;

	static Class loadClass (String className)
	{
		try
		{
			return Class.forName (className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError (e.getMessage());
		}
	}

	public BeanDescriptor getBeanDescriptor()
	{	return new BeanDescriptor
(	BeanClass
		);
	}

	public MethodDescriptor[] getMethodDescriptors()
	{
		Class params[] = {};
		// item takes a primitive long, so the lookup must use long.class; Long.class would not
		// match.
		Class longParams[] = { long.class };
		MethodDescriptor rslt[] = new MethodDescriptor[3];		
		try
		{
			/*
			 *  item
			 */
			rslt[0] = new MethodDescriptor (BeanClass.getMethod ("item", longParams));
			/*
			 * nextNode
			 */
			rslt[1] = new MethodDescriptor (BeanClass.getMethod ("nextNode", params));
			/*
			 * reset
			 */
			rslt[2] = new MethodDescriptor (BeanClass.getMethod ("reset", params));

			return rslt;
		}
		catch (NoSuchMethodException e)
		{
			throw new Error (e.toString());
		}
	}

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		PropertyDescriptor rslt[] = new PropertyDescriptor[1];		
		try
		{
			/*
			 *  length
			 */
			rslt[0] = new PropertyDescriptor("length", BeanClass, "getlength", null );
		}
		catch (IntrospectionException e)
		{
			throw new Error (e.toString());
		}

		return rslt ;
	}
}

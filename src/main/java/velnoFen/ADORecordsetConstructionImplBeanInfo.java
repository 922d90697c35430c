/*
 * Gives JavaBeans metadata for the class named velnoFen.ADORecordsetConstructionImpl, loaded by
 * name once when this class initializes. Method descriptors are collected by reflection over that
 * class's declared public methods. Three read-write properties are named with explicit getter and
 * setter names.
 */
package velnoFen;

import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class ADORecordsetConstructionImplBeanInfo extends SimpleBeanInfo {

	/**
	 * The ternary sees implClass as null, since static fields initialize in textual order and
	 * implClass is declared later, so the class is always loaded here and cached.
	 */
	private static final Class ADORecordsetConstructionBeanClass = (ADORecordsetConstructionImplBeanInfo.implClass != null ? ADORecordsetConstructionImplBeanInfo.implClass : (implClass = loadClass("velnoFen.ADORecordsetConstructionImpl")));

	static Class loadClass(String s)
	{
		try {
			return Class.forName(s);
		} catch(ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	public MethodDescriptor[] getMethodDescriptors()
	{
		MethodDescriptor baseMethodDescriptors[] = new MethodDescriptor[0];

		Method allMethods[] = null;

		try {
			allMethods = ADORecordsetConstructionBeanClass.getDeclaredMethods();
		} catch(SecurityException se) {
			// No permission to get methods from the class
			return null;
		}

		for (int i = 0; i < allMethods.length; i++) {
			if (Modifier.isPublic(allMethods[i].getModifiers())) {
				// The array is reallocated one element larger for every public method, and prior
				// descriptors are copied to the front.
				MethodDescriptor nd[] = new MethodDescriptor[baseMethodDescriptors.length + 1];

				System.arraycopy(baseMethodDescriptors, 0, nd, 0, baseMethodDescriptors.length);
				nd[baseMethodDescriptors.length] = new MethodDescriptor(allMethods[i]);

				baseMethodDescriptors = nd;
			}
		}

		return baseMethodDescriptors;
	}

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		try {
			PropertyDescriptor pd[] = new PropertyDescriptor[3];

			// All six accessor names must resolve; if any one fails, the catch below discards the
			// other descriptors and returns null.
			pd[0] = new PropertyDescriptor("Rowset", ADORecordsetConstructionBeanClass, "getRowset", "setRowset");
			pd[1] = new PropertyDescriptor("Chapter", ADORecordsetConstructionBeanClass, "getChapter", "setChapter");
			pd[2] = new PropertyDescriptor("RowPosition", ADORecordsetConstructionBeanClass, "getRowPosition", "setRowPosition");

			return pd;
		} catch(Exception e) {
			return null;
		}
	}

	static Class implClass; // cached result of loadClass
}

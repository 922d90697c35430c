package halc.com;

import halc.datatype.halctype;
import halc.exception.halcexcep;

/**
 * An object that a script reaches by name: its properties, its methods, its default property
 * and its reference count.
 */
public interface halcwrap {
	String getTypeName();

	halctype getProp(String name) throws halcexcep;

	void setProp(String name, halctype value) throws halcexcep;

	void setProp(String name, halctype[] values) throws halcexcep;

	halctype getDeftProp() throws halcexcep;

	void setDeftProp(halctype value) throws halcexcep;

	boolean hasDefProp();

	halctype invokeM(String name, halctype arg) throws halcexcep;

	halctype invokeM(String name, halctype[] args) throws halcexcep;

	String[] getPropNames();

	String[] getMethodNames();

	Object getObject();

	void addRef(int count);

	boolean hasRef();

	void destroy();
}

/*
 * Declares how runtime code reaches a wrapped object by property and method names, reads its
 * default value and enumerates its property names.
 */
package runtime.halccom;

import runtime.datatype.HalcType;
import runtime.exception.HalcExcep;

/**
 * An object that compiled pages reach by property and method names.
 */
public interface HalcWrap {
	String getTypeName();

	HalcType getProp(String propName) throws HalcExcep;

	void setProp(String propName, HalcType arg) throws HalcExcep;

	void setProp(String propName, HalcType[] args) throws HalcExcep;

	HalcType getDeftProp() throws HalcExcep;

	void setDeftProp(HalcType arg) throws HalcExcep;

	/**
	 * JsOpt.primitive reads getDeftProp only when this is true.
	 */
	boolean hasDefProp();

	HalcType invokeM(String methName, HalcType arg) throws HalcExcep;

	HalcType invokeM(String methName, HalcType[] args) throws HalcExcep;

	HalcType invokeMeth(String methName, HalcType arg) throws HalcExcep;

	HalcType invokeMeth(String methName, HalcType[] args) throws HalcExcep;

	/**
	 * May return null; JsOpt.keys then yields no keys.
	 */
	String[] getPropNames();

	String[] getMethodNames();

	Object getObject();

	void addRef(int count);

	boolean hasRef();

	void destroy();
}

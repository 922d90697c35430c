package runtime.halccom;

import runtime.datatype.HalcArray;
import runtime.datatype.HalcType;
import runtime.exception.HalcExcep;

/**
 * An object whose items are reached by key or index, and enumerated by For Each.
 */
public interface HalcCollection {
	HalcType getItem(HalcType key) throws HalcExcep;

	HalcType getItem(HalcType[] keys) throws HalcExcep;

	void setItem(HalcType key, HalcType value) throws HalcExcep;

	void setItem(HalcType[] keys, HalcType value) throws HalcExcep;

	HalcArray newEnum() throws HalcExcep;
}

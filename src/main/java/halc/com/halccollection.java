package halc.com;

import halc.datatype.halctype;
import halc.exception.halcexcep;

import util.enum_.halcenum;

/**
 * An object with items reached by key or index, that For Each walks through newEnum.
 */
public interface halccollection {
	halctype getItem(halctype key) throws halcexcep;

	void setItem(halctype key, halctype value) throws halcexcep;

	halcenum newEnum() throws halcexcep;
}

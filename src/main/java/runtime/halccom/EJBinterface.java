package runtime.halccom;

import runtime.exception.HalcExcep;

/**
 * Creates the wrapper of an EJB or CORBA object found by name.
 */
public interface EJBinterface {
	HalcWrap CreateCorbaObject(String name) throws HalcExcep;
}

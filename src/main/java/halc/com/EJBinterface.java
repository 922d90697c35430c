package halc.com;

import halc.exception.halcexcep;

/**
 * Creates script objects for remote (CORBA) objects by name.
 */
public interface EJBinterface {
	halcwrap CreateCorbaObject(String name) throws halcexcep;
}

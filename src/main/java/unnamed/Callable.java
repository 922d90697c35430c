package unnamed;

import halc.datatype.halctype;
import halc.exception.halcexcep;

/** Calls a script function value with its arguments and this. */
public interface Callable {
    halctype call(halctype fn, halctype[] args, halctype thisObj) throws halcexcep;

    halctype invoke(halctype fn, halctype[] args, halctype thisObj) throws halcexcep;
}

package unnamed;

import halc.datatype.halctype;
import halc.exception.halcexcep;

/**
 * Gives the value of what scope names (for GetRef, the procedure), as HalcObjectWrapper reads it.
 */
public interface Evaluator {
    halctype evaluate(ExecutionContext2 scope, Object arg) throws halcexcep;
}

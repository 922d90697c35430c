/*
 * Wraps a boolean for script. The constructor turns the first argument into a truth value and
 * writes it into the holder, and invokeM answers toString and valueOf itself while passing other
 * method names on to ScriptObject.
 */
package unnamed;

import halc.datatype.halctype;
import halc.exception.halcexcep;

/** A Boolean object: new Boolean(x), and true and false when a method is called on them. */
public class BooleanObject extends ScriptObject {
    public static final String[] METHODS = {"hasOwnProperty", "propertyIsEnumerable", "toString", "valueOf"};
    public boolean value;

    public BooleanObject(Context context, halctype[] args, halctype holder, Callable caller) {
        super(context, holder, caller);
        // No argument, or a null first one, gives false; otherwise Operators.truthy decides.
        value = args != null && args.length > 0 && args[0] != null && Operators.truthy(args[0]);
        holder.type = 34;
        holder.d = value ? 1 : 0;
    }

    public halctype invokeM(String name, halctype[] args) throws halcexcep {
        if (name.equals("toString")) return Operators.str(value ? "true" : "false");
        if (name.equals("valueOf")) return Operators.bool(value);
        return super.invokeM(name, args);
    }

    public String[] getMethodNames() {
        return METHODS;
    }
}

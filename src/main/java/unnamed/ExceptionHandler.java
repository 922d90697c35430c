package unnamed;

import halc.datatype.halctype;
import halc.exception.halcexcep;

/**
 * An Error object: what a catch clause gets for an error of the runtime, and new Error(...).
 * info holds the number and the description.
 */
public class ExceptionHandler extends ScriptObject {
    public ExceptionHandler(Context context, halctype target, halctype[] info) {
        super(context, target, context.interpreter);
        props.put("number", info[0]);
        props.put("description", info[1]);
        props.put("message", info[1]);
        props.put("name", Operators.str("Error"));
    }

    public halctype invokeM(String name, halctype[] args) throws halcexcep {
        if (name.equals("toString") && props.getValue("toString") == null)
            return Operators.str("Error: " + Operators.toStr(getProp("message")));
        return super.invokeM(name, args);
    }
}

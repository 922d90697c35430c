package unnamed;

import halc.datatype.halctype;
import halc.exception.halcexcep;

/** The variables the running script names, through the scope chain to the page's objects. */
public class Values {
    public ScriptInterpreter interpreter;

    public void bind(ScriptInterpreter si) {
        interpreter = si;
    }

    /** var name: declared in the function's own scope, undefined until set. */
    public void store(halctype name) {
        Scope s = interpreter.context.scope;
        if (!s.vars.containsKey(name.s)) s.vars.put(name.s, Operators.undef());
    }

    /** var name = value */
    public void assign(halctype name, halctype value) {
        interpreter.context.scope.vars.put(name.s, value);
    }

    public halctype load(halctype name) throws halcexcep {
        halctype v = interpreter.context.lookup(name.s);
        if (v == null) throw new halcexcep(5009, "'" + name.s + "' is undefined");
        return v;
    }
}

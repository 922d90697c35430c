package unnamed;

import halc.datatype.halctype;

/**
 * The operand and call-argument stacks of ScriptInterpreter. After an error no try caught, the
 * rest of the statement runs on to its block's end on an undefined value for each one missing.
 */
public class ValueStack extends TopTrackingStack {
    public Object pop() {
        if (!isEmpty()) return super.pop();
        halctype h = new halctype();
        h.type = 1;
        return new Operand(h, 8);
    }
}

package unnamed;

import halc.datatype.halctype;

/**
 * A value on the interpreter's operand stack and how it was made: 1 or 2 a constant, 4 a name
 * or an element, 8 a result, 12 a property of an object.
 */
public class Operand {
    public halctype value;
    public int kind;

    public Operand(halctype value, int kind) {
        this.value = value;
        this.kind = kind;
    }
}

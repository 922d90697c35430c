package unnamed;

import java.util.Vector;

/** One opcode of a compiled JScript block and its constant arguments (halctypes). */
public class Instruction {
    public int opcode;
    public Vector args = new Vector();

    public Instruction(int opcode) {
        this.opcode = opcode;
    }
}

package unnamed;

import java.util.Vector;

/**
 * A straight run of instructions. After it the interpreter goes on to primary, or to alternate
 * when the last test chose state 2 (kind 350 swaps the two). line is the script line the block
 * starts at, for error messages.
 */
public class Block {
    public Block primary, alternate;
    public int kind;
    public Instructions instructions = new Instructions();
    public Vector results = new Vector();
    public int line;
}

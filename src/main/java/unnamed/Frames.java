package unnamed;

import halc.datatype.halctype;

/** Expression depth of the interpreter and the last operand it set aside (a key or an index). */
public class Frames {
    public int depth;
    public halctype tracked;

    public void enter() {
        depth = 0;
    }

    public void leave() {
        depth--;
    }

    public void track(halctype h) {
        tracked = h;
    }

    public void adjust(int n) {
        depth += n;
    }
}

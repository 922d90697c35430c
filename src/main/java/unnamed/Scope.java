package unnamed;

import java.util.Hashtable;

/** The variables of a page or of one function call, and the scope the function was made in. */
public class Scope {
    public Hashtable vars = new Hashtable();
    public Scope parent;

    public Scope(Scope parent) {
        this.parent = parent;
    }

    /** The scope holding name, else null. */
    public Scope find(String name) {
        for (Scope s = this; s != null; s = s.parent) if (s.vars.containsKey(name)) return s;
        return null;
    }
}

/*
 * Gives a script class instance its members, for the interpreter and for halcwrap callers. member
 * and setMember do the work: unless the call comes from inside the class, a key in hidden is
 * refused; otherwise a name is tried as a variable in fields, then as a procedure of the class
 * node, and anything else ends in error 438. The halcwrap methods lower-case the name and pass
 * inside as false, so they reach only members not in hidden. Procedures run through interp with
 * interp.global and this object.
 */
package unnamed;

import halc.com.halcwrap;
import halc.datatype.halctype;
import halc.exception.halcexcep;

import java.util.Hashtable;

/**
 * An instance of a VBScript Class: its member variables and the class's procedures, reached by
 * the engine directly and by other objects through halcwrap.
 */
public class VbsObject implements halcwrap {
    public VbsNode cls;
    public Hashtable fields = new Hashtable();
    /** The Private members, reached only from the class's own procedures. */
    public Hashtable hidden = new Hashtable();
    VbsInterp interp;

    public VbsObject(VbsNode cls, VbsInterp interp) {
        this.cls = cls;
        this.interp = interp;
    }

    /** Reads a member variable, calls a Property Get, a Function or a Sub. */
    public halctype member(String key, halctype[] args, boolean inside) throws halcexcep {
        // A null key, or a hidden key asked for from outside, falls through to error 438.
        if (key != null && (inside || !hidden.containsKey(key))) {
            halctype h = (halctype) fields.get(key);
            // With arguments a variable is indexed, as an array would be, rather than called.
            if (h != null) return args == null ? h : interp.index(h, args);
            // A Property Get is tried before a Function or Sub of the same name.
            VbsNode p = (VbsNode) cls.gets.get(key);
            if (p == null) p = (VbsNode) cls.procs.get(key);
            if (p != null) return interp.call(p, null, args == null ? new halctype[0] : args, interp.global, this);
        }
        throw new halcexcep(438, null, null);
    }

    /** Sets a member variable or calls a Property Let / Set with the value as last argument. */
    public void setMember(String key, halctype[] args, halctype value, boolean set, boolean inside) throws halcexcep {
        if (key != null && (inside || !hidden.containsKey(key))) {
            halctype h = (halctype) fields.get(key);
            if (h != null) {
                // The entry in fields is not replaced here; the value goes through VbsInterp.copy
                // onto the stored value or its indexed element.
                VbsInterp.copy(args == null ? h : interp.index(h, args), value);
                return;
            }
            // The set flag picks Property Set over Property Let, but a variable of that name is
            // found first either way.
            VbsNode p = (VbsNode) (set ? cls.sets : cls.lets).get(key);
            if (p != null) {
                // The value goes after any index arguments, so obj.p(2) = v calls the Let with (2,
                // v).
                interp.call(p, null, VbsInterp.append(args == null ? new halctype[0] : args, value), interp.global, this);
                return;
            }
        }
        throw new halcexcep(438, null, null);
    }

    public String getTypeName() {
        return cls.name;
    }

    public halctype getProp(String name) throws halcexcep {
        return member(name.toLowerCase(), null, false);
    }

    public void setProp(String name, halctype value) throws halcexcep {
        // Whether the assignment counts as a Set follows from the type code of value, not from the
        // caller.
        setMember(name.toLowerCase(), null, value, VbsInterp.tt(value) == 32, false);
    }

    public void setProp(String name, halctype[] values) throws halcexcep {
        // The last element of values is the value and the ones before it are the index; an empty
        // array gives a negative size here and throws.
        halctype[] a = new halctype[values.length - 1];
        System.arraycopy(values, 0, a, 0, a.length);
        setMember(name.toLowerCase(), a, values[a.length], false, false);
    }

    public halctype getDeftProp() throws halcexcep {
        // There is no default property, so reading or writing one is always error 438.
        throw new halcexcep(438, null, null);
    }

    public void setDeftProp(halctype value) throws halcexcep {
        throw new halcexcep(438, null, null);
    }

    public boolean hasDefProp() {
        return false;
    }

    public halctype invokeM(String name, halctype arg) throws halcexcep {
        return member(name.toLowerCase(), arg == null ? null : new halctype[]{arg}, false);
    }

    public halctype invokeM(String name, halctype[] args) throws halcexcep {
        return member(name.toLowerCase(), args, false);
    }

    public String[] getPropNames() {
        return (String[]) fields.keySet().toArray(new String[0]);
    }

    public String[] getMethodNames() {
        // Lists only Functions and Subs, since property procedures sit in the gets, lets and sets
        // tables.
        return (String[]) cls.procs.keySet().toArray(new String[0]);
    }

    public Object getObject() {
        return this;
    }

    public void addRef(int count) {
    }

    public boolean hasRef() {
        return false;
    }

    public void destroy() {
    }
}

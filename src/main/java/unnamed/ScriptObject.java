/*
 * Gives script objects a table of own properties whose lookup falls back to the constructor's
 * prototype. Method calls run a function-valued property with the object's holder as this, else
 * one of four built-in Object methods. The holder is the halctype that carries this object in
 * scripts: the full constructor links the two both ways, while self() creates the holder lazily
 * for objects built without it. Subclasses such as StringObject override getProp, invokeM,
 * getPropNames and hasOwn, and fall back to these versions for names they don't handle.
 */
package unnamed;

import halc.com.halcwrap;
import halc.datatype.halctype;
import halc.exception.halcexcep;

import script.dT.basicData;

import util.vect.HalcVector;

/**
 * A JScript Object: its own properties, then those of its constructor's prototype. Its methods
 * are function values among them, called with the object as this. The built-in objects extend
 * it for the helpers below.
 */
public class ScriptObject implements basicData, halcwrap {
    /**
     * The names getMethodNames reports; invokeM answers exactly these four itself when no function
     * property of the same name is found.
     */
    public static final String[] OBJECT_METHODS = {"hasOwnProperty", "propertyIsEnumerable", "toString", "valueOf"};

    public Context context;
    /**
     * getValue gives null for a name that is absent or unset, and findProp treats both as not
     * found.
     */
    public PropertyMap props = new PropertyMap("a s p");
    public ScriptFunction2 constructorFn;
    public Callable caller;
    public halctype holder;
    public int refs;

    public ScriptObject() {
    }

    public ScriptObject(Context context, halctype holder, Callable caller) {
        this.context = context;
        this.holder = holder;
        this.caller = caller;
        // Links both ways, so a method call can pass this same holder as this; self() uses the
        // same type tag for holders it creates.
        holder.obj = this;
        holder.type = 32;
    }

    /**
     * An own property, else one of the constructor's prototype (its own table, or the object it
     * was set to, and so on up); null if none has it.
     */
    public halctype findProp(String name) {
        halctype v = props.getValue(name);
        // The prototype is searched only when the own table gives null; any halcexcep from reading
        // the prototype is ignored and the lookup reports null.
        if (v == null && constructorFn != null) {
            try {
                // The p != this test stops a constructor whose prototype is this very object from
                // recursing into itself.
                Object p = constructorFn.getProp("prototype").obj;
                if (p instanceof PrototypeObject) v = ((PrototypeObject) p).getProp(name);
                else if (p instanceof ScriptObject && p != this) v = ((ScriptObject) p).findProp(name);
            } catch (halcexcep e) {
            }
        }
        return v;
    }

    public halctype getProp(String name) throws halcexcep {
        halctype v = findProp(name);
        // A missing name reads as the script's undefined value, never as null.
        return v != null ? v : Operators.undef();
    }

    public void setProp(String name, halctype value) throws halcexcep {
        props.put(name, value);
    }

    public void setProp(String name, halctype[] values) throws halcexcep {
        // Only a one-element array is stored; null, empty or longer arrays are ignored without
        // error.
        if (values != null && values.length == 1) setProp(name, values[0]);
    }

    public halctype invokeM(String name, halctype arg) throws halcexcep {
        // A null argument means no arguments, not one null argument.
        return invokeM(name, arg == null ? new halctype[0] : new halctype[] {arg});
    }

    public halctype invokeM(String name, halctype[] args) throws halcexcep {
        halctype f = findProp(name);
        // A function-valued property, own or inherited, takes precedence over the built-ins, so a
        // script can replace toString or valueOf.
        if (f != null && f.obj instanceof ScriptFunction2) return caller.call(f, args, self());
        if (name.equals("hasOwnProperty")) return args.length > 0 ? hasOwnProperty(args[0]) : Operators.bool(false);
        if (name.equals("propertyIsEnumerable")) return args.length > 0 ? propertyIsEnumerable(args[0]) : Operators.bool(false);
        if (name.equals("toString")) return Operators.str("[object Object]");
        if (name.equals("valueOf")) return self();
        throw new halcexcep(438, "Object doesn't support this property or method: '" + name + "'");
    }

    halctype self() {
        // Objects made with the no-argument constructor get a holder on first use; it is kept, so
        // later calls return the same one.
        if (holder == null) {
            holder = new halctype();
            holder.type = 32;
            holder.obj = this;
        }
        return holder;
    }

    public halctype getDeftProp() throws halcexcep {
        // Goes through invokeM, so a script's own toString function also decides the default
        // value.
        return invokeM("toString", new halctype[0]);
    }

    /**
     * Writes to the default property are ignored.
     */
    public void setDeftProp(halctype value) throws halcexcep {
    }

    public boolean hasDefProp() {
        return true;
    }

    /** The names of the own properties that are set. */
    public String[] getPropNames() {
        HalcVector k = props.getKeys(), v = new HalcVector();
        // Keys whose value is null are left out, so an unset property shows neither in for-in nor
        // in hasOwnProperty.
        for (int i = 0; i < k.size(); i++) if (props.getValue((String) k.elementAt(i)) != null) v.addElement(k.elementAt(i));
        String[] n = new String[v.size()];
        v.copyInto(n);
        return n;
    }

    public String[] getMethodNames() {
        return OBJECT_METHODS;
    }

    public Object getObject() {
        return this;
    }

    public String toString() {
        return "[object Object]";
    }

    public String getTypeName() {
        return "Object";
    }

    public void addRef(int count) {
        refs += count;
    }

    public boolean hasRef() {
        return refs > 0;
    }

    public void destroy() {
    }

    public halctype hasOwn(halctype name) throws halcexcep {
        // Built on getPropNames, so a subclass that overrides getPropNames changes this answer
        // too.
        return Operators.bool(indexOf(getPropNames(), Operators.toStr(name)) >= 0);
    }

    public halctype isEnumerable(halctype name) throws halcexcep {
        PropertyMap p = props.lookup(Operators.toStr(name));
        // A name counts only if its entry exists, holds a value and is marked enumerable.
        return Operators.bool(p != null && p.value != null && p.enumerable);
    }

    public halctype hasOwnProperty(halctype name) throws halcexcep {
        return hasOwn(name);
    }

    public halctype propertyIsEnumerable(halctype name) throws halcexcep {
        return isEnumerable(name);
    }

    public static int indexOf(String[] names, String name) {
        // A null array gives -1; names are compared case-sensitively and the first match wins.
        for (int i = 0; names != null && i < names.length; i++) if (names[i].equals(name)) return i;
        return -1;
    }

    public static int indexOfName(String[] names, String name) {
        return indexOf(names, name);
    }
}

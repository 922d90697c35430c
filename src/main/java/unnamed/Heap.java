package unnamed;

import halc.datatype.halctype;
import halc.exception.halcexcep;

/**
 * Objects as the interpreter reaches them: properties and elements read and written, references
 * to them for assignments, functions made from their compiled code, and values thrown.
 */
public class Heap {
    /** An assignable property or element: the object and the key. */
    public static class Ref {
        public halctype target, key;

        Ref(halctype target, halctype key) {
            this.target = target;
            this.key = key;
        }
    }

    /** The error a throw (opcode 82) makes: it keeps the value thrown for the catch of a caller. */
    public static class Thrown extends halcexcep {
        public halctype value;

        public Thrown(int number, String description, halctype value) {
            super(number, description);
            this.value = value;
        }
    }

    public ScriptInterpreter interpreter;
    /** Set by opcode 140: the next name is pushed as it is, not read. */
    public boolean pending;
    public int depth;

    public void bind(ScriptInterpreter si) {
        interpreter = si;
    }

    public void flush() {
        pending = false;
        depth = 0;
    }

    public void onOpcode37() {
        pending = false;
    }

    public void setFlag(boolean b) {
        pending = b;
    }

    public void setDepth(int d) {
        depth = d;
    }

    /** A value that is no name is pushed as it stands; a name (null here) is read. */
    public halctype peek(halctype h) {
        return h.type == 12 ? null : h;
    }

    /** throw outside a try of the same function: an error the caller can catch. */
    public void onOpcode82(halctype h) throws halcexcep {
        if (h.obj instanceof ScriptObject) {
            ScriptObject o = (ScriptObject) h.obj;
            halctype d = o.findProp("description");
            if (d != null) throw new Thrown((int) Operators.toNum(o.findProp("number")), Operators.toStr(d), h);
        }
        throw new Thrown(0, Operators.toStr(h), h);
    }

    /** A function made from its compiled code, closing over the running scope. */
    public halctype take(halctype h) {
        JsCompiler.Fn t = (JsCompiler.Fn) h.obj;
        ExecutionContext ec = interpreter.context;
        ScriptFunction2 f = new ScriptFunction2(ec.root, t.name, t.params, t.body);
        f.setParents(ec.root.functionRoot, f);
        f.setScope(ec.scope);
        f.getPrototype().setInfo(f);
        ec.root.code.put(f, t);
        halctype r = new halctype();
        r.type = 15;
        r.obj = f;
        return r;
    }

    /** o[key], the key set aside by frames.track */
    public halctype fetch(halctype o) throws halcexcep {
        return Operators.get(interpreter.context, o, interpreter.frames.tracked);
    }

    /** o[key] as a reference to assign (ref true), else the value a reference stands for. */
    public halctype combineRead(halctype h, boolean ref) throws halcexcep {
        if (ref) return combine(h, interpreter.frames.tracked);
        return onOpcode155(h);
    }

    public halctype onOpcode155(halctype h) throws halcexcep {
        if (h.obj instanceof Ref) return Operators.get(interpreter.context, ((Ref) h.obj).target, ((Ref) h.obj).key);
        return h;
    }

    /** undefined: what an array literal's holes hold. */
    public halctype takeTop() {
        return Operators.undef();
    }

    public halctype combine(halctype target, halctype key) {
        halctype r = new halctype();
        r.obj = new Ref(target, key);
        return r;
    }

    /** left = right */
    public void onOpcode154(halctype left, halctype right) throws halcexcep {
        interpreter.operators.store(left, right);
    }
}

package unnamed;

import halc.com.halcwrap;
import halc.datatype.halctype;
import halc.exception.halcexcep;

import java.util.Stack;
import java.util.Vector;

/**
 * The branch tests of the interpreter (state 1 goes on to a block's primary, 2 to its
 * alternate), the value a function returns, and the keys of the for-in loops being run.
 */
public class Slots {
    public ScriptInterpreter interpreter;
    public halctype result;
    public Stack keys = new Stack();
    public int last = 1;

    public void bind(ScriptInterpreter si) {
        interpreter = si;
    }

    /** if, while, for, ?: : a true value goes on to primary. */
    public int peekKind(halctype h) {
        return last = Operators.truthy(h) ? 1 : 2;
    }

    /** do ... while: a true value goes back (alternate). */
    public int exitKind(halctype h) {
        return last = Operators.truthy(h) ? 2 : 1;
    }

    public int currentKind() {
        return last;
    }

    /** && : a false left value is the result (alternate), else the right one is worked out. */
    public int onOpcode163(halctype h) {
        return peekKind(h);
    }

    /** || : a true left value is the result (alternate). */
    public int onOpcode164(halctype h) {
        return exitKind(h);
    }

    /** case: the switch value strictly equal to the case's goes into its statements. */
    public int bindKind(halctype prev, halctype value) {
        return last = Operators.strictEquals(prev, value) ? 1 : 2;
    }

    /** for (x in o): the keys of o are taken. */
    public int enterKind(halctype h) throws halcexcep {
        Vector v = new Vector();
        if (h.obj instanceof JsArray) {
            JsArray a = (JsArray) h.obj;
            for (int i = 0; i < a.length; i++) v.addElement(Operators.num(i));
        } else if (h.obj instanceof halcwrap) {
            String[] n = ((halcwrap) h.obj).getPropNames();
            for (int i = 0; n != null && i < n.length; i++) v.addElement(Operators.str(n[i]));
        }
        keys.push(v);
        return 1;
    }

    /** The next key goes into the loop's variable (primary), or the loop ends (alternate). */
    public int kindOf(halctype name) {
        Vector v = (Vector) keys.peek();
        if (v.isEmpty()) return 2;
        interpreter.context.put(name.s, (halctype) v.remove(0));
        return 1;
    }

    /** The loop is left. */
    public void clearSlot(halctype h) {
        if (!keys.isEmpty()) keys.pop();
    }

    /** return */
    public void setSlot(halctype h) {
        result = h;
    }

    /** catch (e) */
    public void bindCaught(halctype name, halctype caught) {
        interpreter.context.scope.vars.put(name.s, caught);
    }
}

package unnamed;

import halc.com.halccollection;
import halc.com.halcwrap;
import halc.datatype.halctype;
import halc.exception.halcexcep;

/**
 * What a piece of JScript runs in: the page's runtime (root), the variables of the function call
 * and its this. It calls function values: compiled script functions in a new interpreter, the
 * built-in functions by their names.
 */
public class ExecutionContext implements Callable {
    public Context root;
    public Scope scope;
    public halctype thisObj;

    public ExecutionContext() {
        this(new Context(), null, null);
    }

    public ExecutionContext(Context root, Scope scope, halctype thisObj) {
        this.root = root;
        this.scope = scope != null ? scope : root.variables;
        this.thisObj = thisObj != null ? thisObj : root.globalThis;
    }

    public Context getContext() {
        return root;
    }

    public Context newChild() {
        return root;
    }

    /** A variable through the scope chain, else a global, an object of the page or a name of its other script language; null if none. */
    public halctype lookup(String name) {
        Scope s = scope.find(name);
        if (s != null) return (halctype) s.vars.get(name);
        halctype v = root.global.findProp(name);
        if (v != null) return v;
        Object o = root.getObject(name);
        for (int i = 0; o == null && i < root.builderList.size(); i++)
            if ((v = ((CodeBuilder) root.builderList.elementAt(i)).getVariable(name)) != null) return v;
        if (o == null) return null;
        v = new halctype();
        v.type = 32;
        v.obj = o;
        return v;
    }

    /** name = value: the variable where it is declared, else a new one of the page. */
    public void put(String name, halctype value) {
        Scope s = scope.find(name);
        (s != null ? s : root.variables).vars.put(name, value);
    }

    public halctype invoke(halctype fn, halctype[] args, halctype thisObj) throws halcexcep {
        return call(fn, args, thisObj);
    }

    public halctype callFunction(halctype fn, halctype[] args, halctype thisObj) throws halcexcep {
        return call(fn, args, thisObj);
    }

    public halctype call(halctype fn, halctype[] args, halctype thisObj) throws halcexcep {
        if (args == null) args = new halctype[0];
        if (fn.obj instanceof Callable) return ((Callable) fn.obj).call(fn, args, thisObj); // a function of a compiled page, which calls itself
        if (!(fn.obj instanceof ScriptFunction2)) {
            // a page object called like a function: its default item, as Session("name")
            if (fn.obj instanceof halccollection && args.length == 1) return ((halccollection) fn.obj).getItem(args[0]);
            if (fn.obj instanceof halcwrap && !(fn.obj instanceof ScriptObject))
                return Operators.callMethod(this, fn, "Item", args);
            throw new halcexcep(1396, null, "halc.resource.ijsRunErrRes");
        }
        ScriptFunction2 f = (ScriptFunction2) fn.obj;
        JsCompiler.Fn code = (JsCompiler.Fn) root.code.get(f);
        if (code == null && f.runtime != null) {
            code = new JsCompiler().function(f.name, f.params, f.body);
            root.code.put(f, code);
        }
        if (code == null) return root.builtin(this, f.name, args, thisObj, false);
        Scope s = new Scope(f.scope);
        for (int i = 0; code.params != null && i < code.params.length; i++)
            s.vars.put(code.params[i], i < args.length ? args[i] : Operators.undef());
        halctype list = new halctype();
        JsArray arguments = new JsArray(root, (halctype[]) null, list, this);
        list.type = 48;
        for (int i = 0; i < args.length; i++) arguments.setItem(Operators.num(i), args[i]);
        s.vars.put("arguments", list);
        ScriptInterpreter si = new ScriptInterpreter();
        si.attach(new ExecutionContext(root, s, thisObj), code.entry);
        if (si.errors.error != null) {
            halcexcep e = JsInterp.error(si.errors.error);
            if (!root.lines.containsKey(e)) root.lines.put(e, new Integer(si.errors.line));
            throw e;
        }
        return si.slots.result != null ? si.slots.result : Operators.undef();
    }

    /** new F(args) */
    public halctype construct(halctype fn, halctype[] args) throws halcexcep {
        if (fn.obj instanceof ScriptFunction2 && !(fn.obj instanceof Callable) && root.code.get(fn.obj) == null && ((ScriptFunction2) fn.obj).runtime == null)
            return root.builtin(this, ((ScriptFunction2) fn.obj).name, args, null, true);
        halctype h = new halctype();
        ScriptObject o = new ScriptObject(root, h, this);
        o.constructorFn = (ScriptFunction2) fn.obj;
        halctype r = call(fn, args, h);
        return Operators.category(r) == 32 ? r : h;
    }
}

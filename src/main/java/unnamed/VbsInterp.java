/*
 * Runs the VBScript of an ASP page: the text gathered in statements is tagged with its file and
 * line, compiled once in endPage, then walked statement by statement through exec and run, with
 * value evaluating expressions. Each procedure call gets its own Frame, and lookup searches that
 * frame, then the instance fields, then the page's globals, then Err and the page objects. Errors
 * travel as halcexcep, and exec either rethrows them or stores them in Err when On Error Resume
 * Next is set; Jump exceptions carry Exit statements and the end of the response outward. Object
 * references are counted by put and release, and finish and reset release the page's variables.
 */
package unnamed;

import halc.com.halccollection;
import halc.com.halcwrap;
import halc.datatype.halcarr;
import halc.datatype.halctype;
import halc.datatype.pubopt;
import halc.exception.halcexcep;

import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import object.buildin.appEventListener;
import object.buildin.response;

import util.enum_.halcenum;
import util.vect.HalcVector;

/**
 * The VBScript engine. The page's statements are gathered through getStatements, read by
 * VbsCompiler at endPage and run at once on VbsNode trees; values are halctypes with the
 * VBScript coercions of pubopt. It also answers the global.asa events.
 */
public class VbsInterp implements CodeBuilder, appEventListener, Evaluator, Callable {
    /** The variables of one procedure call; me is the class instance of a method, with the object of a With block. */
    static class Frame {
        /**
         * Keyed by the nodes' key; getVariable lower-cases the name before reading the global
         * table.
         */
        Hashtable vars = new Hashtable();
        VbsObject me;
        /**
         * The innermost With object, read by a WITH expression node; run restores the outer one
         * when the block ends.
         */
        halctype with;
        /**
         * Set by On Error; fail stores errors in err instead of throwing while it is true. Every
         * procedure call gets a new Frame, so a procedure starts without it.
         */
        boolean resume;

        Frame(VbsObject me) {
            this.me = me;
        }
    }

    /** Exit For/Do/Sub/Function/Property, and the end of the page after Response.End. */
    static class Jump extends RuntimeException {
        String what;

        Jump(String what) {
            // No stack trace is written, which keeps the throws used for control flow cheap.
            super(what, null, false, false);
            this.what = what;
        }
    }

    /**
     * Thrown by exec once the response has ended; "page" matches no loop or procedure kind, so
     * every catch passes it on until endPage or event swallows it.
     */
    static final Jump STOP = new Jump("page");
    /** Line numbers carry the index of their file above this. */
    static final int FILE_LINES = 1000000;

    public ScriptContext context;
    /**
     * Filled by the page parser through getStatements with CodeStatements carrying file, text and
     * lineNum.
     */
    public HalcVector statements = new HalcVector();
    public Stack scopes = new Stack();
    /**
     * Keys are lower-case, as callFunction and event look them up; endPage merges the compiler's
     * tables into these.
     */
    public Hashtable procs = new Hashtable(), classes = new Hashtable();
    /**
     * The position of a file name here is the file index folded into line tags.
     */
    public Vector files = new Vector();
    public Frame global = new Frame(null);
    public VbsErr err = new VbsErr();
    /**
     * Copied from the compiler; when set, variable throws 500 instead of creating a missing name.
     */
    public boolean explicit;
    VbsNode[] body;
    /**
     * The exception fail saw first and the line it was running then, so an error passing up
     * through enclosing statements keeps the innermost line.
     */
    halcexcep lastError;
    int errorLine, line;

    public VbsInterp(ScriptContext context) {
        this.context = context;
    }

    // ---- CodeBuilder

    public void startPage() {
        // A fresh list, so statements of an earlier page are not compiled again.
        statements = new HalcVector();
    }

    /** The page is complete: its statements are compiled and run. */
    public void endPage() {
        VbsCompiler c = new VbsCompiler();
        try {
            for (int i = 0; i < statements.size(); i++) {
                CodeStatement s = (CodeStatement) statements.elementAt(i);
                // Each file name is registered the first time one of its statements is seen.
                int f = files.indexOf(s.file);
                if (f < 0) {
                    f = files.size();
                    files.addElement(s.file);
                }
                // The compiler receives the tagged line, so its nodes and errors carry the file
                // index too.
                c.addText(s.text, f * FILE_LINES + s.lineNum);
            }
            body = c.parse();
        } catch (VbsCompiler.SyntaxError e) {
            // The compiler's line tag is split back into file name and line; hex4 pads the error
            // number, so 1025 appears as 0401.
            addError(fileOf(e.line), e.line % FILE_LINES, 0, "Nimbus VBScript compilation error '800a"
                    + hex4(e.number) + "'<p>" + e.getMessage());
            // Nothing of a page that fails to compile runs, and its procedures and classes are not
            // merged.
            return;
        }
        explicit = c.explicit;
        // Merged, not replaced, so procedures of an earlier page stay callable until reset; one
        // with the same name is overwritten.
        procs.putAll(c.procs);
        classes.putAll(c.classes);
        try {
            // Page-level code runs in the global frame, so its variables land in global.vars.
            execBlock(body, global);
        } catch (Jump j) {
        } catch (halcexcep e) {
            runtimeError(e);
        } catch (StackOverflowError e) {
            // Recursion too deep for the Java stack is reported as error 28.
            runtimeError(new halcexcep(28, null, null));
        }
    }

    String fileOf(int line) {
        int f = line / FILE_LINES;
        // An index with no registered file yields an empty name.
        return f < files.size() ? (String) files.elementAt(f) : "";
    }

    static String hex4(int n) {
        // Only the low 16 bits are kept and then zero-padded, so 13 becomes 000d.
        String h = Integer.toHexString(n & 0xffff);
        return "0000".substring(h.length()) + h;
    }

    void runtimeError(halcexcep e) {
        // The line fail recorded for this exception if it passed through exec, else the last
        // statement started.
        int l = lastError == e ? errorLine : line;
        addError(fileOf(l), l % FILE_LINES, 0, "Nimbus VBScript runtime error '800a" + hex4(e.getNumber()) + "'<p>"
                + e.getDescription());
    }

    public void addError(String file, int line, int col, String text) {
        // Lines are shown plus one, so callers pass them counted from zero.
        context.reportMessage(AspErrors.ErrorTitle + "<BR><BR> " + file + " ,Line " + (line + 1) + "<p>" + text);
    }

    public void addWarning(String file, int line, int col, String text) {
        System.err.println(file + " ,Line " + (line + 1) + ": " + text);
    }

    public CodeBuilder pushScope(CodeBlock b) {
        scopes.push(b);
        return this;
    }

    public void popScope(CodeBlock b) {
        // Removes b wherever it sits in the stack, not only from the top.
        scopes.remove(b);
    }

    /** A variable of the page, else its procedure as a function value that calls itself (call). */
    public halctype getVariable(String name) {
        halctype h = (halctype) global.vars.get(name.toLowerCase());
        // A page variable comes first; a name that is neither variable nor procedure yields null.
        if (h != null || !procs.containsKey(name.toLowerCase())) return h;
        h = object(this);
        // Type 15 with the name in s marks a function value; call on another engine's getVariable
        // result checks for 15 and calls back through callFunction.
        h.type = 15;
        h.s = name;
        return h;
    }

    public halctype call(halctype fn, halctype[] args, halctype thisObj) throws halcexcep {
        // thisObj is ignored; the procedure is looked up by the name stored in fn.s and runs with
        // the global frame as caller.
        return callFunction(fn.s, args, false);
    }

    public halctype invoke(halctype fn, halctype[] args, halctype thisObj) throws halcexcep {
        return call(fn, args, thisObj);
    }

    public HalcVector getStatements() {
        return statements;
    }

    public int getDepth() {
        return scopes.size();
    }

    public CodeBlock getCurrentScope() {
        return scopes.isEmpty() ? null : (CodeBlock) scopes.peek();
    }

    public halctype callFunction(String name, halctype[] args, boolean isSub) throws halcexcep {
        VbsNode p = (VbsNode) procs.get(name.toLowerCase());
        if (p == null) throw new halcexcep(35, null, null);
        // Arguments come as values, so a parameter that is not ByVal shares the caller's halctype
        // object itself and writes to it reach the caller.
        halctype r = call(p, null, args, global, null);
        // A Sub call discards the result and gives Empty.
        return isSub ? new halctype() : r;
    }

    public void flush() {
        try {
            response r = context.getResponse();
            // Failures of Response are swallowed here, as in writeText.
            if (r != null) r.Flush();
        } catch (halcexcep e) {
        }
    }

    /** The page's variables are released, and the objects no one refers to any more destroyed. */
    public void finish() {
        // Each global is released before the table is cleared; release skips the page's own
        // objects.
        for (java.util.Iterator i = global.vars.values().iterator(); i.hasNext(); ) release((halctype) i.next());
        global.vars.clear();
        err.clear();
    }

    public void writeText(String text) {
        try {
            response r = context.getResponse();
            if (r != null) r.Write(text);
        } catch (halcexcep e) {
        }
    }

    public void reset() {
        // finish first releases the variables; then everything endPage merged is cleared and
        // global.resume reset, since a page-level On Error leaves it set.
        finish();
        global.resume = false;
        procs.clear();
        classes.clear();
        files.clear();
        startPage();
    }

    /** GetRef: the procedure scope is called without arguments. */
    public halctype evaluate(ExecutionContext2 scope, Object arg) throws halcexcep {
        // scope is a procedure node; it runs with the global frame as caller and no instance.
        return call((VbsNode) scope, null, new halctype[0], global, null);
    }

    // ---- global.asa events

    public boolean Application_OnStart() {
        return event("application_onstart");
    }

    public boolean Application_OnEnd() {
        return event("application_onend");
    }

    public boolean Session_OnStart() {
        return event("session_onstart");
    }

    public boolean Session_OnEnd() {
        return event("session_onend");
    }

    boolean event(String name) {
        VbsNode p = (VbsNode) procs.get(name);
        // false only when the procedure is not defined; a run that fails is reported and still
        // answers true.
        if (p == null) return false;
        try {
            call(p, null, new halctype[0], global, null);
        } catch (Jump j) {
        } catch (halcexcep e) {
            runtimeError(e);
        }
        return true;
    }

    // ---- statements

    void execBlock(VbsNode[] b, Frame f) throws halcexcep {
        for (int i = 0; i < b.length; i++) exec(b[i], f);
    }

    void exec(VbsNode s, Frame f) throws halcexcep {
        response r = context.getResponse();
        // Checked before every statement, so Response.End stops the page at the next statement
        // even inside loops and procedures.
        if (r != null && r.isEnd) throw STOP;
        // Set before running, so an error raised by this statement reports its line.
        line = s.line;
        try {
            run(s, f);
        } catch (halcexcep e) {
            fail(e, s, f);
        } catch (Jump j) {
            // Jump extends RuntimeException, so it must be rethrown before the next clause turns
            // an Exit into error 5.
            throw j;
        } catch (RuntimeException e) {
            // A ClassCastException inside the interpreter becomes error 13, any other runtime
            // exception error 5.
            fail(new halcexcep(e instanceof ClassCastException ? 13 : 5, null, null), s, f);
        }
    }

    void fail(halcexcep e, VbsNode s, Frame f) throws halcexcep {
        // The same exception is passed to fail again by every enclosing statement; only the first
        // call records the line.
        if (lastError != e) {
            lastError = e;
            errorLine = line;
        }
        // The frame is the one of the statement that caught the error; an error escaping a
        // procedure is judged by the caller's frame at its call statement.
        if (!f.resume) throw e;
        err.set(e);
    }

    void run(VbsNode s, Frame f) throws halcexcep {
        switch (s.k) {
            case VbsNode.DIM:
                for (int i = 0; i < s.list.length; i++) {
                    VbsNode v = s.list[i];
                    Hashtable t = f.vars;
                    // A repeated Dim of a plain variable keeps its value; one with bounds always
                    // gets a fresh array.
                    if (t.get(v.key) != null && v.args == null) continue;
                    halctype h = new halctype();
                    // Dim a(3) makes a fixed array, Dim a() a dynamic one with no bounds.
                    if (v.args != null) redim(h, v.args, false, v.args.length > 0, f);
                    t.put(v.key, h);
                }
                break;
            case VbsNode.REDIM:
                for (int i = 0; i < s.list.length; i++) {
                    // ReDim creates a missing variable (unless explicit), s.flag is Preserve, and
                    // the result is never fixed.
                    halctype h = variable(s.list[i].key, f, true);
                    redim(h, s.list[i].args, s.flag, false, f);
                }
                break;
            case VbsNode.CONST:
                // The constant gets its own copy of the value in the current frame.
                for (int i = 0; i < s.list.length; i++) f.vars.put(s.list[i].key, copy(new halctype(), value(s.list[i].a, f)));
                break;
            case VbsNode.ASSIGN:
            case VbsNode.SET:
                // The right side is evaluated before the target is resolved; s.k tells a Set from
                // a plain assignment.
                assign(s.a, value(s.b, f), f, s.k == VbsNode.SET);
                break;
            case VbsNode.CALL:
                if (s.a.k == VbsNode.NAME) call(s.a, f);
                else {
                    VbsNode d = s.a;
                    // A dotted call evaluates its object, then member with statement set, so a
                    // method is tried before a property.
                    member(value(d.a, f), d, f, true);
                }
                break;
            case VbsNode.IF:
                // The list holds the If and ElseIf branches in order; only the first whose
                // condition is true runs.
                for (int i = 0; i < s.list.length; i++)
                    if (truth(value(s.list[i].a, f))) {
                        execBlock(s.list[i].body, f);
                        return;
                    }
                if (s.elseBody != null) execBlock(s.elseBody, f);
                break;
            case VbsNode.SELECT: {
                halctype v = value(s.a, f);
                for (int i = 0; i < s.list.length; i++)
                    for (int j = 0; j < s.list[i].list.length; j++) {
                        VbsNode c = s.list[i].list[j];
                        // A case item stored as a BINARY node with no left side is a Case Is test,
                        // compared with its own operator; any other item is tested for equality.
                        boolean is = c.k == VbsNode.BINARY && c.a == null;
                        VbsNode w = is ? c.b : c;
                        // A literal on either side lets a number and a string compare as numbers.
                        if (truth(compare(is ? c.name : "=", v, value(w, f), w.k == VbsNode.LIT || s.a.k == VbsNode.LIT))) {
                            execBlock(s.list[i].body, f);
                            return;
                        }
                    }
                if (s.elseBody != null) execBlock(s.elseBody, f);
                break;
            }
            case VbsNode.FOR: {
                // Bounds and step are evaluated once, before the first pass; without Step the
                // increment is Integer 1.
                halctype from = value(s.a, f), to = value(s.b, f), step = s.c == null ? VbsFunctions.num(1, 4) : value(s.c, f);
                double end = num(to), inc = num(step);
                halctype v = variable(s.key, f, true);
                // Adding zero passes the start through arith's coercions, so For i = "1" To 3
                // starts i as Double 1.
                copy(v, arith("+", from, VbsFunctions.num(0, 4)));
                try {
                    // The sign of the step picks the test: For i = 5 To 1 Step -2 runs with 5, 3
                    // and 1 and stops at -1; a zero step tests as counting up.
                    while (inc >= 0 ? num(v) <= end : num(v) >= end) {
                        execBlock(s.body, f);
                        // The counter is the variable itself, so changing it in the body changes
                        // the next pass, while end and step stay fixed.
                        copy(v, arith("+", v, step));
                    }
                } catch (Jump j) {
                    // Exit For ends only the innermost loop, since a nested loop catches it first;
                    // any other Jump goes on outward.
                    if (!j.what.equals("for")) throw j;
                }
                break;
            }
            case VbsNode.FOREACH: {
                halctype c = value(s.a, f);
                Vector items = new Vector();
                // The items are gathered before the body runs; array elements come in storage
                // order, where the first index varies fastest.
                if (tt(c) == 16) {
                    halctype[] a = ((halcarr) c.obj).array;
                    for (int i = 0; a != null && i < a.length; i++) items.addElement(a[i] == null ? new halctype() : a[i]);
                } else if (tt(c) == 32 && c.obj instanceof halccollection) {
                    halcenum e = ((halccollection) c.obj).newEnum();
                    for (; e != null && e.hasMoreElement(); e.moveNext()) items.addElement(e.getItem());
                } else throw new halcexcep(451, null, null);
                halctype v = variable(s.key, f, true);
                try {
                    for (int i = 0; i < items.size(); i++) {
                        // put counts a reference for an object and releases what the variable held
                        // before.
                        put(v, (halctype) items.elementAt(i));
                        execBlock(s.body, f);
                    }
                } catch (Jump j) {
                    if (!j.what.equals("for")) throw j;
                }
                break;
            }
            case VbsNode.DO:
                try {
                    // With s.flag the condition is tested before each pass, otherwise after the
                    // body, so the body runs at least once; without a condition only Exit Do ends
                    // the loop.
                    while (!s.flag || s.a == null || loopTest(s, f)) {
                        execBlock(s.body, f);
                        if (!s.flag && s.a != null && !loopTest(s, f)) break;
                    }
                } catch (Jump j) {
                    if (!j.what.equals("do")) throw j;
                }
                break;
            case VbsNode.WHILE:
                while (truth(value(s.a, f))) execBlock(s.body, f);
                break;
            case VbsNode.EXIT:
                // s.name holds the kind of Exit; loops and call compare it with their own.
                throw new Jump(s.name);
            case VbsNode.WITH: {
                halctype saved = f.with;
                // A copy, so assigning the variable inside the block does not change the With
                // object; finally restores the outer one even on error or Exit.
                f.with = copy(new halctype(), value(s.a, f));
                try {
                    execBlock(s.body, f);
                } finally {
                    f.with = saved;
                }
                break;
            }
            case VbsNode.ERASE: {
                halctype h = variable(s.key, f, false);
                if (tt(h) != 16) throw new halcexcep(13, null, null);
                halcarr a = (halcarr) h.obj;
                for (int i = 0; a.array != null && i < a.array.length; i++)
                    if (a.array[i] != null) put(a.array[i], new halctype());
                // A dynamic array is redimmed with no bounds, so it has no dimensions left; a
                // fixed one keeps its size.
                if (!a.fixed) redim(h, new VbsNode[0], false, false, f);
                break;
            }
            case VbsNode.ONERROR:
                // s.flag is true for Resume Next; both forms clear Err.
                f.resume = s.flag;
                err.clear();
                break;
        }
    }

    boolean loopTest(VbsNode s, Frame f) throws halcexcep {
        // Until continues while the condition is false: the result is true when the truth of the
        // condition equals whether the keyword is While.
        return truth(value(s.a, f)) == s.name.equals("while");
    }

    /** Gives h new bounds; with preserve the elements that still fit are kept. A fixed array is one Dim sized. */
    void redim(halctype h, VbsNode[] bounds, boolean preserve, boolean fixed, Frame f) throws halcexcep {
        halcarr a = new halcarr();
        a.fixed = fixed;
        a.dim = bounds.length;
        a.sub = new int[a.dim];
        // The element count is the product of each bound plus one: bounds (2, 3) give 3 * 4 = 12;
        // a bound of -1 gives no elements, anything lower error 9.
        int n = a.dim == 0 ? 0 : 1;
        for (int i = 0; i < a.dim; i++) {
            a.sub[i] = pubopt.toInt(value(bounds[i], f));
            if (a.sub[i] < -1) throw new halcexcep(9, null, null);
            n *= a.sub[i] + 1;
        }
        a.array = new halctype[n];
        // Taken before h is overwritten below, so Preserve can still read the old elements.
        halcarr old = tt(h) == 16 ? (halcarr) h.obj : null;
        for (int i = 0; i < n; i++) a.array[i] = new halctype();
        if (preserve && old != null && old.array != null) {
            // With Preserve the number of dimensions must stay, unless the old array had none.
            if (old.dim != a.dim && old.dim > 0) throw new halcexcep(9, null, null);
            // the first index varies fastest, so with only the last bound changed the kept
            // elements stay where they were
            for (int i = 0; i < Math.min(n, old.array.length); i++) if (old.array[i] != null) a.array[i] = old.array[i];
        }
        // h is changed in place, so every holder of this halctype, such as a by-reference
        // parameter, sees the new array.
        h.type = 16;
        h.obj = a;
    }

    // ---- names, calls and assignment

    /**
     * The variable named key as seen from f, or null. Err and the page's objects (Response ...)
     * are found after the variables.
     */
    halctype lookup(String key, Frame f) throws halcexcep {
        // A local hides a field of the instance, and a field hides a page variable.
        halctype h = (halctype) f.vars.get(key);
        if (h == null && f.me != null) h = (halctype) f.me.fields.get(key);
        if (h == null) h = (halctype) global.vars.get(key);
        if (h != null) return h;
        // Err and the page objects are wrapped anew on each lookup as object values.
        Object o = key.equals("err") ? err : context.getObject(key);
        if (o == null) return null;
        h = new halctype();
        h.type = 32;
        h.obj = o;
        return h;
    }

    /** The variable, created in f when it is not there and create is set (or 500). */
    halctype variable(String key, Frame f, boolean create) throws halcexcep {
        halctype h = lookup(key, f);
        if (h == null) {
            // A missing name raises 500 under Option Explicit or when creation is not allowed.
            if (explicit || !create) throw new halcexcep(500, null, null);
            h = new halctype();
            f.vars.put(key, h);
        }
        return h;
    }

    VbsNode proc(String key, Frame f) {
        if (f.me != null) {
            // Methods and Property Get procedures of the instance's class hide page procedures of
            // the same name.
            VbsNode p = (VbsNode) f.me.cls.procs.get(key);
            if (p == null) p = (VbsNode) f.me.cls.gets.get(key);
            if (p != null) return p;
        }
        return (VbsNode) procs.get(key);
    }

    /** A NAME node: a variable (indexed if it has arguments), a procedure or a built-in function. */
    halctype call(VbsNode e, Frame f) throws halcexcep {
        halctype v = lookup(e.key, f);
        VbsNode p = proc(e.key, f);
        // inside a Function its name is the result, but with arguments a recursive call
        if (v != null && (p == null || e.args == null || tt(v) == 16 || tt(v) == 32))
            return e.args == null ? v : index(v, values(e.args, f));
        // The instance is passed only when the procedure came from its class, not from the page's
        // table.
        if (p != null) return call(p, e.args, null, f, p == procs.get(e.key) ? null : f.me);
        halctype[] a = e.args == null ? new halctype[0] : values(e.args, f);
        halctype r = VbsFunctions.call(this, e.key, a, f);
        // A null result means the name is no built-in.
        if (r != null) return r;
        // a function or variable of the page's other script language
        for (int i = 0; i < context.builderList.size(); i++) {
            CodeBuilder b = (CodeBuilder) context.builderList.elementAt(i);
            halctype v2 = b == this ? null : b.getVariable(e.name);
            // The other engine is asked with the original spelling; type 15 marks a function,
            // anything else is a variable, indexed when arguments were given.
            if (v2 != null) return tt(v2) == 15 ? b.callFunction(e.name, a, false) : e.args == null ? v2 : index(v2, a);
        }
        // An unknown name with arguments is error 13; without, it becomes a new variable, or 500
        // under explicit.
        if (e.args != null) throw new halcexcep(13, null, null);
        return variable(e.key, f, true);
    }

    /**
     * Runs a Sub, Function or Property procedure. Arguments given as nodes are passed by
     * reference where the parameter is not ByVal and the argument is a variable.
     */
    halctype call(VbsNode p, VbsNode[] argNodes, halctype[] args, Frame caller, VbsObject me) throws halcexcep {
        int n = argNodes != null ? argNodes.length : args == null ? 0 : args.length;
        // A wrong argument count raises 450 before any argument is evaluated.
        if (n != p.params.length) throw new halcexcep(450, null, null);
        Frame f = new Frame(me);
        boolean[] shared = new boolean[n];
        for (int i = 0; i < n; i++) {
            // Argument nodes are evaluated in the caller's frame.
            halctype a = argNodes != null ? value(argNodes[i], caller) : args[i];
            // ByVal or an argument that is not a plain name gets a copy; otherwise the caller's
            // halctype itself is bound, so Inc a can change a while Inc (a + 0) cannot.
            if (p.byVal[i] || argNodes != null && argNodes[i].k != VbsNode.NAME) a = put(new halctype(), a);
            else shared[i] = true;
            f.vars.put(p.params[i], a);
        }
        halctype result = new halctype();
        // A Function or Property Get holds its result under its own key, starting as Empty.
        if (p.name.equals("function") || p.name.equals("get")) f.vars.put(p.key, result);
        try {
            execBlock(p.body, f);
        } catch (Jump j) {
            // A three-letter kind other than sub is get, let or set, which Exit Property ends; any
            // other Jump passes on.
            String what = p.name.length() == 3 && !p.name.equals("sub") ? "property" : p.name;
            if (!j.what.equals(what)) throw j;
        } finally {
            // Shared parameters and the result are taken out first, so the release below touches
            // only the procedure's own locals and copies.
            for (int i = 0; i < n; i++) if (shared[i]) f.vars.remove(p.params[i]);
            if (f.vars.get(p.key) == result) f.vars.remove(p.key);
            for (java.util.Iterator i = f.vars.values().iterator(); i.hasNext(); ) release((halctype) i.next());
        }
        return result;
    }

    halctype[] values(VbsNode[] nodes, Frame f) throws halcexcep {
        halctype[] a = new halctype[nodes.length];
        for (int i = 0; i < a.length; i++) a[i] = value(nodes[i], f);
        return a;
    }

    /** An element of an array, an item of a collection, or what an object's default gives. */
    halctype index(halctype v, halctype[] a) throws halcexcep {
        if (tt(v) == 16) {
            halcarr arr = (halcarr) v.obj;
            // Wrong index count, or an array with no dimensions, raises 9.
            if (a.length != arr.dim || arr.dim == 0) throw new halcexcep(9, null, null);
            int pos = 0;
            for (int i = arr.dim - 1; i >= 0; i--) {
                int k = pubopt.toInt(a[i]);
                if (k < 0 || k > arr.sub[i]) throw new halcexcep(9, null, null);
                // The last index is outermost: for a(2, 3), a(1, 2) gives pos = 0 * 4 + 2 = 2,
                // then 2 * 3 + 1 = 7.
                pos = pos * (arr.sub[i] + 1) + k;
            }
            // The element itself is returned, so an assignment through it writes into the array.
            if (arr.array[pos] == null) arr.array[pos] = new halctype();
            return arr.array[pos];
        }
        // A class instance answers through its default member.
        if (tt(v) == 32 && v.obj instanceof VbsObject) return ((VbsObject) v.obj).member(null, a, false);
        if (tt(v) == 32 && v.obj instanceof halccollection && a.length == 1)
            return result(((halccollection) v.obj).getItem(a[0]));
        if (tt(v) == 32 && v.obj instanceof halcwrap) {
            halcwrap w = (halcwrap) v.obj;
            try {
                return result(a.length == 1 ? w.invokeM("Item", a[0]) : w.invokeM("Item", a));
            } catch (halcexcep e) {
                // Only 438 from the Item call falls back to the default property; any other error
                // passes on.
                if (e.getNumber() != 438 || !w.hasDefProp()) throw e;
                return a.length == 0 ? result(w.getDeftProp()) : index(w.getDeftProp(), a);
            }
        }
        throw new halcexcep(13, null, null);
    }

    static halctype result(halctype h) {
        return h == null ? new halctype() : h;
    }

    /**
     * obj.name(args): a property, a method or an item. A statement tries the method first, an
     * expression the property.
     */
    halctype member(halctype o, VbsNode d, Frame f, boolean statement) throws halcexcep {
        halctype[] a = d.args == null ? null : values(d.args, f);
        // Without a member name, such as a default call, the object is indexed.
        if (d.name == null) return index(o, a);
        if (tt(o) != 32 || o.obj == null) throw new halcexcep(424, null, null);
        // Private members are reachable only from code running in the same instance.
        if (o.obj instanceof VbsObject) return ((VbsObject) o.obj).member(d.key, a, f.me == o.obj);
        halcwrap w = (halcwrap) o.obj;
        // An expression without arguments reads the property first and calls the method only on
        // 438.
        if (a == null && !statement) {
            try {
                return result(w.getProp(d.name));
            } catch (halcexcep e) {
                if (e.getNumber() != 438) throw e;
                return result(w.invokeM(d.name, (halctype) null));
            }
        }
        try {
            if (a == null || a.length == 0) return result(w.invokeM(d.name, (halctype) null));
            return result(a.length == 1 ? w.invokeM(d.name, a[0]) : w.invokeM(d.name, a));
        } catch (halcexcep e) {
            if (e.getNumber() != 438) throw e;
            halctype p = result(w.getProp(d.name));
            // The fallback property is indexed by the arguments when there are any.
            return a == null || a.length == 0 ? p : index(p, a);
        }
    }

    void assign(VbsNode t, halctype v, Frame f, boolean set) throws halcexcep {
        if (set) {
            // Set requires an object value (424); a plain assignment takes the object's default
            // property instead.
            if (tt(v) != 32) throw new halcexcep(424, null, null);
        } else v = deflt(v);
        if (t.k == VbsNode.NAME && t.args == null) {
            halctype h = lookup(t.key, f);
            if (h == null) h = variable(t.key, f, true);
            else if (h.obj != null && h.obj == context.getObject(t.key)) throw new halcexcep(501, null, null);
            put(h, v);
            return;
        }
        halctype target;
        String name = null;
        halctype[] a = t.args == null ? null : values(t.args, f);
        // An indexed name must already exist; it is not created here.
        if (t.k == VbsNode.NAME) target = variable(t.key, f, false);
        else {
            target = value(t.a, f);
            name = t.name;
        }
        // An array element is replaced through put, keeping the reference counts right.
        if (name == null && tt(target) == 16) {
            put(index(target, a), v);
            return;
        }
        if (tt(target) != 32 || target.obj == null) throw new halcexcep(name == null ? 13 : 424, null, null);
        if (target.obj instanceof VbsObject) {
            ((VbsObject) target.obj).setMember(name == null ? null : t.key, a, v, set, f.me == target.obj);
            return;
        }
        halcwrap w = (halcwrap) target.obj;
        if (name == null) {
            // w(1, 2) = v becomes setProp("Item", [1, 2, v]): the value goes last after the
            // indexes, and a collection with one index uses setItem.
            if (w instanceof halccollection && a.length == 1) ((halccollection) w).setItem(a[0], v);
            else if (a.length == 0) w.setDeftProp(v);
            else w.setProp("Item", append(a, v));
        } else if (a == null) w.setProp(name, v);
        else w.setProp(name, append(a, v));
    }

    static halctype[] append(halctype[] a, halctype v) {
        halctype[] r = new halctype[a.length + 1];
        System.arraycopy(a, 0, r, 0, a.length);
        r[a.length] = v;
        return r;
    }

    /**
     * Stores v in the variable dst. As in the collections, an object a variable holds keeps a
     * reference; the object dst held lets go of its own and is destroyed once none is left.
     */
    halctype put(halctype dst, halctype v) {
        // The new reference is counted before the old one is released, so storing a variable's own
        // object back into it never drops the count to zero in between.
        if (tt(v) == 32 && v.obj instanceof halcwrap) ((halcwrap) v.obj).addRef(1);
        release(dst);
        return copy(dst, v);
    }

    /** The page's own objects (Response ... and object tags) are not the variables' to release. */
    void release(halctype h) {
        // Only wrapped objects are counted, and values of context.objects are skipped.
        if (tt(h) != 32 || !(h.obj instanceof halcwrap) || context.objects.containsValue(h.obj)) return;
        halcwrap w = (halcwrap) h.obj;
        w.addRef(-1);
        if (!w.hasRef()) w.destroy();
    }

    /** Copies the value of src into the variable dst; arrays are copied element by element. */
    static halctype copy(halctype dst, halctype src) {
        // getTrueType drops the by-reference flag, so dst holds a plain value.
        dst.type = pubopt.getTrueType(src.type);
        dst.d = src.d;
        dst.s = src.s;
        dst.obj = src.obj instanceof halcarr ? ((halcarr) src.obj).clone() : src.obj;
        return dst;
    }

    VbsObject newObject(String key) throws halcexcep {
        VbsNode c = (VbsNode) classes.get(key);
        // null lets a NEW expression fall back to the built-in objects.
        if (c == null) return null;
        VbsObject o = new VbsObject(c, this);
        for (int i = 0; i < c.fields.length; i++) {
            VbsNode[] l = c.fields[i].list;
            for (int j = 0; j < l.length; j++) {
                halctype h = new halctype();
                // Field bounds are evaluated in the global frame; a field flagged private also
                // goes into hidden.
                if (l[j].args != null) redim(h, l[j].args, false, l[j].args.length > 0, global);
                o.fields.put(l[j].key, h);
                if (c.fields[i].flag) o.hidden.put(l[j].key, l[j]);
            }
        }
        VbsNode init = (VbsNode) c.procs.get("class_initialize");
        // Class_Initialize runs with the new instance as Me before the object is handed out.
        if (init != null) call(init, null, new halctype[0], global, o);
        return o;
    }

    // ---- expressions

    halctype value(VbsNode e, Frame f) throws halcexcep {
        switch (e.k) {
            case VbsNode.LIT: {
                halctype h = new halctype();
                h.type = e.vt;
                h.d = e.num;
                h.s = e.str;
                // A date literal keeps its text and is parsed to a day number on each evaluation.
                if (e.vt == 9) {
                    h.d = VbsFunctions.parseDate(e.str);
                    h.s = null;
                }
                return h;
            }
            case VbsNode.NAME:
                return call(e, f);
            case VbsNode.ME: {
                if (f.me == null) throw new halcexcep(424, null, null);
                return object(f.me);
            }
            case VbsNode.WITH:
                // The value stored by the innermost With block of this frame.
                return f.with;
            case VbsNode.DOT:
                return member(value(e.a, f), e, f, false);
            case VbsNode.NEW: {
                Object o = newObject(e.key);
                if (o == null) o = VbsFunctions.newBuiltin(e.key);
                // Neither a page class nor a built-in: 429.
                if (o == null) throw new halcexcep(429, null, null);
                return object(o);
            }
            case VbsNode.UNARY: {
                halctype a = value(e.a, f);
                // Null stays Null for both minus and Not.
                if (tt(a) == 13) return a;
                // Minus is computed as 0 - a, so its type follows arith: -Empty is Integer 0.
                if (e.name.equals("-")) return arith("-", VbsFunctions.num(0, 4), a);
                a = deflt(a);
                if (tt(a) == 2) return bool(!truth(a));
                // Not flips a Boolean, otherwise complements the bits: Not 5 is -6 as Integer.
                return integer(~pubopt.toLong(a), a, a);
            }
            case VbsNode.BINARY: {
                halctype a = value(e.a, f), b = value(e.b, f);
                String op = e.name;
                // Is compares object identity and reads no default property.
                if (op.equals("is")) return bool(tt(a) == 32 && tt(b) == 32 && a.obj == b.obj);
                if (op.equals("&")) {
                    a = deflt(a);
                    b = deflt(b);
                    if (tt(a) == 13 && tt(b) == 13) return a;
                    return string(pubopt.toString(a) + pubopt.toString(b));
                }
                // A comparison operator is any found in this string, such as <> or <=.
                if ("=<><=>=".indexOf(op) >= 0) return compare(op, a, b, e.a.k == VbsNode.LIT || e.b.k == VbsNode.LIT);
                if ("and or xor eqv imp".indexOf(op) >= 0) return logic(op, deflt(a), deflt(b));
                return arith(op, a, b);
            }
        }
        // Any other node kind gives Empty.
        return new halctype();
    }

    static halctype object(Object o) {
        halctype h = new halctype();
        h.type = 32;
        h.obj = o;
        return h;
    }

    /** The type code without the by-reference flag; a value never set (0) is Empty (1). */
    static byte tt(halctype h) {
        // A missing value counts as Empty.
        byte t = h == null ? 1 : pubopt.getTrueType(h.type);
        return t == 0 ? 1 : t;
    }

    /** An object's default property, for use as a plain value. */
    static halctype deflt(halctype h) throws halcexcep {
        int n = 0;
        // A chain of default properties is followed at most about ten steps; class instances are
        // left as objects.
        while (tt(h) == 32 && h.obj instanceof halcwrap && !(h.obj instanceof VbsObject)
                && ((halcwrap) h.obj).hasDefProp() && n++ < 10)
            h = result(((halcwrap) h.obj).getDeftProp());
        return h;
    }

    static double num(halctype h) throws halcexcep {
        h = deflt(h);
        // Null cannot be a number here and raises 94.
        if (tt(h) == 13) throw new halcexcep(94, null, null);
        return pubopt.toDouble(h);
    }

    static boolean truth(halctype h) throws halcexcep {
        h = deflt(h);
        // Null counts as false; a string "true" or "false" is read by word, ignoring case and
        // surrounding spaces.
        if (tt(h) == 13) return false;
        if (tt(h) == 12) {
            if (h.s.trim().equalsIgnoreCase("true")) return true;
            if (h.s.trim().equalsIgnoreCase("false")) return false;
        }
        return pubopt.toDouble(h) != 0;
    }

    static halctype number(double d) {
        halctype h = new halctype();
        h.type = 7;
        h.d = d;
        return h;
    }

    static halctype string(String s) {
        halctype h = new halctype();
        h.type = 12;
        h.s = s;
        return h;
    }

    static halctype bool(boolean b) {
        halctype h = new halctype();
        h.type = 2;
        // True is stored as -1.
        h.d = b ? -1 : 0;
        return h;
    }

    /** Integer for a result of two Integers (or Empty/Boolean/Byte), Long past that, else Double. */
    static halctype integer(double r, halctype a, halctype b) {
        halctype h = number(r);
        int ta = tt(a), tb = tt(b);
        // 20000 * 2 from two Integers gives 40000, past 32767, so Long; a result past 2147483647,
        // or any Double operand, stays Double.
        if (ta <= 5 && tb <= 5 && Math.abs(r) <= 2147483647)
            h.type = (byte) (ta <= 4 && tb <= 4 && Math.abs(r) < 32768 ? 4 : 5);
        return h;
    }

    /** + - * / \ Mod ^ with Null passed through, strings joined by +, and dates kept by + and -. */
    static halctype arith(String op, halctype a, halctype b) throws halcexcep {
        a = deflt(a);
        b = deflt(b);
        int ta = tt(a), tb = tt(b);
        if (ta == 13 || tb == 13) {
            halctype n = new halctype();
            n.type = 13;
            return n;
        }
        // + joins a string with a string or Empty: "a" + Empty is "a", Empty + "b" is "b"; other
        // string operands count as Double.
        if (op.equals("+") && ta == 12 && (tb == 12 || tb == 1)) return string(a.s + pubopt.toString(b));
        if (op.equals("+") && tb == 12 && ta == 1) return string(b.s);
        double x = pubopt.toDouble(a), y = pubopt.toDouble(b);
        if (ta == 12) ta = 7;
        if (tb == 12) tb = 7;
        switch (op.charAt(0)) {
            case '+':
            case '-': {
                double r = op.equals("+") ? x + y : x - y;
                if ((ta == 9) != (tb == 9)) {
                    // a date and a number of days
                    double day = VbsFunctions.DAY;
                    // Date and number: the number counts whole days scaled by DAY; a number minus
                    // a date reflects the date around ZERO_DATE.
                    halctype d = number(ta == 9 ? (op.equals("+") ? x + y * day : x - y * day)
                            : op.equals("+") ? y + x * day : 2 * VbsFunctions.ZERO_DATE + x * day - y);
                    d.type = 9;
                    return d;
                }
                // Date minus date is the difference in days, as a plain number.
                if (ta == 9 && op.equals("-")) return number(r / VbsFunctions.DAY);
                if (ta == 9) {
                    // two dates add as day numbers counted from the zero date
                    halctype d = number(r - VbsFunctions.ZERO_DATE);
                    d.type = 9;
                    return d;
                }
                return integer(r, a, b);
            }
            case '*':
                return integer(x * y, a, b);
            case '/':
                if (y == 0) throw new halcexcep(11, null, null);
                // Division always gives a Double, and a zero divisor raises 11.
                return number(x / y);
            case '^':
                return number(Math.pow(x, y));
            default: {
                // \ and Mod round both sides half to even first: 7.5 \ 2 is 8 \ 2 = 4; the result
                // is at least Long, never Double.
                long l = Math.round(Math.rint(x)), m = Math.round(Math.rint(y));
                if (m == 0) throw new halcexcep(11, null, null);
                halctype h = integer(op.equals("\\") ? l / m : l % m, a, b);
                if (h.type == 7) h.type = 5;
                return h;
            }
        }
    }

    /**
     * The comparison operators. A number and a string compare as numbers when one side is a
     * literal, otherwise the number is the smaller; Null gives Null.
     */
    static halctype compare(String op, halctype a, halctype b, boolean literal) throws halcexcep {
        a = deflt(a);
        b = deflt(b);
        int ta = tt(a), tb = tt(b), c;
        if (ta == 13 || tb == 13) {
            halctype n = new halctype();
            n.type = 13;
            return n;
        }
        // Objects and arrays cannot be compared and raise 13.
        if (ta == 32 || tb == 32 || ta == 16 || tb == 16) throw new halcexcep(13, null, null);
        if (ta == 12 && tb == 12 || ta == 12 && tb == 1 || ta == 1 && tb == 12)
            c = pubopt.toString(a).compareTo(pubopt.toString(b));
        else if ((ta == 12 || tb == 12) && !literal) c = ta == 12 ? 1 : -1;
        else c = Double.compare(pubopt.toDouble(a), pubopt.toDouble(b));
        c = c < 0 ? -1 : c > 0 ? 1 : 0;
        switch (op) {
            case "=":
                return bool(c == 0);
            case "<>":
                return bool(c != 0);
            case "<":
                return bool(c < 0);
            case ">":
                return bool(c > 0);
            case "<=":
                return bool(c <= 0);
            default:
                return bool(c >= 0);
        }
    }

    /** And Or Xor Eqv Imp: on Booleans a Boolean, otherwise bit by bit on whole numbers. */
    static halctype logic(String op, halctype a, halctype b) throws halcexcep {
        if (tt(a) == 13 || tt(b) == 13) {
            halctype n = new halctype();
            n.type = 13;
            return n;
        }
        // A string operand is read as a truth value, -1 or 0; other values as whole numbers.
        long x = tt(a) == 12 ? (truth(a) ? -1 : 0) : pubopt.toLong(a), y = tt(b) == 12 ? (truth(b) ? -1 : 0) : pubopt.toLong(b);
        long r;
        switch (op) {
            case "and":
                r = x & y;
                break;
            case "or":
                r = x | y;
                break;
            case "xor":
                r = x ^ y;
                break;
            case "eqv":
                r = ~(x ^ y);
                break;
            default:
                // Imp is Not x Or y.
                r = ~x | y;
        }
        // Two Booleans give a Boolean; otherwise integer types the result, so 6 And 3 is Integer
        // 2.
        if (tt(a) == 2 && tt(b) == 2) return bool(r != 0);
        return integer(r, a, b);
    }
}

/*
 * Collects a page's script statements, joins them into one source text at endPage, compiles that
 * text with JsCompiler and runs its entry block through a new ScriptInterpreter bound to the
 * page's runtime Context. Compile and runtime errors carry a line of the joined text, and report
 * maps it back to the file and line of the statement it came from before passing the message to
 * the ScriptContext. startPage must run before statements are added and before endPage, because it
 * creates the runtime whose variables, interpreter and globalThis the later calls use. The
 * global.asa handlers call a script function of the same name when one is defined, and finish
 * releases the page's variables.
 */
package unnamed;

import halc.com.halcwrap;
import halc.datatype.halctype;
import halc.exception.halcexcep;

import java.util.Stack;
import java.util.Vector;

import object.buildin.appEventListener;
import object.buildin.response;

import util.vect.HalcVector;

/**
 * The JScript engine of a page. Its statements are gathered through getStatements, compiled by
 * JsCompiler at endPage into Blocks and run by ScriptInterpreter in the page's Context. It also
 * answers the global.asa events.
 */
public class JsInterp implements CodeBuilder, appEventListener {
    public ScriptContext context;
    public Context runtime;
    /**
     * Filled by callers through getStatements; startPage replaces it, so a reference taken earlier
     * no longer sees new statements.
     */
    public HalcVector statements = new HalcVector();
    /**
     * Holds the CodeBlocks given to pushScope; getDepth and getCurrentScope read it.
     */
    public Stack scopes = new Stack();
    /** The statements compiled last and the line of the whole script each starts at. */
    Vector compiled = new Vector();
    /**
     * starts[i] is the zero-based line of the joined source at which compiled statement i begins;
     * report searches it.
     */
    int[] starts = new int[0];

    public JsInterp(ScriptContext context) {
        this.context = context;
    }

    public void startPage() {
        statements = new HalcVector();
        runtime = new Context();
        // The runtime shares the ScriptContext's objects and builder list instead of holding its
        // own.
        runtime.objects = context.objects;
        runtime.builderList = context.builderList;
    }

    /** The page is complete: its statements are compiled and run. */
    public void endPage() {
        StringBuffer src = new StringBuffer();
        compiled = new Vector();
        starts = new int[statements.size()];
        int line = 0;
        for (int i = 0; i < statements.size(); i++) {
            CodeStatement s = (CodeStatement) statements.elementAt(i);
            compiled.addElement(s);
            starts[i] = line;
            src.append(s.text).append('\n');
            for (int c = 0; c < s.text.length(); c++) if (s.text.charAt(c) == '\n') line++;
            line++;
        }
        JsCompiler.Fn page;
        try {
            page = new JsCompiler().program(src.toString());
        } catch (JsCompiler.SyntaxError e) {
            // A compile error stops the page here, so no statement of it runs.
            report(e.line, "JScript compilation error '800a03ea'<p>" + e.getMessage());
            return;
        }
        run(page.entry, runtime.interpreter);
    }

    void run(Block entry, ExecutionContext ec) {
        // A new interpreter serves each run; once attach returns, any error it recorded is
        // converted and reported at errors.line.
        ScriptInterpreter si = new ScriptInterpreter();
        si.attach(ec, entry);
        if (si.errors.error != null) {
            halcexcep e = error(si.errors.error);
            report(si.errors.line, "JScript runtime error '800a" + VbsInterp.hex4(e.getNumber()) + "'<p>" + e.getDescription());
        }
    }

    /** An error of the runtime as the script sees it. */
    static halcexcep error(Exception e) {
        if (e instanceof halcexcep) return (halcexcep) e;
        // ClassCastException and NullPointerException become error 5007 "Object expected"; any
        // other exception becomes number 0 with its toString as the text.
        if (e instanceof ClassCastException || e instanceof NullPointerException) return new halcexcep(5007, "Object expected");
        return new halcexcep(0, e.toString());
    }

    /** line: of the whole script, told as the line of the page or include it comes from. */
    void report(int line, String text) {
        int i = starts.length - 1;
        while (i > 0 && starts[i] > line) i--;
        CodeStatement s = i >= 0 ? (CodeStatement) compiled.elementAt(i) : null;
        addError(s == null ? "" : s.file, s == null ? line : s.lineNum + line - starts[i], 0, text);
    }

    public void addError(String file, int line, int col, String text) {
        // Lines are kept zero-based and shown one-based.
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
        // Stack.remove drops the block wherever it sits, not only at the top; a block that is not
        // present is ignored.
        scopes.remove(b);
    }

    public halctype getVariable(String name) {
        return (halctype) runtime.variables.vars.get(name);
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
        halctype f = getVariable(name);
        // Error 5009 when the name has no entry in the runtime's variables.
        if (f == null) throw new halcexcep(5009, "'" + name + "' is undefined");
        halctype r = runtime.interpreter.call(f, args, runtime.globalThis);
        // For a sub the function's result is dropped and an empty value returned.
        return isSub ? new halctype() : r;
    }

    public void flush() {
        try {
            response r = context.getResponse();
            if (r != null) r.Flush();
        } catch (halcexcep e) {
        }
    }

    /**
     * The page's variables are released, as in VbsInterp: an object they hold that nothing else
     * refers to (a Session or Application value) is destroyed.
     */
    public void finish() {
        for (java.util.Iterator i = runtime.variables.vars.values().iterator(); i.hasNext(); ) {
            halctype h = (halctype) i.next();
            // Only wrapped objects (base type 32) are destroyed, and not when they are one of the
            // context's shared objects or still report references.
            if (TypeConverter.baseType(h) == 32 && h.obj instanceof halcwrap && !context.objects.containsValue(h.obj)
                    && !((halcwrap) h.obj).hasRef()) ((halcwrap) h.obj).destroy();
        }
        // Cleared after the loop so the iteration runs over the full table.
        runtime.variables.vars.clear();
    }

    public void writeText(String text) {
        try {
            response r = context.getResponse();
            if (r != null) r.Write(text);
        } catch (halcexcep e) {
        }
    }

    public void reset() {
        // finish must come first: it reads the current runtime's variables before startPage
        // replaces the runtime.
        finish();
        startPage();
    }

    // ---- global.asa events

    public boolean Application_OnStart() {
        return event("Application_OnStart");
    }

    public boolean Application_OnEnd() {
        return event("Application_OnEnd");
    }

    public boolean Session_OnStart() {
        return event("Session_OnStart");
    }

    public boolean Session_OnEnd() {
        return event("Session_OnEnd");
    }

    boolean event(String name) {
        // false when the script defines no handler of that name; nothing is called then.
        if (getVariable(name) == null) return false;
        try {
            callFunction(name, new halctype[0], true);
        } catch (halcexcep e) {
            report(0, "JScript runtime error '800a" + VbsInterp.hex4(e.getNumber()) + "'<p>" + e.getDescription());
        }
        return true;
    }
}

/*
 * Builds the global object of a JScript page and runs its built-in functions. The constructor
 * registers one ScriptFunction2 per built-in name in the global properties, with Function as the
 * parent each of them names. It also fills a Math object with function values named "Math.xxx".
 * When such a function is called, builtin dispatches on that name: Math names go to math,
 * constructors build wrapper objects over the holder h, and the remaining global functions convert
 * their first argument and return a plain value.
 */
package unnamed;

import halc.datatype.halctype;
import halc.exception.halcexcep;

import java.util.Hashtable;

/**
 * The JScript runtime of a page: its objects (shared with the page's ScriptContext), its
 * variables, the global object with the built-in constructors, functions and Math, and the
 * compiled code of the script functions made so far.
 */
public class Context extends ScriptContext {
    static final String[] FUNCTIONS = {"parseInt", "parseFloat", "isNaN", "isFinite", "escape", "unescape"};
    static final String[] MATH = {"abs", "acos", "asin", "atan", "atan2", "ceil", "cos", "exp", "floor", "log", "max",
            "min", "pow", "random", "round", "sin", "sqrt", "tan"};

    public ScriptFunction2 functionRoot, scope, numberConstructor, regExpFunction;
    public ExecutionContext interpreter;
    public ScriptObject global;
    public halctype globalThis = new halctype();
    public Scope variables = new Scope(null);
    /** ScriptFunction2 -> JsCompiler.Fn */
    public Hashtable code = new Hashtable();
    /** The line each error coming out of a function call was raised at. */
    public Hashtable lines = new Hashtable();

    /**
     * Order matters here: global must exist before define writes into its properties, and
     * functionRoot must name itself as parent before constructor and function pass it as parent.
     */
    public Context() {
        global = new ScriptObject(this, globalThis, null);
        interpreter = new ExecutionContext(this, variables, globalThis);
        global.caller = interpreter;
        functionRoot = new ScriptFunction2("Function");
        functionRoot.setParents(functionRoot, functionRoot);
        define("Function", functionRoot);
        scope = constructor("Array");
        dateConstructor = constructor("Date");
        numberConstructor = constructor("Number");
        regExpFunction = constructor("RegExp");
        constructor("Object");
        constructor("String");
        constructor("Boolean");
        constructor("Error");
        for (int i = 0; i < FUNCTIONS.length; i++) constructor(FUNCTIONS[i]);
        halctype math = new halctype();
        ScriptObject m = new ScriptObject(this, math, interpreter);
        // Each Math entry is a function value named "Math.abs" and so on; builtin recognises the
        // prefix and calls math with it cut off, so "Math.abs" becomes "abs".
        for (int i = 0; i < MATH.length; i++) m.props.put(MATH[i], function("Math." + MATH[i]));
        m.props.put("PI", Operators.num(Math.PI));
        m.props.put("E", Operators.num(Math.E));
        m.props.put("LN2", Operators.num(Math.log(2)));
        m.props.put("LN10", Operators.num(Math.log(10)));
        m.props.put("SQRT2", Operators.num(Math.sqrt(2)));
        global.props.put("Math", math);
        global.props.put("NaN", Operators.num(Double.NaN));
        global.props.put("Infinity", Operators.num(Double.POSITIVE_INFINITY));
        global.props.put("undefined", Operators.undef());
    }

    ScriptFunction2 constructor(String name) {
        ScriptFunction2 f = new ScriptFunction2(name);
        f.setParents(functionRoot, f);
        define(name, f);
        return f;
    }

    /**
     * Wraps a function in a halctype of type 15, the same tag builtin sets for new Function
     * values, and stores it under its name in the global object.
     */
    void define(String name, ScriptFunction2 f) {
        halctype h = new halctype();
        h.type = 15;
        h.obj = f;
        global.props.put(name, h);
    }

    halctype function(String name) {
        halctype h = new halctype();
        h.type = 15;
        h.obj = new ScriptFunction2(name);
        ((ScriptFunction2) h.obj).setParents(functionRoot, (ScriptFunction2) h.obj);
        return h;
    }

    /** new Function(...) */
    public ScriptFunction2 createFunction(String sourceText) {
        ScriptFunction2 f = new ScriptFunction2(this, sourceText, null);
        f.setParents(functionRoot, f);
        return f;
    }

    /** The object of the page named so (Response, Request, ...). */
    public Object lookup(String name) {
        return getObject(name);
    }

    /** A built-in function or constructor called by its name. */
    public halctype builtin(ExecutionContext ec, String name, halctype[] a, halctype thisObj, boolean construct) throws halcexcep {
        // A missing first argument reads as undefined, so calls with no arguments still have a
        // value to convert.
        halctype a0 = a.length > 0 ? a[0] : Operators.undef(), h = new halctype();
        if (name.startsWith("Math.")) return math(name.substring(5), a);
        if (name.equals("Object")) {
            // Object(x) hands x back when its category is 32; otherwise a new ScriptObject is
            // built over h.
            if (Operators.category(a0) == 32) return a0;
            new ScriptObject(this, h, ec);
        } else if (name.equals("Array")) {
            new JsArray(this, a.length == 0 ? null : a, h, ec);
            h.type = 48;
        } else if (name.equals("Date")) {
            new DateObject(this, a.length == 0 ? null : a, h, ec);
            h.type = 41;
            // Date called without new returns the text of the new date object instead of the
            // object.
            if (!construct) return Operators.str(h.obj.toString());
        } else if (name.equals("Number") || name.equals("String") || name.equals("Boolean")) {
            // Without new these three only convert: Number() gives 0, String() gives "", and
            // Boolean(x) gives the truth value of x.
            if (!construct) return name.equals("Number") ? Operators.num(a.length == 0 ? 0 : Operators.toNum(a0))
                    : name.equals("String") ? Operators.str(a.length == 0 ? "" : Operators.toStr(a0)) : Operators.bool(Operators.truthy(a0));
            // Here h is replaced by the primitive value and the wrapper is built over it, so the
            // returned halctype is that value's holder.
            if (name.equals("Number")) new JsNumber(this, h = Operators.num(a.length == 0 ? 0 : Operators.toNum(a0)), ec);
            if (name.equals("String")) new StringObject(this, h = Operators.str(a.length == 0 ? "" : Operators.toStr(a0)), ec);
            if (name.equals("Boolean")) new BooleanObject(this, a, h, ec);
        } else if (name.equals("RegExp")) {
            h.type = 32;
            h.obj = new RegExpObject(this, a0, a.length > 1 ? a[1] : null);
        } else if (name.equals("Function")) {
            // The signature holds every argument as text, or a single empty string when there are
            // none: new Function("a", "return a") gives {"a", "return a"}.
            String[] sig = new String[Math.max(1, a.length)];
            sig[0] = "";
            for (int i = 0; i < a.length; i++) sig[i] = Operators.toStr(a[i]);
            h.type = 15;
            ScriptFunction2 f = new ScriptFunction2(this, "anonymous", sig);
            f.setParents(functionRoot, f);
            h.obj = f;
        } else if (name.equals("Error")) {
            // With two or more arguments the first is the number and the second the description;
            // with one, the number is 0 and that argument is the description: new Error("x") gives
            // 0 and "x".
            halctype n = a.length > 1 ? a0 : Operators.num(0);
            new ExceptionHandler(this, h, new halctype[] {n, Operators.str(a.length == 0 ? "" : Operators.toStr(a[a.length > 1 ? 1 : 0]))});
        } else {
            String s = Operators.toStr(a0);
            switch (ScriptObject.indexOf(FUNCTIONS, name)) {
                case 0: {
                    // A radix of 0 means none was given; a 0x or 0X prefix then picks 16, and
                    // otherwise 10 is used.
                    int radix = a.length > 1 ? (int) Operators.toNum(a[1]) : 0;
                    s = s.trim();
                    int sign = s.startsWith("-") ? -1 : 1;
                    if (s.startsWith("-") || s.startsWith("+")) s = s.substring(1);
                    if ((radix == 0 || radix == 16) && (s.startsWith("0x") || s.startsWith("0X"))) {
                        s = s.substring(2);
                        radix = 16;
                    }
                    if (radix == 0) radix = 10;
                    int e = 0;
                    while (e < s.length() && Character.digit(s.charAt(e), radix) >= 0) e++;
                    return Operators.num(e == 0 ? Double.NaN : sign * new java.math.BigInteger(s.substring(0, e), radix).doubleValue());
                }
                case 1: {
                    // The pattern takes the longest leading number, with the exponent optional:
                    // "3.5e2px" gives 350, "1e" gives 1, and text without leading digits gives
                    // NaN.
                    java.util.regex.Matcher m = java.util.regex.Pattern.compile("^[+-]?(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?").matcher(s.trim());
                    return Operators.num(m.find() ? Double.parseDouble(m.group()) : Double.NaN);
                }
                case 2: return Operators.bool(Double.isNaN(Operators.toNum(a0)));
                case 3: {
                    double d = Operators.toNum(a0);
                    return Operators.bool(!Double.isNaN(d) && !Double.isInfinite(d));
                }
                case 4:
                    return Operators.str(VbsFunctions.escape(s, false));
                default: {
                    // Both %uXXXX and %XX forms are decoded: "%u0041%42" gives "AB";
                    // quoteReplacement keeps a decoded '$' or '\' from being read as a group
                    // reference.
                    java.util.regex.Matcher m = java.util.regex.Pattern.compile("%u(\\p{XDigit}{4})|%(\\p{XDigit}{2})").matcher(s);
                    StringBuffer b = new StringBuffer();
                    while (m.find()) m.appendReplacement(b, java.util.regex.Matcher.quoteReplacement(
                            String.valueOf((char) Integer.parseInt(m.group(m.group(1) != null ? 1 : 2), 16))));
                    m.appendTail(b);
                    return Operators.str(b.toString());
                }
            }
        }
        return h;
    }

    halctype math(String f, halctype[] a) throws halcexcep {
        // A missing first or second argument is NaN, so Math.pow(2) gives NaN.
        double x = a.length > 0 ? Operators.toNum(a[0]) : Double.NaN, y = a.length > 1 ? Operators.toNum(a[1]) : Double.NaN;
        switch (ScriptObject.indexOf(MATH, f)) {
            case 0: return Operators.num(Math.abs(x));
            case 1: return Operators.num(Math.acos(x));
            case 2: return Operators.num(Math.asin(x));
            case 3: return Operators.num(Math.atan(x));
            case 4: return Operators.num(Math.atan2(x, y));
            case 5: return Operators.num(Math.ceil(x));
            case 6: return Operators.num(Math.cos(x));
            case 7: return Operators.num(Math.exp(x));
            case 8: return Operators.num(Math.floor(x));
            case 9: return Operators.num(Math.log(x));
            case 10:
            case 11: {
                // Starts from -Infinity for max and Infinity for min, so max() with no arguments
                // gives -Infinity; once any argument is NaN the result stays NaN: max(3, NaN, 5)
                // gives NaN.
                double r = f.equals("max") ? Double.NEGATIVE_INFINITY : Double.POSITIVE_INFINITY;
                for (int i = 0; i < a.length; i++) {
                    double v = Operators.toNum(a[i]);
                    r = Double.isNaN(v) || Double.isNaN(r) ? Double.NaN : f.equals("max") ? Math.max(r, v) : Math.min(r, v);
                }
                return Operators.num(r);
            }
            case 12: return Operators.num(Math.pow(x, y));
            case 13: return Operators.num(Math.random());
            // Halves round upward: round(2.5) gives 3 and round(-2.5) gives -2.
            case 14: return Operators.num(Math.floor(x + 0.5));
            case 15: return Operators.num(Math.sin(x));
            case 16: return Operators.num(Math.sqrt(x));
            default: return Operators.num(Math.tan(x));
        }
    }
}

/*
 * Wraps a string value for method calls: the constructor takes the holder's s as the value, with
 * null becoming "", writes it back and retags the holder. invokeM turns each name into its index
 * in METHODS and switches on it, passing hasOwnProperty, propertyIsEnumerable and unknown names to
 * ScriptObject. Positions go through arg and pos. match and search build a java.util.regex Pattern
 * from a RegExpObject or from the text of any other argument, while replace matches non-RegExp
 * text literally. length is the only own property.
 */
package unnamed;

import halc.datatype.halctype;
import halc.exception.halcexcep;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A String object: new String(x), and a string when a method is called on it. */
public class StringObject extends ScriptObject {
    /**
     * invokeM switches on the index in this array, so inserting a name shifts every case after it.
     */
    public static final String[] METHODS = {"charAt", "charCodeAt", "concat", "hasOwnProperty", "indexOf",
            "lastIndexOf", "match", "propertyIsEnumerable", "replace", "search", "slice", "split", "substr",
            "substring", "toLowerCase", "toString", "toUpperCase", "valueOf"};
    public static final String[] PROPS = {"length"};
    public String value;

    public StringObject(Context context, halctype holder, Callable caller) {
        super(context, holder, caller);
        value = holder.s == null ? "" : holder.s;
        holder.s = value;
        holder.type = 44;
    }

    public halctype getProp(String name) throws halcexcep {
        // Computed from value on each read, in UTF-16 code units.
        if (name.equals("length")) return Operators.num(value.length());
        return super.getProp(name);
    }

    public String[] getMethodNames() {
        return METHODS;
    }

    public String[] getPropNames() {
        return PROPS;
    }

    public halctype hasOwn(halctype name) throws halcexcep {
        return Operators.bool(name.s != null && name.s.equals("length"));
    }

    public halctype getDeftProp() {
        return Operators.str(value);
    }

    double arg(halctype[] a, int i, double def) throws halcexcep {
        // An argument whose type tag is 1 or below counts as missing, like an absent one, and
        // yields def.
        return a.length > i && a[i].type > 1 ? Operators.toNum(a[i]) : def;
    }

    int pos(halctype[] a, int i, int def) throws halcexcep {
        double d = arg(a, i, def);
        if (Double.isNaN(d)) d = 0;
        // Negative positions count from the end and the result is clamped to 0..length, NaN
        // becoming 0: for "hello", -2 gives 3 and 9 gives 5.
        return (int) Math.max(0, Math.min(value.length(), d < 0 ? value.length() + d : d));
    }

    public halctype invokeM(String name, halctype[] a) throws halcexcep {
        String s = value;
        int n = s.length();
        switch (indexOf(METHODS, name)) {
            case 0: {
                int i = (int) arg(a, 0, 0);
                // The position is truncated toward zero, so 1.9 reads index 1; anything outside
                // 0..n-1 gives "".
                return Operators.str(i >= 0 && i < n ? s.substring(i, i + 1) : "");
            }
            case 1: {
                int i = (int) arg(a, 0, 0);
                // An out-of-range position gives NaN rather than "".
                return Operators.num(i >= 0 && i < n ? s.charAt(i) : Double.NaN);
            }
            case 2: {
                StringBuffer b = new StringBuffer(s);
                for (int i = 0; i < a.length; i++) b.append(Operators.toStr(a[i]));
                return Operators.str(b.toString());
            }
            case 4:
                // A start past the end gives -1 and a negative start acts as 0, as String.indexOf
                // defines.
                return Operators.num(s.indexOf(Operators.toStr(a[0]), (int) arg(a, 1, 0)));
            case 5:
                // The search runs backward from the given start, by default from the end.
                return Operators.num(s.lastIndexOf(Operators.toStr(a[0]), (int) arg(a, 1, n)));
            case 6: {
                RegExpObject re = regExp(a[0]);
                // Without the g flag match is exec on the string; with it every match text is
                // collected, so "a1b22" with /\d+/g gives ["1", "22"], and no match gives
                // null13().
                if (!re.global) return re.exec(Operators.str(s));
                halctype h = new halctype();
                JsArray list = new JsArray(context, (halctype[]) null, h, caller);
                h.type = 48;
                Matcher m = pattern(re).matcher(s);
                for (int i = 0; m.find(); i++) list.setItem(Operators.num(i), Operators.str(m.group()));
                return list.length == 0 ? null13() : h;
            }
            case 8:
                return replace(a[0], a.length > 1 ? a[1] : Operators.undef());
            case 9: {
                Matcher m = pattern(regExp(a[0])).matcher(s);
                // search ignores the g flag and returns the start of the first match, or -1.
                return Operators.num(m.find() ? m.start() : -1);
            }
            case 10: {
                int b = pos(a, 0, 0), e = pos(a, 1, n);
                // "hello".slice(-3, -1) gives b 2 and e 4, so "ll"; an end not after the start
                // gives "".
                return Operators.str(b < e ? s.substring(b, e) : "");
            }
            case 11: {
                halctype h = new halctype();
                JsArray list = new JsArray(context, (halctype[]) null, h, caller);
                h.type = 48;
                String[] parts;
                // No separator, or one with a type tag of 1 or below, gives the whole string as
                // one element.
                if (a.length == 0 || a[0].type <= 1) parts = new String[] {s};
                else if (a[0].obj instanceof RegExpObject) parts = pattern((RegExpObject) a[0].obj).split(s, -1);
                else {
                    String sep = Operators.toStr(a[0]);
                    // An empty separator splits between characters, the lookahead (?!^) avoiding a
                    // leading empty piece, so "abc" gives a, b, c; other text is quoted to match
                    // literally and -1 keeps trailing empty pieces.
                    parts = sep.length() == 0 ? s.split("(?!^)") : s.split(Pattern.quote(sep), -1);
                    // An empty string gives no elements for an empty separator and one empty
                    // element otherwise.
                    if (n == 0) parts = sep.length() == 0 ? new String[0] : new String[] {""};
                }
                for (int i = 0; i < parts.length; i++) list.setItem(Operators.num(i), Operators.str(parts[i]));
                return h;
            }
            case 12: {
                int b = pos(a, 0, 0);
                // The length is clamped to what is left after start and never below 0, so
                // "hello".substr(1, 10) is "ello".
                int len = (int) Math.max(0, Math.min(n - b, arg(a, 1, n - b)));
                return Operators.str(s.substring(b, b + len));
            }
            case 13: {
                // Both ends are clamped to 0..n without counting from the end and swapped if
                // reversed, so substring(4, 1) equals substring(1, 4).
                int b = (int) Math.max(0, Math.min(n, arg(a, 0, 0))), e = (int) Math.max(0, Math.min(n, arg(a, 1, n)));
                return Operators.str(s.substring(Math.min(b, e), Math.max(b, e)));
            }
            case 14:
                return Operators.str(s.toLowerCase());
            case 15:
            // toString and valueOf both give the plain string.
            case 17:
                return Operators.str(s);
            case 16:
                return Operators.str(s.toUpperCase());
        }
        return super.invokeM(name, a);
    }

    static halctype null13() {
        halctype h = new halctype();
        h.type = 13;
        return h;
    }

    RegExpObject regExp(halctype h) throws halcexcep {
        if (h.obj instanceof RegExpObject) return (RegExpObject) h.obj;
        // Any other value becomes a RegExpObject built from its string text.
        return new RegExpObject(context, Operators.str(Operators.toStr(h)));
    }

    static Pattern pattern(RegExpObject re) {
        // Only the ignoreCase flag carries into the Java pattern; a null source compiles as the
        // empty pattern.
        return Pattern.compile(re.source == null ? "" : re.source, re.ignoreCase ? Pattern.CASE_INSENSITIVE : 0);
    }

    /** replace(pattern, text with $1..$9, $& and $$, or a function given the match and groups) */
    halctype replace(halctype what, halctype with) throws halcexcep {
        Pattern p;
        boolean global;
        if (what.obj instanceof RegExpObject) {
            p = pattern((RegExpObject) what.obj);
            global = ((RegExpObject) what.obj).global;
        } else {
            // A plain-text pattern is matched literally and only its first occurrence is replaced.
            p = Pattern.compile(Pattern.quote(Operators.toStr(what)));
            global = false;
        }
        Matcher m = p.matcher(value);
        StringBuffer b = new StringBuffer();
        // text stays null when the replacement is a script function, which selects the callback
        // branch.
        String text = with.obj instanceof ScriptFunction2 ? null : Operators.toStr(with);
        while (m.find()) {
            String r;
            if (text == null) {
                // The callback gets the whole match, each group ("" for one that took no part),
                // the match offset and the whole string, and runs with the global object as this.
                halctype[] args = new halctype[m.groupCount() + 3];
                for (int i = 0; i <= m.groupCount(); i++) args[i] = m.group(i) == null ? Operators.str("") : Operators.str(m.group(i));
                args[m.groupCount() + 1] = Operators.num(m.start());
                args[m.groupCount() + 2] = Operators.str(value);
                r = Operators.toStr(caller.call(with, args, context.globalThis));
            } else {
                StringBuffer t = new StringBuffer();
                for (int i = 0; i < text.length(); i++) {
                    char c = text.charAt(i);
                    char d = i + 1 < text.length() ? text.charAt(i + 1) : 0;
                    // $$, $& and $1 to $9 up to the group count are expanded, each using two
                    // characters, while other $ signs are copied; /(\w+) (\w+)/ on "a b" with "$2
                    // $1" gives "b a".
                    if (c == '$' && d == '$') t.append('$');
                    else if (c == '$' && d == '&') t.append(m.group());
                    else if (c == '$' && d >= '1' && d <= '9' && d - '0' <= m.groupCount())
                        t.append(m.group(d - '0') == null ? "" : m.group(d - '0'));
                    else {
                        t.append(c);
                        continue;
                    }
                    i++;
                }
                r = t.toString();
            }
            // The finished text is quoted so appendReplacement does not treat $ or \ in it
            // specially again.
            m.appendReplacement(b, Matcher.quoteReplacement(r));
            // Without the g flag only the first match is replaced; appendTail then copies the rest
            // of the string.
            if (!global) break;
        }
        m.appendTail(b);
        return Operators.str(b.toString());
    }
}

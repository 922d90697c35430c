/*
 * Turns VBScript page text into VbsNode trees in two phases. addText cuts each statement into
 * tokens appended to one shared list, so all statements must be added before parse runs. parse
 * then walks that list with a recursive-descent parser, from the cursor p at zero. Ordinary
 * statements come back as the page body. Sub and Function definitions go into procs and Class
 * definitions into classes, so neither appears in the body. Parsing shares three pieces of state:
 * the cursor p, pending (a first argument already parsed by statement that primary must hand back)
 * and currentClass (the class whose members are being collected); every error is thrown as a
 * SyntaxError carrying a line.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Reads the statements of a VBScript page (the CodeStatements ScriptPage hands on, in page order)
 * into VbsNode trees: the page body, the page's Subs and Functions, and its Classes.
 */
public class VbsCompiler {
    /** A compile error: its VBScript number, message and zero-based page line. */
    public static class SyntaxError extends RuntimeException {
        /**
         * line is the line of the token where parsing stopped, taken from line(), or the first
         * line of the statement being read.
         */
        public int number, line;

        public SyntaxError(int number, String message, int line) {
            super(message);
            this.number = number;
            this.line = line;
        }
    }

    /**
     * A ':' also becomes an EOL token, so statement separators and line ends look alike to the
     * parser. EOF is never stored; type() returns it once the cursor is past the last token.
     */
    static final int EOF = 0, EOL = 1, ID = 2, NUM = 3, STR = 4, DATE = 5, OP = 6;

    /**
     * s is the token text: for strings the content without quotes, for dates the text between the
     * #s, for numbers the source spelling. n is set only for NUM. space records a blank or line
     * start before the token, which chain uses to tell call arguments and With members apart.
     */
    static class Tok {
        int t, line;
        String s;
        double n;
        boolean space;
    }

    public Hashtable procs = new Hashtable(), classes = new Hashtable();
    public boolean explicit;
    /**
     * toks accumulates across every addText call; p is the parse cursor into it.
     */
    ArrayList toks = new ArrayList();
    int p;
    /**
     * currentClass is null at page level and also inside any procedure body, even one within a
     * class.
     */
    VbsNode pending;
    VbsNode currentClass;

    /** Adds the text of one statement whose first line is line (zero-based). */
    public void addText(String s, int line) {
        int i = 0, n = s.length();
        // Starts true so the first token of each statement counts as preceded by space.
        boolean space = true;
        while (i < n) {
            char c = s.charAt(i);
            int start = i;
            if (c == '\n') {
                // The EOL token carries the line it ends, and line is advanced only afterwards.
                add(EOL, "\n", line++, space);
                i++;
                space = true;
                continue;
            }
            if (c == ' ' || c == '\t' || c == '\r') {
                i++;
                space = true;
                continue;
            }
            if (c == '\'') {
                while (i < n && s.charAt(i) != '\n') i++;
                continue;
            }
            // An underscore followed only by blanks up to the newline continues the statement: the
            // newline is skipped without an EOL but still counts as a line. "a = 1 _" then "+ 2"
            // reads as a = 1 + 2.
            if (c == '_' && s.substring(i + 1, s.indexOf('\n', i) < 0 ? n : s.indexOf('\n', i)).trim().length() == 0) {
                i = s.indexOf('\n', i);
                if (i < 0) i = n;
                else {
                    i++;
                    line++;
                }
                space = true;
                continue;
            }
            if (c == '"') {
                StringBuffer b = new StringBuffer();
                for (i++; ; i++) {
                    if (i >= n || s.charAt(i) == '\n') throw new SyntaxError(1033, "Unterminated string constant", line);
                    if (s.charAt(i) == '"') {
                        // A doubled quote stands for one quote, so the literal "say ""hi""" gives
                        // say "hi". A newline or the end of the text before the closing quote
                        // gives error 1033.
                        if (i + 1 < n && s.charAt(i + 1) == '"') i++;
                        else break;
                    }
                    b.append(s.charAt(i));
                }
                i++;
                add(STR, b.toString(), line, space);
            } else if (c == '#') {
                int e = s.indexOf('#', i + 1);
                if (e < 0) throw new SyntaxError(1032, "Invalid character", line);
                // The date text is stored as written; nothing here checks it.
                add(DATE, s.substring(i + 1, e), line, space);
                i = e + 1;
            } else if (Character.isDigit(c) || (c == '.' && i + 1 < n && Character.isDigit(s.charAt(i + 1))
                    && (space || lastType() == OP && !last().s.equals(")")))) {
                while (i < n && (Character.isDigit(s.charAt(i)) || s.charAt(i) == '.')) i++;
                if (i < n && (s.charAt(i) == 'e' || s.charAt(i) == 'E')) {
                    i++;
                    if (i < n && (s.charAt(i) == '+' || s.charAt(i) == '-')) i++;
                    while (i < n && Character.isDigit(s.charAt(i))) i++;
                }
                try {
                    add(NUM, s.substring(start, i), line, space).n = Double.parseDouble(s.substring(start, i));
                } catch (NumberFormatException ex) {
                    throw new SyntaxError(1031, "Invalid number", line);
                }
            } else if (c == '&' && i + 1 < n && "hHoO".indexOf(s.charAt(i + 1)) >= 0) {
                // The digits are read as letters or digits, then parsed in base 16 or 8. A letter
                // that is not a digit in that base makes parseLong throw, which becomes error
                // 1031.
                boolean hex = Character.toLowerCase(s.charAt(i + 1)) == 'h';
                i += 2;
                while (i < n && Character.isLetterOrDigit(s.charAt(i))) i++;
                String digits = s.substring(start + 2, i);
                if (digits.endsWith("&")) digits = digits.substring(0, digits.length() - 1);
                try {
                    long v = Long.parseLong(digits, hex ? 16 : 8);
                    // Without a trailing '&', a value in 0x8000..0xFFFF turns into a negative
                    // 16-bit value, so &HFFFF gives 65535 - 65536 = -1, while &HFFFF& stays 65535.
                    // A value above 0x7FFFFFFF is cut to int, so &HFFFFFFFF gives -1.
                    if (v <= 0xffff && v > 0x7fff && (i >= n || s.charAt(i) != '&')) v -= 0x10000;
                    else if (v > 0x7fffffffL) v = (int) v;
                    // add returns the new token so its value can be set. The token text keeps the
                    // "&H" spelling, and primary relies on it when it classifies the literal.
                    add(NUM, s.substring(start, i), line, space).n = v;
                } catch (NumberFormatException ex) {
                    throw new SyntaxError(1031, "Invalid number", line);
                }
                if (i < n && s.charAt(i) == '&') i++;
            } else if (Character.isLetter(c) || c == '[') {
                // A bracketed name is taken exactly as written between the brackets, spaces
                // included. A missing ']' gives error 1007.
                if (c == '[') {
                    i = s.indexOf(']', i);
                    if (i < 0) throw new SyntaxError(1007, "Expected ']'", line);
                    add(ID, s.substring(start + 1, i++), line, space);
                } else {
                    while (i < n && (Character.isLetterOrDigit(s.charAt(i)) || s.charAt(i) == '_')) i++;
                    String id = s.substring(start, i);
                    // The whole word is scanned first, so only a word that is exactly "rem" starts
                    // a comment. "remark" stays an identifier.
                    if (id.equalsIgnoreCase("rem")) {
                        while (i < n && s.charAt(i) != '\n') i++;
                        continue;
                    }
                    add(ID, id, line, space);
                }
            } else {
                String two = i + 1 < n ? s.substring(i, i + 2) : "";
                // "=<" and "=>" are stored as "<=" and ">=", so later code only has to check one
                // spelling.
                if (two.equals("<>") || two.equals("<=") || two.equals(">=") || two.equals("=<") || two.equals("=>")) {
                    add(OP, two.equals("=<") ? "<=" : two.equals("=>") ? ">=" : two, line, space);
                    i += 2;
                } else if ("=<>+-*/\\^&(),.:".indexOf(c) >= 0) {
                    // The ':' keeps its text, so ifStatement and lineStatements can tell a colon
                    // apart from a real line end.
                    add(c == ':' ? EOL : OP, String.valueOf(c), line, space);
                    i++;
                } else throw new SyntaxError(1032, "Invalid character", line);
            }
            // Every token resets the flag, so only blanks, line starts and continuations set space
            // for the next token.
            space = false;
        }
        // Every statement ends with an EOL, even when its text has no final newline, so statements
        // never run together in the shared list.
        add(EOL, "\n", line, true);
    }

    Tok add(int t, String s, int line, boolean space) {
        Tok k = new Tok();
        k.t = t;
        k.s = s;
        k.line = line;
        k.space = space;
        toks.add(k);
        return k;
    }

    Tok last() {
        return (Tok) toks.get(toks.size() - 1);
    }

    int lastType() {
        // An empty list counts as a line start, so a leading ".5" can still read as a number.
        return toks.isEmpty() ? EOL : last().t;
    }

    // ---- token helpers

    Tok tok() {
        return p < toks.size() ? (Tok) toks.get(p) : null;
    }

    int type() {
        return p < toks.size() ? ((Tok) toks.get(p)).t : EOF;
    }

    int line() {
        if (toks.isEmpty()) return 0;
        // The index is capped at the last token, so errors found at the end report the last
        // token's line.
        return ((Tok) toks.get(Math.min(p, toks.size() - 1))).line;
    }

    boolean is(String s) {
        Tok k = tok();
        // Only ID and OP tokens are compared, case-insensitively, so a string literal "End" never
        // matches a keyword.
        return k != null && (k.t == ID || k.t == OP) && k.s.equalsIgnoreCase(s);
    }

    boolean isAt(int ahead, String s) {
        if (p + ahead >= toks.size()) return false;
        Tok k = (Tok) toks.get(p + ahead);
        return (k.t == ID || k.t == OP) && k.s.equalsIgnoreCase(s);
    }

    boolean accept(String s) {
        if (!is(s)) return false;
        p++;
        return true;
    }

    void expect(String s) {
        if (!accept(s)) throw new SyntaxError(1002, "Expected '" + s + "'", line());
    }

    String ident() {
        if (type() != ID) throw new SyntaxError(1010, "Expected identifier", line());
        return ((Tok) toks.get(p++)).s;
    }

    boolean atEnd() {
        return type() == EOL || type() == EOF;
    }

    void endOfStatement() {
        // An Else may follow a statement directly, because of the single-line If.
        if (!atEnd() && !is("else")) throw new SyntaxError(1025, "Expected end of statement", line());
    }

    // ---- statements

    /** Parses the whole page; returns its body. */
    public VbsNode[] parse() {
        // Only the cursor is reset; toks, procs, classes and explicit keep whatever they already
        // held.
        p = 0;
        return block(new String[0]);
    }

    /**
     * Skips blank lines and stops in front of the first terminator word without using it up, so
     * the caller can still expect it. Reaching EOF inside a nested block reports the first
     * expected terminator. Statements that return null add nothing, but the end of statement is
     * still checked.
     */
    VbsNode[] block(String[] ends) {
        ArrayList out = new ArrayList();
        while (true) {
            while (type() == EOL) p++;
            if (type() == EOF) {
                if (ends.length > 0) throw new SyntaxError(1002, "Expected '" + ends[0] + "'", line());
                break;
            }
            boolean stop = false;
            for (int i = 0; i < ends.length; i++) if (is(ends[i])) stop = true;
            if (stop) break;
            VbsNode s = statement();
            if (s != null) out.add(s);
            endOfStatement();
        }
        return (VbsNode[]) out.toArray(new VbsNode[out.size()]);
    }

    VbsNode node(int k) {
        return new VbsNode(k, line());
    }

    VbsNode statement() {
        int ln = line();
        // After Public or Private, and an optional Default, procedures and Const are parsed as
        // usual and the modifier is dropped. Anything else is read as a declaration list with flag
        // true for Private, so "Private x" gives a DIM node flagged true.
        if (is("public") || is("private")) {
            boolean priv = is("private");
            p++;
            accept("default");
            if (is("sub") || is("function") || is("property") || is("const")) return statement();
            VbsNode s = dim();
            s.flag = priv;
            return s;
        }
        if (accept("dim")) return dim();
        if (accept("redim")) {
            VbsNode s = new VbsNode(VbsNode.REDIM, ln);
            // flag records Preserve. dimList(true) requires bounds, so "ReDim a" gives error 1002.
            s.flag = accept("preserve");
            s.list = dimList(true);
            return s;
        }
        if (accept("const")) {
            VbsNode s = new VbsNode(VbsNode.CONST, ln);
            ArrayList l = new ArrayList();
            do {
                VbsNode v = node(VbsNode.NAME);
                v.setName(ident());
                expect("=");
                v.a = expr();
                l.add(v);
            } while (accept(","));
            s.list = (VbsNode[]) l.toArray(new VbsNode[l.size()]);
            return s;
        }
        if (accept("set")) {
            VbsNode s = new VbsNode(VbsNode.SET, ln);
            s.a = chain(false);
            expect("=");
            s.b = expr();
            return s;
        }
        if (accept("if")) return ifStatement(ln);
        if (accept("select")) {
            expect("case");
            VbsNode s = new VbsNode(VbsNode.SELECT, ln);
            s.a = expr();
            ArrayList cases = new ArrayList();
            String[] ends = {"case", "end"};
            block(ends);
            // Case Else stores its body in elseBody and the loop goes on, so any Case after it is
            // still read.
            while (accept("case")) {
                if (accept("else")) {
                    s.elseBody = block(ends);
                    continue;
                }
                VbsNode c = node(VbsNode.SELECT);
                ArrayList vals = new ArrayList();
                do {
                    // "Case Is >= 10" builds a BINARY node with no left operand (a stays null):
                    // the operator ">=" goes in name and 10 in b.
                    if (accept("is")) {
                        // Case Is < 5: a comparison with the tested value on the left
                        VbsNode b = node(VbsNode.BINARY);
                        if (type() != OP) throw new SyntaxError(1002, "Syntax error", line());
                        b.name = tok().s;
                        p++;
                        b.b = expr();
                        vals.add(b);
                    } else vals.add(expr());
                } while (accept(","));
                c.list = (VbsNode[]) vals.toArray(new VbsNode[vals.size()]);
                c.body = block(ends);
                cases.add(c);
            }
            expect("end");
            expect("select");
            s.list = (VbsNode[]) cases.toArray(new VbsNode[cases.size()]);
            return s;
        }
        if (accept("for")) {
            VbsNode s;
            // For Each keeps the loop variable and the collection in a. A counted For keeps start,
            // end and an optional step in a, b and c.
            if (accept("each")) {
                s = new VbsNode(VbsNode.FOREACH, ln);
                s.setName(ident());
                expect("in");
                s.a = expr();
            } else {
                s = new VbsNode(VbsNode.FOR, ln);
                s.setName(ident());
                expect("=");
                s.a = expr();
                expect("to");
                s.b = expr();
                if (accept("step")) s.c = expr();
            }
            s.body = block(new String[]{"next"});
            expect("next");
            // Any identifier after Next is skipped without checking it against the loop variable.
            if (type() == ID) p++;
            return s;
        }
        if (accept("do")) {
            VbsNode s = new VbsNode(VbsNode.DO, ln);
            // flag true means the condition stood after Do. A condition after Loop goes into the
            // same name and a, so with only a bottom condition flag stays false.
            if (is("while") || is("until")) {
                s.flag = true;
                s.name = tok().s.toLowerCase();
                p++;
                s.a = expr();
            }
            s.body = block(new String[]{"loop"});
            expect("loop");
            if (is("while") || is("until")) {
                s.name = tok().s.toLowerCase();
                p++;
                s.a = expr();
            }
            return s;
        }
        if (accept("while")) {
            VbsNode s = new VbsNode(VbsNode.WHILE, ln);
            s.a = expr();
            s.body = block(new String[]{"wend"});
            expect("wend");
            return s;
        }
        if (accept("exit")) {
            VbsNode s = new VbsNode(VbsNode.EXIT, ln);
            if (!(is("for") || is("do") || is("sub") || is("function") || is("property")))
                throw new SyntaxError(1039, "Invalid 'exit' statement", ln);
            s.name = ident().toLowerCase();
            return s;
        }
        if (accept("with")) {
            VbsNode s = new VbsNode(VbsNode.WITH, ln);
            s.a = expr();
            s.body = block(new String[]{"end"});
            expect("end");
            expect("with");
            return s;
        }
        if (accept("erase")) {
            VbsNode s = new VbsNode(VbsNode.ERASE, ln);
            s.setName(ident());
            return s;
        }
        if (accept("on")) {
            expect("error");
            VbsNode s = new VbsNode(VbsNode.ONERROR, ln);
            // flag true means Resume Next. The only other form allowed is GoTo 0, which leaves
            // flag false; any other target is a syntax error.
            if (accept("resume")) {
                expect("next");
                s.flag = true;
            } else {
                expect("goto");
                if (type() != NUM || tok().n != 0) throw new SyntaxError(1002, "Syntax error", ln);
                p++;
            }
            return s;
        }
        if (accept("option")) {
            expect("explicit");
            explicit = true;
            // Option Explicit only sets explicit and adds no node.
            return null;
        }
        if (is("sub") || is("function") || is("property")) {
            VbsNode proc = procedure();
            // At page level only Sub and Function are allowed, and they are filed by key. Inside a
            // class, Property Get, Let and Set go into their own tables and every other kind goes
            // into the class's procs. A second definition with the same key replaces the first.
            if (currentClass == null) {
                if (!proc.name.equals("sub") && !proc.name.equals("function"))
                    throw new SyntaxError(1048, "Must be defined inside a Class", ln);
                procs.put(proc.key, proc);
            } else {
                Hashtable t = proc.name.equals("get") ? currentClass.gets : proc.name.equals("let") ? currentClass.lets
                        : proc.name.equals("set") ? currentClass.sets : currentClass.procs;
                t.put(proc.key, proc);
            }
            return null;
        }
        if (accept("class")) {
            // Classes cannot nest. While the body is read, currentClass directs procedures into
            // the class's tables and makes plain statements fail further down. Afterwards every
            // member left must be a declaration.
            if (currentClass != null) throw new SyntaxError(1024, "Expected statement", ln);
            VbsNode c = new VbsNode(VbsNode.CLASS, ln);
            c.setName(ident());
            c.procs = new Hashtable();
            c.gets = new Hashtable();
            c.lets = new Hashtable();
            c.sets = new Hashtable();
            currentClass = c;
            VbsNode[] members = block(new String[]{"end"});
            currentClass = null;
            expect("end");
            expect("class");
            for (int i = 0; i < members.length; i++)
                if (members[i].k != VbsNode.DIM) throw new SyntaxError(1024, "Expected statement", members[i].line);
            c.fields = members;
            classes.put(c.key, c);
            return null;
        }
        if (accept("call")) {
            VbsNode s = new VbsNode(VbsNode.CALL, ln);
            s.a = chain(true);
            return s;
        }
        // A block terminator that reaches this point has no block to close, so it is reported as a
        // misplaced statement.
        if (is("end") || is("next") || is("loop") || is("wend") || is("case") || is("elseif") || is("else"))
            throw new SyntaxError(1024, "Expected statement", ln);
        if (type() != ID && !is(".")) throw new SyntaxError(1024, "Expected statement", ln);
        // A class body accepts only declarations and definitions, so an assignment or call there
        // is rejected.
        if (currentClass != null) throw new SyntaxError(1024, "Expected statement", ln);
        // an assignment or a call
        VbsNode target = chain(false);
        if (accept("=")) {
            VbsNode s = new VbsNode(VbsNode.ASSIGN, ln);
            s.a = target;
            s.b = expr();
            return s;
        }
        VbsNode s = new VbsNode(VbsNode.CALL, ln);
        s.a = target;
        if (!atEnd() && !is("else")) {
            ArrayList args = new ArrayList();
            // For "Foo(1) + 2, 3", the parenthesised 1 becomes pending. The first argument then
            // parses as 1 + 2, and the arguments are [1 + 2, 3]. With more than one value in the
            // parentheses and more text after them, this is error 1044. "Foo(1, 2)" on its own
            // keeps its two arguments, because this branch is never reached.
            if (target.args != null) {
                if (target.args.length != 1) throw new SyntaxError(1044, "Cannot use parentheses when calling a Sub", ln);
                pending = target.args[0];
                target.args = null;
            }
            // A comma or line end right where an argument should start gives a MISSING node. This
            // does not happen while pending holds the first argument.
            do args.add(pending == null && (is(",") || atEnd()) ? node(VbsNode.MISSING) : expr()); while (accept(","));
            target.args = (VbsNode[]) args.toArray(new VbsNode[args.size()]);
        } else if (target.args == null) target.args = new VbsNode[0];
        return s;
    }

    VbsNode dim() {
        VbsNode s = node(VbsNode.DIM);
        s.list = dimList(false);
        return s;
    }

    VbsNode[] dimList(boolean needBounds) {
        ArrayList l = new ArrayList();
        do {
            VbsNode v = node(VbsNode.NAME);
            v.setName(ident());
            if (accept("(")) {
                ArrayList b = new ArrayList();
                // "Dim a()" gives an empty bounds array, while "Dim a" leaves args null.
                if (!is(")")) do b.add(expr()); while (accept(","));
                expect(")");
                v.args = (VbsNode[]) b.toArray(new VbsNode[b.size()]);
            } else if (needBounds) throw new SyntaxError(1002, "Expected '('", line());
            l.add(v);
        } while (accept(","));
        return (VbsNode[]) l.toArray(new VbsNode[l.size()]);
    }

    VbsNode ifStatement(int ln) {
        VbsNode s = new VbsNode(VbsNode.IF, ln);
        ArrayList conds = new ArrayList();
        VbsNode c = node(VbsNode.IF);
        c.a = expr();
        expect("then");
        conds.add(c);
        // atEnd is also true at a ':' token, so the second test sends "If a Then : x" to the
        // single-line form too.
        if (!atEnd() || (type() == EOL && tok().s.equals(":"))) {
            // single-line form: If a Then x : y Else z
            c.body = lineStatements();
            if (accept("else")) s.elseBody = lineStatements();
            // A closing End If on a single-line If is optional, and it is accepted when present.
            if (accept("end")) expect("if");
        } else {
            String[] ends = {"elseif", "else", "end"};
            c.body = block(ends);
            while (true) {
                // Each ElseIf adds one more condition node to list, in the order written. The Else
                // body is kept in elseBody on the statement node.
                if (accept("elseif")) {
                    c = node(VbsNode.IF);
                    c.a = expr();
                    expect("then");
                    c.body = block(ends);
                    conds.add(c);
                } else if (accept("else")) {
                    s.elseBody = block(ends);
                } else break;
            }
            expect("end");
            expect("if");
        }
        s.list = (VbsNode[]) conds.toArray(new VbsNode[conds.size()]);
        return s;
    }

    VbsNode[] lineStatements() {
        ArrayList l = new ArrayList();
        while (true) {
            while (type() == EOL && tok().s.equals(":")) p++;
            if (atEnd() || is("else") || is("end")) break;
            VbsNode st = statement();
            if (st != null) l.add(st);
        }
        return (VbsNode[]) l.toArray(new VbsNode[l.size()]);
    }

    VbsNode procedure() {
        int ln = line();
        // name holds the kind: sub, function, get, let or set. str keeps the name as written, and
        // key is its lowercase form.
        String kind = ident().toLowerCase();
        VbsNode proc = new VbsNode(VbsNode.PROC, ln);
        if (kind.equals("property")) {
            if (!(is("get") || is("let") || is("set")))
                throw new SyntaxError(1049, "Expected Let or Set or Get in property declaration", ln);
            proc.name = ident().toLowerCase();
        } else proc.name = kind;
        proc.str = ident();
        proc.key = proc.str.toLowerCase();
        ArrayList names = new ArrayList();
        ArrayList byVal = new ArrayList();
        if (accept("(")) {
            if (!is(")")) do {
                // A parameter is by value only with ByVal; ByRef or no keyword gives false. A "()"
                // after the name is accepted and dropped.
                boolean v = accept("byval");
                if (!v) accept("byref");
                names.add(ident().toLowerCase());
                byVal.add(Boolean.valueOf(v));
                if (accept("(")) expect(")");
            } while (accept(","));
            expect(")");
        }
        proc.params = (String[]) names.toArray(new String[names.size()]);
        proc.byVal = new boolean[names.size()];
        for (int i = 0; i < proc.byVal.length; i++) proc.byVal[i] = ((Boolean) byVal.get(i)).booleanValue();
        VbsNode saved = currentClass;
        // currentClass is cleared while the body is read, so statements in a method are not
        // rejected as class members. It is restored afterwards so later members still go to the
        // class.
        currentClass = null;
        proc.body = block(new String[]{"end"});
        currentClass = saved;
        expect("end");
        // The terminator must match the opening word: End Sub, End Function or End Property.
        expect(kind);
        return proc;
    }

    // ---- expressions

    static final String[][] LEVELS = {{"imp"}, {"eqv"}, {"xor"}, {"or"}, {"and"}, null,
            {"=", "<>", "<", ">", "<=", ">=", "is"}, {"&"}, {"+", "-"}, {"mod"}, {"\\"}, {"*", "/"}};

    public VbsNode expr() {
        return level(0);
    }

    /**
     * LEVELS lists binary operators from the loosest to the tightest binding, each level
     * left-associative. "1 + 2 * 3" parses as 1 + (2 * 3), and "a - b - c" as (a - b) - c. The
     * null slot is where prefix Not sits, just above the comparisons, so "Not a = b" reads as Not
     * (a = b).
     */
    VbsNode level(int n) {
        if (n == LEVELS.length) return unary();
        if (LEVELS[n] == null) {
            if (is("not")) {
                VbsNode u = node(VbsNode.UNARY);
                p++;
                u.name = "not";
                // Parsing the operand at the same level allows "Not Not x".
                u.a = level(n);
                return u;
            }
            return level(n + 1);
        }
        VbsNode left = level(n + 1);
        while (true) {
            String op = null;
            for (int i = 0; i < LEVELS[n].length; i++) if (is(LEVELS[n][i])) op = LEVELS[n][i];
            if (op == null) return left;
            VbsNode b = node(VbsNode.BINARY);
            p++;
            b.name = op;
            b.a = left;
            b.b = level(n + 1);
            left = b;
        }
    }

    VbsNode unary() {
        // When pending is set, the current token is not the start of the operand, so no sign is
        // read and primary returns pending. A leading '+' is dropped. Because the operand is
        // parsed by unary, "-2 ^ 2" reads as -(2 ^ 2).
        if (pending == null && (is("-") || is("+"))) {
            VbsNode u = node(VbsNode.UNARY);
            u.name = tok().s;
            p++;
            u.a = unary();
            return u.name.equals("+") ? u.a : u;
        }
        VbsNode left = primary();
        // '^' groups from the left, so 2 ^ 3 ^ 2 is (2 ^ 3) ^ 2. Its right side may carry a sign,
        // as in 2 ^ -1.
        while (is("^")) {
            VbsNode b = node(VbsNode.BINARY);
            p++;
            b.name = "^";
            b.a = left;
            b.b = is("-") || is("+") ? unary() : primary();
            left = b;
        }
        return left;
    }

    VbsNode primary() {
        if (pending != null) {
            VbsNode v = pending;
            pending = null;
            return v;
        }
        Tok k = tok();
        int t = type();
        if (t == NUM || t == STR || t == DATE) {
            VbsNode v = node(VbsNode.LIT);
            p++;
            if (t == STR) {
                v.vt = 12;
                v.str = k.s;
            } else if (t == DATE) {
                v.vt = 9;
                v.str = k.s;
            } else {
                v.num = k.n;
                // A value with a fraction, a '.', a decimal exponent, or a size beyond 32 bits
                // gets 7. A value in -32768..32767 gets 4, and any other gets 5. So "40000" gives
                // 5, "1.0" gives 7, and &HE gives 4, because the 'e' test skips "&" literals.
                v.vt = (byte) (k.n != Math.floor(k.n) || k.s.indexOf('.') >= 0
                        || k.s.charAt(0) != '&' && k.s.toLowerCase().indexOf('e') >= 0
                        || k.n > 2147483647 || k.n < -2147483648.0 ? 7
                        : k.n < 32768 && k.n >= -32768 ? 4 : 5);
            }
            return v;
        }
        if (accept("(")) {
            // A parenthesised expression gives back the inner node itself; no grouping node is
            // added.
            VbsNode v = expr();
            expect(")");
            return v;
        }
        if (t == ID || is(".")) {
            String s = k.s.toLowerCase();
            VbsNode v = node(VbsNode.LIT);
            // True, False, Empty, Null, Nothing and New are only recognised here, inside
            // expressions. True is stored as -1.
            if (s.equals("true") || s.equals("false")) {
                p++;
                v.vt = 2;
                v.num = s.equals("true") ? -1 : 0;
                return v;
            }
            if (s.equals("empty") || s.equals("null") || s.equals("nothing")) {
                p++;
                v.vt = (byte) (s.equals("empty") ? 1 : s.equals("null") ? 13 : 32);
                return v;
            }
            if (s.equals("new")) {
                p++;
                v.k = VbsNode.NEW;
                v.setName(ident());
                return v;
            }
            return chain(true);
        }
        throw new SyntaxError(1023, "Expected expression", line());
    }

    /**
     * A name followed by member accesses and argument lists. In a statement (inExpr false) a '('
     * after a space starts the call's arguments instead. A '.' after a space starts a member of
     * the With object.
     */
    VbsNode chain(boolean inExpr) {
        // The base of the chain is Me, the With object (for a leading '.'), or a name. The dot
        // itself is not used up here, so the loop below reads ".x" as a member of the With object.
        VbsNode v = node(VbsNode.NAME);
        if (accept("me")) v.k = VbsNode.ME;
        else if (is(".")) v.k = VbsNode.WITH;
        else v.setName(ident());
        while (true) {
            // In a statement, a '(' after a space is left alone. In "MsgBox (x)" the parentheses
            // then become part of the first argument expression.
            if (is("(") && (inExpr || !tok().space)) {
                p++;
                ArrayList args = new ArrayList();
                if (!is(")")) do args.add(is(",") || is(")") ? node(VbsNode.MISSING) : expr()); while (accept(","));
                expect(")");
                VbsNode[] a = (VbsNode[]) args.toArray(new VbsNode[args.size()]);
                // The first argument list attaches to the node itself. A second list, or any list
                // on Me, wraps the node in an unnamed DOT, so a(1)(2) becomes DOT(a(1)) with args
                // [2], while a.b(1) puts [1] on the DOT named b.
                if (v.args == null && v.k != VbsNode.ME) v.args = a;
                else {
                    VbsNode d = node(VbsNode.DOT);
                    d.a = v;
                    d.args = a;
                    v = d;
                }
            } else if (is(".") && (!tok().space || v.k == VbsNode.WITH)) {
                p++;
                VbsNode d = node(VbsNode.DOT);
                d.a = v;
                if (type() != ID) throw new SyntaxError(1010, "Expected identifier", line());
                d.setName(ident());
                v = d;
            } else return v;
        }
    }
}

package unnamed;

import halc.datatype.halctype;

import java.util.Stack;
import java.util.Vector;

/**
 * Compiles JScript source into the Block graph ScriptInterpreter runs. Expressions work on the
 * operand stack: 148 a constant, 169 a name and 170 its value, 174 o[k] (key set aside by
 * frames.track), 172 the same as a reference to assign, 154 assignment, 118..128 compound ones,
 * 135..138 ++ and --, the operators of Operators, 144 the comma, 9/67 drop a value, 163/164 the
 * tests of && and ||, 189/190 and 186 calls (see Operators.callWith), 141 a function made from
 * its code, 156 this, 159 a new object, 178 undefined. Statements: 54/55 var, 22 a test (true goes on to the
 * block's primary, false to its alternate), 64 the test of do-while, 11 break and continue (and
 * the end of a finally run on the way out of a try), 31/32 return, 70/59/63 for-in, 74 a case,
 * 76/78 try and catch, 81/82 throw.
 */
public class JsCompiler {
    public static class SyntaxError extends RuntimeException {
        public int line;

        public SyntaxError(String message, int line) {
            super(message);
            this.line = line;
        }
    }

    /** A compiled function: what heap.take makes a function value of. */
    public static class Fn {
        public String name, body;
        public String[] params;
        public Block entry;
    }

    /** A loop or switch that break (and continue) may leave. */
    static class Target {
        Block exit, next;

        Target(Block exit, Block next) {
            this.exit = exit;
            this.next = next;
        }
    }

    /** A try being compiled: the loops open at its start, and the jumps that leave it (block, loop index). */
    static class Try {
        int depth;
        Vector jumps = new Vector();
    }

    static final int EOF = 0, NUM = 1, STR = 2, NAME = 3, PUNCT = 4, REGEX = 5;
    static final String[] PUNCTS = {">>>=", "===", "!==", ">>>", "<<=", ">>=", "==", "!=", "<=", ">=", "&&", "||",
            "++", "--", "+=", "-=", "*=", "/=", "%=", "&=", "|=", "^=", "<<", ">>"};
    static final String[] ASSIGN = {"+=", "-=", "*=", "/=", "%=", "<<=", ">>=", ">>>=", "&=", "|=", "^="};
    static final String[][] BINARY = {{"|"}, {"^"}, {"&"}, {"==", "!=", "===", "!=="},
            {"<", ">", "<=", ">=", "instanceof", "in"}, {"<<", ">>", ">>>"}, {"+", "-"}, {"*", "/", "%"}};
    static final int[][] BINARY_OPS = {{108}, {109}, {107}, {110, 111, 112, 113}, {114, 115, 116, 117, 129, 130},
            {104, 105, 106}, {99, 100}, {101, 102, 103}};
    static final String KEYWORDS = " break case catch continue default delete do else finally for function if in"
            + " instanceof new return switch this throw try typeof var void while with ";

    String src;
    int pos, line;
    // the current token
    int type, tokLine, tokStart;
    String text;
    double number;
    boolean newline, noIn;

    Block cur;
    Stack targets = new Stack();
    /** The catch blocks of the trys being compiled in this function. */
    Stack catches = new Stack();
    /** The trys being compiled in this function. */
    Stack trys = new Stack();
    Vector hoisted = new Vector();
    int temps;
    // the reference the last postfix expression ended on: 1 a name, 2 o[k], 3 a call
    int refKind, refAt;
    Block refBlock;
    halctype refTag;

    /** A page's script: the function run for the page. */
    public Fn program(String source) {
        start(source);
        return body("", null, false);
    }

    /** new Function(params..., body) */
    public Fn function(String name, String[] params, String body) {
        start(body == null ? "" : body);
        Fn f = body(name, params, false);
        f.body = body;
        return f;
    }

    void start(String source) {
        src = source;
        pos = 0;
        line = 0;
        next();
    }

    Fn body(String name, String[] params, boolean braced) {
        Block saved = cur;
        Stack savedTargets = targets, savedCatches = catches, savedTrys = trys;
        Vector savedHoisted = hoisted;
        targets = new Stack();
        catches = new Stack();
        trys = new Stack();
        hoisted = new Vector();
        Fn f = new Fn();
        f.name = name;
        f.params = params;
        f.entry = newBlock();
        cur = newBlock();
        f.entry.primary = cur;
        int from = tokStart;
        while (type != EOF && !(braced && is("}"))) statement();
        f.body = src.substring(from, tokStart);
        cur = f.entry;
        for (int i = 0; i < hoisted.size(); i += 2) {
            emit(148, fnValue((Fn) hoisted.elementAt(i + 1)));
            emit(141);
            emit(55, str((String) hoisted.elementAt(i)));
        }
        cur = saved;
        targets = savedTargets;
        catches = savedCatches;
        trys = savedTrys;
        hoisted = savedHoisted;
        return f;
    }

    // ---- tokens

    void fail(String message) {
        throw new SyntaxError(message, tokLine);
    }

    boolean is(String s) {
        return (type == PUNCT || type == NAME) && text.equals(s);
    }

    boolean accept(String s) {
        if (!is(s)) return false;
        next();
        return true;
    }

    void expect(String s) {
        if (!accept(s)) fail("Expected '" + s + "'");
    }

    String name() {
        if (type != NAME || KEYWORDS.indexOf(" " + text + " ") >= 0) fail("Expected identifier");
        String n = text;
        next();
        return n;
    }

    void semicolon() {
        if (!accept(";") && !is("}") && type != EOF && !newline) fail("Expected ';'");
    }

    /** The lexer state, to look ahead and come back (for-in). */
    int[] mark() {
        return new int[] {pos, line, type, tokLine, tokStart, newline ? 1 : 0};
    }

    void reset(int[] m, String t) {
        pos = m[0];
        line = m[1];
        type = m[2];
        tokLine = m[3];
        tokStart = m[4];
        newline = m[5] == 1;
        text = t;
    }

    void next() {
        boolean value = type == NUM || type == STR || type == REGEX || is(")") || is("]")
                || type == NAME && (KEYWORDS.indexOf(" " + text + " ") < 0 || is("this"));
        newline = false;
        while (pos < src.length()) {
            char c = src.charAt(pos);
            if (c == '\n') {
                line++;
                newline = true;
                pos++;
            } else if (Character.isWhitespace(c)) pos++;
            else if (src.startsWith("//", pos)) {
                while (pos < src.length() && src.charAt(pos) != '\n') pos++;
            } else if (src.startsWith("/*", pos)) {
                int e = src.indexOf("*/", pos + 2);
                if (e < 0) e = src.length() - 2;
                for (int i = pos; i < e; i++) if (src.charAt(i) == '\n') {
                    line++;
                    newline = true;
                }
                pos = e + 2;
            } else break;
        }
        tokLine = line;
        tokStart = pos;
        if (pos >= src.length()) {
            type = EOF;
            text = "";
            return;
        }
        char c = src.charAt(pos);
        if (Character.isJavaIdentifierStart(c)) {
            int s = pos;
            while (pos < src.length() && Character.isJavaIdentifierPart(src.charAt(pos))) pos++;
            type = NAME;
            text = src.substring(s, pos);
        } else if (Character.isDigit(c) || c == '.' && pos + 1 < src.length() && Character.isDigit(src.charAt(pos + 1))) {
            int s = pos;
            type = NUM;
            if (c == '0' && pos + 1 < src.length() && (src.charAt(pos + 1) == 'x' || src.charAt(pos + 1) == 'X')) {
                pos += 2;
                while (pos < src.length() && Character.digit(src.charAt(pos), 16) >= 0) pos++;
                number = Long.parseLong(src.substring(s + 2, pos), 16);
            } else {
                while (pos < src.length() && (Character.isDigit(src.charAt(pos)) || src.charAt(pos) == '.')) pos++;
                if (pos < src.length() && (src.charAt(pos) == 'e' || src.charAt(pos) == 'E')) {
                    pos++;
                    if (src.charAt(pos) == '+' || src.charAt(pos) == '-') pos++;
                    while (pos < src.length() && Character.isDigit(src.charAt(pos))) pos++;
                }
                try {
                    number = Double.parseDouble(src.substring(s, pos));
                } catch (NumberFormatException e) {
                    fail("Invalid number");
                }
            }
            text = src.substring(s, pos);
        } else if (c == '"' || c == '\'') string(c);
        else if (c == '/' && !value) regex();
        else {
            type = PUNCT;
            for (int i = 0; i < PUNCTS.length; i++) if (src.startsWith(PUNCTS[i], pos)) {
                text = PUNCTS[i];
                pos += text.length();
                return;
            }
            text = String.valueOf(c);
            pos++;
        }
    }

    void string(char q) {
        StringBuffer b = new StringBuffer();
        pos++;
        while (true) {
            if (pos >= src.length() || src.charAt(pos) == '\n') fail("Unterminated string constant");
            char c = src.charAt(pos++);
            if (c == q) break;
            if (c != '\\') {
                b.append(c);
                continue;
            }
            c = src.charAt(pos++);
            int i = "nrtbfv0".indexOf(c);
            if (i >= 0) b.append("\n\r\t\b\f\u000b\0".charAt(i));
            else if (c == 'x' || c == 'u') {
                int n = c == 'x' ? 2 : 4;
                b.append((char) Integer.parseInt(src.substring(pos, pos + n), 16));
                pos += n;
            } else if (c == '\r' || c == '\n') {
                if (c == '\r' && pos < src.length() && src.charAt(pos) == '\n') pos++;
                line++;
            } else b.append(c);
        }
        type = STR;
        text = b.toString();
    }

    void regex() {
        int s = ++pos;
        boolean cls = false;
        while (true) {
            if (pos >= src.length() || src.charAt(pos) == '\n') fail("Unterminated regular expression");
            char c = src.charAt(pos++);
            if (c == '\\') pos++;
            else if (c == '[') cls = true;
            else if (c == ']') cls = false;
            else if (c == '/' && !cls) break;
        }
        text = src.substring(s, pos - 1);
        s = pos;
        while (pos < src.length() && Character.isLetter(src.charAt(pos))) pos++;
        number = s;
        type = REGEX;
    }

    // ---- emitting

    Block newBlock() {
        Block b = new Block();
        b.line = tokLine;
        return b;
    }

    void emit(int op, halctype... args) {
        Instruction i = new Instruction(op);
        for (int n = 0; n < args.length; n++) i.args.addElement(args[n]);
        cur.instructions.push(i);
    }

    void go(Block b) {
        cur.primary = b;
        cur = b;
    }

    static halctype str(String s) {
        return Operators.str(s);
    }

    static halctype tag(int type, double d, String s) {
        halctype h = new halctype();
        h.type = (byte) type;
        h.d = d;
        h.s = s;
        return h;
    }

    static halctype fnValue(Fn f) {
        halctype h = new halctype();
        h.obj = f;
        return h;
    }

    String temp() {
        return "#" + temps++;
    }

    // ---- statements

    void statement() {
        // each statement its own block: an error no try catches stops the page at its end
        if (cur.instructions.size() > 0) go(newBlock());
        else cur.line = tokLine;
        refKind = 0;
        if (accept("{")) {
            while (!is("}")) {
                if (type == EOF) fail("Expected '}'");
                statement();
            }
            next();
        } else if (accept(";")) {
        } else if (accept("var")) {
            variables();
            semicolon();
        } else if (accept("function")) {
            String n = name();
            hoisted.addElement(n);
            hoisted.addElement(function(n));
        } else if (accept("if")) {
            test();
            Block t = newBlock(), f = newBlock(), join = newBlock();
            branch(t, f);
            statement();
            cur.primary = join;
            cur = f;
            if (accept("else")) statement();
            go(join);
        } else if (accept("while")) {
            Block head = newBlock(), body = newBlock(), exit = newBlock();
            go(head);
            test();
            branch(body, exit);
            loop(exit, head);
            cur.primary = head;
            cur = exit;
        } else if (accept("do")) {
            Block body = newBlock(), cond = newBlock(), exit = newBlock();
            go(body);
            loop(exit, cond);
            go(cond);
            expect("while");
            expect("(");
            expr();
            expect(")");
            emit(64);
            cur.alternate = body;
            go(exit);
            accept(";");
        } else if (accept("for")) forStatement();
        else if (accept("switch")) switchStatement();
        else if (is("break") || is("continue")) {
            boolean brk = is("break");
            next();
            Target t = null;
            for (int i = targets.size() - 1; i >= 0 && t == null; i--)
                if (brk || ((Target) targets.elementAt(i)).next != null) t = (Target) targets.elementAt(i);
            if (t == null) fail(brk ? "Can't have 'break' outside of loop" : "Can't have 'continue' outside of loop");
            emit(11);
            cur.alternate = brk ? t.exit : t.next;
            leave(cur, targets.indexOf(t));
            cur = newBlock();
            semicolon();
        } else if (accept("return")) {
            if (is(";") || is("}") || type == EOF || newline) emit(32);
            else {
                expr();
                emit(31);
            }
            leave(cur, -1);
            cur = newBlock();
            semicolon();
        } else if (accept("throw")) {
            expr();
            if (catches.isEmpty()) emit(82);
            else {
                emit(81);
                cur.alternate = (Block) catches.peek();
            }
            cur = newBlock();
            semicolon();
        } else if (accept("try")) tryStatement();
        else {
            expr();
            emit(67);
            semicolon();
        }
    }

    void variables() {
        do {
            String n = name();
            if (accept("=")) {
                assignment();
                emit(55, str(n));
            } else emit(54, str(n));
        } while (accept(","));
    }

    /** ( expression ) as a test: the block goes on to primary when true, to alternate else. */
    void test() {
        expect("(");
        expr();
        expect(")");
        emit(22);
    }

    void branch(Block t, Block f) {
        cur.primary = t;
        cur.alternate = f;
        cur = t;
    }

    void loop(Block exit, Block next) {
        targets.push(new Target(exit, next));
        statement();
        targets.pop();
    }

    void forStatement() {
        expect("(");
        int[] m = mark();
        String t = text;
        boolean declared = accept("var");
        if (type == NAME) {
            String n = text;
            next();
            if (accept("in")) {
                if (declared) emit(54, str(n));
                expr();
                expect(")");
                emit(70);
                Block head = newBlock(), body = newBlock(), exit = newBlock();
                go(head);
                emit(148, str(n));
                emit(59);
                branch(body, exit);
                loop(exit, head);
                cur.primary = head;
                cur = exit;
                emit(148, Operators.undef());
                emit(63);
                return;
            }
        }
        reset(m, t);
        noIn = true;
        if (accept("var")) variables();
        else if (!is(";")) {
            expr();
            emit(67);
        }
        noIn = false;
        expect(";");
        Block head = newBlock(), body = newBlock(), update = newBlock(), exit = newBlock();
        go(head);
        if (!is(";")) {
            expr();
            emit(22);
            branch(body, exit);
        } else go(body);
        expect(";");
        cur = update;
        if (!is(")")) {
            expr();
            emit(67);
        }
        cur.primary = head;
        expect(")");
        cur = body;
        loop(exit, update);
        cur.primary = update;
        cur = exit;
    }

    void switchStatement() {
        expect("(");
        expr();
        expect(")");
        String t = temp();
        emit(55, str(t));
        expect("{");
        Block test = newBlock(), exit = newBlock(), otherwise = null;
        go(test);
        cur = newBlock();
        targets.push(new Target(exit, null));
        while (!accept("}")) {
            if (type == EOF) fail("Expected '}'");
            if (is("case") || is("default")) {
                Block body = newBlock();
                cur.primary = body;
                if (accept("default")) otherwise = body;
                else {
                    next();
                    cur = test;
                    expr();
                    emit(74, str(t));
                    test = newBlock();
                    branch(body, test);
                }
                expect(":");
                cur = body;
            } else statement();
        }
        targets.pop();
        cur.primary = exit;
        test.primary = otherwise != null ? otherwise : exit;
        cur = exit;
    }

    void tryStatement() {
        Block handler = newBlock(), caught = newBlock(), after = newBlock();
        Try r = new Try();
        r.depth = targets.size();
        trys.push(r);
        guarded(handler);
        int fromBody = r.jumps.size();
        if (accept("catch")) {
            expect("(");
            String n = name();
            expect(")");
            emit(78, str(n));
            branch(caught, after);
            if (!finallyFollows()) {
                statement();
                trys.pop();
                go(after);
                leaveTry(r, fromBody, null, null);
                return;
            }
            // the catch statement is tried as the try statement is, so that its errors run the finally
            guarded(handler = newBlock());
            caught = newBlock();
            fromBody = r.jumps.size();
        }
        trys.pop();
        // try ... finally: the finally statement runs before the error goes on, and after
        String n = temp();
        emit(78, str(n));
        branch(caught, after);
        expect("finally");
        int[] m = mark();
        String t = text;
        statement();
        emit(169, str(n));
        emit(170);
        emit(82);
        reset(m, t);
        cur = after;
        statement();
        leaveTry(r, fromBody, m, t);
    }

    /** 76, then the statement, whose errors go to handler; then on to handler. */
    void guarded(Block handler) {
        Block body = newBlock();
        emit(76);
        cur.primary = body;
        cur.alternate = handler;
        cur = body;
        catches.push(handler);
        statement();
        catches.pop();
        go(handler);
    }

    /** Whether a finally follows the braced statement at hand, looked at and not compiled. */
    boolean finallyFollows() {
        int[] m = mark();
        String t = text;
        for (int depth = is("{") ? 1 : 0; depth > 0 && type != EOF; depth += is("{") ? 1 : is("}") ? -1 : 0) next();
        next();
        boolean f = is("finally");
        reset(m, t);
        return f;
    }

    /** A break, continue (to the loop at index to of targets) or return (-1) of block j that leaves the try it is in. */
    void leave(Block j, int to) {
        if (trys.isEmpty() || to >= ((Try) trys.peek()).depth) return;
        ((Try) trys.peek()).jumps.addElement(j);
        ((Try) trys.peek()).jumps.addElement(new Integer(to));
    }

    /**
     * The jumps that leave try r go on through 78, which ends the try as its catch does (those
     * of the try block, and of a catch statement tried before a finally: the first fromBody), and
     * a copy of the finally statement at m if any. The block at hand stays the one to go on from.
     */
    void leaveTry(Try r, int fromBody, int[] m, String t) {
        Block end = cur;
        for (int i = 0; i < r.jumps.size(); i += 2) {
            Block j = (Block) r.jumps.elementAt(i), to = j.alternate;
            cur = j.alternate = newBlock();
            if (i < fromBody) {
                emit(78, str(temp()));
                cur.alternate = newBlock();
                go(cur.alternate);
            }
            if (m != null) {
                reset(m, t);
                statement();
            }
            emit(11);
            cur.alternate = to;
            leave(cur, ((Integer) r.jumps.elementAt(i + 1)).intValue());
        }
        cur = end;
    }

    /** function name(params) { body }: compiled on its own, made into a value where it stands. */
    Fn function(String name) {
        expect("(");
        Vector p = new Vector();
        if (!is(")")) do p.addElement(name()); while (accept(","));
        expect(")");
        expect("{");
        String[] params = new String[p.size()];
        p.copyInto(params);
        Fn f = body(name, params.length == 0 ? null : params, true);
        expect("}");
        return f;
    }

    // ---- expressions

    void expr() {
        assignment();
        while (accept(",")) {
            assignment();
            emit(144);
        }
    }

    void assignment() {
        conditional();
        if (is("=")) {
            toReference();
            next();
            if (refKind == 3) {
                assignment();
                emit(190, tag(4, 0, null));
                emit(186);
                return;
            }
            assignment();
            emit(154);
            return;
        }
        int op = ScriptObject.indexOf(ASSIGN, type == PUNCT ? text : "");
        if (op >= 0) {
            toReference();
            if (refKind == 3) fail("Illegal assignment");
            next();
            assignment();
            emit(118 + op);
        }
    }

    /**
     * The value the last postfix expression pushed becomes a reference to assign: a name stays
     * unread, o[k] becomes opcode 172, a call sets its default item.
     */
    void toReference() {
        if (refKind == 0 || refBlock != cur || refAt != cur.instructions.size() - 1) fail("Illegal assignment");
        if (refKind == 1) cur.instructions.remove(refAt);
        else if (refKind == 2) ((Instruction) cur.instructions.get(refAt)).opcode = 172;
        else {
            if (refTag.d == 5) fail("Illegal assignment");
            cur.instructions.remove(refAt);
            refTag.d = 7;
        }
    }

    void conditional() {
        logical(0);
        if (accept("?")) {
            emit(22);
            Block t = newBlock(), f = newBlock(), join = newBlock();
            branch(t, f);
            assignment();
            expect(":");
            cur.primary = join;
            cur = f;
            assignment();
            go(join);
            refKind = 0;
        }
    }

    /** || (level 0) and && (level 1): the left value stays when it decides. */
    void logical(int level) {
        if (level == 0) logical(1);
        else binary(0);
        String op = level == 0 ? "||" : "&&";
        while (accept(op)) {
            emit(level == 0 ? 164 : 163);
            Block right = newBlock(), join = newBlock();
            branch(right, join);
            emit(9);
            if (level == 0) logical(1);
            else binary(0);
            go(join);
            refKind = 0;
        }
    }

    void binary(int level) {
        if (level == BINARY.length) {
            unary();
            return;
        }
        binary(level + 1);
        while (true) {
            int i = ScriptObject.indexOf(BINARY[level], type == PUNCT || type == NAME ? text : "");
            if (i < 0 || noIn && text.equals("in")) return;
            next();
            binary(level + 1);
            emit(BINARY_OPS[level][i]);
            refKind = 0;
        }
    }

    void unary() {
        if (type == PUNCT && (is("++") || is("--"))) {
            boolean inc = is("++");
            next();
            unary();
            toReference();
            emit(inc ? 135 : 136);
        } else if (accept("delete")) {
            unary();
            if (refKind != 2 || refAt != cur.instructions.size() - 1) fail("Illegal assignment");
            ((Instruction) cur.instructions.get(refAt)).opcode = 162;
        } else if (accept("typeof")) {
            unary();
            if (refKind == 1 && refBlock == cur && refAt == cur.instructions.size() - 1) {
                cur.instructions.remove(refAt);
                emit(158);
            } else emit(139);
        } else if (type == PUNCT && (is("-") || is("+") || is("!") || is("~")) || is("void")) {
            int op = is("-") ? 131 : is("+") ? 132 : is("!") ? 133 : is("~") ? 134 : 142;
            next();
            unary();
            emit(op);
        } else {
            postfix();
            if (type == PUNCT && (is("++") || is("--")) && !newline) {
                toReference();
                emit(is("++") ? 137 : 138);
                next();
            } else return;
        }
        refKind = 0;
    }

    void postfix() {
        if (accept("new")) {
            member(true);
            emit(189, tag(2, 1, null));
            if (is("(")) arguments();
            emit(186);
            refKind = 0;
        } else primary();
        member(false);
    }

    /** .name, [key] and, unless only a constructor is read, calls. */
    void member(boolean constructor) {
        if (constructor) primary();
        while (true) {
            if (accept(".")) {
                emit(148, str(name()));
                reference(2, null);
                emit(174);
            } else if (accept("[")) {
                expr();
                expect("]");
                reference(2, null);
                emit(174);
            } else if (!constructor && is("(")) {
                halctype tag;
                if (refKind == 2 && refBlock == cur && refAt > 0 && refAt == cur.instructions.size() - 1) {
                    cur.instructions.remove(refAt);
                    Instruction key = (Instruction) cur.instructions.get(refAt - 1);
                    if (key.opcode == 148 && ((halctype) key.args.elementAt(0)).type == 12) {
                        cur.instructions.remove(refAt - 1);
                        emit(189, tag = tag(2, 3, ((halctype) key.args.elementAt(0)).s));
                    } else {
                        emit(189, tag(2, 6, null));
                        emit(189, tag = tag(2, 5, null));
                    }
                } else emit(189, tag = tag(2, 0, null));
                arguments();
                reference(3, tag);
                emit(186);
            } else return;
        }
    }

    void reference(int kind, halctype tag) {
        refKind = kind;
        refBlock = cur;
        refAt = cur.instructions.size();
        refTag = tag;
    }

    void arguments() {
        expect("(");
        int n = 0;
        if (!is(")")) do {
            assignment();
            emit(190, tag(4, n++, null));
        } while (accept(","));
        expect(")");
    }

    void primary() {
        refKind = 0;
        if (type == NUM) {
            emit(148, Operators.num(number));
            next();
        } else if (type == STR) {
            emit(148, str(text));
            next();
        } else if (type == REGEX) {
            String flags = src.substring((int) number, pos);
            emit(169, str("RegExp"));
            emit(170);
            emit(189, tag(2, 1, null));
            emit(148, str(text));
            emit(190, tag(4, 0, null));
            emit(148, str(flags));
            emit(190, tag(4, 1, null));
            emit(186);
            next();
        } else if (accept("(")) {
            expr();
            expect(")");
        } else if (accept("[")) {
            emit(178);
            emit(189, tag(2, 4, null));
            int n = 0;
            while (!accept("]")) {
                if (is(",")) emit(178);
                else assignment();
                emit(190, tag(4, n++, null));
                if (!is("]")) expect(",");
            }
            emit(186);
        } else if (accept("{")) {
            emit(159);
            emit(189, tag(2, 2, null));
            while (!accept("}")) {
                String key = type == STR || type == NUM ? text : name();
                if (type == STR || type == NUM) next();
                expect(":");
                assignment();
                emit(190, str(key));
                if (!is("}")) expect(",");
            }
            emit(186);
        } else if (accept("function")) {
            String n = type == NAME ? name() : "anonymous";
            emit(148, fnValue(function(n)));
            emit(141);
        } else if (accept("this")) emit(156);
        else if (accept("true") || is("false")) {
            emit(148, Operators.bool(!accept("false")));
        } else if (accept("null")) {
            emit(148, tag(13, 0, null));
        } else {
            String n = name();
            emit(169, str(n));
            reference(1, null);
            emit(170);
        }
    }
}

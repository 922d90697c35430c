package unnamed;

import java.util.Hashtable;

/**
 * One node of a parsed VBScript page: an expression, a statement, a procedure or a class.
 * Which fields are used depends on the kind k.
 */
public class VbsNode implements ExecutionContext2 {
    // expressions
    public static final int LIT = 1, NAME = 2, DOT = 3, NEW = 4, UNARY = 5, BINARY = 6, MISSING = 7, ME = 8;
    // statements; WITH in an expression is the object of the enclosing With block
    public static final int DIM = 20, REDIM = 21, CONST = 22, ASSIGN = 23, SET = 24, CALL = 25, IF = 26,
            SELECT = 27, FOR = 28, FOREACH = 29, DO = 30, WHILE = 31, EXIT = 32, ONERROR = 33, OPTION = 34,
            PROC = 35, CLASS = 36, ERASE = 37, WITH = 38;

    public int k, line;
    /** Identifier (lower case kept in key), operator, or the kind of Exit / procedure. */
    public String name, key;
    /** Literal value: halctype code and its number or text. */
    public byte vt;
    public double num;
    public String str;
    public boolean flag;
    public VbsNode a, b, c, d;
    /** Arguments of a NAME/DOT node (null without parentheses), statement bodies, case lists. */
    public VbsNode[] args, body, list, elseBody;
    /** A procedure: parameter names and whether each is ByVal. */
    public String[] params;
    public boolean[] byVal;
    /** A class: its members, procedures and property procedures. */
    public Hashtable procs, gets, lets, sets;
    public VbsNode[] fields;

    public VbsNode(int k, int line) {
        this.k = k;
        this.line = line;
    }

    public void setName(String n) {
        name = n;
        key = n.toLowerCase();
    }
}

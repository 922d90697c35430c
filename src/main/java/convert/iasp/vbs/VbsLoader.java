/*
 * Drives the first pass over the page. Each script piece in engine.scriptCommands goes through the
 * lexer's statements() and tokens(), and each statement is filed into the container the lexer
 * points at. Opening a Sub, Function or Property swaps in a fresh statement list and name list and
 * remembers the outer ones; the matching End hands the procedure to the engine and restores them.
 * A Class switches the names to the class's own list until End Class. Errors go to engine.stop
 * with the lexer's file before they are rethrown.
 */
package convert.iasp.vbs;

import java.util.Stack;
import java.util.Vector;

/**
 * Reads the page's statements in order and sorts them: the page's own statements, its Subs and
 * Functions, its Classes with their members and Properties. Dim, Public, Private and Const names
 * are recorded in the scope they stand in.
 */
public class VbsLoader {
	/**
	 * Set when an Option Explicit statement is read anywhere in the page.
	 */
	public boolean optionExplicit = false;
	Vector subFuncs = new Vector();

	public void Empty() {
		subFuncs = null;
	}

	public void addSubFunc(String name) {
		subFuncs.addElement(name);
	}

	public void Loadasp(VbsEngine engine, VbsLexer lexer) throws VbsScriptExcep {
		try {
			load(engine, lexer);
		} catch (VbsScriptExcep e) {
			// the engine reports this message, and no other after it
			engine.stop(VbsScriptExcep.getMessage(e.code, e.line, lexer.getFilename()));
			throw e;
		}
	}

	void load(VbsEngine engine, VbsLexer lexer) throws VbsScriptExcep {
		// The page's lists, restored by End Class. A procedure saves and restores whatever was
		// current when it opened, so a method inside a class returns to the class's names.
		Vector pageContainer = lexer.currentContainer;
		VarConstList pageVars = lexer.varNames;
		Vector outerContainer = null;
		VarConstList outerVars = null;
		String proc = null; // "sub", "function" or "property" while one is open
		String procName = null;
		Stack parmBy = null;
		int propType = 0;
		Vb5ClassType cls = null;

		// Stops at the first null slot, so scriptCommands may be longer than the number of pieces
		// it holds.
		for (int k = 0; k < engine.scriptCommands.length && engine.scriptCommands[k] != null; k++) {
			Vector stmts = lexer.statements(engine.scriptCommands[k]);
			for (int s = 0; s < stmts.size(); s++) {
				SourceElement st = (SourceElement) stmts.elementAt(s);
				// Keeps the lexer's line at the statement being sorted, so the check after the
				// loop reports the line of the last statement.
				lexer.line = st.LineNum;
				Vector t = VbsLexer.tokens(st.script.toString(), st.LineNum);
				int p = 0;
				String w0 = word(t, 0);
				if ((w0.equals("public") || w0.equals("private")) && (word(t, 1).equals("sub") || word(t, 1).equals("function")
						|| word(t, 1).equals("property") || word(t, 1).equals("default"))) {
					// Skips Public or Private, and Default after them, so that w below is the Sub,
					// Function or Property keyword.
					p = word(t, 1).equals("default") ? 2 : 1;
				}
				String w = word(t, p);
				if (w.equals("option") && word(t, p + 1).equals("explicit")) {
					optionExplicit = true;
				} else if ((w.equals("sub") || w.equals("function") || w.equals("property")) && proc == null) {
					// The header stays as the first statement of the new list, where the parser
					// reads the procedure's parameters.
					proc = w;
					if (w.equals("property")) {
						if (cls == null)
							throw new VbsScriptExcep(0, st.LineNum);
						String kind = word(t, ++p);
						// Any kind other than Get or Let is taken as Set (2).
						propType = kind.equals("get") ? 0 : kind.equals("let") ? 1 : 2;
					}
					// After Property the name follows the kind, so ++p above moves past the kind
					// first.
					procName = name(t, p + 1, st.LineNum);
					parmBy = params(t, p + 2, st.LineNum);
					outerContainer = lexer.currentContainer;
					outerVars = lexer.varNames;
					lexer.currentContainer = new Vector();
					lexer.currentContainer.addElement(st);
					lexer.varNames = new VarConstList();
				} else if (w.equals("end") && (word(t, 1).equals("sub") || word(t, 1).equals("function") || word(t, 1).equals("property"))) {
					// The End must match the open kind, so End Sub closing a Function is an error.
					if (!word(t, 1).equals(proc))
						throw new VbsScriptExcep(0, st.LineNum);
					if (proc.equals("property"))
						engine.addPropertyNode(procName, parmBy, propType);
					else if (proc.equals("sub"))
						engine.addSubNode(procName, parmBy);
					else
						engine.addFuncNode(procName, parmBy);
					// Returns to the lists that were current when the procedure opened: the page's
					// or the class's.
					lexer.currentContainer = outerContainer;
					lexer.varNames = outerVars;
					proc = null;
				} else if (w0.equals("class") && proc == null && cls == null) {
					// The Class line stays among the page's statements, where the parser skips it.
					lexer.currentContainer.addElement(st);
					engine.addClass(name(t, 1, st.LineNum));
					// The class just added is the last one in engine.classList.
					cls = (Vb5ClassType) engine.classList.lastElement();
					engine.InClassType = true;
					lexer.varNames = cls.varNames;
				} else if (w0.equals("end") && word(t, 1).equals("class")) {
					if (cls == null || proc != null)
						throw new VbsScriptExcep(0, st.LineNum);
					cls = null;
					engine.InClassType = false;
					lexer.currentContainer = pageContainer;
					lexer.varNames = pageVars;
				} else if (w0.equals("end") && t.size() == 1) {
					// A bare End with no kind after it.
					throw new VbsScriptExcep(0, st.LineNum);
				} else {
					// Const, and Public Const or Private Const, record constants. ReDim records a
					// name only at page level outside a class; inside a procedure the parser makes
					// the name a local when it meets it.
					if (w0.equals("dim") || w0.equals("public") || w0.equals("private") || w0.equals("const")
							|| (w0.equals("redim") && proc == null && cls == null)) {
						declare(t, lexer.varNames, w0.equals("const") || word(t, 1).equals("const"), st.LineNum);
						// member variables of a class are fields, not statements
						if (cls != null && proc == null)
							continue;
					}
					// Everything else stays a statement for the parser, including Dim lines in
					// procedures and on the page.
					lexer.currentContainer.addElement(st);
				}
			}
		}
		// A Sub, Function, Property or Class is still open at the end of the page.
		if (proc != null || cls != null)
			throw new VbsScriptExcep(2, lexer.line);
	}

	static String word(Vector t, int i) {
		if (i >= t.size())
			return "";
		VbsLexer.Token k = (VbsLexer.Token) t.elementAt(i);
		// Names come back lower-cased for keyword tests, while operators and literals keep their
		// text.
		return k.kind == VbsLexer.ID ? k.text.toLowerCase() : k.text;
	}

	static String name(Vector t, int i, int line) throws VbsScriptExcep {
		if (i >= t.size() || ((VbsLexer.Token) t.elementAt(i)).kind != VbsLexer.ID)
			throw new VbsScriptExcep(6, line);
		return ((VbsLexer.Token) t.elementAt(i)).text;
	}

	/**
	 * One Boolean per parameter, true for ByVal; null when there are none.
	 */
	static Stack params(Vector t, int i, int line) throws VbsScriptExcep {
		// Parameters are read at parenthesis depth 0: a name marks one, ByVal sets its flag, and a
		// ',' or the closing ')' pushes it. For (ByVal a, b()) this gives [true, false], because
		// the "()" after b only changes the depth.
		if (i >= t.size() || !word(t, i).equals("("))
			return null;
		Stack by = new Stack();
		boolean byval = false, named = false;
		int depth = 0;
		for (i++; i < t.size(); i++) {
			String w = word(t, i);
			if (w.equals("("))
				depth++;
			else if (w.equals(")") && depth-- == 0 || w.equals(",") && depth == 0) {
				if (named)
					by.push(Boolean.valueOf(byval));
				byval = named = false;
				if (w.equals(")"))
					break;
			} else if (w.equals("byval"))
				byval = true;
			else if (!w.equals("byref") && !w.equals("optional") && ((VbsLexer.Token) t.elementAt(i)).kind == VbsLexer.ID)
				named = true;
		}
		// An empty list such as () gives null, the same as no list at all.
		return by.isEmpty() ? null : by;
	}

	static void declare(Vector t, VarConstList vars, boolean isConst, int line) throws VbsScriptExcep {
		int depth = 0;
		boolean expectName = true;
		VarConst sized = null; // the name of a Dim, Public or Private; bounds make it a fixed array
		// Starts past the keyword, or past Const when it follows Public or Private.
		for (int i = word(t, 1).equals("const") ? 2 : 1; i < t.size(); i++) {
			VbsLexer.Token k = (VbsLexer.Token) t.elementAt(i);
			if (k.is("("))
				depth++;
			else if (k.is(")"))
				depth--;
			else if (depth == 0 && k.is(","))
				expectName = true;
			else if (depth == 0 && isConst && k.is("="))
				expectName = false;
			else if (expectName && depth == 0 && k.kind == VbsLexer.ID && !k.is("preserve")) {
				// Each name at depth 0, at the start or after a ',', is recorded. In a Const the
				// '=' begins the value, whose names are skipped up to the next ','.
				VarConst v = vars.add(k.text);
				v.IsConst = isConst;
				// Tokens inside the first parentheses after a Dim, Public or Private name are
				// joined into dims, so Dim a(3, 4) gives "3,4"; ReDim and Const names never get
				// dims.
				sized = isConst || word(t, 0).equals("redim") ? null : v;
				expectName = false;
			} else if (depth == 1 && sized != null)
				sized.dims = (sized.dims == null ? "" : sized.dims) + k.text;
		}
	}
}

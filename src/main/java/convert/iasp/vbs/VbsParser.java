/*
 * The second pass. translate() walks the page's statements with block() and statement(), emitting
 * Java through the SourceFactory, then writes each Sub and Function as a method and each Class as
 * an inner class. Statements are parsed by recursive descent over the token Vector in tokens and
 * pos, which nested calls replace and restore. block() stops at a closing keyword and leaves it in
 * tokens for the statement that opened the block. reference() resolves names in a fixed order,
 * from locals and class members through page names, built-ins and constants to the other engine's
 * exports, and an undeclared name becomes a new variable last.
 */
package convert.iasp.vbs;

import convert.pub.commonVarFunc;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

/**
 * Translates the statements the loader sorted into Java through the SourceFactory: the page's
 * statements into service(), its Subs and Functions into methods, its Classes into inner classes.
 * Every VBScript value is a HalcType; operators, member access and conversions go through
 * runtime.vbs.dataopt.VbsOpt, built-in functions through runtime.vbs.func (see VBFunc).
 */
public class VbsParser {
	VbsEngine engine;
	SourceFactory src;
	boolean optionExplicit;
	SymTable table;
	FuncContain pageFuncs;
	VarConstList pageVars;
	/**
	 * Line and file of the statement being translated; convert() builds its error message from
	 * them.
	 */
	int line;
	String file;

	/** the scope being translated */
	Hashtable locals; // lower-case name -> Java name; null on the page level
	VarConstList scopeVars; // the names the Sub, Function or Property declares
	Vb5ClassType cls;
	String funcName; // Java name of the result variable of the Function or Property Get
	String funcLower = "";
	/**
	 * Counter for the _Dim temporaries of the current scope. It is reset per scope and passed to
	 * src.setVarIndex when the scope's code is done.
	 */
	int tmp;
	/**
	 * Counter for For Each element names. The shown code never resets it, so nested and later
	 * loops get distinct names.
	 */
	int each;
	Stack withs = new Stack(); // the temporaries holding the objects of the open With statements
	Stack loops = new Stack(); // {kind, label} of the open For, Do and While loops
	/**
	 * Counter for the loop labels _L0, _L1 and so on across the whole page.
	 */
	int labels;

	/**
	 * The statement being parsed and the index of its next token; word(), accept() and every
	 * expression method read and advance them.
	 */
	Vector tokens;
	int pos;

	/**
	 * ObjectContext counts only when engine.transaction is set; see builtin().
	 */
	static final String[] BUILTIN = {"Response", "Request", "Server", "Session", "Application", "ObjectContext"};
	/**
	 * A VBScript name equal to one of these, compared with case, gets a '_' prefix in Java, so a
	 * variable called exp becomes _exp.
	 */
	static final String[] JAVA_WORDS = {"abstract", "assert", "boolean", "break", "byte", "catch", "char", "continue",
			"default", "do", "double", "enum", "extends", "final", "finally", "float", "goto", "implements", "import",
			"instanceof", "int", "interface", "long", "native", "package", "protected", "return", "short", "static",
			"strictfp", "super", "switch", "synchronized", "this", "throw", "throws", "transient", "try", "void",
			"volatile", "var", "HtmlBlocks", "IsUsing", "service", "VbsOpt", "DataOpt", "PublicOpt", "HalcType",
			"Hvsmath", "Hvsmisc", "HvsConvert", "Hvsstring", "Hvsdatetime", "HvsFormat", "ScriptEng", "VBErr",
			"String", "Exception", "exp", "Sun", "err", "X", "debugStr", "output", "__Randomize"};
	/**
	 * Names known without declaration. String values are Java literals ready to paste, and
	 * constant() makes the others long numbers.
	 */
	static final String[][] CONSTS = {{"vbcrlf", "\"\\r\\n\""}, {"vbnewline", "\"\\r\\n\""}, {"vbcr", "\"\\r\""},
			{"vblf", "\"\\n\""}, {"vbtab", "\"\\t\""}, {"vbnullstring", "\"\""}, {"vbnullchar", "\"\\0\""},
			{"vbbinarycompare", "0"}, {"vbtextcompare", "1"}, {"vbsunday", "1"}, {"vbmonday", "2"}, {"vbtuesday", "3"},
			{"vbwednesday", "4"}, {"vbthursday", "5"}, {"vbfriday", "6"}, {"vbsaturday", "7"}, {"vbgeneraldate", "0"},
			{"vblongdate", "1"}, {"vbshortdate", "2"}, {"vblongtime", "3"}, {"vbshorttime", "4"}, {"vbempty", "0"},
			{"vbnull", "1"}, {"vbinteger", "2"}, {"vblong", "3"}, {"vbsingle", "4"}, {"vbdouble", "5"},
			{"vbcurrency", "6"}, {"vbdate", "7"}, {"vbstring", "8"}, {"vbobject", "9"}, {"vbboolean", "11"},
			{"vbvariant", "12"}, {"vbbyte", "17"}, {"vbarray", "8192"}, {"vbobjecterror", "-2147221504"},
			{"vbtrue", "-1"}, {"vbfalse", "0"}, {"vbusedefault", "-2"}};

	public void Empty() {
		engine = null;
		src = null;
		table = null;
		pageFuncs = null;
	}

	public void setVbsengine(VbsEngine engine) {
		this.engine = engine;
	}

	public void setSrcFactory(SourceFactory src) {
		this.src = src;
	}

	public void setOptionExplicit(boolean b) {
		optionExplicit = b;
	}

	public int getLinenumber() {
		return line;
	}

	public void convert(SymTable table, Vector commands, VarConstList varNames, FuncContain subContainer, boolean isGlobal)
			throws VbsScriptExcep {
		try {
			translate(table, commands, varNames, subContainer, isGlobal);
		} catch (VbsScriptExcep e) {
			// the engine reports this message, and no other after it
			engine.stop(VbsScriptExcep.getMessage(e.code, e.line, file));
			throw e;
		}
	}

	void translate(SymTable table, Vector commands, VarConstList varNames, FuncContain subContainer, boolean isGlobal)
			throws VbsScriptExcep {
		this.table = table;
		pageFuncs = subContainer;
		pageVars = varNames;
		src.setflowLink(new FlowLink());

		// the page's variables are fields of the page class
		Vector vars = varNames.getVarList();
		// Declares every page variable first, so a method that meets one resolves it as a page
		// field rather than making a local.
		for (int i = 0; i < vars.size(); i++)
			global(((VarConst) vars.elementAt(i)).varName);
		// Procedure names enter the name tree as well; reference() and variable() check pageFuncs,
		// so these entries are never used as variables.
		for (Enumeration e = subContainer.getNames(); e.hasMoreElements();)
			table.add((String) e.nextElement());

		tmp = 0;
		// The page's statements are translated with locals null, so every name they create becomes
		// a page field; tmp counts their temporaries before method() resets it.
		block(commands, 0, commands.size());
		src.setVarIndex(tmp);

		for (Enumeration e = subContainer.getNames(); e.hasMoreElements();)
			method(subContainer.getFuncVar((String) e.nextElement()), null);
		// For global.asa all four event methods exist; those the page does not define are written
		// empty.
		if (isGlobal) {
			String[] events = {"Application_OnStart", "Application_OnEnd", "Session_OnStart", "Session_OnEnd"};
			for (int i = 0; i < events.length; i++)
				if (subContainer.getFuncVar(events[i]) == null) {
					src.createMethod("    public void " + events[i] + "(){\n");
					src.appendMethodCode("}\n");
					src.exitCurrentMethod();
				}
		}
		// Classes come after every page method.
		for (int c = 0; c < engine.classList.size(); c++)
			innerClass((Vb5ClassType) engine.classList.elementAt(c));
		src.exitCurrentMethod();
	}

	/** a page-level variable: a field of the page class, exported through the table */
	String global(String name) {
		// Adds a field only the first time. Later uses take the spelling stored in the tree, so
		// Count and count share one field.
		SymNode n = table.find(name);
		if (n == null) {
			n = table.add(name);
			src.appendField(javaName(name));
		}
		return javaName(n.varName);
	}

	static String javaName(String name) {
		// The comparison here is case-sensitive, as Java's keywords are.
		for (int i = 0; i < JAVA_WORDS.length; i++)
			if (JAVA_WORDS[i].equals(name))
				return "_" + name;
		return name;
	}

	// ---------------------------------------------------------------- methods and classes

	void method(FuncVar f, Vb5ClassType owner) throws VbsScriptExcep {
		// The first statement is the header: params() reads its names and body() its ByVal
		// markers.
		SourceElement head = (SourceElement) f.commands.elementAt(0);
		line = head.LineNum;
		String ret = f.IsFunc ? "HalcType " : "void ";
		// A Function's own name becomes its result variable.
		startScope(f.varNames, owner, f.IsFunc ? f.Name : null);
		src.createMethod("    public " + ret + javaName(f.Name) + "(" + params(head) + ") throws Exception{\n");
		body(f.commands, head, false);
	}

	void property(PropertyNode p, Vb5ClassType owner) throws VbsScriptExcep {
		SourceElement head = (SourceElement) p.commands.elementAt(0);
		line = head.LineNum;
		// Property methods are named by kind, so Property Get Total becomes _getTotal; reference()
		// and assignOrCall() build the same names.
		String prefix = p.type == 0 ? "_get" : p.type == 1 ? "_let" : "_set";
		startScope(p.varNames, owner, p.type == 0 ? p.Name : null);
		// Let and Set are called by the class's setProp, which throws HalcExcep only
		src.createMethod("    public " + (p.type == 0 ? "HalcType " : "void ") + prefix + p.Name + "("
				+ params(head) + ") throws " + (p.type == 0 ? "Exception{\n" : "HalcExcep{\n"));
		body(p.commands, head, p.type != 0);
	}

	/**
	 * Starts a fresh scope: new locals and a zeroed tmp, so each method numbers its temporaries
	 * from zero.
	 */
	void startScope(VarConstList vars, Vb5ClassType owner, String result) {
		locals = new Hashtable();
		scopeVars = vars;
		cls = owner;
		tmp = 0;
		funcName = null;
		funcLower = result == null ? "" : result.toLowerCase();
		if (result != null) {
			funcName = javaName(result);
			locals.put(result.toLowerCase(), funcName);
		}
	}

	/** the parameter list, also entered as locals */
	String params(SourceElement head) throws VbsScriptExcep {
		Vector t = VbsLexer.tokens(head.script.toString(), head.LineNum);
		StringBuffer sb = new StringBuffer();
		int i = 0;
		// Skips to the header's '('; a header without one gives an empty list.
		while (i < t.size() && !((VbsLexer.Token) t.elementAt(i)).is("("))
			i++;
		int depth = 0;
		for (i++; i < t.size(); i++) {
			VbsLexer.Token k = (VbsLexer.Token) t.elementAt(i);
			if (k.is("("))
				depth++;
			else if (k.is(")") && depth-- == 0)
				break;
			else if (k.kind == VbsLexer.ID && depth == 0 && !k.is("byval") && !k.is("byref") && !k.is("optional")) {
				// Only names at depth 0 count, with ByVal, ByRef and Optional skipped. Each
				// parameter is a HalcType and is entered as a local under its Java name.
				String jn = javaName(k.text);
				locals.put(k.text.toLowerCase(), jn);
				sb.append(sb.length() > 0 ? ", " : "").append("HalcType ").append(jn);
			}
		}
		return sb.toString();
	}

	void body(Vector commands, SourceElement head, boolean halcOnly) throws VbsScriptExcep {
		src.incHeadSpace();
		// Let and Set bodies run inside try, so any failure leaves them as a HalcExcep.
		if (halcOnly) {
			src.appendMethodCode("try{\n");
			src.incHeadSpace();
		}
		// ByVal parameters get a copy of the caller's value
		Vector t = VbsLexer.tokens(head.script.toString(), head.LineNum);
		for (int i = 0; i < t.size(); i++) {
			VbsLexer.Token k = (VbsLexer.Token) t.elementAt(i);
			if (k.is("byval") && i + 1 < t.size())
				src.appendMethodCode(javaName(((VbsLexer.Token) t.elementAt(i + 1)).text) + " = VbsOpt.copy("
						+ javaName(((VbsLexer.Token) t.elementAt(i + 1)).text) + ");\n");
		}
		// The result variable is declared through appendField, like any other local.
		if (funcName != null)
			src.appendField(funcName);
		// Starts at index 1 to skip the header; the End line stops block() and is never
		// translated.
		block(commands, 1, commands.size());
		if (funcName != null)
			src.appendMethodCode("return " + funcName + ";\n");
		if (halcOnly) {
			src.subHeadSpace();
			// A HalcExcep passes through unchanged, and any other exception is turned into a
			// HalcExcep, as the throws clause requires.
			src.appendMethodCode("}catch(HalcExcep e){throw e;}catch(Exception e){throw new HalcExcep(5, null, null);}\n");
		}
		src.subHeadSpace();
		src.appendMethodCode("}\n");
		// Hands the temporary count to the factory before locals are cleared.
		src.setVarIndex(tmp);
		locals = null;
		funcName = null;
	}

	void innerClass(Vb5ClassType c) throws VbsScriptExcep {
		src.setInnerStart();
		src.appendClassHead("\n    public class " + c.className + " extends VbsClass{\n");
		src.appendClassFields(c);
		// a member given bounds where it is declared is an array from the start
		for (int i = 0; i < c.varNames.getVarList().size(); i++) {
			VarConst m = (VarConst) c.varNames.getVarList().elementAt(i);
			if (m.dims != null) {
				// The bounds text saved by the loader is tokenized again and read by argList, so a
				// member declared as a(3, 4) gets an array from VbsOpt.redim.
				tokens = VbsLexer.tokens(m.dims, line);
				pos = 0;
				src.appendClassHead("    {\n        try{ VbsOpt.redim(" + m.varName + ", false, " + argList(false) + "); }catch(HalcExcep e){}\n    }\n");
			}
		}
		// Looked up before the methods are written. Each one that exists gets a constructor or a
		// destroy() that calls it.
		FuncVar init = c.subContainer.getFuncVar("Class_Initialize");
		FuncVar term = c.subContainer.getFuncVar("Class_Terminate");
		for (Enumeration e = c.subContainer.getNames(); e.hasMoreElements();) {
			method(c.subContainer.getFuncVar((String) e.nextElement()), c);
			// Moves the method just written into the class body.
			src.appendClassMethodCode();
		}
		for (int i = 0; i < c.propertyList.size(); i++) {
			property((PropertyNode) c.propertyList.elementAt(i), c);
			src.appendClassMethodCode();
		}
		if (init != null)
			src.appendClassHead("\n    public " + c.className + "() throws Exception{\n        Class_Initialize();\n    }\n");
		if (term != null)
			src.appendClassHead("\n    public void destroy(){\n        try{ Class_Terminate(); }catch(Exception e){}\n    }\n");
		src.appendClassWrap(c);
		// Returns to page scope for whatever is translated next.
		cls = null;
	}

	// ---------------------------------------------------------------- statements

	Vector stmt(Vector commands, int i) throws VbsScriptExcep {
		SourceElement e = (SourceElement) commands.elementAt(i);
		// Updates line and file first, so the message for any error in this statement names them.
		line = e.LineNum;
		file = e.OriCode;
		return VbsLexer.tokens(e.script.toString(), line);
	}

	/**
	 * translates commands[from..to) and returns the index after the last one used; when that is
	 * before to, tokens hold the statement there (End, Next, Loop, Wend, Else, ElseIf or Case)
	 */
	int block(Vector commands, int from, int to) throws VbsScriptExcep {
		int i = from;
		while (i < to) {
			tokens = stmt(commands, i);
			pos = 0;
			String w = word(0);
			// A closing keyword is not translated here. The caller reads it from tokens, which
			// still hold that statement; for example, an If branch ends at the index of its Else.
			if (w.equals("end") || w.equals("next") || w.equals("loop") || w.equals("wend") || w.equals("else")
					|| w.equals("elseif") || w.equals("case"))
				return i;
			// statement() consumes any block the statement opens and gives the index after it.
			i = statement(commands, i + 1, to);
		}
		return i;
	}

	String word(int i) {
		if (pos + i >= tokens.size())
			return "";
		VbsLexer.Token k = (VbsLexer.Token) tokens.elementAt(pos + i);
		// Literals read as "\0", which matches no keyword.
		return k.kind == VbsLexer.ID || k.kind == VbsLexer.OP ? k.text.toLowerCase() : "\0";
	}

	boolean accept(String w) {
		if (word(0).equals(w)) {
			pos++;
			return true;
		}
		return false;
	}

	void expect(String w, int code) throws VbsScriptExcep {
		if (!accept(w))
			throw new VbsScriptExcep(code, line);
	}

	void endOfStatement() throws VbsScriptExcep {
		if (pos < tokens.size())
			throw new VbsScriptExcep(1, line);
	}

	void emit(String code) {
		src.appendMethodCode(code + "\n", true);
	}

	void open(String code) {
		src.appendMethodCode(code + "\n");
		src.incHeadSpace();
		// flowLink.stmtList mirrors the open Java blocks: open() pushes and close() pops.
		src.flowLink.stmtList.addElement(code);
	}

	void close(String code) {
		src.subHeadSpace();
		src.appendMethodCode(code + "\n");
		src.flowLink.stmtList.removeElementAt(src.flowLink.stmtList.size() - 1);
	}

	/** the next part of an open statement, such as "} else {" */
	void reopen(String code) {
		// Closes one branch and opens the next at the same depth, so the stack keeps its size.
		close(code);
		src.incHeadSpace();
		src.flowLink.stmtList.addElement(code);
	}

	/** one statement, with the lines of its block when it opens one; returns the next index */
	int statement(Vector commands, int next, int to) throws VbsScriptExcep {
		String w = word(0);
		// Public Const and Private Const are handled as Const.
		if ((w.equals("public") || w.equals("private")) && word(1).equals("const")) {
			pos++;
			w = "const";
		}
		// Dim, Public and Private emit code only when they give bounds, because declare() creates
		// the names and emits only for a parenthesized list.
		if (w.equals("dim") || w.equals("public") || w.equals("private")) {
			pos++;
			declare(false);
		} else if (w.equals("redim")) {
			pos++;
			// The preserve flag of ReDim Preserve reaches VbsOpt.redim.
			declare(accept("preserve"));
		} else if (w.equals("const")) {
			pos++;
			do {
				String name = ident();
				expect("=", 0);
				// Each constant is emitted as an assignment to a variable of the current scope.
				emit("VbsOpt.let(" + variable(name, true) + ", " + expr() + ");");
			} while (accept(","));
		} else if (w.equals("if")) {
			pos++;
			String cond = cond();
			expect("then", 0);
			// Tokens after Then make this a single-line If.
			if (pos < tokens.size()) {
				singleIf(cond);
				return next;
			}
			open("if (" + cond + ") {");
			while (true) {
				// Each pass translates one branch. block() stops at ElseIf, Else or End, which is
				// then read here from tokens.
				next = block(commands, next, to);
				if (next >= to)
					throw new VbsScriptExcep(2, line);
				if (accept("elseif")) {
					String c = cond();
					expect("then", 0);
					reopen("} else if (" + c + ") {");
				} else if (accept("else")) {
					reopen("} else {");
				} else if (accept("end") && accept("if")) {
					close("}");
					return next + 1;
				} else
					throw new VbsScriptExcep(2, line);
				// Steps past the ElseIf or Else line itself before the next branch.
				next++;
			}
		} else if (w.equals("for")) {
			pos++;
			if (accept("each")) {
				String v = variable(ident(), true);
				expect("in", 0);
				// The element variable is named from each, so nested For Each loops never share
				// one.
				String e = "_e" + (each++);
				// The label goes before the loop, so Exit For inside a nested Do can break to it.
				src.appendMethodCode(loop("for") + ":\n");
				open("for (HalcType " + e + " : VbsOpt.each(" + expr() + ")) {");
				src.appendMethodCode("VbsOpt.assign(" + v + ", " + e + ");\n");
			} else {
				String v = variable(ident(), true);
				expect("=", 0);
				String start = expr();
				expect("to", 0);
				String end = expr();
				String step = accept("step") ? expr() : "VbsOpt.num(1)";
				// End and Step are evaluated once into temporaries before the loop, so For i = 1
				// To n keeps the first value of n even if the body changes n.
				String te = "_Dim" + (tmp++), ts = "_Dim" + (tmp++);
				emit("VbsOpt.let(" + v + ", " + start + "); VbsOpt.let(" + te + ", " + end + "); VbsOpt.let(" + ts + ", " + step + ");");
				src.appendMethodCode(loop("for") + ":\n");
				// The increment runs after each pass, as the update of the Java for statement.
				open("for (; VbsOpt.forCond(" + v + ", " + te + ", " + ts + "); VbsOpt.let(" + v + ", VbsOpt.add(" + v + ", " + ts + "))) {");
			}
			endOfStatement();
			next = block(commands, next, to);
			// Next must close the block. "Next i" also passes, because the rest of that line is
			// not checked.
			if (next >= to || !accept("next"))
				throw new VbsScriptExcep(3, line);
			close("}");
			// Pops the entry loop() pushed when the label was written.
			loops.pop();
			return next + 1;
		} else if (w.equals("do") || w.equals("while")) {
			pos++;
			// Do with no condition loops until an Exit Do. An Until condition is negated so that
			// every form becomes a while.
			String c = "true";
			if (w.equals("while"))
				c = cond();
			else if (accept("while"))
				c = cond();
			else if (accept("until"))
				c = "!(" + cond() + ")";
			endOfStatement();
			src.appendMethodCode(loop(w) + ":\n");
			open("while (" + c + ") {");
			next = block(commands, next, to);
			if (next >= to)
				throw new VbsScriptExcep(w.equals("do") ? 4 : 5, line);
			if (w.equals("while")) {
				expect("wend", 5);
			} else {
				expect("loop", 4);
				// A condition after Loop becomes a break at the end of each pass, so the body runs
				// at least once when Do itself has no condition.
				if (accept("while"))
					src.appendMethodCode("if (!(" + cond() + ")) break;\n");
				else if (accept("until"))
					src.appendMethodCode("if (" + cond() + ") break;\n");
			}
			close("}");
			loops.pop();
			return next + 1;
		} else if (w.equals("select")) {
			pos++;
			expect("case", 0);
			// The Select value is evaluated once into a temporary that every Case tests.
			String sel = "_Dim" + (tmp++);
			emit("VbsOpt.let(" + sel + ", " + expr() + ");");
			boolean first = true;
			while (true) {
				next = block(commands, next, to);
				if (next >= to)
					throw new VbsScriptExcep(2, line);
				if (accept("case")) {
					String test;
					// Case Else has no test and becomes a plain else branch.
					if (accept("else"))
						test = null;
					else {
						StringBuffer sb = new StringBuffer();
						do {
							// A list such as Case 1, 3 To 5 joins its tests with ||.
							sb.append(sb.length() > 0 ? " || " : "").append("VbsOpt.isTrue(" + caseTest(sel) + ")");
						} while (accept(","));
						test = sb.toString();
					}
					// The first Case opens the if chain. Any statements between Select Case and
					// the first Case are emitted before that if.
					if (first) {
						open(test == null ? "{" : "if (" + test + ") {");
						first = false;
					} else
						reopen(test == null ? "} else {" : "} else if (" + test + ") {");
				} else if (accept("end") && accept("select")) {
					// A Select with no Case opened nothing, so there is nothing to close.
					if (!first)
						close("}");
					return next + 1;
				} else
					throw new VbsScriptExcep(2, line);
				next++;
			}
		} else if (w.equals("with")) {
			pos++;
			// The With object is held in a temporary, and statements and expressions that start
			// with '.' inside the block resolve against the top of withs.
			String v = "_Dim" + (tmp++);
			emit("VbsOpt.assign(" + v + ", " + expr() + ");");
			endOfStatement();
			withs.push(v);
			// No Java block is opened: the nested statements just see the pushed temporary.
			next = block(commands, next, to);
			if (next >= to)
				throw new VbsScriptExcep(2, line);
			if (!accept("end") || !accept("with"))
				throw new VbsScriptExcep(2, line);
			withs.pop();
			return next + 1;
		} else if (w.equals(".w") && !withs.isEmpty()) {
			assignOrCall(false);
		} else if (w.equals("exit")) {
			// Exit For and Exit Do break to the innermost open loop of that kind, found through
			// word(-1), the keyword just accepted; with none open a plain break is written. Exit
			// Function, and Exit Property in a Get, return the result variable. Exit Property in
			// Let or Set has already consumed Property, which the word(-1) test catches.
			pos++;
			// "if (true)" keeps the statements after it, never run, from being unreachable to javac
			if (accept("for") || accept("do"))
				src.appendMethodCode("break" + loopLabel(word(-1)) + ";\n");
			else if ((accept("function") || accept("property")) && funcName != null)
				src.appendMethodCode("if (true) return " + funcName + ";\n");
			else if (accept("sub") || accept("property") || word(-1).equals("property"))
				src.appendMethodCode("if (true) return;\n");
			else
				throw new VbsScriptExcep(11, line);
		} else if (w.equals("erase")) {
			pos++;
			String name = ident();
			// fixed() tells VbsOpt.erase whether the array got its bounds where it was declared.
			emit("VbsOpt.erase(" + variable(name, true) + ", " + fixed(name) + ");");
		} else if (w.equals("on")) {
			pos++;
			expect("error", 0);
			if (accept("resume")) {
				expect("next", 0);
				// On Error only switches a flag in the factory; no code is emitted here.
				src.setIsErrStmt(true);
			} else {
				expect("goto", 0);
				// Any literal satisfies this, because word() reads literals as "\0", as in On
				// Error GoTo 0.
				expect("\0", 0);
				src.setIsErrStmt(false);
			}
		} else if (w.equals("option")) {
			// Option Explicit was already read by the loader, so the line is skipped.
			pos = tokens.size();
		} else if (w.equals("randomize")) {
			pos++;
			// Randomize without an argument passes none.
			emit("Hvsmath.RANDOMIZE(" + (pos < tokens.size() ? expr() : "") + ");");
		} else if (w.equals("class")) {
			// The Class line left in the page by the loader; innerClass() writes the classes.
			pos = tokens.size();
		} else if (w.equals("set")) {
			pos++;
			assignOrCall(true);
		} else if (w.equals("call")) {
			pos++;
			assignOrCall(false);
		} else
			assignOrCall(false);
		// Every branch must consume its whole statement, and leftover tokens are an error.
		endOfStatement();
		return next;
	}

	/** enters a loop of the kind and gives the label of its Java statement */
	private String loop(String kind) {
		// Labels are unique across the page, and the stack entry lets loopLabel find the label by
		// loop kind.
		String lb = "_L" + (labels++);
		loops.push(new String[] {kind, lb});
		return lb;
	}

	/** " label" of the innermost open loop of the kind, or "" when there is none */
	private String loopLabel(String kind) {
		for (int i = loops.size() - 1; i >= 0; i--)
			if (((String[]) loops.elementAt(i))[0].equals(kind))
				return " " + ((String[]) loops.elementAt(i))[1];
		return "";
	}

	void singleIf(String cond) throws VbsScriptExcep {
		open("if (" + cond + ") {");
		// Saves the If line's tokens and restores them after each part has been translated as a
		// separate statement.
		Vector all = tokens;
		int p = pos;
		// the statements of the line, split at ':' by the lexer's rules, then at Else
		while (p < all.size()) {
			int end = p;
			while (end < all.size() && !((VbsLexer.Token) all.elementAt(end)).is("else")
					&& !((VbsLexer.Token) all.elementAt(end)).is(":"))
				end++;
			// Each part between ':' or Else is parsed on its own. statement() gets no lines, so a
			// part that opens a block fails for lack of them.
			tokens = new Vector(all.subList(p, end));
			pos = 0;
			// Empty parts, and parts starting with End such as a trailing ": End If", are skipped.
			if (!tokens.isEmpty() && !word(0).equals("end"))
				statement(new Vector(), 0, 0);
			if (end < all.size() && ((VbsLexer.Token) all.elementAt(end)).is("else"))
				reopen("} else {");
			p = end + 1;
		}
		close("}");
		tokens = all;
		// Marks the whole line consumed, so the caller's endOfStatement passes.
		pos = all.size();
	}

	void declare(boolean redim) throws VbsScriptExcep {
		// Each name becomes a variable of the scope. Bounds emit VbsOpt.redim with redim as its
		// preserve flag, and empty parentheses, as in Dim a(), pass null.
		do {
			String name = ident();
			String v = variable(name, true);
			if (accept("(")) {
				StringBuffer sb = new StringBuffer();
				if (!accept(")")) {
					do
						sb.append(sb.length() > 0 ? ", " : "").append(expr());
					while (accept(","));
					expect(")", 7);
				}
				if (sb.length() > 0)
					emit("VbsOpt.redim(" + v + ", " + redim + ", new HalcType[]{" + sb + "});");
				else
					emit("VbsOpt.redim(" + v + ", false, null);");
			}
		} while (accept(","));
	}

	/** one test of a Case list: a value, Is <comparison> value, or value To value */
	String caseTest(String sel) throws VbsScriptExcep {
		// Case Is > 5 compares sel with the value using the matching VbsOpt method; any other word
		// after Is is an error.
		if (accept("is")) {
			String op = word(0);
			String[] ops = {"=", "<>", "<", ">", "<=", ">="}, names = {"eq", "ne", "lt", "gt", "le", "ge"};
			for (int i = 0; i < ops.length; i++)
				if (ops[i].equals(op)) {
					pos++;
					return "VbsOpt." + names[i] + "(" + sel + ", " + expr() + ")";
				}
			throw new VbsScriptExcep(0, line);
		}
		String e = expr();
		// Case 3 To 5 becomes sel >= 3 and sel <= 5.
		if (accept("to"))
			return "VbsOpt.and(VbsOpt.ge(" + sel + ", " + e + "), VbsOpt.le(" + sel + ", " + expr() + "))";
		return "VbsOpt.eq(" + sel + ", " + e + ")";
	}

	String ident() throws VbsScriptExcep {
		if (pos >= tokens.size() || ((VbsLexer.Token) tokens.elementAt(pos)).kind != VbsLexer.ID)
			throw new VbsScriptExcep(6, line);
		return ((VbsLexer.Token) tokens.elementAt(pos++)).text;
	}

	// ---------------------------------------------------------------- references

	/**
	 * A statement that starts with a name: an assignment (Set when isSet) or a call.
	 */
	void assignOrCall(boolean isSet) throws VbsScriptExcep {
		String[] ref;
		// A statement starting with '.' begins from the innermost With temporary.
		if (word(0).equals(".w") && !withs.isEmpty())
			ref = members(new String[] {(String) withs.peek(), "value", null, null}, true);
		else
			ref = reference(ident(), true);
		// ref: {expression so far, kind, last member, last arguments}
		if (accept("=")) {
			String rhs = expr();
			String op = isSet ? "set" : "let";
			String kind = ref[1];
			// The kind picks the target: a variable holder takes let or set, a class Property its
			// _let or _set method, an object member VbsOpt.put and an index VbsOpt.setIndex. For
			// example, obj.Name = x becomes VbsOpt.put(obj, "Name", x).
			if (kind.equals("var"))
				emit("VbsOpt." + op + "(" + ref[0] + ", " + rhs + ");");
			else if (kind.equals("prop"))
				emit("_" + op + ref[2] + "(" + (bare(ref[3]).isEmpty() ? "" : bare(ref[3]) + ", ") + rhs + ");");
			else if (kind.equals("member"))
				emit("VbsOpt.put(" + ref[0] + ", \"" + ref[2] + "\", " + (ref[3] == null ? "" : ref[3] + ", ") + rhs + ");");
			else if (kind.equals("index"))
				emit("VbsOpt.setIndex(" + ref[0] + ", " + ref[3] + ", " + rhs + ");");
			else
				throw new VbsScriptExcep(0, line);
			return;
		}
		// Set without '=' is an error.
		if (isSet)
			throw new VbsScriptExcep(0, line);
		// a call: arguments without parentheses may follow
		String args = null;
		// Anything left after the reference is an argument list without parentheses, as in
		// Response.Write x, y.
		if (pos < tokens.size())
			args = argList(false);
		String kind = ref[1];
		// A member call takes the loose arguments, else parenthesized ones, else none. A Sub call
		// passes its arguments bare, and an indexed value, a plain value or a lone variable may
		// stand alone only without loose arguments.
		if (kind.equals("member"))
			emit("VbsOpt.call(" + ref[0] + ", \"" + ref[2] + "\", " + (args != null ? args : ref[3] != null ? ref[3] : "new HalcType[0]") + ");");
		else if (kind.equals("sub"))
			emit(ref[2] + "(" + bare(args != null ? args : ref[3]) + ");");
		else if (kind.equals("index") && args == null) {
			// a Sub of another object, or a value, called for its effect
			emit("VbsOpt.call(" + ref[0] + ", null, " + ref[3] + ");");
		} else if (kind.equals("value") && args == null)
			emit(ref[0] + ";");
		else if (kind.equals("var") && args == null)
			emit("VbsOpt.call(" + ref[0] + ", null, new HalcType[0]);");
		else
			throw new VbsScriptExcep(0, line);
	}

	/** "new HalcType[]{a, b}" from "(a, b)" or, without parentheses, "a, b" */
	String argList(boolean parens) throws VbsScriptExcep {
		StringBuffer sb = new StringBuffer();
		// With parens the '(' has already been consumed, so f() gives an empty array.
		if (!(parens && accept(")"))) {
			do {
				// An empty slot, as in f(a, , b), becomes VbsOpt.missing().
				if (word(0).equals(",") || (parens && word(0).equals(")")) || pos >= tokens.size())
					sb.append(sb.length() > 0 ? ", " : "").append("VbsOpt.missing()");
				else
					sb.append(sb.length() > 0 ? ", " : "").append(expr());
			} while (accept(","));
			if (parens)
				expect(")", 7);
		}
		return "new HalcType[]{" + sb + "}";
	}

	/** the arguments of an argList without its array around them; "" for none */
	static String bare(String args) {
		// 15 is the length of "new HalcType[]{", so new HalcType[]{a, b} gives "a, b", and null
		// gives "".
		return args == null ? "" : args.substring(15, args.length() - 1);
	}

	/**
	 * Reads name(args).member(args)... and gives {java, kind, member or sub, args}. Kinds: var
	 * (a variable holder), prop (a Property of this class), member (obj.member), index (x(args)),
	 * sub (a call of a Sub or Function of the page or class), value (anything else).
	 */
	String[] reference(String name, boolean statement) throws VbsScriptExcep {
		String lower = name.toLowerCase();
		String[] r;
		// Arguments are read before the name is resolved, so each case below can either use them
		// or leave them as an index.
		boolean hasArgs = word(0).equals("(");
		int before = pos;
		String args = hasArgs ? (accept("(") ? argList(true) : null) : null;
		if (hasArgs && parenthesizedArgument(statement)) {
			// Rewinds to the '(' so that the parentheses are read as part of the first argument's
			// expression.
			pos = before;
			hasArgs = false;
			args = null;
		}
		FuncVar f = null;
		String local = locals == null ? null : (String) locals.get(lower);
		// inside a Function its name with arguments is a call of itself
		if (local != null && hasArgs && local.equals(funcName) && funcLower.equals(lower))
			local = null;
		VarConst field = cls == null ? null : cls.varNames.find(name);
		PropertyNode prop = property(name);
		if (local != null) {
			r = new String[] {local, "var", null, null};
		} else if (field != null) {
			r = new String[] {field.varName, "var", null, null};
		} else if (cls != null && (f = cls.subContainer.getFuncVar(name)) != null) {
			// A call of a class method: r[0] holds the call itself so it can also be read as a
			// value. Clearing args keeps them from becoming an index below.
			r = new String[] {null, "sub", javaName(f.Name), args == null ? "new HalcType[]{}" : args};
			r[0] = r[2] + "(" + bare(r[3]) + ")";
			args = null;
		} else if (prop != null) {
			// A Property is read through _get, unless it is a statement's target followed by '=',
			// where assignOrCall writes _let or _set.
			if (!statement || !word(0).equals("="))
				r = new String[] {"_get" + prop.Name + "(" + bare(args) + ")", "value", null, null};
			else
				r = new String[] {null, "prop", prop.Name, args};
			args = null;
		} else if (lower.equals("me") && cls != null) {
			r = new String[] {"DataOpt.newHalcType(this)", "value", null, null};
		} else if (table.find(name) != null && (f = pageFuncs.getFuncVar(name)) == null) {
			// A page variable that is not also a page procedure.
			r = new String[] {javaName(table.find(name).varName), "var", null, null};
		} else if ((f = pageFuncs.getFuncVar(name)) != null) {
			r = new String[] {null, "sub", javaName(f.Name), args == null ? "new HalcType[]{}" : args};
			r[0] = r[2] + "(" + bare(r[3]) + ")";
			// A Sub used in an expression is an error, because only a Function gives a value.
			if (!f.IsFunc && !statement)
				throw new VbsScriptExcep(0, line);
			args = null;
		} else if (builtin(name) != null) {
			r = new String[] {"VbsOpt.wrap(" + builtin(name) + ")", "value", null, null};
		} else if (lower.equals("err")) {
			r = new String[] {"Err", "value", null, null};
		} else if (lower.equals("createobject") && args != null) {
			// CreateObject goes to Server.CreateObject; without arguments it falls through to the
			// later checks.
			r = new String[] {"Server.CreateObject(" + bare(args) + ")", "value", null, null};
			args = null;
		} else if (VBFunc.IsVbFunc(name) && !VBFunc.getFuncName(name).trim().equals("")) {
			String a = bare(args);
			// Functions that VBFunc.IsArrayParm marks get the argument array itself rather than a
			// bare list.
			if (VBFunc.IsArrayParm(name))
				a = args == null ? "new HalcType[0]" : args;
			r = new String[] {VBFunc.getFuncName(name) + "(" + a + ")", "value", null, null};
			args = null;
		} else if (table.IsStaticObject(name)) {
			// The page's own static objects are used under their names, while global.asa objects
			// are fetched by their scope.
			r = new String[] {name, "var", null, null};
		} else if (table.getStaticScope(name) != null) {
			r = new String[] {"VbsOpt.staticObject(" + table.getStaticScope(name) + ", \"" + name + "\")", "value", null, null};
		} else if (constant(lower) != null) {
			r = new String[] {constant(lower), "value", null, null};
		} else if (table.getJscriptVar(name) != null) {
			commonVarFunc j = table.getJscriptVar(name);
			// the functions of the page's JScript are methods of the same class
			if (j.type == 0 || j.type == 1) {
				// A function of the other engine is called by name with bare arguments; its other
				// exports are used as variables.
				r = new String[] {j.Name + "(" + bare(args) + ")", "value", null, null};
				args = null;
			} else
				r = new String[] {j.Name, "var", null, null};
		} else {
			// Under Option Explicit a name that matched nothing above is an error.
			if (optionExplicit)
				throw new VbsScriptExcep(10, line);
			// an undeclared name is a new variable of the scope it is used in
			r = new String[] {variable(name, true), "var", null, null};
		}
		// Arguments not used above index the value, so a(2) on a variable gives the kind index.
		if (args != null)
			r = new String[] {r[0], "index", null, args};
		return members(r, statement);
	}

	/** .member(args)... after a reference; in an expression (args) also index what comes before, as in Split(s, ",")(1) */
	String[] members(String[] r, boolean statement) throws VbsScriptExcep {
		// A '.w' right after the With temporary becomes an ordinary '.', so the loop reads it as
		// member access.
		if (word(0).equals(".w") && r[0].equals(withs.isEmpty() ? null : withs.peek()))
			tokens.setElementAt(new VbsLexer.Token(VbsLexer.OP, "."), pos);
		// Outside a statement a '(' after a value indexes it; in a statement it would be argument
		// parentheses.
		while (word(0).equals(".") || !statement && word(0).equals("(")) {
			if (accept("(")) {
				r = new String[] {value(r), "index", null, argList(true)};
				continue;
			}
			pos++;
			String obj = value(r);
			String m = ident();
			String margs = null;
			int at = pos;
			if (accept("(")) {
				margs = argList(true);
				// Rewinds, as reference() does, when the parentheses belong to the first loose
				// argument, as in obj.Write (a) & b.
				if (parenthesizedArgument(statement)) {
					pos = at;
					margs = null;
				}
			}
			r = new String[] {obj, "member", m, margs};
		}
		return r;
	}

	/**
	 * In a call statement such as Response.Write (a) & b, the parentheses belong to the first
	 * argument: more follows them that is neither a member nor an assignment.
	 */
	boolean parenthesizedArgument(boolean statement) {
		return statement && pos < tokens.size() && !word(0).equals(".") && !word(0).equals("=") && !word(0).equals("(");
	}

	/** the value of a reference read in an expression */
	String value(String[] r) {
		// A member with no arguments is read as a property, and with arguments it is called.
		if (r[1].equals("member"))
			return r[3] == null ? "VbsOpt.get(" + r[0] + ", \"" + r[2] + "\")" : "VbsOpt.call(" + r[0] + ", \"" + r[2] + "\", " + r[3] + ")";
		if (r[1].equals("index"))
			return "VbsOpt.index(" + r[0] + ", " + r[3] + ")";
		return r[0];
	}

	PropertyNode property(String name) {
		if (cls == null)
			return null;
		for (int i = 0; i < cls.propertyList.size(); i++) {
			PropertyNode p = (PropertyNode) cls.propertyList.elementAt(i);
			if (p.Name.equalsIgnoreCase(name))
				return p;
		}
		return null;
	}

	String builtin(String name) {
		for (int i = 0; i < BUILTIN.length; i++)
			if (BUILTIN[i].equalsIgnoreCase(name) && (engine.transaction || !BUILTIN[i].equals("ObjectContext")))
				return BUILTIN[i];
		return null;
	}

	static String constant(String lower) {
		// For example, vbTab gives VbsOpt.str("\t") and vbSunday gives VbsOpt.num(1L).
		for (int i = 0; i < CONSTS.length; i++)
			if (CONSTS[i][0].equals(lower))
				return CONSTS[i][1].startsWith("\"") ? "VbsOpt.str(" + CONSTS[i][1] + ")" : "VbsOpt.num(" + CONSTS[i][1] + "L)";
		return null;
	}

	/** the holder of a variable of the current scope, declared when it is new */
	String variable(String name, boolean create) throws VbsScriptExcep {
		String lower = name.toLowerCase();
		// Inside a method the search runs: an existing local, then a class field, then a page
		// variable. When none matches, a new local is added as a field. On the page level every
		// name is a global.
		if (locals != null) {
			String l = (String) locals.get(lower);
			if (l != null)
				return l;
			if (cls != null && cls.varNames.find(name) != null)
				return cls.varNames.find(name).varName;
			// A page name that this scope declares itself becomes a new local instead.
			if (table.find(name) != null && pageFuncs.getFuncVar(name) == null && scopeVars.find(name) == null)
				return javaName(table.find(name).varName);
			String jn = javaName(name);
			locals.put(lower, jn);
			src.appendField(jn);
			return jn;
		}
		return global(name);
	}

	/** whether name is an array given its bounds by the Dim, Public or Private that declares it */
	boolean fixed(String name) {
		// Searches this scope's declarations, then the class, then the page, so a local Dim hides
		// an outer name.
		VarConst v = locals == null ? null : scopeVars.find(name);
		if (v == null && cls != null)
			v = cls.varNames.find(name);
		if (v == null)
			v = pageVars.find(name);
		return v != null && v.dims != null;
	}

	// ---------------------------------------------------------------- expressions

	String cond() throws VbsScriptExcep {
		return "VbsOpt.isTrue(" + expr() + ")";
	}

	String expr() throws VbsScriptExcep {
		return binary(0);
	}

	/**
	 * Precedence from loosest to tightest, one row per level; row 5 is Not, handled apart as a
	 * prefix. OPS gives the VbsOpt method at the same position as each operator.
	 */
	static final String[][] LEVELS = {{"imp"}, {"eqv"}, {"xor"}, {"or"}, {"and"}, {}, {"=", "<>", "<", ">", "<=", ">=", "is"},
			{"&"}, {"+", "-"}, {"mod"}, {"\\"}, {"*", "/"}};
	static final String[][] OPS = {{"imp"}, {"eqv"}, {"xor"}, {"or"}, {"and"}, {}, {"eq", "ne", "lt", "gt", "le", "ge", "is"},
			{"cat"}, {"add", "sub"}, {"mod"}, {"idiv"}, {"mul", "div"}};

	String binary(int level) throws VbsScriptExcep {
		// Not sits between And and the comparisons, so Not a = b is Not (a = b).
		if (level == 5) {
			if (accept("not"))
				return "VbsOpt.not(" + binary(5) + ")";
			return binary(6);
		}
		if (level == LEVELS.length)
			return unary();
		String left = binary(level + 1);
		// Operators at one level associate to the left, so a - b - c gives
		// VbsOpt.sub(VbsOpt.sub(a, b), c).
		while (true) {
			String w = word(0);
			int k = -1;
			for (int i = 0; i < LEVELS[level].length; i++)
				if (LEVELS[level][i].equals(w))
					k = i;
			if (k < 0)
				return left;
			pos++;
			left = "VbsOpt." + OPS[level][k] + "(" + left + ", " + binary(level + 1) + ")";
		}
	}

	String unary() throws VbsScriptExcep {
		// Unary minus binds looser than ^, so -2 ^ 2 gives VbsOpt.neg(VbsOpt.pow(2, 2)).
		if (accept("-"))
			return "VbsOpt.neg(" + unary() + ")";
		if (accept("+"))
			return unary();
		String left = primary();
		// ^ takes only a primary on its right, with an optional sign, and chains to the left: 2 ^
		// 3 ^ 2 is (2 ^ 3) ^ 2.
		while (accept("^")) {
			boolean neg = accept("-");
			if (!neg)
				accept("+");
			String right = primary();
			left = "VbsOpt.pow(" + left + ", " + (neg ? "VbsOpt.neg(" + right + ")" : right) + ")";
		}
		return left;
	}

	String primary() throws VbsScriptExcep {
		if (pos >= tokens.size())
			throw new VbsScriptExcep(8, line);
		VbsLexer.Token k = (VbsLexer.Token) tokens.elementAt(pos++);
		switch (k.kind) {
		case VbsLexer.NUM:
			// Numbers with a point or an exponent become doubles; all others become longs with an
			// L suffix.
			if (k.text.indexOf('.') >= 0 || k.text.indexOf('e') >= 0 || k.text.indexOf('E') >= 0)
				return "VbsOpt.num(" + Double.parseDouble(k.text) + ")";
			return "VbsOpt.num(" + Long.parseLong(k.text) + "L)";
		case VbsLexer.STR:
			return "VbsOpt.str(" + quote(k.text) + ")";
		case VbsLexer.DATE:
			return "Hvsdatetime.CDATE(VbsOpt.str(" + quote(k.text) + "))";
		case VbsLexer.OP:
			if (k.text.equals("(")) {
				String e = expr();
				expect(")", 7);
				return "VbsOpt.copy(" + e + ")";
			}
			if (k.text.equals(".w") && !withs.isEmpty()) {
				// Steps back so that members() sees the '.w' and resolves it against the innermost
				// With.
				pos--;
				return value(members(new String[] {(String) withs.peek(), "value", null, null}, false));
			}
			throw new VbsScriptExcep(8, line);
		default:
			String w = k.text.toLowerCase();
			if (w.equals("true"))
				return "VbsOpt.bool(true)";
			if (w.equals("false"))
				return "VbsOpt.bool(false)";
			if (w.equals("empty"))
				return "VbsOpt.empty()";
			if (w.equals("null"))
				return "VbsOpt.nul()";
			if (w.equals("nothing"))
				return "VbsOpt.nothing()";
			if (w.equals("new")) {
				String c = ident();
				// New on a name that is not a page Class goes through VbsOpt.newObject with
				// Server. A page Class is constructed directly, spelled as it was declared.
				if (!table.IsClass(c))
					return "VbsOpt.newObject(Server, \"" + c + "\")";
				for (int i = 0; i < engine.classList.size(); i++) {
					Vb5ClassType t = (Vb5ClassType) engine.classList.elementAt(i);
					if (t.className.equalsIgnoreCase(c))
						c = t.className;
				}
				return "DataOpt.newHalcType(new " + c + "())";
			}
			// Any other name is resolved as a reference read in an expression.
			return value(reference(k.text, false));
		}
	}

	public static String quote(String s) {
		StringBuffer b = new StringBuffer("\"");
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '"' || c == '\\')
				b.append('\\').append(c);
			else if (c == '\n')
				b.append("\\n");
			else if (c == '\r')
				b.append("\\r");
			else if (c < 32 || c > 126)
				b.append(String.format("\\u%04x", (int) c));
			else
				b.append(c);
		}
		return b.append('"').toString();
	}
}

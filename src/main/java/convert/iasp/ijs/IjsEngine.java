package convert.iasp.ijs;

import convert.iasp.vbs.FlowLink;
import convert.iasp.vbs.SourceElement;
import convert.iasp.vbs.SourceFactory;
import convert.pub.ScriptEngine;
import convert.pub.Source;
import convert.pub.commonVarFunc;
import convert.pub.objHash;

import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletResponse;

/**
 * The JScript translator: the page's JScript becomes Java through the same SourceFactory as
 * VBScript. Top-level statements go into service(), functions become methods of the page class,
 * and values are HalcTypes handled by runtime.js.object.JsOpt.
 */
public class IjsEngine implements ScriptEngine {
	public IjsSymTable ijsSymTable = new IjsSymTable();
	HttpServletResponse Response;
	String className;
	boolean IsGlobal;
	boolean existVbs;
	public boolean transaction; // <%@ TRANSACTION %>: ObjectContext is the page's object, on other pages a plain name
	Vector commands = new Vector();
	Vector blocks = new Vector();
	Vector extendVars;
	Vector pageObjects = new Vector(); // the names of the page's object tags
	Hashtable scopeObjects = new Hashtable(); // object tags of global.asa -> Session or Application

	/** the tokens of the page; kind: I name, N number, S string, R regular expression, O operator; starts: where in script */
	Vector kinds, texts, newline, lines, starts;
	StringBuffer script;
	String file;
	int pos, line, at;

	SourceFactory src;
	Hashtable locals; // Java name by JScript name inside a function
	Hashtable functions = ijsSymTable.functions; // name -> Integer parameter count
	int switches;
	// null in a loop, "" outside loops; in a switch: its flag that a continue sets, to continue the loop after the switch
	String cont = "";
	int tries; // the try and catch blocks the statement is in: a return there keeps its value from a finally
	Vector globals = new Vector();
	Vector assigned = new Vector(); // the names the page declares or sets anywhere: reading any other is an error
	Vector declarations = new Vector(); // the token positions of the names of the page's functions
	Vector closures = new Vector(); // {position, enclosing locals, their Java names} of the functions in expressions

	static {
		String[] objects = {"Math", "Date", "String", "Number", "Array", "Object", "Boolean", "RegExp", "Function",
				"Error", "Enumerator", "ActiveXObject"};
		for (int i = 0; i < objects.length; i++)
			IjsSymTable.JsObjects.addElement(new commonVarFunc(objects[i]));
	}

	/** the global functions of the interpreter's global object */
	static final String FUNCTIONS = "parseInt|parseFloat|isNaN|isFinite|escape|unescape";

	static final String[] BUILTIN = {"Response", "Request", "Server", "Session", "Application", "ObjectContext"};

	public IjsEngine(HttpServletResponse response, String className, boolean IsGlobal) {
		Response = response;
		this.className = className;
		this.IsGlobal = IsGlobal;
	}

	public void setExistVbs(boolean b) {
		existVbs = b;
	}

	public void addScriptCommand(StringBuffer script, int LineNum, String OriCode) {
		commands.addElement(new SourceElement(script, LineNum, OriCode));
	}

	public void addScriptBlock(StringBuffer script, int LineNum, String OriCode) {
		blocks.addElement(new SourceElement(script, LineNum, OriCode));
	}

	public void EmptyVar() {
		commands = blocks = null;
		kinds = texts = newline = lines = starts = null;
		script = null;
		src = null;
	}

	void report(String msg) {
		try {
			Response.getOutputStream().println("Halcyon JScript Compilation Error<br>" + msg + "<br>" + file + ", line " + line);
		} catch (Exception e) {
			System.out.println(msg);
		}
	}

	/** reads the script into tokens and finds its functions and global variables */
	public boolean LoadScripts() {
		Vector all = new Vector(commands);
		all.addAll(blocks);
		if (all.isEmpty() && !IsGlobal)
			return false;
		kinds = new Vector();
		texts = new Vector();
		newline = new Vector();
		lines = new Vector();
		starts = new Vector();
		script = new StringBuffer();
		try {
			for (int i = 0; i < all.size(); i++) {
				SourceElement e = (SourceElement) all.elementAt(i);
				file = e.OriCode;
				tokenize(e.script.toString(), e.LineNum);
				add('O', ";", true, e.LineNum);
			}
			int depth = 0;
			for (int i = 0; i < texts.size(); i++) {
				String t = text(i);
				if (t.equals("{"))
					depth++;
				else if (t.equals("}"))
					depth--;
				else if (kind(i) == 'I' && t.equals("function")) {
					// the functions inside a function belong to it
					if (kind(i + 1) == 'I') {
						int n = 0;
						for (int k = i + 3; !text(k).equals(")"); k++)
							if (k >= texts.size())
								throw new IllegalStateException("Expected ')'");
							else if (kind(k) == 'I')
								n++;
						functions.put(text(i + 1), Integer.valueOf(n));
						declarations.addElement(Integer.valueOf(i + 1));
					}
					pos = i;
					skipFunction();
					i = pos - 1;
				} else if (depth == 0 && t.equals("var") && kind(i) == 'I')
					for (Object v : declared(i, texts.size()))
						global((String) v);
			}
			for (int i = 0; i < texts.size(); i++)
				if (kind(i) == 'I' && text(i).equals("var"))
					assigned.addAll(declared(i, texts.size()));
				else if (kind(i) == 'I' && !text(i - 1).equals(".") && (text(i + 1).matches("[-+*/%&|^]?=|<<=|>>>?=|\\+\\+|--|in")
						|| text(i - 1).matches("\\+\\+|--") || text(i - 2).equals("catch")))
					assigned.addElement(text(i));
		} catch (RuntimeException e) {
			report(e instanceof IllegalStateException && e.getMessage() != null ? e.getMessage() : "Syntax error");
			return false;
		}
		return true;
	}

	void add(char kind, String text, boolean nl, int line) {
		kinds.addElement(Character.valueOf(kind));
		texts.addElement(text);
		newline.addElement(Boolean.valueOf(nl));
		lines.addElement(Integer.valueOf(line));
		starts.addElement(Integer.valueOf(at));
	}

	void tokenize(String s, int line) {
		boolean nl = true;
		int n = s.length(), base = script.length();
		script.append(s);
		for (int i = 0; i < n;) {
			at = base + i;
			this.line = line;
			char c = s.charAt(i);
			if (c == '\n') {
				nl = true;
				line++;
				i++;
			} else if (Character.isWhitespace(c)) {
				i++;
			} else if (s.startsWith("//", i)) {
				while (i < n && s.charAt(i) != '\n')
					i++;
			} else if (s.startsWith("/*", i)) {
				int e = s.indexOf("*/", i + 2);
				for (int k = i; k < (e < 0 ? n : e); k++)
					if (s.charAt(k) == '\n')
						line++;
				i = e < 0 ? n : e + 2;
			} else if (Character.isJavaIdentifierStart(c)) {
				int j = i;
				while (j < n && Character.isJavaIdentifierPart(s.charAt(j)))
					j++;
				add('I', s.substring(i, j), nl, line);
				nl = false;
				i = j;
			} else if (Character.isDigit(c) || c == '.' && i + 1 < n && Character.isDigit(s.charAt(i + 1))) {
				int j = i;
				while (j < n && (Character.isLetterOrDigit(s.charAt(j)) || s.charAt(j) == '.'
						|| "+-".indexOf(s.charAt(j)) >= 0 && "eE".indexOf(s.charAt(j - 1)) >= 0 && !s.startsWith("0x", i) && !s.startsWith("0X", i)))
					j++;
				add('N', s.substring(i, j), nl, line);
				nl = false;
				i = j;
			} else if (c == '"' || c == '\'') {
				StringBuffer b = new StringBuffer();
				int j = i + 1;
				for (; j < n && s.charAt(j) != c; j++) {
					char d = s.charAt(j);
					if (d == '\n')
						throw new IllegalStateException("Unterminated string constant");
					if (d == '\\' && j + 1 < n) {
						d = s.charAt(++j);
						int w = d == 'x' ? 2 : d == 'u' ? 4 : 0;
						if (w > 0 && j + w < n && s.substring(j + 1, j + 1 + w).matches("[0-9a-fA-F]+")) {
							d = (char) Integer.parseInt(s.substring(j + 1, j + 1 + w), 16);
							j += w;
						} else
							d = d == 'n' ? '\n' : d == 't' ? '\t' : d == 'r' ? '\r' : d == 'b' ? '\b' : d == 'f' ? '\f' : d;
					}
					b.append(d);
				}
				if (j >= n)
					throw new IllegalStateException("Unterminated string constant");
				add('S', b.toString(), nl, line);
				nl = false;
				i = j + 1;
			} else if (c == '/' && !afterValue()) {
				// a regular expression /source/flags, kept whole
				int j = i + 1;
				for (boolean cls = false; j < n && s.charAt(j) != '\n' && (cls || s.charAt(j) != '/'); j++)
					if (s.charAt(j) == '\\')
						j++;
					else if (s.charAt(j) == '[' || s.charAt(j) == ']')
						cls = s.charAt(j) == '[';
				if (j >= n || s.charAt(j) != '/')
					throw new IllegalStateException("Unterminated regular expression");
				for (j++; j < n && Character.isLetter(s.charAt(j)); j++)
					;
				add('R', s.substring(i, j), nl, line);
				nl = false;
				i = j;
			} else {
				String[] ops = {">>>=", ">>>", "<<=", ">>=", "<<", ">>", "&=", "|=", "^=", "===", "!==", "==", "!=", "<=", ">=", "&&", "||", "++", "--", "+=", "-=", "*=", "/=", "%="};
				String op = String.valueOf(c);
				for (int k = 0; k < ops.length; k++)
					if (s.startsWith(ops[k], i)) {
						op = ops[k];
						break;
					}
				add('O', op, nl, line);
				nl = false;
				i += op.length();
			}
		}
	}

	/** the last token ends a value, so that a / after it divides */
	boolean afterValue() {
		int k = texts.size() - 1;
		if (k < 0)
			return false;
		String t = text(k);
		return "NSR".indexOf(kind(k)) >= 0 || t.equals(")") || t.equals("]")
				|| kind(k) == 'I' && !t.matches("return|typeof|case|in|new|delete|void|throw|else|do|instanceof");
	}

	char kind(int i) {
		return i < kinds.size() ? ((Character) kinds.elementAt(i)).charValue() : 'E';
	}

	String text(int i) {
		return i >= 0 && i < texts.size() ? (String) texts.elementAt(i) : "";
	}

	String peek() {
		return kind(pos) == 'S' || kind(pos) == 'R' ? "\0" : text(pos);
	}

	boolean accept(String t) {
		if (peek().equals(t)) {
			pos++;
			return true;
		}
		return false;
	}

	void expect(String t) {
		if (!accept(t))
			throw new IllegalStateException("Expected '" + t + "'");
	}

	String global(String name) {
		if (vbs(name) != null)
			return vbs(name);
		if (!globals.contains(name))
			globals.addElement(name);
		return name;
	}

	/** the names the var at token i declares; its initial values, with what they hold in brackets, end before token end */
	Vector declared(int i, int end) {
		Vector names = new Vector();
		for (int k = i + 1; kind(k) == 'I'; k += 2) {
			names.addElement(text(k));
			for (int depth = 0; k + 1 < end; k++) {
				String t = kind(k + 1) == 'O' ? text(k + 1) : "";
				if (depth == 0 && (t.matches("[,;)\\]}]") || (Boolean) newline.elementAt(k + 1)))
					break;
				depth += t.matches("[(\\[{]") ? 1 : t.matches("[)\\]}]") ? -1 : 0;
			}
			if (kind(k + 1) != 'O' || !text(k + 1).equals(","))
				break;
		}
		return names;
	}

	public Vector getExportVariables() {
		Vector v = new Vector();
		for (int i = 0; i < globals.size(); i++)
			v.addElement(new commonVarFunc((String) globals.elementAt(i)));
		for (java.util.Enumeration e = functions.keys(); e.hasMoreElements();) {
			String f = (String) e.nextElement();
			v.addElement(new commonVarFunc(1, f, ((Integer) functions.get(f)).intValue()));
		}
		return v;
	}

	public void addExtendVariables(objHash obj) {
		if (obj.type == 3)
			extendVars = obj.objNames;
		else if (obj.type == 2)
			pageObjects.addAll(obj.objNames);
		else if (obj.type == 0 || obj.type == 1)
			for (int i = 0; i < obj.objNames.size(); i++)
				scopeObjects.put(obj.objNames.elementAt(i), obj.type == 0 ? "Application" : "Session");
	}

	/** the page's VBScript variable of that name in any case, which VBScript declares, else null */
	String vbs(String name) {
		return extend(name) != null && extend(name).type >= 2 ? extend(name).Name : null;
	}

	commonVarFunc extend(String name) {
		for (int i = 0; extendVars != null && i < extendVars.size(); i++) {
			Object o = extendVars.elementAt(i);
			if (o instanceof commonVarFunc && ((commonVarFunc) o).Name.equalsIgnoreCase(name))
				return (commonVarFunc) o;
		}
		return null;
	}

	public Source convertScripts() {
		src = new SourceFactory() {
			public void appendImports(PrintWriter pw) {
				super.appendImports(pw);
				pw.print("import runtime.js.object.*;\n");
			}

			// beside VBScript, whose source declares them, the page's Err and __Randomize are left out
			public void appendFields(PrintWriter pw) {
				java.io.StringWriter w = new java.io.StringWriter();
				super.appendFields(new PrintWriter(w, true));
				String f = w.toString();
				if (existVbs)
					f = f.replace("    HalcType __Randomize = DataOpt.newHalcType();\n", "")
							.replace("    HalcType Err = DataOpt.newHalcType(new VBErr());\n", "");
				pw.print(f);
			}
		};
		src.setflowLink(new FlowLink());
		pos = 0;
		try {
			// a return outside functions leaves the page's JScript here, after the finally blocks it is in
			open("_page: {");
			while (pos < texts.size())
				statement();
			close("}");
			// functions, then those in expressions, which may add more
			for (int i = 0; i < declarations.size(); i++) {
				pos = ((Integer) declarations.elementAt(i)).intValue();
				function(text(pos++), new Hashtable(), null);
			}
			for (int i = 0; i < closures.size(); i++) {
				Object[] c = (Object[]) closures.elementAt(i);
				pos = ((Integer) c[0]).intValue();
				function("_f" + i, (Hashtable) c[1], (String) c[2]);
			}
			src.exitCurrentMethod();
			for (int i = 0; i < globals.size(); i++)
				if (vbs((String) globals.elementAt(i)) == null)
					src.appendField((String) globals.elementAt(i));
			if (IsGlobal) {
				String[] events = {"Application_OnStart", "Application_OnEnd", "Session_OnStart", "Session_OnEnd"};
				for (int i = 0; i < events.length; i++)
					if (!functions.containsKey(events[i])) {
						src.createMethod("    public void " + events[i] + "(){\n");
						src.appendMethodCode("}\n");
					}
				src.exitCurrentMethod();
			}
		} catch (RuntimeException e) {
			line = ((Integer) lines.elementAt(Math.min(pos, lines.size() - 1))).intValue();
			report(e.getMessage() == null ? "Syntax error" : e.getMessage());
			return null;
		}
		return src;
	}

	void skipFunction() {
		while (!text(pos).equals("{"))
			if (pos++ >= texts.size())
				throw new IllegalStateException("Expected '{'");
		skipBraces();
	}

	/** the source text of the function whose keyword is token p, as a Java string */
	String source(int p) {
		int save = pos;
		pos = p;
		skipFunction();
		String s = script.substring(((Integer) starts.elementAt(p)).intValue(), ((Integer) starts.elementAt(pos - 1)).intValue() + 1);
		pos = save;
		return convert.iasp.vbs.VbsParser.quote(s);
	}

	void skipBraces() {
		int depth = 0;
		do {
			if (pos >= texts.size())
				throw new IllegalStateException("Expected '}'");
			if (text(pos).equals("{"))
				depth++;
			else if (text(pos).equals("}"))
				depth--;
			pos++;
		} while (depth > 0);
	}

	/**
	 * a function from its parameter list: the method name(_this, _args, the variables of the
	 * function it is in, named captured); a page's function (captured null) is also name(params)
	 */
	void function(String name, Hashtable outer, String captured) {
		boolean event = IsGlobal && name.matches("(Application|Session)_On(Start|End)");
		locals = new Hashtable(outer);
		StringBuffer params = new StringBuffer(), names = new StringBuffer(), code = new StringBuffer();
		expect("(");
		for (int n = 0; !accept(")"); pos++)
			if (kind(pos) == 'I') {
				params.append(n > 0 ? ", " : "").append("HalcType ").append(text(pos));
				names.append(n > 0 ? ", " : "").append(text(pos));
				code.append("HalcType " + local(text(pos), outer, name) + " = _args.length > " + n + " ? JsOpt.copy(_args[" + n++ + "]) : VbsOpt.empty();\n");
			}
		if (captured == null) {
			src.createMethod("    public " + (event ? "void " : "HalcType ") + name + "(" + params + ") throws Exception{\n");
			src.appendMethodCode("    " + (event ? "" : "return ") + name + "(VbsOpt.nothing(), new HalcType[]{" + names + "});\n");
			src.appendMethodCode("}\n");
		}
		src.createMethod("    public HalcType " + name + "(HalcType _this, HalcType[] _args" + (captured == null ? "" : captured.replace(", ", ", HalcType "))
				+ ") throws Exception{\n");
		src.incHeadSpace();
		if (code.length() > 0)
			src.appendMethodCode(code.toString());
		int start = pos;
		// var declarations anywhere in the body are locals, and so are the functions it declares, the
		// variables of its catch blocks and arguments, an array of the values it was called with
		skipBraces();
		int end = pos;
		Vector inner = new Vector();
		for (int i = start; i < end; i++)
			if (text(i).equals("var") && kind(i) == 'I') {
				for (Object v : declared(i, end))
					if (local((String) v, outer, name) != null)
						src.appendField((String) locals.get(v));
			} else if (text(i).equals("catch") && kind(i) == 'I' && local(text(i + 2), outer, name) != null)
				src.appendField((String) locals.get(text(i + 2)));
			else if (text(i).equals("arguments") && kind(i) == 'I' && local(text(i), outer, name) != null)
				src.appendMethodCode("HalcType " + locals.get(text(i)) + " = JsOpt.array(_args);\n");
			else if (text(i).equals("function") && kind(i) == 'I') {
				if (kind(i + 1) == 'I') {
					if (local(text(i + 1), outer, name) != null)
						src.appendField((String) locals.get(text(i + 1)));
					inner.addElement(Integer.valueOf(i));
				}
				pos = i;
				skipFunction();
				i = pos - 1;
			}
		for (int i = 0; i < inner.size(); i++) {
			pos = ((Integer) inner.elementAt(i)).intValue();
			src.appendMethodCode("JsOpt.let(" + locals.get(text(pos + 1)) + ", " + primary() + ");\n");
		}
		pos = start;
		block();
		src.appendMethodCode("return VbsOpt.empty();\n");
		src.subHeadSpace();
		src.appendMethodCode("}\n");
		locals = null;
	}

	/**
	 * makes v a variable of function fn, its Java name apart from those of the function it is in;
	 * null when it is one already
	 */
	String local(String v, Hashtable outer, String fn) {
		if (locals.containsKey(v) && !locals.get(v).equals(outer.get(v)))
			return null;
		locals.put(v, outer.containsValue(v) ? v + fn : v);
		return (String) locals.get(v);
	}

	void block() {
		expect("{");
		while (!accept("}")) {
			if (pos >= texts.size())
				throw new IllegalStateException("Expected '}'");
			statement();
		}
	}

	void endStatement() {
		if (accept(";") || peek().equals("}") || pos >= texts.size() || ((Boolean) newline.elementAt(pos)).booleanValue())
			return;
		throw new IllegalStateException("Expected ';'");
	}

	void emit(String s) {
		src.appendMethodCode(s + "\n", true);
	}

	void open(String s) {
		src.appendMethodCode(s + "\n");
		src.incHeadSpace();
	}

	void close(String s) {
		src.subHeadSpace();
		src.appendMethodCode(s + "\n");
	}

	/** one statement, or a block in braces, inside Java braces */
	void body() {
		if (peek().equals("{"))
			block();
		else
			statement();
	}

	/** a loop's body, where a continue is the loop's */
	void loopBody() {
		String c = cont;
		cont = null;
		body();
		cont = c;
	}

	/** a continue: of the loop, or from a switch in it, which then continues the loop */
	String cont() {
		return cont == null ? "continue;\n" : "{ " + cont + " = true; break; }\n";
	}

	void statement() {
		if (peek().equals("function") && kind(pos + 1) == 'I') {
			skipFunction(); // made where its function starts
			return;
		}
		line = ((Integer) lines.elementAt(pos)).intValue();
		String w = peek();
		if (accept(";")) {
		} else if (w.equals("{")) {
			open("{");
			block();
			close("}");
		} else if (accept("var")) {
			vars();
			endStatement();
		} else if (accept("if")) {
			expect("(");
			String c = expr();
			expect(")");
			open("if (JsOpt.isTrue(" + c + ")) {");
			body();
			if (accept("else")) {
				close("} else {");
				src.incHeadSpace();
				body();
			}
			close("}");
		} else if (accept("while")) {
			expect("(");
			String c = expr();
			expect(")");
			open("while (JsOpt.isTrue(" + c + ")) {");
			loopBody();
			close("}");
		} else if (accept("do")) {
			open("do {");
			loopBody();
			expect("while");
			expect("(");
			String c = expr();
			expect(")");
			close("} while (JsOpt.isTrue(" + c + "));");
			endStatement();
		} else if (accept("for")) {
			expect("(");
			int k = peek().equals("var") ? pos + 1 : pos;
			if (kind(k) == 'I' && kind(k + 1) == 'I' && text(k + 1).equals("in")) {
				// for (var k in o): the loop's variable takes each of JsOpt.keys
				String v = variable(text(k)), key = "_k" + (switches++);
				pos = k + 2;
				String o = expr();
				expect(")");
				open("for (HalcType " + key + " : JsOpt.keys(" + o + ")) {");
				emit("JsOpt.let(" + v + ", " + key + ");");
			} else {
				noIn = true;
				if (accept("var"))
					vars();
				else if (!peek().equals(";"))
					expressions();
				noIn = false;
				expect(";");
				String c = peek().equals(";") ? "VbsOpt.bool(true)" : expr();
				expect(";");
				String u = peek().equals(")") ? "" : assign();
				while (accept(","))
					u += ", " + assign();
				expect(")");
				open("for (; JsOpt.isTrue(" + c + "); " + u + ") {");
			}
			loopBody();
			close("}");
		} else if (accept("switch")) {
			expect("(");
			String v = "_s" + (switches++);
			src.appendMethodCode("HalcType " + v + " = JsOpt.copy(" + expr() + ");\n");
			expect(")");
			expect("{");
			// the cases fall through as in JScript: a flag stays set from the first that matches;
			// where none does, a second pass (flag d) starts at the default
			String hit = v + "hit", d = v + "d", outer = cont;
			boolean deflt = false;
			cont = v + "c";
			src.appendMethodCode("boolean " + hit + " = false, " + d + " = false, " + cont + " = false;\n");
			open("do {");
			while (!accept("}")) {
				if (accept("case")) {
					String c = expr();
					expect(":");
					src.appendMethodCode(hit + " = " + hit + " || !" + d + " && JsOpt.isTrue(JsOpt.seq(" + v + ", " + c + "));\n");
				} else if (accept("default")) {
					expect(":");
					deflt = true;
					src.appendMethodCode(hit + " = " + hit + " || " + d + ";\n");
				} else {
					open("if (" + hit + ") {");
					while (!peek().equals("case") && !peek().equals("default") && !peek().equals("}"))
						statement();
					close("}");
				}
			}
			if (deflt)
				src.appendMethodCode("if (!" + hit + ") { " + d + " = true; continue; }\n");
			close("} while (!" + hit + " && " + d + ");");
			cont = outer;
			if (!"".equals(cont))
				src.appendMethodCode("if (" + v + "c) " + cont());
		} else if (accept("try")) {
			open("try {");
			tries++;
			block();
			int n = switches++;
			if (!peek().equals("finally")) {
				expect("catch");
				expect("(");
				String v = variable(text(pos++));
				expect(")");
				close("} catch (Exception _x" + n + ") {");
				src.incHeadSpace();
				src.appendMethodCode("HalcExcep _h" + n + " = _x" + n + " instanceof HalcExcep ? (HalcExcep) _x" + n + " : new HalcExcep(5, null, null);\n");
				src.appendMethodCode("VbsOpt.assign(" + v + ", _h" + n + ".getErrorObj());\n");
				block();
			}
			tries--;
			if (accept("finally")) {
				close("} finally {");
				src.incHeadSpace();
				block();
			}
			close("}");
		} else if (accept("throw")) {
			// "if (true)" keeps the statements after a jump, never run, from being unreachable to javac
			src.appendMethodCode("if (true) throw new HalcExcep(5001, " + expr() + ");\n");
			endStatement();
		} else if (accept("break")) {
			src.appendMethodCode("if (true) break;\n");
			endStatement();
		} else if (accept("continue")) {
			src.appendMethodCode("if (true) " + cont());
			endStatement();
		} else if (accept("return")) {
			String v = peek().equals(";") || peek().equals("}") || ((Boolean) newline.elementAt(pos)).booleanValue()
					? "VbsOpt.empty()" : expr();
			src.appendMethodCode("if (true) " + (locals == null ? "break _page;\n" : "return " + (tries > 0 ? "JsOpt.copy(" + v + ")" : v) + ";\n"));
			endStatement();
		} else {
			expressions();
			endStatement();
		}
	}

	/** the variables of a var and their initial values */
	void vars() {
		do {
			String v = variable(text(pos++));
			if (accept("="))
				emit("JsOpt.let(" + v + ", " + assign() + ");");
		} while (accept(","));
	}

	/** expressions, separated by commas, as statements; one in parentheses, as a ? b : c, no statement in Java, is copied */
	void expressions() {
		do {
			String e = assign();
			if (!e.matches("[A-Za-z_$][A-Za-z0-9_$]*"))
				emit((e.startsWith("(") ? "VbsOpt.copy(" + e + ")" : e) + ";");
		} while (accept(","));
	}

	/** a variable of the function, else the page's: one a function sets undeclared is the page's too */
	String variable(String name) {
		if (locals != null && locals.containsKey(name))
			return (String) locals.get(name);
		return global(name);
	}

	// ------------------------------------------------------------------ expressions

	/** an expression; with commas each part is evaluated and the last is the value */
	String expr() {
		String e = assign();
		int n = 0;
		for (; accept(","); n++)
			e += ", " + assign();
		return n == 0 ? e : "(new HalcType[]{" + e + "})[" + n + "]";
	}

	/** an assignment: the target is a variable, a member or an element */
	String assign() {
		int start = pos;
		String left = conditional();
		String op = peek();
		if (op.matches("[-+*/%&|^]?=|<<=|>>>?=")) {
			pos++;
			String right = assign();
			int save = pos;
			pos = start;
			String[] target = target();
			pos = save;
			// a compound one is its operator's method; a member or an element is read once, after the value
			String m = null;
			for (int l = 0; l < LEVELS.length; l++)
				for (int i = 0; i < LEVELS[l].length; i++)
					if ((LEVELS[l][i] + "=").equals(op))
						m = OPS[l][i];
			if (m != null && (target[1] == null || target.length == 4))
				right = "JsOpt." + m + "(" + left + ", " + right + ")";
			else if (m != null)
				return "JsOpt.update(" + target[0] + ", " + (target[2] != null ? target[2] : "\"" + target[1] + "\"") + ", JsOpt::" + m + ", " + right + ")";
			if (target[1] == null)
				return "JsOpt.let(" + target[0] + ", " + right + ")";
			if (target.length == 4)
				return target[1].isEmpty() ? "JsOpt.setIndex(" + target[0] + ", " + target[3] + ", " + right + ")"
						: "JsOpt.put(" + target[0] + ", \"" + target[1] + "\", " + target[3] + ", " + right + ")";
			if (target[2] != null)
				return "JsOpt.setIndex(" + target[0] + ", " + target[2] + ", " + right + ")";
			return "JsOpt.put(" + target[0] + ", \"" + target[1] + "\", " + right + ")";
		}
		return left;
	}

	/**
	 * re-reads an assignment target: {variable}, {object, member}, {object, "", index} or, for
	 * obj(args) = v and obj.member(args) = v, {object, "" or member, null, args}
	 */
	String[] target() {
		String name = text(pos++);
		if (!chain())
			return new String[] {variable(name), null, null};
		String cur = name(name);
		boolean first = true;
		while (true) {
			if (accept(".")) {
				String m = text(pos++);
				if (!chain())
					return new String[] {cur, m, null};
				String a = accept("(") ? args() : null;
				if (a != null && !chain())
					return new String[] {cur, m, null, a};
				cur = a != null ? "JsOpt.call(" + cur + ", \"" + m + "\", " + a + ")" : "JsOpt.get(" + cur + ", \"" + m + "\")";
			} else if (accept("[")) {
				String i = expr();
				expect("]");
				if (!chain())
					return new String[] {cur, "", i};
				cur = "JsOpt.index(" + cur + ", " + i + ")";
			} else {
				pos++;
				String a = args();
				if (!chain())
					return new String[] {cur, "", null, a};
				cur = first ? reference(name, a) : "JsOpt.call(" + cur + ", null, " + a + ")";
			}
			first = false;
		}
	}

	boolean chain() {
		return peek().equals(".") || peek().equals("[") || peek().equals("(");
	}

	String conditional() {
		String c = binary(0);
		if (accept("?")) {
			String a = assign();
			expect(":");
			String b = assign();
			return "(JsOpt.isTrue(" + c + ") ? " + a + " : " + b + ")";
		}
		return c;
	}

	static final String[][] LEVELS = {{"||"}, {"&&"}, {"|"}, {"^"}, {"&"}, {"==", "!=", "===", "!=="},
			{"<", ">", "<=", ">=", "in", "instanceof"}, {"<<", ">>", ">>>"}, {"+", "-"}, {"*", "/", "%"}};
	static final String[][] OPS = {{"or"}, {"and"}, {"bitOr"}, {"bitXor"}, {"bitAnd"}, {"eq", "ne", "seq", "sne"},
			{"lt", "gt", "le", "ge", "in", "instanceOf"}, {"shl", "shr", "ushr"}, {"add", "sub"}, {"mul", "div", "mod"}};
	boolean noIn; // in the first part of for (;;), where in is no operator

	String binary(int level) {
		if (level == LEVELS.length)
			return unary();
		String left = binary(level + 1);
		while (true) {
			int k = -1;
			for (int i = 0; i < LEVELS[level].length; i++)
				if ((kind(pos) == 'O' || kind(pos) == 'I' && !noIn) && LEVELS[level][i].equals(text(pos)))
					k = i;
			if (k < 0)
				return left;
			pos++;
			String right = binary(level + 1);
			if (level <= 1)
				left = "JsOpt." + OPS[level][k] + "(" + left + ", () -> " + right + ")";
			else
				left = "JsOpt." + OPS[level][k] + "(" + left + ", " + right + ")";
		}
	}

	String unary() {
		if (accept("!"))
			return "JsOpt.not(" + unary() + ")";
		if (accept("-"))
			return "JsOpt.neg(" + unary() + ")";
		if (accept("+"))
			return "JsOpt.plus(" + unary() + ")";
		if (accept("~"))
			return "JsOpt.bitNot(" + unary() + ")";
		if (accept("void")) // the value read, then undefined
			return "(new HalcType[]{" + unary() + ", VbsOpt.empty()})[1]";
		if (accept("delete")) {
			// delete o.m or o[k]: the member's read becomes its removal
			String e = unary();
			if (!e.startsWith("JsOpt.get(") && !e.startsWith("JsOpt.index("))
				throw new IllegalStateException("Illegal assignment");
			return "JsOpt.remove(" + e.substring(e.indexOf('(') + 1);
		}
		if (accept("typeof")) {
			// a function of the page, as typeof f or typeof(f), is known here
			int k = peek().equals("(") ? pos + 1 : pos, end = k + (k - pos) + 1;
			if (kind(k) == 'I' && functions.containsKey(text(k)) && (locals == null || !locals.containsKey(text(k)))
					&& (k == pos || text(k + 1).equals(")")) && !text(end).matches("[.\\[(]")) {
				pos = end;
				return "VbsOpt.str(\"function\")";
			}
			String e = unary(); // a name never set is undefined here, not an error
			return "JsOpt.typeOf(" + (e.matches("_undeclared\\(\"[\\w$]+\"\\)") ? e.replace("_undeclared(", "JsOpt.get(_self(null), ") : e) + ")";
		}
		if (peek().equals("++") || peek().equals("--")) {
			int step = text(pos++).equals("++") ? 1 : -1;
			return "JsOpt.pre(" + postfix() + ", " + step + ")";
		}
		String e = postfix();
		if (kind(pos) == 'O' && (text(pos).equals("++") || text(pos).equals("--")) && !((Boolean) newline.elementAt(pos)).booleanValue())
			return "JsOpt.post(" + e + ", " + (text(pos++).equals("++") ? 1 : -1) + ")";
		return e;
	}

	String args() {
		return args(")");
	}

	/** the comma-separated values up to close, as a Java HalcType[] */
	String args(String close) {
		StringBuffer b = new StringBuffer();
		while (!accept(close)) {
			// an array's elision is an undefined element
			b.append(b.length() > 0 ? ", " : "").append(close.equals("]") && peek().equals(",") ? "VbsOpt.empty()" : assign());
			if (!peek().equals(close))
				expect(",");
		}
		return "new HalcType[]{" + b + "}";
	}

	String postfix() {
		String e = primary();
		String last = text(pos - 1);
		boolean plainName = kind(pos - 1) == 'I' && !last.matches("null|true|false|undefined"); // null() and the like: a value called, not a name
		while (true) {
			if (accept(".")) {
				String m = text(pos++);
				if (accept("(")) {
					String a = args();
					e = "JsOpt.call(" + e + ", \"" + m + "\", " + a + ")";
				} else
					e = "JsOpt.get(" + e + ", \"" + m + "\")";
			} else if (accept("[")) {
				e = "JsOpt.index(" + e + ", " + expr() + ")";
				expect("]");
			} else if (peek().equals("(")) {
				pos++;
				String a = args();
				e = plainName ? reference(last, a) : "JsOpt.call(" + e + ", null, " + a + ")";
			} else
				return e;
			plainName = false;
		}
	}

	/** a call of name(args): the page's function, a VBScript one, or a function or object's default in a variable */
	String reference(String name, String a) {
		String list = a.substring(15, a.length() - 1);
		if (functions.containsKey(name) && (locals == null || !locals.containsKey(name)))
			return name + "(VbsOpt.nothing(), " + a + ")";
		if (extend(name) != null && extend(name).type <= 1)
			return name + "(" + pad(list, extend(name).parmsLength) + ")";
		if (name.matches("String|Number") && list.length() > 0)
			return name + "(" + list + ")";
		if (name.matches(FUNCTIONS))
			return "JsOpt.call(JsOpt.global(), \"" + name + "\", " + a + ")";
		return "JsOpt.call(" + name(name) + ", null, " + a + ")";
	}

	static String pad(String list, int n) {
		String[] parts = list.length() == 0 ? new String[0] : splitTop(list);
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < n; i++)
			b.append(i > 0 ? ", " : "").append(i < parts.length ? parts[i] : "VbsOpt.empty()");
		return b.toString();
	}

	static String[] splitTop(String list) {
		Vector v = new Vector();
		int depth = 0, start = 0;
		boolean str = false;
		for (int i = 0; i < list.length(); i++) {
			char c = list.charAt(i);
			if (str && c == '\\')
				i++;
			else if (c == '"')
				str = !str;
			else if (!str && (c == '(' || c == '{' || c == '['))
				depth++;
			else if (!str && (c == ')' || c == '}' || c == ']'))
				depth--;
			else if (!str && depth == 0 && c == ',') {
				v.addElement(list.substring(start, i).trim());
				start = i + 1;
			}
		}
		v.addElement(list.substring(start).trim());
		return (String[]) v.toArray(new String[0]);
	}

	String name(String n) {
		for (int i = 0; i < BUILTIN.length; i++)
			if (BUILTIN[i].equals(n) && (transaction || !n.equals("ObjectContext")))
				return "VbsOpt.wrap(" + n + ")";
		if (n.matches("Math|String|Date|Number|RegExp|Object|Array|Error|Function|Boolean|NaN|Infinity"))
			return "JsOpt.get(JsOpt.global(), \"" + n + "\")";
		if (n.equals("this")) // outside a function, and in one called plainly, the global object
			return "_self(" + (locals != null ? "_this" : "null") + ")";
		if (locals != null && locals.containsKey(n))
			return (String) locals.get(n);
		if (pageObjects.contains(n))
			return n;
		if (scopeObjects.containsKey(n))
			return "VbsOpt.staticObject(" + scopeObjects.get(n) + ", \"" + n + "\")";
		if (functions.containsKey(n)) {
			int d = 0;
			for (Object p : declarations)
				d = text((Integer) p).equals(n) ? (Integer) p : d;
			return "_function(\"" + n + "\", this::" + n + ", " + source(d - 1) + ")";
		}
		if (n.matches(FUNCTIONS) && !globals.contains(n)) // a global function as a value
			return "JsOpt.get(JsOpt.global(), \"" + n + "\")";
		if (!assigned.contains(n) && extend(n) == null)
			return "_undeclared(\"" + n + "\")";
		return global(n);
	}

	String primary() {
		if (pos >= texts.size())
			throw new IllegalStateException("Expected expression");
		char k = kind(pos);
		String t = text(pos++);
		if (k == 'N') {
			if (t.startsWith("0x") || t.startsWith("0X"))
				return "VbsOpt.num(" + Long.parseLong(t.substring(2), 16) + "L)";
			double d = Double.parseDouble(t);
			return d == Math.rint(d) && Math.abs(d) < 9e15 ? "VbsOpt.num(" + (long) d + "L)" : "VbsOpt.num(" + d + ")";
		}
		if (k == 'S')
			return "VbsOpt.str(" + convert.iasp.vbs.VbsParser.quote(t) + ")";
		if (k == 'R')
			return "JsOpt.regExp(new HalcType[]{VbsOpt.str(" + convert.iasp.vbs.VbsParser.quote(t.substring(1, t.lastIndexOf('/')))
					+ "), VbsOpt.str(\"" + t.substring(t.lastIndexOf('/') + 1) + "\")})";
		if (t.equals("(")) {
			String e = expr();
			expect(")");
			return e;
		}
		if (t.equals("{")) {
			StringBuffer n = new StringBuffer(), v = new StringBuffer();
			while (!accept("}")) {
				n.append(n.length() > 0 ? ", " : "").append(convert.iasp.vbs.VbsParser.quote(text(pos++)));
				expect(":");
				v.append(v.length() > 0 ? ", " : "").append(assign());
				if (!peek().equals("}"))
					expect(",");
			}
			return "JsObject.create(new String[]{" + n + "}, new HalcType[]{" + v + "})";
		}
		if (t.equals("["))
			return "JsOpt.array(" + args("]") + ")";
		if (k != 'I') {
			pos--; // the error is reported at the line of the token read
			throw new IllegalStateException("Syntax error");
		}
		if (t.equals("true") || t.equals("false"))
			return "VbsOpt.bool(" + t + ")";
		if (t.equals("null"))
			return "VbsOpt.nul()";
		if (t.equals("undefined"))
			return "VbsOpt.empty()";
		if (t.equals("new") || t.matches("Array|Object|Error|RegExp|Function") && peek().equals("(")) {
			// these called as functions make their objects as with new
			String c = t.equals("new") ? text(pos++) : t;
			String a = accept("(") ? args() : "new HalcType[0]";
			if (c.equals("Array"))
				return "JsOpt.newArray(" + a + ")";
			if (c.matches("Date|String|Number|Boolean|Function"))
				return "JsOpt.construct(\"" + c + "\", " + a + ")";
			if (c.equals("Error"))
				return "VbsOpt.wrap(new JNewErr(null, " + a + "))";
			if (c.equals("RegExp"))
				return "JsOpt.regExp(" + a + ")";
			if (c.equals("Object"))
				return "JsObject.create(new String[0], new HalcType[0])";
			if (c.equals("ActiveXObject"))
				return "Server.CreateObject(" + a.substring(15, a.length() - 1) + ")";
			// a name the page never sets is undefined, as in JScript, not a component's
			if (functions.containsKey(c) || locals != null && locals.containsKey(c) || globals.contains(c) || !assigned.contains(c) && extend(c) == null)
				return "JsFunction.construct(" + name(c) + ", " + a + ")";
			return "VbsOpt.newObject(Server, \"" + c + "\")";
		}
		if (t.equals("function")) {
			// a function of the page by its name, else one that sees the variables where it stands
			if (kind(pos) == 'I' && (locals == null || !locals.containsKey(text(pos)))) {
				String n = text(pos);
				skipFunction();
				return name(n);
			}
			Hashtable outer = locals == null ? new Hashtable() : new Hashtable(locals);
			StringBuffer c = new StringBuffer();
			for (Object v : outer.values())
				c.append(", ").append(v);
			closures.addElement(new Object[] {Integer.valueOf(kind(pos) == 'I' ? pos + 1 : pos), outer, c.toString()});
			String text = source(pos - 1);
			skipFunction();
			return "VbsOpt.wrap(new JsFunction((_t, _a) -> _f" + (closures.size() - 1) + "(_t, _a" + c + "), " + text + "))";
		}
		if (peek().equals("(") && (functions.containsKey(t) || extend(t) != null || t.matches(FUNCTIONS + "|String|Number")))
			return t;
		return name(t);
	}
}

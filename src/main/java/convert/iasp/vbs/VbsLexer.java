/*
 * Splits script text in two stages: statements() cuts a SourceElement into one SourceElement per
 * statement, each with the line it starts on, and tokens() cuts one statement's text into a Vector
 * of Tokens. String and date literals are copied whole, so the ':' and quotes inside them never
 * split a statement. The lexer keeps the line and file of the piece being cut, and the loader
 * reads them when it reports errors. The loader also switches currentContainer and varNames as
 * scopes open and close.
 */
package convert.iasp.vbs;

import java.util.Vector;

/**
 * Cuts the page's VBScript into statements (one per line or ':'; '_' continues a line; comments
 * dropped) and statements into tokens. The statements go to currentContainer: the page's, or the
 * Sub, Function, Property or Class being read.
 */
public class VbsLexer {
	public Vector currentContainer;
	public VarConstList varNames;
	VbsEngine engine;
	VbsLoader loader;
	/**
	 * Line of the character being read. It advances on each newline and each '_' continuation, and
	 * the loader resets it to the line of each statement it sorts.
	 */
	int line;
	String filename;

	/** token kinds */
	public static final char ID = 'I', NUM = 'N', STR = 'S', DATE = 'D', OP = 'O';

	public static class Token {
		public char kind;
		public String text;

		Token(char kind, String text) {
			this.kind = kind;
			this.text = text;
		}

		/**
		 * Only names and operators can match, ignoring case, so a string literal never counts as a
		 * keyword even when its text is one.
		 */
		public boolean is(String s) {
			return (kind == ID || kind == OP) && text.equalsIgnoreCase(s);
		}
	}

	public VbsLexer(VbsEngine engine, VbsLoader loader) {
		this.engine = engine;
		this.loader = loader;
		varNames = engine.varNames;
	}

	public void setCurrentContainer(Vector container) {
		currentContainer = container;
	}

	public int getLinenumber() {
		return line;
	}

	public String getFilename() {
		return filename;
	}

	/**
	 * The statements of one script piece, each with the line it starts on.
	 */
	public Vector statements(SourceElement e) throws VbsScriptExcep {
		Vector out = new Vector();
		String s = e.script.toString();
		filename = e.OriCode;
		line = e.LineNum;
		int stmtLine = line;
		StringBuffer cur = new StringBuffer();
		int n = s.length();
		for (int i = 0; i < n; i++) {
			char c = s.charAt(i);
			// The string is copied with its quotes, and a doubled quote is an escaped quote rather
			// than the end. A string that runs into a newline or the end of the text is an error.
			if (c == '"') {
				int j = i + 1;
				while (true) {
					if (j >= n || s.charAt(j) == '\n')
						throw new VbsScriptExcep(9, line);
					if (s.charAt(j) == '"') {
						if (j + 1 < n && s.charAt(j + 1) == '"') {
							j += 2;
							continue;
						}
						break;
					}
					j++;
				}
				cur.append(s, i, j + 1);
				i = j;
			} else if (c == '#' && s.indexOf('#', i + 1) > 0 && s.substring(i, s.indexOf('#', i + 1)).indexOf('\n') < 0) {
				// a date literal, whose time holds ':'
				cur.append(s, i, s.indexOf('#', i + 1) + 1);
				// Jumps to the closing '#', and the loop's i++ resumes after it; this branch is
				// taken only when that '#' is on the same line.
				i = s.indexOf('#', i + 1);
			} else if (c == '\'' || (isRem(s, i) && cur.toString().trim().length() == 0)) {
				// Rem counts only when just blanks precede it in the current statement. The
				// newline is left in place, so it still ends the statement.
				while (i + 1 < n && s.charAt(i + 1) != '\n')
					i++;
			} else if (c == '_' && restBlank(s, i + 1) && (cur.length() == 0 || !Character.isLetterOrDigit(cur.charAt(cur.length() - 1)))) {
				// A '_' joins lines only when nothing but blanks follow it and it does not end a
				// name. The newline is skipped, line is advanced and a space is appended, so the
				// statement stays one.
				while (i < n && s.charAt(i) != '\n')
					i++;
				line++;
				cur.append(' ');
			} else if (c == '\n' || (c == ':' && !singleLineIf(cur))) {
				// A newline always ends a statement. A ':' ends one except inside a single-line
				// If, whose ':'-separated parts the parser's singleIf splits itself; stmtLine then
				// records where the next statement starts.
				add(out, cur, stmtLine, e.OriCode);
				if (c == '\n')
					line++;
				stmtLine = line;
			} else if (c != '\r')
				cur.append(c);
		}
		// Flushes the last statement, which need not end with a newline.
		add(out, cur, stmtLine, e.OriCode);
		return out;
	}

	private static boolean isRem(String s, int i) {
		// Rem needs a blank or the end of the text after it and no letter or digit before it, so
		// Remove and Prem are not comments.
		return s.regionMatches(true, i, "rem", 0, 3) && (i + 3 >= s.length() || Character.isWhitespace(s.charAt(i + 3)))
				&& (i == 0 || !Character.isLetterOrDigit(s.charAt(i - 1)));
	}

	private static boolean restBlank(String s, int i) {
		for (; i < s.length() && s.charAt(i) != '\n'; i++)
			if (!Character.isWhitespace(s.charAt(i)))
				return false;
		return true;
	}

	private static boolean singleLineIf(StringBuffer cur) {
		// True when cur already holds If ... Then with more text after it, as in "If a Then b";
		// "If a Then" alone opens a block.
		return cur.toString().matches("(?is)\\s*if\\b.*\\bthen\\s*\\S.*");
	}

	private static void add(Vector out, StringBuffer cur, int line, String file) {
		String t = cur.toString().trim();
		cur.setLength(0);
		// Empty statements, such as blank lines or a lone ':', are dropped.
		if (t.length() > 0)
			out.addElement(new SourceElement(new StringBuffer(t), line, file));
	}

	/**
	 * The tokens of one statement.
	 */
	public static Vector tokens(String s, int line) throws VbsScriptExcep {
		Vector out = new Vector();
		int n = s.length();
		int i = 0;
		while (i < n) {
			char c = s.charAt(i);
			if (Character.isWhitespace(c)) {
				i++;
			} else if (Character.isLetter(c) || c == '[') {
				int j = i + 1;
				if (c == '[') {
					j = s.indexOf(']', i);
					if (j < 0)
						throw new VbsScriptExcep(0, line);
					out.addElement(new Token(ID, s.substring(i + 1, j)));
					i = j + 1;
					continue;
				}
				while (j < n && (Character.isLetterOrDigit(s.charAt(j)) || s.charAt(j) == '_'))
					j++;
				out.addElement(new Token(ID, s.substring(i, j)));
				i = j;
			} else if (Character.isDigit(c) || (c == '.' && i + 1 < n && Character.isDigit(s.charAt(i + 1))
					&& (out.isEmpty() || ((Token) out.lastElement()).kind == OP && !((Token) out.lastElement()).text.equals(")")))) {
				// A number starts with a digit, or with '.' and a digit where a value may begin:
				// at the start, or after an operator other than ')'. A '.' after a name stays
				// member access.
				int j = i;
				while (j < n && (Character.isDigit(s.charAt(j)) || s.charAt(j) == '.'))
					j++;
				// An exponent is read only when a digit or sign follows the e, as in 1.5e-3; j +=
				// 2 steps over the e and its first character.
				if (j < n && (s.charAt(j) == 'e' || s.charAt(j) == 'E') && j + 1 < n
						&& (Character.isDigit(s.charAt(j + 1)) || s.charAt(j + 1) == '-' || s.charAt(j + 1) == '+')) {
					j += 2;
					while (j < n && Character.isDigit(s.charAt(j)))
						j++;
				}
				out.addElement(new Token(NUM, s.substring(i, j)));
				i = j;
			} else if (c == '&' && i + 1 < n && (s.charAt(i + 1) == 'h' || s.charAt(i + 1) == 'H' || s.charAt(i + 1) == 'o' || s.charAt(i + 1) == 'O')
					&& i + 2 < n && Character.digit(s.charAt(i + 2), Character.toLowerCase(s.charAt(i + 1)) == 'h' ? 16 : 8) >= 0) {
				int radix = Character.toLowerCase(s.charAt(i + 1)) == 'h' ? 16 : 8;
				int j = i + 2;
				while (j < n && Character.digit(s.charAt(j), radix) >= 0)
					j++;
				// Hex (&H) and octal (&O) literals: a value up to 0xFFFF without a trailing '&' is
				// cut to 16 bits, so &HFFFF gives -1. Up to 0xFFFFFFFF it is cut to 32 bits, so
				// &HFFFFFFFF gives -1 as well. A trailing '&' forces the 32-bit form, so &HFFFF&
				// gives 65535, and that '&' is skipped below.
				long v = Long.parseLong(s.substring(i + 2, j), radix);
				out.addElement(new Token(NUM, Long.toString(v <= 0xFFFFL && (j >= n || s.charAt(j) != '&') ? (short) v : v <= 0xFFFFFFFFL ? (int) v : v)));
				i = (j < n && s.charAt(j) == '&') ? j + 1 : j;
			} else if (c == '"') {
				// Builds the string's value, not its source: doubled quotes become one quote, and
				// the enclosing quotes are dropped.
				StringBuffer b = new StringBuffer();
				int j = i + 1;
				while (true) {
					if (j >= n)
						throw new VbsScriptExcep(9, line);
					char d = s.charAt(j);
					if (d == '"') {
						if (j + 1 < n && s.charAt(j + 1) == '"') {
							b.append('"');
							j += 2;
							continue;
						}
						break;
					}
					b.append(d);
					j++;
				}
				out.addElement(new Token(STR, b.toString()));
				i = j + 1;
			} else if (c == '#') {
				// The DATE token holds only the text between the two '#'s.
				int j = s.indexOf('#', i + 1);
				if (j < 0)
					throw new VbsScriptExcep(0, line);
				out.addElement(new Token(DATE, s.substring(i + 1, j)));
				i = j + 1;
			} else {
				// Two-character comparisons are read as one operator, with =< and => normalised to
				// <= and >=.
				String op = String.valueOf(c);
				if (i + 1 < n) {
					String two = s.substring(i, i + 2);
					if (two.equals("<>") || two.equals("<=") || two.equals(">=") || two.equals("=<") || two.equals("=>"))
						op = two.equals("=<") ? "<=" : two.equals("=>") ? ">=" : two;
				}
				// Any other character, such as ';' or '!', is an error.
				if ("+-*/\\^&=<>(),.:".indexOf(c) < 0)
					throw new VbsScriptExcep(0, line);
				// a dot that follows no name, ')' or ']' starts a member of the With object
				if (c == '.' && (i == 0 || !(Character.isLetterOrDigit(s.charAt(i - 1)) || "_)]".indexOf(s.charAt(i - 1)) >= 0)))
					op = ".w";
				out.addElement(new Token(OP, op));
				// ".w" stands for a single source character, so the index advances by one rather
				// than by the operator's length.
				i += op.equals(".w") ? 1 : op.length();
			}
		}
		return out;
	}
}

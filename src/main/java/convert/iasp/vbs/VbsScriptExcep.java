/*
 * Maps VBScript compile error codes to message texts, falling back to "Syntax error" for a code at
 * or past the end of the table; the static getMessage also formats the message with its file and
 * line.
 */
package convert.iasp.vbs;

/**
 * The messages of the VBScript translator: a compile error with its file and line.
 */
public class VbsScriptExcep extends Exception {
	static String[] messages = {"Syntax error", "Expected end of statement", "Expected 'End'", "Expected 'Next'",
			"Expected 'Loop'", "Expected 'Wend'", "Expected identifier", "Expected ')'", "Expected expression",
			"Unterminated string constant", "Variable is undefined", "Invalid 'exit' statement",
			"Expected 'Sub', 'Function' or 'Property'", "Name redefined"};

	int code;
	int line;

	public VbsScriptExcep(int code, int line) {
		super(code < messages.length ? messages[code] : messages[0]);
		this.code = code;
		this.line = line;
	}

	public static String getMessage(int code, int line, String file) {
		String msg = code < messages.length ? messages[code] : messages[0];
		return "Halcyon VBScript Compilation Error<br>" + msg + "<br>" + file + ", line " + line;
	}
}

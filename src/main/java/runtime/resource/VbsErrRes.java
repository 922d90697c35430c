/*
 * Maps VBScript runtime error numbers to their message texts through one switch, with no state.
 * The numbers thrown by PublicOpt, VbsOpt, VbsClass and HvsConvert (5, 6, 9, 11, 13, 91, 424, 429,
 * 438, 450, 451) all have an entry.
 */
package runtime.resource;

/**
 * Texts of the VBScript runtime errors, the table HalcExcep uses when no other is named.
 */
public class VbsErrRes implements HalcErrResource {
	/**
	 * Every number without a case falls to the default text, including 0, negatives and codes such
	 * as 1051 or 65535 from other tables, so the result is never null.
	 */
	public String getDescription(int number) {
		switch (number) {
		case 5: return "Invalid procedure call or argument";
		case 6: return "Overflow";
		case 7: return "Out of memory";
		case 9: return "Subscript out of range";
		case 10: return "This array is fixed or temporarily locked";
		case 11: return "Division by zero";
		case 13: return "Type mismatch";
		case 14: return "Out of string space";
		case 28: return "Out of stack space";
		case 35: return "Sub or Function not defined";
		case 48: return "Error in loading DLL";
		case 51: return "Internal error";
		case 91: return "Object variable not set";
		case 92: return "For loop not initialized";
		case 94: return "Invalid use of Null";
		case 424: return "Object required";
		case 429: return "ActiveX component can't create object";
		case 438: return "Object doesn't support this property or method";
		case 450: return "Wrong number of arguments or invalid property assignment";
		case 451: return "Object not a collection";
		case 500: return "Variable is undefined";
		case 501: return "Illegal assignment";
		default: return "Unknown runtime error";
		}
	}
}

/*
 * Maps VBScript function names to dotted replacement names. funcName holds the names sorted in
 * uppercase, and packageName holds each target at the same index. getIndex finds a name by binary
 * search after uppercasing it. IsVbFunc tests membership through getIndex, and getFuncName returns
 * the matching packageName entry. IsArrayParm separately checks a short list by linear scan,
 * ignoring case.
 */
package convert.iasp.vbs;

public class VBFunc {
	//依字母順序排列
	static String[] funcName = {"ABS", "ARRAY", "ASC", "ASCB", "ASCW", "ATN", "CBOOL", "CBYTE", "CCUR", "CDATE", "CDBL", "CHR",
			"CHRB", "CHRW", "CINT", "CLNG", "COS", "CREATEOBJECT", "CSNG", "CSTR", "DATE", "DATEADD", "DATEDIFF", "DATEPART",
			"DATESERIAL", "DATEVALUE", "DAY", "ESCAPE", "EXP", "FILTER", "FIX", "FORMATCURRENCY", "FORMATDATETIME",
			"FORMATNUMBER", "FORMATPERCENT", "GETLOCALE", "GETOBJECT", "HEX", "HOUR", "INSTR", "INSTRB", "INSTRREV", "INT",
			"ISARRAY", "ISDATE", "ISEMPTY", "ISNULL", "ISNUMERIC", "ISOBJECT", "JOIN", "LBOUND", "LCASE", "LEFT", "LEFTB",
			"LEN", "LENB", "LOADPICTURE", "LOG", "LTRIM", "MID", "MIDB", "MINUTE", "MONTH", "MONTHNAME", "NOW", "OCT",
			"REPLACE", "RGB", "RIGHT", "RIGHTB", "RND", "ROUND", "RTRIM", "SCRIPTENGINE", "SCRIPTENGINEBUILDVERSION",
			"SCRIPTENGINEMAJORVERSION", "SCRIPTENGINEMINORVERSION", "SECOND", "SGN", "SIN", "SPACE", "SPLIT", "SQR",
			"STRCOMP", "STRING", "STRREVERSE", "TAN", "TIME", "TIMER", "TIMESERIAL", "TIMEVALUE", "TRIM", "TYPENAME", "UBOUND",
			"UCASE", "UNESCAPE", "VARTYPE", "WEEKDAY", "WEEKDAYNAME", "YEAR", "Z Z"};

	/**
	 * IsArrayParm compares with equalsIgnoreCase, so the mixed case of some entries does not
	 * matter; this list is unsorted and is scanned linearly, unlike funcName.
	 */
	static String[] ParmArray = {"CREATEOBJECT", "FormatPercent", "FormatNumber", "FormatDatetime", "FormatCurrency",
			"WEEKDAYNAME", "ARRAY"};

	//要和funcName完全對應得起來
	static String[] packageName = {"Hvsmath.ABS", "Hvsmisc.ARRAY", "HvsConvert.ASC", "HvsConvert.ASCB", "HvsConvert.ASCW",
			"Hvsmath.ATN", "HvsConvert.CBOOL", "HvsConvert.CBYTE", "HvsConvert.CCUR", "Hvsdatetime.CDATE", "HvsConvert.CDBL",
			"HvsConvert.CHR", "HvsConvert.CHRB", "HvsConvert.CHRW", "HvsConvert.CINT", "HvsConvert.CLNG", "Hvsmath.COS",
			"CREATEOBJECT", "HvsConvert.CSNG", "HvsConvert.CSTR", "Hvsdatetime.DATE", "Hvsdatetime.DATEADD",
			"Hvsdatetime.DATEDIFF", "Hvsdatetime.DATEPART", "Hvsdatetime.DATESERIAL", "Hvsdatetime.DATEVALUE",
			"Hvsdatetime.DAY", "  ", "Hvsmath.EXP", "Hvsmisc.FILTER", "Hvsmath.FIX", "HvsFormat.FORMATCURRENCY",
			"HvsFormat.FORMATDATETIME", "HvsFormat.FORMATNUMBER", "HvsFormat.FORMATPERCENT", "Hvsmisc.GETLOCALE",
			"Hvsmisc.GETOBJECT", "HvsConvert.HEX", "Hvsdatetime.HOUR", "Hvsstring.INSTR", "Hvsstring.INSTRB",
			"Hvsstring.INSTRREV", "Hvsmath.INT", "Hvsmisc.ISARRAY", "Hvsdatetime.ISDATE", "Hvsmisc.ISEMPTY", "Hvsmisc.ISNULL",
			"Hvsmisc.ISNUMERIC", "Hvsmisc.ISOBJECT", "Hvsstring.JOIN", "Hvsmisc.LBOUND", "Hvsstring.LCASE", "Hvsstring.LEFT",
			"Hvsstring.LEFTB", "Hvsstring.LEN", "Hvsstring.LENB", "LOADPICTURE", "Hvsmath.LOG", "Hvsstring.LTRIM",
			"Hvsstring.MID", "Hvsstring.MIDB", "Hvsdatetime.MINUTE", "Hvsdatetime.MONTH", "Hvsdatetime.MONTHNAME",
			"Hvsdatetime.NOW", "HvsConvert.OCT", "Hvsstring.REPLACE", "Hvsmisc.RGB", "Hvsstring.RIGHT", "Hvsstring.RIGHTB",
			"Hvsmath.RND", "Hvsmath.ROUND", "Hvsstring.RTRIM", "ScriptEng.ScriptEngine",
			"ScriptEng.ScriptEngineBuildVersion", "ScriptEng.ScriptEngineMajorVersion", "ScriptEng.ScriptEngineMinorVersion",
			"Hvsdatetime.SECOND", "Hvsmath.SGN", "Hvsmath.SIN", "Hvsstring.SPACE", "Hvsmisc.SPLIT", "Hvsmath.SQR",
			"Hvsstring.STRCOMP", "Hvsstring.STRING", "Hvsstring.STRREVERSE", "Hvsmath.TAN", "Hvsdatetime.TIME",
			"Hvsdatetime.TIMER", "Hvsdatetime.TIMESERIAL", "Hvsdatetime.TIMEVALUE", "Hvsstring.TRIM", "Hvsmisc.TYPENAME",
			"Hvsmisc.UBOUND", "Hvsstring.UCASE", "   ", "Hvsmisc.VARTYPE", "Hvsdatetime.WEEKDAY", "Hvsdatetime.WEEKDAYNAME",
			"Hvsdatetime.YEAR", "Z  Z"};

	public static boolean IsArrayParm(String name) {
		for (int i = 0; ParmArray.length - 1 >= i; i++) {
			if (name.equalsIgnoreCase(ParmArray[i]))
				return true;
		}
		return false;
	}

	public static boolean IsVbFunc(String name) {
		if (getIndex(name) != -1)
			return true;
		return false;
	}

	/**
	 * Precondition: the name must pass IsVbFunc; for an unknown name getIndex returns -1 and
	 * packageName[-1] throws ArrayIndexOutOfBoundsException.
	 */
	public static String getFuncName(String name) {
		int position = getIndex(name);
		return packageName[position];
	}

	//利用二元搜尋法尋找目標字串
	static int getIndex(String name) {
		// Uppercasing makes the lookup case-insensitive against the all-uppercase funcName
		// entries, and compareTo then gives plain lexicographic order.
		String str = name.toUpperCase();

		int left, mid, right;
		boolean up = false;
		int index = -1;
		left = 0;
		// Hard-coded to the last index of funcName, which has 101 entries ending at index 100;
		// adding or removing a name means changing this bound and keeping packageName aligned.
		right = 100;
		mid = (left + right) / 2;

		// The loop ends once mid collapses onto left or right, which happens when they are
		// adjacent; one unchecked neighbour then remains.
		while (left != mid && right != mid) {
			if (str.compareTo(funcName[mid]) > 0) { //尋找的字串在mid的右邊
				left = mid;
				mid = (left + right) / 2;
				up = true;
			} else if (str.compareTo(funcName[mid]) < 0) { //尋找的字串在mid的左邊
				right = mid;
				mid = (left + right) / 2;
				up = false;
			} else { //尋找的字串就在mid
				index = mid;
				break;
			}
		}

		// After a move up, left has already been compared and is smaller, so only right can still
		// match; after a move down, right was larger, so left is checked. Example for ABS: the
		// range narrows to left 0, right 1, mid 0, the loop stops with up false, and funcName[0]
		// matches, giving 0.
		if (up) {
			if (str.equals(funcName[right]))
				index = right;
		} else {
			if (str.equals(funcName[left]))
				index = left;
		}

		return index;
	}

}

/*
 * Implements the string functions over PublicOpt conversions, turning 1-based VBScript positions
 * into Java's 0-based ones. text sets the compare mode: a 1 makes INSTR, INSTRREV and REPLACE
 * lowercase both sides and makes STRCOMP ignore case. LEFTB, RIGHTB, MIDB and INSTRB delegate to
 * the character versions, and the shorter overloads fill in defaults and call the full ones.
 */
package runtime.vbs.func;

import runtime.datatype.HalcArray;
import runtime.datatype.HalcType;
import runtime.exception.HalcExcep;
import runtime.util.PublicOpt;
import runtime.vbs.dataopt.VbsOpt;

/**
 * VBScript's string functions for compiled pages; positions count from 1.
 */
public class Hvsstring {
	static String s(HalcType h) throws HalcExcep {
		return PublicOpt.toString(h);
	}

	static int i(HalcType h) throws HalcExcep {
		return PublicOpt.toInt(h);
	}

	static boolean text(HalcType compare) throws HalcExcep {
		// A missing, Empty or 0 compare means a case-sensitive binary comparison.
		return compare != null && PublicOpt.getTrueType(compare) != 0 && i(compare) == 1;
	}

	public static HalcType LEN(HalcType h) throws HalcExcep {
		// Null passes through, so LEN(Null) is Null.
		if (PublicOpt.getTrueType(h) == VbsOpt.NULL)
			return VbsOpt.nul();
		return VbsOpt.num((long) s(h).length());
	}

	public static HalcType LENB(HalcType h) throws HalcExcep {
		return VbsOpt.num(2L * s(h).length());
	}

	public static HalcType LCASE(HalcType h) throws HalcExcep {
		return VbsOpt.str(s(h).toLowerCase());
	}

	public static HalcType UCASE(HalcType h) throws HalcExcep {
		return VbsOpt.str(s(h).toUpperCase());
	}

	public static HalcType LEFT(HalcType h, HalcType n) throws HalcExcep {
		String v = s(h);
		int k = i(n);
		if (k < 0)
			throw new HalcExcep(5, null, null);
		// A count past the end returns the whole string, and a negative count is error 5.
		return VbsOpt.str(v.substring(0, Math.min(k, v.length())));
	}

	public static HalcType LEFTB(HalcType h, HalcType n) throws HalcExcep {
		return LEFT(h, n);
	}

	public static HalcType RIGHT(HalcType h, HalcType n) throws HalcExcep {
		String v = s(h);
		int k = i(n);
		if (k < 0)
			throw new HalcExcep(5, null, null);
		return VbsOpt.str(v.substring(Math.max(0, v.length() - k)));
	}

	public static HalcType RIGHTB(HalcType h, HalcType n) throws HalcExcep {
		return RIGHT(h, n);
	}

	public static HalcType MID(HalcType h, HalcType start) throws HalcExcep {
		return MID(h, start, VbsOpt.num((long) Integer.MAX_VALUE));
	}

	public static HalcType MID(HalcType h, HalcType start, HalcType len) throws HalcExcep {
		String v = s(h);
		int b = i(start), n = i(len);
		// Start counts from 1 and must be at least 1, and the length must be at least 0; otherwise
		// the result is error 5.
		if (b < 1 || n < 0)
			throw new HalcExcep(5, null, null);
		if (b > v.length())
			return VbsOpt.str("");
		// The end is computed as a long, so the Integer.MAX_VALUE length from the two-argument MID
		// cannot overflow. MID('hello', 2, 3) takes substring(1, 4), which is 'ell'.
		return VbsOpt.str(v.substring(b - 1, (int) Math.min((long) b - 1 + n, v.length())));
	}

	public static HalcType MIDB(HalcType h, HalcType start) throws HalcExcep {
		return MID(h, start);
	}

	public static HalcType MIDB(HalcType h, HalcType start, HalcType len) throws HalcExcep {
		return MID(h, start, len);
	}

	public static HalcType TRIM(HalcType h) throws HalcExcep {
		// Only space characters are removed, not tabs or line breaks.
		return VbsOpt.str(s(h).replaceAll("^ +| +$", ""));
	}

	public static HalcType LTRIM(HalcType h) throws HalcExcep {
		return VbsOpt.str(s(h).replaceAll("^ +", ""));
	}

	public static HalcType RTRIM(HalcType h) throws HalcExcep {
		return VbsOpt.str(s(h).replaceAll(" +$", ""));
	}

	public static HalcType SPACE(HalcType n) throws HalcExcep {
		return STRING(n, VbsOpt.str(" "));
	}

	public static HalcType STRING(HalcType n, HalcType c) throws HalcExcep {
		// A string gives its first character and a number gives a character code, so 65 yields
		// 'A'. An empty string is error 5, and a count of 0 or less gives ''.
		String ch = PublicOpt.getTrueType(c) == 9 ? s(c) : String.valueOf((char) i(c));
		if (ch.length() == 0)
			throw new HalcExcep(5, null, null);
		StringBuffer b = new StringBuffer();
		for (int k = i(n); k > 0; k--)
			b.append(ch.charAt(0));
		return VbsOpt.str(b.toString());
	}

	public static HalcType STRREVERSE(HalcType h) throws HalcExcep {
		return VbsOpt.str(new StringBuffer(s(h)).reverse().toString());
	}

	public static HalcType INSTR(HalcType a, HalcType b) throws HalcExcep {
		return INSTR(VbsOpt.num(1L), a, b, null);
	}

	public static HalcType INSTR(HalcType start, HalcType a, HalcType b) throws HalcExcep {
		return INSTR(start, a, b, null);
	}

	public static HalcType INSTR(HalcType start, HalcType a, HalcType b, HalcType compare) throws HalcExcep {
		String x = s(a), y = s(b);
		if (text(compare)) {
			x = x.toLowerCase();
			y = y.toLowerCase();
		}
		int st = i(start);
		if (st < 1)
			throw new HalcExcep(5, null, null);
		// A start beyond the text gives 0, but an empty search string may start one past the end,
		// so INSTR(4, 'abc', '') is 4.
		if (st > x.length() + (y.length() == 0 ? 1 : 0))
			return VbsOpt.num(0L);
		// Adding 1 turns indexOf's -1 into 0 for not found.
		return VbsOpt.num((long) x.indexOf(y, st - 1) + 1);
	}

	public static HalcType INSTRB(HalcType a, HalcType b) throws HalcExcep {
		return INSTR(a, b);
	}

	public static HalcType INSTRREV(HalcType a, HalcType b) throws HalcExcep {
		return INSTRREV(a, b, VbsOpt.num(-1L), null);
	}

	public static HalcType INSTRREV(HalcType a, HalcType b, HalcType start) throws HalcExcep {
		return INSTRREV(a, b, start, null);
	}

	public static HalcType INSTRREV(HalcType a, HalcType b, HalcType start, HalcType compare) throws HalcExcep {
		String x = s(a), y = s(b);
		if (text(compare)) {
			x = x.toLowerCase();
			y = y.toLowerCase();
		}
		int st = i(start);
		if (st == -1)
			st = x.length();
		// Searching back from start minus the search length keeps the match inside that limit:
		// 'abcabc' searched for 'bc' from the end tries index 4 and returns 5. An empty search
		// string returns start when start lies within the string.
		return VbsOpt.num((long) x.lastIndexOf(y, st - y.length()) + (y.length() == 0 ? 0 : 1));
	}

	public static HalcType REPLACE(HalcType h, HalcType find, HalcType with) throws HalcExcep {
		return REPLACE(h, find, with, VbsOpt.num(1L), VbsOpt.num(-1L), null);
	}

	public static HalcType REPLACE(HalcType h, HalcType find, HalcType with, HalcType start) throws HalcExcep {
		return REPLACE(h, find, with, start, VbsOpt.num(-1L), null);
	}

	public static HalcType REPLACE(HalcType h, HalcType find, HalcType with, HalcType start, HalcType count) throws HalcExcep {
		return REPLACE(h, find, with, start, count, null);
	}

	public static HalcType REPLACE(HalcType h, HalcType find, HalcType with, HalcType start, HalcType count, HalcType compare)
			throws HalcExcep {
		// The text is first cut at start, so characters before it are dropped from the result. A
		// count of -1 replaces every match, and each replacement lowers the count by one.
		String v = s(h).substring(i(start) - 1), f = s(find), w = s(with);
		int n = i(count);
		// An empty find string returns the cut text unchanged.
		if (f.length() == 0)
			return VbsOpt.str(v);
		StringBuffer b = new StringBuffer();
		String lv = text(compare) ? v.toLowerCase() : v, lf = text(compare) ? f.toLowerCase() : f;
		int p = 0, q;
		// Matches are found in the lowercased copy when compare is text, but the output is copied
		// from v. p skips past each match, so matches never overlap: replacing X by - in 'aXbXc'
		// with count 1 gives 'a-bXc'.
		while (n != 0 && (q = lv.indexOf(lf, p)) >= 0) {
			b.append(v, p, q).append(w);
			p = q + f.length();
			n--;
		}
		return VbsOpt.str(b.append(v.substring(p)).toString());
	}

	public static HalcType STRCOMP(HalcType a, HalcType b) throws HalcExcep {
		return STRCOMP(a, b, null);
	}

	public static HalcType STRCOMP(HalcType a, HalcType b, HalcType compare) throws HalcExcep {
		int c = text(compare) ? s(a).compareToIgnoreCase(s(b)) : s(a).compareTo(s(b));
		// signum turns the comparison into -1, 0 or 1.
		return VbsOpt.num((long) Integer.signum(c));
	}

	public static HalcType JOIN(HalcType list) throws HalcExcep {
		return JOIN(list, VbsOpt.str(" "));
	}

	public static HalcType JOIN(HalcType list, HalcType delim) throws HalcExcep {
		if (PublicOpt.getTrueType(list) != 13)
			throw new HalcExcep(13, null, null);
		HalcArray a = (HalcArray) list.obj;
		StringBuffer b = new StringBuffer();
		for (int k = 0; k < a.getCount(); k++)
			b.append(k > 0 ? s(delim) : "").append(a.array[k] == null ? "" : s(a.array[k]));
		return VbsOpt.str(b.toString());
	}
}

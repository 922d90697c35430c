/*
 * Formats numbers, currency, percentages and dates as en-US text. number turns the digits (a[1]),
 * leading-zero (a[2]) and grouping (a[4]) arguments into a DecimalFormat pattern, and parens reads
 * a[3]. FORMATNUMBER, FORMATCURRENCY and FORMATPERCENT then decide how the minus sign is shown.
 * FORMATDATETIME reads its fields through Hvsdatetime's GMT calendar.
 */
package runtime.vbs.func;

import java.text.DecimalFormat;
import java.util.Calendar;

import runtime.datatype.HalcType;
import runtime.exception.HalcExcep;
import runtime.util.PublicOpt;
import runtime.vbs.dataopt.VbsOpt;

/**
 * VBScript's Format functions for compiled pages, in the en-US style.
 */
public class HvsFormat {
	static String number(HalcType[] a, int defDigits) throws HalcExcep {
		// An Empty or negative a[1] falls back to defDigits, so -1 gives 2 digits.
		int digits = a.length > 1 && PublicOpt.getTrueType(a[1]) != 0 && PublicOpt.toInt(a[1]) >= 0 ? PublicOpt.toInt(a[1]) : defDigits;
		// The leading zero stays unless a[2] is given and is zero, and grouping at a[4] follows
		// the same rule. The default -2 is nonzero, so it counts as True.
		boolean lead = a.length <= 2 || PublicOpt.getTrueType(a[2]) == 0 || PublicOpt.toInt(a[2]) != 0;
		boolean group = a.length <= 4 || PublicOpt.getTrueType(a[4]) == 0 || PublicOpt.toInt(a[4]) != 0;
		StringBuffer p = new StringBuffer(group ? "#,##" : "#");
		// With 2 digits, grouping and a leading zero the pattern is #,##0.00, so 1234.5 gives
		// 1,234.50. Without the leading zero, 0.5 gives .50. DecimalFormat rounds halves to even.
		p.append(lead ? "0" : "#");
		if (digits > 0)
			p.append('.');
		for (int i = 0; i < digits; i++)
			p.append('0');
		return new DecimalFormat(p.toString()).format(PublicOpt.toDouble(a[0]));
	}

	/** the argument UseParensForNegativeNumbers: True, False, or the default (missing or -2) */
	static boolean parens(HalcType[] a, boolean deflt) throws HalcExcep {
		return a.length > 3 && PublicOpt.getTrueType(a[3]) != 0 && PublicOpt.toInt(a[3]) != -2 ? PublicOpt.toInt(a[3]) != 0 : deflt;
	}

	public static HalcType FORMATNUMBER(HalcType[] a) throws HalcExcep {
		String n = number(a, 2);
		return VbsOpt.str(parens(a, false) && n.startsWith("-") ? "(" + n.substring(1) + ")" : n);
	}

	public static HalcType FORMATCURRENCY(HalcType[] a) throws HalcExcep {
		String n = number(a, 2);
		// Negative amounts get parentheses unless a[3] is False, so -5 gives ($5.00), or -$5.00
		// when a[3] is False.
		return VbsOpt.str(!n.startsWith("-") ? "$" + n : parens(a, true) ? "($" + n.substring(1) + ")" : "-$" + n.substring(1));
	}

	public static HalcType FORMATPERCENT(HalcType[] a) throws HalcExcep {
		HalcType[] b = a.clone();
		// The clone leaves the caller's array untouched while a[0] is scaled, so 0.256 becomes
		// 25.6 and prints as 25.60%.
		b[0] = VbsOpt.num(PublicOpt.toDouble(a[0]) * 100);
		String n = number(b, 2) + "%";
		return VbsOpt.str(parens(a, false) && n.startsWith("-") ? "(" + n.substring(1) + ")" : n);
	}

	public static HalcType FORMATDATETIME(HalcType[] a) throws HalcExcep {
		HalcType d = Hvsdatetime.CDATE(a[0]);
		int f = a.length > 1 ? PublicOpt.toInt(a[1]) : 0;
		Calendar c = Hvsdatetime.cal(d.l);
		String date = (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.DAY_OF_MONTH) + "/" + c.get(Calendar.YEAR);
		String mm = (c.get(Calendar.MINUTE) < 10 ? "0" : "") + c.get(Calendar.MINUTE);
		switch (f) {
		case 1:
			return VbsOpt.str(Hvsdatetime.DAYS[c.get(Calendar.DAY_OF_WEEK) - 1] + ", " + Hvsdatetime.MONTHS[c.get(Calendar.MONTH)]
					+ " " + c.get(Calendar.DAY_OF_MONTH) + ", " + c.get(Calendar.YEAR));
		case 2:
			return VbsOpt.str(date);
		case 3:
			return VbsOpt.str(PublicOpt.toString(Hvsdatetime.TIMEVALUE(d)));
		case 4:
			return VbsOpt.str((c.get(Calendar.HOUR_OF_DAY) < 10 ? "0" : "") + c.get(Calendar.HOUR_OF_DAY) + ":" + mm);
		default:
			return VbsOpt.str(PublicOpt.toString(d));
		}
	}
}

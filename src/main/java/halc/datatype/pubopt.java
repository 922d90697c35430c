package halc.datatype;

import halc.com.halcwrap;
import halc.exception.halcexcep;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Conversions between the type codes of halctype, with the VBScript rules: the string "12" and
 * the number 12 convert to each other, True is -1 and False 0, an object converts through its
 * default property, and what cannot convert raises error 13 (type mismatch).
 */
public class pubopt {

	/**
	 * The type code without the by-reference flag (64): 68 gives 4.
	 */
	public static byte getTrueType(byte type) {
		if (type >= 64)
			return (byte) (type - 64);
		return type;
	}

	public static double toDouble(halctype h) throws halcexcep {
		switch (getTrueType(h.type)) {
		case 0:
		case 1:
		case 13:
			return 0;
		case 12:
			return parseNumber(h.s);
		case 16:
		case 17:
			throw mismatch();
		case 32:
			if (h.obj == null)
				throw new halcexcep(91, null, null);
			if (h.obj instanceof halcwrap)
				return toDouble(((halcwrap) h.obj).getDeftProp());
			if (h.obj instanceof Number)
				return ((Number) h.obj).doubleValue();
			if (h.obj instanceof Date)
				return ((Date) h.obj).getTime();
			throw mismatch();
		default:
			return h.d;
		}
	}

	/**
	 * Rounds half to even, as CInt does: 2.5 gives 2 and 3.5 gives 4.
	 */
	public static int toInt(halctype h) throws halcexcep {
		return (int) Math.rint(toDouble(h));
	}

	public static long toLong(halctype h) throws halcexcep {
		return (long) Math.rint(toDouble(h));
	}

	public static String toString(halctype h) throws halcexcep {
		switch (getTrueType(h.type)) {
		case 0:
		case 1:
		case 13:
			return "";
		case 2:
			return h.d != 0 ? "True" : "False";
		case 3:
		case 4:
		case 5:
			return Long.toString((long) h.d);
		case 6:
			return numberToString(h.d, 7);
		case 9:
			return dateToString(h.d);
		case 12:
			return h.s == null ? "" : h.s;
		case 16:
		case 17:
			throw mismatch();
		case 32:
			if (h.obj instanceof halcwrap)
				return toString(((halcwrap) h.obj).getDeftProp());
			if (h.obj == null)
				throw new halcexcep(91, null, null);
			return h.obj.toString();
		default:
			return numberToString(h.d, 15);
		}
	}

	/**
	 * A numeric string, with spaces around it, an exponent, or in hexadecimal (&H) or octal (&O).
	 */
	private static double parseNumber(String s) throws halcexcep {
		String t = s == null ? "" : s.trim();
		try {
			if (t.length() > 2 && t.charAt(0) == '&') {
				char radix = Character.toUpperCase(t.charAt(1));
				if (radix == 'H' || radix == 'O')
					return (int) Long.parseLong(t.substring(2), radix == 'H' ? 16 : 8);
			}
			if (t.matches("[+-]?(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?"))
				return Double.parseDouble(t);
		}
		catch (NumberFormatException e) {
		}
		throw mismatch();
	}

	private static halcexcep mismatch() {
		return new halcexcep(13, null, null);
	}

	/**
	 * Whole numbers without a decimal point, others with up to digits significant digits, and
	 * an exponent outside 1E-05 to 1E+15: 0.5 gives "0.5", 1E+20 gives "1E+20".
	 */
	static String numberToString(double d, int digits) {
		if (Double.isNaN(d) || Double.isInfinite(d))
			return Double.toString(d);
		if (d == Math.rint(d) && Math.abs(d) < 1e15)
			return Long.toString((long) d);
		BigDecimal b = new BigDecimal(d).round(new MathContext(digits)).stripTrailingZeros();
		int exp = b.precision() - b.scale() - 1;
		if (exp < 15 && exp >= -5)
			return b.toPlainString();
		String e = Integer.toString(Math.abs(exp));
		return b.movePointLeft(exp).toPlainString() + "E" + (exp < 0 ? "-" : "+") + (e.length() < 2 ? "0" + e : e);
	}

	/**
	 * d is the local time in milliseconds since 1970. A value without a time of day shows the
	 * date alone, one on the zero date (30 December 1899) the time alone.
	 */
	static String dateToString(double d) {
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		c.setTime(new Date((long) d));
		int hour = c.get(Calendar.HOUR);
		String date = (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.DAY_OF_MONTH) + "/" + c.get(Calendar.YEAR);
		String time = (hour == 0 ? 12 : hour) + ":" + two(c.get(Calendar.MINUTE)) + ":" + two(c.get(Calendar.SECOND))
				+ (c.get(Calendar.AM_PM) == Calendar.AM ? " AM" : " PM");
		boolean midnight = c.get(Calendar.HOUR_OF_DAY) == 0 && c.get(Calendar.MINUTE) == 0 && c.get(Calendar.SECOND) == 0;
		if (midnight)
			return date;
		if (c.get(Calendar.YEAR) == 1899 && c.get(Calendar.MONTH) == Calendar.DECEMBER && c.get(Calendar.DAY_OF_MONTH) == 30)
			return time;
		return date + " " + time;
	}

	private static String two(int n) {
		return n < 10 ? "0" + n : Integer.toString(n);
	}
}

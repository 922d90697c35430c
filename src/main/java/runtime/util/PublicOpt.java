package runtime.util;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.Calendar;
import java.util.TimeZone;

import runtime.datatype.HalcType;
import runtime.exception.HalcExcep;
import runtime.halccom.HalcWrap;

/**
 * Conversions of script values by the rules of VBScript: Empty is 0 or "", True is -1, a string
 * converts to a number only if it reads as one (else error 13, type mismatch), an object converts
 * through its default property, and a date is a number of days since 30 December 1899.
 */
public class PublicOpt {
	private static final long DAY = 86400000L;
	/** days from 30 December 1899 to 1 January 1970 */
	private static final int EPOCH_DAYS = 25569;

	private static ThreadLocal session = new ThreadLocal();

	/**
	 * The Session of the page the current thread runs, set while a compiled page runs.
	 */
	public static void setSession(Object s) {
		session.set(s);
	}

	public static Object getSession() {
		return session.get();
	}

	public static void RemoveSession() {
		session.remove();
	}

	public static byte getTrueType(HalcType h) {
		if (h == null)
			return 0;
		return h.type >= 64 ? (byte) (h.type - 64) : h.type;
	}

	public static double toDouble(HalcType h) throws HalcExcep {
		switch (getTrueType(h)) {
		case 0:
			return 0;
		case 1:
		case 2:
		case 3:
		case 4:
			return h.l;
		case 5:
		case 6:
		case 7:
			return h.d;
		case 8:
			return (double) h.l / DAY + EPOCH_DAYS;
		case 9:
			return parse(h.obj == null ? "" : h.obj.toString());
		case 32:
			return toDouble(deftValue(h, true));
		default:
			throw new HalcExcep(13, null, null);
		}
	}

	/**
	 * Rounds as VBScript's CLng does: halves go to the even neighbour.
	 */
	public static int toInt(HalcType h) throws HalcExcep {
		long v = toLong(h);
		if (v != (int) v)
			throw new HalcExcep(6, null, null);
		return (int) v;
	}

	public static long toLong(HalcType h) throws HalcExcep {
		byte t = getTrueType(h);
		if (t >= 1 && t <= 4)
			return h.l;
		return (long) Math.rint(toDouble(h));
	}

	public static String toString(HalcType h) throws HalcExcep {
		switch (getTrueType(h)) {
		case 0:
			return "";
		case 1:
			return h.l != 0 ? "True" : "False";
		case 2:
		case 3:
		case 4:
			return Long.toString(h.l);
		case 5:
			return number(h.d, 7);
		case 6:
		case 7:
			return number(h.d, 15);
		case 8:
			return date(h.l);
		case 13:
			throw new HalcExcep(13, null, null);
		case 32:
			HalcType v = deftValue(h, false);
			return v == null ? String.valueOf(h.obj) : toString(v);
		default:
			return h.obj == null ? "" : h.obj.toString();
		}
	}

	/**
	 * The default property of an object value; null for an object that is no HalcWrap, when
	 * strict is false.
	 */
	private static HalcType deftValue(HalcType h, boolean strict) throws HalcExcep {
		if (h.obj == null)
			throw new HalcExcep(91, null, null);
		if (!(h.obj instanceof HalcWrap)) {
			if (strict)
				throw new HalcExcep(13, null, null);
			return null;
		}
		HalcWrap w = (HalcWrap) h.obj;
		if (!w.hasDefProp())
			throw new HalcExcep(438, null, null);
		return w.getDeftProp();
	}

	private static double parse(String s) throws HalcExcep {
		s = s.trim();
		try {
			if (s.length() > 2 && s.charAt(0) == '&') {
				char c = Character.toUpperCase(s.charAt(1));
				if (c == 'H')
					return Long.parseLong(s.substring(2), 16);
				if (c == 'O')
					return Long.parseLong(s.substring(2), 8);
			}
			if (s.matches("[+-]?(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?"))
				return Double.parseDouble(s);
		} catch (NumberFormatException e) {
		}
		throw new HalcExcep(13, null, null);
	}

	/**
	 * A number as VBScript prints it: no trailing zeros, at most the given significant digits, and
	 * an exponent such as 1E+20 or 1.5E-07 outside the plain range.
	 */
	private static String number(double d, int digits) {
		if (Double.isNaN(d) || Double.isInfinite(d))
			return Double.toString(d);
		if (d == 0)
			return "0";
		BigDecimal bd = new BigDecimal(d).round(new MathContext(digits)).stripTrailingZeros();
		int exp = bd.precision() - bd.scale() - 1;
		if (exp >= -5 && exp < 15)
			return bd.toPlainString();
		String e = Integer.toString(Math.abs(exp));
		return bd.movePointLeft(exp).toPlainString() + (exp < 0 ? "E-" : "E+") + (e.length() < 2 ? "0" + e : e);
	}

	/**
	 * A date as m/d/yyyy h:mm:ss AM; the date alone at midnight, the time alone on day zero.
	 */
	private static String date(long ms) {
		long days = Math.floorDiv(ms, DAY);
		long time = ms - days * DAY;
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		c.setTimeInMillis(ms);
		String date = (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.DAY_OF_MONTH) + "/" + c.get(Calendar.YEAR);
		int h = c.get(Calendar.HOUR);
		String tm = (h == 0 ? 12 : h) + ":" + two(c.get(Calendar.MINUTE)) + ":" + two(c.get(Calendar.SECOND))
				+ (c.get(Calendar.AM_PM) == Calendar.AM ? " AM" : " PM");
		if (days == -EPOCH_DAYS)
			return tm;
		return time == 0 ? date : date + " " + tm;
	}

	private static String two(int n) {
		return n < 10 ? "0" + n : Integer.toString(n);
	}
}

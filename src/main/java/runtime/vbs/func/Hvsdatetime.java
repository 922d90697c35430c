/*
 * Implements the date functions on type-8 values whose l field holds wall-clock milliseconds read
 * in GMT. ms turns any argument into that form: dates as stored, strings through parse, objects
 * through their default property and numbers as day counts. cal reads the fields back on a GMT
 * calendar, so no zone or daylight shift touches them. A time on its own is kept on day zero, the
 * instant that day number 0 maps to, as TIMEVALUE, TIME, TIMESERIAL and parse all do.
 */
package runtime.vbs.func;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import runtime.datatype.HalcType;
import runtime.exception.HalcExcep;
import runtime.halccom.HalcWrap;
import runtime.util.PublicOpt;
import runtime.vbs.dataopt.VbsOpt;

/**
 * VBScript's date functions for compiled pages. A date keeps the milliseconds of the local wall
 * clock, read as if in GMT.
 */
public class Hvsdatetime {
	static final long DAY = 86400000L;
	static final String[] MONTHS = {"January", "February", "March", "April", "May", "June", "July", "August",
			"September", "October", "November", "December"};
	static final String[] DAYS = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};

	static HalcType date(long ms) {
		HalcType h = new HalcType();
		h.type = 8;
		h.l = ms;
		return h;
	}

	static Calendar cal(long ms) {
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		c.setTimeInMillis(ms);
		return c;
	}

	static long ms(HalcType h) throws HalcExcep {
		byte t = PublicOpt.getTrueType(h);
		if (t == 8)
			return h.l;
		if (t == 9)
			return parse(PublicOpt.toString(h));
		// an object (a recordset's field) as its value
		if (t == 32 && h.obj instanceof HalcWrap && ((HalcWrap) h.obj).hasDefProp())
			return ms(((HalcWrap) h.obj).getDeftProp());
		// Numbers are day counts with fractions: 25569 maps to 0 ms, and 25570.5 maps to 1.5 × DAY
		// = 129600000 ms.
		return Math.round((PublicOpt.toDouble(h) - 25569) * DAY);
	}

	static long parse(String s) throws HalcExcep {
		s = s.trim();
		// Accepts an optional date of three numbers split by / or -, then an optional h:mm or
		// h:mm:ss with AM or PM. The length check rejects a blank string, which this all-optional
		// pattern would otherwise match.
		Matcher m = Pattern.compile("(?:(\\d{1,4})[/-](\\d{1,2})[/-](\\d{1,4}))?\\s*(?:(\\d{1,2}):(\\d{2})(?::(\\d{2}))?\\s*([AaPp][Mm])?)?").matcher(s);
		if (s.length() == 0 || !m.matches())
			throw new HalcExcep(13, null, null);
		Calendar c = cal(-25569 * DAY);
		// Because the calendar is strict, a month 13 or a day 32 fails when getTimeInMillis runs
		// and is caught below as error 13. Starting from day zero leaves a time-only string on day
		// zero.
		c.setLenient(false);
		if (m.group(1) != null) {
			int a = Integer.parseInt(m.group(1)), b = Integer.parseInt(m.group(2)), y = Integer.parseInt(m.group(3));
			// Rotating the three numbers puts year, month and day where the month/day/year order
			// expects them.
			if (m.group(1).length() == 4) { // yyyy-mm-dd
				int t = a;
				a = b;
				b = y;
				y = t;
			}
			if (y < 100)
				y += y < 30 ? 2000 : 1900;
			c.set(y, a - 1, b);
		}
		if (m.group(4) != null) {
			int h = Integer.parseInt(m.group(4));
			if (m.group(7) != null)
				h = h % 12 + (m.group(7).equalsIgnoreCase("pm") ? 12 : 0);
			c.set(Calendar.HOUR_OF_DAY, h);
			c.set(Calendar.MINUTE, Integer.parseInt(m.group(5)));
			c.set(Calendar.SECOND, m.group(6) == null ? 0 : Integer.parseInt(m.group(6)));
		}
		try {
			return c.getTimeInMillis();
		} catch (IllegalArgumentException e) {
			throw new HalcExcep(13, null, null);
		}
	}

	static long now() {
		long t = System.currentTimeMillis();
		// Adding the default zone's offset at this instant gives the local wall clock in the same
		// GMT-read form as stored dates.
		return t + TimeZone.getDefault().getOffset(t);
	}

	public static HalcType CDATE(HalcType h) throws HalcExcep {
		return date(ms(h));
	}

	public static HalcType DATEVALUE(HalcType h) throws HalcExcep {
		// floorDiv keeps a date before millisecond 0 at the start of its own day instead of
		// rounding toward zero.
		return date(Math.floorDiv(ms(h), DAY) * DAY);
	}

	public static HalcType TIMEVALUE(HalcType h) throws HalcExcep {
		return date(Math.floorMod(ms(h), DAY) - 25569 * DAY);
	}

	public static HalcType ISDATE(HalcType h) {
		try {
			byte t = PublicOpt.getTrueType(h);
			// Only dates and strings can pass here, so numbers give False even though ms would
			// accept them.
			if (t != 8 && t != 9)
				return VbsOpt.bool(false);
			ms(h);
			return VbsOpt.bool(true);
		} catch (HalcExcep e) {
			return VbsOpt.bool(false);
		}
	}

	public static HalcType NOW() {
		return date(now() / 1000 * 1000);
	}

	public static HalcType DATE() {
		return date(Math.floorDiv(now(), DAY) * DAY);
	}

	public static HalcType TIME() {
		return date(Math.floorMod(now() / 1000 * 1000, DAY) - 25569 * DAY);
	}

	public static HalcType TIMER() {
		// Gives seconds since local midnight with a millisecond fraction, so 3661500 ms gives
		// 3661.5.
		return VbsOpt.num(Math.floorMod(now(), DAY) / 1000.0);
	}

	static HalcType field(HalcType h, int f, int add) throws HalcExcep {
		// Calendar months count from 0, which is why MONTH passes add 1. DAY_OF_WEEK already runs
		// from 1 for Sunday to 7.
		return VbsOpt.num((long) cal(ms(h)).get(f) + add);
	}

	public static HalcType YEAR(HalcType h) throws HalcExcep {
		return field(h, Calendar.YEAR, 0);
	}

	public static HalcType MONTH(HalcType h) throws HalcExcep {
		return field(h, Calendar.MONTH, 1);
	}

	public static HalcType DAY(HalcType h) throws HalcExcep {
		return field(h, Calendar.DAY_OF_MONTH, 0);
	}

	public static HalcType HOUR(HalcType h) throws HalcExcep {
		return field(h, Calendar.HOUR_OF_DAY, 0);
	}

	public static HalcType MINUTE(HalcType h) throws HalcExcep {
		return field(h, Calendar.MINUTE, 0);
	}

	public static HalcType SECOND(HalcType h) throws HalcExcep {
		return field(h, Calendar.SECOND, 0);
	}

	public static HalcType WEEKDAY(HalcType h) throws HalcExcep {
		return field(h, Calendar.DAY_OF_WEEK, 0);
	}

	public static HalcType MONTHNAME(HalcType m) throws HalcExcep {
		return VbsOpt.str(MONTHS[PublicOpt.toInt(m) - 1]);
	}

	public static HalcType MONTHNAME(HalcType m, HalcType abbr) throws HalcExcep {
		String n = MONTHS[PublicOpt.toInt(m) - 1];
		return VbsOpt.str(VbsOpt.isTrue(abbr) ? n.substring(0, 3) : n);
	}

	public static HalcType WEEKDAYNAME(HalcType[] a) throws HalcExcep {
		String n = DAYS[(PublicOpt.toInt(a[0]) - 1) % 7];
		return VbsOpt.str(a.length > 1 && VbsOpt.isTrue(a[1]) ? n.substring(0, 3) : n);
	}

	public static HalcType DATESERIAL(HalcType y, HalcType m, HalcType d) throws HalcExcep {
		Calendar c = cal(0);
		// Starting at day 1 and adding d - 1 days lets the day roll over, so day 0 gives the last
		// day of the month before. The default lenient set also rolls month 13 into January of the
		// next year.
		c.set(PublicOpt.toInt(y), PublicOpt.toInt(m) - 1, 1);
		c.add(Calendar.DAY_OF_MONTH, PublicOpt.toInt(d) - 1);
		return date(c.getTimeInMillis());
	}

	public static HalcType TIMESERIAL(HalcType h, HalcType m, HalcType s) throws HalcExcep {
		// Hours, minutes and seconds add into one count on day zero, so 25:00:00 lands one day
		// past day zero.
		return date(((PublicOpt.toLong(h) * 60 + PublicOpt.toLong(m)) * 60 + PublicOpt.toLong(s)) * 1000 - 25569 * DAY);
	}

	static int unit(String u) throws HalcExcep {
		// Quarters map to months, and DATEADD multiplies them by 3. d, y and w all map to days,
		// and any other interval is error 5.
		u = u.toLowerCase();
		if (u.equals("yyyy")) return Calendar.YEAR;
		if (u.equals("q") || u.equals("m")) return Calendar.MONTH;
		if (u.equals("d") || u.equals("y") || u.equals("w")) return Calendar.DAY_OF_MONTH;
		if (u.equals("ww")) return Calendar.WEEK_OF_YEAR;
		if (u.equals("h")) return Calendar.HOUR_OF_DAY;
		if (u.equals("n")) return Calendar.MINUTE;
		if (u.equals("s")) return Calendar.SECOND;
		throw new HalcExcep(5, null, null);
	}

	public static HalcType DATEADD(HalcType u, HalcType n, HalcType d) throws HalcExcep {
		String s = PublicOpt.toString(u);
		Calendar c = cal(ms(d));
		c.add(unit(s), PublicOpt.toInt(n) * (s.equalsIgnoreCase("q") ? 3 : 1));
		return date(c.getTimeInMillis());
	}

	public static HalcType DATEDIFF(HalcType u, HalcType a, HalcType b) throws HalcExcep {
		String s = PublicOpt.toString(u).toLowerCase();
		long x = ms(a), y = ms(b);
		Calendar ca = cal(x), cb = cal(y);
		// The month count uses only the year and month fields, so the last day of one month to the
		// first of the next counts as 1.
		long months = (cb.get(Calendar.YEAR) - ca.get(Calendar.YEAR)) * 12L + cb.get(Calendar.MONTH) - ca.get(Calendar.MONTH);
		if (s.equals("yyyy")) return VbsOpt.num((long) cb.get(Calendar.YEAR) - ca.get(Calendar.YEAR));
		if (s.equals("m")) return VbsOpt.num(months);
		if (s.equals("q")) return VbsOpt.num(Math.floorDiv(cb.get(Calendar.MONTH), 3) - Math.floorDiv(ca.get(Calendar.MONTH), 3) + (cb.get(Calendar.YEAR) - ca.get(Calendar.YEAR)) * 4L);
		long unit = s.equals("h") ? 3600000L : s.equals("n") ? 60000L : s.equals("s") ? 1000L : s.equals("ww") || s.equals("w") ? 7 * DAY : DAY;
		long off = s.equals("ww") ? 3 * DAY : 0; // weeks counted from Sunday, 4 January 1970
		// Each instant is floored to its unit before the counts are subtracted, so the result
		// counts the boundaries crossed. 23:59 to 00:01 the next day is 1 day, and w counts 7-day
		// blocks from millisecond 0.
		return VbsOpt.num(Math.floorDiv(y - off, unit) - Math.floorDiv(x - off, unit));
	}

	public static HalcType DATEPART(HalcType u, HalcType d) throws HalcExcep {
		String s = PublicOpt.toString(u).toLowerCase();
		Calendar c = cal(ms(d));
		// q, m, y and w are read directly. Other intervals go through unit, so yyyy, d, ww, h, n
		// and s read the matching Calendar field.
		if (s.equals("q")) return VbsOpt.num((long) c.get(Calendar.MONTH) / 3 + 1);
		if (s.equals("m")) return VbsOpt.num((long) c.get(Calendar.MONTH) + 1);
		if (s.equals("y")) return VbsOpt.num((long) c.get(Calendar.DAY_OF_YEAR));
		if (s.equals("w")) return VbsOpt.num((long) c.get(Calendar.DAY_OF_WEEK));
		return VbsOpt.num((long) c.get(unit(s)));
	}
}

/*
 * Converts a millisecond count into text for a Windows numeric locale id. A switch maps the id to
 * a Java Locale, and a calendar for that locale is set to Gregorian rules far into the past. The
 * input is then shifted by the zone and DST offsets so that the local-time formatter prints its
 * UTC fields. With format 0 the code picks the form itself: whole days become a short date, values
 * within one day of the EPOCH_DAYS-shifted origin become a medium time, and anything else gets
 * date and time. Formats 1 to 4 pick full date, short date, medium time and 24-hour short time,
 * each widened from the JDK pattern before formatting.
 */
package unnamed;

import halc.exception.halcexcep;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import java.nio.charset.Charset;

/**
 * Formats a millisecond date value for a Windows locale id in the manner of
 * Visual Basic's FormatDateTime.
 */
public class VbDateTimeFormat {
	/**
	 * Passes format 0, so the form is chosen from the value itself.
	 */
	public static String formatDateTime(int locale, double date) throws halcexcep {
		return formatDateTime(locale, date, 0);
	}

	/**
	 * Any negative int is below -0.5 and is rejected with error code 5, so only 0 and up reach the
	 * locale switch.
	 */
	public static String formatDateTime(int locale, double date, int format) throws halcexcep {

		String result = "";
		String lang = "";
		String country = "";
		String charSet = "";
		Locale loc = null;
		int badYear = 0;

		if (format < -0.5)
			throw new halcexcep(5, "Invalid procedure call or argument: 'formatdatetime' ", "");

		if ((format < 0) && (format >= -0.5))
			format = 0;

		// Ids not listed here fall back to the JVM default locale, so an unknown id still formats
		// instead of failing.
		switch (locale) {
		case 1026:
			loc = new Locale("bg", "BG");
			charSet = "Cp1025";
			break;
		case 1027:
			loc = new Locale("ca", "ES");
			charSet = "Cp284";
			break;
		case 1028:
			loc = new Locale("zh", "TW");
			charSet = "Cp948";
			break;
		case 1029:
			loc = new Locale("cs", "CZ");
			break;
		case 1030:
			loc = new Locale("da", "DK");
			charSet = "Cp277";
			break;
		case 1031:
			loc = new Locale("de", "DE");
			charSet = "Cp273";
			break;
		case 1032:
			loc = new Locale("el", "GR");
			charSet = "Cp1253";
			break;
		case 1033:
			loc = new Locale("en", "US");
			charSet = "Cp437";
			break;
		case 1034:
			loc = new Locale("es", "ES");
			charSet = "Cp284";
			break;
		case 1035:
			loc = new Locale("fi", "FI");
			charSet = "Cp278";
			break;
		case 1036:
			loc = new Locale("fr", "FR");
			charSet = "Cp297";
			break;
		case 1037:
			loc = new Locale("iw", "IL");
			break;
		case 1038:
			loc = new Locale("hu", "HU");
			break;
		case 1039:
			loc = new Locale("is", "IS");
			charSet = "Cp861";
			break;
		case 1040:
			loc = new Locale("it", "IT");
			charSet = "Cp280";
			break;
		case 1041:
			loc = new Locale("ja", "JP");
			charSet = "SJIS";
			break;
		case 1042:
			loc = new Locale("ko", "KR");
			charSet = "ISO2022KR";
			break;
		case 1043:
			loc = new Locale("nl", "NL");
			charSet = "Cp037";
			break;
		case 1044:
			loc = new Locale("no", "NO", "B");
			charSet = "Cp277";
			break;
		case 1045:
			loc = new Locale("pl", "PL");
			break;
		case 1046:
			loc = new Locale("pt", "BR");
			charSet = "Cp860";
			break;
		case 1048:
			loc = new Locale("ro", "RO");
			break;
		case 1049:
			loc = new Locale("ru", "RU");
			charSet = "ru";
			break;
		case 1050:
			loc = new Locale("hr", "HR");
			charSet = "MacCroatian";
			break;
		case 1051:
			loc = new Locale("sk", "SK");
			break;
		case 1052:
			loc = new Locale("sq", "AL");
			break;
		case 1053:
			loc = new Locale("sv", "SE");
			charSet = "Cp278";
			break;
		case 1054:
			loc = new Locale("th", "TH");
			charSet = "Cp838";
			break;
		case 1055:
			loc = new Locale("tr", "TR");
			charSet = "Cp857";
			break;
		case 1058:
			loc = new Locale("uk", "UA");
			charSet = "Cp1123";
			break;
		case 1060:
			loc = new Locale("sl", "SI");
			break;
		case 1061:
			loc = new Locale("et", "EE");
			charSet = "Cp922";
			break;
		case 1062:
			loc = new Locale("lv", "LV");
			charSet = "Cp921";
			break;
		case 1063:
			loc = new Locale("lt", "LT");
			charSet = "Cp921";
			break;
		case 1071:
			loc = new Locale("mk", "MK");
			break;
		case 2052:
			loc = new Locale("zh", "CN");
			charSet = "GBK";
			break;
		case 2055:
			loc = new Locale("de", "CH");
			charSet = "Cp273";
			break;
		case 2057:
			loc = new Locale("en", "GB");
			charSet = "en_GB";
			break;
		case 2058:
			loc = new Locale("es", "MX");
			charSet = "Cp284";
			break;
		case 2060:
			loc = new Locale("fr", "BE");
			break;
		case 2064:
			loc = new Locale("it", "CH");
			charSet = "Cp280";
			break;
		case 2066:
			loc = new Locale("ko", "KR");
			charSet = "ISO2022KR";
			break;
		case 2067:
			loc = new Locale("nl", "BE");
			break;
		case 2068:
			loc = new Locale("no", "NO", "NY");
			charSet = "Cp277";
			break;
		case 2070:
			loc = new Locale("pt", "PT");
			charSet = "Cp860";
			break;
		case 3073:
			loc = new Locale("ar", "EG");
			charSet = "Cp1256";
			break;
		case 3079:
			loc = new Locale("de", "AT");
			charSet = "Cp273";
			break;
		case 3081:
			loc = new Locale("en", "AU");
			charSet = "Cp437";
			break;
		case 3082:
			loc = new Locale("es", "ES");
			charSet = "Cp284";
			break;
		case 3084:
			loc = new Locale("fr", "CA");
			charSet = "Cp037";
			break;
		case 3098:
			loc = new Locale("sr", "YU");
			break;
		case 4105:
			loc = new Locale("en", "CA");
			charSet = "Cp437";
			break;
		case 4106:
			loc = new Locale("es", "GT");
			charSet = "Cp284";
			break;
		case 4108:
			loc = new Locale("fr", "CH");
			break;
		case 5129:
			loc = new Locale("en", "NZ");
			charSet = "Cp437";
			break;
		case 5130:
			loc = new Locale("es", "CR");
			charSet = "Cp284";
			break;
		case 6153:
			loc = new Locale("en", "IE");
			charSet = "Cp285";
			break;
		case 6154:
			loc = new Locale("es", "PA");
			charSet = "Cp284";
			break;
		case 7177:
			loc = new Locale("en", "ZA");
			charSet = "Cp437";
			break;
		case 7178:
			loc = new Locale("es", "DO");
			charSet = "Cp284";
			break;
		case 8202:
			loc = new Locale("es", "VE");
			charSet = "Cp284";
			break;
		case 9226:
			loc = new Locale("es", "CO");
			charSet = "Cp284";
			break;
		case 10250:
			loc = new Locale("es", "PE");
			charSet = "Cp284";
			break;
		case 11274:
			loc = new Locale("es", "AR");
			charSet = "Cp284";
			break;
		case 12298:
			loc = new Locale("es", "EC");
			charSet = "Cp284";
			break;
		case 13322:
			loc = new Locale("es", "CL");
			charSet = "Cp284";
			break;
		case 14346:
			loc = new Locale("es", "UY");
			charSet = "Cp284";
			break;
		case 15370:
			loc = new Locale("es", "PY");
			charSet = "Cp284";
			break;
		case 16394:
			loc = new Locale("es", "BO");
			charSet = "Cp284";
			break;
		case 17418:
			loc = new Locale("es", "SV");
			charSet = "Cp284";
			break;
		case 18442:
			loc = new Locale("es", "HN");
			charSet = "Cp284";
			break;
		case 19466:
			loc = new Locale("es", "NI");
			charSet = "Cp284";
			break;
		case 20490:
			loc = new Locale("es", "PR");
			charSet = "Cp284";
			break;
		default:
			loc = Locale.getDefault();
			charSet = Charset.defaultCharset().name();
		}

		// The calendar takes the locale's conventions and the JVM default time zone; its zone and
		// DST offsets drive every shift below.
		Calendar cal = Calendar.getInstance(loc);
		// Date adds 1900 to its year argument, so this is a date in year -90; moving the Julian
		// switch there makes later dates use Gregorian leap rules throughout.
		Date gregCut = new Date(-1990, 0, 0);

		((GregorianCalendar) cal).setGregorianChange(gregCut);
		DateFormat df = null;
		long offSet = 0;
		// Converts milliseconds to days and adds EPOCH_DAYS, so 86,400,000 ms gives 1.0 plus
		// EPOCH_DAYS; the sign and size of this value choose the branch below.
		double dateDiff = date;

		dateDiff /= 24;
		dateDiff /= 60;
		dateDiff /= 60;
		dateDiff /= 1000;
		dateDiff += ValueConverter.EPOCH_DAYS;

		double dd = date;
		dd /= 24;
		dd /= 60;
		dd /= 60;
		dd /= 1000;
		double ddT = dd;
		ddT += ValueConverter.EPOCH_DAYS;
		// The day fraction times 8640 gives ten-second units; for example a fraction of 0.5 gives
		// 4320, and values from 0.55 to 0.60 (5.5 to 6 seconds into the day) get one extra second
		// added.
		ddT = Math.abs((ddT - (long) ddT) * 0.864 * 10000);

		// time portion of the day, in units of ten seconds

		if ((ddT >= 0.55) && (ddT < 0.60))
			date += 1000L;

		Date javaDate = null;
		if (dateDiff > 0.0) {
			if (dateDiff >= 1.0) {
				javaDate = new Date((long) date);

				cal.setTime(javaDate);
				// Subtracting the zone and DST offsets, taken at the shifted instant, makes the
				// local-time formatter print the UTC wall-clock fields of the input.
				javaDate.setTime(((long) date) - (cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET)));
				// The second pass reads the offsets again at the already shifted time, so an input
				// near a DST change uses the offset of the wall-clock time actually printed.
				cal.setTime(javaDate);
				javaDate.setTime(((long) date) - (cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET)));
				// With no fractional day (dd of 3.0, for example), format 0 becomes the short-date
				// form 2, so no midnight time is printed.
				if ((format == 0) && (dd - (long) dd == 0.0)) {
					if ((date >= 1.8934272E12) || (date < -1.2623328E12)) {
						badYear = 1;
					}
					format = 2;
				}
			} else {
				javaDate = new Date((long) date);

				cal.setTime(javaDate);
				javaDate.setTime(((long) date) - (cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET)));

				if (format == 0)
					format = 3;
			}
		} else {
			// For negative dd this is the positive fractional part, so dd of -2.25 gives a
			// fraction of 0.25.
			double fraction = (long) dd - dd;
			if ((dd > -25569) && (dd < -25568))
				dd = fraction - (25569 + 1);

			if (fraction != 0.0) {
				if ((date < 0)
						&& (Math.abs((date / 1000) - (long) (date / 1000)) > 0.50)
						&& (Math.abs((date / 1000) - (long) (date / 1000)) != 0.0)) {
					// Rebuilds the instant from whole days and the fraction: dd of -2.25 gives
					// (long)(-1.25) = -1 day, or -86,400,000 ms, plus 21,600,000 - 86,400,000, for
					// -151,200,000 ms less the zone offsets.
					javaDate = new Date((long) date);

					cal.setTime(javaDate);
					javaDate.setTime((long) (dd + 1) * 24 * 60 * 60 * 1000
							+ (long) (fraction * 24 * 60 * 60 * 1000 - (24 * 60 * 60 * 1000) - (cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET))));
				} else if ((date >= 0)
						&& (Math.abs((date / 1000) - (long) (date / 1000)) >= 0.50)
						&& (Math.abs((date / 1000) - (long) (date / 1000)) != 0.0)) {
					javaDate = new Date((long) date);

					cal.setTime(javaDate);
					javaDate.setTime((long) (dd + 1) * 24 * 60 * 60 * 1000
							+ (long) (fraction * 24 * 60 * 60 * 1000 - (24 * 60 * 60 * 1000) - (cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET))));
				} else {
					javaDate = new Date((long) date);

					cal.setTime(javaDate);
					javaDate.setTime((long) (dd + 1) * 24 * 60 * 60 * 1000
							+ (long) (fraction * 24 * 60 * 60 * 1000 - (24 * 60 * 60 * 1000) - (cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET))));
				}
			} else {
				// A whole negative day needs only the zone and DST shift, with no fraction split.
				javaDate = new Date((long) date);
				cal.setTime(javaDate);
				javaDate.setTime((long) (date - (long) (cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET))));
			}

			// Mirrors the positive branch: at least one day below the origin and whole gives a
			// short date, while a value within one day gives a medium time.
			if (dateDiff <= -1.0) {
				if ((format == 0) && (dd - (long) dd == 0.0)) {
					if ((date >= 1.8934272E12) || (date < -1.2623328E12)) {
						badYear = 1;
					}
					format = 2;
				}
			} else {
				if (format == 0)
					format = 3;
			}
		}

		double jDate = javaDate.getTime();

		// Any format above 4 matches no case, so result stays the empty string.
		switch (format) {

		case 0:

			df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM, loc);

			// Inserting yy before the first y widens yy to yyyy, so M/d/yy becomes M/d/yyyy and
			// four-digit years print.
			String pattern = ((SimpleDateFormat) df).toPattern();
			int position = pattern.indexOf('y');
			StringBuffer newPatt = new StringBuffer(pattern);

			if (position != -1)
				newPatt.insert(position, "yy");
			String p = newPatt.toString();
			((SimpleDateFormat) df).applyPattern(p);
			// Formatting with this calendar keeps the moved Gregorian switch and the zone the
			// offsets were taken from.
			df.setCalendar(cal);
			result = df.format(javaDate);

			break;

		case 4:

			df = DateFormat.getTimeInstance(DateFormat.SHORT, loc);
			df.setCalendar(cal);

			pattern = ((SimpleDateFormat) df).toPattern();

			// Doubling the first h and then turning h into H gives a two-digit 24-hour field: h:mm
			// a becomes hh:mm a, then hh:mm followed by a space, and finally HH:mm.
			position = pattern.indexOf('h');
			newPatt = new StringBuffer(pattern);

			if (position != -1)
				newPatt.insert(position, "h");
			p = newPatt.toString();

			// Every a in the pattern is replaced, including any inside quoted literal text, and
			// the blank left where the marker was stays in the output.
			p = p.replace('a', ' ');
			p = p.replace('h', 'H');

			((SimpleDateFormat) df).applyPattern(p);
			result = df.format(javaDate);

			break;

		case 3:

			// Medium style includes seconds, so a time-only value keeps its seconds.
			df = DateFormat.getTimeInstance(DateFormat.MEDIUM, loc);
			df.setCalendar(cal);
			result = df.format(javaDate);

			break;

		case 2:

			df = DateFormat.getDateInstance(DateFormat.SHORT, loc);

			pattern = ((SimpleDateFormat) df).toPattern();
			position = pattern.indexOf('y');
			newPatt = new StringBuffer(pattern);

			if (position != -1)
				newPatt.insert(position, "yy");
			p = newPatt.toString();
			((SimpleDateFormat) df).applyPattern(p);
			df.setCalendar(cal);
			result = df.format(javaDate);

			// After the last slash, a leading zero is dropped when more than three characters
			// follow: 01/05/0999 becomes 01/05/999, while 01/05/1999 is unchanged.
			int n = result.lastIndexOf("/");
			int l = result.length();

			if (n != -1)
				if ((result.charAt(n + 1) == '0') && ((l - (n + 1)) > 3)) {
					result = result.substring(0, n + 1) + result.substring(n + 2, result.length());
				}

			break;

		case 1:

			df = DateFormat.getDateInstance(DateFormat.FULL, loc);

			pattern = ((SimpleDateFormat) df).toPattern();
			// Doubling the first d gives a two-digit day, so EEEE, MMMM d, yyyy prints day 5 as
			// 05; a pattern with no d is used as it is.
			position = pattern.indexOf('d');
			newPatt = new StringBuffer(pattern);

			if (position != -1) {
				newPatt.insert(position, "d");
				p = newPatt.toString();
			} else {
				p = pattern;
			}
			((SimpleDateFormat) df).applyPattern(p);
			df.setCalendar(cal);
			result = df.format(javaDate);

		}

		return result;
	}

}

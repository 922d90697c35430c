/*
 * Implements a script-level date object. Each instance keeps a calendar date and a clock time as
 * separate fields in the host's standard time zone: the raw offset, with no daylight shift. It
 * converts these fields to and from epoch milliseconds and answers getter, setter and formatting
 * calls by name. Constructors and setters pass their numbers to setComponents, which carries
 * overflow from milliseconds up to days and hands the day count to setYearMonthDay. getTime then
 * rebuilds epoch milliseconds from the UTC views that the getUTC helpers derive by shifting the
 * fields by rawOffset. Each constructor and each successful setter writes the resulting time, or
 * NaN, into holder.d; the two invokeM overloads dispatch names by their position in methodNames.
 */
package unnamed;

import halc.com.halccollection;
import halc.datatype.halctype;
import halc.exception.halcexcep;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import util.enum_.halcenum;
import util.vect.HalcVector;

/**
 * Extends ScriptObject and implements halccollection. The property and item methods below
 * (getProp, setProp, getItem, setItem, newEnum and the rest) serve that contract, while the date
 * itself lives in the public component fields and the invalid flag.
 */
public class DateObject extends ScriptObject implements halccollection {		
	/**
	 * Month lengths indexed by zero-based month, with 0 as January. getTime, setYearMonthDay and
	 * the getUTC helpers choose this table or the leap-year table through isLeapYear.
	 */
	public static int[] daysPerMonth={31,28,31,30,31,30,31,31,30,31,30,31};
	public static int[] daysPerMonthLeap={31,29,31,30,31,30,31,31,30,31,30,31};		
	/**
	 * Lowercase full month names. indexOfMonth compares with compareTo, so a match needs lowercase
	 * input exactly equal to one entry or to the abbreviation at the same index.
	 */
	public static String[] monthNames={"january","february","march","april","may","june","july","august","september","october","november","december"};		
	public static String[] monthAbbreviations={"jan","feb","mar","apr","may","jue","jul","agu","sep","oct","nov","dec"};	
	/**
	 * Weekday abbreviations with Sunday at index 0, the same numbering that getDay and getUTCDay
	 * return. Index 4 (thu) is the weekday of 1 January 1970, the epoch day those methods count
	 * from.
	 */
	public static String[] dayNames={"sun","mon","tue","wed","thu","fri","sat"};		
	/**
	 * Letters in ascending order, which is the ordering the binary search in indexOfChar needs.
	 */
	public static char[] alphabet={'a','b','c','d','e','f','g','h','i','j','k','l','m','n','o','p','q','r','s','t','u','v','w','x','y','z'};	
	public static int[] methodCodes={10,11,12,13,14,15,16,17,18,999,19,20,21,8,7,6,5,4,3,2,1,0,-1,-2,-3,9};
	/**
	 * The position of each name here is the case number used in both invokeM switches: 1 is
	 * getDate, 31 is setTime and 48 is valueOf. Inserting or reordering names shifts every case
	 * that follows.
	 */
	public static String[] methodNames={"UTC","getDate","getDay","getFullYear","getHours","getMilliseconds",
		"getMinutes","getMonth","getSeconds","getTime","getTimezoneOffset","getUTCDate","getUTCDay","getUTCFullYear",
		"getUTCHours","getUTCMilliseconds","getUTCMinutes","getUTCMonth","getUTCSeconds","getVarDate","getYear",
		"hasOwnProperty","parse","propertyIsEnumerable","setDate","setFullYear","setHours","setMilliseconds",
		"setMinutes","setMonth","setSeconds","setTime","setUTCDate","setUTCFullYear","setUTCHours","setUTCMilliseconds",
		"setUTCMinutes","setUTCMonth","setUTCSeconds","setYear","toDateString","toGMTString","toLocaleDateString",		
		"toLocaleString","toLocaleTimeString","toString","toTimeString","toUTCString","valueOf"};
	/**
	 * Calendar fields in local standard time, that is UTC shifted by rawOffset with no daylight
	 * shift. month is zero-based and dayOfMonth starts at 1. Within this class they are written by
	 * setComponents and setYearMonthDay, which keep each field in range.
	 */
	public int year,month,dayOfMonth;			
	public int hours,minutes,seconds;		
	/**
	 * Sub-second part, which setComponents keeps in 0..999 even when it is given a negative
	 * millisecond count.
	 */
	public long milliseconds;		
	/**
	 * Offset from UTC in minutes east, recomputed on every setComponents call from java.util.Date
	 * for the stored wall time, so it can include daylight saving. toString and toTimeString
	 * compare it with rawOffset to choose a standard or a daylight zone label.
	 */
	public int offsetMinutes;	
	public int zoneOffset=-1;
	/**
	 * Standard offset of the default zone in minutes east: getRawOffset returns milliseconds,
	 * divided here by 60000, so +5:30 gives 330 and -5:00 gives -300. The local-to-UTC arithmetic
	 * in getTime, getDay, the getUTC helpers and the setUTC setters uses this value.
	 */
	public int rawOffset;	
	public boolean daylightApplied=false;
	public boolean daylightFlag=false;
	/**
	 * Set when an input is NaN, when parsing fails, or when a time lies beyond 8.64e15 ms
	 * (100,000,000 days) from the epoch. While it is set, the dispatchers answer getters and most
	 * setters with NaN. After construction, only setTime and some setFullYear and setUTCFullYear
	 * paths clear it.
	 */
	public boolean invalid=false;	
	public boolean checked=false;
	/**
	 * Own properties. Each constructor puts toString and valueOf entries of type 15 holding fixed
	 * function text; setProp adds further entries.
	 */
	public PropertyMap properties;
	/**
	 * Constructor object taken from context.dateConstructor by the four-argument constructor.
	 * getProp falls back to its lookupProp, getPropNames lists its names first, and newEnum walks
	 * the properties of its own prototype.
	 */
	public ScriptFunction2 prototype;
	/**
	 * Value slot that refers back to this object through holder.obj. Constructors and setters
	 * write the current epoch time, or NaN, into holder.d so that the slot stays in step with the
	 * fields.
	 */
	public halctype holder;
	/**
	 * Calls function-valued properties for names outside methodNames, with this object as the
	 * receiver. The four-argument constructor sets it; the two-argument one leaves it unset.
	 */
	public Callable invoker;
	/**
	 * Default zone captured at construction. setComponents reloads TimeZone.getDefault() into it
	 * in its April branch.
	 */
	public TimeZone timeZone;
	public boolean ready = false;
	/**
	 * Array built by the most recent getPropNames call; each call replaces it.
	 */
	public String[] propertyNames;
	
	/**
	 * Builds a date from script arguments. A null argument array means now. A single argument is
	 * read according to its normalized type. Two or more arguments are year, month, day, hours,
	 * minutes, seconds and milliseconds in local standard time. On every path holder.d ends as the
	 * epoch time or NaN.
	 */
	public DateObject(ScriptContext context, halctype[] params, halctype holder, Callable invoker) {
		Calendar calendar=Calendar.getInstance();
		this.invoker = invoker;
		this.holder = holder;
		this.holder.obj = this;
		prototype=context.dateConstructor;
		properties=new PropertyMap("a s p");
		// Entries of type 15 holding function text make toString and valueOf visible as own
		// properties to getProp and getPropNames.
		halctype toStringFunc=new halctype();
		toStringFunc.type=15;
		toStringFunc.obj="function toString() { [native code] } ";		
		properties.put("toString",toStringFunc);
		halctype valueOfFunc=new halctype();
		valueOfFunc.type=15;
		valueOfFunc.obj="function valueOf() { [native code] } ";
		properties.put("valueOf",valueOfFunc);
		// Both offsets start as the raw standard offset of the Calendar's zone in minutes, and
		// rawOffset drives every later UTC conversion.
		timeZone=calendar.getTimeZone();
		zoneOffset=timeZone.getRawOffset()/60000;
		rawOffset=timeZone.getRawOffset()/60000;
	    invalid=false;		
		double year=0, month=0, date=0;
		double hours=0, minutes=0, seconds=0, msec=0;				
		// With no argument array the object takes the current time. setComponents starts from
		// midnight on 1 January 1970 and adds rawOffset minutes plus the epoch milliseconds, so
		// the fields come out in local standard time. With rawOffset 60 and an epoch time of 0,
		// the fields read 01:00 on 1 January 1970.
		if (params == null) {
	    	long msecs = System.currentTimeMillis();
	    	setComponents(
		    	1970,
		    	0,
		    	1,
		    	0,
		    	rawOffset,
		    	0,
		    	msecs);
	    } else {
	    	// The argument count decides how many fields are given; fields not given default to
	    	// day 1 and a time of zero.
	    	switch (params.length) {
				case 1:
					// normalizeType folds subtype codes before the tests below, so an argument of
					// type 33 is handled here like one of type 1.
					byte type1 = normalizeType(params[0]);
					// Type 1 is invalid and type 13 gives the epoch. Type 2 gives the epoch, or
					// one millisecond after it when its d is not 0. Types 4, 5, 7 and 9 are used
					// as epoch milliseconds if they are not NaN and not above 8.64e15; type 12 is
					// parsed as text; any other type is invalid. Values too far below the epoch
					// are caught by the final range check.
					if (type1 == 1)
						invalid = true;
					else if (type1 == 13)
		    			setComponents(1970, 0, 1, 0, rawOffset, 0, 0);
					else if (type1 == 2)
		    			if (params[0].d == 0.0)
		    				setComponents(1970, 0, 1, 0, rawOffset, 0, 0);
						else
		    				setComponents(1970, 0, 1, 0, rawOffset, 0, 1);
					else if (type1 == 4 ||
						type1 == 5 ||
						type1 == 7 ||
						type1 == 9)
		    			if (!Double.isNaN(params[0].d) &&
							params[0].d <= 8.64e15)
							setComponents(
		    					1970,
		    					0,
		    					1,
		    					0,
		    					rawOffset,
		    					0,
		    					(long)params[0].d);
						else
							invalid = true;
					else if (type1 == 12) {
						// parseDate fills the fields itself and may set invalid. On success, the
						// milliseconds it returns are reapplied from the epoch with rawOffset,
						// which derives the fields again from that time.
						long millis = (long)parseDate(params[0].s);
						if (!invalid)
							setComponents(
		    					1970,
		    					0,
		    					1,
		    					0,
		    					rawOffset,
		    					0,
		    					millis);		
					} else
						invalid = true;
					break;
				case 2:
					// Two arguments are the year and the zero-based month. TypeConverter.toNumber
					// converts each one, and a NaN in either marks the date invalid before
					// setComponents runs.
					double d11 = TypeConverter.toNumber(params[0]).d;
					double d21 = TypeConverter.toNumber(params[1]).d;
					if (Double.isNaN(d11) || Double.isNaN(d21))
						invalid = true;
					else {
						// Years 0 to 99 mean 1900 to 1999, so 99 becomes 1999 while 100 stays year
						// 100. The test runs on the double before the cast, so 99.5 also gets 1900
						// added.
						if (0 <= d11 && d11 < 100)
							d11 += 1900;
				   		// Unlike the single-value cases, no rawOffset is added, because these
				   		// arguments are already local standard-time fields. The casts drop
				   		// fractions, and setComponents carries out-of-range values, so month 12
				   		// becomes January of the following year.
				   		setComponents(
		    				(long)d11, 
		    				(long)d21, 
		    				1, 
		    				0, 
		    				0, 
		    				0, 
		    				0);
					}
					break;
				case 3:
					double d12 = TypeConverter.toNumber(params[0]).d;
					double d22 = TypeConverter.toNumber(params[1]).d;
					double d32 = TypeConverter.toNumber(params[2]).d;
					if (Double.isNaN(d12) || Double.isNaN(d22) || Double.isNaN(d32))
						invalid = true;
					else {
						if (0 <= d12 && d12 < 100)
							d12 += 1900;
			    		// setYearMonthDay carries day overflow, so (2001, 1, 30) lands on 2 March
			    		// 2001 and day 0 lands on the last day of the previous month.
			    		setComponents(
		    				(long)d12, 
		    				(long)d22, 
		    				(long)d32, 
		    				0, 
		    				0, 
		    				0, 
		    				0);
					}
					break;
				case 4:
					double d13 = TypeConverter.toNumber(params[0]).d;
					double d23 = TypeConverter.toNumber(params[1]).d;
					double d33 = TypeConverter.toNumber(params[2]).d;
					double d43 = TypeConverter.toNumber(params[3]).d;
					if (Double.isNaN(d13) || Double.isNaN(d23) || 
						Double.isNaN(d33) || Double.isNaN(d43))
						invalid = true;
					else {
						if (0 <= d13 && d13 < 100)
							d13 += 1900;
			    		setComponents(
		    				(long)d13,
		    				(long)d23,
		    				(long)d33,
		    				(long)d43,
		    				0,
		    				0,
		    				0);
					}
					break;
				case 5:
					double d14 = TypeConverter.toNumber(params[0]).d;
					double d24 = TypeConverter.toNumber(params[1]).d;
					double d34 = TypeConverter.toNumber(params[2]).d;
					double d44 = TypeConverter.toNumber(params[3]).d;
					double d54 = TypeConverter.toNumber(params[4]).d;
					if (Double.isNaN(d14) || Double.isNaN(d24) || 
						Double.isNaN(d34) || Double.isNaN(d44) || Double.isNaN(d54))
						invalid = true;					
					else {
						if (0 <= d14 && d14 < 100)
							d14 += 1900;
			    		// Minutes given here and in the longer forms are not shifted by rawOffset.
			    		// The arguments (2000, 0, 1, 0, 90) come out as 01:30 on 1 January 2000,
			    		// because 90 minutes carry into one hour.
			    		setComponents(
		    				(long)d14,
		    				(long)d24,
		    				(long)d34,
		    				(long)d44,
		    				(long)d54,
		    				0,
		    				0);
					}
					break;
				case 6:
					double d15 = TypeConverter.toNumber(params[0]).d;
					double d25 = TypeConverter.toNumber(params[1]).d;
					double d35 = TypeConverter.toNumber(params[2]).d;
					double d45 = TypeConverter.toNumber(params[3]).d;
					double d55 = TypeConverter.toNumber(params[4]).d;
					double d65 = TypeConverter.toNumber(params[5]).d;
					if (Double.isNaN(d15) || Double.isNaN(d25) || Double.isNaN(d35) || 
						Double.isNaN(d45) || Double.isNaN(d55) || Double.isNaN(d65)) {
						invalid = true;
						break;
					} else {
						if (0 <= d15 && d15 < 100)
							d15 += 1900;
			    		setComponents(
		    				(long)d15,
		    				(long)d25,
		    				(long)d35,
		    				(long)d45,
		    				(long)d55,
		    				(long)d65,
		    				0);
					}
					break;
				default:
					// Seven or more arguments: only the first seven are read, the last being
					// milliseconds. setComponents carries these into seconds, so 1500 gives 1
					// second and 500 ms.
					double d16 = TypeConverter.toNumber(params[0]).d;
					double d26 = TypeConverter.toNumber(params[1]).d;
					double d36 = TypeConverter.toNumber(params[2]).d;
					double d46 = TypeConverter.toNumber(params[3]).d;
					double d56 = TypeConverter.toNumber(params[4]).d;
					double d66 = TypeConverter.toNumber(params[5]).d;
					double d76 = TypeConverter.toNumber(params[6]).d;
					if (Double.isNaN(d16) || Double.isNaN(d26) || Double.isNaN(d36) || 
						Double.isNaN(d46) || Double.isNaN(d56) || Double.isNaN(d66) || 
						Double.isNaN(d76))
						invalid = true;
					else {
						if (0 <= d16 && d16 < 100)
							d16 += 1900;
			    		setComponents(
		    				(long)d16,
		    				(long)d26,
		    				(long)d36,
		    				(long)d46,
		    				(long)d56,
		    				(long)d66,
		    				(long)d76);
					}
					break;
	    	}
	    }
		// getTime can raise invalid for a total beyond 8.64e15 in either direction, but its number
		// is still returned and stored. The check below turns such a result into NaN in holder.d
		// as well.
		if (invalid)
	    	holder.d = Double.NaN;		
	    else {
		    holder.d = getTime();
		    if (Math.abs(holder.d) > 8.64e15) {				
				invalid = true;				
				holder.d = Double.NaN;
		    }
		}
	}
	
	/**
	 * Same argument handling without a context: prototype and invoker stay unset, and the zone
	 * comes from TimeZone.getDefault(). parseDate builds one with three numeric arguments to
	 * normalize a month, a day and a year.
	 */
	public DateObject(halctype[] params, halctype holder) {					
		this.holder = holder;
		this.holder.obj = this;
		properties=new PropertyMap("a s p");
		halctype toStringFunc=new halctype();
		toStringFunc.type=15;
		toStringFunc.obj="function toString() { [native code] } ";		
		properties.put("toString",toStringFunc);
		halctype valueOfFunc=new halctype();
		valueOfFunc.type=15;
		valueOfFunc.obj="function valueOf() { [native code] } ";
		properties.put("valueOf",valueOfFunc);
		timeZone=TimeZone.getDefault();
		zoneOffset=timeZone.getRawOffset()/60000;
		rawOffset=timeZone.getRawOffset()/60000;
	    invalid=false;		
		double year=0, month=0, date=0;
		double hours=0, minutes=0, seconds=0, msec=0;				
		if (params == null) {
	    	long msecs = System.currentTimeMillis();
	    	setComponents(
		    	1970,
		    	0,
		    	1,
		    	0,
		    	rawOffset,
		    	0,
		    	msecs);
	    } else {
	    	switch (params.length) {
				case 1:
					byte type1 = normalizeType(params[0]);
					if (type1 == 1)
						invalid = true;
					else if (type1 == 13)
		    			setComponents(1970, 0, 1, 0, rawOffset, 0, 0);
					else if (type1 == 2)
		    			if (params[0].d == 0.0)
		    				setComponents(1970, 0, 1, 0, rawOffset, 0, 0);
						else
		    				setComponents(1970, 0, 1, 0, rawOffset, 0, 1);
					else if (type1 == 4 ||
						type1 == 5 ||
						type1 == 7 ||
						type1 == 9)
		    			if (!Double.isNaN(params[0].d) &&
							params[0].d <= 8.64e15)
							setComponents(
		    					1970,
		    					0,
		    					1,
		    					0,
		    					rawOffset,
		    					0,
		    					(long)params[0].d);
						else
							invalid = true;
					else if (type1 == 12) {
						// This constructor adds offsetMinutes instead of rawOffset. offsetMinutes
						// was just recomputed by the setComponents call inside parseDate for the
						// parsed wall time.
						long millis = (long)parseDate(params[0].s);
						if (!invalid)
							setComponents(
		    					1970,
		    					0,
		    					1,
		    					0,
		    					offsetMinutes,
		    					0,
		    					millis);		
					} else
						invalid = true;
					break;
				case 2:
					double d11 = TypeConverter.toNumber(params[0]).d;
					double d21 = TypeConverter.toNumber(params[1]).d;
					if (Double.isNaN(d11) || Double.isNaN(d21))
						invalid = true;
					else {
						if (0 <= d11 && d11 < 100)
							d11 += 1900;
				   		setComponents(
		    				(long)d11, 
		    				(long)d21, 
		    				1, 
		    				0, 
		    				0, 
		    				0, 
		    				0);
					}
					break;
				case 3:
					double d12 = TypeConverter.toNumber(params[0]).d;
					double d22 = TypeConverter.toNumber(params[1]).d;
					double d32 = TypeConverter.toNumber(params[2]).d;
					if (Double.isNaN(d12) || Double.isNaN(d22) || Double.isNaN(d32))
						invalid = true;
					else {
						if (0 <= d12 && d12 < 100)
							d12 += 1900;
			    		setComponents(
		    				(long)d12, 
		    				(long)d22, 
		    				(long)d32, 
		    				0, 
		    				0, 
		    				0, 
		    				0);
					}
					break;
				case 4:
					double d13 = TypeConverter.toNumber(params[0]).d;
					double d23 = TypeConverter.toNumber(params[1]).d;
					double d33 = TypeConverter.toNumber(params[2]).d;
					double d43 = TypeConverter.toNumber(params[3]).d;
					if (Double.isNaN(d13) || Double.isNaN(d23) || 
						Double.isNaN(d33) || Double.isNaN(d43))
						invalid = true;
					else {
						if (0 <= d13 && d13 < 100)
							d13 += 1900;
			    		setComponents(
		    				(long)d13,
		    				(long)d23,
		    				(long)d33,
		    				(long)d43,
		    				0,
		    				0,
		    				0);
					}
					break;
				case 5:
					double d14 = TypeConverter.toNumber(params[0]).d;
					double d24 = TypeConverter.toNumber(params[1]).d;
					double d34 = TypeConverter.toNumber(params[2]).d;
					double d44 = TypeConverter.toNumber(params[3]).d;
					double d54 = TypeConverter.toNumber(params[4]).d;
					if (Double.isNaN(d14) || Double.isNaN(d24) || 
						Double.isNaN(d34) || Double.isNaN(d44) || Double.isNaN(d54))
						invalid = true;					
					else {
						if (0 <= d14 && d14 < 100)
							d14 += 1900;
			    		setComponents(
		    				(long)d14,
		    				(long)d24,
		    				(long)d34,
		    				(long)d44,
		    				(long)d54,
		    				0,
		    				0);
					}
					break;
				case 6:
					double d15 = TypeConverter.toNumber(params[0]).d;
					double d25 = TypeConverter.toNumber(params[1]).d;
					double d35 = TypeConverter.toNumber(params[2]).d;
					double d45 = TypeConverter.toNumber(params[3]).d;
					double d55 = TypeConverter.toNumber(params[4]).d;
					double d65 = TypeConverter.toNumber(params[5]).d;
					if (Double.isNaN(d15) || Double.isNaN(d25) || Double.isNaN(d35) || 
						Double.isNaN(d45) || Double.isNaN(d55) || Double.isNaN(d65)) {
						invalid = true;
						break;
					} else {
						if (0 <= d15 && d15 < 100)
							d15 += 1900;
			    		setComponents(
		    				(long)d15,
		    				(long)d25,
		    				(long)d35,
		    				(long)d45,
		    				(long)d55,
		    				(long)d65,
		    				0);
					}
					break;
				default:
					double d16 = TypeConverter.toNumber(params[0]).d;
					double d26 = TypeConverter.toNumber(params[1]).d;
					double d36 = TypeConverter.toNumber(params[2]).d;
					double d46 = TypeConverter.toNumber(params[3]).d;
					double d56 = TypeConverter.toNumber(params[4]).d;
					double d66 = TypeConverter.toNumber(params[5]).d;
					double d76 = TypeConverter.toNumber(params[6]).d;
					if (Double.isNaN(d16) || Double.isNaN(d26) || Double.isNaN(d36) || 
						Double.isNaN(d46) || Double.isNaN(d56) || Double.isNaN(d66) || 
						Double.isNaN(d76))
						invalid = true;
					else {
						if (0 <= d16 && d16 < 100)
							d16 += 1900;
			    		setComponents(
		    				(long)d16,
		    				(long)d26,
		    				(long)d36,
		    				(long)d46,
		    				(long)d56,
		    				(long)d66,
		    				(long)d76);
					}
					break;
	    	}
	    }
		if (invalid)
	    	holder.d = Double.NaN;		
	    else {
		    holder.d = getTime();
		    if (Math.abs(holder.d) > 8.64e15) {				
				invalid = true;				
				holder.d = Double.NaN;
		    }
		}
	}
	
	/**
	 * Local day of the month, starting at 1. Both dispatchers call it only after checking invalid.
	 */
	public int getDate() {
	    return dayOfMonth;
	}
	
	/**
	 * Local weekday: the epoch time is shifted by rawOffset, and the whole days since 1 January
	 * 1970, a Thursday at index 4, are taken modulo 7.
	 */
	private int getDay() {			
		long utc=((long)getTime())+rawOffset*60000;
		long num,n;		
		int day;
		num=86400000;
		n=utc%num;		
		// Java division truncates toward zero, so a negative time with a remainder needs one more
		// day subtracted to round it down. For utc = -1, utc/num is 0 and n is -1, so day = (4 + 0
		// - 1 + 7) % 7 = 3, a Wednesday. An exact negative multiple such as -86400000 needs no
		// adjustment and also gives 3.
		if (utc<0)
			if (n!=0)
				day=(4+(int)((utc/num)%7)-1+7)%7;
			else
				day=(4+(int)((utc/num)%7)+7)%7;
		else
			day=(4+(int)((utc/num)%7))%7;
	    return day;
	}
	
	/**
	 * The default property is a value of type 12 whose s holds the text undefined; hasDefProp
	 * reports false alongside it.
	 */
	public halctype getDeftProp() {
    	halctype propValue=new halctype();
        propValue.type=12;
        propValue.s="undefined";
        return propValue;
	}
	
	public int getFullYear() {
	    return year;
	}
	
	private int getHours() {
	    return hours;
	}
	
	/**
	 * Item access by name yields null for every name.
	 */
	public halctype getItem(halctype propName) throws halcexcep {
    	return null;
	}
	
	/**
	 * Returns the zero-based month for a lowercase full name or a monthAbbreviations entry, or -1
	 * for anything else. The input may, for example, match at index 4 through either table.
	 */
	private int indexOfMonth(String mon) {
		for (int i=0; i<12; i++) {
			if (monthNames[i].compareTo(mon)==0 ||
				monthAbbreviations[i].compareTo(mon)==0)
				return i;
		}	
		return -1;
	}
	
	// binary search over a sorted char array
	private int indexOfChar(char[] arr, char ch) {
		// ret stays -1 when min passes max without a match, so a character that is absent returns
		// -1.
		int ret=-1;
		int max=arr.length-1;
		int min=0;
		int mid=(max+min)/2;
		char temp;
		// Looking up 'c' in alphabet: mid 12 ('m') moves max to 11, mid 5 ('f') moves max to 4,
		// and mid 2 finds 'c', so the result is 2.
		while (min<=max) {
			temp=arr[mid];
			if (ch>temp)
				min=mid+1;
			else if (ch<temp)
				max=mid-1;
			else {
				ret=mid;
				break;
			}
			mid=(max+min)/2;
		}
		return ret;
	}
	
	/**
	 * Returns the shared static array itself; writing into it would change the names that both
	 * invokeM overloads see.
	 */
	public String[] getMethodNames() {
		return methodNames;
	}
	
	private long getMilliseconds() {
		return milliseconds;
	}
	
	private int getMinutes() {
	    return minutes;
	}
	
	public int getMonth() {
	    return month;
	}
	
	/**
	 * Looks the name up in own properties, then through prototype.lookupProp, then answers
	 * 'constructor' in any letter case with a value of type 32 wrapping the prototype. A name
	 * still missing gets a fresh value of type 1, so this method does not return null.
	 */
	public halctype getProp(String propName) throws halcexcep {
    	halctype propValue;			
		propValue=properties.getValue(propName);
		if (propValue==null)
			propValue=prototype.lookupProp(propName);
		if (propValue==null)
			if (propName.equalsIgnoreCase("constructor")) {
    			propValue=new halctype();
    			propValue.type=32;
    			propValue.obj=prototype;
			} 
		if (propValue==null) {
    		propValue=new halctype();
    		propValue.type=1;
    	}
		return propValue;
	}
	
	/**
	 * Builds the list with the prototype's names first and the own keys after, without removing
	 * duplicates, so a name present in both appears twice. Two prototype names plus the two
	 * built-in entries give four names, with the prototype's at indexes 0 and 1.
	 */
	public String[] getPropNames() {
    	HalcVector tempPropNames=properties.getKeys();
    	String[] protoPropNames=prototype.getPropNames();
    	int protoLen=protoPropNames.length;
    	int tempLen=tempPropNames.size();    
	    propertyNames=new String[tempLen+protoLen];
	    System.arraycopy(protoPropNames, 0, propertyNames, 0, protoLen);
	    for (int i=0; i<tempLen; i++) {
	    	propertyNames[i+protoLen]=tempPropNames.elementAt(i).toString();
	    }    
	    return propertyNames;
	}
	
	/**
	 * Folds a type code into the small set the constructors test. Codes above 32 keep only their
	 * low five bits, so 33 becomes 1 and 44 becomes 12. Codes 18 to 31 become 15, and every other
	 * code, including 16, 17 and 32, passes through unchanged.
	 */
	public static byte normalizeType(halctype value) {
		byte type=value.type;
		if (type>32)
			return (byte)(type & 0x1f);
		if (type==16)
			return type;
		if (type>17 && type<32)
			return 15;
		return type;
	}
	
	private int getSeconds() {
	    return seconds;
	}
	
	/**
	 * Builds epoch milliseconds from the UTC view of the fields: the getUTC helpers undo rawOffset
	 * for year, month, day, hours and minutes. Seconds and milliseconds are used as stored because
	 * the offset is a whole number of minutes. invalid is set when the magnitude passes 8.64e15,
	 * but the computed number is still returned.
	 */
	public double getTime() {
		double time=0;
		int days=0;
		int utcYear=getUTCFullYear();
		int utcHours=getUTCHours();
		int utcDate=getUTCDate();
		int utcMonth=getUTCMonth();
		int utcMinutes=getUTCMinutes();
		double limit=8.64e15;
		// From 1970 on, time counts forward: the time within the day, the days before utcDate, the
		// days of the earlier months of utcYear, and the whole years back to 1970. For 2 March
		// 1970 at 00:00 UTC that is 1 + 31 + 28 = 60 days, or 5,184,000,000 ms.
		if (utcYear>=1970) {
			double result=time+milliseconds+(seconds+utcMinutes*60+utcHours*3600+(utcDate-1)*24.0*3600.0)*1000.0;
			if (utcMonth!=0) {
				if (isLeapYear(utcYear)) {
					for (int i=0; i<utcMonth; i++)
						days+=daysPerMonthLeap[i];
				}
				else {
					for (int i=0; i<utcMonth; i++)
						days+=daysPerMonth[i];
				}
			}
			else
				days=0;
			// Adds 366 days for each leap year and 365 for each other year, one loop pass per year
			// between 1970 and utcYear.
			for (int i=1970; i<utcYear; i++) {
				if (isLeapYear(i))
					days+=366;
				else
					days+=365;
			}
			double total=result+days*24.0*3600.0*1000.0;
			if (total>limit)
				invalid=true;
			return total;
		}
		// Before 1970, time counts backward and is then negated. The parts are: the rest of the
		// given day from the next millisecond to midnight, the remaining days of its month, the
		// later months of its year, and each whole year up to 1969. For 31 December 1969 at
		// 23:59:59.999 UTC the rest is 1 ms, giving -1. At 00:00:00.000 the rest is 1000 + 59000 +
		// 3540000 + 82800000 = 86,400,000, giving -86400000.
		double result=time+(1000L-milliseconds)+(59-seconds)*1000+(59-utcMinutes)*60*1000+(23-utcHours)*3600*1000;
		double total;
		if (isLeapYear(utcYear)) {
			// Adds the days left in the month after utcDate; the rest of that day itself is
			// already in result.
			total=result+(daysPerMonthLeap[utcMonth]-utcDate)*24.0*3600.0*1000.0;
			for (int i=11; i>utcMonth; i--)
				days+=daysPerMonthLeap[i];
		}
		else {
			total=result+(daysPerMonth[utcMonth]-utcDate)*24.0*3600.0*1000.0;
			for (int i=11; i>utcMonth; i--)
				days+=daysPerMonth[i];
		}
		for (int i=utcYear+1; i<1970; i++) {
			if (isLeapYear(i))
				days+=366;
			else
				days+=365;
		}
		double before=total+days*24.0*3.6e6;
		if (before>limit)
			invalid=true;
		return -before;
	}
	
	public boolean hasDefProp() {
    	return false;
	}
	
	/**
	 * Runs a named method with at most one argument. Names in methodNames go to the helpers below,
	 * with results wrapped in a fresh halctype. Any other name must resolve through getProp to a
	 * function of type 15, or error 438 is thrown. On a valid date, setters throw 449 for a null
	 * argument. setTime skips the invalid check and throws 449 even on an invalid date.
	 */
	public halctype invokeM(String methodName, halctype arg) throws halcexcep {
		halctype ret = new halctype();
		// parse and UTC appear in methodNames, but on an instance they are refused with error 438
		// before dispatch.
		if (methodName.compareTo("parse")==0 || methodName.compareTo("UTC")==0) {
			throw new halcexcep(438,
				"ijscript.object.JDate",
				"halc.resource.ijsRunErrRes");					
		}
		int methodNum=indexOfName(methodNames,methodName);
		switch (methodNum) {
			// Case numbers are positions in methodNames. Each setter helper updates holder.d
			// itself when it succeeds.
			case 1: // getDate
	    		// getDate is tagged 7 on both branches. The other getters tag integer results 4,
	    		// getMilliseconds, getTime and valueOf results 5, and NaN results 7.
	    		ret.type=7;
	    		if (invalid) {
	    			ret.d = Double.NaN;
	    			break;
	    		}
	    		ret.d=getDate();
	    		break;
			case 2: // getDay
	    		if (invalid) {
	    			ret.type=7;
	    			ret.d = Double.NaN;
	    			break;
	    		}
	    		ret.type=4;
	    		ret.d=getDay();
	    		break;
			case 3: // getFullYear
	    		if (invalid) {
	    			ret.type=7;
	    			ret.d = Double.NaN;
	    			break;
	    		}
	    		ret.type=4;
	    		ret.d=getFullYear();
	    		break;
			case 4: // getHours
	    		if (invalid) {
	    			ret.type=7;
	    			ret.d = Double.NaN;
	    			break;
	    		}
	    		ret.type=4;
	    		ret.d=getHours();
	    		break;
			case 5: // getMilliseconds
	    		if (invalid) {
	    			ret.type=7;
	    			ret.d = Double.NaN;
	    			break;
	    		}
	    		ret.type=5;
	    		ret.d=getMilliseconds();
	    		break;
			case 6: // getMinutes
	    		if (invalid) {
	    			ret.type=7;
	    			ret.d = Double.NaN;
	    			break;
	    		}
	    		ret.type=4;
	    		ret.d=getMinutes();
	    		break;
			case 7: // getMonth
	    		if (invalid) {
	    			ret.type=7;
	    			ret.d = Double.NaN;
	    			break;
	    		}
	    		ret.type=4;
	    		ret.d=getMonth();
	    		break;
			case 8: // getSeconds		
	    		if (invalid) {
	    			ret.type=7;
	    			ret.d = Double.NaN;
	    			break;
	    		}
	    		ret.type=4;
	    		ret.d=getSeconds();
	    		break;
			case 9: // getTime
	    		if (invalid) {
	    			ret.type=7;
	    			ret.d = Double.NaN;
	    			break;
	    		}
	    		ret.type=5;
	    		ret.d=getTime();
	    		break;
			case 10: // getTimezoneOffset
	    		if (invalid) {
	    			ret.type=7;
	    			ret.d = Double.NaN;
	    			break;
	    		}
	    		ret.type=4;
	    		ret.d=getTimezoneOffset2();
	    		break;
			case 11: // getUTCDate
	    		if (invalid) {
	    			ret.type=7;
	    			ret.d = Double.NaN;
	    			break;
	    		}    		
	    		ret.type=4;
	    		ret.d=getUTCDate();
	    		break;
			case 12: // getUTCDay			
	    		if (invalid) {
	    			ret.type=7;
	    			ret.d = Double.NaN;
	    			break;
	    		}
	    		ret.type=4;
	    		ret.d=getUTCDay();
	    		break;
			case 13: // getUTCFullYear
	    		if (invalid) {
	    			ret.type=7;
	    			ret.d = Double.NaN;
	    			break;
	    		}
	    		ret.type=4;
	    		ret.d=getUTCFullYear();
	    		break;
			case 14: // getUTCHours
	    		if (invalid) {
	    			ret.type=7;
	    			ret.d = Double.NaN;
	    			break;
	    		}
	    		ret.type=4;
	    		ret.d=getUTCHours();
	    		break;
			case 15: // getUTCMilliseconds
	    		if (invalid) {
	    			ret.type=7;
	    			ret.d = Double.NaN;
	    			break;
	    		}
	    		ret.type=4;
	    		ret.d=getUTCMilliseconds();
	    		break;
			case 16: // getUTCMinutes
	    		if (invalid) {
	    			ret.type=7;
	    			ret.d = Double.NaN;
	    			break;
	    		}
	    		ret.type=4;
	    		ret.d=getUTCMinutes();
	    		break;
			case 17: // getUTCMonth
	    		if (invalid) {
	    			ret.type=7;
	    			ret.d = Double.NaN;
	    			break;
	    		}
	    		ret.type=4;
	    		ret.d=getUTCMonth();
	    		break;
			case 18: // getUTCSeconds
	    		if (invalid) {
	    			ret.type=7;
	    			ret.d = Double.NaN;
	    			break;
	    		}
	    		ret.type=4;
	    		ret.d=getUTCSeconds();
	    		break;
			// getVarDate gives the same text as toString, or the text NaN while the date is
			// invalid.
			case 19: // getVarDate
	    		if (invalid) {
	    			ret.type=12;
	    			ret.s="NaN";
	    			break;
	    		}
	    		ret.type=12;
	    		ret.s=toVarDate();
	    		break;
			case 20: // getYear
	    		if (invalid) {
	    			ret.type=7;
	    			ret.d = Double.NaN;
	    			break;
	    		}
	    		ret.type=4;
	    		ret.d=getYear();
	    		break;
			// hasOwnProperty and propertyIsEnumerable answer whether or not the date is valid.
			// With no argument they return a value of type 2 with d set to 0; otherwise the
			// helper's own result replaces ret.
			case 21: // hasOwnProperty
	    		ret.type=2;
	    		if (arg!=null)
	    			ret=hasOwnProperty(arg);
	    		else
	    			ret.d=0;
	    		break;	    		
			case 23: // propertyIsEnumerable
	    		ret.type=2;    		
	    		if (arg!=null)
	    			ret=propertyIsEnumerable(arg);
	    		else
	    			ret.d=0;
	    		break;	    		
			case 24: // setDate
	    		if (invalid) {
	    			ret.type=7;
	    			ret.d = Double.NaN;
	    			break;
	    		}
	    		if (arg==null)
	    			throw new halcexcep(449,
						"ijscript.object.JDate",
						"halc.resource.ijsRunErrRes");
	    		// The setter returns NaN when its argument converts to NaN or the new date falls
	    		// outside the range. That result is tagged 7, and a valid time is tagged 5.
	    		ret.d=setDate(arg);
	    		if (Double.isNaN(ret.d)) {
	    			ret.type=7;
	    			break;
	    		}
	    		ret.type=5;
	    		break;
			case 25: // setFullYear
	    		if (invalid) {
	    			ret.type=7;
	    			ret.d = Double.NaN;
	    			break;
	    		}
	    		if (arg==null)
	    			throw new halcexcep(449,
						"ijscript.object.JDate",
						"halc.resource.ijsRunErrRes");
	    		ret.d=setFullYear(arg);
	    		if (Double.isNaN(ret.d)) {
	    			ret.type=7;
	    			break;
	    		}
	    		ret.type=5;
	    		break;
			case 26: // setHours
	    		if (invalid) {
	    			ret.type=7;
	    			ret.d = Double.NaN;
	    			break;
	    		}
	    		if (arg==null)
	    			throw new halcexcep(449,
						"ijscript.object.JDate",
						"halc.resource.ijsRunErrRes");
	    		ret.d=setHours(arg);
	    		if (Double.isNaN(ret.d)) {
	    			ret.type=7;
	    			break;
	    		}
	    		ret.type=5;
	    		break;
			case 27: // setMilliseconds
	    		if (invalid) {
	    			ret.type=7;
	    			ret.d = Double.NaN;
	    			break;
	    		}
	    		if (arg==null)
	    			throw new halcexcep(449,
						"ijscript.object.JDate",
						"halc.resource.ijsRunErrRes");
	    		ret.d=setMilliseconds(arg);
	    		if (Double.isNaN(ret.d)) {
	    			ret.type=7;
	    			break;
	    		}
	    		ret.type=5;
	    		break;
			case 28: // setMinutes
	    		if (invalid) {
	    			ret.type=7;
	    			ret.d = Double.NaN;
	    			break;
	    		}
	    		if (arg==null)
	    			throw new halcexcep(449,
						"ijscript.object.JDate",
						"halc.resource.ijsRunErrRes");
	    		ret.d=setMinutes(arg);
	    		if (Double.isNaN(ret.d)) {
	    			ret.type=7;
	    			break;
	    		}
	    		ret.type=5;
	    		break;
			case 29: // setMonth    		
	    		if (invalid) {
	    			ret.type=7;
	    			ret.d = Double.NaN;
	    			break;
	    		}
	    		if (arg==null)
	    			throw new halcexcep(449,
						"ijscript.object.JDate",
						"halc.resource.ijsRunErrRes");
	    		ret.d=setMonth(arg);
	    		if (Double.isNaN(ret.d)) {
	    			ret.type=7;
	    			break;
	    		}
	    		ret.type=5;
	    		break;
			case 30: // setSeconds
	    		if (invalid) {
	    			ret.type=7;
	    			ret.d = Double.NaN;
	    			break;
	    		}
	    		if (arg==null)
	    			throw new halcexcep(449,
						"ijscript.object.JDate",
						"halc.resource.ijsRunErrRes");
	    		ret.d=setSeconds(arg);
	    		if (Double.isNaN(ret.d)) {
	    			ret.type=7;
	    			break;
	    		}
	    		ret.type=5;
	    		break;
			// setTime skips the invalid check. Its helper clears invalid when given a usable
			// value, so setTime can make an invalid date valid again.
			case 31: // setTime
	    		if (arg==null)
	    			throw new halcexcep(449,
						"ijscript.object.JDate",
						"halc.resource.ijsRunErrRes");
	    		ret.d = (setTime(arg));
	    		if (Double.isNaN(ret.d)) {
	    			ret.type=7;
	    			break;
	    		}
	    		ret.type=5;
	    		break;
			case 32: // setUTCDate    	
	    		if (invalid) {
	    			ret.type=7;
	    			ret.d = Double.NaN;
	    			break;
	    		}
	    		if (arg==null)
	    			throw new halcexcep(449,
						"ijscript.object.JDate",
						"halc.resource.ijsRunErrRes");
	    		ret.d=setUTCDate(arg);
	    		if (Double.isNaN(ret.d)) {
	    			ret.type=7;
	    			break;
	    		}
	    		ret.type=5;
	    		break;
			case 33: // setUTCFullYear
	    		if (invalid) {
	    			ret.type=7;
	    			ret.d = Double.NaN;
	    			break;
	    		}
	    		if (arg==null)
	    			throw new halcexcep(449,
						"ijscript.object.JDate",
						"halc.resource.ijsRunErrRes");
	    		ret.d=setUTCFullYear(arg);
	    		if (Double.isNaN(ret.d)) {
	    			ret.type=7;
	    			break;
	    		}
	    		ret.type=5;
	    		break;
			case 34: // setUTCHours
	    		if (invalid) {
	    			ret.type=7;
	    			ret.d = Double.NaN;
	    			break;
	    		}
	    		if (arg==null)
	    			throw new halcexcep(449,
						"ijscript.object.JDate",
						"halc.resource.ijsRunErrRes");
	    		ret.d=setUTCHours(arg);
	    		if (Double.isNaN(ret.d)) {
	    			ret.type=7;
	    			break;
	    		}
	    		ret.type=5;
	    		break;
			case 35: // setUTCMilliseconds
	    		if (invalid) {
	    			ret.type=7;
	    			ret.d = Double.NaN;
	    			break;
	    		}
	    		if (arg==null)
	    			throw new halcexcep(449,
						"ijscript.object.JDate",
						"halc.resource.ijsRunErrRes");
	    		ret.d=setUTCMilliseconds(arg);
	    		if (Double.isNaN(ret.d)) {
	    			ret.type=7;
	    			break;
	    		}
	    		ret.type=5;
	    		break;
			case 36: // setUTCMinutes
	    		if (invalid) {
	    			ret.type=7;
	    			ret.d = Double.NaN;
	    			break;
	    		}
	    		if (arg==null)
	    			throw new halcexcep(449,
						"ijscript.object.JDate",
						"halc.resource.ijsRunErrRes");
	    		ret.d=setUTCMinutes(arg);
	    		if (Double.isNaN(ret.d)) {
	    			ret.type=7;
	    			break;
	    		}
	    		ret.type=5;
	    		break;
			case 37: // setUTCMonth
	    		if (invalid) {
	    			ret.type=7;
	    			ret.d = Double.NaN;
	    			break;
	    		}
	    		if (arg==null)
	    			throw new halcexcep(449,
						"ijscript.object.JDate",
						"halc.resource.ijsRunErrRes");
	    		ret.d=setUTCMonth(arg);
	    		if (Double.isNaN(ret.d)) {
	    			ret.type=7;
	    			break;
	    		}
	    		ret.type=5;
	    		break;
			case 38: // setUTCSeconds    		
	    		if (invalid) {
	    			ret.type=7;
	    			ret.d = Double.NaN;
	    			break;
	    		}
	    		if (arg==null)
	    			throw new halcexcep(449,
						"ijscript.object.JDate",
						"halc.resource.ijsRunErrRes");
	    		ret.d=setUTCSeconds(arg);
	    		if (Double.isNaN(ret.d)) {
	    			ret.type=7;
	    			break;
	    		}
	    		ret.type=5;
	    		break;
			case 39: // setYear
	    		if (invalid) {
	    			ret.type=7;
	    			ret.d = Double.NaN;
	    			break;
	    		}
	    		if (arg==null)
	    			throw new halcexcep(449,
						"ijscript.object.JDate",
						"halc.resource.ijsRunErrRes");
	    		ret.d=setYear(arg);
	    		if (Double.isNaN(ret.d)) {
	    			ret.type=7;
	    			break;
	    		}
	    		ret.type=5;
	    		break;
			// toDateString, toLocaleDateString, toLocaleTimeString and toTimeString build text
			// from the fields even while the date is invalid; the other text methods return NaN in
			// that state.
			case 40: // toDateString
	    		ret.type=12;
	    		ret.s=toDateString();
	    		break;
			case 41: // toGMTString 
	    		if (invalid) {
	    			ret.type=12;
	    			ret.s="NaN";
	    			break;
	    		}
	    		ret.type=12;
	    		ret.s=toGMTString();
	    		break;
			case 42: // toLocaleDateString
	    		ret.type=12;
	    		ret.s=toLocaleDateString();
	    		break;
			case 43: // toLocaleString  	
	    		if (invalid) {
	    			ret.type=12;
	    			ret.s="NaN";
	    			break;
	    		}
	    		ret.type=12;
	    		ret.s=toLocaleString();
	    		break;
			case 44: // toLocaleTimeString
	    		ret.type=12;
	    		ret.s=toLocaleTimeString();
	    		break;
			case 45: // toString 	
	    		if (invalid) {
	    			ret.type=12;
	    			ret.s="NaN";
	    			break;
	    		}
	    		ret.type=12;
	    		ret.s=toString();
	    		break;
			case 46: // toTimeString    	
	    		ret.type=12;
	    		ret.s=toTimeString();
	    		break;
			case 47: // toUTCString
	    		if (invalid) {
	    			ret.type=12;
	    			ret.s="NaN";
	    			break;
	    		}
	    		ret.type=12;
	    		ret.s=toUTCString();
	    		break;
			case 48: // valueOf    	
	    		if (invalid) {
	    			ret.type=7;
	    			ret.d = Double.NaN;
	    			break;
	    		}
	    		ret.type=5;
	    		ret.d=getTime();
	    		break;
		}	
		// A name outside methodNames is looked up as a property. A function of type 15 is called
		// through invoker with a one-element argument array, or with null when arg is null, and
		// with this object wrapped as a receiver of type 9.
		if (methodNum==-1) {
		    ret=getProp(methodName);
		    if (ret.type==15) {
		    	halctype[] args = new halctype[1];
		    	if (arg != null)
		    		args[0] = arg;
		    	else
		    		args = null;		    	
		    	halctype thisObj = new halctype();
		    	thisObj.obj = this;
		    	thisObj.type = 9;
		    	ret=invoker.invoke(ret, args, thisObj);	
		    }
		    else {
		    	throw new halcexcep(438,
					"ijscript.object.JDate",
					"halc.resource.ijsRunErrRes");
		    }
		}			    		
		// A null result from invoker is reported as error 449.
		if (ret==null) {
    		throw new halcexcep(449,
	    		"ijscript.object.JDate",
	    		"halc.resource.ijsRunErrRes");
		}
		return ret;
	}
	
	/**
	 * Same dispatch as the single-argument overload, but with an argument array, so the
	 * multi-argument setter forms are reachable; length is 0 for a null array. Positions 0 (UTC)
	 * and 22 (parse) match no case and return the fresh halctype. A non-function property for an
	 * unknown name also returns it, without error 438.
	 */
	public halctype invokeM(String name, halctype[] arg) throws halcexcep {
		int length=0;
		if (arg!=null)
			length=arg.length;
		halctype ret=new halctype();		
		int methodIndex=indexOfName(methodNames,name);				
		switch (methodIndex) {
	    	case 1:
				if (invalid) {
	    			ret.type=7;
	    			ret.d = Double.NaN;
	    			break;
				}
				ret.type=7;
				ret.d=getDate();
				break;
	    	case 2:
				if (invalid) {
	    			ret.type=7;
	    			ret.d = Double.NaN;
	    			break;
				}
				ret.type=4;
				ret.d=getDay();
				break;
	    	case 3:
				if (invalid) {
	    			ret.type=7;
	    			ret.d = Double.NaN;
	    			break;
	    		}
				ret.type=4;
				ret.d=getFullYear();
				break;
	    	case 4:
				if (invalid) {
	    			ret.type=7;
	    			ret.d = Double.NaN;
	    			break;
				}
				ret.type=4;
				ret.d=getHours();
				break;
	    	case 5:
				if (invalid) {
	    			ret.type=7;
	    			ret.d = Double.NaN;
	    			break;
				}									
				ret.type=5;
				ret.d=getMilliseconds();
				break;
	    	case 6:
				if (invalid) {
	    			ret.type=7;
	    			ret.d = Double.NaN;
	    			break;
				}
				ret.type=4;
				ret.d=getMinutes();
				break;
	    	case 7:
				if (invalid) {
	    			ret.type=7;
	    			ret.d = Double.NaN;
	    			break;
				}
				ret.type=4;
				ret.d=getMonth();
				break;
	    	case 8:
				if (invalid) {
	    			ret.type=7;
	    			ret.d = Double.NaN;
	    			break;
				}
				ret.type=4;
				ret.d=getSeconds();
				break;
	    	case 9:
				if (invalid) {
	    			ret.type=7;
	    			ret.d = Double.NaN;
	    			break;
				}				
				ret.type=5;
				ret.d=getTime();
				break;
	    	case 10:
				if (invalid) {
	    			ret.type=7;
	    			ret.d = Double.NaN;
	    			break;
				}
				ret.type=4;
				ret.d=getTimezoneOffset2();
				break;
	    	case 11:
				if (invalid) {
	    			ret.type=7;
	    			ret.d = Double.NaN;
	    			break;
				}    		
				ret.type=4;
				ret.d=getUTCDate();
				break;
	    	case 12:
				if (invalid) {
	    			ret.type=7;
	    			ret.d = Double.NaN;
	    			break;
				}
				ret.type=4;
				ret.d=getUTCDay();
				break;
	    	case 13:
				if (invalid) {
	    			ret.type=7;
	    			ret.d = Double.NaN;
	    			break;
				}
				ret.type=4;
				ret.d=getUTCFullYear();
				break;
	    	case 14:
				if (invalid) {
	    			ret.type=7;
	    			ret.d = Double.NaN;
	    			break;
				}
				ret.type=4;
				ret.d=getUTCHours();
				break;
	    	case 15:
				if (invalid) {
	    			ret.type=7;
	    			ret.d = Double.NaN;
	    			break;
				}
				ret.type=4;
				ret.d=getUTCMilliseconds();
				break;
	    	case 16:
				if (invalid) {
	    			ret.type=7;
	    			ret.d = Double.NaN;
	    			break;
				}
				ret.type=4;
				ret.d=getUTCMinutes();
				break;
	   	 	case 17:
				if (invalid) {
	    			ret.type=7;
	    			ret.d = Double.NaN;
	    			break;
				}
				ret.type=4;
				ret.d=getUTCMonth();
				break;
	    	case 18:
				if (invalid) {
	    			ret.type=7;
	    			ret.d = Double.NaN;
	    			break;
				}
				ret.type=4;
				ret.d=getUTCSeconds();
				break;
	    	case 19:
				if (invalid) {
	    			ret.type=12;
	    			ret.s="NaN";
	    			break;
				}
				ret.type=12;
				ret.s=toVarDate();
				break;
	    	case 20:
				if (invalid) {
	    			ret.type=7;
	    			ret.d = Double.NaN;
	    			break;
				}
				ret.type=4;
				ret.d=getYear();
				break;	    		
	    	case 23:
	    		ret.type=2;    		
	    		if (length>0)
	    			ret=propertyIsEnumerable(arg[0]);
	    		else
	    			ret.d=0;
	    		break;
	    	case 21:
	    		ret.type=2;
	    		if (length>0)
	    			ret=hasOwnProperty(arg[0]);
	    		else
	    			ret.d=0;
	    		break;	    		    				
	    	case 24:
				if (invalid) {
	    			ret.type=7;
	    			ret.d = Double.NaN;
	    			break;
				}
				if (arg==null)
	    			throw new halcexcep(449,
						"ijscript.object.JDate",
						"halc.resource.ijsRunErrRes");
				ret.d=setDate(arg[0]);
				if (Double.isNaN(ret.d)) {
	    			ret.type=7;
	    			break;
	    		}
				ret.type=5;
				break;
	    	// setFullYear by argument count. Two arguments need a valid date. Three arguments
	    	// clear invalid first, so a year, month and day can make an invalid date valid again.
	    	// One argument gives NaN while the date is invalid. Four or more arguments use the
	    	// first three and clear invalid, as the three-argument form does.
	    	case 25:				
	    		if (arg==null)
	    			throw new halcexcep(449,
						"ijscript.object.JDate",
						"halc.resource.ijsRunErrRes");
	    		switch (length) {
	    			case 2:
	    				if (invalid) {
			    			ret.type=7;
			    			ret.d = Double.NaN;
			    			break;
	    				}
		    			ret.d=setFullYear(arg[0],arg[1]);
		    			if (Double.isNaN(ret.d)) {
			    			ret.type=7;
			    			break;
			    		}		    			
			    		ret.type=5;
			    		break;
			    	case 3:
			    		invalid=false;
		    			ret.d=setFullYear(arg[0],arg[1],arg[2]);
		    			if (Double.isNaN(ret.d)) {
			    			ret.type=7;
			    			break;
			    		}		    			
			    		ret.type=5;
			    		break;
			    	default:
			    		if (length==1) {
			    			ret.d=(invalid)?Double.NaN:setFullYear(arg[0]);
			    		} else {
			    			invalid=false;
			    			ret.d=setFullYear(arg[0],arg[1],arg[2]);
			    		}
		    			if (Double.isNaN(ret.d)) {
			    			ret.type=7;
			    			break;
			    		}		    			
			    		ret.type=5;
			    		break;
	    		}    		
	    		break;
	    	// setHours takes one to four arguments, and more than four use the first four. Omitted
	    	// trailing parts come from the current minutes, seconds and milliseconds through the
	    	// shorter overloads.
	    	case 26:
				if (arg==null)
	    			throw new halcexcep(449,
						"ijscript.object.JDate",
						"halc.resource.ijsRunErrRes");					
				switch (length) {
					case 2:
						if (invalid) {
				    		ret.type=7;
				    		ret.d = Double.NaN;
				    		break;
						}
		    			ret.d=setHours(arg[0],arg[1]);
		    			if (Double.isNaN(ret.d)) {
				    		ret.type=7;
				    		break;
				    	}		   						
						ret.type=5;
						break;
					case 3:
						if (invalid) {
				    		ret.type=7;
				    		ret.d = Double.NaN;
				    		break;
						}
			    		ret.d=setHours(arg[0],arg[1],arg[2]);
			    		if (Double.isNaN(ret.d)) {
				    		ret.type=7;
				    		break;
				    	}		    			
				    	ret.type=5;
						break;
					case 4:
						if (invalid) {
				    		ret.type=7;
				    		ret.d = Double.NaN;
				    		break;
						}
						ret.d=setHours(arg[0],arg[1],arg[2],arg[3]);
						if (Double.isNaN(ret.d)) {
				    		ret.type=7;
				    		break;
				    	}		   						
						ret.type=5;
						break;
					default:
						if (invalid) {
				    		ret.type=7;
				    		ret.d = Double.NaN;
				    		break;
						}
			    		ret.d=(length==1)?setHours(arg[0]):setHours(arg[0],arg[1],arg[2],arg[3]);
			    		if (Double.isNaN(ret.d)) {
				    		ret.type=7;
				    		break;
				    	}		    			
				    	ret.type=5;
						break;
				}
				break;
	    	// setMilliseconds runs here without the invalid check that the one-argument overload
	    	// applies first.
	    	case 27:
				if (arg==null)
	    			throw new halcexcep(449,
						"ijscript.object.JDate",
						"halc.resource.ijsRunErrRes");							
				ret.d=setMilliseconds(arg[0]);
				if (Double.isNaN(ret.d)) {
		    		ret.type=7;
		    		break;
		    	}		   						
				ret.type=5;
				break;
	    	case 28:
				if (arg==null)
	    			throw new halcexcep(449,
						"ijscript.object.JDate",
						"halc.resource.ijsRunErrRes");
				switch (length) {
					case 2:
						if (invalid) {
				    		ret.type=7;
				    		ret.d = Double.NaN;
				    		break;
						}	
						ret.d=setMinutes(arg[0],arg[1]);
						if (Double.isNaN(ret.d)) {
				    		ret.type=7;
				    		break;
				    	}		   						
						ret.type=5;
						break;
					case 3:
						if (invalid) {
				    		ret.type=7;
				    		ret.d = Double.NaN;
				    		break;
						}
						ret.d=setMinutes(arg[0],arg[1],arg[2]);
						if (Double.isNaN(ret.d)) {
				    		ret.type=7;
				    		break;
				    	}		    			
				    	ret.type=5;
						break;	    		
					default:
						if (invalid) {
				    		ret.type=7;
				    		ret.d = Double.NaN;
				    		break;
						}
						ret.d=(length==1)?setMinutes(arg[0]):setMinutes(arg[0],arg[1],arg[2]);
						if (Double.isNaN(ret.d)) {
				    		ret.type=7;
				    		break;
				    	}		    			
				    	ret.type=5;
						break;	    		
				}
				break;
	    	case 29:
				if (arg==null)
	    			throw new halcexcep(449,
						"ijscript.object.JDate",
						"halc.resource.ijsRunErrRes");					
				switch (length) {
					case 2:
						if (invalid) {
				    		ret.type=7;
				    		ret.d = Double.NaN;
				    		break;
					    }
						ret.d=setMonth(arg[0],arg[1]);
						if (Double.isNaN(ret.d)) {
				    		ret.type=7;
				    		break;
				    	}		   						
						ret.type=5;
						break;
					default:
						if (invalid) {
				    		ret.type=7;
				    		ret.d = Double.NaN;
				    		break;
					    }
						ret.d=(length==1)?setMonth(arg[0]):setMonth(arg[0],arg[1]);
						if (Double.isNaN(ret.d)) {
				    		ret.type=7;
				    		break;
				    	}		   						
						ret.type=5;
						break;
				}
				break;    		
			case 30:
				if (arg==null)
	    			throw new halcexcep(449,
						"ijscript.object.JDate",
						"halc.resource.ijsRunErrRes");					
				switch (length) {
					case 2:
						if (invalid) {
				    		ret.type=7;
				    		ret.d = Double.NaN;
				    		break;
						}
						ret.d=setSeconds(arg[0],arg[1]);
						if (Double.isNaN(ret.d)) {
				    		ret.type=7;
				    		break;
				    	}		   						
						ret.type=5;
						break;	    		
					default:
						if (invalid) {
				    		ret.type=7;
				    		ret.d = Double.NaN;
				    		break;
						}
						ret.d=(length==1)?setSeconds(arg[0]):setSeconds(arg[0],arg[1]);
						if (Double.isNaN(ret.d)) {
				    		ret.type=7;
				    		break;
				    	}		   						
						ret.type=5;
						break;	    		
				}
				break;
			// setTime again runs without the invalid check, so a new time can replace an invalid
			// date.
			case 31:
				if (arg==null)
	    			throw new halcexcep(449,
						"ijscript.object.JDate",
						"halc.resource.ijsRunErrRes");				
				ret.type=5;
				ret.d=setTime(arg[0]);
				break;
	    	case 32:
				if (invalid) {
	    			ret.type=7;
	    			ret.d = Double.NaN;
	    			break;
				}
				if (arg==null)
	    			throw new halcexcep(449,
						"ijscript.object.JDate",
						"halc.resource.ijsRunErrRes");
				ret.d=setUTCDate(arg[0]);
				if (Double.isNaN(ret.d)) {
		    		ret.type=7;
		    		break;
		    	}		   						
				ret.type=5;
				break;				
	    	case 33:
				if (arg==null)
	    			throw new halcexcep(449,
						"ijscript.object.JDate",
						"halc.resource.ijsRunErrRes");
				switch (length) {
					case 2:
						if (invalid) {
				    		ret.type=7;
				    		ret.d = Double.NaN;
				    		break;
						}
						ret.d=setUTCFullYear(arg[0],arg[1]);
						if (Double.isNaN(ret.d)) {
				    		ret.type=7;
				    		break;
				    	}		   						
						ret.type=5;
						break;
					case 3:
						// With three or more arguments, a positive offsetMinutes sets
						// daylightApplied before the call. There is no invalid check here because
						// setUTCFullYear handles an invalid date itself.
						if (offsetMinutes>0)
							daylightApplied=true;
						ret.d=setUTCFullYear(arg[0],arg[1],arg[2]);
						if (Double.isNaN(ret.d)) {
				    		ret.type=7;
				    		break;
				    	}		   						
						ret.type=5;
						break;
					default:
						if (offsetMinutes>0)
							daylightApplied=true;
						ret.d=(length==1)?((invalid)?Double.NaN:setUTCFullYear(arg[0])):setUTCFullYear(arg[0],arg[1],arg[2]);
						if (Double.isNaN(ret.d)) {
				    		ret.type=7;
				    		break;
				    	}		   						
						ret.type=5;
						break;	    		
				}
				break;
	    	case 34:				
				if (arg==null)
	    			throw new halcexcep(449,
						"ijscript.object.JDate",
						"halc.resource.ijsRunErrRes");					
				switch (length) {
					case 2:
						if (invalid) {
				    		ret.type=7;
				    		ret.d = Double.NaN;
				    		break;
						}
						ret.d=setUTCHours(arg[0],arg[1]);
						if (Double.isNaN(ret.d)) {
				    		ret.type=7;
				    		break;
				    	}		   						
						ret.type=5;
						break;
					case 3:
						if (invalid) {
				    		ret.type=7;
				    		ret.d = Double.NaN;
				    		break;
						}
						ret.d=setUTCHours(arg[0],arg[1],arg[2]);
						if (Double.isNaN(ret.d)) {
				    		ret.type=7;
				    		break;
				    	}		   						
						ret.type=5;
						break;	    		
					case 4:
						if (invalid) {
				    		ret.type=7;
				    		ret.d = Double.NaN;
				    		break;
						}
						ret.d=setUTCHours(arg[0],arg[1],arg[2],arg[3]);
						if (Double.isNaN(ret.d)) {
				    		ret.type=7;
				    		break;
				    	}		   						
						ret.type=5;
						break;
					default:
						if (invalid) {
				    		ret.type=7;
				    		ret.d = Double.NaN;
				    		break;
						}
						ret.d=(length==1)?setUTCHours(arg[0]):setUTCHours(arg[0],arg[1],arg[2],arg[3]);
						if (Double.isNaN(ret.d)) {
				    		ret.type=7;
				    		break;
				    	}		   						
						ret.type=5;
						break;	    		
				}
				break;
			// On a valid date, setUTCMilliseconds is passed only the first element and throws 449
			// for a null array.
			case 35:
				if (invalid) {
	    			ret.type=7;
	    			ret.d = Double.NaN;
	    			break;
				}
				if (arg==null)
	    			throw new halcexcep(449,
						"ijscript.object.JDate",
						"halc.resource.ijsRunErrRes");
				ret.type=5;
				ret.d=setUTCMilliseconds(arg[0]);
				break;
			case 36:    			
				if (arg==null)
	    			throw new halcexcep(449,
						"ijscript.object.JDate",
						"halc.resource.ijsRunErrRes");				
				switch (length) {
					case 2:
						if (invalid) {
				    		ret.type=7;
				    		ret.d = Double.NaN;
				    		break;
						}
						ret.d=setUTCMinutes(arg[0],arg[1]);
						if (Double.isNaN(ret.d)) {
				    		ret.type=7;
				    		break;
				    	}		   						
						ret.type=5;
						break;
					case 3:
						if (invalid) {
				    		ret.type=7;
				    		ret.d = Double.NaN;
				    		break;
						}
						ret.d=setUTCMinutes(arg[0],arg[1],arg[2]);
						if (Double.isNaN(ret.d)) {
				    		ret.type=7;
				    		break;
				    	}		   						
						ret.type=5;
						break;	    		
					default:
						if (invalid) {
				    		ret.type=7;
				    		ret.d = Double.NaN;
				    		break;
						}
						ret.d=(length==1)?setUTCMinutes(arg[0]):setUTCMinutes(arg[0],arg[1],arg[2]);
						if (Double.isNaN(ret.d)) {
				    		ret.type=7;
				    		break;
				    	}		   						
						ret.type=5;
						break;	    		
				}
				break;
	    	case 37:				
				if (arg==null)
	    			throw new halcexcep(449,
						"ijscript.object.JDate",
						"halc.resource.ijsRunErrRes");
				switch (length) {
					case 2:
						if (invalid) {
				    		ret.type=7;
				    		ret.d = Double.NaN;
				    		break;
						}
						byte tipo=arg[1].type;
						if (offsetMinutes>=0)
							daylightFlag=true;
						ret.d=setUTCMonth(arg[0],arg[1]);
						if (Double.isNaN(ret.d)) {
				    		ret.type=7;
				    		break;
				    	}		   						
						ret.type=5;
						break;
					default:
						if (invalid) {
				    		ret.type=7;
				    		ret.d = Double.NaN;
				    		break;
						}
						tipo=arg[(length>1)?1:0].type;
						if (offsetMinutes>=0)
							daylightFlag=true;
						ret.d=(length==1)?setUTCMonth(arg[0]):setUTCMonth(arg[0],arg[1]);
						if (Double.isNaN(ret.d)) {
				    		ret.type=7;
				    		break;
				    	}		   						
						ret.type=5;
						break;	    		
				}
				break;
	    	case 38:    		    		
				if (arg==null)
	    			throw new halcexcep(449,
						"ijscript.object.JDate",
						"halc.resource.ijsRunErrRes");
				switch (length) {
					case 2:
						if (invalid) {
				    		ret.type=7;
				    		ret.d = Double.NaN;
				    		break;
						}
						ret.d=setUTCSeconds(arg[0],arg[1]);
						if (Double.isNaN(ret.d)) {
				    		ret.type=7;
				    		break;
				    	}		   						
						ret.type=5;
						break;
					default:
						if (invalid) {
				    		ret.type=7;
				    		ret.d = Double.NaN;
				    		break;
						}
						ret.d=(length==1)?setUTCSeconds(arg[0]):setUTCSeconds(arg[0],arg[1]);
						if (Double.isNaN(ret.d)) {
				    		ret.type=7;
				    		break;
				    	}		   						
						ret.type=5;
						break;	    		
				}
				break;
			case 39: 
				if (invalid) {
	    			ret.type=7;
	    			ret.d = Double.NaN;
	    			break;
				}
				if (arg==null)
	    			throw new halcexcep(449,
						"ijscript.object.JDate",
						"halc.resource.ijsRunErrRes");
				ret.type=5;
				ret.d=setYear(arg[0]);
				break;
	    	case 40:    		    		
	    		ret.type=12;
	    		ret.s=toDateString();
	    		break;
			case 41:
				if (invalid) {
	    			ret.type=12;
	    			ret.s="NaN";
	    			break;
				}
				ret.type=12;
				ret.s=toGMTString();
				break;
	    	case 42:    		    		
	    		ret.type=12;
	    		ret.s=toLocaleDateString();
	    		break;
	    	case 43:
				if (invalid) {
	    			ret.type=12;
	    			ret.s="NaN";
	    			break;
				}
				ret.type=12;
				ret.s=toLocaleString();
				break;
	    	case 44:    		    		    		
	    		ret.type=12;
	    		ret.s=toLocaleTimeString();
	    		break;
			case 45:
				if (invalid) {
	    			ret.type=12;
	    			ret.s="NaN";
	    			break;
				}
				ret.type=12;
				ret.s=toString();
				break;
	    	case 46:    		    		    		
	    		ret.type=12;
	    		ret.s=toTimeString();
	    		break;
			case 47:
				if (invalid) {
	    			ret.type=12;
	    			ret.s="NaN";
	    			break;
				}
				ret.type=12;
				ret.s=toUTCString();
				break;
			case 48: 
				if (invalid) {
	    			ret.type=7;
	    			ret.d = Double.NaN;
	    			break;
				}
				ret.type=5;
				ret.d=getTime();
				break;			
		}
		// Unknown names reach a function-valued property with a copy of the argument array. The
		// copy is shallow, so the elements are shared with the caller.
		if (methodIndex==-1) {
		    halctype prop=getProp(name);
		    if (prop.type==15) {
		    	halctype[] args = null;
		    	if (arg != null) {
		    		int len = arg.length;
		    		args = new halctype[len];
		    		for (int i = 0; i < len; i++)
		    			args[i] = arg[i];
		    	}
		    	halctype thisObj = new halctype();
		    	thisObj.obj = this;
		    	thisObj.type = 9;
			    ret=invoker.invoke(prop,args,thisObj);
		    }
		}		
		if (ret==null) {
    		throw new halcexcep(449,
	    		"ijscript.object.JDate",
	    		"halc.resource.ijsRunErrRes");
		}
		return ret;
	}
	
	/**
	 * Produces the names to enumerate as values of type 12. The keys of the prototype's own
	 * prototype come first, in reverse order with the last key first, followed by the own keys
	 * from the third onward.
	 */
	public halcenum newEnum() throws halcexcep {
		halcenum retEnum=new halcenum();
		halctype retValue;
		// Keys are cast to String, so each key in both maps must be a String instance.
		HalcVector keys=prototype.getPrototype().getProperties().getKeys();
		Object temp=null;

		int tempIndex=-1;
		for (int i=keys.size()-1; i >= 0; i--) {
			retValue=new halctype();
			retValue.type=12;
			retValue.s=(String)keys.elementAt(i);
			retEnum.add(retValue);
		}
		HalcVector keys1=properties.getKeys();
		int length1=keys1.size();
		// the first two keys are the built-in toString and valueOf
		for (int i=2; i < length1; i++) {
			retValue=new halctype();
			retValue.type=12;
			retValue.s=(String)keys1.elementAt(i);
			retEnum.add(retValue);
		}
		return retEnum;
	}
	
	/**
	 * Turns date text into epoch milliseconds by reshaping it for java.util.Date's string
	 * constructor. A zone suffix is cut off and set aside and a parenthesised part is dropped. An
	 * hh:mm time gets seconds, dashes become slashes, and a numeric date is normalized through a
	 * helper DateObject. The zone is then appended back and the string parsed. The parsed fields
	 * are stored with setComponents and getTime gives the result; any exception yields NaN with
	 * invalid set.
	 */
	private double parseDate(String datestr) {	
		double numMilis=0;
		try {								
 	 		// Spaces at both ends give every token a delimiter for the space scans below, and
 	 		// lowercasing puts the zone markers and month names in one case.
 	 		datestr=new StringBuffer(" ").append(datestr).append(" ").toString().toLowerCase();
			String timezone=null;													
			// The zone is found at the first pair that occurs, trying the pairs in this order, and
			// the tail from one character before it is set aside. For ' jan 1 2000 10:00:00
			// gmt+0100 ' the tail is 'gmt+0100 ' and the remaining text ends with '10:00:00 '.
			int index=datestr.indexOf("mt");
			if (index==-1)
				index=datestr.indexOf("tc");
			if (index==-1)
				index=datestr.indexOf("st");
			if (index==-1)
				index=datestr.indexOf("dt");
			if (index!=-1) {										
				timezone=datestr.substring(index-1);
				datestr=datestr.substring(0,index-1);
			}								
			String temp="";
			// Text from the first '(' to the first ')' is removed together with the brackets. If
			// there is a '(' but no ')', the string is left as it was.
			index=datestr.indexOf('(');
			if (index!=-1) {
				temp=datestr.substring(0,index);
				int index2=datestr.indexOf(')');
				if (index2!=-1) {
					datestr=new StringBuffer(String.valueOf(temp)).append(datestr.substring(index2+1)).toString();
				}
			}						
			int num2p=0;
			index=datestr.indexOf(':');
			while (index!=-1) {
				num2p++;
				index=datestr.indexOf(':',(index+1));
			}
			// With exactly one colon the time has no seconds. Commas become spaces and ':00' is
			// inserted after the minutes, so ' 1/2/2000 10:30 pm ' becomes ' 1/2/2000 10:30:00 pm
			// '. An hh:mm:ss time has two colons and is left alone.
			if (num2p==1) {
				datestr=datestr.replace(',',' ');								
				index=datestr.indexOf(':');										
				char ch= datestr.charAt(index);				
				if (datestr.charAt(index+1)!=' ') {
					while (ch!=' ') {
						index++;
						if (index!=datestr.length()-1)
							ch= datestr.charAt(index);
						else
							ch=' ';
					}
					if (index<datestr.length()-1) {									
						temp=datestr.substring(0,index);
						datestr=new StringBuffer(String.valueOf(temp)).append(":00 ").append(datestr.substring(index+1)).toString();
					}
					else
						datestr=new StringBuffer(String.valueOf(datestr)).append(":00").toString();
				}							
			}			
			// temp keeps the text from before dashes are replaced, so the later check can tell
			// which separator followed the first field.
			temp=datestr;	
			if (datestr.indexOf('-')!=-1)
				datestr=datestr.replace('-','/');
			int num1p=0;
			index=datestr.indexOf('/');			
			while (index!=-1) {
				num1p++;
				index=datestr.indexOf('/',(index+1));
			}				
			halctype[] params=new halctype[3];
			int year2=-1,month=32;
			// With exactly two slashes the date is numeric. The first field runs back from the
			// first slash to a space, the second runs up to the next slash, and the third runs up
			// to the next space. Double.valueOf accepts the leading space included in the first
			// field.
			if (num1p==2) {				
				index=datestr.indexOf('/');								
				int index1=index;
				char ch= datestr.charAt(index);								
				while (ch!=' ') {
					index--;
					ch= datestr.charAt(index);
				}
				params[1]=new halctype();
				params[1].type=4;
				// The first field is stored as a zero-based month, so 12 becomes 11.
				params[1].d=Double.valueOf(datestr.substring(index,index1)).intValue()-1;
				// A dash-separated date whose first field is 70 or more is rejected at once with
				// NaN.
				if (temp.charAt(index1)=='-' && params[1].d>=69) {
					invalid=true;					
					return Double.NaN;
				}									
				String temp1=datestr.substring(0,index);
				int index2=index1+1;
				ch= datestr.charAt(index2);
				while (ch!='/') {
					index2++;
					ch= datestr.charAt(index2);
				}
				params[2]=new halctype();
				params[2].type=4;
				params[2].d=Double.valueOf(datestr.substring(index1+1,index2)).intValue();
				index2++;
				index=index2;
				ch= datestr.charAt(index2);
				while (ch!=' ') {
					index2++;
					ch= datestr.charAt(index2);
				}											
				params[0]=new halctype();
				params[0].type=4;
				// The third field, the year in month/day/year order, goes to params[0], the first
				// constructor argument.
				params[0].d=Double.valueOf(datestr.substring(index,index2)).intValue();
				String datestr1=datestr.substring(index2);
				halctype time=new halctype();
				// a first field of 70 or more is taken as a year (year/month/day order)
				if (params[1].d>=69) {										
					double tyear=(params[1].d)+1;
					params[1].d=params[2].d-1;
					params[2].d=params[0].d;
					params[0].d=tyear;
				}
				// The helper's three-argument constructor carries overflow, so '2/30/2001' is
				// rewritten as '3/2/2001' before parsing, and the two-digit rule makes '1/2/05'
				// mean 1905. The swap above turns '2000/3/15' into year 2000, month index 2 and
				// day 15, which is written back as '3/15/2000'.
				DateObject ext=new DateObject(params,time);
				datestr=new StringBuffer(String.valueOf(temp1)).append(ext.getMonth()+1).append("/").append(ext.getDate()).append("/").append(ext.getFullYear()).append(datestr1).toString();
			}							
			Date date=null;
			try {						
				if (timezone!=null)
					datestr=new StringBuffer(String.valueOf(datestr)).append(timezone).toString();
				// Date(String) parses the rebuilt text, zone included. It throws
				// IllegalArgumentException on text it cannot read, and the catch below turns that
				// into NaN.
				date=new Date(datestr);
				// The parsed instant is read back through Date's local-time getters in whole
				// seconds and stored as the fields, with milliseconds reset to 0.
				setComponents(
		    		date.getYear()+1900,
		    		date.getMonth(),
		    		date.getDate(),
		    		date.getHours(),
		    		date.getMinutes(),
		    		date.getSeconds(),
		    		0);
				numMilis=getTime();
			}
			catch (Exception e) {
				numMilis=Double.NaN;
				invalid=true;								
			} 						
		}
		catch (Exception e) {
			// Failures in the manual scanning, such as a missing space or a non-numeric field, end
			// here with the same NaN result.
			numMilis=Double.NaN;
			invalid=true;
		}
		return numMilis;
	}
	
	/**
	 * Normalizes a set of possibly out-of-range fields. Milliseconds are carried into seconds,
	 * seconds into minutes, minutes into hours and hours into days, rounding down, and
	 * setYearMonthDay then settles the year, month and day. Callers express offsets by passing
	 * extra minutes, such as rawOffset for a time counted from the epoch.
	 */
	private void setComponents(long year, long month, long date, long hours, long minutes, long seconds, long milliseconds) {
		long dataToSet;
		// Java's % keeps the sign of the dividend, so a negative remainder is lifted by one unit
		// and one is borrowed from the next field. Taking 1 ms from midnight on 1 January 1970
		// (rawOffset 0) gives 999 ms, 59 s, 59 min, 23 h and day 0, which setYearMonthDay turns
		// into 31 December 1969.
		if (milliseconds<0 && milliseconds%1000!=0) {
			this.milliseconds=(int)(milliseconds%1000+1000);
			dataToSet=seconds+milliseconds/1000-1;
		}
		else {
			// Positive counts carry directly: 90,061,001 ms from midnight on 1 January 1970 gives
			// 1 ms, 1 s, 1 min, 1 h and day 2.
			this.milliseconds=(int)(milliseconds%1000);
			dataToSet=seconds+milliseconds/1000;
		}
		if (dataToSet<0 && dataToSet%60!=0) {
			this.seconds=(int)(dataToSet%60+60);
			dataToSet=minutes+dataToSet/60-1;
		}
		else {
			this.seconds=(int)(dataToSet%60);
			dataToSet=minutes+dataToSet/60;
		}
		if (dataToSet<0 && dataToSet%60!=0) {
			this.minutes=(int)(dataToSet%60+60);		
			dataToSet=hours+dataToSet/60-1;
		}
		else {				
			this.minutes=(int)(dataToSet%60);
			dataToSet=hours+dataToSet/60;			
		}
		if (dataToSet<0 && dataToSet%24!=0) {
			this.hours=(int)(dataToSet%24)+24;
			dataToSet=date+dataToSet/24-1;
		}
		else {				
			this.hours=(int)(dataToSet%24);
			dataToSet=date+dataToSet/24;			
		}
			
		setYearMonthDay(year,month,dataToSet);
						
		// For 1 to 4 April, offsetMinutes comes from the default zone's raw offset. Otherwise it
		// comes from java.util.Date's getTimezoneOffset for the stored wall time, negated because
		// that method counts minutes west of UTC.
		if (this.month==3 && dayOfMonth<=4) {
			timeZone=TimeZone.getDefault();
			offsetMinutes=timeZone.getRawOffset()/60000;
		}
		else {
			// This Date constructor reads its arguments as local time in the default zone, with
			// the year counted from 1900.
			Date date1=new Date(this.year-1900, this.month, this.dayOfMonth, this.hours, this.minutes, this.seconds);			
			offsetMinutes=-date1.getTimezoneOffset();
		}   
	}	
	
	/**
	 * Replaces the day of the month and keeps the year, month and time. Out-of-range days roll
	 * over, so day 32 of January gives 1 February and day 0 gives the last day of the previous
	 * month. Returns the new time, also written to holder.d, or NaN with invalid set.
	 */
	private double setDate(halctype date) throws halcexcep {
		double dateNum = TypeConverter.toNumber(date).d;
		if (Double.isNaN(dateNum)) {
			invalid = true;
	    	return Double.NaN;
		}
		setComponents(
			year,
			month,
			(long)dateNum,
			hours,
			minutes,
			seconds,
			milliseconds);
		double time=getTime();
		if (invalid) {
			holder.d = Double.NaN;
	    	return Double.NaN;
		}
		holder.d = time;
	    return time;	    
	}
	
	public void setDeftProp(halctype prop) throws halcexcep {
	}
	
	/**
	 * Keeps the current month and day by wrapping them as values of type 4 for the three-argument
	 * form. 29 February moved to a non-leap year rolls to 1 March.
	 */
	private double setFullYear(halctype year) throws halcexcep {
		halctype monthVal=new halctype();
    	monthVal.type=4;
    	monthVal.d=month;
    	halctype day=new halctype();
    	day.type=4;
    	day.d=dayOfMonth;
    	return setFullYear(year,monthVal,day);
	}
	
	private double setFullYear(halctype year, halctype month) throws halcexcep {
		halctype day=new halctype();
    	day.type=4;
    	day.d=dayOfMonth;
    	return setFullYear(year,month,day);    	
	}
	
	/**
	 * Converts all three parts with TypeConverter.toNumber and marks the date invalid on any NaN.
	 * Otherwise it keeps the clock fields and lets setComponents roll any overflowing month or
	 * day.
	 */
	private double setFullYear(halctype year, halctype month, halctype dayParam) throws halcexcep {
		double yearNum = TypeConverter.toNumber(year).d;
		double monthNum = TypeConverter.toNumber(month).d;
		double dateNum1 = TypeConverter.toNumber(dayParam).d;
		if (Double.isNaN(yearNum) || Double.isNaN(monthNum) ||
			Double.isNaN(dateNum1)) {
			invalid = true;
    		return Double.NaN;
		}
	    setComponents(
		    (long)yearNum,
		    (long)monthNum,
		    (long)dateNum1,
		    hours,
		    minutes,
		    seconds,
		    milliseconds);
	    double time=getTime();
	    if (invalid) {
			holder.d = Double.NaN;
	    	return Double.NaN;
		}
		holder.d = time;
	    return time;
	}
	
	/**
	 * The one- to three-argument forms fill the omitted trailing parts from the current fields
	 * before calling the four-argument form.
	 */
	private double setHours(halctype min) throws halcexcep {
		halctype sec=new halctype();
		sec.type=4;
		sec.d=minutes;
		halctype ms=new halctype();
		ms.type=4;
		ms.d=seconds;
		halctype milis=new halctype();
		milis.type=5;
		milis.d=milliseconds;
	    return setHours(min,sec,ms,milis);
	}
	
	private double setHours(halctype hour, halctype min) throws halcexcep {
		halctype sec=new halctype();
		sec.type=4;
		sec.d=seconds;
		halctype ms=new halctype();
		ms.type=5;
		ms.d=milliseconds;
	    return setHours(hour,min,sec,ms);
	}
	
	private double setHours(halctype hour, halctype min, halctype sec) throws halcexcep {
		halctype milis=new halctype();
		milis.type=5;
		milis.d=milliseconds;
	    return setHours(hour, min, sec, milis);	   	
	}
	
	/**
	 * Sets the local hour, minute, second and millisecond on the current date. Overflow carries:
	 * hour 24 becomes 00:00 of the next day, and hour -1 becomes 23:00 of the previous day.
	 */
	private double setHours(halctype hourParam, halctype minutes, halctype seconds, halctype milliseconds) throws halcexcep {
		double hour = TypeConverter.toNumber(hourParam).d;
		double min = TypeConverter.toNumber(minutes).d;
		double sec = TypeConverter.toNumber(seconds).d;
		double milis = TypeConverter.toNumber(milliseconds).d;
		if (Double.isNaN(hour) || Double.isNaN(min) ||
			Double.isNaN(sec) || Double.isNaN(milis)) {
			invalid = true;
    		return Double.NaN;
		}
		setComponents(
			year,
			month,
			dayOfMonth,
			(long)hour,
			(long)min,
			(long)sec,
			(long)milis);
	    double time=getTime();	    
	    if (invalid) {
			holder.d = Double.NaN;
	    	return Double.NaN;
		}
		holder.d = time;
	    return time;
	}
	
	public void setItem(halctype name, halctype value) throws halcexcep {
	}
	
	/**
	 * Sets the millisecond part. 1500 becomes 500 ms plus one second, and -1 becomes 999 ms of the
	 * previous second.
	 */
	private double setMilliseconds(halctype milliseconds) throws halcexcep {
		double milis = TypeConverter.toNumber(milliseconds).d;
		if (Double.isNaN(milis)) {
			invalid = true;
			return Double.NaN;
		}
		setComponents(
		    year,
		    month,
		    dayOfMonth,
		    hours,
		    minutes,
		    seconds,
		    (long)milis);
		double time=getTime();
		if (invalid) {
			holder.d = Double.NaN;
	    	return Double.NaN;
		}
		holder.d = time;
	    return time;
	}
	
	private double setMinutes(halctype min) throws halcexcep {
		halctype sec=new halctype();
		sec.type=4;
		sec.d=seconds;
		halctype ms=new halctype();
		ms.type=5;
		ms.d=milliseconds;
		return setMinutes(min,sec,ms);			
	}
	
	private double setMinutes(halctype min, halctype sec) throws halcexcep {
		halctype ms=new halctype();
		ms.type=5;
		ms.d=milliseconds;
		return setMinutes(min,sec,ms);
	}
	
	/**
	 * Sets the local minutes, seconds and milliseconds; the one- and two-argument forms keep the
	 * current values for the parts they omit.
	 */
	private double setMinutes(halctype minutes, halctype seconds, halctype milliseconds) throws halcexcep {
		double min = TypeConverter.toNumber(minutes).d;
		double sec = TypeConverter.toNumber(seconds).d;
		double milis = TypeConverter.toNumber(milliseconds).d;
		if (Double.isNaN(min) || Double.isNaN(sec) || 
			Double.isNaN(milis)) {
			invalid = true;
    		return Double.NaN;
		}
		setComponents(
			year,
			month,
			dayOfMonth,
			hours,
			(long)min,
			(long)sec,
			(long)milis);
	    double time=getTime();	    
	    if (invalid) {
			holder.d = Double.NaN;
	    	return Double.NaN;
		}
		holder.d = time;
	    return time;
	}		
	
	/**
	 * Keeps the current day of the month. Day 31 in a 30-day target month rolls into the next
	 * month, so 31 January set to month 3 gives 1 May.
	 */
	private double setMonth(halctype monthVal) throws halcexcep {
		halctype date=new halctype();
		date.type=7;
		date.d=getDate();
		return setMonth(monthVal,date);			
	}
	
	private double setMonth(halctype monthParam, halctype date) throws halcexcep {
		double mont = TypeConverter.toNumber(monthParam).d;
		double dat = TypeConverter.toNumber(date).d;
		if (Double.isNaN(mont) || Double.isNaN(dat)) {
			invalid = true;
			return Double.NaN;
		}
		setComponents(
			year,
			(long)mont,
			(long)dat,
			hours,
			minutes,
			seconds,
			milliseconds);
		double time=getTime();
		if (invalid) {
			holder.d = Double.NaN;
	    	return Double.NaN;
		}
		holder.d = time;
	    return time;
	}
	
	/**
	 * Adds or replaces an own property. When properties is null, a new PropertyMap is built from
	 * the name and given the value directly.
	 */
	public void setProp(String name, halctype value) throws halcexcep {
		if (properties==null) {
    		properties=new PropertyMap(name);
    		properties.value=value;
    	}
    	else {
    		properties.put(name,value);    		
    	}
	}
	
	/**
	 * Array-valued properties are not stored; the call does nothing.
	 */
	public void setProp(String name, halctype[] value) throws halcexcep {
	}
	
	private double setSeconds(halctype sec) throws halcexcep {
		halctype ms=new halctype();
		ms.type=5;
		ms.d=milliseconds;
	    return setSeconds(sec,ms);
	}
	
	/**
	 * Sets the local seconds and milliseconds. setUTCSeconds reuses it because the offset is a
	 * whole number of minutes, which leaves seconds the same in both views.
	 */
	private double setSeconds(halctype seconds, halctype milliseconds) throws halcexcep {
		double sec = TypeConverter.toNumber(seconds).d;
		double milis = TypeConverter.toNumber(milliseconds).d;
		if (Double.isNaN(sec) || Double.isNaN(milis)) {
			invalid = true;
    		return Double.NaN;
		}
		setComponents(
			year,
			month,
			dayOfMonth,
			hours,
			minutes,
			(long)sec,
			(long)milis);
	    double time=getTime();
	    if (invalid) {
			holder.d = Double.NaN;
	    	return Double.NaN;
		}
		holder.d = time;
	    return time;    
	}
	
	/**
	 * Replaces the whole date with epoch milliseconds. A NaN value, or one beyond 8.64e15 in
	 * magnitude, marks the date invalid and returns NaN without touching holder.d. Otherwise the
	 * fields are rebuilt from the epoch plus rawOffset minutes, as in the constructor.
	 */
	private double setTime(halctype time) throws halcexcep {
		double tim = TypeConverter.toNumber(time).d;
		if (Double.isNaN(tim) || Math.abs(tim) > 8.64e15) {
			invalid = true;
			return Double.NaN;
		}
		// invalid is cleared before the rebuild, so getTime's own range check decides validity
		// afresh.
		invalid = false;
		setComponents(
			1970,
			0,
			1,
			0,
			rawOffset,
			0,
			(long)tim);
		double time1=getTime();
	   	holder.d = time1;
	   	return time1;
	}
	
	private double setUTCDate(halctype date) throws halcexcep {
		double dat = TypeConverter.toNumber(date).d;
		if (Double.isNaN(dat)) {
			invalid = true;
			return Double.NaN;
		}		
		// The date is rebuilt from its UTC parts with the day replaced; adding rawOffset to the
		// UTC minutes turns them back into local fields. With rawOffset 60 and 00:30 UTC, the
		// local time stored is 01:30 on the new day.
		setComponents(
			getUTCFullYear(),
			getUTCMonth(),
			(long)dat,
			getUTCHours(),
			getUTCMinutes()+rawOffset,
			seconds,
			milliseconds);
		double time=getTime();
		if (invalid) {
			holder.d = Double.NaN;
	    	return Double.NaN;
		}
		holder.d = time;
	    return time;
	}
	
	private double setUTCFullYear(halctype year) throws halcexcep {
		halctype monthVal=new halctype();
		monthVal.type=4;
		monthVal.d=getUTCMonth();
		halctype day=new halctype();
		day.type=4;
		day.d=getUTCDate();
    	return setUTCFullYear(year,monthVal,day);    	
	}
	
	private double setUTCFullYear(halctype year, halctype month) throws halcexcep {
		halctype day=new halctype();
		day.type=4;
		day.d=getUTCDate();
    	return setUTCFullYear(year,month,day);    	
	}
	
	private double setUTCFullYear(halctype year, halctype month, halctype dayParam) throws halcexcep {
		// invalid0 holds the flag as it was on entry and chooses between the two rebuilds below.
		boolean invalid0=invalid;
		double yea = TypeConverter.toNumber(year).d;
		double mont = TypeConverter.toNumber(month).d;
		double dat = TypeConverter.toNumber(dayParam).d;
		if (Double.isNaN(yea) || Double.isNaN(mont) || 
			Double.isNaN(dat)) {
				invalid = true;
				return Double.NaN;
		}
		long year1=(long)yea;
		long month1=(long)mont;
		long date1=(long)dat;
		long hours1=getUTCHours();
		long minutes1=getUTCMinutes();
		// an invalid date is rebuilt from midnight of the given day
		if (invalid0) {				
			setComponents(
				year1,
				month1,
				date1,
				0,
				rawOffset,
				0,
				0);
			invalid=false;				
		}
		else
			setComponents(
				year1,
				month1,
				date1,
				hours1,
				minutes1+rawOffset,
				seconds,
				milliseconds);	
		
		// Both branches rebuild the local fields by adding rawOffset to UTC minutes. A date that
		// was invalid becomes valid again unless getTime finds it out of range.
		if (invalid) {
			holder.d = Double.NaN;
			return Double.NaN;
		}
		holder.d=getTime();		
		if (invalid) {
			holder.d=Double.NaN;
			return Double.NaN;
		}
		else
		    return holder.d;
	}
	
	private double setUTCHours(halctype hour) throws halcexcep {
		halctype minutes=new halctype();
		minutes.type=4;
		minutes.d=getUTCMinutes();
		halctype sec=new halctype();
		sec.type=4;
		sec.d=seconds;
		halctype milis=new halctype();
		milis.type=5;
		milis.d=milliseconds;
	    return setUTCHours(hour,minutes,sec,milis);
	}
	
	private double setUTCHours(halctype hour, halctype minutes) throws halcexcep {
		halctype sec=new halctype();
		sec.type=4;
		sec.d=seconds;
		halctype milis=new halctype();
		milis.type=5;
		milis.d=milliseconds;
	    return setUTCHours(hour,minutes,sec,milis);
	}
	
	private double setUTCHours(halctype hour, halctype minutes, halctype seconds) throws halcexcep {		
		halctype milis=new halctype();
		milis.type=5;
		milis.d=milliseconds;
	    return setUTCHours(hour,minutes,seconds,milis);
	}
	
	/**
	 * Sets the UTC hour and the lower parts on the current UTC date; the minutes plus rawOffset
	 * give the local fields. With rawOffset 330, setting 10:00 UTC stores 15:30 local.
	 */
	private double setUTCHours(halctype hour, halctype minutes, halctype seconds, halctype milliseconds) throws halcexcep {
		double hou = TypeConverter.toNumber(hour).d;
		double minut = TypeConverter.toNumber(minutes).d;
		double secon = TypeConverter.toNumber(seconds).d;
		double millis = TypeConverter.toNumber(milliseconds).d;
		if (Double.isNaN(hou) || Double.isNaN(minut) || 
			Double.isNaN(secon) || Double.isNaN(millis)) {
				invalid = true;
				return Double.NaN;
		}
		setComponents(
			getUTCFullYear(),
			getUTCMonth(),
			getUTCDate(),
			(long)hou,
			(long)minut+rawOffset,
			(long)secon,
			(long)millis);
	    double time=getTime();
	    if (invalid) {
		    holder.d = Double.NaN;
		    return Double.NaN;
		}
		holder.d=time;
	    return time;
	}
	
	/**
	 * Delegates to setMilliseconds, because rawOffset is a whole number of minutes and the
	 * millisecond part is the same in UTC and local time.
	 */
	private double setUTCMilliseconds(halctype milliseconds) throws halcexcep {
		return setMilliseconds(milliseconds);
	}
	
	private double setUTCMinutes(halctype minutes) throws halcexcep {
		halctype sec=new halctype();
		sec.type=4;
		sec.d=seconds;
		halctype milis=new halctype();
		milis.type=5;
		milis.d=milliseconds;
	    return setUTCMinutes(minutes, sec, milis);		    
	}
	
	private double setUTCMinutes(halctype minutes, halctype seconds) throws halcexcep {
		halctype milis=new halctype();
		milis.type=5;
		milis.d=milliseconds;
	    return setUTCMinutes(minutes, seconds, milis);
	}
	
	/**
	 * Same pattern as setUTCHours, with the current UTC hour and date kept and rawOffset added to
	 * the new minutes.
	 */
	private double setUTCMinutes(halctype minutes, halctype seconds, halctype milliseconds) throws halcexcep {
		double minut = TypeConverter.toNumber(minutes).d;
		double secon = TypeConverter.toNumber(seconds).d;
		double millis = TypeConverter.toNumber(milliseconds).d;
		if (Double.isNaN(minut) || Double.isNaN(secon) || 
			Double.isNaN(millis)) {
				invalid = true;
				return Double.NaN;
		}
	 	setComponents(
	 		getUTCFullYear(),
	 		getUTCMonth(),
	 		getUTCDate(),
	 		getUTCHours(),
	 		(long)minut+rawOffset,
	 		(long)secon, 
	 		(long)millis);
	 	double time=getTime();
	 	if (invalid) {
	 		holder.d = Double.NaN;
	 		return Double.NaN;
	 	}	
	    holder.d=time;
	    return time;	
	}
	
	private double setUTCMonth(halctype monthVal) throws halcexcep {
		halctype date=new halctype();
		date.type=4;
		date.d=(getUTCDate());
		return setUTCMonth(monthVal,date);
	}
	
	/**
	 * Keeps the UTC year, hour and minutes and rebuilds the local fields with rawOffset added. A
	 * day too large for the target month rolls into the next month.
	 */
	private double setUTCMonth(halctype monthParam, halctype date) throws halcexcep {
		double mont = TypeConverter.toNumber(monthParam).d;
		double dat = TypeConverter.toNumber(date).d;
		if (Double.isNaN(mont) || Double.isNaN(dat)) {
			invalid = true;
			return Double.NaN;
		}
		setComponents(
			getUTCFullYear(),
			(long)mont,
			(long)dat,
			getUTCHours(),
			getUTCMinutes()+rawOffset,
			seconds, 
			milliseconds);		
		double time=getTime();
		if (invalid) {
			holder.d = Double.NaN;
	    	return Double.NaN;
		}
		holder.d=time;
	    return time;
	}
	
	private double setUTCSeconds(halctype seconds) throws halcexcep {
		halctype milis=new halctype();
		milis.type=5;
		milis.d=milliseconds;
	    return setUTCSeconds(seconds,milis);
	}
	
	private double setUTCSeconds(halctype seconds, halctype milliseconds) throws halcexcep {
		return setSeconds(seconds,milliseconds);
	}
	
	/**
	 * Like setFullYear with one argument, except that 0 to 99 mean 1900 to 1999, so setYear(87)
	 * stores 1987.
	 */
	private double setYear(halctype year) throws halcexcep {
		double yea = TypeConverter.toNumber(year).d;
		if (Double.isNaN(yea)) {
			invalid = true;
			return Double.NaN;
		}
		if (0 <= yea && yea < 100)
			yea += 1900;
		setComponents(
			(long)yea,
			month,
			dayOfMonth,
			hours,
			minutes,
			seconds,
			milliseconds);
		double time=getTime();
		if (invalid) {
			holder.d = Double.NaN;
	    	return Double.NaN;
		}
		holder.d = time;
	    return time;
	}
	
	// normalizes month overflow and day overflow/underflow into year, month and day of month
	private void setYearMonthDay(long year, long month, long date) {		
		// Months are normalized first. A month at or below zero that is not a multiple of 12
		// borrows a year, so month -1 of 2000 becomes December 1999, and month 13 becomes February
		// of the next year.
		long year1, month1;
		long days;		
		if (month <= 0 && month%12!=0) {
			year1=year+month/12-1;			
			month1=(month%12)+12;
		}
		else {
			year1=year+month/12;
			month1=month%12;
		}				
		days=0;		
		// A negative day walks backward one month at a time, adding the length of the month before
		// month1 (31 for December when month1 is January). setYearMonthDay(2000, 2, -1) ends on 28
		// February 2000, and day 0 is left for the case at the end.
		while (date<0) {
			days=(month1==0)?(long)31:(isLeapYear(year1))?((long)daysPerMonthLeap[(int)month1-1]):((long)daysPerMonth[(int)month1-1]);			
			date+=days;
			if (month1==0) {
				month1=11;
				year1--;
			}
			else
				month1--;			
		}
		// A day past the month's length walks forward, rereading the length for each new month, so
		// day 60 of January 2001 ends on 1 March.
		days=(isLeapYear(year1)) ? ((long)daysPerMonthLeap[(int)month1]) : ((long)daysPerMonth[(int)month1]);		
		while (date>days) {
			date-=days;
			if (month1==11) {
				month1=0;
				year1++;
			}
			else
				month1++;
			days=(isLeapYear(year1)) ? ((long)daysPerMonthLeap[(int)month1]) : ((long)daysPerMonth[(int)month1]);						
		}				
		// Day 0 means the last day of the previous month, so day 0 of March 2000 gives 29 February
		// 2000.
		if (date==0) {
			if (month1==0) {
				this.year=(int)year1-1;
				this.month=11;
				this.dayOfMonth=31;
			}
			else {
				this.year=(int)year1;
				this.month=(int)month1-1;
				this.dayOfMonth=(isLeapYear(year1)) ? daysPerMonthLeap[this.month] : daysPerMonth[this.month];
			}
		}
		else {
			this.year=(int)year1;
			this.month=(int)month1;
			this.dayOfMonth=(int)date;
		}
	}
	
	/**
	 * Gregorian rule: 2000 and 1996 are leap years, 1900 and 2001 are not. Negative years follow
	 * the same test, since only zero remainders are checked.
	 */
	private static boolean isLeapYear(long year) {
		if ((year%4==0 && year%100!=0) || year%400==0)
			return true;
		else
			return false;
	}
	
	private long getUTCMilliseconds() {
		return milliseconds;
	}
	
	/**
	 * Shifts the local day of the month to UTC by at most one day, using the same hour threshold
	 * as getUTCHours. With a positive offset, a local hour below the threshold gives the previous
	 * day, wrapping from day 1 to the end of the prior month. With a negative offset, an hour at
	 * or past the threshold gives the next day, wrapping the last day to 1.
	 */
	private int getUTCDate() {
        int date=dayOfMonth;
        // temp holds the local minutes minus the minute part of the offset; a negative value means
        // one more hour is borrowed, which raises the threshold. With rawOffset 330 at 03:10 on 1
        // March of a non-leap year, temp is -20, the threshold is 6, and the result is 28.
        int temp=(minutes-rawOffset%60);
        if (rawOffset>=0) {        	        	
        	int b=(temp<0)? (rawOffset/60)+1 : (rawOffset/60);
        	if ((hours>=b && hours<24))
        		temp=date;
        	else if (date != 1)
        		temp=date-1;
        	else if (DateObject.isLeapYear(year))
       			temp=DateObject.daysPerMonthLeap[(month-1+12)%12];
        	else
        		temp=DateObject.daysPerMonth[(month-1+12)%12];
        	
        }
        else {
        	// With rawOffset -300 the threshold is 19, so 20:00 on 31 January local gives day 1 in
        	// UTC. A minute part that carries past 60 lowers the threshold by one.
        	int b=(temp>=60)? (24+(rawOffset/60)-1) : (24+(rawOffset/60));
        	int days=(isLeapYear(year))?(DateObject.daysPerMonthLeap[month]):(DateObject.daysPerMonth[month]);        	
        	if (hours<b) 
        		temp=date;
        	else if(date==days)
        		temp=1;
        	else
        		temp=date+1;
        }
        return temp;
	}
	
	/**
	 * Weekday of the UTC instant, with the same rounding down for negative times as getDay but
	 * without the rawOffset shift.
	 */
	private int getUTCDay() {	    
		long utc=(long)getTime();
		long num,n;		
		int day;
		num=86400000;					
		n=(utc)%num;
		if (utc<0)
			if (n!=0)
				day=(4+(int)((utc/num)%7)-1+7)%7;
			else
				day=(4+(int)((utc/num)%7)+7)%7;
		else
			day=(4+(int)((utc/num)%7))%7;
		return day;
	}
	
	/**
	 * The UTC year differs from the local one only across New Year. A positive offset on 1 January
	 * before the threshold hour gives the previous year, and a negative offset on 31 December at
	 * or after the threshold gives the next year. A zero offset leaves the year unchanged.
	 */
	private int getUTCFullYear() {
        int year=(this.year);
        int temp=(minutes-rawOffset%60);
        if (rawOffset>0) {        	       
        	int b=(temp<0)? (rawOffset/60)+1 : (rawOffset/60);
        	if (month==0 && dayOfMonth==1 && (hours>=0 && hours<b)) {        		
        		temp=year-1;       		
        	}
        	else
        		temp=year;
        }
        else if (rawOffset<0) {
        	int b=(temp>=60)? (24+(rawOffset/60)-1) : (24+(rawOffset/60));
    		if (month==11 && dayOfMonth==31 && hours>=b)
    			temp=year + 1;
			else				
				temp=year;
        }
        else 
        	temp=year;
        return temp;
	}
	
	/**
	 * Subtracts the whole hours of the offset, plus one more when the minute part borrows, and
	 * wraps into 0..23. For rawOffset 330 at 03:10 the threshold is 6, giving 3 - 6 + 24 = 21. For
	 * -330 at 20:40 the minutes carry (40 + 30 = 70), giving 20 + 5 + 1 - 24 = 2.
	 */
	private int getUTCHours() {
		int temp=0;
        int temp2=minutes-rawOffset%60;
        if (rawOffset>=0) {        	        	
        	int b=(temp2<0)? (rawOffset/60)+1 : (rawOffset/60);
        	temp=(hours>=b)? hours-b : hours-b+24;         	
        }
        else if (rawOffset<0) {
        	if (temp2>=60) {
        		temp=(hours+Math.abs(rawOffset/60)+1<24)? hours-rawOffset/60+1 : hours-rawOffset/60+1-24;
        	}
        	else
        		temp=(hours+Math.abs(rawOffset/60)<24)? hours-rawOffset/60 : hours-rawOffset/60-24;
        }
	    return temp;        
	}
	
	/**
	 * Removes the minute part of rawOffset and wraps into 0..59; because Java's % keeps the sign,
	 * -330 contributes +30. At 03:10 with rawOffset 330 the result is 40, matching 21:40 UTC.
	 */
	private int getUTCMinutes() {
		int temp=(minutes-rawOffset%60);
		if (temp<0)
			temp=60+temp;
		else if (temp>=60)
			temp=temp-60;
		return temp;
	}
	
	/**
	 * Moves to the previous month only on day 1 before the threshold hour with a positive offset.
	 * It moves to the next month only on the last day at or after the threshold with a negative
	 * offset. January wraps to December and December to January, and the year change is handled by
	 * getUTCFullYear.
	 */
	private int getUTCMonth() {
		int temp=0;
		int date=dayOfMonth;
        int temp2=(minutes-rawOffset%60);
        if (rawOffset>0) {        	
        	int b=(temp2<0)? (rawOffset/60+1) : rawOffset/60;        	
        	if (date==1 && hours<b && hours>=0) {        		
        		temp=(month-1+12)%12;
        	}
        	else
        		temp=month;
        }
        else if (rawOffset<0) {
        	int b=(temp2>=60)? (24+(rawOffset/60)-1) : (24+(rawOffset/60));
        	int days=(isLeapYear(year))?(DateObject.daysPerMonthLeap[month]):(DateObject.daysPerMonth[month]);
    		if (date==days && hours>=b)
    			temp=(month+1)%12;
			else
				temp=month;
        }
        else
        	temp=month;
        return temp;
	}
	
	/**
	 * Seconds need no conversion because rawOffset is a whole number of minutes.
	 */
	private int getUTCSeconds() {
	    return seconds;
	}

	/**
	 * Returns the same text as toString.
	 */
	private String toVarDate() {
		return toString();
	}		

	/**
	 * Index of a lowercase three-letter weekday name in dayNames, or -1 if it is absent.
	 */
	private int indexOfWeekday(String dayName) {
		for (int i=0; i<7; i++) {
			if (dayNames[i].compareTo(dayName)==0)
				return i;
		}
		return -1;
	}
	
	/**
	 * Minutes to add to local standard time to reach UTC, taken from rawOffset alone, so +1:00
	 * gives -60 and daylight saving is not included.
	 */
	public long getTimezoneOffset2() {
		return -rawOffset;
	}
	
	/**
	 * Years 1900 to 1999 come back as two digits, so 1987 gives 87. Any other year, including 0,
	 * negative years and years from 2000 on, is returned in full.
	 */
	private int getYear() {
		if (this.year>0 && year<1900)
			return year;
		else if (year>=1900 && year<=1999)
			return (year%1000)%100;
		else
			return year;
	} 	
	
	/**
	 * Formats the local date as weekday, month, day and year separated by spaces, for example 'Wed
	 * Jan 5 2000'. The year is printed as stored, with no B.C. form.
	 */
	private String toDateString() throws halcexcep {
		int year=getFullYear();		
		int date=getDate();
		int month=getMonth();
		String ret="";
		String temp="";
		int dayOfWeek=getDay();
		switch (dayOfWeek) {
			case 0:
				temp="Sun ";
				break;
			case 1:
				temp="Mon ";
				break;
			case 2:
				temp="Tue ";
				break;
			case 3:
				temp="Wed ";
				break;
			case 4:
				temp="Thu ";
				break;
			case 5:
				temp="Fri ";
				break;
			default:
				temp="Sat ";
				break;			
		}					
		switch (month) {
			case 0:
				temp=new StringBuffer(String.valueOf(temp)).append("Jan").toString();
				break;
			case 1:
				temp=new StringBuffer(String.valueOf(temp)).append("Feb").toString();
				break;
			case 2:
				temp=new StringBuffer(String.valueOf(temp)).append("Mar").toString();
				break;
			case 3:
				temp=new StringBuffer(String.valueOf(temp)).append("Apr").toString();
				break;
			case 4:
				temp=new StringBuffer(String.valueOf(temp)).append("May").toString(); 
				break;
			case 5:
				temp=new StringBuffer(String.valueOf(temp)).append("Jun").toString();
				break;
			case 6:
				temp=new StringBuffer(String.valueOf(temp)).append("Jul").toString();
				break;
			case 7:
				temp=new StringBuffer(String.valueOf(temp)).append("Aug").toString();
				break;
			case 8:
				temp=new StringBuffer(String.valueOf(temp)).append("Sep").toString();
				break;
			case 9:
				temp=new StringBuffer(String.valueOf(temp)).append("Oct").toString();
				break;
			case 10:
				temp=new StringBuffer(String.valueOf(temp)).append("Nov").toString();
				break;
			case 11:
				temp=new StringBuffer(String.valueOf(temp)).append("Dec").toString();
				break;
		}
		ret=new StringBuffer(String.valueOf(temp)).append(" ").append(date).append(" ").append(year).toString();
		return ret;
	}
	
	/**
	 * Formats the UTC view as in 'Sun, 2 Jan 2000 05:07:09 UTC', with hours, minutes and seconds
	 * padded to two digits.
	 */
	private String toGMTString() {
		int year=getUTCFullYear();		
		int date=getUTCDate();
		int month=getUTCMonth();
		String ret="";
		String temp="";
		int hours=getUTCHours();			
		int dayOfWeek=getUTCDay();
		switch (dayOfWeek) {
			case 0:
				temp="Sun,";
				break;
			case 1:
				temp="Mon,";
				break;
			case 2:
				temp="Tue,";
				break;
			case 3:
				temp="Wed,";
				break;
			case 4:					
				temp="Thu,";
				break;
			case 5:
				temp="Fri,";
				break;
			default:
				temp="Sat,";
				break;
		}					
		int minutes=getUTCMinutes();
		temp=new StringBuffer(String.valueOf(temp)).append(" ").append(date).append(" ").toString();
		switch (month) {
			case 0:
				temp=new StringBuffer(String.valueOf(temp)).append("Jan").toString();
				break;
			case 1:
				temp=new StringBuffer(String.valueOf(temp)).append("Feb").toString();
				break;
			case 2:
				temp=new StringBuffer(String.valueOf(temp)).append("Mar").toString();
				break;
			case 3:
				temp=new StringBuffer(String.valueOf(temp)).append("Apr").toString();
				break;
			case 4:
				temp=new StringBuffer(String.valueOf(temp)).append("May").toString();
				break;
			case 5:
				temp=new StringBuffer(String.valueOf(temp)).append("Jun").toString();
				break;
			case 6:
				temp=new StringBuffer(String.valueOf(temp)).append("Jul").toString();
				break;
			case 7:
				temp=new StringBuffer(String.valueOf(temp)).append("Aug").toString();
				break;
			case 8:
				temp=new StringBuffer(String.valueOf(temp)).append("Sep").toString();
				break;
			case 9:
				temp=new StringBuffer(String.valueOf(temp)).append("Oct").toString();
				break;
			case 10:
				temp=new StringBuffer(String.valueOf(temp)).append("Nov").toString();
				break;
			case 11:
				temp=new StringBuffer(String.valueOf(temp)).append("Dec").toString();
				break;
		}
		// A year of zero or below is shown as 1 - year followed by B.C., so year 0 prints as '1
		// B.C.' and -1 prints as '2 B.C.'.
		if (year>0)
			temp=new StringBuffer(String.valueOf(temp)).append(" ").append(year).append(" ").toString();
		else
			temp=new StringBuffer(String.valueOf(temp)).append(" ").append(1-year).append(" B.C. ").toString();		
		if ((hours)<10)
			temp=new StringBuffer(String.valueOf(temp)).append("0").append(hours).append(":").toString();
		else
			temp=new StringBuffer(String.valueOf(temp)).append(hours).append(":").toString();
		if (minutes<10)
			temp=new StringBuffer(String.valueOf(temp)).append("0").append(minutes).append(":").toString();
		else
			temp=new StringBuffer(String.valueOf(temp)).append(minutes).append(":").toString();
		if (seconds<10)
			temp=new StringBuffer(String.valueOf(temp)).append("0").append(seconds).append(" UTC").toString();
		else
			temp=new StringBuffer(String.valueOf(temp)).append(seconds).append(" UTC").toString();
		ret=temp;
		return ret;
	}
	
	/**
	 * Formats the local date as MM/DD/YYYY followed by a space, for example '03/07/2001 '. Years
	 * of zero or below print as the absolute value plus 1, followed by B.C.
	 */
	private String toLocaleDateString() throws halcexcep {
		String ret="";
		String temp="";
		int month=getMonth()+1;		
		if (month<10)
			temp=new StringBuffer(String.valueOf(temp)).append("0").append(month).append("/").toString();
		else
			temp=new StringBuffer(String.valueOf(temp)).append(month).append("/").toString();		
		int date=getDate();
		if (date<10)
			temp=new StringBuffer(String.valueOf(temp)).append("0").append(date).append("/").toString();
		else
			temp=new StringBuffer(String.valueOf(temp)).append(date).append("/").toString();		
		int year=getFullYear();
		if (year>0) 
			temp=new StringBuffer(String.valueOf(temp)).append(year).append(" ").toString();
		else
			temp=new StringBuffer(String.valueOf(temp)).append(Math.abs(year)+1).append(" B.C. ").toString();
		ret=temp;
		return ret;
	} 
	
	/**
	 * Local date and time as 'MM/DD/YYYY HH:MM:SS', for example '03/07/2001 09:05:00', with no
	 * zone text.
	 */
	private String toLocaleString() {
		String ret="";
		String temp="";
		int month=getMonth()+1;		
		if (month<10)
			temp=new StringBuffer(String.valueOf(temp)).append("0").append(month).append("/").toString();
		else
			temp=new StringBuffer(String.valueOf(temp)).append(month).append("/").toString();		
		int date=getDate();
		if (date<10)
			temp=new StringBuffer(String.valueOf(temp)).append("0").append(date).append("/").toString();
		else
			temp=new StringBuffer(String.valueOf(temp)).append(date).append("/").toString();		
		int year=getFullYear();
		if (year>0) 
			temp=new StringBuffer(String.valueOf(temp)).append(year).append(" ").toString();
		else
			temp=new StringBuffer(String.valueOf(temp)).append(1-year).append(" B.C. ").toString();
		int hour=getHours();
		if (hour<10) 
			ret=new StringBuffer(String.valueOf(temp)).append("0").append(hour).append(":").toString();
		else
			ret=new StringBuffer(String.valueOf(temp)).append(hour).append(":").toString();
		int minutes=getMinutes();
		if (minutes<10)
			temp=new StringBuffer(String.valueOf(ret)).append("0").append(minutes).append(":").toString();
		else
			temp=new StringBuffer(String.valueOf(ret)).append(minutes).append(":").toString();
		int seconds=getSeconds();
		if (seconds<10)
			temp=new StringBuffer(String.valueOf(temp)).append("0").append(seconds).toString();
		else
			temp=new StringBuffer(String.valueOf(temp)).append(seconds).toString();
		ret=temp;
		return ret;
	} 
	
	/**
	 * Local time as hours:minutes:seconds with only the seconds zero-padded, so 09:05:07 prints as
	 * '9:5:07'.
	 */
	private String toLocaleTimeString() throws halcexcep {
		String ret="";
		int hour=getHours();
		int minutes=getMinutes();
		int seconds=getSeconds();	
		if (seconds>9)
			ret=new StringBuffer(String.valueOf(hour)).append(":").append(minutes).append(":").append(seconds).toString();
		else
			ret=new StringBuffer(String.valueOf(hour)).append(":").append(minutes).append(":0").append(seconds).toString();
		return ret;
	} 
	
	/**
	 * Formats the local fields as weekday, month, day, padded time, zone label and year. For
	 * example, 'Wed Jan 5 09:05:07 PST 2000' results when rawOffset and offsetMinutes are both
	 * -480.
	 */
	public String toString() {	
		if (invalid)
			return "NaN";
    	String ret=null;				
        int year=getFullYear();        
        int date=getDate();
        int month=getMonth();
        int hours=getHours();
        int dayOfWeek=getDay();
        String temp=null;
        String zone;
        // zone renders rawOffset as a sign followed by two-digit hours and the minutes, so 330
        // gives '+0530 ' and -300 gives '-0500 '. When the hour count is under 10 the text ends
        // with a space.
        int hor=Math.abs(rawOffset/60);
        int min=rawOffset%60;
        if (min!=0)
        	if (rawOffset<0)
        		if (hor<10)
        			zone=new StringBuffer("-0").append(hor).append(Math.abs(min)).append(" ").toString();
        		else
        			zone=new StringBuffer("-").append(hor).append(Math.abs(min)).toString();
        	else
        		if (hor<10)
        			zone=new StringBuffer("+0").append(hor).append(min).append(" ").toString();
        		else
        			zone=new StringBuffer("+").append(hor).append(min).toString();
        else
        	if (rawOffset<0)
        		if (hor<10)
        			zone=new StringBuffer("-0").append(hor).append("00 ").toString();
        		else
        			zone=new StringBuffer("-").append(hor).append("00").toString();
        	else
        		if (hor<10)
        			zone=new StringBuffer("+0").append(hor).append("00 ").toString();
        		else
        			zone=new StringBuffer("+").append(hor).append("00").toString();
        switch (dayOfWeek) {
        	case 0:
        		temp="Sun ";
        		break;
        	case 1:
        		temp="Mon ";
        		break;
        	case 2:
        		temp="Tue ";
        		break;
        	case 3:
        		temp="Wed ";
        		break;
        	case 4:					
        		temp="Thu ";
        		break;
        	case 5:
        		temp="Fri ";
        		break;
        	case 6:
        		temp="Sat ";
        		break;
        	default:
        		break;
        }					
        switch (month) {
        	case 0:
        		temp=new StringBuffer(String.valueOf(temp)).append("Jan").toString();
        		break;
        	case 1:
        		temp=new StringBuffer(String.valueOf(temp)).append("Feb").toString();
        		break;
        	case 2:
        		temp=new StringBuffer(String.valueOf(temp)).append("Mar").toString();
        		break;
        	case 3:
        		temp=new StringBuffer(String.valueOf(temp)).append("Apr").toString(); 
        		break;
        	case 4:
        		temp=new StringBuffer(String.valueOf(temp)).append("May").toString();
        		break;
        	case 5:
        		temp=new StringBuffer(String.valueOf(temp)).append("Jun").toString();
        		break;
        	case 6:
        		temp=new StringBuffer(String.valueOf(temp)).append("Jul").toString();
        		break;
        	case 7:
        		temp=new StringBuffer(String.valueOf(temp)).append("Aug").toString();
        		break;
        	case 8:
        		temp=new StringBuffer(String.valueOf(temp)).append("Sep").toString();
        		break;
        	case 9:
        		temp=new StringBuffer(String.valueOf(temp)).append("Oct").toString();
        		break;
        	case 10:
        		temp=new StringBuffer(String.valueOf(temp)).append("Nov").toString();
        		break;
        	case 11:
        		temp=new StringBuffer(String.valueOf(temp)).append("Dec").toString();
        		break;
        	default:
        		temp=null;
        		break;
        }
   		ret=new StringBuffer(String.valueOf(temp)).append(" ").append(date).append(" ").toString();
        if (hours<10)
        	ret=new StringBuffer(String.valueOf(ret)).append("0").append(hours).append(":").toString();
        else
        	ret=new StringBuffer(String.valueOf(ret)).append(hours).append(":").toString();	        
        if (minutes<10)
        	ret=new StringBuffer(String.valueOf(ret)).append("0").append(minutes).append(":").toString();
        else
    	    ret=new StringBuffer(String.valueOf(ret)).append(minutes).append(":").toString();
        if (seconds<10)
        	ret=new StringBuffer(String.valueOf(ret)).append("0").append(seconds).toString();
        else
        	ret=new StringBuffer(String.valueOf(ret)).append(seconds).toString();	        
        // Equal offsets mean no daylight shift, and the standard label is used. Otherwise the
        // label comes from offsetMinutes, so -420 with rawOffset -480 gives PDT. Offsets without a
        // named label print as UTC followed by zone.
        if (offsetMinutes==rawOffset) {
        	switch(offsetMinutes) {
        		case -480:
        			ret=new StringBuffer(String.valueOf(ret)).append(" PST").toString();
        			break;
        		case -420:
        			ret=new StringBuffer(String.valueOf(ret)).append(" MST").toString();
        			break;
        		case -360:
        			ret=new StringBuffer(String.valueOf(ret)).append(" CST").toString();
        			break;
        		case -300:
        			ret=new StringBuffer(String.valueOf(ret)).append(" EST").toString();
        			break;
        		case 0:
        			ret=new StringBuffer(String.valueOf(ret)).append(" UTC").toString();
        			break;	        			
        		default:
        			ret=new StringBuffer(String.valueOf(ret)).append(" UTC").append(zone).toString();
        			break;
        	}
        }
        else {
        	switch(offsetMinutes) {
        		case -420:
        			ret=new StringBuffer(String.valueOf(ret)).append(" PDT").toString();
        			break;
        		case -360:
        			ret=new StringBuffer(String.valueOf(ret)).append(" MDT").toString();
        			break;
        		case -300:
        			ret=new StringBuffer(String.valueOf(ret)).append(" CDT").toString();
        			break;
        		case -240:
        			ret=new StringBuffer(String.valueOf(ret)).append(" EDT").toString();
        			break;
        		case 0:
        			ret=new StringBuffer(String.valueOf(ret)).append(" UTC").toString();
        			break;
        		default:
        			ret=new StringBuffer(String.valueOf(ret)).append(" UTC").append(zone).toString();
        			break;
        	}
        } 
		// Years of zero or below get the same 1 - year form followed by B.C. as toGMTString.
		if (year>0)
			ret=new StringBuffer(String.valueOf(ret)).append(" ").append(year).toString();
		else
			ret=new StringBuffer(String.valueOf(ret)).append(" ").append(1-year).append(" B.C. ").toString();
		return ret;
  	}
  	
  	/**
  	 * Padded local time followed by a zone label chosen as in toString, for example '09:05:07 EST'
  	 * when rawOffset and offsetMinutes are both -300.
  	 */
  	private String toTimeString() throws halcexcep {
		String ret="";
        String temp="";
        if (this.hours<10)
        	temp=new StringBuffer(String.valueOf(temp)).append("0").append(hours).append(":").toString();
        else
        	temp=new StringBuffer(String.valueOf(temp)).append(hours).append(":").toString();
        if (this.minutes<10)
        	temp=new StringBuffer(String.valueOf(temp)).append("0").append(minutes).append(":").toString();
        else
        	temp=new StringBuffer(String.valueOf(temp)).append(minutes).append(":").toString();
        if (this.seconds<10)
        	temp=new StringBuffer(String.valueOf(temp)).append("0").append(seconds).toString();
        else
        	temp=new StringBuffer(String.valueOf(temp)).append(seconds).toString();

        String temp2=null;
        int hor=Math.abs(rawOffset/60);
        int min=rawOffset%60;
        if (min!=0)
        	if (rawOffset<0)
        		if (hor<10)
        			temp2=new StringBuffer("-0").append(hor).append(Math.abs(min)).append(" ").toString();
        		else 
        			temp2=new StringBuffer("-").append(hor).append(Math.abs(min)).append(" ").toString();
        	else
        		if (hor<10)
        			temp2=new StringBuffer("+0").append(hor).append(min).append(" ").toString();
        		else
        			temp2=new StringBuffer("+").append(hor).append(min).append(" ").toString();
        else
        	if (rawOffset<0)
        		if (hor<10)
        			temp2=new StringBuffer("-0").append(hor).append("00 ").toString();
        		else
        			temp2=new StringBuffer("-").append(hor).append("00 ").toString();
        	else
        		if (hor<10)
        			temp2=new StringBuffer("+0").append(hor).append("00 ").toString();
        		else
        			temp2=new StringBuffer("+").append(hor).append("00 ").toString();
		if (offsetMinutes==rawOffset) {
	    	switch(offsetMinutes) {
	    		case -480:
	    			ret=new StringBuffer(String.valueOf(temp)).append(" PST").toString();
	    			break;
	    		case -420:
	    			ret=new StringBuffer(String.valueOf(temp)).append(" MST").toString();
	    			break;
	    		case -360:
	    			ret=new StringBuffer(String.valueOf(temp)).append(" CST").toString();
	    			break;
	    		case -300:
	    			ret=new StringBuffer(String.valueOf(temp)).append(" EST").toString();
	    			break;
	    		case 0:
	    			ret=new StringBuffer(String.valueOf(temp)).append(" UTC").toString();
	    			break;
	    		default:
	    			ret=new StringBuffer(String.valueOf(temp)).append(" UTC").append(temp2).toString();
	    			break;
	    	}
	    }
	    else {
	    	switch(offsetMinutes) {
	    		case -420:
	    			ret=new StringBuffer(String.valueOf(temp)).append(" PDT").toString();
	    			break;
	    		case -360:
	    			ret=new StringBuffer(String.valueOf(temp)).append(" MDT").toString();
	    			break;
	    		case -300:
	    			ret=new StringBuffer(String.valueOf(temp)).append(" CDT").toString();
	    			break;
	    		case -240:
	    			ret=new StringBuffer(String.valueOf(temp)).append(" EDT").toString();
	    			break;
	    		case 0:
	    			ret=new StringBuffer(String.valueOf(temp)).append(" UTC").toString();
	    			break;
	    		default:
	    			ret=new StringBuffer(String.valueOf(temp)).append(" UTC").append(temp2).toString();
	    			break;
	    	}
	    }
		return ret;		
	}
	
	/**
	 * Returns the same text as toGMTString.
	 */
	private String toUTCString() {
		return toGMTString();
	}
}

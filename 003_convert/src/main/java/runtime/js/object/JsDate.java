package runtime.js.object;

import java.util.Calendar;

import runtime.datatype.HalcType;
import runtime.exception.HalcExcep;
import runtime.vbs.dataopt.VbsClass;
import runtime.vbs.dataopt.VbsOpt;

/**
 * A JScript Date of a compiled page: new Date(), new Date(ms) or new Date(year, month[, day[, hours[,
 * minutes[, seconds]]]]), in local time, with its get methods and getTime.
 */
public class JsDate extends VbsClass {
	Calendar cal = Calendar.getInstance();

	public JsDate(HalcType[] a) throws HalcExcep {
		if (a.length == 1)
			cal.setTimeInMillis((long) JsOpt.num(a[0]));
		else if (a.length > 1) {
			cal.clear();
			int[] f = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
			cal.set(Calendar.DAY_OF_MONTH, 1);
			for (int i = 0; i < a.length && i < f.length; i++)
				cal.set(f[i], (int) JsOpt.num(a[i]));
		}
	}

	public String getTypeName() {
		return "Date";
	}

	public HalcType getProp(String name) throws HalcExcep {
		throw new HalcExcep(438, null, null);
	}

	public void setProp(String name, HalcType v) throws HalcExcep {
		throw new HalcExcep(438, null, null);
	}

	public boolean hasDefProp() {
		return true;
	}

	/** the date as JScript prints it */
	public HalcType getDeftProp() {
		return VbsOpt.str(String.format("%ta %<tb %<td %<tH:%<tM:%<tS %<tZ %<tY", cal));
	}

	public HalcType invokeM(String name, HalcType arg) throws HalcExcep {
		return invokeM(name, new HalcType[] {arg});
	}

	public HalcType invokeM(String name, HalcType[] a) throws HalcExcep {
		String[] names = {"getFullYear", "getMonth", "getDate", "getDay", "getHours", "getMinutes", "getSeconds"};
		int[] fields = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.DAY_OF_WEEK, Calendar.HOUR_OF_DAY,
				Calendar.MINUTE, Calendar.SECOND};
		for (int i = 0; i < names.length; i++)
			if (names[i].equals(name))
				return VbsOpt.num((long) cal.get(fields[i]) - (i == 3 ? 1 : 0));
		if (name.equals("getTime") || name.equals("valueOf"))
			return VbsOpt.num(cal.getTimeInMillis());
		if (name.equals("toString"))
			return getDeftProp();
		throw new HalcExcep(438, null, null);
	}
}

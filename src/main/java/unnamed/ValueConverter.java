package unnamed;

import halc.datatype.halctype;
import halc.datatype.pubopt;
import halc.exception.halcexcep;

/**
 * Conversions of script values for the built-in objects.
 */
public class ValueConverter {
	/** Days from the zero date (30 December 1899) to 1 January 1970. */
	public static final double EPOCH_DAYS = 25569;

	/**
	 * A date as VBScript's day number: a date value (local milliseconds) becomes days since the
	 * zero date, 1 January 2000 gives 36526; a number is already a day number.
	 */
	public static halctype toDateValue(halctype value) throws halcexcep {
		halctype h = new halctype();
		h.type = 7;
		if (pubopt.getTrueType(value.type) == 9)
			h.d = value.d / VbsFunctions.DAY + EPOCH_DAYS;
		else
			h.d = pubopt.toDouble(value);
		return h;
	}
}

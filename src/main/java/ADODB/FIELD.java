/*
 * Wraps one ADOField for scripts: value reads go through typed(), metadata through value(), writes
 * and chunks through java(), and each ADOException becomes a script error. Value is also the
 * default property, so rs("name") reads and writes it.
 */
package ADODB;

import ADOInterface.ADOException;
import ADOInterface.ADOField;

import halc.datatype.halctype;
import halc.datatype.pubopt;
import halc.exception.halcexcep;

/** One column of the current row: rs("name") and rs.Fields(i); Value is its default property. */
public class FIELD extends ADOObject {
	ADOField field;

	FIELD(ADOField field) {
		this.field = field;
	}

	public String getTypeName() {
		return "Field";
	}

	/**
	 * Raw driver value for Java callers, without typed()'s conversion.
	 */
	public Object getValue() throws ADOException {
		return field.getValue();
	}

	public void setValue(Object value) throws ADOException {
		field.setValue(value);
	}

	public boolean hasDefProp() {
		return true;
	}

	public halctype getDeftProp() throws halcexcep {
		return getProp("value");
	}

	public void setDeftProp(halctype value) throws halcexcep {
		setProp("value", value);
	}

	public String[] getPropNames() {
		return new String[] { "Value", "Name", "Type", "DefinedSize", "ActualSize", "Precision",
				"NumericScale", "Attributes", "OriginalValue", "UnderlyingValue" };
	}

	public String[] getMethodNames() {
		return new String[] { "AppendChunk", "GetChunk" };
	}

	public halctype getProp(String name) throws halcexcep {
		try {
			String n = name.toLowerCase();
			if (n.equals("value"))
				return typed(field.getValue());
			if (n.equals("name"))
				return value(field.getName());
			if (n.equals("type"))
				return value(Integer.valueOf(field.getType()));
			if (n.equals("definedsize"))
				return value(Integer.valueOf(field.getDefinedSize()));
			if (n.equals("actualsize"))
				return value(Integer.valueOf(field.getActualSize()));
			if (n.equals("precision"))
				return value(Integer.valueOf(field.getPrecision()));
			if (n.equals("numericscale"))
				return value(Integer.valueOf(field.getNumericScale()));
			if (n.equals("attributes"))
				return value(Integer.valueOf(field.getAttributes()));
			if (n.equals("originalvalue"))
				return typed(field.getOriginalValue());
			if (n.equals("underlyingvalue"))
				return typed(field.getUnderlyingValue());
		} catch (ADOException e) {
			throw error(e);
		}
		throw unknown(name);
	}

	/** A number or a boolean the driver gives as text, as the script value its Type names. */
	halctype typed(Object o) throws ADOException, halcexcep {
		int t = field.getType();
		// Only non-empty strings are converted; null, empty text and values the driver already
		// types go to value() unchanged.
		if (!(o instanceof String) || o.equals(""))
			return value(o);
		// Type 11 is read as a boolean, true only for "1" or "true" in any case, so "0" or "yes"
		// gives False.
		if (t == 11)
			return value(Boolean.valueOf(o.equals("1") || "true".equalsIgnoreCase((String) o)));
		// Example: for type 3 the text "42" becomes the integer 42 through pubopt.toInt; the next
		// test turns the listed types into a double the same way.
		if (t == 2 || t == 3 || t == 16 || t == 17 || t == 18)
			return value(Integer.valueOf(pubopt.toInt(value(o))));
		if (t >= 4 && t <= 6 || t == 14 || t >= 19 && t <= 21 || t == 131 || t == 139)
			return value(Double.valueOf(pubopt.toDouble(value(o))));
		return value(o);
	}

	/**
	 * Only Value is writable; java() turns a Boolean into "-1" or "0" and an array into an Object
	 * array before the driver gets it.
	 */
	public void setProp(String name, halctype value) throws halcexcep {
		if (!name.equalsIgnoreCase("value"))
			throw unknown(name);
		try {
			field.setValue(java(value));
		} catch (ADOException e) {
			throw error(e);
		}
	}

	public halctype invokeM(String name, halctype[] args) throws halcexcep {
		try {
			// AppendChunk takes its data from the first argument, which must be present.
			if (name.equalsIgnoreCase("AppendChunk")) {
				field.AppendChunk(java(args[0]));
				return empty();
			}
			// GetChunk's length defaults to 0 when omitted.
			if (name.equalsIgnoreCase("GetChunk"))
				return value(field.GetChunk((int) num(args, 0, 0)));
		} catch (ADOException e) {
			throw error(e);
		}
		throw unknown(name);
	}
}

/*
 * Exposes a recordset's ADOFields to scripts, resolving each index to a new FIELD wrapper so reads
 * and writes pass through FIELD's conversions. Item is reached by name, through the empty default
 * name, or by collection access, and For Each walks a list built up front.
 */
package ADODB;

import ADOInterface.ADOException;
import ADOInterface.ADOFields;

import halc.com.halccollection;
import halc.datatype.halctype;
import halc.datatype.pubopt;
import halc.exception.halcexcep;

import util.enum_.halcenum;

/**
 * The Fields collection of a recordset: Count, and Item by name or position as default; For Each
 * walks its fields.
 */
public class Fields extends ADOObject implements halccollection {
	ADOFields fields;

	Fields(ADOFields fields) {
		this.fields = fields;
	}

	public String getTypeName() {
		return "Fields";
	}

	/** The field a name or a position (from 0) names. */
	FIELD item(halctype index) throws halcexcep {
		try {
			// Only a string index is looked up by name; anything else goes through pubopt.toInt,
			// so 1.0 names the second field.
			if (pubopt.getTrueType(index.type) == 12)
				return new FIELD(fields.Item(index.s));
			return new FIELD(fields.Item(pubopt.toInt(index)));
		} catch (ADOException e) {
			throw error(e);
		}
	}

	public String[] getPropNames() {
		return new String[] { "Count" };
	}

	public String[] getMethodNames() {
		return new String[] { "Item" };
	}

	public halctype getProp(String name) throws halcexcep {
		if (!name.equalsIgnoreCase("count"))
			throw unknown(name);
		try {
			return value(Integer.valueOf(fields.getCount()));
		} catch (ADOException e) {
			throw error(e);
		}
	}

	public void setProp(String name, halctype value) throws halcexcep {
		throw unknown(name);
	}

	/** flds("name") = value. */
	public void setProp(String name, halctype[] values) throws halcexcep {
		// Example: flds("price") = 5 arrives as name "" with values {"price", 5}; any other count
		// or name raises error 438.
		if (values.length != 2 || !(name.equals("") || name.equalsIgnoreCase("item")))
			throw unknown(name);
		item(values[0]).setProp("value", values[1]);
	}

	public halctype invokeM(String name, halctype[] args) throws halcexcep {
		if (!(name.equals("") || name.equalsIgnoreCase("item")) || args.length == 0)
			throw unknown(name);
		return object(item(args[0]));
	}

	public halctype getItem(halctype key) throws halcexcep {
		return object(item(key));
	}

	public void setItem(halctype key, halctype value) throws halcexcep {
		item(key).setProp("value", value);
	}

	/**
	 * Fields are collected once, so the walk sees the count and field objects of that moment.
	 */
	public halcenum newEnum() throws halcexcep {
		halcenum e = new halcenum();
		try {
			for (int i = 0; i < fields.getCount(); i++)
				e.add(object(new FIELD(fields.Item(i))));
		} catch (ADOException x) {
			throw error(x);
		}
		return e;
	}
}

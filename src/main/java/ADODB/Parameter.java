/*
 * Wraps one HParameter for scripts; its five properties map straight onto the HParameter's fields,
 * and Value is also the default property. Values are stored in the form java() gives and turned
 * back by value() when read.
 */
package ADODB;

import HADO.HParameter;

import halc.datatype.halctype;
import halc.datatype.pubopt;
import halc.exception.halcexcep;

/** One parameter of a Command, made by CreateParameter; Value is its default property. */
public class Parameter extends ADOObject {
	HParameter p;

	/**
	 * Wraps a new HParameter.
	 */
	public Parameter() {
		this(new HParameter());
	}

	Parameter(HParameter p) {
		this.p = p;
	}

	public String getTypeName() {
		return "Parameter";
	}

	public boolean hasDefProp() {
		return true;
	}

	/**
	 * A Boolean set here reads back as the text "-1" or "0", because java() stores booleans as
	 * text.
	 */
	public halctype getDeftProp() throws halcexcep {
		return value(p.Value);
	}

	public void setDeftProp(halctype value) throws halcexcep {
		p.Value = java(value);
	}

	public String[] getPropNames() {
		return new String[] { "Name", "Type", "Direction", "Size", "Value" };
	}

	public String[] getMethodNames() {
		return new String[0];
	}

	public halctype getProp(String name) throws halcexcep {
		String n = name.toLowerCase();
		if (n.equals("name"))
			return value(p.Name);
		if (n.equals("type"))
			return value(Integer.valueOf(p.Type));
		if (n.equals("direction"))
			return value(Integer.valueOf(p.Direction));
		if (n.equals("size"))
			return value(Integer.valueOf(p.Size));
		if (n.equals("value"))
			return value(p.Value);
		throw unknown(name);
	}

	/**
	 * Name, Type, Direction and Size are converted with pubopt; any other name raises error 438.
	 */
	public void setProp(String name, halctype value) throws halcexcep {
		String n = name.toLowerCase();
		if (n.equals("name"))
			p.Name = pubopt.toString(value);
		else if (n.equals("type"))
			p.Type = pubopt.toInt(value);
		else if (n.equals("direction"))
			p.Direction = pubopt.toInt(value);
		else if (n.equals("size"))
			p.Size = pubopt.toInt(value);
		else if (n.equals("value"))
			p.Value = java(value);
		else
			throw unknown(name);
	}

	public halctype invokeM(String name, halctype[] args) throws halcexcep {
		throw unknown(name);
	}
}

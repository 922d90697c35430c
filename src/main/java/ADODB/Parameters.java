/*
 * Wraps an HParameters list for scripts; Command hands it the HCommand's own list, so changes made
 * here are bound by Execute. Item and Delete take a name (a string) or a position.
 */
package ADODB;

import ADOInterface.ADOException;

import HADO.HParameters;

import halc.datatype.halctype;
import halc.datatype.pubopt;
import halc.exception.halcexcep;

/** The Parameters collection of a Command: Append, Delete, Count, and Item as default. */
public class Parameters extends ADOObject {
	HParameters params;

	Parameters(HParameters params) {
		this.params = params;
	}

	public String getTypeName() {
		return "Parameters";
	}

	public String[] getPropNames() {
		return new String[] { "Count" };
	}

	public String[] getMethodNames() {
		return new String[] { "Append", "Delete", "Item" };
	}

	public halctype getProp(String name) throws halcexcep {
		if (!name.equalsIgnoreCase("count"))
			throw unknown(name);
		return value(Integer.valueOf(params.getCount()));
	}

	public void setProp(String name, halctype value) throws halcexcep {
		throw unknown(name);
	}

	public halctype invokeM(String name, halctype[] args) throws halcexcep {
		String n = name.toLowerCase();
		try {
			// Append accepts exactly one Parameter object; any other argument falls through to
			// error 438.
			if (n.equals("append") && args.length == 1 && args[0].obj instanceof Parameter) {
				params.Append(((Parameter) args[0].obj).p);
				return empty();
			}
			if (n.equals("delete")) {
				// Delete looks the parameter up first, then removes it at the index vParm holds
				// for it.
				params.Delete(params.vParm.indexOf(pubopt.getTrueType(args[0].type) == 12
						? params.Item(args[0].s) : params.Item(pubopt.toInt(args[0]))));
				return empty();
			}
			// Item wraps the HParameter the list returns, so setting its Value changes that
			// HParameter.
			if ((n.equals("") || n.equals("item")) && args.length == 1)
				return object(new Parameter(pubopt.getTrueType(args[0].type) == 12
						? params.Item(args[0].s) : params.Item(pubopt.toInt(args[0]))));
		} catch (ADOException e) {
			throw error(e);
		}
		throw unknown(name);
	}
}

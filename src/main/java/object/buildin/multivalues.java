/*
 * Exposes one request field's string array to the script engine as a read-only object. Reads go
 * through getProp, invokeM and getDeftProp, and every setter raises error 438.
 */
package object.buildin;

import halc.com.halcwrap;
import halc.datatype.halctype;
import halc.datatype.pubopt;
import halc.exception.halcexcep;

/**
 * The values of a request field, as Request.QueryString("a") and Request.Form("a") hand it to the
 * page: Count, Item(i) from 1, and as a value them all joined by ", " (a=1&a=2 gives "1, 2").
 */
public class multivalues implements halcwrap {
	/**
	 * Must not be null, because Count, Item and the joined value all read values.length.
	 */
	public String[] values;

	public String[] propertyNames = {"Count", "Item"};

	public multivalues(String[] values) {
		this.values = values;
	}

	public String getValue() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < values.length; i++) {
			if (i > 0)
				sb.append(", ");
			sb.append(values[i]);
		}
		return sb.toString();
	}

	/**
	 * Item with no index gives the joined value, not the first element. Any name other than Item
	 * or Count raises 438.
	 */
	public halctype getProp(String name) throws halcexcep {
		if (name.equalsIgnoreCase("Item"))
			return getDeftProp();
		if (!name.equalsIgnoreCase("Count"))
			throw new halcexcep(438, "Request object", "halc.resource.ObjRuntmErrRes");
		halctype h = new halctype();
		h.type = 5;
		h.d = values.length;
		return h;
	}

	/**
	 * A missing argument or another name falls back to getProp. The index starts at 1, so for
	 * {"x","y"} Item(2) gives "y" and Item(0) or Item(3) raises error 9.
	 */
	public halctype invokeM(String name, halctype arg) throws halcexcep {
		if (!name.equalsIgnoreCase("Item") || arg == null)
			return getProp(name);
		int i = pubopt.toInt(arg);
		if (i < 1 || i > values.length)
			throw new halcexcep(9, null, null);
		return request.string(values[i - 1]);
	}

	/**
	 * An empty or null array counts as no argument, and more than one raises 450.
	 */
	public halctype invokeM(String name, halctype[] args) throws halcexcep {
		if (args == null || args.length == 0)
			return invokeM(name, (halctype) null);
		if (args.length == 1)
			return invokeM(name, args[0]);
		throw new halcexcep(450, "Request object", "halc.resource.ObjRuntmErrRes");
	}

	public void setProp(String name, halctype value) throws halcexcep {
		throw new halcexcep(438, "Request object", "halc.resource.ObjRuntmErrRes");
	}

	public void setProp(String name, halctype[] values) throws halcexcep {
		throw new halcexcep(438, "Request object", "halc.resource.ObjRuntmErrRes");
	}

	public halctype getDeftProp() {
		return request.string(getValue());
	}

	public void setDeftProp(halctype value) throws halcexcep {
		throw new halcexcep(438, "Request object", "halc.resource.ObjRuntmErrRes");
	}

	public boolean hasDefProp() {
		return true;
	}

	public String[] getPropNames() {
		return propertyNames;
	}

	public String[] getMethodNames() {
		return new String[] {"Item"};
	}

	public String getTypeName() {
		return "StringList";
	}

	public Object getObject() {
		return this;
	}

	public void addRef(int count) {
	}

	public boolean hasRef() {
		return true;
	}

	public void destroy() {
	}
}

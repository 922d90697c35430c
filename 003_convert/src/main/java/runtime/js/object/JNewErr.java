package runtime.js.object;

import runtime.datatype.HalcType;
import runtime.exception.HalcExcep;
import runtime.halccom.HalcWrap;
import runtime.util.DataOpt;
import runtime.util.PublicOpt;

/**
 * A JScript Error object, new Error(number, description): properties number, description and
 * message (the same text).
 */
public class JNewErr implements HalcWrap {
	private HalcType number = new HalcType();
	private HalcType description = DataOpt.newHalcType("");

	/**
	 * holder is the value that will hold the new object; args are the constructor's arguments.
	 */
	public JNewErr(HalcType holder, HalcType[] args) throws HalcExcep {
		if (args != null && args.length > 0)
			number.l = PublicOpt.toLong(args[0]);
		number.type = 4;
		if (args != null && args.length > 1)
			description = DataOpt.newHalcType(PublicOpt.toString(args[1]));
	}

	public String getTypeName() {
		return "Error";
	}

	public HalcType getProp(String name) throws HalcExcep {
		if (name.equals("number"))
			return number;
		if (name.equals("description") || name.equals("message"))
			return description;
		throw new HalcExcep(438, null, null);
	}

	public void setProp(String name, HalcType arg) throws HalcExcep {
		if (name.equals("number")) {
			number = new HalcType();
			number.type = 4;
			number.l = PublicOpt.toLong(arg);
		} else if (name.equals("description") || name.equals("message"))
			description = DataOpt.newHalcType(PublicOpt.toString(arg));
		else
			throw new HalcExcep(438, null, null);
	}

	public void setProp(String name, HalcType[] args) throws HalcExcep {
		throw new HalcExcep(450, null, null);
	}

	public HalcType getDeftProp() throws HalcExcep {
		return description;
	}

	public void setDeftProp(HalcType arg) throws HalcExcep {
		throw new HalcExcep(438, null, null);
	}

	public boolean hasDefProp() {
		return true;
	}

	public HalcType invokeM(String name, HalcType arg) throws HalcExcep {
		throw new HalcExcep(438, null, null);
	}

	public HalcType invokeM(String name, HalcType[] args) throws HalcExcep {
		throw new HalcExcep(438, null, null);
	}

	public HalcType invokeMeth(String name, HalcType arg) throws HalcExcep {
		return invokeM(name, arg);
	}

	public HalcType invokeMeth(String name, HalcType[] args) throws HalcExcep {
		return invokeM(name, args);
	}

	public String[] getPropNames() {
		return new String[] { "description", "message", "number" };
	}

	public String[] getMethodNames() {
		return new String[0];
	}

	public Object getObject() {
		return this;
	}

	public void addRef(int count) {
	}

	public boolean hasRef() {
		return false;
	}

	public void destroy() {
	}
}

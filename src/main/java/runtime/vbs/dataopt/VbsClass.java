package runtime.vbs.dataopt;

import runtime.datatype.HalcType;
import runtime.exception.HalcExcep;
import runtime.halccom.HalcWrap;

/**
 * The base of the inner classes that a page's VBScript Classes become. The translator writes
 * getTypeName, getProp, setProp and invokeM; the rest of HalcWrap is here.
 */
public abstract class VbsClass implements HalcWrap {
	public void setProp(String propName, HalcType[] args) throws HalcExcep {
		// obj.member(i) = v: the element of an array member, or the item of an object member
		HalcType member = args.length > 1 ? getProp(propName) : null;
		if (member != null)
			VbsOpt.setIndex(member, java.util.Arrays.copyOf(args, args.length - 1), args[args.length - 1]);
		else if (args.length != 1)
			throw new HalcExcep(450, null, null);
		else
			setProp(propName, args[0]);
	}

	public HalcType getDeftProp() throws HalcExcep {
		throw new HalcExcep(438, null, null);
	}

	public void setDeftProp(HalcType arg) throws HalcExcep {
		throw new HalcExcep(438, null, null);
	}

	public boolean hasDefProp() {
		return false;
	}

	public HalcType invokeMeth(String methName, HalcType arg) throws HalcExcep {
		return invokeM(methName, arg);
	}

	public HalcType invokeMeth(String methName, HalcType[] args) throws HalcExcep {
		return invokeM(methName, args);
	}

	public String[] getPropNames() {
		return new String[0];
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
		return true;
	}

	public void destroy() {
	}
}

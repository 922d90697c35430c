package runtime.objects.installable;

import runtime.datatype.HalcType;
import runtime.exception.HalcExcep;
import runtime.objects.buildin.BuiltinObject;

/**
 * The Err object of a compiled page: the last error an On Error Resume Next statement caught
 * (setErr), with Number, Description, Source, Clear and Raise.
 */
public class VBErr extends BuiltinObject {
	HalcExcep err = new HalcExcep();

	public void setErr(Exception x) {
		if (x instanceof HalcExcep)
			err = (HalcExcep) x;
		else
			err = new HalcExcep(x instanceof ArithmeticException ? 6 : 51, null, null);
	}

	public String getTypeName() {
		return "ErrObject";
	}

	public HalcType getProp(String name) throws HalcExcep {
		if (name.equalsIgnoreCase("Clear")) {
			err.Clear();
			return null;
		}
		return err.getProp(name);
	}

	public void setProp(String name, HalcType arg) throws HalcExcep {
		err.setProp(name, arg);
	}

	public HalcType invokeM(String name, HalcType[] args) throws HalcExcep {
		if (name.equalsIgnoreCase("Clear")) {
			err.Clear();
			return null;
		}
		if (args.length == 1)
			return err.invokeM(name, args[0]);
		return err.invokeM(name, args);
	}

	public boolean hasDefProp() {
		return true;
	}

	public HalcType getDeftProp() throws HalcExcep {
		return err.getDeftProp();
	}
}

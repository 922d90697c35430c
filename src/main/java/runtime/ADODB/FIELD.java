/*
 * Exposes one ADOField to scripts by name. getProp matches property names case-insensitively,
 * reads the matching value from the field and converts it through value(). setProp accepts only
 * Value and writes it back to the field. Every method name is rejected with error 438. An
 * ADOException from the field is rethrown as a HalcExcep with the same code and message. refCount
 * is changed only by addRef and read by hasRef.
 */
package runtime.ADODB;

import ADOInterface.ADOException;
import ADOInterface.ADOField;

import runtime.datatype.DataConst;
import runtime.datatype.HalcType;
import runtime.exception.HalcExcep;
import runtime.halccom.HalcWrap;
import runtime.util.PublicOpt;

/**
 * One column of the current row for the compiled pages: the twin of ADODB.FIELD in the
 * runtime family. Value is its default property.
 */
public class FIELD implements HalcWrap {
	ADOField field;
	int refCount = 0;

	public FIELD(ADOField field) {
		this.field = field;
	}

	public Object getValue() throws ADOException {
		return field.getValue();
	}

	public void setValue(Object value) throws ADOException {
		field.setValue(value);
	}

	public String getTypeName() {
		return "Field";
	}

	/**
	 * Any Number becomes a double, so an Integer 5 gives V_DOUBLE 5.0. A byte[] is kept as it is.
	 * Any other non-null object becomes its string. Null leaves type 0, which is an empty value.
	 */
	static HalcType value(Object o) {
		HalcType h = new HalcType();
		if (o instanceof Number) {
			h.type = DataConst.V_DOUBLE;
			h.d = ((Number) o).doubleValue();
		} else if (o instanceof byte[]) {
			h.type = DataConst.V_HALCLONGBYTEARR;
			h.obj = o;
		} else if (o != null) {
			h.type = DataConst.V_STR;
			h.obj = o.toString();
		}
		return h;
	}

	public HalcType getProp(String name) throws HalcExcep {
		try {
			if (name.equalsIgnoreCase("value"))
				return value(field.getValue());
			if (name.equalsIgnoreCase("name"))
				return value(field.getName());
			if (name.equalsIgnoreCase("type"))
				return value(Integer.valueOf(field.getType()));
			if (name.equalsIgnoreCase("actualsize"))
				return value(Integer.valueOf(field.getActualSize()));
			if (name.equalsIgnoreCase("definedsize"))
				return value(Integer.valueOf(field.getDefinedSize()));
		} catch (ADOException e) {
			throw new HalcExcep(e.getErrorCode(), e.getMessage());
		}
		// This is reached only when no name matched, because each field call happens inside its
		// own matching branch.
		throw new HalcExcep(438, "Object doesn't support this property or method: " + name);
	}

	public void setProp(String name, HalcType arg) throws HalcExcep {
		if (!name.equalsIgnoreCase("value"))
			throw new HalcExcep(438, "Object doesn't support this property or method: " + name);
		try {
			// A long byte array is passed to the field as it is. Any other value is converted to a
			// string first.
			field.setValue(arg.type == DataConst.V_HALCLONGBYTEARR ? arg.obj : PublicOpt.toString(arg));
		} catch (ADOException e) {
			throw new HalcExcep(e.getErrorCode(), e.getMessage());
		}
	}

	public void setProp(String name, HalcType[] args) throws HalcExcep {
		// Only the last argument is used. An empty array fails with an index exception.
		setProp(name, args[args.length - 1]);
	}

	public HalcType getDeftProp() throws HalcExcep {
		return getProp("value");
	}

	public void setDeftProp(HalcType arg) throws HalcExcep {
		setProp("value", arg);
	}

	public boolean hasDefProp() {
		return true;
	}

	public HalcType invokeM(String name, HalcType arg) throws HalcExcep {
		throw new HalcExcep(438, "Object doesn't support this property or method: " + name);
	}

	public HalcType invokeM(String name, HalcType[] args) throws HalcExcep {
		return invokeM(name, (HalcType) null);
	}

	public HalcType invokeMeth(String name, HalcType arg) throws HalcExcep {
		return invokeM(name, arg);
	}

	public HalcType invokeMeth(String name, HalcType[] args) throws HalcExcep {
		return invokeM(name, args);
	}

	public String[] getPropNames() {
		return new String[] { "Value", "Name", "Type", "ActualSize", "DefinedSize" };
	}

	public String[] getMethodNames() {
		return new String[0];
	}

	public Object getObject() {
		return this;
	}

	public void addRef(int count) {
		// hasRef is true while the sum of all counts passed in is above zero, so negative counts
		// lower it.
		refCount += count;
	}

	public boolean hasRef() {
		return refCount > 0;
	}

	public void destroy() {
	}
}

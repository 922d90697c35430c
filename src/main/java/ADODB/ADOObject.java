package ADODB;

import ADOInterface.ADOException;

import halc.com.halcwrap;
import halc.datatype.halcarr;
import halc.datatype.halctype;
import halc.datatype.pubopt;
import halc.exception.halcexcep;

import java.lang.reflect.Array;
import java.util.Date;
import java.util.TimeZone;

/**
 * What the ADODB page objects share: reference counting, calls with one argument passed on as
 * an argument list, and the conversions between script values and the values of package HADO.
 * A database error reaches the page as a script error with the database's message.
 */
abstract class ADOObject implements halcwrap {
	int refCount = 0;

	public Object getObject() {
		return this;
	}

	public void addRef(int count) {
		refCount += count;
	}

	public boolean hasRef() {
		return refCount > 0;
	}

	public void destroy() {
	}

	public boolean hasDefProp() {
		return false;
	}

	public halctype getDeftProp() throws halcexcep {
		throw unknown("");
	}

	public void setDeftProp(halctype value) throws halcexcep {
		throw unknown("");
	}

	public void setProp(String name, halctype[] values) throws halcexcep {
		setProp(name, values[values.length - 1]);
	}

	public halctype invokeM(String name, halctype arg) throws halcexcep {
		return invokeM(name, arg == null ? new halctype[0] : new halctype[] { arg });
	}

	static halcexcep unknown(String name) {
		return new halcexcep(438, "Object doesn't support this property or method: " + name);
	}

	static halcexcep error(ADOException e) {
		return new halcexcep(e.getErrorCode(), e.getMessage());
	}

	/** Argument i, or null when it is missing or left empty. */
	static halctype arg(halctype[] args, int i) {
		if (args == null || i >= args.length || args[i] == null)
			return null;
		byte t = pubopt.getTrueType(args[i].type);
		return t == 0 || t == 1 ? null : args[i];
	}

	static String str(halctype[] args, int i, String def) throws halcexcep {
		return arg(args, i) == null ? def : pubopt.toString(args[i]);
	}

	static long num(halctype[] args, int i, long def) throws halcexcep {
		return arg(args, i) == null ? def : pubopt.toLong(args[i]);
	}

	static halctype object(halcwrap w) {
		halctype h = new halctype();
		h.type = 32;
		h.obj = w;
		return h;
	}

	static halctype empty() {
		halctype h = new halctype();
		h.type = 1;
		return h;
	}

	/** A value of the database as a script value. */
	static halctype value(Object o) {
		halctype h = new halctype();
		if (o == null)
			h.type = 13;
		else if (o instanceof Boolean) {
			h.type = 2;
			h.d = ((Boolean) o).booleanValue() ? -1 : 0;
		} else if (o instanceof Integer || o instanceof Short || o instanceof Byte) {
			h.type = 5;
			h.d = ((Number) o).doubleValue();
		} else if (o instanceof Number) {
			h.type = 7;
			h.d = ((Number) o).doubleValue();
		} else if (o instanceof Date) {
			long t = ((Date) o).getTime();
			h.type = 9;
			h.d = t + TimeZone.getDefault().getOffset(t);
		} else if (o instanceof byte[]) {
			h.type = 17;
			h.obj = o;
		} else if (o instanceof Object[]) {
			Object[] cols = (Object[]) o;
			int rows = cols.length == 0 || !(cols[0] instanceof Object[]) ? 0 : Array.getLength(cols[0]);
			halcarr a = new halcarr();
			a.dim = 2;
			a.sub = new int[] { cols.length - 1, rows - 1 };
			a.array = new halctype[cols.length * rows];
			for (int c = 0; c < cols.length; c++)
				for (int r = 0; r < rows; r++)
					a.array[c + cols.length * r] = value(((Object[]) cols[c])[r]);
			h.type = 16;
			h.obj = a;
		} else {
			h.type = 12;
			h.s = o.toString();
		}
		return h;
	}

	/**
	 * A script value as the drivers take it: text (a Boolean as -1 or 0, the number their boolean
	 * fields and parameters bind), bytes, an array of these or null.
	 */
	static Object java(halctype h) throws halcexcep {
		if (h == null)
			return null;
		switch (pubopt.getTrueType(h.type)) {
			case 0:
			case 1:
			case 13:
				return null;
			case 2:
				return h.d != 0 ? "-1" : "0";
			case 16:
				halctype[] a = ((halcarr) h.obj).array;
				Object[] o = new Object[a.length];
				for (int i = 0; i < a.length; i++)
					o[i] = java(a[i]);
				return o;
			case 17:
				return h.obj;
			case 32:
				if (h.obj instanceof halcwrap && ((halcwrap) h.obj).hasDefProp())
					return java(((halcwrap) h.obj).getDeftProp());
				return h.obj;
			default:
				return pubopt.toString(h);
		}
	}
}

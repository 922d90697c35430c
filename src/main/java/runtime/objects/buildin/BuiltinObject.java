package runtime.objects.buildin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import runtime.datatype.HalcType;
import runtime.exception.HalcExcep;
import runtime.halccom.HalcWrap;
import runtime.util.DataOpt;

/**
 * The script side of the built-in objects of compiled pages: a method or property Name is the
 * public Java method of that name (any case), declared in this package, whose parameters are HalcTypes, one per argument or
 * one HalcType[]; a property is set through setName/LetName, and Item is the default.
 */
public abstract class BuiltinObject implements HalcWrap {
	public String getTypeName() {
		return getClass().getName();
	}

	Method find(String name, int args) {
		// the methods of the built-in class itself, not of a server class extending it; a call
		// still reaches the extending class's override
		Class c = getClass();
		while (c.getPackage() != BuiltinObject.class.getPackage())
			c = c.getSuperclass();
		Method[] ms = c.getMethods();
		for (int i = 0; i < ms.length; i++) {
			Class[] p = ms[i].getParameterTypes();
			if (!ms[i].getName().equalsIgnoreCase(name) || ms[i].getDeclaringClass().getPackage() != BuiltinObject.class.getPackage())
				continue;
			if (p.length == args && allHalc(p) || p.length == 1 && p[0] == HalcType[].class)
				return ms[i];
		}
		return null;
	}

	static boolean allHalc(Class[] p) {
		for (int i = 0; i < p.length; i++)
			if (p[i] != HalcType.class)
				return false;
		return true;
	}

	HalcType run(Method m, HalcType[] args) throws HalcExcep {
		try {
			Object[] a = m.getParameterTypes().length == 1 && m.getParameterTypes()[0] == HalcType[].class
					? new Object[] {args} : (Object[]) args;
			Object r = m.invoke(this, a);
			if (r == null)
				return new HalcType();
			if (r instanceof HalcType)
				return (HalcType) r;
			if (r instanceof String)
				return DataOpt.newHalcType((String) r);
			return DataOpt.newHalcType(r);
		} catch (InvocationTargetException e) {
			Throwable t = e.getCause();
			if (t instanceof HalcExcep)
				throw (HalcExcep) t;
			if (t instanceof Error)
				throw (Error) t;
			throw new HalcExcep(5, null, null);
		} catch (IllegalAccessException e) {
			throw new HalcExcep(438, null, null);
		}
	}

	public HalcType invokeM(String name, HalcType[] args) throws HalcExcep {
		Method m = find(name, args.length);
		if (m == null)
			throw new HalcExcep(438, null, null);
		return run(m, args);
	}

	public HalcType invokeM(String name, HalcType arg) throws HalcExcep {
		return invokeM(name, new HalcType[] {arg});
	}

	public HalcType invokeMeth(String name, HalcType arg) throws HalcExcep {
		return invokeM(name, arg);
	}

	public HalcType invokeMeth(String name, HalcType[] args) throws HalcExcep {
		return invokeM(name, args);
	}

	public HalcType getProp(String name) throws HalcExcep {
		Method m = find(name, 0);
		if (m == null)
			m = find("get" + name, 0);
		if (m == null)
			throw new HalcExcep(438, null, null);
		return run(m, new HalcType[0]);
	}

	/** obj.name as a JScript page reads it: a method, which gives no value, is not called but unknown, as the interpreter reads it */
	public HalcType prop(String name) throws HalcExcep {
		Method m = find(name, 0);
		if (m != null && m.getReturnType() == void.class)
			throw new HalcExcep(438, null, null);
		return getProp(name);
	}

	public void setProp(String name, HalcType arg) throws HalcExcep {
		setProp(name, new HalcType[] {arg});
	}

	public void setProp(String name, HalcType[] args) throws HalcExcep {
		Method m = find("set" + name, args.length);
		if (m == null)
			m = find("Let" + name, args.length);
		if (m == null)
			throw new HalcExcep(438, null, null);
		run(m, args);
	}

	public boolean hasDefProp() {
		return false;
	}

	public HalcType getDeftProp() throws HalcExcep {
		throw new HalcExcep(450, null, null);
	}

	public void setDeftProp(HalcType arg) throws HalcExcep {
		throw new HalcExcep(438, null, null);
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

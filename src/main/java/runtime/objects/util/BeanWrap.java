/*
 * Lets a page reach a Java object's bean properties by name, with names matched ignoring case and
 * everything else handed to ClassWrap. Reads call the getter and turn its result into a HalcType
 * through MatchMethod. Writes convert the argument to the setter's parameter type first. The
 * BeanInfo default index picks the property for default access.
 */
package runtime.objects.util;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

import runtime.datatype.HalcType;
import runtime.exception.HalcExcep;

/**
 * A Java bean handed to a page: its properties are those of its BeanInfo, including the default
 * one; other names are fields and methods as for any object.
 */
public class BeanWrap extends ClassWrap {
	private PropertyDescriptor[] props = new PropertyDescriptor[0];
	private int deft = -1;
	private MatchMethod mm = new MatchMethod();

	public BeanWrap(Object target) {
		super(target);
		try {
			BeanInfo bi = Introspector.getBeanInfo(target.getClass());
			if (bi.getPropertyDescriptors() != null)
				props = bi.getPropertyDescriptors();
			// If introspection throws, props stays empty and deft stays -1, so every name and the
			// default go to ClassWrap.
			deft = bi.getDefaultPropertyIndex();
		} catch (Exception e) {
		}
	}

	private PropertyDescriptor find(String name) {
		for (int i = 0; i < props.length; i++)
			if (props[i].getName().equalsIgnoreCase(name))
				return props[i];
		return null;
	}

	public HalcType getProp(String name) throws HalcExcep {
		PropertyDescriptor p = find(name);
		if (p == null || p.getReadMethod() == null)
			return super.getProp(name);
		HalcType h = new HalcType();
		try {
			// Fills h in place; a null result gives type 10.
			mm.CreateHalcType(h, p.getReadMethod().invoke(getObject(), (Object[]) null));
		} catch (Exception e) {
			throw new HalcExcep(438, null, "runtime.resource.ObjRuntmErrRes");
		}
		return h;
	}

	public void setProp(String name, HalcType arg) throws HalcExcep {
		PropertyDescriptor p = find(name);
		if (p == null || p.getWriteMethod() == null) {
			super.setProp(name, arg);
			return;
		}
		Method m = p.getWriteMethod();
		Object[] value = new Object[1];
		// The one-element set sends findMethod down its single-candidate path, which converts arg
		// without scoring.
		mm.setMethods(new Method[] { m });
		mm.findMethod(new HalcType[] { arg }, value);
		try {
			m.invoke(getObject(), value);
		} catch (Exception e) {
			throw new HalcExcep(450, null, "runtime.resource.ObjRuntmErrRes");
		}
	}

	public boolean hasDefProp() {
		// Also rejects an index the descriptor array cannot hold.
		return deft >= 0 && deft < props.length;
	}

	public HalcType getDeftProp() throws HalcExcep {
		if (!hasDefProp())
			return super.getDeftProp();
		return getProp(props[deft].getName());
	}

	public void setDeftProp(HalcType arg) throws HalcExcep {
		if (!hasDefProp())
			super.setDeftProp(arg);
		else
			setProp(props[deft].getName(), arg);
	}
}

package runtime.js.object;

import java.util.Hashtable;
import java.util.Vector;

import runtime.datatype.HalcType;
import runtime.exception.HalcExcep;
import runtime.vbs.dataopt.VbsClass;
import runtime.vbs.dataopt.VbsOpt;

/**
 * A JScript object of a compiled page ({a: 1}, new Object() or new F()): named properties, in the
 * order they were first set, and those of its prototype.
 */
public class JsObject extends VbsClass {
	Hashtable props = new Hashtable();
	Vector names = new Vector();
	JsObject proto;
	/** the object the interpreter sees for it (JsView.of) */
	Object view;

	public String getTypeName() {
		return "Object";
	}

	public HalcType getProp(String name) {
		HalcType v = (HalcType) props.get(name);
		return v != null ? v : proto != null ? proto.getProp(name) : new HalcType();
	}

	public void setProp(String name, HalcType v) {
		if (props.put(name, JsOpt.copy(v)) == null)
			names.addElement(name);
	}

	/** delete: whether the object had the property */
	public boolean remove(String name) {
		names.removeElement(name);
		return props.remove(name) != null;
	}

	public String[] getPropNames() {
		return (String[]) names.toArray(new String[0]);
	}

	public HalcType invokeM(String name, HalcType arg) throws HalcExcep {
		return invokeM(name, new HalcType[] {arg});
	}

	/** a property that holds a function is called with this object as its this; else Object's members */
	public HalcType invokeM(String name, HalcType[] args) throws HalcExcep {
		JsFunction f = JsOpt.function(getProp(name));
		if (f != null)
			return f.call(VbsOpt.wrap(this), args);
		if (name.equals("hasOwnProperty") && args.length == 1)
			return VbsOpt.bool(props.containsKey(JsOpt.str(args[0])));
		if (name.equals("propertyIsEnumerable") && args.length == 1)
			return VbsOpt.bool(names.contains(JsOpt.str(args[0])));
		if (name.equals("toString"))
			return VbsOpt.str("[object Object]");
		if (name.equals("valueOf"))
			return VbsOpt.wrap(this);
		HalcExcep e = new HalcExcep(438, null, null);
		e.setDynamicMessage(name); // the member's name after the text, as on interpreted pages
		throw e;
	}

	/** as text, an object is what its toString gives */
	public HalcType getDeftProp() throws HalcExcep {
		return invokeM("toString", new HalcType[0]);
	}

	public boolean hasDefProp() {
		return true;
	}

	/** {name: value, ...} */
	public static HalcType create(String[] names, HalcType[] values) {
		JsObject o = new JsObject();
		for (int i = 0; i < names.length; i++)
			o.setProp(names[i], values[i]);
		return VbsOpt.wrap(o);
	}
}

package runtime.objects.buildin;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import runtime.datatype.HalcType;
import runtime.exception.HalcExcep;
import runtime.halccom.HalcWrap;
import runtime.util.DataOpt;
import runtime.util.PublicOpt;
import runtime.vbs.dataopt.VbsOpt;

/**
 * The values a Session or Application keeps by name (any case), and the objects of its object
 * tags.
 */
public abstract class Contents extends BuiltinObject {
	Hashtable values = new Hashtable();
	Vector names = new Vector();
	String[][] statics;
	Hashtable staticObjects = new Hashtable();
	server Server;

	public synchronized HalcType Item(HalcType key) throws HalcExcep {
		HalcType v = (HalcType) values.get(PublicOpt.toString(key).toLowerCase());
		return v == null ? new HalcType() : v;
	}

	public synchronized void setItem(HalcType key, HalcType value) throws HalcExcep {
		String k = PublicOpt.toString(key);
		if (PublicOpt.getTrueType(value) == 32 && value.obj instanceof HalcWrap)
			((HalcWrap) value.obj).addRef(1);
		if (values.put(k.toLowerCase(), value) == null)
			names.addElement(k);
	}

	public synchronized void Remove(HalcType key) throws HalcExcep {
		String k = PublicOpt.toString(key).toLowerCase();
		values.remove(k);
		for (int i = 0; i < names.size(); i++)
			if (((String) names.elementAt(i)).equalsIgnoreCase(k))
				names.removeElementAt(i--);
	}

	public synchronized void RemoveAll() {
		values.clear();
		names.clear();
	}

	/** the names, as For Each over Contents walks them */
	public synchronized HalcType Contents() {
		HalcType[] a = new HalcType[names.size()];
		for (int i = 0; i < a.length; i++)
			a[i] = DataOpt.newHalcType((String) names.elementAt(i));
		return VbsOpt.array(a);
	}

	public void setStaticObjects(String[][] statics) {
		this.statics = statics;
	}

	public void setServer(server s) {
		Server = s;
	}

	/** an object tag's object, made on first use */
	public synchronized HalcType StaticObject(HalcType name) throws HalcExcep {
		String n = PublicOpt.toString(name).toLowerCase();
		HalcType o = (HalcType) staticObjects.get(n);
		for (int i = 0; o == null && statics != null && i < statics.length; i++)
			if (statics[i][0].equalsIgnoreCase(n)) {
				o = Server.CreateObject(DataOpt.newHalcType(statics[i][1]));
				if (o.obj instanceof HalcWrap)
					((HalcWrap) o.obj).addRef(1);
				staticObjects.put(n, o);
			}
		if (o == null)
			throw new HalcExcep(424, null, null);
		return o;
	}
}

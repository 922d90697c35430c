package runtime.objects.buildin;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import halc.exception.halcexcep;

import runtime.datatype.HalcArray;
import runtime.datatype.HalcType;
import runtime.exception.HalcExcep;
import runtime.halccom.HalcCollection;
import runtime.halccom.HalcWrap;
import runtime.objects.util.InterpWrap;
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
		countRef(value, 1);
		HalcType old = (HalcType) values.put(k.toLowerCase(), value);
		if (old == null)
			names.addElement(k);
		else
			countRef(old, -1);
	}

	/** adds count references (a negative count releases them) to the object the value wraps, if any */
	private static void countRef(HalcType v, int count) {
		if (PublicOpt.getTrueType(v) == 32 && v.obj instanceof HalcWrap)
			((HalcWrap) v.obj).addRef(count);
	}

	public synchronized void Remove(HalcType key) throws HalcExcep {
		String k = PublicOpt.toString(key).toLowerCase();
		countRef((HalcType) values.remove(k), -1);
		for (int i = 0; i < names.size(); i++)
			if (((String) names.elementAt(i)).equalsIgnoreCase(k))
				names.removeElementAt(i--);
	}

	public synchronized void RemoveAll() {
		for (Enumeration e = values.elements(); e.hasMoreElements();)
			countRef((HalcType) e.nextElement(), -1);
		values.clear();
		names.clear();
	}

	/** Contents: the values as a collection */
	public HalcType Contents() {
		return DataOpt.newHalcType(new Items());
	}

	/**
	 * the values by name, or by a number their place (1 the first), as Count, Key, Item, Remove and
	 * RemoveAll reach them; For Each walks the names
	 */
	public class Items extends BuiltinObject implements HalcCollection {
		String name(HalcType key) throws HalcExcep {
			byte t = PublicOpt.getTrueType(key);
			int i = t >= 2 && t <= 7 ? PublicOpt.toInt(key) : 0;
			synchronized (Contents.this) {
				return i >= 1 && i <= names.size() ? (String) names.elementAt(i - 1) : PublicOpt.toString(key);
			}
		}

		public HalcType Count() {
			return VbsOpt.num(names.size());
		}

		/** the name at that place, or the name given when there is a value of it; else "" */
		public HalcType Key(HalcType key) throws HalcExcep {
			String n = name(key);
			return DataOpt.newHalcType(values.containsKey(n.toLowerCase()) ? n : "");
		}

		public HalcType Item(HalcType key) throws HalcExcep {
			return Contents.this.Item(DataOpt.newHalcType(name(key)));
		}

		public void setItem(HalcType key, HalcType value) throws HalcExcep {
			Contents.this.setItem(DataOpt.newHalcType(name(key)), value);
		}

		public void Remove(HalcType key) throws HalcExcep {
			Contents.this.Remove(DataOpt.newHalcType(name(key)));
		}

		public void RemoveAll() {
			Contents.this.RemoveAll();
		}

		public HalcType getItem(HalcType key) throws HalcExcep {
			return Item(key);
		}

		public HalcType getItem(HalcType[] keys) throws HalcExcep {
			return Item(keys[0]);
		}

		public void setItem(HalcType[] keys, HalcType value) throws HalcExcep {
			setItem(keys[0], value);
		}

		public HalcArray newEnum() {
			synchronized (Contents.this) {
				HalcType[] a = new HalcType[names.size()];
				for (int i = 0; i < a.length; i++)
					a[i] = DataOpt.newHalcType((String) names.elementAt(i));
				return (HalcArray) VbsOpt.array(a).obj;
			}
		}
	}

	public void setStaticObjects(String[][] statics) {
		this.statics = statics;
	}

	public void setServer(server s) {
		Server = s;
	}

	/** the objects of the object tags, as the interpreter's collection of them (Count, Key(i), items) */
	public synchronized HalcType StaticObjects() throws HalcExcep {
		object.buildin.collection c = new object.buildin.collection();
		try {
			for (int i = 0; statics != null && i < statics.length; i++)
				c.setItem(statics[i][0], InterpWrap.interp(StaticObject(DataOpt.newHalcType(statics[i][0]))));
		} catch (halcexcep e) {
			throw InterpWrap.error(e);
		}
		return VbsOpt.wrap(new InterpWrap(c));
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

/*
 * Answers each RJAXData request in-process with plain Java objects found and called by reflection,
 * rather than by hosting COM objects: a ProgID must name a Java class with a no-argument
 * constructor, each session keeps its own tables of objects and names while every id comes from
 * one static counter shared by all sessions, and a default member is chosen by the name Item or
 * Value rather than by a COM dispatch id.
 */
package halcyon.rjax;

import halc.com.halcwrap;
import halc.datatype.halcarr;
import halc.datatype.halctype;
import halc.datatype.pubopt;
import halc.exception.halcexcep;

import halcyon.rjax.comm.DirectEventInterface;
import halcyon.rjax.comm.RMIServer;
import halcyon.rjax.comm.RMIService;
import halcyon.rjax.comm.RemoteMsgListener;
import halcyon.rjax.comm.Service;

import hs.types.HsCurrency;
import hs.types.HsDate;
import hs.types.OleArray;
import hs.types.Variant;

import java.io.BufferedOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.Vector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * STAND-IN for the RJAX server, a Windows host of COM/ActiveX/MTS objects that cannot run here.
 * It answers the RJAXData service codes by creating the Java class that a ProgID names
 * ("ADODB.Connection" is the class ADODB.Connection) and calling its members by reflection:
 * a property X is a method X, getX/isX/setX or a public field X, names matched case-insensitively.
 * A script object (halcwrap, such as the ADODB page objects) is called through its own
 * getProp/setProp/invokeM with its values converted.
 * Reachable in process (DirectAdapter loads it by name), over RMI (//host:port/HSRJAX) and over
 * HTTP (POST / with the session header RJAX). DLL calls and windows are not served.
 * Start: java -cp "classes:lib/*" halcyon.rjax.RJAXServer [rmiPort] [httpPort]
 */
public class RJAXServer implements Service {

	/** Objects are numbered across all sessions; the number is also the dispatch handle. */
	static int nextId = 1;
	/** Global objects, shared by all sessions, by ProgID. */
	static Hashtable globals = new Hashtable();
	static Hashtable globalIds = new Hashtable();

	Hashtable objects = new Hashtable();
	Hashtable names = new Hashtable();
	/** MTS transactions: id to the Vector of objects created in it. */
	Hashtable transactions = new Hashtable();
	/** Event listeners added for the client, by object. */
	Hashtable listeners = new Hashtable();
	DirectEventInterface propagator;
	RemoteMsgListener listener;

	public RJAXServer() {
	}

	static synchronized int newId() {
		return nextId++;
	}

	public void setEventPropagator(DirectEventInterface propagator) {
		this.propagator = propagator;
	}

	public void release(Object obj) {
		objects.clear();
		names.clear();
		transactions.clear();
	}

	public Object service(Object obj) {
		if (obj instanceof RJAXData[]) {
			RJAXData[] all = (RJAXData[]) obj;
			for (int i = 0; i < all.length; i++)
				if (all[i] != null) serve(all[i]);
			return all;
		}
		return serve((RJAXData) obj);
	}

	Object find(int id) {
		Object o = objects.get(new Integer(id));
		return o != null ? o : globals.get(new Integer(id));
	}

	int register(Object o, String name) {
		int id = newId();
		objects.put(new Integer(id), o);
		names.put(new Integer(id), name);
		return id;
	}

	synchronized RJAXData serve(RJAXData d) {
		byte err = Err.SUCCESS;
		Object value = null;
		String msg = null;
		try {
			Object[] args = args(d.getParams());
			Object target = find(d.getObjectID());
			switch (d.getServiceType()) {
			case Constants.PWDUID_CHECK: // login
				break;
			case Constants.ADD_ACTIVEX_EVENT: // the object's own listener (add...Listener) passes its events on
			case Constants.REMOVE_ACTIVEX_EVENT:
				if (target == null) { err = Err.OBJECT_NOT_FOUND; break; }
				listen(target, d.getObjectID(), d.getServiceType() == Constants.ADD_ACTIVEX_EVENT);
				d.setPort(d.getObjectID());
				break;
			case Constants.OLE_CREATE_S: {
				String progId = d.getObjectName();
				int id;
				if (d.isGlobalObject()) {
					synchronized (globals) {
						Integer gid = (Integer) globalIds.get(progId);
						if (gid == null) {
							gid = new Integer(newId());
							globals.put(gid, create(progId));
							globalIds.put(progId, gid);
						}
						id = gid.intValue();
					}
				} else
					id = register(create(progId), progId);
				d.setObjectID(id);
				d.setPort(id);
				break;
			}
			case Constants.OLE_DESTROY:
			case Constants.ACTIVEX_VALID:
				if (target == null) err = d.getServiceType() == Constants.ACTIVEX_VALID ? Err.OBJECT_NOT_CREATED : Err.OBJECT_NOT_FOUND;
				else if (d.getServiceType() == Constants.OLE_DESTROY) {
					objects.remove(new Integer(d.getObjectID()));
					names.remove(new Integer(d.getObjectID()));
				}
				break;
			case Constants.OLE_METHOD_S:
				value = call(target, d.getMethodName(), args, Constants.OLE_METHOD_S);
				break;
			case Constants.OLE_SET_PROP_S_O:
				call(target, d.getPropertyName(), args, Constants.OLE_SET_PROP_S_O);
				break;
			case Constants.OLE_GET_PROP_S:
				value = call(target, d.getPropertyName(), args, Constants.OLE_GET_PROP_S);
				break;
			case Constants.OLE_AUTOMATION_OBJECT_LIST: {
				String[] list = new String[names.size()];
				int i = 0;
				for (Enumeration e = names.keys(); e.hasMoreElements(); i++) {
					Object k = e.nextElement();
					list[i] = names.get(k) + "*" + k;
				}
				value = list;
				break;
			}
			case Constants.OLE_ACTIVEX_INFO: {
				Vector all = new Vector();
				Method[] ms = Class.forName(d.getOleControlName()).getMethods();
				for (int i = 0; i < ms.length; i++)
					if (ms[i].getDeclaringClass() != Object.class)
						all.addElement(info(ms[i]));
				Vector v = new Vector();
				v.addElement(all);
				value = v;
				break;
			}
			case 43: {
				if (target == null) throw new NoSuchMethodException("no object " + d.getObjectID());
				Method m = defaultMember(target.getClass());
				if (m == null) err = Err.DISP_E_MEMBERNOTFOUND;
				else value = info(m);
				break;
			}
			case Constants.CLOSE_SESSION:
				release(null);
				break;
			case Constants.MTS_NEW_TRANSACTION: {
				int id = newId();
				transactions.put(new Integer(id), new Vector());
				d.setObjectID(id);
				break;
			}
			case Constants.MTS_CREATE_OBJECT: {
				Vector tx = (Vector) transactions.get(new Integer(d.getObjectID()));
				if (tx == null) { err = Err.OBJECT_NOT_FOUND; break; }
				Object o = create(d.getObjectName());
				tx.addElement(o);
				value = dispatch(o, d.getObjectName(), register(o, d.getObjectName()), true);
				break;
			}
			case Constants.MTS_ABORT:
			case Constants.MTS_COMMIT: {
				// the outcome reaches every object created in the transaction that keeps one
				Vector tx = (Vector) transactions.get(new Integer(d.getObjectID()));
				if (tx == null) { err = Err.OBJECT_NOT_FOUND; break; }
				String outcome = d.getServiceType() == Constants.MTS_COMMIT ? "CommitTrans" : "RollbackTrans";
				for (int i = 0; i < tx.size(); i++)
					try {
						call(tx.elementAt(i), outcome, new Object[0], Constants.OLE_METHOD_S);
					} catch (Exception e) {
						// an object without a transaction of its own
					}
				LogManager.rjax_log("MTS transaction " + d.getObjectID() + (d.getServiceType() == Constants.MTS_COMMIT ? " completed" : " aborted"), 0);
				break;
			}
			case Constants.MTS_DISTROY:
				if (transactions.remove(new Integer(d.getObjectID())) == null) err = Err.OBJECT_NOT_FOUND;
				break;
			default:
				err = Err.SERVICE_NOT_FOUND; // DLL calls and windows are not served here
			}
		} catch (ClassNotFoundException e) {
			err = Err.CLASS_NOT_FOUND_EXCEPTION;
			msg = "class not found: " + e.getMessage();
		} catch (NoSuchMethodException e) {
			err = Err.DISP_E_MEMBERNOTFOUND;
			msg = e.getMessage();
		} catch (InvocationTargetException e) {
			err = Err.DISP_E_EXCEPTION;
			Throwable t = e.getTargetException();
			msg = t.getMessage() != null ? t.getMessage() : t.toString();
		} catch (Exception e) {
			err = d.getServiceType() == Constants.OLE_CREATE_S ? Err.ERROR_IN_CREATING_OBJECT : Err.DISP_E_EXCEPTION;
			msg = e.toString();
		}
		d.setErr(err);
		d.setErrorMessage(msg == null ? "" : msg);
		if (value != null || d.getServiceType() == Constants.OLE_METHOD_S || d.getServiceType() == Constants.OLE_GET_PROP_S)
			d.setValReturn(value instanceof Variant || value instanceof String[] || value instanceof Vector
					|| value instanceof ActiveXMethodInfo ? value : toVariant(value));
		// by-reference values are not written back: Java has no out parameters
		d.setParams(new Vector());
		d.setIsServer(true);
		return d;
	}

	/**
	 * Adds (or removes) a listener on the first add...Listener method of target; each call on it
	 * reaches the client as an AXEvent named after the listener method.
	 */
	void listen(Object target, final int id, boolean add) throws Exception {
		Method[] ms = target.getClass().getMethods();
		for (int i = 0; i < ms.length; i++) {
			String n = ms[i].getName();
			Class[] p = ms[i].getParameterTypes();
			if (!n.startsWith("add") || !n.endsWith("Listener") || p.length != 1 || !p[0].isInterface())
				continue;
			Object l = listeners.remove(new Integer(id));
			if (l != null)
				target.getClass().getMethod("remove" + n.substring(3), p).invoke(target, new Object[] { l });
			if (!add) return;
			l = java.lang.reflect.Proxy.newProxyInstance(p[0].getClassLoader(), new Class[] { p[0] },
					(proxy, m, a) -> {
						if (m.getDeclaringClass() == Object.class) return m.invoke(this, a);
						AXEvent e = new AXEvent(id, p[0].getName(), 0, m.getName(), new Variant[0]);
						if (propagator != null) propagator.notify(e);
						if (listener != null) listener.notified(e);
						return null;
					});
			ms[i].invoke(target, new Object[] { l });
			listeners.put(new Integer(id), l);
			return;
		}
		throw new NoSuchMethodException("no events");
	}

	static Object create(String progId) throws Exception {
		return Class.forName(progId).getDeclaredConstructor().newInstance();
	}

	/** A Variant holding an object of this server, as the client binds it with makeActiveX. */
	Variant dispatch(Object o, String name, int id, boolean traCreated) {
		RJAXData r = new RJAXData();
		r.setRoot(name);
		r.setObjectName(name + "*" + id);
		r.setObjectID(id);
		r.setDispatch(id);
		r.setAsChildOfLocalObj(true);
		r.setIsTraCreated(traCreated);
		Variant v = new Variant();
		v.setType(Variant.VT_DISPATCH);
		v.setData(r);
		return v;
	}

	Variant toVariant(Object o) {
		Variant v;
		if (o == null) {
			v = new Variant();
			v.setType(Variant.VT_NULL);
		} else if (o instanceof Variant) v = (Variant) o;
		else if (o instanceof String || o instanceof Character) v = new Variant(o.toString(), false);
		else if (o instanceof Integer) v = new Variant(((Integer) o).intValue(), false);
		else if (o instanceof Short) v = new Variant(((Short) o).shortValue(), false);
		else if (o instanceof Byte) v = new Variant(((Byte) o).byteValue(), false);
		else if (o instanceof Long) v = new Variant(((Long) o).longValue(), false);
		else if (o instanceof Float) v = new Variant(((Float) o).floatValue(), false);
		else if (o instanceof Number) v = new Variant(((Number) o).doubleValue(), false);
		else if (o instanceof Boolean) v = new Variant(((Boolean) o).booleanValue(), false);
		else if (o instanceof java.util.Date) {
			Calendar c = Calendar.getInstance();
			c.setTime((java.util.Date) o);
			v = new Variant(new HsDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE),
					c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND)), false);
		} else if (o instanceof byte[]) v = Variant.newOleArray(new OleArray((byte[]) o));
		else if (o.getClass().isArray()) {
			try {
				OleArray a = new OleArray(Variant.VT_VARIANT, new int[] { Array.getLength(o) });
				for (int i = 0; i < Array.getLength(o); i++)
					a.setArrayElement(toVariant(Array.get(o, i)), new int[] { i });
				v = new Variant(a);
			} catch (Exception e) {
				throw new IllegalArgumentException(e.toString());
			}
		} else v = dispatch(o, o.getClass().getName(), register(o, o.getClass().getName()), false);
		return v;
	}

	Object[] args(Vector params) throws Exception {
		int n = params == null ? 0 : params.size();
		// omitted optional arguments (VT_ERROR) at the end are dropped
		while (n > 0 && params.elementAt(n - 1) != null
				&& (((Variant) params.elementAt(n - 1)).getType() & 0xfff) == Variant.VT_ERROR)
			n--;
		Object[] a = new Object[n];
		for (int i = 0; i < n; i++)
			a[i] = toJava((Variant) params.elementAt(i));
		return a;
	}

	Object toJava(Variant v) throws Exception {
		if (v == null) return null;
		int t = v.getType() & 0xbfff;
		Object o = v.getData();
		if ((t & Variant.VT_ARRAY) != 0) {
			OleArray a = (OleArray) o;
			if (a.getType() == Variant.VT_UI1 && a.getDimension().length == 1) return a.byteArray();
			Object[] r = new Object[a.getDimension()[0]];
			for (int i = 0; i < r.length; i++) {
				Object e = a.elementAt(new int[] { i });
				r[i] = e instanceof Variant ? toJava((Variant) e) : e;
			}
			return r;
		}
		switch (t) {
		case Variant.VT_DISPATCH:
			return o == null ? null : find(((RJAXData) o).getObjectID());
		case Variant.VT_VARIANT:
			return toJava((Variant) o);
		case Variant.VT_CY:
			return new java.math.BigDecimal(((HsCurrency) o).strVal());
		case Variant.VT_DATE: {
			HsDate h = (HsDate) o;
			Calendar c = Calendar.getInstance();
			c.clear();
			c.set(h.getfield(0), h.getfield(1) - 1, h.getfield(2), h.getfield(3), h.getfield(4), h.getfield(5));
			return c.getTime();
		}
		case Variant.VT_EMPTY:
		case Variant.VT_NULL:
		case Variant.VT_ERROR:
			return null;
		default:
			return o;
		}
	}

	/**
	 * Calls member name of target: service 6 a method (or a property read), 7 a property write
	 * (the value is the last argument), 8 a property read.
	 */
	Object call(Object target, String name, Object[] args, int service) throws Exception {
		if (target == null) throw new NoSuchMethodException("object not found");
		if (target instanceof halcwrap) {
			halcwrap w = (halcwrap) target;
			halctype[] h = new halctype[args.length];
			for (int i = 0; i < h.length; i++)
				h[i] = toHalc(args[i]);
			try {
				if (service == Constants.OLE_SET_PROP_S_O) {
					if (h.length == 1) w.setProp(name, h[0]);
					else w.setProp(name, h);
					return null;
				}
				if (service == Constants.OLE_GET_PROP_S && h.length == 0) return fromHalc(w.getProp(name));
				try {
					return fromHalc(w.invokeM(name, h));
				} catch (halcexcep e) {
					if (e.getNumber() != 438 || h.length > 0) throw e;
					return fromHalc(w.getProp(name));
				}
			} catch (halcexcep e) {
				throw new InvocationTargetException(new Exception(e.getDescription()));
			}
		}
		Class c = target.getClass();
		if (service == Constants.OLE_SET_PROP_S_O) {
			Method m = member(c, "set" + name, args.length);
			if (m == null) m = member(c, name, args.length);
			if (m == null && args.length == 1) {
				Field f = field(c, name);
				if (f != null) { f.set(target, coerce(args[0], f.getType())); return null; }
			}
			if (m == null) throw new NoSuchMethodException(name);
			return m.invoke(target, coerceAll(args, m.getParameterTypes()));
		}
		Method m = service == Constants.OLE_METHOD_S ? member(c, name, args.length) : null;
		if (m == null) m = member(c, "get" + name, args.length);
		if (m == null) m = member(c, "is" + name, args.length);
		if (m == null && service == Constants.OLE_GET_PROP_S) m = member(c, name, args.length);
		if (m == null && args.length == 0) {
			Field f = field(c, name);
			if (f != null) return f.get(target);
		}
		if (m == null && service == Constants.OLE_METHOD_S) m = nearest(c, name, args.length);
		if (m == null) throw new NoSuchMethodException(name);
		Object r = m.invoke(target, coerceAll(args, m.getParameterTypes()));
		return m.getReturnType() == Void.TYPE ? new Variant() : r;
	}

	static Method member(Class c, String name, int n) {
		Method[] ms = c.getMethods();
		for (int i = 0; i < ms.length; i++)
			if (ms[i].getName().equalsIgnoreCase(name) && ms[i].getParameterTypes().length == n
					&& Modifier.isPublic(ms[i].getDeclaringClass().getModifiers()))
				return ms[i];
		return null;
	}

	/**
	 * For a call with more or fewer arguments than any overload takes, as COM's optional
	 * arguments allow: the overload with the fewest extra parameters (passed as null), else the one
	 * dropping the fewest trailing arguments.
	 */
	static Method nearest(Class c, String name, int n) {
		Method best = null;
		Method[] ms = c.getMethods();
		for (int i = 0; i < ms.length; i++) {
			if (!ms[i].getName().equalsIgnoreCase(name)) continue;
			int k = ms[i].getParameterTypes().length;
			if (best == null) { best = ms[i]; continue; }
			int b = best.getParameterTypes().length;
			if ((k > n && (b < n || k < b)) || (k < n && b < n && k > b)) best = ms[i];
		}
		return best;
	}

	static Field field(Class c, String name) {
		Field[] fs = c.getFields();
		for (int i = 0; i < fs.length; i++)
			if (fs[i].getName().equalsIgnoreCase(name)) return fs[i];
		return null;
	}

	static Object[] coerceAll(Object[] args, Class[] types) {
		Object[] r = new Object[types.length];
		for (int i = 0; i < types.length; i++)
			r[i] = coerce(i < args.length ? args[i] : null, types[i]);
		return r;
	}

	static Object coerce(Object v, Class t) {
		if (v == null) {
			if (!t.isPrimitive()) return null;
			v = t == Boolean.TYPE ? (Object) Boolean.FALSE : new Integer(0);
		}
		if (t.isInstance(v)) return v;
		if (t == String.class) return v.toString();
		if (t == Boolean.TYPE || t == Boolean.class) {
			if (v instanceof Number) return Boolean.valueOf(((Number) v).doubleValue() != 0);
			return Boolean.valueOf(v.toString());
		}
		Number n = v instanceof Number ? (Number) v
				: v instanceof Boolean ? (Number) new Integer(((Boolean) v).booleanValue() ? -1 : 0)
				: (Number) new Double(v.toString().trim());
		if (t == Integer.TYPE || t == Integer.class) return new Integer(n.intValue());
		if (t == Long.TYPE || t == Long.class) return new Long(n.longValue());
		if (t == Short.TYPE || t == Short.class) return new Short(n.shortValue());
		if (t == Byte.TYPE || t == Byte.class) return new Byte(n.byteValue());
		if (t == Float.TYPE || t == Float.class) return new Float(n.floatValue());
		if (t == Double.TYPE || t == Double.class) return new Double(n.doubleValue());
		return v;
	}

	/** A server value as a script value (type codes of halc.datatype.pubopt). */
	static halctype toHalc(Object o) {
		halctype h = new halctype();
		if (o == null) h.type = 1;
		else if (o instanceof Boolean) {
			h.type = 2;
			h.d = ((Boolean) o).booleanValue() ? -1 : 0;
		} else if (o instanceof Byte) h.type = 3;
		else if (o instanceof Short) h.type = 4;
		else if (o instanceof Integer) h.type = 5;
		else if (o instanceof Float) h.type = 6;
		else if (o instanceof java.math.BigDecimal) h.type = 8;
		else if (o instanceof Number) h.type = 7;
		else if (o instanceof java.util.Date) {
			long t = ((java.util.Date) o).getTime();
			h.type = 9;
			h.d = t + TimeZone.getDefault().getOffset(t);
		} else if (o instanceof String) {
			h.type = 12;
			h.s = (String) o;
		} else if (o instanceof byte[]) {
			h.type = 17;
			h.obj = o;
		} else if (o instanceof Object[]) {
			Object[] a = (Object[]) o;
			halcarr r = new halcarr();
			r.dim = 1;
			r.sub = new int[] { a.length - 1 };
			r.array = new halctype[a.length];
			for (int i = 0; i < a.length; i++)
				r.array[i] = toHalc(a[i]);
			h.type = 16;
			h.obj = r;
		} else {
			h.type = 32;
			h.obj = o;
		}
		if (o instanceof Number && h.type != 8) h.d = ((Number) o).doubleValue();
		if (h.type == 8) h.d = ((Number) o).doubleValue();
		return h;
	}

	/** A script value as a server value: arrays become OleArrays of Variants. */
	Object fromHalc(halctype h) throws Exception {
		if (h == null) return new Variant();
		switch (pubopt.getTrueType(h.type)) {
		case 0:
		case 1:
			return new Variant();
		case 13:
			return null;
		case 2:
			return Boolean.valueOf(h.d != 0);
		case 3:
			return new Byte((byte) h.d);
		case 4:
			return new Short((short) h.d);
		case 5:
			return new Integer((int) h.d);
		case 6:
			return new Float(h.d);
		case 8:
			return new Variant(new HsCurrency(Double.toString(h.d)), false);
		case 9: {
			long t = (long) h.d;
			return new java.util.Date(t - TimeZone.getDefault().getOffset(t));
		}
		case 12:
			return h.s;
		case 16: {
			halcarr a = (halcarr) h.obj;
			int[] dims = new int[a.sub.length];
			for (int i = 0; i < dims.length; i++)
				dims[i] = a.sub[i] + 1;
			OleArray r = new OleArray(Variant.VT_VARIANT, dims);
			int[] idx = new int[dims.length];
			for (int n = 0; n < a.array.length; n++) {
				// the first index runs fastest
				for (int k = 0, rest = n; k < dims.length; k++) {
					idx[k] = rest % dims[k];
					rest /= dims[k];
				}
				r.setArrayElement(toVariant(fromHalc(a.array[n])), idx);
			}
			return new Variant(r);
		}
		case 32:
			return h.obj;
		case 17:
			return h.obj;
		default:
			return new Double(h.d);
		}
	}

	/** The default member of a class: Item, else Value. */
	static Method defaultMember(Class c) {
		String[] names = { "Item", "getItem", "Value", "getValue" };
		Method[] ms = c.getMethods();
		for (int k = 0; k < names.length; k++)
			for (int i = 0; i < ms.length; i++)
				if (ms[i].getName().equalsIgnoreCase(names[k])) return ms[i];
		return null;
	}

	static short vt(Class t) {
		if (t == Void.TYPE) return 24;
		if (t == Integer.TYPE || t == Integer.class) return Variant.VT_I4;
		if (t == Short.TYPE || t == Short.class) return Variant.VT_I2;
		if (t == Byte.TYPE || t == Byte.class) return Variant.VT_UI1;
		if (t == Float.TYPE || t == Float.class) return Variant.VT_R4;
		if (t == Double.TYPE || t == Double.class || t == Long.TYPE || t == Long.class) return Variant.VT_R8;
		if (t == Boolean.TYPE || t == Boolean.class) return Variant.VT_BOOL;
		if (t == String.class) return Variant.VT_BSTR;
		if (t == Object.class) return Variant.VT_VARIANT;
		return Variant.VT_DISPATCH;
	}

	/**
	 * Type information of one method: getX/isX read a property, setX writes one, the rest are
	 * functions. The type holders carry their type code as value, as the client reads it.
	 */
	static ActiveXMethodInfo info(Method m) {
		ActiveXMethodInfo mi = new ActiveXMethodInfo();
		String n = m.getName();
		Class[] p = m.getParameterTypes();
		short kind = Constants.FUNCTION;
		if ((n.startsWith("get") || n.startsWith("is")) && m.getReturnType() != Void.TYPE) kind = Constants.PROPERTY_GET;
		else if (n.startsWith("set") && p.length > 0) kind = Constants.PROPERTY_PUT;
		if (kind != Constants.FUNCTION) n = n.substring(n.startsWith("is") ? 2 : 3);
		mi.setMethodName(n);
		mi.setMethodType(kind);
		short ret = vt(m.getReturnType());
		mi.setMethodReturnType(ret, false);
		mi.getMethodReturnType().setData(new Short(ret));
		for (int i = 0; i < p.length; i++)
			mi.addMethodParameters(vt(p[i]), "arg" + i, false);
		mi.setNoOfParams(p.length);
		return mi;
	}

	/** The RMI face: a registry entry handing one session to each client. */
	public static class RMIHost extends UnicastRemoteObject implements RMIServer {
		public RMIHost() throws RemoteException {
		}

		public Object accepted(Object obj) throws RemoteException {
			return new RMISession();
		}
	}

	public static class RMISession extends UnicastRemoteObject implements RMIService {
		RJAXServer server = new RJAXServer();

		public RMISession() throws RemoteException {
		}

		public Object service(Object obj) {
			return server.service(obj);
		}

		public void release(Object obj) {
			server.release(obj);
			try {
				unexportObject(this, true);
			} catch (Exception e) {
			}
		}

		public void addRemoteMsgListener(RemoteMsgListener l) {
			server.listener = l;
		}
	}

	/** Binds the RMI face as HSRJAX in a new registry on port. */
	public static RMIHost startRMI(int port) throws Exception {
		RMIHost host = new RMIHost();
		LocateRegistry.createRegistry(port).rebind("HSRJAX", host);
		return host;
	}

	/** The HTTP face: sessions are named by the RJAX header, "connect" opens one. */
	public static HttpServer startHTTP(int port) throws Exception {
		final Hashtable sessions = new Hashtable();
		HttpServer http = HttpServer.create(new InetSocketAddress(port), 0);
		http.createContext("/", (HttpExchange ex) -> {
			try {
				String id = ex.getRequestHeaders().getFirst("RJAX");
				RJAXServer server = (RJAXServer) sessions.get(id == null ? "" : id);
				if (server == null) {
					id = Integer.toString(newId());
					server = new RJAXServer();
					sessions.put(id, server);
				}
				ObjectInputStream in = new ObjectInputStream(ex.getRequestBody());
				RJAXData[] all = new RJAXData[in.readInt()];
				for (int i = 0; i < all.length; i++) {
					all[i] = new RJAXData();
					all[i].setIsServer(true);
					all[i].receive(in);
				}
				server.service(all);
				if (all.length > 0 && all[0].getServiceType() == Constants.CLOSE_SESSION) sessions.remove(id);
				ex.getResponseHeaders().set("RJAX", id);
				ex.sendResponseHeaders(200, 0);
				ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(ex.getResponseBody()));
				for (int i = 0; i < all.length; i++)
					all[i].send(out);
				out.close();
			} catch (Exception e) {
				LogManager.rjax_error_log("RJAX HTTP request failed: " + e, 2);
				ex.sendResponseHeaders(500, -1);
			}
			ex.close();
		});
		http.start();
		return http;
	}

	public static void main(String[] args) throws Exception {
		int rmi = args.length > 0 ? Integer.parseInt(args[0]) : 1099;
		int http = args.length > 1 ? Integer.parseInt(args[1]) : 8099;
		startRMI(rmi);
		startHTTP(http);
		System.out.println("RJAX stand-in: RMI //localhost:" + rmi + "/HSRJAX, HTTP port " + http);
	}
}

package com.visigenic.vbroker.ObjLocation;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;
import java.util.WeakHashMap;

import org.omg.CORBA.InterfaceDef;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.ORB;
import org.omg.CORBA.InterfaceDefPackage.FullInterfaceDescription;
import org.omg.CORBA.InterfaceDefPackage.FullInterfaceDescriptionHelper;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

/**
 * Stand-in for the location agent and the interface repository of the commercial ORB, separate
 * programs that can't be had. A server registers each object under a name with its interface
 * description. The first registration serves the agent on that server's ORB and points the
 * "LocationService" initial reference of the ORBs created afterwards at it (system property
 * org.omg.CORBA.ORBInitRef.LocationService). The agent hands each object out with its name and
 * description, so the repository answers for the objects it handed out, in any process.
 */
public class Locations {
	static final String AGENT_ID = "IDL:visigenic.com/ObjLocation/Agent:1.0";
	/** registered objects: {name, repository id, object} */
	private static final Vector entries = new Vector();
	/** repository id to FullInterfaceDescription */
	private static final Hashtable interfaces = new Hashtable();
	/** object references handed out by the agent to {name, repository id} */
	private static final Map known = Collections.synchronizedMap(new WeakHashMap());
	private static org.omg.CORBA.Object agent;

	public static synchronized void register(ORB orb, String name, org.omg.CORBA.Object obj,
			FullInterfaceDescription desc) throws Exception {
		if (agent == null) {
			POA poa = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
			poa.the_POAManager().activate();
			agent = poa.servant_to_reference(new AgentServant());
			System.setProperty("org.omg.CORBA.ORBInitRef.LocationService", orb.object_to_string(agent));
		}
		entries.addElement(new java.lang.Object[] { name, desc.id, obj });
		interfaces.put(desc.id, desc);
	}

	static void known(org.omg.CORBA.Object obj, String name, FullInterfaceDescription desc) {
		known.put(obj, new String[] { name, desc.id });
		interfaces.put(desc.id, desc);
	}

	public static String nameOf(org.omg.CORBA.Object obj) {
		String[] k = (String[]) known.get(obj);
		return k == null ? null : k[0];
	}

	public static InterfaceDef interfaceOf(org.omg.CORBA.Object obj) {
		String[] k = (String[]) known.get(obj);
		final FullInterfaceDescription desc = k == null ? null : (FullInterfaceDescription) interfaces.get(k[1]);
		if (desc == null)
			throw new org.omg.CORBA.INTF_REPOS();
		return (InterfaceDef) Proxy.newProxyInstance(InterfaceDef.class.getClassLoader(),
				new Class[] { InterfaceDef.class }, new InvocationHandler() {
					public java.lang.Object invoke(java.lang.Object p, Method m, java.lang.Object[] a) {
						if (m.getName().equals("describe_interface"))
							return desc;
						throw new NO_IMPLEMENT(m.getName());
					}
				});
	}

	private static class AgentServant extends org.omg.PortableServer.Servant implements InvokeHandler {
		public String[] _all_interfaces(POA poa, byte[] objectId) {
			return new String[] { AGENT_ID };
		}

		public OutputStream _invoke(String method, InputStream in, ResponseHandler rh) {
			Vector found = new Vector();
			String id = method.equals("all_instances") ? in.read_string() : null;
			synchronized (Locations.class) {
				for (int i = 0; i < entries.size(); i++) {
					java.lang.Object[] e = (java.lang.Object[]) entries.elementAt(i);
					if (id == null ? !found.contains(e[1]) : id.equals(e[1]))
						found.addElement(id == null ? e[1] : e);
				}
			}
			OutputStream out = rh.createReply();
			out.write_ulong(found.size());
			for (int i = 0; i < found.size(); i++) {
				if (id == null)
					out.write_string((String) found.elementAt(i));
				else {
					java.lang.Object[] e = (java.lang.Object[]) found.elementAt(i);
					out.write_string((String) e[0]);
					out.write_Object((org.omg.CORBA.Object) e[2]);
					FullInterfaceDescriptionHelper.write(out, (FullInterfaceDescription) interfaces.get(e[1]));
				}
			}
			return out;
		}
	}
}

package com.visigenic.vbroker.ObjLocation;

import org.omg.CORBA.InterfaceDefPackage.FullInterfaceDescriptionHelper;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

/**
 * Stand-in for the commercial ORB's helper of the location agent: narrow gives a client stub that
 * calls the agent served by Locations.
 */
public class AgentHelper {
	public static Agent narrow(org.omg.CORBA.Object obj) {
		if (obj == null || obj instanceof Agent)
			return (Agent) obj;
		// An object that is not an agent gives null in this stub, unlike a standard IDL-generated
		// helper's narrow, which throws BAD_PARAM.
		if (!obj._is_a(Locations.AGENT_ID))
			return null;
		Stub stub = new Stub();
		stub._set_delegate(((ObjectImpl) obj)._get_delegate());
		return stub;
	}

	private static class Stub extends ObjectImpl implements Agent {
		public String[] _ids() {
			return new String[] { Locations.AGENT_ID };
		}

		public String[] all_repository_ids() {
			InputStream in = call(_request("all_repository_ids", true));
			String[] ids = new String[in.read_ulong()];
			for (int i = 0; i < ids.length; i++)
				ids[i] = in.read_string();
			_releaseReply(in);
			return ids;
		}

		public org.omg.CORBA.Object[] all_instances(String repository_id) {
			OutputStream out = _request("all_instances", true);
			out.write_string(repository_id);
			InputStream in = call(out);
			org.omg.CORBA.Object[] objs = new org.omg.CORBA.Object[in.read_ulong()];
			for (int i = 0; i < objs.length; i++) {
				String name = in.read_string();
				objs[i] = in.read_Object();
				Locations.known(objs[i], name, FullInterfaceDescriptionHelper.read(in));
			}
			_releaseReply(in);
			return objs;
		}

		private InputStream call(OutputStream out) {
			try {
				return _invoke(out);
			} catch (org.omg.CORBA.portable.ApplicationException e) {
				throw new org.omg.CORBA.UNKNOWN(e.getId());
			} catch (org.omg.CORBA.portable.RemarshalException e) {
				throw new org.omg.CORBA.TRANSIENT();
			}
		}
	}
}

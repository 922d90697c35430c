package org.omg.CORBA;

import com.visigenic.vbroker.ObjLocation.Locations;

/**
 * Stand-in: the CORBA object reference as the served glassfish-corba-omgapi declares it, plus the
 * two calls of the commercial ORB that the project makes on it and no served ORB has:
 * _object_name(), the name under which the location agent knows the object, and _get_interface(),
 * its interface in the repository. Both are answered by the stand-in location agent (Locations).
 */
public interface Object {
	boolean _is_a(String repositoryIdentifier);

	boolean _is_equivalent(org.omg.CORBA.Object other);

	boolean _non_existent();

	int _hash(int maximum);

	org.omg.CORBA.Object _duplicate();

	void _release();

	org.omg.CORBA.Object _get_interface_def();

	Request _request(String operation);

	Request _create_request(Context ctx, String operation, NVList arg_list, NamedValue result);

	Request _create_request(Context ctx, String operation, NVList arg_list, NamedValue result, ExceptionList exclist,
			ContextList ctxlist);

	Policy _get_policy(int policy_type);

	DomainManager[] _get_domain_managers();

	org.omg.CORBA.Object _set_policy_override(Policy[] policies, SetOverrideType set_add);

	default String _object_name() {
		return Locations.nameOf(this);
	}

	default InterfaceDef _get_interface() {
		return Locations.interfaceOf(this);
	}
}

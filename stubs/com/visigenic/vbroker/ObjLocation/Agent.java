package com.visigenic.vbroker.ObjLocation;

/**
 * Stand-in for the commercial ORB's location agent (the ORB's "LocationService"): the objects that
 * servers have registered, by repository id. Served by Locations.
 */
public interface Agent extends org.omg.CORBA.Object {
	String[] all_repository_ids();

	org.omg.CORBA.Object[] all_instances(String repository_id);
}

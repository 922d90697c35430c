/*
 * Finds a CORBA object by name through the ORB's location service and wraps it in the CORBA
 * EJBWrapper. It initialises an ORB with the location service enabled, then scans every instance
 * of every repository id the agent reports. It returns a wrapper for the first instance whose
 * object name matches case-insensitively. When nothing matches, the agent reports no ids, or a
 * step fails, the ORB is destroyed.
 */
package com.soltarex.corba;

import com.visigenic.vbroker.ObjLocation.Agent;
import com.visigenic.vbroker.ObjLocation.AgentHelper;

import java.util.Properties;

import org.omg.CORBA.ORB;

import runtime.exception.HalcExcep;
import runtime.halccom.EJBinterface;
import runtime.halccom.HalcWrap;

public class WelreVik implements EJBinterface{

	public WelreVik() {
		super();
	}

	public runtime.halccom.HalcWrap CreateCorbaObject(String objName) throws runtime.exception.HalcExcep
	{
		String[] args = new String[1];
		args[0] = "ORBservices=\"com.visigenic.vbroker.ObjLocation\"";
		ORB orb = null;
		try
		{
			Properties pro = System.getProperties();
			// The service is set both as a system property and in args before ORB.init.
			pro.put("ORBservices","com.visigenic.vbroker.ObjLocation");
			System.setProperties(pro);
			orb = ORB.init(args,null);
			Agent agent = null;
			
			org.omg.CORBA.Object obj = orb.resolve_initial_references("LocationService");
			agent = AgentHelper.narrow(obj);
			if ((obj == null) || (agent == null))
				throw new HalcExcep(1051,"Server.CreateObject","runtime.resource.iaspcorbaerr");
			String[] repIds = agent.all_repository_ids();
			if (repIds == null)
			{
				orb.destroy();
				return null;
			}
			for (int i = 0 ; i < repIds.length ; i++)
			{
				org.omg.CORBA.Object[] objs = agent.all_instances(repIds[i]);
				if (objs == null)
					continue;

				for (int j = 0 ; j < objs.length ; j++)
				{
					String name = new String("");
					name = objs[j]._object_name();
					// The first match wins. Its ORB stays open because the wrapper keeps using it.
					if (name.equalsIgnoreCase(objName))
					{
						return new EJBWrapper(objs[j],orb);
					}
				}
			}
		}
		catch(Exception e)
			{
				if (orb != null)
					orb.destroy();
				throw new HalcExcep(1051,"Server.CreateObject","runtime.resource.iaspcorbaerr");
			}
		// No instance name matched.
		orb.destroy();
		return null;
	}
}

/*
 * Finds a named CORBA object through the location service and wraps it for the script. Each call
 * sets the ORBservices system property, initializes a new ORB, resolves LocationService and
 * narrows it to an Agent, then scans every repository id and its instances for an object name
 * equal to objName, case ignored. The first match is returned as an EJBWrapper that keeps using
 * this ORB; when nothing matches or no ids come back, the ORB is destroyed and null is returned.
 * Any exception destroys the ORB and is reported as halcexcep 1051.
 */
package welrevik;

import com.visigenic.vbroker.ObjLocation.Agent;
import com.visigenic.vbroker.ObjLocation.AgentHelper;

import halc.com.EJBinterface;
import halc.com.halcwrap;
import halc.exception.halcexcep;

import java.util.Properties;

import org.omg.CORBA.ORB;

public class WelreVik implements EJBinterface {
    public halcwrap CreateCorbaObject(String objName) throws halcexcep 
    {
        Agent    centralAgent;
        org.omg.CORBA.Object object;
        
        ORB orb = null;
        try {
        	Properties pro = System.getProperties();
        	// The service is added to the JVM-wide system properties, so it stays set for any
        	// later code in the process.
        	pro.put("ORBservices","com.visigenic.vbroker.ObjLocation");
            System.setProperties(pro);
 
 			String [] args = new String [1];
 			args[0] = "ORBservices=\"com.visigenic.vbroker.ObjLocation\"";
 			
            orb = org.omg.CORBA.ORB.init(args,null);
            centralAgent = null;
            object = orb.resolve_initial_references("LocationService");
            centralAgent = AgentHelper.narrow(object);
            
            if((object == null) || (centralAgent == null))
            {
                throw new halcexcep(1051,"Server.CreateObject","halc.resource.iaspcorbaerr");
            }else
            {
                // search every registered instance for one with the requested name
                String[] ids = centralAgent.all_repository_ids();
                if(ids!=null)
                {
                    for(int i=0; i<ids.length; i++)
                    {
                        org.omg.CORBA.Object[] instances = centralAgent.all_instances(ids[i]);
                        if(instances!=null)
                        {
                            for(int j=0; j<instances.length; j++)
                            {
                                String name = new  String("");
                                name = instances[j]._object_name();
								if(name.equalsIgnoreCase(objName))
                                {
                                   return(new EJBWrapper(instances[j],orb));
                                }
                            }
                        }
                    }
                }else
                {
                    orb.destroy();
                    return null;
                }
            }
        }catch(Exception aa)
	    {
	        if(orb != null)
	            orb.destroy();
	        throw new halcexcep(1051,"Server.CreateObject","halc.resource.iaspcorbaerr");
	    }
        orb.destroy();
        return null;
    }
}

package halc.resource;

import runtime.resource.HalcErrResource;

/**
 * Error texts of the CORBA and EJB object bridges.
 */
public class iaspcorbaerr implements HalcErrResource
{
	public String getDescription(int number) {
		if (number == 1051)
			return "Server.CreateObject Failed~The remote object could not be found or created";
		return "Unknown runtime error";
	}
}

package runtime.resource;

/**
 * Texts of the errors of the EJB and CORBA connector.
 */
public class iaspcorbaerr implements HalcErrResource {
	public String getDescription(int number) {
		if (number == 1051)
			return "Server.CreateObject Failed~The EJB or CORBA object can not be found";
		return "Unknown runtime error";
	}
}

package halcyon.rjax;

/**
 * The properties and methods of an ActiveX class, as returned by RJAX.getObjectInterface.
 */
public class ActiveXInterface {
	public Property[] properties;
	public Property[] method;
}

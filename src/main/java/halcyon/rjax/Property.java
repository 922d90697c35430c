package halcyon.rjax;

/**
 * One member of an ActiveX interface: name, return type, parameter types and kind
 * (24 method, 25 read-only, 26 write-only), as RJAX.getObjectInterface fills it.
 */
public class Property {
	public String name;
	public short ret;
	public short[] param;
	public short flag;
}

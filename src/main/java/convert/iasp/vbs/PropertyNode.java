package convert.iasp.vbs;

import java.util.Vector;

/**
 * A Property of a class: type 0 Get, 1 Let, 2 Set.
 */
public class PropertyNode {
	public String Name;
	public int type;
	public Vector parmsIsByval;
	public Vector commands;
	public VarConstList varNames;
}

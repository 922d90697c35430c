/*
 * Serializable public holder for one value with its index, name, type, SQL type and size; index
 * starts at -1.
 */
package HADO.HADOOracle;

import java.io.Serializable;

public class fdSet implements Serializable
{
	public int index=-1;
	public Object Val=null;
	public int Type;
	public String Name=null;
	public int SQLType;
	public int Size;
}

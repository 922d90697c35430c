/*
 * Serializable holder for one field's value, name, type codes, stream length, LongBlob and change
 * flag.
 */
package HADO.AccessADO;

import java.io.Serializable;

public class fdSet implements Serializable {
	public Object Val = null;
	public int Type;
	public String Name = null;
	public int SQLType;
	public int StreamLen;
	boolean isChanged = false;
	public Object LongBlob = null;
}

/*
 * List node with Prev and Next links, carrying an Oid and an isDel flag.
 */
package HADO.AccessADO;

import java.io.Serializable;

public class OIDNODE implements Serializable {
	public OIDNODE Prev = null;
	public OIDNODE Next = null;
	public Object Oid = null;
	public boolean isDel = false;

	public OIDNODE(Object oid) {
		Prev = null;
		Next = null;
		Oid = oid;
	}
}

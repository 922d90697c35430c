package HADO.HADODB2;

import java.io.Serializable;

/**
 * Doubly linked list node that carries one oid, a status that starts at 8, a filter flag and an
 * index.
 */
public class OIDNODE implements Serializable {
	public OIDNODE Prev		= null;
	public OIDNODE Next		= null;
	public Object Oid		= null;
	public int STATUS			= 8;
	public boolean beFiltered	= false;
	public int index			= -1;
	
	public OIDNODE(Object oid){
		this.Prev = null;
		this.Next = null;
		this.Oid = oid;
	}
}

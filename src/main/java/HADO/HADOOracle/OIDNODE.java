/*
 * Node of a doubly linked list holding an Oid with a status, a filter flag and an index.
 */
package HADO.HADOOracle;

import java.io.Serializable;

public class OIDNODE implements Serializable
{

	public OIDNODE Prev=null;
	public OIDNODE Next=null;
	public Object Oid=null;
	public int STATUS=8;
	public boolean beFiltered=false;
	public int index=-1;

	public OIDNODE(Object o)
	{
		Prev=null;
		Next=null;
		Oid=o;
	}

	/**
	 * Copies Oid by reference along with the flags, but not Prev or Next.
	 */
	public OIDNODE Clone()
	{Object o=null;
		if(this.Oid!=null)
			o=this.Oid;
		OIDNODE oidn=new OIDNODE(o);
		oidn.beFiltered=this.beFiltered;
		oidn.STATUS=this.STATUS;
		oidn.index=this.index;
		return oidn;
	}
}

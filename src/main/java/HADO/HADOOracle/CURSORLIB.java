/*
 * Cursor over a doubly linked OIDNODE chain running from BOFOidNode to EOFOidNode, with a current
 * node, a name and string settings.
 */
package HADO.HADOOracle;

import java.io.Serializable;

public class CURSORLIB implements Serializable
{
	OIDNODE BOFOidNode=null;			
	OIDNODE EOFOidNode=null;
	OIDNODE CurrentOidNode=null;
	String name=null;	
	String SQLA=null;
	boolean Is_Key_cursorlib=false;
	/**
	 * Deep-copies the chain one node at a time, so BOFOidNode must be non-null. The copy's current
	 * node is reset to the first node after BOF.
	 */
	public CURSORLIB Clone()
	{
		CURSORLIB tmp=new CURSORLIB();
		tmp.BOFOidNode=this.BOFOidNode.Clone();
		// The copied BOF node's Prev points to itself.
		tmp.BOFOidNode.Prev=tmp.BOFOidNode;
		OIDNODE p=this.BOFOidNode.Next;
		OIDNODE pl=tmp.BOFOidNode;
		while(p!=null)
		{
			pl.Next=p.Clone();
			pl.Next.Prev=pl;
			pl=pl.Next;
			p=p.Next;
		}
		tmp.CurrentOidNode=tmp.BOFOidNode.Next;
		tmp.EOFOidNode=pl;
		tmp.name=this.name;		
		tmp.SQLA=this.SQLA;
		tmp.Is_Key_cursorlib=this.Is_Key_cursorlib;
		return tmp;
	}
}

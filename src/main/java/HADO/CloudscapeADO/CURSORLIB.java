/*
 * Cursor state over a linked list of OIDNODE entries between BOF and EOF nodes, with a current
 * node, the SQLA and DynSQL strings, index names, a row id and key arrays. Clone makes a second
 * cursor that walks copies of the nodes.
 */
package HADO.CloudscapeADO;

import java.util.Vector;

public class CURSORLIB
{
	public OIDNODE BOFOidNode = null;
	public OIDNODE EOFOidNode = null;
	public OIDNODE CurrentOidNode = null;
	public String name = null;
	public String SQLA = null;
	public Vector IndexNames=null;
	public boolean Is_Key_cursorlib=false;
	public String DynSQL=null;
	public long rowid = 0;
	public int[] keyType = null;
	public int[] keyIndex = null;

	/**
	 * A copy of the node list, sharing each node's Oid; the copy's current node is the copy of
	 * this one's.
	 */
	public CURSORLIB Clone()
	{
		CURSORLIB c = new CURSORLIB();
		// The copy gets new BOF and EOF nodes of its own, holding null Oids.
		c.BOFOidNode = new OIDNODE(null);
		c.EOFOidNode = new OIDNODE(null);
		OIDNODE last = null;
		// The walk starts at the node after BOFOidNode and follows Next until null; each copy
		// keeps beFiltered and index, links Prev to the copy before it, and the last copy becomes
		// EOF's Prev.
		for (OIDNODE p = BOFOidNode == null ? null : BOFOidNode.Next; p != null; p = p.Next) {
			OIDNODE n = new OIDNODE(p.Oid);
			n.beFiltered = p.beFiltered;
			n.index = p.index;
			if (last == null)
				c.BOFOidNode.Next = n;
			else {
				last.Next = n;
				n.Prev = last;
			}
			if (p == CurrentOidNode)
				c.CurrentOidNode = n;
			last = n;
		}
		c.EOFOidNode.Prev = last;
		// A current node sitting on BOF or EOF is not reached by the walk, so it maps to the
		// copy's own BOF or EOF here; with no match, the copy's current node stays null.
		if (CurrentOidNode != null && CurrentOidNode == BOFOidNode)
			c.CurrentOidNode = c.BOFOidNode;
		else if (CurrentOidNode != null && CurrentOidNode == EOFOidNode)
			c.CurrentOidNode = c.EOFOidNode;
		c.name = name;
		c.SQLA = SQLA;
		// The index names and key arrays are shared by reference, so changing their contents
		// affects both cursors.
		c.IndexNames = IndexNames;
		c.Is_Key_cursorlib = Is_Key_cursorlib;
		c.DynSQL = DynSQL;
		c.rowid = rowid;
		c.keyType = keyType;
		c.keyIndex = keyIndex;
		return c;
	}
}

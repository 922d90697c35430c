/*
 * Node of a doubly linked list carrying an object, a filtered flag and an index.
 */
package HADO.CloudscapeADO;

public class OIDNODE {
	public OIDNODE Prev=null;
	public OIDNODE Next=null;
	public Object Oid=null;
	public boolean beFiltered=false;
	public int   index=0;
	public OIDNODE(Object Pvalue){
		Prev=null; Next=null;
		Oid=Pvalue;
	}
}

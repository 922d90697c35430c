/*
 * Doubly linked list node carrying one row identifier in Oid, plus a beFiltered flag that starts
 * false.
 */
package HADO.InformixADO;

import java.io.Serializable;

public class OIDNODE implements Serializable
{
    public OIDNODE Prev=null;
    public OIDNODE Next=null;
    public Object Oid=null;
    public boolean beFiltered=false;
    public OIDNODE(Object nv)
    {
  Prev=null;
  Next=null;
  Oid=nv;
    }
}

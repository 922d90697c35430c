/*
 * Doubly linked list node holding a row identifier and an int hash key. The shallow clone copies
 * Oid and hash but keeps the original's Prev and Next links, so the caller must relink the copy.
 */
package HADO.SybaseADO;

import java.io.Serializable;

public class OIDNODE implements Serializable,Cloneable
{
    public OIDNODE Prev=null;
    public OIDNODE Next=null;
    public Object Oid=null;
    int hash=-1;
    public OIDNODE(){
  Prev=null;
  Next=null;
  Oid=null;
    }

    public Object clone()throws CloneNotSupportedException{
  OIDNODE ret=(OIDNODE)super.clone();
  ret.Oid=this.Oid;
  ret.hash=this.hash;

  return ret;
    }
}

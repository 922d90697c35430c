/*
 * Keeps rows as a doubly linked OIDNODE list between BOF and EOF sentinel nodes, with
 * CurrentOidNode as the cursor position. append links nodes in, DeleteCurrentOidNode unlinks the
 * cursor node, and move walks the cursor while setting Bof and Eof on a Sybase_Recordset. clone
 * copies the whole chain so that the copy can move independently.
 */
package HADO.SybaseADO;

import ADOInterface.ADOException;

import java.io.Serializable;
import java.util.Vector;

public class Sybase_Cursorlib implements Serializable,Cloneable
{
    OIDNODE BOFOidNode;
    OIDNODE EOFOidNode;
    OIDNODE CurrentOidNode;
    int []keyType=null;

    int []keyPos=null;
    Vector vColname=null;
    boolean Is_Key_cursorlib=false;
    long type;
    long dyID=0;
    long keepedID=0;
    Sybase_Cursorlib(long cursorType)
    {
  BOFOidNode=new OIDNODE();
  EOFOidNode=new OIDNODE();
  // The cursor starts on a third node that is neither sentinel nor linked, until move or a caller
  // repositions it.
  CurrentOidNode=new OIDNODE();
  type=cursorType;
    }
    /**
     * The current node must have both neighbours; afterwards the cursor rests on the following
     * node, which may be EOF.
     */
    public void DeleteCurrentOidNode(){
  CurrentOidNode.Prev.Next=CurrentOidNode.Next;
  CurrentOidNode.Next.Prev=CurrentOidNode.Prev;
  CurrentOidNode=CurrentOidNode.Next;
    }

    /**
     * Without beInserted, cur.Next is left as it is and only pos.Next is overwritten, which suits
     * appending at the tail. With it, cur is spliced between pos and the non-null pos.Next.
     */
    void append(OIDNODE pos,OIDNODE cur,boolean beInserted){
  cur.Prev=pos;
  if (beInserted){
   cur.Next=pos.Next;
   pos.Next.Prev=cur;
  }
  pos.Next=cur;
    }

    public Object clone()throws CloneNotSupportedException{
  Sybase_Cursorlib ret=(Sybase_Cursorlib)super.clone();
  ret.keyPos=this.keyPos;
  ret.keyType=this.keyType;
  ret.vColname=this.vColname;
  ret.Is_Key_cursorlib=this.Is_Key_cursorlib;
  ret.type=this.type;
  ret.dyID=this.dyID;
  OIDNODE pRetOAH=(OIDNODE)BOFOidNode.clone();
  ret.BOFOidNode=pRetOAH;
  if (CurrentOidNode==BOFOidNode) ret.CurrentOidNode=pRetOAH;
  ///拷贝节点
  OIDNODE pCurOAH=BOFOidNode.Next;
            // Copying stops at EOF or at a broken link, and the cursor in the copy is mapped to
            // the clone of whichever node was current.
            while(pCurOAH!=null && pCurOAH!=EOFOidNode){
                OIDNODE pTemp=(OIDNODE)pCurOAH.clone();
                if (pCurOAH==CurrentOidNode) ret.CurrentOidNode=pTemp;
                pTemp.Prev=pRetOAH;
                pRetOAH.Next=pTemp;
                pRetOAH=pTemp;
                if (pCurOAH.Next==null) break;
                pCurOAH=pCurOAH.Next;
            }//while
            // A fresh EOF clone closes the copied chain, so no node in the copy points into the
            // original list.
            pRetOAH.Next=(OIDNODE)EOFOidNode.clone();
            ret.EOFOidNode=pRetOAH.Next;
            if (CurrentOidNode==EOFOidNode) ret.CurrentOidNode=ret.EOFOidNode;
            ret.EOFOidNode.Prev=pRetOAH;

  return ret;
    }

    /**
     * Walks Next links from BOF, sentinels included, and returns the first node with that hash, or
     * null.
     */
    OIDNODE getNodeByHashCode(int hash){
        OIDNODE tempO=BOFOidNode;
  while (tempO!=null){
            if (tempO.hash==hash)return(tempO);
            tempO=tempO.Next;
  }
  return null;
    }

    /**
     * BOF counts as position 0, so a match on the first data row returns 1, and -1 means no match.
     */
    int getOrderByHashCode(int hash){
  int order=0;
  OIDNODE tempO=BOFOidNode;
  while (tempO!=null){
      if (tempO.hash==hash)return order;
      tempO=tempO.Next;
      order++;
  }
  return -1;
    }

    long move(Sybase_Recordset ds,long CacheSize,long Start) throws ADOException
    {
        OIDNODE bk;
        long times=CacheSize;
        long ret=0;

        // Start 1 begins at the first row after BOF, Start 2 at the last row before EOF, and any
        // other value at the cursor.
        switch((int)Start){
      case 1 :bk=BOFOidNode;bk=bk.Next;break;
      case 2 :bk=EOFOidNode;bk=bk.Prev;break;
      default : bk=CurrentOidNode;break;
        }
        // ret counts the steps actually taken, signed by direction
        if   (times> 0)
         {
       ds.Bof=false;
             // Example: Start 1, CacheSize 3, rows r1 and r2. bk moves r1 to r2 (ret 1), then r2
             // to EOF (ret 2), then finds EOF, sets Eof and stops; 2 is returned and the cursor
             // rests on EOF.
             while(times-->0){if (bk==EOFOidNode){ds.Eof=true;break;} else {bk=bk.Next;ret++;}}
             if (bk==EOFOidNode) ds.Eof=true;
         }
    else if  (times< 0)
         {
       ds.Eof=false;
             while(times++<0){if (bk==BOFOidNode){ds.Bof=true;break;} else {bk=bk.Prev;ret--;}}
             if (bk==BOFOidNode) ds.Bof=true;
        }
    // When CacheSize is 0 the cursor still jumps to the chosen start node and 0 is returned.
    CurrentOidNode=bk;
    return ret;

    }

}

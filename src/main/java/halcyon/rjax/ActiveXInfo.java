/*
 * Collects ActiveX method descriptions into groups and declares two native methods backed by a
 * library loaded in the static initializer. setActiveXMethodInfo appends to the current group, and
 * setAllDispatchTypeInfoElement closes that group into allDispatchTypeInfo. The order of those two
 * calls therefore decides the grouping. getDefMember wraps the native default-member lookup and
 * returns methInfo.
 */
package halcyon.rjax;

import hc.util.SysInfo;

import java.io.Serializable;
import java.util.Vector;

class ActiveXInfo implements Serializable {

     static final long serialVersionUID = 1773533173700789969L;
     
     Vector allDispatchTypeInfo = new Vector();
     Vector vActiveXMethodInfo = new Vector();
     ActiveXMethodInfo methInfo = new ActiveXMethodInfo();
     
     public native void nativeMethod(String prog, boolean isWinVersion2000);
     public native void getDefaultMember(int objectId);
     
     public ActiveXInfo()
     {
          super();
     }

    static {
        // Runs once when the class is initialized, before any native method can be called.
        SysInfo.loadDLL("WinReg");
    }

    public ActiveXMethodInfo getNewActiveXMethodInfo()
     {
          return new ActiveXMethodInfo();
     }
     
     /**
      * The index argument is not read. Example: after setActiveXMethodInfo(A) and
      * setActiveXMethodInfo(B), this call makes allDispatchTypeInfo [[A, B]] and starts an empty
      * current group.
      */
     public void setAllDispatchTypeInfoElement(int index)
     {
          allDispatchTypeInfo.addElement(vActiveXMethodInfo);
          
          vActiveXMethodInfo=null;
          vActiveXMethodInfo = new Vector();
     }

     
     public Vector getAllDispatchTypeInfo()
     {
          return allDispatchTypeInfo;
     }
     
     
     public void setActiveXMethodInfo( ActiveXMethodInfo someActiveXMethodInfo )
     {
          vActiveXMethodInfo.addElement( someActiveXMethodInfo );
     }
     
     /**
      * Returns the list of all closed groups, not the current group that getActiveXMethodInfoAt
      * and getSize read.
      */
     public Vector getActiveXMethodInfo()
     {
          return getAllDispatchTypeInfo();
     }
    
     protected ActiveXMethodInfo getActiveXMethodInfoAt(int index)
     {
          // An index outside 0 to size-1 gives null instead of throwing.
          if( index>=0 && index<vActiveXMethodInfo.size() )
          {
               return (ActiveXMethodInfo) vActiveXMethodInfo.elementAt( index );
          }
          return null;
     }
     
     protected int getSize()
     {
          return vActiveXMethodInfo.size();
     }
    
     
     public void setMethInfo(ActiveXMethodInfo methInfo){
    	this.methInfo = methInfo;
     }
     
    /**
     * Calls the native lookup, then returns methInfo, which is the instance built at construction
     * unless setMethInfo replaced it.
     */
    public ActiveXMethodInfo getDefMember(int objectId){
        getDefaultMember(objectId);
        return methInfo;
    } 
}

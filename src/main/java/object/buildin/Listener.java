/*
 * Forwards the four application and session lifecycle events to up to two held listeners. The
 * primary, set by addInterp, is called first. The secondary, set by addSubInterp, is called only
 * when the primary is absent or returns false. Each event method returns true whatever the
 * delegates return.
 */
package object.buildin;

import unnamed.CodeBuilder;

public class Listener implements appEventListener {
    public appEventListener Interp = null;
    public appEventListener SubInterp = null;;
    
    public boolean Application_OnEnd() {
        boolean fExecute = false;
        
        if(Interp != null){
            fExecute = Interp.Application_OnEnd();
        }
        
        // fExecute stays false when Interp is null, so SubInterp then handles the event alone.
        if(SubInterp != null && (!fExecute)){
            SubInterp.Application_OnEnd();
        }
        return true;
    }

    public boolean Application_OnStart() {
        boolean fExecute = false;
        
        if(Interp != null){
            fExecute = Interp.Application_OnStart();
        }
        
        if(SubInterp != null && (!fExecute)){
            SubInterp.Application_OnStart();
        }
        return true;
    }

    public boolean Session_OnEnd() {
        boolean fExecute = false;
        
        if(Interp != null){
            fExecute = Interp.Session_OnEnd();
        }
        
        if(SubInterp != null && (!fExecute)){
            SubInterp.Session_OnEnd();
        }
        return true;
    }

    public boolean Session_OnStart() {
        boolean fExecute = false;
        
        if(Interp != null){
            fExecute = Interp.Session_OnStart();
        }
        
        if(SubInterp != null && (!fExecute)){
            SubInterp.Session_OnStart();
        }
        return true;
    }
    
    public void addInterp(appEventListener listener){
        Interp = listener;
    }
    
    public void addSubInterp(appEventListener listener){
        SubInterp = listener;
    }
    
    /**
     * Prefers Interp over SubInterp and casts it to CodeBuilder, so a listener of another type
     * throws ClassCastException; with neither set it returns null.
     */
    public unnamed.CodeBuilder getInterp(){
        if(Interp != null){
            return (unnamed.CodeBuilder) Interp;
        }else if(SubInterp != null){
            return (unnamed.CodeBuilder) SubInterp;
        }
        
        return null;
    }
}

/*
 * Keeps one process-wide table from object ID to the ActiveX proxy that added an event listener,
 * so an event can be routed to its proxy by ID. The table is static, so every caller and every
 * RJAX connection shares it.
 */
package halcyon.rjax;

import java.util.Hashtable;

/**
 * Registry of ActiveX objects with an event listener, keyed by object ID.
 */

public class AXEventHandler {

    /**
     * Keys are boxed Integers, which compare by value, so a freshly created Integer finds an
     * existing entry.
     */
    static Hashtable members = new Hashtable();

    public AXEventHandler() {
        super();
    }

    /**
     * The first proxy registered for an ID stays; a later add with the same ID is ignored rather
     * than replacing it. Hashtable throws NullPointerException on a null member.
     */
    static public void addMember(int hnd, ActiveX member) {
        if (!members.containsKey(new Integer(hnd))) {
            members.put(new Integer(hnd), member);
        }
    }
    
    static public void removeMember(int hnd) {
        if (members.containsKey(new Integer(hnd))) {
            members.remove(new Integer(hnd));
        }
    }

    static public void removeAllMembers() {
        members.clear();
    }
    
    /**
     * Returns null when no proxy is registered for the ID.
     */
    static public Object findMember(int hnd) {
        return members.get(new Integer(hnd));
    }
    
    public static int countMembers() {
	    return members.size();
    }  
}

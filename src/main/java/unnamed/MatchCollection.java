/*
 * Holds the matches of one Execute as a read-only collection. items holds the match objects,
 * getItem wraps one as an object value (type 32) by zero-based index, and newEnum copies every
 * item into a halcenum for For Each. Count is read from the separate count field, not from
 * items.size(), so whoever fills the collection has to keep the two in step. The one-argument
 * invokeM sends "Item" to getItem and any other name to getProp; all writes and the default
 * property throw 438.
 */
package unnamed;

import halc.com.halccollection;
import halc.com.halcwrap;
import halc.datatype.halctype;
import halc.datatype.pubopt;
import halc.exception.halcexcep;

import java.util.Vector;

import util.enum_.halcenum;

/**
 * The matches of RegExp.Execute: Count, Item(i) (from 0) and For Each.
 */
public class MatchCollection implements halcwrap, halccollection {
    /**
     * Reported by Count; nothing here ties it to the number of entries in items.
     */
    public int count;
    public Vector items = new Vector();

    static halctype wrap(Object o) {
        halctype h = new halctype();
        h.type = 32;
        h.obj = o;
        return h;
    }

    public halctype getItem(halctype key) throws halcexcep {
        // The key goes through pubopt.toInt and must index items: with two matches, Item(2) or
        // Item(-1) throws error 5.
        int i = pubopt.toInt(key);
        if (i < 0 || i >= items.size()) throw new halcexcep(5, null, null);
        return wrap(items.elementAt(i));
    }

    public void setItem(halctype key, halctype value) throws halcexcep {
        throw new halcexcep(438, null, null);
    }

    public halcenum newEnum() throws halcexcep {
        halcenum e = new halcenum();
        // The enumerator is a copy of the items at the time of the call.
        for (int i = 0; i < items.size(); i++) e.add(wrap(items.elementAt(i)));
        return e;
    }

    public String getTypeName() {
        return "IMatchCollection";
    }

    public halctype getProp(String name) throws halcexcep {
        if (!name.equalsIgnoreCase("count")) throw new halcexcep(438, null, null);
        halctype h = new halctype();
        h.type = 5;
        h.d = count;
        return h;
    }

    public void setProp(String name, halctype value) throws halcexcep {
        throw new halcexcep(438, null, null);
    }

    public void setProp(String name, halctype[] values) throws halcexcep {
        throw new halcexcep(438, null, null);
    }

    public halctype getDeftProp() throws halcexcep {
        // With no default property, a bare collection used as a value gives error 438.
        throw new halcexcep(438, null, null);
    }

    public void setDeftProp(halctype value) throws halcexcep {
        throw new halcexcep(438, null, null);
    }

    public boolean hasDefProp() {
        return false;
    }

    public halctype invokeM(String name, halctype arg) throws halcexcep {
        // Item is matched without regard to case; every other name, Count included, goes to
        // getProp.
        if (name.equalsIgnoreCase("item")) return getItem(arg);
        return getProp(name);
    }

    public halctype invokeM(String name, halctype[] args) throws halcexcep {
        throw new halcexcep(438, null, null);
    }

    public String[] getPropNames() {
        return new String[]{"Count"};
    }

    public String[] getMethodNames() {
        return new String[]{"Item"};
    }

    public Object getObject() {
        return this;
    }

    public void addRef(int count) {
    }

    public boolean hasRef() {
        return false;
    }

    public void destroy() {
    }
}

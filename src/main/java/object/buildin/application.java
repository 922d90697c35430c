/*
 * Holds per-application state for the script engine: named values in contents, global.asa objects
 * in staticObjects, and a lock held by one thread at a time. Script calls reach it by name through
 * getProp, invokeM and setProp, which dispatch on the index of the name in propertyNames or
 * invokeNames. Lock, Unlock and setItem share the owner field under this object's monitor, with
 * wait and notifyAll passing the lock between pages.
 */
package object.buildin;

import halc.com.halccollection;
import halc.com.halcwrap;
import halc.datatype.halctype;
import halc.exception.halcexcep;

import script.dT.basicData;

import util.enum_.halcenum;
import util.hcstr.hcstring;

/**
 * The ASP Application object of one application: values shared by all its clients
 * (Application("name"), Contents), the objects of its global.asa (StaticObjects), and Lock /
 * Unlock, which keep other pages from changing the values until the locking page unlocks or ends.
 */
public class application implements halcwrap, halccollection, basicData {
    public collection contents = new collection();
    public collection staticObjects = new collection();
    /**
     * The thread that holds the Application lock, or null when the lock is free; only that thread
     * can clear it.
     */
    public Thread owner;
    public server Server;

    public String[] propertyNames = {"Contents", "StaticObjects"};
    public String[] invokeNames = {"Contents", "Item", "Lock", "StaticObjects", "Unlock"};

    public application() {
    }

    public void setServer(server s) {
        Server = s;
    }

    public synchronized void Lock() {
        // If the wait is interrupted, the caller returns without holding the lock.
        if (awaitUnlock())
            owner = Thread.currentThread();
    }

    /**
     * Waits while another page holds the lock; false when interrupted.
     */
    private synchronized boolean awaitUnlock() {
        // The owning thread passes straight through, so a page may call Lock again while it holds
        // the lock, and a single Unlock then frees it.
        while (owner != null && owner != Thread.currentThread()) {
            try {
                // wait releases this monitor so the owner can call Unlock, whose notifyAll wakes
                // the waiting pages to test the loop again.
                wait();
            } catch (InterruptedException e) {
                return false;
            }
        }
        return true;
    }

    public synchronized void Unlock() {
        // An Unlock from a thread that does not hold the lock does nothing.
        if (owner == Thread.currentThread()) {
            owner = null;
            notifyAll();
        }
    }

    public halctype getItem(halctype key) throws halcexcep {
        return contents.getItem(key);
    }

    /**
     * A page waits while another page holds the lock.
     */
    public void setItem(halctype key, halctype value) throws halcexcep {
        // Holding the monitor from the check through the write makes them one step, so no other
        // page can take the lock between them.
        synchronized (this) {
            awaitUnlock();
            contents.setItem(key, value);
        }
    }

    public halcenum newEnum() throws halcexcep {
        return contents.newEnum();
    }

    public halctype getProp(String name) throws halcexcep {
        int i = hcstring.findstring(propertyNames, name);
        if (i == -1)
            throw new halcexcep(438, "Application object", "halc.resource.ObjRuntmErrRes");
        // Index 0 is Contents and 1 is StaticObjects, in the order of propertyNames.
        return request.object(i == 0 ? contents : staticObjects);
    }

    public halctype invokeM(String name, halctype arg) throws halcexcep {
        halctype ret = new halctype();
        ret.type = 1;
        // The cases follow the order of invokeNames; ret, a halctype of type 1, is returned where
        // a call yields no value.
        switch (hcstring.findstring(invokeNames, name)) {
            case 0:
                // With no argument, Contents returns the collection itself; with one argument it
                // reads the named value, e.g. Contents("x").
                return arg == null ? request.object(contents) : getItem(arg);
            case 1:
                // Item with no argument returns ret instead of throwing.
                return arg == null ? ret : getItem(arg);
            case 2:
                Lock();
                return ret;
            case 3:
                return arg == null ? request.object(staticObjects) : staticObjects.getItem(arg);
            case 4:
                Unlock();
                return ret;
            default:
                throw new halcexcep(438, "Application object", "halc.resource.ObjRuntmErrRes");
        }
    }

    public halctype invokeM(String name, halctype[] args) throws halcexcep {
        // Zero or one argument reuse the single-argument form; any more arguments throw error 450.
        if (args == null || args.length == 0)
            return invokeM(name, (halctype) null);
        if (args.length == 1)
            return invokeM(name, args[0]);
        throw new halcexcep(450, "Application object", "halc.resource.ObjRuntmErrRes");
    }

    /**
     * Application.Contents("name") = value and Application.Item("name") = value.
     */
    public void setProp(String name, halctype[] values) throws halcexcep {
        // values[0] is the key and values[1] the value, e.g. Application.Contents("n") = 5 arrives
        // as two values; the write goes through setItem, so it waits on the lock too.
        if (values.length != 2 || (!name.equalsIgnoreCase("Contents") && !name.equalsIgnoreCase("Item")))
            throw new halcexcep(450, "Application object", "halc.resource.ObjRuntmErrRes");
        setItem(values[0], values[1]);
    }

    public void setProp(String name, halctype value) throws halcexcep {
        throw new halcexcep(438, "Application object", "halc.resource.ObjRuntmErrRes");
    }

    public halctype getDeftProp() throws halcexcep {
        throw new halcexcep(450, "Application object", "halc.resource.ObjRuntmErrRes");
    }

    public void setDeftProp(halctype value) throws halcexcep {
        throw new halcexcep(450, "Application object", "halc.resource.ObjRuntmErrRes");
    }

    public boolean hasDefProp() {
        return false;
    }

    public String[] getPropNames() {
        return propertyNames;
    }

    public String[] getMethodNames() {
        return invokeNames;
    }

    public String getTypeName() {
        return "Application";
    }

    public Object getObject() {
        return this;
    }

    public void addRef(int count) {
    }

    public boolean hasRef() {
        return true;
    }

    public void destroy() {
    }
}

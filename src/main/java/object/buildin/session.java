/*
 * Keeps the named values of one ASP session and answers the script's calls for them through the
 * halcwrap getProp, setProp and invokeM entry points, which dispatch by the name's index in
 * propertyNames or invokeNames. Every read, write, removal and listing goes through value, store,
 * drop and names, which all lower-case the key and pick the HttpSession when one is set, else the
 * local Hashtable. Values are kept as cloned halctype copies, and Contents builds a fresh
 * collection from them on each call, whose removals reach back into the session store. Timeout is
 * held in milliseconds, while the script reads and writes it in whole minutes.
 */
package object.buildin;

import halc.com.halccollection;
import halc.com.halcwrap;
import halc.datatype.halctype;
import halc.datatype.pubopt;
import halc.exception.halcexcep;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.HttpSession;

import script.dT.basicData;

import util.enum_.halcenum;
import util.hcstr.hcstring;

/**
 * The ASP Session object, the base of servlet.http.Session. Its values (Session("name"),
 * Contents) are the values of the HttpSession it is set on, under lower-case names (or its own,
 * without one, as under parseAsp). Timeout is in minutes (kept in milliseconds for the expiry of
 * SessionContext); Abandon ends the session when the page has run; timeOut runs the
 * application's Session_OnEnd.
 */
public class session implements halcwrap, halccollection, basicData {
    /**
     * When this is non-null it holds every value and the values table is not used; setSessionValue
     * should be called before values are stored, since values put in the table earlier are not
     * moved over.
     */
    public HttpSession sessionValue;
    public Hashtable values = new Hashtable();
    public boolean endPage = false;
    public boolean abandoned = false;
    /**
     * Milliseconds; 1200000 is the 20 minutes that the Timeout property reports.
     */
    public long timeout = 1200000;
    public int lcid = 1033, codePage = 0;
    public appEventListener listener;
    public collection staticObjects = new collection();

    public String[] propertyNames = {"CodePage", "Contents", "LCID", "SessionID", "StaticObjects", "Timeout"};
    public String[] invokeNames = {"Abandon", "Contents", "Item", "StaticObjects"};

    public session() {
    }

    public void setSessionValue(HttpSession s) {
        sessionValue = s;
    }

    /**
     * Set when the page has to stop, as Response.Redirect does.
     */
    public void setEndPage(boolean end) {
        endPage = end;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void addEventListener(appEventListener l) {
        listener = l;
    }

    /**
     * The session has ended: the application's Session_OnEnd runs.
     */
    public void timeOut() {
        if (listener != null)
            listener.Session_OnEnd();
    }

    /**
     * Only raises the flag; nothing in this class ends or clears the session.
     */
    public void Abandon() {
        abandoned = true;
    }

    /**
     * Lower-casing makes Session("Name") and Session("NAME") reach the same entry.
     */
    private Object value(String key) {
        key = key.toLowerCase();
        return sessionValue != null ? sessionValue.getValue(key) : values.get(key);
    }

    private void store(String key, Object v) {
        key = key.toLowerCase();
        if (sessionValue != null)
            sessionValue.putValue(key, v);
        else
            values.put(key, v);
    }

    private void drop(String key) {
        key = key.toLowerCase();
        if (sessionValue != null)
            sessionValue.removeValue(key);
        else
            values.remove(key);
    }

    private String[] names() {
        if (sessionValue != null)
            return sessionValue.getValueNames();
        String[] n = new String[values.size()];
        int i = 0;
        for (Enumeration e = values.keys(); e.hasMoreElements(); )
            n[i++] = (String) e.nextElement();
        return n;
    }

    /**
     * The values as a collection, for Session.Contents; its Remove and RemoveAll remove them from
     * the session.
     */
    public collection Contents() throws halcexcep {
        // A new collection is built on every call, so it is a snapshot; these overrides make its
        // removals also drop the key from the session store.
        collection c = new collection() {
            public void remove(Object n) {
                drop((String) n);
                super.remove(n);
            }

            public void remove(int n) {
                drop((String) getItemkey(n));
                super.remove(n);
            }

            public void RemoveAll() {
                // Keys are read from count down to 1 before super.RemoveAll empties the
                // collection, because afterwards no keys remain to drop.
                for (int i = count; i > 0; i--)
                    drop((String) getItemkey(i));
                super.RemoveAll();
            }
        };
        // Names whose value is not a halctype, such as ones other code put in the HttpSession, are
        // left out of Contents.
        String[] n = names();
        for (int i = 0; i < n.length; i++)
            if (value(n[i]) instanceof halctype)
                c.setItem(n[i], value(n[i]));
        return c;
    }

    public halctype getItem(halctype key) throws halcexcep {
        Object v = value(pubopt.toString(key));
        // A clone is returned so that changes the script makes to it do not touch the stored
        // value; a missing name gives an empty halctype.
        return v instanceof halctype ? (halctype) ((halctype) v).clone() : new halctype();
    }

    public void setItem(halctype key, halctype value) throws halcexcep {
        // Cloning keeps later changes to the caller's value out of the session's copy.
        halctype v = (halctype) value.clone();
        v.type = pubopt.getTrueType(v.type);
        // an object kept here keeps a reference, as in the Application's contents
        if (v.type == 32 && v.obj instanceof halcwrap) ((halcwrap) v.obj).addRef(1);
        store(pubopt.toString(key), v);
    }

    public halcenum newEnum() throws halcexcep {
        return Contents().newEnum();
    }

    public halctype getProp(String name) throws halcexcep {
        halctype ret = new halctype();
        ret.type = 5;
        switch (hcstring.findstring(propertyNames, name)) {
            case 0:
                ret.d = codePage;
                return ret;
            case 1:
                return request.object(Contents());
            case 2:
                ret.d = lcid;
                return ret;
            case 3:
                ret.type = 12;
                ret.s = sessionValue != null ? sessionValue.getId() : "";
                return ret;
            case 4:
                return request.object(staticObjects);
            case 5:
                // The division truncates to whole minutes: 90000 ms gives 1.
                ret.d = getTimeout() / 60000;
                return ret;
            default:
                throw new halcexcep(438, "Session object", "halc.resource.ObjRuntmErrRes");
        }
    }

    public void setProp(String name, halctype value) throws halcexcep {
        switch (hcstring.findstring(propertyNames, name)) {
            case 0:
                codePage = pubopt.toInt(value);
                break;
            case 2:
                lcid = pubopt.toInt(value);
                break;
            case 5:
                // Minutes become milliseconds: 30 gives 1800000.
                setTimeout(pubopt.toLong(value) * 60000);
                break;
            // Contents, SessionID and StaticObjects also end here, so setting any of them raises
            // 438.
            default:
                throw new halcexcep(438, "Session object", "halc.resource.ObjRuntmErrRes");
        }
    }

    /**
     * Session.Contents("name") = value and Session.Item("name") = value.
     */
    public void setProp(String name, halctype[] values) throws halcexcep {
        // values[0] is the name and values[1] the value, so exactly two are needed, and only
        // Contents or Item (any case) may be assigned this way.
        if (values.length != 2 || (!name.equalsIgnoreCase("Contents") && !name.equalsIgnoreCase("Item")))
            throw new halcexcep(450, "Session object", "halc.resource.ObjRuntmErrRes");
        setItem(values[0], values[1]);
    }

    public halctype invokeM(String name, halctype arg) throws halcexcep {
        switch (hcstring.findstring(invokeNames, name)) {
            case 0:
                Abandon();
                halctype ret = new halctype();
                ret.type = 1;
                return ret;
            case 1:
                // Without an argument the whole Contents collection is returned, with one the
                // value under that name.
                return arg == null ? request.object(Contents()) : getItem(arg);
            case 2:
                return arg == null ? new halctype() : getItem(arg);
            case 3:
                return arg == null ? request.object(staticObjects) : staticObjects.getItem(arg);
            default:
                throw new halcexcep(438, "Session object", "halc.resource.ObjRuntmErrRes");
        }
    }

    public halctype invokeM(String name, halctype[] args) throws halcexcep {
        // No arguments become a null argument, so Contents and StaticObjects then return their
        // collections and Item returns an empty halctype.
        if (args == null || args.length == 0)
            return invokeM(name, (halctype) null);
        if (args.length == 1)
            return invokeM(name, args[0]);
        // Two or more arguments are refused with 450, even for a name that is not a method.
        throw new halcexcep(450, "Session object", "halc.resource.ObjRuntmErrRes");
    }

    public halctype getDeftProp() throws halcexcep {
        throw new halcexcep(450, "Session object", "halc.resource.ObjRuntmErrRes");
    }

    public void setDeftProp(halctype value) throws halcexcep {
        throw new halcexcep(450, "Session object", "halc.resource.ObjRuntmErrRes");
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
        return "Session";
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

/*
 * Names one of the mailbox folders that a Session sets up at logon and hands out its Messages
 * collection. Session creates the wrapper, then sets its name and the underlying javax.mail
 * folder. Messages reads that folder field directly each time it counts or fetches, so the folder
 * set last is the one used. Properties are read-only: both setters and both method calls raise
 * 438.
 */
package object.installable;

import halc.com.halcwrap;
import halc.datatype.halctype;
import halc.exception.halcexcep;

import util.hcstr.hcstring;

/**
 * CDO Folder: the Inbox or Outbox of a logged-on Session, with the Messages it holds.
 */
public class Folder implements halcwrap
{
    public static String[] propNames = {"Class","Messages","Name","Session"};

    public Session session;
    /**
     * May be null when the store had no matching folder, in which case Messages.getcount reports
     * 0.
     */
    public javax.mail.Folder folder;
    public Messages messages;
    public String name = "";
    public int refCount = 0;

    public Folder(Session session)
    {
        this.session = session;
        // One Messages object is created per Folder and returned on every read, so all callers
        // share it.
        this.messages = new Messages(session,this);
    }

    public void setFolder(javax.mail.Folder folder)
    {
        this.folder = folder;
    }

    public void setname(String name)
    {
        this.name = name;
    }

    public String getname()
    {
        return this.name;
    }

    public Messages getmessages()
    {
        return this.messages;
    }

    public halctype getProp(String propName) throws halcexcep
    {
        halctype ht = new halctype();
        switch(hcstring.findstring(propNames,propName))
        {
            case 0: ht.type = 4; ht.d = Session.CdoFolder; break;
            case 1: ht.type = 32; ht.obj = this.messages; break;
            case 2: ht.type = 12; ht.s = this.name; break;
            case 3: ht.type = 32; ht.obj = this.session; break;
            default: throw new halcexcep(438,"Folder Object","halc.resource.ObjRuntmErrRes");
        }
        return ht;
    }

    public void setProp(String propName,halctype value) throws halcexcep
    {
        throw new halcexcep(438,"Folder Object","halc.resource.ObjRuntmErrRes");
    }

    public void setProp(String propName,halctype[] values) throws halcexcep
    {
        throw new halcexcep(438,"Folder Object","halc.resource.ObjRuntmErrRes");
    }

    /**
     * The default property reads Name, for example "Inbox" for the wrapper Session builds for
     * folder type 1.
     */
    public halctype getDeftProp() throws halcexcep
    {
        return getProp("Name");
    }

    public void setDeftProp(halctype value) throws halcexcep
    {
        throw new halcexcep(65535,"Folder Object","halc.resource.ObjRuntmErrRes");
    }

    public boolean hasDefProp()
    {
        return false;
    }

    public halctype invokeM(String methodName,halctype arg) throws halcexcep
    {
        throw new halcexcep(438,"Folder Object","halc.resource.ObjRuntmErrRes");
    }

    public halctype invokeM(String methodName,halctype[] args) throws halcexcep
    {
        throw new halcexcep(438,"Folder Object","halc.resource.ObjRuntmErrRes");
    }

    public String[] getPropNames()
    {
        return propNames;
    }

    public String[] getMethodNames()
    {
        return new String[0];
    }

    public String getTypeName()
    {
        return "Folder";
    }

    public Object getObject()
    {
        return this;
    }

    public void addRef(int num)
    {
        this.refCount += num;
    }

    public boolean hasRef()
    {
        return this.refCount > 0;
    }

    public void destroy()
    {
    }
}

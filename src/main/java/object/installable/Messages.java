/*
 * Gives scripts the messages of one Folder and a way to start new ones. Count and Item go through
 * open, which opens the parent's javax.mail folder read-write on first use and leaves it open.
 * Session.Logoff later closes that folder with expunge, and only then do messages flagged by
 * Delete disappear. Add builds a fresh Message tied to this collection. invokeM turns script
 * arguments into these calls and wraps any other failure in a halcexcep.
 */
package object.installable;

import halc.com.halcwrap;
import halc.datatype.halctype;
import halc.datatype.pubopt;
import halc.exception.halcexcep;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

import util.hcstr.hcstring;

/**
 * CDO Messages: the messages of a Folder, counted and read from 1, and new messages to send.
 * The mail folder is opened read-write on first use; messages marked deleted are removed when
 * the Session logs off and closes it.
 */
public class Messages implements halcwrap
{
    public static String[] propNames = {"Class","Count","Parent","Session"};
    public static String[] methodNames = {"Add","Item"};

    public Session session;
    public Folder parent;
    public int refCount = 0;

    public Messages(Session session,Folder parent)
    {
        this.session = session;
        this.parent = parent;
    }

    private javax.mail.Folder open() throws MessagingException
    {
        // Reads the parent's folder on each call, so a folder set later through setFolder is
        // picked up.
        javax.mail.Folder f = this.parent.folder;
        // Opening only when closed stops repeated Count or Item calls from reopening a folder that
        // is already open.
        if(!f.isOpen())
            f.open(javax.mail.Folder.READ_WRITE);
        return f;
    }

    public int getcount() throws MessagingException
    {
        // Returns 0 without touching the store when logon found no folder.
        if(this.parent.folder == null)
            return 0;
        return open().getMessageCount();
    }

    public Message Item(int index) throws Exception
    {
        // The index goes straight to javax.mail, which numbers messages from 1, so Item(1) is the
        // first message.
        return new Message(this.session,this,(MimeMessage)open().getMessage(index));
    }

    public Message Add(String subject,String text) throws Exception
    {
        Message m = new Message(this.session,this);
        // A null subject or text leaves the new Message's own default in place.
        if(subject != null)
            m.setsubject(subject);
        if(text != null)
            m.settext(text);
        return m;
    }

    /** called by Message.Delete */
    public void Delete(Message message) throws MessagingException
    {
        // Only marks the message. Removal happens when the folder is closed with expunge at
        // logoff.
        message.SetDeletedFlag(true);
    }

    public halctype getProp(String propName) throws halcexcep
    {
        halctype ht = new halctype();
        try
        {
            switch(hcstring.findstring(propNames,propName))
            {
                case 0: ht.type = 4; ht.d = Session.CdoMessages; break;
                case 1: ht.type = 4; ht.d = getcount(); break;
                case 2: ht.type = 32; ht.obj = this.parent; break;
                case 3: ht.type = 32; ht.obj = this.session; break;
                default: throw new halcexcep(438,"Messages Object","halc.resource.ObjRuntmErrRes");
            }
        }
        catch(MessagingException me)
        {
            // A store error while opening the folder for Count surfaces as 65535 with its text.
            throw new halcexcep(65535,"Messages Object: " + me.getMessage());
        }
        return ht;
    }

    public halctype invokeM(String methodName,halctype arg) throws halcexcep
    {
        return invokeM(methodName,arg == null ? new halctype[0] : new halctype[]{arg});
    }

    /** Add([subject[, text]]) and Item(index) */
    public halctype invokeM(String methodName,halctype[] args) throws halcexcep
    {
        halctype ht = new halctype();
        try
        {
            // Add takes zero to three arguments: subject, text and importance. For example,
            // Add("Hi") makes a message with subject Hi and no text set.
            if(methodName.equalsIgnoreCase("Add") && args.length <= 3)
            {
                ht.obj = Add(args.length > 0 ? pubopt.toString(args[0]) : null,
                        args.length > 1 ? pubopt.toString(args[1]) : null);
                if(args.length > 2)
                    ((Message)ht.obj).setimportance(pubopt.toInt(args[2]));
            }
            else if(methodName.equalsIgnoreCase("Item") && args.length == 1)
                ht.obj = Item(pubopt.toInt(args[0]));
            else
                throw new halcexcep(438,"Messages Object","halc.resource.ObjRuntmErrRes");
        }
        catch(halcexcep he)
        {
            // Rethrown as is, so a 438 from a bad name or argument count is not rewrapped as 65535
            // by the next catch.
            throw he;
        }
        catch(Exception e)
        {
            throw new halcexcep(65535,"Messages Object: " + e.getMessage());
        }
        // Reached only on success, because both methods return an object.
        ht.type = 32;
        return ht;
    }

    public void setProp(String propName,halctype value) throws halcexcep
    {
        throw new halcexcep(438,"Messages Object","halc.resource.ObjRuntmErrRes");
    }

    public void setProp(String propName,halctype[] values) throws halcexcep
    {
        throw new halcexcep(438,"Messages Object","halc.resource.ObjRuntmErrRes");
    }

    public halctype getDeftProp() throws halcexcep
    {
        throw new halcexcep(438,"Messages Object","halc.resource.ObjRuntmErrRes");
    }

    public void setDeftProp(halctype value) throws halcexcep
    {
        throw new halcexcep(65535,"Messages Object","halc.resource.ObjRuntmErrRes");
    }

    public boolean hasDefProp()
    {
        return false;
    }

    public String[] getPropNames()
    {
        return propNames;
    }

    public String[] getMethodNames()
    {
        return methodNames;
    }

    public String getTypeName()
    {
        return "Messages";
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

/*
 * Keeps the recipient list of one Message as a Vector of Recipient objects. The constructor fills
 * it from the To, Cc and Bcc headers of the parent's MIME message and tags each entry with 1, 2 or
 * 3 by header. Scripts then add entries or read them by an index that starts at 1. Nothing reaches
 * the MIME message until AddAllRecipient writes the list back, one header per type, replacing what
 * those headers held.
 */
package object.installable;

import halc.com.halcwrap;
import halc.datatype.halctype;
import halc.datatype.pubopt;
import halc.exception.halcexcep;

import java.util.Vector;

import javax.mail.Address;
import javax.mail.MessagingException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import util.hcstr.hcstring;

/**
 * CDO Recipients: the addresses of a Message, counted and read from 1. A received message brings
 * its own; Send copies them into the MIME message through AddAllRecipient.
 */
public class Recipients implements halcwrap
{
    public static final int CdoTo = 1;
    public static final int CdoCc = 2;
    public static final int CdoBcc = 3;
    /**
     * Position t in this array pairs with recipient type t + 1, so the order must match CdoTo,
     * CdoCc and CdoBcc.
     */
    private static final javax.mail.Message.RecipientType[] mimeTypes = {
        javax.mail.Message.RecipientType.TO, javax.mail.Message.RecipientType.CC,
        javax.mail.Message.RecipientType.BCC };

    public static String[] propNames = {"Class","Count","Parent","Session"};
    public static String[] methodNames = {"Add","Item"};

    public Session session;
    public Message parent;
    /**
     * Keeps insertion order. Duplicates are allowed, and each copy is written when sending.
     */
    public Vector list = new Vector();
    public int refCount = 0;

    public Recipients(Session session,Message parent) throws MessagingException
    {
        this.session = session;
        this.parent = parent;
        for(int t = 0; t < mimeTypes.length; t++)
        {
            Address[] addrs = parent.mimeMessage.getRecipients(mimeTypes[t]);
            // getRecipients gives null for an absent header, and the loop condition treats that as
            // empty.
            for(int i = 0; addrs != null && i < addrs.length; i++)
            {
                // The cast expects every header address to be an InternetAddress.
                InternetAddress ia = (InternetAddress)addrs[i];
                this.list.addElement(new Recipient(ia.getPersonal(),ia.getAddress(),t + 1));
            }
        }
    }

    public Recipient Add(String name,String address,int type)
    {
        Recipient r = new Recipient(name,address,type);
        this.list.addElement(r);
        return r;
    }

    public int getcount()
    {
        return this.list.size();
    }

    /** the Recipient at index (from 1), as Message.recipients reads it */
    public halctype getItem(int index) throws halcexcep
    {
        // Index 1 is the first entry. Index 0, or anything past Count, raises error 9.
        if(index < 1 || index > this.list.size())
            throw new halcexcep(9,"Recipients Object","halc.resource.ObjRuntmErrRes");
        halctype ht = new halctype();
        ht.type = 32;
        ht.obj = this.list.elementAt(index - 1);
        return ht;
    }

    /** sets the To, Cc and Bcc of the MIME message to the recipients held here */
    public void AddAllRecipient() throws Exception
    {
        MimeMessage mm = this.parent.mimeMessage;
        for(int t = 0; t < mimeTypes.length; t++)
        {
            Vector v = new Vector();
            for(int i = 0; i < this.list.size(); i++)
            {
                Recipient r = (Recipient)this.list.elementAt(i);
                // For example, with entries To a, Cc b and To c, the TO pass collects a and c, the
                // CC pass collects b, and the BCC pass collects none.
                if(r.type == t + 1)
                    v.addElement(new InternetAddress(r.address,r.name));
            }
            Address[] addrs = new Address[v.size()];
            v.copyInto(addrs);
            // Passing null instead of an empty array removes that header, so a type with no
            // recipients leaves no empty header.
            mm.setRecipients(mimeTypes[t],v.size() == 0 ? null : addrs);
        }
    }

    public halctype getProp(String propName) throws halcexcep
    {
        halctype ht = new halctype();
        switch(hcstring.findstring(propNames,propName))
        {
            case 0: ht.type = 4; ht.d = Session.CdoRecipients; break;
            case 1: ht.type = 4; ht.d = getcount(); break;
            case 2: ht.type = 32; ht.obj = this.parent; break;
            case 3: ht.type = 32; ht.obj = this.session; break;
            default: throw new halcexcep(438,"Recipients Object","halc.resource.ObjRuntmErrRes");
        }
        return ht;
    }

    public halctype invokeM(String methodName,halctype arg) throws halcexcep
    {
        // A null argument becomes an empty array, so a call with no argument still reaches Add
        // with its defaults.
        return invokeM(methodName,arg == null ? new halctype[0] : new halctype[]{arg});
    }

    /** Add([name[, address[, type]]]) with type To by default, and Item(index) */
    public halctype invokeM(String methodName,halctype[] args) throws halcexcep
    {
        // Item is checked first and needs exactly one argument. Any other method name, or Add with
        // more than three arguments, raises 438.
        if(methodName.equalsIgnoreCase("Item") && args.length == 1)
            return getItem(pubopt.toInt(args[0]));
        if(!methodName.equalsIgnoreCase("Add") || args.length > 3)
            throw new halcexcep(438,"Recipients Object","halc.resource.ObjRuntmErrRes");
        halctype ht = new halctype();
        ht.type = 32;
        // Missing arguments default to an empty name, an empty address and type To, so Add() alone
        // appends a blank To entry.
        ht.obj = Add(args.length > 0 ? pubopt.toString(args[0]) : "",
                args.length > 1 ? pubopt.toString(args[1]) : "",
                args.length > 2 ? pubopt.toInt(args[2]) : CdoTo);
        return ht;
    }

    public void setProp(String propName,halctype value) throws halcexcep
    {
        throw new halcexcep(438,"Recipients Object","halc.resource.ObjRuntmErrRes");
    }

    public void setProp(String propName,halctype[] values) throws halcexcep
    {
        throw new halcexcep(438,"Recipients Object","halc.resource.ObjRuntmErrRes");
    }

    public halctype getDeftProp() throws halcexcep
    {
        throw new halcexcep(438,"Recipients Object","halc.resource.ObjRuntmErrRes");
    }

    public void setDeftProp(halctype value) throws halcexcep
    {
        throw new halcexcep(65535,"Recipients Object","halc.resource.ObjRuntmErrRes");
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
        return "Recipients";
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

/*
 * Exposes the sender of a received message to the script host by property name. The constructor
 * reads the first From address of the parent's MIME message once, so later header changes are not
 * seen. getProp then maps each name to a fixed slot. Every setter and method call raises an error,
 * and the default property reads Name.
 */
package object.installable;

import halc.com.halcwrap;
import halc.datatype.halctype;
import halc.exception.halcexcep;

import javax.mail.Address;
import javax.mail.MessagingException;
import javax.mail.internet.InternetAddress;

import util.hcstr.hcstring;

/**
 * CDO AddressEntry: the sender of a Message, as its From header names it.
 */
public class AddressEntry implements halcwrap
{
    /**
     * getProp switches on the position a name has here, so reordering the array changes which
     * value each name returns.
     */
    public static String[] propNames = {"Address","Class","Name","Session"};

    public Session session;
    public Message parent;
    public String name = "";
    public String address = "";
    /**
     * Raised and lowered by addRef, and hasRef reports true only while it is above zero. destroy
     * does not touch it.
     */
    public int refCount = 0;

    public AddressEntry(Session session,Message parent) throws MessagingException
    {
        this.session = session;
        this.parent = parent;
        Address[] from = parent.mimeMessage.getFrom();
        // Only the first From address is read. With no From header, or one that is not an
        // InternetAddress, name and address keep their empty defaults.
        if(from != null && from.length > 0 && from[0] instanceof InternetAddress)
        {
            InternetAddress ia = (InternetAddress)from[0];
            this.address = ia.getAddress();
            // A sender without a display name shows its bare address as Name, so this branch never
            // leaves Name null.
            this.name = ia.getPersonal() == null ? this.address : ia.getPersonal();
        }
    }

    public halctype getProp(String propName) throws halcexcep
    {
        halctype ht = new halctype();
        switch(hcstring.findstring(propNames,propName))
        {
            case 0: ht.type = 12; ht.s = this.address; break;
            case 1: ht.type = 4; ht.d = Session.CdoAddressEntry; break;
            case 2: ht.type = 12; ht.s = this.name; break;
            case 3: ht.type = 32; ht.obj = this.session; break;
            // Names that findstring does not locate in propNames fall here.
            default: throw new halcexcep(438,"AddressEntry Object","halc.resource.ObjRuntmErrRes");
        }
        return ht;
    }

    public void setProp(String propName,halctype value) throws halcexcep
    {
        throw new halcexcep(438,"AddressEntry Object","halc.resource.ObjRuntmErrRes");
    }

    public void setProp(String propName,halctype[] values) throws halcexcep
    {
        throw new halcexcep(438,"AddressEntry Object","halc.resource.ObjRuntmErrRes");
    }

    public halctype getDeftProp() throws halcexcep
    {
        return getProp("Name");
    }

    public void setDeftProp(halctype value) throws halcexcep
    {
        throw new halcexcep(65535,"AddressEntry Object","halc.resource.ObjRuntmErrRes");
    }

    public boolean hasDefProp()
    {
        return true;
    }

    public halctype invokeM(String methodName,halctype arg) throws halcexcep
    {
        throw new halcexcep(438,"AddressEntry Object","halc.resource.ObjRuntmErrRes");
    }

    public halctype invokeM(String methodName,halctype[] args) throws halcexcep
    {
        throw new halcexcep(438,"AddressEntry Object","halc.resource.ObjRuntmErrRes");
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
        return "AddressEntry";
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

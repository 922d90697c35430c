/*
 * Holds one recipient of a message as plain fields that scripts read and write by name. Recipients
 * creates these objects, either from the addresses of a received message or through Add.
 * AddAllRecipient reads name, address and type back when the message is sent.
 */
package object.installable;

import halc.com.halcwrap;
import halc.datatype.halctype;
import halc.datatype.pubopt;
import halc.exception.halcexcep;

import util.hcstr.hcstring;

/**
 * CDO Recipient: one address of a Message, with its display name and its type (1 To, 2 Cc,
 * 3 Bcc).
 */
public class Recipient implements halcwrap
{
    /**
     * getProp and setProp switch on positions in this array, so its order must stay fixed.
     */
    public static String[] propNames = {"Address","Class","Name","Type"};

    /**
     * Null when a received address had no display name.
     */
    public String name;
    public String address;
    /**
     * Compared against 1, 2 and 3 when the recipients are written into the message. Any other
     * value keeps the recipient out of every header.
     */
    public int type;
    public int refCount = 0;

    public Recipient(String name,String address,int type)
    {
        this.name = name;
        this.address = address;
        this.type = type;
    }

    public halctype getProp(String propName) throws halcexcep
    {
        halctype ht = new halctype();
        switch(hcstring.findstring(propNames,propName))
        {
            case 0: ht.type = 12; ht.s = this.address; break;
            case 1: ht.type = 4; ht.d = Session.CdoRecipient; break;
            case 2: ht.type = 12; ht.s = this.name; break;
            case 3: ht.type = 4; ht.d = this.type; break;
            default: throw new halcexcep(438,"Recipient Object","halc.resource.ObjRuntmErrRes");
        }
        return ht;
    }

    public void setProp(String propName,halctype value) throws halcexcep
    {
        switch(hcstring.findstring(propNames,propName))
        {
            // Class, at index 1, is read-only and falls to the default case with 438.
            case 0: this.address = pubopt.toString(value); break;
            case 2: this.name = pubopt.toString(value); break;
            case 3: this.type = pubopt.toInt(value); break;
            default: throw new halcexcep(438,"Recipient Object","halc.resource.ObjRuntmErrRes");
        }
    }

    public void setProp(String propName,halctype[] values) throws halcexcep
    {
        throw new halcexcep(438,"Recipient Object","halc.resource.ObjRuntmErrRes");
    }

    public halctype getDeftProp() throws halcexcep
    {
        return getProp("Name");
    }

    public void setDeftProp(halctype value) throws halcexcep
    {
        // Assigning to the object itself sets Name.
        setProp("Name",value);
    }

    public boolean hasDefProp()
    {
        return true;
    }

    public halctype invokeM(String methodName,halctype arg) throws halcexcep
    {
        throw new halcexcep(438,"Recipient Object","halc.resource.ObjRuntmErrRes");
    }

    public halctype invokeM(String methodName,halctype[] args) throws halcexcep
    {
        throw new halcexcep(438,"Recipient Object","halc.resource.ObjRuntmErrRes");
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
        return "Recipient";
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

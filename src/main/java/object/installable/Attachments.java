/*
 * Keeps the attachment list of one Message and lets a script add server files to it. The
 * constructor walks a multipart message recursively and records each part that has a file name or
 * an attachment disposition, keeping names and parts in step by index. Add appends a file part and
 * then rebuilds the whole MIME body: a new multipart with the parent's text first and every
 * recorded part after it, received parts included. That multipart replaces whatever content the
 * message had.
 */
package object.installable;

import halc.com.halcwrap;
import halc.datatype.halctype;
import halc.datatype.pubopt;
import halc.exception.halcexcep;

import java.io.File;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.BodyPart;
import javax.mail.MessagingException;
import javax.mail.Part;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMultipart;

import util.hcstr.hcstring;

/**
 * CDO Attachments: the files of a Message. A received message lists the parts that carry a file
 * name; Add attaches a server file, after which the message body is its text followed by every
 * attachment.
 */
public class Attachments implements halcwrap
{
    public static String[] propNames = {"Class","Count","Parent","Session"};
    public static String[] methodNames = {"Add"};

    public Session session;
    public Message parent;
    /**
     * Holds one file name per entry in parts, at the same index. A name may be null for a part
     * that is marked as an attachment but has no file name. Count reads this size.
     */
    public Vector names = new Vector();
    public Vector parts = new Vector();
    public int refCount = 0;

    public Attachments(Session session,Message parent) throws Exception
    {
        this.session = session;
        this.parent = parent;
        // A message that is not multipart keeps empty lists, so Count is 0.
        if(parent.mimeMessage.isMimeType("multipart/*"))
            list((MimeMultipart)parent.mimeMessage.getContent());
    }

    private void list(MimeMultipart multi) throws Exception
    {
        for(int i = 0; i < multi.getCount(); i++)
        {
            BodyPart part = multi.getBodyPart(i);
            // Nested multiparts are searched too, so an attachment inside a child multipart is
            // still found.
            if(part.isMimeType("multipart/*"))
                list((MimeMultipart)part.getContent());
            else if(part.getFileName() != null || Part.ATTACHMENT.equalsIgnoreCase(part.getDisposition()))
            {
                this.names.addElement(part.getFileName());
                this.parts.addElement(part);
            }
        }
    }

    /**
     * Attaches the file at source (type and position are accepted as CDO passes them); an empty
     * name takes the file's own name.
     */
    public void Add(String name,int position,int type,String source) throws MessagingException
    {
        MimeBodyPart part = new MimeBodyPart();
        part.setDataHandler(new DataHandler(new FileDataSource(source)));
        // For example, source /srv/in/report.pdf with an empty name stores the part under
        // report.pdf.
        part.setFileName(name == null || name.equals("") ? new File(source).getName() : name);
        this.parts.addElement(part);
        this.names.addElement(part.getFileName());

        // The body is rebuilt from scratch on every Add, so after two calls the message holds the
        // text part and both files, not nested copies.
        MimeMultipart multi = new MimeMultipart();
        MimeBodyPart text = new MimeBodyPart();
        // A null text becomes an empty first part, so the text part is present even for a message
        // with no body.
        text.setText(this.parent.text == null ? "" : this.parent.text);
        multi.addBodyPart(text);
        for(int i = 0; i < this.parts.size(); i++)
            multi.addBodyPart((BodyPart)this.parts.elementAt(i));
        this.parent.mimeMessage.setContent(multi);
    }

    public int getcount()
    {
        return this.names.size();
    }

    public halctype getProp(String propName) throws halcexcep
    {
        halctype ht = new halctype();
        switch(hcstring.findstring(propNames,propName))
        {
            case 0: ht.type = 4; ht.d = Session.CdoAttachments; break;
            case 1: ht.type = 4; ht.d = getcount(); break;
            case 2: ht.type = 32; ht.obj = this.parent; break;
            case 3: ht.type = 32; ht.obj = this.session; break;
            default: throw new halcexcep(438,"Attachments Object","halc.resource.ObjRuntmErrRes");
        }
        return ht;
    }

    public halctype invokeM(String methodName,halctype arg) throws halcexcep
    {
        // A null argument becomes an empty array, which the length check then rejects with 438.
        return invokeM(methodName,arg == null ? new halctype[0] : new halctype[]{arg});
    }

    /** Add(name, position, type, source) */
    public halctype invokeM(String methodName,halctype[] args) throws halcexcep
    {
        // Only Add with exactly four arguments is accepted. Any other name or argument count
        // raises 438.
        if(!methodName.equalsIgnoreCase("Add") || args.length != 4)
            throw new halcexcep(438,"Attachments Object","halc.resource.ObjRuntmErrRes");
        try
        {
            Add(pubopt.toString(args[0]),pubopt.toInt(args[1]),pubopt.toInt(args[2]),pubopt.toString(args[3]));
        }
        catch(MessagingException me)
        {
            // Mail errors are reported as 65535, with the library's message appended.
            throw new halcexcep(65535,"Attachments Object: " + me.getMessage());
        }
        return new halctype();
    }

    public void setProp(String propName,halctype value) throws halcexcep
    {
        throw new halcexcep(438,"Attachments Object","halc.resource.ObjRuntmErrRes");
    }

    public void setProp(String propName,halctype[] values) throws halcexcep
    {
        throw new halcexcep(438,"Attachments Object","halc.resource.ObjRuntmErrRes");
    }

    public halctype getDeftProp() throws halcexcep
    {
        throw new halcexcep(438,"Attachments Object","halc.resource.ObjRuntmErrRes");
    }

    public void setDeftProp(halctype value) throws halcexcep
    {
        throw new halcexcep(65535,"Attachments Object","halc.resource.ObjRuntmErrRes");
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
        return "Attachments";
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

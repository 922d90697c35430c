/*
 * Wraps a JavaMail MimeMessage as a scriptable message object whose properties and methods are
 * reached by name. One constructor builds an empty outgoing message on its own mail session made
 * from CDOInterface.props. Another wraps a received MimeMessage and reads importance, content
 * headers and body text from it. The multipart constructor sets only defaults. getProp and setProp
 * turn a name into its position in allPropNames and switch on it, and the setters write through to
 * the MIME headers. Send copies the recipients into the MIME message and hands it to Transport,
 * and refCount is kept by addRef and read by hasRef.
 */
package object.installable;

import halc.com.halcwrap;
import halc.datatype.halctype;
import halc.datatype.pubopt;
import halc.exception.halcexcep;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Properties;

import javax.mail.Flags;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Transport;
import javax.mail.URLName;
import javax.mail.internet.ContentType;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

import script.dT.basicData;

import util.hcstr.hcstring;

/**
 * The Message object as defined in CDO.
 *
 * <pre>
 * Message
 *  .Application// String
 *  .Attachments// Attachments
 *  .Class// int
 *  .ContentBase// String
 *  .ContentID// String
 *  .ContentLocation// String
 *  .HTMLText// String
 *  .Importance// int
 *  .MessageFormat// int
 *  .Parent// Messages
 *  .Recipients// Recipients
 *  .Sender// AddressEntry
 *  .Session// Session
 *  .Size// int
 *  .Subject// String
 *  .Text// String
 *  .TimeReceived// String ("")
 *  .TimeSent// String ("")
 *  .Delete()
 *  .Send()
 * </pre>
 */
public class Message implements halcwrap, basicData
{
    /**
     * Importance values. setimportance maps low to X-Priority 5, normal to no header and high to
     * 1, and the reading constructor maps X-Priority digits back to these.
     */
    public static final int CdoLow = 0;
    public static final int CdoNormal = 1;
    public static final int CdoHigh = 2;
    /**
     * Message formats. Every constructor sets CdoMime, and setmessageformat stores any int without
     * touching the MIME message.
     */
    public static final int CdoMime = 0;
    public static final int CdoText = 1;

    /**
     * Names in alphabetical order, including the method names Delete and Send. getProp and setProp
     * switch on a name's position here, so inserting or reordering an entry shifts every case
     * after it. Reading Delete or Send through getProp runs that method.
     */
    public static String[] allPropNames ={"Application","Attachments","Class","ContentBase","ContentID","ContentLocation","Delete","HTMLText","Importance","MessageFormat","Parent","Recipients","Send","Sender","Session","Size","Subject","Text","TimeReceived","TimeSent"};
    /**
     * Returned by getPropNames. It leaves out Delete and Send, so its indices are not the ones the
     * switches use.
     */
    public static String[] propNames = {"Application","Attachments","Class","ContentBase","ContentID","ContentLocation","HTMLText","Importance","MessageFormat","Parent","Recipients","Sender","Session","Size","Subject","Text","TimeReceived","TimeSent"};

    /**
     * Returned by getMethodNames. invokeM also accepts Recipients, which is not listed here.
     */
    public static String[] methodNames = {"Delete","Send"};

    /**
     * Backing message that every header setter, Send and the subject, size and time getters work
     * on. Only the multipart constructor leaves it unset, so those calls need one of the other two
     * constructors.
     */
    public MimeMessage mimeMessage;

    public String application;
    public String subject;
    /**
     * text and htmlText are always assigned the same value together, by the parsers and by both
     * text setters.
     */
    public String text;
    public String htmlText;
    public String contentBase;
    public String contentId;
    public String contentLocation;
    public int importance;
    public Recipients recipients; // addresses, cc, bcc..
    public int messageClass;
    public Session session;
    public int messageFormat;
    public Messages parent;
    public Attachments attachments;
    public AddressEntry sender;
    /**
     * Cache refreshed by getsize; setsize ignores its argument.
     */
    public int size;
    /**
     * Both time strings start null and are filled by their getters on first read.
     */
    public String timereceived;
    public String timesent;

    /**
     * Changed by addRef with a signed delta; hasRef reports whether it is above zero.
     */
    public int refCount = 0;

    /**
     * constructor that takes a multipart; the multipart itself is not read.
     */
    public Message(Session session,MimeMultipart multipart)throws MessagingException,Exception
    {
        // Only defaults are set here: there is no MimeMessage, recipients, sender or parent, and
        // attachments is explicitly null.
        this.application = "Collaboration Data Objects for NTS";
        this.session = session;
        this.attachments = null;
        // Every constructor sets class 3, and setclass ignores its argument, so the value cannot
        // change.
        this.messageClass = 3;
        this.importance = Message.CdoNormal;
        this.messageFormat = Message.CdoMime;
    }

    /**
     * constructor used when adding a mail for sending
     */
    public Message(Session session,Messages messages)throws MessagingException,Exception
    {
        // The JavaMail session is built from the CDO properties before the sender is set. The from
        // address comes from the from.address property of the CDO session's logon and the display
        // name from the session.
        mimeMessage = new MimeMessage(createMailSession());

        InternetAddress ia = new InternetAddress(session.getSession().getProperty("from.address"),session.getname());
        mimeMessage.setFrom(ia);

        this.application = "Collaboration Data Objects for NTS";
        this.session = session;
        this.parent = messages;
        this.messageClass = 3;
        this.importance = Message.CdoNormal;
        this.messageFormat = Message.CdoMime;

        // The collections are created last because each receives this message and the session,
        // which must already be assigned.
        attachments = new Attachments(this.session,this);
        recipients = new Recipients(this.session,this);
        sender = new AddressEntry(this.session,this);
    }

    public Message(Session session,Messages messages,MimeMessage message)throws MessagingException,IOException,Exception
    {
        this.mimeMessage = message;
        this.application = "Collaboration Data Objects for NTS";
        this.session = session;
        this.parent = messages;
        this.messageClass = 3;
        // getHeader returns null when the header is absent. Only the first occurrence is examined,
        // and a value such as "x" falls to CdoNormal.
        String[] tempStrs = this.mimeMessage.getHeader("X-Priority");
        if(tempStrs == null || tempStrs[0].length() == 0 || !Character.isDigit(tempStrs[0].charAt(0)))
        {
            this.importance = Message.CdoNormal;
        }
        else
        {
            // Only the first character is parsed, so "3 (Normal)" gives 3. An empty value or a
            // non-digit first character gives CdoNormal. Digits outside 1 to 5 leave importance at
            // its default 0, which equals CdoLow.
            switch(Integer.parseInt(tempStrs[0].substring(0,1)))
            {
                case 1:
                case 2:
                    this.importance = Message.CdoHigh;
                    break;
                case 3:
                    this.importance = Message.CdoNormal;
                    break;
                case 4:
                case 5:
                    this.importance = Message.CdoLow;
                    break;
            }
        }
        // With a delimiter, getHeader joins repeated headers with ";" and returns null when there
        // are none. getProp reports such a null as type 1.
        this.contentBase = this.mimeMessage.getHeader("Content-Base",";");
        this.contentLocation = this.mimeMessage.getHeader("Content-Location",";");
        this.contentId = this.mimeMessage.getHeader("Content-ID",";");

        this.messageFormat = Message.CdoMime;

        // getContent gives a String for text parts, a MimeMultipart for multiparts and an
        // InputStream for types without a handler. Any other object leaves both texts null.
        Object body = this.mimeMessage.getContent();
        this.text = this.htmlText = null;
        if(body instanceof String)
        {
            this.text = (String)body;
            this.htmlText = this.text;
        }
        if(body instanceof MimeMultipart)
        {
            this.parseMultipart((MimeMultipart)body);
        }
        if(body instanceof InputStream)
        {
            InputStream stream = (InputStream)body;
            try
            {
                // The type is cut at the first ";" so its parameters do not affect the test:
                // "text/html; charset=x" becomes "text/html". The comparison is case-sensitive.
                // Any other type leaves the text null, but the stream is still closed.
                String contenttype = this.mimeMessage.getContentType();
                int index = contenttype.indexOf(";");
                if(index != -1)
                    contenttype = contenttype.substring(0,index);
                if(contenttype.equals("text/html"))
                {
                    ByteArrayOutputStream s = new ByteArrayOutputStream();
                    // The stream is read one byte at a time into memory before decoding, so the
                    // charset is applied to the whole body at once.
                    int ch = 0;
                    while((ch = stream.read()) != -1)
                        s.write(ch);
                    // The bytes are decoded with the declared charset, or UTF-8 when none is given
                    // or it cannot be read.
                    try
                    {
                        String charset = new ContentType(this.mimeMessage.getContentType()).getParameter("charset");
                        // MimeUtility.javaCharset turns a MIME charset name into the name Java's
                        // decoder expects.
                        this.htmlText = s.toString(charset == null ? "UTF-8" : MimeUtility.javaCharset(charset));
                    }
                    catch(Exception e)
                    {
                        this.htmlText = s.toString("UTF-8");
                    }
                    this.text = this.htmlText;
                }
            }
            finally
            {
                // The stream is closed in finally, so it is closed even when decoding fails or the
                // type does not match.
                stream.close();
            }
        }
        // Attachments is created only after the body is parsed.
        this.recipients = new Recipients(this.session,this);
        this.attachments = new Attachments(this.session,this);
        this.sender = new AddressEntry(this.session,this);
    }

    /**
     * Removal is delegated to the parent collection, which only the two constructors taking
     * Messages set.
     */
    public void Delete()throws MessagingException
    {
        this.parent.Delete(this);
    }

    // takes the first plain string part as the text, searching nested multiparts
    private void parseMultipart(MimeMultipart multi)throws MessagingException,IOException
    {
        // The search is depth-first: a nested multipart is searched before its later siblings, and
        // the first String found ends every level. For example, parts [multipart[image, "hi"],
        // "bye"] give the text "hi". A non-null text is what stops the outer loop, so this relies
        // on the constructor clearing text beforehand.
        int countParts = multi.getCount();
        Object partContent = null;
        for(int i = 0; i < countParts; i++)
        {
            partContent = multi.getBodyPart(i).getContent();
            if(partContent instanceof String)
            {
                this.text = (String)partContent;
                this.htmlText = this.text;
                break;
            }
            if(partContent instanceof MimeMultipart)
            {
                this.parseMultipart((MimeMultipart)partContent);
                if(this.text != null)
                    return;
            }
        }
    }

    // returns the javamail handle. caller needs to be aware of it.
    public MimeMessage GetHandle()
    {
        return this.mimeMessage;
    }

    public void Send()throws MessagingException
    {
        // X-Mailer is set before the recipients are copied, so it stays on the message even when
        // nothing is sent.
        mimeMessage.setHeader("X-Mailer","Northwind Mailer");
        try
        {
            // Recipients are copied into the MIME message first, and nothing is sent when no
            // address results. Any exception from copying or sending is printed and passed on to
            // the caller as a MessagingException.
            recipients.AddAllRecipient();
            if(mimeMessage.getAllRecipients() != null)
            {
                // Transport.send saves changes and uses the message's own session, so the host and
                // credentials come from createMailSession.
                Transport.send(mimeMessage);
            }
        }
        catch(MessagingException e)
        {
            e.printStackTrace();
            throw e;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            throw new MessagingException(e.toString(),e);
        }
    }

    /**
     * Sets or clears the DELETED flag on the underlying message. The cast only selects the
     * javax.mail.Message method.
     */
    public void SetDeletedFlag(boolean deleteFlag)throws MessagingException
    {
        ((javax.mail.Message)this.mimeMessage).setFlag(Flags.Flag.DELETED,deleteFlag);
    }

    public void addRef(int num)
    {
        this.refCount += num;
    }

    public void destroy()
    {
    }

    /**
     * Returns the subject as type 12 in s. If reading it fails, the halctype is returned as newly
     * constructed with nothing set. hasDefProp still answers false.
     */
    public halctype getDeftProp()throws halcexcep
    {
        halctype ht = new halctype();
        try
        {
            String s = this.getsubject();
            ht.type = 12;
            ht.s = s;
        }catch(MessagingException me)
        {
        }
        return ht;
    }

    public String[] getMethodNames()
    {
        return this.methodNames;
    }

    public Object getObject()
    {
        return this;
    }

    public halctype getProp(String name)throws halcexcep
    {
        halctype ht = new halctype();
        // An unknown name gives an index that no case matches, so the default branch throws
        // halcexcep 438. That exception is not a MessagingException, so it is not caught below.
        int ind = hcstring.findstring(this.allPropNames,name);
        // return prop value...call appropriate method depending upon ind val
        try
        {
            // Object properties come back as type 32 in obj. Ints come back as type 4 in d, except
            // Size, which uses 5. Strings are type 12 in s. Null content headers and the Delete
            // and Send entries give type 1.
            switch(ind)
            {
                case 0:
                    String s1 = this.getapplication();
                    ht.type = 12;
                    ht.s = s1;
                    break;
                case 1:
                    Attachments a = this.getattachments();
                    ht.type = 32;
                    ht.obj = a;
                    break;
                case 2:
                    int clas = this.getclass();
                    ht.type = 4;
                    ht.d = clas;
                    break;
                case 3:
                    String s2 = this.getcontentbase();
                    if(s2 == null)
                        ht.type = 1;
                    else
                    {
                        ht.type = 12;
                        ht.s = s2;
                    }
                    break;
                case 4:
                    String s3 = this.getcontentid();
                    if(s3 == null)
                        ht.type = 1;
                    else
                    {
                        ht.type = 12;
                        ht.s = s3;
                    }
                    break;
                case 5:
                    String s4 = this.getcontentlocation();
                    if(s4 == null)
                        ht.type = 1;
                    else
                    {
                        ht.type = 12;
                        ht.s = s4;
                    }
                    break;
                case 6:
                    // Reading the name Delete deletes the message through its parent.
                    this.Delete();
                    ht.type = 1;
                    break;
                case 7:
                    String s5 = this.gethtmltext();
                    ht.type = 12;
                    ht.s = s5;
                    break;
                case 8:
                    int imp = this.getimportance();
                    ht.type = 4;
                    ht.d = imp;
                    break;
                case 9:
                    int mf = this.getmessageformat();
                    ht.type = 4;
                    ht.d = mf;
                    break;
                case 10:
                    Messages m = this.getparent();
                    ht.type = 32;
                    ht.obj = m;
                    break;
                case 11:
                    Recipients r = this.getrecipients();
                    ht.type = 32;
                    ht.obj = r;
                    break;
                case 12:
                    // Reading the name Send sends the message.
                    this.Send();
                    ht.type = 1;
                    break;
                case 13:
                    AddressEntry a2 = this.getsender();
                    ht.type = 32;
                    ht.obj = a2;
                    break;
                case 14:
                    Session s6 = this.getsession();
                    ht.type = 32;
                    ht.obj = s6;
                    break;
                case 15:
                    // The value is whatever MimeMessage.getSize reports, which is -1 when the size
                    // is not known.
                    int si = this.getsize();
                    ht.type = 5;
                    ht.d = si;
                    break;
                case 16:
                    String s7 = this.getsubject();
                    ht.type = 12;
                    ht.s = s7;
                    break;
                case 17:
                    String s8 = this.gettext();
                    ht.type = 12;
                    ht.s = s8;
                    break;
                case 18:
                    // TimeReceived falls back to the sent date through gettimesent.
                    String s9 = this.gettimereceived();
                    ht.type = 12;
                    ht.s = s9;
                    break;
                case 19:
                    String s10 = this.gettimesent();
                    ht.type = 12;
                    ht.s = s10;
                    break;
                default:
                    throw new halcexcep(438,"Message Object","halc.resource.ObjRuntmErrRes");
            }
        }catch(MessagingException me)
        {
            // return empty object in case of exception, but a failed Send is an error
            if(ind == 12)
                throw new halcexcep(65535,"Message Object: " + me.getMessage());
        }
        return ht;
    }

    public String[] getPropNames()
    {
        return this.propNames;
    }

    // creates default session based on the CDO properties (smtp, username, password)
    private javax.mail.Session createMailSession()
    {
        String host = null;
        String username = null;
        String password = null;
        try
        {
            // The properties are loaded once into CDOInterface.props and shared. Any exception
            // here leaves host, username and password null, which gives localhost without
            // authentication.
            if(CDOInterface.props == null)
            {
                CDOInterface.loadProps();
            }
            host = CDOInterface.props.getProperty("smtp");
            username = CDOInterface.props.getProperty("username");
            password = CDOInterface.props.getProperty("password");
        }catch(Exception e)
        { }

        // A missing or blank host, such as "  ", becomes localhost.
        if(host == null || host.trim().equals(""))
            host = "localhost";
        // Authentication is turned on only for a non-blank username, whatever the password is.
        boolean needAuthentication = true;
        if(username == null || username.trim().equals(""))
        {
            needAuthentication = false;
        }
        // a copy of the System properties, so the smtp settings stay with this message
        Properties props = (Properties)System.getProperties().clone();
        props.put("mail.smtp.host",host);
        if(needAuthentication)
        {
            props.put("mail.smtp.user",username);
            props.put("mail.smtp.ehlo","true");
            props.put("mail.smtp.auth","true");
        }
        // getInstance with no authenticator returns a new session for this message, not the shared
        // default one.
        javax.mail.Session sess = javax.mail.Session.getInstance(props,null);
        if(needAuthentication)
        {
            // A missing password becomes the empty string, so credentials are still registered for
            // a named user.
            if(password == null)
                password = "";
            // Credentials are stored for smtp at this host with the default port, so the transport
            // can find them when mail.smtp.auth is true.
            sess.setPasswordAuthentication(new URLName("smtp",host,-1,null,username,password),new PasswordAuthentication(username,password));
        }
        return sess;
    }

    
    public String getTypeName()
    {
        return "Message";
    }

    public String getapplication()
    {
        return this.application;
    }

    public Attachments getattachments()
    {
        return this.attachments;
    }

    public int getclass()
    {
        return this.messageClass;
    }

    public String getcontentbase()
    {
        return this.contentBase;
    }

    public String getcontentid()throws MessagingException
    {
        return this.contentId;
    }

    public String getcontentlocation()
    {
        return this.contentLocation;
    }

    public String gethtmltext()
    {
        return this.htmlText;
    }

    public int getimportance()
    {
        return this.importance;
    }

    public int getmessageformat()
    {
        return this.messageFormat;
    }

    public Messages getparent()
    {
        return this.parent;
    }

    public Recipients getrecipients()
    {
        return this.recipients;
    }

    public AddressEntry getsender()
    {
        return this.sender;
    }

    public Session getsession()
    {
        return this.session;
    }

    public int getsize()throws MessagingException
    {
        // The size is read from the MIME message on every call, overwriting the cached field.
        this.size = this.mimeMessage.getSize();
        return this.size;
    }

    public String getsubject()throws MessagingException
    {
        // The subject is read from the MIME message on every call, so a failed setsubject is
        // corrected here.
        this.subject = this.mimeMessage.getSubject();
        return this.subject;
    }

    public String gettext()
    {
        return this.text;
    }

    public String gettimereceived()throws MessagingException
    {
        // When no received date exists, gettimesent tries the sent date, then the received date
        // again, then the cached value or "".
        Date dd = this.mimeMessage.getReceivedDate();
        if(dd != null)
        {
            this.timereceived = dd.toString();
            return this.timereceived;
        }
        else
        {
            return this.gettimesent();
        }
    }

    public String gettimesent()throws MessagingException
    {
        // The sent date wins, then the received date. With neither, an earlier cached value is
        // kept, otherwise "" is returned. Date.toString uses the default format and the JVM's time
        // zone.
        Date d = this.mimeMessage.getSentDate();
        if(d != null)
        {
            this.timesent = d.toString();
        }
        else
        {
            d = this.mimeMessage.getReceivedDate();
            if(d != null)
            {
                this.timesent = d.toString();
            }
        }
        if(this.timesent == null)
            this.timesent = "";
        return this.timesent;
    }

    public boolean hasDefProp()
    {
        return false;
    }

    public boolean hasRef()
    {
        if(this.refCount > 0)
            return true;
        return false;
    }

    public halctype invokeM(String methodName,halctype arg)throws halcexcep
    {
        halctype ht = new halctype();
        try
        {
            // Method names are matched ignoring case. Recipients converts the argument to an int
            // and returns that Recipient as type 32.
            if(methodName.equalsIgnoreCase("Recipients"))
            {
                ht.type = 32;
                ht.obj = this.recipients(pubopt.toInt(arg));
            }
            else if(methodName.equalsIgnoreCase("Delete"))
            {
                this.Delete();
                ht.type = 1;
            }
            else if(methodName.equalsIgnoreCase("Send"))
            {
                this.Send();
                ht.type = 1;
            }
            else
            {
                throw new halcexcep(438,"Message Object","halc.resource.ObjRuntmErrRes");
            }
        }catch(MessagingException me)
        {
            if(methodName.equalsIgnoreCase("Send"))
                throw new halcexcep(65535,"Message Object: " + me.getMessage());
        }
        return ht;
    }

    public halctype invokeM(String methodName,halctype[] args)throws halcexcep
    {
        // The form with several arguments is never supported.
        throw new halcexcep(438,"Message Object","halc.resource.ObjRuntmErrRes");
    }

    // public methods...
    public Recipient recipients(int index)throws halcexcep
    {
        // Unwraps obj from the halctype that Recipients.getItem returns and casts it. What the
        // index means is up to getItem.
        return (Recipient)this.recipients.getItem(index).obj;
    }

    public void setDeftProp(halctype value)throws halcexcep
    {
        // The default property cannot be written.
        throw new halcexcep(65535,"Message Object","halc.resource.ObjRuntmErrRes");
    }

    public void setProp(String propName,halctype value)throws halcexcep
    {
        // Only ContentBase, ContentLocation, HTMLText, Importance, MessageFormat, Recipients,
        // Subject and Text are writable. Every other name, including read-only ones, reaches
        // default and throws.
        int ind = hcstring.findstring(this.allPropNames,propName);
        try
        {
            switch(ind)
            {
                case 3:
                    this.setcontentbase(pubopt.toString(value));
                    break;
                case 5:
                    this.setcontentlocation(pubopt.toString(value));
                    break;
                case 7:
                    this.sethtmltext(pubopt.toString(value));
                    break;
                case 8:
                    this.setimportance(pubopt.toInt(value));
                    break;
                case 9:
                    this.setmessageformat(pubopt.toInt(value));
                    break;
                case 11:
                    // value.obj must wrap a Recipients. The collection is replaced by that object,
                    // and no addresses are copied.
                    this.setrecipients((Recipients)((halcwrap)value.obj).getObject());
                    break;
                case 16:
                    this.setsubject(pubopt.toString(value));
                    break;
                case 17:
                    this.settext(pubopt.toString(value));
                    break;
                default:
                    throw new halcexcep(438,"Message Object","halc.resource.ObjRuntmErrRes");
            }
        }catch(MessagingException me)
        { }
    }

    public void setProp(String propName,halctype[] values)throws halcexcep
    {
        throw new halcexcep(438,"Message Object","halc.resource.ObjRuntmErrRes");
    }

    /**
     * Application, attachments, class, parent, sender, session, size and both times are read-only:
     * their setters accept a value and ignore it.
     */
    public void setapplication(String s)
    { }

    public void setattachments(Attachments atts)
    { }

    public void setclass(int cls)
    { }

    public void setcontentbase(String content)throws MessagingException
    {
        this.contentBase = content;
        this.mimeMessage.setHeader("Content-Base",this.contentBase);
    }

    /**
     * ContentID is also read-only, and setProp has no case for it.
     */
    public void setcontentid(String contentid)throws MessagingException
    { }

    public void setcontentlocation(String url)throws MessagingException
    {
        this.contentLocation = url;
        this.mimeMessage.setHeader("Content-Location",this.contentLocation);
    }

    public void sethtmltext(String htmlcontent)throws MessagingException
    {
        // The body is written first, so a MessagingException leaves both text fields unchanged.
        this.mimeMessage.setText(htmlcontent);
        this.htmlText = htmlcontent;
        this.text = this.htmlText;
    }

    public void setimportance(int val)throws MessagingException
    {
        // The new value is stored before the header is written, so it remains even if the header
        // write throws.
        this.importance = val;
        // CdoNormal removes any X-Priority header set earlier. Values outside 0 to 2
        // are stored without touching the header.
        switch(this.importance)
        {
            case Message.CdoLow:
                // setheader of mimemessage for low,normal,high values
                this.mimeMessage.setHeader("X-Priority","5");
                break;
            case Message.CdoNormal:
                this.mimeMessage.removeHeader("X-Priority");
                break;
            case Message.CdoHigh:
                this.mimeMessage.setHeader("X-Priority","1");
                break;
        }
    }

    public void setmessageformat(int val)
    {
        // Only the field changes; the MIME message is not affected.
        this.messageFormat = val;
    }

    public void setparent(Messages mesg)
    { }

    public void setrecipients(Recipients recipients)
    {
        // Replaces the collection reference, and Send copies whatever collection is set here.
        this.recipients = recipients;
    }

    public void setsender(AddressEntry ae)
    { }

    public void setsession(Session session)
    { }

    public void setsize(int size)
    { }

    public void setsubject(String subj)throws MessagingException
    {
        // The field is assigned before the header write. If setSubject throws, the new value stays
        // cached until getsubject reads the message again.
        this.subject = subj;
        this.mimeMessage.setSubject(this.subject);
    }

    public void settext(String content)throws MessagingException
    {
        // The body is written first, so a MessagingException leaves both text fields unchanged.
        this.mimeMessage.setText(content);
        this.text = content;
        this.htmlText = this.text;
    }

    public void settimereceived(String time)
    { }

    public void settimesent(String time)
    { }
}
// end of class Message

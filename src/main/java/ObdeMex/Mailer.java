/*
 * A mail component that script code drives by name: setProp, getProp and the two invokeM methods
 * look a name up in PropertyArray or MethodArray and turn the position found into a call on the
 * typed setters, getters and actions. Addresses, their display names and extra headers are kept as
 * semicolon- or newline-joined strings, and body text builds up across calls until a send.
 * SendMail_timeout probes each host in _RemoteHost until one connects, then builds a JavaMail
 * MimeMessage from the stored state and sends it. On Windows, SendMail runs that work on one
 * thread and a timer on another and waits for either to finish. Failures are reported through
 * _Response, not thrown.
 */
package ObdeMex;

import halc.com.IASPCom;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Address;
import javax.mail.AuthenticationFailedException;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.URLName;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;
import javax.mail.util.ByteArrayDataSource;

import runtime.datatype.HalcType;
import runtime.exception.HalcExcep;
import runtime.halccom.HalcWrap;
import runtime.util.PublicOpt;

import util.HcString;

/**
 * Runnable is implemented only so that the two threads started by SendMail can run this object's
 * run method, which picks its branch from the thread's name.
 */
public class Mailer implements IASPCom, Runnable,HalcWrap {
  public final String getAlias()
  {
    // The fixed alias string, returned as is.
    return alias;
  }
  public String getTypeName() {return "iASPMail";}
  private static final String alias="iASP_Mail 1.000";
//This variable contains an account name on the SMTP server.
  private String _username="";
//This variable contains the password to be associated with the account name.
  private String _password="";
// Set to true once a non-empty user name is given.
  private boolean auth =false;
//The body text of the message.
  private String _BodyText;
//Paths of the files to attach.
  private  Vector _AttachmentNames;
//The char set used for the message.
  private String _CharSet;
// Indicates whether this message is a confirm read message or not.
  private boolean _ConfirmRead;
  /**
   * Sent as the Content-Type header. When there are no attachments, any value other than
   * text/plain makes the body go out as a data source of this type rather than as plain text.
   */
  private String _ContentType;
  /**
   * When non-empty, this is used instead of _CharSet whenever the body text is set on the message
   * or on its first part.
   */
  private String _CustomCharSet;
//Returns / sets the date at which SMTP mail sends your mail. (Optional)
  private String _DateTime;
//The encoding of the message.
  private String _Encoding;
//Indicates the name of the message sender.
  private String _FromName;
//Indicates the e-mail address of the message sender.
  private String _FromAddress;
//Setting this property to True skips the '@' check on added addresses.
  private boolean _IgnoreMalformedAddress;
  private boolean _IgnoreRecipientErrors;
  private boolean _Live;
//Indicates the name of the organization of the message sender.
  private String _Organization;
  private String _PGPPath;
  private String _PGPParams;
//return Priority
  private int _Priority;
//Indicates the name of the server used to send the message through its SMTP service.
  private String _RemoteHost;
//Indicates the return e-mail address.
  private String _ReplyTo;
//The error message of the last failed operation.
  private String _Response;
//Enables the return receipt option in the mail to be sent.
  private boolean _ReturnReceipt;
//Path of the file the SMTP session log is written to. ( Optional )
  private String _SMTPLog;
//Indicates the subject of the message.
  private String _Subject;
//Together with _SMTPLog, enables logging of the SMTP session.
  private boolean _SuppressMsgBody;
//Seconds to wait before sending is aborted.
  private int _TimeOut;
// Indicates if the message is an urgent message.
  private boolean _Urgent;
//Adds the X-MSMail-Priority header when true.
  private boolean _UseMSMailHeaders;
//Version string reported by the component.
  private String _Version;
//Setting this property to True enables word-wrapping in the message.
  private boolean _WordWrap;
//Specifies the desired number of characters that appear on a single line of text before a word wrap occurs.
  private int _WordWrapLen;

  public String getBodyText(){return _BodyText;}
  /**
   * Maps the stored charset name back to the number setCharSet takes: 1 for us-Ascii, 2 for
   * iso-8859-1, 0 for anything else.
   */
  public int getCharSet(){  if(_CharSet=="us-Ascii") return 1;
	  						else if(_CharSet=="iso-8859-1") return 2;
							else return 0;
  } 
  public boolean getConfirmRead(){return _ConfirmRead;}
  public String getContentType(){return _ContentType;}
  public String getCustomCharSet(){return _CustomCharSet;}
  public String getDateTime(){return _DateTime;}
  /**
   * Maps the stored encoding name back to the number setEncoding takes: 1 for UUEncoded, 2 for
   * MIME, 0 for anything else.
   */
  public int getEncoding(){if(_Encoding=="UUEncoded") return 1;
	  						else if(_Encoding=="MIME") return 2;
							else return 0;
							}
  /**
   * Returns the millisecond value that expire was given when the object was built.
   */
  public long getExpires(){return expire;}
  public String getFromName(){return _FromName;}
  public String getFromAddress(){return _FromAddress;}
  public boolean getIgnoreMalformedAddress(){return _IgnoreMalformedAddress;}
  public boolean getIgnoreRecipientErrors(){return _IgnoreRecipientErrors;}
  public boolean getLive(){return _Live;}
  public String getOrganization(){return _Organization;}
  public String getPGPPath(){return _PGPPath;}
  public String getPGPParams(){return _PGPParams;}
  public int getPriority(){return _Priority;}
  public String getRemoteHost(){return _RemoteHost;}
  public String getReplyTo(){return _ReplyTo;}
  public String getResponse(){return _Response;}
  public boolean getReturnReceipt(){return _ReturnReceipt;}
  public String getSMTPLog(){return _SMTPLog;}
  public String getSubject(){return _Subject;}
  public boolean getSuppressMsgBody(){return _SuppressMsgBody;}
  public int getTimeOut(){return _TimeOut;}
  public boolean getUrgent(){return _Urgent;}
  public boolean getUseMSMailHeaders(){return _UseMSMailHeaders;}
  public String getVersion(){return _Version;}
  public boolean getWordWrap(){return _WordWrap;}
  public int getWordWrapLen(){return _WordWrapLen;}

  /**
   * A null or blank name leaves both the name and auth unchanged. Once a name is accepted, auth
   * stays true for every later getSession, which then asks for SMTP authentication.
   */
  public void setUserName(String value)
  {
    if(value!=null &&!value.trim().equals(""))
    {
	auth=true;
	_username=value;
    }
  }
  /**
   * A null password is ignored, so the previous password stays in place.
   */
  public void setPassword(String value)
  {
    if(value!=null)
    _password=value;
  }
  /**
   * Appends instead of replacing, so two calls with "Hello" and " world" leave "Hello world". Use
   * ClearBodyText to start over.
   */
  public void setBodyText(String BodyText){

	_BodyText+=BodyText;
  }
  /**
   * Only the codes 1 and 2 change the charset. Any other number keeps the current value, which is
   * us-Ascii by default.
   */
  public void setCharSet(int CharSet){ 	
	if(CharSet==1) _CharSet="us-Ascii";
	if(CharSet==2) _CharSet="iso-8859-1";
  }
  public void setConfirmRead(boolean ConfirmRead){_ConfirmRead=ConfirmRead;}
  public void setContentType(String ContentType){ _ContentType=ContentType;}
  public void setCustomCharSet(String CustomCharSet) throws MessagingException {_CustomCharSet=CustomCharSet;}
  /**
   * A null, empty or blank value falls back to the current time, formatted by ToStandardFormat for
   * the Date header.
   */
  public void setDateTime(String DateTime) throws Exception{

	if(DateTime!=null && DateTime.trim().length()!=0) {_DateTime=DateTime;}
	else 
	   _DateTime=ToStandardFormat(new Date());

  }
  /**
   * Only the codes 1 and 2 change the encoding. Any other number keeps the current value.
   */
  public void setEncoding(int Encoding){ 
	if(Encoding==1) _Encoding="UUEncoded";
	if(Encoding==2) _Encoding="MIME";}
  public void setExpires(String newVal) {}
  public void setFromName(String FromName){ _FromName=FromName;}
  /**
   * The address is also copied into fromaddresses, which is what the send path reads. It may hold
   * several addresses joined by ';'.
   */
  public void setFromAddress(String FromAddress){_FromAddress=FromAddress;fromaddresses=FromAddress;}
  public void setIgnoreMalformedAddress(boolean IgnoreMalformedAddress){_IgnoreMalformedAddress=IgnoreMalformedAddress;}
  public void setIgnoreRecipientErrors(boolean IgnoreRecipientErrors){_IgnoreRecipientErrors=IgnoreRecipientErrors;}
  public void setLive(boolean Live){_Live=Live;}
  public void setOrganization(String Organization){_Organization=Organization;}
  public void setPGPPath(String PGPPath){_PGPPath=PGPPath;}
  public void setPGPParams(String PGPParams){ _PGPParams=PGPParams;}
  public void setPriority(int Priority){ _Priority=Priority;}
  public void setRemoteHost(String RemoteHost){_RemoteHost=RemoteHost;}
  /**
   * The value is also copied into replytos. At send time it is parsed strictly, so a malformed
   * entry makes the whole send fail.
   */
  public void setReplyTo(String ReplyTo){_ReplyTo=ReplyTo;replytos=ReplyTo;}
  public void setResponse(String Response){_Response=Response;}
  public void setReturnReceipt(boolean ReturnReceipt){ _ReturnReceipt=ReturnReceipt;}
  public void setSMTPLog(String SMTPLog){_SMTPLog=SMTPLog;}
  public void setSubject(String Subject) throws MessagingException {_Subject=Subject;}
  public void setSuppressMsgBody(boolean SuppressMsgBody){_SuppressMsgBody=SuppressMsgBody;}
  public void setTimeOut(int TimeOut){_TimeOut=TimeOut;}
  public void setUrgent(boolean Urgent){_Urgent=Urgent;}
  public void setUseMSMailHeaders(boolean UseMSMailHeaders){_UseMSMailHeaders=UseMSMailHeaders;}
  public void setVersion(String newVal) {}
  public void setWordWrap(boolean WordWrap){_WordWrap=WordWrap;}
  public void setWordWrapLen(int WordWrapLen){_WordWrapLen=WordWrapLen;}

// semicolon-separated address lists
 private String fromaddresses="";
 private String ccs="";
 private String bccs="";
 private String recipients="";
 private String replytos="";
 private String attachments="";
 /**
  * Extra header lines of the form "Name: value", joined by newlines. AddExtraHeader adds to it and
  * SendMail_timeout splits it again.
  */
 private String extraheader="";
 //for expires
private long expire=Date.parse("12/31/2000");

 /**
  * A fresh clone of the system properties is made on each getSession, so the SMTP settings placed
  * here never change the JVM-wide properties.
  */
 private Properties props =null;
 private Session session_in;
 private MimeMessage m_MimeMsg;

  /**
   * The multipart body is rebuilt on every send that has attachments. Its first part is the text,
   * and one part follows for each file.
   */
  private MimeMultipart mmp=new MimeMultipart();// multipart content used when attachments are present

  /**
   * oldout holds System.out while an SMTP log redirect is active, and logout holds the file stream
   * that took its place. RestoreOut puts the original back.
   */
  private PrintStream oldout=null;
  private PrintStream logout=null;
    /**
     * timeout_ and sendmail_ each stop the other when they finish. noWait tells wait_ that one of
     * them has finished. These flags are volatile because they are written on one thread and read
     * on another.
     */
    private Thread timeout_; 
    private Thread sendmail_;
    private volatile boolean sendmail_successful;
    private volatile boolean noWait;
	  private boolean isMsOs;

 /**
  * The body as it is actually sent: _BodyText, word-wrapped by wrapstart if that is enabled. It is
  * rebuilt before each send.
  */
 private String MailText="";
 // semicolon-separated personal names matching the address lists
 private String personal="";
 private String personalcc="";
 private String Personalbcc="";

//initialization of private variables
  public Mailer()
  {
	// Defaults: MIME encoding, us-Ascii charset, text/plain, normal priority 3, a 60-second
	// timeout, MS mail headers on, recipient errors ignored, SMTP logging armed (it needs _SMTPLog
	// too), and wrapping off at 70 columns.
	_AttachmentNames=new Vector();
  	_BodyText="";
	_CharSet="us-Ascii";
	_ConfirmRead=false;
	_ContentType="text/plain";
	_CustomCharSet="";
	_DateTime=ToStandardFormat(new Date());
	_Encoding="MIME";
	_FromName="";
	_FromAddress="";
	_IgnoreMalformedAddress=false;
	_IgnoreRecipientErrors=true;
	_Organization="";
	_Priority=3;
	_RemoteHost="";
	_ReplyTo="";
	_Response=null;
	_ReturnReceipt=false;
	_SMTPLog="";
	_Subject="";
	_SuppressMsgBody=true;
	_TimeOut=60;
	_Urgent=false;
	_UseMSMailHeaders=true;
	_Version=" ASPMail 1.0 ,Example Mailworks Ltd.";
	_WordWrap=false;
	_WordWrapLen=70;
  }



  //get session configured with SMTP host
  private Session getSession() throws Exception
  {

    // Each host is tried in turn with the same cloned properties, with only mail.smtp.host
    // changing between tries.
    props = (Properties)System.getProperties().clone();
    props.put("mail.transport.protocol", "smtp");
    //analyze the remoteHost
    String[] host_=AnalyseString(_RemoteHost);
    String errmsg=new String();
    // The first host that accepts a connection wins, and its session is returned. Each failure
    // adds one "<br>"-terminated line to errmsg. An empty _RemoteHost still yields one attempt,
    // with an empty host name.
    for(int i=0;i<host_.length;i++)
    {
      props.put("mail.smtp.host",host_[i]);
      if(auth){ props.put("mail.smtp.user", _username);
	          props.put("mail.smtp.ehlo","true");
		  props.put("mail.smtp.auth","true");
			}
      // A new session is built for each host, so the properties it sees name that host.
      session_in = Session.getInstance(props,null);

      // Add SMTP auth
      if(auth)
      {
        // The password is registered for this exact smtp host and user, so the transport can find
        // it when it authenticates.
        URLName urln=new URLName("smtp",host_[i],-1,null,_username,_password);
        session_in.setPasswordAuthentication(urln,new PasswordAuthentication(_username,_password));
      }
      //try connect
      try
      {
  	 Transport tport=session_in.getTransport();
  	 // Connecting only probes the host. The connection is closed at once, and Transport.send later
  	 // opens its own connection through the returned session.
  	 tport.connect();
  	 try{ tport.close(); }catch(MessagingException ce){}
         return session_in;
      }
      catch(Exception e)
      {
    	if (e instanceof AuthenticationFailedException)
  	{
  	  errmsg=errmsg+"Bad user name or password for smtp host: "+host_[i]+ "<br>";
        } else if (e instanceof MessagingException) {
          errmsg=errmsg+"Unknown SMTP host: "+host_[i]+ "<br>";
        } else {
          errmsg+=e.getMessage()+ "<br>";
        }
      }
    }
    // Reached only when every host failed. The message lists one reason per host. For example, two
    // unreachable hosts give two "Unknown SMTP host" lines.
    throw new Exception(errmsg);
  }

  //for person_email
  private InternetAddress[]  AnalyseAddress_personal(String s_email,String s_name) throws Exception{
       // Names are matched to addresses by position. If setting a name fails, for instance because
       // there are fewer names than addresses, the exception is swallowed and that entry keeps its
       // address without a name.
       String[] s_array=AnalyseString(s_email);
       String[] s_array_name=AnalyseString(s_name);
       InternetAddress[] in_array=new InternetAddress[s_array.length];
       for(int i=0;i<in_array.length;i++)
       {
	   try{
		       in_array[i]=new InternetAddress();
		       in_array[i].setAddress(s_array[i]);
		       in_array[i].setPersonal(s_array_name[i]);
	   }catch(Exception e){}
       }
       return in_array;
  }

  //builds the from addresses with _FromName as personal name
  private InternetAddress[] AnalyseAddress_fromename() throws Exception{
  	// The single _FromName becomes the display name of every address in fromaddresses.
  	String[] s_array=AnalyseString(fromaddresses);
	InternetAddress[] in_array=new InternetAddress[s_array.length];
	for(int i=0;i<in_array.length;i++)
	{
	  try{

		in_array[i]=new InternetAddress();
		in_array[i].setAddress(s_array[i]);
		in_array[i].setPersonal(_FromName);
	  }catch(Exception e){}
	}
	return in_array;
  }
  //Splits a ';'-separated list into addresses
  private  Address[] AnalyseAddress( String s_email) throws AddressException{
       // Each part is parsed strictly by InternetAddress. A parse error is thrown as
       // AddressException and ends up in _Response through SendMail_timeout's catch.
       String[] s_array=AnalyseString(s_email);
       Address[] in_array=new Address[s_array.length];
       for(int i=0;i<in_array.length;i++)
       {
           in_array[i]=new InternetAddress(s_array[i]);
       }
       return in_array;
  }

  //splits the string on ';'
  private String[] AnalyseString(String s_host)
  {

    // The ';' characters are counted first to size the array, then parts are peeled off one at a
    // time. For "a;b;" the count is 2, so the array has 3 slots, filled with "a", "b" and "". An
    // empty input gives one empty string.
    int i;
    int hosts=0;
    int a=s_host.length();
    for(i=0;i<a;i++)
      if(s_host.charAt(i)== ';' ) hosts++;

    String[] host_=new String[hosts+1];

    i=0;
    int b=-1;
    while(true)
    {

      b=s_host.indexOf(";") ;
      if(b==-1){host_[i]=s_host;break;}
      host_[i]=s_host.substring(0,b);
      s_host=s_host.substring(b+1);
      i++;
    }
    return host_;
  }

  public String ReadFromFile(String Path)
  {
    String result="";
    String newLine=System.getProperty("line.separator");

    try
    {
      // Reads with the platform's default charset and appends the line separator after every line,
      // the last one included. Any error, such as a missing file, makes the method return "".
      BufferedReader file=new BufferedReader(new InputStreamReader(new FileInputStream(Path)));
      StringBuffer buffer=new StringBuffer("");
      String line;
      while(true)
      {
        line=file.readLine();
        if(line==null) break;
        buffer.append(line);
        buffer.append(newLine);
      }
      result=buffer.toString();
      file.close();

    }catch(Exception e){ }
    return result;
  }
  // for delete file
  private void Delete(String file_path)
  {
	try{
	   // Errors while deleting are ignored, so a file that cannot be removed stays in place
	   // without any report.
	   File file=new File(file_path);
	   file.delete();
	}catch(Exception e){}
  }

  /**
   * Replaces System.out for the whole JVM so that the session's debug trace, which JavaMail writes
   * to System.out by default, goes into the log file. The stream that was in place is kept so it
   * can be restored.
   */
  private void ModifyOut(String Path) throws IOException
  {
  	 File file=new File(Path);
	 FileOutputStream FOstream=new FileOutputStream(file);
	 PrintStream Phelp=new PrintStream(FOstream);
	 oldout=System.out;
	 logout=Phelp;
	 System.setOut(Phelp);
  }

  /**
   * Does nothing unless a redirect is active. Otherwise it restores the original stream, closes
   * the log file and clears oldout, so a second call does nothing.
   */
  private void RestoreOut() throws IOException
  {
  	 if(oldout!=null)
  	 {
  	   System.setOut(oldout);
  	   logout.close();
  	   oldout=null;
  	 }
  }

 /**
  * Every ';'-separated part must contain '@'. For example, "a@x;b" fails because of "b".
  */
 private boolean checkAT(String AT)
 {
 
   String[] host_=null;
   host_=AnalyseString(AT);
 
   for(int i=0;i<host_.length;i++)
   {
     if(host_[i].indexOf("@")==-1)
       return false;
   }
   return true;
 }
  // busy-waits until one of the worker threads sets noWait
  private boolean wait_()
  {
    // Returns only once noWait is true. The check happens on each pass of the loop, inside a lock
    // on this object.
    while(true)
    {
	synchronized(this)
	{
      	if(noWait)
      	{
        	return true;
      	}
	}
    }
  }

  /**
   * Builds and sends the whole message in order: session, optional log redirect, headers,
   * addresses, subject, body, and finally Transport.send. Any exception on the way makes it return
   * false with its message in _Response.
   */
  public boolean SendMail_timeout() throws Exception
  {
    boolean Success=true;
    try
    {
      session_in=getSession();
       // Logging needs both _SuppressMsgBody and a log path. The finally block undoes the redirect
       // and clears both, so later sends do not log unless they are set again.
       if(_SuppressMsgBody && _SMTPLog!="")
       {
          session_in.setDebug(true);
          ModifyOut(_SMTPLog);
       }

      m_MimeMsg=new MimeMessage(session_in);
      //EXTERNAL HEADER
      if (extraheader !="")
      {
        // Each line is split at its first colon, and the value keeps any leading space: "X-Tag: 1"
        // gives the name "X-Tag" and the value " 1". A line with no colon makes substring throw,
        // so the send returns false.
        String[] headers_=extraheader.split("\n");
        for(int h=0;h<headers_.length;h++)
        {
        String name_="";
        String value_="";
        int index_=headers_[h].indexOf(":");
        name_=headers_[h].substring(0,index_);
        value_=headers_[h].substring(index_+1);
        m_MimeMsg.addHeader(name_,value_);
        }
      }

      //DATETIME
      if(_DateTime!="") m_MimeMsg.setHeader("Date",_DateTime);

      //CONFIRMREAD
      if(_ConfirmRead) m_MimeMsg.setHeader("X-Confirm-Reading-To",fromaddresses);

      //RETURNRECEIPT
      if(_ReturnReceipt) m_MimeMsg.setHeader("Return-Receipt-To",fromaddresses);

      //URGENT
      if(_Urgent) m_MimeMsg.setHeader("Priority","Urgent");



      //USEMSMAILHEADERS
      if (_UseMSMailHeaders==true)
      {
        // Priorities 1 and 2 map to High, 3 to Normal, and 4 or more to Low.
        String priority_="Normal";
        if(_Priority < 3) priority_="High";
        if(_Priority > 3) priority_="Low";
        m_MimeMsg.setHeader("X-MSMail-Priority",priority_);
      }

      //ORGANIZATION
      if (_Organization!="") m_MimeMsg.setHeader("Organization",_Organization);

      //CONTENTTYPE
      if (_ContentType!="")
          m_MimeMsg.setHeader("Content-Type",_ContentType);
      else
          m_MimeMsg.setHeader("Content-Type","multipart/mixed");

      //PRIORITY
      if (_Priority != 3) m_MimeMsg.setHeader("X-Priority",_Priority+"");

      m_MimeMsg.setHeader("X-Mailer","Example Mailworks Ltd. 19981116");



      //FROM
      if(fromaddresses!="" && _FromName!="")   m_MimeMsg.addFrom(AnalyseAddress_fromename());
      else if(fromaddresses!="") m_MimeMsg.addFrom(AnalyseAddress(fromaddresses));


      // Each recipient list is added only when it is non-empty. Display names come from the
      // matching parallel string.
      if(recipients!="")
      {
       m_MimeMsg.addRecipients(Message.RecipientType.TO,AnalyseAddress_personal(recipients,personal));
      }
      if(ccs!="") 
      {
          m_MimeMsg.addRecipients(Message.RecipientType.CC,AnalyseAddress_personal(ccs,personalcc));
      }
      if(bccs!="")
      {
          m_MimeMsg.addRecipients(Message.RecipientType.BCC,AnalyseAddress_personal(bccs,Personalbcc));
      }
      // The Reply-To addresses carry no display names and are parsed strictly.
      if(replytos.length()!=0) m_MimeMsg.setReplyTo(AnalyseAddress(replytos));

      m_MimeMsg.setSubject(_Subject);

      //Multipart contents
     wrapstart();

      // When there are attachments, the text goes into the first part, with the charset chosen in
      // this order: _CustomCharSet, then _CharSet, then the JavaMail default.
      if(_AttachmentNames.size() !=0)
      {
         MimeBodyPart mb=new MimeBodyPart();
      if(_CustomCharSet!="") 
      	mb.setText(MailText,_CustomCharSet);
      else if(_CharSet!="") mb.setText(MailText,_CharSet);
      else mb.setText(MailText);
      mmp=new MimeMultipart();
      mmp.addBodyPart(mb);
         m_MimeMsg.setContent(mmp);

         int size=_AttachmentNames.size();
         for(int i=0;i<size;i++)
         {
             try{
                MimeBodyPart att=new MimeBodyPart();
                String temp1=(String)_AttachmentNames.elementAt(i);
                // The attachment's file name is the text after the last platform separator. For
                // example, a path ending in "docs" + separator + "a.txt" is named "a.txt".
                int  index1=temp1.lastIndexOf(File.separator);
		String dir=temp1.substring(0,index1+1);
		String file=temp1.substring(index1+1);
                FileDataSource fds=new FileDataSource(temp1);
                att.setDataHandler( new DataHandler( fds ) );
                att.setFileName(file);
                mmp.addBodyPart(att);
             }catch(Exception e){}
          }
      }
      else {
           // Without attachments, a content type other than text/plain sends MailText as raw data
           // of that type. For text/plain, the same charset order as above applies.
           if (!_ContentType.toLowerCase().equals("text/plain"))
               m_MimeMsg.setDataHandler (new DataHandler (
                   new ByteArrayDataSource( MailText.toString(), this._ContentType ) ) );
           else {
                    if(_CustomCharSet!="")
                          m_MimeMsg.setText(MailText,_CustomCharSet);
                    else if(_CharSet!="") m_MimeMsg.setText(MailText,_CharSet);
                    else m_MimeMsg.setText(MailText);
           }
      }

      // Sends through the session returned by getSession, so the message goes to the host whose
      // probe succeeded.
      Transport.send(m_MimeMsg);
    }
    catch(Exception e)
    {
      _Response=e.getMessage();
      return false;
    }
    finally
    {
      // This runs after both success and failure, so System.out is always restored once a logged
      // send is over.
      if(_SuppressMsgBody && _SMTPLog!="")
      {
         session_in.setDebug(false);
         RestoreOut();
         _SuppressMsgBody=false;
         _SMTPLog="";
      }
    }

   return Success;
  }

  //for mimebodypart
  private void setTextBodypart(){}


// breaks lines reaching Length characters, inserting a line separator at the last space
   public String WrapLength(String source,int Length)
 {
     String line="";
     StringBuffer buffer=new StringBuffer();
     String newLine=System.getProperty("line.separator");
     int i;
     int count=0;
     int sourceLen=source.length();
     if(sourceLen <=Length) return source;

     for(i=0;i<sourceLen;i++)
     {
       char First=source.charAt(i);
       buffer.append(First);

       if( First == '\r' || First == '\n') count=0;
       else count++;

       if(count==Length)
       {
         if(First==' ')
         {
		      buffer.append(newLine);
		       count=0;
	       }

	       if(First!=' '){
		 line=buffer.toString();
		 int k=line.lastIndexOf(' ');
		 String value=new String(newLine);
		 String field=line.substring(Math.max(k-2,0));
		 // No separator is inserted when the text has no space yet, or when a separator already
		 // sits within two characters before the last space.
		 if(k==-1 || field.indexOf(value) != -1) {count=0;}
		 else{
			buffer.insert(k,newLine);}
		 count=0;
	       }
       }
     }
     return buffer.toString();
   }

    /**
     * Wrapping is applied only when it is enabled and the width is at least 5. Otherwise the body
     * goes out as it was written.
     */
    private void wrapstart()
    {
      MailText=_BodyText;
      if(_WordWrap) {
        if(_WordWrapLen >=5)
          {
            String line;
            line="";
            MailText=WrapLength(_BodyText,_WordWrapLen);
          }
       }
     }

  //sends the mail; on Windows a second thread enforces the timeout
  public boolean SendMail()
  {


   // On Windows, sending runs on its own thread with a timer thread beside it. On other systems,
   // SendMail_timeout runs directly on the caller's thread with no time limit.
   String OS=System.getProperty("os.name").toLowerCase();

   if(OS.startsWith("windows"))
   {
     // Both threads run this object's run method and tell their roles apart by these names, so the
     // names must match the checks in run.
     timeout_= new Thread(this,"timeout_");
     sendmail_=new Thread(this,"sendmail_");

     timeout_.start();
     sendmail_.start();
     wait_();
   }
   else
   {
     try
     {
        sendmail_successful = SendMail_timeout();
     }catch(Exception e){sendmail_successful=false; _Response=e.getMessage();}
   }
   return sendmail_successful;
  }

  //add recipients method
  public void Addrecipient(String s_email){ AddRecipient("",s_email); }
  /***************Acts as method**************/
  public boolean AddRecipient(String s_personal,String s_email) {
	 // The '@' check is skipped when _IgnoreMalformedAddress is set. The address and its name are
	 // appended together, so recipients and personal keep the same number of ';'-separated
	 // entries.
	 if( !_IgnoreMalformedAddress && !(checkAT(s_email)) )
	 {
	    _Response="Your recipients address is not correct:Don't include '@'. ";
	    return false;
	 }
	 if(recipients=="")
	 {
  		recipients=s_email;
		personal=s_personal;
  	 }
  	 else
	 {
		recipients=recipients+";"+s_email;
		personal=personal+";"+s_personal;
	 }
	return true;
  }

  /**
   * Clears the recipient addresses together with their parallel display names.
   */
  public void ClearRecipients() throws MessagingException{

	recipients="";
	personal="";
  }
  /**
   * Works the same way as AddRecipient but for ccs and personalcc, with the same '@' check and
   * message.
   */
  public boolean AddCC(String s_personal,String s_email){

     if(!_IgnoreMalformedAddress && !(checkAT(s_email)) )
     {
       _Response="Your recipients address is not correct:Don't include '@'. ";
       return false;
     }
     if(ccs=="")
     {
       ccs=s_email;
       personalcc=s_personal;
     }
     else{
          ccs=ccs+";"+s_email;
	  personalcc=personalcc+";"+s_personal;}
     return true;
  }
  public  void ClearCCs() throws MessagingException {
   	ccs="";
	personalcc="";
  }

  /**
   * Works the same way as AddRecipient but for bccs and Personalbcc.
   */
  public boolean AddBCC(String s_personal,String s_email){
   if( !_IgnoreMalformedAddress && !(checkAT(s_email)) )
   {
     _Response="Your recipients address is not correct:Don't include '@'. ";
     return false;
   }
   if(bccs=="") 
   {
      bccs=s_email;
      Personalbcc=s_personal;
   }
   else 
   { 
      bccs=bccs+";"+s_email;
      Personalbcc=Personalbcc+";"+s_personal;
   }
   return true;
  }

  public void ClearBCCs() throws MessagingException {
  	bccs="";
  }

  public void ClearAllRecipients() throws MessagingException {

    ccs="";
    bccs="";
    recipients="";
  }

  /***************Acts as method**************/
  public void AddAttachment(String filename) {
        // An empty name is ignored. Otherwise the path is only stored here and is not opened until
        // a send.
        if (filename.length() == 0) return;
        _AttachmentNames.addElement(filename);
  }
 public void ClearAttachments(){ _AttachmentNames.removeAllElements();}
  public void ClearBodyText(){_BodyText="";}
  public void ClearExtraHeaders(){ extraheader="";}
  /**
   * Headers are joined with "\n", the same separator SendMail_timeout splits on. The method always
   * returns true.
   */
  public boolean AddExtraHeader(String s_header){ if(extraheader=="") extraheader=s_header; else extraheader=extraheader+"\n"+s_header; return true;}






  public void getBodyTextFromFile(String path)
  {
    getBodyTextFromFile(path,false,false);
  }
  public void getBodyTextFromFile(String path,boolean delFile)
  {
     getBodyTextFromFile(path,delFile,false);
  }
  /**
   * Appends the file's text to _BodyText, just as setBodyText does, and deletes the file
   * afterwards when delFile is true. An unreadable file appends nothing.
   */
  public void getBodyTextFromFile(String path,boolean delFile,boolean useEncoding)
  {
    String line=""; 
    line=ReadFromFile(path);
    _BodyText+=line;
    if(delFile) Delete(path);
  }

 
  // For EncodeHeader(s_string)
  public  String EncodeHeader(String s_string)
  {
  	String result="";
	try{ 
		// MimeUtility.encodeText returns ASCII text unchanged and encodes anything else as a MIME
		// encoded-word. If the charset is unsupported, the input is returned as is.
		result=MimeUtility.encodeText(s_string);
	}
	catch(UnsupportedEncodingException e)
	{
		result=s_string;
	}
	return result;
   }

   // for gettemppath()
   public String getTempPath()
   {
   	return "";
   }

/**
 * The timer thread sleeps _TimeOut seconds (60 gives 60000 ms), then stops the sender, records
 * "timeout" and releases wait_. The sender, when done, stores its result, stops the timer and
 * releases wait_.
 */
public void run() {
        if( Thread.currentThread().getName().equals("timeout_"))
        {
	 	try{
            	Thread.sleep(_TimeOut*1000);
            	sendmail_.stop();
            	noWait=true;
            	sendmail_successful=false;
            	_Response="timeout";
	 	}catch(Exception e){}
        }
        if( Thread.currentThread().getName().equals("sendmail_"))
        {

	 	try{
            	sendmail_successful = SendMail_timeout();
            	timeout_.stop();
            	noWait=true;
	  	}catch(Exception e){}
          }
        }

  

  /**
   * The switch cases in setProp and getProp are positions in this array, so inserting or
   * reordering a name shifts every case after it. Names are lower case.
   */
  private static String[] PropertyArray = {
	"bodytext",
	"charset",
	"clearallrecipients",
	"clearattachments",
	"clearbccs",
	"clearbodytext",
	"clearccs",
	"clearextraheaders",
	"clearrecipients",
	"confirmread",
	"contenttype",
	"customcharset",
	"datetime",
	"encoding",
	"expires",
	"fromaddress",
	"fromname",
	"gettemppath",
	"ignoremalformedaddress",
	"ignorerecipienterrors",
	"live",
	"organization",
	"pgpparams",
	"pgppath",
	"priority",
	"remotehost",
	"replyto",
	"response",
	"returnreceipt",
	"sendmail",
	"smtplog",
	"subject",
	"suppressmsgbody",
	"timeout",
	"urgent",
	"usemsmailheaders",
	"version",
	"wordwrap",
	"wordwraplen"
  };

  /**
   * The name is lowercased before lookup. username and password are handled outside the array.
   * Unknown names, and listed names with no case of their own such as the clear* actions, expires,
   * gettemppath, live and sendmail, end in error 438.
   */
  public void setProp(String name, HalcType val) throws HalcExcep {

	int index;
	
	String sname = HcString.tolowcase(name); 

	index = HcString.findstring(PropertyArray, sname);
	if (index == -1) {
		if ( name.equalsIgnoreCase("username") ) {
			setUserName( PublicOpt.toString(val) );
			return;
    		} else if ( name.equalsIgnoreCase("password") ) {
			setPassword( PublicOpt.toString(val) );
			return;
		}
		throw new HalcExcep(438,"VBScript runtime error","runtime.resource.ObjRuntmErrRes");
	}
	
	switch(index) {
	case 0: // bodytext
		setBodyText(PublicOpt.toString(val));
		break;
        case 1: // charset
		setCharSet(PublicOpt.toInt(val));
		break;
	case 9: // confirmread
		if( PublicOpt.toString(val) == "True" ) {
			setConfirmRead( true );
		} else if( PublicOpt.toString(val) == "False") {
			setConfirmRead( false );
		}
		break;
	case 10: // contenttype
		setContentType(PublicOpt.toString(val));
		break;
	case 11: // customcharset
		try {
		setCustomCharSet(PublicOpt.toString(val));
		} catch (Exception e) {
		}
		break;
	// When getTrueType reports 8, the value's l field is taken as milliseconds, shifted back by
	// the default zone's raw offset and formatted. Any other value is used as text. Errors are
	// ignored, and a null value changes nothing.
	case 12: // datetime
		try {
                        if (val!=null){
			  if ( PublicOpt.getTrueType( val ) ==8 )
			    setDateTime(ToStandardFormat(new Date(val.l-(TimeZone.getDefault().getRawOffset()))));
			  else setDateTime(PublicOpt.toString(val));
                          }
			}catch(Exception e){}
		break;
        case 13: // encoding
		setEncoding(PublicOpt.toInt(val));
                break;
	case 15: // fromaddress
		setFromAddress(PublicOpt.toString(val));
		break;
	case 16: // fromname
		setFromName(PublicOpt.toString(val));
		break;
	case 18: // ignoremalformedaddress
		if( PublicOpt.toString(val) == "True" ) {
			setIgnoreMalformedAddress( true );
		} else if( PublicOpt.toString(val) == "False" ) {
			setIgnoreMalformedAddress( false );
		}
		break;
	case 19: // ignorerecipienterrors
		if( PublicOpt.toString(val) == "True" ) {
			setIgnoreRecipientErrors( true );
		} else if( PublicOpt.toString(val) == "False") {
			setIgnoreRecipientErrors( false );
		}
		break;
	case 21: // organization
		setOrganization(PublicOpt.toString(val));
		break;
	case 22: // pgpparams
		break;
	case 23: // pgppath
		break;
	case 24: // priority
		setPriority(PublicOpt.toInt(val));
		break;
	case 25: // remotehost
		setRemoteHost(PublicOpt.toString(val));
		break;
	case 26: // replyto
		setReplyTo(PublicOpt.toString(val));
		break;
	case 27: // response
		setResponse(PublicOpt.toString(val));
		break;
	case 28: // returnreceipt
		if( PublicOpt.toString(val) == "True" ) {
			setReturnReceipt( true );
		}
		else if( PublicOpt.toString(val) == "False" ) {
			setReturnReceipt( false );
		}
		break;
        case 30: // smtplog
		setSMTPLog(PublicOpt.toString(val));
		break;
	case 31: // subject
		try {
		setSubject(PublicOpt.toString(val));
		} catch(Exception e){}
		break;
	case 32: // suppressmsgbody
		if( PublicOpt.toString(val) == "True" ) {
			setSuppressMsgBody( true );
		}
		else if  ( PublicOpt.toString(val) == "False" ) {
			setSuppressMsgBody( false );
		}
		break;
	case 33: // timeout
		setTimeOut(PublicOpt.toInt(val));
		break;
	case 34: // urgent
		if( PublicOpt.toString(val) == "True" ) {
			setUrgent(true);
		}
		else if  ( PublicOpt.toString(val) == "False" ) {
			setUrgent(false);
		}
		break;
	case 35: // usemsmailheaders
		if( PublicOpt.toString(val) == "True" ) {
			setUseMSMailHeaders( true );
		}
		else if  ( PublicOpt.toString(val) == "False" ) {
			setUseMSMailHeaders( false );
		}
		break;
	case 36: // version
		setVersion(PublicOpt.toString(val));
		break;
	case 37: // wordwrap
		if( PublicOpt.toString(val) == "True" ) {
			setWordWrap( true );
		}
		else if  ( PublicOpt.toString(val) == "False" ) {
			setWordWrap( false );
		}
		break;
	case 38: // wordwraplen
		setWordWrapLen(PublicOpt.toInt(val));
		break;
	default:
		
		throw new HalcExcep(438,"VBScript runtime error","runtime.resource.ObjRuntmErrRes");
          
	}
		
		return;
  }
  public void setProp(String name, HalcType[] param) throws HalcExcep
  {
    	throw new HalcExcep(438,"VBScript runtime error","runtime.resource.ObjRuntmErrRes");
  }
  /**
   * The name is looked up as given. Results use type 9 with the text in obj, type 1 with -1 for
   * true and 0 for false, or type 3 with a number in l. The clear* entries perform the action and
   * return null. Any exception becomes error 438.
   */
  public HalcType getProp(String name) throws HalcExcep {

	try {
		HalcType retval = new HalcType();	
		int index = HcString.findstring(PropertyArray, name);
		retval.type = 9;
		if (index != -1) {
			switch(index) {
			case 0: // bodytext
				retval.obj = getBodyText();
				break;
	                case 1: // charset
				retval.type = 3;
				retval.l = getCharSet();
				break;
			case 2: // clearallrecipients
				ClearAllRecipients();
				return null;
			case 3: // clearattachments
				ClearAttachments();
				return null;
			case 4: // clearbccs
				ClearBCCs();
				return null;
			case 5: // clearbodytext
				ClearBodyText();
				return null;
			case 6: // clearccs
				ClearCCs();
				return null;
			case 7: // clearextraheaders
				ClearExtraHeaders();
				return null;
			case 8: // clearrecipients
				ClearRecipients();
				return null;
			case 9: // confirmread
				retval.type = 1;
				if(getConfirmRead()) retval.l = -1; else retval.l = 0;
				break;
			case 10: // contenttype
				retval.obj = getContentType();
				break;
			case 11: // customcharset
				retval.obj = getCustomCharSet();
				break;
			case 12: // datetime
				retval.obj = getDateTime();
				break;
			case 13: // encoding
				retval.type = 3;
				retval.l = getEncoding();
				break;
			case 14: // expires, falls through to fromaddress
				retval.type = 8;
				retval.l = getExpires();
			case 15: // fromaddress
				retval.obj = getFromAddress();
				break;
			case 16: // fromname
				retval.obj = getFromName();
				break;
			case 17: // gettemppath
				HalcType tmp = new HalcType();
				tmp.type = 9;
				tmp.obj = getTempPath();
				return tmp;
			case 18: // ignoremalformedaddress
				retval.type = 1;
				if( getIgnoreMalformedAddress() ) retval.l = -1; else retval.l = 0;
				break;
			case 19: // ignorerecipienterrors
				retval.type = 1;
				if( getIgnoreRecipientErrors() ) retval.l = -1; else retval.l = 0;
				break;
			case 21: // organization
				retval.obj = getOrganization();
				break;
			case 24: // priority
				retval.type = 3;
				retval.l = getPriority();
				break;
			case 25: // remotehost
				retval.obj = getRemoteHost();
				break;
			case 26: // replyto
				retval.obj = getReplyTo();
				break;
			case 27: // response
				retval.obj = getResponse();
				break;
			case 28: // returnreceipt
				retval.type = 1;
				if(getReturnReceipt()) retval.l = -1; else retval.l = 0;
				break;
			// Sending through a property read returns -1 on success and 0 on failure, and any
			// exception counts as failure.
			case 29: // sendmail
				HalcType tmp3 = new HalcType();
				boolean val; 
				try {
				val = SendMail();
				} catch(Exception e){
					tmp3.type = 1;
					tmp3.l = 0;
					return tmp3;
				}
				tmp3.type = 1;
				if(val) tmp3.l = -1; else tmp3.l = 0;
				return tmp3;
        		case 30: // smtplog
				retval.obj = getSMTPLog();
				break;
			case 31: // subject
				retval.obj = getSubject();
				break;
		  	case 32: // suppressmsgbody
				retval.type = 1;
				if(getSuppressMsgBody()) retval.l = -1; else retval.l = 0;
				break;
			case 33: // timeout
				retval.type = 3;
				retval.l = getTimeOut();
				break;
			case 34: // urgent
				retval.type = 1;
				if(getUrgent()) retval.l = -1; else retval.l = 0;
				break;
			case 35: // usemsmailheaders
				retval.type = 1;
				if(getUseMSMailHeaders()) retval.l = -1; else retval.l = 0;
				break;
			case 36: // version
				retval.obj = getVersion();
				break;
			case 37: // wordwrap
				retval.type = 1;
				if(getWordWrap()) retval.l = -1; else retval.l = 0;
				break;
			case 38: // wordwraplen
				retval.type = 3;
				retval.l = getWordWrapLen();
				break;
			default:
				return null;
	          
			}
		
			return retval;
		} else {
			return null;
		}
	} catch ( Exception e) {
		throw new HalcExcep(438,"VBScript runtime error","runtime.resource.ObjRuntmErrRes");
	}
  }

  /**
   * The positions here are the case numbers of the single-argument invokeM. AddRecipient, AddCC
   * and AddBCC need two arguments, so they are handled by the array form instead.
   */
  private static String[] MethodArray = {
	"AddAttachment",
	"AddExtraHeader",
	"ClearAllRecipients",
	"ClearAttachments",
	"ClearBCCs",
	"ClearBodyText",
	"ClearCCs",
	"ClearExtraHeaders",
	"ClearRecipients",
	"EncodeHeader",
	"GetBodyTextFromFile",
	"GetTempPath",
	"SendMail"
  };

  /**
   * Methods that take no argument ignore arg. SendMail returns -1 or 0 as type 1. A name not found
   * in MethodArray raises 438.
   */
  public HalcType invokeM(String name, HalcType arg) throws HalcExcep {
  	int index;
	HalcType retval = new HalcType();

  	index=HcString.findstring(MethodArray, name);

	switch(index) {
	case 0:
		AddAttachment( PublicOpt.toString(arg) );
		retval.type = 0;
		return retval;
	case 1:
		AddExtraHeader( PublicOpt.toString(arg) );
		retval.type = 0;
		return retval;
	case 2:
		try {
		ClearAllRecipients();
		} catch (Exception e) {
		}
		retval.type = 0;
		return retval;
	case 3:
		ClearAttachments();
		retval.type = 0;
		return retval;
	case 4:
		try {
		ClearBCCs();
		} catch (Exception e) {
		}
		retval.type = 0;
		return retval;
	case 5:
		ClearBodyText();
		retval.type = 0;
		return retval;
	case 6:
		try {
		ClearCCs();
		} catch (Exception e) {
		}
		retval.type = 0;
		return retval;
	case 7:
		ClearExtraHeaders();
		retval.type = 0;
		return retval;
	case 8:
		try {
		ClearRecipients();
		} catch (Exception e) {
		}
		retval.type = 0;
		return retval;
	case 9:
		retval.obj = EncodeHeader( PublicOpt.toString(arg) );
		retval.type = 9;
		return retval;
	case 10:
		getBodyTextFromFile( PublicOpt.toString(arg) );
		retval.type = 0;
		return retval;
	case 11:
		retval.type = 9;
		retval.obj = getTempPath();
		return retval;
	case 12:
		int d=-100;
        	if(SendMail()) d=-1; else d=0;
        	retval.type = 1;
        	retval.l = d;
		return retval;
	default:
		throw new HalcExcep(438,"VBScript runtime error","runtime.resource.ObjRuntmErrRes");
	}
  }
  /**
   * addrecipient, addcc and addbcc need exactly two arguments (a name, then an address) and raise
   * 450 otherwise. getbodytextfromfile accepts two or three, and its flags are true only for the
   * text True. With fewer arguments nothing is read.
   */
  public HalcType invokeM(String name, HalcType args[]) throws HalcExcep {

	HalcType retval = new HalcType();
	boolean added;

	if (name.equalsIgnoreCase("addrecipient") ) {
		if( args.length != 2 ) {
				throw new HalcExcep(450,"VBScript runtime error","runtime.resource.ObjRuntmErrRes");
		}
   		 try {
		    added=AddRecipient(PublicOpt.toString(args[0]),PublicOpt.toString(args[1]));
		    }
		    catch (Exception e){
		    	retval.type = 1;
			retval.l = 0;
			return retval;
		    } 
		retval.type = 1;
		retval.l = added?-1:0;
		return retval;
	} else if ( name.equalsIgnoreCase("addcc") ) {
		if( args.length != 2 ) {
			throw new HalcExcep(450,"VBScript runtime error","runtime.resource.ObjRuntmErrRes");
		}
		try
		{
		added=AddCC(PublicOpt.toString(args[0]),PublicOpt.toString(args[1]));
		}
		catch(Exception e)
		{
		      retval.type = 1;
		      retval.l = 0;
		      return retval;
		}
		retval.type = 1;
		retval.l = added?-1:0;
		return retval;
	} else if ( name.equalsIgnoreCase("addbcc") ) {
		if( args.length != 2 ) {
			throw new HalcExcep(450,"VBScript runtime error","runtime.resource.ObjRuntmErrRes");
		}
		try
		{
		added=AddBCC(PublicOpt.toString(args[0]),PublicOpt.toString(args[1]));
		}
		catch(Exception e)
		{
		      retval.type = 1;
		      retval.l = 0;
		      return retval;
		}
		retval.type = 1;
		retval.l = added?-1:0;
		return retval;
	} else if ( name.equalsIgnoreCase("getbodytextfromfile") ) {
		if(args.length > 3) {
			throw new HalcExcep(450,"VBScript runtime error","runtime.resource.ObjRuntmErrRes");
		}
		if(args.length == 2) {
			String first=PublicOpt.toString(args[0]);
			String sec=PublicOpt.toString(args[1]);
			boolean sec_;
			if(sec=="True") sec_=true; else sec_=false;
			getBodyTextFromFile(first, sec_);
		}
		if(args.length == 3) {
			String first=PublicOpt.toString(args[0]);
			String sec=PublicOpt.toString(args[1]);
			String third=PublicOpt.toString(args[2]);;
		
			boolean sec_;              
			boolean third_; 
			if(sec=="True") sec_=true; else sec_=false;
			if(third=="True") third_=true; else third_=false;
			getBodyTextFromFile(first, sec_, third_);   
		}
		return null;
	}
      
	throw new HalcExcep(438,"VBScript runtime error","runtime.resource.ObjRuntmErrRes");
  }
  /**
   * The default property is kept only as text and does not affect sending.
   */
  String def_="";

  public HalcType getDeftProp() throws HalcExcep {
	HalcType retval = new HalcType();
	retval.obj = def_;
	retval.type = 9;
	return retval;
  }
  public void setDeftProp(HalcType val) throws HalcExcep {
	def_ = PublicOpt.toString(val);	
  }
  public boolean hasDefProp() 
  {
	return true;
  }
  public HalcType invokeMeth(String name, HalcType arg) throws HalcExcep{ return null;}
  public HalcType invokeMeth(String name, HalcType[] args) throws HalcExcep{ return null;}

  //info
  private static String[] Props = {
	"bodytext",
	"charset",
	"confirmread",
	"contenttype",
	"customcharset",
	"datetime",
	"encoding",
	"expires",
	"fromaddress",
	"fromname",
	"ignoremalformedaddress",
	"ignorerecipienterrors",
	"live",
	"organization",
	"pgpparams",
	"pgppath",
	"priority",
	"remotehost",
	"replyto",
	"response",
	"returnreceipt",
	"smtplog",
	"subject",
	"suppressmsgbody",
	"timeout",
	"urgent",
	"usemsmailheaders",
	"version",
	"wordwrap",
	"wordwraplen"
  };
  /**
   * Property and method names listed for callers. This list is separate from PropertyArray, which
   * drives dispatch.
   */
  public String[] getPropNames() {return Props;}
  private static String[] Methods = {
	"AddAttachment",
	"AddBCC",
	"AddCC",
	"AddExtraHeader",
	"AddRecipient",
	"ClearAllRecipients",
	"ClearAttachments",
	"ClearBCCs",
	"ClearBodyText",
	"ClearCCs",
	"ClearExtraHeaders",
	"ClearRecipients",
	"EncodeHeader",
	"GetBodyTextFromFile",
	"GetTempPath",
	"SendMail"
  };
  public String[] getMethodNames() { return Methods; }
  public Object getObject() {return null;}
  public void addRef(int count) {}
  public boolean hasRef() {return true;}
  public void destroy() {}

  private static final String[] WEEK = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
  private static final String[] MONS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
  /**
   * Produces a mail Date header of the form "Day, DD Mon YYYY HH:MM:SS" followed by a signed zone
   * offset, from the default time zone's local fields.
   */
  private String ToStandardFormat(Date date){
    String result="";
    int offset;
    result=WEEK[date.getDay()]+", ";
    result=result+((date.getDate()<10)? "0"+date.getDate()+" ":date.getDate()+" ");
    result=result+MONS[date.getMonth()]+" ";
    result=result+(date.getYear()+1900)+" ";
    result=result+((date.getHours()<10)? "0"+date.getHours()+":":date.getHours()+":");
    result=result+((date.getMinutes()<10)? "0"+date.getMinutes()+":":date.getMinutes()+":");
    result=result+(date.getSeconds()<10? "0"+date.getSeconds()+" ":date.getSeconds()+" ");
	// the zone offset is computed for the given date
	{
	   String timezone_="";
	   // The offset is taken for this instant, so daylight saving is included. For example,
	   // 19800000 ms gives 5 hours and 30 minutes.
	   offset=TimeZone.getDefault().getOffset(date.getTime());
          if(offset>0)
	   {
                timezone_+="+";
           }
           else
           {

                   timezone_+="-";
                   offset=-offset;
           }
           // Hours and then minutes are written as two digits each, so the 19800000 ms case gives
           // "+0530".
           timezone_+=((offset/(1000*60*60))<10?"0"+offset/(1000*60*60):offset/(1000*60*60)+"");
           timezone_+=(((offset%(1000*60*60))/(1000*60))<10?"0"+((offset%(1000*60*60))/(1000*60)):((offset%(1000*60*60))/(1000*60))+"");
           result+=timezone_;
	 }
        return result;
      }
}

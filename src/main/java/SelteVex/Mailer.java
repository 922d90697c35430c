/*
 * Builds and sends one email over SMTP from state that script code fills in piece by piece.
 * setProp, getProp and the two invokeM overloads map property and method names through fixed name
 * tables onto the Java setters, getters and actions. Recipients, display names, attachment paths,
 * extra headers and body text accumulate in fields, mostly as semicolon-joined strings that
 * AnalyseString splits again at send time. SendMail_timeout turns that state into a MimeMessage
 * and hands it to Transport.send, using a session from getSession for the first listed host that
 * accepts a connection. On Windows, SendMail races a send thread against a timeout thread through
 * run; elsewhere it sends on the caller's thread, and either way success comes back as the result
 * with error text left in Response.
 */
package SelteVex;

import halc.com.IASPCom;
import halc.com.halcwrap;
import halc.com.security.PermissionManager;
import halc.com.security.SecureAddon;
import halc.datatype.halctype;
import halc.datatype.pubopt;
import halc.exception.halcexcep;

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

import object.installable.JFileSystemObject;
import object.installable.JFolder;

import util.hcstr.hcstring;

/**
 * Runnable is implemented only for the two threads SendMail starts, which both enter run.
 */
public class Mailer  implements Runnable,IASPCom,halcwrap,SecureAddon {
	
    private static final String alias="iASP_Mail 1.000";
    public String getTypeName(){
        return "iASPMail";
    }
    public final String getAlias(){
        return alias;
    }
    //Permission Manager
    public PermissionManager m_mgr=null;
    /**
     * While m_mgr is null, the path checks in ModifyOut, AddAttachment and GetBodyTextFromFile are
     * all skipped. Once it is set, a refused path raises SecurityException, which the latter two
     * turn into halcexcep.
     */
    public void setPermissionManager(PermissionManager mgr)
    {
      m_mgr=mgr;
    }

    //ASPMail Property
    private String _username = "";
    private String _password = "";
    /**
     * Turns true on the first non-blank user name, and no shown code resets it. From then on
     * getSession adds SMTP auth properties and credentials for every host.
     */
    private boolean auth = false;

    // 返回邮件正文内容
    public String getBodyText()
    {
      return _BodyText;
    }

    public int getCharSet()
    {
      // Returns the number setCharSet accepts, 1 for us-Ascii or 2 for iso-8859-1. _CharSet is
      // only ever assigned one of those two constants, so the reference comparison finds it.
      if (_CharSet == charset1)
      {
        return 1;
      }
      else if (_CharSet == charset2)
      {
        return 2;
      }
      else
      {
        return 0;
      }
    }

    // 返回 ConfirmRead 回执属性
    public boolean getConfirmRead()
    {
      return _ConfirmRead;
    }

    //返回 ContentType 属性值
    public String getContentType() {

      return _ContentType;
    }

    // 返回 CustomCharSet 属性
    public String getCustomCharSet() {

      return
          _CustomCharSet;
    }

    public String getDateTime() {

      return
          _DateTime;
    }

    //返回 Encoding 编码
    public int getEncoding() {

      // Same mapping as getCharSet: 1 for UUEncoded, or 2 for MIME, which is the constructor's
      // default.
      if (_Encoding == encode1)
      {
        return 1;
      }
      else if (_Encoding == encode2)
      {
        return 2;
      }
      else
      {
        return 0;
      }

    }

    // 返回邮件的过期时间
    public long getExpires() {
      return expire;
    }

    /**
     * 返回发件人姓名
     * @return String
     */
    public String getFromName() {

      return _FromName;
    }

    //返回 FromAddress 属性
    public String getFromAddress() {

      return _FromAddress;
    }

    public boolean getIgnoreMalformedAddress()
    {
      return _IgnoreMalformedAddress;
    }

    // 返回IgnoreRecipeintErrors 属性
    public boolean getIgnoreRecipientErrors() {

      return _IgnoreRecipientErrors;
    }

    public boolean getLive()
    {
      return _Live;
    }

    // 返回 Organization 信息
    public String getOrganization() {

      return _Organization;
    }

    public String getPGPPath()
    {
      return _PGPPath;
    }

    public String getPGPParams()
    {
      return _PGPParams;
    }

    public int GetPriority() {

      return _Priority;
    }

    //返回 SMTP 服务器地址
    public String getRemoteHost() {

      return _RemoteHost;
    }

    //返回 ReplyTo 地址
    public String getReplyTo() {

      return _ReplyTo;
    }

    //返回服务器对 SendMail 方法的状态和响应
    public String getResponse() {

      return _Response;
    }

    //返回 ReturnReceipt 属性
    public boolean getReturnReceipt() {

      return _ReturnReceipt;
    }

    //返回 SMTP 日志文件路径
    public String getSMTPLog() {

      return _SMTPLog;
    }

    //返回邮件主题文本
    public String getSubject() {

      return _Subject;
    }

    //返回 SuppressMsgBody 属性
    public boolean getSuppressMsgBody() {

      return _SuppressMsgBody;
    }

    //返回邮件发送超时时间（秒）
    public int getTimeOut() {

      return _TimeOut;
    }

    //返回 Urgent 属性
    public boolean getUrgent() {

      return _Urgent;
    }

    //返回 UseMSMailHeaders 属性
    public boolean getUseMSMailHeaders ()
    {
      return _UseMSMailHeaders;
    }

    //返回 ASPMail 的版本
    public String getVersion ()
    {
      return _Version;
    }

    //返回 WordWrap 属性
    public boolean getWordWrap ()
    {
      return _WordWrap;
    }

    //返回每行最大字符长度
    public int getWordWrapLen ()
    {
      return _WordWrapLen;
    }

    //设置 UserName 验证
    public void setUserName(String value) {
      // Null or blank names are ignored, keeping any earlier user name and the auth flag as they
      // were.
      if (value != null && !value.trim().equals(""))
      {
        auth = true;
        _username = value;
      }
    }

    //设置 Password 验证
    public void setPassword(String value) {
      // Null is ignored, but an empty password is stored; the password alone never turns auth on.
      if (value != null)
     {
       _password = value;
     }
    }

    public void setBodyText(String value) {

      // Appends rather than replaces: setting "Hello " and then "world" leaves "Hello world", and
      // only ClearBodyText empties it. setProp with bodytext goes through here too.
      _BodyText+=value;
    }
    public void setCharSet(int value) {
      // Any value other than 1 or 2 leaves the charset unchanged.
      if (value == 1)
      {
        _CharSet = charset1;
      }
      if(value == 2)
      {
        _CharSet = charset2;
      }
    }
    public void setConfirmRead(boolean value) {

      _ConfirmRead = value;
    }
    public void setContentType(String value) {

      _ContentType = value;
    }
    public void setCustomCharSet(String value) throws MessagingException {

      _CustomCharSet=value;
    }

    public void setDateTime(String value) throws Exception {
      // Null or blank resets to the current time in ToStandardFormat's layout. Any other text is
      // stored as given and later written into the Date header without checking.
      if ( value != null && value.trim().length() != 0)
      {
        _DateTime = value;
      }
      else
      {
        // default is now
        _DateTime = ToStandardFormat(new Date());
      }
    }
    public void setEncoding(int value) {

      // Any value other than 1 or 2 leaves the encoding unchanged.
      if (value == 1)
      {
        _Encoding = encode1;
      }
      if(value == 2)
      {
        _Encoding = encode2;
      }
    }
    public void setExpires(String value) {
    }
    public void setFromName(String value) {

      _FromName = value;
    }
    public void setFromAddress(String value) {

      // fromaddresses is the copy SendMail_timeout reads. It may hold several semicolon-separated
      // addresses, and each becomes a From address.
      _FromAddress = value;
      fromaddresses=value;

    }

    public void setIgnoreMalformedAddress(boolean value)
    {
      _IgnoreMalformedAddress=value;
    }

    public void setIgnoreRecipientErrors(boolean value) {

      _IgnoreRecipientErrors = value;
    }

    public void setLive(boolean value)
    {
      _Live=value;
    }

    public void setOrganization(String value)
    {
      _Organization=value;
    }

    public void setPGPPath(String value)
    {
      _PGPPath=value;
    }

    public void setPGPParams(String value)
    {
      _PGPParams=value;
    }

    public void SetPriority(int value) {

      _Priority = value;
    }
    public void setRemoteHost(String value) {

      _RemoteHost = value;
    }

    public void setReplyTo(String value) {

      // replytos is the copy the send reads; several addresses may be separated by semicolons.
      _ReplyTo = value;
      replytos=value;
    }
    public void setResponse(String value) {

      // Lets script overwrite the status text; the next send failure replaces it again.
      _Response=value;
    }
    public void setReturnReceipt(boolean value) {

      _ReturnReceipt = value;
    }
    public void setSMTPLog(String value) {

      _SMTPLog = value;
    }
    public void setSubject(String value) throws MessagingException {

      _Subject=value;
    }
    public void setSuppressMsgBody(boolean value) {

      _SuppressMsgBody = value;
    }
    public void setTimeOut(int value) {

      // Seconds; only the Windows path in SendMail enforces it, through the timeout thread's
      // sleep.
      _TimeOut = value;
    }
    public void setUrgent(boolean value) {

      _Urgent = value;
    }
    public void setUseMSMailHeaders(boolean value) {

      _UseMSMailHeaders = value;
    }
    //不使用(ReadOnly)
    public void setVersion(String value) {
    }
    public void setWordWrap(boolean value) {

      _WordWrap = value;
    }
    public void setWordWrapLen(int value) {

      // wrapstart only wraps when this is at least 5, so smaller values turn wrapping off even
      // with WordWrap set.
      _WordWrapLen = value;
    }

    ////////////////////////////////////////////////////////////////////////////////
    //                              Properties
    private Vector _AttachmentNames;
      /**
       * Raw body as set or appended; the text actually sent is MailText, which wrapstart makes
       * from it.
       */
      private String _BodyText;
      private String _CharSet;
      private boolean _ConfirmRead;
      private String _ContentType;
      private String _CustomCharSet;

      private String _DateTime;

      private String _FromName;
      private String _FromAddress;
      private boolean _IgnoreMalformedAddress;
      private boolean _IgnoreRecipientErrors;
      private boolean _Live;
      private String _Organization;
      private int _Priority;
      private String _RemoteHost;
      private String _ReplyTo;
      private String _Response;
      private boolean _ReturnReceipt;
      private String _SMTPLog;
      private String _Subject;
      private boolean _SuppressMsgBody;
      private int _TimeOut;
      private boolean _Urgent;
      private boolean _UseMSMailHeaders;
      private String _Version;
      private boolean _WordWrap;
      private int _WordWrapLen;

      private String _PGPParams;
      private String _PGPPath;

      /**
       * The address lists here are semicolon-joined strings that AnalyseString splits at send
       * time; an empty string means none.
       */
      private String fromaddresses="";
      /**
       * ccs, bccs and recipients pair by position with personalcc, Personalbcc and personal, which
       * hold the display name for each address.
       */
      private String ccs ="";
      private String bccs = "";
      private String recipients = "";
      private String replytos="";
      private String attachments="";
      /**
       * Extra headers joined with newlines, each line in name:value form, as AddExtraHeader builds
       * it.
       */
      private String extraheader="";
      private long expire=Date.parse("12/31/2000");
      /**
       * oldout holds System.out while output is redirected to the SMTP log, and logout is the log
       * stream that replaces it. RestoreOut puts the first back and closes the second.
       */
      private PrintStream oldout;
      private PrintStream logout;
      /**
       * Both threads are created by each Windows SendMail call; run tells them apart by their
       * names.
       */
      private Thread timeout_;
      private Thread sendmail_;
      /**
       * Both flags are written by the worker threads and read by the caller's thread, hence
       * volatile. noWait set to true releases wait_.
       */
      private volatile boolean sendmail_successful;
      private volatile boolean noWait;
      private boolean isMsOs;
      /**
       * Body text of the current send after optional wrapping, filled by wrapstart.
       */
      private String MailText="";
      private String personal="";
      private String personalcc="";
      private String Personalbcc="";


    private String _Encoding;

    private static final String charset1 = "us-Ascii";
    private static final String charset2 = "iso-8859-1";
    private static final String encode1="UUEncoded";
    private static final String encode2="MIME";
    /**
     * Replaced by a new message at every send.
     */
    private MimeMessage m_MimeMsg;

public Mailer() {
      _AttachmentNames = new Vector();
      _BodyText = "";
      _CharSet = charset1;
      _ConfirmRead = false;
      _ContentType = "text/plain";
      _CustomCharSet = "";
      // The default Date header is the moment of construction, so an object used later still sends
      // that time unless setDateTime is called.
      _DateTime = ToStandardFormat(new Date());
      _Encoding = encode2;
      _FromName = "";
      _FromAddress = "";

      _IgnoreMalformedAddress=false;

      _IgnoreRecipientErrors = true;
      _Organization="";
      _Priority = 3;
      _RemoteHost = "";
      _ReplyTo = "";
      _Response = null;
      _ReturnReceipt = false;
      _SMTPLog = "";
      _Subject = "";
      // SuppressMsgBody starts true, so naming an SMTPLog file alone is enough to log the first
      // send.
      _SuppressMsgBody = true;
      // A 60-second limit on the Windows send path.
      _TimeOut = 60;
      _Urgent = false;
      _UseMSMailHeaders = true;
      _Version = " ASPMail 1.0 ,Halcyon Software INC.";
      _WordWrap = false;
      _WordWrapLen = 70;

  }

    //------------------------ASPMail Function

    private Properties props=null;
    /**
     * Session from the last successful getSession; its debug flag is the one the SMTP log
     * switches.
     */
    private Session session_in;
    /**
     * Rebuilt for each send that has attachments.
     */
    private MimeMultipart mmp=new MimeMultipart();


    // Tries each ";"-separated host in turn and returns the first session that connects
    private Session getSession() throws Exception {
      // Get system properties
       props = (Properties)System.getProperties().clone();
       // Works on a clone, so the host and auth keys put here never change the JVM's system
       // properties.
       props.put("mail.transport.protocol","smtp");

      // Hosts are tried in listed order: "smtp1;smtp2" tries smtp1 first and tries smtp2 only if
      // that fails. An empty RemoteHost splits to one empty name, giving a single attempt.
      String[] shots2=AnalyseString(_RemoteHost);
      // Collects one failure reason per host, each ended by "<br>".
      String success="";
      for(int i=0;i<shots2.length;i++){
      //Specify smtp host server
       props.put("mail.smtp.host", shots2[i]);

       // The same props object is updated for each host, so these keys stay set for later hosts
       // too. They are only added once auth is on.
       if(auth){
         props.put("mail.smtp.user",_username);
          props.put("mail.smtp.ehlo","true");
          props.put("mail.smtp.auth","true");
       }
       // Get session
       session_in = Session.getInstance(props, null);

         // Registers the user name and password on the new session for this host's smtp URL.
         if(auth){
           URLName urln=new URLName("smtp", shots2[i], -1, null, _username, _password);
           session_in.setPasswordAuthentication(urln,new PasswordAuthentication(_username, _password));
         }
         try {
          // The connection is only a probe and is closed at once. Transport.send opens its own
          // connection later through the returned session, whose properties name this host.
          javax.mail.Service probe=session_in.getTransport();
          probe.connect();
          try { probe.close(); } catch (Exception ce) {}
          return session_in;
        }//try
        catch (Exception ee)
        {
          // AuthenticationFailedException is a subclass of MessagingException, so it must be
          // tested first, or a login failure would be reported as an unknown host.
          if (ee instanceof javax.mail.AuthenticationFailedException)
             success+="Bad user name or password for smtp host: "+shots2[i] +"<br>";
          else if (ee instanceof javax.mail.MessagingException)
             success+="Unknown SMTP host: "+shots2[i]  +"<br>";
             else
              success+=ee.getMessage()+"<br>";
        }//catch
    }//for
    // Reached only when every host failed; SendMail_timeout catches this and copies the joined
    // reasons into Response.
    throw new Exception(success);
    }//getsession

    /*
    返回带用户名的地址数组。
    names为以“;”分割的地址集，personals为以“;”分割的用户名集，
    两者按位置一一对应。
    */
     private InternetAddress[] AnalyseAddress_personal(String names,String personals) throws Exception
     {
      // Names and display names are split separately and paired by index: "a@x;b@y" with "Ann;Bob"
      // gives Ann with a@x and Bob with b@y.
      String[] shots=AnalyseString(names);
      String[] shots2=AnalyseString(personals);
      int len=shots.length;
      InternetAddress[] address = new InternetAddress[len];
      // Each address is built in its own try, so one failure does not stop the loop. With
      // personals "Ann" only, the second address keeps b@y but gets no display name, because
      // shots2[1] throws after setAddress has already run.
      for (int i = 0; i < len; i++)
        try {
          address[i] = new InternetAddress();
          address[i].setAddress(shots[i]);
          address[i].setPersonal(shots2[i]);
        }
        catch(Exception e)
        {
        }
        return address;
     }

     //返回 FROMENAME 的地址列表
     private InternetAddress[] AnalyseAddress_fromename() throws Exception
     {
      // Every From address gets the same display name, _FromName, since only one name is kept for
      // all of them.
      String[] shots=AnalyseString(this.fromaddresses);
      int len=shots.length;
      InternetAddress[] address = new InternetAddress[len];
      for (int i = 0; i < len; i++)
        try {
          address[i] = new InternetAddress();
          address[i].setAddress(shots[i]);
          address[i].setPersonal(this._FromName);
        }
        catch(Exception e)
        {
        }
        return address;
     }

    /**
    * 分析含有;的邮件地址串,返回邮件地址对象数组。
    */
     private Address[] AnalyseAddress(String Addresses) throws AddressException{

       // Uses the parsing InternetAddress constructor, so the first malformed piece throws
       // AddressException and ends the send with that message in Response.
       String[] shots=AnalyseString(Addresses);
       Address[] address = new Address[shots.length];
      for (int i = 0, len = shots.length; i < len; i++)
        address[i] = new InternetAddress(shots[i]);
      return address;
     }

     /**
      * 分析含有;的字符串,返回字符串数组。
      */
      private String[] AnalyseString(String contain){
         // Splits on every ';' and keeps empty pieces: "a;b;" gives "a", "b" and "", while ""
         // gives one empty string. A null argument throws NullPointerException.
         String temp = contain;
       int position;
       int i = 0;
       int len=0;
      // Counting separators first sizes the array exactly: n semicolons give n+1 pieces, which the
      // loop below fills one by one.
      for (int s=0,slen=contain.length();s<slen;s++)
      {
        if (contain.charAt(s)==';') len++;
      }
       String[] shots2 = new String[len+1];
       do
       {
         // Each pass cuts off the text before the next ';' and keeps the rest. The last pass finds
         // none, stores the remainder and ends the loop.
         position = temp.indexOf(";");
         if (position == -1)
           shots2[i] = temp;
         else {
           shots2[i] = temp.substring(0, position);
        temp= temp.substring(position + 1);
         }
         i++;
       }
       while (position != -1);
       return shots2;
     }
    /**
     * 读取文件信息,返回字符串数据类型。
     */
       public String ReadFromFile(String Path){
      String TotalString="";
     // Every line, the last one included, is ended with the platform line separator, so a two-line
     // file without a final newline still comes back with two separators.
     String LineSeparator=System.getProperty("line.separator");
     try{
        // Bytes are decoded with the platform's default charset.
        BufferedReader m_txtFile=new BufferedReader(new InputStreamReader(new FileInputStream(Path)));
        String strRead="";
        StringBuffer TotalText=new StringBuffer("");
        do{
          strRead=m_txtFile.readLine();
          if(strRead!=null){
             TotalText.append(strRead);
             TotalText.append(LineSeparator);
          }
          else{
             // The text is only copied out at end of file, so an error partway through returns ""
             // and drops what was read.
             TotalString=TotalText.toString();
             break;
          }
        }while(true);
        m_txtFile.close ();
      }
      catch(Exception e){
      }
      return TotalString;
     }
   /**
    *删除一个文件。
    */
      private void Delete(String TargetPath){
        try{
        // Failure to delete is not reported to the caller.
        File f = new File(TargetPath);
        f.delete();
        }catch(Exception e){}
   }
   /**
    *修改系统输出流。
    */
    private void ModifyOut(String TargetPath) throws IOException{
      // Write permission is checked before the file is opened. A refusal propagates as
      // SecurityException into SendMail_timeout's catch, so the send fails with its message in
      // Response.
      if(m_mgr!=null) m_mgr.checkWrite(TargetPath);
      File f = null;
      f = new File(TargetPath);
      FileOutputStream oFileOutputStream =null;
      oFileOutputStream = new FileOutputStream(f);
      PrintStream oPrintStream=null;
      oPrintStream= new PrintStream(oFileOutputStream);
      // The current System.out is kept so RestoreOut can put it back. From here on, all console
      // output of the whole JVM, including the session's debug trace, goes to the log file.
      oldout = System.out;
      logout = oPrintStream;
          System.setOut(oPrintStream);
    }
   /**
    *恢复系统输出流。
    */
    private void RestoreOut() throws IOException{
       // Does nothing when output is not redirected, so a second call has no effect.
       if(oldout==null) return;
       System.setOut(oldout);
       oldout=null;
       // Closing the log flushes and releases the file.
       logout.close();
       logout=null;
    }

    /**
     * 完成邮件地址格式检查。
     */
    private boolean checkAT(String addresses)
   {
     // Every piece must contain '@': "a@x;b@y" passes and "a@x;bob" fails. "" or a trailing ';'
     // also fails, because it yields an empty piece.
     String[] a=AnalyseString(addresses);
     for (String aa:a) {
       if (aa.indexOf("@") == -1)
         return false;
     }
       return true;
    }

    /**
      * 等待发信线程或超时线程结束。
      */
     private boolean wait_(){
       // Loops until a worker thread sets noWait, then reports true; the caller's thread stays in
       // this loop for the whole send.
       boolean now=false;
       while(!now)
     {
          synchronized (this)
      {
            if (noWait)
                    now=true;
      }
     }
     return now;
   }

    /**
    * 使用多线程控制邮件的发送。
    * 具体控制就是邮件可以在设定的时间内发送完成，并给出是否成功发送的信息。
    * 设定的时间取决于一个变量"超时"的值。SendMail_timeout方法负责具体的发信工作，
    * SendMail方法的功能就是控制发信时间，并将发信的成功与否信息传递给用户。
    */
    public boolean SendMail(){
         // os.name decides between the threaded, time-limited send and a direct call.
         if (System.getProperty("os.name").toLowerCase()
        .startsWith("windows"))
       //NT、WIN平台下
       {
      // Cleared before the threads start, so a true left over from an earlier send cannot release
      // wait_ at once.
      noWait=false;
      // Both threads run this object's run method, which picks its job from the thread name given
      // here.
      timeout_ =new Thread(this,"timeout_");
      sendmail_=new Thread(this,"sendmail_");
      timeout_.start();
      sendmail_.start();
      wait_();
       }
       else{
      try{
          // No time limit on this path; any exception becomes a false result with its message in
          // Response.
          sendmail_successful=SendMail_timeout();
            }catch(Exception ee) {sendmail_successful=false; _Response=ee.getMessage();}
       }
         // On the threaded path, the value is whatever the worker threads last stored.
         return  sendmail_successful;
    }

    /**
    * 发送邮件。
    */
    public boolean SendMail_timeout() throws Exception {
       // Starts true, and only the catch below clears it, so reaching the end of Transport.send
       // without an exception counts as success.
       boolean _sendmail_successful=true;
     try{
      //获得会话
      session_in=getSession();

      //smtplog
      if(_SuppressMsgBody && _SMTPLog != ""){
          // Logging happens only when SuppressMsgBody is on and an SMTPLog path is set. The
          // session's debug trace then goes to System.out, which ModifyOut points at that file.
          session_in.setDebug(true);
        ModifyOut(_SMTPLog);
       }//if

        // A fresh message for every send; the fields supply all its headers and content.
        m_MimeMsg = new MimeMessage(session_in);

       /////////////////////////////////////////////////////////////////
       // 扩展属性，格式为 "名称:值"
       if (extraheader!="")
       {
         // Each line splits at its first colon: "X-Tag: a" gives name "X-Tag" and value " a",
         // leading space included. A line without a colon makes substring throw, which fails the
         // whole send.
         String[] headers=extraheader.split("\n");
         for(int h=0;h<headers.length;h++){
         String key="";
         String value="";
         int posi=headers[h].indexOf(":");
         key=headers[h].substring(0,posi);
         value=headers[h].substring(posi+1);
         m_MimeMsg.addHeader(key,value);
         }
       }
       ////end 扩展属性/////////////////////////////////////////////////

      if(_DateTime!=null){
         // The Date header is set from the stored string as is: ToStandardFormat's layout, unless
         // setDateTime was given other text.
         m_MimeMsg.setHeader("Date", _DateTime);
      }
      //this sends out a notification to the fromaddresses so thats where it goes.
      if(_ConfirmRead)
         m_MimeMsg.setHeader("X-Confirm-Reading-To",fromaddresses);

      //This sends out a notification to the fromaddresses so that's where it goes.
      if(_ReturnReceipt)
         m_MimeMsg.setHeader("Return-Receipt-To",fromaddresses);

      if(_Urgent){
         m_MimeMsg.setHeader("Priority", "Urgent");
      }

      if(_UseMSMailHeaders){
        // Priority 3 counts as Normal, below 3 as High and above 3 as Low: 1 gives High and 5
        // gives Low.
        String priorityString="Normal";
        if(_Priority<3) priorityString="High";
        if(_Priority>3) priorityString="Low";
        m_MimeMsg.setHeader("X-MSMail-Priority",priorityString);
      }

      if(_Organization!="")
        m_MimeMsg.setHeader("Organization", _Organization);
      //////////////////

      if(_ContentType!="")
         m_MimeMsg.setHeader("Content-Type", _ContentType);
      else
         m_MimeMsg.setHeader("Content-Type", "multipart/mixed");

      // X-Priority is only added for a priority other than 3 and carries the number itself, for
      // example "1"; adding the int to the empty string turns it into header text.
      if(_Priority!=3){
      String temp="";
         m_MimeMsg.setHeader("X-Priority",temp+_Priority);
      }
      m_MimeMsg.setHeader("X-Mailer", "Halcyon Software INC. 19981116");

      // With both addresses and a name, every From address carries FromName as its display name.
      // With addresses only, they are parsed strictly. With none, no From is set here.
      if( fromaddresses!="" &&  _FromName!="")
           m_MimeMsg.addFrom(AnalyseAddress_fromename());
       else if(fromaddresses!="")
           m_MimeMsg.addFrom(AnalyseAddress(fromaddresses));



      // Each list is paired with its display names by position through AnalyseAddress_personal;
      // empty lists add nothing.
      if(recipients!=""){
       m_MimeMsg.addRecipients(javax.mail.Message.RecipientType.TO,
                     AnalyseAddress_personal(recipients,personal));
      }
      if(ccs !=""){
       m_MimeMsg.addRecipients(javax.mail.Message.RecipientType.CC,
                     AnalyseAddress_personal(ccs,personalcc));
      }
      if(bccs !=""){
       m_MimeMsg.addRecipients(javax.mail.Message.RecipientType.BCC,
                     AnalyseAddress_personal(bccs,Personalbcc));
      }

     if(replytos.length()!=0)
         m_MimeMsg.setReplyTo(AnalyseAddress(replytos));


      // setSubject without a charset encodes non-ASCII text in the platform default charset.
      m_MimeMsg.setSubject(_Subject);



      // Must run before the body is set, since it fills MailText from the raw body.
      wrapstart();

      // With attachments, the message becomes multipart: the text first, then one part per file.
      // Without attachments, the text is the whole body.
      if(_AttachmentNames.size()!=0){
        //multi_part
        MimeBodyPart  mbp1=new MimeBodyPart();
        /*
          在setContent方法之前，必须将邮件正文内容设置OK
          把 text_plain正文加入到 mmp中
          附件正文也加入到 mmp中
        */
          if (_CustomCharSet!="")
          {
          // Charset choice: CustomCharSet when set, otherwise the CharSet name, which the setters
          // keep as us-Ascii or iso-8859-1.
          mbp1.setText(MailText,_CustomCharSet);
          }else if (_CharSet!="")
          {
          mbp1.setText(MailText,_CharSet);
          }else
          {
          mbp1.setText(MailText);
          }

        // A new multipart per send keeps parts from an earlier send out of this one.
        mmp=new MimeMultipart();
        mmp.addBodyPart(mbp1);
        // The message holds the multipart object itself, so files added to mmp in the loop below
        // still go out with it.
        m_MimeMsg.setContent(mmp);

        int Len=_AttachmentNames.size();
        for(int k=0;k<Len;k++){
          // Each file is added in its own try, so an attachment that fails at this step is left
          // out without failing the send.
          try{
            //将附件加到mimemultipart中
            MimeBodyPart mbp=new MimeBodyPart();
            String path_temp=(String)_AttachmentNames.elementAt(k);
            // The attachment's name is the text after the last platform separator: "dir/a.pdf" on
            // a '/' system gives "a.pdf". A path with no separator gives lastIndexOf -1, so the
            // whole path is kept.
            int position=path_temp.lastIndexOf(File.separator);
            String _name=path_temp.substring(position+1);
            FileDataSource fs=new FileDataSource(path_temp);
            mbp.setDataHandler(new DataHandler(fs));
            mbp.setFileName(_name);
            mmp.addBodyPart(mbp);
          }
          catch(Exception ee){}
        }//for
      }//if
        else{
        // Without attachments, any content type other than text/plain sends the body as raw data
        // of that type, with no charset chosen here. text/plain uses the same charset order as the
        // multipart branch.
        if(!_ContentType.toLowerCase().equals("text/plain")){
           m_MimeMsg.setDataHandler(new DataHandler(
                                      new ByteArrayDataSource(MailText
                                      .toString(), _ContentType)));
        }
        else if(_CustomCharSet!="")
          m_MimeMsg.setText(MailText, _CustomCharSet);
        else if(_CharSet!="")
          m_MimeMsg.setText(MailText, _CharSet);
        else
          m_MimeMsg.setText(MailText);
       }

	   // Sends through the message's session, whose properties name the host that getSession's
	   // probe reached; Transport.send also updates the message headers before sending.
	   Transport.send(m_MimeMsg);

     }
      catch(Exception e){
      // Any failure from the steps above, including getSession's joined host errors, lands here as
      // the Response text and a false result.
      _Response=e.getMessage();
      _sendmail_successful=false;
       }
       finally{
          // Same test as at the start, so only a send that redirected output restores it. Both
          // settings are then cleared, so logging covers this one send and must be set again for
          // the next.
          if(_SuppressMsgBody && _SMTPLog != ""){
        session_in.setDebug(false);
        RestoreOut();
          _SuppressMsgBody=false;
        _SMTPLog="";
          }//if
       }//finally
     return  _sendmail_successful;
  }

  private void setTextBodypart(){
  }

  /**
   * Breaks long lines at spaces near lineLen columns, counting from each \r or \n in the input.
   * Trace with lineLen 6 and a line feed as separator: "aaaa bbbbbb" reaches 6 on the first b, and
   * the last space is at index 4. A separator goes in before that space, giving "aaaa", a line
   * feed, then " bbbbbb".
   */
  public String WrapLength(String in_str, int lineLen) {
    StringBuffer sbff=new StringBuffer();
    // Inserted breaks use the platform separator, whatever break style the input uses.
    String endline=System.getProperty("line.separator");
    int charCount=0;
    int totalCount=in_str.length();
    char aim='\0';
    // Text no longer than lineLen comes back unchanged, even if it holds line breaks.
    if(totalCount<=lineLen)
        return in_str;
    for (int i = 0; i < totalCount; i++) {
     aim=in_str.charAt(i);
     sbff.append(aim);
     // Input line breaks restart the count, so only runs between breaks are measured.
     if ((aim=='\r') || (aim=='\n'))
         charCount=0;
     else
      charCount=charCount+1;
      if(charCount==lineLen){
           // When the character that reaches the limit is a space, the break goes right after it.
           if(aim==' '){
               sbff.append(endline);
               charCount=0;
           }//if
           if(aim!=' '){
            String cts=sbff.toString();
            // Otherwise the last space written so far is the break point. There is no break when
            // it is missing or in the first two characters, or when a separator already appears
            // from two characters before that space onward, as after an earlier break at the same
            // space.
            int indexN=cts.lastIndexOf(' ');
            String pps=new String(endline);
            // no space far enough back to break at
            if(indexN<2 || cts.substring(indexN-2).indexOf(pps)!=-1)
                    charCount=0;
            else {
              // Inserting at the space's index puts the separator before it, so the space opens
              // the next line, and the count restarts from 0.
              sbff.insert(indexN,endline);
              charCount=0;
            }//else
          }//if
      }//if
 }//for

return sbff.toString();
}

       //mail Lines wrapping
    private void wrapstart()
    {
        // The raw body is kept, so wrapping is redone from it on every send.
        MailText=_BodyText;
        if (_WordWrap && (_WordWrapLen>=5)){
             MailText=WrapLength(_BodyText,_WordWrapLen);
        }
    }

    /**
     * Adds an address without a display name; the success flag from AddRecipient is dropped.
     */
    public void Addrecipient(String to){
       AddRecipient("",to);
    }


    /**
     * 加入收件人地址,带地址描述,使用 ; 分割, recipients 地址，personal地址描述
     */
     public  boolean AddRecipient(String personal,String recipients){
      // Unless IgnoreMalformedAddress is on, every ';' piece must contain '@'. Otherwise nothing
      // is added, Response gets the error text and false comes back.
      if ((_IgnoreMalformedAddress==false) && (this.checkAT(recipients) == false))
      {
        this._Response="Your recipients address is not correct:Don't include '@'. ";
        return false;
      }

    // The first call starts both lists. Later calls append with ';' to both, even when personal is
    // empty, so names stay aligned by position: ("Ann","a@x") then ("","b@y") gives "a@x;b@y" and
    // "Ann;".
    if(this.recipients=="")
    {
      this.recipients=recipients;
      this.personal=personal;
    }
    else
    {
      this.recipients+=";"+recipients;
      this.personal+=";"+personal;
    }
    return true;
    }
    /**
     * 清空收件人地址
     */
    public  void ClearRecipients() throws MessagingException{
        recipients="";
       personal="";
    }

    public  boolean AddCC(String personalcc, String ccs){
      // Same rules and error text as AddRecipient, applied to the CC list and its names.
      if ((_IgnoreMalformedAddress==false) && (this.checkAT(ccs) == false))
      {
        this._Response="Your recipients address is not correct:Don't include '@'. ";
        return false;
      }

    if(this.ccs =="")
    {
      this.ccs=ccs;
      this.personalcc=personalcc;
    }
    else
    {
      this.ccs+=";"+ccs;
      this.personalcc+=";"+personalcc;
    }
    return true;
    }
    /**
     * 清空CC地址
     */
    public  void ClearCCs() throws MessagingException{
       ccs ="";
       personalcc="";
    }

    public  boolean AddBCC(String Personalbcc, String bccs){
      // Same rules and error text as AddRecipient, applied to the BCC list and its names.
      if ((_IgnoreMalformedAddress==false) && (this.checkAT(bccs) == false))
      {
        this._Response="Your recipients address is not correct:Don't include '@'. ";
        return false;
      }

    if(this.bccs =="")
    {
      this.bccs=bccs;
      this.Personalbcc=Personalbcc;
    }
    else
    {
      this.bccs+=";"+bccs;
      this.Personalbcc+=";"+Personalbcc;
    }
        return true;
    }

    /**
     * 清空BCC地址
     */
    public  void ClearBCCs() throws MessagingException{
       bccs = "";
    }

    /**
     * 清空所有的收件人地址
     */
    public  void ClearAllRecipients() throws MessagingException{
      ccs ="";

      bccs = "";

       recipients = "";

    }

    public  void AddAttachment(String value) throws halcexcep{
      // Empty paths are ignored; a null path throws NullPointerException here.
      if (value.length()==0)
      return;
      try{
        // Only a SecurityException from the check is turned into halcexcep. The path is only
        // stored here and is opened later by the send.
        if(m_mgr!=null) m_mgr.checkRead(value);
      }catch(SecurityException e){
        throw new halcexcep(65526,e.getMessage());
      }
      _AttachmentNames.addElement(value);
    }

    public  void ClearAttachments(){
       _AttachmentNames.removeAllElements();
    }

    public  void ClearBodyText(){
      _BodyText="";
    }

    public  void ClearExtraHeaders(){
     extraheader="";
    }

    public  boolean AddExtraHeader(String value){
     // Lines are joined with a newline, so one value holding newlines becomes several headers.
     // Nothing is checked here, and the result is always true.
     extraheader=extraheader==""?value:extraheader+"\n"+value;
     return true;
    }

    /**
     * 调用此重载函数表示不删除文件并且为文本文件
     */
    public  void GetBodyTextFromFile(String Path) throws halcexcep{
      GetBodyTextFromFile(Path,false,false);
    }


   /**
    * 调用此重载函数表示为文本文件
    */
   public void GetBodyTextFromFile(String Path,boolean deletefile) throws halcexcep{
      GetBodyTextFromFile(Path,deletefile,false);
   }


   /**
    * 获取邮件正文内容，追加到正文后面。
    * 参数1为读取文件的路径，
    * 参数2指定读取后是否删除该文件
    * 参数3未使用
    */
   public  void GetBodyTextFromFile(String Path,boolean deletefile,boolean asbinary) throws halcexcep{
     String str="";
     try{
       // Both checks run before anything is read, so a refused delete also stops the read; a
       // refusal becomes halcexcep.
       if(m_mgr!=null) m_mgr.checkRead(Path);
       if(m_mgr!=null && deletefile) m_mgr.checkWrite(Path);
     }catch(SecurityException e){
       throw new halcexcep(65526,e.getMessage());
     }
     // A read error gives an empty string, so nothing is appended, and the file is still deleted
     // when asked.
     str=ReadFromFile(Path);
     _BodyText+=str;
     if (deletefile) Delete(Path);
   }

      /**
      * 对邮件头文本进行 MIME 编码，编码失败时返回原文本
      */
     public String EncodeHeader(String header){
  String s=null;
  try{
     // Pure ASCII comes back unchanged; other text becomes a MIME encoded word in the platform
     // charset.
     s=MimeUtility.encodeText(header);
  }
     catch(UnsupportedEncodingException ee){
  s=header;
  }
  return s;

  }

    /**
     * 在服务器上获取临时路径。
     */
    public  String GetTempPath() throws halcexcep {

        JFolder  tempdir;
        String tmpfilepath="";
        // 2 is the temporary folder
        tempdir=new JFileSystemObject().GetSpecialFolder(2);
        tmpfilepath=tempdir.getPath();

        return tmpfilepath;
    }


    /**
     * Both worker threads enter here, and the thread name picks the job; the two if blocks are
     * exclusive because each thread has one name.
     */
    public void run(){
        if (Thread.currentThread().getName().equals("timeout_"))
      try{
        // TimeOut is in seconds, so the default 60 sleeps 60000 ms.
        Thread.sleep(_TimeOut*1000);
        // If the sleep completes, the send thread is stopped and the result forced to false with
        // Response "timeout".
        sendmail_.stop();
        noWait=true;
        sendmail_successful=false;
                _Response="timeout";
      }
       catch(Exception e){
         // Even when the sleep is interrupted or fails, the timer still releases wait_.
         noWait=true;
       }
       if (Thread.currentThread().getName().equals("sendmail_"))
      try{
         // The result is stored before noWait is raised, so SendMail's read after wait_ sees it;
         // the timer thread is then stopped.
         sendmail_successful=SendMail_timeout();
         timeout_.stop();
         noWait=true;
      }
       catch(Exception e){
         // An exception from the send still releases wait_, leaving sendmail_successful as it was.
         noWait=true;
       }
    }

    /////////////////////////////////////////////////////////
    //
    //               后面是常见的IASPCOM接口实现
    //
    /////////////////////////////////////////////////////////
    private static String[] PropertyArray={
        "bodytext","charset","clearallrecipients",
        "clearattachments","clearbccs","clearbodytext",
        "clearccs","clearextraheaders","clearrecipients",
        "confirmread","contenttype","customcharset",
        "datetime","encoding","expires",
        "fromaddress","fromname","gettemppath",
        "ignoremalformedaddress","ignorerecipienterrors","live",
        "organization","pgpparams","pgppath",
        "priority","remotehost","replyto",
        "response","returnreceipt","sendmail",
        "smtplog","subject","suppressmsgbody",
        "timeout","urgent","usemsmailheaders",
        "version","wordwrap","wordwraplen"
    };

    /**
     * Handles property writes from script. The lower-cased name is looked up in PropertyArray, and
     * its index picks the case, so entries there must keep their order. username and password are
     * recognised only outside that table.
     */
    public void setProp(String name,halctype value) throws halcexcep{

        String lcname=hcstring.tolowcase(name);
        int idx = hcstring.findstring(PropertyArray, lcname);
        if (idx!=-1){
            switch(idx){
                case 0: //String bodytext
                    setBodyText(pubopt.toString(value));
                    return;
                case 1: // int charset
                    setCharSet(pubopt.toInt(value));
                    return;
                case 9: // boolean comfirmread
                    // Boolean properties arrive as text; any text other than the two compared here
                    // leaves the flag as it was.
                    if (pubopt.toString(value)=="True") //boolean true
                        setConfirmRead(true);
                    else if (pubopt.toString(value)=="False") //boolean false
                        setConfirmRead(false);
                    return;
                case 10: // string contenttype
                    setContentType(pubopt.toString(value));
                    return;
                case 11: // string customcharset
                    try{
                        setCustomCharSet(pubopt.toString(value));
                    } catch (Exception ex) {
                    }
                    return;
                case 12: // string datetime
                    try{
                        // A null value is ignored. When getTrueType reports 9, value.d is taken as
                        // milliseconds, moved back by the zone's raw offset and formatted;
                        // anything else is passed on as text.
                        if(value!=null){
                            if (pubopt.getTrueType(value.type)==9){
                                setDateTime(ToStandardFormat(new Date((long)(value.d-TimeZone.getDefault().getRawOffset()))));
                            }else{
                                setDateTime(pubopt.toString(value));
                            }
                        }
                    } catch (Exception ex) {
                    }
                    return;
                case 13: // int encoding
                    setEncoding(pubopt.toInt(value));
                    return;
                case 15: // string fromaddress
                    setFromAddress(pubopt.toString(value));
                    return;
                case 16: // string fromname
                    setFromName(pubopt.toString(value));
                    return;
                case 18: // boolean ignoremalformedaddress
                    if (pubopt.toString(value)=="True") //boolean true
                        setIgnoreMalformedAddress(true);
                    else if (pubopt.toString(value)=="False") //boolean false
                        setIgnoreMalformedAddress(false);
                    return;
                case 19: // boolean ignorerecipienterrors
                    if (pubopt.toString(value)=="True") //boolean true
                        setIgnoreRecipientErrors(true);
                    else if (pubopt.toString(value)=="False") //boolean false
                        setIgnoreRecipientErrors(false);
                    return;
                case 21: // string organization
                    setOrganization(pubopt.toString(value));
                    return;
                // pgpparams and pgppath writes are accepted and ignored.
                case 22: // pgpparams
                case 23: // pgppath
                    return;
                case 24: //int priority
                    SetPriority(pubopt.toInt(value));
                    return;
                case 25: //string remotehost
                    setRemoteHost(pubopt.toString(value));
                    return;
                case 26: // string replyto
                    setReplyTo(pubopt.toString(value));
                    return;
                case 27: // string response
                    setResponse(pubopt.toString(value));
                    return;
                case 28: // bool returnreceipt
                    if (pubopt.toString(value)=="True") //boolean true
                        setReturnReceipt(true);
                    else if (pubopt.toString(value)=="False") //boolean false
                        setReturnReceipt(false);
                    return;
                case 30: // string smtplog
                    setSMTPLog(pubopt.toString(value));
                    return;
                case 31: // string subject
                    try{
                        setSubject(pubopt.toString(value));
                    }catch (Exception ex)
                    {
                    }
                    return;
                case 32: // boolean suppressmsgbody
                    if (pubopt.toString(value)=="True") //boolean true
                        setSuppressMsgBody(true);
                    else if (pubopt.toString(value)=="False") //boolean false
                        setSuppressMsgBody(false);
                    return;
                case 33: // int timeout
                    setTimeOut(pubopt.toInt(value));
                    return;
                case 34: // bool urgent
                    if (pubopt.toString(value)=="True") //boolean true
                        setUrgent(true);
                    else if (pubopt.toString(value)=="False") //boolean false
                        setUrgent(false);
                    return;
                case 35: //boolean usemsmailheaders
                    if (pubopt.toString(value)=="True") //boolean true
                        setUseMSMailHeaders(true);
                    else if (pubopt.toString(value)=="False") //boolean false
                        setUseMSMailHeaders(false);
                    return;
                case 36: //string version
                    setVersion(pubopt.toString(value));
                    return;
                case 37: //boolean wordwrap
                    if (pubopt.toString(value)=="True") //boolean true
                        setWordWrap(true);
                    else if (pubopt.toString(value)=="False") //boolean false
                        setWordWrap(false);
                    return;
                case 38: //int  wordwraplen
                    setWordWrapLen(pubopt.toInt(value));
                    return;
                // Names in the table without a case here (the clear actions, expires, gettemppath,
                // live and sendmail) raise the runtime error.
                default:
                    throw new halcexcep(438,"VBScript runtime error","halc.resource.ObjRuntmErrRes");
            }
        }else{
            // username and password are write-only. They are matched case-insensitively here and
            // are absent from PropertyArray, so getProp returns null for them.
            if (name.equalsIgnoreCase("username")){
                setUserName(pubopt.toString(value));
                return;
            }
            if (name.equalsIgnoreCase("password")){
                setPassword(pubopt.toString(value));
                return;
            }
            throw new halcexcep(438,"VBScript runtime error","halc.resource.ObjRuntmErrRes");
        }
    }
    /**
     * 不支持带数组参数的属性赋值
     */
    public void setProp(String name, halctype[] value) throws halcexcep {
        throw new halcexcep(438,"VBScript runtime error","halc.resource.ObjRuntmErrRes");
    }

    /**
     * Handles property reads from script; the name's index in PropertyArray picks what is
     * returned. Reading a clear name performs that clear, reading gettemppath fetches the path,
     * and reading sendmail sends the message.
     */
    public halctype getProp(String name) throws halcexcep{
        try{
            halctype hc = new halctype();
            int idx = hcstring.findstring(PropertyArray, name);
            // A string result is the default; numeric and boolean cases overwrite type and put the
            // value in d.
            hc.type=12;
            if ( idx!= -1) {
                switch(idx){
                    case 0: //bodytext
                        hc.s=getBodyText();
                        break;
                    case 1: // charset
                        hc.type=4;
                        hc.d=getCharSet();
                        break;
                    // Action reads return null after doing their work.
                    case 2: // clearallrecipients
                        ClearAllRecipients();
                        // actions
                        return null;
                    case 3: //clearattachments
                        ClearAttachments();
                        return null;
                    case 4: // cleartbccs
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
                    case 9: //boolean confirmread
                        hc.type=2;
                        // confirmread and suppressmsgbody report true as 1, while the other
                        // booleans here report -1.
                        if (getConfirmRead())
                            hc.d=1;
                        else
                            hc.d=0;
                        break;
                    case 10: //String contenttype;
                        hc.s=getContentType();
                        break;
                    case 11: //String customcharset
                        hc.s=getCustomCharSet();
                        break;
                    case 12: // String datetime
                        hc.s=getDateTime();
                        break;
                    case 13: // int encoding
                        hc.type=4;
                        hc.d=getEncoding();
                        break;
                    case 14: // long expires
                        hc.type=9;
                        hc.d=getExpires();
                        break;
                    case 15: // String fromaddress
                        hc.s=getFromAddress();
                        break;
                    case 16: // String fromname
                        hc.s=getFromName();
                        break;
                    case 17: // gettemppath
                        hc.type=12;
                        hc.s=GetTempPath();
                        return hc;
                    case 18: //boolean ignoremalformedaddress
                        hc.type=2;
                        if (getIgnoreMalformedAddress())
                            hc.d=-1;
                        else
                            hc.d=0;
                        break;
                    case 19: //boolean ignorerecipienterrors
                        hc.type=2;
                        if (getIgnoreRecipientErrors())
                            hc.d=-1;
                        else
                            hc.d=0;
                        break;
                    case 21: // String organization
                        hc.s=getOrganization();
                        break;
                    case 24: // priority
                        hc.type=4;
                        hc.d=GetPriority();
                        break;
                    case 25: // String remotehost
                        hc.s=getRemoteHost();
                        break;
                    case 26: // String replyto
                        hc.s=getReplyTo();
                        break;
                    case 27: //response
                        hc.s=getResponse();
                        break;
                    case 28: // boolean returnreceipt
                        hc.type=2;
                        if (getReturnReceipt())
                            hc.d=-1;
                        else
                            hc.d=0;
                        break;
                    case 29: // sendmail
                        halctype hctt=new halctype();
                        boolean sent;
                        try{
                            // Sending through a property read returns -1 on success and 0 on
                            // failure or exception, the same values as invokeM's SendMail.
                            sent=SendMail();
                        }catch (Exception ex){
                            hctt=new halctype();
                            hctt.type=2;
                            hctt.d=0;
                            return hctt;
                        }
                        hctt.type=2;
                        if (sent)
                            hctt.d=-1;
                        else
                            hctt.d=0;
                        return hctt;
                    case 30: // smtplog
                        hc.s=getSMTPLog();
                        break;
                    case 31: // String subject
                        hc.s=getSubject();
                        break;
                    case 32: // boolean SuppressMsgBody
                        hc.type=2;
                        if (getSuppressMsgBody())
                            hc.d=1;
                        else
                            hc.d=0;
                        break;
                    case 33: // int timeout
                        hc.type=4;
                        hc.d=getTimeOut();
                        break;
                    case 34: // boolean urgent
                        hc.type=2;
                        if (getUrgent())
                            hc.d=-1;
                        else
                            hc.d=0;
                        break;
                    case 35: // boolean usemsmailheader
                        hc.type=2;
                        if (getUseMSMailHeaders())
                            hc.d=-1;
                        else
                            hc.d=0;
                        break;
                    case 36: // version
                        hc.s=getVersion();
                        break;
                    case 37: // boolean wordwrap
                        hc.type=2;
                        if (getWordWrap())
                            hc.d=-1;
                        else
                            hc.d=0;
                        break;
                    case 38: // int wordwraplen
                        hc.type=4;
                        hc.d=getWordWrapLen();
                        break;
                    // live, pgpparams and pgppath have no case and return null, as do names
                    // missing from the table.
                    default:
                        return null;
                }//switch
                return hc;
            }//if
        return null;
        } catch (Exception ex) {
            // Any exception inside, for example from a clear action or GetTempPath, is reported as
            // the same runtime error.
            throw new halcexcep(438,"VBScript runtime error","halc.resource.ObjRuntmErrRes");
        }
    }//get prop

    /**
     * 调用 asp mail 的一些操作,不带赋值操作,赋值操作通过 property 调用
     */
    private static String[] MethodArray={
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
     * Handles calls with one argument; the name's index in MethodArray selects the action, so
     * array order and case labels must match. Void actions return a result of type 1, EncodeHeader
     * and GetTempPath return a string, and SendMail returns -1 or 0.
     */
    public halctype invokeM(String name, halctype arg) throws halcexcep {
        halctype ret =new halctype();
        switch(hcstring.findstring(MethodArray,name)){
            // 遍历查询
            case 0: // AddAttachment
                AddAttachment(pubopt.toString(arg));
                ret.type=1;
                return ret;
            case 1: // AddExtraHeader
                AddExtraHeader(pubopt.toString(arg));
                ret.type=1;
                return ret;
            case 2: // ClearAllRecipients
                try{
                    ClearAllRecipients();
                    ret.type=1;
                    return ret;
                }catch (Exception ex){
                    ret.type=1;
                    return ret;
                }
            case 3: // ClearAttachments
                ClearAttachments();
                ret.type=1;
                return ret;
            case 4: // ClearBCCs
                try{
                    ClearBCCs();
                    ret.type=1;
                    return ret;
                }catch (Exception ex){
                    ret.type =1;
                    return ret;
                }
            case 5: // ClearBodyText
                ClearBodyText();
                ret.type=1;
                return ret;
            case 6: // ClearCCs
                try{
                    ClearCCs();
                    ret.type=1;
                    return ret;
                }catch (Exception ex){
                    ret.type=1;
                    return ret;
                }
            case 7: // clearextraheaders
                ClearExtraHeaders();
                ret.type=1;
                return ret;
            case 8: // clearrecpients
                try{
                    ClearRecipients();
                    ret.type=1;
                    return ret;
                }catch (Exception ex){
                    ret.type=1;
                    return ret;
                }
            case 9: // EncodeHeader
                ret.s=EncodeHeader(pubopt.toString(arg));
                ret.type=12;
                return ret;
            case 10: // getbodytextfromfile
                // With one argument, the file is read and kept.
                GetBodyTextFromFile(pubopt.toString(arg));
                ret.type=1;
                return ret;
            case 11: // getTempPath
                ret.type=12;
                ret.s=GetTempPath();
                return ret;
            case 12: // sendmail
                // -1 for a sent message and 0 otherwise; the starting -100 is always overwritten.
                int ii=-100;
                if (SendMail())
                    ii=-1;
                else
                    ii=0;
                ret.type=2;
                ret.d=ii;
                return ret;
            default:
                throw new halcexcep(438,"VBScript runtime error","halc.resource.ObjRuntmErrRes");
        }
    }//invokeM

    /**
     * asp mail 的一些操作,带赋值操作
     */
    public halctype invokeM(String name, halctype[] arg) throws halcexcep {
        // Handles calls with several arguments, matched case-insensitively by name. The Add
        // methods take the display name first and the address second.
        halctype ret=new halctype();

        if(name.equalsIgnoreCase("addrecipient")){
            // Exactly two arguments are needed; any other count raises error 450.
            if (arg.length!=2)
                throw new halcexcep(450,"VBScript runtime error","halc.resource.ObjRuntmErrRes");
            try{
                boolean added=AddRecipient(pubopt.toString(arg[0]),pubopt.toString(arg[1]));
                ret.type=2;
                // true maps to -1, and false or an exception to 0.
                ret.d=added?-1:0;
                return ret;
            }catch (Exception ex){
                ret.type=2;
                ret.d=0;
                return ret;
            }
        }
        if(name.equalsIgnoreCase("addcc")){
            if (arg.length!=2)
                throw new halcexcep(450,"VBScript runtime error","halc.resource.ObjRuntmErrRes");
            try{
                boolean added=AddCC(pubopt.toString(arg[0]),pubopt.toString(arg[1]));
                ret.type=2;
                ret.d=added?-1:0;
                return ret;
            }catch (Exception ex){
                ret.type=2;
                ret.d=0;
                return ret;
            }
        }

        if(name.equalsIgnoreCase("addbcc")){
            if (arg.length!=2)
                throw new halcexcep(450,"VBScript runtime error","halc.resource.ObjRuntmErrRes");
            try{
                boolean added=AddBCC(pubopt.toString(arg[0]),pubopt.toString(arg[1]));
                ret.type=2;
                ret.d=added?-1:0;
                return ret;
            }catch (Exception ex){
                ret.type=2;
                ret.d=0;
                return ret;
            }
        }
        if(name.equalsIgnoreCase("getbodytextfromfile")){
            // More than three arguments raise 450. Two or three read the file, with the second
            // argument deciding whether it is deleted afterwards. Fewer than two fall through to
            // 438.
            if (arg.length>3)
                throw new halcexcep(450,"VBScript runtime error","halc.resource.ObjRuntmErrRes");
            if (arg.length==2){//default not as binary;
                String str1=pubopt.toString(arg[0]);
                boolean b1;
                if ((pubopt.toString(arg[1])=="True"))
                    b1=true;
                else
                    b1=false;
                GetBodyTextFromFile(str1,b1);
            }
            if (arg.length==3){
                String str1=pubopt.toString(arg[0]);
                String str2=pubopt.toString(arg[1]);
                String str3=pubopt.toString(arg[2]);
                boolean b1,b2;
                if (str2=="True")
                    b1=true;
                else
                    b1=false;
                if (str3=="True")
                    b2=true;
                else
                    b2=false;
                GetBodyTextFromFile(str1,b1,b2);
            }
            if (arg.length>=2){
                ret.type=1;
                return ret;
            }
            throw new halcexcep(438,"VBScript runtime error","halc.resource.ObjRuntmErrRes");
        }
        throw new halcexcep(438,"VBScript runtime error","halc.resource.ObjRuntmErrRes");
    }//invokeM

    /**
     * 获取 aspmail 的默认属性值
     */
    public halctype getDeftProp() throws halcexcep {
        // This object has no default property, so both default accessors raise errors and
        // hasDefProp returns false.
        throw new halcexcep(0xFFFF,"VBScript runtime error","halc.resource.ObjRuntmErrRes");
    }

    /**
     * 设置 aspmail 的默认属性值
     */
    public void setDeftProp(halctype val) throws halcexcep {
        throw new halcexcep(0xFFFF,"VBScript runtime error","halc.resource.ObjRuntmErrRes");
    }

    /**
     * 判断 aspmail 是否有默认属性
     */
    public boolean hasDefProp() {
        return false;
    }



    /**
     * Names reported by getPropNames. Unlike PropertyArray, it leaves out the action names, and no
     * dispatcher shown depends on its order.
     */
    private static String[] Props={
        "bodytext", "charset",
        "confirmread",
        "contenttype","customcharset","datetime",
        "encoding","expires",
        "fromaddress","fromname","ignoremalformedaddress","ignorerecipienterrors",
        "live","organization","pgpparams",
        "pgppath","priority","remotehost",
        "replyto","response","returnreceipt",
        "smtplog",
        "subject","suppressmsgbody",
        "timeout", "urgent",
        "usemsmailheaders","version","wordwrap",
        "wordwraplen"
    };

    public String[] getPropNames() {
        return Props;
    }


    /**
     * Names reported by getMethodNames, including the two-argument Add methods that only the array
     * form of invokeM handles.
     */
    private static String[] Methods={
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

    public String[] getMethodNames() {
        return Methods;
    }

    public Object getObject() {
        return this;
    }

/**
 * Reference count that addRef changes by any step, positive or negative; hasRef is true while it
 * is above 0.
 */
int iRef=0;
    public void addRef(int i){
        iRef+=i;
    }
    public boolean hasRef(){
        return iRef>0;
    }
    /**
     * Drops the attachments and the last message, session and multipart; the address lists and
     * body text are kept.
     */
    public void destroy(){
        _AttachmentNames.removeAllElements();
        m_MimeMsg=null;
        props=null;
        session_in=null;
        mmp=null;
    }

    /**
     * Indexed by Date.getDay, 0 for Sunday, and by Date.getMonth, 0 for January.
     */
    final private static String[] WEEK=new String[]{"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    final private static String[] MONS=new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    /**
     * Formats a date in the mail header layout "Www, DD Mon YYYY HH:MM:SS +HHMM" using the
     * deprecated Date getters, which read the default time zone.
     */
    private String ToStandardFormat(Date date){
        String cs="";
        int z=0;
        cs+=WEEK[date.getDay()]+", ";
        // Day, hours, minutes and seconds are padded to two digits; the year adds 1900 because
        // getYear counts from 1900.
        String sds=date.getDate()<10?"0"+String.valueOf(date.getDate())+" ":String.valueOf(date.getDate())+" ";
        cs+=sds;
        cs+=MONS[date.getMonth()]+" ";
        cs+=String.valueOf(date.getYear()+1900)+" ";
        sds=date.getHours()<10?"0"+String.valueOf(date.getHours())+":":String.valueOf(date.getHours())+":";
        cs+=sds;
        sds=date.getMinutes()<10?"0"+String.valueOf(date.getMinutes())+":":String.valueOf(date.getMinutes())+":";
        cs+=sds;
        sds=date.getSeconds()<10?"0"+String.valueOf(date.getSeconds())+" ":String.valueOf(date.getSeconds())+" ";
        cs+=sds;
        {
            String tz="";
            // getOffset includes daylight saving for that instant, unlike the raw offset used in
            // setProp.
            z=TimeZone.getDefault().getOffset(date.getTime());
            // A zero offset takes the else branch and prints "-0000".
            if(z>0)
                tz+="+";
            else {
                tz+="-";
                z=-z;
            }
            // Worked example: 19800000 ms gives 19800000/3600000 = 5 hours, padded to 05, and the
            // remainder 1800000/60000 = 30 minutes, so "+0530".
            tz+=(z/3600000<10?"0"+String.valueOf(z/3600000):String.valueOf(z/3600000));
            tz+=(z%3600000/60000<10?"0"+String.valueOf(z%3600000/60000):String.valueOf(z%3600000/60000));
            cs+=tz;
        }
        return cs;
    }
}

package RalroVik;

import halc.com.IASPCom;
import halc.com.IASPContext;
import halc.com.RequestInterface;
import halc.com.security.PermissionManager;
import halc.com.security.SecureAddon;

import hs.util.encoding.base64encoder;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;

/**
 * Conn allows the user to get a page from the internet
 */
public class Conn  extends IASPContext implements Serializable,IASPCom ,SecureAddon{

	 Socket sock		   = null   ;
	 public java.net.URL u;
	 private InputStream  in      = null   ;	 // InputStream
 	 private PrintWriter pw		   = null   ;	 // PrintWriter
	 private OutputStream os		   = null   ;  	 // OuputStream
	 private RequestInterface req2  = null   ;     // Request
	 String[][] headerArr = null;
	 String[][] extraHeader = null;              // Extra Header
	 private String acceptEncoding = null;       // gzip, defalte....
	 private String language = null;             // Accept-Language of the client
	 private String acceptCharset = null;        // ISO-8859-1

	 /* Public Variables */
	 /**
	  * Accept Header. Default value is "*&#47;*"
	  */
	 public String Accept	   = "*/*"         ;


	 /**
	  * User name password
	  */
	 public String Authorization	   = null;

	 /**
	  * Binary Data Field. Makes it easy to store images, etc. .
	  */
	 public byte[] binaryData = null;

	 /**
	  * Content Type Header.
	  */
	 public String ContentType     = null;

	 /**
	  * Error, number, holds the last error code.
	 */
	 public byte ERROR 		   = NO_ERROR   ;

	 /**
	  * When following redirects, e.g. "302: Moved Temporarily" HTTP responses, should we automatically,
	  *  in response to a Location: header, proceed to the target URL.<br>
	  * Default value: True
	  * */
 	 public boolean FollowRedirects	  = true;

	 /**
	  * Headers from response to request.
	  */
 	 public String	  Headers  		  = ""  ;

	 /**
	  * Host, e.g. "www.microsoft.com"
	  */
	 public String	  Host			  = ""	;

	 /**
	  * Port number, e.g. 80
	  */
 	 public  int 	  Port			 = 80        ;


 	 /**
 	  * Post data, e.g. "textbox1=some+value&textbox2=other"
 	  */
 	 public String	  PostData		  = ""     ;

 	 /**
 	  * Protocol, e.g. "HTTP/1.0" or "HTTP/1.1"
 	  */
 	 public String	  Protocol		  = "HTTP/1.0";

 	 /**
 	  * Proxy, e.g. "203.0.113.11:8080" [optional]
 	  */
 	 public String    Proxy		      = ""		   ;

	 /**
	  * Request method, e.g. "GET", "HEAD" or "POST"
	  */
 	 public String	  RequestMethod	  = "GET"	   ;
 	 public String    Registered_User = "Sample Vendor";
 	 public String 	  SaveFileTo	  = ""		   ;
 	 public int	   	  TimeOut		  = 0   	   ;
 	 /**
 	  * /iasp.gif [opt]
  	  */
 	 public String	  Url			  = ""		   ;

 	 public String	  UserAgent	      = null       ;
 	 public static final String Version   = "1.000"    ;


 	 /**
 	  * Extracts the hrefs from the address gotten and returns an array of Strings
 	  */

 	 public String[] hrefs = null;

 	 private String alias = "iASP_Http " + Version;

 	 private String fileName = null;


 	 /* Public Constants */
 	 public static final byte
	 NO_ERROR						  =  0,
	 ERROR_IN_PROCESSING_REQUEST      =  1,
	 INVALID_HEADER_FIELD			  =  2,
	 INVALID_HTTP_REQUEST_METHOD	  =  3,
	 EMPTY_DATA_FIELD				  =  4,
	 INVALID_PORT_OR_HOST			  =  5,
	 INVALID_URL					  =  6,
	 PROXY_ERROR					  =  7,
 	 TRANSFER_INTERRUPTED			  =  8,
	 ERROR_IN_SAVING_FILE			  =  9,
	 FILE_NOT_FOUND					  =  10,
	 FILE_MOVED					      =  11,
	 SECURITY_EXCEPTION               =  12;







   /** Private variable */

	 /** Response code */
	 private int responseCode = 0;

	 /** Security manager */
 	 private PermissionManager pMgr  = null;

 	 /** Array of request header names */
	 private String[] headerName = null;

 	 /** Array of request header values */
	 private String[] headerVal  = null;


	  /**
	  *
	  * Adds an extra header
	  * @param headerName
	  * @param headerValue
	  *
	  **/

	 public void AddExtraHeader(String headerName,String headerValue){
		extraHeader = append2DArray(extraHeader,headerName,headerValue);
	 }

	  /**
	  *
	  * Clears the extra header array
	  */
	 public void ClearExtraHeader(){
		extraHeader = null;
	 }

	  public String[] GetHREFs(){
	  	 hrefs = null;

	     String ref = null;
		 int index = 0;

		 String ToAdd = "";



		 if(binaryData != null){
		 	String page = new String(binaryData);

		 	while(  (index = page.indexOf("<!--") )  != -1){

			int to = page.indexOf("-->" , index);

			if(to == -1){
				page = page.substring(0,index);
				break;
			}
			else
			page = page.substring(0,index) + page.substring(to + 3);

		 }

		String sl = new String(page.toLowerCase());

		 int findHref = 0;

		 boolean hasStarted = false;
		 boolean quotFound = false;

		 int hrefToStart = 0;

		 hrefLoop:
		 while( (findHref = sl.indexOf("href")) != -1){

		   int y = findHref;

		   while(y > 0){
		   	char c = sl.charAt(y - 1);

		   	if(c == ' ' || c == '\r' || c == '\n')
		   	{
		   		y--;
		   		continue;
		   	}
		   	else if(hasStarted == false && c == 'a'){
		   		hasStarted = true;
 		   		y--;
		   		continue;
		   	}
		   	else
		   	if(hasStarted  == true && c == '<'){
 		   		quotFound = true;
		   		hrefToStart = y;
		   		break;
		   	}
		   	else{
		   		sl = sl.substring(findHref + 4);
		        page = page.substring(findHref + 4);
		   		break;
		  	}
		 }

		 if(!quotFound && y == 0){
		   sl = sl.substring(findHref + 4);
		   page = page.substring(findHref + 4);
		   hasStarted = false;
		 }

		 if(quotFound){
			int til = sl.indexOf(">" , hrefToStart);

			if(til == -1)
			break hrefLoop;

		    ToAdd = (page.substring(hrefToStart - 1 , til + 1));

		    hasStarted = quotFound = false;

		    ref = getRef(ToAdd);

		    if(ref != null)
		    hrefs = appendArray(hrefs,ref);

		    sl = sl.substring(til + 1);
		    page = page.substring( til + 1);

		    }
		  }
	    }
		else
		ERROR = EMPTY_DATA_FIELD;



		return appendArray(hrefs,"");

 	 }


	  /**
	  * Gets the value of a particular header.
	  *@param headerName the name of the header
	  *@return String: the value the header parameter, null if there is
	  * none or headers have not yet been fetched
	  */
 	 public String GetHeader(String headerName){
 	 	String ret = null;

 	 	if(headerArr != null && headerArr.length > 0){
 	 		for(int i = 0; i < headerArr.length; i ++){
 	 			if(headerArr[i][0].trim().equalsIgnoreCase(headerName.trim()))
 	 			return headerArr[i][1];
 	 		}
 	 	}
 	 	else
 	 	return ret;

 	 	return ret;
 	 }



	  /**
	  *  Retrieves an URL
	  *  Returns a String
	  */

	public String GetURL(){

		binaryData = null;
		Headers    = "";
		headerArr  = null;
		if(ERROR != INVALID_HTTP_REQUEST_METHOD)
		ERROR = NO_ERROR;

		init();

	 	int skipHeaders = 0;

	 	BinaryBufferStream rd = null;

	  try{
	  if(ERROR  != NO_ERROR)
	  {
	 }
	  else{

	    try{

		  try{
		  if(pMgr != null)
	      pMgr.checkNetworkAccess();
		  }
		  catch(SecurityException e){
		  ERROR = SECURITY_EXCEPTION;
		  }




	    /* Create the socket connection */
	  if(ERROR != NO_ERROR)
	  {

	  }
	  else{

  	  sock = new Socket(Host, Port);

	  if(TimeOut != 0)
	   sock.setSoTimeout(TimeOut);

	   boolean inLoop = true;
	   boolean leave  = false;
	   boolean setIn  = true;


	   while(inLoop)
	   {
	     if(setIn){

		  os = sock.getOutputStream();
 	 	  pw = new PrintWriter(os);
	     }

	   /*
	    Request-Line = Method SP Request-URI SP HTTP-Version CRLF
	   */
 	    if(fileName.trim().length() == 0)
	    fileName = "/";

		String rows = RequestMethod.toUpperCase().trim() + " " +
		fileName.trim() + " " + Protocol.trim() + "\r\n";

		pw.print(rows);
        /*Flush put in there for the First header...*/
		pw.flush();

		 /*
		  general-header = Cache-Control ;Section 14.9
                    |Connection ;Section 14.10
                    |Date ;Section 14.18
                    |Pragma ;Section 14.32
		 */

		 if(Proxy.trim().equalsIgnoreCase("")){
		 pw.print("Proxy-Connection: Keep-Alive\r\n");
        /*Flush put in there for the First header...*/
		 pw.flush();
		 if(Authorization != null)
		 {
		  pw.print("Authorization: Basic " + this.getEncodedAuthorization() + "\r\n");
		  pw.flush();
		 }
		 }
		 else{

 		 pw.print("Proxy-Connection: Keep-Alive\r\n");
		 pw.flush();

		 if(Authorization != null)
		 {
		 pw.print("Proxy-Authorization: Basic " + this.getEncodedAuthorization() + "\r\n");
		  pw.flush();
		 }
		}

		if(UserAgent != null)
		{
		pw.print("User-Agent: " + UserAgent + "\r\n");
		pw.flush();
		}

		if(Proxy.trim().equalsIgnoreCase(""))
		{
		     if(Port == 80)
		     pw.print("Host: " + Host + "\r\n");
		     else
		     pw.print("Host: " + Host + ":" + Port + "\r\n");
		     /*Flush put in there for the Second header...*/
		     pw.flush();
		}
		else{
		      java.net.URL  u = new java.net.URL(fileName);
		      int port = u.getPort();

		      if(port == -1)port = 80;

		      pw.print("Host: " + u.getHost() + ":" + port + "\r\n");
   		      pw.flush();

		     }

 		 /*
		  request-header = Accept ;Section 14.1
                    |Accept-Charset ;Section 14.2
                    |Accept-Encoding ;Section 14.3
                    |Accept-Language ;Section 14.4
                    |Authorization ;Section 14.8
                    |From ;Section 14.22
                    |Host ;Section 14.23
                    |If-Modified-Since ;Section 14.25
                    |If-Match ;Section 14.24
                    |If-None-Match ;Section 14.26
                    |If-Range ;Section 14.27
                    |If-Unmodified-Since ;Section 14.28
                    |Max-Forwards ;Section 14.31
                    |Proxy-Authorization ;Section 14.34
                    |Range ;Section 14.35
                    |Referer ;Section 14.36
                    |User-Agent ;Section 14.43
		 */

 		pw.print("Accept: " + Accept.trim() + "\r\n");
		pw.flush();

		   if(acceptEncoding != null)
		  {
		   pw.print("Accept-Encoding: " + acceptEncoding + "\r\n");
		  pw.flush();
		   }


  		if(language != null)
		{
		 pw.print("Accept-Language: " + language.trim() + "\r\n");
		pw.flush();
		}

  		  if(acceptCharset != null)
		  {
		   pw.print("Accept-Charset: " + acceptCharset + "\r\n");
		  pw.flush();
		  }

		  if(extraHeader != null)
		  {
		   for(int i = 0; i < extraHeader.length; i ++)
		   pw.print(extraHeader[i][0] + ": " + extraHeader[i][1] + "\r\n");
		  pw.flush();
		  }


 		/* Entity-Header Fields

		entity-header  = Allow ;Section 14.7
                    |Content-Encoding ;Section 14.11
                    |Content-Language ;Section 14.12
                    |Content-Length ;Section 14.13
                    |Content-Location ;Section 14.14
                    |Content-MD5 ;Section 14.15
                    |Content-Range ;Section 14.16
                    |Content-Type ;Section 14.17
                    |Expires ;Section 14.19
                    |Last-Modified ;Section 14.29
                    |extension-header
        */

         /*
         We definitely not support send files, images,
         just normal variables...
		 */

         if(RequestMethod.compareTo("POST") == 0 && PostData != null)
		 {
            if(ContentType != null)
		    {
		  	pw.print("Content-Type: " + ContentType + "\r\n");
			pw.flush();
		    }

            if(PostData != null)
			  pw.print("Content-Length: " + PostData.getBytes().length + "\r\n");





		     pw.flush();



		    /* Content - data */
			pw.print("\r\n");
			pw.flush();
            pw.print(PostData);
		    pw.flush();

         }
         else
        pw.print("\r\n");
		/*Flush put in there for the last header...*/
		pw.flush();


		pw.print("");
		pw.flush();

	 	in  = sock.getInputStream();


  	    String responseStr = null;

		if(setIn)
		{
		rd = new BinaryBufferStream(this,in);
        }

		if( (responseStr = rd.readLine() ) == null)
		responseCode = -1;

	    if(responseStr != null)
        responseCode = getResponseCode(responseStr);


	    switch (responseCode)
	    {

	      case 200 :
	      {
	      Headers = Headers  + responseStr + "\r\n";


	      inLoop = false;
	      leave  = true;
	      break;
	      }

          case 404 :
	       {
	        ERROR = FILE_NOT_FOUND;
	        inLoop = false;
	        break;
	       }


	      case 302 :

	      if(FollowRedirects){

		  String loc = getLocation(rd);

            try{
			 java.net.URL u = new java.net.URL(new java.net.URL("http", Host, Port, fileName), loc);

			 Host = u.getHost();

			 Port = u.getPort();

			 if(Port == -1)
			 Port = 80;


			 fileName = u.getFile();

			 sock.close();
			 sock = new Socket(Host, Port);

	 	   if(TimeOut != 0)
	       sock.setSoTimeout(TimeOut);

			 setIn = true;
         }
         catch(MalformedURLException e){
		 System.out.println("MalFormedURLException " + e.toString());
		 fileName = loc;

		 setIn = false;
		 }

		  break;
		  }

		 else{
          ERROR = FILE_MOVED;
          inLoop = false;
          break;
		  }

          default :
          inLoop = false;
          break;
      }

	   }

       String str2 = null;

	   if(leave)
	   {
	     str2 = rd.readLine();

	     while(str2 != null){

	     if(skipHeaders == 0){

	     Headers = Headers  + str2 + "\r\n";

	     int getEnd   = 0;

	     if( (getEnd = str2.indexOf(":")) != -1){
		  String key = str2.substring(0 , getEnd);
		  String value   = str2.substring(getEnd + 1);

		  headerArr = append2DArray(headerArr,key,value);
		 }
	    }

	    /* A blank line ends the headers */
        if(str2.trim().length() == 0)
        break;

        str2 = rd.readLine();

	  }

	    byte[] buffer = new byte[1024];
	    int numRead = 0;

        byte[] tmp = null;

		try{


		while ((numRead = rd.read(buffer)) != -1) {
			if (numRead==buffer.length) {
			  binaryData = appendArray(binaryData,buffer);
			} else {
				 tmp = new byte[numRead];
				 System.arraycopy(buffer,0,tmp,0,numRead);
			  binaryData = appendArray(binaryData,tmp);
			}
		  }
		}
		catch(Throwable t){
		t.printStackTrace();
		ERROR = TRANSFER_INTERRUPTED;
		}

          }
          else
		 if(ERROR != TRANSFER_INTERRUPTED)
	     ERROR = TRANSFER_INTERRUPTED;


	  pw.close();
	  os.close();
	  sock.close();

	  }
	 }

	 catch(UnknownHostException ex){
		 ERROR = INVALID_PORT_OR_HOST;
	 }
	 catch(Exception ex){
	 	  ex.printStackTrace();
	      ERROR = INVALID_PORT_OR_HOST;
	   }
	 finally{
	   try{
	     if(sock != null)
	     sock.close();
	   }
	   catch(IOException e){
	   }
	 }
	 }

	   /* Finish this File ,Check if to write it or not */

	  if(SaveFileTo.compareTo("") != 0)
	  {
	   if(ERROR == NO_ERROR){
		  try{
		  if(pMgr != null)
	      pMgr.checkWrite(SaveFileTo);
		  }
		  catch(SecurityException e){
		  ERROR = SECURITY_EXCEPTION;
		  }

	      try{
	   if(ERROR == NO_ERROR)
	    {
 	        FileOutputStream fo = new FileOutputStream(SaveFileTo);

 	        try{
 	        fo.write(binaryData);
 	        }
 	        finally{
		    fo.close();
 	        }

	    }
		}
		catch(Exception e){
        /* Couldnt save the data to the file*/
		ERROR = ERROR_IN_SAVING_FILE;
		}
       }
	 }

	 if(RequestMethod.compareTo("HEAD") == 0)
	 {
	  return "";
	 }

	 }
     catch(Throwable t){
	 	System.out.println("Exception in GetURL :" + t.toString());
	 }

	 if(binaryData != null)
	  return new String(binaryData);

	 return "";

	}





  /**
   * Not implemented
   */
 public String URLDecode(String str)
 {
    return str;
 }

  /**
   * URL-encodes the given string
   */
 public String URLEncode(String str)
 {
    return URLEncoder.encode(str);
 }


 /** Returns a copy of the array with one more name/value row */

 private String[][] append2DArray(String[][] arr,String get1,String get2){
     if(arr == null){
	  arr = new String[0][0];
     }

	 String[][] retArr  = new String[arr.length + 1][2];


     if(arr.length > 0){
      System.arraycopy(arr , 0 , retArr , 0 , arr.length);
     }

     retArr[arr.length][0] = get1;

	 retArr[arr.length][1] = get2;

	 return retArr;
 }

 /** Returns the concatenation of both byte arrays */

 private byte[] appendArray(byte[] add , byte[] buffer){
    if(add == null){

	  add = new byte[buffer.length];

	  System.arraycopy(buffer ,0 ,add ,0 ,buffer.length);

	  return add;
	}


	byte[] retArr  = new byte[add.length + buffer.length];

    System.arraycopy(add ,0 ,retArr, 0 ,add.length);

    System.arraycopy(buffer ,0 ,retArr,add.length,buffer.length);

	return retArr;
 }

 /** Returns a copy of the array with one more element */

 private String[] appendArray(String[] strArr,String getStr){

	 if(strArr == null){
			strArr = new String[0];
		  }

 		String[] retArr  = new String[strArr.length + 1];

	    if(strArr.length > 0)
		System.arraycopy(strArr ,0 ,retArr ,0 ,strArr.length);

        retArr[strArr.length] = getStr;

	 return retArr;
 }




  /** Getters */

  /**
   * Returns the Accept header
   */
  public String getAccept(){
	return this.Accept;
  }


  /**
   * Returns the alias of the connection.
   */
  public String getAlias(){
  	return this.alias;
  }

  /**
   * Returns the Authorization string.
   */
  public String getAuthorization(){
  	return this.Authorization;
  }

  /**
   * Returns the Content type.
   */
  public String getContentType(){
  	return this.ContentType;
  }

  /** Returns the Base64 encoded Authorization string */
  private String getEncodedAuthorization(){
  	return base64encoder.encode(Authorization);
  }


  /**
   * Returns the error code.
   */
  public byte getError(){
  	return this.ERROR;
  }

  /**
   * Returns true if the follow redirects header is true.<br>
   * Default returns true.
   */
  public boolean getFollowRedirects(){
     return this.FollowRedirects;
  }

  /**
   * Returns the value of the headers.
   */
  public String getHeaders(){
    return this.Headers;
  }


  /**
   * Returns the host of the URL.
   */
  public String getHost(){
  	return this.Host;
  }

  /** Reads the rest of the response and returns the value of its Location header */

  private String getLocation(BinaryBufferStream rd2)  {
	String loc = null;

	String getResponse = "";

	int getStart = 0;

	int getEnd = 0;

	try{

	  String responseStr = null;

	  while( (responseStr = rd2.readLine()) != null)
	  getResponse = getResponse + responseStr + " ";

	  int locStart = getResponse.indexOf("Location");


      if(locStart != -1){

	  getStart = getResponse.indexOf(":",locStart);
	  getEnd   = getResponse.indexOf(" ",getStart + 2);
     	}
	}
	catch(Exception e){System.out.println("Exception in getLocation " + e.toString());}
	loc = getResponse.substring(getStart + 1 , getEnd).trim();

	return loc;
  }



 /**
   * Returns the port the connection is connecting to.
   */
  public int getPort(){
   return this.Port;

  }

/**
   * Returns the Post data the connection is sending.
   */
  public String getPostData(){
  	return this.PostData;
  }

  /**
   * Returns the protocol of the current GET.
   */
  public String getProtocol(){
  	return this.Protocol;
  }

  /**
   * Returns the proxy server
   */

  public String getProxy(){
  	return this.Proxy;
  }

  /**
   * Returns the the URL for a given HREF String
   */
  private String getRef(String str){

	 int i = 0;

	 int  end  = str.length();

 	 boolean foundEq = false;
	 String getStr = str.toLowerCase();

	 int getEquals = getStr.indexOf("href");

     char c = ' ';

	 if(getEquals != -1){
		 for( i = getEquals + 4; i < end; i ++ ){
			c = getStr.charAt(i);

			 if(c == ' ' || c == '\r' || c == '\n')continue;

			 if(c == '='){
		 	  foundEq = true;
			  getEquals = i + 1;
		 	  break;
			 }
			 else{
		     getEquals = getStr.indexOf("href" ,i);
			 if(getEquals != -1)
			 i = getEquals + 3;
			 else i = end;
			 }
		}

	  if(foundEq == false)return null;

	   else{

           c = getStr.charAt(getEquals++);

		   while(c == ' ' || c == '\r' || c == '\n')
		   c = getStr.charAt(getEquals++);

           char sep = ' ';

          if(c == '"')sep = c;


		   int ret = getStr.indexOf(sep , getEquals);

           if(ret == -1)
		   ret = getStr.indexOf('>' , getEquals);

		   if(ret != -1){
            if(sep == ' ')
            return str.substring(getEquals - 1 , ret);
            else
			return str.substring(getEquals,ret);

		   }
	  }
     }

	 return null;
  }

  /**
   * Returns the user registered
   */
  public String getRegisteredUser(){
  	return this.Registered_User;
  }


  /**
   * Returns current request type of the connection
   */
  public String getRequestMethod(){
  	return this.RequestMethod;
  }

  /** Returns the status code of the response line, -1 if it cannot be parsed */
  private int getResponseCode(String getHead){

       String str1 = null;

	   int end = 0;

	   int num = -1;
    try{

        end = getHead.indexOf(" ");

		str1 =  getHead.substring(end + 1,
		getHead.indexOf(" ",end + 1));


		num = new Integer(str1.trim()).intValue();

	 }
	 catch(Exception e){
      System.out.println("Exception in getResponseCode " + e.toString());


	 }


	return num;
  }

   /**
   * Returns the file the fetched data is saved to
   */
  public String getSaveFileTo(){
  	return this.SaveFileTo;
  }


  /** Public int getTimeOut */

  public int getTimeOut(){
  	return this.TimeOut;
  }


  /** Get the url */
  public String getUrls(){
  	return this.Url;
  }

  /**
   * Returns value of user agent header for the connection
   */
  public String getUserAgent(){
  	return this.UserAgent;
  }

  /**
   * Returns version of component
   */
  public String getVersion(){
   return this.Version;
  }

  /** Reads the client's language from the request and applies the proxy setting */

  public void init() {

   	 /* a Url given as the field still gives host, port and file */
   	 if(!Url.equals(u == null ? "" : u.toString()))
   	 setUrls(Url);

   	 req2 = this.getRequest();

	 try {

	 /* Check what Language the client's system supports */
    language = req2.getRequest().getHeader("ACCEPT-LANGUAGE");


	 if(Proxy.compareTo("") != 0)
	 setProxy(Proxy);



	}
	catch(Exception e){
	System.out.println("Exception in init :" + e.toString());
	}


 }

   /**
   * Sets value of the Accept header
   * @param getAccept the new Accept value
   */
   public void setAccept(String getAccept){
   this.Accept = getAccept;
   }

/**
   * Sets value of the Authorization header
   * @param getAuthorization the new Authorization value
   */
  public void setAuthorization(String getAuthorization){
   this.Authorization = getAuthorization;
  }

  /**
   * Sets value of the Content-Type header
   * @param getContentType the new Content-Type value
   */
  public void setContentType(String getContentType){
    this.ContentType =  getContentType;
  }


  /** Sets the Error code */
  public void setError(byte er){
  	this.ERROR = er;
  }

  /** Sets the followrediects flag */
  public void setFollowRedirects(boolean follow){
  	this.FollowRedirects = follow;
  }

  /**
   * Sets the server response headers, easier to retrieve these headers using html form
   */
  public void setHeaders(String header){
  	this.Headers = header;

  }

  /** Sets host name */

  public void setHost(String host){
  	this.Host = host;
  }

  /** Set new PermissionManager */
  public void setPermissionManager(PermissionManager newPermMgr)
  {
  	pMgr = newPermMgr;
  }

  /** Sets the port */

  public void setPort(int port){
    this.Port = port;
  }

    /**
   * Sets the data sent with a POST request
   * @param postData the new Post data
   */
  public void setPostData(String postData){
  	PostData = postData;
  }

  /**
   * Sets value of the HTTP version used for the connection
   * @param p the new Protocol value
   */
  public void setProtocol(String p){
  	Protocol = p;
  }

  /**
   * Sets the proxy server as "host:port"
   * @param proxy the new proxy value
   */
  public void setProxy(String proxy){
   Proxy = proxy;


   int index = 0;


   if( (index = proxy.indexOf(":")) != -1){
    Port = new Integer(proxy.trim().substring(index + 1).trim()).intValue();
    Host = proxy.substring(0,index).trim();
    fileName = this.Url;
   }
   else
   ERROR = PROXY_ERROR;

  }

  /**
   * Sets the User Registered
   */

  public void setRegisteredUser(String user){
  	this.Registered_User = user;
  }

  /**
   * Sets value of the Request Method used for the connection
   * @param getRequestMethod the new Request Method value
   */
  public void setRequestMethod(String getRequestMethod){
  	if(getRequestMethod.toUpperCase().compareTo("GET") != 0  &&
  	  getRequestMethod.toUpperCase().compareTo("POST") != 0 &&
  	  getRequestMethod.toUpperCase().compareTo("HEAD") != 0)
    { ERROR = INVALID_HTTP_REQUEST_METHOD; return; }

    this.RequestMethod = getRequestMethod.toUpperCase();
  }

   /**
   * Sets the file the fetched data is saved to
   * @param fileName the path of the file
   */
  public void setSaveFileTo(String fileName){
  	this.SaveFileTo = fileName;
  }

  /** Public void setTimeOut(int timeout) */
  public void setTimeOut(int timeOut){
  	TimeOut = timeOut;
  }


  /**
   * Sets the URL to fetch and takes host, port and file from it
   * @param url the new URL
   */
  public void setUrls(String url){
    Url = url;

	 try {
    u = new URL(url);
    Host = u.getHost();

    if(u.getPort() != -1)
	Port = u.getPort();
    else
	Port = u.getDefaultPort();

	fileName = u.getFile();



 }
  catch(Exception e){  ERROR = INVALID_URL;
  }

  }

  /**
   * Sets the User-Agent for the connection
   */
   public void setUserAgent(String userAgent){
   this.UserAgent = userAgent;
   }

 static class BinaryBufferStream extends BufferedInputStream{

	 Conn connObj = null;

	 protected Object lock;

	 public BinaryBufferStream(Conn obj, InputStream in) {
		super(in);

		connObj = obj;

		lock = in;

	 }

     public BinaryBufferStream(Conn obj, InputStream in, int size) {

		super(in, size);

		connObj = obj;

		lock    = in;


	 }

     public String readLine() throws IOException {

        try{

        int i, c = -1;

        int tmpCount;

        byte[] tmp  = new byte[0];

        boolean eols;

        synchronized (lock) {
            // Stream not opened
            if (in == null)
                throw new IOException("Stream not opened");

            for (;;) {

                // Need to read from stream to refill buffer
                if (pos >= count) {
                    c = read(); // fill buffer
                    if (c == -1) {
                        if (tmp.length > 0) { // Line end w/o EOL
					        return new String(tmp);
                        }
                        return null; // eof
                    } else
                        pos--; // "unread"
                }

                eols = false;
                for (i = pos; i < count; i++) {
                    c = buf[i];
                    if ((c == '\n') || (c == '\r')) {
                        eols = true;
                        break;
                    }
                }

                 tmpCount = tmp.length;
                byte[] sto = new byte[tmpCount + (i-pos)];
                System.arraycopy(tmp,0,sto,0,tmpCount);
                tmp = sto;
                System.arraycopy(buf, pos, tmp, tmpCount, i - pos);


                pos = i;
                if (eols) {
                    pos++; // eat EOL find out which kind we have
                    if (c == '\r') {
                        // One of:  "\r", "\r\n"
                        if (pos >= count) {
                            // Buffer exhausted: read the next byte to check for "\n"
                            if ((c = read()) != -1) {
                                if (c != '\n')
                                    pos--;
                            }
                        } else {
                            if (buf[pos] == '\n')
                                pos++;
                        }
                    }
                    break;

                }
             }
          }

          if (tmp.length > 0)
            return new String(tmp);
          else
            return "";

        }
        catch(IOException e){
		  throw e;
		}
        catch(Exception e){
		  e.printStackTrace();
		}

		return null;
     }
  }
}

package Quadazo;

import HADO.ADOTools;

import ZenbeLia.XXBufferStream;

import halc.com.IASPCom;
import halc.com.IASPContext;
import halc.com.RequestInterface;
import halc.com.security.PermissionManager;
import halc.com.security.SecureAddon;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.CharArrayReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.StringTokenizer;

import javax.servlet.ServletRequest;

import oracle.sql.BLOB;
import oracle.sql.CLOB;

public class Upload extends IASPContext implements Serializable,IASPCom, SecureAddon{
    private RequestInterface req = null;
	private int    count          = 0;
    private int    maxSize        = 0;
	private boolean unlimited     = true;
    private String serverName     = null;
    private String path           = System.getProperty("user.dir");	
	private byte[] tempData       = null;
    private String[] ss           = null;	
	private UploadedFile[] fileArr  = null; 
	private UploadedFile fileObj = null; 
    private UploadedItem[] dictArr = null;
    private UploadedItem dictObj   = null;
	private String originalFileName   = null;
	private boolean overWriteFiles = true;
	private boolean copying = false;
	private boolean reject = false;
	private boolean saveDone = false;
    private PermissionManager pMgr;
	InputStream is = null;
	private static int cacheCount = 0;
    String namef = null;
	boolean end_of_req = false;
    FileOutputStream fos;
	/**
	 Method for copying file data from the cache file to the file stream
	 @param startPos int type.
	 @param endPos int type.
     */
	protected void actualSave(int startPos, int endPos, String nameField){
		int partCount = 1;
        int bytesWritten = 0;
        int streamCount = 1;
        int streamCountThreshold = 4;
        byte buffer[];
		FileInputStream fin = null;
		try{
			if(!unlimited && (endPos - startPos)> maxSize && reject == true){return;}
            byte[] out = null;
            BufferedInputStream bin;
            BufferedOutputStream bout;
            int BUFFER_SIZE = 512*1024;
		    fos = new FileOutputStream(this.serverName.trim());
			fin= new FileInputStream(System.getProperty("user.dir")+File.separator+namef);
			int h;
			h = (int)fin.skip(startPos);
			bout = new BufferedOutputStream(fos,BUFFER_SIZE);
			bin = new BufferedInputStream(fin, BUFFER_SIZE);
			int maxRead = 128*1024;			  
            int fullLength = endPos-startPos;
			while (bytesWritten < fullLength){
				partCount++;
			    if (fullLength-bytesWritten > maxRead){
					buffer = new byte[maxRead];
					int r = bin.read(buffer, 0 , maxRead);
					if (!unlimited && (bytesWritten + r) >= maxSize)
					{
						bout.write(buffer,0,maxSize - bytesWritten);
						bytesWritten = bytesWritten + (maxSize - bytesWritten);
						break; 
					}
					else
					{						
						bout.write(buffer,0,r);
						bytesWritten = bytesWritten + r;
					}
				}
				else{
					    buffer = new byte[fullLength - bytesWritten];
						int r = bin.read(buffer, 0 , fullLength-bytesWritten);						
			            if (!unlimited && (bytesWritten + r) >= maxSize)
				        {
      					    bout.write(buffer,0,maxSize - bytesWritten);
							bout.flush();
							bytesWritten = bytesWritten + (maxSize - bytesWritten);								
							break;
				        }
						else{
                            bout.write(buffer,0,r);
                            bout.flush();
				        	bytesWritten = bytesWritten + r;
						}
                }
		        if (partCount == streamCountThreshold){
					partCount = 1;
					System.gc();
                }
            }//while
		    setRunTime(bytesWritten, nameField, this.serverName.trim());
            buffer = null;
			bout.close();
			bin.close();
			fin.close();
			fos.flush();
			fos.close();
			saveDone = true;
			out = null;
			bin = null;
			fos = null;
			bout = null;			
		}	
		catch(Exception e){
			System.out.println("Error in actualSaving...!"+e.toString());
		}
		finally{
			try{ if (fos != null) fos.close(); }catch(Exception ce){}
			try{ if (fin != null) fin.close(); }catch(Exception ce){}
		}
	}//actualSave

	/**
	 Private method for aradding bytes;
	 @param by1 array byte type.
	 @param by2 byte byte type
	 @return array byte.
     */	
	
	private byte[] appendArray(byte[] by1, byte by2){
		if (by1 == null)
			by1 = new byte[0];
		byte[] by3 = new byte[by1.length+1];
		System.arraycopy(by1,0,by3,0,by1.length);
		by3[by1.length] = by2;
		return by3;
	}//appendArray

	/**
	 Private method for aradding arrays byte;
	 @param by1 array byte type.
	 @param by2 array byte type
	 @return array byte.
     */
    private byte[] appendArray(byte[] by1, byte[] by2){
		if (by1 == null)
			by1 = new byte[by2.length];
		byte[] by3 = new byte[by1.length+count];
		System.arraycopy(by1,0,by3,0,by1.length);
		System.arraycopy(by2,0,by3,by1.length,count);
		return by3;
    }//appendArray

	/**
	 Private method for aradding arrays byte;
	 @param by1 array byte type.
	 @param by2 array byte type
     @param count int type
	 @return array byte.
     */
 	private byte[] appendArray(byte[] by1, byte[] by2 , int count){
		if (by1 == null)
			by1 = new byte[0];
		byte[] by3 = new byte[by1.length+count];
		System.arraycopy(by1,0,by3,0,by1.length);
		System.arraycopy(by2,0,by3,by1.length,count);
		return by3;
 	}//appendArray

	 /**
	 Private method for aradding arrays char;
	 @param by1 array char type.
	 @param by2 array char type
     @param count int type
	 @return array char.
     */ 

 	private char[] appendArray(char[] by1, char[] by2 , int count){
		if (by1 == null)
			by1 = new char[0];
		char[] by3 = new char[by1.length+count];
		System.arraycopy(by1,0,by3,0,by1.length);
		System.arraycopy(by2,0,by3,by1.length,count);
		return by3;
 	}//appendArray

	 /**
	 Private method for aradding arrays UploadedFile;
	 @param by1 array uploadedFile
	 @param by2 
	 @return array UploadedFile.
     */ 
	private UploadedFile[] appendArray(UploadedFile[] by1, UploadedFile by2){
		if (by1 == null)
			by1 = new UploadedFile[0];
		UploadedFile[] by3 = new UploadedFile[by1.length + 1];
		System.arraycopy(by1,0,by3,0,by1.length);
		by3[by1.length] = by2;
		return by3;	
    }//appendArray
 
	 /**
	 Private method for aradding arrays UploadedItem;
	 @param by1 array uploadedItem
	 @param by2 
	 @return array UploadedItem.
     */ 
 
	private UploadedItem[] appendArray(UploadedItem[] by1, UploadedItem by2){
		if (by1 == null)
			by1 = new UploadedItem[0];
		UploadedItem[] by3 = new UploadedItem[by1.length + 1];
		System.arraycopy(by1,0,by3,0,by1.length);
		by3[by1.length] = by2;
		return by3;	
    }//appendArray
                                                                                                                                       
	 /**
	 Private method for aradding arrays String;
	 @param by1 array String
	 @param by2 
	 @return array String.
     */ 
	private String[] appendArray(String[] by1, String by2){
		if (by1 == null)
			by1 = new String[0];
		String[] by3 = new String[by1.length + 1];
		System.arraycopy(by1,0,by3,0,by1.length);
		by3[by1.length] = by2;
		return by3;	
    }//appendArray

	/**
	 The fromDataBase() method to insert images from database to text or image files.
	 @param connection String type, connection string.
	 @param sqlSelectWhere String sql statement in the format:
				   sql= "select * from products where prodID = 3"; 
	 @param fileName String type, name of file to be exported.
     */ 
   public void fromDataBase(String connection,  String sqlSelectWhere, String fileName){
		PreparedStatement stmt;
		Connection con = null;
        Object blob = null;//blob
        Object clob = null; //clob
        InputStream is = null;//from the file
        Reader reader = null;//from the file
        byte[] bbuf = null; 
        byte[] bData = new byte[512];
        char[] cbuf = null;
        char[] bData2 = new char[512];
        int idx = 0;
        ResultSet rs = null; 
        ResultSetMetaData rm = null;
        Statement statement = null;		   
		try { 			
			    con = this.connect(connection);
			    stmt = con.prepareStatement(sqlSelectWhere); 
				rs = stmt.executeQuery();
				rm = rs.getMetaData();
				rs.next();
 			    String fieldName = rm.getColumnName(1);
				String tableName = null;
				if ((sqlSelectWhere.toLowerCase()).indexOf("where") != -1)
				  tableName = sqlSelectWhere.substring((sqlSelectWhere.toLowerCase()).indexOf("from")+5,(sqlSelectWhere.toLowerCase()).indexOf("where")-1);               
				else
				  tableName = sqlSelectWhere.substring((sqlSelectWhere.toLowerCase()).indexOf("from")+5);
				if (isBinary(connection, tableName, fieldName))
				{
				is=rs.getBinaryStream(1);
				int num=0;
                // copy data
				do
				{   
					num = is.read(bData);
					if (num > 0)
                        bbuf = this.appendArray(bbuf, bData,num);
				}
				while (num != -1);
				//close inputstream
				is.close();
				FileOutputStream fos = new FileOutputStream(fileName);
				fos.write(bbuf);
				fos.flush();
				fos.close();
				}
				else
				{
 					reader=rs.getCharacterStream(1);
 					int num=0;
					do
					{   
						num = reader.read(bData2);
						if (num > 0)
							cbuf = this.appendArray(cbuf, bData2,num);
					}
					while (num != -1);
					//close inputstream
					reader.close();
					FileWriter fcw = new FileWriter(fileName);
					fcw.write(cbuf);
					fcw.flush();
					fcw.close();		 
 				}
					rs.close();
					stmt.close();
					con.close();                                          
					is = null;
					bData = null;
					reader = null;
					bData2 = null;
 					bbuf = null;
					cbuf = null;
  		}    
        catch(Exception e){
            System.out.println("Exception in fromDataBase "+e.toString());
            try{ if (con != null) con.close(); }catch(Exception ce){}
        }
    }//fromDataBase

    /**
     Method that connects to the database.
     @param connection Stringconnection String.
     @return Connection type connection object.
     */ 
   public Connection connect(String connection){
	    String lowerConnection = connection.toLowerCase();
	    Connection con = null;
	    String url = null;
	    ADOTools tool = new ADOTools();
	    String driver_name = tool.getDriverName(connection,lowerConnection); 
	    try{
		    url = tool.getURL(connection,lowerConnection); 
	    }
	    catch(Exception e){
	    }
	    String uid = tool.getUID(connection,lowerConnection);
	    String pwd = tool.getPWD(connection,lowerConnection); 
	    try { 
            Class.forName(driver_name); 
         } 
        catch(ClassNotFoundException e) {
            System.out.println("Driver not found."); 
         } //end catch 
         try { 
            con = DriverManager.getConnection(url,uid,pwd);  
        } 
        catch(Exception e) {
            System.out.println("Connect database failed."); 
        } //end catch    
	    return con;
    } //end connect function

	/**
	 Method for getting UploadedFiles - returns an Array
	 @return UploadedFile[] type.
     */ 
   public UploadedFile[] files(){
			if (fileArr==null) return new UploadedFile[0];
			else return fileArr;
    }//files_0
	
    /**
	 Method for getting UploadedFiles;
	 @param i int type; the number of file by order.
	 @return UploadedFile object.
     */ 
    public UploadedFile files(int i){
        if (fileArr !=null){		
	    	if ((fileArr.length>=i) && (i>0))
		    	return fileArr[--i];
			else return new UploadedFile();
 		}
        else return new UploadedFile();
    }//files_1
	
	/**
	 Method for getting UploadedFiles;
	 @param String type; the name of file
	 @return UploadedFile object.
     */ 
	 
    public UploadedFile files(String names){
        if (fileArr !=null){
	    	for (int i=0;i<fileArr.length;i++){				
				if (fileArr[i].name.equalsIgnoreCase(names)) return fileArr[i];
			}
            return new UploadedFile();
		}
		else
            return new UploadedFile();
    }//files_2

	/**
	 Method for getting form as array UploadedItems;
	 @return UploadedItem[] type.
     */ 
	
    public UploadedItem[] form (){
		{
			if (dictArr==null) return new UploadedItem[0];
			return dictArr;
		}
    }//form_0

	/**
	 Method for getting form as the UploadedItem[] type;
	 @param int type; the number of item by order.
	 @return UploadedItem object.
     */    
	public UploadedItem form (int i){
		if (dictArr !=null){            
				if (dictArr.length>=i && i>0)
					return dictArr[--i];
				else return new UploadedItem();
 		}    
  	    else return new UploadedItem();    
    }//form_1
	
	/**
	 Method for getting form as the UploadedItems[] type;
	 @param String type; name of form field.
	 @return UploadedItems object.
     */ 
    
	public UploadedItem form(String name){
		if (dictArr !=null){
			for (int i=0;i<dictArr.length;i++)				
				if (dictArr[i].name.equalsIgnoreCase(name)) 
                    return dictArr[i];
            return new UploadedItem();
	    }
        else 
            return new UploadedItem();
    }//form_2

    public String getAlias()
    {
        return "iASP_Upload 1.000";
    }
                                 
	/**
	 This method initiates parsing of file, recreates from the
	 incoming multiplart data stream arrays of objects of UploadedItem
	 and UploadedFile types.
	 @param boundary String type.
     */ 
	 
	private void getFileAttributes(String boundary ){
        FileInputStream cache = null;
        try{
			String bound = "";
			String containType = null;
			String boundVerify = "";
			String index = null;
			int countFile = 0;
            int posb = 0; 
            int bytesread = 0;
            bound = boundary+"--";
            cache = new FileInputStream(System.getProperty("user.dir")+File.separator+namef);
            XXBufferStream out = new XXBufferStream(cache, 16384);
		    String nextLine = out.readLine();
			String nameField=null;
            posb = posb + (nextLine.length() + 2);
            int counter = 0;
			while (counter == 0 || !nextLine.trim().equals(bound)){
				counter++;
				nextLine = "";
				nextLine = out.readLine();
				posb = posb + (nextLine.length()+2);
				if (nextLine.trim().equals(bound))
					break;
				// part header
				if (nextLine.toUpperCase().indexOf("CONTENT-DISPOSITION:") !=-1){
					containType = nextLine.substring((nextLine.indexOf(":")+1),nextLine.indexOf(";"));
					if (nextLine.toUpperCase().indexOf("FILENAME=")!=-1){					
						nameField = nextLine.substring((nextLine.indexOf("name=")+6), nextLine.lastIndexOf(";")-1);						                      
						String filePath = nextLine.substring((nextLine.indexOf("filename=")+9));
						filePath = filePath.replace((char)92, File.separator.charAt(0));
						filePath = filePath.replace('/', File.separator.charAt(0));
						filePath = filePath.replace('"', ' ');
						filePath = filePath.trim();
						int slash=filePath.lastIndexOf(File.separator);
						String fileShortName = "";
						if (slash!=-1 && slash < filePath.length()) 
							fileShortName = filePath.substring(slash+1);
						else 
							fileShortName = filePath;                    
						nextLine = out.readLine();
                        posb = posb + (nextLine.length()+2);
						if (nextLine.toUpperCase().indexOf("CONTENT-TRANSFER-ENCODING:") != -1){
							String aa;
							aa = nextLine.substring(nextLine.indexOf(":")+1);                           
							nextLine = out.readLine(); 
                            posb = posb + (nextLine.length()+2);
						}
						if (nextLine.toUpperCase().indexOf("CONTENT-TYPE:") != -1){
							//skip next line
                            countFile++;
							String aa;
							aa = nextLine.substring(nextLine.indexOf(":")+1);
							nextLine = out.readLine();
                        	int posBMulti = posb + (nextLine.length()+2);
                        	int posEMulti = getPosE(posBMulti, boundary, out) - 2;
	                        fileObj = null;
    	                    fileObj = new UploadedFile(this);			
        	                fileObj.name = nameField.trim();
            	            fileObj.originalFileName = fileShortName.trim();
                	        fileObj.originalPath = filePath.trim();
                    	    fileObj.originalSize = posEMulti - posBMulti;
                        	fileObj.posB = posBMulti;
                        	fileObj.posE = posEMulti;
                        	fileArr = appendArray(fileArr, fileObj);
							posb = posEMulti + (boundary.length()+2);
                    		if (end_of_req){break;}
						}                                                                              
					}//if status==filename
					else {
						nameField = nextLine.substring((nextLine.indexOf("name=")+6), nextLine.lastIndexOf("\"")).trim();
						String inType  = out.readLine();
                        posb = posb + (inType.length()+2);
						String propertyValue="";
						while (true){
							nextLine = out.readLine();
                            posb = posb + (nextLine.length()+2);
							if (nextLine.startsWith(boundary)) break;
							if (propertyValue.length() > 0)
								propertyValue = propertyValue + " ";// lines are joined with a space
							propertyValue = propertyValue + nextLine;
						}//while true
						dictObj = null;
						dictObj = new UploadedItem(nameField, propertyValue);
						dictArr = appendArray(dictArr, dictObj);					                           
					}                 			                      
				}//if 
			}//while
			out.close();
            out = null;
		}//try
		catch (Exception e)
        {
			System.out.println("Excepion in getting File Attributes: "+ e.toString());
			try{ if (cache != null) cache.close(); }catch(Exception ce){}
		}//catch
	}

	/**
	 Queries status of setting of maximum uploaded data size
	 @return int value.
     */ 
	 
   public int getMaxSize(){
	   return       maxSize;	
    }

	/**
	 Queries status of overwriting the uploaded files with the files 
	 having like names on the server
	 @return boolean value.
     */ 

    public boolean getOverWriteFiles(){
	   return 	  	overWriteFiles;	
    }
	 
	/**
	 Method for looking of end position of file by specified boundary
	 prameters.
	 @param posb int type.
     @param boundary String type.
     @param str XXBufferStream type.
	 @return int value.
     */ 

   private int getPosE(int posb, String boundary, XXBufferStream str){
       boolean newLine = false;
       boolean endOfFile = false;
       int    bound_len = boundary.length();
       String stringHex;
       int posF = 0;
       byte[] bytes = null;
       try
       {
           int b;
           while (true){          
                    b = str.read();
                    posb++;
                    if (b == (int)'\n' || b == (int)'\r' || b==-1)
                    {
                        if (newLine == true) {
                            b = str.read();
                            posb++;
                            bytes = appendArray(bytes,(byte)b);
                            continue;
                        }

                        if (bytes != null)
                        {
                            if (bytes.length == bound_len || bytes.length == (bound_len+2))
                            {                            
                                String str2 =  new String(bytes);
                                int p;
                                if ((p = str2.indexOf(boundary+"--")) != -1)
                                {                       
                                    posF = posb-(bound_len+3);
                                    end_of_req = true;
                                    break;
                                }

                                if ((p = str2.indexOf(boundary)) != -1)
                                {
                                    posF = posb-(bound_len+1);
                                    break;
                                }
                            }//if length
                            bytes = null;
                            continue;
                        }//if
                        if (b==-1)
                        {
                            break;
                        }
                    }
                    else{
                            newLine = false;
                            bytes = appendArray(bytes,(byte)b);
                    }
                }//while true
        }//try
        catch(Exception e){
            System.out.println("Exception in getPosE "+e.toString());
        }
        bytes = null;
        return posF;
    }
	
	/**
	 The init method.
     */ 

    protected void init() {
	    String contentType = null;
	    String boundary = null;
        String boundStr = null;
	    String firstLine = null;
		FileOutputStream cacheOut = null;
		byte[] buffer = null;    
		try{
	   		if (req == null)  req = this.getRequest();
		    ServletRequest request = req.getRequest();
			is =request.getInputStream();
			contentType = request.getContentType();
			boundary = contentType.substring((contentType.indexOf("boundary=")+9));
			boundStr="--"+boundary.trim();
			buffer = new byte[2*1024*1024];//buffer byte[] 2MB
			if(System.getProperty("os.name").indexOf("OpenVMS")!=-1)
			   buffer = new byte[32*1024];
			int contentLength = request.getContentLength();			
            // not "cacheN.tmp": ZenbeLia.FileUp caches under those names in the same folder and deletes them
            synchronized (Upload.class) {
            namef = "upload"+new Integer(cacheCount).toString()+".tmp";
            cacheCount++;
            }
			File cacheFile = new File(System.getProperty("user.dir")+File.separator+namef);
		    if (cacheFile.exists())  cacheFile.delete();
			cacheOut = new FileOutputStream(System.getProperty("user.dir")+File.separator+namef);
			BufferedOutputStream bufferedOut = new BufferedOutputStream(cacheOut, 32*1024);
			int numRead;
			while ( (numRead=is.read(buffer)) !=-1){
				bufferedOut.write(buffer,0,numRead);
		     	bufferedOut.flush();
			 }
			cacheOut.close();
			bufferedOut.close();
            bufferedOut = null;
            getFileAttributes(boundStr);
			is.close();
            is = null;
			request = null;
			buffer = null;
		}//try
		catch (Exception e)
		{
			System.out.println(e.toString());
			try{ if (cacheOut != null) cacheOut.close(); }catch(Exception ce){}
		}
    }

	/**
	 Deletes the cache file of the request body when the component, and every
	 UploadedFile of it, is released.
     */
	protected void finalize(){
		if (namef != null) new File(System.getProperty("user.dir")+File.separator+namef).delete();
	}
                                                                              
	/**
	 Method for getting type of field;
	 @param connection String type, connection string;
	 @param tableName String type;
	 @param fieldName String type;
	 @return boolean type.
     */ 
      
   public boolean isBinary(String connection, String tableName, String fieldName){ 
        Connection con = null;
        Statement statement;
        ResultSet rs = null;
        ResultSetMetaData rm = null;
		try  
        {
  		  con = this.connect(connection);
          statement= con.createStatement( );
          rs= statement.executeQuery("select "+fieldName+" from "+tableName);
          rm = rs.getMetaData();              
          String ss = rm.getColumnTypeName(1);
          if(ss.equalsIgnoreCase("BLOB")||(ss.equalsIgnoreCase("LONG RAW"))||(ss.equalsIgnoreCase("BINARY"))||(ss.equalsIgnoreCase("LONGVARBINARY"))||(ss.equalsIgnoreCase("VARBINARY"))||(ss.equalsIgnoreCase("IMAGE"))||(ss.equalsIgnoreCase("TINYBLOB"))||(ss.equalsIgnoreCase("MEDIUMBLOB"))||(ss.equalsIgnoreCase("LONGBLOB"))||(ss.equalsIgnoreCase("LONGBINARY"))){
			  rs.close();
			  statement.close();
			  con.close();
              return true;
		  }//if
		  rs.close();
		  statement.close();
		  con.close();
          return false;
        }//try
        catch(Exception e){
          return false;
        }
    }
	
	 /**
	 Method is used for saving files on the server. 
	 @param String path; way to the saved file
	 @return int type.
     */ 
	 
	public int save(String pathh){
		int  numSaved=0;
		init();
		pathh = pathh.replace((char)92, File.separator.charAt(0));
		pathh = pathh.replace('/', File.separator.charAt(0));
		if (pathh.endsWith(File.separator) && pathh.length()>0){
			pathh = pathh.substring(0,pathh.length()-1);
		}
		path = pathh;
        if (fileArr == null) {return 0;}
        else{
		for (int i=0; i<fileArr.length; i++){
			try {
				if (!fileArr[i].originalFileName.equals("")){
					saveDone = false;
					this.saving(fileArr[i].posB, fileArr[i].posE, fileArr[i].originalFileName,fileArr[i].name, 0);
					if (saveDone) numSaved++;
				}//if
			}//try
			catch(Exception ee){return numSaved;}
		 }//for
        }       
		return numSaved; 
	}//save

	/**
	 Method saves the file as virtual.
	 @param dir String type
	 @return int value.
     */ 
    public int saveAsVirtual(String dir){
		return this.save(dir);
    }
   /**
	 This method writes the current data to file if max-file size is not set 
	 or data size profits it.
	 @param posB int type.
	 @param posE int type.
	 @param nameField String type.
	 @param fileName String type,
     */
    protected void saving(int posB, int posE, String nameField,String fileName){
		try 
		{
		    this.serverName = fileName;
			File filet = new File(this.serverName);
			if (filet.exists())
			{ 
                if (overWriteFiles == false){
					int kk = 1;
					String nameFile = null;
					String ext = null;
					while (true){
						if (kk == 1)
							nameFile = (fileName.indexOf(".") != -1) ? fileName.substring(0, fileName.indexOf(".")) : fileName;
                        else
							nameFile = fileName.substring(0, fileName.indexOf("(")); 
                        ext = (fileName.indexOf(".") != -1) ? "."+fileName.substring(fileName.indexOf(".")+1) : "";
                        String nameFileNew = nameFile+"("+new Integer(kk).toString()+")"+ext;
                        fileName = nameFileNew;					
					    this.serverName = fileName;						   
                        filet = new File(this.serverName);
						if (!filet.exists())
                            break;
                        else kk++;
					}//while
					this.actualSave(posB, posE, nameField);
				} 
                else 
                    this.actualSave(posB, posE, nameField);
			}
			else 
                this.actualSave(posB, posE, nameField);
    	}//try
		catch (Exception e){
			System.out.println("Exception in writing to te file "+ e.getMessage());
		}
	}//saving

	/**
	 This method writes the current data to file if max-file size is not set 
	 or data size profits it.
	 @param posB int type.
	 @param posE int type.
	 @param fileName String type,
	 @param nameField String type.
     * @param dbFlag int type.
     */
  protected void saving(int posB, int posE, String fileName,String nameField,int dbFlag){
		try 
		{
		    copying = false;
            this.serverName = path+File.separator+fileName;
			File filet = new File(this.serverName);
			if (filet.exists())
			{ 
                if (overWriteFiles == false){
					int kk = 1;
					String nameFile = null;
					String ext = null;
					while (true){
						if (kk == 1)
							nameFile = (fileName.indexOf(".") != -1) ? fileName.substring(0, fileName.indexOf(".")) : fileName;
                        else
							nameFile = fileName.substring(0, fileName.indexOf("(")); 
                        ext = (fileName.indexOf(".") != -1) ? "."+fileName.substring(fileName.indexOf(".")+1) : "";
                        String nameFileNew = nameFile+"("+new Integer(kk).toString()+")"+ext;
                        fileName = nameFileNew;					
					    this.serverName = (path+File.separator+fileName);						   
                        filet = new File(this.serverName);
						if (!filet.exists())
                            break;
                        else kk++;
					}//while
					this.actualSave(posB, posE, nameField);
				} 
                else 
                    this.actualSave(posB, posE, nameField);
			}
			else 
                this.actualSave(posB, posE, nameField);
    	}//try
		catch (Exception e){
			System.out.println("Exception in writing to te file "+ e.getMessage());
		}
	}//saving

	/**
	 Method for setting maximum size of uploaded data
	 @param int type.
     */ 
    public void setMaxSize(int m){
	    setMaxSize(m,false);
    }

	/**
	 Method for setting maximum size of uploaded data
	 @param int type.
     @param boolean value. 
     */ 
            
    public void setMaxSize(int m, boolean boo){
	    if(m<=0){unlimited = true; return;}
        this.reject = boo;
	    maxSize = m;
	    unlimited = false;
    }//setMaxSize

	/**
	 Method for setting flag of overwriting the uploaded files with the 
	 files having like names on the server
	 @param boolean 
     */ 
    
    public void setOverWriteFiles(boolean overwriteFiles){
	     this.overWriteFiles = overwriteFiles;
    }

    public void setPermissionManager(PermissionManager pMgr){
        this.pMgr = pMgr;
    }

	/**
	 This method sets the size of files in real time; sets the size and path to file;
	 for getSize() and getPath() methods
     */ 
  private void setRunTime(int size, String nameField, String path){
    	for (int i=0; i<fileArr.length; i++){
			if (fileArr[i].name.equalsIgnoreCase(nameField) ){  
			    fileArr[i].size = size;
				if (!copying) {fileArr[i].path = path;}
				copying = true;
				break;
		    }//if
        }//for
    }//setRuntime

public class UploadedFile {
	   private int posB=0;
	   private int posE=0;
	   private Upload up=null;
    private int    originalSize = 0;
    private int    size = 0;
    private String name = "";
    private String path = "";
    private String originalPath = "";
    private String originalFileName = "";
	// Database connection.
    Connection con = null;
    // ResultSet to hold query results.
    ResultSet rs = null;
	// Statement for creating executing queries.
    Statement stmt = null;
	// PreparedStatement for upload the file.
	PreparedStatement upload = null;

	public UploadedFile(){};
	public UploadedFile(Upload kk){ this.up = kk;};
	public UploadedFile(String name){this.name = name;};
	
	/**
     Method that connects to the database.
     @param connection Stringconnection String.
     @return Connection type connection object.
     */    	
   public Connection connect(String connection){
	 String lowerConnection = connection.toLowerCase();
	 Connection con = null;
	 String url = null;
	 ADOTools tool = new ADOTools();
	 String driver_name = tool.getDriverName(connection,lowerConnection); 
      try{
		 url = tool.getURL(connection,lowerConnection);
	 }
	 catch(Exception e){
	 }
	 String uid = tool.getUID(connection,lowerConnection);
	 String pwd = tool.getPWD(connection,lowerConnection);
	 try {
		Class.forName(driver_name); 
		} //end loadDriver 
    	catch(ClassNotFoundException e) { 
        	System.out.println("Driver not found."); 
		} //end catch 
	
    try { 
      con = DriverManager.getConnection(url,uid,pwd); 
	} 
    catch(Exception e) { 
      	System.out.println("Connect database failed."); 
	} //end catch 	
		return con;
  } //end connect function
	
	/**
     This method is used to make a copy of file according to a specified 
	 path.
     @param path String type.
	 @param boolean type.
     */    
	
public void copy(String path, boolean overwriteFiles){
	    if (up==null) return;
		if (originalFileName.equals("")) return;
		String saveFolder=path;
		saveFolder = saveFolder.replace((char)92, File.separator.charAt(0));
		saveFolder = saveFolder.replace('/', File.separator.charAt(0));
		if (saveFolder.endsWith(File.separator) && this.path.length()>0){
			saveFolder = saveFolder.substring(0,saveFolder.length()-1);
		}
        this.up.overWriteFiles = overwriteFiles;
	    saving(this.posB, this.posE, this.name, saveFolder+File.separator+this.originalFileName);
    }
	
public void copy(String path){
copy(path,true);
    }
	
	public void copyVirtual(String path){
		this.copy(path);
    }
	
	public void copyVirtual(String path,boolean overwrite){
		this.copy(path,overwrite);
    }

    /**
	  This method deletes a file from virtual file system  
     */
	
 	public void delete(){
	    if (up==null) return;
		try{
            new File(path).delete();
		}
		catch(Exception e){
            System.out.println("Exception in Delete :"+ e.getMessage());			
		}
    }

	/**
     Removes the fileName from the fullClient file path
     @return String object.
     */	
public String extractFileName(){
		if (up==null) return "";
		else return this.originalFileName;
    }
	
	/**
     This method extracts the folder of the saved file 
     @return String object.
     */
public String extractFolderName(){
		if (up==null) return "";
		else return this.path.substring(0, this.path.lastIndexOf(File.separator));
    }

public String fieldType(String connection, String tableName, String fieldName){
	Connection con = null;
    Statement statement;
	ResultSet rs = null;
	ResultSetMetaData rm = null;
	con = this.connect(connection);
	try  
    { 
      statement= con.createStatement( );
      rs= statement.executeQuery("select "+fieldName+" from "+tableName);
	  
	  rm = rs.getMetaData();
	  if(rm.getColumnTypeName(1).equalsIgnoreCase("BLOB")){	
         rs.close();
         statement.close();
         con.close();
	     return "BLOB";
	  }
	  if(rm.getColumnTypeName(1).equalsIgnoreCase("CLOB")){	
         rs.close();
         statement.close();
         con.close();
  	     return "CLOB";
	  }
	  rs.close();
	  statement.close();
	  con.close();
	}
	catch(Exception e)
	{
	}
	return "NOT LOB";
}
	
	/**
     This method returns the name of the field with uploaded file data.
     @return String object.
     */

	public String getName(){
		if (up==null) return "";
		else return this.name;
    }
	
	/**
     This method returns path of file in client workspace.
     @return String object.
     */	
   public String getOriginalPath(){
		if (up==null) return "";
   		else return this.originalPath;
    }
	
	/**
     This method returns original size of file in client workspace.
     @return int.
     */	
	 
    public int getOriginalSize(){
		if (up==null) return -1;
	    else return this.originalSize;
    }
	
	/**
     This method returns path of saved file.
     @return String.
     */	
	
	public String getPath(){
		if (up==null) return "";
		else return this.path;
    }
	
	/**
     This method returns the size of the current uploaded file. 
     @return int type.
     */	
	 
	public int getSize(){
		if (up==null) return -1;
		else return this.size;
    }
	
	/**
     This method find out if the type is binary.
     @return boolean type.
     */	
   public boolean isBinary(String connection, String tableName, String fieldName){
         Connection con = null;
         Statement statement;
         ResultSet rs = null;
         ResultSetMetaData rm = null;
		 con = this.connect(connection);
		 
		  try  
          { 
           statement= con.createStatement( );
           rs= statement.executeQuery("select "+fieldName+" from "+tableName);
		   
           rm = rs.getMetaData();
		   
           String ss = rm.getColumnTypeName(1);
		   if(ss.equalsIgnoreCase("BLOB")||(ss.equalsIgnoreCase("LONG RAW"))||(ss.equalsIgnoreCase("BINARY"))||(ss.equalsIgnoreCase("LONGVARBINARY"))||(ss.equalsIgnoreCase("VARBINARY"))||(ss.equalsIgnoreCase("IMAGE"))||(ss.equalsIgnoreCase("TINYBLOB"))||(ss.equalsIgnoreCase("MEDIUMBLOB"))||(ss.equalsIgnoreCase("LONGBLOB"))||(ss.equalsIgnoreCase("LONGBINARY")))
		   {
			  rs.close();
			  statement.close();
			  con.close();
              return true;
		   }
             rs.close();
             statement.close();
             con.close();
             return false;
           }
           catch(Exception e)
           {
             return false;
           }
    }

   public boolean isLob(String connection, String tableName, String fieldName){ 
         Connection con = null;
         Statement statement;
         ResultSet rs = null;
         ResultSetMetaData rm = null;
		 con = this.connect(connection);
		 
		  try  
          { 
           statement= con.createStatement( );
           rs= statement.executeQuery("select "+fieldName+" from "+tableName);
		   
           rm = rs.getMetaData();
		   if (rm.getColumnTypeName(1).equalsIgnoreCase("CLOB") ||rm.getColumnTypeName(1).equalsIgnoreCase("BLOB"))
		   {
             rs.close();
        	 statement.close();
             con.close();
	     	 return true;
		   }
		   else
		   {
             rs.close();
    	     statement.close();
        	 con.close();
		     return false;
		   }
           }
           catch(Exception e){
               return false;
           }
    }
	
  public boolean isOracle(String con){
    if (con.toLowerCase().indexOf("oracle")!=-1)
      return true;
    else
      return false;
   }
  
  	/**
     This method moves the file. 
     @return void.
     */
	public void move(String path){
	    if (up==null) return;
		this.up.copying = false;
		File ff = new File(this.path);
		Upload.this.saveDone = false;
		copy(path);
		if (Upload.this.saveDone && ff.exists())
			ff.delete();
	}
    
	public void moveVirtual(String path){
	copyVirtual(path);
	this.delete();
	}
	/** 
	  The toDataBase() method
	 This method is used to read incomming binary+text streams and insert it into
	 Blob or Clob field of odbc database.
	 @param connection String type, connection string 
	 @param sqlInsertWhere String sql statement in the format:
				   sql= "insert into products (prodID,prodPic) values(?,1)";
				   sql= "update products set prodPic='?' where prodId=3";
     */
public void toDataBase(String connection,  String sqlInsertWhere){
	    FileReader childFile;
		FileInputStream fileIn;
		BufferedInputStream bufferIn;
        String name = "";
        int i = 0;
        int quoteCount = 0;
 	    // replace '?' with ?
        if ((i =sqlInsertWhere.indexOf("'?'"))!=-1){
          quoteCount++;
            sqlInsertWhere = sqlInsertWhere.substring(0,i)+"?"+sqlInsertWhere.substring(i+3);
        }
		File file = null;
		try
		{
            fileIn =  new FileInputStream(System.getProperty("user.dir")+File.separator+Upload.this.namef);
		    fileIn.skip(posB);            
            childFile = new FileReader(System.getProperty("user.dir")+File.separator+Upload.this.namef);
		    childFile.skip(posB);            
			int fileLength = 0;
			int tableCol=0;
			// file data as bytes and as chars
			byte theByteArray[];
            char theCharArray[];
			
            if (Upload.this.unlimited == true || Upload.this.maxSize > posE - posB){
				theByteArray = new byte[posE-posB];
				fileIn.read(theByteArray,0,posE-posB);
                theCharArray = new char[posE-posB];
				childFile.read(theCharArray,0,posE-posB);
				fileIn.close();
                childFile.close();
			}
			else {
				theByteArray = new byte[Upload.this.maxSize];
				fileIn.read(theByteArray,0,Upload.this.maxSize);
                theCharArray = new char[Upload.this.maxSize];
				childFile.read(theCharArray,0,Upload.this.maxSize);
				fileIn.close();
                childFile.close();
            }
			
             fileIn = null;
			 childFile = null;
             ResultSet rs = null;	
			String fn = null;
		 	String fn2 = null;
             String newSql = sqlInsertWhere.trim();
			
              if (newSql.toLowerCase().startsWith("insert")){
                 String tableName=null;
                 int start = newSql.indexOf("(");
                 tableName = (newSql.substring(12,start).trim()).trim();
                 String fieldsName=null;
                 int s2=0;
                 fieldsName = (newSql.substring(start+1,newSql.indexOf(")",start)).trim()).trim();
                 StringTokenizer str1=null,str2=null;
                 s2 = newSql.toLowerCase().indexOf("values");
                 s2 = newSql.toLowerCase().indexOf("(",s2);                     
                 String fieldValues = (newSql.substring(s2+1, newSql.indexOf(")",s2)).trim()).trim();
                 fn2 = truncateString(fieldsName, fieldValues);
 			     if (isOracle(connection) && isLob(connection, tableName, fn2))
			     {
	                 int ii1=0, ii2=0;
				     PreparedStatement insrt=null;
					 Statement stemt=null;
					 BLOB bb = null;
					 CLOB cc = null;
			         con = this.connect(connection);
    			     String typeF = fieldType(connection, tableName, fn2);
		             String sqlNew;
			         if (typeF.equalsIgnoreCase("BLOB")){
		                sqlNew = newSql.substring(0,newSql.indexOf("?"))+"empty_blob()"+newSql.substring((newSql.indexOf("?")+1));
         		     }
                     else{
                        sqlNew = newSql.substring(0,newSql.indexOf("?"))+"empty_clob()"+newSql.substring((newSql.indexOf("?")+1));
		             }
 		               insrt = con.prepareStatement(sqlNew);
      			       insrt.execute();
				       insrt.close();
                       stemt= con.createStatement( );
                       rs=stemt.executeQuery("select max(dbms_rowid.rowid_row_number(rowid)) from "+tableName);                                                         
                       rs.next();
                       ii1 = rs.getInt(1);
				       rs.close();
				       stemt.close();
				       if(con.getAutoCommit()==true)
						    con.setAutoCommit(false);
				       stemt= con.createStatement( );
                       rs=stemt.executeQuery("select "+fn2+" from "+tableName+" where dbms_rowid.rowid_row_number(rowid) = "+ii1+" for update");                                                         
                       while (rs.next()){
						   if(typeF.equalsIgnoreCase("BLOB")){
					        	bb = (BLOB)rs.getBlob(1);
						   }
						   else
						   {
							   cc = (CLOB)rs.getClob(1);
						   }
                       }
					   if(typeF.equalsIgnoreCase("BLOB"))
					   {
						   OutputStream ou = bb.getBinaryOutputStream();
						   ou.write(theByteArray,0,theByteArray.length);
						   ou.close();
					   }
					   else
					   {
						   Writer chw = cc.getCharacterOutputStream();
						   chw.write(theCharArray,0,theCharArray.length);
						   chw.close();
					   }
  						con.setAutoCommit(true);
					    rs.close();
					 	stemt.close();
					 	con.close();
                  }//if is Oracle
                  else {
                     String vals; 
                     String flds; 
                     str1=new StringTokenizer(fieldsName,",");     
					 str2=new StringTokenizer(fieldValues,",");     
                     PreparedStatement stmt=null;                           
                     con = this.connect(connection);
		             stmt= con.prepareStatement(newSql);
                     if (isBinary(connection, tableName, fn2)){
				        ByteArrayInputStream out = new ByteArrayInputStream(theByteArray);
 			            stmt.setBinaryStream(1,out,theByteArray.length);
				        stmt.execute();
                     }
                     else {
					    CharArrayReader or = new CharArrayReader(theCharArray);
					    stmt.setCharacterStream(1,or,theCharArray.length);
					    stmt.execute();
                     }//else
					  stmt.close();
					  con.close();
					}//else
      			}//if insert                    
				else if (newSql.toLowerCase().startsWith("update")){
                     int s1 = newSql.toLowerCase().indexOf("set");
                     String tableName = (newSql.substring(6,s1)).trim();
                     String fieldValues=null;
                     int s2 = newSql.indexOf("=");
                     fieldValues = (newSql.substring(s1+3, s2)).trim();
					 fn2 = fieldValues;					
                     int s3 = newSql.toLowerCase().indexOf("where");
                     fieldValues = (newSql.substring(s2+1, s3)).trim();
					
                     s2 = newSql.indexOf("=",s3);                     
                     fieldValues = (newSql.substring(s3+5, s2));					 

                     String cstmp;
					 String cstmt;
					
					 cstmp = "Select * From "+tableName+" where "+fieldValues+" = "+newSql.substring(s2+1);					 	 
					 cstmt = "Select "+fn2+" From "+tableName+" where "+fieldValues+" = "+newSql.substring(s2+1)+" for update";					
					 String typeF = fieldType(connection, tableName, fn2);
                     PreparedStatement stmt=null;
                     Statement stemt=null;
					
					 BLOB bb;
					 CLOB cc;
					 if (isOracle(connection) && isLob(connection, tableName, fn2))
					 {
						 con = this.connect(connection);
						 if (typeF.equalsIgnoreCase("BLOB"))
						 {
						 	stmt = con.prepareStatement("update "+tableName+" set "+fn2+" = empty_blob() "+" where "+ fieldValues+" = "+newSql.substring(s2+1));
      					 	stmt.execute();
						 }
						 else
						 {
						 	stmt = con.prepareStatement("update "+tableName+" set "+fn2+" = empty_clob() "+" where "+ fieldValues+" = "+newSql.substring(s2+1));
      					 	stmt.execute();
						 }
						stmt.close();
						if(con.getAutoCommit()==true)
							con.setAutoCommit(false);
						 
						stemt= con.createStatement( );
             			rs = stemt.executeQuery(cstmt);
                		while (rs.next()){
						   if(typeF.equalsIgnoreCase("BLOB")){
					        	bb = (BLOB)rs.getBlob(1);
								OutputStream ou = bb.getBinaryOutputStream();
								ou.write(theByteArray,0,theByteArray.length);
								ou.close();
						   }
						   else
						   {
							   cc = (CLOB)rs.getClob(1);
							   Writer chw = cc.getCharacterOutputStream();
							   chw.write(theCharArray,0,theCharArray.length);
							   chw.close();
						   }
                        }
  						con.setAutoCommit(true);
					   	 rs.close();
					   	stemt.close();
					   	con.close();
   					  }//if is Oracle
                  else {
						   con = this.connect(connection);
				  		   stmt= con.prepareStatement(newSql);				 
					  	   if (isBinary(connection, tableName, fn2)){
						       ByteArrayInputStream out = new ByteArrayInputStream(theByteArray);
					  	       stmt.setBinaryStream(1,out,theByteArray.length);
						       stmt.execute();
					       }
                  	 	   else {
						       CharArrayReader or = new CharArrayReader(theCharArray);
						       stmt.setCharacterStream(1,or,theCharArray.length);
						       stmt.execute();
                           }//else
                           stmt.close();
			               con.close();
					}//else
				}//else if update
		 }
		 catch (Exception e) 
		 {  
			System.out.println("Exception in toDataBase "+e.toString());
			try{ if (con != null) con.close(); }catch(Exception ce){}
		 } //end catch
	} //end toDataBase method
	
public String truncateString(String s1,String s2){
           String fn=null;
           int ii=0;
           StringTokenizer st1 = new StringTokenizer(s1,",",false);
	       StringTokenizer st2 = new StringTokenizer(s2,",",false);
	       String fieldNames[]=new String[st1.countTokens()];
	       String fieldValues[]=new String[st2.countTokens()];
	       while (st2.hasMoreTokens())
	       {
			  fieldNames[ii]=(st1.nextToken()).trim();
			  fieldValues[ii]=(st2.nextToken()).trim();
		      ii++;
	       }
           int ii1=fieldValues.length;
           for (ii=0;ii<fieldValues.length;ii++)
	       {
		      if (fieldValues[ii].equalsIgnoreCase("?"))
		      {
		        ii1=ii;
		        break;
	 	      }
	       }
	       for (int ii2=0;ii2<fieldValues.length;ii2++)
	       {
		       if (ii2==ii1)
		       {
		           fn=fieldNames[ii2]; 
			       break;
		       }
 	       }
     return fn;
          }

} //end UploadedFile object

 public class UploadedItem{
           private String name     = "";
           private String value    = "";
   public UploadedItem(){}
           public UploadedItem(String name, String value){
              this.name = name;
              this. value = value;
           }
   public String getName(){
              return this.name;
          }
   public String getValue(){
             return this.value;
      }
   }//UploadedItem

}

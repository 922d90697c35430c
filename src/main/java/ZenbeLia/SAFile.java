package ZenbeLia;

import ADODB.FIELD;

import halc.com.IASPCom;
import halc.com.IASPContext;
import halc.com.RequestInterface;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

/**
 * This is the main file upload component which contains essential methods
 * to deal with both Filename and filedata.
 */
public class SAFile extends IASPContext implements  IASPCom {

/**
* Constructor with no parameter passed.
*/	
	public SAFile() {
		try {
			error = 0;
		}
		catch(Exception e) {
		error = 1;
		System.out.println("Exception in constructor :" + e.toString());
		}
	}


/**
* Constructor with one object (RequestInterface) parameter passed.
* The request body is read and parsed right away.
* @see RequestInterface
*/		
	public SAFile(RequestInterface req) {
		this.req = req;
		init();
		try {
			error = 0;
		}
		
		catch(Exception e) {
			error = 1;
			System.out.println("Exception in constructor :" + e.toString());
		}
	}
	
	protected void actualSave(int posB, int posE, String originalFileName,String nameOfTheField)
	{
		totalBytes=0;
		int m = 1;
		int maxBufferSize = 524288;
		int dim = 131072;
		int result = 0;

		
		FileInputStream fi = null;
		try {
			fos = new FileOutputStream(serverName);
			
			if (maxBytes<0){
				fos.close();
				return ;
			}

			fi = new FileInputStream(System.getProperty("user.dir")+File.separator+namef);
			int skip = (int) fi.skip(posB);
			BufferedOutputStream bos = new BufferedOutputStream(fos,maxBufferSize);
			
			BufferedInputStream bis = new BufferedInputStream(fi,maxBufferSize);
			int length=posE-posB;
			while(totalBytes<length)
			{
			m++;
			if  (length - totalBytes > dim) {
				// If the remaining bytes to be written is greater
				// than the buffer size..
				byte bytearray[] = new byte[dim];
				result = bis.read(bytearray,0,dim);
				if (maxBytes  != 0 && totalBytes + result >= maxBytes) {
					bos.write(bytearray,0,(maxBytes - totalBytes));
					totalBytes +=  (maxBytes - totalBytes);
					break;
				}
				
				
				else {
				bos.write(bytearray,0,result);
				totalBytes += result;
				}
			}
			else {
				// If the buffer length is big enough to write the 
				// whole of the bytes remaining to be written to the disk...
				byte bytearray[] = new byte[length - totalBytes];
				result = bis.read(bytearray,0,length - totalBytes);
				
				if (maxBytes != 0 && totalBytes + result >= maxBytes) {
					bos.write(bytearray,0,(maxBytes - totalBytes));
					bos.flush();
					totalBytes += (maxBytes - totalBytes);
					break;
				}
				else {
				bos.write(bytearray,0,result);
				bos.flush();
				totalBytes += result;
				}

			}
			
			if (m==4){
					System.gc();
					m=1;
				}
			
			}
			setRunTimePropInDictionary(totalBytes,nameOfTheField,serverName);
			totalBytes = 0;
			bos.close();
			bis.close();
			fi.close();
			fos.flush();
			fos.close();
			bos = null;bis =null; fi = null;
			fos = null;
		}
		catch(Exception e) {
			error = 1;
			try { if (fi != null) fi.close(); } catch(Exception ex) {}
			try { if (fos != null) fos.close(); } catch(Exception ex) {}
			fos = null;
			System.out.println("Error in actualSaving...!" + e.toString());
			}
	}
	
	private byte[] appendArray(byte[] arr, byte elem) {
			if (arr == null) {
				arr = new byte[0];
			}
			byte[] tmp = new byte[arr.length + 1];
			System.arraycopy(arr, 0, tmp, 0, arr.length);
			tmp[arr.length] = elem;
			return tmp;
			
		}
	
	/** Appends an Array with a element and dynamically grows the 
	* Array
	*/	
	private UploadDictionary[] appendArray(UploadDictionary[] arr, UploadDictionary elem) {
		if (arr == null) {
			arr = new UploadDictionary[0];
		}
			UploadDictionary[] tmp = new UploadDictionary[arr.length + 1];
			System.arraycopy(arr, 0, tmp, 0, arr.length);
			tmp[arr.length] = elem;
			return tmp;
		}

	/** Appends an Array with a element and dynamically grows the 
	* Array
	*/	
	private String[] appendArray(String[] arr, String elem) {
			if (arr == null) {
				arr = new String[0];
			}
			String[] tmp = new String[arr.length + 1];
			System.arraycopy(arr, 0, tmp, 0, arr.length);
			tmp[arr.length] = elem;
			return tmp;
			
		}
	
	
	/**
	* Creates a File on the Web Server.
	* 
	* If any Directories or Virtual Directories doesnot exists it creates 
	* a dir/virtual dir using
	* JAVA's file utility
	*
	* @param url Virtual  or Physical URL or Path Of the File
	* @see #setPath(String) 
	*/

	public void create(String url) {
		FileOutputStream fos=null;
		String dirPath=null;
		String filePath=null;
		error = 1;
		try {
			if(url.startsWith(File.separator)) {
				filePath = path + url;
				String dr=url.substring(0,url.lastIndexOf(File.separator));
				dirPath = path + dr;
				
			}
			else  {
				filePath = path + File.separator + url;
				dirPath = path;
				
			}
			java.io.File dirObj = new java.io.File(dirPath);
				
			if (!dirObj.exists()){
				dirObj.mkdirs();			
			}
				
			fos = new FileOutputStream(filePath);
			fos.flush();
			fos.close();
			error = 0;							
		} 
		catch(Exception e)
		{			
			error = 1;
			System.out.println("Exception in creating the file" + e.getMessage());
		}
	}
	
	/**
	* Creates an empty temp file in the current default path
	* and returns its path.
	*
	* @see #setPath(String)
	*/
	
	
	public String createTemp()
	{
		String filePath=null;
		try {
			error=1;
			filePath = path + File.separator +"Iasp_#" + new Integer(counter).toString()+".tmp";
			while (!new File(filePath).createNewFile()) {
				counter++;
				filePath = path + File.separator +"Iasp_#" + new Integer(counter).toString()+".tmp";
			}
			counter++;
			error=0;	

		
		}
		catch(Exception e)
		{
			error=1;
			System.out.println("Temp. File not Created");
		}
		return filePath;
	}


	/**
	* Deletes the file last written on the server
	*/
	public void delete() {
			File filePointer = new File(serverName);
			if (filePointer.delete()) {
				error = 0;
				}
			else {
				error = 1;
				}
		}
	

	/**
	* Deletes a file using JAVA utilities
	*
	* @param url File which needs to be deleted
	*/
	
	
		public void delete(String url) {
		File filePointer = new File(url);
		if (filePointer.delete()) {
			error = 0;
			}
		else {
			error = 1;
			}
	}

	// This method is called from finalize()
	private void deleteCacheFile()
	{
		try {
			String cacheFile=System.getProperty("user.dir")+ File.separator + namef;
			File f=new File(cacheFile);
			if (f.exists()==true)
				f.delete();
			}
		catch(Exception e) {
			System.out.println("Exception in deleting cache file " + e.toString());
			
			}
		}

	public void finalize(){
		try {
			upObj = null;
			upArr = null;
			up = null;
			System.gc();
			deleteCacheFile();
		}
		catch(Exception e)
		{
			System.out.println("Exception finalize SAFile:" + e.toString());
			}

		}
	
	
	/** Releases the input Stream
	*/
	public void flush() {
		error = 1;
		is = null;
		error = 0;
		}
	
	/**
	* Returns a new Object of type UploudDictionary of an
	* array of all the text fields
	*
	* @see UploadDictionary
	*/
	
	public UploadDictionary form() {
		error = 1;
		up = new UploadDictionary(this);
		error = 0;
		return up;
		}

	/**
	* Overloaded version of form() which returns the
	* corresponding UploadDictionary object for a paticular
	* indexed text field
	*
	* @param nameOfTheField Name Of the Field in the HTML Form
	* @see #form()
	* @see UploadDictionary
	*/
	
	public UploadDictionary form(String nameOfTheField) {
		error = 1;
		up = new UploadDictionary(this, nameOfTheField);
		error = 0;
		return up;
		}

	/**
	* form collection allows accessing form elements as they
	* appear on the client.  This provides a mechanism for accessing
	* form elements with multiple values or only ordinal access is
	* possible.  With multiple values, such as with a multiple
	* <select> or <input type=checkbox> controls, appending a value
	* based on their associativty to index the form collection can
	* access all form elements.
	* @return String values as comma separated
	* @see UploadDictionary
	*/
	
	public String formEx(String nameOfTheField) {
			String val = "";
			for (int i=0; i<upArr.length; i++) {
				if (upArr[i].name.equalsIgnoreCase(nameOfTheField)) {
					val = val + upArr[i].value + ",";
					}
				}
			if (val.length() == 0)
				return val;
			return val.substring(0,val.length()-1);
		}
		
		

	// getters


/**
* Returns the Alias of this component
*/
	public String getAlias() {
		return "iASP_FileUp 1.000";
	}
	
/**
* Returns the Content Disposition of the first field.
* This is taken from the MIME header 
* Content-Disposition.
*/
	public String getContentDisposition() {
		return upArr[0].contentDisposition.trim();
	}
	
/**
* Returns the Content Disposition for this field
* name passed to it.
*/
	protected String getContentDisposition(String fld) {
		String conDis = null;
		for (int i=0; i<upArr.length; i++) {
			if (upArr[i].name.equalsIgnoreCase(fld)) {
				conDis = upArr[i].contentDisposition;
				break;
				}
			}
		return conDis;
	}

/**
* Returns the Content Transfer Encoding of the first field.
* This is taken from the MIME header 
* Content-Transfer-Encoding.
*/
	
	public String getContentTransferEncoding() {
		return upArr[0].contentTransferEncoding;
	}
	
/**
* Returns the Content Transfer Encoding for this field
* name passed to it.
*/
	protected String getContentTransferEncoding(String fld) {
		String conTransEncoding = null;
		for (int i=0; i<upArr.length; i++) {
			if (upArr[i].name.equalsIgnoreCase(fld)) {
				conTransEncoding = upArr[i].contentTransferEncoding;
				break;
				}
			}
		return conTransEncoding;
	}


/**
* Returns the Content Type of the first field. This is taken from the
* MIME header Content-Type.
*/
	public String getContentType() {
		return upArr[0].contentType;
	}

/**
* Returns the Content Type of the 'Field Name' passed as the argument
*/
	protected String getContentType(String fld) {
		String conType = null;
		for (int i=0; i<upArr.length; i++) {
			if (upArr[i].name.equalsIgnoreCase(fld)) {
				conType = upArr[i].contentType;
				break;
				}
			}
		return conType;
	}

/**
* Returns the number of distinct field names contained on the input page.
*/

	
	public int getCount() {
		String[] tmp=null;
		String fld = null;
		for (int i=0; i<upArr.length; i++) {
			fld = upArr[i].name;
			if (!isThere(fld,tmp)) tmp = appendArray(tmp,fld);
			}
		return tmp.length;
		}

	/**
	* Returns the number of entries contained in the input page associated with a paticular
	* field name
	*/

	protected int getCount(String fld) {
		int cnt = 0;
		for (int i=0; i<upArr.length; i++) {
			if (upArr[i].name.trim().equalsIgnoreCase(fld.trim())) {
			cnt++;
			}
		}
		return cnt;
	}
	
	
	/**
	* Returns the  Date Last Modified of the first field, if
	* useDateLastModified is set.
	* This is taken from the Date header of the request.
	*/

	public String getDateLastModified() {
		if (useDateLastModified == true) {
			return upArr[0].dateLastModified;
		}
			return null;
	}

	
	/**
	* Returns the  Date Last Modified of the field name passed
	* This is taken from the Date header of the request.
	*/
	
	
	protected String getDateLastModified(String fld) {
		String dateIt = null;
		for (int i=0; i<upArr.length; i++) {
			if (upArr[i].name.equalsIgnoreCase(fld)) {
				dateIt = upArr[i].dateLastModified;
				break;
				}
			}
		return dateIt;
	}
	
	/**
	* Returns the UTC Date Last Modified of the first field, if
	* useDateLastModified is set.
	*/
	
	public String getDateLastModifiedUTC() {
		if (useDateLastModified == true)
			return upArr[0].dateLastModifiedUTC;
		return null; 
	}


	/**
	* Returns the UTC Date Last Modified of the field name passed.
	*/


	protected String getDateLastModifiedUTC(String fld) {
		String dt = null;
		for (int i=0; i<upArr.length; i++) {
			if (upArr[i].name.equalsIgnoreCase(fld)) {
				dt = upArr[i].dateLastModifiedUTC;
				break;
				}
			}
		return dt;
	}

	/**
	* Gets the error state after any of the File methods
	* have been called:
	* 0 : no error occured
	* 1 : an error occured
	*/
	
	public int getError() {
		return error;
		}


	private void getFileAttributes(String oMarker)
	{
	    XXBufferStream bufferInput = null;
	    try{

			String contentType = null;
			String Disp=null;
		    String fld=null;
		    String cType=null;
			int posB= 0;
		    int posE = 0;
			String line=null;

		String lastBoundary = oMarker+"--";
			    
		    int k = 0;
	
		    bufferInput = new XXBufferStream(new FileInputStream(System.getProperty("user.dir")+
											   File.separator+namef),
													   16384);


		    while (true) {
			line = bufferInput.readLine();
			k += ((line.length()+2));
			
			if(line.trim().equals(lastBoundary)) {
			    break;
			}  //end of if condition

			if (line.toUpperCase().indexOf("CONTENT-DISPOSITION:") == -1) {
			    continue;
			}

			Disp = line.substring(line.indexOf(":")+1,line.indexOf(";"));

			if (line.toUpperCase().indexOf("FILENAME=") == -1) {
	//FIELD NAME
			    fld = line.substring(
						 line.indexOf("name=")+6, 
						line.lastIndexOf("\"")
									 ).trim();
			    k+=((bufferInput.readLine().length())+2);
	//		FIELD VALUE
			    line = bufferInput.readLine();
			    k+=(line.length()+2);

			    upObj = new UploadDictionary();
			    upObj.name=fld;
			    upObj.value=line.trim(); // String Value Of Field
			    upObj.contentDisposition=Disp;
			    upArr = appendArray(upArr,upObj);
			    continue;
			}

	//FILENAME
			fld = line.substring(
					     line.indexOf("name=")+6,
					     line.lastIndexOf(";")-1
					     );

			String cntType = line.substring(line.indexOf("filename=")+9);
			
			int nameEnd = cntType.lastIndexOf("\"");
			int nameStart = Math.max(cntType.lastIndexOf("\\", nameEnd), cntType.lastIndexOf("/", nameEnd)) + 1;
			String origName = cntType.substring(nameStart,nameEnd);

	//		FILE CONTENT TYPE
			contentType = bufferInput.readLine();
			k+=(contentType.length()+2);
			if (contentType.toUpperCase().indexOf("CONTENT-TRANSFER-ENCODING:") != -1) {
			    cType = contentType.substring(contentType.indexOf(":")+1);
			    contentType = bufferInput.readLine();
			    k+=(contentType.length()+2);
			}
			
			if (contentType.toUpperCase().indexOf("CONTENT-TYPE:") == -1) {
			    continue;
			}

			cType = contentType.substring(contentType.indexOf(":")+1);

    
    
    //    NEXT EMPTY LINE

        String s = bufferInput.readLine();
        k+=(s.length()+2);
        posB=k;

        posE = getPosE(posB, oMarker, bufferInput) - 2; // 2 for the \r\n before the boundary


		upObj = new UploadDictionary();
		upObj.contentDisposition = Disp;
		upObj.contentType = cType;
		upObj.userFileName = cntType.substring(1,cntType.length()-1);	
		upObj.originalFileName = origName;
		upObj.name=fld;
		upObj.value = cntType;
				
		if(posE - posB == 0)
		    isEmpty = true;
		else
		    isEmpty = false;

		upObj.isEmpty = isEmpty;
		upObj.MIMEVer = MIMEVer;
				
		upObj.dateLastModified = dateU;
		upObj.dateLastModifiedUTC = dateU;
		upObj.posB = posB;
		upObj.posE = posE;
   				
		upArr = appendArray(upArr,upObj);
   		k=posE+2+oMarker.length();
						

		if(end_of_req) break;

	    }  //end of while

	    bufferInput.close();
	    bufferInput = null;
	}  //end of try
	catch(Exception e) {
	    if (bufferInput != null) {
		try { bufferInput.close(); } catch(Exception ex) {}
	    }
	    System.out.println("Excepion in getting File Attributes: " + e.toString());
	}
    }
	
	
	/**
	* Returns true if the file is empty
	*/
	public boolean getIsEmpty() {
		if(upArr[0].posB - upArr[0].posE == 0)
			return true;
		else
			return false;
	}

	/**
	* Returns true if the file is empty corresponding to the 'FieldName'
	*/

	
	protected boolean getIsEmpty(String fld) {
		boolean flag = true;
		for (int i=0; i<upArr.length; i++) {
			if (upArr[i].name.equalsIgnoreCase(fld)) {
				if(upArr[i].posE - upArr[i].posB == 0){
				flag = true;
					}
				else 
					flag = false;
					break;
				}
			}
		return flag;
	}


	
	/**
	* Returns the Item(value) associated with the Text Field.
	* i.e returns the String value.
	* @param nameOfTheField Name Of the Field in the HTML Form
	*/	
	public String getItem(String nameOfTheField) {
			String val = null;
			for (int i=0; i<upArr.length; i++) {
				if (upArr[i].name.equalsIgnoreCase(nameOfTheField)) {
					val = upArr[i].value;
					break;
					}
				}
			return val;
		}

	/**
	* Returns the MIME verion given by the Browser,if any
	* */


	public String getMIMEVersion() {
		return upArr[0].MIMEVer;
	}

	
	/**
	* Returns the MIME version for the field args
	* */	
	
	
	protected String getMIMEVersion(String nameOfTheField) {
		String val = null;
		for (int i=0; i<upArr.length; i++) {
			if (upArr[i].name.equalsIgnoreCase(nameOfTheField)) {
				val = upArr[i].MIMEVer;
				break;
				}
			}
		return val;
		}


	/**
	* Returns the Maximum Number of Bytes to be extracted
	* from the input page. Default is all length of the file bytes
	* */	
	
	public int getMaxBytes() {
		return maxBytes;
		}

	/**
	* Returns whether existing files are overwritten.
	* If it is equal to false then files are not overwritten when there
	* is a file in the server with exactly same name.
	* */	

	public boolean getOverWriteFiles() {
		return overWriteFiles;
		}

	/**
	* Returns the Default Path Of the file being written.
	* Relative path are appended to this path i.e which needs to be set
	* inorder for Relative Virtual or Physical File Names
	* @see #setPath(String)
	* */	
	
	public String getPath() {
		return path;
		}

	/**
	* Reads from the stream up to the next boundary line and returns the
	* position just before it. Sets end_of_req at the closing boundary.
	*/
private int getPosE(int posB, String oMarker, XXBufferStream x) {

        int markerLength = oMarker.length();
               
        int posE = 0;
        byte[] bar = null;
        String c = null;
        int i = -1;
	int k=posB;
        boolean cFlag = true;
        try {
            while(true) {
                cFlag = true;
                
		i=x.read();
		if (i == -1) {
		    end_of_req = true;
		    break;
		}

		k++;
		c = (char) i+"";
		if((c.equals("\n")) || (c.equals("\r"))) {
		    if(cFlag)
			cFlag = false;
		    else {
			i=x.read();
			k++;
			bar = appendArray(bar,(byte)i);
			continue;
		    }
		    
    		    c = "";
		    if (bar==null){
			i = -1;
			continue;
		    }

		    i = 0;
		    if(bar.length == markerLength || bar.length == markerLength + 2) {
			c = new String(bar);

			i = 0;
			if((i = c.indexOf(oMarker+"--")) != -1) {
			    posE = k-(markerLength+3);
	
			    end_of_req = true;
			    break;
			}
			else if((i = c.indexOf(oMarker)) != -1) {
			    posE = k-(markerLength+1);
			    break;
			}
  		    }    //else continue in the while
		    bar = null;
		    i = -1;
		}
		else {
		    bar = appendArray(bar,(byte)i);

		}
            } //end of while
        }  //end of try
        catch(Exception e) {
	    System.out.println("Exception in getPosE "+ e.toString());
	}
   	c = null;
        bar = null;

        return posE;
    }

	/**
	* Returns the absolute server path along with the web server's 
	* pysical absolute path. 
	* @see #setPath(String)
	* */	
	
	public String getServerName() {
			return upArr[0].serverName;
    	}
 	
	/**
	* Returns the absolute server path along with the web server's 
	* pysical absolute path for the Field that is passed  as 
	* the argument  
	* @see #setPath(String)
	* */	
	
	
	protected String getServerName(String fld) {
		String serNam = null;
		for (int i=0; i<upArr.length; i++) {
			if (upArr[i].name.equalsIgnoreCase(fld)) {
				serNam = upArr[i].serverName;
				break;
				}
			}
		return serNam;
		}
	
    /**
	* Returns the number of bytes written to the server for the first field
	* */	
  	
	public int getTotalBytes() {
		return upArr[0].totalBytes;
    	}

    /**
	* Returns the number of bytes of size written to the server
	* for the Field that is passed  as the argument  
	* */	
	
	protected int getTotalBytes(String fld) {
		int totByts = 0;
		for (int i=0; i<upArr.length; i++) {
			if (upArr[i].name.equalsIgnoreCase(fld)) {
				totByts = upArr[i].totalBytes;
				break;
				}
			}
		return totByts;
		}

	
    /**
	* Get the value to be true then the  Date Last Modified of the
	* field being written was taken into account
	* Default value is false which ignores its.
	* */	


	public boolean getUseDateLastModified() {
		return useDateLastModified;
		}
	
    /**
	* Returns the user client filename for the first field
	* */

	public String getUserFileName() {
		return upArr[0].userFileName;
		}
	
    /**
	* Returns the user client filename for the field passed as 
	* the argument 
	* */

	protected String getUserFileName(String fld) {
		String userFNam = null;
		for (int i=0; i<upArr.length; i++) {
			if (upArr[i].name.equalsIgnoreCase(fld)) {
				userFNam = upArr[i].userFileName;
				break;
				}
			}
		return userFNam;
		}

	
	/**
	* Copies the request body into a cache file and parses its parts.
	*/
	protected void init() {
	
		if(!initCalled) {
			int read=0;
			byte[] b= new byte[2097152];
			if (System.getProperty("os.name").indexOf("OpenVMS")!= -1)
				b = new byte[32*1024];
				

			try {
				HttpServletRequest request = req.getRequest();
				 is = ((ServletRequest)request).getInputStream();

				dateU = request.getHeader("Date");
				MIMEVer = request.getHeader("MIME-Version");
				((ServletRequest)request).getContentLength();
				
				String tmpC = ((ServletRequest)request).getContentType();
				//						Content-Type
				String oBoundary = tmpC.substring(tmpC.indexOf("boundary=")+9);
				
				
				String oMarker = "--"+oBoundary.trim();
				synchronized (SAFile.class) {
					namef="cache"+new Integer(cacheCount).toString()+".tmp";
					cacheCount++;
				}

				File f=new File(System.getProperty("user.dir")+File.separator + namef);
				
				if (f.exists())
					f.delete();
				FileOutputStream fo= new FileOutputStream(System.getProperty("user.dir")+File.separator + namef);
				BufferedOutputStream x=new BufferedOutputStream(fo,32*1024);
				try {
				while (true){
				read=is.read(b);
				if (read== -1)
						break;
				x.write(b,0,read);
				x.flush();
					
				}
				} catch (Exception e) {
					fo.close();
					throw e;
				}
				fo.close();
				x.close();
				
				is.close();

					
				
				
			initCalled = true;

			is = null;fo = null;x =  null;
			getFileAttributes(oMarker);
			}
			catch(Exception e){
				System.out.println("Exception:" + e.toString());
				}
			
			
		}
	}
		
			
	protected boolean isThere(String str, String[] arr) {
		boolean found = false;
		if (arr == null) {
			return found;
			}
		for (int k=0; k<arr.length; k++) {
			if (arr[k].equals(str)) {
				found = true;
				break;
				}
			}
		return found;
	}

	
	public void save() {
	
		error = 1;
		pathV = null;

		if(upArr[0].serverName != null)
		{
			File fileHandle = new File(upArr[0].serverName);
			if (fileHandle.exists())
				fileHandle.delete();
		}
		
		error = 0;
		saving(upArr[0].posB,upArr[0].posE, upArr[0].originalFileName,upArr[0].name);
	}

	
	
protected  void save(String nameOfTheField) {
		error = 1;
		pathV = null;

			for (int i=0; i<upArr.length; i++) {
				if (upArr[i].name.equalsIgnoreCase(nameOfTheField)) {
					error = 0;
					saving(upArr[i].posB,upArr[i].posE, upArr[i].originalFileName,upArr[i].name);
					break;
					}
				}
		}


	
	
	/**
	* Saves the file at the mentioned parameter. 
	 * @param fileName Name of the file needed to be saved
	* By default this method saves any file in the web server
	* according to the current default path which is specified by setPath() method.
	* It is to be noted that both virtual and physical paths can
	* be used and also relative paths are appended to the
	* current default path.
	* @see #setPath(String) 
	* @see #setOverWriteFiles(boolean)
	* @see #setMaxBytes(int)
	*/
	public void saveAs(String fileName) {
		error = 1;

		pathV = null;
		if(upArr[0].serverName != null)
		{
			File fileHandle = new File(upArr[0].serverName);
			 if (fileHandle.exists())
				fileHandle.delete();
		}
		error = 0;
		 	saving(upArr[0].posB,upArr[0].posE, fileName,upArr[0].name);
		}


	
protected  void saveAs(String fileName, String nameOfTheField) {

	error = 1;
	pathV = null;

	for (int i=0; i<upArr.length; i++) {
		if (upArr[i].name.equalsIgnoreCase(nameOfTheField)) {
			error = 0;
			saving(upArr[i].posB,upArr[i].posE, fileName,upArr[i].name);
			break;		}
		}
}

	
	public void saveAsBlob(FIELD f) {
	
	FileInputStream fis= null;
	byte [] toBeWritten;
	try {
			
			fis = new FileInputStream(System.getProperty("user.dir")+File.separator+namef);
			fis.skip(upArr[0].posB );
			toBeWritten = new byte [upArr[0].posE - upArr[0].posB];
			fis.read(toBeWritten,0,toBeWritten.length);
			fis.close();
			String x = new String(toBeWritten,"ISO8859_1");
			f.setValue(x);
			error = 0;
			
		}

		catch(Exception e){
			
				
				System.out.println("Exception in Blob " + e.toString());
			}

	

	}

	
	public void saveAsBlob(FIELD f, String nameOfTheField) {
			
			try {
			
				FileInputStream fis = new FileInputStream(System.getProperty("user.dir")+File.separator+namef);
				byte [] toBeWritten;
				int i = 0;
				for (;i<upArr.length;i++)
				if (upArr[i].name.equalsIgnoreCase(nameOfTheField))
					break;

				fis.skip(upArr[i].posB );
				toBeWritten = new byte [upArr[i].posE - upArr[i].posB];
				int read = fis.read(toBeWritten,0,toBeWritten.length);
				fis.close();
				String x = new String(toBeWritten,"ISO8859_1");
				
				f.setValue(x);
							
				error = 0;

			}

			catch(Exception e){

				System.out.println("Exception in Blob " + e.toString());
				}

	

	}

	public void saveAsBlob(runtime.ADODB.FIELD f) {
			FileInputStream fis =null;
			byte [] toBeWritten;
			int read=0;
			try {
				fis = new FileInputStream(System.getProperty("user.dir")+File.separator+namef);
				fis.skip(upArr[0].posB );

				toBeWritten = new byte [upArr[0].posE - upArr[0].posB];
				 read = fis.read(toBeWritten,0,toBeWritten.length);
				fis.close();

				String x = new String(toBeWritten,"ISO8859_1");
				f.setValue(x);
				error = 0;
			}		
		catch(Exception e){
				System.out.println("Exception in Blob " + e.toString());
		}
	}

	
	
	public void saveAsBlob(runtime.ADODB.FIELD f, String name) {

		try {
			
	    		FileInputStream fis = new FileInputStream(System.getProperty("user.dir")+File.separator+namef);
			byte [] toBeWritten;
			int i = 0;
			for (;i<upArr.length;i++)
				if (upArr[i].name.equalsIgnoreCase(name))
					break;

			fis.skip(upArr[i].posB );
			toBeWritten = new byte [upArr[i].posE - upArr[i].posB];
			int read = fis.read(toBeWritten,0,toBeWritten.length);
			fis.close();
			String x = new String(toBeWritten,"ISO8859_1");
			
			f.setValue(x);
						
			error = 0;

		}

		catch(Exception e){

			System.out.println("Exception in Blob " + e.toString());
			}

	

	}
	
	
	
	/**
	* Saves the file in the working directory of the server process.
	* @see #setPath(String) 
	* @see #setOverWriteFiles(boolean)
	* @see #setMaxBytes(int)
	*/
	public void saveInVirtual() {
		saveInVirtual(System.getProperty("user.dir"));
	}
	


	/**
	* Saves the file in the directory which is specified by the argument
	* @param path File to be saved in the this directory
	* @see #setPath(String) 
	* @see #setOverWriteFiles(boolean)
	* @see #setMaxBytes(int)
	*/
	public void saveInVirtual(String path) {
	error = 1;
	pathV=path;
	error = 0;
	saving(upArr[0].posB,upArr[0].posE, upArr[0].originalFileName,upArr[0].name);

	}


	
	
	protected  void saveInVirtual(String nameOfTheField,int currentIndex) {
		saveInVirtual(System.getProperty("user.dir"), nameOfTheField);
	}


	
	protected	void saveInVirtual(String path, String nameOfTheField) {
				
		error = 1;
		pathV=path;
		
		for (int i=0; i<upArr.length; i++) {
			if (upArr[i].name.equalsIgnoreCase(nameOfTheField)) {
				error = 0;
				saving(upArr[i].posB,upArr[i].posE, upArr[i].originalFileName,upArr[i].name);
				break;
				}
			}


	
	}


	
	
	protected void saving(int posB, int posE, String name, String fieldName) {

			try {
				if (pathV != null)
					serverName = pathV + File.separator + name;
				else
					serverName = path + File.separator + name;

				File fileHandle = new File(serverName);

				if (fileHandle.exists()) {
					if (overWriteFiles)	{
						actualSave(posB, posE, name, fieldName);
						
						 fileHandle = null;	
						}
						}
				else {
					actualSave(posB, posE, name, fieldName);
					}
				fileHandle = null;
				}
			catch(Exception e) {
				System.out.println("Exception in writing to te file " + e.getMessage());
				}
}
			
		
/**
	* Sets the Maximum Number of Bytes to be extracted 
	* from the input page. Default is all length of the file bytes
	* @param mxBytes Maximum Buffer length that can be transferred
	*/	
	
	public void setMaxBytes(int mxBytes) {
		maxBytes = mxBytes;
		}

	/**
	* Sets the value to be true which indicates that files are   overwritten when there
	* is a file in the server with exactly same name.
	* If it is equal to false then files are not overwritten.
	* Default value is True
	* @param over true/false which iff true ovewrites exsiting file 
	*/	
	
	public void setOverWriteFiles(boolean over) {
		overWriteFiles = over;
		}

	/**
	* Sets the current default path which is useful in getting absolute path.
	* Only the first call takes effect.
	* @param path Absolute web server path
	* @see #getPath()
	* @see #getServerName()
	*/	
	
	
	public void setPath(String path) {
		if(!setPathOnce) {
			this.path = path;
			setPathOnce=true;
			}
		}


	
	protected RequestInterface setRequestObject(RequestInterface obj) {
		req = obj;
		
		init();
		error = 0;
		return req;
	}

	private void setRunTimePropInDictionary(int totalBytes, String upInstanceName, String serverName)
	{
		for(int i=0;i<upArr.length;i++){
				if (upArr[i].name.equalsIgnoreCase(upInstanceName)){
					upArr[i].totalBytes=totalBytes;
					upArr[i].serverName=serverName;
					break;
					}
			}
	}

	
	/**
	* Sets the value to true which then the  Date Last Modified of the
	* field being written was taken into account
	* Default value is false which ignores its.
	* @param use if true, date last modified is taken into account. 
	*/	
	
	public void setUseDateLastModified(boolean use) {
		useDateLastModified = use;
		}

	
	private static int cacheCount=0;
	private static int[] available = null;
	private String serverName = null;
	private String MIMEVer = null;
	private String path= System.getProperty("user.dir");
	private int totalBytes = 0;
	private boolean overWriteFiles = true;
	private int maxBytes = 0;
	private int count = 0;
	private boolean isEmpty = true;
	private long dateLastModified =-1;
	private long dateLastModifiedUTC = -1;
	private boolean useDateLastModified = false;
	private RequestInterface req = null;
	private byte[] tempData = null;
	private String dateU = null;
	private String pathV=null;
	private String targetUser = "All";
	
	private String namef=null;	
	private String[] ss =null;
	private int counter=0;
	private int error=1;
	private int tmp=0;
	private boolean initCalled = false;
	private boolean setPathOnce = false;
	
	private boolean end_of_req = false;		
	private FileOutputStream fos;
	private InputStream is = null;
	
	private Connection con = null;
	private ResultSet rs = null;
	private Statement stmt = null; 
	private UploadDictionary up;
	private UploadDictionary upObj;
	private UploadDictionary[] upArr;
	
	
}

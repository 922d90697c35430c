/*
 * Wraps one SAFile upload handler and forwards almost every call to it: form lookup, saving, size
 * limits, path and per-file metadata. It adds its own methods that write a blob field or a disk
 * file back to the client. setBuiltInObj must run before those transfer methods, because it
 * supplies the response they write to and passes the request on to SAFile. The transfer methods
 * keep their own error code. Once any of them runs, getError reports that code instead of SAFile's
 * status for the rest of the object's life.
 */
package ZenbeLia;

import halc.com.IASPCom;
import halc.com.IASPContext;
import halc.com.RequestInterface;
import halc.com.ResponseInterface;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.servlet.http.HttpServletRequest;

public class FileUp extends IASPContext implements Serializable, IASPCom {
	/**
	 * Result of the last transfer: 0 on success, 1 on failure. Starts at 1, which getError reads
	 * as "no transfer result yet" while isTransfer is false.
	 */
	private int error = 1;
	Connection con = null;
	ResultSet rs = null;
	Statement stmt = null;
	private SAFile  safile		= null;	    
    private RequestInterface req= null;
    private ResponseInterface resp= null;
    private FileUp self;
    private BufferedReader reader;
    private HttpServletRequest servletRequest;
    private String content;
    private boolean isTransfer=false;
	public FileUp(){
		safile = new SAFile();	
	}
	
	public void delete(){
		safile.delete();
	}
	
	public void delete(String name){
		safile.delete(name);
	}
	
	public void flush(){
		safile.flush();
	}
	
	public UploadDictionary form(){
		return safile.form();
	}
	
	public UploadDictionary form(String name){
		return safile.form(name);
	}
	
	public String formEx(String name){
		return safile.formEx(name);
	}
	
	public String getAlias(){
		return safile.getAlias();
	}
	
	public String getContentDisposition(){
		return safile.getContentDisposition();
	}
	
	public String getContentTransferEncoding(){
		return safile.getContentTransferEncoding();
	}
	
	public String getContentType(){
		return safile.getContentType();
	}
	
	public int getCount(){
		return safile.getCount();
	}
	
	public String getDateLastModified(){
		return safile.getDateLastModified();
	}
	
	public String getDateLastModifiedUTC(){
		return safile.getDateLastModifiedUTC();
	}
	
	public int getError(){
		// Until a transfer method runs, this reports SAFile's error. isTransfer is never cleared
		// afterwards, so a failed transferFile makes this return 1 and a successful one 0,
		// whatever SAFile holds.
		if (error == 1 && !isTransfer){
			return safile.getError();
		}
		else{
			return error;
		}
	}
	
	public boolean getIsEmpty(){
		return safile.getIsEmpty();
	}
	
	public String getItem(){
		// Returns an empty string without asking SAFile; only the overload that takes a name
		// performs a lookup.
		return "";
	}
	
	public String getItem(String name){
		return safile.getItem(name);
	}
	
	public int getMaxBytes(){
		return safile.getMaxBytes();
	}
	
	public boolean getOverWriteFiles(){
		return safile.getOverWriteFiles();
	}
	
	public String getPath(){
		return safile.getPath();
	}
	
	public String getServerName(){
		return safile.getServerName();
	}
	
	public long getTotalBytes(){
		return safile.getTotalBytes();
	}
	
	public boolean getUseDateLastModified(){
		return safile.getUseDateLastModified();
	}
	
	public String getUserFileName(){
		return safile.getUserFileName();
	}
	
	public void save(){
		safile.save();
	}
	
	public void saveAs(String name){
		safile.saveAs(name);
	}
	
	public void saveAsBlob(ADODB.FIELD field){
		safile.saveAsBlob(field);
	}
	
	public void saveAsBlob(runtime.ADODB.FIELD field){
		safile.saveAsBlob(field);
	}
	
	public void saveInVirtual(){
		safile.saveInVirtual();
	}
	
	public void saveInVirtual(String name){
		safile.saveInVirtual(name);
	}
	 public void  setBuiltInObj(RequestInterface req, ResponseInterface res, Object page)  
	{ 
		 
	 	// resp is kept for transferBlob and transferFile; the page argument is not stored.
	 	this.req=req;
	 	this.resp=res;
	 	safile.setRequestObject(req); 
	} 
	
	public void setMaxBytes(int size){
		safile.setMaxBytes(size);
	}
	
	public void setOverWriteFiles(boolean flag){
		safile.setOverWriteFiles(flag);
	}
	
	public void setPath(String path){
		// Rejects null here so SAFile never receives a null path.
		if(path == null)
			throw new NullPointerException("Null Path not Allowed");
		safile.setPath(path);
	}
	
	public void setUseDateLastModified(boolean toset){
		safile.setUseDateLastModified(toset);
	}
	
	public void transferBlob(ADODB.FIELD field){	
		isTransfer = true;
		try{
			// The field value must be a byte array. Another type raises ClassCastException, and a
			// missing resp raises NullPointerException; both are caught below and recorded as
			// error 1.
			resp.BinaryWrite((byte[])field.getValue());
			error = 0;
		}catch (Exception e){
			error = 1;
			System.out.println("Exception "+e.toString());
		}
	}
	
	public void transferBlob(runtime.ADODB.FIELD field){	
		isTransfer = true;
		try{
			resp.BinaryWrite((byte[])field.getValue());
			error = 0;
		}catch (Exception e){
			error = 1;
			System.out.println("Exception "+e.toString());
		}
	}
	
	
	public void transferFile(String path){
		FileInputStream fiStream = null;
		isTransfer = true;
		
		try{
	
			// Opening the stream before anything else sends a missing path straight to the
			// FileNotFoundException handler, before any sizing or reading.
			fiStream= new FileInputStream(path);
			
			// Create a byte array of the size of the file
			File file = new File(path);
			
			// The buffer is sized from the file's length at this moment, so the whole file goes
			// out in a single BinaryWrite.
			byte filecontentbytes[] = new byte[(int)file.length()];
			
	// Read in the file
			fiStream.readNBytes(filecontentbytes, 0, filecontentbytes.length);
			
	 //Write the contents of the file
			try{
				// Write failures have their own handler so they are logged apart from read
				// failures; either way error becomes 1.
				resp.BinaryWrite(filecontentbytes);
				
				error = 0;
			}catch(Exception e){
				error =1;
				System.out.println("Response Exception"+ e.toString());
			}
		}catch(FileNotFoundException e){
			error = 1;
			System.out.println("FileNotFoundException  "+ e.getMessage());
			
		}catch(Exception e){
			error =1;
			System.out.println("Exception ****   "+ e.getMessage() );
		}finally{
			if (fiStream != null){
				try{
					// Close errors are ignored so they cannot replace the result already recorded
					// in error.
					fiStream.close();
				}catch(Exception e){
				}
			}
		}
	}
	
	
	
	
}

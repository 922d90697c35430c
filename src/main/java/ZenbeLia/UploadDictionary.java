/*
 * Represents one named part of an upload held by an SAFile, or the whole upload when no tag is
 * given. Every getter and save passes the stored tag to the matching SAFile method, so each answer
 * comes from the bound SAFile at call time.
 */
package ZenbeLia;

public class UploadDictionary {
SAFile saf = null;
String tag = null;

protected String value					= null;
protected String name					= null;
protected String contentDisposition		= null;
protected String contentTransferEncoding= null;
protected String contentType			= null;
protected String serverName				= null;
protected String userFileName			= null;
protected String originalFileName		= null;
protected int    totalBytes				= 0;
protected boolean isEmpty				= true;
protected String MIMEVer				= null;
protected String dateLastModified  		= null;
protected String dateLastModifiedUTC    = null;
protected int posB						= 0;
protected int posE						= 0;
	
	
	/**
	 * Leaves saf null, so any forwarding method called on such an instance throws
	 * NullPointerException.
	 */
	public UploadDictionary()
	{
		
	}
	
	public UploadDictionary(SAFile saf)
	{
		this.saf = saf;
	}
	
	public UploadDictionary(SAFile saf,String tag)
	{
		this.saf = saf;
		this.tag = tag;
	}	
	
	public void finalize()
	{
		System.out.println("inside finalize UploadDictionary");
	}
	
	public String getContentDisposition()	
	{return saf.getContentDisposition(tag);}
	
	public String getContentTransferEncoding()
	{return saf.getContentTransferEncoding(tag);}
	
	public String getContentType()			
	{return saf.getContentType(tag);}
	
	public int getCount()
	{
		// A null tag selects SAFile's count for the whole upload; otherwise the count covers only
		// entries under that tag.
		int cnt=0;
		if(tag == null)
		{ cnt = saf.getCount();}
		else 
		{  cnt = saf.getCount(tag);}
		
		return cnt;
	}
	
	public String getDateLastModified()	
	{return saf.getDateLastModified(tag);}
	
	public String getDateLastModifiedUTC()	
	{return saf.getDateLastModifiedUTC(tag);}
	
	public boolean getIsEmpty()
	{return saf.getIsEmpty(tag);}
	
	public String getItem()
	{return saf.getItem(tag);}
	
	/**
	 * Looks up the given name directly and ignores this instance's tag; item(String) does the
	 * same.
	 */
	public String getItem(String name)
	{return saf.getItem(name);}
	
	public String getMIMEVersion(){return saf.getMIMEVersion(tag);}
		
	public String getServerName()
	{return saf.getServerName(tag);}
	
	public int getTotalBytes()
	{return saf.getTotalBytes(tag);}
	
	public String getUserFileName()
	{return saf.getUserFileName(tag);}
	
	
	public String item()
	{return saf.getItem(tag);}
	
	public String item(String name)
	{return saf.getItem(name);}
	
	public void save()
	{saf.save(tag);}
	
	public void saveAs(String path)
	{saf.saveAs(path,tag);}
	
	public void saveAsBlob(ADODB.FIELD f)
	{saf.saveAsBlob(f,tag);}
	
	public void saveAsBlob(runtime.ADODB.FIELD f)
	{saf.saveAsBlob(f,tag);}
	
	public void saveInVirtual(String path)
	{saf.saveInVirtual(path,tag);}
	
	
	
	/**
	 * Passes the tag followed by 0 to SAFile, whereas saveInVirtual(String) passes the path before
	 * the tag.
	 */
	public void saveInVirtual()
	{saf.saveInVirtual(tag,0);}
	

	
	
}

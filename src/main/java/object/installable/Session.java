/*
 * Wraps a POP3 mail login as a scriptable object that the halc runtime reaches by name. LogonSMTP
 * builds a javax.mail session from a copy of the system properties, connects a POP3 store whose
 * host comes from the address's domain, finds INBOX and Outbox among the default folder's children
 * (creating Outbox if it is absent), and wraps both in Folder objects. getProp, setProp and
 * invokeM map names to members and pass values as halctype. Logoff clears the fields and closes
 * the folders and store, so it relies on a prior LogonSMTP having set them.
 */
package object.installable;

import halc.com.halcwrap;
import halc.com.security.PermissionManager;
import halc.com.security.SecureAddon;
import halc.datatype.halctype;
import halc.datatype.pubopt;
import halc.exception.halcexcep;

import java.net.InetAddress;
import java.util.Properties;

import javax.mail.MessagingException;
import javax.mail.Store;

import util.hcstr.hcstring;

public class Session implements halcwrap,SecureAddon
{
	public String application;
	public int classId;
	public Folder inbox; //returns Folder object, used to get access to the Inbox folder
	public int messageFormat;
	public String name;
	public Folder outbox;
	public Object parent;
	public Session session;
	public String version;
	/**
	 * Values for messageFormat; LogonSMTP sets CdoText.
	 */
	public static final int CdoMime=0;
	public static final int CdoText=1;
	/**
	 * Arguments accepted by GetDefaultFolder; any other value yields null.
	 */
	public static final int CdoDefaultFolderInbox=1;
	public static final int CdoDefaultFolderOutbox=2;
	public static final String NoInit="CdoE_NOT_INITIALIZED";
	public static final int CdoAddressEntry=8;
	public static final int CdoAttachment=5;
	public static final int CdoAttachments=18;
	public static final int CdoFolder=2;
	public static final int CdoMsg=3;
	public static final int CdoMessages=16;
	public static final int CdoRecipient=4;
	public static final int CdoRecipients=17;
	/**
	 * LogonSMTP stores CdoSession in classId.
	 */
	public static final int CdoSession=0;
	public static final String SMTP_PROTOCOL = "smtp";
	public PermissionManager	m_mgr		=null;
	/**
	 * After logon, mailSession and currentMailSession hold the same session, and getSession
	 * returns the latter; Logoff nulls both.
	 */
	public javax.mail.Session mailSession=null;
	public Store store=null;
	public javax.mail.Folder outboxFolder=null;
	public javax.mail.Folder inboxFolder=null;
	public javax.mail.Folder defaultFolder=null;
	public javax.mail.Session currentMailSession;

	/**
	 * getProp and setProp switch on the index found in this array, so its order fixes the cases: 0
	 * is application, 3 is logoff, 9 is version.
	 */
	public String[] propertyNames={ "application","class","inbox","logoff","messageformat",
			"name","outbox", "parent","session","version"};
	public int refCount=0;



	/**
	 * Returns the wrapper, not the javax.mail folder; both wrappers stay null until LogonSMTP has
	 * run.
	 */
	public Folder GetDefaultFolder(int type)
	{
		if(type==CdoDefaultFolderInbox)
		{

			return inbox;
		}
		else if(type==CdoDefaultFolderOutbox)
		{

			return outbox;
		}
		else
			return null;
	}

	// Logs a user off from the system and ends the current
	// Cdo.Session object.

	public void Logoff() throws MessagingException
	{
		this.application=null;
		this.classId=-1;
		this.inbox=null;
		this.messageFormat=-1;
		this.name=null;
		this.outbox=null;
		this.parent=null;
		this.session=null;
		// close(true) expunges messages marked deleted while closing each open folder.
		if(outboxFolder.isOpen())
			outboxFolder.close(true);
		if(inboxFolder.isOpen())
			inboxFolder.close(true);
		if(defaultFolder.isOpen())
			defaultFolder.close(true);
		store.close();
		currentMailSession=null;
		mailSession=null;
	}

	public synchronized void LogonSMTP(String name,String mail,String pwd) throws MessagingException
	{
		try{
			parent=null;
			application="Collaboration Data Objects for NTS version 1.2";
			classId=CdoSession;
			version="1.2";
			this.name=name;
			messageFormat=CdoText;
			session=this;
			// Starts empty so the loop below runs zero times when anything in the inner try fails.
			javax.mail.Folder[] foldlist = new javax.mail.Folder[0];
			String mailhost="";
			try{

				//get mail server information
				String cDir="";
				String userName=mail;
				String password=pwd;
				String mailboxname=null;

				// a copy of the System properties, so this logon's settings stay with its own session
				Properties props = (Properties)System.getProperties().clone();
				// Set manual Properties
				props.put("mail.transport.protocol", SMTP_PROTOCOL);
				props.put("mail.store.protocol", "pop3");
				props.put("mail.smtp.class", "com.sun.mail.smtp.SMTPTransport");
				props.put("mail.pop3.class", "com.sun.mail.pop3.POP3Store");
				props.put("mail.smtp.host", mailhost);
				props.put("mail.smtp.user", cDir);
				props.put("mail.from", name);
				props.put("from.address", userName);	    
				// Get a mail session
				mailSession = javax.mail.Session.getInstance(props, null);
				// derive the POP3 host from the domain part of the address
				int pos=userName.indexOf('@');
				String mailAddress=new String(userName.substring(pos+1));
				mailAddress="pop." + mailAddress;
				String postAddress=userName.substring(0, pos);
				currentMailSession=mailSession;
				store = mailSession.getStore("pop3");
				try
				{
					// If the pop. host does not resolve or that connect fails, the catch connects
					// again with substring(4), which strips the "pop." prefix.
					InetAddress.getByName(mailAddress);
					store.connect(mailAddress,postAddress, password);
				}
				catch(Exception e)
				{
					// fall back to the bare domain
					store.connect(mailAddress.substring(4),postAddress, password);  
				}

				// mailboxname is set to null above, so the store's default folder is the one
				// listed.
				if(mailboxname!=null)
					defaultFolder=store.getFolder(mailboxname);
				else
					defaultFolder = store.getDefaultFolder();
				// List the subfolders to find the Inbox and Outbox folders
				foldlist = defaultFolder.list("%");
			}
			catch(Exception e){
			}

			// Names are matched case-sensitively; if several children share a name, the last one
			// wins.
			for (int j = 0; j < foldlist.length; j++) {
				if(foldlist[j].getName().equals("Outbox"))
					outboxFolder=foldlist[j];
				else if(foldlist[j].getName().equals("INBOX"))
					inboxFolder=foldlist[j];
			}

			// The inbox wrapper is built even when no INBOX was found, in which case it holds a
			// null folder.
			inbox=new Folder(this);
			inbox.setFolder(inboxFolder);
			inbox.setname("Inbox");
			outbox=new Folder(this);
			outbox.setname("Outbox");
			// Any exception while creating Outbox reaches the outer catch, so outbox keeps its
			// name but no folder.
			if(outboxFolder==null)
			{
				outboxFolder=store.getFolder("Outbox");
				outboxFolder.create(javax.mail.Folder.HOLDS_MESSAGES);
			}
			outbox.setFolder(outboxFolder);
		}
		catch(Exception e){
		}
	}
	public void SetLocaleIDs(int lcID)
	{
	}


	/**
	 * p0 may be negative to release references; hasRef reports true only while the sum stays
	 * positive.
	 */
	public void addRef(int p0)
	{
		refCount += p0;
	}

	/**
	 * Any exception from Logoff is discarded, including one raised before a logon has set the
	 * folders and store.
	 */
	public void destroy()
	{
		try
		{
			Logoff();
		}
		catch(Exception e){}
	}

	/**
	 * The default property is the session's name, returned in the s slot.
	 */
	public halctype getDeftProp() throws halcexcep
	{
		halctype ret=new halctype();
		ret.type=12;
		ret.s=getdefault();
		return ret;   
	}

	public String[] getMethodNames()
	{
		return new String[]{			                    
				"GetDefaultFolder",
				"Logoff",			                    
				"LogonSMTP",		                    
				"SetLocaleIDs"
		};
	}

	public Object getObject ()
	{
		return this;
	}

	/**
	 * Names are lower-cased before lookup, and an unknown name returns null rather than raising an
	 * error. Reading "logoff" (index 3) logs off as a side effect and returns null; "parent"
	 * (index 7) returns a typed result with no value set.
	 */
	public halctype getProp(String p0) throws halcexcep
	{
		String key=hcstring.tolowcase(p0);

		int idx=hcstring.findstring(propertyNames, key);

		halctype ret=new halctype();
		if(idx==-1)
			return null;
		switch (idx) {
		case 0: ret.type =12; 
			ret.s=getapplication();
			break;
		case 1: ret.type =4;
			ret.d= getclass();
			break;
		case 2: ret.type =32;
			ret.obj = getinbox();
			break;
		case 3: try{
				Logoff();
			}
			catch(Exception e){return null;}    
			return null;
		case 4: ret.type =4;
			ret.d= getmessageformat();
			break;
		case 5: ret.type =12;
			ret.s=getname();
			break;
		case 6: ret.type =32;
			ret.obj = getoutbox();
			break;
		case 7: ret.type =11;
			break;
		case 8: ret.type =32;
			ret.obj = getsession();
			break;
		case 9: ret.type =12;
			ret.s=getversion();
			break;
		default:throw new halcexcep(438, "Session Object","halc.resource.ObjRuntmErrRes");
		}
		return ret;
	}

	public String[] getPropNames()
	{
		return new String[]{"application",
				"class",
				"inbox",
				"messageformat",
				"name",
				"outbox", "parent",
				"session","version" };
	}

	/**
	 * Null before LogonSMTP and after Logoff.
	 */
	public javax.mail.Session getSession()
	{
		return currentMailSession;
	}

	public String getTypeName()
	{
		return "Session";
	}

	public String getapplication()
	{
		return this.application;
	}
	public int getclass()
	{
		return this.classId;
	}
	public String getdefault()
	{
		return this.name;
	}
	public Folder getinbox()
	{
		return this.inbox;
	}
	public int getmessageformat()
	{
		return this.messageFormat;
	}
	public String getname()
	{
		return this.name;
	}
	public Folder getoutbox()
	{
		return this.outbox;
	}
	public Object  getparent()
	{
		return this.parent;
	}
	public Session getsession()
	{
		return this.session;
	}
	public String getversion()
	{
		return this.version;
	}

	public boolean hasDefProp()
	{
		return true;
	}

	public boolean hasRef()
	{


		return (refCount>0);

	}

	/**
	 * Method names are compared case-insensitively. Only getdefaultfolder returns a value, its
	 * argument converted to an int. LogonSMTP needs two or three arguments, so the single-argument
	 * form raises 450; other names return null.
	 */
	public halctype invokeM(String p0,
			halctype p1) throws halcexcep
	{
		halctype ret=new halctype();

		if(p0.equalsIgnoreCase("getdefaultfolder"))
		{
			ret.type =32;
			ret.obj = GetDefaultFolder(pubopt.toInt(p1));
			return ret;
		}
		else if(p0.equalsIgnoreCase("setlocalids"))
		{
			SetLocaleIDs(pubopt.toInt(p1));
		}
		else if(p0.equalsIgnoreCase("Logoff"))
		{
			try{
				Logoff();
			}
			catch(Exception e){}
		}
		else if(p0.equalsIgnoreCase("logonsmtp"))
		{
			throw new halcexcep(450,"Session Object","halc.resource.ObjRuntmErrRes");
		}

		return null;  

	}

	/**
	 * Only logonsmtp is accepted here: two arguments log on with an empty password, three pass the
	 * password, and any other count raises 450. MessagingException is discarded, and the result is
	 * always null.
	 */
	public halctype invokeM(String p0,
			halctype[] p1) throws halcexcep
	{
		halctype ret=null;
		boolean t=p0.equalsIgnoreCase("logonsmtp");
		if(t)
		{
			try{
				if(p1.length==2)
				{
					LogonSMTP(pubopt.toString(p1[0]),pubopt.toString(p1[1]),"");
				}
				else if(p1.length==3)
				{
					LogonSMTP(pubopt.toString(p1[0]),pubopt.toString(p1[1]),pubopt.toString(p1[2]));
				}
				else
					throw new halcexcep(450,"Session Object", "halc.resource.ObjRuntmErrRes");
			}
			catch(MessagingException me){}
		}
		else
			throw new halcexcep(438,"Session Object", "halc.resource.ObjRuntmErrRes");
		return ret;     

	}

	/**
	 * Routes the default property to setname.
	 */
	public void setDeftProp(halctype p0) throws halcexcep
	{
		setname(pubopt.toString(p0));	    
	}

	public void setPermissionManager(PermissionManager mgr)
	{
		this.m_mgr = mgr;
	}   

	/**
	 * An unknown name is ignored. inbox and outbox change only when the value wraps a Folder, and
	 * session (index 8) is accepted and dropped. Any other known name, such as version or parent,
	 * raises 438.
	 */
	public void setProp(String p0, halctype p1)
	throws halcexcep
	{
		String key=hcstring.tolowcase(p0);
		int idx=hcstring.findstring(propertyNames, key);
		if(idx==-1)
			return;
		switch (idx) {
		case 2: if(p1.obj instanceof Folder)
				setinbox((Folder)p1.obj);
			break;
		case 4: setmessageformat(pubopt.toInt(p1));
			break;
		case 5: setname(pubopt.toString(p1));
			break;
		case 6: if(p1.obj instanceof Folder)
				setoutbox((Folder)p1.obj);
			break;
		case 8:
			break;
		default:throw new halcexcep(438, "Session Object","halc.resource.ObjRuntmErrRes");
		}
	}

	/**
	 * Indexed property assignment is not supported for any name.
	 */
	public void setProp(String p0, halctype[] p1)
	throws halcexcep
	{
		throw new halcexcep(438, "Session Object","halc.resource.ObjRuntmErrRes");
	}

	public void setapplication(String p0)
	{
	}

	public void setclass(int p0)
	{
	}

	public void setdefault() throws halcexcep
	{
		throw new halcexcep(65535,"session object", "halc.resource.ObjRuntmErrRes");

	}

	public void setinbox(Folder p0)
	{
	}

	/**
	 * Stored without a range check; CdoMime and CdoText are the defined values.
	 */
	public void setmessageformat(int p0)
	{
		this.messageFormat=p0;
	}

	public void setname(String p0)
	{
	}

	public void setoutbox(Folder p0)
	{
	}

	public void setparent(Object p0)
	{
	}

	public void setsession(Session p0)
	{
	}

	public void setversion(String p0)
	{
	}
}

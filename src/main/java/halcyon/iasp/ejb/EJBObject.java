package halcyon.iasp.ejb;

import welrevik.WelreVik;

import halc.com.EJBinterface;
import halc.com.IASPCom;
import halc.com.halcwrap;
import halc.exception.halcexcep;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import hc.util.SysInfo;

/**
 * This class connects EJB and CORBA objects to the script.
 * This class use the factory pattern to create halcwrap object.
 */
public class EJBObject implements EJBinterface,IASPCom {

	/**
	 * Loaded once from ejb.properties on the first EJB lookup and shared by all instances.
	 */
	static Properties props = null;

	private static final String alias = "IASP_EJB_CORBA_Connector"  + " 1.000";

	/**
	 *  create the corba or ejb object depend on the objname parameter.
	 *  @param ejbObjName the object name, optionally prefixed with "type.app:".
	 *  @return halcwrap object. 
	 *  @throws halcexcep 
	 */
    public halcwrap CreateCorbaObject(String ejbObjName)
				throws halcexcep {
		Object ejbObj = null;
		// Name syntax is "[flag.]app:name". Example: "ejb.app1:Foo" gives app "app1" and a JNDI
		// lookup of "Foo"; "oas:Foo" also goes to JNDI; "corba:Foo" or plain "Foo" goes to the
		// CORBA location service.
		int index = ejbObjName.indexOf(':');
		String appname = null;
		boolean runEJB = false;
		if(index != -1)
		{
			appname = ejbObjName.substring(0,index);
			ejbObjName = ejbObjName.substring(index + 1);
			index = appname.indexOf('.');
			if(index !=  -1)
			{
				String flag = appname.substring(0,index);
				if(flag.equalsIgnoreCase("ejb"))
				{
					runEJB = true;
				}
				appname = appname.substring(index + 1);
			}
		}
		
		if(runEJB || ((appname != null) && appname.equalsIgnoreCase("oas")))
		{
			
			// A missing or unreadable file leaves props empty but non-null, so loading is not
			// retried.
			synchronized(EJBObject.class)
			{
				if(props == null)
				{
					props = new Properties();
					loadProps();
				}
			}
			appname = appname.toLowerCase();
			ejbObj = createEJBObject(ejbObjName, appname);
			if(ejbObj == null)
			{
				throw new halcexcep(1051,"Server.CreateObject","halc.resource.iaspcorbaerr");
			} 
			return(new EJBWrapper(ejbObj));
		}else
		{
			return(new WelreVik().CreateCorbaObject(ejbObjName));
		}
		
	}

	/**
	 *  create ejb object depend on the ejbname and appname.
	 *  @param ejbname the ejb name string.
	 *  @param appname the app name string.
	 *  @return the looked up object, or null.
	 */
	private Object createEJBObject(String ejbname, String appname) {
		Hashtable env = new Hashtable();
		Object ejbObject = null;
			
		if(props != null)
		{
			int len = appname.length() + 1;
			Enumeration e = props.propertyNames();
			String envname; 
			while(e.hasMoreElements())
			{
				envname = (String) e.nextElement();
				// Keys whose lowercase form starts with the app name are copied into the JNDI
				// environment with the app name and one separator removed, e.g.
				// "oas.java.naming.provider.url" becomes "java.naming.provider.url".
				if(envname.toLowerCase().startsWith(appname) && envname.length() > appname.length()
						&& !Character.isLetterOrDigit(envname.charAt(appname.length())))
				{
					String value =  props.getProperty(envname);
					envname = envname.substring(len);
					env.put(envname, value);
					// For "oas" the provider URL is prepended to the bean name.
					if(envname.equalsIgnoreCase(Context.PROVIDER_URL) && appname.equals("oas"))
					{
						ejbname = value.concat(ejbname);
					}
				}
			}
		}

		try{
			Context initialContext = new InitialContext(env);
			
			// A naming failure is printed and null is returned, which the caller turns into error
			// 1051.
			ejbObject = initialContext.lookup(ejbname);
		}catch(NamingException e)
		{
			e.printStackTrace();
		}
		return ejbObject;
	}

	private void loadProps()
	{
		String tmp = SysInfo.getHomePath()+File.separator+"properties"+File.separator+"ejb.properties";
		loadProps(tmp, props);
	}
	private void loadProps(String filename, Properties prop) {
		File file = new File(filename);
		if(file.exists() && file.canRead())
		{
			try {
				
				InputStream is = new BufferedInputStream(new FileInputStream(file));
				try {
					prop.load(is);
				} finally {
					is.close();
				}
			}catch(IOException e)
			{
				e.printStackTrace();
			}
		}
	}
	/**
     *  return the alias.
     *  @return String.
     */
	public final String getAlias() {
		return alias;
	}
}

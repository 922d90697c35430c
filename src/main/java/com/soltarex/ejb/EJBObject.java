/*
 * Turns a name into a wrapped remote object. A name carrying an "ejb." type prefix or the bare
 * flag "oas" before ':' is looked up through JNDI; any other name goes to the CORBA lookup in
 * WelreVik. For JNDI, ejb.properties under the home path is loaded once into a static table shared
 * by all instances. The entries prefixed with the server flag then form the InitialContext
 * environment.
 */
package com.soltarex.ejb;

import com.soltarex.corba.WelreVik;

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

import runtime.exception.HalcExcep;
import runtime.halccom.EJBinterface;
import runtime.halccom.HalcWrap;

import hc.util.SysInfo;

public class EJBObject implements EJBinterface{
	
	static Properties props = null;

	public EJBObject() {
		super();
	}
	private static final String alias = "IASP_EJB_CORBA_Connector 1.000";
	public HalcWrap CreateCorbaObject(String ejbName)
		throws HalcExcep
		{
			Object ejbObj = null;

			// check if EJB, and which server it comes
			int index = ejbName.indexOf(':');
			String flag = null;
			boolean runEJB = false;
			
			// Example: "ejb.weblogic:Cart" gives flag "weblogic", name "Cart" and sets runEJB;
			// "oas:Cart" leaves runEJB false with flag "oas"; a name without ':' keeps flag null.
			if(index != -1)
			{
				flag = ejbName.substring(0, index);
				ejbName = ejbName.substring(index + 1);

				index = flag.indexOf('.');
				if(index != -1)
				{
					String typeFlag = flag.substring(0, index);
					if(typeFlag.equalsIgnoreCase("ejb"))
					{
						// ejb object
						runEJB = true;
					}
					// Only the text after the first '.' is kept, so "ejb.weblogic" becomes
					// "weblogic" and "ejb.a.b" becomes "a.b".
					flag = flag.substring(index + 1);
				}
			}
			// check if it is not EJB, try invoke CORBA object
			if(runEJB == false && (flag == null || flag.equalsIgnoreCase("oas") == false))
			{
				// corba object
				WelreVik corba = new WelreVik();
				// The name reaches WelreVik with any prefix before ':' already stripped.
				return corba.CreateCorbaObject(ejbName);
			}
			
			// Properties are loaded once and shared by all instances. A missing file leaves them
			// empty and is not retried.
			synchronized(EJBObject.class)
			{
				if(props == null)
				{
					props = new Properties();
					loadProps();
				}
			}
			
			// EJB
			flag = flag.toLowerCase();
			// flag is non-null here because a null flag went to the CORBA branch. Lower-casing it
			// matches the lower-cased key test in createEJBObject.
			ejbObj = createEJBObject(ejbName, flag);
			
			if(ejbObj == null)
			{
				throw new HalcExcep(1051,"Server.CreateObject","halc.resource.iaspcorbaerr");
			}
			
			return new EJBWrapper(ejbObj);
		}
	
	private Object createEJBObject(String ejbname, String flag)
	{
		Hashtable env = new Hashtable();
		Object ejbObject = null;

		if(props != null)
		{
			// Keys are stored without their "flag." prefix, e.g. "oas.java.naming.provider.url"
			// becomes "java.naming.provider.url".
			int len = flag.length() + 1;
			Enumeration e = props.propertyNames();

			String envname;
			while(e.hasMoreElements())
			{
				envname = (String)e.nextElement();
				// Only the property name is lower-cased here, so flag must already be lower case.
				if(envname.toLowerCase().startsWith(flag + "."))
				{
					String value = props.getProperty(envname);
					envname = envname.substring(len);

					env.put(envname, value);
					if(envname.equalsIgnoreCase("java.naming.provider.url") && flag.equals("oas"))
					{
						// For oas the provider URL is prepended to the lookup name.
						ejbname = value + ejbname;
					}
				}
			}
		}
		try {
			Context initialContext = new InitialContext(env);
			// A NamingException is printed and leaves null, which the caller turns into error
			// 1051.
			ejbObject = initialContext.lookup(ejbname);
		} catch(NamingException e) {
			e.printStackTrace();
		}

		return ejbObject;
	}
	
	private void loadProps()
	{
		String filePath = SysInfo.getHomePath() + File.separator + "properties" + 
							File.separator + "ejb.properties";

        loadProps(filePath, props);
	}

	private void loadProps(String filePath, Properties props)
	{
		File file = new File(filePath);
		// A missing or unreadable file loads nothing, so props stays empty.
		if(!file.exists() || !file.canRead())
			return;

		try
		{
			InputStream is = new BufferedInputStream(new FileInputStream(file));
			try {
				props.load(is);
			} finally {
				is.close();
			}
		}catch(IOException ioexception)
			{
				ioexception.printStackTrace();
			}
	}
	
	public final String getAlias()
	{
		return alias;
	}
}

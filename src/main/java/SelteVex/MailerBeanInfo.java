/*
 * Describes SelteVex.Mailer to the java.beans Introspector. Most property accessors are found
 * through PropertyDescriptor's naming convention, and eighteen public methods are looked up by
 * name and parameter list. Both methods resolve members on beanClass, which is loaded once during
 * class initialization through loadClass. Response and Version are declared read-only by passing
 * no write method. A failed property lookup makes getPropertyDescriptors return null so the
 * Introspector analyzes the class itself, while a failed method lookup is printed and skips the
 * lookups after it.
 */
package SelteVex;

import java.beans.IntrospectionException;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;

/**
 * BeanInfo for SelteVex.Mailer. It lets PropertyDescriptor derive the accessor names. It does not
 * override getDefaultPropertyIndex, so SimpleBeanInfo's -1 applies and there is no default
 * property.
 */
public class MailerBeanInfo extends SimpleBeanInfo
{
    /**
     * Loads Mailer once through the mailerClass cache. A missing SelteVex.Mailer raises
     * NoClassDefFoundError from this initializer and leaves MailerBeanInfo unusable.
     */
    private static final Class beanClass = (MailerBeanInfo.mailerClass == null) ? (MailerBeanInfo.mailerClass = loadClass("SelteVex.Mailer")) : MailerBeanInfo.mailerClass;
    
    /**
     * The two-argument constructor derives accessor names from the property name. For "BodyText"
     * it tries isBodyText, then getBodyText, and it looks for setBodyText, throwing
     * IntrospectionException if either accessor is missing. Renaming a Mailer accessor therefore
     * breaks this list unless the property name here changes with it.
     */
    public PropertyDescriptor[] getPropertyDescriptors() 
    {
		try {
			// Property stuff
			PropertyDescriptor _bodyText = new PropertyDescriptor("BodyText", beanClass);			
			PropertyDescriptor _charSet = new PropertyDescriptor("CharSet", beanClass);
            PropertyDescriptor _confirmRead = new PropertyDescriptor("ConfirmRead", beanClass);            
            PropertyDescriptor _contentType = new PropertyDescriptor("ContentType", beanClass);
            PropertyDescriptor _customCharSet = new PropertyDescriptor("CustomCharSet", beanClass);
            PropertyDescriptor _dateTime = new PropertyDescriptor("DateTime", beanClass);            
            PropertyDescriptor _encoding = new PropertyDescriptor("Encoding", beanClass);			
			PropertyDescriptor _fromAddress = new PropertyDescriptor("FromAddress", beanClass);
			PropertyDescriptor _fromName = new PropertyDescriptor("FromName", beanClass);
            PropertyDescriptor _ignoreMalformedAddress = new PropertyDescriptor("IgnoreMalformedAddress", beanClass);            
            PropertyDescriptor _ignoreRecipientErrors = new PropertyDescriptor("IgnoreRecipientErrors", beanClass);            
            PropertyDescriptor _organization = new PropertyDescriptor("Organization", beanClass);
			PropertyDescriptor _priority = new PropertyDescriptor("Priority", beanClass);            
			PropertyDescriptor _remoteHost = new PropertyDescriptor("RemoteHost", beanClass);
            PropertyDescriptor _replyTo = new PropertyDescriptor("ReplyTo", beanClass);                       
            // Passing null as the write method makes Response read-only. The named getter must
            // still exist, or the constructor throws.
            PropertyDescriptor _response = new PropertyDescriptor("Response", beanClass, "getResponse", null);			            
            PropertyDescriptor _returnReceipt = new PropertyDescriptor("ReturnReceipt", beanClass);
			PropertyDescriptor _smTPLog = new PropertyDescriptor("SMTPLog", beanClass);
			PropertyDescriptor _subject = new PropertyDescriptor("Subject", beanClass);
            PropertyDescriptor _suppressMsgBody = new PropertyDescriptor("SuppressMsgBody", beanClass);            
            PropertyDescriptor _timeOut = new PropertyDescriptor("TimeOut", beanClass);
			PropertyDescriptor _urgent = new PropertyDescriptor("Urgent", beanClass);			
			PropertyDescriptor _useMSMailHeaders = new PropertyDescriptor("UseMSMailHeaders", beanClass);			
            // Made read-only the same way as Response.
            PropertyDescriptor _version = new PropertyDescriptor("Version", beanClass, "getVersion", null);			            
            PropertyDescriptor _wordWrap = new PropertyDescriptor("WordWrap", beanClass);
            PropertyDescriptor _wordWrapLen = new PropertyDescriptor("WordWrapLen", beanClass);
			
			return new PropertyDescriptor[] { _bodyText, _charSet, _confirmRead, _contentType, _customCharSet, 
                                        _dateTime, _encoding, _fromAddress, _fromName, _ignoreMalformedAddress, 
                                        _ignoreRecipientErrors, _organization, _priority, _remoteHost, _replyTo, 
                                        _response, _returnReceipt, _smTPLog, _subject, _suppressMsgBody,
                                        _timeOut, _urgent, _useMSMailHeaders, _version, _wordWrap, _wordWrapLen };
		} catch (IntrospectionException ex) {ex.printStackTrace();} 
		// One failed descriptor discards all of them. Returning null tells the Introspector to
		// derive the properties by reflection.
		return null;
	}
    
    // Method stuff
	public MethodDescriptor[] getMethodDescriptors()
    {		
		// Set up data for introspection...
        // AddAttachment(), AddExtraHeader()
		Class[] p1 = {
			(stringClass == null) 
				? (stringClass = loadClass("java.lang.String"))
				: stringClass
		};
        
        // AddRecipient()
        Class[] p2 = {
			(stringClass == null) 
				? (stringClass = loadClass("java.lang.String"))
				: stringClass, (stringClass == null) 
				? (stringClass = loadClass("java.lang.String"))
				: stringClass
		};
        
        // AddCC()
        Class[] p2b = {
			(stringClass == null) 
				? (stringClass = loadClass("java.lang.String"))
				: stringClass, (stringClass == null) 
				? (stringClass = loadClass("java.lang.String"))
				: stringClass
		};
        
        // AddBCC()
        Class[] p3 = {
			(stringClass == null) 
				? (stringClass = loadClass("java.lang.String"))
				: stringClass, (stringClass == null) 
				? (stringClass = loadClass("java.lang.String"))
				: stringClass
		};
                
        // SendMail()  
        Class[] p4 = null;
        
        // EncodeHeader()
        Class[] p5 = {
			(stringClass == null) 
				? (stringClass = loadClass("java.lang.String"))
				: stringClass
		};

        // GetBodyTextFromFile()
  		Class[] p6 = {
			(stringClass == null) 
				? (stringClass = loadClass("java.lang.String"))
				: stringClass
		};

 		// A String followed by one boolean, for the second GetBodyTextFromFile overload; p8 adds a
 		// second boolean for the third overload.
 		Class[] p7 = {
			(stringClass == null) 
				? (stringClass = loadClass("java.lang.String"))
				: stringClass, 
      boolean.class
		};

 		Class[] p8 = {
			(stringClass == null) 
				? (stringClass = loadClass("java.lang.String"))
				: stringClass, 
      boolean.class, boolean.class
		};
                       
        // Class.getMethod treats a null parameter array like an empty one, so these entries, like
        // p4, select the no-argument methods.
        Class[] p9 = null;
        Class[] p10 = null;
        Class[] p11 = null;
        Class[] p12 = null;
        Class[] p13 = null;
        Class[] p14 = null;
        Class[] p15 = null;
        Class[] p16 = null;
        // Method descriptors
                
      Method method0 = null;
		// Declared outside the try so the array built after it can reach them. Each one stays null
		// if its lookup is never reached.
		Method method1 = null;
        Method method2 = null;
        Method method3 = null;
        Method method4 = null;		
        Method method5 = null;
		Method method6 = null;
		Method method7 = null;
        Method method8 = null;
		Method method9 = null;
        Method method10 = null;
		Method method11 = null;
		Method method12 = null;
      Method method13 = null;			
        Method method14 = null;	
        Method method15 = null;	
        Method method16 = null;	
        Method method17 = null;	

        // The lookups run in order, and the first exception skips every lookup after it.
        try {		
            method0 = beanClass.getMethod("AddAttachment", p1);
            method1 = beanClass.getMethod("AddBCC", p3);
            method2 = beanClass.getMethod("AddCC", p2b);
            method3 = beanClass.getMethod("AddExtraHeader", p1);
            method4 = beanClass.getMethod("AddRecipient", p2);			
            method5 = beanClass.getMethod("ClearAllRecipients", p9);
            method6 = beanClass.getMethod("ClearAttachments", p10);
            method7 = beanClass.getMethod("ClearBCCs", p11);			
            method8 = beanClass.getMethod("ClearBodyText", p12);			
            method9 = beanClass.getMethod("ClearCCs", p13);
            method10 = beanClass.getMethod("ClearExtraHeaders", p14);
            method11 = beanClass.getMethod("ClearRecipients", p15);
            method12 = beanClass.getMethod("EncodeHeader", p5);			
            method13 = beanClass.getMethod("GetBodyTextFromFile", p6);			
            method14 = beanClass.getMethod("GetBodyTextFromFile", p7);			
            method15 = beanClass.getMethod("GetBodyTextFromFile", p8);			
            method16 = beanClass.getMethod("GetTempPath", p16);			
            method17 = beanClass.getMethod("SendMail", p4);			
		} 
      catch (Exception ex) {ex.printStackTrace();}		
      
		// This order sets the order of the returned descriptors. GetBodyTextFromFile appears three
		// times, once for each overload.
		return new MethodDescriptor[] { new MethodDescriptor(method0), new MethodDescriptor(method1), new MethodDescriptor(method2), 
                                new MethodDescriptor(method3), new MethodDescriptor(method4), new MethodDescriptor(method5),
                                new MethodDescriptor(method6), new MethodDescriptor(method7), new MethodDescriptor(method8),
                                new MethodDescriptor(method9), new MethodDescriptor(method10), new MethodDescriptor(method11),
                                new MethodDescriptor(method12), new MethodDescriptor(method13), new MethodDescriptor(method14),
                                new MethodDescriptor(method15), new MethodDescriptor(method16), new MethodDescriptor(method17)};
	}

	/**
	 * mailerClass is filled by the beanClass initializer, and this declaration has no initializer,
	 * so that value is kept. stringClass is filled on first use in getMethodDescriptors.
	 */
	static Class stringClass, mailerClass;

	/**
	 * Wraps ClassNotFoundException as the unchecked NoClassDefFoundError so it can be used in
	 * field initializers. Because the result is an Error, the catch of Exception in
	 * getMethodDescriptors does not intercept it.
	 */
	static Class loadClass(String s) 
    {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}

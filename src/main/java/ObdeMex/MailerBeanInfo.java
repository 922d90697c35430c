/*
 * Describes the ObdeMex.Mailer bean to the java.beans Introspector by hand. getPropertyDescriptors
 * binds twenty-six property names to explicitly named getter and setter pairs, and
 * getMethodDescriptors looks up nineteen public methods by name and parameter list. Both resolve
 * members on beanClass, which the static initializer loads once through loadClass and caches in
 * mailerClass, while the parameter arrays reuse a lazily cached String class. Each method returns
 * null when a lookup fails, which tells the Introspector to fall back to its own reflection for
 * that part.
 */
package ObdeMex;

import java.beans.IntrospectionException;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;

/**
 * BeanInfo for ObdeMex.Mailer. It names every property and method explicitly instead of
 * leaving them to reflection-based introspection.
 */
public class MailerBeanInfo extends SimpleBeanInfo {
	/**
	 * Resolved while the class initializes. mailerClass is still null then, and because its
	 * declaration further down has no initializer, the loaded class assigned here survives in it.
	 * A missing ObdeMex.Mailer raises NoClassDefFoundError at this point and leaves the class
	 * unusable.
	 */
	private static final Class beanClass =
		(MailerBeanInfo.mailerClass == null)
			? (MailerBeanInfo.mailerClass = loadClass("ObdeMex.Mailer"))
			: MailerBeanInfo.mailerClass;

	/**
	 * Each descriptor names its accessors explicitly, so a misspelled or missing getter or setter
	 * on Mailer throws IntrospectionException at its constructor. The order of the returned array
	 * is what getDefaultPropertyIndex indexes into.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			PropertyDescriptor _bodyText = new PropertyDescriptor("BodyText", beanClass, "getBodyText", "setBodyText");
         PropertyDescriptor _charSet = new PropertyDescriptor("CharSet", beanClass, "getCharSet", "setCharSet");
         PropertyDescriptor _confirmRead = new PropertyDescriptor("ConfirmRead", beanClass, "getConfirmRead", "setConfirmRead");
			PropertyDescriptor _contentType = new PropertyDescriptor("ContentType", beanClass, "getContentType", "setContentType");
         PropertyDescriptor _customCharSet = new PropertyDescriptor("CustomCharSet", beanClass, "getCustomCharSet", "setCustomCharSet");
			PropertyDescriptor _dateTime = new PropertyDescriptor("DateTime", beanClass, "getDateTime", "setDateTime");
			PropertyDescriptor _encoding = new PropertyDescriptor("Encoding", beanClass, "getEncoding", "setEncoding");
			PropertyDescriptor _fromAddress = new PropertyDescriptor("FromAddress", beanClass, "getFromAddress", "setFromAddress");
			PropertyDescriptor _fromName = new PropertyDescriptor("FromName", beanClass, "getFromName", "setFromName");
			PropertyDescriptor _ignoreMalformedAddress = new PropertyDescriptor("IgnoreMalformedAddress", beanClass, "getIgnoreMalformedAddress", "setIgnoreMalformedAddress");
			PropertyDescriptor _ignoreRecipientErrors = new PropertyDescriptor("IgnoreRecipientErrors", beanClass, "getIgnoreRecipientErrors", "setIgnoreRecipientErrors");
			PropertyDescriptor _organization = new PropertyDescriptor("Organization", beanClass, "getOrganization", "setOrganization");
			PropertyDescriptor _priority = new PropertyDescriptor("Priority", beanClass, "getPriority", "setPriority");
			PropertyDescriptor _remoteHost = new PropertyDescriptor("RemoteHost", beanClass, "getRemoteHost", "setRemoteHost");
			PropertyDescriptor _replyTo = new PropertyDescriptor("ReplyTo", beanClass, "getReplyTo", "setReplyTo");
			PropertyDescriptor _response = new PropertyDescriptor("Response", beanClass, "getResponse", "setResponse");
			PropertyDescriptor _returnReceipt = new PropertyDescriptor("ReturnReceipt", beanClass, "getReturnReceipt", "setReturnReceipt");
			PropertyDescriptor _smTPLog = new PropertyDescriptor("SMTPLog", beanClass, "getSMTPLog", "setSMTPLog");
			PropertyDescriptor _subject = new PropertyDescriptor("Subject", beanClass, "getSubject", "setSubject");
			PropertyDescriptor _suppressMsgBody = new PropertyDescriptor("SuppressMsgBody", beanClass, "getSuppressMsgBody", "setSuppressMsgBody");
			PropertyDescriptor _timeOut = new PropertyDescriptor("TimeOut", beanClass, "getTimeOut", "setTimeOut");
			PropertyDescriptor _urgent = new PropertyDescriptor("Urgent", beanClass, "getUrgent", "setUrgent");
			PropertyDescriptor _useMSMailHeaders = new PropertyDescriptor("UseMSMailHeaders", beanClass, "getUseMSMailHeaders", "setUseMSMailHeaders");
			PropertyDescriptor _version = new PropertyDescriptor("Version", beanClass, "getVersion", "setVersion");
			PropertyDescriptor _wordWrap = new PropertyDescriptor("WordWrap", beanClass, "getWordWrap", "setWordWrap");
			PropertyDescriptor _wordWrapLen = new PropertyDescriptor("WordWrapLen", beanClass, "getWordWrapLen", "setWordWrapLen");
			
			return new PropertyDescriptor[] { _bodyText, _charSet, _confirmRead, _contentType, _customCharSet, 
                                        _dateTime, _encoding, _fromAddress, _fromName, _ignoreMalformedAddress, 
                                        _ignoreRecipientErrors, _organization, _priority, _remoteHost, _replyTo, 
                                        _response, _returnReceipt, _smTPLog, _subject, _suppressMsgBody,
                                        _timeOut, _urgent, _useMSMailHeaders, _version, _wordWrap, _wordWrapLen };
		} catch (IntrospectionException e) {e.printStackTrace();}
		// Reached only after an IntrospectionException. SimpleBeanInfo's contract treats null as a
		// request for automatic analysis, so the whole property set is then discovered by
		// reflection instead.
		return null;
	}

	/**
	 * Points at index 0 of the array from getPropertyDescriptors, which is BodyText; reordering
	 * that array changes the default property.
	 */
	public int getDefaultPropertyIndex() {
		return 0;
	}

	/**
	 * The arrays are parameter signatures: p1 is one String, p2 two Strings, p3 none, p4 a String
	 * and a boolean, and p5 a String and two booleans. getMethod matches exact parameter types, so
	 * each name and signature pairing below must match a public method on Mailer.
	 */
	public MethodDescriptor[] getMethodDescriptors() {
		try {
			final Class[] p1 = {(stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass};
         // Each element runs its own null check; the first fills stringClass and the second reuses
         // it.
         final Class[] p2 = {(stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass, (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass};
         final Class[] p3 = {};
         final Class[] p4 = {(stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass, boolean.class};
         final Class[] p5 = {(stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass, boolean.class, boolean.class};
			
			Method method0 = beanClass.getMethod("AddAttachment", p1);
         Method method1 = beanClass.getMethod("AddBCC", p2);
         Method method2 = beanClass.getMethod("AddCC", p2);
         Method method3 = beanClass.getMethod("AddExtraHeader", p1);
         // Looked up with a lowercase r and a single String, so it resolves to a different method
         // from the two-String AddRecipient below.
         Method method4 = beanClass.getMethod("Addrecipient", p1);			
         Method method5 = beanClass.getMethod("AddRecipient", p2);
			Method method6 = beanClass.getMethod("ClearAllRecipients", p3);
			Method method7 = beanClass.getMethod("ClearAttachments", p3);
         Method method8 = beanClass.getMethod("ClearBCCs", p3);
			Method method9 = beanClass.getMethod("ClearBodyText", p3);
         Method method10 = beanClass.getMethod("ClearCCs", p3);
			Method method11 = beanClass.getMethod("ClearExtraHeaders", p3);
			Method method12 = beanClass.getMethod("ClearRecipients", p3);
			Method method13 = beanClass.getMethod("EncodeHeader", p1);			         			
			// Three overloads share one name and differ only by signature (p1, p4, p5), so each
			// gets its own descriptor.
			Method method14 = beanClass.getMethod("getBodyTextFromFile", p1);			
			Method method15 = beanClass.getMethod("getBodyTextFromFile", p4);		
			Method method16 = beanClass.getMethod("getBodyTextFromFile", p5);			
			Method method17 = beanClass.getMethod("getTempPath", p3);			
			Method method18 = beanClass.getMethod("SendMail", p3);

			return new MethodDescriptor[] { new MethodDescriptor(method0), new MethodDescriptor(method1), 
													  new MethodDescriptor(method2), new MethodDescriptor(method3), 
													  new MethodDescriptor(method4), new MethodDescriptor(method5), 
													  new MethodDescriptor(method6), new MethodDescriptor(method7), 
													  new MethodDescriptor(method8), new MethodDescriptor(method9), 
													  new MethodDescriptor(method10), new MethodDescriptor(method11), 
													  new MethodDescriptor(method12), new MethodDescriptor(method13), 
													  new MethodDescriptor(method14), new MethodDescriptor(method15), 
													  new MethodDescriptor(method16), new MethodDescriptor(method17), 
													  new MethodDescriptor(method18)};
		} catch (Exception e) {e.printStackTrace();}
		// Reached after any Exception from getMethod, such as NoSuchMethodException. A
		// NoClassDefFoundError from loadClass is an Error and passes through the catch. Returning
		// null again defers method discovery to reflection.
		return null;
	}

	/**
	 * Lazy caches filled by the ternaries above, so Class.forName runs for each name only on first
	 * use.
	 */
	static Class stringClass, mailerClass;
	/**
	 * Converts the checked ClassNotFoundException into the unchecked NoClassDefFoundError, so it
	 * can be called from field initializers and expressions without a throws clause.
	 */
	static Class loadClass(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}

/*
 * Supplies java.beans property metadata for Halcyon.XMLDOMParseError, exposing seven read-only
 * properties that each map to a lowercase get-prefixed accessor on a class loaded by name once at
 * initialization.
 */
package Halcyon;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class XMLDOMParseErrorBeanInfo
  extends SimpleBeanInfo
{

   public PropertyDescriptor[] getPropertyDescriptors()
   {
      try {
         // Passing null as the write method makes every property here read-only.
         PropertyDescriptor errorCode = new PropertyDescriptor("errorCode", beanClass, "geterrorCode", null);
         PropertyDescriptor filepos = new PropertyDescriptor("filepos", beanClass, "getfilepos", null);
         PropertyDescriptor line = new PropertyDescriptor("line", beanClass, "getline", null);
         PropertyDescriptor linepos = new PropertyDescriptor("linepos", beanClass, "getlinepos", null);
         PropertyDescriptor reason = new PropertyDescriptor("reason", beanClass, "getreason", null);
         PropertyDescriptor srcText = new PropertyDescriptor("srcText", beanClass, "getsrcText", null);
         PropertyDescriptor url = new PropertyDescriptor("url", beanClass, "geturl", null);
         PropertyDescriptor rv[] =  {
          errorCode, filepos, line, linepos, reason,  srcText, url };
         return rv;
      } catch(IntrospectionException e) {
         // A missing accessor becomes an unchecked Error, so no partial array is returned.
         e.printStackTrace();
         throw new Error(e.toString());
      }
   }

   static Class loadClass(String s)
   {
      try {
         return Class.forName(s);
      } catch(ClassNotFoundException ce) {
         throw new NoClassDefFoundError(ce.getMessage());
      }
   }

   static Class xmlDOMParseErrorClass;
   /**
    * Loaded during static initialization; a failure surfaces as NoClassDefFoundError from
    * loadClass.
    */
   private static final Class beanClass = xmlDOMParseErrorClass != null? xmlDOMParseErrorClass : (xmlDOMParseErrorClass = loadClass("Halcyon.XMLDOMParseError"));
}

/*
 * Reports the server's runtime environment, both as an HTML page returned for any HTTP request and
 * as plain text from main. Small helpers each read one value from system properties, the local
 * host lookup, the license and version classes, or a properties file under the home path. service
 * joins their results into table rows built by fillTable, while getClasspath writes its own rows.
 * No fields are kept, so every request reads everything anew.
 */
package VersionInfo;

import admin.ApplicationInterface;

import hs.com.license.Feature;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import hc.util.SysInfo;

public class VersionInfo_2 extends HttpServlet
{
   /**
    * Builds one grey two-cell row with a bold label. Both cells go through escapeHtml, so
    * characters in a property or header show as text; for example, key "a<b" becomes
    * <b>a&lt;b</b>.
    */
   private String fillTable(String key, String value)
   {
      return "<tr>" + "<td bgcolor=#C0C0C0 width=30%>" + "<b>" + escapeHtml(key)
          + "</b>" + "</td>" + "<td bgcolor=#C0C0C0 width=70%>" + escapeHtml(value) + "</td>"
          + "</tr>";
   }

   private static String escapeHtml(String s)
   {
      // String.valueOf turns a null argument into the text "null", so absent values print as that
      // word instead of throwing.
      String text = String.valueOf(s);
      StringBuilder sb = new StringBuilder(text.length());
      for (int i = 0; i < text.length(); i++)
      {
         char c = text.charAt(i);
         switch (c)
         {
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '&': sb.append("&amp;"); break;
            case '"': sb.append("&quot;"); break;
            case '\'': sb.append("&#39;"); break;
            default: sb.append(c);
         }
      }
      return sb.toString();
   }

   // One row per classpath entry; the label cell spans all of them.
   private String getClasspath()
   {
      // Splits the class path on the platform separator, so "a.jar:b.jar" on Unix gives two
      // tokens.
      java.util.StringTokenizer st = new java.util.StringTokenizer(System.getProperty("java.class.path"),
                                            System.getProperty("path.separator"));
      // countTokens is read before any nextToken call, so rowspan equals the full entry count. The
      // first entry shares the label's row, and each later entry gets its own single-cell row.
      String html = "<tr><td bgcolor=#C0C0C0 width=30% rowspan=" + (st.countTokens()) +
                    "><B>Classpath:</B>" + "</td>" + "<td bgcolor=#C0C0C0 width=70%>" +
                    st.nextToken() + "</td></tr>";
      while (st.hasMoreTokens())
          html += ("<tr><td bgcolor=#C0C0C0 width=70%>" + st.nextToken() + "</td></tr>");

      return html;
   }

   private String getJavaPath()
   {
      return System.getProperty("java.home");
   }

   private String getJavaVendor()
   {
      return System.getProperty("java.vendor");
   }

   private String getJavaVersion()
   {
      return System.getProperty("java.version");
   }

   private String getLicense()
   {
      String key=Feature.getLicenseKey();

      // A null key from Feature is shown as "No license"; otherwise the key itself fills the cell.
      if (key == null)
         return fillTable("License:", "No license");
      else
         return fillTable("License:", key);
   }

   private String getOsName()
   {
      return System.getProperty("os.name") + "  " + System.getProperty("os.version");
   }

   private String getServerIP()
   {
      try
      {
         // Returns the address of the resolved local host name. If the name cannot be resolved,
         // the page shows "Unknown" instead of failing.
         return java.net.InetAddress.getLocalHost().getHostAddress();
      }
      catch (java.net.UnknownHostException e)
      {
         return "Unknown";
      }
   }

   private String getVersion()
   {
     return hs.com.license.Checker.getFullVersion();
   }
   // Returns empty properties if the file is missing or unreadable.
   private Properties getdbServerProp()
   {
      Properties prop=new Properties();
      FileInputStream in=null;
      try{
        // The file is read from <home>/properties/dbserver.properties, with the home path taken
        // from SysInfo.
        in=new FileInputStream(gethomePath()+File.separator+
                                "properties"+File.separator+
                                "dbserver.properties");
         // Any exception during open or load is swallowed, so the caller gets whatever entries
         // were loaded, possibly none.
         prop.load(in);
         }catch(Exception e){}
      finally{
         // The stream is closed in finally whether loading succeeded or not, and a failed close is
         // ignored.
         if(in!=null) try{ in.close(); }catch(IOException e){}
      }
      return prop;
   }
   
   private String gethomePath()
   {
      return SysInfo.getHomePath();
   }

   /**
    * Prints the same server and Java facts to the console, without database properties or
    * classpath. The license key is printed raw, so a missing key appears as "null".
    */
   public static void main(String[] args)
   {
       VersionInfo_2 obj= new VersionInfo_2();
       String ip=obj.getServerIP();
       System.out.println("\nServer Information:\n");
       System.out.println("iASP Path:          " + obj.gethomePath());
       System.out.println("iASP Version:       " + obj.getVersion());
       System.out.println("OS Name:            " + obj.getOsName());
       System.out.println("Host IP:            " + ip);

       System.out.println("Java Path:          " + obj.getJavaPath());
       System.out.println("Java Version:       " + obj.getJavaVersion());
       System.out.println("Java Vendor:        " + obj.getJavaVendor());

       System.out.println("iASP License:       " + Feature.getLicenseKey());

   }

  public void service(HttpServletRequest request, HttpServletResponse response)
          throws ServletException,IOException
  {
       response.setContentType("text/html");

        ServletOutputStream out = response.getOutputStream();
        String html = "<html><title>IASP Version INformation</title><body>";
        html += "<Br><B>Server Information:</B>";
        html += "<table border =0 width=100%>";
        html += fillTable("iASP Path:", gethomePath());
        html += fillTable("iASP Version:", getVersion());
        html += fillTable("OS Name:", getOsName());
        html += fillTable("Host IP:", getServerIP());
        // Echoes the SERVER_SOFTWARE request header; when the request lacks it, getHeader returns
        // null and the row shows "null".
        html += fillTable("Web Server:", request.getHeader("SERVER_SOFTWARE"));

        html += fillTable("Java Path:", getJavaPath());
        html += fillTable("Java Version:", getJavaVersion());
        html += fillTable("Java Vendor:", getJavaVendor());
        // Appending "" converts whatever IsLoadBalace returns to text for the row.
        html += fillTable("IsLoadBalance:", ApplicationInterface.IsLoadBalace()+"");
        
        html += fillTable("Current Time:",new java.util.Date().toString());
        html += "</table><Br><Br>";

        html += "<B>iASP DataBase Connector:</B>";
        html += "<table border =0 width=100%>";
        Properties prop=getdbServerProp();
        // Properties is hash based, so row order need not follow the file. A missing or empty file
        // yields an empty table under the heading.
        Enumeration e=prop.propertyNames();
        while(e.hasMoreElements())
        { String key=(String)e.nextElement();
          html += fillTable(key, prop.getProperty(key));
        }
        html += "</table><Br><Br>";

        html += "<B>iASP License:</B>";
        html+= "<table border=0 width=100%>";
        html += getLicense();
        html += "</table><Br><Br>";

        html += "<B>Environment Variables:</B>";
        html += "<table border=0 width=100%>";
        html += getClasspath();
        html += "</table><Br><Br>";

        html += "</body></html>";

        // The whole page is built in memory and written with one println, then the stream is
        // flushed and closed, ending the response.
        out.println(html);
        out.flush();
        out.close();
  }
}

/*
 * Builds a connected RJAX from a file named rjaxconn.properties in the directory holding the RJAX
 * class, writing progress to rjaxconn.log in the same directory. The constructor does all the
 * work: it opens the log, stamps the time, reads host, port, uid, pwd and adapter, configures an
 * RJAX and calls connect. On failure it logs a reason and rethrows as an IOException or
 * ActiveXException. The getters then expose the values read, the connected RJAX and the last
 * recorded error message.
 */
package halcyon.rjax;

import hc.util.SysInfo;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Properties;

public class RJAXConnection
{

    String host = null;
    int port = 0;
    String uid = null;
    String pwd = null;
    String adapter = null;
    RJAX rjax =null;
    String errString = null;


    public RJAXConnection() throws IOException, ActiveXException
    {

            FileInputStream fis = null;
            PrintWriter ps = null;
            String fileLoc = null;

            try
            {
                // Find the directory of the RJAX classes; the log file and
                // rjaxconn.properties are located there
                SysInfo sysInfo = new SysInfo();
                fileLoc = sysInfo.getPathByClassName("halcyon.rjax.RJAX");
                // Drops the final path component, keeping everything before the last file
                // separator.
                fileLoc = fileLoc.substring(0, fileLoc.lastIndexOf(System.getProperty("file.separator")));
                // FileOutputStream without append mode overwrites the previous log on every
                // construction.
                ps = new PrintWriter(new OutputStreamWriter(new FileOutputStream(fileLoc + System.getProperty("file.separator") + "rjaxconn.log")));
            }
            catch (IOException ex)
            {
                System.out.println(ex.getMessage() );
                errString = ex.getMessage();
                throw ex;
            }
            catch (Exception ex)
            {
                // Non-IO failures are only recorded, and construction carries on.
                System.out.println(ex.getMessage() );
                errString = ex.getMessage();
            }


            Calendar c = new GregorianCalendar();
            // Calendar.MONTH counts from zero, hence the +1; for example, March prints as 3.
            ps.println("Time Stamp (DD/MM/YY hr:mn:sec): " + c.get(Calendar.DATE) +
                            "/" + (c.get(Calendar.MONTH)+1) +
                            "/" + c.get(Calendar.YEAR) +
                            " " + c.get(Calendar.HOUR_OF_DAY) +
                            ":" + c.get(Calendar.MINUTE) +
                            ":" + c.get(Calendar.SECOND) );


            try
            {
                fis = new FileInputStream(fileLoc + System.getProperty("file.separator") + "rjaxconn.properties");

                Properties props = new Properties();
                // The finally block closes the stream even when load throws.
                try { props.load(fis); } finally { fis.close(); }

                host = props.getProperty("host");
		try {
                	// A missing or non-numeric port makes parseInt throw; port then stays 0, and
                	// the message is kept in errString.
                	port = Integer.parseInt( props.getProperty("port") );
		}catch(NumberFormatException e ){
			errString = e.getMessage();
		}
                uid = props.getProperty("uid");
                pwd = props.getProperty("pwd");
                adapter = props.getProperty("adapter");

                ps.println("Host: " + host );
                ps.println("Port: " + port );
                ps.println("User ID: " + uid );
                // The password is deliberately not written to the log.
                ps.println("Adapter: " + adapter );

                // The file holds a short class name, so "DirectAdapter" becomes
                // "halcyon.rjax.comm.DirectAdapter". A missing entry becomes
                // "halcyon.rjax.comm.null".
                adapter = "halcyon.rjax.comm." + adapter;

                rjax = new RJAX();
                rjax.setCommunicationAdapter( adapter );
                rjax.setHost( host );
                rjax.setPort( port );
                rjax.setUserID( uid );
                rjax.setPassword( pwd );

                // connect() returns false either when the adapter class cannot be constructed or
                // when the server reports an error.
                if( !rjax.connect() ){
                    ps.println("Connection to rJAX Server failed (RJAXConnection.java)" );
                    if( adapter.compareTo( "halcyon.rjax.comm.DirectAdapter" ) == 0){
                	try{
    		              	// DirectAdapter needs the server classes in this JVM, so the only
    		              	// check made here is whether RJAXServer can be loaded.
    		              	Class.forName("halcyon.rjax.RJAXServer");
                    	}catch( ClassNotFoundException cfe ){
                    		System.out.println("Reason: rjaxserver.zip not found in classpath. rjaxserver.zip must be included in classpath to use DirectAdapter");
		                    ps.println("Reason: rjaxserver.zip not found in classpath. rjaxserver.zip must be included in classpath to use DirectAdapter");
				    errString = cfe.getMessage();
		        }
		    }
                    else if( ( host == null ) || ( port == 0 ) || ( uid == null ) || ( pwd == null ) || ( props.getProperty("adapter") == null )){
                    	ps.println("Reason: Missing a required property in file \"rjaxconn.properties\"");
                    }
                    // The code and message come from the RJAXData that connect filled from the
                    // server's reply.
                    byte errVal = rjax.getRJAXData().getErr();
                    String errMsg = rjax.getRJAXData().getErrorMessage();
                    throw new ActiveXException( errMsg, errVal );
                }
                else{
                    ps.println("Connection to RJAX successfull." );
                    ps.flush();
                    // Success closes the log here; each failure path closes it in its own catch
                    // block.
                    ps.close();
                }

            }catch(IOException ioe)
            {
                System.out.println( ioe.getMessage() );
                ps.println( ioe.getMessage() );
                errString = ioe.getMessage();
                ps.flush();
                ps.close();
                throw ioe;
            }
            catch( ActiveXException ae )
            {
                System.out.println( "ActiveXException (RJAXConnection.java): Error Code " + ae.getError() );
                ps.println( "ActiveXException: Error Code " + ae.getError() );
                errString = ae.getMessage();
                ps.flush();
                ps.close();
                throw ae;
            }



    }

    public String getHost(){
        return host;
    }

    public int getPort(){
        return port;
    }

    public String getUserID(){
        return uid;
    }

    public String getPassword(){
        return pwd;
    }

    /**
     * Returns the fully qualified class name, not the short name from the file.
     */
    public String getAdapter(){
        return adapter;
    }

    public RJAX getRJAX()
    {
        return rjax;
    }

    /**
     * Holds the most recent recorded message, or null if nothing failed.
     */
    public String getErrorString(){
	return errString;
    }

}

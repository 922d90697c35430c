/*
 * Rewrites an Apache configuration file so that it loads iasp_module and points its alias and
 * IaspConfig settings at the user's home path. main chooses the file (the iTools default, the
 * standard default, or a second argument), then apache_conf checks that it exists and is readable
 * and writable before handing it to mod_apache_http_conf. That method copies the file line by line
 * into a fresh temporary file in the home directory, comments out earlier iasp directives, appends
 * new ones, and swaps the temporary file in for the original.
 */
package connector;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import hc.util.SysInfo;

public class macosxconnector
{
    /**
     * Set from SysInfo.getHomePath(); it holds the temporary file and is the base of every path
     * written into the config.
     */
    public String iaspdirectory;
    public String apacheConfFile;
    /**
     * Only consulted while apacheConfFile is still null.
     */
    public boolean useItoolsConf = false;

    public macosxconnector()
    {
     iaspdirectory = SysInfo.getHomePath();
    }

     /**
      * Expects main to have set the fields; on a missing or protected file it prints a message and
      * stops without touching anything.
      */
     private void apache_conf(){
         // A file named on the command line takes the place of the default ones.
         if (apacheConfFile == null && useItoolsConf) {
    	     apacheConfFile = "/Library/WebServer/tenon/apache/conf/iTools.conf";
         }else if (apacheConfFile == null) {
            apacheConfFile = "/Library/WebServer/Configuration/apache.conf";
         }
         File flnm = new File(apacheConfFile);
         if (!(flnm.exists())){
            System.out.println("file \""+apacheConfFile+"\"  not found. Unable to continue.");
            return;
         }
         if (!flnm.canRead() || !flnm.canWrite()){
                System.out.println("file \""+apacheConfFile+"\""+" is read/write protected. Unable to continue.");
             return;
         }
         mod_apache_http_conf(flnm);
     }

    public static void main(String[] args){
       macosxconnector connector = new macosxconnector();
       // The second argument overrides the path whatever the first is, so "x /etc/a.conf" uses
       // /etc/a.conf with the standard layout.
       if ((args != null ) && (args.length > 0) && (args[0].equalsIgnoreCase("itools")))
		{
          connector.useItoolsConf = true;
        }
       if ((args != null ) && (args.length > 1))
          connector.apacheConfFile = args[1];
     connector.apache_conf();
   }

    private void mod_apache_http_conf(File fln){
            BufferedReader brin = null;
            try {
                brin = new BufferedReader(new FileReader(fln));
            } catch (FileNotFoundException fne) {
                System.out.println("can not find file '"+this.apacheConfFile+"'");
                return ;
            }
            // pick the first unused temporary file name
            String iaspbase = iaspdirectory+File.separator+"iasp";
            int i=0;
            // Probes iasp0, iasp1 … iasp9, iaspa in hex until a name is free; if iasp0 and iasp1
            // exist, iasp2 is used.
            while (new File(iaspbase+Integer.toHexString(i)).exists()) {
                i++;
            }
            String iasptmp = iaspbase+Integer.toHexString(i);
            PrintWriter out = null;
            boolean uerror = false;
            try {
                out = new PrintWriter(new BufferedWriter(new FileWriter(iasptmp)));
                String line = null;
                // comment out any earlier iASP directives
                while ((line = brin.readLine()) != null) {
                String lowerline = line.trim().toLowerCase();
                // "loadmodule" is 10 characters, so substring(10) is the rest; "LoadModule
                // iasp_module x" matches and the unlowered line gets "#".
                if ((lowerline.startsWith("loadmodule")) && (lowerline.length() > 10)) {
                    if (lowerline.substring(10).trim().toLowerCase().startsWith("iasp_module")) {
                        line = "#"+line;
                    }
                }
                else if ((lowerline.startsWith("iaspconfig")) && (lowerline.length() > 10)) {
                    String subline = lowerline.substring(10).trim().toLowerCase();
                    if (subline.startsWith("server") || subline.startsWith("rules")) {
                        line = "#"+line;
                    }
                }
                else if ((lowerline.startsWith("alias")) && (lowerline.length() > 5)) {
                    // startsWith also catches longer aliases such as "/iaspdocs".
                    String subline = lowerline.substring(5).trim().toLowerCase();
                    if (subline.startsWith("/iasp")) {
                        line = "#"+line;
                        }
                    }
            // Every line is written, commented or not, so the rest of the config is kept as it
            // was.
            out.println(line);
            }
            out.println();
            out.println("# iASP Setting");
            out.println();
            // Earlier copies are now commented out, so these appended lines are the only active
            // iasp settings.
            out.println("Loadmodule iasp_module \""+iaspdirectory+File.separator+"bin"+File.separator+"apache\"");
            out.println("Alias /iasp \""+iaspdirectory+"\"");
            out.println("IaspConfig server \""+iaspdirectory+"/properties/server.properties\"");
            out.println("IaspConfig rules \""+iaspdirectory+"/properties/rules.properties\"");
            // PrintWriter hides IOExceptions; checkError flushes and reports them, and the throw
            // routes that into the error path below.
            if (out.checkError())
                throw new IOException("write to '"+iasptmp+"' failed");
            } catch (Exception ioe) {
                ioe.printStackTrace();
                System.out.println("Error while updating '"+this.apacheConfFile+"' file");
                uerror = true;
                System.out.println("Instant ASP configuration was unsuccessful.");
            } finally {
                try {
                    brin.close();
                } catch (Exception e) {
                }

                try {
                    out.close();
                } catch (Exception e) {
                }
            }
            // After a failure the original is untouched and the partial temporary file stays on
            // disk.
            if (uerror) {
                return;
            }
            if (!new File(apacheConfFile).exists()) {
                return;
            }
            boolean nerror = false;
            try {
                File srcfn = new File(iasptmp);
                // The original is deleted so the temporary file can take its name; if renameTo
                // then fails, the new config survives only in the temporary file, whose path is
                // printed.
                fln.delete();
                nerror = !srcfn.renameTo(fln);
            }
            catch (Exception e) {
                nerror = true;
            }
            if (nerror) {
                System.out.println("Cannot update file '"+this.apacheConfFile+"'.");
                System.out.println("The updated configuration has been saved in '"+iasptmp+"'.");
                System.out.println("Instant ASP configuration unsuccessful.");
                return;
            }
            System.out.println("Instant ASP successfully configured.");
        }

}

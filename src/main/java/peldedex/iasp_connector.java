/*
 * Command-line tool that rewrites an Apache httpd.conf so the server loads the Instant ASP module
 * from the install home. main builds an instance whose constructor takes the home path from
 * SysInfo and puts the Apache conf directory under it; a first argument replaces that directory.
 * apache_conf checks that the file exists and can be read and written. mod_apache_http_conf then
 * copies it line by line into a fresh temp file, disables older iASP directives, resets ServerName
 * and DocumentRoot, and appends new directives. Finally it deletes the original and renames the
 * temp file onto its path.
 */
package peldedex;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import hc.util.SysInfo;

public class iasp_connector {

    public iasp_connector () {
        iaspdirectory = SysInfo.getHomePath();
        // The default conf directory is <home>/apache/conf; main may overwrite it before
        // apache_conf runs.
        apachedirectory = iaspdirectory + File.separator + "apache" +
                File.separator + "conf";
    }

    private void apache_conf() {
        String filename = apachedirectory + File.separator + "httpd.conf";
        File file = new File(filename);
        if(!file.exists()) {
            System.out.println("file \"" + filename +
                    "\"  not found. Unable to continue.");
            return;
        }
        if(!(file.canRead() && file.canWrite())) {
            System.out.println("file \"" +
                    filename + "\"" +
                    " is read/write protected. Unable to continue.");
            return;
        } else {
            mod_apache_http_conf();
        }
    }

    public static void main(String args[]) {
        iasp_connector c = new iasp_connector ();
        if (args != null && args.length > 0) {
            // Only the conf directory is overridden; iaspdirectory stays at the home path, so
            // every path written into httpd.conf still points there.
            c.apachedirectory = args[0];
        }
        c.apache_conf();
    }

    private void mod_apache_http_conf() {
        String iaspconnectorconf = apachedirectory + File.separator + "httpd.conf";
        BufferedReader buffreader = null;
        File connconf = null;
        try {
            connconf = new File(iaspconnectorconf);
            buffreader = new BufferedReader(new FileReader(connconf));
        } catch (FileNotFoundException err) {
            System.out.println("can not find file '"+iaspconnectorconf+"'");
            return;
        }
        // pick a temporary file name that does not exist yet
        String targetfile = apachedirectory + File.separator + "iasp";
        // Probes iasp0, iasp1 and so on in hex until a name is free; with iasp0 through iasp9
        // taken, ti reaches 10 and the file is named iaspa.
        int ti = 0;
        while((new File(targetfile+Integer.toHexString(ti))).exists())
            ti++;
        targetfile += Integer.toHexString(ti);
        PrintWriter buffwriter = null;
        boolean error=false;
        try {
            buffwriter = new PrintWriter(new BufferedWriter(new FileWriter(targetfile)));
            String tmpstr = null;
            while ((tmpstr = buffreader.readLine()) != null) {
                // Matching uses a trimmed, lowercased copy while tmpstr keeps the original text,
                // so lines that match no rule are copied verbatim.
                String tmp = tmpstr.trim().toLowerCase();
                if (tmp.startsWith("#servername")) {
                    tmpstr = "ServerName localhost";
                } else if (tmp.startsWith("loadmodule")) {
                    // Drops the 10 characters of "loadmodule"; an existing iasp_module line is
                    // commented out so that only the one appended below stays active, even when
                    // the tool runs again.
                    tmp = tmp.substring(10).trim().toLowerCase();
                    if (tmp.startsWith("iasp_module"))
                    tmpstr = "#"+tmpstr;
                } else if (tmp.startsWith("iaspconfig") && tmp.length()>10) {
                    tmp = tmp.substring(10).trim().toLowerCase();
                    if (tmp.startsWith("server") || tmp.startsWith("rules"))
                        tmpstr = "#"+tmpstr;
                } else if (tmp.startsWith("documentroot")) {
                    // Every DocumentRoot line is replaced; with home /opt/iasp on Unix it becomes
                    // DocumentRoot, a tab, then "/opt/iasp/docs".
                    tmpstr = "DocumentRoot\t\"" + iaspdirectory + File.separator + "docs" + "\"";
                } else if (tmp.startsWith("alias") && tmp.length()>5) {
                    tmp = tmp.substring(5).trim().toLowerCase();
                    if (tmp.startsWith("/iasp"))
                        tmpstr = "#"+tmpstr;
                }
                buffwriter.println(tmpstr);
            }
            buffwriter.println();
            buffwriter.println("# iASP Setting");
            buffwriter.println();
            buffwriter.println("LoadModule iasp_module " + "\"" + iaspdirectory + "/bin/apache/linux/1.3.12/mod_iasp.so\"");
            buffwriter.println("Alias /iasp \"" + iaspdirectory + "\"");
            buffwriter.println("IaspConfig server \"" + iaspdirectory + "/properties/server.properties" + "\"");
            buffwriter.println("IaspConfig rules \"" + iaspdirectory + "/properties/rules.properties" + "\"");
            // PrintWriter hides write failures, so checkError, which also flushes, is the only way
            // an I/O error here reaches the catch below.
            if (buffwriter.checkError())
                throw new IOException("write to '" + targetfile + "' failed");
        } catch (Exception err) {
            err.printStackTrace();

			System.out.println("Error while updating '" + iaspconnectorconf + "' file");
			error = true;
			System.out.println("Instant ASP configuration was unsuccessful.");
		} finally {
            try {
                buffreader.close();
            } catch (Exception err) {
            }
            try {
                // buffwriter is still null if the FileWriter could not be created; the empty catch
                // absorbs the resulting exception.
                buffwriter.close();
            } catch (Exception err) {
            }
        }

        if (error) {
		    return;
        }

        if(!(new File(iaspconnectorconf).exists()))
            return;

        boolean bErrRename;
        try {
            File ff = new File(targetfile);
            // The delete result is not checked; if renameTo then fails, the full updated text is
            // still in the temp file, which the message names.
            connconf.delete();
            bErrRename = !ff.renameTo(connconf);
        } catch (Exception err) {
            bErrRename = true;
        }

        if (bErrRename) {
            System.out.println("Cannot update file '" + iaspconnectorconf + "'.");
            System.out.println("The updated configuration has been saved in '"+ targetfile + "'.");
            System.out.println("Instant ASP configuration unsuccessful.");
		    return;
        }
        System.out.println("Instant ASP successfully configured.");
    }

    public String iaspdirectory = "";
    public String apachedirectory = "";

}

/*
 * Configures an Apache web server to serve the iASP directory, driven by a distribution name given
 * on the command line. start picks a classpath, a jserv flag and a Java home for that name, then
 * checks whether jserv.conf, jserv.properties and zone.properties all exist under the conf
 * folder's jserv subfolder. If any is missing, it builds a LoadModule line and rewrites httpd.conf
 * through a temporary copy. Otherwise it edits jserv.conf, jserv.properties, zone.properties and
 * httpd.conf in place, commenting out earlier iasp lines and appending new blocks. The fields are
 * shared state: loadModuleStr must be filled before the httpd.conf rewrite appends it.
 */
package calranor;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;

import hc.util.SysInfo;

public class iasp_connector {

    /**
     * start overwrites this with the distribution name it was given.
     */
    public String os="redhat";

    /**
     * When set, becomes the first wrapper.classpath entry in jserv.properties; when null,
     * java_home/lib/tools.jar is used instead.
     */
    public String classpath=null;

    public boolean jserv=false;

    /**
     * Root for the DocumentRoot, Alias, module path and lib jars written into the Apache files.
     */
    public String iaspdirectory=SysInfo.getHomePath();

    /**
     * Optional conf folder from the second command-line argument; null makes start use
     * /etc/httpd/conf.
     */
    public String apache_conf = null;

    /**
     * Filled by load_iasp_Module and written verbatim into httpd.conf by apache_httpd_conf.
     */
    public String loadModuleStr=null;
    
   /** configure httpd.conf file */
    private void apache_httpd_conf(String apache_conf){

        String fs=File.separator;
        String filename=apache_conf+ fs+ "httpd.conf";
		
        BufferedReader f=null;
        PrintWriter pw=null;

        boolean err=false;
		
        File inputFile=new File(filename);

        try{
            f=new BufferedReader(new FileReader(inputFile));
        }
        catch(FileNotFoundException e){
            System.out.println("can not find file '"+ filename+ "'");
            // A missing httpd.conf ends the method before any temporary file is created.
            return;
        }
        
        String tmpPrefix= apache_conf +fs+ "iasp";
		
        int i=0;

        // pick the first unused temporary file name
        while((new File(tmpPrefix+ Integer.toHexString(i)).exists())) i++;
		
        // Names are the prefix plus i in hex: if iasp0 and iasp1 exist, i stops at 2 and the copy
        // goes to iasp2; i = 10 would give iaspa.
        String tmpName= tmpPrefix+ Integer.toHexString(i);
		
        try{
            pw =new PrintWriter(new BufferedWriter(new FileWriter(tmpName)));
        
            String str=null;
        
            while((str=f.readLine())!=null ){
                // Matching uses this trimmed, lower-cased copy, while the untouched original is
                // written unless a branch replaces it.
                String tmp=str.trim().toLowerCase();
				
		        // Only a commented-out ServerName line is turned into an active one; an already
		        // active ServerName line is copied as is.
		        if(tmp.startsWith("#servername")){
		
                    str="ServerName localhost";
                    	
                }
                else if(tmp.startsWith("loadmodule") && tmp.length()>10){

                    // An earlier iasp_module line is commented out, so only the one appended
                    // below stays active.
                    if(tmp.substring(10).trim().startsWith("iasp_module"))
                        str="#"+str;

                }
                else if(tmp.startsWith("iaspconfig") && tmp.length()>10){
                
                    // "iaspconfig" is 10 characters, so substring(10) leaves the directive's
                    // argument; old server and rules lines are disabled so the ones appended below
                    // are the only active ones.
                    tmp=tmp.substring(10).trim().toLowerCase();
		            
		            if(tmp.startsWith("server") || tmp.startsWith("rules"))
		                str="#"+str;
                    	
                }
                else if(tmp.startsWith("documentroot")){
                
                    // Every active DocumentRoot line is replaced with iaspdirectory/docs; lines
                    // already starting with '#' don't match and are copied unchanged.
                    str="DocumentRoot"+ "\t" + "\""+  iaspdirectory+fs+ "docs"+"\"";
                    
                }
                else if(tmp.startsWith("alias")  && tmp.length()>5){
                   
                    // "alias" is 5 characters; any alias whose path starts with /iasp, such as
                    // /iasp2, is also commented out.
                    tmp=tmp.substring(5).trim().toLowerCase();
					
                    if(tmp.startsWith("/iasp"))
                        str="#"+ str;      
                }
				pw.println(str);
            }
                        
            pw.println();
            pw.println("# iASP Setting");
            pw.println();
                        
            // Prints "null" if load_iasp_Module has not run first.
            pw.println(loadModuleStr);
			
            pw.println("Alias /iasp \""+ iaspdirectory +"\"");
            pw.println("IaspConfig server \"" + iaspdirectory +
			   "/properties/server.properties\"");
            pw.println("IaspConfig rules \"" +iaspdirectory+
			   "/properties/rules.properties\"");
            // PrintWriter never throws on write failures, so checkError is the only way a failed
            // write reaches the catch below.
            if(pw.checkError())
                throw new IOException("write to '"+ tmpName +"' failed");
        }
        catch(Exception e){
            e.printStackTrace();
            System.out.println("Error while updating '"+filename+"' file");
            err=true;
            System.out.println("Instant ASP configuration was unsuccessful.");
        }
        finally{
            try{
                // f is never null here because the method returned earlier if opening it failed;
                // pw may be null if the FileWriter failed, which the empty catch absorbs.
                f.close();
            }
            catch(Exception ignore){}
            
            try{
                pw.close();
            }
            catch(Exception ignore){}
        }
		
        // After any error the original httpd.conf is left untouched and the temporary copy stays
        // on disk.
        if(err) return;
        
        if(!(new File(filename)).exists()) return;

        try{
            File inF=new File(tmpName);
            // The original is deleted before the rename, so if renameTo then fails the edited text
            // survives only in tmpName, as the message below reports.
            inputFile.delete();
            err=!inF.renameTo(inputFile);
        }
        catch(Exception e){
            err=true;
        }
				
        if(err){
            System.out.println("Cannot update file '"+ filename +"'.");
            System.out.println("The updated configuration has been saved " +
			"in '"+ tmpName +"'.");
        }
        return;        
	}
	
	
    /** check jserv.properties file */
    private void apachejserv_conf(String jservObject)
    {

	    String fsep = File.separator;
        String filename = jservObject + fsep + "jserv.properties";
        File inputFile  = new File(filename);

	    // Reports only; nothing is returned, so start goes on to modify_jserv_conf either way.
	    if(!inputFile.exists()){
            System.out.println("file \""+filename+"\"  not found. " +
			"Unable to continue.");
	        return;
	    }

	    if(!inputFile.canRead() || !inputFile.canWrite()){
            System.out.println("file \""+ filename +"\"" +
			" is read/write protected. Unable to continue.");
            return;
	    }
    }
	

    private String load_iasp_Module(int apachever){
        
        // The module path is fixed; apachever does not affect it. Storing the line in the field is
        // what lets apache_httpd_conf append it.
        this.loadModuleStr="LoadModule iasp_module \""+iaspdirectory+"/bin/apache/linux/1.3.12/mod_iasp.so\"";
        return this.loadModuleStr;

    }

    /** main procedure */
    public static void main(String args[]){

      // The distribution name is required as the first argument; a second one names the Apache
      // conf folder in place of /etc/httpd/conf.
      iasp_connector c = new iasp_connector();
      if (args.length > 1)
          c.apache_conf = args[1];
      // args[0] is read unconditionally, so running with no arguments throws
      // ArrayIndexOutOfBoundsException.
      c.start(args[0]);
       
    }

    /**
     * Each pass reads lines with RandomAccessFile.readLine and disables a matching line by seeking
     * back to its start, overwriting its first byte with '#', then seeking forward to the next
     * line. For "ApJServMount /iasp /iasp" (24 chars) length is 25: the pointer goes from start+25
     * back to start, to start+1 after the write, and +24 back to start+25. This assumes one
     * terminator byte per line. Returns false on any exception, true otherwise.
     */
    public boolean modify_jserv_conf(File jserv_conf,File jserv_prop, File zone_prop,File conf,String java_home){

      String fsep=File.separator;
      String filename=null;    
      String newline=System.getProperty("line.separator");
      String libpath= this.iaspdirectory+ fsep+"lib";
      String str1=newline+"# begin iasp configure"+ newline+"  ApJServMount /iasp /iasp "+newline +"  ApJServAction .asp /iasp/iasp "+ newline +"# end iasp configure"+newline;
      String str2=newline+"# begin iasp configure";
      // zone.properties is referenced by absolute path so the setting works regardless of the
      // server's working directory.
      String str3=  newline+"  zones=iasp "+newline+"  iasp.properties="+zone_prop.getAbsolutePath()+newline; 
      String str9="# begin iasp configure";

      boolean iasp_configure=false;   
     
      try{

        RandomAccessFile rf=null;
      
        rf=new RandomAccessFile(jserv_conf,"rw");   

        String str=null;
        // comment out earlier iasp entries in place
        while((str=rf.readLine()) != null){
        
            int length=str.length()+1;
            String tmp=str.trim().toLowerCase();

            if(tmp.startsWith("apjservmount /iasp /iasp")){
                
                rf.seek(rf.getFilePointer()-length);
                rf.writeBytes("#");
                rf.seek(rf.getFilePointer()+ length-1);
            }
            else if(tmp.startsWith("apjservaction .asp /iasp/iasp")){
                
                rf.seek( rf.getFilePointer()-length);
                rf.writeBytes("#");
                rf.seek(rf.getFilePointer()+length-1);               

            }
        }       

        // The read loop leaves the pointer at end of file, so this appends the mount block after
        // all existing lines.
        rf.writeBytes(str1);

        rf.close();

        //configure jserv.properties file         

        rf=new RandomAccessFile(jserv_prop,"rw");
        str=str2+str3;
        
        if(this.classpath!= null){
           str=str+"  wrapper.classpath="+this.classpath+newline;
        }
        else{
           str=str+"  wrapper.classpath=" + java_home+fsep+"lib"+fsep+"tools.jar"+newline;
        }
        str=str+"  wrapper.classpath="+libpath+fsep+"iasplib.jar"+newline;
        str=str+"  wrapper.classpath="+this.iaspdirectory+fsep+"servlets"+newline;
        str=str+"  wrapper.classpath="+libpath+fsep+"activation.jar"+newline;
        str=str+"  wrapper.classpath="+libpath+fsep+"asp2j.jar"+newline;
        str=str+"  wrapper.classpath="+libpath+fsep+"welrevik.jar"+newline;
        str=str+"  wrapper.classpath="+libpath+fsep+"hado.jar"+newline;
        str=str+"  wrapper.classpath="+libpath+fsep+"iasp_chart.jar"+newline;
        str=str+"  wrapper.classpath="+libpath+fsep+"iasp_exec.jar"+newline;        
        str=str+"  wrapper.classpath="+libpath+fsep+"iasp_fileup.jar"+newline;
        str=str+"  wrapper.classpath="+libpath+fsep+"iasp_grid.jar"+newline; 
        str=str+"  wrapper.classpath="+libpath+fsep+"iasp_http.jar"+newline; 
        str=str+"  wrapper.classpath="+libpath+fsep+"iasp_image.jar"+newline;
        str=str+"  wrapper.classpath="+libpath+fsep+"iasp_inet.jar"+newline;
        str=str+"  wrapper.classpath="+libpath+fsep+"iasp_mail.jar"+newline;
        str=str+"  wrapper.classpath="+libpath+fsep+"iasp_nntp.jar"+newline;
        str=str+"  wrapper.classpath="+libpath+fsep+"iasp_pop3.jar"+newline;
        str=str+"  wrapper.classpath="+libpath+fsep+"iasp_sock.jar"+newline;
        str=str+"  wrapper.classpath="+libpath+fsep+"iasp_upload.jar"+newline;
        str=str+"  wrapper.classpath="+libpath+fsep+"jndi.jar"+newline;
        str=str+"  wrapper.classpath="+libpath+fsep+"JSManager.jar"+newline;
        str=str+"  wrapper.classpath="+libpath+fsep+"mail.jar"+newline;
        str=str+"  wrapper.classpath="+libpath+fsep+"pop3.jar"+newline;
        str=str+"  wrapper.classpath="+libpath+fsep+"rjax.jar"+newline;
        str=str+"  wrapper.classpath="+libpath+fsep+"samples.jar"+newline;
        str=str+"  wrapper.bin=" + java_home+"/bin/java"+newline;
        str=str+"# end iasp configure"+newline;

        // The flag marks being inside an earlier "# begin iasp configure" block, so only classpath
        // entries written by a previous run are disabled and the site's own entries stay active.
        iasp_configure=false;

        while((filename=rf.readLine()) != null){
        
            int length=filename.length()+1;
            String tmp=filename.trim().toLowerCase();

            if(tmp.startsWith("wrapper.bin=")){
                
                rf.seek(rf.getFilePointer()-length);
                rf.writeBytes("#");
                rf.seek(rf.getFilePointer()+ length-1);
            }    
            else if(tmp.startsWith(str9)){
                iasp_configure=true;
            }    
            else if(tmp.startsWith("zones=iasp")){
                
                rf.seek(rf.getFilePointer()-length);
                rf.writeBytes("#");
                rf.seek(rf.getFilePointer()+ length-1);
            }
            else if(tmp.startsWith("iasp.properties=")){
                
                rf.seek(rf.getFilePointer()-length);
                rf.writeBytes("#");
                rf.seek(rf.getFilePointer()+ length-1);
            }
            else if(tmp.startsWith("zones")){

                rf.seek( rf.getFilePointer()-length);
                
                rf.writeBytes("#");
                rf.seek(rf.getFilePointer()+length-1);
            }
            else if(tmp.startsWith("# end iasp configure")){
                iasp_configure=false;
            }
            else if(tmp.startsWith("wrapper.classpath=") && iasp_configure){
                
                rf.seek(rf.getFilePointer()-length);
                rf.writeBytes("#");
                rf.seek(rf.getFilePointer()+ length-1);
            } 	
        }            
	
        // Appended at end of file after the scan, like the other blocks.
        rf.writeBytes(str);
        rf.close();

        // configure zone.properties file 
        
        rf=new RandomAccessFile(zone_prop,"rw");
        
        while((filename=rf.readLine()) !=null){
			
            int length=filename.length()+1;
            String tmp=filename.trim().toLowerCase();
			
            // Matched against the lower-cased text, so any casing of the old dispatcher line is
            // disabled before the new one is appended.
            if(tmp.startsWith("servlet.iasp.code=dispatcher.dispatcherservlet")){
                rf.seek(rf.getFilePointer()-length);
                rf.writeBytes("#");
                rf.seek(rf.getFilePointer()+ length-1);
            }
        }
        rf.writeBytes(newline+ "# begin iasp configure "+newline+
        " servlet.iasp.code=Dispatcher.DispatcherServlet"+newline+
        "# end iasp configure"+newline);
     
        rf.close();

        //  configure  httpd.conf file 

        rf=new RandomAccessFile(conf,"rw"); 
        // The compare is against a trimmed, lower-cased line, so the path is lower-cased too and
        // any spacing after "documentroot" is skipped.
        String str7="\""+iaspdirectory.toLowerCase()+"\"";
        while((filename=rf.readLine()) !=null){
			
            int length=filename.length()+1;
            String tmp=filename.trim().toLowerCase();
			
            // "documentroot" is 12 characters; only a DocumentRoot already pointing at
            // iaspdirectory is disabled, so reruns keep one active copy while other roots stay.
            if(tmp.startsWith("documentroot") && tmp.substring(12).trim().startsWith(str7)){
                rf.seek(rf.getFilePointer()-length);
                rf.writeBytes("#");
                rf.seek(rf.getFilePointer()+ length-1);
            }
        }
        // The block ends without a line separator.
        rf.writeBytes(newline + "# begin iasp configure"+newline+
            "  DocumentRoot " + "\""+iaspdirectory+"\""+newline+
            "# end iasp configure"); 
        rf.close();
            
    
        }catch(Exception e){

            // Files edited before the failure keep their changes.
            e.printStackTrace();
            return false;
        }
    return true;
    }

    /** configure Apache for the given distribution */
    private void start(String version){

        // This local shadows the field, giving /etc/httpd/conf when no folder was passed.
        String apache_conf = (this.apache_conf != null) ? this.apache_conf : "/etc/httpd/conf";
        String jserv_conf = apache_conf+File.separator+"jserv";

	    String default_java_home="/usr";
	
        String java_home = default_java_home;

        int apachever = 1312; //default (1.3.12)


        this.os=version;

        // A name matching no branch keeps classpath null, jserv false and java_home /usr.
        if(version.equalsIgnoreCase("regflag")){
            this.classpath="/usr/share/kaffe/Klasses.jar:/usr/share/kaffe/comm.jar:/usr/share/kaffe/pjava.jar:/usr/share/kaffe/servlet.jar:/usr/share/kaffe/pizza.jar";
            jserv=false;
            java_home="/usr";
        }
        else if(version.equalsIgnoreCase("happy")){
            this.classpath="/usr/share/kaffe/Klasses.jar:/usr/share/kaffe/comm.jar:" +
                    "/usr/share/kaffe/pjava.jar:" +
            "/usr/share/kaffe/servlet.jar:" +
            "/usr/share/kaffe/tools.jar:" +
            "/usr/share/kaffe/microsoft.jar:" +
            "/usr/share/kaffe/kjc.jar:" +
            "/usr/share/kaffe/rmi.jar";
            jserv=true;
            java_home="/usr";
        }
        else if(version.equalsIgnoreCase("turbo")){
            jserv=false;
            java_home="/usr/lib/jdk1.2.2";
        }
        else if(version.equalsIgnoreCase("xteam")){
            jserv=true;
            java_home="/usr/lib/jdk1.2.2";
        }        
        else if(version.equalsIgnoreCase("xlinux")){
            jserv=false;
            java_home=default_java_home;
        }

        File jserv_conf_file=new File(jserv_conf+File.separator + "jserv.conf");
        File jserv_prop=new File(jserv_conf+File.separator + "jserv.properties");
        File zone_prop=new File(jserv_conf+File.separator + "zone.properties");
        File conf=new File(apache_conf+File.separator + "httpd.conf");

        // The jserv route is used only when all three jserv files exist; if any is missing, the
        // module route rewrites httpd.conf instead.
        if( (!jserv_conf_file.exists() || !jserv_prop.exists() || !zone_prop.exists()) )
        {
            // Must run before apache_httpd_conf, which writes the loadModuleStr this sets.
            load_iasp_Module(apachever);
            apache_httpd_conf(apache_conf);
        }
        else{
            apachejserv_conf(jserv_conf);
            modify_jserv_conf(jserv_conf_file,jserv_prop,zone_prop,conf,java_home);
        }

    }

}

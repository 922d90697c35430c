/*
 * Emits Java source text for converted pages. The two header methods print the opening of a page
 * class (built-in object fields plus their setters) to a PrintWriter and leave the class open for
 * the caller to finish. generateServlet builds a whole HttpServlet wrapper class in StringBuffers
 * and writes it to a .java file under IspServlet.IspHome. That wrapper's init finds or creates the
 * application object shared under appName, and its service builds per-request server, session,
 * request and response objects, loads the page class by name and passes them in through the
 * setters the headers declare. getEnterAndSpace supplies every emitted line break and indent, and
 * isJavaName checks names before they become file paths.
 */
package convert.iasp.pub;

import convert.servlet.IspServlet;
import convert.util.Misc;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;

/*
 * Generates the class headers of converted ASA/ASP pages and the servlet
 * source that wraps them.
 */
public class SrcGenerator{

   /**
    * Prints the opening of a page class that also implements AppEventListener, ending after
    * isUsing with the class brace still open, so the caller must append the rest of the body and
    * the closing brace. With extendglobal the class extends runtime.js.object.Global. The emitted
    * setSession and setApplication use _SessionStatic and _ApplicationStatic, which this header
    * does not declare, so the code appended after it has to supply them.
    */
   public static void appendAsaClassHeader(PrintWriter pw,String classname,boolean extendglobal){
        pw.print("public class "+classname);
        if(extendglobal)
           pw.print(" extends runtime.js.object.Global implements AspPageServlet,AppEventListener{\n\n");
        else
           pw.print(" implements AspPageServlet,AppEventListener{\n\n");
        // The fields start as null and are filled only by the generated setters, so a page object
        // is usable only after its wrapper has called them.
        pw.print("    private session     Session     = null;\n");
        pw.print("    private application Application = null;\n");
        pw.print("    private server      Server      = null;\n");
        pw.print("    private request     Request     = null;\n");
        pw.print("    private response    Response    = null;\n\n");
        pw.print("    private boolean       IsUsing;\n");
        pw.print("    public void setSession(session session1){\n");
        pw.print("        Session = session1;\n");
        pw.print("        Session.setStaticObjects(_SessionStatic);\n");
        pw.print("    }\n\n");
        pw.print("    public void setApplication(application application1){\n");
        pw.print("        Application = application1;\n");
        pw.print("        Application.setStaticObjects(_ApplicationStatic);\n");
        pw.print("    }\n\n");
        pw.print("    public void setRequest(request request1){\n");
        pw.print("        Request = request1;\n");
        pw.print("    }\n");
        pw.print("    public void setResponse(response response1){\n");
        pw.print("        Response = response1;\n");
        // Response.setSession reads the Session field as it stands at this call, so setSession
        // must run before setResponse; the wrappers generated below keep that order.
        pw.print("        Response.setSession(Session);\n");
        pw.print("    }\n\n");
        pw.print("    public void setServer(server server1){\n");
        pw.print("        Server = server1;\n");
        pw.print("    }\n\n");
        pw.print("    public void setIsUsing(boolean t){\n");
        pw.print("       IsUsing = t;\n");
        pw.print("    }\n\n");
        pw.print("    public boolean isUsing(){\n");
        pw.print("       return IsUsing;\n");
        pw.print("    }\n\n");
   }

   /**
    * Same shape as the ASA header, but the class implements only AspPageServlet, and setSession
    * and setApplication just store the object without handing over static objects.
    */
   public static void appendAspClassHeader(PrintWriter pw,String classname,boolean extendglobal,boolean withOC){
        if(extendglobal)
           pw.print("public class "+classname+" extends runtime.js.object.Global");
        else
           pw.print("public class "+classname);
        // Both branches meet here, so the implements clause follows either the bare class name or
        // the extends clause.
        pw.print(" implements AspPageServlet{\n\n");
        pw.print("    private session       Session       = null;\n");
        pw.print("    private application   Application   = null;\n");
        pw.print("    private server        Server        = null;\n");
        pw.print("    private request       Request       = null;\n");
        pw.print("    private response      Response      = null;\n");
        // withOC adds only the ObjectContext field; no setter for it is emitted here, so whatever
        // fills it must come from code appended later.
        if(withOC){
        pw.print("    private objectcontext ObjectContext = null;\n");
        }
        // IsUsing has no initializer, so in the generated class it starts as false until
        // setIsUsing is called.
        pw.print("    private boolean       IsUsing;\n\n");
        pw.print("    public void setSession(session session1){\n");
        pw.print("        Session = session1;\n");
        pw.print("    }\n\n");
        pw.print("    public void setApplication(application application1){\n");
        pw.print("        Application = application1;\n");
        pw.print("    }\n\n");
        pw.print("    public void setRequest(request request1){\n");
        pw.print("        Request = request1;\n");
        pw.print("    }\n\n");
        pw.print("    public void setResponse(response response1){\n");
        pw.print("        Response = response1;\n");
        pw.print("        Response.setSession(Session);\n");
        pw.print("    }\n\n");
        pw.print("    public void setServer(server server1){\n");
        pw.print("        Server = server1;\n");
        pw.print("    }\n\n");
        pw.print("    public void setIsUsing(boolean t){\n");
        pw.print("       IsUsing = t;\n");
        pw.print("    }\n\n");
        pw.print("    public boolean isUsing(){\n");
        pw.print("       return IsUsing;\n");
        pw.print("    }\n\n");
   }

   /**
    * Appends getAspObj and putAspObj, both keyed by packageName + "." + aspClass, for example
    * "pages.index". getAspObj takes the entry out with remove rather than just reading it. The
    * aspObjList field they use is not declared by this method.
    */
   static void appendPoolMethod(StringBuffer sb){
      // getEnterAndSpace(2,4) yields "\n\n" plus four spaces, so each emitted method starts after
      // a blank line at class-member indent.
      sb.append( getEnterAndSpace(2,4)+"AspPageServlet getAspObj(String packageName,String aspClass){" );
      sb.append( getEnterAndSpace(1,7)+"return (AspPageServlet)aspObjList.remove(packageName+\".\"+aspClass);" );
      sb.append( getEnterAndSpace(1,4)+"}" );

      sb.append( getEnterAndSpace(2,4)+"void putAspObj(String packageName,String aspClass,Object temp){" );
      sb.append( getEnterAndSpace(1,7)+"aspObjList.put(packageName+\".\"+aspClass,temp);" );
      sb.append( getEnterAndSpace(1,4)+"}" );
      }

   /* writes the servlet wrapper source for the requested page and returns its file name */
   public static String generateServlet(HttpServletRequest req,boolean useFull,String appName) throws IOException{

      // Collects the package line, the imports and the class opening; one of the two body buffers
      // built below is appended to it before writing.
      StringBuffer onelinetext = new StringBuffer("");

      // packageName may be null; each later use checks for that, leaving out the package
      // statement, loading the page by its bare class name, and writing the file straight into
      // IspHome.
      String packageName = Misc.getPackageName(req);
      String className   = Misc.getJavaName(req);
      // For a page whose Java name is "index", the wrapper class is "indexservlet" and its file is
      // "indexservlet.java".
      String servletName = className +"servlet";

      // The package line ends with its own newline and each import begins with one, so a blank
      // line separates the package statement from the imports.
      if(packageName != null)
        onelinetext.append("package "+packageName+";\n");

      onelinetext.append(getEnterAndSpace(1,0)+"import javax.servlet.*;");
      onelinetext.append(getEnterAndSpace(1,0)+"import javax.servlet.http.*;");
      onelinetext.append(getEnterAndSpace(1,0)+"import runtime.datatype.*;");
      onelinetext.append(getEnterAndSpace(1,0)+"import runtime.objects.buildin.*;");
      onelinetext.append(getEnterAndSpace(1,0)+"import runtime.halccom.*;");
      onelinetext.append(getEnterAndSpace(1,0)+"import runtime.util.*;");
      onelinetext.append(getEnterAndSpace(1,0)+"import util.*;");
      onelinetext.append(getEnterAndSpace(1,0)+"import convert.servlet.*;");
      onelinetext.append(getEnterAndSpace(1,0)+"import servlet.http.*;");

      onelinetext.append(getEnterAndSpace(2,0)+"public class "+servletName +" extends HttpServlet{");

      // body with global (application and session event) handling
      StringBuffer appbody = new StringBuffer("");
      // Body used when useFull is true: adds a global object that is created on the first request
      // and receives Application and Session start and end events.
      appbody.append( getEnterAndSpace(1,4)+"application    Application;");
      // appName goes inside a string literal here and, below, becomes the package qualifier in new
      // appName.global(), so it has to be valid in both places.
      appbody.append( getEnterAndSpace(1,4)+"String         appName = \""+appName+"\";");
      appbody.append( getEnterAndSpace(1,4)+"ServletConfig  config;");
      appbody.append( getEnterAndSpace(1,4)+"AspPageServlet global;");
      appbody.append( getEnterAndSpace(1,4)+"boolean ourServletIF=false;");
      appbody.append( getEnterAndSpace(1,4)+"IspSessionContext objectcontext;");

      appbody.append( getEnterAndSpace(2,4)+"public void init(ServletConfig config)throws ServletException{");
      appbody.append( getEnterAndSpace(1,8)+"Dispatcher.DispatcherServlet.storeconfig = config;");
      // All wrappers with the same appName share one application object through
      // IspServlet.saveApplication; the first init to find no entry creates it and stores it.
      appbody.append( getEnterAndSpace(1,8)+"Application = (application)IspServlet.saveApplication.get(appName);");
      appbody.append( getEnterAndSpace(1,8)+"if(Application==null){");
      appbody.append( getEnterAndSpace(1,12)+"Application = new application();");
      appbody.append( getEnterAndSpace(1,12)+"IspServlet.saveApplication.put(appName,Application);");
      appbody.append( getEnterAndSpace(1,8)+"}");
      // A config of type HttpServletConfig sets ourServletIF, and service then casts the request
      // to AspServletRequest and the HttpSession to session directly; otherwise an
      // IspSessionContext is made to map each HttpSession to a session object. objectcontext is
      // set only in that else branch, and service uses it only when ourServletIF is false.
      appbody.append( getEnterAndSpace(1,8)+"if(config instanceof HttpServletConfig)  //8/18/99, added for halding session");
      appbody.append( getEnterAndSpace(1,12)+"ourServletIF=true;");
      appbody.append( getEnterAndSpace(1,8)+"else");
      appbody.append( getEnterAndSpace(1,12)+"objectcontext=new IspSessionContext();");
      // global may still be missing at init time; service creates it on first use.
      appbody.append( getEnterAndSpace(1,8)+"global = (AspPageServlet)IspServlet.saveApplication.get(appName+\"_global\");");
      appbody.append( getEnterAndSpace(1,4)+"}");

      appbody.append( getEnterAndSpace(2,4)+"public void service(HttpServletRequest req, HttpServletResponse res){");
      appbody.append( getEnterAndSpace(1,8)+"server Server=new server(req);");
      appbody.append( getEnterAndSpace(1,8)+"Application.setServer(Server);");

      // create and start the global object on first request
      appbody.append( getEnterAndSpace(1,8)+"if(global==null) synchronized(IspServlet.saveApplication){");
      // Having seen global as null, the generated code locks saveApplication and looks again, so
      // only one wrapper of the application constructs and starts the global object, stored under
      // appName + "_global".
      appbody.append( getEnterAndSpace(1,12)+"global = (AspPageServlet)IspServlet.saveApplication.get(appName+\"_global\");");
      appbody.append( getEnterAndSpace(1,12)+"if(global==null) try{");
      // Instantiates the class named global in the package named by appName.
      appbody.append( getEnterAndSpace(1,16)+"global = (AspPageServlet)("+"new "+appName+".global());");
      appbody.append( getEnterAndSpace(1,16)+"global.setServer(new server(req));");
      appbody.append( getEnterAndSpace(1,16)+"global.setApplication(Application);");
      // The global object is serviced with the triggering request and has Application_OnStart
      // fired before it is stored, so other wrappers pick it up only after it has started. On an
      // exception the trace is printed, and the request is abandoned only if the constructor
      // itself failed and global is still null.
      appbody.append( getEnterAndSpace(1,16)+"global.service(req,res);");
      appbody.append( getEnterAndSpace(1,16)+"((AppEventListener)global).Application_OnStart();");
      appbody.append( getEnterAndSpace(1,16)+"IspServlet.saveApplication.put(appName+\"_global\",global);");
      appbody.append( getEnterAndSpace(1,12)+"}catch(Exception exp){exp.printStackTrace();if(global==null)return;}");
      appbody.append( getEnterAndSpace(1,8)+"}");

      appbody.append( getEnterAndSpace(1,8)+"session Session=null;");
      appbody.append( getEnterAndSpace(1,8)+"HttpSession hsess =null;");

      // Both paths call getSession(true), so hsess is never null when isNew() is checked below.
      appbody.append( getEnterAndSpace(2,8)+"if(ourServletIF){");
      appbody.append( getEnterAndSpace(1,12)+"((AspServletRequest)req).interp=false;");
      appbody.append( getEnterAndSpace(1,12)+"hsess=req.getSession(true);");
      appbody.append( getEnterAndSpace(1,12)+"Session = (session)hsess;");
      appbody.append( getEnterAndSpace(1,8)+"}else{");
      appbody.append( getEnterAndSpace(1,12)+"hsess=req.getSession(true);");
      appbody.append( getEnterAndSpace(1,12)+"Session = objectcontext.getSession(hsess,req);");
      appbody.append( getEnterAndSpace(1,8)+"}");

      appbody.append( getEnterAndSpace(2,8)+"request Request = new request(req,res);");
      appbody.append( getEnterAndSpace(1,8)+"response Response = new response(req,res);");

      appbody.append( getEnterAndSpace(1,8)+"try{");
      // If the built-in objects cannot be set up, service returns without running the page or
      // writing any response body.
      appbody.append( getEnterAndSpace(1,12)+"Server.setBuiltInObj(Request,Response,null,null,res);");
      appbody.append( getEnterAndSpace(1,8)+"}catch(Exception exp){");
      appbody.append( getEnterAndSpace(1,12)+"return;");
      appbody.append( getEnterAndSpace(1,8)+"}");

      // fire Session_OnStart for new sessions
      appbody.append( getEnterAndSpace(2,8)+"if(hsess.isNew()){");
      // For a new HttpSession, under this wrapper's own lock, the shared global object receives
      // this request's objects, is registered as the session's event listener, and Session_OnStart
      // fires. An exception there is only printed; the page still runs.
      appbody.append( getEnterAndSpace(1,12)+"synchronized(this){");
      appbody.append( getEnterAndSpace(1,16)+"global.setServer(Server);");
      appbody.append( getEnterAndSpace(1,16)+"global.setSession(Session);");
      appbody.append( getEnterAndSpace(1,16)+"global.setResponse(Response);");
      appbody.append( getEnterAndSpace(1,16)+"global.setRequest(Request);");
      appbody.append( getEnterAndSpace(1,16)+"Session.addEventListener((AppEventListener)global);");
      appbody.append( getEnterAndSpace(1,16)+"Session.setServer(Server);");
      appbody.append( getEnterAndSpace(1,16)+"try{");
      appbody.append( getEnterAndSpace(1,20)+"((AppEventListener)global).Session_OnStart();");
      appbody.append( getEnterAndSpace(1,16)+"}catch(Exception exp){exp.printStackTrace();}");
      appbody.append( getEnterAndSpace(1,12)+"}");
      appbody.append( getEnterAndSpace(1,8)+"}");

      appbody.append( getEnterAndSpace(2,8)+"AspPageServlet pageobj = null;");
      appbody.append( getEnterAndSpace(1,8)+"try{");
      // A fresh page instance is made on every request, loaded through util.LoadClass by its fully
      // qualified name, for example "pages.index"; if loading fails the full body prints the trace
      // and returns.
      if(packageName!=null)
        appbody.append( getEnterAndSpace(1,12)+"pageobj = (AspPageServlet)util.LoadClass.getLoadClass(\""+packageName+"."+className+"\").newInstance();");
      else
        appbody.append( getEnterAndSpace(1,12)+"pageobj = (AspPageServlet)util.LoadClass.getLoadClass(\""+className+"\").newInstance();");
      appbody.append( getEnterAndSpace(1,8)+"}catch(Exception exp){exp.printStackTrace();return;}");
      // Setters run in this order: Application, Server, Session, Request, Response. Session has to
      // come before Response because setResponse reads the Session field.
      appbody.append( getEnterAndSpace(2,8)+"pageobj.setApplication(Application);");
      appbody.append( getEnterAndSpace(1,8)+"pageobj.setServer(Server);");
      appbody.append( getEnterAndSpace(1,8)+"pageobj.setSession(Session);");
      appbody.append( getEnterAndSpace(1,8)+"pageobj.setRequest(Request);");
      appbody.append( getEnterAndSpace(1,8)+"pageobj.setResponse(Response);");
      appbody.append( getEnterAndSpace(1,8)+"pageobj.service(req,res);");
      // Server.release receives the page object once its service call returns.
      appbody.append( getEnterAndSpace(1,8)+"Server.release(pageobj);");
      appbody.append( getEnterAndSpace(1,4)+"}");

      appbody.append( getEnterAndSpace(2,4)+"public void destroy(){");
      appbody.append( getEnterAndSpace(1,8)+"try{");
      // On servlet shutdown the global object gets Application_OnEnd; any exception is printed and
      // ignored.
      appbody.append( getEnterAndSpace(1,12)+"((AppEventListener)global).Application_OnEnd();");
      appbody.append( getEnterAndSpace(1,8)+"}catch(Exception exp){exp.printStackTrace();}");
      appbody.append( getEnterAndSpace(1,4)+"}");
      // Closes the wrapper class begun in onelinetext.
      appbody.append( getEnterAndSpace(1,0)+"}");

      // body without global handling
      StringBuffer bdybody = new StringBuffer("");
      // Body used when useFull is false: the same init and service steps without the global field,
      // its lazy creation, Session_OnStart, and destroy.
      bdybody.append(getEnterAndSpace(1,4)+"application    Application;");
      bdybody.append(getEnterAndSpace(1,4)+"String         appName =  \""+appName+"\";");
      bdybody.append(getEnterAndSpace(1,4)+"ServletConfig  config  ;");
      bdybody.append(getEnterAndSpace(1,4)+"boolean ourServletIF=false;");
      bdybody.append(getEnterAndSpace(1,4)+"IspSessionContext objectcontext;");

      bdybody.append(getEnterAndSpace(2,4)+"public void init(ServletConfig config)throws ServletException{");
      bdybody.append(getEnterAndSpace(1,8)+"Dispatcher.DispatcherServlet.storeconfig = config;");
      bdybody.append(getEnterAndSpace(1,8)+"Application = (application)IspServlet.saveApplication.get(appName);");
      bdybody.append(getEnterAndSpace(1,8)+"if(Application==null){");
      bdybody.append(getEnterAndSpace(1,12)+"Application = new application();");
      bdybody.append(getEnterAndSpace(1,12)+"IspServlet.saveApplication.put(appName,Application);");
      bdybody.append(getEnterAndSpace(1,8)+"}");
      bdybody.append(getEnterAndSpace(1,8)+"if(config instanceof HttpServletConfig)  //8/18/99, added for halding session");
      bdybody.append(getEnterAndSpace(1,12)+"ourServletIF=true;");
      bdybody.append(getEnterAndSpace(1,8)+"else");
      bdybody.append(getEnterAndSpace(1,12)+"objectcontext=new IspSessionContext();");
      bdybody.append(getEnterAndSpace(1,4)+"}");

      bdybody.append(getEnterAndSpace(2,4)+"public void service(HttpServletRequest req, HttpServletResponse res){");
      bdybody.append(getEnterAndSpace(1,8)+"server Server=new server(req);");
      bdybody.append(getEnterAndSpace(1,8)+"Application.setServer(Server);");
      bdybody.append(getEnterAndSpace(1,8)+"session Session=null;");
      bdybody.append(getEnterAndSpace(1,8)+"HttpSession hsess =null;");

      bdybody.append(getEnterAndSpace(2,8)+"if(ourServletIF){");
      bdybody.append(getEnterAndSpace(1,12)+"((AspServletRequest)req).interp=false;");
      bdybody.append(getEnterAndSpace(1,12)+"hsess=req.getSession(true);");
      bdybody.append(getEnterAndSpace(1,12)+"Session = (session)hsess;");
      bdybody.append(getEnterAndSpace(1,8)+"}else{");
      bdybody.append(getEnterAndSpace(1,12)+"hsess=req.getSession(true);");
      bdybody.append(getEnterAndSpace(1,12)+"Session = objectcontext.getSession(hsess,req);");
      bdybody.append(getEnterAndSpace(1,8)+"}");

      bdybody.append(getEnterAndSpace(2,8)+"request Request  = new request(req,res);");
      bdybody.append(getEnterAndSpace(1,8)+"response Response = new response(req,res);");

      bdybody.append(getEnterAndSpace(1,8)+"try{");
      bdybody.append(getEnterAndSpace(1,12)+"Server.setBuiltInObj(Request,Response,null,null,res);");
      bdybody.append(getEnterAndSpace(1,8)+"}catch(Exception exp){");
      bdybody.append(getEnterAndSpace(1,12)+"return;");
      bdybody.append(getEnterAndSpace(1,8)+"}");

      bdybody.append(getEnterAndSpace(2,8)+"AspPageServlet pageobj = null;");
      bdybody.append(getEnterAndSpace(1,8)+"try{");
      if(packageName!=null)
         bdybody.append(getEnterAndSpace(1,12)+"pageobj = (AspPageServlet)util.LoadClass.getLoadClass(\""+packageName+"."+className+"\").newInstance();");
      else
         bdybody.append(getEnterAndSpace(1,12)+"pageobj = (AspPageServlet)util.LoadClass.getLoadClass(\""+className+"\").newInstance();");

      // Unlike the full body, this catch only prints the stack trace and does not return, so
      // execution goes on to the setters.
      bdybody.append(getEnterAndSpace(1,8)+"}catch(Exception exp){");
      bdybody.append(getEnterAndSpace(1,12)+"exp.printStackTrace();");
      bdybody.append(getEnterAndSpace(1,8)+"}");

      bdybody.append(getEnterAndSpace(2,8)+"pageobj.setApplication(Application);");
      bdybody.append(getEnterAndSpace(1,8)+"pageobj.setServer(Server);");
      bdybody.append(getEnterAndSpace(1,8)+"pageobj.setSession(Session);");
      bdybody.append(getEnterAndSpace(1,8)+"pageobj.setRequest(Request);");
      bdybody.append(getEnterAndSpace(1,8)+"pageobj.setResponse(Response);");
      bdybody.append(getEnterAndSpace(1,8)+"pageobj.service(req,res);");
      bdybody.append(getEnterAndSpace(1,8)+"Server.release(pageobj);");
      bdybody.append(getEnterAndSpace(1,4)+"}");
      bdybody.append(getEnterAndSpace(1,0)+"}");
      // useFull alone decides which body goes into the written file; both are built either way.
      if(useFull)
      onelinetext.append(appbody);
      else
      onelinetext.append(bdybody);
      String contents = onelinetext.toString();

      String fileName = servletName +".java";
      PrintWriter   out = null;
      // The names are checked before anything touches the file system; a rejected name throws into
      // the catch below, so nothing is written and the caller gets an IOException.
      try{
         // Both names are checked before anything touches the file system, because they become a
         // directory path and a file name. A rejected name throws into the catch below, so nothing
         // is written and the caller gets an IOException.
         if(!isJavaName(className,false) || (packageName!=null && !isJavaName(packageName,true)))
            throw new IllegalArgumentException(servletName);
         String outdir  = IspServlet.IspHome;
         if(packageName!=null){
            // IspHome is joined without adding a separator, so it must already end in one. A
            // package "a.b" becomes IspHome + "a/b/" on a system that uses slashes.
            outdir = outdir+packageName.replace('.',File.separatorChar)+File.separator;
            File f = new File(outdir);
            // The result of mkdirs is not checked; if the directory cannot be made, the failure
            // shows up when FileWriter opens the file.
            if(!f.exists())
               f.mkdirs();
         }
         fileName = outdir+fileName;

         // false means truncate, so a second generation for the same page replaces the earlier
         // source.
         FileWriter tgt = new FileWriter(fileName,false);
         out = new PrintWriter(tgt);
         out.println(contents);
         // PrintWriter does not throw on write errors, so checkError after close is the only way a
         // failed println or close becomes the IOException below.
         out.close();
         if(out.checkError())
            throw new IOException("write failed");
         // out is nulled once closed so the catch does not close it again; if the name check
         // threw, fileName is still the bare servletName + ".java" in the error message.
         out = null;
         contents = null;
         tgt = null;
      }
      catch(Exception exp){
           if(out!=null){
              try{out.close();}catch(Exception e){}
           }
           // A plain IOException, so a FileNotFoundException is not taken for a missing page.
           throw new IOException("cannot write "+fileName, exp);
       }
      // Returns the full path written, including IspHome and any package directories.
      return  fileName;
   }

   /* generates a service method declaring the built-in objects */
   public static StringBuffer getAppDeclaredCode(byte tab){
     // Emits a service method at indent tab; its first line starts without a newline, so it
     // continues wherever the caller left off. The method declares the built-in locals, creates a
     // session only when req.getSession() returns non-null, and refers to a sessionStaticObjects
     // name that it does not declare. The returned buffer ends at the closing brace with no
     // trailing newline.
     StringBuffer sb = new StringBuffer("");
     sb.append(getEnterAndSpace(0,tab)+"public void service(HttpServletRequest req, HttpServletResponse res){");
     sb.append(getEnterAndSpace(1,tab+4)+"HalcType server=null;");
     sb.append(getEnterAndSpace(1,tab+4)+"HalcType session = null;");
     sb.append(getEnterAndSpace(1,tab+4)+"HalcType request=null;");
     sb.append(getEnterAndSpace(1,tab+4)+"HalcType response=null;");
     sb.append(getEnterAndSpace(1,tab+4)+"server = DataOpt.newHalcType(new server());");
     sb.append(getEnterAndSpace(1,tab+4)+"if(req.getSession() !=null){");
     sb.append(getEnterAndSpace(1,tab+8)+"session = DataOpt.newHalcType(new session());");
     sb.append(getEnterAndSpace(1,tab+8)+"((session)session.obj).setStaticObjects(sessionStaticObjects);");
     sb.append(getEnterAndSpace(1,tab+4)+"}");
     sb.append(getEnterAndSpace(1,tab)+"}");
     return  sb ;
   }

   /**
    * Checks that name is one Java identifier or, with dotted, identifiers joined by single dots.
    * start marks where an identifier must begin: "a.b" passes when dotted but fails when not,
    * because '.' is not an identifier part. "a..b" fails because the second dot is tested as an
    * identifier start, and "a." fails because start is still true at the end. Null and empty names
    * fail, while Java keywords are not rejected.
    */
   private static boolean isJavaName(String name,boolean dotted){
       if(name==null || name.length()==0) return false;
       boolean start = true;
       for(int i=0;i<name.length();i++){
          char c = name.charAt(i);
          if(dotted && c=='.' && !start){ start = true; continue; }
          if(start ? !Character.isJavaIdentifierStart(c) : !Character.isJavaIdentifierPart(c)) return false;
          start = false;
       }
       return !start;
   }

   /**
    * Returns enter newlines followed by space spaces, for example (2,4) gives "\n\n" plus four
    * spaces; zero or negative counts add nothing.
    */
   private static StringBuffer getEnterAndSpace(int enter,int space){
       StringBuffer space1 = new StringBuffer("");
       for(int i=0;i<enter;i++)space1.append("\n");
       for(int i=0;i<space;i++)space1.append(' ');
        return space1;

   }

}

/*
 * Turns the scripts of one page or global file into the Java source of a servlet class and writes
 * it to disk. A caller creates up to two engines through getConverter and feeds in HTML blocks and
 * static-object declarations. It also sets options such as the locale id, session state,
 * transaction type and package, then calls WriteJavaFile. That method loads both engines, shares
 * their exported variables, converts the second engine before the default one, and has
 * WriteJavaFile1 print the class. clearAll drops the engines and arrays and has to come after
 * writing.
 */
package convert.iasp.host;

import convert.iasp.ijs.IjsEngine;
import convert.iasp.ijs.IjsSymTable;
import convert.iasp.pub.SrcGenerator;
import convert.iasp.vbs.VbsEngine;
import convert.pub.ScriptEngine;
import convert.pub.Source;
import convert.pub.objHash;
import convert.servlet.IspServlet;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletResponse;

public
class ScriptHost
{
  
  /**
   * Engine made by getConverter with type true; its source is the main body, and its transaction
   * handlers are looked up.
   */
  private ScriptEngine defaultEngine = null;
  private ScriptEngine secondEngine = null;

  /**
   * Compared case-sensitively in getConverter; any other language name gets an IjsEngine.
   */
  private String defaultLanguage = "vbscript";
  private String packageName = null;
  private String javaFileName = null;

  /**
   * Names of application-scope objects in declaration order, kept alongside appStaticObjectID.
   */
  public Vector appStaticVector = null;

  public Vector sessionStaticVector = null;

  /**
   * Page-scope objects, each entry "varname CLSID" with one space, split again in WriteAspObject.
   */
  public Vector StaticVector = null;

  public Hashtable asaTypeLib;

  public Hashtable aspTypeLib;

  /**
   * Filled from slot 0 with hindex as the next free slot; the first null slot ends the list.
   */
  public StringBuffer [] htmlBlocks = new StringBuffer[16];

  /**
   * Slot i of both arrays describes one application object; aindex counts used slots.
   */
  private String[] appStaticObjectID = new String[16];
  private String[] appStaticObjectCLSID = new String[16];

  /**
   * Slot i of both arrays describes one session object; sindex counts used slots.
   */
  private String[] sessionStaticObjectID = new String[16];
  private String[] sessionStaticObjectCLSID = new String[16];

  private int hindex = 0;
  private int sindex = 0;
  private int aindex = 0;
  
  /**
   * -1 means no locale statement is generated.
   */
  private int lcid = -1;
  private HttpServletResponse Response;

  private boolean IsGlobal;
  private boolean sessionState = true;
  /**
   * -1 means not transactional; any other value is passed to the generated
   * ObjectContext.setTransaction.
   */
  private int transType = -1;

  public ScriptHost(String javaFileName)
  {
    this.javaFileName = javaFileName;
    appStaticVector = new Vector();
    sessionStaticVector = new Vector();
    StaticVector = new Vector();
  }

  /**
   * Loads the second engine first, then the default one, returning false at the first failure and
   * true when no engine is set. When both exist, the default engine's exported variables go to the
   * second engine. If the default engine is an IjsEngine, every IjsSymTable.JsObjects entry is
   * added to them first.
   */
  public boolean LoadScripts()
  {
    if (secondEngine != null ){
      if (!secondEngine.LoadScripts())
	return false;
    }

    if (defaultEngine != null){
      if ( !defaultEngine.LoadScripts())
	return false;

      if (secondEngine != null){
	Vector vars = defaultEngine.getExportVariables();

	if (defaultEngine instanceof IjsEngine){
	  for (int i = 0; IjsSymTable.JsObjects.size() > i; i++)
	    vars.addElement(IjsSymTable.JsObjects.elementAt(i));
	}

	secondEngine.addExtendVariables(new objHash(vars,3));
      }
    }
    return true;
  }

  /**
   * Prints one line per page-scope object: mode 0 declares a HalcType field, 1 creates it through
   * Server.CreateObject, 2 closes it. Other modes print nothing. For entry "rs X1" varname is "rs"
   * and CLSID "X1"; an entry without a space makes substring throw.
   */
  public void WriteAspObject(PrintWriter out,int mode){

    for (int i = 0; StaticVector.size() > i; i++){
      String vartable = (String)StaticVector.elementAt(i);
      int index = vartable.indexOf(" ");
      String varname = vartable.substring(0,index);
      String CLSID = vartable.substring(index+1);

      if (mode == 0)
	out.print("    HalcType " + varname + ";\n");
      else if (mode == 1)
	out.print("            " + varname + " = Server.CreateObject(DataOpt.newHalcType(\"" + CLSID + "\"));\n");
      else if (mode == 2)
	out.print("\t\t" + varname + ".close();\n");
    } 
  }

  public boolean WriteJavaFile()
  {
    // Scripts must be loaded before the transaction flag is set and the sources are converted.
    if (!LoadScripts())
      return false;

    // ObjectContext is the built-in object of a transactional page; on any other it is a plain name
    ScriptEngine[] engines = {defaultEngine, secondEngine};
    // A null engine fails both instanceof tests and is skipped.
    for (int i = 0; i < engines.length; i++)
      if (engines[i] instanceof IjsEngine)
        ((IjsEngine)engines[i]).transaction = transType != -1;
      else if (engines[i] instanceof VbsEngine)
        ((VbsEngine)engines[i]).transaction = transType != -1;

    // convertSub runs first because it hands the second engine's exported variables to the default
    // engine, which convertMain then converts.
    Source ss = convertSub();
    Source ms = convertMain();

    // A null source counts as failure only for an engine that exists.
    if ((ms == null) && (defaultEngine != null))
      return false;

    if ( (ss == null )&&(secondEngine != null))
      return false;
    
    try{
      String path; 
      // With no home directory the path is relative to the working directory.
      if (IspServlet.IspHome == null)
	path = new String();
      else path = IspServlet.IspHome;
      if(packageName!=null) {
        // Package a.b under home H gives H + "a" + separator + "b" + separator, created if
        // missing.
        path += packageName.replace('.',File.separatorChar)+File.separator;
        File dir = new File(path);
        if(!dir.exists())
          dir.mkdirs();
      }
      path = path + javaFileName + ".java";
      // false overwrites any earlier generated file.
      FileWriter javaFile = new FileWriter(path, false);
      PrintWriter out = new PrintWriter(javaFile);
      boolean result;
      try {
        result = WriteJavaFile1(out, ss, ms);
      } finally {
        out.close();
      }
      return result;
    }
    catch (Exception e) {
      return false;
    }
  }

  // The generated lines that write the runtime error held in the variable e to the page.
  private static void printRuntimeError(PrintWriter out, String e) {
      out.print("\t\t  try{\n");
      out.print("\t\t     ServletOutputStream output = _res.getOutputStream();\n");
      // Only a HalcExcep shows its own message to the client; any other exception shows a fixed
      // text.
      out.print("             if(" + e + " instanceof HalcExcep)\n");
      out.print("\t\t        output.print(\"Halcyon Runtime Error<br>\"+((HalcExcep)" + e + ").getMessage());\n");
      out.print("             else\n");
      out.print("\t\t        output.print(\"Halcyon Runtime Error<br>\"+\"Internal error\");\n");
      out.print("\t\t  }catch(Exception Sun){;}\n");
  }

  /**
   * Prints the whole servlet class from the converted sources, either of which may be null;
   * returns true unless an exception escapes. In each section the main source comes before the
   * second one.
   */
  public boolean WriteJavaFile1(PrintWriter out, Source ss, Source ms)
  {
    // Slot 0 holds a Boolean; when true, slot 1 holds the array initializer text.
    Vector hb = initHtmlBlockArray();
    boolean html = ((Boolean)hb.elementAt(0)).booleanValue();

    if(packageName!=null)
       out.print("package "+packageName+";\n");
    out.print("import javax.servlet.*;\n");
    out.print("import javax.servlet.http.*;\n");
    out.print("import runtime.objects.buildin.*;\n");
    out.print("import runtime.datatype.*;\n");
    out.print("import runtime.halccom.*;\n");
    out.print("import runtime.util.*;\n");
    out.print("import runtime.objects.installable.VBErr;\n");
    out.print("import runtime.exception.*;\n");

    if (ms != null)
      ms.appendImports(out);
    if (ss != null)
      ss.appendImports(out);

    out.print("\n");

    // True when either engine is an IjsEngine; passed on to the class header generator.
    boolean existjs = false;
    
    if ((defaultEngine != null)&&(defaultEngine instanceof IjsEngine))
      existjs = true;
    if ((secondEngine != null)&&(secondEngine instanceof IjsEngine))
      existjs = true;

    if (IsGlobal)
      SrcGenerator.appendAsaClassHeader(out,javaFileName,existjs); 
    else
      SrcGenerator.appendAspClassHeader(out,javaFileName,existjs,transType != -1); 

    out.print("    public void service(HttpServletRequest _req, HttpServletResponse _res){\n");
    // The generated service method takes ObjectContext from a request attribute, wraps it and
    // registers it with Server. On failure it writes a message, with an IOException reported as a
    // failed connect, and returns before any script runs.
    if (transType != -1){
        out.print("        try{\n");
        out.print("\t\t\tObjectContext = (objectcontext)_req.getAttribute(\"ObjectContext\");\n");
        out.print("\t\t\tObjectContext = new objectcontext(ObjectContext);\n");
        out.print("\t\t\tObjectContext.setTransaction(" + transType +");\n");
        out.print("\t\t\tServer.setObjectContext(ObjectContext);\n");
        out.print("        }catch(Exception e){\n");
        out.print("\t\t\ttry{\n");
        out.print("\t\t\t\tServletOutputStream out = _res.getOutputStream();\n");
        out.print("\t\t\t\tif (e instanceof java.io.IOException){\n");
        out.print("\t\t\t\t\tout.print(\"Connect Rjax Server Failed:<br><br>\");\n");
        out.print("\t\t\t\t}else{\n");
        out.print("\t\t\t\t\tout.print(\"Halcyon Rjax Server Error:<br><br>\");\n");
        out.print("\t\t\t\t}\n");
        out.print("\t\t\t\tout.print(e.getMessage());\n");
        out.print("\t\t\t}catch(Exception ex){}\n");
        out.print("\t\t\treturn;\n");
        out.print("        }\n\n");
    }

    // Records whether a try block has been opened in the generated service, so the preamble and
    // the closing catch blocks are printed once.
    boolean isinit = false;
    String rr = getLcid();

    // With session state off the generated code drops Session before any script runs.
    if (sessionState == false)
      	out.print("        Session = null;\n");
    // The second source opens the try, then sets the locale and session. It runs the JScript init
    // when the second engine is an IjsEngine, installs the HTML table, creates the page objects
    // and prints its body.
    if (ss != null){
      	
      	out.print("        try{\n");
      	if (rr != null)
		out.print(rr);

      	out.print("            PublicOpt.setSession(Session);\n");

      	if ((secondEngine != null)&&(secondEngine instanceof IjsEngine)){
	    	ss.appendInitFunc(out);
      	}  

	if (html)
		out.print("            Response.setHtmls(HtmlBlocks);\n");

	if (StaticVector != null)
	  WriteAspObject(out,1);

	ss.appendBody(out);
	isinit = true;
    }
    if (ms != null){
	// The main source repeats the same preamble only when the second source did not open the try.
	if (isinit == false){
      		out.print("        try{\n");
      		if (rr != null)
			out.print(rr);

	      	out.print("            PublicOpt.setSession(Session);\n");

		if (html)
			out.print("            Response.setHtmls(HtmlBlocks);\n");
	}
	      
    	if ((defaultEngine != null)&&(defaultEngine instanceof IjsEngine)){
	     	ms.appendInitFunc(out);
	}  

	// Page objects are created once: in the second source's preamble when it exists, otherwise
	// here.
	if ((ss == null) && (StaticVector != null))
	    WriteAspObject(out,1);

	ms.appendBody(out);
    	isinit = true;
    }

    // set only when the service body consists of the static objects alone
    boolean onlyobjects = false;
    // StaticVector is non-null from the constructor until clearAll, so without any source the
    // service still opens a try, even when no objects are listed.
    if ((isinit == false) && (StaticVector != null)){
	out.print("        try{\n");
	WriteAspObject(out,1);
	onlyobjects = true;
	isinit = true;
    }

    if (isinit == false)
      out.print("	}\n");
    else {
      // Only non-global, non-transactional pages end the response inside the try; transactional
      // pages do it after commit or abort handling.
      if (!IsGlobal && (transType == -1))
      	out.print("            Response.Normal_End();\n");
      out.print("	    }catch(Exception exp){\n");
      
      // Any exception in a transactional page aborts the transaction.
      if (transType != -1)
	out.print("          ObjectContext.setAbort();\n");
      
      // Stack traces print only when the system property Debug equals "true" in any case and a
      // session exists.
      out.print("          String debugStr = System.getProperty(\"Debug\");\n");
      out.print("          if(debugStr!=null && debugStr.equalsIgnoreCase(\"true\") && Session!=null)\n");
      out.print("            exp.printStackTrace();\n");

      printRuntimeError(out, "exp");
      // An Error whose message is "Response End" is never printed; other Errors print only in
      // debug mode, and neither reaches the client.
      out.print("	    }catch(Error err){\n");
      out.print("          String ErrMsg = err.getMessage();\n");
      out.print("          String debugStr = System.getProperty(\"Debug\");\n");
      out.print("          if(debugStr!=null && debugStr.equalsIgnoreCase(\"true\") && Session!=null && (ErrMsg == null || !ErrMsg.equals(\"Response End\")))\n");
      out.print("            err.printStackTrace();\n");
      out.print("        }\n");

      // Printed after both catch blocks, so the session is removed whether the scripts finished or
      // failed.
      out.print("        PublicOpt.RemoveSession();\n");

      if (transType != -1){
	  // -1 means no handler, 0 a handler called as a method, 1 one called through the JsFunction
	  // held in its variable. For a VbsEngine, 0 is a sub in subContainer and 1 a JScript function
	  // in its table.
	  int oncommit = -1;
	  int onabort = -1;

	  if (defaultEngine != null){
	      if (defaultEngine instanceof IjsEngine){
		  oncommit = ((IjsEngine)defaultEngine).ijsSymTable.search_function_exist("OnTransactionCommit");
		  onabort = ((IjsEngine)defaultEngine).ijsSymTable.search_function_exist("OnTransactionAbort");
	      }else{
		  // The cast relies on getConverter creating only VbsEngine or IjsEngine objects.
		  if (((VbsEngine)defaultEngine).subContainer.getFuncVar("OnTransactionCommit") != null)
		      oncommit = 0;
		  else if (((VbsEngine)defaultEngine).table.IsJscriptFunc("OnTransactionCommit"))
		      oncommit = 1;

		  if (((VbsEngine)defaultEngine).subContainer.getFuncVar("OnTransactionAbort") != null)
		      onabort = 0;
		  else if (((VbsEngine)defaultEngine).table.IsJscriptFunc("OnTransactionAbort"))
		      onabort = 1;
		  
	      }
	  }

	// In the generated code a false TransSucc attribute forces an abort. When isExtend is set, the
	// page passes its result on through that attribute instead of firing the event itself.
	out.print("\t    try{\n");
	out.print("\t\t\tif (ObjectContext.supportTransaction()){\n");
	out.print("\t\t\t\tObject temp = _req.getAttribute(\"TransSucc\");\n");
	out.print("\t\t\t\tif (temp != null && !((Boolean)temp).booleanValue()){\n");
	out.print("\t\t\t\t\tObjectContext.setAbort();\n");
	out.print("\t\t\t\t}\n");
	out.print("\t\t\t\tboolean succ = ObjectContext.getSuccFlag();\n");
	out.print("\t\t\t\tif (ObjectContext.isExtend){\n");
	out.print("\t\t\t\t\t_req.setAttribute(\"TransSucc\",new Boolean(succ));\n");
	out.print("\t\t\t\t}else{\n");
	out.print("\t\t\t\t\tObjectContext.fireEvent();\n");
	out.print("\t\t\t\t}\n");
    
	// Both handlers give an if/else on succ, only abort tests !succ, only commit tests succ, and
	// with neither nothing is printed.
	if ((onabort != -1)&&(oncommit != -1)){

	    out.print("\t\t\t\tif (succ){\n");
		
	    if (oncommit == 0)
		out.print("\t\t\t\t\tOnTransactionCommit();\n");
	    else if (oncommit == 1)
		out.print("\t\t\t\t\t((JsFunction)(OnTransactionCommit.obj)).invokeSelf((HalcWrap)null);;\n");

	    out.print("\t\t\t\t}else{\n");
	    if (onabort == 0)
		out.print("\t\t\t\t\tOnTransactionAbort();\n");
	    else if (onabort == 1)
		out.print("\t\t\t\t\t((JsFunction)(OnTransactionAbort.obj)).invokeSelf((HalcWrap)null);\n");
 
            out.print("\t\t\t\t}\n");

	}else if ((onabort != -1)&&(oncommit == -1)){

	    out.print("\t\t\t\tif (!succ){\n");

	    if (onabort == 0)
		out.print("\t\t\t\t\tOnTransactionAbort();\n");
	    else if (onabort == 1)
		out.print("\t\t\t\t\t((JsFunction)(OnTransactionAbort.obj)).invokeSelf((HalcWrap)null);\n");

            out.print("\t\t\t\t}\n");
	  
	}else if ((onabort == -1)&&(oncommit != -1)){
	  
	  out.print("\t\t\t\tif (succ){\n");
	    
	  if (oncommit == 0)
	      out.print("\t\t\t\t\tOnTransactionCommit();\n");
	  else if (oncommit == 1)
	      out.print("\t\t\t\t\t((JsFunction)(OnTransactionCommit.obj)).invokeSelf((HalcWrap)null);\n");
	  
	  out.print("\t\t\t\t}\n");
	  
	  }
	  
	  out.print("\t\t\t}\n");
	  out.print("\t\t}catch(Exception e){\n");
	  printRuntimeError(out, "e");
	  out.print("\t\t}\n");
	  out.print("\t\tResponse.Normal_End();\n");
       
      }
      if (ms != null)
	ms.appendEmptyVar(out);

      if (ss != null)
	ss.appendEmptyVar(out);
	
      // Objects are closed here only in the objects-only service; otherwise the sources' own code
      // runs at this point.
      if (onlyobjects)
	WriteAspObject(out,2);

      out.print("    }\n\n");
    }

    if (ms != null)
      ms.appendMethods(out);
    if (ss != null)
      ss.appendMethods(out);

    out.print("\n");

    if (ms != null)
      ms.appendFields(out);
    if (ss != null)
      ss.appendFields(out);

    // Page objects are declared as class fields so the creation lines in service assign to them.
    if (StaticVector != null)
      WriteAspObject(out,0);

    // Slot 1 already ends with the closing "};" and a newline.
    if (html){
      out.print("\n");
      out.print("    static String[] HtmlBlocks = ");
      out.print(hb.elementAt(1).toString());
    }

    if (IsGlobal){

      // A global file with no script still gets empty application and session event methods.
      if ((ms == null)&&(ss == null)){
	  out.print("    public void Application_OnStart(){}\n");
      out.print("    public void Application_OnEnd(){}\n");
      out.print("    public void Session_OnStart(){}\n");
      out.print("    public void Session_OnEnd(){}\n");
      }

      out.print("\n");
      // Both tables are printed for every global file, even with no entries.
      out.print(initStaticObjectArray(sessionStaticObjectID,sessionStaticObjectCLSID,"_SessionStatic"));
      out.print(initStaticObjectArray(appStaticObjectID,appStaticObjectCLSID,"_ApplicationStatic"));
    }
    out.print("\n\n");

    if (ms != null)
      ms.WriteInnerClass(out);
    if (ss != null)
      ss.WriteInnerClass(out);

    out.print("}");

    return true;

  }

  /**
   * hindex is advanced before the store fails, so hindex - 1 is the overflowing slot. For the 17th
   * block hindex becomes 17, a 33-slot array takes the 16 old blocks, and the new one goes in slot
   * 16.
   */
  public void addHtmlBlock(StringBuffer sb)
  {
    try{
      htmlBlocks[hindex++] = sb;
    }catch(IndexOutOfBoundsException e){
      StringBuffer[] newhtmlBlocks = new StringBuffer[hindex+16];
      System.arraycopy(htmlBlocks, 0, newhtmlBlocks, 0, hindex - 1);
      htmlBlocks = newhtmlBlocks;
      htmlBlocks[hindex - 1] = sb;
    }
  }

  /**
   * Calls EmptyVar on each engine and nulls the shared fields. It must be the last call, since
   * later WriteJavaFile, addHtmlBlock or page-scope declarations would use the nulled arrays and
   * vector.
   */
  void clearAll()
  {
    if (defaultEngine != null) {
      defaultEngine.EmptyVar();
      defaultEngine = null;
    }
    if (secondEngine != null) {
      secondEngine.EmptyVar();
      secondEngine = null;
    }
    StaticVector = null;
    aspTypeLib = null;
    htmlBlocks = null;
    appStaticObjectID = null;
    appStaticObjectCLSID = null;
    sessionStaticObjectID = null;
    sessionStaticObjectCLSID = null;
    Response = null;
  }

  /**
   * Converts the default engine's scripts, or returns null without one. When the second engine is
   * a VbsEngine the default one is marked as sharing the page with VBScript. The cast assumes an
   * IjsEngine, and a failed cast is swallowed so conversion still runs.
   */
  public Source convertMain()
  {
    if (defaultEngine != null){
      try{
      	if ((secondEngine instanceof VbsEngine))
      		((IjsEngine)defaultEngine).setExistVbs(true);
      }catch(Exception e){}
      return defaultEngine.convertScripts();
    }
    return null;
  }

  /**
   * Converts the second engine's scripts and passes its exported variables to the default engine.
   * Returns null when there is no second engine.
   */
  public Source convertSub()
  {
    Source rr = null;    

    if (secondEngine != null){

      try{
      	if ((defaultEngine instanceof VbsEngine))
      		((IjsEngine)secondEngine).setExistVbs(true);
      }catch(Exception e){}
      
      rr = secondEngine.convertScripts();

      Vector vars = secondEngine.getExportVariables();
      if (secondEngine instanceof IjsEngine){
	// Takes a fixed first 12 entries, so JsObjects must hold at least 12 or elementAt throws.
	for (int i = 0; 12 > i; i++)
	  vars.addElement(IjsSymTable.JsObjects.elementAt(i));
      }

      if (defaultEngine != null)
	defaultEngine.addExtendVariables(new objHash(vars,3));
    }

    return rr;
  }

  /**
   * A null scope makes a page-level object, "Session" in any case a session object, and any other
   * scope an application object.
   */
  public void declareStaticObjects(String varname,String CLSID,String scope)
  {
    if (scope == null){
      StaticVector.addElement(varname + " " + CLSID);
    }else{
      if (scope.equalsIgnoreCase("Session")){
	sessionStaticVector.addElement(varname);
      
	try{
	  // The CLSID store throws before sindex advances, so on overflow sindex is still the free
	  // slot. For the 17th object both arrays grow to 32, keep their 16 entries, and the new pair
	  // goes in slot 16.
	  sessionStaticObjectCLSID[sindex] = CLSID;
	  sessionStaticObjectID[sindex++] = varname;
	}catch(IndexOutOfBoundsException e){
        
	  String[] newsessionStaticObjectCLSID = new String[sindex+16];
	  System.arraycopy(sessionStaticObjectCLSID, 0, newsessionStaticObjectCLSID, 0, sindex);
	  sessionStaticObjectCLSID = newsessionStaticObjectCLSID;
	  sessionStaticObjectCLSID[sindex] = CLSID;

	  String[] newsessionStaticObjectID = new String[sindex+16];
	  System.arraycopy(sessionStaticObjectID, 0, newsessionStaticObjectID, 0, sindex);
	  sessionStaticObjectID = newsessionStaticObjectID;
	  sessionStaticObjectID[sindex++] = varname;
	}

      }else{
      
	appStaticVector.addElement(varname);

	try{
	  appStaticObjectCLSID[aindex] = CLSID;
	  appStaticObjectID[aindex++] = varname;
	}catch(IndexOutOfBoundsException e){
        
	  String[] newappStaticObjectCLSID = new String[aindex+16];
	  System.arraycopy(appStaticObjectCLSID, 0, newappStaticObjectCLSID, 0, aindex);
	  appStaticObjectCLSID = newappStaticObjectCLSID;
	  appStaticObjectCLSID[aindex] = CLSID;

	  String[] newappStaticObjectID = new String[aindex+16];
	  System.arraycopy(appStaticObjectID, 0, newappStaticObjectID, 0, aindex);
	  appStaticObjectID = newappStaticObjectID;
	  appStaticObjectID[aindex++] = varname;
	}
      }
    }	
  }

  /**
   * type true replaces the default engine, false the second one. Response and IsGlobal are read
   * here, so setResponse and setIsGlobal must be called first.
   */
  public ScriptEngine getConverter(String Language,boolean type)throws Exception
  {
    if (type){
      if (Language.equals(defaultLanguage)) 	  
	defaultEngine = new VbsEngine(Response,IsGlobal);
      else          
	defaultEngine = new IjsEngine(Response,javaFileName,IsGlobal);
      return defaultEngine;
    }

    if (Language.equals(defaultLanguage))
      secondEngine = new VbsEngine(Response,IsGlobal);
    else          
      secondEngine = new IjsEngine(Response,javaFileName,IsGlobal);
    return secondEngine;
  }

  /**
   * Returns null when no locale id is set. For lcid 7 it returns "Session.setHostLcid(7);" after
   * twelve spaces, with no newline.
   */
  private String getLcid()
  {
    if (lcid == -1)
      return null;

    return "            Session.setHostLcid(" + lcid + ");";
  }

  public ScriptEngine getMainConvert()
  {
    return defaultEngine;
  }
  
  public ScriptEngine getSecondConvert()
  {
    return secondEngine;
  }

  /**
   * Builds a two-element Vector: false alone when slot 0 is empty, otherwise true and a Java array
   * initializer with one string literal per block up to the first null. Quotes, backslashes,
   * single quotes, newline, return and tab are escaped, so a block a"b gives "a\"b",.
   */
  public Vector initHtmlBlockArray()
  {
    Vector rr = new Vector();
    String tmp = null;
    int i = 0;

    if (htmlBlocks[0] != null){  

      rr.addElement(new Boolean(true));  
      tmp = "{\n";

      StringBuffer buf = new StringBuffer(tmp);

      while (i < htmlBlocks.length){
        	    
  	if (htmlBlocks[i] == null) break;

  	buf.append("       \"");
  	
	for (int k = 0; k < htmlBlocks[i].length(); k++){	    
	  
  	  switch(htmlBlocks[i].charAt(k)){
  	  case '\"' :
  	    buf.append("\\\"");
  	    break;
	  case '\\':
	    buf.append("\\\\");
  	    break;
	  case '\'':
	    buf.append("\\\'");
  	    break;
  	  case '\n':
  	    buf.append("\\n");
  	    break;
  	  case '\r':
  	    buf.append("\\r");
  	    break;
  	  case '\t':
  	    buf.append("\\t");
  	    break;
  	  default:
	    buf.append(htmlBlocks[i].charAt(k));
  	    break;
  	  }//end switch
	}//end for

  	buf.append("\",\n");
  	i++;
      }//end while
    
      buf.append("    };\n");

      rr.addElement(buf);
    }else{
      rr.addElement(new Boolean(false));   
    }

    return rr;
  }

  /**
   * Prints a two-dimensional array field of {name,CLSID} pairs up to the first null name, without
   * escaping either value.
   */
  public String initStaticObjectArray(String [] varname,String [] CLSID,String array_name)
  {
    StringBuffer rr = new StringBuffer("    private String[][] " + array_name + " = \n");

    int i = 0;

    rr.append("    {\n");

    while (i < varname.length){
      if (varname[i] == null) break;

      rr.append("        {");

      rr.append("\"");
      rr.append(varname[i]);
      rr.append("\"");
      rr.append(',');
      rr.append("\"");
      rr.append(CLSID[i]);
      rr.append("\"");

      rr.append('}');
      rr.append(',');
      if (i < varname.length - 1)
	rr.append('\n');

      i++;
    }

    // The last character is a comma only when every slot was used and becomes a newline here.
    // Otherwise it is already a newline and a trailing comma stays, which Java array initializers
    // accept.
    rr.setCharAt(rr.length() - 1,'\n');
    rr.append("    };\n");

    return rr.toString();
  }

  public void setIsGlobal(boolean isg)
  {
    IsGlobal = isg;
  }

  public void setLcid(int lcid)
  {
    this.lcid = lcid;
  }

  public void setResponse(HttpServletResponse res)
  {
    Response = res;
  }

  public void setSessionState(boolean flag)
  {
    sessionState = flag;
  }

  /**
   * Any value other than -1 makes the generated page transactional.
   */
  public void setTransType(int type)
  {
    transType = type;
  }

  public void setasaTypeLib(Hashtable htb)
  {
    asaTypeLib = htb;
  }

  public void setaspTypeLib(Hashtable htb)
  {
    aspTypeLib = htb;
  }

  public void setpackageName(String pkg)
  {
    packageName = pkg;
  }
}

/*
 * Runs a standalone servlet server thread that also serves as the ServletContext given to each
 * servlet it creates. The constructor loads server, rules and servlet property files from a
 * properties folder under the home path, and each setting falls back to a built-in default. run()
 * then opens the listening socket, starts the initial handler threads and accepts connections
 * forever, passing each socket to the first idle ServerHandler in the shared handlers vector, or
 * to a newly started one when the vector is empty. Servlets are loaded through a class loader
 * rooted at the servlets folder, which run() creates, so getServlet and the servlet listings need
 * run() to have started first.
 */
package servlet.webserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.RequestDispatcher;
import javax.servlet.Servlet;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;

import servlet.http.HttpServletConfig;
import servlet.http.SessionContext;
import hc.util.SysInfo;

import unnamed.ServerHandler;
import unnamed.ServerLauncher;
import unnamed.ServletClassLoader;

/**	
 * The <code>WebHttpServer</code>
 * implements a servlet server
 *
 * WebHttpServer uses its ServerHandler class to process
 * accepted connections on handler threads
 *
 * The run() function creates a standard TCP ServerSocket
 * and hands each accepted socket to a pooled ServerHandler,
 * creating an additional handler when the pool is empty
 *
 * The <code>WebHttpServer</code> reads in various settings from
 * the server.properties file:  port, max threads, backlog, etc.
 *
 * @see		unnamed.ServerHandler
 * @see		java.net.ServerSocket
 */

public class WebHttpServer extends Thread implements ServletContext {
    public String hostName, documentDir, servletDir, servletPropFile, serverInfo, homePath;
    public int port, backlog, maxHandlers, timeout, minHandlers;
    public Vector handlers;
    public Properties servletProperties;
    public SessionContext sessionContext;
    public ServletClassLoader servletManager;
    public static Properties rulesProperties;
    public boolean isAdmin = false;

/**
 * The no-argument form is the admin server; isAdmin is set only after the chained constructor
 * finishes, and run() uses it to decide whether to print startup and bind messages.
 */
public WebHttpServer() {
  this("server.properties");
  isAdmin = true;
  }

public WebHttpServer(String propFile) {

  // Defaults are assigned before loadSettings so that a missing or unparsable key keeps them, e.g.
  // server.port=abc leaves port at 9095; minHandlers has no default here and stays 0 unless set.
  maxHandlers = 100;
  timeout = 5000;
  port = 9095;
  backlog = 50;
  serverInfo = "webserver/2.0";
  String fileSep  = File.separator;
  homePath = SysInfo.getHomePath();
  servletDir = homePath + fileSep + "servlets";
  String propfile = homePath + fileSep + "properties" + fileSep + propFile;
  Properties props = new Properties();
  loadProperties(propfile,props);
  loadSettings(props);
  servletProperties = new Properties();
  servletPropFile = homePath+fileSep+"properties"+fileSep+"servlets.properties";
  // Assigned after loadSettings, so this admin folder replaces any document.dir value read from
  // the properties.
  documentDir = homePath + fileSep + "admin";
  // Static, so every constructed server replaces the rules table shared by all instances.
  rulesProperties = new Properties();
  propfile = homePath + fileSep + "properties" + fileSep + "rules.properties";
  loadProperties(propfile,rulesProperties);
  sessionContext = new SessionContext(props);
  loadProperties(servletPropFile,servletProperties);
  }


/**************************  ServletContext  *****************************/

public Object getAttribute(String name) {
  return null;
  }

public Enumeration getAttributeNames() {
  return null;
  }

public ServletContext getContext(String uripath) {
  return (ServletContext)sessionContext;
  }

/**
 * Uses the host name only if it contains a dot, otherwise the textual IP address; returns null
 * when the local host cannot be resolved.
 */
public static String localHostName() {
  try {
    InetAddress inet = InetAddress.getLocalHost();
    String s = inet.getHostName();
    if (s == null || s.indexOf('.') == -1)
      s = inet.getHostAddress();
    return s;
    } catch (UnknownHostException _ex)
      { }
      return null;
    }

/**
 * Returns defaultVal when the key is absent or not an integer, e.g. "50" gives 50 but "fifty"
 * gives defaultVal.
 */
public static int getIntProperty(Properties props, String key, int defaultVal) {
  String s = props.getProperty(key);
  int i = defaultVal;
  try {
    if(s != null)
      i = Integer.parseInt(s);
    } catch(NumberFormatException _ex)
      { }
      return i;
    }

public String getInitParameter(String name)
  { return null; }

public Enumeration getInitParameterNames()
  { return new Vector().elements(); }

public int getMajorVersion()
  { return 2; }

public String getMimeType(String str)
  { return null; }

public int getMinorVersion()
  { return 1; }

/**
 * Joins documentDir and path, converts slashes to the platform separator, then compares canonical
 * forms so the result must be the base folder or lie inside it; with base /srv/admin, path /../x
 * resolves to /srv/x and yields null. An empty or null documentDir skips the check, and an
 * IOException yields null.
 */
public String getRealPath(String path) {
  if (path == null) return null;
  String realPath = (documentDir+path).replace('/',File.separatorChar);
  if (documentDir == null || documentDir.length() == 0)
    return realPath;
  try {
    String base = new File(documentDir.replace('/',File.separatorChar)).getCanonicalPath();
    String target = new File(realPath).getCanonicalPath();
    String prefix = base.endsWith(File.separator) ? base : base + File.separator;
    if (!target.equals(base) && !target.startsWith(prefix))
      return null;
    } catch (IOException _ex) {
      return null;
      }
  return realPath;
  }

public RequestDispatcher getNamedDispatcher(String name)
  { return null; }

public RequestDispatcher getRequestDispatcher(String pathname)
  { return null; }

public URL getResource(String path) throws MalformedURLException
  { return null; }

/**
 * The argument is used as a file path as given, not resolved against documentDir; any failure to
 * open yields null, and the caller must close the returned stream.
 */
public InputStream getResourceAsStream(String s) {
  File file = new File(s);
  if(file.exists()) {
    try {
      return new FileInputStream(file);
      } catch(Exception _ex)
        { }
    }
  return null;
  }

public String getServerInfo()
  { return serverInfo; }

/**
 * When servlet.<name>.code is absent, the servlet name itself is passed to the loader as the
 * class; a ServletException is printed and null returned.
 */
public Servlet getServlet(String servletName) {
  String code=null,initArgs=null;
  code = servletProperties.getProperty("servlet."+servletName+".code");
  initArgs = servletProperties.getProperty("servlet."+servletName+".initArgs");
  try {
    if(code == null)
      return servletManager.initServlet(servletName,new HttpServletConfig((ServletContext)this,initArgs));
    else
      return servletManager.initServlet(code,new HttpServletConfig((ServletContext)this,initArgs));
    } catch(ServletException servletexception) {
      servletexception.printStackTrace();
      }
      return null;
    }

public Enumeration getServletNames()
  { return servletManager.getServletNames(); }

public Enumeration getServlets()
  { return servletManager.getServlets(); }

public SessionContext getSessionContext() {
  return sessionContext;
  }

/**
 * minHandlers is read from the key "minhandlers", without the server. prefix used by the other
 * keys.
 */
public void loadSettings(Properties props) {
  hostName = localHostName();
  port = getIntProperty(props, "server.port", port);
  backlog = getIntProperty(props, "server.backlog", backlog);
  maxHandlers = getIntProperty(props, "server.max.handlers", maxHandlers);
  minHandlers = getIntProperty(props, "minhandlers", minHandlers);
  timeout = getIntProperty(props, "server.timeout", timeout);
  serverInfo = props.getProperty("server.name", serverInfo);
  documentDir = props.getProperty("document.dir", documentDir);
  }

/**
 * A missing or unreadable file, or an IOException, leaves props as it was; the finally block
 * closes the stream even when load fails.
 */
private void loadProperties(String fileName, Properties props) {
  File file = new File(fileName);
  if (file.exists() && file.canRead()) {
    try {
      FileInputStream fis = new FileInputStream(file);
      try {
        props.load(fis);
        } finally {
          fis.close();
          }
      } catch (IOException _ex)
        { }
        }
  }

public void log(Exception e, String s) {
  log(s);
  e.printStackTrace(System.err);
  }

public void log(String s)
  { System.err.println(s); }

public void log(String s,Throwable throwable) {
  log(s);
  throwable.printStackTrace(System.err);
  }

/**
 * Calls run() directly, so the accept loop occupies the main thread rather than a new one.
 */
public static void main(String j[]) {
  WebHttpServer m = new WebHttpServer();
  m.run();
  }

public void printSettings() {
  PrintStream ps = System.err;
  ps.println("webserver starting with settings:");
  ps.println("  port = "+port);
  ps.println("  backlog = "+backlog);
  ps.println("  max handlers = "+maxHandlers);
  ps.println("  timeout = "+timeout);
  ps.println("  servlet dir = "+servletDir);
  ps.println("  document dir = "+documentDir);
  ps.println("  servlet propfile = "+servletPropFile);
  }

public void removeAttribute(String s)
  {}


public void run() {
  // Created before anything else so getServlet has a loader once connections arrive.
  servletManager = new ServletClassLoader(servletDir);

  ServerSocket server = null;
  try {
    server = new ServerSocket(port,backlog);
    }
  catch (IOException e) {
    String errStr = e.getMessage();
    // A bind failure ends run(); only the admin server reports it.
    if (isAdmin) {
      if (errStr != null) System.out.println("iASP Admin: "+errStr);
      else e.printStackTrace();
      }
    return;
    }

  if (isAdmin)
    System.out.println("iASP Admin started");

  handlers = new Vector();
  // With minHandlers left at 0, no pooled handlers start and every connection gets an additional
  // handler thread.
  for(int idx=0; idx<minHandlers; idx++) {
    ServerHandler handler = new ServerHandler(this);
    new Thread(handler,"WebServerHandler #" + idx).start();
    handlers.addElement(handler);
    }

  while(true) {
    Socket sock = null;
    try {
      sock = server.accept();
      // use a pooled handler, or start an extra one if none is free
      synchronized(handlers) {
        ServerHandler handler;
        if (handlers.isEmpty()) {
          handler = new ServerHandler(this);
          handler.assignSocket(sock);
          new Thread(handler, "additional WebServerHandler").start();
          }
        else {
          // The handler is removed from the vector before it gets the socket, so the same idle
          // handler cannot be handed a second connection; the lock makes the empty check and
          // removal one step.
          handler = (ServerHandler)handlers.elementAt(0);
          handlers.removeElementAt(0);
          handler.assignSocket(sock);
          }
        }
      } catch(IOException e) {
        // sock is null when accept itself failed; otherwise the accepted socket is closed and the
        // loop goes on to the next accept.
        if(sock != null) {
          try {
            sock.close();
            } catch (IOException _ioexception)
              { }
            }
          }
        }
  }

public void setAttribute(String s, Object obj)
      {}

public static void startAdminServer() {
  // Starts a ServerLauncher thread and returns without waiting for it.
  ServerLauncher sl = new ServerLauncher();
  sl.start();
  }

}

package servlet.http;

import admin.LogMethodClass;

import hs.com.license.Checker;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.RequestDispatcher;
import javax.servlet.Servlet;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;

import hc.util.SysInfo;

import unnamed.ProxyListener;
import unnamed.ServletClassLoader;
import unnamed.RequestHandler;

/**
 * Web server that loads and runs servlets and acts as their ServletContext.
 */

public class HttpServer implements Runnable, ServletContext {
	
    /* Contexts */
	public Hashtable contexts = new Hashtable();

	/* Application scope attributes */
	public Hashtable attributes = new Hashtable();

    /**
     * iASP is running as a service of Xitami web server
     */
    public static boolean withXitami = false;
    
    /**
     * iASP as an NT service
     */
    public static boolean ntService = false;
    
    public int activeHandlers = 0;

	public int maxHandlers = 50;

	public int minHandlers = 10;

	public int timeout = 300;

	public int backlog;

	public String serverInfo;

	public String serverName;

	public String servletsPath;

	public Properties servletProperties;

	public static Properties rulesProperties;

	public String rootPath;

	public boolean initialized;

	public static ServletClassLoader servletManager;

	public static PrintStream stdout = null;
	public static Properties serverProperties = new Properties();
	public static int port = 9098;
	public static File serverRoot;
	public static SessionContext sessionContext;
	public static int bufferSize = 512;
	public static boolean stopped = false;
	public static boolean logToStdout = true;
	public static FilterServerSocket serverSocket;
    
    /**
     * Singleton of HttpServer to access server information.
     */
    public static HttpServer instance;

    public static String scriptLanguage = "VBScript";

    public static Thread serverThread;

    public static final int NO_ERROR = -1;
    public static final int HELP_OPTION = -2;
    public static final int NT_SERVICE_ERROR = -3;
    public static final int SERVER_START_ERROR = -4;
    public static final int DEFAULT_ERROR = -100;
	
    public ThreadConfig threadConfig = null;
    
    public static PrintStream stdoutStream;
    
    public static PrintStream stderrStream;
    
    public static ThreadGroup threadGroup;
    
	
    /**
     * Appends str to the end of file, creating it if absent. An existing file that is not writable
     * is skipped without error. Write errors are swallowed, so only close() can throw. The bytes
     * use the platform default charset.
     */
    public static void appendToFile( File file, String str ) throws IOException 
	{
        if(file.exists() && !file.canWrite()) return;

        RandomAccessFile rand = null;
        try {
            rand = new RandomAccessFile(file, "rw");
            // Move to the end
            rand.seek(rand.length()); 
            rand.write(str.getBytes());
        }
        catch(IOException e) { 
            // Ignore
        } 
        finally { 
            if (rand!=null) rand.close();
        }
    } 

	/**
	 * Same append by name, but there is no writability check. A read-only file just fails inside
	 * the try and is ignored.
	 */
	public void appendToFile(String filename, String msg) throws IOException
	{
		RandomAccessFile file = null;

		try {
			file = new RandomAccessFile(filename, "rw");
			file.seek(file.length()); // Move to the end -
			file.write(msg.getBytes());

		} catch (IOException ex) {
		} finally {
			if (file != null) file.close();
		}
	}

    /**
     * The accept thread is stopped before its socket is closed. Any exception, including a null
     * serverThread or serverSocket when the server never ran, yields false.
     */
    public synchronized boolean stopServer() {
        try {
            serverThread.stop();
            serverSocket.close();
            return true;
        }
        catch(Exception e) {
            return false;
        }
    }

	/**
	 * Requires servletManager to be set by run() or main(); otherwise this throws a
	 * NullPointerException.
	 */
	public static void destroyServlets() {
		Enumeration e = servletManager.getServlets();
		while (e.hasMoreElements()) {
			Servlet servlet = (Servlet) e.nextElement();
			servlet.destroy();
		}
	}

	/**
	 * Static and synchronized, so entries from concurrent threads do not interleave in the file.
	 * Each entry is Date.toString(), ": ", the text, then CRLF.
	 */
	public static synchronized void logError(String error) 
    {
        if (!isErrorLogEnabled())
            return;

        String filename = getErrorLogFileName();
        Date d = new Date();
        error = d.toString() + ": " + error + "\r\n";
        try {
            appendToFile(new File(filename), error);
        } catch (IOException ex) {
        }
    }

	/**
	* check if the access log is enabled
	*/
    public boolean isAccessLogEnabled()
	{
		return LogMethodClass.getAccessEnableLog(serverProperties);
	}

	/**
	* get the access log file name
	*/
    public String getAccessLogFileName()
	{
		return LogMethodClass.getAccessFileName(serverProperties);
	}

	/**
	 * The "*.asp" rule in rules.properties selects the servlet. A missing or empty rule falls back
	 * to "jaspServlet". init() must have loaded rulesProperties first.
	 */
	public Servlet getAspServlet() {
		String servletName = rulesProperties.getProperty("*.asp");

		if (servletName == null || servletName.equals("")) {
			servletName = "jaspServlet";
		}
		return getServlet(servletName);
	}

    /**
     * Returns the value of the named atrribute as an Object, or null if no
     * attribute of the given name exists. 
     * (ServletContext)
     */
    public Object getAttribute(String name)
    {
		return attributes.get(name);
    } 

    /**
     * Returns an Enumeration of String objects containing the names of 
     * the context's attributes.
     * (ServletContext)
     * @return Enumeration 
     */
    public java.util.Enumeration getAttributeNames()
    {
        return attributes.keys();
    }

    /**
     * Returns the ServletContext registered under the given uri, or null
     * if none is registered.
     * @param uri
     *        java.lang.String - key of the context. 
     * @return ServletContext
     */
    public ServletContext getContext(String uri)
    {
        return (ServletContext)contexts.get(uri);
    }

    /**
     * Return script language.
     */
    public static String getScriptLanguage() {
        return scriptLanguage;
    }
    
	public static boolean isErrorLogEnabled()
	{
		return LogMethodClass.getErrorEnableLog(serverProperties);
	}

	public static String getErrorLogFileName()
	{
		return LogMethodClass.getErrorFileName(serverProperties);
	}

    /**
     * Returns the major version of the Java Servlet API that this 
     * servlet container supports.
     * @return int
     */
    public int getMajorVersion()
    {
        return 2;
    }

    
    /**
     * MIME types are not supported; always returns null.
     */
    public String getMimeType(String file) {
        return null;
    }

    /**
     * Returns the minor version of the Java Servlet API that this servlet 
     * container supports.
     * @return int
     */
    public int getMinorVersion()
    {
        return 1;
    }

    /**
     * Joins rootPath and path, then converts '/' to the platform separator. For example, root "."
     * and "/a/b.asp" become "./a/b.asp", or ".\a\b.asp" on Windows. Returns null when the
     * canonical target lies outside the canonical root (such as "/../x") or canonicalisation
     * fails. The returned path itself is not canonicalised.
     */
    public String getRealPath(String path) {
        if (path == null)
            return null;
        String realPath = (rootPath + path).replace('/', File.separatorChar);
        try {
            File base = new File(String.valueOf(rootPath)).getCanonicalFile();
            File target = new File(realPath).getCanonicalFile();
            if (!isWithin(base, target))
                return null;
        } catch (IOException e) {
            return null;
        }
        return realPath;
    }

    /**
     * The separator is appended before the prefix test so that "/srv/root2" does not count as
     * inside "/srv/root". The root itself counts as inside.
     */
    private static boolean isWithin(File base, File target) {
        String basePath = base.getPath();
        String targetPath = target.getPath();
        if (targetPath.equals(basePath))
            return true;
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.startsWith(prefix);
    }

    /**
     * Returns a RequestDispatcher object that acts as a wrapper for the
     * resource located at the given path. A RequestDispatcher object can be
     * used to forward a request to the resource or to include the resource in
     * a response. The resource can be dynamic or static.
     */
    public RequestDispatcher getRequestDispatcher(String path) {
        return new RequestDispatcherImpl(this, path);
    }

    /**
     * Resources are not supported; always returns null.
     */
    public URL getResource(String path) throws MalformedURLException {
        return null;
    }

    /**
     * Returns an InputStream object connected to the file at the given
     * path, or null if the file is not available. 
     */
    public InputStream getResourceAsStream(String path) {
        // The path is used as given, relative to the working directory rather than rootPath. The
        // caller must close the stream.
        File file = new File(path);
        if (file.exists()) {
            try {
                return new FileInputStream(file);
            } catch (Exception ex) {
                return null;
            }
        }
        return null;
    }

    /**
     * Returns information about the server.
     * @return java.lang.String
     */
    public String getServerInfo() {
        return serverInfo;
    }

    /**
     * "servlet.<name>.code", when present, is passed to the loader instead of the name.
     * "servlet.<name>.initArgs" may be null. Returns null if initialisation throws
     * ServletException.
     */
    public Servlet getServlet(String name) {
        // get servlet code
        String servletCode = servletProperties.getProperty("servlet." + name + ".code");
        // get initArgs
        String initArgs = servletProperties.getProperty("servlet." + name + ".initArgs");
        // load servlet
        try {
            Servlet servlet;
            if (servletCode == null) { // servletCode not defined
                servlet = servletManager.initServlet(name, new HttpServletConfig(this, initArgs));
            } else {
                servlet = servletManager.initServlet(servletCode, new HttpServletConfig(this, initArgs));
            }
            return servlet;
        } catch (ServletException se) {
            return null;
        }
    }

    /**
     * Returns an Enumeration of all the servlet names known to this context. 
     * @return java.util.Enumeration 
     */
    public Enumeration getServletNames() {
        return servletManager.getServletNames();
    }

    /**
     * Returns an Enumeration of all the servlets known to this servlet context.
     * @return java.util.Enumeration 
     */
    public Enumeration getServlets() {
        return servletManager.getServlets();
    }

    public SessionContext getSessionContext() {
        return sessionContext;
    }

    public int getTimeout() {
        return timeout;
    }

public static ThreadGroup getThreadGroup() {
    return threadGroup;
}

    /**
     * Defaults are reset first so that server.properties can override them. The order matters:
     * rules, then server, then servlets properties. The session context is built last because it
     * reads serverProperties. Any failure in loadServerProperties, including a
     * NumberFormatException, is ignored and leaves the remaining defaults in place.
     */
    public void init() {

        servletsPath = SysInfo.getHomePath() + File.separator + "servlets";

        // create directories
        File dir = new File(SysInfo.getHomePath() + File.separator + "logs");
        if (dir.exists() == false) {
            dir.mkdir();
        }

        maxHandlers = 50;
        timeout = 300;
        port = 9098;
        backlog = 50;
        serverInfo = "Web Server";
        servletProperties = new Properties();
        rulesProperties = new Properties();
        rootPath = ".";
        loadProperties(SysInfo.getHomePath() + File.separator + "properties" + File.separator + "rules.properties",
                rulesProperties);
        try {
            // open log and load server properties
            loadServerProperties();
        } catch (Exception ex) {
            // ignore
        }
        loadServletsProperties();
        sessionContext = new SessionContext(HttpServer.serverProperties);
        // "default" is the key getContext() uses to find the session context.
        contexts.put("default", sessionContext);
    }
    
    public static synchronized boolean isStopped() {
        return stopped;
    }
    
	/**
	 * Every key is optional. A non-numeric value makes parseInt throw, and the keys after it are
	 * then left unread.
	 */
	public void loadServerProperties() throws IOException
	{
        String configFile = SysInfo.getHomePath() + File.separator + "properties" +
                File.separator + "server.properties";
        loadProperties(configFile, serverProperties);

		String rootDir = serverProperties.getProperty("proxyroot");

		if (rootDir != null) {
            serverRoot = new File(rootDir);

			if (serverRoot.exists() == false) {
                log(String.valueOf(serverRoot) + " doesn't exist as server root");
			}
		}
		//Timeout
		String tempPropertiesString = serverProperties.getProperty("Timeout");

		if (tempPropertiesString != null) {
			// Seconds; run() converts it to milliseconds for the socket timeout.
			timeout = Integer.parseInt(tempPropertiesString);
		}
		//maxhandler
		tempPropertiesString = serverProperties.getProperty("maxhandlers");

		if (tempPropertiesString != null) {
			maxHandlers = Integer.parseInt(tempPropertiesString);
		}
		//minhandlers
		tempPropertiesString = serverProperties.getProperty("minhandlers");

		if (tempPropertiesString != null) {
			minHandlers = Integer.parseInt(tempPropertiesString);
		}
		//BackLog
		tempPropertiesString = serverProperties.getProperty("backlog");

		if (tempPropertiesString != null) {
			backlog = Integer.parseInt(tempPropertiesString);
		}
		//log
		tempPropertiesString = serverProperties.getProperty("log");

		if (tempPropertiesString != null) {

			printMessage("opening log file: " + tempPropertiesString);
		}
		//port
		tempPropertiesString = serverProperties.getProperty("ProxyPort");

		if (tempPropertiesString != null) {
			port = Integer.parseInt(tempPropertiesString);
		}
		//stdout
		tempPropertiesString = serverProperties.getProperty("stdoutflag");

		if (tempPropertiesString != null) {

			// Any value other than exactly "true" turns console logging off.
			if (tempPropertiesString.equals("true")) {
				logToStdout = true;
			} else {
				logToStdout = false;
			}
		}
        //Script Language
        tempPropertiesString = serverProperties.getProperty("DefaultScriptLanguage");

        if (tempPropertiesString != null) {
            scriptLanguage = tempPropertiesString;
        }
		//buffer
		tempPropertiesString = serverProperties.getProperty("buffersize");

		if (tempPropertiesString != null) {
			bufferSize = Integer.parseInt(tempPropertiesString);
		}
		// stdout is only null on the first load, so this message prints once per process.
		if (stdout == null) {
			printMessage("logging to stdout");
			stdout = System.out;
		}
	}
    
    /**
     * A missing or unreadable file leaves p unchanged. load() merges into p and overwrites equal
     * keys, so keys from earlier loads into the same object survive.
     */
    public static void loadProperties(String filename, Properties p)
	{
		File props = new File(filename);
		InputStream is = null;
		
		if (props.exists() && props.canRead())
		{
			try
			{
				is = new BufferedInputStream(new FileInputStream(props), 1024);	
				p.load(is);
			}
			catch (IOException ain)
			{
				ain.printStackTrace();
			}
			finally
			{
				try
				{
					if (is != null) is.close();
				} catch (Exception e) {}
			}
		}
	}
    
	private void loadServletsProperties() {
        loadProperties(SysInfo.getHomePath() + File.separator + "properties" +
                File.separator + "servlets.properties", servletProperties);
    }

    public void log(Exception e, String str) {
        log(str);
        e.printStackTrace(System.err);
    }

    /**
     * Goes to System.err, which redirectOutputToLogs may have pointed at stderr.log.
     */
    public void log(String msg) {
        System.err.println(msg);
    }

    public void log(String msg, Throwable e) {
        log(msg);
        e.printStackTrace(System.err);
    }

    /**
	 * The main method which creates and starts a new HttpServer.
	 */
	public static void main(String[] args) {
        int rc = parseArguments(args);
        // A non-negative rc is the index of the rejected argument.
        if (rc >= 0) {
            String msg = "iASP server: invalide option " + args[rc];
            System.out.println(msg);
            printUsage();
            // Also written to the pid file so the reason can be read there.
            writePidFile(msg);
            System.exit(NO_ERROR);
        }
        if (rc == HELP_OPTION) {
            printUsage();
            System.exit(0);
        }
        // startiASP
        instance = new HttpServer();
        
        // With withXitami set, per-pattern handler threads are started here instead of run().
        if (withXitami) {
            String homePath = SysInfo.getHomePath();
            // get server properties
            instance.init();
            ProxyListener pl = new ProxyListener(port,50,300);
            System.out.println("iASP server with Web Server Xitami started");
            if (logToStdout) {
                instance.redirectOutputToLogs();
            }

            // Created after init() and before the loop because getServlet needs it.
            servletManager = new ServletClassLoader(homePath + File.separator
                    + "servlets");
            threadGroup = new ThreadGroup("XitamiRequestHandler Group");

            // This local shadows the static rulesProperties and reloads the same file.
            Properties rulesProperties = new Properties();
            loadProperties(homePath + File.separator + "properties"
                    + File.separator + "rules.properties", rulesProperties);
            Enumeration rule = rulesProperties.keys();
            Vector rhandlers = new Vector();
            while (rule.hasMoreElements()) {
                String urlPattern = (String) rule.nextElement();
                // Keys containing "/servlet/" get no handler thread.
                if (urlPattern.indexOf("/servlet/") != -1) {
                    continue; // don't initialize servlets directly
                }
                String servletname = rulesProperties.getProperty(urlPattern);
                Servlet servlet = instance.getServlet(servletname);
                // A handler is still created when the servlet is null.
                if (servlet == null) {
                    System.out.println("Could not load servlet " + servletname);
                }
                if (urlPattern.startsWith("*.")) {
                    urlPattern = urlPattern.substring(1);
                }
                if (urlPattern.endsWith("*")) {
                    urlPattern = urlPattern.substring(0, urlPattern.length() - 1);
                }

                rhandlers.addElement(new Thread(getThreadGroup(),
                        new RequestHandler(instance, urlPattern, servlet)));
            }
        
            // start RequestHandlers
            for (int i = rhandlers.size()-1; i > -1; i--) {
                ((Thread)rhandlers.elementAt(i)).start();
                // Handlers start in reverse order of creation. Each one is counted so
                // decrementHandlers can end the process when the last finishes.
                instance.incrementHandlers();
            }
            // The listener starts only after every handler is running.
            new Thread(pl).start();
            
        } else {
            serverThread = new Thread(instance);
            serverThread.start();
        }
	}

    public synchronized void incrementHandlers() {
        activeHandlers++;
    }

	/**
	* print a message on the System console
	* call this method instead of using System.out.
	* this is because once you enable log, the System
	* console is routed to log file
	*/
	public static void printMessage(String msg)
	{
		System.out.println(msg);
	}

    /**
     * Scans from the last argument to the first and stops at the first unknown one met, returning
     * its index. --help wins only if no unknown argument follows it. A null args array is treated
     * as no options.
     */
    private static int parseArguments(String[] args) {
        if (args == null) {
            return NO_ERROR;
        }
        for (int i = args.length-1; i >= 0; i--) {
            if (args[i].equals("--help")) {
                return HELP_OPTION;
            } else if (args[i].equals("--with-xitami")) {
                withXitami = true;
            } else if (args[i].equals("--as-ntservice")) {
                if (!SysInfo.isWindowsNT()) {
                    System.out.println("iASP server: not a Windows NT system, option --as-ntservice ignored.");
                } else {
                    ntService = true;
                }
            } else {
                // invalide option 
                return i;                
            }
        }
        return NO_ERROR;
    }

    /**
     * Writes the given status message to the pid file used for NT service control.
     */
    public static void writePidFile(String message) {
        // FileWriter without append replaces the file's content on each call. If opening fails, pw
        // stays null and the NullPointerException from close is swallowed.
        String pidPath = SysInfo.getHomePath() + File.separator + "bin" +
                File.separator + "iaspsvr.pid";
        PrintWriter pw = null;
        try {
            pw = new PrintWriter(new FileWriter(pidPath));
            pw.println(message);
        } catch (Exception e) {
            // Ignore
        } finally {
            try { pw.close(); } catch (Exception ex) {}
        }
    }
    
    public static void printUsage() {
        System.out.println("Usage: java servlet.http.HttpServer [args...]");
        System.out.println("Where:");
        System.out.println("    --help         print this help message");
        System.out.println("    --with-xitami  run iASP server with Xitami webserver");
    }
    
    /**
     * Shares the lock with incrementHandlers. Reaching exactly zero calls shutdown(), which exits
     * the JVM.
     */
    public synchronized void decrementHandlers() {
        activeHandlers--;
        if (activeHandlers == 0) {
            System.out.println("no more running handler, stop the HttpServer");
            shutdown();
        }
    }

    /**
     * Removes the attribute with the given name from the servlet context. 
     * After removal, subsequent calls to getAttribute(java.lang.String) to 
     * retrieve the attribute's value will return null.
     * (ServletContext)
     */
    public void removeAttribute(String name)
    {
		attributes.remove(name);
    } 

	/**
	 * The order is init(), servlet loader, then server socket. If binding fails, the message goes
	 * to stdout and, as a service, to the pid file, and the process exits.
	 */
	public void run() {
        init();

        servletManager = new ServletClassLoader(servletsPath);

        try {
            serverSocket = new FilterServerSocket(port, backlog);
            // set timeout
            serverSocket.setSoTimeout(timeout * 1000);            
        } catch (IOException e) {
            String s = e.getMessage();
            if (s != null) {
                String msg = "iASP server: " + s;
                System.out.println(msg);
                if (ntService) {
                    writePidFile(msg);
                }
            } else {
                e.printStackTrace();
                if (ntService) {
                    writePidFile("iASP server could not start.");
                }
            }
            System.exit(-1);
        }
        // "OK" is written only after the socket is bound.
        if (ntService) {
            writePidFile("OK");
        }
        System.out.println("iASP/"+Checker.getFullVersion()+" started");
        // Redirection happens after the start line, so that line still reaches the console.
        if (logToStdout) {
            redirectOutputToLogs();
        }
        //create handlers for ProxyServer
        this.threadConfig = new ThreadConfig (this);
        threadConfig.createHandlers();
	}

    /**
     * Sets the specified object as the value of the named attribute for this
     * servlet context. The value will be accessible to any servlet in the
     * application.
     */
    public void setAttribute(String name, Object value) {
        attributes.put(name, value);
    }

    /**
     * Old logs are deleted and then opened for append, so each start begins with empty files. The
     * logs directory comes from init(). An IOException is swallowed and leaves whichever streams
     * were already set.
     */
    private synchronized void redirectOutputToLogs() {
        try {
            String logPath = SysInfo.getHomePath() + File.separator + "logs";

            if (stdoutStream != null) stdoutStream.close();
            File loggingFile = new File(logPath + File.separatorChar + "stdout.log");
            if (loggingFile.exists()) loggingFile.delete();
            stdoutStream = new PrintStream(new FileOutputStream(logPath + File.separatorChar + "stdout.log", true));
            System.setOut(stdoutStream);

            if (stderrStream != null) stderrStream.close();
            loggingFile = new File(logPath + File.separatorChar + "stderr.log");
            if (loggingFile.exists()) loggingFile.delete();
            stderrStream = new PrintStream(new FileOutputStream(logPath + File.separatorChar + "stderr.log", true));
            System.setErr(stderrStream);

            System.out.println("Log started: " + new Date().toString());
            System.err.println("Log started: " + new Date().toString());
        } catch (IOException e) {}
    }

    /**
     * Returns true without action unless stop() ran. The new instance repeats init() on its own
     * thread.
     */
    public static synchronized boolean restart() {
        if (!stopped) return true;
        try {
            instance = new HttpServer();
            serverThread = new Thread(instance);
            stopped = false;
            serverThread.start();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

	/**
	 * stopped is set before the thread and socket are touched, which is what lets restart()
	 * proceed.
	 */
	public static synchronized boolean stop() {
        if (stopped) return true;
        stopped = true;
        return instance.stopServer();
	}

    /**
     * Sessions are saved before servlets are destroyed. Any exception skips the remaining steps,
     * but exit(0) in finally always runs. Flushing pushes buffered log lines into the files.
     */
    public static void shutdown() {
        try {
            sessionContext.saveSessions();
            destroyServlets();
            if (stdoutStream != null) {
                stdoutStream.flush();
                stdoutStream.close();
            }
            if (stderrStream != null) {
                stderrStream.flush();
                stderrStream.close();
            }            
        } catch (Exception e) {}
        finally {
            System.exit(0);
        }
    }

    // Servlet 2.2: the context has no init parameters and no named dispatchers.

    public String getInitParameter(String name) {
        return null;
    }

    public Enumeration getInitParameterNames() {
        return new Hashtable().keys();
    }

    public RequestDispatcher getNamedDispatcher(String name) {
        return null;
    }
}

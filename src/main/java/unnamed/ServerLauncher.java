/*
 * Starts a separate JVM running servlet.http.HttpServer from a background thread. run picks the
 * java executable through SysInfo and builds a classpath from the JDK runtime archives or the
 * current classpath. It then adds the web server path, the home servlets folder and each entry of
 * the home lib folder, and execs the command as an argument array. The launched process is neither
 * waited on nor read.
 */
package unnamed;

import java.io.File;

import hc.util.SysInfo;

public class ServerLauncher extends Thread {


	/**
     * 取得java classpath 參數,
     */
    static private String classpathOption(String javaCommand) {
        String op = " -classpath ";

		// Only the file name after the last separator is tested. For example, "/usr/bin/java"
		// becomes "java".
		int p = javaCommand.lastIndexOf(java.io.File.separatorChar);
        if (p != -1) {
            javaCommand = javaCommand.substring(p + 1);
        }

		// Each listed name contains "java", so the first test alone decides: "java" gets "
		// -classpath ", while "jre" gets " -cp ".
		if ((javaCommand.indexOf("java") == -1) && (javaCommand.indexOf(
                "javaw") == -1) && (javaCommand.indexOf("java_g") == -1) && (javaCommand.indexOf("javaw_g") == -1)) {
            op = " -cp ";
        } else {
            op = " -classpath ";
        }
        return op;
    }


	/**
	 * Resolved once, when the class loads, from the location of the WebHttpServer class.
	 */
	public static String webServerPath = hc.util.SysInfo.getPathByClassName("servlet.webserver.WebHttpServer");


	/**
	 * 取得java classpath 內容
	 */
	static private String buildClasspath() {
		// The base classpath is classes.zip if present, otherwise rt.jar plus tools.jar, and
		// otherwise the current java.class.path.
		String cpath = "";

		// see if we have the classes.zip included with the JDK
	    	String jclPath = hc.util.SysInfo.getJavaHome() + File.separator + "lib" + File.separator + "classes.zip";

		if ((new File(jclPath)).exists()) {
			cpath = hc.util.SysInfo.getJavaHome() + File.separator + "lib" + File.separator + "classes.zip";
		} else {
	        	// see if we have the JAR files included with the JDK
		    	 jclPath = hc.util.SysInfo.getJavaHome() + File.separator + "lib" + File.separator + "rt.jar";
           		if ((new File(jclPath)).exists()) {

					cpath = hc.util.SysInfo.getJavaHome() + File.separator + "lib" + File.separator + "rt.jar";
					// tools.jar is looked up in the lib folder one level above the java home.
					cpath = cpath + File.pathSeparator + hc.util.SysInfo.getJavaHome() + File.separator + ".." + File.separator + "lib" + File.separator + "tools.jar";
				} else {
					// no JDK, run with JRE only
				    	cpath = System.getProperty("java.class.path");
				}
	      	}

      		cpath = cpath + File.pathSeparator + webServerPath;
			cpath = cpath + File.pathSeparator + SysInfo.getHomePath() + File.separator + "servlets";
		   	String  ffpath = SysInfo.getHomePath() + File.separator + "lib";
            File    flibpath = new File(ffpath);
            if (flibpath.exists() && flibpath.isDirectory()) {
                // Each entry listed in the home lib folder is appended whatever its kind, in the
                // order File.list returns.
                String plist[] = flibpath.list();
                if (plist != null) {
                    for (int i = 0; i < plist.length; i++) {
                        cpath = cpath + File.pathSeparator + ffpath + File.separator + plist[i];
                    }
                }
            }
        return quoteIfSpaced(cpath);
	}

        static private String getJavaCommand() {
                if (hc.util.SysInfo.isSolaris()) {
                        return hc.util.SysInfo.getJREPath();
                } else {
                        return hc.util.SysInfo.getDefaultJVM();
                }
        }

	public static void launch(String[] args) {
		new ServerLauncher().start();
	}

	public static void main(String[] args) {
		launch(args);
	}

    /**
     * "a b" becomes "\"a b\"", while "ab" and an already quoted "\"a b\"" are returned unchanged.
     */
    public static String quoteIfSpaced(String name) {
        String result = name;
        if (result.indexOf(" ") != -1 &&
            !(name.startsWith("\"") && name.endsWith("\""))) {
            result = "\"" + result + "\"";
        }
        return result;
    }

    public void run() {

    System.out.println("iASP server started");

		String javaCmd = getJavaCommand();

		String cpath = buildClasspath();
		// The quotes added by buildClasspath are stripped because exec with an array passes each
		// element as one argument, so literal quotes would become part of the path.
		if (cpath.length() > 1 && cpath.startsWith("\"") && cpath.endsWith("\"")) {
			cpath = cpath.substring(1, cpath.length() - 1);
		}
		// The command is lowercased so names like "Java.exe" still match, and trimmed because the
		// option is its own array element.
		String[] command = new String[] { javaCmd,
				classpathOption(javaCmd.toLowerCase()).trim(),
				cpath,
				"servlet.http.HttpServer" };


		Runtime r = Runtime.getRuntime();
		Process process=null;
		try {
			process=r.exec(command);

		} catch(Exception ex) {
			ex.printStackTrace();
			if (process!=null) {
				process.destroy();
			}
		}
	}

}

package admin;

import hc.util.SysInfo;

import java.io.File;
import java.util.Properties;

/**
 * Reads the server's log settings from server.properties: log.access and log.error switch the
 * access and error logs on ("true"), log.access.file and log.error.file name them (default
 * logs/access.log and logs/error.log under the home folder).
 */
public class LogMethodClass {

	public static boolean getAccessEnableLog(Properties props) {
		return "true".equals(props.getProperty("log.access"));
	}

	public static String getAccessFileName(Properties props) {
		return props.getProperty("log.access.file", defaultFile("access.log"));
	}

	public static boolean getErrorEnableLog(Properties props) {
		return "true".equals(props.getProperty("log.error"));
	}

	public static String getErrorFileName(Properties props) {
		return props.getProperty("log.error.file", defaultFile("error.log"));
	}

	private static String defaultFile(String name) {
		return SysInfo.getHomePath() + File.separator + "logs" + File.separator + name;
	}
}

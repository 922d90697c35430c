/*
 * Reports facts about the host and the running program: the operating system family, the Java home
 * and launcher, where a class was loaded from and the install directories derived from that, and
 * loading of Windows native libraries. It also reads and rewrites simple key=value INI files. Most
 * results come from the OS code that getSysType works out of the os.name property, and from
 * getPathByClassName, which turns a class's resource URL into a file-system path. The Java home is
 * computed once, when the class is initialized; the home path is cached after the first successful
 * lookup.
 */
package hc.util;

import halcyon.rjax.LogManager;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.StringTokenizer;
import java.util.Vector;

public class SysInfo {
	
	public static final int WINDOWS = 0;
	public static final int WINDOWS_NT = 1;
	public static final int LINUX = 2;
	public static final int SOLARIS = 3;
	public static final int AIX = 4;
	/**
	 * Shares the value 5 with OS_2, so both names match the same getSysType result.
	 */
	public static final int OS = 5;
	public static final int OS_2 = 5;
	public static final int NOVELL = 6;
	public static final int OS_390 = 7;

	/**
	 * Must stay above javaHome: static fields are initialized in textual order, and _getJavaHome
	 * calls getSysType, which reads osName and would return -1 if osName were still null.
	 */
	static String osName = System.getProperty("os.name");

	static String javaHome = _getJavaHome();

	private static String homePath; 	// The installation home path.

	public static String bye = "Your installation is corrupt. Program will exit.";

	/**
	 * Example: on Linux, a java.home of "/opt/jdk/bin/.." has the trailing separator, "bin" and
	 * ".." removed, giving "/opt/jdk". On Windows and OS/2 the whole path is lowercased first.
	 */
	static String _getJavaHome() {
		String home = System.getProperty("java.home");
		int type = getSysType();
		if (type == WINDOWS || type == WINDOWS_NT || type == OS_2) {
			home = home.toLowerCase();
		}
		if (type == NOVELL) {
			// NetWare paths get the "sys:" volume prefix.
			home = "sys:" + File.separator + home;
		}

		String ending = File.separator + "bin" + File.separator + "..";
		if (home.endsWith(ending)) {
			home = home.substring(0, home.length() - ending.length());
		}

		return home;
	}

	/**
	 * Can be used to get path of the default JVM on user system.
	 */
	public static String getDefaultJVM() {
		// NetWare gets the bare launcher name, with no path resolution.
		int type = getSysType();
		if (type == NOVELL) {
			return "java";
		}
		String path = getJavaHome();
		path = path + File.separator + "bin" + File.separator;
		String ext = ""; // Executable file extension such as ".exe"
		if (type == WINDOWS || type == WINDOWS_NT || type == OS_2) {
			ext = ".exe"; // Executable extension on windows.
		}
		// Candidates are tried in a fixed order and the first that exists wins. If none exists,
		// the result is the bin directory itself, ending in a separator.
		if ((new File( path + "javaw" + ext)).exists()) {
			path = path + "javaw" + ext;
		} else if ((new File( path + "java" + ext)).exists()) {
			path = path + "java" + ext;
		} else if ((new File( path + "javaw_g" + ext)).exists()) {
			path = path + "javaw_g" + ext;
		} else if ((new File( path + "java_g" + ext)).exists()) {
			path = path + "java_g" + ext;
		} else if ((new File( path + "jrew" + ext)).exists()) {
			path = path + "jrew" + ext;
		} else if ((new File( path + "jre" + ext)).exists()) {
			path = path + "jre" + ext;
		} else if ((new File( path + "jrew_g" + ext)).exists()) {
			path = path + "jrew_g" + ext;
		} else if ((new File( path + "jre_g" + ext)).exists()) {
			path = path + "jre_g" + ext;
		}
		return path;
	}

	/**
	 * Get file name only/file name ext by full path such as
	 * C:\files\test.exe or /usr/bin/test.sh.
	 * @param path Full file path.
	 * @return Extracted file name only/file name ext.
	 */
	public static String getFileNameByPath(String path) {
		int index;
		String fileName = null;
		// Only File.separator is searched, so on Windows "/usr/bin/test.sh" is returned whole,
		// while "C:\files\test.exe" gives "test.exe".
		index = path.lastIndexOf(File.separator);
		if (index != -1) {
			fileName = path.substring(index + 1);
		}
		else {
			fileName = path;
		}
		return fileName;
	}

	public static String getHomePath() {
		// Only a successful lookup is cached; paths that return null are tried again on the next
		// call.
		if (homePath != null) {
			return homePath;
		}
		String ib4jhome = getPathByClassName("hc.util.SysInfo");
		String tmpstr = ib4jhome;
		if (ib4jhome == null) {
			return null;
		}

		int id = ib4jhome.lastIndexOf(File.separator);

		if (id == -1) {
			return null;
		}

		String path = tmpstr.toLowerCase();
		// A class loaded from an archive sits one level deeper than a class directory, so two
		// trailing components are removed. Example: "/opt/app/lib/hc.jar" loses "hc.jar" and then
		// "lib", giving "/opt/app". A class root of "/opt/app/classes" gives "/opt/app".
		if (path.endsWith(".zip") || path.endsWith("jar")) {
			ib4jhome = ib4jhome.substring(0, id);
			id = ib4jhome.lastIndexOf(File.separator);
			if (id == -1) {
				return null;
			}
		}

		homePath = ib4jhome.substring(0, id);
		String osName = System.getProperty("os.name");
		String version = System.getProperty("java.version");
		osName = osName.toLowerCase();
		// On these Unix-like systems running a Java version string that contains "1.2", a missing
		// leading "/" is added.
		if ((osName.indexOf("sunos") != -1)
			|| (osName.indexOf("linux") != -1)
			|| (osName.indexOf("unixware") != -1)) {
			if ((version.indexOf("1.2") != -1) &&
					(homePath.charAt(0) != '/')) {
				homePath = "/" + homePath;

			}
		}

		return homePath;
	}

	/**
	 * get ini file content
	 *
	 */
	public static String getINIString(String session, String keyword, String iniFile) {
		File ini = new File(iniFile);

		if (!ini.exists()) {
			return null;
		}
		boolean hasSession = false;
		try {
			// RandomAccessFile.readLine turns each byte into one char, so non-ASCII text is not
			// decoded by any charset.
			RandomAccessFile file = new RandomAccessFile(ini, "r");
			file.seek(0);
			String line = null;
			int i = 0;
			while ((line = file.readLine()) != null) {
				line = line.trim();

				if (line.equals("[" + session + "]")) {
					hasSession = true;
				}

				// Inside the wanted section, the first line beginning "keyword=" returns the text
				// after the "=". Any other bracketed header ends the section. A later repeat of
				// the same header turns the search back on.
				if (hasSession) {
					if (line.equals("[" + session + "]") || !line.startsWith("[") || !line.endsWith("]")) {
						if (line.startsWith(keyword + "=")) {
							file.close();
							return line.substring(keyword.length() + 1);
						}

					} else {
						hasSession = false;
					}
				}

				i++;
			}
			file.close();
		} catch (Exception e) {
			// A read failure is reported the same way as a missing file or key: null.
			return null;
		}
		return null;
	}

	public static String getIb4jhome() {
		String tmpstr;
		// Strips two trailing components from where hc.ins.Snum was loaded; "/opt/app/lib/x.jar"
		// gives "/opt/app". Only the first split falls back to '/'.
		String ib4jhome = getPathByClassName ("hc.ins.Snum");
		if (ib4jhome == null) {
			return null;
		}

		int id = ib4jhome.lastIndexOf(File.separator);
		if (id == -1) {
			id = ib4jhome.lastIndexOf('/');
			if (id == -1) {
				return null;
			}
		}

		tmpstr = ib4jhome.substring (id + 1, ib4jhome.length ());
		ib4jhome = ib4jhome.substring(0, id);

		id = ib4jhome.lastIndexOf(File.separator);
		if (id == -1) {
			return null;
		}

		return ib4jhome.substring(0, id);
	}

	public static String getJavaHome() {
		return javaHome;
	}

	public static String getOsName() {
		return osName;
	}

	public static String getPathByClassName(String className) {
		int pos = 0;
		String tmpStr = className.replace('.', '/') + ".class";
		// Looks the class file up through the system class loader, so classes visible only to
		// other loaders give null.
		URL url = ClassLoader.getSystemResource(tmpStr);
		if (url == null) {
			return null;
		}

		tmpStr = url.getFile();
		try {
			// "+" is escaped first because URLDecoder would otherwise turn a literal plus in the
			// path into a space.
			tmpStr = URLDecoder.decode(tmpStr.replace("+", "%2B"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}

		String newsub = null;

		String protocol = url.getProtocol();

		if (protocol.equalsIgnoreCase("systemresource")) {
			if (tmpStr.indexOf("ZIP") != -1) {
				pos = tmpStr.indexOf("ZIP") + 3;
			}
			else
				if (tmpStr.indexOf("FILE") != -1) {
					pos = tmpStr.indexOf("FILE") + 4;
				}

			// Takes the text after the "ZIP" or "FILE" marker, up to the character before the
			// first "+". If that text has no separator, it is tried relative to user.dir;
			// otherwise it is read as a class-path index.
			newsub = tmpStr.substring(pos, tmpStr.indexOf("+") - 1);

			if(newsub.indexOf(File.separator) == -1) {
				File checkfile = new File(System.getProperty("user.dir"));
				String checkstr = checkfile.getAbsolutePath() + File.separator + newsub;
				if(new File(checkstr).exists()) {
					newsub = checkstr;
				}
				else {
					int classPathIndex = -1;
					try {
						classPathIndex = Integer.parseInt(newsub);
					} catch (NumberFormatException e) {
						e.printStackTrace();
						return null;
					}
					newsub = getPathFromCLASSPATH(classPathIndex);
					if(newsub.indexOf(File.separator) == -1) {
						newsub = System.getProperty("user.dir") + File.separator + newsub;
					}
				}
			}
		}
		else
			if (protocol.equalsIgnoreCase("file")) {
				// className.length() + 7 is the length of "/" + the resource path; for
				// "hc.util.SysInfo" (15 chars), 22 chars "/hc/util/SysInfo.class" are removed,
				// leaving the class root. When the path has a ":", such as "/C:/app", the leading
				// "/" is dropped as well.
				if (tmpStr.indexOf(":") != -1) {
					newsub = tmpStr.substring(1, tmpStr.length() - (className.length() +
								7));
				}
				else {
					newsub = tmpStr.substring(0, tmpStr.length() - (className.length() +
								7));
				}
			}
			else {
				if (protocol.equalsIgnoreCase("jar")) {
					// The file part looks like "file:/app/x.jar!/hc/util/SysInfo.class". Dropping
					// 5 chars removes "file:", and className.length() + 8 removes "!/" plus the
					// resource path, leaving "/app/x.jar".
					tmpStr = tmpStr.substring(5, tmpStr.length() -
							(className.length() + 8));
					if (tmpStr.indexOf(":") != -1) {
						newsub = tmpStr.substring(1);
					}
					else {
						newsub = tmpStr;
					}
				}
			}
		newsub = newsub.replace('/', File.separatorChar);
		// Outside Windows the result is forced to be absolute by adding a leading separator.
		if (getSysType() != WINDOWS &&
				getSysType() != WINDOWS_NT) {
			if (!newsub.startsWith(File.separator)) {
				newsub = File.separator + newsub;
			}
		}

		return newsub;
	}

	static String getPathFromCLASSPATH(int index) {
		// Returns the zero-based index-th class-path entry; index 2 of "a.jar:b.jar:c" gives "c".
		// Asking past the last entry throws NoSuchElementException.
		StringTokenizer entries = new StringTokenizer(System.getProperty(
					"java.class.path"), File.pathSeparator);
		for (int i = 0; i < index; i++) {
			entries.nextToken();
		}
		return entries.nextToken();
	}

	public static int getSysType() {
		if (osName == null) {
			return -1;
		}
		String os = osName.toLowerCase();
		if (os.indexOf("windows") != -1) {
			// A name containing "nt" or "2000" counts as NT; other Windows names, such as "Windows
			// 10", give WINDOWS.
			if ((os.indexOf("nt") != -1) || (os.indexOf("2000") != -1)) {
				return WINDOWS_NT;
		}
			return WINDOWS;
		}
		if (os.indexOf("linux") != -1) {
			return LINUX;
		}
		if (os.indexOf("solaris") != -1) {
			return SOLARIS;
		}
		if (os.indexOf("aix") != -1) {
			return AIX;
		}
		if (os.indexOf("os/2") != -1) {
			return OS_2;
		}
		if (os.indexOf("netware") != -1) {
			return NOVELL;
		}
		if(os.indexOf("os/390") != -1) {
			return OS_390;
		}
		return -1;
	}

	public static boolean isWindows() {
		int type = getSysType();
		return type == WINDOWS || type == WINDOWS_NT;
	}

	public static boolean isWindowsNT() {
		return getSysType() == WINDOWS_NT;
	}

	public static boolean isSolaris() {
		return getSysType() == SOLARIS;
	}

	/**
	 * The launcher of the running Java runtime (bin/java under getJavaHome()).
	 */
	public static String getJREPath() {
		return getJavaHome() + File.separator + "bin" + File.separator + "java";
	}

	public static boolean loadDLL(String dllName) {
		int os = getSysType();
		String ver = System.getProperty("java.version");
		// On any Java version not starting "1.1.", a requested name beginning "actxole" is
		// replaced by "ActXole2".
		if (!ver.startsWith("1.1." ) && dllName.startsWith("actxole")) {
			dllName = "ActXole2";
			LogManager.rjax_log("The version of jdk being used is " + ver + " and the " + dllName.toUpperCase() + ".DLL was loaded on5654654654 " + os, 0);
		}

		if (os != WINDOWS && os != WINDOWS_NT) {
			LogManager.rjax_error_log("can not load the " + dllName.toUpperCase() + ".DLL " + "on other system than Windows", 2);
			return false;
		}

		String lib = SysInfo.getPathByClassName("nativeClasses.NativeClz");
		// Example: a class root of "C:\app\classes" is cut to "C:\app\", and the load tries
		// "C:\app\..\bin\" + dllName + ".dll". If that fails, it falls back to the library search
		// path.
		int id = lib == null ? -1 : lib.lastIndexOf(File.separator);
		if (id != -1) {
			lib = lib.substring(0, id + 1);
			try {
				System.load(lib + ".." + File.separator + "bin" + File.separator + dllName + ".dll");
			} catch (LinkageError e) {
				try {
					System.loadLibrary(dllName);
				}
				catch (LinkageError e1) {
					LogManager.rjax_error_log("failed to load: " + lib + ".." + File.separator + "bin" + File.separator + dllName + ".dll", 2);
					return false;
				}
			}
		}
		else {
			try {
				System.loadLibrary(dllName);
			}
			catch (LinkageError e) {
				LogManager.rjax_error_log("failed to load: " + lib + ".." + File.separator + "bin" + File.separator + dllName + ".dll", 2);
				return false;
			}
		}

		LogManager.rjax_log("The version of jdk being used is " + ver + " and the " + dllName.toUpperCase() + ".DLL was loaded on " + os, 0);
		return true;
	}

	/**
	 * If a long path contains space, put a pair of quotation marks around it.
	 * Note: The long path will not be modified if it already contains quotation
	 * marks at the two ends.
	 */
	public static String quoteLongPath(String longPath) {
		String tmpStr = longPath;
		// "a b" becomes "\"a b\"", and "\"a b\"" stays unchanged. A path with a quote at only one
		// end is still wrapped.
		if (tmpStr.indexOf(" ") != -1 &&
				(!tmpStr.startsWith("\"") || !tmpStr.endsWith("\""))) {
			tmpStr = "\"" + longPath + "\"";
		}
		return tmpStr;
	}

	public static void setINIString(String session, String keyword, String value,
			String iniFile) {
		Vector strArray = new Vector();
		File ini = new File(iniFile);
		int id = -1;
		int sessionId = -1;
		boolean found = false;
		boolean sessionFound = false;
		boolean inSession = false;

		try {
			// Mode "rw" creates the file when it is missing, so an empty file ends up with a new
			// section.
			RandomAccessFile file = new RandomAccessFile(ini, "rw");
			file.seek(0);
			String line = null;
			int i = 0;
			while ((line = file.readLine()) != null) {
				line = line.trim();

				// After the key is found, lines are only collected; id and sessionId record the
				// first match and the first header position.
				if (!found) {
					if (line.equals("[" + session + "]")) {
						inSession = true;
						if (!sessionFound) {
							sessionId = i;
							sessionFound = true;
						}
					}

					if (inSession) {
						if (line.equals("[" + session + "]") || !line.startsWith("[") || !line.endsWith("]")) {
							if (line.startsWith(keyword + "=")) {
								id = i;
								found = true;
							}
						} else {
							inSession = false;
						}
					}
				}
				// Lines are stored trimmed, so the rewritten file loses any indentation.
				strArray.addElement(line);
				i++;
			}
			file.close();
		} catch (Exception e) {
			return;
		}

		ini.delete();

		PrintWriter file;
		try {
			FileWriter fout = new FileWriter(iniFile);
			file = new PrintWriter(fout);
		} catch (Exception e) {
			System.err.println("Can not open file " + iniFile);
			return;
		}

		try {
			int size = strArray.size();
			// The key line is replaced in place when it exists. Otherwise the new line goes right
			// after the first header of the section. If there is no such header, a new section and
			// a blank line are placed before all existing lines.
			if (id != -1) {
				for (int i = 0; i < id; i++) {
					file.println((String) strArray.elementAt(i));
				}
				file.println(keyword + "=" + value);

				for (int i = id + 1; i < size; i++) {
					file.println((String) strArray.elementAt(i));
				}
			} else {
				if (sessionFound) {

					for (int i = 0; i <= sessionId; i++) {
						file.println((String) strArray.elementAt(i));
					}
					file.println(keyword + "=" + value);

					for (int i = sessionId + 1; i < size; i++) {
						file.println((String) strArray.elementAt(i));
					}
				} else {
					file.println("[" + session + "]");
					file.println(keyword + "=" + value);
					file.println("");

					for (int i = 0; i < size; i++) {
						file.println((String) strArray.elementAt(i));
					}
				}

			}

			file.close();
		} catch (Exception e) {
			return;
		}
	}

	public static String updateINI(String keyword, String value,
			String fileName) {
		Vector strArray = new Vector();
		File ini = new File(fileName);
		boolean existed = ini.exists();
		int id = -1;
		if (existed) {
			try {
				RandomAccessFile file = new RandomAccessFile(ini, "r");
				file.seek(0);
				String line = null;
				int i = 0;
				while ((line = file.readLine()) != null) {
					line = line.trim();
					// No sections are used. With a null value this is a lookup that returns the
					// first match. Otherwise id ends at the last matching line, and only that line
					// is replaced; earlier duplicates are kept.
					if (line.startsWith(keyword + "=")) {
						if (value == null) {
							file.close();
							return line.substring(keyword.length() + 1);
						}
						else {
							id = i;
						}
					}
					strArray.addElement(line);
					i++;
				}
				file.close();
			} catch (Exception e) {
				return null;
			}
		}

		if (value == null) {
			return null;
		}

		ini.delete();

		PrintWriter file;
		try {
			FileWriter fout = new FileWriter(fileName);
			file = new PrintWriter(fout);
		} catch (Exception e) {
			System.err.println("Can not open file " + fileName);
			return null;
		}

		try {
			int size = strArray.size();

			// When no line matched, id is -1, so the first loop writes nothing and the new key
			// line is placed before all existing lines. A missing file ends up holding only this
			// line.
			for (int i = 0; i < id; i++) {
				file.println((String) strArray.elementAt(i));
			}
			file.println(keyword + "=" + value);

			for (int i = id + 1; i < size; i++) {
				file.println((String) strArray.elementAt(i));
			}

			file.close();
		} catch (Exception e) {
			return null;
		}

		return value;
	}
}

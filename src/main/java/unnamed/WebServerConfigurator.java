package unnamed;

import connector.Connector;
import connector.MsgBox;
import calranor.iasp_connector;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.SystemColor;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import hc.util.SysInfo;

/**
 * There are two constructors. The Connector one copies every AWT reference that the GUI branches
 * use. The iasp_connector one fills none of them, so an instance built that way only works in text
 * mode.
 */
public class WebServerConfigurator {

	// type of web servers
	public static final int TYPE_APACHE = 1;
	/**
	 * Server kinds passed as the type argument of writeServerProperties. Of these, only
	 * TYPE_XITAMI changes what that method writes: it makes it append the XitamiHome block when
	 * the file has no XitamiHome line.
	 */
	public static final int TYPE_NETSCAPE = 2;
	public static final int TYPE_JSERV = 3;
	public static final int TYPE_XITAMI = 4;

	// supported version of Apache server
	public static final int APACHE_1_3_0 = 11;
	/**
	 * Version codes are compared only by equality in the switch statements of verifyModuleFiles
	 * and configureFile, never by range. Supporting another version therefore needs a new case in
	 * each platform switch of both methods. Outside Windows, APACHE_1_3_17 and APACHE_1_3_19 have
	 * no case in either method and leave the module path null.
	 */
	public static final int APACHE_1_3_1 = 12;
	public static final int APACHE_1_3_2 = 13;
	public static final int APACHE_1_3_3 = 14;
	public static final int APACHE_1_3_4 = 15;
	public static final int APACHE_1_3_6 = 16;
	public static final int APACHE_1_3_9 = 17;
	public static final int APACHE_1_3_11 = 18;
	public static final int APACHE_1_3_12 = 19;
	public static final int APACHE_1_3_14 = 20;
	public static final int APACHE_1_3_17 = 21;
	public static final int APACHE_1_3_19 = 22;
	public static final int APACHE_1_3_20 = 23;
	public static final int APACHE_2_0	  = 24;

	public static final int SERVER_31 = 31;
	public static final int SERVER_32 = 32;

	// supported version of Netscape server's NSAPI
	public static final int NSAPI_2_0 = 41;
	/**
	 * NSAPI codes choose the load-modules Init line written to obj.conf. In configureFile, Linux,
	 * Solaris and UnixWare each map all six codes to a single library. On Windows, the _B and _C
	 * variants reuse the 3.6 library.
	 */
	public static final int NSAPI_3_0 = 42;
	public static final int NSAPI_3_5 = 43;
	public static final int NSAPI_3_6 = 44;
	public static final int NSAPI_3_6_B = 45;
	public static final int NSAPI_3_6_C = 46;

	public static final int SERVER_51 = 51;
	public static final int SERVER_52 = 52;
	/**
	 * In text mode many failure paths call System.exit instead of returning. A text-mode caller
	 * may therefore never see a false return for those failures.
	 */
	public boolean guiMode = false;		// GUI or TTY

	/**
	 * Name of the defaults file that runXitamiWizard finds. configureFile compares confName with
	 * it after the httpd.conf and obj.conf checks, and updateRulesConf opens config plus this
	 * name. It has to be assigned before either of those runs.
	 */
	public String configFileName = "";		// name of configuration file

	// used in the GUI mode 
	public Connector connector = null;
	/**
	 * Owner window for every MsgBox call and for PasswdDlg. Only the Connector constructor sets
	 * it.
	 */
	public Frame parentFrame;
	/**
	 * Holds the wizard cards. A GUI wizard shows its 'select' card when the success dialog returns
	 * MsgBox.ANOTHER.
	 */
	public Panel cardPanel;
	public Panel contentPanel;

	// text fields for web servers' basic information
	public TextField apacheProxyHostField = null;
	/**
	 * These trios are read only in GUI mode. There, each wizard copies its own three fields into
	 * the proxyhost, proxyport and serverport settings before writeServerProperties rewrites
	 * server.properties.
	 */
	public TextField apacheProxyPortField = null;
	public TextField apacheServerPortField = null;

	public TextField netscapeProxyHostField = null;
	public TextField netscapeProxyPortField = null;
	public TextField netscapeServerPortField = null;

	public TextField xitamiProxyHostField = null;
	public TextField xitamiProxyPortField = null;
	public TextField xitamiServerPortField = null;
	public TextField pathField = null;
	/**
	 * Starts as the Connector's conf path; runXitamiWizard replaces it with the normalized
	 * directory. writeServerProperties writes it, with '/' separators, only for TYPE_XITAMI when
	 * server.properties has no XitamiHome line yet.
	 */
	public String xitamiHome;
	public String configPath;

	public iasp_connector iaspConnector = null;
	/**
	 * Install root with '/' separators, used inside directives written to config files. Code that
	 * opens a local file converts it back with replace('/', File.separatorChar).
	 */
	public static String iaspHome;
	/**
	 * The same root still in platform separators. updateJservFiles builds its DocumentRoot and
	 * wrapper.classpath values from it.
	 */
	public static String rawIaspHome;
	/**
	 * Platform code from detectPlatform, stored once at class load. The value 13 selects the Mac
	 * OS X config-file search. Several methods call detectPlatform() again and get the same value.
	 */
	public static int osType = -1;

	static {
		// Runs once when the class loads, so every instance shares these values. Order matters
		// here. normalizePath trims the root and strips trailing separators first. rawIaspHome is
		// copied next, and only after that is iaspHome switched to '/'.
		osType = detectPlatform();
		iaspHome = SysInfo.getHomePath();
		iaspHome = normalizePath(iaspHome);
		// Example on Windows: a home of C:\iasp\ becomes C:\iasp in rawIaspHome and C:/iasp in
		// iaspHome.
		rawIaspHome = iaspHome;
		iaspHome = iaspHome.replace(File.separatorChar, '/');
	}

	/**
	* @param mode GUI mode or TTY mode
	* @param connec GUI components.
	*/
	public WebServerConfigurator(boolean mode, Connector connec) {
		// connec must not be null, because its getters are called immediately. Every text field,
		// the frame and the card panel used by the GUI branches come from it.
		guiMode = mode;
		connector = connec;
		cardPanel = connector.getCardPanel();
		parentFrame = connector.getFrame();

		apacheProxyHostField = connector.getApacheProxyHost();
		apacheProxyPortField = connector.getApacheProxyPort();
		apacheServerPortField = connector.getApacheServerPort();

		netscapeProxyHostField = connector.getNetscapeProxyHost();
		netscapeProxyPortField = connector.getNetscapeProxyPort();
		netscapeServerPortField = connector.getNetscapeServerPort();

		xitamiProxyHostField = connector.getXitamiProxyHost();
		xitamiProxyPortField = connector.getXitamiProxyPort();
		xitamiServerPortField = connector.getXitamiServerPort();
		pathField = connector.getXitamiConfField();
		// This conf path is the value writeServerProperties uses for a new XitamiHome line, unless
		// runXitamiWizard replaces it first.
		xitamiHome = connector.getXitamiConfPath();
	}

	/**
	 * Sets only the mode and connector, leaving parentFrame, cardPanel and every text field null.
	 * The GUI branches that call getText on those fields would throw NullPointerException, so this
	 * form is for text mode.
	 */
	public WebServerConfigurator(boolean mode, iasp_connector conn) {
		guiMode = mode;
		iaspConnector = conn;
	}

	/**
	* Configure Apache server
	* @param config Apache configuration directory
	* @param type Apache server's version
	* @return true if operation success, otherwise false.
	*/
	public boolean configureApache(String config, int type) {
		// Runs before any file changes. In text mode it exits the JVM when no module library is
		// known for this platform and type. In either mode it warns when the library or
		// server.properties is missing.
		verifyModuleFiles(type);

		// Trims the path and strips trailing separators, so that joins such as config +
		// File.separator + name produce a single separator.
		config = normalizePath(config);

		if (!guiMode) {
			System.out.println();
		}

		String confName = "httpd.conf";
		boolean result;
		// On Mac OS X the first existing file among iTools.conf, apache.conf and httpd.conf is
		// used. updateHttpdConf and appendIaspSettings repeat this same search, so the three must
		// stay in step to edit the same file.
		if(osType == 13) { // Mac OS X
			if (!new File(config + File.separator + "iTools.conf").exists() ) {
				if (new File(config + File.separator + "apache.conf").exists() ) {
					result = configureFile(config, "apache.conf", type);
					confName = "apache.conf";
				} else {
					result = configureFile(config, "httpd.conf", type);
					confName = "httpd.conf";
				}
			} else {
				result = configureFile(config, "iTools.conf", type);
				confName = "iTools.conf";
			}
		} else {
			// Elsewhere httpd.conf is always the target, and confName keeps its initial value for
			// the completion message.
			result = configureFile(config, "httpd.conf", type);
		}

		if (!guiMode && result == true) {
			System.out.println("\"" + confName + "" + "\"configuration completed.");
		}

		return result;
	}

	/**
	 * Configure the Netscape 'obj.conf' file for Netscape's web server.
	 * @param config the path of the folder where the configuration file is located.
	 * @return true if the operation was successful, otherwise false.
	 */
	public boolean configureNetscape(String config, int type) {
		// config is used as passed, without normalizePath. configureFile later replaces only '/'
		// with the platform separator, so trailing separators are not stripped here as
		// configureApache strips them.
		verifyModuleFiles(type);

		if (!guiMode) {
			System.out.println();
		}

		// The obj.conf name routes configureFile to updateObjConf and then
		// updateStartScript(false). configureFile prints its own completion line in text mode, so
		// this method prints none.
		return configureFile(config, "obj.conf", type);
	}

	/**
	 * Skips verifyModuleFiles and configureFile. The four File arguments go straight to
	 * updateJservFiles, which patches them in place.
	 */
	public boolean configureApacheJserv(File jservConf, File jservProp, File zoneProp, File httpdConf, int type) {
		if (!guiMode) {
			System.out.println();
		}

		boolean result = updateJservFiles(jservConf, jservProp, zoneProp, httpdConf, type);
		if (!guiMode && result) {
			System.out.println("\"httpd.conf\" configuration completed.");
		}

		return result;
	}

	/**
	* Prompt user for proxy settings when in text mode.
	* @param curSettings the current settings
	* @param type server type
	* @return a Hashtable containing the new settings.
	*/
	private Hashtable promptProxySettings(Hashtable curSettings, int type) {
		// Edits and returns the caller's own table, so the caller sees the new values even if it
		// ignores the result. A null table throws at the first get.
		Hashtable settings = curSettings;
		BufferedReader inStream = new BufferedReader(new InputStreamReader(System.in));
		String line = "";

		System.out.println();
		// The current value is shown in angle brackets. A missing key prints as <null>, because
		// string concatenation renders null that way.
		System.out.print("setting for \"Proxy host IP address\" " + "<" + settings.get("proxyhost") + "> ");
		System.out.flush();
		try {
			line = inStream.readLine();
		} catch (IOException ioe) {}
		// An empty reply or end of input keeps the current value. Any other text replaces it
		// verbatim, without trimming or any check that a port is numeric.
		if (line != null && !line.equals("")) {
			settings.put("proxyhost", line);
		}
		System.out.print("setting for \"Proxy port\" " + "<" + settings.get("proxyport") + "> ");
		System.out.flush();
		try {
			line = inStream.readLine();
		} catch (IOException ioe) {}
		if (line != null && !line.equals("")) {
			settings.put("proxyport", line);
		}
		System.out.print("setting for \"Server manager port\" " + "<" + settings.get("serverport") + "> ");
		System.out.flush();
		try {
			line = inStream.readLine();
		} catch (IOException ioe) {}
		if (line != null && !line.equals("")) {
			settings.put("serverport", line);
		}

		return settings;
	}

	/**
	 * runXitamiWizard calls this with the defaults file name. configureFile matches that name
	 * against the configFileName field and edits the file through updateRulesConf.
	 * verifyModuleFiles is never called on this path.
	 */
	public boolean configureApacheWithJserv(String config, int type, String configFile) {
		if (!guiMode) {
			System.out.println();
		}

		boolean result = configureFile(config, configFile, type);
		if (!guiMode && result) {
			System.out.println("\"" + configFile + "\" configuration completed.");
		}

		return result;
	}

	/**
	* Run the Apache configuration wizard.
	* @param config path of the Apache configuration directory (GUI mode).
	* @return true if the configuration operation is successful.
	*/
	public boolean runApacheWizard(String config, int type) {
		Hashtable settings = new Hashtable();
		File configFile = null;
		String configPath = null;
		// The GUI branch checks, in order, that config is a directory, that httpd.conf exists in
		// it, and that the file is readable and writable. At the first failure it shows a dialog
		// and returns false.
		if (guiMode) {
			configFile = null;
			File httpdConf = new File(config);
			if ( !httpdConf.isDirectory() ) {
				MsgBox.MessageBox(
					parentFrame,
					"Connector Installation",
					"Directory \"" + config + "\"" + " does not exist. Please try again.",
					MsgBox.OK, 1);
				return false;
			}
			// Only httpd.conf is checked here, even on Mac OS X, although configureApache may then
			// edit iTools.conf or apache.conf instead.
			configPath = config + File.separator + "httpd.conf";
			configFile = new File(configPath);
			if (!configFile.exists()) {
				String message = "file \"" + configPath + "\"" + " \n not found. Please try again.";
				MsgBox.MessageBox(
					parentFrame,
					"Connector Installation",
					message,
					MsgBox.OK, 1);
				return false;
			}
			if (!configFile.canRead() || !configFile.canWrite()) {
				String message = "file \"" + configPath + "\"" + " appears to be read/write protected. Unable to continue.";
				MsgBox.MessageBox(
					parentFrame,
					"Connector Installation",
					message,
					MsgBox.OK, 1
				);
				return false;
			}

			// save the current settings
			settings.put("proxyhost", apacheProxyHostField.getText());
			settings.put("proxyport", apacheProxyPortField.getText());
			settings.put("serverport", apacheServerPortField.getText());
			// server.properties is rewritten before configureApache runs, so the proxy settings
			// are kept even when the later config edit fails.
			writeServerProperties(settings, TYPE_APACHE);

			// configure apache
			if (configureApache(config, type)) {
				// The button-set argument is a code that MsgBox interprets. Only the EXIT and
				// ANOTHER results get special handling below.
				int button = MsgBox.MessageBox(
							parentFrame,
							"Connector Installation",
							"Configuration successful.",
							98304,
							0
				);
				// EXIT ends the JVM. ANOTHER leaves the switch, shows the 'select' card and later
				// returns true at the end. Any other button returns true at once.
				switch(button) {
				 	case MsgBox.EXIT : 
						System.exit(0);
						break;
					case MsgBox.ANOTHER : 
						break;
					default : 
					 	return true;
				}
				((CardLayout)cardPanel.getLayout()).show(cardPanel, "select");
			}
		} else {
			// get path of apache conf directory
			DataInputStream stdIn = new DataInputStream(System.in);
			// Loops until the user enters a directory holding a config file and server.properties
			// can be read. A config file that exists but is protected exits the program instead of
			// looping.
			boolean tryAgain = true;
			do {
				System.out.print("Please enter the path to the Apache /conf directory >");
				System.out.flush();
				try {
					config = stdIn.readLine();
				} catch (IOException inerr) {
				}
				// readLine returns null at end of input, and that ends the program with status 0
				// rather than returning.
				if (config == null) {
					System.exit(0);
				}
				if (new File(config).isDirectory()) {
					File apacheFile = null;
					String apacheFileStr;
					// get the path of the apache conf file
					if (osType == 13) { // Mac OS X
						apacheFileStr = config + File.separator+"iTools.conf";
						apacheFile = new File(apacheFileStr);
						if (!apacheFile.exists()) {
							apacheFileStr = config + File.separator+"apache.conf";
							apacheFile = new File(apacheFileStr);
							if(!apacheFile.exists()) {
								apacheFileStr = config + File.separator+"httpd.conf";
							}
						}
					} else {
						apacheFileStr = config + File.separator + "httpd.conf";
					}
					// On other platforms apacheFile is still null. On Mac OS X it points at a
					// missing apache.conf when neither Mac file exists. Both cases rebuild it from
					// the httpd.conf path in apacheFileStr.
					if (apacheFile == null || !apacheFile.exists()) {
						apacheFile = new File(apacheFileStr);
					}
					// determine whether it exists
					if (!apacheFile.exists()) {
						System.out.println("Not found apache configuration file. Please try again.");
					} else {
						// A file that exists but cannot be read or written ends the program here
						// instead of prompting again.
						if (!apacheFile.canRead() || !apacheFile.canWrite()) {
							System.out.println("file \"" + apacheFileStr + "\"" + " appears to be read/write protected. Unable to continue.");
							System.exit(0);
						}
						tryAgain = false;

						// readServerProperties returns null when server.properties is missing,
						// protected or fails to parse. A null result sends the loop back to asking
						// for the directory.
						settings = readServerProperties();
						if (settings == null) {
							tryAgain = true;
						}
					}
				} else {
					System.out.println("Directory \"" + config + "\"" + " does not exist. Please try again.");
				}
			} while (tryAgain == true);

			// The path is normalized only after the loop. The next call, writeServerProperties,
			// prompts in text mode for the proxy host, proxy port and server manager port before
			// saving.
			config = normalizePath(config);
			// save the current settings
			writeServerProperties(settings, TYPE_APACHE);

			if (configureApache(config, type)) {
				System.out.println();
				tryAgain = true;
				String answer = "";
				// A reply of 'Y', in either case, returns false before the success text is
				// printed; that is the same value a failure gives. 'N' or end of input leaves the
				// loop. Any other reply asks again.
				do {
					System.out.print("Would you like to configure another web server (Y/N)?");
					System.out.flush();
					BufferedReader inStream = new BufferedReader(new InputStreamReader(System.in));
					try {
						answer = inStream.readLine();
					} catch (IOException ioe) {}
					if ("Y".equalsIgnoreCase(answer)) {
						return false;
					}
					// equalsIgnoreCase(null) returns false, so a null answer gets past the Y test.
					// The null check here comes first, so no method is called on a null answer.
					if (answer == null || answer.equalsIgnoreCase("N")) {
						tryAgain = false;
					}
					System.out.println();
				} while (tryAgain);

				System.out.println("Configuration successful.");
				System.out.println("You can access the Instant ASP documentation and samples");
				System.out.println("from the virtual directory /iasp/");
			}
		}
		return true;
	}

	public boolean runApacheJservWizard(String apacheConf, String jservConf, int type) {
		File jservConfFile = null;
		File jservPropFile = null;
		File zonePropFile = null;
		File httpdFile = null;

		Hashtable settings = null;

		if (guiMode) {
			httpdFile = new File(jservConf);

			// Both directories must exist. httpdFile holds the jserv directory only for this check
			// and is reassigned to the httpd.conf file below.
			if (!new File(apacheConf).isDirectory() || !httpdFile.isDirectory() ) {
				MsgBox.MessageBox(
					parentFrame,
					"Connector Installation",
					"Directory \"" + jservConf + "\"" + " does not exist. Please try again.",
					MsgBox.OK, 1);
				return false;
			}
			jservConfFile = new File(jservConf + File.separator + "jserv.conf");
			jservPropFile = new File (jservConf + File.separator + "jserv.properties");
			// zone.properties is looked for first in a servlets directory beside the jserv conf
			// directory, then inside the jserv conf directory itself. For example, for
			// /opt/jserv/conf it tries /opt/jserv/conf/../servlets/zone.properties first, then
			// /opt/jserv/conf/zone.properties.
			zonePropFile = new File(jservConf + File.separator + ".." + File.separator +
							"servlets" + File.separator + "zone.properties");
			if(!zonePropFile.exists()) {
				zonePropFile = new File(jservConf + File.separator + "zone.properties");
			}

			httpdFile = new File(apacheConf + File.separator + "httpd.conf");
			String errorPath = null;
			// Only the first missing file is reported. The files are checked in the order
			// zone.properties, jserv.properties, jserv.conf, httpd.conf.
			if(!zonePropFile.exists()) {
				errorPath = jservConf + File.separator + ".." +
								File.separator + "servlets" + File.separator +
								"zone.properties";
			} else if (!jservPropFile.exists()) {
				errorPath = jservConf + File.separator + "jserv.properties";
			} else if(!jservConfFile.exists()) {
				errorPath = jservConf + File.separator + "jserv.conf";
			} else if(!httpdFile.exists()) {
				errorPath = apacheConf + File.separator + "httpd.conf";
			}

			if(errorPath != null) {
				String message = "file \"" + errorPath + "\"" + " \n not found. Please try again.";
				MsgBox.MessageBox(
					parentFrame,
					"Connector Installation",
					message,
					MsgBox.OK, 1);
					return false;
			}

			// Each failing permission check overwrites errorPath, so when several files are
			// protected the message names the last one in the order jserv.conf, jserv.properties,
			// zone.properties, httpd.conf. For example, if jserv.conf and httpd.conf both fail,
			// httpd.conf is named.
			if (!jservConfFile.canRead() || !jservConfFile.canWrite()) {
				errorPath = jservConf + File.separator + "jserv.conf";
			}
			if (!jservPropFile.canRead() || !jservPropFile.canWrite()) {
				errorPath = jservConf + File.separator + "jserv.properties";
			}
			if (!zonePropFile.canRead() || !zonePropFile.canWrite()) {
				errorPath = jservConf + File.separator + ".." +
								File.separator + "servlets" + File.separator +
								"zone.properties";
			}
			if (!httpdFile.canRead() || !httpdFile.canWrite()) {
				errorPath = apacheConf + File.separator + "httpd.conf";
			}

			if( errorPath != null) {
				String message = "file \"" + errorPath + "\"" + " appears to be read/write protected. Unable to continue.";
				MsgBox.MessageBox(
					parentFrame,
					"Connector Installation",
					message,
					MsgBox.OK, 1
				);
				return false;
			}

			// configure jserv module for web server
			if (!updateJservFiles(jservConfFile, jservPropFile, zonePropFile, httpdFile, type)) {
				// A failed in-place update can leave some of the four files already edited, since
				// updateJservFiles does not undo earlier files.
				MsgBox.MessageBox(
					parentFrame,
					"Connector Installation",
					"An error occurred while updating the Jserv configuration files.",
					MsgBox.OK, 1);
				return false;
			}
			// This wizard never calls writeServerProperties. After the success box, the GUI run
			// ends the JVM whatever button was pressed.
			MsgBox.MessageBox(
				parentFrame,
				"Connector Installation",
				"Configuration successful.",
				MsgBox.EXIT,
				0
			);
			System.exit(0);
		} else {
			// get path of apache and jserv conf directory
			DataInputStream stdIn1 = new DataInputStream(System.in);
			DataInputStream stdIn2 = new DataInputStream(System.in);
			jservConfFile = null;
			jservPropFile = null;
			zonePropFile = null;
			httpdFile = null;
			String jservFileStr = null;
			String apachePathStr = null;
			String jservPathStr = null;
			Hashtable propTable = new Hashtable();
			boolean tryAgain = true;
			do {
				System.out.print("Please enter the path to the Apache /conf directory >");
				System.out.flush();
				try {
					apachePathStr = stdIn1.readLine();
				} catch (IOException inerr) {
				}
				System.out.print("Please enter the path to the Jserv /conf directory >");
				try {
					jservPathStr = stdIn2.readLine();
				} catch (IOException inerr) {
				}
				// End of input on either prompt exits with status 0. Both prompts are read before
				// either path is checked.
				if (apachePathStr == null) {
					System.exit(0);
				}
				File apacheFileDir = new File(apachePathStr);
				if (jservPathStr == null) {
					System.exit(0);
				}
				File jservFileDir = new File(jservPathStr);

					// determine whether it exists
				if (apacheFileDir.isDirectory()) {
					// get the path of the apache conf
					apachePathStr = apachePathStr + File.separator + "httpd.conf";
					// apachePathStr now holds the httpd.conf file path rather than the directory,
					// so the messages below show the file.
					httpdFile = new File(apachePathStr);
					if (!httpdFile.exists()) {
						System.out.println("file \"" + apachePathStr + "\"");
						System.out.println("  not found; please try again.");
						// In a do-while, continue jumps to the loop condition. tryAgain is still
						// true there, so the loop prompts for both paths again.
						continue;
					}
					if (!httpdFile.canRead() || !httpdFile.canWrite()) {
						System.out.println("file \"" + apachePathStr + "\"" + " appears to be read/write protected. Unable to continue.");
						System.exit(0);
					}
				}else {
					if (!apacheFileDir.isDirectory()) {
						System.out.println("Directory \"" + apachePathStr + "\"" + " does not exist. Please try again.");
						tryAgain = true;
						continue;
					}
				}
				if (jservFileDir.isDirectory()) {
					// compose the configure file path
					String jservConfPath = jservPathStr + File.separator + "jserv.conf";
					jservFileStr = jservPathStr + File.separator + "jserv.properties";
					// Text mode looks for zone.properties only inside the jserv conf directory.
					// The GUI branch tries the servlets directory first.
					String zonePath = jservPathStr + File.separator + "zone.properties";

					jservConfFile = new File(jservConfPath);
					jservPropFile = new File(jservFileStr);
					zonePropFile = new File(zonePath);
					if (!jservConfFile.exists()) {
						System.out.println("file \"" + jservConfFile + "\"");
						System.out.println("  not found. Please try again.");
						continue;
					}
					if (!jservConfFile.canRead() || !jservConfFile.canWrite()) {
						System.out.println("file \"" + jservConfFile + "\"" + " appears to be read/write protected. Unable to continue.");
						System.exit(0);
					}
					if (!jservPropFile.exists()) {
						System.out.println("file \"" + jservPropFile + "\"");
						System.out.println("  not found. Please try again.");
						continue;
					}
					if (!jservPropFile.canRead() || !jservPropFile.canWrite()) {
						System.out.println("file \"" + jservPropFile + "\"" + " appears to be read/write protected. Unable to continue.");
						System.exit(0);
					}
					if (!zonePropFile.exists()) {
						System.out.println("file \"" + zonePropFile + "\"");
						System.out.println("  not found, please try again!");
						continue;
					}
					if (!zonePropFile.canRead() || !zonePropFile.canWrite()) {
						System.out.println("file \"" + zonePropFile + "\"" + " appears to be read/write protected. Unable to continue.");
						System.exit(0);
					}

					// Reached only when all three jserv files exist and are readable and writable.
					// tryAgain goes back to true below if server.properties cannot be read.
					tryAgain = false;
				} else {
					if (!jservFileDir.isDirectory()) {
						System.out.println("Directory \"" + jservPathStr + "\"" + " does not exist. Please try again.");
						tryAgain = true;
						continue;
					}
				}

				// The table read here is never written back, because this wizard does not call
				// writeServerProperties. server.properties acts only as a presence and permission
				// check.
				settings = readServerProperties();
				if (settings == null) {
					tryAgain = true;
					continue;
				} else {
					settings = readServerProperties();
				}
			} while (tryAgain);

			// configure apache module
			boolean success = configureApacheJserv(jservConfFile, jservPropFile, zonePropFile, httpdFile, type);
			if (success) {
				System.out.println();
				tryAgain = true;
				String answer = "";
				do {
					System.out.print("Would you like to configure another web server (Y/N)?");
					System.out.flush();
					BufferedReader inStream = new BufferedReader(new InputStreamReader(System.in));
					try {
						answer = inStream.readLine();
					} catch (IOException ioe) {}
					// Same reply handling as in runApacheWizard: 'Y' returns false, while 'N' or
					// end of input leaves the loop.
					if ("Y".equalsIgnoreCase(answer)) {
						return false;
					}
					if (answer == null || answer.equalsIgnoreCase("N")) {
						tryAgain = false;
					}
					System.out.println();
				} while (tryAgain);

				System.out.println("Configuration successful!");
				System.out.println("You can access the Instant ASP documentation and samples");
				System.out.println("from the virtual directory /iasp/");
			}
		}
		return true;
	}
	/**
	 * Maps the platform code and the version code to the bundled module library, then checks that
	 * this library and properties/server.properties exist. When the path is null, text mode exits
	 * with status -1. GUI mode only shows a warning and returns, and the caller goes on to edit
	 * files.
	 */
	private void verifyModuleFiles(int type) {
		String shareObjectPath = null;
		String propPath = iaspHome + "/properties/server.properties";

		// Calls detectPlatform again instead of reading osType. Both come from the same system
		// properties, so they agree.
		int platType = detectPlatform();
		// This switch has no case for platform codes 4, 5, 6, 7 or -1, so on those systems every
		// type leaves shareObjectPath null.
		switch (platType) {
			// Windows is the only platform here with entries for APACHE_1_3_17 and APACHE_1_3_19.
			// NSAPI_3_6_B and NSAPI_3_6_C reuse the 3.6 library.
			case 1 : // Windows
				switch(type) {
					case APACHE_1_3_0 : 
						shareObjectPath = iaspHome + "/bin/apache/win32/1.3.0/iasp.dll";
						break;
					case APACHE_1_3_1 : 
						shareObjectPath = iaspHome + "/bin/apache/win32/1.3.1/iasp.dll";
						break;
					case APACHE_1_3_2 : 
						shareObjectPath = iaspHome + "/bin/apache/win32/1.3.2/iasp.dll";
						break;
					case APACHE_1_3_3 : 
						shareObjectPath = iaspHome + "/bin/apache/win32/1.3.3/iasp.dll";
						break;
					case APACHE_1_3_4 : 
						shareObjectPath = iaspHome + "/bin/apache/win32/1.3.4/iasp.dll";
						break;
					case APACHE_1_3_6 : 
						shareObjectPath = iaspHome + "/bin/apache/win32/1.3.6/iasp.dll";
						break;
					case APACHE_1_3_9 : 
						shareObjectPath = iaspHome + "/bin/apache/win32/1.3.9/iasp.dll";
						break;
					case APACHE_1_3_11 : 
						shareObjectPath = iaspHome + "/bin/apache/win32/1.3.11/iasp.dll";
						break;
					case APACHE_1_3_12 : 
						shareObjectPath = iaspHome + "/bin/apache/win32/1.3.12/iasp.dll";
						break;
					case APACHE_1_3_14 : 
						shareObjectPath = iaspHome + "/bin/apache/win32/1.3.14/iasp.dll";
						break;
					case APACHE_1_3_17 : 
						shareObjectPath = iaspHome + "/bin/apache/win32/1.3.17/iasp.dll";
						break;
					case APACHE_1_3_19 : 
						shareObjectPath = iaspHome + "/bin/apache/win32/1.3.19/iasp.dll";
						break;
					case APACHE_1_3_20 : 
						shareObjectPath = iaspHome + "/bin/apache/win32/1.3.20/iasp.dll";
						break;
					case APACHE_2_0 : 
						shareObjectPath = iaspHome + "/bin/apache/win32/2.0/iasp.dll";
						break;
					case NSAPI_2_0 : 
						shareObjectPath = iaspHome + "/bin/nsapi/win32/2.0/iasp.dll";
						break;
					case NSAPI_3_0 : 
						shareObjectPath = iaspHome + "/bin/nsapi/win32/3.0/iasp.dll";
						break;
					case NSAPI_3_5 : 
						shareObjectPath = iaspHome + "/bin/nsapi/win32/3.5/iasp.dll";
						break;
					case NSAPI_3_6 : 
						shareObjectPath = iaspHome + "/bin/nsapi/win32/3.6/iasp.dll";
						break;
					case NSAPI_3_6_B :
						shareObjectPath = iaspHome + "/bin/nsapi/win32/3.6/iasp.dll";
						break;
					case NSAPI_3_6_C :
						shareObjectPath = iaspHome + "/bin/nsapi/win32/3.6/iasp.dll";
						break;
				}
				break;
			// Linux has a separate Apache library per version, but one NSAPI library shared by all
			// six NSAPI codes.
			case 2 : // Linux
				switch(type) {
					case APACHE_1_3_0 : 
						shareObjectPath = iaspHome + "/bin/apache/linux/1.3.0/mod_iasp.so";
						break;
					case APACHE_1_3_1 : 
						shareObjectPath = iaspHome + "/bin/apache/linux/1.3.1/mod_iasp.so";
						break;
					case APACHE_1_3_2 : 
						shareObjectPath = iaspHome + "/bin/apache/linux/1.3.2/mod_iasp.so";
						break;
					case APACHE_1_3_3 : 
						shareObjectPath = iaspHome + "/bin/apache/linux/1.3.3/mod_iasp.so";
						break;
					case APACHE_1_3_4 : 
						shareObjectPath = iaspHome + "/bin/apache/linux/1.3.4/mod_iasp.so";
						break;
					case APACHE_1_3_6 : 
						shareObjectPath = iaspHome + "/bin/apache/linux/1.3.6/mod_iasp.so";
						break;
					case APACHE_1_3_9 : 
						shareObjectPath = iaspHome + "/bin/apache/linux/1.3.9/mod_iasp.so";
						break;
					case APACHE_1_3_11 : 
						shareObjectPath = iaspHome + "/bin/apache/linux/1.3.11/mod_iasp.so";
						break;
					case APACHE_1_3_12 : 
						shareObjectPath = iaspHome + "/bin/apache/linux/1.3.12/mod_iasp.so";
						break;
					case APACHE_1_3_14: 
						shareObjectPath = iaspHome + "/bin/apache/linux/1.3.14/mod_iasp.so";
						break;
					case APACHE_1_3_20 : 
						shareObjectPath = iaspHome + "/bin/apache/linux/1.3.20/mod_iasp.so";
						break;
					case APACHE_2_0 : 
						shareObjectPath = iaspHome + "/bin/apache/linux/2.0/mod_iasp.so";
						break;
					case NSAPI_2_0 : 
					case NSAPI_3_0 : 
					case NSAPI_3_5 : 
					case NSAPI_3_6 : 
					case NSAPI_3_6_B :
					case NSAPI_3_6_C :
						shareObjectPath = iaspHome + "/bin/nsapi/linux/iasp.so";
						break;
				}
				break;
			case 3 : // Solaris
				switch(type) {
					case APACHE_1_3_0 : 
						shareObjectPath = iaspHome + "/bin/apache/solaris/1.3.0/mod_iasp.so";
						break;
					case APACHE_1_3_1 : 
						shareObjectPath = iaspHome + "/bin/apache/solaris/1.3.1/mod_iasp.so";
						break;
					case APACHE_1_3_2 : 
						shareObjectPath = iaspHome + "/bin/apache/solaris/1.3.2/mod_iasp.so";
						break;
					case APACHE_1_3_3 : 
						shareObjectPath = iaspHome + "/bin/apache/solaris/1.3.3/mod_iasp.so";
						break;
					case APACHE_1_3_4 : 
						shareObjectPath = iaspHome + "/bin/apache/solaris/1.3.4/mod_iasp.so";
						break;
					case APACHE_1_3_6 : 
						shareObjectPath = iaspHome + "/bin/apache/solaris/1.3.6/mod_iasp.so";
						break;
					case APACHE_1_3_9 : 
						shareObjectPath = iaspHome + "/bin/apache/solaris/1.3.9/mod_iasp.so";
						break;
					case APACHE_1_3_11 : 
						shareObjectPath = iaspHome + "/bin/apache/solaris/1.3.11/mod_iasp.so";
						break;
					case APACHE_1_3_12 : 
						shareObjectPath = iaspHome + "/bin/apache/solaris/1.3.12/mod_iasp.so";
						break;
					case APACHE_1_3_14: 
						shareObjectPath = iaspHome + "/bin/apache/solaris/1.3.14/mod_iasp.so";
						break;
					case APACHE_1_3_20 : 
						shareObjectPath = iaspHome + "/bin/apache/solaris/1.3.20/mod_iasp.so";
						break;
					case APACHE_2_0 : 
						shareObjectPath = iaspHome + "/bin/apache/solaris/2.0/mod_iasp.so";
						break;
					case NSAPI_2_0 : 
					case NSAPI_3_0 : 
					case NSAPI_3_5 : 
					case NSAPI_3_6 : 
					case NSAPI_3_6_B :
					case NSAPI_3_6_C :
						shareObjectPath = iaspHome + "/bin/nsapi/solaris/iasp.so";
						break;
				}
				break;
			// UnixWare has no APACHE_1_3_20 or APACHE_2_0 entry, and its NSAPI libraries are split
			// by version, with the 3.6 variants sharing one.
			case 8 : // UnixWare
				switch(type) {
					case APACHE_1_3_0 : 
						shareObjectPath = iaspHome + "/bin/apache/unixware/1.3.0/mod_iasp.so";
						break;
					case APACHE_1_3_1 : 
						shareObjectPath = iaspHome + "/bin/apache/unixware/1.3.1/mod_iasp.so";
						break;
					case APACHE_1_3_2 : 
						shareObjectPath = iaspHome + "/bin/apache/unixware/1.3.2/mod_iasp.so";
						break;
					case APACHE_1_3_3 : 
						shareObjectPath = iaspHome + "/bin/apache/unixware/1.3.3/mod_iasp.so";
						break;
					case APACHE_1_3_4 : 
						shareObjectPath = iaspHome + "/bin/apache/unixware/1.3.4/mod_iasp.so";
						break;
					case APACHE_1_3_6 : 
						shareObjectPath = iaspHome + "/bin/apache/unixware/1.3.6/mod_iasp.so";
						break;
					case APACHE_1_3_9 : 
						shareObjectPath = iaspHome + "/bin/apache/unixware/1.3.9/mod_iasp.so";
						break;
					case APACHE_1_3_11 : 
						shareObjectPath = iaspHome + "/bin/apache/unixware/1.3.11/mod_iasp.so";
						break;
					case APACHE_1_3_12 : 
						shareObjectPath = iaspHome + "/bin/apache/unixware/1.3.12/mod_iasp.so";
						break;
					case APACHE_1_3_14: 
						shareObjectPath = iaspHome + "/bin/apache/unixware/1.3.14/mod_iasp.so";
						break;
					case NSAPI_2_0 : 
						shareObjectPath = iaspHome + "/bin/nsapi/unixware/2.0/iasp.so";
						break;
					case NSAPI_3_0 : 
						shareObjectPath = iaspHome + "/bin/nsapi/unixware/3.0/iasp.so";
						break;
					case NSAPI_3_5 : 
						shareObjectPath = iaspHome + "/bin/nsapi/unixware/3.5/iasp.so";
						break;
					case NSAPI_3_6 : 
						shareObjectPath = iaspHome + "/bin/nsapi/unixware/3.6/iasp.so";
						break;
					case NSAPI_3_6_B :
						shareObjectPath = iaspHome + "/bin/nsapi/unixware/3.6/iasp.so";
						break;
					case NSAPI_3_6_C :
						shareObjectPath = iaspHome + "/bin/nsapi/unixware/3.6/iasp.so";
						break;
				}
				break;
			// The MIPS, BSD/OS, SPARC Linux and FreeBSD tables list Apache codes only up to
			// APACHE_1_3_14, with no NSAPI entries.
			case 9 : // Linux on MIPS
				switch(type) {
					case APACHE_1_3_0 : 
						shareObjectPath = iaspHome + "/bin/apache/linux/mips/1.3.0/mod_iasp.so";
						break;
					case APACHE_1_3_1 : 
						shareObjectPath = iaspHome + "/bin/apache/linux/mips/1.3.1/mod_iasp.so";
						break;
					case APACHE_1_3_2 : 
						shareObjectPath = iaspHome + "/bin/apache/linux/mips/1.3.2/mod_iasp.so";
						break;
					case APACHE_1_3_3 : 
						shareObjectPath = iaspHome + "/bin/apache/linux/mips/1.3.3/mod_iasp.so";
						break;
					case APACHE_1_3_4 : 
						shareObjectPath = iaspHome + "/bin/apache/linux/mips/1.3.4/mod_iasp.so";
						break;
					case APACHE_1_3_6 : 
						shareObjectPath = iaspHome + "/bin/apache/linux/mips/1.3.6/mod_iasp.so";
						break;
					case APACHE_1_3_9 : 
						shareObjectPath = iaspHome + "/bin/apache/linux/mips/1.3.9/mod_iasp.so";
						break;
					case APACHE_1_3_11 : 
						shareObjectPath = iaspHome + "/bin/apache/linux/mips/1.3.11/mod_iasp.so";
						break;
					case APACHE_1_3_12 : 
						shareObjectPath = iaspHome + "/bin/apache/linux/mips/1.3.12/mod_iasp.so";
						break;
					case APACHE_1_3_14: 
						shareObjectPath = iaspHome + "/bin/apache/linux/mips/1.3.14/mod_iasp.so";
						break;
				}
				break;
			case 10 : // BSD/OS
				switch(type) {
					case APACHE_1_3_0 : 
						shareObjectPath = iaspHome + "/bin/apache/bsdi/1.3.0/mod_iasp.so";
						break;
					case APACHE_1_3_1 : 
						shareObjectPath = iaspHome + "/bin/apache/bsdi/1.3.1/mod_iasp.so";
						break;
					case APACHE_1_3_2 : 
						shareObjectPath = iaspHome + "/bin/apache/bsdi/1.3.2/mod_iasp.so";
						break;
					case APACHE_1_3_3 : 
						shareObjectPath = iaspHome + "/bin/apache/bsdi/1.3.3/mod_iasp.so";
						break;
					case APACHE_1_3_4 : 
						shareObjectPath = iaspHome + "/bin/apache/bsdi/1.3.4/mod_iasp.so";
						break;
					case APACHE_1_3_6 : 
						shareObjectPath = iaspHome + "/bin/apache/bsdi/1.3.6/mod_iasp.so";
						break;
					case APACHE_1_3_9 : 
						shareObjectPath = iaspHome + "/bin/apache/bsdi/1.3.9/mod_iasp.so";
						break;
					case APACHE_1_3_11 : 
						shareObjectPath = iaspHome + "/bin/apache/bsdi/1.3.11/mod_iasp.so";
						break;
					case APACHE_1_3_12 : 
						shareObjectPath = iaspHome + "/bin/apache/bsdi/1.3.12/mod_iasp.so";
						break;
					case APACHE_1_3_14: 
						shareObjectPath = iaspHome + "/bin/apache/bsdi/1.3.14/mod_iasp.so";
						break;
				}
				break;
			case 11 : // Linux on SPARC
				switch(type) {
					case APACHE_1_3_0 : 
						shareObjectPath = iaspHome + "/bin/apache/linux/sparc/1.3.0/mod_iasp.so";
						break;
					case APACHE_1_3_1 : 
						shareObjectPath = iaspHome + "/bin/apache/linux/sparc/1.3.1/mod_iasp.so";
						break;
					case APACHE_1_3_2 : 
						shareObjectPath = iaspHome + "/bin/apache/linux/sparc/1.3.2/mod_iasp.so";
						break;
					case APACHE_1_3_3 : 
						shareObjectPath = iaspHome + "/bin/apache/linux/sparc/1.3.3/mod_iasp.so";
						break;
					case APACHE_1_3_4 : 
						shareObjectPath = iaspHome + "/bin/apache/linux/sparc/1.3.4/mod_iasp.so";
						break;
					case APACHE_1_3_6 : 
						shareObjectPath = iaspHome + "/bin/apache/linux/sparc/1.3.6/mod_iasp.so";
						break;
					case APACHE_1_3_9 : 
						shareObjectPath = iaspHome + "/bin/apache/linux/sparc/1.3.9/mod_iasp.so";
						break;
					case APACHE_1_3_11 : 
						shareObjectPath = iaspHome + "/bin/apache/linux/sparc/1.3.11/mod_iasp.so";
						break;
					case APACHE_1_3_12 : 
						shareObjectPath = iaspHome + "/bin/apache/linux/sparc/1.3.12/mod_iasp.so";
						break;
					case APACHE_1_3_14: 
						shareObjectPath = iaspHome + "/bin/apache/linux/sparc/1.3.14/mod_iasp.so";
						break;
				}
				break;
			case 12 : // FreeBSD
				switch(type) {
					case APACHE_1_3_0 : 
						shareObjectPath = iaspHome + "/bin/apache/freebsd/1.3.0/mod_iasp.so";
						break;
					case APACHE_1_3_1 : 
						shareObjectPath = iaspHome + "/bin/apache/freebsd/1.3.1/mod_iasp.so";
						break;
					case APACHE_1_3_2 : 
						shareObjectPath = iaspHome + "/bin/apache/freebsd/1.3.2/mod_iasp.so";
						break;
					case APACHE_1_3_3 : 
						shareObjectPath = iaspHome + "/bin/apache/freebsd/1.3.3/mod_iasp.so";
						break;
					case APACHE_1_3_4 : 
						shareObjectPath = iaspHome + "/bin/apache/freebsd/1.3.4/mod_iasp.so";
						break;
					case APACHE_1_3_6 : 
						shareObjectPath = iaspHome + "/bin/apache/freebsd/1.3.6/mod_iasp.so";
						break;
					case APACHE_1_3_9 : 
						shareObjectPath = iaspHome + "/bin/apache/freebsd/1.3.9/mod_iasp.so";
						break;
					case APACHE_1_3_11 : 
						shareObjectPath = iaspHome + "/bin/apache/freebsd/1.3.11/mod_iasp.so";
						break;
					case APACHE_1_3_12 : 
						shareObjectPath = iaspHome + "/bin/apache/freebsd/1.3.12/mod_iasp.so";
						break;
					case APACHE_1_3_14: 
						shareObjectPath = iaspHome + "/bin/apache/freebsd/1.3.14/mod_iasp.so";
						break;
				}
				break;
			// All listed Apache codes share one Mac OS X library. Later Apache codes and every
			// NSAPI code leave the path null.
			case 13 : // Mac OS X
				switch(type) {
					case APACHE_1_3_0 : 
					case APACHE_1_3_1 : 
					case APACHE_1_3_2 : 
					case APACHE_1_3_3 : 
					case APACHE_1_3_4 : 
					case APACHE_1_3_6 : 
					case APACHE_1_3_9 : 
					case APACHE_1_3_11 : 
					case APACHE_1_3_12 : 
					case APACHE_1_3_14: 
						shareObjectPath = iaspHome + "/bin/apache/macosx/mod_iasp.so";
						break;
				}
				break;
		}
		
		// Text mode stops here with status -1 when no library matched, before any file is edited.
		if ( !guiMode && shareObjectPath==null ) {
			System.out.println("The necessary shared objects for your platform are not contained in this package.");
			System.out.println("Please contact Acme Corp the necessary shared objects at support@vendor.example.");
			System.out.println("Program terminated.");
			System.exit(-1);
		}

		// new File(null) would throw, so a null path becomes a null File and is handled by the
		// combined check below.
		File shareObjectFile = (shareObjectPath == null) ? null : new File(shareObjectPath);
		File serverPropFile = new File(propPath);
		if (shareObjectFile == null || !shareObjectFile.exists() || !serverPropFile.exists()) {
			// GUI mode only warns. The method then returns normally, and the caller continues
			// configuring even though a file is missing.
			if (guiMode) {
				String warning = " Warning: File \"" + shareObjectPath + "\" or\n" +
								 " \"" + propPath + "\"\n" +
								 " cannot be found. Your installation appears to be corrupted. Program terminated.";
			    MsgBox.MessageBox(
						parentFrame,
						"Connector Installation",
						warning,
						MsgBox.OK, 1
						);
			} else {
				System.out.println();
				System.out.println(" Warning: File \"" + shareObjectPath + "\" or");
				System.out.println("               \"" + propPath + "\" cannot be found.");
				System.out.println(" Your installation appears to be corrupt. Program terminated.");
				System.exit(1);
			}
		}
	}
	/**
	* Normalize a path so that any occurrence of \ or / is replaced with File.separatorChar.
	*/
	public static String normalizePath(String path) {
		// Null input throws here. Example on Unix: '  /usr/local/iasp//  ' is trimmed, keeps its
		// slashes and loses both trailing ones, giving '/usr/local/iasp'. A path of just '/'
		// becomes the empty string, and 'C:\' on Windows becomes 'C:'.
		path = path.trim();
		path = path.replace('\\', File.separatorChar);
		path = path.replace('/', File.separatorChar);

		// Trailing File.separatorChar's must be removed.
		while (path.endsWith(File.separator))
			path = path.substring(0, path.length() - 1);

		return path;
	}

	/**
	* Extract the value from name = value pair stored in
	* currentLine and return value.
	* @param currentLine the name = value line.
	* @return the value.
	*/
	private String parseValue(String currentLine) {
		// Splits on '=' with StringTokenizer, which skips empty tokens, and returns the second
		// token cut at the first '#' and trimmed. Examples: 'ProxyPort= 8080 # note' gives '8080';
		// 'k=a=b' gives only 'a'; a line with no value, such as 'k=', throws
		// NoSuchElementException from the second nextToken.
		int pos;
		StringTokenizer parser = new StringTokenizer(currentLine, "=");
		String currentToken;
		currentToken = parser.nextToken();
		currentToken = parser.nextToken();
		if ((pos = currentToken.indexOf('#')) == -1) {
			return currentToken.substring(0).trim();
		} else {
			return currentToken.substring(0, pos).trim();
		}
	}

	/**
	 * Classifies the JVM's os.name and os.arch by lowercase substring tests. The tests run in this
	 * order, so a Linux name is decided before the arch is checked: 'Linux' with arch 'sparc'
	 * gives 11, while 'SunOS' on the same arch gives 3. Codes 4 to 7 have no case in the
	 * module-path switches. Anything unmatched gives -1.
	 */
	public static int detectPlatform() {
		String osName = System.getProperty("os.name");
		String osArch = System.getProperty("os.arch");

		osName = osName.toLowerCase();
		osArch = osArch.toLowerCase();

		if (osName.indexOf("windows") != -1) {
			return 1;
		} else if (osName.indexOf("linux") != -1) {
			if (osArch.indexOf("mips") != -1) {
				return 9;
			} else if (osArch.indexOf("sparc") != -1) {
				return 11;
			}
			return 2;
		} else if (osName.indexOf("solaris") != -1 || osName.indexOf("sunos") != -1) {
			return 3;
		} else if (osName.indexOf("aix") != -1) {
			return 4;
		} else if (osName.indexOf("os/2") != -1) {
			return 5;
		} else if (osName.indexOf("netware") != -1) {
			return 6;
		} else if (osName.indexOf("os/390") != -1) {
			return 7;
		} else if (osName.indexOf("unixware") != -1) {
			return 8;
		} else if (osName.indexOf("bsd/os") != -1) {
			return 10;
		} else if (osName.indexOf("freebsd") != -1) {
			return 12;
		} else if (osName.indexOf("mac os x") != -1) {
			return 13;
		}

		// unknown platform
		return -1;
	}

	/**
	 * Comments out earlier iasp_module LoadModule lines and appends moduleLine at the end. It
	 * picks the config file with the same Mac OS X search as configureApache and writes through a
	 * temporary file that replaces the original.
	 */
	private boolean updateHttpdConf(String config, String moduleLine) {
		String configFilePath = config + File.separator + "httpd.conf";
		File httpdFile = null;
		BufferedReader httpdReader = null;
		try {
			// On Mac OS X, iTools.conf, then apache.conf, then httpd.conf. httpdFile stays null on
			// other platforms and is built from the httpd.conf path below.
			if(osType == 13) { // Mac OS X
				configFilePath = config + File.separator+"iTools.conf";
				httpdFile = new File(configFilePath);
				if (!httpdFile.exists() ) {
					configFilePath = config + File.separator+"apache.conf";
					httpdFile = new File(configFilePath);
					if(!httpdFile.exists()) {
							configFilePath = config + File.separator + "httpd.conf";
					}
				}
			}

			if(httpdFile == null || !httpdFile.exists()) {
				httpdFile = new File(configFilePath);
			}

			// FileReader throws FileNotFoundException for a missing or unopenable file. That is
			// the only failure reported before copying starts.
			httpdReader = new BufferedReader(new FileReader(httpdFile));
		} catch (FileNotFoundException e) {
			if (guiMode) {
				String message = "Cannot find file '" + configFilePath + "'";
				MsgBox.MessageBox(
					parentFrame,
					"Connector Installation",
					message,
					MsgBox.OK, 1
				);
			} else {
				if(osType == 13) {
					System.out.println("Apache configuration file not found.");
				}
			}
			// This line prints in both modes, so a GUI run also writes the message to standard
			// output.
			System.out.println("Cannot find file '" + configFilePath + "'");
			return false;
		}

		// find the first unused temporary file name
		String buffConfigPath = config + File.separator + "iasp";
		// Temporary names are 'iasp' plus a hex counter in the config directory; if iasp0 through
		// iasp9 exist, the copy goes to iaspa. Each rewrite picks its name just before writing and
		// renames the file away afterwards, so the next rewrite in the same directory can reuse
		// iasp0.
		int index = 0;
		while (new File(buffConfigPath + Integer.toHexString(index)).exists()) {
			index++;
		}

		buffConfigPath = buffConfigPath + Integer.toHexString(index);

		PrintWriter httpdWriter = null;
		boolean modified = false;

		try {
			httpdWriter = new PrintWriter(new BufferedWriter(new FileWriter(buffConfigPath)));
			String curLine = null;
			while( (curLine = httpdReader.readLine()) != null) {
				String temp = curLine.trim().toLowerCase();
				// 'loadmodule' is ten characters, so the length check makes sure something follows
				// it. Example: '  LoadModule iasp_module "x.so"' reduces to 'iasp_module "x.so"'
				// and is commented out. A line that already starts with '#' never matches, so
				// repeated runs do not stack '#' signs.
				if (temp.startsWith("loadmodule") && temp.length() > 10) {
					temp = temp.substring(10);
					temp = temp.trim();
					if (temp.startsWith("iasp_module")) {
						temp = curLine;
						// The original text, indentation and case included, is kept and only gains
						// a '#' prefix.
						curLine = "#" + temp;
					}
				}
				httpdWriter.println(curLine);
			}

			// append the iASP module line
			httpdWriter.println();
			// The marker and moduleLine are appended on every run. After several runs, the file
			// holds one active line, and each earlier line stays commented out under its own
			// marker.
			httpdWriter.println("# iASP Setting");
			httpdWriter.println(moduleLine);
		} catch (Exception e) {
			if (guiMode) {
				String message = "An error occurred while updating '" + configFilePath + "' file";
				MsgBox.MessageBox(
					parentFrame,
					"Connector Installation",
					e.toString(),
					MsgBox.OK, 1
				);
				MsgBox.MessageBox(
					parentFrame,
					"Connector Installation",
					message,
					MsgBox.OK, 1
				);
			} else {
				String message = "An error occurred while updating '" + configFilePath + "' file";
				System.out.println(message);
			}
			// A failure sets this flag, and false is returned below. The original config is left
			// untouched, while a partly written temporary file can remain on disk.
			modified = true;
		} finally {
			try {
				// httpdReader is non-null here, because a failed open returned earlier.
				// httpdWriter can be null if FileWriter failed, and the exception that causes is
				// swallowed.
				httpdReader.close();
			} catch( Exception ignore) {
			}
			try {
				httpdWriter.close();
			} catch( Exception ignore) {
			}
		}

		if (modified) {
			return false;
		}

		// If the config directory no longer exists, false is returned without the swap.
		if (!new File(config).exists()) {
			return false;
		}

		boolean renameFailed = false;

		try {
			File buffFile = new File(buffConfigPath);
			// The original is deleted before the rename, and only the rename result decides
			// success. If the rename fails, the original is already gone, and the new content
			// survives only in the temporary file named in the message.
			httpdFile.delete();
			if(!buffFile.renameTo(httpdFile)) {
				renameFailed = true;
			}
		} catch (Exception e) {
			renameFailed = true;
		}

		if (renameFailed) {
			if (guiMode) {
				String message = "Cannot update file '"+ configFilePath + "'.\n The updated configuration has been saved in '" +
								 buffConfigPath + "'.";
				MsgBox.MessageBox(
				parentFrame,
				"Connector Installation",
				message,
				MsgBox.OK, 1
				);
			} else {
				System.out.println("Cannot update file '" + configFilePath + "'.");
				System.out.println("The updated configuration has been saved in '" + buffConfigPath + "'.");
			}
			return false;
		}

		return true;
	}

	/**
	 * Comments out earlier 'IaspConfig server' and 'IaspConfig rules' lines and Alias lines for
	 * /iasp, then appends one Alias and two IaspConfig lines pointing into iaspHome. It uses the
	 * same file search, temporary naming and delete-then-rename steps as updateHttpdConf, and
	 * configureFile runs it right after that method.
	 */
	private boolean appendIaspSettings(String config) {
		// This local shadows the configFileName field, which is left unchanged here.
		String configFileName = config + File.separator + "httpd.conf";
		File httpdFile = null;
		BufferedReader httpdReader = null;
		try {
			if(osType == 13) { // Mac OS X
				configFileName = config + File.separator+"iTools.conf";
				httpdFile = new File(configFileName);
				if (!httpdFile.exists() ) {
					configFileName = config + File.separator+"apache.conf";
					httpdFile = new File(configFileName);
					if(!httpdFile.exists()) {
							configFileName = config + File.separator + "httpd.conf";
					}
				}
			}

			if(httpdFile == null || !httpdFile.exists()) {
				httpdFile = new File(configFileName);
			}

			httpdReader = new BufferedReader(new FileReader(httpdFile));
		} catch (FileNotFoundException e) {
			if (guiMode) {
				String message = "cannot find file '" + configFileName + "'";
				MsgBox.MessageBox(
					parentFrame,
					"Connector Installation",
					message,
					MsgBox.OK, 1
				);
			} else {
				if(osType == 13) {
					System.out.println("Apache configuration file not found.");
				}
			}
			System.out.println("cannot find file '" + configFileName + "'");
			return false;
		}

		// find the first unused temporary file name
		String buffConfigPath = config + File.separator + "iasp";
		int index = 0;
		while (new File(buffConfigPath + Integer.toHexString(index)).exists()) {
			index++;
		}

		buffConfigPath = buffConfigPath + Integer.toHexString(index);

		PrintWriter httpdWriter = null;
		boolean modified = false;

		try {
			httpdWriter = new PrintWriter(new BufferedWriter(new FileWriter(buffConfigPath)));
			String curLine = null;
			while( (curLine = httpdReader.readLine()) != null) {
				String temp = curLine.trim().toLowerCase();
				// 'iaspconfig' is ten characters. For example, 'IaspConfig rules "/x"' reduces to
				// 'rules "/x"' and is commented out, while other IaspConfig directives are copied
				// as they are.
				if (temp.startsWith("iaspconfig") && temp.length() > 10) {
					temp = temp.substring(10);
					temp = temp.trim().toLowerCase();
					if (temp.startsWith("server") || temp.startsWith("rules")) {
						temp = curLine;
						curLine = "#" + temp;
					}
				} else if (temp.startsWith("alias") && temp.length() > 5) {
					// 'alias' is five characters. The test is a prefix match, so any alias whose
					// path starts with /iasp is commented out, including one for '/iaspx'.
					temp = temp.substring(5);
					temp = temp.trim().toLowerCase();
					if (temp.startsWith("/iasp")) {
						temp = curLine;
						curLine = "#" + temp;
					}
				}
				httpdWriter.println(curLine);
			}

			// append the iASP alias and configuration lines
			httpdWriter.println();
			// iaspHome keeps '/' separators on every platform, so these quoted paths use forward
			// slashes even on Windows.
			httpdWriter.println("Alias /iasp \"" + iaspHome + "\"");
			httpdWriter.println("IaspConfig server \"" + iaspHome + "/properties/server.properties\"");
			httpdWriter.println("IaspConfig rules \"" + iaspHome + "/properties/rules.properties\"");
		} catch (Exception e) {
			if (guiMode) {
				String message = "An error occurred while updating '" + configFileName + "' file";
				MsgBox.MessageBox(
					parentFrame,
					"Connector Installation",
					message,
					MsgBox.OK, 1
				);
			} else {
				String message = "An error occurred while updating '" + configFileName + "' file";
				System.out.println(message);
			}
			modified = true;
		} finally {
			try {
				httpdReader.close();
			} catch( Exception ignore) {
			}
			try {
				httpdWriter.close();
			} catch( Exception ignore) {
			}
		}

		if (modified) {
			return false;
		}

		if (!new File(config).exists()) {
			return false;
		}

		boolean renameFailed = false;

		try {
			File buffFile = new File(buffConfigPath);
			httpdFile.delete();
			if(!buffFile.renameTo(httpdFile)) {
				renameFailed = true;
			}
		} catch (Exception e) {
			renameFailed = true;
		}

		if (renameFailed) {
			if (guiMode) {
				String message = "Cannot update file '" + configFileName + "'.\n The updated configuration has been saved in '" +
								 buffConfigPath + "'.";
				MsgBox.MessageBox(
				parentFrame,
				"Connector Installation",
				message,
				MsgBox.OK, 1
				);
			} else {
				System.out.println("Cannot update file '" + configFileName + "'.");
				System.out.println("The updated configuration has been saved in '" + buffConfigPath + "'.");
			}
			return false;
		}

		return true;

	}

	/**
	* Update the Netscape obj.conf file.
	* @param config directory containing obj.conf.
	* @param objConfLine the line that loads the iASP module.
	* @return true if configure was successful, otherwise, false.
	*/
	private boolean updateObjConf(String config, String objConfLine) {
		// Unlike the httpd.conf rewriters, this method does no platform-specific search;
		// config/obj.conf is the only candidate.
		String configFileName = config + File.separator + "obj.conf";
		File objFile = null;
		BufferedReader objReader = null;

		try {
			objFile = new File(configFileName);
			objReader = new BufferedReader(new FileReader(objFile));
		} catch (FileNotFoundException e) {
			if (guiMode) {
				String message = "Cannot find file '" + configFileName + "'";
				MsgBox.MessageBox(
					parentFrame,
					"Connector Installation",
					message,
					MsgBox.OK, 1
				);
			} else {
				System.out.println("Cannot find file '" + configFileName + "'");
			}
			return false;
		}

		// find the first unused temporary file name
		String buffConfigPath = config + File.separator + "iasp";
		int index = 0;
		while (new File(buffConfigPath + Integer.toHexString(index)).exists()) {
			index++;
		}

		buffConfigPath = buffConfigPath + Integer.toHexString(index);

		PrintWriter objWriter = null;
		String curLine = null;
		String trimmedLine = null;
		boolean modified = false;
		boolean foundIaspServed = false;

		try {
			objWriter = new PrintWriter(new BufferedWriter(new FileWriter(buffConfigPath)));
			// copy the leading comment and blank lines
			while( (curLine = objReader.readLine()) != null) {
				// Copies the leading run of comments and blank lines unchanged. The first other
				// line stops the loop and stays in curLine for the do-while below. curLine is null
				// when the file has nothing else.
				trimmedLine = curLine.trim();
				if(trimmedLine.startsWith("#") || trimmedLine.length() == 0) {
					objWriter.println(curLine);
				} else {
					break;
				}
			}
			// A blank line separates the new Init lines from the header only when the last header
			// line was a comment. For example, '# hdr' followed by 'Init fn=...' becomes '# hdr',
			// a blank line, the two new Init lines, then the old Init line.
			if( trimmedLine != null && trimmedLine.startsWith("#") ) {
				objWriter.println();
			}
			// Both new Init lines are written ahead of every original directive that follows the
			// header.
			objWriter.println(objConfLine);
			objWriter.println("Init fn=\"iaspinit\" property=\"" + iaspHome + "/properties/server.properties\"");


			// comment out the outdated lines referring to iASP.
			if(curLine != null) {
				do {
					String temp = curLine.trim().toLowerCase();
					// The prefix test uses the lowercase copy, but the fn, funcs and property
					// tests search curLine case-sensitively and with exact quoting. Only lines
					// written in the same form this method emits are matched and commented out.
					if (temp.startsWith("init") &&
						((curLine.indexOf("fn=\"load-modules\"")!=-1 && curLine.indexOf("funcs=\"iaspinit,iaspservice\"")!=-1) ||
						   (curLine.indexOf("fn=\"iaspinit\"")!= -1 && curLine.indexOf("property=")!=-1))) {
						objWriter.println("#" + curLine);
					} else if ((temp.startsWith("<object") && (curLine.indexOf("name=\"default\"")!=-1)) ||
							   (temp.startsWith("<object") && (curLine.indexOf("name=default")!=-1))) {
						// The default object keeps its opening tag and gets the two NameTrans
						// lines for *.asp and /iasp right after it. Its body is then copied with
						// earlier versions of those lines commented out.
						objWriter.println(curLine);
						// add the lines re .ASP extension files
						objWriter.println("NameTrans fn=\"assign-name\" from=\"*.asp\" name=\"iasp\"");
						objWriter.println("NameTrans fn=\"pfx2dir\" from=\"/iasp\" dir=\"" + iaspHome + "\"");

						// The inner loop reads the body up to the closing tag without writing that
						// tag. '</Object>' is written after the loop, which also closes the object
						// when the file ends first.
						while( (curLine = objReader.readLine() ) != null ) {
							temp = curLine.trim().toLowerCase();
							if (temp.startsWith("</object")) {
								break;
							}

							// delete the old lines that have relationship with "*.asp"
							if (temp.startsWith("nametrans") &&
								((curLine.indexOf("fn=\"assign-name\"") != -1 && temp.indexOf("from=\"*.asp\"") != -1
								  && curLine.indexOf("name=\"iasp\"") != -1)
								 || (curLine.indexOf("fn=\"pfx2dir\"") != -1 && curLine.indexOf("from=\"/iasp\"") != -1)
								 || (curLine.indexOf("fn=\"assign-name\"") != -1 && curLine.indexOf("name=\"asp2lcgi\"") != -1)))	{
								curLine = "#" + curLine;
							}
							objWriter.println(curLine);
						}

						// now  the line that contains </object> has been processed.
						objWriter.println("</Object>");
						// continue in a do-while evaluates the condition, which reads the line
						// after the closing tag. At end of file readLine keeps returning null, so
						// the loop ends.
						continue;
					} else if(!foundIaspServed && (temp.startsWith("<object") && curLine.indexOf("name=\"iasp\"") != -1)) {
						// Only the first object named iasp is rewritten: its body is dropped and
						// replaced by the single Service line. Any later object with that name is
						// copied unchanged.
						foundIaspServed = true;
						objWriter.println(curLine);
						// add default services provided by iASP
						objWriter.println("Service fn=\"iaspservice\"");
			
						while( (curLine = objReader.readLine() ) != null ) {
							temp = curLine.trim().toLowerCase();
							if (temp.startsWith("</object")) {
								break;
							}		
						}
			
						// now  the line that contains </object> has been processed.
						objWriter.println("</Object>");
					} else {
						objWriter.println(curLine);
					}
				} while( (curLine = objReader.readLine()) != null);
			}

			// When no iasp object was found, one is appended at the end, so every successful run
			// leaves at least one iasp object in the file.
			if (!foundIaspServed) {
				// Write the 'iasp' object.
				objWriter.println("<Object name=\"iasp\">");
				objWriter.println("Service fn=\"iaspservice\"");
				objWriter.println("</Object>");
			}

		} catch (Exception e) {
			String message = "An error occurred while updating '" + configFileName + "' file";
			if (guiMode) {
				MsgBox.MessageBox(
				parentFrame,
				"Connector Installation",
				message,
				MsgBox.OK, 1
				);
			} else {
				System.out.println(message);
			}
			modified = true;
		} finally {
			try {
				objReader.close();
			} catch( Exception ignore) {
			}
			try {
				objWriter.close();
			} catch( Exception ignore) {
			}
		}

		if (modified) {
			return false;
		}

		if (!new File(config).exists()) {
			return false;
		}

		boolean renameFailed = false;

		try {
			File objConfFile = new File(buffConfigPath);
			// Same delete-then-rename swap as in the other rewriters.
			objFile.delete();
			if(!objConfFile.renameTo(objFile)) {
				renameFailed = true;
			}
		} catch (Exception e) {
			renameFailed = true;
		}

		if (renameFailed) {
			if (guiMode) {
				String message = "Cannot update file '"+ configFileName + "'.\n The updated configuration has been saved in '" +
								 buffConfigPath + "'.";
				MsgBox.MessageBox(
				parentFrame,
				"Connector Installation",
				message,
				MsgBox.OK, 1
				);
			} else {
				System.out.println("Cannot update file '" + configFileName + "'.");
				System.out.println("The updated configuration has been saved in '" + buffConfigPath + "'.");
			}
			return false;
		}
		
		return true;
	}

	/**
	 * Update the server start script.
	 * @param isXitamiConfigFile whether the --with-xitami option is added or removed
	 * @return true if configuration was successful otherwise false.
	 */
	public boolean updateStartScript(boolean isXitamiConfigFile) {
		String script_path = "";
		int platType = detectPlatform();
		// The script is start-server.bat on Windows and start-server.sh on Solaris, Linux, FreeBSD
		// and Mac OS X. Every other code, including MIPS and SPARC Linux, uses plain start-server.
		switch(platType)
		{
			case 1 : // Windows
				script_path = iaspHome.replace('/', File.separatorChar) + File.separator + "start-server.bat";
				break;
			case 3 : // Solaris
			case 2 : // Linux
			case 12 : // FreeBSD
			case 13 : // Mac OS X
				script_path = iaspHome.replace('/', File.separatorChar) + File.separator + "start-server.sh";
				break;
			default :
				script_path = iaspHome.replace('/', File.separatorChar) + File.separator + "start-server";
				break;
		}

		File file_start = null;
		BufferedReader file_reader = null;
		try 
		{
			file_start = new File(script_path);
			if(script_path.endsWith("start-server")) 
			{
				// Only the plain start-server path gets a fallback. For example, on UnixWare
				// /opt/iasp/start-server is tried first, then /opt/iasp/start-server.sh.
				if(!file_start.exists()) 
				{
					String temp_str = script_path + ".sh";
					file_start = new File(temp_str);
				}
			}
			file_reader = new BufferedReader(new FileReader(file_start));
		} 
		catch (FileNotFoundException e) 
		{
			if (guiMode) 
			{
				String message = "cannot find file '" + script_path + "'";
				MsgBox.MessageBox(
					parentFrame,
					"Connector Installation",
					message,
					MsgBox.OK, 1
				);
			} 
			else 
			{
				System.out.println("cannot find file '" + script_path + "'");
			}
			return false;
		}

		// find the first unused temporary file name
		String temp_buff_name = iaspHome.replace('/', File.separatorChar) + File.separator + "start";
		// The temporary copy is 'start' plus a hex counter in the install root, chosen the same
		// way as the 'iasp' temporaries.
		int index = 0;
		while(new File(temp_buff_name + Integer.toHexString(index)).exists())
		{
			index++;
		}

		temp_buff_name = temp_buff_name + Integer.toHexString(index);


		PrintWriter file_writer = null;
		boolean modified = false;

		try {
			file_writer = new PrintWriter(new BufferedWriter(new FileWriter(temp_buff_name)));
			String temp_line = null;
			int line_no = 0;
			while( (temp_line = file_reader.readLine()) != null) {
				int start_loc = -1;
				String processed_temp_line = temp_line.trim();
				if(isXitamiConfigFile)
				{
					// With the flag, a line naming servlet.http.HttpServer but lacking
					// --with-xitami is replaced by its trimmed text up to the class name plus the
					// option. Anything after the class name is dropped. For example, '  java -cp x
					// servlet.http.HttpServer -p 8' becomes 'java -cp x servlet.http.HttpServer
					// --with-xitami'.
					if((start_loc=processed_temp_line.indexOf("servlet.http.HttpServer")) != -1)
					{
						int options_start_loc = processed_temp_line.indexOf("--with-xitami");
						if(options_start_loc == -1)
						{
							temp_line = new String(processed_temp_line.substring(0, start_loc) + "servlet.http.HttpServer --with-xitami");
						}
					}
				}
				else
				{
					// Without the flag the reverse happens: a line holding both the class name and
					// --with-xitami is cut right after the class name. For example, 'java
					// servlet.http.HttpServer --with-xitami' becomes 'java
					// servlet.http.HttpServer'.
					if((start_loc=processed_temp_line.indexOf("servlet.http.HttpServer")) != -1)
					{
						int options_start_loc = processed_temp_line.indexOf("--with-xitami");
						if(options_start_loc != -1)
						{
							temp_line = new String(processed_temp_line.substring(0, start_loc) + "servlet.http.HttpServer");
						}
					}
				}
				// Lines that do not name the class are written with their original whitespace,
				// since only processed_temp_line was trimmed.
				file_writer.println(temp_line);
			}
		} catch (Exception e) {
				String message = "error while updating '" + script_path + "' file";
				if (guiMode) {
					MsgBox.MessageBox(
						parentFrame,
						"Connector Installation",
						message,
						MsgBox.OK, 1
					);
				} else {
					System.out.println(message);
				}
			modified = true;
		} finally {
			try {
				file_reader.close();
			} catch( Exception ignore) {
			}
			try {
				file_writer.close();
			} catch( Exception ignore) {
			}
		}

		if (modified) {
			return false;
		}

		boolean renameFailed = false;

		try {
			File buffFile = new File(temp_buff_name);
			file_start.delete();
			if(!buffFile.renameTo(file_start)) {
				renameFailed = true;
			}
			// chmod sets the user execute bit again on the four Unix-like codes, because the
			// script was replaced by a freshly written copy. The process is started but not waited
			// for, and an exec failure is reported the same way as a failed rename.
			if(platType == 2 || platType == 3 || platType == 12 || platType == 13)
			{
				Runtime exec = Runtime.getRuntime();
				exec.exec(new String[] {"chmod", "u+x", script_path});
			}
		} catch (Exception e) {
			renameFailed = true;
		}

		if (renameFailed) {
			if (guiMode) {
				String message = "Cannot update file '" + script_path + "'.\n The updated configuration has been saved in '" +
								 temp_buff_name + "'.";
				MsgBox.MessageBox(
				parentFrame,
				"Connector Installation",
				message,
				MsgBox.OK, 1
				);
			} else {
				System.out.println("Cannot update file '" + script_path + "'.");
				System.out.println("The updated configuration has been saved in '" + temp_buff_name + "'.");
			}
			return false;
		}

		return true;

	}

	private boolean updateRulesConf(String config) {
		// Uses the configFileName field, so runXitamiWizard must set it first. The method reads
		// rules.properties to learn which patterns exist, then copies the defaults file into a
		// temporary file. During the copy, [Alias] gets a fresh iasp entry and old iasp= lines are
		// commented out. When allow-all is 0, the per-pattern password lines are replaced by new
		// ones at the end.
		String configFileName = config + File.separator + this.configFileName;
		String ruleFileName = iaspHome.replace('/', File.separatorChar) + File.separator + "properties" + File.separator + "rules.properties";
		File configFile = null;
		File ruleFile = null;
		BufferedReader configReader = null;
		BufferedReader configReaderPass = null;
		BufferedReader ruleReader = null;

		try {
			configFile = new File(configFileName);
			configReader = new BufferedReader(new FileReader(configFile));
			// A second reader on the same file lets the password search scan from the top,
			// separately from the main copy pass.
			configReaderPass = new BufferedReader(new FileReader(configFile));
		} catch (FileNotFoundException e) {
			if (guiMode) {
				String message = "Cannot find file '" + configFileName + "'";
				MsgBox.MessageBox(
				parentFrame,
				"Connector Installation",
				message,
				MsgBox.OK,
				1);
			} else {
				System.out.println("Cannot find file '" + configFileName + "'");
			}
			return false;
		}

		try {
			ruleFile = new File(ruleFileName);
			ruleReader = new BufferedReader(new FileReader(ruleFile));
		} catch (FileNotFoundException e) {
			if (guiMode) {
				String message = "Cannot find file '" + ruleFileName + "'";
				MsgBox.MessageBox(
				parentFrame,
				"Connector Installation",
				message,
				MsgBox.OK,
				1);
			} else {
				System.out.println("Cannot find file '" + ruleFileName + "'");
			}
			// Both config readers are closed before returning when rules.properties cannot be
			// opened.
			try {
				configReader.close();
				configReaderPass.close();
			} catch (IOException ignore) {
			}
			return false;
		}

		// find the first unused temporary file name
		String buffConfigPath = config + File.separator + "iasp";
		int index = 0;
		while (new File(buffConfigPath + Integer.toHexString(index)).exists()) {
			index++;
		}

		buffConfigPath = buffConfigPath + Integer.toHexString(index);

		PrintWriter configWriter = null;

		String curLine = null;
		String password = "";
		String allowAll = "";
		
		// flags
		boolean foundRules = false;
		boolean foundRulesCaps = false;
		boolean foundIasp = false;
		boolean foundServlet = false;
		boolean foundLrwp = false;
		boolean foundAlias = false;
		boolean foundLrwpApplication = false;

		boolean modified = false;

		try {
			configWriter = new PrintWriter(new BufferedWriter(new FileWriter(buffConfigPath)));
			String temp;
			// This pass only sets flags. Each flag records whether rules.properties has a line
			// starting with that pattern, and the flags later decide which password lines are
			// written. *.asp and *.ASP are tested separately because startsWith is case-sensitive.
			while( (curLine = ruleReader.readLine()) != null) {
				temp = curLine.trim();
				if(temp.startsWith("*.asp")) {
					foundRules = true;
				} else if (temp.startsWith("*.ASP")) {
					foundRulesCaps = true;
				} else if (temp.startsWith("*.iasp")) {
					foundIasp = true;
				} else if (temp.startsWith("/servlet/*")) {
					foundServlet = true;
				}
			}

			while( (curLine = configReader.readLine()) != null) {
				temp = curLine.trim();
				String temp2 = temp.toLowerCase();
				// parse the Xitami configuration file
				if (temp2.startsWith("[lrwp]")) {

					// The [LRWP] header only sets a flag; the println at the bottom of the loop
					// writes the header line itself.
					foundLrwp = true;
					
				} else if (temp2.startsWith("[alias]")) {

					// The [Alias] header is written here and curLine is replaced, so the println
					// at the bottom puts the new iasp entry directly under the header.
					foundAlias = true;
					configWriter.println(curLine);
					curLine = "    iasp=" + iaspHome;

				} else if (temp2.startsWith("[lrwp-application]")) {

					foundLrwpApplication = true;

				} else if (temp2.startsWith("allow-all=") && temp.length() > 10) {

					// 'allow-all=' is ten characters, so the length test requires a value.
					// allowAll is set only when this line is reached. Password lines earlier in
					// the file are copied uncommented, and those after it are commented out.
					allowAll = parseValue(temp);

					// if the allow-all flag is set to 0, then extract the current password
					// so it may be carried into the updated file.
					if (allowAll.equals("0")) {

						if (guiMode) {
							while ((temp = configReaderPass.readLine()) != null) {
								temp = temp.trim();
								if (temp.startsWith(".asp=")) {
									password = parseValue(temp);
									break;
								} else if (temp.startsWith(".ASP=")) {
									password = parseValue(temp);
									break;
								} else if (temp.startsWith(".iasp=")) {
									password = parseValue(temp);
									break;
								} else if (temp.startsWith("/servlet/*=")) {
									password = parseValue(temp);
									break;
								}
							}

							// '*' stands for no password
							if (password.equals("*")) {
								password = "";
							}

							// show() on this modal dialog blocks until dispose is called. Cancel
							// or closing the window leaves getPassword returning this prefilled
							// value.
							PasswdDlg passdlg = new PasswdDlg(parentFrame, "Connector Installation", password);
							passdlg.show();
							password = passdlg.getPassword();
						} else {
							while ((temp = configReaderPass.readLine()) != null) {
								temp = temp.trim();
								if (temp.startsWith(".asp=")) {
									password = parseValue(temp);
									break;
								} else if (temp.startsWith(".ASP=")) {
									password = parseValue(temp);
									break;
								} else if (temp.startsWith(".iasp=")) {
									password = parseValue(temp);
									break;
								} else if (temp.startsWith("/servlet/*=")) {
									password = parseValue(temp);
									break;
								}
							}

							// '*' stands for no password
							if (password.equals("*")) {
								password = "";
							}

							BufferedReader stdIn = new BufferedReader(new InputStreamReader(System.in));
							System.out.println("Please enter the Xitami administration password.");
							System.out.print("Password <" + password + "> ");
							System.out.flush();

							try {
								// An empty reply does not keep the shown value: pressing Enter
								// gives an empty string, which is written as '*' further down.
								password = stdIn.readLine();
							} catch (IOException inerr) {
							}

							System.out.println();
						}
					}
				} else if (temp2.startsWith("iasp=")) {
					// Old iasp= lines anywhere are commented out and skipped by continue, so they
					// never reach the bottom println. The entry added under [Alias] is created in
					// memory, not read from the file, so it escapes this; a later run comments it
					// out.
					configWriter.println("#" + curLine);
					// Comment out the old IASP settings; the setting for the new path is written under [Alias]
					continue;
				} else if (temp.startsWith(".asp=")) {
					// These four checks comment out the existing password lines only when
					// allow-all was already 0, because fresh lines are appended after the copy.
					if (allowAll.equals("0")) {
						curLine = "#" + curLine;
					}
				} else if (temp.startsWith(".ASP=")) {
					if (allowAll.equals("0")) {
						curLine = "#" + curLine;
					}
				} else if (temp2.startsWith("/servlet/*=")) {
					if (allowAll.equals("0")) {
						curLine = "#" + curLine;
					}
				} else if (temp.startsWith(".iasp=")) {
					if (allowAll.equals("0")) {
						curLine = "#" + curLine;
					}
				}

				configWriter.println(curLine);
			}

			// handle cases where flags were not set
			if (!foundLrwp) {
				// Sections missing from the file are appended with defaults: [LRWP] with
				// allow-all=1, and [Alias] with the iasp entry.
				configWriter.println();
				configWriter.println("[LRWP]");
				configWriter.println("    allow-all=1");
			}
			if (!foundAlias) {
				configWriter.println();
				configWriter.println("[Alias]");
				configWriter.println("    iasp=" + iaspHome);
			}
			// Password lines go at the end of the file, after whatever section comes last. The
			// [LRWP-Application] header is written first only when the file has none.
			if (allowAll.equals("0")) {
				if (!foundLrwpApplication) {
					configWriter.println();
					configWriter.println("[LRWP-Application]");
				}
				if (password.trim().equals("")) {
					password = "*";
				}
				if (foundRules) {
					configWriter.println(".asp=" + password);
				}
				if (foundRulesCaps) {
					configWriter.println(".ASP=" + password);
				}
				if (foundIasp) {
					configWriter.println(".iasp=" + password);
				}
				if (foundServlet) {
					configWriter.println("/servlet/*=" + password);
				}
			}
		} catch (Exception e) {
			String message = "Error while updating '" + configFileName + "' file";
			if (guiMode) {
				MsgBox.MessageBox(
					parentFrame,
					"Connector Installation",
					message,
					MsgBox.OK,
					1);
			} else {
				System.out.println(message);
			}
			modified = true;
		} finally {
			try {
				configReader.close();
				configReaderPass.close();
				ruleReader.close();
			} catch( Exception ignore) {
			}
			try {
				configWriter.close();
			} catch( Exception ignore) {
			}
		}

		if (modified) {
			return false;
		}

		if (!new File(config).exists()) {
			return false;
		}

		boolean renameFailed = false;

		try {
			File configTmp = new File(buffConfigPath);
			configFile.delete();
			if(!configTmp.renameTo(configFile)) {
				renameFailed = true;
			}
		} catch (Exception e) {
			renameFailed = true;
		}

		if (renameFailed) {
			if (guiMode) {
				String message = "Cannot update file '"+ configFileName + "'.\n The updated configuration has been saved in '" +
								 buffConfigPath + "'.";
				MsgBox.MessageBox(
				parentFrame,
				"Connector Installation",
				message,
				MsgBox.OK, 1
				);
			} else {
				System.out.println("Cannot update file '" + configFileName + "'.");
				System.out.println("The updated configuration has been saved in '" + buffConfigPath + "'.");
			}
			return false;
		}

		return true;
	}

	/**
	* Update a web server configuration file.
	* @param config directory containing the configuration file.
	* @param confName name of the configuration file.
	* @param type server's version
	* @return true if configure was successful, otherwise, false.
	*/
	public boolean configureFile(String config, String confName, int type) {
		// Only '/' is converted; backslashes in config are left as given.
		config  = config.replace('/', File.separatorChar);
		// confName is matched case-insensitively against httpd.conf, obj.conf, the configFileName
		// field and the two Mac names, in that order. Any other name reaches the final return true
		// without editing anything.
		if (confName.equalsIgnoreCase("httpd.conf")) {
			String moduleLine = null;
			int platType = detectPlatform();
			switch(platType) {
				case 1 : // Windows
								switch(type) {
									case APACHE_1_3_0 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/win32/1.3.0/iasp.dll\"";
										break;
									case APACHE_1_3_1 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/win32/1.3.1/iasp.dll\"";
										break;
									case APACHE_1_3_2 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/win32/1.3.2/iasp.dll\"";
										break;
									case APACHE_1_3_3 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/win32/1.3.3/iasp.dll\"";
										break;
									case APACHE_1_3_4 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/win32/1.3.4/iasp.dll\"";
										break;
									case APACHE_1_3_6 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/win32/1.3.6/iasp.dll\"";
										break;
									case APACHE_1_3_9 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/win32/1.3.9/iasp.dll\"";
										break;
									case APACHE_1_3_11 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/win32/1.3.11/iasp.dll\"";
										break;
									case APACHE_1_3_12 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/win32/1.3.12/iasp.dll\"";
										break;
									case APACHE_1_3_14 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/win32/1.3.14/iasp.dll\"";
										break;
									case APACHE_1_3_17 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/win32/1.3.17/iasp.dll\"";
										break;
									case APACHE_1_3_19 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/win32/1.3.19/iasp.dll\"";
										break;
									case APACHE_1_3_20 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/win32/1.3.20/iasp.dll\"";
										break;
									case APACHE_2_0 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/win32/2.0/iasp.dll\"";
										break;
								}
								break;
				case 2 : // Linux
								switch(type) {
									case APACHE_1_3_0 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/linux/1.3.0/mod_iasp.so\"";
										break;
									case APACHE_1_3_1 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/linux/1.3.1/mod_iasp.so\"";
										break;
									case APACHE_1_3_2 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/linux/1.3.2/mod_iasp.so\"";
										break;
									case APACHE_1_3_3 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/linux/1.3.3/mod_iasp.so\"";
										break;
									case APACHE_1_3_4 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/linux/1.3.4/mod_iasp.so\"";
										break;
									case APACHE_1_3_6 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/linux/1.3.6/mod_iasp.so\"";
										break;
									case APACHE_1_3_9 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/linux/1.3.9/mod_iasp.so\"";
										break;
									case APACHE_1_3_11 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/linux/1.3.11/mod_iasp.so\"";
										break;
									case APACHE_1_3_12 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/linux/1.3.12/mod_iasp.so\"";
										break;
									case APACHE_1_3_14 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/linux/1.3.14/mod_iasp.so\"";
										break;
									case APACHE_1_3_20 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/linux/1.3.20/mod_iasp.so\"";
										break;
									case APACHE_2_0 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/linux/2.0/mod_iasp.so\"";
										break;
								}
								break;
				case 3 : // Solaris
								switch(type) {
									case APACHE_1_3_0 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/solaris/1.3.0/mod_iasp.so\"";
										break;
									case APACHE_1_3_1 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/solaris/1.3.1/mod_iasp.so\"";
										break;
									case APACHE_1_3_2 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/solaris/1.3.2/mod_iasp.so\"";
										break;
									case APACHE_1_3_3 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/solaris/1.3.3/mod_iasp.so\"";
										break;
									case APACHE_1_3_4 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/solaris/1.3.4/mod_iasp.so\"";
										break;
									case APACHE_1_3_6 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/solaris/1.3.6/mod_iasp.so\"";
										break;
									case APACHE_1_3_9 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/solaris/1.3.9/mod_iasp.so\"";
										break;
									case APACHE_1_3_11 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/solaris/1.3.11/mod_iasp.so\"";
										break;
									case APACHE_1_3_12 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/solaris/1.3.12/mod_iasp.so\"";
										break;
									case APACHE_1_3_14 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/solaris/1.3.14/mod_iasp.so\"";
										break;
									case APACHE_1_3_20 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/solaris/1.3.20/mod_iasp.so\"";
										break;
									case APACHE_2_0 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/solaris/2.0/mod_iasp.so\"";
										break;
								}
								break;
				case 8 : // UnixWare
								switch(type) {
									case APACHE_1_3_0 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/unixware/1.3.0/mod_iasp.so\"";
										break;
									case APACHE_1_3_1 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/unixware/1.3.1/mod_iasp.so\"";
										break;
									case APACHE_1_3_2 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/unixware/1.3.2/mod_iasp.so\"";
										break;
									case APACHE_1_3_3 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/unixware/1.3.3/mod_iasp.so\"";
										break;
									case APACHE_1_3_4 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/unixware/1.3.4/mod_iasp.so\"";
										break;
									case APACHE_1_3_6 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/unixware/1.3.6/mod_iasp.so\"";
										break;
									case APACHE_1_3_9 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/unixware/1.3.9/mod_iasp.so\"";
										break;
									case APACHE_1_3_11 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/unixware/1.3.11/mod_iasp.so\"";
										break;
									case APACHE_1_3_12 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/unixware/1.3.12/mod_iasp.so\"";
										break;
									case APACHE_1_3_14 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/unixware/1.3.14/mod_iasp.so\"";
										break;
								}
								break;
				case 9 : // Linux on MIPS
								switch(type) {
									case APACHE_1_3_0 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/linux/mips/1.3.0/mod_iasp.so\"";
										break;
									case APACHE_1_3_1 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/linux/mips/1.3.1/mod_iasp.so\"";
										break;
									case APACHE_1_3_2 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/linux/mips/1.3.2/mod_iasp.so\"";
										break;
									case APACHE_1_3_3 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/linux/mips/1.3.3/mod_iasp.so\"";
										break;
									case APACHE_1_3_4 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/linux/mips/1.3.4/mod_iasp.so\"";
										break;
									case APACHE_1_3_6 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/linux/mips/1.3.6/mod_iasp.so\"";
										break;
									case APACHE_1_3_9 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/linux/mips/1.3.9/mod_iasp.so\"";
										break;
									case APACHE_1_3_11 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/linux/mips/1.3.11/mod_iasp.so\"";
										break;
									case APACHE_1_3_12 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/linux/mips/1.3.12/mod_iasp.so\"";
										break;
									case APACHE_1_3_14 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/linux/mips/1.3.14/mod_iasp.so\"";
										break;
								}
								break;
				case 10 : // BSD/OS
								switch(type) {
									case APACHE_1_3_0 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/bsdi/1.3.0/mod_iasp.so\"";
										break;
									case APACHE_1_3_1 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/bsdi/1.3.1/mod_iasp.so\"";
										break;
									case APACHE_1_3_2 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/bsdi/1.3.2/mod_iasp.so\"";
										break;
									case APACHE_1_3_3 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/bsdi/1.3.3/mod_iasp.so\"";
										break;
									case APACHE_1_3_4 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/bsdi/1.3.4/mod_iasp.so\"";
										break;
									case APACHE_1_3_6 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/bsdi/1.3.6/mod_iasp.so\"";
										break;
									case APACHE_1_3_9 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/bsdi/1.3.9/mod_iasp.so\"";
										break;
									case APACHE_1_3_11 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/bsdi/1.3.11/mod_iasp.so\"";
										break;
									case APACHE_1_3_12 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/bsdi/1.3.12/mod_iasp.so\"";
										break;
									case APACHE_1_3_14 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/bsdi/1.3.14/mod_iasp.so\"";
										break;
								}
								break;
				case 11 : // Linux on SPARC
								switch(type) {
									case APACHE_1_3_0 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/linux/sparc/1.3.0/mod_iasp.so\"";
										break;
									case APACHE_1_3_1 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/linux/sparc/1.3.1/mod_iasp.so\"";
										break;
									case APACHE_1_3_2 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/linux/sparc/1.3.2/mod_iasp.so\"";
										break;
									case APACHE_1_3_3 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/linux/sparc/1.3.3/mod_iasp.so\"";
										break;
									case APACHE_1_3_4 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/linux/sparc/1.3.4/mod_iasp.so\"";
										break;
									case APACHE_1_3_6 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/linux/sparc/1.3.6/mod_iasp.so\"";
										break;
									case APACHE_1_3_9 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/linux/sparc/1.3.9/mod_iasp.so\"";
										break;
									case APACHE_1_3_11 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/linux/sparc/1.3.11/mod_iasp.so\"";
										break;
									case APACHE_1_3_12 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/linux/sparc/1.3.12/mod_iasp.so\"";
										break;
									case APACHE_1_3_14 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/linux/sparc/1.3.14/mod_iasp.so\"";
										break;
								}
								break;
				case 12 : // FreeBSD
								switch(type) {
									case APACHE_1_3_0 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/freebsd/1.3.0/mod_iasp.so\"";
										break;
									case APACHE_1_3_1 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/freebsd/1.3.1/mod_iasp.so\"";
										break;
									case APACHE_1_3_2 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/freebsd/1.3.2/mod_iasp.so\"";
										break;
									case APACHE_1_3_3 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/freebsd/1.3.3/mod_iasp.so\"";
										break;
									case APACHE_1_3_4 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/freebsd/1.3.4/mod_iasp.so\"";
										break;
									case APACHE_1_3_6 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/freebsd/1.3.6/mod_iasp.so\"";
										break;
									case APACHE_1_3_9 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/freebsd/1.3.9/mod_iasp.so\"";
										break;
									case APACHE_1_3_11 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/freebsd/1.3.11/mod_iasp.so\"";
										break;
									case APACHE_1_3_12 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/freebsd/1.3.12/mod_iasp.so\"";
										break;
									case APACHE_1_3_14 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/freebsd/1.3.14/mod_iasp.so\"";
										break;
								}
								break;
				case 13 : // Mac OS X
								switch(type) {
									case APACHE_1_3_0 :
									case APACHE_1_3_1 :
									case APACHE_1_3_2 :
									case APACHE_1_3_3 :
									case APACHE_1_3_4 :
									case APACHE_1_3_6 :
									case APACHE_1_3_9 :
									case APACHE_1_3_11 :
									case APACHE_1_3_12 :
									case APACHE_1_3_14 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/macosx/mod_iasp.so\"";
										break;
								}
								break;
			}
			// && short-circuits, so appendIaspSettings and then updateStartScript run only after
			// the step before them succeeded. The false argument removes --with-xitami from the
			// start script.
			return (updateHttpdConf(config, moduleLine) && appendIaspSettings(config) && updateStartScript(false));
		} else if (confName.equalsIgnoreCase("obj.conf")) {
			String moduleLine = null;
			int platType = detectPlatform();
			// Only Windows, Linux, Solaris and UnixWare have NSAPI entries here; every other
			// platform leaves moduleLine null.
			switch(platType) {
				case 1 : // Windows
								switch(type) {
									case NSAPI_2_0 :
										moduleLine = "Init fn=\"load-modules\" funcs=\"iaspinit,iaspservice\" shlib=\"" + iaspHome + "/bin/nsapi/win32/2.0/iasp.dll\"";
										break;
									case NSAPI_3_0 :
										moduleLine = "Init fn=\"load-modules\" funcs=\"iaspinit,iaspservice\" shlib=\"" + iaspHome + "/bin/nsapi/win32/3.0/iasp.dll\"";
										break;
									case NSAPI_3_5 :
										moduleLine = "Init fn=\"load-modules\" funcs=\"iaspinit,iaspservice\" shlib=\"" + iaspHome + "/bin/nsapi/win32/3.5/iasp.dll\"";
										break;
									case NSAPI_3_6 :
										moduleLine = "Init fn=\"load-modules\" funcs=\"iaspinit,iaspservice\" shlib=\"" + iaspHome + "/bin/nsapi/win32/3.6/iasp.dll\"";
										break;
									case NSAPI_3_6_B :
										moduleLine = "Init fn=\"load-modules\" funcs=\"iaspinit,iaspservice\" shlib=\"" + iaspHome + "/bin/nsapi/win32/3.6/iasp.dll\"";
										break;
									case NSAPI_3_6_C :
										moduleLine = "Init fn=\"load-modules\" funcs=\"iaspinit,iaspservice\" shlib=\"" + iaspHome + "/bin/nsapi/win32/3.6/iasp.dll\"";
										break;
								}
								break;
				case 2 : // Linux
								switch(type) {
									case NSAPI_2_0 :
									case NSAPI_3_0 :
									case NSAPI_3_5 :
									case NSAPI_3_6 :
									case NSAPI_3_6_B :
									case NSAPI_3_6_C :
										moduleLine = "Init fn=\"load-modules\" funcs=\"iaspinit,iaspservice\" shlib=\"" + iaspHome + "/bin/nsapi/linux/iasp.so\"";
										break;
								}
								break;
				case 3 : // Solaris
								switch(type) {
									case NSAPI_2_0 :
									case NSAPI_3_0 :
									case NSAPI_3_5 :
									case NSAPI_3_6 :
									case NSAPI_3_6_B :
									case NSAPI_3_6_C :
										moduleLine = "Init fn=\"load-modules\" funcs=\"iaspinit,iaspservice\" shlib=\"" + iaspHome + "/bin/nsapi/solaris/iasp.so\"";
										break;
								}
								break;
				case 8 : // UnixWare
								switch(type) {
									case NSAPI_2_0 :
									case NSAPI_3_0 :
									case NSAPI_3_5 :
									case NSAPI_3_6 :
									case NSAPI_3_6_B :
									case NSAPI_3_6_C :
										moduleLine = "Init fn=\"load-modules\" funcs=\"iaspinit,iaspservice\" shlib=\"" + iaspHome + "/bin/nsapi/unixware/2.0/iasp.so\"";
										break;
								}
								break;
			}		


			// Success prints the completion line only in text mode. A failure in either step
			// returns false without a message from this method.
			if (updateObjConf(config, moduleLine) && updateStartScript(false)) {
				if (!guiMode) {
					System.out.println("\"obj.conf\" configuration completed.");
				}
				return true;
			}
			return false;

		} else if (confName.equalsIgnoreCase(configFileName)) {
			// The defaults file is edited through updateRulesConf, and then --with-xitami is added
			// to the start script.
			return (updateRulesConf(config) && updateStartScript(true));
		} else if ( confName.equalsIgnoreCase("apache.conf") 
			  || confName.equalsIgnoreCase("iTools.conf")) {

			// Starts as an empty string, not null. Outside Mac OS X, or for an unlisted type, that
			// empty line is what updateHttpdConf appends under its marker.
			String moduleLine = "";
			switch(osType) {
				case 13 : // Mac OS X
								switch(type) {
									case APACHE_1_3_0 :
									case APACHE_1_3_1 :
									case APACHE_1_3_2 :
									case APACHE_1_3_3 :
									case APACHE_1_3_4 :
									case APACHE_1_3_6 :
									case APACHE_1_3_9 :
									case APACHE_1_3_11 :
									case APACHE_1_3_12 :
									case APACHE_1_3_14 :
										moduleLine = "LoadModule iasp_module \"" + iaspHome + "/bin/apache/macosx/mod_iasp.so\"";
										break;
								}
								return (updateHttpdConf(config, moduleLine) && appendIaspSettings(config) && updateStartScript(false));
				default : 
							return (updateHttpdConf(config, moduleLine) && appendIaspSettings(config) && updateStartScript(false));
			}
		}

		return true;
	}

	/**
	 * Update the Jserv files.
	 */
	public boolean updateJservFiles(File jservConf, File jservProp, File zoneProp, File httpdConf, int type) {
		// Opens each of the four files with RandomAccessFile in read-write mode and scans it line
		// by line. Matching lines are disabled by overwriting their first byte with '#'. A new
		// block is then written where the scan left the pointer, at end of file. File lengths only
		// grow, and a rerun disables the lines the previous run added.
		RandomAccessFile file = null;
		long offset;
		long lineStart = 0;
		int length = 0;
		String currentLine = "";
		String configSection = null;
		int flag = -1;
		String lineSeparator = System.getProperty("line.separator");
		try {
			// the library directory's separator depends on the mode
			String libDir;
			// confDir is the install root in platform separators. It becomes the appended
			// DocumentRoot and the servlets classpath entry.
			String confDir = rawIaspHome;
			if (guiMode) {
				libDir = rawIaspHome + "\\lib";
			} else {
				libDir = rawIaspHome + "/lib";
			}
			file = new RandomAccessFile(jservConf, "rw");
			currentLine = null;
			while ( (currentLine = file.readLine()) != null) {
				// length is the number of bytes readLine consumed for this line, its line end
				// included. RandomAccessFile.readLine turns each byte into one char, so the char
				// count equals the byte count. The seek steps below work for one- or two-byte
				// line ends.
				length = (int) (file.getFilePointer() - lineStart);
				lineStart = file.getFilePointer();
				currentLine = currentLine.trim().toLowerCase();
				if (currentLine.startsWith("apjservmount /iasp /iasp")) {
					offset = file.getFilePointer();
					// Seeks back to the line start, overwrites one byte, then skips forward to
					// where readLine stopped. Example: after reading 'abc\n' at offset 0, the
					// pointer is 4 and length is 4. seek(0) goes back, the write moves the pointer
					// to 1, and seek(1 + 4 - 1) returns it to 4.
					file.seek(offset - length);
					file.writeBytes("#");
					file.seek(file.getFilePointer() + length - 1);
				} else if (currentLine.startsWith("apjservaction .asp /iasp/iasp")) {
					offset = file.getFilePointer();
					file.seek(offset - length);
					file.writeBytes("#");
					file.seek(file.getFilePointer() + length - 1);
				} 
			}
			// The scan left the pointer at end of file, so this appends. writeBytes writes one
			// byte per char and keeps the low eight bits of each.
			file.writeBytes(lineSeparator + lineSeparator + "# begin iasp configure" + lineSeparator +
							"  ApJServMount /iasp /iasp " + lineSeparator + "  ApJServAction .asp /iasp/iasp " + lineSeparator +
							"# end iasp configure" + lineSeparator);
			
			file.close();

			file = new RandomAccessFile(jservProp, "rw");
			lineStart = 0;
			currentLine = null;
			// flag is 1 between a '# begin iasp configure' marker and its '# end iasp configure'
			// marker. Only wrapper.classpath lines inside an earlier block are disabled, and
			// classpath lines outside such blocks stay active.
			flag = 0;
			// The block registers a zone named iasp with the absolute zone.properties path. It
			// then adds the install's servlets directory and each bundled jar as separate
			// wrapper.classpath lines.
			configSection = lineSeparator + lineSeparator + "# begin iasp configure" + lineSeparator + "  zones=iasp " +
							lineSeparator + "  iasp.properties=" + zoneProp.getAbsolutePath() + lineSeparator;
			configSection += "  wrapper.classpath=";
			configSection += libDir + File.separator + "iasplib.jar" + lineSeparator;

			configSection = configSection + "  wrapper.classpath=";
			configSection = configSection + confDir + File.separator + "servlets" + lineSeparator;

			configSection = configSection + "  wrapper.classpath=";
			configSection = configSection + libDir + File.separator + "activation.jar" + lineSeparator;
						
			configSection = configSection + "  wrapper.classpath=";
			configSection = configSection + libDir + File.separator + "asp2j.jar" + lineSeparator;
			
			configSection = configSection + "  wrapper.classpath=";
			configSection = configSection + libDir + File.separator + "welrevik.jar" + lineSeparator;
						
			configSection = configSection + "  wrapper.classpath=";
			configSection = configSection + libDir + File.separator + "hado.jar" + lineSeparator;
			
			configSection = configSection + "  wrapper.classpath=";
			configSection = configSection + libDir + File.separator + "iasp_chart.jar" + lineSeparator;
						
			configSection = configSection + "  wrapper.classpath=";
			configSection = configSection + libDir + File.separator + "iasp_exec.jar" + lineSeparator;
						
			configSection = configSection + "  wrapper.classpath=";
			configSection = configSection + libDir + File.separator + "iasp_fileup.jar" + lineSeparator;
						
			configSection = configSection + "  wrapper.classpath=";
			configSection = configSection + libDir + File.separator + "iasp_grid.jar" + lineSeparator;
						
			configSection = configSection + "  wrapper.classpath=";
			configSection = configSection + libDir + File.separator + "iasp_http.jar" + lineSeparator;
						
			configSection = configSection + "  wrapper.classpath=";
			configSection = configSection + libDir + File.separator + "iasp_image.jar" + lineSeparator;
						
			configSection = configSection + "  wrapper.classpath=";
			configSection = configSection + libDir + File.separator + "iasp_inet.jar" + lineSeparator;
						
			configSection = configSection + "  wrapper.classpath=";
			configSection = configSection + libDir + File.separator + "iasp_mail.jar" + lineSeparator;
						
			configSection = configSection + "  wrapper.classpath=";
			configSection = configSection + libDir + File.separator + "iasp_nntp.jar" + lineSeparator;
						
			configSection = configSection + "  wrapper.classpath=";
			configSection = configSection + libDir + File.separator + "iasp_pop3.jar" + lineSeparator;
						
			configSection = configSection + "  wrapper.classpath=";
			configSection = configSection + libDir + File.separator + "iasp_sock.jar" + lineSeparator;
						
			configSection = configSection + "  wrapper.classpath=";
			configSection = configSection + libDir + File.separator + "iasp_upload.jar" + lineSeparator;
						
			configSection = configSection + "  wrapper.classpath=";
			configSection = configSection + libDir + File.separator + "jndi.jar" + lineSeparator;
						
			configSection = configSection + "  wrapper.classpath=";
			configSection = configSection + libDir + File.separator + "mail.jar" + lineSeparator;
						
			configSection = configSection + "  wrapper.classpath=";
			configSection = configSection + libDir + File.separator + "pop3.jar" + lineSeparator;
						
			configSection = configSection + "  wrapper.classpath=";
			configSection = configSection + libDir + File.separator + "rjax.jar" + lineSeparator;
						
			configSection = configSection + "  wrapper.classpath=";
			configSection = configSection + libDir + File.separator + "samples.jar" + lineSeparator;
						
			configSection = configSection + lineSeparator +
							"# end iasp configure" + lineSeparator;

			while ( (currentLine = file.readLine()) != null) {
				length = (int) (file.getFilePointer() - lineStart);
				lineStart = file.getFilePointer();
				currentLine = currentLine.trim().toLowerCase();
				if (currentLine.startsWith("# begin iasp configure")) {
					flag = 1;
				} else if (currentLine.trim().equals("zones=iasp")) {
					offset = file.getFilePointer();
					file.seek(offset - length);
					file.writeBytes("#");
					file.seek(file.getFilePointer() + length - 1);
				} else if (currentLine.startsWith("iasp.properties=")) {
					offset = file.getFilePointer();
					file.seek(offset - length);
					file.writeBytes("#");
					file.seek(file.getFilePointer() + length - 1);
				} else if (currentLine.startsWith("# end iasp configure")) {
					flag = 0;
				} else if (currentLine.startsWith("wrapper.classpath=") && flag != 0) {
					offset = file.getFilePointer();
					file.seek(offset - length);
					file.writeBytes("#");
					file.seek(file.getFilePointer() + length - 1);
				}
			}
			// Appended after the scan, so the new block follows every disabled line.
			file.writeBytes(configSection);
			file.close();

			file = new RandomAccessFile(zoneProp, "rw");
			lineStart = 0;
			currentLine = null;
			while ( (currentLine = file.readLine()) != null) {
				length = (int) (file.getFilePointer() - lineStart);
				lineStart = file.getFilePointer();
				currentLine = currentLine.trim();
				currentLine = currentLine.toLowerCase();
				// The comparison uses a lowercased copy, so the Dispatcher.DispatcherServlet entry
				// is disabled in any casing before the new one is appended.
				if (currentLine.startsWith("servlet.iasp.code=dispatcher.dispatcherservlet")) {
					offset = file.getFilePointer();
					file.seek(offset - length);
					file.writeBytes("#");
					file.seek(file.getFilePointer() + length - 1);
				}
			}
			file.writeBytes(lineSeparator + lineSeparator + "# begin iasp configure " + lineSeparator + " servlet.iasp.code=Dispatcher.DispatcherServlet" +
							lineSeparator + "# end iasp configure" + lineSeparator);
			file.close();


			// configure httpd.conf
			file = new RandomAccessFile(httpdConf, "rw");
			lineStart = 0;
			currentLine = null;
			length = 0;
			while ( (currentLine = file.readLine()) != null) {
				length = (int) (file.getFilePointer() - lineStart);
				lineStart = file.getFilePointer();
				currentLine = currentLine.trim();
				currentLine = currentLine.toLowerCase();
				// Only a DocumentRoot equal to the quoted install root, compared in lowercase, is
				// disabled. Other DocumentRoot lines stay active ahead of the appended one.
				if (currentLine.startsWith("documentroot \"" + confDir.toLowerCase() + "\"")) {
					offset = file.getFilePointer();
					file.seek(offset - length);
					file.writeBytes("#");
					file.seek(file.getFilePointer() + length - 1);
				}
			}

			// This final block has no line separator after its end marker.
			file.writeBytes(lineSeparator + lineSeparator + "# begin iasp configure" + lineSeparator +
							"  DocumentRoot " + "\"" + confDir + "\"" + lineSeparator + "# end iasp configure");
			file.close();
		} catch (Exception e) {
			// Files processed before the failure keep their edits. Only the currently open file is
			// closed before returning false.
			e.printStackTrace();
			try {
				if (file != null) {
					file.close();
				}
			} catch (IOException ignore) {
			}
			return false;
		}

		return true;
	}

	/**
	 * Run the Netscape configuration wizard.
	 */
	public boolean runNetscapeWizard(String config, int type) {
		Hashtable settings = new Hashtable();

		if (guiMode) {
			File objConf = null;

			// GUI checks follow runApacheWizard: the directory, then whether obj.conf exists, then
			// read and write access. Each failure shows a dialog and returns false.
			if (!new File(config).isDirectory() ) {
				String message = "Directory \"" + config + "\"" + " doesn't exist\n Please try again using a valid path.";
				MsgBox.MessageBox(
					parentFrame,
					"Connector Installation",
					message,
					MsgBox.OK, 1);
				return false;
			}

			objConf = new File(config + File.separator + "obj.conf");

			if (!objConf.exists()) {
				String message = "file \"" + config + File.separator + "obj.conf" + "\"" + " not found.\n Please try again using a valid path.";
				MsgBox.MessageBox(
					parentFrame,
					"Connector Installation",
					message,
					MsgBox.OK, 1);
				return false;
			}

			if (!objConf.canRead() || !objConf.canWrite()) {
				String message = "file \"" + config + File.separator + "obj.conf" + "\"" +
								" appears to be read/write protected.\n Please make sure that the file is writable and run the connector wizard again.";
				MsgBox.MessageBox(
					parentFrame,
					"Connector Installation",
					message,
					MsgBox.OK, 1);
				return false;
			}

			// save the previous settings
			settings.put("proxyhost", netscapeProxyHostField.getText());
			settings.put("proxyport", netscapeProxyPortField.getText());
			settings.put("serverport", netscapeServerPortField.getText());
			// Settings are saved before obj.conf is touched, so they are kept even if
			// configureNetscape then fails.
			writeServerProperties(settings, TYPE_NETSCAPE);

			// configure obj.conf
			if (configureNetscape(config, type)) {
				// Same button handling as runApacheWizard: EXIT quits, ANOTHER shows the 'select'
				// card, and anything else returns true.
				int button = MsgBox.MessageBox(
							parentFrame,
							"Connector Installation",
							"Configuration successful.",
							98304,
							0
				);
				switch(button) {
				 	case MsgBox.EXIT : 
						System.exit(0);
						break;
					case MsgBox.ANOTHER : 
						break;
					default : 
					 	return true;
				}
				((CardLayout)cardPanel.getLayout()).show(cardPanel, "select");
			}
		} else {
			DataInputStream stdIn = new DataInputStream(System.in);
			boolean tryAgain = true;
			do {
				// The loop repeats until the directory holds a usable obj.conf and
				// server.properties can be read. A protected obj.conf exits the program.
				System.out.println("Please enter the configuration directory of");
				System.out.print("your Netscape Enterprise, FastTrack, or iPlanet web server >");
				System.out.flush();
				try {
					config = stdIn.readLine();
				} catch (IOException inerr) {
				}
				if (config == null) {
					System.exit(0);
				}

				// determine whether it exists
				if (new File(config).isDirectory()) {
					// get the path of the obj.conf
					File serverConfig = new File(config + File.separator + "obj.conf");
					if (serverConfig.exists()) {
						if (!serverConfig.canRead() || !serverConfig.canWrite()) {
							System.out.println("file \"" + config + File.separator + "obj.conf" + "\"" +
							" appears to be read/write protected.");
							System.out.println("Please make sure that the file is writable and run the connector wizard again.");
							System.exit(0);
						}
						tryAgain = false;
					} else {
						System.out.println("file \"" + config + File.separator + "obj.conf" + "\"" +
										   " not found.");
						System.out.println("Please try again with a valid path.");
					}
				} else {
					System.out.println("Directory \"" + config + "\"" + " does not exist.");
					System.out.println("Please try again with a valid path.");
				}
				// This runs even after an invalid directory, and tryAgain is already true then. On
				// success the file is read twice, and the second table is kept.
				if (readServerProperties() != null) {
					settings = readServerProperties();
				} else {
					tryAgain = true;
				}
			} while (tryAgain);
			config = normalizePath(config);
			if (settings == null) {
				return false;
			}

			if (configureNetscape(config, type)) {
				System.out.println();
				tryAgain = true;
				int answer = 0;
				do {
					System.out.print("Would you like to configure another web server (Y/N)?");
					System.out.flush();
					BufferedReader inStream = new BufferedReader(new InputStreamReader(System.in));
					try {
						// read() takes only the first character of the reply and returns -1 at end
						// of input. Each pass wraps System.in in a new BufferedReader.
						answer = inStream.read();
					} catch (IOException ioe) {}
					if (answer == 89 || answer == 121) {
						return false;
					}
					if (answer == 78 || answer == 110) {
						tryAgain = false;
					}
					System.out.println();
				} while (tryAgain);

				System.out.println("Web server configuration successful.");
				System.out.println("You can access Instant ASP documentation and samples");
				System.out.println("from the virtual directory /iasp/");
			}
		}

		return true;
	}

	/**
	* Read the current proxyHost/proxyPort/serverPort values
	* from server.properties.
	* @return a hashtable containing the current settings.
	*/
	public Hashtable readServerProperties() {
		RandomAccessFile serverProperties = null;
		String curLine = "";
		int lineNo = 0;

		// Path is built from iaspHome with platform separators, as
		// <home>/properties/server.properties.
		String path = iaspHome.replace('/', File.separatorChar) + File.separator + "properties" + File.separator + "server.properties";
		File propFile = new File(path);
		if (!propFile.exists()) {
			String message = "file \"" + path + "\"" + "\n   not found, please try again!";
			if (guiMode) {
				MsgBox.MessageBox(
					parentFrame,
					"Connector Installation",
					message,
					MsgBox.OK, 1);
			} else {
				System.out.println(message);
			}
			return null;
		}

		// Both read and write access are required, although this method only reads. A protected
		// file therefore fails here, before writeServerProperties runs.
		if (propFile.canRead() && propFile.canWrite()) {
			Hashtable settings = new Hashtable();
			try {
				serverProperties = new RandomAccessFile(propFile, "r");
				serverProperties.seek(0);
				curLine = null;

				String temp = null;
				// Keys are matched and values parsed on the lowercased line, so host names come
				// back in lowercase. XitamiHome is parsed from the original line to keep its case.
				// A key line with no value makes parseValue throw; the catch below handles it, and
				// the method returns null.
				while ( (curLine = serverProperties.readLine() ) != null) {
					temp = curLine.trim().toLowerCase();
					if (temp.startsWith("proxyhost=")) {
						settings.put("proxyhost", parseValue(temp));
					} else if (temp.startsWith("proxyport=")) {
						settings.put("proxyport", parseValue(temp));
					} else if (temp.startsWith("server.port=")) {
						settings.put("serverport", parseValue(temp));
					} else if (temp.startsWith("xitamihome=")) {
						// Example on Windows: 'XitamiHome=C:\Xitami\' gives 'C:\Xitami' after
						// normalizePath and 'C:/Xitami' after the replace.
						curLine = parseValue(curLine.trim());
						curLine = normalizePath(curLine);
						settings.put("xitamihome", curLine.replace(File.separatorChar, '/'));
					}
					lineNo++;
				}
				serverProperties.close();
				// Keys missing from the file are absent from the table, so get returns null for
				// them.
				return settings;
			} catch (Exception e) {
				// if the Properties file cannot be read, warn the user.
				if (guiMode) {
					String message = "Error while updating '" + path + "' file";
					MsgBox.MessageBox(
						parentFrame,
						"Connector Installation",
						message,
						MsgBox.OK, 1);
				} else {
					System.out.println("Error while updating '" + path + "'.");
				}
			}
		} else {
			String message = "file \"" + path + "\"" +
							"\n appears to be read/write protected. Unable to continue.";
			if (guiMode) {
				MsgBox.MessageBox(
					parentFrame,
					"Connector Installation",
					message,
					MsgBox.OK, 1);
			} else {
				System.out.println(message);
			}

			return null;
		}

		// Reached only after the catch above, so any read error produces null after a message.
		return null;

	}

	/**
	* Write proxyHost, proxyPort, and serverPort to server.properties.
	* @param settings proxyHost, proxyPort, and serverPort values.
	* @param type server
	*/
	public void writeServerProperties(Hashtable settings, int type) {
		if (!guiMode) {
			// Text mode prompts first and edits the passed table. GUI mode writes the text-field
			// values without prompting.
			settings = promptProxySettings(settings, type);
		}

		String propFileName = iaspHome.replace('/', File.separatorChar) + File.separator + "properties" + File.separator + "server.properties";
		File propFile = null;
		BufferedReader propReader = null;

		try {
			propFile = new File(propFileName);
			propReader = new BufferedReader(new FileReader(propFile));
		} catch (FileNotFoundException e) {
			String message = "Cannot find file '" + propFileName + "'";
			if (guiMode) {
				MsgBox.MessageBox(
					parentFrame,
					"Connector Installation",
					message,
					MsgBox.OK, 1);
			} else {
				System.out.println(message);
			}
			return;
		}

		// find the first unused temporary file name
		String buffPropName = iaspHome.replace('/', File.separatorChar) + File.separator + "iasp";
		// The temporary name is 'iasp' plus a hex counter in the install root, not in the
		// properties directory.
		int index = 0;
		while (new File(buffPropName + Integer.toHexString(index)).exists()) {
			index++;
		}

		buffPropName = buffPropName + Integer.toHexString(index);

		PrintWriter propWriter = null;
		boolean modified = false;
		boolean noXitamiHome = true;
		try {
			propWriter = new PrintWriter(new BufferedWriter(new FileWriter(buffPropName)));
			String curLine = null;
			while( (curLine = propReader.readLine()) != null) {
				String temp = curLine.trim().toLowerCase();
				// Only keys already present in the file are rewritten, with fixed capitalization;
				// keys missing from the file are not added.
				if(temp.startsWith("proxyhost=")) {
					curLine = "ProxyHost=" + (String)settings.get("proxyhost");
				} else if(temp.startsWith("proxyport=")) {
					curLine = "ProxyPort=" + (String)settings.get("proxyport");
				} else if(temp.startsWith("server.port=")) {
					curLine = "server.port=" + (String)settings.get("serverport");
				} else if(temp.startsWith("xitamihome=")) {
					// noXitamiHome turns false once a XitamiHome line is seen. While it stays
					// true, type TYPE_XITAMI appends the Xitami block below, so the block is added
					// only once.
					noXitamiHome = false;
					if(settings.get("xitamihome") != null) {
						curLine = "XitamiHome=" + ((String)settings.get("xitamihome")).replace(File.separatorChar, '/');
					}
				}

				propWriter.println(curLine);
			}

			// The appended block takes XitamiHome from the xitamiHome field, not from settings. It
			// sets MinFreeHandlers to 5 and MaxFreeHandlers to 10.
			if(type == TYPE_XITAMI && noXitamiHome) {
				propWriter.println();
				propWriter.println("# If you are using the Xitami web server, please set the following parameters: XitamiHome/MinFreeHandlers/MaxFreeHandlers.");
				propWriter.println();
				propWriter.println("XitamiHome=" + xitamiHome.replace(File.separatorChar, '/'));

				// MinFreeHandlers is miminum of free connections for xitami server.
				// MaxFreeHandlers is maximum of free connections for xitami server.
				propWriter.println();
				propWriter.println("# MinFreeHandlers is the miminum of free connections for xitami server.");
				propWriter.println("# MaxFreeHandlers is the maximum of free connections for xitami server.");
				propWriter.println();
				propWriter.println("MinFreeHandlers=5");
				propWriter.println("MaxFreeHandlers=10");
			}
		} catch (Exception e) {
			if (guiMode) {
				String message = "Error while updating '" + propFileName + "' file";
				MsgBox.MessageBox(
					parentFrame,
					"Connector Installation",
					message,
					MsgBox.OK, 1);
			} else {
				System.out.println("Error while updating '" + propFileName + "'.");
			}
			modified = true;
		} finally {
			try {
				propReader.close();
			} catch (Exception ignore) {
			}
			try {
				propWriter.close();
			} catch (Exception ignore) {
			}
		}

		if (modified) {
			return;
		}

		// As in the other rewriters, the swap happens only if the target's directory, here the
		// install root, still exists.
		if (!new File(iaspHome).exists()) {
			return;
		}

		boolean renameFailed = false;

		try {
			File buffFile = new File(buffPropName);
			// Delete then rename. Because this method returns nothing, the wizards go on to edit
			// server files whether or not this swap worked.
			propFile.delete();
			if(!buffFile.renameTo(propFile)) {
				renameFailed = true;
			}
		} catch (Exception e) {
			renameFailed = true;
		}

		if (renameFailed) {
			if (guiMode) {
				String message = "Cannot update file '"+ propFileName + "'.\n The updated configuration has been saved in '" +
								 buffPropName + "'.";
				MsgBox.MessageBox(
				parentFrame,
				"Connector Installation",
				message,
				MsgBox.OK, 1
				);
			} else {
				System.out.println("Cannot update file '" + propFileName + "'.");
				System.out.println("The updated configuration has been saved in '" + buffPropName + "'.");
			}
			return;
		}

	}

	/**
	* Run the Xitami configuration wizard.
	* @param config path of the Xitami home directory (GUI mode).
	* @param type server version
	* @return true if the configuration operation is successful.
	*/
	public boolean runXitamiWizard(String config, int type) {
		String currentLine;
		File currentFile = null;
		RandomAccessFile file = null;
		String defaultsFilename = null;
		Hashtable settings = new Hashtable();

		if (guiMode) {
			// GUI flow: find the defaults file name from a defaults= entry in xitami.cfg, or use
			// defaults.cfg, check that file, save the settings, then edit it through
			// configureApacheWithJserv.
			if ( !new File(config).isDirectory()) {
				MsgBox.MessageBox(
					parentFrame,
					"Connector Installation",
					"Directory \"" + config + "\"" + " does not exist. Please try again!",
					MsgBox.OK, 1);
				return false;
			}

			String path = config + File.separator + "xitami.cfg";
			File xitamiCfgFile = new File(path);
			if (xitamiCfgFile.exists()) {
				// xitami.cfg is only read, so read access is enough for it. The defaults file it
				// names must also be writable.
				if (!xitamiCfgFile.canRead()) {
					MsgBox.MessageBox(
					parentFrame,
					"Connector Installation",
					"file \"" + path + "\"" +
					" appears to be read/write protected. Unable to continue.",
					MsgBox.OK, 1
					);
					return false;
				}
				try {
					file = new RandomAccessFile(xitamiCfgFile, "r");
					file.seek(0);
					currentLine = null;
					int lineNo = 0;
					// Each defaults= line overwrites the previous value, so the last such entry in
					// xitami.cfg wins.
					while ( (currentLine = file.readLine()) != null) {
						currentLine = currentLine.trim();
						// 'defaults=' is nine characters, so the length test requires a value.
						// parseValue keeps the value's case and drops a trailing '#' comment; for
						// example, 'Defaults=site.cfg # main' gives 'site.cfg'.
						if (currentLine.toLowerCase().startsWith("defaults=") && currentLine.length() > 9) {
							defaultsFilename = parseValue(currentLine);
						}
						lineNo++;
					}
					file.close();
				} catch (NoSuchElementException e) {
				} catch (Exception e) {

					MsgBox.MessageBox(
						parentFrame,
						"Connector Installation",
						"error while reading '" + path + "' file",
						MsgBox.OK, 1
					);
					return false;
				}

				// A NoSuchElementException from parseValue, raised for a value made only of '='
				// characters, is ignored above, and the name found so far is kept. With no entry
				// at all, the name falls back to defaults.cfg.
				if (defaultsFilename == null || defaultsFilename == "") {
					defaultsFilename = "defaults.cfg";
				}
				path = config + File.separator + defaultsFilename;
				currentFile = new File(path);
				if (!currentFile.exists()) {
					String message = "file \"" + path + "\"" + " \n   not found, please try again!";
					MsgBox.MessageBox(
						parentFrame,
						"Connector Installation",
						message,
						MsgBox.OK, 1
					);
					return false;
				} else {
					if (!currentFile.canRead() || !currentFile.canWrite()) {
						MsgBox.MessageBox(
						parentFrame,
						"Connector Installation",
						"file \"" + path + "\"" +
						" appears to be read/write protected. Unable to continue.",
						MsgBox.OK, 1
						);
						return false;
					}
				}
			} else {
				// Without xitami.cfg, defaults.cfg must exist in the same directory and be
				// readable and writable.
				path = config + File.separator + "defaults.cfg";
				currentFile = new File(path);
				if (currentFile.exists()) {
					if (!currentFile.canRead() || !currentFile.canWrite()) {
						MsgBox.MessageBox(
						parentFrame,
						"Connector Installation",
						"file \"" + path + "\"" +
						" appears to be read/write protected. Unable to continue.",
						MsgBox.OK, 1
						);
						return false;
					}
					defaultsFilename = "defaults.cfg";
				} else {
					String message = "file \"" + config + File.separator + "xitami.cfg" + "\"" + " and \"" +
					   path + "\"" +
					   " \n   not found, please try again!";
					MsgBox.MessageBox(
						parentFrame,
						"Connector Installation",
						message,
						MsgBox.OK, 1
					);
					return false;
				}
			}

			// Must be set before configureApacheWithJserv. configureFile compares the confName it
			// receives with this field to choose updateRulesConf, which opens config plus this
			// name.
			configFileName = defaultsFilename;

			config = normalizePath(config);
			// xitamiHome becomes the normalized directory in platform separators.
			// writeServerProperties converts it to '/' form when writing.
			xitamiHome = config;

			// save the previous settings
			settings.put("proxyhost", xitamiProxyHostField.getText());
			settings.put("proxyport", xitamiProxyPortField.getText());
			settings.put("serverport", xitamiServerPortField.getText());
			settings.put("xitamihome", xitamiHome);
			writeServerProperties(settings, TYPE_XITAMI);

			// verifyModuleFiles is never called on this path. Success leads to the same button
			// handling as in the other GUI wizards.
			if (configureApacheWithJserv(config, type, defaultsFilename)) {
				
				int button = MsgBox.MessageBox(
						parentFrame,
						"Connector Installation",
						"Configuration successful.",
						98304,
						0
				);
				switch(button) {
				 	case MsgBox.EXIT : 
						System.exit(0);
						break;
					case MsgBox.ANOTHER : 
						break;
					default : 
					 	return true;
				}
				((CardLayout)cardPanel.getLayout()).show(cardPanel, "select");
			}
		} else {
			// get path of xitami home directory
			DataInputStream stdIn = new DataInputStream(System.in);
			boolean tryAgain = true;
			// Text flow: most file problems exit the program. The loop prompts again only for an
			// invalid directory, a directory lacking both xitami.cfg and defaults.cfg, or a
			// server.properties that cannot be read.
			do {
				System.out.print("Please enter the path to the Xitami home directory >");
				System.out.flush();
				try {
					config = stdIn.readLine();
				} catch (IOException inerr) {
				}
				if (config == null) {
					System.exit(0);
				}
				if (new File(config).isDirectory()) {
					// get the path of the xitami defaults file
					String path = config + File.separator + "xitami.cfg";
					File xitamiCfgFile = new File(path);
					if (xitamiCfgFile.exists()) {
						if (!xitamiCfgFile.canRead()) {
							System.out.println("file \"" + path + "\"" +
							   " appears to be read/write protected. Unable to continue.");
							System.exit(0);
						}
						try {
							file = new RandomAccessFile(xitamiCfgFile, "r");
							file.seek(0);
							currentLine = null;
							int lineNo = 0;
							while ( (currentLine = file.readLine()) != null) {
								currentLine = currentLine.trim();
								if (currentLine.toLowerCase().startsWith("defaults=") && currentLine.length() > 9) {
									defaultsFilename = parseValue(currentLine);
								}
								lineNo++;
							}
							file.close();
						} catch (NoSuchElementException e) {
						} catch (Exception e) {

							System.out.println("error while reading '" + path + "' file");
							System.exit(0);
						}

						if (defaultsFilename == null || defaultsFilename == "") {
							defaultsFilename = "defaults.cfg";
						}
						path = config + File.separator + defaultsFilename;
						currentFile = new File(path);
						if (!currentFile.exists()) {
							System.out.println("file \"" + path + "\"");
							System.out.println("  not found. Please try again.");
							System.exit(0);
						} else {
							if (!currentFile.canRead() || !currentFile.canWrite()) {
								System.out.println("file \"" + path + "\"" +
								 " appears to be read/write protected. Unable to continue.");
								System.exit(0);
							}
						}
					} else {
						path = config + File.separator + "defaults.cfg";
						currentFile = new File(path);
						if (currentFile.exists()) {
							if (!currentFile.canRead() || !currentFile.canWrite()) {
								System.out.println("file \"" + path + "\"" +
								 " appears to be read/write protected. Unable to continue.");
								System.exit(0);
							}
							defaultsFilename = "defaults.cfg";
						} else {
							System.out.println("file \"" + config + File.separator + "xitami.cfg" + "\"" + " and \"" +
							   path + "\"");
							System.out.println("  not found. Please try again!");
							// continue jumps to the do-while test with tryAgain still true, and
							// skips the server.properties read for this pass.
							continue;
						}
					}
					tryAgain = false;
				} else {
					System.out.println("Directory \"" + config + "\"" + " does not exist. Please try again.");
				}

				// This runs even after an invalid directory. On success server.properties is read
				// twice, and the second table is kept.
				settings = readServerProperties();
				if (settings == null) {
					tryAgain = true;
				} else {
					settings = readServerProperties();
				}
			} while (tryAgain);

			// Set after the loop and before configureApacheWithJserv, so configureFile routes the
			// defaults file to updateRulesConf as in the GUI branch.
			configFileName = defaultsFilename;

			config = normalizePath(config);
			xitamiHome = config;

			// save the previous settings
			if (settings!=null ) {
				// The table came from readServerProperties, so its xitamihome entry is overwritten
				// with the entered directory before saving.
				settings.put("xitamihome", config);
			}
			writeServerProperties(settings, TYPE_XITAMI);

			if (configureApacheWithJserv(config, type, defaultsFilename)) {
				System.out.println();
				tryAgain = true;
				String answer = "";
				do {
					System.out.print("Would you like to configure another web server (Y/N)?");
					System.out.flush();
					BufferedReader inStream = new BufferedReader(new InputStreamReader(System.in));
					try {
						answer = inStream.readLine();
					} catch (IOException ioe) {}
					if ("Y".equalsIgnoreCase(answer)) {
						return false;
					}
					if (answer == null || answer.equalsIgnoreCase("N")) {
						tryAgain = false;
					}
					System.out.println();
				} while (tryAgain);

				System.out.println("Configuration successful.");
				System.out.println("You can access the Instant ASP documentation and samples");
				System.out.println("from the virtual directory /iasp/");
			}
		}

		return true;
	}

	/**
	 * Modal password prompt used by updateRulesConf in GUI mode. It is an inner class, so it needs
	 * an enclosing WebServerConfigurator instance. OK or Enter copy the field text into password
	 * and close. Cancel or closing the window close without copying, so the value passed in is
	 * kept.
	 */
	public class PasswdDlg extends Dialog implements ActionListener, KeyListener
	{
		// Constructs a modal dialog with the given parent frame, title, and initial password.
		public PasswdDlg(Frame parent, String title, String password)
		{
			// true makes the dialog modal, so show() in updateRulesConf blocks until dispose is
			// called.
			super(parent, title, true);
			super.setBackground(SystemColor.control);
			super.setForeground(SystemColor.controlText);
			setLayout(new BorderLayout());

			this.password = password;
			// The anonymous subclasses override getInsets to pad the message and password rows by
			// 10 pixels on top, left and right, and none at the bottom.
			Panel northPanel = new Panel() {
				public Insets getInsets() {
					return new Insets(10, 10, 0, 10);
				}
			};
			Panel centerPanel = new Panel() {
				public Insets getInsets() {
					return new Insets(10, 10, 0, 10);
				}
			};
			Panel southPanel = new Panel();
			add(northPanel, "North");
			add(centerPanel, "Center");
			add(southPanel, "South");

			// Field initializers run right after super(...), so these labels, the buttons and the
			// text field already exist at this point.
			messageLabel.setBackground(SystemColor.control);
			passwordLabel.setBackground(SystemColor.control);

			northPanel.setLayout(new BorderLayout());
			northPanel.add(messageLabel);
			centerPanel.setLayout(new BorderLayout());
			centerPanel.add(passwordLabel, "West");
			centerPanel.add(passwordField, "Center");
			// Prefilled with the current password. updateRulesConf passes an empty string when the
			// file held '*'.
			passwordField.setText(this.password);
			southPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 30, 7));
			southPanel.add(okButton);
			southPanel.add(cancelButton);

			okButton.addActionListener(this);
			cancelButton.addActionListener(this);
			passwordField.addKeyListener(this);
			addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent event) {
					dispose();
				}
			});

			// Centers the dialog on the default toolkit's screen size, using integer halves of the
			// leftover width and height.
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			setBounds((screenSize.width - dialogWidth) / 2, (screenSize.height - dialogHeight) / 2,
					  dialogWidth, dialogHeight);
			setResizable(false);
		}

		/**
		* Implementation of ActionListener interface.
		*
		* @param e Action event.
		*/
		public void actionPerformed(ActionEvent e)
		{
			// Identity comparison on the event source tells the two buttons apart. Only OK copies
			// the field text into password.
			if (e.getSource() == okButton) {
				password = passwordField.getText();
				dispose();
			} else if (e.getSource() == cancelButton) {
				dispose();
			}
		}

		/**
		 * Returns the value passed to the constructor unless OK or Enter stored the field text.
		 */
		public String getPassword()
		{
			return password;
		}

		public void keyPressed(KeyEvent event)
		{
			// getKeyChar is compared with a newline; that is how pressing Enter in the password
			// field commits it.
			if (event.getKeyChar() == '\n') {
				password = passwordField.getText();
				dispose();
			}
		}

		public void keyReleased(KeyEvent event)
		{}

		public void keyTyped(KeyEvent event)
		{}

		/**
		 * The constructor reads these sizes after the initializers run, so changing them here
		 * changes the dialog's size.
		 */
		public int dialogWidth = 360;
		public int dialogHeight = 110;
		public Button okButton = new Button("   Ok    ");
		public Button cancelButton = new Button("Cancel");
		public Label messageLabel = new Label("Please enter password for Xitami authentication.");
		public Label passwordLabel = new Label("Password:");
		public TextField passwordField = new TextField();
		/**
		 * The constructor replaces this default with its argument before the dialog is shown.
		 */
		public String password = "";
	};
}

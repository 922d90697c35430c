/*
 * Supplies the English text of an Instant ASP setup wizard for NetWare as a ListResourceBundle, so
 * screens can look up strings by key instead of hard-coding them. The keys are grouped by screen:
 * INTRO, MSGN and MSG1 to MSG5. P keys are the normal paragraphs, and the PE variants cover a file
 * that was not found or a write that failed. Button labels use the B_ prefix and file-chooser
 * titles the GET_ prefix. Several values contain a {0} slot for a path or name, which the caller
 * fills in.
 */
package connector;

import java.util.ListResourceBundle;

/**
 * ListResourceBundle builds its key lookup from the array that getContents returns, so adding a
 * string only means adding a key/value row to contents; no other method has to change.
 */
public class DlgResourceBundle extends ListResourceBundle
{
    //{{GET_RESOURCES
    // --- ENTER RESOURCE STRINGS HERE ---
	public static final char reg = (char)0x00ae;		// registered trademark

    /**
     * Each row is a {key, value} pair, and keys are matched exactly, including case. The {0}
     * markers stay as literal text here, so the code that fetches a string must substitute them,
     * for example with java.text.MessageFormat. The reg character is joined in by concatenation
     * when the class initialises, so each product mention is followed by the registered mark.
     */
    public static final Object[][] contents =
	{
		{ "TITLE" , "Instant ASP" + reg + " Configuration"},
		{ "INTRO_P1" , "Welcome to the Instant ASP" + reg + " configuration Wizard on {0}. These next few screens are designed to help you easily configure Instant ASP" + reg + ", installed on your NetWare server."},
		{ "INTRO_P2" , "This Wizard will attempt to modify three files, java.cfg, urlmap.properties, and obj.conf. An attempt will be made to locate these files in their default locations. If a file cannot be found you will have to provide the path to the missing file."},
		{ "INTRO_P3" , "No changes will be made until you click the Finish button at the end of this wizard."},
		{ "INTRO_P4" , "NOTE: Before continuing make sure that this workstation is logged into the NetWare server with admin rights."},
		{ "MSGN_P1" , "Before the Wizard can proceed the name of the NetWare server and the volume name where Instant ASP" + reg + " is installed is required. Please enter the NetWare server name and volume name in the space below separated by a \"\\\" (backslash)."},
		{ "MSGN_P2" , "Example: If server name is COBRA and volume name is SYS, enter COBRA\\SYS"},
		{ "MSG4_P1" , "Now that the wizard has the locations of the obj.conf, java.cfg, and urlmap.properties files, it is ready to proceed."},
		{ "MSG4_P2" , "The index.html file that is associated with Instant ASP" + reg + " is needed to complete the configuration. This file can be found in the root of the directory where Instant ASP" + reg + " was installed."},
		{ "MSG4_P3" , "Please find this file now."},

		{ "B_BACK" , "Back"},
		{ "B_NEXT" , " Next "},
		{ "B_CANCEL" , "Cancel"},
		{ "B_BROWSE" , "Browse"},
		{ "B_FINISH" , "Finish"},
		{ "B_CLOSE" , "Close"},

		{ "MSG5_P1" , "The configuration is complete."},
		{ "MSG5_P2" , "Before the changes take effect, they must be applied via the Enterprise server. The Enterprise server will warn that changes have been made and need to be applied. Simply click \"Apply\" and then click \"Save and Apply Changes\"."},
		{ "MSG5_P3" , "NOTE: The changes to the SERVELETCLASSPATH will not take effect until java is unloaded and loaded again from the server console. Do this by typing \"java -exit\" to unload and \"java\" to load it again."},

		{ "MSG5_PE" , "There was a problem writing to disk. Please make sure that java.cfg, urlmap.properties, and obj.conf exist and are writeable."},
		{ "MSG5_PE2" , "NOTE: The SERVELETCLASSPATH could not be set. Please unload and load java before using Instant ASP" + reg + ". Do this by typing \"java -exit\" to unload and \"java\" to load it again at the server console."},

		{ "GET_CFG" , "Get java.cfg"},
		{ "GET_PROP" , "Get urlmap.properties"},
		{ "GET_CONF" , "Get obj.conf"},
		{ "GET_INDEX" , "Get index.html"},

		{ "SCREEN_ERR" , "Screen out of range: "},

		{ "MSG1_P1" , "First, changes to the SERVELETCLASSPATH need to be made. The java.cfg file contains the settings for the SERVLETCLASSPATH. Java.cfg was found in {0}. If this is correct, then continue to the next screen. Otherwise, find the file using the browse button."},
		{ "MSG1_PE", "First, changes to the SERVELETCLASSPATH need to be made. The java.cfg file contains the settings for the SERVLETCLASSPATH. The Wizard tried to find the file in its usual location at {0} but was unsuccessful. Please find java.cfg using the browse button."},

		{ "MSG2_P1" , "Next, changes need to be made to the urlmap.properties file. These changes will associate *.asp files that appear in URL addresses with Instant ASP" + reg + ". The Wizard found the urlmap.properties file in {0}. If this is correct go to the next screen; otherwise, find the file using the browse button."},
		{ "MSG2_PE" , "Next, changes need to be made to the urlmap.properties file. These changes will associate *.asp files that appear URL addresses with Instant ASP" + reg + ". The Wizard was unable to find the urlmap.properties file at its usual location of {0}. Please find urlmap.properties using the browse button."},

		{ "MSG3_P1" , "Now, the Wizard needs to add styles to the Enterprise Server. To do this, modifications need to be made to the obj.conf file. This file was found in {0}. If this is correct go to the next screen; otherwise, find the file using the browse button."},
		{ "MSG3_P2" , "NOTE: If the Enterprise server is running it will need to be restarted before the changes will take effect."},
		{ "MSG3_PE1", "The Wizard needs to add styles to the Enterprise Server. To do this, modifications need to be made to the obj.conf file. The file was not found in its usual location in {0}. Please find the file using the browse button."},
		{ "MSG3_PE2", "NOTE: If the Enterprise server is running it will need to be restarted before the changes will take effect."}
	};

    //}}GET_RESOURCES
    /**
     * Returns the key/value pairs of this bundle.
     */
    public Object[][] getContents()
    {
        // Returns the shared static array itself, not a copy, and the base class reads this array
        // to build its lookup table.
        return contents;
    }

}

/*
 * Maps message keys to fixed English texts in two separate tables, one for general texts and one
 * for button captions, both built once when the class loads. Each getter returns the key unchanged
 * when it has no entry for it.
 */
package hsm.awt;

import java.util.Hashtable;

/**
 * The texts of the remote admin console, looked up by key. An unknown key gives the key itself.
 */
public class ServerManagerResource {
    /**
     * Each row is a key followed by its text; if a key repeats, the text of its last row wins,
     * because toTable puts the rows in order.
     */
    private static final String[][] contents = {
        { "AuthorizationDialog.LL1", "Remote Console" },
        { "AuthorizationDialog.LL2", " - log on to " },
        { "AuthorizationDialog.UserName", "User name:" },
        { "AuthorizationDialog.Password", "Password:" },
        { "AuthorizationDialog.L100", "Enter the administrator's user name and password" },
        { "AuthorizationDialog.L200", "set in server.properties (admin.user, admin.password)." },
        { "AuthorizationDialog.M1", "Cannot reach the admin server." },
        { "AuthorizationDialog.M2", "Wrong user name or password." },
        { "AuthorizationDialog.M3", "The admin server refused the log-on." },
        { "message", "Message" },
        { "RCATitle.L1", "Back end" },
        { "RCATitle.L2", " Remote Console" },
        { "HelpButton", "Help" },
        { "RootNode", "Back end Server" },
        { "About", "About" },
        { "version", "2.0" },
    };

    private static final String[][] buttons = {
        { "ok", "OK" },
        { "help", "Help" },
    };

    /**
     * Built during static initialisation after the arrays above; the arrays must be declared first
     * so they are not still null when toTable reads them.
     */
    private static Hashtable containTable = toTable(contents);
    private static Hashtable buttonTable = toTable(buttons);

    private static Hashtable toTable(String[][] pairs) {
        Hashtable table = new Hashtable();
        for (int i = 0; i < pairs.length; i++) {
            table.put(pairs[i][0], pairs[i][1]);
        }
        return table;
    }

    public static String getContainString(String key) {
        String s = (String) containTable.get(key);
        // E.g. getContainString("HelpButton") gives "Help", and a key with no row, such as
        // "Title", gives "Title".
        return s == null ? key : s;
    }

    public static String getButtonString(String key) {
        String s = (String) buttonTable.get(key);
        return s == null ? key : s;
    }
}

package admin;

import java.applet.AppletContext;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Helpers of the console's screens.
 */
public class Util {
    /**
     * Shows a page of the admin server, relative to the applet's document base, in the window
     * named target.
     */
    public static void ShowPage(AdminApplet adminapplet, String page, String target) {
        AppletContext context = adminapplet.getAppletContext();
        if (context == null) {
            return;
        }
        try {
            context.showDocument(new URL(adminapplet.getDocumentBase(), page), target);
        } catch (MalformedURLException e) {
        }
    }
}

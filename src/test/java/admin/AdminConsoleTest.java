/*
 * Starts the web server as a separate process from a temporary home whose properties give a free
 * port and an admin user and password. The tests then drive the AWT admin console against it. open
 * fills the log-on dialog's two text fields, and each test calls doAuth and checks which panel the
 * applet shows. Helpers locate components, wait for dialogs, capture the console's printed help
 * URL and save screenshots under target/screenshots. One server serves all tests and is destroyed
 * once after them, while each test disposes its own console window.
 */
package admin;

import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import Distributive.Home;

public class AdminConsoleTest {
    private static Process server;
    private static int port;

    @BeforeClass
    public static void startAdminServer() throws Exception {
        port = Home.freePort();
        Home home = new Home();
        home.write("properties/server.properties", "server.port=" + port + "\nadmin.user=root\nadmin.password=secret\n");
        // The help page is copied from the working folder into the home so the log-on test can
        // fetch it from the server and find its anchor.
        home.write("admin/docs/features/remoteconsole.html", Files.readString(Paths.get("admin/docs/features/remoteconsole.html")));
        server = home.start("servlet.webserver.WebHttpServer");
        Home.waitFor(port, true, 20000);
    }

    @AfterClass
    public static void stopAdminServer() {
        server.destroy();
    }

    private static void screenshot(Window w, String name) throws Exception {
        // The 300 ms pause comes before a Robot capture of the window's current screen rectangle,
        // so the PNG holds whatever is drawn there at that moment.
        Thread.sleep(300);
        new File("target/screenshots").mkdirs();
        Rectangle r = w.getBounds();
        ImageIO.write(new Robot().createScreenCapture(r), "png", new File("target/screenshots/" + name + ".png"));
    }

    private static <T> T find(Container c, Class<T> type, int index) {
        // A one-element array lets the recursive search share a single countdown across nested
        // containers, so index counts matches in depth-first component order over the whole tree.
        // For example, TextField with index 1 returns the second text field met.
        int[] left = { index };
        return type.cast(find(c, type, left));
    }

    private static Component find(Container c, Class<?> type, int[] left) {
        for (Component child : c.getComponents()) {
            // The count is compared before it is decremented, so index 0 returns the first match.
            // A matching Container that is not yet the target is still searched inside.
            if (type.isInstance(child) && left[0]-- == 0) return child;
            if (child instanceof Container) {
                Component found = find((Container) child, type, left);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Dialog waitForDialog(String title) throws InterruptedException {
        // Polls up to 200 times at 50 ms, about 10 seconds, for a showing Dialog whose title
        // starts with the given text, and fails the test if none appears.
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof Dialog && w.isShowing() && ((Dialog) w).getTitle().startsWith(title)) return (Dialog) w;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog " + title);
    }

    /** Presses a Help button; with no desktop browser (Xvfb) the console prints the page's URL. */
    private static String help(Button button) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The console's output is captured only for this one listener call, and the finally block
        // restores the real stream even if the listener throws.
        System.setOut(new PrintStream(printed, true));
        try {
            // Only the first registered action listener runs, called directly on the test thread
            // with an empty command.
            button.getActionListeners()[0].actionPerformed(new ActionEvent(button, 0, ""));
        } finally {
            System.setOut(out);
        }
        return printed.toString().trim();
    }

    private static AdminConsole open(String user, String password) throws Exception {
        AdminConsole console = new AdminConsole(new URL("http://127.0.0.1:" + port + "/"));
        console.open();
        // A freshly opened console holds the log-on dialog as the applet's first component. The
        // first text field takes the user name and the second the password, and nothing is
        // submitted until a test calls doAuth.
        AuthorizationDialog logon = (AuthorizationDialog) console.getApplet().getComponent(0);
        find(logon, TextField.class, 0).setText(user);
        find(logon, TextField.class, 1).setText(password);
        return console;
    }

    @Test
    public void opensAtTheLogOnDialog() throws Exception {
        AdminConsole console = open("", "");
        assertTrue(console.getApplet().getComponent(0) instanceof AuthorizationDialog);
        // The second Button in the log-on dialog is its Help button, and its URL carries the
        // anchor "log in". The next line fetches that page from the server to prove the anchor
        // exists.
        String url = help(find((AuthorizationDialog) console.getApplet().getComponent(0), Button.class, 1));
        assertEquals("http://127.0.0.1:" + port + "/docs/features/remoteconsole.html#log in", url);
        assertTrue(new String(new URL(url).openStream().readAllBytes()).contains("<a name=\"log in\">"));
        screenshot((Window) console.getApplet().getParent(), "logon");
        ((Window) console.getApplet().getParent()).dispose();
    }

    @Test
    public void rightPasswordShowsTheRootPanel() throws Exception {
        AdminConsole console = open("root", "secret");
        ((AuthorizationDialog) console.getApplet().getComponent(0)).doAuth();
        AllComponent all = console.getApplet().allcomponent;
        // After a successful log-on, the applet's first component is the root panel's zone, and
        // the tree stands on the node named by the RootNode resource.
        assertSame(all.allzone, console.getApplet().getComponent(0));
        assertEquals(hsm.awt.ServerManagerResource.getContainString("RootNode"), all.treezone.getCurrentNode().name);
        assertEquals("http://127.0.0.1:" + port + "/docs/features/remoteconsole.html", help(find(all.allzone, HelpButton.class, 0)));
        screenshot((Window) console.getApplet().getParent(), "rootpanel");
        ((Window) console.getApplet().getParent()).dispose();
    }

    @Test
    public void wrongPasswordShowsTheMessage() throws Exception {
        AdminConsole console = open("root", "wrong");
        // doAuth runs on its own thread so this thread can find and close the Message dialog. join
        // then gives it up to 5 seconds, after which the log-on dialog must still be in place.
        Thread auth = new Thread(((AuthorizationDialog) console.getApplet().getComponent(0))::doAuth);
        auth.start();
        Dialog box = waitForDialog("Message");
        assertEquals("Wrong user name or password.", find(box, Label.class, 0).getText());
        screenshot(box, "wrongpassword");
        box.dispose();
        auth.join(5000);
        assertTrue(console.getApplet().getComponent(0) instanceof AuthorizationDialog);
        ((Window) console.getApplet().getParent()).dispose();
    }

    @Test
    public void aboutShowsTheVersion() throws Exception {
        AdminConsole console = open("root", "secret");
        ((AuthorizationDialog) console.getApplet().getComponent(0)).doAuth();
        // The toolbar's first Button is taken as About. Its listener is called directly, and the
        // About dialog is matched by title prefix.
        java.awt.Button about = find(console.getApplet().allcomponent.toolbar, java.awt.Button.class, 0);
        about.getActionListeners()[0].actionPerformed(new java.awt.event.ActionEvent(about, 0, ""));
        Dialog box = waitForDialog("About ");
        // version is private in AboutDialog, so it is read by reflection from the dialog instance
        // found on screen.
        java.lang.reflect.Field version = AboutDialog.class.getDeclaredField("version");
        version.setAccessible(true);
        assertEquals("2.0", version.get(box));
        screenshot(box, "about");
        box.dispose();
        ((Window) console.getApplet().getParent()).dispose();
    }
}

/*
 * Drives the AWT connector wizard by calling its listeners directly with Next and Enter events,
 * then checks which page's controls are showing. Steps that raise message dialogs run on their own
 * threads, while the test thread waits for each dialog through Dialogs and presses its button. The
 * Apache path is checked end to end against temporary home and configuration folders.
 * WebServerConfigurator.updateJservFiles is also called directly to check that repeated runs leave
 * one set of edits.
 */
package connector;

import static org.junit.Assert.*;

import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;

import unnamed.WebServerConfigurator;

public class ConnectorWizardTest {
    private static Checkbox checkbox(Container c, String label) {
        // Depth-first search returning the first Checkbox whose label ends with the given text, or
        // null if no checkbox in the tree has one.
        for (Component child : c.getComponents()) {
            if (child instanceof Checkbox && ((Checkbox) child).getLabel().endsWith(label)) return (Checkbox) child;
            if (child instanceof Container) {
                Checkbox b = checkbox((Container) child, label);
                if (b != null) return b;
            }
        }
        return null;
    }

    @Test
    public void apachePathWritesTheFiles() throws Exception {
        Path home = Files.createTempDirectory("home");
        Files.createDirectories(home.resolve("properties"));
        Path props = Files.writeString(home.resolve("properties/server.properties"), "ProxyPort=9098\nserver.port=9095\n");
        // the shipped script as a Xitami set-up leaves it
        String script = Files.readString(Paths.get("start-server.sh"));
        // The copied start script gets --with-xitami after the server class, and the last
        // assertion expects the Apache path to restore the shipped text exactly.
        Files.writeString(home.resolve("start-server.sh"), script.replace("servlet.http.HttpServer", "servlet.http.HttpServer --with-xitami"));
        Path conf = Files.createTempDirectory("conf");
        Path httpd = Files.writeString(conf.resolve("httpd.conf"), "Listen 80\n");
        // iaspHome is static, so the wizard in this test reads and writes under the temporary
        // home.
        WebServerConfigurator.iaspHome = home.toString();

        // Connector.frame is static and is set to this test's window before the wizard is built;
        // the next test replaces it with its own.
        Connector.frame = new Frame("wizard");
        Connector c = new Connector();
        Connector.frame.add(c);
        Connector.frame.setSize(455, 360);
        Connector.frame.setVisible(true);
        // One Next event, whose source is the wizard's Next button, is reused for every step.
        ActionEvent next = new ActionEvent(Connector.getNextButton(c), ActionEvent.ACTION_PERFORMED, "");

        checkbox(c, "native servlet support ").setState(true);
        c.actionPerformed(next);
        Connector.getApacheCheckbox(c).setState(true);
        c.actionPerformed(next);
        Connector.getApache1312(c).setState(true);
        Connector.getApacheConfField(c).setText(conf + "/missing");
        // A directory that does not exist makes this step show a message dialog. The step
        // therefore runs on another thread while this one waits up to 10 seconds for the dialog
        // and presses OK.
        Thread wrong = new Thread(() -> c.actionPerformed(next));
        wrong.start();
        Dialog message = Dialogs.waitFor("Connector Installation", 10000);
        assertEquals("Directory \"" + conf + "/missing\" does not exist. Please try again.", Dialogs.text(message));
        Dialogs.press(message, "OK");
        wrong.join(10000);
        Connector.getApacheConfField(c).setText(conf.toString());
        // The proxy port typed here must end up in server.properties, which the assertions below
        // check for 9198.
        c.getApacheProxyPort().setText("9198");
        Thread finish = new Thread(() -> c.actionPerformed(next));
        finish.start();
        // the module files are not shipped, so the wizard warns first
        Dialog warning = Dialogs.waitFor("Connector Installation", 10000);
        assertTrue(Dialogs.text(warning).contains("cannot be found"));
        Dialogs.press(warning, "OK");
        Dialog done = Dialogs.waitFor("Connector Installation", 10000);
        assertEquals("Configuration successful.", Dialogs.text(done));
        // Pressing Configure another answers the last dialog, and join then waits up to 10 seconds
        // for the finishing thread.
        Dialogs.press(done, "Configure another");
        finish.join(10000);
        Connector.frame.dispose();

        String text = Files.readString(httpd);
        assertTrue(text, text.startsWith("Listen 80\n"));
        assertTrue(text, text.contains("LoadModule iasp_module"));
        assertTrue(Files.readString(props), Files.readString(props).contains("9198"));
        assertEquals(script, Files.readString(home.resolve("start-server.sh")));
    }

    @Test
    public void enterOnTheFirstPageFollowsTheChoice() throws Exception {
        Connector.frame = new Frame("wizard");
        Connector c = new Connector();
        Connector.frame.add(c);
        Connector.frame.setSize(455, 360);
        Connector.frame.setVisible(true);
        Checkbox jserv = checkbox(c, "Apache Jserv");
        jserv.setState(true);
        // The state change is delivered by hand because setState fires no item event; Enter is
        // then pressed on the checkbox.
        c.itemStateChanged(new ItemEvent(jserv, ItemEvent.ITEM_STATE_CHANGED, jserv, ItemEvent.SELECTED));
        c.keyPressed(new KeyEvent(jserv, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
        // Both values are read before dispose, since disposing hides every control. After Enter,
        // neither the first page's Jserv box nor the Xitami box may be showing.
        boolean first = jserv.isShowing(), list = Connector.getXitamiCheckbox(c).isShowing();
        Connector.frame.dispose();
        assertFalse(first || list);
    }

    @Test
    public void jservFilesCommentOutTheirOldLines() throws Exception {
        Path conf = Files.createTempDirectory("jserv");
        Path jserv = Files.writeString(conf.resolve("jserv.conf"), "ApJServMount /iasp /iasp\r\nApJServLogLevel notice\r\n");
        Path props = Files.writeString(conf.resolve("jserv.properties"), "port=8007\n");
        Path zone = Files.writeString(conf.resolve("zone.properties"), "repositories=/srv\n");
        Path httpd = Files.writeString(conf.resolve("httpd.conf"), "Listen 80\n");
        // The null is cast so the constructor taking an iasp_connector is chosen.
        WebServerConfigurator w = new WebServerConfigurator(false, (calranor.iasp_connector) null);
        for (int i = 0; i < 2; i++)
            assertTrue(w.updateJservFiles(jserv.toFile(), props.toFile(), zone.toFile(), httpd.toFile(), WebServerConfigurator.APACHE_1_3_12));
        String text = Files.readString(jserv);
        // The old mount line comes back commented out with its CRLF ending kept, and the LogLevel
        // line follows it unchanged.
        assertTrue(text, text.startsWith("#pJServMount /iasp /iasp\r\nApJServLogLevel notice\r\n"));
        text = Files.readString(httpd);
        // httpd.conf, which started with no DocumentRoot line, must hold exactly one after both
        // calls.
        assertEquals(text, 1, text.lines().filter(l -> l.trim().startsWith("DocumentRoot")).count());
    }
}

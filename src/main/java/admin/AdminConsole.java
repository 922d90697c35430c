/*
 * Runs AdminApplet outside a browser. open builds the applet, makes this object its stub, so the
 * document base and applet context come from here, and puts it in a 640 by 420 frame titled from a
 * resource string. It then calls init, shows the frame and calls start, in that order. main takes
 * the server address from the first argument, or a local address when none is given, and ends the
 * process when the frame is closed.
 */
package admin;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Desktop;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;

import hsm.awt.ServerManagerResource;

/**
 * Example applet host for AdminApplet: a frame and an applet stub whose document base is the
 * admin server's address, e.g. java admin.AdminConsole http://127.0.0.1:9095/
 * As its applet context it shows a document in the desktop's browser, or prints its URL where
 * there is none; it has no images, sounds, other applets or streams.
 */
public class AdminConsole implements AppletStub, AppletContext {
    private URL base;
    private AdminApplet applet;

    public AdminConsole(URL base) {
        this.base = base;
    }

    public boolean isActive() { return true; }
    public URL getDocumentBase() { return base; }
    public URL getCodeBase() { return base; }
    /**
     * Every applet parameter reads as null.
     */
    public String getParameter(String name) { return null; }
    public AppletContext getAppletContext() { return this; }
    public void appletResize(int width, int height) { }

    public AudioClip getAudioClip(URL url) { return null; }
    public Image getImage(URL url) { return null; }
    public Applet getApplet(String name) { return null; }
    public Enumeration<Applet> getApplets() { return null; }
    public void showDocument(URL url) { showDocument(url, null); }
    public void showStatus(String status) { }
    public void setStream(String key, InputStream stream) { }
    public InputStream getStream(String key) { return null; }
    public Iterator<String> getStreamKeys() { return null; }

    /**
     * The URI is rebuilt from the URL's parts so that the multi-argument URI constructor quotes
     * characters a plain string parse would reject; the target name is ignored. Any failure,
     * including a platform without Desktop support, falls back to printing the URL.
     */
    public void showDocument(URL url, String target) {
        try {
            Desktop.getDesktop().browse(new URI(url.getProtocol(), url.getAuthority(), url.getPath(), url.getQuery(), url.getRef()));
        } catch (Exception e) {
            System.out.println(url);
        }
    }

    public Frame open() {
        applet = new AdminApplet();
        // The stub must be set before init, because init reads getDocumentBase to build the
        // ServletClient.
        applet.setStub(this);
        Frame frame = new Frame(ServerManagerResource.getContainString("AuthorizationDialog.LL1"));
        frame.add(applet);
        frame.setSize(640, 420);
        applet.init();
        frame.setVisible(true);
        applet.start();
        return frame;
    }

    public AdminApplet getApplet() {
        return applet;
    }

    public static void main(String[] args) throws Exception {
        Frame frame = new AdminConsole(new URL(args.length > 0 ? args[0] : "http://127.0.0.1:9095/")).open();
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
    }
}

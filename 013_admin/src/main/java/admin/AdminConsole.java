package admin;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import hsm.awt.ServerManagerResource;

/**
 * Example applet host for AdminApplet: a frame and an applet stub whose document base is the
 * admin server's address, e.g. java admin.AdminConsole http://127.0.0.1:9095/
 */
public class AdminConsole implements AppletStub {
    private URL base;
    private AdminApplet applet;

    public AdminConsole(URL base) {
        this.base = base;
    }

    public boolean isActive() { return true; }
    public URL getDocumentBase() { return base; }
    public URL getCodeBase() { return base; }
    public String getParameter(String name) { return null; }
    public AppletContext getAppletContext() { return null; }
    public void appletResize(int width, int height) { }

    public Frame open() {
        applet = new AdminApplet();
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

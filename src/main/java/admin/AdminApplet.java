package admin;

import hsm.awt.ServerManagerResource;

import java.applet.Applet;
import java.awt.BorderLayout;

/**
 * The remote admin console. It opens at the log-on panel; a successful log-on replaces it with the
 * root panel (AllZone).
 */
public class AdminApplet extends Applet {
    public AllComponent allcomponent = new AllComponent();
    public boolean isEnable = false;

    public void init() {
        allcomponent.versionString = ServerManagerResource.getContainString("version");
        allcomponent.servletclient = new ServletClient(getDocumentBase());
        setLayout(new BorderLayout());
        add(new AuthorizationDialog(this), "Center");
        validate();
    }

    public void LogOn(boolean isEnable) {
        this.isEnable = isEnable;
        removeAll();
        add(new AllZone(this, new TreeNodes()), "Center");
        validate();
        repaint();
    }
}

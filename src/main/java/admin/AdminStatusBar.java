package admin;

import java.awt.Label;

/**
 * One line of status text under the tree and display zones.
 */
public class AdminStatusBar extends Label {
    public AdminStatusBar() {
        super(" ");
    }

    public void setStatus(String text) {
        setText(text);
    }
}

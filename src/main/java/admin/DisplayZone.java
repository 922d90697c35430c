package admin;

import java.awt.Color;
import java.awt.Panel;

/**
 * The right-hand area where the chosen node's page is shown.
 */
public class DisplayZone extends Panel {
    public DisplayZone() {
        setBackground(Color.white);
    }
}

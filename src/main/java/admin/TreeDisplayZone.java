package admin;

import java.awt.Panel;

/**
 * Holds the tree zone, the display zone and the status bar.
 */
public class TreeDisplayZone extends Panel {
}

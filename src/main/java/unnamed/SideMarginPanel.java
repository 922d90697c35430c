/*
 * Panel that reserves 8 pixels of inset on left and right.
 */
package unnamed;

import java.awt.Insets;
import java.awt.Panel;

public final class SideMarginPanel extends Panel {    
    public Insets getInsets() {
        return new Insets(0, 8, 0, 8);
    }
}

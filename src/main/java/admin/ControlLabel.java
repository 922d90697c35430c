/*
 * Shows a title in bold 14-point Dialog type, black on the toolbar's light grey, through
 * CommLabel.
 */
package admin;

import hsm.awt.CommLabel;

import java.awt.Color;
import java.awt.Font;

/**
 * The console's title line.
 */
public class ControlLabel extends CommLabel {
    public ControlLabel(String title) {
        super(title, 0, 6, 4, new Font("Dialog", Font.BOLD, 14), ConsoleConstant.ToolBarNonSelectedBackGround, Color.black);
    }
}

/*
 * A button that opens the console's help page through the applet context when pressed, and passes
 * its own label as the target window name.
 */
package admin;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the help page of the console; width is given in characters and height in pixels.
 */
public class HelpButton extends Button implements ActionListener, ConsoleConstant {
    private AdminApplet adminapplet;
    private int columns, height;

    public HelpButton(int columns, int height, String label, AdminApplet adminapplet, TreeNodes treenodes) {
        super(label);
        this.columns = columns;
        this.height = height;
        this.adminapplet = adminapplet;
        setFont(ButtonFont);
        addActionListener(this);
    }

    /**
     * Width is columns times the width of 'm' in the current font, e.g. 10 columns with an 8-pixel
     * 'm' give 80 pixels; height is used as given.
     */
    public Dimension getPreferredSize() {
        return new Dimension(columns * getFontMetrics(getFont()).charWidth('m'), height);
    }

    public void actionPerformed(ActionEvent e) {
        Util.ShowPage(adminapplet, "docs/features/remoteconsole.html", getLabel());
    }
}

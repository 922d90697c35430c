/*
 * Lays out one button per given name in a left-aligned row with 4-pixel gaps, and sends every
 * button's click to one shared handler, which shows the About dialog of the applet given at
 * construction.
 */
package admin;

import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The toolbar: one button per name of TreeNodes.getToolBar(). Its only button opens the About
 * box.
 */
public class ASPButton extends Panel implements ActionListener, ConsoleConstant {
    private AdminApplet adminapplet;

    public ASPButton(String[] toolbar, AdminApplet adminapplet, TreeNodes treenodes) {
        this.adminapplet = adminapplet;
        setLayout(new FlowLayout(FlowLayout.LEFT, 4, 4));
        setBackground(ToolBarNonSelectedBackGround);
        for (int i = 0; i < toolbar.length; i++) {
            Button b = new Button(toolbar[i]);
            b.setFont(ButtonFont);
            b.addActionListener(this);
            add(b);
        }
    }

    /**
     * Does not check which button was pressed, so any name added to the toolbar array also opens
     * the About dialog.
     */
    public void actionPerformed(ActionEvent e) {
        AboutDialog.getAboutDialog(adminapplet).setVisible(true);
    }
}

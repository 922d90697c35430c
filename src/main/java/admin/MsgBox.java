/*
 * Each box is modal over a new hidden Frame made just for it, so MessageBox blocks its caller
 * until the box is closed.
 */
package admin;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * The console's modal message box with one OK button.
 */
public class MsgBox extends Dialog implements ActionListener {
    public MsgBox(String title, String text) {
        super(new Frame(), title, true);
        setLayout(new BorderLayout());
        add(new Label(text, Label.CENTER), "Center");
        Panel buttons = new Panel(new FlowLayout());
        Button ok = new Button("OK");
        ok.addActionListener(this);
        buttons.add(ok);
        add(buttons, "South");
        // Closing through the window control disposes the dialog; windowClosed then disposes the
        // private owner frame as well, so it does not stay behind.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                dispose();
            }

            public void windowClosed(WindowEvent e) {
                getOwner().dispose();
            }
        });
        pack();
        // A null reference component centres the box on the screen.
        setLocationRelativeTo(null);
    }

    /**
     * dispose also fires windowClosed, so the owner frame is released on this path too.
     */
    public void actionPerformed(ActionEvent e) {
        dispose();
    }

    public static void MessageBox(String title, String text) {
        new MsgBox(title, text).setVisible(true);
    }
}

package connector;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;

import unnamed.CloseDisposeListener;
import unnamed.ImageCanvas;
import unnamed.SideMarginPanel;
import unnamed.TextCanvas;
import unnamed.TopMarginPanel;

/**
 * Modal message box of the connector wizards. The buttons argument is a sum of the button bits
 * below; MessageBox returns the bit of the button pressed, or 0 when the box is closed.
 */
public class MsgBox extends Dialog implements ActionListener {
	public static final int OK = 2;
	public static final int YES = 4;
	public static final int NO = 256;
	public static final int EXIT = 32768;
	public static final int ANOTHER = 65536;

	private static final int[] BITS = { OK, YES, NO, EXIT, ANOTHER };
	private static final String[] LABELS = { "   OK   ", "  Yes  ", "  No  ", "  Exit  ", "Configure another" };

	public int result = 0;

	public MsgBox(Frame parent, String title, String text, int buttons, int icon) {
		super(parent == null ? new Frame() : parent, title, true);
		setLayout(new BorderLayout());
		setResizable(false);

		// The icon images (0 question, 1 information, 2 warning) are not shipped: a blank
		// placeholder of the icon's size stands in their place.
		SideMarginPanel iconPanel = new SideMarginPanel();
		iconPanel.add(new ImageCanvas(new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB)));
		add(iconPanel, "West");

		TopMarginPanel textPanel = new TopMarginPanel();
		textPanel.add(new TextCanvas(text, 320));
		add(textPanel, "Center");

		Panel buttonPanel = new Panel(new FlowLayout(FlowLayout.CENTER, 10, 5));
		for (int i = 0; i < BITS.length; i++) {
			if ((buttons & BITS[i]) != 0) {
				Button b = new Button(LABELS[i]);
				b.setActionCommand(String.valueOf(BITS[i]));
				b.addActionListener(this);
				buttonPanel.add(b);
			}
		}
		add(buttonPanel, "South");

		addWindowListener(new CloseDisposeListener());
		if (parent == null) {
			addWindowListener(new WindowAdapter() {
				public void windowClosed(WindowEvent e) {
					MsgBox.this.getOwner().dispose();
				}
			});
		}
		pack();
		if (parent != null && parent.isShowing()) {
			setLocation(parent.getX() + (parent.getWidth() - getWidth()) / 2,
						parent.getY() + (parent.getHeight() - getHeight()) / 2);
		}
	}

	public void actionPerformed(ActionEvent e) {
		result = Integer.parseInt(e.getActionCommand());
		dispose();
	}

	/**
	 * Shows the box and waits until a button is pressed or the box is closed.
	 */
	public static int MessageBox(Frame parent, String title, String text, int buttons, int icon) {
		MsgBox box = new MsgBox(parent, title, text, buttons, icon);
		box.setVisible(true);
		return box.result;
	}
}

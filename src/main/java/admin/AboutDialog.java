/*
 * A single shared about box. getAboutDialog creates it once and centers it on the screen, and
 * every call moves it back to that spot. The constructor places one OK button by fixed coordinates
 * and loads the version text and an image. paint draws the image and text lines centered on the
 * width measured when the position was computed. The OK button, the window's close box, Escape and
 * Enter all dispose it.
 */
package admin;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public class AboutDialog extends Dialog implements WindowListener, ActionListener,
KeyListener {

	private Image image;

    private String version;

    /**
     * Kept across calls, so later calls reuse the same dialog and the position computed the first
     * time.
     */
    private static AboutDialog dialog = null;

    private Point point;

    private int width;

    private int height;

    private AboutDialog( AdminApplet adminapplet ){
	// The owner is a new Frame that is never shown.
	super( new Frame(), "About Instant ASP" );
	setResizable(false);
	// With no layout manager, setBounds below is what places the button, and the 250 by 260 size
	// stays fixed because resizing is off.
	this.setLayout(null);
	this.setSize(250, 260);
	this.addWindowListener(this);
	this.addKeyListener(this);
	Button okbutton = new Button("OK");
	add(okbutton);
	okbutton.setBounds(87, 200, 75, 25);
	okbutton.addActionListener(this);
	version = adminapplet.allcomponent.versionString;
	image = ConsoleImage.getImageByIndex( 23 );
    }

    public void actionPerformed(ActionEvent actionevent) {
	Object obj = actionevent.getSource();
	if (obj instanceof Button) {
	    this.dispose();
	}
    }

    public static AboutDialog getAboutDialog( AdminApplet adminapplet ) {
	if(dialog == null) {
	    dialog = new AboutDialog( adminapplet );
	    // This runs only on first creation. getPoint also fills width and height, which paint
	    // reads, so paint depends on the dialog having been made through this method.
	    dialog.point = dialog.getPoint();
	}
	dialog.setLocation( dialog.point );
	return dialog;
    }

    /**
     * Centers the current size on the screen: on a 1024 by 768 screen a 250 by 260 dialog gets
     * (387, 254). A screen smaller than the dialog gives negative coordinates.
     */
    private Point getPoint() {
	width = getSize().width;
	height = getSize().height;

	Toolkit kit = Toolkit.getDefaultToolkit();
	Dimension screendim = kit.getScreenSize();
	int screenwidth = screendim.width;
	int screenheight = screendim.height;
	int ix = (screenwidth - width)/2;
	int iy = (screenheight - height)/2;

	return new Point( ix, iy );
    }

    public void windowOpened(WindowEvent windowevent) {}

    public void windowClosing(WindowEvent windowevent) {
	this.dispose();
    }

    public void windowClosed(WindowEvent windowevent) {}

    public void windowIconified(WindowEvent windowevent) {}

    public void windowDeiconified(WindowEvent windowevent) {}

    public void windowActivated(WindowEvent windowevent) {}

    public void windowDeactivated(WindowEvent windowevent) {}

    public void paint(Graphics g) {
	final String product="Acme Instant ASP";
	String versionString =
	    new StringBuffer( "Version: " ).append( version ).toString();
	final String copyright="Copyright(c)1999-2001";
	final String company="Acme Corporation";
	final String rights="All rights reserved.";
	final int Gap = 10;

	Insets insets = getInsets();
	int top = insets.top;
	int left = insets.left;
	// Passing this as the observer makes AWT repaint as more image data arrives; until loading
	// finishes these sizes can be -1.
	int iwidth = image.getWidth(this);
	int iheight = image.getHeight(this);

	int x, y;

	// Draw image
	x = (width - iwidth) / 2;
	y = top + Gap;

	g.drawImage( image, x, y, this );

	//draw product
	FontMetrics fmetrics = g.getFontMetrics();
	int productwidth = fmetrics.stringWidth( product );
	int fontheight = fmetrics.getHeight();

	// The product line's baseline sits three gaps below the image. The later lines reuse its x, so
	// they line up with the left edge of the centered product name rather than each being
	// centered.
	y = y + iheight + Gap * 3;
	x = (width - productwidth) / 2;

	g.drawString( product, x, y );

	y = y + fontheight;
	g.drawString( versionString, x, y );
	// An extra gap separates the version line from the three lines after it.
	y = y + fontheight + Gap;
	g.drawString( copyright, x, y );
	y = y + fontheight;
	g.drawString( company, x, y );
	y = y + fontheight;
	g.drawString( rights, x, y );
    }

    public void keyPressed(KeyEvent keyevent) {
	int ikey = keyevent.getKeyCode();
	// These keys reach this method only through the listener on the dialog itself; the OK button
	// has no key listener of its own.
	if( ikey == KeyEvent.VK_ESCAPE || ikey == KeyEvent.VK_ENTER )
	    this.dispose();
    }

    public void keyReleased(KeyEvent keyevent) {}

    public void keyTyped(KeyEvent keyevent) {}
}

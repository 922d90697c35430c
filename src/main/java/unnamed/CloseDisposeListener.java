/*
 * Window listener that disposes whichever window raised the closing event.
 */
package unnamed;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public final class CloseDisposeListener extends WindowAdapter {    
	public void windowClosing(WindowEvent e) {
		Window w = (Window)e.getSource();
		w.dispose();
	}
}

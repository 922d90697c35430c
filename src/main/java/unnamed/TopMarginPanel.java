/*
 * Panel with insets of 3 top, 9 left, 15 right, none bottom.
 */
package unnamed;

import java.awt.Insets;
import java.awt.Panel;

public final class TopMarginPanel extends Panel {
	public Insets getInsets() {
		return new Insets(3, 9, 0, 15);
	}
}

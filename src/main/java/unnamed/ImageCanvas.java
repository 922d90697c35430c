/*
 * Shows one AWT image at its natural size, resizing the canvas once the image's width and height
 * are known, at construction or when loading reports them.
 */
package unnamed;

import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.Image;

public class ImageCanvas extends Canvas {
	public Image image;

	public ImageCanvas(Image image) {
		this.image = image;
		if (image != null) {
			// AWT reports -1 while the image is still loading; imageUpdate sets the size later.
			updateSize();
		}
	}

	private void updateSize() {
		int w = image.getWidth(this);
		int h = image.getHeight(this);
		// Size is set only when both dimensions are known; a negative value leaves the current
		// size unchanged.
		if (w >= 0 && h >= 0) {
			setSize(w, h);
		}
	}

	public boolean imageUpdate(Image img, int infoflags, int x, int y, int w, int h) {
		// Only updates for this canvas's own image that carry width or height resize it; every
		// update still reaches the superclass.
		if (img == image && (infoflags & (WIDTH | HEIGHT)) != 0) {
			updateSize();
		}
		return super.imageUpdate(img, infoflags, x, y, w, h);
	}

	public void paint(Graphics g) {
		if (image != null) {
			g.drawImage(image, 0, 0, this);
		}
	}
}

package unnamed;

import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.Image;

public class ImageCanvas extends Canvas {
	public Image image;

	public ImageCanvas(Image image) {
		this.image = image;
		if (image != null) {
			// Size is set once here; AWT reports -1 while the image is still loading.
			setSize(image.getWidth(this), image.getHeight(this));
		}
	}

	public void paint(Graphics g) {
		if (image != null) {
			g.drawImage(image, 0, 0, this);
		}
	}
}

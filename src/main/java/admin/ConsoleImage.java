package admin;

import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * The console's pictures by index. The image files are not shipped: each index gives a blank
 * placeholder of 64 by 64 pixels.
 */
public class ConsoleImage {
    public static Image getImageByIndex(int index) {
        return new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
    }
}

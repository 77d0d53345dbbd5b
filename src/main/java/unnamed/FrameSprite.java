/*
 * Public type constructed from an image and an array of integer boxes.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class FrameSprite {
    public FrameSprite(Image image, int[][] boxes) {
    }
}

/*
 * Wraps an Image as a Drawable sized to that image, and while visible draws the whole image
 * untransformed with its top-left corner at x, y.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class ImageItem extends Drawable {

	private Image image;
	private boolean visible;
	private int imageWidth;
    private int imageHeight;
	public ImageItem(final int imageType, final Image image) {
		this.visible = true;
		this.x = 0;
		this.image = image;
		this.imageWidth = this.width = image.getWidth();
		this.imageHeight = this.h = image.getHeight();
	}

	@Override
	public final void paint(final Graphics graphics) {
		if (!this.visible) {
			return;
		}
		// In drawRegion an anchor of 0 acts as top-left, so x, y is the image's corner.
		graphics.drawRegion(this.image, 0, 0, this.imageWidth, this.imageHeight, Sprite.TRANS_NONE, this.x, this.y, 0);
	}
}

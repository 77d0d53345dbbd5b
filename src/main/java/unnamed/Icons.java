package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Images the pages share: row backgrounds, the divider line and the default user icon.
 */
public final class Icons {
	public static Image itemBackground = filled(240, 80, 0xFFFFFF, 0xd8d8d8);
	public static Image lockedItemBackground = filled(240, 80, 0xe0e0e0, 0xb8b8b8);
	public static Image divider = filled(200, 1, 0xc8c8c8, 0xc8c8c8);
	public static Image defaultIcon = filled(30, 30, 0x9ab8d8, 0x4a78a8);

	private static Image filled(int w, int h, int color, int border) {
		Image image = Image.createImage(w, h);
		Graphics g = image.getGraphics();
		g.setColor(color);
		g.fillRect(0, 0, w, h);
		g.setColor(border);
		g.drawRect(0, 0, w - 1, h - 1);
		return image;
	}
}

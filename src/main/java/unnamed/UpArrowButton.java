/*
 * Image item whose border is a rectangle in the given color, drawn inside its bounds.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class UpArrowButton
extends ImageItem {
    UpArrowButton(Image img) {
        super(0, img);
    }

    public final void drawBorder(Graphics g, int color) {
        g.setColor(color);
        g.drawRect(this.x, this.y, this.width - 1, this.h - 1);
    }
}

/*
 * List row whose border stops 6 pixels short of its right edge.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class ThumbnailItem
extends ListComponent {
    public final void drawBorder(Graphics g, int color) {
        g.setColor(color);
        g.drawRect(this.x, this.y, this.width - 6, this.h - 1);
    }
}

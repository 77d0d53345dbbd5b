/*
 * Canvas page that paints its background first, then its components.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class MainPage extends PageCanvas {
    public final void paint(Graphics g) {
        this.drawBackground(g);
        this.drawComponents(g);
    }
}

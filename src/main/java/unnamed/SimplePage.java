/*
 * Page that paints its background first, then its components.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class SimplePage extends BasePage {
    public final void paint(Graphics g) {
        this.drawBackground(g);
        this.drawComponents(g);
    }
}

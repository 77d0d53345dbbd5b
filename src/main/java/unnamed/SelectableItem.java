/*
 * Provides selected and unselected painting for list items: each variant fills the item's box and
 * then draws its content with paint, and paintItem chooses between them from highlighted.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Item that paints a plain background in paintUnselected and a filled highlight in paintSelected
 * before its content.
 */
public class SelectableItem extends Drawable {

	public boolean highlighted;

    public void paintUnselected(Graphics g) {
        g.setColor(14013909);
        g.fillRect(this.x, this.y, this.width, this.h);
        this.paint(g);
    }

    public void paintSelected(Graphics g) {
        g.setColor(4158986);
        g.fillRect(this.x, this.y, this.width, this.h);
        this.paint(g);
    }

    public void paintBackground(Graphics g, int color) {
        g.setColor(4158986);
        g.fillRect(this.x, this.y, this.width, this.h);
    }

    /**
     * With the base painters shown here, paint runs twice in either branch: once inside
     * paintSelected or paintUnselected and once more here.
     */
    public final void paintItem(Graphics g) {
        if (this.highlighted) {
            this.paintBackground(g, this.color);
            this.paintSelected(g);
            this.paint(g);
        } else {
            this.paintUnselected(g);
            this.paint(g);
        }
    }
}

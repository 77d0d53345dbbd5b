/*
 * List row that wraps a TextArea and sizes itself to that text plus padding.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class NavItem
extends Drawable {
    public TextArea layout;
    private int iconSize = 9;
    private int gap = 4;
    private int padding = 3;

    public final void layoutIn(TextArea layout) {
        this.layout = layout;
        // Height is the content plus 3 pixels above and below: content 20 gives 26, and a null
        // layout gives 6.
        this.h = (layout != null ? layout.contentHeight : 0) + this.padding + this.padding;
        int layoutLeft = this.iconSize;
        if (layout != null) {
            layout.setHeight(this.h);
            // The text starts 9 pixels in and stops 4 pixels short of the right edge.
            layout.setBounds(layoutLeft, this.y + (this.h - layout.height >> 1), this.width - layoutLeft - this.gap, this.h);
        }
    }

    public final void paint(Graphics g) {
        super.paint(g);
        // Centering is redone from the current y on every paint, so paint needs a non-null layout.
        this.layout.y = this.y + (this.h - this.layout.height >> 1);
        this.layout.draw(g);
    }

    public final void update() {
        this.layout.update();
    }

    public final void paintHighlighted(Graphics g) {
        this.paintSelected(g);
    }

    /**
     * The focused row shows the selection of its own links.
     */
    public final void paintSelected(Graphics g) {
        boolean enabled = this.layout.enabled;
        // The flag is forced on only while painting and then restored, so the stored value is
        // unchanged.
        this.layout.enabled = true;
        this.paint(g);
        this.layout.enabled = enabled;
    }
}

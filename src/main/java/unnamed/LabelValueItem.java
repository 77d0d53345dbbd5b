/*
 * Draws an optional label followed by a bordered value box whose text is centered and clipped to
 * the box. The constructor divides the given width between the label, a 4-pixel gap and the box.
 * The selected and unselected painters differ only in the border they draw before paint.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class LabelValueItem extends SelectableItem {
    public String label;
    public int valueX;
    public int valueWidth;
    private byte labelGap;
    private int labelX;

    /**
     * Total width follows the value box and its 5-pixel right margin, so the label offset stays in it.
     */
    public final void setValueWidth(int width) {
        this.valueWidth = width;
        this.width = this.valueX + this.valueWidth + 5;
    }

    public LabelValueItem(String label, Font font, int width) {
        this.labelGap = 4;
        this.x = 0;
        this.label = label;
        this.width = width;
        this.font = font;
        if (label != null) {
            int labelStringWidth = font.stringWidth(label);
            // For a width of 120 and a 30-pixel label, the box is 120 - 30 - 4 - 10 = 76 wide and
            // starts at 5 + 30 + 4 = 39, leaving 5 pixels at each end.
            this.valueWidth = width - labelStringWidth - this.labelGap - 10;
            this.labelX = 5;
            this.valueX = this.labelX + labelStringWidth + this.labelGap;
        } else {
            this.valueWidth = width - 10;
            this.valueX = 5;
        }
        this.h = font.getHeight() + 4;
    }

    public final void paint(Graphics g) {
        if (this.font != null) {
            g.setFont(this.font);
        }
        if (this.label != null) {
            g.setColor(0);
            g.drawString(this.label, this.x + this.labelX, this.y + 3, 0);
        }
        GraphicsUtil.saveClip(g);
        // The clip keeps long value text inside the box, and restoreClip afterwards gives the
        // caller back its own clip.
        g.setClip(this.x + this.valueX, this.y, this.valueWidth, this.h);
        g.setColor(Theme.textColors[0]);
        if (this.text != null) {
            // Anchor 17 is Graphics.TOP | Graphics.HCENTER, so the x given is the middle of the
            // box.
            g.drawString(this.text, this.x + this.valueX + (this.valueWidth >> 1), this.y + 2, 17);
        }
        GraphicsUtil.restoreClip(g);
    }

    public final void paintUnselected(Graphics g) {
        g.setColor(16777215);
        g.fillRect(this.x + this.valueX, this.y, this.valueWidth, this.h);
        g.setColor(13158600);
        g.drawRect(this.x + this.valueX, this.y, this.valueWidth - 1, this.h - 1);
        this.paint(g);
    }

    public final void paintSelected(Graphics g) {
        g.setColor(16777215);
        g.fillRect(this.x + this.valueX, this.y, this.valueWidth, this.h);
        g.setColor(4158986);
        g.drawRect(this.x + this.valueX, this.y, this.valueWidth - 1, this.h - 1);
        // A second rectangle inset one pixel on each side makes the selected border two pixels
        // thick.
        g.drawRect(this.x + this.valueX + 1, this.y + 1, this.valueWidth - 3, this.h - 3);
        this.paint(g);
    }

    public final void paintBackground(Graphics g, int color) {
    }
}

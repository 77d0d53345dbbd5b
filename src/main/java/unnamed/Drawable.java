package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * One item of an ItemList, in the list's coordinates: a line of text in its colour by
 * default.
 */
public class Drawable {
	public int x;
	public int y;
	public int width;
	public int h;
	public String text;
	public Font font;
	public int color;
	public ItemList parent;
	public boolean selectable;

	/**
	 * Leaves text null, so paint draws nothing until text is set.
	 */
	public Drawable() {
	}

	public Drawable(int color, String text) {
		this(color, text, Theme.normalFont);
	}

	public Drawable(int color, String text, Font font) {
		this.color = color;
		this.text = text;
		this.font = font;
		// Measured once here. Changing text or font later does not update width or h.
		this.width = font.stringWidth(text);
		this.h = font.getHeight();
	}

	public void paint(Graphics g) {
		if (this.text == null) {
			return;
		}
		// With no font, drawing uses whatever font the Graphics already has.
		if (this.font != null) {
			g.setFont(this.font);
		}
		g.setColor(this.color);
		g.drawString(this.text, this.x, this.y, Graphics.TOP | Graphics.LEFT);
	}

	public void paintBackground(Graphics g, int color) {
		g.setColor(color);
		g.fillRect(this.x, this.y, this.width, this.h);
	}

	public void paintUnselected(Graphics g) {
		this.paint(g);
	}

	/**
	 * Drawn over the highlight background, so the text turns white.
	 */
	public void paintSelected(Graphics g) {
		// The colour is put back, so the next unselected paint uses the item's own colour.
		int savedColor = this.color;
		this.color = 0xFFFFFF;
		this.paint(g);
		this.color = savedColor;
	}

	public void paintHighlighted(Graphics g) {
		this.paint(g);
	}

	public void update() {
	}

	public boolean canMoveUp() {
		return true;
	}

	public boolean canMoveDown() {
		return true;
	}
}

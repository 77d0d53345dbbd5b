package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A row holding a TextArea, with an optional icon on the left and a background image; the row is
 * as tall as its content or its icon.
 */
public class ListComponent extends Drawable {
	public TextArea layout;
	public Image icon;
	public Image background;
	public int spacing = 3;

	public ListComponent() {
	}

	public ListComponent(int top, int width) {
		this.y = top;
		this.width = width;
	}

	public final void setIcon(Image icon) {
		this.icon = icon;
	}

	public final void setBackground(Image background) {
		this.background = background;
	}

	public final void layoutIn(TextArea layout) {
		this.layout = layout;
		int left = this.icon != null ? this.icon.getWidth() + (this.spacing << 1) : this.spacing;
		this.h = layout.contentHeight + layout.paddingTop + layout.paddingBottom + (this.spacing << 1);
		if (this.icon != null && this.icon.getHeight() + (this.spacing << 1) > this.h) {
			this.h = this.icon.getHeight() + (this.spacing << 1);
		}
		layout.setBounds(this.x + left, this.y + this.spacing, this.width - left - this.spacing, this.h - (this.spacing << 1));
	}

	public void paint(Graphics g) {
		this.paintRow(g, this.background);
	}

	/**
	 * Leaves the background out, so the list's highlight behind the row shows.
	 */
	public void paintHighlighted(Graphics g) {
		this.paintSelected(g, null);
	}

	/**
	 * The focused row shows the selection of its own links.
	 */
	public void paintSelected(Graphics g) {
		this.paintSelected(g, this.background);
	}

	private void paintSelected(Graphics g, Image background) {
		if (this.layout == null) {
			this.paintRow(g, background);
			return;
		}
		boolean enabled = this.layout.enabled;
		this.layout.enabled = true;
		this.paintRow(g, background);
		this.layout.enabled = enabled;
	}

	public void paintUnselected(Graphics g) {
		this.paint(g);
	}

	private void paintRow(Graphics g, Image background) {
		if (background != null) {
			GraphicsUtil.saveClip(g);
			g.clipRect(this.x, this.y, this.width, this.h);
			for (int top = this.y; top < this.y + this.h; top += background.getHeight()) {
				g.drawImage(background, this.x, top, Graphics.TOP | Graphics.LEFT);
			}
			GraphicsUtil.restoreClip(g);
		}
		if (this.icon != null) {
			g.drawImage(this.icon, this.x + this.spacing, this.y + (this.h >> 1), Graphics.VCENTER | Graphics.LEFT);
		}
		if (this.layout != null) {
			this.layout.y = this.y + this.spacing;
			this.layout.paint(g);
		}
	}

	public void update() {
		if (this.layout != null) {
			this.layout.update();
		}
	}
}

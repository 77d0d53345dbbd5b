/*
 * Button is a SelectableItem sized from its text and font. paintUnselected and paintSelected fill
 * its box and draw the text centered, and the focused flag picks the colors.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class Button extends SelectableItem {
	public boolean focused;

	public Button(final String text, final Font font) {
		this.focused = true;
		this.text = text;
		this.font = font;
		final int textWidth = font.stringWidth(text);
		this.h = this.font.getHeight() + 4;
		// The width adds 10 pixels on each side plus 4, so a 40-pixel label gives a 64-pixel
		// button.
		this.width = textWidth + 10 + 10 + 4;
	}

	public static Button createButton(final String text, final Font font) {
		final int textWidth = font.stringWidth(text);
		final Button button = new Button(text, font);
		// The factory keeps the constructor's height but uses 2 pixels per side plus 4, so the
		// same 40-pixel label gives 48.
		button.width = textWidth + 2 + 2 + 4;
		return button;
	}

	public Button(final String text, final Font font, final int width) {
		this(text, font);
		this.width = width;
	}

	@Override
	public void paint(final Graphics g) {
	}

	@Override
	public final void paintUnselected(final Graphics g) {
		if (this.font != null) {
			g.setFont(this.font);
		}
		g.setColor(14013909);
		g.fillRect(this.x, this.y, this.width, this.h);
		if (this.focused) {
			g.setColor(4158986);
		} else {
			g.setColor(6323083);
		}
		// Shifting width and h right by one bit halves them, so the string is anchored at the
		// middle of the box.
		GraphicsUtil.drawCenteredString(g, this.text, this.x + (this.width >> 1), this.y + (this.h >> 1));
	}

	@Override
	public final void paintSelected(final Graphics g) {
		if (this.font != null) {
			g.setFont(this.font);
		}
		if (this.focused) {
			g.setColor(4158986);
		} else {
			g.setColor(9868950);
		}
		g.fillRect(this.x, this.y, this.width, this.h);
		if (this.focused) {
			g.setColor(16777215);
		} else {
			g.setColor(6323083);
		}
		GraphicsUtil.drawCenteredString(g, this.text, this.x + (this.width >> 1), this.y + (this.h >> 1));
	}

	@Override
	public final void paintBackground(final Graphics g, final int color) {
	}
}

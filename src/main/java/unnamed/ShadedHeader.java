/*
 * Header component that paints a fixed background colour before its normal content.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class ShadedHeader extends ListComponent {
	ShadedHeader(int top, int width) {
		super(top, width);
	}

	public final void paint(Graphics g) {
		paintBackground(g, 0xececec);
		super.paint(g);
	}
}

/*
 * List row that fills its background with light grey 0xececec before the normal ListComponent
 * painting.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class HighlightItem extends ListComponent {
	HighlightItem(int x, int y) {
		super(x, y);
	}

	public final void paint(Graphics g) {
		paintBackground(g, 0xececec);
		super.paint(g);

	}
}

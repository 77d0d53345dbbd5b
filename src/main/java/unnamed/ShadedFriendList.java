package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Friend list painted over a light grey background fill.
 */
final class ShadedFriendList extends ListComponent {
	ShadedFriendList(int t, int w) {
		super(t, w);
	}

	public final void paint(Graphics g) {
		final int col1 = 0xececec;
		paintBackground(g, col1);
		super.paint(g);
	}
}

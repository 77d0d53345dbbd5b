package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Rank page header painted over a light grey background fill.
 */
final class RankHeader extends ListComponent {
	RankHeader(int top, int width) {
		super(top, width);
	}

	public final void paint(Graphics g) {
		// The fill goes first so the list painted by super lands on top of it.
		paintBackground(g, 0xececec);
		super.paint(g);
	}
}

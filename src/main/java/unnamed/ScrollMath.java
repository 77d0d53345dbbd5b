package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Scrollbar drawing and scrolling within the content.
 */
public final class ScrollMath {
	/**
	 * Track of the given height at x with a thumb sized to the visible share of the content.
	 */
	public static void drawScrollbar(Graphics g, int x, int y, int h, int offset, int contentHeight, int viewHeight) {
		g.setColor(0xd8d8d8);
		g.fillRect(x, y, 4, h);
		// The thumb's share of the track equals the visible share: h=100, view 50, content 200
		// gives 25. contentHeight must be above zero.
		int thumb = h * viewHeight / contentHeight;
		int thumbY = y + h * offset / contentHeight;
		g.setColor(4158986);
		// A thumb shorter than 4 pixels is drawn 4 high, so it stays visible on long content.
		g.fillRect(x, thumbY, 4, thumb < 4 ? 4 : thumb);
	}

	/**
	 * Moves the offset by delta inside 0..contentHeight-viewHeight; with wrap a move past one end
	 * lands on the other.
	 */
	public static int scroll(boolean wrap, int offset, int delta, int viewHeight, int contentHeight) {
		int max = contentHeight - viewHeight;
		// When the content fits in the view, max is 0 and every result is 0.
		if (max < 0) {
			max = 0;
		}
		int next = offset + delta;
		if (next < 0) {
			// Wrapping happens only from the edge itself; a move that overshoots from elsewhere
			// stops at the end first.
			return wrap && offset == 0 ? max : 0;
		}
		if (next > max) {
			return wrap && offset == max ? 0 : max;
		}
		return next;
	}
}

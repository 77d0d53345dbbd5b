/*
 * An ItemList of text lines that scrolls 4 pixels per up or down action instead of moving a
 * selection. Overriding update bypasses handleKeys, and the separate empty selectableItems stops
 * paint from focusing any line.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;

import engine.base.GameScreen;

public final class TextArea extends ItemList {
	private boolean autoScroll;
	
	public TextArea() {
		this.autoScroll = true;
		this.init();
		this.highlightSelected = false;
		this.keyEnabled = false;
		this.selectableItems = new Vector();
		this.font = Theme.textFont;
	}
	
	@Override
	public final void update() {
		int action = GameScreen.repeatAction;
		if (this.autoScroll) {
			action = GameScreen.keyAction;
		}
		switch (action) {
		case Canvas.UP: {
			if (this.canScroll) {
				// canScroll comes from the last paint, so there is no scrolling before the first
				// paint; wrapAtTop is handed to ScrollMath.scroll.
				this.scrollOffset = ScrollMath.scroll(this.wrapAtTop, this.scrollOffset, -4, this.innerHeight, this.contentHeight);
				return;
			}
			break;
		}
		case Canvas.LEFT:
		case Canvas.RIGHT: {
			if (GameScreen.repeatAction == Canvas.LEFT) {
				// With an empty selectableItems, clampSelection returns at once and adjustScroll
				// does nothing, so selected keeps the moved value.
				--this.selected;
			} else if (GameScreen.repeatAction == Canvas.RIGHT) {
				++this.selected;
			}
			this.updateSelection();
			return;
		}
		case Canvas.DOWN: {
			if (this.canScroll) {
				this.scrollOffset = ScrollMath.scroll(this.wrapAround, this.scrollOffset, 4, this.innerHeight, this.contentHeight);
				return;
			}
			break;
		}
		case Canvas.FIRE: {
			if (this.listener != null) {
				this.listener.handleInput(this, this.selected);
				break;
			}
			break;
		}
		}
	}

	public static final TextArea create(final String text, final int width, final Font font) {
		final TextArea textArea = new TextArea();
		textArea.font = font;
		// Each wrapped line becomes its own row through addText, stacked with an itemGap of 0.
		final String[] lines = GraphicsUtil.wrapText(text, font, width);
		for (int i = 0; i < lines.length; ++i) {
			final Drawable item = textArea.addText(lines[i]);
			item.font = font;
		}
		return textArea;
	}

	public static final TextArea createWrapped(final String text, final int w, final int h) {
		final TextArea textArea = new TextArea();
		// Lines are wrapped against Theme.bodyFont, while each row is measured with the list font
		// set in the constructor.
		final String[] lines = GraphicsUtil.wrapText(text, Theme.bodyFont, w);
		for (int i = 0; i < lines.length; ++i) {
			textArea.addColoredText(lines[i], 0);
		}
		return textArea;
	}
}

/*
 * Embeds a TextArea in a bordered box so long text can scroll inside one list item. update passes
 * input to the TextArea. canMoveUp and canMoveDown keep the enclosing ItemList's selection on this
 * item until the text is scrolled to an edge.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TextBoxItem extends SelectableItem {
	private TextArea textArea;
	
	public TextBoxItem(final int width, final int height) {
		this.width = width;
		this.h = height;
	}
	
	public final void setText(final String text) {
		if (text == null) {
			this.textArea = null;
			return;
		}
		this.text = text;
		// parent must already be set, and x and y should be final before this call because the
		// TextArea copies them. A width of 100 wraps text to 91 pixels (5 for the scrollbar, 2 per
		// side) and gives the TextArea a width of 96.
		this.textArea = TextArea.create(text, this.width - 5 - 2 - 2, this.parent.font);
		this.textArea.x = this.x + 2;
		this.textArea.y = this.y + 2;
		this.textArea.setWidth(this.width - 2 - 2);
		this.textArea.setHeight(this.h - 2 - 2);
	}

	@Override
	public final void paint(final Graphics graphics) {
		if (this.textArea != null) {
			graphics.setColor(0);
			this.textArea.paint(graphics);
		}
	}
	
	@Override
	public final void paintUnselected(final Graphics graphics) {
		graphics.setColor(16777215);
		graphics.fillRect(this.x + 2, this.y + 2, this.width - 2 - 2, this.h - 2 - 2);
		graphics.setColor(13158600);
		graphics.drawRect(this.x + 2, this.y + 2, this.width - 2 - 2 - 1, this.h - 2 - 2 - 1);
		this.paint(graphics);
	}

	@Override
	public final void paintSelected(final Graphics graphics) {
		GraphicsUtil.drawHighlight(graphics, Theme.highlights[0], this.x + 2, this.y + 2, this.width - 2 - 2, this.h - 2 - 2);
		graphics.setColor(16777215);
		graphics.fillRect(this.x + 2, this.y + 2, this.width - 2 - 2, this.h - 2 - 2);
		graphics.setColor(4158986);
		graphics.drawRect(this.x + 2, this.y + 2, this.width - 2 - 2 - 1, this.h - 2 - 2 - 1);
		graphics.drawRect(this.x + 2 + 1, this.y + 2 + 1, this.width - 2 - 2 - 3, this.h - 2 - 2 - 3);
		this.paint(graphics);
	}

	@Override
	public final void update() {
		if (this.textArea != null) {
			this.textArea.update();
		}
	}

	@Override
	public final boolean canMoveDown() {
		if (this.textArea != null && this.textArea.canScroll) {
			return this.textArea.isAtBottom();
		}
		return true;
	}

	@Override
	public final boolean canMoveUp() {
		if (this.textArea != null && this.textArea.canScroll) {
			return this.textArea.isAtTop();
		}
		return true;
	}
}

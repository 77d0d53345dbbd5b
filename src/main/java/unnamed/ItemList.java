/*
 * Lays Drawable items out in rows, paints the visible part under a scroll offset with an optional
 * scrollbar, and moves a selection index on up and down keys. The add and place methods either
 * start a new row at contentHeight through appendItem or join the last item's row without growing
 * contentHeight. paint turns selected into focusedItem and paints it highlighted. handleKeys calls
 * moveSelection, whose updateSelection clamps the index, then adjustScroll keeps the selected item
 * in view.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import engine.base.GameScreen;

/**
 * Vertical list of Drawable items laid out top to bottom; items and selectableItems start as the same
 * Vector, and contentHeight is the running bottom edge of the laid-out items.
 */
public class ItemList extends Widget {
	public Vector items;
	public boolean autoClose;
	public boolean wrapAtTop;
	public boolean clipContent;
	/**
	 * paint compares this with innerHeight to decide whether the content is clipped to innerHeight
	 * and a scrollbar is drawn.
	 */
	public int contentHeight;
	/**
	 * paint translates by minus this value, so an item at y 100 with offset 40 is drawn 60 pixels
	 * below the top padding.
	 */
	public int scrollOffset;
	public byte paddingTop;
	public byte paddingBottom;
	public byte paddingLeft;
	public byte paddingRight;
	public byte itemGap;
	public Font font;
	/**
	 * Reset on every paint to the selected item or null, so handleKeys and moveSelection see the
	 * choice made by the last paint.
	 */
	public Drawable focusedItem;
	public int innerWidth;
	public boolean highlightSelected;
	/**
	 * Index into selectableItems, where -1 means no selection; arithmetic on it is cast back to
	 * short.
	 */
	public short selected;
	public Vector selectableItems;
	private boolean paintEnabled;
	public boolean keyEnabled;
	public boolean wrapAround;
	public boolean enabled;
	private int highlightColor;
	public int width;
	public int height;
	public int innerHeight;
	public int x;
	public int y;
	/**
	 * Recomputed only in paint; TextArea and TextBoxItem read it, so it reflects the layout as of
	 * the last paint.
	 */
	public boolean canScroll;

	public ItemList() {
		this.highlightSelected = true;
		this.enabled = true;
		this.autoClose = false;
		this.wrapAround = true;
		this.wrapAtTop = true;
		this.keyEnabled = this.highlightSelected;
		this.clipContent = true;
		this.selected = -1;
		this.itemGap = 0;
		this.paintEnabled = true;
		this.canScroll = false;
		this.paddingLeft = 0;
		this.paddingRight = 0;
		this.paddingTop = 0;
		this.paddingBottom = 0;
		this.highlightColor = 4158986;
		this.focusedItem = null;
		this.init();
		this.font = ItemList.defaultFont;
		// Sharing one Vector makes every added item selectable, with selected indexing items
		// directly; TextArea swaps in a separate empty Vector.
		this.selectableItems = this.items = new Vector();
	}

	/**
	 * Sizes the item with the list font; a font assigned to the item afterwards does not change
	 * its measured width or h.
	 */
	private Drawable createItem(final String text) {
		final Drawable item = new Drawable();
		item.text = text;
		item.width = this.font.stringWidth(text);
		item.h = this.font.getHeight();
		return item;
	}

	/**
	 * Brings selected back into range after a move, and leaves it alone when selectableItems is
	 * empty. With 3 items, 3 becomes 0 when wrapAround is set and 2 otherwise; -1 becomes 2 when
	 * wrapAtTop is set and autoClose is not.
	 */
	public final void clampSelection() {
		if (selectableItems.size() == 0) {
			return;
		}

		// Moved above the first item: autoClose disables the list, otherwise it lands on 0 or
		// falls through to the last item when wrapAtTop is set.
		if (this.selected < 0) {
			if (this.autoClose) {
				this.enabled = false;
				this.selected = -1;
				return;
			}
			if (!this.wrapAtTop) {
				this.selected = 0;
				return;
			}
		} else {
			if (this.selected <= selectableItems.size() - 1) {
				return;
			}
			if (this.wrapAround) {
				this.selected = 0;
				return;
			}
		}

		this.selected = (short) (selectableItems.size() - 1);
	}

	public final void setBounds(final int x, final int y, final int width, final int height) {
		this.x = x;
		this.y = y;
		this.setWidth(width);
		this.setHeight(height);
	}

	public final void setWidth(final int width) {
		this.width = width;
		// Padding must be set before this call. The 5 pixels are the scrollbar column drawn at x +
		// width - 5, so a width of 100 with 4 + 4 padding gives an innerWidth of 87.
		this.innerWidth = width - 5 - this.paddingLeft - this.paddingRight;
	}

	public final void setHeight(final int height) {
		this.height = height;
		// Padding must already be set, because innerHeight is what paint and adjustScroll treat as
		// the visible window.
		this.innerHeight = height - this.paddingTop - this.paddingBottom;
	}

	@Override
	public final void paint(final Graphics graphics) {
		// The visible window is the whole content when it fits and innerHeight otherwise.
		int clipHeight = this.contentHeight;
		final boolean needsScrollbar = this.contentHeight > this.innerHeight;
		this.canScroll = needsScrollbar;
		if (needsScrollbar) {
			clipHeight = this.innerHeight;
		}
		
		final int contentX = this.x + this.paddingLeft;
		final int scrollbarX = this.x + this.width - 5;
		
		if (this.items.size() == 0) {
			if (needsScrollbar) {
				if (this.clipContent) {
					GraphicsUtil.saveClip(graphics);
				}

				ScrollMath.drawScrollbar(graphics, scrollbarX, this.y + this.paddingTop, this.innerHeight, this.scrollOffset, this.contentHeight, this.innerHeight);
				if (this.clipContent) {
					GraphicsUtil.restoreClip(graphics);
				}
			}
			return;
		}

		if (this.clipContent) {
			GraphicsUtil.saveClip(graphics);
			graphics.setClip(contentX, this.y + this.paddingTop, this.innerWidth, clipHeight);
		}
		
		// After this translate, item coordinates are content coordinates; an item at y 100 with
		// scrollOffset 40 and top padding 4 lands 64 pixels below this.y.
		graphics.translate(contentX, this.y + this.paddingTop - this.scrollOffset);

		// A disabled list or a selected of -1 clears focusedItem, so moveSelection then skips the
		// item's canMoveUp and canMoveDown checks.
		if (this.enabled && this.selected != -1 && this.paintEnabled && this.selectableItems.size() > 0) {
			this.focusedItem = (Drawable) this.selectableItems.elementAt(this.selected);
			if (GraphicsUtil.isVisible(this.scrollOffset, clipHeight, this.focusedItem.y, this.focusedItem.h)) {
				final Drawable selectedItem = this.focusedItem;
				if (this.highlightSelected) {
					graphics.setColor(15461355);
					// The bar starts at paddingLeft inside the already padded space and is
					// innerWidth - paddingLeft - 1 wide.
					graphics.fillRect(this.paddingLeft, selectedItem.y, this.innerWidth - this.paddingLeft - 1, selectedItem.h);
				} else {
					selectedItem.paintBackground(graphics, this.highlightColor);
				}
			}
		} else {
			this.focusedItem = null;
		}
		
		// Only items whose y and h range is reported visible are drawn; highlightSelected chooses
		// between paint and paintHighlighted, otherwise paintSelected and paintUnselected are
		// used.
		for (int i = 0; i < this.items.size(); ++i) {
			final Drawable item = (Drawable) this.items.elementAt(i);
			if (GraphicsUtil.isVisible(this.scrollOffset, clipHeight, item.y, item.h)) {
				graphics.setFont(this.font);
				if (this.highlightSelected) {
					if (this.focusedItem == item) {
						item.paintHighlighted(graphics);
					} else {
						item.paint(graphics);
					}
				} else if (this.focusedItem == item) {
					item.paintSelected(graphics);
				} else {
					item.paintUnselected(graphics);
				}
			}
		}
		
		// This exactly reverses the earlier translate, restoring the caller's origin before the
		// clip is restored and the scrollbar is drawn in screen coordinates.
		graphics.translate(-contentX, -this.y - this.paddingTop + this.scrollOffset);
		if (this.clipContent) {
			GraphicsUtil.restoreClip(graphics);
		}
		if (needsScrollbar) {
			if (this.clipContent) {
				GraphicsUtil.saveClip(graphics);
			}
			ScrollMath.drawScrollbar(graphics, scrollbarX, this.y + this.paddingTop, this.innerHeight, this.scrollOffset, this.contentHeight, this.innerHeight);
			if (this.clipContent) {
				GraphicsUtil.restoreClip(graphics);
			}
		}
	}

	/**
	 * itemGap is added only between items. Three items of h 12 with gap 2 sit at y 0, 14 and 28,
	 * and contentHeight ends at 40.
	 */
	public final void appendItem(final Drawable item) {
		if (this.items.size() > 0) {
			this.contentHeight += this.itemGap;
		}
		item.y = this.contentHeight;
		this.items.addElement(item);
		this.contentHeight += item.h;
		item.parent = this;
	}

	public final void centerItem(final Drawable item) {
		// Because >> binds looser than -, this is (innerWidth - width) / 2 rounded down; an
		// innerWidth of 87 and an item 20 wide give x 33.
		item.x = this.innerWidth - item.width >> 1;
	}

	/**
	 * Neither y nor contentHeight is touched, so the caller must position the item.
	 */
	public final void addItemRaw(final Drawable item) {
		this.items.addElement(item);
		item.parent = this;
	}

	public final Drawable addText(final String text) {
		final Drawable item = this.createItem(text);
		this.appendItem(item);
		return item;
	}

	public final Drawable addColoredText(final String text, final int color) {
		final Drawable item = this.addText(text);
		item.color = color;
		return item;
	}

	public final Drawable addTextFont(final String text, final Font font) {
		final Drawable item = this.addText(text);
		item.color = 0;
		item.font = font;
		return item;
	}

	/**
	 * The item joins the last row when it fits before innerWidth; otherwise it starts a new row.
	 */
	public final Drawable addTextInline(final String text, final int color, final Font font) {
		final Drawable item = this.createItem(text);
		item.color = color;
		item.font = font;
		if (this.items.size() > 0) {
			final Drawable last = (Drawable) this.items.lastElement();
			if (last.x + last.width + item.width <= this.innerWidth) {
				this.placeInline(item);
				return item;
			}
		}
		this.appendItem(item);
		return item;
	}

	/**
	 * When the text does not fit after the last item, the split point is the first character at
	 * which the running width reaches innerWidth. With the last item ending at 70, innerWidth 87
	 * and 6-pixel characters, the sums are 76, 82 and 88, so the split is at index 2. If the sum
	 * never reaches innerWidth, breakIndex stays 0 and the first part is empty. Only the first
	 * part is returned.
	 */
	public final Drawable addWrappedText(final String text, final int color) {
		final Drawable item = this.createItem(text);
		item.color = color;
		if (this.items.size() > 0) {
			final Drawable last = (Drawable) this.items.lastElement();
			if (last.x + last.width + item.width > this.innerWidth) {
				// find where the text overflows the current line
				int width = last.x + last.width;
				int breakIndex = 0;
				for (int i = 0; i < text.length(); ++i) {
					final char c = text.charAt(i);
					width += this.font.charWidth(c);
					if (width >= this.innerWidth) {
						breakIndex = i;
						break;
					}
				}

				final Drawable firstPart = this.createItem(text.substring(0, breakIndex));
				firstPart.color = color;
				this.placeInline(firstPart);
				// The remainder is appended as one new row with no further splitting.
				this.addColoredText(text.substring(breakIndex), color);
				return firstPart;
			}
		}
		
		this.placeInline(item);
		return item;
	}

	/**
	 * Right-aligns the item on the last row when it fits after the last item; otherwise it is
	 * appended as a new row.
	 */
	public final Drawable addTextRight(final String text, final int color) {
		final Drawable item = this.createItem(text);
		item.color = color;
		if (this.items.size() > 0) {
			final Drawable last = (Drawable) this.items.lastElement();
			if (last.x + last.width + item.width <= this.innerWidth) {
				this.placeRight(item);
				return item;
			}
		}
		this.appendItem(item);
		return item;
	}

	public final Drawable addHighlightText(final String text) {
		final Drawable item = this.createItem(text);
		item.color = 4158986;
		this.placeRight(item);
		return item;
	}

	public final Drawable placeRight(final Drawable item) {
		if (this.items.size() > 0) {
			final Drawable last = (Drawable) this.items.lastElement();
			// No fit check is made here, so addHighlightText can place the item over earlier items
			// on that row.
			item.x = this.innerWidth - item.width;
			item.y = last.y;
			this.addItemRaw(item);
		} else {
			this.appendItem(item);
		}
		return item;
	}

	/**
	 * The item shares the last item's y without growing contentHeight, so a taller item placed
	 * here can reach below contentHeight.
	 */
	public final void placeInline(final Drawable item) {
		if (this.items.size() > 0) {
			final Drawable last = (Drawable) this.items.lastElement();
			item.x = last.x + last.width;
			item.y = last.y;
			this.addItemRaw(item);
		} else {
			this.appendItem(item);
		}
	}

	public final void addLabel(final String text) {
		final Drawable item = this.createItem(text);
		item.color = 4158986;
		this.placeInline(item);
	}

	public final void addLabelFont(final String text, final Font font) {
		final Drawable item = this.createItem(text);
		item.color = 4158986;
		item.font = font;
		this.placeInline(item);
	}

	/**
	 * Uses selected as an index into items. With three rows of h 12 and gap 2, removing index 1
	 * moves the old index 2 from y 28 to 14 and contentHeight from 40 to 26. scrollOffset also
	 * drops by 14, but not below 0.
	 */
	public final void removeSelected() {
		if (this.selected >= 0 && this.selected < this.items.size()) {
			final Drawable item = (Drawable) this.items.elementAt(this.selected);
			if (this.items.size() == 0) {
				return;
			}
			int index = this.items.indexOf(item);
			this.items.removeElement(item);
			int removeHeight = item.h;
			if (this.items.size() > 0) {
				removeHeight += this.itemGap;
			}
			this.contentHeight -= removeHeight;
			// shift the following items up
			for (int i = index; i < this.items.size(); ++i) {
				((Drawable) this.items.elementAt(i)).y -= removeHeight;
			}
			this.scrollOffset -= removeHeight;
			if (this.scrollOffset < 0) {
				this.scrollOffset = 0;
			}
		}
		// Keeps selected on a valid index after the last row is removed; removing the only item
		// leaves -1.
		if (this.selected >= this.items.size()) {
			--this.selected;
		}
	}

	public final void updateSelection() {
		this.clampSelection();
		if (this.enabled) {
			this.adjustScroll();
		}
	}
	/**
	 * Expects selected to be already clamped. If the top edge is out of view, scrollOffset grows
	 * by topOffset so the item's top meets the window top. If the bottom edge is out of view, it
	 * grows by bottomOffset - innerHeight; for y 100, h 12, innerHeight 60 and offset 0, that
	 * gives an offset of 52.
	 */
	public void adjustScroll() {
		if (this.selected == -1 || this.selectableItems.size() <= 0) {
			return;
		}
		
		final Drawable selectedElement = (Drawable) this.selectableItems.elementAt(this.selected);
		final int topOffset = selectedElement.y - this.scrollOffset;
		final int bottomOffset = selectedElement.y + selectedElement.h - this.scrollOffset;
		final boolean topVisible = GraphicsUtil.isWithin(topOffset, this.innerHeight);
		final boolean bottomVisible = GraphicsUtil.isWithin(bottomOffset, this.innerHeight);
		boolean needsScrollUp = false;
		boolean needsScrollDown = false;

		if (!topVisible && !bottomVisible) {
			// When both edges are out of view, the item is above the window if its bottom is
			// negative and below if its top exceeds innerHeight; otherwise nothing scrolls.
			if (bottomOffset < 0) {
				needsScrollUp = true;
			} else if (this.innerHeight < topOffset) {
				needsScrollDown = true;
			}
		} else {
			needsScrollUp = !topVisible;
			needsScrollDown = !bottomVisible;
		}

		if (needsScrollUp) {
			this.scrollOffset += topOffset;
		}
		if (needsScrollDown) {
			this.scrollOffset += bottomOffset - this.innerHeight;
		}
	}

	/**
	 * Presses of action 1 and 6 move at once; after repeatCount exceeds 6 the held action repeats
	 * every update. With keyEnabled, actions 2 and 5 fire leftIndex and rightIndex.
	 */
	protected void handleKeys() {
		if (this.focusedItem != null) {
			this.focusedItem.update();
		}
		int action = GameScreen.pressAction;
		if (this.altMode) {
			action = GameScreen.repeatAction;
		}
		if (action == Canvas.UP || action == Canvas.DOWN) {
			this.moveSelection(action);
		} else if (GameScreen.repeatCount > 6) {
			action = GameScreen.heldAction;
			if (this.altMode) {
				action = GameScreen.keyAction;
			}
			this.moveSelection(action);
		}
		if (this.keyEnabled) {
			switch (action) {
			case Canvas.LEFT: {
				this.fireAction(false, this.leftIndex);
				break;
			}
			case Canvas.RIGHT: {
				this.fireAction(false, this.rightIndex);
				break;
			}
			}
		}
	}

	@Override
	public void update() {
		this.preUpdate();
		if (!this.enabled) {
			return;
		}
		// A disabled list, for example one closed by autoClose in clampSelection, skips input and
		// key handling after preUpdate.
		this.updateInput();
		this.handleKeys();
	}

	public final void fireAction(boolean pointerOnly, int index) {
		// -2 stands for the current selection
		if (index == -2) {
			index = this.selected;
		}
		super.fireAction(pointerOnly, index);
	}

	/**
	 * The focused item is asked first, so a scrollable TextBoxItem keeps the selection until its
	 * text reaches an edge; actions other than up and down are ignored.
	 */
	private void moveSelection(final int action) {
		switch (action) {
		case Canvas.UP:
		case Canvas.DOWN: {
			if (action == Canvas.UP) {
				if (this.focusedItem != null && !this.focusedItem.canMoveUp()) {
					return;
				}
				--this.selected;
			} else {
				if (this.focusedItem != null && !this.focusedItem.canMoveDown()) {
					return;
				}
				++this.selected;
			}
			this.updateSelection();
			break;
		}
		}
	}

	/**
	 * An index of -1 briefly selects 0 so updateSelection scrolls to the first item, then clears
	 * the selection.
	 */
	public final void selectIndex(final int index) {
		if (index == -1) {
			this.selected = 0;
			this.updateSelection();
			this.selected = -1;
			return;
		}
		this.selected = (short) index;
		this.updateSelection();
	}

	public void draw(final Graphics graphics) {
		this.paint(graphics);
	}

	public final boolean isAtTop() {
		return this.scrollOffset == 0;
	}

	public final boolean isAtBottom() {
		// This also holds when the content fits entirely, for example contentHeight 40 with
		// innerHeight 60 and offset 0.
		return this.scrollOffset + this.innerHeight >= this.contentHeight;
	}

	/**
	 * This indexes items, not selectableItems; the two differ for TextArea.
	 */
	public final Drawable getSelectedItem() {
		if (this.selected >= 0 && this.selected < this.items.size()) {
			return (Drawable) this.items.elementAt(this.selected);
		}
		return null;
	}

	public final void selectFirstItem() {
		if (this.items.size() > 0) {
			this.selectIndex(0);
		}
	}

	/**
	 * Captured once when the class initializes, then copied into font by each constructor.
	 */
	private static Font defaultFont;

	static {
		defaultFont = Theme.listFont;
	}
}

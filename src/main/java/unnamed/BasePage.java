package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import engine.base.GameScreen;

/**
 * A community page: its bounds above the 25-pixel soft key bar, the components it draws in order,
 * and the soft keys, 98 back to the main page and 99 leaving the community.
 */
public class BasePage extends Screen implements ModeListener {
	public static int defaultLeft = 0;
	public int left = defaultLeft;
	public int top = 0;
	public int screenWidth = GameScreen.screenWidth;
	public int screenHeight = GameScreen.screenHeight;
	public int width = GameScreen.screenWidth;
	/**
	 * Leaves out the 25-pixel soft key bar that drawBackground fills at the bottom.
	 */
	public int height = GameScreen.screenHeight - 25;
	/**
	 * labels[0] is drawn at the left of the soft key bar, labels[1] at the right.
	 */
	public String[] labels = { "离开", "返回" };
	public int labelIndex = 1;
	public Vector components = new Vector();
	public Font defaultFont = Theme.normalFont;

	/**
	 * Takes ItemLists and Drawables such as the shaded headers.
	 */
	public final void addComponent(Object component) {
		this.components.addElement(component);
	}

	/**
	 * Two tabs side by side; left and right pick them and report the tab to the listener.
	 */
	public final ItemList createTabBar(String first, String second, int h, int y) {
		ItemList tabs = new ItemList();
		tabs.setBounds(0, y, this.width, h);
		tabs.highlightSelected = false;
		tabs.font = this.defaultFont;
		Drawable tab = new Drawable(0, first, this.defaultFont);
		// Each tab takes half the width: for 240 both are 120 wide and the second starts at x 120.
		tab.width = this.width >> 1;
		tab.h = h;
		// Set after the constructor measured the plain text, and the width is then overwritten
		// anyway.
		tab.text = "   " + first;
		tabs.appendItem(tab);
		tab = new Drawable(0, "   " + second, this.defaultFont);
		tab.x = this.width >> 1;
		tab.width = this.width >> 1;
		tab.h = h;
		tabs.addItemRaw(tab);
		tabs.leftIndex = 0;
		tabs.rightIndex = 1;
		tabs.selected = 0;
		this.addComponent(tabs);
		return tabs;
	}

	/**
	 * A title line of height h at y, its text indented by x.
	 */
	public final void addLabel(String text, int h, int y, int x) {
		ItemList label = new ItemList();
		label.setBounds(0, y, this.width, h);
		label.font = Theme.titleFont;
		// The title takes no input.
		label.enabled = false;
		Drawable item = new Drawable(0, text, Theme.titleFont);
		item.x = x;
		// Shift binds looser than minus, so this is (h - item.h) / 2: for h 25 and a 15-pixel
		// font, 5.
		item.y = h - item.h >> 1;
		label.addItemRaw(item);
		label.contentHeight = h;
		this.addComponent(label);
	}

	public final void drawBackground(Graphics g) {
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
		g.setColor(0x3f760a);
		// The same 25-pixel band that height leaves out.
		g.fillRect(0, GameScreen.screenHeight - 25, GameScreen.screenWidth, 25);
	}

	public final void drawComponents(Graphics g) {
		for (int i = 0; i < this.components.size(); i++) {
			Object component = this.components.elementAt(i);
			// Anything that is not an ItemList must be a Drawable, or the cast throws
			// ClassCastException.
			if (component instanceof ItemList) {
				((ItemList) component).paint(g);
			} else {
				((Drawable) component).paint(g);
			}
		}
		// The soft key labels are drawn last, so they sit on top of the components.
		g.setColor(0xFFFFFF);
		g.setFont(Theme.normalFont);
		// Centres the font in the bar: for a 16-pixel font, (25 - 16) >> 1 = 4 pixels below the
		// bar's top.
		int y = GameScreen.screenHeight - 25 + (25 - g.getFont().getHeight() >> 1);
		// 9 pixels in from each edge.
		g.drawString(this.labels[0], 9, y, Graphics.TOP | Graphics.LEFT);
		g.drawString(this.labels[1], this.screenWidth - 9, y, Graphics.TOP | Graphics.RIGHT);
	}

	public void paint(Graphics g) {
		this.drawBackground(g);
		this.drawComponents(g);
	}

	public final void draw(Graphics g) {
		this.paint(g);
	}

	public void update() {
		// Subclasses run this first and then set their own nextState for 98; the later write in
		// the same frame wins.
		if (GameScreen.pressAction == 98) {
			GameMain.instance.nextState = 0;
		} else if (GameScreen.pressAction == 99) {
			GameMain.resumeDisplay();
		}
	}

	public void handleInput(Object source, int type) {
	}

	/**
	 * A focused list filling the page from y down, reporting to this page.
	 */
	public final ItemList createList(int y) {
		ItemList list = new ItemList();
		// Fills from y to the bottom of the page area: with height 295, top 0 and y 25, 270 high.
		list.setBounds(0, y, this.width, this.height - (y - this.top));
		// The page's handleInput gets this list's events.
		list.listener = this;
		return list;
	}

	/**
	 * Appends a row of text lines, wrapped, the first in the highlight colour, with the links side by side
	 * on a last line; the row's selected link tells which was chosen.
	 */
	public final ListComponent addRow(ItemList list, String[] lines, String[] links) {
		ListComponent row = new ListComponent();
		row.setBackground(Icons.itemBackground);
		row.width = list.width;
		TextArea area = new TextArea();
		area.font = Theme.normalFont;
		area.clipContent = false;
		area.setWidth(list.width);
		for (int i = 0; i < lines.length; i++) {
			// The wrap width leaves 16 pixels of margin inside the row.
			String[] wrapped = GraphicsUtil.wrapText(lines[i], area.font, list.width - 16);
			for (int j = 0; j < wrapped.length; j++) {
				// 4158986 is 0x3F760A, the soft key bar's green. Every wrapped piece of the first
				// line uses it, and all later lines are black.
				area.addColoredText(wrapped[j], i == 0 ? 4158986 : 0);
			}
		}
		for (int i = 0; i < links.length; i++) {
			Drawable link = new Drawable(4158986, links[i], area.font);
			if (i == 0) {
				// The first link starts its own line. The others follow on that line, 10 pixels
				// apart.
				area.appendItem(link);
			} else {
				area.placeInline(link);
				link.x += 10;
			}
			// The selectable order is the order of links, so the row's layout.selected is the
			// link's index.
			area.selectableItems.addElement(link);
		}
		area.enabled = false;
		// The first link starts out chosen.
		area.selectIndex(0);
		row.layoutIn(area);
		list.appendItem(row);
		row.layoutIn(area);
		return row;
	}

	/**
	 * Ends a page of rows with the pager row, or an empty page with the empty notice.
	 */
	public final void endList(ItemList list, int rows, int pageCount, int page) {
		// An empty page gets only the notice and no pager row.
		if (rows == 0) {
			// Cast to byte: a 240-wide screen gives 6.
			list.appendItem(GraphicsUtil.createEmptyNotice(list.width, (byte) (this.screenWidth / 40)));
		} else {
			GraphicsUtil.addPager(list, this.screenWidth, pageCount, page);
		}
	}

	/**
	 * -1 when the list's selection is the pager row's previous link, 1 for its next link, 0 when
	 * the selection is no pager row.
	 */
	public static int pagerDirection(ItemList list) {
		// Returns 0 for a null selection too, since instanceof is false for null.
		if (!(list.getSelectedItem() instanceof NavItem)) {
			return 0;
		}
		NavItem pager = (NavItem) list.getSelectedItem();
		// Any link other than 上一页 counts as the next page.
		return ((Drawable) pager.layout.selectableItems.elementAt(pager.layout.selected)).text.equals("上一页") ? -1 : 1;
	}
}

/*
 * Shows a paged list of games, two or four per page. The games are fetched once into a static
 * Vector that every instance shares. buildPage makes a fresh ItemList for pageIndex, with an up
 * arrow first after page one and a down arrow last before the final page. Choosing a game row
 * opens its details URL, and choosing an arrow hands the rebuild to PageChangeThread under a
 * loading indicator.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import engine.base.GameScreen;

public final class GameListPage extends BasePage {
	private Font font = Theme.titleFont;
	/**
	 * Cached across pages; ensureGamesLoaded fills it only while it is null.
	 */
	private static Vector games = null;
	public ItemList gameList;
	private ImageItem downArrow;
	private ImageItem upArrow;
	private int pageIndex;
	private int pageSize;
	private int pageCount;
	/**
	 * A game's billFlag equal to this marker selects the first of the two price labels.
	 */
	private static String freeMarker = "0";

	private int pageGap;

	public GameListPage() {
		this.pageIndex = 0;
		this.pageSize = 2;
		this.pageGap = 12;

		this.labels[0] = "下载";
		this.labels[1] = "返回";
		System.out.println("...1");
		this.downArrow = new DownArrowButton(
				GraphicsUtil.loadImage("/res/down.png"));
		this.upArrow = new UpArrowButton(GraphicsUtil.loadImage("/res/up.png"));
		System.out.println("...2");
		this.pageSize = GameScreen.screenHeight > 280 ? 4 : 2;
		GameListPage.ensureGamesLoaded();
		// Ceiling division: 5 games with a page size of 2 give 5 % 2 = 1, so 5 / 2 + 1 = 3 pages.
		this.pageCount = games.size() % this.pageSize != 0 ? games.size()
				/ this.pageSize + 1 : games.size() / this.pageSize;
		this.buildPage();
		this.addComponent(this.gameList);
	}

	private void buildPage() {
		this.gameList = new ItemList();
		int listX = this.width > 240 ? 40 : BasePage.defaultLeft;
		int listWidth = this.width > 240 ? 240 : this.width;
		// Only the first page, which has no up arrow, starts pageGap pixels lower and is that much
		// shorter.
		if (this.pageIndex == 0) {
			this.gameList.setBounds(listX, this.left + this.font.getHeight()
					+ this.pageGap, listWidth, this.height
					- this.font.getHeight() - this.pageGap);
		} else {
			this.gameList.setBounds(listX, this.left + this.font.getHeight(),
					listWidth, this.height - this.font.getHeight());
		}
		System.out
				.println("fontHeight:" + this.font.getHeight());
		this.gameList.highlightSelected = false;
		this.gameList.paddingTop = 0;
		this.gameList.paddingBottom = 0;
		this.gameList.itemGap = 0;
		System.out.println("....1");
		if (this.pageIndex != 0) {
			this.gameList.appendItem(this.upArrow);
			this.gameList.centerItem(this.upArrow);
		}
		// Rows share the height left after two arrow heights and 30 fixed pixels. With innerHeight
		// 200, arrow height 10 and page size 2, this is (200 - 20 - 30) / 2 + 1 = 76.
		int itemHeight = (this.gameList.innerHeight
				- (this.upArrow.h << 1) - 12 - 18)
				/ this.pageSize + 1;
		// Thumbnails take six tenths of the usable width: 240 with no padding gives (240 - 24) * 6
		// / 10 = 129.
		int thumbWidth = (listWidth - this.gameList.paddingRight
				- this.gameList.paddingLeft - 24) * 6 / 10;
		System.out.println(".....2");
		int begin = this.pageIndex * this.pageSize;
		// end is capped at the game count, so with 5 games, page size 2 and pageIndex 2, only
		// index 4 is shown.
		int end = (this.pageIndex + 1) * this.pageSize <= games.size() ? (this.pageIndex + 1)
				* this.pageSize
				: games.size();
		System.out
				.println("....................................begin:"
						+ begin + " cnt:" + end + " pageIndex" + this.pageIndex);
		for (int i = begin; i < end; ++i) {
			System.out.println("beginIndex：" + i);
			GameEntry game = (GameEntry) games.elementAt(i);
			System.out.println("...for in 1");
			ThumbnailItem thumb = new ThumbnailItem();
			thumb.selectable = true;
			thumb.width = this.gameList.width;
			thumb.spacing = 0;
			System.out.println("...for in 2");
			// Icons are loaded once and kept on the entry. A failed load leaves the icon null, and
			// the blank logo is scaled in its place.
			if (game.icon == null) {
				try {
					game.icon = GameMain.loadImage(game.imageUrl);
				} catch (Exception e) {
				}
			}
			if (game.icon != null) {
				thumb.setIcon(GraphicsUtil.scaleImage(game.icon,
						thumbWidth, itemHeight));
			} else {
				thumb.setIcon(GraphicsUtil.scaleImage(GraphicsUtil
						.loadImage("/res/blankLogo.png"), thumbWidth,
						itemHeight));
			}
			System.out.println("...for in 3");
			TextArea tdesc = new TextArea();
			tdesc.font = Theme.normalFont;
			thumb.layoutIn(tdesc);
			tdesc.clipContent = false;
			tdesc.paddingTop = 1;
			tdesc.paddingBottom = 0;
			tdesc.paddingRight = 0;
			tdesc.paddingLeft = 2;
			Drawable name = tdesc.addTextFont(game.typeName, Theme.normalFont);
			Drawable price = tdesc
					.addTextFont(
							game.billFlag.equals(freeMarker) ? "免费" : "收费",
							Theme.normalFont);
			// Splits the spare height above and below so the name and price lines sit vertically
			// centered.
			tdesc.paddingTop = (byte) ((itemHeight - name.h - price.h) / 2);
			System.out.println(i);
			thumb.layoutIn(tdesc);
			this.gameList.appendItem(thumb);
			thumb.layoutIn(tdesc);
		}
		if (this.pageIndex < this.pageCount - 1) {
			this.gameList.appendItem(this.downArrow);
			this.gameList.centerItem(this.downArrow);
		}
		this.gameList.selectFirstItem();
		System.out.println("listSize:" + this.gameList.items.size());
	}

	public final void handleInput(Object source, int action) {
		super.handleInput(source, action);
		if (source == this.gameList) {
			System.out
					.println("....menuAction");
			this.onMenuSelect();
		}
	}

	private void onMenuSelect() {
		// An up arrow takes index 0 on every page but the first, so those pages subtract one:
		// pageIndex 1, page size 2 and selected 1 map to game 2.
		int selIndex = 0;
		if (this.pageIndex == 0) {
			selIndex = this.pageIndex * this.pageSize + this.gameList.selected;
		} else {
			selIndex = this.pageIndex * this.pageSize + this.gameList.selected
					- 1;
		}
		GameEntry game = (GameEntry) games.elementAt(selIndex);
		System.out.println("+++++list selIndex:" + selIndex);
		GraphicsUtil.openUrl(GameMain.midlet, game.detailsUrl);
	}

	public final void update() {
		// Action 98 leaves through resumeDisplay. Actions 99 and 8 act on a focused game row, and
		// 8 on an arrow at index 0 or at the last index turns the page.
		if (GameScreen.pressAction == 98) {
			GameMain.resumeDisplay();
		} else if (GameScreen.pressAction == 99) {
			System.out.println("leftKey:"
					+ this.gameList.selected);
			if (this.gameList.focusedItem instanceof ListComponent) {
				this.onMenuSelect();
			}
		} else if (GameScreen.pressAction == 8) {
			if (this.gameList.focusedItem instanceof ListComponent) {
				this.onMenuSelect();
			} else if (this.gameList.getSelectedItem() instanceof ImageItem) {
				if (this.gameList.selected == 0) {
					this.pageIndex = this.pageIndex - 1 >= 0 ? this.pageIndex - 1
							: 0;
					this.loadPage();
				} else if (this.gameList.selected == this.gameList.items
						.size() - 1) {
					System.out
							.println("..........next page");
					++this.pageIndex;
					this.loadPage();
				}
			}
		} else {
			this.gameList.update();
		}
		try {
			// Each update pauses 50 ms, which paces the loop that calls it.
			Thread.sleep(50L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	private void loadPage() {
		// Loading stays visible until PageChangeThread finishes the rebuild and hides it.
		GameMain.showLoading();
		new PageChangeThread(this).start();
	}

	public final void paint(Graphics g) {
		super.paint(g);
		int originalColor = g.getColor();
		g.setColor(0);
		g.setFont(this.font);
		// Anchor 17 is HCENTER | TOP, so the title is centered horizontally at y 25. The previous
		// color is restored afterwards.
		g.drawString("精品游戏", screenWidth / 2, 25, 17);
		g.setColor(originalColor);
	}

	public static void ensureGamesLoaded() {
		if (GameMain.loginInfo == null) {
			GameMain.refreshLoginInfo();
		}
		if (games == null) {
			games = GameMain.getMoreGame();
		}
	}

	public static void preloadLogos() {
		if (games == null) {
			GameListPage.ensureGamesLoaded();
		}
		// A failed load throws before the assignment, so that entry keeps whatever icon it had.
		for (int i = 0; i < games.size(); ++i) {
			GameEntry game = (GameEntry) games.elementAt(i);
			try {
				game.icon = GameMain.loadImage(game.imageUrl);
			} catch (Exception e) {
			}
		}
	}

	static void rebuildPage(GameListPage page) {
		// Gives PageChangeThread access to the private buildPage, which replaces gameList with a
		// new list.
		page.buildPage();
	}
}

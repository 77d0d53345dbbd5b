package unnamed;

import javax.microedition.lcdui.Canvas;

import engine.base.GameScreen;

/**
 * The community's main page: the user's header, then the menu of the enabled modules, each
 * leading to its scene (1 leaderboard .. 6 messages), and the user's own page (8). The header's
 * (修改) edits the nickname.
 */
public class PageCanvas extends BasePage {
	public UserHeader header;
	private ItemList menu;
	private int[] scenes = new int[7];
	private static String[] moduleNames = { "排行榜", "成就", "挑战", "评论", "好友", "消息" };

	public PageCanvas() {
		this.header = new UserHeader(this.top, this.width);
		this.header.setIcon(GraphicsUtil.loadImage(GameMain.iconPath));
		this.header.user = GameMain.loginInfo;
		this.header.reset();
		this.addComponent(this.header);
		this.menu = new ItemList();
		this.menu.setBounds(0, this.top + this.header.h + 4, this.width, this.height - this.header.h - 4);
		this.menu.listener = this;
		int count = 0;
		for (int i = 0; i < moduleNames.length; i++) {
			if (GameMain.modulesEnabled[i]) {
				this.addEntry("  " + moduleNames[i]);
				this.scenes[count++] = i + 1;
			}
		}
		this.addEntry("  我的主页");
		this.scenes[count] = 8;
		this.addComponent(this.menu);
		this.menu.selectFirstItem();
	}

	private void addEntry(String name) {
		Drawable entry = new Drawable(0, name, this.menu.font);
		entry.h += 10;
		this.menu.appendItem(entry);
	}

	/**
	 * Up from the first entry focuses the header, where FIRE edits the nickname and down returns
	 * to the menu.
	 */
	public void update() {
		super.update();
		if (this.header.layout.enabled) {
			if (GameScreen.pressAction == Canvas.DOWN) {
				this.header.layout.enabled = false;
				this.menu.enabled = true;
				this.menu.selectFirstItem();
			} else if (GameScreen.pressAction == Canvas.FIRE) {
				GameMain.getInputHandler().setMode((byte) 1);
			}
		} else if (this.menu.selected == 0 && GameScreen.pressAction == Canvas.UP) {
			this.menu.enabled = false;
			this.header.layout.enabled = true;
		} else {
			this.menu.update();
		}
	}

	public void handleInput(Object source, int index) {
		if (source == this.menu) {
			GameMain.instance.nextState = this.scenes[index];
		}
	}
}

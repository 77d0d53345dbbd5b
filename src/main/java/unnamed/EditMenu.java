package unnamed;

import java.util.Vector;

import engine.base.GameScreen;

/**
 * The user's own page (scene 8): the main page's header with the nickname and (修改), then the game's
 * movements. Up from the first movement focuses the header; FIRE there edits the nickname.
 */
final class EditMenu extends BasePage {
	public UserHeader list;
	public ItemList itemList;
	private static int pageNo = 1;

	EditMenu() {
		// the main page's header, so that a new nickname shows on both
		this.list = GameMain.instance.mainPage.header;
		this.addComponent(this.list);
		this.addLabel("动态", 25, this.top + this.list.h, 6);
		this.load();
	}

	private void load() {
		Vector movements = GameMain.getMovementList(pageNo, 10);
		int pageCount = GameMain.pageCount;
		pageNo = GameMain.currentPage;
		this.itemList = this.createList(this.top + this.list.h + 25);
		for (int i = 0; i < movements.size(); i++) {
			this.addRow(this.itemList, new String[] { ((Movement) movements.elementAt(i)).content }, new String[0]);
		}
		this.endList(this.itemList, movements.size(), pageCount, pageNo);
		this.addComponent(this.itemList);
		this.itemList.selectFirstItem();
	}

	public final void update() {
		super.update();
		if (this.list.layout.enabled) {
			if (GameScreen.pressAction == 6) {
				this.list.layout.enabled = false;
				this.itemList.enabled = true;
				this.itemList.selectFirstItem();
			} else if (GameScreen.pressAction == 8) {
				GameMain.getInputHandler().setMode((byte) 1);
			}
		} else if (this.itemList.selected <= 0 && GameScreen.pressAction == 1) {
			this.itemList.enabled = false;
			this.itemList.selectIndex(-1);
			this.list.layout.enabled = true;
		} else {
			this.itemList.update();
		}
	}

	public final void handleInput(Object source, int index) {
		int direction = pagerDirection(this.itemList);
		if (direction != 0) {
			pageNo += direction;
			this.components.removeElement(this.itemList);
			this.load();
		}
	}
}

package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Canvas;

import engine.base.GameScreen;

/**
 * The user's own page (scene 8): the main page's header with the nickname and (修改), then the game's
 * movements. Up from the first movement focuses the header; FIRE there edits the nickname.
 */
final class ProfileScreen extends BasePage {
	public UserHeader header;
	public ItemList movementList;
	private static int pageNo = 1;

	ProfileScreen() {
		// the main page's header, so that a new nickname shows on both
		this.header = GameMain.instance.mainPage.header;
		this.addComponent(this.header);
		this.addLabel("动态", 25, this.top + this.header.h, 6);
		this.load();
	}

	private void load() {
		Vector movements = GameMain.getMovementList(pageNo, 10);
		int pageCount = GameMain.pageCount;
		pageNo = GameMain.currentPage;
		this.movementList = this.createList(this.top + this.header.h + 25);
		for (int i = 0; i < movements.size(); i++) {
			this.addRow(this.movementList, new String[] { ((Movement) movements.elementAt(i)).content }, new String[0]);
		}
		this.endList(this.movementList, movements.size(), pageCount, pageNo);
		this.addComponent(this.movementList);
		this.movementList.selectFirstItem();
	}

	public final void update() {
		super.update();
		if (this.header.layout.enabled) {
			if (GameScreen.pressAction == Canvas.DOWN) {
				this.header.layout.enabled = false;
				this.movementList.enabled = true;
				this.movementList.selectFirstItem();
			} else if (GameScreen.pressAction == Canvas.FIRE) {
				GameMain.getInputHandler().setMode((byte) 1);
			}
		} else if (this.movementList.selected <= 0 && GameScreen.pressAction == Canvas.UP) {
			this.movementList.enabled = false;
			this.movementList.selectIndex(-1);
			this.header.layout.enabled = true;
		} else {
			this.movementList.update();
		}
	}

	public final void handleInput(Object source, int index) {
		int direction = pagerDirection(this.movementList);
		if (direction != 0) {
			pageNo += direction;
			this.components.removeElement(this.movementList);
			this.load();
		}
	}
}

/*
 * Shows the challenge history a page at a time: load fetches ten entries for pageNo, adds one text
 * row per entry and then a pager or the empty notice, and handleInput moves pageNo by a fired
 * pager link and loads again.
 */
package unnamed;

import java.util.Vector;

import engine.base.GameScreen;

/**
 * The challenge history (scene 54), a page at a time; soft right returns to the challenges.
 */
final class ChallengeHistoryScreen extends BasePage {
	private static int pageNo = 1;
	private ItemList list;

	ChallengeHistoryScreen() {
		this.addLabel("挑战记录", 25, this.top, 6);
		this.load();
	}

	private void load() {
		Vector history = GameMain.getChallengerHistory(pageNo, 10);
		int pageCount = GameMain.pageCount;
		pageNo = GameMain.currentPage;
		this.list = this.createList(this.top + 25);
		for (int i = 0; i < history.size(); i++) {
			this.addRow(this.list, new String[] { ((Challenger) history.elementAt(i)).content }, new String[0]);
		}
		this.endList(this.list, history.size(), pageCount, pageNo);
		this.addComponent(this.list);
		this.list.selectFirstItem();
	}

	public final void update() {
		super.update();
		// Runs after super.update, which set scene 0 for the same key, so this assignment wins.
		if (GameScreen.pressAction == 98) {
			GameMain.instance.nextState = 3;
		}
		this.list.update();
	}

	public final void handleInput(Object source, int index) {
		int direction = pagerDirection(this.list);
		if (direction != 0) {
			pageNo += direction;
			// The old list is removed first, so the rebuilt list does not stack on top of it.
			this.components.removeElement(this.list);
			this.load();
		}
	}
}

/*
 * Shows one player's page, chosen by the static userId and userName set before entering. Both
 * lists are fetched and built once in the constructor, the movements from the first ten entries
 * and the achievements in full, and each empty list gets the empty notice. Left and right drive
 * the tab bar, and handleInput swaps which list is in components.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import engine.base.GameScreen;

/**
 * A friend's page (scene 10): the friend's movements and achievements under two tabs; soft right
 * returns to the achievements page the friend was chosen on.
 */
final class UserInfoState extends BasePage {
	public static String userId;
	public static String userName;
	private ItemList tabBar;
	private ItemList movementList;
	private ItemList achievementList;

	UserInfoState() {
		this.addLabel(userName, 25, this.top, 6);
		this.tabBar = this.createTabBar("动态", "成就", 25, this.top + 25);
		this.tabBar.listener = this;
		this.tabBar.enabled = false;
		this.movementList = this.createList(this.top + 50);
		Vector movements = GameMain.getUserMovementList(userId, 1, 10);
		for (int i = 0; i < movements.size(); i++) {
			this.addRow(this.movementList, new String[] { ((Movement) movements.elementAt(i)).content }, new String[0]);
		}
		this.achievementList = this.createList(this.top + 50);
		Vector achievements = GameMain.getFriendAchievements(userId);
		for (int i = 0; i < achievements.size(); i++) {
			Achievement a = (Achievement) achievements.elementAt(i);
			// An unlocked achievement shows ★ and its feint value after the name, a locked one
			// shows (未解锁); the description is the second line.
			this.addRow(this.achievementList, new String[] { a.name + (a.unlocked ? "  ★" + a.feint : "  (未解锁)"), a.description }, new String[0]);
		}
		if (movements.size() == 0) {
			this.movementList.appendItem(GraphicsUtil.createEmptyNotice(this.width, (byte) (screenWidth / 40)));
		}
		if (achievements.size() == 0) {
			this.achievementList.appendItem(GraphicsUtil.createEmptyNotice(this.width, (byte) (screenWidth / 40)));
		}
		this.addComponent(this.movementList);
		this.movementList.selectFirstItem();
	}

	public final void update() {
		super.update();
		// Replaces the scene 0 that super.update set for the same key.
		if (GameScreen.pressAction == 98) {
			GameMain.instance.nextState = 2;
		}
		ItemList list = this.tabBar.selected == 0 ? this.movementList : this.achievementList;
		// The tab bar is enabled for this one update only, so left and right switch tabs while
		// other keys go to the visible list.
		if (GameScreen.pressAction == Canvas.LEFT || GameScreen.pressAction == Canvas.RIGHT) {
			this.tabBar.enabled = true;
			this.tabBar.update();
			this.tabBar.enabled = false;
		} else {
			list.update();
		}
	}

	public final void handleInput(Object source, int index) {
		if (source == this.tabBar) {
			this.components.removeElement(this.movementList);
			this.components.removeElement(this.achievementList);
			ItemList list = index == 0 ? this.movementList : this.achievementList;
			this.addComponent(list);
			list.selectFirstItem();
		}
	}
}

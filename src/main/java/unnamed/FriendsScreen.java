package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import engine.base.GameScreen;

/**
 * The friends page (scene 5): the tab bar on top leads to the friend requests and the player
 * search; FIRE on a friend opens the popup panel to message, delete or reload.
 */
public final class FriendsScreen extends BasePage {
	public static Vector friends;
	public static Friend selectedFriend;
	private static int pageNo = 1;
	private static int pageCount;
	public ItemList friendList;
	public ItemList tabBar;
	public ItemList popupPanel;

	public FriendsScreen() {
		this.addLabel("好友", 25, this.top, 6);
		this.tabBar = this.createTabBar("好友请求", "查找好友", 25, this.top + 25);
		this.tabBar.listener = this;
		this.tabBar.enabled = false;
		this.tabBar.leftIndex = -1;
		this.tabBar.rightIndex = -1;
		this.popupPanel = new ItemList();
		this.popupPanel.setBounds(this.width - 90, this.top + 80, 80, 75);
		this.popupPanel.listener = this;
		this.popupPanel.addColoredText(" 发消息", 0);
		this.popupPanel.addColoredText(" 删除", 0);
		this.popupPanel.addColoredText(" 刷新", 0);
		this.popupPanel.setHeight(this.popupPanel.contentHeight);
		this.popupPanel.enabled = false;
		loadFriends();
		this.showFriends(friends);
	}

	static void loadFriends() {
		friends = GameMain.getFriendList(pageNo, 10);
		pageCount = GameMain.pageCount;
		pageNo = GameMain.currentPage;
	}

	static void resetList(FriendsScreen screen) {
		screen.components.removeElement(screen.friendList);
	}

	public final void showFriends(Vector list) {
		this.components.removeElement(this.friendList);
		this.friendList = this.createList(this.top + 50);
		for (int i = 0; i < list.size(); i++) {
			Friend f = (Friend) list.elementAt(i);
			this.addRow(this.friendList, new String[] { f.name, "积分:" + f.score + "  " + (f.mood == null ? "" : f.mood) }, new String[0]);
		}
		this.endList(this.friendList, list.size(), pageCount, pageNo);
		this.components.insertElementAt(this.friendList, 0);
		this.friendList.selectFirstItem();
	}

	public final void update() {
		if (this.popupPanel.enabled) {
			if (GameScreen.pressAction == 98) {
				this.closePopup();
			} else {
				this.popupPanel.update();
			}
			return;
		}
		super.update();
		if (this.tabBar.enabled) {
			if (GameScreen.pressAction == 6) {
				this.tabBar.enabled = false;
				this.friendList.enabled = true;
				this.friendList.selectFirstItem();
			} else if (GameScreen.pressAction == 2 || GameScreen.pressAction == 5) {
				this.tabBar.selectIndex(GameScreen.pressAction == 2 ? 0 : 1);
			} else {
				this.tabBar.update();
			}
		} else if (this.friendList.selected <= 0 && GameScreen.pressAction == 1) {
			this.friendList.enabled = false;
			this.tabBar.enabled = true;
		} else {
			this.friendList.update();
		}
	}

	private void closePopup() {
		this.popupPanel.enabled = false;
	}

	/**
	 * The popup panel is drawn last, on a framed box over the list.
	 */
	public final void paint(Graphics g) {
		super.paint(g);
		if (this.popupPanel.enabled) {
			g.setColor(0x3f760a);
			g.fillRect(this.popupPanel.x - 2, this.popupPanel.y - 2, this.popupPanel.width + 4, this.popupPanel.height + 4);
			g.setColor(0xFFFFFF);
			g.fillRect(this.popupPanel.x, this.popupPanel.y, this.popupPanel.width, this.popupPanel.height);
			this.popupPanel.paint(g);
		}
	}

	public final void handleInput(Object source, int index) {
		if (source == this.tabBar) {
			GameMain.instance.nextState = index == 0 ? 51 : 7;
		} else if (source == this.popupPanel) {
			this.closePopup();
			if (index == 0) {
				ComposeScreen.returnState = 5;
				GameMain.instance.nextState = 9;
			} else if (index == 1) {
				FriendDeleteDialog prompt = new FriendDeleteDialog(this);
				prompt.show("确认删除好友 " + selectedFriend.name + "?");
				GameMain.screenStack[1] = prompt;
			} else {
				GameMain.showLoading();
				new FriendListReloadThread(this).start();
			}
		} else if (source == this.friendList) {
			int direction = pagerDirection(this.friendList);
			if (direction != 0) {
				pageNo += direction;
				GameMain.showLoading();
				new FriendListReloadThread(this).start();
			} else if (this.friendList.getSelectedItem() instanceof ListComponent) {
				selectedFriend = (Friend) friends.elementAt(index);
				this.popupPanel.selectIndex(0);
				this.popupPanel.enabled = true;
			}
		}
	}
}

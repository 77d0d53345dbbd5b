/*
 * Shows two tabbed lists: the player's own achievements and friends' achievement scores. The
 * constructor splits the game's achievement list into the static unlocked and locked vectors,
 * builds a user header and a two-tab bar, and shows myList. Choosing the friend tab builds
 * friendList from the static remoteFriends. While remoteFriends is still null, it instead starts a
 * FriendListLoader thread that fetches the friends and swaps the list in. Picking a friend sets
 * UserInfoState and requests a state change.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import engine.base.GameScreen;

public final class AchievementScreen extends BasePage {

	public ItemList myList;
	public ItemList friendList;
	/**
	 * Achievements are split by the unlocked flag: unlocked entries go to unlockedAchievements,
	 * others to lockedAchievements. Both are static caches.
	 */
	public static Vector unlockedAchievements;
	public static Vector lockedAchievements;
	/**
	 * Friends fetched by FriendListLoader. This stays null until the first fetch; once it is set,
	 * later visits to the friend tab reuse it without another request.
	 */
	public static Vector remoteFriends;
	private ListComponent header;
	private ItemList tabBar;
	private Image starIcon = null;
	private Image lockIcon = null;
	/**
	 * Y position for the next component. It grows by the header height and by the 25-pixel tab
	 * bar, and both lists start at its final value.
	 */
	private int listTop;

	public AchievementScreen() {
		starIcon = GraphicsUtil.loadImage("/res/star.png");
		lockIcon = GraphicsUtil.loadImage("/res/lock-open.png");
		// The split runs only when a vector is missing; later instances reuse both vectors as they
		// are.
		if (lockedAchievements == null || unlockedAchievements == null) {
			Vector achievements = GameMain.getAchievementList();
			int size = achievements.size();
			lockedAchievements = new Vector();
			unlockedAchievements = new Vector();
			for (int i = 0; i < size; i++) {
				Achievement achievement = (Achievement) achievements.elementAt(i);
				if (!achievement.unlocked) {
					lockedAchievements.addElement(achievement);
				} else {
					unlockedAchievements.addElement(achievement);
				}
			}
		}
		defaultFont = Theme.normalFont;
		// Lists are measured from left, so their height below is the screen height minus what the
		// header and tabs take.
		listTop = left;

		header = new UserHeader(listTop, width);
		addComponent(header);
		header.setIcon(GraphicsUtil.loadImage(GameMain.iconPath));

		TextArea area = new TextArea();
		area.font = Theme.titleFont;
		area.paddingTop = 20;
		area.addColoredText(GameMain.userName, 4158986);
		header.layoutIn(area);
		listTop += header.h;

		tabBar = createTabBar("我的成就", "好友成就", 25, listTop);
		tabBar.listener = this;
		// The tab bar stays inactive until update sees one of its two activating keys, and
		// handleInput turns it off again after a tab change.
		tabBar.enabled = false;
		listTop += 25;

		buildMyList();
		addComponent(myList);
		myList.enabled = true;
		myList.selectFirstItem();
	}

	/**
	 * Fills myList with every unlocked achievement first, then every locked one, so row i below
	 * unlockedAchievements.size() is unlocked entry i. Unlocked rows show name, star icon with the
	 * feint value, description, lock icon and unlock time. Locked rows show only name and
	 * description on the locked background.
	 */
	private void buildMyList() {
		// add menu list
		myList = new ItemList();
		myList.setWidth(screenWidth);
		myList.enabled = false;
		// The list fills the height left under the header and tabs. For example, with left 0, a
		// 40-pixel header and height 320, listTop is 65 and the list is 255 high.
		myList.setBounds(0, listTop, width, height - (listTop - left));
		int size = unlockedAchievements.size();
		for (int i = 0; i < size; i++) {
			ListComponent item;
			Achievement achievement = (Achievement) unlockedAchievements.elementAt(i);
			item = new ListComponent();
			item.selectable = true;
			item.setBackground(Icons.itemBackground);
			item.width = myList.width;
			TextArea area;

			area = new TextArea();
			// Left padding is a fortieth of the screen width, e.g. 6 pixels on a 240-pixel screen,
			// stored as a byte.
			area.paddingLeft = (byte) (screenWidth / 40);
			area.paddingBottom = 2;
			area.paddingTop = 2;
			area.font = Theme.normalFont;
			area.clipContent = false;
			item.layoutIn(area);
			area.addColoredText(achievement.name, 0).font = Theme.titleFont;
			area.placeInline(new ImageItem(0, starIcon));
			area.addLabel(achievement.feint + "");
			GraphicsUtil.layoutValue(area, achievement.description, area.innerWidth, 0);
			area.appendItem(new ImageItem(0, lockIcon));
			area.addLabel(GraphicsUtil.formatTime(achievement.unlockDate));
			area.enabled = false;
			area.selectIndex(0);
			item.layoutIn(area);
			myList.appendItem(item);
			item.layoutIn(area);
		}

		int lockedSize = lockedAchievements.size();
		for (int i = 0; i < lockedSize; i++) {
			ListComponent item;
			Achievement achievement = (Achievement) lockedAchievements.elementAt(i);
			item = new ListComponent();
			item.selectable = true;
			item.setBackground(Icons.lockedItemBackground);
			item.width = myList.width;
			TextArea area;

			area = new TextArea();
			area.paddingLeft = (byte) (screenWidth / 40);
			area.paddingBottom = 2;
			area.paddingTop = 2;
			area.font = Theme.normalFont;
			area.clipContent = false;
			item.layoutIn(area);

			area.addColoredText(achievement.name, 0).font = Theme.titleFont;
			GraphicsUtil.layoutValue(area, achievement.description, area.innerWidth, 0);
			item.layoutIn(area);
			myList.appendItem(item);
			item.layoutIn(area);
			area.enabled = false;
			area.selectIndex(0);
		}

	}

	/**
	 * Rebuilds friendList from remoteFriends on each call, one row per friend with name, star icon
	 * and score. Row i matches remoteFriends element i, which handleInput relies on when a friend
	 * is picked. remoteFriends must be set before this runs.
	 */
	private void buildFriendList() {
		// add menu list
		friendList = new ItemList();
		friendList.listener = this;
		friendList.setWidth(screenWidth);
		friendList.enabled = false;
		friendList.setBounds(0, listTop, width, height - (listTop - left));
		int size = remoteFriends.size();
		System.out.println("..........num:" + size);
		for (int i = 0; i < size; i++) {
			ListComponent item;
			Friend fr = (Friend) remoteFriends.elementAt(i);
			item = new ListComponent();
			item.selectable = true;
			item.setBackground(Icons.itemBackground);
			item.width = friendList.width;
			TextArea area;

			area = new TextArea();
			area.paddingLeft = (byte) (screenWidth / 40);
			area.paddingBottom = 2;
			area.paddingTop = 2;
			area.font = Theme.normalFont;
			area.clipContent = false;
			item.layoutIn(area);
			area.addColoredText(fr.name, 0).font = Theme.titleFont;
			System.out.println(fr.name);
			area.placeInline(new ImageItem(0, starIcon));
			area.addLabel(fr.score + "");
			item.layoutIn(area);
			friendList.appendItem(item);
			item.layoutIn(area);
			area.enabled = false;
			area.selectIndex(0);
		}

		// With no friends the list holds a single empty notice row.
		if (size == 0) {
			friendList.appendItem(GraphicsUtil.createEmptyNotice(friendList.width,
					(byte) (screenWidth / 40)));
		}

	}

	public final void update() {
		super.update();
		// Only these two key actions hand input to the tab bar; with any other key it is not
		// updated.
		if (GameScreen.pressAction == 5 || GameScreen.pressAction == 2) {
			tabBar.enabled = true;
			tabBar.update();
		}
		// friendList is null until the friend tab has been opened once, so the second branch skips
		// it until then.
		if (tabBar.selected == 0) {
			myList.update();
		} else if (friendList != null) {
			friendList.update();
		}
		if (GameScreen.pressAction == 98) {
			GameMain.instance.nextState = 0;
		} else if (GameScreen.pressAction == 99) {
			GameMain.resumeDisplay();
		}
	}

	public final void handleInput(Object source, int command) {
		super.handleInput(source, command);
		if (source == tabBar) {
			if (tabBar.selected == 0) {
				// Both lists are removed before myList is added back, so myList is in components
				// exactly once whichever list was showing.
				components.removeElement(friendList);
				components.removeElement(myList);
				components.addElement(myList);
				if (friendList != null) {
					friendList.enabled = false;
				}
				myList.enabled = true;
			} else {
				// With no cached friends, the fetch runs on a FriendListLoader thread behind the
				// loading indicator, and that thread does the list swap. Otherwise the list is
				// rebuilt and swapped here at once.
				if (remoteFriends == null) {
					GameMain.showLoading();
					new FriendListLoader(this).start();
				} else {
					buildFriendList();
					components.removeElement(myList);
					components.addElement(friendList);
					friendList.enabled = true;
					myList.enabled = false;
					friendList.listener = this;
					friendList.selectFirstItem();
				}
			}
			tabBar.enabled = false;
		} else if (source == friendList) {
			// do view user
			System.out.println("......1");
			// The selected row index is used directly as the index into remoteFriends.
			Friend fr = (Friend) remoteFriends.elementAt(friendList.selected);
			UserInfoState.userId = fr.uid;
			UserInfoState.userName = fr.name;
			System.out.println("......user");
			GameMain.instance.nextState = 10;
		}
	}

	/**
	 * Gives FriendListLoader access to the private buildFriendList.
	 */
	static void refreshFriends(AchievementScreen screen) {
		screen.buildFriendList();
	}
}

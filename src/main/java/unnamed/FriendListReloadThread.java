/*
 * Background thread that reloads the friends data, rebuilds and shows the list, leaves only the
 * friend list enabled with its first item selected, and then hides the loading indicator.
 */
package unnamed;

final class FriendListReloadThread extends Thread {
	FriendListReloadThread(FriendsScreen screen) {
		this.screen = screen;
	}

	public final void run() {
		FriendsScreen.loadFriends();
		FriendsScreen.resetList(this.screen);
		this.screen.showFriends(FriendsScreen.friends);
		this.screen.popupPanel.enabled = false;
		this.screen.tabBar.enabled = false;
		this.screen.friendList.enabled = true;
		this.screen.friendList.selectFirstItem();
		GameMain.hideLoading();
	}

	private FriendsScreen screen;
}

package unnamed;

final class ClearListThread extends Thread {
	ClearListThread(FriendsScreen screen) {
		this.screen = screen;
	}

	/**
	 * Reloads friends, rebuilds the list, returns focus to friendList with both panels inactive,
	 * then hides loading.
	 */
	public final void run() {
		FriendsScreen.loadFriends();
		FriendsScreen.resetList(this.screen);
		this.screen.showFriends(FriendsScreen.friends);
		this.screen.popupPanel.active = false;
		this.screen.sidePanel.active = false;
		this.screen.sidePanel.active = false;
		this.screen.friendList.active = true;
		this.screen.friendList.refresh();
		MainPage.hideLoading();
	}

	private FriendsScreen screen;
}

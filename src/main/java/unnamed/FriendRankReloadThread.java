/*
 * Clears RankPage's static friendList before loading friend data again. It then rebuilds
 * friendMenu, re-adds it, focuses its first row and hides the loading indicator.
 */
package unnamed;

final class FriendRankReloadThread extends Thread {
	private RankPage owner;

	FriendRankReloadThread(RankPage owner) {
		this.owner = owner;
	}

	public final void run() {
		RankPage.friendList = null;
		RankPage.loadFriendData(owner);
		owner.components.removeElement(owner.friendMenu);
		RankPage.rebuildFriendMenu(owner);
		owner.addComponent(owner.friendMenu);
		owner.friendMenu.enabled = true;
		owner.top10Menu.enabled = false;
		owner.friendMenu.selectFirstItem();
		GameMain.hideLoading();
	}

}

/*
 * Loads RankPage friend rankings, rebuilds friendMenu and swaps it in place of top10Menu with no
 * row selected. On any exception it shows a failure message; loading is hidden either way.
 */
package unnamed;

final class FriendRankLoadThread extends Thread {
	private RankPage owner;

	FriendRankLoadThread(RankPage owner) {
		this.owner = owner;
	}

	public final void run() {
		try {
			RankPage.loadFriendData(owner);
			RankPage.rebuildFriendMenu(owner);
			owner.components.removeElement(owner.top10Menu);
			owner.components.addElement(owner.friendMenu);
			owner.friendMenu.enabled = true;
			owner.top10Menu.enabled = false;
			owner.friendMenu.selectIndex(-1);
		} catch (Exception e) {
			GameMain.showMessage(GameMain.pageLoadFailedText);
		}
		GameMain.hideLoading();
	}

}

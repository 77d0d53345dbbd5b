/*
 * Clears RankPage's static top10List and reloads it, then swaps in a rebuilt top10Menu listened to
 * by the page. It disables friendMenu if present, focuses the first row and hides the loading
 * indicator.
 */
package unnamed;

 final class Top10ReloadThread extends Thread {
	private RankPage owner;

	Top10ReloadThread(RankPage owner) {
		this.owner = owner;
	}

	public final void run() {
		RankPage.top10List = null;
		RankPage.reloadTop10Data();
		owner.components.removeElement(owner.top10Menu);
		RankPage.rebuildTop10Menu(owner);
		owner.addComponent(owner.top10Menu);
		owner.top10Menu.listener = owner;
		if (owner.friendMenu != null) {
			owner.friendMenu.enabled = false;
		}
		owner.top10Menu.enabled = true;
		owner.top10Menu.selectFirstItem();
		GameMain.hideLoading();
	}

}

/*
 * Background thread that reloads its FriendRequestScreen's page through load and then hides the
 * loading indicator.
 */
package unnamed;

final class ReloadThread extends Thread {
	ReloadThread(FriendRequestScreen screen) {
		this.pageOwner = screen;
	}

	public final void run() {
		this.pageOwner.load();
		GameMain.hideLoading();
	}

	private FriendRequestScreen pageOwner;
}

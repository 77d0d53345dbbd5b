package unnamed;

final class DeleteFriendThread extends Thread {
	DeleteFriendThread(CommentScreen screen) {
		this.screen = screen;
	}

	/**
	 * Fetches and rebuilds the detail list, puts it in place of the comment list, and makes it the
	 * active list.
	 */
	public final void run() {
		CommentScreen.fetchDetails(screen);
		CommentScreen.buildDetails(screen);
		screen.components.removeElement(screen.detailList);
		screen.components.removeElement(screen.commentList);
		screen.components.addElement(screen.detailList);
		screen.commentList.enabled = false;
		screen.detailList.enabled = true;
		GameMain.hideLoading();
	}

	private CommentScreen screen;
}

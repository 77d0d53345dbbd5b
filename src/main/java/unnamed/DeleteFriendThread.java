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
		screen.items.removeElement(screen.detailList);
		screen.items.removeElement(screen.commentList);
		screen.items.addElement(screen.detailList);
		screen.commentList.active = false;
		screen.detailList.active = true;
		MainPage.hideLoading();
	}

	private CommentScreen screen;
}

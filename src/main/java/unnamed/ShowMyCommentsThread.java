package unnamed;

final class ShowMyCommentsThread extends Thread {
	ShowMyCommentsThread(CommentScreen screen) {
		this.screen = screen;
	}

	/**
	 * Fetches and rebuilds the own comments list, puts it in place of the comment list, and makes it the
	 * active list.
	 */
	public final void run() {
		CommentScreen.fetchMyComments(screen);
		CommentScreen.buildMyComments(screen);
		// Removed before adding so the own list is never in components twice when it was already
		// shown.
		screen.components.removeElement(screen.myCommentList);
		screen.components.removeElement(screen.commentList);
		screen.components.addElement(screen.myCommentList);
		// Only one of the two lists takes keys at a time.
		screen.commentList.enabled = false;
		screen.myCommentList.enabled = true;
		GameMain.hideLoading();
	}

	private CommentScreen screen;
}

package unnamed;

final class ReloadMyCommentsThread extends Thread {
	ReloadMyCommentsThread(CommentScreen screen) {
		this.screen = screen;
	}

	/**
	 * Rebuilds myCommentList from the freshly fetched own comments, replaces the old list, and gives it focus
	 * over commentList.
	 */
	public final void run() {
		CommentScreen.fetchMyComments(this.screen);
		// This removes whatever list the field holds now; after buildMyComments the field may
		// refer to a new one.
		this.screen.components.removeElement(this.screen.myCommentList);
		CommentScreen.buildMyComments(this.screen);
		this.screen.addComponent(this.screen.myCommentList);
		// Only one of the two comment lists takes keys at a time; this order hands them to the own
		// list.
		this.screen.myCommentList.enabled = true;
		this.screen.commentList.enabled = false;
		this.screen.myCommentList.selectFirstItem();
		GameMain.hideLoading();
	}

	private CommentScreen screen;
}

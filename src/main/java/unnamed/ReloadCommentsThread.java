package unnamed;

final class ReloadCommentsThread extends Thread {
	ReloadCommentsThread(CommentScreen screen) {
		this.screen = screen;
	}

	/**
	 * Fetches comments, replaces the comment list, and gives it focus over myCommentList.
	 */
	public final void run() {
		CommentScreen.fetchComments(this.screen);
		this.screen.components.removeElement(this.screen.commentList);
		CommentScreen.buildComments(this.screen);
		System.out.println("reload_Comments .....1");
		this.screen.addComponent(this.screen.commentList);
		System.out.println("reload_Comments .....2");
		this.screen.commentList.enabled = true;
		// myCommentList is null until the user's comments have been built.
		if (this.screen.myCommentList != null)
			this.screen.myCommentList.enabled = false;
		this.screen.commentList.selectFirstItem();
		GameMain.hideLoading();
	}

	private CommentScreen screen;
}

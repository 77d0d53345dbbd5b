package unnamed;

final class ReloadCommentsThread extends Thread {
	ReloadCommentsThread(CommentScreen screen) {
		this.screen = screen;
	}

	/**
	 * Fetches comments, replaces the comment list, and gives it focus over detailList.
	 */
	public final void run() {
		CommentScreen.fetchComments(this.screen);
		this.screen.items.removeElement(this.screen.commentList);
		CommentScreen.buildComments(this.screen);
		System.out.println("reload_Comments .....1");
		this.screen.add(this.screen.commentList);
		System.out.println("reload_Comments .....2");
		this.screen.commentList.active = true;
		// detailList is null until details have been built.
		if (this.screen.detailList != null)
			this.screen.detailList.active = false;
		this.screen.commentList.refresh();
		MainPage.hideLoading();
	}

	private CommentScreen screen;
}

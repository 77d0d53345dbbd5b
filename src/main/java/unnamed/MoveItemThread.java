package unnamed;

final class MoveItemThread extends Thread {
	MoveItemThread(CommentScreen screen) {
		this.screen = screen;
	}

	/**
	 * Rebuilds detailList from freshly fetched details, replaces the old list, and gives it focus
	 * over commentList.
	 */
	public final void run() {
		CommentScreen.fetchDetails(this.screen);
		this.screen.items.removeElement(this.screen.detailList);
		CommentScreen.buildDetails(this.screen);
		this.screen.add(this.screen.detailList);
		this.screen.detailList.active = true;
		this.screen.commentList.active = false;
		this.screen.detailList.refresh();
		MainPage.hideLoading();
	}

	private CommentScreen screen;
}

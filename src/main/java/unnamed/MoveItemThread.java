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
		this.screen.components.removeElement(this.screen.detailList);
		CommentScreen.buildDetails(this.screen);
		this.screen.addComponent(this.screen.detailList);
		this.screen.detailList.enabled = true;
		this.screen.commentList.enabled = false;
		this.screen.detailList.selectFirstItem();
		GameMain.hideLoading();
	}

	private CommentScreen screen;
}

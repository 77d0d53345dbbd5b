package unnamed;

final class RefreshCommand extends Prompt {
	RefreshCommand(CommentScreen screen) {
		this.owner = screen;
	}

	public final void onResult() {
		// Only result 1 refreshes the owning CommentScreen.
		if (result == 1) {
			CommentScreen.refresh(this.owner);
		}
	}

	private CommentScreen owner;
}

/*
 * Confirmation prompt that deletes the selected comment on its CommentScreen when the result is 1.
 */
package unnamed;

final class DeleteCommentPrompt extends Prompt {
	DeleteCommentPrompt(CommentScreen screen) {
		this.owner = screen;
	}

	public final void onResult() {
		if (result == 1) {
			CommentScreen.deleteSelected(this.owner);
		}
	}

	private CommentScreen owner;
}

package unnamed;

/**
 * Asks before deleting the selected message of the page.
 */
final class MessageDeleteDialog extends Prompt {
	MessageDeleteDialog(MessageScreen screen) {
		this.owner = screen;
	}

	public final void onResult() {
		if (result == 1) {
			MessageScreen.deleteCurrent(this.owner);
		}
	}

	private MessageScreen owner;
}

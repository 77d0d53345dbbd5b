/*
 * Confirmation prompt that, on result 1, ignores the friend request currently selected in
 * FriendRequestScreen.
 */
package unnamed;

final class ConfirmCommand extends Prompt {
	ConfirmCommand(FriendRequestScreen screen) {
		this.owner = screen;
	}

	public final void onResult() {
		if (result == 1)
			FriendRequestScreen.ignore(this.owner, FriendRequestScreen.selectedRequest);
	}

	private FriendRequestScreen owner;
}

/*
 * Confirmation dialog that, on result 1, asks GameMain to delete the selected friend and, only if
 * that succeeds, removes the same index from both the friends vector and the on-screen list,
 * reloading the friends when none remain.
 */
package unnamed;

final class FriendDeleteDialog extends Prompt {
	FriendDeleteDialog(FriendsScreen screen) {
		this.owner = screen;
	}

	public final void onResult() {
		if (result == 1) {
			if (GameMain.deleteFriend(FriendsScreen.selectedFriend.uid)) {
				FriendsScreen.friends.removeElementAt(this.owner.friendList.selected);
				this.owner.friendList.removeSelected();
				if (FriendsScreen.friends.size() == 0) {
					FriendsScreen.loadFriends();
					this.owner.showFriends(FriendsScreen.friends);
				}

			}
		}
	}

	private FriendsScreen owner;
}

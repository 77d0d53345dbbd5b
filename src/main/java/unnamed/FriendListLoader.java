/*
 * Background thread behind the friend tab of AchievementScreen. It fetches friends if the static
 * cache is still null and drops the logged-in user from them. It then builds the owner's
 * friendList, puts it in place of myList, focuses its first row and hides the loading indicator.
 */
package unnamed;

final class FriendListLoader extends Thread {
	private AchievementScreen owner;

	FriendListLoader(AchievementScreen owner) {
		this.owner = owner;
	}

	public final void run() {
		if (AchievementScreen.remoteFriends == null) {
			AchievementScreen.remoteFriends = GameMain.getFriendAchievementList();
			System.out.println(".................1");
			if (AchievementScreen.remoteFriends != null) {
				int size = AchievementScreen.remoteFriends.size();
				// Only the first entry whose uid equals the logged-in uid is removed; the loop
				// stops right after.
				for (int i = 0; i < size; i++) {
					if (((Friend) AchievementScreen.remoteFriends.elementAt(i)).uid
							.equals(GameMain.loginInfo.uid)) {
						AchievementScreen.remoteFriends.removeElementAt(i);
						break;
					}
				}
			}
			System.out.println(".................2");
		}
		AchievementScreen.refreshFriends(owner);
		owner.components.removeElement(owner.myList);
		owner.components.addElement(owner.friendList);
		owner.friendList.enabled = true;
		owner.myList.enabled = false;
		owner.friendList.listener = owner;
		owner.friendList.selectFirstItem();
		GameMain.hideLoading();
	}
}

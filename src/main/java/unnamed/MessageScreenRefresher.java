/*
 * Clears messages so loadData fetches the current pageIndex again. It then swaps in a rebuilt
 * list, gives it focus instead of the header and hides the loading indicator.
 */
package unnamed;

 final class MessageScreenRefresher extends Thread {
	private MessageScreen owner;

	MessageScreenRefresher(MessageScreen owner) {
		this.owner = owner;
	}

	public final void run() {
		MessageScreen.messages = null;
		MessageScreen.reloadData();
		MessageScreen.removeFromList(owner);
		MessageScreen.rebuildList(owner);
		owner.addComponent(owner.messageList);
		owner.header.layout.enabled = false;
		owner.messageList.enabled = true;
		owner.messageList.selectFirstItem();
		GameMain.hideLoading();
	}

}

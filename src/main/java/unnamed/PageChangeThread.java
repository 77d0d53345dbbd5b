package unnamed;

final class PageChangeThread extends Thread {
    private GameListPage friendList;

    PageChangeThread(GameListPage friendList) {
        this.friendList = friendList;
    }

    /**
     * The old list is removed before rebuilding and the new one is added back, so the page keeps
     * only one list.
     */
    public final void run() {
        this.friendList.components.removeElement(this.friendList.friendList);
        GameListPage.rebuildPage(this.friendList);
        this.friendList.addComponent(this.friendList.friendList);
        GameMain.hideLoading();
    }
}

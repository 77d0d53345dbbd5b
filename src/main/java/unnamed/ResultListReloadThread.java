package unnamed;

final class ResultListReloadThread extends Thread {
    ResultListReloadThread(ListScreen screen) {
        this.screen = screen;
    }

    /**
     * Removes resultList while holding the ListScreen lock, then adds it again, reactivates and
     * refreshes it, and hides loading.
     */
    public final void run() {
        // Nothing here releases this lock except the rebuildAndUnlock call below, so keep the two
        // paired with no return between them.
        ListScreen.lock();
        screen.components.removeElement(screen.resultList);
        ListScreen.rebuildAndUnlock(screen);
        screen.addComponent(screen.resultList);
        screen.resultList.enabled = true;
        screen.resultList.selectFirstItem();
        GameMain.hideLoading();
    }
    private ListScreen screen;
}

package unnamed;

final class ResultListReloadThread extends Thread {
    ResultListReloadThread(ListScreen screen) {
        this.task = screen;
    }

    /**
     * Removes target while holding the ListScreen lock, then adds it again, reactivates and
     * refreshes it, and hides loading.
     */
    public final void run() {
        ListScreen.lock();
        task.components.removeElement(task.target);
        ListScreen.unlock(task);
        task.addComponent(task.target);
        task.target.enabled = true;
        task.target.selectFirstItem();
        GameMain.hideLoading();
    }
    private ListScreen task;
}

package unnamed;

final class RemoveItemThread extends Thread {
    RemoveItemThread(ListScreen screen) {
        this.task = screen;
    }

    /**
     * Removes target while holding the ListScreen lock, then adds it again, reactivates and
     * refreshes it, and hides loading.
     */
    public final void run() {
        ListScreen.lock();
        task.items.removeElement(task.target);
        ListScreen.unlock(task);
        task.add(task.target);
        task.target.active = true;
        task.target.refresh();
        MainPage.hideLoading();
    }
    private ListScreen task;
}

/*
 * Swaps the game list page's list for one rebuilt at its current page index, then hides loading.
 */
package unnamed;

final class PageChangeThread extends Thread {
    private GameListPage page;

    PageChangeThread(GameListPage page) {
        this.page = page;
    }

    public final void run() {
        // Removal comes first because the rebuild replaces page.gameList, which would lose the
        // reference to the old list.
        this.page.components.removeElement(this.page.gameList);
        GameListPage.rebuildPage(this.page);
        this.page.addComponent(this.page.gameList);
        GameMain.hideLoading();
    }
}

/*
 * Shows the engine's existing game list page, then hides the loading indicator.
 */
package unnamed;

final class ListPageThread extends Thread {
    private GameMain engine;

    ListPageThread(GameMain engine) {
        this.engine = engine;
    }

    public final void run() {
        GameMain.setScreen(this.engine.gameListPage);
        GameMain.hideLoading();
    }
}

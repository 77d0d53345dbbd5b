/*
 * Creates the ranking page on a background thread and makes it current. A failure shows the
 * load-failed message, and loading is hidden either way.
 */
package unnamed;

final class RankPageLoaderThread extends Thread {
    private GameMain engine;

    RankPageLoaderThread(GameMain engine) {
        this.engine = engine;
    }

    public final void run() {
        try {
            GameMain.setScreen(new RankPage());
        } catch (Exception e) {
            GameMain.showMessage(GameMain.pageLoadFailedText);
            e.printStackTrace();
        }
        GameMain.hideLoading();
    }
}

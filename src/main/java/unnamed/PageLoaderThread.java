package unnamed;

/**
 * Opens the profile screen off the event thread; on failure a message is shown and loading always
 * ends.
 */
final class PageLoaderThread extends Thread {
    private GameMain engine;

    PageLoaderThread(GameMain engine) {
        this.engine = engine;
    }

    public final void run() {
        try {
            GameMain.setScreen(new EditMenu());
        } catch (Exception e) {
            GameMain.showMessage(GameMain.pageLoadFailedText);
            e.printStackTrace();
        }
        GameMain.hideLoading();
    }
}

package unnamed;

/**
 * Opens the about screen in the background and hides loading whether or not it succeeds.
 */
final class AboutPageLoaderThread extends Thread {
    private GameMain engine;

    AboutPageLoaderThread(GameMain engine) {
        this.engine = engine;
    }

    public final void run() {
        try {
            GameMain.setScreen(new AboutScreen());
        } catch (Exception e) {
            GameMain.showMessage(GameMain.pageLoadFailedText);
            e.printStackTrace();
        }
        GameMain.hideLoading();
    }
}

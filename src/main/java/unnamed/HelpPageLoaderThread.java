package unnamed;

/**
 * Opens the help screen in the background and hides loading whether or not it succeeds.
 */
final class HelpPageLoaderThread extends Thread {
    private GameMain engine;

    HelpPageLoaderThread(GameMain engine) {
        this.engine = engine;
    }

    public final void run() {
        try {
            GameMain.setScreen(new HelpScreen());
        } catch (Exception e) {
            GameMain.showMessage(GameMain.pageLoadFailedText);
            e.printStackTrace();
        }
        GameMain.hideLoading();
    }
}

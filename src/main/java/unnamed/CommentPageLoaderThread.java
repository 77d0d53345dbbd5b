package unnamed;

/**
 * Opens the comment screen in the background and hides loading whether or not it succeeds.
 */
final class CommentPageLoaderThread extends Thread {
    private GameMain engine;

    CommentPageLoaderThread(GameMain engine) {
        this.engine = engine;
    }

    public final void run() {
        try {
            // The screen is built on this thread, so its loading runs off the caller. Any
            // exception shows the failure text.
            GameMain.setScreen(new CommentScreen());
        } catch (Exception e) {
            GameMain.showMessage(GameMain.pageLoadFailedText);
            e.printStackTrace();
        }
        GameMain.hideLoading();
    }
}

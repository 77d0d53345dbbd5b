package unnamed;

/**
 * Opens the notice screen in the background and hides loading whether or not it succeeds.
 */
final class NoticePageLoaderThread extends Thread {
    private GameMain engine;

    NoticePageLoaderThread(GameMain engine) {
        this.engine = engine;
    }

    public final void run() {
        try {
            GameMain.pushScreen(new CommentScreen());
        } catch (Exception e) {
            GameMain.showMessage(GameMain.pageLoadFailedText);
            e.printStackTrace();
        }
        GameMain.hideLoading();
    }
}

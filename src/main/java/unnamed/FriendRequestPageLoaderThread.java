package unnamed;

/**
 * Opens the friend request screen in the background and hides loading whether or not it succeeds.
 */
final class FriendRequestPageLoaderThread extends Thread {
    private GameMain engine;

    FriendRequestPageLoaderThread(GameMain engine) {
        this.engine = engine;
    }

    public final void run() {
        try {
            // The screen is built on this thread, so its loading runs off the caller. Any
            // exception shows the failure text.
            GameMain.setScreen(new FriendRequestScreen());
        } catch (Exception e) {
            GameMain.showMessage(GameMain.pageLoadFailedText);
            e.printStackTrace();
        }
        // Outside the try, so loading is hidden on both paths.
        GameMain.hideLoading();
    }
}

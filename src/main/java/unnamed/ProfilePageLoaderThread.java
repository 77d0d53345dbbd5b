package unnamed;

/**
 * Opens the profile screen off the event thread; on failure a message is shown and loading always
 * ends.
 */
final class ProfilePageLoaderThread extends Thread {
    private GameMain engine;

    ProfilePageLoaderThread(GameMain engine) {
        this.engine = engine;
    }

    public final void run() {
        try {
            GameMain.setScreen(new ProfileScreen());
        } catch (Exception e) {
            GameMain.showMessage(GameMain.pageLoadFailedText);
            e.printStackTrace();
        }
        GameMain.hideLoading();
    }
}

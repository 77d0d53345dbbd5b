package unnamed;

/**
 * Opens the player screen in the background and hides loading whether or not it succeeds.
 */
final class PlayerPageLoaderThread extends Thread {
    private GameMain engine;

    PlayerPageLoaderThread(GameMain engine) {
        this.engine = engine;
    }

    public final void run() {
        try {
            GameMain.setScreen(new UserInfoState());
        } catch (Exception e) {
            GameMain.showMessage(GameMain.pageLoadFailedText);
            e.printStackTrace();
        }
        GameMain.hideLoading();
    }
}

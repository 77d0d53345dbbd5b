package unnamed;

/**
 * Opens the challenge history screen in the background and hides loading whether or not it succeeds.
 */
final class ChallengeHistoryPageLoaderThread extends Thread {
    private GameMain engine;

    ChallengeHistoryPageLoaderThread(GameMain engine) {
        this.engine = engine;
    }

    public final void run() {
        try {
            // The screen is built on this thread, so its constructor's loading runs off the
            // caller. Any exception shows the failure text.
            GameMain.setScreen(new ChallengeHistoryScreen());
        } catch (Exception e) {
            GameMain.showMessage(GameMain.pageLoadFailedText);
            e.printStackTrace();
        }
        // Outside the try, so loading is hidden on both paths.
        GameMain.hideLoading();
    }
}

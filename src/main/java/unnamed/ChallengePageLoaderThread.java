package unnamed;

/**
 * Opens the challenges screen in the background and hides loading whether or not it succeeds.
 */
final class ChallengePageLoaderThread extends Thread {
    private GameMain engine;

    ChallengePageLoaderThread(GameMain engine) {
        this.engine = engine;
    }

    public final void run() {
        try {
            // The constructor also sponsors a pending challenge, so that request runs on this
            // thread too.
            GameMain.setScreen(new ChallengeSponsorScreen());
        } catch (Exception e) {
            GameMain.showMessage(GameMain.pageLoadFailedText);
            e.printStackTrace();
        }
        // Outside the try, so loading is hidden whether or not the screen opened.
        GameMain.hideLoading();
    }
}

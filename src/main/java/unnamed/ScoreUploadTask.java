package unnamed;

/**
 * Uploads a score, logging in first when needed. GameLauncher.uploadState becomes 1 when the upload
 * went through and 2 when it failed; a score that went through is checked for achievements.
 */
final class ScoreUploadTask implements Runnable {
    private final int score;

    ScoreUploadTask(boolean training, int score) {
        this.score = score;
    }

    public final void run() {
        // A login attempt is made only when not ready yet.
        if (!GameLauncher.isReady()) {
            new LoginTask().run();
        }
        // isReady is asked again because the login can fail; then no upload is tried and the state
        // becomes 2.
        if (GameLauncher.isReady() && GameMain.uploadScore(this.score)) {
            GameLauncher.uploadState = 1;
            GameLauncher.reportScore(this.score);
        } else {
            GameLauncher.uploadState = 2;
        }
    }
}

package unnamed;

/**
 * Uploads a score, logging in first when needed. GameLauncher.mode becomes 1 when the upload
 * went through and 2 when it failed; a score that went through is checked for achievements.
 */
final class GameStartTask implements Runnable {
    private final int score;

    GameStartTask(boolean training, int score) {
        this.score = score;
    }

    public final void run() {
        if (!GameLauncher.isReady()) {
            new StartupTask().run();
        }
        if (GameLauncher.isReady() && GameMain.uploadScore(this.score)) {
            GameLauncher.mode = 1;
            GameLauncher.reportScore(this.score);
        } else {
            GameLauncher.mode = 2;
        }
    }
}

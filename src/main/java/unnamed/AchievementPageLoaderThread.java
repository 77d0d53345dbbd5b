/*
 * Builds the achievement screen on a background thread and makes it current. A failure shows the
 * load-failed message instead, and loading is hidden in either case.
 */
package unnamed;

final class AchievementPageLoaderThread extends Thread {
    private GameMain engine;

    AchievementPageLoaderThread(GameMain engine) {
        this.engine = engine;
    }

    public final void run() {
        try {
            GameMain.setScreen(new AchievementScreen());
        } catch (Exception e) {
            GameMain.showMessage(GameMain.pageLoadFailedText);
            e.printStackTrace();
        }
        GameMain.hideLoading();
    }
}

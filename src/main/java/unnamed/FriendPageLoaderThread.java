/*
 * Creates the friends screen on a background thread and makes it current. A failure shows the
 * load-failed message, and loading is hidden afterwards in every case.
 */
package unnamed;

final class FriendPageLoaderThread extends Thread {
    private GameMain engine;

    FriendPageLoaderThread(GameMain engine) {
        this.engine = engine;
    }

    public final void run() {
        try {
            GameMain.setScreen(new FriendsScreen());
        } catch (Exception e) {
            GameMain.showMessage(GameMain.pageLoadFailedText);
            e.printStackTrace();
        }
        GameMain.hideLoading();
    }
}

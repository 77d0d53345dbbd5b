/*
 * Creates the message screen on a background thread and makes it current. A failure shows the
 * load-failed message, and loading is hidden afterwards in every case.
 */
package unnamed;

final class MessagePageLoaderThread extends Thread {
    private GameMain engine;

    MessagePageLoaderThread(GameMain engine) {
        this.engine = engine;
    }

    public final void run() {
        try {
            GameMain.setScreen(new MessageScreen());
        } catch (Exception e) {
            GameMain.showMessage(GameMain.pageLoadFailedText);
            e.printStackTrace();
        }
        GameMain.hideLoading();
    }
}

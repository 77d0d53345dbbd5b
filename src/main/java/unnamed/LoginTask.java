package unnamed;

/**
 * Logs in on its own thread; the launcher counts as ready once a user came back.
 */
final class LoginTask implements Runnable {
    public final void run() {
        GameMain.refreshLoginInfo();
        GameLauncher.setReady(GameMain.loginInfo != null);
    }
}

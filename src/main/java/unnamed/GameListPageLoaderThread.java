package unnamed;

/**
 * Builds the game list page after login; loading is hidden here only when login fails.
 */
final class GameListPageLoaderThread
extends Thread {
    private GameMain engine;

    GameListPageLoaderThread(GameMain engine) {
        this.engine = engine;
    }

    public final void run() {
        if (GameMain.loginInfo == null) {
            GameMain.refreshLoginInfo();
        }
        if (GameMain.loginInfo != null) {
            this.engine.gameListPage = new GameListPage();
        } else {
            GameMain.hideLoading();
        }
    }
}

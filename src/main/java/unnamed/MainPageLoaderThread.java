/*
 * Makes sure login info exists, then builds the main page into the engine. If login is still
 * missing, it only hides loading. On success it loads the module flags first and leaves loading
 * visible.
 */
package unnamed;

final class MainPageLoaderThread extends Thread {
    private GameMain engine;

    MainPageLoaderThread(GameMain engine) {
        this.engine = engine;
    }

    public final void run() {
        if (GameMain.loginInfo == null) {
            GameMain.refreshLoginInfo();
        }
        if (GameMain.loginInfo != null) {
            GameMain.loadModulesEnabled();
            System.out.println("before new CM_Base_Main_Page");
            this.engine.mainPage = new MainPage();
            System.out.println("after new CM_Base_Main_Page");
        } else {
            GameMain.hideLoading();
        }
    }
}

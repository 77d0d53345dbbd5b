/*
 * Static front end that configures GameMain's session and the GameScreen soft keys, and opens the
 * community or game list for a MIDlet. It starts login, score upload and score reward work, each
 * on a new thread.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

public final class GameLauncher {
    private static String title = "\u5e7b\u60f3\u5927\u5192\u9669-\u866b\u866b\u4e4b\u65c5";
    private static int appId = 0;
    private static String channelCode = "YOUR_CHANNEL_CODE";
    private static String publicKey = "YOUR_APP_KEY";
    private static String iconPath = "/Center/icon.png";
    private static int softKeyLeft = -6;
    private static int softKeyRight = -7;
    public static int uploadState = 0;
    private static boolean ready = false;

    public static void init() {
        GameMain.setSession(title, appId, channelCode, publicKey, iconPath);
        engine.base.GameScreen.softKeyLeft = softKeyLeft;
        engine.base.GameScreen.softKeyRight = softKeyRight;
    }

    public static void startLogin() {
        new Thread(new LoginTask()).start();
    }

    public static void openCommunity(MIDlet midlet) {
        GameMain.launch(midlet);
    }

    public static void openMoreGames(MIDlet midlet) {
        GameMain.launchGameList(midlet);
    }

    public static void uploadScore(int score, boolean training) {
        // The upload state is set before the thread starts, so it already reads 3 when this method
        // returns.
        uploadState = 3;
        new Thread(new ScoreUploadTask(false, score)).start();
    }

    static void setReady(boolean flag) {
        ready = flag;
    }

    static boolean isReady() {
        return ready;
    }

    static void reportScore(int score) {
        // Achievement unlocks for this score run off the calling thread.
        new Thread(new ScoreRewardTask(score)).start();
    }
}

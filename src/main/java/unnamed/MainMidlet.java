package unnamed;

import engine.base.GameScreen;
import engine.base.MyMidlet;

public class MainMidlet extends MyMidlet {
    public MainMidlet() {
        GameMain.launchedFromGame = false;
        GameMain.active = true;
        gameMain = new GameMain();
        GameScreen.setRenderer(gameMain);
        GameMain.midlet = this;
        // The renderer is registered before the frame thread starts, so the first frame already
        // updates GameMain.
        new Thread(canvas).start();

    }
    private GameMain gameMain;
}

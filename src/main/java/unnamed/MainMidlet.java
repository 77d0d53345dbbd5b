package unnamed;

import engine.base.GameScreen;
import engine.base.MyMidlet;

public class MainMidlet extends MyMidlet {
    public MainMidlet() {
        MainPage.running = false;
        MainPage.loading = true;
        mainPage = new MainPage();
        GameScreen.setRenderer(mainPage);
        MainPage.midlet = this;
        // The renderer is registered before the frame thread starts, so the first frame already
        // updates MainPage.
        new Thread(canvas).start();

    }
    private MainPage mainPage;
}

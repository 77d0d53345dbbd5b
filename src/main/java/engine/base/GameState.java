package engine.base;

import javax.microedition.lcdui.Graphics;

/**
 * Renderer run as a state machine: a differing nextState is entered through changeScene before
 * the frame's updateScreens, and stateTicks counts the frames spent in the current state.
 */
public abstract class GameState implements Renderer {
    public static int tickCount;
    public static int frameDelay;
    /**
     * Starting at -1 makes the first update differ from nextState (0 by default), so
     * changeScene(0) runs before the first updateScreens.
     */
    public int state = -1;
    public int nextState;
    public int stateTicks;
    public int width = GameScreen.screenWidth;
    public int height = GameScreen.screenHeight;

    public final void update() {
        // Read again every frame, so a change in screen size shows up on the next update.
        width = GameScreen.screenWidth;
        height = GameScreen.screenHeight;
        if (nextState != state) {
            state = nextState;
            // Reset before changeScene, so changeScene and the first updateScreens both see 0.
            stateTicks = 0;
            changeScene(state);
        }
        updateScreens();
        stateTicks++;
        tickCount++;
    }

    public final void paint(Graphics g) {
        paintScreens(g);
    }

    public abstract void changeScene(int scene);

    public abstract void updateScreens();

    public abstract void paintScreens(Graphics g);
}

/*
 * Alternate MIDlet entry that shows a GameCanvas and stores itself in a static instance. pauseApp
 * forwards to the canvas's hideNotify, and destroyApp tells the platform the MIDlet has entered
 * the destroyed state.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class MID extends MIDlet {
    private Display display;

    private GameCanvas canvas;

    static MID instance;

    public MID() {
        instance = this;
        display = Display.getDisplay(this);
        canvas = new GameCanvas();
    }

    protected void startApp() {
        display.setCurrent(canvas);
    }

    protected void pauseApp() {
        canvas.hideNotify();
    }

    public void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }
}

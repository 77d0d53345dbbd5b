/*
 * MIDlet base that creates one GameScreen and publishes itself through the static instance, so
 * other code can switch the display between that canvas and other screens. commandAction serves a
 * log form: its back command returns to the canvas and its clear command empties the form.
 */
package engine.base;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

import unnamed.GraphicsUtil;

public class MyMidlet extends MIDlet implements CommandListener {

    public GameScreen canvas;

    public static MyMidlet instance;

    public MyMidlet() {
        // Set before the canvas is built, so code reached from here can already use instance.
        instance = this;
        display = Display.getDisplay(this);
        canvas = new GameScreen(this);

    }

    public void startApp() {
        Display.getDisplay(this).setCurrent(canvas);
    }

    public final void showCanvas() {
        Display.getDisplay(this).setCurrent(canvas);
        // Full-screen mode is applied again each time the canvas returns.
        canvas.setFullScreenMode(true);
    }

    public final void showScreen(Displayable c) {
        Display.getDisplay(this).setCurrent(c);
    }

    public void destroyApp(boolean b) {
    }

    public void pauseApp() {
    }

    public void commandAction(Command c, Displayable d) {
        GraphicsUtil.log(" commandAction     " + d);
        // Only commands from the log form are handled; the form and its commands are built lazily
        // and then reused.
        if (d == logForm) {
            if (c == backCommand) {
                showCanvas();
            } else if (c == clearCommand) {
                if (logForm == null) {
                    logForm = new Form("LOG", null);
                    logForm.addCommand((clearCommand != null ? clearCommand : (clearCommand = new Command("清除", Command.OK, 0))));
                    logForm.addCommand((backCommand != null ? backCommand : (backCommand = new Command("返回", Command.BACK, 0))));
                    logForm.setCommandListener(this);
                }
                logForm.deleteAll();
            }
        }
    }

    public Display display;
    private Form logForm;
    private Command backCommand;
    private Command clearCommand;
}

package unnamed;

import static org.junit.Assert.assertTrue;

import engine.base.MyMidlet;
import server.CommunityServer;

/**
 * Test helper: the server stand-in on the port the build's community.proxy names, and the
 * community MIDlet run headless in MicroEmulator, driven by key presses.
 */
final class Community {
    /**
     * Key codes handed to the canvas's keyPressed.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;
    static CommunityServer server;

    interface Condition {
        boolean holds();
    }

    static void startServer() throws java.io.IOException {
        if (server == null) {
            // The property must be set; the port is what follows the first ':', so
            // "localhost:8080" gives 8080.
            String proxy = System.getProperty("community.proxy");
            int port = Integer.parseInt(proxy.substring(proxy.indexOf(':') + 1));
            // the previous test class's JVM may still be ending and holding the port
            for (int i = 0; server == null; i++) {
                try {
                    server = CommunityServer.start(port);
                } catch (java.net.BindException e) {
                    // Up to 50 retries of 200 ms, about ten seconds, before the bind failure is
                    // passed on.
                    if (i == 50) {
                        throw e;
                    }
                    GraphicsUtil.sleep(200);
                }
            }
        }
    }

    /** Starts the community on its own and waits for its main page. */
    static void start() throws java.io.IOException {
        startServer();
        new Thread() {
            public void run() {
                // The device is 240 by 320, the size the tests' row counts and positions are taken
                // at.
                org.microemu.app.Headless.main(new String[] { "--usesystemclassloader", "--resizableDevice", "240", "320",
                        "unnamed.MainMidlet" });
            }
        }.start();
        waitFor(new Condition() {
            public boolean holds() {
                // Ready once the game is in state 0 with the main page on top.
                return GameMain.instance != null && GameMain.instance.state == 0 && GameMain.screenStack[0] instanceof MainPage;
            }
        });
    }

    static void press(int... keys) {
        for (int i = 0; i < keys.length; i++) {
            MyMidlet.instance.canvas.keyPressed(keys[i]);
            // 250 ms after each key lets the game handle it before the next one arrives.
            GraphicsUtil.sleep(250);
        }
    }

    static void waitFor(Condition condition) {
        // 100 polls of 100 ms, about ten seconds, then one last check decides.
        for (int i = 0; i < 100 && !condition.holds(); i++) {
            GraphicsUtil.sleep(100);
        }
        assertTrue("timed out", condition.holds());
    }

    /** Waits for the given page class on top, loading done. */
    static Screen waitForPage(final Class page) {
        waitFor(new Condition() {
            public boolean holds() {
                return page.isInstance(GameMain.screenStack[0]) && !loadingVisible();
            }
        });
        return GameMain.screenStack[0];
    }

    static boolean loadingVisible() {
        try {
            // Read by reflection; the field is static, hence getBoolean(null).
            java.lang.reflect.Field f = GameMain.class.getDeclaredField("loadingVisible");
            f.setAccessible(true);
            return f.getBoolean(null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Types text into the shown EditScreen and confirms it with its OK command. */
    static void confirmInput(String text) throws Exception {
        EditScreen input = GameMain.getInputHandler();
        java.lang.reflect.Field ok = EditScreen.class.getDeclaredField("okCommand");
        ok.setAccessible(true);
        javax.microedition.lcdui.Displayable shown = javax.microedition.lcdui.Display.getDisplay(MyMidlet.instance).getCurrent();
        // The text goes into whichever of the TextBox or the TextField is on the display.
        if (shown == input.getTextBox()) {
            input.getTextBox().setString(text);
        } else {
            input.getTextField().setString(text);
        }
        // The OK command is sent as if pressed on the shown displayable.
        input.commandAction((javax.microedition.lcdui.Command) ok.get(input), shown);
        // keys pressed before the canvas is shown again are dropped
        waitFor(new Condition() {
            public boolean holds() {
                return !engine.base.GameScreen.hidden;
            }
        });
        // A short extra pause after the canvas returns before further keys.
        GraphicsUtil.sleep(200);
    }

    /** Waits for a popup and returns its text. */
    static String waitForPopup() {
        waitFor(new Condition() {
            public boolean holds() {
                return popupText() != null;
            }
        });
        return popupText();
    }

    /** Closes the popup with a key and waits until it is gone. */
    static void closePopup() {
        // a key pressed while the canvas is being shown again can be dropped, so press again
        for (int i = 0; i < 10 && popupText() != null; i++) {
            // Each press already waits 250 ms; up to ten presses are tried.
            press(FIRE);
        }
        assertTrue("popup still shown", popupText() == null);
    }

    /** The text of the message popup, or null when none is shown. */
    static String popupText() {
        // Popups sit in the second slot of the stack; before the game starts there is no stack.
        Screen popup = GameMain.screenStack == null ? null : GameMain.screenStack[1];
        if (!(popup instanceof MessagePopup)) {
            return null;
        }
        StringBuffer text = new StringBuffer();
        ItemList content = ((MessagePopup) popup).content;
        for (int i = 0; i < content.items.size(); i++) {
            // The popup's text is all its items joined without separators.
            text.append(((Drawable) content.items.elementAt(i)).text);
        }
        return text.toString();
    }
}

/*
 * Full-screen canvas that drives the game at a fixed pace. run loops until stopped is set; each
 * frame it turns the key stored by keyPressed into per-frame action codes, calls the registered
 * Renderer's update, repaints synchronously and then sleeps out the rest of frameInterval. Input,
 * screen size and timing live in static fields, so other code reads them without a reference to
 * the canvas. Show and hide notifications stop painting and clear pending keys. Frames with no
 * renderer skip both update and paint, so setRenderer may be called before or after the loop
 * starts.
 */
package engine.base;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import unnamed.GraphicsUtil;

public final class GameScreen extends Canvas implements Runnable {

    /**
     * Raw key codes for the soft keys, compared before any game-action lookup; they are public and
     * non-final so other code can set different values.
     */
    public static int softKeyLeft = -6;
    public static int softKeyRight = -7;

    public GameScreen(MIDlet gameApp) {
        try {
            this.getGameAction(-6);
        } catch (Exception ex) {
        }
        try {
            this.getGameAction(6);
        } catch (Exception ex) {
        }

        // Captured before setFullScreenMode changes the canvas height.
        initialHeight = (short) getHeight();
        setFullScreenMode(true);
        screenWidth = (short) getWidth();
        screenHeight = (short) getHeight();
    }

    public final void run() {
        // Runs until stopped is set. An exception inside a frame is printed and the frame still
        // waits out its interval, so the loop keeps going at its pace.
        while (!stopped) {
            frameCount++;
            try {
                frameStart = System.currentTimeMillis();
                pressAction = 0;
                repeatAction = 0;
                keyAction = 0;
                heldAction = 0;
                // Both keys are cleared later in every frame, so a key from keyPressed is seen by
                // at most one frame, which sets pressAction; holding the key does not report it
                // again.
                if (lastKey != currentKey) {
                    lastKey = currentKey;
                    pressAction = translateKeyCode(currentKey);
                    repeatCount = 0;
                } else if (currentKey != 0) {
                    repeatCount++;
                } else {
                    repeatCount = 0;
                }
                // heldAction and keyAction use the same mapping; repeatAction matches them only on
                // the frame of a new press whose action is nonzero.
                heldAction = translateKeyCode(currentKey);
                keyAction = translateKey(currentKey);
                if (pressAction != 0) {
                    repeatAction = translateKey(currentKey);
                } else {
                    repeatAction = 0;
                }
                lastKey = 0;
                currentKey = 0;
                // Update runs before the repaint so paint draws this frame's state.
                if (renderer != null) {
                    renderer.update();
                }

                // pointerDown stays true through at most one update.
                if (pointerDown) {
                    pointerDown = false;
                }
                if (!hidden) {
                    repaint();
                    // serviceRepaints blocks until paint has run, so drawing time counts toward
                    // the frame.
                    serviceRepaints();
                }

                // Example: with a 100 ms interval, a 30 ms frame sleeps 70 ms and a 130 ms frame
                // does not sleep; the second measurement includes the sleep.
                frameElapsed = System.currentTimeMillis() - frameStart;
                if (frameElapsed < frameInterval) {
                    GraphicsUtil.sleep(frameInterval - frameElapsed);
                }
                frameElapsed = System.currentTimeMillis() - frameStart;
            } catch (Exception e) {
                e.printStackTrace();
                // A failed frame waits a whole interval before the next one.
                GraphicsUtil.sleep(frameInterval);
            }
        }
    }

    public static void setRenderer(Renderer renderer) {
        GameScreen.renderer = renderer;
    }

    protected final void sizeChanged(int w, int h) {
        super.sizeChanged(w, h);
        // Sizes are only updated while screenHeight still equals the height read before
        // full-screen mode was set.
        if (initialHeight == screenHeight) {
            screenHeight = (short) h;
            screenWidth = (short) w;
        }
    }

    public final void paint(Graphics g) {
        // Nothing is drawn while hidden or without a renderer.
        if (hidden) {
            return;
        }
        if (renderer == null) {
            return;
        }
        renderer.paint(g);


    }

    public final void hideNotify() {
        // Clearing the keys keeps a press made before hiding from being handled after the canvas
        // returns.
        hidden = true;
        heldAction = 0;
        lastKey = 0;
        currentKey = 0;
    }

    public final void showNotify() {
        hidden = false;
        heldAction = 0;
        lastKey = 0;
        currentKey = 0;
    }

    public final void keyPressed(int key) {
        // Only the latest key is kept until the next frame reads it; a second press before then
        // replaces the first.
        currentKey = key;
    }

    public final void keyReleased(int key) {
        // A release of some other key leaves the pending press in place.
        if (key == currentKey) {
            currentKey = 0;
            lastKey = 0;
        }
    }

    /**
     * Repeat events are ignored.
     */
    public final void keyRepeated(int keycode) {
    }

    // right soft key -> 98, left soft key -> 99, anything else -> game action
    private int translateKeyCode(int k) {
        if (k == 0) {
            return 0;
        }
        if (k == softKeyRight) {
            return 98;
        }
        if (k == softKeyLeft) {
            return 99;
        }

        // getGameAction throws IllegalArgumentException for a code that is not a valid key; run's
        // catch prints it.
        return getGameAction(k);
    }

    /**
     * Same mapping as translateKeyCode; its result feeds keyAction and repeatAction.
     */
    private int translateKey(int k) {
        if (k == 0) {
            return 0;
        }
        if (k == softKeyRight) {
            return 98;
        }
        if (k == softKeyLeft) {
            return 99;
        }
        return getGameAction(k);
    }

    protected final void pointerDragged(int x, int y) {
        // dragged stays true from the first drag event until pointerReleased, while dragX and
        // dragY hold the latest position.
        if (!dragged) {
            dragged = true;
        }
        dragX = x;
        dragY = y;
    }

    protected final void pointerPressed(int x, int y) {
        pointerDown = true;
        pointerX = x;
        pointerY = y;
    }

    protected final void pointerReleased(int x, int y) {
        pointerDown = false;
        dragged = false;
    }

    public static short initialHeight;
    public static short screenWidth;
    public static short screenHeight;
    public static long frameStart;
    public static long frameElapsed;
    public static int frameCount;
    private static Renderer renderer;
    public static boolean stopped;
    public static boolean hidden;
    /**
     * Frame length in milliseconds, giving at most ten frames per second.
     */
    private static int frameInterval = 100;
    public static String pendingText = null;
    public static String debugInfo;
    public static boolean initialized;
    /**
     * Nonzero only on the frame that first sees a key: a game action, or 98 or 99 for the right or
     * left soft key.
     */
    public static int pressAction;
    public static int keyAction;
    public static int repeatAction;
    private static int lastKey;
    public static int heldAction;
    private static int currentKey;
    /**
     * Reset to zero whenever the key changes or no key is pending.
     */
    public static short repeatCount;
    private static boolean pointerDown;
    private static int pointerX;
    private static int pointerY;
    private static boolean dragged;
    private static int dragX;
    private static int dragY;
}

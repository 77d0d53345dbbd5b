package engine.base;

import javax.microedition.lcdui.Graphics;

/**
 * What GameScreen drives each frame: one update, then one paint.
 */
public interface Renderer {
    void update();

    /**
     * Runs after update in the same frame, so it draws the state that update left.
     */
    void paint(Graphics g);
}

// Stand-in for the Nokia UI device API: only what Maze calls, drawing through MIDP Graphics.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

public class DirectUtils {
    public static DirectGraphics getDirectGraphics(final Graphics g) {
        // Ignores g and returns an empty object; Nokia's returns one drawing onto g.
        return new DirectGraphics() {
        };
    }
}

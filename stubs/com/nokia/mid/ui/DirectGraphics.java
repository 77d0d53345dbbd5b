// Stand-in for the Nokia UI device API: Maze only keeps this handle and draws through MIDP
// Graphics itself, so no drawing members are needed.
package com.nokia.mid.ui;

public interface DirectGraphics {
}

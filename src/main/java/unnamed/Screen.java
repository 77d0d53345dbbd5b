package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * One layer of GameMain's screen stack; only active layers are drawn and updated.
 */
public abstract class Screen {
	/**
	 * Layers start active; clearing the flag stops both draw and update for this layer.
	 */
	public boolean active = true;

	public abstract void draw(Graphics g);

	public abstract void update();
}

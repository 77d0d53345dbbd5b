package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import engine.base.GameScreen;

/**
 * Base of the lists: FIRE reports the selection to the listener, and leftIndex and rightIndex are the
 * indices that left and right report (-1 reports nothing).
 */
public abstract class Widget {
	public ModeListener listener;
	public boolean altMode;
	public int leftIndex;
	public int rightIndex;

	protected void init() {
		this.leftIndex = -1;
		this.rightIndex = -1;
	}

	protected void preUpdate() {
	}

	protected void updateInput() {
		if (GameScreen.pressAction == Canvas.FIRE) {
			// -2 is negative, so this FIRE reports nothing unless a subclass overrides fireAction.
			this.fireAction(false, -2);
		}
	}

	public abstract void selectIndex(int index);

	public void fireAction(boolean pointerOnly, int index) {
		// A negative index reports nothing, which is why -1 in leftIndex and rightIndex means no
		// report.
		if (index < 0) {
			return;
		}
		// The selection moves before the listener is told, so the listener sees the new index.
		this.selectIndex(index);
		if (this.listener != null) {
			this.listener.handleInput(this, index);
		}
	}

	public abstract void paint(Graphics g);

	public abstract void update();
}

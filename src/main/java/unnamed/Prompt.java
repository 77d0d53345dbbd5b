package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import engine.base.GameScreen;

/**
 * Yes/no question: soft left or FIRE answers yes (result 1), soft right no (result 0); the popup
 * closes, then onResult acts on the answer.
 */
public abstract class Prompt extends MessagePopup {
	public int result;

	public final void show(String text) {
		this.setContent(TextArea.create(text, this.contentWidth - 11, Theme.normalFont));
	}

	public final void draw(Graphics g) {
		super.draw(g);
		g.setColor(0x3f760a);
		g.setFont(Theme.normalFont);
		int y = this.panelY + this.panelHeight - 4;
		g.drawString("是", this.panelX + 8, y, Graphics.BOTTOM | Graphics.LEFT);
		g.drawString("否", this.panelX + this.panelWidth - 8, y, Graphics.BOTTOM | Graphics.RIGHT);
	}

	public final void update() {
		int key = GameScreen.pressAction;
		if (key == 99 || key == Canvas.FIRE) {
			this.result = 1;
		} else if (key == 98) {
			this.result = 0;
		} else {
			return;
		}
		GameMain.screenStack[1] = null;
		this.onResult();
	}

	public abstract void onResult();
}

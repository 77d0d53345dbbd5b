package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import engine.base.GameScreen;

/**
 * Centred panel over the page with a scrolling text; the soft keys or FIRE close it.
 */
public class MessagePopup extends Screen {
	public int panelWidth = GameScreen.screenWidth - 20;
	public int panelHeight = GameScreen.screenHeight / 3 + 25;
	public int panelX = 10;
	public int panelY = (GameScreen.screenHeight - panelHeight) / 2;
	public int contentX = panelX + 5;
	public int contentY = panelY + 25;
	public int contentWidth = panelWidth - 10;
	public int contentHeight = panelHeight - 30;
	public ItemList content;

	public final void setContent(ItemList content) {
		this.content = content;
		content.setBounds(this.contentX, this.contentY, this.contentWidth, this.contentHeight);
	}

	public void draw(Graphics g) {
		g.setColor(0x3f760a);
		g.fillRect(this.panelX, this.panelY, this.panelWidth, this.panelHeight);
		g.setColor(0xFFFFFF);
		g.fillRect(this.panelX + 2, this.panelY + 22, this.panelWidth - 4, this.panelHeight - 24);
		g.setFont(Theme.titleFont);
		g.drawString("提示", this.panelX + (this.panelWidth >> 1), this.panelY + 3, Graphics.TOP | Graphics.HCENTER);
		if (this.content != null) {
			this.content.paint(g);
		}
	}

	public void update() {
		int key = GameScreen.pressAction;
		if (key == 98 || key == 99 || key == Canvas.FIRE) {
			GameMain.screenStack[1] = null;
		} else if (this.content != null) {
			this.content.update();
		}
	}
}
